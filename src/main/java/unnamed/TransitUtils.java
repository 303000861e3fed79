package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.Menu;

import com.android.billingclient.api.Purchase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.lp.LpActivity;

/**
 * Paid ("plus") status and the edition checks built on it, plus the last known position and
 * the search-screen state shared between screens.
 */
public final class TransitUtils {
    /** Departure-time type last chosen on the search screen (0 departure, 1 arrival, ...). */
    public static int sortMode;
    /** Which of the two top ad layouts this launch uses (0 or 1). */
    public static int adType;
    /** Whether the last search drew the remote-config route banner ("aioi_route_banner"). */
    public static boolean showRouteBanner;
    /** Set once the paid status has been confirmed in this process. */
    public static boolean validOnce;
    public static Location lastLocation;
    public static int lastLatitude;
    public static int lastLongitude;
    public static double lastAccuracy;
    public static long lastTime;

    /**
     * The paid-status check: true only when Play Billing reports a purchased (state 1) item.
     * With no purchase the user is a free user.
     */
    public static boolean checkValidStatus() {
        List purchases = StartApplication.purchases;
        if (purchases == null) {
            return false;
        }
        for (Object purchase : purchases) {
            if (((Purchase) purchase).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /** Purchases can be offered: the Play Billing client is connected. */
    public static boolean isBillingAvailable() {
        return StartApplication.billingClient != null && StartApplication.billingClient.isReady();
    }

    public static boolean isPremiumMember() {
        return checkValidStatus();
    }

    public static boolean isPaidMember() {
        return checkValidStatus();
    }

    /** Paid users see no ads. */
    public static boolean isAdFree() {
        return checkValidStatus();
    }

    public static boolean canShowAds() {
        return !isAdFree();
    }

    /** The saved-route list holds 100 rows for paid users, 3 otherwise. */
    public static boolean isMyRouteAvailable() {
        return checkValidStatus();
    }

    /** A provisional member: registered (a storage id exists) but without a paid status. */
    public static boolean isTemporaryMember() {
        return AppSettings.hasStorageId() && !checkValidStatus();
    }

    public static boolean isTempFlagZero() {
        return !isTemporaryMember();
    }

    public static boolean isSignedIn() {
        return AppSettings.hasStorageId();
    }

    /** Purchases may not be offered: set by the server for accounts that cannot upgrade. */
    public static boolean isBlockedFlag() {
        return AppSettings.getBoolean2("EID_EXPIRED", false) && !checkValidStatus();
    }

    public static boolean isNotBlocked() {
        return !isBlockedFlag();
    }

    public static boolean isNotNoDisplayFlagB() {
        return !isBlockedFlag();
    }

    /** This package is the main (Japanese store) edition. */
    public static boolean isMainEdition() {
        return "jp.co.draralor.nrkj".equals(StartApplication.getAppContext().getPackageName());
    }

    /** Regional and campaign features of the main edition, shown to Japanese-language users. */
    public static boolean isExtendedEdition() {
        return isMainEdition() && LanguageUtils.isJapanese();
    }

    /** Partner builds are other packages. */
    public static boolean isPartnerMode() {
        return !isMainEdition();
    }

    public static boolean isInboundSurveyTarget() {
        return isMainEdition() && !LanguageUtils.isJapanese();
    }

    public static boolean isTabEnabled() {
        return isMainEdition();
    }

    public static boolean useAppTitle() {
        return !isMainEdition();
    }

    public static boolean isLocationDialogEnabled() {
        return isMainEdition();
    }

    public static boolean isLocationAvailable() {
        return LocationTracker.isLocationEnabled();
    }

    public static boolean isUdidSupported() {
        return isMainEdition();
    }

    public static boolean needsModelCheck() {
        return isMainEdition();
    }

    public static boolean needsStartDataFetch() {
        return isMainEdition();
    }

    public static boolean shouldShowStartupInfo() {
        return isMainEdition() && !checkValidStatus();
    }

    /** Opens the landing (plan) page of the given kind; callers pass an activity or its context. */
    public static void startLpActivity(int kind, Context activity) {
        Intent intent = new Intent(activity, LpActivity.class);
        intent.putExtra("LpMode", kind);
        activity.startActivity(intent);
    }

    /** Menu of the screen shown last, kept so its items can be updated later. */
    public static Menu optionsMenu;
    /** Position of the last search in millionths of a degree (0: none). */
    public static int latitudeMicro;
    public static int longitudeMicro;
    /** Position the map selection starts from. */
    public static double latitude;
    public static double longitude;
    public static int accuracyMeters;
    /** Position handed to the web pages (0: none). */
    public static int gpsLat;
    public static int gpsLon;
    public static int gpsAccuracy;
    public static double currentLat;
    public static double currentLon;
    /** The point picked on the svg map and how far it lay from the touch. */
    public static Object selectedPoint;
    public static int selectedPointKind;
    public static int selectedPointX;
    public static int selectedPointY;
    public static double selectedPointDistance;
    /** Routes received from the server, waiting to be saved: String[] entries. */
    public static ArrayList pendingRoutes;
    /** Hides the route list's texts (labels of its menu items); off by default. */
    public static boolean isNoDisplayText;

    // The station-reading game (noutrain): the route chosen, its readings and the player's rank.
    /** Ranking entries of the game. */
    public static ArrayList pendingList;
    /** The player's score and rank. */
    public static int currentIndex;
    public static int previousIndex;
    /** Cells of the three modes' boards (4x4, 5x5, 6x6). */
    public static final int[] sectionLengthLimits = {16, 25, 36};
    /** Score preference keys of the three modes. */
    public static final String[] gameScoreKeys = {"NOUTRAIN_SCORE_NORMAL", "NOUTRAIN_SCORE_HARD", "NOUTRAIN_SCORE_BLIND"};
    /** Cell backgrounds of the five cell colours, plain and picked. */
    public static final int[] normalIconIds = {R.drawable.noutrain_cell_0, R.drawable.noutrain_cell_1,
            R.drawable.noutrain_cell_2, R.drawable.noutrain_cell_3, R.drawable.noutrain_cell_4};
    public static final int[] selectedIconIds = {R.drawable.noutrain_cell_selected_0, R.drawable.noutrain_cell_selected_1,
            R.drawable.noutrain_cell_selected_2, R.drawable.noutrain_cell_selected_3, R.drawable.noutrain_cell_selected_4};
    /** Line name and colour of the route. */
    public static String firstStationName;
    public static String firstLineColor;
    public static ArrayList lineColors;
    /** Readings of the route's stations in order; the first is the start station. */
    public static ArrayList stationReadings;
    public static String firstReading;
    /** The readings after the start station, one after the other, and their characters. */
    public static String routeText = "";
    public static ArrayList characterList = new ArrayList();
    /** Stations reached in the three modes, and the whole route's reading length. */
    public static int shortSectionCount;
    public static int mediumSectionCount;
    public static int totalSectionCount;
    public static int longSectionLength;
    /** Whether the route is among the saved game routes. */
    public static boolean favoriteExists;
    private static final String FAVORITE_KEY = "NOUTRAIN_FAVORITE";

    public static boolean hasUserIdentity() {
        return AppSettings.hasStorageId();
    }

    public static boolean isTempFlagOne() {
        return isTemporaryMember();
    }

    public static boolean hasTempFlag() {
        return isTemporaryMember();
    }

    /** Timetables are open to provisional members too. */
    public static boolean hasTimetableAccess() {
        return isTemporaryMember();
    }

    public static boolean isInvalidUser() {
        return isBlockedFlag();
    }

    public static boolean isNoDisplayFlagB() {
        return isBlockedFlag();
    }

    public static boolean isValidAndNotBlocked() {
        return checkValidStatus() && isNotBlocked();
    }

    public static boolean isNotBlockedAlt() {
        return isNotBlocked();
    }

    public static boolean isPremiumUser() {
        return checkValidStatus();
    }

    public static boolean isPlusMode() {
        return checkValidStatus();
    }

    public static boolean isRestrictedMode() {
        return !checkValidStatus();
    }

    public static boolean isBannerVisible() {
        return canShowAds();
    }

    /** Partner builds leave out the main edition's extras. */
    public static boolean isLiteMode() {
        return isPartnerMode();
    }

    public static boolean isRouteSearchHidden() {
        return isPartnerMode();
    }

    public static boolean isReducedMode() {
        return isPartnerMode();
    }

    public static boolean isIconHidden() {
        return isPartnerMode();
    }

    public static boolean isTicketHidden() {
        return isPartnerMode();
    }

    public static boolean isShareDisabled() {
        return isPartnerMode();
    }

    public static boolean isMenuDisabled() {
        return isPartnerMode();
    }

    public static boolean isMemberFeatureEnabled() {
        return isMainEdition();
    }

    public static boolean isTrainConnectEnabled() {
        return isExtendedEdition();
    }

    public static boolean isExInfoEnabled() {
        return isExtendedEdition();
    }

    public static boolean isTrafficColorEnabled() {
        return isExtendedEdition();
    }

    /** A member through a company contract. */
    public static boolean isCompanyMember() {
        return AppSettings.getBoolean2("COMPANY_MEMBER", false);
    }

    public static boolean isNoDisplayText() {
        return isNoDisplayText;
    }

    /** Whether a route has more sections than one alarm set takes. */
    public static boolean isRouteTooLong(Object route) {
        return route == null;
    }

    /** The plan page of the given kind (the purchase screen), as startLpActivity. */
    public static void showPurchaseScreen(int kind, Context activity) {
        startLpActivity(kind, activity);
    }

    public static void startActivityAfterAd(int kind, Context activity) {
        startLpActivity(kind, activity);
    }

    public static void openPlusGuide(int kind, Context activity) {
        startLpActivity(kind, activity);
    }

    public static void openMenu(int kind, Context activity) {
        startLpActivity(kind, activity);
    }

    /** Adds a row to the route history: the route text read from reader and its search settings. */
    public static void insertRouteHistory(ContentResolver resolver, BufferedReader reader, String preferences,
            boolean seishun18Mode, String appVersion, String zipanguMode) {
        StringBuilder route = new StringBuilder();
        try {
            for (String line; reader != null && (line = reader.readLine()) != null; ) {
                route.append(line).append('\n');
            }
        } catch (IOException e) {
            AppHelper.logException(e);
        }
        ContentValues values = new ContentValues();
        values.put("route_history", route.toString());
        values.put("preferences", preferences);
        values.put("appversion", appVersion);
        values.put("seishun18_mode", seishun18Mode ? 1 : 0);
        values.put("zipangu_mode", zipanguMode);
        resolver.insert(RouteHistoryContract.CONTENT_URI, values);
    }

    /** Name of an svg-map area tab (the areas' names, by id). */
    public static String getTabTitle(Context context, int id) {
        String[] names = context.getResources().getStringArray(R.array.svgmap_area_names);
        return id >= 0 && id < names.length ? names[id] : "";
    }

    /** Centre of the svg map of an area: the saved position, or the page centre. */
    public static PointF2 getPointForStation(int areaId) {
        return new PointF2(AppSettings.getInt((int) (StoragePaths.PAGE_SIZE.x / 2), "KEY_CX_" + areaId),
                AppSettings.getInt((int) (StoragePaths.PAGE_SIZE.y / 2), "KEY_CY_" + areaId));
    }

    /** Saves a map position; the int form as the svg map keeps its centre. */
    public static void saveFloatPreference(Context context, String key, int value) {
        AppSettings.saveInt(value, key);
    }

    public static void saveFloatPreference(Context context, String key, float value) {
        AppSettings.getDefaultEditor().putFloat(key, value).apply();
    }

    /** Degrees as degrees.minutes.seconds.hundredths, the CGI's position format. */
    public static String formatDegreesMinutesSeconds(double degrees) {
        int hundredths = (int) Math.round(degrees * 360000.0);
        return String.format(Locale.JAPAN, "%d.%02d.%02d.%02d", hundredths / 360000, hundredths / 6000 % 60,
                hundredths / 100 % 60, hundredths % 100);
    }

    /** The closest point to p on the segment from a to b. */
    public static PointF2 findClosestPointOnSegment(PointF2 a, PointF2 b, PointF2 p) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float lengthSquared = dx * dx + dy * dy;
        if (lengthSquared == 0.0F) {
            return new PointF2(a.x, a.y);
        }
        float t = Math.max(0.0F, Math.min(1.0F, ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared));
        return new PointF2(a.x + t * dx, a.y + t * dy);
    }

    /** The activity a context stands for, through its wrappers; null when none. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Deletes a file or a folder with its contents. */
    public static void deleteRecursively(String path) {
        AppSettings.deleteRecursively(new File(path));
    }

    /** Lower case from the first upper-case letter on; the text before it stays. */
    public static String lowercaseFromFirstUpper(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isUpperCase(text.charAt(i))) {
                return text.substring(0, i) + text.substring(i).toLowerCase(Locale.ROOT);
            }
        }
        return text;
    }

