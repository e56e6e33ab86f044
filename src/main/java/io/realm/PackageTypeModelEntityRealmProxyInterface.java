/*
 * Realm accessor pairs for a package type record: type code, description and custom type strings,
 * parcel and pallet default flags, nullable Double sizes, volume and weight, and an UpdatedOn date
 * with a RowVersion string.
 */
package io.realm;

import java.util.Date;

public interface PackageTypeModelEntityRealmProxyInterface {
    public String realmGet$PackageType();
    public void realmSet$PackageType(String value);
    public String realmGet$Description();
    public void realmSet$Description(String value);
    public String realmGet$CustomType();
    public void realmSet$CustomType(String value);
    /**
     * ParcelDefault and PalletDefault are primitive booleans, so each record always states a value
     * for both flags.
     */
    public boolean realmGet$ParcelDefault();
    public void realmSet$ParcelDefault(boolean value);
    public boolean realmGet$PalletDefault();
    public void realmSet$PalletDefault(boolean value);
    /**
     * Lenght, Width, Height, Volume and Weight are boxed Double, so any of them may be null;
     * Volume is its own stored field and is not computed from the three sizes here.
     */
    public Double realmGet$Lenght();
    public void realmSet$Lenght(Double value);
    public Double realmGet$Width();
    public void realmSet$Width(Double value);
    public Double realmGet$Height();
    public void realmSet$Height(Double value);
    public Double realmGet$Volume();
    public void realmSet$Volume(Double value);
    public Double realmGet$Weight();
    public void realmSet$Weight(Double value);
    public Date realmGet$UpdatedOn();
    public void realmSet$UpdatedOn(Date value);
    public String realmGet$RowVersion();
    public void realmSet$RowVersion(String value);
}
