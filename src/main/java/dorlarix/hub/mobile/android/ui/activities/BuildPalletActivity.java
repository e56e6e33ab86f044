/*
 * Runs the pallet-building screen. On creation it builds a RestClient from stored preferences,
 * with proxy settings only when a proxy is stored. It then asks ScanService for a new pallet
 * identifier and shows it. All panels live in one layout, and their visibility serves as the
 * screen's state. The start panel, the add-item panel and the damage, QR-code,
 * handling-instruction and custom-package panels take turns, with BuildPalletAddItem and its
 * helpers owning the last ones. Scans arrive as hardware key input, as the Enter key or as camera
 * results, and go to whichever panel is visible. On recreation the panel state and helper data are
 * saved to the bundle and rebuilt. The newPalletAdded flag decides whether leaving releases the
 * requested identifier.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;

import io.realm.Case;
import io.realm.Realm;

import java.util.HashMap;
import java.util.Objects;

import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.ui.activityHelpers.BuildPalletAddItem;
import dorlarix.hub.mobile.android.ui.activityHelpers.CustomPackage;
import dorlarix.hub.mobile.android.ui.activityHelpers.DamageLU;
import dorlarix.hub.mobile.android.ui.activityHelpers.DamageQRCode;
import dorlarix.hub.mobile.android.ui.activityHelpers.DialogScreenBlocker;

/**
 * Several members used here are not declared in this class and come from BaseActivity or its
 * ancestors. These are alertDialog, alertDialog2, showToast, getSiteMap, activateCamera,
 * validateSyncCalls and the shared-preference getters.
 */
public class BuildPalletActivity extends BaseActivity {

