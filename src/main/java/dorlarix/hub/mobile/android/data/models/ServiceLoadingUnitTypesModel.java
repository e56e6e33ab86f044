/*
 * Holds the limits tied to a service and a loading unit type: service code and version, type id,
 * optional maximum weight and volume, and a record state. An instance can be copied from another
 * one or sent through a Parcel. In the Parcel, each nullable Double is preceded by a presence byte
 * so that null survives the round trip, and writeToParcel and the Parcel constructor must keep the
 * same order.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceLoadingUnitTypesModel implements Parcelable {
    private String ServiceCode;
    private int ServiceVersion;
    private String LoadingUnitTypeId;
    /**
     * Both maxima are boxed so that an absent limit stays null instead of turning into 0.0.
     */
    private Double MaxUnitWeight;
    private Double MaxUnitVolume;
    private int RecordState;

    /**
     * Copies every value through the source's getters. Double boxes are immutable, so the copy and
     * the source cannot affect each other's maxima.
     */
    public ServiceLoadingUnitTypesModel(ServiceLoadingUnitTypesModel serviceLoadingUnitTypes) {
        ServiceCode = serviceLoadingUnitTypes.getServiceCode();
        ServiceVersion = serviceLoadingUnitTypes.getServiceVersion();
        LoadingUnitTypeId = serviceLoadingUnitTypes.getLoadingUnitTypeId();
        MaxUnitWeight = serviceLoadingUnitTypes.getMaxUnitWeight();
        MaxUnitVolume = serviceLoadingUnitTypes.getMaxUnitVolume();
        RecordState = serviceLoadingUnitTypes.getRecordState();
    }

    public ServiceLoadingUnitTypesModel() {

    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setServiceCode(String serviceCode) {
        ServiceCode = serviceCode;
    }

    public int getServiceVersion() {
        return ServiceVersion;
    }

    public void setServiceVersion(int serviceVersion) {
        ServiceVersion = serviceVersion;
    }

    public String getLoadingUnitTypeId() {
        return LoadingUnitTypeId;
    }

    public void setLoadingUnitTypeId(String loadingUnitTypeId) {
        LoadingUnitTypeId = loadingUnitTypeId;
    }

    public Double getMaxUnitWeight() {
        return MaxUnitWeight;
    }

    public void setMaxUnitWeight(Double maxUnitWeight) {
        MaxUnitWeight = maxUnitWeight;
    }

    public Double getMaxUnitVolume() {
        return MaxUnitVolume;
    }

    public void setMaxUnitVolume(Double maxUnitVolume) {
        MaxUnitVolume = maxUnitVolume;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    protected ServiceLoadingUnitTypesModel(Parcel in) {
        ServiceCode = in.readString();
        ServiceVersion = in.readInt();
        LoadingUnitTypeId = in.readString();
        // A 0 flag means the writer had null and wrote no double, so no double is read; otherwise
        // the following double is the value.
        if (in.readByte() == 0) {
            MaxUnitWeight = null;
        } else {
            MaxUnitWeight = in.readDouble();
        }
        if (in.readByte() == 0) {
            MaxUnitVolume = null;
        } else {
            MaxUnitVolume = in.readDouble();
        }
        RecordState = in.readInt();
    }

    public static final Creator<ServiceLoadingUnitTypesModel> CREATOR = new Creator<ServiceLoadingUnitTypesModel>() {
        @Override
        public ServiceLoadingUnitTypesModel createFromParcel(Parcel in) {
            return new ServiceLoadingUnitTypesModel(in);
        }

        @Override
        public ServiceLoadingUnitTypesModel[] newArray(int size) {
            return new ServiceLoadingUnitTypesModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ServiceCode);
        parcel.writeInt(ServiceVersion);
        parcel.writeString(LoadingUnitTypeId);
        // Example: MaxUnitWeight null and MaxUnitVolume 2.5 produce byte 0, then byte 1 and 2.5,
        // then the record state. The reader sees 0 and leaves weight null, then sees 1 and reads
        // 2.5.
        if (MaxUnitWeight == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(MaxUnitWeight);
        }
        if (MaxUnitVolume == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(MaxUnitVolume);
        }
        parcel.writeInt(RecordState);
    }
}
