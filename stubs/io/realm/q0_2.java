package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import jp.co.dalratix.omotenashiguidelib.resources.ContentLanguage;
import jp.co.dalratix.omotenashiguidelib.resources.UserLanguage;

/**
 * Stand-in for the proxy Realm's annotation processor generates for UserLanguage: a managed
 * UserLanguage, whose columns (uuid, code, os, primary, secondary, tertiary) live in the row of the
 * UserLanguage table it is bound to (see Realm).
 */
public class q0_2 extends UserLanguage implements RealmObjectProxy {

    static final OsObjectSchemaInfo c = new OsObjectSchemaInfo("UserLanguage", "uuid", "code", "os", "primary", "secondary", "tertiary");

    private p0_2 columnInfo;
    private ProxyState proxyState;

    q0_2() {
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (p0_2) context.getColumnInfo();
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
    public String realmGet$code() {
        return proxyState.getRow$realm().getString(columnInfo.f);
    }

    @Override
    public void realmSet$code(String value) {
        proxyState.getRow$realm().setString(columnInfo.f, value);
    }

    @Override
    public String realmGet$os() {
        return proxyState.getRow$realm().getString(columnInfo.g);
    }

    @Override
    public void realmSet$os(String value) {
        proxyState.getRow$realm().setString(columnInfo.g, value);
    }

    @Override
    public ContentLanguage realmGet$primary() {
        final Row row = proxyState.getRow$realm();
        return row.isNullLink(columnInfo.h) ? null
                : ((Realm) proxyState.getRealm$realm()).get(ContentLanguage.class, row.getLink(columnInfo.h), false, null);
    }

    @Override
    public void realmSet$primary(ContentLanguage value) {
        final ContentLanguage managed = ((Realm) proxyState.getRealm$realm()).managed(value);
        if (managed == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.h);
        } else {
            proxyState.getRow$realm().setLink(columnInfo.h, ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public ContentLanguage realmGet$secondary() {
        final Row row = proxyState.getRow$realm();
        return row.isNullLink(columnInfo.i) ? null
                : ((Realm) proxyState.getRealm$realm()).get(ContentLanguage.class, row.getLink(columnInfo.i), false, null);
    }

    @Override
    public void realmSet$secondary(ContentLanguage value) {
        final ContentLanguage managed = ((Realm) proxyState.getRealm$realm()).managed(value);
        if (managed == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.i);
        } else {
            proxyState.getRow$realm().setLink(columnInfo.i, ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }

    @Override
    public ContentLanguage realmGet$tertiary() {
        final Row row = proxyState.getRow$realm();
        return row.isNullLink(columnInfo.j) ? null
                : ((Realm) proxyState.getRealm$realm()).get(ContentLanguage.class, row.getLink(columnInfo.j), false, null);
    }

    @Override
    public void realmSet$tertiary(ContentLanguage value) {
        final ContentLanguage managed = ((Realm) proxyState.getRealm$realm()).managed(value);
        if (managed == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.j);
        } else {
            proxyState.getRow$realm().setLink(columnInfo.j, ((RealmObjectProxy) managed).realmGet$proxyState().getRow$realm().getObjectKey());
        }
    }
}
