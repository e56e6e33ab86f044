/*
 * Stores one booking event as a Realm object: a string Id that serves as the primary key and its
 * JSON text, both set and read through plain getters and setters.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BookingEventSyncEntity extends RealmObject
{
        @PrimaryKey
        private String Id;
        private String Json;

        public BookingEventSyncEntity() {}


        public String getId() {
        return Id;
    }

        public void setId(String id) {
        this.Id = id;
    }

        public String getJson() {
        return Json;
    }

        public void setJson(String json) {
        this.Json = json;
    }

}
