/*
 * Wraps a license payload together with its signature string and carries both between Android
 * components as a Parcelable. The payload is itself Parcelable and is nested inside this parcel.
 * Parceling the envelope therefore also parcels the payload's attribute list and dates.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class HubLicenseEnvelopeModel implements Parcelable {

    private HubLicenseKratusModel Payload;

    private String Signature;

    /**
     * This is the only constructor declared. It reads the payload first, using that class's loader
     * to resolve the type written by writeParcelable, and then the signature, matching the write
     * order below.
     */
    protected HubLicenseEnvelopeModel(Parcel in) {
        Payload = in.readParcelable(HubLicenseKratusModel.class.getClassLoader());
        Signature = in.readString();
    }

    public static final Creator<HubLicenseEnvelopeModel> CREATOR = new Creator<HubLicenseEnvelopeModel>() {
        @Override
        public HubLicenseEnvelopeModel createFromParcel(Parcel in) {
            return new HubLicenseEnvelopeModel(in);
        }

        @Override
        public HubLicenseEnvelopeModel[] newArray(int size) {
            return new HubLicenseEnvelopeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(Payload, flags);
        dest.writeString(Signature);
    }

    public HubLicenseKratusModel getPayload() {
        return Payload;
    }

    public void setPayload(HubLicenseKratusModel payload) {
        Payload = payload;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }
}
