/*
 * Static entry point for spot searches and their map display. The bus-stop, keyword/category and
 * station searches share one pattern: check the guards, set CommModuleIF's busy flag, record the
 * searched key in PoiLib, then run the PoiLib search on a new thread that clears the busy flag
 * when it ends. Guard failures call listener.onError on the caller's thread, while onComplete runs
 * on the worker thread. showSearchResult turns category codes in PoiLib's results into CategoryMgr
 * pin numbers, and the class also owns the single category dialog.
 */
package jp.co.draralor.wnavimodule.wnavi.poi;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.StatusMsg;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.modules.CommModuleIF;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;

public class PoiSearch {
    public static WNaviLib.Env env = null;

    private static PoiCategoryList poiCategoryList = null;  // カテゴリーを扱うオブジェクト

    private static int logId;    // ログスポット

    /**
     * PoiSearch用リスナー
     */
    public interface PoiSearchListener {
        void onComplete();

        void onError(int resId);
    }

    /**
     * Closes the category dialog only while it is open; PoiCategoryList's dismiss handler also
     * calls this.
     */
    public static void closeCategoryList() {
        if (poiCategoryList != null && poiCategoryList.isShowing()) {
            poiCategoryList.dismiss();
        }
    }

    /**
     * Must run before the pin and category methods, because CategoryMgr.init builds the lists they
     * read.
     */
    public static void init(WNaviLib.Env _env) {
        // 各種設定
        env = _env;

        CategoryMgr.init();
    }

    public static int getDefaultInfoPinNo() {
        return CategoryMgr.getDefaultInfoPinNo();
    }

    public static int getInfoPinNo(int catId) {
        return CategoryMgr.getInfoPinNo(catId);
    }

    public static int[] getInfoPinResourceIds() {
        return CategoryMgr.getInfoPinResourceIds();
    }

    /**
     * Without a network, any pending PoiLib request is cleared before the error is reported; if a
     * search is already running, it fails without starting a thread.
     */
    public static void searchNearBusStop(final PoiSearchListener listener) {
        if (!AppCmm.isActiveNetwork()) {
            PoiLib.clearSearchReq();
            listener.onError(R.string.cmn_msg_not_network);
            return;
        }
        if (CommModuleIF.getCommInterface().isBusy()) {
            listener.onError(R.string.msg_search_failure);
            return;
        }
        CommModuleIF.getCommInterface().setThreadBusyFlag(true);

        AppCmm.getLatLngAtHomePosition();
        final LatLon locSearch = AppCmm.getLatLngAtHomePosition();//重心
        final LatLon locUser = AppCmm.getUserLatLon();//GPS

        // Key 3 is the same code that CategoryMgr.getInfoPinNo maps to the bus-stop pin.
        PoiLib.setSearchedKey(3, "");

        Runnable task = new Runnable() {
            @Override
            public void run() {
                StatusMsg.putMessage(R.string.msg_search_start_busstop);
                int err = PoiLib.searchBusStop(3000, locSearch, locSearch, locUser);
                // On a non-zero result only the status message is hidden; the listener gets
                // neither callback.
                if (err == 0) {
                    AppCmm.getMapView().clearPointInfo();
                    AppCmm.postShowView(5);
                    listener.onComplete();
                }
                StatusMsg.hideMessage(true);
                // The busy flag is cleared after every result, so the next search can start.
                CommModuleIF.getCommInterface().setThreadBusyFlag(false);
            }
        };

        Thread th = new Thread(task);
        th.start();
    }

