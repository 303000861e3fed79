/*
 * Holds screen state for the whole process in static fields: the current view mode and the one
 * before it, the spot-selection type and a route-search flag. No instance is created, so every
 * caller reads and writes the same values, and a change made by one screen is seen by all the
 * others. setViewMode is the only writer of the previous mode, and isNaviMode derives its answer
 * from the current mode.
 */
package jp.co.draralor.wnavimodule.wnavi.comm;

public class AppStat {
    public static final int VIEW_STARTING = 0;                                  // スプラッシュ画面
    public static final int VIEW_TOP = 1;                                       // トップ画面
    public static final int VIEW_NAVI = 2;                                      // ナビゲーション画面(通常)
    public static final int VIEW_NAVI_SIM = 3;                                  // ナビゲーション画面(シミュレーション)
    public static final int VIEW_ASEARCH = 4;                                   // 経路検索画面
    public static final int VIEW_ASEARCH_RESULT = 5;                            // 経路検索結果画面
    public static final int VIEW_TRANSIT_ROUTE = 6;                             // 経路表示画面
    public static final int VIEW_WALK_ROUTE = 7;                                // 歩行モード経路一覧画面
    public static final int VIEW_SPOT_NEARBY_MAP = 8;                           // 周辺施設地図画面
    /**
     * Starts at 0, which is VIEW_STARTING, so getViewMode reports the splash view until
     * setViewMode is first called.
     */
    private static int viewMode = 0;

    public static final int SELECT_OFF = -1;                                    // スポット選択OFF
    public static final int SELECT_NONE = 0;                                    // スポット未選択
    public static final int SELECT_FROM = 1;                                    // スポット出発地選択中
    public static final int SELECT_TO = 2;                                      // スポット目的地選択中
    public static final int SELECT_FROM_TO = 3;                                 // スポット出発地・目的地選択中
    public static final int SELECT_CUSTOM = 4;                                  // スポットカスタム選択
    /**
     * Starts at SELECT_OFF (-1), not SELECT_NONE; setSpotSelectType stores any int without
     * checking it against these constants.
     */
    private static int spotSelectType = SELECT_OFF;                          // スポット選択タイプ

    private static boolean routeSearchMode = false;

    private static int viewModePrev = 0;                                         // View Mode切り替え前のView Mode

    /***
     * View Modeを設定
     * @param mode View Mode
     */
    public static void setViewMode(int mode){
        // Only a real change moves the old mode into viewModePrev. For example TOP, then NAVI,
        // then NAVI again leaves prev at TOP rather than NAVI, so a repeated call does not lose
        // the screen to go back to.
        if(viewMode != mode){
            viewModePrev = viewMode;
            viewMode = mode;
        }
    }

    /***
     * View Modeを取得
     * @return View Mode
     */
    public static int getViewMode() { return viewMode; }

    /***
     * 切り替え前のView Modeを取得
     * @return View Mode
     */
    public static int getPrevViewMode(){return viewModePrev;}

    /***
     * スポット選択タイプの設定
     *
     * @param type 種別
     */
    public static void setSpotSelectType(int type) {
        spotSelectType = type;
    }

    /***
     * スポット選択タイプの取得
     *
     * @return スポット選択タイプ
     */
    public static int getSpotSelectType() {
        return spotSelectType;
    }

    public static boolean isRouteSearchMode() {
        return routeSearchMode;
    }

    public static void setRouteSearchMode(boolean routeSearchMode) {
        AppStat.routeSearchMode = routeSearchMode;
    }

    public static boolean isNaviMode() {
        // True for both normal (2) and simulated (3) navigation; every other mode, including the
        // search and route screens, gives false.
        if (viewMode == VIEW_NAVI
         || viewMode == VIEW_NAVI_SIM) {
            return true;
        }else{
            return false;
        }
    }

}
