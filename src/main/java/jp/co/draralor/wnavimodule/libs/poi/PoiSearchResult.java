/*
 * Holds a POI search response as a count plus hit points.
 */
package jp.co.draralor.wnavimodule.libs.poi;

import jp.co.draralor.wnavimodule.libs.comm.PointJsonObject;

class PoiSearchResult {
    // 件数
    private int all;

    // 検索結果リスト
    PointJsonObject[] hits;
}
