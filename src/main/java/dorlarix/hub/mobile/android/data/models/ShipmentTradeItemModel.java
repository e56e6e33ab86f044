/*
 * Carries one shipment trade item between Android components as a Parcelable: its identifiers,
 * descriptions, supplier and buyer quantities and units, lot number, note and dates. The Parcel
 * constructor and writeToParcel are a pair that must stay in step, because they walk the fields in
 * the same order and the reader pulls back exactly what the writer pushed. Primitive int and
 * String fields are written directly. Each boxed Integer or Double field is preceded by a one-byte
 * presence flag, so that null survives the trip. CREATOR is the entry point Android uses to
 * rebuild instances, and the remaining methods are plain getters and setters with no checks.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Quantities appear in several forms: int fields that default to 0, nullable Integer fields, and
 * nullable Double fields such as TradeItemQuantityD beside the int TradeItemQuantity. The class
 * never converts between them, so each pair is set and read independently.
 */
public class ShipmentTradeItemModel implements Parcelable {//TradeItem

    private int ShipmentId;
    private String GTIN;
    private String AdditionalTradeItemIdentification;
    private int TradeItemQuantity;
    private String TradeItemDescription;
    private String LanguageCode;
    private int TransactionalItemDataTradeItemQuantity;
    /**
     * Boxed so that an absent value can be null; the parcel code marks its presence with a flag
     * byte rather than writing it directly.
     */
    private Integer SupplierSoldQuantity;
    private String SupplierSoldUOM;
    private String SupplierProductDescription;
    private Integer BuyerSoldQuantity;
    private String BuyerSoldUOM;
    private String BuyerProductDescription;
    private String AdditionalTradeItemIdentificationBuyer;
    private String LotNumber;
    private Date ItemExpirationDate;
    private Date AvailableForSaleDate;
    private Double AvpBuyerSoldQuantity;
    private Double AvpSupplierSoldQuantity;
    private String NoteDescription;
    private Double TradeItemQuantityD;
    private Double TransactionalItemDataTradeItemQuantityD;

