/*
 * Fills the task information panel of ScanSSCCActivity for one container item. The constructor
 * resolves the panel's views, then reads from Realm the container records that share the item's
 * TaskGroup and Hold. Those records are split into distinct pallet ids and cartons without a
 * parent; the two counts go into labels and the carton SSCCs into a list. button1 closes the
 * panel, shows the confirm-location view and restarts the camera when the configuration enables
 * it. The two Bundle methods carry the labels, the item and both lists across a recreation as JSON
 * through Gson.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.ui.activities.ScanSSCCActivity;

public class TaskInfoActivity {

    private Context mContext;
    private ScanSSCCActivity mActivity;
    private ConfirmLocation mConfirmLocation;
    private ShipmentItemContainerModel mItem;

    public TaskInfoActivity(Context context, ScanSSCCActivity activity, ConfirmLocation confirmLocation, ShipmentItemContainerModel item) {
        this.mContext = context;
        this.mActivity = activity;
        this.mConfirmLocation = confirmLocation;
        this.mItem = item;

        // Views are resolved and the lists filled before the click handler is attached; both steps
        // need the activity's task_info view to exist.
        populateLayout();
        configureActivities();
    }

    public Button button1;
    private TextView lblNrPallets;
    private TextView lblNrCartons;
    private ListView lstSSCCs;

    /**
     * Distinct pallet ids and loose carton SSCCs. Cartons is the list behind arrayAdapter, so it
     * must be changed in place for the list view to follow.
     */
    private ArrayList<String> Pallets = new ArrayList<>();
    private ArrayList<String> Cartons = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;

    private void configureActivities() {
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mActivity.task_info.setVisibility(View.GONE);
                mActivity.hub_scan_confirm_location.setVisibility(View.VISIBLE);
                SharedPreferences preferences = mActivity.getConfigurationsSharedPreferences(mContext);
                boolean cameraActive = preferences.getBoolean("cameraActive", false);
                if (cameraActive) {
                    mActivity.activateCamera();
                }
            }
        });
    }

    private void populateLayout() {
        button1 = (Button) mActivity.task_info.findViewById(R.id.button1);
        lblNrPallets = (TextView) mActivity.task_info.findViewById(R.id.lblNrPallets);
        lblNrCartons = (TextView) mActivity.task_info.findViewById(R.id.lblNrCartons);
        lstSSCCs = (ListView) mActivity.task_info.findViewById(R.id.lstSSCCs);

        // try-with-resources closes the Realm when the block ends; the lists hold plain strings,
        // so they stay usable afterwards.
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<ShipmentItemContainerModelEntity> ItemsCartons = realm.where(ShipmentItemContainerModelEntity.class)
                    .equalTo("TaskGroup", mItem.getTaskGroup())
                    .equalTo("Hold", Integer.valueOf(mItem.getHold()))
                    .findAll();

            // get the Pallets
            if (ItemsCartons != null && ItemsCartons.size() > 0) {
                // A record counts toward a pallet if it has a parent or is not of type "BX". The
                // pallet id is its parent SSCC, or its own SSCC when the parent is null or empty, and
                // contains keeps each id once. Example: P1 (not BX), B1 and B2 (BX, parent P1) and
                // B3 (BX, no parent) give Pallets [P1] and Cartons [B3], so both labels show 1.
                for (ShipmentItemContainerModelEntity shipmentItemContainerModelRealm : ItemsCartons) {
                    if (!TextUtils.isEmpty(shipmentItemContainerModelRealm.getParentSSCC()) || !shipmentItemContainerModelRealm.getSSCCType().equals("BX")) {
                        String ssccLabel = TextUtils.isEmpty(shipmentItemContainerModelRealm.getParentSSCC()) ? shipmentItemContainerModelRealm.getSSCC() : shipmentItemContainerModelRealm.getParentSSCC();

                        if (!Pallets.contains(ssccLabel)) {
                            Pallets.add(ssccLabel);
                        }
                    }
                }

                // Get the Cartons
                for (ShipmentItemContainerModelEntity shipmentItemContainerModelRealm : ItemsCartons) {
                    // Unlike Pallets, Cartons has no contains check, so each matching record adds
                    // its own entry.
                    if (TextUtils.isEmpty(shipmentItemContainerModelRealm.getParentSSCC()) && shipmentItemContainerModelRealm.getSSCCType().equals("BX")) {
                        ShipmentItemContainerModel shipmentItemContainerModel = new ShipmentItemContainerModel(shipmentItemContainerModelRealm);
                        Cartons.add(shipmentItemContainerModel.getSSCC());
                    }
                }
            }
        }

        lblNrCartons.setText(String.valueOf(Cartons.size()));
        lblNrPallets.setText(String.valueOf(Pallets.size()));

        arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, Cartons);
        lstSSCCs.setAdapter(arrayAdapter);
    }

    /**
     * Stores the label text, the item as Gson JSON when it is non-null, and both lists as JSON;
     * the list view content is rebuilt from Cartons on restore.
     */
    public Bundle keepDataFromTask(Bundle outState) {
        outState.putString("button1", button1.getText().toString());
        outState.putString("lblNrPallets", lblNrPallets.getText().toString());
        outState.putString("lblNrCartons", lblNrCartons.getText().toString());

        if (mItem != null) {
            String mItemJson = new Gson().toJson(mItem);
            outState.putString("mItem", mItemJson);
        }

        String PalletsJson = new Gson().toJson(Pallets);
        outState.putString("Pallets", PalletsJson);
        String CartonsJson = new Gson().toJson(Cartons);
        outState.putString("Cartons", CartonsJson);

        return outState;
    }

    public void retrieveDataFromTask(Bundle savedInstance) {
        button1.setText(savedInstance.getString("button1"));
        lblNrPallets.setText(savedInstance.getString("lblNrPallets"));
        lblNrCartons.setText(savedInstance.getString("lblNrCartons"));

        if (savedInstance.getString("mItem") != null) {
            String mItemJson = savedInstance.getString("mItem");
            mItem = new Gson().fromJson(mItemJson, ShipmentItemContainerModel.class);
        }

        String CartonsJson = savedInstance.getString("Cartons");
        // Cartons is cleared and refilled rather than replaced, because arrayAdapter keeps this
        // list; notifyDataSetChanged then redraws it. Pallets is not bound to a view, so it can be
        // reassigned.
        Cartons.clear();
        Cartons.addAll(new Gson().fromJson(CartonsJson, ArrayList.class));

        String palletsJson = savedInstance.getString("Pallets");
        Pallets = new Gson().fromJson(palletsJson, ArrayList.class);

        arrayAdapter.notifyDataSetChanged();
    }
}
