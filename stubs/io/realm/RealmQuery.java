package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.internal.ColumnInfo;
import io.realm.internal.UncheckedRow;

/** Stand-in for io.realm.RealmQuery over the in-memory Realm's tables (see Realm). */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final ColumnInfo columnInfo;
    private final Map<Long, String> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.columnInfo = realm.getSchema().getColumnInfo(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        final long columnKey = columnInfo.getColumnKey(fieldName);
        if (columnKey < 0) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName);
        }
        conditions.put(columnKey, value);
        return this;
    }

    public List<E> findAll() {
        final List<E> result = new ArrayList<>();
        for (UncheckedRow row : realm.getSchema().getTable(clazz).getRows()) {
            if (matches(row)) {
                result.add(realm.get(clazz, row.getObjectKey(), false, null));
            }
        }
        return result;
    }

    public E findFirst() {
        final List<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private boolean matches(UncheckedRow row) {
        for (Map.Entry<Long, String> condition : conditions.entrySet()) {
            final String value = row.getString(condition.getKey());
            if (condition.getValue() == null ? value != null : !condition.getValue().equals(value)) {
                return false;
            }
        }
        return true;
    }
}
