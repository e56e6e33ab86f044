/*
 * Lets an operator scan several pallets or containers from one task group and stack them onto one
 * new pallet. onCreate builds the REST client from stored login data, fills the package-type
 * dropdown from the local container store, and wires the scan field and buttons. Each Enter in the
 * scan field, and each camera result, runs scanIt. After status, duplicate and task-group checks,
 * scanIt appends the model to lst and its pallet identifier to lstPalletSSCCList, two lists kept
 * in step. The split button or F1 runs createNewPallet, which merges the entries under a newly
 * issued pallet identifier, updates the local store and the server, prints a label and calls
 * resetInfo. The form and both lists survive activity recreation through keepAllData and
 * retrieveData.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.PrintService;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.AddMultipleCartonsToPalletModel;
import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;

/**
 * Holds all screen state in instance fields that onCreate sets up, scanIt fills, createNewPallet
 * consumes and resetInfo clears.
 */
public class StackPalletsActivity extends BaseActivity {

    private EditText txtSSCC;
    private EditText txtWeight;
    private EditText txtVolume;
    private Button btSplit;
    private Button btExit;
    private LinearLayout goBack;
    private TextView siteMap;
    private ListView lstPalletSSCC;
    private MaterialBetterSpinner cbPackageType;

    /**
     * Index-aligned with allCustomTypes: entry i there is the custom type of entry i here. The
     * dropdown shows only the strings, so createNewPallet maps the chosen text back to a model by
     * matching the custom type.
     */
    private ArrayList<PackageTypeModel> allPackageTypes;
    private ArrayList<String> allCustomTypes;

    private ContainerRealm containerRealm;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Backs the list view with one entry per model in lst, either that model's parent SSCC or its
     * own SSCC. Every add or clear is followed by notifyDataSetChanged so the view stays current.
     */
    private ArrayList<String> lstPalletSSCCList;
    private ArrayAdapter<String> arrayAdapterListView;

    /**
     * Read from the hub preferences in onCreate and kept across recreation; scanIt reads the same
     * preference again itself, so it does not use this field.
     */
    private boolean ScanOnlySSCCType;
    private SharedPreferences mPrefsHub;
    private SharedPreferences mPrefsAuthData;