    /**
     * Stays false until the user opens the add-item panel. While it is false, leaving through
     * back, exit or goBack calls removeNewPallet for the identifier last requested.
     */
    private boolean newPalletAdded;
    /**
     * Built once in onCreate and handed to ScanService both to request an identifier and to
     * release it.
     */
    public RestClient restClient;
    /**
     * Shows the identifier from NewPalletIdentifier; its text is saved and restored under
     * "lblPalletSSCC", which keeps the same identifier across recreation.
     */
    public TextView lblPalletSSCC;
    /**
     * Start panel; its visibility, like that of the other panels below, is what keepAllData,
     * retrieveData, onBackPressed and both key handlers test to find the active step.
     */
    public ConstraintLayout hub_build_pallet;
    public ConstraintLayout hub_build_pallet_add_item;
    public Button btnStartAddingItems;
    /**
     * Scan input of the start panel; printable hardware keys are typed into it by onKeyDown, and
     * Enter runs ScanIt.
     */
    public EditText txtSSCCinPallet;
    public ConstraintLayout hub_damaged_lu;
    public ConstraintLayout hub_damaged_generated_qrcode;
    public ConstraintLayout activity_handling_instructions;
    /**
     * Created in onCreate; ScanIt looks containers up through its LoadBySSCC before querying Realm
     * directly.
     */
    public ContainerRealm containerRealm;
    public ConstraintLayout hub_custom_package;
    public ConstraintLayout hub_screen_blocker_with_list;
    /**
     * In this class it is assigned only in retrieveData, yet keepAllData and the F4 key use it
     * whenever hub_screen_blocker_with_list is visible.
     */
    public DialogScreenBlocker dialogScreenBlocker;
    public Button btnExit;
    public LinearLayout goBack;
    public TextView siteMap;
    /**
     * Owns the add-item panel and the damageLU, damageQRCode and customPackage helpers; null until
     * showBuildPalletAddItem or retrieveData creates it, which is why the F-key branches test it
     * first.
     */
    private BuildPalletAddItem buildPalletAddItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hub_build_pallet);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull turns a missing action bar into an immediate NullPointerException instead
        // of a later one.
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.build_pallet);

        final View view = findViewById(R.id.rootView);

        SharedPreferences mPrefs = getOAuthSharedPreferences(this);
        // The colour is stored as a colour resource name; getIdentifier returns 0 when no such
        // resource exists, so an unknown name leaves the layout's own background.
        final String backgroundColour = mPrefs.getString("ApiBackgroundColour", "");
        if (!TextUtils.isEmpty(backgroundColour)) {
            int color = getResources().getIdentifier(backgroundColour, "color", getPackageName());
            if (color != 0) {
                view.setBackgroundColor(getResources().getColor(color));
            }
        }

        // Keeps the display on while this window is shown, so a handheld stays ready between
        // scans.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The proxy map is passed only when a proxy address is stored; user and password are added
        // only when non-empty, so the map holds one to three entries, and null is passed
        // otherwise.
        if (!mPrefs.getString("Proxy", "").equals("")) {
            // The anonymous HashMap subclass seeds the map with the proxy address in its instance
            // initializer.
            HashMap<String,String> proxySettings = new HashMap<String,String>(){
                {
                    put("Proxy", mPrefs.getString("Proxy", ""));
                }
            };
            if (!mPrefs.getString("ProxyUser", "").equals("")) {
                proxySettings.put("ProxyUser", mPrefs.getString("ProxyUser", ""));
            }
            if (!mPrefs.getString("ProxyPwd", "").equals("")) {
                proxySettings.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));
            }
            // Both constructor calls differ only in the first argument; missing preferences arrive
            // as empty strings and API version 0.
            this.restClient = new RestClient(proxySettings, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), null
                    , mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
        } else {
            this.restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), null
                    , mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
        }

        // Import layout objects
        populateLayoutObjects();

        // Get New Pallet Identifier
        if (savedInstanceState == null) {
            // Needs restClient from above; the returned identifier is only displayed here, and
            // leaving without adding items releases it again.
            String palletSSCC = ScanService.NewPalletIdentifier(this, this, this.restClient);
            lblPalletSSCC.setText(palletSSCC);
        }

        // Configure Activities Filled
        configureActivities();

        containerRealm = new ContainerRealm();
        validateSyncCalls();
        // Clears the application-wide activitiesHistory list before the site-map text is built
        // from this screen's title.
        HubApplication.activitiesHistory.clear();
        siteMap.setText(getSiteMap(getString(R.string.build_pallet)));

        //Activate Camera
        SharedPreferences mPrefsConfigurations = getConfigurationsSharedPreferences(this);
        // The camera starts only when the configuration flag is set; the flag defaults to false.
        if (mPrefsConfigurations.getBoolean("cameraActive", false)) {activateCamera();}

        // On recreation no new identifier is requested above, and the saved label text restores
        // the identifier on screen.
        if (savedInstanceState != null) {
            // Runs after populateLayoutObjects and configureActivities, so the restored
            // visibilities replace the defaults and the listeners are already attached.
            retrieveData(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // keepAllData writes into the same bundle before the superclass saves view state.
        super.onSaveInstanceState(keepAllData(savedInstanceState));
    }

    /**
     * Saves the visibility of every panel and key button, both identifier texts and
     * newPalletAdded, then the data of the one active sub-panel. The first visible panel decides
     * which helper saves, in this order: add-item, damaged LU, QR code, handling instructions,
     * custom package. Each branch writes buildPalletAddItem.containerModel as Gson JSON under
     * "mainContainer", so buildPalletAddItem must exist whenever one of these panels is visible.
     */
    private Bundle keepAllData(Bundle savedInstanceState) {
        savedInstanceState.putInt("hub_build_pallet", hub_build_pallet.getVisibility());
        savedInstanceState.putInt("hub_build_pallet_add_item", hub_build_pallet_add_item.getVisibility());
        savedInstanceState.putInt("hub_damaged_lu", hub_damaged_lu.getVisibility());
        savedInstanceState.putInt("hub_damaged_generated_qrcode", hub_damaged_generated_qrcode.getVisibility());
        savedInstanceState.putInt("activity_handling_instructions", activity_handling_instructions.getVisibility());
        savedInstanceState.putInt("hub_custom_package", hub_custom_package.getVisibility());
        savedInstanceState.putInt("hub_screen_blocker_with_list", hub_screen_blocker_with_list.getVisibility());
        savedInstanceState.putString("txtSSCCinPallet", txtSSCCinPallet.getText().toString());
        savedInstanceState.putString("lblPalletSSCC", lblPalletSSCC.getText().toString());
        savedInstanceState.putInt("btnStartAddingItems", btnStartAddingItems.getVisibility());
        savedInstanceState.putInt("btnExit", btnExit.getVisibility());
        savedInstanceState.putBoolean("newPalletAdded", newPalletAdded);
        if (hub_build_pallet_add_item.getVisibility() == View.VISIBLE) {
            savedInstanceState.putString("mainContainer", new Gson().toJson(buildPalletAddItem.containerModel));
            savedInstanceState = buildPalletAddItem.keepDataFromAddItem(savedInstanceState);
            // The list blocker's contents are saved only inside the add-item branch; retrieveData
            // rebuilds it only there too.
            if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
                savedInstanceState = dialogScreenBlocker.keepDataFromDialogScreenBlocker(savedInstanceState);
            }
        } else if (hub_damaged_lu.getVisibility() == View.VISIBLE) {
            savedInstanceState.putString("mainContainer", new Gson().toJson(buildPalletAddItem.containerModel));
            savedInstanceState = buildPalletAddItem.keepDataFromAddItem(savedInstanceState);
            savedInstanceState = buildPalletAddItem.damageLU.keepDataFromDamageLU(savedInstanceState);
        } else if (hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE){
            savedInstanceState.putString("mainContainer", new Gson().toJson(buildPalletAddItem.containerModel));
            savedInstanceState = buildPalletAddItem.keepDataFromAddItem(savedInstanceState);
            savedInstanceState = buildPalletAddItem.damageQRCode.keepDataFromDamageQRCode(savedInstanceState);
        } else if (activity_handling_instructions.getVisibility() == View.VISIBLE){
            savedInstanceState.putString("mainContainer", new Gson().toJson(buildPalletAddItem.containerModel));
            savedInstanceState = buildPalletAddItem.keepDataFromAddItem(savedInstanceState);
            // The handling-instructions panel is saved through the customPackage helper, the same
            // as the custom-package panel below.
            savedInstanceState = buildPalletAddItem.customPackage.keepDataFromCustomPackage(savedInstanceState);
        } else if (hub_custom_package.getVisibility() == View.VISIBLE){
            savedInstanceState.putString("mainContainer", new Gson().toJson(buildPalletAddItem.containerModel));
            savedInstanceState = buildPalletAddItem.keepDataFromAddItem(savedInstanceState);
            savedInstanceState = buildPalletAddItem.customPackage.keepDataFromCustomPackage(savedInstanceState);
        }
        return savedInstanceState;
    }

    /**
     * Mirror of keepAllData: restores every visibility, text and the flag first, then rebuilds the
     * helper for the visible panel, checked in the same order. Bundle.getInt returns 0 for a
     * missing key, and 0 equals View.VISIBLE, so the bundle must come from keepAllData or every
     * panel would show.
     */
    private void retrieveData(Bundle savedInstanceState) {
        hub_build_pallet.setVisibility(savedInstanceState.getInt("hub_build_pallet"));
        hub_build_pallet_add_item.setVisibility(savedInstanceState.getInt("hub_build_pallet_add_item"));
        hub_damaged_lu.setVisibility(savedInstanceState.getInt("hub_damaged_lu"));
        hub_damaged_generated_qrcode.setVisibility(savedInstanceState.getInt("hub_damaged_generated_qrcode"));
        activity_handling_instructions.setVisibility(savedInstanceState.getInt("activity_handling_instructions"));
        hub_custom_package.setVisibility(savedInstanceState.getInt("hub_custom_package"));
        hub_screen_blocker_with_list.setVisibility(savedInstanceState.getInt("hub_screen_blocker_with_list"));
        txtSSCCinPallet.setText(savedInstanceState.getString("txtSSCCinPallet"));
        // Overwrites the label with the saved identifier, since onCreate requests none on
        // recreation.
        lblPalletSSCC.setText(savedInstanceState.getString("lblPalletSSCC"));
        btnStartAddingItems.setVisibility(savedInstanceState.getInt("btnStartAddingItems"));
        btnExit.setVisibility(savedInstanceState.getInt("btnExit"));
        newPalletAdded = savedInstanceState.getBoolean("newPalletAdded");
        if (hub_build_pallet_add_item.getVisibility() == View.VISIBLE) {
            // Stays null when the key is absent; a saved null model was written by Gson as the
            // text "null", which fromJson reads back as null too.
            ShipmentItemContainerModel mContainerModel = null;
            if (savedInstanceState.getString("mainContainer") != null) {
                mContainerModel = new Gson().fromJson(savedInstanceState.getString("mainContainer"), ShipmentItemContainerModel.class);
            }
            // The helper is rebuilt from the saved model first, so retrieveDataFromAddItem has an
            // object to fill.
            buildPalletAddItem = new BuildPalletAddItem(this, this, mContainerModel);
            buildPalletAddItem.retrieveDataFromAddItem(savedInstanceState);
            if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
                // Rebuilt with an empty string, null and false, after which
                // retrieveDataFromScreenBlocker fills it from the bundle.
                dialogScreenBlocker = new DialogScreenBlocker(this, this, "", null, false);
                dialogScreenBlocker.retrieveDataFromScreenBlocker(savedInstanceState);
            }
        } else if (hub_damaged_lu.getVisibility() == View.VISIBLE) {
            ShipmentItemContainerModel mContainerModel = null;
            if (savedInstanceState.getString("mainContainer") != null) {
                mContainerModel = new Gson().fromJson(savedInstanceState.getString("mainContainer"), ShipmentItemContainerModel.class);
            }
            buildPalletAddItem = new BuildPalletAddItem(this, this, mContainerModel);
            // The damage helper receives the same restored container model as its parent helper.
            buildPalletAddItem.damageLU = new DamageLU(this, this, mContainerModel);
            buildPalletAddItem.damageLU.retrieveDataFromDamageLU(savedInstanceState);
        } else if (hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE){
            ShipmentItemContainerModel mContainerModel = null;
            if (savedInstanceState.getString("mainContainer") != null) {
                mContainerModel = new Gson().fromJson(savedInstanceState.getString("mainContainer"), ShipmentItemContainerModel.class);
            }
            buildPalletAddItem = new BuildPalletAddItem(this, this, mContainerModel);
            // Built without an image; its saved state comes back through
            // retrieveDataFromDamageQRCode.
            buildPalletAddItem.damageQRCode = new DamageQRCode(this, this, null);
            buildPalletAddItem.damageQRCode.retrieveDataFromDamageQRCode(savedInstanceState);
        } else if (activity_handling_instructions.getVisibility() == View.VISIBLE){
            ShipmentItemContainerModel mContainerModel = null;
            if (savedInstanceState.getString("mainContainer") != null) {
                mContainerModel = new Gson().fromJson(savedInstanceState.getString("mainContainer"), ShipmentItemContainerModel.class);
            }
            buildPalletAddItem = new BuildPalletAddItem(this, this, mContainerModel);
            // Handling instructions and custom package are both restored through a CustomPackage
            // built with false, matching how keepAllData saved them.
            buildPalletAddItem.customPackage = new CustomPackage(this, this, mContainerModel, false);
            buildPalletAddItem.customPackage.retrieveDataFromCustomPackage(savedInstanceState);
        } else if (hub_custom_package.getVisibility() == View.VISIBLE){
            ShipmentItemContainerModel mContainerModel = null;
            if (savedInstanceState.getString("mainContainer") != null) {
                mContainerModel = new Gson().fromJson(savedInstanceState.getString("mainContainer"), ShipmentItemContainerModel.class);
            }
            buildPalletAddItem = new BuildPalletAddItem(this, this, mContainerModel);
            buildPalletAddItem.customPackage = new CustomPackage(this, this, mContainerModel, false);
            buildPalletAddItem.customPackage.retrieveDataFromCustomPackage(savedInstanceState);
        }
    }

    /**
     * First visible match wins. An open list blocker is only hidden. The start or add-item panel
     * leaves the activity, releasing the identifier if no items were started. Each sub-panel
     * returns to the add-item panel after dropping its history entries and restarting the camera
     * when configured.
     */
    @Override
    public void onBackPressed() {
        final SharedPreferences mPrefs = getConfigurationsSharedPreferences(this);
        if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
            hub_screen_blocker_with_list.setVisibility(View.GONE);
        } else if (hub_build_pallet.getVisibility() == View.VISIBLE || hub_build_pallet_add_item.getVisibility() == View.VISIBLE) {
            HubApplication.activitiesHistory.clear();
            finish();
            if (!newPalletAdded) {
                ScanService.removeNewPallet(this, restClient);
            }
            super.onBackPressed();
        } else if (hub_damaged_lu.getVisibility() == View.VISIBLE) {
            //Remove Add Item from History
            HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);

            //Add Item Layout
            hub_damaged_lu.setVisibility(View.GONE);

            if (mPrefs.getBoolean("cameraActive", false)) activateCamera();
            siteMap.setText(getSiteMap(getString(R.string.build_pallet)));
            // The existing buildPalletAddItem is kept, so the add-item panel comes back with its
            // current state.
            hub_build_pallet_add_item.setVisibility(View.VISIBLE);
        } else if (hub_damaged_generated_qrcode.getVisibility() == View.VISIBLE) {
            //Remove Due & Add Items from History
            HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);
            // This panel drops two entries, so at least two must be present in activitiesHistory.
            HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);

            //Add Item Layout
            hub_damaged_generated_qrcode.setVisibility(View.GONE);

            if (mPrefs.getBoolean("cameraActive", false)) activateCamera();
            siteMap.setText(getSiteMap(getString(R.string.build_pallet)));
            hub_build_pallet_add_item.setVisibility(View.VISIBLE);
        } else if (hub_custom_package.getVisibility() == View.VISIBLE) {
            //Remove Add Item from History
            HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);

            //Add Item Layout
            hub_custom_package.setVisibility(View.GONE);

            if (mPrefs.getBoolean("cameraActive", false)) activateCamera();
            siteMap.setText(getSiteMap(getString(R.string.build_pallet)));
            hub_build_pallet_add_item.setVisibility(View.VISIBLE);
        } else if (activity_handling_instructions.getVisibility() == View.VISIBLE) {
            //Remove Add Item from History
            HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);

            //Add Item Layout
            activity_handling_instructions.setVisibility(View.GONE);

            if (mPrefs.getBoolean("cameraActive", false)) activateCamera();
            siteMap.setText(getSiteMap(getString(R.string.build_pallet)));
            hub_build_pallet_add_item.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Together with onCreate and onResume, this runs validateSyncCalls three times on a fresh
        // launch and again on each return to the screen.
        validateSyncCalls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        validateSyncCalls();
    }

    /**
     * While either base dialog shows, keys are consumed. Back with repeat count 0 runs
     * onBackPressed once per press, and Delete is consumed. Any key producing a character starts a
     * new scan in the active input, replacing what was there.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (alertDialog.isShowing() || alertDialog2.isShowing()) {
// If dialog is shown and one of the physical keys are pressed nothing is dispatched
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        } else if (event.getUnicodeChar() == 0) {
            // Keys without a character (function, volume and similar) go to the default handling.
            return super.onKeyDown(keyCode, event);
        } else {
            // The target input depends on whether the add-item panel is visible; txtScannedSSCC
            // belongs to that panel and is looked up by id each time.
            if (hub_build_pallet_add_item.getVisibility() == View.VISIBLE) {
                final EditText txtTemporarySSCCinPallet = findViewById(R.id.txtScannedSSCC);
                txtTemporarySSCCinPallet.requestFocus();
                // Pressing 7 leaves the text "7" with the caret after it through setSelection(1),
                // so the following characters land after the first one.
                txtTemporarySSCCinPallet.setText("" + (char) event.getUnicodeChar());
                txtTemporarySSCCinPallet.setSelection(1);
            } else {
                txtSSCCinPallet.requestFocus();
                txtSSCCinPallet.setText("" + (char) event.getUnicodeChar());
                txtSSCCinPallet.setSelection(1);
            }
            return true;
        }
        return true;
    }

    /**
     * Looks up every view field and sets the start state: only the start panel visible, every
     * other panel gone, focus on the start input.
     */
    private void populateLayoutObjects() {
        hub_build_pallet = findViewById(R.id.activity_hub_build_pallet_content);
        hub_build_pallet.setVisibility(View.VISIBLE);
        hub_build_pallet_add_item = findViewById(R.id.activity_hub_build_pallet_add_item);
        hub_build_pallet_add_item.setVisibility(View.GONE);
        hub_damaged_lu = findViewById(R.id.hub_damaged_lu);
        hub_damaged_lu.setVisibility(View.GONE);
        hub_damaged_generated_qrcode = findViewById(R.id.hub_damaged_generated_qrcode);
        hub_damaged_generated_qrcode.setVisibility(View.GONE);
        activity_handling_instructions = findViewById(R.id.activity_handling_instructions);
        activity_handling_instructions.setVisibility(View.GONE);
        hub_custom_package = findViewById(R.id.hub_custom_package);
        hub_custom_package.setVisibility(View.GONE);

        hub_screen_blocker_with_list = findViewById(R.id.hub_screen_blocker_with_list);
        hub_screen_blocker_with_list.setVisibility(View.GONE);

        txtSSCCinPallet = findViewById(R.id.txtSSCCinPallet);
        txtSSCCinPallet.requestFocus();
        lblPalletSSCC = findViewById(R.id.lblPalletSSCC);
        btnStartAddingItems = findViewById(R.id.btStartAddingItems);
        btnExit = findViewById(R.id.btExit);

        goBack = findViewById(R.id.buttonBack);
        siteMap = findViewById(R.id.SiteMap);
    }

    /**
     * Exit and goBack release the identifier last requested unless the user has started
     * adding items.
     */
    private void configureActivities() {
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!newPalletAdded) {
                    ScanService.removeNewPallet(BuildPalletActivity.this, restClient);
                }
                finish();
            }
        });

        // Passing null opens the add-item panel for a new pallet with no loaded container.
        btnStartAddingItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuildPalletAddItem(null);
            }
        });

        // Only the key-down of Enter runs ScanIt and is consumed; the key-up is handled separately
        // in dispatchKeyEvent, so one press scans once.
        txtSSCCinPallet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
