/*
 * Retrofit endpoint declarations for the hub server where each operation has its own controller
 * path. The caller runs the returned Call with execute or enqueue, and Retrofit resolves each
 * relative path against the base URL of the Retrofit instance that creates it. Container mutations
 * pass the device UUID either as an "Id" query with a "DocPrinterID" query or as a path segment,
 * plus an operation-specific model body serialized by the configured converter. Read methods
 * return types from data.models, such as ShipmentItemContainerModel and
 * ContainerOutboundTrailerModel. The interface keeps no state.
 */
package dorlarix.hub.mobile.android.network.rest;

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
import dorlarix.hub.mobile.android.data.models.UnknownCartonModel;
import dorlarix.hub.mobile.android.data.models.WareHouseLocationRulesModel;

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
 * Return types come from data.models rather than newAPIModels, so the results of a same-named
 * method in NewApiService are different classes and cannot be passed where these are expected.
 */
public interface OldApiService {
    /**
     * Sends the username as a query value and parses a HubLicenseModel from the response.
     */
    @GET("user/requestlicensehash")
    @Headers({"Content-Type: application/json"})
    Call<HubLicenseModel> getCredentials(@Query("username") String username);

    /**
     * Returns a list for one SSCC. The path is under ShipmentItemContainer, not Sync as in
     * NewApiService.
     */
    @GET("ShipmentItemContainer/GetLogisticUnitByAnySSCC")
    @Headers({"Content-Type: application/json"})
    Call<List<ShipmentItemContainerModel>> getShipment(@Query("SSCC") String trackingNumber);

    /**
     * This request is identical to the one NewApiService.getFinishedTasks builds, with the wave id
     * as a path segment.
     */
    @GET("ShipmentItemContainer/GetFinishedTasks/{WaveID}")
    @Headers({"Content-Type: application/json"})
    Call<List<String>> getFinishedTasks(@Path("WaveID") String waveId);

    @GET("InboundWave/Get")
    @Headers({"Content-Type: application/json"})
    Call<List<Integer>> getInboundWave();

    /**
     * The device id goes in the query, and entries are parsed as PackageTypeModel, not
     * NewPackageTypeModel.
     */
    @GET("LogisticUnit/getLogisticUnitTypesPerHub")
    @Headers({"Content-Type: application/json"})
    Call<List<PackageTypeModel>> getLogisticUnitTypes(@Query("DeviceId") String deviceId);

    /**
     * Reads a single container for the SSCC.
     */
    @GET("ShipmentItemContainer/GetSingle")
    @Headers({"Content-Type: application/json"})
    Call<ShipmentItemContainerModel> getShipmentItemContainer(@Query("SSCC") String sscc);

    /**
     * m3HubId is a primitive int, so it can never be null and M3HubId is sent on every call. For
     * example, ("X", 0) yields GetAllCartonsFromPallet2?SSCC=X&M3HubId=0.
     */
    @GET("ShipmentItemContainer/GetAllCartonsFromPallet2")
    @Headers({"Content-Type: application/json"})
    Call<List<ShipmentItemContainerModel>> getPalletContainersFromServer(@Query("SSCC") String sscc, @Query("M3HubId") int m3HubId);

    /**
     * Sends only DeviceId. getWaveContainers calls the same path with WaveId added.
     */
    @GET("ShipmentItemContainer/GetJSON")
    @Headers({"Content-Type: application/json"})
    Call<List<ShipmentItemContainerModel>> getContainers(@Query("DeviceId") String deviceId);

    /**
     * A null waveId is dropped by Retrofit, which makes this request identical to getContainers
     * for the same device id.
     */
    @GET("ShipmentItemContainer/GetJSON")
    @Headers({"Content-Type: application/json"})
    Call<List<ShipmentItemContainerModel>> getWaveContainers(@Query("DeviceId") String DeviceId, @Query("WaveId") String waveId);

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
    Call<AssignProductDialogModel> getAssignLabelInfo(@Query("SSCC")String sscc);

    // Assign products to container
    @POST("LogisticUnit/AssignProducts")
    @Headers({"Content-Type: application/json"})
    Call<Void> postAssignProducts(@Body AssignProductToContainerModel assignProductToContainer);

    // Destroy label
    @POST("LogisticUnit/DestroyLabel")
    @Headers({"Content-Type: application/json"})
    Call<Void> destroyLabels(@Body DestroyLabelModel destroyLabel);

    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/UpdateStatusNew")
    Call<Void> updateNewStatus(@Query("Id") UUID uuid, @Query("DocPrinterID") String docPrinterId,@Body ShipmentItemContainerStatusModel shipmentItemContainerStatus);

