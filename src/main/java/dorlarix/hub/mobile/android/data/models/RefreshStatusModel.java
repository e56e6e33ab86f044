/*
 * Mirrors one refresh status record. It is built empty, from a RefreshStatusModelEntity whose six
 * values it copies, or from a Parcel produced by writeToParcel. The Parcel path encodes the date
 * as epoch milliseconds and the flag as one byte, and both directions use the same field order.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import dorlarix.hub.mobile.android.data.modelsRealm.RefreshStatusModelEntity;

public class RefreshStatusModel implements Parcelable {
    private String Info;
    private Date LastRefreshedOn;
    private boolean Synced;
    private String Uri;
    private String LastRowVersion;
    private String UriInfo;

    public RefreshStatusModel() {

    }

    /**
     * Takes a snapshot of the entity's six values at construction. Reassigning the entity's fields
     * afterwards does not change this model.
     */
    public RefreshStatusModel(RefreshStatusModelEntity refreshStatus) {
        Info = refreshStatus.getInfo();
        LastRefreshedOn = refreshStatus.getLastRefreshedOn();
        Synced = refreshStatus.isSynced();
        Uri = refreshStatus.getUri();
        LastRowVersion = refreshStatus.getLastRowVersion();
        UriInfo = refreshStatus.getUriInfo();
    }

    protected RefreshStatusModel(Parcel in) {
        Info = in.readString();
        // The long read here is the millisecond value written by getTime in writeToParcel, so the
        // rebuilt Date holds the same instant; for example, 0 becomes the epoch start.
        LastRefreshedOn = new Date(in.readLong());
        // Any nonzero byte counts as true; writeToParcel only ever emits 1 or 0.
        Synced = in.readByte() != 0;
        Uri = in.readString();
        LastRowVersion = in.readString();
        UriInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Info);
        // LastRefreshedOn must be set before parceling, because getTime is called on it directly
        // with no null check.
        parcel.writeLong(LastRefreshedOn.getTime());
        parcel.writeByte((byte) (Synced ? 1 : 0));
        parcel.writeString(Uri);
        parcel.writeString(LastRowVersion);
        parcel.writeString(UriInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RefreshStatusModel> CREATOR = new Creator<RefreshStatusModel>() {
        @Override
        public RefreshStatusModel createFromParcel(Parcel in) {
            return new RefreshStatusModel(in);
        }

        @Override
        public RefreshStatusModel[] newArray(int size) {
            return new RefreshStatusModel[size];
        }
    };

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public Date getLastRefreshedOn() {
        return LastRefreshedOn;
    }

    public void setLastRefreshedOn(Date lastRefreshedOn) {
        LastRefreshedOn = lastRefreshedOn;
    }

    public boolean isSynced() {
        return Synced;
    }

    public void setSynced(boolean synced) {
        Synced = synced;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public String getLastRowVersion() {
        return LastRowVersion;
    }

    public void setLastRowVersion(String lastRowVersion) {
        LastRowVersion = lastRowVersion;
    }

    public String getUriInfo() {
        return UriInfo;
    }

    public void setUriInfo(String uriInfo) {
        UriInfo = uriInfo;
    }
}
