/*
 * Realm accessor pairs for a shipment item container record: hub, shipment, carrier and container
 * ids, SSCC identity and type, user, date and device, lane and location strings, status, hold and
 * task codes, SSCC measurements, and a block of Parent fields. Each field has exactly one getter
 * and one setter of the same type, so reads and writes always agree on whether null is allowed.
 */
package io.realm;

import java.util.Date;

public interface ShipmentItemContainerModelEntityRealmProxyInterface {
    /**
     * M3Hub, ShipmentId, CarrierId and ShipmentItemContainerId are primitive int, so they can
     * never be null.
     */
    public int realmGet$M3Hub();
    public void realmSet$M3Hub(int value);
    public int realmGet$ShipmentId();
    public void realmSet$ShipmentId(int value);
    public int realmGet$CarrierId();
    public void realmSet$CarrierId(int value);
    public int realmGet$ShipmentItemContainerId();
    public void realmSet$ShipmentItemContainerId(int value);
    public String realmGet$SSCC();
    public void realmSet$SSCC(String value);
    public String realmGet$Usr();
    public void realmSet$Usr(String value);
    /**
     * Dt is the only Date in this record; as a reference type it may be null, unlike the int codes
     * around it.
     */
    public Date realmGet$Dt();
    public void realmSet$Dt(Date value);
    public String realmGet$DeviceId();
    public void realmSet$DeviceId(String value);
    public String realmGet$StandartLane();
    public void realmSet$StandartLane(String value);
    public String realmGet$WarehouseLocation();
    public void realmSet$WarehouseLocation(String value);
    public String realmGet$RoutingLocation();
    public void realmSet$RoutingLocation(String value);
    /**
     * Status, Hold, Task, ReconType and ContainerStatusId are primitive int codes; the meaning of
     * each number is not defined in this interface.
     */
    public int realmGet$Status();
    public void realmSet$Status(int value);
    public int realmGet$Hold();
    public void realmSet$Hold(int value);
    public String realmGet$Location();
    public void realmSet$Location(String value);
    public int realmGet$Task();
    public void realmSet$Task(int value);
    public String realmGet$TaskGroup();
    public void realmSet$TaskGroup(String value);
    /**
     * OutBoundConsignmentId and WaveId are primitive int here, while the trailer record declares
     * OutboundConsignmentId and Wave as nullable Integer, so code copying from a trailer must deal
     * with a null before calling these setters.
     */
    public int realmGet$OutBoundConsignmentId();
    public void realmSet$OutBoundConsignmentId(int value);
    public int realmGet$PrePlanningTotalLogisticUnits();
    public void realmSet$PrePlanningTotalLogisticUnits(int value);
    public int realmGet$WaveId();
    public void realmSet$WaveId(int value);
    public String realmGet$SSCCType();
    public void realmSet$SSCCType(String value);
    /**
     * SSCCWidth, SSCCHeight, SSCCDepth, SSCCVolume and SSCCGrossWeight are boxed Double and may be
     * null; volume is stored separately rather than derived from the three sizes.
     */
    public Double realmGet$SSCCWidth();
    public void realmSet$SSCCWidth(Double value);
    public Double realmGet$SSCCHeight();
    public void realmSet$SSCCHeight(Double value);
    public Double realmGet$SSCCDepth();
    public void realmSet$SSCCDepth(Double value);
    public Double realmGet$SSCCVolume();
    public void realmSet$SSCCVolume(Double value);
    public Double realmGet$SSCCGrossWeight();
    public void realmSet$SSCCGrossWeight(Double value);
    public String realmGet$AdShipmentId();
    public void realmSet$AdShipmentId(String value);
    public int realmGet$ReconType();
    public void realmSet$ReconType(int value);
    /**
     * Damaged is a primitive boolean and so always has a value, while the manually assigned
     * location and hazardous details after it are nullable strings.
     */
    public boolean realmGet$Damaged();
    public void realmSet$Damaged(boolean value);
    public String realmGet$AssignedLocationManual();
    public void realmSet$AssignedLocationManual(String value);
    public String realmGet$HazardousInfo();
    public void realmSet$HazardousInfo(String value);
    /**
     * RowVersion is a String, matching the RowVersion fields on the trailer, package type and
     * location rule records.
     */
    public String realmGet$RowVersion();
    public void realmSet$RowVersion(String value);
    public int realmGet$ContainerStatusId();
    public void realmSet$ContainerStatusId(int value);
    public String realmGet$CustomizingText();
    public void realmSet$CustomizingText(String value);
    public String realmGet$CustomizingCode();
    public void realmSet$CustomizingCode(String value);
    /**
     * The Parent fields describe an enclosing container by SSCC and package type codes, with
     * OriginalParentContainerSSCC kept as a separate field from ParentSSCC.
     */
    public String realmGet$ParentSSCC();
    public void realmSet$ParentSSCC(String value);
    public String realmGet$ParentPackageTypeCodeId();
    public void realmSet$ParentPackageTypeCodeId(String value);
    public String realmGet$OriginalParentContainerSSCC();
    public void realmSet$OriginalParentContainerSSCC(String value);
    public String realmGet$ParentCustomPackageType();
    public void realmSet$ParentCustomPackageType(String value);
    /**
     * ParentTaraVolume, ParentTaraWeight and the three Parent sizes are nullable Double, so each
     * may be null independently of ParentSSCC.
     */
    public Double realmGet$ParentTaraVolume();
    public void realmSet$ParentTaraVolume(Double value);
    public Double realmGet$ParentTaraWeight();
    public void realmSet$ParentTaraWeight(Double value);
    public Double realmGet$ParentHeight();
    public void realmSet$ParentHeight(Double value);
    public Double realmGet$ParentWidth();
    public void realmSet$ParentWidth(Double value);
    public Double realmGet$ParentDepth();
    public void realmSet$ParentDepth(Double value);
}
