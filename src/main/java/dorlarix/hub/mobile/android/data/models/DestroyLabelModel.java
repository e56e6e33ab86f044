/*
 * Plain holder for a list of SSCC strings with the time and author of creation. Unlike the other
 * models here it is not Parcelable and has only the default constructor.
 */
package dorlarix.hub.mobile.android.data.models;

import java.util.Date;
import java.util.List;

public class DestroyLabelModel {

    private List<String> SSCC;

    private Date CreatedOn;

    private String CreatedBy;

    /**
     * Returns the stored list itself, so a caller's changes to it affect this object.
     */
    public List<String> getSSCC() {
        return SSCC;
    }

    public void setSSCC(List<String> SSCC) {
        this.SSCC = SSCC;
    }

    public Date getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(Date createdOn) {
        CreatedOn = createdOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }
}
