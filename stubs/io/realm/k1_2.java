package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Stand-in for the column info Realm's annotation processor generates for ResourceInfo (see Realm).
 */
final class k1_2 extends ColumnInfo {

    long e, f, g, h, i;

    k1_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
