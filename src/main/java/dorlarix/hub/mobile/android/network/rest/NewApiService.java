/*
 * Retrofit endpoint declarations for the hub server. Each method only describes a request, and the
 * caller runs the returned Call with execute or enqueue. Retrofit resolves each relative path
 * against the base URL of the Retrofit instance that creates this interface, fills @Path segments
 * and appends @Query pairs. @Body objects are serialized by the converter set on that instance,
 * and Call<Void> results carry no parsed body. Most container and trailer mutations post a
 * ScanPayloadModel to the same "scan" path, so for them only the payload differs on the wire. The
 * interface holds no state, and a Call may be executed only once unless cloned.
 */
package dorlarix.hub.mobile.android.network.rest;

import java.util.List;
import java.util.UUID;

import dorlarix.hub.mobile.android.data.models.AssignProductDialogModel;
import dorlarix.hub.mobile.android.data.models.AssignProductToContainerModel;
import dorlarix.hub.mobile.android.data.models.DestroyLabelModel;
import dorlarix.hub.mobile.android.data.models.DeviceConfigurationModel;
import dorlarix.hub.mobile.android.data.models.EmitLabelModel;
import dorlarix.hub.mobile.android.data.models.EmitRequestLabelModel;
import dorlarix.hub.mobile.android.data.models.HeartBeatModel;
import dorlarix.hub.mobile.android.data.models.OutboundTrailerModel;
import dorlarix.hub.mobile.android.data.models.PrintRangeModel;
import dorlarix.hub.mobile.android.data.models.PrintRequestModel;
import dorlarix.hub.mobile.android.data.models.ScanPayloadModel;
import dorlarix.hub.mobile.android.data.models.WareHouseLocationRulesModel;
import dorlarix.hub.mobile.android.data.newAPIModels.NewContainerOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.newAPIModels.NewOutboundTrailerModel;
import dorlarix.hub.mobile.android.data.newAPIModels.NewPackageTypeModel;
import dorlarix.hub.mobile.android.data.newAPIModels.NewShipmentItemContainerModel;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Many method names match OldApiService, but their parameters and model types differ, so a caller
 * cannot switch interfaces without building different arguments. For example, updateNewStatus here
 * takes one ScanPayloadModel, while OldApiService takes an Id, a DocPrinterID and a status model.
 */
public interface NewApiService {
    /**
     * Both ids are substituted into the path and percent-encoded by Retrofit, so a "/" inside an
     * id stays within one segment. The result is a String, whereas OldApiService.getCredentials
     * sends a username query and returns a HubLicenseModel.
     */
    @GET("Authentication/{subId}/{userId}")
    @Headers({"Content-Type: application/json"})
    Call<String> getCredentials(@Path("subId") String subId, @Path("userId") String userId);

    // Emit Label Controller
    @GET("LogisticUnit/GetEmmitLabelDialog")
    @Headers({"Content-Type: application/json"})
    Call<EmitLabelModel> getEmitLabelInfo(@Query("Shipment") String tracking);

    // Request labels
    @POST("LogisticUnit/RequestLabels")
    @Headers({"Content-Type: application/json"})
    Call<Void> requestLabels(@Body EmitRequestLabelModel emitRequestLabel);

    // Assign product to container
    @GET("LogisticUnit/GetAssignProductDialog")
    @Headers({"Content-Type: application/json"})
    Call<AssignProductDialogModel> getAssignLabelInfo(@Query("SSCC") String sscc);

    // Assign products to container
    @POST("LogisticUnit/AssignProducts")
    @Headers({"Content-Type: application/json"})
    Call<Void> postAssignProducts(@Body AssignProductToContainerModel assignProductToContainer);

    // Destroy label
    @POST("LogisticUnit/DestroyLabel")
    @Headers({"Content-Type: application/json"})
    Call<Void> destroyLabels(@Body DestroyLabelModel destroyLabel);

    /**
     * The wave id becomes a path segment, not a query pair. The request is identical to
     * OldApiService.getFinishedTasks.
     */
    @GET("ShipmentItemContainer/GetFinishedTasks/{WaveID}")
    @Headers({"Content-Type: application/json"})
    Call<List<String>> getFinishedTasks(@Path("WaveID") String waveId);

    /**
     * Takes no arguments. The whole inbound wave list comes back as integers.
     */
    @GET("InboundWave/Get")
    @Headers({"Content-Type: application/json"})
    Call<List<Integer>> getInboundWave();

    // Get Warehouse Rules
    @GET("Sync/WarehouseRules")
    @Headers({"Content-Type: application/json"})
    Call<List<WareHouseLocationRulesModel>> getWarehouseRules();

