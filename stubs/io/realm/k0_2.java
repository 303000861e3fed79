package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Stand-in for the column info Realm's annotation processor generates for UpdateGroupVersion (see
 * Realm).
 */
final class k0_2 extends ColumnInfo {

    long e, f;

    k0_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
