/*
 * Flat mutable holder for one logistic unit as a shipment item container. In one object it carries
 * the unit's own data (device id, SSCC, hub, status, package type, measures, damage flag,
 * locations, hazardous information), its parent unit, its shipment, consignment and GINC, and a
 * set of Task-prefixed fields. Nothing is computed or checked: each getter returns its field and
 * each setter assigns it. Primitive fields read 0 or false until set, while boxed Integer and
 * Double fields read null.
 */
package dorlarix.hub.mobile.android.data.newAPIModels;

import java.util.Date;

public class NewShipmentItemContainerModel {
    private String DeviceId;
    /**
     * LogisticUnitId and SSCC are held separately; setting one never updates the other, so a
     * caller that changes the unit must set both.
     */
    private int LogisticUnitId;
    private String SSCC;
    private int HubId;
    /**
     * Status is a bare int with no range check, so any value passes through unchanged.
     */
    private int LogisticUnitStatus;
    private String PackageTypeCode;
    /**
     * Volume and the three dimensions are boxed Doubles, so an unmeasured value can stay null
     * instead of becoming 0.0; reading one into a double without a null check throws
     * NullPointerException.
     */
    private java.lang.Double Volume;
    private java.lang.Double GrossWeight;
    private java.lang.Double Width;
    private java.lang.Double Height;
    private java.lang.Double Depth;
    /**
     * Accessed as isDamaged/setDamaged, so bean-style tools expose the property as damaged rather
     * than IsDamaged.
     */
    private boolean IsDamaged;
    /**
     * Location, WarehouseLocation and TaskLocation are three separate strings, and nothing here
     * keeps them in agreement.
     */
    private String Location;
    private String CustomPackageType;
    private String WarehouseLocation;
    private String HazardousSimpleInformation;
    private java.util.Date UpdatedOn;
    private String UpdatedBy;
    /**
     * The parent id is a boxed Integer and can be null, unlike LogisticUnitId; the parent SSCC and
     * parent package type code id sit alongside it and are not derived from it.
     */
    private java.lang.Integer ParentLogisticUnitId;
    private java.lang.String ParentLogisticUnitSSCC;
    private java.lang.String ParentPackageTypeCodeId;
    /**
     * Tara weight and volume are kept apart from GrossWeight and Volume; nothing here adds or
     * subtracts them, so any net figure is left to the caller.
     */
    private java.lang.Double TaraWeight;
    private java.lang.Double TaraVolume;
    /**
     * Set independently of ParentLogisticUnitSSCC; changing one never changes the other.
     */
    private java.lang.String OriginalParentLogistiUnitSSCC;
    /**
     * ShipmentId is a primitive int and reads 0 when unset, while OutBoundConsignmentId is a boxed
     * Integer that can be null.
     */
    private int ShipmentId;
    private java.lang.String AdditionalShipmentIdentification;
    private java.lang.Integer OutBoundConsignmentId;
    private String GINC;
    private int WaveId;
    /**
     * Task fields mix primitives and boxes: TaskShipperId, TaskStatus, TaskReconstructionType and
     * TaskHold read 0 when unset, while TaskCarrierId and TaskTypeId can be null.
     */
    private int TaskShipperId;
    private java.lang.Integer TaskCarrierId;
    private java.lang.Integer TaskTypeId;
    private java.lang.String TaskLane;
    private java.lang.String TaskLocation;
    private int TaskStatus;
    private int TaskReconstructionType;
    private java.lang.String TaskCustomizingCode;
    private java.lang.String TaskCustomizingText;
    private java.lang.String TaskGroupDescriminator;
    /**
     * TaskHold is an int, not a boolean, so any integer is stored as given.
     */
    private int TaskHold;
    /**
     * The row version is a string carried through unchanged; this class never compares or updates
     * it.
     */
    private String RowVersion;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public int getLogisticUnitId() {
        return LogisticUnitId;
    }

    public void setLogisticUnitId(int logisticUnitId) {
        LogisticUnitId = logisticUnitId;
    }

    public String getSSCC() {
        return SSCC;
    }

    /**
     * The this. qualifier is needed because the parameter has the field's name; a bare SSCC = SSCC
     * would assign the parameter to itself and leave the field unchanged.
     */
    public void setSSCC(String SSCC) {
        this.SSCC = SSCC;
    }

    public int getHubId() {
        return HubId;
    }

    public void setHubId(int hubId) {
        HubId = hubId;
    }

    public int getLogisticUnitStatus() {
        return LogisticUnitStatus;
    }

    public void setLogisticUnitStatus(int logisticUnitStatus) {
        LogisticUnitStatus = logisticUnitStatus;
    }

    public String getPackageTypeCode() {
        return PackageTypeCode;
    }

    public void setPackageTypeCode(String packageTypeCode) {
        PackageTypeCode = packageTypeCode;
    }

    public Double getVolume() {
        return Volume;
    }

    public void setVolume(Double volume) {
        Volume = volume;
    }

    public Double getGrossWeight() {
        return GrossWeight;
    }

    public void setGrossWeight(Double grossWeight) {
        GrossWeight = grossWeight;
    }

    public Double getWidth() {
        return Width;
    }

    public void setWidth(Double width) {
        Width = width;
    }

    public Double getHeight() {
        return Height;
    }

    public void setHeight(Double height) {
        Height = height;
    }

    public Double getDepth() {
        return Depth;
    }

    public void setDepth(Double depth) {
        Depth = depth;
    }

