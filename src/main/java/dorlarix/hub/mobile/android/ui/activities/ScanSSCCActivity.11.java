/*
 * Handles one scanned container barcode (SSCC). It looks the container up in the local Realm
 * store, picks a processing area from the container's status and the current scan mode, and
 * updates the labels, the lane highlight, the detail list and the buttons to match. A scan runs
 * ContinueScanIt → ContinueScanItManager → ProcessScan → ProcessDecision, and all of these share
 * the current container through slot 0 of item. The global HubApplication.PresortScanLocked holds
 * the scan mode: setScanModel writes it and the scan path reads it. Detail lines live in ssccList,
 * which is shown through ssccS, so every change to the list is followed by notifyDataSetChanged.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.ui.activityHelpers.CustomPackage;

/**
 * The scan methods use the public view fields and the list/adapter pair directly, so these must be
 * assigned before any scan is processed.
 */
public class ScanSSCCActivity extends BaseActivity {

    public EditText txtSSCC;
    public TextView lblProcessArea;
    public TextView txtStandardLane;
    public TextView lblScanSSCC;
    public TextView lblRoutingInfo;
    public Button btLockUnlockScanProcess;
    public TextView lblSSCC;
    public Button btSetReasoncode;
    public Button btPrintGS1;
    public Button btFinishPallet;
    /**
     * Slot 0 holds the container of the current scan. The array reference is final, but the slot
     * is filled by ContinueScanItManager and changed in place by ContinueScanItManager and
     * UpdateMissingCartonWithExistingTask.
     */
    private final ShipmentItemContainerModel[] item = {null};
    /**
     * Backing list for ssccS; SetTextToControl("txtSSCCDetail", …) appends to it and the Clean*
     * methods empty it.
     */
    public ArrayList<String> ssccList;
    public ArrayAdapter ssccS;
    /**
     * Replaced by each call to ShowCustomPackage.
     */
    private CustomPackage customPackage;


    /**
     * Applies the shipment-completeness gate to the current container, then hands the scan to
     * ContinueScanItManager. Any exception thrown along the path, including one from a later step
     * such as ReconstructionInformation, is caught here and dropped, so the scan simply ends with
     * no message.
     */
    private void ContinueScanIt(String s) {
        try {
            SharedPreferences sharedPreferences = getHubConfigurationsSharedPreferences(this);
            // The preference defaults to false; while it is false, the hold clauses in the check
            // below are true for any hold value.
            boolean holdSplitShipments = sharedPreferences.getBoolean("HoldSplitShipments", false);
            // first check if item is ok
            if (item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id() && item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("LooseCartons").id() && (item[0].getHold() != 1 || !holdSplitShipments) && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Reconstructed").id() && item[0].getReconType() != Enums.TypeReconstructionEnum.valueOf("LooseCartons").id() && (item[0].getHold() != 1 || !holdSplitShipments)) {
                // Shows the incomplete-shipment toast and returns early, so ContinueScanItManager
                // is not called for this scan.
                showToast(getString(R.string.incomplete_shipment));
                return;
            }
            ContinueScanItManager(s);
        } catch (Exception ex) {
        }
    }

