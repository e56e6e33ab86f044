/*
 * Replays operations queued offline as Realm HubSyncEntity rows, each naming a server call and
 * holding its JSON body, as Retrofit requests. The constructor builds a RestClient from the
 * OAuthData preferences, with a proxy map when one is set, then starts the replay. For each row,
 * the switch picks the old API service if present, else the new one, parses the JSON into that
 * service's body type and enqueues the call. A 200 reply with no error body deletes the row and
 * lowers itemsToSend in SyncPrefrences. A shared list of in-flight call names lets the last
 * callback to return redraw the sync indicator.
 */
package dorlarix.hub.mobile.android.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import dorlarix.hub.mobile.android.R;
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
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps the activity for the whole replay. Callbacks reach mActivity and its views whenever a
 * reply arrives, which is long after the constructor has returned. The activity's layout must
 * still hold progressBarTop, updateInfo and numberOfItemsToSync at that point. findViewById
 * returns null for an id that is not in the current layout, and the setVisibility calls that
 * follow would then throw NullPointerException inside the callback.
 */
public class PostSyncHelper
{
    /**
     * mPrefsSync opens the SyncPrefrences file, whose itemsToSend integer every callback below
     * reads and rewrites. mPrefs opens OAuthData. It supplies the user id, password, subscription
     * id, API URL, API version and proxy settings, which the constructor reads once. It also
     * supplies the UniqueId key, which the device print range case reads when a row is replayed.
     */
    SharedPreferences mPrefsSync, mPrefs;
    /**
     * Base context taken from the activity. Its only use is as the target of
     * GenericHelpers.writeToLog when an old-service call succeeds.
     */
    Context mContext;
    /**
     * Assigned in both constructor branches before any request is built. Every case calls
     * getOldApiService first and falls back to getNewApiService, so the old service wins whenever
     * it is non-null. That choice fixes the body type, the path arguments and whether a log line
     * is written for each row.
     */
    RestClient restClient = null;
    /**
     * Source of both preference files and of the three indicator views. It must stay usable until
     * the last callback of the run has executed.
     */
    private BaseActivity mActivity;

    /**
     * Creating the helper is what runs a sync. It opens the preferences, builds the REST client,
     * then calls performUpdatesToAPI. That method only enqueues requests and returns before any
     * reply arrives. The constructor therefore also returns early, and the rest of the work
     * happens in Retrofit callbacks that use the fields set here.
     */
    public PostSyncHelper(BaseActivity activity)
    {
        mActivity = activity;

        // Both files are opened from the application context rather than the activity. Any
        // activity that builds the helper therefore sees the same itemsToSend counter and the same
        // connection settings.
        mPrefsSync = activity.getApplicationContext().getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
        mPrefs = mActivity.getApplicationContext().getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);

        mContext = mActivity.getBaseContext();

        // A proxy is configured only when Proxy holds a non-empty string. A missing key reads as
        // the empty default and takes the else branch, which passes null instead of a map.
        if(!mPrefs.getString("Proxy", "").equals("")) {
            // Double-brace initialisation: an anonymous HashMap subclass whose instance
            // initialiser puts the Proxy entry. The map therefore starts with that one key before
            // the optional credentials are checked.
            HashMap<String, String> proxy = new HashMap<String, String>() {
                {
                    put("Proxy", mPrefs.getString("Proxy", ""));
                }
            };
            // ProxyUser and ProxyPwd are each added only when non-empty, so the map holds one, two
            // or three entries. For example, if Proxy and ProxyUser are set and ProxyPwd is blank,
            // the map has the keys Proxy and ProxyUser only, and the password entry is simply
            // absent.
            if(!mPrefs.getString("ProxyUser", "").equals("")) {
                proxy.put("ProxyUser", mPrefs.getString("ProxyUser", ""));
            }
            if(!mPrefs.getString("ProxyPwd", "").equals("")) {
                proxy.put("ProxyPwd", mPrefs.getString("ProxyPwd", ""));
            }

            // Every string argument defaults to empty when its key is absent, and ApiVersion
            // defaults to 0. In both constructor calls the fifth argument is null and the last one
            // is the application context; only the proxy map differs.
            restClient = new RestClient(proxy,
                    mPrefs.getString("UserID", ""),
                    mPrefs.getString("Password", ""),
                    mPrefs.getString("SubscriptionId", ""),
                    null, mPrefs.getString("ApiUrl", ""),
                    mPrefs.getInt("ApiVersion", 0),
                    mActivity.getApplicationContext());
        }
        else {
            restClient = new RestClient(null,
                    mPrefs.getString("UserID", ""),
                    mPrefs.getString("Password", ""),
                    mPrefs.getString("SubscriptionId", ""),
                    null, mPrefs.getString("ApiUrl", ""),
                    mPrefs.getInt("ApiVersion", 0),
                    mActivity.getApplicationContext());
        }

