/*
 * Drives the dispose-label panel of LabelActivity: the operator scans or types SSCC codes, each
 * valid code is appended to an on-screen list, and the Delete button sends the whole list to the
 * server in one destroy-labels request. The constructor builds the REST client from the stored
 * OAuth preferences, looks up the views, wires the listeners and clears the screen, and these
 * steps must run in that order. The scan path runs from the key listener through scanIt and
 * ScanService validation into ssccList, which is also the list the adapter displays.
 * keepAllDataFromDeleteLabel and retrieveDataDeleteLabel carry the typed text, the list and the
 * button visibilities across a saved Bundle.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.RealmInstances.ContainerRealm;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.DestroyLabelModel;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.LabelActivity;

public class DeleteLabel {
    private RestClient restClient;
    private EditText txtDeleteBarcode;
    private ListView lstItemSSCC;
    public Button btBack;
    public Button btDelete;

    /**
     * Backing list of the adapter; it is only ever changed in place (add, clear, addAll) because
     * customtypes keeps this exact instance, so assigning a new list would leave the screen
     * showing the old one.
     */
    public ArrayList<String> ssccList;

    public ArrayAdapter customtypes;

    /// region private properties
    private Context mContext;
    private LabelActivity mActivity;
    private SharedPreferences mPrefs;
    private SharedPreferences mAuthPrefs;
    private ContainerRealm containerRealm;
    /// endregion

    public DeleteLabel (Context context, LabelActivity activity) {
        mContext = context;
        mActivity = activity;
        mActivity.toolbar.setTitle(mContext.getString(R.string.dispose_label));
        mPrefs = mActivity.getHubConfigurationsSharedPreferences(mContext);
        mAuthPrefs = mActivity.getOAuthSharedPreferences(mContext);
        // A proxy map is built only when a Proxy value is stored; ProxyUser and ProxyPwd are added
        // only when non-empty, so a proxy without credentials is sent as a one-entry map.
        if (!mAuthPrefs.getString("Proxy", "").equals("")) {
            HashMap<String, String> proxy = new HashMap<String, String>() {
                {
                    put("Proxy", mAuthPrefs.getString("Proxy", ""));
                }};
            if (!mAuthPrefs.getString("ProxyUser", "").equals(""))
                proxy.put("ProxyUser", mAuthPrefs.getString("ProxyUser", ""));
            if (!mAuthPrefs.getString("ProxyPwd", "").equals(""))
                proxy.put("ProxyPwd", mAuthPrefs.getString("ProxyPwd", ""));
            restClient = new RestClient(proxy, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), context);
        }
        else {
            // Without a stored proxy the client gets null instead of a map; every other argument
            // matches the proxy branch.
            restClient = new RestClient(null, mAuthPrefs.getString("UserID", ""), mAuthPrefs.getString("Password", ""), mAuthPrefs.getString("SubscriptionId", ""), null, mAuthPrefs.getString("ApiUrl", ""), mAuthPrefs.getInt("ApiVersion", 0), context);
        }

        containerRealm = new ContainerRealm();
        // populateLayout creates the views, list and adapter that configureActivities and
        // cleanScreen dereference, so it has to run first.
        populateLayout();
        configureActivities();
        cleanScreen();
        HubApplication.activitiesHistory.add(mActivity.getString(R.string.dispose_label));
        mActivity.siteMap.setText(mActivity.getSiteMap(context.getString(R.string.label_options)));
        SharedPreferences configPrefs = mActivity.getConfigurationsSharedPreferences(mActivity);
        // The camera is started only when the cameraActive configuration flag is true; it defaults
        // to off.
        if (configPrefs.getBoolean("cameraActive", false)) {
            mActivity.activateCamera();
        }
    }

    /**
     * Empties the input box and the SSCC list, then notifies the adapter so the ListView redraws
     * with no rows.
     */
    public void cleanScreen() {
        txtDeleteBarcode.setText("");
        ssccList.clear();
        customtypes.notifyDataSetChanged();
    }

    private void populateLayout() {
        txtDeleteBarcode = (EditText)mActivity.findViewById(R.id.txtDeleteBarcode);
        lstItemSSCC = (ListView)mActivity.findViewById(R.id.lstItemSSCC);

        ssccList = new ArrayList<>();
        // The adapter renders each String of ssccList as one row through the
        // simple_dropdown_item_3lines layout.
        customtypes = new ArrayAdapter<>(mContext, R.layout.simple_dropdown_item_3lines, ssccList);

        lstItemSSCC.setAdapter(customtypes);

        btBack = (Button)mActivity.findViewById(R.id.buttonMainDelete);
        btDelete = (Button)mActivity.findViewById(R.id.btDelete);

        // MULTIPLY blends the red colour into the existing button background, marking Delete as a
        // destructive action.
        btDelete.getBackground().setColorFilter(mContext.getResources().getColor(R.color.color_bad_red), PorterDuff.Mode.MULTIPLY);
        btDelete.setTextColor(mContext.getResources().getColor(R.color.color_white));
        btDelete.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void configureActivities() {
        txtDeleteBarcode.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN event of Enter is handled, so one key press submits once
                // and not a second time on ACTION_UP; returning true consumes the key.
                if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Everything except ASCII letters and digits is dropped, e.g. "(00) 3401-23"
                    // becomes "00340123".
                    String barcode = txtDeleteBarcode.getText().toString().replaceAll("[^A-Za-z0-9]", "");
                    scanIt(barcode);
                    return true;
                }
                return false;
            }
        });

        btBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HubApplication.activitiesHistory.clear();
                mActivity.siteMap.setText(mActivity.getSiteMap(mContext.getString(R.string.label_options)));
                // Going back hides this panel, shows mainView2, resets the history and title to
                // the label options and stops the camera.
                mActivity.delete_label.setVisibility(View.GONE);
                mActivity.mainView2.setVisibility(View.VISIBLE);
                mActivity.toolbar.setTitle(mContext.getString(R.string.label_options));
                mActivity.disableCamera();
            }
        });

        btDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With an empty list no request is sent and a no_ssccs toast is shown.
                if (!ssccList.isEmpty()) {
                    mActivity.showLoading();
                    boolean isConnected = GenericHelpers.isNetworkConnected(mActivity);
                    // When the network check fails, the loading indicator is hidden and the click
                    // ends without a message or request.
                    if (!isConnected) {
                        mActivity.hideLoading();
                        return;
                    }

                    // One request carries every listed SSCC together with the stored UserID and
                    // the current time.
                    DestroyLabelModel destroyLabelModel = new DestroyLabelModel();
                    destroyLabelModel.setSSCC(ssccList);
                    destroyLabelModel.setCreatedBy(mAuthPrefs.getString("UserID", ""));
                    destroyLabelModel.setCreatedOn(new Date());

                    restClient.getInterfaceConnector().destroyLabels(destroyLabelModel, restClient, mContext, new RestServices.RestServiceResponse() {
                        @Override
                        public void onResponse(int statusCode, Object message) {
                            // Only status 200 counts as success and clears the list; any other
                            // status keeps the list so the same codes can be resent.
                            if (statusCode == 200) {
                                HubApplication.beepManager.playBeepSoundAndVibrate();
                                Toast.makeText(mActivity, mActivity.getString(R.string.delete_successful), Toast.LENGTH_LONG).show();
                                cleanScreen();
                            }
                            else {
                                HubApplication.beepManager.playBeepSoundAndVibrate();
                                Toast.makeText(mActivity, mActivity.getString(R.string.delete_not_successful), Toast.LENGTH_LONG).show();
                            }
                            // The loading indicator is hidden after either outcome of the
                            // response.
                            mActivity.hideLoading();
                        }
                    });
                }
                else
                    Toast.makeText(mActivity, mActivity.getString(R.string.no_ssccs), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void scanIt(String barCode) {
        // Strips characters outside printable ASCII (0x20 to 0x7E), such as control or separator
        // characters a scanner may add.
        String barcode2 = barCode.replaceAll("[^\\x20-\\x7e]", "");

        // If nothing printable remains, the device only beeps and the list is left unchanged.
        if (TextUtils.isEmpty(barcode2)) {
            HubApplication.beepManager.playBeepSoundAndVibrate();
            return;
        }
        // ScanOnlySSCCType from the hub configuration tells the barcode normalisation whether only
        // SSCC-type codes are accepted.
        boolean scanSSCCReturn = mPrefs.getBoolean("ScanOnlySSCCType", false);
        barcode2 = ScanService.validateHandlingUnitBarcode(mActivity, barcode2, scanSSCCReturn);

        boolean isValidSSCC = ScanService.ValidateSSCC(mActivity, barcode2);
        // A code that fails SSCC validation clears the input box and is not added.
        if (!isValidSSCC) {
            txtDeleteBarcode.setText("");
            return;
        }

        searchforBarcode(barcode2);
    }

    private void searchforBarcode(String barCode) {
        // There is no duplicate check, so scanning the same SSCC twice lists it twice and sends it
        // twice.
        ssccList.add(barCode);
        customtypes.notifyDataSetChanged();
        txtDeleteBarcode.setText("");
    }

    public Bundle keepAllDataFromDeleteLabel(Bundle outState) {
        outState.putString("txtDeleteBarcode", this.txtDeleteBarcode.getText().toString());
        Gson gson = new Gson();
        // The list is stored as a JSON array string because the Bundle is given a single String
        // for it.
        String inJson = gson.toJson(this.ssccList);
        outState.putString("lstItemSSCC", inJson);
        outState.putInt("btBack", this.btBack.getVisibility());
        outState.putInt("btDelete", this.btDelete.getVisibility());
        return outState;
    }

    public void retrieveDataDeleteLabel(Bundle savedInstanceState) {
        this.txtDeleteBarcode.setText(savedInstanceState.getString("txtDeleteBarcode"));
        this.btBack.setVisibility(savedInstanceState.getInt("btBack"));
        this.btDelete.setVisibility(savedInstanceState.getInt("btDelete"));
        // The existing list is cleared and refilled, not replaced, so the adapter keeps showing
        // the same instance.
        this.ssccList.clear();
        String outJson = savedInstanceState.getString("lstItemSSCC");
        Gson gson = new Gson();
        // Deserialising into a raw ArrayList yields the saved JSON strings as String entries,
        // matching the element type of ssccList.
        ArrayList<String> arr1 = gson.fromJson(outJson, ArrayList.class);
        this.ssccList.addAll(arr1);
        customtypes.notifyDataSetChanged();
    }
}
