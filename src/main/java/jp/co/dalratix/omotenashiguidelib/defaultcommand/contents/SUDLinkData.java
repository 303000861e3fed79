/*
 * A free link entry for app code: an icon asset, a plain-string title and the link's URI.
 */
package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;

/**
 * [Default]
 * Spotコンテンツ
 *
 * 1.リンク情報プロパティから参照SDK
 */
public interface SUDLinkData extends Serializable  {
    SUDAsset getIcon();
    String getTitle();
    String getUri();

}
