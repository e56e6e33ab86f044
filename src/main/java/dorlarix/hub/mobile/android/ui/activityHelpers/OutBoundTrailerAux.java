/*
 * Runs the auxiliary outbound trailer screen inside OutboundTruckActivity: it binds the screen's
 * views, lists the containers already loaded on the chosen truck, and counts the containers that
 * could still be loaded. A scan typed or read into txtScan is cleaned and checked as an SSCC. It
 * is then validated against the truck's status and against each truck row's lane, wave, container
 * and consignment, using the local Realm store first and a REST lookup otherwise. An accepted
 * container is stamped with the truck ID, the user and UTC time, sent to the server, saved
 * locally, and the list is rebuilt. keepDataFromOBTA and retrieveDataFromOBTA carry the screen
 * state through a saved-instance Bundle.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.AvailableContainerToTruckModel;
import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.OutboundTrailerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ContainerOutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.OutboundTruckActivity;
import dorlarix.hub.mobile.android.ui.adapters.AvailableOutboundsToTruckAdapter;

/**
 * Holds the state of the aux screen for one truck. The activity creates it with the truck model
 * and an optional scanned value, and scans reach it through scanContainer, either from the txtScan
 * Enter handler or directly from the activity.
 */
public class OutBoundTrailerAux {
    private Context mContext;

    //region Auxiliar Layout Components
    private TextView lblTruck, lblTruckInfo, lblLicensePlate, lblComments, lblPltQuant_remain;
    /**
     * Shows listItems, the SSCCs already assigned to the truck, through arrayAdapter.
     */
    private ListView lstLU;
    /**
     * Scan input field. The scan flow clears it once a scan has been accepted or rejected, so the
     * next scan starts from an empty field.
     */
    public EditText txtScan;
    /**
     * Tapping it opens a dialog that lists allAvailableContainers through mAdapter.
     */
    private ImageView more_info;
    /**
     * Its click handler returns the activity to the main outbound trailer layout.
     */
    public Button btBack;

    /**
     * Rebuilt at the end of every refreshList over the new listItems. retrieveDataFromOBTA
     * notifies it after refilling that list, so refreshList must have run first.
     */
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Local-store helper used for the truck lookups, truck item lookups and the
     * consignment-in-another-truck check.
     */
    private ContainerRealm containerRealm;

    /**
     * Entities matched by the refreshList query, either by this truck's ID, by its transport
     * identification, or by having neither set. They are read only inside refreshList to build
     * allAvailableContainers.
     */
    private RealmResults<ContainerOutboundTrailerModelEntity> allSSCCToTruck;
    private HashMap<String, Boolean> SSCCsForOutboundTrailer;

    /**
     * SSCCs shown in lstLU. Duplicates are skipped while filling, and stored items are added
     * newest UpdatedOn first.
     */
    private ArrayList<String> listItems;

    //A reference to the main activity
    private OutboundTruckActivity mActivity;
    // contains Truck data
    private OutboundTrailerModel outboundTrailerModel;
    /**
     * Both are read from the hub configuration preferences in the constructor and saved into the
     * Bundle. When OutBoundAllowSplitTask is true, the check for a consignment already held by
     * another truck is skipped.
     */
    private boolean scanOnlySSCCType, OutBoundAllowSplitTask;
    /**
     * mPrefs holds the hub configuration. mAuthPrefs supplies the proxy, credentials, API URL and
     * version for RestClient, plus the user ID written as UpdatedBy.
     */
    private SharedPreferences mPrefs, mAuthPrefs;
    /**
     * validationMessage holds the last rejection text shown to the user. validationGincInTruck
     * holds the value returned by validateOutboundTruckAndGINC. doRest resets both, and both are
     * saved into and restored from the Bundle.
     */
    private String validationMessage = "", validationGincInTruck = "";

    //region Available Pallets Dialog
    private ArrayList<ContainerOutboundTrailerModel> allOutboundTrucks;
    /**
     * Filled by refreshList with one entry per container that verifyPossibleContainers allows.
     * Each entry holds the SSCC and an on-truck flag, and its size is the "available" figure shown
     * in lblPltQuant_remain.
     */
    private ArrayList<AvailableContainerToTruckModel> allAvailableContainers;
    /**
     * Wraps allAvailableContainers for the more_info dialog. refreshList replaces it on each call,
     * so the dialog always shows the latest build.
     */
    private AvailableOutboundsToTruckAdapter mAdapter;
    //endregion

    // Rest Object
    private RestClient restClient;

