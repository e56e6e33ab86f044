/*
 * Drives the SSCC scan screen's handling of one scanned shipment container, choosing a path by its
 * reconstruction type. Pallet and parcel reconstruction hand off to a confirm-location panel,
 * while loose cartons are either printed and finished at once or pre-sorted, depending on hub
 * configuration flags. Any status change is first written to the local Realm copy and then posted
 * to the server through a REST client built from stored credentials. After each scan the detail
 * list, the counter label, the lane text and the action buttons are refreshed. The current
 * container is held in a shared one-element array that the reconstruction and pre-sort paths both
 * read and replace.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.Services.PrintService;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerStatusModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activityHelpers.ConfirmLocation;

/**
 * Scan activity whose view fields are public so that the confirm-location helper and button
 * toggles can drive them by reference or by control name.
 */
public class ScanSSCCActivity extends BaseActivity {

    public TextView lblProcessArea;
    public Button btFinishPallet;
    public Button btSetReasoncode;
    public Button  btPrintGS1;
    public TextView txtStandardLane;
    /**
     * Backing list for the ssccS adapter; AddTextToControl appends lines here and then notifies
     * the adapter so the detail list redraws.
     */
    public ArrayList<String> ssccList;
    public ArrayAdapter ssccS;
    /**
     * Holds the current container in slot 0; the array reference is final, but the element is
     * swapped when PreSortScanInformation returns an updated model.
     */
    private final ShipmentItemContainerModel[] item = {null};
    public TextView lblSSCC;
    /**
     * This content panel and the confirm-location panel below are shown alternately: the pallet
     * and parcel paths hide the first and show the second.
     */
    public ConstraintLayout hub_scan_sscc_new_content;
    public ConstraintLayout hub_scan_confirm_location;
    private ConfirmLocation confirmLocation;