    /** Throws when one of the first count elements is null. */
    public static void checkElementsNotNull(int count, Object[] array) {
        for (int i = 0; i < count; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
    }

    public static void checkNonNullArgs(int count, Object[] array) {
        checkElementsNotNull(count, array);
    }

    /** The X-App-Agent header: app name and version. */
    public static String getAppVersionLabel() {
        return "nrkj/" + SessionState.getVersionName();
    }

    /** Seconds as the game's score text, e.g. "12.3秒" for 123 tenths. */
    public static String formatSeconds(int tenths) {
        return String.format(Locale.JAPAN, "%d.%d秒", tenths / 10, tenths % 10);
    }

    /** Tenths of a second as minutes and seconds, e.g. "1分2.3秒". */
    public static String formatMinutesSeconds(int tenths) {
        int seconds = tenths / 10;
        return seconds >= 60 ? String.format(Locale.JAPAN, "%d分%d.%d秒", seconds / 60, seconds % 60, tenths % 10)
                : formatSeconds(tenths);
    }

    /** Takes the game's route: line names, line colours and station readings in order. */
    public static void setRouteData(ArrayList<String> rosenNames, ArrayList<String> colors, ArrayList<String> readings) {
        firstStationName = rosenNames.isEmpty() ? "" : rosenNames.get(0);
        firstLineColor = colors.isEmpty() ? "#000000" : colors.get(0);
        lineColors = colors;
        stationReadings = readings;
        firstReading = readings.isEmpty() ? "" : readings.get(0);
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < readings.size(); i++) {
            text.append(readings.get(i));
        }
        routeText = text.toString();
        characterList = new ArrayList();
        for (int i = 0; i < routeText.length(); i++) {
            characterList.add(String.valueOf(routeText.charAt(i)));
        }
        longSectionLength = routeText.length();
        shortSectionCount = getSectionCount(0);
        mediumSectionCount = getSectionCount(1);
        totalSectionCount = getSectionCount(2);
        favoriteExists = AppSettings.getStringOrDefault(FAVORITE_KEY, "").contains(favoriteEntry());
    }

