package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Menu;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import jp.co.draralor.nrkj.StartApplication;

/**
 * The app's session state as the screens read it: the stored search results, diagrams, the
 * end date of the paid period and the message of the last failed request. The files and their
 * parsing live in SessionState; this class gives them the names the screens call, and holds the
 * results the screens pass from one to the next.
 */
public final class AppState {
    /** Route search result of the last parse (applyJsonResponse, saveRouteFile). */
    public static RouteSearchResponse routeSearch;
    /** Search waiting for the diagram screens. */
    public static TransitSearchResult pendingSearch;
    /** Candidates of the station selection screens. */
    public static SpotCandidates timetableIndex;
    /** The plus search's outward and return results. */
    public static RouteSearchResult3 forwardResult;
    public static RouteSearchResult3 reverseResult;
    /** Departure and arrival times of the plus search. */
    public static PlusSearchTimes fareCache;
    /** Ticket and account replies of the user screens. */
    public static ResponseParser authorizeInfo;
    public static TicketResponseParser reserveInfo;
    public static StatusResult unusedInfo;
    public static ResponseParser pendingResult;
    /** Menu of the history screens, kept to prepare it again. */
    public static Menu optionsMenu;
    /** Saved single and multi route histories: one String[] of comma fields an entry. */
    public static ArrayList<Object> routeHistory = new ArrayList<>();
    public static ArrayList<Object> multiRouteHistory = new ArrayList<>();
    /** Start and end points of the last search: latitudes and longitudes in milliseconds. */
    public static Bounds searchPlan;
    /** Error of the last route search (code -10000). */
    public static final ErrorInfo lastError = new ErrorInfo();
    /** Route choices of the timer screen. */
    public static TransitSearchResult routeOptions;
    /** In-app tickets of the purchase screen. */
    public static InAppTicketList lineIndex;
    public static SeatOptions serviceConfig;
    /** Registration date of the ticket account; null until read. */
    public static Calendar registrationDate;
    /** Contents of the valid_service file; null until read. */
    public static String validServiceNote;
    public static String noticeText;
    public static JSONObject cycleJson;
    public static TrainTimetable train2SunDiagram;
    public static int routeCount;

    /** Time-limited features by number (16: the svg map's new layer). */
    public static boolean isEnabled(int feature) {
        return TransitUtils.checkValidStatus();
    }

    public static TrainTimetable getWeekdayDiagram() {
        return SessionState.Companion.getTrainDiagram2();
    }

    public static TrainTimetable getSaturdayDiagram() {
        return SessionState.Companion.getTrainDiagram2Sat();
    }

    public static TrainTimetable getSundayDiagram() {
        if (train2SunDiagram == null) {
            train2SunDiagram = SessionState.Companion.getTrainDiagram2Sun();
        }
        return train2SunDiagram;
    }

    public static TrainBoardInfo getChainResult() {
        return SessionState.Companion.getTrainChain();
    }

    public static TrainSummary getWeekdaySummary() {
        return SessionState.Companion.getTrainSummary();
    }

    public static TrainSummary getSaturdaySummary() {
        return SessionState.Companion.getTrainSummarySat();
    }

    public static TrainSummary getSundaySummary() {
        return SessionState.Companion.getTrainSummarySun();
    }

    /** Tokyo-datum latitude to WGS84. */
    public static double normalizeLat(double lat, double lng) {
        return SessionState.Companion.correctionTerm(lat, lng);
    }

    /** Tokyo-datum longitude to WGS84. */
    public static double normalizeLng(double lat, double lng) {
        return SessionState.Companion.correctionTerm2(lat, lng);
    }

    /** Whether today lies between the two yyyy/MM/dd dates (empty: open end). */
    public static boolean isActiveSince(String startDate, String endDate) {
        return SessionState.isValidForDate(startDate, endDate);
    }

    /** End of the paid period. */
    public static Calendar getValidUntil() {
        return SessionState.Companion.loadEndDate();
    }

    public static Calendar getAuthorizeInfo() {
        return SessionState.Companion.loadEndDate();
    }

    /** Days of the paid period. */
    public static int getRemainingDays() {
        return SessionState.Companion.getEndDateValue();
    }

    public static int getCount() {
        return SessionState.Companion.getEndDateValue();
    }

    /** Whether the paid period renews itself. */
    public static boolean isShowTime() {
        return SessionState.Companion.isEndDateCycle();
    }

    /** Stores the end date of the paid period with its cycle and auto flags. */
    public static void applySession(String startDate, String cycle, String autoFlag) {
        SessionState.saveEndDate(startDate, cycle, autoFlag);
    }

