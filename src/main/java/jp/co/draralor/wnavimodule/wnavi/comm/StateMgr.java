/*
 * Keeps the departure, destination and result-list position as static values, writes them into an
 * Android Bundle and later rebuilds a route search from one. The save methods store each point as
 * its preference string, and a null point becomes an empty string. saveTo copies all three values
 * under fixed keys. restoreFrom reverses this: it decodes both points, hands them to AppCmm, finds
 * a matching route in the history and reruns the search through Search.run before restoring the
 * list position.
 */
package jp.co.draralor.wnavimodule.wnavi.comm;

import android.os.Bundle;

import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.RouteDataFileInfo;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.RouteDataMgr;
import jp.co.draralor.wnavimodule.wnavi.routesearch.RouteSearchResultLayout;
import jp.co.draralor.wnavimodule.wnavi.routesearch.Search;

/**
 * Activity Down後にも保存される設定値を管理する
 */
public class StateMgr {

    // key
    private static final String KEY_SEARCH_FROM = "SEARCH_FROM";                                         // 出発地
    private static final String KEY_SEARCH_TO = "SEARCH_TO";                                             // 目的地
    private static final String KEY_RESULT_POSITION = "RESULT_POSITION";                                 // 経路検索結果一覧のstate

    // 出発地
    private static String SEARCH_FROM = "";
    // 目的地
    private static String SEARCH_TO = "";
    // 経路検索結果一覧のstate
    private static int RESULT_POSITION = -1;

    /**
     * 経路検索結果一覧のstateパラメータを保存する
     * @param position state
     */
    public static void saveResultPosition(int position) {
        RESULT_POSITION = position;
    }

    /**
     * 出発地パラメータを保存する
     * @param pointInfo 出発地
     */
    public static void saveSearchFrom(PointInfo pointInfo) {
        SEARCH_FROM = pointInfo != null ? pointInfo.toPreferenceString() : "";
    }

    /**
     * 目的地パラメータを保存する
     * @param pointInfo 目的地
     */
    public static void saveSearchTo(PointInfo pointInfo) {
        SEARCH_TO = pointInfo != null ? pointInfo.toPreferenceString() : "";
    }

    /**
     * パラメータをBundleへ保存する
     * @param outState 保存パラメータ
     */
    public static void saveTo(Bundle outState) {
        outState.putString(KEY_SEARCH_FROM, SEARCH_FROM);
        outState.putString(KEY_SEARCH_TO, SEARCH_TO);
        outState.putInt(KEY_RESULT_POSITION, RESULT_POSITION);
    }

    /**
     * パラメータをBundleから復元する
     * @param savedInstanceState 復元パラメータ
     */
    public static void restoreFrom(Bundle savedInstanceState) {
        // A missing key falls back to the empty string, which maps to null instead of being
        // decoded.
        String fromString = savedInstanceState.getString(KEY_SEARCH_FROM, "");
        PointInfo from = !fromString.equals("") ? PointInfo.createFromPreferenceString(fromString) : null;
        String toString = savedInstanceState.getString(KEY_SEARCH_TO, "");
        PointInfo to = !toString.equals("") ? PointInfo.createFromPreferenceString(toString) : null;

        // Both points are required; if either is absent or fails to decode, nothing at all is
        // restored.
        if (from == null || to == null) {
            return;
        }
        AppCmm.setFromToPoiInfo(true, from, false, false);
        AppCmm.setFromToPoiInfo(false, to, false, false);
        // History entries are matched by display name, so a user-location point is compared by its
        // address and any other point by its name.
        String fromName = from.isUserLoc() ? from.getAddress() : from.getName(); //目印の名前
        String toName = to.isUserLoc() ? to.getAddress() : to.getName(); //目印の名前
        RouteDataFileInfo resultData = null;
        RouteDataFileInfo[] usageHistoryList = RouteDataMgr.getRouteDataArray(false);
        // Takes the first history entry whose start and end names both match. If none matches, the
        // points stay set in AppCmm, but no search runs and the position is not restored.
        for (RouteDataFileInfo data : usageHistoryList) {
            if (data.frPoi.getName().equals(fromName) && data.toPoi.getName().equals(toName)) {
                resultData = data;
                break;
            }
        }
        if (resultData == null) {
            return;
        }

        // 経路検索を実行する
        Search.run(resultData);

        // -1 is the value for nothing saved. Only a real saved position is handed to
        // RouteSearchResultLayout, and only after Search.run has been called.
        int savePositon = savedInstanceState.getInt(KEY_RESULT_POSITION, -1);
        if (savePositon != -1) {
            RouteSearchResultLayout.setPosition(savePositon);
        }

    }

}
