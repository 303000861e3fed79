package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.nrkj.StartApplication;

import jp.co.draralor.nrkj.R;

/**
 * Colours and icons of the current colour theme. The main colour is one of the five theme colours
 * (AppSettings.themeColorResIds) picked by the PF_NOMAL_THEME2 setting; the others are fixed
 * resource colours.
 */
public final class ThemeColors {
    /** Id of the downloaded (skin) theme in use; -1 when none is. */
    public static int themeId = -1;
    /** Cached index into AppSettings.themeColorResIds; -1 means read the setting again. */
    private static int themeIndex = -1;

    /** Colour set by update(); 0 when the theme setting decides. */
    private static int fixedColor;
    private static final int HISTORY_MAX = 10;
    private static final int[] STATION_TYPE_ICONS = {R.drawable.icon_station, R.drawable.icon_busstop,
            R.drawable.icon_spot};

    private static final int[] POINT_ICONS = {R.drawable.icon_point_from, R.drawable.icon_point_to,
            R.drawable.icon_point_via, R.drawable.icon_point_via};

    public static void setThemeIndex(int index) {
        themeIndex = index;
    }

    private static int mainColor() {
        if (fixedColor != 0) {
            return fixedColor;
        }
        if (themeIndex < 0) {
            int saved = AppSettings.getInt(0, "PF_NOMAL_THEME2");
            themeIndex = saved >= 0 && saved < AppSettings.themeColorResIds.length ? saved : 0;
        }
        return AppSettings.getColor2(AppSettings.themeColorResIds[themeIndex]);
    }

    public static int getHeaderColor() {
        return mainColor();
    }

    /** Toolbar background: the theme's main colour, as the header. */
    public static int getToolbarColor() {
        return mainColor();
    }

    public static int getToolbarColor(Context context) {
        return mainColor();
    }

    /** The theme's main colour. */
    public static int getThemeColor() {
        return mainColor();
    }

    public static int getThemeColor(Context context) {
        return mainColor();
    }

    public static int statusBarColor() {
        return mainColor();
    }

    public static int getTabAccentColor() {
        return mainColor();
    }

    public static int getLogoColor() {
        return mainColor();
    }

    public static int getRouteTabTextColor() {
        return mainColor();
    }

    public static int getTravelTabTextColor() {
        return mainColor();
    }

    public static int getBackgroundColor() {
        return AppSettings.getColor2(R.color.theme_background);
    }

    public static int getTabBackgroundColor() {
        return AppSettings.getColor2(R.color.theme_background);
    }

    public static int getBottomColor() {
        return AppSettings.getColor2(R.color.theme_bottom);
    }

    public static int getTabBorderColor() {
        return AppSettings.getColor2(R.color.theme_border);
    }

    public static int getTextColor() {
        return AppSettings.getColor2(R.color.theme_text);
    }

    /** 0 when no season theme is set. */
    public static int getSeasonColor() {
        return AppConfig.getSeasonId() == -1 ? 0 : AppSettings.getColor2(R.color.theme_season);
    }

    public static int getSeasonPressedColor() {
        return AppConfig.getSeasonId() == -1 ? 0 : AppSettings.getColor2(R.color.theme_season_pressed);
    }

    /** Input-field icon: 0 departure, 1 arrival, 2 and 3 via. */
    public static Drawable getPointIcon(int kind) {
        return AppSettings.getDrawable(POINT_ICONS[kind]);
    }

    public static Drawable getFreeRouteIcon(boolean normalMode) {
        return AppSettings.getDrawable(normalMode ? R.drawable.icon_free_route : R.drawable.icon_free_route_off);
    }

    /** Today as an eight-digit yyyyMMdd number. */
    public static int getTodayKey() {
        return Integer.parseInt(formatCurrentDate());
    }

    public static String formatCurrentDate() {
        return AppHelper.getTodayKey();
    }

    // Colours the screens ask for by their own names: bars, headers, selected items and accents take
    // the theme's main colour; their texts are white; lists and panels the background colour; footers
    // the bottom colour; dividers the border colour; other texts the text colour.

    public static int getAccentColor() {
        return mainColor();
    }

    public static int accentColor() {
        return mainColor();
    }

    public static int getPrimaryColor() {
        return mainColor();
    }

    public static int themeColor() {
        return mainColor();
    }

    public static int getSubHeaderColor() {
        return mainColor();
    }

    public static int subHeaderColor() {
        return mainColor();
    }

    public static int getSectionHeaderColor() {
        return mainColor();
    }

    public static int getSectionBackgroundColor() {
        return mainColor();
    }

    public static int getTitleBarColor() {
        return mainColor();
    }

    public static int topBarColor() {
        return mainColor();
    }

    public static int getMenuBarColor() {
        return mainColor();
    }

    public static int getTabBarColor() {
        return mainColor();
    }

    public static int getBarColor() {
        return mainColor();
    }

