/*
 * Turns a "walknavi" deep-link URI into a static parameter map and later acts on it.
 * initInvokeParams clears earlier return data and calls parseInvokeUri, which stores the authority
 * as "cmd" plus the query parameters for the four known commands, and otherwise handles the
 * jupdate flag or test settings. startInvoked then posts a delayed task that picks the walk-route,
 * transit-route, map or top-menu handler, and each handler reads its own keys from the same map.
 * The return helpers append to "returl" and then either launch the caller's activity or pass the
 * chosen point to the registered callback. All state is static, so parsing must come before
 * startInvoked and the getters, and each parse replaces the earlier map.
 */
package jp.co.draralor.wnavimodule.wnavi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.HashMap;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.FileUtils;
import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.StatusMsg;
import jp.co.draralor.wnavimodule.libs.comm.StdUtils;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;
import jp.co.draralor.wnavimodule.libs.poisearch.PoiSearchLib;
import jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;
import jp.co.draralor.wnavimodule.modules.navi.WrtNavi;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.AppStat;
import jp.co.draralor.wnavimodule.wnavi.comm.BaseLayout;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.comm.DirEnv;
import jp.co.draralor.wnavimodule.wnavi.routesearch.Search;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

public class Invoke {
    /**
     * Parameters of the current invocation; null means there is none, and isInvoked, startInvoked
     * and the getters all test this before reading keys.
     */
    private static HashMap<String, String> uriHashMap = null;
    /**
     * Set by a URI carrying jupdate=1 and read through isRegistrationComplete; only
     * resetRegistrationComplete clears it, so later parses leave it set.
     */
    private static boolean registrationComplete = false;
    /**
     * Context stored by initInvokeParams; changeParamsForTest returns early while it is null, and
     * downloadFileToConfigDir uses it to find the config directory.
     */
    private static Context mContext;
    /**
     * Log id passed to the LogEx calls in this class; it stays 0 until setLogId is called.
     */
    private static int logId = 0;
    /**
     * Receiver that finishInvokeTask calls when the caller is the local app marker.
     */
    private static WNaviLib.Callback callback = null;
    /**
     * Copy kept by appendReturnURL(PointInfo); initInvokeParams clears it so a new invocation
     * never returns an old point.
     */
    private static PointInfo returnedPoiInfo = null;   // 返し値

    public static final String URI_SCHEME = "walknavi";
    public static final String URI_COMMAND_WALK_ROUTE = "walkroute";
    public static final String URI_COMMAND_TRANSIT_ROUTE = "route";
    public static final String URI_COMMAND_MAP = "map";
    public static final String URI_COMMAND_TOP = "top";
    public static final String URI_COMMAND_TEST = "test";
    public static final String URI_COMMAND_NOT_DEFINED = "nodef";

    /**
     * When "retan" equals this marker, finishInvokeTask hands the point to the callback instead of
     * finishing the activity.
     */
    public static final String AN_LOCAL_APP = "*-*";

    /**
     * Returns true only when the intent's data URI produced a live parameter map; an intent with
     * no data discards any earlier map.
     */
    public static boolean initInvokeParams(Context context, Intent intent){
        mContext = context;
        Uri uri = intent.getData();

        // 返していた戻り情報をクリア
        returnedPoiInfo = null;

        if(uri != null){
            parseInvokeUri(uri);
        }
        else{
            uriHashMap = null;
        }
        return uriHashMap != null;
    }

    public static void setLogId(int lid){
        logId = lid;
    }

