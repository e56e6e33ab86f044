/*
 * Realm accessor pairs that store an Entity name string, an int Id and the LastRowVersion string
 * for that entity.
 */
package io.realm;

public interface RowversionTrackingEntityRealmProxyInterface {
    public String realmGet$Entity();
    public void realmSet$Entity(String value);
    public int realmGet$Id();
    public void realmSet$Id(int value);
    public String realmGet$LastRowVersion();
    public void realmSet$LastRowVersion(String value);
}
