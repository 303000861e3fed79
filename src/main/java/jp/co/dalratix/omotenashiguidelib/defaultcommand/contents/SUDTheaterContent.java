package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;
import java.util.Map;

/**
 * [Default]
 * Theaterコンテンツ受信時のデータ取得UT
 *
 * 1.利用可能なシステムコンテンツ一覧デフォルトコマンド参照SDK
 * 2.テレと存在するSpot固有のコンテンツをAndroid
 * ゼロタップ機能使用時のみ
 */
public interface SUDTheaterContent extends Serializable {
    /**
     * 一般設定・テレビアプリ設定のデスクリプションモードを取得します
     * 0:Text(テキスト表示), 1:Web(Web表示), 2:None(なにも動作を行わない)
     *
     * @return DescriptionMode, Text(テキスト表示), Web(Web表示), None(なにも動作を行わない)のいづれか
     */
    DescriptionMode getDescriptionMode();

    /**
     * タイトルを現在のロケールから取得します
     * @return String, theaterコンテンツのタイトル
     */
    String getTitle();

    /**
     * 説明文を現在のロケールから取得します
     * @return String, theaterコンテンツの説明文
     */
    String getDescription();

    /**
     * WebUrlを現在のロケールから取得します
     * @return String, theaterコンテンツのWebUrl
     */
    String getWebUrl();

    /**
     * 音声アセットの取得
     * 
     * @return SDKアセット theaterコンテンツのSDKアセット
     */
    SUDAsset getAudio();

    /**
     * theaterコンテンツのUUIDを取得します
     * @return String, theaterコンテンツのUUID
     */
    String getUuid();

    /**
     * ContentType:theaterリストにある「theaterId」が一致するコンテンツを再生します
     */
    void startTheater();

    /**
     * ContentType:theaterリストにある「theaterId」が一致するコンテンツを終了します
     */
    void exitTheater();

    /**
     * theaterコンテンツの言語別全情報を取得(Mapのkeyは言語コード)
     * @return MAPで返却(Key=言語コード）
     */
    public Map<String, SUDTheaterContent> getAllLang();


     /**
     * テレビアプリ設定の表示情報
     */
    enum DescriptionMode {
        /**
         * Declaration order gives the ordinals 0, 1 and 2, matching the Text, Web and None codes
         * in the getDescriptionMode comment. Inserting or reordering constants would break that
         * mapping.
         */
        Text,
        Web,
        None
    }
}
