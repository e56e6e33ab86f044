// Stand-in for Realm Java's in-memory API, used because Realm's native core can't load here.
package io.realm;

/**
 * Base class of the stored entities. An object is stored when it is one of the instances kept by
 * Realm's in-memory store, that is, one returned by a query or by copyToRealmOrUpdate.
 */
public abstract class RealmObject {

    protected RealmObject() {
    }

    /**
     * Removes this instance from the store. Results already read keep it, but later queries no
     * longer find it.
     */
    public final void deleteFromRealm() {
        Realm.removeFromStore(this);
    }
}
