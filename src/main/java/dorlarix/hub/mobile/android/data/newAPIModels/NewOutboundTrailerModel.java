/*
 * Plain mutable holder for an outbound trailer record: id, hub, status, name and description,
 * lane, seal number, license plate, transport identification, comments, wave, optional consignment
 * and logistic unit links, a Key string and audit fields. Getters and setters read and assign
 * fields directly with no validation.
 */
package dorlarix.hub.mobile.android.data.newAPIModels;

import java.util.Date;

public class NewOutboundTrailerModel {
    private int Id;
    private int HubId;
    /**
     * OutboundConsignmentId, LogisticUnitId and Wave are boxed Integers and may be null, unlike
     * Id, HubId and Status, which read 0 until assigned; unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer OutboundConsignmentId;
    private Integer LogisticUnitId;
    private int Status;
    private String Name;
    private String Description;
    private String Lane;
    private String SealNumber;
    private String LicensePlate;
    private String TransportIdentification;
    private String Comments;
    private Integer Wave;
    private java.util.Date UpdatedOn;
    private String UpdatedBy;
    private String RowVersion;
    /**
     * Standalone string; nothing in this class derives it from the other fields.
     */
    private String Key;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTransportIdentification() {
        return TransportIdentification;
    }

    public void setTransportIdentification(String transportIdentification) {
        TransportIdentification = transportIdentification;
    }

    /**
     * Hands back the stored Date object, so mutating it alters this model.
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getLane() {
        return Lane;
    }

    public void setLane(String lane) {
        Lane = lane;
    }

    /**
     * Returns null when no wave is set, so callers comparing against an int must check for null
     * first.
     */
    public Integer getWave() {
        return Wave;
    }

    public void setWave(Integer wave) {
        Wave = wave;
    }

    public int getHubId() {
        return HubId;
    }

    public void setHubId(int hubId) {
        HubId = hubId;
    }

    public Integer getOutboundConsignmentId() {
        return OutboundConsignmentId;
    }

    public void setOutboundConsignmentId(Integer outboundConsignmentId) {
        OutboundConsignmentId = outboundConsignmentId;
    }

    public Integer getLogisticUnitId() {
        return LogisticUnitId;
    }

    public void setLogisticUnitId(Integer logisticUnitId) {
        LogisticUnitId = logisticUnitId;
    }

    public String getLicensePlate() {
        return LicensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        LicensePlate = licensePlate;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRowVersion() {
        return RowVersion;
    }

    public void setRowVersion(String rowVersion) {
        RowVersion = rowVersion;
    }

    public String getSealNumber() {
        return SealNumber;
    }

    public void setSealNumber(String sealNumber) {
        SealNumber = sealNumber;
    }
}