    /**
     * Reads fields in exactly the order and types that writeToParcel wrote them. Any reordering or
     * skipped read on one side shifts every later value, so later fields would be decoded from
     * bytes meant for other fields.
     */
    protected ShipmentTradeItemModel(Parcel in) {
        ShipmentId = in.readInt();
        GTIN = in.readString();
        AdditionalTradeItemIdentification = in.readString();
        TradeItemQuantity = in.readInt();
        TradeItemDescription = in.readString();
        LanguageCode = in.readString();
        TransactionalItemDataTradeItemQuantity = in.readInt();
        // A flag of 0 means the writer had null and wrote nothing more; any other value means an
        // int follows. For example, bytes 1 then 12 give SupplierSoldQuantity 12. A lone 0 leaves
        // it null, and the next read goes to SupplierSoldUOM.
        if (in.readByte() == 0) {
            SupplierSoldQuantity = null;
        } else {
            SupplierSoldQuantity = in.readInt();
        }
        SupplierSoldUOM = in.readString();
        SupplierProductDescription = in.readString();
        if (in.readByte() == 0) {
            BuyerSoldQuantity = null;
        } else {
            BuyerSoldQuantity = in.readInt();
        }
        BuyerSoldUOM = in.readString();
        BuyerProductDescription = in.readString();
        AdditionalTradeItemIdentificationBuyer = in.readString();
        LotNumber = in.readString();
        // The four Double fields use the same flag scheme with readDouble, each flag read just
        // before its own value.
        if (in.readByte() == 0) {
            AvpBuyerSoldQuantity = null;
        } else {
            AvpBuyerSoldQuantity = in.readDouble();
        }
        if (in.readByte() == 0) {
            AvpSupplierSoldQuantity = null;
        } else {
            AvpSupplierSoldQuantity = in.readDouble();
        }
        NoteDescription = in.readString();
        if (in.readByte() == 0) {
            TradeItemQuantityD = null;
        } else {
            TradeItemQuantityD = in.readDouble();
        }
        if (in.readByte() == 0) {
            TransactionalItemDataTradeItemQuantityD = null;
        } else {
            TransactionalItemDataTradeItemQuantityD = in.readDouble();
        }
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. Boxed values cannot go
     * straight to writeInt or writeDouble, since unboxing a null would throw NullPointerException.
     * Each is therefore preceded by a flag byte of 0 for null or 1 for present.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ShipmentId);
        dest.writeString(GTIN);
        dest.writeString(AdditionalTradeItemIdentification);
        dest.writeInt(TradeItemQuantity);
        dest.writeString(TradeItemDescription);
        dest.writeString(LanguageCode);
        dest.writeInt(TransactionalItemDataTradeItemQuantity);
        // For example, null writes the single byte 0, while 7 writes byte 1 then int 7, matching
        // the reader's branch.
        if (SupplierSoldQuantity == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            // Unboxing here cannot throw, because the null case has already taken the other
            // branch.
            dest.writeInt(SupplierSoldQuantity);
        }
        dest.writeString(SupplierSoldUOM);
        dest.writeString(SupplierProductDescription);
        if (BuyerSoldQuantity == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(BuyerSoldQuantity);
        }
        dest.writeString(BuyerSoldUOM);
        dest.writeString(BuyerProductDescription);
        dest.writeString(AdditionalTradeItemIdentificationBuyer);
        dest.writeString(LotNumber);
        if (AvpBuyerSoldQuantity == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(AvpBuyerSoldQuantity);
        }
        if (AvpSupplierSoldQuantity == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(AvpSupplierSoldQuantity);
        }
        dest.writeString(NoteDescription);
        if (TradeItemQuantityD == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(TradeItemQuantityD);
        }
        if (TransactionalItemDataTradeItemQuantityD == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(TransactionalItemDataTradeItemQuantityD);
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel the class. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<ShipmentTradeItemModel> CREATOR = new Parcelable.Creator<ShipmentTradeItemModel>() {
        @Override
        public ShipmentTradeItemModel createFromParcel(Parcel in) {
            return new ShipmentTradeItemModel(in);
        }

        @Override
        public ShipmentTradeItemModel[] newArray(int size) {
            return new ShipmentTradeItemModel[size];
        }
    };

    public int getShipmentId() {
        return ShipmentId;
    }

    public void setShipmentId(int shipmentId) {
        ShipmentId = shipmentId;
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

    public int getTradeItemQuantity() {
        return TradeItemQuantity;
    }

    public void setTradeItemQuantity(int tradeItemQuantity) {
        TradeItemQuantity = tradeItemQuantity;
    }

    public String getTradeItemDescription() {
        return TradeItemDescription;
    }

    public void setTradeItemDescription(String tradeItemDescription) {
        TradeItemDescription = tradeItemDescription;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public int getTransactionalItemDataTradeItemQuantity() {
        return TransactionalItemDataTradeItemQuantity;
    }

    public void setTransactionalItemDataTradeItemQuantity(int transactionalItemDataTradeItemQuantity) {
        TransactionalItemDataTradeItemQuantity = transactionalItemDataTradeItemQuantity;
    }

    /**
     * May return null when no supplier quantity was set or the parcel flag was 0, so callers that
     * unbox must check first.
     */
    public Integer getSupplierSoldQuantity() {
        return SupplierSoldQuantity;
    }

    public void setSupplierSoldQuantity(Integer supplierSoldQuantity) {
        SupplierSoldQuantity = supplierSoldQuantity;
    }

    public String getSupplierSoldUOM() {
        return SupplierSoldUOM;
    }

    public void setSupplierSoldUOM(String supplierSoldUOM) {
        SupplierSoldUOM = supplierSoldUOM;
    }

    public String getSupplierProductDescription() {
        return SupplierProductDescription;
    }

    public void setSupplierProductDescription(String supplierProductDescription) {
        SupplierProductDescription = supplierProductDescription;
    }

    /**
     * May be null, like the supplier quantity; the int TradeItemQuantity by contrast reads 0 when
     * never set.
     */
    public Integer getBuyerSoldQuantity() {
        return BuyerSoldQuantity;
    }

    public void setBuyerSoldQuantity(Integer buyerSoldQuantity) {
        BuyerSoldQuantity = buyerSoldQuantity;
    }

    public String getBuyerSoldUOM() {
        return BuyerSoldUOM;
    }

    public void setBuyerSoldUOM(String buyerSoldUOM) {
        BuyerSoldUOM = buyerSoldUOM;
    }

    public String getBuyerProductDescription() {
        return BuyerProductDescription;
    }

    public void setBuyerProductDescription(String buyerProductDescription) {
        BuyerProductDescription = buyerProductDescription;
    }

    public String getAdditionalTradeItemIdentificationBuyer() {
        return AdditionalTradeItemIdentificationBuyer;
    }

    public void setAdditionalTradeItemIdentificationBuyer(String additionalTradeItemIdentificationBuyer) {
        AdditionalTradeItemIdentificationBuyer = additionalTradeItemIdentificationBuyer;
    }

    public String getLotNumber() {
        return LotNumber;
    }

    public void setLotNumber(String lotNumber) {
        LotNumber = lotNumber;
    }

    public Date getItemExpirationDate() {
        return ItemExpirationDate;
    }

    public void setItemExpirationDate(Date itemExpirationDate) {
        ItemExpirationDate = itemExpirationDate;
    }

    public Date getAvailableForSaleDate() {
        return AvailableForSaleDate;
    }

    public void setAvailableForSaleDate(Date availableForSaleDate) {
        AvailableForSaleDate = availableForSaleDate;
    }

    public Double getAvpBuyerSoldQuantity() {
        return AvpBuyerSoldQuantity;
    }

    public void setAvpBuyerSoldQuantity(Double avpBuyerSoldQuantity) {
        AvpBuyerSoldQuantity = avpBuyerSoldQuantity;
    }

    public Double getAvpSupplierSoldQuantity() {
        return AvpSupplierSoldQuantity;
    }

    public void setAvpSupplierSoldQuantity(Double avpSupplierSoldQuantity) {
        AvpSupplierSoldQuantity = avpSupplierSoldQuantity;
    }

    public String getNoteDescription() {
        return NoteDescription;
    }

    public void setNoteDescription(String noteDescription) {
        NoteDescription = noteDescription;
    }

    /**
     * Independent of getTradeItemQuantity: setting the int field leaves this Double untouched, and
     * it may be null.
     */
    public Double getTradeItemQuantityD() {
        return TradeItemQuantityD;
    }

    public void setTradeItemQuantityD(Double tradeItemQuantityD) {
        TradeItemQuantityD = tradeItemQuantityD;
    }

    public Double getTransactionalItemDataTradeItemQuantityD() {
        return TransactionalItemDataTradeItemQuantityD;
    }

    public void setTransactionalItemDataTradeItemQuantityD(Double transactionalItemDataTradeItemQuantityD) {
        TransactionalItemDataTradeItemQuantityD = transactionalItemDataTradeItemQuantityD;
    }
}
