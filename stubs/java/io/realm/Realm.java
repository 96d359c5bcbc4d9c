/*
 * Stand-in for Realm Java's io.realm.Realm (Realm 3.x is not served, and the served versions need
 * native libraries that a desktop JVM lacks). It keeps the model objects in memory, one store per
 * Realm file path, so a query returns what an earlier instance of the same configuration saved.
 * Writes go to a working copy of the tables, which commitTransaction publishes and
 * cancelTransaction drops; one write transaction runs at a time per store.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    private static Context applicationContext;
    /**
     * The stores live only in this JVM's memory, keyed by path, and nothing is written to the
     * Realm file, so all data is lost when the process ends, unlike Realm, which keeps it on disk.
     */
    private static final Map<String, Store> stores = new HashMap<>();

    private final Store store;
    private Map<Class<?>, List<RealmModel>> writeTables;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static synchronized File getFilesDir() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext.getFilesDir();
    }

    /**
     * A configuration whose schema version differs from the stored one wipes the store when it
     * allows deleteRealmIfMigrationNeeded, and is refused otherwise.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (stores) {
            String path = configuration.getPath();
            Store store = stores.get(path);
            if (store != null && store.schemaVersion != configuration.getSchemaVersion()) {
                if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    throw new RealmMigrationNeededException(path, "Schema version changed from " + store.schemaVersion + " to " + configuration.getSchemaVersion());
                }
                store = null;
            }
            if (store == null) {
                store = new Store(configuration.getSchemaVersion());
                stores.put(path, store);
            }
            // Each call makes a new instance that any thread may use; Realm caches instances per
            // thread and throws IllegalStateException when an instance is used from a thread other
            // than the one that opened it.
            return new Realm(store);
        }
    }

    /**
     * Any class is accepted here; Realm throws when the class is not part of the configuration's
     * schema.
     */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        writeTables = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> table : store.tables.entrySet()) {
            writeTables.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        store.tables = writeTables;
        endTransaction();
    }

    public void cancelTransaction() {
        checkInTransaction();
        endTransaction();
    }

    public boolean isInTransaction() {
        return writeTables != null;
    }

    /**
     * Stores a copy of the object, and of the objects in its RealmList fields, and returns the
     * stored copy. An object with a primary key already stored is refused.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        return copy(object, false);
    }

    /**
     * Like copyToRealm, but a stored object with the same primary key is replaced.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object != null && primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, true);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        writeTables.remove(clazz);
    }

    /**
     * An open write transaction is cancelled.
     */
    @Override
    public void close() {
        if (isInTransaction()) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * The stored objects of a class: the working copy inside a write transaction, the committed
     * ones otherwise.
     */
    List<RealmModel> table(Class<?> clazz) {
        checkOpen();
        List<RealmModel> table = (isInTransaction() ? writeTables : store.tables).get(clazz);
        return table != null ? table : Collections.emptyList();
    }

    void deleteAll(Class<?> clazz, List<? extends RealmModel> objects) {
        checkInTransaction();
        List<RealmModel> table = writeTables.get(clazz);
        if (table != null) {
            for (RealmModel object : objects) {
                table.removeIf(stored -> stored == object);
            }
        }
    }

    /**
     * A declared, non-static field of a model class, readable and writable.
     */
    static Field field(Class<?> clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            if (Modifier.isStatic(field.getModifiers())) {
                throw new NoSuchFieldException(fieldName);
            }
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
    }

    static Object valueOf(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field(clazz, field.getName());
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Class<?> clazz = object.getClass();
        E stored;
        try {
            stored = (E) clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                if (value instanceof RealmList) {
                    RealmList<RealmModel> links = new RealmList<>();
                    for (Object item : (RealmList<?>) value) {
                        links.add(copy((RealmModel) item, update));
                    }
                    value = links;
                }
                field.set(stored, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + clazz.getName() + " into Realm", e);
        }

        List<RealmModel> table = writeTables.computeIfAbsent(clazz, key -> new ArrayList<>());
        Field primaryKey = primaryKey(clazz);
        if (primaryKey != null) {
            Object id = valueOf(primaryKey, stored);
            for (int i = 0; i < table.size(); i++) {
                if (Objects.equals(valueOf(primaryKey, table.get(i)), id)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + id);
                    }
                    table.set(i, stored);
                    return stored;
                }
            }
        }
        table.add(stored);
        // The returned copy is the stored object itself, a plain object, so setting its fields
        // later changes the store with no transaction check; Realm's managed objects throw
        // IllegalStateException when changed outside a write transaction.
        return stored;
    }

    private void endTransaction() {
        writeTables = null;
        store.writeLock.unlock();
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static final class Store {
        final long schemaVersion;
        final ReentrantLock writeLock = new ReentrantLock();
        volatile Map<Class<?>, List<RealmModel>> tables = new HashMap<>();

        Store(long schemaVersion) {
            this.schemaVersion = schemaVersion;
        }
    }
}
