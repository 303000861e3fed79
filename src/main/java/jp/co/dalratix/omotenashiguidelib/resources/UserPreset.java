/*
 * Realm-persisted preset record made of a uuid plus a byte payload that callers read through
 * ByteInflater. findByUuid uses the registry's cache-key lookup, which matches because getCacheKey
 * returns the uuid.
 */
package jp.co.dalratix.omotenashiguidelib.resources;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.utils.ByteInflater;

public class UserPreset extends RealmObject implements IResource {
    private String uuid;
    private byte[] json;

    public UserPreset() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null when the registry has nothing under this key or the cached resource is not a
     * UserPreset.
     */
    public static UserPreset findByUuid(String uuid) {
        ResourceRegistry registry = ResourceRegistry.getInstance();
        IResource result = registry.findByCacheKey(uuid);
        if (result instanceof UserPreset) {
            return (UserPreset) result;
        } else {
            return null;
        }
    }

    @Override
    public String getCacheKey() {
        return getUuid();
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        this.realmSet$uuid(uuid);
    }

    /**
     * Passes the stored bytes to ByteInflater.inflate and returns its output; any IOException from
     * it reaches the caller.
     */
    public byte[] getJsonAsByte() throws IOException {
        return ByteInflater.inflate(this.realmGet$json());
    }

    public void setJson(byte[] json) {
        realmSet$json(json);
    }

    public byte[] realmGet$json() {
        return this.json;
    }

    public String realmGet$uuid() {
        return this.uuid;
    }

    public void realmSet$json(byte[] json) {
        this.json = json;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
