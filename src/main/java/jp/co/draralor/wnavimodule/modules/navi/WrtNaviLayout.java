/*
 * Builds and updates the walk-navigation screen. initNaviViews finds views through
 * WrtNavi.naviInterface and wires the hidden demo toggle, the demo and voice buttons, guide-list
 * taps and the bus stop warning. It also sets the guide list up as a bottom sheet whose expand and
 * collapse callbacks move the map viewport. View references and layout values are kept in static
 * fields, so initNaviViews must run before the setters, setNaviListSection or toggleNaviGuideList,
 * which dereference them. toggleNaviGuideList hides or shows the list, saving zoom and bottom
 * margin on one call and restoring them on the next.
 */
package jp.co.draralor.wnavimodule.modules.navi;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.StdUtils;
import jp.co.draralor.wnavimodule.libs.comm.TextSpeech;
import jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.modules.ui.MapSheetBehaviorCompat;

public class WrtNaviLayout {
    /**
     * Measured height of the guide info strip, used as the sheet's peek height; -1 means not yet
     * measured, and being static it is measured only once per process.
     */
    private static int NAVI_GUIDE_PEEK_HEIGHT = -1;
    private static ImageView naviCourseImage;
    private static TextView naviDistance;
    private static TextView naviInfo;
    private static final int LIST_HEIGHT_NORMAL = 0;
    private static final int LIST_HEIGHT_SMALL = 1;
    private static final int LIST_HEIGHT_ZERO = 2;
    private static int listHeightType = LIST_HEIGHT_NORMAL;
    private static int listHeight = LIST_HEIGHT_NORMAL;
    private static int guideListHeight = LIST_HEIGHT_NORMAL;
    /**
     * Starts at 0 and is set by initNaviViews to 44 scaled pixels, then passed to alignMapItems as
     * the top margin.
     */
    private static int marginTop = LIST_HEIGHT_NORMAL;
    /**
     * Viewport bottom margin saved when the guide list is hidden, reused when it is shown again; 0
     * until the first hide.
     */
    private static int marginBottom = LIST_HEIGHT_NORMAL;
    private static boolean confirmTTS = false;

    private static LinearLayout layoutNaviGuideList;
    private static ListView listNaviGuide;
    private static WrtAdapter adapterNaviGuide;
    /**
     * Map zoom saved at hide time and restored at show time.
     */
    private static float oldZoomLevel;
    /**
     * Tap count and last tap time for the hidden demo gesture; demoBtnVisible survives
     * re-initialisation because it is static.
     */
    private static int demoToggleClickCount = LIST_HEIGHT_NORMAL;
    private static long demoToggleLastClickTime;
    private static boolean demoBtnVisible = false;

    /**
     * Position of the guide row the user last tapped.
     */
    private static int selectedLinkNo;
    protected static int getSelectedLinkNo() {
        return selectedLinkNo;
    }

