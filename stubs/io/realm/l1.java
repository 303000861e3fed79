package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import jp.co.dalratix.omotenashiguidelib.resources.ResourceInfo;

/**
 * Stand-in for the proxy Realm's annotation processor generates for ResourceInfo: a managed
 * ResourceInfo, whose columns (name, type, size, timestamp, hashString) live in the row of the
 * ResourceInfo table it is bound to (see Realm).
 */
public class l1 extends ResourceInfo implements RealmObjectProxy {

    static final OsObjectSchemaInfo c = new OsObjectSchemaInfo("ResourceInfo", "name", "type", "size", "timestamp", "hashString");

    private k1_2 columnInfo;
    private ProxyState proxyState;

    l1() {
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (k1_2) context.getColumnInfo();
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
    public String realmGet$type() {
        return proxyState.getRow$realm().getString(columnInfo.f);
    }

    @Override
    public void realmSet$type(String value) {
        proxyState.getRow$realm().setString(columnInfo.f, value);
    }

    @Override
    public int realmGet$size() {
        return (int) proxyState.getRow$realm().getLong(columnInfo.g);
    }

    @Override
    public void realmSet$size(int value) {
        proxyState.getRow$realm().setLong(columnInfo.g, value);
    }

    @Override
    public String realmGet$timestamp() {
        return proxyState.getRow$realm().getString(columnInfo.h);
    }

    @Override
    public void realmSet$timestamp(String value) {
        proxyState.getRow$realm().setString(columnInfo.h, value);
    }

    @Override
    public String realmGet$hashString() {
        return proxyState.getRow$realm().getString(columnInfo.i);
    }

    @Override
    public void realmSet$hashString(String value) {
        proxyState.getRow$realm().setString(columnInfo.i, value);
    }
}
