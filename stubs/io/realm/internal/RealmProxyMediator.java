package io.realm.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.exceptions.RealmException;

/**
 * Stand-in for io.realm.internal.RealmProxyMediator, the schema of a Realm module: its model
 * classes, their tables and columns, and the copies in and out of the in-memory Realm (see
 * io.realm.Realm). RealmConfiguration finds a module's mediator by name, as the annotation
 * processor names it.
 */
public abstract class RealmProxyMediator {

    public abstract Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap();

    public abstract ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo);

    /** The table name of a model class; a proxy class stands for the model class it extends. */
    public final String getSimpleClassName(Class<? extends RealmModel> clazz) {
        final Class<?> modelClass = RealmObjectProxy.class.isAssignableFrom(clazz) ? clazz.getSuperclass() : clazz;
        return getSimpleClassNameImpl(modelClass.asSubclass(RealmModel.class));
    }

    protected abstract String getSimpleClassNameImpl(Class<? extends RealmModel> clazz);

    /** A proxy of the class bound to the row. */
    public abstract RealmModel newInstance(Class clazz, Object baseRealm, Row row, ColumnInfo columnInfo);

    public abstract Set<Class<? extends RealmModel>> getModelClasses();

    /** The managed object for an object: itself when already managed, else a new or updated row. */
    public abstract RealmModel copyOrUpdate(Realm realm, RealmModel object, boolean update, HashMap cache, Set flags);

    /** An unmanaged copy of a managed object. */
    public abstract RealmModel createDetachedCopy(RealmModel object, HashMap cache);

    public boolean transformerApplied() {
        return false;
    }

    protected static void checkClass(Class<? extends RealmModel> clazz) {
        if (clazz == null) {
            throw new NullPointerException("A class extending RealmObject must be provided");
        }
    }

    protected static RealmException getMissingProxyClassException(Class<? extends RealmModel> clazz) {
        return new RealmException(clazz + " is not part of the schema for this Realm.");
    }
}
