/*
 * Holds one license attribute as two strings, N and V, and parcels them. This lets a list of
 * attributes be written with writeTypedList and rebuilt with createTypedArrayList through CREATOR.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

class LicenseAttributeKratusModel implements Parcelable {
    private String N;
    private String V;

    /**
     * This is the only constructor declared, so a Parcel is the only source of instances this
     * class offers. It reads N before V, matching writeToParcel.
     */
    protected LicenseAttributeKratusModel(Parcel in) {
        N = in.readString();
        V = in.readString();
    }

    public static final Creator<LicenseAttributeKratusModel> CREATOR = new Creator<LicenseAttributeKratusModel>() {
        @Override
        public LicenseAttributeKratusModel createFromParcel(Parcel in) {
            return new LicenseAttributeKratusModel(in);
        }

        @Override
        public LicenseAttributeKratusModel[] newArray(int size) {
            return new LicenseAttributeKratusModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(N);
        dest.writeString(V);
    }

    public String getN() {
        return N;
    }

    public void setN(String n) {
        this.N = n;
    }

    public String getV() {
        return V;
    }

    public void setV(String v) {
        this.V = v;
    }
}
