/*
 * Realm-persisted resource holding a uuid and a byte payload. The registry finds it by kind with
 * no filters, and callers read the payload through ByteInflater. The uuid doubles as the cache
 * key, and every getter and setter goes through the realmGet$/realmSet$ accessors so a Realm proxy
 * subclass can override them.
 */
package jp.co.dalratix.omotenashiguidelib.resources;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.util.HashMap;

import jp.co.dalratix.omotenashiguidelib.ResourceKind;
import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.utils.ByteInflater;

public class TriggerPayload extends RealmObject implements IResource {
    private String uuid;
    private byte[] json;

    /**
     * When Realm builds a managed proxy subclass, this binds the instance to its Realm context; a
     * plain unmanaged instance skips it.
     */
    public TriggerPayload() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Takes the first TriggerPayload the registry holds, using an empty query so no field filters
     * apply; returns null when nothing is found or the hit is another type.
     */
    public static TriggerPayload get() {
        ResourceRegistry registry = ResourceRegistry.getInstance();
        HashMap<String, String> query = new HashMap<>();
        IResource result = registry.findFirst(ResourceKind.TriggerPayload, query);
        if (result instanceof TriggerPayload) {
            return (TriggerPayload) result;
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
     * Returns the result of ByteInflater.inflate on the stored bytes rather than the raw bytes,
     * and passes its IOException on to the caller.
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