    public static void clearSession() {
        SessionState.Companion.clearEndDate();
    }

    public static ResponseParser getAlertInfo() {
        return authorizeInfo;
    }

    public static ResponseParser getAuthResult() {
        return authorizeInfo;
    }

    public static ResponseParser getAuthorizeResult() {
        return authorizeInfo;
    }

    /** Reads the stored authorize reply into authorizeInfo. */
    public static void loadAuthResult() {
        BufferedInputStream stream = SessionState.openStorageFile("authorize");
        if (stream == null) {
            authorizeInfo = null;
            return;
        }
        ResponseParser parser = new ResponseParser();
        parser.parse(Xml.newPullParser(), SessionState.readAllLines(stream));
        authorizeInfo = parser;
    }

    /** The stored reservation answer ("reserve", SessionState.getReserveInfo), read again after reserveInfo is cleared. */
    public static TicketResponseParser getReserveResult() {
        if (reserveInfo == null) {
            reserveInfo = SessionState.Companion.getReserveInfo();
        }
        return reserveInfo;
    }

    public static Calendar parseCalendar(String dateString) {
        return SessionState.parseDateTime(dateString);
    }

    public static boolean isTabIconHidden(Context context) {
        return DeviceUtils.isToolbarHidden();
    }

    public static boolean isSimpleMode(Context context) {
        return DeviceUtils.isSimpleMode();
    }

    public static BufferedReader openResponseReader() {
        return SessionState.Companion.openFaqReader();
    }

    public static BufferedReader getResponseReader() {
        return SessionState.Companion.openFaqReader();
    }

    public static BufferedReader openResultReader() {
        return SessionState.Companion.openLiveInfoReader();
    }

    public static String getVersionString() {
        return SessionState.getVersionName();
    }

    public static int appVersionCode() {
        return SessionState.getVersionCode();
    }

    /** Message of the last failed request (set by showErrorMessage or a reply). */
    public static String getLastErrorMessage() {
        return SessionState.getAlertTextOrNull();
    }

    public static String getUnusedInfo() {
        return SessionState.getAlertTextOrNull();
    }

    public static String unusedInfo() {
        return SessionState.getAlertTextOrNull();
    }

    public static String getLastError() {
        return SessionState.getAlertTextOrNull();
    }

    public static String getSessionInfo() {
        return SessionState.getAlertTextOrNull();
    }

    public static void showErrorMessage(int resId) {
        SessionState.Companion.setAlertTextFromRes(resId);
        lastError.message = AppSettings.getStringRes(resId);
    }

    /** The message with the error code, as the main edition shows it while loading. */
    public static String themedString(int resId, int errorCode) {
        return AppSettings.getStringRes(resId) + (errorCode != 0 ? " (" + errorCode + ")" : "");
    }

    public static String getNoticeText() {
        if (noticeText == null) {
            noticeText = SessionState.Companion.getExtraText();
        }
        return noticeText;
    }

    /** Preference key of the app rating request of this version. */
    public static String getAppKey() {
        return SessionState.Companion.reviewVersionKey();
    }

    public static String getSessionKey() {
        return SessionState.Companion.reviewVersionKey();
    }

    public static RouteSearchResponse findRoute(int flag, String boolType) {
        return SessionState.Companion.getRouteSearch(flag, boolType);
    }

    public static RouteSearchResponse loadRoute(int flag, String boolType) {
        return SessionState.Companion.getRouteSearch(flag, boolType);
    }

    public static void applyJsonResponse(JSONObject json) {
        SessionState.Companion.setRouteSearchJson(json);
        routeSearch = SessionState.routeSearchResponse;
    }

    /** Parses a stored (non-JSON) route search result. */
    public static void saveRouteFile(BufferedInputStream data, int flag, String boolType) {
        SessionState.Companion.loadRouteSearchFromStream(data, flag, boolType);
        routeSearch = SessionState.routeSearchResponse;
    }

    /** The stored route search result, for the result screen to read. */
    public static void setInputStream(BufferedInputStream data) {
        SessionState.saveRouteSearch(data);
    }

    public static void setResponseStream(BufferedInputStream data) {
        SessionState.saveRouteSearch(data);
    }

    public static void parseResult(BufferedInputStream data) {
        SessionState.saveRouteSearch(data);
    }

    public static void parseRouteResult(BufferedInputStream data) {
        SessionState.saveRouteSearch(data);
    }

    /** Stores the Sunday diagram of the second diagram search. */
    public static void writeStream(BufferedInputStream data) {
        SessionState.saveTrainDiagramSun(data);
        SessionState.train2SunDiagram = null;
        train2SunDiagram = null;
    }

