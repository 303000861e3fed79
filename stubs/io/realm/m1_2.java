package io.realm;

import io.realm.internal.ColumnInfo;

/** Stand-in for the column info Realm's annotation processor generates for Routing (see Realm). */
final class m1_2 extends ColumnInfo {

    long e, f, g, h;

    m1_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