    /**
     * For an accepted command the map holds "cmd" plus every query name, e.g. authority "map" with
     * pos and zm gives keys cmd, pos and zm. A scheme other than "walknavi" returns false and
     * leaves the old map untouched.
     */
    public static boolean parseInvokeUri(Uri uri) {
        if(uri.getScheme().equals(URI_SCHEME) == false) return false;

        // The map is replaced before the command is checked, so an earlier invocation is lost even
        // when this URI is rejected.
        uriHashMap = new HashMap<String, String>();

        String cmd = uri.getAuthority();
        // An empty authority with query parameters only looks at jupdate: the value 1 sets
        // registrationComplete and drops the map, a non-numeric value returns false, and a query
        // without jupdate returns false.
        if(cmd.isEmpty() && uri.getQueryParameterNames().isEmpty() == false){
            //"jupdate"パラメータのチェック
            String jupdate = uri.getQueryParameter("jupdate");
            if(jupdate != null){
                try{
                    if(Integer.parseInt(jupdate) == 1) {
                        registrationComplete = true;    //登録処理を終わらせる
                        uriHashMap = null;
                    }
                }
                catch(Exception e){
                    return false;
                }
                return true;
            }

            return false;
        } else if(cmd.equals(URI_COMMAND_TEST)){
            changeParamsForTest(uri);
            uriHashMap = null;
        }
        else if(isValidCommand(cmd) != true){
            uriHashMap = null;
        }
        else {
            uriHashMap.put("cmd", cmd);
            // Android's getQueryParameter returns the first value of a name, so a repeated name
            // keeps only its first value.
            for (String paramName : uri.getQueryParameterNames()) {
                String param = uri.getQueryParameter(paramName);
                uriHashMap.put(paramName, param);
            }
        }
        return uriHashMap != null;
    }

    /**
     * Returns false and does nothing when there is no map. Otherwise it schedules the dispatch 100
     * ms later through AppCmm.postDelayedTaskAction and returns true before any command runs. With
     * useLoading the general loading text is shown first and then replaced by a message for the
     * command.
     */
    public static boolean startInvoked(PoiSearchLib poiSearch, boolean useLoading){
        if(uriHashMap == null) return false;

        if(useLoading == true) BaseLayout.showLoading(R.string.loading_text);  // 「読込中」メッセージ

        AppCmm.postDelayedTaskAction(
                new Runnable() {
                    public void run() {
                        try {
                            // A running navigation is stopped before the invoked action replaces
                            // it.
                            if (AppStat.isNaviMode() == true) WrtNavi.naviStop();

                            // A missing or non-numeric "apv" counts as 0. Values above 2 show the
                            // update dialog and return early, so no command runs and hideLoading
                            // is skipped.
                            int apv = strToInt(uriHashMap.get("apv"), 0);
                            if(apv > 2){
                                showUpdateDialog(AppCmm.getActivity());
                                return;
                            }

                            String cmd = uriHashMap.get("cmd");
                            // Turns the command string into a code; a string matching none of the
                            // four stays -1 and falls to the default branch, which shows view 1.
                            int cmdCode = -1;
                            if(cmd.equals(URI_COMMAND_WALK_ROUTE)) cmdCode = 0;
                            else if(cmd.equals(URI_COMMAND_TRANSIT_ROUTE)) cmdCode = 1;
                            else if(cmd.equals(URI_COMMAND_MAP)) cmdCode = 2;
                            else if(cmd.equals(URI_COMMAND_TOP)) cmdCode = 3;

                            switch (cmdCode){
                                case 0:         // 徒歩ルート
                                    LogEx.putLogF(logId, "invoke 徒歩ルート");

                                    if(useLoading == true) BaseLayout.showLoading(R.string.loading_route_text);
                                    // Only the two route commands clear back to the top screen
                                    // before running; the map and top-menu commands do not.
                                    AppCmm.clearToTop();         // トップ画面に戻す
                                    invokeWalkRoute();
                                    break;

                                case 1:         // 乗換えルート
                                    LogEx.putLogF(logId, "invoke 乗換ルート");

                                    if(useLoading == true) BaseLayout.showLoading(R.string.loading_route_text);
                                    AppCmm.clearToTop();         // トップ画面に戻す
                                    invokeTransitRoute(poiSearch);
                                    break;

                                case 2:         // 地図（マップ）表示
                                    LogEx.putLogF(logId, "invoke 地図");
                                    if(useLoading == true) BaseLayout.showLoading(R.string.loading_map_text);

                                    invokeShowMap();
                                    break;

                                case 3:         // トップメニュー表示
                                    LogEx.putLogF(logId, "invoke トップメニュー");
                                    if(useLoading == true) BaseLayout.showLoading(R.string.loading_map_text);

                                    invokeShowTopMenu();
                                    break;

                                default:        // 入力画面を表示
                                    AppCmm.postShowView(1);
                                    break;
                            }
                            // The handlers return once they have started their worker threads, so
                            // the loading display may close before the route search or the posted
                            // map work has finished.
                            BaseLayout.hideLoading(100);

                        } catch (Exception e) {
                            // On any exception both search endpoints are cleared, so a
                            // half-applied invocation does not leave from/to points behind.
                            LogEx.putAppErrorLogF("err: %s", e.toString());
                            Search.setFromPoint(null);
                            Search.setToPoint(null);
                        }
                    }
                },
                100L
        );
        return true;
    }

