/*
 * Pairs an icon's localizable title with its image asset; floor guide, wifi and free link data all
 * use it.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;

public interface IIconInformation {

    /**
     * アイコン名（タイトル）
     */
    LocalizableString getTitle();

    /**
     * アイコン画像
     */
    IAsset getIconAsset();
}
