/*
 * Records in Realm, one row per Uri, the refresh state copied from a RefreshStatusModel: whether
 * it is synced, when it was last refreshed, the last row version seen and two info strings.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import dorlarix.hub.mobile.android.data.models.RefreshStatusModel;

public class RefreshStatusModelEntity extends RealmObject {

    private String Info;
    private Date LastRefreshedOn;
    /**
     * Primitive, so false unless set.
     */
    private boolean Synced;
    /**
     * Uri is the primary key even though it is declared after other fields; Realm keeps at most
     * one object per Uri value.
     */
    @PrimaryKey
    private String Uri;
    private String LastRowVersion;
    private String UriInfo;

    //Constructors
    public RefreshStatusModelEntity(){}

    /**
     * Sets the key first, then copies the other five values unchanged; a null model throws
     * NullPointerException at the first getter.
     */
    public RefreshStatusModelEntity(RefreshStatusModel refreshModel){
        setUri(refreshModel.getUri());
        setInfo(refreshModel.getInfo());
        setLastRefreshedOn(refreshModel.getLastRefreshedOn());
        setSynced(refreshModel.isSynced());
        setLastRowVersion(refreshModel.getLastRowVersion());
        setUriInfo(refreshModel.getUriInfo());
    }

    //Getters and Setters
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
