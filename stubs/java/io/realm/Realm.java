// Stand-in for Realm Java's in-memory API, used because Realm's native core can't load here.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;

/**
 * A handle on one process-wide in-memory store, which keeps the stored instances per entity
 * class. Every access to the store is synchronized on it, so handles can be used from any
 * thread. Write transactions hold one lock, so only one thread writes at a time.
 */
public class Realm implements Closeable {

    private static final Map<Class<?>, List<RealmObject>> STORE = new LinkedHashMap<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static volatile File filesDir;

    /**
     * Body of a write transaction. It receives the handle it runs on.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * Remembers the app's files directory, where getPath places the default file name.
     */
    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        WRITE_LOCK.lock();
    }

    public void commitTransaction() {
        WRITE_LOCK.unlock();
    }

    /**
     * Runs the body inside a write transaction. Changes are applied as they are made, so an
     * exception leaves those made before it in place.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    /**
     * Stores the object by its @PrimaryKey value. A stored object with the same key gets every
     * field of the given one; otherwise a copy is added. Returns the stored instance, which is
     * the given object itself when that one is already stored.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (STORE) {
            List<RealmObject> rows = rowsOf(object.getClass());
            for (RealmObject row : rows) {
                if (row == object) {
                    return object;
                }
            }
            Field key = primaryKeyField(object.getClass());
            Object keyValue = readField(object, key);
            for (RealmObject row : rows) {
                if (RealmQuery.valuesEqual(readField(row, key), keyValue, Case.SENSITIVE)) {
                    copyFields(object, row);
                    return (E) row;
                }
            }
            E copy;
            try {
                copy = (E) object.getClass().getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + object.getClass().getName(), e);
            }
            copyFields(object, copy);
            rows.add(copy);
            return copy;
        }
    }

    /**
     * Removes every stored object of the class.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (STORE) {
            rowsOf(clazz).clear();
        }
    }

    /**
     * The store stays for the other handles, so there is nothing to release.
     */
    @Override
    public void close() {
    }

    public String getPath() {
        return new File(filesDir, "default.realm").getAbsolutePath();
    }

    /**
     * Writes the stored data as text: for each class a line with its name, then one line per
     * object with its fields as name=value separated by tabs.
     */
    public void writeCopyTo(File destination) {
        synchronized (STORE) {
            try (Writer writer = new FileWriter(destination)) {
                for (Map.Entry<Class<?>, List<RealmObject>> entry : STORE.entrySet()) {
                    writer.write(entry.getKey().getName() + "\n");
                    for (RealmObject row : entry.getValue()) {
                        StringBuilder line = new StringBuilder();
                        for (Field field : storedFields(row.getClass())) {
                            line.append('\t').append(field.getName()).append('=').append(readField(row, field));
                        }
                        writer.write(line.append('\n').toString());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not write " + destination, e);
            }
        }
    }

    /**
     * A snapshot of the stored objects of the class, in the order they were added.
     */
    static List<RealmObject> snapshot(Class<?> clazz) {
        synchronized (STORE) {
            return new ArrayList<>(rowsOf(clazz));
        }
    }

    static void removeFromStore(RealmObject object) {
        synchronized (STORE) {
            List<RealmObject> rows = rowsOf(object.getClass());
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Reads the field of that name, declared in the object's class or a superclass.
     */
    static Object readField(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return readField(object, c.getDeclaredField(name));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' not found in class '" + object.getClass().getName() + "'.");
    }

    private static Object readField(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<RealmObject> rowsOf(Class<?> clazz) {
        List<RealmObject> rows = STORE.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            STORE.put(clazz, rows);
        }
        return rows;
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : storedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.getName());
    }

    private static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void copyFields(RealmObject from, RealmObject to) {
        try {
            for (Field field : storedFields(from.getClass())) {
                field.setAccessible(true);
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
