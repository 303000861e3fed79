/*
 * Keeps one static list of PointInfo shared by all callers. add and clear change the list, while
 * get, getCount and findIndexById read it. getSpotInfoIntArray flattens the list into a single int
 * array.
 */
package jp.co.draralor.wnavimodule.libs.poi;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;

/**
 * 周辺検索の処理における PoiInfoList を自前で用意して保持する為のクラス.
 *
 */
public class SearchDataMgr {

    /**
     * Static, so the entries persist across calls until clear empties them.
     */
    private static final List<PointInfo> poiInfoList = new ArrayList<>();

    /**
     * PoiInfoを追加する。
     *
     * @param info 追加するPoiInfo
     */
    protected static void add(PointInfo info) {
        poiInfoList.add(info);
    }

    /**
     * 全てのPoiInfoを削除する。
     *
     */
    protected static void clear() {
        poiInfoList.clear();
    }

    /**
     * インデックス番号に対応するPoiInfoを返す。
     * インデックス番号が範囲外の場合は null を返す。
     *
     * @param index インデックス番号
     *
     * @return PoiInfo
     */
    protected static PointInfo get(int index) {
        if (0 <= index && index < poiInfoList.size()) {
            return poiInfoList.get(index);
        }
        return null;
    }

    /**
     * 設定されているPoiInfoの数を返す。
     *
     * @return PoiInfoの数
     */
    protected static int getCount() {
        return poiInfoList.size();
    }

    /**
     * 内部保持しているPOI情報のリストを int 配列として返す.
     *
     * @param center_pos 検索センター位置
     * @return POI情報の配列(緯度/経度/インデックス/種別コード の繰り返し . 検索センターがある場合は先頭に 緯度, 経度, 0, 10)
     */
    protected static int[] getSpotInfoIntArray(LatLon center_pos) {

        // Each entry takes four ints, and a given centre takes four more. For example, three
        // entries plus a centre give 16 ints, with the centre first, carrying 0 and 0x0a in its
        // last two slots.
        int size = poiInfoList.size();
        int arraySize = size * 4;

        if (center_pos != null) {
            arraySize += 4;
        }

        int[] spotInfoIntArray = new int[arraySize];
        int i = 0;

        if (center_pos != null) {
            spotInfoIntArray[i++] = center_pos.mslat();
            spotInfoIntArray[i++] = center_pos.mslon();
            spotInfoIntArray[i++] = 0;
            spotInfoIntArray[i++] = 0x0a;
        }

        // Entries follow the centre in list order, so slot 4k plus the centre offset starts entry
        // k.
        for (PointInfo pobj : poiInfoList) {
            spotInfoIntArray[i++] = pobj.getLatLon().mslat();
            spotInfoIntArray[i++] = pobj.getLatLon().mslon();
            spotInfoIntArray[i++] = pobj.getIndex();
            spotInfoIntArray[i++] = pobj.getPoiCategoryCode();
        }
        return spotInfoIntArray;
    }

    /**
     * Returns the list position of the first entry whose getIndex equals pointIndex, or -1 if none
     * matches. That position, not the getIndex value, is what get expects.
     */
    protected static int findIndexById(int pointIndex) {
        for (int index = 0; index < poiInfoList.size(); index++) {
            if (poiInfoList.get(index).getIndex() == pointIndex)
                return index;
        }
        return -1;
    }
}
