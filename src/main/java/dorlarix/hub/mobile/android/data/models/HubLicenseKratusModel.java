/*
 * Holds a license payload, made of a list of attribute pairs plus creation and expiry dates, and
 * parcels it so it can travel nested inside the license envelope. The list is written with
 * writeTypedList and rebuilt with the attribute class's CREATOR. The two dates travel as epoch
 * milliseconds.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class HubLicenseKratusModel implements Parcelable {

    private List<LicenseAttributeKratusModel> Attributes;

    private Date CreatedOn;

    private Date ExpiresOn;

    /**
     * Starts with an empty attribute list but null dates. Both dates must be set before
     * writeToParcel, which calls getTime on each.
     */
    public HubLicenseKratusModel(){
        Attributes = new ArrayList<>();
    }

    protected HubLicenseKratusModel(Parcel in) {
        Attributes = in.createTypedArrayList(LicenseAttributeKratusModel.CREATOR);
        // Each Date is rebuilt from the millisecond value written by getTime, so the instant
        // round-trips exactly; a written 0, for example, comes back as the start of the epoch.
        CreatedOn = new Date(in.readLong());
        ExpiresOn = new Date(in.readLong());
    }

    public static final Creator<HubLicenseKratusModel> CREATOR = new Creator<HubLicenseKratusModel>() {
        @Override
        public HubLicenseKratusModel createFromParcel(Parcel in) {
            return new HubLicenseKratusModel(in);
        }

        @Override
        public HubLicenseKratusModel[] newArray(int size) {
            return new HubLicenseKratusModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(Attributes);
        dest.writeLong(CreatedOn.getTime());
        dest.writeLong(ExpiresOn.getTime());
    }

    public List<LicenseAttributeKratusModel> getAttributes() {
        return Attributes;
    }

    public void setAttributes(List<LicenseAttributeKratusModel> attributes) {
        Attributes = attributes;
    }

    public Date getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(Date createdOn) {
        CreatedOn = createdOn;
    }

    public Date getExpiresOn() {
        return ExpiresOn;
    }

    public void setExpiresOn(Date expiresOn) {
        ExpiresOn = expiresOn;
    }
}
