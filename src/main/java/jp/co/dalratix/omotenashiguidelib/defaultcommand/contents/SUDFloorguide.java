/*
 * A floor guide with all its texts resolved to plain Strings, plus an icon asset and the list of
 * its floors.
 */
package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;
import java.util.List;

/**
 * [Default]
 * Spotコンテンツ:フロアガイド
 *
 * 1.フロアガイドプロパティから参照SDK
 */
public interface SUDFloorguide extends Serializable  {
    String getIconTitle();
    SUDAsset getIcon();
    String getTitle();
    List<SUDFloorguideFloor> getFloors();
    String getLinkText();
    String getDescription();
    String getMessage();
}
