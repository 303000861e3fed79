package jp.co.draralor.nrkj.routesearch;

import jp.co.draralor.nrkj.Roma2Kana;
import android.app.Activity;
import androidx.lifecycle.ViewModelProvider;
import unnamed.TrainPollingState;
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

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.CommonUtils;
import unnamed.MetadataHelper;
import unnamed.PhoneResultListener;
import unnamed.ResultCallback5;
import unnamed.RouteAdLoader;
import unnamed.RouteData;
import unnamed.RouteFormatter;
import unnamed.RouteItem;
import unnamed.RouteSearchResponse;
import unnamed.RouteSearchResultHandler2;
import unnamed.MultiRoleHolder;
import unnamed.TaggedCallbackDispatcher;
import unnamed.StationDbHelper;
import unnamed.DispatchRunnable;
import androidx.activity.result.contract.ActivityResultContracts;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.os.BaseBundle;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import jp.co.draralor.nrkj.alarm.AlarmBackgroundService2;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.config.SettingActivity;
import org.json.JSONArray;
import org.json.JSONException;
import unnamed.SerializableRecord;
import unnamed.DeviceUtils;
import unnamed.TransitUtils;
import unnamed.StringBuilderUtils;
import unnamed.AppSettings;
import unnamed.ListUtils;
import unnamed.AnimationUtils2;
import unnamed.JapaneseText;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import java.io.Serializable;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.StringUtil;
import jp.co.draralor.nrkj.nfc.NfcMainActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;
import unnamed.AppDialogClickListener;
import unnamed.LanguageUtils;
import unnamed.EventUtil;
import unnamed.RouteMenuClickListener;
import unnamed.SheetStateUpdater;
import unnamed.ThemeColors;
import java.util.Locale;
import jp.co.draralor.nrkj.routesearch.plussearch.LineSearchActivity;
import unnamed.NetworkCarrierUtils;
import unnamed.MessageDialog;
import unnamed.SpeechCallback;
import unnamed.SpeechEndTask;
import unnamed.AppUtils;
import unnamed.RouteUtils;
import unnamed.StationPoint;
import unnamed.StringUtils;
import android.widget.ListView;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToTimeActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.TotalSearchActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.StationSearchActivity;
import unnamed.RouteFareFragment;
import unnamed.TicketTask;
import unnamed.StationEntry;
import unnamed.TrafficInfoRepository;
import unnamed.TaggedAdapter;
import android.content.Context;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.URLDecoder;
import jp.co.draralor.nrkj.game.noutrain.StageSelectActivity;
import jp.co.draralor.nrkj.memo.MemoDetailActivity;
import unnamed.MediaUtils;
import unnamed.SuspendTask;
import unnamed.RouteSearchUiTask;
import unnamed.MemoContract;
import unnamed.DialogClickListener3;
import unnamed.CoroutineScopes;
import unnamed.CoroutineDispatchers;
import unnamed.Defaults3;
import unnamed.MyRouteCountTask;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Job;
import jp.co.draralor.nrkj.shared.DebugLog;
import unnamed.AdController;
import unnamed.SpeechTextTask;
import unnamed.CouponUrls;
import unnamed.RouteResultResponseHandler;
import unnamed.AdRouteController;
import unnamed.RequestType;
import unnamed.CoroutineLauncher;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import jp.co.draralor.nrkj.commutationsearch.CommutationSearchActivity;
import jp.co.draralor.nrkj.taxi.TaxiFeeActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;
import unnamed.CaptureResult;
import unnamed.TimerContract;
import unnamed.ResultItem;
import unnamed.RouteMenuClickListener3;
import com.google.android.material.snackbar.Snackbar;
import unnamed.DialogActionListener3;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.provider.CalendarContract;
import android.widget.Toast;
import jp.co.draralor.nrkj.routesearch.plussearch.MultiInformationActivity;
import unnamed.DelayRefreshState;
import unnamed.ComparisonStrings;
import unnamed.CoroutineErrorHandler;
import unnamed.ApiUrls;
import unnamed.StringUtils2;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import java.io.IOException;
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.timer.TimerDialog;
import unnamed.AlarmContract;
import unnamed.AlarmEditClickListener;
import unnamed.Analytics;
import unnamed.CheckChangeListener;
import unnamed.MailDialogClickListener;
import unnamed.PrefsHelper;
import unnamed.RouteResultFragment;
import unnamed.RouteSearchDialogClickListener;
import unnamed.RouteSearchResultClickListener;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import androidx.appcompat.widget.Toolbar;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import unnamed.BackPressCallback;
import unnamed.EmptyClickListener;
import unnamed.ErrorLogger;
import unnamed.ResultToolbarClickListener;
import unnamed.PageChangeListener2;
import unnamed.RouteResultClickListener;
import unnamed.RouteResultPagerAdapter;
import unnamed.SessionState;
import android.app.NotificationChannel;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.MenuItem;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import unnamed.CancelListener;
import unnamed.DialogClickListener4;
import unnamed.RouteDelayRefreshTask;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import unnamed.ShortcutCreateClickListener;
import unnamed.RouteStateConsumer;
import unnamed.PickerToggleListener;
import unnamed.SearchResult;
import unnamed.ClearTextClickListener;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramSelectActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationDetailActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationRailwayDetailActivity;
import unnamed.BackgroundTask;

/**
 * Result screen for a route search. Per-instance state lives in instance fields; the static fields
 * below are shared process-wide.
 */
