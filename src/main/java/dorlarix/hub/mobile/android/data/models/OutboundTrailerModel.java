/*
 * Holds one outbound trailer record as a mutable object that Android can pass between components
 * inside a Parcel. Three constructors copy all seventeen fields from another instance, from a
 * NewOutboundTrailerModel or from an OutboundTrailerModelEntity, and a fourth rebuilds the object
 * from a Parcel. writeToParcel and the Parcel constructor form a pair that must handle the fields
 * in one shared order. The platform reaches that constructor only through CREATOR. Everything else
 * is plain getters and setters over the private fields at the end of the class.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import dorlarix.hub.mobile.android.data.modelsRealm.OutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.newAPIModels.NewOutboundTrailerModel;

@SuppressWarnings("UnusedDeclaration")
public class OutboundTrailerModel implements Parcelable {

    /**
     * Leaves every String, Date and Integer field null and ID, Status and M3HubId at zero until
     * the setters fill them in.
     */
    public OutboundTrailerModel() {

    }

    /**
     * Copies field by field through the getters. getUpdatedOn returns the stored Date itself, so
     * the copy and the source share one Date object, and a change made to it through one is seen
     * by the other. The strings are immutable and need no such care.
     */
    public OutboundTrailerModel(OutboundTrailerModel item) {
        Key = item.getKey();
        ID = item.getID();
        TransportIdentification = item.getTransportIdentification();
        UpdatedOn = item.getUpdatedOn();
        UpdatedBy = item.getUpdatedBy();
        Status = item.getStatus();
        Lane = item.getLane();
        Wave = item.getWave();
        M3HubId = item.getM3HubId();
        OutboundConsignmentId = item.getOutboundConsignmentId();
        ContainerId = item.getContainerId();
        LicensePlate = item.getLicensePlate();
        Comments = item.getComments();
        Description = item.getDescription();
        Name = item.getName();
        RowVersion = item.getRowVersion();
        SealNumber = item.getSealNumber();
    }

    /**
     * The source names three fields differently: its id becomes ID, its hub id becomes M3HubId and
     * its logistic unit id becomes ContainerId. Every other field keeps its name.
     */
    public OutboundTrailerModel(NewOutboundTrailerModel item) {
        Key = item.getKey();
        ID = item.getId();
        TransportIdentification = item.getTransportIdentification();
        UpdatedOn = item.getUpdatedOn();
        UpdatedBy = item.getUpdatedBy();
        Status = item.getStatus();
        Lane = item.getLane();
        Wave = item.getWave();
        M3HubId = item.getHubId();
        OutboundConsignmentId = item.getOutboundConsignmentId();
        ContainerId = item.getLogisticUnitId();
        LicensePlate = item.getLicensePlate();
        Comments = item.getComments();
        Description = item.getDescription();
        Name = item.getName();
        RowVersion = item.getRowVersion();
        SealNumber = item.getSealNumber();
    }

    /**
     * Maps from the stored entity using the same getter names as this class, so all three sources
     * fill the same seventeen fields.
     */
    public OutboundTrailerModel(OutboundTrailerModelEntity item) {
        Key = item.getKey();
        ID = item.getID();
        TransportIdentification = item.getTransportIdentification();
        UpdatedOn = item.getUpdatedOn();
        UpdatedBy = item.getUpdatedBy();
        Status = item.getStatus();
        Lane = item.getLane();
        Wave = item.getWave();
        M3HubId = item.getM3HubId();
        OutboundConsignmentId = item.getOutboundConsignmentId();
        ContainerId = item.getContainerId();
        LicensePlate = item.getLicensePlate();
        Comments = item.getComments();
        Description = item.getDescription();
        Name = item.getName();
        RowVersion = item.getRowVersion();
        SealNumber = item.getSealNumber();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on one side but not the other shifts every later value. Wave,
     * OutboundConsignmentId and ContainerId come back through readValue, so a null value stays
     * null after unparcelling.
     */
    protected OutboundTrailerModel(Parcel in) {
        Key = in.readString();
        // ID, Status and M3HubId are plain ints read with readInt, so they carry no null marker,
        // unlike the three Integer fields below.
        ID = in.readInt();
        TransportIdentification = in.readString();
        // After unparcelling, UpdatedOn is a new Date rebuilt from its millisecond value, or null.
        UpdatedOn = in.readByte() != 0 ? new Date(in.readLong()) : null;
        UpdatedBy = in.readString();
        Status = in.readInt();
        Lane = in.readString();
        Wave = (Integer) in.readValue(Integer.class.getClassLoader());
        M3HubId = in.readInt();
        OutboundConsignmentId = (Integer) in.readValue(Integer.class.getClassLoader());
        ContainerId = (Integer) in.readValue(Integer.class.getClassLoader());
        LicensePlate = in.readString();
        Comments = in.readString();
        Description = in.readString();
        Name = in.readString();
        RowVersion = in.readString();
        SealNumber = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcelled data holds only strings, numbers and a flag byte, and no
        // file descriptors.
        return 0;
    }

    /**
     * UpdatedOn is preceded by a presence flag, so it may be null here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Key);
        dest.writeInt(ID);
        dest.writeString(TransportIdentification);
        // For example, a date whose getTime is 1500 writes the byte 1 and then the long 1500,
        // while a null date writes only the byte 0. The reader must therefore check the byte
        // before it reads a long, or it would consume the next field.
        dest.writeByte((byte) (UpdatedOn != null ? 1 : 0));
        if (UpdatedOn != null) {
            dest.writeLong(UpdatedOn.getTime());
        }
        dest.writeString(UpdatedBy);
        dest.writeInt(Status);
        dest.writeString(Lane);
        // Wave, OutboundConsignmentId and ContainerId are Integer fields written with writeValue.
        // Each one may be null when parcelling.
        dest.writeValue(Wave);
        // M3HubId sits between Wave and OutboundConsignmentId in both methods. Moving it on one
        // side only would make each later read take the wrong value.
        dest.writeInt(M3HubId);
        dest.writeValue(OutboundConsignmentId);
        dest.writeValue(ContainerId);
        dest.writeString(LicensePlate);
        dest.writeString(Comments);
        dest.writeString(Description);
        dest.writeString(Name);
        dest.writeString(RowVersion);
        dest.writeString(SealNumber);
    }

    /**
     * Android finds this field by its name when it recreates the object, so it must stay public,
     * static and named CREATOR. newArray only allocates, and its slots stay null.
     */
    public static final Creator<OutboundTrailerModel> CREATOR = new Creator<OutboundTrailerModel>() {
        @Override
        public OutboundTrailerModel createFromParcel(Parcel in) {
            return new OutboundTrailerModel(in);
        }

        @Override
        public OutboundTrailerModel[] newArray(int size) {
            return new OutboundTrailerModel[size];
        }
    };

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTransportIdentification() {
        return TransportIdentification;
    }

    public void setTransportIdentification(String transportIdentification) {
        TransportIdentification = transportIdentification;
    }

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
     * May return null when Wave was never set or was set to null.
     */
    public Integer getWave() {
        return Wave;
    }

    public void setWave(Integer wave) {
        Wave = wave;
    }

    public int getM3HubId() {
        return M3HubId;
    }

    public void setM3HubId(int m3HubId) {
        M3HubId = m3HubId;
    }

    public Integer getOutboundConsignmentId() {
        return OutboundConsignmentId;
    }

    public void setOutboundConsignmentId(Integer outboundConsignmentId) {
        OutboundConsignmentId = outboundConsignmentId;
    }

    public Integer getContainerId() {
        return ContainerId;
    }

    public void setContainerId(Integer containerId) {
        ContainerId = containerId;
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

    private String Key;
    private int ID;
    private String TransportIdentification;
    private Date UpdatedOn;
    private String UpdatedBy;
    private int Status;
    private String Lane;
    /**
     * Wave, OutboundConsignmentId and ContainerId are Integer, so unlike the int fields they can
     * hold null. Callers that unbox them must check for null first.
     */
    private Integer Wave;
    private int M3HubId;
    private Integer OutboundConsignmentId;
    private Integer ContainerId;
    private String LicensePlate;
    private String Comments;
    private String Description;
    private String Name;
    private String RowVersion;
    private String SealNumber;
}
