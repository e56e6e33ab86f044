/*
 * Holds a carton record and passes it between Android components: an SSCC with a warehouse
 * location, a message and three optional integer ids. Instances come either from the no-argument
 * constructor followed by setters, or, on the receiving side, from CREATOR, which hands the parcel
 * to the protected constructor.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable carrier for a carton identified by SSCC. Its Integer fields go through writeValue and
 * readValue so that a null value is kept.
 */
public class UnknownCartonModel implements Parcelable {
    private String SSCC;
    private Integer ExistingContainerId;
    private String WarehouseLocation;

    private Integer ShipperId;
    private Integer WaveId;

    private String Message;


    /**
     * Leaves every field null; callers fill in what they have through the setters, and null values
     * still parcel and come back as null.
     */
    public UnknownCartonModel() {
    }

    /**
     * Must read in the same order as writeToParcel. After this constructor runs,
     * ExistingContainerId, ShipperId and WaveId hold the values that were written, which may be
     * null.
     */
    protected UnknownCartonModel(Parcel in) {
        SSCC = in.readString();
        // readValue reads a type tag first and returns null when the writer stored null, so the
        // cast yields null instead of failing on unboxing. Reading with readInt here would no
        // longer match what writeValue wrote.
        ExistingContainerId = (Integer) in.readValue(Integer.class.getClassLoader());
        WarehouseLocation = in.readString();
        ShipperId = (Integer) in.readValue(Integer.class.getClassLoader());
        WaveId = (Integer) in.readValue(Integer.class.getClassLoader());
        Message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings with writeString and the Integer fields with writeValue, in the same
     * sequence the constructor reads. Swapping two writes without swapping the reads would hand a
     * cast the wrong kind of value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SSCC);
        dest.writeValue(ExistingContainerId);
        dest.writeString(WarehouseLocation);
        dest.writeValue(ShipperId);
        dest.writeValue(WaveId);
        dest.writeString(Message);
    }

    /**
     * Android uses this field to rebuild instances; newArray just allocates an array of the given
     * size.
     */
    public static final Creator<UnknownCartonModel> CREATOR = new Creator<UnknownCartonModel>() {
        @Override
        public UnknownCartonModel createFromParcel(Parcel in) {
            return new UnknownCartonModel(in);
        }

        @Override
        public UnknownCartonModel[] newArray(int size) {
            return new UnknownCartonModel[size];
        }
    };

    public String getSSCC() {
        return SSCC;
    }

    public void setSSCC(String SSCC) {
        this.SSCC = SSCC;
    }

    public Integer getExistingContainerId() {
        return ExistingContainerId;
    }

    public void setExistingContainerId(Integer existingContainerId) {
        ExistingContainerId = existingContainerId;
    }

    public String getWarehouseLocation() {
        return WarehouseLocation;
    }

    public void setWarehouseLocation(String warehouseLocation) {
        WarehouseLocation = warehouseLocation;
    }

    public Integer getShipperId() {
        return ShipperId;
    }

    public void setShipperId(Integer shipperId) {
        ShipperId = shipperId;
    }

    public Integer getWaveId() {
        return WaveId;
    }

    public void setWaveId(Integer waveId) {
        WaveId = waveId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
