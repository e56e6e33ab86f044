/*
 * Holds one hub's location rule: a current location paired with a destination location, plus who
 * last changed it, when, and a row version string, stored by Realm under the primary key Id. Every
 * public getter and setter forwards to a realmGet$ or realmSet$ accessor from the proxy interface.
 * On a plain instance those accessors read and write the private fields, while a RealmObjectProxy
 * subclass can override them to reach the database. The second constructor fills a new instance
 * from a WareHouseLocationRulesModel by pushing each model value through the same setters.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.WareHouseLocationRulesEntityRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import dorlarix.hub.mobile.android.data.models.WareHouseLocationRulesModel;

public class WareHouseLocationRulesEntity extends RealmObject implements WareHouseLocationRulesEntityRealmProxyInterface {
    /**
     * Realm primary key, so no two stored rules share an Id; the value copied in from the model
     * decides which stored row a write lands on.
     */
    @PrimaryKey
    private int Id;
    private int HubId;
    private String CurrentLocation;
    private String DestinationLocation;
    private java.util.Date UpdatedOn;
    private String UpdatedBy;
    private String RowVersion;

    public WareHouseLocationRulesEntity() {
        // Only a Realm-created proxy needs its object context injected before any accessor runs;
        // an instance made with new is not a proxy and skips this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies the seven model values in declaration order through the setters; a null argument
     * throws NullPointerException at the first getter call, before any field is set.
     */
    public WareHouseLocationRulesEntity(WareHouseLocationRulesModel roundTripFloor){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setId(roundTripFloor.getId());
        this.setHubId(roundTripFloor.getHubId());
        this.setCurrentLocation(roundTripFloor.getCurrentLocation());
        this.setDestinationLocation(roundTripFloor.getDestinationLocation());
        this.setUpdatedOn(roundTripFloor.getUpdatedOn());
        this.setUpdatedBy(roundTripFloor.getUpdatedBy());
        this.setRowVersion(roundTripFloor.getRowVersion());
    }

    /**
     * Goes through realmGet$Id rather than the field, so the same call works on unmanaged
     * instances and on proxies that override the accessor.
     */
    public int getId() {
        return realmGet$Id();
    }

    public void setId(int id) {
        realmSet$Id(id);
    }

    public int getHubId() {
        return realmGet$HubId();
    }

    public void setHubId(int hubId) {
        realmSet$HubId(hubId);
    }

    public String getCurrentLocation() {
        return realmGet$CurrentLocation();
    }

    public void setCurrentLocation(String currentLocation) {
        realmSet$CurrentLocation(currentLocation);
    }

    public String getDestinationLocation() {
        return realmGet$DestinationLocation();
    }

    public void setDestinationLocation(String destinationLocation) {
        realmSet$DestinationLocation(destinationLocation);
    }

    public Date getUpdatedOn() {
        return realmGet$UpdatedOn();
    }

    public void setUpdatedOn(Date updatedOn) {
        realmSet$UpdatedOn(updatedOn);
    }

    public String getUpdatedBy() {
        return realmGet$UpdatedBy();
    }

    public void setUpdatedBy(String updatedBy) {
        realmSet$UpdatedBy(updatedBy);
    }

    public String getRowVersion() {
        return realmGet$RowVersion();
    }

    public void setRowVersion(String rowVersion) {
        realmSet$RowVersion(rowVersion);
    }

    /**
     * Field-backed accessor implementations; these run on an unmanaged instance, and each one
     * reads or assigns its single field.
     */
    @Override
    public int realmGet$Id() {
        return Id;
    }

    @Override
    public void realmSet$Id(int Id) {
        this.Id = Id;
    }

    @Override
    public int realmGet$HubId() {
        return HubId;
    }

    @Override
    public void realmSet$HubId(int HubId) {
        this.HubId = HubId;
    }

    @Override
    public String realmGet$CurrentLocation() {
        return CurrentLocation;
    }

    @Override
    public void realmSet$CurrentLocation(String CurrentLocation) {
        this.CurrentLocation = CurrentLocation;
    }

    @Override
    public String realmGet$DestinationLocation() {
        return DestinationLocation;
    }

    @Override
    public void realmSet$DestinationLocation(String DestinationLocation) {
        this.DestinationLocation = DestinationLocation;
    }

    @Override
    public java.util.Date realmGet$UpdatedOn() {
        return UpdatedOn;
    }

    @Override
    public void realmSet$UpdatedOn(java.util.Date UpdatedOn) {
        this.UpdatedOn = UpdatedOn;
    }

    @Override
    public String realmGet$UpdatedBy() {
        return UpdatedBy;
    }

    @Override
    public void realmSet$UpdatedBy(String UpdatedBy) {
        this.UpdatedBy = UpdatedBy;
    }

    @Override
    public String realmGet$RowVersion() {
        return RowVersion;
    }

    @Override
    public void realmSet$RowVersion(String RowVersion) {
        this.RowVersion = RowVersion;
    }
}
