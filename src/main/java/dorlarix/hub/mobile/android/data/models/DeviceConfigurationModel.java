/*
 * Holds one named configuration value with its update time and row version, and sends it through
 * an Android Parcel. There is no no-argument constructor, so each instance is copied from another
 * instance, built from a DeviceConfigurationModelEntity or read from a Parcel.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import dorlarix.hub.mobile.android.data.modelsRealm.DeviceConfigurationModelEntity;

public class DeviceConfigurationModel implements Parcelable {
    private int Id;
    private String Name;
    private String Value;
    private Date UpdatedOn;
    private String RowVersion;

    /**
     * Assigns the fields directly, so the new instance shares the same UpdatedOn Date object with
     * the source.
     */
    public DeviceConfigurationModel(DeviceConfigurationModel model){
        this.Id  = model.getId();
        this.Name  = model.getName();
        this.Value  = model.getValue();
        this.UpdatedOn  = model.getUpdatedon();
        this.RowVersion  = model.getRowVersion();
    }

    /**
     * Uses the setters instead of direct assignment. Because they only assign, the result is the
     * same as with the copy constructor. The entity getter is getUpdatedOn, while this class's own
     * accessors are spelled getUpdatedon and setUpdatedon.
     */
    public DeviceConfigurationModel(DeviceConfigurationModelEntity entity){
        this.setId(entity.getId());
        this.setName(entity.getName());
        this.setValue(entity.getValue());
        this.setUpdatedon(entity.getUpdatedOn());
        this.setRowVersion(entity.getRowVersion());
    }

    protected DeviceConfigurationModel(Parcel in) {
        this.Id = in.readInt();
        this.Name  = in.readString();
        this.Value = in.readString();
        // Always yields a non-null Date, since writeToParcel writes UpdatedOn with no presence
        // flag. UpdatedOn must be set before parceling, or getTime() throws NullPointerException.
        this.UpdatedOn = new Date(in.readLong());
        this.RowVersion = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeString(Value);
        dest.writeLong(UpdatedOn.getTime());
        dest.writeString(RowVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceConfigurationModel> CREATOR = new Creator<DeviceConfigurationModel>() {
        @Override
        public DeviceConfigurationModel createFromParcel(Parcel in) {
            return new DeviceConfigurationModel(in);
        }

        @Override
        public DeviceConfigurationModel[] newArray(int size) {
            return new DeviceConfigurationModel[size];
        }
    };

    /**
     * Getters and Setters
     * **/

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public Date getUpdatedon() {
        return UpdatedOn;
    }

    public void setUpdatedon(Date updatedon) {
        UpdatedOn = updatedon;
    }

    public String getRowVersion() {
        return RowVersion;
    }

    public void setRowVersion(String rowVersion) {
        RowVersion = rowVersion;
    }
}
