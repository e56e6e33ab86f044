/*
 * Stores one shipment container as a Realm-persisted row, keyed by an integer id, with flat fields
 * for its SSCC, location, task data, parent-package measurements and audit values. Two
 * constructors copy each value from one of two model shapes. The first is an older
 * ShipmentItemContainerModel whose getters match these field names; the second is a
 * NewShipmentItemContainerModel whose getters use different names, so both sources land in one
 * table. The remaining methods are plain accessors, and on an instance managed by Realm they read
 * and write the stored row rather than a plain Java field.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import dorlarix.hub.mobile.android.data.models.ShipmentItemContainerModel;
import dorlarix.hub.mobile.android.data.newAPIModels.NewShipmentItemContainerModel;

/**
 * Realm builds its table schema from these private fields, so their names, including the capital
 * first letters, are the stored column names. Renaming, adding or retyping one changes the schema
 * and needs a Realm migration on devices that already hold data.
 */
public class ShipmentItemContainerModelEntity extends RealmObject {

    /**
     * Realm needs a public constructor with no arguments to create instances when it reads rows
     * back, so this one must stay even though nothing in this class calls it.
     */
    public ShipmentItemContainerModelEntity() {
        super();
    }

    /**
     * The primary key makes this id unique in the table. Realm's copyToRealmOrUpdate replaces the
     * stored row with the same id, while copyToRealm throws on a duplicate, and a managed object's
     * primary key cannot be changed after the object is created.
     */
    @PrimaryKey
    private int ShipmentItemContainerId;

    private int ShipmentId;

    private String SSCC;

    private int ContainerStatusId;

    private String Location;

    private String ParentSSCC;

    private boolean Damaged;

    private int M3Hub;

    private int Task;

    private String AdShipmentId;

    private String SSCCType;

    /**
     * Measurements use boxed Double so an absent value is stored as null, unlike the int fields,
     * which hold 0 when never assigned.
     */
    private Double SSCCVolume;

    private Double SSCCGrossWeight;

    private String StandartLane;

    private int ReconType;

    private String CustomizingCode;

    private String CustomizingText;

    private String AssignedLocationManual;

    /**
     * Dt and Usr hold a time and a user name; the new-model constructor fills them from that
     * model's updated-on and updated-by values.
     */
    private Date Dt;

    private String Usr;

    private String DeviceId;

    private int Hold;

    private int WaveId;

    private int CarrierId;

    private int OutBoundConsignmentId;

    private String ParentCustomPackageType;

    private String ParentPackageTypeCodeId;

    private Double ParentTaraWeight;

    private Double ParentTaraVolume;

    private Double ParentWidth;

    private Double ParentHeight;

    private Double ParentDepth;

    private String TaskGroup;

    private String WarehouseLocation;

    private String OriginalParentContainerSSCC;

    /**
     * Status is kept apart from ContainerStatusId: the new-model constructor fills Status from the
     * task status and ContainerStatusId from the logistic unit status.
     */
    private int Status;

    private String HazardousInfo;

    /**
     * The new-model constructor sets this to -1 instead of copying it, so rows from that source
     * start with -1 here; only the old-model constructor or the setter puts another value in.
     */
    private int PrePlanningTotalLogisticUnits;

    /**
     * The row version is kept as an opaque string, copied unchanged from either source model.
     */
    private String RowVersion;

    private String RoutingLocation;

    private Double SSCCHeight;

    private Double SSCCWidth;

    private Double SSCCDepth;

