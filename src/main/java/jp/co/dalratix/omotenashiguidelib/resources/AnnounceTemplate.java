/*
 * Realm-persisted record that holds a uuid and a compressed JSON payload. It is cached in the
 * shared ResourceRegistry under its uuid through getCacheKey. findByUuid reads from that registry.
 * getJsonAsByte inflates the stored bytes on each call, and the caller parses the result.
 */
package jp.co.dalratix.omotenashiguidelib.resources;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.utils.ByteInflater;

public class AnnounceTemplate extends RealmObject implements IResource {

    private byte[] json;

    private String uuid;

    public AnnounceTemplate() {
        // managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null both for an unknown uuid and for a uuid that the registry holds under another
     * resource class.
     */
    public static AnnounceTemplate findByUuid(String uuid) {
        IResource resource = ResourceRegistry.getInstance().get(uuid);
        if (resource instanceof AnnounceTemplate) {
            return (AnnounceTemplate) resource;
        }

        return null;
    }

    @Override
    public String getCacheKey() {
        return realmGet$uuid();
    }

    /**
     * Inflates on every call without caching, and passes any IOException from the inflater on to
     * the caller.
     */
    public byte[] getJsonAsByte() throws IOException {
        return ByteInflater.inflate(realmGet$json());
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    /**
     * The getters and setters go through these realmGet$/realmSet$ accessors, which a managed
     * Realm proxy overrides.
     */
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
