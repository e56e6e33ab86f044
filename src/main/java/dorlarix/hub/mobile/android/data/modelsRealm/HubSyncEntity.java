/*
 * Holds one sync record in Realm: an SSCC, a document string, a JSON payload, the call to be made
 * and an update time, keyed by a string Id.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class HubSyncEntity extends RealmObject {

    /**
     * Primary key; the class never generates it, so the value passed to setId decides which stored
     * record this object is.
     */
    @PrimaryKey
    private String Id;
    private String SSCC;
    private String doc;
    private String Json;
    private String callToBeMade;
    /**
     * The class never sets this on its own, so it holds only what setUpdateOn was given.
     */
    private Date updateOn;

    public HubSyncEntity() {
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getSSCC() {
        return SSCC;
    }

    public void setSSCC(String SSCC) {
        this.SSCC = SSCC;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getJson() {
        return Json;
    }

    public void setJson(String json) {
        this.Json = json;
    }

    public String getCallToBeMade() {
        return callToBeMade;
    }

    public void setCallToBeMade(String callToBeMade) {
        this.callToBeMade = callToBeMade;
    }

    public Date getUpdateOn() {
        return updateOn;
    }

    public void setUpdateOn(Date updateOn) {
        this.updateOn = updateOn;
    }

}
