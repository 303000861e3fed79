package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Stand-in for the column info Realm's annotation processor generates for PresetTemplate (see
 * Realm).
 */
final class i1_2 extends ColumnInfo {

    long e, f;

    i1_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
