package jp.co.dalratix.omotenashiguidelib.defaultcommand.contents;

import java.io.Serializable;
import java.util.List;

/**
 * [Default]
 * 近傍スポットコンテンツ
 *
 * コンテンツ参照SDK
 */
public interface SUDNearSpots extends Serializable {
    /**
     * 近傍スポットコンテンツリストを取得します
     *
     * @return SUDNearSpotリスト
     */
    List<SUDNearSpot> getNearSpots();

}
