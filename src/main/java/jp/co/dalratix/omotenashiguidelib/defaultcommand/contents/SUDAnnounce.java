package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;
import java.util.Map;

/**
 * [Default]
 * アナウンスコンテンツ
 *
 * コンテンツ参照SDK
 */
public interface SUDAnnounce extends Serializable {
    /**
     * アナウンス コマンド送信時に指定した言語コードが返却されます
     * @return 言語コード
     */
    String getLanguageCode();

    /**
     * アナウンス本文を現在のロケールから取得します
     * @return アナウンス本文
     */
    String getText();

    /**
     * アナウンスアイコンを取得します
     * @return SDKアナウンスアイコン
     * nullの場合アナウンスアイコンなし
     */
    SUDAsset getImage();

    /**
     * アナウンスハッシュコード(EmergencyAnnounce時に有効)
     * @return ハッシュコード
     */
    String getTriggerHash();

    /**
     * アナウンスUUIDを取得します
     * @return アナウンスUUID
     */
    String getUuid();

    /**
     * アナウンスの言語別全情報を取得(Mapのkeyは言語コード)
     * @return MAPで返却(Key=言語コード）
     */
    Map<String, SUDAnnounce> getAllLang();

}
