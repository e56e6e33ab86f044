/*
 * Plain holder pairing an OutBoundConsignementId string with a pallet number string, both null
 * until set, exposed through getters and setters without any checks or behavior.
 */
package dorlarix.hub.mobile.android.data.models;

public class TaskPalletNumberModel {
    private String OutBoundConsignementId;
    private String PalletNumber;

    public String getOutBoundConsignementId() {
        return OutBoundConsignementId;
    }

    public void setOutBoundConsignementId(String outBoundConsignementId) {
        OutBoundConsignementId = outBoundConsignementId;
    }

    public String getPalletNumber() {
        return PalletNumber;
    }

    public void setPalletNumber(String palletNumber) {
        PalletNumber = palletNumber;
    }
}
