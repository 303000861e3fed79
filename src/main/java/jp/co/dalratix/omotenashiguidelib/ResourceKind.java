package jp.co.dalratix.omotenashiguidelib;

import jp.co.dalratix.omotenashiguidelib.resources.AnnounceTemplate;
import jp.co.dalratix.omotenashiguidelib.resources.Asset;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.ChannelCategory;
import jp.co.dalratix.omotenashiguidelib.resources.Content;
import jp.co.dalratix.omotenashiguidelib.resources.ContentLanguage;
import jp.co.dalratix.omotenashiguidelib.resources.IResource;
import jp.co.dalratix.omotenashiguidelib.resources.IconInformation;
import jp.co.dalratix.omotenashiguidelib.resources.Preset;
import jp.co.dalratix.omotenashiguidelib.resources.PresetTemplate;
import jp.co.dalratix.omotenashiguidelib.resources.ResourceInfo;
import jp.co.dalratix.omotenashiguidelib.resources.Routing;
import jp.co.dalratix.omotenashiguidelib.resources.SupportStatus;
import jp.co.dalratix.omotenashiguidelib.resources.TriggerPayload;
import jp.co.dalratix.omotenashiguidelib.resources.UpdateGroupVersion;
import jp.co.dalratix.omotenashiguidelib.resources.UserLanguage;
import jp.co.dalratix.omotenashiguidelib.resources.UserPreset;

/**
 * 保存されるリソースの種類。JSON の resource_type の値と保存クラスの対応。
 */
public enum ResourceKind {
    Asset("asset", Asset.class),
    Channel("channel", Channel.class),
    Content("content", Content.class),
    Preset("preset", Preset.class),
    Routing("routing", Routing.class),
    UserLanguage("user_language", UserLanguage.class),
    ContentLanguage("content_language", ContentLanguage.class),
    AnnounceTemplate("announce_template", AnnounceTemplate.class),
    PresetTemplate("preset_template", PresetTemplate.class),
    UserPreset("user_preset", UserPreset.class),
    ChannelCategory("channel_category", ChannelCategory.class),
    SupportStatus("support_status", SupportStatus.class),
    ResourceInfo("resource_info", ResourceInfo.class),
    UpdateGroupVersion("update_group_version", UpdateGroupVersion.class),
    TriggerPayload("trigger_payload", TriggerPayload.class),
    IconInformation("icon_information", IconInformation.class);

    private final String value;
    private final Class<? extends IResource> resourceClass;

    ResourceKind(String value, Class<? extends IResource> resourceClass) {
        this.value = value;
        this.resourceClass = resourceClass;
    }

    public Class<? extends IResource> getResourceClass() {
        return resourceClass;
    }

    /** The kind named by a resource_type value, or null. */
    public static ResourceKind fromValue(String value) {
        for (ResourceKind kind : values()) {
            if (kind.value.equals(value)) {
                return kind;
            }
        }
        return null;
    }
}
