package io.realm;

import io.realm.internal.Row;

/** Stand-in for io.realm.ProxyState: the realm and row a proxy is bound to (see Realm). */
public final class ProxyState {

    private final BaseRealm realm;
    private final Row row;

    public ProxyState(BaseRealm realm, Row row) {
        this.realm = realm;
        this.row = row;
    }

    public BaseRealm getRealm$realm() {
        return realm;
    }

    public Row getRow$realm() {
        return row;
    }
}
