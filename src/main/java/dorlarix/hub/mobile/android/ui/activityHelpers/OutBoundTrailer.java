/*
 * Drives the outbound trailer form of OutboundTruckActivity: a dropdown of trailers loaded from
 * Realm, edit fields for license plate, comments and seal number, and buttons to save, open the
 * trailer's detail view or return to the main menu. The constructor wires views and listeners,
 * loads all trailers through ContainerRealm, fills the dropdown and builds a RestClient from
 * stored credentials. Dropdown entries have the form "ID - description - shipment count". Handlers
 * recover the selected trailer by parsing the ID before the first " - " and scanning the in-memory
 * list. Saving edits that list entry, sends it to the server and writes it to Realm.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.OutboundTrailerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.OutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.OutboundTruckActivity;

public class OutBoundTrailer {

    private Context mContext;
    private OutboundTruckActivity mActivity;

    private ContainerRealm containerRealm;
    /**
     * Loaded once in the constructor. Lookups, dropdown rebuilds and saves all work on these same
     * objects, so edits made in save() show up in later rebuilds.
     */
    private ArrayList<OutboundTrailerModel> allOutboundTrucks;
    private SharedPreferences mAuthPrefs;
    private RestClient restClient;

    // components for OutboundTrailer
    private ArrayList<Integer> allOutboundTrucksIds;
    /**
     * Backing list of the dropdown's entries; refreshTrailerList clears and refills it in place.
     */
    private ArrayList<String> listItems = new ArrayList<String>();
    public ArrayAdapter arrayAdapter;
    public MaterialBetterSpinner lstTrailers;
    public OutBoundTrailerAux outBoundTrailerAux;

    public Button btGotoMain;
    public Button btSelect;
    public EditText txtLicensePlate;
    public EditText txtComments;
    public EditText txtSealNumber;
    public Button btSaveDescription;
    public Button btSynch;
    private TextView lblTruckIdentification;

    public OutBoundTrailer(Context mContext, OutboundTruckActivity mOutboundTrailer){
        this.mContext = mContext;
        this.mActivity = mOutboundTrailer;

        mOutboundTrailer.toolbar.setTitle(mContext.getString(R.string.outbound_trailer));

        // Views must be looked up before refreshTrailerList below, which writes to lstTrailers.
        // The listeners only fire after construction, by which time the trailer list is loaded.
        populateLayout();
        configureActivities();

        containerRealm = new ContainerRealm();
        allOutboundTrucks = containerRealm.getAllOutboundTruckList();

        allOutboundTrucksIds = new ArrayList<>();
        if(allOutboundTrucks != null && allOutboundTrucks.size() > 0) {
            for (OutboundTrailerModel outboundTrailerModel : allOutboundTrucks) {
                allOutboundTrucksIds.add(outboundTrailerModel.getID());
            }
        }

        // Sorting ascending and then reversing leaves the IDs in descending order, for example 3,
        // 10, 7 becomes 10, 7, 3.
        Collections.sort(allOutboundTrucksIds);
        Collections.reverse(allOutboundTrucksIds);
        refreshTrailerList();

        //access to authentication
        mAuthPrefs = mOutboundTrailer.getOAuthSharedPreferences(mContext);

        // A proxy is configured only when a non-empty "Proxy" preference exists. User and password
        // are added separately, each only when non-empty; otherwise the client gets no proxy map.
        // Other preference values default to an empty string, or to 0 for the API version.
        if(!mAuthPrefs.getString("Proxy", "").equals("")) {
            HashMap<String, String> proxyinfo = new HashMap<String, String>() {
                {
                    put("Proxy",mAuthPrefs.getString("Proxy",""));
                }
            };

            if(!mAuthPrefs.getString("ProxyUser", "").equals("")) proxyinfo.put("ProxyUser", mAuthPrefs.getString("ProxyUser","") );
            if(!mAuthPrefs.getString("ProxyPwd", "").equals("")) proxyinfo.put("ProxyPwd", mAuthPrefs.getString("ProxyPwd","") );

            restClient = new RestClient(proxyinfo, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), mContext);
        }
        else {
            restClient = new RestClient(null, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), mContext);
        }

        // Records this screen in the shared navigation history, which btGotoMain clears.
        HubApplication.activitiesHistory.add(mOutboundTrailer.getString(R.string.screen_outbound_trailer));
        mOutboundTrailer.siteMap.setText(mOutboundTrailer.getSiteMap(mContext.getString(R.string.outbound_truck_options)));

    }

    /**
     * Returns the description of the first trailer with the given ID, or an empty string when none
     * matches.
     */
    private String getOutboundByID(int id){

        for (OutboundTrailerModel item : allOutboundTrucks) {
            if(item.getID() == id){
                return item.getDescription();
            }
        }

        return "";
    }

    /**
     * Returns the list's own object, not a copy, so callers that modify it change the loaded list.
     * Returns null when no trailer has the ID.
     */
    public OutboundTrailerModel getOutboundTrailerbyId(int id){

        for (OutboundTrailerModel item : allOutboundTrucks) {
            if(item.getID() == id){
                return item;
            }
        }

        return null;
    }

    /**
     * Counts distinct shipment values across the trailer's containers by splitting each
     * container's shipments field on commas and adding each value once. For example, containers
     * with "S1,S2" and "S2,S3" give S1, S2 and S3, so the count is 3.
     */
    private int getNumberOfShipments(OutboundTrailerModel outboundTrailerModel) {

        ArrayList<ContainerOutboundTrailerModel> items = containerRealm.getOutboundAllTruckItemsById(outboundTrailerModel);
        ArrayList<String> shipments = new ArrayList<>();

        // separates each value of container by ","
        for (ContainerOutboundTrailerModel item : items) {
            String[] shipmentsArray = item.getShipments().split(",");

            // include each value in a new list, if the value is already in the list then it will not add another
            for (String s : shipmentsArray) {
                if (!shipments.contains(s))
                    shipments.add(s);
            }
        }

        return shipments.size();
    }

    private void populateLayout(){

        lstTrailers = (MaterialBetterSpinner)mActivity.findViewById(R.id.lstTrailers);

        btGotoMain = (Button)mActivity.findViewById(R.id.btGotoMain);
        btSelect = (Button)mActivity.findViewById(R.id.btSelect);

        txtLicensePlate = (EditText)mActivity.findViewById(R.id.txtLicensePlate);
        txtComments = (EditText)mActivity.findViewById(R.id.txtComments);
        txtSealNumber= (EditText)mActivity.findViewById(R.id.txtSealNumber);

        btSynch = (Button)mActivity.findViewById(R.id.btSynch);
        // The synchronisation button is hidden on this form, but its visibility is still saved and
        // restored with the rest of the state.
        btSynch.setVisibility(View.GONE);

        btSaveDescription = (Button)mActivity.findViewById(R.id.btSaveDescription);
        btSaveDescription.getBackground().setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        btSaveDescription.setTextColor(mContext.getResources().getColor(R.color.color_white));
        btSaveDescription.setTypeface(Typeface.DEFAULT_BOLD);

        lblTruckIdentification = (TextView)mActivity.findViewById(R.id.lblTruckIdentification);
    }

    private void configureActivities() {

        btGotoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to the main menu resets the navigation history and the form before
                // swapping the trailer view for the main view.
                HubApplication.activitiesHistory.clear();
                mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.outbound_truck_options)));
                clearAll();
                mActivity.toolbar.setTitle(mContext.getString(R.string.outbound_truck_options));
                mActivity.outbound_trailer.setVisibility(View.GONE);
                mActivity.mainView2.setVisibility(View.VISIBLE);
            }
        });

        lstTrailers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected entry's text is "ID - description - count", so the first piece is
                // the trailer ID; for "12 - Dock A - 3" that is 12. Fields are filled only when
                // that ID is found in the loaded list.
                String[] trailerArray = lstTrailers.getText().toString().split(" - ");
                int selectedTrailerId = Integer.valueOf(trailerArray[0]);
                OutboundTrailerModel selectedOutboundTrailer = getOutboundTrailerbyId(selectedTrailerId);

                if (selectedOutboundTrailer != null) {
                    txtSealNumber.setText(selectedOutboundTrailer.getSealNumber());
                    txtComments.setText(selectedOutboundTrailer.getComments());
                    txtLicensePlate.setText(selectedOutboundTrailer.getLicensePlate());
                    lblTruckIdentification.setText(selectedOutboundTrailer.getTransportIdentification());
                }
            }
        });

        btSaveDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty dropdown text means no trailer is selected, since refreshTrailerList and
                // clearAll reset it to empty.
                if (lstTrailers.getText().toString().equals("")) {
                    mActivity.showToast(mContext.getString(R.string.please_select_trailer));
                    return;
                }

                save();

            }
        });

        btSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lstTrailers.getText().toString().equals("")){
                    mActivity.showToast(mContext.getString(R.string.please_select_trailer));
                    return;
                }

                String[] trailerArray = lstTrailers.getText().toString().split(" - ");
                int trailerPosition = Integer.valueOf(trailerArray[0]);
                OutboundTrailerModel selectedTrailer = getOutboundTrailerbyId(trailerPosition);

                if (selectedTrailer == null) {
                    mActivity.showToast(mContext.getString(R.string.trailer_not_found));
                    return;
                }

                // Hands the selected trailer and its entry text to the detail helper, then swaps
                // the trailer view for the detail view.
                outBoundTrailerAux = new OutBoundTrailerAux(mContext, mActivity, selectedTrailer, lstTrailers.getText().toString());
                mActivity.outbound_trailer.setVisibility(View.GONE);
                mActivity.outbound_trailer_aux.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Blank fields leave the trailer's existing values unchanged, so saving cannot clear a license
     * plate, comment or seal number. The updating user and the UTC time are always set. The server
     * response is ignored, and the Realm write below does not wait for or depend on it.
     */
    private void save() {

        int trailerId = Integer.valueOf(lstTrailers.getText().toString().split(" - ")[0]);
        OutboundTrailerModel selectedTrailer = getOutboundTrailerbyId(trailerId);

        if (selectedTrailer != null) {
            if (!txtLicensePlate.getText().toString().equals(""))
                selectedTrailer.setLicensePlate(txtLicensePlate.getText().toString());

            if (!txtComments.getText().toString().equals(""))
                selectedTrailer.setComments(txtComments.getText().toString());

            if (!txtSealNumber.getText().toString().equals(""))
                selectedTrailer.setSealNumber(txtSealNumber.getText().toString());

            selectedTrailer.setUpdatedBy(mAuthPrefs.getString("UserID",""));
            selectedTrailer.setUpdatedOn(OutboundTruckActivity.getUTCdatetimeAsDate());

            restClient.getInterfaceConnector().updateOutboundTrailer(selectedTrailer,restClient,mContext, new RestServices.RestServiceResponse() {
                @Override
                public void onResponse(int statusCode, Object requesterObject) {
                }
            });

            // Updates Outbound Trailer information in Realm
            OutboundTrailerModelEntity outboundTrailerModelEntity = null;

            // Try-with-resources closes the Realm instance after the transaction.
            // copyToRealmOrUpdate inserts the entity, or replaces the stored one that has the same
            // primary key.
            try(Realm realm = Realm.getDefaultInstance()) {
                outboundTrailerModelEntity = new OutboundTrailerModelEntity(selectedTrailer);
                final OutboundTrailerModelEntity finalOutboundTrailerModelEntity = outboundTrailerModelEntity;
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(finalOutboundTrailerModelEntity);

                    }
                });
            }

            // Rebuilding the list recomputes shipment counts and clears the selection and the edit
            // fields.
            clearAll();
        }
    }

    /**
     * Refresh Outbound Trailer List
     */
    public void refreshTrailerList() {
        // The selection text and the old adapter are cleared before the rebuild, leaving nothing
        // selected afterwards.
        listItems.clear();
        lstTrailers.setText("");
        lstTrailers.setAdapter(null);

        if (arrayAdapter != null) {
            arrayAdapter.clear();
            arrayAdapter.notifyDataSetChanged();
        }

        for (OutboundTrailerModel item : allOutboundTrucks) {
            // Only the first trailer for each ID gets an entry; later duplicates are skipped. An
            // entry looks like "7 - Dock A - 2".
            if (!validateIfListContainsValue(listItems, item)) {
                int numberOfShipments = getNumberOfShipments(item);
                String trailerDescription = item.getDescription();
                String trailerText = String.valueOf(item.getID()) + " - " + trailerDescription + " - " + String.valueOf(numberOfShipments);
                listItems.add(trailerText);
            }
        }

        // A new adapter is built over the refilled list each time, replacing the previous one.
        arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_dropdown_item_1line, listItems);
        arrayAdapter.notifyDataSetChanged();
        lstTrailers.setAdapter(arrayAdapter);
        lstTrailers.clearFocus();
    }

    private boolean validateIfListContainsValue(ArrayList<String> trailersList, OutboundTrailerModel trailer) {

        // entries start with "<ID> - ", so match the ID field exactly
        for (String s : trailersList) {
            // The trailing separator keeps ID 1 from matching an entry such as "12 - Dock A - 0",
            // since "1 - " is not its prefix.
            if (s.startsWith(String.valueOf(trailer.getID()) + " - ")) {
                return true;
            }
        }

        return false;
    }

    /**
     * this function shall go back to the initial components of the form
     * all components' parameter of the form shall be initialized
     */
    public void clearAll(){

        // refreshTrailerList already empties the dropdown selection; the edit fields and the
        // identification label are blanked here.
        refreshTrailerList();

        txtSealNumber.setText("");
        txtComments.setText("");
        txtLicensePlate.setText("");
        lblTruckIdentification.setText("");

    }

    /**
     * Saves the Outbound Trailer view state into the given bundle
     */
    public Bundle keepAllDataFromOutboundTrailer(Bundle outState){

        // Only the dropdown's text is saved, not its entries; the entries come from
        // refreshTrailerList, not from this bundle.
        outState.putInt("btGotoMain",this.btGotoMain.getVisibility());
        outState.putInt("btSelect", this.btSelect.getVisibility());
        outState.putInt("btSynch", this.btSynch.getVisibility());
        outState.putInt("btSaveDescription", this.btSaveDescription.getVisibility());
        outState.putString("txtLicensePlate", this.txtLicensePlate.getText().toString());
        outState.putString("txtComments", this.txtComments.getText().toString());
        outState.putString("txtSealNumber", this.txtSealNumber.getText().toString());
        outState.putString("lblTruckIdentification",this.lblTruckIdentification.getText().toString());
        outState.putString("lstTrailers",this.lstTrailers.getText().toString());



        return outState;
    }

    /***
     * Populates the Outbound Trailer view components from the given bundle
     */
    public void retrieveDataFromOutBoundTrailer(Bundle savedInstanceState){
        // Missing keys read back as 0, which is View.VISIBLE, and as null text. Restoring
        // lstTrailers sets only its text, and the handlers still look up that ID among the loaded
        // trailers.
        this.btGotoMain.setVisibility(savedInstanceState.getInt("btGotoMain"));
        this.btSelect.setVisibility(savedInstanceState.getInt("btSelect"));
        this.btSynch.setVisibility(savedInstanceState.getInt("btSynch"));
        this.btSaveDescription.setVisibility(savedInstanceState.getInt("btSaveDescription"));
        this.txtLicensePlate.setText(savedInstanceState.getString("txtLicensePlate"));
        this.txtComments.setText(savedInstanceState.getString("txtComments"));
        this.txtSealNumber.setText(savedInstanceState.getString("txtSealNumber"));
        this.lblTruckIdentification.setText(savedInstanceState.getString("lblTruckIdentification"));
        this.lstTrailers.setText(savedInstanceState.getString("lstTrailers"));
    }
}
