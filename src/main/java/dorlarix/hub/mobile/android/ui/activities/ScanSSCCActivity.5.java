/*
 * Shows the state of a scanned SSCC container and of the pallet it belongs to. A scan result
 * arrives through finishScanIt, which either clears the input or calls ScreenInfo. ScreenInfo
 * reads the hub configuration preferences, fills the labels, queries Realm for containers sharing
 * the same parent SSCC, and shows or hides buttons. It then raises task-group, hold and hazard
 * warnings. continueProcessingScan sends the current container through LuProcess or PalletProcess.
 * Two fields are shared state: item[0] holds the container on screen, and screenMessage holds a
 * toast that ScreenInfo shows once.
 */
package dorlarix.hub.mobile.android.ui.activities;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import dorlarix.hub.mobile.android.ui.activityHelpers.DialogScreenBlocker;

public class ScanSSCCActivity extends BaseActivity
{
    public Button btSetReasoncode;
    public Button btFinishPallet;
    public DialogScreenBlocker dialogScreenBlocker;
    public ConstraintLayout hub_screen_blocker_with_list;
    public TextView lblProcessArea;
    public EditText txtSSCC;
    public TextView lblWeight;
    public TextView lblRoutingInfo;
    public TextView lblSSCC;
    public TextView lblPalletSSCC;
    public TextView lblReconType;
    public TextView lblHandlingInstructions;
    public TextView siteMap;
    public ArrayList<String> ssccList;
    public ArrayAdapter ssccS;

    /**
     * Pending message that the next ScreenInfo call shows as a toast and then resets to empty, so
     * each message appears at most once.
     */
    String screenMessage = "";
    
    /**
     * A final one-element array, so the current container can be replaced through item[0] while
     * the field reference itself never changes.
     */
    private final ShipmentItemContainerModel[] item = {null};
    private ContainerRealm containerRealm;
    /*Validate SSCC*/
    public void finishScanIt(boolean isOnError, ShipmentItemContainerModel container)
    {
        // On error only the scan field is cleared, so the labels keep showing whatever container
        // was displayed before.
        if(isOnError)
        {
            //clean screen
            txtSSCC.setText("");
        }
        else
        {
            if(container != null)
            {
                // The split flag is false here, so the full set of warnings, beeps and focus
                // handling in ScreenInfo runs for a normal scan.
                ScreenInfo(container, false);
            }
            else
            {
                CleanStartScanScreen();
            }
        }
    }

    /**
     * Only isBruDisabled decides anything here; when it is false the method does nothing. When it
     * is true, lu must be non-null because its SSCC is read in both branches.
     */
    public void continueProcessingScan(boolean validation, boolean isBruDisabled, boolean isLuDisabled, ShipmentItemContainerModel lu)
    {
        if(isBruDisabled)
        {
            //a carton without parent SSCC goes through the LU process
            if(item[0].getSSCCType().equals("BX") && TextUtils.isEmpty(item[0].getParentSSCC()))
            {
                // The container returned by LuProcess replaces the current item, whereas
                // PalletProcess below leaves item[0] as it was.
                item[0] = LuProcess(item[0], lu.getSSCC());
            }
            else // if carton has a parent sscc it is from palletizing
            {
                PalletProcess(item[0], lu.getSSCC());
            }
        }
    }

