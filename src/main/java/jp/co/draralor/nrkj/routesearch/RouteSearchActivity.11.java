package jp.co.draralor.nrkj.routesearch;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.DeviceUtils;
import unnamed.EmptyClickListener;
import unnamed.LanguageUtils;
import unnamed.MetadataHelper;
import unnamed.MultiRoleHolder;
import unnamed.RouteMenuClickListener;
import unnamed.RouteSearchActionListener;
import unnamed.RouteSearchCallback;
import unnamed.RouteSearchClickListener;
import unnamed.RouteSearchTouchListener;
import unnamed.TransitUtils;

public class RouteSearchActivity extends BaseTabActivity implements RouteSearchCallback, SensorEventListener {

    public static MultiRoleHolder restartPlayer;

    public String routePass4; // 経由4

    public int searchYear;

    public int searchMonth;

    public int searchDay;

    public TextView freePassTextView;

    public FrameLayout fromContainer;

    public LinearLayout leftPanel;

    public ImageView mapIcon;

    public LinearLayout bottomPanel2;

    public Button searchButton;

    public TextView eventThemeLabel;

    public TextView couponText;

    public Button routeButton;

    public Button clearFromButton;

    public Button clearToButton;

    public Button searchButton2;

    public ImageButton clearFromIcon;
    public ImageButton clearToIcon;
    public ImageButton swapButton;
    public ImageButton clearImageButton;
    public ImageButton clearPass3Icon;

    public String departure; // 出発

    public String arrival; // 到着

    public String destinationName; // 経由名

    public String routePass2; // 経由2

    public String routePass3; // 経由3

    public boolean seishun18Enabled = false;

    public boolean zipanguEnabled = false;

    public boolean freepassMode = false;

    public String dateQuery = "";

    public String trainName = "";

    public String pass1Station = "";

    public String dateText = "";

    public String departureTime = "";

    public boolean flag = false;

    public String externalUrl;

    public final void setUpViews() {
        int i;

        findViewById(R.id.input_from).setOnTouchListener(new RouteSearchTouchListener(this, (byte) 10));
        findViewById(R.id.input_to).setOnTouchListener(new RouteSearchTouchListener(this, (byte) 11));
        findViewById(R.id.pass_1).setOnClickListener(new EmptyClickListener((byte) 3));
        View viewAnnounce = findViewById(R.id.announce);
        // The announce bar shows only for a title not already stored under ANNOUNCE_TITLE, when
        // the announce status is false, in normal mode and outside simple mode.
        viewAnnounce.setVisibility(((!AppSettings.getStringOrDefault("ANNOUNCE_TITLE", "").equals(MetadataHelper.getAnnounceTitle()) && !MetadataHelper.getAnnounceStatus()) && isNormalMode() && !DeviceUtils.isSimpleMode())
                ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.announceText)).setText(MetadataHelper.getAnnounceTitle());
        findViewById(R.id.announce).setOnClickListener(new RouteSearchActionListener(this, (byte) 24));
        ImageButton imageButton1 = (ImageButton) findViewById(R.id.input_from_mic);
        imageButton1.setOnClickListener(new RouteSearchActionListener(this, (byte) 25));
        if (AppSettings.isPlayServicesAvailable() && DeviceUtils.isSimpleMode()) {
            imageButton1.setImageDrawable(AppSettings.loadDrawable(android.R.drawable.ic_btn_speak_now));
            imageButton1.setVisibility(View.VISIBLE);
        }
        ImageButton imageButton2 = (ImageButton) findViewById(R.id.input_to_mic);
        imageButton2.setOnClickListener(new RouteSearchActionListener(this, (byte) 26));
        if (AppSettings.isPlayServicesAvailable() && DeviceUtils.isSimpleMode()) {
            imageButton2.setImageDrawable(AppSettings.loadDrawable(android.R.drawable.ic_btn_speak_now));
            imageButton2.setVisibility(View.VISIBLE);
        }

