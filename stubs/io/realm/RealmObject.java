package io.realm;

/** Stand-in for io.realm.RealmObject over the in-memory Realm (see Realm). */
public abstract class RealmObject {

    Realm realm;

    public final void deleteFromRealm() {
        if (realm != null) {
            realm.remove(this);
            realm = null;
        }
    }
}
