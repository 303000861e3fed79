package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Stand-in for the column info Realm's annotation processor generates for SupportStatus (see
 * Realm).
 */
final class o1_2 extends ColumnInfo {

    long e, f;

    o1_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
