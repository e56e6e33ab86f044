/*
 * Holds the data for adding several cartons to one parent pallet: hub and status ids, carton ids
 * packed into one string, the parent's package type, tare and size values, plus lane, location and
 * a stack flag. Android can flatten it into a Parcel and rebuild it, for example to pass it
 * between components. writeToParcel and the Parcel constructor must read and write the fields in
 * the same order. Each field is public and also has a getter and setter, so both routes reach the
 * same state.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class AddMultipleCartonsToPalletModel implements Parcelable{

    public int HubId;
    /**
     * All carton ids travel in this single String rather than a list; its format is not checked in
     * this class.
     */
    public String MultipleCartonIds;
    public int ContainerStatusId;
    public String ParentSSCC;
    public String UserName;
    /**
     * Must be non-null before writeToParcel runs, because that method calls ScanDate.getTime()
     * without a null check and would throw NullPointerException.
     */
    public Date ScanDate;
    public String ParentCustomPackageType;
    public String ParentPackageTypeCodeId;
    /**
     * The five boxed Double fields below may be null; in a Parcel each is preceded by a presence
     * byte (0 means null, 1 means a double follows).
     */
    public Double ParentTaraWeight;
    public Double ParentTaraVolume;
    public Double ParentWidth;
    public Double ParentHeight;
    public Double ParentDepth;
    public String Lane;
    public String Location;
    public boolean Stack;

    public AddMultipleCartonsToPalletModel(){}
    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them;
     * changing the order or adding a field on only one side misaligns every later read. ScanDate
     * is always rebuilt as a Date, even from a zero timestamp.
     */
    protected AddMultipleCartonsToPalletModel(Parcel in) {
        HubId = in.readInt();
        MultipleCartonIds = in.readString();
        ContainerStatusId = in.readInt();
        ParentSSCC = in.readString();
        UserName = in.readString();
        ScanDate = new Date(in.readLong());
        ParentCustomPackageType = in.readString();
        ParentPackageTypeCodeId = in.readString();
        // A 0 byte means the sender wrote null and no double follows, so nothing more is read for
        // this field.
        if (in.readByte() == 0) {
            ParentTaraWeight = null;
        } else {
            ParentTaraWeight = in.readDouble();
        }
        if (in.readByte() == 0) {
            ParentTaraVolume = null;
        } else {
            ParentTaraVolume = in.readDouble();
        }
        if (in.readByte() == 0) {
            ParentWidth = null;
        } else {
            ParentWidth = in.readDouble();
        }
        if (in.readByte() == 0) {
            ParentHeight = null;
        } else {
            ParentHeight = in.readDouble();
        }
        if (in.readByte() == 0) {
            ParentDepth = null;
        } else {
            ParentDepth = in.readDouble();
        }
        Lane = in.readString();
        Location = in.readString();
        // The boolean arrives as one byte; any non-zero value gives true.
        Stack = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(HubId);
        dest.writeString(MultipleCartonIds);
        dest.writeInt(ContainerStatusId);
        dest.writeString(ParentSSCC);
        dest.writeString(UserName);
        dest.writeLong(ScanDate.getTime());
        dest.writeString(ParentCustomPackageType);
        dest.writeString(ParentPackageTypeCodeId);
        // Writes 0 alone for null, or 1 followed by the value, matching the checks in the Parcel
        // constructor; for example a width of 1.2 goes out as byte 1 then 1.2.
        if (ParentTaraWeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ParentTaraWeight);
        }
        if (ParentTaraVolume == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ParentTaraVolume);
        }
        if (ParentWidth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ParentWidth);
        }
        if (ParentHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ParentHeight);
        }
        if (ParentDepth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ParentDepth);
        }
        dest.writeString(Lane);
        dest.writeString(Location);
        // The boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (Stack ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel; it
     * passes the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<AddMultipleCartonsToPalletModel> CREATOR = new Parcelable.Creator<AddMultipleCartonsToPalletModel>() {
        public AddMultipleCartonsToPalletModel createFromParcel(Parcel in) {
            return new AddMultipleCartonsToPalletModel(in);
        }

        public AddMultipleCartonsToPalletModel[] newArray(int size) {
            return new AddMultipleCartonsToPalletModel[size];
        }
    };

    public int getHubId() {
        return HubId;
    }

    public void setHubId(int hubId) {
        HubId = hubId;
    }

    public String getMultipleCartonIds() {
        return MultipleCartonIds;
    }

    public void setMultipleCartonIds(String multipleCartonIds) {
        MultipleCartonIds = multipleCartonIds;
    }

    public int getContainerStatusId() {
        return ContainerStatusId;
    }

    public void setContainerStatusId(int containerStatusId) {
        ContainerStatusId = containerStatusId;
    }

    public String getParentSSCC() {
        return ParentSSCC;
    }

    public void setParentSSCC(String parentSSCC) {
        ParentSSCC = parentSSCC;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public Date getScanDate() {
        return ScanDate;
    }

    public void setScanDate(Date scanDate) {
        ScanDate = scanDate;
    }

    public String getParentCustomPackageType() {
        return ParentCustomPackageType;
    }

    public void setParentCustomPackageType(String parentCustomPackageType) {
        ParentCustomPackageType = parentCustomPackageType;
    }

    public String getParentPackageTypeCodeId() {
        return ParentPackageTypeCodeId;
    }

    public void setParentPackageTypeCodeId(String parentPackageTypeCodeId) {
        ParentPackageTypeCodeId = parentPackageTypeCodeId;
    }

    public Double getParentTaraWeight() {
        return ParentTaraWeight;
    }

    public void setParentTaraWeight(Double parentTaraWeight) {
        ParentTaraWeight = parentTaraWeight;
    }

    public Double getParentTaraVolume() {
        return ParentTaraVolume;
    }

    public void setParentTaraVolume(Double parentTaraVolume) {
        ParentTaraVolume = parentTaraVolume;
    }

    public Double getParentWidth() {
        return ParentWidth;
    }

    public void setParentWidth(Double parentWidth) {
        ParentWidth = parentWidth;
    }

    public Double getParentHeight() {
        return ParentHeight;
    }

    public void setParentHeight(Double parentHeight) {
        ParentHeight = parentHeight;
    }

    public Double getParentDepth() {
        return ParentDepth;
    }

    public void setParentDepth(Double parentDepth) {
        ParentDepth = parentDepth;
    }

    public String getLane() {
        return Lane;
    }

    public void setLane(String lane) {
        Lane = lane;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public boolean isStack() {
        return Stack;
    }

    public void setStack(boolean stack) {
        Stack = stack;
    }
}
