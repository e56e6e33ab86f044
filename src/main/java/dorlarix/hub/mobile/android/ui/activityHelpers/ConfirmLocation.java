package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Case;
import io.realm.Realm;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.AddMultipleCartonsToPalletModel;
import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.ScanSSCCActivity;

/**
 * Not an Activity itself: it controls views that live inside the owning ScanSSCCActivity's
 * hub_scan_confirm_location container and relies on that activity for preferences, toasts,
 * dialogs, loading indicators and switching between panels.
 */
public class ConfirmLocation {

    private Context mContext;
    public LinearLayout alert_fields;
    public TextView label1, label1x, txtLocation,lblRoutingInfoConfirm,
            lblHandlingInstructions, txtStandardLane, lblSSCC, lblShipmentAPI, txtAlert;
    /**
     * Backed by the containers adapter over containersList, so the visible SSCC list changes only
     * when containersList is edited and notifyDataSetChanged is called.
     */
    public ListView txtInfo;
    public EditText txtScanCarton;
    public Button btCreateNewPallet, btBack, btDamage, btTaskInfo;
    public ArrayList<String> containersList;
    public ArrayAdapter containers;
    public TaskInfoActivity taskInfoActivity;

    /**
     * The carton the panel was opened for; every scanned carton is checked against its task, task
     * group and reconstruction type, and its lane and routing are shown. ScanIt declares a local
     * variable with the same name, so there the field is reached as this.item.
     */
    private ShipmentItemContainerModel item;
    private ScanSSCCActivity mActivity;
    private String PalletID;

    //A list of cartons in order
    public ArrayList<ShipmentItemContainerModel> listOfCartons;

    /**
     * mPrefs holds the hub configuration switches and mPrefsAuthData the login, proxy and hub
     * values; both come from the owning activity in the constructor.
     */
    SharedPreferences mPrefs = null, mPrefsAuthData = null; // Shared Preferences within the app
    RestClient restClient = null;

    // To store values in configuration
    boolean ShowWeightOnScanBool, BuildPalletAddItemShowShipmentAPIBool, RefreshListSsccInPalletBool,
            ShowHandlingInstructionPopUpBool, TaskCompleteWarningBool, ScanOnlySSCCTypeBool,
            AllowMixingProductsBool, DisableMultipleBoxBool;

    /**
     * The order of the first three calls matters: configureActivities attaches listeners to views
     * that populateLayout looks up, and focusing needs txtScanCarton to be bound already.
     */
    public ConfirmLocation(Context mContext, ScanSSCCActivity mActivity) {
        super();
        this.mContext = mContext;
        this.mActivity = mActivity;

        populateLayout();
        configureActivities();
        SetFocusToScanCarton();

        mPrefsAuthData = mActivity.getOAuthSharedPreferences(mContext);

        //Rest Services
        if (!mPrefsAuthData.getString("Proxy", "").equals("")) {
            // Double-brace initialization creates an anonymous HashMap subclass whose initializer
            // block puts the proxy entry at construction time.
            HashMap<String,String> AzureCredentials = new HashMap<String, String>() {{
                put("Proxy", mPrefsAuthData.getString("Proxy", ""));
            }};

            // Proxy user and password are added only when non-empty, so the map holds one, two or
            // three entries.
            if (!mPrefsAuthData.getString("ProxyUser", "").equals(""))
                AzureCredentials.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));

