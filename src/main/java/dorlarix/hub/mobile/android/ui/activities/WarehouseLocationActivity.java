/*
 * Runs a handheld screen that assigns scanned containers to a scanned hub position and queues each
 * move to the server. onCreate reads the auth and hub preferences, builds the RestClient and reads
 * the mode extra; scanner or keyboard input then collects in sscc_code until Enter hands it to
 * ScanIt. The first accepted code becomes HubPosition, and later codes are resolved as containers.
 * A container is looked up locally through ContainerRealm or remotely through the rest client, and
 * doRestOfCalls then fills containerPosition and sends it to one of two queues, depending on the
 * mode. With the checkbox ticked, codes go to the server as tracking numbers instead. HubPosition,
 * ContainerSSCC, containerPosition and the view visibilities are shared across these calls and
 * survive recreation through keepAllData and retrieveData.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ContainerHubPositionModel;
import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.models.WareHouseLocationRulesModel;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activityHelpers.DialogScreenBlocker;

/**
 * Activity that relies on inherited members (alertDialog, alertDialog2, showLoading, hideLoading,
 * showToast, getSiteMap, activateCamera, validateSyncCalls, the shared-preference getters) and
 * keeps all scan state in the fields below, so they must stay consistent with what the views show.
 */
public class WarehouseLocationActivity extends BaseActivity {

    /*region **************************************** Properties ****************************************/

    //Elements
    private EditText sscc_code;
    /**
     * Also reachable from hardware keys in dispatchKeyEvent: F1 clicks btGoToStartScanning, F2
     * clicks btStart and F4 clicks bt_Main, each only while it and mainView2 are visible.
     */
    private Button btStart, bt_Main, btGoToStartScanning;
    /**
     * When ticked, a scan after the location is sent as a tracking number to the server instead of
     * being resolved as a container.
     */
    private CheckBox checkbox;
    private TextView txtMessage, lblScanSSCC, siteMap;
    private LinearLayout goBack;

    /**
     * These two layouts are toggled as a pair: the blocker is shown with mainView2 hidden to
     * display an error, and closing it restores mainView2; key handling and state saving test
     * their visibility.
     */
    public ConstraintLayout mainView2, hub_screen_blocker_with_list;
    public DialogScreenBlocker dialogScreenBlocker;

    //Rest
    private RestClient restClient;

    //Vars
    private String HubPosition;
    /**
     * The last container code accepted by ScanIt; it is cleared once the move is queued or
     * rejected by the location rules. HubPosition above is empty or null until a location is
     * scanned, and while it stays so, every scan is treated as a location.
     */
    private String ContainerSSCC;    
    /**
     * Local database access used for location checks, location rules and container lookups by SSCC
     * or parent SSCC.
     */
    private ContainerRealm containerRealm;

    private SharedPreferences mPrefsAuthData;
    private SharedPreferences mPrefsHub;

    /**
     * Model describing one container move; it is rebuilt for each container scan and filled in by
     * the lookup callbacks before doRestOfCalls sends it.
     */
    private ContainerHubPositionModel containerPosition;
    /**
     * Mode flag: only No takes the warehouse-location path (validateContainer and SendToQueue);
     * Yes and None both take the outbound-trailer path (validateOTLaneContainer and
     * SendToQueueOTL).
     */
    private Enums.DialogResult YesOutboundLane_NoWarehouseLocation;
    /**
     * When true, a scanned location must exist locally and each move must match a location rule
     * for the container's current place.
     */
    private boolean UseWarehouseLocationRulesBool;
    private String WarehouseLocationPrefix;
    /**
     * Passed to ScanService when a container barcode is extracted from the raw scan.
     */
    private boolean ScanOnlySSCCType;

    /*endregion*/

    /*region  **************************************** Initialization (onCreate - populateLayout - configureActivities) ****************************************/    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the layout must be inflated before views are looked up, and
        // populateLayout must run before configureActivities, retrieveData and the siteMap update,
        // which all use the view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_add_container_position);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab).setTitle(R.string.add_container_to_location);

        // The background colour is named by a string preference and resolved as a colour resource
        // at runtime; an empty name or an unknown one (identifier 0) keeps the layout's own
        // colour.
        View view = findViewById(R.id.rootView);
        mPrefsAuthData = getOAuthSharedPreferences(this);
        String ApiBackgroundColour = mPrefsAuthData.getString("ApiBackgroundColour", "");

        if(!TextUtils.isEmpty(ApiBackgroundColour)) {
            int id = getResources().getIdentifier(ApiBackgroundColour, "color", getPackageName());
            if (id != 0) {
                view.setBackgroundColor(getResources().getColor(id));
            }
        }

