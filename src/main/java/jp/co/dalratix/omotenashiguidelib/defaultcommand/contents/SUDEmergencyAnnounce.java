package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;
import java.util.Map;

/**
 * [Default]
 * 緊急アナウンスコンテンツ
 *
 * コンテンツ参照SDK
 */
public interface SUDEmergencyAnnounce extends Serializable {

    /**
     * 緊急アナウンス コマンド送信時に指定した言語コードが返却されます
     * @return 言語コード
     */
    String getLanguageCode();
    /**
     * 緊急アナウンス本文を現在のロケールから取得します
     * @return 緊急アナウンス本文
     */
    String getText();

    /**
     * 緊急アナウンスアイコンを取得します
     * @return SDK緊急アナウンスアイコン
     * nullの場合緊急アナウンスアイコンなし
     */
    SUDAsset getImage();

    /**
     * 緊急アナウンスハッシュコード(EmergencyAnnounce時に有効)
     * @return ハッシュコード
     */
    String getTriggerHash();


    /**
     * 緊急アナウンスのUUIDを取得します
     * @return 緊急アナウンスUUID
     */
    String getUuid();

    /**
     * アナウンスの言語別全情報を取得(Mapのkeyは言語コード)
     * @return MAPで返却(Key=言語コード）
     */
    public Map<String, SUDEmergencyAnnounce> getAllLang();
}
