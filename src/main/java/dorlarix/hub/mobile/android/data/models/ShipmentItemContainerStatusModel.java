/*
 * Records one status change of a shipment item container: when it happened, the container id, old
 * and new location, old and new status, the M3Hub value, and who made the update. Besides getters
 * and setters it implements Parcelable. The Parcel constructor reads values back in exactly the
 * order writeToParcel writes them.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ShipmentItemContainerStatusModel implements Parcelable {

    private Date statusOn;
    private int ShipmentItemContainerId;
    private String OldLocation;
    private String NewLocation;
    /**
     * Oldstatus and NewStatus are plain ints with no range check here; any int value is stored and
     * parceled as is.
     */
    private int Oldstatus;
    private int NewStatus;
    private int M3Hub;
    private String UpdateBy;

    public ShipmentItemContainerStatusModel() {
    }

    /**
     * Trace for a null date: the writer emits 0 and no long, so this reader sees 0, skips
     * readLong, and the next readInt is ShipmentItemContainerId. With a date present, it reads 1,
     * then the long, then the id.
     */
    protected ShipmentItemContainerStatusModel(Parcel in) {
        // The date, when present, is restored from the epoch milliseconds written by getTime().
        statusOn = in.readInt() != 0 ? new Date(in.readLong()) : null;
        // After the date come, in order, the id int, two location strings, three ints and the
        // UpdateBy string, matching writeToParcel step for step.
        ShipmentItemContainerId = in.readInt();
        OldLocation = in.readString();
        NewLocation = in.readString();
        Oldstatus = in.readInt();
        NewStatus = in.readInt();
        M3Hub = in.readInt();
        UpdateBy = in.readString();
    }

    public static final Parcelable.Creator<ShipmentItemContainerStatusModel> CREATOR = new Parcelable.Creator<ShipmentItemContainerStatusModel>() {
        @Override
        public ShipmentItemContainerStatusModel createFromParcel(Parcel in) {
            return new ShipmentItemContainerStatusModel(in);
        }

        @Override
        public ShipmentItemContainerStatusModel[] newArray(int size) {
            return new ShipmentItemContainerStatusModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // statusOn may be null when the no-argument constructor was used, so a presence flag
        // precedes its epoch milliseconds.
        parcel.writeInt(statusOn != null ? 1 : 0);
        // No long is written when statusOn is null, which is why the reader must check the flag
        // before calling readLong.
        if (statusOn != null) parcel.writeLong(statusOn.getTime());
        parcel.writeInt(ShipmentItemContainerId);
        parcel.writeString(OldLocation);
        parcel.writeString(NewLocation);
        parcel.writeInt(Oldstatus);
        parcel.writeInt(NewStatus);
        parcel.writeInt(M3Hub);
        parcel.writeString(UpdateBy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getStatusOn() {
        return statusOn;
    }

    public void setStatusOn(Date statusOn) {
        this.statusOn = statusOn;
    }

    public int getShipmentItemContainerId() {
        return ShipmentItemContainerId;
    }

    public void setShipmentItemContainerId(int shipmentItemContainerId) {
        ShipmentItemContainerId = shipmentItemContainerId;
    }

    public String getOldLocation() {
        return OldLocation;
    }

    public void setOldLocation(String oldLocation) {
        OldLocation = oldLocation;
    }

    public String getNewLocation() {
        return NewLocation;
    }

    public void setNewLocation(String newLocation) {
        NewLocation = newLocation;
    }

    public int getOldstatus() {
        return Oldstatus;
    }

    public void setOldstatus(int oldstatus) {
        Oldstatus = oldstatus;
    }

    public int getNewStatus() {
        return NewStatus;
    }

    public void setNewStatus(int newStatus) {
        NewStatus = newStatus;
    }

    public int getM3Hub() {
        return M3Hub;
    }

    public void setM3Hub(int m3Hub) {
        M3Hub = m3Hub;
    }

    public String getUpdateBy() {
        return UpdateBy;
    }

    public void setUpdateBy(String updateBy) {
        UpdateBy = updateBy;
    }
}
