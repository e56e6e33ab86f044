/*
 * Handles a scanned shipment container on the hub: PalletProcess decides whether it counts as a
 * full pallet and then pre-sorts it, asks the operator whether to close the pallet, or switches
 * the screen to location confirmation. Closing prints a label and, on success, marks the container
 * Finished. Status changes for all containers that share a parent SSCC are written to the local
 * Realm store first, then sent to the server through a RestClient built from the stored auth
 * settings. The item array keeps the last container handled, and later scans and dialog callbacks
 * read it, so results depend on the order of scans.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.Services.PrintService;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activityHelpers.ConfirmLocation;

public class ScanSSCCActivity extends BaseActivity {

    /**
     * PalletProcess toggles these two layouts: the scan content is hidden and the confirm-location
     * layout shown when a scan is not a full pallet.
     */
    public ConstraintLayout hub_scan_sscc_new_content, hub_scan_confirm_location;
    /**
     * True after a step hands off to another view (location confirmation or the custom package
     * screen), false after each step that stays on this screen.
     */
    boolean movingToNewScreen = false;
    /**
     * Only ever cleared here, by UpdatePalletStatus for parcel reconstructions.
     */
    private boolean isReconParcelStarted = false;
    private ConfirmLocation confirmLocation;
    /**
     * A one-element array so the anonymous dialog listeners can replace the remembered container
     * while the field itself stays final; it holds null until the first container is kept.
     */
    private final ShipmentItemContainerModel[] item = new ShipmentItemContainerModel[]{null};

    /**
     * Sets every locally stored container whose ParentSSCC matches lu's, ignoring case, to
     * ContainerStatusId and the current user, then uploads lu once, and only if at least one local
     * row matched; lu itself is sent as passed, without its status being changed here.
     */
    private void FullPalletUpdate(ShipmentItemContainerModel lu, int ContainerStatusId) {
        final SharedPreferences mPrefsAuthData = getOAuthSharedPreferences(this);
        RestClient restClient;

        // Proxy settings are used only when a proxy is stored; user and password are added
        // separately, each only when non-empty, so a proxy without credentials gives a one-entry
        // map.
        if (!mPrefsAuthData.getString("Proxy", "").equals("")) {
            HashMap<String, String> authProxySettings = new HashMap<String, String>() {{
                put("Proxy", mPrefsAuthData.getString("Proxy", ""));
            }};

            if (!mPrefsAuthData.getString("ProxyUser", "").equals(""))
                authProxySettings.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));

            if (!mPrefsAuthData.getString("ProxyPwd", "").equals(""))
                authProxySettings.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));

            restClient = new RestClient(authProxySettings
                    , mPrefsAuthData.getString("UserID", "")
                    , mPrefsAuthData.getString("Password", "")
                    , mPrefsAuthData.getString("SubscriptionId", "")
                    , null
                    , mPrefsAuthData.getString("ApiUrl", "")
                    , mPrefsAuthData.getInt("ApiVersion", 0)
                    , getApplicationContext());

        } else
            restClient = new RestClient(null
                    , mPrefsAuthData.getString("UserID", "")
                    , mPrefsAuthData.getString("Password", "")
                    , mPrefsAuthData.getString("SubscriptionId", "")
                    , null
                    , mPrefsAuthData.getString("ApiUrl", "")
                    , mPrefsAuthData.getInt("ApiVersion", 0)
                    , getApplicationContext());

        try {
            boolean fullTransaction = false;

            // The Realm instance is closed when this block ends, so the query results are read and
            // changed only inside it and only the flag is carried out to the REST call.
            try (Realm realm = Realm.getDefaultInstance()) {
                final RealmResults<ShipmentItemContainerModelEntity> results = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", lu.getParentSSCC(), Case.INSENSITIVE).findAll();

                if (results != null && results.size() > 0) {
                    fullTransaction = true;

                    // The loop runs inside executeTransaction because managed Realm objects can
                    // only be changed within a write transaction.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            for (ShipmentItemContainerModelEntity shipment : results) {
                                shipment.setContainerStatusId(ContainerStatusId);
                                shipment.setUsr(mPrefsAuthData.getString("UserID", ""));
                                realm.copyToRealmOrUpdate(shipment);
                            }
                        }
                    });
                }
            }

            // The response callback is empty, so the local status stays set whatever the server
            // answers.
            if (fullTransaction)
                restClient.getInterfaceConnector().updateNewFullPallet(lu, restClient, this, new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int responseCode, Object object) {

                    }
                });

        } catch (Exception e) {
        }
    }

    /**
     * Works like FullPalletUpdate but returns early when lu has no parent SSCC, and before
     * uploading it also sets lu's own status and user and trims its parent SSCC, so the server
     * gets the same values as the local rows.
     */
    private void UpdatePalletStatus(ShipmentItemContainerModel lu, int ContainerStatusId) {
        final SharedPreferences mPrefsAuthData = getOAuthSharedPreferences(this);
        RestClient restClient;

        if (!mPrefsAuthData.getString("Proxy", "").equals("")) {
            HashMap<String, String> authProxySettings = new HashMap<String, String>() {{
                put("Proxy", mPrefsAuthData.getString("Proxy", ""));
            }};

            if (!mPrefsAuthData.getString("ProxyUser", "").equals(""))
                authProxySettings.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));

            if (!mPrefsAuthData.getString("ProxyPwd", "").equals(""))
                authProxySettings.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));

            restClient = new RestClient(authProxySettings
                    , mPrefsAuthData.getString("UserID", "")
                    , mPrefsAuthData.getString("Password", "")
                    , mPrefsAuthData.getString("SubscriptionId", "")
                    , null
                    , mPrefsAuthData.getString("ApiUrl", "")
                    , mPrefsAuthData.getInt("ApiVersion", 0)
                    , getApplicationContext());

        } else
            restClient = new RestClient(null
                    , mPrefsAuthData.getString("UserID", "")
                    , mPrefsAuthData.getString("Password", "")
                    , mPrefsAuthData.getString("SubscriptionId", "")
                    , null
                    , mPrefsAuthData.getString("ApiUrl", "")
                    , mPrefsAuthData.getInt("ApiVersion", 0)
                    , getApplicationContext());

        try {
            boolean fullTransaction = false;

            // With an empty parent SSCC, nothing is queried, written or sent.
            if (TextUtils.isEmpty(lu.getParentSSCC()))
                return;

            try (Realm realm = Realm.getDefaultInstance()) {
                final RealmResults<ShipmentItemContainerModelEntity> results = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ParentSSCC", lu.getParentSSCC(), Case.INSENSITIVE).findAll();


                if (results != null && results.size() > 0) {
                    fullTransaction = true;

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            for (ShipmentItemContainerModelEntity shipment : results) {
                                shipment.setContainerStatusId(ContainerStatusId);
                                shipment.setUsr(mPrefsAuthData.getString("UserID", ""));
                                realm.copyToRealmOrUpdate(shipment);
                            }
                        }
                    });
                }
            }

            if (fullTransaction) {

                // Once the pallet is updated, a parcel reconstruction is no longer marked as
                // started.
                if (lu.getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id())
                    isReconParcelStarted  = false;

                lu.setContainerStatusId(ContainerStatusId);
                lu.setUsr(mPrefsAuthData.getString("UserID", ""));
                lu.setParentSSCC(lu.getParentSSCC().trim());

                restClient.getInterfaceConnector().updateNewFullPallet(lu, restClient, this, new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int responseCode, Object object) {

                    }
                });

            }

        } catch (Exception e) {
        }
    }


    /**
     * Returns false only when the container is on hold (hold equals 1) and the HoldSplitShipments
     * setting is on; for example hold 1 with the setting off gives true, and hold 0 gives true
     * whatever the setting.
     */
    public boolean AllowToCloseIncompleteShipments(ShipmentItemContainerModel lu, boolean holdSplitShipments) {
        return lu.getHold() != 1 || !holdSplitShipments;
    }

    /**
     * Routes one scanned container. Non-full pallets go to location confirmation. Held split
     * shipments are only pre-sorted. Finished ones are just remembered. With the Finish button
     * active, an earlier unfinished scan leads to closing the pallet, with or without a confirm
     * dialog. Any other case gets the plain NotProcessed to PreSorted step.
     */
    private void PalletProcess(final ShipmentItemContainerModel lu, String sscc) {
        final SharedPreferences mPrefsAuthData = getOAuthSharedPreferences(this);
        final SharedPreferences mPrefs = getHubConfigurationsSharedPreferences(this);

        if (ScanService.isFullPallet(mPrefs, lu, lu.getSSCC())) {

            // A held split shipment cannot be closed; it can only move from NotProcessed to
            // PreSorted, and in any other status a toast is shown without remembering it in item.
            if (!AllowToCloseIncompleteShipments(lu, mPrefs.getBoolean("HoldSplitShipments", false))) {

                if (lu.getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("NotProcessed").id()) {
                    lu.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());

                    // Set the parent pallet items to PreSorted status
                    if (TextUtils.isEmpty(lu.getParentSSCC()))
                        SetContainerStatusServer(lu.getShipmentItemContainerId(), lu.getContainerStatusId(), lu.getContainerStatusId() - 1, lu.getAssignedLocationManual(), lu.getParentSSCC());
                    else
                        FullPalletUpdate(lu, lu.getContainerStatusId());

                    movingToNewScreen = false;
                    item[0] = lu;
                    return;
                }

                showToast(getString(R.string.split_shipment));
                movingToNewScreen = false;
                return;
            }

            // An already Finished container is remembered but not changed again.
            if (lu.getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Finished").id()) {
                movingToNewScreen = false;
                item[0] = lu;
                return;
            }

            // Closing applies only when the Finish button setting is on and the scan mode is not
            // locked to presort.
            if (mPrefs.getBoolean("FinishButton", false) && HubApplication.PresortScanLocked != Enums.ScanMode.presort.id()) {

                // item[0] here is the container kept from the previous step, not lu, so closing is
                // offered only after an earlier scan that is not yet Finished.
                if (item[0] != null && item[0].getContainerStatusId() != Enums.ContainerStatusEnum.valueOf("Finished").id()) { // only when an item was scanned and it is not finished yet
                    if (mPrefs.getBoolean("AlertClosePalletMSG", false)) {//Alert.

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle(getString(R.string.title_alert));
                        // The question names the parent SSCC when there is one, otherwise the
                        // container's own SSCC.
                        alertDialog.setMessage(getString(R.string.close_pallet) + " " + (TextUtils.isEmpty(lu.getParentSSCC()) ? lu.getSSCC() : lu.getParentSSCC()) + "?");

                        // The dialog is shown without waiting, and the method returns right after
                        // show(), so closing or pre-sorting happens later in these listeners.
                        alertDialog.setPositiveButton(getString(R.string.main_activity_exit_app_yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        closeFullPallet(lu, mPrefs, mPrefsAuthData);
                                        dialog.dismiss();
                                    }
                                });

                        alertDialog.setNegativeButton(getString(R.string.main_activity_exit_app_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Declining to close does the same NotProcessed to
                                        // PreSorted step as the fall-through path below, then
                                        // remembers lu.
                                        if (lu.getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("NotProcessed").id()) {

                                            lu.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());
                                            lu.setDt(new Date());
                                            lu.setUsr(mPrefsAuthData.getString("UserID", ""));

                                            // The BX check reads the type of the remembered item,
                                            // not of lu; only a BX item together with a
                                            // parent-less lu gets the single-container server
                                            // update.
                                            if (item[0].getSSCCType().equals("BX") && TextUtils.isEmpty(lu.getParentSSCC()))
                                                SetContainerStatusServer(lu.getShipmentItemContainerId(), lu.getContainerStatusId(), lu.getContainerStatusId() - 1, lu.getStandartLane(), lu.getParentSSCC());
                                            else
                                                FullPalletUpdate(lu, lu.getContainerStatusId());
                                        }

                                        movingToNewScreen = false;
                                        item[0] = lu;

                                    }
                                });

                        AlertDialog alert = alertDialog.create();
                        GenericHelpers.personalizeDialogs(this, alert);
                        alert.show();

                    } else {
                        // Without the alert setting the pallet is closed at once.
                        closeFullPallet(lu, mPrefs, mPrefsAuthData);
                        return;
                    }

                    return;
                }
            }

            // Reached when closing does not apply, for example when no earlier item is kept or it
            // is already Finished.
            if (lu.getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("NotProcessed").id()) {
                lu.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());
                lu.setDt(new Date());
                lu.setUsr(mPrefsAuthData.getString("UserID", ""));

                if (item[0].getSSCCType().equals("BX") && TextUtils.isEmpty(lu.getParentSSCC()))
                    SetContainerStatusServer(lu.getShipmentItemContainerId(), lu.getContainerStatusId(), lu.getContainerStatusId() - 1, lu.getStandartLane(), lu.getParentSSCC());
                else
                    FullPalletUpdate(lu, lu.getContainerStatusId());
            }

            movingToNewScreen = false;
            item[0] = lu;

        } else {
            // Not a full pallet: the location confirmation view takes over this screen and gets
            // the container's id and current status.
            hub_scan_sscc_new_content.setVisibility(View.GONE);
            hub_scan_confirm_location.setVisibility(View.VISIBLE);

            confirmLocation = new ConfirmLocation(this, this);
            confirmLocation.showConfirmLocationNew("scanSSCCNew", lu.getContainerStatusId(), lu.getShipmentItemContainerId());

            movingToNewScreen = true;
        }
    }

    /**
     * Closes the pallet lu belongs to. It gathers the ids of all containers on the same parent
     * SSCC, then either opens the custom package screen with those ids or prints the label. A
     * successful print marks lu Finished and updates the server; a failed print leaves lu
     * unchanged.
     */
    private void closeFullPallet(ShipmentItemContainerModel lu, SharedPreferences mPrefs, SharedPreferences mPrefsAuthData) {
        boolean useCustomLuType = mPrefs.getBoolean("UseCustomLUType", false);
        String reconstructionTypesToUseCustomLUType = mPrefs.getString("ReconstructionTypesToUseCustomLUType", "");

        ArrayList<ShipmentItemContainerModel> luList = new ArrayList<>();
        Set<String> lusIds = new HashSet<>();
        String luFullPallet = "";

        if (lu.getParentSSCC() != null && !TextUtils.isEmpty(lu.getParentSSCC())) {
            try (Realm realm = Realm.getDefaultInstance()) {

                RealmResults<ShipmentItemContainerModelEntity> results = null;

                // A parent SSCC longer than 17 characters also matches rows that store only its
                // characters at indexes 1 to 17; for example an 18-character value
                // "012345678901234567" also matches "12345678901234567".
                if (lu.getParentSSCC().length() > 17) {
                     results = realm.where(ShipmentItemContainerModelEntity.class)
                            .equalTo("ParentSSCC", lu.getParentSSCC(), Case.INSENSITIVE)
                            .or().equalTo("ParentSSCC", lu.getParentSSCC().substring(1, 18), Case.INSENSITIVE)
                            .findAll();
                } else {
                    results = realm.where(ShipmentItemContainerModelEntity.class)
                            .equalTo("ParentSSCC", lu.getParentSSCC(), Case.INSENSITIVE)
                            .findAll();
                }


                if (results != null && results.size() > 0) {

                    for (ShipmentItemContainerModelEntity res : results) {
                        ShipmentItemContainerModel slu = new ShipmentItemContainerModel(res);
                        luList.add(slu);
                        // Ids go into a HashSet, so duplicates drop out and the joined order is
                        // not fixed; with ids 7 and 9 luFullPallet becomes "7,9" or "9,7", and it
                        // stays empty when there is no parent SSCC or no row matched.
                        lusIds.add(String.valueOf(slu.getShipmentItemContainerId()));
                    }
                }
            }

            if (lusIds != null && !lusIds.isEmpty())
                luFullPallet = TextUtils.join(",", lusIds);
        }

        // The reconstruction type is checked by text containment in the configured string, and a
        // match hands the pallet to the custom package screen instead of printing here.
        if (useCustomLuType && reconstructionTypesToUseCustomLUType.contains(String.valueOf(lu.getReconType()))) {
            ShowCustomPackage(lu, "ScanSSCCNew", luFullPallet);

            movingToNewScreen = true;
            return;
        }

        // Print the pallet label
        boolean response = PrintService.Print2(this, lu, false);


        // Status, date and user change only after Print2 reports success.
        if (response) {

            lu.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("Finished").id());
            lu.setDt(new Date());
            lu.setUsr(mPrefsAuthData.getString("UserID", ""));

            // As in PalletProcess, the BX test reads the remembered item; a non-BX item and a
            // parent-less lu finish the single container and refresh the screen info.
            if (!item[0].getSSCCType().equals("BX") && TextUtils.isEmpty(lu.getParentSSCC())) {

                ScanService.FinishSingleCartoon(this, lu, Enums.ContainerStatusEnum.valueOf("Finished").id());
                movingToNewScreen = false;

                item[0] = lu;

                ScreenInfo(item[0], false);

            } else {
                // The status passed is that of the remembered item, which is Finished only when
                // item[0] is lu itself; item[0] is set to lu only after this call.
                FullPalletUpdate(lu, item[0].getContainerStatusId());
                movingToNewScreen = false;
                item[0] = lu;
            }

        } else
            movingToNewScreen = false;
    }

}