    public static BufferedReader getReader() {
        return SessionState.Companion.openRouteSearchReader();
    }

    public static BufferedReader getReader(boolean isUtf8) {
        return SessionState.Companion.openTrainDiagramReader(isUtf8);
    }

    public static BufferedReader openRouteHistoryReader() {
        return SessionState.Companion.openRouteSearchReader();
    }

    public static void storeLatLng(ArrayList<Integer> latitudes, ArrayList<Integer> longitudes) {
        SessionState.Companion.setBoundsFromLists(latitudes, longitudes);
        searchPlan = SessionState.Companion.getBounds();
    }

    public static void convertLatLon(double[] input, int[] output) {
        SessionState.convertCoordinates(input, output);
    }

    public static void appVersionName(double[] input, int[] output) {
        SessionState.convertCoordinates(input, output);
    }

    /** Text of a stored result file; empty when there is none. */
    public static String getSavedResult(String fileName) {
        return SessionState.Companion.readLinesOf(fileName);
    }

    public static String loadStored(String fileName) {
        return SessionState.Companion.readLinesOf(fileName);
    }

    public static String getCachedData(String fileName) {
        return SessionState.Companion.readLinesOf(fileName);
    }

    public static String toJsonString(String text) {
        return text;
    }

    public static String decodeString(String text) {
        return text;
    }

    public static String readStream(BufferedInputStream stream) {
        return SessionState.readAllLines(stream);
    }

    public static BufferedInputStream openHistoryStream(String fileName) {
        return SessionState.openStorageFile(fileName);
    }

    public static BufferedInputStream openFileStream(String fileName) {
        return SessionState.openStorageFile(fileName);
    }

    public static BufferedInputStream openResourceStream(String fileName) {
        return SessionState.openStorageFile(fileName);
    }

    public static BufferedInputStream openPrefStream(String fileName) {
        return SessionState.openStorageFile(fileName);
    }

    public static BufferedInputStream readCacheFile(String dirPath, String fileName) {
        return SessionState.Companion.openFileStream(dirPath, fileName);
    }

    public static void cleanDirectory(File dir) {
        SessionState.Companion.deleteFileTree(dir);
    }

    public static RouteSearchResult2 getRouteSearchResult(int flag, String paramA) {
        return SessionState.Companion.loadCommutationSearch(flag, paramA);
    }

    public static RouteSearchResult2 loadSearchResult(int flag, String paramA) {
        return SessionState.Companion.loadCommutationSearch(flag, paramA);
    }

    public static RouteSearchResult2 loadRailList(int flag, String paramA) {
        return SessionState.Companion.loadCommutationSearch(flag, paramA);
    }

    public static TimetableData loadTimetable(Context context, String paramA, String paramB) {
        return SessionState.Companion.loadTrainDiagram(context, paramA, paramB);
    }

    public static TimetableData loadRouteMapFromFile(Context context, String paramA, String paramB, String paramC) {
        return SessionState.Companion.loadTimerDiagram(context, paramA, paramB, paramC);
    }

    /** Ads show to free users only. */
    public static boolean isAdEnabled() {
        return !TransitUtils.checkValidStatus();
    }

    /** The N+ count badge shows to paying users. */
    public static boolean isCountBadgeEnabled() {
        return TransitUtils.checkValidStatus();
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(StartApplication.getAppContext()).areNotificationsEnabled();
    }

    /** The push SDK runs where notifications are allowed. */
    public static boolean isPpsdkEnabled() {
        return isNotificationEnabled();
    }

    /** Whether a draralor ID account is signed in. */
    public static boolean hasJid() {
        return AppState2.instance != null && AppState2.instance.isLoggedIn();
    }

    /** Reads the paid period and service settings again after a change. */
    public static void refreshState() {
        SessionState.Companion.resetValidityCaches();
        SessionState.loadSeasonInfo();
    }

    public static void refreshStatus() {
        refreshState();
    }

    public static boolean hasValidServiceNote() {
        return !TextUtils.isEmpty(SessionState.Companion.readLinesOf("valid_service"));
    }

    public static boolean validServiceNote() {
        return hasValidServiceNote();
    }

    /** Whether an in-app ticket list was received. */
    public static boolean hasTicketIndex() {
        return lineIndex != null;
    }

    public static boolean ticketIndex() {
        return hasTicketIndex();
    }

    public static boolean hasValidTicket() {
        return hasValidServiceNote();
    }

    public static boolean hasPendingTicket() {
        try (BufferedInputStream stream = SessionState.openStorageFile("reserve")) {
            return stream != null;
        } catch (java.io.IOException e) {
            return true;
        }
    }