    /**
     * The older model's getters share these field names, so each line maps one field to one field,
     * including the primary key. A null model throws NullPointerException on the first getter
     * call.
     */
    public ShipmentItemContainerModelEntity(ShipmentItemContainerModel model) {
        this.ShipmentItemContainerId = model.getShipmentItemContainerId();
        this.ShipmentId = model.getShipmentId();
        this.SSCC = model.getSSCC();
        this.ContainerStatusId = model.getContainerStatusId();
        this.Location = model.getLocation();
        this.ParentSSCC = model.getParentSSCC();
        this.Damaged = model.isDamaged();
        this.M3Hub = model.getM3Hub();
        this.Task = model.getTask();
        this.AdShipmentId = model.getAdShipmentId();
        this.SSCCType = model.getSSCCType();
        this.SSCCVolume = model.getSSCCVolume();
        this.SSCCGrossWeight = model.getSSCCGrossWeight();
        this.StandartLane = model.getStandartLane();
        this.ReconType = model.getReconType();
        this.CustomizingCode = model.getCustomizingCode();
        this.CustomizingText = model.getCustomizingText();
        this.AssignedLocationManual = model.getAssignedLocationManual();
        this.Dt = model.getDt();
        this.Usr = model.getUsr();
        this.DeviceId = model.getDeviceId();
        this.Hold = model.getHold();
        this.WaveId = model.getWaveId();
        this.CarrierId = model.getCarrierId();
        this.OutBoundConsignmentId = model.getOutBoundConsignmentId();
        this.ParentCustomPackageType = model.getParentCustomPackageType();
        this.ParentPackageTypeCodeId = model.getParentPackageTypeCodeId();
        this.ParentTaraWeight = model.getParentTaraWeight();
        this.ParentTaraVolume = model.getParentTaraVolume();
        this.ParentWidth = model.getParentWidth();
        this.ParentHeight = model.getParentHeight();
        this.ParentDepth = model.getParentDepth();
        this.TaskGroup = model.getTaskGroup();
        this.WarehouseLocation = model.getWarehouseLocation();
        this.OriginalParentContainerSSCC = model.getOriginalParentContainerSSCC();
        this.Status = model.getStatus();
        this.HazardousInfo = model.getHazardousInfo();
        this.PrePlanningTotalLogisticUnits = model.getPrePlanningTotalLogisticUnits();
        this.RowVersion = model.getRowVersion();
        this.RoutingLocation = model.getRoutingLocation();
        this.SSCCHeight = model.getSSCCHeight();
        this.SSCCWidth = model.getSSCCWidth();
        this.SSCCDepth = model.getSSCCDepth();
    }

    /**
     * The newer API model is mapped onto the same columns under different names. The logistic unit
     * id becomes the primary key, hub id goes to M3Hub and task type id to Task. The task lane,
     * reconstruction type, customizing code and text, task location, hold, carrier and group
     * discriminator fill the task-related fields.
     */
    public ShipmentItemContainerModelEntity(NewShipmentItemContainerModel model) {
        this.ShipmentItemContainerId = model.getLogisticUnitId();
        this.ShipmentId = model.getShipmentId();
        this.SSCC = model.getSSCC();
        // The unit's own status goes to ContainerStatusId here, while the task status further down
        // goes to Status.
        this.ContainerStatusId = model.getLogisticUnitStatus();
        this.Location = model.getLocation();
        this.ParentSSCC = model.getParentLogisticUnitSSCC();
        this.Damaged = model.isDamaged();
        this.M3Hub = model.getHubId();
        this.Task = model.getTaskTypeId();
        this.AdShipmentId = model.getAdditionalShipmentIdentification();
        // The package type code of this unit fills SSCCType, while ParentPackageTypeCodeId below
        // takes the model's parent code unchanged.
        this.SSCCType = model.getPackageTypeCode();
        this.SSCCVolume = model.getVolume();
        this.SSCCGrossWeight = model.getGrossWeight();
        this.StandartLane = model.getTaskLane();
        this.ReconType = model.getTaskReconstructionType();
        this.CustomizingCode = model.getTaskCustomizingCode();
        this.CustomizingText = model.getTaskCustomizingText();
        this.AssignedLocationManual = model.getTaskLocation();
        this.Dt = model.getUpdatedOn();
        this.Usr = model.getUpdatedBy();
        this.DeviceId = model.getDeviceId();
        this.Hold = model.getTaskHold();
        this.WaveId = model.getWaveId();
        this.CarrierId = model.getTaskCarrierId();
        this.OutBoundConsignmentId = model.getOutBoundConsignmentId();
        // The Parent-prefixed package and size fields are filled from this model's getters without
        // the prefix: custom package type, tara weight, tara volume, width, height and depth.
        this.ParentCustomPackageType = model.getCustomPackageType();
        this.ParentPackageTypeCodeId = model.getParentPackageTypeCodeId();
        this.ParentTaraWeight = model.getTaraWeight();
        this.ParentTaraVolume = model.getTaraVolume();
        this.ParentWidth = model.getWidth();
        this.ParentHeight = model.getHeight();
        this.ParentDepth = model.getDepth();
        this.TaskGroup = model.getTaskGroupDescriminator();
        this.WarehouseLocation = model.getWarehouseLocation();
        this.OriginalParentContainerSSCC = model.getOriginalParentLogistiUnitSSCC();
        this.Status = model.getTaskStatus();
        this.HazardousInfo = model.getHazardousSimpleInformation();
        // This is a fixed -1 rather than a model value, the only assignment in either constructor
        // that does not read from the model.
        this.PrePlanningTotalLogisticUnits = -1;
        this.RowVersion = model.getRowVersion();
    }

