package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * [Default]
 * メタデータ
 *
 * 1.ContentsにreplyToが存在する場合に返すデータ
 */
public interface SUDMeta extends Serializable {
    /**
     * 緯度を取得します
     */
    Double getGeoLatitude();
    /**
     * 経度を取得します
     */
    Double getGeoLongitude();
    /**
     * スポットカテゴリを取得します
     */
    String getSpotCategory();
    /**
     * 言語コード(変更によるaddLanguageメタ)とトリガーコード(EmergencyAnnounceによるaddTriggerメタ)を取得します
     * @return Listで返却
     */
    List<Map<String, Object>> getAnnounceInfo();
}
