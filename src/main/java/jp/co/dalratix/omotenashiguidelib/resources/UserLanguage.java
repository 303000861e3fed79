/*
 * Realm-persisted mapping from a language code on a given OS to three ranked ContentLanguage
 * references: primary, secondary and tertiary. Two static lookups query the shared
 * ResourceRegistry. One searches by code, and the other lists all entries whose os field is
 * "android". The uuid serves as the cache key, and all accessors delegate to the
 * realmGet$/realmSet$ methods that a Realm proxy subclass overrides.
 */
package jp.co.dalratix.omotenashiguidelib.resources;

import java.util.Collections;

import io.realm.RealmObject;
import io.realm.s0_2;
import io.realm.internal.RealmObjectProxy;

import java.util.HashMap;
import java.util.List;

import jp.co.dalratix.omotenashiguidelib.ResourceKind;
import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.utils.ResourceStream;

public class UserLanguage extends RealmObject implements IResource, s0_2 {
    /**
     * Fixed os filter used by getAll; entries stored for any other platform are left out of that
     * list.
     */
    private final static String OS_TYPE = "android";
    private String uuid;
    private String os;
    private String code;
    private ContentLanguage primary;
    private ContentLanguage secondary;
    private ContentLanguage tertiary;

    /**
     * Only a Realm-generated proxy subclass passes the instanceof check; it then binds itself to
     * its Realm before use.
     */
    public UserLanguage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Filters only on code, not on os, so it returns whichever matching entry the registry yields
     * first, even one stored for another platform. Returns null when there is none or it is not a
     * UserLanguage.
     */
    public static UserLanguage findByLanguageCode(String code) {
        ResourceRegistry registry = ResourceRegistry.getInstance();
        // The query is the single pair "code" → the given code; a null code is kept as a null
        // value, since both singletonMap and HashMap accept it.
        HashMap<String, String> query = new HashMap<>(Collections.singletonMap("code", code));
        IResource result = registry.findFirst(ResourceKind.UserLanguage, query);
        if (result != null && result instanceof UserLanguage) {
            return (UserLanguage) result;
        } else {
            return null;
        }
    }

    /**
     * Lists every UserLanguage whose os equals OS_TYPE, with no filter on code.
     */
    public static List<UserLanguage> getAll() {
        ResourceRegistry resourceRegistry = ResourceRegistry.getInstance();
        HashMap<String, String> query = new HashMap<>(Collections.singletonMap("os", OS_TYPE));

        return ResourceStream.of(resourceRegistry.findAll(ResourceKind.UserLanguage, query))
                .map(new ResourceStream.Mapper<IResource, UserLanguage>() {
                    @Override
                    public UserLanguage call(IResource iResource) {
                        // A null or foreign-typed entry maps to null rather than failing the cast.
                        if(iResource != null && iResource instanceof UserLanguage){
                            return (UserLanguage) iResource;
                        } else {
                            return null;
                        }
                    }
                }).toList();
    }

    @Override
    public String getCacheKey() {
        return getUuid();
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getOs() {
        return realmGet$os();
    }

    public void setOs(String os) {
        realmSet$os(os);
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    /**
     * primary, secondary and tertiary are independent references; nothing here requires all three
     * to be set or to differ from one another.
     */
    public ContentLanguage getPrimary() {
        return realmGet$primary();
    }

    public void setPrimary(ContentLanguage primary) {
        realmSet$primary(primary);
    }

    public ContentLanguage getSecondary() {
        return realmGet$secondary();
    }

    public void setSecondary(ContentLanguage secondary) {
        realmSet$secondary(secondary);
    }

    public ContentLanguage getTertiary() {
        return realmGet$tertiary();
    }

    public void setTertiary(ContentLanguage tertiary) {
        realmSet$tertiary(tertiary);
    }

    public String realmGet$uuid() {
        return this.uuid;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    public String realmGet$os() {
        return this.os;
    }

    public void realmSet$os(String os) {
        this.os = os;
    }

    public String realmGet$code() {
        return this.code;
    }

    public void realmSet$code(String code) {
        this.code = code;
    }

    public ContentLanguage realmGet$primary() {
        return this.primary;
    }

    public void realmSet$primary(ContentLanguage primary) {
        this.primary = primary;
    }

    public ContentLanguage realmGet$secondary() {
        return this.secondary;
    }

    public void realmSet$secondary(ContentLanguage secondary) {
        this.secondary = secondary;
    }

    public ContentLanguage realmGet$tertiary() {
        return this.tertiary;
    }

    public void realmSet$tertiary(ContentLanguage tertiary) {
        this.tertiary = tertiary;
    }
}