            if (!mPrefsAuthData.getString("ProxyPwd", "").equals(""))
                AzureCredentials.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));

            restClient = new RestClient(AzureCredentials,
                    mPrefsAuthData.getString("UserID", ""),
                    mPrefsAuthData.getString("Password", ""),
                    mPrefsAuthData.getString("SubscriptionId", ""),null,
                    mPrefsAuthData.getString("ApiUrl", ""),
                    mPrefsAuthData.getInt("ApiVersion", 0),mContext);
        } else {
            restClient =new RestClient(null,
                    mPrefsAuthData.getString("UserID", ""),
                    mPrefsAuthData.getString("Password", ""),
                    mPrefsAuthData.getString("SubscriptionId", ""),null,
                    mPrefsAuthData.getString("ApiUrl", ""),
                    mPrefsAuthData.getInt("ApiVersion", 0),mContext);
        }

        // Load Shared Preferences
        mPrefs = mActivity.getHubConfigurationsSharedPreferences(mContext);
        // A third preference set, read only here for the camera switch, separate from the hub
        // configuration in mPrefs.
        SharedPreferences mPrefsConfig = mActivity.getConfigurationsSharedPreferences(mContext);

        // Configurations on app
        ShowWeightOnScanBool = mPrefs.getBoolean("ShowWeightOnScan", false);
        BuildPalletAddItemShowShipmentAPIBool = mPrefs.getBoolean("BuildPalletAddItemShowShipAPI", false);
        RefreshListSsccInPalletBool = mPrefs.getBoolean("RefreshListSsccInPallet", false);
        ShowHandlingInstructionPopUpBool = mPrefs.getBoolean("ShowHandlingInstructionPopUp", false);
        TaskCompleteWarningBool = mPrefs.getBoolean("TaskCompleteWarning", false);
        ScanOnlySSCCTypeBool = mPrefs.getBoolean("ScanOnlySSCCType", false);
        AllowMixingProductsBool = mPrefs.getBoolean("AllowMixingProducts", false);
        DisableMultipleBoxBool = mPrefs.getBoolean("DisableMultipleBox", false);

        // Fill history
        HubApplication.activitiesHistory.clear();
        HubApplication.activitiesHistory.add(mActivity.getString(R.string.screen_confirm_location));

        mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.scan_sscc)));

        // Activate camera if needed
        if(mPrefsConfig.getBoolean("cameraActive",false)){
            mActivity.activateCamera();
        }
    }

    /**
     * Every view is looked up inside the confirm-location container, so that container must
     * already be inflated in the activity. Each call creates a new list and adapter, replacing the
     * ones any earlier call set up.
     */
    public void populateLayout() {
        label1x = mActivity.hub_scan_confirm_location.findViewById(R.id.label1x); //Pallet Id
        label1 = mActivity.hub_scan_confirm_location.findViewById(R.id.label1); //Number of SSCC

        txtInfo = mActivity.hub_scan_confirm_location.findViewById(R.id.txtInfo); //List of SSCCS
        containersList = new ArrayList<String>();
        // The adapter keeps a reference to containersList itself, which is why later code edits
        // that list and calls notifyDataSetChanged rather than building a new adapter.
        containers = new ArrayAdapter<String>(mContext, R.layout.simple_dropdown_item_3lines, containersList);
        txtInfo.setAdapter(containers);

        txtLocation = mActivity.hub_scan_confirm_location.findViewById(R.id.txtLocation); //Assinged Lane
        txtScanCarton = mActivity.hub_scan_confirm_location.findViewById(R.id.txtScanCarton); //Scan Carton
        // Starts with an empty scan field so the first Enter only sees what is scanned on this
        // panel.
        txtScanCarton.setText("");

        /*
         * Buttons for location activity
         * btCreateNewPallet - CreateNewPallet
         * btBack - Back
         * btDamage - Damage
         * btTaskInfo - TaskInfo
         * */

        btCreateNewPallet = mActivity.hub_scan_confirm_location.findViewById(R.id.btCreateNewPallet);
        btBack = mActivity.hub_scan_confirm_location.findViewById(R.id.btBack);
        btDamage = mActivity.hub_scan_confirm_location.findViewById(R.id.btDamage);
        btTaskInfo = mActivity.hub_scan_confirm_location.findViewById(R.id.btTaskInfo);

        lblHandlingInstructions = mActivity.hub_scan_confirm_location.findViewById(R.id.lblHandlingInstructions);
        lblHandlingInstructions.setMovementMethod(new ScrollingMovementMethod());

        // lane - use this
        txtStandardLane = mActivity.hub_scan_confirm_location.findViewById(R.id.lblLane);

        lblRoutingInfoConfirm = mActivity.hub_scan_confirm_location.findViewById(R.id.lblRoutingInfoConfirm);

        lblSSCC = mActivity.hub_scan_confirm_location.findViewById(R.id.lblSSCC);
        lblShipmentAPI = mActivity.hub_scan_confirm_location.findViewById(R.id.lblShipmentAPI);
        txtAlert = mActivity.hub_scan_confirm_location.findViewById(R.id.txtAlert);
        alert_fields = mActivity.hub_scan_confirm_location.findViewById(R.id.alert_fields);
        // Hidden until the weight or shipment switch makes it visible in showConfirmLocationNew,
        // joinScan or UpdateListOfCartons.
        alert_fields.setVisibility(View.GONE);

        // Three buttons get the blue tint; btDamage is not passed, so it keeps its layout
        // background.
        SetBackColor("btCreateNewPallet", mContext.getResources().getColor(R.color.background_blue),0);
        SetBackColor("btBack", mContext.getResources().getColor(R.color.background_blue),0);
        SetBackColor("btTaskInfo", mContext.getResources().getColor(R.color.background_blue),0);

    }

    /**
     * Sets background color of a button
     */
    private void SetBackColor(String id, int color, int textcolor)
    {
        // Matches the button by name; a name not listed leaves every button unchanged. MULTIPLY
        // blends the color into the existing background drawable instead of replacing it.
        switch (id)
        { case "btCreateNewPallet":
            btCreateNewPallet.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            break;
            case "btBack":
                btBack.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                break;
            case "btTaskInfo":
                btTaskInfo.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                break;
        }
    }

    /*
    * Puts the cursor back on the scan field when the screen is visible
    * */
    public void SetFocusToScanCarton(){
        // When the panel is hidden focus is left where it is, so a call made before the panel is
        // shown has no effect.
        if (mActivity.hub_scan_confirm_location.getVisibility() == View.VISIBLE) {
            txtScanCarton.requestFocus();
        }
    }

    /**
     * Method to load first SSCC on pallet.
     * @param callerScreen - not used
     * @param containerStatusId - not used
     * @param shipmentItemContainerId - ID of the record where SSCC is in the database
     */
    public void showConfirmLocationNew(String callerScreen, int containerStatusId, int shipmentItemContainerId) {
        // Any exception in the body, including a null item or a short reconstruction message, is
        // only logged, leaving the panel partly filled up to the failing step.
        try {
            // Getting details for first SSCC
            try (Realm realm = Realm.getDefaultInstance()) {
                // Records with the Missing status are skipped, and findFirst gives null when no
                // record matches the id.
                ShipmentItemContainerModelEntity itemRealm = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("ShipmentItemContainerId", shipmentItemContainerId)
                        .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                        .findFirst();

                // When nothing is found item keeps its previous value, which is null on the first
                // call, and the later getters then throw into the catch below.
                if (itemRealm != null) {
                    item = new ShipmentItemContainerModel(itemRealm);
                }
            }

            // The list restarts with just the opening carton, so the count shown below is CP:1.
            listOfCartons = new ArrayList<>();
            listOfCartons.add(item);

            // Configuration to show weight
            if(ShowWeightOnScanBool) {
                // With one carton the total is its own gross weight, for example 12.5 shown as
                // "12.500 Kg"; String.format uses the default locale, so the decimal separator can
                // be a comma.
                double total = 0;
                for (ShipmentItemContainerModel box : listOfCartons) {
                    total += box.getSSCCGrossWeight();
                }
                alert_fields.setVisibility(View.VISIBLE);
                txtAlert.setText(String.format("%.3f",total) + " Kg");
                txtAlert.setVisibility(View.VISIBLE);
                lblShipmentAPI.setVisibility(View.VISIBLE);
            }

            // Configuration to show shipment ( m3 sscc and shipment )
            if(BuildPalletAddItemShowShipmentAPIBool) {
                alert_fields.setVisibility(View.VISIBLE);
                lblShipmentAPI.setVisibility(View.VISIBLE);
                // When both switches are on, txtAlert carries the weight and lblShipmentAPI
                // carries the shipment id.
                lblShipmentAPI.setText(item.getAdShipmentId());
            }

            //Handling instructions set on Activity fields
            lblHandlingInstructions.setText("Handling Instructions: " +item.getCustomizingText());

            // The message is split on single spaces and tokens 0, 2 and 4 are used, so it needs at
            // least five tokens; for example "10 x 20 y 30" gives "TF:10 T:20 PP:30".
            String scanCarton = ScanService.GetScannedReconstructionMessage(item, Enums.ContainerStatusEnum.Reconstructed.id());

            lblSSCC.setText("CP:" + listOfCartons.size() + " TF:" +scanCarton.split(" ")[0] + " T:" +
                    scanCarton.split(" ")[2] + " PP:" +scanCarton.split(" ")[4]);

            // Handling list of SSCC refresh
            if(RefreshListSsccInPalletBool) {
                containersList.add(item.getSSCC()); //updating existing list
            }
            else {
                containersList.add(mContext.getString(R.string.f7_to_refresh));
            }
            containers.notifyDataSetChanged();

            //sets location that is assigned
            if (!txtStandardLane.getText().equals(item.getStandartLane() + "." + item.getAssignedLocationManual())) {
                txtStandardLane.setText(item.getStandartLane() + "." + item.getAssignedLocationManual());
            }

            //Handles routing information and will show or hide field if needed
            boolean showRoutingInfo = mPrefs.getBoolean("ShowRoutingInfo",false);

            if (!TextUtils.isEmpty(item.getRoutingLocation()) && showRoutingInfo) {
                lblRoutingInfoConfirm.setVisibility(View.VISIBLE);
                lblRoutingInfoConfirm.setText(item.getRoutingLocation());
            } else {
                lblRoutingInfoConfirm.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // fillInStackTrace returns the exception itself, so this logs its toString (class and
            // message), not the full trace.
            Log.v("ErrorConfirmLocationNew",String.valueOf(e.fillInStackTrace()));
        }

    }

    /*
    * Sets the activities of the buttons
    * btBack - goes back to actual activity
    * btCreateNewPallet - moves to create a new pallet
    * btDamage - shows the damage screen
    * btTaskInfo - shows the task information
    *
    * */
    private void configureActivities() {

        // Back has three outcomes: if the scan panel is showing the activity finishes; if this
        // panel is showing with at least one carton the user is asked; otherwise nothing happens
        // beyond clearing the history.
        View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clear activity history
                HubApplication.activitiesHistory.clear();

                if (mActivity.hub_scan_sscc_new_content.getVisibility() == View.VISIBLE) {
                    mActivity.finish();
                } else if (mActivity.hub_scan_confirm_location.getVisibility() == View.VISIBLE && listOfCartons.size() > 0) {

                    // Create dialog to confirm exit
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);

                    // configure the alert dialog
                    builder.setTitle(mContext.getString(R.string.title_alert));
                    builder.setMessage(mContext.getString(R.string.pallet_not_started));
                    // Yes returns to the scan panel with only the first carton, so the joined
                    // cartons are dropped from this panel without any database or server change.
                    builder.setPositiveButton(mContext.getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            /*
                             * Goes back with the first element of the list
                             * */
                            goBackToScan(listOfCartons.get(0));
                        }
                    });

                    // No leaves the panel and the carton list as they are.
                    builder.setNegativeButton(mContext.getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    android.app.AlertDialog alert = builder.create();
                    // The dialog is styled before it is shown.
                    GenericHelpers.personalizeDialogs(mContext, alert);
                    alert.show();
                }

            }
        };

        btBack.setOnClickListener(backClickListener);

        // Create New Pallet first finds the record whose handling instructions decide between the
        // instruction popup and adding to a pallet straight away.
        btCreateNewPallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Log
                GenericHelpers.writeToLog(mContext, "Confirm Location - Pressed Create New Pallet:",null);

                // Clear activity history
                HubApplication.activitiesHistory.clear();

                ////////////////////////
                // Parent Logic
                ////////////////////////
                String searchString = "";
                // The opening carton's parent SSCC is searched when it has one; otherwise its own
                // SSCC is.
                if (TextUtils.isEmpty(item.getParentSSCC()))
                    searchString = item.getSSCC();
                else
                    searchString = item.getParentSSCC();

                boolean viaParentSSCC = !TextUtils.isEmpty(item.getParentSSCC());

                // Starts as an empty model so the customizing-text check below can run even when
                // no record is found.
                ShipmentItemContainerModel searchParent = new ShipmentItemContainerModel();

                try (Realm realm = Realm.getDefaultInstance()) {
                    if (!viaParentSSCC) {
                        ShipmentItemContainerModelEntity searchParentRealm = null;

                        // SSCC comes with check digit
                        if (searchString.length() > 17) {
                            // Besides the full text, substring(1, 18) keeps characters 1 to 17:
                            // for an 18-character input "012345678901234567" it tries
                            // "12345678901234567". Both comparisons ignore case.
                            searchParentRealm = realm.where(ShipmentItemContainerModelEntity.class)
                                    .equalTo("SSCC", searchString, Case.INSENSITIVE).or()
                                    .equalTo("SSCC", searchString.substring(1, 18), Case.INSENSITIVE)
                                    .findFirst();
                        }
                        // SSCC comes without check digit
                        else {
                            searchParentRealm = realm.where(ShipmentItemContainerModelEntity.class)
                                    .equalTo("SSCC", searchString, Case.INSENSITIVE)
                                    .findFirst();
                        }
                        if (searchParentRealm != null) {
                            searchParent = new ShipmentItemContainerModel(searchParentRealm);
                        }
                    } else {
                        ShipmentItemContainerModelEntity searchParentRealm = null;

                        // SSCC comes with check digit
                        if (searchString.length() > 17) {
                            // Parent SSCCs are matched against OriginalParentContainerSSCC, and
                            // unlike the SSCC branch these comparisons are case-sensitive.
                            searchParentRealm = realm.where(ShipmentItemContainerModelEntity.class)
                                    .equalTo("OriginalParentContainerSSCC", searchString).or()
                                    .equalTo("OriginalParentContainerSSCC", searchString.substring(1, 18))
                                    .findFirst();
                        }
                        // SSCC comes without check digit
                        else {
                            searchParentRealm = realm.where(ShipmentItemContainerModelEntity.class)
                                    .equalTo("OriginalParentContainerSSCC", searchString)
                                    .findFirst();
                        }
                        if (searchParentRealm != null) {
                            searchParent = new ShipmentItemContainerModel(searchParentRealm);
                        }
                    }
                }
                ////////////////////////

                //Show handling instructions of pallet if there are any
                if (ShowHandlingInstructionPopUpBool && !TextUtils.isEmpty(searchParent.getCustomizingText())) {
                    mActivity.activity_handling_instructions.setVisibility(View.VISIBLE);
                    mActivity.hub_scan_confirm_location.setVisibility(View.GONE);
                    new HandlingInstructions(mContext, mActivity, ConfirmLocation.this, item);
                }
                //Add pallet to item created on scan
                else {
                    // An empty parent makes ContinuePallet request a new pallet identifier and
                    // apply the default package type.
                    AddToPallet("");
                }
            }
        });

        btDamage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The panel is hidden before the damage view opens; the activity decides what is
                // shown afterwards.
                mActivity.hub_scan_confirm_location.setVisibility(View.GONE);

                // The damage panel receives the opening carton.
                mActivity.showDamageLU(item, "ConfirmLocation");
            }
        });

        btTaskInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mActivity.hub_scan_confirm_location.setVisibility(View.GONE);
                mActivity.task_info.setVisibility(View.VISIBLE);

                // The new instance is kept in the public taskInfoActivity field while the task
                // information panel is shown in place of this one.
                taskInfoActivity = new TaskInfoActivity(mContext, mActivity, ConfirmLocation.this, item);
            }
        });

        //Detects enter event on keyboard
        txtScanCarton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Verify if enter key is pressed
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Any exception from a scan is reported, and the listener keeps working.
                    try {

                        String Scannedsscc = txtScanCarton.getText().toString();
                        // Keeps only ASCII letters and digits, for example "(00)1234-5" becomes
                        // "0012345".
                        Scannedsscc = Scannedsscc.replaceAll("[^A-Za-z0-9]", ""); //Removes special caharcters from SSCC
                        ScanIt(Scannedsscc); //Scans SSCC

                    } catch (Exception ex) {
                        // On failure the field is cleared and the user hears a beep and sees a
                        // retry message, so the next scan starts clean.
                        Log.e("ConfirmLocationScan", String.valueOf(ex.fillInStackTrace()));
                        txtScanCarton.setText("");
                        HubApplication.beepManager.playBeepSoundAndVibrate();
                        mActivity.showToast(mContext.getString(R.string.please_try_again_support));
                    }
                }

                // Returning false leaves the key event unconsumed, so the EditText's own handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * Handles a scanned carton on this screen
     */
    public void ScanIt(String scanned_sscc) {
        // The raw input is logged before cleaning, so the log shows exactly what arrived.
        GenericHelpers.writeToLog(mContext, "Confirm Location - Scaned SSCC:" +scanned_sscc, null);

        // Clean scanned string
        scanned_sscc = scanned_sscc.replaceAll("[^\\x20-\\x7e]", "");

        // Check if field is empty
        if (TextUtils.isEmpty(scanned_sscc)) {
            //do nothing
            HubApplication.beepManager.playBeepSoundAndVibrate();
            txtScanCarton.setText("");
            return;
        }

        //If only option scan SSSCC is on then will only allow for SSCC input
        boolean ScanOnlySSCC = mPrefs.getBoolean("ScanOnlySSCCType",false);

        //Validates Handling Handling Unit scanned
        String scannedHandlingUnit = ScanService.validateHandlingUnitBarcode(mActivity, scanned_sscc, ScanOnlySSCC);

        //Validates SSCC
        scanned_sscc = scannedHandlingUnit;
        // A failed validation only clears the field here; any message to the user comes from
        // ScanService.
        if (!ScanService.ValidateSSCC(mActivity, scanned_sscc)) {
            txtScanCarton.setText("");
            return;
        }

        // Check if SSCC already exists on list
        if (listOfCartons.size() > 0 && alreadyExistsInListOfCartons(scanned_sscc)) {
            txtScanCarton.setText("");
            mActivity.showToast(scanned_sscc + " - " + mContext.getString(R.string.already_in_pallet));
            return;
        }

        // This local shadows the field; from here on item is the scanned carton and this.item the
        // opening carton.
        ShipmentItemContainerModel item = null;

        try (Realm realm = Realm.getDefaultInstance()) {
            ShipmentItemContainerModelEntity itemRealm = null;

            // SSCC comes with check digit
            if (scanned_sscc.length() > 17) {
                // The group keeps both SSCC alternatives together so the Missing-status exclusion
                // applies to each of them, not only to the second.
                itemRealm = realm.where(ShipmentItemContainerModelEntity.class)
                        .beginGroup()
                        .equalTo("SSCC", scanned_sscc, Case.INSENSITIVE).or()
                        .equalTo("SSCC", scanned_sscc.substring(1, 18), Case.INSENSITIVE)
                        .endGroup()
                        .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                        .findFirst();
            }
            // SSCC comes without check digit
            else {
                itemRealm = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("SSCC", scanned_sscc, Case.INSENSITIVE)
                        .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                        .findFirst();
            }

            if (itemRealm != null) {
                item = new ShipmentItemContainerModel(itemRealm);
            }

        }

        //Verifies if it is a pallet
        if (ScanService.isFullPallet(mPrefs, item, scanned_sscc) && item == null) {
            mActivity.showToast(mContext.getString(R.string.cannot_add_pallet_on_pallet));
            txtScanCarton.setText("");
            return;
        }

        //Verifies if SSCC was no found
        else if (item == null) {
            txtScanCarton.setText("");
            HubApplication.beepManager.playBeepSoundAndVibrate();
            mActivity.showToast(scanned_sscc + " " + mContext.getString(R.string.not_recognized) + "\n "
                    + mContext.getString(R.string.please_try_again_support));
            return;
        }

        //Blocks the loose cartons - pop up exist on layout which will show to user
        else if (item.getReconType() == Enums.TypeReconstructionEnum.LooseCartons.id()) {
            // Plays a 1700 ms alert on the shared tone generator, created on demand, and releases
            // it after the same delay on the main looper so the next alert builds a new one. Tone
            // failures are ignored so the blocker still appears.
            try {
                if (HubApplication.toneGenerator == null) {
                    HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                }
                HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1700);

                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (HubApplication.toneGenerator!= null) {
                            HubApplication.toneGenerator.release();
                            HubApplication.toneGenerator = null;
                        }
                    }
                }, 1700);
            }catch(Exception e){}

            // The blocker message names the scanned carton; the field is cleared so the next scan
            // starts empty.
            mActivity.hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
            DialogScreenBlocker blocker = new DialogScreenBlocker(mContext, mActivity, item.getSSCC() + " " + mContext.getString(R.string.cannot_add_lose_carton), null, false);
            txtScanCarton.setText("");

            return;
        }

        //Checks if it can be added to a pallet
        else if (!item.getSSCCType().equals("BX")) {
            mActivity.showToast(mContext.getString(R.string.barcode_its_pallet));
            HubApplication.beepManager.playBeepSoundAndVibrate();
            txtScanCarton.setText("");
            return;
        }

        // Verify if it is an already closed pallet
        if (!TextUtils.isEmpty(item.getParentSSCC()) && item.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id()) {
            // A carton on a pallet with ContainerStatusId 3 is refused.
            txtScanCarton.setText("");
            mActivity.showToast(mContext.getString(R.string.pallet_already_closed));
            HubApplication.beepManager.playBeepSoundAndVibrate();
            return;
        }
        else {
            //Verification for if different task
            if (this.item.getTask() != item.getTask()) {
                GenericHelpers.writeToLog(mContext, "Scanned item: " + scanned_sscc + "Task: " + this.item.getTask() + "Task Group: " + this.item.getTaskGroup(), null);
                // When the opening carton's task is 97, a different task is accepted if the
                // reconstruction type matches, and a product not yet on the scanned carton's
                // pallet needs AllowMixingProducts plus a user confirmation.
                if (this.item.getTask() == 97) {

                    // A different reconstruction type is blocked with the same alert and blocker
                    // used for other task mismatches; the blocker names the opening carton.
                    if (this.item.getReconType() != item.getReconType()) {
                        txtScanCarton.setText("");

                        try{
                            if (HubApplication.toneGenerator == null) {
                                HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                            }
                            HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_AUTOREDIAL_LITE, 1700);

                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (HubApplication.toneGenerator!= null) {
                                        HubApplication.toneGenerator.release();
                                        HubApplication.toneGenerator = null;
                                    }
                                }
                            }, 1700);
                        }catch(Exception e){}

                        mActivity.hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
                        DialogScreenBlocker blocker = new DialogScreenBlocker(mContext, mActivity, this.item.getSSCC() + " " +  mContext.getString(R.string.not_from_same_task), null, false);
                        return;
                    }

                    // Checks the opening carton's task group against the pallet the scanned carton
                    // sits on; when the product is already there the scan goes straight on to the
                    // join below.
                    if (!ScanService.ProductExistsOnPallet(this.item.getTaskGroup(), item.getParentSSCC())) {
                        // Mixing off: the scan is refused with a toast and no dialog.
                        if (!AllowMixingProductsBool) {
                            txtScanCarton.setText("");
                            mActivity.showToast(mContext.getString(R.string.product_is_different));
                            return;
                        }
                        //product on pallet is different than product to add -> create pop up and if confirms continues
                        AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
                        alertDialog.setTitle(mContext.getString(R.string.attention));
                        alertDialog.setMessage(mContext.getString(R.string.product_is_different_continue));
                        alertDialog.setCancelable(false);

                        // Java requires a value captured by the anonymous listener to be
                        // effectively final, and item is assigned twice above, so a final copy is
                        // taken.
                        ShipmentItemContainerModel finalItemOnPallet = item;
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Logged only after the user agrees, with time, user and both
                                // cartons as JSON, before the join runs.
                                String logs="[AddMultipleItemsToContainer]|[" + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date())
                                        + "]|[" + restClient.getUserID() + "]" + "\n"
                                        + "Join Scan (Original Item: " + new Gson().toJson(ConfirmLocation.this.item) + " ; Added Item: " + new Gson().toJson(finalItemOnPallet)
                                        + ")\n";
                                GenericHelpers.writeToLog(mContext, logs, null);
                                joinScan(finalItemOnPallet);

                            }
                        });

                        // No only clears the field; the carton is not added.
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                txtScanCarton.setText("");
                            }
                        });

                        GenericHelpers.personalizeDialogs(mContext, alertDialog);
                        alertDialog.show();
                        // Returns at once so the join below does not run before the user answers;
                        // the join happens in the yes handler.
                        return;
                    }
                } else if (!this.item.getTaskGroup().equals(item.getTaskGroup()) || this.item.getReconType() != item.getReconType()) {
                    txtScanCarton.setText("");

                    try{
                        if (HubApplication.toneGenerator == null) {
                            HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                        }
                        HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_AUTOREDIAL_LITE, 1700);

                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (HubApplication.toneGenerator!= null) {
                                    HubApplication.toneGenerator.release();
                                    HubApplication.toneGenerator = null;
                                }
                            }
                        }, 1700);
                    }catch(Exception e){}

                    mActivity.hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
                    DialogScreenBlocker blocker = new DialogScreenBlocker(mContext, mActivity, this.item.getSSCC() + " " +  mContext.getString(R.string.not_from_same_task), null, false);
                    return;
                }
            } else if (!this.item.getTaskGroup().equals(item.getTaskGroup()) || this.item.getReconType() != item.getReconType()) {
                txtScanCarton.setText("");

                try{
                    if (HubApplication.toneGenerator == null) {
                        HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                    }
                    HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_AUTOREDIAL_LITE, 1700);

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (HubApplication.toneGenerator!= null) {
                                HubApplication.toneGenerator.release();
                                HubApplication.toneGenerator = null;
                            }
                        }
                    }, 1700);
                }catch(Exception e){}

                mActivity.hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
                DialogScreenBlocker blocker = new DialogScreenBlocker(mContext, mActivity, this.item.getSSCC() + " " +  mContext.getString(R.string.not_from_same_task), null, false);
                return;
            }

            // Reached when every check passes, including a task-97 carton whose product already
            // exists on its pallet.
            String logs= "[AddMultipleItemsToContainer]|[" + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date())
                    + "]|[" + restClient.getUserID() + "]" + "\n"
                    + "Join Scan (Original Item: " + new Gson().toJson(this.item) + " ; Added Item: " + new Gson().toJson(item)
                    + ")\n";

            GenericHelpers.writeToLog(mContext, logs, null);
            // The log entry is written before the join, so it records the attempt even when
            // joinScan later refuses the carton.
            joinScan(item);
        }
    }

    /**
     * join scan of two containers
     * @param item
     */
    private void joinScan(ShipmentItemContainerModel item) {
        //Case if SSCC is on a pallet with status 2 otherwise adds to list
        if (!item.getParentSSCC().equals("") && item.getContainerStatusId() == Enums.ContainerStatusEnum.Reconstructed.id()) {

            // Verify if it's original pallet
            if (ScanService.isOriginalPallet(item.getParentSSCC())) {
                // Cartons cannot be added to an original pallet; the user gets a beep and a
                // message and nothing changes.
                HubApplication.beepManager.playBeepSoundAndVibrate();
                mActivity.showToast(mContext.getString(R.string.cannot_add_cartons_to_original));
                return;
            } else {
                // AddToPallet can start a background task or show a dialog and returns at once, so
                // the lines below run before that work ends.
                AddToPallet(item.getParentSSCC());

                // The first list element, the opening carton, is reported to the activity as the
                // completed task.
                ShipmentItemContainerModel clonedItem = listOfCartons.get(0);
                mActivity.OnTaskComplete(clonedItem);

                //Shows total weight if configuration is active
                if(ShowWeightOnScanBool) {
                    double total = 0;
                    for (ShipmentItemContainerModel box : listOfCartons) {
                        total += box.getSSCCGrossWeight();
                    }
                    alert_fields.setVisibility(View.VISIBLE);

                    txtAlert.setText(String.format("%.3f",total) + " Kg");
                    txtAlert.setVisibility(View.VISIBLE);
                    lblShipmentAPI.setVisibility(View.VISIBLE);
                }

                //Shows shipment if configuration is active
                if(BuildPalletAddItemShowShipmentAPIBool) {
                    alert_fields.setVisibility(View.VISIBLE);
                    lblShipmentAPI.setVisibility(View.VISIBLE);
                    // Shows the opening carton's shipment id, whereas UpdateListOfCartons shows
                    // the scanned carton's.
                    lblShipmentAPI.setText(this.item.getAdShipmentId());
                }
                goBackToScan(listOfCartons);
            }
        } else {

            // Verify if Disable Multi Box is active
            if (DisableMultipleBoxBool) {
                // With DisableMultipleBox on, loose cartons cannot be collected into a list.
                HubApplication.beepManager.playBeepSoundAndVibrate();
                // The message is on two lines, and the field is cleared so the user can scan a
                // pallet barcode instead.
                mActivity.showToast(mContext.getString(R.string.barcode_is_not_pallet) + "\n"
                        + mContext.getString(R.string.scan_barcode_already_in));
                txtScanCarton.setText("");
                return;
            }
            // A carton without an open parent pallet is appended to the list on this panel.
            UpdateListOfCartons(item);
        }
    }

    /**
     * Method that adds cartons to list
     * @param item
     */
    private void UpdateListOfCartons(ShipmentItemContainerModel item) {

        // Verify If actual list has the item
        boolean itemNotInList = true;
        // Duplicates are judged by ShipmentItemContainerId, so the same carton scanned under a
        // different SSCC form is still added only once; the display below is refreshed either way.
        for (ShipmentItemContainerModel clonedItem : listOfCartons) {
            if (clonedItem.getShipmentItemContainerId() == item.getShipmentItemContainerId())
                itemNotInList = false;
        }
        // If item is not on list add it
        if (itemNotInList)
            listOfCartons.add(item);

        // Writes to the activity's own handling-instructions label, prefixed with a resource text,
        // using the scanned carton's instructions.
        mActivity.lblHandlingInstructions.setText(mContext.getString(R.string.handling_instructions) + " " + item.getCustomizingText());

        // The message is built from the opening carton, so TF, T and PP describe it while CP
        // counts the list, for example three joined cartons give CP:3.
        String scanCarton = ScanService.GetScannedReconstructionMessage(this.item, Enums.ContainerStatusEnum.Reconstructed.id());

        lblSSCC.setText("CP:" + String.valueOf(listOfCartons.size()) + " TF:" +
                scanCarton.split(" ")[0] + " T:" +
                scanCarton.split(" ")[2] + " PP:" +
                scanCarton.split(" ")[4]);
        //CP - Carton Packed
        //TF - Total Factor
        //T  - Total Units
        //PP - Packed Units

        // Handling list of SSCC refresh
        if(RefreshListSsccInPalletBool) {
            // With refresh on, the visible list is rebuilt newest first: cartons A, B, C are shown
            // as C, B, A. With it off, one more placeholder line is appended on each scan.
            containersList.clear();
            for (int i = listOfCartons.size() - 1; i >= 0; i--) {
                ShipmentItemContainerModel clonedItemOnList = listOfCartons.get(i);
                containersList.add(clonedItemOnList.getSSCC()); //updating existing list
            }
        }
        else {
            containersList.add(mContext.getString(R.string.f7_to_refresh));
        }
        containers.notifyDataSetChanged();

        // Lane and location always come from the opening carton, not from the scanned one.
        if (!txtStandardLane.getText().equals(this.item.getStandartLane() + "." + this.item.getAssignedLocationManual())) {
            txtStandardLane.setText(this.item.getStandartLane() + "." + this.item.getAssignedLocationManual());
        }

        boolean showRoutingInfo = mPrefs.getBoolean("ShowRoutingInfo",false);

        if (!TextUtils.isEmpty(this.item.getRoutingLocation()) && showRoutingInfo) {
            lblRoutingInfoConfirm.setVisibility(View.VISIBLE);
            lblRoutingInfoConfirm.setText(this.item.getRoutingLocation());
        } else {
            lblRoutingInfoConfirm.setVisibility(View.GONE);
        }

        // Cleared so the next scan starts with an empty field.
        txtScanCarton.setText("");

        //If configuration to show weight is on then it will calculate total weight on pallet.
        if(ShowWeightOnScanBool) {
            // Sums every carton in the list, for example 12.5 and 8.25 give "20.750 Kg".
            double total = 0;
            for (ShipmentItemContainerModel clonedItemOnList : listOfCartons) {
                total += clonedItemOnList.getSSCCGrossWeight();
            }
            alert_fields.setVisibility(View.VISIBLE);
            txtAlert.setText(String.format("%.3f",total) + " Kg");
            txtAlert.setVisibility(View.VISIBLE);
            lblShipmentAPI.setVisibility(View.VISIBLE);
        }

        // If Configuration to Show Shipment is active
        if(BuildPalletAddItemShowShipmentAPIBool) {
            alert_fields.setVisibility(View.VISIBLE);
            lblShipmentAPI.setVisibility(View.VISIBLE);
            lblShipmentAPI.setText(item.getAdShipmentId());
        }

    }

    /**
     * Method to know if SSCC is already in list of cartons
     * @param sscc
     * @return
     */
    private boolean alreadyExistsInListOfCartons(String sscc) {
        // Exact, case-sensitive comparison of the SSCC text; returns on the first match and false
        // for an empty list.
        for (ShipmentItemContainerModel clonedItem : listOfCartons) {
            if (clonedItem.getSSCC().equals(sscc))
                return true;
        }
        return false;
    }

    /**
     * adds SSCC to pallet
     * @param ParentShipmentItemContainerSSCC - unique code of each pallet. Each SSCC has one
     *                                        (one sscc only has one pallet but one pallet might have multiple sscc)
     */
    public void AddToPallet(String ParentShipmentItemContainerSSCC) {

        // An empty argument means a new pallet, so the log line then ends with nothing after the
        // colon.
        GenericHelpers.writeToLog(mContext, "Added a box to an existing pallet: " + ParentShipmentItemContainerSSCC, null);

        SharedPreferences mPrefsConfig = mActivity.getConfigurationsSharedPreferences(mContext);
        // This local shadows the field of the same name and is reloaded on every call.
        SharedPreferences mPrefs = mActivity.getHubConfigurationsSharedPreferences(mContext);

        // Activate camera if needed
        if(mPrefsConfig.getBoolean("cameraActive",false)) {
            mActivity.activateCamera();
        }

        //Does not add anything if containers list is equal to 0
        if (listOfCartons.size() == 0) return;

        // The default package type follows the first carton's reconstruction type; it may be null,
        // which ContinuePallet checks before using it.
        PackageTypeModel defaultPackageType = ScanService.GetDefaultPackageTypePerReconType(listOfCartons.get(0).getReconType());
        // This is the first list element itself, not a copy, so the setters ContinuePallet calls
        // on it also change listOfCartons.
        ShipmentItemContainerModel itemClone = listOfCartons.get(0);

        ContainerRealm containerRealm = new ContainerRealm();
        if (mPrefs.getBoolean("WarningForExistingOpenPallets",false)) {

            // A non-empty parent SSCC that ContainerRealm knows is continued without asking about
            // other open pallets.
            if (!TextUtils.isEmpty(ParentShipmentItemContainerSSCC) && containerRealm.LoadByParentSSCC(ParentShipmentItemContainerSSCC)!=null) {
                ContinuePallet(ParentShipmentItemContainerSSCC, itemClone, defaultPackageType);
                return;
            }

            // Counts distinct parent SSCCs of Reconstructed containers with the same task group
            // and reconstruction type; parents P1, P1, P2 give 2.
            ArrayList<ShipmentItemContainerModel> containers = containerRealm.LoadByTaskGroupAndReconstructionType(itemClone);
            ArrayList<String> listOfOpenPallets = new ArrayList<>();
            int totalOpenedPallets = 0;
            for (ShipmentItemContainerModel container : containers)
                if (container.getContainerStatusId() == Enums.ContainerStatusEnum.Reconstructed.id() && !listOfOpenPallets.contains(container.getParentSSCC())) {
                    listOfOpenPallets.add(container.getParentSSCC());
                    totalOpenedPallets++;
                }

            if (totalOpenedPallets > 0) {
                // The message reads as there-are text, the count and the create-new-pallet text;
                // only Yes goes on.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mActivity.getString(R.string.title_alert));
                builder.setMessage(mActivity.getString(R.string.there_are) + " " + String.valueOf(totalOpenedPallets) + " " +
                        mActivity.getString(R.string.create_new_pallet));

                builder.setPositiveButton(R.string.main_activity_exit_app_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ContinuePallet(ParentShipmentItemContainerSSCC, itemClone, defaultPackageType);
                        dialog.dismiss();
                    }
                });
                // No only dismisses; the list stays and nothing is written.
                builder.setNegativeButton(R.string.main_activity_exit_app_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                GenericHelpers.personalizeDialogs(mContext, alert);
                alert.show();
                return;
            }
        }
        // Reached when the warning switch is off or no open pallet was counted.
        ContinuePallet(ParentShipmentItemContainerSSCC, itemClone, defaultPackageType);
    }

    /**
     * creates pallet on local database and updates SSCC to pallet
     * @param ParentShipmentItemContainerSSCC - unique code of each pallet. Each SSCC has one
     * @param itemClone - copy of pallet
     * @param defaultPackageType - type of package / base is pallet
     */
    public void ContinuePallet(String ParentShipmentItemContainerSSCC, ShipmentItemContainerModel itemClone, PackageTypeModel defaultPackageType) {
        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
        // thread, so the Realm instance is opened inside doInBackground because Realm instances
        // are confined to the thread that opened them.
        new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mActivity.showLoading();
            }

            @Override
            protected String doInBackground(String... params) {

                try (Realm realm = Realm.getDefaultInstance()) {
                    // Collects the cartons' ids as a comma-separated list in list order, for
                    // example ids 101 and 102 give "101,102".
                    String multipleCartonIds = "";
                    //Separates each SSCC from pallet and converts their parents SSCC to ""
                    for (final ShipmentItemContainerModel clonedItemOnList : listOfCartons) {
                        if (multipleCartonIds.equals(""))
                            multipleCartonIds = String.valueOf(clonedItemOnList.getShipmentItemContainerId());
                        else
                            multipleCartonIds += "," + String.valueOf(clonedItemOnList.getShipmentItemContainerId());

                        // Only cartons whose ParentSSCC still equals their
                        // OriginalParentContainerSSCC and that are not Missing have their parent
                        // cleared; other cartons keep theirs until the loop below.
                        final ShipmentItemContainerModelEntity itemRealm = realm.where(ShipmentItemContainerModelEntity.class)
                                .equalTo("ShipmentItemContainerId", clonedItemOnList.getShipmentItemContainerId())
                                .equalTo("ParentSSCC", clonedItemOnList.getOriginalParentContainerSSCC(), Case.INSENSITIVE)
                                .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                                .findFirst();

                        if (itemRealm!=null) {
                            realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // The parent is cleared locally and then a
                                            // remove-parent request is sent with a copy; its
                                            // response handler is empty, so the result is not
                                            // checked.
                                            itemRealm.setParentSSCC("");
                                            realm.copyToRealmOrUpdate(itemRealm);

                                            ShipmentItemContainerModel copy = new ShipmentItemContainerModel(itemRealm);

                                            restClient.getInterfaceConnector().removeParentFromAllCartons(copy, restClient, mContext, new RestServices.RestServiceResponse() {
                                                @Override
                                                public void onResponse(int taskCode, Object data) {

                                                }
                                            });
                                        }
                                    });
                        }
                    }

                    // A new identifier is requested when no parent was given, otherwise the given
                    // pallet SSCC is reused.
                    if (TextUtils.isEmpty(ParentShipmentItemContainerSSCC))
                        itemClone.setParentSSCC(ScanService.NewPalletIdentifier(mContext, mActivity, restClient));
                    else {
                        itemClone.setParentSSCC(ParentShipmentItemContainerSSCC);
                    }

                    // Scan time, hub and user are stamped on the first carton and reused below for
                    // the request.
                    itemClone.setDt(mActivity.getUTCdatetimeAsDate());
                    itemClone.setM3Hub(mPrefsAuthData.getInt("M3Hub", 0));
                    itemClone.setUsr(mPrefsAuthData.getString("UserID", ""));

                    itemClone.setContainerStatusId(Enums.ContainerStatusEnum.Reconstructed.id());

                    // Package type and dimensions are set only for a new pallet and only when a
                    // default package type exists.
                    if (ParentShipmentItemContainerSSCC.equals("") && defaultPackageType != null) {
                        itemClone.setParentPackageTypeCodeId(defaultPackageType.getPackageType());
                        itemClone.setParentCustomPackageType(defaultPackageType.getCustomType());
                        itemClone.setParentDepth(defaultPackageType.getLenght());
                        itemClone.setParentHeight(defaultPackageType.getHeight());
                        itemClone.setParentTaraVolume(defaultPackageType.getVolume());
                        itemClone.setParentTaraWeight(defaultPackageType.getWeight());
                        itemClone.setParentWidth(defaultPackageType.getWidth());
                    }

                    // Every pallet value in the request is copied from the first carton, so that
                    // carton must carry the parent SSCC and dimensions set above.
                    AddMultipleCartonsToPalletModel addMultipleCartonsToPalletModel = new AddMultipleCartonsToPalletModel();
                    addMultipleCartonsToPalletModel.setMultipleCartonIds(multipleCartonIds);
                    addMultipleCartonsToPalletModel.setContainerStatusId(Enums.ContainerStatusEnum.Reconstructed.id());
                    addMultipleCartonsToPalletModel.setHubId(itemClone.getM3Hub());
                    addMultipleCartonsToPalletModel.setLane(itemClone.getStandartLane());
                    addMultipleCartonsToPalletModel.setLocation(itemClone.getAssignedLocationManual());
                    addMultipleCartonsToPalletModel.setParentCustomPackageType(itemClone.getParentCustomPackageType());
                    addMultipleCartonsToPalletModel.setParentDepth(itemClone.getParentDepth());
                    addMultipleCartonsToPalletModel.setParentHeight(itemClone.getParentHeight());
                    addMultipleCartonsToPalletModel.setParentPackageTypeCodeId(itemClone.getParentPackageTypeCodeId());
                    addMultipleCartonsToPalletModel.setParentSSCC(itemClone.getParentSSCC());
                    addMultipleCartonsToPalletModel.setParentTaraVolume(itemClone.getParentTaraVolume());
                    addMultipleCartonsToPalletModel.setParentTaraWeight(itemClone.getParentTaraWeight());
                    addMultipleCartonsToPalletModel.setParentWidth(itemClone.getParentWidth());
                    addMultipleCartonsToPalletModel.setScanDate(mActivity.getUTCdatetimeAsDate());
                    addMultipleCartonsToPalletModel.setUserName(mPrefsAuthData.getString("UserID", ""));

                    // x walks listOfCartons in step with the split ids, which works because the
                    // ids were built from the same list in the same order; each found record and
                    // its matching list element get the same parent, user, status and location.
                    int x = 0;
                    for (String itemContainerId : multipleCartonIds.split(",")) {

                        final ShipmentItemContainerModelEntity itemInPallet = realm.where(ShipmentItemContainerModelEntity.class)
                                .equalTo("ShipmentItemContainerId", Integer.valueOf(itemContainerId))
                                .findFirst();
                        if(itemInPallet != null) {
                            listOfCartons.get(x).setParentSSCC(addMultipleCartonsToPalletModel.getParentSSCC());
                            listOfCartons.get(x).setUsr(mPrefsAuthData.getString("UserID", ""));
                            listOfCartons.get(x).setContainerStatusId(addMultipleCartonsToPalletModel.getContainerStatusId());
                            listOfCartons.get(x).setLocation(addMultipleCartonsToPalletModel.getLocation());
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm bgRealm) {
                                    itemInPallet.setParentSSCC(addMultipleCartonsToPalletModel.getParentSSCC());
                                    itemInPallet.setUsr(mPrefsAuthData.getString("UserID", ""));
                                    itemInPallet.setContainerStatusId(addMultipleCartonsToPalletModel.getContainerStatusId());
                                    itemInPallet.setLocation(addMultipleCartonsToPalletModel.getLocation());
                                    bgRealm.copyToRealmOrUpdate(itemInPallet);
                                }
                            });
                        }

                        x++;
                    }

                    // The whole pallet goes to the server in one request; the empty response
                    // handler means the local Realm changes stand whatever the server answers.
                    restClient.getInterfaceConnector().addMultipleCartonsToPallet(addMultipleCartonsToPalletModel, restClient, mContext, new RestServices.RestServiceResponse() {
                        @Override
                        public void onResponse(int taskCode, Object data) {

                        }
                    });
                }
                // The result is unused; onPostExecute does not read it.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The loading indicator is removed before the activity is told the task is
                // complete and the scan panel is shown with the updated list.
                mActivity.hideLoading();
                mActivity.OnTaskComplete(itemClone);

                //It will go back to the original activity
                goBackToScan(listOfCartons);
            }
        }.execute();
    }

    /**
     * Hides the instruction and confirm panels and shows the scan panel, passing the whole list to
     * the activity.
     */
    public void goBackToScan(ArrayList<ShipmentItemContainerModel> listOfCartonsReceived) {
        mActivity.activity_handling_instructions.setVisibility(View.GONE);
        mActivity.hub_scan_confirm_location.setVisibility(View.GONE);
        mActivity.hub_scan_sscc_new_content.setVisibility(View.VISIBLE);

        mActivity.ScreenInfo(listOfCartonsReceived,false);

    }

    /**
     * Same panel switch as the list version but passes a single carton, as used by the back
     * confirmation.
     */
    public void goBackToScan(ShipmentItemContainerModel item) {
        mActivity.activity_handling_instructions.setVisibility(View.GONE);
        mActivity.hub_scan_confirm_location.setVisibility(View.GONE);
        mActivity.hub_scan_sscc_new_content.setVisibility(View.VISIBLE);

        mActivity.ScreenInfo(item,false);
    }

    // Keep all values from current activity
    public Bundle keepDataFromConfirmLocation(Bundle outState) {
        // The keys written here must match those read in retrieveDataFromLocation; texts and
        // visibility codes are stored as they are and lists as JSON.
        outState.putString("label1x",label1x.getText().toString());
        outState.putString("label1",label1.getText().toString());
        outState.putString("txtInfo", new Gson().toJson(containersList));
        outState.putString("txtLocation",txtLocation.getText().toString());
        outState.putString("txtScanCarton",txtScanCarton.getText().toString());
        outState.putInt("btCreateNewPallet",btCreateNewPallet.getVisibility());
        outState.putInt("btBack",btBack.getVisibility());
        outState.putInt("btDamage",btDamage.getVisibility());
        outState.putInt("btTaskInfo",btTaskInfo.getVisibility());
        outState.putString("lblHandlingInstructionsConfirm",lblHandlingInstructions.getText().toString());
        outState.putString("txtStandardLaneConfirm",txtStandardLane.getText().toString());
        outState.putString("lblRoutingInfoConfirm",lblRoutingInfoConfirm.getText().toString());
        outState.putInt("lblRoutingInfoConfirmVisibility",lblRoutingInfoConfirm.getVisibility());
        outState.putString("lblSSCCConfirm",lblSSCC.getText().toString());
        outState.putString("lblShipmentAPI",lblShipmentAPI.getText().toString());
        outState.putInt("lblShipmentAPIVisibility",lblShipmentAPI.getVisibility());
        outState.putString("txtAlert",txtAlert.getText().toString());
        outState.putInt("alert_fields",alert_fields.getVisibility());

        // item is saved only when set, and restore reads it only when present; listOfCartons is
        // always written, as the JSON text "null" when it is null.
        if (item != null) outState.putString("itemConfirm", new Gson().toJson(item));
        outState.putString("listOfCartons", new Gson().toJson(listOfCartons));
        return outState;
    }

    // Set data from previous activity
    public void retrieveDataFromLocation(Bundle savedInstanceState){

        label1x.setText(savedInstanceState.getString("label1x"));
        label1.setText(savedInstanceState.getString("label1"));
        String containersString = savedInstanceState.getString("txtInfo");
        // Uses the raw ArrayList class; a JSON array of strings still comes back as strings, which
        // is what containersList holds.
        ArrayList<String> container = new Gson().fromJson(containersString, ArrayList.class);
        containersList.clear();
        // The restored lines are copied into the existing list the adapter holds, so the list view
        // updates after notifyDataSetChanged.
        containersList.addAll(container);
        containers.notifyDataSetChanged();

        txtLocation.setText(savedInstanceState.getString("txtLocation"));
        txtScanCarton.setText(savedInstanceState.getString("txtScanCarton"));
        btCreateNewPallet.setVisibility(savedInstanceState.getInt("btCreateNewPallet"));
        btBack.setVisibility(savedInstanceState.getInt("btBack"));
        btDamage.setVisibility(savedInstanceState.getInt("btDamage"));
        btTaskInfo.setVisibility(savedInstanceState.getInt("btTaskInfo"));
        lblHandlingInstructions.setText(savedInstanceState.getString("lblHandlingInstructionsConfirm"));
        txtStandardLane.setText(savedInstanceState.getString("txtStandardLaneConfirm"));
        lblRoutingInfoConfirm.setText(savedInstanceState.getString("lblRoutingInfoConfirm"));
        lblRoutingInfoConfirm.setVisibility(savedInstanceState.getInt("lblRoutingInfoConfirmVisibility"));
        lblSSCC.setText(savedInstanceState.getString("lblSSCCConfirm"));
        lblShipmentAPI.setText(savedInstanceState.getString("lblShipmentAPI"));
        lblShipmentAPI.setVisibility(savedInstanceState.getInt("lblShipmentAPIVisibility"));
        txtAlert.setText(savedInstanceState.getString("txtAlert"));
        alert_fields.setVisibility(savedInstanceState.getInt("alert_fields"));

        if (savedInstanceState.getString("itemConfirm") != null)
            item = new Gson().fromJson(savedInstanceState.getString("itemConfirm"), ShipmentItemContainerModel.class);

        String itemsContainer = savedInstanceState.getString("listOfCartons");
        // A TypeToken is needed so Gson builds ShipmentItemContainerModel elements instead of
        // generic maps.
        Type type = new TypeToken<ArrayList<ShipmentItemContainerModel>>(){}.getType();
        listOfCartons = new Gson().fromJson(itemsContainer,type);
    }

    // Dismiss handling instructions on confirm location
    public void dismissHandlingInstructions() {
        // Used when the handling-instructions view closes without leaving this screen, bringing
        // the confirm panel back.
        mActivity.activity_handling_instructions.setVisibility(View.GONE);
        mActivity.hub_scan_confirm_location.setVisibility(View.VISIBLE);
    }

}
