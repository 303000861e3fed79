/*
 * Immutable view of a spot: its UUID and icon, localizable address, title, category and support
 * texts, and coordinates. It also exposes an optional default trigger code and the floor guide,
 * FAQ, wifi and free link sub-contents parsed from the spot's JSON.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;

/**
 *
 * Spotコンテンツ
 * Immutable
 */
public interface ISpot {

    String getUuid();

    /**
     * Gives the icon as a plain String; getIconAsset gives it as an asset.
     */
    String getIcon();

    public LocalizableString getLocalizableAddress();

    public LocalizableString getTitle();

    public LocalizableString  getCategoryText();

    public LocalizableString getSupportStatusText();

    /**
     * 緯度
     */
    Double getGeoLatitude();

    /**
     * 経度
     */
    Double getGeoLongitude();

    /**
     * 空文字列またはnullの場合、デフォルトのトリガーコードはない
     */
    String getDefaultContentTriggerCode();


    /**
     * JSON subcontents floorguide
     */
    IFloorguide getFloorguide();

    /**
     * JSON subcontents faq
     */
    IFaq getFaq();

    /**
     * JSON subcontents wifi
     */
    IWifi getWifi();

    /**
     * JSON subcontents freeLink
     */
    List<? extends IFreeLink> getFreeLinks();

    /**
     * 避難所フラグ
     */
    Boolean getDisplayRefuge();

    /**
     * Byte size of this spot's JSON, the same measure as IContent.getJsonByteSize.
     */
    long getJsonByteSize();

    IAsset getIconAsset();

}
