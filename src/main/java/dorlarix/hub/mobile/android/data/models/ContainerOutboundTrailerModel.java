/*
 * Holds one container-to-outbound-truck record and moves it between three other shapes and an
 * Android Parcel. Three constructors copy every field from another instance, from a
 * NewContainerOutboundTrailerModel or from a ContainerOutboundTrailerModelEntity. The Parcel
 * constructor and writeToParcel handle the fields in one fixed order, so CREATOR can rebuild an
 * instance sent between components. The getters and setters only read and assign, with no checks.
 * An instance from the no-argument constructor starts with null references, zero ints and false
 * until its fields are set.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import dorlarix.hub.mobile.android.data.modelsRealm.ContainerOutboundTrailerModelEntity;
import dorlarix.hub.mobile.android.data.newAPIModels.NewContainerOutboundTrailerModel;

public class ContainerOutboundTrailerModel implements Parcelable{
	/**
	* Outbound Truck Id
	*/
	private Integer OutboundTruckId;

	/**
	* Outbound Truck Identification
	*/
	private String OutboundTruckIdentification;
	/**
	* ID for Container
	*/
	private int ContainerId;
	/**
	* SSCC for Container
	*/
	private String ContainerSSCC;
	/**
	* Reconstruction Type ID
	*/
	private int ReconstructionTypeId;
	/**
	* Message for Container To Outbound Truck
	*/
	private String Message;

	/**
	* DateTime For last update
	*/
	private Date  UpdatedOn;

	/**
	* Who Do last Update
	*/
	private String UpdatedBy;

	/**
	* Wave ID for this Container To Outbound Truck
	*/
	private  int WaveId;
	/**
	* Outbound/Consignment Lane for this Container To Outbound Truck
	*/
	private String Lane;

	/**
	* Outbound/Consignment ID for this Container To Outbound Truck
	*/
	private  int OutboundConsignmentId;
	/**
	* Is the Container Loaded to Outbound Lane
	*/
	private boolean LoadedToOutboundLane;

	/**
	* who Do the Loaded to Outbound Lane
	*/
	private String LoadedToOutboundLaneBy;

	/**
	* DateTime when do the Loaded to Outbound Lane
	*/
	private Date LoadedToOutboundLaneOn;

	private String Shipments;

	private String RowVersion;

	public ContainerOutboundTrailerModel() {
	}

	/**
	 * Copies field by field. The getters return the stored Date objects, so both instances share
	 * the same UpdatedOn and LoadedToOutboundLaneOn, and changing one of those dates changes it in
	 * the other instance too.
	 */
	public ContainerOutboundTrailerModel(ContainerOutboundTrailerModel model)
	{
		this.OutboundTruckId = model.getOutboundTruckId();
		this.OutboundTruckIdentification = model.getOutboundTruckIdentification();
		this.ContainerId = model.getContainerId();
		this.ContainerSSCC = model.getContainerSSCC();
		this.ReconstructionTypeId = model.getReconstructionTypeId();
		this.Message = model.getMessage();
		this.UpdatedOn = model.getUpdatedOn();
		this.UpdatedBy = model.getUpdatedBy();
		this.WaveId = model.getWaveId();
		this.Lane = model.getLane();
		this.OutboundConsignmentId = model.getOutboundConsignmentId();
		this.LoadedToOutboundLane = model.isLoadedToOutboundLane();
		this.LoadedToOutboundLaneBy = model.getLoadedToOutboundLaneBy();
		this.LoadedToOutboundLaneOn = model.getLoadedToOutboundLaneOn();
		this.Shipments = model.getShipments();
		this.RowVersion = model.getRowVersion();
	}

	/**
	 * Maps the API model onto this one. LogisticUnitId becomes ContainerId and LogisticUnitSSCC
	 * becomes ContainerSSCC. Every other value comes from the getter of the same name.
	 */
	public ContainerOutboundTrailerModel(NewContainerOutboundTrailerModel model)
	{
		this.OutboundTruckId = model.getOutboundTruckId();
		this.OutboundTruckIdentification = model.getOutboundTruckIdentification();
		this.ContainerId = model.getLogisticUnitId();
		this.ContainerSSCC = model.getLogisticUnitSSCC();
		this.ReconstructionTypeId = model.getReconstructionTypeId();
		this.Message = model.getMessage();
		this.UpdatedOn = model.getUpdatedOn();
		this.UpdatedBy = model.getUpdatedBy();
		this.WaveId = model.getWaveId();
		this.Lane = model.getLane();
		this.OutboundConsignmentId = model.getOutboundConsignmentId();
		this.LoadedToOutboundLane = model.isLoadedToOutboundLane();
		this.LoadedToOutboundLaneBy = model.getLoadedToOutboundLaneBy();
		this.LoadedToOutboundLaneOn = model.getLoadedToOutboundLaneOn();
		this.Shipments = model.getShipments();
		this.RowVersion = model.getRowVersion();
	}

	/**
	 * Copies all sixteen fields from the stored entity. A field added to this class needs a line
	 * here, in the other two copying constructors and in both parcel methods.
	 */
	public ContainerOutboundTrailerModel( ContainerOutboundTrailerModelEntity entity)
	{
		this.OutboundTruckId = entity.getOutboundTruckId();
		this.OutboundTruckIdentification = entity.getOutboundTruckIdentification();
		this.ContainerId = entity.getContainerId();
		this.ContainerSSCC = entity.getContainerSSCC();
		this.ReconstructionTypeId = entity.getReconstructionTypeId();
		this.Message = entity.getMessage();
		this.UpdatedOn = entity.getUpdatedOn();
		this.UpdatedBy = entity.getUpdatedBy();
		this.WaveId = entity.getWaveId();
		this.Lane = entity.getLane();
		this.OutboundConsignmentId = entity.getOutboundConsignmentId();
		this.LoadedToOutboundLane = entity.isLoadedToOutboundLane();
		this.LoadedToOutboundLaneBy = entity.getLoadedToOutboundLaneBy();
		this.LoadedToOutboundLaneOn = entity.getLoadedToOutboundLaneOn();
		this.Shipments = entity.getShipments();
		this.RowVersion = entity.getRowVersion();
	}

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them. Parcel values carry no
	 * names, so changing the order on one side only, or adding a field on one side only, moves
	 * every later read onto the wrong data.
	 */
	protected ContainerOutboundTrailerModel(Parcel in) {
		OutboundTruckId = in.readInt();
		OutboundTruckIdentification = in.readString();
		ContainerId = in.readInt();
		ContainerSSCC = in.readString();
		ReconstructionTypeId = in.readInt();
		Message = in.readString();
		// Always yields a non-null Date, since writeToParcel writes UpdatedOn with no presence
		// flag.
		UpdatedOn= new Date(in.readLong());
		UpdatedBy = in.readString();
		WaveId = in.readInt();
		Lane = in.readString();
		OutboundConsignmentId = in.readInt();
		// The boolean travels as one byte: true is written as 1 and false as 0, and any non-zero
		// byte reads back as true.
		LoadedToOutboundLane = in.readByte() != 0;
		LoadedToOutboundLaneBy = in.readString();
		// Reads the presence byte first and then reads the timestamp only if that byte is set.
		// When the byte is 0, no long was written, so the field stays null and the next read goes
		// straight to Shipments.
		LoadedToOutboundLaneOn = in.readByte() != 0 ? new Date( in.readLong()) : null;
		Shipments = in.readString();
		RowVersion = in.readString();
	}

	/**
	 * writeString accepts null, so the String fields may be null here. Only OutboundTruckId and
	 * UpdatedOn must be non-null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(OutboundTruckId);
		dest.writeString(OutboundTruckIdentification);
		dest.writeInt(ContainerId);
		dest.writeString(ContainerSSCC);
		dest.writeInt(ReconstructionTypeId);
		dest.writeString(Message);
		// UpdatedOn is written through getTime(), so it must be set before parceling;
		// LoadedToOutboundLaneOn may be null and is preceded by a presence byte.
		dest.writeLong(UpdatedOn.getTime());
		dest.writeString(UpdatedBy);
		dest.writeInt(WaveId);
		dest.writeString(Lane);
		dest.writeInt(OutboundConsignmentId);
		dest.writeByte((byte) (LoadedToOutboundLane ? 1 : 0));
		dest.writeString(LoadedToOutboundLaneBy);
		// For example, a container not yet loaded has LoadedToOutboundLaneOn null. Only the byte 0
		// is written and the long is skipped, which matches what the Parcel constructor expects.
		dest.writeByte((byte) (LoadedToOutboundLaneOn != null ? 1 : 0));
		if (LoadedToOutboundLaneOn != null) dest.writeLong(LoadedToOutboundLaneOn.getTime());
		dest.writeString(Shipments);
		dest.writeString(RowVersion);
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors or other special objects.
		return 0;
	}

	/**
	 * Android finds this public static field by the name CREATOR when unparceling. newArray only
	 * allocates an array of nulls of the requested size.
	 */
	public static final Creator<ContainerOutboundTrailerModel> CREATOR = new Creator<ContainerOutboundTrailerModel>() {
		@Override
		public ContainerOutboundTrailerModel createFromParcel(Parcel in) {
			return new ContainerOutboundTrailerModel(in);
		}

		@Override
		public ContainerOutboundTrailerModel[] newArray(int size) {
			return new ContainerOutboundTrailerModel[size];
		}
	};

	/*****************  Getters and Setters  *****************************/
	public Integer getOutboundTruckId() {
		return OutboundTruckId;
	}

	/**
	 * Accepts null and the getter returns it as is, but an instance in that state cannot be
	 * parceled.
	 */
	public void setOutboundTruckId(Integer outboundTruckId) {
		OutboundTruckId = outboundTruckId;
	}

	public String getOutboundTruckIdentification() {
		return OutboundTruckIdentification;
	}

	public void setOutboundTruckIdentification(String outboundTruckIdentification) {
		OutboundTruckIdentification = outboundTruckIdentification;
	}

	public int getContainerId() {
		return ContainerId;
	}

	public void setContainerId(int containerId) {
		ContainerId = containerId;
	}

	public String getContainerSSCC() {
		return ContainerSSCC;
	}

	public void setContainerSSCC(String containerSSCC) {
		ContainerSSCC = containerSSCC;
	}

	public int getReconstructionTypeId() {
		return ReconstructionTypeId;
	}

	public void setReconstructionTypeId(int reconstructionTypeId) {
		ReconstructionTypeId = reconstructionTypeId;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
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

	public int getWaveId() {
		return WaveId;
	}

	public void setWaveId(int waveId) {
		WaveId = waveId;
	}

	public String getLane() {
		return Lane;
	}

	public void setLane(String lane) {
		Lane = lane;
	}

	public int getOutboundConsignmentId() {
		return OutboundConsignmentId;
	}

	public void setOutboundConsignmentId(int outboundConsignmentId) {
		OutboundConsignmentId = outboundConsignmentId;
	}

	public boolean isLoadedToOutboundLane() {
		return LoadedToOutboundLane;
	}

	public void setLoadedToOutboundLane(boolean loadedToOutboundLane) {
		LoadedToOutboundLane = loadedToOutboundLane;
	}

	public String getLoadedToOutboundLaneBy() {
		return LoadedToOutboundLaneBy;
	}

	public void setLoadedToOutboundLaneBy(String loadedToOutboundLaneBy) {
		LoadedToOutboundLaneBy = loadedToOutboundLaneBy;
	}

	public Date getLoadedToOutboundLaneOn() {
		return LoadedToOutboundLaneOn;
	}

	public void setLoadedToOutboundLaneOn(Date loadedToOutboundLaneOn) {
		LoadedToOutboundLaneOn = loadedToOutboundLaneOn;
	}

	public String getShipments() {
		return Shipments;
	}

	public void setShipments(String shipments) {
		Shipments = shipments;
	}

	public String getRowVersion() {
		return RowVersion;
	}

	public void setRowVersion(String rowVersion) {
		RowVersion = rowVersion;
	}
}
