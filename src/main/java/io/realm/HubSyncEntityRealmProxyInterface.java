/*
 * Realm accessor pairs for a hub sync record holding an Id, a doc string, the call to be made, a
 * Json payload, an updateOn date and an SSCC, each read with realmGet$ and written with realmSet$.
 */
package io.realm;

import java.util.Date;

public interface HubSyncEntityRealmProxyInterface {
    public String realmGet$Id();
    public void realmSet$Id(String value);
    public String realmGet$doc();
    public void realmSet$doc(String value);
    public String realmGet$callToBeMade();
    public void realmSet$callToBeMade(String value);
    public String realmGet$Json();
    public void realmSet$Json(String value);
    public Date realmGet$updateOn();
    public void realmSet$updateOn(Date value);
    public String realmGet$SSCC();
    public void realmSet$SSCC(String value);
}
