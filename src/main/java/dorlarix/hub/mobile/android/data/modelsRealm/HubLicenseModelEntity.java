/*
 * Persists a hub license record (hash, expiry date and hub number) as a Realm object keyed by a
 * string Id, built empty, from a hash alone, or from a HubLicenseModel.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import dorlarix.hub.mobile.android.data.models.HubLicenseModel;

public class HubLicenseModelEntity extends RealmObject {

    @PrimaryKey
    private String Id;
    private String LicenseHash;
    private Date ExpiresOn;
    private int HubId;

    public HubLicenseModelEntity() {
    }

    /**
     * Sets only the hash; Id and ExpiresOn stay null and HubId stays 0 until the setters are
     * called.
     */
    public HubLicenseModelEntity(String licenseHash) {
        LicenseHash = licenseHash;
    }

    /**
     * Assigns the fields directly rather than through the setters; the model must not be null.
     */
    public HubLicenseModelEntity(HubLicenseModel hubLicenseModel) {

        Id = hubLicenseModel.getId();
        LicenseHash = hubLicenseModel.getLicenseHash();
        ExpiresOn = hubLicenseModel.getExpiresOn();
        HubId = hubLicenseModel.getHubId();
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
