/*
 * Holds the common data of a scan event: the event time as text, a card id, the scanned code and
 * latitude and longitude as strings. It can be flattened into a Parcel and rebuilt through
 * CREATOR, with all five strings written and read in the same order.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseEvent implements Parcelable {
    /**
     * Kept as a String rather than a Date, so no parsing or time-zone conversion happens in this
     * class.
     */
    private String EventOnUtc;
    private String CardId;
    private String ScanCode;
    /**
     * Latitude and Longitude are stored as strings exactly as given; nothing here checks their
     * range or format.
     */
    private String Latitude;
    private String Longitude;



    /**
     * Reads the five strings in the order writeToParcel writes them; any change in one method must
     * be matched in the other.
     */
    protected BaseEvent(Parcel in) {
        EventOnUtc = in.readString();
        CardId = in.readString();
        ScanCode = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
    }

    public BaseEvent(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(EventOnUtc);
        dest.writeString(CardId);
        dest.writeString(ScanCode);
        dest.writeString(Latitude);
        dest.writeString(Longitude);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }


    /**
     * Android uses this CREATOR to rebuild events and arrays of events from a Parcel.
     */
    public static final Creator<BaseEvent> CREATOR = new Creator<BaseEvent>() {
        public BaseEvent createFromParcel(Parcel in) {
            return new BaseEvent(in);
        }

        public BaseEvent[] newArray(int size) {
            return new BaseEvent[size];
        }
    };

    public String getEventOnUtc() {
        return EventOnUtc;
    }

    public void setEventOnUtc(String eventOnUtc) {
        EventOnUtc = eventOnUtc;
    }

    public String getCardId() {
        return CardId;
    }

    public void setCardId(String cardId) {
        CardId = cardId;
    }

    public String getScanCode() {
        return ScanCode;
    }

    public void setScanCode(String scanCode) {
        ScanCode = scanCode;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }
}
