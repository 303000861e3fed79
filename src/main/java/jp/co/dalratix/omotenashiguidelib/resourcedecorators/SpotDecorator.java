/*
 * Turns a channel's JSON into a spot: instantiate hands the bytes to the shared Jackson mapper,
 * which fills the private constructor, and then records how many bytes the JSON had. Most getters
 * return the parsed fields as stored. Category text and support-status text are looked up again on
 * every call: the stored uuid is found in ChannelCategory or SupportStatus and wrapped in a
 * decorator. The icon asset is found the same way through ResourceRegistry. equals and hashCode
 * use the same set of fields, including the JSON byte size, so two spots that are equal always
 * hash alike.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import android.net.Uri;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.Logger;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.assets.Faq;
import jp.co.dalratix.omotenashiguidelib.assets.FaqData;
import jp.co.dalratix.omotenashiguidelib.assets.Floorguide;
import jp.co.dalratix.omotenashiguidelib.assets.FreeLink;
import jp.co.dalratix.omotenashiguidelib.assets.Wifi;
import jp.co.dalratix.omotenashiguidelib.contents.IAsset;
import jp.co.dalratix.omotenashiguidelib.contents.IFaq;
import jp.co.dalratix.omotenashiguidelib.contents.IFloorguide;
import jp.co.dalratix.omotenashiguidelib.contents.IFreeLink;
import jp.co.dalratix.omotenashiguidelib.contents.ISpot;
import jp.co.dalratix.omotenashiguidelib.contents.IWifi;
import jp.co.dalratix.omotenashiguidelib.resources.Asset;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.ChannelCategory;
import jp.co.dalratix.omotenashiguidelib.resources.IResource;
import jp.co.dalratix.omotenashiguidelib.resources.SupportStatus;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SpotDecorator extends ResourceDecorator implements ISpot, Serializable {

    /**
     * Also filled by the constructor. This annotation only names the JSON key for the field
     * itself.
     */
    @JsonProperty("auto_checkin")
    boolean autoCheckin;
    LocalizableString title;
    String icon;
    IFloorguide floorguide;
    IWifi wifi;
    IFaq faq;

    /**
     * Only the uuid is kept. The matching ChannelCategory is looked up by getSpotCategory each
     * time getCategoryText is called, so later changes to the stored category show up without
     * rebuilding the spot.
     */
    private final String categoryUuid;
    private final LocalizableString localizableAddress;
    /**
     * Never null after the constructor runs, because a missing display_refuge key becomes false.
     */
    private final Boolean displayRefuge;
    /**
     * Resolved on demand by getSupportStatus. It has no public getter, so equals and hashCode read
     * the field directly.
     */
    private final String supportStatusUuid;

    /**
     * Kept exactly as Jackson delivered it. It can be null when the JSON has no free_link key.
     */
    private final List<? extends IFreeLink> freeLinks;
    @JsonProperty("web_url")
    private final String webUrl;
    @JsonProperty("geo_latitude")
    public Double geoLatitude;
    @JsonProperty("geo_longitude")
    public Double geoLongitude;

    private final String defaultContentTriggerCode;
    private final boolean typeGEnabled;
    /**
     * Not final because instantiate sets it only after Jackson has built the object. It stays 0
     * for an instance made any other way.
     */
    private long jsonByteSize;

    /**
     * Jackson matches each JSON key named in a parameter annotation to that argument. A missing
     * key gives null for object types and false for the primitive auto_checkin.
     */
    private SpotDecorator(
            @JsonProperty("uuid") String uuid,
            @JsonProperty("title") LocalizableString title,
            @JsonProperty("icon") String icon,
            @JsonProperty("auto_checkin") boolean auto_checkin,
            @JsonProperty("floorguide") Floorguide floorguide,
            @JsonProperty("wifi") Wifi wifi,
            @JsonProperty("faq") List<FaqData> faq,
            @JsonProperty("web_url") String web_url,
            @JsonProperty("geo_latitude") Double geo_latitude,
            @JsonProperty("geo_longitude") Double geo_longitude,
            @JsonProperty("category_uuid") String category_uuid,
            @JsonProperty("address") LocalizableString address,
            @JsonProperty("display_refuge") Boolean display_refuge,
            @JsonProperty("support_status_uuid") String supportStatusUuid,
            @JsonProperty("free_link") List<FreeLink> free_link,
            @JsonProperty("default_content_trigger_code") String default_content_trigger_code,
            @JsonProperty("type_g_enabled") Boolean type_g_enabled
    ) {
        super(uuid);
        this.title = title;
        this.icon = icon;
        this.autoCheckin = auto_checkin;
        this.floorguide = floorguide;
        this.wifi = wifi;
        // The list is always wrapped in a new Faq, so getFaq returns a non-null object even when
        // the JSON has no faq key.
        this.faq = new Faq(faq);
        this.webUrl = web_url;
        this.geoLatitude = geo_latitude;
        this.geoLongitude = geo_longitude;
        this.categoryUuid = category_uuid;
        this.localizableAddress = address;
        // A null display_refuge is replaced with false, so a missing key reads the same as an
        // explicit false.
        this.displayRefuge = display_refuge != null ? display_refuge : false;
        this.supportStatusUuid = supportStatusUuid;
        this.freeLinks = free_link;
        this.defaultContentTriggerCode = default_content_trigger_code;
        // A null type_g_enabled becomes false, because assigning a null Boolean to the primitive
        // field would throw when it is unboxed.
        this.typeGEnabled = type_g_enabled != null ? type_g_enabled : false;
    }

    /**
     * Returns null after logging when the bytes cannot be read or parsed, so callers must check
     * for null. For example, a 2048-byte payload gives getJsonByteSize() == 2048.
     */
    public static SpotDecorator instantiate(Channel channel) {
        try {
            byte[] json = channel.getJsonAsByte();
            SpotDecorator spotDecorator = OmotenashiGuide.objectMapper.readValue(json, SpotDecorator.class);
            spotDecorator.jsonByteSize = json.length;
            return spotDecorator;
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }


    @Override
    public LocalizableString getTitle() {
        return title;
    }

    @Override
    public String getIcon() {
        return icon;
    }


    @Override
    public IFloorguide getFloorguide() {
        return floorguide;
    }

    @Override
    public IWifi getWifi() {
        return wifi;
    }

    @Override
    public IFaq getFaq() {
        return this.faq;
    }

    /**
     * A new Uri is parsed from the stored string on every call. It returns null when web_url was
     * absent.
     */
    public Uri getWebUrl() {
        return webUrl != null ? Uri.parse(webUrl) : null;
    }

    @Override
    public Double getGeoLatitude() {
        return geoLatitude;
    }

    @Override
    public Double getGeoLongitude() {
        return geoLongitude;
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    /**
     * Returns null when there is no category uuid, when the category is not found, or when the
     * lookup or the decorator throws.
     */
    @Override
    public LocalizableString getCategoryText() {
        SpotCategoryDecorator category = getSpotCategory();
        return (category == null) ? null : category.getLocalizableText();
    }

    @Override
    public LocalizableString getLocalizableAddress() {
        return localizableAddress;
    }

    @Override
    public Boolean getDisplayRefuge() {
        return displayRefuge;
    }

    public boolean isAutoCheckin() {
        return autoCheckin;
    }

    /**
     * Returns null for the same kinds of failure as getCategoryText, applied to the support
     * status.
     */
    @Override
    public LocalizableString getSupportStatusText() {
        SupportStatusDecorator status = getSupportStatus();
        return (status == null) ? null : status.getLocalizableText();
    }

    @Override
    public List<? extends IFreeLink> getFreeLinks() {
        return freeLinks;
    }

    /**
     * The icon string is used as a registry key. The resource found is cast to Asset and wrapped
     * in a new AssetDecorator on each call.
     */
    @Override
    public IAsset getIconAsset() {
        String icon = getIcon();
        if (icon == null) return null;
        IResource asset = ResourceRegistry.getInstance().find(icon);
        if (asset == null) return null;
        return AssetDecorator.instantiate((Asset) asset);
    }

    @Override
    public long getJsonByteSize() {
        return jsonByteSize;
    }

    @Override
    public String getDefaultContentTriggerCode() {
        return this.defaultContentTriggerCode;
    }

    public boolean isTypeGEnabled() {
        return typeGEnabled;
    }

    /**
     * Catches every exception, including a decorator that fails to initialize, and logs it. A
     * broken category therefore gives a null text instead of an exception reaching the caller.
     */
    private SpotCategoryDecorator getSpotCategory() {
        if (categoryUuid == null) return null;
        try {
            ChannelCategory spotCategory = ChannelCategory.findByUuid(categoryUuid);
            if (spotCategory == null) {
                Logger.warn(categoryUuid + " not found from ChannelCategory");
                return null;
            }
            return new SpotCategoryDecorator(spotCategory);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    private SupportStatusDecorator getSupportStatus() {
        if (supportStatusUuid == null) return null;
        try {
            SupportStatus supportStatus = SupportStatus.findByUuid(supportStatusUuid);
            if (supportStatus == null) {
                Logger.warn(supportStatusUuid + " not found from SupportStatus");
                return null;
            }
            return new SupportStatusDecorator(supportStatus);
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * A subclass can override this to refuse equality, which keeps equals symmetric between this
     * class and its subclasses.
     */
    @SuppressWarnings("ALL")
    public boolean canEqual(final Object other) {
        return other instanceof SpotDecorator;
    }

    @Override
    @SuppressWarnings("ALL")
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SpotDecorator)) return false;
        final SpotDecorator other = (SpotDecorator) o;
        if (!other.canEqual((Object) this)) return false;
        // The fields of the ResourceDecorator base are compared first, before any field of this
        // class.
        if (!super.equals(o)) return false;
        if (this.isAutoCheckin() != other.isAutoCheckin()) return false;
        if (this.isTypeGEnabled() != other.isTypeGEnabled()) return false;
        // Two spots with the same content but different serialized lengths, for example differing
        // only in whitespace, are not equal.
        if (this.getJsonByteSize() != other.getJsonByteSize()) return false;
        final Object this$geoLatitude = this.getGeoLatitude();
        final Object other$geoLatitude = other.getGeoLatitude();
        if (this$geoLatitude == null ? other$geoLatitude != null : !this$geoLatitude.equals(other$geoLatitude))
            return false;
        final Object this$geoLongitude = this.getGeoLongitude();
        final Object other$geoLongitude = other.getGeoLongitude();
        if (this$geoLongitude == null ? other$geoLongitude != null : !this$geoLongitude.equals(other$geoLongitude))
            return false;
        final Object this$displayRefuge = this.getDisplayRefuge();
        final Object other$displayRefuge = other.getDisplayRefuge();
        if (this$displayRefuge == null ? other$displayRefuge != null : !this$displayRefuge.equals(other$displayRefuge))
            return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$icon = this.getIcon();
        final Object other$icon = other.getIcon();
        if (this$icon == null ? other$icon != null : !this$icon.equals(other$icon)) return false;
        final Object this$floorguide = this.getFloorguide();
        final Object other$floorguide = other.getFloorguide();
        if (this$floorguide == null ? other$floorguide != null : !this$floorguide.equals(other$floorguide))
            return false;
        final Object this$wifi = this.getWifi();
        final Object other$wifi = other.getWifi();
        if (this$wifi == null ? other$wifi != null : !this$wifi.equals(other$wifi)) return false;
        final Object this$faq = this.getFaq();
        final Object other$faq = other.getFaq();
        if (this$faq == null ? other$faq != null : !this$faq.equals(other$faq)) return false;
        // Compares the Uri objects parsed by getWebUrl, not the raw strings.
        final Object this$webUrl = this.getWebUrl();
        final Object other$webUrl = other.getWebUrl();
        if (this$webUrl == null ? other$webUrl != null : !this$webUrl.equals(other$webUrl)) return false;
        final Object this$categoryUuid = this.getCategoryUuid();
        final Object other$categoryUuid = other.getCategoryUuid();
        if (this$categoryUuid == null ? other$categoryUuid != null : !this$categoryUuid.equals(other$categoryUuid))
            return false;
        final Object this$localizableAddress = this.getLocalizableAddress();
        final Object other$localizableAddress = other.getLocalizableAddress();
        if (this$localizableAddress == null ? other$localizableAddress != null : !this$localizableAddress.equals(other$localizableAddress))
            return false;
        final Object this$supportStatusUuid = this.supportStatusUuid;
        final Object other$supportStatusUuid = other.supportStatusUuid;
        if (this$supportStatusUuid == null ? other$supportStatusUuid != null : !this$supportStatusUuid.equals(other$supportStatusUuid))
            return false;
        final Object this$freeLinks = this.getFreeLinks();
        final Object other$freeLinks = other.getFreeLinks();
        if (this$freeLinks == null ? other$freeLinks != null : !this$freeLinks.equals(other$freeLinks))
            return false;
        final Object this$defaultContentTriggerCode = this.getDefaultContentTriggerCode();
        final Object other$defaultContentTriggerCode = other.getDefaultContentTriggerCode();
        if (this$defaultContentTriggerCode == null ? other$defaultContentTriggerCode != null : !this$defaultContentTriggerCode.equals(other$defaultContentTriggerCode))
            return false;
        return true;
    }

    @Override
    @SuppressWarnings("ALL")
    public int hashCode() {
        // Each field folds in as result * 59 plus a value: 79 for true, 97 for false, 43 for null,
        // or the field's own hash. The long byte size is folded to an int by XOR-ing its high and
        // low 32 bits. For example, 2048 has no high bits, so it adds 2048 unchanged.
        final int PRIME = 59;
        int result = super.hashCode();
        result = result * PRIME + (this.isAutoCheckin() ? 79 : 97);
        result = result * PRIME + (this.isTypeGEnabled() ? 79 : 97);
        final long $jsonByteSize = this.getJsonByteSize();
        result = result * PRIME + (int) ($jsonByteSize >>> 32 ^ $jsonByteSize);
        final Object $geoLatitude = this.getGeoLatitude();
        result = result * PRIME + ($geoLatitude == null ? 43 : $geoLatitude.hashCode());
        final Object $geoLongitude = this.getGeoLongitude();
        result = result * PRIME + ($geoLongitude == null ? 43 : $geoLongitude.hashCode());
        final Object $displayRefuge = this.getDisplayRefuge();
        result = result * PRIME + ($displayRefuge == null ? 43 : $displayRefuge.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $icon = this.getIcon();
        result = result * PRIME + ($icon == null ? 43 : $icon.hashCode());
        final Object $floorguide = this.getFloorguide();
        result = result * PRIME + ($floorguide == null ? 43 : $floorguide.hashCode());
        final Object $wifi = this.getWifi();
        result = result * PRIME + ($wifi == null ? 43 : $wifi.hashCode());
        final Object $faq = this.getFaq();
        result = result * PRIME + ($faq == null ? 43 : $faq.hashCode());
        final Object $webUrl = this.getWebUrl();
        result = result * PRIME + ($webUrl == null ? 43 : $webUrl.hashCode());
        final Object $categoryUuid = this.getCategoryUuid();
        result = result * PRIME + ($categoryUuid == null ? 43 : $categoryUuid.hashCode());
        final Object $localizableAddress = this.getLocalizableAddress();
        result = result * PRIME + ($localizableAddress == null ? 43 : $localizableAddress.hashCode());
        final Object $supportStatusUuid = this.supportStatusUuid;
        result = result * PRIME + ($supportStatusUuid == null ? 43 : $supportStatusUuid.hashCode());
        final Object $freeLinks = this.getFreeLinks();
        result = result * PRIME + ($freeLinks == null ? 43 : $freeLinks.hashCode());
        final Object $defaultContentTriggerCode = this.getDefaultContentTriggerCode();
        result = result * PRIME + ($defaultContentTriggerCode == null ? 43 : $defaultContentTriggerCode.hashCode());
        return result;
    }
}
