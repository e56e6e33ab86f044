/*
 * Carries one batch assignment of containers to an outbound truck, with ContainerIds held as a
 * single String, and sends it through an Android Parcel. The Parcel constructor reads the four
 * fields in the same order writeToParcel writes them.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ContainersToOutboundTrailerModel implements Parcelable {

    /**
     * Holds all container ids in one String, passed through unchanged with no parsing or checks
     * here.
     */
    private String ContainerIds;

    private int OutboundTruckId;

    private Date UpdatedOn;

    private String UpdatedBy;

    /**
     * Leaves ContainerIds, UpdatedOn and UpdatedBy null and OutboundTruckId 0.
     */
    public ContainersToOutboundTrailerModel(){}


    protected ContainersToOutboundTrailerModel(Parcel in) {
        ContainerIds = in.readString();
        OutboundTruckId = in.readInt();
        UpdatedOn = new Date(in.readLong());
        UpdatedBy = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ContainerIds);
        dest.writeInt(OutboundTruckId);
        // UpdatedOn is written through getTime() with no presence flag. It must be set before
        // parceling, and it always comes back as a non-null Date.
        dest.writeLong(UpdatedOn.getTime());
        dest.writeString(UpdatedBy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContainersToOutboundTrailerModel> CREATOR = new Creator<ContainersToOutboundTrailerModel>() {
        @Override
        public ContainersToOutboundTrailerModel createFromParcel(Parcel in) {
            return new ContainersToOutboundTrailerModel(in);
        }

        @Override
        public ContainersToOutboundTrailerModel[] newArray(int size) {
            return new ContainersToOutboundTrailerModel[size];
        }
    };

    /*****************  Getters and Setters  */

    public String getContainerIds() {
        return ContainerIds;
    }

    public void setContainerIds(String containerIds) {
        ContainerIds = containerIds;
    }

    public int getOutboundTruckId() {
        return OutboundTruckId;
    }

    public void setOutboundTruckId(int outboundTruckId) {
        OutboundTruckId = outboundTruckId;
    }

    public Date getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        UpdatedOn = updatedOn;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }
}
