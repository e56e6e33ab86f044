/*
 * Runs a started Android service that requests a set of server endpoints once on creation and then
 * about every 15 seconds. Replies are stored through BaseActivity.saveInRefreshtEntity, and
 * "ServerUpdate" broadcasts announce the results. Each pass reads the base URL, identity,
 * credentials and proxy settings from the "OAuthData" preferences, looks up the stored refresh
 * status for each endpoint in Realm, and builds a fresh RestClient for that request. The
 * callsPreformed list and the "StopCalls" preference keep a request from being issued again while
 * its previous one is unanswered; each callback removes its name and clears "StopCalls" once the
 * list is empty. Three requests are considered on every pass that has a base URL, while the rest
 * wait until "callAllServices" is true and depend on the "WaveByWave" setting. A receiver for
 * "SavingData" either relays the progress-bar setting or cancels requests on the last client
 * built.
 */
package dorlarix.hub.mobile.android.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

import dorlarix.hub.mobile.android.Helpers.Services.ScanService;
import dorlarix.hub.mobile.android.HubApplication;
import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.Enums;
import dorlarix.hub.mobile.android.data.models.RefreshStatusModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.modelsRealm.RefreshStatusModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;

/**
 * Lives only while started: onCreate sets up the repeating timer and the receiver, and onDestroy
 * removes both. The request list and the current client are fields that both the polling pass and
 * the request callbacks read and write.
 */
public class BackgroundServices extends  Service {

    /**
     * Static, so one field is shared by all instances of the class; onCreate assigns it, and
     * onDestroy removes whichever runnable it holds at that moment from this instance's handler.
     */
    public static Runnable runnable;
    /**
     * Created in onCreate and used by onDestroy to remove the pending run, so onDestroy depends on
     * onCreate having set it.
     */
    public Handler handler = null;

    /**
     * Kept in a field so onDestroy can unregister the same receiver object that onCreate
     * registered.
     */
    private MyBroadcastReceiver receiver;
    private static final String TAG = "MIXMOVEBACKGROUND";

    /**
     * Reassigned once per endpoint section in performServices, so after a pass it holds only the
     * client built last. It stays null until a pass finds a non-empty "ApiUrl".
     */
    RestClient restClient = null;
    /**
     * Names of requests that have been issued and not yet answered. A name is added right after
     * its request is handed off and removed in that request's callback whatever the status, so a
     * name blocks its own reissue until its answer arrives. An empty list is the cue to clear
     * "StopCalls".
     */
    ArrayList<String> callsPreformed = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed; on such a
        // restart the intent may be null, which does not matter here because it is never read.
        // Polling is set up in onCreate, so repeated start requests do not add more timers.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");
        // The first pass runs at once through initializeBackgroundManager, so requests go out
        // before the timer exists; the first timed pass is posted for 15000 ms later.
        initializeBackgroundManager();

