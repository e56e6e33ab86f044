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
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.ui.activityHelpers.ConfirmLocation;
import dorlarix.hub.mobile.android.ui.activityHelpers.CustomPackage;
import dorlarix.hub.mobile.android.ui.activityHelpers.DamageLU;
import dorlarix.hub.mobile.android.ui.activityHelpers.DamageQRCode;
import dorlarix.hub.mobile.android.ui.activityHelpers.DialogScreenBlocker;
import dorlarix.hub.mobile.android.ui.activityHelpers.TaskInfoActivity;

public class ScanSSCCActivity extends BaseActivity {

    /**
     * Scan mode name read from the hub configuration. When it is non-empty and is not the text
     * "null" in any case, it fixes the mode and the lock/unlock button is disabled. It is
     * lower-cased before Enum.valueOf, so the stored text must match a ScanMode constant name once
     * lower-cased, or valueOf throws IllegalArgumentException.
     */
    private String LockScanMode;
    AlertDialog alertDialogPrint;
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

            rootView.setBackgroundColor(getResources().getColor(myColor));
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
        else if(hub_screen_blocker_with_list.getVisibility() == View.VISIBLE)
            savedInstanceState = customPackage.keepDataFromCustomPackage(savedInstanceState);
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

            if(HubApplication.PresortScanLocked == 0)//auto
                setScanModel(Enums.ScanMode.auto);
            else if (HubApplication.PresortScanLocked == 1)//Presort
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
            Log.e("Error","Couldn't process code scanned");
        }

    }

}
