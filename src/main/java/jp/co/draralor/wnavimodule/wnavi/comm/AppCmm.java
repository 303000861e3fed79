package jp.co.draralor.wnavimodule.wnavi.comm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.StatusMsg;
import jp.co.draralor.wnavimodule.libs.comm.StdUtils;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.FavoriteInfo;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.RouteDataFileInfo;
import jp.co.draralor.wnavimodule.libs.gps.GPSLib;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;
import jp.co.draralor.wnavimodule.libs.poisearch.PoiSearchLib;
import jp.co.draralor.wnavimodule.libs.vmap.VMapLib;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;
import jp.co.draralor.wnavimodule.modules.CommModuleIF;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.modules.navi.WrtNavi;
import jp.co.draralor.wnavimodule.modules.suggest.SuggestList;
import jp.co.draralor.wnavimodule.wnavi.Invoke;
import jp.co.draralor.wnavimodule.wnavi.WNaviLib;
import jp.co.draralor.wnavimodule.wnavi.account.AccountActivity;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.cloudFavorites.CloudFavoritesMgr;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.FavoritesMgr;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.PoiHistoryMgr;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.RouteDataMgr;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiDetailsDialog;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiSearch;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiTip;
import jp.co.draralor.wnavimodule.wnavi.promotion.AppPr;
import jp.co.draralor.wnavimodule.wnavi.promotion.PromotionDialog;
import jp.co.draralor.wnavimodule.wnavi.routesearch.Search;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.settings.AppSetting;
import jp.co.draralor.wnavimodule.wnavi.theme.Theme;
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager;
import jp.co.draralor.wnavimodule.wnavi.topmenu.TopLayout;

/**
 * The module's shared state and services: the hosting activity and its resources, the map view
 * and its renderer library, the user's position, the start and goal points, the suggest window,
 * the POI popup, dialogs and the paid-feature and account hooks. AppCmm.init runs first (from
 * WNaviLibUtils.initLibObjs); the map view exists after initMapView.
 */
public class AppCmm {
    /** Receives taps on the numbered point pins shown on the map (setPointInfo). */
    public interface PinSelectedListener {
        void onPinSelected(int position, PointInfo point);
    }

    /** A tap within this many pixels of a pin selects it. */
    private static final int PIN_HIT_RADIUS_DP = 24;

    private static FragmentActivity mActivity;
    private static WNaviLib.Env mEnv;
    private static MapView mMapView;
    private static VMapLib mVmapLib;
    private static PoiSearchLib mPoiSearchLib;
    private static SuggestList mSuggestList;
    private static PoiTip mPoiTip;
    private static PoiTip.Listener mPoiTipListener;
    private static PinSelectedListener mPinSelectedListener;
    private static boolean pinShowing = false;
    private static boolean accessGpsPermission = false;
    private static boolean writeStoragePermission = false;
    private static boolean threadBusy = false;
    private static boolean animationBusy = false;

    public static void init(WNaviLib.Env env, FragmentActivity activity) {
        mEnv = env;
        mActivity = activity;
        StdUtils.init(activity);
    }

    /** Drops the objects bound to the activity (at the end of the library's life). */
    public static void clearObjects() {
        dismissPoiPopup(true);
        mSuggestList = null;
        mPoiTip = null;
        mPoiTipListener = null;
        mPinSelectedListener = null;
        CommModuleIF.setCommInterface(null);
    }

    // ---------------------------------------------------------------- activity and resources

    public static FragmentActivity getActivity() {
        return mActivity;
    }

    public static Context getContext() {
        return StdUtils.getContext();
    }

    public static View findViewById(int id) {
        return StdUtils.findViewById(id);
    }

    public static String getString(int resId) {
        return StdUtils.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return StdUtils.getString(resId, args);
    }

    public static int getColor(int resId) {
        return StdUtils.getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return StdUtils.getDrawable(resId);
    }

    public static Drawable getDrawable(int resId, int width, int height) {
        return StdUtils.getDrawable(resId, width, height);
    }

    public static int getDrawableResourceId(String name) {
        return StdUtils.getDrawableResourceId(name);
    }

    public static int getPixelsFromDp(int dp) {
        return StdUtils.getPixelsFromDp(dp);
    }

    public static DisplayMetrics getDispMetrics() {
        return StdUtils.getDispMetrics();
    }

    public static int getScreenHeight() {
        return getDispMetrics().heightPixels;
    }

