/*
 * Builds route-search requests for the WNavi server, sends them through HttpReceiver, and turns
 * the reply into a WrtRouteInfo. In that result, the guide-text placeholders are replaced with the
 * start and goal names plus their exits. searchRoute encodes each point's name and optional single
 * exit into ept parameters and assembles the query. It reuses a stored reply when the route part
 * of the query matches an earlier success. All state is static: setRequestEnv supplies the server
 * URL, timeout and exit-name format, setSearchConfig sets the turn-cost flag, and the last outcome
 * stays in errorCode for getError.
 */
package jp.co.draralor.wnavimodule.libs.wrt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.poisearch.ExitInfo;

/**
 * 経路探索 WRT
 */
public class WrtSearch {
    private static int connectTimeOut = 3000;
    private static String exitNameFmt = "%s";
    private static String urlWNaviSV = "";
    private static boolean searchParamTurnCost = true;
    private static boolean searchParamGuide = true;
    private static boolean searchParamRoof = false;
    private static boolean searchParamZebra = false;
    /**
     * Raw replies of successful searches, keyed by the route-only query part (points, exits and
     * search flags, without time stamp or position), so repeating a route skips the server.
     */
    private static HashMap<String, String> wnaviResCache = new HashMap<>();

    private static int logId;
    /**
     * ログ情報id を与えます。
     *
     * @param lid ログ情報id
     */
    public static void setLogId(final int lid) {
        WrtSearch.logId = lid;
    }

    /**
     * Placeholders in the server's guide text that generateExitInfo and setExitInfo replace with
     * the point name followed by its formatted exit name.
     */
    private static final String exitNameKey_S = "[EXIT_S]";
    private static final String exitNameKey_E = "[EXIT_E]";
    private static final boolean useExitDistance = false;

    /**
     * 探索エラー値
     */
    private static int errorCode;

    /**
     * 探索エラー値を返します。
     *
     * @return エラー値
     */
    public static int getError() {
        return errorCode;
    }

    /**
     * 経路探索のためのリクエストに必要な情報を設定します。
     * @param server WNaviServer のURL
     * @param timeout WNaviServer へのリクエスト時のタイムアウト (msec)
     * @param fmt 出入口名をガイド等へ展開するときの文字列のフォーマット
     */
    protected static void setRequestEnv(final String server, final int timeout, final String fmt) {
        urlWNaviSV = server;
        connectTimeOut = timeout;
        exitNameFmt = fmt;
    }

    /**
     * 経路探索の設定値を設定します。
     *
     * @param turnCost ターンコストの設定
     */
    public static void setSearchConfig(final boolean turnCost) {
        searchParamTurnCost = turnCost;
    }

    /**
     * Per-endpoint exit data: the name sent to the server, the candidate exits and the already
     * encoded ept parameter value.
     */
    private static class ExitParam {
        public String eptValue;
        public ExitInfo[] exitList;
        public String poiName;

        ExitParam(final String poi, final ExitInfo[] exit, final String par) {
            this.poiName = poi;
            this.exitList = exit;
            this.eptValue = par;
        }

        /**
         * 出入口方向の文字列を取得します
         *
         * @return 出入口方向 (先頭要素のカンマを除く文字列を返す)
         */
        @SuppressWarnings("unused")
        public String getExitDirs() {
            String dirs = "";
            for(ExitInfo exit : exitList){
                dirs += "," + exit.exitDir;
            }
            // Every direction gets a leading comma, so directions N and E give ",N,E", and cutting
            // the first character leaves "N,E".
            return dirs.substring(1);   // 先頭要素のカンマは除去して返却
        }
    }

