/*
 * Realm accessor pairs for an outbound trailer record: numeric ids and a status, seal, plate,
 * lane, key and other descriptive strings, an update stamp with user and date, and a RowVersion
 * string. Every field has one getter and one setter of the same type.
 */
package io.realm;

import java.util.Date;

public interface OutboundTrailerModelEntityRealmProxyInterface {
    /**
     * ContainerId and OutboundConsignmentId use boxed Integer and so can be null, while M3HubId,
     * ID and Status are primitive int and always hold a number.
     */
    public Integer realmGet$ContainerId();
    public void realmSet$ContainerId(Integer value);
    public int realmGet$M3HubId();
    public void realmSet$M3HubId(int value);
    public Integer realmGet$OutboundConsignmentId();
    public void realmSet$OutboundConsignmentId(Integer value);
    public int realmGet$ID();
    public void realmSet$ID(int value);
    public String realmGet$Name();
    public void realmSet$Name(String value);
    public String realmGet$UpdatedBy();
    public void realmSet$UpdatedBy(String value);
    public Date realmGet$UpdatedOn();
    public void realmSet$UpdatedOn(Date value);
    public int realmGet$Status();
    public void realmSet$Status(int value);
    public String realmGet$SealNumber();
    public void realmSet$SealNumber(String value);
    public String realmGet$LicensePlate();
    public void realmSet$LicensePlate(String value);
    public String realmGet$Comments();
    public void realmSet$Comments(String value);
    public String realmGet$Key();
    public void realmSet$Key(String value);
    public String realmGet$Description();
    public void realmSet$Description(String value);
    public String realmGet$Lane();
    public void realmSet$Lane(String value);
    public String realmGet$RowVersion();
    public void realmSet$RowVersion(String value);
    public String realmGet$TransportIdentification();
    public void realmSet$TransportIdentification(String value);
    /**
     * Wave is also a boxed Integer, so a trailer record may carry no wave value at all.
     */
    public Integer realmGet$Wave();
    public void realmSet$Wave(Integer value);
}
