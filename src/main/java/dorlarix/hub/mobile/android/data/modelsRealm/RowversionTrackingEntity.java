/*
 * Holds, for each integer Id, an entity name and the last row version recorded for it in Realm,
 * with plain accessors only.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RowversionTrackingEntity extends RealmObject {

    /**
     * No constructor is declared, so Java's implicit public no-argument constructor is the one
     * Realm uses.
     */
    @PrimaryKey
    private int Id;
    private String Entity;
    private String LastRowVersion;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getEntity() {
        return Entity;
    }

    public void setEntity(String entity) {
        Entity = entity;
    }

    public String getLastRowVersion() {
        return LastRowVersion;
    }

    public void setLastRowVersion(String lastRowVersion) {
        LastRowVersion = lastRowVersion;
    }
}
