package io.realm;

import io.realm.internal.RealmObjectProxy;
import io.realm.internal.UncheckedRow;

/**
 * Stand-in for io.realm.RealmObject over the in-memory Realm (see Realm). A managed object is a
 * proxy bound to a row of its class's table; an unmanaged one is a plain object.
 */
public abstract class RealmObject implements RealmModel {

    /** The in-memory Realm has no frozen objects. */
    public static boolean isFrozen(RealmModel object) {
        return false;
    }

    /** Removes the row a managed object is bound to; an unmanaged object is not stored anywhere. */
    public final void deleteFromRealm() {
        if (this instanceof RealmObjectProxy) {
            final UncheckedRow row = (UncheckedRow) ((RealmObjectProxy) this).realmGet$proxyState().getRow$realm();
            row.getTable().remove(row);
        }
    }
}
