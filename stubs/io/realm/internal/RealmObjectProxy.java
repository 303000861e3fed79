package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;
import io.realm.RealmObject;

/**
 * Stand-in for io.realm.internal.RealmObjectProxy: a managed model object, bound to a row of its
 * class's table in the in-memory Realm (see io.realm.Realm).
 */
public interface RealmObjectProxy extends RealmModel {

    /** Binds a proxy under construction to the realm and row of the thread's object context. */
    void realm$injectObjectContext();

    ProxyState realmGet$proxyState();

    /** An unmanaged copy made by createDetachedCopy, with the depth it was filled to. */
    final class CacheData {
        public int minDepth;
        public final RealmObject object;

        public CacheData(int minDepth, RealmObject object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
