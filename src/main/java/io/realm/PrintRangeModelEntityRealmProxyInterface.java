/*
 * Realm accessor pairs for a print range record holding three primitive int values, LastValue,
 * DeviceId and NextValue, none of which can be null.
 */
package io.realm;

public interface PrintRangeModelEntityRealmProxyInterface {
    public int realmGet$LastValue();
    public void realmSet$LastValue(int value);
    public int realmGet$DeviceId();
    public void realmSet$DeviceId(int value);
    public int realmGet$NextValue();
    public void realmSet$NextValue(int value);
}
