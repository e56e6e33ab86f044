/*
 * Holds one damage report for a container, with an ExecutionEventType damage code and a list of
 * photo byte arrays, and sends it through an Android Parcel. writeToParcel and the Parcel
 * constructor handle the same eight fields in the same order, so a change to one needs the same
 * change in the other.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import dorlarix.hub.mobile.android.data.Enums;

public class  DamageReportInfoModel implements Parcelable {
    private int HubId;
    private String User;
    private int ContainerId;
    private String SSCC;
    private Enums.ExecutionEventType DamageCode;
    private Date DamageDate;
    private boolean isDamaged;
    /**
     * Each photo is a raw byte array, and the list is sent whole with writeList.
     */
    private ArrayList<byte[]> Photos;

    public DamageReportInfoModel(){
    }

    protected DamageReportInfoModel(Parcel in) {
        this.HubId = in.readInt();
        this.User = in.readString();
        this.ContainerId = in.readInt();
        this.SSCC = in.readString();
        // The enum travels by name and is rebuilt with valueOf, which throws
        // IllegalArgumentException if the string is not a constant of ExecutionEventType.
        this.DamageCode = Enums.ExecutionEventType.valueOf(in.readString());
        this.DamageDate= new Date(in.readLong());
        this.isDamaged = in.readByte() !=0;
        // writeList stores each byte[] as a typed value, so a null class loader is enough to read
        // it back. A null Photos list is written as a null marker and read back as null.
        this.Photos = in.readArrayList(null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(HubId);
        dest.writeString(User);
        dest.writeInt(ContainerId);
        dest.writeString(SSCC);
        // DamageCode and DamageDate are dereferenced here through name() and getTime(). Both must
        // be set before parceling, or the write throws NullPointerException.
        dest.writeString(DamageCode.name());
        dest.writeLong(DamageDate.getTime());
        dest.writeByte((byte)(isDamaged?1:0));
        dest.writeList(Photos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DamageReportInfoModel> CREATOR = new Creator<DamageReportInfoModel>() {
        @Override
        public DamageReportInfoModel createFromParcel(Parcel in) {
            return new DamageReportInfoModel(in);
        }

        @Override
        public DamageReportInfoModel[] newArray(int size) {
            return new DamageReportInfoModel[size];
        }
    };

    /************************** Getters an setters *****************************/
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

    public int getContainerId() {
        return ContainerId;
    }

    public void setContainerId(int containerId) {
        ContainerId = containerId;
    }

    public String getSSCC() {
        return SSCC;
    }

    public void setSSCC(String SSCC) {
        this.SSCC = SSCC;
    }

    public Enums.ExecutionEventType getDamageCode() {
        return DamageCode;
    }

    public void setDamageCode(Enums.ExecutionEventType damageCode) {
        DamageCode = damageCode;
    }

    public Date getDamageDate() {
        return DamageDate;
    }

    public void setDamageDate(Date damageDate) {
        DamageDate = damageDate;
    }

    public boolean isDamaged() {
        return isDamaged;
    }

    public void setDamaged(boolean damaged) {
        isDamaged = damaged;
    }

    public ArrayList<byte[]> getPhotos() {
        return Photos;
    }

    public void setPhotos(ArrayList<byte[]> photos) {
        Photos = photos;
    }
}
