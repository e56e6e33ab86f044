/*
 * Handles one scanned SSCC barcode. After an optional length check, it builds REST clients from
 * the stored OAuth and proxy preferences, asks the server for the matching shipment and branches
 * on the status the asynchronous callback receives. A NOT_FOUND 500, an empty 200 or any status
 * other than 200 or 500 clears the screen and offers to report the unknown code, attaching the
 * locally stored container with the highest WaveId. Any other 500 plays a tone and shows a screen
 * blocker. A 200 with items checks wave release and, in wave-by-wave mode, the active wave, then
 * hands the result to evaluateNullResults.
 */
package dorlarix.hub.mobile.android.ui.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activityHelpers.DialogScreenBlocker;

/**
 * Scan screen whose widgets the response callback resets after each outcome. The item array field
 * carries the matched container between the two 200-result branches.
 */
public class ScanSSCCActivity extends BaseActivity  {

    /**
     * Input holding the scanned code; each exit path inside the callback that ends the scan
     * empties it.
     */
    public EditText txtSSCC;
    /**
     * Backing list for the ssccS adapter; both are cleared together and the adapter is notified so
     * the visible list empties at once.
     */
    public ArrayList<String> ssccList ;
    public ArrayAdapter ssccS;
    public TextView txtStandardLane,lblRoutingInfo;
    /**
     * Final one-element array so anonymous callbacks can assign the matched container. As a field,
     * its value outlives a single call until a single-item 200 response overwrites it.
     */
    private final ShipmentItemContainerModel[] item = {null};
    private GenericHelpers genericHelpers;
    /**
     * Layout made visible when the server answers 500 with an error other than NOT_FOUND,
     * alongside a fresh DialogScreenBlocker.
     */
    public ConstraintLayout hub_screen_blocker_with_list;
    /**
     * Replaced by a new instance on every non-NOT_FOUND 500, built from the server's error text.
     */
    public DialogScreenBlocker dialogScreenBlocker;