        clearToIcon = (ImageButton) findViewById(R.id.clear_button_to);
        swapButton = (ImageButton) findViewById(R.id.swap_button);
        clearImageButton = (ImageButton) findViewById(R.id.clear_button1);
        clearPass3Icon = (ImageButton) findViewById(R.id.clear_button_pass_3);
        if (DeviceUtils.isSimpleMode()) {
            clearToIcon.setImageDrawable(AppSettings.loadDrawable(android.R.drawable.ic_delete));
            clearToIcon.setVisibility(View.VISIBLE);
            swapButton.setImageDrawable(AppSettings.loadDrawable(android.R.drawable.ic_delete));
            swapButton.setVisibility(View.VISIBLE);
            clearImageButton.setImageDrawable(AppSettings.loadDrawable(android.R.drawable.ic_delete));
            clearImageButton.setVisibility(View.VISIBLE);
            clearPass3Icon.setImageDrawable(AppSettings.loadDrawable(android.R.drawable.ic_delete));
            clearPass3Icon.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is in pixels, not dp.
        params.bottomMargin = 10;
        params.gravity = Gravity.CENTER_VERTICAL;
        // PASS_CHANGE selects between two layout variants. The same choice is repeated when
        // clear_button1 is shown or hidden further down.
        ImageButton passIcon = (ImageButton) findViewById(AppSettings.getBoolean2("PASS_CHANGE", false) ? R.id.swap_button_google : R.id.swap_button_yahoo);
        passIcon.setOnClickListener(new RouteSearchActionListener(this, (byte) 27));
        if (DeviceUtils.isSimpleMode()) {
            // The same params object is shared with clearFromIcon below.
            passIcon.setLayoutParams(params);
        }
        clearFromIcon = (ImageButton) findViewById(AppSettings.getBoolean2("PASS_CHANGE", false) ? R.id.clear_button1_google : R.id.clear_button1_yahoo);
        clearFromIcon.setOnClickListener(new RouteSearchActionListener(this, (byte) 28));
        if (DeviceUtils.isSimpleMode()) {
            clearFromIcon.setLayoutParams(params);
        }
        searchButton = (Button) findViewById(R.id.route_search_button);
        searchButton.setOnClickListener(new RouteSearchClickListener(this, (byte) 1));
        // fromContainer, mapIcon, leftPanel and bottomPanel2 are not looked up here. They must
        // already be assigned before setUpViews runs.
        fromContainer.setOnClickListener(new RouteSearchClickListener(this, (byte) 0));
        mapIcon.setOnClickListener(new RouteSearchActionListener(this, (byte) 9));
        leftPanel.setOnClickListener(new RouteSearchActionListener(this, (byte) 10));
        bottomPanel2.setOnClickListener(new RouteSearchActionListener(this, (byte) 11));

        final String jsonObjAppConfig = MetadataHelper.getRemoteString("route_top_menu2");
        final int[] main_menu_icon_id = {R.id.menu_icon_1, R.id.menu_icon_2, R.id.menu_icon_3, R.id.menu_icon_4, R.id.menu_icon_5};
        final int[] main_menu_name_id = {R.id.menu_name_1, R.id.menu_name_2, R.id.menu_name_3, R.id.menu_name_4, R.id.menu_name_5};
        final int[] main_menu_new_id = {R.id.menu_new_1, R.id.menu_new_2, R.id.menu_new_3, R.id.menu_new_4, R.id.menu_new_5};
        final int[] main_menu_click_id = {R.id.panel_menu_1, R.id.panel_menu_2, R.id.panel_menu_3, R.id.panel_menu_4, R.id.panel_menu_5};
        // Every slot is hidden first, so only the slots named by the remote menu become visible.
        for (i = 0; i < 5; i++) {
            findViewById(main_menu_icon_id[i]).setVisibility(View.GONE);
            findViewById(main_menu_name_id[i]).setVisibility(View.GONE);
            findViewById(main_menu_new_id[i]).setVisibility(View.GONE);
            findViewById(main_menu_click_id[i]).setVisibility(View.GONE);
        }
        findViewById(R.id.menu_etc).setVisibility(View.GONE);
        try {
            // A missing or non-JSON remote string throws here, and every menu slot stays hidden. A
            // missing "menu" array also leaves them hidden, but without an exception.
            JSONArray jsonArray = new JSONObject(jsonObjAppConfig).optJSONArray("menu");
            // At most five entries are used. Any extra entries in the remote array are ignored.
            for (i = 0; jsonArray != null && i < jsonArray.length() && i < 5; i++) {
                JSONObject menuItem = jsonArray.optJSONObject(i);
                if (menuItem != null) {
                    int num = menuItem.optInt("menu_num");
                    // menu_num picks the slot, not the position in the array. A missing value
                    // reads as 0. A value outside 0..4 throws, and the catch below hides menu_etc
                    // while any slots already filled stay shown.
                    ImageView iconView = (ImageView) findViewById(main_menu_icon_id[num]);
                    int menu_icon = menuItem.optInt("menu_icon");
                    // Only icon indices 0..11 map into resourceIds. Any other value shows the
                    // empty placeholder.
                    iconView.setImageResource(((menu_icon < 0) || (menu_icon >= 12)) ? R.drawable.p_empty : MetadataHelper.resourceIds[menu_icon]);
                    ((TextView) findViewById(main_menu_name_id[num])).setText(menuItem.optString("menu_name"));
                    findViewById(main_menu_icon_id[num]).setVisibility(View.VISIBLE);
                    findViewById(main_menu_name_id[num]).setVisibility(View.VISIBLE);
                    findViewById(main_menu_click_id[num]).setVisibility(View.VISIBLE);
                    findViewById(main_menu_click_id[num]).setOnClickListener(new RouteMenuClickListener(this, menuItem, (byte) 1));
                    findViewById(main_menu_new_id[num]).setVisibility(menuItem.optBoolean("new_flag") ? View.VISIBLE : View.GONE);
                    // menu_etc is turned on by the first item shown, unless blocking is flagged or
                    // simple mode is on.
                    if (findViewById(R.id.menu_etc).getVisibility() == View.GONE
                            && !TransitUtils.isBlockedFlag()
                            && !DeviceUtils.isSimpleMode()) {
                        findViewById(R.id.menu_etc).setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e2) {
            AppHelper.logException(e2);
            findViewById(R.id.menu_etc).setVisibility(View.GONE);
        }

        LinearLayout panelButton = (LinearLayout) findViewById(R.id.panel_button);
        if (AppConfig.isThemeEnabled()) {
            panelButton.setAlpha(0.85f);
        }

        // タグ付きのアイコンにテーマ色を適用する
        for (i = 0; i < panelButton.getChildCount(); i++) {
            View view = panelButton.getChildAt(i);
            if (view instanceof FrameLayout) {
                for (int i2 = 0; i2 < ((FrameLayout) view).getChildCount(); i2++) {
                    View view1 = ((FrameLayout) view).getChildAt(i2);
                    if (view1 instanceof LinearLayout) {
                        for (int i3 = 0; i3 < ((LinearLayout) view1).getChildCount(); i3++) {
                            View view2 = ((LinearLayout) view1).getChildAt(i3);
                            if (view2 instanceof ImageView) {
                                try {
                                    // An ImageView without a tag returns null here and throws. The
                                    // catch logs it and the loop moves on to the next child.
                                    if (view2.getTag().equals(getString(R.string.itinerary_ic_tag))) {
                                        Drawable drawable = ((ImageView) view2).getDrawable();
                                        if (drawable != null) {
                                            int color;
                                            if (!TextUtils.isEmpty(AppConfig.getTheme().iconColor)) {
                                                // A malformed theme colour makes parseColor throw.
                                                // The catch below logs it and leaves the icon
                                                // untinted.
                                                color = Color.parseColor(AppConfig.getTheme().iconColor);
                                            } else {
                                                color = AppSettings.getColor2(R.color.u_icon_border_bottom);
                                            }
                                            // mutate() gives this view its own drawable state.
                                            // Without it, the tint could spread to other views
                                            // that use the same drawable resource.
                                            drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                                            ((ImageView) view2).setImageDrawable(drawable.mutate());
                                        }
                                    }
                                } catch (Exception e) {
                                    AppHelper.logException(e);
                                }
                            }
                        }
                    }
                }
            }
        }

        // eventThemeLabel, couponText, routeButton, the clear buttons, searchButton2 and
        // freePassTextView must also be assigned beforehand.
        eventThemeLabel.setOnClickListener(new RouteSearchActionListener(this, (byte) 12));
        // An event theme index of -1 means there is no theme.
        eventThemeLabel.setVisibility((AppSettings.getBoolean2("PF_EVENT_THEME", true) && AppConfig.getEventThemeIndex() > -1) ? View.VISIBLE : View.GONE);
        couponText.setOnClickListener(new RouteSearchActionListener(this, (byte) 13));
        routeButton.setOnClickListener(new RouteSearchActionListener(this, (byte) 14));
        clearFromButton.setOnClickListener(new RouteSearchActionListener(this, (byte) 15));
        clearToButton.setOnClickListener(new RouteSearchActionListener(this, (byte) 16));
        searchButton2.setOnClickListener(new RouteSearchActionListener(this, (byte) 17));
        freePassTextView.setOnClickListener(new RouteSearchActionListener(this, (byte) 18));
        // This runs after the menu loop, so its menu_etc visibility overrides the loop's. In
        // normal mode menu_etc is shown even when no menu item was loaded.
        if (seishun18Enabled) {
            findViewById(R.id.menu_etc).setVisibility(View.GONE);
        } else if (zipanguEnabled) {
            findViewById(R.id.menu_etc).setVisibility(View.GONE);
            freePassTextView.setText(getString(R.string.booking_closed_route));
            freePassTextView.setVisibility(View.VISIBLE);
        } else if (freepassMode) {
            findViewById(R.id.menu_etc).setVisibility(View.GONE);
        } else {
            findViewById(R.id.menu_etc).setVisibility(View.VISIBLE);
            freePassTextView.setText(getString(R.string.booking_closed_route));
            freePassTextView.setVisibility(View.VISIBLE);
        }

        // A non-null ticketButton1 is taken to mean the whole set of ticket buttons is present.
        if (DeviceUtils.isSimpleMode() && ticketButton1 != null) {
            ticketButton1.setOnClickListener(
                    new RouteSearchActionListener(RouteSearchActivity.this, (byte) 19));
            ticketButton2.setOnClickListener(
                    new RouteSearchActionListener(RouteSearchActivity.this, (byte) 20));
            ticketButton3.setOnClickListener(
                    new RouteSearchActionListener(RouteSearchActivity.this, (byte) 21));
            ticketButton4.setOnClickListener(
                    new RouteSearchActionListener(RouteSearchActivity.this, (byte) 22));
            ticketButton5.setOnClickListener(new EmptyClickListener((byte) 3));
            ticketButton6.setOnClickListener(new EmptyClickListener((byte) 3));
        }
        findViewById(R.id.route_1).setOnClickListener(
                new RouteSearchActionListener(RouteSearchActivity.this, (byte) 23));

        // A stored route is shown only when all five fields are non-empty. Otherwise the plain
        // search entry is shown.
        if (!hasCompleteRoute()) {
            ((TextView) findViewById(R.id.route_1_station)).setText("");
            ((TextView) findViewById(R.id.route_1_date)).setText("");
            findViewById(R.id.clear_button1_ly).setVisibility(View.VISIBLE);
            findViewById(R.id.route_search_button).setVisibility(View.VISIBLE);
            findViewById(AppSettings.getBoolean2("PASS_CHANGE", false) ? R.id.clear_button1_google : R.id.clear_button1_yahoo).setVisibility(View.VISIBLE);
            findViewById(R.id.route_1_date).setVisibility(View.GONE);
            findViewById(R.id.route_1_date_later).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.route_1_station)).setText(trainName);
            try {
                ((TextView) findViewById(R.id.route_1_date)).setText(Html.fromHtml(formatDate(searchYear, searchMonth, searchDay, false) + " " + MetadataHelper.trimStationLabel(dateText, true) + " " + departureTime.substring(0, 2) + ":" + departureTime.substring(2, 4) + "発", 1 | 2 | 4 | 8 | 16 | 32));
            } catch (Exception e4) {
                ((TextView) findViewById(R.id.route_1_date)).setText(Html.fromHtml(formatDate(searchYear, searchMonth, searchDay, false) + " " + MetadataHelper.trimStationLabel(dateText, true), 1 | 2 | 4 | 8 | 16 | 32));
            }
            findViewById(R.id.clear_button1_ly).setVisibility(View.GONE);
            findViewById(R.id.route_search_button).setVisibility(View.GONE);
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the other
            // views here.
            findViewById(AppSettings.getBoolean2("PASS_CHANGE", false) ? R.id.clear_button1_google : R.id.clear_button1_yahoo).setVisibility(View.INVISIBLE);
            findViewById(R.id.route_1_date).setVisibility(View.VISIBLE);
            findViewById(R.id.route_1_date_later).setVisibility(View.VISIBLE);
        }
    }

    public final void applyRouteExtras(int searchType, Bundle bundle) {
        String stationNameFromClosedList = bundle.getString("STATION_NAME");
        String stationNameFromHistory = bundle.getString("STATION_NAME_JA");
        // When the key is absent, the entry is added to history. "next" is false unless it is
        // given explicitly.
        boolean addToHistory = !bundle.containsKey("INTENT_PARAM_ADDHISTORY") || bundle.getBoolean("INTENT_PARAM_ADDHISTORY");
        boolean next = bundle.containsKey("INTENT_PARAM_NEXT") && bundle.getBoolean("INTENT_PARAM_NEXT");
        // The point is stored and the route state saved before the next input screen opens, so
        // that screen sees the updated values.
        setRoutePointAndSave(searchType, stationNameFromClosedList, stationNameFromHistory, addToHistory);
        saveRouteState();
        if (next) {
            // After an input, "next" chains to the following field: 1→2→3→8→9→10, and 10 wraps
            // back to 1. Any other type stops here.
            switch (searchType) {
                case 1:
                    openInputActivity(2, R.string.input_arrival_title, arrival);
                    return;
                case 2:
                    showNextViaField();
                    openInputActivity(3, R.string.searchYahooActivityName2, destinationName);
                    return;
                case 3:
                    showNextViaField();
                    openInputActivity(8, R.string.searchYahooActivityName2, routePass2);
                    return;
                default:
                    switch (searchType) {
                        case 8:
                            showNextViaField();
                            openInputActivity(9, R.string.searchYahooActivityName2, routePass3);
                            return;
                        case 9:
                            showNextViaField();
                            openInputActivity(10, R.string.searchYahooActivityName2, routePass4);
                            return;
                        case 10:
                            openInputActivity(1, R.string.searchYahooActivityName1, departure);
                            return;
                        default:
                            return;
                    }
            }
        }
    }

    /**
     * Normal mode means none of the Seishun 18, Zipangu or free pass modes is on.
     */
    public final boolean isNormalMode() {
        return !seishun18Enabled && !zipanguEnabled && !freepassMode;
    }

    public final boolean hasCompleteRoute() {
        return !TextUtils.isEmpty(dateQuery)
                && !TextUtils.isEmpty(trainName)
                && !TextUtils.isEmpty(pass1Station)
                && !TextUtils.isEmpty(dateText)
                && !TextUtils.isEmpty(departureTime);
    }

    /**
     * Visibility 0 is View.VISIBLE.
     */
    public final boolean canShowEventBanner() {
        return LanguageUtils.isJapanese()
                && !seishun18Enabled
                && !zipanguEnabled
                && !freepassMode
                && (eventThemeLabel.getVisibility() == 0 || couponText.getVisibility() == 0);
    }

    @Override
    public final void loadData() {
        // The player is held in a static field that outlives the activity, so it is released here.
        if (restartPlayer != null) {
            restartPlayer.releasePlayer();
        }
    }

    // 外部URLを開いて画面を閉じる
    public final void openExternalUrl() {
        // An empty URL leaves the screen open and starts nothing.
        if (this.externalUrl.equals("")) {
            return;
        }
        Uri uri = Uri.parse(this.externalUrl);
        startActivity(new Intent("android.intent.action.VIEW", uri));
        // The screen is closed only after the view intent has been started.
        super.finish();
    }
}
