/*
 * Drives the main map screen's shared controls from static state. One of an Activity, a fragment
 * root View or a Dialog is recorded by an initMainView overload, and every view lookup goes
 * through findBaseLayoutView against whichever root is set, so initMainView must run before any
 * other method here. Initialisation attaches the MapView, wires the compass, GPS, zoom, search,
 * route and magnifier buttons, installs the map gesture detector and hides both POI bottom sheets.
 * showView then switches screens by an integer view mode: it swaps the inflated menu layer,
 * adjusts map margins and viewport, and refreshes zoom controls. doBackButtonAction picks the next
 * screen for each back-button id, and auto-compass rotation starts a Compass on a worker thread,
 * guarded by a lock and an active flag.
 */
package jp.co.draralor.wnavimodule.wnavi.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.AppUtils;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PowerUtils;
import jp.co.draralor.wnavimodule.libs.comm.StatusMsg;
import jp.co.draralor.wnavimodule.libs.compass.Compass;
import jp.co.draralor.wnavimodule.libs.gps.GPSLib;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.libs.vmap.VMapJNILib;
import jp.co.draralor.wnavimodule.libs.vmap.VMapLib;
import jp.co.draralor.wnavimodule.modules.CommModuleIF;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.modules.navi.WrtNavi;
import jp.co.draralor.wnavimodule.modules.navi.WrtNaviLayout;
import jp.co.draralor.wnavimodule.wnavi.Invoke;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiSearch;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiSearchFragment;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiSpotLayout;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiTip;
import jp.co.draralor.wnavimodule.wnavi.routesearch.NearbyMapLayout;
import jp.co.draralor.wnavimodule.wnavi.routesearch.RouteSearchResultLayout;
import jp.co.draralor.wnavimodule.wnavi.routesearch.Search;
import jp.co.draralor.wnavimodule.wnavi.routesearch.WalkRoute;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.settings.AppSetting;
import jp.co.draralor.wnavimodule.wnavi.theme.Theme;
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager;
import jp.co.draralor.wnavimodule.wnavi.topmenu.TopLayout;
import jp.co.draralor.wnavimodule.wnavi.ui.MenuAnimator;

/**
 * メインのベースレイアウト用ユーティリティクラス
 */
public class BaseLayout {

    /**
     * Log channel passed to every LogEx call in this class; replaced through setLogId.
     */
    private static int logId = 0;
    /**
     * Map value read from VMapJNILib.getMapValue(1) each time showView runs while the current mode
     * is still 1.
     */
    private static float prevZoomLevel;
    /**
     * Exactly one of these three roots is non-null after any initMainView overload;
     * findBaseLayoutView checks them in this order.
     */
    private static Activity mActivity = null;
    private static View mFragmentView = null;
    private static Dialog mDialog = null;
    /**
     * Container that currently holds the MapView, remembered so a later initMainView can detach
     * the map before adding it to the new root's container.
     */
    private static LinearLayout layoutMapView = null;

    /**
     * Read only inside initMainView to show or hide the GPS button, so it must be set before
     * initialisation to take effect.
     */
    private static boolean showCurrentLocation = true;

    /**
     * Last angle in degrees applied to the compass image; it is the start angle of the next
     * RotateAnimation, and a compass tap resets the map only while it is non-zero.
     */
    private static int compassAngle = 0;

    public static void setLogId(int id) {
        logId = id;
    }

    public static void setShowCurrentLocation(boolean bSet) {
        showCurrentLocation = bSet;
    }

    /**
     * 現在のメインメニュー画面に応じて、BackButton用ViewのリソースIDを返す
     */
    public static int getButtonResourceId() {
        // Maps the current view mode to the back control shown on that screen, e.g. mode 2 or 3
        // gives navi_back_button and mode 8 gives nearby_map_back; mode 0 or any unlisted mode
        // falls back to cmn_back_btn.
        int viewMode = AppStat.getViewMode();
        int resid = R.id.cmn_back_btn;
        if (viewMode == 1) {
            resid = R.id.exitButton;
        } else if (viewMode == 4) {
            resid = R.id.searchBackButton;
        } else if (viewMode == 5) {
            resid = R.id.searchResultBackButton;
        } else if (viewMode == 6) {
            resid = R.id.route_search_back;
        } else if (viewMode == 7) {
            resid = R.id.walk_route_back;
        } else if (viewMode == 2 ||
                viewMode == 3) {
            resid = R.id.navi_back_button;
        } else if (viewMode == 8) {
            resid = R.id.nearby_map_back;
        }
        return resid;
    }

    public static int getLocationButtonImageId() {
        // The tag holds the drawable id last applied, starting at 0 from initMainView, and is
        // unboxed as an Integer.
        ImageButton button = (ImageButton) findBaseLayoutView(R.id.map_gps);
        return (Integer) button.getTag();
    }

    /**
     * 現在位置マークを差し替える。
     */
    public static void changeLocationButton(int resId) {
        ImageButton button = (ImageButton) findBaseLayoutView(R.id.map_gps);
        if (button == null) {
            return;
        }
        // Comparing against the stored tag skips reloading an unchanged drawable; right after
        // initMainView the tag is 0, so the first non-zero id is always applied.
        int cur_id = (Integer) button.getTag();
        if (cur_id != resId) {
            button.setTag(resId);
            button.setImageResource(resId);
        }
    }

