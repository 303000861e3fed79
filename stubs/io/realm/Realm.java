package io.realm;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

/**
 * Stand-in for io.realm.Realm (realm-android-library 10.15.1 is served, but its native core
 * librealm-jni.so needs Android's bionic libc, liblog and libandroid, so it cannot load on the
 * JVM that runs Robolectric). Keeps the tables of each named configuration in memory, with only
 * the calls the guide library makes. The schema is the configuration's module mediator: it names
 * the tables and columns, copies objects into rows (copyToRealm) and makes the proxies that read
 * them (where); a class it does not serve is refused.
 */
public class Realm extends BaseRealm {

    private static final Map<String, Map<String, Table>> STORES = new HashMap<>();
    private final RealmSchema schema;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration, Map<String, Table> store) {
        super(configuration);
        this.schema = new RealmSchema(configuration.getSchemaMediator(), store);
    }

    public static void init(Context context) {
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Map<String, Table> store = STORES.get(configuration.getPath());
        if (store == null) {
            store = new HashMap<>();
            STORES.put(configuration.getPath(), store);
        }
        return new Realm(configuration, store);
    }

    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        STORES.remove(configuration.getPath());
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

    @Override
    public RealmSchema getSchema() {
        return schema;
    }

    /** The managed copy of the object: a new row of its class's table, read through a proxy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        return (E) schema.getMediator().copyOrUpdate(this, object, false, new HashMap<>(), new HashSet<>());
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** The proxy of the class bound to the row with the object key. */
    <E extends RealmModel> E get(Class<E> clazz, long objectKey, boolean acceptDefaultValue, List<String> excludeFields) {
        return clazz.cast(schema.getMediator().newInstance(clazz, this, schema.getTable(clazz).getUncheckedRow(objectKey),
                schema.getColumnInfo(clazz)));
    }

    /**
     * The managed object for an object whose values the builder holds (a proxy's copyOrUpdate):
     * the object itself when this realm manages it, the copy made earlier in the same call, else
     * the row with its primary key (update) or a new row.
     */
    <E extends RealmModel> E copyOrUpdate(Class<E> clazz, E object, OsObjectBuilder builder, boolean update,
                                          Map<Object, Object> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(getPath())) {
            return object;
        }
        final Object cached = cache.get(object);
        if (cached != null) {
            return clazz.cast(cached);
        }
        final UncheckedRow row = update ? builder.updateExistingTopLevelObject() : builder.createNewObject();
        final E proxy = get(clazz, row.getObjectKey(), false, null);
        cache.put(object, proxy);
        return proxy;
    }

    /** The managed object for a link value: the object itself when it is managed, else a copy. */
    <E extends RealmModel> E managed(E object) {
        return object == null || object instanceof RealmObjectProxy ? object : copyToRealm(object);
    }
}
