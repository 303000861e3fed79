package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for io.realm.internal.Table: the rows of one model class in the in-memory Realm. */
public class Table {

    private final String name;
    private final List<UncheckedRow> rows = new ArrayList<>();
    private long nextObjectKey;

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The object key of the first row whose column holds the value, or -1. */
    public synchronized long findFirstString(long columnKey, String value) {
        for (UncheckedRow row : rows) {
            final String rowValue = row.getString(columnKey);
            if (value == null ? rowValue == null : value.equals(rowValue)) {
                return row.getObjectKey();
            }
        }
        return -1;
    }

    public synchronized UncheckedRow getUncheckedRow(long objectKey) {
        for (UncheckedRow row : rows) {
            if (row.getObjectKey() == objectKey) {
                return row;
            }
        }
        throw new IllegalArgumentException("No row with key " + objectKey + " in " + name);
    }

    /** A snapshot of the rows, in the order they were added. */
    public synchronized List<UncheckedRow> getRows() {
        return new ArrayList<>(rows);
    }

    public synchronized UncheckedRow createRow() {
        final UncheckedRow row = new UncheckedRow(this, nextObjectKey++);
        rows.add(row);
        return row;
    }

    public synchronized void remove(UncheckedRow row) {
        rows.remove(row);
    }
}
