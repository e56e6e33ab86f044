// Stand-in for Realm Java's in-memory API, used because Realm's native core can't load here.
package io.realm;

/**
 * How string conditions compare text. SENSITIVE is what the two-argument equalTo uses.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
