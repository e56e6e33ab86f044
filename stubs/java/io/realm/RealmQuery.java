// Stand-in for Realm Java's in-memory API, used because Realm's native core can't load here.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

/**
 * Conditions on the fields of one entity class, read by name. As in Realm, conditions in a row
 * must all hold, and or() starts another group of conditions: a.or().b.c means a or (b and c).
 * and() only reads well and adds nothing. beginGroup() and endGroup() make the conditions between
 * them count as one.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object row);
    }

    private final Class<E> clazz;
    private List<List<Condition>> groups = new ArrayList<>();
    private final Deque<List<List<Condition>>> outerGroups = new ArrayDeque<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        groups.add(new ArrayList<Condition>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(final String fieldName, final String value, final Case casing) {
        return add(row -> valuesEqual(Realm.readField(row, fieldName), value, casing));
    }

    public RealmQuery<E> equalTo(final String fieldName, final Integer value) {
        return add(row -> valuesEqual(Realm.readField(row, fieldName), value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(final String fieldName, final String value) {
        return add(row -> !valuesEqual(Realm.readField(row, fieldName), value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(final String fieldName, final Integer value) {
        return add(row -> !valuesEqual(Realm.readField(row, fieldName), value, Case.SENSITIVE));
    }

    /**
     * Case-sensitive substring match. A null field never matches.
     */
    public RealmQuery<E> contains(final String fieldName, final String value) {
        return add(row -> {
            Object fieldValue = Realm.readField(row, fieldName);
            return fieldValue instanceof String && ((String) fieldValue).contains(value);
        });
    }

    /**
     * A null field never matches.
     */
    public RealmQuery<E> lessThan(final String fieldName, final int value) {
        return add(row -> {
            Object fieldValue = Realm.readField(row, fieldName);
            return fieldValue instanceof Number && ((Number) fieldValue).longValue() < value;
        });
    }

    public RealmQuery<E> in(final String fieldName, final Integer[] values) {
        return add(row -> {
            Object fieldValue = Realm.readField(row, fieldName);
            for (Integer value : values) {
                if (valuesEqual(fieldValue, value, Case.SENSITIVE)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> beginGroup() {
        outerGroups.push(groups);
        groups = new ArrayList<>();
        groups.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        final List<List<Condition>> inner = groups;
        groups = outerGroups.pop();
        return add(row -> anyGroupMatches(inner, row));
    }

    /**
     * The first stored object that matches, in the order objects were stored, or null.
     */
    public E findFirst() {
        for (E row : matches()) {
            return row;
        }
        return null;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches());
    }

    /**
     * Sorts by the first field, then the next for ties, each in its own order. Null values come
     * first in ascending order.
     */
    public RealmResults<E> findAllSorted(final String[] fieldNames, final Sort[] sortOrders) {
        List<E> rows = matches();
        Collections.sort(rows, new Comparator<E>() {
            @Override
            public int compare(E left, E right) {
                for (int i = 0; i < fieldNames.length; i++) {
                    int result = compareValues(Realm.readField(left, fieldNames[i]), Realm.readField(right, fieldNames[i]));
                    if (result != 0) {
                        return sortOrders[i] == Sort.DESCENDING ? -result : result;
                    }
                }
                return 0;
            }
        });
        return new RealmResults<>(rows);
    }

    private RealmQuery<E> add(Condition condition) {
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        List<E> result = new ArrayList<>();
        for (RealmObject row : Realm.snapshot(clazz)) {
            if (anyGroupMatches(groups, row)) {
                result.add((E) row);
            }
        }
        return result;
    }

    private static boolean anyGroupMatches(List<List<Condition>> groups, Object row) {
        for (List<Condition> group : groups) {
            boolean all = true;
            for (Condition condition : group) {
                if (!condition.matches(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Numbers compare by value whatever their boxed type; strings ignore case when asked.
     */
    static boolean valuesEqual(Object fieldValue, Object value, Case casing) {
        if (fieldValue == null || value == null) {
            return fieldValue == value;
        }
        if (fieldValue instanceof Number && value instanceof Number) {
            return compareValues(fieldValue, value) == 0;
        }
        if (casing == Case.INSENSITIVE && fieldValue instanceof String && value instanceof String) {
            return ((String) fieldValue).equalsIgnoreCase((String) value);
        }
        return fieldValue.equals(value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object left, Object right) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        if (left instanceof Number && right instanceof Number && left.getClass() != right.getClass()) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        return ((Comparable) left).compareTo(right);
    }
}