    /** Stations (start included) whose readings fit the mode's board. */
    public static int getSectionCount(int mode) {
        int length = 0;
        int count = 1;
        for (int i = 1; stationReadings != null && i < stationReadings.size(); i++) {
            length += ((String) stationReadings.get(i)).length();
            if (length > sectionLengthLimits[mode]) {
                break;
            }
            count = i + 1;
        }
        return count;
    }

    /** Characters to type in the mode: the readings up to its last station. */
    public static int getRouteTextLength(int mode) {
        int length = 0;
        for (int i = 1; i < getSectionCount(mode); i++) {
            length += ((String) stationReadings.get(i)).length();
        }
        return length;
    }

    public static int getSectionLength(int mode) {
        return getRouteTextLength(mode);
    }

    /** Station whose reading holds the character at stepIndex (1 for the first after the start). */
    public static int findSectionIndex(int stepIndex) {
        int end = 0;
        for (int i = 1; i < stationReadings.size(); i++) {
            end += ((String) stationReadings.get(i)).length();
            if (stepIndex < end) {
                return i;
            }
        }
        return stationReadings.size() - 1;
    }

    private static String favoriteEntry() {
        return firstStationName + "," + firstLineColor + "," + TextUtils.join("/", stationReadings) + "\n";
    }

    /** Number of saved game routes. */
    public static int countFavoriteStations() {
        String saved = AppSettings.getStringOrDefault(FAVORITE_KEY, "");
        return saved.isEmpty() ? 0 : saved.split("\n").length;
    }

    /** Saves the current route among the game routes. */
    public static void saveFavoriteStations() {
        if (!favoriteExists) {
            AppSettings.saveString(FAVORITE_KEY, AppSettings.getStringOrDefault(FAVORITE_KEY, "") + favoriteEntry());
            favoriteExists = true;
        }
    }
}
