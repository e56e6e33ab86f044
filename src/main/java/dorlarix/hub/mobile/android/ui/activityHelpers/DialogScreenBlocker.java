/*
 * Shows a blocking message panel over one of four host screens (ScanSSCCActivity,
 * WarehouseLocationActivity, BuildPalletActivity, OutboundTruckActivity) and hides it again when
 * Cancel is pressed. The constructor finds out which host it runs on, stores that activity in its
 * own typed field, looks up the panel views, wires Cancel, then hides the host's main content,
 * shows the blocker and stops the camera. setGridView can swap the text message for a three-column
 * table built from pipe-separated strings. goBack reverses the visibility changes and restarts the
 * camera if the configuration enables it, and the keep/retrieve pair saves the message, the
 * optional item and the centering flag in a Bundle.
 */
package dorlarix.hub.mobile.android.ui.activityHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.ui.activities.BuildPalletActivity;
import dorlarix.hub.mobile.android.ui.activities.ConfigurationsActivity;
import dorlarix.hub.mobile.android.ui.activities.OutboundTruckActivity;
import dorlarix.hub.mobile.android.ui.activities.ScanSSCCActivity;
import dorlarix.hub.mobile.android.ui.activities.WarehouseLocationActivity;

public class DialogScreenBlocker {
    public Button btCancelCustom;
    private Context mContext;

    private String messageHaz;
    private boolean centerText;

    private ScanSSCCActivity scanSSCCActivity;
    private WarehouseLocationActivity warehouseLocationActivity;
    private BuildPalletActivity buildPalletActivity;
    private OutboundTruckActivity outboundTruckActivity;
    private TextView lstSSCCs2;
    private TableLayout lstSSCCs3;

    private ListAdapter adapter;
    private ArrayList<ConfigurationsActivity.HubPreferences> preferences = new ArrayList<>();
    private ShipmentItemContainerModel item;

    /**
     * The host type is tested on context but the cast is made on activity, so activity must be of
     * the same screen type as context; for any other host no typed field is set and the later
     * steps fail.
     */
    public DialogScreenBlocker(Context context, Activity activity, String messageHaz, ShipmentItemContainerModel item, boolean centerText) {
        this.mContext = context;
        this.messageHaz = messageHaz;
        this.item = item;
        this.centerText = centerText;
        boolean isScanSSCC = mContext instanceof ScanSSCCActivity;
        if (isScanSSCC) {
            scanSSCCActivity = (ScanSSCCActivity) activity;
        }
        else if (mContext instanceof WarehouseLocationActivity) {
            warehouseLocationActivity = (WarehouseLocationActivity)activity;
        }
        else if (mContext instanceof BuildPalletActivity) {
            buildPalletActivity = (BuildPalletActivity)activity;
        }
        else if (mContext instanceof OutboundTruckActivity) {
            outboundTruckActivity = (OutboundTruckActivity)activity;
        }
        // populateLayout must precede configureActivities because the Cancel listener is attached
        // to the btCancelCustom it looks up.
        populateLayout(centerText);
        configureActivities();

        // Each host hides a different content view before showing hub_screen_blocker_with_list;
        // BuildPalletActivity hides none and only overlays the blocker.
        if (isScanSSCC) {
            scanSSCCActivity.hub_custom_package.setVisibility(View.GONE);
            scanSSCCActivity.hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
            scanSSCCActivity.disableCamera();
        }
        else if (mContext instanceof WarehouseLocationActivity) {
            warehouseLocationActivity.mainView2.setVisibility(View.GONE);
            warehouseLocationActivity.hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
            warehouseLocationActivity.disableCamera();
        }
        else if (mContext instanceof BuildPalletActivity) {
            buildPalletActivity.hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
            buildPalletActivity.disableCamera();
            // Only BuildPalletActivity receives a reference to this blocker through its
            // dialogScreenBlocker field.
            buildPalletActivity.dialogScreenBlocker = this;
        }
        else if (mContext instanceof OutboundTruckActivity) {
            outboundTruckActivity.outbound_trailer_aux.setVisibility(View.GONE);
            outboundTruckActivity.hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
            outboundTruckActivity.disableCamera();
        }
    }

