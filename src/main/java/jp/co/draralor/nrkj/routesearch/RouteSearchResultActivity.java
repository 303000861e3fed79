package jp.co.draralor.nrkj.routesearch;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Xml;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

import jp.co.draralor.adlib.DraralorAdView;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AdFlags;
import unnamed.AdSettings;
import unnamed.AdTargeting;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.CommonUtils;
import unnamed.FareOptions;
import unnamed.MetadataHelper;
import unnamed.PathUtils;
import unnamed.PhoneResultListener;
import unnamed.ResultCallback5;
import unnamed.RouteAdLoader;
import unnamed.RouteData;
import unnamed.RouteFormatter;
import unnamed.RouteItem;
import unnamed.RouteListFragment;
import unnamed.RouteOverlay;
import unnamed.RoutePagerAdapter;
import unnamed.RouteResultBinder;
import unnamed.RouteResultCache;
import unnamed.RouteSearchResponse;
import unnamed.RouteSearchResultHandler2;
import unnamed.SearchTask;
import unnamed.StationDbHelper;
import unnamed.TaggedAdCallback;
import unnamed.TaggedAdListener;
import unnamed.TaggedResultCallback;
import unnamed.TaggedRunnable;
import unnamed.UserPlan;
import unnamed.i5;

/**
 * Result screen for a route search. Per-instance state lives in instance fields; the static fields
 * below are shared process-wide.
 */