    /**
     * Routes a scanned container by reconstruction type and then refreshes the display; returns
     * true only when the confirm-location panel was opened, and false for loose cartons, errors
     * and other types.
     */
    private boolean ReconstructionInformation(ShipmentItemContainerModel item) {
        boolean ret = false;

        Enums.TypeReconstructionEnum type=Enums.TypeReconstructionEnum.fromId(item.getReconType());


        if(item.getTask() != 97 || item.getReconType() != Enums.TypeReconstructionEnum.ReconPallets.id())
        {

            try (Realm realm = Realm.getDefaultInstance()) {

                RealmResults<ShipmentItemContainerModelEntity> items = realm.where(ShipmentItemContainerModelEntity.class)
                        .notEqualTo("TaskGroup", item.getTaskGroup())
                        .equalTo("Hold", item.getHold())
                        .equalTo("ContainerStatusId", item.getContainerStatusId() == 0 ? 1 : item.getContainerStatusId() + 1)
                        .findAll();

                if (items != null && items.size() > 0) {
                    items.size();
                }
            }

        }


        String err = "";
        String depureText="";

            // ReconPallets has no body, so it falls through and shares the ReconParcels handling.
            switch (type) {
                case ReconPallets:

                case ReconParcels: {
                    //Open the new popup for select the Pallet
                    GenericHelpers.hideKeyboard(ScanSSCCActivity.this);
                    hub_scan_sscc_new_content.setVisibility(View.GONE);
                    ret = true;
                    hub_scan_confirm_location.setVisibility(View.VISIBLE);
                    // A new ConfirmLocation is created on each call and replaces the previous one
                    // held in the field.
                    confirmLocation = new ConfirmLocation(this, this);
                    confirmLocation.showConfirmLocationNew("scanSSCCNew", item.getContainerStatusId(),item.getShipmentItemContainerId());

                    break;
                }

                case LooseCartons:

                {
                    SharedPreferences appConfigPrefs = getHubConfigurationsSharedPreferences(this);
                    boolean holdsplit = appConfigPrefs.getBoolean("HoldSplitShipments", false);
                    boolean finishBtnEnabled = appConfigPrefs.getBoolean("FinishButton", false);
                    // Split warning needs both Hold equal to 1 and the HoldSplitShipments flag;
                    // for example Hold 1 with the flag off still lets the carton continue.
                    boolean splitWarning = item.getHold() == 1 && holdsplit;
                    if (splitWarning) {
                        ret = false;
                        err = "Split Shipment.Cannot finish Pallet. Hold Pallet in warehouse.";
                        // Breaking here skips printing and status changes, but the display refresh
                        // after the switch still runs and appends this message to the detail list.
                        break;
                    }
                    SharedPreferences prefsAuthData = getOAuthSharedPreferences(this);
                    // Location, hub and cleared parent SSCC are set on the passed item before
                    // either finish path, so any later status post carries the manual location.
                    item.setLocation(item.getAssignedLocationManual());
                    item.setM3Hub(prefsAuthData.getInt("M3Hub", 0));
                    if(!TextUtils.isEmpty(item.getParentSSCC()))
                    {
                        item.setParentSSCC("");
                    }

                    if (!finishBtnEnabled) {
                        ret = false;
                        // Without the finish button the pre-sort flow runs on the shared item in
                        // slot 0, not on the parameter, and its returned model replaces slot 0.
                        this.item[0] = PreSortScanInformation(this.item[0]);
                        break;
                    }
                    ret = false;
                    // Printing uses the shared item, and the carton is finished only when the
                    // print call returns true.
                    boolean print =  PrintService.Print2(this, this.item[0], false);
                    if(print)
                    {
                        if(ScanService.FinishSingleCartoon(this ,item, Enums.ContainerStatusEnum.Finished.id())) {

                            // The btReconstructItem name toggles btFinishPallet, so this hides the
                            // finish button once the carton is finished.
                            SetButtonOnOff("btReconstructItem", false);

                            this.item[0].setContainerStatusId(Enums.ContainerStatusEnum.Finished.id());
                            err = "Loose Carton status set to Finished.";
                        }

                    }
                    break;



                }
                default:

                    break;
            }

            // Display refresh that runs for every type, including after the early break on a split
            // warning.
            CleanTextSSCC();
            String _selItem = GetItemInformation2(item, item.getContainerStatusId());
            SetTextToControl("txtSSCCDetail", _selItem);

            String toFinished = ScanService.GetScannedReconstructionMessage(item, 2);

            // GetScannedReconstructionMessage must return at least five space-separated tokens,
            // since tokens 0, 2 and 4 are read; fewer tokens throws
            // ArrayIndexOutOfBoundsException.
            lblSSCC.setText("CP: " + "1" + "| TF: " + toFinished.split(" ")[0] + "| T: " + toFinished.split(" ")[2] + "| PP: " + toFinished.split(" ")[4]);


            if (!err.equals("")) AddTextToControl("txtSSCCDetail", "\n" + err);

            // Lane and manual location are concatenated with no separator, for example lane L1 and
            // location 05 give L105; a null lane shows an empty string.
            SetTextToControl("txtStandardLane",item.getStandartLane() != null ? item.getStandartLane() + item.getAssignedLocationManual() : depureText);
            SetButtonOnOff("btSetReasoncode", true);

            SetButtonOnOff("btPrintGS1", true);

        return ret;
    }

    /**
     * Appends text to the control named by controlName; unknown names are ignored. For the detail
     * list, empty text is skipped so no blank row is added.
     */
    public void AddTextToControl(String controlName, String Texto) {
        switch (controlName) {
            case "txtSSCCDetail": {

                if (!Texto.equals("")) {
                    ssccList.add(Texto);
                    ssccS.notifyDataSetChanged();
                }
                break;
            }
            case "lblProcessArea": {
                lblProcessArea.setText(lblProcessArea.getText() + Texto);
                break;
            }
            case "txtStandardLane": {
                txtStandardLane.setText(txtStandardLane.getText() + Texto);
                break;
            }

            default: {
                break;
            }
        }
    }





