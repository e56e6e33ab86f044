/*
 * Runs the screen where a user enters or scans SSCC codes, with several overlay panels (confirm
 * location, custom package, screen blocker, task info, handling instructions, damaged LU, damage
 * QR code) that take over the screen one at a time. onCreate builds the views, picks a scan mode
 * from the hub configuration, and resets the labels when nothing has been scanned yet. The scan
 * mode, the current container in item[0] and the SSCC list are shared by every step. keepAllData
 * and retrieveData save and restore this state through the Bundle, rebuilding the helper object
 * for whichever panel was showing. onActivityResult sends a scanned code to the main entry field
 * or to the location panel, or adds a camera photo to the damaged-LU panel.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.PrintService;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.DeviceManagerModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerStatusModel;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceManagerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ImagesToSaveEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activityHelpers.ConfirmLocation;
import dorlarix.hub.mobile.android.ui.activityHelpers.CustomPackage;
import dorlarix.hub.mobile.android.ui.activityHelpers.DamageLU;
import dorlarix.hub.mobile.android.ui.activityHelpers.DamageQRCode;
import dorlarix.hub.mobile.android.ui.activityHelpers.DialogScreenBlocker;
import dorlarix.hub.mobile.android.ui.activityHelpers.TaskInfoActivity;

public class ScanSSCCActivity extends BaseActivity {

    //region Variables
    /**
     * Scan mode name read from the hub configuration. When it is non-empty and is not the text
     * "null" in any case, it fixes the mode and the lock/unlock button is disabled. It is
     * lower-cased before Enum.valueOf, so the stored text must match a ScanMode constant name once
     * lower-cased, or valueOf throws IllegalArgumentException.
     */
    private String LockScanMode;
    AlertDialog alertDialogPrint;
    //region Views
    public ConstraintLayout hub_scan_sscc_new_content,
            hub_custom_package,
            hub_damaged_lu,
            hub_damaged_generated_qrcode,
            hub_scan_confirm_location,
            hub_screen_blocker_with_list,
            task_info,
            activity_handling_instructions;
    public TextView  lblScanSSCC,
            lblProcessArea,
            lblSSCC,
            lblReconType,
            lblRoutingInfo,
            lblHandlingInstructions,
            lblPalletSSCC,
            lblWeight;
    public TextView txtStandardLane;
    public EditText txtSSCC;
    public ListView txtSSCCDetail;
    public ArrayList<String> ssccList;
    public ArrayAdapter ssccS;
    public Button btPrintGS1,
            btFinishPallet,
            btLockUnlockScanProcess,
            btMainMenu,
            btSetReasoncode;
    public TextView siteMap;
    public LinearLayout goBack;
    //endregion
    private ConfirmLocation confirmLocation;
    private CustomPackage customPackage;
    public DialogScreenBlocker dialogScreenBlocker;
    private DamageLU damageLU;
    private DamageQRCode damageQRCode;
    private ContainerRealm containerRealm;
    private GenericHelpers genericHelpers;
    public String parentName = "ScanSSCC";
    boolean movingToNewScreen = false;
    String scannedSSCC="";
    String screenMessage="";
    private boolean isReconParcelStarted = false;

    /**
     * Holds the current container model in slot 0, so it can be replaced while the field stays
     * final. It is null until an item is set, and both keepAllData and retrieveData skip it in
     * that case.
     */
    private final ShipmentItemContainerModel [] item = new ShipmentItemContainerModel[1] ;
    //endregion



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_scan_sscc_new);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.scan_sscc);

        View rootView = findViewById(R.id.rootView);

        // The background colour is stored as a colour resource name, not a value, so it is
        // resolved by name against this package's "color" resources. Nothing is changed when the
        // preference is empty.
        SharedPreferences sharedPref = getOAuthSharedPreferences(this);
        String colour= sharedPref.getString("ApiBackgroundColour", "");

        if (!TextUtils.isEmpty(colour)){
            int myColor = getResources().getIdentifier(colour, "color", this.getPackageName());

            if (myColor != 0) {
                rootView.setBackgroundColor(getResources().getColor(myColor));
            }
        }

        Window window = this.getWindow();

        // Keeps the display awake for as long as this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The widget fields are not assigned anywhere else in this class, and the lines after this
        // call dereference them, so it has to stay ahead of them.
        populateLayout();


        SharedPreferences hubConfigurationsSp = getHubConfigurationsSharedPreferences(this);
        SharedPreferences configModulesSp = getConfigurationsSharedPreferences(this);

        String ScanStartModeFromConfig = hubConfigurationsSp.getString("ScanStartMode", "");

         LockScanMode = hubConfigurationsSp.getString("LockScanMode", "");

        // A lock mode in the configuration overrides both the start mode and the lock button. For
        // example, a stored "Pallet" is lower-cased to "pallet", the mode is set to
        // ScanMode.pallet and the button can no longer be pressed.
        if (!TextUtils.isEmpty(LockScanMode) && !LockScanMode.toLowerCase().equals("null")){

            setScanModel(Enums.ScanMode.valueOf(LockScanMode.toLowerCase()));
            btLockUnlockScanProcess.setClickable(false);
            btLockUnlockScanProcess.setEnabled(false);

        }else {

            // With no lock and no configured start mode, the mode comes from the numeric
            // HubApplication.PresortScanLocked through fromId; otherwise the configured name is
            // used through valueOf.
            if(TextUtils.isEmpty(ScanStartModeFromConfig)){

                setScanModel(Enums.ScanMode.fromId(HubApplication.PresortScanLocked));

            }else{
                setScanModel(Enums.ScanMode.valueOf(ScanStartModeFromConfig.toLowerCase()));
            }

        }





        // Resets the main panel to its empty starting state (blank SSCC, pallet and weight, white
        // "start scanning" label) and hides the finish, print and reason-code buttons until an
        // item exists.
        if(!ItemAlreadyScanned()){
            lblSSCC.setText("");
            lblProcessArea.setBackgroundColor(getResources().getColor(R.color.White));
            lblProcessArea.setTextColor(getResources().getColor(R.color.Black));
            lblProcessArea.setText(getResources().getString(R.string.start_scanning));

            txtStandardLane.setText(getResources().getString(R.string.laneCaps));
            lblPalletSSCC.setText("");
            lblWeight.setText("");
            btFinishPallet.setVisibility(View.GONE);
            btPrintGS1.setVisibility(View.GONE);
            btSetReasoncode.setVisibility(View.GONE);
        }


        configureActivities();

         containerRealm = new ContainerRealm();
        // validateSyncCalls also runs in onStart and onResume, so on a fresh launch it is called
        // three times in a row: onCreate, onStart, onResume.
        validateSyncCalls();

        //after going back from ScanItem, clear BackStack
        HubApplication.activitiesHistory.clear();
        siteMap.setText(getSiteMap(getString(R.string.scan_sscc)));

        // The camera is started only when the modules configuration flag is true. A missing flag
        // counts as false.
        if(configModulesSp.getBoolean("cameraActive",false))
                activateCamera();


        // On re-creation, for example after a rotation, the restored values are applied after the
        // scan mode and labels set above, so they overwrite them. The item details are redrawn
        // only when a container was actually restored.
        if(savedInstanceState != null) {
            retrieveData(savedInstanceState);

            if(item[0] != null) {
                ScreenInfo(item[0], true);
            }

        }
        txtSSCC.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The Bundle is filled by keepAllData before the superclass stores it.
        super.onSaveInstanceState(keepAllData(savedInstanceState));
    }

    /**
     * Every key written here is read back under the same name in retrieveData, so renaming one
     * side breaks restoration silently; getInt and getString return 0 or null for missing keys.
     * View visibilities are saved as their raw int constants and handed straight back to
     * setVisibility.
     */
    public Bundle keepAllData(Bundle savedInstanceState) {

        savedInstanceState.putInt("hub_scan_sscc_new_content",hub_scan_sscc_new_content.getVisibility());
        savedInstanceState.putInt("hub_scan_confirm_location",hub_scan_confirm_location.getVisibility());
        savedInstanceState.putInt("hub_custom_package",hub_custom_package.getVisibility());
        savedInstanceState.putInt("hub_screen_blocker_with_list",hub_screen_blocker_with_list.getVisibility());
        savedInstanceState.putInt("task_info",task_info.getVisibility());
        savedInstanceState.putInt("activity_handling_instructions",activity_handling_instructions.getVisibility());
        savedInstanceState.putInt("hub_damaged_lu",hub_damaged_lu.getVisibility());
        savedInstanceState.putInt("hub_damaged_generated_qrcode",hub_damaged_generated_qrcode.getVisibility());
        savedInstanceState.putString("lblScanSSCC",lblScanSSCC.getText().toString());
        savedInstanceState.putString("lblProcessArea",lblProcessArea.getText().toString());
        savedInstanceState.putString("lblSSCC",lblSSCC.getText().toString());
        savedInstanceState.putString("lblReconType",lblReconType.getText().toString());
        savedInstanceState.putString("txtStandardLane",txtStandardLane.getText().toString());
        savedInstanceState.putString("lblRoutingInfo",lblRoutingInfo.getText().toString());
        savedInstanceState.putInt("lblRoutingInfoVisibility",lblRoutingInfo.getVisibility());
        // The adapter-backed list is saved as a JSON array of strings, because the ListView itself
        // holds no state that survives re-creation.
        savedInstanceState.putString("txtSSCCDetail",new Gson().toJson(ssccList));
        savedInstanceState.putString("lblHandlingInstructions",lblHandlingInstructions.getText().toString());
        savedInstanceState.putString("txtSSCC",txtSSCC.getText().toString());
        savedInstanceState.putString("lblPalletSSCC",lblPalletSSCC.getText().toString());
        savedInstanceState.putString("lblWeight",lblWeight.getText().toString());
        savedInstanceState.putInt("btFinishPallet",btFinishPallet.getVisibility());
        savedInstanceState.putInt("btPrintGS1",btPrintGS1.getVisibility());
        savedInstanceState.putInt("btLockUnlockScanProcess",btLockUnlockScanProcess.getVisibility());
        savedInstanceState.putInt("btMainMenu",btMainMenu.getVisibility());
        savedInstanceState.putInt("btSetReasoncode",btSetReasoncode.getVisibility());
        savedInstanceState.putInt("goBack",goBack.getVisibility());
        savedInstanceState.putString("siteMap",siteMap.getText().toString());
        // PresortScanLocked is a static on HubApplication, so it is saved here and written back in
        // retrieveData along with this screen's own state.
        savedInstanceState.putInt("PresortScanLocked",HubApplication.PresortScanLocked);
        savedInstanceState.putString("LockScanMode",LockScanMode);
        savedInstanceState.putBoolean("movingToNewScreen",movingToNewScreen);
        savedInstanceState.putString("scannedSSCC",scannedSSCC);
        savedInstanceState.putString("screenMessage",screenMessage);
        savedInstanceState.putBoolean("isReconParcelStarted",isReconParcelStarted);
        if(item[0] != null)
            savedInstanceState.putString("item",new Gson().toJson(item[0]));


        // Only the first visible panel in this chain saves its extra data, so if two panels were
        // visible the earlier one wins. The screen blocker and handling-instructions panels both
        // reuse the custom package saver. Task info saves both the location data and the task
        // data, because on restore it rebuilds the location helper before the task helper.
        if(hub_scan_confirm_location.getVisibility() == View.VISIBLE)
            savedInstanceState =  confirmLocation.keepDataFromConfirmLocation(savedInstanceState);
        else if(hub_custom_package.getVisibility() == View.VISIBLE)
            savedInstanceState = customPackage.keepDataFromCustomPackage(savedInstanceState);
        else if(hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
            if(customPackage != null)
                savedInstanceState = customPackage.keepDataFromCustomPackage(savedInstanceState);
        }
        else if(task_info.getVisibility() == View.VISIBLE) {
            savedInstanceState = confirmLocation.keepDataFromConfirmLocation(savedInstanceState);
             savedInstanceState = confirmLocation.taskInfoActivity.keepDataFromTask(savedInstanceState);
        }
        else if(activity_handling_instructions.getVisibility() == View.VISIBLE)
            savedInstanceState=customPackage.keepDataFromCustomPackage(savedInstanceState);
        else if(hub_damaged_lu.getVisibility() == View.VISIBLE)
            savedInstanceState=damageLU.keepDataFromDamageLU(savedInstanceState);
        else if(hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE)
            savedInstanceState=damageQRCode.keepDataFromDamageQRCode(savedInstanceState);

        return savedInstanceState;
    }

    /**
     * Must run after the widgets, ssccList and ssccS exist, because it writes into them directly.
     * It restores the plain widget state first, then the scan mode, then the fields and item[0],
     * and only then rebuilds the panel helper that needs item[0].
     */
    public void retrieveData(Bundle savedInstanceState){

        hub_scan_sscc_new_content.setVisibility(savedInstanceState.getInt("hub_scan_sscc_new_content"));
        hub_scan_confirm_location.setVisibility(savedInstanceState.getInt("hub_scan_confirm_location"));
        hub_custom_package.setVisibility(savedInstanceState.getInt("hub_custom_package"));
        hub_screen_blocker_with_list.setVisibility(savedInstanceState.getInt("hub_screen_blocker_with_list"));
        activity_handling_instructions.setVisibility(savedInstanceState.getInt("activity_handling_instructions"));
        task_info.setVisibility(savedInstanceState.getInt("task_info"));
        hub_damaged_lu.setVisibility(savedInstanceState.getInt("hub_damaged_lu"));
        hub_damaged_generated_qrcode.setVisibility(savedInstanceState.getInt("hub_damaged_generated_qrcode"));
        lblScanSSCC.setText(savedInstanceState.getString("lblScanSSCC"));
        lblProcessArea.setText(savedInstanceState.getString("lblProcessArea"));
        lblSSCC.setText(savedInstanceState.getString("lblSSCC"));
        lblReconType.setText(savedInstanceState.getString("lblReconType"));
        txtStandardLane.setText(savedInstanceState.getString("txtStandardLane"));
        lblRoutingInfo.setText(savedInstanceState.getString("lblRoutingInfo"));
        lblRoutingInfo.setVisibility(savedInstanceState.getInt("lblRoutingInfoVisibility"));
        String encode=savedInstanceState.getString("txtSSCCDetail");
        // Gson deserializes into a raw ArrayList, which gives back the saved strings as strings.
        // addAll appends to whatever ssccList already holds rather than replacing it.
        ArrayList<String> ssccListFromJson= new Gson().fromJson(encode, ArrayList.class);
        ssccList.addAll(ssccListFromJson);
        ssccS.notifyDataSetChanged();
        lblHandlingInstructions.setText(savedInstanceState.getString("lblHandlingInstructions"));
        txtSSCC.setText(savedInstanceState.getString("txtSSCC"));
        lblPalletSSCC.setText(savedInstanceState.getString("lblPalletSSCC"));
        lblWeight.setText(savedInstanceState.getString("lblWeight"));
        btFinishPallet.setVisibility(savedInstanceState.getInt("btFinishPallet"));
        btPrintGS1.setVisibility(savedInstanceState.getInt("btPrintGS1"));
        btLockUnlockScanProcess.setVisibility(savedInstanceState.getInt("btLockUnlockScanProcess"));
        btMainMenu.setVisibility(savedInstanceState.getInt("btMainMenu"));
        btSetReasoncode.setVisibility(savedInstanceState.getInt("btSetReasoncode"));
        goBack.setVisibility(savedInstanceState.getInt("goBack"));
        siteMap.setText(savedInstanceState.getString("siteMap"));
        HubApplication.PresortScanLocked=savedInstanceState.getInt("PresortScanLocked");
        LockScanMode=savedInstanceState.getString("LockScanMode");

        // Re-derives the scan mode from the restored values. A lock mode wins as in onCreate.
        // Otherwise PresortScanLocked 0 means auto, 1 means presort, and any other number means
        // pallet: both 2 and -1 end up as pallet.
        if (!TextUtils.isEmpty(LockScanMode) && !LockScanMode.toLowerCase().equals("null")){

            setScanModel(Enums.ScanMode.valueOf(LockScanMode.toLowerCase()));
            btLockUnlockScanProcess.setClickable(false);
            btLockUnlockScanProcess.setEnabled(false);

        }else {

            if(HubApplication.PresortScanLocked == Enums.ScanMode.auto.id())//auto
                setScanModel(Enums.ScanMode.auto);
            else if (HubApplication.PresortScanLocked == Enums.ScanMode.presort.id())//Presort
                setScanModel(Enums.ScanMode.presort);
            else//Pallet
                setScanModel(Enums.ScanMode.pallet);

        }


        movingToNewScreen = savedInstanceState.getBoolean("movingToNewScreen");
        scannedSSCC = savedInstanceState.getString("scannedSSCC");
        screenMessage = savedInstanceState.getString("screenMessage");
        isReconParcelStarted = savedInstanceState.getBoolean("isReconParcelStarted");
        if(savedInstanceState.getString("item") != null) {
            ShipmentItemContainerModel newItem = new Gson().fromJson(savedInstanceState.getString("item"), ShipmentItemContainerModel.class);
            item[0] = newItem;
        }

        // A fresh helper is created for the visible panel, its screen is shown for item[0], and
        // then its saved fields are applied on top. Reversing that order would let the show call
        // overwrite the restored values.
        if(hub_scan_confirm_location.getVisibility() == View.VISIBLE) {
            confirmLocation = new ConfirmLocation(this, this);
            confirmLocation.showConfirmLocationNew("scanSSCCNew", item[0].getContainerStatusId(),item[0].getShipmentItemContainerId());
            confirmLocation.retrieveDataFromLocation(savedInstanceState);
        }
        else if(hub_custom_package.getVisibility() == View.VISIBLE) {
            customPackage = new CustomPackage(this, this, item[0],false);
            customPackage.retrieveDataFromCustomPackage(savedInstanceState);
        }
        else if(hub_screen_blocker_with_list.getVisibility() == View.VISIBLE){
            customPackage = new CustomPackage(this, this, item[0],false);
            customPackage.retrieveDataFromCustomPackage(savedInstanceState);
            // The screen blocker panel restores through CustomPackage and then shows the hazardous
            // information for the restored item again.
            ShowHazardousInfo(item[0]);
        }
        else if(task_info.getVisibility() == View.VISIBLE) {
            confirmLocation = new ConfirmLocation(this, this);
            confirmLocation.showConfirmLocationNew("scanSSCCNew", item[0].getContainerStatusId(),item[0].getShipmentItemContainerId());
            confirmLocation.retrieveDataFromLocation(savedInstanceState);

            disableCamera();

            confirmLocation.taskInfoActivity = new TaskInfoActivity(this, this, confirmLocation, item[0]);
            confirmLocation.taskInfoActivity.retrieveDataFromTask(savedInstanceState);
        }
        else if(activity_handling_instructions.getVisibility() == View.VISIBLE){
            customPackage = new CustomPackage(this, this, item[0],false);
            customPackage.retrieveDataFromCustomPackage(savedInstanceState);
        }
        else if(hub_damaged_lu.getVisibility() == View.VISIBLE){
            // The damaged-LU helper is created through showDamageLU, and its saved state is
            // restored right after, while the damageLU field is populated.
            showDamageLU(item[0],"ScanSSCCNew");
            damageLU.retrieveDataFromDamageLU(savedInstanceState);
        }
        else if(hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE){
            // The QR code helper is rebuilt with a null third argument and then gets all of its
            // content from the saved state.
            damageQRCode = new DamageQRCode(this, this, null);
            damageQRCode.retrieveDataFromDamageQRCode(savedInstanceState);
        }
     
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs the same sync check each time the screen becomes visible again, not only when it is
        // first created.
        validateSyncCalls();
    }
    @Override
    protected void onResume() {
        super.onResume();
        validateSyncCalls();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (intent != null && intent.hasExtra("codeScanned")) {

                // A scanned code goes into the SSCC field and is then processed through
                // saveInsertedValue as if it had been typed. While the location panel is showing,
                // the code goes to confirmLocation.ScanIt instead. With any other panel visible,
                // it is dropped.
                if(hub_scan_sscc_new_content.getVisibility() == View.VISIBLE){
                    txtSSCC.setText(intent.getStringExtra("codeScanned"));
                    saveInsertedValue();
                }else if(hub_scan_confirm_location.getVisibility() == View.VISIBLE) {
                    confirmLocation.ScanIt(intent.getStringExtra("codeScanned"));
                }


            }
            else if(intent != null)
            {
                // A "data" extra carries the camera result as a Bitmap, which is appended to the
                // damaged-LU photo list. This assumes damageLU has already been created by the
                // damage panel.
                if (Objects.requireNonNull(intent.getExtras()).containsKey("data"))
                {
                    Bitmap photo = (Bitmap) intent.getExtras().get("data");

                    // Each photo is stored paired with a fixed text label in
                    // AlbumPhotosForDamageLU. The bare bitmap goes into imagesToDisplay, which
                    // feeds the pager.
                    Pair<Bitmap,String> encodeImageForDamageLU = new Pair(
                            photo,  "something new");

                    damageLU.AlbumPhotosForDamageLU.add(encodeImageForDamageLU);
                    damageLU.imagesToDisplay.add(photo);
                    damageLU.adapter.setmImages(damageLU.imagesToDisplay);
                    damageLU.adapter.notifyDataSetChanged();
                    damageLU.btnTakePhoto.setVisibility(View.GONE);
                    damageLU.viewPager.setVisibility(View.VISIBLE);
                    // The pager jumps to the newest photo: with three photos, size() - 1 selects
                    // index 2. The take-photo button is hidden and the remove button is shown.
                    damageLU.viewPager.setCurrentItem(damageLU.imagesToDisplay.size() - 1);
                    damageLU.btnRemoverPhoto.setVisibility(View.VISIBLE);

                }
            }
        }catch (Exception e){
            Log.e("Error","Couldn't process code scanned", e);
            showToast("Couldn't process code scanned");
        }

    }

    /*
     * Runs a scan screen for container SSCCs that holds several panels in one layout and shows one at
     * a time by switching their visibility: the scan content, confirm location, custom package,
     * damaged LU, damage QR code, task info and handling instructions. populateLayout binds the views
     * and sets the starting visibility, and configureActivities then attaches listeners to those same
     * fields, so it must run after populateLayout. The helper objects (ConfirmLocation, CustomPackage,
     * DamageLU, DamageQRCode) own the buttons on their panels. dispatchKeyEvent and onKeyDown check
     * which panel is visible and send the hardware Enter key, the function keys and typed characters
     * to that panel's controls.
     */
    /**
     * The activity keeps the helper objects in fields so the key handlers can reach the buttons of
     * whichever panel is open; a null helper means its panel was never opened.
     */
    // Field ssccS:
    /**
     * Wraps ssccList directly, so entries added to the list appear in txtSSCCDetail only after the
     * adapter is told that its data changed.
     */
    // Field item:
    /**
     * item[0] holds the container the reason-code action works on; while it is null,
     * setReasonCodeCall does nothing.
     */

    //region Screen
    private void populateLayout() {
        // Only the scan content panel starts visible; every other panel starts GONE, and the key
        // handlers depend on these visibility flags to know which screen is active.
        hub_scan_sscc_new_content = findViewById(R.id.hub_scan_sscc_new_content);
        hub_scan_sscc_new_content.setVisibility(View.VISIBLE);

        hub_scan_confirm_location = findViewById(R.id.hub_scan_confirm_location);
        hub_scan_confirm_location.setVisibility(View.GONE);

        hub_custom_package = findViewById(R.id.hub_custom_package);
        hub_custom_package.setVisibility(View.GONE);

        hub_screen_blocker_with_list = findViewById(R.id.hub_screen_blocker_with_list);
        hub_screen_blocker_with_list.setVisibility(View.GONE);

        activity_handling_instructions = findViewById(R.id.activity_handling_instructions);
        activity_handling_instructions.setVisibility(View.GONE);

        task_info = findViewById(R.id.task_info);
        task_info.setVisibility(View.GONE);

        hub_damaged_lu = findViewById(R.id.hub_damaged_lu);
        hub_damaged_lu.setVisibility(View.GONE);

        hub_damaged_generated_qrcode = findViewById(R.id.hub_damaged_generated_qrcode);
        hub_damaged_generated_qrcode.setVisibility(View.GONE);

        lblScanSSCC = findViewById(R.id.lblScanSSCC);
        lblProcessArea = findViewById(R.id.lblProcessArea);
        lblSSCC = findViewById(R.id.lblSSCC);
        lblReconType = findViewById(R.id.lblReconType);
        txtStandardLane = findViewById(R.id.lblLane);
        lblRoutingInfo = findViewById(R.id.lblRoutingInfo);
        txtSSCCDetail = findViewById(R.id.lstItemSSCC);

        ssccList = new ArrayList<>();
        ssccS = new ArrayAdapter(this, R.layout.simple_dropdown_item_3lines, ssccList);
        txtSSCCDetail.setAdapter(ssccS);

        lblHandlingInstructions = findViewById(R.id.lblHandlingInstructions);
        // Lets the handling-instructions text scroll inside its own bounds when the text is longer
        // than the view.
        lblHandlingInstructions.setMovementMethod(new ScrollingMovementMethod());

        txtSSCC = findViewById(R.id.txtScannedSSCC);

        lblPalletSSCC = findViewById(R.id.lblPalletSSCC);
        lblWeight = findViewById(R.id.lblWeight);

        btFinishPallet = findViewById(R.id.btFinishPallet);
        btPrintGS1 = findViewById(R.id.btPrintGS1);
        btLockUnlockScanProcess = findViewById(R.id.btLockUnlockScanProcess);
        btMainMenu = findViewById(R.id.btMainMenu);
        btSetReasoncode = findViewById(R.id.btSetReasoncode);

        goBack = findViewById(R.id.buttonBack);
        siteMap = findViewById(R.id.SiteMap);
    }
    //endregion

    //region Activities
    private void configureActivities() {

        //MARK: btMainMenu click
        btMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The history is cleared before any panel check, so it is emptied even when the
                // press then does nothing, for example on the confirm-location panel with no
                // cartons.
                HubApplication.activitiesHistory.clear();
                if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE)
                {
                    finish();
                }
                else if (hub_scan_confirm_location.getVisibility() == View.VISIBLE)
                {
                    // With an empty carton list, or with any panel other than the two checked here
                    // showing, the button does nothing else; the prompt appears only when cartons
                    // are pending.
                    if (confirmLocation.listOfCartons.size() > 0)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ScanSSCCActivity.this);
                        builder.setTitle(getString(R.string.title_alert));
                        builder.setMessage(getString(R.string.pallet_not_started));
                        builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming only switches back to the scan panel; the activity
                                // stays open and the carton list is not touched here.
                                hub_scan_confirm_location.setVisibility(View.GONE);
                                hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
                            }
                        });

                        builder.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        genericHelpers.personalizeDialogs(ScanSSCCActivity.this, alertDialog);
                        alertDialog.show();
                    }

                }

            }
        });


        //region Other Buttons
        //MARK: btLockUnlockScanProcess click
        btLockUnlockScanProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared PresortScanLocked value picks the next mode: 0 selects presort, 1
                // selects pallet, and any other value such as 2 or -1 selects auto.
                if (HubApplication.PresortScanLocked == Enums.ScanMode.auto.id())
                {
                    setScanModel(Enums.ScanMode.presort);
                }
                else if (HubApplication.PresortScanLocked == Enums.ScanMode.presort.id())
                {
                    setScanModel(Enums.ScanMode.pallet);
                }
                else
                {
                    setScanModel(Enums.ScanMode.auto);
                }
            }
        });
        //endregion

        //MARK: on txtSSCC key listener
        txtSSCC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Saves only on the Enter key-down. Returning true consumes that event, and the
                // matching key-up is swallowed by dispatchKeyEvent, so one scan ending in Enter
                // saves once.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    saveInsertedValue();
                    return true;
                }

                return false;
            }
        });

        btPrintGS1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                genericHelpers.writeToLog(ScanSSCCActivity.this, "INTERACTION -> Scan SSCC Activity - Print Pressed", null);
                PrintSSCC_Call();
            }
        });

        btFinishPallet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                genericHelpers.writeToLog(ScanSSCCActivity.this, "INTERACTION -> Scan SSCC Activity - Finish Pressed", null);
                RecontructItem_Call();
            }
        });

        //region Other Buttons
        btSetReasoncode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReasonCodeCall();
            }
        });
        //endregion

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try-with-resources closes the Realm instance after the transaction, before
                // the history is cleared and the activity finishes.
                try (Realm realm = Realm.getDefaultInstance())
                {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Deletes every pending ImagesToSaveEntity row, not only rows tied to
                            // the current container, so leaving this way discards all queued
                            // images.
                            realm.where(ImagesToSaveEntity.class)
                                    .findAll().deleteAllFromRealm();
                        }
                    });
                }
                HubApplication.activitiesHistory.clear();
                finish();
            }
        });
    }
    //endregion

    //region Other Methods

    //MARK: setReasonCodeCall
    private void setReasonCodeCall() {
        if (item[0] != null)
        {
            // A toast is shown only when all three conditions hold: the container is damaged, its
            // status is Finished, and its task group contains "_DAMAGE". A container that is
            // damaged but not finished still opens the damage panel.
            if (item[0].isDamaged() && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() && item[0].getTaskGroup().contains("_DAMAGE"))
            {
                showToast(getString(R.string.already_marked_damaged));
            }
            else
            {
                showDamageLU(item[0], "ScanSSCCNew");
            }
        }
    }

    //MARK: showDamageLU
    public void showDamageLU(ShipmentItemContainerModel lu, String actionAfterFinish) {
        // The camera is turned off before the damage panel helper is created. The stored damageLU
        // reference is what the F1 and F4 handlers later use to press its Save and Cancel buttons.
        disableCamera();
        damageLU = new DamageLU(this, ScanSSCCActivity.this, lu);
    }

    /**
     * Show DamageQRCode Screen
     *
     * @param bitmap Bitmap
     */
    public void showDamageQRCode(Bitmap bitmap) {
        // Keeps the created helper in damageQRCode; no key handling here refers to it.
        damageQRCode = new DamageQRCode(this, ScanSSCCActivity.this, bitmap);
    }

    //endregion

    //region Key Listener
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Handles only the Enter key-up and always returns true without calling super, so views
        // never receive it; the Enter key-down still passes through to txtSSCC's listener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            View activeView = getCurrentFocus();

            if (hub_scan_confirm_location.getVisibility() == View.VISIBLE) {
                // This local scan field shadows the txtSSCC field inside this branch only, and on
                // the confirm-location panel it is the carton scan field that gets focus back.
                EditText txtSSCC = hub_scan_confirm_location.findViewById(R.id.txtScanCarton);
                if (activeView != null &&
                        activeView != txtSSCC){
                    activeView.clearFocus();
                    txtSSCC.requestFocus();
                }

                // While either activity dialog is open, the scanned text is dropped so a scan
                // aimed at the dialog does not stay in the field.
                if (alertDialog.isShowing() || alertDialog2.isShowing())
                {
                    txtSSCC.setText("");
                }

            } else if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE) {

                if (activeView != null &&
                        activeView != this.txtSSCC){
                    activeView.clearFocus();
                    // No local is declared in this branch, so this is the activity's own SSCC
                    // field.
                    txtSSCC.requestFocus();
                }

                if (alertDialog.isShowing() || alertDialog2.isShowing())
                {
                    txtSSCC.setText("");
                }
            }
            else {
                // On any other panel, Enter only removes focus from the current view and gives it
                // to none.
                if (activeView != null){
                    activeView.clearFocus();
                }
            }

            return true;
        }

        // In each else-if chain the first visible panel with a visible target button wins. For
        // example, F1 on the scan panel presses Finish Pallet, and on the custom package panel it
        // presses Finish. After the function keys are handled, the event still goes on to super
        // below.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Function keys trigger the visible button of the current screen
            if (event.getKeyCode() == KeyEvent.KEYCODE_F1) {

                if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE &&
                    btFinishPallet.getVisibility() == View.VISIBLE) {
                    btFinishPallet.performClick();
                } else if (hub_scan_confirm_location.getVisibility() == View.VISIBLE &&
                        confirmLocation != null && confirmLocation.btCreateNewPallet.getVisibility() == View.VISIBLE) {
                    confirmLocation.btCreateNewPallet.performClick();
                }
                else if (hub_custom_package.getVisibility() == View.VISIBLE &&
                        customPackage != null && customPackage.btFinish.getVisibility() == View.VISIBLE) {
                    customPackage.btFinish.performClick();
                } else if (hub_damaged_lu.getVisibility() == View.VISIBLE &&
                        damageLU != null && damageLU.btSave.getVisibility() == View.VISIBLE) {
                    damageLU.btSave.performClick();
                }
            }
            // F2 means Print on the scan panel and Cancel on the custom package panel.
            if (event.getKeyCode() == KeyEvent.KEYCODE_F2) {

                if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE &&
                    btPrintGS1.getVisibility() == View.VISIBLE) {
                    btPrintGS1.performClick();
                } else if (hub_custom_package.getVisibility() == View.VISIBLE &&
                        customPackage != null && customPackage.btCancel.getVisibility() == View.VISIBLE) {
                    customPackage.btCancel.performClick();
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_F3 &&
                hub_scan_sscc_new_content.getVisibility() == View.VISIBLE &&
                btLockUnlockScanProcess.getVisibility() == View.VISIBLE &&
                btLockUnlockScanProcess.isEnabled()) {
                    btLockUnlockScanProcess.performClick();
            }
            // F4 acts as the back or main-menu key: Main Menu on the scan panel, Back on confirm
            // location, button1 of the task info screen, and Cancel on the damaged LU panel.
            if (event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE &&
                    btMainMenu.getVisibility() == View.VISIBLE){
                        btMainMenu.performClick();
                } else if (hub_scan_confirm_location.getVisibility() == View.VISIBLE &&
                        confirmLocation != null &&  confirmLocation.btBack.getVisibility() == View.VISIBLE){
                    confirmLocation.btBack.performClick();
                } else if (task_info.getVisibility() == View.VISIBLE &&
                        confirmLocation.taskInfoActivity != null &&
                        confirmLocation.taskInfoActivity.button1.getVisibility() == View.VISIBLE) {
                    confirmLocation.taskInfoActivity.button1.performClick();
                } else if (hub_damaged_lu.getVisibility() == View.VISIBLE &&
                        damageLU != null && damageLU.btCancel.getVisibility() == View.VISIBLE) {
                    damageLU.btCancel.performClick();
                }
            }
            // F5 opens the damage flow: the reason-code button on the scan panel, or the Damage
            // button on confirm location.
            if (event.getKeyCode() == KeyEvent.KEYCODE_F5) {
                if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE &&
                    btSetReasoncode.getVisibility() == View.VISIBLE){
                    btSetReasoncode.performClick();
                } else if (hub_scan_confirm_location.getVisibility() == View.VISIBLE &&
                        confirmLocation != null && confirmLocation.btDamage.getVisibility() == View.VISIBLE) {
                    confirmLocation.btDamage.performClick();
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_F6 &&
                    hub_scan_confirm_location.getVisibility() == View.VISIBLE) {
                if (confirmLocation != null && confirmLocation.btTaskInfo.getVisibility() == View.VISIBLE)
                {
                    confirmLocation.btTaskInfo.performClick();
                }
            }
            // F8 skips any button check and calls the custom package helper's changeLogisticUnit
            // directly whenever that panel is visible.
            if (event.getKeyCode() == KeyEvent.KEYCODE_F8 &&
                hub_custom_package.getVisibility() == View.VISIBLE &&
                customPackage != null) {
                    customPackage.changeLogisticUnit();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Android calls this only for key-downs that no focused view consumed. While a dialog is open it
     * returns true, so none of these keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!alertDialog.isShowing() && !alertDialog2.isShowing())
        {
            // A first Back press runs onBackPressed; repeats while the key is held are consumed
            // and ignored.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                onBackPressed();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Delete is consumed so it cannot reach the branch below and replace the field's
                // text with a non-printing character.
                return true;
            } else if (event.getUnicodeChar() == 0) {
                // Keys without a character (function, volume and similar) go to the default
                // handling.
                return super.onKeyDown(keyCode, event);
            }
            else {
                if (hub_scan_confirm_location.getVisibility() == View.VISIBLE) {
                    EditText txtSSCC = hub_scan_confirm_location.findViewById(R.id.txtScanCarton);
                    txtSSCC.requestFocus();
                    // Replaces the field's whole text with the single character of this key and
                    // puts the cursor at the end. After that the field has focus and receives the
                    // next keys itself, so a scanner's first character is not lost when focus was
                    // elsewhere.
                    txtSSCC.setText("" + (char) event.getUnicodeChar());
                    txtSSCC.setSelection(txtSSCC.length());
                } else {
                    // On every panel except confirm location, including the damage and custom
                    // package panels, typed characters go into the activity's SSCC field.
                    txtSSCC.requestFocus();
                    txtSSCC.setText("" + (char) event.getUnicodeChar());
                    txtSSCC.setSelection(txtSSCC.length());
                }
            }
        }

        return true;
    }
    //endregion

    /*
     * Runs an SSCC scanning screen made of overlapping ConstraintLayout panels inside one activity,
     * where back navigation hides whichever panel is on top and usually brings back the scan panel.
     * The selected container is kept in the one-element item array, which anonymous listeners read.
     * Both the print-options dialog and the reconstruct path check that container's state, print it
     * through PrintService.Print and then redraw it through ScreenInfo. Typed values pass through
     * saveInsertedValue, which filters printer-configuration scans before handing the value to scanIt.
     */
    /**
     * Screen state is carried by panel visibility, not by separate fragments, so a check for which
     * layout is VISIBLE decides what back, printing and scanning do.
     */
    // Field hub_screen_blocker_with_list:
    /**
     * Overlay that can sit above the confirm-location panel; back hides it first, before leaving
     * that panel.
     */
    // Field confirmLocation:
    /**
     * Its listOfCartons decides whether leaving the confirm-location panel needs a warning dialog.
     */
    // Field isReconParcelStarted:
    /**
     * Set back to false once a ReconParcels container is finished in RecontructItem_Call.
     */
    // Field item:
    // Holder for the currently selected container, shared with the anonymous listeners

    /**
     * Only the first visible panel in this else-if order is handled, so the order matters. For
     * example, if the confirm-location panel and the blocker overlay are both visible, one press
     * hides only the overlay.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences sharedPref = getConfigurationsSharedPreferences(this);

        // When the base scan panel is showing, back leaves the activity and first drops the whole
        // navigation history.
        if (hub_scan_sscc_new_content.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();

            finish();
            super.onBackPressed();
        } else if (hub_scan_confirm_location.getVisibility() == View.VISIBLE) {
            // Overlays on the confirm-location panel are closed one per press, and the early
            // return keeps the panel itself in place.
            if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
                hub_screen_blocker_with_list.setVisibility(View.GONE);
                return;
            } else if (activity_handling_instructions.getVisibility() == View.VISIBLE) {
                activity_handling_instructions.setVisibility(View.GONE);
                return;
            }

            HubApplication.activitiesHistory.clear();

            // With cartons still listed, Yes hands the first carton to goBackToScan and No does
            // nothing. With an empty list the method ends after clearing the history, leaving the
            // panel visible.
            if (confirmLocation.listOfCartons.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.title_alert));
                builder.setMessage(getString(R.string.pallet_not_started));

                builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                confirmLocation.goBackToScan(confirmLocation.listOfCartons.get(0));
                            }
                        });

                builder.setNegativeButton(getString(R.string.main_activity_exit_app_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                AlertDialog a = builder.create();
                GenericHelpers.personalizeDialogs(this, a);
                a.show();

                return;
            }
        } else if (activity_handling_instructions.getVisibility() == View.VISIBLE) {
            // A site map containing the confirm-location screen name marks instructions opened
            // from the confirm-location flow, so ConfirmLocation closes them itself instead of
            // this method returning to the scan panel.
            if (siteMap.getText().toString().contains(getString(R.string.screen_confirm_location))) {
                confirmLocation.dismissHandlingInstructions();
                return;
            }

            activity_handling_instructions.setVisibility(View.GONE);

            // The camera is restarted only when the "cameraActive" preference is true; it defaults
            // to false.
            if (sharedPref.getBoolean("cameraActive", false))
                activateCamera();

            siteMap.setText(getSiteMap(getString(R.string.scan_sscc)));
            hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
        } else if (task_info.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();

            task_info.setVisibility(View.GONE);

            if (sharedPref.getBoolean("cameraActive", false))
                activateCamera();

            hub_scan_confirm_location.setVisibility(View.VISIBLE);
        } else if (hub_custom_package.getVisibility() == View.VISIBLE) {
            // Unlike the other branches, leaving the custom-package panel removes only the last
            // history entry.
            HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);

            hub_custom_package.setVisibility(View.GONE);

            if (sharedPref.getBoolean("cameraActive", false))
                activateCamera();

            siteMap.setText(getSiteMap(getString(R.string.scan_sscc)));
            hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
        } else if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();

            // The custom-package panel is hidden here too, and no other panel is made visible.
            hub_screen_blocker_with_list.setVisibility(View.GONE);
            hub_custom_package.setVisibility(View.GONE);
        } else if (hub_damaged_lu.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();

            hub_damaged_lu.setVisibility(View.GONE);

            if (sharedPref.getBoolean("cameraActive", false))
                activateCamera();

            //DELETE ALL IMAGES TAKEN
            try (Realm realm = Realm.getDefaultInstance()) {
                // The transaction runs in a try-with-resources block so the Realm instance is
                // closed afterwards. It deletes every ImagesToSaveEntity row in the default realm.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(ImagesToSaveEntity.class).findAll().deleteAllFromRealm();
                    }
                });
            }

            hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
        } else if (hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE) {
            // Leaving the generated QR code panel does not restart the camera.
            HubApplication.activitiesHistory.clear();
            hub_damaged_generated_qrcode.setVisibility(View.GONE);

            hub_scan_sscc_new_content.setVisibility(View.VISIBLE);
        }
    }



    //region Helpers
    //region Print SSCC
    private void PrintSSCC_Call() {
        // Builds the print-options dialog from the print_options layout. Its two buttons run the
        // same checks and differ only in the last argument to Print: false for the label, true
        // for packing lists. The dialog is kept in alertDialogPrint so those listeners can dismiss
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View cellView = this.getLayoutInflater().inflate(R.layout.print_options, null);

        TextView titleDesc = cellView.findViewById(R.id.title);
        titleDesc.setText(getString(R.string.print_options));

        builder.setView(cellView);

        Button printLabel = cellView.findViewById(R.id.printLabel);
        printLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean AllowFinishLaterPrinting = getHubConfigurationsSharedPreferences(ScanSSCCActivity.this).getBoolean("AllowPrintingNotFinished", false);

                try {
                    // Printing is tried only for a container that has a zero recon type, a parent
                    // SSCC or a type other than "BX". For example, recon type 2 with no parent and
                    // type "BX" fails all three tests and goes straight to ScreenInfo without
                    // printing.
                    if (item[0] != null &&
                            (item[0].getReconType() == Enums.TypeReconstructionEnum.LooseCartons.id()
                                    || !TextUtils.isEmpty(item[0].getParentSSCC())
                                    || !item[0].getSSCCType().equals("BX")
                            )
                    ) {
                        // A container may print when its status id is 3 or the
                        // "AllowPrintingNotFinished" setting is on. Otherwise a toast is shown,
                        // and the return skips the dismiss, leaving the dialog open.
                        if (item[0].getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() || AllowFinishLaterPrinting) {
                            boolean printed = PrintService.Print(ScanSSCCActivity.this, item[0], false);

                            if (printed) {
                                DeviceManagerModel deviceManager = null;
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    DeviceManagerModelEntity model = realm.where(DeviceManagerModelEntity.class).findFirst();
                                    if (model != null) {
                                        deviceManager = new DeviceManagerModel(model);
                                    }
                                }

                                String message = "";
                                // NORMAL is chosen when no DeviceManagerModelEntity row exists or
                                // both printer IPs are empty. Otherwise at least one IP is set and
                                // DIRECT is chosen; for example, an empty printer IP with a
                                // post-printer IP set gives DIRECT.
                                if (deviceManager == null || (TextUtils.isEmpty(deviceManager.getPrinterIP()) && TextUtils.isEmpty(deviceManager.getPostPrinterIP())))
                                    message += "NORMAL PRINTING\n";
                                else if (deviceManager != null && deviceManager.getPrinterIP().length() > 0 || deviceManager.getPostPrinterIP().length() > 0)
                                    message += "DIRECT PRINTING\n";

                                message += "Send to printer but NOT FINISHED.";

                                showToast(message);
                            }

                        } else {
                            showToast(getString(R.string.carton_is_not_finished));
                            return;
                        }
                    }

                    // The screen is refreshed whether printing was skipped, succeeded or returned
                    // false.
                    ScreenInfo(item[0], false);
                } catch (Exception ex) {
                    // Any exception only shows a toast, and the dialog is still dismissed below.
                    showToast(getString(R.string.something_went_wrong));
                }

                alertDialogPrint.dismiss();
            }
        });

        Button printPackingLists = cellView.findViewById(R.id.printPackingLists);
        // Same flow as the label button, with true passed to Print.
        printPackingLists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean AllowFinishLaterPrinting = getHubConfigurationsSharedPreferences(ScanSSCCActivity.this).getBoolean("AllowPrintingNotFinished", false);

                try {
                    if (item[0] != null &&
                            (item[0].getReconType() == Enums.TypeReconstructionEnum.LooseCartons.id()
                                    || !TextUtils.isEmpty(item[0].getParentSSCC())
                                    || !item[0].getSSCCType().equals("BX")
                            )
                    ) {
                        if (item[0].getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id() || AllowFinishLaterPrinting) {
                            boolean printed = PrintService.Print(ScanSSCCActivity.this, item[0], true);

                            if (printed) {
                                DeviceManagerModel deviceManager = null;
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    DeviceManagerModelEntity model = realm.where(DeviceManagerModelEntity.class).findFirst();
                                    if (model != null) {
                                        deviceManager = new DeviceManagerModel(model);
                                    }
                                }

                                String message = "";
                                if (deviceManager == null || (TextUtils.isEmpty(deviceManager.getPrinterIP()) && TextUtils.isEmpty(deviceManager.getPostPrinterIP())))
                                    message += "NORMAL PRINTING\n";
                                else if (deviceManager != null && deviceManager.getPrinterIP().length() > 0 || deviceManager.getPostPrinterIP().length() > 0)
                                    message += "DIRECT PRINTING\n";

                                message += "Send to printer but NOT FINISHED.";

                                showToast(message);
                            }

                        } else {
                            showToast(getString(R.string.carton_is_not_finished));
                            return;
                        }
                    }

                    ScreenInfo(item[0], false);
                } catch (Exception ex) {
                    showToast(getString(R.string.something_went_wrong));
                }

                alertDialogPrint.dismiss();
            }
        });

        // The dismiss button only closes the dialog and prints nothing.
        builder.setPositiveButton(R.string.dismiss_string, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface RefreshListDialog, int which) {
                RefreshListDialog.dismiss();
            }
        });

        // Stored in the field before show() so the button listeners above can dismiss it.
        alertDialogPrint = builder.create();

        GenericHelpers.personalizeDialogs(this, alertDialogPrint);

        alertDialogPrint.show();
    }
    //endregion

    //region Reconstruct item call
    private void RecontructItem_Call() {
        // Reads the hub settings that steer this call: custom LU type, the recon types that use
        // it, hazardous info and holding split shipments.
        SharedPreferences sharedPref = getHubConfigurationsSharedPreferences(this);
        boolean UseCustomLUTypePrint = sharedPref.getBoolean("UseCustomLUType", false);
        String reconTypeToUseCustom = sharedPref.getString("ReconstructionTypesToUseCustomLUType", "");
        boolean showHazardousInfo = sharedPref.getBoolean("ShowHazardousInfo", false);
        boolean HoldSplitShipments = sharedPref.getBoolean("HoldSplitShipments", false);

        try {
            if (item[0] != null) {
                // A held container is refused only when "HoldSplitShipments" is on.
                if (item[0].getHold() == 1 && HoldSplitShipments) {
                    showToast(getString(R.string.split_shipment));

                    return;
                }

                // The match is substring containment on the setting. A value "12" therefore
                // matches recon types 1, 2 and 12, and any match routes to the custom-package
                // panel instead of printing.
                if (UseCustomLUTypePrint && reconTypeToUseCustom.contains(String.valueOf(item[0].getReconType()))) {
                    ShowCustomPackage(item[0], "ScanSSCCNew", "");
                    return;
                }

                // The container is marked Finished only after Print reports success, and the rest
                // runs only when FinishPallet returns a positive count.
                boolean printed = PrintService.Print(this, item[0], false);

                if (printed) {
                    if (ScanService.FinishPallet(this, item[0], Enums.ContainerStatusEnum.Finished.id()) > 0) {
                        if (item[0].getReconType() == Enums.TypeReconstructionEnum.ReconParcels.id())
                            isReconParcelStarted = false;

                        DeviceManagerModel deviceManager = null;
                        try (Realm realm = Realm.getDefaultInstance()) {
                            DeviceManagerModelEntity model = realm.where(DeviceManagerModelEntity.class).findFirst();
                            if (model != null) {
                                deviceManager = new DeviceManagerModel(model);
                            }
                        }

                        String message = "";
                        // Unlike the print dialog, this message looks only at the printer IP, not
                        // the post-printer IP.
                        if (deviceManager == null || TextUtils.isEmpty(deviceManager.getPrinterIP()))
                            message += "NORMAL PRINTING\n";
                        else if (deviceManager != null && deviceManager.getPrinterIP().length() > 0)
                            message += "DIRECT PRINTING\n";

                        message += "Container Finished and Send to Printer";

                        showToast(message);

                        // Updates the in-memory container to Finished so ScreenInfo and later
                        // status checks see the finished state without reloading it.
                        item[0].setContainerStatusId(Enums.ContainerStatusEnum.Finished.id());
                        ScreenInfo(item[0], false);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
    //endregion


    private void saveInsertedValue() {
        // Takes the typed or scanned text as it stands in the input field.
        String scannedValue = txtSSCC.getText().toString();

        SharedPreferences sharedPref = getHubConfigurationsSharedPreferences(this);

        //Check first to see if the scanned value is to update the printer
        if (!CheckScannedValueForPrinterIPConfig(scannedValue)) {
            // With "ScanOnlySSCCType" on, only the last 18 characters are kept. For example, a
            // 20-character scan keeps substring(2, 20), dropping the first two characters.
            if (sharedPref.getBoolean("ScanOnlySSCCType", false) && scannedValue.length() > 18)
                scannedValue = scannedValue.substring(scannedValue.length() - 18, scannedValue.length());
            scanIt(scannedValue);
        } else {
            // A value used as printer configuration is not scanned; the field is just cleared.
            txtSSCC.setText("");
        }
    }
    //endregion

    /*
     * Handles one barcode scan on the SSCC screen. It cleans the input, sends warehouse-location codes
     * elsewhere, validates the handling-unit code, then looks the container up in the local Realm
     * store, first by its own SSCC and then by its parent SSCC. Based on the container's wave release,
     * status, pallet membership and hub settings read from shared preferences, it either stops with a
     * message, finishes at once, or asks whether to process the whole pallet or break it. The field
     * item[0] and the flag movingToNewScreen are shared with dialog listeners that run after scanIt
     * has returned. Most paths that go on call continueProcessingScan and then finishScanIt, in that
     * order.
     */
    /**
     * Screen that takes a scanned or typed code in txtSSCC and resolves it to a shipment container,
     * using the helpers it inherits from BaseActivity for dialogs, toasts and status updates.
     */
    // Field item:
    /**
     * Single-slot holder for the container being processed. Its contents are replaced on every
     * scan that gets as far as the lookup, and the dialog listeners read item[0] when they fire,
     * not when they are built.
     */
    // Field movingToNewScreen:
    /**
     * Tells finishScanIt and continueProcessingScan whether the flow is leaving this screen. Only
     * the custom-LU-type "yes" path sets it to true.
     */
    // Field isReconParcelStarted:
    /**
     * Cleared after a ReconParcels container's pallet has been printed and finished on the
     * generic-package path.
     */

    public void scanIt(String input) {
        // Strips every character outside printable ASCII (0x20 to 0x7E), so control characters
        // embedded by the scanner never reach the lookups. For example, a group-separator byte
        // followed by "00123" leaves "00123".
        String valueToCheck = input.replaceAll("[^\\x20-\\x7e]", "");//Cleaning the code
        SharedPreferences sharedPref = getHubConfigurationsSharedPreferences(this);
        // WaveByWave turns on the API and working-wave check further down. It defaults to off when
        // the setting is absent.
        boolean waveByWave = sharedPref.getBoolean("WaveByWave", false);

        // An input made only of stripped characters counts as empty here. It only beeps, leaves
        // the text field unchanged and does not update scannedSSCC.
        if (TextUtils.isEmpty(valueToCheck)) {
            HubApplication.beepManager.playBeepSoundAndVibrate();
            return;
        }


        scannedSSCC = valueToCheck;
        String warehouseLocationPrefix = sharedPref.getString("WarehouseLocationPrefix", "");
        boolean onlySsccType = sharedPref.getBoolean("ScanOnlySSCCType", false);

        // Prefix matching ignores case: with prefix "loc", a scan of "LOC12" takes this branch and
        // skips all container handling.
        if (!TextUtils.isEmpty(warehouseLocationPrefix) && valueToCheck.toUpperCase().startsWith(warehouseLocationPrefix.toUpperCase())) {
            String warehouseLocation = valueToCheck.toUpperCase().replace(warehouseLocationPrefix.toUpperCase(), "");
            OutboundLaneOrWarehouseLocation();
            return;
        }

        // The helper may rewrite the code before the SSCC check, depending on the ScanOnlySSCCType
        // setting. From this point on, valueToCheck is the rewritten value.
        valueToCheck = ScanService.validateHandlingUnitBarcode(this, valueToCheck, onlySsccType);
        boolean isValidSSCC = ScanService.ValidateSSCC(this, valueToCheck);

        // An invalid code only clears the input; this method plays no beep for it.
        if (!isValidSSCC) {
            this.txtSSCC.setText("");
            return;
        }
        // The Realm instance is closed by try-with-resources. The entity is wrapped in a
        // ShipmentItemContainerModel inside the block, before the close.
        try (Realm realm = Realm.getDefaultInstance()) {
            ShipmentItemContainerModelEntity entity;
            // Codes longer than 17 characters also match on characters 1 to 17. An 18-character
            // scan "012345678901234567" is tried as itself and as "12345678901234567", uppercased.
            // Containers with status id 4 are excluded in both branches.
            if (valueToCheck.length() > 17) {
                entity = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("SSCC", valueToCheck, Case.INSENSITIVE)
                        .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                        .or()
                        .equalTo("SSCC", valueToCheck.substring(1, 18).toUpperCase())
                        .and()
                        .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                        .findFirst();
            } else {
                entity = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("SSCC", valueToCheck,Case.INSENSITIVE)
                        .and()
                        .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                        .findFirst();
            }
            // item[0] is reset on a miss so that a container from an earlier scan cannot carry
            // over.
            if (entity != null) {
                item[0] = new ShipmentItemContainerModel(entity);
            } else {
                item[0] = null;
            }
        }

        // Fallback lookup for a scanned pallet code: it takes the first container whose ParentSSCC
        // matches. Here the trimmed 17-character form is compared ignoring case instead of being
        // uppercased.
        if (this.item[0] == null) {
            try (Realm realm = Realm.getDefaultInstance()) {
                ShipmentItemContainerModelEntity entity;
                if (valueToCheck.length() > 17) {
                    entity = realm.where(ShipmentItemContainerModelEntity.class)
                            .equalTo("ParentSSCC", valueToCheck, Case.INSENSITIVE)
                            .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                            .or()
                            .equalTo("ParentSSCC", valueToCheck.substring(1, 18), Case.INSENSITIVE)
                            .and()
                            .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                            .findFirst();
                } else {
                    entity = realm.where(ShipmentItemContainerModelEntity.class)
                            .equalTo("ParentSSCC", valueToCheck, Case.INSENSITIVE)
                            .and()
                            .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                            .findFirst();
                }
                if (entity != null) {
                    item[0] = new ShipmentItemContainerModel(entity);
                } else {
                    item[0] = null;
                }
            }
        }

        // Neither lookup found anything, so handling passes to ScanIt_ItemNull with the validated
        // code.
        if (this.item[0] == null) {
            ScanIt_ItemNull(valueToCheck);
            return;
        }

        // The remote wave check is skipped for containers in Missing status. A failed check clears
        // the input and stops the scan.
        if (waveByWave && this.item[0].getContainerStatusId() != Enums.ContainerStatusEnum.Missing.id()) {
            if (!ScanService.verifyItemFromApiAndWorkingWave(this, this.item[0])) {
                this.txtSSCC.setText("");
                return;
            }

        }

        if (this.item[0] != null) {
            // A status of 0 blocks the scan. It beeps, shows an alert naming the item's wave id,
            // hides any loading indicator and clears the input.
            if (this.item[0].getStatus() == 0) {
                HubApplication.beepManager.playBeepSoundAndVibrate();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.title_alert));
                builder.setMessage(getString(R.string.lu_belongs_to_wave) + " " + this.item[0].getWaveId() + " ." + getString(R.string.wave_not_released));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                GenericHelpers.personalizeDialogs(this, alertDialog);
                alertDialog.show();
                hideLoading();

                this.txtSSCC.setText("");
                return;
            }
            // Finished and Reconstructed containers skip the pallet logic and call finishScanIt
            // directly with movingToNewScreen false. continueProcessingScan is not called on this
            // path.
            if (this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Finished").id() || this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Reconstructed").id()) {
                movingToNewScreen = false;
                finishScanIt(movingToNewScreen, this.item[0]);
            } else {
                // Pallet-membership handling runs only when the container has a non-empty parent
                // SSCC.
                if (!TextUtils.isEmpty(this.item[0].getParentSSCC())) {
                    // The old parent is captured here because the model's parent is cleared a few
                    // lines below, and the removal toast still needs it.
                    String oldParentSSCCOnMix = this.item[0].getParentSSCC() == null ?
                            "" : this.item[0].getParentSSCC();
                    // When the parent is a mixed pallet and the scan was the pallet code itself,
                    // the user is warned and the screen is reset. When a child was scanned, the
                    // whole mixed pallet is broken up and the child loses its parent.
                    if (CheckIfMixedParent(this.item[0].getParentSSCC())) {
                        if (this.item[0].getParentSSCC().equals(valueToCheck)) {
                            this.showToast(valueToCheck + getString(R.string.mixPalletWarning));
                            CleanStartScanScreen();
                            this.lblSSCC.setText("");
                            this.lblPalletSSCC.setText("");
                            this.txtStandardLane.setText("");
                            this.lblRoutingInfo.setText("");
                            this.lblRoutingInfo.setVisibility(View.GONE);
                            return;
                        }
                        // Removes every item from the pallet through ScanService. Only the
                        // in-memory model's parent is cleared afterwards, in the setParentSSCC
                        // call that follows.
                        ScanService.removeAllItemsFromPallet(this, this.item[0]);
                        this.showToast(getString(R.string.mixPalletRemoved) + " " + oldParentSSCCOnMix);
                        this.item[0].setParentSSCC("");
                    }
                }

                // A one-element array so the anonymous dialog listeners can change the flag, since
                // captured locals must be effectively final.
                final boolean[] continueProcessing = {true};
                boolean holdSplitShipments = sharedPref.getBoolean("HoldSplitShipments", false);
                boolean useCustomLUType = sharedPref.getBoolean("UseCustomLUType", false);
                boolean ParcelsOnly = sharedPref.getBoolean("ParcelContainersOnlyOnBuildContainerScreen", false);
                boolean ShowHazardousInfo = sharedPref.getBoolean("ShowHazardousInfo", false);

                // Presort pallet handling applies only when this setting is exactly the string
                // "1". A missing setting becomes "" and leaves it off.
                boolean scanPalletInPreSort = sharedPref.getString("ScanPalletInPresortMode", "").equals("1");
                // Only NotProcessed containers can raise the pallet prompt. Any other status goes
                // straight to continueProcessingScan and finishScanIt.
                if (this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("NotProcessed").id()) {
                    // The prompt applies when a child of a pallet was scanned, meaning the
                    // container has a parent that differs from the scanned code. Scanning the
                    // pallet code itself goes to the plain continuation in the else branch.
                    if (!TextUtils.isEmpty(this.item[0].getParentSSCC()) && !this.item[0].getParentSSCC().equals(valueToCheck) && this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("NotProcessed").id()) {
                        // The default target is to finish the entire pallet. The presort-mode and
                        // held-shipment rules below can replace it with PreSorted.
                        int targetStatus = Enums.ContainerStatusEnum.valueOf("Finished").id();

                        boolean cancelNeed = false;
                        String msgAlert = "Attention: You scanned a child SSCC from a Pallet.\nYES: FINISH Entire Pallet.\nNO: Break Pallet and Mark SSCC as Presorted.";
                        // In locked presort scan mode with presort pallet scanning enabled, the
                        // prompt offers to presort the pallet instead. It cancels when the status
                        // id is already at or above PreSorted's id.
                        if (HubApplication.PresortScanLocked == Enums.ScanMode.presort.id() && scanPalletInPreSort) {
                            targetStatus = Enums.ContainerStatusEnum.valueOf("PreSorted").id();
                            msgAlert = "Attention: You scanned a child SSCC from a Pallet.\nYES: PRESORT Entire Pallet.\nNO: Break Pallet and Mark SSCC as Presorted.";

                            if (this.item[0].getContainerStatusId() >= Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                continueProcessing[0] = false;
                                movingToNewScreen = false;
                                cancelNeed = true;
                            }
                        }


                        //Held split shipments only go to presorted; no prompt once the item already has a status.
                        if (this.item[0].getHold() == 1 && holdSplitShipments) {
                            targetStatus = Enums.ContainerStatusEnum.valueOf("PreSorted").id();
                            // For held split shipments any non-zero status id cancels the prompt.
                            // A zero id still prompts with PreSorted as the target.
                            if (this.item[0].getContainerStatusId() > Enums.ContainerStatusEnum.NotProcessed.id()) {
                                continueProcessing[0] = false;
                                cancelNeed = true;
                            }
                        }


                        // When cancelled, no dialog is shown and the scan goes straight to the
                        // continuation in the else branch with continueProcessing false.
                        if (!cancelNeed) {

                            // The dialog flavour is chosen by the numeric id now in targetStatus.
                            // Only ids 3 and 1 prompt; any other id continues without asking.
                            if (targetStatus == Enums.ContainerStatusEnum.Finished.id()) {
                                HubApplication.beepManager.playBeepSoundAndVibrate();
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle(getString(R.string.title_alert));
                                builder.setMessage(msgAlert);
                                int finalStatus = targetStatus;
                                ShipmentItemContainerModel finalShipmentItemContainerModel = this.item[0];
                                // Everything from here runs later, on the UI thread, when the user
                                // answers. scanIt has already returned by then, so the follow-up
                                // calls sit inside each listener.
                                builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                        // With custom LU types the package screen is opened and
                                        // the flow is marked as leaving this screen, unless the
                                        // ReconParcels rule below turns that back off.
                                        if (useCustomLUType) {
                                            ShowCustomPackage(finalShipmentItemContainerModel, "ScanSSCCNew", "");
                                            continueProcessing[0] = false;
                                            movingToNewScreen = true;
                                            // Recurring rule: a ReconParcels container that is
                                            // PreSorted while
                                            // ParcelContainersOnlyOnBuildContainerScreen is on
                                            // gets a toast and is kept on this screen with
                                            // processing stopped.
                                            if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && ParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                                showToast(getString(R.string.parcel_reconstruction_task));
                                                continueProcessing[0] = false;
                                                movingToNewScreen = false;
                                            }
                                            continueProcessingScan(movingToNewScreen, continueProcessing[0], ShowHazardousInfo, item[0]);
                                            finishScanIt(movingToNewScreen, item[0]);
                                        } else {
                                            //GENERIC PACKAGE

                                            if (PrintService.Print(ScanSSCCActivity.this, finalShipmentItemContainerModel, false)) {
                                                // The pallet is finished with the chosen status only
                                                // when Print returns true. A failed print skips the
                                                // status change but still runs the continuation
                                                // below.
                                                ScanService.FinishPallet(ScanSSCCActivity.this, finalShipmentItemContainerModel, finalStatus);
                                                if (finalShipmentItemContainerModel.getReconType() == Enums.TypeReconstructionEnum.ReconParcels.id()) {
                                                    isReconParcelStarted = false;
                                                }


                                            }
                                            // The generic-package path never leaves the screen,
                                            // whatever the print result.
                                            continueProcessing[0] = false;
                                            movingToNewScreen = false;

                                            if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && ParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                                showToast(getString(R.string.parcel_reconstruction_task));
                                                continueProcessing[0] = false;
                                                movingToNewScreen = false;
                                            }
                                            continueProcessingScan(movingToNewScreen, continueProcessing[0], ShowHazardousInfo, item[0]);
                                            finishScanIt(movingToNewScreen, item[0]);
                                        }

                                    }
                                });
                                // "No" breaks the pallet. Its items are removed, the scanned child
                                // becomes PreSorted with no parent, and the server is told of the
                                // change.
                                builder.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ScanService.removeAllItemsFromPallet(ScanSSCCActivity.this, finalShipmentItemContainerModel);
                                        finalShipmentItemContainerModel.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());
                                        finalShipmentItemContainerModel.setParentSSCC("");
                                        // The server call passes the new status id and that id
                                        // minus one. For example, a new id of 5 is sent with 4
                                        // alongside it, together with the location and the
                                        // now-empty parent.
                                        SetContainerStatusServer(finalShipmentItemContainerModel.getShipmentItemContainerId(), finalShipmentItemContainerModel.getContainerStatusId(), finalShipmentItemContainerModel.getContainerStatusId() - 1, finalShipmentItemContainerModel.getLocation(), finalShipmentItemContainerModel.getParentSSCC());
                                        continueProcessing[0] = false;
                                        movingToNewScreen = false;

                                        if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && ParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                            showToast(getString(R.string.parcel_reconstruction_task));
                                            continueProcessing[0] = false;
                                            movingToNewScreen = false;
                                        }

                                        continueProcessingScan(movingToNewScreen, continueProcessing[0], ShowHazardousInfo, item[0]);
                                        finishScanIt(movingToNewScreen, item[0]);
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                GenericHelpers.personalizeDialogs(this, alertDialog);
                                alertDialog.show();
                            } else if (targetStatus == Enums.ContainerStatusEnum.PreSorted.id()) {
                                HubApplication.beepManager.playBeepSoundAndVibrate();
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle(getString(R.string.title_alert));
                                builder.setMessage(msgAlert);
                                int finalStatus = targetStatus;
                                ShipmentItemContainerModel finalShipmentItemContainerModel = this.item[0];
                                builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The status is set on the model first, so the
                                        // ReconParcels rule below sees the new status.
                                        finalShipmentItemContainerModel.setContainerStatusId(finalStatus);
                                        UpdatePalletStatus(finalShipmentItemContainerModel, finalStatus);
                                        continueProcessing[0] = false;

                                        if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && ParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                            showToast(getString(R.string.parcel_reconstruction_task));
                                            continueProcessing[0] = false;
                                            movingToNewScreen = false;
                                        }


                                        continueProcessingScan(movingToNewScreen, continueProcessing[0], ShowHazardousInfo, item[0]);
                                        finishScanIt(movingToNewScreen, item[0]);
                                    }
                                });
                                // Same pallet-breaking "No" handling as the other dialog flavour.
                                builder.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        ScanService.removeAllItemsFromPallet(ScanSSCCActivity.this, finalShipmentItemContainerModel);
                                        finalShipmentItemContainerModel.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());
                                        finalShipmentItemContainerModel.setParentSSCC("");
                                        SetContainerStatusServer(finalShipmentItemContainerModel.getShipmentItemContainerId(), finalShipmentItemContainerModel.getContainerStatusId(), finalShipmentItemContainerModel.getContainerStatusId() - 1, finalShipmentItemContainerModel.getLocation(), finalShipmentItemContainerModel.getParentSSCC());
                                        continueProcessing[0] = false;
                                        movingToNewScreen = false;


                                        if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && ParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                            showToast(getString(R.string.parcel_reconstruction_task));
                                            continueProcessing[0] = false;
                                            movingToNewScreen = false;
                                        }

                                        continueProcessingScan(movingToNewScreen, continueProcessing[0], ShowHazardousInfo, item[0]);
                                        finishScanIt(movingToNewScreen, item[0]);
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                GenericHelpers.personalizeDialogs(this, alertDialog);
                                alertDialog.show();
                            } else {


                                // No prompt for this target id. Only the ReconParcels rule is
                                // applied before continuing.
                                if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && ParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                    showToast(getString(R.string.parcel_reconstruction_task));
                                    continueProcessing[0] = false;
                                    movingToNewScreen = false;
                                }
                                continueProcessingScan(movingToNewScreen, continueProcessing[0], ShowHazardousInfo, item[0]);
                                finishScanIt(movingToNewScreen, item[0]);

                            }
                        } else {

                            // Prompt was cancelled: continueProcessing is already false and only
                            // the ReconParcels rule may change the screen flag.
                            if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && ParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                                showToast(getString(R.string.parcel_reconstruction_task));
                                continueProcessing[0] = false;
                                movingToNewScreen = false;
                            }


                            continueProcessingScan(movingToNewScreen, continueProcessing[0], ShowHazardousInfo, item[0]);
                            finishScanIt(movingToNewScreen, item[0]);
                        }
                    } else {
                        // Child of a pallet not being rescanned through it (no parent left, or the
                        // pallet itself was scanned). Processing continues without a prompt.
                        if (item[0].getReconType() == Enums.TypeReconstructionEnum.valueOf("ReconParcels").id() && ParcelsOnly && item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("PreSorted").id()) {
                            showToast(getString(R.string.parcel_reconstruction_task));
                            continueProcessing[0] = false;
                            movingToNewScreen = false;
                        }
                        continueProcessingScan(movingToNewScreen, continueProcessing[0], ShowHazardousInfo, item[0]);
                        finishScanIt(movingToNewScreen, item[0]);
                    }
                } else {


                    // Non-NotProcessed containers keep the current movingToNewScreen value and
                    // continueProcessing true. They skip the ReconParcels rule.
                    continueProcessingScan(movingToNewScreen, continueProcessing[0], ShowHazardousInfo, item[0]);


                    finishScanIt(movingToNewScreen, item[0]);
                }
            }
        } else {
            finishScanIt(movingToNewScreen, this.item[0]);
        }
    }

    /*
     * Shows the state of a scanned SSCC container and of the pallet it belongs to. A scan result
     * arrives through finishScanIt, which either clears the input or calls ScreenInfo. ScreenInfo
     * reads the hub configuration preferences, fills the labels, queries Realm for containers sharing
     * the same parent SSCC, and shows or hides buttons. It then raises task-group, hold and hazard
     * warnings. continueProcessingScan sends the current container through LuProcess or PalletProcess.
     * Two fields are shared state: item[0] holds the container on screen, and screenMessage holds a
     * toast that ScreenInfo shows once.
     */
    // Field screenMessage:
    /**
     * Pending message that the next ScreenInfo call shows as a toast and then resets to empty, so
     * each message appears at most once.
     */
    // Field item:
    /**
     * A final one-element array, so the current container can be replaced through item[0] while
     * the field reference itself never changes.
     */

    /*Validate SSCC*/
    public void finishScanIt(boolean movingToNewScreen, ShipmentItemContainerModel container)
    {
        // When moving to a new screen only the scan field is cleared, so the labels keep showing
        // whatever container was displayed before.
        if(movingToNewScreen)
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
     * Only continueProcessing decides anything here; when it is false the method does nothing.
     * When it is true, lu must be non-null because its SSCC is read in both branches.
     */
    public void continueProcessingScan(boolean movingToNewScreen, boolean continueProcessing, boolean showHazardousInfo, ShipmentItemContainerModel lu)
    {
        if(continueProcessing)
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
        // From here on item[0] is the container being displayed.
        item[0] = container;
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

        // Any pending message has been discarded.
        screenMessage = "";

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
                            if(model.getContainerStatusId() != Enums.ContainerStatusEnum.Finished.id())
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
    // Field siteMap:
    /**
     * View fields that ScreenInfo writes on every refresh; the UI-thread steps of the AsyncTask
     * read them directly.
     */
    // Field ssccS:
    /**
     * Adapter notified at the end of onPostExecute, after ssccList has been cleared and refilled
     * with the SSCCs of the containers on the same pallet.
     */
    // Field containerRealm:
    /**
     * Supplies the handling-instruction text shown for the first scanned container.
     */
    // Field movingToNewScreen:
    /**
     * Set by LuProcess: true when a reconstructed container, or one that ReconstructionInformation
     * accepts, should move the flow away from this screen.
     */
    // Field screenMessage:
    /**
     * One-shot message: onPostExecute shows it as a toast if it is non-empty and then clears it,
     * so it appears once per refresh.
     */
    // Field item:
    /**
     * One-element final array, so the anonymous AsyncTask can assign the current container in
     * onPreExecute and read it in onPostExecute.
     */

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
                                    if (container.getContainerStatusId() != Enums.ContainerStatusEnum.valueOf("Finished").id()) {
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
            showToast(getString(R.string.carton_already_presorted) + "\n" + GetItemInformation(containerModel, containerModel.getContainerStatusId()));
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
    /**
     * Scan activity whose view fields are public so that the confirm-location helper and button
     * toggles can drive them by reference or by control name.
     */
    // Field ssccList:
    /**
     * Backing list for the ssccS adapter; AddTextToControl appends lines here and then notifies
     * the adapter so the detail list redraws.
     */
    // Field item:
    /**
     * Holds the current container in slot 0; the array reference is final, but the element is
     * swapped when PreSortScanInformation returns an updated model.
     */
    // Field hub_scan_sscc_new_content:
    /**
     * This content panel and the confirm-location panel below are shown alternately: the pallet
     * and parcel paths hide the first and show the second.
     */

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
                        .equalTo("ContainerStatusId", item.getContainerStatusId() == Enums.ContainerStatusEnum.NotProcessed.id() ? Enums.ContainerStatusEnum.PreSorted.id() : item.getContainerStatusId() + 1)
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
                    boolean print =  PrintService.Print(this, this.item[0], false);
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
            String _selItem = GetItemInformation(item, item.getContainerStatusId());
            SetTextToControl("txtSSCCDetail", _selItem);

            String toFinished = ScanService.GetScannedReconstructionMessage(item, Enums.ContainerStatusEnum.Reconstructed.id());

            // GetScannedReconstructionMessage must return at least five space-separated tokens,
            // since tokens 0, 2 and 4 are read; fewer tokens throws
            // ArrayIndexOutOfBoundsException.
            lblSSCC.setText("CP: " + "1" + "| TF: " + toFinished.split(" ")[0] + "| T: " + toFinished.split(" ")[2] + "| PP: " + toFinished.split(" ")[4]);


            if (!err.equals("")) AddTextToControl("txtSSCCDetail", "\n" + err);
            // ScreenInfo clears the list, so it shows the message again as a toast.
            screenMessage = err;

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
        int visible = View.VISIBLE;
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
                        boolean print =  PrintService.Print(this, item[0], false);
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
    private String GetItemInformation(ShipmentItemContainerModel container, int statusContainerId) {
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

                    // Status, location and user are written inside a synchronous transaction; the
                    // try-with-resources closes the Realm afterwards.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            containerEntity.setContainerStatusId(ProcessArea);
                            containerEntity.setLocation(newLocation);
                            containerEntity.setUsr(mPrefsAuthData.getString("UserID", ""));
                            realm.copyToRealmOrUpdate(containerEntity);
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

    /*
     * Handles a scanned shipment container on the hub: PalletProcess decides whether it counts as a
     * full pallet and then pre-sorts it, asks the operator whether to close the pallet, or switches
     * the screen to location confirmation. Closing prints a label and, on success, marks the container
     * Finished. Status changes for all containers that share a parent SSCC are written to the local
     * Realm store first, then sent to the server through a RestClient built from the stored auth
     * settings. The item array keeps the last container handled, and later scans and dialog callbacks
     * read it, so results depend on the order of scans.
     */
    // Field hub_scan_sscc_new_content, hub_scan_confirm_location:
    /**
     * PalletProcess toggles these two layouts: the scan content is hidden and the confirm-location
     * layout shown when a scan is not a full pallet.
     */
    // Field movingToNewScreen:
    /**
     * True after a step hands off to another view (location confirmation or the custom package
     * screen), false after each step that stays on this screen.
     */
    // Field isReconParcelStarted:
    /**
     * Only ever cleared here, by UpdatePalletStatus for parcel reconstructions.
     */
    // Field item:
    /**
     * A one-element array so the anonymous dialog listeners can replace the remembered container
     * while the field itself stays final; it holds null until the first container is kept.
     */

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

                                            // A parent-less lu gets the single-container server
                                            // update.
                                            if (TextUtils.isEmpty(lu.getParentSSCC()))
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

                if (TextUtils.isEmpty(lu.getParentSSCC()))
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
        boolean response = PrintService.Print(this, lu, false);


        // Status, date and user change only after Print reports success.
        if (response) {

            lu.setContainerStatusId(Enums.ContainerStatusEnum.valueOf("Finished").id());
            lu.setDt(new Date());
            lu.setUsr(mPrefsAuthData.getString("UserID", ""));

            // As in PalletProcess, a parent-less lu finishes the single container and refreshes
            // the screen info.
            if (TextUtils.isEmpty(lu.getParentSSCC())) {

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

    /*
     * Handles one scanned SSCC barcode. After an optional length check, it builds REST clients from
     * the stored OAuth and proxy preferences, asks the server for the matching shipment and branches
     * on the status the asynchronous callback receives. A NOT_FOUND 500, an empty 200 or any status
     * other than 200 or 500 clears the screen and offers to report the unknown code, attaching the
     * locally stored container with the highest WaveId. Any other 500 plays a tone and shows a screen
     * blocker. A 200 with items checks wave release and, in wave-by-wave mode, the active wave, then
     * hands the result to evaluateNullResults.
     */
    /**
     * Scan screen whose widgets the response callback resets after each outcome. The item array field
     * carries the matched container between the two 200-result branches.
     */
    // Field txtSSCC:
    /**
     * Input holding the scanned code; each exit path inside the callback that ends the scan
     * empties it.
     */
    // Field ssccList:
    /**
     * Backing list for the ssccS adapter; both are cleared together and the adapter is notified so
     * the visible list empties at once.
     */
    // Field item:
    /**
     * Final one-element array so anonymous callbacks can assign the matched container. As a field,
     * its value outlives a single call until a 200 response overwrites it.
     */
    // Field hub_screen_blocker_with_list:
    /**
     * Layout made visible when the server answers 500 with an error other than NOT_FOUND,
     * alongside a fresh DialogScreenBlocker.
     */
    // Field dialogScreenBlocker:
    /**
     * Replaced by a new instance on every non-NOT_FOUND 500, built from the server's error text.
     */

    /**
     * Entry point for one scan. It returns early, with no request sent, when the length check
     * fails or the device is offline. Otherwise all user feedback happens later inside the
     * getShipment callback, so this method itself returns before the outcome is known.
     */
    private void ScanIt_ItemNull(String ssccCurrent) {
        // Verificar detalhes SSCC
        ArrayList<ShipmentItemContainerModel> queueList;
        // OAuth preferences supply the credentials, subscription, API URL, API version and proxy
        // settings; the hub preferences supply the scan-mode flags.
        SharedPreferences mPrefs = getOAuthSharedPreferences(this);
        SharedPreferences mPrefsHub = getHubConfigurationsSharedPreferences(this);
        queueList = new ArrayList<>();
        // Both flags default to false, so on a device with no hub configuration every length is
        // accepted and the wave checks are skipped.
        boolean WaveByWave = mPrefsHub.getBoolean("WaveByWave", false);
        boolean ScanOnlySSCCType = mPrefsHub.getBoolean("ScanOnlySSCCType", false);

        // With ScanOnlySSCCType on, any length other than 18 is rejected before any network work.
        // For example, a 13-character code beeps, shows the invalidBarcode toast and returns.
        if(ScanOnlySSCCType && ssccCurrent.length() != 18){
            HubApplication.beepManager.playBeepSoundAndVibrate();
            Toast.makeText(ScanSSCCActivity.this, getString(R.string.invalidBarcode), Toast.LENGTH_LONG).show();
            return;
        }

        // One-element array so the response callback can set the pallet flag that is later passed
        // to evaluateNullResults.
        boolean[] scannedWithPalletS = {false};

        RestClient client, client2;


        // A non-empty Proxy setting switches to the proxy constructor. ProxyUser and ProxyPwd are
        // added only when non-empty, so a proxy without credentials yields a map holding just the
        // Proxy key.
        if (!mPrefs.getString("Proxy", "").equals("")) {
            // Configure REST CONNECTOR With info ad proxy:
            // - create HashMap Proxy parameters
            HashMap<String, String> proxyParameters = new HashMap<String, String>() {{
                put("Proxy", mPrefs.getString("Proxy", ""));
            }};
            if (!mPrefs.getString("ProxyUser", "").equals("")) {
                proxyParameters.put("ProxyUser", mPrefs.getString("ProxyUser", ""));
            }
            if (!mPrefs.getString("ProxyPwd", "").equals("")) {
                proxyParameters.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));
            }
            // - create REST connector with proxy
            client = new RestClient(proxyParameters, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""),
                    null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0),getApplicationContext() );
        } else {
            // - create REST connector without proxy
            client = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""),
                    null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0),getApplicationContext() );
        }


        // A second client is built the same way from the same preferences. The first serves only
        // the getShipment request; this one is used for reportUnknownSSCC and is passed on to
        // evaluateNullResults.
        if (!mPrefs.getString("Proxy", "").equals("")) {
            // Configure REST CONNECTOR With info ad proxy:
            // - create HashMap Proxy parameters
            HashMap<String, String> proxyParameters2 = new HashMap<String, String>() {{
                put("Proxy", mPrefs.getString("Proxy", ""));
            }};
            if (!mPrefs.getString("ProxyUser", "").equals("")) {
                proxyParameters2.put("ProxyUser", mPrefs.getString("ProxyUser", ""));
            }
            if (!mPrefs.getString("ProxyPwd", "").equals("")) {
                proxyParameters2.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));
            }
            // - create REST connector with proxy
            client2 = new RestClient(proxyParameters2, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""),
                    null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0),getApplicationContext() );
        } else {
            // - create REST connector without proxy
            client2 = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""),
                    null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0),getApplicationContext() );
        }

        // The indicator appears before the connectivity check, so the offline branch must hide it
        // again before returning.
        showLoading();

        // Guard flag read before each evaluateNullResults call in the single-item branch. Nothing
        // in this method sets it to true, so those calls always run.
        boolean[] canCallSyncSSCC = new boolean[1];
        canCallSyncSSCC[0] = false;


        //only do stuff when you have internet connection
        if (!GenericHelpers.isNetworkConnected(this)){
            hideLoading();
            return;
        }

        // Asynchronous lookup of the scanned code. The callback receives an HTTP-style status, and
        // res is either the error text (500) or a list of containers (200).
        client.getInterfaceConnector().getShipment(ssccCurrent, client, this, new RestServices.RestServiceResponse() {

            @Override
            public void onResponse(int status, Object res) {

                // On 500 the payload is treated as the server's error string, and the NOT_FOUND
                // substring decides between the report dialog and the screen blocker.
                if (status == 500) {
                    String error = (String) res;
                    if (error.contains("NOT_FOUND")) {

                        // Clears the input, the list and the routing labels so nothing from a
                        // previous scan stays visible behind the dialog.
                        txtSSCC.setText("");
                        ssccList.clear();
                        ssccS.notifyDataSetChanged();
                        txtStandardLane.setText("");
                        lblRoutingInfo.setText("");
                        lblRoutingInfo.setVisibility(View.GONE);
                        HubApplication.beepManager.playBeepSoundAndVibrate();

                        // Yes sends an unknown-code report and Cancel only closes the dialog;
                        // either way the code stays cleared from the screen.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                        builder.setTitle(getString(R.string.title_alert));
                        builder.setMessage((getString(R.string.barcode_not_found)) + ssccCurrent + "\n" + getString(R.string.report_aditional_carton));

                        builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Stays null when the local store holds no containers, and in that
                                // case the report is sent with a null container.
                                ShipmentItemContainerModel sic=null;
                                // try-with-resources closes this Realm instance when the block
                                // ends, so the entity is copied into a plain model inside the
                                // block.
                                try (Realm realm = Realm.getDefaultInstance()) {

                                    String[] fieldNames={"WaveId"};
                                    Sort[] sortOrder={Sort.DESCENDING};
                                    ShipmentItemContainerModelEntity ent=null;

                                    // Sorting by WaveId descending makes first() the container
                                    // from the highest wave. For stored waves 4, 9 and 7, the one
                                    // from wave 9 is attached.
                                    RealmResults<ShipmentItemContainerModelEntity> cs = realm.where(ShipmentItemContainerModelEntity.class).findAllSorted(fieldNames, sortOrder);

                                    if(cs!=null && cs.size()>0){
                                        ent=cs.first();
                                    }

                                    if(ent!=null){
                                        sic=new ShipmentItemContainerModel(ent);
                                    }

                                }
                                // The report's response is ignored, so the confirmation toast
                                // below is shown whether or not the report succeeds.
                                client2.getInterfaceConnector().reportUnknownSSCC(ssccCurrent,sic, client2, ScanSSCCActivity.this, new RestServices.RestServiceResponse() {
                                    @Override
                                    public void onResponse(int status, Object response) {

                                    }
                                });

                                // The confirmation is built from two resource strings around the
                                // scanned code, joined by single spaces.
                                String mensError = getString(R.string.request_sent_keepLU) + " "
                                        + ssccCurrent + " "
                                        + getString(R.string.until_information_fromSender);

                                ScanSSCCActivity.this.showToast(mensError);

                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel_string), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        android.app.AlertDialog alert = builder.create();
                        // The dialog is styled after create() and before show().
                        GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                        alert.show();
                        // The loading indicator is hidden only after the dialog is up; the dialog
                        // stays until the user chooses.
                        hideLoading();

                    } else {

                        //toque de sucesso
                        //-----------------
                        try {

                            // The tone generator is shared through HubApplication and created
                            // lazily at maximum volume on the music stream.
                            if (HubApplication.toneGenerator == null) {
                                HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                            }
                            // The tone plays for 1700 ms, and the release below is scheduled after
                            // the same delay on the main looper, so the generator is freed right
                            // as the tone ends.
                            HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1700);

                            // thread synchronized with the looper mainLooper in order to stop the tone
                            final Looper mainLooper = Looper.getMainLooper();
                            final Handler handler1 = new Handler(mainLooper);
                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Two scans within 1700 ms share one generator and schedule
                                    // two releases. The first release nulls it, so this check
                                    // stops the second from calling release on null.
                                    if(HubApplication.toneGenerator != null) {
                                        HubApplication.toneGenerator.release();
                                        HubApplication.toneGenerator = null;
                                    }
                                }
                            }, 1700);

                        } catch (Exception e) {
                        }

                        //-----------------

                        hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
                        // Shows the blocker with the server's error text as its message.
                        dialogScreenBlocker = new DialogScreenBlocker(ScanSSCCActivity.this,ScanSSCCActivity.this,error,null,false);
                        hideLoading();
                        txtSSCC.setText("");
                    }

                } else if (status == 200) {
                    if (res != null) {
                        ArrayList<ShipmentItemContainerModel> c = (ArrayList<ShipmentItemContainerModel>) res;
                        // Exactly one container whose ParentSSCC differs from the scanned code is
                        // handled as a single unit. Anything else goes to the list branch, for
                        // example a pallet code P returning one item whose ParentSSCC is P, or
                        // several items.
                        if(c.size()==1 && !ssccCurrent.equals(c.get(0).getParentSSCC())){
                            // Stored in the shared field so the checks below and the list branch
                            // can read it.
                            item[0]=c.get(0);

                            HubApplication.beepManager.playBeepSoundAndVibrate();

                            if (item[0].getStatus() == 0) { //wave not released:
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                                builder.setTitle(getString(R.string.title_alert));
                                // The message names the container's wave so the operator knows
                                // which wave still has to be released.
                                builder.setMessage((getString(R.string.lu_belongs_to_wave)+ " " + item[0].getWaveId() + " ." + getString(R.string.wave_not_released)));
                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                android.app.AlertDialog alert = builder.create();
                                GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                                alert.show();

                                hideLoading();
                                txtSSCC.setText("");

                                return;
                            }else{

                                //verify working wave if enabled
                                if ((WaveByWave) && item[0].getContainerStatusId() != Enums.ContainerStatusEnum.Missing.id()) {

                                    // When the ScanService check fails, the scan ends here with
                                    // the input cleared; any message comes from that check.
                                    if (!ScanService.verifyItemFromApiAndWorkingWave(ScanSSCCActivity.this, item[0])) {
                                        hideLoading();
                                        txtSSCC.setText("");
                                        return;
                                    }

                                    hideLoading();
                                    // Same hand-off in both branches: the pallet flag is still
                                    // false here, and the M3Hub setting defaults to 0.
                                    if (!canCallSyncSSCC[0]) {
                                        evaluateNullResults(ssccCurrent, client2, queueList,
                                                scannedWithPalletS[0], WaveByWave, mPrefs.getInt("M3Hub", 0));
                                    }

                                }else{
                                    // Without wave-by-wave mode, or for Missing containers, the
                                    // item is evaluated directly.
                                    hideLoading();
                                    if (!canCallSyncSSCC[0]) {
                                        evaluateNullResults(ssccCurrent, client2, queueList,
                                                scannedWithPalletS[0], WaveByWave, mPrefs.getInt("M3Hub", 0));
                                    }

                                }
                            }

                        }else{
                            // Every returned container is queued for evaluateNullResults.
                            queueList.addAll(c);
                            try (Realm realm = Realm.getDefaultInstance()) {
                                ShipmentItemContainerModelEntity f = realm.where(ShipmentItemContainerModelEntity.class)
                                        .equalTo("SSCC", ssccCurrent, Case.INSENSITIVE)
                                        .or()
                                        .equalTo("ParentSSCC", ssccCurrent, Case.INSENSITIVE)
                                        .findFirst();
                                if (f == null) {
                                    hideLoading();
                                    Toast.makeText(ScanSSCCActivity.this, "There's no Shipment Item information on the database",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                item[0] = new ShipmentItemContainerModel(f);
                            }

                            // The active wave comes from the waves preferences and defaults to 0
                            // when unset.
                            SharedPreferences mPrefsWaves = getWavesSharedPreferences(ScanSSCCActivity.this);
                            // Same unreleased-wave check as in the single-item branch, read from
                            // the container held in the shared field.
                            if (item[0].getStatus() == 0) { //wave not released:
                                HubApplication.beepManager.playBeepSoundAndVibrate();

                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                                builder.setTitle(getString(R.string.title_alert));
                                builder.setMessage((getString(R.string.lu_belongs_to_wave)+ " " + item[0].getWaveId() + " ." + getString(R.string.wave_not_released)));
                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                android.app.AlertDialog alert = builder.create();
                                GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                                alert.show();

                                hideLoading();
                                txtSSCC.setText("");

                                return;
                            }

                            // item belongs to a wave other than the active one
                            if (item[0]!= null && (WaveByWave) && mPrefsWaves.getInt("activeWave", 0) != item[0].getWaveId() && item[0].getContainerStatusId() != Enums.ContainerStatusEnum.Missing.id()) {

                                HubApplication.beepManager.playBeepSoundAndVibrate();

                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                                builder.setTitle(getString(R.string.title_alert));
                                builder.setMessage((getString(R.string.lu_belongs_to_wave)+ " " + item[0].getWaveId() + getString(R.string.your_active_wave) + " " + HubApplication.ActiveWave));
                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                android.app.AlertDialog alert = builder.create();
                                GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                                alert.show();

                                hideLoading();
                                txtSSCC.setText("");

                                return;
                            }

                            // This path is marked as scanned by pallet before evaluation, unlike
                            // the single-item path.
                            scannedWithPalletS[0] = true;

                            // Hands the queued list to evaluateNullResults with the second client,
                            // the pallet flag, the wave mode and the M3Hub setting.
                            evaluateNullResults(ssccCurrent, client2, queueList,
                                    scannedWithPalletS[0], WaveByWave, mPrefs.getInt("M3Hub", 0));
                        }

                    } else{
                        // A 200 with a null body is handled like NOT_FOUND: the screen is cleared
                        // and the report dialog is offered.
                        txtSSCC.setText("");
                        ssccList.clear();
                        ssccS.notifyDataSetChanged();
                        txtStandardLane.setText("");
                        lblRoutingInfo.setText("");
                        lblRoutingInfo.setVisibility(View.GONE);
                        HubApplication.beepManager.playBeepSoundAndVibrate();

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                        builder.setTitle(getString(R.string.title_alert));
                        builder.setMessage((getString(R.string.barcode_not_found)) + ssccCurrent + "\n" + getString(R.string.report_aditional_carton));

                        builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Same report flow as the NOT_FOUND branch: attach the
                                // highest-wave local container, or null if there is none, and
                                // confirm with a toast.
                                ShipmentItemContainerModel sic=null;
                                try (Realm realm = Realm.getDefaultInstance()) {

                                    String[] fieldNames={"WaveId"};
                                    Sort[] sortOrder={Sort.DESCENDING};
                                    ShipmentItemContainerModelEntity ent=null;

                                    // Descending WaveId order again makes first() the most recent
                                    // wave's container.
                                    RealmResults<ShipmentItemContainerModelEntity> cs = realm.where(ShipmentItemContainerModelEntity.class).findAllSorted(fieldNames, sortOrder);

                                    if(cs!=null && cs.size()>0){
                                        ent=cs.first();
                                    }

                                    if(ent!=null){
                                        sic=new ShipmentItemContainerModel(ent);
                                    }

                                }
                                // The report's outcome is not checked; the toast follows at once.
                                client2.getInterfaceConnector().reportUnknownSSCC(ssccCurrent,sic, client2, ScanSSCCActivity.this, new RestServices.RestServiceResponse() {
                                    @Override
                                    public void onResponse(int status, Object response) {

                                    }
                                });

                                String mensError = getString(R.string.request_sent_keepLU) + " "
                                        + ssccCurrent + " "
                                        + getString(R.string.until_information_fromSender);

                                ScanSSCCActivity.this.showToast(mensError);

                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel_string), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // The dialog is styled and shown, then the loading indicator is hidden.
                        android.app.AlertDialog alert = builder.create();
                        GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                        alert.show();
                        hideLoading();

                    }



                } else {

                    // Any status other than 200 or 500, such as 404 or 401, also clears the screen
                    // and offers the unknown-code report.
                    txtSSCC.setText("");
                    ssccList.clear();
                    ssccS.notifyDataSetChanged();
                    txtStandardLane.setText("");
                    lblRoutingInfo.setText("");
                    lblRoutingInfo.setVisibility(View.GONE);
                    HubApplication.beepManager.playBeepSoundAndVibrate();

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                    builder.setTitle(getString(R.string.title_alert));
                    builder.setMessage((getString(R.string.barcode_not_found)) + ssccCurrent + "\n" + getString(R.string.report_aditional_carton));

                    builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ShipmentItemContainerModel sic=null;
                            // The Realm instance is closed by try-with-resources once the entity
                            // has been copied into a model.
                            try (Realm realm = Realm.getDefaultInstance()) {

                                String[] fieldNames={"WaveId"};
                                Sort[] sortOrder={Sort.DESCENDING};
                                ShipmentItemContainerModelEntity ent=null;

                                // A descending WaveId sort picks the container from the highest
                                // wave to send with the report.
                                RealmResults<ShipmentItemContainerModelEntity> cs = realm.where(ShipmentItemContainerModelEntity.class).findAllSorted(fieldNames, sortOrder);

                                if(cs!=null && cs.size()>0){
                                    ent=cs.first();
                                }

                                if(ent!=null){
                                    sic=new ShipmentItemContainerModel(ent);
                                }

                            }
                            // The response callback is empty, so a failed report gives no feedback
                            // beyond the toast below.
                            client2.getInterfaceConnector().reportUnknownSSCC(ssccCurrent,sic, client2, ScanSSCCActivity.this, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int status, Object response) {

                                }
                            });

                            // The scanned code sits between the two resource strings, separated by
                            // single spaces.
                            String mensError = getString(R.string.request_sent_keepLU) + " "
                                    + ssccCurrent + " "
                                    + getString(R.string.until_information_fromSender);

                            ScanSSCCActivity.this.showToast(mensError);

                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel_string), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // The dialog is styled before showing, and the loading indicator is hidden
                    // once it is visible.
                    android.app.AlertDialog alert = builder.create();
                    GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                    alert.show();
                    hideLoading();

                }
            }
        });


    }

    /*
     * Decides what happens after an SSCC barcode is scanned on the hub's scanning screen, starting
     * from the container already held in item[0]. A container marked Missing is matched against
     * locally stored containers, by the same task group and hold or else by the highest wave, to
     * attach it to an existing wave, report it to the server and show a blocking notice. Any other
     * status is branched on through Enums.ContainerStatusEnum: the container, or the whole queued
     * batch, is written to the local Realm store and the screen labels are refreshed. Two preferences
     * shape the result: LooseCartonsToOutboundParent, which can divert PreSorted and Finished cartons
     * to a parent-scan prompt, and ShowRoutingInfo.
     */
    /**
     * Scanning screen whose fields carry the widgets and shared state that evaluateNullResults updates
     * after each scan.
     */
    // Field dialogScreenBlocker:
    /**
     * Blocking dialog rebuilt for each accepted missing carton; it replaces any earlier instance.
     */
    // Field hub_screen_blocker_with_list:
    /**
     * Overlay made visible before the missing-carton dialog is built.
     */
    // Field lblSSCC:
    /**
     * Counter line; every write to it uses the "CP | TF | T | PP" layout built from the
     * reconstruction message.
     */
    // Field ssccList:
    /**
     * Cleared when a NotProcessed carton is promoted to PreSorted.
     */
    // Field txtSSCC:
    /**
     * Input box; every finished outcome empties it, either directly or through CleanTextSSCC, so
     * the next scan starts blank.
     */
    // Field txtStandardLane:
    /**
     * Shows lane plus location for the current container.
     */
    // Field item:
    /**
     * One-element holder for the container under evaluation. The server callbacks and the
     * multi-task-group loop replace item[0], and every branch reads it. It must be set before
     * evaluateNullResults runs, because the first status check dereferences it.
     */

    // Evaluates a scanned SSCC against the local database and the server, then updates the screen
    // and the stored containers according to the container's status.
    public void evaluateNullResults(String NewSSCC, RestClient apiClient, ArrayList<ShipmentItemContainerModel> queueList, boolean scannedWithPallet, boolean waveByWave, int hubId) {
        // Read from the LooseCartonsToOutboundParent preference, and only in the non-Missing
        // branch.
        boolean isLooseToParentActive = false;
        ShipmentItemContainerModel previousWaveItem = null;
        ShipmentItemContainerModelEntity entity = null;
        String detailText;

        // Passed as false on the single-task-group path; the per-item loop passes true instead.
        boolean isTaskCreated = false;

        // Source of the LooseCartonsToOutboundParent and ShowRoutingInfo flags used below.
        SharedPreferences preferences = getHubConfigurationsSharedPreferences(this);

        // Missing containers take the wave-matching path; every other status falls to the switch
        // in the else branch.
        if (this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("Missing").id())
        {
            try (Realm realm = Realm.getDefaultInstance()) {
                // Finds stored containers with the same task group and hold. Sorting by status and
                // then parent SSCC, both descending, puts the highest-status match first.
                RealmResults<ShipmentItemContainerModelEntity> taskGroupResults = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("TaskGroup", this.item[0].getTaskGroup()).and()
                        .equalTo("Hold", this.item[0].getHold())
                        .findAllSorted(new String[]{"ContainerStatusId", "ParentSSCC"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING});
                // Takes the first sorted match, or null when nothing shares the task group and
                // hold.
                entity = taskGroupResults.size() > 0 ? taskGroupResults.first() : null;

                if(entity != null)
                    previousWaveItem = new ShipmentItemContainerModel(entity);
            }

            // Fallback: with no task-group match, the stored container with the highest WaveId is
            // used instead.
            if (previousWaveItem == null)
            {
                try (Realm realm = Realm.getDefaultInstance()) {
                    RealmResults resResults = realm.where(ShipmentItemContainerModelEntity.class).findAllSorted(new String[]{"WaveId"}, new Sort[]{Sort.DESCENDING});
                    if (resResults != null && resResults.size() > 0)
                    {
                        entity = (ShipmentItemContainerModelEntity) resResults.first();
                    }


                    if(entity != null)
                        previousWaveItem = new ShipmentItemContainerModel(entity);
                }
            }


            // A missing carton is attached only when the reference wave is not older than its own.
            // For example, a stored wave 12 against an item wave 10 proceeds, while a stored wave
            // 9 falls to the else branch. Because of this check, previousWaveItem is non-null
            // everywhere inside this block.
            if ((previousWaveItem != null) && previousWaveItem.getWaveId() >= this.item[0].getWaveId())
            {
                // With nothing queued, only the current carton is updated locally and then
                // activated on the server.
                if (queueList.isEmpty())
                {
                    UpdateMissingCartonWithExistingTask(scannedWithPallet, previousWaveItem, isTaskCreated);
                    apiClient.getInterfaceConnector().activateMissingCarton(this.item[0],apiClient, this, new RestServices.RestServiceResponse() {

                        @Override
                        public void onResponse(int responseCode, Object result) {

                        }
                    });
                }
                else
                {
                    // Counts distinct task groups in the queue. For example, groups {3, 3, 3} give
                    // one entry and take the single-carton path, while {3, 4} give two and every
                    // queued carton is processed separately.
                    Set<String> uniqueTaskGroupSet = new HashSet<>();
                    for (ShipmentItemContainerModel i : queueList
                    ) {
                        uniqueTaskGroupSet.add(i.getTaskGroup());
                    }

                    if (uniqueTaskGroupSet.size() == 1)
                    {
                        UpdateMissingCartonWithExistingTask(scannedWithPallet, previousWaveItem, isTaskCreated);
                        apiClient.getInterfaceConnector().activateMissingCarton(this.item[0],apiClient, this, new RestServices.RestServiceResponse() {

                            @Override
                            public void onResponse(int responseCode, Object result) {

                            }
                        });
                    }
                    else
                    {

                        // Each queued carton in turn becomes item[0] with its parent SSCC cleared.
                        // It is updated with isTaskCreated set to true, activated, and reported
                        // as an unknown SSCC against previousWaveItem.
                        for (ShipmentItemContainerModel i : queueList
                        ) {
                            this.item[0] = i;
                            this.item[0].setParentSSCC("");
                            UpdateMissingCartonWithExistingTask(scannedWithPallet, previousWaveItem,true);
                            apiClient.getInterfaceConnector().activateMissingCarton(this.item[0],apiClient, this, new RestServices.RestServiceResponse() {

                                @Override
                                public void onResponse(int responseCode, Object result) {

                                }
                            });

                            apiClient.getInterfaceConnector().reportUnknownSSCC(this.item[0].getSSCC(),previousWaveItem,apiClient, this, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int responseCode, Object result) {

                                }
                            });
                        }
                    }


                    // After the loop, item[0] is the last queued carton, so the status text and
                    // counters below describe that carton.
                    String messageShort = "";

                    // Only the NotProcessed status gives the "Not Processed" label; any other
                    // status is shown as "Presorted".
                    if (this.item[0].getContainerStatusId() == Enums.ContainerStatusEnum.valueOf("NotProcessed").id())
                    {
                        messageShort = "Not Processed";
                    }
                    else
                    {
                        messageShort = "Presorted";
                    }

                    detailText = "Barcode : " + this.item[0].getParentSSCC() + " was set as " + messageShort + ".";
                    SetTextToControl("txtSSCCDetail", detailText);
                    String messageForScannedItem = ScanService.GetScannedReconstructionMessage(this.item[0], Enums.ContainerStatusEnum.Reconstructed.id());
                    // The reconstruction message must split on spaces into at least five tokens;
                    // tokens 0, 2 and 4 fill TF, T and PP, and CP is always 1.
                    lblSSCC.setText("CP: " + 1 + "| TF: " + messageForScannedItem.split(" ")[0] + "| T: " + messageForScannedItem.split(" ")[2] + "| PP: " + messageForScannedItem.split(" ")[4]);

                    CleanTextSSCC();

                }

                // Creates the shared ToneGenerator at volume 100 if none exists and plays tone
                // type 93 for 1700 ms. After the same 1700 ms it releases the generator on the
                // main looper and nulls the field, so the next call builds a new one. Any
                // exception from creating or playing the tone is caught and ignored, so the flow
                // goes on without sound.
                try {
                    if (HubApplication.toneGenerator == null) {
                        HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
                    }

                    HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1700);

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (HubApplication.toneGenerator != null) {
                                HubApplication.toneGenerator.release();
                                HubApplication.toneGenerator = null;
                            }
                        }
                    }, 1700);

                } catch (Exception e) {

                }

                hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
                 // The notice names the scanned barcode and the wave id of previousWaveItem, which
                 // the enclosing condition guarantees is non-null.
                 String message = getString(R.string.missing_carton) + " " + NewSSCC + "\n" +
                 getString(R.string.added_to_wave) + " " + previousWaveItem.getWaveId() + " " + getString(R.string.and_report_aditional_carton) + "\n" + getString(R.string.wait_sync_finish);

                dialogScreenBlocker = new DialogScreenBlocker(this, this, message, null, false);

                CleanTextSSCC();

                // A server lookup by the scanned barcode runs when the current container carries a
                // parent SSCC. Its callback replaces item[0] only on a 200 response with a
                // non-null result; the checks that follow read item[0] as it stands when they run.
                if (this.item[0] == null || (!android.text.TextUtils.isEmpty(this.item[0].getParentSSCC())))
                {
                    apiClient.getInterfaceConnector().getShipmentItemContainer(NewSSCC, apiClient, this, new RestServices.RestServiceResponse() {

                        @Override
                        public void onResponse(int responseCode, Object result) {
                            if (responseCode == 200) {
                                if (result != null) {
                                    ShipmentItemContainerModel shipmentItemContainerModel = (ShipmentItemContainerModel) result;
                                    ScanSSCCActivity.this.item[0] = shipmentItemContainerModel;
                                }
                            }
                        }
                    });

                    // Status 0 means the container's wave is not released yet. The user is alerted
                    // with that wave id, the input is cleared and evaluation stops.
                    if (this.item[0] != null && this.item[0].getStatus() == 0)
                    {
                       HubApplication.beepManager.playBeepSoundAndVibrate();
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setTitle(getString(R.string.title_alert));
                        alertDialog.setMessage(getString(R.string.lu_belongs_to_wave) + " " + this.item[0].getWaveId() + " ." + getString(R.string.wave_not_released)
                        );
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        GenericHelpers.personalizeDialogs(this, alertDialog);
                        alertDialog.show();

                        hideLoading();
                        txtSSCC.setText("");
                        return;

                    }

                    // In wave-by-wave mode a non-Missing container must pass
                    // ScanService.verifyItemFromApiAndWorkingWave; if it fails, evaluation stops
                    // with the input cleared.
                    if (this.item[0] != null && waveByWave && this.item[0].getContainerStatusId() != Enums.ContainerStatusEnum.valueOf("Missing").id() && !ScanService.verifyItemFromApiAndWorkingWave(this, this.item[0]))
                    {
                        hideLoading();
                        txtSSCC.setText("");
                        return;
                    }

                }

                // Same checks as above, but against the pallet's containers fetched for
                // hubId. A 200 reply with a non-null list puts its first element into
                // item[0].
                if (this.item[0] != null && (!android.text.TextUtils.isEmpty(this.item[0].getParentSSCC())))
                {
                    apiClient.getInterfaceConnector().getPalletContainersFromServer(NewSSCC, hubId, apiClient, this, new RestServices.RestServiceResponse() {
                        @Override
                        public void onResponse(int responseCode, Object result) {
                            if (responseCode == 200) {
                                if (result != null) {

                                    List<ShipmentItemContainerModel> shipmentItemContainersResponse = (List<ShipmentItemContainerModel>) result;
                                    ScanSSCCActivity.this.item[0] = shipmentItemContainersResponse.get(0);
                                }
                            }

                        }
                    });

                    if (this.item[0] != null && this.item[0].getStatus() == 0)
                    {
                        HubApplication.beepManager.playBeepSoundAndVibrate();
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setTitle(getString(R.string.title_alert));
                        alertDialog.setMessage(getString(R.string.lu_belongs_to_wave) + " " + this.item[0].getWaveId() + " ." + getString(R.string.wave_not_released)
                        );
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        GenericHelpers.personalizeDialogs(this, alertDialog);
                        alertDialog.show();
                        hideLoading();
                        txtSSCC.setText("");
                        return;
                    }

                    if (this.item[0] != null && waveByWave && this.item[0].getContainerStatusId() != Enums.ContainerStatusEnum.valueOf("Missing").id() && !ScanService.verifyItemFromApiAndWorkingWave(this, this.item[0]))
                    {
                        hideLoading();
                        txtSSCC.setText("");
                        return;
                    }
                }

                if (this.item != null)
                {

                    String statusMessage = "";

                    // Maps status ids 0 to 4 to display labels; any other id gives an empty label.
                    switch (this.item[0].getContainerStatusId()) {
                        case 0:
                            statusMessage = "Not Presorted";
                            break;
                        case 1:
                            statusMessage = "Presorted";
                            break;
                        case 2:
                            statusMessage = "Reconstructed";
                            break;
                        case 3:
                            statusMessage = "Finished";
                            break;
                        case 4:
                            statusMessage = "Missing";
                            break;
                        default:
                            statusMessage = "";
                            break;
                    }

                    // Lane followed by the manual location when set, otherwise the regular
                    // location. For example, lane "A" with no manual location and location "12"
                    // gives "A12".
                    String locationLabel = this.item[0].getStandartLane() + (TextUtils.isEmpty(this.item[0].getAssignedLocationManual()) ? this.item[0].getLocation() : this.item[0].getAssignedLocationManual());
                    String messageSSCCDetail = "Barcode : " + NewSSCC + " was set as " + statusMessage + "." + "\n" + "Location : " + locationLabel;
                    txtStandardLane.setText(locationLabel);
                    boolean showRoutingInfo = preferences.getBoolean("ShowRoutingInfo", false);
                    // The routing label is hidden when the routing location is empty or
                    // ShowRoutingInfo is false; otherwise it is shown with the container's
                    // routing text.
                    if (TextUtils.isEmpty(this.item[0].getRoutingLocation()) || !showRoutingInfo) {
                        lblRoutingInfo.setText("");
                        lblRoutingInfo.setVisibility(View.GONE);
                    } else {
                        lblRoutingInfo.setText(this.item[0].getRoutingLocation());
                        lblRoutingInfo.setVisibility(View.VISIBLE);
                    }
                    SetTextToControl("txtSSCCDetail", messageSSCCDetail);
                    String messageForScannedItem = ScanService.GetScannedReconstructionMessage(this.item[0], Enums.ContainerStatusEnum.Reconstructed.id());
                    lblSSCC.setText("CP: " + 1 + "| TF: " + messageForScannedItem.split(" ")[0] + "| T: " + messageForScannedItem.split(" ")[2] + "| PP: " + messageForScannedItem.split(" ")[4]);

                }
                else
                {
                    String messageSSCCDetail = "Scan the same SSCC to get updated info.";
                    SetTextToControl("txtSSCCDetail", messageSSCCDetail);
                }

                hideLoading();
                txtSSCC.setText("");
            }
            else
            {
                // When no stored container qualifies, or the stored wave is older, nothing is
                // attached: loading is hidden and the input cleared.
                if (previousWaveItem == null) {

                }
                else if (previousWaveItem.getWaveId() < this.item[0].getWaveId()) {

                }

                hideLoading();
                txtSSCC.setText("");
            }
        }
        else
        {

            isLooseToParentActive = preferences.getBoolean("LooseCartonsToOutboundParent", false);
            // Converts the numeric status to the enum that drives the switch below.
            Enums.ContainerStatusEnum cse = Enums.ContainerStatusEnum.fromId(this.item[0].getContainerStatusId());
            boolean isLooseToParent = false;
            // The carton counts as already linked when the local store holds a record with the
            // same ShipmentItemContainerId.
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmResults<ShipmentItemContainerModelEntity> realmResults = realm.where(ShipmentItemContainerModelEntity.class)
                        .equalTo("ShipmentItemContainerId", this.item[0].getShipmentItemContainerId())
                        .findAll();

                if(realmResults != null && realmResults.size() > 0)
                    isLooseToParent = true;
                else
                    isLooseToParent = false;

            }


            switch (cse) {
                // Missing here only alerts with a beep and a toast; nothing is stored.
                case Missing:

                    HubApplication.beepManager.playBeepSoundAndVibrate();
                    Toast.makeText(this, NewSSCC + " " + getString(R.string.markerd_as_missing_carton), Toast.LENGTH_LONG).show();

                    hideLoading();

                    break;
                case PreSorted:

                    // With the loose-to-parent setting on, a PreSorted carton that is not yet
                    // stored locally is diverted to the parent-scan prompt instead of being
                    // stored.
                    if (isLooseToParentActive && !isLooseToParent) {
                        //Show the modal to scan outbound / parent
                        ShowLooseCartonToParent(this.item[0].getShipmentItemContainerId());
                    }
                    else {

                        // A carton without a parent, whether null or empty, is written with
                        // copyToRealmOrUpdate, which inserts it or overwrites the record with the
                        // same primary key, and scanning continues.
                        if ((this.item[0].getParentSSCC() == null) || (this.item[0].getParentSSCC().equals("")))
                        {

                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(r -> {
                                    r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(this.item[0]));
                                });
                            }
                            ContinueScanIt(NewSSCC);
                        }
                        else
                        {
                            try (Realm realm = Realm.getDefaultInstance()) {
                                RealmResults<ShipmentItemContainerModelEntity> containers_list = null;
                                // Parent SSCCs longer than 17 characters are matched both whole
                                // and by the 17 characters at indexes 1 to 17, ignoring case. For
                                // example, a 20-character parent is compared as itself and as its
                                // 2nd to 18th characters.
                                if ((this.item[0].getParentSSCC() != null) && (this.item[0].getParentSSCC().length() > 17)) {
                                    containers_list = realm.where(ShipmentItemContainerModelEntity.class)
                                            .equalTo("ParentSSCC", this.item[0].getParentSSCC(), Case.INSENSITIVE)
                                            .or()
                                            .equalTo("ParentSSCC", this.item[0].getParentSSCC().substring(1, 18), Case.INSENSITIVE)
                                            .findAll();
                                }
                                else
                                {
                                    containers_list = realm.where(ShipmentItemContainerModelEntity.class)
                                            .equalTo("ParentSSCC", this.item[0].getParentSSCC(), Case.INSENSITIVE)
                                            .findAll();
                                }

                                if (containers_list != null && containers_list.size() > 0)
                                {
                                    containers_list.size();
                                }
                            }

                        }

                    }
                    hideLoading();
                    break;
                // Finished cartons get the same loose-to-parent diversion as PreSorted ones before
                // anything is stored.
                case Finished:
                    if (isLooseToParentActive && !isLooseToParent)
                    {
                        //Show the modal to scan outbound / parent
                        ShowLooseCartonToParent(this.item[0].getShipmentItemContainerId());
                        hideLoading();
                    }
                    else
                    {

                        // Each queued carton is written in its own transaction, so a failure
                        // partway leaves the earlier ones committed.
                        if (queueList.size() > 0) {
                            for (ShipmentItemContainerModel shipmentItemContainerModel:
                                    queueList) {
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    realm.executeTransaction(r -> {
                                        r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(shipmentItemContainerModel));
                                    });
                                }
                            }
                        }
                        else
                        {

                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(r -> {
                                    r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(this.item[0]));
                                });

                            }
                        }
                        // Refreshes the screen from item[0], not from the queued cartons.
                        ScreenInfo(this.item[0], false);

                        hideLoading();
                    }
                    break;
                case Reconstructed:

                    // Reconstructed skips the loose-to-parent check, and the queued cartons are
                    // written in one transaction, so either all or none are committed.
                    if (queueList.size() > 0) {


                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(r -> {
                                for (ShipmentItemContainerModel shipmentItemContainerModel:
                                        queueList) {
                                    r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(shipmentItemContainerModel));
                                }

                            });
                        }
                    }
                    else
                    {

                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(r -> {
                                r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(this.item[0]));
                            });
                        }

                    }

                    ScreenInfo(this.item[0], false);

                    hideLoading();
                    break;
                // NotProcessed is promoted to PreSorted with the parent cleared. The old status is
                // captured first so the server call receives both the new and the previous status.
                case NotProcessed:

                    this.item[0].setParentSSCC("");
                    int presentStatus = this.item[0].getContainerStatusId();
                    this.item[0].setContainerStatusId(Enums.ContainerStatusEnum.valueOf("PreSorted").id());

                    // The local record is written before the server is told, so the local store
                    // holds the PreSorted status when SetContainerStatusServer runs.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> {
                            r.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(this.item[0]));
                        });
                    }

                    SetContainerStatusServer(this.item[0].getShipmentItemContainerId(), this.item[0].getContainerStatusId(),presentStatus, this.item[0].getLocation(), this.item[0].getParentSSCC());


                    String gridText = NewSSCC + "\n";

                    // The warehouse location suffix appears only when it is non-empty. For
                    // example, location "7" and WL "B2" give "Sequence: 7 - WL: B2".
                    gridText += "Sequence: " + this.item[0].getLocation() + (TextUtils.isEmpty(this.item[0].getWarehouseLocation()) ? "" : " - WL: " + this.item[0].getWarehouseLocation()) + "\n";

                    // Lane text is the standard lane followed directly by the manual location,
                    // with no separator.
                    gridText += "Lane: " + this.item[0].getStandartLane() + this.item[0].getAssignedLocationManual() +
                            " - Marked to Presort";

                    // ScreenInfo below clears the list and shows this text as a toast.
                    ssccList.clear();
                    screenMessage = gridText;
                    String messageForScannedItem = ScanService.GetScannedReconstructionMessage(this.item[0], Enums.ContainerStatusEnum.Reconstructed.id());
                    lblSSCC.setText("CP: " + 1 + "| TF: " + messageForScannedItem.split(" ")[0] + "| T: " + messageForScannedItem.split(" ")[2] + "| PP: " + messageForScannedItem.split(" ")[4]);


                    txtStandardLane.setText(this.item[0].getStandartLane() + this.item[0].getAssignedLocationManual());
                    boolean showRoutingInfo = preferences.getBoolean("ShowRoutingInfo", false);
                    // Same routing-label rule as in the Missing path: hidden when the routing
                    // location is empty or ShowRoutingInfo is false.
                    if (TextUtils.isEmpty(this.item[0].getRoutingLocation()) || !showRoutingInfo) {
                        lblRoutingInfo.setText("");
                        lblRoutingInfo.setVisibility(View.GONE);
                    } else {
                        lblRoutingInfo.setText(this.item[0].getRoutingLocation());
                        lblRoutingInfo.setVisibility(View.VISIBLE);
                    }


                    CleanTextSSCC();

                    ScreenInfo(this.item[0], false);

                    hideLoading();

                    break;
                // Any status without a case here shows a not-synced toast and leaves storage and
                // loading state unchanged.
                default:
                {
                    showToast(getString(R.string.barcode_not_sync));
                }
                break;
            }
        }
    }

    /*
     * Handles one scanned container barcode (SSCC). It looks the container up in the local Realm
     * store, picks a processing area from the container's status and the current scan mode, and
     * updates the labels, the lane highlight, the detail list and the buttons to match. A scan runs
     * ContinueScanIt → ContinueScanItManager → ProcessScan → ProcessDecision, and all of these share
     * the current container through slot 0 of item. The global HubApplication.PresortScanLocked holds
     * the scan mode: setScanModel writes it and the scan path reads it. Detail lines live in ssccList,
     * which is shown through ssccS, so every change to the list is followed by notifyDataSetChanged.
     */
    /**
     * The scan methods use the public view fields and the list/adapter pair directly, so these must be
     * assigned before any scan is processed.
     */
    // Field item:
    /**
     * Slot 0 holds the container of the current scan. The array reference is final, but the slot
     * is filled by ContinueScanItManager and changed in place by ContinueScanItManager and
     * UpdateMissingCartonWithExistingTask.
     */
    // Field ssccList:
    /**
     * Backing list for ssccS; SetTextToControl("txtSSCCDetail", …) appends to it and the Clean*
     * methods empty it.
     */
    // Field customPackage:
    /**
     * Replaced by each call to ShowCustomPackage.
     */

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
                                .beginGroup()
                                .equalTo("SSCC", s, Case.INSENSITIVE)
                                .or()
                                .equalTo("SSCC", s.substring(1, 18), Case.INSENSITIVE).endGroup().and()
                                .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id()).findFirst();
                    else
                        container = realm.where(ShipmentItemContainerModelEntity.class)
                                .equalTo("SSCC", s, Case.INSENSITIVE)
                                .and()
                                .notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id()).findFirst();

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
            if (HubApplication.PresortScanLocked == Enums.ScanMode.presort.id() && item[0].getContainerStatusId() != Enums.ContainerStatusEnum.NotProcessed.id()) {
                // The lane text is the standard lane with the manual location appended directly
                // after it.
                SetTextToControl("txtStandardLane", item[0].getStandartLane() + item[0].getAssignedLocationManual());
                SetTextToControl("txtSSCCDetail", GetItemInformation(item[0], item[0].getContainerStatusId()));

                String MessageString = ScanService.GetScannedReconstructionMessage(this.item[0], Enums.ContainerStatusEnum.Reconstructed.id());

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
                if (assignedstandardlane.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id()) {
                    SetTextToControl("lblProcessArea", "Reconstruction Area");
                    SetBackColor("form", getResources().getColor(R.color.color_ok_green), 0);
                    SetBackColor("siteMap", getResources().getColor(R.color.color_ok_green), 0);


                } else {

                    SetTextToControl("lblProcessArea", "PreSort Area");
                    SetBackColor("form", getResources().getColor(R.color.color_todo_gray), 0);
                    SetBackColor("siteMap", getResources().getColor(R.color.color_todo_gray), 0);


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
     * previousWaveItem.
     */
    private void UpdateMissingCartonWithExistingTask(boolean isTransfer, ShipmentItemContainerModel previousWaveItem, boolean isTaskCreated) {


        ShipmentItemContainerModel containerTemp= null;
        try(Realm realm = Realm.getDefaultInstance()){
            String[] fields = {"ContainerStatusId", "ParentSSCC"};
            // Every candidate has ContainerStatusId 4, so the first sort key ties and the
            // effective order is ParentSSCC descending. first() takes the highest parent SSCC.
            Sort[]   sort = {Sort.DESCENDING, Sort.DESCENDING};

            RealmResults<ShipmentItemContainerModelEntity> candidates =  realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("TaskGroup", item[0].getTaskGroup()).and()
                    .equalTo("Hold", item[0].getHold()).and()
                    .equalTo("ReconType", item[0].getReconType()).and()
                    .equalTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id())
                    .findAllSorted(fields, sort);
            ShipmentItemContainerModelEntity container = candidates.size() > 0 ? candidates.first() : null;

            if (container != null) containerTemp = new ShipmentItemContainerModel(container);
        }

        if (containerTemp != null) {
            item[0].setReconType(containerTemp.getReconType());
            item[0].setAssignedLocationManual(containerTemp.getAssignedLocationManual());
            item[0].setStandartLane(containerTemp.getStandartLane());
            // The wave id copied here is replaced later by previousWaveItem's wave id.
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
        item[0].setWaveId(previousWaveItem.getWaveId());

    }

    /**
     * Sets the scan prompt to the outbound parent the loose carton, given by its container id,
     * goes to.
     */
    public void ShowLooseCartonToParent(int containerId) {
        lblScanSSCC.setText(getResources().getString(R.string.scanBarcodeToParent) + containerId);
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
            RealmResults<ShipmentItemContainerModelEntity> childEntities = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("ParentSSCC", sscc, Case.INSENSITIVE)
                    .findAll();

            if (childEntities != null && !childEntities.isEmpty())
                for (ShipmentItemContainerModelEntity container : childEntities)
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
                    String[] taskGroupParts = container.getTaskGroup().split("_");
                    // Drops the last "_" segment only when that segment contains "|P|", then
                    // rejoins the rest. For example, "A_B|P|1" and "A_C|P|2" both reduce to "A",
                    // so the parent is not mixed.
                    mounts.add(TextUtils.join("_", taskGroupParts[taskGroupParts.length - 1].contains("|P|") ? Arrays.copyOf(taskGroupParts, taskGroupParts.length - 1) : Arrays.copyOf(taskGroupParts, taskGroupParts.length)));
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
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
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
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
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
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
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
            case "form":
                hub_scan_sscc_new_content.setBackgroundColor(colorBack);
                break;
            case "siteMap":
                siteMap.setBackgroundColor(colorBack);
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