    /**
     * Constructor
     *
     * @param context                - The Application Context
     * @param activity               - The Outbound Truck Activity
     * @param _outboundTrailerModel - The Outbound truck object
     */
    public OutBoundTrailerAux(final Context context, final OutboundTruckActivity activity, OutboundTrailerModel _outboundTrailerModel, String ScannedSSCC) {

        this.mContext = context;
        this.mActivity = activity;
        this.outboundTrailerModel = _outboundTrailerModel;

        // Created before refreshList, which queries it through verifyPossibleContainers.
        containerRealm = new ContainerRealm();

        activity.toolbar.setTitle(mContext.getString(R.string.outbound_trailer_aux));

        mPrefs = mActivity.getHubConfigurationsSharedPreferences(mContext);
        mAuthPrefs = mActivity.getOAuthSharedPreferences(mContext);
        // Both flags are read before refreshList runs, because verifyPossibleContainers reads
        // OutBoundAllowSplitTask while building the available list.
        scanOnlySSCCType = mPrefs.getBoolean("ScanOnlySSCCType", false);
        OutBoundAllowSplitTask = mPrefs.getBoolean("OutBoundAllowSplitTask", false);

        // Views are bound first because refreshList writes to lblPltQuant_remain and lstLU, and
        // configureActivities attaches listeners to btBack, txtScan and more_info.
        populateLayout();
        // Passing an empty scanned value means only containers already stored for the truck are
        // listed.
        refreshList(_outboundTrailerModel, "");

        configureActivities();

        // initialize rest client
        if (!mAuthPrefs.getString("Proxy", "").equals("")) {
            // The proxy map is built only when a proxy host is stored. User and password are added
            // only when they are non-empty, so RestClient receives only the keys that have values.
            HashMap<String, String> proxySettings = new HashMap<String, String>() {{
                put("Proxy", mAuthPrefs.getString("Proxy", ""));
            }};
            if (!mAuthPrefs.getString("ProxyUser", "").equals("")) {
                proxySettings.put("ProxyUser", mAuthPrefs.getString("ProxyUser", ""));
            }
            if (!mAuthPrefs.getString("ProxyPwd", "").equals("")) {
                proxySettings.put("ProxyPwd", mAuthPrefs.getString("ProxyPwd", ""));
            }
            // Missing string preferences default to empty, and ApiVersion defaults to 0 when it
            // was never stored.
            restClient = new RestClient(proxySettings, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), mContext);
        } else {
            // Without a stored proxy, null is passed in place of the proxy settings map.
            restClient = new RestClient(null, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), mContext);
        }

        // populate information about the truck
        if (_outboundTrailerModel.getComments() != null) {
            lblComments.setText(_outboundTrailerModel.getComments());
        }

        if (ScannedSSCC != null && !ScannedSSCC.equals("")) {
            // The scanned value is split on '-' and its first two pieces are joined back together.
            // For example, "A12-B34-C56" is shown as "A12-B34", and any pieces after the second
            // are dropped.
            String[] arr = ScannedSSCC.split("-");
            lblTruck.setText(arr[0] + "-" + arr[1]);
        }

        if (_outboundTrailerModel.getLicensePlate() != null) {
            lblLicensePlate.setText(_outboundTrailerModel.getLicensePlate());
        }

        if (_outboundTrailerModel.getTransportIdentification() != null) {
            lblTruckInfo.setText(_outboundTrailerModel.getTransportIdentification());
        }

        // Focuses the scan field and asks for the soft keyboard with SHOW_IMPLICIT, so the
        // operator can type or scan straight away.
        txtScan.requestFocus();

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtScan, InputMethodManager.SHOW_IMPLICIT);

        // Pushes this screen's name onto the shared history that builds the site map. The btBack
        // handler removes the last entry, so this push and that pop must stay paired.
        HubApplication.activitiesHistory.add(activity.getString(R.string.screen_outbound_trailer_aux));
        activity.siteMap.setText(activity.getSiteMap(context.getString(R.string.outbound_truck_options)));

        SharedPreferences mSharedPreferences = activity.getConfigurationsSharedPreferences(activity);
        // The camera starts only when the general configuration flag cameraActive is set. The
        // btBack handler turns it off again.
        if (mSharedPreferences.getBoolean("cameraActive", false)) {
            activity.activateCamera();
        }
    }

    /**
     * Refreshes the Listview
     */
    private void refreshList(OutboundTrailerModel _outboundTruckModel, String ScannedSSCC) {
        // A fresh list is created on every call so entries from an earlier refresh are not kept.
        // arrayAdapter is rebuilt at the end to point at this new list.
        listItems = new ArrayList<>();

        // The same single field and descending order are used for the stored truck items and for
        // the Realm query below, so the newest UpdatedOn comes first in both.
        String[] fieldNames = new String[]{"UpdatedOn"}; //Descending
        Sort[] sorts = new Sort[]{Sort.DESCENDING};

        allOutboundTrucks = containerRealm.getAllOutboundTruckListSorted(fieldNames, sorts, _outboundTruckModel);
        allAvailableContainers = new ArrayList<>();
        // The adapter is created over the still-empty list, and the loop below fills that same
        // list object in place.
        mAdapter = new AvailableOutboundsToTruckAdapter(mContext, allAvailableContainers);

        // Counts the available entries whose second flag from verifyPossibleContainers is true.
        // For example, 3 such entries among 10 available produce "3 ... 10" in the label below.
        int leftToScan = 0;

        if (allOutboundTrucks != null && allOutboundTrucks.size() > 0) {
            // A scanned SSCC that is not yet in the stored truck items is listed first, ahead of
            // them. This lets a container that was just accepted appear even if the local truck
            // list lacks it. It only happens when the truck already has at least one stored item.
            if (!TextUtils.isEmpty(ScannedSSCC)) //Validates not empty of ScannedSSCC
            {
                if (!lstContainsSSCC(allOutboundTrucks, ScannedSSCC)) {
                    if (!listItems.contains(ScannedSSCC)) //Validates if it exists in the list
                    {
                        listItems.add(ScannedSSCC);
                    }
                }
            }

            // Adds each stored SSCC once, skipping any that the scanned value already added.
            for (ContainerOutboundTrailerModel cont :
                    allOutboundTrucks) {
                if (!listItems.contains(cont.getContainerSSCC())) {
                    listItems.add(cont.getContainerSSCC());
                }
            }
        }

        // try-with-resources closes this Realm instance when the block ends.
        try (Realm mRealm = Realm.getDefaultInstance()) {
            allSSCCToTruck = null;
            // Matches entities assigned to this truck by ID, or by transport identification, or
            // with neither an OutboundTruckId nor an OutboundTruckIdentification set. The
            // conditions are chained with or/and exactly as written, and the results are sorted by
            // UpdatedOn descending.
            allSSCCToTruck = mRealm.where(ContainerOutboundTrailerModelEntity.class).equalTo("OutboundTruckId", _outboundTruckModel.getID()).or().equalTo("OutboundTruckIdentification", _outboundTruckModel.getTransportIdentification()).or().equalTo("OutboundTruckId", (Integer) null).and().equalTo("OutboundTruckIdentification", (String) null).findAllSorted(fieldNames, sorts);

            if (allSSCCToTruck != null && allSSCCToTruck.size() > 0) {
                for (ContainerOutboundTrailerModelEntity cont :
                        allSSCCToTruck) {
                    //creates a AvailableContainerToTruckModel object and set SSCC when list has more than one item and flag if it is on truck already.
                    // Validates in the same process if Possible to add

                    ContainerOutboundTrailerModel _cont = new ContainerOutboundTrailerModel(cont);
                    // first means the container may be loaded on this truck; second marks it as
                    // counted on the truck. Entries whose first is false are left out of the
                    // available list altogether.
                    Pair<Boolean, Boolean> availableOnTruckPair = verifyPossibleContainers(cont, _outboundTruckModel);
                    if (availableOnTruckPair.first /*Possible to add*/) {
                        AvailableContainerToTruckModel c = new AvailableContainerToTruckModel();
                        c.setContainer(cont.getContainerSSCC());
                        c.setOnTruck(availableOnTruckPair.second /* Container is on truck*/);
                        allAvailableContainers.add(c);
                        mAdapter.notifyDataSetChanged();

                        if (availableOnTruckPair.second) {
                            leftToScan++;
                        }
                    }
                }
            }
        }

        //region calculate remaining items

        if (allAvailableContainers != null && allAvailableContainers.size() > 0) {
            // Builds the text from string resources as remaining, count, "out of", total,
            // "available". For example, leftToScan 3 with 10 available containers reads
            // "<remainingPallets> 3 <out_of> 10 <available>".
            lblPltQuant_remain.setText(mContext.getString(R.string.remainingPallets) + " " + leftToScan + " " + mContext.getString(R.string.out_of) + " " + String.valueOf(allAvailableContainers.size()) + " " + mContext.getString(R.string.available));
        } else {
            // With no available containers, the total is shown as 0.
            lblPltQuant_remain.setText(mContext.getString(R.string.remainingPallets) + " " + leftToScan + " " + mContext.getString(R.string.out_of) + " " + String.valueOf(0) + " " + mContext.getString(R.string.available));
        }
        //endregion

        arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_dropdown_item_1line, listItems);
        lstLU.setAdapter(arrayAdapter);
    }

    /**
     * Linear search comparing each item's SSCC with equals, so the match is case-sensitive. It
     * returns true at the first match and false for an empty list.
     */
    private boolean lstContainsSSCC(ArrayList<ContainerOutboundTrailerModel> allOutboundTrucks, String scannedSSCC) {
        for (ContainerOutboundTrailerModel lst :
                allOutboundTrucks) {
            if (lst.getContainerSSCC().equals(scannedSSCC)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans a Container barcode and passes it for validation
     *
     * @param ScannedContainerBarcode the SSCC scanned by the user
     */
    public void scanContainer(String ScannedContainerBarcode) {
        boolean isBarcodeValid;
        // Read from preferences on every scan. This local shadows the field, so a changed setting
        // takes effect without rebuilding the screen.
        boolean scanOnlySSCCType = mPrefs.getBoolean("ScanOnlySSCCType", false);

        // ScanService normalises the handling-unit barcode first. Uppercasing then makes the Realm
        // and REST lookups use a single letter case.
        ScannedContainerBarcode = ScanService.validateHandlingUnitBarcode(mActivity, ScannedContainerBarcode, scanOnlySSCCType);
        ScannedContainerBarcode = ScannedContainerBarcode.toUpperCase();

        // When the SSCC check fails, the field is cleared and nothing further runs.
        isBarcodeValid = ScanService.ValidateSSCC(mActivity, ScannedContainerBarcode);

        if (!isBarcodeValid) {
            txtScan.setText("");
            return;
        }

        // Any exception raised while validate runs here is reported with the generic "something
        // went wrong" toast, and the field is cleared.
        try {
            validate(ScannedContainerBarcode, outboundTrailerModel);
        } catch (Exception ignored) {
            mActivity.showToast(mContext.getString(R.string.something_went_wrong));
            txtScan.setText("");
        }
    }

    /**
     * Commits an accepted container, or reports the stored rejection text when it is given null.
     */
    private void doRest(ContainerOutboundTrailerModel CurrentContainer, String ScannedSSCC) {
        containerRealm.getOutboundAllTruckItemsById(outboundTrailerModel).size();

        if (CurrentContainer != null) {
            // Sends the assignment to the server with an empty response handler. The local save
            // below therefore proceeds without waiting for the reply.
            restClient.getInterfaceConnector()
                    .addContainerToOutboundTruck(CurrentContainer, restClient,
                            mActivity.getApplicationContext(), new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int id, Object data) {
                                }
                            });

            try (Realm realm = Realm.getDefaultInstance()) {
                // The model is converted to a Realm entity. copyToRealmOrUpdate inserts it, or
                // replaces a stored object that has the same primary key.
                final ContainerOutboundTrailerModelEntity cont = new ContainerOutboundTrailerModelEntity(CurrentContainer);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(cont);
                    }
                });
            }
            // Clearing both messages after success keeps a later Bundle save from carrying an old
            // rejection.
            validationMessage = "";
            validationGincInTruck = "";
            // Refreshes with the scanned SSCC so it is listed even if the stored truck items do
            // not include it yet.
            refreshList(outboundTrailerModel, ScannedSSCC);
            // A beep and vibration confirm the accepted scan.
            HubApplication.beepManager.playBeepSoundAndVibrate();
        } else {
            mActivity.showToast(validationMessage);
            validationMessage = "";
            validationGincInTruck = "";
        }

        txtScan.setText("");
    }

    /**
     * Returns the pair (may be added, on truck). It gives (false,false) when the truck is missing
     * or closed. It gives (true,true) when the container is already on this truck or is assigned
     * to another truck that is closed. Otherwise at least one truck row must match the container,
     * and unless split tasks are allowed, no other truck may hold its consignment; passing both
     * gives (true,false).
     */
    private Pair<Boolean, Boolean> verifyPossibleContainers(ContainerOutboundTrailerModelEntity cont, OutboundTrailerModel _outboundTruckModel) {
        // The first element of this list supplies the status that decides whether the truck is
        // open.
        ArrayList<OutboundTrailerModel> firstBoundTruckList = containerRealm.getOutboundTruckList(_outboundTruckModel);
        OutboundTrailerModel firstOutboundTruckModel = null;
        if (firstBoundTruckList != null) {
            firstOutboundTruckModel = firstBoundTruckList.get(0);
        }
        if (firstOutboundTruckModel != null) {
            // _fixTruck is applied to the first truck before its status is compared with Closed.
            firstOutboundTruckModel = GenericHelpers._fixTruck(firstOutboundTruckModel);
        }
        if (firstOutboundTruckModel == null || firstOutboundTruckModel.getStatus() == Enums.OutBoundTruckStatus.Closed.id()) {
            return new Pair<>(false, false);
        }

        boolean containerAlreadyOnTheTruck = false;

        // A container with no truck ID skips straight to the row matching below.
        if (cont.getOutboundTruckId() != null) {
            if (cont.getOutboundTruckId().intValue() == _outboundTruckModel.getID()) {
                containerAlreadyOnTheTruck = true;
                return new Pair<>(true, containerAlreadyOnTheTruck);
            } else {
                // The status of the container's current truck is taken from the first element of
                // that truck's list.
                ArrayList<OutboundTrailerModel> secondBoundTruckList = containerRealm.getOutboundTruckList(cont);
                if (secondBoundTruckList != null) {
                    OutboundTrailerModel secondOutboundTruckModel = secondBoundTruckList.get(0);
                    if (secondOutboundTruckModel.getStatus() == Enums.OutBoundTruckStatus.Closed.id()) {
                        containerAlreadyOnTheTruck = true;
                        return new Pair<>(true, containerAlreadyOnTheTruck);
                    }
                }
            }
        }

        //It Validates if there is a container item in a current truck item to check for Lane and Wave
        boolean isAdmissible = false;
        // Any exception during the comparison makes the container unavailable. One example is a
        // container with a null lane checked against a row that has a lane.
        try {
            //Validate Lane
            for (OutboundTrailerModel truck : firstBoundTruckList) {
                // A row rejects the container when any of its set fields differs. Lane is compared
                // trimmed and case-insensitively, and wave, container and consignment IDs count
                // only when non-null and non-zero. For example, a row with lane " a1 " and wave 0
                // accepts a container in lane "A1" with any wave. One accepting row is enough.
                if ((!TextUtils.isEmpty(truck.getLane()) && !truck.getLane().trim().toUpperCase().equals(cont.getLane().trim().toUpperCase())) || (truck.getWave() != null && truck.getWave() != 0 && truck.getWave().intValue() != cont.getWaveId()) || (truck.getContainerId() != null && truck.getContainerId() != 0 && truck.getContainerId().intValue() != cont.getContainerId()) || (truck.getOutboundConsignmentId() != null && truck.getOutboundConsignmentId() != 0 && truck.getOutboundConsignmentId().intValue() != cont.getOutboundConsignmentId())) {
                    continue;
                } else {
                    isAdmissible = true;
                }
            }

            if (!isAdmissible) {
                return new Pair<>(false, false);
            }

        } catch (Exception ignored) {
            return new Pair<>(false, false);
        }

        //Regular Validation for Single/Split Feature
        if (!OutBoundAllowSplitTask) {
            // A null result means no other truck holds items of this consignment, so the container
            // is available but not counted as on the truck.
            if (containerRealm.validateOutboundTruckAndGINC(_outboundTruckModel.getID(), cont.getOutboundConsignmentId()) == null) {
                return new Pair<>(true, false);
            } else {
                return new Pair<>(false, false);
            }
        } else {
            return new Pair<>(true, false);
        }
    }

    /**
     * Validate the SSCC scanned by the user
     *
     * @param ScannedSSCC the SSCC scanned by the user
     */
    private void validate(String ScannedSSCC, final OutboundTrailerModel outboundTrailerModel) {
        // The truck must exist and be open before any container lookup. Otherwise the closed-truck
        // message is shown and the scan ends.
        ArrayList<OutboundTrailerModel> firstBoundTruckList = containerRealm.getOutboundTruckList(outboundTrailerModel);
        OutboundTrailerModel firstOutboundTruckModel = null;
        if (firstBoundTruckList != null) {
            firstOutboundTruckModel = firstBoundTruckList.get(0);
        }
        if (firstOutboundTruckModel != null) {
            firstOutboundTruckModel = GenericHelpers._fixTruck(firstOutboundTruckModel);
        }
        if (firstOutboundTruckModel == null || firstOutboundTruckModel.getStatus() == Enums.OutBoundTruckStatus.Closed.id()) {
            validationMessage = mContext.getString(R.string.truck_already_closed);
            mActivity.showToast(validationMessage);
            txtScan.setText("");
            return;
        }

        // Final copies and one-element arrays let the anonymous callback read these values and
        // reassign the container and the truck.
        final ArrayList<OutboundTrailerModel> _trucks = firstBoundTruckList;
        final OutboundTrailerModel[] firstTruck = {firstOutboundTruckModel};

        // Looks the scanned SSCC up in the local store first. The server is asked only when it is
        // not found there.
        final ContainerOutboundTrailerModel[] finalContainer = {containerRealm.getOutboundTruckItem(ScannedSSCC)};

        if (finalContainer[0] == null) {
            // The loading indicator stays up until the server answers.
            mActivity.showLoading();

            restClient.getInterfaceConnector()
                    .getSingleContainerOutBoundTruck(ScannedSSCC, restClient, mActivity.getApplicationContext(), new RestServices.RestServiceResponse() {

                        @Override
                        public void onResponse(int id, Object data) {
                            mActivity.hideLoading();
                            // A null result means the server does not know this SSCC either.
                            finalContainer[0] = (ContainerOutboundTrailerModel) data;

                            if (finalContainer[0] == null) {
                                // Requests a refresh of the item with an empty handler, then shows
                                // "barcode <SSCC> not found" from string resources.
                                restClient.getInterfaceConnector()
                                        .refreshOutboundTruckItem(ScannedSSCC, restClient, mActivity.getApplicationContext(), new RestServices.RestServiceResponse() {
                                            @Override
                                            public void onResponse(int id, Object data) {
                                            }
                                        });

                                validationMessage = mContext.getString(R.string.barcode) + " " + ScannedSSCC + " " + mContext.getString(R.string.not_found_please_try);
                                mActivity.showToast(validationMessage);
                                txtScan.setText("");
                            } else {
                                //region Adding available Container
                                if (finalContainer[0].getOutboundTruckId() != null) {
                                    if (finalContainer[0].getOutboundTruckId().intValue() == outboundTrailerModel.getID()) {
                                        mActivity.showToast(mContext.getString(R.string.item_already_added));
                                        txtScan.setText("");
                                        return;
                                    } else {
                                        ArrayList<OutboundTrailerModel> secondBoundTruckList = containerRealm.getOutboundTruckList(finalContainer[0]);
                                        if (secondBoundTruckList != null) {
                                            // When the list is null, firstTruck[0] stays this
                                            // truck, which was already found open, so the closed
                                            // check below passes.
                                            firstTruck[0] = secondBoundTruckList.get(0);
                                        }
                                        if (firstTruck[0].getStatus() == Enums.OutBoundTruckStatus.Closed.id()) {
                                            mActivity.showToast(mContext.getString(R.string.item_already_added));
                                            txtScan.setText("");
                                            return;
                                        }
                                    }
                                }

                                //region Compare lane and wave section
                                boolean isAdmissible = false;
                                try {
                                    //Validate Lane
                                    for (OutboundTrailerModel truck : _trucks)
                                    {
                                        // Applies the same row-matching rule as
                                        // verifyPossibleContainers, except that container and
                                        // consignment IDs are compared with equals.
                                        if ((!TextUtils.isEmpty(truck.getLane()) && !truck.getLane().trim().toUpperCase().equals(finalContainer[0].getLane().trim().toUpperCase())) || (truck.getWave() != null && truck.getWave() != 0 && truck.getWave().intValue() != finalContainer[0].getWaveId()) || (truck.getContainerId() != null && truck.getContainerId() != 0 && !truck.getContainerId().equals(finalContainer[0].getContainerId())) || (truck.getOutboundConsignmentId() != null && truck.getOutboundConsignmentId() != 0 && !truck.getOutboundConsignmentId().equals(finalContainer[0].getOutboundConsignmentId()))) {
                                            continue;
                                        } else {
                                            isAdmissible = true;
                                        }
                                    }

                                    if (!isAdmissible) {
                                        // The blocking dialog is posted 75 ms later through a
                                        // Handler bound to the current thread's looper. The
                                        // activity keeps a reference to it.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mActivity.dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, mActivity.getString(R.string.cannot_add_carton_truck), null, false);
                                            }
                                        }, 75);
                                        try {
                                            // The shared tone generator is created only when
                                            // needed, plays the alert tone for 1700 ms, and is
                                            // released after 1700 ms on the main looper. Its
                                            // static field is then set to null so the next
                                            // rejection creates a new one. Audio errors are
                                            // ignored so the rejection still completes.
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
                                        } catch (Exception ignored) {

                                        }
                                        // The keyboard is hidden and the field cleared so the
                                        // blocking dialog is not covered.
                                        GenericHelpers.hideKeyboard(mActivity);
                                        txtScan.setText("");
                                        return;
                                    }

                                } catch (Exception ignored) {
                                    mActivity.showToast(mContext.getString(R.string.something_went_wrong));
                                    txtScan.setText("");
                                    return;
                                }
                                //endregion

                                //region Regular Validation for Single/Split Feature
                                if (!OutBoundAllowSplitTask) {
                                    // A non-null result is added after the "task items in a
                                    // different truck" text, and the scan is rejected.
                                    validationGincInTruck = containerRealm.validateOutboundTruckAndGINC(outboundTrailerModel.getID(), finalContainer[0].getOutboundConsignmentId());
                                    if (validationGincInTruck != null) {
                                        validationMessage = mContext.getString(R.string.task_items_in_dif_truck) + " " + validationGincInTruck;
                                        mActivity.showToast(validationMessage);
                                        txtScan.setText("");
                                        return;
                                    }
                                }
                                //endregion

                                finalContainer[0].setOutboundTruckId(outboundTrailerModel.getID());
                                // The truck ID set just above, the user ID and the UTC time are
                                // stamped before the commit. UpdatedOn also drives the list's
                                // newest-first order.
                                finalContainer[0].setUpdatedBy(mAuthPrefs.getString("UserID", ""));
                                finalContainer[0].setUpdatedOn(OutboundTruckActivity.getUTCdatetimeAsDate());

                                // doRest sends the container to the server, saves it locally,
                                // refreshes the list and clears the field.
                                doRest(finalContainer[0], ScannedSSCC);
                            }
                        }
                    });
        } else {

            //region Adding available Container
            if (finalContainer[0].getOutboundTruckId() != null) {
                // Performs the same already-added and closed-truck checks synchronously for a
                // container found in the local store.
                if (finalContainer[0].getOutboundTruckId().intValue() == outboundTrailerModel.getID()) {
                    mActivity.showToast(mContext.getString(R.string.item_already_added));
                    txtScan.setText("");
                    return;
                } else {
                    ArrayList<OutboundTrailerModel> secondBoundTruckList = containerRealm.getOutboundTruckList(finalContainer[0]);
                    if (secondBoundTruckList != null) {
                        // Here the reassigned variable is firstOutboundTruckModel. A null list
                        // leaves it as this truck, which is already known to be open.
                        firstOutboundTruckModel = secondBoundTruckList.get(0);
                    }
                    if (firstOutboundTruckModel.getStatus() == Enums.OutBoundTruckStatus.Closed.id()) {
                        mActivity.showToast(mContext.getString(R.string.item_already_added));
                        txtScan.setText("");
                        return;
                    }
                }
            }

            //region Compare lane and wave section
            boolean isAdmissible = false;
            try {
                //Validate Lane
                for (OutboundTrailerModel truck : _trucks) {
                    // Uses the same row-matching rule as the REST branch. Any exception here, for
                    // example a null lane on the container, is reported with the generic toast.
                    if ((!TextUtils.isEmpty(truck.getLane()) && !truck.getLane().trim().toUpperCase().equals(finalContainer[0].getLane().trim().toUpperCase())) || (truck.getWave() != null && truck.getWave() != 0 && truck.getWave().intValue() != (finalContainer[0].getWaveId())) || (truck.getContainerId() != null && truck.getContainerId() != 0 && truck.getContainerId().intValue() != (finalContainer[0].getContainerId())) || (truck.getOutboundConsignmentId() != null && truck.getOutboundConsignmentId() != 0 && truck.getOutboundConsignmentId().intValue() != (finalContainer[0].getOutboundConsignmentId()))) {
                        continue;
                    } else {
                        isAdmissible = true;
                    }
                }

                if (!isAdmissible) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.dialogScreenBlocker = new DialogScreenBlocker(mContext, mActivity, mActivity.getString(R.string.cannot_add_carton_truck), null, false);
                        }
                    }, 75);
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
                    } catch (Exception ignored) {

                    }
                    GenericHelpers.hideKeyboard(mActivity);
                    txtScan.setText("");
                    return;
                }

            } catch (Exception ignored) {
                mActivity.showToast(mContext.getString(R.string.something_went_wrong));
                txtScan.setText("");
                return;
            }
            //endregion

            //region Regular Validation for Single/Split Feature
            if (!OutBoundAllowSplitTask) {
                // Unless split tasks are allowed, a consignment already held by another truck
                // rejects the scan and names the value returned.
                validationGincInTruck = containerRealm.validateOutboundTruckAndGINC(outboundTrailerModel.getID(), finalContainer[0].getOutboundConsignmentId());
                if (validationGincInTruck != null) {
                    validationMessage = mContext.getString(R.string.task_items_in_dif_truck) + " " + validationGincInTruck;
                    mActivity.showToast(validationMessage);
                    txtScan.setText("");
                    return;
                }
            }
            //endregion

            finalContainer[0].setOutboundTruckId(outboundTrailerModel.getID());
            // The user ID comes from the OAuth preferences, with empty as the default.
            finalContainer[0].setUpdatedBy(mAuthPrefs.getString("UserID", ""));
            finalContainer[0].setUpdatedOn(OutboundTruckActivity.getUTCdatetimeAsDate());

            // Commits through the same doRest path as a container fetched from the server.
            doRest(finalContainer[0], ScannedSSCC);
        }
    }

    /**
     * This method populates the layout of this screen, all its variables and components
     */
    private void populateLayout() {
        // The IDs are resolved against the activity's current view, so the aux layout must already
        // be part of it. This must run before any method that touches these fields.
        lblTruck = mActivity.findViewById(R.id.lblTruck);
        lblTruckInfo = mActivity.findViewById(R.id.lblTruckInfo);
        lblLicensePlate = mActivity.findViewById(R.id.lblLicensePlate);
        lblComments = mActivity.findViewById(R.id.lblComments);
        more_info = mActivity.findViewById(R.id.more_info);
        lblPltQuant_remain = mActivity.findViewById(R.id.lblPltQuant_remain);
        btBack = mActivity.findViewById(R.id.btBack);
        txtScan = mActivity.findViewById(R.id.txtScan);
        lstLU = mActivity.findViewById(R.id.lstLU);
    }

    /**
     * This method configures the click and other action handlers of various components of the layout
     */
    private void configureActivities() {
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the history entry that the constructor pushed, then rebuilds the site
                // map text.
                HubApplication.activitiesHistory.remove(HubApplication.activitiesHistory.size() - 1);
                mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.outbound_truck_options)));

                // Hides the aux layout and shows the main trailer layout again. This object stays
                // alive for the next time the aux screen is shown.
                mActivity.outbound_trailer_aux.setVisibility(View.GONE);
                mActivity.outbound_trailer.setVisibility(View.VISIBLE);
                mActivity.toolbar.setTitle(mContext.getString(R.string.outbound_trailer));
                mActivity.disableCamera();
            }
        });

        txtScan.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an Enter key-down starts a scan. Returning true consumes it, while every
                // other key returns false so normal typing continues.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String ScannedSSCC = txtScan.getText().toString().replaceAll("[^\\x20-\\x7e]", "");   // remove non-printable characters (ASCII) from data field
                    scanContainer(ScannedSSCC);
                    return true;
                }
                return false;
            }
        });

        more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when refreshList found at least one available container.
                // Otherwise a long toast reports that no information is available.
                if (allAvailableContainers != null && allAvailableContainers.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    //get the layout inflater
                    LayoutInflater inflater = mActivity.getLayoutInflater();

                    // The view is inflated without a parent root and handed to the dialog builder.
                    View viewDialog = inflater.inflate(R.layout.available_pallets, null);
                    builder.setView(viewDialog);

                    ListView lstProductCode = viewDialog.findViewById(R.id.lstProductCode);
                    // Reuses mAdapter, so the dialog shows the list from the most recent refresh.
                    lstProductCode.setAdapter(mAdapter);

                    builder.setPositiveButton(R.string.dismiss_string, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    //Creating dialog box
                    AlertDialog dialog = builder.create();
                    // The dialog is styled before it is shown.
                    GenericHelpers.personalizeDialogs(mContext, dialog);
                    dialog.show();
                } else {
                    Toast.makeText(mActivity.getApplicationContext(), mContext.getString(R.string.info_not_available), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Restores the values that keepDataFromOBTA wrote, using the same keys. The constructor must
     * have run first, since this writes to the bound views, listItems and arrayAdapter. The truck
     * model is replaced only when its JSON key is present.
     */
    public void retrieveDataFromOBTA(Bundle savedInstanceState) {
        //region Convert from Json
        if (savedInstanceState.getString("outboundTrailerModel") != null) {
            Gson gson = new Gson();
            String json = savedInstanceState.getString("outboundTrailerModel");
            outboundTrailerModel = gson.fromJson(json, OutboundTrailerModel.class);
        }
        //endregion
        lblTruck.setText(savedInstanceState.getString("lblTruck"));
        lblTruckInfo.setText(savedInstanceState.getString("lblTruckInfo"));
        lblLicensePlate.setText(savedInstanceState.getString("lblLicensePlate"));
        lblComments.setText(savedInstanceState.getString("lblComments"));
        lblPltQuant_remain.setText(savedInstanceState.getString("lblPltQuant_remain"));
        txtScan.setText(savedInstanceState.getString("txtScan"));
        // getBoolean returns false for a key that is absent.
        scanOnlySSCCType = savedInstanceState.getBoolean("scanOnlySSCCType");
        OutBoundAllowSplitTask = savedInstanceState.getBoolean("OutBoundAllowSplitTask");
        validationMessage = savedInstanceState.getString("validationMessage");
        validationGincInTruck = savedInstanceState.getString("validationGincInTruck");

        // The list is cleared and refilled in place rather than replaced, because arrayAdapter
        // holds this exact list object. Replacing it would leave the adapter showing the old list.
        listItems.clear();
        String json = savedInstanceState.getString("listItems");
        Gson gson = new Gson();
        //obtain list again
        ArrayList<String> arr = gson.fromJson(json, ArrayList.class);
        listItems.addAll(arr);
        arrayAdapter.notifyDataSetChanged();

    }

    /**
     * Writes the truck model as JSON, each label's text, the scan field, both flags, both messages
     * and listItems, then returns the same Bundle. The model is written only when non-null, so a
     * restore then keeps the current one.
     */
    public Bundle keepDataFromOBTA(Bundle outState) {
        //region Convert to Json
        if (outboundTrailerModel != null) {
            Gson gson = new Gson();
            String json = gson.toJson(outboundTrailerModel);
            outState.putString("outboundTrailerModel", json);
        }
        //endregion
        outState.putString("lblTruck", lblTruck.getText().toString());
        outState.putString("lblTruckInfo", lblTruckInfo.getText().toString());
        outState.putString("lblLicensePlate", lblLicensePlate.getText().toString());
        outState.putString("lblComments", lblComments.getText().toString());
        outState.putString("lblPltQuant_remain", lblPltQuant_remain.getText().toString());
        outState.putString("txtScan", txtScan.getText().toString());
        outState.putBoolean("scanOnlySSCCType", scanOnlySSCCType);
        outState.putBoolean("OutBoundAllowSplitTask", OutBoundAllowSplitTask);
        outState.putString("validationMessage", validationMessage);
        outState.putString("validationGincInTruck", validationGincInTruck);
        Gson gson = new Gson();
        // listItems is stored as a JSON array, for example ["A1","B2"], and read back in
        // retrieveDataFromOBTA.
        String json = gson.toJson(listItems);
        outState.putString("listItems", json);
        return outState;

    }
}
