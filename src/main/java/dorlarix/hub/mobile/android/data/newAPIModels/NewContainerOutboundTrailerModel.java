/*
 * Plain mutable holder linking one logistic unit, by id and SSCC string, to an outbound truck,
 * lane, wave and consignment. It also carries a message, whether and by whom the unit was loaded
 * to the outbound lane, a shipments string and audit fields. It has no logic: each getter returns
 * its field and each setter assigns it without checks, so reference fields accept null.
 */
package dorlarix.hub.mobile.android.data.newAPIModels;

import java.util.Date;

public class NewContainerOutboundTrailerModel {
    /**
     * Boxed Integer, unlike the other ids, so it can be null when no truck is set; unboxing a null
     * value into an int throws NullPointerException.
     */
    private Integer OutboundTruckId;
    private String OutboundTruckIdentification;
    /**
     * Primitive ids and flags read 0 or false when never set, so an unset value can't be told
     * apart from a real zero.
     */
    private int LogisticUnitId;
    private String LogisticUnitSSCC;
    private int ReconstructionTypeId;
    private java.util.Date UpdatedOn;
    private String UpdatedBy;
    private int WaveId;
    private String Lane;
    private int OutboundConsignmentId;
    private String Message;
    private boolean LoadedToOutboundLane;
    private String LoadedToOutboundLaneBy;
    private java.util.Date LoadedToOutboundLaneOn;
    /**
     * Kept as one String rather than a list; this class does no parsing of it.
     */
    private String Shipments;
    private String RowVersion;

    public Integer getOutboundTruckId() {
        return OutboundTruckId;
    }

    public void setOutboundTruckId(Integer outboundTruckId) {
        OutboundTruckId = outboundTruckId;
    }

    public String getOutboundTruckIdentification() {
        return OutboundTruckIdentification;
    }

    public void setOutboundTruckIdentification(String outboundTruckIdentification) {
        OutboundTruckIdentification = outboundTruckIdentification;
    }

    public int getLogisticUnitId() {
        return LogisticUnitId;
    }

    public void setLogisticUnitId(int logisticUnitId) {
        LogisticUnitId = logisticUnitId;
    }

    public String getLogisticUnitSSCC() {
        return LogisticUnitSSCC;
    }

    public void setLogisticUnitSSCC(String logisticUnitSSCC) {
        LogisticUnitSSCC = logisticUnitSSCC;
    }

    public int getReconstructionTypeId() {
        return ReconstructionTypeId;
    }

    public void setReconstructionTypeId(int reconstructionTypeId) {
        ReconstructionTypeId = reconstructionTypeId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Returns the stored Date reference itself, so changing the returned object changes this
     * model's value too.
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

    public int getWaveId() {
        return WaveId;
    }

    public void setWaveId(int waveId) {
        WaveId = waveId;
    }

    public String getLane() {
        return Lane;
    }

    public void setLane(String lane) {
        Lane = lane;
    }

    public int getOutboundConsignmentId() {
        return OutboundConsignmentId;
    }

    public void setOutboundConsignmentId(int outboundConsignmentId) {
        OutboundConsignmentId = outboundConsignmentId;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tools see the property as
     * loadedToOutboundLane.
     */
    public boolean isLoadedToOutboundLane() {
        return LoadedToOutboundLane;
    }

    public void setLoadedToOutboundLane(boolean loadedToOutboundLane) {
        LoadedToOutboundLane = loadedToOutboundLane;
    }

    public String getLoadedToOutboundLaneBy() {
        return LoadedToOutboundLaneBy;
    }

    public void setLoadedToOutboundLaneBy(String loadedToOutboundLaneBy) {
        LoadedToOutboundLaneBy = loadedToOutboundLaneBy;
    }

    public Date getLoadedToOutboundLaneOn() {
        return LoadedToOutboundLaneOn;
    }

    public void setLoadedToOutboundLaneOn(Date loadedToOutboundLaneOn) {
        LoadedToOutboundLaneOn = loadedToOutboundLaneOn;
    }

    public String getShipments() {
        return Shipments;
    }

    public void setShipments(String shipments) {
        Shipments = shipments;
    }

    public String getRowVersion() {
        return RowVersion;
    }

    public void setRowVersion(String rowVersion) {
        RowVersion = rowVersion;
    }
}
