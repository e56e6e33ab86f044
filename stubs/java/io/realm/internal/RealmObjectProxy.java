// Stand-in for Realm Java's in-memory API, used because Realm's native core can't load here.
package io.realm.internal;

/**
 * Implemented by generated proxy subclasses in Realm. No class implements it here, so the
 * entities' "instanceof RealmObjectProxy" checks are always false and the call is never made.
 */
public interface RealmObjectProxy {
    public void realm$injectObjectContext();
}
