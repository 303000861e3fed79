package jp.co.draralor.nrkj.routesearch;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Timer;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppVerBdy;
import unnamed.MetadataHelper;
import unnamed.BackPressCallback;
import unnamed.DeviceInfo;
import unnamed.EmptyClickListener;
import unnamed.ErrorLogger;
import unnamed.AppHelper;
import unnamed.Itinerary;
import unnamed.OnClickListeners;
import unnamed.PageChangeListener2;
import unnamed.PrefsHelper;
import unnamed.AppSettings;
import unnamed.RouteResultClickListener;
import unnamed.RouteResultFragment;
import unnamed.RouteResultHelper;
import unnamed.RouteResultHost;
import unnamed.RouteResultPagerAdapter;
import unnamed.RouteSearchResponse;
import unnamed.SessionState;
import unnamed.ThemeColors;

public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, RouteResultHost {

    public static boolean isDeparturePinned;
    public static JSONObject cachedResponse;
    public static JSONObject pendingResponse;
    public Timer activityTimer;
    public RouteResultHelper routeResultHelper;
    public TextToSpeech textToSpeech;
    public HorizontalScrollView routeTabScroll;
    public ViewGroup contentContainer;
    public ViewPager2 viewPager;
    public RouteResultPagerAdapter resultAdapter;
    public ImageView banner;
    public RouteResultFragment listTabs;
    public FloatingActionButton fab_share_route;
    public FloatingActionButton fab_to_map;
    public FloatingActionButton fab_to_gmap;
    public FloatingActionButton fab_add_recently;
    public FloatingActionButton fab_add_favorite_route;
    public FloatingActionButton fab_add_alarm;
    public FloatingActionButton fab_guide;
    public FloatingActionButton fab_add_route_history;
    public LinearLayout menu_buttons;
    public LinearLayout menuLayout;
    public LinearLayout hlist;
    public LinearLayout h_lin;
    public RouteSearchResponse searchResult;
    public LinearLayout sortLinearLayout;
    public LinearLayout hlabel;
    public String routeTitle;
    public LinearLayout halarm;
    public LinearLayout hfav;
    public String cachedUrl;
    public Handler handler;
    public int lastIndex;
    public JSONObject responseJson = null;
    public boolean hasAlarmRoute = false;
    public int currentRouteIndex = 0;
    public long lastClickTime = 0L;
    public boolean areaMode;
    public String areaUrl;
    public String areaMode2;
    public String areaFinishedUrl;
    public String ticketTypeText;
    public boolean hasLeadingPage;
    public boolean hasSidePane;
    public final AlphaAnimation fadeInAnimation;
    public final AlphaAnimation fadeOutAnimation;
    public boolean dialogShown;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupTheme();
        super.onCreate(savedInstanceState);
        self = this;

        // These statics outlive any one instance. They are reset here so a new screen starts with
        // an empty cache, no pending response and no pinned departure.
        previousActivity = "";
        isDeparturePinned = false;
        pendingResponse = null;
        cachedResponse = new JSONObject();

        PrefsHelper.customToggles = AppSettings.loadToggleDefaults();
        // The stored counter starts at -1 and is only bumped while value / 10 < 4. Integer
        // division makes -1 / 10 == 0, so it climbs from -1 up to 40 and then stops.
        int gvskValue = AppSettings.getInt(-1, "PF_ROUTESEARCHRESULT_GVSK");
        if (SessionState.isBeforeDate(2019, 10, 1, 12, 15)
                && AppVerBdy.isNotBlocked()
                && !AppVerBdy.checkValidStatus()
                && gvskValue / 10 < 4) {
            AppSettings.saveInt(gvskValue + 1, "PF_ROUTESEARCHRESULT_GVSK");
        }
        // This activity is the init listener. onInit ignores the status, and the engine is shut
        // down in onDestroy.
        textToSpeech = new TextToSpeech(this, this);
        try {
            // Loads the class on the calling thread. Any failure, including an Error, is
            // swallowed.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable th) {
        }

        Intent intent = getIntent();
        Bundle intentExtras = intent.getExtras();

        int toolbarColor = ThemeColors.getToolbarColor();
        // Toolbar setup failures are only logged, so the rest of onCreate still runs.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_header);

            // Tablets hide the toolbar. Phones use it as the action bar with an empty title.
            if (!DeviceInfo.isTabletMode()) {
                setSupportActionBar(toolbar);
                toolbar.D("");
                setTitle("");
                toolbar.setBackgroundColor(toolbarColor);
            } else {
                toolbar.setVisibility(View.GONE);
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().n(true);
                getSupportActionBar().o();
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        findViewById(R.id.banner_container1).setBackgroundColor(toolbarColor);
        findViewById(R.id.banner_container2).setBackgroundColor(toolbarColor);

        TextView ticketTypeView = findViewById(R.id.ResSyBetSubTextView);
        View sideBar = findViewById(R.id.right_pane_main);
        // The side pane exists only on the phone layout, and only when both other checks pass.
        hasSidePane = !DeviceInfo.isTabletMode() && AppVerBdy.isNotNoDisplayFlagB() && PrefsHelper.isPlayServiceCorrect();

        if (TextUtils.isEmpty(AppSettings.getStorageId())) {
            AppSettings.getString2("jid");
        }
        searchResult = null;
        cachedUrl = null;
        // Bound to the main looper, so posted work runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        setupTabTexts(5);

        if (intentExtras != null && intentExtras.containsKey("ALARM_HISTORY")
                && intentExtras.getString("ALARM_HISTORY") != null) {
            try {
                if (intentExtras.getString("ALARM_HISTORY") != null) {
                    // JSON text that mentions response_info is taken with the platform charset.
                    // Anything else is re-encoded as Shift_JIS, which is the only path that can
                    // raise UnsupportedEncodingException.
                    ByteArrayInputStream inputStream =
                            intentExtras.getString("ALARM_HISTORY").startsWith("{") && intentExtras.getString("ALARM_HISTORY").contains("response_info")
                                    ? new ByteArrayInputStream(intentExtras.getString("ALARM_HISTORY").getBytes())
                                    : new ByteArrayInputStream(intentExtras.getString("ALARM_HISTORY").getBytes("SJIS"));

                    SessionState.loadHistoryStream(new BufferedInputStream(inputStream));
                    // Cleared once the history stream has been loaded into SessionState.
                    SessionState.routeSearch = null;
                }
            } catch (UnsupportedEncodingException e2) {
                AppHelper.logException(e2);
            }
        }

        if (intentExtras != null && intentExtras.containsKey("TRAINSEARCHRESSYASHIKIBETU")) {
            ticketTypeText = intentExtras.getString("TRAINSEARCHRESSYASHIKIBETU");
        }

        areaMode = intentExtras != null && intentExtras.containsKey("AreaMode") && intentExtras.getBoolean("AreaMode");
        // Missing extras become "" rather than null.
        areaUrl = intentExtras != null && intentExtras.containsKey("AreaUrl") ? intentExtras.getString("AreaUrl") : "";
        areaMode2 = intentExtras != null && intentExtras.containsKey("AreaModeOption") ? intentExtras.getString("AreaModeOption") : "";
        areaFinishedUrl = intentExtras != null && intentExtras.containsKey("AreaFinishedUrl") ? intentExtras.getString("AreaFinishedUrl") : "";
        // Must run before searchResult is read below, since it was just reset to null.
        loadSearchResult();
        refreshRouteViews();


        loadAdView();

        // The floating menu is inflated only for premium users. Without it, menu_buttons and
        // menuLayout stay null, and later uses check for that.
        if (SettingActivity.isPremiumUser()) {
            FrameLayout menuFrame = findViewById(R.id.menu_frame);
            View menuContent = View.inflate(this.activityContext, R.layout.menu_buttons, null);
            menuFrame.addView(menuContent);
            fadeInAnimation.setDuration(500L);
            fadeOutAnimation.setDuration(500L);
            fab_add_recently = findViewById(R.id.menu_add_recently);
            fab_share_route = findViewById(R.id.menu_share);
            fab_to_map = findViewById(R.id.menu_to_map);
            fab_to_gmap = findViewById(R.id.menu_to_gmap);
            fab_guide = findViewById(R.id.menu_guide);
            fab_add_route_history = findViewById(R.id.menu_add_route_history);
            fab_add_favorite_route = findViewById(R.id.menu_add_favorite_route);
            fab_add_alarm = findViewById(R.id.menu_add_alarm);
            menu_buttons = findViewById(R.id.menu_buttons);
            hlist = findViewById(R.id.h_list);
            h_lin = findViewById(R.id.h_lin);
            halarm = findViewById(R.id.h_alarm);
            hfav = findViewById(R.id.h_fav);
            sortLinearLayout = findViewById(R.id.sort_button_layout);
            hlabel = findViewById(2131296753);

            fab_add_recently.setOnClickListener(new OnClickListeners(this, (byte) 1));
            fab_share_route.setOnClickListener(new OnClickListeners(this, (byte) 6));
            fab_to_map.setOnClickListener(new OnClickListeners(this, (byte) 7));
            fab_to_gmap.setOnClickListener(new OnClickListeners(this, (byte) 8));
            fab_guide.setOnClickListener(new OnClickListeners(this, (byte) 9));
            fab_add_route_history.setOnClickListener(new OnClickListeners(this, (byte) 10));
            fab_add_favorite_route.setOnClickListener(new OnClickListeners(this, (byte) 11));
            fab_add_alarm.setOnClickListener(new OnClickListeners(this, (byte) 12));

            menuLayout = findViewById(2131297619);

            menuLayout.setOnClickListener(new OnClickListeners(this, (byte) 13));
            // Starts with no background and not clickable.
            menuLayout.setBackgroundResource(0);
            menuLayout.setClickable(false);
        }
        // An already-set banner is reused instead of being looked up again.
        ImageView headerBanner = banner;
        if (headerBanner == null) {
            headerBanner = findViewById(R.id.header_banner);
            banner = headerBanner;
        }

        if (headerBanner != null) {
            headerBanner.setOnClickListener(new OnClickListeners(this, (byte) 14));
        }
        if (DeviceInfo.isTabletMode()) {
            View ticketButton = ticketButton1;
            // Only the first ticket button is null-checked. The other five are assumed present
            // whenever it is.
            if (ticketButton != null) {
                ticketButton.setOnClickListener(new OnClickListeners(this, (byte) 2));
                ticketButton2.setOnClickListener(new OnClickListeners(this, (byte) 3));
                ticketButton3.setOnClickListener(new OnClickListeners(this, (byte) 4));
                ticketButton4.setOnClickListener(new OnClickListeners(this, (byte) 5));
                ticketButton5.setOnClickListener(new EmptyClickListener((byte) 6));
                ticketButton6.setOnClickListener(new EmptyClickListener((byte) 6));
            }
        }
        // True only with at least one route, no ALARM_ROUTE extra and the phone layout. When true,
        // an extra leading tab is inserted, which shifts every route page by one.
        hasAlarmRoute = searchResult != null &&
                searchResult.routes != null && !searchResult.routes.isEmpty() &&
                (intentExtras == null || !intentExtras.containsKey("ALARM_ROUTE")) &&
                !DeviceInfo.isTabletMode();

        if (searchResult != null) {
            String plusParam = searchResult.plusSearchParam;
            // Only a non-null, empty plusSearchParam syncs the IC fare flag with the transit
            // preference: "0" clears it and any other number sets it. A non-numeric preference
            // throws.
            if (plusParam != null && plusParam.length() <= 0) {

                String pref = PrefsHelper.getPrefOrDefault(R.string.pref_key_transit,
                        R.string.pref_default_transit);
                if (Integer.parseInt(pref) == 0) {
                    if (AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
                        AppSettings.removePref("PF_IC_FARE_DISPLAY");
                    }
                } else {
                    if (!AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
                        AppSettings.saveBoolean("PF_IC_FARE_DISPLAY", true);
                    }
                }
            }
        }
        int backgroundColor = ThemeColors.getHeaderColor();
        this.routeTabScroll = findViewById(R.id.routeTabScroll);
        this.routeTabScroll.setBackgroundColor(backgroundColor);
        this.contentContainer = findViewById(R.id.contentContainer);
        resultAdapter = new RouteResultPagerAdapter(this, this, intentExtras);

        viewPager = findViewById(R.id.viewPagerResults);

        viewPager.p = 8;
        viewPager.j.requestLayout();
        viewPager.setAdapter(resultAdapter);
        viewPager.c.b.add(new PageChangeListener2((byte) 2, this));
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        if (hasAlarmRoute) {
            LinearLayout alarmTab = (LinearLayout) layoutInflater.inflate(R.layout.alarm_tab, this.contentContainer, false);
            ((ImageView) alarmTab.findViewById(R.id.route_icon))
                    .setOnClickListener(new OnClickListeners(this, (byte) 15));
            contentContainer.addView(alarmTab);
        }

        if (searchResult != null
                && searchResult.routes != null
                && searchResult.routes.size() > 0) {
            for (int i = 0; i < searchResult.routes.size(); ++i) {
                // With ALARM_ROUTE only that one route gets a tab. It keeps its original number,
                // since the label uses i + 1.
                if (intentExtras != null && intentExtras.containsKey("ALARM_ROUTE")
                        && intentExtras.getInt("ALARM_ROUTE") != i) {
                    continue;
                }

                int routeTabId = AppConfig.isCompactLayout() ? R.layout.route_info_caption : R.layout.route_info;
                FrameLayout routeTabView = (FrameLayout) layoutInflater.inflate(routeTabId, contentContainer, false);

                TextView routeNumber = routeTabView.findViewById(R.id.route_number);
                // Labels are 1-based: route index 0 shows "1".
                routeNumber.setText(String.format(Locale.getDefault(), "%d", i + 1));
                routeNumber.setOnClickListener(new RouteResultClickListener(this, i, (byte) 3));

                ImageView routeIcon = routeTabView.findViewById(R.id.route_icon);
                routeIcon.setImageDrawable(AppConfig.getRouteIcon(i));
                routeIcon.setOnClickListener(new RouteResultClickListener(this, i, (byte) 0));

                // Exactly one of number and icon stays visible: the number when no tab color
                // exists, the icon otherwise.
                if (ThemeColors.getTabColor(i) == null) {
                    routeIcon.setVisibility(View.GONE);
                } else {
                    routeNumber.setVisibility(View.GONE);
                }
                // The version defaults to 61 unless the intent carries RouteHistoryCgiVer. A value
                // that does not parse leaves -1, which falls to the bitmask branch below.
                int sdkLevel = -1;

                try {
                    sdkLevel = Integer.parseInt("61");
                } catch (Exception ignored) {
                }

                if (intentExtras != null && intentExtras.containsKey("RouteHistoryCgiVer")) {
                    String cgiVer = intentExtras.getString("RouteHistoryCgiVer");
                    sdkLevel = -1;

                    try {
                        sdkLevel = Integer.parseInt(cgiVer);
                    } catch (Exception ignored) {
                    }
                }

                int[] routeFlagIds = new int[]{R.id.sub_route_info1, R.id.sub_route_info2, R.id.sub_route_info3};
                // Bit masks used only for old-format data, one per label: 1, 2 and 4.
                int[] sdkLevelValues = new int[]{1, 2, 4};
                // Flag positions read for the three labels. The middle one moves from 1 to 11 when
                // PF_IC_FARE_DISPLAY is set, so the preference sync above must run before this
                // loop.
                int[] flagIndices = new int[]{13, AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false) ? 11 : 1, 2};
                Itinerary searchItem = (Itinerary) searchResult.routes.get(i);

                if (AppConfig.isCompactLayout()) {
                    for (int j = 0; j < 3; j++) {
                        ImageView flagIcon = routeTabView.findViewById(routeFlagIds[j]);
                        flagIcon.setImageDrawable(
                                ErrorLogger.getIcon(ErrorLogger.iconIds[j]));
                        flagIcon.setOnClickListener(
                                new RouteResultClickListener(this, i, (byte) 1));

                        // The flag array is used when long enough, otherwise the flag string.
                        if (searchItem.flagArray.length <= flagIndices[j]) {
                            boolean flagValue = searchItem.flagString.charAt(flagIndices[j]) == '1';
                            flagIcon.setVisibility(flagValue ? View.VISIBLE : View.INVISIBLE);
                        } else {
                            boolean flagValue = searchItem.flagArray[flagIndices[j]] == 1;
                            flagIcon.setVisibility(flagValue ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                    updateRouteIcons(searchItem, routeTabView);
                    contentContainer.addView(routeTabView);
                } else {

                    for (int j = 0; j < 3; j++) {
                        TextView flagText = routeTabView.findViewById(routeFlagIds[j]);
                        flagText.setOnClickListener(
                                new RouteResultClickListener(this, i, (byte) 2));

                        // From version 38 on, flags are read by position. Older data holds
                        // flagString as a decimal bitmask instead. For example, "5" keeps the
                        // first and third labels (5 & 1 and 5 & 4), and a non-numeric string
                        // throws out of onCreate.
                        if (sdkLevel >= 38) {
                            if (searchItem.flagArray.length <= flagIndices[j]) {
                                try {
                                    boolean flagValue = searchItem.flagString.charAt(flagIndices[j]) == '1';
                                    if (!flagValue) {
                                        flagText.setText("");
                                    }
                                } catch (Exception e) {
                                    flagText.setText("");
                                }
                            } else {
                                boolean flagValue = searchItem.flagArray[flagIndices[j]] == 1;
                                if (!flagValue) {
                                    flagText.setText("");
                                }
                            }

                        } else {
                            if ((Integer.parseInt(searchItem.flagString) & sdkLevelValues[j]) <= 0) {
                                flagText.setText("");
                            }
                        }
                    }
                    updateRouteIcons(searchItem, routeTabView);
                    contentContainer.addView(routeTabView);
                }
            }

            if (intentExtras != null && intentExtras.containsKey("LIST_BA")
                    && intentExtras.getBoolean("LIST_BA")) {
                hasLeadingPage = true;
            } else if (hasAlarmRoute && (intentExtras == null
                    || !intentExtras.containsKey("SELECTVIEW")) && !PrefsHelper.getBooleanPref(2131954951, 2131954950)
                    || !TextUtils.isEmpty(searchResult.plusSearchParam)) {
                if (searchResult.barrierFreeRouteIndex != -1) {
                    // Page 0 is the leading tab, so route n sits on page n + 1, e.g. index 2 opens
                    // page 3. -1 falls through to the first route page.
                    viewPager.setCurrentItem(1 + searchResult.barrierFreeRouteIndex, false);
                    updateTabColors(1 + searchResult.barrierFreeRouteIndex);
                } else {
                    viewPager.setCurrentItem(1, false);
                    updateTabColors(1);
                }
                hasLeadingPage = false;
            } else {
                hasLeadingPage = true;
            }
            if (SettingActivity.isPremiumUser()
                    && (viewPager.d > 0 || !hasAlarmRoute && viewPager.d == 0)) {
                if (menuLayout != null) {
                    boolean hubDisplayTest = AppSettings.isCustomEnabled("menu");
                    if (hubDisplayTest) {
                        menuLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (SettingActivity.isPremiumUser()) {
                    if (menuLayout != null) {
                        menuLayout.setVisibility(View.GONE);
                    }
                } else {
                    boolean hubDisplayTest = AppSettings.isCustomEnabled("menu");
                    if (!hubDisplayTest) {
                        if (menuLayout != null) {
                            menuLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            listTabs = new RouteResultFragment();
            listTabs.pager = viewPager;
            listTabs.searchResult = searchResult;
            // Same rule as the tab loop: RouteHistoryCgiVer overrides 61, and a value that does
            // not parse leaves -1.
            int cgiVersion = -1;
            try {
                cgiVersion = intentExtras != null && intentExtras.containsKey("RouteHistoryCgiVer")
                        ? Integer.parseInt(intentExtras.getString("RouteHistoryCgiVer"))
                        : Integer.parseInt("61");
            } catch (Exception ignored) {
            }
            listTabs.sdkLevel = cgiVersion;
            // A SELECTVIEW extra overrides the stored default view.
            int selectViewIndex = intentExtras != null && intentExtras.containsKey("SELECTVIEW")
                    ? intentExtras.getInt("SELECTVIEW")
                    : Integer.parseInt(PrefsHelper.getPrefOrDefault(R.string.pref_key_selectview, R.string.pref_default_selectview));
            listTabs.selectedTab = selectViewIndex;
            listTabs.activity = this;
            if (hasSidePane) {
                sideBar.setBackgroundColor(ThemeColors.getAccentColor());

                int textColor = ThemeColors.getTextColor();
                ticketTypeView.setBackgroundColor(backgroundColor);

                Drawable ticketIcon = AppSettings.getDrawable(R.drawable.ic_cal_right);

                if (ticketIcon != null) {
                    ticketIcon.mutate();
                    ticketIcon.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
                }
                ticketTypeView.setCompoundDrawablesWithIntrinsicBounds(null, ticketIcon, null, null);

                ticketTypeView.setTextColor(textColor);
                ticketTypeView.setOnClickListener(new OnClickListeners(this, (byte) 0));
            } else {
                sideBar.setVisibility(View.GONE);
                ticketTypeView.setVisibility(View.GONE);
            }
            // Logged once per install; the preference flag blocks repeats.
            if (!AppSettings.getBoolean2("PF_FB_FIRST_SEARCH_ROUTE", false)) {
                MetadataHelper.logEvent2("first_search_route");
                AppSettings.saveBoolean("PF_FB_FIRST_SEARCH_ROUTE", true);
            }
            // Registered only when routes exist, along with the rest of this block.
            BackPressCallback backPressCallback = new BackPressCallback((byte) 5, this);
            getOnBackPressedDispatcher().addCallback(this, backPressCallback);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        // The result menu is shown on phones only.
        if (!DeviceInfo.isTabletMode()) {
            menuInflater.inflate(R.menu.menu_routesearch_result, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // When dialogShown is set, one destroy skips clearing the view cache. The flag is reset
        // either way.
        if (!dialogShown) {
            clearViewCache();
        }
        dialogShown = false;

        super.onDestroy();

        // Releases the engine created in onCreate after the base teardown.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }

    @Override
    public final void onInit(int status) {

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // isPremiumUser is checked first because menu_buttons is only assigned for premium
            // users. Back closes an open menu before anything else.
            if (SettingActivity.isPremiumUser() && menu_buttons.getVisibility() == View.VISIBLE) {
                toggleMenuButtons();
                return false;
            }

            if (hasAlarmRoute) {
                // listTabs is never null here, because hasAlarmRoute needs routes and listTabs is
                // built whenever routes exist.
                RouteResultFragment routeResultFragment = listTabs;
                // With the leading tab, a loaded list is reset and page 0 shown instead of
                // leaving. Returning false keeps the activity open.
                if (routeResultFragment.loaded) {
                    routeResultFragment.loaded = false;
                    viewPager.setCurrentItem(0, false);
                    return false;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Toolbar toolbar = findViewById(R.id.toolbar_header);
        setSupportActionBar(toolbar);
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().n(true);
                getSupportActionBar().o();
            }
        } catch (Exception ignored) {
        }
        // This path titles the toolbar with the bus timetable string, unlike onCreate, which
        // leaves the title empty.
        toolbar.C(R.string.bustimetable_title);
        setTitle(R.string.bustimetable_title);
        try {
            findViewById(R.id.toolbar_header).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }
        if (DeviceInfo.isTabletMode()) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
        // Banner containers get the default background here, not the toolbar color used in
        // onCreate.
        findViewById(R.id.banner_container1).setBackgroundColor(ThemeColors.getDefaultBackgroundColor());
        findViewById(R.id.banner_container2).setBackgroundColor(ThemeColors.getDefaultBackgroundColor());
        Bundle bundle = intent.getExtras();
        areaMode = bundle != null && bundle.containsKey("AreaMode") && bundle.getBoolean("AreaMode");
        areaUrl = bundle != null && bundle.containsKey("AreaUrl") ? bundle.getString("AreaUrl") : "";
        areaMode2 = bundle != null && bundle.containsKey("AreaModeOption") ? bundle.getString("AreaModeOption") : "";
        areaFinishedUrl = bundle != null && bundle.containsKey("AreaFinishedUrl") ? bundle.getString("AreaFinishedUrl") : "";
        // Route state is cleared before reloading, so the rebuilt views start from the first
        // route.
        currentRouteIndex = 0;
        searchResult = null;
        cachedUrl = null;
        loadSearchResult();
        rebuildRouteViews();
        // Runs after the rebuild, so it sees the newly loaded result.
        showTimeWarnings();
    }

}
