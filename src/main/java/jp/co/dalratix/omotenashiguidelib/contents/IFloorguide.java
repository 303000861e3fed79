package jp.co.dalratix.omotenashiguidelib.contents;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;

/**
 * フロアガイドコンテンツ
 * ContentType:guide
 * {｛
 *     "iconTitleLangKey": "floor.",
 *   "iconPath": "http://...",
 *   "titleLangKey": "...",
 *   "floors":[{
 *     "nameLangKey": "寿司",
 *   "categoryLangKey": "restroom"
 *
 */
public interface IFloorguide {

    LocalizableString getLocalizableTitle();

    /**
     * Wildcard list: callers can read IFloor items but cannot add to it.
     */
    List<? extends IFloor> getFloors();

    /**
     * アイコン情報
     * 見出しアイコン、詳細画面アイコンなど
     */
    IIconInformation getIconInformation();

    /**
     * Link text, description and message are each localizable, like the title.
     */
    LocalizableString getLocalizableLinkText();

    LocalizableString getLocalizableDescription();

    LocalizableString getLocalizableMessage();


}
