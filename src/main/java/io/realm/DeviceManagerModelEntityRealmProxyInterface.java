/*
 * Declares paired realmGet$ and realmSet$ accessors through which Realm reads and writes the nine
 * String fields of a device manager record, covering device identity and two printer endpoints.
 */
package io.realm;

public interface DeviceManagerModelEntityRealmProxyInterface {
    public String realmGet$DeviceID();
    public void realmSet$DeviceID(String value);
    public String realmGet$DeviceInfo();
    public void realmSet$DeviceInfo(String value);
    public String realmGet$DeviceName();
    public void realmSet$DeviceName(String value);
    public String realmGet$DeviceBrand();
    public void realmSet$DeviceBrand(String value);
    public String realmGet$DeviceType();
    public void realmSet$DeviceType(String value);
    /**
     * The port is held as a String, not a number, and pairs with PrinterIP; the PostPrinter pair
     * below has the same shape.
     */
    public String realmGet$PrinterIP();
    public void realmSet$PrinterIP(String value);
    public String realmGet$PrinterPort();
    public void realmSet$PrinterPort(String value);
    public String realmGet$PostPrinterIP();
    public void realmSet$PostPrinterIP(String value);
    public String realmGet$PostPrinterPort();
    public void realmSet$PostPrinterPort(String value);
}
