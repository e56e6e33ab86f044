/*
 * Screen for moving a scanned container from its current pallet onto the pallet of another scanned
 * container, or for moving every container on the source pallet at once. A source scan goes
 * through saveInsertedValue to ScanSourceContainer, which checks it against the local Realm store
 * and keeps it in item. A target scan goes to ScanTargetContainer, which checks it, keeps it in
 * targetItem and calls MoveSSCCForNewPallet. That method picks single or whole-pallet mode from
 * the spinner, updates Realm through addContainerToTargetContainer and sends the changes through a
 * RestClient built from the OAuth preferences. The source must be accepted before a target is
 * taken, and the visible field state survives recreation through keepAllData and retrieveData.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;

/**
 * Extends BaseActivity, from which the unqualified helpers used here are inherited: the preference
 * accessors, showToast, getSiteMap, validateSyncCalls, activateCamera and getUTCdatetimeAsDate.
 */
public class ReconPalletActivity extends BaseActivity {

    private ConstraintLayout hub_recon_pallet_content;
    private SharedPreferences mPrefs ;

    private TextView siteMap;
    private MaterialBetterSpinner cbMoveMode;
    private EditText txtScanSourceSSCC;
    private TextView txtSourceSSCCDetail;
    private Button btInfo;
    private EditText txtScanTargetSSCC;
    private TextView txtTargetSSCCDetail;
    private Button button1;
    private Button btCreatePalletSSCC;
    private Button btFinishPallet;
    private Button btSetReasoncode;
    private Button btMainMenu;
    private LinearLayout goBack;
    /**
     * Holds the two move modes in a fixed order: index 0 is the single-unit mode and index 1 the
     * whole-pallet mode. The mode is found by comparing the spinner text with item 0, so changing
     * this order changes which move runs.
     */
    private ArrayAdapter cbTypes;
    private ImageView deleteSourceSSCC ;
    private ImageView deleteTargetSSCC ;

    /**
     * Replaced by a new client before each create-pallet or move action;
     * moveCompletePalletToNewPallet reads this field, so the caller must set it first.
     */
    private RestClient restClient = null ;

