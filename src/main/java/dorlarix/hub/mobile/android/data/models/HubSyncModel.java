/*
 * Describes one queued sync item: an id, a document string, an SSCC, a JSON body and the name of
 * the call to make. It converts from a HubSyncEntity and to and from a Parcel. The id is a UUID in
 * memory but a string in both the entity and the parcel, so every conversion parses or formats it.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import dorlarix.hub.mobile.android.data.modelsRealm.HubSyncEntity;

public class HubSyncModel implements Parcelable {
    private UUID Id;
    private String doc;

    private String callToBeMade;
    private String SSCC;
    private String Json;

    public HubSyncModel(){}

    public HubSyncModel(HubSyncEntity entity){
        // UUID.fromString throws IllegalArgumentException if the entity's id string is not in UUID
        // form.
        this.Id = UUID.fromString(entity.getId());
        this.doc = entity.getDoc();
        this.SSCC = entity.getSSCC();
        this.Json = entity.getJson();
        this.callToBeMade = entity.getCallToBeMade();

    }

    public HubSyncModel(Parcel in) {
        // Reads id, doc, SSCC, Json and callToBeMade in the same order writeToParcel writes them.
        // This order differs from the field declaration order.
        Id = UUID.fromString(in.readString());
        doc = in.readString();
        SSCC = in.readString();
        Json = in.readString();
        callToBeMade = in.readString();
    }

    public static final Creator<HubSyncModel> CREATOR = new Creator<HubSyncModel>() {
        @Override
        public HubSyncModel createFromParcel(Parcel in) {
            return new HubSyncModel(in);
        }

        @Override
        public HubSyncModel[] newArray(int size) {
            return new HubSyncModel[size];
        }
    };

    public UUID getId() {
        return Id;
    }

    public void setId(UUID id) {
        Id = id;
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
        Json = json;
    }

    public String getCallToBeMade() {
        return callToBeMade;
    }

    public void setCallToBeMade(String callToBeMade) {
        this.callToBeMade = callToBeMade;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String.valueOf turns a null Id into the text "null", which UUID.fromString cannot parse
        // on the reading side, so Id must be set before parceling.
        dest.writeString(String.valueOf(Id));
        dest.writeString(doc);
        dest.writeString(SSCC);
        dest.writeString(Json);
        dest.writeString(callToBeMade);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
