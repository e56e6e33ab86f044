/*
 * Declares paired realmGet$ and realmSet$ accessors through which Realm reads and writes the five
 * fields of a device configuration record.
 */
package io.realm;

import java.util.Date;

public interface DeviceConfigurationModelEntityRealmProxyInterface {
    public int realmGet$Id();
    public void realmSet$Id(int value);
    public String realmGet$Value();
    public void realmSet$Value(String value);
    public String realmGet$Name();
    public void realmSet$Name(String value);
    /**
     * UpdatedOn is the only field here typed as Date; the rest are int or String.
     */
    public Date realmGet$UpdatedOn();
    public void realmSet$UpdatedOn(Date value);
    public String realmGet$RowVersion();
    public void realmSet$RowVersion(String value);
}
