package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * Stand-in for the column info Realm's annotation processor generates for TriggerPayload (see
 * Realm).
 */
final class q1_2 extends ColumnInfo {

    long e, f;

    q1_2(int columnCount, boolean mutable) {
        super(columnCount, mutable);
    }
}
