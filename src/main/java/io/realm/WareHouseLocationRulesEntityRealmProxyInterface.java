/*
 * Realm accessor pairs for a warehouse location rule: an int Id, current and destination location
 * strings, an UpdatedBy user and UpdatedOn date, an int HubId and a RowVersion string.
 */
package io.realm;

import java.util.Date;

public interface WareHouseLocationRulesEntityRealmProxyInterface {
    public int realmGet$Id();
    public void realmSet$Id(int value);
    public String realmGet$CurrentLocation();
    public void realmSet$CurrentLocation(String value);
    public String realmGet$DestinationLocation();
    public void realmSet$DestinationLocation(String value);
    public String realmGet$UpdatedBy();
    public void realmSet$UpdatedBy(String value);
    public Date realmGet$UpdatedOn();
    public void realmSet$UpdatedOn(Date value);
    /**
     * HubId is a primitive int like the hub license record's HubId, whereas the container and
     * trailer records name their hub field M3Hub and M3HubId.
     */
    public int realmGet$HubId();
    public void realmSet$HubId(int value);
    public String realmGet$RowVersion();
    public void realmSet$RowVersion(String value);
}
