// Stand-in for Realm Java's in-memory API, used because Realm's native core can't load here.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field whose value identifies a stored row. Kept at run time, because
 * copyToRealmOrUpdate looks it up by reflection instead of through generated code.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
