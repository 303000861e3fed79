/*
 * Drives the top menu's departure and arrival panel: it wires the panel's buttons, mirrors the
 * departure and arrival points held by Search onto text views and map markers, and swaps the two
 * points with a short animation. All state is static, and every view is looked up through AppCmm
 * on each call, so initViews must run once the top menu layout is in place. When a point is
 * missing, a tap on the left of its field drops a pin from the field onto the map's home position
 * and asks AppCmm to look up a name for that spot. A pending map location in locHome is moved to
 * on the next initViews and then cleared.
 */
package jp.co.draralor.wnavimodule.wnavi.topmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.SpeechInput;
import jp.co.draralor.wnavimodule.modules.CommModuleIF;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.wnavi.browser.Browser;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.AppStat;
import jp.co.draralor.wnavimodule.wnavi.comm.BaseLayout;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiSpotLayout;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiSpotResLayout;
import jp.co.draralor.wnavimodule.wnavi.routesearch.DatetimeDialog;
import jp.co.draralor.wnavimodule.wnavi.routesearch.RouteSearchSettingsDialog;
import jp.co.draralor.wnavimodule.wnavi.routesearch.Search;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager;
import jp.co.draralor.wnavimodule.wnavi.ui.TextFactory;
import jp.co.draralor.wnavimodule.wnavi.user.UserSupportManager;

/**
 * 起点/終点:トップメニュー「出発、到着」ビュー実装
 */
public class TopLayout {

    /**
     * Location the map should move to when the top menu is next built. notifyFromToUpdated always
     * overwrites it, notifyHomeLocation fills it only when empty, and it is reset to null after
     * the posted move, after a pin-drop animation starts and after that animation ends.
     */
    private static LatLon locHome = null;
    /**
     * Size passed to AppCmm.getDrawable for the search icon on toTextView2.
     */
    private static int frtoLabelWidth = 30;
    private static int frtoLabelHeight = 30;
    /**
     * Pin size in dp for the drop animation; setImageInFromToText scales it by 0.7 for the icons
     * inside the text fields.
     */
    private static int frtoPinWidth = 28;
    private static int frtoPinHeight = 35;
    private static int logId;

    /**
     * Holds the swap animation currently in progress, so a new swap can finish the previous one
     * before starting.
     */
    private static AnimatorSet switchAnimatorSet = new AnimatorSet();

    /**
     * Returns the "depart now" label when datetime falls in the current minute and datetimeSpec is
     * 0, otherwise the text TextFactory builds from both values.
     */
    private static String createDatetimeString(Calendar datetime, int datetimeSpec) {
        Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds are cleared on both calendars before comparing, and the
        // caller's calendar is changed in place.
        datetime.set(Calendar.SECOND, 0);
        datetime.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // For example, at 10:15:42 a datetime of 10:15:07 becomes 10:15:00.000 on both calendars
        // and compares equal; 10:16:07 does not.
        if (datetime.compareTo(cal) == 0 && datetimeSpec == 0) {
            return AppCmm.getString(R.string.route_datetime_depart_now);
        }
        return TextFactory.createSearchDatetime(AppCmm.getActivity(), datetime, datetimeSpec);
    }

