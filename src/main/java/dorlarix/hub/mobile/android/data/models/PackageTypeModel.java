/*
 * Holds one package type with its description, five optional measurements, two default flags and
 * update data, and moves it between Android components as a Parcel. Instances are built by copying
 * another instance, a NewPackageTypeModel or a PackageTypeModelEntity, or by reading a Parcel
 * through CREATOR. The measurements are stored as Double so they may be null, yet their getters
 * return double, so reading an unset one throws. writeToParcel and the Parcel constructor must
 * keep the same field order and the same null-flag scheme.
 */
package dorlarix.hub.mobile.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import dorlarix.hub.mobile.android.data.modelsRealm.PackageTypeModelEntity;
import dorlarix.hub.mobile.android.data.newAPIModels.NewPackageTypeModel;

@SuppressWarnings("UnusedDeclaration")
public class PackageTypeModel implements Parcelable {

    /**
     * The measurement getters return double. Copying therefore reads the boxed fields directly, so
     * a null measurement in the source stays null.
     */
    public PackageTypeModel(PackageTypeModel item) {
        CustomType = item.getCustomType();
        PackageType = item.getPackageType();
        Description = item.getDescription();
        Weight = item.Weight;
        Volume = item.Volume;
        Width = item.Width;
        Height = item.Height;
        Lenght = item.Lenght;
        PalletDefault = item.isPalletDefault();
        ParcelDefault = item.isParcelDefault();
        UpdatedOn = item.getUpdatedOn();
        RowVersion = item.getRowVersion();
    }

    /**
     * CustomType and PackageType both take the source's custom package type. The five measurements
     * come from the source's tara values.
     */
    public PackageTypeModel(NewPackageTypeModel item) {
        CustomType = item.getCustomPackageType();
        PackageType = item.getCustomPackageType();
        Description = item.getDescription();
        Weight = item.getTaraWeight();
        Volume = item.getTaraVolume();
        Width = item.getTaraWidth();
        Height = item.getTaraHeight();
        Lenght = item.getTaraLenght();
        PalletDefault = item.isPalletDefault();
        ParcelDefault = item.isParcelDefault();
        UpdatedOn = item.getUpdatedOn();
        RowVersion = item.getRowVersion();
    }

    /**
     * Maps the stored entity one to one by matching getter names.
     */
    public PackageTypeModel(PackageTypeModelEntity item) {
        CustomType = item.getCustomType();
        PackageType = item.getPackageType();
        Description = item.getDescription();
        Weight = item.getWeight();
        Volume = item.getVolume();
        Width = item.getWidth();
        Height = item.getHeight();
        Lenght = item.getLenght();
        PalletDefault = item.isPalletDefault();
        ParcelDefault = item.isParcelDefault();
        UpdatedOn = item.getUpdatedOn();
        RowVersion = item.getRowVersion();
    }

    /**
     * Reads in the exact order writeToParcel writes. One byte precedes each measurement: 0 means
     * the value was null and no double follows, and any other value means a double follows. For
     * example, a null Weight and a Volume of 0.5 read the byte 0, then the byte 1, then the double
     * 0.5.
     */
    protected PackageTypeModel(Parcel in) {
        CustomType = in.readString();
        PackageType = in.readString();
        Description = in.readString();

        if (in.readByte() == 0) {
            Weight = null;
        } else {
            Weight = in.readDouble();
        }

        if (in.readByte() == 0) {
            Volume = null;
        } else {
            Volume = in.readDouble();
        }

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
            Lenght = null;
        } else {
            Lenght = in.readDouble();
        }


        // Booleans travel as single bytes, and any nonzero byte reads as true.
        PalletDefault = in.readByte() != 0;
        ParcelDefault = in.readByte() != 0;

        // UpdatedOn always comes back as a Date, never null. The writer sends 0 for a null date,
        // so that case reads back as a Date at time 0.
        UpdatedOn = new Date(in.readLong());
        RowVersion = in.readString();
    }

    public static final Creator<PackageTypeModel> CREATOR = new Creator<PackageTypeModel>() {
        @Override
        public PackageTypeModel createFromParcel(Parcel in) {
            return new PackageTypeModel(in);
        }

        @Override
        public PackageTypeModel[] newArray(int size) {
            return new PackageTypeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CustomType);
        dest.writeString(PackageType);
        dest.writeString(Description);

        // Writes the same presence flags that the Parcel constructor checks. A Weight of 12.0
        // writes the byte 1 and then 12.0, while a null Weight writes only the byte 0.
        if (Weight == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(Weight);
        }
        if (Volume == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(Volume);
        }
        if (Width == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(Width);
        }
        if (Height == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(Height);
        }
        if (Lenght == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(Lenght);
        }

        dest.writeByte((byte) (PalletDefault ? 1 : 0));
        dest.writeByte((byte) (ParcelDefault ? 1 : 0));
        // Unlike the measurements, UpdatedOn has no presence flag, and a null date is written as
        // the long 0.
        dest.writeLong(UpdatedOn != null ? UpdatedOn.getTime() : 0);

        dest.writeString(RowVersion);
    }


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

    /**
     * Unboxes the stored Double, so calling it while Weight is null throws NullPointerException.
     * The same holds for the other four measurement getters.
     */
    public double getWeight() {
        return Weight;
    }

    /**
     * This setter has an overload that takes a Double. A primitive argument picks this one, while
     * null or a Double argument picks the other, which is the only setter path that can clear a
     * measurement back to null.
     */
    public void setWeight(double weight) {
        Weight = weight;
    }

    public double getVolume() {
        return Volume;
    }

    public void setVolume(double volume) {
        Volume = volume;
    }

    public double getWidth() {
        return Width;
    }

    public void setWidth(double width) {
        Width = width;
    }

    public double getHeight() {
        return Height;
    }

    public void setHeight(double height) {
        Height = height;
    }

    public double getLenght() {
        return Lenght;
    }

    public void setLenght(double lenght) {
        Lenght = lenght;
    }

    public void setWeight(Double weight) {
        Weight = weight;
    }

    public void setVolume(Double volume) {
        Volume = volume;
    }

    public void setWidth(Double width) {
        Width = width;
    }

    public void setHeight(Double height) {
        Height = height;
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

    private String CustomType;
    private String PackageType;
    private String Description;
    /**
     * Weight, Volume, Width, Height and Lenght use Double so that they can hold null, and the
     * parcel code carries that null through.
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
}