    /*Properly set controls on screen*/
    public void ScreenInfo(ShipmentItemContainerModel container, boolean isSplit)
    {
        siteMap.setText(getSiteMap(getString(R.string.scan_sscc)));
        // Each flag read below defaults to false when its key is missing, so every optional
        // feature is off on a fresh configuration.
        SharedPreferences preferences = getHubConfigurationsSharedPreferences(this);
        boolean showWeight = preferences.getBoolean("ShowWeightOnScan", false);
        boolean finishButton = preferences.getBoolean("FinishButton", false);
        boolean checkTaskWarning = preferences.getBoolean("TaskCompleteWarning", false);
        // The standard lane and the manual location are joined with a dot, e.g. lane "12" and
        // location "A3" give "12.A3".
        SetTextToControl("txtStandardLane", container.getStandartLane() + "." + container.getAssignedLocationManual());
        // The list starts empty on every call, so a container without a parent SSCC adds no
        // entries to it.
        ssccList.clear();
        //if a message is pending then show it
        if(!TextUtils.isEmpty(screenMessage))
        {
            showToast(screenMessage);
            screenMessage = "";
        }
        //clear scan input
        txtSSCC.setText("");
        boolean showRoutingInfo = preferences.getBoolean("ShowRoutingInfo", false);
        // The routing label is shown only when the configuration enables it and the container
        // actually has a routing location; otherwise it is removed from the layout.
        if(!TextUtils.isEmpty(container.getRoutingLocation()) && showRoutingInfo)
        {
            lblRoutingInfo.setVisibility(View.VISIBLE);
            lblRoutingInfo.setText(container.getRoutingLocation());
        }
        else
        {
            lblRoutingInfo.setVisibility(View.GONE);
        }
        // Status ids 0 to 4 each set a label text and colours; any other id leaves the label as
        // the previous call left it.
        switch(container.getContainerStatusId())
        {
            case 0:
                SetTextToControl("lblProcessArea", "No Scan");
                lblProcessArea.setBackgroundColor(getResources().getColor(R.color.white));
                btFinishPallet.setVisibility(View.GONE);
                break;
            case 1:
                SetTextToControl("lblProcessArea", "Presort");
                lblProcessArea.setTextColor(getResources().getColor(R.color.color_black));
                lblProcessArea.setBackgroundColor(getResources().getColor(R.color.green_light));

                // Any visibility set on the finish button in this switch is overwritten later in
                // this method, where the final decision about that button is made.
                if(container.getSSCCType().equals("BX") && container.getParentSSCC().equals(""))
                {
                    btFinishPallet.setVisibility(View.GONE);
                }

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
                btFinishPallet.setVisibility(View.GONE);
                break;
            case 4:
                SetTextToControl("lblProcessArea", "Missing");
                lblProcessArea.setTextColor(getResources().getColor(R.color.color_black));
                lblProcessArea.setBackgroundColor(getResources().getColor(R.color.white_milk));

                break;
        }

        ArrayList<ShipmentItemContainerModel> ssccContainers = new ArrayList<>();
        // Defaults to 1 so that a container without a parent counts as a single part. With a
        // parent it becomes the number of stored containers that share that parent.
        int cparts = 1;

        if(!TextUtils.isEmpty(container.getParentSSCC()))
        {
            // The Realm instance is closed when the try block ends, so the results are converted
            // to models inside the block while the instance is still open.
            try(Realm realm = Realm.getDefaultInstance())
            {
                RealmResults<ShipmentItemContainerModelEntity> results;

                //a parent SSCC longer than 17 characters is also matched without its first character
                if(container.getParentSSCC() != null && container.getParentSSCC().length() > 17)
                {
                    // substring(1, 18) always takes exactly 17 characters. A 20-character parent
                    // is therefore also matched against characters 2 to 18, dropping its first
                    // character and its last two.
                    results = realm.where(ShipmentItemContainerModelEntity.class)
                            .equalTo("ParentSSCC", container.getParentSSCC(), Case.INSENSITIVE)
                            .or()
                            .equalTo("ParentSSCC", container.getParentSSCC().substring(1, 18),
                                    Case.INSENSITIVE)
                            .findAll();
                }
                else
                {
                    results = realm.where(ShipmentItemContainerModelEntity.class)
                            .equalTo("ParentSSCC", container.getParentSSCC(), Case.INSENSITIVE)
                            .findAll();
                }

                if(results != null && results.size() > 0)
                {
                    for(ShipmentItemContainerModelEntity entity : results)
                    {
                        ssccContainers.add(new ShipmentItemContainerModel(entity));
                    }
                }
            }

            cparts = ssccContainers.size();
        }

        // The message is split on single spaces and needs at least five tokens, or the indexing
        // throws. Tokens 0, 2 and 4 become TF, T and PP, e.g. "a b c d e" shows "TF: a T: c PP:
        // e".
        String sscc = ScanService.GetScannedReconstructionMessage(container, item[0].getContainerStatusId());
        lblSSCC.setText("CP: " + cparts + " TF: " + sscc.split(" ")[0] + " T: " + sscc.split(" ")[2] + " PP: " + sscc.split(" ")[4]);

        String childSscc = "";
        String palletMessage = "PLT: ";

        // A container with a parent gets a "PLT: <parent>" line ending in a newline; one without a
        // parent clears the pallet label.
        if(item[0].getParentSSCC().equals(""))
        {
            childSscc = "";
        }
        else
        {
            childSscc = palletMessage + item[0].getParentSSCC() + "\n";
        }

        lblPalletSSCC.setText(childSscc);

        // When containers share the parent, the list shows only the non-empty SSCCs, but the
        // weight sums every one of them. For example, 1.5 and 2.25 display as "3.750 Kg", with the
        // decimal separator taken from the default locale.
        if(ssccContainers.size() > 0)
        {
            ssccList.clear();
            Double weight = 0.0;

            for(ShipmentItemContainerModel c : ssccContainers)
            {
                if(!c.getSSCC().equals(""))
                {
                    ssccList.add(c.getSSCC());
                }

                weight += c.getSSCCGrossWeight();
            }

            //adapter for arrayList binding.
            ssccS.notifyDataSetChanged();

            if(showWeight)
            {
                lblWeight.setText(String.format("%.3f", weight) + " Kg");
            }
        }
        else
        {
            // With no siblings found, the single container's own SSCC and weight are shown instead
            // of the list.
            SetTextToControl("txtSSCCDetail", item[0].getSSCC());

            if(showWeight)
            {
                lblWeight.setText(String.format("%.3f", item[0].getSSCCGrossWeight()) + " Kg");
            }
        }

        // Recon types 0 to 2 set a text; other values leave the label unchanged.
        switch(item[0].getReconType())
        {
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

        lblHandlingInstructions.setText(containerRealm.GetContainerHandlingInstructions(container));

        //the GS1 label is printable only for reconstructed or finished containers
        if(container.getContainerStatusId() == Enums.ContainerStatusEnum.Reconstructed.id() ||
                container.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id())
        {
            SetButtonOnOff("btPrintGS1", true);
        }
        else
        {
            SetButtonOnOff("btPrintGS1", false);
        }

        // The reason-code button is always made visible once a container has been shown.
        btSetReasoncode.setVisibility(View.VISIBLE);

        // The final rule for the finish button: the configuration must enable it, and the status
        // must be PreSorted or Reconstructed. Even then a BX box with an empty parent SSCC keeps
        // the button hidden.
        if(finishButton && (container.getContainerStatusId() == Enums.ContainerStatusEnum.PreSorted.id() ||
                container.getContainerStatusId() == Enums.ContainerStatusEnum.Reconstructed.id()))
        {
            if(!container.getSSCCType().equals("BX") ||
                    container.getSSCCType().equals("BX") && !container.getParentSSCC().equals(""))
            {
                btFinishPallet.setVisibility(View.VISIBLE);
            }
            else
            {
                btFinishPallet.setVisibility(View.GONE);
            }
        }
        else
        {
            btFinishPallet.setVisibility(View.GONE);
        }

        // From here on item[0] is the container being displayed, and any pending message has been
        // discarded.
        screenMessage = "";
        item[0] = container;

        // A split display skips the packing-list warning, the task and hold checks, the beep and
        // the focus change, and only refreshes the labels and hazards.
        if(!isSplit)
        {
            if(item[0].getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id())
            {
                PrintService.PrintingPackingListWarning(this, item[0]);
            }

            //if config is true check the containers of the task group with the same hold
            if(checkTaskWarning)
            {
                // The query matches on both task group and hold and includes the current
                // container. OnTaskComplete is therefore called whenever any container in that
                // group, this one included, has a status other than Finished.
                boolean hasUnfinished;

                try(Realm realm = Realm.getDefaultInstance())
                {
                    RealmResults<ShipmentItemContainerModelEntity> results = realm.where(ShipmentItemContainerModelEntity.class)
                            .equalTo("TaskGroup", item[0].getTaskGroup())
                            .equalTo("Hold", item[0].getHold())
                            .findAll();

                    hasUnfinished = false;

                    if(results != null && results.size() > 0)
                    {
                        for(ShipmentItemContainerModelEntity model : results)
                        {
                            if(model.getStatus() != Enums.ContainerStatusEnum.Finished.id())
                            {
                                hasUnfinished = true;
                                break;
                            }
                        }
                    }
                }

                if(hasUnfinished)
                {
                    OnTaskComplete(item[0]);
                }
            }

            //if config is true and not finished check hold
            boolean isHold = preferences.getBoolean("HoldSplitShipments", false);

            // A held container that is not finished gets a toast instead of the beep. A finished
            // container gets neither, so its success beep is always silent.
            if(container.getContainerStatusId() != Enums.ContainerStatusEnum.Finished.id() && item[0].getHold() == 1 &&
                    isHold)
            {
                showToast(getString(R.string.split_shipment_hold_carton));
            }
            else
            {
                //play sound on successful scan
                if(container.getContainerStatusId() != Enums.ContainerStatusEnum.Finished.id())
                {
                    HubApplication.beepManager.playBeepSoundAndVibrate();
                }
            }

            // Focus returns to the scan field so the next barcode goes straight into it.
            txtSSCC.requestFocus();
        }

        //show hazards info
        try
        {
            boolean isShowHazard = preferences.getBoolean("ShowHazardousInfo", false);

            if(item[0] != null && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() &&
                    isShowHazard)
            {
                if(!TextUtils.isEmpty(item[0].getParentSSCC()))
                {
                    // Hazards from all containers on the pallet are split on '#' and kept in
                    // first-seen order without duplicates, e.g. "A#B" and "B#C" give A, B, C.
                    ArrayList<ShipmentItemContainerModel> pallet = new ContainerRealm().LoadAllByParentSSCC(item[0].getParentSSCC());
                    ArrayList<String> hazards = new ArrayList<>();

                    for(ShipmentItemContainerModel palletItem : pallet)
                    {
                        if(!TextUtils.isEmpty(palletItem.getHazardousInfo()))
                        {
                            String[] hh = palletItem.getHazardousInfo().split("#");

                            for(String s : hh)
                            {
                                if(!hazards.contains(s))
                                {
                                    hazards.add(s);
                                }
                            }
                        }
                    }

                    if(hazards.size() > 0)
                    {
                        // The overlay is shown only when at least one hazard entry was collected.
                        hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
                        dialogScreenBlocker = new DialogScreenBlocker(this, this, "", null, false);
                        dialogScreenBlocker.setGridView(hazards);
                    }
                }
                else
                {
                    // Without a parent pallet, only the container's own hazard string is split and
                    // deduplicated in the same way.
                    if(!TextUtils.isEmpty(item[0].getHazardousInfo()))
                    {
                        ArrayList<String> hazards = new ArrayList<>();

                        if(!TextUtils.isEmpty(item[0].getHazardousInfo()))
                        {
                            String[] hh = item[0].getHazardousInfo().split("#");

                            for(String s : hh)
                            {
                                if(!hazards.contains(s))
                                {
                                    hazards.add(s);
                                }
                            }
                        }

                        if(hazards.size() > 0)
                        {
                            hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
                            dialogScreenBlocker = new DialogScreenBlocker(this, this, "", null, false);
                            dialogScreenBlocker.setGridView(hazards);
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
        }
    }
}