    /**
     * Resolves the "fr" and "to" node keys through poiSearch on a worker thread, then posts the
     * endpoint setup and Search.run back through AppCmm.postTaskAction. If either key resolves to
     * null it returns silently, with the loading display already hidden.
     */
    private static void invokeTransitRoute(final PoiSearchLib poiSearch){
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String v_fr = uriHashMap.get("fr");
                            final String v_to = uriHashMap.get("to");
                            final String v_dt = uriHashMap.get("date");
                            final String v_dtt = uriHashMap.get("datetp");
                            final String v_rn = uriHashMap.get("rn");
                            final String v_cond = uriHashMap.get("cond");
                            final PointInfo v_pi = poiSearch.getPointInfoByNodeKey(v_fr);
                            final PointInfo v_pe = poiSearch.getPointInfoByNodeKey(v_to);
                            if(v_pi == null || v_pe == null) return;

                            // A missing or non-numeric "rn" gives route number 1; date, datetp and
                            // cond are passed on as raw strings and may be null.
                            int rn = strToInt(v_rn, 1);
                            Search.setSearchParams(v_dt, v_dtt, v_cond);
                            Search.setRouteNumber(rn);

                            AppCmm.postTaskAction (
                                    new Runnable() {
                                        public void run() {
                                            // The origin (true) is set before the destination
                                            // (false), and both are set before Search.run in the
                                            // same posted task.
                                            AppCmm.setFromToPoiInfo(true, v_pi, false, false);
                                            AppCmm.setFromToPoiInfo(false, v_pe, false, false);
                                            Search.run();
                                        }
                                    }
                            );
                        } catch (Exception e) {
                            LogEx.putAppErrorLogF("error: invokeTransitRoute: %s", e.toString());
                        }
                    }
                }
        ).start();
    }

    /**
     * Reads pos, zm and geo on a worker thread and converts them in the posted task. A malformed
     * pos gives a null position and a bad zm gives zoom 0.0.
     */
    private static void invokeShowTopMenu(){
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String v_pos = uriHashMap.get("pos");
                            final String v_zm = uriHashMap.get("zm");
                            final String v_geo = uriHashMap.get("geo");

                            AppCmm.postTaskAction (
                                new Runnable() {
                                    public void run() {
                                        LatLon pos = strToLatLon(v_pos, v_geo);
                                        float zoom = strToFloat(v_zm, 0.0f);

                                        AppCmm.showTopMenu(pos, zoom);
                                    }
                                }
                                );
                        } catch (Exception e) {
                            LogEx.putAppErrorLogF("error: invokeTransitRoute: %s", e.toString());
                        }
                    }
                }
        ).start();
    }

    /**
     * Reads the keys the same way as the top menu. In the posted task pin counts as true only when
     * it equals 1, menu defaults to 1, sel defaults to 0, and cap is passed raw, possibly null.
     */
    private static void invokeShowMap(){
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final String v_pos = uriHashMap.get("pos");
                            final String v_zm = uriHashMap.get("zm");
                            final String v_cap = uriHashMap.get("cap");
                            final String v_pin = uriHashMap.get("pin");
                            final String v_menu = uriHashMap.get("menu");
                            final String v_sel = uriHashMap.get("sel");
                            final String v_geo = uriHashMap.get("geo");

                            AppCmm.postTaskAction (
                                    new Runnable() {
                                        public void run() {
                                            LatLon pos = strToLatLon(v_pos, v_geo);
                                            float zoom = strToFloat(v_zm, 0.0f);
                                            int pin = strToInt(v_pin, 0);
                                            int menu = strToInt(v_menu, 1);
                                            int selPin = strToInt(v_sel, 0);
                                            AppCmm.showAsearchMap(pos, zoom, v_cap, (pin == 1 ? true : false), menu, selPin);
                                        }
                                    }
                            );
                        } catch (Exception e) {
                            LogEx.putAppErrorLogF("error: invokeTransitRoute: %s", e.toString());
                        }
                    }
                }
        ).start();
    }

    /**
     * Any parse failure, including a null or empty string, returns ifError; e.g. strToInt("abc",
     * 1) returns 1.
     */
    private static int strToInt(String v, int ifError){
        try{ return Integer.parseInt(v); }
        catch (Exception e){ return ifError; }
    }

    /**
     * Any parse failure, null included, returns ifError, as strToInt does.
     */
    private static float strToFloat(String v, float ifError){
        try{ return Float.parseFloat(v); }
        catch (Exception e){ return ifError; }
    }

    /**
     * Expects two comma-separated integers, e.g. "1234,5678" becomes new LatLon(1234, 5678); parts
     * after the second are ignored. A geo of "W" in either case converts the point with
     * MapUtil.itrf2tokyo, and any other value, null included, keeps it as given. A null pos, a
     * single part or a non-integer part returns null.
     */
    private static LatLon strToLatLon(String pos, String geo){
        try{
            String[] pt = pos.split(",");
            LatLon v = new LatLon(Integer.parseInt(pt[0]), Integer.parseInt(pt[1]));
            return (geo != null && geo.equalsIgnoreCase("W")) ? MapUtil.itrf2tokyo(v) : v;
        }
        catch (Exception e){ return null; }
    }

    /**
     * Runs in the delayed dispatch task. It builds origin and destination from startpos and
     * endpos, and if either is missing or malformed it shows an exit dialog and stops before
     * setting any point.
     */
    private static void invokeWalkRoute() {
        // 出発・目的地の設定
        PointInfo fpInfo = new PointInfo(), toInfo = new PointInfo();
        fpInfo.setLatLon(getWrtFromLoc());
        toInfo.setLatLon(getWrtToLoc());
        if(fpInfo.getLatLon() == null || toInfo.getLatLon() == null){
            AppCmm.showAppExitDialog("パラメータエラーです。\nアプリを終了します。");
            return;
        }

        // The startname is split on commas: the first part becomes the name with type 1, a second
        // part switches to type 3 with an exit name, and a third sets the exit course. E.g. "A,B"
        // gives type 3, name A, exit B. A non-empty startpoi then overrides the type with 5, but
        // it is only read when startname is present.
        String stnm = uriHashMap.get("startname");
        if(stnm != null){
            String fpn[] = stnm.split(",");
            fpInfo.setTypeAndName(1, fpn[0]);
            if(fpn.length >= 2) {
                fpInfo.setType(3);
                fpInfo.setExitName(fpn[1]);
                if(fpn.length >= 3) fpInfo.setExitCourseStr(fpn[2]);
            }

            String fpoi = uriHashMap.get("startpoi");
            if(fpoi != null && fpoi.isEmpty() == false){
                fpInfo.setType(5);
                fpInfo.setPoiCode(fpoi);
            }
        }

        // The destination follows the same rules as the origin, using endname and endpoi.
        stnm = uriHashMap.get("endname");
        if(stnm != null){
            String fpn[] = stnm.split(",");
            toInfo.setTypeAndName(1, fpn[0]);
            if(fpn.length >= 2) {
                toInfo.setType(3);
                toInfo.setExitName(fpn[1]);
                if(fpn.length >= 3) toInfo.setExitCourseStr(fpn[2]);
            }

            String topoi = uriHashMap.get("endpoi");
            if(topoi != null && topoi.isEmpty() == false){
                toInfo.setType(5);
                toInfo.setPoiCode(topoi);
            }
        }
        // These two calls must come first, because WrtDataMgr below is given what Search holds
        // afterwards, not fpInfo and toInfo themselves.
        AppCmm.setFromToPoiInfo(true, fpInfo, false, false);  // 出発設定
        AppCmm.setFromToPoiInfo(false, toInfo, false, false); // 目的地設定

        // ルート情報へ反映
        WrtDataMgr.setFromPoint(Search.getFromPoint());
        WrtDataMgr.setToPoint(Search.getToPoint());

        // 探索実行
        new Thread(
            new Runnable() {
                @Override
                public void run() {
                    // ステータスバーにメッセージを表示
                    StatusMsg.putFlushMessage(R.string.navi_msg_route_search_start);
                    // The search runs on its own thread with the user's position and account UUID.
                    // Only a result of 0 shows view 7; any other result shows nothing here.
                    int ret = WrtLib.searchRoute(AppCmm.getUserLatLon(), AccountPreferences.getUUID(), false);
                    if(ret == 0) {
                        AppCmm.postShowView(7);       // ルートリスト表示
                    }
                }
            }
            ).start();
    }

    /**
     * Non-null only for a walkroute invocation with a parseable startpos; the catch also turns a
     * map with no "cmd" key into null.
     */
    public static LatLon getWrtFromLoc(){
        try{
            return uriHashMap != null && uriHashMap.get("cmd").equals(URI_COMMAND_WALK_ROUTE) ?
                    strToLatLon(uriHashMap.get("startpos"), uriHashMap.get("geo")) : null;
        }
        catch (Exception e){ return null; }
    }

    /**
     * Same rules as getWrtFromLoc, reading endpos.
     */
    public static LatLon getWrtToLoc(){
        try{
            return uriHashMap != null && uriHashMap.get("cmd").equals(URI_COMMAND_WALK_ROUTE) ?
                    strToLatLon(uriHashMap.get("endpos"), uriHashMap.get("geo")) : null;
        }
        catch (Exception e){ return null; }
    }

    /**
     * Falls back to "周辺地図" when there is no "cap" key, and also through the catch when there is no
     * map.
     */
    public static String getMapCaption(){
        try{
            String mcap = "周辺地図";    // デフォルト
            String str = uriHashMap.get("cap");
            if(str != null) mcap = str;
            return mcap;
        }
        catch (Exception e){ return "周辺地図"; }
    }

    /**
     * Returns -1 when there is no map, no key or no integer, unlike the default of 1 that
     * invokeShowMap uses for the same key.
     */
    public static int getMapMenuType(){
        try{ return Integer.parseInt(uriHashMap.get("menu")); }
        catch (Exception e){ return -1; }   // デフォルトを-1に
    }

    /**
     * Returns -1 when there is no map, no "pin" key or no integer.
     */
    public static int getMapPinType(){
        try{ return Integer.parseInt(uriHashMap.get("pin")); }
        catch (Exception e){ return -1; }   // デフォルトを-1に
    }

    /**
     * Non-null only for a map invocation with a parseable pos; other commands give null.
     */
    public static LatLon getMapPosition(){
        try{
            return (uriHashMap != null && uriHashMap.get("cmd").equals(URI_COMMAND_MAP)) ?
                    strToLatLon(uriHashMap.get("pos"), uriHashMap.get("geo")) : null;
        }
        catch (Exception e){
            return null;
        }
    }

    //------------------------------------------------------------------------------------------
    // 呼び出し元へ戻す
    //------------------------------------------------------------------------------------------
    public static boolean isInvoked(){ return uriHashMap != null; }

    /**
     * The caller's "retan" value, or null when there is no invocation or no such key.
     */
    public static String getReturnAppName(){ return uriHashMap != null ? uriHashMap.get("retan") : null; }

    /**
     * Concatenates data onto the stored "returl"; with no invocation the exception is swallowed
     * and nothing changes.
     */
    public static void appendReturnURL(String data){
        try{
            String v = uriHashMap.get("returl");
            uriHashMap.put("returl", v + data);
        }
        catch (Exception e){}
    }

    /**
     * Acts only when retan, retpn, retcn and returl are all present and retpn is not this app's
     * own package. It opens returl with an ACTION_VIEW intent aimed at that exact component, then
     * drops the map so isInvoked becomes false. If startActivity throws, the map is kept.
     */
    public static void returnInvoke(FragmentActivity activity){
        if(uriHashMap != null) {
            String retan = uriHashMap.get("retan");
            String retpn = uriHashMap.get("retpn");
            String retcn = uriHashMap.get("retcn");
            String returl = uriHashMap.get("returl");
            if(retan != null && retpn != null && retcn != null && returl != null && !retpn.equals(activity.getPackageName())){
                try{
                    Uri uri = Uri.parse(returl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setClassName(retpn, retcn);
                    activity.startActivity(intent);

                    uriHashMap.clear();
                    uriHashMap = null;
                }
                catch (Exception e){}
            }
        }
    }

    //------------------------------------------------------------------------------------------
    // テスト用パラメータの変更処理(URI_COMMAND_TEST)
    //------------------------------------------------------------------------------------------
    private static void changeParamsForTest(Uri uri){
        // Applies nothing unless mContext is set and the app is built debuggable
        // (FLAG_DEBUGGABLE).
        if(mContext == null || (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) return;
        for(String key: uri.getQueryParameterNames()){
            String param = uri.getQueryParameter(key);
            // Each value is read as an integer defaulting to 0, and a non-zero value turns the
            // flag on, e.g. browser=1 sets DBG_BROWSER true. Keys not listed in the switch are
            // ignored.
            int iparam = StdUtils.toInteger(param, 0);
            switch (key){
                case "browser":
                    AppPrefFile.init(mContext, "walknavi");        // 設定初期化
                    AppPrefFile.setDbg("DBG_BROWSER", iparam != 0 ? true : false);
                    break;
                case "speech_input":    // 音声入力
                    AppPrefFile.init(mContext, "walknavi");        // 設定初期化
                    AppPrefFile.setDbg("DBG_SPEECH_INP", iparam != 0 ? true : false);
                    break;
                case "opt_menu":    // オプションメニュー
                    AppPrefFile.init(mContext, "walknavi");        // 設定初期化
                    AppPrefFile.setDbg("DBG_OPTMENU", iparam != 0 ? true : false);
                    break;
                case "mlang_demo":  // 多言語対応
                    AppPrefFile.init(mContext, "walknavi");        // 設定初期化
                    AppPrefFile.setDbg("DBG_MLANG_DEMO", iparam != 0 ? true : false);
                    break;
                case "fav_max": // お気に入りの最大数固定
                    // Both favorite limits get the same value through the static fields.
                    Cfg.MAX_FAV_POI = Cfg.MAX_FAV_ROUTE = iparam;
                    break;
                case "cfg_sect":    // コンフィグのセクション追加
                    AppPrefFile.init(mContext, "walknavi");        // 設定初期化
                    AppPrefFile.setDbgAddConfigSectName(param);
                    break;
                case "upd_cfg":     // コンフィグのインストール
                    // Expects "name,url"; the -1 limit keeps empty fields, fewer than two parts
                    // are ignored, and extra parts are dropped.
                    String param2[] = param.split(",", -1);
                    if(param2.length >= 2) downloadFileToConfigDir(param2[0], param2[1]);
                    break;
                case "local_mapconfig": // 処理なし
                    break;
            }
        }
    }

    /**
     * Fetches urlSrc as text on a new thread and writes it as outName inside the config directory.
     * Nothing is written unless statusCode is 0, and errors are only logged.
     */
    public static void downloadFileToConfigDir(final String outName, final String urlSrc){
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String configDir = DirEnv.getConfigDir(mContext);
                            String outPath = configDir + File.separator + outName;
                            String basePath = new File(configDir).getCanonicalPath();
                            // Comparing canonical paths rejects names that resolve outside the
                            // config directory, such as "../x", before any download.
                            if(!new File(outPath).getCanonicalPath().startsWith(basePath + File.separator)){
                                LogEx.putErrorLogF(logId, "getTestCfg: name=%s", outName);
                                return;
                            }
                            HttpReceiver.ResultText rt = HttpReceiver.getText(urlSrc, "", "US-ASCII");
                            if(rt.statusCode == 0){
                                FileUtils.writeData(
                                        outPath,
                                        rt.stringResult.getBytes()
                                        );
                            }
                            else{
                                LogEx.putErrorLogF(logId, "getTestCfg: url=%s", urlSrc);
                            }
                        }
                        catch (Exception e){ LogEx.putErrorLogF(logId, "getTestCfg: %s", e.toString()); }
                    }
                }
        ).start();
    }

    /**
     * Accepts exactly the four dispatchable commands; "test" is handled before this check is
     * reached.
     */
    private static boolean isValidCommand(String cmd){
        if(cmd.equals(URI_COMMAND_WALK_ROUTE) || cmd.equals(URI_COMMAND_TRANSIT_ROUTE)
                || cmd.equals(URI_COMMAND_MAP) || cmd.equals(URI_COMMAND_TOP)) return true;
        return false;
    }

    public static void setCallback(WNaviLib.Callback callback) {
        Invoke.callback = callback;
    }

    /**
     * Appends the point's invoke-URL text to "returl" and keeps a clone for finishInvokeTask. Any
     * exception, e.g. when there is no invocation, is swallowed.
     */
    public static void appendReturnURL(PointInfo pi){
        try{
            appendReturnURL(pi.toInvokeURLString());
            returnedPoiInfo = pi.clone();
        }
        catch (Exception e){}
    }

    /**
     * When retan equals AN_LOCAL_APP, the stored point (possibly null) goes to the callback if one
     * is set. Otherwise, including when there is no invocation, the current activity is finished.
     */
    public static void finishInvokeTask(){
        String retan = getReturnAppName();
        if(retan != null && retan.equals(AN_LOCAL_APP)){
            if(callback != null) callback.onPointSelected(returnedPoiInfo);
        }
        else{
            AppCmm.getActivity().finish();
        }
    }

    public static boolean isRegistrationComplete(){ return registrationComplete; }

    public static void resetRegistrationComplete(){ registrationComplete = false; }

    //------------------------------------------------------------------------------------------
    // バージョン更新ダイアログ
    //------------------------------------------------------------------------------------------
    private static void showUpdateDialog(FragmentActivity mainActivity){
        // Both buttons finish the activity; "開く" first opens the store page through a market URI.
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("確認");
        builder.setMessage("「行き方案内」をアップデートしてください。\nGoogle Playストアを開きます。");
        builder.setPositiveButton("開く", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                Uri uri = Uri.parse("market://details?id=jp.co.draralor.walknavi.vmap");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mainActivity.startActivity(intent);
                mainActivity.finish();
            }
        });
        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                mainActivity.finish();
            }
        });
        builder.create();
        builder.show();
    }
}
