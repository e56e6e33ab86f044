/*
 * Implements the device's calls to the hub's older REST service. Each method builds a Retrofit
 * call from restClient.getOldApiService(), enqueues it and returns null, so results reach the
 * caller only through the listener it passed in. Read calls copy server data into the default
 * Realm with copyToRealmOrUpdate. The list reads that take a callUri keep only items changed after
 * the last refresh recorded for that URL. Most write calls log their payload under a fresh UUID
 * and send it; on a rejected or failed request they store the JSON as a HubSyncEntity and raise
 * the itemsToSend counter in SyncPrefrences so the operation stays pending on the device. A
 * StopCalls flag in shared preferences, checked by many reads, makes a late response be dropped
 * and reported as code 0 with no data.
 */
package dorlarix.hub.mobile.android.network.rest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.realm.Realm;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.data.models.AddMultipleCartonsToPalletModel;
import dorlarix.hub.mobile.android.data.models.AssignProductDialogModel;
import dorlarix.hub.mobile.android.data.models.AssignProductToContainerModel;
import dorlarix.hub.mobile.android.data.models.ContainerHubPositionModel;
import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.ContainersToOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.DamageReportInfoModel;
import dorlarix.hub.mobile.android.data.models.DestroyLabelModel;
import dorlarix.hub.mobile.android.data.models.DeviceConfigurationModel;
import dorlarix.hub.mobile.android.data.models.EmitLabelModel;
import dorlarix.hub.mobile.android.data.models.EmitRequestLabelModel;
import dorlarix.hub.mobile.android.data.models.HeartBeatModel;
import dorlarix.hub.mobile.android.data.models.HubLicenseModel;
import dorlarix.hub.mobile.android.data.models.OutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.models.PrintRangeModel;
import dorlarix.hub.mobile.android.data.models.PrintRequestModel;
import dorlarix.hub.mobile.android.data.models.RefreshStatusModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerStatusModel;
import dorlarix.hub.mobile.android.data.models.TaskPalletNumberModel;
import dorlarix.hub.mobile.android.data.models.UnknownCartonModel;
import dorlarix.hub.mobile.android.data.models.WareHouseLocationRulesModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ContainerOutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceConfigurationModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.FinishedTasksModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.HubLicenseModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.OutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PrintRangeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.RefreshStatusModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WareHouseLocationRulesEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WaveModelEntity;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no fields, so its methods share state only through the default Realm, the SharedPreferences
 * files they open and the log file written by GenericHelpers. Each public method returns null
 * because the real work finishes in a Retrofit callback. A caller that needs the outcome must read
 * the status code and payload handed to its listener. Code 0 with a null payload marks most
 * failures, but several methods pass the real HTTP code on some error paths, as noted on each one.
 */
public class OldAPICalls implements InterfaceConnector {