    public static String getAccountId() {
        return AppSettings.getString2("ACCOUNT_ID");
    }

    public static String getSessionId() {
        return AppSettings.getStorageId();
    }

    /** Forgets the purchase screen's state: the ticket list and the nonce. */
    public static void resetState() {
        lineIndex = null;
    }

    public static void clearTicketState() {
        lineIndex = null;
    }

    public static void removeKey(String fileName) {
        SessionState.deleteStorageFile(fileName);
    }

    public static void clearFare(String fileName) {
        SessionState.deleteStorageFile(fileName);
    }

    public static void clearFlags() {
        SessionState.Companion.clearNonce();
    }

    public static void clearUserState() {
        authorizeInfo = null;
        reserveInfo = null;
        unusedInfo = null;
        registrationDate = null;
        SessionState.clearActivityLogTag();
    }

    public static void clearSearchState() {
        routeSearch = null;
        pendingSearch = null;
        forwardResult = null;
        reverseResult = null;
        fareCache = null;
        SessionState.routeSearchResponse = null;
    }

    public static void clearHistoryState() {
        routeHistory.clear();
        multiRouteHistory.clear();
    }

    public static void setRegisteredAt(Calendar calendar) {
        registrationDate = calendar;
        SessionState.Companion.saveRegistrationDate(calendar);
    }

    public static Calendar getRegisteredAt() {
        return registrationDate;
    }

    /** Days since registration; 0 when unknown. */
    public static int getRegisteredDays() {
        if (registrationDate == null) {
            return 0;
        }
        return (int) ((System.currentTimeMillis() - registrationDate.getTimeInMillis()) / 86400000L);
    }

    public static void resetRegistrationDate() {
        SessionState.Companion.initDefaultRegistrationDate();
    }

    /** Number of commas in a list of names. */
    public static int countSegments(String text) {
        return SessionState.Companion.countCommas(text);
    }

    public static int measureLength(String text) {
        return SessionState.Companion.countCommas(text);
    }

    /** Index of the third comma: where a list of names is cut. */
    public static int findCutIndex(String text) {
        return SessionState.Companion.indexOfThirdComma(text);
    }

    public static int truncateIndex(String text) {
        return SessionState.Companion.indexOfThirdComma(text);
    }

    public static void addShortcut(Context context, String activityName, String label, String longLabel, int flags,
            int iconRes, String extraName, boolean extraValue, String[] stringKeys, String[] stringValues,
            String paramName) {
        SessionState.Companion.createShortcutSimple(context, activityName, label, longLabel, flags, iconRes,
                extraName, extraValue, stringKeys, stringValues, paramName);
    }

    public static void trainDiagram(Context context, String activityName, String label, String longLabel, int flags,
            int iconRes, String extraName, boolean extraValue, String[] stringKeys, String[] stringValues,
            String paramName) {
        addShortcut(context, activityName, label, longLabel, flags, iconRes, extraName, extraValue, stringKeys,
                stringValues, paramName);
    }

    public static void addShortcut(Context context, Uri uri, String type) {
        SessionState.requestPinnedShortcut(context, uri, type);
    }

    public static void addShortcutWithIntExtras(Context context, String activityName, String label, String longLabel,
            int flags, int iconRes, String extraName, boolean extraValue, String[] stringKeys, String[] stringValues,
            String[] intKeys, int[] intValues, String paramName) {
        SessionState.Companion.createShortcutFull(context, activityName, label, longLabel, flags, iconRes,
                extraName, extraValue, stringKeys, stringValues, intKeys, intValues, paramName);
    }

    /** Version number of a timetable code table ("1.2" gives 1; 0 when it is not a number). */
    public static int codeTable2(String version) {
        int dot = version.indexOf('.');
        try {
            return Integer.parseInt(dot < 0 ? version : version.substring(0, dot));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The spot usage reply last received. */
    public static JSONObject cycleJson() {
        return cycleJson;
    }

    public static CycleResult parseCycleResult() {
        SessionState.Companion.setPendingJson(cycleJson);
        return SessionState.getCycleResult();
    }

    /**
     * Keeps a reply as the stored file of the given kind (the auth.cgi XML as "authorize", which
     * SessionState.getAuthorize reads, a refusal's ErrorCode and ErrorText too); whether it was written.
     */
    public static boolean parseResponse(String text, String fileName) {
        return SessionState.writeFileInStorage(new BufferedInputStream(
                new java.io.ByteArrayInputStream(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))), fileName);
    }

    /** Tells that the nearest stations were saved. */
    public static void showToast(Context context) {
        String message = SessionState.getAlertTextOrNull();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void scheduleToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
