package io.realm;

import java.util.HashMap;
import java.util.Set;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.objectstore.OsObjectBuilder;

import jp.co.dalratix.omotenashiguidelib.resources.Routing;

/**
 * Stand-in for the proxy Realm's annotation processor generates for Routing: a managed Routing,
 * whose columns (uuid, triggerCode, contentUuid, channelUuid) live in the row of the Routing table
 * it is bound to (see Realm).
 */
public class n1_2 extends Routing implements RealmObjectProxy {

    static final OsObjectSchemaInfo c = new OsObjectSchemaInfo("Routing", "uuid", "triggerCode", "contentUuid", "channelUuid");

    private m1_2 columnInfo;
    private ProxyState proxyState;

    n1_2() {
    }

    /** The managed object for a Routing (the mediator's copyOrUpdate for this class). */
    static Routing c(Realm realm, m1_2 columnInfo, Routing object, boolean update, HashMap cache, Set flags) {
        final OsObjectBuilder builder = new OsObjectBuilder(realm.getSchema().getTable(Routing.class), flags);
        builder.addString(columnInfo.e, object.realmGet$uuid());
        builder.addString(columnInfo.f, object.realmGet$triggerCode());
        builder.addString(columnInfo.g, object.realmGet$contentUuid());
        builder.addString(columnInfo.h, object.realmGet$channelUuid());
        return realm.copyOrUpdate(Routing.class, object, builder, update, cache);
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (m1_2) context.getColumnInfo();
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
    public String realmGet$triggerCode() {
        return proxyState.getRow$realm().getString(columnInfo.f);
    }

    @Override
    public void realmSet$triggerCode(String value) {
        proxyState.getRow$realm().setString(columnInfo.f, value);
    }

    @Override
    public String realmGet$contentUuid() {
        return proxyState.getRow$realm().getString(columnInfo.g);
    }

    @Override
    public void realmSet$contentUuid(String value) {
        proxyState.getRow$realm().setString(columnInfo.g, value);
    }

    @Override
    public String realmGet$channelUuid() {
        return proxyState.getRow$realm().getString(columnInfo.h);
    }

    @Override
    public void realmSet$channelUuid(String value) {
        proxyState.getRow$realm().setString(columnInfo.h, value);
    }
}