    /**
     * Switches from the text message to the table view; lstSSCCs3 is looked up only on the
     * ScanSSCCActivity and BuildPalletActivity hosts.
     */
    public void setGridView(ArrayList<String> values) {
        lstSSCCs2.setVisibility(View.GONE);
        lstSSCCs3.setVisibility(View.VISIBLE);
        fillWithInformation(values);
    }

    private void fillWithInformation(ArrayList<String> values) {
        // The table is rebuilt from scratch on each call, so earlier rows never pile up.
        lstSSCCs3.removeAllViews();

        // A bold header row of ADR, UNNR and Env.Haz. columns comes first, with the background
        // colour set below to tell it apart from data rows.
        TableRow tr = new TableRow(mContext);

        TextView tv = new TextView(mContext);
        tv.setText("ADR");
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextColor(Color.BLACK);

        tr.addView(tv);

        tv = new TextView(mContext);
        tv.setText("UNNR");
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextColor(Color.BLACK);

        tr.addView(tv);

        tv = new TextView(mContext);
        tv.setText("Env.Haz.");
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextColor(Color.BLACK);

        tr.addView(tv);

        tr.setBackgroundResource(R.color.background);

        lstSSCCs3.addView(tr);

        for (String value: values) {
            // Each value is split on "|", e.g. "3|1203|Y" gives the three cells "3", "1203" and
            // "Y"; split drops trailing empty parts, so "3||" yields just "3".
            String[] vals = value.split("\\|");


            tr = new TableRow(mContext);

            TextView tv1 = new TextView(mContext);
            TextView tv2 = new TextView(mContext);
            TextView tv3 = new TextView(mContext);

            // Cells with no matching part stay empty, so a value with fewer than three parts still
            // fills a full three-column row and parts past the third are ignored.
            if (vals.length > 0)
                tv1.setText(vals[0]);
            else
                tv1.setText("");
            if (vals.length > 1)
                tv2.setText(vals[1]);
            else
                tv2.setText("");
            if (vals.length > 2)
                tv3.setText(vals[2]);
            else
                tv3.setText("");
            tv1.setTextColor(Color.BLACK);
            tv2.setTextColor(Color.BLACK);
            tv3.setTextColor(Color.BLACK);

            tr.addView(tv1);
            tr.addView(tv2);
            tr.addView(tv3);

            lstSSCCs3.addView(tr);
        }
    }

