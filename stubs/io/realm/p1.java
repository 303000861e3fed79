package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import jp.co.dalratix.omotenashiguidelib.resources.SupportStatus;

/**
 * Stand-in for the proxy Realm's annotation processor generates for SupportStatus: a managed
 * SupportStatus, whose columns (uuid, json) live in the row of the SupportStatus table it is bound
 * to (see Realm).
 */
public class p1 extends SupportStatus implements RealmObjectProxy {

    static final OsObjectSchemaInfo c = new OsObjectSchemaInfo("SupportStatus", "uuid", "json");

    private o1_2 columnInfo;
    private ProxyState proxyState;

    p1() {
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (o1_2) context.getColumnInfo();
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