    /**
     * Stops with a pallet-already-finished toast when the pallet is full and the container status
     * is Finished. Otherwise it fills item[0] from Realm if the slot is empty, may promote the
     * status for pallet mode, and passes the container's own SSCC to ProcessScan.
     */
    private void ContinueScanItManager(String s) {
        SharedPreferences sharedPreferences = getHubConfigurationsSharedPreferences(getApplicationContext());

        if (ScanService.isFullPallet(sharedPreferences, item[0], item[0].getParentSSCC()) && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id()) { //Check if all carton have been found for the parent

            try {
                // The toast text is the resource message followed directly by the lane and the
                // location, with no separator between them.
                showToast(getString(R.string.pallet_already_finish) + item[0].getStandartLane() + item[0].getLocation());

            } catch (Exception ex) {
            }

        } else {
            if (item[0] == null) {
                try (Realm realm = Realm.getDefaultInstance()) {
                    ShipmentItemContainerModelEntity container;
                    // Inputs longer than 17 characters also match on characters 1 through 17
                    // (substring(1, 18)). For example, a 20-character scan is tried as typed and
                    // also with its first character and its last two characters dropped. The
                    // length test guarantees that substring has enough characters.
                    if (s.length() > 17)
                        container = realm.where(ShipmentItemContainerModelEntity.class)
                                .equalTo("SSCC", s, Case.INSENSITIVE)
                                .or()
                                .equalTo("SSCC", s.substring(1, 18), Case.INSENSITIVE).and()
                                .notEqualTo("ContainerStatusId", 4).findFirst();
                    else
                        container = realm.where(ShipmentItemContainerModelEntity.class)
                                .equalTo("SSCC", s, Case.INSENSITIVE)
                                .and()
                                .notEqualTo("ContainerStatusId", 4).findFirst();

                    // When no row matches, item[0] stays null.
                    if (container != null)
                        item[0] = new ShipmentItemContainerModel(container);
                }
            }

            // Pallet mode moves a NotProcessed container to PreSorted before processing, except
            // for ReconParcels containers, which keep their status.
            if (HubApplication.PresortScanLocked == Enums.ScanMode.pallet.id() && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.NotProcessed.id() && item[0].getReconType() != Enums.TypeReconstructionEnum.ReconParcels.id()) {
                item[0].setContainerStatusId(Enums.ContainerStatusEnum.PreSorted.id());
            }
            // ProcessScan receives the stored SSCC, not the raw input, so a match made on the
            // trimmed substring continues with the database value.
            ProcessScan(item[0].getSSCC());
        }
    }

    private void ProcessScan(String s) {

        if (item != null) {
            // In presort mode, any container with a non-zero status gets the summary display
            // instead of the area decision. Status 0 always falls through to ProcessDecision.
            if (HubApplication.PresortScanLocked == Enums.ScanMode.presort.id() && item[0].getContainerStatusId() != 0) {
                // The lane text is the standard lane with the manual location appended directly
                // after it.
                SetTextToControl("txtStandardLane", item[0].getStandartLane() + item[0].getAssignedLocationManual());
                SetTextToControl("txtSSCCDetail", GetItemInformation2(item[0], item[0].getContainerStatusId()));

                String MessageString = ScanService.GetScannedReconstructionMessage(this.item[0], 2);

                // Takes tokens 0, 2 and 4 of the space-split message, so the message needs at
                // least five words. For example, "3 of 5 on 2" gives "CP: 1| TF: 3| T: 5| PP: 2".
                lblSSCC.setText("CP: 1| TF: " + MessageString.split(" ")[0] + "| T: " + MessageString.split(" ")[2] + "| PP: " + MessageString.split(" ")[4]);
                SetButtonOnOff("btSetReasoncode", true);

                // Printing is enabled only when the parent SSCC is an empty string. A null or
                // non-empty parent disables both printing and finishing.
                if (item[0].getParentSSCC() != null && TextUtils.isEmpty(item[0].getParentSSCC())) {
                    SetButtonOnOff("btPrintGS1", true);

                } else {
                    SetButtonOnOff("btPrintGS1", false);
                    SetButtonOnOff("btFinishPallet", false);

                }
                CleanTextSSCC();

            } else {
                ProcessDecision(item[0]);
            }
        } else {
            // Not-found branch: shows a toast, then clears the input, the detail list, the lane
            // and the routing label, and disables the reason-code and print buttons.
            showToast(s + " - NOT FOUND");
            CleanTextSSCC_SSCCDetail_StandardLaneAndSetFocus();
            SetButtonOnOff("btSetReasoncode", false);
            SetButtonOnOff("btPrintGS1", false);
        }
    }