    /**
     * Same shape as the following ContainerAsync "New" methods: Id and DocPrinterID queries plus a
     * ShipmentItemContainerModel body. Only the path selects the operation.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/AddItemToContainerNew")
    Call<Void> addItemToPallet(@Query("Id") UUID uuid, @Query("DocPrinterID") String docPrinterId,@Body ShipmentItemContainerModel shipmentItemContainer);

    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/UpdateItemParentContainerNew")
    Call<Void> updateItemParentContainerNew(@Query("Id") UUID uuid, @Query("DocPrinterID") String docPrinterId,@Body ShipmentItemContainerModel shipmentItemContainer);

    /**
     * Only the path differs from updateItemParentContainerNew, so passing the wrong method sends
     * the same container to another operation.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/UpdateFullPalletNew")
    Call<Void> updateNewFullPallet(@Query("Id") UUID uuid, @Query("DocPrinterID") String docPrinterId,@Body ShipmentItemContainerModel shipmentItemContainer);

    /**
     * The new container is described entirely by the body. No id for it appears in the URL.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/CreateNewLogisticUnitNew")
    Call<Void> createNewShipmentItemContainer(@Query("Id") UUID uuid, @Query("DocPrinterID") String docPrinterId,@Body ShipmentItemContainerModel shipmentItemContainer);

    /**
     * Here addMultipleCartonsToPallet is a POST. It sends an AddMultipleCartonsToPalletModel to
     * AddMultipleItemsToContainerNew and yields no response body.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/AddMultipleItemsToContainerNew")
    Call<Void> addMultipleCartonsToPallet(@Query("Id") UUID uuid, @Query("DocPrinterID") String docPrinterId,@Body AddMultipleCartonsToPalletModel addMultipleItemsToContainer);

    /**
     * The UUID is a path segment here, not a query, and no DocPrinterID is sent.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/AddTaskPalletNumber/{uniqueId}")
    Call<Void> addTaskPalletNumber(@Path("uniqueId") UUID uuid,@Body TaskPalletNumberModel taskPalletNumberModel);

    /**
     * Pallets and loose cartons are finished through separate paths with otherwise identical
     * arguments.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/FinishPalletNew")
    Call<Void> finishNewPallet(@Query("Id") UUID uuid, @Query("DocPrinterID") String docPrinterId,@Body ShipmentItemContainerModel shipmentItemContainer);

    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/FinishLooseCartonNew")
    Call<Void> finishNewLooseCarton(@Query("Id") UUID uuid, @Query("DocPrinterID") String docPrinterId,@Body ShipmentItemContainerModel shipmentItemContainer);

    /**
     * From here the UUID moves into the path and no DocPrinterID is sent, while the body stays a
     * ShipmentItemContainerModel.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/ActivateMissingCarton/{uniqueId}")
    Call<Void> activateMissingCarton(@Path("uniqueId") UUID uuid,@Body ShipmentItemContainerModel shipmentItemContainer);

    /**
     * Uses the same DamageReportInfoModel type as markItemAsDamagedCodePhotos, but this call
     * carries a unique id in the path.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/MarkItemAsDamagedWithCode/{uniqueId}")
    Call<Void> markItemAsDamagedCode(@Path("uniqueId") UUID uuid,@Body DamageReportInfoModel damageReportInfoModelPallet);

    /**
     * This is the only container mutation here without any id in the URL, so everything the server
     * needs must come in the DamageReportInfoModel.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ShipmentItemContainer/AddContainerDamagePhotos")
    Call<Void> markItemAsDamagedCodePhotos(@Body DamageReportInfoModel damageReportInfoModelCartons);

    /**
     * Posts to RemovePalletFromAllCartons, with the unique id as a path segment.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/RemovePalletFromAllCartons/{uniqueId}")
    Call<Void> removeParentFromAllCartons(@Path("uniqueId") UUID uuid,@Body ShipmentItemContainerModel shipmentItemContainer);

    /**
     * Reports an SSCC with an UnknownCartonModel body rather than a container model.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/ReportUnknownCarton/{uniqueId}")
    Call<Void> reportUnknownSSCC(@Path("uniqueId") UUID uuid,@Body UnknownCartonModel unknownCartonModel);

    /**
     * The position is given by the ContainerHubPositionModel body, and the unique id by the path.
     */
    @Headers({"Content-Type: application/json"})
    @POST("ContainerAsync/AddContainerToPosition/{uniqueId}")
    Call<Void> addContainerToPosition(@Path("uniqueId") UUID uuid,@Body ContainerHubPositionModel containerHubPositionModel);

    /**
     * The unique id is a path segment. The path differs from NewApiService, which uses
     * "heartbeats".
     */
    @Headers({"Content-Type: application/json"})
    @POST("updateheartbeat/{uniqueId}")
    Call<Void> sendHeartbeat(@Path("uniqueId") UUID uuid, @Body HeartBeatModel heartbeat);

    // Device Configurations
    @GET("Device/getDeviceConfigurationPerHub")
    @Headers({"Content-Type: application/json"})
    Call<List<DeviceConfigurationModel>> getHubConfigurations(@Query("DeviceId") String deviceId);