    public int getShipmentItemContainerId() {
        return ShipmentItemContainerId;
    }

    /**
     * On a Realm-managed instance, every setter in this class must run inside a write transaction
     * or Realm throws IllegalStateException; on an unmanaged instance it only changes the Java
     * field. Changing the primary key on a managed instance is rejected by Realm.
     */
    public void setShipmentItemContainerId(int shipmentItemContainerId) {
        ShipmentItemContainerId = shipmentItemContainerId;
    }

    public int getShipmentId() {
        return ShipmentId;
    }

    public void setShipmentId(int shipmentId) {
        ShipmentId = shipmentId;
    }

    public String getSSCC() {
        return SSCC;
    }

    public void setSSCC(String SSCC) {
        this.SSCC = SSCC;
    }

    public int getContainerStatusId() {
        return ContainerStatusId;
    }

    public void setContainerStatusId(int containerStatusId) {
        ContainerStatusId = containerStatusId;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getParentSSCC() {
        return ParentSSCC;
    }

    public void setParentSSCC(String parentSSCC) {
        ParentSSCC = parentSSCC;
    }

    public boolean isDamaged() {
        return Damaged;
    }

    public void setDamaged(boolean damaged) {
        Damaged = damaged;
    }

    public int getM3Hub() {
        return M3Hub;
    }

    public void setM3Hub(int m3Hub) {
        M3Hub = m3Hub;
    }

    public int getTask() {
        return Task;
    }

    public void setTask(int task) {
        Task = task;
    }

    public String getAdShipmentId() {
        return AdShipmentId;
    }

    public void setAdShipmentId(String adShipmentId) {
        AdShipmentId = adShipmentId;
    }

    public String getSSCCType() {
        return SSCCType;
    }

    public void setSSCCType(String SSCCType) {
        this.SSCCType = SSCCType;
    }

    /**
     * This returns a boxed value that can be null, so a caller unboxing it to double must check
     * first; the same holds for every Double getter below.
     */
    public Double getSSCCVolume() {
        return SSCCVolume;
    }

    public void setSSCCVolume(Double SSCCVolume) {
        this.SSCCVolume = SSCCVolume;
    }

    public Double getSSCCGrossWeight() {
        return SSCCGrossWeight;
    }

    public void setSSCCGrossWeight(Double SSCCGrossWeight) {
        this.SSCCGrossWeight = SSCCGrossWeight;
    }

    public String getStandartLane() {
        return StandartLane;
    }

    public void setStandartLane(String standartLane) {
        StandartLane = standartLane;
    }

    public int getReconType() {
        return ReconType;
    }

    public void setReconType(int reconType) {
        ReconType = reconType;
    }

    public String getCustomizingCode() {
        return CustomizingCode;
    }

    public void setCustomizingCode(String customizingCode) {
        CustomizingCode = customizingCode;
    }

    public String getCustomizingText() {
        return CustomizingText;
    }

    public void setCustomizingText(String customizingText) {
        CustomizingText = customizingText;
    }

    public String getAssignedLocationManual() {
        return AssignedLocationManual;
    }

    public void setAssignedLocationManual(String assignedLocationManual) {
        AssignedLocationManual = assignedLocationManual;
    }

    public Date getDt() {
        return Dt;
    }

    public void setDt(Date dt) {
        Dt = dt;
    }

    public String getUsr() {
        return Usr;
    }

    public void setUsr(String usr) {
        Usr = usr;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public int getHold() {
        return Hold;
    }

    public void setHold(int hold) {
        Hold = hold;
    }

    public int getWaveId() {
        return WaveId;
    }

    public void setWaveId(int waveId) {
        WaveId = waveId;
    }

    public int getCarrierId() {
        return CarrierId;
    }

    public void setCarrierId(int carrierId) {
        CarrierId = carrierId;
    }

    public int getOutBoundConsignmentId() {
        return OutBoundConsignmentId;
    }

    public void setOutBoundConsignmentId(int outBoundConsignmentId) {
        OutBoundConsignmentId = outBoundConsignmentId;
    }

    public String getParentCustomPackageType() {
        return ParentCustomPackageType;
    }

    public void setParentCustomPackageType(String parentCustomPackageType) {
        ParentCustomPackageType = parentCustomPackageType;
    }

    public String getParentPackageTypeCodeId() {
        return ParentPackageTypeCodeId;
    }

    public void setParentPackageTypeCodeId(String parentPackageTypeCodeId) {
        ParentPackageTypeCodeId = parentPackageTypeCodeId;
    }

    public Double getParentTaraWeight() {
        return ParentTaraWeight;
    }

    public void setParentTaraWeight(Double parentTaraWeight) {
        ParentTaraWeight = parentTaraWeight;
    }

    public Double getParentTaraVolume() {
        return ParentTaraVolume;
    }

    public void setParentTaraVolume(Double parentTaraVolume) {
        ParentTaraVolume = parentTaraVolume;
    }

    public Double getParentWidth() {
        return ParentWidth;
    }

    public void setParentWidth(Double parentWidth) {
        ParentWidth = parentWidth;
    }

    public Double getParentHeight() {
        return ParentHeight;
    }

    public void setParentHeight(Double parentHeight) {
        ParentHeight = parentHeight;
    }

    public Double getParentDepth() {
        return ParentDepth;
    }

    public void setParentDepth(Double parentDepth) {
        ParentDepth = parentDepth;
    }

    public String getTaskGroup() {
        return TaskGroup;
    }

    public void setTaskGroup(String taskGroup) {
        TaskGroup = taskGroup;
    }

    public String getWarehouseLocation() {
        return WarehouseLocation;
    }

    public void setWarehouseLocation(String warehouseLocation) {
        WarehouseLocation = warehouseLocation;
    }

    public String getOriginalParentContainerSSCC() {
        return OriginalParentContainerSSCC;
    }

    public void setOriginalParentContainerSSCC(String originalParentContainerSSCC) {
        OriginalParentContainerSSCC = originalParentContainerSSCC;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getHazardousInfo() {
        return HazardousInfo;
    }

    public void setHazardousInfo(String hazardousInfo) {
        HazardousInfo = hazardousInfo;
    }

    /**
     * This returns -1 for entities built from the new model unless the setter has changed the
     * value since.
     */
    public int getPrePlanningTotalLogisticUnits() {
        return PrePlanningTotalLogisticUnits;
    }

    public void setPrePlanningTotalLogisticUnits(int prePlanningTotalLogisticUnits) {
        PrePlanningTotalLogisticUnits = prePlanningTotalLogisticUnits;
    }

    public String getRowVersion() {
        return RowVersion;
    }

    public void setRowVersion(String rowVersion) {
        RowVersion = rowVersion;
    }

    public String getRoutingLocation() {
        return RoutingLocation;
    }

    public void setRoutingLocation(String routingLocation) {
        RoutingLocation = routingLocation;
    }

    /**
     * The SSCC height, width and depth are stored separately from the Parent-prefixed dimensions,
     * and each can be null.
     */
    public Double getSSCCHeight() {
        return SSCCHeight;
    }

    public void setSSCCHeight(Double SSCCHeight) {
        this.SSCCHeight = SSCCHeight;
    }

    public Double getSSCCWidth() {
        return SSCCWidth;
    }

    public void setSSCCWidth(Double SSCCWidth) {
        this.SSCCWidth = SSCCWidth;
    }

    public Double getSSCCDepth() {
        return SSCCDepth;
    }

    public void setSSCCDepth(Double SSCCDepth) {
        this.SSCCDepth = SSCCDepth;
    }

}
