package io.realm.internal;

/** Stand-in for io.realm.internal.RealmObjectProxy; the in-memory Realm (see io.realm.Realm) makes no proxies. */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