    public boolean isDamaged() {
        return IsDamaged;
    }

    public void setDamaged(boolean damaged) {
        IsDamaged = damaged;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getCustomPackageType() {
        return CustomPackageType;
    }

    public void setCustomPackageType(String customPackageType) {
        CustomPackageType = customPackageType;
    }

    public String getWarehouseLocation() {
        return WarehouseLocation;
    }

    public void setWarehouseLocation(String warehouseLocation) {
        WarehouseLocation = warehouseLocation;
    }

    public String getHazardousSimpleInformation() {
        return HazardousSimpleInformation;
    }

    public void setHazardousSimpleInformation(String hazardousSimpleInformation) {
        HazardousSimpleInformation = hazardousSimpleInformation;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it changes this model.
     */
    public Date getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        UpdatedOn = updatedOn;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }

    /**
     * Returns null when no parent id is set; assign the result to an Integer, not an int, to avoid
     * unboxing a null.
     */
    public Integer getParentLogisticUnitId() {
        return ParentLogisticUnitId;
    }

    public void setParentLogisticUnitId(Integer parentLogisticUnitId) {
        ParentLogisticUnitId = parentLogisticUnitId;
    }

    public String getParentLogisticUnitSSCC() {
        return ParentLogisticUnitSSCC;
    }

    public void setParentLogisticUnitSSCC(String parentLogisticUnitSSCC) {
        ParentLogisticUnitSSCC = parentLogisticUnitSSCC;
    }

    public String getParentPackageTypeCodeId() {
        return ParentPackageTypeCodeId;
    }

    public void setParentPackageTypeCodeId(String parentPackageTypeCodeId) {
        ParentPackageTypeCodeId = parentPackageTypeCodeId;
    }

    public Double getTaraWeight() {
        return TaraWeight;
    }

    public void setTaraWeight(Double taraWeight) {
        TaraWeight = taraWeight;
    }

    public Double getTaraVolume() {
        return TaraVolume;
    }

    public void setTaraVolume(Double taraVolume) {
        TaraVolume = taraVolume;
    }

    public String getOriginalParentLogistiUnitSSCC() {
        return OriginalParentLogistiUnitSSCC;
    }

    public void setOriginalParentLogistiUnitSSCC(String originalParentLogistiUnitSSCC) {
        OriginalParentLogistiUnitSSCC = originalParentLogistiUnitSSCC;
    }

    public int getShipmentId() {
        return ShipmentId;
    }

    public void setShipmentId(int shipmentId) {
        ShipmentId = shipmentId;
    }

    public String getAdditionalShipmentIdentification() {
        return AdditionalShipmentIdentification;
    }

    public void setAdditionalShipmentIdentification(String additionalShipmentIdentification) {
        AdditionalShipmentIdentification = additionalShipmentIdentification;
    }

    public Integer getOutBoundConsignmentId() {
        return OutBoundConsignmentId;
    }

    public void setOutBoundConsignmentId(Integer outBoundConsignmentId) {
        OutBoundConsignmentId = outBoundConsignmentId;
    }

    public String getGINC() {
        return GINC;
    }

    /**
     * As in setSSCC, the this. qualifier is what makes the assignment reach the field rather than
     * the same-named parameter.
     */
    public void setGINC(String GINC) {
        this.GINC = GINC;
    }

    public int getWaveId() {
        return WaveId;
    }

    public void setWaveId(int waveId) {
        WaveId = waveId;
    }

    public int getTaskShipperId() {
        return TaskShipperId;
    }

    public void setTaskShipperId(int taskShipperId) {
        TaskShipperId = taskShipperId;
    }

    public Integer getTaskCarrierId() {
        return TaskCarrierId;
    }

    public void setTaskCarrierId(Integer taskCarrierId) {
        TaskCarrierId = taskCarrierId;
    }

    public Integer getTaskTypeId() {
        return TaskTypeId;
    }

    public void setTaskTypeId(Integer taskTypeId) {
        TaskTypeId = taskTypeId;
    }

    public String getTaskLane() {
        return TaskLane;
    }

    public void setTaskLane(String taskLane) {
        TaskLane = taskLane;
    }

    public String getTaskLocation() {
        return TaskLocation;
    }

    public void setTaskLocation(String taskLocation) {
        TaskLocation = taskLocation;
    }

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        TaskStatus = taskStatus;
    }

    public int getTaskReconstructionType() {
        return TaskReconstructionType;
    }

    public void setTaskReconstructionType(int taskReconstructionType) {
        TaskReconstructionType = taskReconstructionType;
    }

    public String getTaskCustomizingCode() {
        return TaskCustomizingCode;
    }

    public void setTaskCustomizingCode(String taskCustomizingCode) {
        TaskCustomizingCode = taskCustomizingCode;
    }

    public String getTaskCustomizingText() {
        return TaskCustomizingText;
    }

    public void setTaskCustomizingText(String taskCustomizingText) {
        TaskCustomizingText = taskCustomizingText;
    }

    public String getTaskGroupDescriminator() {
        return TaskGroupDescriminator;
    }

    public void setTaskGroupDescriminator(String taskGroupDescriminator) {
        TaskGroupDescriminator = taskGroupDescriminator;
    }

    public int getTaskHold() {
        return TaskHold;
    }

    public void setTaskHold(int taskHold) {
        TaskHold = taskHold;
    }

    public String getRowVersion() {
        return RowVersion;
    }

    public void setRowVersion(String rowVersion) {
        RowVersion = rowVersion;
    }
}