    /**
     * 戻るボタンタップ処理
     */
    public static void createBackButton(int resId) {
        ((ImageButton)findBaseLayoutView(resId)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's own id is forwarded, so one dispatcher serves every back button and
                // picks the branch for that screen.
                doBackButtonAction(resId);
            }
        });
    }

    /**
     * 戻るボタンイベント処理  クリック、戻る共通処理。
     * 現在の画面状態に応じて処理を切り分けて動作させる
     */
    public static void doBackButtonAction(int id) {
        LogEx.putLogF(logId, "doBackButtonAction");
        MapView mapView = AppCmm.getMapView();
        // On the top screen the exit button first closes an open POI popup, then clears a shown
        // pin, and only when neither is present asks to exit; repeated presses therefore peel
        // these layers off one at a time.
        if (id == R.id.exitButton) {
            if (AppCmm.isPoiPopupShowing()) {
                AppCmm.dismissPoiPopup(false);
            } else if (AppCmm.isPinShowing()){
                mapView.clearPointInfo();
                AppCmm.setPinShowing(false);
            } else {
                showExitDialog();
            }
        } else if (id == R.id.walk_route_back) {
            // When started by an external invocation, the route detail screen is the entry point,
            // so back ends the activity instead of returning to the route search screen.
            if(Invoke.isInvoked()) {
                // 外部ＩＮＶＯＫＥならばそのまま戻らない。
                AppCmm.getActivity().finish();
            } else {
                // Sets the flag read by RouteSearchResultLayout before posting mode 6, the route
                // search screen.
                RouteSearchResultLayout.setShowWalkRoute(true);
                AppCmm.postShowView(6);
            }
        } else if (id == R.id.route_search_back) {
            // From a follow-up search, back first restores the first search, showing progress if
            // the updating frame exists in the current root; only a back from the first search
            // leaves the screen.
            if (!Search.isFirstSearch()) {
                if(findBaseLayoutView(R.id.route_search_updating_frame) != null) {
                    RouteSearchResultLayout.showProgress();
                }
                Search.setFirstSearch();
            } else {
                // A start point that is the user's own location is reset before Search.clear(),
                // then highlights and door listeners are dropped and the top screen is shown
                // around the home position.
                if (Search.getFromPoint() != null && Search.getFromPoint().isUserLoc()) {
                    Search.setFromPoint(null);
                }
                Search.clear();
                RouteSearchResultLayout.removeDoorDetailListeners();
                mapView.clearHighlightStrings();

                TopLayout.notifyHomeLocation(AppCmm.getLatLngAtHomePosition());
                AppCmm.postShowView(1);
            }
        } else if (id == R.id.navi_back_button) {
            // Leaving navigation stops guidance, restores the plain GPS icon and hides status
            // messages, then returns to mode 7 if invoked externally or mode 6 otherwise.
            WrtNavi.naviStop();
            changeLocationButton(R.drawable.mapitem_style01_btn_gps);
            StatusMsg.hideMessage(true);
            if (Invoke.isInvoked()) {
                AppCmm.postShowView(7);
            } else {

                AppCmm.postShowView(6);
            }
            // The map is fitted to the route and the walked trail is erased before rendering, so
            // the route screen shows the whole path without the navigation history.
            mapView.adjustMapToPath(true);
            mapView.setLocationHistory(null); // ナビゲーション終了時にクリアするようにとする。
            mapView.requestRender();
        } else if (id == R.id.nearby_map_back) {
            // Clears the pin and returns to route search, and hides the nearby POI search button
            // that belongs to the nearby map screen.
            mapView.clearPointInfo();
            AppCmm.postShowView(6);
            findBaseLayoutView(R.id.nearby_map_poi_search).setVisibility(View.GONE);
        } else if (id == R.id.searchBackButton || id == R.id.asearch_title_back) {
            // A non-negative spot select type means the activity was opened only to pick a spot,
            // so back closes it rather than changing screen.
            if (AppStat.getSpotSelectType() >= 0) {
                AppCmm.getActivity().finish();
            } else {
                // Hides the search sheet and discards pending POI requests and results before
                // leaving, so the next search starts empty.
                BottomSheetBehavior behavior = BottomSheetBehavior.from(findBaseLayoutView(R.id.poi_search_sheet));
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                PoiLib.clearSearchReq();
                PoiLib.clearSearchRes();

                mapView.clearPointInfo();

                TopLayout.notifyHomeLocation(AppCmm.getLatLngAtHomePosition());

                int prevView;
                // Returns to the nearby map (mode 8) when the search was opened during route
                // search, otherwise to the top screen (mode 1).
                if (AppStat.isRouteSearchMode()) {
                    prevView = 8;
                } else {
                    prevView = 1;
                }
                AppCmm.postShowView(prevView);
            }
        } else if (id == R.id.searchResultBackButton) {
            // Hideable is set before requesting the hidden state, which BottomSheetBehavior
            // accepts only for hideable sheets; the view mode itself is left unchanged.
            BottomSheetBehavior behavior = BottomSheetBehavior.from(findBaseLayoutView(R.id.poi_search_result_sheet));
            behavior.setHideable(true);
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            mapView.clearPointInfo();
        } else if (id == R.id.cmn_back_btn) {
            // The generic back button returns to whatever mode AppStat recorded as previous.
            int backMode = AppStat.getPrevViewMode();
            AppCmm.postShowView(backMode);
        } else {
            // Any other id falls back to the top screen.
            AppCmm.postShowView(1);
        }
    }

    /**
     * メインの各画面へのレイアウト切り替え…
     * エントリポイントとしてはこのstaticメソッド呼び出しを利用する。
     * @param viewMode 画面種別ID
     */
    public static void showView(int viewMode) {
        // Convenience entry: centres on the home position, passes zoom 0 so the current zoom is
        // kept, shows no pin, uses POI search mode 2 and shows the loading overlay.
        showView(viewMode, AppCmm.getLatLngAtHomePosition(), 0, false, 2, true);
    }

    public static void showView(int viewMode, LatLon center, float zoom, boolean showPin, int poiSearchMode, boolean bLoading) {
        // Route search mode, external invocation and the map caption are read from global state at
        // call time and passed down as arguments.
        showView(viewMode, center, zoom, bLoading, AppStat.isRouteSearchMode(), Invoke.isInvoked(), Invoke.getMapCaption(), showPin, poiSearchMode);
    }

    /**
     * Builds the map's GestureDetector; the double-tap listener is attached to the same detector
     * so both listener objects see the one event stream.
     */
    private static void setGestureTouchEvent() {
        // --- 地図のダブルタップ時に呼び出されるリスナを設定します。
        GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are not consumed here; touches reach the map through onDown instead.
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                // Consuming every event of the double-tap sequence keeps the later moves and up
                // events from being treated as other gestures.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                LogEx.putLog(logId, "GESTURE: onDoubleTap");

                MapView mapView = AppCmm.getMapView();
                // Below ZOOM_MAX the tapped pixel is converted to a coordinate immediately, so the
                // target is fixed at tap time even if the map moves before the delayed task runs.
                if (mapView.getZoom() < VMapLib.ZOOM_MAX) {
                    int ix = (int) event.getX();
                    int iy = (int) event.getY();
                    final LatLon latlon = AppCmm.getMapView().getLatLng(ix, iy);

                    // After 100 ms the map is centred on the tapped point and zoomed in one step;
                    // at ZOOM_MAX nothing happens, but the tap is still reported as consumed.
                    AppCmm.postDelayedTaskAction(new Runnable() {

                        @Override
                        public void run() {
                            AppCmm.getMapView().moveTo(latlon);
                            AppCmm.getMapView().animateZoom(1);
                        }
                    }, 100);
                }

                return true;
            }
        };

        GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent event) {
                int ix = (int) event.getX();
                int iy = (int) event.getY();
                // The result of AppCmm.onMapTouchEvent for the touch-down pixel is returned as the
                // detector's handled value for that event.
                return AppCmm.onMapTouchEvent(ix, iy);
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                LogEx.putLog(logId, "GESTURE: onLongPress");
                int mode = AppStat.getViewMode();
                // Long press acts only on the top screen (1) and the POI search screen (4); any
                // open popup is dismissed first.
                if (mode == 1 || mode == 4) {
                    if (AppCmm.isPoiPopupShowing()) {
                        AppCmm.dismissPoiPopup(false);
                    }
                    int actionMask = event.getActionMasked();
                    int ix = (int) event.getX();
                    int iy = (int) event.getY();
                    LatLon latlon = AppCmm.getMapView().getLatLng(ix, iy);
                    int selectType = AppStat.getSpotSelectType();
                    // Spot select type 0 disables long-press popups entirely; a negative type
                    // keeps tip style 1, and a positive type takes its style from PoiTip.
                    if (selectType == 0) {
                        return;
                    }

                    int tipStyle = 1;
                    if (selectType > 0) {
                        tipStyle = PoiTip.getStyleFromSelectType(selectType);
                    }
                    // Looks up a name near the pressed coordinate, passing 80 as the search
                    // argument, and shows it in a popup in the chosen style.
                    AppCmm.showPoiPopup(AppCmm.searchFromToPoiName(latlon, 80), true, tipStyle);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };

        Context context = AppCmm.getContext();
        GestureDetector gesture = new GestureDetector(context, gestureListener);
        gesture.setOnDoubleTapListener(doubleTapListener);
        AppCmm.getMapView().setGestureDetector(gesture);
    }

    /**
     * Inflates the layout as children appended to menuLayer, so showView clears the layer first to
     * keep a single menu layout; theme 0 keeps the layout as inflated, other themes restyle it.
     */
    private static void setMenuLayer(int layoutId) {

        Activity activity = AppCmm.getActivity();
        LinearLayout menuLayer = (LinearLayout) findBaseLayoutView(R.id.menuLayer);
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(layoutId, menuLayer);

        int theme = AppPrefFile.getAppTheme();

        if (theme != 0)
            ThemeManager.themeMenuLayer(layoutId, menuLayer, theme);
    }

    /**
     * Empties the menu layer that setMenuLayer fills.
     */
    private static void removeMenuLayer() {
        LinearLayout menuLayer = (LinearLayout) findBaseLayoutView(R.id.menuLayer);
        menuLayer.removeAllViews();
    }

    /**
     * Exit confirmation: Yes cancels the dialog and finishes the activity, No only cancels.
     */
    private static void showExitDialog() {
        final Activity mainActivity = AppCmm.getActivity();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity, R.style.suggest_ThemeAppCompatAlertDialog);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.setTitle(R.string.app_name);

        String msg = AppCmm.getString(R.string.msg_exit);
        String app_name = Invoke.getReturnAppName();
        // When an invoking app supplies a non-empty return name, the message becomes that name
        // followed by the return text instead of the plain exit text.
        if (app_name != null && !app_name.equals("")) {
            msg = new StringBuilder(app_name).append(AppCmm.getString(R.string.msg_return)).toString();
        }

        alertDialogBuilder.setMessage(msg);

        alertDialogBuilder.setPositiveButton(R.string.cmn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mainActivity.finish();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cmn_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * 各画面切り替え処理
     */
    public static void showView(int viewMode, LatLon center, float zoom, boolean bLoading, boolean RouteSearchMode, boolean inVoked, String title, boolean showPin, int poiSearchMode) {
        // Common screen switch: it resets shared state, stores the new mode, clears the menu
        // layer, then runs the mode-specific setup and finally refreshes the zoom controls and the
        // loading overlay.
        final Activity activity = AppCmm.getActivity();
        LogEx.putLogF(logId, "showView viewType=%d mem:%s", viewMode, AppUtils.getMemoryStatus());
        LogEx.putLogF(VMapLib.logIdRender, "meminfo:%s", AppUtils.getDeviceInfo(activity));

        LinearLayout menuLayer = (LinearLayout) findBaseLayoutView(R.id.menuLayer);

        // The keyboard and any POI popup are closed and the pin flag is reset before the previous
        // screen's views are removed.
        AppUtils.hideSoftInput(AppCmm.getContext(), menuLayer);
        AppCmm.dismissPoiPopup(true);

        AppCmm.setPinShowing(false);
        // Read before setViewMode overwrites the mode, so the value is captured only when leaving
        // the top screen.
        if (AppStat.getViewMode() == 1) {
            prevZoomLevel = VMapJNILib.getMapValue(1);
        }
        AppStat.setViewMode(viewMode);
        // The wake lock follows AppStat.isNaviMode(), read after the new mode has been stored.
        PowerUtils.setWakeLock(activity, AppStat.isNaviMode());
        toggleShadows(viewMode);
        // Runs before the switch so each case inflates its own menu layout into an empty layer.
        removeMenuLayer();

        // The bus stop warning, viewport and status message are reset for every screen; mode 4
        // re-evaluates the warning later.
        findBaseLayoutView(R.id.walk_route_bus_stop_warning).setVisibility(View.GONE);
        MapView.resetViewport();
        StatusMsg.hideMessage(true);

        // Zoom applies only when positive; the single-argument showView passes 0, leaving the
        // current zoom unchanged.
        if (zoom > 0) {
            AppCmm.getMapView().setZoom(zoom);
        }
        updateNaviResearchButton();

        switch (viewMode) {
            case 1: {
                // トップページービュー
                setMenuLayer(R.layout.top);

                // Entering the top screen always ends route search mode.
                AppStat.setRouteSearchMode(false);

                magnifyGlassButtonHidden();

                TopLayout.notifyHomeLocation(center);
                TopLayout.initViews();

                final View mainView = findBaseLayoutView(R.id.baseMapMainLayer);
                final View menuView = findBaseLayoutView(R.id.base_menu);
                // The bottom menu is animated in only when hidden, so repeated switches to the top
                // screen do not replay the animation.
                if (findBaseLayoutView(R.id.base_menu).getVisibility() != View.VISIBLE) {
                    MenuAnimator.show(mainView, menuView, AppCmm.getScreenHeight());
                }
                ((BottomNavigationView) menuView).setSelectedItemId(R.id.base_menu_map);

                if (findBaseLayoutView(R.id.menuLayer).getVisibility() != View.VISIBLE) {
                    // The menu layer slides in from the top by 48 dp only when it is not already
                    // visible.
                    MenuAnimator.showFromTop(findBaseLayoutView(R.id.menuLayer), AppCmm.getPixelsFromDp(48));
                }

                findBaseLayoutView(R.id.nearby_map_poi_search).setVisibility(View.VISIBLE);
                break;
            }
            case 2:
            case 3:
                // ナビゲーション画面
                magnifyGlassButtonDisplay();
                setMenuLayer(R.layout.navi_dialog);
                // Modes 2 and 3 share this setup, so both start navigation guidance.
                WrtNavi.naviStart();
                findBaseLayoutView(R.id.nearby_map_poi_search).setVisibility(View.GONE);
                break;

            case 4: {
                // POI検索ビュー
                magnifyGlassButtonHidden();

                // The menu layer is hidden only for a plain search; this check uses the passed
                // flags, while the branch below reads route search mode from AppStat again.
                if (!RouteSearchMode && !inVoked) {
                    MenuAnimator.hideToTop(findBaseLayoutView(R.id.menuLayer));
                }

                View pSheet = findBaseLayoutView(R.id.poi_search_sheet);
                // Route search: the sheet has no padding and is expanded, and its height becomes
                // the map's bottom margin and viewport offset so the map centres in the space
                // above it.
                if (AppStat.isRouteSearchMode()) {
                    pSheet.setPadding(0, 0, 0, 0);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(pSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    alignMapItems(false, 0, pSheet.getHeight()); // poi section is in full view
                    MapView.setViewport(0, pSheet.getHeight());
                    MapView.setHomePositionToCenter();
                    AppCmm.getMapView().animateMoveTo(center, null);

                } else if (inVoked) {
                    // Externally invoked search: the bottom menu and centre cross are hidden, the
                    // search title layout is inflated into the menu layer, and the map's bottom
                    // margin is cleared.
                    pSheet.setPadding(0, 0, 0, 0);
                    findBaseLayoutView(R.id.base_menu).setVisibility(View.GONE);
                    findBaseLayoutView(R.id.centerCross).setVisibility(View.GONE);
                    setMenuLayer(R.layout.asearch);

                    ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams)findBaseLayoutView(R.id.baseMapMainLayer).getLayoutParams();
                    mParams.bottomMargin = 0;
                    findBaseLayoutView(R.id.baseMapMainLayer).setLayoutParams(mParams);
                    PoiSpotLayout.setViewType(0);
                    PoiSpotLayout.setTitle(title);
                    PoiSpotLayout.initViews(mActivity);
                    createBackButton(R.id.asearch_title_back);

                    View nearbyMapSearch = findBaseLayoutView(R.id.nearby_map_poi_search);
                    // POI search mode 0 hides the nearby search button, 1 shows it, and any other
                    // value, such as the default 2, expands the sheet and offsets the viewport by
                    // 48 dp at the top and the sheet height at the bottom.
                    if (poiSearchMode == 0) {
                        nearbyMapSearch.setVisibility(View.GONE);
                    } else if (poiSearchMode == 1) {
                        nearbyMapSearch.setVisibility(View.VISIBLE);
                    } else {
                        BottomSheetBehavior behavior = BottomSheetBehavior.from(pSheet);
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        MapView.setViewport(AppCmm.getPixelsFromDp(48), pSheet.getHeight());
                    }
                    // The pin array holds latitude, longitude and two flags of 1; it marks the
                    // centre when showPin is set, otherwise the invoker's map position when its
                    // pin type is 1 and a position exists.
                    if (showPin) {
                        int[] ptInfo = new int[]{center.mslat(), center.mslon(), 1, 1};
                        AppCmm.getMapView().setPointInfo(ptInfo);
                    } else {
                        if (Invoke.getMapPinType() == 1) {
                            LatLon pos = Invoke.getMapPosition();
                            if (pos != null) {
                                int[] ptInfo = new int[]{pos.mslat(), pos.mslon(), 1, 1};
                                AppCmm.getMapView().setPointInfo(ptInfo);
                            }
                        }
                    }

                    // The invoked layout reserves 48 dp at the top and nothing at the bottom for
                    // the map.
                    alignMapItems(false, AppCmm.getPixelsFromDp(48), 0); // poi section is in full view
                    MapView.setViewport(AppCmm.getPixelsFromDp(48), 0);
                    MapView.setHomePositionToCenter();
                    AppCmm.getMapView().animateMoveTo(center, null);

                } else {
                    // The plain search keeps 56 dp of bottom padding inside the expanded sheet and
                    // reserves the sheet height below the map.
                    pSheet.setPadding(0, 0, 0, AppCmm.getPixelsFromDp(56));
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(pSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    alignMapItems(false, 0, pSheet.getHeight()); // poi section is in full view
                    MapView.setViewport(0, pSheet.getHeight());
                    MapView.setHomePositionToCenter();
                    AppCmm.getMapView().animateMoveTo(center, null);
                }
                // Restores the bus warning cleared at the start of showView when AppCmm reports it
                // should be shown.
                findBaseLayoutView(R.id.walk_route_bus_stop_warning).setVisibility(AppCmm.isShowBusWarning() ? View.VISIBLE : View.GONE);

                // Set after alignMapItems so this 10 dp spacing replaces the height alignMapItems
                // chose.
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppCmm.getPixelsFromDp(10));
                findBaseLayoutView(R.id.map_tools_spacing).setLayoutParams(lParams);
                break;
            }

            case 5:
                // キーワード検索リストビュー
                magnifyGlassButtonHidden();
                // The keyword result list is shown by PoiSearch itself; no menu layout is inflated
                // for this mode.
                PoiSearch.showSearchResult();
                break;

            case 7: {
                // 経路詳細画面
                magnifyGlassButtonHidden();
                setMenuLayer(R.layout.navi_walk_route_map);
                // The route detail screen hides the bottom navigation menu, whose visibility is
                // restored when mode 1 runs.
                if (findBaseLayoutView(R.id.base_menu).getVisibility() == View.VISIBLE) {
                    findBaseLayoutView(R.id.base_menu).setVisibility(View.GONE);
                }
                WalkRoute.initViews();
                findBaseLayoutView(R.id.nearby_map_poi_search).setVisibility(View.GONE);
                break;
            }

            case 6:
                // ルート検索画面
                magnifyGlassButtonHidden();
                setMenuLayer(R.layout.menu_route_search);
                // Route search mode is switched on here and stays on until the top screen is
                // shown, which lets back from POI search return to mode 8.
                AppStat.setRouteSearchMode(true);
                if (findBaseLayoutView(R.id.base_menu).getVisibility() == View.VISIBLE) {
                    findBaseLayoutView(R.id.base_menu).setVisibility(View.GONE);
                }

                RouteSearchResultLayout.initViews();
                break;

            case 8:
                // 周辺地図画面
                magnifyGlassButtonHidden();
                setMenuLayer(R.layout.menu_nearby_map);
                // Nearby map views are initialised after their layout has been inflated into the
                // menu layer.
                NearbyMapLayout.initViews();
                break;

            default:
                break;
        }

        // Zoom control visibility depends on the mode just stored and on the PoiSpotLayout view
        // type set in case 4, so it is evaluated after the switch.
        setZoomVisible();
        BaseLayout.updateZoomButton(AppCmm.getMapView().getZoom());
        activity.getWindow().getDecorView().invalidate();

        // The overlay is hidden after 2000 ms for the top and POI search screens and after 100 ms
        // for all others.
        if (bLoading) {
            int waitms = 2000;
            if (viewMode == 4 || viewMode == 1) {
            } else {
                waitms = 100;
            }
            hideLoading(waitms);
        }
    }

    public static void setZoomVisible() {
        // Zoom controls appear only when the preference is on and the mode is 1, 4 (unless the
        // spot view type is 2), 5, 6 or 7.
        View zoomLayout = findBaseLayoutView(R.id.zoomLinearLayout);
        boolean visible = false;
        int viewMode = AppStat.getViewMode();
        if(AppPrefFile.isZoomDispOn() &&
                (viewMode==1 ||
                (viewMode == 4 && PoiSpotLayout.getViewType()!=2) ||
                viewMode == 5 ||
                viewMode == 7 ||
                viewMode == 6)) {
            visible =true;
        }
        zoomLayout.setVisibility(visible ? View.VISIBLE:View.GONE);

        visible = false;
        // The full-route button exists only on the route search (6) and route detail (7) screens.
        if(viewMode == 6 ||
                viewMode == 7) {
            visible = true;
        }
        findBaseLayoutView(R.id.fullRouteBtn).setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Searches the recorded root, preferring activity, then fragment view, then dialog; returns
     * null when no root has been recorded.
     */
    private static View findBaseLayoutView(int resid) {
        if(mActivity != null)
        {
            return mActivity.findViewById(resid);
        }
        else if(mFragmentView != null)
        {
            return mFragmentView.findViewById(resid);
        }
        else if(mDialog !=null)
        {
            return mDialog.findViewById(resid);
        }
        return null;
    }

    public static void initMainView(Activity activity) {
        // Each overload clears the other two roots so lookups go only to the one just given before
        // the shared setup runs.
        mActivity = activity;
        mFragmentView = null;
        mDialog = null;
        initMainView();
    }

    public static void initMainView(View fragment) {
        mActivity = null;
        mFragmentView = fragment;
        mDialog = null;
        initMainView();
    }

    public static void initMainView(Dialog dialog) {
        mActivity = null;
        mFragmentView = null;
        mDialog = dialog;
        initMainView();
    }

    /**
     * Shared setup for the recorded root; it binds the status message views, moves the map into
     * this root and installs the listeners of the map controls.
     */
    public static void initMainView() {
        DisplayMetrics metrics = AppCmm.getDispMetrics();
        LogEx.putLogF(logId, "initView %d x %d", metrics.widthPixels, metrics.heightPixels);

        final FragmentActivity mainActivity = AppCmm.getActivity();

        // 地図の配置
        final MapView mapView = AppCmm.getMapView();
        StatusMsg.init((LinearLayout) findBaseLayoutView(R.id.base_message_layout), (TextView) findBaseLayoutView(R.id.base_msg_textview));
        try {
            // The MapView is removed from its previous container first because a view can have
            // only one parent; a failure is logged and initialisation continues.
            if (layoutMapView != null) {
                LogEx.putLogF(logId, "initView.removeViewInLayout");
                layoutMapView.removeViewInLayout(mapView);
            }
            LogEx.putLogF(logId, "initView.addView");
            layoutMapView = (LinearLayout) findBaseLayoutView(R.id.mapviewarea);
            layoutMapView.addView(mapView);
        } catch (Exception e) {
            LogEx.putErrorLogF(logId, "ERROR: initView.addView( mapView ):%s", e.toString());
        }

        // コンパスのタップで地図の回転を０度に戻す。
        OnClickListener compassClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Compass taps are ignored while a map animation runs; heading-up mode 2 is
                // cancelled, and the map is turned back to 0 degrees only if it is rotated.
                if (CommModuleIF.getCommInterface().isAnimationBusy()) {
                    return;
                }

                if (AppPrefFile.getAutoCompassMode() == 2) {
                    AppCmm.cancelAutoCompassMapMode();
                }

                if (compassAngle != 0 && mapView != null) {
                    rotateMapCompassImage(0);
                    mapView.rotaTo(0);
                }
            }
        };

        ImageView compassImageView = (ImageView) findBaseLayoutView(R.id.compassImageView);
        compassImageView.setOnClickListener(compassClickListener);

        OnClickListener nearbySearchListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // いずれかの検索シートが展開済みなら何もしない
                View poiSheet = findBaseLayoutView(R.id.poi_search_sheet);
                if (poiSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(poiSheet);
                    if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        return;
                    }
                }
                poiSheet = findBaseLayoutView(R.id.poi_search_result_sheet);
                if (poiSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(poiSheet);
                    if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        return;
                    }
                }
                // View type -1 lets setZoomVisible show zoom controls on the search screen, which
                // hides them only for type 2.
                PoiSpotLayout.setViewType(-1);
                showView(4);
            }
        };

        View nearbyMapSearch = findBaseLayoutView(R.id.nearby_map_poi_search);
        nearbyMapSearch.setOnClickListener(nearbySearchListener);

        OnClickListener autoMapRotateListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppCmm.isPoiPopupShowing()) {
                    AppCmm.dismissPoiPopup(false);
                }

                int auto_compass_mode = AppPrefFile.getAutoCompassMode();
                // Cycles the auto-compass mode 0 to 1 to 2 and back to 0; a stored value outside
                // these is saved unchanged.
                switch (auto_compass_mode) {
                    case 0:
                        auto_compass_mode = 1;
                        break;
                    case 1:
                        auto_compass_mode = 2;
                        break;
                    case 2:
                        auto_compass_mode = 0;
                        break;
                    default:
                        break;
                }

                AppPrefFile.setAutoCompassMode(auto_compass_mode);
                // Any non-zero mode starts the compass and 0 stops it; the icon is refreshed and
                // settings reinitialised after the new mode is saved.
                if (auto_compass_mode != 0) {
                    BaseLayout.startAutoCompass();
                } else {
                    BaseLayout.stopAutoCompass();
                }

                BaseLayout.setAutoCompassModeImage();
                AppSetting.reinit();
            }
        };

        ImageButton autoRotateBtn = (ImageButton) findBaseLayoutView(R.id.map_autocompass);
        autoRotateBtn.setOnClickListener(autoMapRotateListener);
        setAutoCompassModeImage();

        final OnClickListener gpsListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppCmm.isPoiPopupShowing()) {
                    AppCmm.dismissPoiPopup(false);
                }

                // With GPS off a dialog asks the user to enable it; otherwise the map moves to the
                // last known fix, and nothing moves while no fix exists.
                if (!GPSLib.isGPSEnabled(mainActivity)) {
                    WrtNavi.showGpsOnDialog();
                } else {
                    LatLon latLon = GPSLib.getLastLoc();
                    if (latLon != null) {
                        mapView.animateMoveTo(latLon, null);
                        // During navigation, centring on the user also resumes auto-follow, swaps
                        // in the theme's location-on icon and hides status messages.
                        if (AppStat.isNaviMode()) {
                            WrtNavi.setAutoMovingMode(true);
                            int id = ThemeManager.getTheme(AppPrefFile.getAppTheme()).get("ICON_MAP_LOCATION_ON");
                            BaseLayout.changeLocationButton(id);
                            StatusMsg.hideMessage(true);
                        }
                    }
                }
            }
        };

        ImageButton btGps = (ImageButton)findBaseLayoutView(R.id.map_gps);
        // Tag 0 gives changeLocationButton and getLocationButtonImageId an Integer to unbox before
        // any icon has been set.
        btGps.setTag(0);
        btGps.setOnClickListener(gpsListener);

        if(showCurrentLocation)
            btGps.setVisibility(View.VISIBLE);
        else
            btGps.setVisibility(View.GONE);

        OnClickListener zoomUpListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Zoom steps are ignored while an animation is busy; an open popup is closed
                // first.
                if (CommModuleIF.getCommInterface().isAnimationBusy()) {
                    return;
                }
                if (AppCmm.isPoiPopupShowing()) {
                    AppCmm.dismissPoiPopup(false);
                }
                mapView.animateZoom(1 /* 1:ZOOM_IN -1:ZOOM_OUT */);
                // Width and height of the visible map are logged as whole metres after the step.
                int mlon = (int) mapView.getMapWidthDistance();
                int mlat = (int) mapView.getMapHeightDistance();
                LogEx.putLogF(logId, "zm=%.2f map=W %d x H %d (m)", mapView.getZoom(), mlon, mlat);

            }
        };
        ImageButton zmUpButton = (ImageButton) findBaseLayoutView(R.id.zoomUpButton);
        zmUpButton.setOnClickListener(zoomUpListener);

        OnClickListener zoomDownListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommModuleIF.getCommInterface().isAnimationBusy()) {
                    return;
                }
                if (AppCmm.isPoiPopupShowing()) {
                    AppCmm.dismissPoiPopup(false);
                }
                mapView.animateZoom(-1 /* 1:ZOOM_IN -1:ZOOM_OUT */);
                int mlon = (int) mapView.getMapWidthDistance();
                int mlat = (int) mapView.getMapHeightDistance();
                LogEx.putLogF(logId, "zm=%.2f map=W %d x H %d (m)", mapView.getZoom(), mlon, mlat);

            }
        };
        ImageButton zmDownButton = (ImageButton) findBaseLayoutView(R.id.zoomDownButton);
        zmDownButton.setOnClickListener(zoomDownListener);

        OnClickListener btnResearch = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-searching the walking route is possible only in navigation mode.
                if (AppStat.isNaviMode()) {
                    WrtNavi.researchWalkRoute();
                }
            }
        };

        ImageButton reasearchButton = (ImageButton) findBaseLayoutView(R.id.btn_navi_research);
        reasearchButton.setOnClickListener(btnResearch);

        OnClickListener fullRouteListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                MapView mapView = AppCmm.getMapView();
                mapView.adjustMapToPath(false);
                mapView.requestRender();
            }
        };
        ImageButton fullRoute = (ImageButton) findBaseLayoutView(R.id.fullRouteBtn);
        fullRoute.setOnClickListener(fullRouteListener);
        // While the route is already centred, the full-route button is disabled and dimmed to 0.4;
        // it returns to full opacity when the route is not centred.
        mapView.setOnRouteCenteredListener(new MapView.OnRouteCenteredListener() {
            @Override
            public void onRouteCentered(boolean ok) {
                fullRoute.setEnabled(!ok);
                fullRoute.setAlpha(ok?0.4f:1.0f);
            }
        });

        setGestureTouchEvent();

        // With the DBG_OPTMENU debug flag, the zoom text and the debug button both open the
        // options menu with navigation hidden.
        if (AppPrefFile.getDbg("DBG_OPTMENU")) {
            OnClickListener showOptMenuListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppCmm.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    AppCmm.getActivity().openOptionsMenu();
                }
            };
            TextView zoomTextView = (TextView) findBaseLayoutView(R.id.zoomTextView);
            zoomTextView.setOnClickListener(showOptMenuListener);

            View debugMenu = findBaseLayoutView(R.id.debug_menu);
            debugMenu.setOnClickListener(showOptMenuListener);
            debugMenu.setVisibility(View.VISIBLE);
        }

        ImageButton btMagGrass = (ImageButton)findBaseLayoutView(R.id.magnifyGlassBtn);
        btMagGrass.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                View zoomLayout = findBaseLayoutView(R.id.zoomLinearLayout);
                // The toggle's returned state chooses the magnifier icon; INVISIBLE rather than
                // GONE keeps the zoom controls' space in the layout.
                boolean bShow = WrtNaviLayout.toggleNaviGuideList();
                Theme theme = ThemeManager.getTheme(AppPrefFile.getAppTheme());
                if (bShow) {
                    ((ImageButton) v).setImageResource(theme.get("ICON_MAP_MAGNIFY_IN"));
                    zoomLayout.setVisibility(View.VISIBLE);
                } else {
                    ((ImageButton) v).setImageResource(theme.get("ICON_MAP_MAGNIFY_OUT"));
                    zoomLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // ＢＯＴＴＯＭシート関連は、ここで全体的に初期化をする。
        BottomSheetBehavior behavior = BottomSheetBehavior.from(mainActivity.findViewById(R.id.poi_search_sheet));
        behavior.setHideable(true);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // The search fragment is added only when no fragment with this tag exists, so repeated
        // initialisation does not stack copies; the callback is attached only to a newly created
        // fragment.
        if(mainActivity.getSupportFragmentManager().findFragmentByTag("PoiSearchFragment") == null) {
            PoiSearchFragment fragment = PoiSearchFragment.newInstance();
            FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.poi_search_sheet, fragment, "PoiSearchFragment");
            fragmentTransaction.commit();
            if(AppCmm.getPoiSheetCallback() != null) {
                fragment.setSheetCallback(AppCmm.getPoiSheetCallback());
            }
        }
        BottomSheetBehavior resultBehavior = BottomSheetBehavior.from(mainActivity.findViewById(R.id.poi_search_result_sheet));
        resultBehavior.setHideable(true);
        resultBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public static void magnifyGlassButtonDisplay() {
        // Resets the magnifier to the theme's zoom-in icon whenever navigation shows it.
        ImageButton btMagGrass = (ImageButton) findBaseLayoutView(R.id.magnifyGlassBtn);
        btMagGrass.setImageResource(ThemeManager.getTheme(AppPrefFile.getAppTheme()).get("ICON_MAP_MAGNIFY_IN"));
        btMagGrass.setVisibility(View.VISIBLE);
    }

    public static void magnifyGlassButtonHidden() {
        View btMagGrass = findBaseLayoutView(R.id.magnifyGlassBtn);
        btMagGrass.setVisibility(View.GONE);
    }

    public static void showLoading(final int msgid) {
        // The frame is found now, but the swap is posted: the loading text shows and the frame
        // becomes INVISIBLE.
        final View frame = findBaseLayoutView(R.id.base_frame);
        AppCmm.postTaskAction(new Runnable() {

            @Override
            public void run() {
                TextView loading = (TextView) findBaseLayoutView(R.id.base_loading);
                if (loading != null) {
                    loading.setText(msgid);
                    loading.setVisibility(View.VISIBLE);
                    frame.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public static void hideLoading(int msec) {
        final View frame = findBaseLayoutView(R.id.base_frame);
        // Does nothing when the frame is already visible; otherwise after msec the loading text is
        // removed and the frame shown again.
        if (frame.getVisibility() != View.VISIBLE) {
            AppCmm.postDelayedTaskAction(new Runnable() {

                @Override
                public void run() {
                    TextView loading = (TextView) findBaseLayoutView(R.id.base_loading);
                    if (loading != null) {
                        loading.setVisibility(View.GONE);
                        frame.setVisibility(View.VISIBLE);
                    }
                }
            }, msec);
        }
    }

    /**
     * Created lazily on the worker thread and reused by later starts; the lock guards it together
     * with the active flag.
     */
    private static Compass autoMapRotate;
    private static final Object autoCompassLock = new Object();
    /**
     * Cleared by stopAutoCompass so a start thread that runs after a stop does not start the
     * compass.
     */
    private static boolean autoCompassActive = false;

    public static void startAutoCompass() {
        final MapView mapView = AppCmm.getMapView();
        Compass.Callback compassCallback = new Compass.Callback() {

            @Override
            public void onChanged(int direction, int valid, int grade) {
                // Readings are ignored in mode 0; outside modes 1 and 2 only the user marker
                // turns, whatever the preference says.
                if (AppStat.getViewMode() == 0) {
                    return;
                }

                int auto_compass_mode = AppPrefFile.getAutoCompassMode();
                if (AppStat.getViewMode() != 1 && AppStat.getViewMode() != 2) {
                    auto_compass_mode = 1;
                }

                switch (auto_compass_mode) {
                    case 1:
                        mapView.setUserAngle(direction);
                        mapView.drawCurPoint(AppCmm.getUserLatLon(), false);
                        break;
                    // Heading-up rotates the map to the direction and the compass image by its
                    // negative, e.g. direction 90 turns the image to -90.
                    case 2:
                        mapView.animateHeadingMap(direction, AppCmm.getUserLatLon());
                        rotateMapCompassImage(-direction);
                        break;
                    default:
                        break;
                }
            }
        };

        // The user-angle marker is visible whenever the stored mode is non-zero, and the current
        // point is redrawn with it.
        mapView.setUserAngleVisibility(AppPrefFile.getAutoCompassMode() != 0);
        mapView.drawCurPoint(AppCmm.getUserLatLon(), false);

        Runnable autoMapRotateTask = new Runnable() {

            @Override
            public void run() {
                // The flag is checked under the same lock stopAutoCompass takes, so a stop issued
                // before this thread runs keeps the compass off; 1000 is passed as the update
                // interval argument.
                synchronized (autoCompassLock) {
                    if (!autoCompassActive) {
                        return;
                    }
                    if (autoMapRotate == null) {
                        FragmentActivity activity = AppCmm.getActivity();
                        autoMapRotate = new Compass((Activity) activity);
                    }
                    autoMapRotate.startCompass(compassCallback, 1000);
                }
            }

        };

        synchronized (autoCompassLock) {
            autoCompassActive = true;
        }
        new Thread(autoMapRotateTask).start();
    }

    public static void stopAutoCompass() {
        // Clearing the flag and stopping the compass under one lock keeps this in order with any
        // start thread.
        synchronized (autoCompassLock) {
            autoCompassActive = false;
            if (autoMapRotate != null) {
                autoMapRotate.stop();
            }
        }

        final MapView mapView = AppCmm.getMapView();
        mapView.setUserAngleVisibility(false);
        mapView.drawCurPoint(AppCmm.getUserLatLon(), false);
    }

    public static void setAutoCompassModeImage() {
        Theme theme = ThemeManager.getTheme(AppPrefFile.getAppTheme());
        // Mode 2 and unknown modes use the rotate-map icon; 0 and 1 have their own icons.
        int auto_compass_theme_id = theme.get("ICON_MAP_ROTATE_MAP");
        int auto_compass_mode = AppPrefFile.getAutoCompassMode();
        switch (auto_compass_mode) {
            case 0:
                auto_compass_theme_id = theme.get("ICON_MAP_ROTATE_OFF");
                break;
            case 1:
                auto_compass_theme_id = theme.get("ICON_MAP_ROTATE_ICON");
                break;
            default:
                break;
        }

        ImageButton button = (ImageButton) findBaseLayoutView(R.id.map_autocompass);
        button.setImageResource(auto_compass_theme_id);
    }

    public static void rotateMapCompassImage(final int angle) {
        // Posted to the UI task queue; a zero-length RotateAnimation with fillAfter turns the
        // image instantly from the last angle to the new one and keeps it there.
        AppCmm.postTaskAction(new Runnable() {

            @Override
            public void run() {
                ImageView compassImageView = (ImageView) findBaseLayoutView(R.id.compassImageView);
                if (compassImageView == null) {
                    return;
                }
                RotateAnimation animation = new RotateAnimation(compassAngle, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setFillAfter(true);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(0);
                compassImageView.startAnimation(animation);
                compassAngle = angle;
            }
        });

        // Returning to 0 also fades the compass out over 1000 ms after a 2000 ms delay, e.g. a tap
        // at 45 degrees snaps to 0, then disappears.
        if (angle == 0) {
            AppCmm.postDelayedTaskAction(new Runnable() {

                @Override
                public void run() {
                    ImageView compassImageView = (ImageView) findBaseLayoutView(R.id.compassImageView);
                    if (compassImageView != null) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setFillAfter(true);
                        alphaAnimation.setDuration(1000);
                        compassImageView.startAnimation(alphaAnimation);
                    }
                }
            }, 2000);
        }
    }

    @SuppressLint("InlinedApi")
    public static void setAppTheme() {
        Activity activity = AppCmm.getActivity();
        LogEx.putLogF(logId, "setAppTheme %s", AppUtils.getDeviceInfo(activity));
        // The activity always receives the Holo light theme without an action bar, whatever the
        // device.
        activity.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
    }

    static void updateFloorText(View floorTextView, String floorNum) {
        ((TextView) floorTextView).setText(floorNum);
    }

    public static void updateZoomButton(float zoom) {
        ImageButton zoomUpButton = (ImageButton) findBaseLayoutView(R.id.zoomUpButton);
        ImageButton zoomDownButton = (ImageButton) findBaseLayoutView(R.id.zoomDownButton);
        TextView zoomTextView = (TextView) findBaseLayoutView(R.id.zoomTextView);
        // At or above ZOOM_MAX zoom-in is disabled and dimmed, at or below ZOOM_MIN zoom-out is,
        // and in between both are enabled at full opacity.
        if (zoom >= VMapLib.ZOOM_MAX) {
            zoomUpButton.setEnabled(false);
            zoomUpButton.setAlpha(0.4f);
            zoomDownButton.setEnabled(true);
        } else if (zoom <= VMapLib.ZOOM_MIN) {
            zoomUpButton.setEnabled(true);
            zoomDownButton.setEnabled(false);
            zoomDownButton.setAlpha(0.4f);
        } else {
            zoomUpButton.setEnabled(true);
            zoomUpButton.setAlpha(1.0f);
            zoomDownButton.setEnabled(true);
            zoomDownButton.setAlpha(1.0f);
        }
        // Shows the level with two decimals, e.g. 15.5 displays as "zm=15.50".
        zoomTextView.setText(String.format("zm=%.2f", zoom));
    }

    private static void toggleShadows(int viewMode) {
        View toolbarView = findBaseLayoutView(R.id.top_menu_shadow);
        View navigationView = findBaseLayoutView(R.id.base_menu_shadow);
        // Skips the change entirely when either shadow view is missing from the current root.
        if(toolbarView == null || navigationView == null) {
            return;
        }

        // Top screen shows both shadows; navigation (2, 3) and keyword results (5) keep only the
        // bottom shadow; other modes hide both.
        switch (viewMode) {
            case 1:
                toolbarView.setVisibility(View.VISIBLE);
                navigationView.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
            case 5:
                toolbarView.setVisibility(View.GONE);
                navigationView.setVisibility(View.VISIBLE);
                break;
            default:
                toolbarView.setVisibility(View.GONE);
                navigationView.setVisibility(View.GONE);
                break;
        }
    }

    private static void updateNaviResearchButton() {
        View btn = findBaseLayoutView(R.id.btn_navi_research);
        // The re-search button is visible only in navigation mode.
        if (AppStat.isNaviMode()) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    public static void alignMapItems(boolean showTools, int topMargin, int bottomMargin) {
        LogEx.putLogF(logId, "alignMapItems %d %d", showTools?1:0, bottomMargin);
        final View zoomLayout = findBaseLayoutView(R.id.zoomLinearLayout);
        zoomLayout.setVisibility(showTools?View.VISIBLE:View.GONE);

        int mode = AppStat.getViewMode();
        // The auto-compass button is made INVISIBLE, keeping its space, on the search (4) and
        // result list (5) screens.
        boolean dispTools = mode == 5|| mode == 4;
        findBaseLayoutView(R.id.map_autocompass).setVisibility(dispTools?View.INVISIBLE:View.VISIBLE);

        FrameLayout fl = (FrameLayout) findBaseLayoutView(R.id.baseMapMainLayer);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl.getLayoutParams();
        // The margins are written into the map layer's existing layout params object.
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;

        // The tool spacing is 60 when there is no bottom margin and 10 otherwise, scaled by
        // scaledDensity, e.g. 120 or 20 pixels at a density of 2.
        float mm = bottomMargin==0?60:10;
        LinearLayout.LayoutParams lpsp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(mm * AppCmm.getDispMetrics().scaledDensity));
        findBaseLayoutView(R.id.map_tools_spacing).setLayoutParams(lpsp);

        // The map viewport uses the same top and bottom offsets as the layer margins, so the map
        // centre matches the visible area.
        MapView.setViewport(topMargin, bottomMargin);
    }
}
