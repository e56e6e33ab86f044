/*
 * Saves an outbound trailer record in Realm, copied field by field from an OutboundTrailerModel.
 * The copy constructor builds a composite string primary key from five of the model's values.
 * Records that share an ID but differ in lane, wave, container or consignment are therefore stored
 * as separate rows. The no-argument constructor leaves every field at its Java default and is the
 * one Realm uses to create instances. The remaining methods are plain accessors.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import dorlarix.hub.mobile.android.data.models.OutboundTrailerModel;

public class OutboundTrailerModelEntity extends RealmObject {

        /**
         * Composite key, set only in the copy constructor; setLane, setWave, setContainerId and
         * setOutboundConsignmentId change their own fields but leave Key as it was, so a caller
         * that edits them must also call setKey to keep the two in step.
         */
        @PrimaryKey
        private String Key;
        private int ID;
        private String TransportIdentification;
        private Date UpdatedOn;
        private String UpdatedBy;
        private int Status;
        private String Lane;
        /**
         * Wave, OutboundConsignmentId and ContainerId are boxed and may hold null, while ID,
         * Status and M3HubId are primitives that default to 0.
         */
        private Integer Wave;
        private int M3HubId;
        private Integer OutboundConsignmentId;
        private Integer ContainerId;

        private String RowVersion;
        private String SealNumber;
        private String Name;
        private String Description;
        private String Comments;
        private String LicensePlate;

        /**
         * Needed by Realm, which creates managed objects through a public no-argument constructor.
         */
        public OutboundTrailerModelEntity(){}

        /**
         * Passing null throws NullPointerException at the first getter call, before any field is
         * set.
         */
        public OutboundTrailerModelEntity(OutboundTrailerModel outboundTrailerModel){
            // Joins ID, Lane, Wave, ContainerId and OutboundConsignmentId with '+' through string
            // concatenation, so null values appear as the text null: ID 12, lane A3, wave null,
            // container 7, consignment 40 gives 12+A3+null+7+40.
            setKey(outboundTrailerModel.getID() + "+" + outboundTrailerModel.getLane() + "+" + outboundTrailerModel.getWave() + "+" + outboundTrailerModel.getContainerId() + "+" + outboundTrailerModel.getOutboundConsignmentId());

            // Each remaining field is copied straight from the model's getter with no checks or
            // conversion, so null strings and dates pass through unchanged.
            setID(outboundTrailerModel.getID());
            setTransportIdentification(outboundTrailerModel.getTransportIdentification());
            setUpdatedOn(outboundTrailerModel.getUpdatedOn());
            setUpdatedBy(outboundTrailerModel.getUpdatedBy());
            setStatus(outboundTrailerModel.getStatus());
            setLane(outboundTrailerModel.getLane());
            setWave(outboundTrailerModel.getWave());
            setM3HubId(outboundTrailerModel.getM3HubId());
            setOutboundConsignmentId(outboundTrailerModel.getOutboundConsignmentId());
            setContainerId(outboundTrailerModel.getContainerId());
            setLicensePlate(outboundTrailerModel.getLicensePlate());
            setComments(outboundTrailerModel.getComments());
            setDescription(outboundTrailerModel.getDescription());
            setName(outboundTrailerModel.getName());
            setRowVersion(outboundTrailerModel.getRowVersion());
            setSealNumber(outboundTrailerModel.getSealNumber());
        }

        public String getKey() {
            return Key;
        }

        public void setKey(String key) {
            Key = key;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTransportIdentification() {
            return TransportIdentification;
        }

        public void setTransportIdentification(String transportIdentification) {
            TransportIdentification = transportIdentification;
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

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getLane() {
            return Lane;
        }

        public void setLane(String lane) {
            Lane = lane;
        }

        public Integer getWave() {
            return Wave;
        }

        public void setWave(Integer wave) {
            Wave = wave;
        }

        public int getM3HubId() {
            return M3HubId;
        }

        public void setM3HubId(int m3HubId) {
            M3HubId = m3HubId;
        }

        public Integer getOutboundConsignmentId() {
            return OutboundConsignmentId;
        }

        public void setOutboundConsignmentId(Integer outboundConsignmentId) {
            OutboundConsignmentId = outboundConsignmentId;
        }

        public Integer getContainerId() {
            return ContainerId;
        }

        public void setContainerId(Integer containerId) {
            ContainerId = containerId;
        }

        public String getLicensePlate() {
            return LicensePlate;
        }

        public void setLicensePlate(String licensePlate) {
            LicensePlate = licensePlate;
        }

        public String getComments() {
            return Comments;
        }

        public void setComments(String comments) {
            Comments = comments;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getRowVersion() {
            return RowVersion;
        }

        public void setRowVersion(String rowVersion) {
            RowVersion = rowVersion;
        }

        public String getSealNumber() {
            return SealNumber;
        }

        public void setSealNumber(String sealNumber) {
            SealNumber = sealNumber;
        }
}
