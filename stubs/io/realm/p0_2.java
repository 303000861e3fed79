package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Stand-in for the column info Realm's annotation processor generates for UserLanguage (see Realm).
 */
final class p0_2 extends ColumnInfo {

    long e, f, g, h, i, j;

    p0_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