    public static int getViewMeasuredHeightById(int id) {
        return StdUtils.getViewMeasuredHeightById(id);
    }

    public static boolean postTaskAction(Runnable action) {
        return StdUtils.postTaskAction(action);
    }

    public static boolean postDelayedTaskAction(Runnable action, long delayMillis) {
        return StdUtils.postDelayedTaskAction(action, delayMillis);
    }

    /** Shows the view (BaseLayout.showView) after the current UI task. */
    public static void postShowView(final int viewMode) {
        postTaskAction(new Runnable() {
            @Override
            public void run() {
                BaseLayout.showView(viewMode);
            }
        });
    }

    public static boolean isActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasAccessGpsPermission() {
        return accessGpsPermission;
    }

    public static void setAccessGpsPermission(boolean granted) {
        accessGpsPermission = granted;
    }

    public static void setWriteStoragePermission(boolean granted) {
        writeStoragePermission = granted;
    }

    /** Another app of the maker, which may hold the user's account, is installed. */
    public static boolean isOtherDraralorAppInstalled() {
        String own = getContext().getPackageName();
        String maker = own.substring(0, Math.max(own.lastIndexOf('.'), 0));
        for (ApplicationInfo app : getContext().getPackageManager().getInstalledApplications(0)) {
            if (!app.packageName.equals(own) && !maker.isEmpty() && app.packageName.startsWith(maker + ".")) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- dialogs

    public static void showDialog(String message, String title) {
        new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.cmn_ok, null).show();
    }

    public static void showConfirmDialog(String message) {
        showConfirmDialog(message, null);
    }

    /** okListener: run when OK is pressed (null: none). */
    public static void showConfirmDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(mActivity).setTitle(R.string.cmn_confirm).setMessage(message)
                .setPositiveButton(R.string.cmn_ok, okListener).show();
    }

    public static void showOkCancelDialog(String message, DialogInterface.OnClickListener okListener,
                                          DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(mActivity).setTitle(R.string.cmn_confirm).setMessage(message)
                .setPositiveButton(R.string.cmn_ok, okListener)
                .setNegativeButton(R.string.cmn_cancel, cancelListener).show();
    }

