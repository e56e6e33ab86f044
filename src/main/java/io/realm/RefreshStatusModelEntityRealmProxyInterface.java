/*
 * Realm accessor pairs for a refresh status record: a Synced flag, a LastRefreshedOn date, Uri,
 * UriInfo and Info strings, and a LastRowVersion string.
 */
package io.realm;

import java.util.Date;

public interface RefreshStatusModelEntityRealmProxyInterface {
    /**
     * Synced is a primitive boolean, so it always reads as true or false, never null.
     */
    public boolean realmGet$Synced();
    public void realmSet$Synced(boolean value);
    public Date realmGet$LastRefreshedOn();
    public void realmSet$LastRefreshedOn(Date value);
    public String realmGet$Uri();
    public void realmSet$Uri(String value);
    public String realmGet$UriInfo();
    public void realmSet$UriInfo(String value);
    public String realmGet$Info();
    public void realmSet$Info(String value);
    public String realmGet$LastRowVersion();
    public void realmSet$LastRowVersion(String value);
}