        // Keeps the display awake so the device stays ready for scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mPrefsHub = getHubConfigurationsSharedPreferences(getApplicationContext());

        // Proxy headers are only sent when a proxy is configured; user and password entries are
        // added only when non-empty, and otherwise the RestClient gets null headers.
        if (!mPrefsAuthData.getString("Proxy", "").equals("")) {
            // Double-brace initialisation creates an anonymous HashMap subclass holding the Proxy
            // entry.
            HashMap<String, String> headers = new HashMap<String, String>() {{
                put("Proxy", mPrefsAuthData.getString("Proxy", ""));
            }};

            if (!mPrefsAuthData.getString("ProxyUser", "").equals(""))
                headers.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));

            if (!mPrefsAuthData.getString("ProxyPwd", "").equals(""))
                headers.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));

            restClient = new RestClient(headers, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""), mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), getApplicationContext());
        } else {
            restClient = new RestClient(null, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""), mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), getApplicationContext());
        }

        // A missing extra means None, which ScanIt routes the same way as Yes.
        if (getIntent().hasExtra("YesOutboundLane_NoWarehouseLocation"))
            YesOutboundLane_NoWarehouseLocation = Enums.DialogResult.fromId(getIntent().getIntExtra("YesOutboundLane_NoWarehouseLocation", Enums.DialogResult.None.id()));
        else
            YesOutboundLane_NoWarehouseLocation = Enums.DialogResult.None;

        containerRealm = new ContainerRealm();

        // A missing preference turns the rules off, and an empty prefix disables prefix stripping
        // in ScanIt.
        UseWarehouseLocationRulesBool = mPrefsHub.getBoolean("UseWarehouseLocationRules", false);        
        WarehouseLocationPrefix = mPrefsHub.getString("WarehouseLocationPrefix", "");
        ScanOnlySSCCType = mPrefsHub.getBoolean("ScanOnlySSCCType", false);

        populateLayout();
        configureActivities();
        // Clears the shared activity history so that this screen starts a fresh navigation trail.
        validateSyncCalls();        
        HubApplication.activitiesHistory.clear();

        siteMap.setText(getSiteMap(getString(R.string.add_container_to_location)));

        // Starts the camera straight away when the configuration enables it.
        if (getConfigurationsSharedPreferences(this).getBoolean("cameraActive", false))
            activateCamera();

        // On recreation the saved bundle overrides the defaults set above, including the mode and
        // the preference values.
        if (savedInstanceState != null)
            retrieveData(savedInstanceState);

        // Focus must sit in the code field, because scanners type into whatever view has focus.
        sscc_code.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds this screen's state to the bundle before the base class saves the rest.
        super.onSaveInstanceState(this.keepAllData(outState));
    }

    /**
     * Save all the fields - views to a bundle
     * @param bundle Bundle
     * @return Bundle
     */
    public Bundle keepAllData(Bundle bundle){
        bundle.putString("txtMessage", txtMessage.getText().toString());
        bundle.putString("lblScanSSCC", lblScanSSCC.getText().toString());
        bundle.putString("sscc_code", sscc_code.getText().toString());
        bundle.putBoolean("checkbox", checkbox.isChecked());
        // Visibilities are stored as the raw View constants so they can be passed straight back to
        // setVisibility.
        bundle.putInt("btStart", btStart.getVisibility());
        bundle.putInt("bt_Main", bt_Main.getVisibility());
        bundle.putInt("btGoToStartScanning", btGoToStartScanning.getVisibility());
        bundle.putInt("mainView2", mainView2.getVisibility());
        bundle.putInt("hub_screen_blocker_with_list", hub_screen_blocker_with_list.getVisibility());

        //Dialog Screen Blocker
        if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE)
            bundle = dialogScreenBlocker.keepDataFromDialogScreenBlocker(bundle);

        //Other params
        bundle.putString("HubPosition", HubPosition);
        bundle.putString("ContainerSSCC", ContainerSSCC);

        // The model is stored as JSON through Gson; when it is null the key is absent, and
        // retrieveData then leaves the field unset.
        if (containerPosition != null)
            bundle.putString("containerPosition", new Gson().toJson(containerPosition));

        // The enum is stored by its numeric id and turned back into the enum with fromId on
        // restore.
        bundle.putInt("YesOutboundLane_NoWarehouseLocation", YesOutboundLane_NoWarehouseLocation.id());
        bundle.putBoolean("UseWarehouseLocationRulesBool", UseWarehouseLocationRulesBool);
        bundle.putBoolean("ScanOnlySSCCType", ScanOnlySSCCType);        
        bundle.putString("WarehouseLocationPrefix", WarehouseLocationPrefix);

        return bundle;
    }

    /**
     * Retrieve all the data from bundle
     * @param bundle Bundle
     */
    private void retrieveData(Bundle bundle ){
        txtMessage.setText(bundle.getString("txtMessage"));
        lblScanSSCC.setText(bundle.getString("lblScanSSCC"));
        sscc_code.setText(bundle.getString("sscc_code"));
        checkbox.setChecked(bundle.getBoolean("checkbox"));
        btStart.setVisibility(bundle.getInt("btStart"));
        bt_Main.setVisibility(bundle.getInt("bt_Main"));
        btGoToStartScanning.setVisibility(bundle.getInt("btGoToStartScanning"));
        mainView2.setVisibility(bundle.getInt("mainView2"));
        hub_screen_blocker_with_list.setVisibility(bundle.getInt("hub_screen_blocker_with_list"));

        //Dialog Screen Blocker
        if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
            // A blocker is rebuilt with an empty message, and its saved contents are then loaded
            // from the bundle.
            dialogScreenBlocker = new DialogScreenBlocker(this, this, "", null, false);
            dialogScreenBlocker.retrieveDataFromScreenBlocker(bundle);
        }

        //Other params
        HubPosition = bundle.getString("HubPosition");
        ContainerSSCC = bundle.getString("ContainerSSCC");

        if (bundle.getString("containerPosition") != null)
            containerPosition = new Gson().fromJson(bundle.getString("containerPosition"), ContainerHubPositionModel.class);

        YesOutboundLane_NoWarehouseLocation = Enums.DialogResult.fromId(bundle.getInt("YesOutboundLane_NoWarehouseLocation"));
        UseWarehouseLocationRulesBool = bundle.getBoolean("UseWarehouseLocationRulesBool");
        ScanOnlySSCCType = bundle.getBoolean("ScanOnlySSCCType");
        WarehouseLocationPrefix = bundle.getString("WarehouseLocationPrefix");
    }

    @Override
    protected void onStart() {
        // The site map and sync checks are refreshed on every start and resume, not only on
        // creation.
        siteMap.setText(getSiteMap(getString(R.string.add_container_to_location)));
        super.onStart();
        validateSyncCalls();
    }

    @Override
    protected void onResume() {
        siteMap.setText(getSiteMap(getString(R.string.add_container_to_location)));
        super.onResume();
        validateSyncCalls();
    }

    /**
     * Populate the control variables and configure the interface layout
     */
    private void populateLayout(){

        siteMap = findViewById(R.id.SiteMap);

        sscc_code = findViewById(R.id.sscc_code);
        checkbox = findViewById(R.id.checkbox);
        txtMessage = findViewById(R.id.txtMessage);

        btStart = findViewById(R.id.btStart);

        // Tints the start button's background with the accent colour through a multiply filter.
        btStart.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        btStart.setTextColor(getResources().getColor(R.color.color_white));
        btStart.setTypeface(Typeface.DEFAULT_BOLD);

        bt_Main = findViewById(R.id.bt_Main);

        goBack = findViewById(R.id.buttonBack);
        btGoToStartScanning = findViewById(R.id.btGoToStartScanning);
        lblScanSSCC = findViewById(R.id.lblScanSSCC);
        mainView2 = findViewById(R.id.mainView2);
        // Initial state: main view shown, blocker hidden.
        mainView2.setVisibility(View.VISIBLE);

        //Hub Screen Blocker
        hub_screen_blocker_with_list = findViewById(R.id.hub_screen_blocker_with_list);
        hub_screen_blocker_with_list.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //Validate that the dialog was not show
        if(!alertDialog.isShowing() && !alertDialog2.isShowing()){
            // Only the first press of Back acts, so a held key does not close several screens.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                onBackPressed();
                return true;
            }

            //Backspace
            if ((keyCode == KeyEvent.KEYCODE_DEL)) {
                return true;
            }

            // Keys without a character (function, volume and similar) go to the default handling.
            if (event.getUnicodeChar() == 0)
                return super.onKeyDown(keyCode, event);

            //Is not focused
            sscc_code.requestFocus();
            sscc_code.setText("" + (char)event.getUnicodeChar());
            sscc_code.setSelection(1);
        }
        // Other keys are reported as handled, including those ignored while a dialog shows.
        return true;
    }

    /**
     * Create the click events of the activity
     */
    private void configureActivities(){
        // Enter on key-down submits the whole field; dispatchKeyEvent swallows only Enter key-up,
        // so the key-down still reaches this listener.
        sscc_code.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction()==KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode()== KeyEvent.KEYCODE_ENTER))  {
                    ScanIt(sscc_code.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // Closes the error blocker when it is shown; otherwise it leaves the screen.
        bt_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                HubApplication.activitiesHistory.clear();
                if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
                    hub_screen_blocker_with_list.setVisibility(View.GONE);
                    mainView2.setVisibility(View.VISIBLE);
                } else
                    finish();
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                HubApplication.activitiesHistory.clear();
                finish();
            }
        });

        // Clears HubPosition through cleanContent, so the next scan is taken as a location again,
        // and prompts for it.
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                cleanContent();
                sscc_code.setText("");
                txtMessage.setText(getString(R.string.scan_warehouse_location));
            }
        });

        btGoToStartScanning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {}
        });
    }

    /*endregion*/

    /*region  **************************************** Private Functions   ****************************************/    

    /**
     * Clean all the data and start again
     */
    private void cleanContent(){
        ContainerSSCC = "";
        HubPosition = "";
        switch (YesOutboundLane_NoWarehouseLocation){
            case No:
                lblScanSSCC.setText(getString(R.string.scan_barcode_to_location) + " " + HubPosition);
                break;
            case Yes:
                lblScanSSCC.setText(getString(R.string.scan_barcode_to_lane) + " " + HubPosition);
                break;
        }

        sscc_code.setText("");
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the error blocker and restarts the camera if it is enabled; only
        // when no blocker is shown does it finish the screen.
        HubApplication.activitiesHistory.clear();
        SharedPreferences mPrefsConf = getConfigurationsSharedPreferences(this);
        if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
            hub_screen_blocker_with_list.setVisibility(View.GONE);
            mainView2.setVisibility(View.VISIBLE);

            if (mPrefsConf.getBoolean("cameraActive", false))
                activateCamera();

        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //Validates the event
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
            View view = getCurrentFocus();

            if(view != null && view != sscc_code) {
                view.clearFocus();
                sscc_code.requestFocus();
            }

            if (alertDialog.isShowing() || alertDialog2.isShowing())
                sscc_code.setText("");

            return true;

        } else if (event.getAction() == KeyEvent.ACTION_UP) {

            //Switch
            if(event.getKeyCode() == KeyEvent.KEYCODE_F1 && mainView2.getVisibility() == View.VISIBLE && btGoToStartScanning.getVisibility() == View.VISIBLE)
                btGoToStartScanning.performClick();
            else if(event.getKeyCode() == KeyEvent.KEYCODE_F2 && mainView2.getVisibility() == View.VISIBLE && btStart.getVisibility() == View.VISIBLE)
                btStart.performClick();
            else if (event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                // F4 prefers bt_Main on the main view; otherwise it clicks the blocker's cancel
                // button, but only when a blocker exists and shows that button.
                if (mainView2.getVisibility() == View.VISIBLE && bt_Main.getVisibility() == View.VISIBLE)
                    bt_Main.performClick();
                else if (hub_screen_blocker_with_list.getVisibility() == View.VISIBLE) {
                    if(dialogScreenBlocker != null && dialogScreenBlocker.btCancelCustom.getVisibility() == View.VISIBLE)
                        dialogScreenBlocker.btCancelCustom.performClick();
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Process a scanned code: first the warehouse location, then the containers
     * (or tracking numbers) to be assigned to that location
     * @param code Code Scanned
     */
    private void ScanIt(String code){

        //region Clean code
        //Check if the code is valid according to the GS1 standard
        //Remove non ASCII characters from code
        String codeRead = code.replaceAll("[^\\x20-\\x7e]", "");

        //if is empty the code is not GS1 standard
        if(TextUtils.isEmpty(codeRead)){
            // A code made only of control or non-ASCII characters is rejected with the not-GS1
            // dialog.
            showErrorDialogNotGs1Code(getString(R.string.not_gs1_sscc_barcode));
            return;
        }
        //endregion

        try{

            //region Scan location                
            if(TextUtils.isEmpty(HubPosition)){
                // Spaces survive the filter, so a code of only spaces is caught here and ignored
                // without a message.
                if (TextUtils.isEmpty(codeRead.trim())) {
                    ContainerSSCC = "";
                    return;
                }

                // The rule check uses the code before any prefix is removed, so the local location
                // table must hold the full scanned form.
                if (UseWarehouseLocationRulesBool && !validateLocation(codeRead)) {
                    showToast(getString(R.string.hub_position) + " " + codeRead + " " + getString(R.string.does_not_exist));
                    ContainerSSCC = "";
                    return;
                }
                                        
                // Prefix matching ignores case, and a match also uppercases the rest of the code.
                // For example, prefix "wl" and code "wl-a01" give "-A01"; a code without the
                // prefix is kept as scanned.
                if (!WarehouseLocationPrefix.equals("") && codeRead.toUpperCase().startsWith(WarehouseLocationPrefix.toUpperCase()))
                    codeRead = codeRead.toUpperCase().substring(WarehouseLocationPrefix.toUpperCase().length());                

                HubPosition = codeRead;                
                sscc_code.setText("");

                // A model kept from an earlier scan is reused, and only its position is replaced.
                if(containerPosition == null)
                    containerPosition = new ContainerHubPositionModel();

                containerPosition.setPosition(codeRead);

                lblScanSSCC.setText(getString(R.string.scan_barcode_to_location) + " " + HubPosition);
                                
            } else{
                //endregion

                //region Normal Warehouse location Scenario (Assign container to location), else Tracking number to warehouse location
                if (!checkbox.isChecked()) {
                                        
                    //Try to extract the handling unit barcode
                    String scannedContainerExtracted = ScanService.validateHandlingUnitBarcode(this, codeRead, ScanOnlySSCCType);

                    // Leaves the text and state untouched when the extracted code is rejected.
                    if(!ScanService.ValidateSSCC(WarehouseLocationActivity.this, scannedContainerExtracted))
                        return;

                    ContainerSSCC = scannedContainerExtracted;
                    // Each container starts from a fresh model; the lookup methods then replace it
                    // and call doRestOfCalls themselves. In the remote paths that happens later,
                    // in a callback, after this assignment has already run.
                    containerPosition = new ContainerHubPositionModel();

                    if (YesOutboundLane_NoWarehouseLocation == Enums.DialogResult.No)
                        containerPosition = validateContainer(scannedContainerExtracted);
                    else
                        containerPosition = validateOTLaneContainer(scannedContainerExtracted, "", "");

                    //region Tracking number to warehouse location                
                } else {
                    // Single-element array, so that the callback can write the message from inside
                    // the anonymous class.
                    final String[] msg = {""};
                    showLoading();

                    restClient.getInterfaceConnector().getTrackingNumbertoWLResult(codeRead, HubPosition, restClient, getApplicationContext(), new RestServices.RestServiceResponse() {
                        @Override
                        public void onResponse(int responseCode, Object result) {
                            // Code 500 prefixes the text with "Error: ". Any response text
                            // containing "Error" then opens the blocker; for example, a 500 with
                            // body "timeout" is shown there as "Error: timeout". Other texts
                            // appear in txtMessage.
                            if (responseCode == 500)
                                msg[0] = "Error: " + result;
                            else
                                msg[0] = String.valueOf(result);

                            sscc_code.setText("");
                            txtMessage.setText("");

                            if (msg[0].contains("Error")) {
                                mainView2.setVisibility(View.GONE);
                                hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
                                dialogScreenBlocker = new DialogScreenBlocker(WarehouseLocationActivity.this, WarehouseLocationActivity.this, msg[0], null, false);
                            } else
                                txtMessage.setText(msg[0]);

                            hideLoading();
                        }
                    });
                }
            }
        }catch (Exception e){
            txtMessage.setText("");
            hideLoading();
        }
    }

    /**
     * Validate if the location scanned exists in database
     * @param location Location to be validated
     */
    private boolean validateLocation(String location){
        return containerRealm.getLocation(location).size() > 0;
    }

    /**
     * Validate the warehouse location
     * @param NewWarehouseLocation Destination Location
     * @param ContLane Lane
     */
    private boolean validateWLR(String NewWarehouseLocation, String ContLane, String containerWarehouseLocation){
        String searchedLocation = TextUtils.isEmpty(containerWarehouseLocation) ? ContLane : containerWarehouseLocation;
        List<WareHouseLocationRulesModel> warehouseLocationRules = containerRealm.getLocationRules(searchedLocation);

        for (WareHouseLocationRulesModel whlr : warehouseLocationRules) {
            if (whlr.getDestinationLocation().equals(NewWarehouseLocation))
                return true;
        }
        return false;
    }

    /**
     * Send Movements to te Sync process
     * @param positionModel Model to be send
     */
    private void SendToQueue(ContainerHubPositionModel positionModel){
        //Send the queue to process
        restClient.getInterfaceConnector().addContainerToPosition(positionModel, restClient, getApplicationContext(), new RestServices.RestServiceResponse() {
            @Override
            public void onResponse(int responseCode, Object result) {}
        });
    }

    /**
     * Send Movements to te Sync process
     * @param positionModel Model to be send
     */
    private void SendToQueueOTL(ContainerHubPositionModel positionModel){
        //Send the queue to process
        restClient.getInterfaceConnector().addContainerToOutboundTrailer(positionModel, restClient, getApplicationContext(), new RestServices.RestServiceResponse() {
            @Override
            public void onResponse(int responseCode, Object result) {}
        });
    }

    /**
     * Assign the scanned location to the container and send the movement to the queue
     * @param itemLane the lane of the container
     * @param barcode the container scanned
     * @param itemWLocation The current warehouse location of the container
     * @param message the message to be displayed
     */
    private void doRestOfCalls(String barcode, String itemLane, String itemWLocation, String message){

        if (containerPosition != null && containerPosition.ContainerId != 0) {

            // When rules are on, a move not allowed from the container's current place is refused
            // with a toast, and nothing is queued.
            if (UseWarehouseLocationRulesBool) {
                if (!validateWLR(HubPosition, itemLane, itemWLocation)) {
                    showToast(getString(R.string.cannot_add_item_wlocation) + " "
                            + HubPosition + "\n \n" + getString(R.string.current_wlocation) + " " + itemWLocation);
                    ContainerSSCC = "";
                    return;
                }
            }
                                    
            // Stamps the move with the scanned location, the current user and the UTC time before
            // it is queued.
            containerPosition.setPosition(HubPosition);
            containerPosition.setUpdatedBy(mPrefsAuthData.getString("UserID", ""));
            containerPosition.setUpdatedOn(getUTCdatetimeAsDate());

            sscc_code.setText("");
            
            // Shows the container, its lane, the new position and the status text passed in by the
            // caller.
            txtMessage.setText("SSCC: " + barcode + "\n" + getString(R.string.was_moved_from_lane) + " " + containerPosition.Lane + "\n" + getString(R.string.to_location) + " " + containerPosition.Position + "\n" + message);

            // None mode falls into the outbound-trailer branch here as well.
            if (YesOutboundLane_NoWarehouseLocation == Enums.DialogResult.No)
                SendToQueue(containerPosition);
            else
                SendToQueueOTL(containerPosition);

            ContainerSSCC = "";
            
        } else
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    //region Normal Warehouse location Scenario
    /**
     * Validate the container for the warehouse location
     * @param barcode the container to be validated
     * @return the container position, or null if the container was not found and there is no connection
     */
    private ContainerHubPositionModel validateContainer(String barcode){

        // Single-element arrays, so that the server callback can assign these values from the
        // anonymous class.
        final String[] message = {""};
        final String[] itemLane = {""};
        final String[] itemWLocation = {""};

        //region Validate the container
        final ShipmentItemContainerModel[] item = {containerRealm.LoadBySSCC(barcode)};

        //Search the parent level
        if(item[0] == null){
            // Try to load as parent SSCC
            item[0] = containerRealm.LoadByParentSSCC(barcode);

            // The item does not exist
            if(item[0] == null){
                //If the SSCC not exist in the database and there is no internet connection, then the beep sound is played
                if(!GenericHelpers.isNetworkConnected(this)){
                    try{
                        if( HubApplication.toneGenerator == null )
                            HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);

                        HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1700);

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                if( HubApplication.toneGenerator != null ){
                                    HubApplication.toneGenerator.release();
                                    HubApplication.toneGenerator = null;
                                }
                            }
                        }, 1700);
                    }catch (Exception e){}

                    sscc_code.setText("");
                    txtMessage.setText(getString(R.string.barcode_not_found) + " " + barcode);

                    return null;
                }

                // The server lookup runs asynchronously: this method returns the current
                // containerPosition straight away, and the callback later replaces it and calls
                // doRestOfCalls.
                showLoading();

                //And after search if exists
                restClient.getInterfaceConnector().getShipment(barcode, restClient, getApplicationContext(), new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int responseCode, Object result) {

                        // A non-OK response plays the alert and shows the not-found message,
                        // without calling doRestOfCalls, so nothing is queued.
                        if (responseCode != HttpsURLConnection.HTTP_OK) {
                            hideLoading();

                            try{
                                if( HubApplication.toneGenerator == null )
                                    HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);

                                HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1700);

                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public void run() {
                                        if( HubApplication.toneGenerator != null ){
                                            HubApplication.toneGenerator.release();
                                            HubApplication.toneGenerator = null;
                                        }
                                    }
                                }, 1700);
                            }catch (Exception ex){}

                            sscc_code.setText("");
                            txtMessage.setText(getString(R.string.barcode_not_found) + " " + barcode);

                        } else {

                            List<ShipmentItemContainerModel> containers = new ArrayList<>();

                            // The result is cast to a list of containers, and only its first entry
                            // is used.
                            containers = (ArrayList<ShipmentItemContainerModel>) result;
                            if(containers.size() > 0)
                                item[0] = containers.get(0);

                            if(item[0] != null){

                                containerPosition = new ContainerHubPositionModel();
                                containerPosition.setContainerId(item[0].getShipmentItemContainerId());
                                containerPosition.setHubId(mPrefsAuthData.getInt("M3Hub", 0));
                                containerPosition.setSSCC(barcode);
                                containerPosition.setParentContainerSSCC(item[0].getParentSSCC());
                                containerPosition.setLane(item[0].getStandartLane());
                                itemLane[0] = item[0].getStandartLane();
                                itemWLocation[0] = item[0].getWarehouseLocation();

                                //Status
                                switch (Enums.ContainerStatusEnum.fromId(item[0].getContainerStatusId())) {
                                    case NotProcessed:
                                        message[0] = "NotProcessed";
                                        break;
                                    case PreSorted:
                                        message[0] = "PreSorted";
                                        break;
                                    case Reconstructed:
                                        message[0] = "Reconstructed";
                                        break;
                                    case Finished:
                                        message[0] = "Finished";
                                        break;
                                    case Missing:
                                        message[0] = "Missing";
                                        break;
                                    case ReOpenFinishedContainer:
                                        message[0] = "Reconstructed";
                                        break;
                                }

                                // Status 0 shows the wave alert and zeroes ContainerId, so
                                // doRestOfCalls only toasts the status text. For example, a
                                // PreSorted item with status 0 shows the alert plus a "PreSorted"
                                // toast, and nothing is queued.
                                if(item[0].getStatus() == 0){
                                    HubApplication.beepManager.playBeepSoundAndVibrate();

                                    AlertDialog.Builder dialog = new AlertDialog.Builder(WarehouseLocationActivity.this);
                                    dialog.setTitle(getString(R.string.title_alert));
                                    dialog.setMessage(getString(R.string.lu_belongs_to_wave) + " " + item[0].getWaveId() + " ." + getString(R.string.wave_not_released));
                                    dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    AlertDialog alert = dialog.create();
                                    GenericHelpers.personalizeDialogs(WarehouseLocationActivity.this,alert);
                                    alert.show();

                                    item[0] = null;
                                    containerPosition.setContainerId(0);
                                }

                                hideLoading();
                                doRestOfCalls(barcode, itemLane[0], itemWLocation[0], message[0]);

                            } else{

                                // Found nowhere: ContainerId 0 makes doRestOfCalls toast the
                                // doesn't-exist message instead of queueing.
                                containerPosition = new ContainerHubPositionModel();
                                containerPosition.setContainerId(0);
                                containerPosition.setHubId(mPrefsAuthData.getInt("M3Hub", 0));
                                containerPosition.setSSCC(barcode);
                                containerPosition.setParentContainerSSCC("");
                                itemLane[0] = "";
                                itemWLocation[0] = "";

                                message[0] = getString(R.string.barcode_doesnt_exist_in_database);

                                // Clear the barcode
                                sscc_code.setText("");

                                try {
                                    if (HubApplication.toneGenerator == null)
                                        HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);

                                    HubApplication.toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1700);

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            if (HubApplication.toneGenerator != null) {
                                                HubApplication.toneGenerator.release();
                                                HubApplication.toneGenerator = null;
                                            }
                                        }
                                    }, 1700);
                                } catch (Exception e) {
                                }

                                hideLoading();
                                doRestOfCalls(barcode, itemLane[0], itemWLocation[0], message[0]);
                            }
                        }
                    }
                });

                //Found the container on the database
            } else {
                // Matched as a parent SSCC: the model takes that record's id, lane and location
                // but keeps the scanned barcode as its SSCC.
                containerPosition = new ContainerHubPositionModel();
                containerPosition.setContainerId(item[0].getShipmentItemContainerId());
                containerPosition.setHubId(mPrefsAuthData.getInt("M3Hub", 0));
                containerPosition.setSSCC(barcode);
                containerPosition.setParentContainerSSCC(item[0].getParentSSCC());
                containerPosition.setLane(item[0].getStandartLane());
                itemLane[0] = item[0].getStandartLane();
                itemWLocation[0] = item[0].getWarehouseLocation();

                //Status
                switch (Enums.ContainerStatusEnum.fromId(item[0].getContainerStatusId())) {
                    case NotProcessed:
                        message[0] = "NotProcessed";
                        break;
                    case PreSorted:
                        message[0] = "PreSorted";
                        break;
                    case Reconstructed:
                        message[0] = "Reconstructed";
                        break;
                    case Finished:
                        message[0] = "Finished";
                        break;
                    case Missing:
                        message[0] = "Missing";
                        break;
                    case ReOpenFinishedContainer:
                        message[0] = "Reconstructed";
                        break;
                }

                doRestOfCalls(barcode, itemLane[0], itemWLocation[0], message[0]);
            }

            //If is the first level container
        } else {
            // Matched directly by SSCC in the local database, so no server call is needed.
            containerPosition = new ContainerHubPositionModel();
            containerPosition.setContainerId(item[0].getShipmentItemContainerId());
            containerPosition.setHubId(mPrefsAuthData.getInt("M3Hub", 0));
            containerPosition.setSSCC(barcode);
            containerPosition.setParentContainerSSCC(item[0].getParentSSCC());
            containerPosition.setLane(item[0].getStandartLane());
            itemLane[0] = item[0].getStandartLane();

            itemWLocation[0] = item[0].getWarehouseLocation();

            //Status
            switch (Enums.ContainerStatusEnum.fromId(item[0].getContainerStatusId())) {
                case NotProcessed:
                    message[0] = "NotProcessed";
                    break;
                case PreSorted:
                    message[0] = "PreSorted";
                    break;
                case Reconstructed:
                    message[0] = "Reconstructed";
                    break;
                case Finished:
                    message[0] = "Finished";
                    break;
                case Missing:
                    message[0] = "Missing";
                    break;
                case ReOpenFinishedContainer:
                    message[0] = "Reconstructed";
                    break;
            }

            //Now do the rest of the calls
            doRestOfCalls(barcode, itemLane[0], itemWLocation[0], message[0]);
        }
        //endregion

        return containerPosition;
    }
    //endregion

    //region OT Land on scenario    
    /**
     * Validate the container to the OT Land on
     * @param barcode the container to be validated
     * @param itemLane Not needed for this scenario
     * @param itemWLocation Not needed for this scenario
     * @return the current container position
     */
    private ContainerHubPositionModel validateOTLaneContainer(String barcode, String itemLane, String itemWLocation){

        final String[] message = {""};
        final ContainerOutboundTrailerModel[] item = {null};

        showLoading();

        restClient.getInterfaceConnector().getSingleTrailerItem(barcode, restClient, getApplicationContext(), new RestServices.RestServiceResponse() {
            @Override
            public void onResponse(int responseCode, Object result) {

                // On a non-OK response, containerPosition and the empty message are left
                // unchanged, but doRestOfCalls still runs with them.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    item[0] = (ContainerOutboundTrailerModel) result;

                    // An OK response with no item gets ContainerId 0, so doRestOfCalls only toasts
                    // the doesn't-exist message.
                    if (item[0] == null) {

                        message[0] = getString(R.string.barcode_doesnt_exist_in_database);

                        containerPosition = new ContainerHubPositionModel();
                        containerPosition.setContainerId(0);
                        containerPosition.setHubId(mPrefsAuthData.getInt("M3Hub", 0));
                        containerPosition.setSSCC(barcode);
                        containerPosition.setParentContainerSSCC("");
                    } else {

                        // A found trailer item is always reported as "Finished", and its parent
                        // SSCC is left empty.
                        containerPosition = new ContainerHubPositionModel();
                        containerPosition.setContainerId(item[0].getContainerId());
                        containerPosition.setHubId(mPrefsAuthData.getInt("M3Hub", 0));
                        containerPosition.setSSCC(barcode);
                        containerPosition.setParentContainerSSCC("");

                        //status
                        message[0] = "Finished";
                    }
                }

                hideLoading();
                sscc_code.setText("");

                doRestOfCalls(barcode, itemLane, itemWLocation, message[0]);
            }
        });

        return containerPosition;
    }
    //endregion

    /*endregion*/

    /*region  **************************************** ActivityResult   ****************************************/

    /**
     * On Activity Result
     * @param requestCode Request Code
     * @param resultCode Result Code
     * @param data Intent returned
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles a code returned by another activity in the codeScanned extra, running it through
        // ScanIt as if it had been typed. It is ignored while the error blocker covers the main
        // view.
        if(data != null){
            try {
                //And if the process found the scanner
                if (data.hasExtra("codeScanned")) {
                    if (mainView2.getVisibility() == View.VISIBLE) {

                        sscc_code.setText(data.getStringExtra("codeScanned"));
                        ScanIt(sscc_code.getText().toString());
                        sscc_code.requestFocus();
                    }
                }
            } catch (Exception ex) {
                // A failure is logged and shown; the scan is lost and the screen stays as it was.
                Log.e("Error", "Couldn't process code scanned", ex);
                showToast("Couldn't process code scanned");
            }
        }
    }

    /*endregion*/
}
