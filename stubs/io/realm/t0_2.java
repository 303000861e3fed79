package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Stand-in for the column info Realm's annotation processor generates for ChannelCategory (see
 * Realm).
 */
final class t0_2 extends ColumnInfo {

    long e, f;

    t0_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