    // Warehouse Rule Selector
    @GET("WarehouseLocationRules/GetTrackingNumberToWLocationResult")
    @Headers({"Content-Type: application/json"})
    Call<String> getTrackingNumbertoWLResult(@Query("guid") UUID guidId, @Query("barcode") String barcode, @Query("WLocation") String WLocation);

    // ============================================Outbound Trailer========================================================

    // Get Outbound Trailers Information from the API
    @GET("Sync/OutboundTrucks")
    @Headers({"Content-Type: application/json"})
    Call<List<NewOutboundTrailerModel>> getOutboundTrailers(@Query("DeviceId") String deviceId);

    // Get Outbound Trailer items
    @GET("Sync/OutboundTruckLogisticUnits")
    @Headers({"Content-Type: application/json"})
    Call<List<NewContainerOutboundTrailerModel>> getOutboundTrailerItems(@Query("DeviceId") String deviceId);

    /**
     * The argument named deviceId is sent under the query key "Id". The String passed as empty
     * becomes the request body, so the caller decides what is posted alongside the SSCC query.
     */
    @POST("LogisticUnit/Refresh")
    @Headers({"Content-Type: application/json"})
    Call<Void> refreshOutboundTruckItem(@Query("Id") UUID deviceId, @Query("SSCC") String SSCC, @Body String empty);

    // Update Outbound Trailer
    @POST("OutboundTransport/UpdateAdditionalInformation")
    @Headers({"Content-Type: application/json"})
    Call<Void> updateOutboundTrailer(@Query("guidId") UUID guidId, @Body OutboundTrailerModel outboundTrailerModel);

    // Close Outbound Trailer
    @POST("OutboundTransport/Close")
    @Headers({"Content-Type: application/json"})
    Call<Void> closeOutboundTrailer(@Query("guidId") UUID guidId, @Body OutboundTrailerModel outboundTrailerModel);

    // Scan to Add to current Outbound Trailer
    @GET("OutboundTruck/GetSingle")
    @Headers({"Content-Type: application/json"})
    Call<NewContainerOutboundTrailerModel> getSingleContainerOutBoundTruck(@Query("SSCC") String sscc);

    // Scan to Add to current Outbound Trailer
    @GET("OutboundTruck/GetSingleTrailerItem")
    @Headers({"Content-Type: application/json"})
    Call<NewContainerOutboundTrailerModel> getSingleTrailerItem(@Query("SSCC") String sscc);

    // Ready To Close
    @POST("OutboundTruck/NotifyTransportReadyToBeClosed")
    @Headers({"Content-Type: application/json"})
    Call<Void> readyToCloseOutboundTrailer(@Query("Id") int id);


    /**
     * This and each following "scan" method produce the same request: a POST of a ScanPayloadModel
     * with no query or path values. The method name never reaches the server, so the operation
     * must be told apart by what the caller puts in the payload.
     */
    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> addContainerToOutboundTruck(@Body ScanPayloadModel scan);

    /**
     * OldApiService.addContainerToPosition puts a unique id in the path and sends a
     * ContainerHubPositionModel. Here no id appears in the URL.
     */
    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> addContainerToPosition(@Body ScanPayloadModel scan);

    /**
     * The counterpart in OldApiService posts to AddContainerToOutboundTrailerLane with a path id.
     * This one sends only the payload.
     */
    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> addContainerToOutboundTrailer(@Body ScanPayloadModel scan);

    /**
     * OldApiService sends a ContainersToOutboundTrailerModel for a list. Here the same single
     * ScanPayloadModel type is used, so any list must be carried inside it.
     */
    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> addContainersListToOutboundTruck(@Body ScanPayloadModel scan);

    /**
     * OldApiService adds Id and DocPrinterID query values to this call. Here neither is sent.
     */
    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> addItemToPallet(@Body ScanPayloadModel scan);

    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> activateMissingCarton(@Body ScanPayloadModel scan);

    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> removeParentFromAllCartons(@Body ScanPayloadModel scan);

    /**
     * OldApiService sends an UnknownCartonModel with a path id. Here the body type is the common
     * scan payload.
     */
    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> reportUnknownSSCC(@Body ScanPayloadModel scan);

    /**
     * OldApiService sends a DamageReportInfoModel to MarkItemAsDamagedWithCode. This request is
     * identical to markItemAsDamagedCodePhotos below unless the payloads differ.
     */
    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> markItemAsDamagedCode(@Body ScanPayloadModel scan);

    /**
     * OldApiService posts damage photos to a separate ShipmentItemContainer path. Here they share
     * "scan".
     */
    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> markItemAsDamagedCodePhotos(@Body ScanPayloadModel scan);

    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> finishNewLooseCarton(@Body ScanPayloadModel scan);

    /**
     * Here addMultipleCartonsToPallet is a POST that returns no body, like the rest of this group,
     * and it shares the "scan" path with them.
     */
    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> addMultipleCartonsToPallet(@Body ScanPayloadModel scan);

    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> createNewShipmentItemContainer(@Body ScanPayloadModel scan);

