/*
 * Holds one shipment container record as a mutable set of fields and moves it between three
 * sources and Android's Parcel format. A record can be built from an API model, from a Realm
 * entity or from another instance. toShipmentItemContainer turns a whole Realm query result into a
 * plain list. writeToParcel and the Parcel constructor share one fixed field order, with a
 * presence byte before each nullable Double and the Date. equals and hashCode both use every
 * field, so two instances match only when all values agree.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import dorlarix.hub.mobile.android.data.modelsRealm.ShipmentItemContainerModelEntity;
import dorlarix.hub.mobile.android.data.newAPIModels.NewShipmentItemContainerModel;

/**
 * Implements Parcelable so instances can travel in Intents or Bundles. This needs the public
 * CREATOR field, writeToParcel and describeContents to agree with the protected Parcel
 * constructor.
 */
public class ShipmentItemContainerModel implements Parcelable {
    /**
     * The int fields default to 0 when no constructor sets them, as with the no-arg constructor;
     * only the API constructor gives one of them a non-zero fixed value.
     */
    private int ShipmentItemContainerId;
    private int ShipmentId;
    private String SSCC;
    private int ContainerStatusId;
    private String Location;
    /**
     * Built from the API model, this is never null, because a missing parent SSCC becomes an empty
     * string. The other constructors and setParentSSCC copy whatever they are given, null
     * included.
     */
    private String ParentSSCC;
    private boolean Damaged;
    private int M3Hub;
    private int Task;
    private String AdShipmentId;
    private String SSCCType;
    /**
     * Every Double field is boxed so it can be null. The parcel code writes a 0 or 1 byte before
     * each one so that null survives the round trip.
     */
    private Double SSCCVolume;
    private Double SSCCGrossWeight;
    private String StandartLane;
    private int ReconType;
    private String CustomizingCode;
    private String CustomizingText;
    private String AssignedLocationManual;
    /**
     * Timestamp that the API constructor takes from the model's updated-on value; it may be null
     * and is parceled as epoch milliseconds behind a presence byte.
     */
    private Date Dt;
    private String Usr;
    private String DeviceId;
    private int Hold;
    private int WaveId;
    private int CarrierId;
    private int OutBoundConsignmentId;
    private String ParentCustomPackageType;
    private String ParentPackageTypeCodeId;
    /**
     * These Parent* dimension and tare fields take the API model's unprefixed getTaraWeight,
     * getTaraVolume, getWidth, getHeight and getDepth values, not separately named parent getters.
     */
    private Double ParentTaraWeight;
    private Double ParentTaraVolume;
    private Double ParentWidth;
    private Double ParentHeight;
    private Double ParentDepth;
    private String TaskGroup;
    private String WarehouseLocation;
    private String OriginalParentContainerSSCC;
    /**
     * Distinct from ContainerStatusId: the API constructor fills this from the task status and
     * ContainerStatusId from the logistic unit status.
     */
    private int Status;
    private String HazardousInfo;
    /**
     * Set to -1 by the API constructor, not read from the source. The other constructors copy it
     * as it stands.
     */
    private int PrePlanningTotalLogisticUnits;
    private String RowVersion;
    /**
     * Unlike the fields around it, this one is public. The API constructor never sets it, so it
     * stays null on that path.
     */
    public String RoutingLocation;
    /**
     * The three SSCC dimensions come last in the parcel layout. Like RoutingLocation, the API
     * constructor leaves them null.
     */
    private Double SSCCHeight;
    private Double SSCCWidth;
    private Double SSCCDepth;

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<ShipmentItemContainerModel> CREATOR = new Creator<ShipmentItemContainerModel>() {
        @Override
        public ShipmentItemContainerModel createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which must read fields in the same
            // order writeToParcel wrote them.
            return new ShipmentItemContainerModel(in);
        }