    /**
     * Checks run in this order: network, then category code, then keyword, then the busy flag;
     * only after all of them pass is the flag set.
     */
    public static void searchNearSpot(final int categoryCode, final String keyword, final PoiSearchListener listener) {
        if (!AppCmm.isActiveNetwork()) {
            PoiLib.clearSearchReq();
            listener.onError(R.string.cmn_msg_not_network);
            return;
        }
        // -1 is the value CategoryMgr.getCategoryID returns for a position past the end of the
        // list.
        if (categoryCode == -1) {
            listener.onError(R.string.msg_search_failure);
            return;
        }
        final int searchDist;
        // Code 0 is a keyword search with distance 5000 and needs a non-empty keyword; any other
        // code uses 3000 and may have no keyword.
        if (categoryCode == 0) {
            searchDist = 5000;
            if (keyword != null && keyword.length() > 0) {
            } else {
                listener.onError(R.string.cmn_msg_not_input_search);
                return;
            }
        } else {
            searchDist = 3000;
        }
        if (CommModuleIF.getCommInterface().isBusy()) {
            listener.onError(R.string.msg_search_failure);
            return;
        }
        CommModuleIF.getCommInterface().setThreadBusyFlag(true);

        final LatLon locSearch = AppCmm.getLatLngAtHomePosition();//重心

        PoiLib.setSearchedKey(categoryCode, keyword);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // A previous search in PoiLib is aborted before the new one starts.
                PoiLib.abortSearch();
                StatusMsg.putMessage(R.string.msg_search_start);
                int err = PoiLib.searchSpot(searchDist, categoryCode, keyword, locSearch, locSearch, AppCmm.getUserLatLon());
                if (err == 0) {
                    AppCmm.getMapView().clearPointInfo();
                    StatusMsg.hideMessage(true);
                    AppCmm.postShowView(5);
                    listener.onComplete();
                } else {
                    StatusMsg.hideMessage(true);
                    PoiLib.abortSearch();
                    // エラー時にはリクエストもレスポンスもクリア
                    PoiLib.clearSearchReq();
                    PoiLib.clearSearchRes();

                    // -2 and -4 get their own messages, -3 reports nothing to the listener, and
                    // any other non-zero code gets the general failure message.
                    switch (err) {
                        case -2:
                            listener.onError(R.string.cmn_msg_network_timeout);
                            break;
                        case -3:
                            break;
                        case -4:
                            listener.onError(R.string.msg_search_no_data);
                            break;
                        default:
                            listener.onError(R.string.msg_search_failure);
                            break;
                    }
                }
                CommModuleIF.getCommInterface().setThreadBusyFlag(false);
            }
        };

        Thread th = new Thread(task);
        th.start();
    }

    public static void searchNearStation(final PoiSearchListener listener) {
        if (CommModuleIF.getCommInterface().isBusy()) {
            listener.onError(R.string.msg_search_failure);
            return;
        }
        CommModuleIF.getCommInterface().setThreadBusyFlag(true);

        // The map view and locations are read on the caller's thread before the worker starts.
        final MapView mapView = AppCmm.getMapView();
        final LatLon locSearch = AppCmm.getLatLngAtHomePosition();//重心
        final LatLon locUser = AppCmm.getUserLatLon();

        // Key 2 is the same code that CategoryMgr.getInfoPinNo maps to the station pin.
        PoiLib.setSearchedKey(2, "");

        Runnable task = new Runnable() {
            @Override
            public void run() {
                StatusMsg.putMessage(R.string.msg_search_start_station);

                int err = PoiLib.searchStation(5000, locSearch, locSearch, locUser);
                if (err == 0) {
                    mapView.clearPointInfo();
                    AppCmm.postShowView(5);
                    listener.onComplete();
                }
                StatusMsg.hideMessage(true);
                CommModuleIF.getCommInterface().setThreadBusyFlag(false);
            }
        };

        Thread th = new Thread(task);
        th.start();
    }

    public static void setLogId(int _logid) {
        logId = _logid;
    }

    /**
     * A negative index from PoiLib means the id was not found, and no selection is made.
     */
    public static void setSelectedItem(int logIndex) {
        int spotIndex = PoiLib.findIndexById(logIndex);
        if (spotIndex >= 0)
            PoiSpotResLayout.setSelectedItem(spotIndex, true);
    }

    /**
     * Reuses one dialog instance; while it is showing, the call does nothing and the earlier
     * listener stays.
     */
    public static void showCategoryList(PoiCategoryList.PoiCategoryListener listener) {
        if (poiCategoryList == null) {
            poiCategoryList = new PoiCategoryList();
        }
        if (!poiCategoryList.isShowing()) {
            poiCategoryList.show(listener);
        }
    }

    /**
     * The map moves and zooms only when a location is given.
     */
    public static void showSearchMenu(final LatLon locGravity, final float mapZoom) {
        PoiSpotLayout.initViews(AppCmm.getActivity());
        if (locGravity != null)
            AppCmm.getMapView().setPosZoom(locGravity, mapZoom);
    }

    /**
     * The info array is read in groups of four, with element 3 of each group (indexes 3, 7, 11 and
     * so on) holding a category code that is replaced in place by its pin number. For example,
     * code 2 becomes station slot 2 before the array reaches the map view.
     */
    public static void showSearchResult() {
        //ピンの再設定
        int[] info = PoiLib.getSpotInfoIntArray();
        for (int i = 3; i < info.length; i += 4) {
            info[i] = getInfoPinNo(info[i]);
        }
        AppCmm.getMapView().setPointInfo(info);

        // The map is recentred only when PoiLib has a reference location.
        LatLon locGravity = PoiLib.getLocDistFrom();
        if (locGravity != null)
            AppCmm.getMapView().moveTo(locGravity);
    }
}
