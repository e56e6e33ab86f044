/*
 * Runs the outbound-truck screen where the user scans handling-unit barcodes to build a batch of
 * containers, then scans a trailer to assign the whole batch to it. Each Enter in the barcode
 * field goes to ScanTruck or to ScanContainer, depending on what the local ContainerRealm store
 * knows the barcode as. ScanContainer finds the container locally or through the REST service. It
 * hands the container to continueContainerScanning, which checks it against the trailer rules and
 * narrows the shared rule list. ScanTruck accepts a trailer only if it is still among those rules,
 * posts the container ids and resets the batch, and the batch state can be saved to and restored
 * from a Bundle as JSON.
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
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.ContainersToOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.OutboundTrailerModel;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.OutboundTruckActivity;

/**
 * Not a view itself: it looks up its widgets by id in the OutboundTruckActivity layout, so that
 * layout must already contain them when the object is built.
 */
public class AddContainerToTrailer {
    public Button btChooseTruck;
    public Button buttonMain;
    public EditText txtBarcode;
    private Context mContext;
    private OutboundTruckActivity mActivity;
    private SharedPreferences mPrefsAuthData;
    private SharedPreferences hubConfigurations;
    private RestClient restClient;
    private ContainerRealm containerRealm;
    private TextView lblBarcodeToScan;
    private TextView lblDetails;
    private TextView lblTruckId;
    /**
     * Containers scanned into the current batch and not yet assigned to a trailer; ScanTruck sets
     * it to null after a successful assignment, and continueContainerScanning recreates it on the
     * next scan.
     */
    private ArrayList<ContainerOutboundTrailerModel> containers;
    /**
     * Trailer rules that the current batch still satisfies; empty or null means the next container
     * scanned starts a new rule set built from its own rules.
     */
    private ArrayList<OutboundTrailerModel> trailersRulesAvailable;

