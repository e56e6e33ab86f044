/*
 * Stores one device's print range in Realm, keyed by DeviceId, holding the NextValue and LastValue
 * copied from a PrintRangeModel.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import dorlarix.hub.mobile.android.data.models.PrintRangeModel;

public class PrintRangeModelEntity extends RealmObject {

    /**
     * Primitive int key, so an entity whose device id is never set is stored under 0; Realm keeps
     * at most one row per device id.
     */
    @PrimaryKey
    private int DeviceId;
    private int NextValue;
    private int LastValue;

    public PrintRangeModelEntity(){}

    public PrintRangeModelEntity(PrintRangeModel printRangeModel) {
        setDeviceId(printRangeModel.getDeviceId());
        setNextValue(printRangeModel.getNextValue());
        setLastValue(printRangeModel.getLastValue());
    }

    public int getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(int deviceId) {
        DeviceId = deviceId;
    }

    public int getNextValue() {
        return NextValue;
    }

    public void setNextValue(int nextValue) {
        NextValue = nextValue;
    }

    public int getLastValue() {
        return LastValue;
    }

    public void setLastValue(int lastValue) {
        LastValue = lastValue;
    }
}