    // Warehouse Rule Selector
    @GET("WarehouseLocationRules/GetTrackingNumberToWLocationResult")
    @Headers({"Content-Type: application/json"})
    Call<String> getTrackingNumbertoWLResult(@Query("guid") UUID guidId,@Query("barcode") String barcode,@Query("WLocation") String WLocation);

    // Get Warehouse Rules
    @GET("WarehouseLocationRules/Get")
    @Headers({"Content-Type: application/json"})
    Call<List<WareHouseLocationRulesModel>> getWarehouseRules();


    // ============================================Outbound Trailer========================================================

    // Get Outbound Trailers Information from the API
    @GET("OutboundTruck/GetOutboundTrailers")
    @Headers({"Content-Type: application/json"})
    Call<List<OutboundTrailerModel>> getOutboundTrailers(@Query("DeviceId") String deviceId);

    // Get Outbound Trailer items
    @GET("OutboundTruck/GetOutboundTrailerItems")
    @Headers({"Content-Type: application/json"})
    Call<List<ContainerOutboundTrailerModel>> getOutboundTrailerItems(@Query("DeviceId") String deviceId);

    /**
     * The device UUID goes under query key "Id" next to the SSCC, and the String argument is
     * posted as the body.
     */
    @POST("ContainerAsync/RefreshOutboundTruckItem")
    @Headers({"Content-Type: application/json"})
    Call<Void> refreshOutboundTruckItem(@Query("Id") UUID deviceId,@Query("SSCC") String SSCC,@Body String empty);

    // Update Outbound Trailer
    @POST("ContainerAsync/OutboundTrailer")
    @Headers({"Content-Type: application/json"})
    Call<Void> updateOutboundTrailer(@Query("guid") UUID deviceId,@Body OutboundTrailerModel outboundTrailerModel);

    // Close Outbound Trailer
    @POST("ContainerAsync/CloseOutboundTrailer")
    @Headers({"Content-Type: application/json"})
    Call<Void> closeOutboundTrailer(@Query("guidId") UUID deviceId,@Body OutboundTrailerModel outboundTrailerModel);

    // Scan to Add to current Outbound Trailer
    @GET("OutboundTruck/GetSingle")
    @Headers({"Content-Type: application/json"})
    Call<ContainerOutboundTrailerModel> getSingleContainerOutBoundTruck(@Query("SSCC") String sscc);

    // Scan to Add to current Outbound Trailer
    @GET("OutboundTruck/GetSingleTrailerItem")
    @Headers({"Content-Type: application/json"})
    Call<ContainerOutboundTrailerModel> getSingleTrailerItem(@Query("SSCC") String sscc);

    // Ready To Close
    @POST("OutboundTruck/NotifyTransportReadyToBeClosed")
    @Headers({"Content-Type: application/json"})
    Call<Void> readyToCloseOutboundTrailer(@Query("Id") int id);


    /**
     * Takes no device id. The container and trailer are identified only through the
     * ContainerOutboundTrailerModel body.
     */
    @POST("OutboundTruck/AddContainerToOutboundTruck")
    @Headers({"Content-Type: application/json"})
    Call<Void> addContainerToOutboundTruck(@Body ContainerOutboundTrailerModel containerOutboundTrailerModel);

    /**
     * Sends several containers in one request, wrapped in ContainersToOutboundTrailerModel.
     */
    @POST("OutboundTruck/AddContainersListToOutboundTruck")
    @Headers({"Content-Type: application/json"})
    Call<Void> addContainersListToOutboundTruck(@Body ContainersToOutboundTrailerModel containersToOutboundTrailerModel);

    /**
     * Posts to the lane path and reuses ContainerHubPositionModel, the same body type as
     * addContainerToPosition.
     */
    @POST("ContainerAsync/AddContainerToOutboundTrailerLane/{uniqueId}")
    @Headers({"Content-Type: application/json"})
    Call<Void> addContainerToOutboundTrailer(@Path("uniqueId") UUID uniqueId,@Body ContainerHubPositionModel containerHubPositionModel);

    //Get Device Print Range
    @GET("Print/GetRangeByDeviceId")
    @Headers({"Content-Type: application/json"})
    Call<PrintRangeModel> getRangeByDeviceId(@Query("DeviceId") String deviceId);

    /**
     * The updated range travels as a PrintRangeModel body, and the device is identified by the
     * path UUID. NewApiService sends query values only.
     */
    @POST("Print/UpdateDevicePrintRange/{uniqueId}")
    @Headers({"Content-Type: application/json"})
    Call<Void> updateDevicePrintRange(@Path("uniqueId") UUID uniqueId,@Body PrintRangeModel printRangeModel);

    /**
     * The raw ResponseBody must be closed by the caller after reading. The request matches
     * NewApiService.getQRCodeToReportDamage.
     */
    @GET("QRCode")
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> getQRCodeToReportDamage(@Query("SSCC") String sscc);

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