    /**
     * Chooses the screen state from the raw status id, 0 to 3. Any other status changes nothing.
     */
    private void ProcessDecision(ShipmentItemContainerModel item) {
        String recontypename = "";
        switch (item.getContainerStatusId()) {
            case 0:
                // toggle the lane highlight between black and white
                if (txtStandardLane.getBackground() != null && ((ColorDrawable) txtStandardLane.getBackground()).getColor() != getResources()
                        .getColor(R.color.color_black)) {
                    // The cast assumes the lane background is a plain colour. Swapping black and
                    // white on each scan makes the highlight visibly change even when two scans in
                    // a row show the same lane.
                    SetBackColor("txtStandardLane", getResources().getColor(R.color.color_black), getResources().getColor(R.color.white));
                } else

                    SetBackColor("txtStandardLane", getResources().getColor(R.color.white), getResources().getColor(R.color.color_black));

                ShipmentItemContainerModel assignedstandardlane = PreSortScanInformation(item);

                // A presort result with status 3 is shown as Reconstruction Area; every other
                // result is shown as PreSort Area.
                if (assignedstandardlane.getContainerStatusId() == 3) {
                    SetTextToControl("lblProcessArea", "Reconstruction Area");
                    SetBackColor("form", getResources().getColor(R.color.color_ok_green), 0);
                    SetBackColor("siteMap", getResources().getColor(R.color.color_ok_green), 0);


                } else {

                    SetTextToControl("lblProcessArea", "PreSort Area");
                    SetBackColor("form", getResources().getColor(R.color.color_todo_gray), 0);
                    SetBackColor("Sitemap", getResources().getColor(R.color.color_todo_gray), 0);


                }
                break;

            case 1:

                SetTextToControl("lblProcessArea", "Reconstruction Area");
                SetBackColor("form", getResources().getColor(R.color.color_ok_green), 0);
                SetBackColor("siteMap", getResources().getColor(R.color.color_ok_green), 0);
                // Same black/white toggle as in case 0, using the Color constants instead of
                // resources.
                if (txtStandardLane.getBackground() != null && ((ColorDrawable) txtStandardLane.getBackground()).getColor() != Color.BLACK) {
                    SetBackColor("txtStandardLane", Color.BLACK, Color.WHITE);
                } else

                    SetBackColor("txtStandardLane", Color.WHITE, Color.BLACK);
                try {
                    ReconstructionInformation(item);
                } catch (Exception ex) {
                    // Rethrows so the failure reaches the caller; on the ContinueScanIt path it is
                    // swallowed there.
                    throw ex;
                }


                break;
            case 2:
                SetTextToControl("lblProcessArea", "Finish Area");

                break;


            // Finished container: the toast names the reconstruction type. recontypename stays
            // empty when the type matches none of the three checked values.
            case 3:
                if (item.getReconType() == Enums.TypeReconstructionEnum.ReconParcels.id())
                    recontypename = "Recon Parcel";
                else {
                    if (item.getReconType() == Enums.TypeReconstructionEnum.ReconPallets.id())
                        recontypename = "Recon Pallet";
                    else if (item.getReconType() == Enums.TypeReconstructionEnum.LooseCartons.id())
                        recontypename = "Loose Carton";

                }
                showToast(getString(R.string.barcode_finished) + "\nRecontruction type :" + recontypename);
                break;

        }

    }

    /**
     * Always returns false.
     */
    private boolean ItemAlreadyScanned() {
        return false;
    }


