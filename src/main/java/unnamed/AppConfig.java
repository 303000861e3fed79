package unnamed;

import android.widget.Button;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Settings of the downloaded (skin) theme in use, read from its theme.json (keys named as the
 * fields below); with no theme every field keeps its "none" value. Also the device UUID.
 */
public final class AppConfig {
    private static AppConfig instance;
    private static int loadedThemeId = -2;

    public boolean hasTheme;
    public boolean themePurchased;
    public boolean splashEnabled;
    public boolean splashFullScreen;
    public int bgImageCount;
    public int seasonId = -1;
    public int eventThemeIndex = -1;
    public String backgroundColor;
    public String gradientStart;
    public String gradientEnd;
    public String baseColor;
    public String iconColor;
    public String tabTextColor;
    public String selectedTextColor;
    public String themeName;
    public String dressupBase;
    public String dressupSuffix;
    public String freeTimeExpiry;
    public String themeExpiry;
    public String iconName1, iconName2, iconName3, iconName4, iconName5;
    public String selectedIconName1, selectedIconName2, selectedIconName3, selectedIconName4, selectedIconName5;
    public boolean isNormalTheme = true;
    public ArrayList keywordRedirects;

    /** The settings of the current theme, read again whenever the theme id changes. */
    public static AppConfig getInstance() {
        if (instance == null || loadedThemeId != ThemeColors.themeId) {
            loadedThemeId = ThemeColors.themeId;
            instance = new AppConfig(ThemeColors.themeId == -1 ? null : AppHelper.setBackgroundColor(ThemeColors.themeId));
        }
        return instance;
    }

    public static AppConfig getTheme() {
        return getInstance();
    }

    private AppConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        hasTheme = true;
        isNormalTheme = false;
        themePurchased = json.optBoolean("themePurchased");
        splashEnabled = json.optBoolean("splashEnabled");
        splashFullScreen = json.optBoolean("splashFullScreen");
        bgImageCount = json.optInt("bgImageCount");
        seasonId = json.optInt("seasonId", -1);
        eventThemeIndex = json.optInt("eventThemeIndex", -1);
        backgroundColor = json.optString("backgroundColor");
        gradientStart = json.optString("gradientStart", null);
        gradientEnd = json.optString("gradientEnd");
        baseColor = json.optString("baseColor");
        iconColor = json.optString("iconColor");
        tabTextColor = json.optString("tabTextColor");
        selectedTextColor = json.optString("selectedTextColor");
        themeName = json.optString("themeName");
        dressupBase = json.optString("dressupBase");
        dressupSuffix = json.optString("dressupSuffix");
        freeTimeExpiry = json.optString("freeTimeExpiry");
        themeExpiry = json.optString("themeExpiry");
        iconName1 = json.optString("iconName1");
        iconName2 = json.optString("iconName2");
        iconName3 = json.optString("iconName3");
        iconName4 = json.optString("iconName4");
        iconName5 = json.optString("iconName5");
        selectedIconName1 = json.optString("selectedIconName1");
        selectedIconName2 = json.optString("selectedIconName2");
        selectedIconName3 = json.optString("selectedIconName3");
        selectedIconName4 = json.optString("selectedIconName4");
        selectedIconName5 = json.optString("selectedIconName5");
        JSONArray redirects = json.optJSONArray("keywordRedirects");
        if (redirects != null) {
            keywordRedirects = new ArrayList();
            for (int i = 0; i < redirects.length(); i++) {
                JSONObject item = redirects.optJSONObject(i);
                KeywordRedirect redirect = new KeywordRedirect();
                redirect.fromName = item.optString("fromName");
                redirect.toName = item.optString("toName");
                redirect.url = item.optString("url");
                keywordRedirects.add(redirect);
            }
        }
    }

    /** A theme is in use (its touch effects and translucent panels apply). */
    public static boolean isEnabled() {
        return getInstance().hasTheme;
    }

    public static boolean isThemeEnabled() {
        return isEnabled();
    }

    /** Random background images apply when the theme ships some. */
    public static boolean isBackgroundEnabled() {
        return getInstance().bgImageCount > 0;
    }

    /** The theme's voice greets a restart, unless theme voices are turned off. */
    public static boolean isRestartSoundEnabled() {
        return isEnabled() && AppSettings.getBoolean2("PF_EVENT_VOICE", true);
    }

    /** -1 when no season theme applies, or the season setting is off. */
    public static int getSeasonId() {
        return AppSettings.getBoolean2("PF_SEASON", true) ? getInstance().seasonId : -1;
    }

    /** -1 when there is no event theme. */
    public static int getEventThemeIndex() {
        return getInstance().eventThemeIndex;
    }

    public static boolean isEventThemeAvailable() {
        return getEventThemeIndex() > -1;
    }

    /** The event theme's expiry (yyyyMMdd) has not passed yet. */
    public static boolean isEventDay() {
        String expiry = getInstance().themeExpiry;
        return expiry != null && !expiry.isEmpty() && AppHelper.getTodayKey().compareTo(expiry) <= 0;
    }

    /** Theme skin image for a search-form button; plain themes keep the layout's drawable. */
    public static void applyActiveSkin(Button button, boolean mutate, String suffix) {
        applySkin(button, mutate, "btn_on" + suffix);
    }

    public static void applyInactiveSkin(Button button, boolean mutate, String suffix) {
        applySkin(button, mutate, "btn_off" + suffix);
    }

    private static void applySkin(Button button, boolean mutate, String name) {
        if (!isEnabled()) {
            return;
        }
        android.graphics.drawable.BitmapDrawable drawable = AppHelper.getThemeDrawable(name);
        if (drawable != null) {
            button.setBackground(mutate ? drawable.mutate() : drawable);
        }
    }

    /**
     * The device UUID, created once and kept under the "UUID" setting; renew replaces it.
     */
    public static String getUuid(boolean renew) {
        String uuid = AppSettings.getStringOrDefault("UUID", "");
        if (renew || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            AppSettings.saveString("UUID", uuid);
        }
        return uuid;
    }
}
