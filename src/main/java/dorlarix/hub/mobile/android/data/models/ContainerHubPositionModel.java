/*
 * Records where a container sits in a hub: its id and SSCC, its parent container's SSCC, the
 * position and lane, the hub id, and who last updated it and when. It can be flattened into a
 * Parcel and rebuilt, with reads and writes kept in the same field order. The update time is the
 * only value with a presence flag, so a null Date survives the trip.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ContainerHubPositionModel implements Parcelable {

    public int ContainerId;
    public String SSCC;
    public String ParentContainerSSCC;
    public String Position;
    /**
     * May be null; writeToParcel and the Parcel constructor both handle that case.
     */
    public Date UpdatedOn;
    public String UpdatedBy;
    public int HubId;
    public String Lane;

    public ContainerHubPositionModel(){}

    /**
     * Reads fields in the order writeToParcel writes them; UpdatedOn comes after Position as a
     * flag byte plus an optional long.
     */
    protected ContainerHubPositionModel(Parcel in) {
        ContainerId = in.readInt();
        SSCC = in.readString();
        ParentContainerSSCC = in.readString();
        Position = in.readString();
        // A non-zero flag means a long timestamp follows and becomes a Date; a 0 flag means no
        // long was written, so nothing is read and the field stays null.
        UpdatedOn = in.readByte() != 0 ? new Date(in.readLong()) : null;
        UpdatedBy = in.readString();
        HubId = in.readInt();
        Lane = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ContainerId);
        dest.writeString(SSCC);
        dest.writeString(ParentContainerSSCC);
        dest.writeString(Position);
        // A presence byte precedes UpdatedOn, since the no-arg constructor leaves it null.
        dest.writeByte((byte) (UpdatedOn != null ? 1 : 0));
        // The timestamp is written only when the flag was 1, so the reader never consumes a
        // missing long.
        if (UpdatedOn != null) {
            dest.writeLong(UpdatedOn.getTime());
        }
        dest.writeString(UpdatedBy);
        dest.writeInt(HubId);
        dest.writeString(Lane);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel via the protected
     * constructor.
     */
    public static final Creator<ContainerHubPositionModel> CREATOR = new Creator<ContainerHubPositionModel>() {
        public ContainerHubPositionModel createFromParcel(Parcel in) {
            return new ContainerHubPositionModel(in);
        }

        public ContainerHubPositionModel[] newArray(int size) {
            return new ContainerHubPositionModel[size];
        }
    };

    public int getContainerId() {
        return ContainerId;
    }

    public void setContainerId(int containerId) {
        ContainerId = containerId;
    }

    public String getSSCC() {
        return SSCC;
    }

    public void setSSCC(String SSCC) {
        this.SSCC = SSCC;
    }

    public String getParentContainerSSCC() {
        return ParentContainerSSCC;
    }

    public void setParentContainerSSCC(String parentContainerSSCC) {
        ParentContainerSSCC = parentContainerSSCC;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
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

    public int getHubId() {
        return HubId;
    }

    public void setHubId(int hubId) {
        HubId = hubId;
    }

    public String getLane() {
        return Lane;
    }

    public void setLane(String lane) {
        Lane = lane;
    }
}
