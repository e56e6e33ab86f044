/*
 * Holds one container's outbound trailer-loading record as a Realm object so it can be stored and
 * queried on the device. The copy constructor fills every field from a
 * ContainerOutboundTrailerModel through the setters, and the getters and setters then read and
 * write the stored fields one by one. Realm allows at most one stored object per ContainerId
 * value.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import dorlarix.hub.mobile.android.data.models.ContainerOutboundTrailerModel;

public class ContainerOutboundTrailerModelEntity extends RealmObject
{
        /**
         * Boxed Integer rather than int, so a record can hold no truck at all (null); the other ID
         * fields are primitive and default to 0 when unset.
         */
        private Integer OutboundTruckId;
        private String OutboundTruckIdentification;
        /**
         * Primary key: each container ID can appear in only one stored object, and an object built
         * with the no-argument constructor has 0 here until setContainerId is called.
         */
        @PrimaryKey
        private int ContainerId;
        private String ContainerSSCC;
        private int ReconstructionTypeId;
        private String Message;
        private Date UpdatedOn;
        private String UpdatedBy;
        private int WaveId;
        private String Lane;
        private int OutboundConsignmentId;
        /**
         * The class does not link this flag to LoadedToOutboundLaneBy and LoadedToOutboundLaneOn,
         * so setting it leaves the who and when fields unchanged.
         */
        private boolean LoadedToOutboundLane;
        private String LoadedToOutboundLaneBy;
        private Date LoadedToOutboundLaneOn;
        /**
         * Shipment data is kept as one string, not as a related Realm list, so the code that
         * writes and reads it decides any structure inside it.
         */
        private String Shipments;
        /**
         * Copied as text from the model; nothing in this class reads or compares its contents.
         */
        private String RowVersion;

        /**
         * Realm needs a public no-argument constructor to create objects when reading from the
         * database; fields keep Java defaults (null, 0, false) until set.
         */
        public ContainerOutboundTrailerModelEntity()
{

        }

        /**
         * Copies all sixteen fields from the model, in declaration order, through the setters. The
         * model must not be null, since its getters are called straight away.
         */
        public ContainerOutboundTrailerModelEntity(ContainerOutboundTrailerModel containerOutboundTrailerModel)
        {
                setOutboundTruckId(containerOutboundTrailerModel.getOutboundTruckId());
                setOutboundTruckIdentification(containerOutboundTrailerModel.getOutboundTruckIdentification());
                setContainerId(containerOutboundTrailerModel.getContainerId());
                setContainerSSCC(containerOutboundTrailerModel.getContainerSSCC());
                setReconstructionTypeId(containerOutboundTrailerModel.getReconstructionTypeId());
                setMessage(containerOutboundTrailerModel.getMessage());
                setUpdatedOn(containerOutboundTrailerModel.getUpdatedOn());
                setUpdatedBy(containerOutboundTrailerModel.getUpdatedBy());
                setWaveId(containerOutboundTrailerModel.getWaveId());
                setLane(containerOutboundTrailerModel.getLane());
                setOutboundConsignmentId(containerOutboundTrailerModel.getOutboundConsignmentId());
                setLoadedToOutboundLane(containerOutboundTrailerModel.isLoadedToOutboundLane());
                setLoadedToOutboundLaneBy(containerOutboundTrailerModel.getLoadedToOutboundLaneBy());
                setLoadedToOutboundLaneOn(containerOutboundTrailerModel.getLoadedToOutboundLaneOn());
                setShipments(containerOutboundTrailerModel.getShipments());
                setRowVersion(containerOutboundTrailerModel.getRowVersion());
        }


        /**
         * May return null because the field is a boxed Integer, so a caller unboxing it to int
         * must check for null first.
         */
        public Integer getOutboundTruckId() {
        return OutboundTruckId;
}

        public void setOutboundTruckId(Integer outboundTruckId) {
        this.OutboundTruckId = outboundTruckId;
}

        public String getOutboundTruckIdentification() {
        return OutboundTruckIdentification;
}

        public void setOutboundTruckIdentification(String outboundTruckIdentification) {
        this.OutboundTruckIdentification = outboundTruckIdentification;
}

        public int getContainerId() {
        return ContainerId;
}

        public void setContainerId(int containerId) {
        this.ContainerId = containerId;
}

        public String getContainerSSCC() {
        return ContainerSSCC;
}

        public void setContainerSSCC(String containerSSCC) {
        this.ContainerSSCC = containerSSCC;
}

        public int getReconstructionTypeId() {
        return ReconstructionTypeId;
}

        public void setReconstructionTypeId(int reconstructionTypeId) {
        this.ReconstructionTypeId = reconstructionTypeId;
}

        public String getMessage() {
        return Message;
}

        public void setMessage(String message) {
        this.Message = message;
}

        public Date getUpdatedOn() {
        return UpdatedOn;
}

        public void setUpdatedOn(Date updatedOn) {
        this.UpdatedOn = updatedOn;
}

        public String getUpdatedBy() {
        return UpdatedBy;
}

        public void setUpdatedBy(String updatedBy) {
        this.UpdatedBy = updatedBy;
}

        public int getWaveId() {
        return WaveId;
}

        public void setWaveId(int waveId) {
        this.WaveId = waveId;
}

        public String getLane() {
        return Lane;
}

        public void setLane(String lane) {
        this.Lane = lane;
}

        public int getOutboundConsignmentId() {
        return OutboundConsignmentId;
}

        public void setOutboundConsignmentId(int outboundConsignmentId) {
        this.OutboundConsignmentId = outboundConsignmentId;
}

        public boolean isLoadedToOutboundLane() {
        return LoadedToOutboundLane;
}

        public void setLoadedToOutboundLane(boolean loadedToOutboundLane) {
        this.LoadedToOutboundLane = loadedToOutboundLane;
}

        public String getLoadedToOutboundLaneBy() {
        return LoadedToOutboundLaneBy;
}

        public void setLoadedToOutboundLaneBy(String loadedToOutboundLaneBy) {
        this.LoadedToOutboundLaneBy = loadedToOutboundLaneBy;
}

        public Date getLoadedToOutboundLaneOn() {
        return LoadedToOutboundLaneOn;
}

        public void setLoadedToOutboundLaneOn(Date loadedToOutboundLaneOn) {
        this.LoadedToOutboundLaneOn = loadedToOutboundLaneOn;
}

        public String getShipments() {
        return Shipments;
}

        public void setShipments(String shipments) {
        this.Shipments = shipments;
}

        public String getRowVersion() {
        return RowVersion;
}

        public void setRowVersion(String rowVersion) {
        this.RowVersion = rowVersion;
}

}