    /**
     * Redraws the departure and arrival state from Search, updating both map markers, both field
     * texts, the mirrored arrival text and the centre image, so it can be called after any change
     * to the points.
     */
    private static void drawFromToInfo() {
        TextView tvFrom = (TextView) AppCmm.findViewById(R.id.fromTextView);
        TextView tvTo = (TextView) AppCmm.findViewById(R.id.toTextView);
        TextView tvTo2 = (TextView) AppCmm.findViewById(R.id.toTextView2);

        MapView mapView = AppCmm.getMapView();
        PointInfo fromPoint = Search.getFromPoint();
        PointInfo toPoint = Search.getToPoint();
        int resid;
        // Four cases: both points set, only departure, only arrival, or neither; each missing
        // point has its marker cleared and its field emptied, and each case picks its own centre
        // drawable.
        if (fromPoint != null && toPoint != null) {
            mapView.drawFromPoint(fromPoint.getLatLon(), false);
            mapView.drawToPoint(toPoint.getLatLon(), false);
            mapView.requestRender();
            tvFrom.setText(fromPoint.getName());
            tvTo.setText(toPoint.getName());
            resid = R.drawable.mapitem_style01_middlecircle;
        } else if (fromPoint != null) {
            mapView.drawFromPoint(fromPoint.getLatLon(), false);
            mapView.clearTo();
            tvFrom.setText(fromPoint.getName());
            tvTo.setText("");
            resid = R.drawable.mapitem_style01_middlecircle_g;
        } else if (toPoint != null) {
            mapView.drawToPoint(toPoint.getLatLon(), false);
            mapView.clearFrom();
            tvFrom.setText("");
            tvTo.setText(toPoint.getName());
            resid = R.drawable.mapitem_style01_middlecircle_r;
        } else {
            mapView.clearFrom();
            mapView.clearTo();
            tvFrom.setText("");
            tvTo.setText("");
            resid = R.drawable.mapitem_style01_middlecircle_r;
        }

        // toTextView2 always shows the same text as the arrival field.
        tvTo2.setText(tvTo.getText());

        // The field icons depend on whether each point is absent, so they are refreshed together
        // with the texts.
        setImageInFromToText(tvFrom, fromPoint == null);
        setImageInFromToText(tvTo, toPoint == null);

        ImageView iv = (ImageView) AppCmm.findViewById(R.id.centerImageView);
        iv.setImageResource(resid);
    }

