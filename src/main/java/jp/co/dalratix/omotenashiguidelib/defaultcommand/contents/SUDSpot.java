package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * [Default]
 * Spotコンテンツ
 *
 * 1.geo、beaconにより取得したコンテンツあるいは近傍スポットから参照したSDK
 */
public interface SUDSpot extends Serializable {
    /**
     * スポットUUIDを取得します
     * スポットUUID
     */
    String getUuid();
    /**
     * スポットアイコン(ファイル名)を取得します
     * Spotコンテンツのアイコン情報を持つSDKアセット
     * 取得できなかった場合、"boothplaceholder"があります
     */
    SUDAsset getIcon();
    /**
     * スポットタイトルを取得します
     * Spotコンテンツのタイトル文字列を返却
     * 取得できなかった場合、"Unknown"
     */
    String getTitle();
    /**
     * スポット住所を取得します
     * Spotコンテンツの住所文字列を返却
     * 取得できなかった場合、"-"
     */
    String getAddress();
    /**
     * スポットのサポート状態を取得します
     * Spotコンテンツのサポートステータステキストを返却
     * 取得できなかった場合、"-"
     */
    String getSupportStatus();
    /**
     * 避難所フラグを取得します
     * Spotコンテンツの避難所フラグを返却
     * 取得できなかった場合、false
     */
    Boolean getDisplayRefuge();
    /**
     * フロアガイド情報を取得します
     * フロアガイド情報が取得できない場合は、nullが返却
     */
    SUDFloorguide getFloorguide();
    /**
     * FAQ（「よくある質問」）情報を取得します
     * FAQ（「よくある質問」）情報が含まれない場合は、nullが返却
     */
    SUDFaq getFaq();
    /**
     * Wi-Fi情報を取得します
     * Wi-Fi情報がない場合、nullが返却
     */
    SUDWifiData getWifiData();
    /**
     * フリーリンク情報を取得します
     * フリーリンク情報がない場合、要素数0のArrayが返却
     */
    List<SUDLinkData> getFreeLinkList();
    /**
     * スポットコンテンツの説明文を取得します
     * Spotコンテンツの説明文字列を返却
     * 取得できなかった場合、nullが返却
     */
    String getAllDescription();
    /**
     * 言語/タイプ別のトリップアドバイザーコンテンツを取得します
     * contentTypeが空文字の場合、contentTypeがRestaurantだとみなす
     * @param type TripAdvisor Contentのタイプ
     */
    Map<String, String> getTripAdvisorContent(TripAdvisorContentType type);

    /**
     * スポット情報の全言語の情報を取得(MapのKeyは言語コード)
     * @return Key:言語取得のSUDSpot
     */
    Map<String, SUDSpot> getAllLang();

    /**
     * Selects which TripAdvisor content getTripAdvisorContent returns. The method comment treats
     * an empty content type as Restaurant, so Restaurant is the default case.
     */
    enum TripAdvisorContentType {
        Hotel,
        Restaurant,
        Attraction
    }
}
