/*
 * Holds three ints, DeviceId, NextValue and LastValue, which are copied from another instance or
 * from a PrintRangeModelEntity and carried through a Parcel as three ints.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import dorlarix.hub.mobile.android.data.modelsRealm.PrintRangeModelEntity;

@SuppressWarnings("UnusedDeclaration")
public class PrintRangeModel implements Parcelable {


    /**
     * There is no constructor without arguments, so every instance starts from a source object or
     * a Parcel. Copying moves three ints only, so the copy shares nothing with its source.
     */
    public PrintRangeModel(PrintRangeModel item) {
        this.DeviceId = item.getDeviceId();
        this.NextValue = item.getNextValue();
        this.LastValue = item.getLastValue();
    }

    public PrintRangeModel(PrintRangeModelEntity item) {
        this.DeviceId = item.getDeviceId();
        this.NextValue = item.getNextValue();
        this.LastValue = item.getLastValue();
    }

    /**
     * Reads the three ints in the order writeToParcel writes them: DeviceId, NextValue, LastValue.
     * Swapping two of them on one side alone would swap their values.
     */
    protected PrintRangeModel(Parcel in) {
        DeviceId = in.readInt();
        NextValue = in.readInt();
        LastValue = in.readInt();
    }

    public static final Creator<PrintRangeModel> CREATOR = new Creator<PrintRangeModel>() {
        @Override
        public PrintRangeModel createFromParcel(Parcel in) {
            return new PrintRangeModel(in);
        }

        @Override
        public PrintRangeModel[] newArray(int size) {
            return new PrintRangeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(DeviceId);
        dest.writeInt(NextValue);
        dest.writeInt(LastValue);
    }

    public int getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(int deviceId) {
        this.DeviceId = deviceId;
    }

    public int getNextValue() {
        return NextValue;
    }

    public void setNextValue(int nextValue) {
        this.NextValue = nextValue;
    }

    public int getLastValue() {
        return LastValue;
    }

    public void setLastValue(int lastValue) {
        this.LastValue = lastValue;
    }


    private int DeviceId;
    private int NextValue;
    private int LastValue;
}