    private RestClient restClient;
    /**
     * Models accepted for the next stack, in scan order. The first entry sets the task group that
     * every later scan is compared against.
     */
    public ArrayList<ShipmentItemContainerModel> lst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stack_pallets);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab);
        ab.setTitle(R.string.stack_pallet);

        //region [COLOR STUFF]
        View v = findViewById(R.id.rootView);

        // The stored value is a colour resource name. getIdentifier returns 0 when no such colour
        // exists, so an unknown or empty name leaves the layout's own background.
        String colorName = getOAuthSharedPreferences(this).getString("ApiBackgroundColour", "");

        if (!TextUtils.isEmpty(colorName)) {
            int resourceColor = getResources().getIdentifier(colorName, "color", getPackageName());
            if (resourceColor != 0) {
                v.setBackgroundColor(getResources().getColor(resourceColor));
            }
        }
        //endregion

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mPrefsHub = getHubConfigurationsSharedPreferences(getApplicationContext());
        mPrefsAuthData = getOAuthSharedPreferences(getApplicationContext());

        // An empty "Proxy" value builds the client without a proxy map. Otherwise the map always
        // carries "Proxy", plus "ProxyUser" and "ProxyPwd" only when those are non-empty.
        if (mPrefsAuthData.getString("Proxy", "").equals("")) {

            restClient = new RestClient(null,
                    mPrefsAuthData.getString("UserID", ""),
                    mPrefsAuthData.getString("Password", ""),
                    mPrefsAuthData.getString("SubscriptionId", ""),
                    null,
                    mPrefsAuthData.getString("ApiUrl", ""),
                    mPrefsAuthData.getInt("ApiVersion", 0),
                    getApplicationContext());
        } else {

            HashMap<String, String> proxy = new HashMap<String, String>() {{
                put("Proxy", mPrefsAuthData.getString("Proxy", ""));
            }};

            if (!mPrefsAuthData.getString("ProxyUser", "").equals("")) {
                proxy.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));
            }

            if (!mPrefsAuthData.getString("ProxyPwd", "").equals("")) {
                proxy.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));
            }


            restClient = new RestClient(proxy, mPrefsAuthData.getString("UserID", ""),
                    mPrefsAuthData.getString("Password", ""),
                    mPrefsAuthData.getString("SubscriptionId", ""),
                    null,
                    mPrefsAuthData.getString("ApiUrl", ""),
                    mPrefsAuthData.getInt("ApiVersion", 0),
                    getApplicationContext());
        }

        // Saved in keepAllData and restored in retrieveData.
        ScanOnlySSCCType = mPrefsHub.getBoolean("ScanOnlySSCCType", false);

        // populateLayout must run first, because configureActivities and the adapter setup below
        // both dereference the view fields it assigns.
        populateLayout();
        configureActivities();


        // containerRealm must exist before any scan, since scanIt and createNewPallet both query
        // it.
        containerRealm = new ContainerRealm();
        allPackageTypes = containerRealm.getHubPackageTypes();

        allCustomTypes = new ArrayList<>();
        boolean hasDefault = false;
        int index = 0;

        // Copies each custom type for the dropdown and remembers the first type flagged as pallet
        // default. With types [A, B(default), C(default)], index becomes 1. With no default, index
        // stays 0, so the first type is used.
        for (int i = 0; i < allPackageTypes.size(); i++) {
            allCustomTypes.add(allPackageTypes.get(i).getCustomType());

            if (!hasDefault && allPackageTypes.get(i).isPalletDefault()) {
                hasDefault = true;
                index = i;
            }
        }

        arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, allCustomTypes);
        cbPackageType.setAdapter(arrayAdapter);

        // An empty package-type list leaves weight, volume and the dropdown blank instead of
        // reading index 0.
        if (allPackageTypes.size() > 0) {
            PackageTypeModel defaultPackage = allPackageTypes.get(index);
            String volume = String.valueOf(defaultPackage.getVolume());
            String weight = String.valueOf(defaultPackage.getWeight());
            txtVolume.setText(volume);
            txtWeight.setText(weight);

            cbPackageType.setText(allCustomTypes.get(index));
        }


        lstPalletSSCCList = new ArrayList<>();
        // The adapter wraps lstPalletSSCCList itself, so changing the list and then calling
        // notifyDataSetChanged is enough to refresh the view.
        arrayAdapterListView = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lstPalletSSCCList);
        lstPalletSSCC.setAdapter(arrayAdapterListView);

        lst = new ArrayList<>();

        // Called here and again in onStart and onResume, so it runs at every point where the
        // screen becomes active.
        validateSyncCalls();
        // Clears the application-wide activity history; every exit path from this screen clears it
        // too.
        HubApplication.activitiesHistory.clear();

        siteMap.setText(getSiteMap(getString(R.string.stack_pallet)));

        // When the camera preference is on, codes coming back in an Intent extra named
        // "codeScanned" are handled in onActivityResult.
        final SharedPreferences mPrefs = getConfigurationsSharedPreferences(this);
        final boolean cameraActive = mPrefs.getBoolean("cameraActive", false);
        if (cameraActive) {
            activateCamera();
        }

        // Runs last, so saved values overwrite the package defaults filled in above.
        if (savedInstanceState != null) {
            retrieveData(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The bundle is filled by keepAllData before the superclass saves its own state.
        super.onSaveInstanceState(keepAllData(savedInstanceState));
    }

    /**
     * Stores text fields and button visibility as plain values. Both string lists and lst are
     * stored as Gson JSON strings, because a Bundle cannot hold the model list directly. The
     * "cbPackageType" key holds the whole list of custom types.
     */
    public Bundle keepAllData(Bundle savedInstanceState) {
        savedInstanceState.putString("txtSSCC", txtSSCC.getText().toString());
        savedInstanceState.putString("txtWeight", txtWeight.getText().toString());
        savedInstanceState.putString("txtVolume", txtVolume.getText().toString());
        savedInstanceState.putInt("btSplit", btSplit.getVisibility());
        savedInstanceState.putInt("btExit", btExit.getVisibility());
        savedInstanceState.putString("lstPalletSSCC", new Gson().toJson(lstPalletSSCCList));
        savedInstanceState.putString("cbPackageType", new Gson().toJson(allCustomTypes));
        savedInstanceState.putBoolean("ScanOnlySSCCType", ScanOnlySSCCType);
        savedInstanceState.putString("lst", new Gson().toJson(lst));

        return savedInstanceState;
    }

    private void retrieveData(Bundle savedInstanceState) {
        txtSSCC.setText(savedInstanceState.getString("txtSSCC"));
        txtWeight.setText(savedInstanceState.getString("txtWeight"));
        txtVolume.setText(savedInstanceState.getString("txtVolume"));
        // Visibility was stored as the raw int from getVisibility, so it can be passed straight
        // back.
        btSplit.setVisibility(savedInstanceState.getInt("btSplit"));
        btExit.setVisibility(savedInstanceState.getInt("btExit"));
        ScanOnlySSCCType = savedInstanceState.getBoolean("ScanOnlySSCCType");

        String lstPalletSSCCListString = savedInstanceState.getString("lstPalletSSCC");
        // A JSON string array parsed into a raw ArrayList yields String elements. They are added
        // to the list onCreate has just created empty, so nothing is duplicated.
        ArrayList<String> listFromJson = new Gson().fromJson(lstPalletSSCCListString, ArrayList.class);

        lstPalletSSCCList.addAll(listFromJson);
        arrayAdapterListView.notifyDataSetChanged();

        String lstToJson = savedInstanceState.getString("lst");
        // The TypeToken keeps the generic element type, so Gson builds ShipmentItemContainerModel
        // objects instead of generic maps. lst is then replaced by the parsed list.
        Type type = new TypeToken<ArrayList<ShipmentItemContainerModel>>() {
        }.getType();
        lst = new Gson().fromJson(lstToJson, type);
    }

    @Override
    protected void onStart() {
        super.onStart();
        validateSyncCalls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        validateSyncCalls();
    }

    /**
     * Binds every view field and styles the split button. It ends by focusing the scan field so
     * hardware-scanner input goes there from the start.
     */
    private void populateLayout() {
        lstPalletSSCC = findViewById(R.id.lstPalletSSCC);
        txtSSCC = findViewById(R.id.txtSSCC);
        cbPackageType = findViewById(R.id.cbPackageType);
        txtWeight = findViewById(R.id.txtWeight);
        txtVolume = findViewById(R.id.txtVolume);
        btSplit = findViewById(R.id.btSplit);
        btSplit.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        btSplit.setTextColor(getResources().getColor(R.color.color_white));
        btSplit.setTypeface(Typeface.DEFAULT_BOLD);
        btExit = findViewById(R.id.btExit);
        goBack = findViewById(R.id.buttonBack);
        siteMap = findViewById(R.id.SiteMap);
        txtSSCC.requestFocus();
    }

    /**
     * Returns the screen to its state after onCreate: empty scan field, the default package type
     * with its weight and volume, and both lists emptied together. createNewPallet calls it after
     * each stack is sent.
     */
    public void resetInfo(){
        txtSSCC.setText("");
        txtWeight.setText("");
        txtVolume.setText("");

        boolean hasDefault = false;
        int index = 0;

        // Same rule as onCreate: the first pallet-default type wins, and index 0 is used when none
        // is flagged.
        for (int i = 0; i < allPackageTypes.size(); i++) {
            if (!hasDefault && allPackageTypes.get(i).isPalletDefault()) {
                hasDefault = true;
                index = i;
            }
        }

        if (allPackageTypes.size() > 0) {
            PackageTypeModel defaultPackage = allPackageTypes.get(index);
            String volume = String.valueOf(defaultPackage.getVolume());
            String weight = String.valueOf(defaultPackage.getWeight());
            txtVolume.setText(volume);
            txtWeight.setText(weight);

            cbPackageType.setText(allCustomTypes.get(index));
        }
        // lstPalletSSCCList and lst are cleared together so the displayed identifiers never
        // outlive their models.
        lstPalletSSCCList.clear();
        arrayAdapterListView.notifyDataSetChanged();
        lst.clear();
    }

    /**
     * Wires the scan field, the exit and back controls, and the split button.
     */
    private void configureActivities() {
        txtSSCC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts once per Enter, on key down. All characters except ASCII letters and digits
                // are removed before scanning, so "00 3123-45" becomes "003123 45" without the
                // space and dash, that is "00312345". Returning true consumes the Enter.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String scannedText = txtSSCC.getText().toString().replaceAll("[^A-Za-z0-9]", "");
                    scanIt(scannedText);

                    // Focus is dropped and given back to the scan field after 50 ms, so the next
                    // scanner input lands there again.
                    getCurrentFocus().clearFocus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtSSCC.requestFocus();
                        }
                    }, 50);

                    return true;
                }
                return false;
            }
        });

        //region BUTTONS

        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared activity history before closing, as the back control and
                // onBackPressed also do.
                HubApplication.activitiesHistory.clear();
                StackPalletsActivity.this.finish();
            }
        });

        // Consumes every Enter event, down and up, reaching the focused exit button. A scanner's
        // trailing Enter therefore cannot trigger the button while it has focus.
        btExit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HubApplication.activitiesHistory.clear();
                StackPalletsActivity.this.finish();
            }
        });

        btSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewPallet();
            }
        });


        // Same Enter handling as the exit button, so a stray scanner Enter cannot start a split.
        btSplit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        //endregion
    }

    /**
     * Sees every key before the views do. Acting only on ACTION_UP makes each press count once.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // When either dialog inherited from the base activity is showing, an Enter clears the scan
        // field, so the scanned text does not stay behind the dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (alertDialog.isShowing() || alertDialog2.isShowing())
                txtSSCC.setText("");
        }

        if (event.getAction() == KeyEvent.ACTION_UP) {

            // F1 and F4 act as shortcuts for split and exit, but only while the matching button is
            // visible. The event is then still passed on to the superclass.
            if (event.getKeyCode() == KeyEvent.KEYCODE_F1) {
                if (btSplit.getVisibility() == View.VISIBLE) {
                    btSplit.performClick();
                }
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                if (btExit.getVisibility() == View.VISIBLE) {
                    btExit.performClick();
                }
            }
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * Turns the entries in lst into one reconstructed pallet. It breaks the pallets of box
     * entries, collects all container ids, and stamps the first item with a new pallet identifier
     * and package data. It then updates the local store, posts the stack to the server, prints the
     * label and resets the screen.
     */
    private void createNewPallet() {
        if (lst.size() == 0) {
            showToast(getString(R.string.no_pallets_scanned));
            return;
        }

        PackageTypeModel parentPackageType = null;

        // Finds the package type whose custom type equals the dropdown text. If several match, the
        // last one wins. With no match the model stays null, and the package and tara fields of
        // the new pallet are left untouched.
        for (PackageTypeModel subPackageType : allPackageTypes) {
            if (subPackageType.getCustomType().equals(cbPackageType.getText().toString()))
                parentPackageType = subPackageType;
        }

        // An empty field counts as 0. Text that is not a number stops the split before anything
        // is changed.
        Double parentTaraVolume = null;
        Double parentTaraWeight = null;
        if (parentPackageType != null) {
            try {
                // Both fields are parsed before anything is written. For example, volume ""
                // becomes 0.0, weight "12.5" becomes 12.5, and "abc" in either field shows the
                // toast and returns.
                parentTaraVolume = Double.valueOf(TextUtils.isEmpty(txtVolume.getText().toString()) ? "0" : txtVolume.getText().toString());
                parentTaraWeight = Double.valueOf(!TextUtils.isEmpty(txtWeight.getText().toString()) ? txtWeight.getText().toString() : "0");
            } catch (NumberFormatException e) {
                showToast("Invalid weight or volume");
                return;
            }
        }

        ArrayList<ShipmentItemContainerModel> allItemsToBreak = new ArrayList<>();
        ArrayList<ShipmentItemContainerModel> allItemsWithoutBox = new ArrayList<>();

        // A "BX" entry in lst always has a parent SSCC, because scanIt rejects boxes without one.
        // For such an entry the whole contents of its parent pallet are loaded and broken off.
        // Every other entry is taken as it is.
        for (ShipmentItemContainerModel itemFromList : lst) {
            if (itemFromList.getSSCCType().equals("BX")) {
                allItemsToBreak.addAll(containerRealm.LoadAllByParentSSCC(itemFromList.getParentSSCC()));
            } else {
                allItemsWithoutBox.add(itemFromList);
            }
        }

        if (allItemsToBreak.size() > 0)
            ScanService.breakPallet(StackPalletsActivity.this, allItemsToBreak);

        // The merged list holds the broken-off box contents first and the directly scanned
        // containers after them.
        allItemsToBreak.addAll(allItemsWithoutBox);

        // Builds the comma-separated id string used both locally and on the server. For ids 11, 12
        // and 30 the result is "11,12,30"; the empty-builder check keeps a leading comma out.
        StringBuilder itemsS3Indtification = new StringBuilder();
        for (ShipmentItemContainerModel item : allItemsToBreak) {
            if (itemsS3Indtification.toString().equals("")) {
                itemsS3Indtification = new StringBuilder(String.valueOf(item.getShipmentItemContainerId()));
            } else {
                itemsS3Indtification.append(",");
                itemsS3Indtification.append(item.getShipmentItemContainerId());
            }
        }

        final ShipmentItemContainerModel shipmentItemContainerModelPallet;

        // The first merged item becomes the carrier of the new pallet's data. It is changed in
        // place, and its fields fill palletModel below.
        shipmentItemContainerModelPallet = allItemsToBreak.get(0);

        String newPalletNumber = "";

        if (TextUtils.isEmpty(newPalletNumber)) {
            // The pallet identifier is issued by ScanService through the REST client and stored as
            // the carrier's parent SSCC, which every later step reads.
            newPalletNumber = ScanService.NewPalletIdentifier(this, StackPalletsActivity.this, restClient);
            shipmentItemContainerModelPallet.setParentSSCC(newPalletNumber);
        } else {
            shipmentItemContainerModelPallet.setParentSSCC("");
        }

        // Stamps the time, hub, user and Reconstructed status before the request model is built,
        // because palletModel copies these values.
        shipmentItemContainerModelPallet.setDt(BaseActivity.getUTCdatetimeAsDate());
        shipmentItemContainerModelPallet.setM3Hub(mPrefsAuthData.getInt("M3Hub", 0));
        shipmentItemContainerModelPallet.setUsr(mPrefsAuthData.getString("UserID", ""));
        shipmentItemContainerModelPallet.setContainerStatusId(Enums.ContainerStatusEnum.Reconstructed.id());

        if (parentPackageType != null) {
            shipmentItemContainerModelPallet.setParentPackageTypeCodeId((parentPackageType.getPackageType()));
            shipmentItemContainerModelPallet.setParentCustomPackageType(parentPackageType.getCustomType());
            // The tara values were read from the fields before any change was made.
            shipmentItemContainerModelPallet.setParentTaraVolume(parentTaraVolume);
            shipmentItemContainerModelPallet.setParentTaraWeight(parentTaraWeight);
        }

        // Updates the device print range before PrintService prints the label at the end of this
        // method.
        ScanService.updateDevicePrintRange(getApplicationContext(), restClient);

        // Kept for the toast, because resetInfo runs before the method ends.
        String palletNumber = shipmentItemContainerModelPallet.getParentSSCC();
        shipmentItemContainerModelPallet.setDt(BaseActivity.getUTCdatetimeAsDate());

        // Mirrors the carrier's pallet fields into the request body and marks it as a stack. The
        // status is Reconstructed and the carton ids are the joined string.
        AddMultipleCartonsToPalletModel palletModel = new AddMultipleCartonsToPalletModel();
        palletModel.setMultipleCartonIds(itemsS3Indtification.toString());
        palletModel.setContainerStatusId(Enums.ContainerStatusEnum.Reconstructed.id());
        palletModel.setHubId(shipmentItemContainerModelPallet.getM3Hub());
        palletModel.setLane(shipmentItemContainerModelPallet.getStandartLane());
        palletModel.setLocation(shipmentItemContainerModelPallet.getAssignedLocationManual());
        palletModel.setParentCustomPackageType(shipmentItemContainerModelPallet.getParentCustomPackageType());
        palletModel.setParentDepth(shipmentItemContainerModelPallet.getParentDepth());
        palletModel.setParentHeight(shipmentItemContainerModelPallet.getParentHeight());
        palletModel.setParentPackageTypeCodeId(shipmentItemContainerModelPallet.getParentPackageTypeCodeId());
        palletModel.setParentSSCC(shipmentItemContainerModelPallet.getParentSSCC());
        palletModel.setParentTaraVolume(shipmentItemContainerModelPallet.getParentTaraVolume());
        palletModel.setParentTaraWeight(shipmentItemContainerModelPallet.getParentTaraWeight());
        palletModel.setParentWidth(shipmentItemContainerModelPallet.getParentWidth());
        palletModel.setScanDate(BaseActivity.getUTCdatetimeAsDate());
        palletModel.setUserName(mPrefsAuthData.getString("UserID", ""));
        palletModel.setStack(true);

        // Moves the items to the new parent SSCC in the local store before the server call, so
        // local data does not wait for the network.
        ScanService.updateItemsParentContainer(
                mPrefsAuthData,
                itemsS3Indtification.toString(),
                palletModel.getParentSSCC(),
                palletModel.getContainerStatusId(),
                palletModel.getLocation()
        );

        // Asynchronous. Only a 200 response marks the pallet Finished, both on the carrier and on
        // every item under its parent SSCC, and then sends finishNewPallet. Any other code leaves
        // the local status at Reconstructed.
        restClient.getInterfaceConnector().addMultipleCartonsToPallet(palletModel, restClient, StackPalletsActivity.this.getApplicationContext(), new RestServices.RestServiceResponse() {
            @Override
            public void onResponse(int responseCode, Object response) {
                if (responseCode == 200) {
                    shipmentItemContainerModelPallet.setContainerStatusId(Enums.ContainerStatusEnum.Finished.id());
                    ScanService.actionChangeStatusFromAllItemsFromParentContainer(shipmentItemContainerModelPallet.getParentSSCC(),
                            shipmentItemContainerModelPallet.getContainerStatusId(), mPrefsAuthData.getString("UserID", ""), BaseActivity.getUTCdatetimeAsDate());

                    // A finished pallet of the parcel reconstruction type ends the
                    // application-wide parcel reconstruction flag.
                    if (shipmentItemContainerModelPallet.getReconType() == Enums.TypeReconstructionEnum.ReconParcels.id()) {
                        HubApplication.isReconParcelStarted = false;
                    }

                    // The stored UniqueId is used as the device id when present; otherwise the
                    // platform's ANDROID_ID is used.
                    if (!Objects.equals(mPrefsAuthData.getString("UniqueId", ""), "")) {
                        shipmentItemContainerModelPallet.setDeviceId(mPrefsAuthData.getString("UniqueId", ""));
                    } else {
                        shipmentItemContainerModelPallet.setDeviceId(Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID));
                    }

                    shipmentItemContainerModelPallet.setUsr(mPrefsAuthData.getString("UserID", ""));

                    // The result of finishNewPallet is not examined.
                    restClient.getInterfaceConnector().finishNewPallet(shipmentItemContainerModelPallet, restClient, getApplicationContext(), new RestServices.RestServiceResponse() {
                        @Override
                        public void onResponse(int responseCode, Object data) {
                        }
                    });
                }
            }
        });

        // Printing, the toast and resetInfo run right after the request is issued, without waiting
        // for the response. The callback keeps its own reference to the carrier model, so clearing
        // lst in resetInfo does not affect it.
        PrintService.Print(this, shipmentItemContainerModelPallet, false);
        showToast(getString(R.string.pallet_was_send_to_print) + " " + palletNumber);
        resetInfo();
    }

    /**
     * Checks one scanned code and, if it passes, appends its pallet to lst and lstPalletSSCCList.
     * Failures either show a toast or return silently, and some paths defer the decision to
     * confirmation dialogs.
     */
    private void scanIt(String identification) {
        // Removes every character outside printable ASCII (0x20 to 0x7E). Callers already strip
        // the code to letters and digits, so here it guards any other input.
        String SSCC = identification.replaceAll("[^\\x20-\\x7e]", "");
        boolean ScanOnlySSCCType = getHubConfigurationsSharedPreferences(getApplicationContext()).getBoolean("ScanOnlySSCCType", false);
        // ScanService may rewrite the code according to the SSCC-only preference. A false result
        // from ValidateSSCC ends the scan here.
        SSCC = ScanService.validateHandlingUnitBarcode(StackPalletsActivity.this, SSCC, ScanOnlySSCCType);

        if (!ScanService.ValidateSSCC(StackPalletsActivity.this, SSCC))
            return;

        ShipmentItemContainerModel containerModel;
        final String palletIdentifier;

        // The code is tried first as a container's own SSCC and then as a parent SSCC. Only when
        // both lookups fail is the code reported as not found.
        containerModel = containerRealm.LoadBySSCC(SSCC);
        if (containerModel == null) {
            containerModel = containerRealm.LoadByParentSSCC(SSCC);
            if (containerModel == null) {
                txtSSCC.setText("");
                showToast(getString(R.string.barcode_not_found_or_task));
                return;
            }
        }
        // The pallet is named by the parent SSCC when there is one, otherwise by the container's
        // own SSCC. A carton "C1" on pallet "P9" gives "P9", and a standalone pallet "P9" also
        // gives "P9".
        palletIdentifier = TextUtils.isEmpty(containerModel.getParentSSCC()) ? containerModel.getSSCC() : containerModel.getParentSSCC();

        if (containerModel.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id()) {
            txtSSCC.setText("");
            showToast(getString(R.string.pallet_is_already_finished));
            return;
        }

        ArrayList<ShipmentItemContainerModel> allItemsFromPallet = new ArrayList<>();

        // A standalone container is loaded by its own SSCC, and a child container by its parent.
        // An empty result ends the scan without a message.
        if (TextUtils.isEmpty(containerModel.getParentSSCC())) {
            allItemsFromPallet = containerRealm.LoadAllBySSCC(palletIdentifier);
        } else {
            allItemsFromPallet = containerRealm.LoadAllByParentSSCC(palletIdentifier);
        }
        if (allItemsFromPallet.isEmpty()) {
            return;
        }

        //Selecionar uma tarefa que ainda tem items por fazer

        boolean hasOpenItems = false;
        // A pallet counts as open if any item is NotProcessed, PreSorted or Reconstructed. A
        // pallet with no such item ends the scan without a message.
        for (ShipmentItemContainerModel ce : allItemsFromPallet) {
            if (ce.getContainerStatusId() == Enums.ContainerStatusEnum.NotProcessed.id() ||
                    ce.getContainerStatusId() == Enums.ContainerStatusEnum.PreSorted.id() ||
                    ce.getContainerStatusId() == Enums.ContainerStatusEnum.Reconstructed.id()) {
                hasOpenItems = true;
            }
        }
        if (!hasOpenItems) {
            return;
        }

        // The duplicate check uses the pallet identifier, so a second carton from a pallet already
        // listed is rejected as well.
        if (lstPalletSSCCList.contains(palletIdentifier)) {
            txtSSCC.setText("");
            showToast(getString(R.string.already_in_the_list));
            return;
        }

        // A "BX" container with no parent is a loose box, not a pallet, so it cannot be stacked.
        if (TextUtils.isEmpty(containerModel.getParentSSCC()) && containerModel.getSSCCType().equals("BX")) {
            txtSSCC.setText("");
            showToast(getString(R.string.not_a_pallet));
            return;
        }


        // Three cases follow: a child container whose pallet mixes task groups, a child container
        // whose pallet has one task group, and a container without a parent.
        if (!TextUtils.isEmpty(containerModel.getParentSSCC())) {

            ArrayList<ShipmentItemContainerModel> containerModels_ = containerRealm.LoadAllByParentSSCC(containerModel.getParentSSCC());
            if (isTaskGroupDistinct(containerModels_)) {
                ArrayList<String> taskGroups = getTaskGroups(containerModels_);
                ArrayList<String> listSimplied = new ArrayList<>();
                // Each group is cut at the first "_"-separated part that contains "|P|". For
                // example, "T1_A_|P|2" becomes "T1_A", and a group with no such part is kept
                // whole.
                for (String taskG : taskGroups) {
                    String[] split = taskG.split("_");
                    String correctTaskGroup = "";

                    for (String part : split) {
                        if (part.contains("|P|")) {
                            break;
                        } else {
                            if (correctTaskGroup.equals("")) {
                                correctTaskGroup = part;
                            } else {
                                correctTaskGroup += "_" + part;
                            }
                        }
                    }

                    listSimplied.add(correctTaskGroup);
                }

                // The mixed pallet is rejected only when lst already has entries and any cut group
                // differs from the cut group of lst's first entry. Pallet groups "T1_A_|P|1" and
                // "T1_A_|P|2" both cut to "T1_A", so they pass against a first entry in "T1_A".
                // With lst empty there is nothing to compare, and the pallet goes to the
                // confirmation dialog.
                boolean isDifferential = false;
                if (lst.size() > 0) {
                    String task2 = "";
                    for (String part : lst.get(0).getTaskGroup().split("_")) {
                        if (part.contains("|P|")) {
                            break;
                        }
                        task2 = task2.equals("") ? part : task2 + "_" + part;
                    }
                    for (String str : listSimplied) {
                        if (!str.equals(task2)) {
                            isDifferential = true;
                            break;
                        }
                    }
                }

                if (isDifferential) {
                    txtSSCC.setText("");
                    showToast(getString(R.string.its_a_mixed_pallet));
                } else {
                    // show does not block, so scanIt runs on and clears the field at its end. The
                    // pallet is added later, only if the user confirms.
                    AlertDialog.Builder builder = new AlertDialog.Builder(StackPalletsActivity.this);
                    builder.setTitle(getString(R.string.title_alert));
                    builder.setMessage(getString(R.string.this_pallet_mix_different));
                    final ShipmentItemContainerModel containerModelFinal = containerModel;
                    builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // A NotProcessed container needs a second confirmation followed by a
                            // task-group check. Other statuses are added directly, since the
                            // mixed-group comparison above already matched lst.
                            if (containerModelFinal.getContainerStatusId() == Enums.ContainerStatusEnum.NotProcessed.id()) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(StackPalletsActivity.this);
                                builder.setTitle(getString(R.string.title_alert));
                                builder.setMessage(getString(R.string.pallet_not_presorted_reconstructed));
                                builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        boolean continueInsert = true;
                                        if (lst.size() > 0) {
                                            String task1 = lst.get(0).getTaskGroup();
                                            String task2 = containerModelFinal.getTaskGroup();
                                            String finalTaskGroup1 = task1;
                                            String finalTaskGroup2 = task2;

                                            // Unlike the mixed-pallet check, a group is cut only
                                            // when it contains "_|P|". For example, "T1_A_|P|3"
                                            // becomes "T1_A", while "T1_A" stays as it is.
                                            if (task1.contains("_|P|")) {
                                                String[] split = task1.split("_");
                                                String correctTaskGroup = "";

                                                for (String part : split) {
                                                    if (part.contains("|P|")) {
                                                        break;
                                                    } else {
                                                        if (correctTaskGroup.equals("")) {
                                                            correctTaskGroup = part;
                                                        } else {
                                                            correctTaskGroup += "_" + part;
                                                        }
                                                    }
                                                }

                                                finalTaskGroup1 = correctTaskGroup;
                                            }

                                            if (task2.contains("_|P|")) {
                                                String[] split = task2.split("_");
                                                String correctTaskGroup = "";

                                                for (String part : split) {
                                                    if (part.contains("|P|")) {
                                                        break;
                                                    } else {
                                                        if (correctTaskGroup.equals("")) {
                                                            correctTaskGroup = part;
                                                        } else {
                                                            correctTaskGroup += "_" + part;
                                                        }
                                                    }
                                                }

                                                finalTaskGroup2 = correctTaskGroup;
                                            }

                                            // Different cut groups block the insert and show a
                                            // toast; an empty lst skips the comparison altogether.
                                            if (!finalTaskGroup1.equals(finalTaskGroup2)) {
                                                continueInsert = false;
                                                showToast(getString(R.string.task_is_not_the_same));
                                            }
                                        }

                                        if (continueInsert) {
                                            // The model is appended to both lists together, and
                                            // the list view is refreshed.
                                            if (!lst.contains(containerModelFinal)) {
                                                lst.add(containerModelFinal);
                                                lstPalletSSCCList.add(TextUtils.isEmpty(containerModelFinal.getParentSSCC()) ? containerModelFinal.getSSCC() : containerModelFinal.getParentSSCC());
                                                arrayAdapterListView.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });


                                builder.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                                android.app.AlertDialog alertDialog = builder.create();
                                GenericHelpers.personalizeDialogs(StackPalletsActivity.this, alertDialog);
                                alertDialog.show();
                            } else {
                                if (!lst.contains(containerModelFinal)) {
                                    lst.add(containerModelFinal);
                                    lstPalletSSCCList.add(TextUtils.isEmpty(containerModelFinal.getParentSSCC()) ? containerModelFinal.getSSCC() : containerModelFinal.getParentSSCC());
                                    arrayAdapterListView.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.main_activity_exit_app_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    GenericHelpers.personalizeDialogs(StackPalletsActivity.this, alertDialog);
                    alertDialog.show();
                }
            } else {
                // A pallet with a single task group is compared with lst's first entry using the
                // same "_|P|" cut. On a mismatch the method returns before the final line, so the
                // scanned text stays in the field.
                if (lst.size() > 0) {
                    String task1 = lst.get(0).getTaskGroup();
                    String task2 = containerModel.getTaskGroup();
                    String finalTaskGroup1 = task1;
                    String finalTaskGroup2 = task2;

                    if (task1.contains("_|P|")) {
                        String[] split = task1.split("_");
                        String correctTaskGroup = "";

                        for (String part : split) {
                            if (part.contains("|P|")) {
                                break;
                            } else {
                                if (correctTaskGroup.equals("")) {
                                    correctTaskGroup = part;
                                } else {
                                    correctTaskGroup += "_" + part;
                                }
                            }
                        }

                        finalTaskGroup1 = correctTaskGroup;
                    }

                    if (task2.contains("_|P|")) {
                        String[] split = task2.split("_");
                        String correctTaskGroup = "";

                        for (String part : split) {
                            if (part.contains("|P|")) {
                                break;
                            } else {
                                if (correctTaskGroup.equals("")) {
                                    correctTaskGroup = part;
                                } else {
                                    correctTaskGroup += "_" + part;
                                }
                            }
                        }

                        finalTaskGroup2 = correctTaskGroup;
                    }

                    if (!finalTaskGroup1.equals(finalTaskGroup2)) {
                        showToast(getString(R.string.task_is_not_the_same));
                        return;
                    }
                }

                if (!lst.contains(containerModel)) {
                    lst.add(containerModel);
                    lstPalletSSCCList.add(TextUtils.isEmpty(containerModel.getParentSSCC()) ? containerModel.getSSCC() : containerModel.getParentSSCC());
                    arrayAdapterListView.notifyDataSetChanged();
                }
            }
        } else {
            // A container without a parent goes through the same task-group comparison, and a
            // mismatch likewise returns before the field is cleared.
            if (lst.size() > 0) {
                String task1 = lst.get(0).getTaskGroup();
                String task2 = containerModel.getTaskGroup();
                String finalTaskGroup1 = task1;
                String finalTaskGroup2 = task2;

                if (task1.contains("_|P|")) {
                    String[] split = task1.split("_");
                    String correctTaskGroup = "";

                    for (String part : split) {
                        if (part.contains("|P|")) {
                            break;
                        } else {
                            if (correctTaskGroup.equals("")) {
                                correctTaskGroup = part;
                            } else {
                                correctTaskGroup += "_" + part;
                            }
                        }
                    }

                    finalTaskGroup1 = correctTaskGroup;
                }

                if (task2.contains("_|P|")) {
                    String[] split = task2.split("_");
                    String correctTaskGroup = "";

                    for (String part : split) {
                        if (part.contains("|P|")) {
                            break;
                        } else {
                            if (correctTaskGroup.equals("")) {
                                correctTaskGroup = part;
                            } else {
                                correctTaskGroup += "_" + part;
                            }
                        }
                    }

                    finalTaskGroup2 = correctTaskGroup;
                }

                if (!finalTaskGroup1.equals(finalTaskGroup2)) {
                    showToast(getString(R.string.task_is_not_the_same));
                    return;
                }
            }

            if (!lst.contains(containerModel)) {
                lst.add(containerModel);
                lstPalletSSCCList.add(TextUtils.isEmpty(containerModel.getParentSSCC()) ? containerModel.getSSCC() : containerModel.getParentSSCC());
                arrayAdapterListView.notifyDataSetChanged();
            }
        }

        // Reached after a successful add, after an already-listed model, after the mixed-pallet
        // rejection, and right after a confirmation dialog is shown.
        txtSSCC.setText("");
    }

    /**
     * Returns each distinct task group in first-seen order; for groups [A, B, A, C] it returns [A,
     * B, C]. An empty input gives an empty list. Adding the first group before the loop does not
     * duplicate it, because the loop skips groups already present.
     */
    private ArrayList<String> getTaskGroups(ArrayList<ShipmentItemContainerModel> list) {
        ArrayList<String> groups = new ArrayList<>();

        if (list.size() == 0) {
            return groups;
        }

        groups.add(list.get(0).getTaskGroup());

        for (ShipmentItemContainerModel cm : list) {
            if (!groups.contains(cm.getTaskGroup())) {
                groups.add(cm.getTaskGroup());
            }
        }

        return groups;
    }

    /**
     * Returns true as soon as any item's task group differs from the first item's. An empty list
     * and a single-item list both return false.
     */
    private boolean isTaskGroupDistinct(ArrayList<ShipmentItemContainerModel> list) {

        if (list.size() == 0) {
            return false;
        }

        ShipmentItemContainerModel model = list.get(0);

        for (ShipmentItemContainerModel cm : list) {
            if (!cm.getTaskGroup().equals(model.getTaskGroup())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Clears the shared history, as the exit and back controls do.
        HubApplication.activitiesHistory.clear();
        super.onBackPressed();
    }

    /**
     * Handles results that carry a "codeScanned" extra; results without it, and null intents, are
     * ignored. The code goes through the same stripping, scanning and refocusing as an Enter in
     * the scan field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            try {
                if (intent.hasExtra("codeScanned")) {
                    txtSSCC.setText(intent.getStringExtra("codeScanned"));
                    String scannedText = txtSSCC.getText().toString().replaceAll("[^A-Za-z0-9]", "");
                    scanIt(scannedText);

                    getCurrentFocus().clearFocus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtSSCC.requestFocus();
                        }
                    }, 50);
                }
            } catch (Exception e) {
                Log.e("Error", "Couldn't process code scanned", e);
                showToast("Couldn't process code scanned");
            }
        }
    }
}
