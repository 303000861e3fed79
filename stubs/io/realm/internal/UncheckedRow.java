package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for io.realm.internal.UncheckedRow: a row of a Table, its values by column key. */
public class UncheckedRow implements Row {

    private final Table table;
    private final long objectKey;
    private final Map<Long, Object> values = new HashMap<>();

    UncheckedRow(Table table, long objectKey) {
        this.table = table;
        this.objectKey = objectKey;
    }

    @Override
    public long getObjectKey() {
        return objectKey;
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public synchronized String getString(long columnKey) {
        return (String) values.get(columnKey);
    }

    @Override
    public synchronized byte[] getBinaryByteArray(long columnKey) {
        return (byte[]) values.get(columnKey);
    }

    @Override
    public synchronized long getLong(long columnKey) {
        final Long value = (Long) values.get(columnKey);
        return value == null ? 0 : value;
    }

    @Override
    public synchronized long getLink(long columnKey) {
        return (Long) values.get(columnKey);
    }

    @Override
    public synchronized boolean isNullLink(long columnKey) {
        return values.get(columnKey) == null;
    }

    @Override
    public void setString(long columnKey, String value) {
        set(columnKey, value);
    }

    @Override
    public void setBinaryByteArray(long columnKey, byte[] value) {
        set(columnKey, value);
    }

    @Override
    public void setLong(long columnKey, long value) {
        set(columnKey, value);
    }

    @Override
    public void setLink(long columnKey, long objectKey) {
        set(columnKey, objectKey);
    }

    @Override
    public void nullifyLink(long columnKey) {
        set(columnKey, null);
    }

    public synchronized void set(long columnKey, Object value) {
        values.put(columnKey, value);
    }
}
