/*
 * Realm accessor pairs for a hub license record: a String Id, an int HubId, a license hash string
 * and a Date expiry, each with a matching realmGet$ and realmSet$ method.
 */
package io.realm;

import java.util.Date;

public interface HubLicenseModelEntityRealmProxyInterface {
    public String realmGet$Id();
    public void realmSet$Id(String value);
    public int realmGet$HubId();
    public void realmSet$HubId(int value);
    public String realmGet$LicenseHash();
    public void realmSet$LicenseHash(String value);
    public Date realmGet$ExpiresOn();
    public void realmSet$ExpiresOn(Date value);
}
