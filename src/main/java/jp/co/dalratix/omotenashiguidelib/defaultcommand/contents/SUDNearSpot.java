package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

/**
 * [Default]
 * 近傍スポットコンテンツ
 *
 * コンテンツ参照SDK
 */
public interface SUDNearSpot {

    /**
     * スポットのタイトルを取得します
     * ContentCategoryがspotコンテンツの時、スポットコンテンツを取得して表示します
     * @return スポットタイトル
     */
    String getTitle();

    /**
     * 緯度を取得します
     * @return 緯度
     */
    double getGeoLatitude();

    /**
     * 経度を取得します
     * @return 経度
     */
    double getGeoLongitude();

    /**
     * 距離を取得します
     * @return 距離
     */
    double getDistance();

    /**
     * アイコンを取得します
     * @return アイコン、アイコンがない場合はnil
     */
    SUDAsset getIcon();

    /**
     * スポット情報を取得します
     */
    void getSUDSpot();
}
