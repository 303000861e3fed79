package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for io.realm.Realm (realm-android-library 10.15.1 is served, but its native core
 * librealm-jni.so needs Android's bionic libc, liblog and libandroid, so it cannot load on the
 * JVM that runs Robolectric). Keeps the objects of each named configuration in memory, with only
 * the calls the guide library makes.
 */
public class Realm {

    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private final Map<Class<?>, List<RealmObject>> store;
    private boolean inTransaction;

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    public static void init(Context context) {
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Map<Class<?>, List<RealmObject>> store = STORES.get(configuration.getRealmFileName());
        if (store == null) {
            store = new HashMap<>();
            STORES.put(configuration.getRealmFileName(), store);
        }
        return new Realm(store);
    }

    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        STORES.remove(configuration.getRealmFileName());
        return true;
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public void cancelTransaction() {
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void close() {
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        synchronized (store) {
            List<RealmObject> list = store.get(object.getClass());
            if (list == null) {
                list = new ArrayList<>();
                store.put(object.getClass(), list);
            }
            list.add(object);
            object.realm = this;
        }
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** All stored objects of one class whose named fields equal the given values. */
    <E> List<E> select(Class<E> clazz, Map<String, Object> conditions) {
        final List<E> result = new ArrayList<>();
        synchronized (store) {
            final List<RealmObject> list = store.get(clazz);
            if (list == null) {
                return result;
            }
            for (RealmObject object : list) {
                if (matches(object, conditions)) {
                    result.add(clazz.cast(object));
                }
            }
        }
        return result;
    }

    void remove(RealmObject object) {
        synchronized (store) {
            final List<RealmObject> list = store.get(object.getClass());
            if (list != null) {
                list.remove(object);
            }
        }
    }

    private static boolean matches(Object object, Map<String, Object> conditions) {
        for (Map.Entry<String, Object> condition : conditions.entrySet()) {
            try {
                final Field field = object.getClass().getDeclaredField(condition.getKey());
                field.setAccessible(true);
                final Object value = field.get(object);
                if (value == null ? condition.getValue() != null : !value.equals(condition.getValue())) {
                    return false;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Invalid field name: " + condition.getKey(), e);
            }
        }
        return true;
    }
}
