/*
 * Gathers the values of one scan action on a logistic unit: identifiers, user, date, SSCC, package
 * type, tara values, position, truck and pallet number. It also holds a nested Dimensions object
 * that derives a volume from height, width and length. Every value is reached through a plain
 * getter and setter, and the class implements Parcelable with a CREATOR that rebuilds instances
 * through the Parcel constructor.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import dorlarix.hub.mobile.android.data.Enums;

public class ScanPayloadModel implements Parcelable {
    private UUID EventTaskId;
    /**
     * Primitive int fields such as this one read as 0 until set. The boxed Double and Integer
     * fields below read as null, which lets callers tell an unset tara value or truck id apart
     * from a zero.
     */
    private int ScanPlayLoadAction;
    private int LogisticUnitId;
    /**
     * The damage code is typed as Enums.ExecutionEventType, so only constants of that enum or null
     * can be stored.
     */
    private Enums.ExecutionEventType DamageCode;
    private int HubId;
    private String User;
    private Date ScanDate;
    private String LogisticUnitSSCC;
    private Dimensions Dimensions;
    private String CustomPackageTypeCode;
    private String PackageType;
    /**
     * getChildLogisticUnitsIds hands out this list itself, so adding or removing ids through the
     * returned list changes the payload. The list stays null until setChildLogisticUnitsIds is
     * called.
     */
    private ArrayList<Integer> ChildLogisticUnitsIds;
    private Double TaraVolume;
    private Double TaraWeight;
    private String Position;
    private Integer OutboundTruckId;
    private String PalletNumber;

    public ScanPayloadModel() {

    }

    protected ScanPayloadModel(Parcel in) {
    }

    public static final Creator<ScanPayloadModel> CREATOR = new Creator<ScanPayloadModel>() {
        @Override
        public ScanPayloadModel createFromParcel(Parcel in) {
            return new ScanPayloadModel(in);
        }

        @Override
        public ScanPayloadModel[] newArray(int size) {
            return new ScanPayloadModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ScanPlayLoadAction);
        parcel.writeInt(LogisticUnitId);
        parcel.writeInt(HubId);
        parcel.writeString(User);
        parcel.writeString(LogisticUnitSSCC);
    }

    /**
     * Holds the three measurements as boxed Doubles so each can be left unset. The value passed to
     * setCalculateVolume is kept in its own field, while getCalculateVolume computes its result
     * from the other three.
     */
    public static class Dimensions {
        private Double Height;
        private Double Width;
        private Double Lenght;
        private Double CalculateVolume;

        public Double getHeight() {
            return Height;
        }

        public void setHeight(Double height) {
            Height = height;
        }

        public Double getWidth() {
            return Width;
        }

        public void setWidth(Double width) {
            Width = width;
        }

        public Double getLenght() {
            return Lenght;
        }

        public void setLenght(Double lenght) {
            Lenght = lenght;
        }

        public Double getCalculateVolume() {
            // Multiplies height, width and length and divides by 1,000,000; for example, 100 x 120
            // x 150 = 1,800,000 gives 1.8. All three must be set, because a null Double is unboxed
            // here and throws a NullPointerException.
            return Height * Width * Lenght / 1000000;
        }

        public void setCalculateVolume(Double calculateVolume) {
            CalculateVolume = calculateVolume;
        }
    }

    public UUID getEventTaskId() {
        return EventTaskId;
    }

    public void setEventTaskId(UUID eventTaskId) {
        EventTaskId = eventTaskId;
    }

    public int getScanPlayLoadAction() {
        return ScanPlayLoadAction;
    }

    public void setScanPlayLoadAction(int scanPlayLoadAction) {
        ScanPlayLoadAction = scanPlayLoadAction;
    }

    public int getLogisticUnitId() {
        return LogisticUnitId;
    }

    public void setLogisticUnitId(int logisticUnitId) {
        LogisticUnitId = logisticUnitId;
    }

    public Enums.ExecutionEventType getDamageCode() {
        return DamageCode;
    }

    public void setDamageCode(Enums.ExecutionEventType damageCode) {
        DamageCode = damageCode;
    }

    public int getHubId() {
        return HubId;
    }

    public void setHubId(int hubId) {
        HubId = hubId;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public Date getScanDate() {
        return ScanDate;
    }

    public void setScanDate(Date scanDate) {
        ScanDate = scanDate;
    }

    public String getLogisticUnitSSCC() {
        return LogisticUnitSSCC;
    }

    public void setLogisticUnitSSCC(String logisticUnitSSCC) {
        LogisticUnitSSCC = logisticUnitSSCC;
    }

    /**
     * Returns the same Dimensions object that was set, so changes made through it show up in this
     * payload.
     */
    public dorlarix.hub.mobile.android.data.models.ScanPayloadModel.Dimensions getDimensions() {
        return Dimensions;
    }

    public void setDimensions(dorlarix.hub.mobile.android.data.models.ScanPayloadModel.Dimensions dimensions) {
        Dimensions = dimensions;
    }

    public String getCustomPackageTypeCode() {
        return CustomPackageTypeCode;
    }

    public void setCustomPackageTypeCode(String customPackageTypeCode) {
        CustomPackageTypeCode = customPackageTypeCode;
    }

    public String getPackageType() {
        return PackageType;
    }

    public void setPackageType(String packageType) {
        PackageType = packageType;
    }

    public ArrayList<Integer> getChildLogisticUnitsIds() {
        return ChildLogisticUnitsIds;
    }

    public void setChildLogisticUnitsIds(ArrayList<Integer> childLogisticUnitsIds) {
        ChildLogisticUnitsIds = childLogisticUnitsIds;
    }

    public Double getTaraVolume() {
        return TaraVolume;
    }

    public void setTaraVolume(Double taraVolume) {
        TaraVolume = taraVolume;
    }

    public Double getTaraWeight() {
        return TaraWeight;
    }

    public void setTaraWeight(Double taraWeight) {
        TaraWeight = taraWeight;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public Integer getOutboundTruckId() {
        return OutboundTruckId;
    }

    public void setOutboundTruckId(Integer outboundTruckId) {
        OutboundTruckId = outboundTruckId;
    }

    public String getPalletNumber() {
        return PalletNumber;
    }

    public void setPalletNumber(String palletNumber) {
        PalletNumber = palletNumber;
    }
}
