/*
 * Runs a two-step scan that moves a handling unit to its shipping lane on the outbound truck
 * screen. A scanned unit barcode is cleaned and validated, and its lane is looked up, first in
 * local Realm storage and then through the REST API if it isn't found there. The next scan must
 * then match that lane exactly before the container is queued to the outbound trailer.
 * ContainerSSCC serves as the phase flag, HubPosition holds the lane, and containerPosition holds
 * the record being built. The constructor binds views, resets the screen and wires listeners, and
 * the screen state can be saved to and restored from a Bundle.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.ContainerHubPositionModel;
import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.OutboundTruckActivity;

public class ReconstructionToShipping {

    private OutboundTruckActivity mActivity;
    private Context mContext;
    private SharedPreferences mPrefs;
    private SharedPreferences mAuthPrefs;
    private ContainerRealm containerRealm;
    private boolean scanOnlySSCCType;
    private boolean OutBoundAllowSplitTask;
    private RestClient restClient;
    /**
     * Empty means the next scan is read as a handling unit; a non-empty value means a unit was
     * accepted and the next scan is compared as a lane.
     */
    private String ContainerSSCC = "";
    /**
     * Lane text as built by the lookup, such as "SL_" plus the lane; doRest copies it into
     * containerPosition as the expected position.
     */
    private String HubPosition = "";
    private TextView siteMap, lblScanSSCC, txtMessage;
    public EditText txtSSCC;
    public Button btGoToStartScanning, buttonGoToMain;

    /**
     * Target record for the trailer queue; it is null while a remote lookup has not yet answered.
     */
    private ContainerHubPositionModel containerPosition;

    /**
     * populateLayout must run before cleanContent and configureActivites, because both of them
     * dereference the view fields it assigns.
     */
    public ReconstructionToShipping(final Context context, OutboundTruckActivity activity) {
        mContext = context;
        mActivity = activity;

        mActivity.toolbar.setTitle(mContext.getString(R.string.add_lus_to_position));
        mPrefs = mActivity.getHubConfigurationsSharedPreferences(mContext);
        mAuthPrefs = mActivity.getOAuthSharedPreferences(mContext);

        containerRealm = new ContainerRealm();

        scanOnlySSCCType = mPrefs.getBoolean("ScanOnlySSCCType", false);
        OutBoundAllowSplitTask = mPrefs.getBoolean("OutBoundAllowSplitTask", false);
        // The proxy map is built only when a Proxy value is stored, and user and password are
        // added only when they are non-empty; otherwise the client gets null.
        if (!mAuthPrefs.getString("Proxy", "").equals("")) {
            HashMap<String, String> proxy = new HashMap<String, String>() {{
                put("Proxy", mAuthPrefs.getString("Proxy", ""));
            }};

            if (!mAuthPrefs.getString("ProxyUser", "").equals("")) {
                proxy.put("ProxyUser", mAuthPrefs.getString("ProxyUser", ""));
            }

            if (!mAuthPrefs.getString("ProxyPwd", "").equals("")) {
                proxy.put("ProxyPwd", mAuthPrefs.getString("ProxyPwd", ""));
            }

            // Both branches pass the same credentials and API settings, with ApiVersion defaulting
            // to 0 when it is unset.
            restClient = new RestClient(proxy,
                    mAuthPrefs.getString("UserID", ""),
                    mAuthPrefs.getString("Password", ""),
                    mAuthPrefs.getString("SubscriptionId", ""),
                    null,
                    mAuthPrefs.getString("ApiUrl", ""),
                    mAuthPrefs.getInt("ApiVersion", 0),
                    context
            );
        } else {
            restClient = new RestClient(null,
                    mAuthPrefs.getString("UserID", ""),
                    mAuthPrefs.getString("Password", ""),
                    mAuthPrefs.getString("SubscriptionId", ""),
                    null,
                    mAuthPrefs.getString("ApiUrl", ""),
                    mAuthPrefs.getInt("ApiVersion", 0),
                    context
            );
        }
        containerPosition = new ContainerHubPositionModel();
        populateLayout();
        /**
         * Clean all contents, to start from zero scan
         */
        cleanContent();

        /**
         * Show soft keyboard
         */
        this.txtSSCC.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.txtSSCC, InputMethodManager.SHOW_IMPLICIT);

        configureActivites();

        /**
         * Track the activities
         */
        HubApplication.activitiesHistory.add(mActivity.getString(R.string.screen_reconstruction_to_shipping));

        /**
         * Configure sitemap
         */
        mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.outbound_truck_options)));

        SharedPreferences prefsConfiguration = mActivity.getConfigurationsSharedPreferences(mActivity);
        // The camera is started only when the stored cameraActive flag is true.
        if (prefsConfiguration.getBoolean("cameraActive", false)) {
            mActivity.activateCamera();
        }
    }

    /**
     * Record all layout objects
     */
    private void populateLayout() {
        this.siteMap = mActivity.findViewById(R.id.SiteMap);
        this.lblScanSSCC = mActivity.findViewById(R.id.lblScanSSCC);
        this.txtSSCC = mActivity.findViewById(R.id.txtSSCC);
        this.txtMessage = mActivity.findViewById(R.id.txtMessage);
        this.buttonGoToMain = mActivity.findViewById(R.id.buttonGoToMain);
        this.btGoToStartScanning = mActivity.findViewById(R.id.btGoToStartScanning);
    }

    /**
     * Configure All listeners
     */
    private void configureActivites() {

        this.buttonGoToMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The history list is cleared before returning to the options view, so tracking
                // starts fresh; this layout is hidden, the main view is shown and the camera is
                // turned off.
                HubApplication.activitiesHistory.clear();
                mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.outbound_truck_options)));
                mActivity.reconstruction_to_shipping.setVisibility(View.GONE);
                mActivity.mainView2.setVisibility(View.VISIBLE);
                mActivity.toolbar.setTitle(mContext.getString(R.string.outbound_truck_options));
                mActivity.disableCamera();
            }
        });

        this.btGoToStartScanning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops any half-finished scan, so a unit already accepted is discarded and the
                // next scan is read as a new unit.
                cleanContent();
            }
        });

        this.txtSSCC.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down Enter event triggers a scan, and returning true consumes it;
                // other keys and key-up events fall through to default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        String SSCC = txtSSCC.getText().toString();
                        scanIt(SSCC);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Clean all contents in this layout
     */
    private void cleanContent() {
        // Clearing both strings returns to phase one. containerPosition is left as is, because the
        // next unit scan replaces it.
        ContainerSSCC = "";
        HubPosition       = "";

        this.lblScanSSCC.setText(this.mContext.getString(R.string.scan_lus));
        this.txtSSCC.setText("");
        this.txtMessage.setText(
                this.mContext.getString(R.string.process_scan_all_lus)
        );

        this.txtSSCC.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.txtSSCC, InputMethodManager.SHOW_IMPLICIT);
    }

    public void scanIt(String scanSSCC) {

        // Strips every character outside printable ASCII 0x20 to 0x7E, so trailing control
        // characters a scanner may add are removed: "ABC\r" becomes "ABC".
        scanSSCC = scanSSCC.replaceAll("[^\\x20-\\x7e]", "");

        // A scan made only of such characters ends up empty and is rejected before any state
        // changes.
        if (TextUtils.isEmpty(scanSSCC)) {
            mActivity.showErrorDialogNotGs1Code(mActivity.getString(R.string.not_gs1_sscc_barcode));
            return;
        }

        try {
            // Location Scan

            if (!TextUtils.isEmpty(ContainerSSCC)) {

                // The lane lookup is still pending, so there is no position to compare against yet.
                if (containerPosition == null) {
                    this.txtSSCC.setText("");
                    return;
                }

                // The comparison is exact string equality: if the lookup set the position to
                // "SL_7", only the scan "SL_7" is accepted, and "7" is rejected.
                if (!scanSSCC.equals(containerPosition.getPosition())) {

                    String erroMSG = this.mContext.getString(R.string.wrong_drop_off_lane) + "\n" + ContainerSSCC + " " + this.mContext.getString(R.string.shipping_lane_drop_off_its) + " " + containerPosition.getPosition();
                    mActivity.showToast(erroMSG);

                    // ContainerSSCC is kept on a wrong lane, so the user can scan the lane again
                    // without rescanning the unit.
                    HubPosition = "";
                    return;
                }

                // The container is queued first and the phase is then reset; the message reads
                // from containerPosition, which the reset doesn't touch.
                sendToQueueOTL(containerPosition);
                HubPosition = "";
                ContainerSSCC = "";
                // Clean Textbox
                this.txtSSCC.setText("");
                this.txtMessage.setText(containerPosition.getSSCC() + " " + this.mContext.getString(R.string.moved_to_the_shipping) + " " + containerPosition.getPosition());
                return;

            }

            // The barcode is normalised by ScanService, honouring the SSCC-only preference, and
            // then checked; on failure the field is cleared and no state changes.
            scanSSCC = ScanService.validateHandlingUnitBarcode(this.mActivity, scanSSCC, this.scanOnlySSCCType);
            if (!ScanService.ValidateSSCC(this.mActivity, scanSSCC)) {
                this.txtSSCC.setText("");
                return;
            }

            ContainerSSCC = scanSSCC;

            // Nulling first means that a lane scan made while the remote lookup is pending hits
            // the null guard above instead of comparing with the previous unit.
            containerPosition = null;
            containerPosition = validateOTLaneContainer(scanSSCC);

        } catch (Exception ex) {
            // Any exception from the steps above produces only a generic toast; fields already set
            // before the exception keep their values.
            mActivity.showToast(this.mContext.getString(R.string.something_went_wrong));
        }
    }

    private void sendToQueueOTL(final ContainerHubPositionModel containerHub) {


        // The response callback is empty, so the screen shows success whatever the server answers.
        restClient.getInterfaceConnector().addContainerToOutboundTrailer(containerHub, restClient, mContext, new RestServices.RestServiceResponse() {
            @Override
            public void onResponse(int apiResponseState, Object response) {
            }
        });
    }

    private ContainerHubPositionModel validateOTLaneContainer(final String SSCC) {

        // One-element arrays let the anonymous callback write results that the enclosing method
        // declared final.
        final String[] message = {""};

        final ContainerOutboundTrailerModel[] item = {null};

        // The local Realm copy is tried first; only a miss goes to the network.
        item[0] = containerRealm.getOutboundTruckItem(SSCC);

        if (item[0] == null) {

            // Loading is shown here and hidden at the end of the callback, after doRest has
            // updated the screen.
            mActivity.showLoading();
            restClient.getInterfaceConnector().getSingleTrailerItem(SSCC, restClient, mContext, new RestServices.RestServiceResponse() {
                @Override
                public void onResponse(int apiResponseState, Object response) {
                    item[0] = (ContainerOutboundTrailerModel) response;

                    if (item[0] == null) {
                        // Appended to the initially empty message, giving " Barcode X it's not
                        // available. " for SSCC X.
                        message[0] += " Barcode " + SSCC + " it's not available. ";
                    } else if (item[0].getContainerId() == 0 && !item[0].getMessage().equals("")) {

                        message[0] = item[0].getMessage();
                        // The server message is shown to the user, and the lane is stored without
                        // the "SL_" prefix; doRest doesn't use it because the message isn't
                        // "Finished".
                        HubPosition = item[0].getLane();
                    }

                    // An unknown unit gets containerId 0 and no "Finished" message, so doRest
                    // shows the toast and clears ContainerSSCC, returning to phase one.
                    if (item[0] == null || (item[0].getContainerId() == 0 && !item[0].getMessage().equals(""))) {

                        // Container is not in the system
                        containerPosition = new ContainerHubPositionModel();
                        containerPosition.setContainerId(0);
                        containerPosition.setHubId(mAuthPrefs.getInt("M3Hub", 0));
                        containerPosition.setSSCC(SSCC);
                        containerPosition.setParentContainerSSCC("");

                    } else {

                        containerPosition = new ContainerHubPositionModel();
                        containerPosition.setContainerId(item[0].getContainerId());
                        containerPosition.setHubId(mAuthPrefs.getInt("M3Hub", 0));
                        containerPosition.setSSCC(SSCC);
                        containerPosition.setParentContainerSSCC("");

                        message[0] = "Finished";
                        // A server lane "12" becomes the expected position "SL_12". A record with
                        // containerId 0 and an empty message also lands here and is accepted.
                        HubPosition = "SL_" + item[0].getLane();
                    }

                    doRest(SSCC, message[0]);
                    mActivity.hideLoading();
                }
            });

            // On this path the method returns null, and the callback fills the containerPosition
            // field directly when the response arrives.
            return null;
        } else {

            // A local hit is handled synchronously with the same field mapping as a successful
            // remote answer.
            containerPosition = new ContainerHubPositionModel();
            containerPosition.setContainerId(item[0].getContainerId());
            containerPosition.setHubId(mAuthPrefs.getInt("M3Hub", 0));
            containerPosition.setSSCC(SSCC);
            containerPosition.setParentContainerSSCC("");

            message[0] = "Finished";
            HubPosition = "SL_" + item[0].getLane();

            doRest(SSCC, message[0]);
        }

        return containerPosition;
    }

    private void doRest(String SSCC, String message) {

        // Only the exact message "Finished" accepts the unit and records its position, user and
        // UTC timestamp; any other text is shown as an error.
        if (message.equals("Finished")) {
            containerPosition.setPosition(HubPosition);
            containerPosition.setUpdatedBy(mAuthPrefs.getString("UserID", ""));
            containerPosition.setUpdatedOn(OutboundTruckActivity.getUTCdatetimeAsDate());

            this.txtSSCC.setText("");
            this.txtMessage.setText(SSCC + "  " + this.mContext.getString(R.string.shipping_lane_drop_off) + " " + containerPosition.getPosition() + "\n\n" + this.mContext.getString(R.string.scan_shipping_lane));
        } else {
            this.txtSSCC.setText("");
            mActivity.showToast(message);
            // Clearing the unit SSCC returns the flow to expecting a handling unit.
            ContainerSSCC = "";
        }
    }

    /**
     * The keys written here must match the ones read in retrieveDataFromReconShipping. Button
     * visibilities are stored as View visibility ints.
     */
    public Bundle keepAllDataFromReconShipping(Bundle outState) {

        outState.putString("txtMessage", txtMessage.getText().toString());
        outState.putString("lblScanSSCC", lblScanSSCC.getText().toString());
        outState.putString("txtSSCC", txtSSCC.getText().toString());
        outState.putInt("buttonGoToMain", buttonGoToMain.getVisibility());
        outState.putInt("btGoToStartScanning", btGoToStartScanning.getVisibility());
        outState.putString("ContainerSSCC", ContainerSSCC);
        outState.putString("HubPosition", HubPosition);
        // Gson writes a null containerPosition as the text "null", which reads back as null, so
        // the pending-lookup state is preserved.
        outState.putString("containerPosition", new Gson().toJson(containerPosition));
        outState.putBoolean("scanOnlySSCCType", scanOnlySSCCType);
        outState.putBoolean("OutBoundAllowSplitTask", OutBoundAllowSplitTask);
        return outState;
    }

    public void retrieveDataFromReconShipping(Bundle savedInstanceState) {

        txtMessage.setText(savedInstanceState.getString("txtMessage"));
        lblScanSSCC.setText(savedInstanceState.getString("lblScanSSCC"));
        txtSSCC.setText(savedInstanceState.getString("txtSSCC"));
        buttonGoToMain.setVisibility(savedInstanceState.getInt("buttonGoToMain"));
        btGoToStartScanning.setVisibility(savedInstanceState.getInt("btGoToStartScanning"));
        ContainerSSCC = savedInstanceState.getString("ContainerSSCC");
        HubPosition = savedInstanceState.getString("HubPosition");
        // The guard keeps the current containerPosition when the Bundle has no stored record.
        if (savedInstanceState.getString("containerPosition") != null)
            containerPosition = new Gson().fromJson(savedInstanceState.getString("containerPosition"), ContainerHubPositionModel.class);
        scanOnlySSCCType = savedInstanceState.getBoolean("scanOnlySSCCType");
        OutBoundAllowSplitTask = savedInstanceState.getBoolean("OutBoundAllowSplitTask");
    }
}