    /**
     * Shows or hides a button by name; visible is 0, which matches View.VISIBLE, and false maps to
     * View.GONE so the button takes no layout space.
     */
    public void SetButtonOnOff(String ControlName, boolean Value) {
        int visible = 0;
        switch (ControlName) {


            case "btFinishPallet": {
                btFinishPallet.setVisibility(Value ? visible : View.GONE);
                break;
            }
            case "btSetReasoncode": {
                btSetReasoncode.setVisibility(Value ? visible : View.GONE);
                break;
            }
            case "btPrintGS1": {
                btPrintGS1.setVisibility(Value ? visible : View.GONE);
                break;
            }
            case "btReconstructItem": {
                btFinishPallet.setVisibility(Value ? visible : View.GONE);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Advances a container's status, stamping user and date first. Loose cartons are either
     * finished after printing or set to PreSorted. Other types move to the next status id. Failed
     * server updates leave loose cartons NotProcessed and roll back the increment for other types.
     */
    private ShipmentItemContainerModel PreSortScanInformation(ShipmentItemContainerModel Container) {
        SharedPreferences appConfigPrefs = getHubConfigurationsSharedPreferences(this);
        SharedPreferences prefsAuthData = getOAuthSharedPreferences(this);
        Enums.TypeReconstructionEnum type=Enums.TypeReconstructionEnum.fromId(Container.getReconType());
        Container.setUsr(prefsAuthData.getString("UserID", ""));
        Container.setDt(new Date());
        switch (type) {
            case LooseCartons: {
                Container.setLocation(Container.getAssignedLocationManual());
                Container.setM3Hub(prefsAuthData.getInt("M3Hub", 0));
                boolean holdsplit = appConfigPrefs.getBoolean("HoldSplitShipments", false);
                boolean finishlocktoscanid = appConfigPrefs.getBoolean("PresortModeAllowsFinishLooseCarton", false);
                // The hold check reads the shared item in slot 0, not Container.
                boolean splitWarning = item[0].getHold() == 1 && holdsplit;
                // The full process is allowed when there is no split warning and either presort
                // scan mode is not locked or PresortModeAllowsFinishLooseCarton is set; otherwise
                // the carton can only be pre-sorted.
                if (!splitWarning && (HubApplication.PresortScanLocked != Enums.ScanMode.presort.id() || finishlocktoscanid)) {
                    boolean finishBtnEnabled = appConfigPrefs.getBoolean("FinishButton", false);
                    if (finishBtnEnabled) {
                        boolean print =  PrintService.Print2(this, item[0], false);
                        if(print)
                        {
                            // valueOf resolves the enum constant by name and throws
                            // IllegalArgumentException if no constant matches.
                            Container.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("Finished").id());
                            Container.setDt(new Date());
                            Container.setUsr(prefsAuthData.getString("UserID", ""));
                            Container.setParentSSCC("");
                            ScanService.FinishSingleCartoon(this ,Container , Container.getContainerStatusId());
                        }


                    } else {
                        // In the pre-sort path Confirm posts PreSorted as the new status, with the
                        // status id minus one as the old status.
                        Container.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());
                        Container.setUsr(prefsAuthData.getString("UserID", ""));
                        Container.setDt(new Date());
                        if(!TextUtils.isEmpty(Container.getParentSSCC())) {

                            // show does not block, so the lines after this run at once; the Yes
                            // and No handlers run later, on the same Container object.
                            AlertDialog.Builder dialogCredentials = new AlertDialog.Builder(this);
                            dialogCredentials.setTitle(getString(R.string.title_alert));
                            dialogCredentials.setMessage(getString(R.string.child_sscc_scanned));
                            dialogCredentials.setPositiveButton(getString(R.string.main_activity_exit_app_yes),  new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ScanService.removeAllItemsFromPallet(ScanSSCCActivity.this,Container);
                                }
                            });
                            dialogCredentials.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    CleanTextSSCC_SSCCDetail_StandardLaneAndSetFocus();

                                }
                            });

                            AlertDialog ad = dialogCredentials.create();
                            GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, ad);
                            ad.show();
                        }
                        // Parent SSCC is cleared before Confirm, so the server update never
                        // carries a parent.
                        Container.setParentSSCC("");
                        // On a failed confirm the model is marked NotProcessed and returned early,
                        // which skips the CleanTextSSCC call after the branches.
                        if (!Confirm(Container)) {
                            Container.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("NotProcessed").id());
                            CleanTextSSCC();
                            return Container;
                        }

                    }

                } else {
                    // Used when a split warning or the presort lock blocks finishing; the flow is
                    // the same as the pre-sort branch above.
                    Container.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());
                    Container.setUsr(prefsAuthData.getString("UserID", ""));
                    Container.setDt(new Date());
                    if(!TextUtils.isEmpty(Container.getParentSSCC())) {

                        AlertDialog.Builder dialogCredentials = new AlertDialog.Builder(this);
                        dialogCredentials.setTitle(getString(R.string.title_alert));
                        dialogCredentials.setMessage(getString(R.string.child_sscc_scanned));
                        dialogCredentials.setPositiveButton(getString(R.string.main_activity_exit_app_yes),  new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ScanService.removeAllItemsFromPallet(ScanSSCCActivity.this,Container);
                            }
                        });
                        dialogCredentials.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                CleanTextSSCC_SSCCDetail_StandardLaneAndSetFocus();

                            }
                        });

                        AlertDialog ad = dialogCredentials.create();
                        GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, ad);
                        ad.show();
                    }
                    Container.setParentSSCC("");
                    if (!Confirm(Container)) {
                        Container.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("NotProcessed").id());
                        CleanTextSSCC();
                        return Container;
                    }
                }
                CleanTextSSCC();

                break;
            }
            default: {

                // Non-loose types move one step, for example status 3 becomes 4, and Confirm then
                // sends new 4 with old 3.
                Container.setContainerStatusId(Container.getContainerStatusId() + 1);
                if(!TextUtils.isEmpty(Container.getParentSSCC())) {

                    AlertDialog.Builder dialogCredentials = new AlertDialog.Builder(this);
                    dialogCredentials.setTitle(getString(R.string.title_alert));
                    dialogCredentials.setMessage(getString(R.string.child_sscc_scanned));
                    dialogCredentials.setPositiveButton(getString(R.string.main_activity_exit_app_yes),  new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ScanService.removeAllItemsFromPallet(ScanSSCCActivity.this,Container);
                        }
                    });
                    dialogCredentials.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            CleanTextSSCC_SSCCDetail_StandardLaneAndSetFocus();

                        }
                    });

                    AlertDialog ad = dialogCredentials.create();
                    GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, ad);
                    ad.show();
                }
                Container.setParentSSCC("");
                if (!Confirm(Container))
                {
                    // Roll back the status increment when the server update failed
                    Container.setContainerStatusId(Container.getContainerStatusId() - 1);
                    CleanTextSSCC();
                    return Container;
                }
                CleanTextSSCC();
                break;
            } }
        return Container;
    }

    /**
     * Posts the container's current status, using status minus one as the old status, and returns
     * whether the local update was applied. A false result shows a retry toast, while an exception
     * returns false with no toast.
     */
    private boolean Confirm(ShipmentItemContainerModel container) {
        boolean ret = false;
        try {
            ret = SetContainerStatusServer(container.getShipmentItemContainerId(), container.getContainerStatusId(), container.getContainerStatusId() - 1, container.getLocation(), container.getParentSSCC());
            if (!ret) {
                showToast(getString(R.string.please_scan_again));
            }
        } catch (Exception ex) {
            ret = false;
        }


        return ret;
    }

    /**
     * Builds the multi-line detail text, for example "Lane : L1 - 05", "Barcode : ..." and
     * "Package Type - ...", adding a pallet line and customizing text only when present.
     * getParentSSCC must not be null, since equals is called on it.
     */
    private String GetItemInformation2(ShipmentItemContainerModel container, int statusContainerId) {
        String ret = "";
        String parentSscc="";
        if(!container.getParentSSCC().equals(""))
        {
            parentSscc ="Pallet - "+container.getParentSSCC() + "\n";
        }

        // The lane line prints "null" if the standard lane is null, because it is concatenated
        // directly.
        ret += "Lane : " + (container.getStandartLane()) + " - " + container.getAssignedLocationManual() + "\n" +
                "Barcode : " + container.getSSCC() + "\n" +
                parentSscc+
               (!TextUtils.isEmpty(container.getCustomizingText()) ? container.getCustomizingText()+ "\n":"")+
                "Package Type - " + container.getSSCCType() + "\n";
        return ret;
    }

    /**
     * ProcessArea is the new status id. The local Realm entity is updated synchronously and the
     * server call is fired asynchronously. The result is true only when the entity was found and
     * updated, and any exception yields false.
     */
    private boolean SetContainerStatusServer(int shipmentItemContainerId, int ProcessArea, int oldStatus, String newLocation, String parentSSCC) {
        SharedPreferences mPrefsAuthData = getOAuthSharedPreferences(this);
        RestClient restClient;
        if (!mPrefsAuthData.getString("Proxy", "").equals(""))
        {

            // The anonymous HashMap subclass preloads the proxy address; the user and password are
            // added only when stored as non-empty.
            HashMap<String, String> proxyCreds = new HashMap<String, String>() {{
                put("Proxy", mPrefsAuthData.getString("Proxy", ""));
            }};

            if (!mPrefsAuthData.getString("ProxyUser", "").equals(""))
                proxyCreds.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));

            if (!mPrefsAuthData.getString("ProxyPwd", "").equals(""))
                proxyCreds.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));



                restClient = new RestClient(proxyCreds,
                        mPrefsAuthData.getString("UserID", ""),
                        mPrefsAuthData.getString("Password", ""),
                        mPrefsAuthData.getString("SubscriptionId", ""), null,
                        mPrefsAuthData.getString("ApiUrl", ""),
                        mPrefsAuthData.getInt("ApiVersion", 0),
                        getApplicationContext());


        }
        else {
            restClient = new RestClient(
                    null, mPrefsAuthData.getString("UserID", ""),
                    mPrefsAuthData.getString("Password", ""),
                    mPrefsAuthData.getString("SubscriptionId", ""), null,
                    mPrefsAuthData.getString("ApiUrl", ""),
                    mPrefsAuthData.getInt("ApiVersion", 0),
                    getApplicationContext()
            )
            ;

        }
        boolean ret = false;
        try {

            // The timestamp is taken before the local write and sent as the status time.
            Date dt = getUTCdatetimeAsDate();
            int m3Hub = 0;
            boolean finalRet = false;

            try (Realm realm = Realm.getDefaultInstance()) {
                // Looks the container up by id; if none is stored, nothing is written, no request
                // is sent and the method returns false.
                ShipmentItemContainerModelEntity containerEntity = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ShipmentItemContainerId", shipmentItemContainerId).findFirst();
                if (containerEntity != null) {

                    ShipmentItemContainerModelEntity finalContainerEntity = containerEntity;
                    // Status, location and user are written inside a synchronous transaction; the
                    // try-with-resources closes the Realm afterwards.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            finalContainerEntity.setContainerStatusId(ProcessArea);
                            finalContainerEntity.setLocation(newLocation);
                            finalContainerEntity.setUsr(mPrefsAuthData.getString("UserID", ""));
                            realm.copyToRealmOrUpdate(finalContainerEntity);
                        }
                    });
                    // The hub sent to the server comes from the stored entity, not from the model
                    // that the caller passed in.
                    m3Hub = containerEntity.getM3Hub();
                    finalRet = true;


                }
            }
            if(finalRet)
            {
                ShipmentItemContainerStatusModel NewStatus = new ShipmentItemContainerStatusModel();
                NewStatus.setShipmentItemContainerId(shipmentItemContainerId);
                NewStatus.setOldstatus(oldStatus);
                NewStatus.setNewStatus(ProcessArea);
                NewStatus.setStatusOn(dt);
                NewStatus.setM3Hub(m3Hub);
                NewStatus.setNewLocation(newLocation);
                NewStatus.setUpdateBy(mPrefsAuthData.getString("UserID", ""));
                // The response callback is empty, so the server outcome never changes the returned
                // value or the local data.
                restClient.getInterfaceConnector().updateNewStatus(NewStatus, restClient, this, new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int statusCode, Object responseBody) {
                    }
                });
            }
            // The returned value shows only that the local update happened and the request was
            // issued.
            ret = finalRet;

        } catch (Exception ex) {


        }

        return ret;
    }


}