        // A Handler built without a Looper uses the Looper of the calling thread, and onCreate
        // runs on the main thread, so each timed pass and the issuing of its requests happen
        // there.
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                performServices();
                // The next run is posted only after performServices returns, so the gap is 15000
                // ms from the end of one pass to the start of the next; an exception from
                // performServices skips this line and no further run is posted.
                handler.postDelayed(runnable, 15*1000);
            }
        };

        handler.postDelayed(runnable, 15*1000);

        IntentFilter filter = new IntentFilter();
        filter.addAction("SavingData");
        receiver = new MyBroadcastReceiver();
        // Registered on the application context with a filter that admits only the "SavingData"
        // action; onDestroy must unregister through the same context.
        getApplicationContext().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Stops the periodic task and unregisters the receiver. Requests already issued are not
        // cancelled here.
        handler.removeCallbacks(runnable);
        // Unregistering uses the same context and receiver object as registration; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        getApplicationContext().unregisterReceiver(receiver);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so clients cannot bind; the service runs only when started.
        return null;
    }

    /**
     * Handles "SavingData" broadcasts. Only the presence of the "savingPost" extra matters, not
     * its value. With the extra, the receiver answers with a "ServerUpdate" broadcast that carries
     * the stored progress-bar flag; without it, any "SavingData" broadcast cancels the requests of
     * the current client.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.hasExtra("savingPost")){
                SharedPreferences mPrefsConfig = context.getSharedPreferences("Configurations", Context.MODE_PRIVATE);
                Intent statusIntent = new Intent();
                // Reads the flag from "Configurations" with a default of false, so a missing key
                // is relayed as false.
                statusIntent.putExtra("showProgressBar", mPrefsConfig.getBoolean("showProgressBar", false));
                statusIntent.setAction("ServerUpdate");
                context.sendBroadcast(statusIntent);
            }
            else {
                // Reaches only the client held in restClient, which is the one built last in
                // performServices; requests made through clients built earlier in the same pass
                // are not reached through this field.
                cancelAllCalls();
            }

        }
    }


    /**
     * Logs, then runs one performServices pass; no other setup happens here.
     */
    private void initializeBackgroundManager() {
        Log.e(TAG, "initializeLocationManager");

        performServices();
    }

    public void cancelAllCalls()
    {
        // Does nothing while restClient is still null, which is the case until a pass finds a
        // non-empty "ApiUrl".
        if (restClient != null)
            restClient.cancelAllCalls();
    }

    /**
     * Runs one polling pass on the calling thread. It issues requests and returns without waiting
     * for them; results arrive in callbacks that update callsPreformed, the preferences, Realm and
     * the broadcasts. Every section follows the same steps: read the cached refresh status for the
     * endpoint's key, build a RestClient, then issue the request only if its name is not
     * outstanding and "StopCalls" is false.
     */
    private void performServices(){
        //can be improved, if instead of refreshing all entities, you receive a parameter stating which ones need to be refreshed
        SharedPreferences mPrefs = getBaseContext().getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
        // "OAuthData" holds the base URL, device id, user, credentials, proxy settings and the
        // "StopCalls" flag. "Configurations" holds the notification switch, and
        // "HubConfigurations" holds the flags that choose which endpoints run.
        SharedPreferences mPrefsConfig = getBaseContext().getSharedPreferences("Configurations", Context.MODE_MULTI_PROCESS);
        SharedPreferences mPrefsHub = getBaseContext().getSharedPreferences("HubConfigurations", Context.MODE_MULTI_PROCESS);
        getBaseContext().getSharedPreferences("mWaves", Context.MODE_MULTI_PROCESS);

        HashMap<String, String> proxyMap;

        // An empty or missing "ApiUrl" skips the whole pass: no client is built, no request is
        // issued and callsPreformed is left as it is.
        if(!mPrefs.getString("ApiUrl","").equals("")) {

            // When nothing is outstanding, "StopCalls" is cleared before any check reads it, so a
            // true value holds requests back only while at least one earlier request is
            // unanswered. Example: "StopCalls" true with an empty list becomes false here, and
            // every eligible request goes out this pass.
            if(callsPreformed.size() == 0){
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putBoolean("StopCalls", false);
                editor.apply();
            }
            String finalDeviceId;

            // Uses the stored "UniqueId" when it is non-empty, otherwise the platform ANDROID_ID.
            // The same value feeds the request paths, the Realm keys and the save suffixes, so
            // these stay aligned for a given device.
            if(!Objects.equals(mPrefs.getString("UniqueId", ""), "")){
                finalDeviceId = mPrefs.getString("UniqueId", "");
            }
            else{
                finalDeviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            RefreshStatusModelEntity deviceEntityfromDB;

            RefreshStatusModel deviceStatus = null;

            try (Realm realm = Realm.getDefaultInstance()) {
                // Keys are the base URL, the endpoint path, "?" and a suffix: with ApiUrl "S/" and
                // device id "D1" this looks up "S/Device/getDeviceConfigurationPerHub?D1".
                // findFirst gives null when nothing was stored, and deviceStatus then stays null.
                deviceEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "Device/getDeviceConfigurationPerHub?" + finalDeviceId).findFirst();
                if (deviceEntityfromDB != null) {
                    // The model is built while the Realm is still open because a managed Realm
                    // object cannot be read after its instance is closed at the end of this try
                    // block.
                    deviceStatus = new RefreshStatusModel(deviceEntityfromDB);
                }
            }

            // The proxy map is built only when "Proxy" is non-empty, and "ProxyUser" and
            // "ProxyPwd" are added only when each is non-empty. Without "Proxy", both are ignored
            // and null is passed. The double-brace form creates an anonymous HashMap subclass that
            // captures the enclosing service.
            if (!mPrefs.getString("Proxy", "").equals("")) {
                proxyMap = new HashMap<String, String>() {{
                    put("Proxy", mPrefs.getString("Proxy", ""));
                }};
                if (!mPrefs.getString("ProxyUser", "").equals(""))
                    proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                if (!mPrefs.getString("ProxyPwd", "").equals(""))
                    proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                // Each endpoint gets its own client, built from the same preference values plus
                // that endpoint's cached status; "ApiVersion" defaults to 0 when unset. From here
                // restClient points to this client until the next section replaces it.
                restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), deviceStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
            } else {
                restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), deviceStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
            }

            // Issues the request only when its name is not outstanding and "StopCalls" is false;
            // otherwise this pass skips it and a later pass tries again.
            if (!callsPreformed.contains("getHubConfigurations") && !mPrefs.getBoolean("StopCalls", false)) {
                restClient.getInterfaceConnector().getHubConfigurations(finalDeviceId, mPrefs, "Device/getDeviceConfigurationPerHub?" + finalDeviceId, restClient, BackgroundServices.this, new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int status, Object response) {
                        // Only status 200 saves and broadcasts; any other status falls through to
                        // the bookkeeping below, so the next eligible pass retries.
                        if (status == 200) {
                            if (response != null) {
                                BaseActivity.saveInRefreshtEntity(mPrefs, "DeviceConfigurationModel", response, "Device/getDeviceConfigurationPerHub", finalDeviceId);
                                // "callAllServices" is set only here, and only after a non-null
                                // 200 reply; this is what lets the remaining endpoints run on
                                // later passes. Nothing in this file sets it back to false.
                                mPrefsHub.edit().putBoolean("callAllServices", true).apply();
                            }

                            Intent intent = new Intent();
                            // Unlike the other callbacks, which send "GetMethodReturned" as true,
                            // this one sends "hubConfigurationsUpdated" as false. It is sent even
                            // when the 200 reply was null.
                            intent.putExtra("hubConfigurationsUpdated", false);
                            intent.setAction("ServerUpdate");
                            getApplicationContext().sendBroadcast(intent);
                        }
                        // The name is removed for every status, so a failed request frees its
                        // slot. If this empties the list, "StopCalls" is cleared the same way it
                        // is at the start of a pass.
                        callsPreformed.remove("getHubConfigurations");
                        if (callsPreformed.size() == 0) {
                            SharedPreferences.Editor editor = mPrefs.edit();
                            editor.putBoolean("StopCalls", false);
                            editor.apply();
                        }
                    }
                });
                // The name is added only after the request has been handed off; from here until
                // the callback removes it, later passes skip this endpoint.
                callsPreformed.add("getHubConfigurations");
            }

            RefreshStatusModelEntity rangeEntityfromDB;

            RefreshStatusModel rangeStatus = null;

            try (Realm realm = Realm.getDefaultInstance()) {
                // Same key scheme for the print range: with ApiUrl "S/" and device id "D1" the key
                // is "S/Print/GetRangeByDeviceId?D1", and the callback saves under the same path
                // and device suffix.
                rangeEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "Print/GetRangeByDeviceId?" + finalDeviceId).findFirst();
                if (rangeEntityfromDB != null) {
                    rangeStatus = new RefreshStatusModel(rangeEntityfromDB);
                }
            }

            if (!mPrefs.getString("Proxy", "").equals("")) {
                proxyMap = new HashMap<String, String>() {{
                    put("Proxy", mPrefs.getString("Proxy", ""));
                }};
                if (!mPrefs.getString("ProxyUser", "").equals(""))
                    proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                if (!mPrefs.getString("ProxyPwd", "").equals(""))
                    proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                // Replaces the client built for the hub configuration request, so cancelAllCalls
                // no longer reaches that client through the field.
                restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), rangeStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
            } else {
                restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), rangeStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
            }

            if (!callsPreformed.contains("getRangeByDeviceId") && !mPrefs.getBoolean("StopCalls", false)) {
                restClient.getInterfaceConnector().getRangeByDeviceId(finalDeviceId, restClient, BackgroundServices.this, new RestServices.RestServiceResponseBoolean() {
                    // This endpoint uses the RestServiceResponseBoolean callback; its extra error
                    // argument is not read, and only the status and the response decide what
                    // happens.
                    @Override
                    public void onResponseBoolean(int status, Object response, java.lang.Boolean error) {
                        if (status == 200) {
                            // A 200 reply with a null body still broadcasts "GetMethodReturned",
                            // so listeners learn that a request returned even when nothing was
                            // stored.
                            if (response != null)
                                BaseActivity.saveInRefreshtEntity(mPrefs, "PrintRangeModel", response, "Print/GetRangeByDeviceId", finalDeviceId);

                            Intent intent = new Intent();
                            intent.putExtra("GetMethodReturned", true);
                            intent.setAction("ServerUpdate");
                            getApplicationContext().sendBroadcast(intent);
                        }
                        callsPreformed.remove("getRangeByDeviceId");
                        if (callsPreformed.size() == 0) {
                            SharedPreferences.Editor editor = mPrefs.edit();
                            editor.putBoolean("StopCalls", false);
                            editor.apply();
                        }
                    }
                });
                callsPreformed.add("getRangeByDeviceId");
            }

            RefreshStatusModelEntity packageTypeEntityfromDB;

            RefreshStatusModel packageTypeStatus = null;

            try (Realm realm = Realm.getDefaultInstance()) {
                // Logistic unit types key, for example
                // "S/LogisticUnit/getLogisticUnitTypesPerHub?D1"; the path handed to the connector
                // below is the same string without the base URL.
                packageTypeEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "LogisticUnit/getLogisticUnitTypesPerHub?" + finalDeviceId).findFirst();
                if (packageTypeEntityfromDB != null) {
                    packageTypeStatus = new RefreshStatusModel(packageTypeEntityfromDB);
                }
            }

            if (!mPrefs.getString("Proxy", "").equals("")) {
                proxyMap = new HashMap<String, String>() {{
                    put("Proxy", mPrefs.getString("Proxy", ""));
                }};
                if (!mPrefs.getString("ProxyUser", "").equals(""))
                    proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                if (!mPrefs.getString("ProxyPwd", "").equals(""))
                    proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), packageTypeStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
            } else {
                restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), packageTypeStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
            }

            if (!callsPreformed.contains("getLogisticUnitTypes") && !mPrefs.getBoolean("StopCalls", false)) {
                restClient.getInterfaceConnector().getLogisticUnitTypes(finalDeviceId, mPrefs, "LogisticUnit/getLogisticUnitTypesPerHub?" + finalDeviceId, restClient, BackgroundServices.this, new RestServices.RestServiceResponse() {
                    @Override
                    public void onResponse(int status, Object response) {
                        if (status == 200) {
                            if (response != null)
                                BaseActivity.saveInRefreshtEntity(mPrefs, "PackageTypeModel", response, "LogisticUnit/getLogisticUnitTypesPerHub", finalDeviceId);

                            Intent intent = new Intent();
                            intent.putExtra("GetMethodReturned", true);
                            intent.setAction("ServerUpdate");
                            getApplicationContext().sendBroadcast(intent);
                        }
                        // Removal happens whether or not the request succeeded. With three
                        // requests outstanding, only the last of them to answer empties the list
                        // and clears "StopCalls".
                        callsPreformed.remove("getLogisticUnitTypes");
                        if (callsPreformed.size() == 0) {
                            SharedPreferences.Editor editor = mPrefs.edit();
                            editor.putBoolean("StopCalls", false);
                            editor.apply();
                        }
                    }
                });

                callsPreformed.add("getLogisticUnitTypes");
            }

            // Both flags are read before the branch because both branches use them; they come from
            // "HubConfigurations", with false when unset.
            boolean finalWarehouseRules = mPrefsHub.getBoolean("UseWarehouseLocationRules", false);
            boolean finalCreateOutboundTruck = mPrefsHub.getBoolean("CreateOutboundTruck", false);

            // Gates every request below. The flag is read once per pass, so a hub configuration
            // reply that sets it arrives too late for the pass that issued that request. Unless
            // the flag was already true from an earlier run, the extra endpoints first go out on
            // the following pass, about 15 seconds later.
            if (mPrefsHub.getBoolean("callAllServices", false)) {
                // "WaveByWave" chooses between two endpoint sets that share several request names,
                // so a request still outstanding under one setting blocks its counterpart if the
                // setting changes before the answer arrives.
                boolean finalWaveByWave = mPrefsHub.getBoolean("WaveByWave", false);
                boolean finalRemoveTasksWhenFinished = mPrefsHub.getBoolean("RemoveTasksWhenFinished", false);

                // Wave mode requests inbound waves, optional warehouse rules, the containers of
                // the active wave, optional finished tasks for that wave and optional outbound
                // trailers.
                if (finalWaveByWave) {
                    RefreshStatusModelEntity wavesEntityfromDB;

                    RefreshStatusModel wavesStatus = null;

                    try (Realm realm = Realm.getDefaultInstance()) {
                        // The inbound wave key and the warehouse rule key end in "?" with nothing
                        // after it, because these requests carry no device id. Their saves pass
                        // "" as suffix.
                        wavesEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "InboundWave/Get?").findFirst();
                        if (wavesEntityfromDB != null) {
                            wavesStatus = new RefreshStatusModel(wavesEntityfromDB);
                        }
                    }
                    if (!mPrefs.getString("Proxy", "").equals("")) {
                        proxyMap = new HashMap<String, String>() {{
                            put("Proxy", mPrefs.getString("Proxy", ""));
                        }};
                        if (!mPrefs.getString("ProxyUser", "").equals(""))
                            proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                        if (!mPrefs.getString("ProxyPwd", "").equals(""))
                            proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                        restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), wavesStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                    } else {
                        restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), wavesStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                    }

                    // The inbound wave request takes neither a device id nor a path argument,
                    // unlike most requests here; its reply is stored with type name "Integer".
                    if (!callsPreformed.contains("getInboundWave") && !mPrefs.getBoolean("StopCalls", false)) {
                        restClient.getInterfaceConnector().getInboundWave(restClient, BackgroundServices.this, new RestServices.RestServiceResponse() {
                            @Override
                            public void onResponse(int status, Object response) {
                                if (status == 200) {
                                    if (response != null)
                                        BaseActivity.saveInRefreshtEntity(mPrefs, "Integer", response, "InboundWave/Get", "");

                                    Intent intent = new Intent();
                                    intent.putExtra("GetMethodReturned", true);
                                    intent.setAction("ServerUpdate");
                                    getApplicationContext().sendBroadcast(intent);
                                }
                                callsPreformed.remove("getInboundWave");
                                if (callsPreformed.size() == 0) {
                                    SharedPreferences.Editor editor = mPrefs.edit();
                                    editor.putBoolean("StopCalls", false);
                                    editor.apply();
                                }
                            }
                        });

                        callsPreformed.add("getInboundWave");
                    }

                    // Warehouse rules are requested only when "UseWarehouseLocationRules" is true;
                    // the other branch has an identical block under the same request name.
                    if (finalWarehouseRules) {

                        RefreshStatusModelEntity rulesEntityfromDB;

                        RefreshStatusModel rulesStatus = null;

                        try (Realm realm = Realm.getDefaultInstance()) {
                            rulesEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "WarehouseLocationRules/Get?").findFirst();
                            if (rulesEntityfromDB != null) {
                                rulesStatus = new RefreshStatusModel(rulesEntityfromDB);
                            }
                        }
                        if (!mPrefs.getString("Proxy", "").equals("")) {
                            proxyMap = new HashMap<String, String>() {{
                                put("Proxy", mPrefs.getString("Proxy", ""));
                            }};
                            if (!mPrefs.getString("ProxyUser", "").equals(""))
                                proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                            if (!mPrefs.getString("ProxyPwd", "").equals(""))
                                proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                            restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), rulesStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        } else {
                            restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), rulesStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        }

                        if (!callsPreformed.contains("getWarehouseRules") && !mPrefs.getBoolean("StopCalls", false)) {
                            // Argument order here is client, preferences, then path, while the
                            // device-keyed calls take the device id first.
                            restClient.getInterfaceConnector().getWarehouseRules(restClient, mPrefs, "WarehouseLocationRules/Get?", BackgroundServices.this, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int status, Object response) {
                                    if (status == 200) {
                                        if (response != null)
                                            BaseActivity.saveInRefreshtEntity(mPrefs, "WareHouseLocationRulesModel", response, "WarehouseLocationRules/Get", "");

                                        Intent intent = new Intent();
                                        intent.putExtra("GetMethodReturned", true);
                                        intent.setAction("ServerUpdate");
                                        getApplicationContext().sendBroadcast(intent);
                                    }

                                    callsPreformed.remove("getWarehouseRules");
                                    if (callsPreformed.size() == 0) {
                                        SharedPreferences.Editor editor = mPrefs.edit();
                                        editor.putBoolean("StopCalls", false);
                                        editor.apply();
                                    }
                                }
                            });

                            callsPreformed.add("getWarehouseRules");
                        }
                    }

                    // The active wave is read once from HubApplication and reused for the key, the
                    // request, the save suffix and the finished-tasks gate, so all of them refer
                    // to the same wave even if it changes while requests are pending.
                    int activeWave = HubApplication.ActiveWave;

                    RefreshStatusModelEntity containersEntityfromDB;

                    RefreshStatusModel containersStatus = null;

                    try (Realm realm = Realm.getDefaultInstance()) {
                        // The wave containers key appends a second "?" and the wave: with ApiUrl
                        // "S/", device "D1" and wave 7 it is
                        // "S/ShipmentItemContainer/GetJSON?D1?7". onPostExecute saves under the
                        // same path with suffix "D1?7".
                        containersEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "ShipmentItemContainer/GetJSON?" + finalDeviceId + "?" + activeWave).findFirst();
                        if (containersEntityfromDB != null) {
                            containersStatus = new RefreshStatusModel(containersEntityfromDB);
                        }
                    }

                    if (!mPrefs.getString("Proxy", "").equals("")) {
                        proxyMap = new HashMap<String, String>() {{
                            put("Proxy", mPrefs.getString("Proxy", ""));
                        }};
                        if (!mPrefs.getString("ProxyUser", "").equals(""))
                            proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                        if (!mPrefs.getString("ProxyPwd", "").equals(""))
                            proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                        restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), containersStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                    } else {
                        restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), containersStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                    }
                    // The client above is built even when no wave is active. The request itself
                    // needs a wave number above 0, so with ActiveWave 0 the name is never added
                    // and restClient is left holding a client that issued nothing.
                    if (!callsPreformed.contains("getWaveContainers")) {
                        if (!mPrefs.getBoolean("StopCalls", false) && activeWave > 0) {
                            restClient.getInterfaceConnector().getWaveContainers(finalDeviceId, mPrefs, "ShipmentItemContainer/GetJSON?" + finalDeviceId + "?" + activeWave, String.valueOf(activeWave), restClient, BackgroundServices.this, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int status, Object response) {
                                    // Unlike the simpler callbacks, a null reply or any non-200
                                    // status skips all processing here, including the broadcast.
                                    if ((status == 200) && (response != null)) {

                                        final Collection<ShipmentItemContainerModel> finalResponse;
                                        // Unchecked cast: the connector must hand back a
                                        // collection of container models, and any other type
                                        // throws ClassCastException here.
                                        finalResponse = (Collection<ShipmentItemContainerModel>) response;
                                        // An empty collection starts no task, saves nothing and
                                        // broadcasts nothing; only the bookkeeping at the end of
                                        // the callback runs.
                                        if (finalResponse.size() > 0) {
                                            // A one-element array gives the anonymous task a
                                            // mutable flag through an effectively final local;
                                            // onPostExecute sets it, so any progress delivered
                                            // afterwards cannot reopen the block screen.
                                            final boolean[] finished = {false};
                                            new AsyncTask<String, String, String>() {
                                                // Set only for batches above 500, and it enables the
                                                // block-screen broadcasts; smaller batches are
                                                // written without any progress broadcast.
                                                boolean newContainers = false;

                                                @Override
                                                protected void onPreExecute() {
                                                    // Runs on the main thread before the work starts.
                                                    // Example: a reply of 1200 containers sends
                                                    // "showBlockScreen" true, "totalContainers" 1200 and
                                                    // "numberOfContainer" "0", while a reply of exactly
                                                    // 500 sends nothing.
                                                    if (((Collection<ShipmentItemContainerModel>) response).size() > 500) {
                                                        newContainers = true;
                                                        Intent intent = new Intent();
                                                        intent.putExtra("showBlockScreen", true);
                                                        intent.putExtra("totalContainers", ((Collection<ShipmentItemContainerModel>) response).size());
                                                        intent.putExtra("numberOfContainer", "0");
                                                        intent.setAction("ServerUpdate");
                                                        getApplicationContext().sendBroadcast(intent);
                                                    }

                                                }

                                                @Override
                                                protected String doInBackground(final String... params) {
                                                    // doInBackground runs on a worker thread, and a
                                                    // Realm instance is confined to the thread that
                                                    // opened it, so a new default instance is opened
                                                    // here and closed when the block ends.
                                                    try (Realm realm = Realm.getDefaultInstance()) {
                                                        // All deletes and upserts for the reply happen in
                                                        // one write transaction; if execute throws,
                                                        // executeTransaction cancels the transaction and
                                                        // rethrows, so none of this batch is kept.
                                                        realm.executeTransaction(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(Realm realm) {
                                                                Intent intent = new Intent();
                                                                int counter = 0;
                                                                for (ShipmentItemContainerModel shipmentItemContainerModel : finalResponse) {
                                                                    // Containers marked ToDelete are removed locally by
                                                                    // their container id and are not counted; one that
                                                                    // is not stored locally is passed over.
                                                                    if (shipmentItemContainerModel.getContainerStatusId() == Enums.ContainerStatusEnum.ToDelete.id()) {

                                                                        ShipmentItemContainerModelEntity containerEntity = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ShipmentItemContainerId", shipmentItemContainerModel.getShipmentItemContainerId()).findFirst();
                                                                        // A stored container whose local status is 2 is kept
                                                                        // even when the server marks it for deletion.
                                                                        if (containerEntity != null && containerEntity.getStatus() != 2) {
                                                                            containerEntity.deleteFromRealm();
                                                                        }

                                                                    } else {
                                                                        // A reopened finished container is stored under
                                                                        // another status: PreSorted for the LooseCartons
                                                                        // reconstruction type, Reconstructed for any other
                                                                        // type. The model itself is changed before it is
                                                                        // copied.
                                                                        if (shipmentItemContainerModel.getContainerStatusId() == Enums.ContainerStatusEnum.ReOpenFinishedContainer.id()) {
                                                                            //if it's in a reopen status
                                                                            if (shipmentItemContainerModel.getReconType() == Enums.TypeReconstructionEnum.LooseCartons.id())
                                                                                shipmentItemContainerModel.setContainerStatusId(Enums.ContainerStatusEnum.PreSorted.id());
                                                                            else
                                                                                shipmentItemContainerModel.setContainerStatusId(Enums.ContainerStatusEnum.Reconstructed.id());
                                                                        }

                                                                        // copyToRealmOrUpdate inserts the entity or
                                                                        // overwrites the stored one that has the same
                                                                        // primary key, so repeated replies update containers
                                                                        // rather than duplicate them.
                                                                        realm.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(shipmentItemContainerModel));

                                                                        counter += 1;
                                                                    }

                                                                    // Progress fires whenever the upsert count is a
                                                                    // multiple of 200, checked after every item,
                                                                    // deletions included. Example: a reply that begins
                                                                    // with two deletions publishes "0" twice, then "200"
                                                                    // after the 200th upsert, then "200" again for each
                                                                    // deletion that comes before the 201st upsert.
                                                                    if (counter % 200 == 0)
                                                                        publishProgress(String.valueOf(counter));

                                                                }


                                                                // A notice needs the "notifications" setting, which
                                                                // defaults to true, and at least 500 upserted
                                                                // containers; deletions do not count. Example: 600
                                                                // items with 150 deletions give a count of 450, so
                                                                // the block screen appears (600 is above 500) but no
                                                                // notice is posted.
                                                                if (mPrefsConfig.getBoolean("notifications", true) && counter >= 500) {
                                                                    // From API 26 a notification must name a channel, so
                                                                    // this branch creates one; older releases use the
                                                                    // channel-less builder below.
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                                                        Notification.Builder mBuilder =
                                                                                new Notification.Builder(BackgroundServices.this.getApplicationContext(), "notify_001");

                                                                        // setDefaults replaces the earlier value rather than
                                                                        // adding to it, so only sound and lights apply, not
                                                                        // DEFAULT_ALL.
                                                                        mBuilder.setAutoCancel(true)
                                                                                .setDefaults(Notification.DEFAULT_ALL)
                                                                                .setWhen(System.currentTimeMillis())
                                                                                .setSmallIcon(R.drawable.manifestupdate_pickup)
                                                                                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                                                                        // The text is "you_have", a space, the upsert count,
                                                                        // a space and "notification_content_containers";
                                                                        // with 520 stored containers the number shown is
                                                                        // 520.
                                                                        mBuilder.setContentTitle(BackgroundServices.this.getApplicationContext().getString(R.string.notification_title_containers))
                                                                                .setContentText(BackgroundServices.this.getApplicationContext().getString(R.string.you_have) + " " + counter + " " + BackgroundServices.this.getApplicationContext().getString(R.string.notification_content_containers));
                                                                        NotificationManager mNotificationManager =
                                                                                (NotificationManager) BackgroundServices.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                                                        // Creating a channel whose id already exists does
                                                                        // not add a second channel, so repeating this on
                                                                        // each large batch leaves one "notify_001" channel,
                                                                        // the same id the builder uses.
                                                                        NotificationChannel notificationChannel = new NotificationChannel("notify_001",
                                                                                "Channel human readable title",
                                                                                NotificationManager.IMPORTANCE_DEFAULT);
                                                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                                                        mBuilder.setChannelId("notify_001");
                                                                        // Notification id 1 is fixed, so each new notice
                                                                        // replaces the previous one instead of stacking.
                                                                        mNotificationManager.notify(1, mBuilder.build());
                                                                    } else {
                                                                        Notification.Builder mBuilder =
                                                                                new Notification.Builder(BackgroundServices.this.getApplicationContext());

                                                                        mBuilder.setAutoCancel(true)
                                                                                .setDefaults(Notification.DEFAULT_ALL)
                                                                                .setWhen(System.currentTimeMillis())
                                                                                .setSmallIcon(R.drawable.manifestupdate_pickup)
                                                                                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                                                                        mBuilder.setContentTitle(BackgroundServices.this.getApplicationContext().getString(R.string.notification_title_containers))
                                                                                .setContentText(BackgroundServices.this.getApplicationContext().getString(R.string.you_have) + " " + counter + " " + BackgroundServices.this.getApplicationContext().getString(R.string.notification_content_containers));
                                                                        NotificationManager mNotificationManager =
                                                                                (NotificationManager) BackgroundServices.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                                                        mNotificationManager.notify(1, mBuilder.build());
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                    // The result string is not used; onPostExecute reads
                                                    // the reply captured from the callback instead.
                                                    return null;
                                                }

                                                @Override
                                                protected void onProgressUpdate(String... values) {
                                                    // Runs on the main thread. Progress is broadcast
                                                    // only for batches above 500 and only before
                                                    // onPostExecute has set the finished flag; values[0]
                                                    // is the count passed to publishProgress.
                                                    if (!finished[0] && newContainers) {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("showBlockScreen", true);
                                                        intent.putExtra("totalContainers", ((Collection<ShipmentItemContainerModel>) response).size());
                                                        intent.putExtra("numberOfContainer", values[0]);
                                                        intent.setAction("ServerUpdate");
                                                        getApplicationContext().sendBroadcast(intent);
                                                    }

                                                    super.onProgressUpdate(values);
                                                }

                                                @Override
                                                protected void onPostExecute(String result) {
                                                    finished[0] = true;
                                                    // The save happens only here, after the Realm writes
                                                    // have completed, with the device id, "?" and the
                                                    // wave as suffix, so it pairs with the key read
                                                    // before the request.
                                                    BaseActivity.saveInRefreshtEntity(mPrefs, "ShipmentItemContainerModel", response, "ShipmentItemContainer/GetJSON", finalDeviceId + "?" + activeWave);
                                                    Intent intent = new Intent();
                                                    // For large batches a first broadcast lifts the
                                                    // block screen. The same Intent then gets
                                                    // "GetMethodReturned" added and is sent again, so
                                                    // the second broadcast carries both extras.
                                                    if (newContainers) {
                                                        intent.putExtra("showBlockScreen", false);
                                                        intent.setAction("ServerUpdate");
                                                        getApplicationContext().sendBroadcast(intent);
                                                    }
                                                    intent.putExtra("GetMethodReturned", true);
                                                    intent.setAction("ServerUpdate");
                                                    getApplicationContext().sendBroadcast(intent);
                                                }
                                            }.execute();
                                        }
                                    }

                                    // The name is removed as soon as the task is started, not when
                                    // it finishes, so a pass 15 seconds later can issue this
                                    // request again while a large batch is still being written.
                                    callsPreformed.remove("getWaveContainers");
                                    if (callsPreformed.size() == 0) {
                                        SharedPreferences.Editor editor = mPrefs.edit();
                                        editor.putBoolean("StopCalls", false);
                                        editor.apply();
                                    }
                                }
                            });

                            callsPreformed.add("getWaveContainers");
                        }
                    }

                    // Called on each pass that takes the wave branch, whatever the flags; the
                    // non-wave branch makes the same call.
                    ScanService.removeRefresherCleanFinishedTasks();

                    // Finished tasks are requested per wave, so both "RemoveTasksWhenFinished" and
                    // an active wave above 0 are required.
                    if (finalRemoveTasksWhenFinished && activeWave > 0) {

                        RefreshStatusModelEntity finishedEntityfromDB;

                        RefreshStatusModel finishedStatus = null;

                        try (Realm realm = Realm.getDefaultInstance()) {
                            // This key has no device id: with ApiUrl "S/" and wave 7 it is
                            // "S/ShipmentItemContainer/GetFinishedTasks?7", matching the wave
                            // suffix saved in the callback.
                            finishedEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "ShipmentItemContainer/GetFinishedTasks?" + String.valueOf(activeWave)).findFirst();
                            if (finishedEntityfromDB != null) {
                                finishedStatus = new RefreshStatusModel(finishedEntityfromDB);
                            }
                        }

                        if (!mPrefs.getString("Proxy", "").equals("")) {
                            proxyMap = new HashMap<String, String>() {{
                                put("Proxy", mPrefs.getString("Proxy", ""));
                            }};
                            if (!mPrefs.getString("ProxyUser", "").equals(""))
                                proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                            if (!mPrefs.getString("ProxyPwd", "").equals(""))
                                proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                            restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), finishedStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        } else {
                            restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), finishedStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        }

                        if (!callsPreformed.contains("getFinishedTasks") && !mPrefs.getBoolean("StopCalls", false)) {
                            restClient.getInterfaceConnector().getFinishedTasks(String.valueOf(activeWave), restClient, BackgroundServices.this, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int status, Object response) {
                                    if (status == 200) {
                                        if (response != null) {
                                            BaseActivity.saveInRefreshtEntity(mPrefs, "String", response, "ShipmentItemContainer/GetFinishedTasks", String.valueOf(activeWave));
                                        }

                                        Intent intent = new Intent();
                                        intent.putExtra("GetMethodReturned", true);
                                        intent.setAction("ServerUpdate");
                                        getApplicationContext().sendBroadcast(intent);
                                    }
                                    callsPreformed.remove("getFinishedTasks");
                                    if (callsPreformed.size() == 0) {
                                        SharedPreferences.Editor editor = mPrefs.edit();
                                        editor.putBoolean("StopCalls", false);
                                        editor.apply();
                                    }
                                }
                            });

                            callsPreformed.add("getFinishedTasks");
                        }
                    }

                    // Outbound trailer data is requested only when "CreateOutboundTruck" is true;
                    // trailers and trailer items are separate requests with their own names and
                    // keys.
                    if (finalCreateOutboundTruck) {
                        //getOutboundTrailers
                        RefreshStatusModelEntity trailersEntityfromDB;

                        RefreshStatusModel trailersStatus = null;

                        try (Realm realm = Realm.getDefaultInstance()) {
                            // Trailers key, for example "S/OutboundTruck/GetOutboundTrailers?D1";
                            // the items request below uses the same device suffix with its own
                            // path.
                            trailersEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "OutboundTruck/GetOutboundTrailers?" + finalDeviceId).findFirst();
                            if (trailersEntityfromDB != null) {
                                trailersStatus = new RefreshStatusModel(trailersEntityfromDB);
                            }
                        }

                        if (!mPrefs.getString("Proxy", "").equals("")) {
                            proxyMap = new HashMap<String, String>() {{
                                put("Proxy", mPrefs.getString("Proxy", ""));
                            }};
                            if (!mPrefs.getString("ProxyUser", "").equals(""))
                                proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                            if (!mPrefs.getString("ProxyPwd", "").equals(""))
                                proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                            restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), trailersStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        } else {
                            restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), trailersStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        }

                        // The nested checks have the same effect as the combined condition used
                        // elsewhere: the request goes out only if its name is not outstanding and
                        // "StopCalls" is false.
                        if (!callsPreformed.contains("getOutboundTrailers")) {
                            if (!mPrefs.getBoolean("StopCalls", false)) {
                                restClient.getInterfaceConnector().getOutboundTrailers(finalDeviceId, mPrefs, "OutboundTruck/GetOutboundTrailers?" + finalDeviceId, restClient, BackgroundServices.this, new RestServices.RestServiceResponse() {
                                    @Override
                                    public void onResponse(int status, Object response) {
                                        if (status == 200) {
                                            if (response != null)
                                                BaseActivity.saveInRefreshtEntity(mPrefs, "OutboundTrailerModel", response, "OutboundTruck/GetOutboundTrailers", finalDeviceId);

                                            Intent intent = new Intent();
                                            intent.putExtra("GetMethodReturned", true);
                                            intent.setAction("ServerUpdate");
                                            getApplicationContext().sendBroadcast(intent);
                                        }

                                        callsPreformed.remove("getOutboundTrailers");
                                        if (callsPreformed.size() == 0) {
                                            SharedPreferences.Editor editor = mPrefs.edit();
                                            editor.putBoolean("StopCalls", false);
                                            editor.apply();
                                        }
                                    }
                                });

                                callsPreformed.add("getOutboundTrailers");
                            }
                        }

                        RefreshStatusModelEntity trailerItemsEntityfromDB;

                        RefreshStatusModel trailerItemsStatus = null;

                        try (Realm realm = Realm.getDefaultInstance()) {
                            // Trailer items key, for example
                            // "S/OutboundTruck/GetOutboundTrailerItems?D1"; replies are stored
                            // with type name "ContainerOutboundTrailerModel".
                            trailerItemsEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "OutboundTruck/GetOutboundTrailerItems?" + finalDeviceId).findFirst();
                            if (trailerItemsEntityfromDB != null) {
                                trailerItemsStatus = new RefreshStatusModel(trailerItemsEntityfromDB);
                            }
                        }
                        if (!mPrefs.getString("Proxy", "").equals("")) {
                            proxyMap = new HashMap<String, String>() {{
                                put("Proxy", mPrefs.getString("Proxy", ""));
                            }};
                            if (!mPrefs.getString("ProxyUser", "").equals(""))
                                proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                            if (!mPrefs.getString("ProxyPwd", "").equals(""))
                                proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                            restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), trailerItemsStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        } else {
                            restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), trailerItemsStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        }
                        if (!callsPreformed.contains("getOutboundTrailerItems")) {
                            if (!mPrefs.getBoolean("StopCalls", false)) {
                                restClient.getInterfaceConnector().getOutboundTrailerItems(finalDeviceId, mPrefs, "OutboundTruck/GetOutboundTrailerItems?" + finalDeviceId, restClient, BackgroundServices.this, new RestServices.RestServiceResponse() {
                                    @Override
                                    public void onResponse(int status, Object response) {
                                        if (status == 200) {
                                            if (response != null)
                                                BaseActivity.saveInRefreshtEntity(mPrefs, "ContainerOutboundTrailerModel", response, "OutboundTruck/GetOutboundTrailerItems", finalDeviceId);

                                            Intent intent = new Intent();
                                            intent.putExtra("GetMethodReturned", true);
                                            intent.setAction("ServerUpdate");
                                            getApplicationContext().sendBroadcast(intent);
                                        }

                                        callsPreformed.remove("getOutboundTrailerItems");
                                        if (callsPreformed.size() == 0) {
                                            SharedPreferences.Editor editor = mPrefs.edit();
                                            editor.putBoolean("StopCalls", false);
                                            editor.apply();
                                        }
                                    }
                                });

                                callsPreformed.add("getOutboundTrailerItems");
                            }
                        }
                    }
                } else {
                    // Non-wave mode requests all containers for the device, optional warehouse
                    // rules, optional outbound trailers, and finished tasks fixed at wave 0. Its
                    // containers key has no wave part, for example
                    // "S/ShipmentItemContainer/GetJSON?D1".
                    RefreshStatusModelEntity containersEntityfromDB;

                    RefreshStatusModel containersStatus = null;

                    try (Realm realm = Realm.getDefaultInstance()) {
                        containersEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "ShipmentItemContainer/GetJSON?" + finalDeviceId).findFirst();
                        if (containersEntityfromDB != null) {
                            containersStatus = new RefreshStatusModel(containersEntityfromDB);
                        }
                    }
                    if (!mPrefs.getString("Proxy", "").equals("")) {
                        proxyMap = new HashMap<String, String>() {{
                            put("Proxy", mPrefs.getString("Proxy", ""));
                        }};
                        if (!mPrefs.getString("ProxyUser", "").equals(""))
                            proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                        if (!mPrefs.getString("ProxyPwd", "").equals(""))
                            proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                        restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), containersStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                    } else {
                        restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), containersStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                    }

                    // This containers request uses a different name from the wave branch
                    // ("getContainers" rather than "getWaveContainers") and has no active-wave
                    // gate.
                    if (!callsPreformed.contains("getContainers")) {
                        if (!mPrefs.getBoolean("StopCalls", false)) {
                            restClient.getInterfaceConnector().getContainers(finalDeviceId, restClient, mPrefs, "ShipmentItemContainer/GetJSON?" + finalDeviceId, BackgroundServices.this, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int status, Object response) {
                                    // Processing mirrors the wave branch: only a non-null 200
                                    // reply with at least one item starts the background write.
                                    if ((status == 200) && (response != null)) {
                                        final Collection<ShipmentItemContainerModel> finalResponse;
                                        finalResponse = (Collection<ShipmentItemContainerModel>) response;
                                        if (finalResponse.size() > 0) {
                                            final boolean[] finished = {false};
                                            new AsyncTask<String, String, String>() {
                                                boolean newContainers = false;

                                                @Override
                                                protected void onPreExecute() {
                                                    // Same threshold as the wave branch: a reply of 501
                                                    // items shows the block screen, and a reply of 500
                                                    // does not.
                                                    if (((Collection<ShipmentItemContainerModel>) response).size() > 500) {
                                                        newContainers = true;
                                                        Intent intent = new Intent();
                                                        intent.putExtra("showBlockScreen", true);
                                                        intent.putExtra("totalContainers", ((Collection<ShipmentItemContainerModel>) response).size());
                                                        intent.putExtra("numberOfContainer", "0");
                                                        intent.setAction("ServerUpdate");
                                                        getApplicationContext().sendBroadcast(intent);
                                                    }
                                                }

                                                @Override
                                                protected String doInBackground(String... params) {
                                                    try (Realm realm = Realm.getDefaultInstance()) {
                                                        realm.executeTransaction(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(Realm realm) {
                                                                BackgroundServices.this.getSharedPreferences("HubConfigurations", Context.MODE_MULTI_PROCESS);
                                                                int counter = 0;
                                                                // Same per-item rules as the wave branch: deletions
                                                                // by id unless the local status is 2, reopened
                                                                // containers remapped, and every other item upserted
                                                                // and counted.
                                                                for (ShipmentItemContainerModel shipmentItemContainerModel : finalResponse) {
                                                                    if (shipmentItemContainerModel.getContainerStatusId() == Enums.ContainerStatusEnum.ToDelete.id()) {

                                                                        ShipmentItemContainerModelEntity containerEntity = realm.where(ShipmentItemContainerModelEntity.class).equalTo("ShipmentItemContainerId", shipmentItemContainerModel.getShipmentItemContainerId()).findFirst();
                                                                        if (containerEntity != null && containerEntity.getStatus() != 2) {
                                                                            containerEntity.deleteFromRealm();
                                                                        }

                                                                    } else {

                                                                        if (shipmentItemContainerModel.getContainerStatusId() == Enums.ContainerStatusEnum.ReOpenFinishedContainer.id()) {
                                                                            //if it's in a reopen status
                                                                            if (shipmentItemContainerModel.getReconType() == Enums.TypeReconstructionEnum.LooseCartons.id())
                                                                                shipmentItemContainerModel.setContainerStatusId(Enums.ContainerStatusEnum.PreSorted.id());
                                                                            else
                                                                                shipmentItemContainerModel.setContainerStatusId(Enums.ContainerStatusEnum.Reconstructed.id());
                                                                        }

                                                                        realm.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(shipmentItemContainerModel));
                                                                        counter += 1;
                                                                    }
                                                                    if (counter % 200 == 0)
                                                                        publishProgress(String.valueOf(counter));
                                                                }

                                                                // Same notice rule as the wave branch; notices from
                                                                // both branches share channel "notify_001" and id 1,
                                                                // so either replaces the other.
                                                                if (mPrefsConfig.getBoolean("notifications", true) && counter >= 500) {
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                                                        Notification.Builder mBuilder =
                                                                                new Notification.Builder(BackgroundServices.this.getApplicationContext(), "notify_001");

                                                                        mBuilder.setAutoCancel(true)
                                                                                .setDefaults(Notification.DEFAULT_ALL)
                                                                                .setWhen(System.currentTimeMillis())
                                                                                .setSmallIcon(R.drawable.manifestupdate_pickup)
                                                                                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                                                                        mBuilder.setContentTitle(BackgroundServices.this.getApplicationContext().getString(R.string.notification_title_containers))
                                                                                .setContentText(BackgroundServices.this.getApplicationContext().getString(R.string.you_have) + " " + counter + " " + BackgroundServices.this.getApplicationContext().getString(R.string.notification_content_containers));
                                                                        NotificationManager mNotificationManager =
                                                                                (NotificationManager) BackgroundServices.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                                                        NotificationChannel notificationChannel = new NotificationChannel("notify_001",
                                                                                "Channel human readable title",
                                                                                NotificationManager.IMPORTANCE_DEFAULT);
                                                                        mNotificationManager.createNotificationChannel(notificationChannel);
                                                                        mBuilder.setChannelId("notify_001");
                                                                        mNotificationManager.notify(1, mBuilder.build());
                                                                    } else {
                                                                        Notification.Builder mBuilder =
                                                                                new Notification.Builder(BackgroundServices.this.getApplicationContext());

                                                                        mBuilder.setAutoCancel(true)
                                                                                .setDefaults(Notification.DEFAULT_ALL)
                                                                                .setWhen(System.currentTimeMillis())
                                                                                .setSmallIcon(R.drawable.manifestupdate_pickup)
                                                                                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
                                                                        mBuilder.setContentTitle(BackgroundServices.this.getApplicationContext().getString(R.string.notification_title_containers))
                                                                                .setContentText(BackgroundServices.this.getApplicationContext().getString(R.string.you_have) + " " + counter + " " + BackgroundServices.this.getApplicationContext().getString(R.string.notification_content_containers));
                                                                        NotificationManager mNotificationManager =
                                                                                (NotificationManager) BackgroundServices.this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                                                        mNotificationManager.notify(1, mBuilder.build());
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        // Returning inside the try still closes the Realm
                                                        // before doInBackground completes.
                                                        return null;
                                                    }
                                                }

                                                @Override
                                                protected void onProgressUpdate(String... values) {
                                                    if (!finished[0] && newContainers) {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("showBlockScreen", true);
                                                        intent.putExtra("totalContainers", ((Collection<ShipmentItemContainerModel>) response).size());
                                                        intent.putExtra("numberOfContainer", values[0]);
                                                        intent.setAction("ServerUpdate");
                                                        getApplicationContext().sendBroadcast(intent);
                                                    }

                                                    super.onProgressUpdate(values);
                                                }

                                                @Override
                                                protected void onPostExecute(String result) {
                                                    finished[0] = true;
                                                    // Saved with only the device id as suffix, matching
                                                    // the wave-less key read before the request.
                                                    BaseActivity.saveInRefreshtEntity(mPrefs, "ShipmentItemContainerModel", response, "ShipmentItemContainer/GetJSON", finalDeviceId);
                                                    Intent intent = new Intent();
                                                    if (newContainers) {
                                                        intent.putExtra("showBlockScreen", false);
                                                        intent.setAction("ServerUpdate");
                                                        getApplicationContext().sendBroadcast(intent);
                                                    }
                                                    intent.putExtra("GetMethodReturned", true);
                                                    intent.setAction("ServerUpdate");
                                                    getApplicationContext().sendBroadcast(intent);
                                                }
                                            }.execute();
                                        }
                                    }

                                    // As in the wave branch, the name is freed once the task is
                                    // started, before its writes finish.
                                    callsPreformed.remove("getContainers");
                                    if (callsPreformed.size() == 0) {
                                        SharedPreferences.Editor editor = mPrefs.edit();
                                        editor.putBoolean("StopCalls", false);
                                        editor.apply();
                                    }
                                }
                            });

                            callsPreformed.add("getContainers");
                        }
                    }

                    // Runs the same rules request as the wave branch, with the same key, request
                    // name and stored type; only the enclosing branch differs.
                    if (finalWarehouseRules) {

                        RefreshStatusModelEntity rulesEntityfromDB;

                        RefreshStatusModel rulesStatus = null;

                        try (Realm realm = Realm.getDefaultInstance()) {
                            rulesEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "WarehouseLocationRules/Get?").findFirst();
                            if (rulesEntityfromDB != null) {
                                rulesStatus = new RefreshStatusModel(rulesEntityfromDB);
                            }
                        }
                        if (!mPrefs.getString("Proxy", "").equals("")) {
                            proxyMap = new HashMap<String, String>() {{
                                put("Proxy", mPrefs.getString("Proxy", ""));
                            }};
                            if (!mPrefs.getString("ProxyUser", "").equals(""))
                                proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                            if (!mPrefs.getString("ProxyPwd", "").equals(""))
                                proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                            restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), rulesStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        } else {
                            restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), rulesStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        }

                        if (!callsPreformed.contains("getWarehouseRules") && !mPrefs.getBoolean("StopCalls", false)) {
                            restClient.getInterfaceConnector().getWarehouseRules(restClient, mPrefs, "WarehouseLocationRules/Get?", BackgroundServices.this, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int status, Object response) {
                                    if (status == 200) {
                                        if (response != null)
                                            BaseActivity.saveInRefreshtEntity(mPrefs, "WareHouseLocationRulesModel", response, "WarehouseLocationRules/Get", "");

                                        Intent intent = new Intent();
                                        intent.putExtra("GetMethodReturned", true);
                                        intent.setAction("ServerUpdate");
                                        getApplicationContext().sendBroadcast(intent);
                                    }

                                    callsPreformed.remove("getWarehouseRules");
                                    if (callsPreformed.size() == 0) {
                                        SharedPreferences.Editor editor = mPrefs.edit();
                                        editor.putBoolean("StopCalls", false);
                                        editor.apply();
                                    }
                                }
                            });

                            callsPreformed.add("getWarehouseRules");
                        }
                    }
                    // Same trailer and trailer-item requests, keys and names as in the wave
                    // branch, so a request outstanding from either branch blocks the other.
                    if (finalCreateOutboundTruck) {
                        //getOutboundTrailers
                        RefreshStatusModelEntity trailersEntityfromDB;

                        RefreshStatusModel trailersStatus = null;

                        try (Realm realm = Realm.getDefaultInstance()) {
                            trailersEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "OutboundTruck/GetOutboundTrailers?" + finalDeviceId).findFirst();
                            if (trailersEntityfromDB != null) {
                                trailersStatus = new RefreshStatusModel(trailersEntityfromDB);
                            }
                        }

                        if (!mPrefs.getString("Proxy", "").equals("")) {
                            proxyMap = new HashMap<String, String>() {{
                                put("Proxy", mPrefs.getString("Proxy", ""));
                            }};
                            if (!mPrefs.getString("ProxyUser", "").equals(""))
                                proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                            if (!mPrefs.getString("ProxyPwd", "").equals(""))
                                proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                            restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), trailersStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        } else {
                            restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), trailersStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        }

                        if (!callsPreformed.contains("getOutboundTrailers")) {
                            if (!mPrefs.getBoolean("StopCalls", false)) {
                                restClient.getInterfaceConnector().getOutboundTrailers(finalDeviceId, mPrefs, "OutboundTruck/GetOutboundTrailers?" + finalDeviceId, restClient, BackgroundServices.this, new RestServices.RestServiceResponse() {
                                    @Override
                                    public void onResponse(int status, Object response) {
                                        if (status == 200) {
                                            if (response != null)
                                                BaseActivity.saveInRefreshtEntity(mPrefs, "OutboundTrailerModel", response, "OutboundTruck/GetOutboundTrailers", finalDeviceId);

                                            Intent intent = new Intent();
                                            intent.putExtra("GetMethodReturned", true);
                                            intent.setAction("ServerUpdate");
                                            getApplicationContext().sendBroadcast(intent);
                                        }

                                        callsPreformed.remove("getOutboundTrailers");
                                        if (callsPreformed.size() == 0) {
                                            SharedPreferences.Editor editor = mPrefs.edit();
                                            editor.putBoolean("StopCalls", false);
                                            editor.apply();
                                        }
                                    }
                                });

                                callsPreformed.add("getOutboundTrailers");
                            }
                        }

                        RefreshStatusModelEntity trailerItemsEntityfromDB;

                        RefreshStatusModel trailerItemsStatus = null;

                        try (Realm realm = Realm.getDefaultInstance()) {
                            trailerItemsEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "OutboundTruck/GetOutboundTrailerItems?" + finalDeviceId).findFirst();
                            if (trailerItemsEntityfromDB != null) {
                                trailerItemsStatus = new RefreshStatusModel(trailerItemsEntityfromDB);
                            }
                        }
                        if (!mPrefs.getString("Proxy", "").equals("")) {
                            proxyMap = new HashMap<String, String>() {{
                                put("Proxy", mPrefs.getString("Proxy", ""));
                            }};
                            if (!mPrefs.getString("ProxyUser", "").equals(""))
                                proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                            if (!mPrefs.getString("ProxyPwd", "").equals(""))
                                proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                            restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), trailerItemsStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        } else {
                            restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), trailerItemsStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        }
                        if (!callsPreformed.contains("getOutboundTrailerItems")) {
                            if (!mPrefs.getBoolean("StopCalls", false)) {
                                restClient.getInterfaceConnector().getOutboundTrailerItems(finalDeviceId, mPrefs, "OutboundTruck/GetOutboundTrailerItems?" + finalDeviceId, restClient, BackgroundServices.this, new RestServices.RestServiceResponse() {
                                    @Override
                                    public void onResponse(int status, Object response) {
                                        if (status == 200) {
                                            if (response != null)
                                                BaseActivity.saveInRefreshtEntity(mPrefs, "ContainerOutboundTrailerModel", response, "OutboundTruck/GetOutboundTrailerItems", finalDeviceId);

                                            Intent intent = new Intent();
                                            intent.putExtra("GetMethodReturned", true);
                                            intent.setAction("ServerUpdate");
                                            getApplicationContext().sendBroadcast(intent);
                                        }

                                        callsPreformed.remove("getOutboundTrailerItems");
                                        if (callsPreformed.size() == 0) {
                                            SharedPreferences.Editor editor = mPrefs.edit();
                                            editor.putBoolean("StopCalls", false);
                                            editor.apply();
                                        }
                                    }
                                });

                                callsPreformed.add("getOutboundTrailerItems");
                            }
                        }
                    }
                    // Called on each pass that takes this branch, before the finished-tasks
                    // request.
                    ScanService.removeRefresherCleanFinishedTasks();
                    // Unlike the wave branch, this does not depend on an active wave; the wave
                    // argument is fixed at 0.
                    if (finalRemoveTasksWhenFinished) {

                        RefreshStatusModelEntity finishedEntityfromDB;

                        RefreshStatusModel finishedStatus = null;

                        try (Realm realm = Realm.getDefaultInstance()) {
                            // With ApiUrl "S/" the key is
                            // "S/ShipmentItemContainer/GetFinishedTasks?0"; the request and the
                            // save both use "0" as well.
                            finishedEntityfromDB = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl", "") + "ShipmentItemContainer/GetFinishedTasks?" + 0).findFirst();
                            if (finishedEntityfromDB != null) {
                                finishedStatus = new RefreshStatusModel(finishedEntityfromDB);
                            }
                        }
                        if (!mPrefs.getString("Proxy", "").equals("")) {
                            proxyMap = new HashMap<String, String>() {{
                                put("Proxy", mPrefs.getString("Proxy", ""));
                            }};
                            if (!mPrefs.getString("ProxyUser", "").equals(""))
                                proxyMap.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

                            if (!mPrefs.getString("ProxyPwd", "").equals(""))
                                proxyMap.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

                            restClient = new RestClient(proxyMap, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), finishedStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        } else {
                            restClient = new RestClient(null, mPrefs.getString("UserID", ""), mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), finishedStatus, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), getApplicationContext());
                        }

                        if (!callsPreformed.contains("getFinishedTasks") && !mPrefs.getBoolean("StopCalls", false)) {
                            // getFinishedTasks receives the wave as a string, here "0", while the
                            // wave branch passes the active wave.
                            restClient.getInterfaceConnector().getFinishedTasks(String.valueOf(0), restClient, BackgroundServices.this, new RestServices.RestServiceResponse() {
                                @Override
                                public void onResponse(int status, Object response) {
                                    if (status == 200) {
                                        if (response != null) {
                                            BaseActivity.saveInRefreshtEntity(mPrefs, "String", response, "ShipmentItemContainer/GetFinishedTasks", String.valueOf(0));
                                        }

                                        Intent intent = new Intent();
                                        intent.putExtra("GetMethodReturned", true);
                                        intent.setAction("ServerUpdate");
                                        getApplicationContext().sendBroadcast(intent);
                                    }
                                    // The name is freed for any status, as in every other
                                    // callback; if it was the last outstanding name, "StopCalls"
                                    // goes back to false.
                                    callsPreformed.remove("getFinishedTasks");
                                    if (callsPreformed.size() == 0) {
                                        SharedPreferences.Editor editor = mPrefs.edit();
                                        editor.putBoolean("StopCalls", false);
                                        editor.apply();
                                    }
                                }
                            });

                            callsPreformed.add("getFinishedTasks");
                        }
                    }
                }
            }
        }
    }
}