    /**
     * Moves item[0] back into work using routing data from an existing container that shares its
     * task group, hold and recon type and has status 4. It then resets the status, stamps the time
     * and user, clears the parent unless this is a transfer, and finally takes the wave id from
     * item1.
     */
    private void UpdateMissingCartonWithExistingTask(boolean isTransfer, ShipmentItemContainerModel item1, boolean isTaskCreated) {


        ShipmentItemContainerModel containerTemp= null;
        try(Realm realm = Realm.getDefaultInstance()){
            String[] fields = {"ContainerStatusId", "ParentSSCC"};
            // Every candidate has ContainerStatusId 4, so the first sort key ties and the
            // effective order is ParentSSCC descending. first() takes the highest parent SSCC.
            Sort[]   sort = {Sort.DESCENDING, Sort.DESCENDING};

            ShipmentItemContainerModelEntity container =  realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("TaskGroup", item[0].getTaskGroup()).and()
                    .equalTo("Hold", item[0].getHold()).and()
                    .equalTo("ReconType", item[0].getReconType()).and()
                    .equalTo("ContainerStatusId", 4)
                    .findAllSorted(fields, sort).first();

            if (container != null) containerTemp = new ShipmentItemContainerModel(container);
        }

        if (containerTemp != null) {
            item[0].setReconType(containerTemp.getReconType());
            item[0].setAssignedLocationManual(containerTemp.getAssignedLocationManual());
            item[0].setStandartLane(containerTemp.getStandartLane());
            // The wave id copied here is replaced later by item1's wave id.
            item[0].setWaveId(containerTemp.getWaveId());
            item[0].setTask(containerTemp.getTask());
            item[0].setOutBoundConsignmentId(containerTemp.getOutBoundConsignmentId());
            item[0].setTaskGroup(containerTemp.getTaskGroup());

        }

        // The status stays PreSorted unless a task was created and MissingActivateStatus is
        // "NotProcessed". An empty or unrecognised preference value also leaves PreSorted.
        int previousStatus = Enums.ContainerStatusEnum.valueOf("PreSorted").id() ; //the configured status is only used if a task was created

        if (isTaskCreated){
            String preference = getHubConfigurationsSharedPreferences(this).getString("MissingActivateStatus", "");

            switch (preference){
                case "NotProcessed":
                    previousStatus = Enums.ContainerStatusEnum.valueOf("NotProcessed").id() ;
                    break;
                case "PreSorted":
                    previousStatus = Enums.ContainerStatusEnum.valueOf("PreSorted").id() ;
                    break;
            }


        }

        item[0].setContainerStatusId(previousStatus);
        item[0].setDt(new Date());
        SharedPreferences sharedPreferences = getOAuthSharedPreferences(this);

        // The user id comes from the OAuth preferences and is empty when none is stored.
        item[0].setUsr(sharedPreferences.getString("UserID", ""));
        // A non-transfer clears the parent with an empty string, not null; ProcessScan treats an
        // empty parent as printable.
        if (!isTransfer) item[0].setParentSSCC("");
        item[0].setWaveId(item1.getWaveId());

    }

    public static void ShowLooseCartonToParent(int looseCartons) {
    }

    /**
     * Builds a new CustomPackage for the given item and keeps it in customPackage.
     */
    public void ShowCustomPackage(ShipmentItemContainerModel item, String numberCartonsInParent, String packageId) {

        customPackage = new CustomPackage(this, this, item, true);

    }

    public void ShowBuildPalletAddItemNew(int looseCartons, String sscc, String parentSSCC, boolean isLooseCarton, boolean isFullPallet) {
    }

    /**
     * Decides whether the children of a parent SSCC belong to different shipments. With no
     * children, it returns false.
     */
    private boolean CheckIfMixedParent(String sscc) {


        ArrayList<ShipmentItemContainerModel> ChildContainer = new ArrayList<>();

        try(Realm realm = Realm.getDefaultInstance()){
            RealmResults<ShipmentItemContainerModelEntity> sscc2 = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("ParentSSCC", sscc, Case.INSENSITIVE)
                    .findAll();

            if (sscc2 != null && !sscc2.isEmpty())
                for (ShipmentItemContainerModelEntity container : sscc2)
                    ChildContainer.add(new ShipmentItemContainerModel(container));
        }



        if (!ChildContainer.isEmpty()) {
            ArrayList<ShipmentItemContainerModel> shipmentMounts = new ArrayList<>();
            Set<String> shipmentIds = new HashSet<>();
            //Check by mounts
            for (ShipmentItemContainerModel container : ChildContainer) {
                // A task group containing "|P|" marks a mount; every task group is still collected
                // for the plain comparison.
                if (container.getTaskGroup().contains("|P|"))
                    shipmentMounts.add(container);
                shipmentIds.add(container.getTaskGroup());

            }
            if (!shipmentMounts.isEmpty()) {
                Set<String> mounts = new HashSet<>();

                for (ShipmentItemContainerModel container : ChildContainer) {
                    String[] lalelMounts = container.getTaskGroup().split("_");
                    // Drops the last "_" segment only when that segment contains "|P|", then
                    // rejoins the rest. For example, "A_B|P|1" and "A_C|P|2" both reduce to "A",
                    // so the parent is not mixed.
                    mounts.add(TextUtils.join("_", lalelMounts[lalelMounts.length - 1].contains("|P|") ? Arrays.copyOf(lalelMounts, lalelMounts.length - 1) : Arrays.copyOf(lalelMounts, lalelMounts.length)));
                }
                if (mounts.size() == 1)
                    return false;

            } else {
                // Without mounts, the children must share exactly one task group. For example,
                // "T1" and "T2" make the parent mixed.
                if (shipmentIds.size() == 1)
                    return false;

            }
            // Mixed parent: clears the input, adds the scan-each-carton message to the detail
            // list, plays the warning sound and returns true.
            txtSSCC.setText("");
            SetTextToControl("txtSSCCDetail", getString(R.string.this_pallet_contains) + "\n" + getString(R.string.scan_each_carton));
            WarningSound();
            return true;
        }

        return false;

    }