        // Must stay last. The replay and its callbacks read restClient, mPrefsSync, mPrefs,
        // mContext and mActivity, all assigned above. Calling it earlier would dereference a null
        // restClient in the first matching case and throw before anything was enqueued.
        performUpdatesToAPI();
    }

    /**
     * Loads every pending row, enqueues one request per recognised call name and returns without
     * waiting. Each case follows one pattern: record the name in ThisList, parse the stored JSON
     * into the chosen service's body, and enqueue. On a 200 reply with no error body, the callback
     * deletes the row by its Id and lowers itemsToSend by one. Every callback removes its name
     * from ThisList, and the one that empties the list redraws the indicator.
     */
    private void performUpdatesToAPI() {
        // Calls still in flight; the sync indicator is updated once all of them have returned
        final ArrayList[] ThisList = {new ArrayList()};
        // One editor shared by every callback. Each write reads itemsToSend, adjusts it and calls
        // apply. apply updates the in-memory value immediately, so the getInt calls later in the
        // same callback already see the new number even though the disk write happens afterwards.
        // The editor is held in a one-element array, and only index 0 is ever used.
        final SharedPreferences.Editor[] mEditor = {mPrefsSync.edit()};
        // Filled while the Realm below is open. Requests are enqueued only after that Realm has
        // been closed, so the loop works solely from these HubSyncModel objects and never from
        // live Realm results.
        final ArrayList<HubSyncModel> hubSyncModels = new ArrayList<>();
        // try-with-resources closes this instance at the end of the block. Each callback therefore
        // opens its own default instance for its delete, because this one is closed by the time
        // any reply comes in.
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<HubSyncEntity> temp = realm.where(HubSyncEntity.class).findAll();
            // With no rows, nothing is enqueued and ThisList stays empty. No callback ever runs,
            // so the indicator keeps whatever state it had before the helper was built.
            if (temp != null && temp.size() > 0) {
                for (HubSyncEntity sync : temp) {
                    // Each entity is wrapped in a HubSyncModel. The cases read getId,
                    // getCallToBeMade and getJson from it, and some of them also read getDoc or
                    // getSSCC.
                    HubSyncModel hubSync = new HubSyncModel(sync);
                    hubSyncModels.add(hubSync);
                }
            }
        }
        // Requests are enqueued in the order findAll returned the rows. Each reply is handled when
        // it arrives, so callbacks may run in a different order, and no case waits for an earlier
        // one to finish. The loop variable is final so that every anonymous callback can read the
        // model it was created for.
        for(final HubSyncModel model: hubSyncModels) {
            // Call names are matched exactly and case-sensitively against the labels below. A name
            // with no label matches nothing: no request is sent, ThisList and itemsToSend are
            // untouched, and the row stays in Realm for a later run.
            switch(model.getCallToBeMade()) {
                // Replays a queued print request. Both services take the row UUID as the first
                // argument and a PrintRequestModel body. This is one of the few cases where the
                // old and new branches send the same shape.
                case "printQueue":
                    // Entries are plain strings and may repeat. Three print rows add "printQueue"
                    // three times, and each callback's remove drops one occurrence. The list
                    // therefore empties only after all three have returned, together with every
                    // call from the other cases.
                    ThisList[0].add("printQueue");
                    // The new service is consulted only when getOldApiService returns null.
                    if (restClient.getOldApiService() != null)
                    {
                        // Declared final so the anonymous callback could read it. The callbacks
                        // below actually look the row up through model.getId(), which returns the
                        // same UUID.
                        final UUID id = model.getId();
                        // A fresh Gson parses the row's JSON into the print body. Malformed JSON
                        // makes fromJson throw JsonSyntaxException here, before the call is
                        // enqueued. The exception leaves the loop and the constructor, so later
                        // rows are not enqueued in this run while earlier ones are already in
                        // flight.
                        PrintRequestModel ret = new Gson().fromJson(model.getJson(), PrintRequestModel.class);

                        // enqueue returns at once and later calls exactly one of the two methods
                        // below. onResponse handles every HTTP reply, including 4xx and 5xx codes.
                        // onFailure handles the cases where no reply was obtained, such as a
                        // network error or a timeout.
                        restClient.getOldApiService().printQueue(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // Success means status exactly 200 with no error body. A 201, a
                                // 204 or a 500 reply skips the block. The row then stays in Realm
                                // and itemsToSend keeps its value, so the operation is sent again
                                // the next time a helper is built.
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // The log entry starts with a [POSTSYNC-200] tag, the local
                                    // time formatted as dd/MM/yyyy HH:mm and the user id in
                                    // brackets. A new line follows with the operation label, the
                                    // row UUID, the full request URL and the status code. A new
                                    // SimpleDateFormat is created each time, so no formatter is
                                    // shared between callbacks.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: PRINT_QUEUE - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    // Deletes the acknowledged row so the next run does not resend
                                    // it. The instance is opened here and closed by
                                    // try-with-resources within this callback.
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        // Rows are keyed by the string form of their UUID, hence
                                        // String.valueOf on model.getId(). findFirst returns null
                                        // when no row has that Id.
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        // Null means the row is already gone, for example because
                                        // another run deleted it. In that case nothing is deleted,
                                        // but the counter below is still lowered.
                                        if(sync != null) {
                                            // deleteFromRealm must run inside a write transaction.
                                            // The begin and commit calls bracket that single
                                            // delete, so the row disappears as one committed
                                            // change.
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Worked example: if itemsToSend is 4 before this reply, it
                                    // becomes 3. The redraw below reads the 3 back at once,
                                    // because apply updates the in-memory value before the disk
                                    // write.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                // Reached after both an accepted and a rejected reply. A non-200
                                // answer therefore still counts as returned for the in-flight
                                // bookkeeping.
                                ThisList[0].remove("printQueue");
                                // Only the callback that empties the list redraws; earlier ones
                                // just shrink it. With three rows queued, whichever of the three
                                // replies arrives last performs the redraw.
                                if(ThisList[0].size() == 0) {
                                    // A counter of 0 means nothing is left to send. The progress
                                    // bar, the update notice and the count are all hidden.
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        // Work remains, so the progress bar goes but the update
                                        // notice and the count stay visible. If itemsToSend reads
                                        // 2 here, the counter text becomes "2".
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        // The cast requires numberOfItemsToSync to be a TextView,
                                        // or a subclass of it, in the activity layout.
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // No reply was obtained, so the row and itemsToSend stay as they were
                            // and the print request waits for a later run. Only the in-flight
                            // bookkeeping and the indicator redraw happen here. A run whose last
                            // call fails therefore still stops the progress bar.
                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("printQueue");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // New-service print branch. It passes the same UUID and PrintRequestModel
                        // arguments as the old branch, but its success path writes no log line.
                        UUID id = model.getId();
                        PrintRequestModel ret = new Gson().fromJson(model.getJson(), PrintRequestModel.class);

                        restClient.getNewApiService().printQueue(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Lowers the same counter as the old branch, so the figure
                                    // shown does not depend on which service handled the row.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("printQueue");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // As with the old service, a failed print call only updates the
                                // in-flight list and the indicator. The row remains in Realm for
                                // the next run.
                                ThisList[0].remove("printQueue");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    // break ends each case. Without it, control would fall into the next label and
                    // enqueue a second, differently typed request for the same row.
                    break;
                // Replays a missing-carton activation. The old service gets the row UUID and a
                // ShipmentItemContainerModel. The new service gets only a ScanPayloadModel parsed
                // from the same JSON, so the stored JSON is read as whichever type the active
                // service needs.
                case "activateMissingCarton":
                    ThisList[0].add("activateMissingCarton");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        ShipmentItemContainerModel ret = new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class);

                        restClient.getOldApiService().activateMissingCarton(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Same log layout as the other entries, with
                                    // ACTIVATE_MISSING_CARTON as the label. Rejected replies and
                                    // failures write nothing.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: ACTIVATE_MISSING_CARTON - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Example: two activation rows and one print row are queued,
                                    // so itemsToSend is 3. If both activations succeed and the
                                    // print fails, the value ends at 1. The last callback to
                                    // return then shows the update notice with the count "1".
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("activateMissingCarton");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // Failures and non-200 replies both leave the activation row in
                                // Realm. Only this removal separates the returned call from those
                                // still in flight.
                                ThisList[0].remove("activateMissingCarton");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // The new call takes only the payload, with no UUID argument. The row UUID
                        // from model.getId() is still used, but only to find and delete the Realm
                        // row after a 200.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().activateMissingCarton(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        // The row is looked up through the final loop variable
                                        // captured by this callback. When several activation rows
                                        // are in flight, each reply therefore deletes its own row.
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                // Removes one "activateMissingCarton" occurrence. It does not
                                // matter which one, since the strings are identical and only the
                                // count of entries matters.
                                ThisList[0].remove("activateMissingCarton");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("activateMissingCarton");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays closing an outbound trailer. Both services receive the row UUID and an
                // OutboundTrailerModel. Unlike most cases, the new branch keeps the old body type
                // instead of switching to ScanPayloadModel.
                case "closeOutboundTrailer":
                    ThisList[0].add("closeOutboundTrailer");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        OutboundTrailerModel ret = new Gson().fromJson(model.getJson(), OutboundTrailerModel.class);

                        restClient.getOldApiService().closeOutboundTrailer(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Logged under CLOSE_OUTBOUND_TRAILER. The URL in the entry is
                                    // read from the request that was actually sent, so it shows
                                    // the resolved path, including the UUID argument if the
                                    // service puts it there.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: CLOSE_OUTBOUND_TRAILER - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // The decrement happens after the delete's transaction has
                                    // committed. The counter therefore drops only once the row is
                                    // gone, or was found to be gone already.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("closeOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A trailer close that could not reach the server stays queued.
                                // itemsToSend keeps counting it, so the redraw keeps the update
                                // notice visible with that row included.
                                ThisList[0].remove("closeOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // Same UUID and OutboundTrailerModel as the old branch. Only the service
                        // instance differs, along with the lack of logging on success.
                        UUID id = model.getId();
                        OutboundTrailerModel ret = new Gson().fromJson(model.getJson(), OutboundTrailerModel.class);

                        restClient.getNewApiService().closeOutboundTrailer(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("closeOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("closeOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays finishing a new pallet. The old service receives three arguments: the
                // row UUID, the row's doc string and a ShipmentItemContainerModel. The new service
                // receives only a ScanPayloadModel built from the same JSON.
                case "finishNewPallet":
                    ThisList[0].add("finishNewPallet");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        // The doc value is passed as the type argument of the old call only; the
                        // new branch never reads it.
                        String type = model.getDoc();
                        ShipmentItemContainerModel ret = new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class);

                        restClient.getOldApiService().finishNewPallet(id, type, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Logged as FINISH_NEW_PALLET with the row UUID, the URL and
                                    // the status. The status is 200 in every such entry, because
                                    // the entry is written only inside the success test.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: FINISH_NEW_PALLET - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Example: itemsToSend is 1 and this is the only row. Success
                                    // stores 0, the list then empties, and the branch that hides
                                    // all three views is taken.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("finishNewPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // Failure path: the pallet row stays queued and the count is
                                // unchanged. The indicator is redrawn only if this was the last
                                // call still in flight.
                                ThisList[0].remove("finishNewPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // The new call carries no UUID or doc argument. Everything the server
                        // receives for this operation is inside the ScanPayloadModel.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().finishNewPallet(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        // Deletes by the row's string Id. This lookup is the only
                                        // use the new branch makes of the UUID.
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("finishNewPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("finishNewPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays an update to a new full pallet. The old service gets the same
                // three-argument shape as finishNewPallet: UUID, doc and
                // ShipmentItemContainerModel. The new service gets a ScanPayloadModel alone.
                case "updateNewFullPallet":
                    ThisList[0].add("updateNewFullPallet");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        // As in the pallet-finish case, the doc string feeds only the old call.
                        String type = model.getDoc();
                        ShipmentItemContainerModel ret = new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class);

                        restClient.getOldApiService().updateNewFullPallet(id, type, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label UPDATE_NEW_FULL_PALLET. The user id in the entry comes
                                    // from restClient.getUserID().
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: UPDATE_NEW_FULL_PALLET - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Each accepted row lowers the counter by one. Five queued
                                    // full-pallet updates that all succeed take itemsToSend down
                                    // by five, reaching 0 if nothing else was queued.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("updateNewFullPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed pallet update leaves itemsToSend unchanged, so the
                                // remaining count shown afterwards still includes it.
                                ThisList[0].remove("updateNewFullPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // Parses the same stored JSON as a ScanPayloadModel for the new service.
                        // The doc and UUID are not sent.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().updateNewFullPallet(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("updateNewFullPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("updateNewFullPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays finishing a new loose carton. The old service gets UUID, doc and
                // ShipmentItemContainerModel, and the new one gets a ScanPayloadModel.
                case "finishNewLooseCarton":
                    ThisList[0].add("finishNewLooseCarton");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        String type = model.getDoc();
                        ShipmentItemContainerModel ret = new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class);

                        // Same argument order as the pallet cases: UUID, then doc, then body.
                        restClient.getOldApiService().finishNewLooseCarton(id, type, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Logged as FINISH_NEW_LOOSE_CARTON. writeToLog receives null
                                    // as its third argument here, as it does for every entry in
                                    // this helper.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: FINISH_NEW_LOOSE_CARTON - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // The counter drops after the delete. With itemsToSend at 6
                                    // and this row accepted, the stored value becomes 5.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("finishNewLooseCarton");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // The loose-carton row survives a failure unchanged, including its
                                // doc value, so the retry sends the same three arguments.
                                ThisList[0].remove("finishNewLooseCarton");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // New-service branch. The JSON is read as a ScanPayloadModel and the doc
                        // is not used.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().finishNewLooseCarton(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("finishNewLooseCarton");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("finishNewLooseCarton");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays adding a task pallet number. The old service gets the UUID and a
                // TaskPalletNumberModel. The new service gets a ScanPayloadModel, held here in a
                // variable named payload.
                case "addTaskPalletNumber":
                    ThisList[0].add("addTaskPalletNumber");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        TaskPalletNumberModel ret = new Gson().fromJson(model.getJson(), TaskPalletNumberModel.class);

                        restClient.getOldApiService().addTaskPalletNumber(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Logged under ADD_TASK_PALLET_NUMBER. The id written is the
                                    // queue row's UUID, not any pallet number from the body.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: ADD_TASK_PALLET_NUMBER - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Lowered only on a 200. A 400 reply keeps both the row and
                                    // the count, so the same request is sent on every later run
                                    // until one returns 200.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addTaskPalletNumber");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // Failure leaves the pallet-number row as it was. Only the
                                // in-flight list shrinks.
                                ThisList[0].remove("addTaskPalletNumber");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // The payload is the only argument; no UUID travels with the new call.
                        ScanPayloadModel payload = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().addTaskPalletNumber(payload).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        // Deleting by Id means another row with the same call name
                                        // but a different UUID is left in place.
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addTaskPalletNumber");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("addTaskPalletNumber");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays adding a list of containers to an outbound truck. The old service takes
                // only a ContainersToOutboundTrailerModel body, with no UUID argument, and the new
                // service takes a ScanPayloadModel.
                case "addContainersListToOutboundTruck":
                    ThisList[0].add("addContainersListToOutboundTruck");
                    if (restClient.getOldApiService() != null)
                    {
                        // No id or doc is read for the old call. The row UUID matters only for the
                        // log entry and the delete.
                        ContainersToOutboundTrailerModel ret = new Gson().fromJson(model.getJson(), ContainersToOutboundTrailerModel.class);

                        restClient.getOldApiService().addContainersListToOutboundTruck(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label ADD_CONTAINER_LIST_OUTBOUND_TRUCK. It differs from the
                                    // call name used in ThisList and in the switch.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: ADD_CONTAINER_LIST_OUTBOUND_TRUCK - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Example: with itemsToSend at 3, an accepted list stores 2,
                                    // even though the list may carry many containers. The counter
                                    // tracks rows, not containers.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addContainersListToOutboundTruck");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed list row stays whole. The retry resends every container
                                // in it, not only those the server may have missed.
                                ThisList[0].remove("addContainersListToOutboundTruck");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // New-service body for the container list, parsed from the same JSON.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().addContainersListToOutboundTruck(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addContainersListToOutboundTruck");
                                if(ThisList[0].size() == 0) {
                                    // itemsToSend is read again here rather than tracked locally.
                                    // The figure shown therefore includes the changes made by
                                    // every callback of this run.
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("addContainersListToOutboundTruck");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays adding one container to an outbound truck. The old service gets a
                // ContainerOutboundTrailerModel alone, and the new one gets a ScanPayloadModel.
                // This case is separate from the list case above and from the trailer case below,
                // which use other names and bodies.
                case "addContainerToOutboundTruck":
                    ThisList[0].add("addContainerToOutboundTruck");
                    if (restClient.getOldApiService() != null)
                    {
                        ContainerOutboundTrailerModel ret = new Gson().fromJson(model.getJson(), ContainerOutboundTrailerModel.class);

                        // The old call carries only the body; the row UUID is not passed.
                        restClient.getOldApiService().addContainerToOutboundTruck(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label ADD_CONTAINER_TO_OUTBOUND_TRUCK. The Id printed is the
                                    // queue row's UUID, since the old call itself received no id.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: ADD_CONTAINER_TO_OUTBOUND_TRUCK - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Worked example: two single-container rows are queued and
                                    // itemsToSend is 2. The first success stores 1 and the second
                                    // stores 0, so the last redraw hides all three views.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addContainerToOutboundTruck");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed single-container call leaves its row, and any later run
                                // repeats it unchanged.
                                ThisList[0].remove("addContainerToOutboundTruck");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // Parsed as ScanPayloadModel for the new service; no UUID accompanies it.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().addContainerToOutboundTruck(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addContainerToOutboundTruck");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("addContainerToOutboundTruck");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays adding a container to an outbound trailer. The old service receives the
                // UUID and a ContainerHubPositionModel, the same body type the position case below
                // uses. The new service receives a ScanPayloadModel.
                case "addContainerToOutboundTrailer":
                    ThisList[0].add("addContainerToOutboundTrailer");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        ContainerHubPositionModel ret = new Gson().fromJson(model.getJson(), ContainerHubPositionModel.class);

                        restClient.getOldApiService().addContainerToOutboundTrailer(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label ADD_CONTAINER_TO_OUTBOUND_TRAILER, which is distinct
                                    // from the truck labels above.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: ADD_CONTAINER_TO_OUTBOUND_TRAILER - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Lowered by one per accepted trailer row, just as for every
                                    // other accepted row.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addContainerToOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // No reply means the trailer row remains, and itemsToSend still
                                // counts it in the number shown.
                                ThisList[0].remove("addContainerToOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // New-service body parsed from the row JSON; the UUID stays local to the
                        // delete lookup.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().addContainerToOutboundTrailer(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addContainerToOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("addContainerToOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays placing a container at a hub position. The old service gets the UUID
                // plus a ContainerHubPositionModel, and the new one gets a ScanPayloadModel. Only
                // this case reads the UUID from a captured local id in its callbacks instead of
                // calling model.getId() again; both give the same value.
                case "addContainerToPosition":
                    ThisList[0].add("addContainerToPosition");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        ContainerHubPositionModel ret = new Gson().fromJson(model.getJson(), ContainerHubPositionModel.class);

                        restClient.getOldApiService().addContainerToPosition(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Both the log entry and the lookup below use the captured id
                                    // rather than model.getId().
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: ADD_CONTAINER_TO_POSITION - Id: "+ id +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        // Same key form as the other cases: the UUID's string
                                        // value matched against the Id field.
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(id)).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Example: with itemsToSend at 8, an accepted placement leaves
                                    // 7, and the counter text shows "7" if other work is still
                                    // queued once all replies are in.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addContainerToPosition");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed placement stays queued under the same Id.
                                ThisList[0].remove("addContainerToPosition");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // Captured so the callback can find the row. The new call itself receives
                        // only the payload.
                        UUID id = model.getId();
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().addContainerToPosition(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        // Uses the captured id, as in the old branch of this case.
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(id)).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addContainerToPosition");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("addContainerToPosition");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays moving an item to a new parent container. The old service gets UUID, doc
                // and ShipmentItemContainerModel, and the new one gets a ScanPayloadModel.
                case "updateItemParentContainerNew":
                    ThisList[0].add("updateItemParentContainerNew");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        // Passed as the middle argument of the old call only.
                        String type = model.getDoc();
                        ShipmentItemContainerModel ret = new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class);

                        restClient.getOldApiService().updateItemParentContainerNew(id, type, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label UPDATE_PARENT_CONTAINER_NEW, which is shorter than the
                                    // call name in the switch.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: UPDATE_PARENT_CONTAINER_NEW - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // The counter drops once, here, only after the Realm delete
                                    // above.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("updateItemParentContainerNew");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // The parent-container row stays queued after a failure, with its
                                // doc and JSON intact.
                                ThisList[0].remove("updateItemParentContainerNew");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // The new service receives the parent-change payload as a
                        // ScanPayloadModel.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().updateItemParentContainerNew(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("updateItemParentContainerNew");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("updateItemParentContainerNew");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays a device print-range update. The old branch passes model.getId()
                // directly with a PrintRangeModel body. The new branch ignores both the stored
                // JSON and the UUID and sends a device key with the fixed string PDA.
                case "updateDevicePrintRange":
                    ThisList[0].add("updateDevicePrintRange");
                    if (restClient.getOldApiService() != null)
                    {
                        // Only the old branch parses the JSON for this case.
                        PrintRangeModel ret = new Gson().fromJson(model.getJson(), PrintRangeModel.class);

                        restClient.getOldApiService().updateDevicePrintRange(model.getId(), ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label UPDATE_DEVICE_PRINT_RANGE.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: UPDATE_DEVICE_PRINT_RANGE - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Worked example: with itemsToSend at 2 and this the other
                                    // row's success already counted, this reply stores 0 if it
                                    // also succeeds.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("updateDevicePrintRange");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("updateDevicePrintRange");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // Stored unique id if there is one, otherwise the Android device id
                        String device = (!Objects.equals(mPrefs.getString("UniqueId", ""), "")) ? mPrefs.getString("UniqueId", "") : Settings.Secure.getString(mActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                        // The arguments are computed when the row is replayed: the device key and
                        // the literal PDA. The row UUID is used only to delete the row after a
                        // 200.
                        restClient.getNewApiService().updateDevicePrintRange(device, "PDA").enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Lowered only on success, like the old branch. A rejected
                                    // print-range call is retried on later runs with a device key
                                    // read afresh each time.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("updateDevicePrintRange");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // Failure path: the print-range row stays queued.
                                ThisList[0].remove("updateDevicePrintRange");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays detaching all cartons from their parent. The old service gets UUID and
                // ShipmentItemContainerModel, and the new one gets a ScanPayloadModel.
                case "removeParentFromAllCartons":
                    ThisList[0].add("removeParentFromAllCartons");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        ShipmentItemContainerModel ret = new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class);

                        restClient.getOldApiService().removeParentFromAllCartons(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label REMOVE_PARENT_FROM_ALL_CARTONS.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: REMOVE_PARENT_FROM_ALL_CARTONS - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // One row is deleted and one count is removed, regardless of
                                    // how many cartons the server detached.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("removeParentFromAllCartons");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // No reply leaves the detach row in Realm for the next run.
                                ThisList[0].remove("removeParentFromAllCartons");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // New-service detach payload, parsed from the row JSON.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().removeParentFromAllCartons(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("removeParentFromAllCartons");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("removeParentFromAllCartons");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays a damage report. This is the one case that can chain a second request
                // and queue a new row. The report and its photos are sent as separate calls, and a
                // photos call that does not succeed is stored as a fresh
                // markItemAsDamagedCodePhotos row.
                case "markItemAsDamagedCode":
                    ThisList[0].add("markItemAsDamagedCode");
                    if (restClient.getOldApiService() != null)
                    {
                        // The report is sent without photos; the photos follow in a separate call once it succeeds
                        DamageReportInfoModel ret = new Gson().fromJson(model.getJson(), DamageReportInfoModel.class);
                        // Holds the photos outside the body while the report call runs. Both
                        // callbacks of the report call put them back.
                        final ArrayList tempPhotos = ret.getPhotos();
                        // Clears the photos so that the body sent by the first call has none.
                        ret.setPhotos(null);

                        // model.getId() goes straight into the call, with the photo-less report as
                        // the body.
                        restClient.getOldApiService().markItemAsDamagedCode(model.getId(), ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // Photos are put back before the status check, so the body is
                                // complete again whether or not the report was accepted.
                                ret.setPhotos(tempPhotos);
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label MARK_ITEM_AS_DAMAGED, which covers the report step
                                    // only.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: MARK_ITEM_AS_DAMAGED - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    // The report row is deleted before the photos call is
                                    // enqueued. From here on, the photos exist in the queue only
                                    // if that second call fails and stores them again.
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Enqueued only after the report was accepted. It sends the
                                    // full body: the report fields plus the restored photos.
                                    restClient.getOldApiService().markItemAsDamagedCodePhotos(ret).enqueue(new retrofit2.Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            // Photo upload accepted: only a log line is written.
                                            // There is no row to delete and no counter change,
                                            // because the report row was removed above and no
                                            // photos row was created.
                                            if(response.code() == 200 && response.errorBody() == null) {
                                                String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: MARK_ITEM_AS_DAMAGED_PHOTOS - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                                GenericHelpers.writeToLog(mContext, logData, null);
                                            }
                                            else {
                                                // A rejected photo upload is kept by creating a new
                                                // row under a random UUID, so it cannot clash with
                                                // the deleted report row's Id.
                                                final UUID uuid = UUID.randomUUID();
                                                try (Realm txRealm = Realm.getDefaultInstance()) {
                                                // executeTransaction begins, runs and commits the
                                                // block as one write transaction. txRealm is closed
                                                // by try-with-resources afterwards.
                                                txRealm.executeTransaction( new Realm.Transaction(){
                                                    @Override
                                                    public void execute(final io.realm.Realm realm) {
                                                        HubSyncEntity hubSync = new HubSyncEntity();
                                                        hubSync.setId(String.valueOf(uuid));
                                                        // This call name routes the row to the photos case
                                                        // below on the next run.
                                                        hubSync.setCallToBeMade("markItemAsDamagedCodePhotos");
                                                        // Serialises the body with the photos restored. The
                                                        // stored row holds the full DamageReportInfoModel,
                                                        // which the photos case parses back.
                                                        hubSync.setJson(new Gson().toJson(ret).toString());
                                                        // updateOn is stamped with the current UTC time from
                                                        // GenericHelpers.
                                                        hubSync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                                                        // Counts the new photos row. The report's own
                                                        // decrement runs right after the enqueue, within the
                                                        // report callback. With itemsToSend at 1, the
                                                        // counter typically goes to 0 and then back to 1
                                                        // here.
                                                        mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) + 1).apply();
                                                        // Inserts the new row. It would overwrite a row only
                                                        // if one already had the same primary key.
                                                        realm.copyToRealmOrUpdate(hubSync);
                                                    }
                                                });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            // A photo upload that got no reply at all is stored
                                            // again in the same way as a rejected one.
                                            final UUID uuid = UUID.randomUUID();
                                            try (Realm txRealm = Realm.getDefaultInstance()) {
                                            txRealm.executeTransaction( new Realm.Transaction(){
                                                @Override
                                                public void execute(final io.realm.Realm realm) {
                                                    HubSyncEntity hubSync = new HubSyncEntity();
                                                    hubSync.setId(String.valueOf(uuid));
                                                    hubSync.setCallToBeMade("markItemAsDamagedCodePhotos");
                                                    hubSync.setJson(new Gson().toJson(ret).toString());
                                                    hubSync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) + 1).apply();
                                                    realm.copyToRealmOrUpdate(hubSync);
                                                }
                                            });
                                            }
                                        }
                                    });

                                    // Counts the accepted report as sent. Together with the
                                    // requeue above, a report whose photos fail leaves itemsToSend
                                    // where it started: minus one here, plus one for the photos
                                    // row.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                // The photo callbacks neither add to nor remove from ThisList, and
                                // they do not redraw the indicator. A requeued photos row
                                // therefore appears in the count only when the indicator is next
                                // redrawn.
                                ThisList[0].remove("markItemAsDamagedCode");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed report restores the photos in memory only. The stored
                                // row is untouched and still holds the full JSON with photos, so
                                // the next run strips them again and retries both steps.
                                ret.setPhotos(tempPhotos);
                                ThisList[0].remove("markItemAsDamagedCode");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // The new branch sends the ScanPayloadModel unchanged to both calls;
                        // photos are neither removed nor restored.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().markItemAsDamagedCode(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Runs only after the report was accepted, and uses the same
                                    // payload object.
                                    restClient.getNewApiService().markItemAsDamagedCodePhotos(ret).enqueue(new retrofit2.Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            // Only the unsuccessful outcome is handled. A 200 with
                                            // no error body does nothing, not even a log line.
                                            if(response.code() != 200 || response.errorBody() != null) {
                                                final UUID uuid = UUID.randomUUID();
                                                try (Realm txRealm = Realm.getDefaultInstance()) {
                                                txRealm.executeTransaction( new Realm.Transaction(){
                                                    @Override
                                                    public void execute(final io.realm.Realm realm) {
                                                        HubSyncEntity hubSync = new HubSyncEntity();
                                                        hubSync.setId(String.valueOf(uuid));
                                                        hubSync.setCallToBeMade("markItemAsDamagedCodePhotos");
                                                        // The stored JSON is the ScanPayloadModel, which the
                                                        // photos case below parses as a ScanPayloadModel
                                                        // when the new service is active.
                                                        hubSync.setJson(new Gson().toJson(ret).toString());
                                                        hubSync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                                                        mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) + 1).apply();
                                                        realm.copyToRealmOrUpdate(hubSync);
                                                    }
                                                });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            final UUID uuid = UUID.randomUUID();
                                            try (Realm txRealm = Realm.getDefaultInstance()) {
                                            txRealm.executeTransaction( new Realm.Transaction(){
                                                @Override
                                                public void execute(final io.realm.Realm realm) {
                                                    HubSyncEntity hubSync = new HubSyncEntity();
                                                    hubSync.setId(String.valueOf(uuid));
                                                    hubSync.setCallToBeMade("markItemAsDamagedCodePhotos");
                                                    hubSync.setJson(new Gson().toJson(ret).toString());
                                                    hubSync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) + 1).apply();
                                                    realm.copyToRealmOrUpdate(hubSync);
                                                }
                                            });
                                            }
                                        }
                                    });

                                    // Same accounting as the old branch: one removed here for the
                                    // report, one added back if the photos row had to be created.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("markItemAsDamagedCode");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // The report failed, so the row stays and nothing is requeued,
                                // because the photos call was never made.
                                ThisList[0].remove("markItemAsDamagedCode");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays a photo upload queued by the damage-report case above. The old service
                // parses a DamageReportInfoModel and the new one a ScanPayloadModel, matching the
                // type each branch serialised when it requeued the upload.
                case "markItemAsDamagedCodePhotos":
                    ThisList[0].add("markItemAsDamagedCodePhotos");
                    if (restClient.getOldApiService() != null)
                    {
                        // The body includes the photos, and no step here strips them.
                        DamageReportInfoModel ret = new Gson().fromJson(model.getJson(), DamageReportInfoModel.class);

                        restClient.getOldApiService().markItemAsDamagedCodePhotos(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label MARK_ITEM_AS_DAMAGED_PHOTOS, the same label the
                                    // chained call in the report case uses.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: MARK_ITEM_AS_DAMAGED_PHOTOS - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Balances the increment that was made when the photos row was
                                    // created. Example: a count of 1 caused only by this row
                                    // returns to 0.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("markItemAsDamagedCodePhotos");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed photo retry stays queued under its random UUID and is
                                // retried on later runs. Nothing here creates another row.
                                ThisList[0].remove("markItemAsDamagedCodePhotos");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // New-service photos body, parsed as ScanPayloadModel.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().markItemAsDamagedCodePhotos(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Lowered on success, as in the old branch of this case.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("markItemAsDamagedCodePhotos");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("markItemAsDamagedCodePhotos");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays adding an item to a pallet. The old service gets UUID, doc and
                // ShipmentItemContainerModel, and the new one gets a ScanPayloadModel.
                case "addItemToPallet":
                    ThisList[0].add("addItemToPallet");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        // The doc is passed as the type argument between the UUID and the body.
                        String type = model.getDoc();
                        ShipmentItemContainerModel ret = new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class);

                        restClient.getOldApiService().addItemToPallet(id, type, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label ADD_ITEM_TO_PALLET.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: ADD_ITEM_TO_PALLET - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Example: three item rows are queued and itemsToSend is 3. If
                                    // two succeed, the value becomes 1, and once all replies are
                                    // in the counter shows "1".
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addItemToPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed item addition stays queued unchanged.
                                ThisList[0].remove("addItemToPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // New-service item payload; the doc and UUID are not sent.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().addItemToPallet(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("addItemToPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("addItemToPallet");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays a status update. The old service receives UUID, doc and a
                // ShipmentItemContainerStatusModel, the only case that uses that body type. The
                // new service receives a ScanPayloadModel.
                case "updateNewStatus":
                    ThisList[0].add("updateNewStatus");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        String type = model.getDoc();
                        // The JSON must match ShipmentItemContainerStatusModel for the old service
                        // to parse it.
                        ShipmentItemContainerStatusModel ret = new Gson().fromJson(model.getJson(), ShipmentItemContainerStatusModel.class);

                        restClient.getOldApiService().updateNewStatus(id, type, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label UPDATE_NEW_STATUS.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: UPDATE_NEW_STATUS - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // One count is removed per accepted status row.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("updateNewStatus");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed status update stays queued.
                                ThisList[0].remove("updateNewStatus");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // New-service status payload, parsed as ScanPayloadModel.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().updateNewStatus(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("updateNewStatus");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("updateNewStatus");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays creating a new shipment item container. The old service gets UUID, doc
                // and ShipmentItemContainerModel, and the new one gets a ScanPayloadModel.
                case "createNewShipmentItemContainer":
                    ThisList[0].add("createNewShipmentItemContainer");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        // The doc reaches only the old call.
                        String type = model.getDoc();
                        ShipmentItemContainerModel ret = new Gson().fromJson(model.getJson(), ShipmentItemContainerModel.class);

                        restClient.getOldApiService().createNewShipmentItemContainer(id, type, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label CREATE_NEW_SHIPMENT_CONTAINER.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: CREATE_NEW_SHIPMENT_CONTAINER - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Lowered only after the server replies 200 with no error
                                    // body.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("createNewShipmentItemContainer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // Without a reply the creation row remains, and the next run sends
                                // it again.
                                ThisList[0].remove("createNewShipmentItemContainer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // New-service creation payload, parsed from the same JSON.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().createNewShipmentItemContainer(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("createNewShipmentItemContainer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("createNewShipmentItemContainer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays marking an outbound trailer ready to close. The stored JSON is a bare
                // number, the trailer id, rather than an object. Both services receive it as an
                // int with no body.
                case "readyToCloseOutboundTrailer":
                    ThisList[0].add("readyToCloseOutboundTrailer");
                    if (restClient.getOldApiService() != null)
                    {
                        // Gson reads the JSON as an Integer and unboxes it. Example: JSON 17 gives
                        // trailerId 17. The row UUID plays no part in the request.
                        final int trailerId = new Gson().fromJson(model.getJson(), Integer.class).intValue();

                        restClient.getOldApiService().readyToCloseOutboundTrailer(trailerId).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label READY_TO_CLOSE_OUTBOUND_TRAILER. The Id printed is the
                                    // row UUID, not the trailer id that was sent.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: READY_TO_CLOSE_OUTBOUND_TRAILER - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Lowered by one for the accepted row, whatever the trailer id
                                    // was.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("readyToCloseOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed ready-to-close call stays queued with the same number
                                // in its JSON.
                                ThisList[0].remove("readyToCloseOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // Parsed the same way as in the old branch, for the new service.
                        int trailerId = new Gson().fromJson(model.getJson(), Integer.class).intValue();

                        restClient.getNewApiService().readyToCloseOutboundTrailer(trailerId).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("readyToCloseOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("readyToCloseOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Rows named getSetting are replayed through addMultipleCartonsToPallet. The old
                // service receives UUID, doc and an AddMultipleCartonsToPalletModel, and the new
                // one a ScanPayloadModel.
                case "getSetting":
                    ThisList[0].add("getSetting");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        String type = model.getDoc();
                        // The JSON is parsed as the multiple-carton body, whatever the row's call
                        // name suggests.
                        AddMultipleCartonsToPalletModel ret = new Gson().fromJson(model.getJson(), AddMultipleCartonsToPalletModel.class);

                        restClient.getOldApiService().addMultipleCartonsToPallet(id, type, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Only this entry carries a PostSyncHelper prefix. Its label
                                    // reads GET_SETTING even though the request went to
                                    // addMultipleCartonsToPallet.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (PostSyncHelper - POST: GET_SETTING - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // One count is removed for the row, however many cartons its
                                    // body listed.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("getSetting");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed row stays queued under the getSetting name.
                                ThisList[0].remove("getSetting");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        // New-service call to the same multiple-carton endpoint name, with the
                        // ScanPayloadModel body.
                        restClient.getNewApiService().addMultipleCartonsToPallet(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("getSetting");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("getSetting");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays reporting an unknown SSCC. The old service gets the UUID plus an
                // UnknownCartonModel, and the new one a ScanPayloadModel.
                case "reportUnknownSSCC":
                    ThisList[0].add("reportUnknownSSCC");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        // The JSON must fit UnknownCartonModel for the old service.
                        UnknownCartonModel ret = new Gson().fromJson(model.getJson(), UnknownCartonModel.class);

                        restClient.getOldApiService().reportUnknownSSCC(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label REPORT_UNKNOWN.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: REPORT_UNKNOWN - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Lowered only after the report is accepted.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("reportUnknownSSCC");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // An unreported SSCC stays queued after a failure.
                                ThisList[0].remove("reportUnknownSSCC");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // New-service report payload, parsed as ScanPayloadModel.
                        ScanPayloadModel ret = new Gson().fromJson(model.getJson(), ScanPayloadModel.class);

                        restClient.getNewApiService().reportUnknownSSCC(ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("reportUnknownSSCC");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("reportUnknownSSCC");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays an outbound trailer update. As in the close case, both services receive
                // the UUID and an OutboundTrailerModel.
                case "updateOutboundTrailer":
                    ThisList[0].add("updateOutboundTrailer");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        // Same body type as the close case; only the endpoint differs.
                        OutboundTrailerModel ret = new Gson().fromJson(model.getJson(), OutboundTrailerModel.class);

                        restClient.getOldApiService().updateOutboundTrailer(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label UPDATE_OUTBOUND_TRAILER.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: UPDATE_OUTBOUND_TRAILER - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Example: with itemsToSend at 5, an accepted trailer update
                                    // stores 4.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("updateOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed trailer update stays queued unchanged.
                                ThisList[0].remove("updateOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // Both arguments match the old branch exactly.
                        UUID id = model.getId();
                        OutboundTrailerModel ret = new Gson().fromJson(model.getJson(), OutboundTrailerModel.class);

                        // Same argument order as the old call: UUID first, then the trailer body.
                        restClient.getNewApiService().updateOutboundTrailer(id, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("updateOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                ThisList[0].remove("updateOutboundTrailer");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Replays refreshing an item on an outbound truck. The stored JSON is not parsed:
                // the raw string is passed as the third argument, after the UUID and the row's
                // SSCC, to whichever service is active.
                case "refreshOutboundTruckItem":
                    ThisList[0].add("refreshOutboundTruckItem");
                    if (restClient.getOldApiService() != null)
                    {
                        final UUID id = model.getId();
                        // getSSCC supplies the second argument. This is the only case that reads
                        // it.
                        String sscc = model.getSSCC();
                        // Kept as text, so the contents reach the call unparsed and no
                        // JsonSyntaxException can arise in this case.
                        String ret = model.getJson();

                        // Three arguments: UUID, SSCC and the raw JSON string.
                        restClient.getOldApiService().refreshOutboundTruckItem(id, sscc, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    // Label REFRESH_OUTBOUND_TRUCK_ITEM.
                                    String logData = "[POSTSYNC-200]|["+ new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()) +"]|["+ restClient.getUserID() +"]\nOkHTTP (POST: REFRESH_OUTBOUND_TRUCK_ITEM - Id: "+ model.getId() +"; URL: "+ call.request().url().toString() +"; response: "+ response.code() +")\n";
                                    GenericHelpers.writeToLog(mContext, logData, null);

                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Lowered by one for the accepted refresh row.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("refreshOutboundTruckItem");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A failed refresh stays queued with the same SSCC and JSON.
                                ThisList[0].remove("refreshOutboundTruckItem");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    else if(restClient.getNewApiService() != null) {
                        // The new branch builds exactly the same three arguments as the old one.
                        UUID id = model.getId();
                        String sscc = model.getSSCC();
                        String ret = model.getJson();

                        // Same three-argument call shape on the new service.
                        restClient.getNewApiService().refreshOutboundTruckItem(id, sscc, ret).enqueue(new retrofit2.Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if(response.code() == 200 && response.errorBody() == null) {
                                    try (Realm realm = Realm.getDefaultInstance()) {
                                        HubSyncEntity sync = realm.where(HubSyncEntity.class).equalTo("Id", String.valueOf(model.getId())).findFirst();
                                        if(sync != null) {
                                            realm.beginTransaction();
                                            sync.deleteFromRealm();
                                            realm.commitTransaction();
                                        }
                                    }

                                    // Lowered on success, as in every other case.
                                    mEditor[0].putInt("itemsToSend", mPrefsSync.getInt("itemsToSend", 0) - 1).apply();
                                }
                                ThisList[0].remove("refreshOutboundTruckItem");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // No reply leaves the refresh row in Realm for the next run.
                                ThisList[0].remove("refreshOutboundTruckItem");
                                if(ThisList[0].size() == 0) {
                                    if(mPrefsSync.getInt("itemsToSend", 0) == 0) {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.numberOfItemsToSync).setVisibility(View.GONE);
                                    }
                                    else {
                                        mActivity.findViewById(R.id.progressBarTop).setVisibility(View.GONE);
                                        mActivity.findViewById(R.id.updateInfo).setVisibility(View.VISIBLE);
                                        TextView number = (TextView)mActivity.findViewById(R.id.numberOfItemsToSync);
                                        number.setText(String.valueOf(mPrefsSync.getInt("itemsToSend", 0)));
                                        number.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                    // Last case. After the switch the loop moves to the next row, and once every
                    // row is enqueued the method returns with all requests still pending.
                    break;
            }
        }
    }
}
