package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import jp.co.dalratix.omotenashiguidelib.resources.UpdateGroupVersion;

/**
 * Stand-in for the proxy Realm's annotation processor generates for UpdateGroupVersion: a managed
 * UpdateGroupVersion, whose columns (name, version) live in the row of the UpdateGroupVersion table
 * it is bound to (see Realm).
 */
public class l0_2 extends UpdateGroupVersion implements RealmObjectProxy {

    static final OsObjectSchemaInfo c = new OsObjectSchemaInfo("UpdateGroupVersion", "name", "version");

    private k0_2 columnInfo;
    private ProxyState proxyState;

    l0_2() {
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (k0_2) context.getColumnInfo();
        proxyState = new ProxyState(context.getRealm(), context.getRow());
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$name() {
        return proxyState.getRow$realm().getString(columnInfo.e);
    }

    @Override
    public void realmSet$name(String value) {
        proxyState.getRow$realm().setString(columnInfo.e, value);
    }

    @Override
    public String realmGet$version() {
        return proxyState.getRow$realm().getString(columnInfo.f);
    }

    @Override
    public void realmSet$version(String value) {
        proxyState.getRow$realm().setString(columnInfo.f, value);
    }
}
