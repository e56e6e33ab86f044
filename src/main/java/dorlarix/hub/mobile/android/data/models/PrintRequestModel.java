/*
 * Carries the inputs for one print request between Android components as a Parcel. A caller builds
 * it empty and fills it through the setters. writeToParcel and the Parcel constructor then move
 * all twenty-six fields in one fixed order, which the two methods must keep in step. Weight and
 * both printer ids are written with a flag byte before the value, while the string arrays rely on
 * Parcel's own null handling. Beyond this transfer the getters and setters only store and return
 * the fields as they are.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintRequestModel implements Parcelable {
    /**
     * Leaves references null, ints at 0 and booleans false, so a request sent before the setters
     * run carries those defaults.
     */
    public PrintRequestModel() {
    }

    /**
     * Every read here mirrors a write in writeToParcel at the same position. A new field must go
     * in at the same place in both methods, or every later value is read from the wrong bytes.
     */
    protected PrintRequestModel(Parcel in) {
        SSCC = in.readString();
        // For example, a Weight of 3.2 arrives as the byte 1 followed by 3.2. A null Weight
        // arrives as the byte 0 alone and stays null.
        if (in.readByte() == 0) {
            Weight = null;
        } else {
            Weight = in.readDouble();
        }
        CarrierTrackingNumber = in.readString();
        OutboundConsignmentId = in.readInt();
        // createStringArray builds fresh arrays, so the receiver does not share Keys, Values or
        // DeliveryNotes with the sender. An array written as null reads back as null.
        Keys = in.createStringArray();
        Values = in.createStringArray();
        ShipmentRefsString = in.readString();
        PackageType = in.readString();
        Location = in.readString();
        // Each boolean is one byte, and any nonzero byte reads as true.
        Labels = in.readByte() != 0;
        Documents = in.readByte() != 0;
        DeliveryNotes = in.createStringArray();
        ZPL = in.readString();
        Lane = in.readString();
        // Printer ids keep their null through the parcel in the same way as Weight.
        MyLabelPrinter = in.readByte() == 0 ? null : in.readInt();
        MyDocumentPrinter = in.readByte() == 0 ? null : in.readInt();
        PrintPartialDelivery = in.readByte() != 0;
        Blobname = in.readString();
        Blobfilename = in.readString();
        ReconstructionTypeId = in.readInt();
        TaskEnded = in.readByte() != 0;
        ShortGuid = in.readString();
        WCMD = in.readString();
        WCMDUser = in.readString();
        OnlySubmitTracking = in.readInt();
        ForcePrintDocuments = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SSCC);
        if (Weight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Weight);
        }
        dest.writeString(CarrierTrackingNumber);
        dest.writeInt(OutboundConsignmentId);
        // writeStringArray writes the length and then each element, and it marks a null array
        // itself, so the arrays need no separate flag byte.
        dest.writeStringArray(Keys);
        dest.writeStringArray(Values);
        dest.writeString(ShipmentRefsString);
        dest.writeString(PackageType);
        dest.writeString(Location);
        dest.writeByte((byte) (Labels ? 1 : 0));
        dest.writeByte((byte) (Documents ? 1 : 0));
        dest.writeStringArray(DeliveryNotes);
        dest.writeString(ZPL);
        dest.writeString(Lane);
        // Both printer ids are Integer fields and may be null, so each is written like Weight:
        // a 0 byte for null, or 1 followed by the int.
        if (MyLabelPrinter == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(MyLabelPrinter);
        }
        if (MyDocumentPrinter == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(MyDocumentPrinter);
        }
        dest.writeByte((byte) (PrintPartialDelivery ? 1 : 0));
        dest.writeString(Blobname);
        dest.writeString(Blobfilename);
        // ReconstructionTypeId and OutboundConsignmentId are plain ints, so they have no null case
        // and are written without a flag.
        dest.writeInt(ReconstructionTypeId);
        dest.writeByte((byte) (TaskEnded ? 1 : 0));
        dest.writeString(ShortGuid);
        dest.writeString(WCMD);
        dest.writeString(WCMDUser);
        // OnlySubmitTracking travels as a full int, unlike the boolean fields around it, so the
        // reader must use readInt at this position to match.
        dest.writeInt(OnlySubmitTracking);
        dest.writeByte((byte) (ForcePrintDocuments ? 1 : 0));
    }

    /**
     * The platform calls createFromParcel with a Parcel positioned at this object's data. newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<PrintRequestModel> CREATOR = new Creator<PrintRequestModel>() {
        @Override
        public PrintRequestModel createFromParcel(Parcel in) {
            return new PrintRequestModel(in);
        }

        @Override
        public PrintRequestModel[] newArray(int size) {
            return new PrintRequestModel[size];
        }
    };

    public String getSSCC() {
        return SSCC;
    }

    public void setSSCC(String SSCC) {
        this.SSCC = SSCC;
    }

    /**
     * Returns null when no weight was set, and Weight keeps that null through the parcel.
     */
    public Double getWeight() {
        return Weight;
    }

    public void setWeight(Double weight) {
        Weight = weight;
    }

    public String getCarrierTrackingNumber() {
        return CarrierTrackingNumber;
    }

    public void setCarrierTrackingNumber(String carrierTrackingNumber) {
        CarrierTrackingNumber = carrierTrackingNumber;
    }

    public int getOutboundConsignmentId() {
        return OutboundConsignmentId;
    }

    public void setOutboundConsignmentId(int outboundConsignmentId) {
        OutboundConsignmentId = outboundConsignmentId;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this request.
     * setKeys likewise keeps the caller's array, and Values and DeliveryNotes work the same way.
     */
    public String[] getKeys() {
        return Keys;
    }

    public void setKeys(String[] keys) {
        Keys = keys;
    }

    public String[] getValues() {
        return Values;
    }

    public void setValues(String[] values) {
        Values = values;
    }

    public String getShipmentRefsString() {
        return ShipmentRefsString;
    }

    public void setShipmentRefsString(String shipmentRefsString) {
        ShipmentRefsString = shipmentRefsString;
    }

    public String getPackageType() {
        return PackageType;
    }

    public void setPackageType(String packageType) {
        PackageType = packageType;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public boolean isLabels() {
        return Labels;
    }

    public void setLabels(boolean labels) {
        Labels = labels;
    }

    public boolean isDocuments() {
        return Documents;
    }

    public void setDocuments(boolean documents) {
        Documents = documents;
    }

    public String[] getDeliveryNotes() {
        return DeliveryNotes;
    }

    public void setDeliveryNotes(String[] deliveryNotes) {
        DeliveryNotes = deliveryNotes;
    }

    public String getZPL() {
        return ZPL;
    }

    public void setZPL(String ZPL) {
        this.ZPL = ZPL;
    }

    public String getLane() {
        return Lane;
    }

    public void setLane(String lane) {
        Lane = lane;
    }

    /**
     * Returns null until a printer is set. An unparcelled request keeps the null it was sent with.
     */
    public Integer getMyLabelPrinter() {
        return MyLabelPrinter;
    }

    public void setMyLabelPrinter(Integer myLabelPrinter) {
        MyLabelPrinter = myLabelPrinter;
    }

    public Integer getMyDocumentPrinter() {
        return MyDocumentPrinter;
    }

    public void setMyDocumentPrinter(Integer myDocumentPrinter) {
        MyDocumentPrinter = myDocumentPrinter;
    }

    public boolean isPrintPartialDelivery() {
        return PrintPartialDelivery;
    }

    public void setPrintPartialDelivery(boolean printPartialDelivery) {
        PrintPartialDelivery = printPartialDelivery;
    }

    public String getBlobname() {
        return Blobname;
    }

    public void setBlobname(String blobname) {
        Blobname = blobname;
    }

    public String getBlobfilename() {
        return Blobfilename;
    }

    public void setBlobfilename(String blobfilename) {
        Blobfilename = blobfilename;
    }

    public int getReconstructionTypeId() {
        return ReconstructionTypeId;
    }

    public void setReconstructionTypeId(int reconstructionTypeId) {
        ReconstructionTypeId = reconstructionTypeId;
    }

    public boolean isTaskEnded() {
        return TaskEnded;
    }

    public void setTaskEnded(boolean taskEnded) {
        TaskEnded = taskEnded;
    }

    public String getShortGuid() {
        return ShortGuid;
    }

    public void setShortGuid(String shortGuid) {
        ShortGuid = shortGuid;
    }

    public String getWCMD() {
        return WCMD;
    }

    public void setWCMD(String WCMD) {
        this.WCMD = WCMD;
    }

    public String getWCMDUser() {
        return WCMDUser;
    }

    public void setWCMDUser(String WCMDUser) {
        this.WCMDUser = WCMDUser;
    }

    public int getOnlySubmitTracking() {
        return OnlySubmitTracking;
    }

    public void setOnlySubmitTracking(int onlySubmitTracking) {
        OnlySubmitTracking = onlySubmitTracking;
    }

    public boolean isForcePrintDocuments() {
        return ForcePrintDocuments;
    }

    public void setForcePrintDocuments(boolean forcePrintDocuments) {
        ForcePrintDocuments = forcePrintDocuments;
    }

    private String SSCC;
    private Double Weight;
    private String CarrierTrackingNumber;
    private int OutboundConsignmentId;
    private String[] Keys;
    private String[] Values;
    private String ShipmentRefsString;
    private String PackageType;
    private String Location;
    private boolean Labels;
    private boolean Documents;
    private String[] DeliveryNotes;
    private String ZPL;
    private String Lane;
    private Integer MyLabelPrinter;
    private Integer MyDocumentPrinter;
    private boolean PrintPartialDelivery;
    private String Blobname;
    private String Blobfilename;
    private int ReconstructionTypeId;
    private boolean TaskEnded;
    private String ShortGuid;
    private String WCMD;
    private String WCMDUser;
    private int OnlySubmitTracking;
    private boolean ForcePrintDocuments;
}