    private void configureActivities() {
        btCancelCustom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Binds the Cancel button and message view of whichever host is active and writes messageHaz
     * into the view; centerText pins the text to the top centre instead of the layout default.
     */
    private void populateLayout(boolean centerText) {
        if (mContext instanceof ScanSSCCActivity) {
            btCancelCustom = (Button) scanSSCCActivity.findViewById(R.id.btCancelCustomBlock);
            lstSSCCs2 = (TextView) scanSSCCActivity.findViewById(R.id.lstSSCCs2);
            if (centerText)
                lstSSCCs2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lstSSCCs2.setText(messageHaz);
            lstSSCCs3 = scanSSCCActivity.findViewById(R.id.lstSSCCs3);
        }
        else if (mContext instanceof WarehouseLocationActivity) {
            btCancelCustom = (Button)warehouseLocationActivity.findViewById(R.id.btCancelCustomBlock);
            lstSSCCs2 = (TextView) warehouseLocationActivity.findViewById(R.id.lstSSCCs2);
            if (centerText)
                lstSSCCs2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lstSSCCs2.setText(messageHaz);
        }
        else if (mContext instanceof BuildPalletActivity) {
            btCancelCustom = (Button)buildPalletActivity.findViewById(R.id.btCancelCustomBlock);
            lstSSCCs2 = (TextView) buildPalletActivity.findViewById(R.id.lstSSCCs2);
            if (centerText)
                lstSSCCs2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lstSSCCs2.setText(messageHaz);
            lstSSCCs3 = buildPalletActivity.findViewById(R.id.lstSSCCs3);
        }
        else if (mContext instanceof OutboundTruckActivity) {
            btCancelCustom = (Button) outboundTruckActivity.findViewById(R.id.btCancelCustomBlock);
            lstSSCCs2 = (TextView) outboundTruckActivity.findViewById(R.id.lstSSCCs2);
            if (centerText)
                lstSSCCs2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lstSSCCs2.setText(messageHaz);
        }
    }

    // region private methods

    private void goBack() {
        // Each branch mirrors the constructor for its host: the blocker is hidden and the content
        // view hidden earlier is shown again (ScanSSCCActivity keeps hub_custom_package hidden).
        if (mContext instanceof ScanSSCCActivity) {
            SharedPreferences prefs = scanSSCCActivity.getConfigurationsSharedPreferences(mContext);
            scanSSCCActivity.hub_screen_blocker_with_list.setVisibility(View.GONE);
            scanSSCCActivity.hub_custom_package.setVisibility(View.GONE);
            // The camera is restarted only if cameraActive is true in the configuration
            // preferences, since showing the blocker had stopped it.
            boolean cameraActivated = prefs.getBoolean("cameraActive", false);
            if (cameraActivated)
                scanSSCCActivity.activateCamera();
        }
        else if (mContext instanceof WarehouseLocationActivity) {
            SharedPreferences prefs = warehouseLocationActivity.getConfigurationsSharedPreferences(mContext);
            warehouseLocationActivity.hub_screen_blocker_with_list.setVisibility(View.GONE);
            warehouseLocationActivity.mainView2.setVisibility(View.VISIBLE);
            boolean cameraActivated = prefs.getBoolean("cameraActive", false);
            if (cameraActivated)
                warehouseLocationActivity.activateCamera();
        }
        else if (mContext instanceof BuildPalletActivity) {
            SharedPreferences prefs = buildPalletActivity.getConfigurationsSharedPreferences(mContext);
            buildPalletActivity.hub_screen_blocker_with_list.setVisibility(View.GONE);
            boolean cameraActivated = prefs.getBoolean("cameraActive", false);
            if (cameraActivated)
                buildPalletActivity.activateCamera();
        }
        else if (mContext instanceof OutboundTruckActivity) {
            SharedPreferences prefs = outboundTruckActivity.getConfigurationsSharedPreferences(mContext);
            outboundTruckActivity.hub_screen_blocker_with_list.setVisibility(View.GONE);
            outboundTruckActivity.outbound_trailer_aux.setVisibility(View.VISIBLE);
            boolean cameraActivated = prefs.getBoolean("cameraActive", false);
            if (cameraActivated)
                outboundTruckActivity.activateCamera();
        }
    }

    // endregion private methods

    public Bundle keepDataFromDialogScreenBlocker(Bundle outState) {
        // messageHaz and centerText are always saved; the item is saved as JSON only when present.
        outState.putString("messageHaz", this.messageHaz);
        if (item != null) {
            Gson gson = new Gson();
            String outJson = gson.toJson(this.item);
            outState.putString("itemBlocker", outJson);
        }
        outState.putBoolean("centerText", this.centerText);
        return outState;
    }

    public void retrieveDataFromScreenBlocker(Bundle savedInstanceState) {
        this.messageHaz = savedInstanceState.getString("messageHaz");
        // The item is restored only when its JSON key exists, otherwise the current item is kept.
        if (savedInstanceState.getString("itemBlocker") != null) {
            Gson gson = new Gson();
            this.item = gson.fromJson(savedInstanceState.getString("itemBlocker"), ShipmentItemContainerModel.class);
        }
        this.centerText = savedInstanceState.getBoolean("centerText");
        // Reapplies the restored message and centering to the views; this uses the host field set
        // by the constructor, so the instance must have been constructed on the same host first.
        populateLayout(this.centerText);
    }

}
