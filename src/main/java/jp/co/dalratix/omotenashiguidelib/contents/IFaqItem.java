package jp.co.dalratix.omotenashiguidelib.contents;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;

/**
 * {
 *   “questionLangKey": "weather",
 *   "answerLangKey": "hotel tokyo is very nice..."
 */
public interface IFaqItem {

    LocalizableString getLocalizableQuestion();

    /**
     * This holds only the answer text. Any image for the answer comes from getAnswerImageAsset.
     */
    LocalizableString getLocalizableAnswer();


    /**
     * 画像パス（あれば）
     *   "imagePath": "http://..."
     */
    IAsset getAnswerImageAsset();
}
