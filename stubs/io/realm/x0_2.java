package io.realm;

import io.realm.internal.ColumnInfo;

/** Stand-in for the column info Realm's annotation processor generates for Channel (see Realm). */
final class x0_2 extends ColumnInfo {

    long e, f;

    x0_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
