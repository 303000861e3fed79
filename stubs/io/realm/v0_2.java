package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import jp.co.dalratix.omotenashiguidelib.resources.UserPreset;

/**
 * Stand-in for the proxy Realm's annotation processor generates for UserPreset: a managed
 * UserPreset, whose columns (uuid, json) live in the row of the UserPreset table it is bound to
 * (see Realm).
 */
public class v0_2 extends UserPreset implements RealmObjectProxy {

    static final OsObjectSchemaInfo c = new OsObjectSchemaInfo("UserPreset", "uuid", "json");

    private u0_2 columnInfo;
    private ProxyState proxyState;

    v0_2() {
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (u0_2) context.getColumnInfo();
        proxyState = new ProxyState(context.getRealm(), context.getRow());
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$uuid() {
        return proxyState.getRow$realm().getString(columnInfo.e);
    }

    @Override
    public void realmSet$uuid(String value) {
        proxyState.getRow$realm().setString(columnInfo.e, value);
    }

    @Override
    public byte[] realmGet$json() {
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.f);
    }

    @Override
    public void realmSet$json(byte[] value) {
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.f, value);
    }
}
