/*
 * Plain holder for a product code together with its quantity, unit-of-measure code and buyer-side
 * trade item identification, each kept as a String and read or replaced through its own getter and
 * setter, with no validation or derived values.
 */
package dorlarix.hub.mobile.android.data.models;

public class ProductCodeAdapterModel {
    private String ProductCode;
    /**
     * Quantity is stored as text, so any arithmetic needs the caller to parse it first.
     */
    private String Quantity;
    private String UOMCode;
    private String AdditionalTradeItemIdentificationBuyer;

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getUOMCode() {
        return UOMCode;
    }

    public void setUOMCode(String UOMCode) {
        this.UOMCode = UOMCode;
    }

    public String getAdditionalTradeItemIdentificationBuyer() {
        return AdditionalTradeItemIdentificationBuyer;
    }

    public void setAdditionalTradeItemIdentificationBuyer(String additionalTradeItemIdentificationBuyer) {
        AdditionalTradeItemIdentificationBuyer = additionalTradeItemIdentificationBuyer;
    }
}
