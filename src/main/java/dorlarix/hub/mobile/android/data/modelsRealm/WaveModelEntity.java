/*
 * Realm entity for a wave keyed by waveId with an int active value; public accessors forward to
 * realmGet$/realmSet$ methods, which act on the fields of an unmanaged instance and which a
 * RealmObjectProxy subclass can override.
 */
package dorlarix.hub.mobile.android.data.modelsRealm;

import io.realm.RealmObject;
import io.realm.WaveModelEntityRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class WaveModelEntity extends RealmObject implements WaveModelEntityRealmProxyInterface {
    @PrimaryKey
    private int waveId;
    private int active;
    /**
     * Context injection runs only when Realm itself creates the object as a proxy.
     */
    public WaveModelEntity(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets only the key through realmSet$waveId, leaving active at the int default 0.
     */
    public WaveModelEntity(int waveId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$waveId(waveId);
    }

    public int getWaveId(){
        return realmGet$waveId();
    }

    public void setWaveId(int waveId){
         realmSet$waveId(waveId);
    }

    public int getActive() {
        return realmGet$active();
    }

    public void setActive(int active) {
        realmSet$active(active);
    }

    @Override
    public int realmGet$active() {
        return active;
    }

    @Override
    public int realmGet$waveId (){
        return waveId;
    }

    @Override
    public void realmSet$active(int active) {
        this.active = active;
    }

    @Override
    public void realmSet$waveId(int waveId) {
        this.waveId = waveId;
    }
}
