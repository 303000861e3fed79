package io.realm;

import java.util.HashMap;
import java.util.Set;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.objectstore.OsObjectBuilder;

import jp.co.dalratix.omotenashiguidelib.resources.ContentLanguage;

/**
 * Stand-in for the proxy Realm's annotation processor generates for ContentLanguage: a managed
 * ContentLanguage, whose columns (code) live in the row of the ContentLanguage table it is bound to
 * (see Realm).
 */
public class a1_2 extends ContentLanguage implements RealmObjectProxy {

    static final OsObjectSchemaInfo c = new OsObjectSchemaInfo("ContentLanguage", "code");

    private z0_2 columnInfo;
    private ProxyState proxyState;

    a1_2() {
    }

    /** The managed object for a ContentLanguage (the mediator's copyOrUpdate for this class). */
    static ContentLanguage d(Realm realm, z0_2 columnInfo, ContentLanguage object, boolean update, HashMap cache, Set flags) {
        final OsObjectBuilder builder = new OsObjectBuilder(realm.getSchema().getTable(ContentLanguage.class), flags);
        builder.addString(columnInfo.e, object.realmGet$code());
        return realm.copyOrUpdate(ContentLanguage.class, object, builder, update, cache);
    }

    /** An unmanaged copy of a ContentLanguage, filled again when the cached one is deeper. */
    static ContentLanguage c(ContentLanguage source, int currentDepth, HashMap cache) {
        if (source == null) {
            return null;
        }
        final RealmObjectProxy.CacheData cached = (RealmObjectProxy.CacheData) cache.get(source);
        if (cached != null && cached.minDepth <= currentDepth) {
            return (ContentLanguage) cached.object;
        }
        final ContentLanguage copy = cached == null ? new ContentLanguage() : (ContentLanguage) cached.object;
        if (cached == null) {
            cache.put(source, new RealmObjectProxy.CacheData(currentDepth, copy));
        } else {
            cached.minDepth = currentDepth;
        }
        copy.realmSet$code(source.realmGet$code());
        return copy;
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (z0_2) context.getColumnInfo();
        proxyState = new ProxyState(context.getRealm(), context.getRow());
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$code() {
        return proxyState.getRow$realm().getString(columnInfo.e);
    }

    @Override
    public void realmSet$code(String value) {
        proxyState.getRow$realm().setString(columnInfo.e, value);
    }
}
