/*
 * Realm-persisted language record identified only by its code and looked up through
 * ResourceRegistry.find with a code condition. findOrCreate returns an existing match, and
 * otherwise writes a new record inside a RealmManager transaction and returns the managed copy.
 * getAll prefers a stored "all" record and otherwise returns an unsaved instance. getDisplayName
 * turns the code into a localized language name.
 */
package jp.co.dalratix.omotenashiguidelib.resources;

import java.util.Collections;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.HashMap;
import java.util.Locale;

import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.RealmManager;
import jp.co.dalratix.omotenashiguidelib.ResourceKind;
import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;

public class ContentLanguage extends RealmObject implements IResource {

    private String code;

    public ContentLanguage() {
        // managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public static ContentLanguage findByCode(String code) {
        // One-entry map from the field name code to the wanted value, passed as the search
        // conditions.
        HashMap conditions = new HashMap<>(Collections.singletonMap("code", code));

        IResource resource = ResourceRegistry.getInstance().find(ResourceKind.ContentLanguage, conditions);
        if (resource != null && (resource instanceof ContentLanguage)) {
            return (ContentLanguage) resource;
        }

        return null;
    }

    public static ContentLanguage findOrCreate(final String code) {
        ContentLanguage contentLanguage = ContentLanguage.findByCode(code);
        if (contentLanguage != null) return contentLanguage;

        ContentLanguage newInstance = OmotenashiGuide.getInstance().getRealmManager().execute(new RealmManager.RealmTransaction<ContentLanguage, RuntimeException>() {
            @Override
            public ContentLanguage execute(Realm realm) {
                ContentLanguage newInstance = new ContentLanguage();
                newInstance.setCode(code);

                // copyToRealm returns the managed copy; that copy, not the detached object built
                // above, is what the transaction returns.
                return realm.copyToRealm(newInstance);
            }
        });

        return newInstance;
    }

    public static ContentLanguage getAll() {
        ContentLanguage foundContentLanguage = ContentLanguage.findByCode("all");
        if (foundContentLanguage != null) return foundContentLanguage;

        return getAllDefault();
    }

    /**
     * Builds a fresh object on every call and never copies it into Realm.
     */
    private static ContentLanguage getAllDefault() {
        ContentLanguage allContentLanguageDefaultValue = new ContentLanguage();
        allContentLanguageDefaultValue.setCode("all");

        return allContentLanguageDefaultValue;
    }

    @Override
    public String getCacheKey() {
        return realmGet$code();
    }

    public String getCode() {
        return realmGet$code();
    }

    public String getDisplayName() {
        // A null code gives an empty string instead of building a Locale.
        if(realmGet$code() == null) return "";

        Locale locale = new Locale(realmGet$code());
        // Rendered in the device's default locale: code ja on an English-locale device gives
        // Japanese.
        return locale.getDisplayLanguage(Locale.getDefault());
    }

    public String realmGet$code() {
        return code;
    }

    public void realmSet$code(String code) {
        this.code = code;
    }

    public void setCode(String code) {
        realmSet$code(code);
    }
}