    public static void initNaviViews() {
        final FragmentActivity activity = StdUtils.getActivity();

        layoutNaviGuideList = WrtNavi.naviInterface.findViewById(R.id.navi_guide);
        WrtNavi.naviInterface.setBackButtonOnClickListener(R.id.navi_back_button);
        // For example, a scaledDensity of 2.0 gives 88 px.
        marginTop = (int) (StdUtils.getDispMetrics().scaledDensity*44);

        // 裏メニュー
        final LinearLayout guideBoxFrame = WrtNavi.naviInterface.findViewById(R.id.navi_guide_box_frame);
        guideBoxFrame.setOnClickListener(view -> {
            // 1秒以内に5回押したら、デモボタンをトグル
            long now = SystemClock.elapsedRealtime();
            long duration = now - demoToggleLastClickTime;
            // The gap is measured between consecutive taps, so taps at 0, 400, 800, 1200 and 1600
            // ms still reach five and toggle.
            if (duration > 1_000) {
                demoToggleClickCount = LIST_HEIGHT_NORMAL;
            }
            demoToggleLastClickTime = now;
            demoToggleClickCount++;

            if (demoToggleClickCount >= 5) {
                // Reset so the next toggle needs five fresh taps.
                demoToggleClickCount = LIST_HEIGHT_NORMAL;
                demoBtnVisible = !demoBtnVisible;
                WrtNavi.naviInterface.findViewById(R.id.navi_start_demo).setVisibility(demoBtnVisible ? View.VISIBLE : View.GONE); 
            }
        });
        // The frame is shown only in paid mode, so the hidden gesture can only be reached there.
        guideBoxFrame.setVisibility(WrtNavi.naviInterface.isPaidMode() ? View.VISIBLE : View.GONE);

        // Reapply the stored visibility because demoBtnVisible may already be true from an earlier
        // setup.
        WrtNavi.naviInterface.findViewById(R.id.navi_start_demo).setVisibility(demoBtnVisible ? View.VISIBLE : View.GONE);

        final ImageView imgViewDemo = WrtNavi.naviInterface.findViewById(R.id.navi_start_demo);
        imgViewDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSimMode = WrtNavi.naviInterface.isNaviSimMode();
                // Both this call and the one below pass the opposite of the mode that will be
                // active afterwards, keeping the icon consistent after each switch.
                imgViewDemo.setImageResource(WrtImage.getDemoImage(isSimMode));
                WrtNavi.naviStop();
                // Going from normal to sim mode also cancels the auto compass; going back simply
                // reopens the normal view.
                if (!isSimMode) {
                    MapView.mapInterface.cancelAutoCompassMapMode();
                    WrtNavi.naviInterface.showWalkNaviSimView();
                } else {
                    WrtNavi.naviInterface.showWalkNaviView();
                }
            }
        });
        imgViewDemo.setImageResource(WrtImage.getDemoImage(!WrtNavi.naviInterface.isNaviSimMode()));

        // 音声ボタン
        final ImageView imgViewBtnVoice = WrtNavi.naviInterface.findViewById(R.id.navi_btn_voice);
        imgViewBtnVoice.setOnClickListener(v -> {
            if (WrtNavi.naviInterface.isPaidMode()) {
                // With voice off and text-to-speech unavailable, a dialog is shown and the method
                // returns before the icon refresh; voice that is on can still be turned off.
                if (!WrtNavi.naviInterface.isVoiceSoundOn() && !TextSpeech.enabled()) {
                    // 設定ＯＦＦ、未サポート端末の場合、音声が鳴らない旨のメッセージを表示
                    WrtNavi.showTTSErrorDialog();
                    return;
                }

                // 音声 ON/OFF
                boolean nowSound = WrtNavi.naviInterface.isVoiceSoundOn();
                WrtNavi.naviInterface.setVoiceSound(!nowSound);
                WrtNavi.naviInterface.onVoiceSettingChanged(!nowSound);


            } else {
                // 有料プラン案内
                WrtNavi.naviInterface.onPaidFeatureClicked();
            }

            // Refresh the icon for both the paid and free branches.
            setVoiceSoundButton();
        });
        setVoiceSoundButton();

        naviCourseImage = WrtNavi.naviInterface.findViewById(R.id.navi_course_img);
        naviDistance = WrtNavi.naviInterface.findViewById(R.id.navi_distance);
        naviInfo = WrtNavi.naviInterface.findViewById(R.id.navi_guide_info_text);

        // The sheet is fixed at 40% of the screen; a 2000 px screen gives 800 px.
        layoutNaviGuideList.getLayoutParams().height = (int) (WrtNavi.naviInterface.getScreenHeight() * 0.4);

        if (NAVI_GUIDE_PEEK_HEIGHT == -1) {
            // これで実際の高さが取れる
            final View guideInfo = WrtNavi.naviInterface.findViewById(R.id.navi_guide_info);
            // A MeasureSpec of 0 is UNSPECIFIED, so the view reports its natural content height.
            guideInfo.measure(LIST_HEIGHT_NORMAL, LIST_HEIGHT_NORMAL);
            NAVI_GUIDE_PEEK_HEIGHT = guideInfo.getMeasuredHeight();
        }

        final BottomSheetBehavior<LinearLayout> behavior = BottomSheetBehavior.from(layoutNaviGuideList);

        // Collapsing leaves only the info strip visible.
        behavior.setPeekHeight(NAVI_GUIDE_PEEK_HEIGHT);
        behavior.setHideable(false);
        behavior.setSkipCollapsed(false);
        // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the list opens expanded.
        behavior.setState(3);

        final View mapView = WrtNavi.naviInterface.findViewById(R.id.baseMapMainLayer);
        // The viewport's bottom inset follows the sheet: its full height when expanded and the
        // peek height when collapsed, keeping map content above the sheet.
        final MapSheetBehaviorCompat mapBehavior = new MapSheetBehaviorCompat(mapView, NAVI_GUIDE_PEEK_HEIGHT, 0, new MapSheetBehaviorCompat.Callback() {
            @Override
            public void onDragging() {
            }

            @Override
            public void onFirstExpanded() {
            }

            @Override
            public void onExpanded() {
                // Viewport 調整
                MapView.setViewport(0, layoutNaviGuideList.getHeight());
            }

            @Override
            public void onCollapsed() {
                // Viewport 調整
                MapView.setViewport(0, NAVI_GUIDE_PEEK_HEIGHT);
            }

            @Override
            public void onHidden() {
            }
        });
        behavior.setBottomSheetCallback(mapBehavior);

        // 経路探索ボタン（存在する場合）は有料モードの場合のみ表示
        View researchBtn = WrtNavi.naviInterface.findViewById(R.id.btn_navi_research);
        if (researchBtn != null) {
            // Mirrors the demo frame, so the button appears only in paid mode.
            researchBtn.setVisibility(guideBoxFrame.getVisibility());
        }

        // 地図アイテムの配置は後から実行
        StdUtils.postTaskAction(new Runnable() {
            @Override
            public void run() {
                // Deferred through StdUtils.postTaskAction because the sheet's getHeight() can
                // still be 0 before layout has run.
                WrtNavi.naviInterface.alignMapItems(WrtNavi.naviInterface.isZoomDispOn(), marginTop, layoutNaviGuideList.getHeight());
            }
        });

        // ナビアドバイス情報
        listNaviGuide = WrtNavi.naviInterface.findViewById(R.id.navi_guide_listview);

        adapterNaviGuide = new WrtAdapter(activity);
        listNaviGuide.setAdapter(adapterNaviGuide);
        // Lets the list scroll inside the bottom sheet instead of the sheet taking every drag.
        ViewCompat.setNestedScrollingEnabled(listNaviGuide, true);

        listNaviGuide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MapView.mapInterface.cancelAutoCompassMapMode();
                // The current link is passed with the tapped row so the adapter can colour both.
                int linkNo = WrtDataMgr.getCurrentLink();
                selectedLinkNo = position;
                adapterNaviGuide.changeGuideListColors(linkNo, position);
                WrtNavi.showNaviPoint(position);
            }
        });

        final View busStopWarningFrame = WrtNavi.naviInterface.findViewById(R.id.bus_stop_warning_frame);
        // The close icon only hides the frame; the next initNaviViews shows it again if
        // isShowBusStopWarning is still true.
        if (WrtNavi.naviInterface.isShowBusStopWarning()) {
            busStopWarningFrame.setVisibility(View.VISIBLE);
            final View button = WrtNavi.naviInterface.findViewById(R.id.warning_close_icon);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    busStopWarningFrame.setVisibility(View.GONE);
                }
            });
        } else {
            busStopWarningFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Requires initNaviViews to have created the adapter.
     */
    public static void adapterNaviGuideNotifyDataSetChanged() {
        adapterNaviGuide.notifyDataSetChanged();
    }

    /**
     * Only stores the flag; the button changes on the next initNaviViews or the next gesture
     * toggle.
     */
    protected static void setDemoBtnVisibility(boolean isVisible) {
        demoBtnVisible = isVisible;
    }

    public static void setNaviDirImage(int drawableId) {
        naviCourseImage.setImageResource(drawableId);
    }

    public static void setNaviDistance(String distance) {
        naviDistance.setText(distance);
    }

    public static void setNaviInfo(String info) {
        naviInfo.setText(info);
    }

    public static void setNaviListSection(int linkNo) {
        // -1 means no tapped row; the list then scrolls so the current link is at the top.
        adapterNaviGuide.changeGuideListColors(linkNo, -1);
        listNaviGuide.setSelection(linkNo);
    }

    private static void setVoiceSoundButton() {
        final ImageView imgViewBtnVoice = WrtNavi.naviInterface.findViewById(R.id.navi_btn_voice);
        // Paid mode shows the on icon only when voice is on and text-to-speech is enabled,
        // otherwise off; free mode shows the charge icon instead.
        if (WrtNavi.naviInterface.isShowNaviSoundFeature()) {
            // 有料の場合は音声 ON/OFF、無料の場合は有料案内アイコン
            int imageRes = WrtNavi.naviInterface.isPaidMode() ?
                    ((WrtNavi.naviInterface.isVoiceSoundOn() && TextSpeech.enabled()) ? R.drawable.navi_btn_voice_on : R.drawable.navi_btn_voice_off)
                    : R.drawable.m_charge_icon_c;
            imgViewBtnVoice.setImageResource(imageRes);

            // 有効化
            imgViewBtnVoice.setVisibility(View.VISIBLE);
            // Mute tracks the voice setting each time the button is refreshed.
            TextSpeech.setMute(!WrtNavi.naviInterface.isVoiceSoundOn());
        } else {
            // 音声機能なしの場合、音声ボタン自体を非表示
            imgViewBtnVoice.setVisibility(View.GONE);
        }
    }

    /**
     * ナビガイドの展開/折りたたみ
     *
     * @return true:展開 / false:折りたたみ
     */
    public static boolean toggleNaviGuideList() {
        final MapView mapView = MapView.getMapView();
        final LatLon coordsAtHome = mapView.getLatLngAtHomePosition();
        // A visible list means this call hides it.
        if (layoutNaviGuideList.getVisibility() == View.VISIBLE) {
            // 折りたたみ
            oldZoomLevel = mapView.getZoom();
            marginBottom = MapView.getViewportMarginBottom();
            // Top and bottom margins become 0 so map items use the whole screen.
            WrtNavi.naviInterface.alignMapItems(WrtNavi.naviInterface.isZoomDispOn(), LIST_HEIGHT_NORMAL, LIST_HEIGHT_NORMAL);

            mapView.moveToPoi(coordsAtHome);
            // Zooms out without zooming in: with a zoom-out level of 15, a current 17 becomes 15
            // while 14 stays 14.
            mapView.setZoom(Math.min(WrtNavi.naviInterface.getNaviZoomOut(), oldZoomLevel));
            layoutNaviGuideList.setVisibility(View.GONE);
            return false;
        } else {
            // 展開
            WrtNavi.naviInterface.alignMapItems(WrtNavi.naviInterface.isZoomDispOn(), LIST_HEIGHT_NORMAL, marginBottom);
            mapView.moveToPoi(coordsAtHome);
            mapView.setZoom(oldZoomLevel);
            layoutNaviGuideList.setVisibility(View.VISIBLE);
            return true;
        }
    }

    public static void setNaviInfo(int index) {
        int time = WrtDataMgr.calcEstimateTime(index);
        int distance = WrtDataMgr.roundDistance(index);
        // Minutes become milliseconds added to now; 12 minutes gives now plus 720000 ms, printed
        // as HH:mm in the default time zone.
        String str_time = (new SimpleDateFormat("HH:mm", Locale.JAPAN)).format(new Date(System.currentTimeMillis() + time * 60 * 1000));

        int remainDistTimeId = R.string.navi_remain_dist_time;
        // Any other language code keeps the default string resource.
        switch (WrtDataMgr.getLang()) {
            case "tw":
                remainDistTimeId = R.string.navi_remain_dist_time_tw;
                break;
            case "cn":
                remainDistTimeId = R.string.navi_remain_dist_time_cn;
                break;
            case "en":
                remainDistTimeId = R.string.navi_remain_dist_time_en;
                break;
            case "kr":
                remainDistTimeId = R.string.navi_remain_dist_time_kr;
                break;
        }
        // The template is filled with distance and minutes, then parsed as HTML so its markup is
        // applied.
        Spanned guideText = Html.fromHtml(StdUtils.getString(remainDistTimeId, distance, time));
        naviInfo.setText(guideText);
        // This arrival label stays in Japanese whatever language was chosen above.
        String naviInfoStyle01Time = "着予定 " + str_time;
        TextView naviInfoStyle01TimeText = WrtNavi.naviInterface.findViewById(R.id.navi_guide_info_time);
        naviInfoStyle01TimeText.setText(naviInfoStyle01Time);
    }

    /**
     * Maps image tag names to drawables, falling back to the padding image; each image gets fixed
     * bounds of 64 by 21 scaled pixels.
     */
    private static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String imageName) {
            int resource = R.drawable.navi_style01_padding;
            if (imageName.equalsIgnoreCase("time_arr")) {
                resource = R.drawable.navi_style01_time_arr;
            }
            if (imageName.equalsIgnoreCase("time_now")) {
                resource = R.drawable.navi_style01_time_now;
            }

            DisplayMetrics dm = StdUtils.getDispMetrics();
            Drawable img = StdUtils.getDrawable(resource);
            // For example, a scaledDensity of 3.0 gives bounds of 192 by 63 px.
            img.setBounds(LIST_HEIGHT_NORMAL, LIST_HEIGHT_NORMAL, (int) (64 * dm.scaledDensity), (int) (21 * dm.scaledDensity));
            return img;
        }
    };

}
