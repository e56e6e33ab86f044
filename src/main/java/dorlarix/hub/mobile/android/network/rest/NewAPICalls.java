/*
 * Adapts InterfaceConnector onto the Retrofit service from RestClient.getNewApiService(). Each
 * method enqueues its request and returns null, so results reach the RestServices listener only as
 * a status code and a payload, with 0 and null meaning failure. Many reads drop a response when
 * the "StopCalls" preference is set, convert newAPIModels types into the app's models, and upsert
 * them into the default Realm before notifying. Most writes send a ScanPayloadModel tagged with a
 * fresh UUID. Unless the server answers 200, they store it as a HubSyncEntity for later sending
 * and raise the "itemsToSend" count in "SyncPrefrences".
 */
package dorlarix.hub.mobile.android.network.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import dorlarix.hub.mobile.android.Helpers.GenericHelpers;
import dorlarix.hub.mobile.android.data.Enums;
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
import dorlarix.hub.mobile.android.data.models.ScanPayloadModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerStatusModel;
import dorlarix.hub.mobile.android.data.models.TaskPalletNumberModel;
import dorlarix.hub.mobile.android.data.models.WareHouseLocationRulesModel;
import dorlarix.hub.mobile.android.data.modelsRealm.ContainerOutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.DeviceConfigurationModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.FinishedTasksModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.HubLicenseModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.OutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.PrintRangeModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WareHouseLocationRulesEntity;
import dorlarix.hub.mobile.android.data.modelsRealm.WaveModelEntity;
import dorlarix.hub.mobile.android.data.newAPIModels.NewContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.newAPIModels.NewOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.newAPIModels.NewPackageTypeModel;
import dorlarix.hub.mobile.android.data.newAPIModels.NewShipmentItemContainerModel;
import dorlarix.hub.mobile.android.services.RestServices;
import dorlarix.hub.mobile.android.ui.activities.BaseActivity;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields of its own. Shared state lives in Realm and in the SharedPreferences files
 * "OAuthData", "SyncPrefrences", "myPrinters" and "HubConfigurations". Queued HubSyncEntity
 * records share one layout: the id is the call's UUID as text, callToBeMade names the operation,
 * json holds the serialized request, updateOn is the UTC time of queueing, and for some calls doc
 * carries the document printer id read when the action was started.
 */
public class NewAPICalls implements InterfaceConnector {
    /**
     * Opens the default Realm, runs the transaction synchronously on the calling thread, and
     * closes the instance through try-with-resources even when the transaction throws. Realm
     * cancels a throwing transaction before rethrowing, so no half-written sync record is
     * committed. The queueing branches use it, so each record is committed before the listener is
     * told 0.
     */
    private static void executeAndClose(Realm.Transaction transaction) {
        try (Realm r = Realm.getDefaultInstance()) {
            r.executeTransaction(transaction);
        }
    }

