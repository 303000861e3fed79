package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Stand-in for the column info Realm's annotation processor generates for UserPreset (see Realm).
 */
final class u0_2 extends ColumnInfo {

    long e, f;

    u0_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
