package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import jp.co.dalratix.omotenashiguidelib.resources.Content;

/**
 * Stand-in for the proxy Realm's annotation processor generates for Content: a managed Content,
 * whose columns (uuid, resourceType, type, json) live in the row of the Content table it is bound
 * to (see Realm).
 */
public class d1_2 extends Content implements RealmObjectProxy {

    static final OsObjectSchemaInfo c = new OsObjectSchemaInfo("Content", "uuid", "resourceType", "type", "json");

    private c1_2 columnInfo;
    private ProxyState proxyState;

    d1_2() {
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (c1_2) context.getColumnInfo();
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
    public String realmGet$resourceType() {
        return proxyState.getRow$realm().getString(columnInfo.f);
    }

    @Override
    public void realmSet$resourceType(String value) {
        proxyState.getRow$realm().setString(columnInfo.f, value);
    }

    @Override
    public String realmGet$type() {
        return proxyState.getRow$realm().getString(columnInfo.g);
    }

    @Override
    public void realmSet$type(String value) {
        proxyState.getRow$realm().setString(columnInfo.g, value);
    }

    @Override
    public byte[] realmGet$json() {
        return proxyState.getRow$realm().getBinaryByteArray(columnInfo.h);
    }

    @Override
    public void realmSet$json(byte[] value) {
        proxyState.getRow$realm().setBinaryByteArray(columnInfo.h, value);
    }
}