    /**
     * Fetches the hub license for the client's user ID, stores it as a HubLicenseModelEntity and
     * passes a HubLicenseModel to the listener. Unlike many reads here, it does not consult
     * "StopCalls", so a response is processed whatever that flag holds. The request actually sent
     * is a Call<String>, and the method returns null, so callers must rely on the listener.
     */
    @Override
    public Call<HubLicenseModel> getCredentials(final RestClient client, final Context ctx, final RestServices.RestServiceResponse restServiceResponse) {
        // The first argument is a fixed literal passed through unchanged. The second comes from
        // client.getUserID(), so the client must already hold a user ID when this runs.
        Call<String> call = client.getNewApiService().getCredentials("46", client.getUserID());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(final Call<String> call, final Response<String> response) {
                // Retrofit leaves body() null for non-2xx answers and fills errorBody() instead,
                // so only 2xx answers with content pass. A 204 or 205 answer, which Retrofit gives
                // a null body, falls to the else branch.
                if (response.body() != null && response.errorBody() == null) {
                    // Built before the transaction from the same raw string as the entity. The
                    // listener's model and the stored entity are therefore parsed separately from
                    // identical text.
                    final HubLicenseModel hubLicense = new HubLicenseModel(response.body());
                    try (Realm r = Realm.getDefaultInstance()) {
                        r.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // copyToRealmOrUpdate replaces a stored license with the same
                                // primary key rather than adding a second row.
                                realm.copyToRealmOrUpdate(new HubLicenseModelEntity(response.body()));
                            }
                        });
                    }
                    // Runs after the try block has closed the Realm, so the license is already
                    // committed when the listener fires.
                    restServiceResponse.onResponse(response.code(), hubLicense);
                } else {
                    // Any non-2xx or empty answer is reduced to code 0, so the real HTTP status is
                    // not passed on.
                    restServiceResponse.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(final Call<String> call, final Throwable t) {
                // Network errors, timeouts and cancellation all land here and are reported exactly
                // like a refused response.
                restServiceResponse.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a heartbeat under the given unique id with no listener. Its outcome is only logged, and
     * only a 200 counts as success.
     */
    @Override
    public Call<Void> sendHeartbeat(UUID uniqueId, HeartBeatModel heartBeatModel, final RestClient client, Context mContext) {
        // The unique id travels as its own argument beside the model. There is no listener, so
        // callers learn nothing of the outcome beyond the log.
        Call<Void> call = client.getNewApiService().sendHeartbeat(uniqueId, heartBeatModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    Log.v("OK", call.request().body().toString());
                } else {
                    Log.v("Fail", "Server Error");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.v("Fail", "Fail on Heartbeat call");
            }
        });
        return null;
    }

    /**
     * Downloads the hub's configuration name/value pairs and mirrors each one into the
     * "HubConfigurations" SharedPreferences file and into Realm. It then hands the server's list
     * unchanged to the listener. The hub UID alone selects the data in the request.
     */
    @Override
    public Call<List<DeviceConfigurationModel>> getHubConfigurations(String hubUid, final SharedPreferences sharedPreferences, String UniqueId, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<DeviceConfigurationModel>> call = client.getNewApiService().getHubConfigurations(hubUid);
        call.enqueue(new Callback<List<DeviceConfigurationModel>>() {
            @Override
            public void onResponse(Call<List<DeviceConfigurationModel>> call, final Response<List<DeviceConfigurationModel>> response) {
                // The flag is read from the preferences object passed in by the caller, and only
                // after the response has arrived. When it is set, the downloaded data is discarded
                // and the listener gets 0 and null, but the request has still reached the server.
                if (!sharedPreferences.getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        try (Realm r = Realm.getDefaultInstance()) {
                            r.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // This local shadows the sharedPreferences parameter and
                                    // points at a different file, "HubConfigurations", where the
                                    // typed values end up. The parameter itself serves only the
                                    // "StopCalls" check.
                                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("HubConfigurations", Context.MODE_MULTI_PROCESS);
                                    SharedPreferences.Editor hubConfigurationEditor = sharedPreferences.edit();
                                    String value;
                                    for (DeviceConfigurationModel listItem : response.body()) {
                                        value = listItem.getValue();
                                        // Picks the stored type from the text. "true", "TRUE" or
                                        // "False" become booleans, while anything else, such as
                                        // "1" or "yes", is stored as a string. A null value skips
                                        // the boolean test and reaches putString, which Android
                                        // treats as removing the key.
                                        if (value != null && (value.toLowerCase().equals("true") || value.toLowerCase().equals("false"))) {
                                            // Boolean.valueOf ignores case, so "TRUE" is stored as
                                            // true. Each put is applied on its own rather than
                                            // batched, so every item triggers a separate
                                            // asynchronous write of the preferences file.
                                            hubConfigurationEditor.putBoolean(listItem.getName(), Boolean.valueOf(listItem.getValue())).apply();
                                        } else {
                                            hubConfigurationEditor.putString(listItem.getName(), listItem.getValue()).apply();
                                        }
                                        // All items are written inside one Realm transaction, so
                                        // either every configuration entity commits or, if one
                                        // throws, none do. SharedPreferences values already
                                        // applied in earlier iterations are not undone by that.
                                        realm.copyToRealmOrUpdate(new DeviceConfigurationModelEntity(listItem));
                                    }
                                }
                            });
                        }
                        // The listener receives the server's own DeviceConfigurationModel list,
                        // not the stored entities.
                        responseListener.onResponse(response.code(), response.body());
                    } else {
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
     * Fetches the device's print range, stores it as a PrintRangeModelEntity, and reports through
     * onResponseBoolean whether the counter advanced. The flag is true when no range was stored
     * before or when the new lastValue exceeds the stored one. With a stored lastValue of 500, an
     * answer of 600 gives true, while 500 or 450 gives false. The new range is written in all
     * three cases.
     */
    @Override
    public Call<PrintRangeModel> getRangeByDeviceId(String deviceId, RestClient c, final Context mContext, final RestServices.RestServiceResponseBoolean responseListener) {
        // The second argument is the fixed text "PDA", sent alongside the device id.
        Call<PrintRangeModel> call = c.getNewApiService().getRangeByDeviceId(deviceId, "PDA");
        call.enqueue(new Callback<PrintRangeModel>() {
            @Override
            public void onResponse(Call<PrintRangeModel> call, final Response<PrintRangeModel> response) {
                // "StopCalls" is read from the "OAuthData" file here, since this method takes no
                // preferences parameter.
                final SharedPreferences sharedPreferences = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
                Boolean changedCounter = false;
                if (!sharedPreferences.getBoolean("StopCalls", false)) {
                    // A one-element array lets the anonymous Transaction set the flag, because
                    // captured locals must be effectively final. executeTransaction runs
                    // synchronously, so the value is settled before it is read when notifying.
                    final Boolean[] gotNewCounter = {changedCounter};
                    if (response.body() != null && response.errorBody() == null) {
                        try (Realm r = Realm.getDefaultInstance()) {
                            r.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Compares against whichever range entity the query returns
                                    // first. The new answer is stored only afterwards, so this
                                    // still sees the previous value.
                                    PrintRangeModelEntity oldRange = realm.where(PrintRangeModelEntity.class).findFirst();
                                    if (oldRange == null) {
                                        gotNewCounter[0] = true;
                                    } else if (response.body().getLastValue() > oldRange.getLastValue()) {
                                        if (response.body().getLastValue() > oldRange.getLastValue()) {
                                            gotNewCounter[0] = true;
                                        }
                                    } else {
                                        gotNewCounter[0] = false;
                                    }
                                    // copyToRealmOrUpdate replaces a stored range with the same
                                    // primary key; a range with a different key is inserted beside
                                    // the old one.
                                    realm.copyToRealmOrUpdate(new PrintRangeModelEntity(response.body()));
                                }
                            });
                        }
                        // Reports the real status code together with the computed flag.
                        responseListener.onResponseBoolean(response.code(), response.body(), gotNewCounter[0]);
                    } else {
                        // Both non-success paths pass changedCounter, which is still false at this
                        // point.
                        responseListener.onResponseBoolean(0, null, changedCounter);
                    }
                } else {
                    responseListener.onResponseBoolean(0, null, changedCounter);
                }
            }

            @Override
            public void onFailure(Call<PrintRangeModel> call, Throwable t) {
                // A network failure also reports false, so callers see no advanced counter without
                // a stored range.
                responseListener.onResponseBoolean(0, null, false);
            }
        });
        return null;

    }

    /**
     * Loads the logistic unit types for a hub and returns them as PackageTypeModel objects. It
     * also upserts PackageTypeModelEntity rows built directly from the server models. The two
     * conversions run separately over the same response list.
     */
    @Override
    public Call<List<PackageTypeModel>> getLogisticUnitTypes(String hubId, final SharedPreferences sharedPreferences, String UniqueId, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<NewPackageTypeModel>> call = client.getNewApiService().getLogisticUnitTypes(hubId);
        call.enqueue(new Callback<List<NewPackageTypeModel>>() {
            @Override
            public void onResponse(Call<List<NewPackageTypeModel>> call, final Response<List<NewPackageTypeModel>> response) {
                // Uses the caller-supplied preferences. When "StopCalls" is true, the list is
                // neither converted nor stored.
                if (!sharedPreferences.getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        List<PackageTypeModel> objectList = new ArrayList<>();
                        for (NewPackageTypeModel objs : response.body()) {
                            objectList.add(new PackageTypeModel(objs));
                        }
                        try (Realm r = Realm.getDefaultInstance()) {
                            r.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    for (NewPackageTypeModel listItem : response.body()) {
                                        realm.copyToRealmOrUpdate(new PackageTypeModelEntity(listItem));
                                    }
                                }
                            });
                        }
                        // The listener gets the converted list in the order the server sent it.
                        responseListener.onResponse(response.code(), objectList);
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<NewPackageTypeModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Retrieves the inbound wave numbers, stores each as a WaveModelEntity, and returns the raw
     * Integer list to the listener.
     */
    @Override
    public Call<List<Integer>> getInboundWave(RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<Integer>> call = client.getNewApiService().getInboundWave();
        call.enqueue(new Callback<List<Integer>>() {
            @Override
            public void onResponse(Call<List<Integer>> call, final Response<List<Integer>> response) {
                // "StopCalls" comes from "OAuthData" because no preferences object is passed in.
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
                if (!sharedPreferences.getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        try (Realm r = Realm.getDefaultInstance()) {
                            r.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Each number becomes its own entity inside one transaction.
                                    // An empty list commits an empty transaction and is still
                                    // reported with the real status code.
                                    for (Integer listItem : response.body()) {
                                        realm.copyToRealmOrUpdate(new WaveModelEntity(listItem));
                                    }
                                }
                            });
                        }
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
     * Retrieves warehouse location rules, upserts one WareHouseLocationRulesEntity per rule in a
     * single transaction, and returns the server list unchanged.
     */
    @Override
    public Call<List<WareHouseLocationRulesModel>> getWarehouseRules(RestClient client, final SharedPreferences sharedPreferences, String UniqueId, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<WareHouseLocationRulesModel>> call = client.getNewApiService().getWarehouseRules();
        call.enqueue(new Callback<List<WareHouseLocationRulesModel>>() {
            @Override
            public void onResponse(Call<List<WareHouseLocationRulesModel>> call, final Response<List<WareHouseLocationRulesModel>> response) {
                if (!sharedPreferences.getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        try (Realm r = Realm.getDefaultInstance()) {
                            r.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    for (WareHouseLocationRulesModel listItem : response.body()) {
                                        realm.copyToRealmOrUpdate(new WareHouseLocationRulesEntity(listItem));
                                    }
                                }
                            });
                        }
                        responseListener.onResponse(response.code(), response.body());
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
     * Retrieves the containers of one wave for a hub and converts them to
     * ShipmentItemContainerModel. Unlike getShipment, nothing is written to Realm, so the result
     * lives only in whatever the listener keeps.
     */
    @Override
    public Call<List<ShipmentItemContainerModel>> getWaveContainers(String hubId, final SharedPreferences sharedPreferences, String UniqueId, String waveId, RestClient c, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<NewShipmentItemContainerModel>> call = c.getNewApiService().getWaveContainers(hubId, waveId);
        call.enqueue(new Callback<List<NewShipmentItemContainerModel>>() {
            @Override
            public void onResponse(Call<List<NewShipmentItemContainerModel>> call, final Response<List<NewShipmentItemContainerModel>> response) {
                if (!sharedPreferences.getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        List<ShipmentItemContainerModel> objectList = new ArrayList<>();
                        for (NewShipmentItemContainerModel objs : response.body()) {
                            objectList.add(new ShipmentItemContainerModel(objs));
                        }
                        // An empty server list yields an empty, non-null list with the real status
                        // code.
                        responseListener.onResponse(response.code(), objectList);
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<NewShipmentItemContainerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Retrieves the finished task identifiers of a wave, stores each one as a
     * FinishedTasksModelEntity tagged with that wave, and returns the raw strings.
     */
    @Override
    public Call<List<String>> getFinishedTasks(final String waveId, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<String>> call = client.getNewApiService().getFinishedTasks(waveId);
        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, final Response<List<String>> response) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
                if (!sharedPreferences.getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        try (Realm r = Realm.getDefaultInstance()) {
                            r.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    for (String finished : response.body()) {
                                        // A new entity is built per string. Through
                                        // copyToRealmOrUpdate, a task already stored under the
                                        // same primary key is overwritten instead of duplicated.
                                        FinishedTasksModelEntity rModel = new FinishedTasksModelEntity();
                                        rModel.setFinishedTasks(finished);
                                        // waveId is the final parameter captured from the outer
                                        // call, so every row from one response carries the same
                                        // wave.
                                        rModel.setWaveId(waveId);
                                        realm.copyToRealmOrUpdate(rModel);
                                    }
                                }
                            });
                        }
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
     * Retrieves a hub's outbound trailers, converts them to OutboundTrailerModel, and upserts
     * entities built from the converted models. The listener gets the converted list.
     */
    @Override
    public Call<List<OutboundTrailerModel>> getOutboundTrailers(String hubUid, final SharedPreferences sharedPreferences, String UniqueId, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<NewOutboundTrailerModel>> call = client.getNewApiService().getOutboundTrailers(hubUid);
        call.enqueue(new Callback<List<NewOutboundTrailerModel>>() {
            @Override
            public void onResponse(Call<List<NewOutboundTrailerModel>> call, final Response<List<NewOutboundTrailerModel>> response) {
                if (!sharedPreferences.getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        ArrayList<OutboundTrailerModel> responseBody = new ArrayList<>();
                        for (NewOutboundTrailerModel m : response.body()) {
                            responseBody.add(new OutboundTrailerModel(m));
                        }
                        // An empty answer skips the Realm transaction entirely but still reaches
                        // the listener as an empty list with the real code. Stored trailers are
                        // left as they were, since nothing here deletes rows.
                        if (responseBody.size() > 0) {
                            try (Realm r = Realm.getDefaultInstance()) {
                                r.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        for (OutboundTrailerModel outBoundTruck : responseBody) {
                                            realm.copyToRealmOrUpdate(new OutboundTrailerModelEntity(outBoundTruck));
                                        }
                                    }
                                });
                            }
                        }
                        responseListener.onResponse(response.code(), responseBody);
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<NewOutboundTrailerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;

    }

    /**
     * Retrieves the containers assigned to a hub's outbound trailers and converts each to
     * ContainerOutboundTrailerModel. It stores them the same way as getOutboundTrailers, building
     * entities from the converted models.
     */
    @Override
    public Call<List<ContainerOutboundTrailerModel>> getOutboundTrailerItems(String hubId, final SharedPreferences sharedPreferences, String UniqueId, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<NewContainerOutboundTrailerModel>> call = client.getNewApiService().getOutboundTrailerItems(hubId);
        call.enqueue(new Callback<List<NewContainerOutboundTrailerModel>>() {
            @Override
            public void onResponse(Call<List<NewContainerOutboundTrailerModel>> call, final Response<List<NewContainerOutboundTrailerModel>> response) {
                if (!sharedPreferences.getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        ArrayList<ContainerOutboundTrailerModel> responseBody = new ArrayList<>();
                        for (NewContainerOutboundTrailerModel m : response.body()) {
                            responseBody.add(new ContainerOutboundTrailerModel(m));
                        }
                        // With no items, previously stored trailer containers stay untouched,
                        // because this method only inserts or updates.
                        if (responseBody.size() > 0) {
                            try (Realm r = Realm.getDefaultInstance()) {
                                r.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        for (ContainerOutboundTrailerModel outBoundTruck : responseBody) {
                                            realm.copyToRealmOrUpdate(new ContainerOutboundTrailerModelEntity(outBoundTruck));
                                        }
                                    }
                                });
                            }
                        }
                        responseListener.onResponse(response.code(), responseBody);
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<NewContainerOutboundTrailerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Retrieves the containers of a hub and converts them without touching Realm. The second
     * service argument is null here, whereas getWaveContainers fills the same position with a wave
     * id.
     */
    @Override
    public Call<List<ShipmentItemContainerModel>> getContainers(String hubId, RestClient client, final SharedPreferences sharedPreferences, String UniqueId, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<NewShipmentItemContainerModel>> call = client.getNewApiService().getContainers(hubId, null);
        call.enqueue(new Callback<List<NewShipmentItemContainerModel>>() {
            @Override
            public void onResponse(Call<List<NewShipmentItemContainerModel>> call, final Response<List<NewShipmentItemContainerModel>> response) {
                if (!sharedPreferences.getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        List<ShipmentItemContainerModel> objectList = new ArrayList<>();
                        for (NewShipmentItemContainerModel objs : response.body()) {
                            objectList.add(new ShipmentItemContainerModel(objs));
                        }
                        responseListener.onResponse(response.code(), objectList);
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<NewShipmentItemContainerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Looks up the containers for an SSCC and stores them as ShipmentItemContainerModelEntity
     * rows. It then notifies the listener and hands the converted list to
     * BaseActivity.saveInRefreshtEntity. Error reporting differs from most reads: a 500 passes the
     * HTTP reason phrase as the payload, and other failures keep their real code with a null
     * payload.
     */
    @Override
    public Call<List<ShipmentItemContainerModel>> getShipment(final String sscc, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<NewShipmentItemContainerModel>> call = client.getNewApiService().getShipment(sscc);
        call.enqueue(new Callback<List<NewShipmentItemContainerModel>>() {
            @Override
            public void onResponse(Call<List<NewShipmentItemContainerModel>> call, final Response<List<NewShipmentItemContainerModel>> response) {
                // Reads "StopCalls" fresh from "OAuthData" at response time, so a flag set while
                // the request was in flight still suppresses the result.
                if (!mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS).getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        List<ShipmentItemContainerModel> objectList = new ArrayList<>();
                        for (NewShipmentItemContainerModel objs : response.body()) {
                            objectList.add(new ShipmentItemContainerModel(objs));
                        }
                        try (Realm r = Realm.getDefaultInstance()) {
                            r.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    for (NewShipmentItemContainerModel listItem : response.body()) {
                                        realm.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(listItem));
                                    }
                                }
                            });
                        }
                        responseListener.onResponse(response.code(), objectList);
                        // Called after the listener, with a type name, a route-like tag and the
                        // SSCC as its key. The preferences file is fetched again here rather than
                        // reused.
                        BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS), "ShipmentItemContainerModel", objectList, "Sync/GetLogisticUnitByAnySSCC", sscc);
                    } else if(response.code() == 500) {
                        // response.raw().message() is the status text of the underlying OkHttp
                        // response, for example "Internal Server Error". The listener therefore
                        // receives a String where a list is otherwise expected.
                        responseListener.onResponse(response.code(), response.raw().message());
                    }else {
                        // Codes other than 500, such as 404, are passed on with null. Callers can
                        // thus tell an HTTP error from a network failure, which reports 0.
                        responseListener.onResponse(response.code(), null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<NewShipmentItemContainerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Single-object form of getShipment. One container is converted, stored and reported, then
     * saved through saveInRefreshtEntity under its own tag. The same 500 and other-code rules
     * apply.
     */
    @Override
    public Call<ShipmentItemContainerModel> getShipmentItemContainer(final String sscc, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<NewShipmentItemContainerModel> call = client.getNewApiService().getShipmentItemContainer(sscc);
        call.enqueue(new Callback<NewShipmentItemContainerModel>() {
            @Override
            public void onResponse(Call<NewShipmentItemContainerModel> call, final Response<NewShipmentItemContainerModel> response) {
                if (!mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS).getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        // Conversion here and entity creation in the transaction both read
                        // response.body(), which returns the same parsed object each time.
                        ShipmentItemContainerModel objs = new ShipmentItemContainerModel(response.body());
                        try (Realm r = Realm.getDefaultInstance()) {
                            r.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(response.body()));
                                }
                            });
                        }
                        responseListener.onResponse(response.code(), objs);
                        BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS), "ShipmentItemContainerModel", objs, "ShipmentItemContainer/GetSingle", sscc);
                    } else if(response.code() == 500) {
                        responseListener.onResponse(response.code(), response.raw().message());
                    }else {
                        responseListener.onResponse(response.code(), null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<NewShipmentItemContainerModel> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Loads the cartons of a pallet by SSCC and stores them the way getShipment does. hubId is not
     * sent to the server; it only extends the saveInRefreshtEntity key, so SSCC "X1" with hub 7
     * gives the key "X17".
     */
    @Override
    public Call<List<ShipmentItemContainerModel>> getPalletContainersFromServer(final String sscc, final int hubId, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<List<NewShipmentItemContainerModel>> call = client.getNewApiService().getPalletContainersFromServer(sscc);
        call.enqueue(new Callback<List<NewShipmentItemContainerModel>>() {
            @Override
            public void onResponse(Call<List<NewShipmentItemContainerModel>> call, final Response<List<NewShipmentItemContainerModel>> response) {
                if (!mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS).getBoolean("StopCalls", false)) {
                    if (response.body() != null && response.errorBody() == null) {
                        List<ShipmentItemContainerModel> objectList = new ArrayList<>();
                        for (NewShipmentItemContainerModel objs : response.body()) {
                            objectList.add(new ShipmentItemContainerModel(objs));
                        }
                        try (Realm r = Realm.getDefaultInstance()) {
                            r.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    for (NewShipmentItemContainerModel listItem : response.body()) {
                                        realm.copyToRealmOrUpdate(new ShipmentItemContainerModelEntity(listItem));
                                    }
                                }
                            });
                        }
                        // Here saveInRefreshtEntity runs before the listener, the reverse of
                        // getShipment, and a non-success answer reports 0 instead of its real
                        // code.
                        BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS), "ShipmentItemContainerModel", objectList, "ShipmentItemContainer/GetAllCartonsFromPallet2", sscc + String.valueOf(hubId));
                        responseListener.onResponse(response.code(), objectList);
                    } else {
                        responseListener.onResponse(0, null);
                    }
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<List<NewShipmentItemContainerModel>> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a ReportUnknown scan event for the given SSCC, taking only the container's id, hub,
     * user and date from the model. On anything but a clean 200, the payload is queued under
     * "reportUnknownSSCC" and the listener is told 0, even though the report now waits in the
     * queue.
     */
    @Override
    public Call<Void> reportUnknownSSCC(String sscc, ShipmentItemContainerModel shipmentItemContainer, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        // The same UUID serves as the event task id and as the sync record id, so a queued record
        // and the event it carries share one identifier.
        final UUID uuid = UUID.randomUUID();
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setLogisticUnitId(shipmentItemContainer.getShipmentItemContainerId());
        // The SSCC comes from the argument, not from the container model.
        scanPayloadModel.setLogisticUnitSSCC(sscc);
        scanPayloadModel.setHubId(shipmentItemContainer.getM3Hub());
        scanPayloadModel.setUser(shipmentItemContainer.getUsr());
        scanPayloadModel.setScanDate(shipmentItemContainer.getDt());
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.ReportUnknown.id());
        Call<Void> call = client.getNewApiService().reportUnknownSSCC(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Requires exactly 200 with no error body. A 201 or 204 is treated like a failure
                // and queued.
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    // The file name must match exactly wherever the pending count is read, or the
                    // counter and its reader would drift apart.
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("reportUnknownSSCC");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            // A read-modify-write of the counter, so 3 becomes 4. The counter
                            // lives in SharedPreferences, outside the Realm transaction, so it is
                            // applied whether or not the record then commits.
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            // Stored with the call's UUID as its id. Retrofit calls onResponse or
                            // onFailure but not both, so one call queues at most one record.
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    // A queued action is reported with the same 0 and null as a refused read, so
                    // the code alone does not tell callers the action was saved.
                    responseListener.onResponse(0, null);
                }
            }

            // A network failure queues the same record as a refused response, so both paths leave
            // identical sync data.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("reportUnknownSSCC");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a StackLogisticUnit event for a carton, taking only its SSCC from the model. Hub and
     * user come from "OAuthData" and default to 0 and "" when absent. No scan date is set, unlike
     * reportUnknownSSCC. On anything but a clean 200 the payload is queued under
     * "activateMissingCarton".
     */
    @Override
    public Call<Void> activateMissingCarton(ShipmentItemContainerModel shipmentItemContainer, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
        // Not declared final but never reassigned, which lets the anonymous callbacks capture it
        // as the sync record id.
        UUID uuid = UUID.randomUUID();
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setLogisticUnitSSCC(shipmentItemContainer.getSSCC());
        scanPayloadModel.setHubId(sharedPreferences.getInt("M3Hub", 0));
        scanPayloadModel.setUser(sharedPreferences.getString("UserID", ""));
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.StackLogisticUnit.id());

        Call<Void> call = client.getNewApiService().activateMissingCarton(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("activateMissingCarton");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("activateMissingCarton");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a RemoveParentLogisticUnit event identified only by container id. Hub, user and date
     * come from the model rather than from preferences. Failures queue it under
     * "removeParentFromAllCartons".
     */
    @Override
    public Call<Void> removeParentFromAllCartons(ShipmentItemContainerModel shipmentItemContainer, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        UUID uuid = UUID.randomUUID();

        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.RemoveParentLogisticUnit.id());
        scanPayloadModel.setLogisticUnitId(shipmentItemContainer.getShipmentItemContainerId());
        scanPayloadModel.setHubId(shipmentItemContainer.getM3Hub());
        scanPayloadModel.setUser(shipmentItemContainer.getUsr());
        scanPayloadModel.setScanDate(shipmentItemContainer.getDt());

        Call<Void> call = client.getNewApiService().removeParentFromAllCartons(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("removeParentFromAllCartons");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("removeParentFromAllCartons");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a Finished event for a pallet, identified by the parent SSCC and the container id,
     * with the parent's dimensions and package types. On anything but a clean 200, it is queued
     * under "finishNewPallet" along with the document printer id.
     */
    @Override
    public Call<Void> finishNewPallet(ShipmentItemContainerModel shipmentItemContainer, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        UUID uuid = UUID.randomUUID();
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.Finished.id());
        // The SSCC sent is getParentSSCC(), not the container's own. The dimensions and package
        // types below also come from parent fields of the same model.
        scanPayloadModel.setLogisticUnitSSCC(shipmentItemContainer.getParentSSCC());
        scanPayloadModel.setHubId(shipmentItemContainer.getM3Hub());
        scanPayloadModel.setUser(shipmentItemContainer.getUsr());
        scanPayloadModel.setScanDate(shipmentItemContainer.getDt());

        ScanPayloadModel.Dimensions dimensions = new ScanPayloadModel.Dimensions();
        dimensions.setHeight(shipmentItemContainer.getParentHeight());
        dimensions.setWidth(shipmentItemContainer.getParentWidth());
        // The model's depth goes into the length setter of Dimensions, so height, width and depth
        // map to height, width and length.
        dimensions.setLenght(shipmentItemContainer.getParentDepth());
        scanPayloadModel.setDimensions(dimensions);
        scanPayloadModel.setLogisticUnitId(shipmentItemContainer.getShipmentItemContainerId());
        scanPayloadModel.setCustomPackageTypeCode(shipmentItemContainer.getParentCustomPackageType());
        scanPayloadModel.setPackageType(shipmentItemContainer.getParentPackageTypeCodeId());
        // Read at call time from "myPrinters", and empty when unset. A queued record therefore
        // keeps the printer chosen when the action happened, even if the setting changes before
        // the record is sent.
        final String docPrinter = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS).getString("myDocumentPrinterId", "");
        Call<Void> call = client.getNewApiService().finishNewPallet(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            // The printer id travels on the sync record itself, not inside the
                            // JSON payload.
                            sync.setDoc(docPrinter);
                            sync.setCallToBeMade("finishNewPallet");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setDoc(docPrinter);
                        sync.setCallToBeMade("finishNewPallet");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a status change for a container, turning the new status into the scan action by
     * subtracting one. Status 5 becomes action 4, and a status of 0 would become -1. Position, hub
     * and date come from the status model; the user comes from "OAuthData".
     */
    @Override
    public Call<Void> updateNewStatus(ShipmentItemContainerStatusModel shipmentItemNewStatus, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setLogisticUnitId(shipmentItemNewStatus.getShipmentItemContainerId());
        // The offset is specific to this method; updateNewFullPallet passes its status id through
        // without subtracting.
        scanPayloadModel.setScanPlayLoadAction(shipmentItemNewStatus.getNewStatus() - 1);
        scanPayloadModel.setScanDate(shipmentItemNewStatus.getStatusOn());
        scanPayloadModel.setHubId(shipmentItemNewStatus.getM3Hub());
        scanPayloadModel.setPosition(shipmentItemNewStatus.getNewLocation());
        scanPayloadModel.setUser(sharedPreferences.getString("UserID", ""));
        // Captured before the request so it can be stored on a queued record; it is not part of
        // the payload.
        final String docPrinter = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS).getString("myDocumentPrinterId", "");
        Call<Void> call = client.getNewApiService().updateNewStatus(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setDoc(docPrinter);
                            sync.setCallToBeMade("updateNewStatus");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setDoc(docPrinter);
                        sync.setCallToBeMade("updateNewStatus");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a full-pallet update whose scan action is the container's status id taken as-is, so
     * status 4 becomes action 4. Location, hub and date come from the model, and the user from
     * "OAuthData". Failures queue it under "updateNewFullPallet" with the printer id.
     */
    @Override
    public Call<Void> updateNewFullPallet(ShipmentItemContainerModel shipmentItemContainerModel, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        UUID uuid = UUID.randomUUID();
        final String docPrinter = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS).getString("myDocumentPrinterId", "");
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setLogisticUnitId(shipmentItemContainerModel.getShipmentItemContainerId());
        scanPayloadModel.setScanPlayLoadAction(shipmentItemContainerModel.getContainerStatusId());
        scanPayloadModel.setScanDate(shipmentItemContainerModel.getDt());
        scanPayloadModel.setHubId(shipmentItemContainerModel.getM3Hub());
        scanPayloadModel.setPosition(shipmentItemContainerModel.getLocation());
        scanPayloadModel.setUser(sharedPreferences.getString("UserID", ""));
        Call<Void> call = client.getNewApiService().updateNewFullPallet(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setDoc(docPrinter);
                            sync.setCallToBeMade("updateNewFullPallet");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setDoc(docPrinter);
                        sync.setCallToBeMade("updateNewFullPallet");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a Finished event for a loose carton, identified only by its container id. The parent's
     * dimensions and package types are still copied in. Failures queue it under
     * "finishNewLooseCarton" with the printer id.
     */
    @Override
    public Call<Void> finishNewLooseCarton(ShipmentItemContainerModel shipmentItemContainer, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        UUID uuid = UUID.randomUUID();
        final String docPrinter = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS).getString("myDocumentPrinterId", "");
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.Finished.id());
        // Set explicitly to null, in contrast with finishNewPallet, which sends the parent SSCC
        // for the same action.
        scanPayloadModel.setLogisticUnitSSCC(null);
        scanPayloadModel.setHubId(shipmentItemContainer.getM3Hub());
        scanPayloadModel.setUser(shipmentItemContainer.getUsr());
        scanPayloadModel.setScanDate(shipmentItemContainer.getDt());

        ScanPayloadModel.Dimensions dimensions = new ScanPayloadModel.Dimensions();
        dimensions.setHeight(shipmentItemContainer.getParentHeight());
        dimensions.setWidth(shipmentItemContainer.getParentWidth());
        dimensions.setLenght(shipmentItemContainer.getParentDepth());
        scanPayloadModel.setDimensions(dimensions);
        scanPayloadModel.setLogisticUnitId(shipmentItemContainer.getShipmentItemContainerId());
        scanPayloadModel.setCustomPackageTypeCode(shipmentItemContainer.getParentCustomPackageType());
        scanPayloadModel.setPackageType(shipmentItemContainer.getParentPackageTypeCodeId());

        Call<Void> call = client.getNewApiService().finishNewLooseCarton(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setDoc(docPrinter);
                            sync.setCallToBeMade("finishNewLooseCarton");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setDoc(docPrinter);
                        sync.setCallToBeMade("finishNewLooseCarton");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Asks the server to update this device's print range, identifying the device by the stored
     * "UniqueId" or, when that is empty or missing, by the Android ID. The request carries only
     * the device id and "PDA". oNewPrintRange serves only as the JSON of a queued record.
     */
    @Override
    public Call<Void> updateDevicePrintRange(final PrintRangeModel oNewPrintRange, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
        String UniqueId = "";
        // getString with a default of "" returns "" both for a missing key and for a stored empty
        // value, so either case falls through to the Android ID.
        if (!Objects.equals(sharedPreferences.getString("UniqueId", ""), "")) {
            UniqueId = sharedPreferences.getString("UniqueId", "");
        } else {
            // The Android ID is read on each call and is not written back into "OAuthData".
            UniqueId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        Call<Void> call = client.getNewApiService().updateDevicePrintRange(UniqueId, "PDA");
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("updateDevicePrintRange");
                            // The queued JSON holds the print range model rather than the device
                            // id that the request sent.
                            sync.setJson(new Gson().toJson(oNewPrintRange).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("updateDevicePrintRange");
                        sync.setJson(new Gson().toJson(oNewPrintRange).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a Reconstruction event that places a comma-separated list of cartons onto a parent
     * pallet. It carries the parent's dimensions, package types, tare volume and tare weight, plus
     * hub, user and date from the request model. The document printer id is kept for a queued
     * record.
     */
    @Override
    public Call<Void> addMultipleCartonsToPallet(AddMultipleCartonsToPalletModel addMultipleCartonsToPalletModel, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        final String docPrinter = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS).getString("myDocumentPrinterId", "");
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.Reconstruction.id());
        scanPayloadModel.setLogisticUnitSSCC(addMultipleCartonsToPalletModel.getParentSSCC());
        // split(",") keeps inner empty fields but drops trailing ones, so "12,,13" gives "12", "",
        // "13" and "12,13," gives "12", "13". A null id string throws here, before any request is
        // sent.
        String[] cartonIds = addMultipleCartonsToPalletModel.getMultipleCartonIds().split(",");
        ArrayList<Integer> cartonsIds = new ArrayList<Integer>();
        for (String item : cartonIds) {
            int number = 0;
            try {
                number = Integer.parseInt(item);
            } catch (NumberFormatException ex) {
                // Unparseable pieces are kept as 0 rather than skipped, because parseInt rejects
                // spaces and empty text. "12, 13" therefore sends [12, 0], and the list length
                // always equals the number of pieces.
                number = 0;
            }
            cartonsIds.add(number);
        }
        // The whole parsed list, zeros included, is what the server receives and what a queued
        // record stores.
        scanPayloadModel.setChildLogisticUnitsIds(cartonsIds);

        ScanPayloadModel.Dimensions dimensions = new ScanPayloadModel.Dimensions();
        dimensions.setHeight(addMultipleCartonsToPalletModel.getParentHeight());
        dimensions.setWidth(addMultipleCartonsToPalletModel.getParentWidth());
        dimensions.setLenght(addMultipleCartonsToPalletModel.getParentDepth());
        scanPayloadModel.setDimensions(dimensions);

        scanPayloadModel.setHubId(addMultipleCartonsToPalletModel.getHubId());
        scanPayloadModel.setUser(addMultipleCartonsToPalletModel.getUserName());

        scanPayloadModel.setCustomPackageTypeCode(addMultipleCartonsToPalletModel.getParentCustomPackageType());

        scanPayloadModel.setScanDate(addMultipleCartonsToPalletModel.getScanDate());

        scanPayloadModel.setPackageType(addMultipleCartonsToPalletModel.getParentPackageTypeCodeId());

        // Tare values are copied only in the Reconstruction builders, not in finishNewPallet or
        // finishNewLooseCarton.
        scanPayloadModel.setTaraVolume(addMultipleCartonsToPalletModel.getParentTaraVolume());
        scanPayloadModel.setTaraWeight(addMultipleCartonsToPalletModel.getParentTaraWeight());

        Call<Void> call = client.getNewApiService().addMultipleCartonsToPallet(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setDoc(docPrinter);
                            sync.setCallToBeMade("getSetting");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setDoc(docPrinter);
                        sync.setCallToBeMade("getSetting");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a Reconstruction event that adds one container to its parent pallet; the child list
     * holds only this container's id. addItemToPallet and updateItemParentContainerNew build the
     * payload the same way and differ only in endpoint and queued call name.
     */
    @Override
    public Call<Void> createNewShipmentItemContainer(ShipmentItemContainerModel shipmentItemContainer, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        final String docPrinter = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS).getString("myDocumentPrinterId", "");

        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.Reconstruction.id());
        scanPayloadModel.setLogisticUnitSSCC(shipmentItemContainer.getParentSSCC());
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before being
        // set on the payload.
        scanPayloadModel.setChildLogisticUnitsIds(new ArrayList<Integer>(Arrays.asList(shipmentItemContainer.getShipmentItemContainerId())));

        ScanPayloadModel.Dimensions dimensions = new ScanPayloadModel.Dimensions();
        dimensions.setHeight(shipmentItemContainer.getParentHeight());
        dimensions.setWidth(shipmentItemContainer.getParentWidth());
        dimensions.setLenght(shipmentItemContainer.getParentDepth());
        scanPayloadModel.setDimensions(dimensions);

        scanPayloadModel.setHubId(shipmentItemContainer.getM3Hub());
        scanPayloadModel.setUser(shipmentItemContainer.getUsr());

        scanPayloadModel.setCustomPackageTypeCode(shipmentItemContainer.getParentCustomPackageType());

        scanPayloadModel.setScanDate(shipmentItemContainer.getDt());

        scanPayloadModel.setPackageType(shipmentItemContainer.getParentPackageTypeCodeId());

        scanPayloadModel.setTaraVolume(shipmentItemContainer.getParentTaraVolume());
        scanPayloadModel.setTaraWeight(shipmentItemContainer.getParentTaraWeight());

        Call<Void> call = client.getNewApiService().createNewShipmentItemContainer(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setDoc(docPrinter);
                            // This call name and the printer id are what distinguish the record
                            // from those queued by the other Reconstruction senders.
                            sync.setCallToBeMade("createNewShipmentItemContainer");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setDoc(docPrinter);
                        sync.setCallToBeMade("createNewShipmentItemContainer");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a Damaged event carrying the damage code, container id, SSCC, hub, user and damage
     * date. The queued JSON is built from the ScanPayloadModel, which has no photo field set here,
     * so photos never enter the sync record.
     */
    @Override
    public Call<Void> markItemAsDamagedCode(DamageReportInfoModel damageReportInfoModel, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        // Photos are left out of the payload and put back once the call completes
        final ArrayList<byte[]> fotosCopy = damageReportInfoModel.getPhotos();
        // Until one of the callbacks runs, any other code reading this report model sees null
        // photos.
        damageReportInfoModel.setPhotos(null);
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.Damaged.id());
        scanPayloadModel.setLogisticUnitId(damageReportInfoModel.getContainerId());
        scanPayloadModel.setDamageCode(damageReportInfoModel.getDamageCode());
        scanPayloadModel.setHubId(damageReportInfoModel.getHubId());
        scanPayloadModel.setUser(damageReportInfoModel.getUser());
        scanPayloadModel.setScanDate(damageReportInfoModel.getDamageDate());
        scanPayloadModel.setLogisticUnitSSCC(damageReportInfoModel.getSSCC());

        Call<Void> call = client.getNewApiService().markItemAsDamagedCode(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Reattached before the response code is checked, so the model holds its photos
                // again whether the call succeeded or was queued, and before the listener runs.
                damageReportInfoModel.setPhotos(fotosCopy);
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("markItemAsDamagedCode");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // The failure path restores the photos the same way, so the detach in the outer
                // method is undone on every completion.
                damageReportInfoModel.setPhotos(fotosCopy);
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("markItemAsDamagedCode");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts a ScanPayloadModel for damage photos under a fresh UUID. On anything but a clean 200,
     * or on failure, it is queued under "markItemAsDamagedCodePhotos" and the listener gets 0.
     */
    @Override
    public Call<Void> markItemAsDamagedCodePhotos(DamageReportInfoModel oDamageObject, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        Call<Void> call = client.getNewApiService().markItemAsDamagedCodePhotos(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("markItemAsDamagedCodePhotos");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("markItemAsDamagedCodePhotos");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });

        return null;
    }

    /**
     * Sends a Reconstruction event adding one container to its parent pallet, with the parent's
     * dimensions, package types and tare values. Failures queue it under "addItemToPallet" with
     * the document printer id.
     */
    @Override
    public Call<Void> addItemToPallet(ShipmentItemContainerModel shipmentItemContainer, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        final String docPrinter = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS).getString("myDocumentPrinterId", "");

        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.Reconstruction.id());
        scanPayloadModel.setLogisticUnitSSCC(shipmentItemContainer.getParentSSCC());
        scanPayloadModel.setChildLogisticUnitsIds(new ArrayList<Integer>(Arrays.asList(shipmentItemContainer.getShipmentItemContainerId())));

        ScanPayloadModel.Dimensions dimensions = new ScanPayloadModel.Dimensions();
        dimensions.setHeight(shipmentItemContainer.getParentHeight());
        dimensions.setWidth(shipmentItemContainer.getParentWidth());
        dimensions.setLenght(shipmentItemContainer.getParentDepth());
        scanPayloadModel.setDimensions(dimensions);

        scanPayloadModel.setHubId(shipmentItemContainer.getM3Hub());
        scanPayloadModel.setUser(shipmentItemContainer.getUsr());

        scanPayloadModel.setCustomPackageTypeCode(shipmentItemContainer.getParentCustomPackageType());

        scanPayloadModel.setScanDate(shipmentItemContainer.getDt());

        scanPayloadModel.setPackageType(shipmentItemContainer.getParentPackageTypeCodeId());

        scanPayloadModel.setTaraVolume(shipmentItemContainer.getParentTaraVolume());
        scanPayloadModel.setTaraWeight(shipmentItemContainer.getParentTaraWeight());

        Call<Void> call = client.getNewApiService().addItemToPallet(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setDoc(docPrinter);
                            sync.setCallToBeMade("addItemToPallet");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setDoc(docPrinter);
                        sync.setCallToBeMade("addItemToPallet");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Looks up one trailer container by SSCC, converts it, reports it, and then passes it to
     * saveInRefreshtEntity keyed by that SSCC. There is no "StopCalls" check and no Realm write,
     * and any non-success reports 0.
     */
    @Override
    public Call<ContainerOutboundTrailerModel> getSingleTrailerItem(String LocalUnitSSCC, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<NewContainerOutboundTrailerModel> call = client.getNewApiService().getSingleTrailerItem(LocalUnitSSCC);
        call.enqueue(new Callback<NewContainerOutboundTrailerModel>() {
            @Override
            public void onResponse(Call<NewContainerOutboundTrailerModel> call, Response<NewContainerOutboundTrailerModel> response) {
                if (response.body() != null && response.errorBody() == null) {
                    ContainerOutboundTrailerModel oNewItem = new ContainerOutboundTrailerModel(response.body());
                    responseListener.onResponse(response.code(), oNewItem);
                    BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS), "ContainerOutboundTrailerModel", oNewItem, "OutboundTruck/GetSingleTrailerItem", LocalUnitSSCC);
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<NewContainerOutboundTrailerModel> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends the same one-child Reconstruction payload as createNewShipmentItemContainer to its own
     * endpoint. Failures queue it under "updateItemParentContainerNew" with the document printer
     * id.
     */
    @Override
    public Call<Void> updateItemParentContainerNew(ShipmentItemContainerModel shipmentItemContainer, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {

        final UUID uuid = UUID.randomUUID();
        final String docPrinter = mContext.getSharedPreferences("myPrinters", Context.MODE_MULTI_PROCESS).getString("myDocumentPrinterId", "");

        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.Reconstruction.id());
        scanPayloadModel.setLogisticUnitSSCC(shipmentItemContainer.getParentSSCC());
        scanPayloadModel.setChildLogisticUnitsIds(new ArrayList<Integer>(Arrays.asList(shipmentItemContainer.getShipmentItemContainerId())));

        ScanPayloadModel.Dimensions dimensions = new ScanPayloadModel.Dimensions();
        dimensions.setHeight(shipmentItemContainer.getParentHeight());
        dimensions.setWidth(shipmentItemContainer.getParentWidth());
        dimensions.setLenght(shipmentItemContainer.getParentDepth());
        scanPayloadModel.setDimensions(dimensions);

        scanPayloadModel.setHubId(shipmentItemContainer.getM3Hub());
        scanPayloadModel.setUser(shipmentItemContainer.getUsr());

        scanPayloadModel.setCustomPackageTypeCode(shipmentItemContainer.getParentCustomPackageType());

        scanPayloadModel.setScanDate(shipmentItemContainer.getDt());

        scanPayloadModel.setPackageType(shipmentItemContainer.getParentPackageTypeCodeId());

        scanPayloadModel.setTaraVolume(shipmentItemContainer.getParentTaraVolume());
        scanPayloadModel.setTaraWeight(shipmentItemContainer.getParentTaraWeight());

        Call<Void> call = client.getNewApiService().updateItemParentContainerNew(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setDoc(docPrinter);
                            sync.setCallToBeMade("updateItemParentContainerNew");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setDoc(docPrinter);
                        sync.setCallToBeMade("updateItemParentContainerNew");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a WareHousePosition event placing a container at a position, with its parent SSCC,
     * hub, user and date taken from ContainerHubPositionModel. Failures queue it under
     * "addContainerToPosition" without a printer id.
     */
    @Override
    public Call<Void> addContainerToPosition(ContainerHubPositionModel containerHubPositionModel, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setLogisticUnitId(containerHubPositionModel.getContainerId());
        scanPayloadModel.setLogisticUnitSSCC(containerHubPositionModel.getParentContainerSSCC());
        scanPayloadModel.setHubId(containerHubPositionModel.getHubId());
        scanPayloadModel.setUser(containerHubPositionModel.getUpdatedBy());
        scanPayloadModel.setScanDate(containerHubPositionModel.getUpdatedOn());
        scanPayloadModel.setPosition(containerHubPositionModel.getPosition());
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.WareHousePosition.id());
        Call<Void> call = client.getNewApiService().addContainerToPosition(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                }else{
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("addContainerToPosition");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("addContainerToPosition");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Builds the same WareHousePosition payload as addContainerToPosition, including the action
     * id, but posts it to the trailer endpoint. Failures queue it under
     * "addContainerToOutboundTrailer".
     */
    @Override
    public Call<Void> addContainerToOutboundTrailer(ContainerHubPositionModel containerHubPositionModel, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setLogisticUnitId(containerHubPositionModel.getContainerId());
        scanPayloadModel.setLogisticUnitSSCC(containerHubPositionModel.getParentContainerSSCC());
        scanPayloadModel.setHubId(containerHubPositionModel.getHubId());
        scanPayloadModel.setUser(containerHubPositionModel.getUpdatedBy());
        scanPayloadModel.setScanDate(containerHubPositionModel.getUpdatedOn());
        scanPayloadModel.setPosition(containerHubPositionModel.getPosition());
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.WareHousePosition.id());
        Call<Void> call = client.getNewApiService().addContainerToOutboundTrailer(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                }else{
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("addContainerToOutboundTrailer");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("addContainerToOutboundTrailer");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Asks the server for the result of a tracking barcode against a warehouse location, sending a
     * fresh UUID with each request. A string answer is reported and then saved through
     * saveInRefreshtEntity. Otherwise the listener gets the real code and the OkHttp error body,
     * and nothing is queued.
     */
    @Override
    public Call<String> getTrackingNumbertoWLResult(String barcode, String WLocation, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        Call<String> call = client.getNewApiService().getTrackingNumbertoWLResult(uuid, barcode, WLocation);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() != null && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                    // The key joins the UUID, barcode and location; barcode "B7" at "L3" gives the
                    // UUID text followed by "B7L3". Since the UUID is new on each call, two
                    // lookups of the same pair never share a key.
                    BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS), "String", response.body(), "WarehouseLocationRules/GetTrackingNumberToWLocationResult", String.valueOf(uuid) + barcode + WLocation);
                } else {
                    // The payload here is a ResponseBody rather than a String, and it is null for
                    // a 2xx answer without content. A listener that reads it is the one that has
                    // to close it.
                    responseListener.onResponse(response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Works like getSingleTrailerItem against a different endpoint and tag. It converts the
     * answer, reports it, and then saves it through saveInRefreshtEntity keyed by the SSCC,
     * without Realm or "StopCalls".
     */
    @Override
    public Call<ContainerOutboundTrailerModel> getSingleContainerOutBoundTruck(String LocalUnitSSCC, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<NewContainerOutboundTrailerModel> call = client.getNewApiService().getSingleContainerOutBoundTruck(LocalUnitSSCC);
        call.enqueue(new Callback<NewContainerOutboundTrailerModel>() {
            @Override
            public void onResponse(Call<NewContainerOutboundTrailerModel> call, Response<NewContainerOutboundTrailerModel> response) {
                if (response.body() != null && response.errorBody() == null) {
                    ContainerOutboundTrailerModel nContainer = new ContainerOutboundTrailerModel(response.body());
                    responseListener.onResponse(response.code(), nContainer);
                    BaseActivity.saveInRefreshtEntity(mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS), "ContainerOutboundTrailerModel", nContainer, "OutboundTruck/GetSingle", LocalUnitSSCC);
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<NewContainerOutboundTrailerModel> call, Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Asks the server to refresh one outbound truck item, sending the UUID, the SSCC and a small
     * JSON text. On anything but a clean 200, the same JSON and the SSCC are queued under
     * "refreshOutboundTruckItem".
     */
    @Override
    public Call<Void> refreshOutboundTruckItem(final String SSCC, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        // Built by concatenation, so SSCC "123" gives {"SSCC":"123"}. The SSCC is inserted
        // unescaped and must be free of quotes and backslashes for the text to stay valid JSON.
        final String json = "{\"SSCC\":\""+ SSCC +"\"}";

        Call<Void> call = client.getNewApiService().refreshOutboundTruckItem(uuid, SSCC, json);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            // Only this queued record also fills the SSCC field, alongside the raw
                            // JSON text.
                            sync.setSSCC(SSCC);
                            sync.setCallToBeMade("refreshOutboundTruckItem");
                            sync.setJson(json);
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setSSCC(SSCC);
                        sync.setCallToBeMade("refreshOutboundTruckItem");
                        sync.setJson(json);
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a ScanToTruck event for a single container onto its outbound truck. Hub and user come
     * from "OAuthData", and the scan date is the device clock at call time. Failures queue it
     * under "addContainerToOutboundTruck".
     */
    @Override
    public Call<Void> addContainerToOutboundTruck(ContainerOutboundTrailerModel cont, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
        final UUID uuid = UUID.randomUUID();
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);

        scanPayloadModel.setHubId(sharedPreferences.getInt("M3Hub", 0));
        scanPayloadModel.setUser(sharedPreferences.getString("UserID", ""));
        // This is the instant of the call, and a queued record keeps it, so a later resend still
        // carries the original scan time.
        scanPayloadModel.setScanDate(Calendar.getInstance().getTime());
        ArrayList<Integer> lId = new ArrayList<Integer>();
        // The list holds exactly one id, in the same field the multi-container version fills from
        // a parsed string.
        lId.add(cont.getContainerId());
        scanPayloadModel.setChildLogisticUnitsIds(lId);
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.ScanToTruck.id());
        scanPayloadModel.setOutboundTruckId(cont.getOutboundTruckId());
        Call<Void> call = client.getNewApiService().addContainerToOutboundTruck(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("addContainerToOutboundTruck");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("addContainerToOutboundTruck");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends the trailer model directly with a fresh UUID. The queued JSON is the trailer model
     * itself rather than a ScanPayloadModel.
     */
    @Override
    public Call<Void> updateOutboundTrailer(final OutboundTrailerModel oTruck, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        Call<Void> call = client.getNewApiService().updateOutboundTrailer(uuid, oTruck);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("updateOutboundTrailer");
                            sync.setJson(new Gson().toJson(oTruck).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("updateOutboundTrailer");
                        sync.setJson(new Gson().toJson(oTruck).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a ScanToTruck event for several containers listed in a comma-separated string. Hub and
     * user come from "OAuthData", and the date is the current device time. Failures queue it under
     * "addContainersListToOutboundTruck".
     */
    @Override
    public Call<Void> addContainersListToOutboundTruck(ContainersToOutboundTrailerModel cont, final RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
        final UUID uuid = UUID.randomUUID();
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setHubId(sharedPreferences.getInt("M3Hub", 0));
        scanPayloadModel.setUser(sharedPreferences.getString("UserID", ""));
        scanPayloadModel.setScanDate(Calendar.getInstance().getTime());
        // Parsing follows the same rule as addMultipleCartonsToPallet. For example, "3,abc" becomes
        // [3, 0], and an empty string yields the single entry [0].
        String[] cartonIds = cont.getContainerIds().split(",");
        ArrayList<Integer> cartonsIds = new ArrayList<Integer>();
        for (String cartonN : cartonIds) {
            int number = 0;
            try {
                number = Integer.parseInt(cartonN);
            } catch (NumberFormatException ex) {
                number = 0;
            }
            cartonsIds.add(number);

        }
        scanPayloadModel.setChildLogisticUnitsIds(cartonsIds);
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.ScanToTruck.id());
        // The truck id comes from the request model, while the hub is the one stored for the
        // signed-in session.
        scanPayloadModel.setOutboundTruckId(cont.getOutboundTruckId());
        Call<Void> call = client.getNewApiService().addContainersListToOutboundTruck(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200 && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    //Mark the task as pending to be complete
                    final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("addContainersListToOutboundTruck");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("addContainersListToOutboundTruck");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Closes an outbound trailer with a fresh UUID. Unlike most writes here, the listener receives
     * the real code and body even when the call is queued. Queueing depends only on the code not
     * being 200, with no check of errorBody.
     */
    @Override
    public Call<Void> closeOutboundTrailer(final OutboundTrailerModel oTruck, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        Call<Void> call = client.getNewApiService().closeOutboundTrailer(uuid, oTruck);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                // Any non-200 answer, other 2xx codes included, queues a record before the
                // listener runs.
                if (response.code() != 200) {
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("closeOutboundTrailer");
                            sync.setJson(new Gson().toJson(oTruck).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                }
                // Reached for every HTTP answer, so a caller can see, for example, 500 here while
                // the close also waits in the queue.
                responseListener.onResponse(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("closeOutboundTrailer");
                        sync.setJson(new Gson().toJson(oTruck).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Marks a trailer ready to close by its id. On a non-200 answer or a failure, the id is queued
     * as JSON, where Gson renders 42 as the text "42". HTTP answers reach the listener with their
     * real code.
     */
    @Override
    public Call<Void> readyToCloseOutboundTrailer(final int OutboundTruckId, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        Call<Void> call = client.getNewApiService().readyToCloseOutboundTrailer(OutboundTruckId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                if (response.code() != 200) {
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("readyToCloseOutboundTrailer");
                            sync.setJson(new Gson().toJson(OutboundTruckId).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                }
                responseListener.onResponse(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Mark the task as pending to be complete
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("readyToCloseOutboundTrailer");
                        sync.setJson(new Gson().toJson(OutboundTruckId).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Submits a print request to the server's queue with a fresh UUID. On a non-200 answer or a
     * failure, the request model is queued as JSON under "printQueue". HTTP answers reach the
     * listener with their real code.
     */
    @Override
    public Call<Void> printQueue(final PrintRequestModel printModelObject, RestClient client, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        Call<Void> call = client.getNewApiService().printQueue(uuid, printModelObject);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                if (response.code() != 200) {
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("printQueue");
                            sync.setJson(new Gson().toJson(printModelObject).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                }
                responseListener.onResponse(response.code(), response.body());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                //Mark the task as pending to be complete
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("printQueue");
                        sync.setJson(new Gson().toJson(printModelObject).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Sends a direct print request with no retry queue and no Context. Both branches pass the real
     * HTTP code, so the listener sees 4xx and 5xx codes as they are and 0 only for a network
     * failure.
     */
    @Override
    public Call<Void> postDirectPrinting(RestClient c, PrintRequestModel model, final RestServices.RestServiceResponse responseListener) {
        Call<Void> call = c.getNewApiService().postDirectPrinting(model);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(final Call<Void> call, final Response<Void> response) {
                if (response.body() != null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(response.code(), null);
                }
            }

            @Override
            public void onFailure(final Call<Void> call, final Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Records a pallet count for a task as an AddTaskPalletCount event, with hub and user from
     * "OAuthData" and the current time. It queues on any non-200 answer while still passing the
     * real code, the same way closeOutboundTrailer does.
     */
    @Override
    public Call<Void> addTaskPalletNumber(RestClient client, TaskPalletNumberModel model, final Context mContext, final RestServices.RestServiceResponse responseListener) {
        final UUID uuid = UUID.randomUUID();
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("OAuthData", Context.MODE_MULTI_PROCESS);
        final ScanPayloadModel scanPayloadModel = new ScanPayloadModel();
        scanPayloadModel.setEventTaskId(uuid);
        scanPayloadModel.setScanPlayLoadAction(Enums.ScanPayloadAction.AddTaskPalletCount.id());
        scanPayloadModel.setPalletNumber(model.getPalletNumber());
        scanPayloadModel.setHubId(sharedPreferences.getInt("M3Hub", 0));
        scanPayloadModel.setUser(sharedPreferences.getString("UserID", ""));
        scanPayloadModel.setScanDate(Calendar.getInstance().getTime());

        Call<Void> call = client.getNewApiService().addTaskPalletNumber(scanPayloadModel);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(final Call<Void> call, final Response<Void> response) {
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                if (response.code() != 200) {
                    executeAndClose(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            HubSyncEntity sync = new HubSyncEntity();
                            sync.setId(String.valueOf(uuid));
                            sync.setCallToBeMade("addTaskPalletNumber");
                            sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                            sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                            mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                            realm.copyToRealmOrUpdate(sync);
                        }
                    });
                }
                responseListener.onResponse(response.code(), response.body());
            }

            @Override
            public void onFailure(final Call<Void> call, final Throwable t) {
                final SharedPreferences mPrefs = mContext.getSharedPreferences("SyncPrefrences", Context.MODE_MULTI_PROCESS);
                executeAndClose(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        HubSyncEntity sync = new HubSyncEntity();
                        sync.setId(String.valueOf(uuid));
                        sync.setCallToBeMade("addTaskPalletNumber");
                        sync.setJson(new Gson().toJson(scanPayloadModel).toString());
                        sync.setUpdateOn(GenericHelpers.getUTCdatetimeAsDate());
                        mPrefs.edit().putInt("itemsToSend", mPrefs.getInt("itemsToSend", 0) + 1).apply();
                        realm.copyToRealmOrUpdate(sync);
                    }
                });
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Fetches label details for a tracking number. Any non-success or empty answer reports 0, and
     * nothing is stored or queued.
     */
    @Override
    public Call<EmitLabelModel> getEmitLabelInfo(String trackingNumber, RestClient c, Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<EmitLabelModel> call = c.getNewApiService().getEmitLabelInfo(trackingNumber);
        call.enqueue(new Callback<EmitLabelModel>() {
            @Override
            public void onResponse(final Call<EmitLabelModel> call, final Response<EmitLabelModel> response) {
                if (response.body() != null && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(final Call<EmitLabelModel> call, final Throwable t) {
                responseListener.onResponse(0, null);
            }
        });

        return null;
    }

    /**
     * Requests labels with the caller's model. Success is any 2xx through isSuccessful, looser
     * than the exact 200 the queued writes require, and failures are reported as 0 without
     * queueing.
     */
    @Override
    public Call<Void> requestLabels(EmitRequestLabelModel model, RestClient c, Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<Void> call = c.getNewApiService().requestLabels(model);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(final Call<Void> call, final Response<Void> response) {
                if (response.isSuccessful()) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(final Call<Void> call, final Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Follows the same rules as requestLabels for destroying labels: any 2xx counts as success,
     * and nothing is queued on failure.
     */
    @Override
    public Call<Void> destroyLabels(DestroyLabelModel model, RestClient c, Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<Void> call = c.getNewApiService().destroyLabels(model);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(final Call<Void> call, final Response<Void> response) {
                if (response.isSuccessful()) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(final Call<Void> call, final Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Fetches the assignment details for a container id. Only a 2xx answer with content reaches
     * the listener intact, and nothing is stored.
     */
    @Override
    public Call<AssignProductDialogModel> getAssignLabelInfo(String containerId, RestClient c, Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<AssignProductDialogModel> call = c.getNewApiService().getAssignLabelInfo(containerId);
        call.enqueue(new Callback<AssignProductDialogModel>() {
            @Override
            public void onResponse(final Call<AssignProductDialogModel> call, final Response<AssignProductDialogModel> response) {
                if (response.body() != null && response.errorBody() == null) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(final Call<AssignProductDialogModel> call, final Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Posts product assignments for a container. Only an exact 200 counts, and other answers are
     * reported as 0 without queueing.
     */
    @Override
    public Call<Void> postAssignProducts(AssignProductToContainerModel model, RestClient c, Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<Void> call = c.getNewApiService().postAssignProducts(model);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(final Call<Void> call, final Response<Void> response) {
                if (response.code() == 200) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(final Call<Void> call, final Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Uploads a multipart part prepared by the caller. An exact 200 is required, and failures are
     * reported as 0 without being kept for resending.
     */
    @Override
    public Call<Void> postSendLogs(MultipartBody.Part model, RestClient c, Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<Void> call = c.getNewApiService().postSendLogs(model);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(final Call<Void> call, final Response<Void> response) {
                if (response.code() == 200) {
                    responseListener.onResponse(response.code(), response.body());
                } else {
                    responseListener.onResponse(0, null);
                }
            }

            @Override
            public void onFailure(final Call<Void> call, final Throwable t) {
                responseListener.onResponse(0, null);
            }
        });
        return null;
    }

    /**
     * Downloads a binary response for an SSCC and passes its byte stream to the listener. The
     * stream is handed over open and nothing here closes the ResponseBody, so reading and closing
     * it falls to the listener.
     */
    @Override
    public Call<ResponseBody> getQRCodeToReportDamage(String sscc, RestClient c, Context mContext, final RestServices.RestServiceResponse responseListener) {
        Call<ResponseBody> call = c.getNewApiService().getQRCodeToReportDamage(sscc);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.body() != null && response.errorBody() == null) {
                    if (response.body() != null) {
                        responseListener.onResponse(response.code(), response.body().byteStream());
                    }
                } else {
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