    /**
     * Entry point for one scan. It returns early, with no request sent, when the length check
     * fails or the device is offline. Otherwise all user feedback happens later inside the
     * getShipment callback, so this method itself returns before the outcome is known.
     */
    private void ScanIt_ItemNull(String ssccCurrent) {
        // Verificar detalhes SSCC
        ArrayList<ShipmentItemContainerModel> queueList;
        // OAuth preferences supply the credentials, subscription, API URL, API version and proxy
        // settings; the hub preferences supply the scan-mode flags.
        SharedPreferences mPrefs = getOAuthSharedPreferences(this);
        SharedPreferences mPrefsHub = getHubConfigurationsSharedPreferences(this);
        queueList = new ArrayList<>();
        // Both flags default to false, so on a device with no hub configuration every length is
        // accepted and the wave checks are skipped.
        boolean WaveByWave = mPrefsHub.getBoolean("WaveByWave", false);
        boolean ScanOnlySSCCType = mPrefsHub.getBoolean("ScanOnlySSCCType", false);

        // With ScanOnlySSCCType on, any length other than 18 is rejected before any network work.
        // For example, a 13-character code beeps, shows the invalidBarcode toast and returns.
        if(ScanOnlySSCCType && ssccCurrent.length() != 18){
            HubApplication.beepManager.playBeepSoundAndVibrate();
            Toast.makeText(ScanSSCCActivity.this, getString(R.string.invalidBarcode), Toast.LENGTH_LONG).show();
            return;
        }

        // One-element array so the response callback can set the pallet flag that is later passed
        // to evaluateNullResults.
        boolean[] scannedWithPalletS = {false};

        RestClient client, client2;


        // A non-empty Proxy setting switches to the proxy constructor. ProxyUser and ProxyPwd are
        // added only when non-empty, so a proxy without credentials yields a map holding just the
        // Proxy key.
        if (!mPrefs.getString("Proxy", "").equals("")) {
            // Configure REST CONNECTOR With info ad proxy:
            // - create HashMap Proxy parameters
            HashMap<String, String> proxyParameters = new HashMap<String, String>() {{
                put("Proxy", mPrefs.getString("Proxy", ""));
            }};
            if (!mPrefs.getString("ProxyUser", "").equals("")) {
                proxyParameters.put("ProxyUser", mPrefs.getString("ProxyUser", ""));
            }
            if (!mPrefs.getString("ProxyPwd", "").equals("")) {
                proxyParameters.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));
            }
            // - create REST connector with proxy
            client = new RestClient(proxyParameters, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""),
                    null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0),getApplicationContext() );
        } else {
            // - create REST connector without proxy
            client = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""),
                    null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0),getApplicationContext() );
        }


        // A second client is built the same way from the same preferences. The first serves only
        // the getShipment request; this one is used for reportUnknownSSCC and is passed on to
        // evaluateNullResults.
        if (!mPrefs.getString("Proxy", "").equals("")) {
            // Configure REST CONNECTOR With info ad proxy:
            // - create HashMap Proxy parameters
            HashMap<String, String> proxyParameters2 = new HashMap<String, String>() {{
                put("Proxy", mPrefs.getString("Proxy", ""));
            }};
            if (!mPrefs.getString("ProxyUser", "").equals("")) {
                proxyParameters2.put("ProxyUser", mPrefs.getString("ProxyUser", ""));
            }
            if (!mPrefs.getString("ProxyPwd", "").equals("")) {
                proxyParameters2.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));
            }
            // - create REST connector with proxy
            client2 = new RestClient(proxyParameters2, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""),
                    null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0),getApplicationContext() );
        } else {
            // - create REST connector without proxy
            client2 = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""),
                    null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0),getApplicationContext() );
        }

        // The indicator appears before the connectivity check, so the offline branch must hide it
        // again before returning.
        showLoading();

        // Guard flag read before each evaluateNullResults call in the single-item branch. Nothing
        // in this method sets it to true, so those calls always run.
        boolean[] canCallSyncSSCC = new boolean[1];
        canCallSyncSSCC[0] = false;


        //only do stuff when you have internet connection
        if (!GenericHelpers.isNetworkConnected(this)){
            hideLoading();
            return;
        }

        // Same array as scannedWithPalletS, referenced under a final name for the callback.
        boolean[] finalScannedWithPalletS = scannedWithPalletS;

        // Asynchronous lookup of the scanned code. The callback receives an HTTP-style status, and
        // res is either the error text (500) or a list of containers (200).
        client.getInterfaceConnector().getShipment(ssccCurrent, client, this, new RestServices.RestServiceResponse() {

            @Override
            public void onResponse(int status, Object res) {

                // On 500 the payload is treated as the server's error string, and the NOT_FOUND
                // substring decides between the report dialog and the screen blocker.
                if (status == 500) {
                    String error = (String) res;
                    if (error.contains("NOT_FOUND")) {

                        // Clears the input, the list and the routing labels so nothing from a
                        // previous scan stays visible behind the dialog.
                        txtSSCC.setText("");
                        ssccList.clear();
                        ssccS.notifyDataSetChanged();
                        txtStandardLane.setText("");
                        lblRoutingInfo.setText("");
                        lblRoutingInfo.setVisibility(View.GONE);
                        HubApplication.beepManager.playBeepSoundAndVibrate();

                        // Yes sends an unknown-code report and Cancel only closes the dialog;
                        // either way the code stays cleared from the screen.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                        builder.setTitle(getString(R.string.title_alert));
                        builder.setMessage((getString(R.string.barcode_not_found)) + ssccCurrent + "\n" + getString(R.string.report_aditional_carton));

                        builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Stays null when the local store holds no containers, and in that
                                // case the report is sent with a null container.
                                ShipmentItemContainerModel sic=null;
                                // try-with-resources closes this Realm instance when the block
                                // ends, so the entity is copied into a plain model inside the
                                // block.
                                try (Realm realm = Realm.getDefaultInstance()) {

                                    String[] fieldNames={"WaveId"};
                                    Sort[] sortOrder={Sort.DESCENDING};
                                    ShipmentItemContainerModelEntity ent=null;

                                    // Sorting by WaveId descending makes first() the container
                                    // from the highest wave. For stored waves 4, 9 and 7, the one
                                    // from wave 9 is attached.
                                    RealmResults<ShipmentItemContainerModelEntity> cs = realm.where(ShipmentItemContainerModelEntity.class).findAllSorted(fieldNames, sortOrder);

                                    if(cs!=null && cs.size()>0){
                                        ent=cs.first();
                                    }

                                    if(ent!=null){
                                        sic=new ShipmentItemContainerModel(ent);
                                    }

                                }
                                // The report's response is ignored, so the confirmation toast
                                // below is shown whether or not the report succeeds.
                                client2.getInterfaceConnector().reportUnknownSSCC(ssccCurrent,sic, client2, ScanSSCCActivity.this, new RestServices.RestServiceResponse() {
                                    @Override
                                    public void onResponse(int status, Object response) {

                                    }
                                });

                                // The confirmation is built from two resource strings around the
                                // scanned code, joined by single spaces.
                                String mensError = getString(R.string.request_sent_keepLU) + " "
                                        + ssccCurrent + " "
                                        + getString(R.string.until_information_fromSender);

                                ScanSSCCActivity.this.showToast(mensError);

                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel_string), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        android.app.AlertDialog alert = builder.create();
                        // The dialog is styled after create() and before show().
                        GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                        alert.show();
                        // The loading indicator is hidden only after the dialog is up; the dialog
                        // stays until the user chooses.
                        hideLoading();

                    } else {

                        //toque de sucesso
                        //-----------------
                        try {

                            // The tone generator is shared through HubApplication and created
                            // lazily at maximum volume on the music stream.
                            if (HubApplication.toneGenerator == null) {
                                HubApplication.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                            }
                            // The tone plays for 1700 ms, and the release below is scheduled after
                            // the same delay on the main looper, so the generator is freed right
                            // as the tone ends.
                            HubApplication.toneGenerator.startTone(93, 1700);

                            // thread synchronized with the looper mainLooper in order to stop the tone
                            final Looper mainLooper = Looper.getMainLooper();
                            final Handler handler1 = new Handler(mainLooper);
                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Two scans within 1700 ms share one generator and schedule
                                    // two releases. The first release nulls it, so this check
                                    // stops the second from calling release on null.
                                    if(HubApplication.toneGenerator != null) {
                                        HubApplication.toneGenerator.release();
                                        HubApplication.toneGenerator = null;
                                    }
                                }
                            }, 1700);

                        } catch (Exception e) {
                        }

                        //-----------------

                        hub_screen_blocker_with_list.setVisibility(View.VISIBLE);
                        // Shows the blocker with the server's error text as its message.
                        dialogScreenBlocker = new DialogScreenBlocker(ScanSSCCActivity.this,ScanSSCCActivity.this,error,null,false);
                        hideLoading();
                        txtSSCC.setText("");
                    }

                } else if (status == 200) {
                    if (res != null) {
                        ArrayList<ShipmentItemContainerModel> c = (ArrayList<ShipmentItemContainerModel>) res;
                        // Exactly one container whose ParentSSCC differs from the scanned code is
                        // handled as a single unit. Anything else goes to the list branch, for
                        // example a pallet code P returning one item whose ParentSSCC is P, or
                        // several items.
                        if(c.size()==1 && !c.get(0).getParentSSCC().equals(ssccCurrent)){
                            // Stored in the shared field so the checks below and the list branch
                            // can read it.
                            item[0]=c.get(0);

                            HubApplication.beepManager.playBeepSoundAndVibrate();

                            if (item[0].getStatus() == 0) { //wave not released:
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                                builder.setTitle(getString(R.string.title_alert));
                                // The message names the container's wave so the operator knows
                                // which wave still has to be released.
                                builder.setMessage((getString(R.string.lu_belongs_to_wave)+ " " + item[0].getWaveId() + " ." + getString(R.string.wave_not_released)));
                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                android.app.AlertDialog alert = builder.create();
                                GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                                alert.show();

                                hideLoading();
                                txtSSCC.setText("");

                                return;
                            }else{

                                //verify working wave if enabled
                                if ((WaveByWave) && item[0].getContainerStatusId() != Enums.ContainerStatusEnum.Missing.id()) {

                                    // When the ScanService check fails, the scan ends here with
                                    // the input cleared; any message comes from that check.
                                    if (!ScanService.verifyItemFromApiAndWorkingWave(ScanSSCCActivity.this, item[0])) {
                                        hideLoading();
                                        txtSSCC.setText("");
                                        return;
                                    }

                                    hideLoading();
                                    // Same hand-off in both branches: the pallet flag is still
                                    // false here, and the M3Hub setting defaults to 0.
                                    if (!canCallSyncSSCC[0]) {
                                        evaluateNullResults(ssccCurrent, client2, queueList,
                                                finalScannedWithPalletS[0], WaveByWave, mPrefs.getInt("M3Hub", 0));
                                    }

                                }else{
                                    // Without wave-by-wave mode, or for Missing containers, the
                                    // item is evaluated directly.
                                    hideLoading();
                                    if (!canCallSyncSSCC[0]) {
                                        evaluateNullResults(ssccCurrent, client2, queueList,
                                                finalScannedWithPalletS[0], WaveByWave, mPrefs.getInt("M3Hub", 0));
                                    }

                                }
                            }

                        }else{
                            // Every returned container is queued for evaluateNullResults.
                            queueList.addAll(c);
                            try (Realm realm = Realm.getDefaultInstance()) {
                                ShipmentItemContainerModelEntity f = realm.where(ShipmentItemContainerModelEntity.class)
                                        .equalTo("SSCC", ssccCurrent, Case.INSENSITIVE)
                                        .or()
                                        .equalTo("ParentSSCC", ssccCurrent, Case.INSENSITIVE)
                                        .findFirst();
                                if (item[0] == null) {
                                    Toast.makeText(ScanSSCCActivity.this, "There's no Shipment Item information on the database",
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            // The active wave comes from the waves preferences and defaults to 0
                            // when unset.
                            SharedPreferences mPrefsWaves = getWavesSharedPreferences(ScanSSCCActivity.this);
                            // Same unreleased-wave check as in the single-item branch, read from
                            // the container held in the shared field.
                            if (item[0].getStatus() == 0) { //wave not released:
                                HubApplication.beepManager.playBeepSoundAndVibrate();

                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                                builder.setTitle(getString(R.string.title_alert));
                                builder.setMessage((getString(R.string.lu_belongs_to_wave)+ " " + item[0].getWaveId() + " ." + getString(R.string.wave_not_released)));
                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                android.app.AlertDialog alert = builder.create();
                                GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                                alert.show();

                                hideLoading();
                                txtSSCC.setText("");

                                return;
                            }

                            // item belongs to a wave other than the active one
                            if (item[0]!= null && (WaveByWave) && mPrefsWaves.getInt("activeWave", 0) != item[0].getWaveId() && item[0].getContainerStatusId() != Enums.ContainerStatusEnum.Missing.id()) {

                                HubApplication.beepManager.playBeepSoundAndVibrate();

                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                                builder.setTitle(getString(R.string.title_alert));
                                builder.setMessage((getString(R.string.lu_belongs_to_wave)+ " " + item[0].getWaveId() + getString(R.string.your_active_wave) + " " + HubApplication.ActiveWave));
                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                android.app.AlertDialog alert = builder.create();
                                GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                                alert.show();

                                hideLoading();
                                txtSSCC.setText("");

                            }

                            // This path is marked as scanned by pallet before evaluation, unlike
                            // the single-item path.
                            finalScannedWithPalletS[0] = true;

                            // Hands the queued list to evaluateNullResults with the second client,
                            // the pallet flag, the wave mode and the M3Hub setting.
                            evaluateNullResults(ssccCurrent, client2, queueList,
                                    finalScannedWithPalletS[0], WaveByWave, mPrefs.getInt("M3Hub", 0));
                        }

                    } else{
                        // A 200 with a null body is handled like NOT_FOUND: the screen is cleared
                        // and the report dialog is offered.
                        txtSSCC.setText("");
                        ssccList.clear();
                        ssccS.notifyDataSetChanged();
                        txtStandardLane.setText("");
                        lblRoutingInfo.setText("");
                        lblRoutingInfo.setVisibility(View.GONE);
                        HubApplication.beepManager.playBeepSoundAndVibrate();

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                        builder.setTitle(getString(R.string.title_alert));
                        builder.setMessage((getString(R.string.barcode_not_found)) + ssccCurrent + "\n" + getString(R.string.report_aditional_carton));

                        builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Same report flow as the NOT_FOUND branch: attach the
                                // highest-wave local container, or null if there is none, and
                                // confirm with a toast.
                                ShipmentItemContainerModel sic=null;
                                try (Realm realm = Realm.getDefaultInstance()) {

                                    String[] fieldNames={"WaveId"};
                                    Sort[] sortOrder={Sort.DESCENDING};
                                    ShipmentItemContainerModelEntity ent=null;

                                    // Descending WaveId order again makes first() the most recent
                                    // wave's container.
                                    RealmResults<ShipmentItemContainerModelEntity> cs = realm.where(ShipmentItemContainerModelEntity.class).findAllSorted(fieldNames, sortOrder);

                                    if(cs!=null && cs.size()>0){
                                        ent=cs.first();
                                    }

                                    if(ent!=null){
                                        sic=new ShipmentItemContainerModel(ent);
                                    }

                                }
                                // The report's outcome is not checked; the toast follows at once.
                                client2.getInterfaceConnector().reportUnknownSSCC(ssccCurrent,sic, client2, ScanSSCCActivity.this, new RestServices.RestServiceResponse() {
                                    @Override
                                    public void onResponse(int status, Object response) {

                                    }
                                });

                                String mensError = getString(R.string.request_sent_keepLU) + " "
                                        + ssccCurrent + " "
                                        + getString(R.string.until_information_fromSender);

                                ScanSSCCActivity.this.showToast(mensError);

                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel_string), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // The dialog is styled and shown, then the loading indicator is hidden.
                        android.app.AlertDialog alert = builder.create();
                        GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                        alert.show();
                        hideLoading();

                    }



                } else {

                    // Any status other than 200 or 500, such as 404 or 401, also clears the screen
                    // and offers the unknown-code report.
                    txtSSCC.setText("");
                    ssccList.clear();
                    ssccS.notifyDataSetChanged();
                    txtStandardLane.setText("");
                    lblRoutingInfo.setText("");
                    lblRoutingInfo.setVisibility(View.GONE);
                    HubApplication.beepManager.playBeepSoundAndVibrate();

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ScanSSCCActivity.this);
                    builder.setTitle(getString(R.string.title_alert));
                    builder.setMessage((getString(R.string.barcode_not_found)) + ssccCurrent + "\n" + getString(R.string.report_aditional_carton));

                    builder.setPositiveButton(getString(R.string.main_activity_exit_app_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ShipmentItemContainerModel sic=null;
                            // The Realm instance is closed by try-with-resources once the entity
                            // has been copied into a model.
                            try (Realm realm = Realm.getDefaultInstance()) {

                                String[] fieldNames={"WaveId"};
                                Sort[] sortOrder={Sort.DESCENDING};
                                ShipmentItemContainerModelEntity ent=null;

                                // A descending WaveId sort picks the container from the highest
                                // wave to send with the report.
                                RealmResults<ShipmentItemContainerModelEntity> cs = realm.where(ShipmentItemContainerModelEntity.class).findAllSorted(fieldNames, sortOrder);

                                if(cs!=null && cs.size()>0){
                                    ent=cs.first();
                                }

                                if(ent!=null){
                                    sic=new ShipmentItemContainerModel(ent);
                                }

                            }
                            // The response callback is empty, so a failed report gives no feedback
                            // beyond the toast below.
                            client2.getInterfaceConnector().reportUnknownSSCC(ssccCurrent,sic, client2, ScanSSCCActivity.this, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int status, Object response) {

                                }
                            });

                            // The scanned code sits between the two resource strings, separated by
                            // single spaces.
                            String mensError = getString(R.string.request_sent_keepLU) + " "
                                    + ssccCurrent + " "
                                    + getString(R.string.until_information_fromSender);

                            ScanSSCCActivity.this.showToast(mensError);

                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel_string), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // The dialog is styled before showing, and the loading indicator is hidden
                    // once it is visible.
                    android.app.AlertDialog alert = builder.create();
                    GenericHelpers.personalizeDialogs(ScanSSCCActivity.this, alert);
                    alert.show();
                    hideLoading();

                }
            }
        });


    }
}
