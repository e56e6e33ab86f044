// Stand-in for Realm Java's in-memory API, used because Realm's native core can't load here.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The stored objects a query found, as a read-only list. The objects are the stored instances,
 * so changes to them are seen by later reads; the list itself is fixed when the query runs.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was found, as Realm does.
     */
    public E first() {
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    /**
     * Removes every object of this list from the store and empties the list. Returns false when
     * there was nothing to delete.
     */
    public boolean deleteAllFromRealm() {
        if (rows.isEmpty()) {
            return false;
        }
        for (E row : rows) {
            Realm.removeFromStore(row);
        }
        rows.clear();
        return true;
    }
}
