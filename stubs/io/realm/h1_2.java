package io.realm;

import java.util.HashMap;
import java.util.Set;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.objectstore.OsObjectBuilder;

import jp.co.dalratix.omotenashiguidelib.resources.Preset;

/**
 * Stand-in for the proxy Realm's annotation processor generates for Preset: a managed Preset,
 * whose columns (uuid, json) live in the row of the Preset table it is bound to
 * (see Realm).
 */
public class h1_2 extends Preset implements RealmObjectProxy {

    static final OsObjectSchemaInfo c = new OsObjectSchemaInfo("Preset", "uuid", "json");

    private g1_2 columnInfo;
    private ProxyState proxyState;

    h1_2() {
    }

    /** The managed object for a Preset (the mediator's copyOrUpdate for this class). */
    static Preset c(Realm realm, g1_2 columnInfo, Preset object, boolean update, HashMap cache, Set flags) {
        final OsObjectBuilder builder = new OsObjectBuilder(realm.getSchema().getTable(Preset.class), flags);
        builder.addString(columnInfo.e, object.realmGet$uuid());
        builder.addByteArray(columnInfo.f, object.realmGet$json());
        return realm.copyOrUpdate(Preset.class, object, builder, update, cache);
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (g1_2) context.getColumnInfo();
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