    public static int headerBackgroundColor() {
        return mainColor();
    }

    public static int headerBackground() {
        return mainColor();
    }

    public static int getHeaderBackgroundColor() {
        return mainColor();
    }

    public static int getTabActiveColor() {
        return mainColor();
    }

    public static int getSelectedColor() {
        return mainColor();
    }

    public static int getSelectedBackgroundColor() {
        return mainColor();
    }

    public static int getSelectedTabColor() {
        return mainColor();
    }

    public static int getSelectedTabBackgroundColor() {
        return mainColor();
    }

    public static int getButtonBackgroundColor() {
        return mainColor();
    }

    public static int getLineColor() {
        return mainColor();
    }

    public static int getIconColor() {
        return mainColor();
    }

    public static int getStationColor() {
        return mainColor();
    }

    public static int getLabelBackgroundColor() {
        return mainColor();
    }

    public static int getTableHeaderColor() {
        return mainColor();
    }

    public static int getHighlightColor() {
        return mainColor();
    }

    public static int radioAreaColor() {
        return mainColor();
    }

    public static int optionAreaColor() {
        return mainColor();
    }

    public static int mainAreaColor() {
        return mainColor();
    }

    public static int placeBarColor() {
        return mainColor();
    }

    public static int getTabLayoutColor() {
        return mainColor();
    }

    public static int tabIndicatorColor() {
        return mainColor();
    }

    public static int getBaseColor() {
        return mainColor();
    }

    public static int getPrimaryBackgroundColor() {
        return mainColor();
    }

    public static int getTextColorAccent() {
        return mainColor();
    }

    public static int getDefaultColor() {
        return mainColor();
    }

    public static int getSelectedTabTextColor() {
        return mainColor();
    }

    public static int getActiveTabTextColor() {
        return mainColor();
    }

    public static int getSelectedTextColor() {
        return Color.WHITE;
    }

    public static int getSelectedButtonTextColor() {
        return Color.WHITE;
    }

    public static int getTitleTextColor() {
        return Color.WHITE;
    }

    public static int getHeaderTextColor() {
        return Color.WHITE;
    }

    public static int getButtonTextColor() {
        return Color.WHITE;
    }

    public static int getBackground() {
        return getBackgroundColor();
    }

    public static int background() {
        return getBackgroundColor();
    }

    public static int backgroundColor() {
        return getBackgroundColor();
    }

    public static int getListBackground() {
        return getBackgroundColor();
    }

    public static int getListBackgroundColor() {
        return getBackgroundColor();
    }

    public static int listBackgroundColor() {
        return getBackgroundColor();
    }

    public static int getDefaultBackgroundColor() {
        return getBackgroundColor();
    }

    public static int getNormalBackgroundColor() {
        return getBackgroundColor();
    }

    public static int getDataBackgroundColor() {
        return getBackgroundColor();
    }

    public static int getPanelColor() {
        return getBackgroundColor();
    }

    public static int getSurfaceColor() {
        return getBackgroundColor();
    }

    public static int surfaceColor() {
        return getBackgroundColor();
    }

    public static int getRowColor() {
        return getBackgroundColor();
    }

    public static int getSubBackgroundColor() {
        return getBackgroundColor();
    }

    public static int getSecondaryBackgroundColor() {
        return getBackgroundColor();
    }

    public static int mainBackgroundColor() {
        return getBackgroundColor();
    }

    public static int optionColor() {
        return getBackgroundColor();
    }

    public static int footerColor() {
        return getBottomColor();
    }

    public static int footerBackground() {
        return getBottomColor();
    }

    public static int bottomBarColor() {
        return getBottomColor();
    }

    public static int getSubColor() {
        return getBottomColor();
    }

    public static int getContentLineColor() {
        return getBottomColor();
    }

    public static int getDividerColor() {
        return getTabBorderColor();
    }

    public static int dividerColor() {
        return getTabBorderColor();
    }

    public static int getBorderColor() {
        return getTabBorderColor();
    }

    public static int getTabDividerColor() {
        return getTabBorderColor();
    }

    public static int getTextColorPrimary() {
        return getTextColor();
    }

    public static int primaryTextColor() {
        return getTextColor();
    }

    public static int getPrimaryTextColor() {
        return getTextColor();
    }

    public static int secondaryTextColor() {
        return getTextColor();
    }

    public static int getNormalTextColor() {
        return getTextColor();
    }

    public static int getUnselectedTextColor() {
        return getTextColor();
    }

    public static int getUnselectedColor() {
        return getTextColor();
    }

    public static int getTabInactiveColor() {
        return getTextColor();
    }

    public static int getInactiveTabTextColor() {
        return getTextColor();
    }

    public static int getTabTextColor() {
        return getTextColor();
    }

    public static int getRadioTextColor() {
        return getTextColor();
    }

    public static int getSwitchTextColor() {
        return getTextColor();
    }

