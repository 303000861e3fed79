package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import jp.co.dalratix.omotenashiguidelib.resources.Asset;

/**
 * Stand-in for the proxy Realm's annotation processor generates for Asset: a managed Asset,
 * whose columns (uuid, json) live in the row of the Asset table it is bound to
 * (see Realm).
 */
public class r0 extends Asset implements RealmObjectProxy {

    static final OsObjectSchemaInfo c = new OsObjectSchemaInfo("Asset", "uuid", "json");

    private o0_2 columnInfo;
    private ProxyState proxyState;

    r0() {
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (o0_2) context.getColumnInfo();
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
