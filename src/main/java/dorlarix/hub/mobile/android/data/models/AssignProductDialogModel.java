/*
 * Carries the state of a product-assignment dialog: a container SSCC, shipment id and extra text,
 * package type and dimensions, and the products and trade items to offer. It can be copied via a
 * copy constructor or flattened into a Parcel and rebuilt. Parcel reading and writing follow one
 * fixed order that differs from the field declaration order, with SSCC placed last. The product
 * and trade-item lists depend on the CREATOR of their element types for parcelling.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AssignProductDialogModel implements Parcelable {
    private String SSCC;
    private int ShipmentId;
    private String ShipmentAdditional;
    private String PackageTypeCode;
    private Double Width;
    private Double Height;
    private Double Depth;
    private Double Weight;
    private List<ProductToAssignModel> Products;
    /**
     * Unlike the other fields this one is public, and the copy constructor does not copy it.
     */
    public List<ShipmentTradeItemModel> ShipmentTradeItems;

    public AssignProductDialogModel(){
    }

    /**
     * Copies every field except ShipmentTradeItems, which stays null in the copy. Products is
     * assigned by reference, so the copy and the source share one list and a change through either
     * is seen by both.
     */
    public AssignProductDialogModel(AssignProductDialogModel sourceModel){
        this.SSCC = sourceModel.getSSCC();
        this.ShipmentId = sourceModel.getShipmentId();
        this.ShipmentAdditional = sourceModel.getShipmentAdditional();
        this.PackageTypeCode = sourceModel.getPackageTypeCode();
        this.Width = sourceModel.getWidth();
        this.Height = sourceModel.getHeight();
        this.Depth = sourceModel.getDepth();
        this.Weight = sourceModel.getWeight();
        this.Products = sourceModel.getProducts();
    }

    public String getSSCC() {
        return SSCC;
    }

    public void setSSCC(String SSCC) {
        this.SSCC = SSCC;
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

    public String getPackageTypeCode() {
        return PackageTypeCode;
    }

    public void setPackageTypeCode(String packageTypeCode) {
        PackageTypeCode = packageTypeCode;
    }

    public Double getWidth() {
        return Width;
    }

    public void setWidth(Double width) {
        Width = width;
    }

    public Double getHeight() {
        return Height;
    }

    public void setHeight(Double height) {
        Height = height;
    }

    public Double getDepth() {
        return Depth;
    }

    public void setDepth(Double depth) {
        Depth = depth;
    }

    public Double getWeight() {
        return Weight;
    }

    public void setWeight(Double weight) {
        Weight = weight;
    }

    public List<ProductToAssignModel> getProducts() {
        return Products;
    }

    public void setProducts(List<ProductToAssignModel> products) {
        Products = products;
    }

    public List<ShipmentTradeItemModel> getShipmentTradeItems() {
        return ShipmentTradeItems;
    }

    public void setShipmentTradeItems(List<ShipmentTradeItemModel> shipmentTradeItems) {
        ShipmentTradeItems = shipmentTradeItems;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: ids and strings, four optional
     * dimensions, the two lists, then SSCC.
     */
    protected AssignProductDialogModel(Parcel in) {
        ShipmentId = in.readInt();
        ShipmentAdditional = in.readString();
        PackageTypeCode = in.readString();
        // A 0 byte marks a null Double with no value after it; a 1 byte is followed by the double.
        if (in.readByte() == 0) {
            Width = null;
        } else {
            Width = in.readDouble();
        }
        if (in.readByte() == 0) {
            Height = null;
        } else {
            Height = in.readDouble();
        }
        if (in.readByte() == 0) {
            Depth = null;
        } else {
            Depth = in.readDouble();
        }
        if (in.readByte() == 0) {
            Weight = null;
        } else {
            Weight = in.readDouble();
        }
        // Uses ProductToAssignModel.CREATOR for each element; a list written as null comes back as
        // null rather than empty.
        Products = in.createTypedArrayList(ProductToAssignModel.CREATOR);
        ShipmentTradeItems = in.createTypedArrayList(ShipmentTradeItemModel.CREATOR);
        // SSCC is read last because writeToParcel writes it last; moving either side alone shifts
        // the other reads.
        SSCC = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ShipmentId);
        dest.writeString(ShipmentAdditional);
        dest.writeString(PackageTypeCode);
        if (Width == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Width);
        }
        if (Height == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Height);
        }
        if (Depth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Depth);
        }
        if (Weight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Weight);
        }
        // Each element is written through its own writeToParcel, so that element type must stay
        // Parcelable.
        dest.writeTypedList(Products);
        dest.writeTypedList(ShipmentTradeItems);
        dest.writeString(SSCC);
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel via the protected
     * constructor.
     */
    public static final Parcelable.Creator<AssignProductDialogModel> CREATOR = new Parcelable.Creator<AssignProductDialogModel>() {
        public AssignProductDialogModel createFromParcel(Parcel in) {
            return new AssignProductDialogModel(in);
        }

        public AssignProductDialogModel[] newArray(int size) {
            return new AssignProductDialogModel[size];
        }
    };
}
