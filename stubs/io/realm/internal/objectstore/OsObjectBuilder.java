package io.realm.internal.objectstore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

/**
 * Stand-in for io.realm.internal.objectstore.OsObjectBuilder: gathers an object's column values
 * and writes them to a new row, or over the row with the same primary key (the value given first).
 */
public class OsObjectBuilder {

    private final Table table;
    private final Map<Long, Object> values = new LinkedHashMap<>();

    public OsObjectBuilder(Table table, Set flags) {
        this.table = table;
    }

    public void addString(long columnKey, String value) {
        values.put(columnKey, value);
    }

    public void addByteArray(long columnKey, byte[] value) {
        values.put(columnKey, value);
    }

    public void addInteger(long columnKey, long value) {
        values.put(columnKey, value);
    }

    public void addNull(long columnKey) {
        values.put(columnKey, null);
    }

    /** A link to a managed object: its row's object key. */
    public void addObject(long columnKey, RealmModel value) {
        values.put(columnKey, value == null ? null
                : ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    public UncheckedRow createNewObject() {
        return write(table.createRow());
    }

    /** Writes over the row with the same primary key, or to a new row when there is none. */
    public UncheckedRow updateExistingTopLevelObject() {
        final Map.Entry<Long, Object> primaryKey = values.entrySet().iterator().next();
        final long objectKey = table.findFirstString(primaryKey.getKey(), (String) primaryKey.getValue());
        return write(objectKey == -1 ? table.createRow() : table.getUncheckedRow(objectKey));
    }

    private UncheckedRow write(UncheckedRow row) {
        for (Map.Entry<Long, Object> value : values.entrySet()) {
            row.set(value.getKey(), value.getValue());
        }
        return row;
    }
}
