package jp.co.draralor.wnavimodule.libs.poi;

import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.poisearch.ExitInfo;
import jp.co.draralor.wnavimodule.libs.poisearch.PoiSearchLib;

/**
 * 周辺検索 (POI) の窓口。Station data and spot details come from the PoiSearchLib given to init.
 */
public class PoiLib {
    private static PoiSearchLib poiSearchLib = null;
    private static int logId;

    public static void init(PoiSearchLib lib) {
        poiSearchLib = lib;
    }

    public static void setLogId(int id) {
        logId = id;
    }

    /**
     * 駅コードから出入口の一覧を返します。
     */
    public static ExitInfo[] getStaExitInfoList(int staCode) {
        return (poiSearchLib != null) ? poiSearchLib.findStaExitByStaCode(staCode) : null;
    }

    /**
     * 地点そのものを出入口とした出入口情報を返します。
     */
    public static ExitInfo renewExitInfo(PointInfo point) {
        ExitInfo exit = new ExitInfo();
        exit.set(point.getLatLon(), ExitInfo.DIR_UNDEF, point.getName(), 0);
        return exit;
    }

    /**
     * スポットコードからスポットの詳細を返します (見つからないときは null)。
     */
    public static PointInfo getSpotDetails(String spotCode) {
        if (poiSearchLib == null) {
            return null;
        }
        PointInfo[][] res = poiSearchLib.searchByNames(true, spotCode, 0, null, new int[]{0, 0, 1});
        return (res[2] != null && res[2].length > 0) ? res[2][0] : null;
    }

    /**
     * スポット (種別 5) の詳細を取り直します。Other points, and a spot without details, come back
     * as given.
     */
    public static PointInfo getSpotDetails(PointInfo point) {
        if (point == null || point.getType() != 5) {
            return point;
        }
        PointInfo details = getSpotDetails(point.getPoiCode());
        return (details != null) ? details : point;
    }
}
