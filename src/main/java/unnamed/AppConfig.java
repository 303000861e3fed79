package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.co.draralor.nrkj.StartApplication;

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
    public String themeName = "";
    public String dressupBase;
    public String dressupSuffix;
    public String freeTimeExpiry;
    public String themeExpiry;
    public String iconName1, iconName2, iconName3, iconName4, iconName5;
    public String selectedIconName1, selectedIconName2, selectedIconName3, selectedIconName4, selectedIconName5;
    public boolean isNormalTheme = true;
    public ArrayList keywordRedirects;
    public boolean enabled;
    public boolean soundEnabled;
    public boolean extraSoundEnabled;
    public boolean collaborationEnabled;
    public boolean collaboEnabled;
    public String collaborationSoundName;
    public boolean fiveBannerEnabled;
    public ArrayList fiveBanners;
    public boolean freeTheme;
    public boolean plusTheme;
    public String timerTitle;
    public String timerType;
    public String timerColor;
    public String customStationName;
    public String primaryColor;
    public String secondaryColor;
    public String themeColor;
    public String themeUrl;
    public String primaryApiBase;
    public String defaultApiBase = AppSettings.webApiUrl;
    private final LoadingConfig loadingConfig = new LoadingConfig();

    /** Ad units of the route result screen. */
    public static final String primaryAdUnitId = AppSettings.searchResultPlacement;
    public static final String secondaryAdUnitId = AppSettings.searchResultRectanglePlacement;
    public static final String detailAdUnitId = AppSettings.searchResultListRectanglePlacement;
    public static final String detailAdOption = AppSettings.inlineAdaptiveSize;

    /** Alarm output: the voice, the vibration and the sound being played. */
    public static TextToSpeech textToSpeech;
    public static Vibrator vibrator;
    public static boolean vibrating;
    private static MediaPlayer player;
    /** Recently used routes of the live filter, newest first. */
    public static ArrayList<String> recentRoutes = new ArrayList<>();
    private static final String RECENT_ROUTES_KEY = "LIVE_FILTER_RECENT_ROUTES";
    private static final int RECENT_ROUTES_MAX = 10;
    private static final String SALT = "draralor/nrkj/01";

    /** How the loading dialog shows: animation frames, a still image or a spinner. */
    public static final class LoadingConfig {
        public boolean animated;
        public boolean staticImage;
        public boolean spinner;
        public int spinDuration = 1000;
        public String gravity = "center";
        public ArrayList frames = new ArrayList();
    }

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
        enabled = true;
        soundEnabled = json.optBoolean("soundEnabled");
        extraSoundEnabled = json.optBoolean("extraSoundEnabled");
        collaborationEnabled = json.optBoolean("collaborationEnabled");
        collaboEnabled = collaborationEnabled;
        collaborationSoundName = json.optString("collaborationSoundName");
        fiveBannerEnabled = json.optBoolean("fiveBannerEnabled");
        JSONArray banners = json.optJSONArray("fiveBanners");
        if (banners != null) {
            fiveBanners = new ArrayList();
            for (int i = 0; i < banners.length(); i++) {
                fiveBanners.add(banners.opt(i));
            }
        }
        freeTheme = json.optBoolean("freeTheme");
        plusTheme = json.optBoolean("plusTheme");
        timerTitle = json.optString("timerTitle");
        timerType = json.optString("timerType");
        timerColor = json.optString("timerColor", "#000000");
        customStationName = json.optString("customStationName");
        primaryColor = json.optString("primaryColor");
        secondaryColor = json.optString("secondaryColor");
        themeColor = json.optString("themeColor");
        themeUrl = json.optString("themeUrl");
        primaryApiBase = json.optString("primaryApiBase");
        JSONObject loading = json.optJSONObject("loading");
        if (loading != null) {
            loadingConfig.animated = loading.optBoolean("animated");
            loadingConfig.staticImage = loading.optBoolean("staticImage");
            loadingConfig.spinner = loading.optBoolean("spinner");
            loadingConfig.spinDuration = loading.optInt("spinDuration", 1000);
            loadingConfig.gravity = loading.optString("gravity", "center");
        }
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

    public static AppConfig get() {
        return getInstance();
    }

    public static AppConfig getConfig() {
        return getInstance();
    }

    /** Reads the theme settings again (after a theme change). */
    public static void initialize() {
        instance = null;
        getInstance();
    }

    public static void initConfig() {
        initialize();
    }

    public static void clearState() {
        instance = null;
    }

    public static LoadingConfig getLoadingConfig() {
        return getInstance().loadingConfig;
    }

    /** 1 when the theme has its own loading images, 0 for the plain dialog. */
    public static int getLayoutType() {
        return getLoadingConfig().animated || getLoadingConfig().staticImage ? 1 : 0;
    }

    public static Drawable getFrameDrawable(int index) {
        return AppHelper.getThemeDrawable("loading_" + index);
    }

    public static Drawable loadingDrawable(int index) {
        return getFrameDrawable(index);
    }

    public static boolean isFeatureEnabled() {
        return isEnabled();
    }

    public static boolean isImageTabStyle() {
        return isEnabled();
    }

    /** Plain themes number the routes; skin themes show their own route icons. */
    public static boolean useRouteNumberIcons() {
        return !isEnabled();
    }

    public static boolean isCompactLayout() {
        return !LanguageUtils.isJapanese();
    }

    public static boolean hasFeature(String name) {
        return AppSettings.isCustomEnabled(name);
    }

    public static int getCurrentThemeId() {
        return ThemeColors.themeId;
    }

    public static int getThemeIndex() {
        return AppSettings.getInt(0, "PF_NOMAL_THEME2");
    }

    /** Version of the theme's code table; -1 without a theme. */
    public static int getCodeVersion() {
        return isEnabled() ? getInstance().eventThemeIndex : -1;
    }

    /**
     * String resource naming the event theme's timer image; 0 when the theme names none (the
     * event themes ship no timer images here).
     */
    public static int getEventThemeImageRes(int index) {
        return 0;
    }

    public static Drawable drawable(int resId) {
        return AppSettings.getDrawable(resId);
    }

    public static Drawable getRouteIcon(int index) {
        return AppHelper.getThemeDrawable("route_icon" + index);
    }

    public static Drawable getSelectedRouteIcon(int index) {
        return AppHelper.getThemeDrawable("route_icon_on" + index);
    }

    public static Drawable getSelectedTabDrawable(int index) {
        return AppHelper.getThemeDrawable("tab_on" + index);
    }

    // Buttons, tabs and segments: the theme's main colour when chosen, white with a main-colour
    // border otherwise; radio buttons switch between the two with their checked state.

    private static GradientDrawable shape(boolean filled, boolean pressed) {
        GradientDrawable drawable = new GradientDrawable();
        int color = ThemeColors.getThemeColor();
        drawable.setColor(filled ? (pressed ? darker(color) : color) : Color.WHITE);
        drawable.setStroke(2, color);
        drawable.setCornerRadius(8.0F);
        return drawable;
    }

    private static int darker(int color) {
        return Color.rgb(Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
    }

    private static StateListDrawable checkable() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, shape(true, false));
        drawable.addState(new int[]{android.R.attr.state_selected}, shape(true, false));
        drawable.addState(new int[0], shape(false, false));
        return drawable;
    }

    private static ColorStateList checkableTextColors() {
        int color = ThemeColors.getThemeColor();
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, Color.WHITE, color});
    }

    public static Drawable buttonBackground() {
        return shape(true, false);
    }

    public static Drawable headerBackground() {
        return shape(true, false);
    }

    public static Drawable getSelectedBackground() {
        return shape(true, false);
    }

    public static Drawable selectedBackground() {
        return shape(true, false);
    }

    public static Drawable getSelectedTabBackground() {
        return shape(true, false);
    }

    public static Drawable getActiveButtonBackground() {
        return shape(true, false);
    }

    public static Drawable getActiveTabBackground() {
        return shape(true, false);
    }

    public static Drawable getActiveBackground() {
        return shape(true, false);
    }

    public static Drawable getTabInactiveBackground() {
        return shape(false, false);
    }

    public static Drawable unselectedBackground() {
        return shape(false, false);
    }

    public static Drawable getInactiveButtonBackground() {
        return shape(false, false);
    }

    public static Drawable getInactiveBackground() {
        return shape(false, false);
    }

    public static Drawable getButtonBackground(boolean pressed) {
        return shape(true, pressed);
    }

    public static Drawable createBackground(boolean pressed) {
        return shape(true, pressed);
    }

    public static Drawable createButtonBackground(boolean pressed) {
        return shape(true, pressed);
    }

    public static Drawable getRoundedBackground(boolean pressed) {
        return shape(true, pressed);
    }

    public static Drawable getHeaderBackground(boolean pressed) {
        return shape(true, pressed);
    }

    public static Drawable getTitleBackground(boolean pressed) {
        return shape(true, pressed);
    }

    public static Drawable getDialogBackground(boolean pressed) {
        return shape(true, pressed);
    }

    /** Cards and plain buttons: white with the main-colour border. */
    public static Drawable createCardBackground(boolean pressed) {
        return shape(false, pressed);
    }

    public static Drawable getPlainButtonBackground(boolean pressed) {
        return shape(false, pressed);
    }

    public static Drawable getBackgroundDrawable(boolean pressed) {
        return shape(false, pressed);
    }

    /** Coin buttons of the stamp dialog: the main colour, pressed darker. */
    public static Drawable getCoinButtonBackground(int coinId, boolean pressed) {
        return shape(true, pressed);
    }

    /** The free-route button: white with the main-colour border in the normal mode, filled otherwise. */
    public static Drawable getFreeRouteBackground(boolean normalMode) {
        return shape(!normalMode, false);
    }

    /** Plain colours for the normal, focused and pressed states. */
    public static StateListDrawable createSelector(int normalColor, int focusedColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(focusedColor));
        drawable.addState(new int[0], new ColorDrawable(normalColor));
        return drawable;
    }

    public static Drawable getWeekdayTabBackground() {
        return checkable();
    }

    public static Drawable getSaturdayTabBackground() {
        return checkable();
    }

    public static Drawable getSundayTabBackground() {
        return checkable();
    }

    public static Drawable getWeekdayBackground() {
        return checkable();
    }

    public static Drawable getSaturdayBackground() {
        return checkable();
    }

    public static Drawable getSundayBackground() {
        return checkable();
    }

    public static Drawable firstRadioBackground() {
        return checkable();
    }

    public static Drawable middleRadioBackground() {
        return checkable();
    }

    public static Drawable lastRadioBackground() {
        return checkable();
    }

    public static Drawable firstSegmentBackground() {
        return checkable();
    }

    public static Drawable middleSegmentBackground() {
        return checkable();
    }

    public static Drawable lastSegmentBackground() {
        return checkable();
    }

    public static Drawable getTabBackgroundLeft() {
        return checkable();
    }

    public static Drawable getTabBackgroundRight() {
        return checkable();
    }

    public static Drawable getTabBackgroundCenter() {
        return checkable();
    }

    public static Drawable leftTabBackground() {
        return checkable();
    }

    public static Drawable rightTabBackground() {
        return checkable();
    }

    public static Drawable stationTabBackground() {
        return checkable();
    }

    public static Drawable busTabBackground() {
        return checkable();
    }

    public static Drawable optionTabBackground() {
        return checkable();
    }

    public static Drawable getRadioButtonDrawable() {
        return checkable();
    }

    public static Drawable getReverseRadioButtonDrawable() {
        return checkable();
    }

    public static Drawable getTabButtonDrawable() {
        return checkable();
    }

    public static StateListDrawable getTabSelectorDrawable() {
        return checkable();
    }

    public static ColorStateList textColors() {
        return checkableTextColors();
    }

    public static ColorStateList tabTextColors() {
        return checkableTextColors();
    }

    public static ColorStateList segmentTextColors() {
        return checkableTextColors();
    }

    public static ColorStateList getRadioTextColors() {
        return checkableTextColors();
    }

    /** Texts on white tabs and buttons: the theme's main colour. */
    public static int textColor() {
        return ThemeColors.getThemeColor();
    }

    public static int getTextColor() {
        return ThemeColors.getThemeColor();
    }

    public static int getTabTextColor() {
        return ThemeColors.getThemeColor();
    }

    public static int getRadioTextColor() {
        return ThemeColors.getThemeColor();
    }

    public static int getButtonTextColor() {
        return ThemeColors.getThemeColor();
    }

    /** Marks a search-form button chosen or not, with the theme's skin where there is one. */
    public static void setSelectedStyle(Button button, boolean mutate, String suffix) {
        button.setBackground(shape(true, false));
        button.setTextColor(Color.WHITE);
        applyActiveSkin(button, mutate, suffix);
    }

    public static void setUnselectedStyle(Button button, boolean mutate, String suffix) {
        button.setBackground(shape(false, false));
        button.setTextColor(ThemeColors.getThemeColor());
        applyInactiveSkin(button, mutate, suffix);
    }

    /** A list of choices in the theme's colours; picking one calls listener with its index. */
    public static void showListDialog(Context context, String title, List<String> items, int titleColor, int itemColor,
            ChoiceListener listener) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(titleColor);
        titleView.setPadding(32, 24, 32, 24);
        new AlertDialog.Builder(context)
                .setCustomTitle(titleView)
                .setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        ((TextView) view).setTextColor(itemColor);
                        return view;
                    }
                }, (dialog, which) -> listener.handleAction(which))
                .show();
    }

    public static void showSelectionDialog(Context context, String title, List<String> items, int titleColor,
            int itemColor, ChoiceListener listener) {
        showListDialog(context, title, items, titleColor, itemColor, listener);
    }

    // Alarm output.

    /** Plays the alarm sound of the given number; silent alarms only vibrate. */
    public static void playSound(int soundIndex, String name, boolean silent) {
        stopAlarmSound();
        if (silent) {
            return;
        }
        Context context = StartApplication.getAppContext();
        player = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        if (player != null) {
            player.start();
        }
    }

    public static void notifyRoute(int soundIndex, String name, boolean silent) {
        playSound(soundIndex, name, silent);
    }

    /** The collabo character's announcement of a station lead time. */
    public static void playCollaboSound(int soundIndex, int leadTime, boolean silent) {
        playSound(soundIndex, getInstance().collaborationSoundName, silent);
    }

    public static void notifyStation(int soundIndex, int leadTime, boolean silent) {
        playCollaboSound(soundIndex, leadTime, silent);
    }

    public static void stopAlarmSound() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Stops the alarm sound and the voice. */
    public static void reset() {
        stopAlarmSound();
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    // Recent routes of the live filter.

    public static void loadRecentRoutes(int mode) {
        recentRoutes = new ArrayList<>();
        String saved = AppSettings.getStringOrDefault(RECENT_ROUTES_KEY + mode, "");
        for (String route : saved.split("\n")) {
            if (!route.isEmpty() && recentRoutes.size() < RECENT_ROUTES_MAX) {
                recentRoutes.add(route);
            }
        }
        recentMode = mode;
    }

    private static int recentMode;

    public static void save() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < recentRoutes.size() && i < RECENT_ROUTES_MAX; i++) {
            text.append(recentRoutes.get(i)).append('\n');
        }
        AppSettings.saveString(RECENT_ROUTES_KEY + recentMode, text.toString());
    }

    // Ids and the encoding of the parameters sent with them.

    /** The device id sent to the servers: the device UUID. */
    public static String getDeviceId(boolean renew) {
        return getUuid(renew);
    }

    public static String getUserId(boolean renew) {
        return getUuid(renew);
    }

    public static String loadUserId(boolean renew) {
        return getUuid(renew);
    }

    /** "&uuid=..." for the ticket and account requests. */
    public static String getUserParam(boolean renew) {
        return "&uuid=" + new String(encrypt(getUuid(renew).getBytes()));
    }

    public static String getLoginParams(boolean renew) {
        return getUserParam(renew);
    }

    public static String getClientKey(boolean renew) {
        return new String(encrypt(getUuid(renew).getBytes()));
    }

    /** Key of the stored security key's AES cipher. */
    public static String secretSalt() {
        return SALT;
    }

    /** XOR with the salt; applying it twice gives the input back. */
    public static byte[] xorDecode(byte[] data) {
        byte[] key = SALT.getBytes();
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    /** The XOR-ed bytes in URL-safe Base64, as the servers take ids. */
    public static byte[] encrypt(byte[] data) {
        return Base64.encode(xorDecode(data), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static byte[] encode(byte[] data) {
        return encrypt(data);
    }

    public static byte[] encodeBytes(byte[] data) {
        return encrypt(data);
    }

    /** A long system property within [min, max], else the default (a coroutines tuning knob). */
    public static long getLong(long defaultValue, long min, long max, String name) {
        String value = System.getProperty(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            long parsed = Long.parseLong(value);
            if (parsed < min || parsed > max) {
                throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max
                        + ", but is '" + parsed + "'");
            }
            return parsed;
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
    }

    public static long readSystemProperty(long defaultValue, long min, long max, String name) {
        return getLong(defaultValue, min, max, name);
    }

    public static String getUuid() {
        return getUuid(false);
    }

    /** A rounded button in the given fill and border colours; pressed, a darker fill. */
    public static Drawable createBackground(int fillColor, int borderColor, boolean pressed) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(pressed ? darker(fillColor) : fillColor);
        drawable.setStroke(2, borderColor);
        drawable.setCornerRadius(8.0F);
        return drawable;
    }
}
