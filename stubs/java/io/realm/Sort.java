// Stand-in for Realm Java's in-memory API, used because Realm's native core can't load here.
package io.realm;

/**
 * Order of one sort field in findAllSorted.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
