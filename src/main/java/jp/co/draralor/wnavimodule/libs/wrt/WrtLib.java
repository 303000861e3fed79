package jp.co.draralor.wnavimodule.libs.wrt;

import android.content.Context;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;

/**
 * 徒歩経路ライブラリの窓口。
 * Searches between the points held by WrtDataMgr; a found route becomes the current route of
 * WrtDataMgr and the output of WrtOutput.
 */
public class WrtLib {
    /** 振動パターン (待ち, 振動, 待ち, 振動 msec) */
    public static final long[] VIBRATOR_PATTERN = {0, 300, 200, 300};

    private static boolean configSymbol = true;

    /**
     * @param context コンテキスト
     * @param appName アプリ名
     * @param lang    案内言語 (null のときは既定の言語)
     */
    public static void init(Context context, String appName, String lang) {
        WrtDataMgr.initWrtData(context, lang);
    }

    public static void close() {
        WrtDataMgr.stopSpeakGuide();
        WrtDataMgr.clearRouteSearchInfo();
    }

    /**
     * @param server  経路サーバ URL
     * @param timeout タイムアウト (msec)
     * @param exitFmt 出入口名のフォーマット
     */
    public static void setConfigWrtServer(String server, int timeout, String exitFmt) {
        WrtSearch.setRequestEnv(server, timeout, exitFmt);
    }

    /** シンボルを使うかどうか */
    public static void setConfigSymbol(boolean useSymbol) {
        configSymbol = useSymbol;
    }

    public static void setSearchConfig(boolean turnCost) {
        WrtSearch.setSearchConfig(turnCost);
    }

    public static void setLogId(int logId) {
        WrtSearch.setLogId(logId);
        WrtRouteInfo.setLogId(logId);
        WrtOutput.setLogId(logId);
        WrtDataMgr.setLogId(logId);
    }

    /**
     * WrtDataMgr の出発地・目的地で経路探索します。
     *
     * @param center 現在位置 (null 可)
     * @param uuid   端末の識別子 (リクエストに付加)
     * @param normal true: a debug build's request
     * @return 0: 成功, -1: 通信エラー, -2: データ異常, -3: タイムアウト
     */
    public static int searchRoute(LatLon center, String uuid, boolean normal) {
        PointInfo from = WrtDataMgr.getFromPoint();
        PointInfo to = WrtDataMgr.getToPoint();
        if (from == null || to == null) {
            return -1;
        }
        String post = "&uuid=" + ((uuid != null) ? uuid : "-") + (normal ? "&dbg=1" : "");
        WrtRouteInfo route = WrtSearch.searchRoute(from, to, WrtDataMgr.getFromExits(), WrtDataMgr.getToExits(), center, post);
        if (route == null) {
            return WrtSearch.getError();
        }
        WrtDataMgr.setRouteData(route);
        WrtOutput.init(route.getRequestedURL(), from, to, route);
        return 0;
    }

    /**
     * 保存してある経路テキストから経路を復元します。
     *
     * @param routeText WrtRouteInfo.getResText() の結果
     * @return 0: 成功, それ以外: エラー
     */
    public static int searchRoute(String routeText) {
        if (routeText == null) {
            return WrtRouteInfo.STATUS_DATA_ERROR;
        }
        WrtRouteInfo route = new WrtRouteInfo();
        int ret = route.setRouteSearchInfo(routeText);
        if (ret != 0) {
            return ret;
        }
        PointInfo from = WrtDataMgr.getFromPoint();
        PointInfo to = WrtDataMgr.getToPoint();
        WrtSearch.setExitInfo(route, from, to, WrtDataMgr.getFromExits(), WrtDataMgr.getToExits());
        WrtDataMgr.setRouteData(route);
        WrtOutput.init(null, from, to, route);
        return 0;
    }

    public static LatLon[] getSimulateNaviPoint(float density, int interpolationMeter) {
        return WrtSimData.getSimulateNaviPoint(WrtDataMgr.getNodeList(), density, interpolationMeter);
    }

    public static void addUserLocInfo(LatLon loc, int gpsStat) {
        WrtOutput.addUserLocInfo(loc, gpsStat, WrtDataMgr.getCurrentNode(), WrtDataMgr.getCurrentLink());
    }

    public static String getNaviText() {
        return WrtOutput.getNaviText();
    }

    public static String getNaviTextForDebug() {
        return WrtOutput.getNaviTextForDebug();
    }

    public static String getUrl() {
        return WrtOutput.getUrl();
    }

    public static String getUserLocHistText() {
        return WrtOutput.getUserLocHistText();
    }
}