    /**
     * The accepted source container; null means no source is held, and ScanTargetContainer refuses
     * every target until it is set.
     */
    private ShipmentItemContainerModel item ;
    private int ShipmentItemContainerId;
    /**
     * The container scanned as target; its parent pallet, location and status are copied onto
     * every container that is moved.
     */
    private ShipmentItemContainerModel targetItem;
    /**
     * Gives local lookups by SSCC and by parent SSCC; it must exist before retrieveData runs,
     * because that method may reload item through it.
     */
    private ContainerRealm containerRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_recon_pallet);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle( R.string.recon_pallet);

        View rootLayout = findViewById(R.id.rootView);

        SharedPreferences oAuthPrefs = getOAuthSharedPreferences(this);
        // The background colour is stored as a colour resource name, not a value; getIdentifier
        // returns 0 when no colour of that name exists, and then the default background is kept.
        String backgroundColourValue = oAuthPrefs.getString("ApiBackgroundColour","");
        if (!TextUtils.isEmpty(backgroundColourValue)) {
            int colorId = getResources().getIdentifier(backgroundColourValue, "color", getPackageName());
            if (colorId != 0) {
                rootLayout.setBackgroundColor(getResources().getColor(colorId));
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mPrefs = getHubConfigurationsSharedPreferences(getApplicationContext());

        // Views must be looked up before configureActivities attaches listeners to them and before
        // retrieveData writes into them.
        populateLayout();
        configureActivities();
        containerRealm = new ContainerRealm();
        validateSyncCalls();
        // Clears the application-wide activity history on entry; onBackPressed clears it again on
        // exit.
        HubApplication.activitiesHistory.clear();

        siteMap.setText(getSiteMap(getString(R.string.recon_pallet)));

        SharedPreferences prefs = getConfigurationsSharedPreferences(this);
        // The camera scanner is started only when the configuration flag is set; its results come
        // back through onActivityResult.
        boolean CameraActivat = prefs.getBoolean("cameraActive", false);
        if (CameraActivat) {
            activateCamera();
        }

        // Keep data
        if (savedInstanceState != null) {
            // Restoring runs last, after views, listeners and containerRealm are all in place.
            retrieveData(savedInstanceState);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The visible state is written into the bundle before it is handed to the superclass.
        super.onSaveInstanceState(keepAllData(bundle));
    }

    // keeps all data so it can be restored when the activity is recreated
    public Bundle keepAllData(Bundle bundle){
        bundle.putInt("btInfo", btInfo.getVisibility());
        bundle.putInt("btCreatePalletSSCC", btCreatePalletSSCC.getVisibility());
        bundle.putInt("button1", button1.getVisibility());
        bundle.putInt("btFinishPallet", btFinishPallet.getVisibility());
        bundle.putInt("btSetReasoncode", btSetReasoncode.getVisibility());
        bundle.putInt("btMainMenu", btMainMenu.getVisibility());
        bundle.putString("txtSourceSSCCDetail", txtSourceSSCCDetail.getText().toString());
        bundle.putString("txtTargetSSCCDetail", txtTargetSSCCDetail.getText().toString());
        bundle.putString("txtScanTargetSSCC", txtScanTargetSSCC.getText().toString());
        bundle.putString("txtScanSourceSSCC", txtScanSourceSSCC.getText().toString());
        return bundle;
    }

    public void retrieveData(Bundle bundle){
        btInfo.setVisibility(bundle.getInt("btInfo"));
        btCreatePalletSSCC.setVisibility(bundle.getInt("btCreatePalletSSCC"));
        btFinishPallet.setVisibility(bundle.getInt("btFinishPallet"));
        btSetReasoncode.setVisibility(bundle.getInt("btSetReasoncode"));
        btMainMenu.setVisibility(bundle.getInt("btMainMenu"));
        button1.setVisibility(bundle.getInt("button1"));
        txtSourceSSCCDetail.setText(bundle.getString("txtSourceSSCCDetail"));
        txtTargetSSCCDetail.setText(bundle.getString("txtTargetSSCCDetail"));
        txtScanTargetSSCC.setText(bundle.getString("txtScanTargetSSCC"));
        txtScanSourceSSCC.setText(bundle.getString("txtScanSourceSSCC"));
        // The source detail text is non-empty only after ScanSourceContainer accepted a source,
        // and the scan field then holds that container's own SSCC, so the reload by that SSCC
        // finds the same record.
        if (!TextUtils.isEmpty(txtSourceSSCCDetail.getText())) {
            item = containerRealm.LoadBySSCC(txtScanSourceSSCC.getText().toString());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on key release only. F3 presses the reason-code button and F4 the main-menu button,
        // each only while it is visible; the event is always passed on to the superclass.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_F3) {
                if(btSetReasoncode.getVisibility() == View.VISIBLE) {
                    btSetReasoncode.performClick();
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_F4) {
                if(btMainMenu.getVisibility() == View.VISIBLE) {
                    btMainMenu.performClick();
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart(){
        // The site map is refreshed on every start and resume so it is current when returning from
        // another screen; sync checks run after the superclass step.
        siteMap.setText(getSiteMap(getString(R.string.recon_pallet)));

        super.onStart();
        validateSyncCalls();
    }

    @Override
    protected void onResume(){
        siteMap.setText(getSiteMap(getString(R.string.recon_pallet)));
        super.onResume();
        validateSyncCalls();

    }

    private void populateLayout() {
        hub_recon_pallet_content = (ConstraintLayout) findViewById(R.id.hub_recon_pallet_content);
        siteMap = (TextView) findViewById(R.id.SiteMap);
        cbMoveMode = (MaterialBetterSpinner)findViewById(R.id.cbMoveMode);
        txtScanSourceSSCC = (EditText) findViewById(R.id.txtScanSourceSSCC);
        txtSourceSSCCDetail = (TextView) findViewById(R.id.txtSourceSSCCDetail);
        btInfo = (Button) findViewById(R.id.btInfo);
        txtScanTargetSSCC = (EditText) findViewById(R.id.txtScanTargetSSCC);
        txtTargetSSCCDetail = (TextView) findViewById(R.id.txtTargetSSCCDetail);
        button1 = (Button) findViewById(R.id.button1);
        btCreatePalletSSCC = (Button) findViewById(R.id.btCreatePalletSSCC);
        btFinishPallet = (Button) findViewById(R.id.btFinishPallet);
        btSetReasoncode = (Button) findViewById(R.id.btSetReasoncode);
        btMainMenu = (Button) findViewById(R.id.btMainMenu);
        goBack = (LinearLayout) findViewById(R.id.buttonBack);

        List<String> listTypes = new ArrayList<>();
        listTypes.add(getString(R.string.move_one_LU));
        listTypes.add(getString(R.string.move_all_lus));
        cbTypes = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, listTypes);
        cbMoveMode.setAdapter(cbTypes);
        cbTypes.notifyDataSetChanged();
        // Defaults the spinner to the single-unit mode at index 0.
        cbMoveMode.setText(cbTypes.getItem(0).toString());

        // Create-pallet and reason-code stay hidden until a source is accepted;
        // ScanSourceContainer shows create-pallet.
        btCreatePalletSSCC.setVisibility(View.GONE);
        btSetReasoncode.setVisibility(View.GONE);

        txtScanSourceSSCC.requestFocus();

        deleteSourceSSCC = findViewById(R.id.deleteSourceSSCC);
        deleteTargetSSCC = findViewById(R.id.deleteTargetSSCC);
    }

    private void configureActivities() {
        btMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clears only the source field and its detail text, then puts the cursor back so the next
        // scan goes to the source.
        deleteSourceSSCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtScanSourceSSCC.setText("");
                txtSourceSSCCDetail.setText("");
                txtScanSourceSSCC.requestFocus();
            }
        });

        deleteTargetSSCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtScanTargetSSCC.setText("");
                txtTargetSSCCDetail.setText("");
                txtScanTargetSSCC.requestFocus();
            }
        });

        txtScanSourceSSCC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Handles Enter on key release only. It strips characters outside printable ASCII
                // and then anything not a letter or digit, so "(00)12345" followed by a tab
                // becomes "0012345". Returning true consumes the release, while the press and all
                // other keys pass through.
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
                    String sourceBarcode = txtScanSourceSSCC.getText().toString();
                    String sourceSSCC = sourceBarcode.replaceAll("[^\\x20-\\x7e]","");
                    sourceSSCC = sourceSSCC.replaceAll("[^A-Za-z0-9]","");
                    saveInsertedValue("txtScanSourceSSCC", sourceSSCC);
                    return true;
                }
                return false;
            }
        });

        txtScanTargetSSCC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Same cleaning as the source field, but the value is routed to the target check.
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
                    String targetBarcode = txtScanTargetSSCC.getText().toString();
                    String targetSSCC = targetBarcode.replaceAll("[^\\x20-\\x7e]","");
                    targetSSCC = targetSSCC.replaceAll("[^A-Za-z0-9]","");
                    saveInsertedValue("txtScanTargetSSCC", targetSSCC);

                    return true;
                }
                return false;
            }
        });

        btCreatePalletSSCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a new pallet from the current source container alone, so nothing
                    // happens until a source has been accepted.
                    if(item != null) {
                        ArrayList<ShipmentItemContainerModel> listItems = new ArrayList<ShipmentItemContainerModel>();
                        listItems.add(item);

                        SharedPreferences mPrefsAuthData = getOAuthSharedPreferences(getApplicationContext());
                        // A proxy map is passed only when a proxy address is stored; the proxy
                        // user and password are added to it only when each is non-empty, and
                        // otherwise the client is built with null.
                        if(!mPrefsAuthData.getString("Proxy","").equals("")) {

                            HashMap<String, String> proxy = new HashMap<String, String>() {{
                                put("Proxy", mPrefsAuthData.getString("Proxy",""));
                            }};

                            if(!mPrefsAuthData.getString("ProxyUser","").equals("")) {
                                proxy.put("ProxyUser", mPrefsAuthData.getString("ProxyUser",""));
                            }
                            if(!mPrefsAuthData.getString("ProxyPwd","").equals("")) {
                                proxy.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd",""));
                            }

                            restClient = new RestClient(proxy, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""),
                                    mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""),
                                    mPrefsAuthData.getInt("ApiVersion", 0), getApplicationContext());
                        } else {
                            restClient = new RestClient(null, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""),
                                    mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""),
                                    mPrefsAuthData.getInt("ApiVersion", 0), getApplicationContext());
                        }

                        ScanService.createPalletWithMultipleCartons(getApplicationContext(), ReconPalletActivity.this, restClient, listItems, "");

                        // All four fields are cleared once the create call has been issued.
                        txtScanSourceSSCC.setText("");
                        txtSourceSSCCDetail.setText("");
                        txtScanTargetSSCC.setText("");
                        txtTargetSSCCDetail.setText("");
                    }
                } catch (Exception ex){

                }

            }
        });

    }

    private void saveInsertedValue(String boxSelected, String sscc) {
        // The ScanOnlySSCCType setting tells validateHandlingUnitBarcode whether to cut the
        // scanned code down to an SSCC before it is checked.
        boolean checkIfBarcodeNeedsToBeCuttedSSCCType = getHubConfigurationsSharedPreferences(getApplicationContext()).getBoolean("ScanOnlySSCCType", false);
        sscc = ScanService.validateHandlingUnitBarcode(ReconPalletActivity.this, sscc, checkIfBarcodeNeedsToBeCuttedSSCCType);

        // A code that fails ValidateSSCC stops here and touches neither item nor targetItem.
        if(!ScanService.ValidateSSCC(ReconPalletActivity.this, sscc)) {
            return;
        }

        // Only the exact source key selects the source routine; any other key is handled as a
        // target scan.
        if(boxSelected.equals("txtScanSourceSSCC")) {
            ScanSourceContainer(sscc);
        }else{
            ScanTargetContainer(sscc);
        }

    }

    private void ScanTargetContainer(String sscc) {
        // A source must be accepted first, because the target checks compare against its pallet
        // and task group.
        if(item == null) {
            showToast(getString(R.string.fill_source_sscc_first));
            return;
        }
        // Compares the two field texts, not the cleaned argument; after an accepted source the
        // source field holds item's own SSCC.
        if (txtScanSourceSSCC.getText().toString().equals(txtScanTargetSSCC.getText().toString())) {
            showToast(getString(R.string.target_and_source_same));
            txtTargetSSCCDetail.setText(txtSourceSSCCDetail.getText().toString());
            return;
        }

        targetItem = containerRealm.LoadBySSCC(sscc);
        if(targetItem == null) {
            targetItem = containerRealm.LoadBySSCC(sscc);
        }

        if (targetItem != null) {
            // The null parent check comes first so the equals calls below cannot fail on
            // targetItem; item's parent is never empty here, because ScanSourceContainer drops a
            // source without one.
            if(targetItem.getParentSSCC() == null){
                showToast(getString(R.string.no_pallet_found));
                txtTargetSSCCDetail.setText("");
                return;
            }else if (item.getParentSSCC().equals(targetItem.getParentSSCC())) {
                showToast(getString(R.string.cannot_move_to_same_pallet));
                txtTargetSSCCDetail.setText(targetItem.getParentSSCC());
                return;
            }

            // Finished targets are refused. With the last branch below, only a target whose status
            // is Reconstructed and whose parent is neither the all-zero value nor empty passes.
            if(targetItem.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id()){
                showToast(getString(R.string.scanned_carton_status_finished));
                txtTargetSSCCDetail.setText(targetItem.getParentSSCC());
                return;
            }else if(targetItem.getParentSSCC().equals("000000000000000000")
                    || targetItem.getParentSSCC().equals("")){
                showToast(getString(R.string.target_barcode_parent));
                txtTargetSSCCDetail.setText("");
                return ;
            }else if(targetItem.getContainerStatusId() != Enums.ContainerStatusEnum.Reconstructed.id()){
                showToast(getString(R.string.target_barcode_parent_not));
                txtTargetSSCCDetail.setText("");
                return;
            }

            // The target is shown before the task group check, so on a mismatch the scan field
            // keeps the target SSCC while the detail is cleared.
            txtScanTargetSSCC.setText(targetItem.getSSCC());
            txtTargetSSCCDetail.setText(targetItem.getParentSSCC());

            // Source and target must belong to the same task group.
            if (!targetItem.getTaskGroup().equals(item.getTaskGroup())) {
                showToast(getString(R.string.target_source_task_different));
                txtTargetSSCCDetail.setText("");
                return;
            }

            // The reset below runs whether or not MoveSSCCForNewPallet passed its own checks, so
            // every target scan that reaches this point ends with both fields empty.
            MoveSSCCForNewPallet();
            item = null;

            txtScanSourceSSCC.setText("");
            txtSourceSSCCDetail.setText("");
            txtScanTargetSSCC.setText("");
            txtTargetSSCCDetail.setText("");
            btSetReasoncode.setVisibility(View.GONE);
            btCreatePalletSSCC.setVisibility(View.GONE);


            // The cursor returns to the source field only when some view currently has focus.
            View view = this.getCurrentFocus();
            if (view != null) {
                view.clearFocus();
                txtScanSourceSSCC.requestFocus();
            }

        }else{
            showToast(getString(R.string.barcode_not_found) + " " + sscc);
        }
    }

    private void MoveSSCCForNewPallet() {
        try {

            // Both containers must sit on a pallet, and a target that is still NotProcessed cannot
            // receive containers.
            if(TextUtils.isEmpty(item.getParentSSCC())) {
                showToast(getString(R.string.source_item_no_pallet));
                return;
            }

            if(TextUtils.isEmpty(targetItem.getParentSSCC())) {
                showToast(getString(R.string.target_item_no_pallet));
                return;
            }

            if(targetItem.getContainerStatusId() == Enums.ContainerStatusEnum.NotProcessed.id()) {
                showToast(getString(R.string.target_not_presorted));
                return ;
            }

            // This check inspects the target pallet; the next one inspects the source.
            if(ScanService.isMixedPallet(targetItem.getParentSSCC())){
                showToast(getString(R.string.cannot_move_to_mixed_pallet));
                txtScanTargetSSCC.setText("");
                return;
            }

            // A source that is still on its original pallet cannot be moved.
            if(ScanService.isOriginalPallet(item.getParentSSCC())){
                showToast(getString(R.string.target_its_original_pallet));
                return;
            }

            SharedPreferences mPrefsAuthData = getOAuthSharedPreferences(ReconPalletActivity.this);
            // These values are read before any REST call; the target's location and status and the
            // stored M3Hub setting, which defaults to 0, are written onto each moved container.
            String sourcePalletSSCC = item.getParentSSCC();
            String targetPalletSSCC = targetItem.getParentSSCC();
            String location = targetItem.getLocation();
            int M3Hub = mPrefsAuthData.getInt("M3Hub", 0);
            int containerStatusId = targetItem.getContainerStatusId();

            String moveType = cbMoveMode.getText().toString();
            // The single-unit mode is chosen by matching the spinner text against adapter item 0;
            // any other text runs the whole-pallet move.
            if(moveType.equals(cbTypes.getItem(0).toString())) {
                if(!mPrefsAuthData.getString("Proxy","").equals("")) {

                    HashMap<String, String> proxy = new HashMap<String, String>() {{
                        put("Proxy", mPrefsAuthData.getString("Proxy",""));
                    }};

                    if(!mPrefsAuthData.getString("ProxyUser","").equals("")) {
                        proxy.put("ProxyUser", mPrefsAuthData.getString("ProxyUser",""));
                    }
                    if(!mPrefsAuthData.getString("ProxyPwd","").equals("")) {
                        proxy.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd",""));
                    }

                    restClient = new RestClient(proxy, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""),
                            mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""),
                            mPrefsAuthData.getInt("ApiVersion", 0), this);
                } else {
                    restClient = new RestClient(null, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""),
                            mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""),
                            mPrefsAuthData.getInt("ApiVersion", 0), this);
                }

                // The removal callback is empty, so the add below is issued without waiting for
                // this response and its result is not checked.
                restClient.getInterfaceConnector().removeParentFromAllCartons(item, restClient, this, new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int responseCode, Object result) {
                    }
                });

                addContainerToTargetContainer(restClient, item, targetPalletSSCC, location, M3Hub, containerStatusId);

                // The message names the target pallet taken from targetItem.
                showToast(getString(R.string.barcode_moved_target_pallet) + " " + targetItem.getParentSSCC());
            }else{

                if(!mPrefsAuthData.getString("Proxy","").equals("")) {

                    HashMap<String, String> proxy = new HashMap<String, String>() {{
                        put("Proxy", mPrefsAuthData.getString("Proxy",""));
                    }};

                    if(!mPrefsAuthData.getString("ProxyUser","").equals("")) {
                        proxy.put("ProxyUser", mPrefsAuthData.getString("ProxyUser",""));
                    }
                    if(!mPrefsAuthData.getString("ProxyPwd","").equals("")) {
                        proxy.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd",""));
                    }

                    restClient = new RestClient(proxy, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""),
                            mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""),
                            mPrefsAuthData.getInt("ApiVersion", 0), this);
                } else {
                    restClient = new RestClient(null, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""),
                            mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""),
                            mPrefsAuthData.getInt("ApiVersion", 0), this);
                }

                // Passes the source pallet, which is the same value as sourcePalletSSCC, so every
                // container found on it is moved.
                moveCompletePalletToNewPallet(item.getParentSSCC(), targetPalletSSCC, location, M3Hub, containerStatusId);

                showToast(getString(R.string.entire_pallet) + " " + sourcePalletSSCC + " " + getString(R.string.was_moved_target_pallet) + " " + targetItem.getParentSSCC());
            }

            // The fields are cleared and the reason-code button hidden only when a move was
            // issued; each early return above leaves them for ScanTargetContainer to clear.
            txtScanSourceSSCC.setText("");
            txtSourceSSCCDetail.setText("");
            txtScanTargetSSCC.setText("");
            txtTargetSSCCDetail.setText("");
            btSetReasoncode.setVisibility(View.GONE);
        } catch (Exception ex){

        }
    }

    /**
     * Works in two passes: a removal is sent for every container on the source pallet, then every
     * one of them is reassigned. With three cartons on the pallet, three removals go out before
     * the first add. An empty list sends nothing.
     */
    private void moveCompletePalletToNewPallet(String sourcePalletSSCC, String targetPalletSSCC, String location, int M3Hub, int containerStatusId) {
        // Removes each item from its current pallet
        ArrayList<ShipmentItemContainerModel> containerList = containerRealm.LoadAllByParentSSCC(sourcePalletSSCC);
        for(ShipmentItemContainerModel container : containerList) {
            restClient.getInterfaceConnector().removeParentFromAllCartons(container, restClient, this, new RestServices.RestServiceResponse() {
                @Override
                public void onResponse(int responseCode, Object result) {
                }
            });
        }

        // Adds each item to have parent = new Pallet Target
        for(ShipmentItemContainerModel container : containerList) {
            addContainerToTargetContainer(restClient, container, targetPalletSSCC, location, M3Hub, containerStatusId);
        }
    }

    // move SSCC to target pallet
    public void addContainerToTargetContainer(RestClient restClient, ShipmentItemContainerModel shipmentItem, String parentSSCC,
                                              String location, int M3Hub, int containerStatusId) {
        // The Realm instance is closed when the block ends. Only the first record with a matching
        // ShipmentItemContainerId is changed; when none exists, neither the store nor the server
        // is updated.
        try (Realm realm = Realm.getDefaultInstance()) {

            ShipmentItemContainerModelEntity shipmentItemContainerEntity = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("ShipmentItemContainerId", shipmentItem.getShipmentItemContainerId()).findFirst();

            if (shipmentItemContainerEntity != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        // The managed record is changed inside the transaction, so the new parent,
                        // location, M3Hub and status are saved together.
                        shipmentItemContainerEntity.setParentSSCC(parentSSCC);
                        shipmentItemContainerEntity.setLocation(location);
                        shipmentItemContainerEntity.setM3Hub(M3Hub);
                        shipmentItemContainerEntity.setContainerStatusId(containerStatusId);

                        realm.copyToRealmOrUpdate(shipmentItemContainerEntity);

                        // The model is built from the updated record and stamped with the current
                        // UTC time before it is sent. The server update is issued from inside the
                        // transaction and its response is ignored.
                        ShipmentItemContainerModel model = new ShipmentItemContainerModel(shipmentItemContainerEntity);
                        model.setDt(getUTCdatetimeAsDate());

                        restClient.getInterfaceConnector().updateItemParentContainerNew(model, restClient, ReconPalletActivity.this, new RestServices.RestServiceResponse() {
                            @Override
                            public void onResponse(int responseCode, Object result) {
                            }
                        });
                    }
                });
            }
        }
    }

    private void ScanSourceContainer(String sscc) {
        item = containerRealm.LoadBySSCC(sscc);
        if(item == null) {
            item = containerRealm.LoadBySSCC(sscc);
        }

        if(item == null) {
            ArrayList<ShipmentItemContainerModel> shipmentItemContainerModels = containerRealm.LoadAllByParentSSCC(sscc);
            if (shipmentItemContainerModels != null && shipmentItemContainerModels.size() > 0) {
                item = shipmentItemContainerModels.get(0);
            }
        }

        // A source is rejected when Finished, without a parent pallet, or mixed. Each of these
        // rejections clears item.
        if(item != null) {
            // Each rejection also clears the detail text, so retrieveData will not reload a
            // rejected source after recreation.
            if(item.getContainerStatusId() == Enums.ContainerStatusEnum.Finished.id()){
                showToast(getString(R.string.scan_carton_status_is_finished));
                item = null;
                txtSourceSSCCDetail.setText("");
                return ;
            }else if(TextUtils.isEmpty(item.getParentSSCC())) {
                showToast(getString(R.string.barcode) + " " + item.getSSCC() + " " + getString(R.string.is_not_a_pallet));
                item = null;
                txtSourceSSCCDetail.setText("");
                return;
            }
            else if(ScanService.isMixedPallet(item.getParentSSCC())){
                showToast(getString(R.string.cannot_move_mixed_pallet));
                item = null;
                txtSourceSSCCDetail.setText("");
                return;
            }

        String moveType = cbMoveMode.getText().toString();
        // Only in single-unit mode is a carton refused while its current parent is still its
        // original parent container; whole-pallet mode skips this check.
        if(moveType.equals(cbTypes.getItem(0).toString())) {
               if(item.getParentSSCC().equals(item.getOriginalParentContainerSSCC())){
                    showToast(getString(R.string.cannot_move_one_carton));
                    item = null;
                    txtSourceSSCCDetail.setText("");
                    return;
               }
           }

            // On acceptance the parent pallet is shown as the detail, any earlier target is
            // dropped and the create-pallet button is shown.
            ShipmentItemContainerId = item.getShipmentItemContainerId();
            txtSourceSSCCDetail.setText(item.getParentSSCC());
            txtScanSourceSSCC.setText(item.getSSCC());
            txtScanTargetSSCC.setText("");
            txtTargetSSCCDetail.setText("");
            targetItem = null ;
            btSetReasoncode.setVisibility(View.GONE);
            btCreatePalletSSCC.setVisibility(View.VISIBLE);

            // When some view has focus, the cursor moves to the target field so the next scan is
            // read as the target.
            View view = this.getCurrentFocus();
            if (view != null) {
                view.clearFocus();
                txtScanTargetSSCC.requestFocus();
            }

        } else {
            // When the code matches neither a container nor a pallet, both action buttons are
            // hidden.
            showToast(getString(R.string.barcode_not_found) + " "   + sscc);
            btSetReasoncode.setVisibility(View.GONE);
            btCreatePalletSSCC.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared history again before the normal back handling.
        HubApplication.activitiesHistory.clear();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data != null) {
            try {
                // A camera result fills the first empty field: source first, then target; when
                // both are filled it replaces the source. Filtering to letters and digits gives
                // the same result as the Enter handlers.
                if (data.hasExtra("codeScanned")) {
                    if (txtScanSourceSSCC.getText().toString().isEmpty()) {
                        txtScanSourceSSCC.setText(data.getStringExtra("codeScanned"));
                        String barcode = txtScanSourceSSCC.getText().toString();
                        barcode = barcode.replaceAll("[^A-Za-z0-9]","");
                        saveInsertedValue("txtScanSourceSSCC", barcode);
                        // Focus moves to the target field even when the source was refused, so the
                        // next scan is read as a target.
                        txtScanTargetSSCC.requestFocus();
                    }
                    else if (txtScanTargetSSCC.getText().toString().isEmpty()){
                        txtScanTargetSSCC.setText(data.getStringExtra("codeScanned"));
                        String barcode = txtScanTargetSSCC.getText().toString();
                        barcode = barcode.replaceAll("[^A-Za-z0-9]","");
                        saveInsertedValue("txtScanTargetSSCC", barcode);
                        txtScanSourceSSCC.requestFocus();
                    }
                    else {
                        txtScanSourceSSCC.setText(data.getStringExtra("codeScanned"));
                        String barcode = txtScanSourceSSCC.getText().toString();
                        barcode = barcode.replaceAll("[^A-Za-z0-9]","");
                        saveInsertedValue("txtScanSourceSSCC", barcode);
                        txtScanTargetSSCC.requestFocus();
                    }
                }
            }catch (Exception ex){
                // A failure while handling the result is logged with its exception and reported in
                // a toast; the fields keep whatever was written before the failure.
                Log.e("Error", "Couldn't process code scanned", ex);
                showToast("Couldn't process code scanned");
            }
        }

    }

}
