/*
 * Runs in the background and replays a local Realm queue of HubSyncEntity rows, each naming a
 * server call in callToBeMade and carrying a JSON payload, against the REST API one row at a time.
 * onCreate and a 30-second Handler loop call performPostServices, which rebuilds the RestClient
 * from the OAuthData preferences and, when a network is reported and the itemsToSend counter is
 * positive, sends the oldest row through performCall. A success goes to goodResponse, which
 * deletes that row, lowers the counter and sends the next oldest; a rejection or failure goes to
 * evaluateUI, which ends the chain. The APS flag stops a tick from starting a second chain while
 * one runs, and ServerUpdate broadcasts carry progress to listeners.
 */
package dorlarix.hub.mobile.android.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.data.models.AddMultipleCartonsToPalletModel;
import dorlarix.hub.mobile.android.data.models.ContainerHubPositionModel;
import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.ContainersToOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.DamageReportInfoModel;
import dorlarix.hub.mobile.android.data.models.HubSyncModel;
import dorlarix.hub.mobile.android.data.models.OutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.PrintRangeModel;
import dorlarix.hub.mobile.android.data.models.PrintRequestModel;
import dorlarix.hub.mobile.android.data.models.ScanPayloadModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerStatusModel;
import dorlarix.hub.mobile.android.data.models.TaskPalletNumberModel;
import dorlarix.hub.mobile.android.data.models.UnknownCartonModel;
import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;
import dorlarix.hub.mobile.android.network.rest.RestClient;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Started service with no binding; its state lives in the fields below and in two stores outside
 * it, the Realm table of HubSyncEntity rows and the itemsToSend counter in the SyncPrefrences
 * preferences. The code keeps these two in step by hand: a confirmed send deletes one row and
 * lowers the counter by one, and a re-queued photo upload adds one row and raises it by one.
 * Anything else that adds rows must raise the counter too, because performPostServices sends
 * nothing while the counter is zero, whatever the table holds.
 */
public class SyncPostService extends Service {

    /**
     * Created and registered on the application context in onCreate and unregistered in onDestroy;
     * the same instance must reach both calls, so it must not be replaced while the service is
     * alive.
     */
    private MyBroadcastReceiver receiver;
    private static final String TAG = "MIXMOVESYNCPOST";

    /**
     * OAuthData preferences, reloaded on every tick; they supply the proxy settings, credentials,
     * ApiUrl and ApiVersion for the RestClient, and the UniqueId used as the device id for
     * updateDevicePrintRange on the new API.
     */
    SharedPreferences mPrefs;
    /**
     * Editor over mPrefsSync, re-created on each tick; goodResponse and the photo re-queue code
     * change itemsToSend through it. It stays null until performPostServices first runs, which
     * onCreate does before the timer or any callback can use it.
     */
    SharedPreferences.Editor mEditor;
    /**
     * Holds itemsToSend, the count of queued rows, which is both the gate for sending and the
     * remainingPost value sent to listeners.
     */
    SharedPreferences mPrefsSync;
    /**
     * Created in onCreate, so it posts to the looper of the thread that runs onCreate, and every
     * tick of the loop runs on that thread.
     */
    public Handler handler = null;
    /**
     * Static, so it is shared by the class rather than held per instance; onDestroy removes it
     * from the handler by this reference, which is why onCreate stores the loop body here before
     * posting it.
     */
    public static Runnable runnable = null;
    /**
     * Replaced on every tick; callbacks that log read getUserID from whatever instance this field
     * holds when they run, which may be a newer one than the one that sent the request.
     */
    RestClient restClient = null;

