/*
 * Carries one label-emission request: the SSCC, the shipment it belongs to, how many labels were
 * produced, and when and by whom it was created. It performs no checks on the values it stores.
 */
package dorlarix.hub.mobile.android.data.models;

import java.util.Date;

public class EmitRequestLabelModel {
    private String SSCC;
    private int ShipmentId;
    private int LabelCount;
    /**
     * The getter and setter pass the same Date instance through without copying it, so a caller
     * that later mutates that Date changes this model too.
     */
    private Date CreatedOn;
    private String CreateBy;

    public String getSSCC() {
        return SSCC;
    }

    public void setSSCC(String ssccNumber) {
        SSCC = ssccNumber;
    }

    public int getShipmentId() {
        return ShipmentId;
    }

    public void setShipmentId(int shipment) {
        ShipmentId = shipment;
    }

    public int getLabelCount() {
        return LabelCount;
    }

    public void setLabelCount(int labelCt) {
        LabelCount = labelCt;
    }

    public Date getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(Date CreateTime) {
        CreatedOn = CreateTime;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String b) {
        CreateBy = b;
    }
}
