package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for io.realm.internal.ColumnInfo: the column keys of one model class's fields in its
 * table of the in-memory Realm (see io.realm.Realm). Generated subclasses keep them in fields.
 */
public abstract class ColumnInfo {

    private final Map<String, Long> columnKeys;

    protected ColumnInfo(int columnCount, boolean mutable) {
        this.columnKeys = new HashMap<>(columnCount);
    }

    /** The key of the schema property, kept under the field's name. */
    public final long addColumnDetails(String javaName, String internalName, OsObjectSchemaInfo objectSchemaInfo) {
        final long columnKey = objectSchemaInfo.getColumnKey(internalName);
        columnKeys.put(javaName, columnKey);
        return columnKey;
    }

    /** -1 for a field that is not a column. */
    public long getColumnKey(String javaName) {
        final Long columnKey = columnKeys.get(javaName);
        return columnKey == null ? -1 : columnKey;
    }
}
