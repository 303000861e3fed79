/*
 * Realm-persisted routing record that links a trigger code to a channel uuid and a content uuid.
 * Jackson binds each field from its snake_case JSON key. Only the uuids are stored, not the
 * Channel or Content objects, so callers resolve them with those classes' findByUuid. Unlike the
 * uuid-keyed resources, its cache key is the trigger code rather than its own uuid.
 */
package jp.co.dalratix.omotenashiguidelib.resources;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Routing extends RealmObject implements IResource {

    private String uuid;

    /**
     * Field and setter carry the same JsonProperty, so the snake_case key binds whether Jackson
     * uses the field or the setter.
     */
    @JsonProperty("channel_uuid")
    private String channelUuid;

    @JsonProperty("content_uuid")
    private String contentUuid;

    @JsonProperty("trigger_code")
    private String triggerCode;

    public Routing() {
        // managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String getCacheKey() {
        // Any two routings with the same trigger code produce the same cache key.
        return realmGet$triggerCode();
    }

    /**
     * Returns the uuid string only; no Channel lookup happens here.
     */
    public String getChannelUuid() {
        return realmGet$channelUuid();
    }

    public String getContentUuid() {
        return realmGet$contentUuid();
    }

    public String getTriggerCode() {
        return realmGet$triggerCode();
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public String realmGet$channelUuid() {
        return channelUuid;
    }

    public String realmGet$contentUuid() {
        return contentUuid;
    }

    public String realmGet$triggerCode() {
        return triggerCode;
    }

    public String realmGet$uuid() {
        return uuid;
    }

    public void realmSet$channelUuid(String channelUuid) {
        this.channelUuid = channelUuid;
    }

    public void realmSet$contentUuid(String contentUuid) {
        this.contentUuid = contentUuid;
    }

    public void realmSet$triggerCode(String triggerCode) {
        this.triggerCode = triggerCode;
    }

    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @JsonProperty("channel_uuid")
    public void setChannelUuid(String channelUuid) {
        realmSet$channelUuid(channelUuid);
    }

    @JsonProperty("content_uuid")
    public void setContentUuid(String contentUuid) {
        realmSet$contentUuid(contentUuid);
    }

    @JsonProperty("trigger_code")
    public void setTriggerCode(String triggerCode) {
        realmSet$triggerCode(triggerCode);
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }
}
