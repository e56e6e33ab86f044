/*
 * Saves a package type in Realm, keyed by CustomType, and can be filled from either of two source
 * models. Both copy constructors write the same twelve fields in the same order. Entities built
 * from PackageTypeModel and NewPackageTypeModel therefore share one table and one key space, and
 * two entities get the same key whenever their custom types match. The remaining methods are plain
 * accessors.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import dorlarix.hub.mobile.android.data.models.PackageTypeModel;
import dorlarix.hub.mobile.android.data.newAPIModels.NewPackageTypeModel;

public class PackageTypeModelEntity extends RealmObject {

    /**
     * Realm keeps at most one stored object per CustomType value.
     */
    @PrimaryKey
    private String CustomType;
    private String PackageType;
    private String Description;
    /**
     * Boxed Double fields, so each measurement may be null rather than 0.0; PalletDefault and
     * ParcelDefault are primitives that default to false.
     */
    private Double Weight;
    private Double Volume;
    private Double Width;
    private Double Height;
    private Double Lenght;
    private boolean PalletDefault;
    private boolean ParcelDefault;
    private Date UpdatedOn;
    private String RowVersion;

    //Constructors
    public PackageTypeModelEntity() { }

    /**
     * Copies each PackageTypeModel getter into the field of the same name; a null argument throws
     * NullPointerException at the first getter.
     */
    public PackageTypeModelEntity(PackageTypeModel packageTypeModel) {
        setCustomType(packageTypeModel.getCustomType());
        setPackageType(packageTypeModel.getPackageType());
        setDescription(packageTypeModel.getDescription());
        setWeight(packageTypeModel.getWeight());
        setVolume(packageTypeModel.getVolume());
        setWidth(packageTypeModel.getWidth());
        setHeight(packageTypeModel.getHeight());
        setLenght(packageTypeModel.getLenght());
        setPalletDefault(packageTypeModel.isPalletDefault());
        setParcelDefault(packageTypeModel.isParcelDefault());
        setUpdatedOn(packageTypeModel.getUpdatedOn());
        setRowVersion(packageTypeModel.getRowVersion());
    }

    /**
     * Maps differently named fields: CustomPackageType becomes CustomType, PackageTypeCodeId
     * becomes PackageType, and the TaraWeight, TaraVolume, TaraWidth, TaraHeight and TaraLenght
     * values fill the plain measurement fields, so readers of this entity cannot tell which source
     * model supplied them.
     */
    public PackageTypeModelEntity(NewPackageTypeModel packageTypeModel) {
        setCustomType(packageTypeModel.getCustomPackageType());
        setPackageType(packageTypeModel.getPackageTypeCodeId());
        setDescription(packageTypeModel.getDescription());
        setWeight(packageTypeModel.getTaraWeight());
        setVolume(packageTypeModel.getTaraVolume());
        setWidth(packageTypeModel.getTaraWidth());
        setHeight(packageTypeModel.getTaraHeight());
        setLenght(packageTypeModel.getTaraLenght());
        setPalletDefault(packageTypeModel.isPalletDefault());
        setParcelDefault(packageTypeModel.isParcelDefault());
        setUpdatedOn(packageTypeModel.getUpdatedOn());
        setRowVersion(packageTypeModel.getRowVersion());
    }

    //Getters and Setters
    public String getCustomType() {
        return CustomType;
    }

    public void setCustomType(String customType) {
        CustomType = customType;
    }

    public String getPackageType() {
        return PackageType;
    }

    public void setPackageType(String packageType) {
        PackageType = packageType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Double getWeight() {
        return Weight;
    }

    public void setWeight(Double weight) {
        Weight = weight;
    }

    public Double getVolume() {
        return Volume;
    }

    public void setVolume(Double volume) {
        Volume = volume;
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

    public Double getLenght() {
        return Lenght;
    }

    public void setLenght(Double lenght) {
        Lenght = lenght;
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

    public Date getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        UpdatedOn = updatedOn;
    }

    public String getRowVersion() {
        return RowVersion;
    }

    public void setRowVersion(String rowVersion) {
        RowVersion = rowVersion;
    }
}
