/*
 * Realm-persisted metadata for a named resource: a hash string, a size, a timestamp and a type.
 * The name doubles as the cache key. findByName queries ResourceRegistry.find for the ResourceInfo
 * kind with a name condition. It returns null when nothing matches or when the result is of
 * another class. All fields are plain values that this class neither checks nor derives.
 */
package jp.co.dalratix.omotenashiguidelib.resources;

import java.util.Collections;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.HashMap;

import jp.co.dalratix.omotenashiguidelib.ResourceKind;
import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;

public class ResourceInfo extends RealmObject implements IResource {

    /**
     * Exposed publicly as getHash and setHash; only the accessor names carry the String suffix.
     */
    private String hashString;

    private String name;

    private int size;
    /**
     * Kept as a string; nothing here parses or compares it.
     */
    private String timestamp;
    private String type;

    public ResourceInfo() {
        // managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    public static ResourceInfo findByName(String name) {

        // One-entry condition map from the field name name to the wanted value.
        HashMap conditions = new HashMap<>(Collections.singletonMap("name", name));

        IResource resource = ResourceRegistry.getInstance().find(ResourceKind.ResourceInfo, conditions);
        if (resource != null && (resource instanceof ResourceInfo)) {
            return (ResourceInfo) resource;
        }

        return null;
    }

    @Override
    public String getCacheKey() {
        // Returns the name, the same field findByName searches on, rather than a uuid as the
        // uuid-keyed resources do.
        return realmGet$name();
    }
    public String getHash() {
        return realmGet$hashString();
    }

    public String getName() {
        return realmGet$name();
    }

    /**
     * An int, so sizes are limited to the int range.
     */
    public int getSize() {
        return realmGet$size();
    }

    public String getTimestamp() {
        return realmGet$timestamp();
    }

    public String getType() {
        return realmGet$type();
    }

    public String realmGet$hashString() {
        return hashString;
    }

    public String realmGet$name() {
        return name;
    }

    public int realmGet$size() {
        return size;
    }

    public String realmGet$timestamp() {
        return timestamp;
    }

    public String realmGet$type() {
        return type;
    }

    public void realmSet$hashString(String hashString) {
        this.hashString = hashString;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$size(int size) {
        this.size = size;
    }

    public void realmSet$timestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public void setHash(String hash) {
        realmSet$hashString(hash);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setSize(int size) {
        realmSet$size(size);
    }

    public void setTimestamp(String timestamp) {
        realmSet$timestamp(timestamp);
    }

    public void setType(String type) {
        realmSet$type(type);
    }
}