    /**
     * Resets the screen for a new scan by emptying the detail list and hiding the print,
     * reason-code and finish buttons.
     */
    private void CleanStartScanScreen(){


        ssccList.clear();
        ssccS.notifyDataSetChanged();
        btPrintGS1.setVisibility(View.GONE);
        btSetReasoncode.setVisibility(View.GONE);
        btFinishPallet.setVisibility(View.GONE);


    }

    /**
     * Beeps, then asks whether the container goes to an outbound lane or to a warehouse location.
     * The outbound choice passes the MoveToOutboundTrailerLane preference (empty by default). The
     * warehouse choice passes an empty location. The neutral button only dismisses the dialog.
     */
    private void OutboundLaneOrWarehouseLocation() {

        HubApplication.beepManager.playBeepSoundAndVibrate();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_alert));

        builder.setMessage(getString(R.string.selectOne));

        builder.setPositiveButton(getString(R.string.outboundLane), (dialog, which) -> {
            SharedPreferences sharedPreferences = getHubConfigurationsSharedPreferences(ScanSSCCActivity.this);
            ShowAddContainerToLocation(sharedPreferences.getString("MoveToOutboundTrailerLane", ""), Enums.DialogResult.Yes);

            });

        builder.setNegativeButton(getString(R.string.warehouseLocation), (dialog, which) -> {
                    ShowAddContainerToLocation("", Enums.DialogResult.No);
                });

    builder.setNeutralButton(getString(R.string.main_activity_exit_app_no), (dialog, which) -> dialog.dismiss());


        AlertDialog alert1 = builder.create();

        // Styling is applied after create() and before show().
        GenericHelpers.personalizeDialogs(this, alert1);

        alert1.show();
    }
    
    /**
     * Sets the scan prompt for the chosen target, with the location appended. For No, the location
     * is empty, so only the prompt text appears.
     */
    private void ShowAddContainerToLocation(String location, Enums.DialogResult dialogResult){
        
        switch (dialogResult)
        {
            case Yes:
                lblScanSSCC.setText(getResources().getString(R.string.scanBarcodeToLane) + location);
                break;
            case No:
                lblScanSSCC.setText(getResources().getString(R.string.scanBarcodeToLocation) + location);
                break;
        }
    }

    /**
     * Writes the global scan mode that ContinueScanItManager and ProcessScan read, then restyles
     * the prompt label and the mode button for that mode.
     */
    private void setScanModel(Enums.ScanMode scan){

        GenericHelpers.writeToLog(this,"INTERACTION -> Scan SSCC - Pressed scan model:" + scan,null);
        switch (scan) {
            case auto:
                HubApplication.PresortScanLocked = scan.id();
                SetTextToControl("lblScanSSCC", "Scan Barcode - Auto Mode");
                lblScanSSCC.setTextColor(getResources().getColor(R.color.white));
                lblScanSSCC.setBackgroundColor(getResources().getColor(R.color.Red));
                // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, which selects the
                // landscape button label; any other orientation uses the alternate label.
                if (getResources().getConfiguration().orientation == 2)
                    SetTextToControl("btLockUnlockScanProcess", getResources().getString(R.string.f3_auto));
                else
                    SetTextToControl("btLockUnlockScanProcess", getResources().getString(R.string.f3__auto));
                // The colour filter multiplies into the button's existing background drawable
                // rather than replacing it.
                SetBackColor("btLockUnlockScanProcess", getResources().getColor(R.color.background_blue), getResources().getColor(R.color.Red));
                break;
            case pallet:
                HubApplication.PresortScanLocked = scan.id();
                SetTextToControl("lblScanSSCC", "Scan Barcode - Pallet Mode");
                lblScanSSCC.setTextColor(getResources().getColor(R.color.color_black));
                lblScanSSCC.setBackgroundColor(getResources().getColor(R.color.light_blue));
                if (getResources().getConfiguration().orientation == 2)
                    SetTextToControl("btLockUnlockScanProcess", getResources().getString(R.string.f3_pallet));
                else
                    SetTextToControl("btLockUnlockScanProcess", getResources().getString(R.string.f3__pallet));
                SetBackColor("btLockUnlockScanProcess", getResources().getColor(R.color.background_blue), getResources().getColor(R.color.Black));


                break;
            case presort:
                //presort
                HubApplication.PresortScanLocked = scan.id();
                SetTextToControl("lblScanSSCC", "Scan Barcode - Presort Mode");
                lblScanSSCC.setTextColor(getResources().getColor(R.color.color_black));
                lblScanSSCC.setBackgroundColor(getResources().getColor(R.color.green_light));
                if (getResources().getConfiguration().orientation == 2)
                    SetTextToControl("btLockUnlockScanProcess", getResources().getString(R.string.f3_presort));
                else
                    SetTextToControl("btLockUnlockScanProcess", getResources().getString(R.string.f3__presort));
                SetBackColor("btLockUnlockScanProcess", getResources().getColor(R.color.background_blue), getResources().getColor(R.color.Black));
                break;

        }



    }

    private void FormKeyDown(Object sender, KeyEvent keyEvent) {
    }

    /**
     * Routes a value to a view by name; names not listed are ignored. "txtSSCCDetail" appends a
     * line to the detail list instead of replacing text, and empty values are skipped.
     */
    private void SetTextToControl(String control, String value) {
        switch (control) {

            case "lblScanSSCC":
                lblScanSSCC.setText(value);
                break;
            case "txtSSCCDetail":
                if(!value.equals("")) {
                    ssccList.add(value);
                    ssccS.notifyDataSetChanged();
                }
                break;
            case "btLockUnlockScanProcess":
                btLockUnlockScanProcess.setText(value);
                break;
            case "lblProcessArea":
                lblProcessArea.setText(value);
                break;
            case "txtStandardLane":
                txtStandardLane.setText(value);
                break;


        }
    }

    /**
     * Colours a view by name; names not listed are ignored. For the lane, 0 means leave that
     * colour unchanged. The button gets both colours applied even when one of them is 0.
     */
    private void SetBackColor(String item, int colorBack, int colorFont) {
        switch (item) {

            case "txtStandardLane":
                if (colorBack != 0)
                    txtStandardLane.setBackgroundColor(colorBack);
                if (colorFont != 0)
                    txtStandardLane.setTextColor(colorFont);
                break;
            case "btLockUnlockScanProcess":
                btLockUnlockScanProcess.getBackground().setColorFilter(colorBack, PorterDuff.Mode.MULTIPLY);
                btLockUnlockScanProcess.setTextColor(colorFont);
                break;


        }
    }


    /*Update Controls Values*/
    public void CleanTextProcessArea() {
        lblProcessArea.setText("");
    }

    public void CleanTextSSCC(){
        txtSSCC.setText("");
    }
    /**
     * Clears only the input text; nothing here moves focus.
     */
    public void CleanTextSSCCandSetFocus(){
        txtSSCC.setText("");
    }

    /**
     * Full reset after a failed lookup: input, detail list, lane text and routing label, which is
     * also hidden.
     */
    public void CleanTextSSCC_SSCCDetail_StandardLaneAndSetFocus(){
        txtSSCC.setText("");
        ssccList.clear();
        ssccS.notifyDataSetChanged();
        txtStandardLane.setText("");
        lblRoutingInfo.setText("");
        lblRoutingInfo.setVisibility(View.GONE);
    }

    /**
     * Empties the detail list and refreshes the adapter, leaving the other views as they are.
     */
    public void CleanTextSSCCDetail(){
        ssccList.clear();
        ssccS.notifyDataSetChanged();
    }


}
