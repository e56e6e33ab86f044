/*
 * Runs a sticky background service that sends a heartbeat to the REST API once when it is created
 * and again every ten minutes. Each pass reads connection and login settings from the "OAuthData"
 * preferences and builds a fresh RestClient. It fills a HeartBeatModel with the app name, device
 * ID, local Realm queue size, IP address and time, then hands it to the client's
 * InterfaceConnector. Nothing is sent while no API URL is stored, and the repeat loop on the
 * Handler stops when the service is destroyed.
 */
package dorlarix.hub.mobile.android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;

import io.realm.Realm;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import dorlarix.hub.mobile.android.R;
import dorlarix.hub.mobile.android.data.models.HeartBeatModel;
import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;

public class LocationService extends Service {
    private static final String TAG = "MIXMOVEMATCHGPS";
    /**
     * Created in onCreate, which runs on the main thread, so the Handler is bound to the main
     * looper and each heartbeat pass runs there.
     */
    public Handler handler = null;
    /**
     * Static and shared across instances; it reschedules itself through the instance's handler.
     */
    public static Runnable runnable = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY lets the system recreate the service after killing it, and onCreate then
        // restarts the loop.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");
        // Sends the first heartbeat at once, before the ten-minute timer is set.
        initializeLocationManager();
        handler = new Handler();
        runnable = new Runnable(){
            public void run() {
                updateLocation();
                // Reposts itself 600,000 ms (ten minutes) after this pass returns, so the delay
                // counts from the end of each pass.
                handler.postDelayed(runnable, 600000);
            }
        };

        handler.postDelayed(runnable, 600000);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        // Passing null removes every pending callback and message on this handler, which ends the
        // loop.
        handler.removeCallbacksAndMessages(null);
    }

    private void updateLocation(){

        // MODE_MULTI_PROCESS makes the preferences reload from disk, so values written by another
        // process are picked up.
        SharedPreferences mPrefs = getBaseContext().getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);

        String apiURL = mPrefs.getString("ApiUrl", "");
        RestClient restClient = null;
        // With no stored API URL the whole pass is skipped.
        if (!apiURL.equals("")) {
            if (!mPrefs.getString("Proxy", "").equals("")) {
                // Proxy user and password are added only when non-empty, so RestClient falls back
                // to empty strings for the missing ones.
                HashMap<String, String> proxyInfo = new HashMap<String, String>() {{
                    put("Proxy", mPrefs.getString("Proxy", ""));
                }};

                if (!mPrefs.getString("ProxyUser", "").equals("")) {
                    proxyInfo.put("ProxyUser", mPrefs.getString("ProxyUser", ""));
                }

                if (!mPrefs.getString("ProxyPwd", "").equals("")) {
                    proxyInfo.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));
                }

                // Passes a null refresh status, so no incremental headers are sent, and a null
                // Context; a missing ApiVersion defaults to 0, which selects the old API.
                restClient = new RestClient(proxyInfo, mPrefs.getString("UserID", ""),
                        mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), null);
            } else {
                restClient = new RestClient(null, mPrefs.getString("UserID", ""),
                        mPrefs.getString("Password", ""), mPrefs.getString("SubscriptionId", ""), null, mPrefs.getString("ApiUrl", ""), mPrefs.getInt("ApiVersion", 0), null);
            }
            HeartBeatModel heart = new HeartBeatModel();
            heart.setAppName(getString(R.string.app_name_version));

            // The Android ID is also saved under "UniqueId" in the same preferences, and apply()
            // writes it in the background.
            String uniqueIdentifier = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            //get preferences editor
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("UniqueId", uniqueIdentifier);
            editor.apply();

            heart.setDeviceId(uniqueIdentifier);
            // A new random UUID is made for each heartbeat and passed along with the model.
            UUID guid = UUID.randomUUID();
            // The queue size is the count of all HubSyncEntity rows, and try-with-resources closes
            // the Realm instance after counting.
            try (Realm realm = Realm.getDefaultInstance()) {
                int recordsCount = realm.where(HubSyncEntity.class).findAll().size();
                heart.setEventQueueSize(recordsCount);
            }

            heart.setHostname("dorlarix.hub.mobile.android");
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi takes priority; mobile data is checked only when Wi-Fi is not connected, and
            // the not-connected string is reported when neither applies.
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // the mobile data check yields null when the state cannot be read
            String ipAddress = mWifi.isConnected() ? getWifiIPAddress() : Boolean.TRUE.equals(isMobileDataEnabled()) ? getMobileIPAddress() : getString(R.string.notConnected);

            heart.setIpAddress(ipAddress);
            // Uptime is reported as zero on every pass.
            heart.setProcessUptimeInMinutes(0L);
            heart.setTimestamp(Calendar.getInstance().getTime());

            restClient.getInterfaceConnector().sendHeartbeat(guid, heart, restClient, getBaseContext());
        }
    }

    public Boolean isMobileDataEnabled(){
        Boolean result = null;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Resolves the connection manager's runtime class; getDeclaredMethod finds only
            // methods declared on that exact class, so any failed lookup lands in the catch and
            // leaves the result null.
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            result = (Boolean)method.invoke(cm);
        } catch(Exception e) {
            // Some problem accessible private API
            e.printStackTrace();
        }

        return result;
    }

    public String getMobileIPAddress(){
        try {
            // Returns the first non-loopback address in interface enumeration order, which may be
            // IPv6 or belong to any interface; an empty string means none was found or enumeration
            // threw.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf: interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr: addrs) {
                    if (!addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) { } // for now eat exceptions
        return "";
    }

    public String getWifiIPAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        return Formatter.formatIpAddress(ipAddress);
    }

    /**
     * Only logs and runs the first heartbeat pass; no location API is used.
     */
    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        updateLocation();
    }
}