    /**
     * Swaps departure and arrival visually and then in Search. If both fields show the same text,
     * for example both empty, nothing moves and Search.switchPoints is not called.
     */
    private static void exchangeFromTo() {
        final TextView tvFrom = (TextView) AppCmm.findViewById(R.id.fromTextView);
        final TextView tvTo = (TextView) AppCmm.findViewById(R.id.toTextView);
        String cs01 = tvFrom.getText().toString();
        String cs02 = tvTo.getText().toString();
        // end() jumps a running swap to its final state, which runs its end listener before a new
        // set replaces it.
        if (switchAnimatorSet.isRunning()) {
            switchAnimatorSet.end();
        }
        if (!cs01.equals(cs02)) {
            final float orgY01 = tvFrom.getY();
            final float orgY02 = tvTo.getY();
            final String exchanged01 = cs02;
            final String exchanged02 = cs01;

            // Each field slides to the other's Y position over 250 ms, with an anticipate curve
            // that first pulls back slightly.
            ObjectAnimator animator01 = ObjectAnimator.ofFloat(tvFrom, "y", orgY02);
            animator01.setInterpolator(new AnticipateInterpolator());
            animator01.setDuration(250);

            ObjectAnimator animator02 = ObjectAnimator.ofFloat(tvTo, "y", orgY01);
            animator02.setInterpolator(new AnticipateInterpolator());
            animator02.setDuration(250);
            animator02.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The texts are exchanged and both views are put back at their original Y, so
                    // the views keep their layout places and only their contents change.
                    tvFrom.setText(exchanged01);
                    tvTo.setText(exchanged02);
                    tvFrom.setY(orgY01);
                    tvTo.setY(orgY02);

                    // Search is switched only after the animation, then drawFromToInfo redraws
                    // markers and icons from the new order.
                    Search.switchPoints();
                    drawFromToInfo();
                }
            });

            switchAnimatorSet = new AnimatorSet();
            switchAnimatorSet.playTogether(animator01, animator02);
            switchAnimatorSet.start();
        }
    }

    /**
     * Builds the touch handler for the departure field (from is true) or the arrival field; only
     * ACTION_DOWN is handled and consumed, and other events return false.
     */
    private static View.OnTouchListener getFromToOnTouchListener(final boolean from) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                    TextView tv = (TextView) AppCmm.findViewById(R.id.fromTextView);
                    int x = (int) event.getX();
                    // The threshold uses fromTextView's width for both fields; with a width of 500
                    // px, a press at x = 80 hits the left area and x = 150 opens the suggest list
                    // (code 70 for departure, 84 for arrival).
                    if (x > tv.getWidth() * 0.2f) {
                        if (from) {
                            AppCmm.showSuggestList(70, Search.getFromPoint());
                        } else {
                            AppCmm.showSuggestList(84, Search.getToPoint());
                        }
                    } else {
                        // Left area: if the point has a location, the map jumps there; otherwise a
                        // pin-drop animation starts.
                        LatLon ll = null;
                        if (from) {
                            ll = Search.getFromLatLon();
                        } else {
                            ll = Search.getToLatLon();
                        }
                        if (ll != null) {
                            // When the auto compass setting is 2, the compass-driven map mode is
                            // cancelled first so it does not pull the map away from the jump.
                            if (AppPrefFile.getAutoCompassMode() == 2) {
                                AppCmm.cancelAutoCompassMapMode();
                            }
                            AppCmm.getMapView().moveTo(ll);
                        } else if (!CommModuleIF.getCommInterface().isAnimationBusy()) {
                            startFromToAnimateSetting(from);
                            locHome = null;
                        }
                    }
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Attaches every listener of the top menu, applies theme and debug settings, shows the
     * departure and arrival layer when either point is set, redraws the points, clears the map's
     * point info and route, and finally schedules a move to a pending locHome.
     */
    public static void initViews() {

        TextView tvFrom = (TextView) AppCmm.findViewById(R.id.fromTextView);
        TextView tvTo = (TextView) AppCmm.findViewById(R.id.toTextView);
        TextView tvTo2 = (TextView) AppCmm.findViewById(R.id.toTextView2);

        MapView mapView = AppCmm.getMapView();

        // 都道府県/市区町村からスポット検索
        AppCmm.findViewById(R.id.areaInformationButton)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PoiSpotLayout.setViewType(-1);
                        PoiSpotResLayout.setListLayoutType(76);
                        AppCmm.postShowView(4);
                    }
                });

        // マイページボタン
        AppCmm.findViewById(R.id.top_myPage)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AppCmm.showMyPageDialog(77);
                    }
                });

        // ブラウザボタン
        AppCmm.findViewById(R.id.btnBrowse)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        new Browser(AppCmm.getActivity(), 1);
                    }
                });
        // The browser button is shown only when the DBG_BROWSER debug flag is on.
        AppCmm.findViewById(R.id.btnBrowse).setVisibility(AppPrefFile.getDbg("DBG_BROWSER") ? View.VISIBLE : View.GONE);
        // 設定ボタン
        AppCmm.findViewById(R.id.btnConfig)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AppCmm.showSettingDialog();
                    }
                });

        // 出発地・到着地の検索
        tvFrom.setOnTouchListener(getFromToOnTouchListener(true));
        tvTo.setOnTouchListener(getFromToOnTouchListener(false));
        // Unlike the arrival field, the mirrored arrival text always opens the suggest list, with
        // code 80, wherever it is tapped.
        tvTo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCmm.showSuggestList(80, Search.getToPoint());
            }
        });

        // Text colour and icon come from the current app theme's COLOR_ACCENT and ICON_TOP_SEARCH
        // entries.
        tvTo2.setTextColor(AppCmm.getColor(
                ThemeManager.getTheme(AppPrefFile.getAppTheme()).get("COLOR_ACCENT")));
        tvTo2.setCompoundDrawables(AppCmm.getDrawable(
                ThemeManager.getTheme(AppPrefFile.getAppTheme()).get("ICON_TOP_SEARCH"), frtoLabelWidth, frtoLabelHeight),
                null, null, null);

        // 音声入力
        View viewSpeech = AppCmm.findViewById(R.id.speechInput);
        // Speech input is shown only when the DBG_SPEECH_INP debug flag is on.
        viewSpeech.setVisibility(AppPrefFile.getDbg("DBG_SPEECH_INP") ? View.VISIBLE : View.GONE);
        viewSpeech.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SpeechInput.start(AppCmm.getActivity(), 2, "");
            }
        });

        // The departure and arrival layer starts open when Search already holds at least one
        // point, otherwise the search-by-name layer is shown.
        showFromToLayer(Search.getFromPoint() != null || Search.getToPoint() != null);
        // 出発、到着レイヤー表示ボタン
        AppCmm.findViewById(R.id.btnShowFrTo)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showFromToLayer(true);
                    }
                });
        // 地名で経路検索ボタン
        AppCmm.findViewById(R.id.btnHideFrTo)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showFromToLayer(false);
                    }
                });

        // Must come after the listeners and layer choice so the fields and markers reflect Search
        // as soon as the menu appears.
        drawFromToInfo();

        // 出発・到着地切替
        AppCmm.findViewById(R.id.switchButton)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        exchangeFromTo();
                    }
                });

        // 経路探索実行
        AppCmm.findViewById(R.id.searchRouteButton)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A search always starts from route number 1, after the current parameters
                        // have been passed to Search.
                        Search.setSearchParams();
                        Search.setRouteNumber(1);
                        Search.run();
                        FirebaseAnalytics.getInstance(AppCmm.getActivity()).logEvent("begin_search", null);
                        UserSupportManager.addSearchCount(AppCmm.getContext());
                    }
                });

        // 日時指定
        AppCmm.findViewById(R.id.routeTimeSettings)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The dialog is not opened while communication is busy.
                        if (CommModuleIF.getCommInterface().isBusy()) {
                            // 通信中は何もしない
                            return;
                        }
                        DatetimeDialog dlg = new DatetimeDialog();
                        if (Search.getDatetime() != null) {
                            Calendar cal = Calendar.getInstance();
                            Calendar savedDatetime = Search.getDatetime();
                            // Only year, month, day, hour and minute are copied into a fresh
                            // calendar, so the dialog gets the saved time without its seconds and
                            // milliseconds and does not receive Search's own object.
                            cal.set(savedDatetime.get(Calendar.YEAR),
                                    savedDatetime.get(Calendar.MONTH),
                                    savedDatetime.get(Calendar.DAY_OF_MONTH),
                                    savedDatetime.get(Calendar.HOUR_OF_DAY),
                                    savedDatetime.get(Calendar.MINUTE));
                            dlg.setDatetime(cal);
                        }
                        dlg.setListener(new DatetimeDialog.Listener() {
                            public void onDatetimeSet(Calendar datetime, int datetimeSpec) {
                                // The chosen time and its type are stored before the label is
                                // rebuilt, and the label is updated only when its view exists.
                                Search.setDatetime(datetime);
                                Search.setDatetimeType(datetimeSpec);
                                TextView tvDatetime = (TextView) AppCmm.findViewById(R.id.route_datetime_text);
                                if (tvDatetime != null) {
                                    tvDatetime.setText(createDatetimeString(datetime, datetimeSpec));
                                }
                            }
                        });
                        dlg.show(AppCmm.getActivity().getSupportFragmentManager(), "DatetimeDialog");
                    }
                });

        // そのほかの設定
        AppCmm.findViewById(R.id.routeOtherSettings)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        RouteSearchSettingsDialog dlg = new RouteSearchSettingsDialog();
                        dlg.show(AppCmm.getActivity().getSupportFragmentManager(), "RouteSearchSettingsDialog");

                    }
                });

        // センタークロスの表示を設定に合わせる
        AppCmm.findViewById(R.id.centerCross).setVisibility(AppPrefFile.isCenterCrossOn() ? View.VISIBLE : View.INVISIBLE);

        // Point info and any route shown on the map are cleared whenever the top menu is built.
        mapView.clearPointInfo();
        mapView.clearRoute();

        // The move is posted rather than done at once, and locHome is read and cleared when the
        // task runs, not when it is posted.
        if (locHome != null) {
            AppCmm.postTaskAction(new Runnable() {
                @Override
                public void run() {
                    AppCmm.getMapView().moveTo(locHome);
                    locHome = null;
                }
            });
        }
    }

    /**
     * Shows or hides the centre cross and redraws the points, but only while view mode is 1;
     * otherwise the call is ignored.
     */
    public static void notifyCenterCrossVisible(final boolean on) {
        if (AppStat.getViewMode() != 1) {
            return;
        }

        // The work is posted through AppCmm, and any exception there is logged instead of being
        // thrown to the poster.
        AppCmm.postTaskAction(new Runnable() {
            @Override
            public void run() {
                try {
                    AppCmm.findViewById(R.id.centerCross).setVisibility(on ? View.VISIBLE : View.GONE);
                    TopLayout.drawFromToInfo();
                } catch (Exception e) {
                    LogEx.putAppErrorLogF("notifyCenterCrossVisible : " + e.toString());
                }
            }
        });
    }

    /**
     * Records latLon as the pending location even outside view mode 1, so a later initViews can
     * still move there.
     */
    public static void notifyFromToUpdated(LatLon latLon) {
        locHome = latLon;
        if (AppStat.getViewMode() != 1) {
            return;
        }
        drawFromToInfo();

        // The layer opens when at least one point is set and closes when both are cleared.
        showFromToLayer(Search.getFromPoint() != null || Search.getToPoint() != null);
    }

    /**
     * Keeps an already pending location; a home location is only used when nothing else is
     * waiting.
     */
    public static void notifyHomeLocation(LatLon latLon) {
        if (locHome == null) {
            locHome = latLon;
        }
    }

    /**
     * Sets the pin icon at the start of a field: start pins for fromTextView, goal pins for any
     * other view, with the variant chosen by emptyPoint.
     */
    private static void setImageInFromToText(TextView tv, boolean emptyPoint) {
        int resid = 0;
        if (tv.getId() == R.id.fromTextView) {
            resid = emptyPoint ? R.drawable.mappoint_style01_start_1 : R.drawable.mappoint_style01_empty_start_1;
        } else {
            resid = emptyPoint ? R.drawable.mappoint_style01_goal_1 : R.drawable.mappoint_style01_empty_goal_1;
        }
        // The pin size is scaled to 70 percent and truncated: 28 x 0.7 = 19.6 becomes 19 and 35 x
        // 0.7 = 24.5 becomes 24.
        tv.setCompoundDrawables(AppCmm.getDrawable(resid, (int) (frtoPinWidth * 0.7f), (int) (frtoPinHeight * 0.7f)), null, null, null);
        tv.setCompoundDrawablePadding(10);
    }

    /**
     * Only stores the id in the static field.
     */
    public static void setLogId(int logId) {
        TopLayout.logId = logId;
    }

    /**
     * Switches between the departure and arrival panel (true) and the search-by-name panel
     * (false), then realigns map items below the taller or shorter menu.
     */
    private static void showFromToLayer(boolean from_to) {
        final int topMargin;
        final int bottomMargin;

        if (from_to) {
            AppCmm.findViewById(R.id.topMenuByName).setVisibility(View.GONE);
            AppCmm.findViewById(R.id.topMenuFrTo).setVisibility(View.VISIBLE);
            AppCmm.findViewById(R.id.topMenuRouteSettings).setVisibility(View.VISIBLE);
            // Top margin is 138 dp with the panel and route settings shown, 48 dp without them;
            // the bottom margin is 56 dp in both cases.
            topMargin = AppCmm.getPixelsFromDp(138);
            bottomMargin = AppCmm.getPixelsFromDp(56);
        } else {
            AppCmm.findViewById(R.id.topMenuByName).setVisibility(View.VISIBLE);
            AppCmm.findViewById(R.id.topMenuFrTo).setVisibility(View.GONE);
            AppCmm.findViewById(R.id.topMenuRouteSettings).setVisibility(View.GONE);
            topMargin = AppCmm.getPixelsFromDp(48);
            bottomMargin = AppCmm.getPixelsFromDp(56);
        }
        BaseLayout.alignMapItems(AppPrefFile.isZoomDispOn(), topMargin, bottomMargin);

        // The home position is reset after the margins change, and any POI popup is dismissed.
        MapView.setHomePositionToCenter();
        AppCmm.dismissPoiPopup(false);
    }

    /**
     * Animates a pin from the tapped field to the map's home position and, when it lands, starts a
     * name lookup for the point there.
     */
    private static void startFromToAnimateSetting(final boolean from) {

        final TextView tvFrom = (TextView) AppCmm.findViewById(R.id.fromTextView);
        final TextView tvTo = (TextView) AppCmm.findViewById(R.id.toTextView);

        // The busy flag is raised first so taps arriving meanwhile cannot start a second drop;
        // every exit path below lowers it again.
        CommModuleIF.getCommInterface().setAnimationBusyFlag(true);

        final int pinWidth = AppCmm.getPixelsFromDp(frtoPinWidth);
        final int pinHeight = AppCmm.getPixelsFromDp(frtoPinHeight);
        final int resid = from ? R.drawable.mappoint_style01_start_1 : R.drawable.mappoint_style01_goal_1;
        final TextView textView = from ? tvFrom : tvTo;

        // The field icon is switched to its set-point variant as soon as the drop begins.
        setImageInFromToText(textView, false);

        // レイアウト情報取得
        final int[] points = new int[2];
        // Window coordinates are used so the pin can be placed at the field's spot inside the
        // animation layer.
        textView.getLocationInWindow(points);
        final int startX = points[0];
        final int startY = points[1];

        // ピンを作成して animation_layer に貼り付け
        final ImageView imageView = new ImageView(AppCmm.getContext());
        LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l_params.leftMargin = startX;
        l_params.topMargin = startY;
        l_params.width = pinWidth;
        l_params.height = pinHeight;
        imageView.setLayoutParams(l_params);
        imageView.setImageResource(resid);
        final LinearLayout animationLayer = (LinearLayout) AppCmm.findViewById(R.id.animation_layer);
        // Without the animation layer the drop is abandoned, and the busy flag is lowered so later
        // taps still work.
        if (animationLayer == null) {
            CommModuleIF.getCommInterface().setAnimationBusyFlag(false);
            return;
        }

        animationLayer.addView(imageView);

        // アニメーションセット
        float move_x = MapView.getHomeposX() - startX - pinWidth / 2;
        // The offsets put the pin's bottom centre on the home position; for a home X of 540, start
        // X of 40 and pin width of 56 px, move_x = 540 - 40 - 28 = 472.
        float move_y = MapView.getHomeposY() - startY - pinHeight;
        TranslateAnimation animation = new TranslateAnimation(0, move_x, 0, move_y);
        // Fill-after keeps the pin at its landing spot until the end handler clears the layer.
        animation.setFillAfter(true);
        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // アニメーションレイヤーをクリーンアップする
                if (animationLayer.getChildCount() > 0) {
                    // Removing the pin view here means the layer is empty again before another
                    // drop can be started.
                    animationLayer.removeAllViews();
                }

                // The flag is lowered before the lookup, so new animations are allowed once the
                // pin has landed.
                CommModuleIF.getCommInterface().setAnimationBusyFlag(false);

                // The lookup uses the same caller codes as the suggest list in the touch handler:
                // 70 for departure, 84 for arrival.
                int callerViewKind = (from) ? 70 : 84;
                AppCmm.searchFromToPoiName(AppCmm.getLatLngAtHomePosition(), callerViewKind);
                // Cleared so a later initViews does not move the map away from the point just
                // chosen.
                locHome = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The 800 ms drop starts here; its end handler does the cleanup and the name lookup.
        imageView.startAnimation(animation);
    }
}
