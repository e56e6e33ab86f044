/*
 * Describes one service article with codes, a description, two flags and a record state. An
 * instance can be copied from another one or passed through a Parcel. writeToParcel and the Parcel
 * constructor cover the same seven values in the same order, with both flags stored as single
 * bytes, and CREATOR links unparceling to that constructor.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class has no access modifier, so only code in the models package can refer to it, even
 * though its members are public.
 */
class ServiceArticlesModel implements Parcelable {
    private String Code;
    private String Description;
    private String ServiceCode;
    private String AccountingCode;
    private boolean Default;
    private boolean HasWarehouseStorage;
    private int RecordState;

    public ServiceArticlesModel() {

    }

    /**
     * Copy constructor that reads each value from the source through its getters. Later setter
     * calls on either object do not affect the other, and the source must not be null.
     */
    public ServiceArticlesModel(ServiceArticlesModel serviceArticles) {
        Code = serviceArticles.getCode();
        Description = serviceArticles.getDescription();
        ServiceCode = serviceArticles.getServiceCode();
        AccountingCode = serviceArticles.getAccountingCode();
        Default = serviceArticles.isDefault();
        HasWarehouseStorage = serviceArticles.isHasWarehouseStorage();
        RecordState = serviceArticles.getRecordState();
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setServiceCode(String serviceCode) {
        ServiceCode = serviceCode;
    }

    public String getAccountingCode() {
        return AccountingCode;
    }

    public void setAccountingCode(String accountingCode) {
        AccountingCode = accountingCode;
    }

    public boolean isDefault() {
        return Default;
    }

    public void setDefault(boolean aDefault) {
        Default = aDefault;
    }

    public boolean isHasWarehouseStorage() {
        return HasWarehouseStorage;
    }

    public void setHasWarehouseStorage(boolean hasWarehouseStorage) {
        HasWarehouseStorage = hasWarehouseStorage;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    /**
     * Reads back in writeToParcel's order: four strings, two flag bytes, then the record state
     * int. Reordering either side misaligns every later value.
     */
    protected ServiceArticlesModel(Parcel in) {
        Code = in.readString();
        Description = in.readString();
        ServiceCode = in.readString();
        AccountingCode = in.readString();
        // A byte of 0 means false and anything else means true. writeToParcel emits 1 for true, so
        // Default set to true round-trips as byte 1.
        Default = in.readByte() != 0;
        HasWarehouseStorage = in.readByte() != 0;
        RecordState = in.readInt();
    }

    public static final Creator<ServiceArticlesModel> CREATOR = new Creator<ServiceArticlesModel>() {
        @Override
        public ServiceArticlesModel createFromParcel(Parcel in) {
            return new ServiceArticlesModel(in);
        }

        @Override
        public ServiceArticlesModel[] newArray(int size) {
            return new ServiceArticlesModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Code);
        parcel.writeString(Description);
        parcel.writeString(ServiceCode);
        parcel.writeString(AccountingCode);
        parcel.writeByte((byte) (Default ? 1 : 0));
        parcel.writeByte((byte) (HasWarehouseStorage ? 1 : 0));
        parcel.writeInt(RecordState);
    }
}
