package io.realm;

import io.realm.internal.ColumnInfo;

/** Stand-in for the column info Realm's annotation processor generates for Preset (see Realm). */
final class g1_2 extends ColumnInfo {

    long e, f;

    g1_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