public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback5 {
    public static final String TAG = "RouteSearchResultActivity";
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
    public RouteAdLoader routeAdLoader;
    public Handler uiHandler;
    /** The "reading the results" dialog shown while the route is read aloud (EventTask kind 18). */
    public MessageDialog resultListHelper;
    /** Set while the route is read aloud; clearing it stops the reading after the current line. */
    public boolean speaking;
    /** Told when the reading ends; it closes the reading dialog. */
    public final SpeechCallback speechCallback = new SpeechEndTask(this, (byte) 1);
    public TextToSpeech textToSpeech;
    public HorizontalScrollView tabScrollView;
    public ViewGroup tabContainer;
    public ViewPager2 viewPager;
    public int screenWidth;
    public int screenHeight;
    public int tabItemWidth;
    public int tabItemHeight;
    public ImageView headerImage;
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
    /** 検索結果データ保持用 */
    public RouteSearchResponse searchResult;
    public LinearLayout saveFabLayout;
    public SerializableRecord searchCondition; //条件引継ぎ用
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
    public String[] optionKeys;
    public final RouteSearchResultActivity activity = this;
    public boolean hasBluetoothLe = false;
    public JSONObject pendingJson = null;
    /**
     * Field initializers run before the constructor body, so these launchers are registered during
     * construction. AndroidX requires registration before the activity reaches STARTED.
     */
    public final ActivityResultLauncher commuteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler2(this, (byte) 0));
    public final ActivityResultLauncher phoneAuthLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PhoneResultListener(this));
    public boolean isRefreshing = false;
    public boolean isRestored = false;
    public int displayMode = 3;
    /** 現在の経路インデックス */
    /**
     * Index into searchResult.routes used by every lookup in this activity.
     */
    public int currentRouteIndex = 0;
    public Timer countdownTimer = null;
    public long lastClickTime = 0L;
    /** 広告ビュー */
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
    public final ActivityResultLauncher lineSearchLauncher;
    public final ActivityResultLauncher calendarLauncher;
    public final ActivityResultLauncher settingsLauncher;
    /**
     * The launcher used by result 193. Its result returns through the registered callback rather
     * than through onActivityResult.
     */
    public final ActivityResultLauncher comparisonLauncher;
    public boolean ttsReady;
    public final Handler mainHandler;
    public ImageView resultImageView;
    public String searchDate;
    public String searchTime;
    public int searchType;
    public String auxText;
    public int auxValue;
    /**
     * Search-settings string, or the saved RouteHistoryPref when the result was reopened from
     * history.
     */
    public String currentUrl;
    /** The my-route registration request ("&c=110&p=40") that buildResultUrl builds. */
    public String cachedUrl;
    /**
     * Stays null unless the remote config parses into a non-empty object.
     */
    public JSONObject trainConnectConfig = null;
    /**
     * View index: 0 time, 1 easy, 2 cost; anything else, including the default 3, means recommend.
     */
    public int selectView = 3;
    /**
     * Route shown for an alarm; reset to 0 when it is not less than the route count.
     */
    public int alarmRouteIndex = 0;
    public String searchOption;
    public String optionCode;
    /**
     * 61 by default; otherwise the bundle's RouteHistoryCgiVer when given, or -1 if that is not a
     * number.
     */
    public int historyCgiVer;
    public boolean statusFlag;
    public String resultMessage;
    public boolean isAlarmRoute = false;
    public int adDisplayCount;
    /** 経路検索パラメータ（&区切り） */
    public String routeSearchParams;
    public ViewGroup contentContainer;
    public SheetStateUpdater sheetStateUpdater;
    public LinearLayout resultLayout;
    public String resultText;
    public String resultSubText;
    public String searchUrl;
    public int plusSearchDate;
    public int plusSearchTime;
    public int resultCount;
    public boolean reloadPending;
    public boolean hasAlarmRoute = false;
    public String resultUrl;
    public int pendingSpanCount;
    public int retryDelay;
    /**
     * When true, fragment positions are one ahead of pager positions.
     */
    public boolean hasLeadingPage;
    public boolean dialogShown;
    public String arrivalLabel;
    public AdRouteController adBannerHelper;
    public boolean facilityMode;
    public FloatingActionButton floatingButton;
    public boolean pageChangedByKey = false;
    public LinearLayout linearLayout;
    public String routeText;
    public String areaModeOption;
    public int maxRetries = 3;
    public Timer autoScrollTimer = null;
    public RouteResultPagerAdapter resultAdapter;
    public DelayRefreshState delayRefreshState;
    public String areaUrl;
    public String areaFinishedUrl;
    public String[] routeSpeechLines;
    public String[] routeNotices;
    public String[] routeWarnings;
    public ImageView bannerImage;
    public boolean isTopAdVisible = false;
    public RouteResultFragment listTabs;
    public static JSONObject cachedResponse;
    public Timer activityTimer;
    public HorizontalScrollView routeTabScroll;
    public ImageView banner;
    public FloatingActionButton fab_share_route;
    public FloatingActionButton fab_to_map;
    public FloatingActionButton fab_to_gmap;
    public FloatingActionButton fab_add_recently;
    public FloatingActionButton fab_add_favorite_route;
    public FloatingActionButton fab_add_alarm;
    public FloatingActionButton fab_guide;
    public FloatingActionButton fab_add_route_history;
    public LinearLayout fabMenuLayout;
    public LinearLayout hlist;
    public LinearLayout h_lin;
    public LinearLayout sortLinearLayout;
    public LinearLayout hlabel;
    public LinearLayout fabAlarmLayout;
    public LinearLayout hfav;
    public Handler handler;
    public JSONObject responseJson = null;
    public boolean areaMode;
    public String ticketTypeText;
    public boolean hasSidePane;
    public int pendingIndex;
    public TrainPollingState helper;
    public int sidePaneWidth;
    public int pageWidth;
    public int leadingPageWidth;
    public int pagerContentWidth;
    public int pageCount;
    public String pendingAction;
    public int adSwitchState;
    public int pagesPerScreen;
    public int departureHour;
    public static boolean alarmRequested;
    public String[] railwayTypes;
    public String[] railwayIds;
    public String diagramRosenType;
    public int selectedStepIndex;
    public int diagramDate;
    public int diagramTime;
    /**
     * tashaFromIndex and tashaToIndex index into searchResult.stationList. -1 on either one means
     * no range is set.
     */
    public int tashaFromIndex;
    public int tashaToIndex;
    public String[] railwayNames;
    public String trainIdentifier;
    public boolean isRelaunching;
    public Timer alarmTimer;
    public String pendingMessage;
    public int savedPage;
    public int savedOffset;
    public boolean initialized = false;
    public boolean hasSummaryPage = false;
    public int routeIndex = 0;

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
        detailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler2(this, (byte) 2));
        mapLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler2(this, (byte) 1));
        lineSearchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler2(this, (byte) 2));
        calendarLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler2(this, (byte) 3));
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler2(this, (byte) 4));
        comparisonLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler2(this, (byte) 5));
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
                RouteItem routeItem = cachedResult.routes.get(0);
                if (routeItem != null) {
                    ArrayList segments = routeItem.sections;
                    // Only continues when nodeCount is below the segment count. The last stop is
                    // then read at nodeCount - 1.
                    if (routeItem.sectionCount < segments.size()) {
                        RouteData lastSegment = (RouteData) segments.get(routeItem.sectionCount - 1);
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
        AppCompatImageView badgeView = (AppCompatImageView) layout.findViewById(R.id.id_09064f);
        ArrayList badges = route.badges;
        // Priority is N, then P, then R. A route carrying several badges shows only the first
        // match.
        if (badges.contains("N")) {
            badgeView.setImageDrawable(AppConfig.drawable(R.drawable.image_080780));
            badgeView.setVisibility(View.VISIBLE);
        } else if (badges.contains("P")) {
            badgeView.setImageDrawable(AppConfig.drawable(R.drawable.image_08077f));
            badgeView.setVisibility(View.VISIBLE);
        } else if (badges.contains("R")) {
            badgeView.setImageDrawable(AppConfig.drawable(R.drawable.image_080782));
            badgeView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's space, so rows without a badge stay aligned with rows
            // that have one.
            badgeView.setVisibility(View.INVISIBLE);
        }
        AppCompatImageView ecoView = (AppCompatImageView) layout.findViewById(R.id.id_090651);
        if (AppConfig.hasFeature("eco")) {
            int[] attributeValues = route.attributeValues;
            int length = attributeValues.length;
            // Prefers attributeValues when it has more than 9 entries. Otherwise attributeFlags
            // must be at least 10 characters, or charAt(9) throws StringIndexOutOfBoundsException.
            if (length > 9) {
                if (attributeValues[9] == 1) {
                    ecoView.setImageDrawable(AppConfig.drawable(R.drawable.image_080781));
                    ecoView.setVisibility(View.VISIBLE);
                    return;
                }
                ecoView.setVisibility(View.INVISIBLE);
                return;
            }
            if (route.attributeFlags.charAt(9) == '1') {
                ecoView.setImageDrawable(AppConfig.drawable(R.drawable.image_080781));
                ecoView.setVisibility(View.VISIBLE);
                return;
            }
            ecoView.setVisibility(View.INVISIBLE);
            return;
        }
        // GONE removes the space entirely when the eco feature is off.
        ecoView.setVisibility(View.GONE);
    }

    /**
     * Requires searchResult to be set, currentRouteIndex to be within its routes, and the route's
     * nodeCount to be at least 1.
     */
    public final String buildShareText(String startArrow, String endArrow, Boolean includeLabel) {
        RouteItem currentRoute = this.searchResult.routes.get(currentRouteIndex);
        RouteData startSegment = currentRoute.sections.get(0);
        // The last stop is at nodeCount - 1, not at the end of the segment list.
        RouteData endSegment = currentRoute.sections.get(currentRoute.sectionCount - 1);
        String startText = RouteFormatter.formatTime(startSegment.runCount, startSegment.modeCode, startSegment.rangeKind);
        String routeSummary = startText + " - " + RouteFormatter.formatTime(endSegment.startIndex, endSegment.distanceCount, endSegment.rangeKind);
        RouteSearchResponse result = this.searchResult;
        StringBuilder builder = new StringBuilder(RouteFormatter.formatRoute(result.fromCodeEncoded, result.via1CodeEncoded, result.via2CodeEncoded, result.via3CodeEncoded, result.via4CodeEncoded, result.toCodeEncoded, false));
        SerializableRecord options = this.searchCondition;
        boolean enabled = options.enabled;
        String distanceText = builder.append(RouteFormatter.formatPassSuffix(MetadataHelper.nullToEmpty(options.note), this.searchResult.freePassName, enabled)).toString();
        boolean special = RouteFormatter.isSpecial(this.searchResult);
        RouteSearchResponse response = this.searchResult;
        // Special results use searchDate; all others use dateText.
        String date = special ? response.searchDate : response.dateText;
        String time = response.searchTime;
        String timeText = RouteFormatter.formatDateTime(response.ftswFlag, date, time, RouteSearchResponse.splId);
        // includeLabel is unboxed, so passing null throws NullPointerException. Pieces passed in
        // order: header text with startArrow, endArrow, then the "start - end" summary.
        return CommonUtils.concat3((includeLabel.booleanValue() ? getString(R.string.text_1301ad) : "") + " " + distanceText + startArrow + timeText, endArrow, routeSummary);
    }

    /** Requests the footer ad and the route detail ad for the current route. */
    public final void loadAdView() {
        loadFooterAd();
        loadRouteDetailAd();
    }

    /**
     * Requests the detail ad for the current route and caches one ad view per route index. The
     * station code comes from the first segment; the station name and area come from the last
     * stop.
     */
    public final void loadRouteDetailAd() {
        if (TransitUtils.canShowAds()) {
            RouteItem firstRoute = getCurrentRouteItem();
            String fallback = "";
            String stationCode;
            RouteData firstSegment;
            if (firstRoute != null && (firstSegment = firstRoute.getSection(0)) != null) {
                stationCode = firstSegment.stationCode;
            } else {
                stationCode = "";
            }
            RouteItem nameRoute = getCurrentRouteItem();
            RouteAdLoader loader = null;
            RouteData nameSegment;
            if (nameRoute == null) {
                nameSegment = null;
            } else {
                nameSegment = nameRoute.getSection(nameRoute.sectionCount - 1);
            }
            String stationName;
            if (nameSegment == null) {
                stationName = "";
            } else {
                stationName = nameSegment.stationName;
            }
            RouteItem areaRoute = getCurrentRouteItem();
            RouteData areaSegment;
            if (areaRoute == null) {
                areaSegment = null;
            } else {
                areaSegment = areaRoute.getSection(areaRoute.sectionCount - 1);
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
                    loader = routeAdLoader = new RouteAdLoader(this, (LinearLayout) findViewById(R.id.id_090001), AppConfig.detailAdUnitId, AppConfig.detailAdOption, stationCode, stationName, stationArea);
                } catch (Exception e) {
                    routeAdLoader = null;
                }
            } else {
                loader = currentLoader;
            }
            if (loader != null) {
                Integer routeKey = currentRouteIndex;
                String adUnitId = loader.adUnitId;
                TaggedCallbackDispatcher callback = new TaggedCallbackDispatcher((byte) 0, loader);
                HashMap adViews = (HashMap) loader.adViews;
                // A cached view for this route index is handed straight to the callback with its
                // stored state, so revisiting a route does not request again.
                DraralorAdView cachedView = (DraralorAdView) adViews.get(routeKey);
                if (cachedView != null) {
                    callback.onAdResult(cachedView, cachedView.state);
                } else {
                    // The loader holds the activity weakly. If it has been collected, nothing is
                    // requested or cached, so a later call can retry.
                    Activity hostActivity = (Activity) ((WeakReference) loader.activityRef).get();
                    if (hostActivity != null && adUnitId != null) {
                        DraralorAdView requestView = new DraralorAdView(hostActivity);
                        requestView.adCallback = callback;
                        // A blank unit id leaves the view's own default in place.
                        if (!adUnitId.trim().isEmpty()) {
                            requestView.slotId = adUnitId;
                        }
                        requestView.opacity = 100;
                        requestView.deviceId = AppConfig.getDeviceId(false);
                        requestView.keyword2 = stationArea;
                        requestView.keyword1 = stationName;
                        requestView.keyword3 = "";
                        // Joined with ":" only when both code and name are non-empty; otherwise
                        // the pair is left empty.
                        requestView.keyword4 = !stationName.isEmpty() && !stationCode.isEmpty() ? CommonUtils.concat3(stationCode, ":", stationName) : fallback;
                        new Thread(new DispatchRunnable((byte) 26, requestView)).start();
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
        if (!TransitUtils.isAdFree() && AppState.isAdEnabled() && (!TransitUtils.isPartnerMode() || AppConfig.hasFeature("coupon")) && (adView == null || adLoadState != 0)) {
            RouteSearchResponse result = this.searchResult;
            if (result != null) {
                ArrayList routes = result.routes;
                if (routes != null && routes.size() > 0) {
                    // Falls back to the first route when the index is past the end, for example
                    // after a search returned fewer routes.
                    if (currentRouteIndex >= this.searchResult.routes.size()) {
                        currentRouteIndex = 0;
                    }
                    RouteItem route = this.searchResult.routes.get(currentRouteIndex);
                    int nodeCount = route.sectionCount;
                    ArrayList segments = route.sections;
                    int lastIndex = nodeCount - 1;
                    StationDbHelper stationDb = new StationDbHelper(this.context, (byte) 27);
                    // Guards nodeCount 0 and a segment list shorter than nodeCount.
                    if (lastIndex >= 0 && segments.size() > lastIndex) {
                        RouteData lastSegment = (RouteData) segments.get(lastIndex);
                        String stationName = lastSegment.stationName;
                        if (stationName != null && lastSegment.stationArea != null) {
                            ((ArrayList) stationDb.results).clear();
                            StringBuilder builder = new StringBuilder();
                            String dbPath = StationDbHelper.databaseDir + "ekidic.sqlite3";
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
                                    Cursor cursor = stationDb.database.rawQuery("SELECT State FROM ekidic WHERE EkiName = ?", new String[]{stationName});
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
                            view.resultHolder = new MultiRoleHolder((byte) 2, this);
                            String adUnitId;
                            if (adSlot == 0) {
                                adUnitId = AppConfig.primaryAdUnitId;
                            } else {
                                adUnitId = AppConfig.secondaryAdUnitId;
                            }
                            if (adUnitId != null && !adUnitId.trim().isEmpty()) {
                                view.slotId = adUnitId;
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
                            if (AppState.isAdEnabled()) {
                                // With a code, the ad targets the code and leaves the area empty.
                                // Without one, it targets the last stop's name and area.
                                adView.keyword1 = !TextUtils.isEmpty(code) ? code : lastSegment.stationName;
                                adView.keyword2 = TextUtils.isEmpty(code) ? lastSegment.stationArea : emptyArea;
                                adView.keyword3 = state;
                            }
                            adView.deviceId = AppConfig.getDeviceId(false);
                            DraralorAdView requestView = adView;
                            new Thread(new DispatchRunnable((byte) 26, requestView)).start();
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the ad network's banner in place of a house banner that came back without text
     * (DispatchRunnable kind 25).
     */
    public final void loadBannerAd() {
        showBannerAd(AppSettings.searchResultPlacement);
    }

    /**
     * Shows the loaded house banner: the current list page takes the ad view (RouteSearchUiTask
     * kind 0, on the main thread).
     */
    public final void showRouteBanner() {
        mainHandler.post(new RouteSearchUiTask(this, (byte) 0));
    }

    /**
     * Refreshes the route list page the pager is on. If the fragment lookup fails, such as an
     * index past the end of the fragment list, it returns without refreshing.
     */
    public final void refreshCurrentList() {
        Fragment fragment;
        try {
            fragment = getSupportFragmentManager().getFragments().get(viewPager.getCurrentItem());
        } catch (Exception e) {
            return;
        }
        if (fragment instanceof RouteFareFragment) {
            RouteFareFragment listFragment = (RouteFareFragment) fragment;
            BaseAdapter adapter = listFragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // notifyDataSetChanged alone may leave visible rows drawn from old data;
                // invalidateViews forces them to redraw.
                listFragment.listView.invalidateViews();
            }
        }
    }

    /**
     * Loads the route result once: it handles an alarm launch, picks the cached file for the view,
     * and settles date, time and type. It then stores the search condition, records station and
     * route history, and marks train-connect routes.
     */
    public final void loadSearchResult() {
        int ver = -1;
        int routeCgiVer = -1;
        try {
            // Both defaults parse the constant "61", so they are 61 unless a history version
            // overrides them.
            routeCgiVer = Integer.parseInt("61");
        } catch (Exception e) {
        }
        int defaultVer = -1;
        try {
            defaultVer = Integer.parseInt("61");
        } catch (Exception e) {
        }
        historyCgiVer = defaultVer;
        // This runs only while searchResult is null; once a result is loaded, later calls change
        // nothing.
        if (searchResult == null) {
            final BaseBundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A history entry's CGI version replaces the default for both loading and
                // historyCgiVer. For example, "58" gives 58, while text that is not a number gives
                // -1.
                if (bundle.containsKey("RouteHistoryCgiVer")) {
                    String cgiVerText = bundle.getString("RouteHistoryCgiVer");
                    try {
                        ver = Integer.parseInt(cgiVerText);
                    } catch (Exception e) {
                    }
                    historyCgiVer = ver;
                    routeCgiVer = ver;
                }
                if (bundle.containsKey("ALARM_ROUTE")) {
                    alarmRouteIndex = bundle.getInt("ALARM_ROUTE");
                }
                // When launched by an alarm, the sound, the speech engine and the notification
                // with id 1 are stopped before the result is shown.
                if (bundle.getBoolean("ALARM_MODE")) {
                    AppConfig.stopAlarmSound();
                    TextToSpeech textToSpeech = AppConfig.textToSpeech;
                    if (textToSpeech != null) {
                        textToSpeech.shutdown();
                    }
                    int notificationId = AlarmBackgroundService2.DEFAULT_ID;
                    String alarmType = bundle.getString("ALARM_TYPE");
                    NotificationManager notificationmanager = (NotificationManager) getSystemService("notification");
                    notificationmanager.cancel(1);
                    AlarmManager alarmmanager = (AlarmManager) getSystemService("alarm");
                    // A broadcast PendingIntent built from this launch intent is cancelled. It is
                    // also removed from AlarmManager when that service is available.
                    PendingIntent pendingintent = PendingIntent.getBroadcast(getApplicationContext(), 0, getIntent(), 0xc000000);
                    pendingintent.cancel();
                    if (alarmmanager != null) {
                        alarmmanager.cancel(pendingintent);
                    }
                    // The alarm's stored setting is removed and a flag under its name plus "_stop"
                    // is set; e.g. type "a1" writes "a1_stop" = true.
                    AppSettings.removePref(alarmType);
                    AppSettings.saveBoolean(alarmType + "_stop", true);
                }
            }
            searchResult = new RouteSearchResponse();
            String noSeparator = "";
            // SELECTVIEW picks one cached result file: 1 easy, 2 cost, 0 time, anything else
            // recommend. If that file exists it is read back, either as JSON or through
            // saveRouteFile. Otherwise it is seeded from route_search_success and loaded.
            if (bundle != null && bundle.containsKey("SELECTVIEW")) {
                selectView = bundle.getInt("SELECTVIEW");
                if (bundle.getInt("SELECTVIEW") == 1) {
                    if(SessionState.openStorageFile("filename_result_easy")!=null){
                        BufferedInputStream loadStream= SessionState.openStorageFile("filename_result_easy");
                        if(loadStream==null){
                            searchResult = null;
                        }else {
                            try {
                                String json = SessionState.readAllLines(loadStream);
                                //JSONデータが存在している場合は変換
                                if (MetadataHelper.isJsonResponse(json)) {
                                    AppState.applyJsonResponse(new JSONObject(json));
                                } else {
                                    // Non-JSON content goes through saveRouteFile, which receives
                                    // a newly opened stream on the same file.
                                    AppState.saveRouteFile(SessionState.openStorageFile("filename_result_easy"), routeCgiVer, "");
                                }
                            } catch (JSONException e) {
                                AppHelper.logException(e);
                            }
                            // searchResult is taken from AppState.routeSearch even when parsing
                            // threw, so in that case it holds whatever AppState held before.
                            searchResult = AppState.routeSearch;
                        }
                    }
                    else {
                        SessionState.writeFileInStorage(SessionState.openStorageFile("route_search_success"), "filename_result_easy");
                        searchResult = AppState.loadRoute(routeCgiVer, "");
                    }
                } else if (bundle.getInt("SELECTVIEW") == 2) {
                    if(SessionState.openStorageFile("filename_result_cost")!=null){
                        BufferedInputStream loadStream= SessionState.openStorageFile("filename_result_cost");
                        if(loadStream==null){
                            searchResult = null;
                        }else {
                            String json= SessionState.readAllLines(loadStream);
                            try {
                                //Jsonデータが存在している場合は変換
                                if (MetadataHelper.isJsonResponse(json)) {
                                    AppState.applyJsonResponse(new JSONObject(json));
                                } else {
                                    AppState.saveRouteFile(SessionState.openStorageFile("filename_result_cost"), routeCgiVer, "");
                                }
                            } catch (JSONException e) {
                                AppHelper.logException(e);
                            }
                            searchResult = AppState.routeSearch;
                        }
                    }
                    else {
                        SessionState.writeFileInStorage(SessionState.openStorageFile("route_search_success"), "filename_result_cost");
                        searchResult = AppState.loadRoute(routeCgiVer, "");
                    }
                } else if (bundle.getInt("SELECTVIEW") == 0) {
                    if(SessionState.openStorageFile("filename_result_time")!=null){
                        BufferedInputStream loadStream= SessionState.openStorageFile("filename_result_time");
                        if(loadStream==null){
                            searchResult = null;
                        }else {
                            try {
                                String json= SessionState.readAllLines(loadStream);
                                //Jsonデータが存在している場合は変換
                                if (MetadataHelper.isJsonResponse(json)) {
                                    AppState.applyJsonResponse(new JSONObject(json));
                                } else {
                                    AppState.saveRouteFile(SessionState.openStorageFile("filename_result_time"), routeCgiVer, "");
                                }
                            } catch (JSONException e) {
                                AppHelper.logException(e);
                            }
                            searchResult = AppState.routeSearch;
                        }
                    }
                    else {
                        SessionState.writeFileInStorage(SessionState.openStorageFile("route_search_success"), "filename_result_time");
                        searchResult = AppState.loadRoute(routeCgiVer, "");
                    }
                } else {
                    if(SessionState.openStorageFile("filename_result_recommend")!=null){
                        BufferedInputStream loadStream= SessionState.openStorageFile("filename_result_recommend");
                        if(loadStream==null){
                            searchResult = null;
                        }else {
                            String json= SessionState.readAllLines(loadStream);
                            try {
                                //Jsonデータが存在している場合は変換
                                if (MetadataHelper.isJsonResponse(json)) {
                                    AppState.applyJsonResponse(new JSONObject(json));
                                } else {
                                    AppState.saveRouteFile(SessionState.openStorageFile("filename_result_recommend"), routeCgiVer, "");
                                }
                            } catch (JSONException e) {
                                AppHelper.logException(e);
                            }
                            searchResult = AppState.routeSearch;
                        }
                    }
                    else {
                        SessionState.writeFileInStorage(SessionState.openStorageFile("route_search_success"), "filename_result_recommend");
                        searchResult = AppState.loadRoute(routeCgiVer, "");
                    }
                }
            } else {
                // Without SELECTVIEW the latest result is loaded. In history mode the app version
                // saved with the entry is passed; otherwise an empty one is passed.
                boolean historyMode = false;
                if (bundle != null && bundle.containsKey("RouteHistoryMode") && bundle.getBoolean("RouteHistoryMode")) {
                    historyMode = true;
                }
                if (historyMode) {
                    String appVer= bundle.getString("RouteHistoryAppVer");
                    searchResult = AppState.loadRoute(routeCgiVer, appVer);
                } else {
                    searchResult = AppState.loadRoute(routeCgiVer, "");
                }
                if (searchResult != null) {
                    ArrayList<RouteItem> arraylist = searchResult.routes;
                    // With more than one route and DeviceUtils.isSupported() false, all four
                    // per-view caches are dropped. Only the cache for the preferred view is
                    // reseeded from the latest successful search.
                    if (arraylist != null && arraylist.size() > 1 && !DeviceUtils.isSupported()) {
                        SessionState.deleteStorageFile("filename_result_time");
                        SessionState.deleteStorageFile("filename_result_easy");
                        SessionState.deleteStorageFile("filename_result_cost");
                        SessionState.deleteStorageFile("filename_result_recommend");
                        // The preference must hold an integer string, or NumberFormatException
                        // leaves this method. The value picks the cache file the same way
                        // SELECTVIEW does.
                        selectView = Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.text_130ce4, R.string.text_130ce2));
                        switch (selectView) {
                            case 0:
                                SessionState.writeFileInStorage(SessionState.openStorageFile("route_search_success"), "filename_result_time");
                                break;
                            case 1:
                                SessionState.writeFileInStorage(SessionState.openStorageFile("route_search_success"), "filename_result_easy");
                                break;
                            case 2:
                                SessionState.writeFileInStorage(SessionState.openStorageFile("route_search_success"), "filename_result_cost");
                                break;
                            default:
                                SessionState.writeFileInStorage(SessionState.openStorageFile("route_search_success"), "filename_result_recommend");
                                break;
                        }
                    }
                }
            }

            // Everything below needs at least one route. An alarm index past the end falls back to
            // the first route, e.g. index 4 with 3 routes becomes 0. This keeps
            // get(alarmRouteIndex) below in range.
            if (searchResult != null && searchResult.routes != null && searchResult.routes.size() > 0) {
                if (alarmRouteIndex >= searchResult.routes.size()) {
                    alarmRouteIndex = 0;
                }
                if (bundle != null) {
                    // Date, time and type from a plus search win only while the response's bgFlag
                    // is false; otherwise the response's own values are used. Without extras,
                    // these fields keep their earlier values.
                    if (bundle.containsKey("plussearch_date") && !searchResult.bgFlag) {
                        searchDate = bundle.getString("plussearch_date");
                    } else {
                        searchDate = searchResult.searchDate;
                    }
                    if (bundle.containsKey("plussearch_time") && !searchResult.bgFlag) {
                        searchTime = bundle.getString("plussearch_time");
                    } else {
                        searchTime = searchResult.searchTime;
                    }
                    if (bundle.containsKey("plussearch_type") && !searchResult.bgFlag) {
                        searchType = bundle.getInt("plussearch_type");
                    } else {
                        searchType = searchResult.ftswFlag;
                    }
                }
                BaseBundle bundle1 = getIntent().getExtras();
                // With plus-search date and time plus SEARCH_DATE, the stored condition is loaded
                // instead of rebuilt.
                if (bundle1 != null && bundle1.containsKey("plussearch_date") && bundle1.containsKey("plussearch_time") && bundle1.containsKey("SEARCH_DATE")) {
                    this.loadDateSerial();
                } else if (bundle1 == null || !bundle1.containsKey("SEISHUN18_ENABLED") && !bundle1.containsKey("ZIPANGU_ENABLED") && !bundle1.containsKey("STATE_FREEPASS_MODE") && bundle1.containsKey("SEARCH_DATE")){
                    this.loadDateSerial();
                } else {
                    // The condition is rebuilt from the date, time and type chosen above plus the
                    // launch extras. It then overwrites the file dateserial in app-private storage
                    // (mode 0). A failed write is only logged.
                    searchCondition = new SerializableRecord();
                    searchCondition.title = searchDate;
                    searchCondition.url = searchTime;
                    searchCondition.type = searchType;
                    searchCondition.visible = bundle1.getBoolean("BUSONLY_ENABLED");
                    searchCondition.enabled = bundle1.getBoolean("SEISHUN18_ENABLED");
                    searchCondition.note = bundle1.getString("ZIPANGU_ENABLED");
                    bundle1.getString("SEARCH_DATE");
                    searchCondition.pinned = bundle1.getBoolean("STATE_TRAINONLY");
                    searchCondition.archived = bundle1.getBoolean("STATE_FREEPASS_MODE");
                    try {
                        FileOutputStream fileoutputstream = openFileOutput("dateserial", 0);
                        ObjectOutputStream objectoutputstream = new ObjectOutputStream(fileoutputstream);
                        objectoutputstream.writeObject(searchCondition);
                        objectoutputstream.close();
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }
                RouteSearchResponse routesearchresponse = searchResult;
                SerializableRecord condition = searchCondition;
                // searchCondition is read here without a null check, so both branches above must
                // leave it set.
                String date = condition.title;
                String time = condition.url;
                boolean seishun18Enabled = condition.enabled;
                String zipangu = MetadataHelper.nullToEmpty(condition.note);
                // The condition's date, time and seishun18 flag, and the zipangu value after
                // AnalyticsNote, are copied into the response before formatRoute runs.
                routesearchresponse.dateParam = date;
                routesearchresponse.timeParam = time;
                routesearchresponse.hasDetails = seishun18Enabled;
                routesearchresponse.lastMessage = zipangu;
                if (searchResult.routes.get(alarmRouteIndex) != null) {
                    RouteFormatter.formatRoute(searchResult);
                    // Station history is written only when both the origin and destination codes
                    // are non-empty.
                    if (searchResult.fromCode != null && searchResult.fromCode.length() > 0 && searchResult.toCode != null && searchResult.toCode.length() > 0) {
                        String codes;
                        String labels;
                        // A point that fails isValidCode and has station kind 0 is stored with
                        // "R-" in front of both code and label. Every other point is stored as is.
                        // The same rule applies to each via slot and to the destination.
                        if (!AnimationUtils2.isEncodedStation(searchResult.fromCode) && MetadataHelper.getStationKind(searchResult.fromCode) == 0) {
                            EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.fromCode), "R-" + searchResult.fromLabel, true);
                            if (!TextUtils.isEmpty(searchResult.fromCode)) {
                                codes = ListUtils.prefixed("R-", searchResult.fromCode);
                            } else {
                                codes = "";
                            }
                            if (!TextUtils.isEmpty(searchResult.fromLabel)) {
                                labels = ListUtils.prefixed("R-", searchResult.fromLabel);
                            } else {
                                labels = "";
                            }
                        } else {
                            ContentResolver contentResolver = getContentResolver();
                            EditHistoryManage.saveStation(contentResolver, searchResult.fromCode, searchResult.fromLabel, true);
                            if (!TextUtils.isEmpty(searchResult.fromCode)) {
                                codes = searchResult.fromCode;
                            } else {
                                codes = "";
                            }
                            if (!TextUtils.isEmpty(searchResult.fromLabel)) {
                                labels = searchResult.fromLabel;
                            } else {
                                labels = "";
                            }
                        }
                        // Via slots 1 to 4 are each optional and are appended in order; an empty
                        // slot adds nothing.
                        if (searchResult.via1Code != null && !searchResult.via1Code.isEmpty()) {
                            if (!AnimationUtils2.isEncodedStation(searchResult.via1Code) && MetadataHelper.getStationKind(searchResult.via1Code) == 0) {
                                EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.via1Code), "R-" + searchResult.via1Label, true);
                                if (!TextUtils.isEmpty(searchResult.via1Code)) {
                                    // A comma is added only when the list already has text, so
                                    // skipped points leave no empty entries. For example, from
                                    // "A", via1 "B" taking the prefix and to "C" give "A,R-B,C".
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append("R-" + searchResult.via1Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via1Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append("R-" + searchResult.via1Label).toString();
                                }
                            } else {
                                EditHistoryManage.saveStation(getContentResolver(), searchResult.via1Code, searchResult.via1Label, true);
                                if (!TextUtils.isEmpty(searchResult.via1Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append(searchResult.via1Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via1Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append(searchResult.via1Label).toString();
                                }
                            }
                        }
                        if (searchResult.via2Code != null && !searchResult.via2Code.isEmpty()) {
                            if (!AnimationUtils2.isEncodedStation(searchResult.via2Code) && MetadataHelper.getStationKind(searchResult.via2Code) == 0) {
                                EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.via2Code), "R-" + searchResult.via2Label, true);
                                if (!TextUtils.isEmpty(searchResult.via2Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append("R-" + searchResult.via2Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via2Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append("R-" + searchResult.via2Label).toString();
                                }
                            } else {
                                EditHistoryManage.saveStation(getContentResolver(), searchResult.via2Code, searchResult.via2Label, true);
                                if (!TextUtils.isEmpty(searchResult.via2Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append(searchResult.via2Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via2Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append(searchResult.via2Label).toString();
                                }
                            }
                        }
                        if (searchResult.via3Code != null && !searchResult.via3Code.isEmpty()) {
                            if (!AnimationUtils2.isEncodedStation(searchResult.via3Code) && MetadataHelper.getStationKind(searchResult.via3Code) == 0) {
                                EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.via3Code), "R-" + searchResult.via3Label, true);
                                if (!TextUtils.isEmpty(searchResult.via3Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append("R-" + searchResult.via3Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via3Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append("R-" + searchResult.via3Label).toString();
                                }
                            } else {
                                EditHistoryManage.saveStation(getContentResolver(), searchResult.via3Code, searchResult.via3Label, true);
                                if (!TextUtils.isEmpty(searchResult.via3Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append(searchResult.via3Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via3Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append(searchResult.via3Label).toString();
                                }
                            }
                        }
                        if (searchResult.via4Code != null && !searchResult.via4Code.isEmpty()) {
                            if (!AnimationUtils2.isEncodedStation(searchResult.via4Code) && MetadataHelper.getStationKind(searchResult.via4Code) == 0) {
                                EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.via4Code), "R-" + searchResult.via4Label, true);
                                if (!TextUtils.isEmpty(searchResult.via4Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append("R-" + searchResult.via4Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via4Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append("R-" + searchResult.via4Label).toString();
                                }
                            } else {
                                EditHistoryManage.saveStation(getContentResolver(), searchResult.via4Code, searchResult.via4Label, true);
                                if (!TextUtils.isEmpty(searchResult.via4Code)) {
                                    codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append(searchResult.via4Code).toString();
                                }
                                if (!TextUtils.isEmpty(searchResult.via4Label)) {
                                    labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : "").append(searchResult.via4Label).toString();
                                }
                            }
                        }
                        if (!AnimationUtils2.isEncodedStation(searchResult.toCode) && MetadataHelper.getStationKind(searchResult.toCode) == 0) {
                            EditHistoryManage.saveStation(getContentResolver(), ListUtils.prefixed("R-", searchResult.toCode), "R-" + searchResult.toLabel, true);
                            if (!TextUtils.isEmpty(searchResult.toCode)) {
                                codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append("R-" + searchResult.toCode).toString();
                            }
                            if (!TextUtils.isEmpty(searchResult.toLabel)) {
                                labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : noSeparator).append("R-" + searchResult.toLabel).toString();
                            }
                        } else {
                            EditHistoryManage.saveStation(getContentResolver(), searchResult.toCode, searchResult.toLabel, true);
                            if (!TextUtils.isEmpty(searchResult.toCode)) {
                                codes = StringBuilderUtils.newBuilder(codes).append((!TextUtils.isEmpty(codes)) ? "," : "").append(searchResult.toCode).toString();
                            }
                            if (!TextUtils.isEmpty(searchResult.toLabel)) {
                                labels = StringBuilderUtils.newBuilder(labels).append((!TextUtils.isEmpty(labels)) ? "," : noSeparator).append(searchResult.toLabel).toString();
                            }
                        }
                        // After each point is saved on its own with true, the whole route is saved
                        // once more as the joined code and label lists with false.
                        EditHistoryManage.saveStation(getContentResolver(), codes, labels, false);

                        SerializableRecord serializablerecord = searchCondition;
                        if (serializablerecord != null) {
                            // currentUrl holds the search settings. When reopening from history
                            // with RouteHistoryPref, the saved value replaces it.
                            currentUrl= SettingActivity.buildSearchParams(serializablerecord.enabled, serializablerecord.visible, false, MetadataHelper.nullToEmpty(serializablerecord.note), !TextUtils.isEmpty(optionCode), searchCondition.archived, "", searchOption);
                            if (bundle != null && bundle.containsKey("RouteHistoryMode") && bundle.getBoolean("RouteHistoryMode")
                                    && bundle.containsKey("RouteHistoryPref")) {
                                currentUrl= bundle.getString("RouteHistoryPref");
                            }
                            // A new history row is written only for a fresh search. None is
                            // written when reopening a saved entry, redoing a plus search, opening
                            // from an alarm, or when there are no extras.
                            if (bundle != null && !bundle.containsKey("RouteHistoryPref") && !bundle.containsKey("plussearch_date") && !bundle.containsKey("plussearch_time") && !bundle.containsKey("ALARM_MODE")) {
                                TransitUtils.insertRouteHistory(getContentResolver(), AppState.getReader(), currentUrl, searchCondition.enabled, SettingActivity.getAppVersionName(), MetadataHelper.nullToEmpty(searchCondition.note));
                            }

                            resultImageView = (ImageView) findViewById(R.id.id_0909ee);

                            // Marks each route that uses a line or train listed in the remote train-connect config
                            if (TransitUtils.isTrainConnectEnabled()) {
                                try {
                                    String configText = MetadataHelper.getRemoteString("mitsubishi_train_connect");
                                    // The assignment sits inside the test. An empty object leaves
                                    // trainConnectConfig null. An object without target_lines is
                                    // kept but marks nothing.
                                    if (!(trainConnectConfig = new JSONObject(configText)).keys().hasNext()) {
                                        trainConnectConfig = null;
                                    } else if (trainConnectConfig.has("target_lines")) {
                                        // Once target_lines is present, target_trains must be
                                        // present too. A missing key throws JSONException, which
                                        // is caught below, and routes marked before the throw stay
                                        // marked.
                                        JSONArray targetLines = trainConnectConfig.getJSONArray("target_lines");
                                        JSONArray targetTrains = trainConnectConfig.getJSONArray("target_trains");
                                        // Each route is checked against every target line and
                                        // every section of that route. The first match marks the
                                        // route and jumps straight to the next route, so the
                                        // remaining lines and sections are not looked at.
                                        routeLoop:
                                        for (RouteItem candidateRouteItem : searchResult.routes) {
                                            for (int idx = 0; idx < targetLines.length(); idx++) {
                                                JSONObject targetLine = targetLines.getJSONObject(idx);
                                                String rosenName = targetLine.getString("rosen_name");
                                                JSONArray lineTypes = targetLine.getJSONArray("line_types");
                                                for (RouteData routedata : candidateRouteItem.sections) {
                                                    String nameText = routedata.nameText;
                                                    // A section whose nameText equals rosen_name is
                                                    // tested only against line_types, as a substring of
                                                    // its fromStation. For example, line_types ["Rapid"]
                                                    // matches a fromStation of "Special Rapid". Sections
                                                    // on other lines are tested with target_trains as
                                                    // substrings of zoneName.
                                                    if (nameText != null && nameText.equals(rosenName)) {
                                                        for (int typeIndex = 0; typeIndex < lineTypes.length(); typeIndex++) {
                                                            String trainType = lineTypes.getString(typeIndex);
                                                            String trainName = routedata.fromStation;
                                                            if (trainName != null && trainName.contains(trainType)) {
                                                                // trainConnect is only ever set to true here and
                                                                // never cleared.
                                                                candidateRouteItem.trainConnect = true;
                                                                continue routeLoop;
                                                            }
                                                        }
                                                        // A section on a target line that matched none of
                                                        // the line types is not tried against target_trains.
                                                        continue;
                                                    }
                                                    for (int trainIndex = 0; trainIndex < targetTrains.length(); trainIndex++) {
                                                        String targetTrain = targetTrains.getString(trainIndex);
                                                        String zoneName = routedata.zoneName;
                                                        if (zoneName != null && zoneName.contains(targetTrain)) {
                                                            candidateRouteItem.trainConnect = true;
                                                            continue routeLoop;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e1) {
                                    AppHelper.logException(e1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void updateTabColors(int n) {
        int normalColor = ThemeColors.getNormalTextColor();
        int selectedColor = ThemeColors.getSelectedTextColor();
        int dividerColor = ThemeColors.getDividerColor();
        int listIndex = 0;
        // A selection index greater than the row count falls back to the first row, so callers may
        // pass a stale pager position.
        if (contentContainer.getChildCount() < n) {
            n = 0;
        }
        // Any exception while recoloring is logged and swallowed, so rows handled before the
        // failure keep their new colors.
        try {
            // Without number icons, four text views per row follow the selection. The number-icon
            // branch below recolors only one text view and swaps the arrow image instead.
            if (!AppConfig.useRouteNumberIcons()) {
                while (listIndex < contentContainer.getChildCount()) {
                    View view = contentContainer.getChildAt(listIndex);
                    if (view != null) {
                        AppCompatImageView icon1 = view.findViewById(R.id.id_09064f);
                        AppCompatImageView icon2 = view.findViewById(R.id.id_090651);
                        Drawable dr1 = null;
                        Drawable dr2 = null;
                        if (icon1 != null) {
                            dr1 = icon1.getDrawable();
                        }
                        if (icon2 != null) {
                            dr2 = icon2.getDrawable();
                        }
                        // With an alarm route, row 0 is a special header row. Only its background
                        // and arrow are recolored, with a freshly loaded arrow drawable, and its
                        // text views are left untouched.
                        if (listIndex == 0 && hasAlarmRoute) {
                            view.setBackgroundColor(listIndex == n ? ThemeColors.getSelectedBackgroundColor() : ThemeColors.getNormalBackgroundColor());
                            ImageView arrow = view.findViewById(R.id.id_090c09);
                            Drawable arrowDr = AppSettings.getDrawable(R.drawable.image_08061b);
                            if (arrowDr != null) {
                                arrowDr.setColorFilter(new PorterDuffColorFilter(listIndex == n ? selectedColor : normalColor, PorterDuff.Mode.SRC_IN));
                                arrowDr.mutate();
                                arrow.setImageDrawable(arrowDr);
                            }
                        } else if (listIndex == n) {
                            view.setBackgroundColor(ThemeColors.getSelectedBackgroundColor());
                            ((TextView) view.findViewById(R.id.id_090c0a)).setTextColor(selectedColor);
                            ((TextView) view.findViewById(R.id.id_090fe4)).setTextColor(selectedColor);
                            ((TextView) view.findViewById(R.id.id_090fca)).setTextColor(selectedColor);
                            ((TextView) view.findViewById(R.id.id_090fd3)).setTextColor(selectedColor);
                            // One filter instance is shared by both icon drawables of the row.
                            PorterDuffColorFilter cf = new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                            if (dr1 != null) {
                                dr1.setColorFilter(cf);
                                dr1.mutate();
                            }
                            if (dr2 != null) {
                                dr2.setColorFilter(cf);
                                dr2.mutate();
                            }
                        } else {
                            view.setBackgroundColor(ThemeColors.getNormalBackgroundColor());
                            ((TextView) view.findViewById(R.id.id_090c0a)).setTextColor(normalColor);
                            ((TextView) view.findViewById(R.id.id_090fe4)).setTextColor(normalColor);
                            ((TextView) view.findViewById(R.id.id_090fca)).setTextColor(normalColor);
                            ((TextView) view.findViewById(R.id.id_090fd3)).setTextColor(normalColor);
                            PorterDuffColorFilter cf = new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
                            if (dr1 != null) {
                                dr1.setColorFilter(cf);
                                dr1.mutate();
                            }
                            if (dr2 != null) {
                                dr2.setColorFilter(cf);
                                dr2.mutate();
                            }
                        }
                        // The divider is recolored on every row, whatever the selection.
                        view.findViewById(R.id.id_090cf1).setBackgroundColor(dividerColor);
                    }
                    listIndex++;
                }
            } else {
                // 経路番号アイコンを使う表示
                while (listIndex < contentContainer.getChildCount()) {
                    View view = contentContainer.getChildAt(listIndex);
                    if (view != null) {
                        AppCompatImageView icon1 = view.findViewById(R.id.id_09064f);
                        AppCompatImageView icon2 = view.findViewById(R.id.id_090651);
                        Drawable dr1 = null;
                        Drawable dr2 = null;
                        if (icon1 != null) {
                            dr1 = icon1.getDrawable();
                        }
                        if (icon2 != null) {
                            dr2 = icon2.getDrawable();
                        }
                        if (listIndex == 0 && hasAlarmRoute) {
                            view.setBackgroundColor(listIndex == n ? ThemeColors.getSelectedBackgroundColor() : ThemeColors.getNormalBackgroundColor());
                            ImageView arrow = view.findViewById(R.id.id_090c09);
                            Drawable arrowDr = AppSettings.getDrawable(R.drawable.image_08061b);
                            if (arrowDr != null) {
                                arrowDr.setColorFilter(new PorterDuffColorFilter(listIndex == n ? selectedColor : normalColor, PorterDuff.Mode.SRC_IN));
                                arrowDr.mutate();
                                arrow.setImageDrawable(arrowDr);
                            }
                        } else if (listIndex == n) {
                            ImageView arrow = view.findViewById(R.id.id_090c09);
                            // Row 0 keeps its arrow image. Route icons are indexed from row 1, so
                            // row 1 gets icon 0.
                            if (listIndex > 0) {
                                arrow.setImageDrawable(AppConfig.getSelectedRouteIcon(listIndex - 1));
                            }
                            view.setBackgroundColor(ThemeColors.getSelectedBackgroundColor());
                            ((TextView) view.findViewById(R.id.id_090c0a)).setTextColor(selectedColor);
                            PorterDuffColorFilter cf = new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                            if (dr1 != null) {
                                dr1.setColorFilter(cf);
                                dr1.mutate();
                            }
                            if (dr2 != null) {
                                dr2.setColorFilter(cf);
                                dr2.mutate();
                            }
                        } else {
                            ImageView arrow = view.findViewById(R.id.id_090c09);
                            if (listIndex > 0) {
                                arrow.setImageDrawable(ThemeColors.getRouteIcon(listIndex - 1));
                            }
                            view.setBackgroundColor(ThemeColors.getNormalBackgroundColor());
                            ((TextView) view.findViewById(R.id.id_090c0a)).setTextColor(normalColor);
                            PorterDuffColorFilter cf = new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
                            if (dr1 != null) {
                                dr1.setColorFilter(cf);
                                dr1.mutate();
                            }
                            if (dr2 != null) {
                                dr2.setColorFilter(cf);
                                dr2.mutate();
                            }
                        }
                        view.findViewById(R.id.id_090cf1).setBackgroundColor(dividerColor);
                    }
                    listIndex++;
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_routesearchresult;
        BaseBundle extras = getIntent().getExtras();
        // suppressResume is only overwritten when the extra is present; otherwise its existing
        // value stays.
        if (extras != null && extras.containsKey("RESUME_KEY")) {
            suppressResume = extras.getBoolean("RESUME_KEY");
        }
    }

    public final void startNfcActivity() {
        boolean hasNfc;
        try {
            // getDefaultAdapter returns null on devices without NFC. Any exception here is also
            // treated as no NFC.
            hasNfc = NfcAdapter.getDefaultAdapter(StartApplication.getAppContext()) != null;
        } catch (Exception e) {
            hasNfc = false;
        }
        if (hasNfc) {
            // currentRouteIndex must be a valid index into searchResult.routes.
            RouteItem routeItem = searchResult.routes.get(currentRouteIndex);
            MetadataHelper.logRouteSearchResult("NFC");
            Intent intent = new Intent(this, NfcMainActivity.class);
            int costType = routeItem.costType;
            ArrayList<RouteData> dataList = routeItem.sections;
            intent.putExtra("ICCOST", RouteFormatter.getIcCost(costType, routeItem));
            // The label joins the first segment's sourceLabel and the last segment's viaName with
            // the travel mark, so routeDataList must not be empty.
            intent.putExtra("FROMTO", dataList.get(0).sourceLabel + getString(R.string.txt_route_travel_mark) + dataList.get(dataList.size() - 1).viaName);
            startActivity(intent);
            return;
        }
        // NFC が使えない端末
        AppSettings.saveBoolean("PF_NFC_NG", true);
        AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setMessage(R.string.dialog_route_copy_nfc_error);
        builder.setPositiveButton(R.string.btn_close, new AppDialogClickListener((byte) 25));
        if (!isFinishing()) {
            builder.show();
        }
    }

    public final void refreshRouteViews() {
        // This does nothing until a result with a route list is present.
        if (searchResult == null || searchResult.routes == null) return;
        RouteSearchResponse result = searchResult;
        String codesText = RouteFormatter.formatRoute(result.fromCodeEncoded, result.via1CodeEncoded, result.via2CodeEncoded, result.via3CodeEncoded, result.via4CodeEncoded, result.toCodeEncoded, false);
        ((TextView) findViewById(R.id.id_09011c)).setText(codesText);
        // The decoded-label line is shown only for non-Japanese locales. For Japanese it keeps its
        // layout visibility.
        if (!LanguageUtils.isJapanese()) {
            RouteSearchResponse result2 = searchResult;
            String labelText = RouteFormatter.formatRoute(result2.fromLabelEncoded, result2.via1LabelEncoded, result2.via2LabelEncoded, result2.via3LabelEncoded, result2.via4LabelEncoded, result2.toLabelEncoded, false);
            ((TextView) findViewById(R.id.id_09011d)).setText(labelText);
            findViewById(R.id.id_09011d).setVisibility(View.VISIBLE);
        }
        String statusMsg = buildStatusMessage(true);
        if (!TextUtils.isEmpty(statusMsg)) {
            ((TextView) findViewById(R.id.id_090c21)).setText(Html.fromHtml(statusMsg, 63));
            findViewById(R.id.id_090c21).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.id_090c21).setVisibility(View.GONE);
        }
        // The row highlight follows the pager's current page.
        updateTabColors(viewPager.getCurrentItem());
    }

    /**
     * @param pointNames ポイント名
     * @param hasPointNames trueはポイント名が保持されている
     */
    public final void openMapView(boolean hasPointNames, ArrayList<String> pointNames, boolean isBus, String startName, String mapFrom, String mapTo, int barrierMode, RouteData route, RouteData route2, RouteData route3) {
        if (pointNames != null) {
            for (int j = 0; j < pointNames.size(); j++) {
                String po = pointNames.get(j);
            }
        }
        Intent intent = new Intent(this, WMapWebviewActivity.class);
        // Two-point mode needs at least two names. It takes coordinates 0 and 1 from
        // AppState.searchPlan, which must hold that many entries. Otherwise only the start point
        // is sent, marked with FROMROUTE.
        if (hasPointNames && pointNames != null && pointNames.size() > 1) {
            intent.putExtra("STARTNAME", pointNames.get(0));
            intent.putExtra("STARTLAT", (Serializable) AppState.searchPlan.latitudes.get(0));
            intent.putExtra("STARTLON", (Serializable) AppState.searchPlan.longitudes.get(0));
            intent.putExtra("ENDNAME", pointNames.get(1));
            intent.putExtra("ENDLAT", (Serializable) AppState.searchPlan.latitudes.get(1));
            intent.putExtra("ENDLON", (Serializable) AppState.searchPlan.longitudes.get(1));
            intent.putExtra("BUS", isBus);
            intent.putExtra("MAPFROM", mapFrom);
            intent.putExtra("MAPTO", mapTo);
        } else {
            intent.putExtra("STARTNAME", startName);
            intent.putExtra("STARTLAT", (Serializable) AppState.searchPlan.latitudes.get(0));
            intent.putExtra("STARTLON", (Serializable) AppState.searchPlan.longitudes.get(0));
            intent.putExtra("BUS", isBus);
            intent.putExtra("FROMROUTE", true);
        }
        // WRT_OPT is attached only when search params exist, route is given, and the
        // EventUtil checks pass. A route2 or route3 is allowed only if
        // isNishiShinjukuNode(route) holds.
        if (!TextUtils.isEmpty(routeSearchParams) && route != null
                && (route2 == null && route3 == null || EventUtil.isNishiShinjukuNode(route))
                && EventUtil.isNishiShinjukuPassing(route, false)) {
            // WrtOpt パラメータを取り出す
            String wrtOpt = "";
            // The first WrtOpt entry wins. substring(7) drops the 7-character "WrtOpt=" prefix, so
            // "WrtOpt=abc" yields "abc". The value stays URL-encoded, which is why "=" appears as
            // "%3D".
            for (String part : routeSearchParams.split("&")) {
                if (part.startsWith("WrtOpt=")) {
                    wrtOpt = part.substring(7);
                    break;
                }
            }
            if (!TextUtils.isEmpty(wrtOpt)) {
                // For barrierMode 2 or 3, "BarrierFree%3Don" becomes "roof%3Don". Any other mode
                // turns it into "BarrierFree%3Doff". Values without that substring pass through
                // unchanged.
                if (barrierMode == 2 || barrierMode == 3) {
                    intent.putExtra("WRT_OPT", wrtOpt.replace("BarrierFree%3Don", "roof%3Don"));
                } else {
                    intent.putExtra("WRT_OPT", wrtOpt.replace("BarrierFree%3Don", "BarrierFree%3Doff"));
                }
                MetadataHelper.logEventWithLabel("NishishinjukuUniversalRoute", "Map");
            }
        }

        // MAPONLY is set on every path.
        intent.putExtra("MAPONLY", true);
        startActivity(intent);
    }

    public final void showMessageDialog(String message, boolean isError) {
        if (isError) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_route_historydelete_error_title);
            builder.setMessage(getString(R.string.dialog_route_history_end_message, message));
            builder.setPositiveButton(R.string.btn_close, new AppDialogClickListener((byte) 25));
            builder.show();
        } else {
            // The saved message with an edit button is offered only when PF_PRIVACY_AGREE is true
            // and the Wear OS companion package is not installed.
            if (AppSettings.getBoolean2("PF_PRIVACY_AGREE", false) && !SessionState.isPackageInstalled("com.google.android.wearable.app")) {
                new AlertDialog.Builder(this).setTitle(R.string.dialog_route_historydelete_error_title).setMessage(R.string.dialog_route_history_end_message_saved).setPositiveButton(R.string.txt_edit, new RouteMenuClickListener3(this, (byte) 11)).setNegativeButton(R.string.txt_ok, new AppDialogClickListener((byte) 25)).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_route_historydelete_error_title);
                builder.setMessage(R.string.dialog_route_history_end_message_not_saved);
                builder.setPositiveButton(R.string.btn_close, new AppDialogClickListener((byte) 25));
                builder.show();
            }
        }
    }

    public final void openAdLink() {
        DraralorAdView adView = this.adView;
        String searchQuery = adView != null ? adView.searchQuery : null;
        // This acts only while adDisplayCount is 0 and the ad view has a non-null search query.
        if (adView != null && searchQuery != null && this.adDisplayCount == 0) {
            // URL ならそのまま開く
            if (searchQuery.startsWith("http://") || adView.searchQuery.startsWith("https://")) {
                fetchStationInfo(adView.searchQuery);
                return;
            }
            String station = adView.searchQuery;
            this.openCouponList();
        }
    }

    /**
     * Handles a tap on the leg at position in the current route. Depending on the leg, it opens a
     * bike-share, cycle or luup page, launches the line search, or starts route navigation.
     */
    public final void onItemClickLine(int position) {
        DebugLog.log("onItemClickLine");
        RouteData leg;
        int legCount;
        RouteItem route;
        try {
            // Any failure reading the selected route or leg, such as a position out of range, ends
            // the tap silently.
            route = this.searchResult.routes.get(this.currentRouteIndex);
            leg = this.searchResult.routes.get(this.currentRouteIndex).sections.get(position);
            legCount = this.searchResult.routes.get(this.currentRouteIndex).sectionCount;
        } catch (Exception e) {
            return;
        }
        // The bike-share page opens when bikeShareType is 1 or bikeShareParams is set. Every other
        // leg goes on to the checks below.
        if (leg.bikeShareType != 1 && TextUtils.isEmpty(leg.bikeShareParams)) {
            // Legs whose line name contains this string resource open the cycle page with the
            // leg's cycleParams appended as given.
            if (leg.nameText.contains(getString(R.string.text_130564))) {
                String params = leg.cycleParams;
                AppSettings.openUrl(this, new StringBuilder(ApiUrls.getLinkUrl()).append("&cmd=hcycle_and&").append(params).toString());
                return;
            }
            if (!TextUtils.isEmpty(leg.luupParams)) {
                String params = leg.luupParams;
                AppSettings.openUrl(this, new StringBuilder(ApiUrls.getLinkUrl()).append("&cmd=luup&svc=and&").append(params).toString());
                return;
            }
            // Legs with neither flag equal to 2 go to the line search, and only when path is 0 or
            // more. A flag of 2 on either end leads to the navigation branch instead.
            if (leg.fromFlag != 2 && leg.toFlag != 2) {
                if (leg.timeMinutes >= 0) {
                    int nextIndex = position + 1;
                    int lastIndex = nextIndex;
                    int joinedCount = 1;
                    // Following legs without their own path are joined to this one
                    for (; lastIndex < legCount && this.searchResult.routes.get(this.currentRouteIndex).sections.get(lastIndex).timeMinutes <= 0; lastIndex++) {
                        joinedCount++;
                    }
                    // lastIndex now sits one past the joined run, so stepping back gives the last
                    // joined leg. Example: position 2, legs 3 and 4 with path 0 and leg 5 with
                    // path 7 give joinedCount 3, and lastIndex goes from 5 to 4. Position is at
                    // least 0 here, so lastIndex is at least 1 and the step back always happens.
                    if (lastIndex > 0) {
                        lastIndex--;
                    }
                    String title = leg.zoneName;
                    int originalFirstPath = this.searchResult.originalPath(this.currentRouteIndex, 0, position);
                    int originalLastPath = this.searchResult.originalPath(this.currentRouteIndex, 1, position);
                    if (NetworkCarrierUtils.isAnaCarrier(leg.zoneName)) {
                        MetadataHelper.logEvent2("Line_Plus_Search_ANA_Airline");
                    }
                    boolean dpSupport;
                    // Only ANA flights or legs with a jalDpUrl are checked; every other leg gets
                    // dpSupport false.
                    if (NetworkCarrierUtils.isAnaCarrier(leg.zoneName) || !TextUtils.isEmpty(leg.jalDpUrl)) {
                        int index = nextIndex;
                        int noGroundLeg;
                        while (true) {
                            // noGroundLeg stays 1 when no leg after this one has rosen type "G".
                            // It becomes 0 at the first one that does.
                            if (index >= route.sections.size()) {
                                noGroundLeg = 1;
                                break;
                            }
                            if (route.sections.get(index).rangeKind.equals("G")) {
                                noGroundLeg = 0;
                                break;
                            }
                            index++;
                        }
                        int searchDate = Integer.parseInt(this.searchResult.searchDate);
                        Calendar searchDay = Calendar.getInstance();
                        // searchDate is a yyyymmdd number: the year is the value divided by 10000
                        // and the day is its last two digits. The time-of-day fields keep the
                        // current time.
                        searchDay.set(searchDate / 10000, StringUtils.extractField(searchDate, 10000, 100, 1), searchDate % 100);
                        // Package tours can be booked from the next day, or from the day after when it is late
                        if (Calendar.getInstance().get(11) <= 16) {
                            Calendar now = Calendar.getInstance();
                            int year = now.get(1);
                            int month = now.get(2);
                            int day = now.get(5);
                            Calendar limit = Calendar.getInstance();
                            limit.set(year, month, day);
                            limit.add(5, 1);
                            // dpSupport is true only when the search day is not before the limit.
                            // If a later leg has rosen type "G", the leg must also carry a
                            // jalDpUrl.
                            if (searchDay.compareTo(limit) < 0 || noGroundLeg == 0 && TextUtils.isEmpty(leg.jalDpUrl)) {
                                dpSupport = false;
                            } else {
                                dpSupport = true;
                            }
                        } else {
                            Calendar now = Calendar.getInstance();
                            int year = now.get(1);
                            int month = now.get(2);
                            int day = now.get(5);
                            Calendar limit = Calendar.getInstance();
                            limit.set(year, month, day);
                            limit.add(5, 2);
                            if (searchDay.compareTo(limit) < 0 || noGroundLeg == 0 && TextUtils.isEmpty(leg.jalDpUrl)) {
                                dpSupport = false;
                            } else {
                                dpSupport = true;
                            }
                        }
                    } else {
                        dpSupport = false;
                    }
                    // The leg's date and time are kept in fields before the line search is
                    // launched.
                    this.plusSearchDate = leg.hopCount;
                    plusSearchTime = leg.modeCode;
                    Intent intent = new Intent(context, LineSearchActivity.class);
                    intent.putExtra("url", this.searchResult.buildUrl(currentUrl, true));
                    intent.putExtra("Keiro", StringUtil.toInt(this.searchResult.routes.get(this.currentRouteIndex).routeCode));
                    intent.putExtra("Path", leg.timeMinutes);
                    intent.putExtra("title", title);
                    intent.putExtra("RosenType", leg.rangeKind);
                    intent.putExtra("line", leg.nameText);
                    intent.putExtra("train", leg.zoneName);
                    intent.putExtra("from", leg.sourceLabel);
                    intent.putExtra("to", leg.viaName);
                    intent.putExtra("plussearch_date", leg.hopCount);
                    intent.putExtra("plussearch_time", leg.modeCode);
                    RouteSearchResponse result = this.searchResult;
                    int routeIndex = this.currentRouteIndex;
                    ArrayList legs = result.routes.get(routeIndex).sections;
                    // Bounds are checked again here; an out-of-range position sends an empty seat.
                    intent.putExtra("seat", position < legs.size() && position >= 0 ? ((RouteData) legs.get(position)).seat : "");
                    intent.putExtra("allLineNumber", leg.selectedLabel);
                    intent.putExtra("SearchDate24", this.searchResult.searchDate24);
                    intent.putExtra("SearchTime24", this.searchResult.searchTime24);
                    intent.putExtra("hint", leg.fareYen);
                    // && binds tighter than ||. Before/after search is turned off when this leg is
                    // continuous with a from-flag of -2. It is also turned off when the to-flag is
                    // -2 and a next leg exists and is continuous.
                    if (leg.fromFlag == -2 && leg.continuous || leg.toFlag == -2 && this.searchResult.routes.get(this.currentRouteIndex).sections.size() > nextIndex
                            && this.searchResult.routes.get(this.currentRouteIndex).sections.get(nextIndex).continuous) {
                        intent.putExtra("BEFORE_AFTER_ENABLED", false);
                    }
                    // IC fares go into the exception info only for an IC-fare route with
                    // PF_IC_FARE_DISPLAY on; the preference defaults to off.
                    if (RouteFormatter.isIcFareRoute(route) && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
                        intent.putExtra("exception", this.searchResult.exceptionInfo(this.currentRouteIndex, position, true));
                    } else {
                        intent.putExtra("exception", this.searchResult.exceptionInfo(this.currentRouteIndex, position, false));
                    }
                    intent.putExtra("ArriveDate", leg.stopCount);
                    // When legs were joined, the destination, arrival time and to-flag come from
                    // the last joined leg and replace the "to" extra set earlier.
                    if (1 < joinedCount) {
                        intent.putExtra("to", this.searchResult.routes.get(this.currentRouteIndex).sections.get(lastIndex).viaName);
                        intent.putExtra("ArriveTime", this.searchResult.routes.get(this.currentRouteIndex).sections.get(lastIndex).arriveTime);
                        intent.putExtra("PlusSearchToFlag", this.searchResult.routes.get(this.currentRouteIndex).sections.get(lastIndex).toFlag);
                        int count = 0;
                        int rideMinutes = 0;
                        // The ride time of a joined run is each leg's ride minutes plus the
                        // transfer minutes between legs. Negative values count as 0, and the last
                        // leg's transfer is left out. Example: rides 10, 5 and 8 with transfers 2
                        // and 3 give 28.
                        while (count < joinedCount) {
                            RouteData joinedLeg = this.searchResult.routes.get(this.currentRouteIndex).sections.get(position + count);
                            rideMinutes = Math.max(joinedLeg.rideMinutes, 0) + rideMinutes;
                            if (++count < joinedCount) {
                                rideMinutes = Math.max(joinedLeg.transferMinutes, 0) + rideMinutes;
                            }
                        }
                        intent.putExtra("PlusSearchjosyatime", rideMinutes);
                    } else {
                        intent.putExtra("to", leg.viaName);
                        intent.putExtra("ArriveTime", leg.arriveTime);
                        intent.putExtra("PlusSearchToFlag", leg.toFlag);
                        intent.putExtra("PlusSearchjosyatime", leg.rideMinutes);
                    }
                    intent.putExtra("PlusSearchFromFlag", leg.fromFlag);
                    intent.putExtra("Vector", leg.fareYen);
                    intent.putExtra("OriginalPath", leg.originalPath);
                    intent.putExtra("OriginalFirstPath", originalFirstPath);
                    intent.putExtra("OriginalLastPath", originalLastPath);
                    intent.putExtra("SearchHistory", this.searchResult.searchHistory);
                    intent.putExtra("STATE_TRAINONLY", searchCondition.pinned);
                    intent.putExtra("PlusSearchDpSupport", dpSupport);
                    intent.putExtra("SearchDate", this.searchResult.formatSearchDate(false, true));
                    intent.putExtra("SearchDateOrg", this.searchResult.searchDate);
                    intent.putExtra("SearchTimeType", this.searchResult.formatTimeText(false));
                    intent.putExtra("SearchTime", this.searchResult.searchTime);
                    intent.putExtra("KyushuUrl", leg.kyushuUrl);
                    intent.putExtra("JaldpUrl", leg.jalDpUrl);
                    intent.putExtra("AnadpUrl", leg.anaDpUrl);
                    intent.putExtra("JalUrl", leg.jalUrl);
                    intent.putExtra("AnaUrl", leg.anaUrl);
                    intent.putExtra("skylinerLink2", leg.skylinerLink2);
                    // This and the next two booking extras are added only when
                    // RouteUtils.isBookingAvailable accepts the leg's date and time.
                    if (!TextUtils.isEmpty(leg.kintetsuUrl) && RouteUtils.isBookingAvailable(leg.hopCount, leg.modeCode)) {
                        intent.putExtra("KintetsuUrl", leg.kintetsuUrl);
                    }
                    if (!TextUtils.isEmpty(leg.lccUrl) && RouteUtils.isBookingAvailable(leg.hopCount, leg.modeCode)) {
                        intent.putExtra("LccUrl", leg.lccUrl);
                    }
                    if (leg.busBookInfo != null && RouteUtils.isBookingAvailable(leg.hopCount, leg.modeCode)) {
                        // busBookInfo needs at least five entries: index 2 is the URL and index 4
                        // an integer mark. A shorter array or a non-numeric mark throws here,
                        // outside the try at the top.
                        intent.putExtra("BusBookUrl", leg.busBookInfo[2]);
                        intent.putExtra("BusBookMark", Integer.parseInt(leg.busBookInfo[4]));
                    }
                    lineSearchLauncher.launch(intent);
                    return;
                }
            } else if (leg.rangeKind.charAt(0) - "A".charAt(0) == 4 && AppSettings.isCustomEnabled("routemap") && !DeviceUtils.isRestricted()
                    && this.currentRouteIndex < this.searchResult.routes.size()) {
                RouteItem selectedRoute = this.searchResult.routes.get(this.currentRouteIndex);
                ArrayList legs = selectedRoute.sections;
                if (position < legs.size()) {
                    RouteData currentLeg = selectedRoute.getSection(position);
                    int nextIndex = position + 1;
                    RouteData nextLeg = selectedRoute.getSection(nextIndex);
                    int prevIndex = position - 1;
                    RouteData prevLeg = selectedRoute.getSection(prevIndex);
                    String toType;
                    String fromType;
                    // For the first leg the start type follows the search origin: "S,x,y" for type
                    // S, "R" for R and "X" otherwise. The end type is "X" only when a next leg
                    // exists with a connection type other than "R".
                    if (position == 0) {
                        RouteSearchResponse result = this.searchResult;
                        String fromName = result.fromName;
                        boolean fromIsSpot = result.fromType.equals("S");
                        RouteSearchResponse result2 = this.searchResult;
                        fromType = fromIsSpot ? "S," + result2.fromX + "," + this.searchResult.fromY : !result2.fromType.equals("R") ? "X" : "R";
                        if (nextLeg != null && !nextLeg.connectionType.equals("R")) {
                            toType = "X";
                        } else {
                            toType = "R";
                        }
                    } else {
                        fromType = "R";
                        toType = "R";
                    }
                    // The last leg takes its end type from the search destination and keeps the
                    // earlier value when that type is "R". A one-leg route runs both this block
                    // and the one above.
                    if (position == legs.size() - 1) {
                        RouteSearchResponse result = this.searchResult;
                        String toName = result.toName;
                        boolean toIsSpot = result.toType.equals("S");
                        RouteSearchResponse result2 = this.searchResult;
                        if (toIsSpot) {
                            toType = "S," + result2.toX + "," + this.searchResult.toY;
                        } else if (!result2.toType.equals("R")) {
                            toType = "X";
                        }
                        if (prevLeg != null && !prevLeg.connectionType.equals("R")) {
                            fromType = "X";
                        }
                    }
                    // nearWalk is set when this leg or either neighbour has rosen type "F". It
                    // decides whether arrival or departure notes are added to point names.
                    boolean nearWalk;
                    if (currentLeg != null && currentLeg.rangeKind.equals("F")) {
                        nearWalk = true;
                    } else {
                        nearWalk = false;
                    }
                    if (nextLeg != null && nextLeg.rangeKind.equals("F")) {
                        nearWalk = true;
                    }
                    if (prevLeg != null && prevLeg.rangeKind.equals("F")) {
                        nearWalk = true;
                    }
                    int fromPointIndex;
                    StationPoint fromPoint;
                    // The start point is dropped when its index is negative or either coordinate
                    // is 0.
                    if (currentLeg == null || (fromPointIndex = currentLeg.fromPointIndex) < 0 || (fromPoint = this.searchResult.points.get(fromPointIndex)).x == 0 || fromPoint.y == 0) {
                        fromPoint = null;
                    }
                    String startName;
                    // startName is set in several steps and the last one that applies wins. The
                    // order is: point or origin name, previous leg's exit, this leg's start
                    // coordinates, previous leg's end point, this leg's exit coordinates, then
                    // start coordinates after a type F leg.
                    if (fromPoint != null) {
                        startName = fromPoint.toPositionString();
                    } else {
                        startName = this.searchResult.fromName;
                    }
                    if (prevLeg != null) {
                        String[] exitInfo = prevLeg.endPointFields;
                        if (exitInfo != null && exitInfo.length > 4) {
                            String info0 = exitInfo[0];
                            String info1 = exitInfo[1];
                            String info2 = exitInfo[2];
                            String info3 = exitInfo[3];
                            String info4 = exitInfo[4];
                            startName = prevLeg.getPointKey(false);
                        }
                    }
                    if (currentLeg != null && currentLeg.startPosX > 0 && currentLeg.startPosY > 0) {
                        startName = currentLeg.getPositionKey(true);
                    }
                    int prevToIndex;
                    StationPoint prevToPoint;
                    if (prevLeg != null && currentLeg != null && currentLeg.rangeKind.equals("E") && !prevLeg.rangeKind.equals("F") && (prevToIndex = prevLeg.toPointIndex) >= 0
                            && (prevToPoint = this.searchResult.points.get(prevToIndex)) != null && prevToPoint.x != 0 && prevToPoint.y != 0) {
                        startName = prevToPoint.toPositionString();
                    } else {
                        prevToPoint = null;
                    }
                    if (nextLeg != null && currentLeg != null && currentLeg.rangeKind.equals("E") && nextLeg.rangeKind.equals("F")) {
                        int exitX = currentLeg.exitX;
                        if (exitX != 0 && currentLeg.exitY != 0) {
                            // Each coordinate is zero-padded to nine digits. Example: station "A"
                            // with exit 123 and 45 gives "x-A@POS000000123000000045".
                            startName = String.format(Locale.JAPANESE, "x-%s@POS%09d%09d", currentLeg.sourceLabel, Integer.valueOf(exitX),
                                    Integer.valueOf(currentLeg.exitY));
                        }
                    }
                    if (prevLeg != null && currentLeg != null && currentLeg.rangeKind.equals("E") && prevLeg.rangeKind.equals("F") && currentLeg.startPosX > 0 && currentLeg.startPosY > 0) {
                        startName = currentLeg.getPositionKey(true);
                    }
                    StationPoint toPoint;
                    if (currentLeg != null) {
                        int toPointIndex = currentLeg.toPointIndex;
                        if (toPointIndex >= 0) {
                            toPoint = this.searchResult.points.get(toPointIndex);
                            // Unlike the start point, the end point is dropped only when both
                            // coordinates are 0.
                            if (toPoint.x == 0 && toPoint.y == 0) {
                                toPoint = null;
                            }
                        } else {
                            toPoint = null;
                        }
                    } else {
                        toPoint = null;
                    }
                    String endName;
                    // endName follows the same last-wins order as startName. Its steps are: end
                    // point, this leg's entrance, its end coordinates, the next leg's start point,
                    // and after a type F leg, this leg's exit.
                    if (toPoint != null) {
                        endName = toPoint.toPositionString();
                    } else {
                        endName = this.searchResult.toName;
                    }
                    if (currentLeg != null) {
                        String[] entranceInfo = currentLeg.startPointFields;
                        if (entranceInfo != null && entranceInfo.length > 4) {
                            String info0 = entranceInfo[0];
                            String info1 = entranceInfo[1];
                            String info2 = entranceInfo[2];
                            String info3 = entranceInfo[3];
                            String info4 = entranceInfo[4];
                            endName = currentLeg.getPointKey(true);
                        }
                    }
                    if (currentLeg != null && currentLeg.endPosX > 0 && currentLeg.endPosY > 0) {
                        endName = currentLeg.getPositionKey(false);
                    }
                    int nextFromIndex;
                    StationPoint nextFromPoint;
                    if (nextLeg != null && currentLeg != null && currentLeg.rangeKind.equals("E") && !nextLeg.rangeKind.equals("F") && (nextFromIndex = nextLeg.fromPointIndex) >= 0
                            && (nextFromPoint = this.searchResult.points.get(nextFromIndex)) != null && nextFromPoint.x != 0 && nextFromPoint.y != 0) {
                        endName = nextFromPoint.toPositionString();
                    } else {
                        nextFromPoint = null;
                    }
                    if (prevLeg != null && currentLeg != null && currentLeg.rangeKind.equals("E") && prevLeg.rangeKind.equals("F")) {
                        String[] exitInfo = currentLeg.endPointFields;
                        if (exitInfo != null && exitInfo.length > 4) {
                            endName = currentLeg.getPointKey(false);
                        }
                    }
                    if (1 < legs.size()) {
                        if (position == 0) {
                            String nextLine = selectedRoute.getSection(nextIndex).nameText;
                        } else if (position == selectedRoute.sectionCount - 1) {
                            String prevLine = selectedRoute.getSection(prevIndex).nameText;
                        } else {
                            String prevLine = selectedRoute.getSection(prevIndex).nameText;
                            String nextLine = selectedRoute.getSection(nextIndex).nameText;
                        }
                    }
                    DebugLog.log("pushRouteNavi");
                    // names, xs and ys grow in step, with at most one start entry and one end
                    // entry. So each list holds 0, 1 or 2 items.
                    ArrayList names = new ArrayList<>();
                    ArrayList xs = new ArrayList<>();
                    ArrayList ys = new ArrayList<>();
                    // Start point of the navigation
                    startPoint: {
                        // Start choices are tried in this order. First come exit coordinates when
                        // this E leg leads into an F leg, then entrance info with positive
                        // coordinates. Next are the previous leg's end point, this leg's start
                        // coordinates and the point's own coordinates. Last is startName with exit
                        // or start coordinates. If none applies, no start entry is added.
                        if (fromPoint != null && currentLeg != null && nextLeg != null && currentLeg.rangeKind.equals("E") && nextLeg.rangeKind.equals("F")
                                && currentLeg.exitX != 0 && currentLeg.exitY != 0) {
                            names.add(fromPoint.name);
                            xs.add(Integer.valueOf(currentLeg.exitX));
                            ys.add(Integer.valueOf(currentLeg.exitY));
                        } else {
                            if (currentLeg != null) {
                                String[] entranceInfo = currentLeg.startPointFields;
                                if (entranceInfo != null && entranceInfo.length > 4) {
                                    String xText = entranceInfo[3];
                                    // A value that does not parse stays -1 and is rejected by the
                                    // positive check below.
                                    int x = -1;
                                    try {
                                        x = Integer.parseInt(xText);
                                    } catch (Exception e) {}
                                    if (x > 0) {
                                        String yText = currentLeg.startPointFields[4];
                                        int y = -1;
                                        try {
                                            y = Integer.parseInt(yText);
                                        } catch (Exception e) {}
                                        if (y > 0) {
                                            // The entrance entry's name is fields 1 and 2 joined
                                            // by ",,"; fields 3 and 4 hold the coordinates.
                                            names.add(currentLeg.startPointFields[1] + ",," + currentLeg.startPointFields[2]);
                                            String xValue = currentLeg.startPointFields[3];
                                            int parsedX = -1;
                                            try {
                                                parsedX = Integer.parseInt(xValue);
                                            } catch (Exception e) {}
                                            xs.add(Integer.valueOf(parsedX));
                                            String yValue = currentLeg.startPointFields[4];
                                            int parsedY = -1;
                                            try {
                                                parsedY = Integer.parseInt(yValue);
                                            } catch (Exception e) {}
                                            ys.add(Integer.valueOf(parsedY));
                                            break startPoint;
                                        }
                                    }
                                }
                            }
                            if (fromPoint != null && prevToPoint != null) {
                                names.add(fromPoint.name);
                                xs.add(Integer.valueOf(prevToPoint.x));
                                ys.add(Integer.valueOf(prevToPoint.y));
                            } else if (fromPoint != null && currentLeg != null && currentLeg.startPosX > 0 && currentLeg.startPosY > 0) {
                                // The previous leg's arrival note is appended after a comma only
                                // when nearWalk is set.
                                String suffix = nearWalk && prevLeg != null && !TextUtils.isEmpty(prevLeg.arrivalNote) ? "," + prevLeg.arrivalNote : "";
                                names.add(fromPoint.name + suffix);
                                xs.add(Integer.valueOf(currentLeg.startPosX));
                                ys.add(Integer.valueOf(currentLeg.startPosY));
                            } else if (fromPoint != null && fromPoint.x > 0 && fromPoint.y > 0) {
                                names.add(fromPoint.name);
                                xs.add(Integer.valueOf(fromPoint.x));
                                ys.add(Integer.valueOf(fromPoint.y));
                            } else if (!TextUtils.isEmpty(startName) && currentLeg != null && nextLeg != null && currentLeg.rangeKind.equals("E")
                                    && nextLeg.rangeKind.equals("F") && currentLeg.exitX != 0 && currentLeg.exitY != 0) {
                                names.add(MetadataHelper.formatStation(startName, true));
                                xs.add(Integer.valueOf(currentLeg.exitX));
                                ys.add(Integer.valueOf(currentLeg.exitY));
                            } else if (!TextUtils.isEmpty(startName) && currentLeg != null && currentLeg.startPosX > 0 && currentLeg.startPosY > 0) {
                                names.add(MetadataHelper.formatStation(startName, true));
                                xs.add(Integer.valueOf(currentLeg.startPosX));
                                ys.add(Integer.valueOf(currentLeg.startPosY));
                            }
                        }
                    }
                    // End point of the navigation
                    endPoint: {
                        String[] exitInfo;
                        // End choices mirror the start. First come exit info when an F leg
                        // precedes this E leg, then exit info with positive coordinates. Next are
                        // the next leg's start point, this leg's end coordinates and the point's
                        // own coordinates. Last is endName with exit or end coordinates.
                        if (toPoint != null && currentLeg != null && prevLeg != null && currentLeg.rangeKind.equals("E") && prevLeg.rangeKind.equals("F")
                                && (exitInfo = currentLeg.endPointFields) != null && exitInfo.length > 4) {
                            String info0 = exitInfo[0];
                            String info1 = exitInfo[1];
                            String info2 = exitInfo[2];
                            String info3 = exitInfo[3];
                            String info4 = exitInfo[4];
                            names.add(toPoint.name);
                            // These parses are not caught, so exitInfo fields 3 and 4 must be
                            // numeric whenever this branch is taken.
                            xs.add(Integer.valueOf(Integer.parseInt(currentLeg.endPointFields[3])));
                            ys.add(Integer.valueOf(Integer.parseInt(currentLeg.endPointFields[4])));
                        } else {
                            if (currentLeg != null) {
                                String[] legExitInfo = currentLeg.endPointFields;
                                if (legExitInfo != null && legExitInfo.length > 4) {
                                    String xText = legExitInfo[3];
                                    int x = -1;
                                    try {
                                        x = Integer.parseInt(xText);
                                    } catch (Exception e) {}
                                    if (x > 0) {
                                        String yText = currentLeg.endPointFields[4];
                                        int y = -1;
                                        try {
                                            y = Integer.parseInt(yText);
                                        } catch (Exception e) {}
                                        if (y > 0) {
                                            names.add(currentLeg.endPointFields[1] + ",," + currentLeg.endPointFields[2]);
                                            String xValue = currentLeg.endPointFields[3];
                                            int parsedX = -1;
                                            try {
                                                parsedX = Integer.parseInt(xValue);
                                            } catch (Exception e) {}
                                            xs.add(Integer.valueOf(parsedX));
                                            String yValue = currentLeg.endPointFields[4];
                                            int parsedY = -1;
                                            try {
                                                parsedY = Integer.parseInt(yValue);
                                            } catch (Exception e) {}
                                            ys.add(Integer.valueOf(parsedY));
                                            break endPoint;
                                        }
                                    }
                                }
                            }
                            if (toPoint != null && nextFromPoint != null) {
                                names.add(toPoint.name);
                                xs.add(Integer.valueOf(nextFromPoint.x));
                                ys.add(Integer.valueOf(nextFromPoint.y));
                            } else if (toPoint != null && currentLeg != null && currentLeg.endPosX > 0 && currentLeg.endPosY > 0) {
                                // The next leg's departure note is appended after a comma only
                                // when nearWalk is set.
                                String suffix = nearWalk && nextLeg != null && !TextUtils.isEmpty(nextLeg.departureNote) ? "," + nextLeg.departureNote : "";
                                names.add(toPoint.name + suffix);
                                xs.add(Integer.valueOf(currentLeg.endPosX));
                                ys.add(Integer.valueOf(currentLeg.endPosY));
                            } else if (toPoint != null && toPoint.x > 0 && toPoint.y > 0) {
                                names.add(toPoint.name);
                                xs.add(Integer.valueOf(toPoint.x));
                                ys.add(Integer.valueOf(toPoint.y));
                            } else {
                                String[] legExitInfo;
                                if (!TextUtils.isEmpty(endName) && currentLeg != null && prevLeg != null && currentLeg.rangeKind.equals("E")
                                        && prevLeg.rangeKind.equals("F") && (legExitInfo = currentLeg.endPointFields) != null && legExitInfo.length > 4) {
                                    String info0 = legExitInfo[0];
                                    String info1 = legExitInfo[1];
                                    String info2 = legExitInfo[2];
                                    String info3 = legExitInfo[3];
                                    String info4 = legExitInfo[4];
                                    names.add(MetadataHelper.formatStation(endName, true));
                                    // As above, exitInfo fields 3 and 4 must be numeric here,
                                    // since the parse is not caught.
                                    xs.add(Integer.valueOf(Integer.parseInt(currentLeg.endPointFields[3])));
                                    ys.add(Integer.valueOf(Integer.parseInt(currentLeg.endPointFields[4])));
                                } else if (!TextUtils.isEmpty(endName) && currentLeg != null && currentLeg.endPosX > 0 && currentLeg.endPosY > 0) {
                                    names.add(MetadataHelper.formatStation(endName, true));
                                    xs.add(Integer.valueOf(currentLeg.endPosX));
                                    ys.add(Integer.valueOf(currentLeg.endPosY));
                                }
                            }
                        }
                    }
                    // The navigation points are replaced only when at least one coordinate was
                    // collected.
                    if (!xs.isEmpty() && !ys.isEmpty()) {
                        xs.size();
                        ys.size();
                        AppState.storeLatLng(xs, ys);
                    }
                    // Navigation opens only when the shared state holds points; otherwise an error
                    // dialog is shown. The line code is -1 when there is no current leg.
                    if (AppState.searchPlan.count > 0) {
                        names.size();
                        openMapView(true, names, nearWalk, "", fromType, toType, currentLeg != null ? currentLeg.lineCode : -1, currentLeg, nextLeg, prevLeg);
                    } else {
                        TaggedAdapter.showAlert(this, getString(R.string.text_13043b));
                    }
                }
            }
        } else {
            // The "&" separator is added only when params is non-empty, so an empty value gives
            // the bare command URL.
            String params = leg.bikeShareParams;
            AppSettings.openUrl(this,
                    new StringBuilder(ApiUrls.getLinkUrl()).append("&cmd=dbike_and")
                    .append(!TextUtils.isEmpty(params) ? StringUtils.concat("&", params) : "").toString());
        }
    }

    /**
     * Opens station details for a node of the current route. nodeIdx 0 is the origin, an index
     * below segments.size() is the boarding point of that segment (a transfer when above 0), and
     * an index at or past size() is the destination. When direct is true, the walk map opens
     * instead of StationSearchActivity.
     */
    public final void openStationSearch(int nodeIdx, boolean direct) {

        MetadataHelper.logRouteSearchResult(!direct ? "onItemClickStation" : "directMap");

        Intent intent;

        int tashaType = 0;
        int departTime = 0, arriveTime = 0, norikaeTime = -1, fromFlag = 0, toFlag = 0, stationWeather = 0;
        String norikaeMessage = "", fromRosen = "", toRosen = "";
        int boardingCount = -1;
        String tashaStation = "";
        String rosenType = "";
        int tashalatitude = -1;
        int tashalongitude = -1;
        int kindValue;

        boolean bus = false;
        ArrayList<Integer> tashalatitudeArray = new ArrayList<>();
        ArrayList<Integer> tashalongitudelist = new ArrayList<>();

        if (nodeIdx >= searchResult.routes.get(currentRouteIndex).sections.size()) { //Toの情報
            getRouteItem(nodeIdx - 1);
        } else {
            getRouteItem(nodeIdx);
        }

        int mapType;
        int stationType;
        String stationCode = "";

        // mapType 1 makes the map use the segment's end coordinates and viaName; mapType 0 uses
        // its start coordinates and sourceLabel.
        if (nodeIdx >= searchResult.routes.get(currentRouteIndex).sections.size()) { //Toの情報

            stationCode = searchResult.toCode;
            mapType = 1;
            stationType = 2;
        } else if (nodeIdx == 0) {

            stationCode = searchResult.fromCode;
            mapType = 0;
            stationType = 0;
        } else {
            //途中の駅
            mapType = 0;
            stationType = 1;
        }
        // 地図に送る
        RouteData nowaRouteitem = getRouteItem(nodeIdx);
        int maplatitude = (mapType == 0) ? nowaRouteitem.startLat : nowaRouteitem.endLat;
        int maplongitude = (mapType == 0) ? nowaRouteitem.startLng : nowaRouteitem.endLng;
        String mapstation = (mapType == 0) ? nowaRouteitem.sourceLabel : nowaRouteitem.viaName;

        // 次のNode
        RouteData nextaRouteitem = null;
        // Neighbour lookups swallow the out-of-range exception. At the first or last node, the
        // missing neighbour is left null rather than failing.
        try {
            nextaRouteitem = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx + 1);
        } catch (Exception ignored) {
        }

        // 2つ前のNode
        RouteData nowaRouteitem2 = null;
        try {
            nowaRouteitem2 = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 2);
        } catch (Exception ignored) {
        }

        // 乗ってきたNode
        RouteData nowaRouteitem2neko = null;
        try {
            nowaRouteitem2neko = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1);
        } catch (Exception ignored) {
        }



        // The node counts as a bus stop if either the departing or the incoming segment has
        // rangeKind "F".
        if (nowaRouteitem != null && nowaRouteitem.rangeKind.equals("F")) {
            bus = true;
        }

        if (nowaRouteitem2neko != null && nowaRouteitem2neko.rangeKind.equals("F")) {
            bus = true;
        }

        String reserveStation = nowaRouteitem.sourceLabel;
        String asakiStation;

        if (mapType == 0) { //出発駅

            kindValue = nowaRouteitem.tickCount;
            asakiStation = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).sourceLabel;
            departTime = nowaRouteitem.modeCode;

            // The origin has no incoming segment, so the arrival and transfer fields get neutral
            // values: 0, -1 and empty strings. stationWeather comes from seatIndex here but is -1
            // at a transfer.
            if (nodeIdx == 0) {
                arriveTime = 0;
                norikaeTime = -1;
                fromFlag = nowaRouteitem.tickCount;
                toFlag = 0;
                norikaeMessage = "";
                fromRosen = nowaRouteitem.rangeKind;
                toRosen = "";
                stationWeather = nowaRouteitem.seatIndex;
            } else {
                arriveTime = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).distanceCount;
                norikaeTime = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).mileageKm;
                fromFlag = nowaRouteitem.tickCount;
                toFlag = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).startIndex;
                norikaeMessage = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).kindLabel;
                fromRosen = nowaRouteitem.rangeKind;
                toRosen = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).rangeKind;
                stationWeather = -1;
            }

            int walkIndex;
            // 'E' - 'A' is 4, so this matches an incoming segment whose rangeKind starts with 'E'
            // and whose startIndex is 2. In that case the station index comes from the current
            // segment and walkIndex stays -1, so no walk pair is built.
            if ((nodeIdx > 0) && searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).startIndex == 2  && searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).rangeKind.charAt(0) - "A".charAt(0) == 4) {


                boardingCount = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).widthPx;
                walkIndex = -1;

            } else if ((nodeIdx > 0) ) {
                boardingCount = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).boardingCount;
                walkIndex = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).widthPx;

            } else {
                boardingCount = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).widthPx;
                walkIndex = -1;

            }

            // -1 means there is no entry in stationList. Any other value is used directly as a
            // list index.
            if (boardingCount != -1 && searchResult.stationList != null) {
                StationEntry entry = searchResult.stationList.get(boardingCount);
                tashaStation = entry.name;
                if (tashaStation == null || tashaStation.length() <= 0) {
                    tashaStation = nowaRouteitem.sourceLabel;
                }
                tashalatitude = nowaRouteitem.startLat;
                tashalongitude = nowaRouteitem.startLng;
                tashaType = entry.type;

                // 徒歩区間の始点と終点が同じ場合は配列を空にする
                if (walkIndex != -1) {
                    tashalatitudeArray.add(nowaRouteitem.endLat);
                    tashalongitudelist.add(nowaRouteitem.endLng);
                    tashalatitudeArray.add(nowaRouteitem.startLat);
                    tashalongitudelist.add(nowaRouteitem.startLng);
                    if ((nowaRouteitem.endLat == nowaRouteitem.startLat) && (nowaRouteitem.endLng == nowaRouteitem.startLng)) {
                        tashalatitudeArray.clear();
                        tashalongitudelist.clear();
                    }
                }
            } else {
                // Retries with the departing segment's own index when the incoming one gave -1 or
                // stationList is null. If both fail, the name and position come from the segment
                // itself.
                boardingCount = nowaRouteitem.widthPx;
                if (boardingCount != -1 && searchResult.stationList != null) {
                    StationEntry entry = searchResult.stationList.get(boardingCount);
                    tashaStation = entry.name;
                    if (tashaStation == null || tashaStation.length() <= 0) {
                        tashaStation = nowaRouteitem.sourceLabel;
                    }
                    tashalongitude = nowaRouteitem.startLng;
                    tashalatitude = nowaRouteitem.startLat;
                    tashaType = entry.type;
                } else {
                    tashaStation = nowaRouteitem.sourceLabel;
                    tashalongitude = nowaRouteitem.startLng;
                    tashalatitude = nowaRouteitem.startLat;
                }
            }

        } else {

            //降車
            kindValue = nowaRouteitem.startIndex;
            reserveStation = nowaRouteitem.viaName;
            asakiStation = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).viaName;
            arriveTime = nowaRouteitem.distanceCount;
            toFlag = nowaRouteitem.startIndex;
            toRosen = nowaRouteitem.rangeKind;
            stationWeather = nowaRouteitem.seatIndex;

            boardingCount = nowaRouteitem.boardingCount;
            if (boardingCount != -1 && searchResult.stationList != null) {
                StationEntry entry = searchResult.stationList.get(boardingCount);
                tashaStation = entry.name;
                tashaType = entry.type;
            } else {
                tashaStation = "";
                tashaType = 0;
            }
            // An entry with a null or empty name falls back to the segment's sourceLabel.
            if (tashaStation == null || tashaStation.length() <= 0) {
                tashaStation = nowaRouteitem.sourceLabel;
            }
            tashalongitude = nowaRouteitem.endLng;
            tashalatitude = nowaRouteitem.endLat;

        }

        String szaStationstart = "";
        String szaStationend = "";
        // -1 marks "no position". The refinements below run only once a position has been chosen.
        if (tashalatitude != -1 && tashalongitude != -1) {

            if (nodeIdx == 0) { //first

                // A coordinate of 0 or below counts as missing, so the position is replaced only
                // when both values are positive.
                if (nowaRouteitem.startLat > 0 && nowaRouteitem.startLng > 0) {
                    tashalatitude = nowaRouteitem.startLat;
                    tashalongitude = nowaRouteitem.startLng;
                }

            } else if (mapType == 0) { //from

                // At a transfer, the incoming segment's arrival point takes priority over the
                // departure point as the station position.
                if (searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).endLat > 0 && searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).endLng > 0) {
                    tashalatitude = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).endLat;
                    tashalongitude = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).endLng;
                    String szaPrevStation = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).viaName;
                    String szaNextStation = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).sourceLabel;
                    int szaLatitudeStart = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).startLat;
                    int szaLongitudeEnd = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).startLng;
                }

                // Because of the &&, the two-point pair is built only when the latitude and the
                // longitude both differ. The pair runs from the previous arrival point to the
                // current departure point, in that order.
                if (tashalatitude != searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).startLat && tashalongitude != searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).startLng) {
                    tashalatitudeArray.clear();
                    tashalongitudelist.clear();
                    tashalatitudeArray.add(tashalatitude);
                    tashalongitudelist.add(tashalongitude);
                    tashalatitudeArray.add(searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).startLat);
                    tashalongitudelist.add(searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).startLng);
                    szaStationstart = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).viaName;
                    szaStationend = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).sourceLabel;
                    // An empty arrival name takes the departure name, so the comparison below
                    // still works.
                    szaStationstart = TextUtils.isEmpty(szaStationstart)?szaStationend:szaStationstart;
                    szaStationstart = MetadataHelper.trimStationLabel(szaStationstart, true);
                    szaStationend = MetadataHelper.trimStationLabel(szaStationend, true);
                    szaStationstart = MetadataHelper.trimBeforeSuffix(szaStationstart, true);
                    szaStationend = MetadataHelper.trimBeforeSuffix(szaStationend, true);


                    // After trimming, names that match would show the same label twice. So they
                    // get arrival and departure marks, with the title text of each side added only
                    // when both title texts are present.
                    if (szaStationstart.equals(szaStationend)) {
                        if (TextUtils.isEmpty(searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).arrivalTitleText) || TextUtils.isEmpty(searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).titleText)) {
                            szaStationstart += "（着）";
                            szaStationend += "（発）";
                        } else {
                            Locale locale = Locale.JAPAN;
                            szaStationstart = ListUtils.join(szaStationstart, "（", searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).arrivalTitleText, "着）");
                            szaStationend = ListUtils.join(szaStationend, "（", searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx).titleText, "発）");
                        }
                    }
                }

            } else { //to
                if (nowaRouteitem.endLat > 0 && nowaRouteitem.endLng > 0) {
                    tashalatitude = nowaRouteitem.endLat;
                    tashalongitude = nowaRouteitem.endLng;
                }

            }

        }

        if (tashalatitude != -1 && tashalongitude != -1) {
            // When an 'E' segment is followed by a bus ('F'), stopLatitude and flagsMain are used
            // as the position, but only if both are nonzero.
            if (nextaRouteitem != null && nowaRouteitem.rangeKind.equals("E") && nextaRouteitem.rangeKind.equals("F") && nowaRouteitem.stopLatitude != 0 && nowaRouteitem.flagsMain != 0) {
                tashalatitude = nowaRouteitem.stopLatitude;
                tashalongitude = nowaRouteitem.flagsMain;
            }

            //乗車位置の取得
            if (nowaRouteitem2 != null && nowaRouteitem.rangeKind.equals("E") && nowaRouteitem2.rangeKind.equals("F")) {
                if (nowaRouteitem.startLat > 0 && nowaRouteitem.startLng > 0) {
                    tashalatitude = nowaRouteitem.startLat;
                    tashalongitude = nowaRouteitem.startLng;
                }
            }
        }


        if (!tashalatitudeArray.isEmpty() && !tashalongitudelist.isEmpty()) {
            Objects.toString(tashalatitudeArray.get(0));
            Objects.toString(tashalongitudelist.get(0));

            if (tashalatitudeArray.size() > 1 && tashalongitudelist.size() > 1) {
                Objects.toString(tashalatitudeArray.get(1));
                Objects.toString(tashalongitudelist.get(1));
            }
        }


        rosenType = nowaRouteitem.rangeKind;
        // Sign is dropped before the comparison, so a kind of -2 counts as 2, the same as 2.
        int kindNum = (kindValue < 0) ? kindValue * -1 : kindValue;

        if (nodeIdx > 0) {

            if (mapType == 0) { // 乗車
                if (kindNum == 2) {

                    // nowaRouteitem is replaced by the previous segment here, so every extra read
                    // from it below (from, fromNode, line, Vector, plussearch_date and
                    // plussearch_time) and diagramDate describe the incoming segment when kindNum
                    // is 2.
                    nowaRouteitem = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1);
                    kindNum = nowaRouteitem.startIndex;
                    reserveStation = nowaRouteitem.viaName;
                    if (!rosenType.equals("P") && !rosenType.equals("R")) {
                        rosenType = nowaRouteitem.rangeKind;
                    }
                    if (kindNum < 0) kindNum = -kindNum;
                } else if (!RouteFormatter.isSpecialKind(rosenType)) {
                    reserveStation = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).viaName;
                    rosenType = searchResult.routes.get(currentRouteIndex).sections.get(nodeIdx - 1).rangeKind;
                }
            }
        }

        // DiaSupport is false only for kind 2. That value may already be the incoming segment's
        // startIndex after the swap above.
        boolean hirohiroEnabled = (kindNum != 2);

        diagramDate = AppHelper.normalizeDateKey(nowaRouteitem.hopCount, nowaRouteitem.modeCode);
        diagramTime = nowaRouteitem.modeCode;
        intent = new Intent(this.self, StationSearchActivity.class);
        intent.putExtra("url", searchResult.buildUrl(currentUrl, true));

        intent.putExtra("Keiro", StringUtil.toInt(searchResult.routes.get(currentRouteIndex).routeCode));
        intent.putExtra("Path", nodeIdx);
        intent.putExtra("title", asakiStation);

        intent.putExtra("DiaSupport", hirohiroEnabled);
        intent.putExtra("RosenType", rosenType);
        intent.putExtra("from", nowaRouteitem.sourceLabel);

        intent.putExtra("fromNode", nowaRouteitem.toName);
        intent.putExtra("toNode", nowaRouteitem.arriveTime);
        if (!direct) {
            intent.putExtra("maplat", maplatitude);
            intent.putExtra("maplon", maplongitude);
            intent.putExtra("mapstation", mapstation);
        }

        // startIndex -2 sends the viaName of the route's last segment as "to" instead of this
        // segment's.
        if (nowaRouteitem.startIndex != -2) {
            intent.putExtra("to", nowaRouteitem.viaName);
        } else {
            intent.putExtra("to", searchResult.routes.get(currentRouteIndex).getSection(searchResult.routes.get(currentRouteIndex).sectionCount - 1).viaName);
        }

        intent.putExtra("line", nowaRouteitem.nameText);
        intent.putExtra("Vector", nowaRouteitem.fareYen);
        intent.putExtra("plussearch_date", nowaRouteitem.hopCount);
        intent.putExtra("plussearch_time", nowaRouteitem.modeCode);

        ArrayList mapStationNames = new ArrayList<>();
        ArrayList mapStations = new ArrayList<>();
        // Seeds the name list for collectMapStations: the origin name with mode 0, the last
        // segment's viaName with mode 1, or both normalized transfer names with mode 2. A false
        // return sends a null MapStations extra.
        if (nodeIdx == 0) {
            mapStationNames.add(searchResult.routes.get(currentRouteIndex).getSection(nodeIdx).sourceLabel);
            if (!searchResult.collectMapStations(currentRouteIndex, nodeIdx, 0, mapStationNames, mapStations)) {
                mapStations = null;
            }
        } else {
            int segmentCount = searchResult.routes.get(currentRouteIndex).sectionCount;
            if (nodeIdx >= segmentCount) {
                int prevIdx = nodeIdx - 1;
                mapStationNames.add(searchResult.routes.get(currentRouteIndex).getSection(prevIdx).viaName);
                if (!searchResult.collectMapStations(currentRouteIndex, prevIdx, 1, mapStationNames, mapStations)) {
                    mapStations = null;
                }
            } else {
                mapStationNames.add(MetadataHelper.formatStation(searchResult.routes.get(currentRouteIndex).getSection(nodeIdx - 1).viaName, false));
                mapStationNames.add(MetadataHelper.formatStation(searchResult.routes.get(currentRouteIndex).getSection(nodeIdx).sourceLabel, false));
                if (!searchResult.collectMapStations(currentRouteIndex, nodeIdx, 2, mapStationNames, mapStations)) {
                    mapStations = null;
                }
            }
        }
        intent.putExtra("MapStations", mapStations);
        intent.putExtra("ReserveHotelStation", reserveStation);
        // stationCode is set only for the origin and the destination. Transfer nodes fall back to
        // reserveStation.
        intent.putExtra("MyPointStation", (stationCode.length() > 0) ? stationCode : reserveStation);
        intent.putExtra("StationType", stationType);
        intent.putExtra("TashaStation", tashaStation);
        intent.putExtra("TashaLatitude", tashalatitude);
        intent.putExtra("Tashalongitude", tashalongitude);

        // Coordinate arrays and the from/to labels are sent only when a full two-point pair
        // exists.
        if (tashalatitudeArray.size() > 1 && tashalongitudelist.size() > 1) {
            intent.putIntegerArrayListExtra("TashaLatitude_array", tashalatitudeArray);
            intent.putIntegerArrayListExtra("Tashalongitude_array", tashalongitudelist);


            if (!TextUtils.isEmpty(szaStationstart) && !TextUtils.isEmpty(szaStationend)) {
                ArrayList<String> mapStationList = new ArrayList<>();
                mapStationList.add(szaStationstart);
                mapStationList.add(szaStationend);
                intent.putStringArrayListExtra("mapfromto", mapStationList);
            }

        }

        intent.putExtra("TashaType", tashaType);
        intent.putExtra("PlusSearchHotpapper", TrafficInfoRepository.isValidInfo("htp"));
        intent.putExtra("DepartTime", departTime);
        intent.putExtra("ArriveTime", arriveTime);
        intent.putExtra("NorikaeTime", norikaeTime);
        intent.putExtra("PlusSearchFromFlag", fromFlag);


        intent.putExtra("PlusSearchToFlag", toFlag);
        intent.putExtra("NorikaeMessage", norikaeMessage);

        intent.putExtra("ToRosenType", toRosen);
        intent.putExtra("FromRosenType", fromRosen);
        intent.putExtra("StationWeather", stationWeather);

        intent.putExtra("SearchDate", searchResult.formatSearchDate(false, true));
        intent.putExtra("SearchDateOrg", searchResult.searchDate);
        intent.putExtra("SearchTimeType", searchResult.formatTimeText(false));

        // Both indices must be present, or neither extra is sent.
        if (nowaRouteitem.widthPx != -1 && nowaRouteitem.boardingCount != -1) {
            intent.putExtra("tashafidx", nowaRouteitem.widthPx);
            intent.putExtra("tashatidx", nowaRouteitem.boardingCount);
        }
        intent.putExtra("BUS", bus);

        if (!direct) {
            mapLauncher.launch(intent);
        } else {
            // The direct map needs a two-point pair, otherwise an alert is shown. Without trimmed
            // labels, the segment's own sourceLabel and viaName are used.
            if ((tashalatitudeArray.size() > 1) && (tashalongitudelist.size() > 1)) {
                AppState.storeLatLng(tashalatitudeArray, tashalongitudelist);
                ArrayList mapfromto = new ArrayList<>();
                if (!TextUtils.isEmpty(szaStationstart) && !TextUtils.isEmpty(szaStationend)) {
                    mapfromto.add(szaStationstart);
                    mapfromto.add(szaStationend);
                } else {
                    mapfromto.add(nowaRouteitem.sourceLabel);
                    mapfromto.add(nowaRouteitem.viaName);
                }
                openMapView(true, mapfromto, bus, "", "", "", -1, null, null, null);
            } else {
                TaggedAdapter.showAlert(this, getString(R.string.alert_stationinfo));
            }
        }
    }

    public final void smoothScrollCurrentList() {

        // With an alarm route shown, page 0 is left unscrolled.
        if (hasAlarmRoute && viewPager.getCurrentItem() == 0) {
            return;
        }

        List fragments = getSupportFragmentManager().getFragments();
        // With a leading page, fragment indices are shifted by one. For example, pager page 2 maps
        // to fragment 3.
        RouteFareFragment currentPager = (RouteFareFragment) fragments.get(hasLeadingPage ? viewPager.getCurrentItem() + 1 : viewPager.getCurrentItem());
        ListView listView = currentPager.listView;
        int selection = currentPager.adapter.position;

        // リフレクションで smoothScrollToPosition を呼び出す
        try {

            // Only the first declared method with this name is invoked, with one int argument. A
            // failed call leaves the list where it is, because every listed exception is ignored.
            Method[] methods = listView.getClass().getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals("smoothScrollToPosition")) {
                    method.invoke(listView, selection);
                    break;
                }
            }

        } catch (SecurityException ignored) {
        } catch (IllegalArgumentException ignored) {
            // 引数エラー
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
            // リフレクションしようとしたメソッドの例外
        }

    }

    /**
     * Departure data comes from the first segment and arrival data from the last, so the route
     * must have at least one segment, or get(-1) throws.
     */
    public final void openFromToTime() {

        Intent intent;

        RouteItem routeItem = searchResult.routes.get(currentRouteIndex);
        int seatIndex = routeItem.sections.size() - 1;

        intent = new Intent(this, FromToTimeActivity.class);

        intent.putExtra("url", searchResult.buildUrl(currentUrl, true));
        intent.putExtra("RouteHistoryPref", currentUrl);
        intent.putExtra("Keiro", StringUtil.toInt(searchResult.routes.get(currentRouteIndex).routeCode));
        intent.putExtra("from", searchResult.fromCodeEncoded);
        intent.putExtra("to", searchResult.toCodeEncoded);

        intent.putExtra("DepartDate", routeItem.sections.get(0).hopCount);
        intent.putExtra("DepartTime", routeItem.sections.get(0).modeCode);
        intent.putExtra("ArriveDate", routeItem.sections.get(seatIndex).stopCount);
        intent.putExtra("ArriveTime", routeItem.sections.get(seatIndex).distanceCount);
        intent.putExtra("SEISHUN18_ENABLED", searchCondition.enabled);
        // A null note is passed as an empty string.
        intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchCondition.note));

        intent.putExtra("BUSONLY_ENABLED", searchCondition.visible);
        intent.putExtra("plussearch_date", searchCondition.title);
        intent.putExtra("plussearch_time", searchCondition.url);
        intent.putExtra("plussearch_type", searchCondition.type);
        intent.putExtra("STATE_TRAINONLY", searchCondition.pinned);
        intent.putExtra("STATE_FREEPASS_MODE", searchCondition.archived);
        intent.putExtra("AreaModeOption", areaModeOption);
        intent.putExtra("SearchDate24", searchResult.dateText);
        intent.putExtra("SearchTime24", searchResult.timeText);
        startActivity(intent);
    }

    /**
     * Sends the first result whose route_no equals pickId. If building or sending throws, the
     * error is logged and the loop goes on to later results.
     */
    public final void requestPickedRoute(int pickId) {

        for (int i = 0; i < searchResult.results.length(); i++) {
            JSONObject route = searchResult.results.optJSONObject(i);
            if (route.optInt("route_no") == pickId) {
                try {
                    JSONObject pickedRoute = new JSONObject();
                    pickedRoute.put("route", route);
                    pickedRoute.put("param", searchResult.searchParam);
                    pickedRoute.put("eid", AppSettings.getStorageId());
                    pickedRoute.put("did", AppConfig.getUserId(false));

                    // Location is attached only when both stored coordinates are positive.
                    if (TransitUtils.latitudeMicro > 0 && TransitUtils.longitudeMicro > 0) {
                        JSONObject location = new JSONObject();
                        location.put("lat", TransitUtils.latitudeMicro);
                        location.put("lon", TransitUtils.longitudeMicro);
                        pickedRoute.put("location", location);
                    }
                    httpTask = new TicketTask(this);
                    httpTask.execute(getApplicationContext(), "https://routes.example/test/api/pickedRoute?" + pickedRoute.toString(), Integer.valueOf(161));
                    // Stops after the first request that was started.
                    break;
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
            }
        }

    }

    /** 経路の路線・駅名を渡してゲームのステージ選択を開く **/
    public final void openStageSelect() {
        RouteItem section = searchResult.routes.get(currentRouteIndex);
        ArrayList<String> typeText = new ArrayList<String>();
        ArrayList<String> lineText = new ArrayList<String>();
        ArrayList<String> stationText = new ArrayList<String>();
        // Each section adds its start station, then every intermediate stop, then its end station.
        // The section name and line label are repeated for each station so all three lists grow in
        // step.
        for (int i = 0; i < section.sections.size(); i++) {
            RouteData item = section.getSection(i);
            typeText.add(MetadataHelper.formatPlainName(item.nameText));
            lineText.add("#40" + item.timeLabel);
            stationText.add(MetadataHelper.formatPlainName(item.sourceLabel));
            for (int j = 0; j < item.sections.size(); j++) {
                typeText.add(MetadataHelper.formatPlainName(item.nameText));
                lineText.add("#40" + item.timeLabel);
                stationText.add(MetadataHelper.formatPlainName(item.sections.get(j).stationName));
            }
            typeText.add(MetadataHelper.formatPlainName(item.nameText));
            lineText.add("#40" + item.timeLabel);
            stationText.add(MetadataHelper.formatPlainName(item.viaName));
        }
        // Collapse back-to-back repeats of the same station, such as a transfer station that ends
        // one section and starts the next. The element is removed at the same index in all three
        // lists so their entries stay aligned.
        for (int i = 1; i < typeText.size(); i++) {
            if (stationText.get(i - 1).equals(stationText.get(i))) {
                typeText.remove(i);
                lineText.remove(i);
                stationText.remove(i);
            }
        }
        MetadataHelper.logRouteSearchResult("playGame");
        Intent intent = new Intent(this, StageSelectActivity.class);
        intent.putExtra("ROSENNAME", typeText);
        intent.putExtra("LINECOLOR", lineText);
        intent.putExtra("STATIONNAME", stationText);
        startActivity(intent);
    }

    public final void showMessage(int requestId) {
        TransitUtils.startLpActivity(requestId, self);
    }

    /** 保存済みの dateserial を読み出す **/
    public final void loadDateSerial() {
        try {
            FileInputStream fileInputStream = openFileInput("dateserial");
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            // On any failure the error is only logged and searchCondition keeps whatever it held
            // before.
            searchCondition = (SerializableRecord) objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    /** メモ画面を開く **/
    public final void openMemoDetail() {

        // 登録済件数を取得
        ContentResolver cr = getContentResolver();
        RouteSearchResponse resultData = searchResult;

        // 検索日の月が当月から何か月前かを求める
        int rangeStartMonth = 0;
        if (resultData.isDateInRange()) {
            Calendar today = Calendar.getInstance();
            int resultMonth = -1;
            try {
                resultMonth = Integer.parseInt(resultData.searchDate);
            } catch (Exception e) {
            }
            // Dividing a yyyyMMdd value by 100 drops the day and leaves yyyyMM. A failed parse
            // leaves -1, which becomes 0 and matches no month, so rangeStartMonth stays 0.
            resultMonth = resultMonth / 100;
            // Calendar.MONTH is zero-based, hence the +1 when building yyyyMM. Only the current
            // month and the two before it are recognised; any older month keeps offset 0.
            if (resultMonth == today.get(Calendar.YEAR) * 100 + today.get(Calendar.MONTH) + 1) {
                // 0カ月後が同じカレンダ
                rangeStartMonth = 0;
            } else {
                today.set(Calendar.MONTH, today.get(Calendar.MONTH) - 1);
                if (resultMonth == today.get(Calendar.YEAR) * 100 + today.get(Calendar.MONTH) + 1) {
                    // -1カ月後が同じカレンダ
                    rangeStartMonth = -1;
                } else {
                    today.set(Calendar.MONTH, today.get(Calendar.MONTH) - 1);
                    if (resultMonth == today.get(Calendar.YEAR) * 100 + today.get(Calendar.MONTH) + 1) {
                        // -2カ月後が同じカレンダ
                        rangeStartMonth = -2;
                    }
                }
            }
        }
        Calendar today = Calendar.getInstance();
        // The day is moved to the 1st before the month shift. Otherwise, on days 29 to 31,
        // shifting into a shorter month would spill over into the following month.
        today.set(Calendar.DAY_OF_MONTH, 1);
        today.set(Calendar.MONTH, today.get(Calendar.MONTH) + rangeStartMonth);
        String ym = String.format(Locale.JAPAN, "%d%02d", today.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(today, Calendar.MONTH, 1));
        // The filter covers day 01 through the month's real last day (28 to 31 from
        // getActualMaximum). The date column is compared as a plain yyyyMMdd number.
        String where = "date >= " + ym + "01 AND date <= " + ym + today.getActualMaximum(Calendar.DAY_OF_MONTH);
        Cursor cursor = cr.query(MemoContract.CONTENT_URI, null, where, null, "date desc");
        // If the query returns no cursor, the count stays 0.
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        if (resultData.isDateInRange()) {

            // 20件保存していたら生やさない
            if (TransitUtils.checkValidStatus() || count < 20) {

                // メモ画面を開いて情報をセット
                int selectIndex = currentRouteIndex;
                RouteItem section = searchResult.routes.get(selectIndex);
                Intent i = new Intent(this, MemoDetailActivity.class);
                i.putExtra("id", 0);
                i.putExtra("date", resultData.formatSearchDate(true, false));
                i.putExtra("fromstation", resultData.fromCodeEncoded);
                i.putExtra("tostation", resultData.toCodeEncoded);
                i.putExtra("remainingdays", 20 - count);
                if (section.isCommuter()) {
                    // The IC fare is used only when fareType is 1 and the IC-fare setting is on.
                    // Whether the route has a pass decides only the comment text.
                    if (section.fareType == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
                        i.putExtra("cost", section.icFare); // ICカードを考慮
                        i.putExtra("comment", getString(R.string.text_131212));
                    } else {
                        i.putExtra("cost", section.fare);
                        i.putExtra("comment", getString(R.string.text_131212));
                    }
                } else {
                    if (section.fareType == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
                        i.putExtra("cost", section.icFare); // ICカードを考慮
                        i.putExtra("comment", "");
                    } else {
                        i.putExtra("cost", section.fare);
                        i.putExtra("comment", "");
                    }
                }

                i.putExtra("mode", 1);
                i.putExtra("round", 0);
                int date = -1;
                try {
                    date = Integer.parseInt(resultData.searchDate);
                } catch (Exception e) {
                }
                int year = date / 10000;
                int month = StringUtils.extractMonth(date, 10000, 100, 1);
                int day = date % 100;
                Calendar searchDate = Calendar.getInstance();
                searchDate.set(year, month, day);
                // The date is rebuilt through Calendar and re-encoded as a yyyyMMdd int. Eight
                // digits fit within int.
                i.putExtra("date4memo", Integer.parseInt(String.format(Locale.JAPAN, "%d%02d%02d", searchDate.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(searchDate, Calendar.MONTH, 1), searchDate.get(Calendar.DAY_OF_MONTH))));

                int time = -1;
                try {
                    time = Integer.parseInt(resultData.searchTime);
                } catch (Exception e) {
                }
                i.putExtra("time", time);
                String departureTime = ((TextView) this.findViewById(R.id.TextViewTabHeader1)).getText().toString();
                i.putExtra("TextViewTabHeader1", departureTime);

                startActivity(i);
            } else {
                // Over the limit, a blocked flag shows the "20 saved" dialog; otherwise LP screen
                // 24 opens.
                if (TransitUtils.isBlockedFlag()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    builder.setMessage("20件保存済みです。");
                    builder.setPositiveButton(R.string.text_130a02, new AppDialogClickListener((byte) 25));
                    // The dialog is skipped while the activity is finishing, because showing it
                    // then would fail on a window that is going away.
                    if (!isFinishing()) {
                        builder.show();
                    }
                } else {
                    TransitUtils.startLpActivity(24, self);
                }
            }
        } else {

            // 登録できない日付のダイアログ
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setMessage(R.string.text_1307e2);
            builder.setPositiveButton(R.string.text_130a02, new DialogClickListener3((byte) 1));
            // The same finishing check applies here.
            if (!isFinishing()) {
                builder.show();
            }
        }
    }

    public final void requestRouteData(boolean isFavorite, boolean serverSidePreference) {
        if (AppSettings.checkPlayServices(this)) {
            // Both flags are stored statically before the request so they outlive this call.
            hasSavedRoute = isFavorite;
            contentSelected = serverSidePreference;

            String query = "";
            // With no registration ID, a request of type 64 is sent with an empty URL, and the
            // route is not sent.
            if (TextUtils.isEmpty(AppSettings.getRegistrationId())) {
                // 登録IDが空の場合はパラメータなしで要求
                httpTask = new TicketTask(this);
                httpTask.execute(getApplicationContext(), "", 64);
                return;
            }

            TicketTask task = httpTask = new TicketTask(this);
            Context context = getApplicationContext();
            StringBuilder url = new StringBuilder(AppSettings.buildPushUrl(0));
            StringBuilder rails = new StringBuilder();
            RouteSearchResponse resultData = this.searchResult;
            if (resultData != null) {
                ArrayList<RouteItem> routes = resultData.routes;
                if (routes != null && routes.size() > 0) {
                    RouteItem section = searchResult.routes.get(currentRouteIndex);
                    if (section != null) {
                        ArrayList<RouteData> sections = section.sections;
                        if (sections.size() > 0) {
                            for (int i = 0; i < sections.size(); i++) {
                                RouteData item = sections.get(i);
                                // Sections that lack a name, source or via label are left out of
                                // Rails.
                                if (!TextUtils.isEmpty(item.nameText) && !TextUtils.isEmpty(item.sourceLabel)
                                        && !TextUtils.isEmpty(item.viaName)) {
                                    if (i > 0) {
                                        rails.append("|");
                                    }
                                    rails.append(item.nameText);
                                    rails.append(",");
                                    rails.append(item.sourceLabel);
                                    rails.append(",");
                                    rails.append(item.viaName);
                                    rails.append(",");
                                    // The hop count is followed directly by the mode code,
                                    // zero-padded to four digits, so 930 becomes "0930". The stop
                                    // count and distance count are paired the same way below.
                                    rails.append(item.hopCount);
                                    rails.append(String.format(Locale.JAPAN, "%04d", item.modeCode));
                                    rails.append(",");
                                    rails.append(item.stopCount);
                                    rails.append(String.format(Locale.JAPAN, "%04d", item.distanceCount));
                                }
                            }
                            // The query is built only when the selected route has at least one
                            // section; otherwise the base URL is sent without it. PeriodId and
                            // ContentId are 1 when the matching flag is true and 2 when it is
                            // false.
                            query = "?Uid=" + MediaUtils.urlEncode(AppSettings.getRegistrationId()) + "&OsId=5&Rails=" + MediaUtils.urlEncode(rails.toString()) + "&PeriodId=" + (isFavorite ? 1 : 2) + "&ContentId=" + (serverSidePreference ? 1 : 2);
                        }
                    }
                }
            }
            task.execute(context, url.append(query).append(SettingActivity.getQueryParams()).toString(), 69);
        }
    }

    public final void buildResultUrl() {
        String startCode = MetadataHelper.formatStation(searchResult.fromCode, false);
        String goalCode = MetadataHelper.formatStation(searchResult.toCode, false);
        String via1 = MetadataHelper.formatStation(searchResult.via1Code, false);
        String via2 = MetadataHelper.formatStation(searchResult.via2Code, false);
        String via3 = MetadataHelper.formatStation(searchResult.via3Code, false);
        String via4 = MetadataHelper.formatStation(searchResult.via4Code, false);
        String routeText = RouteFormatter.formatRoute(startCode, via1, via2, via3, via4, goalCode, true);

        // The existing stp value from currentUrl is carried into the new URL, and "1" is used when
        // none is present.
        String[] params = currentUrl.split("&");
        String savedStart = "1";
        for (String p : params) {
            if (p.contains("stp")) {
                savedStart = p.split("=")[1];
            }
        }
        String fromPart = ListUtils.concat("&f=", MediaUtils.urlEncode(MetadataHelper.shortenSuffix(searchResult.fromCode)));
        String toPart = ListUtils.concat("&t=", MediaUtils.urlEncode(MetadataHelper.shortenSuffix(searchResult.toCode)));
        String via1Part = ListUtils.concat("&k1=", MediaUtils.urlEncode(searchResult.via1Code));
        String via2Part = ListUtils.concat("&k2=", MediaUtils.urlEncode(searchResult.via2Code));
        String via3Part = ListUtils.concat("&k3=", MediaUtils.urlEncode(searchResult.via3Code));
        String via4Part = ListUtils.concat("&k4=", MediaUtils.urlEncode(searchResult.via4Code));
        String startPart = ListUtils.concat("&stp=", savedStart);
        StringBuilder searchParams = ListUtils.concatBuilder(AppSettings.buildSearchUrl(true, true), SettingActivity.getQueryParams(),
                "&c=110&p=" + ("40"),
                fromPart, toPart);
        StringUtils.appendAll(searchParams, via1Part, via2Part, via3Part, via4Part);
        searchParams.append(startPart);
        cachedUrl = searchParams.toString();

        final String routeDetail = routeText;
        // The route text is posted to the main looper so the runnable always runs on the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(new SpeechTextTask(this, routeDetail, (byte) 0));
    }

    public final void registerMyRoute() {
        MetadataHelper.logRouteSearchResult("RegistrationMyRoute");

        String fromStation = searchResult.fromCode;
        String farthest = searchResult.via1CodeEncoded;
        String middleItti = searchResult.via2CodeEncoded;
        String middleNi = searchResult.via3CodeEncoded;
        String middleSan = searchResult.via4CodeEncoded;
        String toStation = searchResult.toCodeEncoded;
        // All six checks must pass for the route to count as registrable.
        boolean hasRoute = MetadataHelper.isNotSpecialPrefixNonEmpty(fromStation)
                && MetadataHelper.isNotSpecialPrefix(farthest) && MetadataHelper.isNotSpecialPrefix(middleItti)
                && MetadataHelper.isNotSpecialPrefix(middleNi) && MetadataHelper.isNotSpecialPrefix(middleSan)
                && MetadataHelper.isNotSpecialPrefixNonEmpty(toStation);

        // With a valid status the URL is rebuilt directly. Otherwise, with a storage ID, a dialog
        // task in mode 5 is shown; without one, LP screen 9 opens.
        if (hasRoute && TransitUtils.checkValidStatus()) {
            buildResultUrl();
        } else {
            if (hasRoute && AppSettings.hasStorageId()) {

                Locale l = Locale.ROOT;
                String url = CommonUtils.concat3(AppSettings.buildSearchUrl(true, true),
                        SettingActivity.getQueryParams(),
                        "&c=80" +
                                "&sort=0");

                MyRouteCountTask calendarTask = new MyRouteCountTask(self);
                calendarTask.mode = 5;
                calendarTask.url = url;
                calendarTask.listener = this;
                calendarTask.show();

            } else {
                TransitUtils.startLpActivity(9, this);
            }
        }
    }

    /** Viewのキャッシュ情報を解放 **/
    public final void clearViewCache() {

        AdRouteController adHelper = adBannerHelper;
        // The state map is cleared, the store released and the ad views removed. The field is then
        // nulled, so a second call does nothing.
        if (adHelper != null) {
            ((HashMap) adHelper.state).clear();
            ((AdController) adHelper.store).release();
            LinearLayout adContainer = (LinearLayout) ((WeakReference) adHelper.container).get();
            // The weak reference can already be cleared, in which case there are no views to
            // remove.
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            adBannerHelper = null;
        }
    }

    /** クーポン一覧を開く
     * fi パラメータがあれば施設IDで指定
     * 無ければ座標で指定
     **/
    public final void openCouponList() {
        String[] params = lastUrl.split("&");
        String toStation = searchResult.toCodeEncoded;
        int couponType = TransitUtils.checkValidStatus() ? 1 : 0;
        int index = currentRouteIndex;
        int latitude = 0;
        int longitude = 0;
        if (index < searchResult.routes.size()) {
            RouteItem section = searchResult.routes.get(index);
            // Uses the final section of the selected route, that is, the destination side.
            RouteData item = section.sections.get(section.sectionCount - 1);
            toStation = item.nameText;
            String targetName = item.viaName;
            // Keys are split on ':' into station name and line. Every name match overwrites the
            // coordinates, and the loop stops early only when the line also matches; otherwise the
            // last name match wins.
            for (StationEntry td : searchResult.stationList) {
                String[] code = td.key.split(":");
                if (code.length >= 1) {
                    if (code[0].equals(targetName)) {
                        latitude = td.lat;
                        longitude = td.lon;
                        if (code.length >= 2 && code[1].equals(toStation)) {
                            break;
                        }
                    }
                }
            }
        }

        String stationNo = "";
        // This span is the default, used when the URL carries no spn parameter.
        String span = "TRV3000_BMI1000_PSP2000";
        int lat = 0;
        int lon = 0;
        for (String p : params) {
            String[] v = p.split("=");
            if (v.length >= 2) {
                String key = v[0];
                String value = v[1];
                if (key.equals("fi")) {
                    stationNo = value;
                } else if (key.equals("lat")) {
                    lat = Integer.parseInt(value);
                } else if (key.equals("lon")) {
                    lon = Integer.parseInt(value);
                } else if (key.equals("title")) {
                    try {
                        URLDecoder.decode(value, "UTF-8");
                    } catch (Exception e) {
                    }
                } else if (key.equals("spn")) {
                    span = value;
                }
            }
        }

        String couponUrl;

        // パラメータに座標があれば優先
        if (lat > 0 && lon > 0) {
            latitude = lat;
            longitude = lon;
        }

        // fi があれば施設ID指定
        if (!stationNo.isEmpty()) {
            couponUrl = String.format(Locale.JAPAN, "%s%s%d%s%d%s%s", CouponUrls.resolvePath("/data/coupon_list"),
                    "&fr=", 1, "&pm=", couponType, "&fi=", stationNo);
            facilityMode = true;
        } else {
            // 座標指定
            AppSettings.saveInt(latitude, "result_facility_latitude");
            AppSettings.saveInt(longitude, "result_facility_longitude");
            couponUrl = CouponUrls.buildCouponUrl(couponType, span, latitude, longitude);
            facilityMode = false;
        }

        new RouteResultResponseHandler(self).setStateAndRequest(RequestType.COUPON, couponUrl);
    }

    public final void fetchStationInfo(String fi) {
        RouteResultResponseHandler handler = new RouteResultResponseHandler(this.self, this);
        CoroutineDispatcher dispatcher = Defaults3.ioDispatcher;
        CoroutineLauncher.launch(CoroutineScopes.scopeOf(CoroutineDispatchers.io), null, null,
                new SuspendTask(handler, fi, null, (byte) 24), 3);
    }

    /** 日時選択へ **/
    public final void openDateTimeSetting(boolean isBenefit) {
        MetadataHelper.logRouteSearchResult("Research");
        RouteItem section = searchResult.routes.get(currentRouteIndex);
        int resultStartResult;
        String resultTimeEncoded2;
        // With sortMode 2 the arrival at the end of the last section is used. Otherwise the
        // departure at the start of the first section is used.
        if (TransitUtils.sortMode == 2) {
            RouteData tempTime = section.sections.get(section.sectionCount - 1);
            resultStartResult = tempTime.stopCount;
            // The time is padded to four digits as HHmm, so 905 becomes "0905" and is split into
            // hour 09 and minute 05.
            resultTimeEncoded2 = String.format(Locale.JAPAN, "%04d", tempTime.distanceCount);
        } else {
            RouteData tempTime = section.sections.get(0);
            resultStartResult = tempTime.hopCount;
            resultTimeEncoded2 = String.format(Locale.JAPAN, "%04d", tempTime.modeCode);
        }
        // The departure or arrival value must have at least 8 digits, read as yyyyMMdd and split
        // 4/2/2. With fewer digits, substring throws.
        RouteSearchResultActivity.cachedStartName = Integer.toString(resultStartResult).substring(0, 4);
        RouteSearchResultActivity.cachedGoalName = Integer.toString(resultStartResult).substring(4, 6);
        RouteSearchResultActivity.cachedViaName = Integer.toString(resultStartResult).substring(6, 8);
        RouteSearchResultActivity.cachedSearchDate = resultTimeEncoded2.substring(0, 2);
        RouteSearchResultActivity.cachedSearchTime = resultTimeEncoded2.substring(2, 4);

        Intent intent = new Intent(this, DateTimeActivity3.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // searchCondition is read without a null check, so loadDateSerial must have filled it before
        // this runs.
        intent.putExtra("SEISHUN18_ENABLED", searchCondition.enabled);
        if (!TextUtils.isEmpty(MetadataHelper.nullToEmpty(searchCondition.note))) {
            intent.putExtra("ZIPANGU_ENABLED", true);
        }
        intent.putExtra("INTENT_PARAM_FROM_SEARCH_RESULT", true);
        int year = -1, month = -1, day = -1, search_hour = -1, search_miniute = -1;
        try {
            year = Integer.parseInt(RouteSearchResultActivity.cachedStartName);
        } catch (Exception e) {
        }
        try {
            month = Integer.parseInt(RouteSearchResultActivity.cachedGoalName);
        } catch (Exception e) {
        }
        try {
            day = Integer.parseInt(RouteSearchResultActivity.cachedViaName);
        } catch (Exception e) {
        }
        try {
            search_hour = Integer.parseInt(RouteSearchResultActivity.cachedSearchDate);
        } catch (Exception e) {
        }
        try {
            search_miniute = Integer.parseInt(RouteSearchResultActivity.cachedSearchTime);
        } catch (Exception e) {
        }
        intent.putExtra("INTENT_PARAM_DATE_YEAR", year);
        // The month is sent one lower than parsed, so 3 becomes 2, matching the zero-based month
        // that Calendar uses.
        intent.putExtra("INTENT_PARAM_DATE_MONTH", month - 1);
        intent.putExtra("INTENT_PARAM_DATE_DAY", day);
        intent.putExtra("INTENT_PARAM_SEARCH_HOUR", search_hour);
        intent.putExtra("INTENT_PARAM_SEARCH_MINIUTE", search_miniute);
        intent.putExtra("STATE_FREEPASS_MODE", searchCondition.archived);
        intent.putExtra("AreaModeOption", areaModeOption);
        intent.putExtra("LIST_BA", isBenefit);
        settingsLauncher.launch(intent);
    }

    /**
     * 再検索を要求
     *
     * @param date        日付
     * @param time        時刻
     * @param searchNow   trueの時は現在時刻で再検索 (&bg=1)、falseの時は日付・時刻・種別を指定
     * @param searchType  検索種別 (ft)
     * @param executeNow  trueの時は要求種別158で実行
     */
    public final void requestResearch(String date, String time, boolean searchNow, int searchType, boolean executeNow) {
        RouteSearchResponse movingSearch = searchResult;
        // Nothing is requested when there is no result or it carries no plus-search parameter.
        if (movingSearch != null && movingSearch.plusSearchParam != null) {
            String registrationParam = SettingActivity.getRegistrationParam();

            boolean pinned = searchCondition.pinned;
            int version = -1;
            try {
                // The version is parsed from a fixed "61", so 38 <= version always holds and
                // "&srme=3" is always appended.
                version = Integer.parseInt("61");
            } catch (Exception e) {
            }
            String adOption = 38 <= version ? "&srme=3" : "";
            Locale l = Locale.ROOT;
            String adParam = CommonUtils.concat3("&c=" + ("10") + "&p=" + ("0"), adOption, "&xpd=" + 0);

            // 再検索
            StringBuilder url = new StringBuilder(AppSettings.buildSearchUrl(true, true));
            // The parts are appended in order: base, search query, then either "&bg=1" for now or
            // date, time and type, then currentUrl, ad parameters and registration parameters.
            url.append(movingSearch.buildSearchQuery()).append(searchNow ? "&bg=1" : String.format(Locale.JAPAN, "&d=%s&tm=%s&ft=%d", date, time, searchType)).append(currentUrl).append(adParam).append(registrationParam);
            httpTask = new TicketTask(this);
            // The request type is 158 when executeNow is true and 0 otherwise.
            httpTask.execute(this, url.toString(), executeNow ? 158 : 0);
            MetadataHelper.logRouteSearchResult(searchNow ? "nowResearch" : "researchAction");
        }
    }
    /**
     * Reopens the search form with the current route reversed: the old destination becomes the
     * origin, and the via points are saved in reverse order.
     */
    public final void returnToSearch() {
        MetadataHelper.logEvent2("ResearchBack");
        Intent i = new Intent(this, RouteSearchActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("SEISHUN18_ENABLED", searchCondition.enabled);
        Boolean mActivateZipangu = !TextUtils.isEmpty(MetadataHelper.nullToEmpty(searchCondition.note));
        if (mActivateZipangu) {i.putExtra("ZIPANGU_ENABLED", true);}
        i.putExtra("STATE_FREEPASS_MODE", searchCondition.archived);
        i.putExtra("STATE_BACK", true);
        // Needs at least one route with at least one step at currentRouteIndex; otherwise this
        // throws before anything is saved.
        RouteData firstStep = searchResult.routes.get(currentRouteIndex).sections.get(0);
        int date = firstStep.hopCount;
        // Time is zero-padded to four digits, so 905 becomes "0905", giving hour "09" and minute
        // "05".
        String mRTcd = String.format(Locale.JAPAN, "%04d", firstStep.modeCode);
        // Date must have exactly eight digits, e.g. 20240315 gives "2024", "03" and "15"; a
        // shorter value makes substring throw.
        cachedStartName = Integer.toString(date).substring(0,4);
        cachedGoalName = Integer.toString(date).substring(4,6);
        cachedViaName = Integer.toString(date).substring(6,8);
        cachedSearchDate = mRTcd.substring(0,2);
        cachedSearchTime = mRTcd.substring(2,4);

        i.putExtra("INTENT_PARAM_DATE_YEAR", cachedStartName);
        i.putExtra("INTENT_PARAM_DATE_MONTH", cachedGoalName);
        i.putExtra("INTENT_PARAM_DATE_DAY", cachedViaName);
        i.putExtra("INTENT_PARAM_SEARCH_HOUR", cachedSearchDate);
        i.putExtra("INTENT_PARAM_SEARCH_MINIUTE", cachedSearchTime);
        i.putExtra("STATE_FREEPASS_MODE", searchCondition.archived);
        i.putExtra("AreaModeOption", areaModeOption);

        String mToCode = this.searchResult.toCode;

        Boolean Preferred = false;
        // Point type 0 gets the "R-" prefix; other types and blank codes are kept as they are.
        if (!TextUtils.isEmpty(mToCode)) {
            int code = MetadataHelper.getPointType(mToCode);
            switch (code)
            {
                case 0:
                    Preferred = true;
                    break;
            }
        }
        String mRToCode;
        if (Preferred) {
            mRToCode = ListUtils.concatWithPrefix("R-", this.searchResult.toCode);
        } else {
            mRToCode = this.searchResult.toCode;
        }
        // Read in reverse (via4 first) so that ROUTE_PASS..ROUTE_PASS4 below hold the stops in
        // return-trip order.
        String mVia4 = this.searchResult.via4Code;
        String mVia3 = this.searchResult.via3Code;
        String mVia2 = this.searchResult.via2Code;
        String mVia1 = this.searchResult.via1Code;
        String mFromCode = this.searchResult.fromCode;

        Preferred = false;
        if (!TextUtils.isEmpty(mFromCode)) {
            int code = MetadataHelper.getPointType(mFromCode);
            switch (code)
            {
                case 0:
                    Preferred = true;
                    break;
            }
        }
        String mRFromCode;
        if (Preferred) {
            mRFromCode = ListUtils.concatWithPrefix("R-", this.searchResult.fromCode);
        } else {
            mRFromCode = this.searchResult.fromCode;
        }
        // the return trip starts at the original destination
        String mNewFrom = mRToCode;
        if (TextUtils.isEmpty(mNewFrom)) {
            mNewFrom = MetadataHelper.nullToEmpty(mNewFrom);
        }
        if (TextUtils.isEmpty(mVia4)) {
            mVia4 = MetadataHelper.nullToEmpty(mVia4);
        }
        if (TextUtils.isEmpty(mVia3)) {
            mVia3 = MetadataHelper.nullToEmpty(mVia3);
        }
        if (TextUtils.isEmpty(mVia2)) {
            mVia2 = MetadataHelper.nullToEmpty(mVia2);
        }
        if (TextUtils.isEmpty(mVia1)) {
            mVia1 = MetadataHelper.nullToEmpty(mVia1);
        }
        String mNewTo = mRFromCode;
        if (TextUtils.isEmpty(mNewTo)) {
            mNewTo = MetadataHelper.nullToEmpty(mNewTo);
        }
        // The key suffix keeps separate saved routes per mode: "", "_SEISHUN18", "_ZIPANGU" or
        // "_SEISHUN18_ZIPANGU".
        String Seishun18text = "";
        String Zipangutext = "";
        if (this.searchResult.hasDetails == true) {Seishun18text = "_SEISHUN18";}
        if (!TextUtils.isEmpty(this.searchResult.lastMessage)) {Zipangutext = "_ZIPANGU";}
        String SharedFormatTmp = Seishun18text+Zipangutext;
        AppSettings.saveString("ROUTE_FROM"+SharedFormatTmp,mNewFrom);
        AppSettings.saveString("ROUTE_TO"+SharedFormatTmp,mNewTo);
        AppSettings.saveString("ROUTE_PASS"+SharedFormatTmp,mVia4);
        AppSettings.saveString("ROUTE_PASS2"+SharedFormatTmp,mVia3);
        AppSettings.saveString("ROUTE_PASS3"+SharedFormatTmp,mVia2);
        AppSettings.saveString("ROUTE_PASS4"+SharedFormatTmp,mVia1);
        AppSettings.saveString("ROUTE_FROM_MYPOINT"+SharedFormatTmp,mRToCode);
        AppSettings.saveString("ROUTE_TO_MYPOINT"+SharedFormatTmp,mRFromCode);

        // Started only after the preferences are written, so the reordered search screen can read
        // the swapped route from them.
        startActivity(i);
    }

    /**
     * Writes the bitmap as a PNG under Pictures/<app name>. The bitmap is always recycled before
     * returning, including the early returns, so callers must not use it afterwards.
     */
    public final CaptureResult saveCapture(Bitmap bm, boolean share, boolean shortcut, String mSiteName) {
        TextView tView = findViewById(R.id.FromTo);
        String m = "";
        if (tView!=null) {
            if (tView.getText() != null) {
                // "/" would act as a path separator in the display name, so it is replaced with
                // the full-width "／".
                m = tView.getText().toString().replace("/", "／");
            }
        }
        if (mSiteName!=null) {
            mSiteName = mSiteName.replace("/", "／");
        }
        String mRegionsSpFormat = getString(R.string.app_name);
        Calendar cal = Calendar.getInstance();
        // Name is the site name, or else the header text, plus a timestamp and the app name, e.g.
        // "A～B_20240315090507_<app name>". Field 2 is Calendar.MONTH, which counts from 0.
        String mFileName = (TextUtils.isEmpty(mSiteName)?m:mSiteName)+"_"+String.format(Locale.JAPAN, "%d%02d%02d%02d%02d%02d",
                cal.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(cal, 2, 1), cal.get(Calendar.DATE),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND))+"_"+mRegionsSpFormat;
        Uri mUri = null;
        int type = 1;
        try {
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, mFileName);
            cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + mRegionsSpFormat);
            cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // IS_PENDING keeps the entry hidden from other apps until the PNG is fully written; it
            // is cleared at 225.
            cv.put(MediaStore.MediaColumns.IS_PENDING, true);
            mUri = this.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external_primary"), cv);
            if (mUri==null) {
                // Type 1 marks a failed save; an exception also leaves type at 1 or 2, and mUri
                // may still be set.
                return new CaptureResult((Uri) null, 1);
            }
            try (OutputStream outputStream = this.getContentResolver().openOutputStream(mUri)) {
                if (outputStream == null) {
                    return new CaptureResult((Uri) null, 1);
                }
                // 書き出し
                bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
            // 画像ファイル書き出し完了
            cv.clear();
            cv.put(MediaStore.MediaColumns.IS_PENDING, false);
            this.getContentResolver().update(mUri, cv, null, null);
            if (share) {
                type = 2;
            }
            MetadataHelper.logEvent2("Capture" + (share ? "_Share" : "") + (shortcut ? "_Shortcut" : ""));
            AppSettings.updateCaptureDate();
            if (shortcut) {
                SessionState.requestPinnedShortcut(this.getApplicationContext(), mUri, mFileName);
            }
            // Type 0 is returned only when every step above finished without an exception.
            type = 0;
        } catch (Exception e) {
            AppHelper.logException(e);
        } finally {
            if (bm.isRecycled() == false) {
                bm.recycle();
            }
        }
        return new CaptureResult(mUri, type);
    }

    /**
     * With the flag set, the booking URL opens in a browser. Otherwise an expired ID sends the
     * user to user info and closes this screen, and anything else shows the restart dialog.
     */
    public final void openAtamiBooking(String mFromCode, String mToCode, String mParamA) {
        if (TransitUtils.isTempFlagOne()) {
            try {
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(EventUtil.buildBookingUrl(EventUtil.getAtamiAreaJson(), mFromCode, mToCode, mParamA, false)));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                TaggedAdapter.showAlert(self, self.getString(R.string.alert1));
            }
        } else if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            startActivity(intent);
            finish();
        } else {
            showConfirmDialog(previousActivity);
        }
    }
    public final void openMiyakoBooking(String mFromCode, String mToCode, String mParamA) {
        if (TransitUtils.isTempFlagOne()) {
            try {
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(EventUtil.buildBookingUrl(EventUtil.getMiyakoAreaJson(), mFromCode, mToCode, mParamA, false)));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                TaggedAdapter.showAlert(self, self.getString(R.string.alert1));
            }
        } else if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            startActivity(intent);
            finish();
        } else {
            showConfirmDialog(previousActivity);
        }
    }

    /**
     * Acts on the first step that has a valid time and whose range kind is neither "E" nor "N" and
     * whose run count is not 2, then returns. If no step qualifies, only the auto-timer notice is
     * shown.
     */
    public final void checkTimerSetting() {
        int size = searchResult.routes.get(currentRouteIndex).sections.size();

        for(int i = 0; i < size; ++i) {
            RouteData item = this.getRouteItem(i);
            if (item.timeMinutes >= 0 && item.modeCode > 0 && !item.rangeKind.equals("E") && !item.rangeKind.equals("N") && item.runCount != 2) {
                String timer = this.buildRouteSummary();
                if (!TextUtils.isEmpty(timer)) {
                    // The timer name is escaped before it goes into the selection string; an
                    // existing match only offers the notice dialog and saves nothing.
                    Cursor cursor = EventUtil.queryTimers(this.getContentResolver(), "timer=" + DatabaseUtils.sqlEscapeString(timer));
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            AlertDialog.Builder alertAlldelete = new AlertDialog.Builder(this);
                            alertAlldelete.setIcon(R.drawable.launcher_icon_datsuwaku_50x50_2);
                            alertAlldelete.setTitle(R.string.timernotifytitle);
                            alertAlldelete.setMessage(R.string.timernotifymessage2);
                            alertAlldelete.setPositiveButton(R.string.ok, new AppDialogClickListener((byte)26)); //閉じる
                            alertAlldelete.setNeutralButton(getString(R.string.text_1310c3), new RouteMenuClickListener3(this, (byte)3));
                            if (!this.isFinishing()) {
                                alertAlldelete.show();
                            }
                            return;
                        }
                    }
                }
                // Storage is full when the user has no valid status and any timer exists, or when
                // 20 or more exist. The first timer read back is offered for overwrite.
                if ((!TransitUtils.checkValidStatus() && EventUtil.countRows(this.getContentResolver()) > 0) || EventUtil.countRows(this.getContentResolver()) > 19) {
                    ResultItem release = EventUtil.readAlarmTimers(this.getContentResolver(), this, null).get(0);
                    AlertDialog.Builder alertAlldelete = new AlertDialog.Builder(this);
                    alertAlldelete.setIcon(R.drawable.launcher_icon_datsuwaku_50x50_2);
                    alertAlldelete.setTitle(R.string.timernotifytitle);
                    // Assumes the timer being replaced has at least one from-name and count
                    // to-names.
                    alertAlldelete.setMessage("保存件数が上限に達しています。\n「" + MetadataHelper.formatStationName(release.fromNames.get(0), true) + "～" + MetadataHelper.formatStationName(release.toNames.get(release.count - 1), true) + "」に「" + MetadataHelper.formatStationName(searchResult.fromCodeEncoded, true) + "～" + MetadataHelper.formatStationName(searchResult.toCodeEncoded, true) + "」を上書きしてよろしいですか？");
                    alertAlldelete.setPositiveButton(R.string.save, new DialogActionListener3(this, release, (byte)11));
                    alertAlldelete.setNegativeButton(R.string.cancel, new AppDialogClickListener((byte)27));
                    if (!this.isFinishing()) {
                        alertAlldelete.show();
                    }
                } else {
                    AlertDialog.Builder alertAlldelete = new AlertDialog.Builder(this);
                    alertAlldelete.setIcon(R.drawable.launcher_icon_datsuwaku_50x50_2);
                    alertAlldelete.setTitle(R.string.timernotifytitle);
                    alertAlldelete.setMessage(this.getString(R.string.TimerreserveMessage, new Object[]{"「" + MetadataHelper.formatStationName(searchResult.fromCodeEncoded, true) + "～" + MetadataHelper.formatStationName(searchResult.toCodeEncoded, true) + "」"}));
                    alertAlldelete.setPositiveButton(R.string.save, new RouteMenuClickListener3(this, (byte)4));
                    alertAlldelete.setNegativeButton(R.string.cancel, new AppDialogClickListener((byte)28));
                    if (!this.isFinishing()) {
                        alertAlldelete.show();
                    }
                }

                return;
            }
        }

        AlertDialog.Builder alertAlldelete = (new AlertDialog.Builder(this)).setTitle(R.string.timaraignotifytitle).setMessage(R.string.autotimernotifymessage).setPositiveButton(R.string.ok, null).setCancelable(true);
        Dialog alert2 = alertAlldelete.create();
        if (!this.isFinishing()) {
            alert2.setCanceledOnTouchOutside(true);
            alert2.show();
        }

    }

    public final void openTaxiFee() {
        RouteItem item = searchResult.routes.get(currentRouteIndex);
        Intent intent = new Intent(this, TaxiFeeActivity.class);
        if (!TextUtils.isEmpty(searchResult.miccarnaviArea) && !TextUtils.isEmpty(searchResult.miccarnaviParam)) {
            intent.putExtra("MICCARNAVIAREA", searchResult.miccarnaviArea);
            intent.putExtra("MICCARNAVIPARAM", searchResult.miccarnaviParam);
        }

        long millsTime = System.currentTimeMillis();
        // "Hmm" gives the clock time as a number without a leading zero, e.g. 9:05 becomes 905 and
        // 22:30 becomes 2230.
        SimpleDateFormat mHhmmFormatter = new SimpleDateFormat("Hmm", Locale.getDefault());
        int mTime = Integer.parseInt(mHhmmFormatter.format(millsTime));
        // Late night runs from 22:00 until 5:00 inclusive; exactly 5:00 (500) still counts as late
        // night.
        if (mTime > 500 && mTime < 2200) {
        } else {
            intent.putExtra("IS_LATENIGHT", true);
        }
        // The route is passed through a static field, so it must be set before the activity
        // starts.
        TaxiFeeActivity.route = item;
        startActivity(intent);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Action 0 is ACTION_DOWN, so each key press is handled once.
        if (event.getAction() == 0) {
            switch(event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // On D-pad devices, left and right move the page only when no ticket button
                    // has focus. Otherwise the event goes to super, so focus can move between the
                    // buttons.
                    boolean flag = !DeviceUtils.isDpadDevice() || this.ticketButton1 == null || !ticketButton1.isFocused() && !ticketButton2.isFocused() && !ticketButton3.isFocused() && !ticketButton4.isFocused() && !ticketButton5.isFocused() && !ticketButton6.isFocused();
                    if (flag && this.currentRouteIndex > 0) {
                        // Set before the page change so the page callback can tell a key-driven
                        // change from a swipe.
                        pageChangedByKey = true;
                        viewPager.setCurrentItem(this.currentRouteIndex - 1, false);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    flag = !DeviceUtils.isDpadDevice() || this.ticketButton1 == null || !ticketButton1.isFocused() && !ticketButton2.isFocused() && !ticketButton3.isFocused() && !ticketButton4.isFocused() && !ticketButton5.isFocused() && !ticketButton6.isFocused();
                    // Bounded by the adapter count so the last page does not move past the end.
                    if (flag && this.currentRouteIndex < resultAdapter.getItemCount() - 1) {
                        pageChangedByKey = true;
                        viewPager.setCurrentItem(this.currentRouteIndex + 1, false);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_PROG_RED:
                    this.openAfterTimeSearch();
                    return true;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    this.returnToSearch();
                    return true;
                case KeyEvent.KEYCODE_PROG_BLUE:
                    this.openRouteSearch();
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public final void registerTimer() {
        MetadataHelper.logEvent2("SendTimer");
        String timername = this.buildRouteSummary();
        // An empty timer name is reported with the same null-or-duplicate message as a failed
        // insert.
        if (!TextUtils.isEmpty(timername) && !timername.isEmpty()) {
            ContentResolver cr = this.getContentResolver();
            if (!TextUtils.isEmpty(timername)) {
                Uri uri = TimerContract.CONTENT_URI;
                ContentValues cvTimer = new ContentValues();
                cvTimer.put("timer", timername);

                try {
                    // A failing insert is treated as a duplicate or invalid timer; the method
                    // returns without saving the id.
                    cr.insert(uri, cvTimer);
                } catch (Exception e) {
                    Snackbar.make(findViewById(android.R.id.content), this.getString(R.string.timernotifyregernullorduplication2), -1).show();
                    return;
                }

                Cursor cursor = EventUtil.queryTimers(this.getContentResolver(), "timer=" + DatabaseUtils.sqlEscapeString(timername));
                // The new id is remembered only when the name matches exactly one row.
                if (cursor != null && cursor.getCount() == 1) {
                    this.startManagingCursor(cursor);

                    while(cursor.moveToNext()) {
                        AppSettings.saveInt(cursor.getInt(cursor.getColumnIndexOrThrow("_id")), "TIMER_SETTING_FAVORITE");
                    }
                }
                Snackbar.make(findViewById(android.R.id.content), this.getString(R.string.timernotifyregerdone, "「" + MetadataHelper.formatStationName(searchResult.fromCodeEncoded, true) + "～" + MetadataHelper.formatStationName(searchResult.toCodeEncoded, true) + "」"), -1).show();
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), this.getString(R.string.timernotifyregernullorduplication2), -1).show();
        }

    }

    public final void openTeikiSearch() {
        if (this.searchResult == null || !MetadataHelper.isValidCode(this.searchResult.fromCode) || !MetadataHelper.isValidCode(this.searchResult.toCode)) {
            AlertDialog.Builder alertAlldelete = new AlertDialog.Builder(this);
            alertAlldelete.setMessage(R.string.no_commutation);
            alertAlldelete.setPositiveButton(R.string.ok, new AppDialogClickListener((byte)25));
            if (!this.isFinishing()) {
                alertAlldelete.show();
            }

        } else {
            // Via points go in their stored order here, unlike the reversed order in
            // returnToSearch.
            Intent i = new Intent(this, CommutationSearchActivity.class);
            // REWARD_OK is sent only when the user has no valid status.
            if (!TransitUtils.checkValidStatus()) {
                i.putExtra("REWARD_OK", true);
            }

            i.putExtra("STATE_SEARCH", true);
            i.putExtra("TEIKI_FROM", this.searchResult.fromCode);
            i.putExtra("TEIKI_TO", this.searchResult.toCode);
            if (!TextUtils.isEmpty(this.searchResult.via1Code)) {
                i.putExtra("TEIKI_PASS", this.searchResult.via1Code);
            }

            if (!TextUtils.isEmpty(this.searchResult.via2Code)) {
                i.putExtra("TEIKI_PASS2", this.searchResult.via2Code);
            }

            if (!TextUtils.isEmpty(this.searchResult.via3Code)) {
                i.putExtra("TEIKI_PASS3", this.searchResult.via3Code);
            }

            if (!TextUtils.isEmpty(this.searchResult.via4Code)) {
                i.putExtra("TEIKI_PASS4", this.searchResult.via4Code);
            }

            i.putExtra("XPD", 0);
            this.startActivity(i);
            MetadataHelper.logEvent2("searchTeiki");
        }
    }

    /**
     * Does nothing unless a result with search parameters is present. The follow-up query is built
     * from the current route's URL plus fixed paging parameters.
     */
    public final void openAfterTimeSearch() {
        if (this.searchResult != null && this.searchResult.searchParam != null) {
            MetadataHelper.logEvent2("AfterTime");
            String param = SettingActivity.getRegistrationParam();
            String Route = this.searchResult.routes.get(currentRouteIndex).url;
            Route = StringUtils.appendQuery(Route, "&c=10&p=90&srme=3&kn=");
            boolean pinned = searchCondition.pinned;
            String url1 = AppSettings.buildSearchUrl(true, true);
            httpTask = new TicketTask(this);
            httpTask.execute(this, url1+this.searchResult.buildUrl(currentUrl, true)+Route+param, 0);
        }

    }

    @Override
    public final void onAdFinished(int tabIndex) {
        // Tab 0 searches for an earlier departure; every other index goes to the later-time
        // search.
        if (tabIndex == 0) {
            searchBeforeTime();
        } else {
            openAfterTimeSearch();
        }
    }

    /**
     * itemIndex is the position of the tapped row among the info categories that have items
     * (train, rosen, koji, bus, in that order), so empty categories take no index.
     */
    public final void openTrainInfo(int itemIndex) {
        RouteItem routeItem = this.searchResult.routes.get(this.currentRouteIndex);
        int[] counts = new int[5];
        counts[0] = routeItem.trainCount;
        counts[1] = routeItem.rosenCount;
        counts[2] = routeItem.kojiCount;
        counts[3] = routeItem.busAlerts.size();
        int[] thresholds = new int[5];
        boolean ukaiFlag = false;

        // Keeps the flag of the last train entry only; it stays false when there are no train
        // entries.
        for (int j = 0; j < counts[0]; j++) {
            ukaiFlag = routeItem.ukaiFlags.get(j);
        }

        // 各種別の表示位置 = それより前にある件数ありの種別の数
        for (int j = 0; j < 5; j++) {
            if ((counts[j] > 0) && (j < 0)) {
                thresholds[0]++;
            }
            if ((counts[j] > 0) && (j < 1)) {
                thresholds[1]++;
            }
            if ((counts[j] > 0) && (j < 2)) {
                thresholds[2]++;
            }
            if ((counts[j] > 0) && (j < 3)) {
                thresholds[3]++;
            }
        }

        // 鉄道
        if ((counts[0] > 0) && (itemIndex == thresholds[0])) {
            // The three arrays are fields and are rebuilt for each category, so they always hold
            // the last category opened.
            this.routeSpeechLines = new String[counts[0]];
            this.routeNotices = new String[counts[0]];
            this.routeWarnings = new String[counts[0]];

            for (int j = 0; j < counts[0]; j++) {
                this.routeSpeechLines[j] = routeItem.railwayNames.get(j);
                // Type "A" adds p=30 and "F" adds p=60; any other type sends c=70 with no p.
                if (routeItem.railwayTypes.get(j).equals("A")) {
                    this.routeNotices[j] = "&c=70&p=30";
                } else if (routeItem.railwayTypes.get(j).equals("F")) {
                    this.routeNotices[j] = "&c=70&p=60";
                } else {
                    this.routeNotices[j] = "&c=70";
                }
                this.routeWarnings[j] = "";
            }
            // A single line is fetched directly as request type 19; several lines go to the
            // multi-info screen, which also receives the search conditions needed to build its own
            // requests.
            if (counts[0] == 1) {
                httpTask = new TicketTask(this);
                httpTask.execute(this, CommonUtils.appendEncoded(this.routeSpeechLines[0], StringUtils2.concatBuilder("" + this.routeNotices[0], "&r=")), 19);
            } else {
                Intent intent = new Intent(self, MultiInformationActivity.class);
                intent.putExtra("train_info_date", this.searchResult.searchDate);
                intent.putExtra("train_view_type", 0);
                intent.putExtra("train_info_railway_type", this.routeNotices);
                intent.putExtra("train_info_railway_name", this.routeSpeechLines);
                intent.putExtra("url", this.searchResult.buildUrl(this.currentUrl, true));
                intent.putExtra("RouteHistoryPref", this.currentUrl);
                intent.putExtra("SEISHUN18_ENABLED", this.searchCondition.enabled);
                intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(this.searchCondition.note));
                intent.putExtra("BUSONLY_ENABLED", this.searchCondition.visible);
                intent.putExtra("plussearch_date", this.searchCondition.title);
                intent.putExtra("plussearch_time", this.searchCondition.url);
                intent.putExtra("plussearch_type", this.searchCondition.type);
                intent.putExtra("train_info_ukai", ukaiFlag);
                intent.putExtra("STATE_FREEPASS_MODE", this.searchCondition.archived);
                startActivity(intent);
            }
            return;
        }

        // 路線
        if ((counts[1] > 0) && (itemIndex == thresholds[1])) {
            String multiRoute = "";
            boolean hasEmptyName = false;
            // Joins the names with commas, e.g. "X" and "Y" give "X,Y". It stops at the first
            // empty name; the comma check is still right because every name before the break was
            // non-empty.
            for (int j = 0; j < counts[1]; j++) {
                if (routeItem.rosenNames.get(j).length() > 0) {
                    if (j > 0) {
                        multiRoute = multiRoute.concat(",");
                    }
                    multiRoute = multiRoute + routeItem.rosenNames.get(j);
                } else {
                    hasEmptyName = true;
                    break;
                }
            }

            this.routeSpeechLines = new String[counts[1]];
            this.routeNotices = new String[counts[1]];
            this.routeWarnings = new String[counts[1]];

            for (int j = 0; j < counts[1]; j++) {
                this.routeSpeechLines[j] = routeItem.rosenCodes.get(j);
                this.routeNotices[j] = getString(R.string.route_rosen_info_l);
                this.routeWarnings[j] = routeItem.rosenNames.get(j);
            }
            // Any empty name drops the name list and falls back to the codes: one code is
            // requested directly, and several open the multi-info screen with view type 1.
            if (hasEmptyName) {
                if (counts[1] == 1) {
                    StringBuilder builder = new StringBuilder("&c=75&ri=1&p=rosen&r=");
                    CommonUtils.appendPair(routeItem.rosenCodes.get(0), "&d=", builder);
                    httpTask = new TicketTask(this);
                    httpTask.execute(this, builder.append(routeItem.routeCode).toString(), 20);
                } else {
                    Intent intent = new Intent(self, MultiInformationActivity.class);
                    intent.putExtra("train_info_date", this.searchResult.searchDate);
                    intent.putExtra("train_view_type", 1);
                    intent.putExtra("train_info_railway_type", this.routeNotices);
                    intent.putExtra("train_info_railway_name", this.routeSpeechLines);
                    startActivity(intent);
                }
            } else {
                // All names were present, so a single ji= request covers every line, e.g.
                // "&c=75&ri=1&ji=X,Y&d=" followed by the routeId.
                httpTask = new TicketTask(this);
                httpTask.execute(this, StringUtils2.concatThreeBuilder("&c=75&ri=1&ji=", multiRoute, "&d=").append(routeItem.routeCode).toString(), 20);
            }
            return;
        }

        // 工事
        if ((counts[2] > 0) && (itemIndex == thresholds[2])) {
            String multiRoute = "";
            boolean hasEmptyName = false;

            // Same rule as the rosen case: stop at the first empty name and fall back to codes.
            for (int j = 0; j < counts[2]; j++) {
                if (routeItem.kojiNames.get(j).length() > 0) {
                    if (j > 0) {
                        multiRoute = multiRoute.concat(",");
                    }
                    multiRoute = multiRoute + routeItem.kojiNames.get(j);
                } else {
                    hasEmptyName = true;
                    break;
                }
            }

            this.routeSpeechLines = new String[counts[2]];
            this.routeNotices = new String[counts[2]];
            this.routeWarnings = new String[counts[2]];

            for (int j = 0; j < counts[2]; j++) {
                this.routeSpeechLines[j] = routeItem.kojiCodes.get(j);
                this.routeNotices[j] = getString(R.string.route_koji_info_l);
                // Unlike the rosen case, the third array holds the koji sub codes, not the names.
                this.routeWarnings[j] = routeItem.kojiSubCodes.get(j);
            }
            if (hasEmptyName) {
                if (counts[2] == 1) {
                    StringBuilder builder = new StringBuilder("&c=75&ri=1&p=koji&r=");
                    CommonUtils.appendPair(routeItem.kojiCodes.get(0), "&d=", builder);
                    httpTask = new TicketTask(this);
                    httpTask.execute(this, builder.append(routeItem.routeCode).toString(), 20);
                } else {
                    Intent intent = new Intent(self, MultiInformationActivity.class);
                    intent.putExtra("train_info_date", this.searchResult.searchDate);
                    intent.putExtra("train_view_type", 2);
                    intent.putExtra("train_info_railway_type", this.routeNotices);
                    intent.putExtra("train_info_railway_name", this.routeSpeechLines);
                    startActivity(intent);
                }
            } else {
                httpTask = new TicketTask(this);
                httpTask.execute(this, StringUtils2.concatThreeBuilder("&c=75&ri=1&ji=", multiRoute, "&d=").append(routeItem.routeCode).toString(), 20);
            }
            return;
        }

        // バス
        if ((counts[3] > 0) && (itemIndex == thresholds[3])) {
            // Several bus alerts open the multi-info screen with the alert codes passed as
            // bus_info_gtfs_rt_id. Exactly one is fetched directly as request type 137; counts[3]
            // > 0 guarantees that get(0) exists.
            if (routeItem.busAlerts.size() > 1) {
                this.routeSpeechLines = new String[counts[3]];
                this.routeNotices = new String[counts[3]];
                this.routeWarnings = new String[counts[3]];

                for (int j = 0; j < counts[3]; j++) {
                    this.routeSpeechLines[j] = routeItem.busAlerts.get(j).name;
                    this.routeNotices[j] = getString(R.string.app_bus_gtfs_rt_error);
                    this.routeWarnings[j] = routeItem.busAlerts.get(j).code;
                }

                Intent intent = new Intent(self, MultiInformationActivity.class);
                intent.putExtra("train_info_date", this.searchResult.searchDate);
                intent.putExtra("train_view_type", 3);
                intent.putExtra("train_info_railway_type", this.routeNotices);
                intent.putExtra("train_info_railway_name", this.routeSpeechLines);
                intent.putExtra("bus_info_gtfs_rt_id", this.routeWarnings);
                startActivity(intent);
            } else {
                StringBuilder builder = new StringBuilder(AppSettings.buildSearchUrl(true, true)).append(AppSettings.buildRailModeParam())
                        .append("&c=270&p=10&id=").append(routeItem.busAlerts.get(0).code).append("&rtBusRosen=");
                httpTask = new TicketTask(this);
                httpTask.execute(this, CommonUtils.appendEncoded(routeItem.busAlerts.get(0).name, builder), 137);
            }
            return;
        }

    }

    /**
     * Runs when either argument is usable. A non-empty linkHash wins; otherwise routeData is used,
     * and the condition ensures it is non-null in that case.
     */
    /** Opens the link of feature row position of the fare list: the current route's section there. */
    public final void openRouteLink(int position) {
        RouteItem route = getCurrentRouteItem();
        openRouteLink(route != null ? route.getSection(position) : null, null);
    }

    public final void openRouteLink(RouteData routeData, String linkHash) {
        if ((routeData != null) || (!TextUtils.isEmpty(linkHash))) {
            Locale locale = Locale.ROOT;
            String urlPrefix = "&cmd=anana&";
            String linkUrl = CommonUtils.concat3(ApiUrls.getLinkUrl(), urlPrefix, TextUtils.isEmpty(linkHash) ? routeData.arriveTimeZone : linkHash);
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(linkUrl));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                TaggedAdapter.showAlert(this, getString(R.string.app_intent));
            }
        }
    }

    // ルート共有

    public final void shareRouteText() {
        String destinationStation;
        String travelTime;

        MetadataHelper.logRouteSearchResult("ArriveOther");
        RouteItem selectedRoute = this.searchResult.routes.get(this.currentRouteIndex);
        // The destination comes from the last section, so the route needs segmentCount >= 1 or
        // get(-1) throws.
        int lastSectionIndex = selectedRoute.sectionCount - 1;
        RouteData lastSection = selectedRoute.sections.get(lastSectionIndex);
        destinationStation = MetadataHelper.formatStationName(lastSection.viaName, true) + " ";
        travelTime = RouteFormatter.formatTime(lastSection.rangeKind, lastSection.startIndex, "", true, false, lastSection.distanceCount);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareText = destinationStation
                + getString(R.string.app_arrive_other_route, travelTime);

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(shareIntent);
    }

    // 路線検索へ

    /**
     * Opens the plus-search menu (TotalSearchActivity) for the shown route. Guessed: no file
     * holds this method; the extras are the ones TotalSearchActivity reads, filled as
     * openFromToTime fills them.
     */
    public final void startPlusSearch() {
        Intent intent = new Intent(this, TotalSearchActivity.class);
        intent.putExtra("url", searchResult.buildUrl(currentUrl, true));
        intent.putExtra("Keiro", StringUtil.toInt(searchResult.routes.get(currentRouteIndex).routeCode));
        intent.putExtra("SearchHistory", searchResult.searchHistory);
        intent.putExtra("plussearch_date", searchCondition.title);
        intent.putExtra("plussearch_time", searchCondition.url);
        intent.putExtra("plussearch_type", searchCondition.type);
        // Its result URL comes back to RouteSearchResultHandler2 kind 2.
        detailLauncher.launch(intent);
    }

    /**
     * Hands the shown route to a travel-expense app. Guessed: no file holds this method or
     * names such an app, so the route summary text goes out through the system share chooser.
     */
    public final void sendTravelExpense() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, buildSummaryText());
        startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Rebuilds the banner and the ad that onPause dropped. Guessed: no file holds this method;
     * it does what onConfigurationChanged does for the banner and the ad.
     */
    public final void resumeDisplaySettings() {
        updateBannerView();
        loadAdView();
    }

    /**
     * Restarts the realtime train polling that onPause stops (helper.stop()). Guessed: no file
     * holds this method.
     */
    public final void resumeRealtimeInfo() {
        if (helper != null) {
            helper.start();
        }
    }

    /**
     * Loads the search result before the screen starts when none is loaded yet. Guessed: no
     * file holds this method; onCreate and onNewIntent load the result the same way.
     */
    public final void prepareOnStart() {
        if (searchResult == null) {
            loadSearchResult();
        }
    }

    /**
     * Opens the commuter-pass (teiki) search for the current result (options menu "Teiki" and the
     * route menu's commuter-pass item): paid users go straight there, others first see the plan
     * dialog.
     */
    public final void showCommuterPass() {
        // A commute setting needs a result whose from and to codes both pass the prefix check.
        // Otherwise only the no-route alert is shown.
        if (searchResult != null
                && MetadataHelper.isNotSpecialPrefixNonEmpty(searchResult.fromCode) && MetadataHelper.isNotSpecialPrefixNonEmpty(searchResult.toCode)) {
            if (TransitUtils.checkValidStatus()) {
                openTeikiSearch();
            } else {
                // Without a valid status, the plan dialog opens through commuteLauncher, and
                // its result goes to the handler registered in the field.
                Intent intent2 = new Intent(self, TryPlusModeDialogActivity.class);
                intent2.putExtra("PARAM_LP_MODE", 17);
                intent2.putExtra("PARAM_COMMUTE_FROM_ROUTE_RESULT", true);
                commuteLauncher.launch(intent2);
            }
        } else {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setMessage(R.string.trainconnect_no_route_alert_dialog_message);
            ad.setPositiveButton(R.string.label_ok, new AppDialogClickListener((byte) 25));
            // Dialogs are shown only while the activity is not finishing, so no window is
            // added to a closing activity.
            if (!isFinishing()) {
                ad.show();
            }
        }
    }

    public final void openRouteSearch() {
        Intent intent = new Intent(this, RouteSearchActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing search screen is brought back
        // and the screens above it are closed.
        intent.addFlags(67108864);
        // The area list is loaded lazily; it must be loaded before isEmpty() is called below.
        if (ComparisonStrings.areas == null) {
            ComparisonStrings.loadAreas();
        }
        intent.putExtra("STATE_TO_AREAMODE", !ComparisonStrings.areas.isEmpty());
        intent.putExtra("AreaUrl", this.areaUrl);
        intent.putExtra("AreaFinishedUrl", this.areaFinishedUrl);
        intent.putExtra("STATE_NOTACTION", true);
        startActivity(intent);
    }

    // カレンダーに登録

    public final void addToCalendar(String shareURL, boolean sendFlag) {
        RouteItem currentRouteItem = this.searchResult.routes.get(this.currentRouteIndex);
        Calendar beginCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        StringBuilder sb = new StringBuilder(RouteFormatter.formatRoute(this.searchResult.fromCodeEncoded, this.searchResult.via1CodeEncoded, this.searchResult.via2CodeEncoded, this.searchResult.via3CodeEncoded, this.searchResult.via4CodeEncoded, this.searchResult.toCodeEncoded, false));
        boolean seishun18Enabled = this.searchCondition.enabled;
        String message = sb.append(RouteFormatter.formatPassSuffix(MetadataHelper.nullToEmpty(this.searchCondition.note), this.searchResult.freePassName, seishun18Enabled)).toString();
        boolean icFareRoute = RouteFormatter.isIcFareRoute(currentRouteItem);
        boolean useIcFare = icFareRoute && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false);

        String fareSummary = RouteFormatter.formatFareSummary(currentRouteItem.fareSummary);
        String mainLine = RouteFormatter.formatRouteTitle(currentRouteItem);
        String fareStr0 = RouteFormatter.formatFare(useIcFare ? currentRouteItem.icFare : currentRouteItem.fare, currentRouteItem);
        if (currentRouteItem.isCommuter()) {
            fareStr0 = getString(R.string.app_fare_special_hint) + fareStr0;
        }

        String fareLabel = StringBuilderUtils.concat(getString(useIcFare ? R.string.app_ic_linefare : R.string.app_linefare), "\n");

        // 経由駅
        String viaDisp;
        if (!AppSettings.getBoolPrefByRes(R.string.pref_route_hide_key, R.string.pref_route_hide_def)) {
            viaDisp = this.buildDetailText();
        } else {
            viaDisp = this.buildSummaryText();
        }

        // Only the first section sets the start and only the last sets the end. When there are no
        // sections, both calendars keep the current time. Seconds and milliseconds are not reset,
        // so they keep the value they had when getInstance() was called.
        for (int j = 0; j < currentRouteItem.sectionCount; j++) {
            RouteData section = currentRouteItem.sections.get(j);
            if (j == 0) {
                // hopCount and stopCount pack the date as year*10000 + month*100 + day. modeCode
                // and distanceCount pack the time as hhmm, e.g. 1745 gives hour 17 and minute 45.
                beginCalendar.set(section.hopCount / 10000,
                        StringUtils.extractField(section.hopCount, 10000, 100, 1),
                        section.hopCount % 100,
                        section.modeCode / 100,
                        section.modeCode % 100);
            }

            if (j == currentRouteItem.sectionCount - 1) {
                endCalendar.set(section.stopCount / 10000,
                        StringUtils.extractField(section.stopCount, 10000, 100, 1),
                        section.stopCount % 100,
                        section.distanceCount / 100,
                        section.distanceCount % 100);
            }
        }

        // Picks the Japanese or English heading by UI language; the fixed app page is used when no
        // share URL is given.
        String shareText = StringUtils.joinStrings(getString(LanguageUtils.isJapanese() ? R.string.app_draralor_route_ja : R.string.app_draralor_route_en), "\n",
                !TextUtils.isEmpty(shareURL) ? shareURL : "https://appli.routefinder.example/norikae/index.html", "\n");
        String routeText = this.buildShareText("\n", " ", false);
        String spacer = getString(R.string.route_mail_spacer);
        String spacer2 = getString(R.string.route_mail_spacer);
        String history = getString(R.string.app_history);
        StringBuilder mailBuilder = ListUtils.newBuilder(routeText, "\n", fareSummary, spacer, mainLine);
        StringUtils.appendStrings(mailBuilder, spacer2, fareStr0, "\n", history);
        String mailText = CommonUtils.appendFour(mailBuilder, "\n", fareLabel, viaDisp, shareText);

        try {
            // sendFlag opens an event editor by MIME type; otherwise the insert goes through the
            // CalendarContract events URI. Both carry the same title, times and description.
            if (sendFlag) {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("title", getString(R.string.action_save_schedule) + " " + message);
                intent.putExtra("description", mailText);
                intent.putExtra("beginTime", beginCalendar.getTimeInMillis());
                intent.putExtra("endTime", endCalendar.getTimeInMillis());
                startActivity(intent);
            } else {
                startActivity(new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra("beginTime", beginCalendar.getTimeInMillis())
                        .putExtra("endTime", endCalendar.getTimeInMillis())
                        .putExtra("description", mailText)
                        .putExtra("title", getString(R.string.action_save_schedule) + " " + message));
            }
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_error);
            builder.setMessage(R.string.app_nocalendar_error);
            builder.setPositiveButton(R.string.app_to_play_store, new RouteMenuClickListener3(this, (byte) 8));
            builder.setNegativeButton(R.string.dialog_cancel2, new DialogClickListener3((byte) 5));
            // Skips the dialog while the activity is finishing, because showing it on a closing
            // window would fail.
            if (!isFinishing()) {
                builder.show();
            }
        }
    }

    // 前
    public final void searchBeforeTime() {
        // Does nothing until a result with plus-search parameters exists.
        if (this.searchResult != null && this.searchResult.plusSearchParam != null) {
            MetadataHelper.logRouteSearchResult("BeforeTime");
            String registrationId = SettingActivity.getRegistrationParam();
            Locale locale = Locale.ROOT;
            String routeCode = this.searchResult.routes.get(currentRouteIndex).routeCode;
            String separator = "&c=10&p=100&srme=" + "3" + "&kn=";
            String routeParam = StringUtils.concatPair(routeCode, separator);
            boolean optionFlag = this.searchCondition.selected;
            String searchUrl = AppSettings.buildSearchUrl(true, true)
                    + this.searchResult.buildUrl(this.currentUrl, true)
                    + routeParam
                    + registrationId;
            httpTask = new TicketTask(this);
            // Request type 0 is the earlier-time search; its result comes back through the
            // TicketTask callback.
            httpTask.execute(this, searchUrl, 0);
        }
    }

    public final void openJorteIntent(RouteItem selectedRoute, String source) {
        if (!TextUtils.isEmpty(source)) {
            // The analytics label gets "_jorteKey" only when a JORTE_KEY is stored.
            String r = source.concat(!TextUtils.isEmpty(AppSettings.getStringOrDefault("JORTE_KEY", "")) ? "_jorteKey" : "");
            MetadataHelper.logEventWithLabel("Jorte", r);
        }

        boolean useIcFare = false;
        // The hhmm part is zero-padded to four digits and seconds "00" are added, e.g. modeCode
        // 930 becomes "093000" after the packed date.
        String startDateTime = selectedRoute.getSection(0).hopCount +
                String.format(Locale.US, "%04d", selectedRoute.getSection(0).modeCode) +
                "00";
        String endDateTime = selectedRoute.getSection(selectedRoute.sectionCount - 1).stopCount +
                String.format(Locale.US, "%04d", selectedRoute.getSection(selectedRoute.sectionCount - 1).distanceCount) +
                "00";
        String startStation = RouteFormatter.formatRoute(this.searchResult.fromCodeEncoded, this.searchResult.via1CodeEncoded, this.searchResult.via2CodeEncoded, this.searchResult.via3CodeEncoded, this.searchResult.via4CodeEncoded, this.searchResult.toCodeEncoded, false);
        String title = getString(R.string.action_save_schedule);
        boolean noJorteKey = TextUtils.isEmpty(AppSettings.getStringOrDefault("JORTE_KEY", ""));
        String u = null;
        // ftswFlag 0 sends depart, or origin when the time is "0400". Any other flag sends arrive,
        // or terminate with tm=2759 when the time is "0359".
        if (this.searchResult.ftswFlag == 0) {
            if (this.searchResult.timeText.equals("0400")) {
                u = "&dateType=origin"
                        + "&tm=0400";
            } else {
                u = "&dateType=depart"
                        + "&tm=" + this.searchResult.timeText;
            }
        } else {
            if (this.searchResult.timeText.equals("0359")) {
                u = "&dateType=terminate"
                        + "&tm=2759";
            } else {
                u = "&dateType=arrive"
                        + "&tm=" + this.searchResult.timeText;
            }
        }
        StringBuilder linkBuilder = new StringBuilder("https://touch.routefinder.example/sp/nrkj?type=r&f=");
        CommonUtils.appendPair(this.searchResult.fromCode, "&t=", linkBuilder);
        CommonUtils.appendPair(this.searchResult.toCode, "&d=", linkBuilder);
        String linkUrl = StringUtils2.joinBuilder(linkBuilder, this.searchResult.searchDate, u, "&id=jorte");
        // IC fare is used only for fareType 1 routes with the IC display setting on; the fare
        // parameter and the fare label follow the same choice.
        if (selectedRoute.fareType == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
            useIcFare = true;
        }

        String fareSummary = RouteFormatter.formatFareSummary(selectedRoute.fareSummary);
        String routeTitle = RouteFormatter.formatRouteTitle(selectedRoute);
        String fareText = RouteFormatter.formatFare(useIcFare ? selectedRoute.icFare : selectedRoute.fare, selectedRoute);
        String fareDisp = selectedRoute.isCommuter() ? getString(R.string.app_fare_special_hint) + fareText : fareText;
        String fareLabel = StringBuilderUtils.concat(getString(useIcFare ? R.string.app_ic_linefare : R.string.app_linefare), "\n\n");

        // 経由駅をフルで出すか畳むかは乗換案内の設定依存
        String viaDisp;
        if (!AppSettings.getBoolPrefByRes(R.string.pref_route_hide_key, R.string.pref_route_hide_def)) {
            viaDisp = this.buildDetailText();
        } else {
            viaDisp = this.buildSummaryText();
        }

        String routeText = buildShareText("\n", " ", false);
        String spacer = getString(R.string.route_mail_spacer);
        String spacer2 = getString(R.string.route_mail_spacer);
        String history = getString(R.string.app_history);
        StringBuilder descriptionBuilder = ListUtils.newBuilder(routeText, "\n", fareSummary, spacer, routeTitle);
        StringUtils.appendStrings(descriptionBuilder, spacer2, fareDisp, "\n", history);
        String description = StringUtils2.joinBuilder(descriptionBuilder, "\n", fareLabel, viaDisp);

        StringBuilder eventBuilder = new StringBuilder();
        eventBuilder.append(getString(R.string.app_jorte));
        eventBuilder.append("addEvent?title=");
        // Every free-text value is URL-encoded because it is placed inside the query of the event
        // URL.
        eventBuilder.append(MediaUtils.urlEncode(title));
        StringUtils.appendStrings(eventBuilder, "&dtstart=", startDateTime, "&dtend=", endDateTime);
        String eventUrl = eventBuilder.append("&location=").append(MediaUtils.urlEncode(startStation))
                .append("&description=").append(MediaUtils.urlEncode(description))
                .append("&fare=").append(useIcFare ? selectedRoute.icFare : selectedRoute.fare)
                .append("&link=").append(MediaUtils.urlEncode(linkUrl))
                .append("&lname=").append(MediaUtils.urlEncode(getString(R.string.app_norikae)))
                .append("&stype=routefinder&atype=travel").toString();
        // The key is appended only when one is stored, matching the analytics label above.
        String jorteUrl = !noJorteKey
                ? StringUtils2.concatBuilder(eventUrl, "&key=").append(AppSettings.getStringOrDefault("JORTE_KEY", "")).toString()
                : eventUrl;
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(jorteUrl));
            startActivity(link);

        } catch (ActivityNotFoundException e) {
            AppHelper.logException(e);
            TaggedAdapter.showAlert(self, this.getString(R.string.app_nojorte_error));
        } catch (Exception e2) {
            AppHelper.logException(e2);
            TaggedAdapter.showAlert(self, this.getString(R.string.log_open_jorte_error));
        }
    }

    public final void openCoupon() {
        boolean loggedIn = TransitUtils.checkValidStatus();
        // Login state is sent as 1 or 0.
        final int loginFlag = loggedIn ? 1 : 0;
        String query = CouponUrls.buildFacilityParam(
                loginFlag,
                "BMI300_TRV5000_PSP300",
                AppSettings.getStringPrefWithDefault(0, "result_facility_latitude"),
                AppSettings.getStringPrefWithDefault(0, "result_facility_longitude"));
        // Reset before the request so the response handler can show its dialog again.
        this.dialogShown = false;
        RouteResultResponseHandler response = new RouteResultResponseHandler(self);
        response.setStateAndRequest(RequestType.COUPON, query);
    }

    // ルートをメール共有
    public final void copyOrMailRoute(String shareURL, boolean bCopy, boolean bQuickCopy) {
        RouteItem selectedRoute = this.searchResult.routes.get(this.currentRouteIndex);

        String fareSummary = RouteFormatter.formatFareSummary(selectedRoute.fareSummary);
        String routeTitle = RouteFormatter.formatRouteTitle(selectedRoute);
        String fareText = RouteFormatter.formatFare(selectedRoute.fareType == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)
                ? selectedRoute.icFare : selectedRoute.fare, selectedRoute);
        String fareDisp = selectedRoute.isCommuter() ? getString(R.string.app_fare_special_hint) + fareText : fareText;
        String fareLabel = StringBuilderUtils.concat(getString(selectedRoute.fareType == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)
                ? R.string.app_ic_linefare : R.string.app_linefare), "\n\n");

        String viaDisp;
        if (!AppSettings.getBoolPrefByRes(R.string.pref_route_hide_key, R.string.pref_route_hide_def)) {
            viaDisp = this.buildDetailText();
        } else {
            viaDisp = this.buildSummaryText();
        }

        // Quick copy leaves off the trailing newline because the text goes straight to the
        // clipboard and is never mailed.
        String shareText = StringUtils.joinStrings(getString(R.string.app_draralor_route_en), "\n",
                !TextUtils.isEmpty(shareURL) ? shareURL : "https://appli.routefinder.example/norikae/index.html", bQuickCopy ? "" : "\n");
        String routeText = this.buildShareText("\n", " ", false);
        String spacer = getString(R.string.route_mail_spacer);
        String spacer2 = getString(R.string.route_mail_spacer);
        String history = getString(R.string.app_history);
        StringBuilder mailBuilder = ListUtils.newBuilder(routeText, "\n", fareSummary, spacer, routeTitle);
        StringUtils.appendStrings(mailBuilder, spacer2, fareDisp, "\n", history);
        String mailText = CommonUtils.appendFour(mailBuilder, "\n", fareLabel, viaDisp, shareText);


        // A missing clipboard service is skipped, not treated as an error.
        if (bCopy) { //クリップボードにコピー
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (cm != null) {
                ClipData clipdata = ClipData.newPlainText("", mailText);
                cm.setPrimaryClip(clipdata);
            }
            // Quick copy ends here with a toast and never opens the mail app.
            if (bQuickCopy) {
                Toast.makeText(self, R.string.app_copy_clip_message, Toast.LENGTH_LONG).show();
                return;
            }
        }

        try {
            // メールアプリへ
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, buildShareText(" ", " ", true));
            // After a normal copy the mail body is left empty, since the text is already on the
            // clipboard; the subject is always set.
            intent.putExtra(Intent.EXTRA_TEXT, bCopy ? "" : mailText);
            Intent chooser_intent = Intent.createChooser(intent, "");
            startActivity(chooser_intent);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_error);
            builder.setMessage(R.string.route_email_param_error);
            builder.setNeutralButton(R.string.app_senddata_close, new DialogClickListener3((byte) 8));
            if (!isFinishing()) {
                builder.show();
            }
        }
    }

    // 停止
    public final void cancelTimers() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        autoScrollTimer = null;

        if (delayRefreshState != null) {
            // The task may be null, for example before it has started, so it is checked before
            // cancel.
            Job adapterTask = (CoroutineErrorHandler) delayRefreshState.task;
            if (adapterTask != null) {
                adapterTask.cancel(null);
            }
        }
        delayRefreshState = null;
    }

    public final void showSmartWatchSendDialog() {
        MetadataHelper.logRouteSearchResult("SendSmatWatch3");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.text_130aec);
        builder.setMessage("経路をスマートウォッチに送りますか？");
        builder.setPositiveButton(R.string.text_13126b, new RouteMenuClickListener3(this, (byte) 9));
        builder.setNegativeButton(R.string.text_13094d, new DialogClickListener3((byte) 7));
        if (!isFinishing()) {
            builder.show();
        }
    }

    public final void showSendActionDialog() {
        // Nothing happens while the top ad is visible and the pager is on page 0.
        if (this.isTopAdVisible && this.viewPager.getCurrentItem() == 0) {
            return;
        }

        MetadataHelper.logRouteSearchResult("CaptureShowSendActionDialog");
        final int captureCount = AppSettings.getCaptureCount();
        // Premium users, or others with captures left, get the send dialog. Restricted mode gets
        // only a message, and everyone else goes to purchase screen 23.
        if (TransitUtils.isPremiumUser() || captureCount > 0) {
            final View inflate = LayoutInflater.from(this)
                    .inflate(R.layout.layout_0c00a6, null);
            final TextView captureCountTextView = (TextView) inflate.findViewById(R.id.id_0903d2);
            final TextView messageTextView = (TextView) inflate.findViewById(R.id.id_0903d3);
            final TextView footerTextView = (TextView) inflate.findViewById(R.id.id_0903d4);
            final TextView tweetTextView = (TextView) inflate.findViewById(R.id.id_0903d5);
            final CheckBox shortcutCheckBox = (CheckBox) inflate.findViewById(jp.co.evvetro.ppsdk.geo.R.id.shortcut);
            final CheckBox tweetCheckBox = (CheckBox) inflate.findViewById(R.id.id_0903d0);
            final EditText editText = (EditText) inflate.findViewById(R.id.id_0903cf);
            // The editable text starts as the text of the screen's view 2131296540.
            editText.setText(((TextView) this.findViewById(R.id.id_09011c)).getText().toString());
            final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.id_0903d1);
            final View viewById = (TextView) inflate.findViewById(R.id.id_090c5a);
            // Premium users see the message text without count or footer; others see the remaining
            // capture count and footer instead.
            if (TransitUtils.isPremiumUser()) {
                captureCountTextView.setVisibility(View.GONE);
                messageTextView.setText(this.getResources().getString(R.string.text_1302af));
                footerTextView.setVisibility(View.GONE);
            } else {
                captureCountTextView.setText(this.getString(R.string.text_1302bd, captureCount));
                messageTextView.setVisibility(View.GONE);
                footerTextView.setText(this.getResources().getString(R.string.text_1302b0));
            }
            // The shortcut option is hidden on LG devices
            if (Build.MODEL.contains("LG")) {
                shortcutCheckBox.setVisibility(View.GONE);
                viewById.setVisibility(View.GONE);
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(inflate);
            builder.setIcon(R.drawable.image_080167);
            builder.setTitle(R.string.text_1302bc);
            builder.setPositiveButton(R.string.text_1302b3, new RouteSearchDialogClickListener(this, shortcutCheckBox, tweetCheckBox, editText, (byte) 0));
            builder.setNeutralButton(R.string.text_1302b7, new RouteSearchDialogClickListener(this, shortcutCheckBox, tweetCheckBox, editText, (byte) 1));
            builder.setNegativeButton(R.string.text_1302ad, new DialogClickListener3((byte) 2));
            // The tweet checkbox toggles linearLayout and tweetTextView through this listener.
            tweetCheckBox.setOnCheckedChangeListener(new CheckChangeListener(linearLayout, tweetTextView, (byte) 2));
            if (!this.isFinishing()) {
                builder.show();
            }
            return;
        }
        if (TransitUtils.isRestrictedMode()) {
            final AlertDialog.Builder builder2 = new AlertDialog.Builder(this.self);
            builder2.setMessage(R.string.text_1302ac);
            builder2.setPositiveButton(R.string.text_130a02, new AppDialogClickListener((byte) 25));
            if (!this.isFinishing()) {
                builder2.show();
                return;
            }
            return;
        }
        TransitUtils.showPurchaseScreen(23, this.self);
    }

    public final void showSendMailDialog() {
        MetadataHelper.logRouteSearchResult("SendMail");

        // One request handler is shared by the positive and neutral buttons.
        final RouteResultResponseHandler requestQueue = new RouteResultResponseHandler(this.self, this);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(LanguageUtils.isJapanese() ? R.string.text_130b00 : R.string.text_130af3);
        alertDialogBuilder.setPositiveButton(R.string.text_13126b, new MailDialogClickListener(this, requestQueue, (byte) 0));
        alertDialogBuilder.setNeutralButton(R.string.text_130348, new MailDialogClickListener(this, requestQueue, (byte) 1));
        alertDialogBuilder.setNegativeButton(R.string.text_13094d, new DialogClickListener3((byte) 3));
        if (!this.isFinishing()) {
            alertDialogBuilder.show();
        }
    }

    /**
     * Switches the result list to the sort at viewIndex; the field maxRetries holds the index of
     * the sort now shown, not a retry count. Index 0 reads the saved time result, 1 easy, 3
     * recommend, and any other index the cost result.
     */
    public final void changeList(final int viewIndex) {
        final int maxRetries = this.maxRetries;
        final String[] sortNames = RouteResultFragment.sortNames;
        // Both lookups run before the equality check, so an index outside sortNames throws even
        // when nothing would change.
        final String currentSortName = sortNames[maxRetries];
        final String newSortName = sortNames[viewIndex];
        if (maxRetries == viewIndex) {
            return;
        }
        boolean hasSavedResult = false;
        if (viewIndex != 0) {
            if (viewIndex == 1) {
                final String easyResult = AppState.getSavedResult("filename_result_easy");
                if (easyResult != null) {
                    hasSavedResult = true;
                }
            } else if (viewIndex == 3) {
                final String recommendResult = AppState.getSavedResult("filename_result_recommend");
                if (recommendResult != null) {
                    hasSavedResult = true;
                }
            } else {
                final String costResult = AppState.getSavedResult("filename_result_cost");
                if (costResult != null) {
                    hasSavedResult = true;
                }
            }
        } else {
            final String timeResult = AppState.getSavedResult("filename_result_time");
            if (timeResult != null) {
                hasSavedResult = true;
            }
        }
        // With a saved result the activity restarts itself with SELECTVIEW set, carrying over
        // every search option, and finishes; dialogShown is set before finish().
        if (true == hasSavedResult) {
            final Intent intent = new Intent(this, RouteSearchResultActivity.class);
            intent.putExtra("RouteHistoryPref", this.currentUrl);
            intent.putExtra("SEISHUN18_ENABLED", this.searchCondition.enabled);
            intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(this.searchCondition.note));
            intent.putExtra("BUSONLY_ENABLED", this.searchCondition.visible);
            intent.putExtra("plussearch_date", this.searchCondition.title);
            intent.putExtra("plussearch_time", this.searchCondition.url);
            intent.putExtra("plussearch_type", this.searchCondition.type);
            intent.putExtra("STATE_TRAINONLY", this.searchCondition.pinned);
            intent.putExtra("SELECTVIEW", viewIndex);
            intent.putExtra("RouteHistoryCgiVer", String.valueOf(this.historyCgiVer));
            intent.putExtra("STATE_FREEPASS_MODE", this.searchCondition.archived);
            intent.putExtra("AreaModeOption", this.areaModeOption);
            this.startActivity(intent);
            MetadataHelper.logRouteSearchResult("ChangeList_" + sortNames[viewIndex]);
            this.dialogShown = true;
            this.finish();
        } else {
            if (this.searchResult == null) {
                return;
            }
            if (this.searchResult.plusSearchParam == null) {
                return;
            }
            // This must be set before the URL is built, because sortOrder is read with
            // this.maxRetries below.
            this.maxRetries = viewIndex;
            final String registrationParam = SettingActivity.getRegistrationParam();
            final boolean pinned = this.searchCondition.pinned;
            int parsed = -1;
            try {
                parsed = Integer.parseInt("61");
            } catch (Exception e) {
            }
            // "61" always parses to 61, so useSrme is always true and format comes out as
            // "&c=10&p=0&srme=3&xpd=0".
            final boolean useSrme = 38 <= parsed;
            String modeParam = "";
            if (useSrme) {
                modeParam = "&srme=3";
            }
            final String format = String.format(Locale.JAPAN, "%s%s%s%d", "&c=10&p=0", modeParam, "&xpd=", 0);
            final StringBuilder sb = new StringBuilder(AppSettings.buildSearchUrl(true, true));
            sb.append(this.searchResult.buildUrl(this.currentUrl, false));
            sb.append("&sort=");
            sb.append(RouteResultFragment.sortOrder[this.maxRetries]);
            sb.append(format);
            sb.append(registrationParam);
            (this.httpTask = new TicketTask(this)).execute(new Object[]{this, sb.toString(), 73});
            MetadataHelper.logRouteSearchResult("ChangeList_" + sortNames[viewIndex]);
        }
    }

    /**
     * The banner image is always hidden here; only the container's visibility follows
     * isBannerVisible().
     */
    public final void updateBannerView() {
        final LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.id_0901ef);
        if (linearLayout == null) {
            return;
        }
        linearLayout.setBackgroundColor(ThemeColors.getBackgroundColor());
        final ImageView bannerImage = this.bannerImage;
        if (bannerImage != null) {
            bannerImage.setVisibility(View.GONE);
        }
        if (TransitUtils.isBannerVisible()) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    public final void showEkinet(final RouteData keiroDetailRecord) {
        // extraTitle is used when it is non-empty, otherwise footerSub; the text is appended to
        // the URL as-is.
        final String text = TextUtils.isEmpty(keiroDetailRecord.extraTitle) ? keiroDetailRecord.footerSub : keiroDetailRecord.extraTitle;
        MetadataHelper.logEventWithLabel("ShowEkinet", text);
        AppSettings.openUrl(this.self, ApiUrls.getLinkUrl() + "&cmd=ekinet_and&" + text);
    }

    /**
     * Builds per-segment lists for an alarm: list and list2 hold departure and arrival stations,
     * list3 and list4 departure date and HHmm time, list5 and list6 arrival date and HHmm time,
     * and list7 the line labels.
     */
    public final void setAlarm() {
        MetadataHelper.logRouteSearchResult("setAlarm");
        final ArrayList<String> list = new ArrayList<>();
        final ArrayList<String> list2 = new ArrayList<>();
        final ArrayList<String> list3 = new ArrayList<>();
        final ArrayList<String> list4 = new ArrayList<>();
        final ArrayList<String> list5 = new ArrayList<>();
        final ArrayList<String> list6 = new ArrayList<>();
        final ArrayList<String> list7 = new ArrayList<>();
        final RouteItem keiroRecord = this.searchResult.routes.get(this.currentRouteIndex);
        for (int i = 0; i < keiroRecord.sectionCount; ++i) {
            final ArrayList<RouteData> segments = keiroRecord.sections;
            final RouteData keiroDetailRecord = segments.get(i);
            list.add(MetadataHelper.formatStation(keiroDetailRecord.sourceLabel, true));
            list3.add(String.format(Locale.getDefault(), "%d", keiroDetailRecord.hopCount));
            list4.add(String.format(Locale.getDefault(), "%04d", keiroDetailRecord.modeCode));
            if (i == 0) {
                String trainLabel = keiroDetailRecord.zoneName;
                if (!keiroDetailRecord.titleText.isEmpty()) {
                    trainLabel = StringUtils.joinToBuilder(trainLabel, "\n").append(this.getResources().getString(R.string.text_130066, keiroDetailRecord.titleText)).toString();
                }
                if (TransitUtils.isPremiumUser() && !keiroDetailRecord.urlText.isEmpty()) {
                    final StringBuilder labelBuilder = StringBuilderUtils.builderOf(trainLabel);
                    String separator;
                    if (keiroDetailRecord.titleText.isEmpty()) {
                        separator = "\n";
                    } else {
                        separator = " ";
                    }
                    trainLabel = labelBuilder.append(separator).append(this.getString(R.string.text_130606)).append(this.getString(R.string.text_1302e9)).append(keiroDetailRecord.urlText).toString();
                }
                list7.add(trainLabel);
            }
            // Segments whose kindLabel contains this resource string add nothing to the arrival
            // lists or list7, so those lists can be shorter than list.
            if (!keiroDetailRecord.kindLabel.contains(this.self.getString(R.string.text_1302d3))) {
                list2.add(MetadataHelper.formatStation(keiroDetailRecord.viaName, true));
                list5.add(String.format(Locale.getDefault(), "%d", keiroDetailRecord.stopCount));
                list6.add(String.format(Locale.getDefault(), "%04d", keiroDetailRecord.distanceCount));
                final int lastIndex = keiroRecord.sectionCount - 1;
                if (i < lastIndex) {
                    final RouteData keiroDetailRecord2 = segments.get(i + 1);
                    final String nextTrainName = keiroDetailRecord2.zoneName;
                    final StringBuilder nextBuilder = StringUtils2.joinToBuilder("【次】" + nextTrainName, "\n");
                    nextBuilder.append(keiroDetailRecord2.sourceLabel).append(" ");
                    final Locale locale = Locale.JAPAN;
                    final Object[] array = new Object[2];
                    // modeCode packs hours and minutes as HHmm digits: 905 becomes "9:05発".
                    array[0] = keiroDetailRecord2.modeCode / 100;
                    array[1] = keiroDetailRecord2.modeCode % 100;
                    final String nextLabel = nextBuilder.append(String.format(locale, "%d:%02d発", array)).toString();
                    final String nextTitle = keiroDetailRecord2.titleText;
                    String withTitle;
                    if (!nextTitle.isEmpty()) {
                        withTitle = StringUtils2.joinToBuilder(nextLabel, "\n").append(this.getResources().getString(R.string.text_130066, nextTitle)).toString();
                    } else {
                        withTitle = nextLabel;
                    }
                    String nextLine;
                    if (TransitUtils.isPremiumUser() && !keiroDetailRecord2.urlText.isEmpty()) {
                        final StringBuilder lineBuilder = new StringBuilder(withTitle);
                        String nextSeparator;
                        if (nextTitle.isEmpty()) {
                            nextSeparator = "\n";
                        } else {
                            nextSeparator = " ";
                        }
                        nextLine = lineBuilder.append(nextSeparator).append(this.getString(R.string.text_130606)).append(this.getString(R.string.text_1302e9)).append(keiroDetailRecord2.urlText).toString();
                    } else {
                        nextLine = withTitle;
                    }
                    list7.add(nextLine);
                } else if (i == lastIndex) {
                    list7.add(keiroDetailRecord.zoneName);
                }
            }
        }
        // The alarm time is the last arrival: list5 holds yyyyMMdd and list6 HHmm. The month has 1
        // subtracted because Calendar months start at 0; "0905" gives hour 9, minute 5. If every
        // segment was skipped, list5 is empty and get(-1) throws.
        final Calendar instance = Calendar.getInstance();
        instance.set(1, Integer.parseInt(((String) CommonUtils.getFromEnd(1, list5)).substring(0, 4)));
        instance.set(2, Integer.parseInt(((String) CommonUtils.getFromEnd(1, list5)).substring(4, 6)) - 1);
        instance.set(5, Integer.parseInt(list5.get(list5.size() - 1).substring(6, 8)));
        instance.set(11, Integer.parseInt(((String) CommonUtils.getFromEnd(1, list6)).substring(0, 2)));
        instance.set(12, Integer.parseInt(((String) CommonUtils.getFromEnd(1, list6)).substring(2, 4)));
        instance.set(13, 0);
        // An arrival more than one minute (60000 ms) in the past gets no alarm, only a notice.
        if (System.currentTimeMillis() > instance.getTimeInMillis() + 60000L) {
            final Dialog create = new AlertDialog.Builder(this).setTitle(R.string.text_1301ad).setMessage(R.string.text_130136).setPositiveButton(R.string.text_130a02, null).setCancelable(false).create();
            if (!this.isFinishing()) {
                create.setCanceledOnTouchOutside(true);
                create.show();
            }
        } else {
            final String joinStations = AlarmSettingActivity.joinStations(list, list2);
            final String joinDateTimes = AlarmSettingActivity.joinDateTimes(list3, list4, list5, list6);
            final ContentResolver contentResolver = this.getContentResolver();
            // The _id of a matching alarm row; any value above 0 means a match was found.
            int alarmId = -1;
            String stations;
            String dateTimes;
            if (!joinStations.isEmpty() && !joinDateTimes.isEmpty()) {
                stations = joinStations;
                dateTimes = joinDateTimes;
            } else {
                stations = "";
                dateTimes = "";
            }
            Cursor query;
            // The lookup is skipped when either joined string is empty, so query stays null and no
            // match is reported.
            if (!TextUtils.isEmpty(stations) && !TextUtils.isEmpty(dateTimes)) {
                query = contentResolver.query(AlarmContract.CONTENT_URI, null, "station_name=? AND datetime=?", new String[]{stations, dateTimes}, null);
            } else {
                query = null;
            }
            if (query != null) {
                // The activity closes managed cursors along with its own lifecycle, so none is
                // closed here.
                this.startManagingCursor(query);
                if (query.moveToNext() && query.getColumnIndex("_id") != -1) {
                    alarmId = query.getInt(query.getColumnIndexOrThrow("_id"));
                }
            }
            if (alarmId > 0) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(jp.co.lorrara.networkreachability.R.string.app_name);
                builder.setMessage(R.string.text_130154);
                builder.setPositiveButton(R.string.text_130a02, new AlarmEditClickListener(this, alarmId, (byte) 0));
                builder.setNegativeButton(R.string.text_1302a9, new AppDialogClickListener((byte) 29));
                if (!this.isFinishing()) {
                    builder.show();
                }
                return;
            }
            final ContentResolver contentResolver2 = this.getContentResolver();
            final BufferedReader historyReader = AppState.openRouteHistoryReader();
            final StringBuilder sb2 = new StringBuilder();
            Cursor query2 = null;
            // A read failure skips the route history lookup
            readHistory:
            {
                try {
                    while (true) {
                        final String line = historyReader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb2.append(line);
                        sb2.append("\n");
                    }
                } catch (IOException ex) {
                    // Leaving the labelled block skips the query, so query2 stays null and the
                    // first lookup's result stands.
                    break readHistory;
                }
                query2 = contentResolver2.query(AlarmContract.CONTENT_URI, null, "route_history=?", new String[]{sb2.toString()}, null);
            }
            if (query2 != null) {
                this.startManagingCursor(query2);
                if (query2.moveToNext() && query2.getColumnIndex("_id") != -1) {
                    alarmId = query2.getInt(query2.getColumnIndexOrThrow("_id"));
                }
            }
            if (alarmId > 0) {
                final AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle(jp.co.lorrara.networkreachability.R.string.app_name);
                builder2.setMessage(R.string.text_13013b);
                builder2.setPositiveButton(R.string.text_130a02, new RouteSearchResultClickListener(this, list, list3, list4, list2, list5, list6, list7));
                builder2.setNeutralButton(R.string.text_13013c, new AlarmEditClickListener(this, alarmId, (byte) 1));
                builder2.setNegativeButton(R.string.text_1302a9, new DialogClickListener3((byte) 0));
                if (!this.isFinishing()) {
                    builder2.show();
                    return;
                }
            } else {
                final int countAlarms = AlarmSettingActivity.countAlarms(this.getContentResolver());
                final int intValue = 5;
                // A new alarm screen opens only while fewer than 5 alarms exist; otherwise a
                // dialog is shown instead.
                if (intValue > countAlarms) {
                    final Intent intent = new Intent(this.self, AlarmSettingActivity.class);
                    intent.putExtra("AlarmSettingType", 1);
                    intent.putExtra("AlarmSettingSeishun18Mode", this.searchCondition.enabled);
                    intent.putExtra("AlarmSettingZipanguMode", MetadataHelper.nullToEmpty(this.searchCondition.note));
                    intent.putExtra("AlarmSettingRoutePreferences", this.currentUrl);
                    intent.putExtra("AlarmSettingCurrentKeiro", this.currentRouteIndex);
                    intent.putExtra("fromstation", list);
                    intent.putExtra("fromdate", list3);
                    intent.putExtra("fromtime", list4);
                    intent.putExtra("tostation", list2);
                    intent.putExtra("todate", list5);
                    intent.putExtra("totime", list6);
                    intent.putExtra("rosenname", list7);
                    this.startActivity(intent);
                } else {
                    final AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                    builder3.setTitle(R.string.text_1301ad);
                    builder3.setMessage(R.string.text_13013e);
                    builder3.setPositiveButton(R.string.text_130a02, null);
                    builder3.setNeutralButton(R.string.text_13013a, new RouteMenuClickListener3(this, (byte) 5));
                    builder3.setCancelable(false);
                    if (!this.isFinishing()) {
                        builder3.show();
                    }
                }
            }
        }
    }

    public final void startTimer(final int n) {
        final Intent intent = new Intent(this.self, TimerDialog.class);
        final RouteData keiroDetailRecord = this.getRouteItem(n);
        final String routeType = keiroDetailRecord.rangeKind;
        // No timer for a segment whose timeMinutes or modeCode is negative, whose rangeKind is "E"
        // or "N", or whose runCount is 2.
        if (keiroDetailRecord.timeMinutes < 0 || keiroDetailRecord.modeCode < 0 || routeType.equals("E") || routeType.equals("N") || keiroDetailRecord.runCount == 2) {
            final Dialog create = new AlertDialog.Builder(this).setTitle(R.string.text_130afd).setMessage(R.string.text_1310b8).setPositiveButton(R.string.text_130a02, null).setCancelable(true).create();
            // Showing a dialog on a finishing activity raises a window token error, so every
            // dialog here is guarded by isFinishing().
            if (!this.isFinishing()) {
                create.setCanceledOnTouchOutside(true);
                create.show();
                return;
            }
        } else {
            final String timerKey = buildRouteSummary();
            if (!TextUtils.isEmpty(timerKey)) {
                // sqlEscapeString quotes the key, so it can sit directly in the selection string.
                Cursor timers = PrefsHelper.queryTimers(this.getContentResolver(), "timer=" + DatabaseUtils.sqlEscapeString(timerKey));
                // The favorite extra is added only when a stored timer already matches this
                // route's key.
                if (timers != null && timers.getCount() > 0) {
                    intent.putExtra("favorite", true);
                }
            }
            intent.putExtra("from_station", keiroDetailRecord.sourceLabel);
            intent.putExtra("rosen", keiroDetailRecord.nameText);
            intent.putExtra("resya", keiroDetailRecord.zoneName);
            intent.putExtra("date", keiroDetailRecord.hopCount);
            intent.putExtra("time", keiroDetailRecord.modeCode);
            intent.putExtra("vector", keiroDetailRecord.fareYen);
            intent.putExtra("type", keiroDetailRecord.fromStation);
            intent.putExtra("to_station", keiroDetailRecord.viaName);
            intent.putExtra("from", keiroDetailRecord.sourceLabel);
            intent.putExtra("to", keiroDetailRecord.viaName);
            intent.putExtra("url", this.searchResult.buildUrl(this.currentUrl, true));
            intent.putExtra("RouteHistoryPref", this.currentUrl);
            intent.putExtra("Keiro", StringUtil.toInt(this.searchResult.routes.get(this.currentRouteIndex).routeCode));
            intent.putExtra("Path", keiroDetailRecord.timeMinutes);
            // The first and last path values come from the node distances at index 0 and 1 for
            // segment n of the current route.
            intent.putExtra("OriginalFirstPath", this.searchResult.originalPath(this.currentRouteIndex, 0, n));
            intent.putExtra("OriginalLastPath", this.searchResult.originalPath(this.currentRouteIndex, 1, n));
            intent.putExtra("RosenType", routeType);
            intent.putExtra("SEISHUN18_ENABLED", this.searchCondition.enabled);
            intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(this.searchCondition.note));
            intent.putExtra("BUSONLY_ENABLED", this.searchCondition.visible);
            intent.putExtra("plussearch_date", this.searchCondition.title);
            intent.putExtra("plussearch_time", this.searchCondition.url);
            intent.putExtra("plussearch_type", this.searchCondition.type);
            intent.putExtra("STATE_TRAINONLY", this.searchCondition.pinned);
            intent.putExtra("STATE_FREEPASS_MODE", this.searchCondition.archived);
            intent.putExtra("CURRENT_VEHICLE_NUM", keiroDetailRecord.vehicleNumber);
            intent.putExtra("CURRENT_ODPT_DELAY", keiroDetailRecord.statusCode);
            intent.putExtra("CURRENT_ODPT_DALY_DATE", keiroDetailRecord.errorText);
            intent.putExtra("CURRENT_SERVICE_NOTE", keiroDetailRecord.promptSub);
            intent.putExtra("CURRENT_ALL_LINE_NUMBER", keiroDetailRecord.selectedLabel);
            this.mapLauncher.launch(intent);
            // The start hint toast is shown once; the preference flag stays true after that.
            if (!AppSettings.getBoolean2("PF_TIMER_START", false)) {
                Toast.makeText(this, this.getString(R.string.text_1310d6), Toast.LENGTH_LONG).show();
                AppSettings.saveBoolean("PF_TIMER_START", true);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The cache is cleared first so the banner and ad are rebuilt for the new configuration.
        this.clearViewCache();
        this.updateBannerView();
        this.loadAdView();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initViews();
        super.onCreate(savedInstanceState);
        self = this;

        // These statics outlive any one instance. They are reset here so a new screen starts with
        // an empty cache, no pending response and no pinned departure.
        previousActivity = null;
        isDeparturePinned = false;
        pendingResponse = null;
        cachedResponse = new JSONObject();

        AppSettings.customResultStates = AppSettings.loadToggleDefaults();
        // The stored counter starts at -1 and is only bumped while value / 10 < 4. Integer
        // division makes -1 / 10 == 0, so it climbs from -1 up to 40 and then stops.
        int gvskValue = AppSettings.getInt(-1, "PF_ROUTESEARCHRESULT_GVSK");
        if (SessionState.isValidForCurrentYear(2019, 10, 1, 12, 15)
                && TransitUtils.isNotBlocked()
                && !TransitUtils.checkValidStatus()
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
            if (!DeviceUtils.isTablet()) {
                setSupportActionBar(toolbar);
                toolbar.setTitle("");
                setTitle("");
                toolbar.setBackgroundColor(toolbarColor);
            } else {
                toolbar.setVisibility(View.GONE);
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        findViewById(R.id.banner_container1).setBackgroundColor(toolbarColor);
        findViewById(R.id.banner_container2).setBackgroundColor(toolbarColor);

        TextView ticketTypeView = findViewById(R.id.ResSyBetSubTextView);
        View sideBar = findViewById(R.id.right_pane_main);
        // The side pane exists only on the phone layout, and only when both other checks pass.
        hasSidePane = !DeviceUtils.isTablet() && TransitUtils.isNotNoDisplayFlagB() && AppSettings.isPlayServicesAvailable();

        if (TextUtils.isEmpty(AppSettings.getStorageId())) {
            AppSettings.getString2("jid");
        }
        searchResult = null;
        currentUrl = null;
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

                    SessionState.saveRouteSearch(new BufferedInputStream(inputStream));
                    // Cleared once the history stream has been saved into SessionState.
                    SessionState.routeSearchResponse = null;
                }
            } catch (UnsupportedEncodingException e2) {
                AppHelper.logException(e2);
            }
        }

        if (intentExtras != null && intentExtras.containsKey("TRAINSEARCHRESSYASHIKIBETU")) {
            trainIdentifier = intentExtras.getString("TRAINSEARCHRESSYASHIKIBETU");
        }

        areaMode = intentExtras != null && intentExtras.containsKey("AreaMode") && intentExtras.getBoolean("AreaMode");
        // Missing extras become "" rather than null.
        areaUrl = intentExtras != null && intentExtras.containsKey("AreaUrl") ? intentExtras.getString("AreaUrl") : "";
        areaModeOption = intentExtras != null && intentExtras.containsKey("AreaModeOption") ? intentExtras.getString("AreaModeOption") : "";
        areaFinishedUrl = intentExtras != null && intentExtras.containsKey("AreaFinishedUrl") ? intentExtras.getString("AreaFinishedUrl") : "";
        // Must run before searchResult is read below, since it was just reset to null.
        loadSearchResult();


        loadAdView();

        // The floating menu is inflated only for premium users. Without it, fabMenuLayout and
        // headerLayout stay null, and later uses check for that.
        if (SettingActivity.isPremiumUser()) {
            FrameLayout menuFrame = findViewById(R.id.menu_frame);
            View menuContent = View.inflate(this.context, R.layout.menu_buttons, null);
            menuFrame.addView(menuContent);
            fadeIn.setDuration(500L);
            fadeOut.setDuration(500L);
            fab_add_recently = findViewById(R.id.menu_add_recently);
            fab_share_route = findViewById(R.id.menu_share);
            fab_to_map = findViewById(R.id.menu_to_map);
            fab_to_gmap = findViewById(R.id.menu_to_gmap);
            fab_guide = findViewById(R.id.menu_guide);
            fab_add_route_history = findViewById(R.id.menu_add_route_history);
            fab_add_favorite_route = findViewById(R.id.menu_add_favorite_route);
            fab_add_alarm = findViewById(R.id.menu_add_alarm);
            fabMenuLayout = findViewById(R.id.menu_buttons);
            hlist = findViewById(R.id.h_list);
            h_lin = findViewById(R.id.h_lin);
            fabAlarmLayout = findViewById(R.id.h_alarm);
            hfav = findViewById(R.id.h_fav);
            sortLinearLayout = findViewById(R.id.sort_button_layout);
            hlabel = findViewById(R.id.id_0901f1);

            fab_add_recently.setOnClickListener(new ResultToolbarClickListener(this, (byte) 1));
            fab_share_route.setOnClickListener(new ResultToolbarClickListener(this, (byte) 6));
            fab_to_map.setOnClickListener(new ResultToolbarClickListener(this, (byte) 7));
            fab_to_gmap.setOnClickListener(new ResultToolbarClickListener(this, (byte) 8));
            fab_guide.setOnClickListener(new ResultToolbarClickListener(this, (byte) 9));
            fab_add_route_history.setOnClickListener(new ResultToolbarClickListener(this, (byte) 10));
            fab_add_favorite_route.setOnClickListener(new ResultToolbarClickListener(this, (byte) 11));
            fab_add_alarm.setOnClickListener(new ResultToolbarClickListener(this, (byte) 12));

            headerLayout = findViewById(R.id.id_090553);

            headerLayout.setOnClickListener(new ResultToolbarClickListener(this, (byte) 13));
            // Starts with no background and not clickable.
            headerLayout.setBackgroundResource(0);
            headerLayout.setClickable(false);
        }
        // An already-set banner is reused instead of being looked up again.
        ImageView headerBanner = banner;
        if (headerBanner == null) {
            headerBanner = findViewById(R.id.header_banner);
            banner = headerBanner;
        }

        if (headerBanner != null) {
            headerBanner.setOnClickListener(new ResultToolbarClickListener(this, (byte) 14));
        }
        if (DeviceUtils.isTablet()) {
            View ticketButton = ticketButton1;
            // Only the first ticket button is null-checked. The other five are assumed present
            // whenever it is.
            if (ticketButton != null) {
                ticketButton.setOnClickListener(new ResultToolbarClickListener(this, (byte) 2));
                ticketButton2.setOnClickListener(new ResultToolbarClickListener(this, (byte) 3));
                ticketButton3.setOnClickListener(new ResultToolbarClickListener(this, (byte) 4));
                ticketButton4.setOnClickListener(new ResultToolbarClickListener(this, (byte) 5));
                ticketButton5.setOnClickListener(new EmptyClickListener((byte) 6));
                ticketButton6.setOnClickListener(new EmptyClickListener((byte) 6));
            }
        }
        // True only with at least one route, no ALARM_ROUTE extra and the phone layout. When true,
        // an extra leading tab is inserted, which shifts every route page by one.
        hasAlarmRoute = searchResult != null &&
                searchResult.routes != null && !searchResult.routes.isEmpty() &&
                (intentExtras == null || !intentExtras.containsKey("ALARM_ROUTE")) &&
                !DeviceUtils.isTablet();

        if (searchResult != null) {
            String plusParam = searchResult.plusSearchParam;
            // Only a non-null, empty plusSearchParam syncs the IC fare flag with the transit
            // preference: "0" clears it and any other number sets it. A non-numeric preference
            // throws.
            if (plusParam != null && plusParam.length() <= 0) {

                String pref = AppSettings.getStringPrefOrDefault(R.string.pref_key_transit,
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

        viewPager.setOffscreenPageLimit(8);
        viewPager.setAdapter(resultAdapter);
        viewPager.registerOnPageChangeCallback(new PageChangeListener2((byte) 2, this));
        // Needs the pager: the row highlight follows its current page.
        refreshRouteViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        if (hasAlarmRoute) {
            LinearLayout alarmTab = (LinearLayout) layoutInflater.inflate(R.layout.alarm_tab, this.contentContainer, false);
            ((ImageView) alarmTab.findViewById(R.id.route_icon))
                    .setOnClickListener(new ResultToolbarClickListener(this, (byte) 15));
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
                RouteItem searchItem = searchResult.routes.get(i);

                if (AppConfig.isCompactLayout()) {
                    for (int j = 0; j < 3; j++) {
                        ImageView flagIcon = routeTabView.findViewById(routeFlagIds[j]);
                        flagIcon.setImageDrawable(
                                ErrorLogger.getIcon(ErrorLogger.iconIds[j]));
                        flagIcon.setOnClickListener(
                                new RouteResultClickListener(this, i, (byte) 1));

                        // The flag array is used when long enough, otherwise the flag string.
                        if (searchItem.flags.length <= flagIndices[j]) {
                            boolean flagValue = searchItem.flagString.charAt(flagIndices[j]) == '1';
                            flagIcon.setVisibility(flagValue ? View.VISIBLE : View.INVISIBLE);
                        } else {
                            boolean flagValue = searchItem.flags[flagIndices[j]] == 1;
                            flagIcon.setVisibility(flagValue ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                    showRouteBadges(searchItem, routeTabView);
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
                            if (searchItem.flags.length <= flagIndices[j]) {
                                try {
                                    boolean flagValue = searchItem.flagString.charAt(flagIndices[j]) == '1';
                                    if (!flagValue) {
                                        flagText.setText("");
                                    }
                                } catch (Exception e) {
                                    flagText.setText("");
                                }
                            } else {
                                boolean flagValue = searchItem.flags[flagIndices[j]] == 1;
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
                    showRouteBadges(searchItem, routeTabView);
                    contentContainer.addView(routeTabView);
                }
            }

            if (intentExtras != null && intentExtras.containsKey("LIST_BA")
                    && intentExtras.getBoolean("LIST_BA")) {
                hasLeadingPage = true;
            } else if (hasAlarmRoute && (intentExtras == null
                    || !intentExtras.containsKey("SELECTVIEW")) && !AppSettings.getBoolPrefByRes(R.string.text_130d07, R.string.text_130d06)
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
                    && (viewPager.getCurrentItem() > 0 || !hasAlarmRoute && viewPager.getCurrentItem() == 0)) {
                if (headerLayout != null) {
                    boolean hubDisplayTest = AppSettings.isCustomEnabled("menu");
                    if (hubDisplayTest) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (SettingActivity.isPremiumUser()) {
                    if (headerLayout != null) {
                        headerLayout.setVisibility(View.GONE);
                    }
                } else {
                    boolean hubDisplayTest = AppSettings.isCustomEnabled("menu");
                    if (!hubDisplayTest) {
                        if (headerLayout != null) {
                            headerLayout.setVisibility(View.GONE);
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
                    : Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.pref_key_selectview, R.string.pref_default_selectview));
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
                ticketTypeView.setOnClickListener(new ResultToolbarClickListener(this, (byte) 0));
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
        if (!DeviceUtils.isTablet()) {
            menuInflater.inflate(R.menu.menu_routesearch_result, menu);
            // The shared menu's capture item is FromToTimeActivity's; nothing here acts on it.
            menu.removeItem(R.id.capture_item);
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

            // isPremiumUser is checked first because fabMenuLayout is only assigned for premium
            // users. Back closes an open menu before anything else.
            if (SettingActivity.isPremiumUser() && fabMenuLayout.getVisibility() == View.VISIBLE) {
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
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        } catch (Exception ignored) {
        }
        // This path titles the toolbar with the bus timetable string, unlike onCreate, which
        // leaves the title empty.
        toolbar.setTitle(R.string.bustimetable_title);
        setTitle(R.string.bustimetable_title);
        try {
            findViewById(R.id.toolbar_header).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }
        if (DeviceUtils.isTablet()) {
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
        areaModeOption = bundle != null && bundle.containsKey("AreaModeOption") ? bundle.getString("AreaModeOption") : "";
        areaFinishedUrl = bundle != null && bundle.containsKey("AreaFinishedUrl") ? bundle.getString("AreaFinishedUrl") : "";
        // Route state is cleared before reloading, so the rebuilt views start from the first
        // route.
        currentRouteIndex = 0;
        searchResult = null;
        currentUrl = null;
        loadSearchResult();
        refreshRouteViews();
        // Runs after the rebuild, so it sees the newly loaded result.
        showTimeWarnings();
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // In area mode, Up goes back to the search screen with the area state.
            if (areaMode) {
                openRouteSearch();
                return true;
            }
            Intent intent = new Intent(this, RouteSearchActivity.class);
            // CLEAR_TOP returns to the existing search screen instead of stacking a new one.
            // STATE_NOTACTION is passed along with it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("STATE_NOTACTION", true);
            startActivity(intent);
            return true;

        } else if (item.getItemId() == R.id.routeResultPlusSearchMenu) {
            // Failures starting plus search are logged and swallowed, so the menu still returns
            // normally.
            try {
                MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultPlussearch");
                startPlusSearch();
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        } else if (item.getItemId() == R.id.routeResultCaptureMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultCapture");
            showSendActionDialog();
        } else if (item.getItemId() == R.id.routeResultSpeechMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultSpeech");
            startSpeechOutput();
        } else if (item.getItemId() == R.id.routeResultReSearchMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultResearch");
            requestResearch("", "", true, 0, false);
        } else if (item.getItemId() == R.id.routeResultMailMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultMail");
            showSendMailDialog();
        } else if (item.getItemId() == R.id.routeResultLineMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultLine");
            MetadataHelper.logRouteSearchResult("SendLine");
            new RouteResultResponseHandler(self, this).setStateAndRequest(RequestType.TINY_LINE, buildRouteUrl());
        } else if (item.getItemId() == R.id.routeResultCalendarMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultCalendar");
            MetadataHelper.logRouteSearchResult("SendCalender");
            new RouteResultResponseHandler(self, this).setStateAndRequest(RequestType.TINY_CALENDAR, buildRouteUrl());
        } else if (item.getItemId() == R.id.routeResultMyRouteMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultMyroute");
            registerMyRoute();
        } else if (item.getItemId() == R.id.routeResultSmartWatchMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultSmartWatch");
            showSmartWatchSendDialog();
        } else if (item.getItemId() == R.id.routeResultAlarmMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultAlarm");
            setAlarm();
        } else if (item.getItemId() == R.id.routeResultTimerMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultTimer");
            registerTimer();
        } else if (item.getItemId() == R.id.routeResultShortcutMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultShortcut");
            showCreateShortcutDialog();
        } else if (item.getItemId() == R.id.routeResultRyohiMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultRyohi");
            sendTravelExpense();
        } else if (item.getItemId() == R.id.routeResultOtherAppMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultOther");
            MetadataHelper.logRouteSearchResult("SendOther");
            new RouteResultResponseHandler(self, this).setStateAndRequest(RequestType.TINY_OTHER, buildRouteUrl());
        } else if (item.getItemId() == R.id.routeResultPushMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultPush");
            showPushNotificationDialog();
        } else if (item.getItemId() == R.id.routeResultNFCMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultNFC");
            startNfcActivity();
        } else if (item.getItemId() == R.id.routeResultTeikiMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultTeiki");
            showCommuterPass();
        }
        // Handled items also fall through to super, so only the home branch returns true directly.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // The ad view is dropped only once it has been displayed.
        if (adView != null && adDisplayCount != 0) adView = null;
        // Setting the field to null lets the next onResume schedule a new timer. A cancelled Timer
        // cannot be reused.
        if (refreshTimer != null) { refreshTimer.cancel(); refreshTimer = null; }
        cancelTimers();
        if (hasAlarmRoute) MetadataHelper.logRouteSearchResult("LastTab_" + AppSettings.getStringPrefOrDefault(R.string.config_key_auto_reload_pref, R.string.config_default_auto_reload_pref) + "_" + viewPager.getCurrentItem());
        super.onPause();
        if (helper != null) helper.stop();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        int[] menuIds = {R.id.routeResultSpeechMenu, R.id.routeResultReSearchMenu, R.id.routeResultCaptureMenu, R.id.routeResultPlusSearchMenu, R.id.routeResultMailMenu, R.id.routeResultLineMenu,
                R.id.routeResultCalendarMenu, R.id.routeResultMyRouteMenu, R.id.routeResultSmartWatchMenu, R.id.routeResultAlarmMenu, R.id.routeResultTimerMenu, R.id.routeResultShortcutMenu, R.id.routeResultRyohiMenu,
                R.id.routeResultOtherAppMenu, R.id.routeResultPushMenu, R.id.routeResultNFCMenu, R.id.routeResultTeikiMenu};
        boolean[] prefs = AppSettings.loadToolbarToggles();
        // 個別指定されてないアイコンを非表示
        for (int i = 0; i < 17; i++) {
            if (menu.findItem(menuIds[i]) != null) {
                try {
                    menu.findItem(menuIds[i]).setVisible(LanguageUtils.isJapanese() && prefs[i]);
                } catch (Exception e) {
                    AppHelper.logException(e);
                    menu.findItem(menuIds[i]).setVisible(false);
                }
            }
        }
        // NFCアイコン色変更
        if (menu.findItem(R.id.routeResultNFCMenu) != null) {
            Drawable d_nfc = AppSettings.getDrawable(R.drawable.ic_action_nfc);
            if (d_nfc != null) {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // users of the same resource.
                d_nfc.mutate();
                d_nfc.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.font), PorterDuff.Mode.SRC_IN));
                menu.findItem(R.id.routeResultNFCMenu).setIcon(d_nfc.mutate());
            }
        }
        // 日本語以外はここまで
        if (!LanguageUtils.isJapanese()) return super.onPrepareOptionsMenu(menu);

        // 条件に応じたアイコン制御(通勤割引オプション)
        if (TransitUtils.isBlockedFlag()) {
            try {
                menu.findItem(R.id.routeResultTeikiMenu).setVisible(false);
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        } else if (TransitUtils.checkValidStatus()) {
            try {
                Drawable d = AppSettings.getDrawable(R.drawable.ic_action_event);
                if (d != null) {
                    d.mutate().setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.font), PorterDuff.Mode.SRC_IN));
                    menu.findItem(R.id.routeResultTeikiMenu).setIcon(d.mutate());
                }
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        } else {
            try {
                // When the commute option is not valid, an entry hidden by the user's toolbar
                // toggle is forced visible with the invalid icon.
                if (menu.findItem(R.id.routeResultTeikiMenu) != null && !menu.findItem(R.id.routeResultTeikiMenu).isVisible()) {
                    menu.findItem(R.id.routeResultTeikiMenu).setVisible(true);
                    menu.findItem(R.id.routeResultTeikiMenu).setIcon(R.drawable.ic_action_event_invalid);
                }
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
        // 条件に応じたアイコン制御(音声検索)
        if ((TransitUtils.isBlockedFlag() || !AppSettings.isPlayServicesAvailable()) && menu.findItem(R.id.routeResultSpeechMenu) != null) {
            menu.findItem(R.id.routeResultSpeechMenu).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 4000 is handled here, and only the first grant result decides. Any denial
        // just logs and returns without starting the connection.
        if (requestCode != 4000) return;
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Log.w("TrainConnect", "Bluetooth permissions denied.");
            return;
        }
        Log.i("TrainConnect", "Bluetooth permissions granted.");
        for (int i = 0; i < permissions.length; i++) {
            Log.d("TrainConnect", permissions[i] + " = " + grantResults[i]);
        }
        setupRemoteConfig();
    }

    @Override
    public final void onResume() {
        // These are reset on every resume, so one-per-visit dialog and ad state starts over.
        dialogShown = false;
        adSwitchState = -1;
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // This reload task starts one minute after resume and repeats every minute. onPause
            // cancels it and sets it to null, so each resume starts exactly one timer.
            refreshTimer.schedule(new RouteDelayRefreshTask(this, (byte) 1), 60000, 60000);
        }
        super.onResume();
        refreshCurrentList();
        resumeDisplaySettings();
        resumeRealtimeInfo();
        if (autoScrollTimer == null && MetadataHelper.getRemoteBoolean("odpt_update")) {
            autoScrollTimer = new Timer();

            long initialDelay = 0;
            // The first delay aims the first tick at lastClickTime. A time already past fires at
            // once, a future time waits the gap, and 0 waits one minute. For example, resuming
            // 20000 ms after a first resume that stored now + 60000 gives a 40000 ms delay, so
            // ticks keep one schedule across pause and resume.
            if (lastClickTime > 0 && lastClickTime < System.currentTimeMillis()) {
                initialDelay = 0;
            } else if (lastClickTime > 0) {
                initialDelay = lastClickTime - System.currentTimeMillis();
            } else {
                initialDelay = (1000 * 60) * 1;
            }

            autoScrollTimer.schedule(
                    new RouteDelayRefreshTask(this, (byte) 0),
                    initialDelay,
                    1000 * 60);// 1分

            // This is set only on the first scheduling, one minute ahead to match the 60000 ms
            // first delay above. Later resumes then line up with that first tick.
            if (lastClickTime == 0) {
                lastClickTime = System.currentTimeMillis() + ((1000 * 60) * 1);
            }
        }
        hasBluetoothLe = getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        // 設定がオンの場合のみ
        boolean onOff = AppSettings.getBoolPrefByRes(R.string.config_key_realtime_bluetooth_pref, R.string.config_default_settings);
        // The Bluetooth permission check needs the realtime Bluetooth setting on and a pending
        // JSON. It runs at most once, however many routes are selected.
        if (trainConnectConfig != null && onOff) {
            // 選択ルート
            for (Object r : searchResult.routes) {
                if (((RouteItem) r).trainConnect) {
                    checkBluetoothPermissions();
                    break;
                }
            }
        }
    }

    @Override
    public final void onStart() {
        // prepareOnStart runs before the base class onStart.
        prepareOnStart();
        super.onStart();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // ウィンドウフォーカス取得時
        if (contentContainer != null && contentContainer.getChildCount() > 0) {
            int sideWidth = 0;
            if (hasSidePane) {
                sideWidth = findViewById(R.id.sideFab).getWidth() + findViewById(R.id.detailView1).getWidth();
            }
            sidePaneWidth = sideWidth;
            // Widths are read once the window has focus, since views report 0 before layout. For
            // example, a pager 1080 wide, a side pane 200 and pages 220 wide give a content width
            // of 880 and 4 pages per screen.
            pagerContentWidth = viewPager.getWidth() - sidePaneWidth;
            leadingPageWidth = hasAlarmRoute ? contentContainer.getChildAt(0).getWidth() : 0;
            // When there is more than one child, child 1 is measured. With hasAlarmRoute, child 0
            // is the leading page measured above.
            pageWidth = contentContainer.getChildAt((contentContainer.getChildCount() > 1 ? 1 : 0)).getWidth();
            contentContainer.getWidth();
            pageCount = contentContainer.getChildCount();
            // A pageWidth of 0 keeps the previous pagesPerScreen and avoids dividing by zero.
            if (pageWidth != 0) pagesPerScreen = pagerContentWidth / pageWidth;
        }
    }

    public final void toggleMenuButtons() { // FAB機能
        // The FAB menu works only for premium users, and for others the tap does nothing.
        if (!SettingActivity.isPremiumUser()) return;
        // The icon and header follow the visibility before the toggle below.
        if (fabMenuLayout.getVisibility() == View.VISIBLE) {
            fab_add_recently.setImageResource(R.drawable.ic_close_black_24dp);
            headerLayout.setBackgroundResource(0);
            headerLayout.setClickable(false);
        } else {
            fab_add_recently.setImageResource(R.drawable.ic_view_headline_white_24dp);
            headerLayout.setBackgroundResource(R.color.listHoverBackground);
            headerLayout.setClickable(true);
        }
        AlphaAnimation fadeIn = this.fadeIn, fadeOut = this.fadeOut;
        // GONE counts as hidden, and hiding uses INVISIBLE so the layout keeps its space. Each
        // layout flips on its own state, so layouts changed elsewhere can end up out of step.
        if (fabMenuLayout.getVisibility() == View.INVISIBLE || fabMenuLayout.getVisibility() == View.GONE) {
            fabMenuLayout.startAnimation(fadeIn);
            fabMenuLayout.setVisibility(View.VISIBLE);
        } else {
            fabMenuLayout.startAnimation(fadeOut);
            fabMenuLayout.setVisibility(View.INVISIBLE);
        }
        if (hfav.getVisibility() == View.INVISIBLE || hfav.getVisibility() == View.GONE) {
            hfav.startAnimation(fadeIn);
            hfav.setVisibility(View.VISIBLE);
        } else {
            hfav.startAnimation(fadeOut);
            hfav.setVisibility(View.INVISIBLE);
        }
        if (hlist.getVisibility() == View.INVISIBLE || hlist.getVisibility() == View.GONE) {
            hlist.startAnimation(fadeIn);
            hlist.setVisibility(View.VISIBLE);
        } else {
            hlist.startAnimation(fadeOut);
            hlist.setVisibility(View.INVISIBLE);
        }
        if (h_lin.getVisibility() == View.INVISIBLE || h_lin.getVisibility() == View.GONE) {
            h_lin.startAnimation(fadeIn);
            h_lin.setVisibility(View.VISIBLE);
        } else {
            h_lin.startAnimation(fadeOut);
            h_lin.setVisibility(View.INVISIBLE);
        }
        if (fabAlarmLayout.getVisibility() == View.INVISIBLE || fabAlarmLayout.getVisibility() == View.GONE) {
            fabAlarmLayout.startAnimation(fadeIn);
            fabAlarmLayout.setVisibility(View.VISIBLE);
        } else {
            fabAlarmLayout.startAnimation(fadeOut);
            fabAlarmLayout.setVisibility(View.INVISIBLE);
        }
        if (sortLinearLayout.getVisibility() == View.INVISIBLE || sortLinearLayout.getVisibility() == View.GONE) {
            sortLinearLayout.startAnimation(fadeIn);
            sortLinearLayout.setVisibility(View.VISIBLE);
        } else {
            sortLinearLayout.startAnimation(fadeOut);
            sortLinearLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void openServiceLink(JSONObject json) {
        // Precedence is in-app web view first, then a dressup theme, then an external browser. A
        // ticket URL opens the ticket screen instead of the plain web view.
        if (json.optBoolean("app_web")) {
            Intent intent = new Intent(this, AppSettings.isTicketUrl(json.optString("url")) ? MaaSTicketActivity.class : WebViewActivity.class);
            intent.putExtra("WEBVIEW_TARGETURL", json.optString("url"));
            startActivity(intent);
        } else if (!TextUtils.isEmpty(json.optString("dressup_id"))) {
            Intent intent2 = new Intent(this, ThemeApiActivity.class);
            // optInt gives 0 for a non-numeric id, so a text id that passes the empty check is
            // sent as "0".
            intent2.putExtra("DRESSUPID", Integer.toString(json.optInt("dressup_id")));
            startActivity(intent2);
        } else {
            try {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url")));
                startActivity(webIntent);
            } catch (ActivityNotFoundException e) {
                TaggedAdapter.showAlert(self, self.getString(R.string.notfound_browser));
            }
        }
    }


    /**
     * Reads the current route aloud, one line at a time (buildRouteLines shaped for speech); the
     * first line replaces anything still being spoken.
     */
    public final void speakRoute() {
        ArrayList<String> lines = buildRouteLines(false);
        if (textToSpeech == null || lines == null) return;
        for (int i = 0; i < lines.size(); i++) {
            textToSpeech.speak(lines.get(i), i == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, "route" + i);
        }
    }

    public final void startSpeechOutput() {
        // Nothing is spoken when hasAlarmRoute is set and the pager is on page 0.
        if (hasAlarmRoute && viewPager.getCurrentItem() == 0) return;
        String packageName = "com.google.android.tts";
        String baseUrl = AppSettings.baseUrl;
        // Once PF_TTS is saved, speakRoute runs even without the Google engine, so the install
        // prompt appears at most once.
        if (SessionState.isPackageInstalled(packageName) || AppSettings.getBoolean2("PF_TTS", false)) {
            speakRoute();
        } else {
            Uri msaction = Uri.parse("market://details?id=" + packageName);
            Uri webUrl = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setMessage(R.string.googletts_dialog_message);
            ad.setPositiveButton(R.string.routeSetting_im, new DialogClickListener4(this, msaction, webUrl, (byte) 5));
            ad.setNegativeButton(R.string.routeSetting_no, new RouteMenuClickListener3(this, (byte) 6));
            if (!isFinishing()) {
                // The flag is saved only when the dialog is actually shown.
                AppSettings.saveBoolean("PF_TTS", true);
                ad.show();
            }
        }
    }

    public final void showPushNotificationDialog() {
        MetadataHelper.logRouteSearchResult("showPushRealtimeRosen");
        // With no storage id, the user is first asked to set one up, and no channel work is done.
        if (!AppSettings.hasStorageId()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setTitle(R.string.text_app_information);
            builder.setMessage(R.string.setting_push_realtimerosen_check);
            builder.setPositiveButton(R.string.label_ok, new RouteMenuClickListener3(this, (byte) 0));
            builder.setNegativeButton(R.string.label_cancel, new AppDialogClickListener((byte) 25));
            if (!isFinishing()) {
                builder.show();
            }
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService("notification");
        // The channel is created before its importance is read below, so getNotificationChannel
        // there returns it even on the first run.
        if (notificationManager.getNotificationChannel(getString(R.string.default_notification_channel_id)) == null) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id), getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Notifications switched off app-wide, or this one channel set to no importance, both send
        // the user to the settings prompt instead of the send dialog.
        if (!notificationManager.areNotificationsEnabled() || notificationManager.getNotificationChannel(getString(R.string.default_notification_channel_id)).getImportance() == NotificationManager.IMPORTANCE_NONE) {
            new AlertDialog.Builder(self).setTitle(R.string.any_notification).setMessage(getString(R.string.notification_registered))
                    .setPositiveButton(getString(R.string.label_ok), new RouteMenuClickListener3(this, (byte) 1))
                    .setNegativeButton(getString(R.string.label_cancel), new RouteMenuClickListener3(this, (byte) 2))
                    .setOnCancelListener(new CancelListener((byte) 8, this)).show();
            return;
        }
        RouteSearchResponse rsInfo = this.searchResult;
        // With no routes, or a current route with no sections, the method returns silently with no
        // dialog.
        if (rsInfo == null || rsInfo.routes == null || rsInfo.routes.size() <= 0) {
            return;
        }
        RouteItem route = this.searchResult.routes.get(currentRouteIndex);
        if (route == null || route.sections.size() <= 0) {
            return;
        }
        View layout = LayoutInflater.from(this).inflate(R.layout.route_result_realtimerosen_alert_dialog, (ViewGroup) null);
        CheckBox microsoftband = (CheckBox) layout.findViewById(R.id.microsoftbandalert);
        CheckBox androidmobile = (CheckBox) layout.findViewById(R.id.androidmobilealert);
        // Both delivery targets start checked.
        microsoftband.setChecked(true);
        androidmobile.setChecked(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout).setIcon(R.drawable.ic_graphic_eq_black_24dp).setTitle(R.string.setting_push_realtimerosen_send_disp)
                .setPositiveButton(R.string.label_ok, new DialogClickListener4(this, androidmobile, microsoftband, (byte) 4))
                .setNegativeButton(R.string.label_cancel, new AppDialogClickListener((byte) 25));
        if (!isFinishing()) {
            builder.show();
        }
    }

    public final RouteItem getCurrentRouteItem() {
        // Any index outside the route list, or a missing result, yields null rather than an
        // exception.
        if (searchResult != null && searchResult.routes != null && currentRouteIndex >= 0 && currentRouteIndex < searchResult.routes.size()) {
            return searchResult.routes.get(currentRouteIndex);
        }
        return null;
    }


    public final void showRouteNameDialog() {
        // With no search result, nothing is shown.
        if (searchResult != null) {
            if (!TransitUtils.checkValidStatus()) {
                Calendar now = Calendar.getInstance();
                // Each field is zero-padded to two digits, so the key always has the same length
                // for comparison.
                String todayStr = String.format(Locale.JAPAN, "%d%02d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
                // Without a valid status, saving is allowed once per day. RESULT_SAVE_COUNT equal
                // to today's eight-digit key means the day's save is used, and the user is blocked
                // or sent to the plan screen.
                if (AppSettings.getStringOrDefault("RESULT_SAVE_COUNT", "").equals(todayStr)) {
                    if (TransitUtils.isBlockedFlag()) {
                        AlertDialog.Builder ad = new AlertDialog.Builder(self);
                        ad.setMessage(R.string.always_routename_dialog_message);
                        ad.setPositiveButton(R.string.label_ok, new AppDialogClickListener((byte) 25));
                        if (!isFinishing()) {
                            ad.show();
                        }
                    } else {
                        TransitUtils.startLpActivity(0, self);
                    }
                    return;
                }
            }

            // 経路名入力ダイアログ
            View ad_layout = LayoutInflater.from(self).inflate(R.layout.route_result_route_name_alert_dialog, null);
            EditText routeName = ad_layout.findViewById(R.id.route_name);
            // 有効な場合は説明文と案内を非表示にする
            if (TransitUtils.checkValidStatus()) {
                ad_layout.findViewById(R.id.tracker_issue_text).setVisibility(View.GONE);
                ad_layout.findViewById(R.id.tracker_dialog_text).setVisibility(View.GONE);
            }
            Locale.getDefault();
            // The default name is origin, a fullwidth tilde, destination, a space, then date and
            // time with no separator.
            routeName.setText(searchResult.fromCodeEncoded
                    + "\uff5e" +   searchResult.toCodeEncoded + ' '
                    + searchResult.dateText + searchResult.timeText);
            // テキストクリアリスナーのセット
            ImageView clearButton = ad_layout.findViewById(R.id.tracker_dialog_clear);
            clearButton.setOnClickListener(new ClearTextClickListener(routeName, (byte) 3));
            // ダイアログ表示
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setView(ad_layout);
            builder.setIcon(R.drawable.ic_logo_trainconnect);
            builder.setTitle(R.string.text_route_name_input);
            builder.setPositiveButton(R.string.routeSetting_im, new DialogActionListener3(this, routeName, (byte) 13));
            builder.setNegativeButton(R.string.routeSetting_no, new DialogClickListener3((byte) 9));
            if (!isFinishing()) builder.show();
        }
    }

    public final String buildSummaryText() {
        StringBuilder sb = new StringBuilder();
        RouteItem ri = searchResult.routes.get(currentRouteIndex);
        Calendar calendar1 = Calendar.getInstance();
        int hopCon = 0;

        for (int n = 0; n < ri.sectionCount; ++n) {
            RouteData route = ri.sections.get(n);
            int hopCon1 = route.hopCount;

            // Output date
            calendar1.set(hopCon1 / 10000, hopCon1 % 10000 / 100 - 1, hopCon1 % 100);
            // hopCon starts at 0, so the first leg always gets a date header unless its packed
            // date is itself 0. Later legs get one only when the date changes.
            if (hopCon != hopCon1) {
                sb.append("[" + String.format(Locale.JAPAN, "%2d/%2d", calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DATE)) + "]\n");
            }

            // Skip the boarding or line output next to a transfer that needs no alighting
            boolean flgExBefore = false;
            boolean flgExAftre = false;
            // A transfer marked "降車不要" means the passenger stays on board. The boarding line after
            // it and the line name before it are left out so the through run reads as one leg.
            if (n > 0 && RouteFormatter.getTransferText(ri, n - 1, true).contains("降車不要")) {
                flgExBefore = true;
            }
            if (n + 1 < ri.sectionCount && RouteFormatter.getTransferText(ri, n, true).contains("降車不要")) {
                flgExAftre = true;
            }
            if (!flgExBefore) {
                sb.append(getString(R.string.result_berpa_boarding, RouteFormatter.formatTime(route.rangeKind, route.runCount, "", true, false, route.modeCode)));
                sb.append(getString(R.string.readspace) + MetadataHelper.formatStationName(route.sourceLabel, true));
                // At least five section names are required before index 2 is read.
                if (route.startPointFields != null && route.startPointFields.length > 4) {
                    sb.append("【" + route.startPointFields[2] + "】");
                }
                sb.append("\n");
            }
            if (!flgExAftre) {
                sb.append(getString(R.string.readspace) + "[" + RouteFormatter.getKindLabel(route.rangeKind) + "]" + route.zoneName + "\n");
            }

            // Arrival of the last section
            if (n == ri.sectionCount - 1) {
                int hopCon2 = route.stopCount;
                calendar1.set(hopCon2 / 10000, hopCon2 % 10000 / 100 - 1, hopCon2 % 100);
                if (hopCon1 != hopCon2) {
                    sb.append("[" + String.format(Locale.JAPAN, "%2d/%2d", calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DATE)) + "]\n");
                }
                sb.append(getString(R.string.result_berpa_arrive, RouteFormatter.formatTime(route.rangeKind, route.startIndex, "", true, false, route.distanceCount)));
                sb.append(getString(R.string.readspace) + MetadataHelper.formatStationName(route.viaName, true));
                if (route.endPointFields != null && route.endPointFields.length > 4) {
                    sb.append("【" + route.endPointFields[2] + "】");
                }
                sb.append("\n");
                hopCon = hopCon2;
            } else {
                // For every leg but the last, the departure date is carried forward, not the
                // arrival date. A date change inside a middle leg therefore shows up only at the
                // next leg's departure.
                hopCon = hopCon1;
            }
        }
        sb.append("\n");
        return sb.toString();
    }

    public final void showCreateShortcutDialog() {
        // Nothing is shown when there is no search result.
        if (searchResult != null) {
            View view = LayoutInflater.from(self).inflate(R.layout.createmyicon, null);
            TextView v3 = view.findViewById(R.id.createMyIconTvw);
            v3.setText((String.format(Locale.getDefault(), "%s～%sのショートカットを作成しますか？", searchResult.fromCodeEncoded, searchResult.toCodeEncoded)));

            EditText shortJyosyaEtx = view.findViewById(R.id.shortJyosyaEtx);
            shortJyosyaEtx.setText((String.format(Locale.getDefault(), "%s～%s", searchResult.fromCodeEncoded, searchResult.toCodeEncoded)));
            ImageView btnCancel = view.findViewById(R.id.shortJyosyaButton);
            btnCancel.setOnClickListener(new ClearTextClickListener(shortJyosyaEtx, (byte) 2));

            RadioGroup shortRdbGroup = view.findViewById(R.id.shortRdbGroup);
            NumberPicker shortPicker = view.findViewById(R.id.shortPicker);
            shortPicker.setMinValue(0);
            // The picker offers 0 to 59. The no-option radio starts checked, so the picker's
            // initial state comes from its listener.
            shortPicker.setMaxValue(59);
            shortPicker.setValue(0);
            shortPicker.setEnabled(true);

            RadioButton shortMinute = view.findViewById(R.id.shortMinute);
            shortMinute.setOnCheckedChangeListener(new PickerToggleListener(shortPicker, (byte) 0));

            RadioButton shortDepart = view.findViewById(R.id.shortDepart);
            shortDepart.setOnCheckedChangeListener(new PickerToggleListener(shortPicker, (byte) 1));

            RadioButton btnOption = view.findViewById(R.id.shortNoOption);
            btnOption.setChecked(true);
            btnOption.setOnCheckedChangeListener(new PickerToggleListener(shortPicker, (byte) 2));

            //shortcutDialog
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setView(view);
            builder.setIcon(R.drawable.icon_my_hi);
            builder.setTitle(R.string.createshortcut);
            builder.setPositiveButton(R.string.set, new ShortcutCreateClickListener(this, shortJyosyaEtx, shortRdbGroup, shortPicker, (byte) 1));
            builder.setNegativeButton(R.string.cancel, new DialogClickListener3((byte) 6));
            // Showing a dialog for a finishing activity can throw a window token error, so it is
            // skipped.
            if (!isFinishing()) {
                builder.show();
            }
        }
    }

    public final String buildDetailText() {
        StringBuilder sb = new StringBuilder();
        RouteItem ri = searchResult.routes.get(currentRouteIndex);
        Calendar calendar = Calendar.getInstance();
        int hopCon = 0;

        for (int n = 0; n < ri.sectionCount; ++n) {
            RouteData route = ri.sections.get(n);

            //出発時刻
            int hopCon1 = route.hopCount;
            // The leg's date is a packed int, year * 10000 + month * 100 + day; the middle two
            // digits are reduced by one because Calendar months start at zero.
            calendar.set(hopCon1 / 10000, hopCon1 % 10000 / 100 - 1, hopCon1 % 100);
            if (hopCon != hopCon1) {
                sb.append("[" + String.format(Locale.JAPAN, "%2d/%2d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)) + "]\n");
            }

            //乗車時刻駅(発着時刻付)
            sb.append(getString(R.string.result_berpa_boarding, RouteFormatter.formatTime(route.rangeKind, route.runCount, "", true, false, route.modeCode)));
            sb.append(getString(R.string.readspace) + MetadataHelper.formatStationName(route.sourceLabel, true));

            //乗車時刻駅(発着時刻付)(追加ライン情報)
            if (!route.loaded) {
                // When loaded is false, titleText must be non-null.
                if (!route.titleText.isEmpty()) {
                    //拡張情報
                    sb.append(getString(R.string.readspace) + RouteFormatter.formatNote(route.titleText));
                }

            }
            sb.append("\n");

            //乗車時刻駅(発着時刻付)(接続列車)
            if (route.modeCount > 0 && RouteFormatter.isTrainType(route.rangeKind)) {
                sb.append("[" + self.getString(R.string.result_transfer_train) + "]\n");
            }

            //路線名
            sb.append(getString(R.string.readspace) + "[" + RouteFormatter.getKindLabel(route.rangeKind) + "]" + route.zoneName +
                    (AppSettings.isCustomEnabled("line_number") && !TextUtils.isEmpty(route.selectedLabel)
                            ? getString(R.string.readspace) + route.selectedLabel
                            : "")
                    + "\n");

            //運行情報
            if (TransitUtils.checkValidStatus()) {
                // Operation info takes precedence, and the car-position text is built only when it
                // is empty.
                String infoText = RouteFormatter.getOperationInfo(route.urlText, false);
                if (TextUtils.isEmpty(infoText)) {
                    String bitStr = route.versionText;
                    infoText = "";
                    // "2+" followed by three flags for the front, middle and rear cars
                    if (!TextUtils.isEmpty(bitStr) && bitStr.startsWith("2+") && bitStr.length() == 5) {
                        // versionText must be exactly "2+" followed by three flags for the front,
                        // middle and rear cars. Each 'O' adds its car, and "・" separates them only
                        // after the first; for example "2+OxO" gives "前・後".
                        if (bitStr.charAt(2) == 'O') {
                            infoText += "前";
                        }
                        if (bitStr.charAt(3) == 'O') {
                            infoText += (!infoText.isEmpty() ? "・" : "") + "中";
                        }
                        if (bitStr.charAt(4) == 'O') {
                            infoText += (!infoText.isEmpty() ? "・" : "") + "後";
                        }

                    }

                    // The prefix is added only when at least one car flag was set.
                    if (!TextUtils.isEmpty(infoText)) {
                        infoText = AppSettings.getStringRes(R.string.point) + AppSettings.getStringRes(R.string.text_1302e9) + infoText;
                    }
                }
                if (!infoText.isEmpty()) {
                    sb.append(getString(R.string.readspace) + getString(R.string.readspace) + infoText + "\n");
                }
            }

            //乗車時間
            if (route.transferCount > 0) {
                String label = getString(R.string.readspace);
                String label2 = getString(R.string.readspace);
                int n2 = route.transferCount;
                String value = RouteFormatter.formatDuration(n2);
                // A negative duration prints an empty value, but the indented line is still
                // emitted.
                if (n2 < 0) {
                    value = "";
                }
                sb.append(label + label2 + value + "\n");
            }

            // n4 keeps this leg's departure date, so the arrival below can be compared with the
            // same leg's start.
            int n4 = hopCon1;
            String infoEIJ = RouteFormatter.getStopoverInfo(n, ri);
            if (!infoEIJ.isEmpty()) {
                sb.append(getString(R.string.readspace) + getString(R.string.readspace) + infoEIJ + "\n");
            }

            //到着時刻
            int hopSta = route.stopCount;
            calendar.set(hopSta / 10000, hopSta % 10000 / 100 - 1, hopSta % 100);

            // The arrival gets its own date header when the leg runs past midnight.
            if (n4 != hopSta) {
                sb.append("[" + String.format(Locale.JAPAN, "%2d/%2d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)) + "]\n");
            }
            sb.append(getString(R.string.result_berpa_arrive, RouteFormatter.formatTime(route.rangeKind, route.startIndex, "", true, false, route.distanceCount)));
            sb.append(getString(R.string.readspace) + MetadataHelper.formatStationName(route.viaName, true));
            // The arrival side needs more than five section names and the checked flag, unlike the
            // boarding side.
            if (route.startPointFields != null && route.startPointFields.length > 5 && route.checked) {
                sb.append("【" + route.startPointFields[2] + "】");
            }
            sb.append("\n");

            // The transfer line goes only between legs, never after the last one.
            if (n + 1 < ri.sectionCount) {
                sb.append(getString(R.string.readspace) + getString(R.string.boarding_etc) + RouteFormatter.getTransferText(ri, n, true) + "\n");
            }

            // The arrival date is carried forward here, so the next leg's header appears only when
            // the date changes across the transfer.
            hopCon = hopSta;
        }
        sb.append("\n");
        return sb.toString();
    }

    public final void openBannerLink(RouteData route) {
        String requestUrl = ApiUrls.getLinkUrl();
        String banderLink = MetadataHelper.getRemoteString("skyliner_banner_link2");
        String cmd = "&cmd=";
        if (!TextUtils.isEmpty(banderLink)) {
            requestUrl += cmd + banderLink;
        } else {
            // "ksiap" is the command used when the remote string is empty or absent.
            requestUrl += cmd + "ksiap";
        }
        // ridingNote is appended after "&" without encoding.
        requestUrl += "&" + route.ridingNote;

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl)));
        } catch (ActivityNotFoundException e) {
            TaggedAdapter.showAlert(this, getString(R.string.webblowser_not_found));
        }

    }

    public final String buildStatusMessage(boolean forHtml) {
        String explainOnly = "";
        String message = "";
        // A null searchCondition skips every express message. searchResult itself must be non-null
        // from here on.
        if (searchCondition != null && !searchCondition.enabled) {
            // A ut2Count of exactly 1 selects the first string of each pair.
            if (searchResult.nzmCount == 2) {
                message = searchResult.ut2Count == 1 ? getString(R.string.cb_nozomi1) : getString(R.string.cb_nozomi);
            } else {
                if (searchResult.directFlag) {
                    message = searchResult.ut2Count == 1 ? getString(R.string.express_stop1) : getString(R.string.express_stop2);
                } else {
                    if (searchResult.ut2Count == 1) {
                        message = getString(R.string.cb_nozomi_undecided);
                    }
                }
            }
            // A non-empty note or the archived flag discards whatever was chosen above. The note
            // branch below then adds its own text.
            if (!TextUtils.isEmpty(MetadataHelper.nullToEmpty(searchCondition.note))) {
                message = "";
            } else if (searchCondition.archived) {
                message = "";
            }
        }
        // Only one of these three branches runs, and each puts a separator in front when message
        // already has text.
        if (searchCondition != null && searchCondition.enabled) {
            if (!TextUtils.isEmpty(message)) {
                message += (forHtml ? "<br />" : "\n");
            }
            message += getString(R.string.express_stop_short);
        }
        else if (searchCondition != null && !TextUtils.isEmpty(MetadataHelper.nullToEmpty(searchCondition.note))) {
            if (!TextUtils.isEmpty(message)) {
                message += (forHtml ? "<br />" : "\n");
            }
            if (forHtml) {
                message += getString(R.string.text_130a32,
                        getString(R.string.text_13127d) + getString(R.string.text_1302e9) + "<font color=\"" + getString(R.string.text_13128b) + "\">" +
                                AppSettings.lookupLabel(MetadataHelper.nullToEmpty(searchCondition.note)) +
                                (RouteFormatter.needsCaution(searchResult.routes.get(currentRouteIndex), MetadataHelper.nullToEmpty(searchCondition.note), searchResult) ? " " + getString(R.string.express_caution) : "") +
                                "</font>");
            } else {
                message += getString(R.string.text_130a32,
                        getString(R.string.text_13127d) + getString(R.string.text_1302e9) +
                                AppSettings.lookupLabel(MetadataHelper.nullToEmpty(searchCondition.note)) +
                                (RouteFormatter.needsCaution(searchResult.routes.get(currentRouteIndex), MetadataHelper.nullToEmpty(searchCondition.note), searchResult) ? " " + getString(R.string.express_caution) : ""));
            }
        }
        else if (!TextUtils.isEmpty(searchResult.langSuffix)) {
            try {
                if (!TextUtils.isEmpty(message)) {
                    message += (forHtml ? "<br />" : "\n");
                }
                message = message + getString(R.string.text_130a32, MediaUtils.urlDecode(searchResult.langSuffix));
                // Only this branch fills explainOnly. For a non-Japanese locale every other
                // message is dropped, and the result may be empty.
                explainOnly = getString(R.string.text_130a32, MediaUtils.urlDecode(searchResult.langSuffix));
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
        boolean blocked = false;
        // blocked ends true if any route is blocked; the loop stops at the first one.
        for (int i = 0; i < searchResult.routes.size(); i++) {
            RouteItem ri = searchResult.routes.get(i);
            blocked = ri.isBlocked();
            if (blocked)
                break;
        }
        // The notice is added when tokyoFlag is set and either some route is blocked or utkFlag is
        // false.
        if ((blocked && searchResult.tokyoFlag) || (!searchResult.utkFlag && searchResult.tokyoFlag)) {
            if (!TextUtils.isEmpty(message)) {
                message += (forHtml ? "<br />" : "\n");
            }
            message += getString(R.string.express_toc);
        }

        return LanguageUtils.isJapanese() ? message : explainOnly;
    }

    public final void showConfirmDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.where_check_message);

        dialog.setPositiveButton(R.string.set, new RouteMenuClickListener3(this, (byte) 10));
        dialog.setNegativeButton(R.string.cancel, new AppDialogClickListener((byte) 25));

        // Showing a dialog for a finishing activity can throw a window token error, so it is
        // skipped.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public final RouteData getRouteItem(int hopIndex) {
        RouteItem ri;

        if (hopIndex == 0) {
            ri = searchResult.routes.get(currentRouteIndex);
            return ri.sections.get(hopIndex);
        } else {
            // An index equal to the leg count maps to the last leg. Larger or negative indexes
            // still throw.
            if (hopIndex >= searchResult.routes.get(currentRouteIndex).sections.size())
            {
                ri = searchResult.routes.get(currentRouteIndex);
                return ri.sections.get(hopIndex - 1);
            } else {
                ri = searchResult.routes.get(currentRouteIndex);
                return ri.sections.get(hopIndex);
            }
        }
    }

    public final void setupRemoteConfig() {
        StartApplication application = (StartApplication) activity.getApplication();
        helper = new ViewModelProvider(application, new ViewModelProvider.AndroidViewModelFactory(application)).get(TrainPollingState.class);
        helper.initialize();
        TrainPollingState viewBinder = helper;
        JSONObject json = trainConnectConfig;
        // trainConnectConfig is handed over before fetch() and may still be null.
        viewBinder.remoteConfigData = json;
        Log.i(viewBinder.tag, "setRemoteConfigData(): " + json);
        helper.start();
        // The observer is registered against the activity's lifecycle.
        helper.stateLiveData.observe(activity, new RouteStateConsumer((byte) 2, this));
    }

    @Override
    public final void loadData() {
    }

    /**
     * Any exception yields null instead of a partial list, so callers must handle null. With
     * forText false, the lines are shaped for being read aloud.
     */
    public final ArrayList<String> buildRouteLines(boolean forText) {
        try {
            String tmpString = "";

            RouteData route;
            int n, n2, hopCon, n4;
            Calendar calendar1 = Calendar.getInstance();
            hopCon = 0;
            RouteItem ri;

            ArrayList<String> list1 = new ArrayList<>();
            ri = searchResult.routes.get(currentRouteIndex);
            StationDbHelper util = new StationDbHelper(getApplicationContext(), (byte) 27);
            for (n = 0; n < ri.sectionCount; ++n) {
                route = ri.sections.get(n);
                n2 = route.hopCount;

                // date
                calendar1.set(n2 / 10000, (n2 % 10000) / 100 - 1, n2 % 100);
                // This uses the "月日" form instead of the "/" header used in the other builders.
                if (hopCon != n2)
                    list1.add(String.format(Locale.JAPAN, "%d月%d日", calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DATE)));

                // Riding station (by its reading when not for text)
                String sourceLabel;
                if (!forText) {
                    // The first search hit's label replaces the station name; without a hit, the
                    // formatted name is kept.
                    util.search(Roma2Kana.convert(route.sourceLabel), route.sourceLabel);
                    if (!((ArrayList) util.results).isEmpty()) {
                        sourceLabel = ((SearchResult) ((ArrayList) util.results).get(0)).label + getString(R.string.readspace);
                    } else
                        sourceLabel = MetadataHelper.formatStationName(route.sourceLabel, true) + getString(R.string.readspace);
                } else
                    sourceLabel = MetadataHelper.formatStationName(route.sourceLabel, true) + getString(R.string.readspace);

                if (!route.loaded) {
                    if (!route.titleText.isEmpty()) {
                        //拡張情報
                        tmpString = RouteFormatter.formatNote(route.titleText) + getString(R.string.readspace);
                        sourceLabel += tmpString;
                    }

                }

                // Departure time
                if (forText)
                    sourceLabel += getString(R.string.result_berpa_boarding, RouteFormatter.formatTime(route.rangeKind, route.runCount, "", true, true, route.modeCode));
                else
                    sourceLabel += RouteFormatter.formatTime(route.rangeKind, route.runCount, getString(R.string.bk), true, true, route.modeCode);
                // The space before "発" is removed so it joins the time.
                sourceLabel = sourceLabel.replace(" 発", "発");
                if (route.startPointFields != null && route.startPointFields.length > 4) {
                    tmpString = getString(R.string.readspace) + route.startPointFields[2];
                    sourceLabel += tmpString;
                }
                list1.add(sourceLabel);

                String zoneName = route.zoneName;
                if (!forText) {
                    // These substitutions are applied only for the spoken form.
                    zoneName = zoneName.replace("行)", "ゆき)");
                    zoneName = zoneName.replace("京急", "けいきゅう");
                    zoneName = zoneName.replace("各停", "かくてい");
                }
                list1.add(zoneName);

                // Operating information
                if (TransitUtils.checkValidStatus()) {
                    tmpString = RouteFormatter.getOperationInfo(route.urlText, false);

                    if (!forText) {
                        String[][] replacements = JapaneseText.replacements;
                        // Only the first seven rows of the replacement table are applied.
                        for (int i3 = 0; i3 < 7; i3++) {
                            String[] aK = replacements[i3];
                            tmpString = tmpString.replace(aK[0], aK[1]);
                        }
                    }
                    if (!tmpString.isEmpty())
                        list1.add(tmpString);
                }

                // while riding
                if (route.transferCount > 0) {
                    // Walking legs are labelled as walking time, all other legs as riding time.
                    tmpString = route.zoneName.contains("徒歩") ? "徒歩時間" : "乗車時間";
                    int transferCount = route.transferCount;
                    String tmpStrings = RouteFormatter.formatDuration(transferCount);
                    if (transferCount < 0)
                        tmpStrings = "";
                    list1.add(tmpString + " " + tmpStrings);
                }

                // Transit and transfer
                tmpString = RouteFormatter.getStopoverInfo(n, ri).replace("：", " ");
                if (!tmpString.isEmpty()) {
                    list1.add(tmpString);
                }

                n4 = n2;

                // Arrived date
                hopCon = route.stopCount;
                calendar1.set(hopCon / 10000, (hopCon % 10000) / 100 - 1, hopCon % 100);

                if (n4 != hopCon)
                    list1.add(String.format(Locale.JAPAN, "%d月%d日", calendar1.get(Calendar.MONTH) + 1, calendar1.get(Calendar.DATE)));

                // Drop off station (by its reading when not for text)
                String viaName;
                if (!forText) {
                    util.search(Roma2Kana.convert(route.viaName), route.viaName);
                    if (!((ArrayList) util.results).isEmpty()) {
                        viaName = ((SearchResult) ((ArrayList) util.results).get(0)).label + getString(R.string.readspace);
                    } else
                        viaName = MetadataHelper.formatStationName(route.viaName, true) + getString(R.string.readspace);
                } else
                    viaName = MetadataHelper.formatStationName(route.viaName, true) + getString(R.string.readspace);

                // The arrival's title text, as the transfer map's arrival mark reads it.
                if (!route.arrivalTitleText.isEmpty()) {
                    //拡張情報
                    tmpString = RouteFormatter.formatNote(route.arrivalTitleText) + getString(R.string.readspace);
                    viaName += tmpString;
                }

                // Arrival time
                if (forText)
                    tmpString = viaName + getString(R.string.result_berpa_arrive, RouteFormatter.formatTime(route.rangeKind, route.startIndex, "", true, true, route.distanceCount));
                else
                    tmpString = viaName + RouteFormatter.formatTime(route.rangeKind, route.startIndex, getString(R.string.akk), true, true, route.distanceCount);
                // The space before "着" is removed so it joins the time.
                tmpString = tmpString.replace(" 着", "着");
                if (route.endPointFields != null && route.endPointFields.length > 4) {
                    tmpString += getString(R.string.readspace) + route.endPointFields[2];
                }
                list1.add(tmpString);

                if (n + 1 < ri.sectionCount) {
                    tmpString = RouteFormatter.getTransferText(ri, n, false);
                    // The short transfer text decides whether a line is added at all, but the
                    // detailed text is what gets printed.
                    if (!TextUtils.isEmpty(tmpString))
                        list1.add("乗換時間 " + RouteFormatter.getTransferText(ri, n, true));
                }

            }
            return list1;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * ACTION_VIEW needs an installed app that can handle the URI, or startActivity throws
     * ActivityNotFoundException. NEW_TASK together with CLEAR_TOP opens the page in a separate
     * task and clears any activities above an existing instance of the target.
     */
    public final void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // Dispatches on the result code of a finished request.
    @Override
    public final void handleResult(Object o) {
        // The argument must be a boxed Integer. A null or any other type throws here, before any
        // branch runs.
        int activityResult = (int) o;

        // This check comes before the sequence check, so -11000 always shows this dialog, even
        // while a sequence-126 request is pending.
        if (activityResult == -11000) {
            showAlertDialog(this);
            return;
        }

        // The sequence is reset before either branch runs. That way only the one result right
        // after a sequence-126 request takes this path, and every later result goes through the
        // switch below.
        if (sequence == 126) {
            sequence = 0;
            if (activityResult == 0) {
                // The start class and data are saved before the other activities are finished, so
                // the restart opens the route search with pendingTag. pendingTag is cleared
                // afterwards so a later result cannot reuse it.
                AppSettings.saveInt(0, "temp");
                AppSettings.saveString("STARTCLASS", "jp.co.draralor.nrkj.routesearch.RouteSearchActivity");
                AppSettings.saveString("STARTDATA", pendingTag);
                pendingTag = "";
                RestartActivity.finishActivitiesExcept(null);
                AppSettings.sendStorageMail(this);
            } else {
                // When there is no stored error message, the fixed string resource is shown
                // instead.
                String errorMsg = SessionState.getAlertTextOrNull();
                if (errorMsg != null) {
                    TaggedAdapter.showAlert(this, errorMsg);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.text_13040a));
                }
            }
            return;
        }

        switch (activityResult) {
            case 179:
                break;
            case 102: {
                // This needs currentRouteIndex and departureHour to point into the current
                // result. Otherwise get() throws before the intent is built.
                RouteData item = searchResult.routes.get(currentRouteIndex).sections.get(departureHour);
                // The third argument selects the start (0) or end (1) of the selected step.
                int distanceStart = searchResult.originalPath(currentRouteIndex, 0, departureHour);
                int distanceEnd = searchResult.originalPath(currentRouteIndex, 1, departureHour);
                Intent intent = new Intent(this, FromToLineActivity.class);
                intent.putExtra("hint", item.fareYen);
                intent.putExtra("url", searchResult.buildUrl(currentUrl, true));
                intent.putExtra("RouteHistoryPref", currentUrl);
                intent.putExtra("Keiro", StringUtil.toInt(searchResult.routes.get(currentRouteIndex).routeCode));
                intent.putExtra("Path", item.timeMinutes);
                intent.putExtra("OriginalFirstPath", distanceStart);
                intent.putExtra("OriginalLastPath", distanceEnd);
                intent.putExtra("RosenType", item.rangeKind);
                intent.putExtra("from", item.sourceLabel);
                intent.putExtra("to", item.viaName);
                intent.putExtra("SEISHUN18_ENABLED", searchCondition.enabled);
                intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchCondition.note));
                intent.putExtra("BUSONLY_ENABLED", searchCondition.visible);
                intent.putExtra("plussearch_date", searchCondition.title);
                intent.putExtra("plussearch_time", searchCondition.url);
                intent.putExtra("plussearch_type", searchCondition.type);
                intent.putExtra("STATE_TRAINONLY", searchCondition.pinned);
                intent.putExtra("CURRENT_VEHICLE_NUM", item.vehicleNumber);
                intent.putExtra("CURRENT_ODPT_DELAY", item.statusCode);
                intent.putExtra("CURRENT_ODPT_DALY_DATE", item.errorText);
                intent.putExtra("CURRENT_SERVICE_NOTE", item.promptSub);
                intent.putExtra("CURRENT_ALL_LINE_NUMBER", item.selectedLabel);
                intent.putExtra("STATE_FREEPASS_MODE", searchCondition.archived);
                intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", trainIdentifier);
                intent.putExtra("AreaModeOption", areaModeOption);
                intent.putExtra("SearchDate24", this.searchResult.dateText);
                intent.putExtra("SearchTime24", this.searchResult.timeText);
                startActivity(intent);
                break;
            }
            case 103:
                openFromToTime();
                break;
            case 106: {
                try {
                    BufferedInputStream info = SessionState.openStorageFile("train_information_detail");
                    String content = SessionState.readAllLines(info);
                    JSONObject trains = new JSONObject(content);
                    // The count comes from "unkou_jyoho" when that array exists, and from
                    // "unkou_jyoho_detail" only when it does not. Exactly one entry opens the
                    // detail screen, more than one opens the list screen, and zero or a missing
                    // array shows an alert.
                    JSONArray jsonArray = trains.optJSONArray("unkou_jyoho");
                    int effectiveCount = 0;
                    boolean hasMultipleTrains = false;
                    if (jsonArray != null) {
                        effectiveCount = jsonArray.length();
                        if (effectiveCount > 1) {
                            hasMultipleTrains = true;
                        }
                    } else {
                        JSONArray unkouJyohoDetail = trains.optJSONArray("unkou_jyoho_detail");
                        if (unkouJyohoDetail != null)
                            effectiveCount = unkouJyohoDetail.length();
                        if (effectiveCount > 1)
                            hasMultipleTrains = true;
                    }
                    if (effectiveCount == 1) {
                        Intent startIntent = new Intent(self, TrainInformationDetailActivity.class);
                        startIntent.putExtra("TrainInfoRosen", true);
                        startIntent.putExtra("TRAIN_INFO_SEARCHRESULT", true);
                        startIntent.putExtra("url", searchResult.buildUrl(currentUrl, true));
                        startIntent.putExtra("RouteHistoryPref", currentUrl);
                        startIntent.putExtra("SEISHUN18_ENABLED", searchCondition.enabled);
                        startIntent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchCondition.note));
                        startIntent.putExtra("BUSONLY_ENABLED", searchCondition.visible);
                        startIntent.putExtra("plussearch_date", searchCondition.title);
                        startIntent.putExtra("plussearch_time", searchCondition.url);
                        startIntent.putExtra("plussearch_type", searchCondition.type);
                        startIntent.putExtra("STATE_FREEPASS_MODE", searchCondition.archived);
                        startActivity(startIntent);
                    } else if (effectiveCount > 1) {
                        Intent startIntent = new Intent(self, SearchResultTrainInformationActivity.class);
                        // This branch only runs when effectiveCount > 1, so the value passed here
                        // is always true.
                        startIntent.putExtra("InformationType_Rail", hasMultipleTrains);
                        startIntent.putExtra("url", searchResult.buildUrl(currentUrl, true));
                        startIntent.putExtra("RouteHistoryPref", currentUrl);
                        startIntent.putExtra("SEISHUN18_ENABLED", searchCondition.enabled);
                        startIntent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchCondition.note));
                        startIntent.putExtra("BUSONLY_ENABLED", searchCondition.visible);
                        startIntent.putExtra("plussearch_date", searchCondition.title);
                        startIntent.putExtra("plussearch_time", searchCondition.url);
                        startIntent.putExtra("plussearch_type", searchCondition.type);
                        startIntent.putExtra("STATE_FREEPASS_MODE", searchCondition.archived);
                        startActivity(startIntent);
                    } else {
                        TaggedAdapter.showAlert(this, getString(R.string.text_130542));
                    }
                } catch (JSONException e) {
                    AppHelper.logException(e);
                }
                break;
            }
            case 107: {
                Intent intent = new Intent(self, TrainInformationRailwayDetailActivity.class);
                intent.putExtra("TrainInfoRailway", true);
                intent.putExtra("TrainInfoRailwayType", routeNotices);
                intent.putExtra("TrainInfoRailwayName", routeSpeechLines);
                intent.putExtra("TrainInfoRailwayID", routeWarnings);
                intent.putExtra("TrainInfoDate", searchResult.searchDate);
                intent.putExtra("TrainInfoRosen", true);
                intent.putExtra("TRAIN_INFO_SEARCHRESULT", true);
                intent.putExtra("url", searchResult.buildUrl(currentUrl, true));
                intent.putExtra("RouteHistoryPref", currentUrl);
                intent.putExtra("SEISHUN18_ENABLED", searchCondition.enabled);
                intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchCondition.note));
                intent.putExtra("BUSONLY_ENABLED", searchCondition.visible);
                intent.putExtra("plussearch_date", searchCondition.title);
                intent.putExtra("plussearch_time", searchCondition.url);
                intent.putExtra("plussearch_type", searchCondition.type);
                intent.putExtra("STATE_FREEPASS_MODE", searchCondition.archived);
                startActivity(intent);
                break;
            }
            case 110:
            case 109:
                TaggedAdapter.showAlert(this, SessionState.getAlertTextOrNull());
                break;
            case 112:
            case 113:
                break;
            case 130:
                requestRouteData(hasSavedRoute, contentSelected);
                break;
            case 131: {
                BufferedInputStream is = SessionState.openStorageFile("rtraffic_reg");
                if (is != null) {
                    try {
                        // The lines are joined with no separator, so line breaks are dropped
                        // before parsing. The joined text must be a single JSON object.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                        String result = "";
                        String line;
                        while (!((line = reader.readLine()) == null)) {
                            result += line;
                        }
                        reader.close();
                        JSONObject response = new JSONObject(result);
                        if (response.has("Error")) {
                            JSONObject errorObj = response.getJSONObject("Error");
                            if (errorObj != null) {
                                String errCode = errorObj.getString("Code");
                                String errMsg = errorObj.getString("Text");
                                // An "ER00" code shows a short toast and stops. A non-empty "Text"
                                // shows that text and stops. A missing "Code" or "Text" key makes
                                // getString throw, which is caught below.
                                if (!TextUtils.isEmpty(errCode) && errCode.equals("ER00")) {
                                    Toast.makeText(this.getApplicationContext(), R.string.text_130e0c, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (!TextUtils.isEmpty(errMsg)) {
                                    TaggedAdapter.showAlert(this, errMsg);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }
                // Every path that does not return above ends here. That includes a null stream, a
                // caught exception and a response with no "Error" key.
                TaggedAdapter.showAlert(this, getString(R.string.text_130e0b));
                break;
            }
            case 137: {
                Intent intent = new Intent(this, RouteSearchResultActivity.class);
                intent.putExtra("RouteHistoryPref", currentUrl);
                intent.putExtra("SEISHUN18_ENABLED", searchCondition.enabled);
                intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchCondition.note));
                intent.putExtra("BUSONLY_ENABLED", searchCondition.visible);
                intent.putExtra("plussearch_date", searchCondition.title);
                intent.putExtra("plussearch_time", searchCondition.url);
                intent.putExtra("plussearch_type", searchCondition.type);
                intent.putExtra("STATE_TRAINONLY", searchCondition.pinned);
                // SELECTVIEW carries the current view into the new instance. The default and the
                // generic relaunch do not pass it.
                intent.putExtra("SELECTVIEW", selectView);
                intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", trainIdentifier);
                intent.putExtra("STATE_FREEPASS_MODE", searchCondition.archived);
                intent.putExtra("AreaModeOption", areaModeOption);
                startActivity(intent);
                // The flag is set before finish() so that code running during teardown can tell a
                // relaunch from a plain close.
                isRelaunching = true;
                finish();
                break;
            }
            case 138:
                startActivity(new Intent(self, TimerDialog.class));
                break;
            case 184:
                new ArrayList<>();
                throw null;
            case 202: {
                Intent startIntent = new Intent(self, TrainInformationDetailActivity.class);
                startIntent.putExtra("BUS_INFO_GTFS_RT_DETAIL", true);
                startActivity(startIntent);
                break;
            }
            case 219: {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage(R.string.text_13089a);
                alert.setNeutralButton(R.string.text_1302d7, new AppDialogClickListener((byte) 25));
                if (!isFinishing())
                    alert.show();
                break;
            }
            case 220:
            case 221:
            case 222:
            case 223: {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(activityResult == 221 ? R.string.text_130893
                        : activityResult == 222 ? R.string.text_130895 : activityResult == 223 ? R.string.text_130897 : R.string.text_130899);
                alert.setMessage(activityResult == 221 ? R.string.text_130892
                        : activityResult == 222 ? R.string.text_130894 : activityResult == 223 ? R.string.text_130896 : R.string.text_130898);
                alert.setNeutralButton(R.string.text_1302d7, new AppDialogClickListener((byte) 25));
                if (!isFinishing()) {
                    alert.show();
                }
                break;
            }
            case 225: {
                Intent intent = new Intent(this, RouteSearchResultActivity.class);
                intent.putExtra("RouteHistoryPref", currentUrl);
                intent.putExtra("SEISHUN18_ENABLED", searchCondition.enabled);
                intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchCondition.note));
                intent.putExtra("BUSONLY_ENABLED", searchCondition.visible);
                intent.putExtra("plussearch_date", searchCondition.title);
                intent.putExtra("plussearch_time", searchCondition.url);
                intent.putExtra("plussearch_type", searchCondition.type);
                intent.putExtra("STATE_TRAINONLY", searchCondition.pinned);
                intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", trainIdentifier);
                intent.putExtra("STATE_FREEPASS_MODE", searchCondition.archived);
                intent.putExtra("LIST_BA", true);
                startActivity(intent);
                break;
            }
            case 2221: {
                Intent intent = new Intent(this, TrainDiagramSelectActivity.class);
                intent.putExtra("PlusSearchDiagramDate", diagramDate);
                intent.putExtra("PlusSearchDiagramTime", diagramTime);
                startActivity(intent);
                break;
            }
            case 2222: {
                Intent intent = new Intent(this, TrainDiagramResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("TimetableHistoryMode", false);
                intent.putExtra("PlusSearchDiagramDate", diagramDate);
                intent.putExtra("PlusSearchDiagramTime", diagramTime);
                intent.putExtra("PlusSearchStationHistory", false);
                intent.putExtra("RosenType", diagramRosenType);
                intent.putExtra("PlusSearchFromNodeHistory", searchResult.fromCode);
                intent.putExtra("PlusSearchToNodeHistory", searchResult.toCode);
                intent.putExtra("PlusSearchSeishun18", searchCondition.enabled);
                intent.putExtra("PlusSearchZipangu", !TextUtils.isEmpty(MetadataHelper.nullToEmpty(searchCondition.note)));
                // -1 on either index means no range is set, and then neither extra is added. An
                // index outside stationList is caught, and both extras are sent as empty strings
                // instead.
                if (tashaFromIndex != -1 && tashaToIndex != -1) {
                    try {
                        intent.putExtra("PlusSearchTashaF", searchResult.stationList.get(tashaFromIndex).code);
                        intent.putExtra("PlusSearchTashaT", searchResult.stationList.get(tashaToIndex).code);
                    } catch (Exception e) {
                        intent.putExtra("PlusSearchTashaF", "");
                        intent.putExtra("PlusSearchTashaT", "");
                    }
                }
                // The line type is cleared once it is in the intent, so the next diagram launch
                // does not carry it over.
                diagramRosenType = "";
                startActivity(intent);
                break;
            }
            case 229:
            case 228: {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage(activityResult == 228 ? R.string.text_130a12 : R.string.text_130a10);
                alert.setNeutralButton(R.string.text_1302d7, new AppDialogClickListener((byte) 25));
                if (!isFinishing()) {
                    alert.show();
                }
                break;
            }
            case -10002:
                // -10002 and -10001 use fixed strings, while -10000 shows the message held in
                // AppState.lastError.
                TaggedAdapter.showAlert(this, getString(R.string.text_13043a));
                break;
            case -10001:
                TaggedAdapter.showAlert(this, getString(R.string.text_130439));
                break;
            case -10000:
                TaggedAdapter.showAlert(this, AppState.lastError.message);
                break;
            case 191:
            case 192: {
                // Code 191 is logged and titled as Airline. 192 is logged and titled as
                // Highwaybus.
                MetadataHelper.logEventWithLabel(
                        "DraralorTravel",
                        (activityResult == 191 ? "Airline" : "Highwaybus") + " Show"
                );
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(
                        "WEBVIEW_TITLE",
                        getString(activityResult == 191 ? R.string.text_130119 : R.string.text_130279)
                );
                intent.putExtra("WEBVIEW_TARGETURL", SessionState.extraText);
                intent.putExtra("LAYER_TYPE_SOFTWARE", false);
                intent.putExtra("DISPLAYHOMEBUTTON", true);
                startActivity(intent);
                break;
            }
            case 193: {
                Intent intent = new Intent(this, ComparisonListActivity.class);
                RouteItem item = searchResult.routes.get(currentRouteIndex);
                intent.putExtra("TAB", item.tabIndex);
                intent.putExtra("TIME", item.timeLabel);
                intent.putExtra("LINE_NAME", item.lineLabel);
                // This goes through comparisonLauncher rather than startActivity so that the
                // comparison screen's result comes back to this activity.
                comparisonLauncher.launch(intent);
                break;
            }
            default:
                // Any non-negative code without its own case reopens this screen with the current
                // search options. Any negative one shows the stored error, or the fixed fallback
                // string when there is none.
                if (activityResult >= 0) {
                    Intent intent = new Intent(this, RouteSearchResultActivity.class);
                    intent.putExtra("RouteHistoryPref", currentUrl);
                    intent.putExtra("SEISHUN18_ENABLED", searchCondition.enabled);
                    intent.putExtra("ZIPANGU_ENABLED", MetadataHelper.nullToEmpty(searchCondition.note));
                    intent.putExtra("BUSONLY_ENABLED", searchCondition.visible);
                    intent.putExtra("plussearch_date", searchCondition.title);
                    intent.putExtra("plussearch_time", searchCondition.url);
                    intent.putExtra("plussearch_type", searchCondition.type);
                    intent.putExtra("STATE_TRAINONLY", searchCondition.pinned);
                    intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", trainIdentifier);
                    intent.putExtra("STATE_FREEPASS_MODE", searchCondition.archived);
                    intent.putExtra("AreaModeOption", areaModeOption);
                    startActivity(intent);
                } else {
                    String errorMessage = SessionState.getAlertTextOrNull();
                    if (errorMessage != null) {
                        TaggedAdapter.showAlert(this, errorMessage);
                    } else {
                        TaggedAdapter.showAlert(this, getString(R.string.text_130445));
                    }
                }
                break;
        }
    }

    // Lists each ridden segment of the current route with its endpoints and their coordinates.
    public final String buildRouteSummary() {
        // Uses the route at currentRouteIndex, which must be a valid index.
        int stepCount = searchResult.routes.get(this.currentRouteIndex).sections.size();
        StringBuilder result = new StringBuilder();

        for (int idx = 0; idx < stepCount; idx++) {
            RouteData item = getRouteItem(idx);
            // Steps with modeCode 0 or below, or with rangeKind "E" or "N", are left out.
            // rangeKind must not be null for any step reaching this test.
            if (item.modeCode <= 0 || item.rangeKind.equals("E") || item.rangeKind.equals("N")) {
                continue;
            }
            int startLat = item.startLat;
            int startLng = item.startLng;
            int endLat = item.endLat;
            int endLng = item.endLng;
            // Each segment adds 8 fields: line-from (with the optional bracketed tagSub),
            // startLat, startLng, nameText, line-to (with the same bracketed tagSub), endLat,
            // endLng, fareYen. For example, two kept segments give 16 fields, as long as no text
            // field contains a comma.
            result.append(result.length() > 0 ? "," : "").append(item.tagLine).append("-").append(MetadataHelper.trimAtSeparator(item.sourceLabel, false)).append(TextUtils.isEmpty(item.tagSub) ? "" : getString(R.string.text_130680) + item.tagSub + getString(R.string.text_130681)).append(",").append(startLat).append(",").append(startLng).append(",").append(item.nameText).append(",").append(item.tagLine).append("-").append(MetadataHelper.trimAtSeparator(item.viaName, false)).append(TextUtils.isEmpty(item.tagSub) ? "" : getString(R.string.text_130680) + item.tagSub + getString(R.string.text_130681)).append(",").append(endLat).append(",").append(endLng).append(",").append(item.fareYen);
        }

        return result.toString();
    }

    /**
     * Builds the route link and wraps it, URL-encoded, as the "url" parameter of the short link.
     */
    public final String buildRouteUrl() {
        String url = "https://touch.transit.example/sp/nrkj?type=r&f=";
        StringBuilder stringBuilder = new StringBuilder(url);

        // Each call appends the encoded value and then the key of the next parameter. The calls
        // must stay in this order so every key is followed by its own value, ending with "&d=".
        CommonUtils.appendEncodedTo(searchResult.fromCode, "&t=", stringBuilder);
        CommonUtils.appendEncodedTo(searchResult.toCode, "&k1=", stringBuilder);
        CommonUtils.appendEncodedTo(searchResult.via1Code, "&k2=", stringBuilder);
        CommonUtils.appendEncodedTo(searchResult.via2Code, "&k3=", stringBuilder);
        CommonUtils.appendEncodedTo(searchResult.via3Code, "&k4=", stringBuilder);
        CommonUtils.appendEncodedTo(searchResult.via4Code, "&d=", stringBuilder);

        // The date and time are appended unencoded. The "strg" parameter is added only when a
        // storage id exists.
        stringBuilder.append(searchResult.searchDate).append("&tm=").append(searchResult.searchTime).append("&dateType=").append(searchResult.ftswFlag).append("&target=mail").append(!AppSettings.getStorageId().isEmpty() ? "&strg=" + AppSettings.getStorageId() : "");

        String loginQuery = SettingActivity.buildUrl("&", false, false, false);
        url = StringUtils.appendAndBuild(loginQuery, "&incs=utf8", stringBuilder);

        // This suffix is added after encoding, so "target=mail" and the login query become
        // parameters of the outer link and not of the wrapped one.
        loginQuery = "&target=mail" + SettingActivity.buildUrl("&", false, false, false);
        // The whole inner link is encoded once, so its own '&' and '=' stay inside the "url"
        // value.
        String tinyUrl = MediaUtils.urlEncode(url);

        return "https://tiny.transit.example/tiny.cgi?url=" + tinyUrl + loginQuery;
    }

    public final void checkBluetoothPermissions() {
        Log.i("TrainConnect", "Start initialize...");
        RouteSearchResultActivity activity = this.activity;
        // setupRemoteConfig runs only if all six permissions pass; otherwise all six are requested
        // together.
        if (LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH") == 0 && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") == 0 && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_ADVERTISE") == 0 && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == 0 && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_ADMIN") == 0 && LanguageUtils.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            setupRemoteConfig();
        } else {
            Log.w("TrainConnect", "Bluetooth permissions not granted.");
            // Request code 4000 identifies this request when the permission result comes back.
            requestPermissions(new String[]{"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION"}, 4000);
        }
    }

    public final void showTimeWarnings() {
        // Nothing is done while the summary page is shown at position 0.
        if (!this.hasSummaryPage || this.viewPager.getCurrentItem() != 0) {
            int currentPage = this.viewPager.getCurrentItem();
            // On phones, page 0 comes before the routes, so page n shows route n-1; on tablets
            // currentRouteIndex is kept as set elsewhere.
            if (currentPage > 0 && !DeviceUtils.isTablet()) {
                this.currentRouteIndex = this.viewPager.getCurrentItem() - 1;
            }
            RouteSearchResponse routeSearchResponse = this.searchResult;
            if (routeSearchResponse != null && routeSearchResponse.routes != null && this.currentRouteIndex < routeSearchResponse.routes.size()) {
                RouteItem routeItem = this.searchResult.routes.get(this.currentRouteIndex);
                ArrayList arrayList = routeItem.sections;
                if (arrayList.size() > 0) {
                    RouteData routeData = (RouteData) arrayList.get(0);
                    if (arrayList.size() > 1) {
                        RouteData routeData2 = (RouteData) arrayList.get(0);
                        for (int i6 = 1; i6 < arrayList.size(); i6++) {
                            if (!routeItem.hasWarning) {
                                RouteData routeData3 = (RouteData) arrayList.get(i6);
                                // The length check guards substring(4, 8), which needs at least
                                // eight digits; a pair is checked only if this test passes or
                                // modeCode is at least 400.
                                if (routeData2 != null && routeData3 != null && Integer.toString(routeData3.stopCount).length() > 7 && (!Integer.toString(routeData3.stopCount).substring(4, 8).equals("0101") || routeData3.modeCode >= 400)) {
                                    // Times up to 4:00 count as past midnight
                                    int i7 = routeData2.distanceCount;
                                    if (i7 <= 400) {
                                        i7 += 2400;
                                    }
                                    int i8 = routeData3.modeCode;
                                    if (i8 <= 400) {
                                        i8 += 2400;
                                    }
                                    int i9 = routeData2.stopCount;
                                    int i10 = routeData3.hopCount;
                                    // A warning is raised either when the stop and hop counts
                                    // differ and the earlier time is before 2700, or when they
                                    // match and the earlier time falls in 2400–2700, provided the
                                    // later time is from 400 up to, but not including, 2400.
                                    if ((i9 != i10 && i7 < 2700 && i8 >= 400 && i8 < 2400) || (i9 == i10 && i7 >= 2400 && i7 <= 2700 && i8 >= 400 && i8 < 2400)) {
                                        routeItem.hasWarning = true;
                                    }
                                }
                                // Once hasWarning is set, later segments are not compared, and the
                                // flag stays set on the RouteItem for later calls.
                                routeData2 = routeData3;
                            }
                        }
                    }
                    int departureDate = routeData.hopCount;
                    int departureTime = routeData.modeCode;
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    // hopCount is read as a packed date and modeCode as a packed time, so modeCode
                    // 945 gives hour 9, minute 45.
                    calendar.set(departureDate / 10000, StringUtils.extractDigits(departureDate, 10000, 100, 1), departureDate % 100, departureTime / 100, departureTime % 100);
                    Calendar calendar2 = Calendar.getInstance();
                    // Seconds and milliseconds are cleared so the comparison works per minute,
                    // matching the departure time, which clear() left at zero seconds.
                    calendar2.clear(13);
                    calendar2.clear(14);
                    String departureWarning = "";
                    if (calendar2.compareTo(calendar) > 0) {
                        // Departure already passed: on an earlier day, or more than 5 minutes ago
                        if (calendar2.get(1) != calendar.get(1) || calendar2.get(2) != calendar.get(2) || calendar2.get(5) != calendar.get(5)) {
                            departureWarning = AppSettings.getStringRes(R.string.text_130eeb);
                        } else {
                            calendar.add(12, 5);
                            if (calendar2.compareTo(calendar) >= 0) {
                                departureWarning = AppSettings.getStringRes(R.string.text_130eec);
                            }
                        }
                    } else {
                        // Departure more than a year ahead
                        calendar.add(1, -1);
                        if (calendar2.compareTo(calendar) < 0) {
                            departureWarning = AppSettings.getStringRes(R.string.text_130ee8);
                        }
                    }
                    if (!TextUtils.isEmpty(departureWarning)) {
                        // A departure warning stops the running alarm timer.
                        Timer timer = this.alarmTimer;
                        if (timer != null && timer != null) {
                            timer.cancel();
                            this.alarmTimer = null;
                        }
                    }
                    ArrayList arrayList2 = new ArrayList();
                    if (!TextUtils.isEmpty(departureWarning)) {
                        arrayList2.add(departureWarning);
                    }
                    if (routeItem.hasWarning) {
                        arrayList2.add(getString(R.string.text_130eea));
                    }
                    try {
                        List list = getSupportFragmentManager().getFragments();
                        // Pager position 0 maps to fragment 1 when more than one fragment exists;
                        // with a leading page, other positions shift by one.
                        int fragmentIndex = this.viewPager.getCurrentItem();
                        if (fragmentIndex != 0) {
                            if (this.hasLeadingPage) {
                                fragmentIndex++;
                            }
                        } else if (getSupportFragmentManager().getFragments().size() > 1) {
                            fragmentIndex = 1;
                        }
                        Fragment fragment = (Fragment) list.get(fragmentIndex);
                        // If the fragment at the computed index is not a RouteFareFragment, the
                        // next one after the pager position is used. Any lookup or cast failure is
                        // logged and no notes are shown.
                        RouteFareFragment routeFareFragment = fragment instanceof RouteFareFragment ? (RouteFareFragment) fragment : (RouteFareFragment) getSupportFragmentManager().getFragments().get(this.viewPager.getCurrentItem() + 1);
                        routeFareFragment.showFareNotes(arrayList2);
                        return;
                    } catch (Exception e3) {
                        AppHelper.logException(e3);
                        return;
                    }
                }
            }
        }
    }

    public final void openRouteInBrowser(RouteData routeData, String linkQuery) {
        // At least one source is needed; a non-empty linkQuery takes priority over routeData.linkQuery.
        if (routeData == null && TextUtils.isEmpty(linkQuery)) {
            return;
        }
        Locale locale = Locale.ROOT;
        String url = CommonUtils.concat(ApiUrls.getLinkUrl(), "&cmd=jalsap&", TextUtils.isEmpty(linkQuery) ? routeData.linkQuery : linkQuery);
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException e3) {
            TaggedAdapter.showAlert(this, getString(R.string.text_13042d));
        }
    }

    public final void loadInBackground() {
        // Loading starts only off the summary page and only while adDisplayCount is zero.
        if ((!this.hasSummaryPage || this.viewPager.getCurrentItem() != 0) && this.adDisplayCount == 0) {
            try {
                // The main-looper handler lets the background task post its result back to the UI
                // thread.
                Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new BackgroundTask(this, handler, (byte) 9)).start();
            } catch (Exception e3) {
                AppHelper.logException(e3);
            }
        }
    }
}
