/*
 * Declares the REST operations the app performs against the hub server, each returning a Retrofit
 * Call whose type parameter is the expected reply body, with Void where no body is read. Most
 * methods take the RestClient that issues the request, a Context, and a
 * RestServices.RestServiceResponse callback that reports the outcome. The refresh-style getters
 * also take a device id, SharedPreferences and the URI that the refresh is recorded under.
 * Parameter order is not uniform across methods, so callers must match each signature exactly.
 */
package dorlarix.hub.mobile.android.network.rest;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;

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
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerStatusModel;
import dorlarix.hub.mobile.android.data.models.TaskPalletNumberModel;
import dorlarix.hub.mobile.android.data.models.WareHouseLocationRulesModel;
import dorlarix.hub.mobile.android.services.RestServices;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public interface InterfaceConnector {

    /**
     * Takes no identifier; the reply is parsed into a single HubLicenseModel.
     */
    Call<HubLicenseModel> getCredentials(RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Unlike the other refresh getters, this one takes preferences and a call URI but no device
     * id.
     */
    Call<List<WareHouseLocationRulesModel>> getWarehouseRules(RestClient restClient, SharedPreferences preferences, String callUri, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Takes the device id and the preferences before the URI that the refresh is recorded under.
     */
    Call<List<PackageTypeModel>> getLogisticUnitTypes(String deviceId, SharedPreferences preferences, String callUri
            , RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Wave numbers come back as a plain list of Integers, not as model objects.
     */
    Call<List<Integer>> getInboundWave(RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Sends an EmitRequestLabelModel; because the Call is typed Void, only success or failure of
     * the request reaches the callback.
     */
    Call<Void> requestLabels(EmitRequestLabelModel printRequest, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * One barcodes String in, one container model out, whereas getShipment returns a list for a
     * single barcode.
     */
    Call<ShipmentItemContainerModel> getShipmentItemContainer(String barcodes, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Takes the pallet SSCC together with the hub id.
     */
    Call<List<ShipmentItemContainerModel>> getPalletContainersFromServer(String sscc, int hubId, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * The list return type allows one barcode to resolve to several containers.
     */
    Call<List<ShipmentItemContainerModel>> getShipment(String barCode, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * The wave id is a String here, and the results come back as plain Strings.
     */
    Call<List<String>> getFinishedTasks(String waveId, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * All cartons travel in one request body, whereas addItemToPallet sends a single
     * ShipmentItemContainerModel.
     */
    Call<Void> addMultipleCartonsToPallet(AddMultipleCartonsToPalletModel addMultipleCartonsToPalletModelHubPositionModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * This and getEmitLabelInfo both key on a barcode but parse the reply into different models.
     */
    Call<AssignProductDialogModel> getAssignLabelInfo(String barcode, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<EmitLabelModel> getEmitLabelInfo(String barcode, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Like getWaveContainers, getHubConfigurations and getOutboundTrailers, this takes the device
     * id along with the preferences and the URI that the refresh is recorded under.
     */
    Call<List<ShipmentItemContainerModel>> getContainers(String deviceId, RestClient restClient, SharedPreferences preferences, String callUri, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Adds a wave id to the refresh arguments; here preferences and URI come before the
     * RestClient, the reverse of getContainers.
     */
    Call<List<ShipmentItemContainerModel>> getWaveContainers(String deviceId, SharedPreferences preferences, String callUri, String waveId, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * This method and the container updates after it each send a whole ShipmentItemContainerModel
     * and read no reply body.
     */
    Call<Void> createNewShipmentItemContainer(ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> updateNewFullPallet(ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> finishNewPallet(ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> finishNewLooseCarton(ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Sends a ShipmentItemContainerStatusModel rather than the full container model used by the
     * neighbouring updates.
     */
    Call<Void> updateNewStatus(ShipmentItemContainerStatusModel shipmentItemNewStatus, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> addItemToPallet(ShipmentItemContainerModel shipmentItemNewStatus, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> removeParentFromAllCartons(ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> updateItemParentContainerNew(ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> activateMissingCarton(ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Sends the same PrintRequestModel as postDirectPrinting, which takes no Context and puts the
     * RestClient first.
     */
    Call<Void> printQueue(PrintRequestModel printRequest, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Typed ResponseBody, so the raw reply is not parsed, and whoever consumes it must read and
     * close that body.
     */
    Call<ResponseBody> getQRCodeToReportDamage(String sscc, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<List<DeviceConfigurationModel>> getHubConfigurations(String deviceId, SharedPreferences preferences, String callUri, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> postDirectPrinting(RestClient restClient, PrintRequestModel printRequest, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> postAssignProducts(AssignProductToContainerModel assignProductToContainerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<List<OutboundTrailerModel>> getOutboundTrailers(String deviceId, SharedPreferences preferences, String callUri, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Sends many containers in one ContainersToOutboundTrailerModel; addContainerToOutboundTruck
     * sends one. The final modifier on an interface parameter binds neither callers nor
     * implementations.
     */
    Call<Void> addContainersListToOutboundTruck(final ContainersToOutboundTrailerModel outboundTrailerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> addContainerToOutboundTruck(final ContainerOutboundTrailerModel containerOutboundTrailerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Sends only a String id, and nothing is parsed from the reply.
     */
    Call<Void> refreshOutboundTruckItem(String id, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Refresh-style getter keyed by device id that returns the trailer's container entries as a
     * list.
     */
    Call<List<ContainerOutboundTrailerModel>> getOutboundTrailerItems(String deviceId, SharedPreferences preferences, String callUri, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Takes the trailer id as an int, while closeOutboundTrailer and updateOutboundTrailer send
     * the full OutboundTrailerModel.
     */
    Call<Void> readyToCloseOutboundTrailer(int id, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> closeOutboundTrailer(OutboundTrailerModel outboundTrailerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> updateOutboundTrailer(OutboundTrailerModel outboundTrailerModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Takes the same ContainerHubPositionModel as addContainerToPosition.
     */
    Call<Void> addContainerToOutboundTrailer(ContainerHubPositionModel containerHubPositionModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<Void> destroyLabels(DestroyLabelModel destroyLabelModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * Takes the same DamageReportInfoModel as markItemAsDamagedCodePhotos.
     */
    Call<Void> markItemAsDamagedCode(DamageReportInfoModel damageReportInfoModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * There is no callback, so the outcome is seen only through the returned Call. The unique id
     * is a UUID here, while other methods take a String.
     */
    Call<Void> sendHeartbeat(UUID uniqueId, HeartBeatModel message, RestClient restClient, Context context);

    Call<Void> markItemAsDamagedCodePhotos(DamageReportInfoModel damageReportInfoModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * This and getSingleTrailerItem both take a String id and return one
     * ContainerOutboundTrailerModel.
     */
    Call<ContainerOutboundTrailerModel> getSingleContainerOutBoundTruck(String id, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    Call<ContainerOutboundTrailerModel> getSingleTrailerItem(String id, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * This is the only method whose callback is a RestServiceResponseBoolean rather than a
     * RestServiceResponse.
     */
    Call<PrintRangeModel> getRangeByDeviceId(String deviceId, RestClient restClient, Context context, final RestServices.RestServiceResponseBoolean responseCallBackBoolean);

    /**
     * Sends a PrintRangeModel back, pairing with getRangeByDeviceId above.
     */
    Call<Void> updateDevicePrintRange(PrintRangeModel printRangeModel, RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * The SSCC is passed separately from the container model it is reported with.
     */
    Call<Void> reportUnknownSSCC(String sscc, ShipmentItemContainerModel shipmentItemContainerModel, RestClient restClient, Context context
            , final RestServices.RestServiceResponse responseCallBack);

    Call<Void> addContainerToPosition(ContainerHubPositionModel containerHubPositionModel, RestClient restClient,
                                      Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * The log file goes as a single multipart part that the caller builds with MultipartBody.Part.
     */
    Call<Void> postSendLogs(MultipartBody.Part file,RestClient restClient, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * The RestClient comes first here, ahead of the model.
     */
    Call<Void> addTaskPalletNumber(RestClient restClient, TaskPalletNumberModel taskPalletNumberModel, Context context, final RestServices.RestServiceResponse responseCallBack);

    /**
     * This is the only method typed Call<String>; it takes a barcode plus a second String named
     * external.
     */
    Call<String> getTrackingNumbertoWLResult(String barcode, String external, RestClient restClient
            , Context context, final RestServices.RestServiceResponse responseCallBack);

}
