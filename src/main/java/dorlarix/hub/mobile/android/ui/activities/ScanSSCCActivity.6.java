/*
 * Shows the details of a scanned carton or pallet and decides what a new scan does next.
 * ScreenInfo takes the scanned containers and reads every container that shares their parent
 * pallet from the default Realm on a background thread. On the UI thread it then fills the labels,
 * the weight and the SSCC list from the first scanned container, and sets up the print,
 * reason-code and finish buttons. LuProcess checks a scanned container against the scan-lock mode
 * and the hub settings in shared preferences, routes it by status, and records in
 * movingToNewScreen whether the flow leaves this screen. The two methods share the single-slot
 * item array and the screenMessage field.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.PrintService;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;

public class ScanSSCCActivity extends BaseActivity {

    /**
     * View fields that ScreenInfo writes on every refresh; the UI-thread steps of the AsyncTask
     * read them directly.
     */
    public TextView siteMap;
    public EditText txtSSCC;
    public TextView lblReconType;
    public TextView lblWeight;
    public TextView lblSSCC;
    public TextView lblProcessArea;
    public TextView lblPalletSSCC;
    public TextView lblRoutingInfo;
    public TextView lblHandlingInstructions;
    public Button btSetReasoncode;
    public Button btFinishPallet;
    /**
     * Adapter notified at the end of onPostExecute, after ssccList has been cleared and refilled
     * with the SSCCs of the containers on the same pallet.
     */
    public ArrayAdapter ssccS;
    public ArrayList<String> ssccList;
    /**
     * Supplies the handling-instruction text shown for the first scanned container.
     */
    private ContainerRealm containerRealm;

    /**
     * Set by LuProcess: true when a reconstructed container, or one that ReconstructionInformation
     * accepts, should move the flow away from this screen.
     */
    boolean movingToNewScreen = false;
    /**
     * One-shot message: onPostExecute shows it as a toast if it is non-empty and then clears it,
     * so it appears once per refresh.
     */
    String screenMessage = "";

    /**
     * One-element final array, so the anonymous AsyncTask can assign the current container in
     * onPreExecute and read it in onPostExecute.
     */
    private final ShipmentItemContainerModel[] item = new ShipmentItemContainerModel[]{null};

    /**
     * Refreshes the screen for a scan. The container list must not be empty, because element 0
     * drives every label. With isOrientation true, only the display is rebuilt; the packing-list
     * warning, the task check, the beep, the hold toast and the focus request are skipped.
     */
    @SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
    public void ScreenInfo(ArrayList<ShipmentItemContainerModel> container, boolean isOrientation) {
        String mapSite = getSiteMap(getString(R.string.scan_sscc));
        siteMap.setText(mapSite);

        SharedPreferences mPrefs = getHubConfigurationsSharedPreferences(ScanSSCCActivity.this);
        // Settings are read once on the calling thread and captured as finals for the UI-thread
        // step.
        final boolean ShowWeightOnScanBool = mPrefs.getBoolean("ShowWeightOnScan", false);
        final boolean FinishButtonBool = mPrefs.getBoolean("FinishButton", false);
        final boolean TaskCompleteWarningBool = mPrefs.getBoolean("TaskCompleteWarning", false);

        final ScanSSCCActivity mActivity = this;
        new AsyncTask<Void, Void, ArrayList<ShipmentItemContainerModel>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
                // Runs on the UI thread before the background query, so item[0] is set before
                // onPostExecute reads it.
                item[0] = container.get(0);
            }

            @Override
            protected ArrayList<ShipmentItemContainerModel> doInBackground(Void... voids) {
                final ArrayList<ShipmentItemContainerModel> containerList = new ArrayList<ShipmentItemContainerModel>();
                RealmResults<ShipmentItemContainerModelEntity> query;

                for (ShipmentItemContainerModel it : container) {
                    if (!TextUtils.isEmpty(it.getParentSSCC())) {
                        // A Realm instance is opened for each container on this worker thread and
                        // closed by try-with-resources, so no managed object leaves the block;
                        // each entity is copied into a ShipmentItemContainerModel first.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            // A parent code longer than 17 characters also matches on characters 1
                            // to 17. An 18-character parent "A" followed by seventeen digits also
                            // matches the seventeen digits alone. Both comparisons ignore case.
                            if (it != null
                                    && it.getParentSSCC() != null
                                    && it.getParentSSCC().length() > 17)
                                query = realm
                                        .where(ShipmentItemContainerModelEntity.class)
                                        .equalTo("ParentSSCC", it.getParentSSCC(), Case.INSENSITIVE)
                                        .or()
                                        .equalTo("ParentSSCC", it.getParentSSCC().substring(1, 18), Case.INSENSITIVE)
                                        .findAll();
                            else
                                query = realm
                                        .where(ShipmentItemContainerModelEntity.class)
                                        .equalTo("ParentSSCC", it.getParentSSCC(), Case.INSENSITIVE)
                                        .findAll();
                            if (query != null && query.size() > 0) {
                                for (ShipmentItemContainerModelEntity req : query) {
                                    ShipmentItemContainerModel container = new ShipmentItemContainerModel(req);
                                    // Pallets shared by several scanned containers return the same
                                    // entities again; contains, which depends on the model's
                                    // equals, keeps one copy of each.
                                    if (!containerList.contains(container)) {
                                        containerList.add(container);
                                    }
                                }
                            }
                        }
                    }
                }
                return containerList;
            }

            @Override
            protected void onPostExecute(ArrayList<ShipmentItemContainerModel> containerList) {
                super.onPostExecute(containerList);
                // The number of containers found on the scanned pallets, shown as CP; it is zero
                // for a container with no parent.
                int totalCartons = containerList.size();

                SetTextToControl("txtStandardLane", item[0].getStandartLane() + "." + item[0].getAssignedLocationManual());
                ssccList.clear();

                if (!TextUtils.isEmpty(screenMessage)) {
                    showToast(screenMessage);
                    screenMessage = "";
                }

                txtSSCC.setText("");

                // Only status ids 0 to 4 change the process-area label; any other id leaves the
                // previous text and colours.
                switch (item[0].getContainerStatusId()) {
                    case 0:
                        SetTextToControl("lblProcessArea", "No Scan");
                        lblProcessArea.setBackgroundColor(getResources().getColor(R.color.white));
                        btFinishPallet.setVisibility(View.GONE);
                        break;
                    case 1:
                        SetTextToControl("lblProcessArea", "Presort");
                        lblProcessArea.setTextColor(getResources().getColor(R.color.color_black));
                        lblProcessArea.setBackgroundColor(getResources().getColor(R.color.green_light));
                        // A BX container with no parent pallet cannot be finished here. The
                        // finish-button logic further down sets visibility again in all cases.
                        if (item[0].getSSCCType().equals("BX") && item[0].getParentSSCC().equals(""))
                            btFinishPallet.setVisibility(View.GONE);
                        break;
                    case 2:
                        SetTextToControl("lblProcessArea", "Reconstruct");
                        lblProcessArea.setTextColor(getResources().getColor(R.color.color_black));
                        lblProcessArea.setBackgroundColor(getResources().getColor(R.color.light_blue));
                        break;
                    case 3:
                        SetTextToControl("lblProcessArea", "Finish");
                        lblProcessArea.setTextColor(getResources().getColor(R.color.colorAccent));
                        lblProcessArea.setBackgroundColor(getResources().getColor(R.color.gray_light));
                        break;
                    case 4:
                        SetTextToControl("lblProcessArea", "Missing");
                        lblProcessArea.setTextColor(getResources().getColor(R.color.color_black));
                        lblProcessArea.setBackgroundColor(getResources().getColor(R.color.white_milk));
                        break;
                }
                String lblMessage = ScanService.GetScannedReconstructionMessage(item[0], item[0].getContainerStatusId());
                // The message must split on single spaces into at least five tokens. Tokens 0, 2
                // and 4 become the TF, T and PP values, and tokens 1 and 3 are dropped.
                String[] messages = lblMessage.split(" ");
                lblSSCC.setText("CP: " + totalCartons + " TF: " + messages[0] + " T: " + messages[2] + " PP: " + messages[4]);

                String parentText = (item[0].getParentSSCC().equals("")) ? "" : "PLT: " + item[0].getParentSSCC() + "\n";
                lblPalletSSCC.setText(parentText);

                // With pallet mates, the SSCC list and the weight cover the whole pallet. Two
                // cartons of 1.5 and 2.25 kg show "3.750 Kg". Without them, only the scanned
                // carton's SSCC and weight are shown. String.format uses the device's default
                // locale, so the decimal separator can differ.
                if (containerList.size() > 0) {
                    ssccList.clear();
                    Double weight = 0.0;
                    for (ShipmentItemContainerModel it : containerList) {
                        // Containers with an empty SSCC add to the weight but not to the list.
                        if (!it.getSSCC().equals(""))
                            ssccList.add(it.getSSCC());
                        weight += it.getSSCCGrossWeight();
                    }
                    if (ShowWeightOnScanBool) {
                        lblWeight.setText(String.format("%.3f", weight) + " Kg");
                    }
                } else {
                    SetTextToControl("txtSSCCDetail", item[0].getSSCC());
                    if (ShowWeightOnScanBool)
                        lblWeight.setText(String.format("%.3f", item[0].getSSCCGrossWeight()) + " Kg");
                }

                switch (item[0].getReconType()) {
                    case 0:
                        lblReconType.setText("Loose Carton");
                        break;
                    case 1:
                        lblReconType.setText("Parcel Recon.");
                        break;
                    case 2:
                        lblReconType.setText("Pallet Recon");
                        break;
                }

                lblHandlingInstructions.setText(containerRealm.GetContainerHandlingInstructions(item[0]));
                // GS1 printing is allowed only for containers in the Reconstructed or Finished
                // state.
                if (item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Reconstructed").id()
                        || item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Finished").id()) {
                    SetButtonOnOff("btPrintGS1", true);
                } else {
                    SetButtonOnOff("btPrintGS1", false);
                }

                btSetReasoncode.setVisibility(View.VISIBLE);

                // The finish button appears only when the FinishButton setting is on and the
                // container is PreSorted or Reconstructed. Even then, a BX container also needs a
                // parent pallet. Every other case hides it.
                if (FinishButtonBool && (item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()
                        || item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Reconstructed").id())) {
                    if (!item[0].getSSCCType().equals("BX")
                            || (item[0].getSSCCType().equals("BX") && !item[0].getParentSSCC().equals("")))
                        btFinishPallet.setVisibility(View.VISIBLE);
                    else
                        btFinishPallet.setVisibility(View.GONE);
                } else {
                    btFinishPallet.setVisibility(View.GONE);
                }
                screenMessage = "";

                // Routing info shows only when the setting is on and the container has a routing
                // location; otherwise the label is removed from the layout.
                boolean mShowRoutingInfo = mPrefs.getBoolean("ShowRoutingInfo", false);
                if (!TextUtils.isEmpty(item[0].getRoutingLocation()) && mShowRoutingInfo) {
                    lblRoutingInfo.setVisibility(View.VISIBLE);
                    lblRoutingInfo.setText(item[0].getRoutingLocation());
                } else {
                    lblRoutingInfo.setVisibility(View.GONE);
                }

                // Must follow the rebuild of ssccList above, or the list view keeps showing the
                // previous pallet.
                ssccS.notifyDataSetChanged();

                if (!isOrientation) {
                    // Scanning a Finished container brings up the packing-list warning, using this
                    // activity as the host.
                    if (item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Finished").id()) {
                        PrintService.PrintingPackingListWarning((BaseActivity) mActivity, item[0]);
                    }

                    if (TaskCompleteWarningBool) {
                        // Set when a container of the same task group and hold state is not finished
                        boolean hasUnfinishedContainer = false;
                        try (Realm realm = Realm.getDefaultInstance()) {

                            // Reads every stored container with the same task group and hold value
                            // as the scanned one. OnTaskComplete is called as soon as one of them
                            // has a status other than Finished.
                            RealmResults<ShipmentItemContainerModelEntity> result = realm
                                    .where(ShipmentItemContainerModelEntity.class)
                                    .equalTo("TaskGroup", item[0].getTaskGroup())
                                    .equalTo("Hold", Integer.valueOf(item[0].getHold()))
                                    .findAll();
                            if(result != null && result.size() > 0){
                                for (ShipmentItemContainerModelEntity container : result) {
                                    if (container.getStatus() != Enums.ContainerStatusEnum.valueOf("Finished").id()) {
                                        hasUnfinishedContainer = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (hasUnfinishedContainer) {
                            OnTaskComplete(item[0]);
                        }
                    }
                }

                if (!isOrientation) {
                    // The flags limit the beep and the split-shipment toast to once per refresh,
                    // however many containers were scanned.
                    boolean allreadyBeep = false;
                    boolean allreadyToast = false;
                    boolean mHoldSplitShipments = mPrefs.getBoolean("HoldSplitShipments", false);
                    for (ShipmentItemContainerModel scannedItem : container) {
                        // The beep plays if any scanned container is not Finished. A scan made up
                        // only of Finished containers makes no sound.
                        if (!allreadyBeep && scannedItem.getContainerStatusId() != Enums.ContainerStatusEnum.valueOf("Finished").id()) {
                            HubApplication.beepManager.playBeepSoundAndVibrate();
                            allreadyBeep = true;
                        }
                        // This tests item[0], not scannedItem, so the hold toast depends only on
                        // the first container and the HoldSplitShipments setting.
                        if (!allreadyToast && item[0].getHold() == 1 && mHoldSplitShipments) {
                            showToast(getString(R.string.split_shipment_hold_carton));
                            allreadyToast = true;
                        }
                    }
                    // Focus goes back to the SSCC field, cleared earlier, so the next barcode can
                    // be scanned straight away.
                    txtSSCC.requestFocus();
                }
                // Runs on every path, closing the loading view opened in onPreExecute.
                hideLoading();
            }
        }.execute();
    }

    /**
     * Decides what a scanned container does next and returns the model, possibly replaced or with
     * its status changed. Each early return shows a toast, clears movingToNewScreen and returns
     * the model unchanged. SSCCBarcode is not read in the shown body.
     */
    private ShipmentItemContainerModel LuProcess(ShipmentItemContainerModel containerModel, String SSCCBarcode) {
        SharedPreferences mPrefs = getHubConfigurationsSharedPreferences(ScanSSCCActivity.this);
        final boolean mHoldSplitShipments = mPrefs.getBoolean("HoldSplitShipments", false);
        final boolean ParcelContainersOnlyOnBuild = mPrefs.getBoolean("ParcelContainersOnlyOnBuildContainerScreen", false);
        // A container counts as held only when its hold flag is 1 and the HoldSplitShipments
        // setting is on.
        boolean isHolding = (containerModel.getHold() == 1 && mHoldSplitShipments);

        if (containerModel.getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()
                && containerModel.getReconType() == Enums.TypeReconstructionEnum.valueOf("LooseCartons").id()
                && ((containerModel.getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Reconstructed").id())
                && (containerModel.getReconType() != Enums.TypeReconstructionEnum.valueOf("LooseCartons").id()) && !isHolding)
                & !isHolding) {
            showToast(getString(R.string.hold_box_in_warehouse));
            movingToNewScreen = false;
            return containerModel;
        }

        // In presort lock mode, only NotProcessed containers may be scanned; any other status is
        // refused with a toast.
        if (HubApplication.PresortScanLocked == Enums.ScanMode.presort.id()
                && containerModel.getContainerStatusId() != Enums.ContainerStatusEnum.valueOf("NotProcessed").id()) {
            showToast(getString(R.string.carton_is_already_pre));
            movingToNewScreen = false;
            return containerModel;
        }

        // In pallet lock mode, a NotProcessed container is promoted to PreSorted on this model
        // before routing, unless its recon type is ReconParcels. The later checks and the switch
        // then see the new status, so the same call goes on as a presorted container.
        if (HubApplication.PresortScanLocked == Enums.ScanMode.pallet.id()
                && (containerModel.getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("NotProcessed").id()
                && containerModel.getReconType() != Enums.TypeReconstructionEnum.valueOf("ReconParcels").id())) {
            containerModel.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());
        }

        // When parcel containers are limited to the build-container screen, a presorted
        // ReconParcels container is refused. The toast includes its item details.
        if (containerModel.getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()
                && containerModel.getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id()
                && ParcelContainersOnlyOnBuild) {
            showToast(getString(R.string.carton_already_presorted) + "\n" + GetItemInformation2(containerModel, containerModel.getContainerStatusId()));
            movingToNewScreen = false;
            return containerModel;
        }

        // Routes by status id. Case 0 replaces the model with the result of
        // PreSortScanInformation. Case 3 only warns. Case 1 lets ReconstructionInformation decide
        // whether to leave this screen, and case 2 always leaves it. Other ids leave
        // movingToNewScreen as it was.
        switch (containerModel.getContainerStatusId()) {
            case 0:
                containerModel = PreSortScanInformation(containerModel);
                movingToNewScreen = false;
                break;
            case 3:
                showToast(getString(R.string.barcode_finished));
                movingToNewScreen = false;
                break;
            case 1:
                movingToNewScreen = ReconstructionInformation(containerModel);
                break;
            case 2:
                movingToNewScreen = true;
                break;
            default:
                break;
        }

        return containerModel;
    }

}