// If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
// Perform action on key press
                    ScanIt();
                    return true;
                }
                return false;
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!newPalletAdded) {
                    ScanService.removeNewPallet(BuildPalletActivity.this, restClient);
                }
                finish();
            }
        });
    }


    /**
     * Sees every key before the views do. Enter key-up never reaches super: it moves focus to the
     * active scan input and, when an alert dialog is showing, clears that input. On other key-ups,
     * F1 to F5 click a button of the visible panel only when that button is visible and its helper
     * exists. Those events then still go on to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            View view = getCurrentFocus();
            if (hub_build_pallet_add_item.getVisibility() == View.VISIBLE) {
                EditText txtTemporarySSCCinPallet = findViewById(R.id.txtScannedSSCC);
                if (view != null && view != txtTemporarySSCCinPallet) {
                    view.clearFocus();
                    txtTemporarySSCCinPallet.requestFocus();
                } if (alertDialog.isShowing() || alertDialog2.isShowing()) {
                    txtTemporarySSCCinPallet.setText("");
                }
            } else {
                if (view != null && view != txtSSCCinPallet) {
                    view.clearFocus();
                    txtSSCCinPallet.requestFocus();
                }
                if (alertDialog.isShowing() || alertDialog2.isShowing()) {
                    txtSSCCinPallet.setText("");
                }
            }

            return true;
        }
        // F1 clicks start-adding, finish-pallet, damage-save or package-finish; F2 package-cancel;
        // F3 new-pallet; F4 blocker-cancel, exit, main-menu or damage-cancel; F5 damage, depending
        // on the visible panel.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_F1) {
                if (hub_build_pallet.getVisibility() == View.VISIBLE && btnStartAddingItems.getVisibility() == View.VISIBLE) {
                    btnStartAddingItems.performClick();
                } else if (hub_build_pallet_add_item.getVisibility() == View.VISIBLE && buildPalletAddItem != null && buildPalletAddItem.btFinishPallet.getVisibility() == View.VISIBLE) {
                    buildPalletAddItem.btFinishPallet.performClick();
                } else if (hub_damaged_lu.getVisibility() == View.VISIBLE && buildPalletAddItem != null && buildPalletAddItem.damageLU != null && buildPalletAddItem.damageLU.btSave.getVisibility() == View.VISIBLE) {
                    buildPalletAddItem.damageLU.btSave.performClick();
                } else if (hub_custom_package.getVisibility() == View.VISIBLE && buildPalletAddItem != null && buildPalletAddItem.customPackage != null && buildPalletAddItem.customPackage.btFinish.getVisibility() == View.VISIBLE) {
                    buildPalletAddItem.customPackage.btFinish.performClick();
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_F2) {
                if (hub_custom_package.getVisibility() == View.VISIBLE && buildPalletAddItem != null && buildPalletAddItem.customPackage != null && buildPalletAddItem.customPackage.btCancel.getVisibility() == View.VISIBLE) {
                    buildPalletAddItem.customPackage.btCancel.performClick();
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_F3) {
                if (hub_build_pallet_add_item.getVisibility() == View.VISIBLE && buildPalletAddItem != null && buildPalletAddItem.btNewPallet.getVisibility() == View.VISIBLE) {
                    buildPalletAddItem.btNewPallet.performClick();
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                // An open list blocker takes priority, so F4 closes it before any panel button is
                // considered.
                if (hub_screen_blocker_with_list != null && hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
                    dialogScreenBlocker.btCancelCustom.performClick();
                } else if (hub_build_pallet.getVisibility() == View.VISIBLE && btnExit.getVisibility() == View.VISIBLE) {
                    btnExit.performClick();
                } else if (hub_build_pallet_add_item.getVisibility() == View.VISIBLE && buildPalletAddItem != null && buildPalletAddItem.btMainMenu.getVisibility() == View.VISIBLE) {
                    buildPalletAddItem.btMainMenu.performClick();
                } else if (hub_damaged_lu.getVisibility() == View.VISIBLE && buildPalletAddItem != null && buildPalletAddItem.damageLU != null && buildPalletAddItem.damageLU.btCancel.getVisibility() == View.VISIBLE) {
                    buildPalletAddItem.damageLU.btCancel.performClick();
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_F5) {
                if (hub_build_pallet_add_item.getVisibility() == View.VISIBLE && buildPalletAddItem != null && buildPalletAddItem.btDamage.getVisibility() == View.VISIBLE) {
                    buildPalletAddItem.btDamage.performClick();
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets newPalletAdded so leaving no longer releases the identifier. It replaces any earlier
     * helper with one for mContainerModel, which is null from the start button or a loaded
     * container from ScanIt.
     */
    public void showBuildPalletAddItem(ShipmentItemContainerModel mContainerModel) {
        hub_build_pallet.setVisibility(View.GONE);
        hub_build_pallet_add_item.setVisibility(View.VISIBLE);
        newPalletAdded = true;
        buildPalletAddItem = new BuildPalletAddItem(this, this, mContainerModel);
    }

    /**
     * Resets to the start panel. It requests a fresh identifier with the application context and
     * sets newPalletAdded to false, so leaving releases this new identifier. The old
     * buildPalletAddItem is kept until the next add-item panel replaces it.
     */
    public void showBuildPallet() {
        HubApplication.activitiesHistory.clear();
        siteMap.setText(getSiteMap(getString(R.string.build_pallet)));
        String palletSSCC = ScanService.NewPalletIdentifier(getApplicationContext(), this, this.restClient);
        lblPalletSSCC.setText(palletSSCC);
        newPalletAdded = false;
        hub_build_pallet.setVisibility(View.VISIBLE);
        hub_build_pallet_add_item.setVisibility(View.GONE);
    }

    /**
     * Requires buildPalletAddItem to exist; any earlier QR-code helper is replaced by one built
     * from the given image.
     */
    public void showDamageQRCode(Bitmap Image) {
        buildPalletAddItem.damageQRCode = new DamageQRCode(this, this, Image);
    }

    /**
     * Checks the start input as a handling-unit barcode, then either opens the add-item panel for
     * a container or explains with a toast why it cannot. Every path, including success, ends with
     * the start input cleared.
     */
    private void ScanIt() {
        // Filtering leaves only ASCII letters and digits, so "(00)1234-5" becomes "0012345". The
        // ScanOnlySSCCType setting, false when unset, goes along to the barcode check.
        String SSCCScanned = ScanService.validateHandlingUnitBarcode(this, txtSSCCinPallet.getText().toString().replaceAll("[^\\x20-\\x7e]", "").replaceAll("[^A-Za-z0-9]", ""), getHubConfigurationsSharedPreferences(getApplicationContext()).getBoolean("ScanOnlySSCCType", false));

        if (!ScanService.ValidateSSCC(this, SSCCScanned)) {
            txtSSCCinPallet.setText("");
            return;
        }

        //Get container by SSCC
        ShipmentItemContainerModel containerModel = containerRealm.LoadBySSCC(SSCCScanned);

        if (containerModel != null) {
            // A container whose parent is a mixed pallet is refused; the parent must be non-null
            // and non-empty before isMixedPallet is asked.
            if (containerModel.getParentSSCC() != null && !containerModel.getParentSSCC().isEmpty() && ScanService.isMixedPallet(containerModel.getParentSSCC())) {
                showToast(getString(R.string.mixed_pallet_use_start_scanning));
                txtSSCCinPallet.setText("");
                return;
            } else if (containerModel.getContainerStatusId() == Enums.ContainerStatusEnum.Reconstructed.id() || (containerModel.getContainerStatusId() == Enums.ContainerStatusEnum.NotProcessed.id() && containerModel.getParentSSCC() != null && !containerModel.getParentSSCC().isEmpty())) {
                showBuildPalletAddItem(containerModel);
            } else if (containerModel.getContainerStatusId() == Enums.ContainerStatusEnum.PreSorted.id()) {
                showToast(getString(R.string.start_new_pallet_first));
                txtSSCCinPallet.setText("");
                return;
            }
            else if (containerModel.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id()) {
                showToast(getString(R.string.pallet_already_finished));
                txtSSCCinPallet.setText("");
                return;
            }
        } else { //check whether it doesn't exist or exists only with status 4
            // try-with-resources closes this Realm instance when the checks end, including when
            // showToast throws.
            try (Realm realm = Realm.getDefaultInstance()) {
                if (realm.where(ShipmentItemContainerModelEntity.class).equalTo("SSCC", SSCCScanned, Case.INSENSITIVE).findFirst() == null) {
                    // doesn't exist
                    showToast(getString(R.string.no_container_found));
                } else if (realm.where(ShipmentItemContainerModelEntity.class).equalTo("SSCC", SSCCScanned, Case.INSENSITIVE).notEqualTo("ContainerStatusId", Enums.ContainerStatusEnum.Missing.id()).findFirst() == null) {
                    // exists but every match has status 4
                    showToast(getString(R.string.container_missing));
                }
            }
        }
        txtSSCCinPallet.setText("");
    }

    /**
     * Handles results from other activities. A "codeScanned" extra goes to the visible panel. The
     * start panel runs ScanIt, the add-item panel strips non-alphanumerics and passes the code to
     * the helper's ScanIt, and the damaged-LU panel only fills the field. Otherwise a "data" extra
     * is taken as a photo for the damaged-LU helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception during this routing is logged and reported by toast instead of
        // propagating.
        try {
            if (data != null && data.hasExtra("codeScanned")) {
                if (hub_build_pallet.getVisibility() == View.VISIBLE) {
                    txtSSCCinPallet.setText(data.getStringExtra("codeScanned"));
                    ScanIt();
                } else if (hub_build_pallet_add_item.getVisibility() == View.VISIBLE) {
                    buildPalletAddItem.txtScannedSSCC.setText(data.getStringExtra("codeScanned"));
                    String scannedCode = buildPalletAddItem.txtScannedSSCC.getText().toString().replaceAll("[^A-Za-z0-9]", "");
                    buildPalletAddItem.ScanIt(scannedCode);
                } else if (hub_damaged_lu.getVisibility() == View.VISIBLE) {
                    buildPalletAddItem.txtScannedSSCC.setText(data.getStringExtra("codeScanned"));
                } else if (activity_handling_instructions.getVisibility() == View.VISIBLE) {

                } else if (hub_custom_package.getVisibility() == View.VISIBLE) {

                }
            } else if (data != null && data.getExtras().containsKey("data")) {
                // The "data" extra is cast to a Bitmap and added both to the album list and to the
                // images the adapter displays.
                Bitmap imageFileName = (Bitmap) data.getExtras().get("data");
                Pair<Bitmap, String> newImageRowToDisplay = new Pair<Bitmap, String>(imageFileName, "something new");
                buildPalletAddItem.damageLU.AlbumPhotosForDamageLU.add(newImageRowToDisplay);
                buildPalletAddItem.damageLU.imagesToDisplay.add(imageFileName);
                buildPalletAddItem.damageLU.adapter.setmImages(buildPalletAddItem.damageLU.imagesToDisplay);
                buildPalletAddItem.damageLU.adapter.notifyDataSetChanged();
                buildPalletAddItem.damageLU.btnTakePhoto.setVisibility(View.GONE);
                buildPalletAddItem.damageLU.viewPager.setVisibility(View.VISIBLE);
                // Jumps to the newest photo: after a third photo imagesToDisplay holds 3 items and
                // the pager shows index 2.
                buildPalletAddItem.damageLU.viewPager.setCurrentItem(buildPalletAddItem.damageLU.imagesToDisplay.size() - 1);
                // After the first photo the take-photo button is hidden and the pager and remove
                // button are shown.
                buildPalletAddItem.damageLU.btnRemoverPhoto.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("Error", "Couldn't process code scanned", e);
            showToast("Couldn't process code scanned");
        }
    }
}
