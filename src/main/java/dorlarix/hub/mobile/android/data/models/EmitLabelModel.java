/*
 * Holds the shipper, receiver and count data for one shipment's labels and passes it between
 * Android components as a Parcelable. The fields are public and also reachable through getters and
 * setters. The copy constructor duplicates every field through those accessors. The Parcel
 * constructor and writeToParcel are a matched pair that must read and write the same fields in the
 * same order. CREATOR is how the Android framework rebuilds instances from a Parcel, so all three
 * must change together whenever a field is added, removed or reordered.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class EmitLabelModel implements Parcelable {
    /**
     * The fields are public, so callers can bypass the setters. Nothing here validates or bounds
     * the values.
     */
    public int ShipmentId;
    public int TotalLogisticUnits;
    public int LabelsPrinted;
    public String ShipperGLN;
    public String ReceiverGLN;
    public String ShipmentAdditional;
    public String ShipperAdditional;
    public String ShipperName;
    public String ShipperPostalCode;
    public String ShipperStreet;
    public String ShipperCityName;
    public String ShipperCountry;
    public String ReceiverAdditional;
    public String ReceiverName;
    public String ReceiverPostalCode;
    public String ReceiverStreet;
    public String ReceiverCityName;
    public String ReceiverCountry;

    /**
     * Leaves every field at its default: 0 for the three ints and null for the fifteen strings.
     */
    public EmitLabelModel(){

    }

    /**
     * Copies all eighteen fields from the source through its getters. The strings share
     * references, which is harmless because String is immutable. A null argument fails with a
     * NullPointerException on the first getter call. A new field must be added here too, or copies
     * will silently carry its default.
     */
    public EmitLabelModel(EmitLabelModel emitLabelModel){
        setShipmentId(emitLabelModel.getShipmentId());
        setShipmentAdditional(emitLabelModel.getShipmentAdditional());
        setShipperAdditional(emitLabelModel.getShipperAdditional());
        setShipperName(emitLabelModel.getShipperName());
        setShipperStreet(emitLabelModel.getShipperStreet());
        setShipperPostalCode(emitLabelModel.getShipperPostalCode());
        setShipperCityName(emitLabelModel.getShipperCityName());
        setShipperCountry(emitLabelModel.getShipperCountry());
        setReceiverAdditional(emitLabelModel.getReceiverAdditional());
        setReceiverName(emitLabelModel.getReceiverName());
        setReceiverStreet(emitLabelModel.getReceiverStreet());
        setReceiverPostalCode(emitLabelModel.getReceiverPostalCode());
        setReceiverCityName(emitLabelModel.getReceiverCityName());
        setReceiverCountry(emitLabelModel.getReceiverCountry());
        setTotalLogisticUnits(emitLabelModel.getTotalLogisticUnits());
        setLabelsPrinted(emitLabelModel.getLabelsPrinted());
        setShipperGLN(emitLabelModel.getShipperGLN());
        setReceiverGLN(emitLabelModel.getReceiverGLN());
    }

    public int getShipmentId() {
        return ShipmentId;
    }

    public void setShipmentId(int shipmentId) {
        ShipmentId = shipmentId;
    }

    public String getShipmentAdditional() {
        return ShipmentAdditional;
    }

    public void setShipmentAdditional(String shipmentAdditional) {
        ShipmentAdditional = shipmentAdditional;
    }

    public String getShipperAdditional() {
        return ShipperAdditional;
    }

    public void setShipperAdditional(String shipperAdditional) {
        ShipperAdditional = shipperAdditional;
    }

    public String getShipperName() {
        return ShipperName;
    }

    public void setShipperName(String shipperName) {
        ShipperName = shipperName;
    }

    public String getShipperStreet() {
        return ShipperStreet;
    }

    public void setShipperStreet(String shipperStreet) {
        ShipperStreet = shipperStreet;
    }

    public String getShipperPostalCode() {
        return ShipperPostalCode;
    }

    public void setShipperPostalCode(String shipperPostalCode) {
        ShipperPostalCode = shipperPostalCode;
    }

    public String getReceiverPostalCode() {
        return ReceiverPostalCode;
    }

    public void setReceiverPostalCode(String receiverPostalCode) {
        ReceiverPostalCode = receiverPostalCode;
    }

    public String getShipperCityName() {
        return ShipperCityName;
    }

    public void setShipperCityName(String shipperCityName) {
        ShipperCityName = shipperCityName;
    }

    public String getShipperCountry() {
        return ShipperCountry;
    }

    public void setShipperCountry(String shipperCountry) {
        ShipperCountry = shipperCountry;
    }

    public String getReceiverAdditional() {
        return ReceiverAdditional;
    }

    public void setReceiverAdditional(String receiverAdditional) {
        ReceiverAdditional = receiverAdditional;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public String getReceiverStreet() {
        return ReceiverStreet;
    }

    public void setReceiverStreet(String receiverStreet) {
        ReceiverStreet = receiverStreet;
    }

    public String getReceiverCityName() {
        return ReceiverCityName;
    }

    public void setReceiverCityName(String receiverCityName) {
        ReceiverCityName = receiverCityName;
    }

    public String getReceiverCountry() {
        return ReceiverCountry;
    }

    public void setReceiverCountry(String receiverCountry) {
        ReceiverCountry = receiverCountry;
    }

    public int getTotalLogisticUnits() {
        return TotalLogisticUnits;
    }

    public void setTotalLogisticUnits(int totalLogisticUnits) {
        TotalLogisticUnits = totalLogisticUnits;
    }

    public int getLabelsPrinted() {
        return LabelsPrinted;
    }

    public void setLabelsPrinted(int labelsPrinted) {
        LabelsPrinted = labelsPrinted;
    }

    public String getShipperGLN() {
        return ShipperGLN;
    }

    public void setShipperGLN(String shipperGLN) {
        ShipperGLN = shipperGLN;
    }

    public String getReceiverGLN() {
        return ReceiverGLN;
    }

    public void setReceiverGLN(String receiverGLN) {
        ReceiverGLN = receiverGLN;
    }

    /**
     * Reads fields in wire order, not declaration order: one int, thirteen strings, two ints, then
     * the two GLN strings. A Parcel stores no field names, so this sequence must mirror
     * writeToParcel exactly. One extra or missing read shifts every later value, so
     * TotalLogisticUnits, for example, would be read from the slot meant for another field.
     */
    protected EmitLabelModel(Parcel in) {
        ShipmentId = in.readInt();
        ShipmentAdditional = in.readString();
        ShipperAdditional = in.readString();
        ShipperName = in.readString();
        ShipperPostalCode = in.readString();
        ShipperStreet = in.readString();
        ShipperCityName = in.readString();
        ShipperCountry = in.readString();
        ReceiverAdditional = in.readString();
        ReceiverName = in.readString();
        ReceiverStreet = in.readString();
        ReceiverPostalCode = in.readString();
        ReceiverCityName = in.readString();
        ReceiverCountry = in.readString();
        TotalLogisticUnits = in.readInt();
        LabelsPrinted = in.readInt();
        // ReceiverGLN comes before ShipperGLN here and in writeToParcel. Because both are strings,
        // swapping only one side would exchange the two values without any error.
        ReceiverGLN = in.readString();
        ShipperGLN = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray supplies an empty typed array of the requested size.
     */
    public static final Creator<EmitLabelModel> CREATOR = new Creator<EmitLabelModel>() {
        @Override
        public EmitLabelModel createFromParcel(Parcel in) {
            return new EmitLabelModel(in);
        }

        @Override
        public EmitLabelModel[] newArray(int size) {
            return new EmitLabelModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // Order must match the Parcel constructor
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings are written without tags, so the reader depends only on their position
        // in the stream.
        dest.writeInt(ShipmentId);
        dest.writeString(ShipmentAdditional);
        dest.writeString(ShipperAdditional);
        dest.writeString(ShipperName);
        dest.writeString(ShipperPostalCode);
        dest.writeString(ShipperStreet);
        dest.writeString(ShipperCityName);
        dest.writeString(ShipperCountry);
        dest.writeString(ReceiverAdditional);
        dest.writeString(ReceiverName);
        dest.writeString(ReceiverStreet);
        dest.writeString(ReceiverPostalCode);
        dest.writeString(ReceiverCityName);
        dest.writeString(ReceiverCountry);
        // The two counts sit between the receiver address block and the GLN pair. The constructor
        // finds them by that position, not by name.
        dest.writeInt(TotalLogisticUnits);
        dest.writeInt(LabelsPrinted);
        dest.writeString(ReceiverGLN);
        dest.writeString(ShipperGLN);
    }
}