    /**
     * The steps below run in a fixed order: the REST client and stores first, then the widget
     * lookup, then the widget setup, then the batch lists, then the screen history and the camera.
     */
    public AddContainerToTrailer(Context context, OutboundTruckActivity mActivity) {
        mContext = context;
        this.mActivity = mActivity;
        hubConfigurations = mActivity.getHubConfigurationsSharedPreferences(mActivity.getApplicationContext());
        mPrefsAuthData = mActivity.getOAuthSharedPreferences(mActivity.getApplicationContext());

        containerRealm = new ContainerRealm();

        //region Initialize RestClient for calling webservices
        if (!mPrefsAuthData.getString("Proxy", "").equals("")) {
            // The proxy map is built only when the "Proxy" preference is non-empty, and user and
            // password are added only when they are set; otherwise the client gets null proxy
            // details. Missing preferences fall back to an empty string or to api version 0.
            HashMap<String, String> proxyDetails = new HashMap<String, String>() {{
                this.put("Proxy", mPrefsAuthData.getString("Proxy", ""));
            }};
            if (!mPrefsAuthData.getString("ProxyUser", "").equals("")) {
                proxyDetails.put("ProxyUser", mPrefsAuthData.getString("ProxyUser", ""));
            }
            if (!mPrefsAuthData.getString("ProxyPwd", "").equals("")) {
                proxyDetails.put("ProxyPwd", mPrefsAuthData.getString("ProxyPwd", ""));
            }
            restClient = new RestClient(proxyDetails, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""),
                    mPrefsAuthData.getString("SubscriptionId", ""), null,
                    mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), mActivity.getApplicationContext());
        } else {
            restClient = new RestClient(null, mPrefsAuthData.getString("UserID", ""), mPrefsAuthData.getString("Password", ""),
                    mPrefsAuthData.getString("SubscriptionId", ""), null,
                    mPrefsAuthData.getString("ApiUrl", ""), mPrefsAuthData.getInt("ApiVersion", 0), mActivity.getApplicationContext());
        }
        //endregion
        mActivity.toolbar.setTitle(mContext.getString(R.string.addContainerToTrailer));
        // populateLayout must run before configureActivities and before the widget calls below,
        // because the widget fields stay null until it assigns them.
        populateLayout();
        configureActivities();

        // The screen starts with no trailer shown, an empty barcode field focused for a scanner or
        // keyboard, and a prompt to scan every container.
        btChooseTruck.setVisibility(View.GONE);
        lblTruckId.setText("");
        txtBarcode.setText("");
        txtBarcode.requestFocus();
        InputMethodManager showSoftInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        showSoftInputManager.showSoftInput(txtBarcode, InputMethodManager.SHOW_IMPLICIT);
        lblDetails.setText(mContext.getString(R.string.process_scan_all_container) + ".");

        // Both lists start empty but non-null; retrieveDataFromAddContainer calls clear on them
        // and would fail if they were null.
        containers = new ArrayList<>();
        trailersRulesAvailable = new ArrayList<OutboundTrailerModel>();

        // Records this screen in the shared history; buttonMain clears that history again when
        // leaving.
        HubApplication.activitiesHistory.add(mActivity.getString(R.string.screen_add_container_trailer));

        String siteMapText = mContext.getString(R.string.outbound_truck_options);
        mActivity.siteMap.setText(mActivity.getSiteMap(siteMapText));
        SharedPreferences mPrefsOutboundTruckConfigurationsData = mActivity.getConfigurationsSharedPreferences(mActivity);
        // The camera turns on only when the outbound-truck configuration explicitly enables it; a
        // missing key counts as false.
        boolean cameraActive = mPrefsOutboundTruckConfigurationsData.getBoolean("cameraActive", false);
        if (cameraActive)
            mActivity.activateCamera();
    }

    private void populateLayout() {
        btChooseTruck = (Button) mActivity.findViewById(R.id.btChooseTruck);
        buttonMain = (Button) mActivity.findViewById(R.id.buttonMain);
        lblBarcodeToScan = (TextView) mActivity.findViewById(R.id.lblBarcodeToScan);
        lblDetails = (TextView) mActivity.findViewById(R.id.lblDetails);
        lblTruckId = (TextView) mActivity.findViewById(R.id.lblTruckId);
        txtBarcode = (EditText) mActivity.findViewById(R.id.txtBarcode);
    }

    private void configureActivities() {
        buttonMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves this step: clears the history, shows the main outbound options view
                // again, hides this step's view and turns the camera off. The batch fields are
                // left as they are.
                HubApplication.activitiesHistory.clear();
                String siteMapText = mContext.getString(R.string.outbound_truck_options);
                mActivity.siteMap.setText(mActivity.getSiteMap(siteMapText));
                mActivity.add_container_to_trailer.setVisibility(View.GONE);
                mActivity.mainView2.setVisibility(View.VISIBLE);
                mActivity.toolbar.setTitle(mContext.getString(R.string.outbound_truck_options));
                mActivity.disableCamera();
            }
        });

        btChooseTruck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        txtBarcode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter, so one Enter press handles the barcode once;
                // returning true consumes it, and any other key returns false and is handled as
                // normal typing.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String barcodeScanned = txtBarcode.getText().toString();
                    // A barcode known locally as a container, or unknown altogether, goes to
                    // ScanContainer; only a barcode that the store finds as a trailer, and not as
                    // a container, goes to ScanTruck.
                    if (IsTrailer(barcodeScanned)) {
                        ScanTruck(barcodeScanned);
                    } else {
                        ScanContainer(barcodeScanned);
                    }
                    return true;
                }
                return false;
            }
        });


    }

    public void ScanTruck(String barcode) {
        // The trailer is looked up only in the local store, by the raw scanned text; there is no
        // server lookup for trailers.
        final OutboundTrailerModel[] outboundTrailerModels = {containerRealm.getOutboundTrailerById(barcode)};
        if (outboundTrailerModels[0] != null) {

            // Also covers the state right after a successful assignment, when containers has been
            // set to null.
            if (containers == null || containers.size() == 0) {
                mActivity.showToast(mContext.getString(R.string.no_containers_to_add) + "!");
                return;
            }
            boolean truckOK = false;
            // The trailer is accepted only if its id equals, by ==, the id of a rule that every
            // container scanned so far was matched against.
            for (OutboundTrailerModel rule : trailersRulesAvailable) {
                if (rule.getID() == outboundTrailerModels[0].getID()) {
                    truckOK = true;
                    break;
                }
            }
            if (truckOK) {
                ArrayList<Integer> containerIDs = new ArrayList<>();
                for (ContainerOutboundTrailerModel container : containers) {
                    containerIDs.add(container.getContainerId());
                }
                // Ids are joined with commas, so containers 12 and 15 are sent as "12,15",
                // together with the trailer id, the current UTC time and the stored user id.
                String containersIDsString = TextUtils.join(",", containerIDs);
                // add containers to trailer
                ContainersToOutboundTrailerModel containersToOutboundTrailerModel = new ContainersToOutboundTrailerModel();
                containersToOutboundTrailerModel.setContainerIds(containersIDsString);
                containersToOutboundTrailerModel.setOutboundTruckId(outboundTrailerModels[0].getID());
                containersToOutboundTrailerModel.setUpdatedOn(OutboundTruckActivity.getUTCdatetimeAsDate());
                containersToOutboundTrailerModel.setUpdatedBy(mPrefsAuthData.getString("UserID", ""));
                // The response callback is empty, so the label, toast and reset below run as soon
                // as the request is issued, whatever the server later answers.
                restClient.getInterfaceConnector().addContainersListToOutboundTruck(containersToOutboundTrailerModel, restClient, mActivity.getApplicationContext(), new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int statusCode, Object response) {
                    }
                });

                lblTruckId.setText(mContext.getString(R.string.added_to) + " " + outboundTrailerModels[0].getTransportIdentification());
                // The toast counts distinct SSCCs rather than list entries, so two entries with
                // the same SSCC count once.
                ArrayList<String> containersString = new ArrayList<>();
                for (ContainerOutboundTrailerModel container : containers) {
                    if (!containersString.contains(container.getContainerSSCC()))
                        containersString.add(container.getContainerSSCC());
                }

                mActivity.showToast(containersString.size() + " " + mContext.getString(R.string.containers_added) + ".");
                txtBarcode.setText("");
                lblDetails.setText("");
                // Setting both lists to null ends the batch; the next container scan rebuilds them
                // from that container's own rules.
                trailersRulesAvailable = null;
                containers = null;
            } else {
                // The label shows the trailer's transport identification with its id in
                // parentheses, for example "TR-1(42)" after the message text. The batch is kept so
                // that another trailer can be scanned.
                lblTruckId.setText(mContext.getString(R.string.cannot_add_to) + " " + outboundTrailerModels[0].getTransportIdentification() + "(" + outboundTrailerModels[0].getID() + ")");
                txtBarcode.setText("");
            }
        } else {
            //If Truck is null
            mActivity.showToast(mContext.getString(R.string.truck_not_exist) + "!");
        }
    }

    public void ScanContainer(String barcode) {
        // Removes every character outside printable ASCII, 0x20 to 0x7E, such as control
        // characters that a scanner adds, before validating.
        barcode = barcode.replaceAll("[^\\x20-\\x7e]", "");

        // The ScanOnlySSCCType setting, false by default, is passed to the barcode check; the
        // result is upper-cased so that the lookups below compare in one case.
        final String finalScannedSSCC = ScanService.validateHandlingUnitBarcode(mActivity, barcode, hubConfigurations.getBoolean("ScanOnlySSCCType", false)).toUpperCase();

        // An invalid SSCC only clears the input field; the batch is not changed.
        if (!ScanService.ValidateSSCC(mActivity, finalScannedSSCC)) {
            txtBarcode.setText("");
            return;
        }

        // A one-element array so that the response callback below can store the container it
        // receives.
        final ContainerOutboundTrailerModel[] container = {containerRealm.getOutboundTruckItem(finalScannedSSCC)};
        if (container[0] == null) {
            // Only a container missing from the local store costs a server call; the loading
            // indicator is hidden in both branches of the response.
            mActivity.showLoading();
            restClient.getInterfaceConnector().getSingleContainerOutBoundTruck(finalScannedSSCC, restClient, mActivity.getApplicationContext(), new RestServices.RestServiceResponse() {
                @Override
                public void onResponse(int statusCode, Object response) {
                    // Only a 200 status with a body is treated as found; anything else asks the
                    // server to refresh that item, tells the user the barcode was not found and
                    // leaves the batch unchanged.
                    if (response != null && statusCode == 200) {
                        container[0] = (ContainerOutboundTrailerModel) response;
                        continueContainerScanning(container[0]);
                        mActivity.hideLoading();
                    } else {
                        restClient.getInterfaceConnector().refreshOutboundTruckItem(finalScannedSSCC, restClient, mActivity.getApplicationContext(), new RestServices.RestServiceResponse() {
                            @Override
                            public void onResponse(int statusCode, Object response) {

                            }
                        });
                        mActivity.showToast(mContext.getString(R.string.barcode) + " " + finalScannedSSCC + " " + mContext.getString(R.string.not_found_please_try));
                        mActivity.hideLoading();
                    }
                }
            });
        } else {
            continueContainerScanning(container[0]);
        }
    }

    private void continueContainerScanning(ContainerOutboundTrailerModel container) {
        // Uses the batch's current rules when there are any; otherwise it uses the rules stored
        // for this container. The array only wraps that list.
        final ArrayList<OutboundTrailerModel>[] outBoundTruckParameters = new ArrayList[]{trailersRulesAvailable != null && trailersRulesAvailable.size() != 0 ? trailersRulesAvailable : containerRealm.getOutboundTruckParameters(container)};

        if (containers == null) {
            containers = new ArrayList<>();
        }
        // A container with no applicable rules cannot join any batch.
        if (outBoundTruckParameters[0] != null && outBoundTruckParameters[0].size() > 0) {
            boolean matchingrule = true;
            // With rules already in place, the container must satisfy at least one of them. A rule
            // field of 0, null or empty matches anything, so a rule with lane "A", wave 7 and
            // everything else 0 accepts a container in lane A of wave 7 and rejects one in lane B.
            if (trailersRulesAvailable != null && trailersRulesAvailable.size() != 0) {
                matchingrule = false;
                for (OutboundTrailerModel rule : outBoundTruckParameters[0]) {
                    if (
                            (rule.getContainerId() == 0 || rule.getContainerId() == container.getContainerId())
                                    &&
                                    (rule.getLane() == null || rule.getLane().isEmpty() || rule.getLane().equals(container.getLane()))
                                    &&
                                    (rule.getOutboundConsignmentId() == 0 || rule.getOutboundConsignmentId() == container.getOutboundConsignmentId())
                                    &&
                                    (rule.getWave() == 0 || rule.getWave() == container.getWaveId())
                            ) {
                        matchingrule = true;
                        break;
                    }
                }
            } else {
                // First container of a batch: the rule set becomes this container's own rules that
                // match it, without duplicates. matchingrule stays true here even if none match,
                // in which case the container is added and the rule list stays empty.
                trailersRulesAvailable = new ArrayList<>();

                for (OutboundTrailerModel rule : outBoundTruckParameters[0]) {
                    // Null numbers in a rule match any value, as 0 does.
                    GenericHelpers._fixTruck(rule);
                    if ((!trailersRulesAvailable.contains(rule)) &&
                            (rule.getContainerId() == 0 || rule.getContainerId() == container.getContainerId())
                            &&
                            (rule.getLane() == null || rule.getLane().isEmpty() || rule.getLane().equals(container.getLane()))
                            &&
                            (rule.getOutboundConsignmentId() == 0 || rule.getOutboundConsignmentId() == container.getOutboundConsignmentId())
                            &&
                            (rule.getWave() == 0 || rule.getWave() == container.getWaveId())
                            ) {
                        trailersRulesAvailable.add(rule);
                    }
                }
            }
            // A rejected container is not added, and the current batch and its rules stay as they
            // were.
            if (!matchingrule) {
                mActivity.showToast(container.getContainerSSCC() + " " + mContext.getString(R.string.dont_belong_to_same) + ".");
                txtBarcode.setText("");
                return;
            }
            // Rescanning a container already in the batch does not add it twice. Containers are
            // compared by id, as each lookup builds a new model.
            boolean alreadyScanned = false;
            for (ContainerOutboundTrailerModel con : containers) {
                if (con.getContainerId() == container.getContainerId())
                    alreadyScanned = true;
            }
            if (!alreadyScanned)
                containers.add(container);
            // Keeps only the rules that the container just scanned satisfies, in their current
            // order; contains and remove use the equality of OutboundTrailerModel.
            ArrayList<OutboundTrailerModel> tempTrailersRulesAvailable = new ArrayList<>();
            for (ContainerOutboundTrailerModel con : containers) {
                for (OutboundTrailerModel rule : trailersRulesAvailable) {
                    if (
                            (rule.getContainerId() == 0 || rule.getContainerId() == container.getContainerId())
                                    &&
                                    (rule.getLane() == null || rule.getLane().isEmpty() || rule.getLane().equals(container.getLane()))
                                    &&
                                    (rule.getOutboundConsignmentId() == 0 || rule.getOutboundConsignmentId() == container.getOutboundConsignmentId())
                                    &&
                                    (rule.getWave() == 0 || rule.getWave() == container.getWaveId())
                            ) {
                        if (!tempTrailersRulesAvailable.contains(rule)) {
                            tempTrailersRulesAvailable.add(rule);
                        }
                    } else {
                        if (tempTrailersRulesAvailable.contains(rule)) {
                            tempTrailersRulesAvailable.remove(rule);
                        }
                    }
                }
            }
            trailersRulesAvailable = tempTrailersRulesAvailable;
            ArrayList<String> containersString = new ArrayList<>();
            for (ContainerOutboundTrailerModel cont : containers) {
                containersString.add(cont.getContainerSSCC());
            }
            // The label lists every SSCC in the batch, one per line with a trailing comma, such as
            // "S1," then "S2".
            String containersListText = TextUtils.join("," + System.lineSeparator(), containersString);
            lblDetails.setText(containersListText);
            txtBarcode.setText("");
            lblTruckId.setText(mContext.getString(R.string.containers));
        } else {
            // Shown when neither the batch nor the store gives any rule for this container.
            mActivity.showToast(mContext.getString(R.string.this_container_does));
            txtBarcode.setText("");
        }
    }

    /**
     * Returns false for empty text, for anything that is not a plain integer and for values
     * outside the int range, such as "3000000000".
     */
    private boolean IsNumeric(String barcodeString) {
        try {
            int barcodeIntenger = Integer.parseInt(barcodeString);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    public boolean IsTrailer(String barcode) {
        if (IsNumeric(barcode))
            Integer.parseInt(barcode);
        // The container lookup comes first, so a barcode found as both a container and a trailer
        // is treated as a container. The raw text is used here, before the character stripping
        // that ScanContainer does.
        ContainerOutboundTrailerModel containerOutboundTrailerModel = containerRealm.getOutboundTruckItem(barcode);
        if (containerOutboundTrailerModel != null) {
            return false;
        } else {
            OutboundTrailerModel trailer = containerRealm.getOutboundTrailerById(barcode);
            if (trailer != null)
                return true;
            else
                return false;
        }

    }

    /**
     * Saves widget visibility and text, plus both lists as JSON, under fixed keys that
     * retrieveDataFromAddContainer reads back. A null list is stored as JSON null. Returns the
     * same bundle it was given.
     */
    public Bundle keepAllDataFromAddContainer(Bundle outState) {
        //Button
        outState.putInt("btChooseTruck", btChooseTruck.getVisibility());
        outState.putInt("buttonMain", buttonMain.getVisibility());
        //Text
        outState.putString("lblBarcodeToScan", lblBarcodeToScan.getText().toString());
        outState.putString("lblDetails", lblDetails.getText().toString());
        outState.putString("lblTruckId", lblTruckId.getText().toString());
        outState.putString("txtBarcode", txtBarcode.getText().toString());

        Gson containersGson = new Gson();
        String containersJson = containersGson.toJson(containers);
        outState.putString("containers", containersJson);

        Gson trailersGson = new Gson();
        String trailersJson = trailersGson.toJson(trailersRulesAvailable);
        outState.putString("trailersRulesAvailable", trailersJson);
        return outState;
    }

    public void retrieveDataFromAddContainer(Bundle bundle) {
        // A missing key reads as 0, which is View.VISIBLE, so a bundle without these keys shows
        // both buttons.
        btChooseTruck.setVisibility(bundle.getInt("btChooseTruck"));
        buttonMain.setVisibility(bundle.getInt("buttonMain"));
        //Text
        lblBarcodeToScan.setText(bundle.getString("lblBarcodeToScan"));
        lblDetails.setText(bundle.getString("lblDetails"));
        lblTruckId.setText(bundle.getString("lblTruckId"));
        txtBarcode.setText(bundle.getString("txtBarcode"));


        // Clears before loading, so restoring replaces the batch instead of adding to it; this
        // needs containers to be non-null, as it is right after construction.
        containers.clear();
        String containersJson = bundle.getString("containers");
        Gson containersGson = new Gson();
        // a saved null list comes back as null
        ArrayList<ContainerOutboundTrailerModel> savedContainers = containersGson.fromJson(containersJson, new TypeToken<ArrayList<ContainerOutboundTrailerModel>>() {}.getType());
        if (savedContainers != null)
            containers.addAll(savedContainers);

        // Like containers, this needs a non-null list, and the restored rules become the
        // constraints the next scanned container must satisfy.
        trailersRulesAvailable.clear();
        String trailersJson = bundle.getString("trailersRulesAvailable");
        Gson trailersGson = new Gson();
        ArrayList<OutboundTrailerModel> savedTrailers = trailersGson.fromJson(trailersJson, new TypeToken<ArrayList<OutboundTrailerModel>>() {}.getType());
        if (savedTrailers != null)
            trailersRulesAvailable.addAll(savedTrailers);
    }
}