    /**
     * OldApiService sends a ShipmentItemContainerStatusModel here, not the container model used by
     * its neighbours.
     */
    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> updateNewStatus(@Body ScanPayloadModel scan);

    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> updateItemParentContainerNew(@Body ScanPayloadModel scan);

    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> updateNewFullPallet(@Body ScanPayloadModel scan);

    /**
     * OldApiService uses a path id and a TaskPalletNumberModel for this operation.
     */
    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> addTaskPalletNumber(@Body ScanPayloadModel scan);

    @POST("scan")
    @Headers({"Content-Type: application/json"})
    Call<Void> finishNewPallet(@Body ScanPayloadModel scan);



    /**
     * The unique id is a path segment under "heartbeats". The old interface posts the same
     * HeartBeatModel to "updateheartbeat" instead.
     */
    @POST("heartbeats/{uniqueId}")
    @Headers({"Content-Type: application/json"})
    Call<Void> sendHeartbeat(@Path("uniqueId") UUID uniqueId, @Body HeartBeatModel heartbeat);

    @GET("Sync/LogisticUnitsInformation")
    @Headers({"Content-Type: application/json"})
    Call<List<NewShipmentItemContainerModel>> getContainers(@Query("DeviceId") String deviceId, @Query("WaveId") String waveId);

    /**
     * Builds exactly the same request as getContainers: same path, same keys, same list type.
     */
    @GET("Sync/LogisticUnitsInformation")
    @Headers({"Content-Type: application/json"})
    Call<List<NewShipmentItemContainerModel>> getWaveContainers(@Query("DeviceId") String deviceId, @Query("WaveId") String waveId);

    /**
     * The SSCC is sent as a query value, and the response is read as a list even though one code
     * is passed.
     */
    @GET("Sync/GetLogisticUnitByAnySSCC")
    @Headers({"Content-Type: application/json"})
    Call<List<NewShipmentItemContainerModel>> getShipment(@Query("SSCC") String trackingNumber);

    /**
     * This sends the same request as getPalletContainersFromServer, but the response is read as
     * one object rather than a list.
     */
    @GET("Sync/SingleLogisticUnitInformation")
    @Headers({"Content-Type: application/json"})
    Call<NewShipmentItemContainerModel> getShipmentItemContainer(@Query("SSCC") String sscc);

    /**
     * Shares the path and the SSCC query with getShipmentItemContainer. OldApiService instead
     * calls GetAllCartonsFromPallet2 with an extra M3HubId.
     */
    @GET("Sync/SingleLogisticUnitInformation")
    @Headers({"Content-Type: application/json"})
    Call<List<NewShipmentItemContainerModel>> getPalletContainersFromServer(@Query("SSCC") String sscc);

    /**
     * ResponseBody is returned unconverted, so the caller reads the raw bytes and must close the
     * body to release the connection.
     */
    @GET("QRCode")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> getQRCodeToReportDamage(@Query("SSCC") String sscc);

    //Get Device Print Range
    @GET("DeviceRange")
    @Headers({"Content-Type: application/json"})
    Call<PrintRangeModel> getRangeByDeviceId(@Query("deviceUniqueId") String deviceId, @Query("sequenceCode") String sequenceCode);

    /**
     * A POST with only query values and no body. OldApiService sends a PrintRangeModel body with
     * the unique id in the path instead.
     */
    @POST("DeviceRange")
    @Headers({"Content-Type: application/json"})
    Call<Void> updateDevicePrintRange(@Query("deviceUniqueId") String deviceId,@Query("sequenceCode") String sequenceCode);

    // Device Configurations
    @GET("Sync/PdaConfigurations")
    @Headers({"Content-Type: application/json"})
    Call<List<DeviceConfigurationModel>> getHubConfigurations(@Query("DeviceId") String deviceId);

    // Get List Of Hub Logistic Unit Types
    @GET("Sync/LogisticUnitTypes")
    @Headers({"Content-Type: application/json"})
    Call<List<NewPackageTypeModel>> getLogisticUnitTypes(@Query("DeviceId") String deviceId);

    // Direct Printing
    @POST("print")
    @Headers({"Content-Type: application/json"})
    Call<Void> postDirectPrinting(@Body PrintRequestModel printRequest);

    //Queue 1 Printing
    @POST("PrintQueue/Queue1")
    @Headers({"Content-Type: application/json"})
    Call<Void> printQueue(@Query("Id") UUID uniqueId,@Body PrintRequestModel printRequest);

    // Upload Log Files to Server
    @POST("UploadFile/UploadPdaFileLog")
    @Multipart
    Call<Void> postSendLogs(@Part MultipartBody.Part file);

}
