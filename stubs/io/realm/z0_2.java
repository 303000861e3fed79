package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Stand-in for the column info Realm's annotation processor generates for ContentLanguage (see
 * Realm).
 */
final class z0_2 extends ColumnInfo {

    long e;

    z0_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