    private static String encodeParam(final String value) {
        if (value == null) {
            return null;
        }
        try {
            // URLEncoder writes spaces as '+', which is rewritten to %20; a literal '+' was
            // already turned into %2B, so only spaces change, e.g. "North Gate" becomes
            // "North%20Gate".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static ExitParam generateExitParam(final PointInfo location, final ExitInfo[] exitList, final String exitName) {
        // POIs of type 5 are identified to the server by their POI code, all other points by the
        // original name.
        String poiName = (location.getType() == 5) ? location.getPoiCode() : location.getNameOrg();
        LogEx.putLogF(logId, "%s", poiName);
        // An exit is added only when exactly one is known: point Tower with the single exit North
        // Gate gives "Tower,North%20Gate", while no array or several exits send only the point
        // name.
        String exitPar = ((exitList == null) || (exitList.length != 1)) ? encodeParam(poiName) : (encodeParam(poiName) + "," + encodeParam(exitList[0].exitName));
        return new ExitParam(poiName, exitList, exitPar);
    }

    private static ExitParam getExitParam(final String poi, final ExitInfo[] exit, final String name) {
        if (exit == null) {
            return null;
        }
        LogEx.putLogF(logId, "%s", poi);
        String exitPar = (exit.length != 1) ? encodeParam(poi) : (encodeParam(poi) + "," + encodeParam(exit[0].exitName));
        return new ExitParam(poi, exit, exitPar);
    }

    private static String[] getRequestParams(final PointInfo fromPoint, final PointInfo toPoint, final ExitParam exitS, final ExitParam exitE,
                                             final LatLon pos, String postString) {
        final String uid = (pos != null) ? (pos.mslat() + "," + pos.mslon()) : "-";
        // The current time as 14 digits, split into an 8-digit date part and a 6-digit time part
        // for the ymd and hms parameters.
        final SimpleDateFormat smp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
        final String dt = smp.format(new Date());
        String reqYMD = dt.substring(0, 8);
        String reqHMS = dt.substring(8);
        // The first element holds only what decides the route: both points as mslat,mslon,0 joined
        // by an unencoded '+', the ept values and the four search flags. That lets it serve as the
        // cache key.
        String reqNoUID = "apv=2&cmd=route"
                + "&pt=" + fromPoint.getLatLon().mslat() + "," + fromPoint.getLatLon().mslon() + ",0"
                + "+" + toPoint.getLatLon().mslat() + "," + toPoint.getLatLon().mslon() + ",0"
                + ((exitS == null) ? "" : "&ept0=" + exitS.eptValue)
                + ((exitE == null) ? "" : "&ept1=" + exitE.eptValue)
                + "&guide=" + (searchParamGuide ? "Conds" : "-")
                + "&roof=" + (searchParamRoof ? "On" : "Off")
                + "&TurnCost=" + (searchParamTurnCost ? "On" : "Off")
                + "&zebra=" + (searchParamZebra ? "On" : "Off");
        // The second element carries the per-request part: time stamp, then the current position
        // or "-" after ppt=, followed by postString as given.
        String req = "&ymd=" + reqYMD + "&hms=" + reqHMS + "&tcd=-&uid=-&ppt=";
        req += uid + postString;
        return new String[]{reqNoUID, req};
    }

    /**
     * 経路探索の実行を行います。
     *
     * @param point1 出発地の座標・名称
     * @param point2 目的地の座標・名称
     * @param exit1  出発地の出入口座標
     * @param exit2  目的地の出入口座標
     * @param pos    現在位置
     * @return 探索結果(エラーのときは null)
     */
    protected static WrtRouteInfo searchRoute(final PointInfo point1, final PointInfo point2, final ExitInfo[] exit1,
                                              final ExitInfo[] exit2, final LatLon pos, String postString) {
        ExitParam exitS = generateExitParam(point1, exit1, exitNameKey_S);
        ExitParam exitE = generateExitParam(point2, exit2, exitNameKey_E);
        String[] req = getRequestParams(point1, point2, exitS, exitE, pos, postString);
        HttpReceiver.ResultText result;
        String reqUri = req[0] + req[1];
        // A cache hit is handled as status 0 without contacting the server; only status-0 replies
        // are stored, so a failed request is sent again next time.
        if (wnaviResCache.containsKey(req[0])){
            result = new HttpReceiver.ResultText();
             result.statusCode = 0;
             result.stringResult = wnaviResCache.get(req[0]);
        }
        else {
            result = HttpReceiver.getText(urlWNaviSV, reqUri, "UTF-8", connectTimeOut);
            if (result.statusCode == 0) {
                wnaviResCache.put(req[0], result.stringResult);
            }
        }
        WrtRouteInfo retInfo = null;
        // errorCode becomes 0 on success, -2 when setRouteSearchInfo rejects the reply, -3 when
        // HttpReceiver reports -2 and -1 for any other status; every non-zero case returns null.
        switch (result.statusCode) {
            case 0:
                retInfo = new WrtRouteInfo();
                retInfo.setRequestedURL(urlWNaviSV + reqUri);
                int ret = retInfo.setRouteSearchInfo(result.stringResult);
                if (ret == 0) {
                    generateExitInfo(retInfo, point1, point2);
                    errorCode = 0;
                } else {
                    retInfo = null;
                    errorCode = -2;
                    LogEx.putErrorLogF(logId, "route ERROR ret=%d", ret);
                }
                break;
            case -2:
                errorCode = -3;
                break;
            default:
                errorCode = -1;
                break;
        }
        return retInfo;
    }

    /**
     * Uses the exit names reported in the server reply; a negative exit0 or exit1 means no exit on
     * that side, and its placeholder is left in the guide text.
     */
    private static void generateExitInfo(final WrtRouteInfo routeInfo, final PointInfo point1, final PointInfo point2) {
        if (routeInfo.getExit0() >= 0) {
            String nameS = point1.getName();
            String exitS = routeInfo.getFromExitName();
            if (!exitS.isEmpty()) {
                nameS += String.format(exitNameFmt, exitS);
            }
            routeInfo.replaceGuideText(exitNameKey_S, nameS);
            // Exit data is written to the point only if it has none yet, so an exit set earlier is
            // kept; with useExitDistance false the plain exit name is stored along with the course
            // text for leaving the exit.
            if (point1.getExitName() == null) {
                point1.setExitInfo(routeInfo.getOrgLocS(), useExitDistance ? String.format(exitS,
                        WrtGuideText.getCourseString(routeInfo.getDirFromExit())) : exitS,
                        WrtGuideText.getCourseString(routeInfo.getDirFromExit()));
            }
        }
        if (routeInfo.getExit1() >= 0) {
            String nameE = point2.getName();
            String exitE = routeInfo.getToExitName();
            if (!exitE.isEmpty()) {
                nameE += String.format(exitNameFmt, exitE);
            }
            routeInfo.replaceGuideText(exitNameKey_E, nameE);
            if (point2.getExitName() == null) {
                point2.setExitInfo(routeInfo.getOrgLocG(), exitE, "");
            }
        }
    }

    /**
     * Returns null for a missing array or an index outside it, which also covers a negative index
     * from the route.
     */
    private static ExitInfo getExitInfo(final ExitInfo[] exit, final int index) {
        return ((exit == null) || (index < 0) || (index >= exit.length)) ? null : exit[index];
    }

    /**
     * Same replacement as generateExitInfo, but names and coordinates come from the caller's exit
     * arrays, taking the entries at the indices the route reports.
     */
    public static void setExitInfo(final WrtRouteInfo routeInfo, final PointInfo point1, final PointInfo point2,
                                   final ExitInfo[] exit1, final ExitInfo[] exit2) {
        ExitInfo exitS = getExitInfo(exit1, routeInfo.getExit0());
        if (exitS != null) {
            String nameS = point1.getName();
            String exitNameS = exitS.exitName;
            if (!exitNameS.equals("")) {
                nameS += String.format(exitNameFmt, exitNameS);
            }
            routeInfo.replaceGuideText(exitNameKey_S, nameS);
            if (point1.getExitName() == null) {
                point1.setExitInfo(exitS.getLatLon(), useExitDistance ? String.format(exitNameS,
                        WrtGuideText.getCourseString(routeInfo.getDirFromExit())) : exitNameS,
                        WrtGuideText.getCourseString(routeInfo.getDirFromExit()));
            }
        }
        ExitInfo exitE = getExitInfo(exit2, routeInfo.getExit1());
        if (exitE != null) {
            String nameE = point2.getName();
            String exitNameE = exitE.exitName;
            if (!exitNameE.equals("")) {
                nameE += String.format(exitNameFmt, exitNameE);
            }
            routeInfo.replaceGuideText(exitNameKey_E, nameE);
            if (point2.getExitName() == null) {
                point2.setExitInfo(exitE.getLatLon(), exitNameE, "");
            }
        }
    }
}
