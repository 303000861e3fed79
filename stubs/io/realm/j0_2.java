package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Stand-in for the column info Realm's annotation processor generates for AnnounceTemplate (see
 * Realm).
 */
final class j0_2 extends ColumnInfo {

    long e, f;

    j0_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