    /** Background of a selected tab: the theme's main colour. */
    public static Drawable getTabBackground() {
        return new ColorDrawable(mainColor());
    }

    public static Drawable getTabActiveBackground() {
        return new ColorDrawable(mainColor());
    }

    /** Background of an unselected tab or button: the background colour. */
    public static Drawable getUnselectedBackground() {
        return new ColorDrawable(getBackgroundColor());
    }

    public static Drawable getUnselectedTabBackground() {
        return new ColorDrawable(getBackgroundColor());
    }

    public static Drawable getInactiveTabBackground() {
        return new ColorDrawable(getBackgroundColor());
    }

    public static Drawable dividerBackground() {
        return new ColorDrawable(getTabBorderColor());
    }

    /** Input-field icons (0 departure, 1 arrival, 2 and 3 via), as getPointIcon. */
    public static Drawable inputIcon(int kind) {
        return getPointIcon(kind);
    }

    public static Drawable getInputIcon(int kind) {
        return getPointIcon(kind);
    }

    public static Drawable getIconDrawable(int kind) {
        return getPointIcon(kind);
    }

    /** Station kind icon of the station search list: 0 station, 1 bus stop, 2 spot. */
    public static Drawable getStationTypeIcon(int kind) {
        return AppSettings.getDrawable(STATION_TYPE_ICONS[kind]);
    }

    /** Arrow between the route list's entries; all entries use the same one. */
    public static Drawable getRouteIcon(int index) {
        return AppSettings.getDrawable(R.drawable.icon_route_arrow);
    }

    /** Header collapse icon: open or closed arrow. */
    public static Drawable getCollapseIcon(boolean open) {
        return AppSettings.getDrawable(open ? R.drawable.icon_collapse_open : R.drawable.icon_collapse_close);
    }

    /**
     * Tab image of a downloaded (skin) theme; null when no skin theme is in use, and the screens
     * then draw their plain tabs.
     */
    public static Drawable getTabDrawable(int index) {
        if (themeId == -1) {
            return null;
        }
        File file = new File(DeviceUtil.dataDir(), "theme_" + themeId + "_tab" + index + ".png");
        return file.exists() ? Drawable.createFromPath(file.getPath()) : null;
    }

    public static Drawable getTabColor(int index) {
        return getTabDrawable(index);
    }

    public static void setThemeId(int id) {
        themeId = id;
        themeIndex = -1;
    }

    /** Forgets the downloaded files of a skin theme. */
    public static void clearCache(int id) {
        File dir = new File(DeviceUtil.dataDir());
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith("theme_" + id + "_")) {
                file.delete();
            }
        }
    }

    /** Sets the theme's main colour to a fixed colour (the settings screen's plain theme). */
    public static void update(int color) {
        themeIndex = -1;
        fixedColor = color;
    }

    /** Base of the skin-theme (kisekae) API. */
    public static String getBaseUrl() {
        return AppSettings.webApiUrl;
    }

    public static String apiHost() {
        return getBaseUrl();
    }

    /** Base of the skin themes' image paths. */
    public static String getImagePrefix() {
        return getBaseUrl() + "/kisekae/";
    }

    /** Names of the season themes, for theme numbers from 1000 on. */
    public static final String[] themeNames = AppSettings.getStringArray2(R.array.themelist);

    /** Live-compose history: lines "route,from station,to station,time", newest first. */
    public static ArrayList<String> histroyList = new ArrayList<>();

    /** Adds an entry at the top of the live-compose history; the same route is kept once. */
    public static void addHistoryEntry(String route, String fromStation, String toStation) {
        String key = route + "," + fromStation + "," + toStation;
        for (int i = histroyList.size() - 1; i >= 0; i--) {
            if (histroyList.get(i).startsWith(key + ",")) {
                histroyList.remove(i);
            }
        }
        histroyList.add(0, key + "," + new SimpleDateFormat("yyyy/M/d/H/m/s", Locale.JAPAN).format(new Date()));
        while (histroyList.size() > HISTORY_MAX) {
            histroyList.remove(histroyList.size() - 1);
        }
    }

    public static void saveRecent(String route, String fromStation, String toStation) {
        addHistoryEntry(route, fromStation, toStation);
    }

    /** Writes the live-compose history to its file, one entry a line. */
    public static void commitHistory() {
        StringBuilder text = new StringBuilder();
        for (String line : histroyList) {
            text.append(line).append('\n');
        }
        SessionState.writeFileInStorage(new BufferedInputStream(
                new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8))), "LiveComposeHistory");
    }

    public static void apply() {
        commitHistory();
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) StartApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A draralor account is registered on this device. */
    public static boolean isSignedIn() {
        return TransitUtils.isSignedIn();
    }

    /** Servers the skin themes' files come from: each host has its own folder of theme files. */
    public static final String[] urls = {getBaseUrl(), getImagePrefix(), AppSettings.searchJsonUrl, AppSettings.weatherUrl};
}
