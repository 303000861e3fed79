package io.realm;

import io.realm.internal.ColumnInfo;

/** Stand-in for the column info Realm's annotation processor generates for Asset (see Realm). */
final class o0_2 extends ColumnInfo {

    long e, f;

    o0_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
