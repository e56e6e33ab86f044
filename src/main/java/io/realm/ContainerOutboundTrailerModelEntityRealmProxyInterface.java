package io.realm;

import java.util.Date;

/**
 * OutboundTruckId is Integer, so it can hold null. ContainerId, WaveId, ReconstructionTypeId and
 * OutboundConsignmentId are primitive ints and can never be null.
 */
public interface ContainerOutboundTrailerModelEntityRealmProxyInterface {
    public Integer realmGet$OutboundTruckId();
    public void realmSet$OutboundTruckId(Integer value);
    public String realmGet$OutboundTruckIdentification();
    public void realmSet$OutboundTruckIdentification(String value);
    public int realmGet$ContainerId();
    public void realmSet$ContainerId(int value);
    public String realmGet$ContainerSSCC();
    public void realmSet$ContainerSSCC(String value);
    public int realmGet$ReconstructionTypeId();
    public void realmSet$ReconstructionTypeId(int value);
    public String realmGet$Message();
    public void realmSet$Message(String value);
    public Date realmGet$UpdatedOn();
    public void realmSet$UpdatedOn(Date value);
    public String realmGet$UpdatedBy();
    public void realmSet$UpdatedBy(String value);
    public int realmGet$WaveId();
    public void realmSet$WaveId(int value);
    public String realmGet$Lane();
    public void realmSet$Lane(String value);
    public int realmGet$OutboundConsignmentId();
    public void realmSet$OutboundConsignmentId(int value);
    /**
     * LoadedToOutboundLane is a primitive boolean. The By and On values beside it may be null.
     */
    public boolean realmGet$LoadedToOutboundLane();
    public void realmSet$LoadedToOutboundLane(boolean value);
    public String realmGet$LoadedToOutboundLaneBy();
    public void realmSet$LoadedToOutboundLaneBy(String value);
    public Date realmGet$LoadedToOutboundLaneOn();
    public void realmSet$LoadedToOutboundLaneOn(Date value);
    public String realmGet$Shipments();
    public void realmSet$Shipments(String value);
    public String realmGet$RowVersion();
    public void realmSet$RowVersion(String value);
}
