package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Stand-in for the column info Realm's annotation processor generates for IconInformation (see
 * Realm).
 */
final class e1_2 extends ColumnInfo {

    long e, f;

    e1_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
