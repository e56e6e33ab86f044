/*
 * Plain holder for assigning products to a container: the container SSCC, shipment id, package
 * type code, optional width, height, depth and weight, and the list of products. It is not
 * Parcelable and has only the default constructor, so callers fill it through its setters. Its
 * fields match those of the product-assignment dialog model, minus the extra shipment text and
 * trade items.
 */
package dorlarix.hub.mobile.android.data.models;

import java.util.List;

public class AssignProductToContainerModel {
    private String SSCC;
    private int ShipmentId;
    private String PackageTypeCode;
    /**
     * The four dimension and weight fields are boxed, so an unset value stays null rather than 0.
     */
    private Double Width;
    private Double Height;
    private Double Depth;
    private Double Weight;
    /**
     * Stays null until setProducts is called; the getter returns the same list object, not a copy.
     */
    private List<ProductToAssignModel> Products;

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

    public List<ProductToAssignModel> getProducts() {
        return Products;
    }

    public void setProducts(List<ProductToAssignModel> products) {
        Products = products;
    }

    public Double getWeight() {
        return Weight;
    }

    public void setWeight(Double weight) {
        Weight = weight;
    }

    public Double getDepth() {
        return Depth;
    }

    public void setDepth(Double depth) {
        Depth = depth;
    }

    public Double getHeight() {
        return Height;
    }

    public void setHeight(Double height) {
        Height = height;
    }

    public Double getWidth() {
        return Width;
    }

    public void setWidth(Double width) {
        Width = width;
    }

    public String getPackageTypeCode() {
        return PackageTypeCode;
    }

    public void setPackageTypeCode(String packageTypeCode) {
        PackageTypeCode = packageTypeCode;
    }
}
