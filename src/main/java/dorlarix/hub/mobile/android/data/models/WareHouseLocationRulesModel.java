/*
 * Holds one warehouse location rule and moves it between Android components as a Parcelable. The
 * rule links a current location to a destination location for a hub, together with fields
 * recording the last update. An instance is built empty, from a WareHouseLocationRulesEntity by
 * copying each getter's value, or from a parcel through CREATOR. The Parcel constructor and
 * writeToParcel keep one field order, with UpdatedOn guarded by a presence flag.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import dorlarix.hub.mobile.android.data.modelsRealm.WareHouseLocationRulesEntity;

public class WareHouseLocationRulesModel implements Parcelable {
    private int Id;
    private int HubId;
    private String CurrentLocation;
    private String DestinationLocation;
    private Date UpdatedOn;
    private String UpdatedBy;
    private String RowVersion;


    /**
     * Leaves Id and HubId at 0 and the other fields null until setters run.
     */
    public WareHouseLocationRulesModel() {
    }

    private WareHouseLocationRulesModel(WareHouseLocationRulesModel whlm) {
        this.Id = whlm.getId();
        this.HubId = whlm.getHubId();
        this.CurrentLocation = whlm.getCurrentLocation();
        this.DestinationLocation = whlm.getDestinationLocation();
        this.UpdatedOn = whlm.getUpdatedOn();
        this.UpdatedBy = whlm.getUpdatedBy();
        this.RowVersion = whlm.getRowVersion();
    }

    /**
     * Reads each value through the entity's getters, so a null entity throws NullPointerException
     * on the first call. UpdatedOn holds whatever Date reference the getter returns.
     */
    public WareHouseLocationRulesModel(WareHouseLocationRulesEntity whlre) {
        this.Id = whlre.getId();
        this.HubId = whlre.getHubId();
        this.CurrentLocation = whlre.getCurrentLocation();
        this.DestinationLocation = whlre.getDestinationLocation();
        this.UpdatedOn = whlre.getUpdatedOn();
        this.UpdatedBy = whlre.getUpdatedBy();
        this.RowVersion = whlre.getRowVersion();
    }

    /**
     * Field order must match writeToParcel. UpdatedOn arrives as a presence flag followed, when set,
     * by milliseconds since the epoch, rebuilt as a new Date. For example, 0 becomes the epoch instant.
     */
    protected WareHouseLocationRulesModel(Parcel in) {
        Id = in.readInt();
        HubId = in.readInt();
        CurrentLocation = in.readString();
        DestinationLocation = in.readString();
        UpdatedOn = in.readByte() == 0 ? null : new Date(in.readLong());
        UpdatedBy = in.readString();
        RowVersion = in.readString();
    }

    /**
     * Writes in the order the Parcel constructor reads. UpdatedOn is stored as a flag byte
     * followed, only when non-null, by its millisecond value. For a Date whose getTime is 1500,
     * the bytes are flag 1 then long 1500. For null, only flag 0 is written, so the reader skips
     * readLong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeInt(HubId);
        dest.writeString(CurrentLocation);
        dest.writeString(DestinationLocation);
        // Without this flag the reader could not tell whether a long follows, and UpdatedBy would
        // be read from the wrong position.
        dest.writeByte((byte) (UpdatedOn == null ? 0 : 1));
        if (UpdatedOn != null) dest.writeLong(UpdatedOn.getTime());
        dest.writeString(UpdatedBy);
        dest.writeString(RowVersion);
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this field to rebuild instances from a parcel; createFromParcel delegates to
     * the protected constructor.
     */
    public static final Creator<WareHouseLocationRulesModel> CREATOR = new Creator<WareHouseLocationRulesModel>() {
        @Override
        public WareHouseLocationRulesModel createFromParcel(Parcel in) {
            return new WareHouseLocationRulesModel(in);
        }

        @Override
        public WareHouseLocationRulesModel[] newArray(int size) {
            return new WareHouseLocationRulesModel[size];
        }
    };

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getHubId() {
        return HubId;
    }

    public void setHubId(int hubId) {
        HubId = hubId;
    }

    public String getCurrentLocation() {
        return CurrentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        CurrentLocation = currentLocation;
    }

    public String getDestinationLocation() {
        return DestinationLocation;
    }

    public void setDestinationLocation(String destinationLocation) {
        DestinationLocation = destinationLocation;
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

    public String getRowVersion() {
        return RowVersion;
    }

    public void setRowVersion(String rowVersion) {
        RowVersion = rowVersion;
    }
}