    /**
     * True from the moment performCall starts a chain until evaluateUI ends it; while true, a tick
     * sends nothing and broadcasts nothing. goodResponse leaves it set while it passes one row
     * after another, so only the first send of a chain comes from a tick.
     */
    boolean APS = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);

        return START_STICKY;
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");
        // Sends straight away, so a queue left over from an earlier run starts draining without
        // waiting for the first tick.
        initializeBackgroundManager();
        handler = new Handler();
        // The loop body does its work first and then schedules itself again, so ticks are 30000 ms
        // apart counted from the end of each run; performPostServices only enqueues requests and
        // returns, so a run is short and the spacing stays near 30 seconds.
        runnable = new Runnable() {
            public void run() {
                performPostServices();
                // Re-posting the field rather than this means removeCallbacks(runnable) in
                // onDestroy finds the same object. Example: created at t=0 gives sends at 0 s,
                // about 30 s, about 60 s and so on.
                handler.postDelayed(runnable, 30000);
            }
        };

        // Starts the loop; without this first post the runnable never runs and only the call made
        // from onCreate ever happens.
        handler.postDelayed(runnable, 30000);

        // Listens for the SendingData action; MyBroadcastReceiver acts only on intents that carry
        // a savingPost extra.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SendingData");
        receiver = new MyBroadcastReceiver();
        getApplicationContext().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        handler.removeCallbacks(runnable);
        getApplicationContext().unregisterReceiver(receiver);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Does no setup of its own beyond logging; it performs one immediate send pass, and that pass
     * is what sets up the preference fields and the RestClient.
     */
    private void initializeBackgroundManager() {
        Log.e(TAG, "initializeLocationManager");
        performPostServices();
    }

    /**
     * One tick: rebuild the client, then pick one of three outcomes. With a network reported and a
     * positive counter it sends the oldest row, unless a chain is already running; with an empty
     * table it resets the counter to 0; otherwise it only tells listeners how many rows are
     * waiting. Example: counter 3 and no active network broadcasts remainingPost 3 and sends
     * nothing.
     */
    private void performPostServices() {
        // Used only to test whether an active network exists; whether that network can reach the
        // server is left to the request itself.
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both preference files are reread on every tick, so counter changes, new credentials or a
        // new ApiUrl written elsewhere take effect on the next tick without restarting the
        // service.
        mPrefsSync = getApplicationContext().getSharedPreferences("SyncPrefrences", MODE_MULTI_PROCESS);
        mPrefs = getApplicationContext().getSharedPreferences("OAuthData", MODE_MULTI_PROCESS);

        // A proxy map is built only when a Proxy value is stored, and user and password join it
        // only when they are non-empty. Example: Proxy set, ProxyUser empty, ProxyPwd set gives a
        // map holding Proxy and ProxyPwd only.
        if (!mPrefs.getString("Proxy", "").equals("")) {
            // Double-brace initialisation creates an anonymous HashMap subclass holding the Proxy
            // entry; later puts add to the same map.
            HashMap<String, String> proxy = new HashMap<String, String>() {{
                put("Proxy", mPrefs.getString("Proxy", ""));
            }};

            if (!mPrefs.getString("ProxyUser", "").equals(""))
                proxy.put("ProxyUser", mPrefs.getString("ProxyUser", ""));

            if (!mPrefs.getString("ProxyPwd", "").equals(""))
                proxy.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));

            // The client is rebuilt on every tick from the stored values; an absent ApiVersion is
            // passed as 0. Which of getOldApiService and getNewApiService returns a service is
            // settled inside RestClient, and performCall tries the old one first.
            restClient = new RestClient(proxy,
                    mPrefs.getString("UserID", ""),
                    mPrefs.getString("Password", ""),
                    mPrefs.getString("SubscriptionId", ""),
                    null,
                    mPrefs.getString("ApiUrl", ""),
                    mPrefs.getInt("ApiVersion", 0),
                    getApplicationContext());
        } else {
            // Same construction as above with no proxy map, used when the Proxy preference is
            // empty.
            restClient = new RestClient(null,
                    mPrefs.getString("UserID", ""),
                    mPrefs.getString("Password", ""),
                    mPrefs.getString("SubscriptionId", ""),
                    null,
                    mPrefs.getString("ApiUrl", ""),
                    mPrefs.getInt("ApiVersion", 0),
                    getApplicationContext());
        }

        // The editor is shared through the field, so callbacks from earlier requests write through
        // the editor of the latest tick; both point at the same SyncPrefrences file.
        mEditor = mPrefsSync.edit();
        //Check what kind of service to perform
        boolean isConnected = cm.getActiveNetworkInfo() != null;
        // Both conditions must hold to enter the send path. Example: counter 2 with a network
        // enters it; counter 0 with a network, or any counter without one, goes to the broadcast
        // in the else branch instead.
        if (isConnected && mPrefsSync.getInt("itemsToSend", 0) > 0) //RESEND
        {
            ArrayList<HashMap<String, String>> models = new ArrayList<>();
            // While a chain is running this whole branch is skipped and no broadcast is sent; the
            // running chain reports through performCall, goodResponse and evaluateUI instead.
            if (!APS) //All Post Services
            {
                // The counter is read again here, and this second read decides between sending and
                // clearing the table.
                int itemsToPost = mPrefsSync.getInt("itemsToSend", 0);

                if (itemsToPost > 0) {
                    models = new ArrayList<>();
                    Date orderedHubSync = null;
                    HubSyncModel nextSync = null;
                    // The Realm instance is closed when this block ends, after performCall has
                    // only enqueued the request; the callbacks open their own instances later.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        RealmResults<HubSyncEntity> result = null;
                        // No sort is asked of Realm; the loop below finds the oldest row itself by
                        // scanning every result.
                        result = realm.where(HubSyncEntity.class).findAll();

                        if (result != null && result.size() > 0) {
                            // Send the oldest pending entry first
                            for (HubSyncEntity log : result) {
                                // Keeps the row with the earliest updateOn. Example: rows stamped
                                // 10:05, 10:01 and 10:03 leave the 10:01 row in nextSync. The test
                                // is a strict before, so among rows with equal stamps the first
                                // one the results return is kept.
                                if (orderedHubSync == null) {
                                    nextSync = new HubSyncModel(log);
                                    orderedHubSync = log.getUpdateOn();
                                } else if (log.getUpdateOn().before(orderedHubSync)) {
                                    nextSync = new HubSyncModel(log);
                                    orderedHubSync = log.getUpdateOn();
                                }
                            }

                            // Only one row is sent per tick; the rest follow one by one through
                            // goodResponse while each send succeeds.
                            performCall(nextSync);
                        } else {
                            // Table empty but counter positive: the counter is reset to 0 so later
                            // ticks stop entering the send path, and listeners are told nothing
                            // remains.
                            mEditor.putInt("itemsToSend", 0);
                            mEditor.apply();

                            // ServerUpdate broadcasts always carry showProgressBar and
                            // remainingPost here; listeners read the pending count from
                            // remainingPost.
                            Intent iBroadcast = new Intent();
                            iBroadcast.putExtra("showProgressBar", false);
                            iBroadcast.setAction("ServerUpdate");
                            iBroadcast.putExtra("remainingPost", 0);
                            getApplicationContext().sendBroadcast(iBroadcast);
                        }
                    }
                } else {
                    // Reached when the counter's second read is not positive; every queued row is
                    // deleted in a single write transaction, leaving table and counter both empty.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                RealmResults<HubSyncEntity> result = realm.where(HubSyncEntity.class).findAll();
                                result.deleteAllFromRealm();
                            }
                        });
                    }
                }
            }
        } else {
            // No network or nothing counted: no request is made, the progress bar is hidden and
            // the stored count is reported. Example: counter 4 offline broadcasts remainingPost 4.
            Intent iBroadcast = new Intent();
            iBroadcast.putExtra("showProgressBar", false);
            iBroadcast.setAction("ServerUpdate");
            iBroadcast.putExtra("remainingPost", mPrefsSync.getInt("itemsToSend", 0));
            getApplicationContext().sendBroadcast(iBroadcast);
        }
    }

    /**
     * Sends one queued row: the row's callToBeMade picks the endpoint, and its JSON is parsed with
     * Gson into the model that endpoint takes. Requests are asynchronous; every branch ends in
     * goodResponse on a success and in evaluateUI on anything else, so one of the two continues or
     * closes the chain. Called from performPostServices for the first row and from goodResponse
     * for the rest.
     */
    public void performCall(final HubSyncModel model) {
        // Shows the progress bar with remainingPost 0 at the start of every send, so during a
        // chain listeners see 0 until evaluateUI reports the real count.
        Intent iBroadcast = new Intent();
        iBroadcast.putExtra("showProgressBar", true);
        iBroadcast.setAction("ServerUpdate");
        iBroadcast.putExtra("remainingPost", 0);
        getApplicationContext().sendBroadcast(iBroadcast);

        // Set before the request is enqueued, so a tick that fires while the request is in flight
        // does not send a second row.
        APS = true;
        // A Java String switch matches with equals, so the stored name must match a case exactly,
        // letter case included. A name with no case sends nothing, calls neither goodResponse nor
        // evaluateUI, and leaves APS set.
        switch (model.getCallToBeMade()) {
            case "addContainerToOutboundTrailer":
                // The old API service is used whenever it exists and the new one only when it does
                // not; if both are null nothing is sent and APS stays set, as with an unknown
                // name.
                if (restClient.getOldApiService() != null) {
                    // The old API takes the row id as a separate argument plus a
                    // ContainerHubPositionModel parsed from the row's JSON.
                    restClient.getOldApiService().addContainerToOutboundTrailer(model.getId(), new Gson().fromJson(model.getJson(), ContainerHubPositionModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            // Success means status exactly 200 with no error body; any other
                            // status, including other 2xx codes such as 204, is treated as a
                            // rejection, so the row stays queued and is sent again on a later
                            // tick.
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                // Timestamps the log line in the device's default time zone, to
                                // the millisecond, through a new formatter on each call.
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                // The log entry joins the timestamp, the current user id, the call
                                // label, the row id, the full request URL and the status code.
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: ADD_CONTAINER_TO_OUTBOUND_TRAILER - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                // On the old API a success is written to the app log before the
                                // row is removed; the new API branches write no log.
                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                // Deletes this row, lowers the counter and moves on to the next
                                // oldest row, or ends the chain if none remain.
                                goodResponse(model);
                            } else {
                                // Ends the chain without touching the row or the counter, so the
                                // same row is still the oldest and is tried first on a later tick.
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            // Retrofit calls onFailure when no HTTP response arrives, such as a
                            // network error, or when building the request or reading the response
                            // throws; it is handled like a rejection.
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    // The new API takes no separate id; the whole payload, parsed as a
                    // ScanPayloadModel, goes in the body, and the row id is only used afterwards
                    // to delete the row.
                    restClient.getNewApiService().addContainerToOutboundTrailer(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "addContainerToPosition":
                // Same flow as the trailer case above, aimed at addContainerToPosition: old API
                // with row id and ContainerHubPositionModel, new API with a ScanPayloadModel.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().addContainerToPosition(model.getId(), new Gson().fromJson(model.getJson(), ContainerHubPositionModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: ADD_CONTAINER_TO_POSITION - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    // Payload for the new API is again a ScanPayloadModel parsed from the same
                    // stored JSON the old API would parse differently.
                    restClient.getNewApiService().addContainerToPosition(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "updateOutboundTrailer":
                // Unlike most cases, both APIs here take the row id and an OutboundTrailerModel
                // parsed from the stored JSON.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().updateOutboundTrailer(model.getId(), new Gson().fromJson(model.getJson(), OutboundTrailerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: UPDATE_OUTBOUND_TRAILER - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    // Same arguments as the old API call above; only the service differs.
                    restClient.getNewApiService().updateOutboundTrailer(model.getId(), new Gson().fromJson(model.getJson(), OutboundTrailerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "updateNewStatus":
                // The old API also passes model.getDoc() as a second path value next to the id,
                // with a ShipmentItemContainerStatusModel body.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().updateNewStatus(model.getId(), model.getDoc(), new Gson().fromJson(model.getJson(), ShipmentItemContainerStatusModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: UPDATE_NEW_STATUS - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    // The new API sends only the ScanPayloadModel; neither id nor doc is passed.
                    restClient.getNewApiService().updateNewStatus(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "addItemToPallet":
                // The old API passes id, doc and a ShipmentItemContainerModel; the new API below
                // takes only a ScanPayloadModel.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().addItemToPallet(model.getId(), model.getDoc(), new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: ADD_ITEM_TO_PALLET - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().addItemToPallet(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "addContainerToOutboundTruck":
                // The old API call takes no id; the row id appears only in the log line and in the
                // deletion done by goodResponse.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().addContainerToOutboundTruck(new Gson().fromJson(model.getJson(), ContainerOutboundTrailerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: ADD_CONTAINER_TO_OUTBOUND_TRUCK - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    // Same single-payload form as the other new API cases.
                    restClient.getNewApiService().addContainerToOutboundTruck(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "markItemAsDamagedCode":
                // The damage report is sent in two steps, report first and photos second, and only
                // the report decides whether this row counts as sent.
                if (restClient.getOldApiService() != null) {
                    // Parsed once and shared with every callback below, so taking the photos off
                    // and putting them back changes this one in-memory object; the stored JSON in
                    // the row is not touched.
                    DamageReportInfoModel data = new Gson().fromJson(model.getJson(), DamageReportInfoModel.class);
                    // Photos are sent in a separate call after the damage report itself
                    ArrayList tmpPics = data.getPhotos();
                    // With photos set to null the report body goes without them.
                    data.setPhotos(null);
                    restClient.getOldApiService().markItemAsDamagedCode(model.getId(), data).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: MARK_ITEM_AS_DAMAGED - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                // The row is deleted and the counter lowered as soon as the report
                                // succeeds, and goodResponse may already start the next row; the
                                // photo upload then runs alongside that chain, and its own failure
                                // is handled by queueing a new row.
                                goodResponse(model);
                                // Puts the photos back so the second call sends the full report
                                // object with them included.
                                data.setPhotos(tmpPics);
                                restClient.getOldApiService().markItemAsDamagedCodePhotos(data).enqueue(new retrofit2.Callback<Void>() {
                                    @Override
                                    public void onResponse(@NonNull Call<Void> callPictures, @NonNull Response<Void> responsePictures) {
                                        // On success the photo upload is only logged; there is no
                                        // queued row for it to delete.
                                        if (responsePictures.code() == HttpURLConnection.HTTP_OK && responsePictures.errorBody() == null) {
                                            String dateFormattedPictures = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                            String logTextPictures = "[POSTSYNC-200]|[" + dateFormattedPictures + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: MARK_ITEM_AS_DAMAGED_PHOTOS - Id: " + model.getId() + "; URL: " + callPictures.request().url().toString() + "; response: " + responsePictures.code() + ")\n";

                                            GenericHelpers.writeToLog(getApplicationContext(), logTextPictures, null);
                                        } else {
                                            // A rejected photo upload is kept as a new row named
                                            // markItemAsDamagedCodePhotos under a fresh random
                                            // UUID, holding the JSON of the full report with
                                            // photos, and the counter goes up by one. Example:
                                            // counter 2 after goodResponse becomes 3. Its updateOn
                                            // stamp from GenericHelpers decides where it falls in
                                            // the oldest-first order.
                                            UUID uuid = UUID.randomUUID();
                                            try (Realm txRealm = Realm.getDefaultInstance()) {
                                            txRealm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    HubSyncEntity hubSyncEntity = new HubSyncEntity();
                                                    hubSyncEntity.setId(String.valueOf(uuid));
                                                    hubSyncEntity.setCallToBeMade("markItemAsDamagedCodePhotos");
                                                    hubSyncEntity.setJson(new Gson().toJson(data).toString());
                                                    hubSyncEntity.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                                                    // The counter change sits inside the transaction
                                                    // body, so it is applied when the body runs, before
                                                    // the row itself is written.
                                                    mEditor.putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) + 1).apply();
                                                    // Inserts the row, or updates it if one with this id
                                                    // already exists; a new random UUID makes a clash
                                                    // unlikely.
                                                    realm.copyToRealmOrUpdate(hubSyncEntity);

                                                }
                                            });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                                        // A photo upload that gets no response is queued exactly
                                        // as a rejected one, then evaluateUI resets APS and
                                        // broadcasts the count including the new row.
                                        UUID uuid = UUID.randomUUID();
                                        try (Realm txRealm = Realm.getDefaultInstance()) {
                                        txRealm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                HubSyncEntity hubSyncEntity = new HubSyncEntity();
                                                hubSyncEntity.setId(String.valueOf(uuid));
                                                hubSyncEntity.setCallToBeMade("markItemAsDamagedCodePhotos");
                                                hubSyncEntity.setJson(new Gson().toJson(data).toString());
                                                hubSyncEntity.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                                                mEditor.putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) + 1).apply();
                                                realm.copyToRealmOrUpdate(hubSyncEntity);

                                            }
                                        });
                                        }
                                        evaluateUI();
                                    }
                                });
                            } else {
                                // Report rejected: the queued row still holds the original JSON,
                                // photos included, so a later retry sends both steps again from
                                // the start.
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            // Puts the photos back on the in-memory object before the chain ends;
                            // the stored row was never changed.
                            data.setPhotos(tmpPics);
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    // The new API sends the same ScanPayloadModel to both the report and the photo
                    // endpoint; nothing is split off between the two calls.
                    ScanPayloadModel data = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                    restClient.getNewApiService().markItemAsDamagedCode(data).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                // As on the old API, the report's success alone removes the row
                                // and may start the next one before the photo call completes.
                                goodResponse(model);
                                restClient.getNewApiService().markItemAsDamagedCodePhotos(data).enqueue(new retrofit2.Callback<Void>() {
                                    @Override
                                    public void onResponse(@NonNull Call<Void> callPictures, @NonNull Response<Void> responsePictures) {
                                        if (responsePictures.code() == HttpURLConnection.HTTP_OK && responsePictures.errorBody() == null) {
                                            // The report row was already removed when the report post succeeded.
                                        } else {
                                            // A rejected photo upload is re-queued under the
                                            // markItemAsDamagedCodePhotos name with the JSON of
                                            // the ScanPayloadModel, and the counter goes up by
                                            // one.
                                            UUID uuid = UUID.randomUUID();
                                            try (Realm txRealm = Realm.getDefaultInstance()) {
                                            txRealm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    HubSyncEntity hubSyncEntity = new HubSyncEntity();
                                                    hubSyncEntity.setId(String.valueOf(uuid));
                                                    hubSyncEntity.setCallToBeMade("markItemAsDamagedCodePhotos");
                                                    hubSyncEntity.setJson(new Gson().toJson(data).toString());
                                                    hubSyncEntity.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                                                    mEditor.putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) + 1).apply();
                                                    realm.copyToRealmOrUpdate(hubSyncEntity);

                                                }
                                            });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                                        // Same re-queue for a photo upload that got no response,
                                        // followed by evaluateUI so listeners see the new count.
                                        UUID uuid = UUID.randomUUID();
                                        try (Realm txRealm = Realm.getDefaultInstance()) {
                                        txRealm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                HubSyncEntity hubSyncEntity = new HubSyncEntity();
                                                hubSyncEntity.setId(String.valueOf(uuid));
                                                hubSyncEntity.setCallToBeMade("markItemAsDamagedCodePhotos");
                                                hubSyncEntity.setJson(new Gson().toJson(data).toString());
                                                hubSyncEntity.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                                                mEditor.putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) + 1).apply();
                                                realm.copyToRealmOrUpdate(hubSyncEntity);

                                            }
                                        });
                                        }
                                        evaluateUI();
                                    }
                                });
                            } else {
                                // Report rejected or failed: the row stays queued and the chain
                                // ends.
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            // Replays a photo upload on its own; these rows come from the re-queue code above, so
            // the id is a random UUID that only serves to delete the row afterwards, and no id
            // goes to the server.
            case "markItemAsDamagedCodePhotos":
                if (restClient.getOldApiService() != null) {
                    // The old API parses the stored JSON as a DamageReportInfoModel, whose photos
                    // are included here.
                    restClient.getOldApiService().markItemAsDamagedCodePhotos(new Gson().fromJson(model.getJson(), DamageReportInfoModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: MARK_ITEM_AS_DAMAGED_PHOTOS - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    // The new API parses the same JSON as a ScanPayloadModel.
                    restClient.getNewApiService().markItemAsDamagedCodePhotos(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "finishNewPallet":
                // The old API passes id, doc and a ShipmentItemContainerModel; the new API passes
                // only a ScanPayloadModel.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().finishNewPallet(model.getId(), model.getDoc(), new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: FINISH_NEW_PALLET - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().finishNewPallet(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "finishNewLooseCarton":
                // Same argument shape as finishNewPallet on both APIs.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().finishNewLooseCarton(model.getId(), model.getDoc(), new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: FINISH_NEW_LOOSE_CARTON - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().finishNewLooseCarton(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "updateItemParentContainerNew":
                // Same argument shape again: id, doc and ShipmentItemContainerModel on the old
                // API, a ScanPayloadModel on the new one.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().updateItemParentContainerNew(model.getId(), model.getDoc(), new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: UPDATE_PARENT_CONTAINER_NEW - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().updateItemParentContainerNew(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "updateNewFullPallet":
                // Same shape as the pallet cases above for the full-pallet update.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().updateNewFullPallet(model.getId(), model.getDoc(), new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: UPDATE_NEW_FULL_PALLET - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().updateNewFullPallet(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "readyToCloseOutboundTrailer":
                // The stored JSON here is a bare number parsed as an Integer. Example: a row whose
                // JSON is 42 sends the value 42; the row id is used only for the log and the
                // deletion.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().readyToCloseOutboundTrailer(new Gson().fromJson(model.getJson(), Integer.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: READY_TO_CLOSE_OUTBOUND_TRAILER - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    // The new API takes the same Integer parsed from the same JSON.
                    restClient.getNewApiService().readyToCloseOutboundTrailer((new Gson().fromJson(model.getJson(), Integer.class))).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "activateMissingCarton":
                // The old API passes the row id and a ShipmentItemContainerModel, without doc.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().activateMissingCarton(model.getId(), new Gson().fromJson(model.getJson() , ShipmentItemContainerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: ACTIVATE_MISSING_CARTON - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().activateMissingCarton((new Gson().fromJson(model.getJson(), ScanPayloadModel.class))).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "removeParentFromAllCartons":
                // Same shape as activateMissingCarton on the old API; the new API takes a
                // ScanPayloadModel.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().removeParentFromAllCartons(model.getId(), new Gson().fromJson(model.getJson() , ShipmentItemContainerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: REMOVE_PARENT_FROM_ALL_CARTONS - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().removeParentFromAllCartons((new Gson().fromJson(model.getJson(), ScanPayloadModel.class))).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "printQueue":
                // Both APIs take the row id plus a PrintRequestModel, so the stored JSON has one
                // shape whichever service is in use.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().printQueue((model.getId()), (new Gson().fromJson(model.getJson(), PrintRequestModel.class))).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: PRINT_QUEUE - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().printQueue(model.getId(), (new Gson().fromJson(model.getJson(), PrintRequestModel.class))).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "refreshOutboundTruckItem":
                // The stored JSON is passed as a raw string, not parsed, together with the row id
                // and the row's SSCC value.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().refreshOutboundTruckItem(model.getId(), model.getSSCC(), model.getJson()).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: REFRESH_OUTBOUND_TRUCK_ITEM - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    // Same three arguments as the old API call, so here too the JSON goes through
                    // unparsed.
                    restClient.getNewApiService().refreshOutboundTruckItem(model.getId(), model.getSSCC(), model.getJson()).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "reportUnknownSSCC":
                // The old API parses an UnknownCartonModel and passes the row id alongside it.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().reportUnknownSSCC((model.getId()), (new Gson().fromJson(model.getJson(), UnknownCartonModel.class))).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: REPORT_UNKNOWN - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().reportUnknownSSCC((new Gson().fromJson(model.getJson(), ScanPayloadModel.class))).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "addTaskPalletNumber":
                // The old API passes the row id and a TaskPalletNumberModel.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().addTaskPalletNumber((model.getId()), (new Gson().fromJson(model.getJson(), TaskPalletNumberModel.class))).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: ADD_TASK_PALLET_NUMBER - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().addTaskPalletNumber((new Gson().fromJson(model.getJson(), ScanPayloadModel.class))).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "addContainersListToOutboundTruck":
                // The old API passes only a ContainersToOutboundTrailerModel, with no id.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().addContainersListToOutboundTruck(new Gson().fromJson(model.getJson(), ContainersToOutboundTrailerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: ADD_CONTAINER_LIST_OUTBOUND_TRUCK - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().addContainersListToOutboundTruck(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            // Rows named getSetting are sent to addMultipleCartonsToPallet on both APIs, with an
            // AddMultipleCartonsToPalletModel on the old one; the log label says GET_SETTING and
            // names the service. Matching is by this exact string, so the name must stay the same
            // as the one written into queued rows.
            case "getSetting":
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().addMultipleCartonsToPallet(model.getId(), model.getDoc(), new Gson().fromJson(model.getJson() , AddMultipleCartonsToPalletModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (SyncPostService - POST: GET_SETTING - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().addMultipleCartonsToPallet((new Gson().fromJson(model.getJson(), ScanPayloadModel.class))).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "updateDevicePrintRange":
                // The old API sends the row id and a PrintRangeModel parsed from the stored JSON.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().updateDevicePrintRange(model.getId(), new Gson().fromJson(model.getJson() , PrintRangeModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: UPDATE_DEVICE_PRINT_RANGE - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    // The new API ignores the stored JSON and uses the device id: the UniqueId
                    // preference when it is non-empty, else the system ANDROID_ID. Example:
                    // UniqueId empty means the ANDROID_ID value is sent.
                    String deviceId = (!Objects.equals(mPrefs.getString("UniqueId", ""), "")) ? mPrefs.getString("UniqueId", "") : Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    // The second argument is the fixed text PDA, so the request depends only on
                    // the device id, not on the queued row.
                    restClient.getNewApiService().updateDevicePrintRange(deviceId, "PDA").enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "closeOutboundTrailer":
                // Both APIs take the row id and an OutboundTrailerModel, like
                // updateOutboundTrailer.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().closeOutboundTrailer(model.getId(), new Gson().fromJson(model.getJson() , OutboundTrailerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: CLOSE_OUTBOUND_TRAILER - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().closeOutboundTrailer(model.getId(), new Gson().fromJson(model.getJson() , OutboundTrailerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
            case "createNewShipmentItemContainer":
                // The old API passes id, doc and a ShipmentItemContainerModel; the new API passes
                // a ScanPayloadModel.
                if (restClient.getOldApiService() != null) {
                    restClient.getOldApiService().createNewShipmentItemContainer(model.getId(), model.getDoc(), new Gson().fromJson(model.getJson() , ShipmentItemContainerModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                String dateFormatted = (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS")).format(new Date());
                                String logText = "[POSTSYNC-200]|[" + dateFormatted + "]|[" + restClient.getUserID() + "]\nOkHTTP (POST: CREATE_NEW_SHIPMENT_CONTAINER - Id: " + model.getId() + "; URL: " + call.request().url().toString() + "; response: " + response.code() + ")\n";

                                GenericHelpers.writeToLog(getApplicationContext(), logText, null);

                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                } else if (restClient.getNewApiService() != null) {
                    restClient.getNewApiService().createNewShipmentItemContainer(new Gson().fromJson(model.getJson(), ScanPayloadModel.class)).enqueue(new retrofit2.Callback<Void>() {
                        @Override
                        public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.errorBody() == null) {
                                goodResponse(model);
                            } else {
                                evaluateUI();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                            evaluateUI();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Called after a confirmed send: deletes the row by its id, finds the oldest row still queued,
     * lowers the counter, then either sends that row or ends the chain. APS stays true the whole
     * time, so ticks keep out while the chain runs.
     */
    public void goodResponse(HubSyncModel model) {
        HubSyncModel nextSync = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            //Remove Post from Realm DB
            HubSyncEntity hubSyncEntity = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();

            // If no row has this id, nothing is deleted but the counter below is still lowered.
            if (hubSyncEntity != null) {
                // Deleting is a write, so it needs a transaction; it is committed before the scan
                // below so the deleted row is not chosen again.
                realm.beginTransaction();
                hubSyncEntity.deleteFromRealm();
                realm.commitTransaction();
            }

            // Same oldest-first scan as in performPostServices, with the same tie rule: the first
            // row returned wins among equal stamps.
            RealmResults<HubSyncEntity> result = realm.where(HubSyncEntity.class).findAll();
            if (result != null && result.size() > 0) {
                Date orderedHubSync = null;
                for (HubSyncEntity log : result) {
                    if (orderedHubSync == null) {
                        nextSync = new HubSyncModel(log);
                        orderedHubSync = log.getUpdateOn();
                    } else if (log.getUpdateOn().before(orderedHubSync)) {
                        nextSync = new HubSyncModel(log);
                        orderedHubSync = log.getUpdateOn();
                    }
                }
            }
        }

        // The counter drops by one on every confirmed send. Example: 3 becomes 2. The drop happens
        // whether or not a row was found above.
        mEditor.putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
        // Continuing here keeps sends strictly one after another: the next row is enqueued only
        // after the previous one got a 200.
        if (nextSync != null) {
            performCall(nextSync);
        } else {
            evaluateUI();
        }
    }

    /**
     * Ends a chain: clears APS so the next tick may send again, and broadcasts ServerUpdate with
     * the progress bar hidden and the current counter. Reached on any rejection or failure and
     * when goodResponse finds no rows left.
     */
    public void evaluateUI() {
        // Without this reset, performPostServices would skip every later tick and the queue would
        // stop draining.
        APS = false;
        Intent iBroadcast = new Intent();
        int itemsToPost = mPrefsSync.getInt("itemsToSend", 0);
        // The two branches send the same fields; in the first, the literal 0 equals the counter
        // just read.
        if (itemsToPost == 0) {
            iBroadcast.putExtra("showProgressBar", false);
            iBroadcast.setAction("ServerUpdate");
            iBroadcast.putExtra("remainingPost", 0);
            getApplicationContext().sendBroadcast(iBroadcast);
        } else {
            iBroadcast = new Intent();
            iBroadcast.putExtra("showProgressBar", false);
            iBroadcast.setAction("ServerUpdate");
            iBroadcast.putExtra("remainingPost", mPrefsSync.getInt("itemsToSend", 0));
            getApplicationContext().sendBroadcast(iBroadcast);
        }
    }

    /**
     * Answers SendingData broadcasts: for intents with a savingPost extra it sends back a
     * ServerUpdate telling listeners whether to show the block screen.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Only the presence of the savingPost extra is checked; its value is not read.
            if (intent.hasExtra("savingPost")) {
                // Reads the Configurations preferences through the context passed to onReceive,
                // not through the service fields.
                SharedPreferences sharedPreferences = context.getSharedPreferences("Configurations", MODE_PRIVATE);
                Intent i = new Intent();
                // Defaults to false when no flag has been stored.
                i.putExtra("showBlockScreen", sharedPreferences.getBoolean("showBlockScreen", false));
                i.setAction("ServerUpdate");
                // This ServerUpdate has neither showProgressBar nor remainingPost, so listeners
                // have to tell it apart from the progress broadcasts by the showBlockScreen extra.
                context.sendBroadcast(i);
            }
        }
    }
}