public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback5 {
    /**
     * Static fields outlive any one instance, so values left here by one result screen are still
     * visible to the next one in the same process.
     */
    public static String cachedStartName;
    public static String cachedGoalName;
    public static String cachedViaName;
    public static String cachedSearchDate;
    public static String cachedSearchTime;
    public static boolean hasSavedRoute;
    public static JSONObject pendingResponse;
    public static JSONObject savedResponse;
    public static boolean contentSelected;
    public static boolean isDeparturePinned;
    public Timer refreshTimer;
    public String[] optionLabels;
    public String[] optionValues;
    public RouteResultCache resultCache;
    public RouteOverlay overlayController;
    public RouteAdLoader routeAdLoader;
    public Handler uiHandler;
    public TextToSpeech textToSpeech;
    public HorizontalScrollView tabScrollView;
    public ViewGroup tabContainer;
    public ViewPager2 viewPager;
    public RoutePagerAdapter pagerAdapter;
    public SearchTask searchTask;
    public int screenWidth;
    public int screenHeight;
    public int tabItemWidth;
    public int tabItemHeight;
    public ImageView headerImage;
    public RouteResultBinder resultBinder;
    public FloatingActionButton fab;
    public FloatingActionButton fabShare;
    public FloatingActionButton fabCalendar;
    public FloatingActionButton fabAlarm;
    public FloatingActionButton fabSave;
    public FloatingActionButton fabMap;
    public FloatingActionButton fabTimer;
    public FloatingActionButton fabMore;
    public LinearLayout shareFabLayout;
    public LinearLayout headerLayout;
    public LinearLayout calendarFabLayout;
    public LinearLayout alarmFabLayout;
    public RouteSearchResponse searchResult;
    public LinearLayout saveFabLayout;
    public FareOptions pagerAdapter2;
    public LinearLayout mapFabLayout;
    public String routeTitle;
    public LinearLayout timerFabLayout;
    public String routeSubtitle;
    public LinearLayout moreFabLayout;
    public int searchMode;
    public String dateText;
    public String timeText;
    public int dialogId;
    public String messageText;
    public Handler timerHandler;
    public int searchYear;
    public int searchMonth;
    public int searchDay;
    public int searchMinutes;
    public String[] optionKeys;
    public final RouteSearchResultActivity activity = this;
    public boolean hasBluetoothLe = false;
    public JSONObject pendingJson = null;
    /**
     * Field initializers run before the constructor body, so these launchers are registered during
     * construction. AndroidX requires registration before the activity reaches STARTED.
     */
    public final ActivityResultLauncher commuteLauncher = registerForActivityResult(new i5((byte) 2), new RouteSearchResultHandler2(this, (byte) 0));
    public final ActivityResultLauncher favoriteLauncher = registerForActivityResult(new i5((byte) 2), new PhoneResultListener(this));
    public boolean isRefreshing = false;
    public boolean isRestored = false;
    public int displayMode = 3;
    public int currentRouteIndex = 0;
    public Timer countdownTimer = null;
    public long lastClickTime = 0L;
    public DraralorAdView adView = null;
    public int adLoadState;
    public boolean adLoaded;
    public boolean adShown;
    public String shareSubject;
    public String shareBody;
    public String shareUrl;
    public String selectedTab;
    public boolean tabChanged;
    public boolean firstDisplay;
    public int scrollOffset;
    public int tabIndex;
    public int adRotation;
    public int historyIndex;
    public final AlphaAnimation fadeIn;
    public final AlphaAnimation fadeOut;
    public boolean isFading;
    public final ActivityResultLauncher detailLauncher;
    public final ActivityResultLauncher mapLauncher;
    public final ActivityResultLauncher alarmLauncher;
    public final ActivityResultLauncher calendarLauncher;
    public final ActivityResultLauncher settingsLauncher;
    public final ActivityResultLauncher notificationLauncher;
    public boolean ttsReady;
    public final Handler mainHandler;

    public RouteSearchResultActivity() {
        int index = -1;
        adLoadState = -1;
        adLoaded = false;
        adShown = false;
        shareSubject = "";
        shareBody = "";
        shareUrl = "";
        selectedTab = "";
        tabChanged = false;
        firstDisplay = true;
        scrollOffset = 0;
        tabIndex = 0;
        // -1 makes the next footer ad request pick its unit at random (see loadFooterAd).
        adRotation = -1;
        try {
            // Parsing a constant literal, so historyIndex is 61; the -1 default would remain only
            // if parsing threw.
            index = Integer.parseInt("61");
        } catch (Exception e) {}
        historyIndex = index;
        fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeOut = new AlphaAnimation(1.0F, 0.0F);
        isFading = false;
        // Registered in the constructor for the same lifecycle reason. Each launcher gets its own
        // handler instance with a distinct byte tag.
        detailLauncher = registerForActivityResult(new i5((byte) 2), new TaggedResultCallback((byte) 2, this));
        mapLauncher = registerForActivityResult(new i5((byte) 2), new RouteSearchResultHandler2(this, (byte) 1));
        alarmLauncher = registerForActivityResult(new i5((byte) 2), new RouteSearchResultHandler2(this, (byte) 2));
        calendarLauncher = registerForActivityResult(new i5((byte) 2), new RouteSearchResultHandler2(this, (byte) 3));
        settingsLauncher = registerForActivityResult(new i5((byte) 2), new RouteSearchResultHandler2(this, (byte) 4));
        notificationLauncher = registerForActivityResult(new i5((byte) 2), new RouteSearchResultHandler2(this, (byte) 5));
        ttsReady = false;
        // Bound to the main looper, so work posted from other threads runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // Reads a facility info XML response; the parsed values are not kept.
    public static void parseFacilityXml(BufferedInputStream inputStream) {
        new ArrayList<>();
        // A null stream returns without parsing anything.
        if (inputStream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                ArrayList<String> photoList = new ArrayList<>();
                String xml = "";
                // readLine strips line terminators; re-adding "\n" normalises CRLF input to LF
                // before the parser sees it.
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    xml = xml + line;
                    xml = xml + "\n";
                }
                reader.close();
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                // XmlPullParser event constants: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT.
                for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                    if (eventType == 2 && parser.getName().equals("ResultCode")) {
                        // Advancing inside the body means the checks further down in this pass see
                        // the following event, not this tag. One pass can therefore step over
                        // several events.
                        eventType = parser.next();
                    }
                    if (eventType == 2 && parser.getName().equals("ResultText")) {
                        eventType = parser.next();
                    }
                    if (eventType == 2 && parser.getName().equals("ErrorCode")) {
                        eventType = parser.next();
                    }
                    if (eventType == 2 && parser.getName().equals("ErrorText")) {
                        eventType = parser.next();
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityInfo")) {
                        new ArrayList<>();
                    }
                    if (eventType == 3) {
                        parser.getName().equals("FacilityInfo");
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityId")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            parser.getText();
                        }
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityName")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            parser.getText();
                        }
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityAddress")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            parser.getText();
                        }
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityLatitude")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            // Coordinates must be integer text. Any other value throws
                            // NumberFormatException, which ends the whole parse at the catch
                            // below.
                            Integer.parseInt(parser.getText());
                        }
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityLongitude")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            Integer.parseInt(parser.getText());
                        }
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityTel")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            parser.getText();
                        }
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityBusiness")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            parser.getText();
                        }
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityHoliday")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            parser.getText();
                        }
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityCatch")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            parser.getText();
                        }
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityDescription")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            parser.getText();
                        }
                    }
                    if (eventType == 2 && parser.getName().equals("FacilityPhotoUrl")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            photoList.add(parser.getText());
                        }
                    }
                    // A FacilityPhotoList start tag replaces the list, so only URLs from the most
                    // recent photo list are kept.
                    if (eventType == 2 && parser.getName().equals("FacilityPhotoList")) {
                        photoList = new ArrayList<>();
                    }
                    if (eventType == 3 && parser.getName().equals("FacilityPhotoList")) {
                        eventType = parser.next();
                    }
                    if (eventType == 2 && parser.getName().equals("GenreCode")) {
                        eventType = parser.next();
                        if (eventType == 4) {
                            parser.getText();
                        }
                    }
                    if (eventType == 2 && parser.getName().equals("GenreName") && parser.next() == 4) {
                        parser.getText();
                    }
                }
            } catch (Exception ex) {
                // Every failure is logged and swallowed; the caller gets no signal.
                AppHelper.logException(ex);
            }
        }
    }

    /**
     * True when the last stop of the first cached route (key 61) falls on the current service day
     * or later. Hours 0–3 count as the previous day.
     */
    public static boolean isRouteNotExpired() {
        Calendar currentDate = Calendar.getInstance();
        Calendar.getInstance();
        int index = -1;
        try {
            index = Integer.parseInt("61");
        } catch (Exception e) {}
        RouteSearchResponse cachedResult = AppState.findRoute(index, "");
        if (cachedResult != null) {
            ArrayList routes = cachedResult.routes;
            if (routes != null && routes.size() > 0) {
                RouteItem routeItem = (RouteItem) cachedResult.routes.get(0);
                if (routeItem != null) {
                    ArrayList segments = routeItem.segments;
                    // Only continues when nodeCount is below the segment count. The last stop is
                    // then read at nodeCount - 1.
                    if (routeItem.nodeCount < segments.size()) {
                        RouteData lastSegment = (RouteData) segments.get(routeItem.nodeCount - 1);
                        int startTime = lastSegment.stopCount;
                        int ticketType = lastSegment.distanceCount;
                        // Calendar fields: 1 YEAR, 2 MONTH (0-based, hence +1), 5 DAY_OF_MONTH, 11
                        // HOUR_OF_DAY.
                        int currentYear = currentDate.get(1);
                        int currentMonth = currentDate.get(2) + 1;
                        int currentDay = currentDate.get(5);
                        int currentHour = currentDate.get(11);
                        currentDate.set(currentYear, currentMonth, currentDay);
                        // Before 04:00 the comparison uses the previous day. Example: 02:30 is
                        // compared as part of the day before.
                        Calendar searchDate = currentHour >= 0 && currentHour <= 3
                                ? AppHelper.toCalendar(AppHelper.previousDayKey(currentDate), 0, false)
                                : currentDate;
                        Calendar endDate = AppHelper.toCalendar(startTime, ticketType, false);
                        int endHour = endDate.get(11);
                        // The end time gets the same 0–3 hour shift, so a trip ending at 01:00
                        // still counts toward the day it started on.
                        if ((endHour >= 0 && endHour <= 3 ? AppHelper.toCalendar(AppHelper.previousDayKey(endDate), 0, false) : endDate).compareTo(searchDate)
                                >= 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows at most one route badge and the eco marker in the given row layout.
     */
    public static void showRouteBadges(RouteItem route, FrameLayout layout) {
        AppCompatImageView badgeView = (AppCompatImageView) layout.findViewById(2131297871);
        ArrayList badges = route.badges;
        // Priority is N, then P, then R. A route carrying several badges shows only the first
        // match.
        if (badges.contains("N")) {
            badgeView.setImageDrawable(AppConfig.drawable(2131232640));
            badgeView.setVisibility(0);
        } else if (badges.contains("P")) {
            badgeView.setImageDrawable(AppConfig.drawable(2131232639));
            badgeView.setVisibility(0);
        } else if (badges.contains("R")) {
            badgeView.setImageDrawable(AppConfig.drawable(2131232642));
            badgeView.setVisibility(0);
        } else {
            // INVISIBLE keeps the view's space, so rows without a badge stay aligned with rows
            // that have one.
            badgeView.setVisibility(4);
        }
        AppCompatImageView ecoView = (AppCompatImageView) layout.findViewById(2131297873);
        if (AppConfig.hasFeature("eco")) {
            int[] attributeValues = route.attributeValues;
            int length = attributeValues.length;
            // Prefers attributeValues when it has more than 9 entries. Otherwise attributeFlags
            // must be at least 10 characters, or charAt(9) throws StringIndexOutOfBoundsException.
            if (length > 9) {
                if (attributeValues[9] == 1) {
                    ecoView.setImageDrawable(AppConfig.drawable(2131232641));
                    ecoView.setVisibility(0);
                    return;
                }
                ecoView.setVisibility(4);
                return;
            }
            if (route.attributeFlags.charAt(9) == '1') {
                ecoView.setImageDrawable(AppConfig.drawable(2131232641));
                ecoView.setVisibility(0);
                return;
            }
            ecoView.setVisibility(4);
            return;
        }
        // GONE removes the space entirely when the eco feature is off.
        ecoView.setVisibility(8);
    }

    /**
     * Requires searchResult to be set, currentRouteIndex to be within its routes, and the route's
     * nodeCount to be at least 1.
     */
    public final String buildShareText(String startArrow, String endArrow, Boolean includeLabel) {
        RouteItem currentRoute = (RouteItem) this.searchResult.routes.get(currentRouteIndex);
        RouteData startSegment = (RouteData) currentRoute.segments.get(0);
        // The last stop is at nodeCount - 1, not at the end of the segment list.
        RouteData endSegment = (RouteData) currentRoute.segments.get(currentRoute.nodeCount - 1);
        String startText = RouteFormatter.formatSegment(startSegment.runCount, startSegment.modeCode, startSegment.rangeKind);
        String routeSummary = startText + " - " + RouteFormatter.formatSegment(endSegment.startIndex, endSegment.distanceCount, endSegment.rangeKind);
        RouteSearchResponse result = this.searchResult;
        StringBuilder builder = new StringBuilder(RouteFormatter.buildCodeText(result.fromCodeEncoded, result.via1CodeEncoded, result.via2CodeEncoded, result.via3CodeEncoded, result.via4CodeEncoded, result.toCodeEncoded, false));
        FareOptions options = this.pagerAdapter2;
        boolean enabled = options.enabled;
        String distanceText = builder.append(RouteFormatter.formatPart(MetadataHelper.nullToEmpty(options.note), this.searchResult.freePassName, enabled)).toString();
        boolean special = RouteFormatter.isSpecial(this.searchResult);
        RouteSearchResponse response = this.searchResult;
        // Special results use searchDate; all others use dateText.
        String date = special ? response.searchDate : response.dateText;
        String time = response.searchTime;
        String timeText = RouteFormatter.buildHeader(response.ftswFlag, date, time, RouteSearchResponse.splId);
        // includeLabel is unboxed, so passing null throws NullPointerException. Pieces passed in
        // order: header text with startArrow, endArrow, then the "start - end" summary.
        return CommonUtils.concat3((includeLabel.booleanValue() ? getString(2131952045) : "") + " " + distanceText + startArrow + timeText, endArrow, routeSummary);
    }

    /**
     * Requests the detail ad for the current route and caches one ad view per route index. The
     * station code comes from the first segment; the station name and area come from the last
     * stop.
     */
    public final void loadRouteDetailAd() {
        if (AdFlags.isDetailAdEnabled()) {
            RouteItem firstRoute = currentRoute();
            String fallback = "";
            String stationCode;
            RouteData firstSegment;
            if (firstRoute != null && (firstSegment = firstRoute.segmentAt(0)) != null) {
                stationCode = firstSegment.stationCode;
            } else {
                stationCode = "";
            }
            RouteItem nameRoute = currentRoute();
            RouteAdLoader loader = null;
            RouteData nameSegment;
            if (nameRoute == null) {
                nameSegment = null;
            } else {
                nameSegment = nameRoute.segmentAt(nameRoute.nodeCount - 1);
            }
            String stationName;
            if (nameSegment == null) {
                stationName = "";
            } else {
                stationName = nameSegment.stationName;
            }
            RouteItem areaRoute = currentRoute();
            RouteData areaSegment;
            if (areaRoute == null) {
                areaSegment = null;
            } else {
                areaSegment = areaRoute.segmentAt(areaRoute.nodeCount - 1);
            }
            String stationArea;
            if (areaSegment == null) {
                stationArea = "";
            } else {
                stationArea = areaSegment.stationArea;
            }
            RouteAdLoader currentLoader = routeAdLoader;
            // The loader is created once and reused. If construction throws, the field stays null,
            // no ad is shown this time, and the next call retries.
            if (currentLoader == null) {
                try {
                    loader = routeAdLoader = new RouteAdLoader(this, (LinearLayout) findViewById(2131296257), AppConfig.detailAdUnitId, AppConfig.detailAdOption, stationCode, stationName, stationArea);
                } catch (Exception e) {
                    routeAdLoader = null;
                }
            } else {
                loader = currentLoader;
            }
            if (loader != null) {
                Integer routeKey = currentRouteIndex;
                String adUnitId = (String) loader.adUnitId;
                TaggedAdCallback callback = new TaggedAdCallback((byte) 0, loader);
                HashMap adViews = (HashMap) loader.adViews;
                // A cached view for this route index is handed straight to the callback with its
                // stored loadState, so revisiting a route does not request again.
                DraralorAdView cachedView = (DraralorAdView) adViews.get(routeKey);
                if (cachedView != null) {
                    callback.onResult(cachedView, cachedView.loadState);
                } else {
                    // The loader holds the activity weakly. If it has been collected, nothing is
                    // requested or cached, so a later call can retry.
                    Activity hostActivity = (Activity) ((WeakReference) loader.activityRef).get();
                    if (hostActivity != null && adUnitId != null) {
                        DraralorAdView requestView = new DraralorAdView(hostActivity);
                        requestView.loadCallback = callback;
                        // A blank unit id leaves the view's own default in place.
                        if (!adUnitId.trim().isEmpty()) {
                            requestView.adUnitId = adUnitId;
                        }
                        requestView.displayRatio = 100;
                        requestView.targeting = AdTargeting.build(false);
                        requestView.stationArea = stationArea;
                        requestView.stationName = stationName;
                        requestView.stateName = "";
                        // Joined with ":" only when both code and name are non-empty; otherwise
                        // the pair is left empty.
                        requestView.stationPair = !stationName.isEmpty() && !stationCode.isEmpty() ? CommonUtils.concat3(stationCode, ":", stationName) : fallback;
                        new Thread(new TaggedRunnable((byte) 26, requestView)).start();
                        // Cached right after the request starts, so a second call for the same
                        // route before loading finishes reuses this view.
                        adViews.put(routeKey, requestView);
                    }
                }
            }
        }
    }

    /**
     * Requests the footer ad, targeted at the destination station and its prefecture-level State
     * from the local station database.
     */
    public final void loadFooterAd() {
        // Skipped for ad-free users, when ads are disabled, when coupons are restricted without
        // the coupon feature, and while an existing view has adLoadState 0.
        if (!UserPlan.isAdFree() && AdSettings.isEnabled() && (!AdFlags.isCouponRestricted() || AppConfig.hasFeature("coupon")) && (adView == null || adLoadState != 0)) {
            RouteSearchResponse result = this.searchResult;
            if (result != null) {
                ArrayList routes = result.routes;
                if (routes != null && routes.size() > 0) {
                    // Falls back to the first route when the index is past the end, for example
                    // after a search returned fewer routes.
                    if (currentRouteIndex >= this.searchResult.routes.size()) {
                        currentRouteIndex = 0;
                    }
                    RouteItem route = (RouteItem) this.searchResult.routes.get(currentRouteIndex);
                    int nodeCount = route.nodeCount;
                    ArrayList segments = route.segments;
                    int lastIndex = nodeCount - 1;
                    StationDbHelper stationDb = new StationDbHelper(this.context, (byte) 27);
                    // Guards nodeCount 0 and a segment list shorter than nodeCount.
                    if (lastIndex >= 0 && segments.size() > lastIndex) {
                        RouteData lastSegment = (RouteData) segments.get(lastIndex);
                        String stationName = lastSegment.stationName;
                        if (stationName != null && lastSegment.stationArea != null) {
                            ((ArrayList) stationDb.results).clear();
                            StringBuilder builder = new StringBuilder();
                            String dbPath = PathUtils.concat(StationDbHelper.databaseDir, "ekidic.sqlite3", builder);
                            boolean exists = new File(dbPath).exists();
                            String emptyArea = "";
                            String state = "";
                            boolean databaseReady = true;
                            // The database file is copied from resources on first use. If the copy
                            // fails, the lookup is skipped and the ad is still requested with an
                            // empty state.
                            if (!exists) {
                                try {
                                    stationDb.copyDataBaseFromResource();
                                } catch (Exception e) {
                                    AppHelper.logMessage("copyDataBaseFromResource " + e.getLocalizedMessage());
                                    databaseReady = false;
                                }
                            }
                            if (databaseReady) {
                                try {
                                    // 17 is OPEN_READONLY (1) | NO_LOCALIZED_COLLATORS (16).
                                    stationDb.database = SQLiteDatabase.openDatabase(StationDbHelper.databaseDir + "ekidic.sqlite3", null, 17);
                                    Cursor cursor = ((SQLiteDatabase) stationDb.database).rawQuery("SELECT State FROM ekidic WHERE EkiName = ?", new String[]{stationName});
                                    int count = cursor.getCount();
                                    if (count > 0) {
                                        cursor.moveToFirst();
                                    }
                                    String found = "";
                                    // The cursor is never advanced, so every pass reads the first
                                    // row. State is the first match, or "" when there are none.
                                    for (int i = 0; i < count; i++) {
                                        found = cursor.getString(0);
                                    }
                                    cursor.close();
                                    stationDb.closeDatabase();
                                    state = found;
                                } catch (SQLiteException e) {
                                    AppHelper.logMessage("SQLiteException " + e.getLocalizedMessage());
                                    stationDb.closeDatabase();
                                }
                            }
                            // Alternates between the two ad units, starting from a random one.
                            int adSlot = new Random().nextInt(2);
                            // Worked example: the first call draws 1 and stores it. The next call
                            // uses (1 + 1) % 2 = 0 and resets to -1. The third call draws again.
                            // Each pair of requests uses both units once.
                            int rotation = adRotation;
                            if (rotation == -1) {
                                adRotation = adSlot;
                            } else {
                                rotation++;
                                adSlot = rotation % 2;
                                adRotation = -1;
                            }
                            DraralorAdView view = new DraralorAdView(this);
                            // Assigned before the request so the load-state check at the top sees
                            // this view on the next call.
                            adView = view;
                            view.eventListener = new TaggedAdListener((byte) 2, this);
                            String adUnitId;
                            if (adSlot == 0) {
                                adUnitId = AppConfig.primaryAdUnitId;
                            } else {
                                adUnitId = AppConfig.secondaryAdUnitId;
                            }
                            if (adUnitId != null && !adUnitId.trim().isEmpty()) {
                                view.adUnitId = adUnitId;
                            }
                            // "S-" codes are used whole. Other codes containing "-" lose their
                            // first two characters. Codes without "-" give "". pointCode must not
                            // be null.
                            boolean startsWith = this.searchResult.pointCode.startsWith("S-");
                            RouteSearchResponse current = this.searchResult;
                            String code;
                            if (startsWith) {
                                code = current.pointCode;
                            } else if (current.pointCode.contains("-")) {
                                code = this.searchResult.pointCode.substring(2);
                            } else {
                                code = "";
                            }
                            TextUtils.isEmpty(code);
                            TextUtils.isEmpty(code);
                            if (AdSettings.isEnabled()) {
                                // With a code, the ad targets the code and leaves the area empty.
                                // Without one, it targets the last stop's name and area.
                                adView.stationName = !TextUtils.isEmpty(code) ? code : lastSegment.stationName;
                                adView.stationArea = TextUtils.isEmpty(code) ? lastSegment.stationArea : emptyArea;
                                adView.stateName = state;
                            }
                            adView.targeting = AdTargeting.build(false);
                            DraralorAdView requestView = adView;
                            new Thread(new TaggedRunnable((byte) 26, requestView)).start();
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the route list page the pager is on. If the fragment lookup fails, such as an
     * index past the end of the fragment list, it returns without refreshing.
     */
    public final void refreshCurrentList() {
        Fragment fragment;
        try {
            fragment = (Fragment) getSupportFragmentManager().c.f().get(viewPager.d);
        } catch (Exception e) {
            return;
        }
        if (fragment instanceof RouteListFragment) {
            RouteListFragment listFragment = (RouteListFragment) fragment;
            BaseAdapter adapter = listFragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // notifyDataSetChanged alone may leave visible rows drawn from old data;
                // invalidateViews forces them to redraw.
                listFragment.listView.invalidateViews();
            }
        }
    }
}
