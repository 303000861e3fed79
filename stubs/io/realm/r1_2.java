package io.realm;

import java.util.HashMap;
import java.util.Set;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.objectstore.OsObjectBuilder;

import jp.co.dalratix.omotenashiguidelib.resources.TriggerPayload;

/**
 * Stand-in for the proxy Realm's annotation processor generates for TriggerPayload: a managed
 * TriggerPayload, whose columns (uuid, json) live in the row of the TriggerPayload table it is
 * bound to (see Realm).
 */
public class r1_2 extends TriggerPayload implements RealmObjectProxy {

    static final OsObjectSchemaInfo c = new OsObjectSchemaInfo("TriggerPayload", "uuid", "json");

    private q1_2 columnInfo;
    private ProxyState proxyState;

    r1_2() {
    }

    /** The managed object for a TriggerPayload (the mediator's copyOrUpdate for this class). */
    static TriggerPayload c(Realm realm, q1_2 columnInfo, TriggerPayload object, boolean update, HashMap cache, Set flags) {
        final OsObjectBuilder builder = new OsObjectBuilder(realm.getSchema().getTable(TriggerPayload.class), flags);
        builder.addString(columnInfo.e, object.realmGet$uuid());
        builder.addByteArray(columnInfo.f, object.realmGet$json());
        return realm.copyOrUpdate(TriggerPayload.class, object, builder, update, cache);
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (q1_2) context.getColumnInfo();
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
