/*
 * Realm-persisted icon information holding a uuid and a compressed JSON payload. It is registered
 * in the shared ResourceRegistry under its uuid through getCacheKey, and findByUuid fetches it
 * from there. getJsonAsByte inflates the payload on each call and leaves parsing to the caller.
 */
package jp.co.dalratix.omotenashiguidelib.resources;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.utils.ByteInflater;

public class IconInformation extends RealmObject implements IResource {

    private byte[] json;

    private String uuid;

    public IconInformation() {
        // managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null if the uuid is unknown or maps to a resource of another class.
     */
    public static IconInformation findByUuid(String uuid) {
        IResource resource = ResourceRegistry.getInstance().get(uuid);
        if (resource instanceof IconInformation) {
            return (IconInformation) resource;
        }

        return null;
    }

    @Override
    public String getCacheKey() {
        return realmGet$uuid();
    }

    /**
     * Inflation runs again on every call; any IOException from the inflater goes to the caller.
     */
    public byte[] getJsonAsByte() throws IOException {
        return ByteInflater.inflate(realmGet$json());
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public byte[] realmGet$json() {
        return json;
    }

    public String realmGet$uuid() {
        return uuid;
    }

    public void realmSet$json(byte[] json) {
        this.json = json;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    public void setJson(byte[] json) {
        realmSet$json(json);
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }
}
