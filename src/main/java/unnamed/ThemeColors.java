package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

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

    private static final int[] POINT_ICONS = {R.drawable.icon_point_from, R.drawable.icon_point_to,
            R.drawable.icon_point_via, R.drawable.icon_point_via};

    public static void setThemeIndex(int index) {
        themeIndex = index;
    }

    private static int mainColor() {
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
}
