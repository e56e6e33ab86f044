/*
 * Plain mutable holder describing a hub's package type: a custom type name, a package type code
 * id, a description, tara weight and volume, three tara dimensions, three default flags, and
 * creation, update and row version fields. Accessors only read and assign fields.
 */
package dorlarix.hub.mobile.android.data.newAPIModels;

import java.util.Date;

public class NewPackageTypeModel {
    private int HubId;
    private String CustomPackageType;
    private String PackageTypeCodeId;
    /**
     * Each of the three default flags is set on its own and reads false until assigned.
     */
    private boolean IsDefault;
    private String Description;
    /**
     * Tara values are boxed Doubles, so an unknown measure can be null rather than 0.0; unboxing a
     * null one into a double throws NullPointerException.
     */
    private java.lang.Double TaraWeight;
    private java.lang.Double TaraVolume;
    private java.lang.Double TaraWidth;
    private java.lang.Double TaraHeight;
    private java.lang.Double TaraLenght;
    private java.util.Date CreatedOn;
    private java.util.Date UpdatedOn;
    private String CreatedBy;
    private String UpdatedBy;
    /**
     * Pallet and parcel defaults sit beside IsDefault, and this class sets no link among the
     * three.
     */
    private boolean PalletDefault;
    private boolean ParcelDefault;
    private String RowVersion;

    public int getHubId() {
        return HubId;
    }

    public void setHubId(int hubId) {
        HubId = hubId;
    }

    public String getCustomPackageType() {
        return CustomPackageType;
    }

    public void setCustomPackageType(String customPackageType) {
        CustomPackageType = customPackageType;
    }

    public String getPackageTypeCodeId() {
        return PackageTypeCodeId;
    }

    public void setPackageTypeCodeId(String packageTypeCodeId) {
        PackageTypeCodeId = packageTypeCodeId;
    }

    /**
     * Named isDefault/setDefault, so bean-style tools see the property as default rather than
     * IsDefault.
     */
    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Returns null when no tara weight has been set.
     */
    public Double getTaraWeight() {
        return TaraWeight;
    }

    public void setTaraWeight(Double taraWeight) {
        TaraWeight = taraWeight;
    }

    public Double getTaraVolume() {
        return TaraVolume;
    }

    public void setTaraVolume(Double taraVolume) {
        TaraVolume = taraVolume;
    }

    public Double getTaraWidth() {
        return TaraWidth;
    }

    public void setTaraWidth(Double taraWidth) {
        TaraWidth = taraWidth;
    }

    public Double getTaraHeight() {
        return TaraHeight;
    }

    public void setTaraHeight(Double taraHeight) {
        TaraHeight = taraHeight;
    }

    public Double getTaraLenght() {
        return TaraLenght;
    }

    public void setTaraLenght(Double taraLenght) {
        TaraLenght = taraLenght;
    }

    /**
     * Returns the stored Date reference, so a caller that modifies it changes this model's
     * CreatedOn.
     */
    public Date getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(Date createdOn) {
        CreatedOn = createdOn;
    }

    public Date getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        UpdatedOn = updatedOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }

    public boolean isPalletDefault() {
        return PalletDefault;
    }

    public void setPalletDefault(boolean palletDefault) {
        PalletDefault = palletDefault;
    }

    public boolean isParcelDefault() {
        return ParcelDefault;
    }

    public void setParcelDefault(boolean parcelDefault) {
        ParcelDefault = parcelDefault;
    }

    public String getRowVersion() {
        return RowVersion;
    }

    public void setRowVersion(String rowVersion) {
        RowVersion = rowVersion;
    }
}
