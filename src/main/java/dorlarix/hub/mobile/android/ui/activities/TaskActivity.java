/*
 * Lets an operator record a pallet count against a task. An SSCC is scanned into the first field
 * or passed in the "SSCC" intent extra. validateItem cleans it, checks it through ScanService and
 * looks it up in the local Realm store by its own or its parent SSCC. It then checks every
 * container with the same task group and hold, and GetMessage fills the shared status counters and
 * ReconstructionType along the way. validateItem also sets _item, which TaskScreenPalletQt reads
 * to send the outbound consignment id and the pallet quantity over REST. Field values and _item
 * survive recreation through keepAllData and retrieveData.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.models.TaskPalletNumberModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;

public class TaskActivity extends BaseActivity {

    public EditText txtSSCC;
    public TextView txtTaskDetail;
    public Button btFinishTask;
    public Button btGotoMain;
    public EditText txtPalletQt;
    public LinearLayout buttonBack;
    public TextView siteMap;
    private SharedPreferences mPrefsAuthData;
    private SharedPreferences mPrefsHub;
    private ContainerRealm containerRealm;
    /**
     * Container found by the last validateItem call, or null when that lookup failed.
     * TaskScreenPalletQt reads its consignment id only after validateItem returned true, and
     * keepAllData stores it as JSON.
     */
    private ShipmentItemContainerModel _item;
    private int CarrierId =0;
    /**
     * Reconstruction type of the first container in the task group, set by GetMessage; a value of
     * 0 makes validateItem refuse pallet entry.
     */
    private int ReconstructionType =0;
    /**
     * Per-status container counts for the current task group, reset and refilled on every
     * GetMessage call; any nonzero not-scanned, presorted or reconstructed count makes
     * validateItem refuse pallet entry.
     */
    private int TaskNotScanned=0;
    private int TaskPreSorted=0;
    private int TaskReconstructed=0;
    private int Taskfinished=0;
    /**
     * On create.
     * @param savedInstanceState ; saved data from other activities
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.taskActivity);
        View rootView = findViewById(R.id.rootView);
        String backGround = getOAuthSharedPreferences(this).getString("ApiBackgroundColour","");
        if(!TextUtils.isEmpty(backGround)){
            // getIdentifier returns 0 when no colour resource has the stored name, so an unknown
            // name leaves the layout's own background in place.
            int color = getResources().getIdentifier(backGround, "color", getPackageName());
            if (color != 0) {
                rootView.setBackgroundColor(getResources().getColor(color));
            }
        }



        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views are looked up before configureActivities attaches listeners to them and before any
        // setText below runs.
        populateLayout();
        configureActivities();
        _item= null;
        // Both preference handles and containerRealm must be set before the SSCC extra is
        // validated below, because validateItem reads mPrefsHub and containerRealm.
        mPrefsAuthData = getOAuthSharedPreferences(this);
        mPrefsHub = getHubConfigurationsSharedPreferences(this);
        HubApplication.activitiesHistory.clear();
        siteMap.setText(getSiteMap(getString(R.string.taskActivity)));
        containerRealm = new ContainerRealm();
        Intent intent = getIntent();
        // An SSCC handed in by the caller is validated at once, so the task summary appears
        // without a scan. Focus goes to the quantity field first, and validateItem may then clear
        // the SSCC field if the code is rejected.
        if(intent.hasExtra("SSCC")){
            txtSSCC.setText(intent.getExtras().getString("SSCC"));
            txtPalletQt.requestFocus();
            validateItem(txtSSCC.getText().toString());
        }
        // Restoring after the extra check means a recreated screen shows its saved field values
        // and item, not those produced by the extra check.
        if(savedInstanceState != null) {
            retrieveData(savedInstanceState);
        }
    }
    /**
     * Saves the screen state through keepAllData.
     * @param outState ;
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(keepAllData(outState));
    }

    /**
     * Stores the field values and the current item in the given bundle.
     * @param savedInstanceState ; bundle to fill
     */
    public Bundle keepAllData(Bundle savedInstanceState) {
        // The status counters and ReconstructionType are not saved, so on a new instance they
        // start at 0 until validateItem runs again.
        savedInstanceState.putString("txtSSCC", txtSSCC.getText().toString());
        savedInstanceState.putString("txtPalletQt", txtPalletQt.getText().toString());
        savedInstanceState.putString("txtTaskDetail", txtTaskDetail.getText().toString());
        savedInstanceState.putInt("buttonBack", buttonBack.getVisibility());
        savedInstanceState.putString("siteMap", siteMap.getText().toString());
        if(this._item != null){
            // The model is stored as a Gson JSON string, and retrieveData rebuilds it with the
            // same class.
            Gson gson = new Gson();
            savedInstanceState.putString("item", gson.toJson(this._item));
        }
        return savedInstanceState;
    }

    public void retrieveData(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent, which equals View.VISIBLE.
        buttonBack.setVisibility(savedInstanceState.getInt("buttonBack"));
        siteMap.setText(savedInstanceState.getString("siteMap"));
        txtSSCC.setText(savedInstanceState.getString("txtSSCC"));
        txtPalletQt.setText(savedInstanceState.getString("txtPalletQt"));
        txtTaskDetail.setText(savedInstanceState.getString("txtTaskDetail"));
        // The item key exists only when _item was non-null at save time, so a null item stays null
        // after restore.
        if(savedInstanceState.getString("item") != null){
            Gson gson = new Gson();
            String jsonString = savedInstanceState.getString("item");
            this._item = gson.fromJson(jsonString, ShipmentItemContainerModel.class);
        }
    }
    /**
     * findViewById to all the objects in XML
     */
    private void populateLayout() {
        txtSSCC = findViewById(R.id.txtSSCC);
        txtPalletQt = findViewById(R.id.txtPalletQt);
        txtTaskDetail =findViewById(R.id.txtTaskDetail);
        btFinishTask= findViewById(R.id.btFinishTask);
        btGotoMain= findViewById(R.id.btGotoMain);
        buttonBack = findViewById(R.id.buttonBack);
        siteMap = findViewById(R.id.SiteMap);
    }

    /**
     * This method contains all the configuration e.g onClickListener, setOnKeyListener etc
     */
    private void configureActivities() {
        btGotoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskActivity.this.finish();
            }
        });

        btFinishTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishTask();
            }
        });
        txtPalletQt.setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Enter on the quantity field is always consumed on release. Focus moves to the
                // finish button only when the field has text, so an empty quantity keeps focus
                // here.
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!txtPalletQt.getText().toString().equals("")) {
                        btFinishTask.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });

        txtSSCC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter runs the full validateItem check: success moves on to the quantity field,
                // and any rejection keeps focus here for a rescan.
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    if(validateItem(txtSSCC.getText().toString())) {
                        txtPalletQt.requestFocus();
                    } else {
                        txtSSCC.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskActivity.this.finish();
            }
        });

    }



    /**
     * Checks the SSCC first, then the quantity. The first empty one gets a beep, a message and
     * focus, and only when both are filled is the quantity processed.
     */
    private void finishTask() {
        if(TextUtils.isEmpty(txtSSCC.getText().toString())){
            HubApplication.beepManager.playBeepSoundAndVibrate();
            txtTaskDetail.setText(getString(R.string.missing_info));
            txtSSCC.requestFocus();
        } else if(TextUtils.isEmpty(txtPalletQt.getText().toString())) {
            HubApplication.beepManager.playBeepSoundAndVibrate();
            txtTaskDetail.setText(getString(R.string.missing_quantity));
            txtPalletQt.requestFocus();
        } else {
            TaskScreenPalletQt(txtPalletQt.getText().toString());
        }
    }
    /**
     * dispatchKeyEvent This event triggers whenever a key is pressed, here we have just handled special keys
     * (keys at side of phones)
     * @param event ;
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // F2 and F4 act as shortcuts for the finish and main buttons only while those buttons
            // are visible. The event is still passed to super, so normal key handling continues.
            if(event.getKeyCode() == KeyEvent.KEYCODE_F2 && btFinishTask.getVisibility() == View.VISIBLE){
                btFinishTask.performClick();
            }
            if(event.getKeyCode() == KeyEvent.KEYCODE_F4 && btGotoMain.getVisibility() == View.VISIBLE){
                btGotoMain.performClick();
            }
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * onStart method, validates the pending sync calls.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onResume both call validateSyncCalls, so a normal start runs it twice.
        validateSyncCalls();
    }
    /**
     * onResume method, validates the pending sync calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        validateSyncCalls();
    }

    /**
     * Builds a REST client from stored credentials, checks the quantity, revalidates the SSCC and
     * then sends the pallet number. Any exception inside the try, including a
     * NumberFormatException from non-numeric text, ends in the generic error toast.
     */
    public void TaskScreenPalletQt(String PalletQt) {
        showLoading();
        RestClient restClient = null;
        // Proxy settings are used only when a proxy address is stored; user and password are added
        // only when non-empty.
        if(!mPrefsAuthData.getString("Proxy", "").equals("")) {
            HashMap<String, String> proxyParams = new HashMap<String, String>() {
                {put("Proxy", mPrefsAuthData.getString("Proxy", ""));}
            };

            if(!mPrefsAuthData.getString("ProxyUser", "").equals(""))
                proxyParams.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));

            if(!mPrefsAuthData.getString("ProxyPwd", "").equals(""))
                proxyParams.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));

            restClient = new RestClient(proxyParams, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""), mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), getApplicationContext());
        } else {
            restClient = new RestClient(null, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""), mPrefsAuthData.getString("SubscriptionId", ""), null, mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), getApplicationContext());
        }

        try
        {
            // A lone dot gets the numeric-only message here instead of failing in parseDouble and
            // reaching the generic error toast.
            if(PalletQt.equals(".")){
                HubApplication.beepManager.playBeepSoundAndVibrate();
                txtTaskDetail.setText(getString(R.string.only_numeric));
                hideLoading();
            } else {
                // Worked cases: "2.5" rounds to 2.5, matches the input and has decimal part "0.5",
                // so it is accepted. "3" becomes 3.0 with part "0.0" and is accepted. "2.34"
                // rounds to 2.3, which differs from the input, so it is rejected. "2.3" survives
                // rounding but has part "0.3", so it is rejected. "0" fails d != 0.
                Double d = round(Double.parseDouble(PalletQt), 1);
                String decimalPart = evaluateDecimal(d);
                // only non-zero whole or half pallet quantities are accepted
                if (d != 0 && d == Double.parseDouble(PalletQt) && (decimalPart.equals("0.0") || decimalPart.equals("0.5"))) {
                    // The SSCC is revalidated so that _item and the counters reflect the current
                    // store before the consignment id is read.
                    if (validateItem(txtSSCC.getText().toString())) {
                        TaskPalletNumberModel taskPalletNumberModel = new TaskPalletNumberModel();
                        taskPalletNumberModel.setOutBoundConsignementId(String.valueOf(_item.getOutBoundConsignmentId()));
                        taskPalletNumberModel.setPalletNumber(PalletQt);
                        restClient.getInterfaceConnector().addTaskPalletNumber(restClient, taskPalletNumberModel,
                                                    getApplicationContext(),
                                                    new RestServices.RestServiceResponse() {
                                                        @Override
                                                        public void onResponse(int code, Object dataObject) {
                                                        }
                                                    });
                        // Clearing and re-enabling both fields readies the screen for the next
                        // SSCC.
                        txtSSCC.setText("");
                        txtSSCC.setEnabled(true);
                        txtPalletQt.setText("");
                        txtPalletQt.setEnabled(true);
                        txtTaskDetail.setText(getString(R.string.number_of_pallets));
                        hideLoading();
                    } else {
                        hideLoading();
                        HubApplication.beepManager.playBeepSoundAndVibrate();
                        showToast(getString(R.string.barcode_not_found)+ txtSSCC.getText().toString());
                    }
                } else {
                    HubApplication.beepManager.playBeepSoundAndVibrate();
                    txtTaskDetail.setText(getString(R.string.only_numeric));
                    hideLoading();
                }
            }
        }
        catch (Exception ex)
        {
            hideLoading();
            HubApplication.beepManager.playBeepSoundAndVibrate();
            showToast(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Builds a BigDecimal from the double's decimal text and subtracts its truncated integer part.
     * 2.5 gives "0.5", and 3.0 gives "0.0" because the string "3.0" carries a scale of one; these
     * are the only two strings TaskScreenPalletQt accepts.
     */
    private String evaluateDecimal(Double d) {
        BigDecimal wholeNumber = new BigDecimal(String.valueOf(d));
        int intValue = wholeNumber.intValue();
        return wholeNumber.subtract(new BigDecimal(intValue)).toPlainString();
    }

    /**
     * Scales by 10^places, rounds to the nearest long with halves going up, then scales back. With
     * places 1, 2.34 becomes 23.4, then 23, then 2.3, and 2.75 becomes 27.5, then 28, then 2.8.
     */
    private static double round(double value, int places) {
        double power = (int) Math.pow(10, places);
        value *= power; // this will have as many digit after decimal point
        // as desired number of places after decimal point
        long rounded = Math.round(value);
        return (double) rounded/power;
    }

    /**
     * Returns true only when the code passes ScanService, is found in the store, is outside the
     * excluded lanes, is not a full-pallet reconstruction and has no pending containers in its
     * task group. Before checking, it strips every character outside printable ASCII (0x20 to
     * 0x7e), such as a tab added by a scanner. As side effects it sets _item and the counters, and
     * most rejections clear txtSSCC and explain why.
     */
    private boolean validateItem(String sscc)
    {
        //check if barcode is SSCC or Carton code
        sscc = sscc.replaceAll("[^\\x20-\\x7e]", "");
        // ScanOnlySSCCType defaults to false when unset. A failed ValidateSSCC clears the field
        // and rejects before any store lookup.
        Boolean scanOnlySSCCType = getHubConfigurationsSharedPreferences(this).getBoolean("ScanOnlySSCCType", false);
        String validSSCC = ScanService.validateHandlingUnitBarcode(this, sscc, scanOnlySSCCType);
        if(!ScanService.ValidateSSCC(this, validSSCC)){
            txtSSCC.setText("");
            return false;
        }

        try {
            String msg = "";
            //Load by SSCC
            _item = containerRealm.LoadBySSCC(validSSCC);

            // The direct SSCC lookup comes first; the parent SSCC lookup runs only when nothing
            // matched.
            if(_item == null) {
                // check if "validSSCC" is a parent SSCC
                _item = containerRealm.LoadByParentSSCC(validSSCC);
            }

            if(_item == null) {
                //Show alert, this code is unknown
                HubApplication.beepManager.playBeepSoundAndVibrate();
                showToast(getString(R.string.barcode_not_found)+ validSSCC);
                txtSSCC.requestFocus();
                return false;
            } else {
                //load all the details for this taskgroup and hold and then process
                ArrayList<ShipmentItemContainerModel>    ItemModel = new ArrayList<>();
                // try-with-resources closes the Realm instance, so each entity is copied into a
                // model inside the block while the instance is still open.
                try (Realm myRealm = Realm.getDefaultInstance()) {
                    RealmResults<ShipmentItemContainerModelEntity> realmResults = myRealm
                            .where(ShipmentItemContainerModelEntity.class)
                            .equalTo("TaskGroup", _item.getTaskGroup())
                            .equalTo("Hold",  _item.getHold())
                            .findAll();
                    if(realmResults != null && realmResults.size()>0) {
                        for (ShipmentItemContainerModelEntity row : realmResults) {
                            ItemModel.add(new ShipmentItemContainerModel(row));
                        }
                    }
                }
                // GetMessage must run before the checks below because it sets ReconstructionType
                // and the counters they read. If no rows matched, its get(0) throws and the catch
                // returns false.
                msg = GetMessage(ItemModel);

                String taskLanes = mPrefsHub.getString("TaskSheetNotShowInTheseLanes", "");
                // The excluded lanes come as a comma-separated list compared entry by entry
                // without trimming. For example, "L1,L2" matches lane "L2" but "L1, L2" does not.
                boolean  isContain = Arrays.asList(mPrefsHub.getString("TaskSheetNotShowInTheseLanes", "").split(",")).contains(_item.getStandartLane());
                if(isContain){
                    msg = "SSCC: "+txtSSCC.getText().toString()+"\n\n"+ "Cannot add in pallets -"+ " " +taskLanes;
                    txtSSCC.setText("");
                    txtTaskDetail.setText(msg);
                    return false;
                }
                if (ReconstructionType==0)
                {
                    msg = "SSCC: "+txtSSCC.getText().toString()+"\n\n"+ "You cannot set Pallets if Reconstruction type is full pallet.";
                    txtSSCC.setText("");
                    txtTaskDetail.setText(msg);
                    return false;
                }
                // Any container still not scanned, presorted or reconstructed blocks the pallet
                // count, and the status summary is embedded in the warning.
                if (TaskNotScanned>0 || TaskPreSorted>0 || TaskReconstructed>0)
                {
                    msg = "Not all cartons or pallets are finished:\n"+msg+ "\nIf you finish the task, not scanned cartons will be marked as missing and all the others will be finished.";
                    txtSSCC.setText("");
                    txtTaskDetail.setText(msg);
                    return false;
                }
                txtTaskDetail.setText(msg);
                // On success the field shows the cleaned, validated code rather than the raw scan.
                txtSSCC.setText(validSSCC);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Resets the counters, takes ReconstructionType from the first row, counts each of the four
     * statuses and returns a five-line summary. For example, 4 rows with 1 not processed and 3
     * finished give totals 4, 1, 0, 0, 3. Rows with other statuses count only toward the total.
     * The list must not be empty.
     */
    private String GetMessage(ArrayList<ShipmentItemContainerModel> ItemsDetail) {

        ShipmentItemContainerModel firstRow = ItemsDetail.get(0);
        int TotalTask = ItemsDetail.size();
        TaskNotScanned=0;
        TaskPreSorted=0;
        TaskReconstructed=0;
        Taskfinished=0;
        ReconstructionType=firstRow.getReconType();
        for (ShipmentItemContainerModel row : ItemsDetail)
        {
            if (row.getContainerStatusId()==Enums.ContainerStatusEnum.NotProcessed.id())
            {
                TaskNotScanned++;
            }
            if (row.getContainerStatusId()==Enums.ContainerStatusEnum.PreSorted.id())
            {
                TaskPreSorted++;
            }
            if (row.getContainerStatusId()==Enums.ContainerStatusEnum.Reconstructed.id())
            {
                TaskReconstructed++;
            }
            if (row.getContainerStatusId()==Enums.ContainerStatusEnum.Finished.id())
            {
                Taskfinished++;
            }

        }
        String message = "Task Total : "+String.valueOf(TotalTask)+"\n"+"Not Scanned : "+String.valueOf(TaskNotScanned)+"\n"+"Presorted : "+String.valueOf(TaskPreSorted)+"\n"+"Reconstructed : "+String.valueOf(TaskReconstructed)+"\n"+"Finished : "+String.valueOf(Taskfinished);
        return message;
    }
}
