/*
 * Represents a hub license: an id, the license hash, its expiry and the hub id. It can be built
 * four ways: as a copy, from a hash alone, from a HubLicenseModelEntity, or from a Parcel. The
 * Parcel constructor and writeToParcel share one field order, and the expiry date travels as epoch
 * milliseconds.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import dorlarix.hub.mobile.android.data.modelsRealm.HubLicenseModelEntity;

public class HubLicenseModel implements Parcelable {
    private String Id;
    private String LicenseHash;
    private Date ExpiresOn;
    private int HubId;

    /**
     * Copies field by field. The ExpiresOn Date instance is shared with the source, not cloned, so
     * changing one changes the other.
     */
    public HubLicenseModel(HubLicenseModel model) {
        this.Id = model.getId();
        this.LicenseHash = model.getLicenseHash();
        this.ExpiresOn = model.getExpiresOn();
        this.HubId = model.getHubId();
    }

    /**
     * Sets only the hash. Id and ExpiresOn stay null and HubId stays 0, so ExpiresOn must be
     * assigned before this model is parceled, since writeToParcel calls getTime on it.
     */
    public HubLicenseModel(String licenseHash) {
        this.LicenseHash = licenseHash;
    }

    public HubLicenseModel(HubLicenseModelEntity entity){
        this.Id = entity.getId();
        this.LicenseHash = entity.getLicenseHash();
        this.ExpiresOn = entity.getExpiresOn();
        this.HubId = entity.getHubId();
    }

    public HubLicenseModel(Parcel in) {
        Id = in.readString();
        LicenseHash = in.readString();
        // Restores the expiry from the long written by writeToParcel. The read order (id, hash,
        // expiry, hub id) must stay in step with the writes.
        ExpiresOn = new Date(in.readLong());
        HubId = in.readInt();
    }

    public static final Creator<HubLicenseModel> CREATOR = new Creator<HubLicenseModel>() {
        @Override
        public HubLicenseModel createFromParcel(Parcel in) {
            return new HubLicenseModel(in);
        }

        @Override
        public HubLicenseModel[] newArray(int size) {
            return new HubLicenseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(LicenseHash);
        dest.writeLong(ExpiresOn.getTime());
        dest.writeInt(HubId);
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLicenseHash() {
        return LicenseHash;
    }

    public void setLicenseHash(String licenseHash) {
        LicenseHash = licenseHash;
    }

    public Date getExpiresOn() {
        return ExpiresOn;
    }

    public void setExpiresOn(Date expiresOn) {
        ExpiresOn = expiresOn;
    }

    public int getHubId() {
        return HubId;
    }

    public void setHubId(int hubId) {
        HubId = hubId;
    }
}
