/*
 * Drives the send-label panel of LabelActivity: a scanned handling-unit barcode is cleaned,
 * validated as an SSCC and looked up on the server. The returned shipment fills the shipper,
 * receiver and count fields and is kept in model. Pressing save then asks the server to emit the
 * typed number of labels for that shipment's id, and a successful emit clears the panel and model
 * again. REST clients are built from the OAuth shared preferences, with proxy settings only when a
 * proxy is stored. The constructor must run first, since it resolves the views that every other
 * method uses; the two Bundle methods carry the field text across a rotation.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.EmitLabelModel;
import dorlarix.hub.mobile.android.data.models.EmitRequestLabelModel;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.LabelActivity;

public class SendLabel {
    private Context mContext;
    private LabelActivity mActivity;
    /**
     * Hub configuration preferences; read for the ScanOnlySSCCType flag that scanIt passes to
     * barcode validation.
     */
    private SharedPreferences mPrefs;
    /**
     * OAuth preferences holding the API URL, version, credentials and optional proxy settings used
     * to build each RestClient, plus the UserID recorded as the creator of an emit request.
     */
    private SharedPreferences mAuthPrefs;
    /**
     * Shipment found by the last successful lookup; null at start, after cleanScreen and after a
     * successful emit, and save refuses to send while it is null.
     */
    private EmitLabelModel model;
    /**
     * Client used by the save button, built once in the constructor; preference changes made later
     * reach the lookup client built in searchforShipment but not this one.
     */
    private RestClient restClient;
    private ContainerRealm containerRealm;


    // UI references.
    private EditText txtEmitBarcode;
    private EditText inputToPrint;
    private TextView lblShipmentId;
    private TextView shipperAdditionalName;
    private TextView shipperStreet;
    private TextView shipperPostalCity;
    private TextView shipperCountry;
    private TextView receiverAdditionalName;
    private TextView receiverStreet;
    private TextView receiverPostalCity;
    private TextView receiverCountry;
    public Button btBack;
    public Button btSave;
    private TextView labelsPrinted;
    private TextView totalLus;

    public SendLabel(Context context, LabelActivity activity) {
        this.mContext = context;
        this.mActivity = activity;
        mActivity.toolbar.setTitle(mContext.getString(R.string.send_label));
        mPrefs = mActivity.getHubConfigurationsSharedPreferences(context);
        mAuthPrefs = mActivity.getOAuthSharedPreferences(context);

        // A proxy map is passed only when a proxy host is stored, and user and password are added
        // only when each is non-empty; otherwise the client gets null for the proxy.
        if (!mAuthPrefs.getString("Proxy", "").equals("")) {
            HashMap<String, String> proxyObj = new HashMap<String, String>() {{
                put("Proxy", mAuthPrefs.getString("Proxy", ""));
            }};

            if (!mAuthPrefs.getString("ProxyUser", "").equals("")) {
                proxyObj.put("ProxyUser", mAuthPrefs.getString("ProxyUser", ""));
            }
            if (!mAuthPrefs.getString("ProxyPwd", "").equals("")) {
                proxyObj.put("ProxyPwd", mAuthPrefs.getString("ProxyPwd", ""));
            }

            this.restClient = new RestClient(
                    proxyObj,
                    mAuthPrefs.getString("UserID", ""),
                    mAuthPrefs.getString("Password", ""),
                    mAuthPrefs.getString("SubscriptionId", ""),
                    null,
                    mAuthPrefs.getString("ApiUrl", ""),
                    mAuthPrefs.getInt("ApiVersion", 0),
                    mContext);
        } else {
            this.restClient = new RestClient(
                    null,
                    mAuthPrefs.getString("UserID", ""),
                    mAuthPrefs.getString("Password", ""),
                    mAuthPrefs.getString("SubscriptionId", ""),
                    null,
                    mAuthPrefs.getString("ApiUrl", ""),
                    mAuthPrefs.getInt("ApiVersion", 0),
                    mContext);
        }

        containerRealm = new ContainerRealm();


        // populateLayout must come first, because configureActivities and cleanScreen use the view
        // fields it assigns and would throw NullPointerException on unassigned ones.
        populateLayout();
        configureActivities();
        // Starts with empty fields and no model, so save is blocked until a scan succeeds.
        cleanScreen();

        // Records this screen in the shared history list, which the back button clears.
        HubApplication.activitiesHistory.add(activity.getString(R.string.send_label));
        activity.siteMap.setText(activity.getSiteMap(context.getString(R.string.label_options)));

        SharedPreferences preferences = activity.getConfigurationsSharedPreferences(activity);
        // Camera scanning stays off unless the configuration preference is set, since the default
        // is false.
        boolean cameraActive = preferences.getBoolean("cameraActive", false);
        if (cameraActive) {
            activity.activateCamera();
        }
    }

    /**
     * Resets the inputs and shipment fields, puts the two count labels back to their bare prefix
     * text and drops model, so the next save asks for a new scan.
     */
    public void cleanScreen() {
        txtEmitBarcode.setText("");
        inputToPrint.setText("");
        lblShipmentId.setText("");
        shipperAdditionalName.setText("");
        shipperStreet.setText("");
        shipperPostalCity.setText("");
        shipperCountry.setText("");
        receiverAdditionalName.setText("");
        receiverStreet.setText("");
        receiverPostalCity.setText("");
        receiverCountry.setText("");
        totalLus.setText(mActivity.getString(R.string.total_lus_));
        labelsPrinted.setText(mActivity.getString(R.string.labels_printed_));
        this.model = null;
    }

    /**
     * Looks up the views in the activity's layout; btSave is tinted with the accent color using
     * MULTIPLY and given white bold text.
     */
    private void populateLayout() {
        txtEmitBarcode = (EditText) mActivity.findViewById(R.id.txtEmitBarcode);
        inputToPrint = (EditText) mActivity.findViewById(R.id.inputToPrint);
        lblShipmentId = (TextView) mActivity.findViewById(R.id.lblShipmentId);
        shipperAdditionalName = (TextView) mActivity.findViewById(R.id.shipperAdditionalName);
        shipperStreet = (TextView) mActivity.findViewById(R.id.shipperStreet);
        shipperPostalCity = (TextView) mActivity.findViewById(R.id.shipperPostalCity);
        shipperCountry = (TextView) mActivity.findViewById(R.id.shipperCountry);
        receiverAdditionalName = (TextView) mActivity.findViewById(R.id.receiverAdditionalName);
        receiverStreet = (TextView) mActivity.findViewById(R.id.receiverStreet);
        receiverPostalCity = (TextView) mActivity.findViewById(R.id.receiverPostalCity);
        receiverCountry = (TextView) mActivity.findViewById(R.id.receiverCountry);
        totalLus = (TextView) mActivity.findViewById(R.id.totalLus);
        labelsPrinted =  (TextView) mActivity.findViewById(R.id.labelsPrinted);
        btBack = (Button) mActivity.findViewById(R.id.buttonMain);
        btSave = (Button) mActivity.findViewById(R.id.btSave);
        btSave.getBackground().setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        btSave.setTextColor(mContext.getResources().getColor(R.color.color_white));
        btSave.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void configureActivities() {
        txtEmitBarcode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {// validation starts once enter is pressed
                // Only the key-down of Enter triggers a scan, so the matching key-up does not scan
                // twice. Returning true consumes the event, and other keys fall through to normal
                // text editing.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String input = txtEmitBarcode.getText().toString();
                    // Keeps letters and digits only, e.g. "(00)1234 5678" becomes "0012345678"
                    // before scanIt applies its own filter.
                    input = input.replaceAll("[^A-Za-z0-9]", "");
                    scanIt(input);
                    return true;
                }
                return false;
            }
        });

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back clears the history, swaps this panel for the label options view and
                // turns the camera off.
                HubApplication.activitiesHistory.clear();
                mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.label_options)));
                mActivity.send_label.setVisibility(View.GONE);
                mActivity.mainView2.setVisibility(View.VISIBLE);
                mActivity.toolbar.setTitle(mContext.getString(R.string.label_options));
                mActivity.disableCamera();
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // model is only set by a successful lookup in searchforShipment.
                if (model == null) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.insert_sscc), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(inputToPrint.getText().toString())) {
                    // Beep.
                    HubApplication.beepManager.playBeepSoundAndVibrate();
                    Toast.makeText(mActivity, mActivity.getString(R.string.insert_qty), Toast.LENGTH_LONG).show();
                    return;
                }

                // The loading indicator is shown before the network check and hidden on each exit
                // path below, including the response callback.
                mActivity.showLoading();
                // With no connection the method returns without sending and without a toast of its
                // own.
                if (!GenericHelpers.isNetworkConnected(mActivity)) {
                    mActivity.hideLoading();
                    return;
                }

                final int counterSSCC;
                try {
                    // Any text that is an int parses, e.g. "12" gives 12. Text such as "1a" or a
                    // value beyond int range like "3000000000" throws and is reported the same way
                    // as a missing quantity.
                    counterSSCC = Integer.parseInt(inputToPrint.getText().toString());
                } catch (NumberFormatException e) {
                    mActivity.hideLoading();
                    Toast.makeText(mActivity, mActivity.getString(R.string.insert_qty), Toast.LENGTH_LONG).show();
                    return;
                }

                // The request carries only the shipment id from model, the count, the current
                // UserID and the current device time.
                EmitRequestLabelModel emitRequestLabelModel = new EmitRequestLabelModel();
                emitRequestLabelModel.setShipmentId(model.getShipmentId());
                emitRequestLabelModel.setLabelCount(counterSSCC);
                emitRequestLabelModel.setCreateBy(mAuthPrefs.getString("UserID", ""));
                emitRequestLabelModel.setCreatedOn(new Date());

                restClient.getInterfaceConnector()
                        .requestLabels(emitRequestLabelModel,
                                restClient,
                                mContext,
                                new RestServices.RestServiceResponse() {
                                    @Override
                                    public void onResponse(int result, Object resultObject) {
                                        // Only HTTP 200 counts as success. It clears the panel, so
                                        // model becomes null and the same shipment must be scanned
                                        // again before another emit.
                                        if (result == 200) {
                                            // Beep.
                                            HubApplication.beepManager.playBeepSoundAndVibrate();

                                            Toast.makeText(mActivity, mActivity.getString(R.string.emit_successful), Toast.LENGTH_LONG).show();
                                            cleanScreen();
                                        } else {
                                            // Beep.
                                            HubApplication.beepManager.playBeepSoundAndVibrate();

                                            // On failure the form and model stay as they are, so
                                            // the user can press save again.
                                            Toast.makeText(mActivity, mActivity.getString(R.string.emit_not_successful), Toast.LENGTH_LONG).show();
                                        }

                                        // Runs for both outcomes so the loading indicator does not
                                        // stay up.
                                        mActivity.hideLoading();
                                    }
                                });
            }
        });
    }

    public void scanIt(String input) {
        // Public entry point for a barcode. Strips characters outside printable ASCII (space to
        // tilde), so control characters such as a trailing carriage return are removed; input left
        // empty only beeps.
        input = input.replaceAll("[^\\x20-\\x7e]", "");
        if (TextUtils.isEmpty(input)) {
            HubApplication.beepManager.playBeepSoundAndVibrate();
            return;
        }

        // Read on each scan, so a preference change applies at once.
        boolean ScanOnlySSCCType = mPrefs.getBoolean("ScanOnlySSCCType", false);

        // The text returned by the validator, not the raw input, is what ValidateSSCC checks and
        // what is then looked up.
        String validated = ScanService.validateHandlingUnitBarcode(mActivity, input, ScanOnlySSCCType);
        Boolean isValidSSCC = ScanService.ValidateSSCC(mActivity, validated);

        // An invalid SSCC clears the field for the next scan and leaves model and the displayed
        // shipment unchanged.
        if (!isValidSSCC) {
            txtEmitBarcode.setText("");
            return;
        }

        searchforShipment(validated);
    }

    /**
     * Builds a fresh client from the current preferences on each call, with the same proxy rules
     * as the constructor, then asks the server for the emit-label information of the barcode.
     */
    private void searchforShipment(final String barcode) {
        final ArrayList<String> HUtype = new ArrayList<>();
        final boolean ScanOnlySSCCType = mPrefs.getBoolean("ScanOnlySSCCType", false);
        final boolean WaveByWave = mPrefs.getBoolean("WaveByWave", false);
        RestClient restClient;

        if (!mAuthPrefs.getString("Proxy", "").equals("")) {
            HashMap<String, String> proxyObj = new HashMap<String, String>() {{
                put("Proxy", mAuthPrefs.getString("Proxy", ""));
            }};

            if (!mAuthPrefs.getString("ProxyUser", "").equals("")) {
                proxyObj.put("ProxyUser", mAuthPrefs.getString("ProxyUser", ""));
            }
            if (!mAuthPrefs.getString("ProxyPwd", "").equals("")) {
                proxyObj.put("ProxyPwd", mAuthPrefs.getString("ProxyPwd", ""));
            }

            restClient = new RestClient(
                    proxyObj,
                    mAuthPrefs.getString("UserID", ""),
                    mAuthPrefs.getString("Password", ""),
                    mAuthPrefs.getString("SubscriptionId", ""),
                    null,
                    mAuthPrefs.getString("ApiUrl", ""),
                    mAuthPrefs.getInt("ApiVersion", 0),
                    mContext);
        } else {
            restClient = new RestClient(
                    null,
                    mAuthPrefs.getString("UserID", ""),
                    mAuthPrefs.getString("Password", ""),
                    mAuthPrefs.getString("SubscriptionId", ""),
                    null,
                    mAuthPrefs.getString("ApiUrl", ""),
                    mAuthPrefs.getInt("ApiVersion", 0),
                    mContext);
        }

        // As in save, the indicator is hidden on the disconnected path and in the callback.
        mActivity.showLoading();
        if (!GenericHelpers.isNetworkConnected(mActivity)) {
            mActivity.hideLoading();
            return;
        }

        restClient.getInterfaceConnector()
                .getEmitLabelInfo(barcode,
                        restClient,
                        mContext,
                        new RestServices.RestServiceResponse() {
                            @Override
                            public void onResponse(int result, Object resultObject) {
                                if (result == 200) {
                                    // The response is cast to EmitLabelModel and copied through
                                    // its copy constructor into the model field, replacing any
                                    // earlier shipment.
                                    EmitLabelModel model1 = (EmitLabelModel)resultObject;
                                    model = new EmitLabelModel(model1);
                                    populateWithInfo(model);
                                } else {
                                    // Beep.
                                    HubApplication.beepManager.playBeepSoundAndVibrate();

                                    // A failed lookup keeps the previous model and fields, and
                                    // names the barcode in the toast.
                                    Toast.makeText(mActivity, mActivity.getString(R.string.barcode_not_found) + " " + barcode, Toast.LENGTH_LONG).show();
                                }

                                mActivity.hideLoading();
                            }
                        });
    }

    /**
     * Fills the panel from a looked-up shipment. Paired values are joined with " - ", e.g. postal
     * code "1000" and city "Lisboa" show as "1000 - Lisboa", and each count label keeps its prefix
     * followed by a space and the number.
     */
    private void populateWithInfo(EmitLabelModel model) {
        lblShipmentId.setText(model.getShipmentAdditional());
        shipperAdditionalName.setText(model.getShipperAdditional() + " - " + model.getShipperName());
        shipperStreet.setText(model.getShipperStreet());
        shipperPostalCity.setText(model.getShipperPostalCode() + " - " + model.getShipperCityName());
        shipperCountry.setText(model.getShipperCountry());
        receiverAdditionalName.setText(model.getReceiverAdditional() + " - " + model.getReceiverName());
        receiverStreet.setText(model.getReceiverStreet());
        receiverPostalCity.setText(model.getReceiverPostalCode() + " - " + model.getReceiverCityName());
        receiverCountry.setText(model.getReceiverCountry());
        totalLus.setText(mActivity.getString(R.string.total_lus_) + " " + model.getTotalLogisticUnits());
        labelsPrinted.setText(mActivity.getString(R.string.labels_printed_) + " " + model.getLabelsPrinted());
    }

    //rotate data handling

    public Bundle keepAllDataFromSendLabel(Bundle outState) {
        // Saves the text of each field and the visibility of both buttons under keys equal to the
        // field names. model is not stored, so after a restore, save asks for a scan until a
        // lookup succeeds again.
        outState.putString("txtEmitBarcode",txtEmitBarcode.getText().toString());
        outState.putString("inputToPrint", inputToPrint.getText().toString());
        outState.putString("lblShipmentId",lblShipmentId.getText().toString());
        outState.putString("shipperAdditionalName", shipperAdditionalName.getText().toString());
        outState.putString("shipperStreet", shipperStreet.getText().toString());
        outState.putString("shipperPostalCity", shipperPostalCity.getText().toString());
        outState.putString("shipperCountry", shipperCountry.getText().toString());
        outState.putString("receiverAdditionalName", receiverAdditionalName.getText().toString());
        outState.putString("receiverStreet", receiverStreet.getText().toString());
        outState.putString("receiverPostalCity", receiverPostalCity.getText().toString());
        outState.putString("receiverCountry", receiverCountry.getText().toString());
        outState.putInt("btBack", btBack.getVisibility());
        outState.putInt("btSave", btSave.getVisibility());
        outState.putString("totalLus", totalLus.getText().toString());
        outState.putString("labelsPrinted", labelsPrinted.getText().toString());
        return outState;
    }

    /**
     * Must run after the constructor, since it writes into the views the constructor resolved; the
     * keys match keepAllDataFromSendLabel, and model stays null.
     */
    public void retrieveDataSendLabel(Bundle savedInstance) {
        txtEmitBarcode.setText(savedInstance.getString("txtEmitBarcode"));
        inputToPrint.setText(savedInstance.getString("inputToPrint"));
        lblShipmentId.setText(savedInstance.getString("lblShipmentId"));
        shipperAdditionalName.setText(savedInstance.getString("shipperAdditionalName"));
        shipperStreet.setText(savedInstance.getString("shipperStreet"));
        shipperPostalCity.setText(savedInstance.getString("shipperPostalCity"));
        shipperCountry.setText(savedInstance.getString("shipperCountry"));
        receiverAdditionalName.setText(savedInstance.getString("receiverAdditionalName"));
        receiverStreet.setText(savedInstance.getString("receiverStreet"));
        receiverPostalCity.setText(savedInstance.getString("receiverPostalCity"));
        receiverCountry.setText(savedInstance.getString("receiverCountry"));
        // Visibility is restored as the raw int saved from getVisibility, e.g. the value of
        // View.GONE.
        btBack.setVisibility(savedInstance.getInt("btBack"));
        btSave.setVisibility(savedInstance.getInt("btSave"));
        totalLus.setText(savedInstance.getString("totalLus"));
        labelsPrinted.setText(savedInstance.getString("labelsPrinted"));
    }
}
