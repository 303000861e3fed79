/*
 * Theater content: a localizable title, description and web URL, a description mode that decides
 * which of them applies, a sequence content and an audio asset.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;

public interface ITheaterContent extends IContent {

    LocalizableString getLocalizableTitle();

    /**
     * theaterコンテンツ 説明文（descriptionModeTextの時有効)
     */
    LocalizableString getLocalizableDescription();

    LocalizableString getLocalizableWebUrl();

    /**
     * 0:text,1:web,2:none
     */
    TheaterDescriptionMode getDescriptionModeAsEnum();

    ISequenceContent getSequenceContent();

    IAsset getAudioAsset();

    /**
     * Declaration order gives text, web and none the ordinals 0, 1 and 2, matching the numeric
     * codes noted above.
     */
    public enum TheaterDescriptionMode {text, web, none}
}