    /**
     * Runs one queue write in a Realm instance of its own, so the network callbacks below do not
     * have to open and close Realm themselves. executeTransaction commits when the transaction
     * returns normally. If the transaction throws, it cancels the transaction and rethrows. The
     * try-with-resources closes the instance in both cases, so an exception while queueing leaves
     * the Retrofit callback instead of being swallowed here.
     */
    private static void executeAndClose(Realm.Transaction transaction) {
        // Realm.getDefaultInstance uses whatever default configuration the app set up, the same
        // one every read in this class queries, so queued records and cached data live in one
        // database.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(transaction);
        }
    }

    /**
     * Fetches the hub license for restClient.getUserID(). The license is stored only when the
     * response has a body and no error body. In that case the license goes into Realm, the hub id
     * goes into the OAuthData preferences, and the listener then gets the real status and the
     * license object. A null body, an error status and a transport failure all reach the listener
     * as code 0 with null.
     */
    @Override
    public Call<HubLicenseModel> getCredentials(RestClient restClient, final Context mContext, final RestServices.RestServiceResponse restServiceResponse) {
        Call<HubLicenseModel> call = restClient.getOldApiService().getCredentials(restClient.getUserID());
        call.enqueue(new Callback<HubLicenseModel>() {
            @Override
            public void onResponse(Call<HubLicenseModel> call, final Response<HubLicenseModel> response) {
                // Retrofit fills body() only for 2xx responses and errorBody() only for the
                // others, so this test passes only a 2xx answer that actually carried a license.
                if(response.body() != null && response.errorBody() == null){
                    // The Realm instance closes as soon as the transaction ends. The listener is
                    // given the plain response object, not a managed entity, so it stays usable
                    // after the close.
                    try(Realm realm = Realm.getDefaultInstance()){
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                HubLicenseModelEntity model = new HubLicenseModelEntity(response.body());
                                // The hub id is stored under M3Hub in OAuthData from inside the
                                // transaction block, but SharedPreferences is not part of the
                                // Realm transaction. apply() writes it asynchronously, and a
                                // cancelled transaction does not undo it.
                                mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS).edit().putInt("M3Hub",response.body().getHubId()).apply();
                                // copyToRealmOrUpdate needs a primary key on the entity and
                                // replaces the row with the same key, so fetching the license
                                // again updates it in place rather than adding a second row.
                                realm.copyToRealmOrUpdate(model);
                            }
                        });
                    }
                    // Called only after the transaction has committed, so a listener that queries
                    // Realm for the license finds the new row.
                    restServiceResponse.onResponse(response.code(), response.body());
                } else {
                    // Any missing body or error status collapses to code 0, so the listener cannot
                    // tell an HTTP error from an empty answer.
                    restServiceResponse.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<HubLicenseModel> call, Throwable t) {
                restServiceResponse.onResponse(0, null);
            }
        });
        // The enqueued call is not handed back, so the caller cannot cancel it through this
        // result.
        return null;
    }

    /**
     * Posts a heartbeat under the caller's uniqueId and only logs the outcome. No listener takes
     * part. Unlike the other posts that take a payload, a failed heartbeat is never stored as a
     * HubSyncEntity, so a missed beat is simply lost after it is logged.
     */
    @Override
    public Call<Void> sendHeartbeat(final UUID uniqueId, HeartBeatModel heartbeat, final RestClient restClient, final Context context) {
        // A new SimpleDateFormat is made per call, with the device's default locale and time zone.
        // The log stamp is therefore local time to the minute, in day/month/year order.
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        // Connectivity only decides the log prefix. The call is enqueued either way, and with no
        // network Retrofit reports it through onFailure.
        if(GenericHelpers.isNetworkConnected(context)){
            // The payload is serialized with a fresh Gson only for this log line. The request body
            // itself is produced by the service's own converter when the call is made.
            GenericHelpers.writeToLog(context, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST HEARTBEAT (Id: "+uniqueId+"; Payload: "+new Gson().toJson(heartbeat)+")\n", null);
        } else {
            GenericHelpers.writeToLog(context, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST HEARTBEAT (Id: "+uniqueId+"; Payload: "+new Gson().toJson(heartbeat)+")\n", null);
        }

        // The caller supplies uniqueId here, unlike the posts below, which each make their own
        // random UUID.
        Call<Void> call = restClient.getOldApiService().sendHeartbeat(uniqueId, heartbeat);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Each log line carries the same uniqueId as the line written before sending, so a
                // request and its outcome can be matched in the log file.
                String log = "OkHTTP (POST: HEARTBEAT - Id: "+uniqueId+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(context, log, null);

                // Only an exact 200 counts as success. A 204 or any other 2xx takes the Fail
                // branch. Both branches write only to Logcat, so nothing else in the app reacts to
                // the result.
                if (response.code() == 200) {
                    Log.v("OK",call.request().body().toString());
                } else {
                    Log.v("Fail","Server Error");
                }
            }

            // Transport errors, such as an unreachable server or a timeout, arrive here instead of
            // onResponse. The heartbeat is dropped after the failure is logged.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: HEARTBEAT - Id: "+uniqueId+"; FAILURE)\n";
                GenericHelpers.writeToLog(context, log, null);
                Log.v("Fail","Fail on Heartbeat call");
            }
        });
        return null;
    }

    /**
     * Downloads the device's hub configuration entries and copies them both into the
     * HubConfigurations preferences file and into Realm. When a refresh record with a date exists
     * for this call's URL, only entries changed after that date are applied and returned.
     * Otherwise every entry is applied and the full list is returned. A changed mobiletimeout
     * value is also broadcast to the rest of the app.
     */
    @Override
    public Call<List<DeviceConfigurationModel>> getHubConfigurations(String deviceId, final SharedPreferences mPrefs, final String callUri, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<DeviceConfigurationModel>> call = restClient.getOldApiService().getHubConfigurations(deviceId);
        call.enqueue(new Callback<List<DeviceConfigurationModel>>() {
            @Override
            public void onResponse(Call<List<DeviceConfigurationModel>> call, final Response<List<DeviceConfigurationModel>> response) {
                // StopCalls is read from the mPrefs the caller passed. When it is true the
                // response is dropped without being processed, and the listener gets code 0 with
                // null, even for a successful download.
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        final RefreshStatusModel callRefreshStatusModel;
                        try(Realm realm = Realm.getDefaultInstance()){
                            // The refresh record is looked up by ApiUrl from the same preferences
                            // joined with callUri, with no separator added. With ApiUrl "A/" and
                            // callUri "B" the key is "A/B". If ApiUrl is missing, the key is
                            // callUri on its own.
                            RefreshStatusModelEntity callRefreshStatusModelEntity = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl","") + callUri).findFirst();
                            // The managed entity is copied into a plain RefreshStatusModel before
                            // the try block closes the Realm, because a managed Realm object
                            // cannot be read after its instance is closed.
                            callRefreshStatusModel = (callRefreshStatusModelEntity != null) ? new RefreshStatusModel(callRefreshStatusModelEntity) : null;
                        }

                        // A missing record, or a record without a date, counts as no earlier
                        // refresh, which sends control to the full-refresh branch below.
                        if(callRefreshStatusModel != null && callRefreshStatusModel.getLastRefreshedOn() != null){
                            // Holds only the entries newer than the last refresh. It is final so
                            // the anonymous transaction can read it, and the same list is what the
                            // listener receives.
                            final ArrayList<DeviceConfigurationModel> userListNew = new ArrayList<>();
                            for (DeviceConfigurationModel user : response.body()) {
                                // Only items changed strictly after the last refresh are kept,
                                // because Date.after is exclusive. With a last refresh at 10:00,
                                // items stamped 09:59 and 10:00 are dropped and 10:01 is kept.
                                // A row with a null date throws a NullPointerException here.
                                if (user.getUpdatedon().after(callRefreshStatusModel.getLastRefreshedOn())) {
                                    userListNew.add(user);
                                }
                            }

                            // With no newer entries no transaction is opened, but the listener is
                            // still called with the empty list and the real status code.
                            if(userListNew.size() > 0){
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Opened with MODE_MULTI_PROCESS, like each
                                            // preferences file this class opens. The full-refresh
                                            // branch writes to the same HubConfigurations file, so
                                            // both paths keep one set of keys.
                                            SharedPreferences pr = mContext.getSharedPreferences("HubConfigurations",Context.MODE_MULTI_PROCESS);
                                            SharedPreferences.Editor editor = pr.edit();

                                            for (DeviceConfigurationModel config : userListNew) {
                                                // The name test ignores case, but the value is
                                                // always stored under the lower-case key
                                                // mobiletimeout. A change is detected when nothing
                                                // is stored yet or when the stored text differs.
                                                // With "30" stored, an incoming "45" is written and
                                                // broadcast, while a repeated "30" is skipped.
                                                if(config.getName().toLowerCase().equals("mobiletimeout") && (TextUtils.isEmpty(pr.getString("mobiletimeout","")) || !pr.getString("mobiletimeout", "").equals(config.getValue()))){
                                                    // Each put is saved with its own apply(). If an
                                                    // exception is thrown later in the loop, the
                                                    // preference writes already applied stay, even
                                                    // though the Realm transaction is cancelled.
                                                    editor.putString("mobiletimeout",config.getValue()).apply();
                                                    Intent intent = new Intent();
                                                    intent.putExtra("mobiletimeout",config.getValue());
                                                    intent.setAction("ServerUpdate");
                                                    // The ServerUpdate broadcast carries the new timeout
                                                    // in the mobiletimeout extra. It is sent from inside
                                                    // the Realm transaction, before this entry's entity
                                                    // is written, so a receiver may run before the Realm
                                                    // row exists.
                                                    mContext.sendBroadcast(intent);
                                                }
                                                // Values spelled true or false in any case are
                                                // stored as booleans, and anything else as strings.
                                                // Example: "TRUE" becomes putBoolean(name, true),
                                                // while "1" or "yes" stays a string. The key here is
                                                // the entry's own name, so an entry named
                                                // MobileTimeout ends up under both MobileTimeout and
                                                // mobiletimeout.
                                                if(config.getValue() != null && (config.getValue().toLowerCase().equals("true") || config.getValue().toLowerCase().equals("false"))){
                                                    editor.putBoolean(config.getName(), Boolean.valueOf(config.getValue())).apply();
                                                } else {
                                                    // A null value reaches putString here, and the
                                                    // SharedPreferences editor treats a null string as
                                                    // removing that key.
                                                    editor.putString(config.getName(), config.getValue()).apply();
                                                }
                                                // Written after the preferences for the same entry,
                                                // so Realm and preferences hold the same set of
                                                // entries once the transaction commits.
                                                DeviceConfigurationModelEntity model = new DeviceConfigurationModelEntity(config);
                                                realm.copyToRealmOrUpdate(model);
                                            }
                                        }
                                    });
                                }
                            }
                            // The listener sees only the filtered entries, not the whole response,
                            // so an empty list means the server had nothing newer, not that the
                            // device has no configuration.
                            responseListener.onResponse(response.code(), userListNew);
                        } else {
                            // Full refresh. Every entry in the body is applied with the same
                            // mobiletimeout, boolean and string rules as the incremental branch.
                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        SharedPreferences pr = mContext.getSharedPreferences("HubConfigurations",Context.MODE_MULTI_PROCESS);
                                        SharedPreferences.Editor editor = pr.edit();
                                        for (DeviceConfigurationModel config : response.body()) {
                                            if(config.getName().toLowerCase().equals("mobiletimeout") && (TextUtils.isEmpty(pr.getString("mobiletimeout","")) || !pr.getString("mobiletimeout", "").equals(config.getValue()))){
                                                editor.putString("mobiletimeout",config.getValue()).apply();
                                                Intent intent = new Intent();
                                                intent.putExtra("mobiletimeout",config.getValue());
                                                intent.setAction("ServerUpdate");
                                                mContext.sendBroadcast(intent);
                                            }
                                            if(config.getValue() != null && (config.getValue().toLowerCase().equals("true") || config.getValue().toLowerCase().equals("false"))){
                                                editor.putBoolean(config.getName(), Boolean.valueOf(config.getValue())).apply();
                                            } else {
                                                editor.putString(config.getName(), config.getValue()).apply();
                                            }
                                            DeviceConfigurationModelEntity model = new DeviceConfigurationModelEntity(config);
                                            realm.copyToRealmOrUpdate(model);
                                        }
                                    }
                                });
                            }
                            // Returns the server's list unchanged, including entries that were
                            // already stored from an earlier call.
                            responseListener.onResponse(response.code(), response.body());
                        }
                    } else {
                        // A null body or an error status is reported as code 0, the same as a
                        // transport failure.
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<DeviceConfigurationModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Fetches the device's label print range. It is stored only when it is ahead of the range
     * already in Realm, and the listener's boolean says whether the stored range was replaced.
     * Logging happens both before the request and, for accepted ranges, with the response body.
     */
    @Override
    public Call<PrintRangeModel> getRangeByDeviceId(String deviceId, final RestClient restClient, final Context mContext, final RestServices.RestServiceResponseBoolean responseListener) {
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());
        GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                "\nGET DEVICE_RANGE", null);

        Call<PrintRangeModel> call = restClient.getOldApiService().getRangeByDeviceId(deviceId);
        call.enqueue(new Callback<PrintRangeModel>() {
            @Override
            public void onResponse(Call<PrintRangeModel> call, final Response<PrintRangeModel> response) {
                // StopCalls here comes from the OAuthData file, not from a preferences object
                // passed by the caller.
                SharedPreferences mPrefs = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
                if(!mPrefs.getBoolean("StopCalls", false)){
                    // A one-element array lets the anonymous transaction set a flag that the
                    // callback reads afterwards, because captured locals must be effectively
                    // final.
                    final Boolean[] updated = {false};
                    if (response.body() != null && response.errorBody() == null) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // findFirst with no condition, so the response is compared
                                    // only with the first stored range row.
                                    PrintRangeModelEntity model = realm.where(PrintRangeModelEntity.class).findFirst();
                                    // Decision with a stored range of last 500 and next 120. A
                                    // response with last 600 is newer. Last 500 with next 130 is
                                    // newer. Last 500 with next 120 is not, and neither is last
                                    // 400 with any next value. An empty table always accepts the
                                    // response.
                                    if(model == null){
                                        updated[0] = true;
                                    } else if(response.body().getLastValue() > model.getLastValue()){
                                        updated[0] = true;
                                    } else if(response.body().getNextValue() > model.getNextValue() && response.body().getLastValue() == model.getLastValue()){
                                        updated[0] = true;
                                    } else {
                                        updated[0] = false;
                                    }

                                    if(updated[0]){
                                        // The response body is logged only when the range is
                                        // accepted, so the log records each range the device takes
                                        // on.
                                        String log = "OkHTTP (GET: DEVICE_RANGE - URL: "+call.request().url().toString()+"; response: "+response.code()+
                                                "; responseBody: "+new Gson().toJson(response.body())+" )\n";
                                        GenericHelpers.writeToLog(mContext, log, null);

                                        // A fresh entity built from the response replaces the
                                        // stored row by primary key. Rejected ranges leave Realm
                                        // untouched.
                                        PrintRangeModelEntity modelNew = new PrintRangeModelEntity(response.body());
                                        realm.copyToRealmOrUpdate(modelNew);
                                    }
                                }
                            });
                        }
                        // The body is returned even when it was not stored, so a listener has to
                        // check the flag before treating the range as the one now in use.
                        responseListener.onResponseBoolean(response.code(), response.body(), updated[0]);
                    } else {
                        // An empty or failed response reports code 0, no range and false, so the
                        // listener never sees a true flag without a stored range.
                        responseListener.onResponseBoolean(0, null, false);
                    }
                } else {
                    responseListener.onResponseBoolean(0, null, false);
                }
            }

            @Override
            public void onFailure(Call<PrintRangeModel> call, Throwable t) {
                String log = "OkHTTP (GET: DEVICE_RANGE - FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);
                responseListener.onResponseBoolean(0, null, false);
            }
        });
        return null;
    }

    /**
     * Downloads the device's PackageTypeModel list and upserts it into Realm. It makes the same
     * incremental or full-refresh choice as getHubConfigurations, keyed by ApiUrl plus callUri,
     * but touches no preferences and sends no broadcast.
     */
    @Override
    public Call<List<PackageTypeModel>> getLogisticUnitTypes(String deviceId, final SharedPreferences mPrefs, final String callUri, RestClient restClient, Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<PackageTypeModel>> call = restClient.getOldApiService().getLogisticUnitTypes(deviceId);
        call.enqueue(new Callback<List<PackageTypeModel>>() {
            @Override
            public void onResponse(Call<List<PackageTypeModel>> call, final Response<List<PackageTypeModel>> response) {
                // The StopCalls check runs before any Realm access, so a dropped response leaves
                // the stored package types as they were.
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        final RefreshStatusModel callRefreshStatusModel;
                        try(Realm realm = Realm.getDefaultInstance()){
                            RefreshStatusModelEntity callRefreshStatusModelEntity = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl","") + callUri).findFirst();
                            callRefreshStatusModel = (callRefreshStatusModelEntity != null) ? new RefreshStatusModel(callRefreshStatusModelEntity) : null;
                        }

                        if(callRefreshStatusModel != null && callRefreshStatusModel.getLastRefreshedOn() != null){
                            final ArrayList<PackageTypeModel> userListNew = new ArrayList<>();
                            for (PackageTypeModel user : response.body()) {
                                // Uses the item's getUpdatedOn field against the same refresh date
                                // for every item in the list.
                                if (user.getUpdatedOn().after(callRefreshStatusModel.getLastRefreshedOn())) {
                                    userListNew.add(user);
                                }
                            }

                            // The transaction is skipped when nothing is newer, so a poll with no
                            // changes writes nothing to Realm.
                            if(userListNew.size() > 0){
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            for (PackageTypeModel packageType : userListNew) {
                                                PackageTypeModelEntity model = new PackageTypeModelEntity(packageType);
                                                realm.copyToRealmOrUpdate(model);
                                            }
                                        }
                                    });
                                }
                            }
                            // Only the newer entries are returned. When none are newer, the list
                            // is empty and Realm is left untouched.
                            responseListener.onResponse(response.code(), userListNew);
                        } else {
                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        for (PackageTypeModel packageType : response.body()) {
                                            PackageTypeModelEntity model = new PackageTypeModelEntity(packageType);
                                            realm.copyToRealmOrUpdate(model);
                                        }
                                    }
                                });
                            }
                            // Full refresh returns every package type the server sent, and each
                            // one has just been upserted.
                            responseListener.onResponse(response.code(), response.body());
                        }
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<PackageTypeModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Downloads the inbound wave ids and stores one WaveModelEntity per id. There is no
     * refresh-record filter here, so every id in the body is upserted and returned on each call.
     */
    @Override
    public Call<List<Integer>> getInboundWave(RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<Integer>> call = restClient.getOldApiService().getInboundWave();
        call.enqueue(new Callback<List<Integer>>() {
            @Override
            public void onResponse(Call<List<Integer>> call, final Response<List<Integer>> response) {
                // StopCalls is read from OAuthData, because this method receives no preferences
                // object.
                SharedPreferences mPrefs = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // An empty list commits an empty transaction and still reports
                                    // the real status. Stored waves that are missing from the new
                                    // list are not removed, so Realm only grows or updates.
                                    for (Integer waveId : response.body()) {
                                        WaveModelEntity model = new WaveModelEntity(waveId);
                                        realm.copyToRealmOrUpdate(model);
                                    }
                                }
                            });
                        }
                        // The listener receives the raw id list, not the stored entities.
                        responseListener.onResponse(response.code(), response.body());
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<Integer>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Downloads warehouse location rules into Realm with the same incremental or full-refresh
     * choice as getLogisticUnitTypes. The call is enqueued straight from the service without a
     * local variable, because nothing uses it after the callback is set.
     */
    @Override
    public Call<List<WareHouseLocationRulesModel>> getWarehouseRules(RestClient restClient, final SharedPreferences mPrefs, final String callUri, Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().getWarehouseRules().enqueue(new Callback<List<WareHouseLocationRulesModel>>() {
            @Override
            public void onResponse(Call<List<WareHouseLocationRulesModel>> call, final Response<List<WareHouseLocationRulesModel>> response) {
                // When StopCalls is set, the stored rules are left as they were and the listener
                // gets code 0.
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        final RefreshStatusModel callRefreshStatusModel;
                        try(Realm realm = Realm.getDefaultInstance()){
                            RefreshStatusModelEntity callRefreshStatusModelEntity = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl","") + callUri).findFirst();
                            callRefreshStatusModel = (callRefreshStatusModelEntity != null) ? new RefreshStatusModel(callRefreshStatusModelEntity) : null;
                        }

                        if(callRefreshStatusModel != null && callRefreshStatusModel.getLastRefreshedOn() != null){
                            final ArrayList<WareHouseLocationRulesModel> userListNew = new ArrayList<>();
                            for (WareHouseLocationRulesModel user : response.body()) {
                                // The refresh date comes from the single record found above, so
                                // every rule is measured against the same moment.
                                if (user.getUpdatedOn().after(callRefreshStatusModel.getLastRefreshedOn())) {
                                    userListNew.add(user);
                                }
                            }

                            // When no rule is newer, no Realm work is done and the listener gets
                            // an empty list with the real status.
                            if(userListNew.size() > 0){
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            for (WareHouseLocationRulesModel location : userListNew) {
                                                WareHouseLocationRulesEntity model = new WareHouseLocationRulesEntity(location);
                                                realm.copyToRealmOrUpdate(model);
                                            }
                                        }
                                    });
                                }
                            }
                            // The listener receives only the rules that were just written.
                            responseListener.onResponse(response.code(), userListNew);
                        } else {
                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Full refresh writes every rule in the body, whether or
                                        // not it changed since an earlier download.
                                        for (WareHouseLocationRulesModel location : response.body()) {
                                            WareHouseLocationRulesEntity model = new WareHouseLocationRulesEntity(location);
                                            realm.copyToRealmOrUpdate(model);
                                        }
                                    }
                                });
                            }
                            responseListener.onResponse(response.code(), response.body());
                        }
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<WareHouseLocationRulesModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Pulls the device's shipment item containers for a wave. Nothing is written to Realm here, so
     * the caller decides what to store.
     */
    @Override
    public Call<List<ShipmentItemContainerModel>> getWaveContainers(String deviceId, final SharedPreferences mPrefs, final String callUri, String callParameter, RestClient restClient, Context mContext, final RestServices.RestServiceResponse responseListener) {
        // Both deviceId and callParameter go into the request. The refresh record is still looked
        // up by ApiUrl plus callUri alone, so calls with different callParameter values share one
        // refresh date when they share a callUri.
        restClient.getOldApiService().getWaveContainers(deviceId, callParameter).enqueue(new Callback<List<ShipmentItemContainerModel>>() {
            @Override
            public void onResponse(Call<List<ShipmentItemContainerModel>> call, final Response<List<ShipmentItemContainerModel>> response) {
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        final RefreshStatusModel callRefreshStatusModel;
                        try(Realm realm = Realm.getDefaultInstance()){
                            RefreshStatusModelEntity callRefreshStatusModelEntity = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl","") + callUri).findFirst();
                            callRefreshStatusModel = (callRefreshStatusModelEntity != null) ? new RefreshStatusModel(callRefreshStatusModelEntity) : null;
                        }

                        if(callRefreshStatusModel != null && callRefreshStatusModel.getLastRefreshedOn() != null){
                            final ArrayList<ShipmentItemContainerModel> userListNew = new ArrayList<>();
                            for (ShipmentItemContainerModel user : response.body()) {
                                // Filters on getDt rather than an updated-on field, against the
                                // same refresh date for each item.
                                if (user.getDt().after(callRefreshStatusModel.getLastRefreshedOn())) {
                                    userListNew.add(user);
                                }
                            }
                            // When a refresh date exists, the listener gets only the newer
                            // containers, and an empty list when none are newer.
                            responseListener.onResponse(response.code(), userListNew);
                        } else {
                            responseListener.onResponse(response.code(), response.body());
                        }
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<ShipmentItemContainerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    @Override
    public Call<List<String>> getFinishedTasks(final String waveId, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        // Downloads the finished task strings for one wave, stores each paired with that wave's
        // id, and returns the raw strings.
        restClient.getOldApiService().getFinishedTasks(waveId).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, final Response<List<String>> response) {
                // StopCalls is read from OAuthData, as in the other reads without a preferences
                // parameter.
                SharedPreferences mPrefs = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    for (String finishedTask : response.body()) {
                                        // A new entity is made per string. waveId comes from the
                                        // request argument, not from the server data, so each row
                                        // records which wave query produced it.
                                        FinishedTasksModelEntity model = new FinishedTasksModelEntity();
                                        model.setFinishedTasks(finishedTask);
                                        model.setWaveId(waveId);
                                        // Upserting relies on the entity's primary key, so
                                        // downloading the same task again replaces the row rather
                                        // than duplicating it.
                                        realm.copyToRealmOrUpdate(model);
                                    }
                                }
                            });
                        }
                        // The listener runs after the commit, so it can read the new rows straight
                        // from Realm.
                        responseListener.onResponse(response.code(), response.body());
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Pulls the device's outbound trailers, incrementally once a refresh record exists for the URL.
     */
    @Override
    public Call<List<OutboundTrailerModel>> getOutboundTrailers(String deviceId, final SharedPreferences mPrefs, final String callUri, RestClient restClient, Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().getOutboundTrailers(deviceId).enqueue(new Callback<List<OutboundTrailerModel>>() {
            @Override
            public void onResponse(Call<List<OutboundTrailerModel>> call, final Response<List<OutboundTrailerModel>> response) {
                // When StopCalls is set, the trailers are neither stored nor returned.
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        final RefreshStatusModel callRefreshStatusModel;
                        try(Realm realm = Realm.getDefaultInstance()){
                            RefreshStatusModelEntity callRefreshStatusModelEntity = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl","") + callUri).findFirst();
                            callRefreshStatusModel = (callRefreshStatusModelEntity != null) ? new RefreshStatusModel(callRefreshStatusModelEntity) : null;
                        }

                        if(callRefreshStatusModel != null && callRefreshStatusModel.getLastRefreshedOn() != null){
                            final ArrayList<OutboundTrailerModel> userListNew = new ArrayList<>();
                            for (OutboundTrailerModel user : response.body()) {
                                // Uses getUpdatedOn with the one refresh date found for this
                                // callUri.
                                if (user.getUpdatedOn().after(callRefreshStatusModel.getLastRefreshedOn())) {
                                    userListNew.add(user);
                                }
                            }

                            if(userListNew.size() > 0){
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            for (OutboundTrailerModel trailer : userListNew) {
                                                OutboundTrailerModelEntity model = new OutboundTrailerModelEntity(trailer);
                                                realm.copyToRealmOrUpdate(model);
                                            }
                                        }
                                    });
                                }
                            }
                            // When nothing is newer, the listener gets an empty list, which does
                            // not mean the device has no trailers.
                            responseListener.onResponse(response.code(), userListNew);
                        } else {
                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        for (OutboundTrailerModel trailer : response.body()) {
                                            OutboundTrailerModelEntity model = new OutboundTrailerModelEntity(trailer);
                                            realm.copyToRealmOrUpdate(model);
                                        }
                                    }
                                });
                            }
                            // Full branch: every trailer in the body has been upserted, and the
                            // whole list is returned.
                            responseListener.onResponse(response.code(), response.body());
                        }
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<OutboundTrailerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Downloads the container rows of the outbound trailer given by id and stores them as
     * ContainerOutboundTrailerModelEntity. Once a refresh date is recorded for ApiUrl plus
     * callUri, only rows updated after it are stored and returned.
     */
    @Override
    public Call<List<ContainerOutboundTrailerModel>> getOutboundTrailerItems(String id, final SharedPreferences mPrefs, final String callUri, RestClient restClient, Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().getOutboundTrailerItems(id).enqueue(new Callback<List<ContainerOutboundTrailerModel>>() {
            @Override
            public void onResponse(Call<List<ContainerOutboundTrailerModel>> call, final Response<List<ContainerOutboundTrailerModel>> response) {
                // StopCalls comes from the caller's mPrefs, like the other reads that take a
                // callUri.
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        final RefreshStatusModel callRefreshStatusModel;
                        try(Realm realm = Realm.getDefaultInstance()){
                            RefreshStatusModelEntity callRefreshStatusModelEntity = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl","") + callUri).findFirst();
                            callRefreshStatusModel = (callRefreshStatusModelEntity != null) ? new RefreshStatusModel(callRefreshStatusModelEntity) : null;
                        }

                        if(callRefreshStatusModel != null && callRefreshStatusModel.getLastRefreshedOn() != null){
                            final ArrayList<ContainerOutboundTrailerModel> userListNew = new ArrayList<>();
                            for (ContainerOutboundTrailerModel user : response.body()) {
                                if (user.getUpdatedOn().after(callRefreshStatusModel.getLastRefreshedOn())) {
                                    userListNew.add(user);
                                }
                            }

                            // An empty filtered list skips the transaction but still reaches the
                            // listener with the real status.
                            if(userListNew.size() > 0){
                                try (Realm realm = Realm.getDefaultInstance()) {
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            for (ContainerOutboundTrailerModel trailerItem : userListNew) {
                                                ContainerOutboundTrailerModelEntity model = new ContainerOutboundTrailerModelEntity(trailerItem);
                                                realm.copyToRealmOrUpdate(model);
                                            }
                                        }
                                    });
                                }
                            }
                            // The listener gets the filtered rows only, so rows already stored
                            // earlier are not repeated.
                            responseListener.onResponse(response.code(), userListNew);
                        } else {
                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        for (ContainerOutboundTrailerModel trailerItem : response.body()) {
                                            ContainerOutboundTrailerModelEntity model = new ContainerOutboundTrailerModelEntity(trailerItem);
                                            realm.copyToRealmOrUpdate(model);
                                        }
                                    }
                                });
                            }
                            // Full refresh returns and stores every row for this trailer. Rows
                            // that the server no longer lists stay in Realm.
                            responseListener.onResponse(response.code(), response.body());
                        }
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<ContainerOutboundTrailerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Same filtering as getWaveContainers but with a single parameter. No Realm writes happen
     * here.
     */
    @Override
    public Call<List<ShipmentItemContainerModel>> getContainers(final String callParameter, RestClient restClient, final SharedPreferences mPrefs, final String callUri, Context mContext, final RestServices.RestServiceResponse responseListener) {
        // callParameter is the only request argument. The refresh record is still keyed by ApiUrl
        // plus callUri, not by the parameter.
        restClient.getOldApiService().getContainers(callParameter).enqueue(new Callback<List<ShipmentItemContainerModel>>() {
            @Override
            public void onResponse(Call<List<ShipmentItemContainerModel>> call, final Response<List<ShipmentItemContainerModel>> response) {
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        final RefreshStatusModel callRefreshStatusModel;
                        try(Realm realm = Realm.getDefaultInstance()){
                            RefreshStatusModelEntity callRefreshStatusModelEntity = realm.where(RefreshStatusModelEntity.class).equalTo("Uri", mPrefs.getString("ApiUrl","") + callUri).findFirst();
                            callRefreshStatusModel = (callRefreshStatusModelEntity != null) ? new RefreshStatusModel(callRefreshStatusModelEntity) : null;
                        }

                        if(callRefreshStatusModel != null && callRefreshStatusModel.getLastRefreshedOn() != null){
                            final ArrayList<ShipmentItemContainerModel> userListNew = new ArrayList<>();
                            for (ShipmentItemContainerModel user : response.body()) {
                                // The list is filtered on getDt, the same field getWaveContainers
                                // uses.
                                if (user.getDt().after(callRefreshStatusModel.getLastRefreshedOn())) {
                                    userListNew.add(user);
                                }
                            }
                            // When a refresh date exists, only the containers after it go to the
                            // listener.
                            responseListener.onResponse(response.code(), userListNew);
                        } else {
                            responseListener.onResponse(response.code(), response.body());
                        }
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<ShipmentItemContainerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Looks up containers by an SSCC and upserts each one returned into Realm. It hands the list
     * to the listener and then records the response with saveInRefreshtEntity under the
     * GetLogisticUnitByAnySSCC path, keyed by the SSCC.
     */
    @Override
    public Call<List<ShipmentItemContainerModel>> getShipment(final String sscc, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().getShipment(sscc).enqueue(new Callback<List<ShipmentItemContainerModel>>() {
            @Override
            public void onResponse(Call<List<ShipmentItemContainerModel>> call, final Response<List<ShipmentItemContainerModel>> response) {
                // StopCalls is read from OAuthData here.
                SharedPreferences mPrefs = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    for (ShipmentItemContainerModel carton : response.body()) {
                                        ShipmentItemContainerModelEntity model = new ShipmentItemContainerModelEntity(carton);
                                        realm.copyToRealmOrUpdate(model);
                                    }
                                }
                            });
                        }
                        // The listener runs before saveInRefreshtEntity, so code inside the
                        // listener cannot rely on that refresh entry existing yet.
                        responseListener.onResponse(response.code(), response.body());
                        // OAuthData is reopened for this call rather than reusing mPrefs above.
                        // Both come from the same file name and mode.
                        BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData",Context.MODE_MULTI_PROCESS), "ShipmentItemContainerModel", response.body(), "ShipmentItemContainer/GetLogisticUnitByAnySSCC", sscc);
                    } else if(response.code() == 500){
                        try {
                            // errorBody().string() reads and consumes the body, so it can be read
                            // only once. A read error still calls the listener, with the 500 code
                            // and null.
                            responseListener.onResponse(response.code(), response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            responseListener.onResponse(response.code(), null);
                        }
                    } else {
                        // Unlike the list reads above, a non-500 error here keeps its real status
                        // code, so the listener can tell, for example, a 404 from a network
                        // failure.
                        responseListener.onResponse(response.code(), null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<ShipmentItemContainerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Fetches one container by SSCC, upserts it into Realm, calls the listener, and then records
     * the response under ShipmentItemContainer/GetSingle, keyed by the SSCC.
     */
    @Override
    public Call<ShipmentItemContainerModel> getShipmentItemContainer(final String sscc, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().getShipmentItemContainer(sscc).enqueue(new Callback<ShipmentItemContainerModel>() {
            @Override
            public void onResponse(Call<ShipmentItemContainerModel> call, final Response<ShipmentItemContainerModel> response) {
                SharedPreferences mPrefs = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // A single object, so there is one entity and one upsert, with
                                    // no loop.
                                    ShipmentItemContainerModelEntity model = new ShipmentItemContainerModelEntity(response.body());
                                    realm.copyToRealmOrUpdate(model);
                                }
                            });
                        }
                        responseListener.onResponse(response.code(), response.body());
                        BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData",Context.MODE_MULTI_PROCESS), "ShipmentItemContainerModel", response.body(), "ShipmentItemContainer/GetSingle", sscc);
                    } else if(response.code() == 500){
                        // For a 500 the listener gets response.raw().message(), the HTTP reason
                        // phrase, where getShipment passes the error body text.
                        responseListener.onResponse(response.code(), response.raw().message());
                    } else {
                        // Other error statuses keep their real code with a null payload.
                        responseListener.onResponse(response.code(), null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<ShipmentItemContainerModel> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Fetches the cartons of a pallet identified by an SSCC and a numeric id. It stores them in
     * Realm and records the response before it calls the listener.
     */
    @Override
    public Call<List<ShipmentItemContainerModel>> getPalletContainersFromServer(final String sscc, final int id, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().getPalletContainersFromServer(sscc, id).enqueue(new Callback<List<ShipmentItemContainerModel>>() {
            @Override
            public void onResponse(Call<List<ShipmentItemContainerModel>> call, final Response<List<ShipmentItemContainerModel>> response) {
                SharedPreferences mPrefs = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
                if(!mPrefs.getBoolean("StopCalls", false)){
                    if (response.body() != null && response.errorBody() == null) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    for (ShipmentItemContainerModel carton : response.body()) {
                                        ShipmentItemContainerModelEntity model = new ShipmentItemContainerModelEntity(carton);
                                        realm.copyToRealmOrUpdate(model);
                                    }
                                }
                            });
                        }
                        // The refresh key joins the SSCC and the id as text with no separator:
                        // SSCC "ABC" with id 7 gives "ABC7". saveInRefreshtEntity runs before the
                        // listener here, the opposite order from getShipment.
                        BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData",Context.MODE_MULTI_PROCESS), "ShipmentItemContainerModel", response.body(), "ShipmentItemContainer/GetAllCartonsFromPallet2", sscc+String.valueOf(id));
                        responseListener.onResponse(response.code(), response.body());
                    } else {
                        // Every non-success status is turned into code 0 here, unlike getShipment.
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<ShipmentItemContainerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Reports a scanned SSCC that the server does not know. The carton payload is built here and
     * logged with a fresh UUID, then sent. It is stored as a HubSyncEntity unless the server
     * answers exactly 200 with no error body.
     */
    @Override
    public Call<Void> reportUnknownSSCC(final String sscc, final ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        // One UUID per report. It goes into the request, both log lines and the queued record's
        // id, so a queued entry can be matched to its original attempt in the log.
        final UUID uuid = UUID.randomUUID();
        UnknownCartonModel myCarton = new UnknownCartonModel();
        // With a known container, only its id and the SSCC are sent. Without one, the active wave
        // from the mWaves file is sent instead, and a missing activeWave gives wave id 0.
        if(shipmentItemContainerModel != null){
            myCarton.setExistingContainerId(shipmentItemContainerModel.getShipmentItemContainerId());
            myCarton.setSSCC(sscc);
        } else {
            myCarton.setWaveId(mContext.getSharedPreferences("mWaves", Context.MODE_MULTI_PROCESS).getInt("activeWave",0));
            myCarton.setSSCC(sscc);
        }

        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        // Only the log prefix depends on connectivity. The request is sent either way, and with no
        // network it ends in onFailure, which queues it.
        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST REPORT_UNKNOWN (Id: "+uuid+"; Payload: "+new Gson().toJson(myCarton)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST REPORT_UNKNOWN (Id: "+uuid+"; Payload: "+new Gson().toJson(myCarton)+")\n", null);
        }

        Call<Void> call = restClient.getOldApiService().reportUnknownSSCC(uuid, myCarton);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: REPORT_UNKNOWN - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // Success needs exactly 200 and no error body. Any other status, including other
                // 2xx codes, is queued.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    // SyncPrefrences, with this spelling, is the file that holds itemsToSend. Each
                    // queueing path in this class opens it by the same name, so they all update
                    // one counter.
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    // If status is different to 200 then we save this operations for later invocation.
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            // The record id is the request UUID as text, and callToBeMade holds
                            // the operation name stored next to the serialized payload.
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("reportUnknownSSCC");
                            model.setJson(new Gson().toJson(myCarton).toString());
                            // The queue time is taken from GenericHelpers.getUTCdatetimeAsDate,
                            // not from the local-time format used for the log lines.
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            // The counter goes up by one per queued record, starting from 0 when
                            // absent: a stored 3 becomes 4. It is applied from inside the Realm
                            // transaction, so it has already changed if the upsert that follows
                            // throws.
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });

                    // After queueing, the listener gets 0 and null, the same as a transport
                    // failure, so a rejected request and an unreachable server look alike to it.
                    responseListener.onResponse(0, null);
                }
            }

            // A transport failure is logged with the same UUID and queued as the same record a
            // rejected response would produce.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: REPORT_UNKNOWN - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                // If the call fails then we save this operation for later invocation.
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("reportUnknownSSCC");
                        model.setJson(new Gson().toJson(myCarton).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                // The listener is called only after the queue transaction has committed.
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends the caller's container to the activateMissingCarton service call and stores it under
     * that operation name unless the answer is exactly 200 with no error body. The container is
     * serialized as given, with no fields added here.
     */
    @Override
    public Call<Void> activateMissingCarton(final ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        // One UUID per call, shared by the request, the log lines and the queued record.
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ACTIVATE_MISSING_CARTON (Id: "+uuid+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ACTIVATE_MISSING_CARTON (Id: "+uuid+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        }

        // The UUID travels with the request, so the server receives the same id that the queued
        // record keeps.
        Call<Void> call = restClient.getOldApiService().activateMissingCarton(uuid, shipmentItemContainerModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: ACTIVATE_MISSING_CARTON - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // On success the listener gets the real status and the body. The rejection branch
                // below reports 0.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    // If status is different to 200 then we save this operations for later invocation.
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("activateMissingCarton");
                            // The JSON is taken from the caller's object when the callback runs,
                            // so changes the caller made to it after sending end up in the stored
                            // record.
                            model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: ACTIVATE_MISSING_CARTON - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                // If the call fails then we save this operation for later invocation.
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("activateMissingCarton");
                        model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts the caller's container to the removeParentFromAllCartons service call. It logs before
     * and after with one UUID, and stores the container as a HubSyncEntity under that operation
     * name on any result other than a clean 200 and on transport failure.
     */
    @Override
    public Call<Void> removeParentFromAllCartons(final ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST REMOVE_PARENT_FROM_ALL_CARTONS (Id: "+uuid+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST REMOVE_PARENT_FROM_ALL_CARTONS (Id: "+uuid+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        }

        // The UUID is sent with the request as well as kept for the queue record.
        Call<Void> call = restClient.getOldApiService().removeParentFromAllCartons(uuid, shipmentItemContainerModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: REMOVE_PARENT_FROM_ALL_CARTONS - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // Only 200 with no error body is treated as applied.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    // If status is different to 200 then we save this operations for later invocation.
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("removeParentFromAllCartons");
                            model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    // The listener sees 0 whether the server rejected the request or it was queued
                    // after a bad status.
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: REMOVE_PARENT_FROM_ALL_CARTONS - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                // If the call fails then we save this operation for later invocation.
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("removeParentFromAllCartons");
                        model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a finished pallet together with the document printer id from myPrinters, where a
     * missing printer is sent as an empty string. The printer id is copied into the queued
     * record's doc field, so the record keeps the printer chosen at send time even if myPrinters
     * changes later.
     */
    @Override
    public Call<Void> finishNewPallet(final ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SharedPreferences pr = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS);
        // Read once before sending and captured by both callbacks, so the log, the request and any
        // queued record all carry the same printer id.
        final String docPrinter = pr.getString("myDocumentPrinterId","");
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST FINISH_NEW_PALLET (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST FINISH_NEW_PALLET (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        }

        // The request carries the UUID, the printer id and the container, in that order.
        Call<Void> call = restClient.getOldApiService().finishNewPallet(uuid, docPrinter, shipmentItemContainerModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: FINISH_NEW_PALLET - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // Any status other than 200, or an error body, sends control to the queueing
                // branch.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    // If status is different to 200 then we save this operations for later invocation.
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            // Doc is set only by the methods that send a printer id. The others
                            // leave it unset on their records.
                            model.setDoc(docPrinter);
                            model.setCallToBeMade("finishNewPallet");
                            model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: FINISH_NEW_PALLET - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // If the call fails then we save this operation for later invocation.
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setDoc(docPrinter);
                        model.setCallToBeMade("finishNewPallet");
                        model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Follows the same send, log and queue flow as finishNewPallet, but the payload is a
     * ShipmentItemContainerStatusModel. The queued JSON is that status model, not a full
     * container, and the record is stored under updateNewStatus.
     */
    @Override
    public Call<Void> updateNewStatus(final ShipmentItemContainerStatusModel shipmentItemContainerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SharedPreferences pr = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS);
        // An absent printer setting gives an empty string, which is still sent and stored in doc.
        final String docPrinter = pr.getString("myDocumentPrinterId","");
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST UPDATE_NEW_STATUS (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST UPDATE_NEW_STATUS (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        }

        Call<Void> call = restClient.getOldApiService().updateNewStatus(uuid, docPrinter, shipmentItemContainerModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: UPDATE_NEW_STATUS - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // A clean 200 hands the status to the listener. Anything else is queued with the
                // printer id and reported as 0.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    // If status is different to 200 then we save this operations for later invocation.
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setDoc(docPrinter);
                            model.setCallToBeMade("updateNewStatus");
                            model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: UPDATE_NEW_STATUS - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // If the call fails then we save this operation for later invocation.
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setDoc(docPrinter);
                        model.setCallToBeMade("updateNewStatus");
                        model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a container with the current document printer id to the updateNewFullPallet service
     * call. It queues the container with that printer id on a rejected response or a transport
     * failure, just like finishNewPallet.
     */
    @Override
    public Call<Void> updateNewFullPallet(final ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SharedPreferences pr = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS);
        final String docPrinter = pr.getString("myDocumentPrinterId","");
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST UPDATE_NEW_FULL_PALLET (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST UPDATE_NEW_FULL_PALLET (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        }

        // The UUID, the printer id and the container go into one request.
        Call<Void> call = restClient.getOldApiService().updateNewFullPallet(uuid, docPrinter, shipmentItemContainerModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: UPDATE_NEW_FULL_PALLET - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // The listener gets the real status only on an exact 200 with no error body.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    // If status is different to 200 then we save this operations for later invocation.
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setDoc(docPrinter);
                            model.setCallToBeMade("updateNewFullPallet");
                            model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            // Each queued attempt adds one to itemsToSend, so a bad status
                            // followed by nothing else counts once.
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: UPDATE_NEW_FULL_PALLET - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // If the call fails then we save this operation for later invocation.
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setDoc(docPrinter);
                        model.setCallToBeMade("updateNewFullPallet");
                        model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a finished loose carton with the current document printer id and queues it under
     * finishNewLooseCarton on any result other than a clean 200.
     */
    @Override
    public Call<Void> finishNewLooseCarton(final ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SharedPreferences pr = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS);
        // The printer id is captured before the call is enqueued, so the value in use at send time
        // is what the queue keeps.
        final String docPrinter = pr.getString("myDocumentPrinterId","");
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST FINISH_NEW_LOOSE_CARTON (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST FINISH_NEW_LOOSE_CARTON (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        }

        Call<Void> call = restClient.getOldApiService().finishNewLooseCarton(uuid, docPrinter, shipmentItemContainerModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: FINISH_NEW_LOOSE_CARTON - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // A 200 carrying an error body is still queued, because both conditions must hold
                // for success.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    // If status is different to 200 then we save this operations for later invocation.
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setDoc(docPrinter);
                            model.setCallToBeMade("finishNewLooseCarton");
                            model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: FINISH_NEW_LOOSE_CARTON - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // If the call fails then we save this operation for later invocation.
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setDoc(docPrinter);
                        model.setCallToBeMade("finishNewLooseCarton");
                        model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts the device's print range under a fresh UUID and sends no printer id, so its queued
     * records leave doc unset. Realm's stored PrintRangeModelEntity is not changed here; within
     * this class only getRangeByDeviceId replaces it.
     */
    @Override
    public Call<Void> updateDevicePrintRange(final PrintRangeModel printRangeModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST UPDATE_DEVICE_PRINT_RANGE (Id: "+uuid+"; Payload: "+new Gson().toJson(printRangeModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST UPDATE_DEVICE_PRINT_RANGE (Id: "+uuid+"; Payload: "+new Gson().toJson(printRangeModel)+")\n", null);
        }

        // The caller's PrintRangeModel is sent as given. The same object is serialized again if
        // the request has to be queued.
        Call<Void> call = restClient.getOldApiService().updateDevicePrintRange(uuid, printRangeModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: UPDATE_DEVICE_PRINT_RANGE - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // On success the listener receives the real status, and the local range stays
                // whatever it was before.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("updateDevicePrintRange");
                            model.setJson(new Gson().toJson(printRangeModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: UPDATE_DEVICE_PRINT_RANGE - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("updateDevicePrintRange");
                        model.setJson(new Gson().toJson(printRangeModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts an AddMultipleCartonsToPalletModel with the current document printer id, so several
     * cartons are handled in one request. A rejected response or a transport failure stores the
     * model and the printer id as one HubSyncEntity.
     */
    @Override
    public Call<Void> addMultipleCartonsToPallet(final AddMultipleCartonsToPalletModel addMultipleCartonsToPalletModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SharedPreferences pr = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS);
        // Read from myPrinters before logging, so the log line shows the exact printer id sent.
        final String docPrinter = pr.getString("myDocumentPrinterId","");
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST GET_SETTING (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(addMultipleCartonsToPalletModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST GET_SETTING (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(addMultipleCartonsToPalletModel)+")\n", null);
        }

        // One request carries every carton in the model, so a queued record holds the whole batch
        // rather than one record per carton.
        Call<Void> call = restClient.getOldApiService().addMultipleCartonsToPallet(uuid, docPrinter, addMultipleCartonsToPalletModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (OldApiCalls - POST: GET_SETTING - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // Success needs a 200 with no error body, and anything else queues the whole
                // batch.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    // If status is different to 200 then we save this operations for later invocation.
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setDoc(docPrinter);
                            model.setCallToBeMade("getSetting");
                            model.setJson(new Gson().toJson(addMultipleCartonsToPalletModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (OldApiCalls - POST: GET_SETTING - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // If the call fails then we save this operation for later invocation.
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setDoc(docPrinter);
                        model.setCallToBeMade("getSetting");
                        model.setJson(new Gson().toJson(addMultipleCartonsToPalletModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Creates a container on the server from the given ShipmentItemContainerModel, sent with the
     * current document printer id. It is stored under createNewShipmentItemContainer, with the
     * printer id in doc, when the server does not answer a clean 200.
     */
    @Override
    public Call<Void> createNewShipmentItemContainer(final ShipmentItemContainerModel addMultipleCartonsToPalletModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SharedPreferences pr = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS);
        final String docPrinter = pr.getString("myDocumentPrinterId","");
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST CREATE_NEW_SHIPMENT_CONTAINER (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(addMultipleCartonsToPalletModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST CREATE_NEW_SHIPMENT_CONTAINER (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(addMultipleCartonsToPalletModel)+")\n", null);
        }

        // The UUID and printer id go with the model into the request.
        Call<Void> call = restClient.getOldApiService().createNewShipmentItemContainer(uuid, docPrinter, addMultipleCartonsToPalletModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: CREATE_NEW_SHIPMENT_CONTAINER - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // A clean 200 is passed through. Other outcomes are queued and reported as 0.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setDoc(docPrinter);
                            model.setCallToBeMade("createNewShipmentItemContainer");
                            model.setJson(new Gson().toJson(addMultipleCartonsToPalletModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: CREATE_NEW_SHIPMENT_CONTAINER - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setDoc(docPrinter);
                        model.setCallToBeMade("createNewShipmentItemContainer");
                        model.setJson(new Gson().toJson(addMultipleCartonsToPalletModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Reports a damaged item in two phases around the photos. The photos are taken off the
     * caller's model before the model is logged and sent. They are put back in whichever callback
     * runs, before any queueing.
     */
    @Override
    public Call<Void> markItemAsDamagedCode(final DamageReportInfoModel damageReportInfoModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        // The list is kept in a final local so both callbacks can restore it. It is a raw
        // ArrayList, so its element type is not checked here.
        final ArrayList photos = damageReportInfoModel.getPhotos();
        // Until a callback runs, the caller's model has null photos, and code that reads it during
        // that time sees none.
        damageReportInfoModel.setPhotos(null);
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            // Logged after the photos were detached, so the log line holds no photo data.
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST MARK_ITEM_AS_DAMAGED (Id: "+uuid+"; Payload: "+new Gson().toJson(damageReportInfoModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST MARK_ITEM_AS_DAMAGED (Id: "+uuid+"; Payload: "+new Gson().toJson(damageReportInfoModel)+")\n", null);
        }

        // The call is created while photos is null.
        Call<Void> call = restClient.getOldApiService().markItemAsDamagedCode(uuid, damageReportInfoModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: MARK_ITEM_AS_DAMAGED - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);
                // Photos go back onto the caller's object before the status is checked, so a
                // queued record's JSON includes them.
                damageReportInfoModel.setPhotos(photos);

                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    // If status is different to 200 then we save this operations for later invocation.
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("markItemAsDamagedCode");
                            // Serialized after the restore, so the stored record carries the
                            // photos.
                            model.setJson(new Gson().toJson(damageReportInfoModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: MARK_ITEM_AS_DAMAGED - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);
                // The failure path restores the photos before queueing too, so the caller's object
                // has its photos back whichever callback runs.
                damageReportInfoModel.setPhotos(photos);

                // If the call fails then we save this operation for later invocation.
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("markItemAsDamagedCode");
                        model.setJson(new Gson().toJson(damageReportInfoModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends the damage report with its photos left in place. The UUID is not passed to the service
     * here; it only tags the log lines and the queued record, which is stored under
     * markItemAsDamagedCodePhotos.
     */
    @Override
    public Call<Void> markItemAsDamagedCodePhotos(final DamageReportInfoModel damageReportInfoModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            // The logged payload includes whatever photos the model holds, since nothing is
            // detached in this method.
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST MARK_ITEM_AS_DAMAGED_PHOTOS (Id: "+uuid+"; Payload: "+new Gson().toJson(damageReportInfoModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST MARK_ITEM_AS_DAMAGED_PHOTOS (Id: "+uuid+"; Payload: "+new Gson().toJson(damageReportInfoModel)+")\n", null);
        }

        // Only the model is sent, with no id or printer arguments.
        Call<Void> call = restClient.getOldApiService().markItemAsDamagedCodePhotos(damageReportInfoModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: MARK_ITEM_AS_DAMAGED_PHOTOS - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // Only an exact 200 with no error body counts as delivered.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    // If status is different to 200 then we save this operations for later invocation.
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("markItemAsDamagedCodePhotos");
                            model.setJson(new Gson().toJson(damageReportInfoModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: MARK_ITEM_AS_DAMAGED_PHOTOS - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // If the call fails then we save this operation for later invocation.
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("markItemAsDamagedCodePhotos");
                        model.setJson(new Gson().toJson(damageReportInfoModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Adds a container to a pallet, sending the current document printer id with it, and queues
     * the container and printer id under addItemToPallet on any result other than a clean 200.
     */
    @Override
    public Call<Void> addItemToPallet(final ShipmentItemContainerModel addItemToPallet, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SharedPreferences pr = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS);
        final String docPrinter = pr.getString("myDocumentPrinterId","");
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_ITEM_TO_PALLET (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(addItemToPallet)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_ITEM_TO_PALLET (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(addItemToPallet)+")\n", null);
        }

        // The request carries the UUID, the printer id and the container.
        Call<Void> call = restClient.getOldApiService().addItemToPallet(uuid, docPrinter, addItemToPallet);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: ADD_ITEM_TO_PALLET - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // On success the listener gets the real code. In every other case the operation is
                // stored and the listener gets 0.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setDoc(docPrinter);
                            model.setCallToBeMade("addItemToPallet");
                            model.setJson(new Gson().toJson(addItemToPallet).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: ADD_ITEM_TO_PALLET - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setDoc(docPrinter);
                        model.setCallToBeMade("addItemToPallet");
                        model.setJson(new Gson().toJson(addItemToPallet).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Fetches one trailer container row by id and records it with saveInRefreshtEntity under
     * OutboundTruck/GetSingleTrailerItem. Nothing goes to Realm and StopCalls is not checked, so a
     * late response is still delivered.
     */
    @Override
    public Call<ContainerOutboundTrailerModel> getSingleTrailerItem(final String id, final RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<ContainerOutboundTrailerModel> call = restClient.getOldApiService().getSingleTrailerItem(id);
        call.enqueue(new Callback<ContainerOutboundTrailerModel>() {
            @Override
            public void onResponse(Call<ContainerOutboundTrailerModel> call, Response<ContainerOutboundTrailerModel> response) {
                if(response.body() != null && response.errorBody() == null){
                    // The listener runs before the refresh entry is saved.
                    responseListener.onResponse(response.code(), response.body());
                    BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData",Context.MODE_MULTI_PROCESS), "ContainerOutboundTrailerModel", response.body(), "OutboundTruck/GetSingleTrailerItem", id);
                } else {
                    // Error statuses and empty bodies both become code 0.
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<ContainerOutboundTrailerModel> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a container's new parent assignment, as given in the model, with the current document
     * printer id. The flow is the same as addItemToPallet, and records are stored under
     * updateItemParentContainerNew.
     */
    @Override
    public Call<Void> updateItemParentContainerNew(final ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SharedPreferences pr = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS);
        final String docPrinter = pr.getString("myDocumentPrinterId","");
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST UPDATE_PARENT_CONTAINER_NEW (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST UPDATE_PARENT_CONTAINER_NEW (Id: "+uuid+"; docPrinter: "+docPrinter+"; Payload: "+new Gson().toJson(shipmentItemContainerModel)+")\n", null);
        }

        // The UUID, the printer id and the container go into one request.
        Call<Void> call = restClient.getOldApiService().updateItemParentContainerNew(uuid, docPrinter, shipmentItemContainerModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: UPDATE_PARENT_CONTAINER_NEW - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // Anything short of a 200 with no error body is queued with the printer id.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setDoc(docPrinter);
                            model.setCallToBeMade("updateItemParentContainerNew");
                            model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: UPDATE_PARENT_CONTAINER_NEW - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setDoc(docPrinter);
                        model.setCallToBeMade("updateItemParentContainerNew");
                        model.setJson(new Gson().toJson(shipmentItemContainerModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts a ContainerHubPositionModel under a fresh UUID with no printer id, and stores it under
     * addContainerToPosition when the server does not answer a clean 200.
     */
    @Override
    public Call<Void> addContainerToPosition(final ContainerHubPositionModel containerHubPositionModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener){
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_CONTAINER_TO_POSITION (Id: "+uuid+"; Payload: "+new Gson().toJson(containerHubPositionModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_CONTAINER_TO_POSITION (Id: "+uuid+"; Payload: "+new Gson().toJson(containerHubPositionModel)+")\n", null);
        }

        // The UUID is sent along with the position model.
        Call<Void> call = restClient.getOldApiService().addContainerToPosition(uuid, containerHubPositionModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: ADD_CONTAINER_TO_POSITION - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // On a clean 200 the status goes straight to the listener and nothing is stored.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("addContainerToPosition");
                            model.setJson(new Gson().toJson(containerHubPositionModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: ADD_CONTAINER_TO_POSITION - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("addContainerToPosition");
                        model.setJson(new Gson().toJson(containerHubPositionModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Takes the same ContainerHubPositionModel type as addContainerToPosition but sends it to
     * addContainerToOutboundTrailer, and queues it under that name on a rejected or failed
     * request.
     */
    @Override
    public Call<Void> addContainerToOutboundTrailer(final ContainerHubPositionModel containerHubPositionModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener){
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_CONTAINER_TO_OUTBOUND_TRAILER (Id: "+uuid+"; Payload: "+new Gson().toJson(containerHubPositionModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_CONTAINER_TO_OUTBOUND_TRAILER (Id: "+uuid+"; Payload: "+new Gson().toJson(containerHubPositionModel)+")\n", null);
        }

        // The UUID is sent with the model.
        Call<Void> call = restClient.getOldApiService().addContainerToOutboundTrailer(uuid, containerHubPositionModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: ADD_CONTAINER_TO_OUTBOUND_TRAILER - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // Only 200 with no error body counts as success.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("addContainerToOutboundTrailer");
                            model.setJson(new Gson().toJson(containerHubPositionModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: ADD_CONTAINER_TO_OUTBOUND_TRAILER - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("addContainerToOutboundTrailer");
                        model.setJson(new Gson().toJson(containerHubPositionModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Asks the server for the result of matching a tracking barcode to a warehouse location. A
     * fresh UUID is sent with the request and is also part of the refresh-entry key. Nothing is
     * stored in Realm or queued.
     */
    @Override
    public Call<String> getTrackingNumbertoWLResult(final String barcode, final String WLocation, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        Call<String> call = restClient.getOldApiService().getTrackingNumbertoWLResult(uuid, barcode, WLocation);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if(response.body() != null && response.errorBody() == null){
                    responseListener.onResponse(response.code(), response.body());
                    // The refresh key puts the UUID in front of the barcode and the location, so
                    // two calls with the same barcode and location get different keys: UUID u,
                    // barcode "B1" and location "L2" give u followed by "B1L2".
                    BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData",Context.MODE_MULTI_PROCESS), "String", response.body(), "WarehouseLocationRules/GetTrackingNumberToWLocationResult", String.valueOf(uuid)+barcode+WLocation);
                } else {
                    // Errors pass the real status and the ResponseBody object itself, not its
                    // text. A 2xx with an empty body also lands here, with a null payload.
                    responseListener.onResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only transport failures produce code 0 in this method.
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Fetches one outbound-truck container row by SSCC and records it under
     * OutboundTruck/GetSingle. As with getSingleTrailerItem, nothing is written to Realm and
     * StopCalls is not checked.
     */
    @Override
    public Call<ContainerOutboundTrailerModel> getSingleContainerOutBoundTruck(final String SSCC, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().getSingleContainerOutBoundTruck(SSCC).enqueue(new Callback<ContainerOutboundTrailerModel>() {
            @Override
            public void onResponse(Call<ContainerOutboundTrailerModel> call, Response<ContainerOutboundTrailerModel> response) {
                if(response.body() != null && response.errorBody() == null){
                    // The listener is called before the refresh entry is saved.
                    responseListener.onResponse(response.code(), response.body());
                    BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData",Context.MODE_MULTI_PROCESS), "ContainerOutboundTrailerModel", response.body(), "OutboundTruck/GetSingle", SSCC);
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<ContainerOutboundTrailerModel> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends an SSCC-only body to the refreshOutboundTruckItem service call. The body is built as a
     * string here. The SSCC is also sent as a separate argument, and it is kept on the queued
     * record when the request does not succeed.
     */
    @Override
    public Call<Void> refreshOutboundTruckItem(final String SSCC, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        // The JSON body is built by hand: SSCC 123456 gives {"SSCC":"123456"}. The same string is
        // logged, sent and queued, with no Gson step.
        final String json = "{\"SSCC\":"+"\""+SSCC+"\""+"}";
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST REFRESH_OUTBOUND_TRUCK_ITEM (Id: "+uuid+"; SSCC: "+SSCC+"; Payload: "+json+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST REFRESH_OUTBOUND_TRUCK_ITEM (Id: "+uuid+"; SSCC: "+SSCC+"; Payload: "+json+")\n", null);
        }

        // The UUID, the SSCC and the prebuilt JSON string are all passed to the service.
        Call<Void> call = restClient.getOldApiService().refreshOutboundTruckItem(uuid, SSCC, json);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: REFRESH_OUTBOUND_TRUCK_ITEM - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // Success is the usual 200 with no error body. Anything else stores the prebuilt
                // string as is.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            // Among the records queued in this class, only this one sets SSCC; doc
                            // is left unset.
                            model.setSSCC(SSCC);
                            model.setCallToBeMade("refreshOutboundTruckItem");
                            model.setJson(json);
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: REFRESH_OUTBOUND_TRUCK_ITEM - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setSSCC(SSCC);
                        model.setCallToBeMade("refreshOutboundTruckItem");
                        model.setJson(json);
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts a ContainerOutboundTrailerModel to addContainerToOutboundTruck. The UUID is not sent
     * with this request; it only ties the log lines to the queued record.
     */
    @Override
    public Call<Void> addContainerToOutboundTruck(final ContainerOutboundTrailerModel containerOutboundTrailerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_CONTAINER_TO_OUTBOUND_TRUCK (Id: "+uuid+"; Payload: "+new Gson().toJson(containerOutboundTrailerModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_CONTAINER_TO_OUTBOUND_TRUCK (Id: "+uuid+"; Payload: "+new Gson().toJson(containerOutboundTrailerModel)+")\n", null);
        }

        // Only the model goes into the request.
        Call<Void> call = restClient.getOldApiService().addContainerToOutboundTruck(containerOutboundTrailerModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: ADD_CONTAINER_TO_OUTBOUND_TRUCK - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // Anything short of a clean 200 queues the model under
                // addContainerToOutboundTruck.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("addContainerToOutboundTruck");
                            model.setJson(new Gson().toJson(containerOutboundTrailerModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: ADD_CONTAINER_TO_OUTBOUND_TRUCK - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("addContainerToOutboundTruck");
                        model.setJson(new Gson().toJson(containerOutboundTrailerModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts an OutboundTrailerModel under a fresh UUID to updateOutboundTrailer, and queues it
     * under that name on any result other than a clean 200.
     */
    @Override
    public Call<Void> updateOutboundTrailer(final OutboundTrailerModel outboundTrailerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST UPDATE_OUTBOUND_TRAILER (Id: "+uuid+"; Payload: "+new Gson().toJson(outboundTrailerModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST UPDATE_OUTBOUND_TRAILER (Id: "+uuid+"; Payload: "+new Gson().toJson(outboundTrailerModel)+")\n", null);
        }

        // The UUID is part of this request.
        Call<Void> call = restClient.getOldApiService().updateOutboundTrailer(uuid, outboundTrailerModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: UPDATE_OUTBOUND_TRAILER - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // The stored JSON is the trailer model serialized at callback time.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("updateOutboundTrailer");
                            model.setJson(new Gson().toJson(outboundTrailerModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: UPDATE_OUTBOUND_TRAILER - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("updateOutboundTrailer");
                        model.setJson(new Gson().toJson(outboundTrailerModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts a ContainersToOutboundTrailerModel, so several containers go in one request. The UUID
     * is not sent to the service, and a rejected or failed request queues the whole model as one
     * record.
     */
    @Override
    public Call<Void> addContainersListToOutboundTruck(final ContainersToOutboundTrailerModel containersToOutboundTrailerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_CONTAINER_LIST_OUTBOUND_TRUCK (Id: "+uuid+"; Payload: "+new Gson().toJson(containersToOutboundTrailerModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_CONTAINER_LIST_OUTBOUND_TRUCK (Id: "+uuid+"; Payload: "+new Gson().toJson(containersToOutboundTrailerModel)+")\n", null);
        }

        // The request carries only the model.
        Call<Void> call = restClient.getOldApiService().addContainersListToOutboundTruck(containersToOutboundTrailerModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: ADD_CONTAINER_LIST_OUTBOUND_TRUCK - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // A single clean 200 applies the whole list, and any other outcome queues it all
                // together.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("addContainersListToOutboundTruck");
                            model.setJson(new Gson().toJson(containersToOutboundTrailerModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: ADD_CONTAINER_LIST_OUTBOUND_TRUCK - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("addContainersListToOutboundTruck");
                        model.setJson(new Gson().toJson(containersToOutboundTrailerModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Closes an outbound trailer, with a different result rule from the posts above. A non-200
     * response is queued, but the listener always gets the real HTTP status. Only a transport
     * failure is reported as 0.
     */
    @Override
    public Call<Void> closeOutboundTrailer(final OutboundTrailerModel outboundTrailerModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST CLOSE_OUTBOUND_TRAILER (Id: "+uuid+"; Payload: "+new Gson().toJson(outboundTrailerModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST CLOSE_OUTBOUND_TRAILER (Id: "+uuid+"; Payload: "+new Gson().toJson(outboundTrailerModel)+")\n", null);
        }

        Call<Void> call = restClient.getOldApiService().closeOutboundTrailer(uuid, outboundTrailerModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: CLOSE_OUTBOUND_TRAILER - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                // The SyncPrefrences file is opened before the status test because it is needed
                // only on the queueing path, and it is captured by the transaction.
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                // Any status other than 200 is queued, and the error body is not checked. A queued
                // attempt is then reported with its HTTP code rather than 0, so the listener has
                // to treat any non-200 code as pending.
                if (response.code() != 200) {
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("closeOutboundTrailer");
                            model.setJson(new Gson().toJson(outboundTrailerModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                }
                // Runs for every response, successful or queued.
                responseListener.onResponse(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: CLOSE_OUTBOUND_TRAILER - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("closeOutboundTrailer");
                        model.setJson(new Gson().toJson(outboundTrailerModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Marks a trailer, given by its numeric id, as ready to close. It follows the
     * closeOutboundTrailer rule: a non-200 status is queued and still reported with its real code.
     * The UUID is not sent to the service.
     */
    @Override
    public Call<Void> readyToCloseOutboundTrailer(final int trailerId, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST READY_TO_CLOSE_OUTBOUND_TRAILER (Id: "+uuid+"; Payload: "+trailerId+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST READY_TO_CLOSE_OUTBOUND_TRAILER (Id: "+uuid+"; Payload: "+trailerId+")\n", null);
        }

        // Only the trailer id is sent.
        Call<Void> call = restClient.getOldApiService().readyToCloseOutboundTrailer(trailerId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: READY_TO_CLOSE_OUTBOUND_TRAILER - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                if (response.code() != 200) {
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("readyToCloseOutboundTrailer");
                            // Gson turns the int into its decimal text, so trailer 42 is stored as
                            // "42".
                            model.setJson(new Gson().toJson(trailerId).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                }
                // The real status reaches the listener even after the attempt has been queued.
                responseListener.onResponse(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: READY_TO_CLOSE_OUTBOUND_TRAILER - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("readyToCloseOutboundTrailer");
                        model.setJson(new Gson().toJson(trailerId).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a print request under a fresh UUID. A non-200 status is queued under printQueue and
     * still reported with its real code, the same rule as closeOutboundTrailer.
     */
    @Override
    public Call<Void> printQueue(final PrintRequestModel printRequestModel, RestClient restClient, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST PRINT_QUEUE (Id: "+uuid+"; Payload: "+new Gson().toJson(printRequestModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST PRINT_QUEUE (Id: "+uuid+"; Payload: "+new Gson().toJson(printRequestModel)+")\n", null);
        }

        // The UUID and the print request model are passed together.
        Call<Void> call = restClient.getOldApiService().printQueue(uuid, printRequestModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: PRINT_QUEUE - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                // The error body is not part of this test, only the status code.
                if (response.code() != 200) {
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("printQueue");
                            model.setJson(new Gson().toJson(printRequestModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                }
                // Called once for every response, after any queue write has committed.
                responseListener.onResponse(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: PRINT_QUEUE - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("printQueue");
                        model.setJson(new Gson().toJson(printRequestModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a print request with no logging, no UUID and no queue record, so a failed request is
     * not kept on the device. Both branches pass the real status to the listener, so an error
     * status arrives as its own code, unlike most methods here, which report 0.
     */
    @Override
    public Call<Void> postDirectPrinting(RestClient restClient, PrintRequestModel printRequestModel, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().postDirectPrinting(printRequestModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Either branch passes the same status code on. The body check only decides
                // between handing over the body and handing over null.
                if(response.body() != null){
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(response.code(), null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Only a transport failure produces code 0 in this method.
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts a TaskPalletNumberModel under a fresh UUID. It follows the closeOutboundTrailer rule:
     * a non-200 status is queued under addTaskPalletNumber and reported with its real code, while
     * a transport failure is queued and reported as 0.
     */
    @Override
    public Call<Void> addTaskPalletNumber(RestClient restClient, final TaskPalletNumberModel taskPalletNumberModel, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String current_time = date_format.format(new Date());

        if(GenericHelpers.isNetworkConnected(mContext)){
            GenericHelpers.writeToLog(mContext, "[CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_TASK_PALLET_NUMBER (Id: "+uuid+"; Payload: "+new Gson().toJson(taskPalletNumberModel)+")\n", null);
        } else {
            GenericHelpers.writeToLog(mContext, "[NOT CONNECTED TO NETWORK]|["+current_time+"]|["+restClient.getUserID()+"]"+
                    "\nPOST ADD_TASK_PALLET_NUMBER (Id: "+uuid+"; Payload: "+new Gson().toJson(taskPalletNumberModel)+")\n", null);
        }

        // The UUID goes with the model in the request.
        Call<Void> call = restClient.getOldApiService().addTaskPalletNumber(uuid, taskPalletNumberModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                String log = "OkHTTP (POST: ADD_TASK_PALLET_NUMBER - Id: "+uuid+"; URL: "+call.request().url().toString()+"; response: "+response.code()+")\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                // The status code alone decides whether to queue. A 200 carrying an error body is
                // not queued.
                if (response.code() != 200) {
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity model = new HubSyncEntity();
                            model.setId(String.valueOf(uuid));
                            model.setCallToBeMade("addTaskPalletNumber");
                            model.setJson(new Gson().toJson(taskPalletNumberModel).toString());
                            model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                            realm.copyToRealmOrUpdate(model);
                        }
                    });
                }
                // The listener gets the real status even for a queued attempt.
                responseListener.onResponse(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                String log = "OkHTTP (POST: ADD_TASK_PALLET_NUMBER - Id: "+uuid+"; FAILURE)\n";
                GenericHelpers.writeToLog(mContext, log, null);

                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity model = new HubSyncEntity();
                        model.setId(String.valueOf(uuid));
                        model.setCallToBeMade("addTaskPalletNumber");
                        model.setJson(new Gson().toJson(taskPalletNumberModel).toString());
                        model.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend",mPrefs.getInt("itemsToSend",0)+1).apply();
                        realm.copyToRealmOrUpdate(model);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Fetches label emission info from a URI the caller supplies. Nothing is logged, cached,
     * refreshed or checked against StopCalls.
     */
    @Override
    public Call<EmitLabelModel> getEmitLabelInfo(String URI, RestClient restClient, Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().getEmitLabelInfo(URI).enqueue(new Callback<EmitLabelModel>() {
            @Override
            public void onResponse(Call<EmitLabelModel> call, Response<EmitLabelModel> response) {
                // An empty body, an error status and a failure all become code 0 with null.
                if(response.body() != null && response.errorBody() == null){
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<EmitLabelModel> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts a label request. Only an exact 200 is success and anything else becomes 0. Nothing is
     * logged or queued here, so a failed request is not retried by this class.
     */
    @Override
    public Call<Void> requestLabels(EmitRequestLabelModel emitRequest, RestClient restClient, Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().requestLabels(emitRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Unlike the read calls, a 200 with no body still counts as success, because only
                // the code is checked.
                if(response.code() == 200){
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts a label destruction request with the same rule as requestLabels: only a 200 succeeds,
     * and failures are neither logged nor queued.
     */
    @Override
    public Call<Void> destroyLabels(DestroyLabelModel destroyRequest, RestClient restClient, Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().destroyLabels(destroyRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any other status, including another 2xx, is reported as 0.
                if(response.code() == 200){
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Fetches product-assignment dialog data from a caller-supplied URI. A body with no error body
     * is passed through, and every other outcome is code 0 with null.
     */
    @Override
    public Call<AssignProductDialogModel> getAssignLabelInfo(String URI, RestClient restClient, Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().getAssignLabelInfo(URI).enqueue(new Callback<AssignProductDialogModel>() {
            @Override
            public void onResponse(Call<AssignProductDialogModel> call, Response<AssignProductDialogModel> response) {
                // The test needs both a body and no error body, so a 2xx with an empty body is
                // reported as 0.
                if(response.body() != null && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<AssignProductDialogModel> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts an AssignProductToContainerModel with no logging or queueing. Only an exact 200
     * reaches the listener as success.
     */
    @Override
    public Call<Void> postAssignProducts(AssignProductToContainerModel assignProductContainer, RestClient restClient, Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().postAssignProducts(assignProductContainer).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A rejected assignment is reported as 0 and is not stored anywhere, so the caller
                // sees the failure only through its listener.
                if(response.code() == 200){
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Uploads one multipart part to postSendLogs. Only an exact 200 counts as success, and a
     * failed upload is not queued.
     */
    @Override
    public Call<Void> postSendLogs(MultipartBody.Part multiPartBody, RestClient restClient, Context mContext, final RestServices.RestServiceResponse responseListener) {
        restClient.getOldApiService().postSendLogs(multiPartBody).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any status other than 200 becomes 0.
                if(response.code() == 200){
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Fetches the damage-report QR code for a container's SSCC as a raw stream.
     */
    @Override
    public Call<ResponseBody> getQRCodeToReportDamage(String sscc, RestClient restClient, Context mContext, final RestServices.RestServiceResponse responseListener) {
        // Delivers the QR code as an InputStream from body().byteStream(). The stream reads from
        // the response body as it is consumed, rather than from a byte array copied here.
        restClient.getOldApiService().getQRCodeToReportDamage(sscc).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body() != null && response.errorBody() == null){
                    if(response.body() != null){
                        // The listener receives the stream together with the real status, and
                        // nothing is written to Realm or the log.
                        responseListener.onResponse(response.code(), response.body().byteStream());
                    }
                } else {
                    // A missing body or an error status becomes code 0 with null, so the listener
                    // gets no error text.
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }
}
