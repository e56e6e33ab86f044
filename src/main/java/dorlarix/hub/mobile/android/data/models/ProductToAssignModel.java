/*
 * Carries one product to be assigned, with its GTIN, two trade item identifications, quantity,
 * description and supplier unit of measure, and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same six fields in the same
 * order. CREATOR is the entry the platform calls to rebuild instances from that stream. The fields
 * are public as well as exposed through getters and setters, so either route changes the same
 * state.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductToAssignModel implements Parcelable{
    public String GTIN;
    public String AdditionalTradeItemIdentification;
    public Integer TradeItemQuantity;
    public String TradeItemDescription;
    public String AdditionalTradeItemIdentificationBuyer;
    public String SupplierSoldUOM;

    public ProductToAssignModel() {

    }

    public String getGTIN() {
        return GTIN;
    }

    public void setGTIN(String GTIN) {
        this.GTIN = GTIN;
    }

    public String getAdditionalTradeItemIdentification() {
        return AdditionalTradeItemIdentification;
    }

    public void setAdditionalTradeItemIdentification(String additionalTradeItemIdentification) {
        AdditionalTradeItemIdentification = additionalTradeItemIdentification;
    }

    public Integer getTradeItemQuantity() {
        return TradeItemQuantity;
    }

    public void setTradeItemQuantity(Integer tradeItemQuantity) {
        TradeItemQuantity = tradeItemQuantity;
    }

    public String getTradeItemDescription() {
        return TradeItemDescription;
    }

    public void setTradeItemDescription(String tradeItemDescription) {
        TradeItemDescription = tradeItemDescription;
    }

    public String getAdditionalTradeItemIdentificationBuyer() {
        return AdditionalTradeItemIdentificationBuyer;
    }

    public void setAdditionalTradeItemIdentificationBuyer(String additionalTradeItemIdentificationBuyer) {
        AdditionalTradeItemIdentificationBuyer = additionalTradeItemIdentificationBuyer;
    }

    public String getSupplierSoldUOM() {
        return SupplierSoldUOM;
    }

    public void setSupplierSoldUOM(String supplierSoldUOM) {
        SupplierSoldUOM = supplierSoldUOM;
    }


    /**
     * Parcelable requires CREATOR. Unparceling goes through it to the protected Parcel
     * constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Creator<ProductToAssignModel> CREATOR = new Creator<ProductToAssignModel>() {
        @Override
        public ProductToAssignModel createFromParcel(Parcel in) {
            return new ProductToAssignModel(in);
        }

        @Override
        public ProductToAssignModel[] newArray(int size) {
            return new ProductToAssignModel[size];
        }
    };

    /**
     * Reads must follow the exact sequence used in writeToParcel, since a Parcel carries no field
     * names; moving one line shifts every later value into the wrong field.
     */
    protected ProductToAssignModel(Parcel in) {
        GTIN = in.readString();
        AdditionalTradeItemIdentification = in.readString();
        TradeItemQuantity = in.readInt();
        TradeItemDescription = in.readString();
        AdditionalTradeItemIdentificationBuyer = in.readString();
        SupplierSoldUOM = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(GTIN);
        parcel.writeString(AdditionalTradeItemIdentification);
        // A null quantity is written as 0, so after a round trip the field holds Integer 0 rather
        // than null; for example, an unset quantity arrives as 0.
        parcel.writeInt(TradeItemQuantity != null ? TradeItemQuantity : 0);
        parcel.writeString(TradeItemDescription);
        parcel.writeString(AdditionalTradeItemIdentificationBuyer);
        parcel.writeString(SupplierSoldUOM);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