        @Override
        public ShipmentItemContainerModel[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null; the framework
            // fills them.
            return new ShipmentItemContainerModel[size];
        }
    };

    /**
     * Maps API field names onto this model's names, for example getLogisticUnitId to
     * ShipmentItemContainerId, getHubId to M3Hub, getTaskTypeId to Task and getTaskLane to
     * StandartLane. RoutingLocation, SSCCHeight, SSCCWidth and SSCCDepth are never assigned here
     * and remain null. An instance built this way therefore differs under equals from one carrying
     * those values.
     */
    public ShipmentItemContainerModel(NewShipmentItemContainerModel in){
        this.ShipmentItemContainerId = in.getLogisticUnitId();
        this.ShipmentId = in.getShipmentId();
        this.SSCC = in.getSSCC();
        this.ContainerStatusId = in.getLogisticUnitStatus();
        this.Location = in.getLocation();
        // Normalizes a null parent SSCC to an empty string, so callers of getParentSSCC on
        // API-built instances can test for "" rather than null.
        if (in.getParentLogisticUnitSSCC() == null){
            this.ParentSSCC = "";
        }
        else{
            this.ParentSSCC = in.getParentLogisticUnitSSCC();
        }

        this.Damaged = in.isDamaged();
        this.M3Hub = in.getHubId();
        this.Task = in.getTaskTypeId();
        this.AdShipmentId = in.getAdditionalShipmentIdentification();
        this.SSCCType = in.getPackageTypeCode();
        this.SSCCVolume = in.getVolume();
        this.SSCCGrossWeight = in.getGrossWeight();
        this.StandartLane = in.getTaskLane();
        this.ReconType = in.getTaskReconstructionType();
        this.CustomizingCode = in.getTaskCustomizingCode();
        this.CustomizingText = in.getTaskCustomizingText();
        this.AssignedLocationManual = in.getTaskLocation();
        this.Dt = in.getUpdatedOn();
        this.Usr = in.getUpdatedBy();
        this.DeviceId = in.getDeviceId();
        this.Hold = in.getTaskHold();
        this.WaveId = in.getWaveId();
        this.CarrierId = in.getTaskCarrierId();
        this.OutBoundConsignmentId = in.getOutBoundConsignmentId();
        this.ParentCustomPackageType = in.getCustomPackageType();
        this.ParentPackageTypeCodeId = in.getParentPackageTypeCodeId();
        this.ParentTaraWeight = in.getTaraWeight();
        this.ParentTaraVolume = in.getTaraVolume();
        this.ParentWidth = in.getWidth();
        this.ParentHeight = in.getHeight();
        this.ParentDepth = in.getDepth();
        this.TaskGroup = in.getTaskGroupDescriminator();
        this.WarehouseLocation = in.getWarehouseLocation();
        this.OriginalParentContainerSSCC = in.getOriginalParentLogistiUnitSSCC();
        this.Status = in.getTaskStatus();
        this.HazardousInfo = in.getHazardousSimpleInformation();
        // This is a fixed value, not copied from the API model, so every API-built instance starts
        // with -1 here.
        this.PrePlanningTotalLogisticUnits = -1;
        this.RowVersion = in.getRowVersion();
    }

    /**
     * Field-by-field copy through the getters, including RoutingLocation and the SSCC dimensions.
     * Strings and boxed Doubles are immutable, so sharing them is harmless. The Dt field, however,
     * ends up pointing at the same Date object as the source, so mutating that Date through either
     * instance affects both.
     */
    public ShipmentItemContainerModel(ShipmentItemContainerModel in) {
        this.ShipmentItemContainerId = in.getShipmentItemContainerId();
        this.ShipmentId = in.getShipmentId();
        this.SSCC = in.getSSCC();
        this.ContainerStatusId = in.getContainerStatusId();
        this.Location = in.getLocation();
        this.ParentSSCC = in.getParentSSCC();
        this.Damaged = in.isDamaged();
        this.M3Hub = in.getM3Hub();
        this.Task = in.getTask();
        this.AdShipmentId = in.getAdShipmentId();
        this.SSCCType = in.getSSCCType();
        this.SSCCVolume = in.getSSCCVolume();
        this.SSCCGrossWeight = (in.getSSCCGrossWeight());
        this.StandartLane = in.getStandartLane();
        this.ReconType = in.getReconType();
        this.CustomizingCode = in.getCustomizingCode();
        this.CustomizingText = in.getCustomizingText();
        this.AssignedLocationManual = in.getAssignedLocationManual();
        this.Dt = in.getDt();
        this.Usr = in.getUsr();
        this.DeviceId = in.getDeviceId();
        this.Hold = in.getHold();
        this.WaveId = in.getWaveId();
        this.CarrierId = in.getCarrierId();
        this.OutBoundConsignmentId = (in.getOutBoundConsignmentId());
        this.ParentCustomPackageType = in.getParentCustomPackageType();
        this.ParentPackageTypeCodeId = in.getParentPackageTypeCodeId();
        this.ParentTaraWeight = in.getParentTaraWeight();
        this.ParentTaraVolume = in.getParentTaraVolume();
        this.ParentWidth = in.getParentWidth();
        this.ParentHeight = in.getParentHeight();
        this.ParentDepth = in.getParentDepth();
        this.TaskGroup = in.getTaskGroup();
        this.WarehouseLocation = in.getWarehouseLocation();
        this.OriginalParentContainerSSCC = in.getOriginalParentContainerSSCC();
        this.Status = in.getStatus();
        this.HazardousInfo = in.getHazardousInfo();
        this.PrePlanningTotalLogisticUnits = in.getPrePlanningTotalLogisticUnits();
        this.RowVersion = in.getRowVersion();
        this.RoutingLocation = in.getRoutingLocation();
        this.SSCCHeight = in.getSSCCHeight();
        this.SSCCWidth = in.getSSCCWidth();
        this.SSCCDepth = in.getSSCCDepth();
    }

    /**
     * Copies every field from the Realm entity through its getters, including the four fields the
     * API constructor leaves unset. The values are read once here, so later changes made through
     * the entity's setters do not reach these fields.
     */
    public ShipmentItemContainerModel(ShipmentItemContainerModelEntity in) {
        this.ShipmentItemContainerId = in.getShipmentItemContainerId();
        this.ShipmentId = in.getShipmentId();
        this.SSCC = in.getSSCC();
        this.ContainerStatusId = in.getContainerStatusId();
        this.Location = in.getLocation();
        this.ParentSSCC = in.getParentSSCC();
        this.Damaged = in.isDamaged();
        this.M3Hub = in.getM3Hub();
        this.Task = in.getTask();
        this.AdShipmentId = in.getAdShipmentId();
        this.SSCCType = in.getSSCCType();
        this.SSCCVolume = in.getSSCCVolume();
        this.SSCCGrossWeight = (in.getSSCCGrossWeight());
        this.StandartLane = in.getStandartLane();
        this.ReconType = in.getReconType();
        this.CustomizingCode = in.getCustomizingCode();
        this.CustomizingText = in.getCustomizingText();
        this.AssignedLocationManual = in.getAssignedLocationManual();
        this.Dt = in.getDt();
        this.Usr = in.getUsr();
        this.DeviceId = in.getDeviceId();
        this.Hold = in.getHold();
        this.WaveId = in.getWaveId();
        this.CarrierId = in.getCarrierId();
        this.OutBoundConsignmentId = (in.getOutBoundConsignmentId());
        this.ParentCustomPackageType = in.getParentCustomPackageType();
        this.ParentPackageTypeCodeId = in.getParentPackageTypeCodeId();
        this.ParentTaraWeight = in.getParentTaraWeight();
        this.ParentTaraVolume = in.getParentTaraVolume();
        this.ParentWidth = in.getParentWidth();
        this.ParentHeight = in.getParentHeight();
        this.ParentDepth = in.getParentDepth();
        this.TaskGroup = in.getTaskGroup();
        this.WarehouseLocation = in.getWarehouseLocation();
        this.OriginalParentContainerSSCC = in.getOriginalParentContainerSSCC();
        this.Status = in.getStatus();
        this.HazardousInfo = in.getHazardousInfo();
        this.PrePlanningTotalLogisticUnits = in.getPrePlanningTotalLogisticUnits();
        this.RowVersion = in.getRowVersion();
        this.RoutingLocation = in.getRoutingLocation();
        this.SSCCHeight = in.getSSCCHeight();
        this.SSCCWidth = in.getSSCCWidth();
        this.SSCCDepth = in.getSSCCDepth();
    }

    /**
     * Walks the Realm results in iteration order and wraps each entity with the entity
     * constructor. An empty result gives an empty list. A null argument fails in the for-each with
     * a NullPointerException. The returned ArrayList is a plain list, independent of the
     * RealmResults passed in.
     */
    public static ArrayList<ShipmentItemContainerModel> toShipmentItemContainer(RealmResults<ShipmentItemContainerModelEntity> shipmentItemContainerModelEntities){
        ArrayList<ShipmentItemContainerModel> shipmentItemContainers = new ArrayList<>();
        for (ShipmentItemContainerModelEntity elem:
                shipmentItemContainerModelEntities ) {
            shipmentItemContainers.add(new ShipmentItemContainerModel (elem));
        }
        return shipmentItemContainers;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one method must
     * be mirrored in the other, or every later field would be read from the wrong bytes.
     */
    protected ShipmentItemContainerModel(Parcel in) {
        ShipmentItemContainerId = in.readInt();
        ShipmentId = in.readInt();
        SSCC = in.readString();
        ContainerStatusId = in.readInt();
        Location = in.readString();
        ParentSSCC = in.readString();
        // Damaged travels as a single byte; writeToParcel writes 1 or 0, and any non-zero byte
        // here counts as true.
        Damaged = in.readByte() != 0;
        M3Hub = in.readInt();
        Task = in.readInt();
        AdShipmentId = in.readString();
        SSCCType = in.readString();
        // Presence byte for SSCCVolume: 0 means null and no double follows; otherwise the next
        // eight bytes are the value. For example, bytes 1 then 2.5 restore 2.5, while a single 0
        // restores null and the next read moves straight to SSCCGrossWeight.
        if (in.readByte() == 0) {
            SSCCVolume = null;
        } else {
            SSCCVolume = in.readDouble();
        }
        if (in.readByte() == 0) {
            SSCCGrossWeight = null;
        } else {
            SSCCGrossWeight = in.readDouble();
        }

        // Strings need no presence byte, since Parcel.readString returns null for a string written
        // as null.
        StandartLane = in.readString();
        ReconType = in.readInt();
        CustomizingCode = in.readString();
        CustomizingText = in.readString();
        AssignedLocationManual = in.readString();
        // Dt is preceded by a presence byte like the nullable Doubles. When present, a Date is
        // built from the stored epoch milliseconds.
        if (in.readByte() == 0) {
            Dt = null;
        } else {
            Dt = new Date(in.readLong());
        }
        Usr = in.readString();
        DeviceId = in.readString();
        Hold = in.readInt();
        WaveId = in.readInt();
        CarrierId = in.readInt();
        OutBoundConsignmentId = in.readInt();
        ParentCustomPackageType = in.readString();
        ParentPackageTypeCodeId = in.readString();
        // The five Parent* Doubles follow, each behind its own presence byte, in the order tare
        // weight, tare volume, width, height, depth.
        if (in.readByte() == 0) {
            ParentTaraWeight = null;
        } else {
            ParentTaraWeight = in.readDouble();
        }
        if (in.readByte() == 0) {
            ParentTaraVolume = null;
        } else {
            ParentTaraVolume = in.readDouble();
        }
        if (in.readByte() == 0) {
            ParentWidth = null;
        } else {
            ParentWidth = in.readDouble();
        }
        if (in.readByte() == 0) {
            ParentHeight = null;
        } else {
            ParentHeight = in.readDouble();
        }
        if (in.readByte() == 0) {
            ParentDepth = null;
        } else {
            ParentDepth = in.readDouble();
        }

        TaskGroup = in.readString();
        WarehouseLocation = in.readString();
        OriginalParentContainerSSCC = in.readString();
        Status = in.readInt();
        HazardousInfo = in.readString();
        // Read as a plain int; a value of -1 from the API constructor comes back as -1.
        PrePlanningTotalLogisticUnits = in.readInt();
        RowVersion = in.readString();
        // RoutingLocation is read as a plain string, so an API-built null stays null after the
        // round trip.
        RoutingLocation = in.readString();

        // The three trailing dimensions each carry a presence byte. They must stay at the end to
        // match the write order: an instance with only SSCCWidth set writes 0, 1 followed by the
        // width, then 0.
        if (in.readByte() == 0) {
            SSCCHeight = null;
        } else {
            SSCCHeight = in.readDouble();
        }

        if (in.readByte() == 0) {
            SSCCWidth = null;
        } else {
            SSCCWidth = in.readDouble();
        }

        if (in.readByte() == 0) {
            SSCCDepth = null;
        } else {
            SSCCDepth = in.readDouble();
        }
    }

    /**
     * The flags argument is not consulted; the layout is the same for every flags value.
     */
    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeInt(ShipmentItemContainerId);
        dest.writeInt(ShipmentId);
        dest.writeString(SSCC);
        dest.writeInt(ContainerStatusId);
        dest.writeString(Location);
        dest.writeString(ParentSSCC);
        // Booleans are encoded as one byte, 1 for true and 0 for false, which the Parcel
        // constructor turns back with a non-zero test.
        dest.writeByte((byte) (Damaged ? 1 : 0));
        dest.writeInt(M3Hub);
        dest.writeInt(Task);
        dest.writeString(AdShipmentId);
        dest.writeString(SSCCType);
        // Writes 0 alone for null, or 1 followed by the double. The reader relies on this byte to
        // know whether eight more bytes belong to this field.
        if (SSCCVolume == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(SSCCVolume);
        }

        if (SSCCGrossWeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(SSCCGrossWeight);
        }

        // Strings may be null; Parcel.writeString records that, so no presence byte is needed
        // here.
        dest.writeString(StandartLane);
        dest.writeInt(ReconType);
        dest.writeString(CustomizingCode);
        dest.writeString(CustomizingText);
        dest.writeString(AssignedLocationManual);
        // Dt may be null, for example from the no-arg constructor or the API-model path, so it
        // uses the same presence-byte scheme as the nullable Doubles.
        if (Dt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(Dt.getTime());
        }
        dest.writeString(Usr);
        dest.writeString(DeviceId);
        dest.writeInt(Hold);
        dest.writeInt(WaveId);
        dest.writeInt(CarrierId);
        dest.writeInt(OutBoundConsignmentId);
        dest.writeString(ParentCustomPackageType);
        dest.writeString(ParentPackageTypeCodeId);

        // The same presence-byte pattern repeats for each Parent* Double. Reordering these blocks
        // without changing the Parcel constructor would swap values between fields.
        if (ParentTaraWeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ParentTaraWeight);
        }

        if (ParentTaraVolume == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ParentTaraVolume);
        }

        if (ParentWidth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ParentWidth);
        }

        if (ParentHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ParentHeight);
        }

        if (ParentDepth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(ParentDepth);
        }

        dest.writeString(TaskGroup);
        dest.writeString(WarehouseLocation);
        dest.writeString(OriginalParentContainerSSCC);
        dest.writeInt(Status);
        dest.writeString(HazardousInfo);
        // Written as a plain int, so 0, -1 and any other value pass through unchanged.
        dest.writeInt(PrePlanningTotalLogisticUnits);
        dest.writeString(RowVersion);
        dest.writeString(RoutingLocation);


        // The trailing SSCC dimensions are written last, each behind a presence byte, mirroring
        // the final reads of the Parcel constructor.
        if (SSCCHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(SSCCHeight);
        }

        if (SSCCWidth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(SSCCWidth);
        }

        if (SSCCDepth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(SSCCDepth);
        }
    }

    /**
     * Leaves every int at 0, the boolean false and every object field null. Such an instance can
     * be parceled with a null Dt.
     */
    public ShipmentItemContainerModel() {

    }

    public int getShipmentItemContainerId() {
        return this.ShipmentItemContainerId;
    }

    public void setShipmentItemContainerId(int shipmentItemContainerId) {
        this.ShipmentItemContainerId = shipmentItemContainerId;
    }

    public int getShipmentId() {
        return this.ShipmentId;
    }

    public void setShipmentId(int shipmentId) {
        this.ShipmentId = shipmentId;
    }

    public String getSSCC() {
        return this.SSCC;
    }

    public void setSSCC(String SSCC) {
        this.SSCC = SSCC;
    }

    public int getContainerStatusId() {
        return this.ContainerStatusId;
    }

    public void setContainerStatusId(int containerStatusId) {
        this.ContainerStatusId = containerStatusId;
    }

    public String getLocation() {
        return this.Location;
    }

    public void setLocation(String location) {
        this.Location = location;
    }

    /**
     * May be an empty string (API path with no parent) or null (no-arg construction or a null
     * copied from another source), so callers should handle both.
     */
    public String getParentSSCC() {
        return this.ParentSSCC;
    }

    public void setParentSSCC(String parentSSCC) {
        this.ParentSSCC = parentSSCC;
    }

    public boolean isDamaged() {
        return this.Damaged;
    }

    public void setDamaged(boolean damaged) {
        this.Damaged = damaged;
    }

    public int getM3Hub() {
        return this.M3Hub;
    }

    public void setM3Hub(int m3Hub) {
        this.M3Hub = m3Hub;
    }

    public int getTask() {
        return this.Task;
    }

    public void setTask(int task) {
        this.Task = task;
    }

    public String getAdShipmentId() {
        return this.AdShipmentId;
    }

    public void setAdShipmentId(String adShipmentId) {
        this.AdShipmentId = adShipmentId;
    }

    public String getSSCCType() {
        return this.SSCCType;
    }

    public void setSSCCType(String SSCCType) {
        this.SSCCType = SSCCType;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it directly into a double would throw a
     * NullPointerException.
     */
    public Double getSSCCVolume() {
        return this.SSCCVolume;
    }

    public void setSSCCVolume(Double SSCCVolume) {
        this.SSCCVolume = SSCCVolume;
    }

    public Double getSSCCGrossWeight() {
        return this.SSCCGrossWeight;
    }

    public void setSSCCGrossWeight(Double SSCCGrossWeight) {
        this.SSCCGrossWeight = SSCCGrossWeight;
    }

    public String getStandartLane() {
        return this.StandartLane;
    }

    public void setStandartLane(String standartLane) {
        this.StandartLane = standartLane;
    }

    public int getReconType() {
        return this.ReconType;
    }

    public void setReconType(int reconType) {
        this.ReconType = reconType;
    }

    public String getCustomizingCode() {
        return this.CustomizingCode;
    }

    public void setCustomizingCode(String customizingCode) {
        this.CustomizingCode = customizingCode;
    }

    public String getCustomizingText() {
        return this.CustomizingText;
    }

    public void setCustomizingText(String customizingText) {
        this.CustomizingText = customizingText;
    }

    public String getAssignedLocationManual() {
        return this.AssignedLocationManual;
    }

    public void setAssignedLocationManual(String assignedLocationManual) {
        this.AssignedLocationManual = assignedLocationManual;
    }

    /**
     * Returns the same Date instance the field holds, so calling setTime on it changes this model,
     * its equals result and its hash code.
     */
    public Date getDt() {
        return this.Dt;
    }

    /**
     * Stores the given reference without copying it, so later changes to that Date object show
     * through getDt.
     */
    public void setDt(Date dt) {
        this.Dt = dt;
    }

    public String getUsr() {
        return this.Usr;
    }

    public void setUsr(String usr) {
        this.Usr = usr;
    }

    public String getDeviceId() {
        return this.DeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.DeviceId = deviceId;
    }

    public int getHold() {
        return this.Hold;
    }

    public void setHold(int hold) {
        this.Hold = hold;
    }

    public int getWaveId() {
        return this.WaveId;
    }

    public void setWaveId(int waveId) {
        this.WaveId = waveId;
    }

    public int getCarrierId() {
        return this.CarrierId;
    }

    public void setCarrierId(int carrierId) {
        this.CarrierId = carrierId;
    }

    public int getOutBoundConsignmentId() {
        return this.OutBoundConsignmentId;
    }

    public void setOutBoundConsignmentId(int outBoundConsignmentId) {
        this.OutBoundConsignmentId = outBoundConsignmentId;
    }

    public String getParentCustomPackageType() {
        return this.ParentCustomPackageType;
    }

    public void setParentCustomPackageType(String parentCustomPackageType) {
        this.ParentCustomPackageType = parentCustomPackageType;
    }

    public String getParentPackageTypeCodeId() {
        return this.ParentPackageTypeCodeId;
    }

    public void setParentPackageTypeCodeId(String parentPackageTypeCodeId) {
        this.ParentPackageTypeCodeId = parentPackageTypeCodeId;
    }

    public Double getParentTaraWeight() {
        return this.ParentTaraWeight;
    }

    public void setParentTaraWeight(Double parentTaraWeight) {
        this.ParentTaraWeight = parentTaraWeight;
    }

    public Double getParentTaraVolume() {
        return this.ParentTaraVolume;
    }

    public void setParentTaraVolume(Double parentTaraVolume) {
        this.ParentTaraVolume = parentTaraVolume;
    }

    public Double getParentWidth() {
        return this.ParentWidth;
    }

    public void setParentWidth(Double parentWidth) {
        this.ParentWidth = parentWidth;
    }

    public Double getParentHeight() {
        return this.ParentHeight;
    }

    public void setParentHeight(Double parentHeight) {
        this.ParentHeight = parentHeight;
    }

    public Double getParentDepth() {
        return this.ParentDepth;
    }

    public void setParentDepth(Double parentDepth) {
        this.ParentDepth = parentDepth;
    }

    public String getTaskGroup() {
        return this.TaskGroup;
    }

    public void setTaskGroup(String taskGroup) {
        this.TaskGroup = taskGroup;
    }

    public String getWarehouseLocation() {
        return this.WarehouseLocation;
    }

    public void setWarehouseLocation(String warehouseLocation) {
        this.WarehouseLocation = warehouseLocation;
    }

    public String getOriginalParentContainerSSCC() {
        return this.OriginalParentContainerSSCC;
    }

    public void setOriginalParentContainerSSCC(String originalParentContainerSSCC) {
        this.OriginalParentContainerSSCC = originalParentContainerSSCC;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getHazardousInfo() {
        return this.HazardousInfo;
    }

    public void setHazardousInfo(String hazardousInfo) {
        this.HazardousInfo = hazardousInfo;
    }

    /**
     * Returns -1 for API-built instances unless a setter has since changed it.
     */
    public int getPrePlanningTotalLogisticUnits() {
        return this.PrePlanningTotalLogisticUnits;
    }

    public void setPrePlanningTotalLogisticUnits(int prePlanningTotalLogisticUnits) {
        this.PrePlanningTotalLogisticUnits = prePlanningTotalLogisticUnits;
    }

    public String getRowVersion() {
        return this.RowVersion;
    }

    public void setRowVersion(String rowVersion) {
        this.RowVersion = rowVersion;
    }

    /**
     * Null for API-built instances until set, either here or through the public field.
     */
    public String getRoutingLocation() {
        return this.RoutingLocation;
    }

    public void setRoutingLocation(String routingLocation) {
        this.RoutingLocation = routingLocation;
    }

    /**
     * The SSCC dimension getters return null when the instance came from the API constructor or
     * the no-arg constructor.
     */
    public Double getSSCCHeight() {
        return this.SSCCHeight;
    }

    public void setSSCCHeight(Double SSCCHeight) {
        this.SSCCHeight = SSCCHeight;
    }

    public Double getSSCCWidth() {
        return this.SSCCWidth;
    }

    public void setSSCCWidth(Double SSCCWidth) {
        this.SSCCWidth = SSCCWidth;
    }


    public Double getSSCCDepth() {
        return this.SSCCDepth;
    }

    public void setSSCCDepth(Double SSCCDepth) {
        this.SSCCDepth = SSCCDepth;
    }

    /**
     * Uses instanceof, so an instance of a subclass can compare equal to this class. Boxed Doubles
     * go through Objects.equals and hence Double.equals: two NaN values count as equal, while 0.0
     * and -0.0 do not. Dates match when their millisecond times are the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShipmentItemContainerModel)) return false;
        ShipmentItemContainerModel that = (ShipmentItemContainerModel) o;
        return ShipmentItemContainerId == that.ShipmentItemContainerId &&
                ShipmentId == that.ShipmentId &&
                ContainerStatusId == that.ContainerStatusId &&
                Damaged == that.Damaged &&
                M3Hub == that.M3Hub &&
                Task == that.Task &&
                ReconType == that.ReconType &&
                Hold == that.Hold &&
                WaveId == that.WaveId &&
                CarrierId == that.CarrierId &&
                OutBoundConsignmentId == that.OutBoundConsignmentId &&
                Status == that.Status &&
                PrePlanningTotalLogisticUnits == that.PrePlanningTotalLogisticUnits &&
                Objects.equals(SSCC, that.SSCC) &&
                Objects.equals(Location, that.Location) &&
                Objects.equals(ParentSSCC, that.ParentSSCC) &&
                Objects.equals(AdShipmentId, that.AdShipmentId) &&
                Objects.equals(SSCCType, that.SSCCType) &&
                Objects.equals(SSCCVolume, that.SSCCVolume) &&
                Objects.equals(SSCCGrossWeight, that.SSCCGrossWeight) &&
                Objects.equals(StandartLane, that.StandartLane) &&
                Objects.equals(CustomizingCode, that.CustomizingCode) &&
                Objects.equals(CustomizingText, that.CustomizingText) &&
                Objects.equals(AssignedLocationManual, that.AssignedLocationManual) &&
                Objects.equals(Dt, that.Dt) &&
                Objects.equals(Usr, that.Usr) &&
                Objects.equals(DeviceId, that.DeviceId) &&
                Objects.equals(ParentCustomPackageType, that.ParentCustomPackageType) &&
                Objects.equals(ParentPackageTypeCodeId, that.ParentPackageTypeCodeId) &&
                Objects.equals(ParentTaraWeight, that.ParentTaraWeight) &&
                Objects.equals(ParentTaraVolume, that.ParentTaraVolume) &&
                Objects.equals(ParentWidth, that.ParentWidth) &&
                Objects.equals(ParentHeight, that.ParentHeight) &&
                Objects.equals(ParentDepth, that.ParentDepth) &&
                Objects.equals(TaskGroup, that.TaskGroup) &&
                Objects.equals(WarehouseLocation, that.WarehouseLocation) &&
                Objects.equals(OriginalParentContainerSSCC, that.OriginalParentContainerSSCC) &&
                Objects.equals(HazardousInfo, that.HazardousInfo) &&
                Objects.equals(RowVersion, that.RowVersion) &&
                Objects.equals(RoutingLocation, that.RoutingLocation) &&
                Objects.equals(SSCCHeight, that.SSCCHeight) &&
                Objects.equals(SSCCWidth, that.SSCCWidth) &&
                Objects.equals(SSCCDepth, that.SSCCDepth);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, keeping the two consistent. Because every field
        // is mutable, changing any of them while the instance sits in a HashSet or serves as a
        // HashMap key leaves it under a stale hash.
        return Objects.hash(ShipmentItemContainerId, ShipmentId, SSCC, ContainerStatusId, Location, ParentSSCC, Damaged, M3Hub,
                Task, AdShipmentId, SSCCType, SSCCVolume, SSCCGrossWeight, StandartLane, ReconType, CustomizingCode, CustomizingText,
                AssignedLocationManual, Dt, Usr, DeviceId, Hold, WaveId, CarrierId, OutBoundConsignmentId, ParentCustomPackageType,
                ParentPackageTypeCodeId, ParentTaraWeight, ParentTaraVolume, ParentWidth, ParentHeight, ParentDepth, TaskGroup, WarehouseLocation,
                OriginalParentContainerSSCC, Status, HazardousInfo, PrePlanningTotalLogisticUnits, RowVersion, RoutingLocation, SSCCHeight, SSCCWidth, SSCCDepth);
    }

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes no file descriptors.
        return 0;
    }
}
