/*
 * Represents a service zone entry: record state, service and zone codes, transit days, three
 * pickup values as javax.xml.datatype.Duration objects, and a scope number. It offers an empty
 * constructor, a copy constructor and Parcelable support. The Parcel constructor reads values in
 * the order writeToParcel wrote them, and CREATOR connects the two.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import javax.xml.datatype.Duration;

/**
 * Package-private, so only classes in the models package can create or use it directly.
 */
class ServiceZoneModel implements Parcelable {
    private int RecordState;
    private String ServiceCode;
    private String ZoneCode;
    private int TransitDays;
    /**
     * The three pickup values are held as Duration objects, and the copy constructor takes them
     * over by reference.
     */
    private Duration PickupCutOff;
    private Duration PickupWindowStart;
    private Duration PickupWindowEnd;
    private int Scope;

    public ServiceZoneModel() {

    }

    /**
     * Copies each value through the source's getters. The source must not be null, and the
     * Duration fields end up referring to the same objects the source's getters return.
     */
    public ServiceZoneModel(ServiceZoneModel serviceZone) {
        RecordState = serviceZone.getRecordState();
        ServiceCode = serviceZone.getServiceCode();
        ZoneCode = serviceZone.getZoneCode();
        TransitDays = serviceZone.getTransitDays();
        PickupCutOff = serviceZone.getPickupCutOff();
        PickupWindowStart = serviceZone.getPickupWindowStart();
        PickupWindowEnd = serviceZone.getPickupWindowEnd();
        Scope = serviceZone.getScope();
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setServiceCode(String serviceCode) {
        ServiceCode = serviceCode;
    }

    public String getZoneCode() {
        return ZoneCode;
    }

    public void setZoneCode(String zoneCode) {
        ZoneCode = zoneCode;
    }

    public int getTransitDays() {
        return TransitDays;
    }

    public void setTransitDays(int transitDays) {
        TransitDays = transitDays;
    }

    public Duration getPickupCutOff() {
        return PickupCutOff;
    }

    public void setPickupCutOff(Duration pickupCutOff) {
        PickupCutOff = pickupCutOff;
    }

    public Duration getPickupWindowStart() {
        return PickupWindowStart;
    }

    public void setPickupWindowStart(Duration pickupWindowStart) {
        PickupWindowStart = pickupWindowStart;
    }

    public Duration getPickupWindowEnd() {
        return PickupWindowEnd;
    }

    public void setPickupWindowEnd(Duration pickupWindowEnd) {
        PickupWindowEnd = pickupWindowEnd;
    }

    public int getScope() {
        return Scope;
    }

    public void setScope(int scope) {
        Scope = scope;
    }

    /**
     * The sequence int, string, string, int, int has to match writeToParcel exactly. A Parcel
     * carries no field names, so an extra or missing read shifts everything after it.
     */
    protected ServiceZoneModel(Parcel in) {
        RecordState = in.readInt();
        ServiceCode = in.readString();
        ZoneCode = in.readString();
        TransitDays = in.readInt();
        Scope = in.readInt();
    }

    public static final Creator<ServiceZoneModel> CREATOR = new Creator<ServiceZoneModel>() {
        @Override
        public ServiceZoneModel createFromParcel(Parcel in) {
            return new ServiceZoneModel(in);
        }

        @Override
        public ServiceZoneModel[] newArray(int size) {
            return new ServiceZoneModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(RecordState);
        parcel.writeString(ServiceCode);
        parcel.writeString(ZoneCode);
        parcel.writeInt(TransitDays);
        parcel.writeInt(Scope);
    }
}
