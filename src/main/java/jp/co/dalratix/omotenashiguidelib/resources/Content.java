/*
 * Realm-persisted content record that carries a uuid, a compressed JSON payload, a resource_type
 * string, a type string and an exit flag. It is found through the shared ResourceRegistry by uuid.
 * getTypeAsEnum maps the type string to ContentType, which decorators such as
 * TheaterContentDecorator check before they parse the output of getJsonAsByte.
 */
package jp.co.dalratix.omotenashiguidelib.resources;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.ContentType;
import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.utils.ByteInflater;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Content extends RealmObject implements IResource {

    private byte[] json;

    private String uuid;

    /**
     * Jackson binds the JSON key resource_type to this field, and also through the matching
     * annotated setter.
     */
    @JsonProperty("resource_type")
    private String resourceType;

    private String type;
    /**
     * Read and written directly by isExit and setExit rather than through realmGet$/realmSet$
     * accessors like the other fields.
     */
    private boolean exit;

    public Content() {
        // managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.exit = false;
    }

    /**
     * Null for an unknown uuid or for a uuid registered under another resource class.
     */
    public static Content findByUuid(String uuid) {
        IResource resource = ResourceRegistry.getInstance().get(uuid);
        if (resource instanceof Content) {
            return (Content) resource;
        }

        return null;
    }

    @Override
    public String getCacheKey() {
        return realmGet$uuid();
    }

    /**
     * Inflates the stored bytes on every call; an IOException from the inflater propagates.
     */
    public byte[] getJsonAsByte() throws IOException {
        return ByteInflater.inflate(realmGet$json());
    }

    public String getResourceType() {
        return realmGet$resourceType();
    }

    public String getType() {
        return realmGet$type();
    }

    public ContentType getTypeAsEnum() {
        // A null type returns null instead of reaching ContentType.fromValue, so a comparison
        // against any constant then fails.
        if(realmGet$type() == null) return null;
        return ContentType.fromValue(realmGet$type());
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public boolean isExit() {
        return exit;
    }

    public byte[] realmGet$json() {
        return json;
    }

    public String realmGet$resourceType() {
        return resourceType;
    }

    public String realmGet$type() {
        return type;
    }

    public String realmGet$uuid() {
        return uuid;
    }

    public void realmSet$json(byte[] json) {
        this.json = json;
    }

    public void realmSet$resourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public void setJson(byte[] json) {
        realmSet$json(json);
    }

    @JsonProperty("resource_type")
    public void setResourceType(String resourceType) {
        realmSet$resourceType(resourceType);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }
}