    /** Tells the user and ends the hosting activity when the dialog is closed. */
    public static void showAppExitDialog(String message) {
        new AlertDialog.Builder(mActivity).setTitle(R.string.cmn_confirm).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.cmn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.finish();
                    }
                }).show();
    }

    /** The module's screen follows the changed settings. */
    public static void showSettingDialog() {
        AppSetting.showSetting(mActivity, WNaviLib.findFragment(mActivity));
    }

    /** The running promotion (prName) in its dialog. */
    public static void showNewPromotionDialog(String prName) {
        PromotionDialog dialog = new PromotionDialog();
        dialog.setPromotionData(AppPr.getPromotion());
        dialog.show(mActivity.getSupportFragmentManager(), "PromotionDialog");
    }

    /** The debug option menu is switched by a search keyword. */
    public static void setDebugMode(boolean on) {
        AppPrefFile.setDbg(AppPrefFile.DBG_OPTMENU, on);
        showConfirmDialog("DBG_OPTMENU=" + on);
    }

    /** Shows the clear icon at the edit box's end while it holds text; a tap on it empties it. */
    public static void setTextClearBtn(final EditText editText, Drawable clearIcon) {
        final Drawable icon = (clearIcon != null) ? clearIcon : getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                Drawable[] d = editText.getCompoundDrawables();
                editText.setCompoundDrawables(d[0], d[1], editText.length() > 0 ? icon : null, d[3]);
            }
        };
        update.run();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update.run();
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && editText.length() > 0
                        && event.getX() > editText.getWidth() - editText.getPaddingRight() - icon.getIntrinsicWidth()) {
                    editText.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    // ---------------------------------------------------------------- map

    public static MapView getMapView() {
        return mMapView;
    }

    public static VMapLib getVmapJavalib() {
        return mVmapLib;
    }

    /** Forgets the map view so the next initMapView builds a new one. */
    public static void removeMapView() {
        MapView.clearMapView();
        mMapView = null;
    }

    /**
     * Builds the map view once, centred at the position kept from the last run, with the map
     * library loading its data.
     */
    public static void initMapView() {
        if (mMapView != null) {
            return;
        }
        MapView.setDisplayMetrics(getDispMetrics());
        mMapView = new MapView(getContext(), new MapView.MapInterface() {
            @Override
            public void rotateMapCompassImage(int direction) {
                BaseLayout.rotateMapCompassImage(direction);
            }

            @Override
            public String getConfigDir(Context context) {
                return DirEnv.getConfigDir(context);
            }

            @Override
            public void cancelAutoCompassMapMode() {
                AppCmm.cancelAutoCompassMapMode();
            }

            @Override
            public void dismissPoiPopup(boolean isListTo) {
                AppCmm.dismissPoiPopup(isListTo);
            }

            @Override
            public void postUITask(final int what, final float arg) {
                postTaskAction(new Runnable() {
                    @Override
                    public void run() {
                        if (what == MapView.TASK_ZOOM_CHANGED) {
                            BaseLayout.updateZoomButton(arg);
                        } else if (what == MapView.TASK_ROTATED) {
                            BaseLayout.rotateMapCompassImage((int) arg);
                        }
                    }
                });
            }

            @Override
            public void postTaskAction(Runnable runnable) {
                AppCmm.postTaskAction(runnable);
            }

            /** Font size setting S / M / L. */
            @Override
            public float getFontSizeRatio() {
                switch (AppPrefFile.getFontSize()) {
                    case AppPrefFile.VAL_SIZE_S:
                        return 0.8f;
                    case AppPrefFile.VAL_SIZE_L:
                        return 1.25f;
                    default:
                        return 1.0f;
                }
            }
        });
        AppPrefFile.MapInfo mi = AppPrefFile.getStartMapInfo();
        mVmapLib = new VMapLib(new VMapLib.Callback() {
            @Override
            public void mapDataLoaded() {
                mMapView.requestRender();
            }
        }, mi.lat, mi.lng, (int) mi.zoom, getContext(), R.drawable.mappoint_style01_map_infopin_general, getDispMetrics());
        mMapView.setZoom(mi.zoom);
    }

    public static LatLon getLatLngAtHomePosition() {
        return mMapView.getLatLngAtHomePosition();
    }

    /** Heading-up map mode ends when the user moves the map by hand; the arrow keeps turning. */
    public static void cancelAutoCompassMapMode() {
        if (AppPrefFile.getAutoCompassMode() == AppPrefFile.VAL_ACOMPASS_MAP) {
            AppPrefFile.setAutoCompassMode(AppPrefFile.VAL_ACOMPASS_ICON);
            postTaskAction(new Runnable() {
                @Override
                public void run() {
                    BaseLayout.setAutoCompassModeImage();
                }
            });
        }
    }

    /**
     * A tap on the map: a pin near the tapped point is selected (its listener is told and its
     * popup shown); true when a pin took the tap.
     */
    public static boolean onMapTouchEvent(int x, int y) {
        if (!pinShowing || mPinSelectedListener == null) {
            return false;
        }
        double best = getPixelsFromDp(PIN_HIT_RADIUS_DP);
        int found = -1;
        LatLon tapped = mMapView.getLatLng(x, y);
        double metresPerPixel = mMapView.getMapWidthDistance() / Math.max(1, mMapView.getWidth());
        for (int i = 0; i < PoiLib.getSearchResCount(); i++) {
            double px = MapUtil.getDistance(tapped, PoiLib.getSearchResult(i).getLatLon()) / metresPerPixel;
            if (px <= best) {
                best = px;
                found = i;
            }
        }
        if (found < 0) {
            return false;
        }
        mPinSelectedListener.onPinSelected(found, PoiLib.getSearchResult(found));
        return true;
    }

    public static void setPinSelectedListener(PinSelectedListener listener) {
        mPinSelectedListener = listener;
    }

    public static boolean isPinShowing() {
        return pinShowing;
    }

    public static void setPinShowing(boolean showing) {
        pinShowing = showing;
    }

    /** The search result pins are hidden, or shown again. */
    public static void switchMapPins() {
        if (pinShowing) {
            mMapView.clearPointInfo();
            pinShowing = false;
        } else if (PoiLib.getSearchResCount() > 0) {
            PoiSearch.showSearchResult();
            pinShowing = true;
        }
    }

    // ---------------------------------------------------------------- points

    public static PoiSearchLib getPoiSearchLib() {
        return mPoiSearchLib;
    }

    public static void setPoiSearchLib(PoiSearchLib lib) {
        mPoiSearchLib = lib;
    }

    public static LatLon getUserLatLon() {
        return GPSLib.getLastLoc();
    }

    /** The user's position as a point named "現在地". */
    public static PointInfo getUserLocPointInfo() {
        PointInfo point = new PointInfo(getString(R.string.cmn_name_userloc), PointInfo.USERLOC, getUserLatLon(), -1);
        point.setUserLocFlag();
        return point;
    }

    /**
     * A point for the position: the nearest station, bus stop or spot within 50 m, or else a
     * point named by its place. kind: the suggest kind it is for (70 start, 84 goal, 80 either).
     */
    public static PointInfo searchFromToPoiName(LatLon pos, int kind) {
        PointInfo found = null;
        if (mPoiSearchLib != null) {
            int[] kinds = {PoiSearchLib.DKIND_STATION, PoiSearchLib.DKIND_BUSSTOP, PoiSearchLib.DKIND_SPOT};
            for (int i = 0; i < kinds.length && found == null; i++) {
                PointInfo[] res = mPoiSearchLib.searchByLL(kinds[i], pos.mslat(), pos.mslon(), 50, 1);
                if (res != null && res.length > 0) {
                    found = res[0];
                }
            }
        }
        if (found == null) {
            found = new PointInfo(getString(R.string.cmn_name_map_point), PointInfo.GENERAL, pos, -1);
            found.setPoiCode(PointInfo.getPoiCodeX(pos));
        }
        found.setFrtoFlag(kind == SuggestList.SET_FROM ? 1 : kind == SuggestList.SET_TO ? 2 : 0);
        return found;
    }

    /** The station's code from the station search, "" when there is none of that name. */
    public static String getStationPoiCode(String stationName) {
        if (mPoiSearchLib == null || stationName == null) {
            return "";
        }
        PointInfo[] res = mPoiSearchLib.searchByName(PoiSearchLib.DKIND_STATION, 0, getUserLatLon(), stationName, 5);
        for (int i = 0; res != null && i < res.length; i++) {
            if (stationName.equals(res[i].getNameOrg())) {
                return res[i].getPoiCode();
            }
        }
        return "";
    }

    /**
     * The point with the details the search knows for its code (address, category), so a saved
     * point keeps them; a point without a code comes back as it is.
     */
    public static PointInfo updatePointInfo(PointInfo point) {
        if (point == null || !point.hasPoiCode() || mPoiSearchLib == null) {
            return point;
        }
        PointInfo known = mPoiSearchLib.getPointInfoByNodeKey(point.getPoiCode());
        if (known == null) {
            return point;
        }
        if (point.getAddress() == null || point.getAddress().isEmpty()) {
            point.setAddress(known.getAddress());
        }
        if (point.getPoiCategoryCode() == 0) {
            point.setPoiCategoryCode(known.getPoiCategoryCode());
        }
        return point;
    }

    /**
     * Sets the start (isFrom) or goal of the route search and shows it on the map and the top
     * view. searchRoute: search the walking route when both are set (a point the user chose: when
     * the module was invoked, it is handed back to the invoker). addHistory: the point goes into
     * the point history.
     */
    public static void setFromToPoiInfo(boolean isFrom, PointInfo point, boolean searchRoute, boolean addHistory) {
        if (isFrom) {
            Search.setFromPoint(point);
        } else {
            Search.setToPoint(point);
        }
        if (searchRoute && point != null && Invoke.isInvoked()) {
            point.setFrtoFlag(isFrom ? PointInfo.FRTO_FROM : PointInfo.FRTO_TO);
            Invoke.appendReturnURL(point);
            Invoke.finishInvokeTask();
        }
        if (point != null && addHistory && !point.isUserLoc()) {
            PoiHistoryMgr.addPoi(point);
        }
        TopLayout.notifyFromToUpdated(point != null ? point.getLatLon() : null);
        if (searchRoute && Search.getFromPoint() != null && Search.getToPoint() != null) {
            Search.run();
        }
    }

    // ---------------------------------------------------------------- views

    /** Back to the top view, with popups and the suggest window closed. */
    public static void clearToTop() {
        dismissPoiPopup(true);
        if (mSuggestList != null && mSuggestList.isShowing()) {
            mSuggestList.hide();
        }
        BaseLayout.showView(1);
    }

    /** The top view centred at pos (zoom 0: kept). */
    public static void showTopMenu(LatLon pos, float zoom) {
        BaseLayout.showView(1, pos != null ? pos : getLatLngAtHomePosition(), zoom, false, 2, true);
    }

    /**
     * The map at pos with caption cap; showPin: a pin marks pos. menu 0 shows the map alone;
     * selPin: the spot select type (AppStat.SELECT_*) the invoker opens the search for.
     */
    public static void showAsearchMap(LatLon pos, float zoom, String cap, boolean showPin, int menu, int selPin) {
        AppStat.setSpotSelectType(selPin);
        BaseLayout.showView(menu == 0 ? 4 : 1, pos, zoom, true, false, true, cap, showPin, 2);
    }

    // ---------------------------------------------------------------- popups

    public static void setPoiTipListener(PoiTip.Listener listener) {
        mPoiTipListener = listener;
    }

    /** The popup over the point; moveMap: the map centres it first. style: PoiTip style. */
    public static void showPoiPopup(PointInfo point, boolean moveMap, int style) {
        if (point == null) {
            return;
        }
        dismissPoiPopup(false);
        if (moveMap) {
            mMapView.moveTo(point.getLatLon());
        }
        mPoiTip = new PoiTip(mActivity, point, style, mPoiTipListener);
        mPoiTip.show();
    }

    /** allClose: the listener set for the popup is dropped as well. */
    public static void dismissPoiPopup(boolean allClose) {
        if (mPoiTip != null) {
            mPoiTip.dismiss();
            mPoiTip = null;
        }
        if (allClose) {
            mPoiTipListener = null;
        }
    }

    public static boolean isPoiPopupShowing() {
        return mPoiTip != null && mPoiTip.isShowing();
    }

    /** The point's details; its buttons set it as start or goal. */
    public static void showPointDetailInfo(final PointInfo point, int viewType) {
        PoiDetailsDialog dialog = new PoiDetailsDialog(mActivity, isShowExternalLinks(), new PoiDetailsDialog.Listener() {
            @Override
            public void onActionSelected(int selectedBtn) {
                if (selectedBtn == 1 || selectedBtn == 2) {
                    setFromToPoiInfo(selectedBtn == 1, point, true, true);
                }
            }
        });
        dialog.setViewType(viewType);
        dialog.show(point);
    }

    /** Phone and web links of a POI are shown when the host allows them. */
    public static boolean isShowExternalLinks() {
        return mEnv == null || mEnv.SHOW_POI_PHONE_WEB;
    }

    public static boolean isShowBusWarning() {
        return mEnv != null && mEnv.SHOW_BUS_STOP_WARNING;
    }

    public static WNaviLib.PoiSheetCallback getPoiSheetCallback() {
        return (mEnv == null) ? null : mEnv.poiSheetCallback;
    }

    // ---------------------------------------------------------------- suggest window

    private static SuggestList getSuggestList() {
        if (mSuggestList == null) {
            mSuggestList = new SuggestList(suggestInterface);
        }
        return mSuggestList;
    }

    /** kind 70: choose the start, 84: the goal, 80: either (the point's popup decides). */
    public static void showSuggestList(int kind, PointInfo current) {
        getSuggestList().startSuggest(current, kind);
    }

    public static void showSuggestListWithAddress(int kind, String address) {
        getSuggestList().startSuggestAddress(address, kind);
    }

    /** The favourites and history ("my page"). */
    public static void showMyPageDialog(int kind) {
        getSuggestList().startFavoriteMgr(kind);
    }

    public static void changeSuggestTheme() {
        if (mSuggestList != null && mSuggestList.isShowing()) {
            mSuggestList.applyTheme();
        }
    }

    private static final SuggestList.SuggestInterface suggestInterface = new SuggestList.SuggestInterface() {
        @Override
        public void onCreate() {
        }

        /** either: the point is shown with its popup, where the user picks start or goal. */
        @Override
        public void onSelectPoi(PointInfo poi, boolean bDeptFlg, boolean either, boolean bAddHistory) {
            if (poi == null) {
                setFromToPoiInfo(bDeptFlg, getUserLocPointInfo(), true, false);
            } else if (either) {
                if (bAddHistory) {
                    PoiHistoryMgr.addPoi(poi);
                }
                showPoiPopup(poi, true, 1);
            } else {
                setFromToPoiInfo(bDeptFlg, poi, true, bAddHistory);
            }
        }

        @Override
        public void onSelectRoute(RouteDataFileInfo routeItem, boolean bAddHistory) {
            Search.setFromPoint(routeItem.frPoi);
            Search.setToPoint(routeItem.toPoi);
            if (bAddHistory) {
                RouteDataMgr.moveToHead(routeItem);
            }
            TopLayout.notifyFromToUpdated(routeItem.toPoi.getLatLon());
            Search.run(routeItem);
        }

        @Override
        public boolean onExitFavoriteMgr() {
            return true;
        }

        /** editKind: SuggestList.SET_HOME / SET_OFFICE; null leaves the slot as it is. */
        @Override
        public void onExitFavoriteRegPoi(int editKind, PointInfo poiData) {
            if (poiData != null) {
                FavoritesMgr.setRegPoint(editKind == SuggestList.SET_HOME ? FavoritesMgr.REG_POI_HOME : FavoritesMgr.REG_POI_OFFICE,
                        new FavoriteInfo(updatePointInfo(poiData)));
            }
        }

        @Override
        public void startEditFavRegPoi(int editKind) {
            PointInfo reg = FavoritesMgr.getRegPointPointInfo(
                    editKind == SuggestList.SET_HOME ? FavoritesMgr.REG_POI_HOME : FavoritesMgr.REG_POI_OFFICE, false);
            getSuggestList().startSettingPoint(editKind, true, reg);
        }

        @Override
        public boolean showOverLimitDialog() {
            showConfirmDialog(getString(R.string.cmn_msg_fav_over_limit));
            return true;
        }

        @Override
        public PointInfo getFavHome(boolean favValid) {
            return FavoritesMgr.getRegPointPointInfo(FavoritesMgr.REG_POI_HOME, !favValid);
        }

        @Override
        public PointInfo getFavOffice(boolean favValid) {
            return FavoritesMgr.getRegPointPointInfo(FavoritesMgr.REG_POI_OFFICE, !favValid);
        }

        @Override
        public PointInfo[] getHistoryPoi() {
            return PoiHistoryMgr.getHistory();
        }

        @Override
        public PointInfo[] getFavoritePoi() {
            return FavoritesMgr.getPointInfoArray();
        }

        @Override
        public RouteDataFileInfo[] getHistoryRoute() {
            return RouteDataMgr.getRouteDataArray(false);
        }

        @Override
        public RouteDataFileInfo[] getFavoriteRoute() {
            return RouteDataMgr.getRouteDataArray(true);
        }

        @Override
        public boolean isFavoritePoi(PointInfo fpData) {
            return fpData != null && fpData.hasPoiCode() && FavoritesMgr.findFavoriteInfo(fpData.getPoiCode()) != null;
        }

        /** favFlg true adds the point to the favourites, false removes it; false when full. */
        @Override
        public boolean onChangeFavPoi(PointInfo point, boolean favFlg) {
            if (!favFlg) {
                FavoritesMgr.removeFavoriteInfo(point.getPoiCode());
                return true;
            }
            if (FavoritesMgr.getRemainingCount() <= 0) {
                return false;
            }
            FavoritesMgr.addFavoriteInfo(new FavoriteInfo(point));
            return true;
        }

        @Override
        public boolean onChangeFavRoute(RouteDataFileInfo routeData, boolean favFlg) {
            if (favFlg && RouteDataMgr.isFavFull()) {
                return false;
            }
            RouteDataMgr.setFavFlag(routeData, favFlg);
            return true;
        }

        @Override
        public void showSettingsDialog() {
            showSettingDialog();
        }

        @Override
        public SuggestList.SuggestThemeColors getThemaColors() {
            Theme theme = ThemeManager.getTheme(AppPrefFile.getAppTheme());
            SuggestList.SuggestThemeColors colors = new SuggestList.SuggestThemeColors();
            colors.primaryColor = getColor(theme.get(Theme.COLOR_PRIMARY));
            colors.accentColor = getColor(theme.get(Theme.COLOR_ACCENT));
            colors.separatorColor = getColor(theme.get(Theme.COLOR_SUGGEST_SEPARATOR));
            colors.rid_bg_edit = theme.get(Theme.BACKGROUND_EDIT_TEXT);
            colors.rid_icon_black = theme.get(Theme.ICON_BACK);
            colors.rid_icon_settings = theme.get(Theme.ICON_SETTINGS);
            return colors;
        }

        @Override
        public boolean isLibrary() {
            return true;
        }

        @Override
        public boolean showCurrentLocation() {
            return mEnv == null || mEnv.SHOW_CURRENT_LOCATION;
        }
    };

    // ---------------------------------------------------------------- accounts and paid features

    public static void initCloudFavoritesMgr() {
        CloudFavoritesMgr.init(new Runnable() {
            @Override
            public void run() {
                showConfirmDialog(getString(R.string.cmn_msg_fav_over_limit));
            }
        });
    }

    public static void startAccountActivity() {
        mActivity.startActivity(new Intent(mActivity, AccountActivity.class));
    }

    /** After a login the account screen is shown again with the new state. */
    public static void handleLogin() {
        startAccountActivity();
    }

    /**
     * A paid feature was tapped by a user who has not paid: the host is told, or else the
     * account screen (subscriptions) is opened.
     */
    public static void handlePaidFeature() {
        if (mEnv != null && mEnv.paidFeatureCallback != null) {
            mEnv.paidFeatureCallback.onPaidFeatureClicked();
        } else {
            startAccountActivity();
        }
    }

    /** The route's guidance simulated with its texts in the given language (demo). */
    public static void showDemoMultiLangNavi(String lang) {
        WrtLib.init(getContext(), mEnv.appName, lang);
        postShowView(3);
    }

    // ---------------------------------------------------------------- module interfaces

    /** The services the common modules (suggest, search) ask for. */
    public static void initCommInterface() {
        CommModuleIF.setCommInterface(new CommModuleIF.CommInterface() {
            @Override
            public String getTempDir() {
                return getContext().getCacheDir().getPath();
            }

            @Override
            public LatLon getLatLngAtHomePosition() {
                return AppCmm.getLatLngAtHomePosition();
            }

            @Override
            public LatLon getUserLatLon() {
                return AppCmm.getUserLatLon();
            }

            @Override
            public PointInfo getUserLocPointInfo() {
                return AppCmm.getUserLocPointInfo();
            }

            /** Searches centre on the map while it shows something else than the user's place. */
            @Override
            public LatLon getSearchBaseLatLon() {
                return (mMapView != null) ? AppCmm.getLatLngAtHomePosition() : AppCmm.getUserLatLon();
            }

            /** "yyyyMMddHHmm" becomes "M/d HH:mm". */
            @Override
            public String formatSearchedDatetime(String in_date) {
                if (in_date == null || in_date.length() < 12) {
                    return in_date;
                }
                return Integer.parseInt(in_date.substring(4, 6)) + "/" + Integer.parseInt(in_date.substring(6, 8)) + " "
                        + in_date.substring(8, 10) + ":" + in_date.substring(10, 12);
            }

            @Override
            public void putMessage(String message) {
                StatusMsg.putMessage(message);
            }

            @Override
            public void putMessage(int normal_resid) {
                StatusMsg.putMessage(normal_resid);
            }

            @Override
            public void putFlushMessage(int normal_resid) {
                StatusMsg.putFlushMessage(normal_resid);
            }

            @Override
            public void hideMessage(boolean effect) {
                StatusMsg.hideMessage(effect);
            }

            @Override
            public boolean hasWriteStoragePermission() {
                return writeStoragePermission;
            }

            @Override
            public boolean isDebugBuild() {
                return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }

            @Override
            public String getUUID() {
                return AccountPreferences.getUUID();
            }

            @Override
            public void setThreadBusyFlag(boolean flag) {
                threadBusy = flag;
            }

            @Override
            public boolean isBusy() {
                return threadBusy;
            }

            @Override
            public boolean isAnimationBusy() {
                return animationBusy;
            }

            @Override
            public void setAnimationBusyFlag(boolean flag) {
                animationBusy = flag;
            }

            @Override
            public void setTextClearBtn(EditText editText, Drawable clear_icon) {
                AppCmm.setTextClearBtn(editText, clear_icon);
            }

            @Override
            public void showConfirmDialog(String message) {
                AppCmm.showConfirmDialog(message);
            }

            @Override
            public void showOkCancelDialog(String message, DialogInterface.OnClickListener ok_listener,
                                           DialogInterface.OnClickListener cancel_listener) {
                AppCmm.showOkCancelDialog(message, ok_listener, cancel_listener);
            }
        });
    }

    /** Walking guidance reads its settings from the preferences and the host's Env. */
    public static void initNavi(final WNaviLib.Env env) {
        WrtNavi.setNaviInterface(new WrtNavi.NaviInterface() {
            @Override
            public float getNaviZoom() {
                return 18.0f;
            }

            @Override
            public int getNaviTimer() {
                return 1000;
            }

            /** Extra announcements: main points only, normal, frequent (seconds between). */
            @Override
            public int getNaviExSpeakTime() {
                switch (AppPrefFile.getNaviExSpeak()) {
                    case WNaviLib.NaviOptions.MAIN_ONLY:
                        return 0;
                    case WNaviLib.NaviOptions.FREQUENT:
                        return 30;
                    default:
                        return 60;
                }
            }

            @Override
            public int getNaviListSize() {
                return AppPrefFile.getNaviListSize();
            }

            @Override
            public void setNaviListSize(int size) {
                AppPrefFile.setNaviListSize(size);
            }

            @Override
            public float getNaviZoomOut() {
                return 16.0f;
            }

            @Override
            public int getScreenHeight() {
                return AppCmm.getScreenHeight();
            }

            /** Paid-mode colouring of the route needs the host's paid mode and a paying user. */
            @Override
            public boolean isPaidMode() {
                return env.isPaidMode && AccountPreferences.isValidPaidUser();
            }

            @Override
            public boolean isVoiceSoundOn() {
                return AppPrefFile.isVoiceSoundOn();
            }

            @Override
            public boolean isVibrationOn() {
                return AppPrefFile.isVibrationOn();
            }

            @Override
            public boolean isZoomDispOn() {
                return AppPrefFile.isZoomDispOn();
            }

            @Override
            public boolean isNaviSimMode() {
                return AppStat.getViewMode() == 3;
            }

            @Override
            public boolean isWalkTrail() {
                return AppPrefFile.getWalkTrailMode() != 0;
            }

            @Override
            public boolean isAutoCompassMapRotate() {
                return AppPrefFile.getAutoCompassMode() == AppPrefFile.VAL_ACOMPASS_MAP;
            }

            @Override
            public void onVoiceSettingChanged(boolean on) {
                if (env.naviOptionsCallback != null) {
                    env.naviOptionsCallback.onVoiceSettingChanged(on);
                }
            }

            @Override
            public void onPaidFeatureClicked() {
                handlePaidFeature();
            }

            @Override
            public boolean isShowNaviSoundFeature() {
                return env.SHOW_NAVI_SOUND_FEATURE;
            }

            @Override
            public boolean isTurnCostOn() {
                return AppPrefFile.getNaviRoute() == WNaviLib.NaviOptions.LESS_TURNS;
            }

            @Override
            public boolean isShowBusStopWarning() {
                return env.SHOW_BUS_STOP_WARNING;
            }

            @Override
            public void showWalkNaviView() {
                postShowView(2);
            }

            @Override
            public void showWalkNaviSimView() {
                postShowView(3);
            }

            @Override
            public void showWalkRouteTabView() {
                postShowView(7);
            }

            @Override
            public void setBackButtonOnClickListener(int id) {
                BaseLayout.createBackButton(id);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends View> T findViewById(int id) {
                return (T) AppCmm.findViewById(id);
            }

            @Override
            public int getGuideTxColorSelected() {
                return getColor(R.color.navi_guide_text_selected);
            }

            @Override
            public int getGuideTxColorFuture() {
                return getColor(R.color.navi_guide_text_future);
            }

            @Override
            public int getGuideTxColorPresent() {
                return getColor(R.color.navi_guide_text_present);
            }

            @Override
            public int getGuideTxColorPassed() {
                return getColor(R.color.navi_guide_text_passed);
            }

            @Override
            public int getGuideBgColorSelected() {
                return getColor(R.color.navi_guide_bg_selected);
            }

            @Override
            public int getGuideBgColorFuture() {
                return getColor(R.color.navi_guide_bg_future);
            }

            @Override
            public int getGuideBgColorPresent() {
                return getColor(R.color.navi_guide_bg_present);
            }

            @Override
            public int getGuideBgColorPassed() {
                return getColor(R.color.navi_guide_bg_passed);
            }

            /** Text size (sp) by the font size setting. */
            @Override
            public int getGuideFontSize() {
                return 14 + 2 * AppPrefFile.getFontSize();
            }

            @Override
            public void alignMapItems(boolean isBusyOn, int btnWidth, int btnHeight) {
                BaseLayout.alignMapItems(isBusyOn, btnWidth, btnHeight);
            }

            @Override
            public String getToEmailAddress() {
                return AppPrefFile.getToAddr();
            }

            @Override
            public void setToEmailAddress(String address) {
                AppPrefFile.saveToAddr(address);
            }

            @Override
            public void setVoiceSound(boolean on) {
                AppPrefFile.setVoiceSound(on ? AppPrefFile.VAL_ON : AppPrefFile.VAL_OFF);
                onVoiceSettingChanged(on);
            }
        });
    }
}
