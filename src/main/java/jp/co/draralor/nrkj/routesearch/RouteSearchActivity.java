/*
 * Runs the route search form. A departure, an arrival and up to four via points live both in
 * String fields and in NrkjEditText views, and are stored in AppSettings under keys suffixed per
 * seishun18Enabled and zipanguEnabled mode: loadRouteFields reads them on start and saveRouteState
 * writes them on stop. startSearch turns the form into a query URL for TicketTask, and
 * handleResult branches on the inherited sequence and the returned code. Input, date-time, map and
 * voice screens start through launchers whose results reach RouteSearchResultHandler by byte tag.
 * onCreate and onNewIntent apply intent extras, while setupTopView, updateNoticeBanner and
 * updateBanner draw themed panels and a filtered banner carousel.
 */
package jp.co.draralor.nrkj.routesearch;

import jp.co.draralor.nrkj.config.RouteSearchSettingActivity;

import jp.co.draralor.nrkj.Roma2Kana;
import androidx.lifecycle.ViewModelProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.jallevel.demo.svgmap.map.MapActivity;
import com.google.android.material.tabs.TabLayout;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.EditHistoryActivity;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;

import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.SessionState;
import unnamed.RouteSearchResultHandler;
import unnamed.RouteSearchCancelListener;
import unnamed.MultiRoleHolder;
import unnamed.ToolbarBinding;
import unnamed.FilterController2;
import unnamed.AppHelper;
import unnamed.CommonUtils;
import unnamed.ByteBase;
import unnamed.LocationTracker;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.ListUtils;
import unnamed.MetadataHelper;
import unnamed.AnimationUtils2;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import java.util.HashMap;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.setting.UnitedSettingRouteActivity;
import unnamed.LanguageUtils;
import unnamed.RouteSearchActionListener;
import unnamed.AppDialogClickListener;
import unnamed.StationsContract;
import unnamed.NetworkCarrierUtils;
import unnamed.DeviceUtils;
import unnamed.TaggedAdapter;
import unnamed.RouteSearchDialogListener;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Arrays;
import unnamed.EventUtil;
import unnamed.ComparatorByKind;
import unnamed.MessageStore;
import unnamed.RouteSearchClickListener;
import unnamed.ThemeColors;
import unnamed.UserStatus;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.DrawableContainer;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import jp.co.draralor.nrkj.config.AboutActivity;
import unnamed.MediaUtils;
import unnamed.RouteSearchTabListener;
import unnamed.RouteHistoryContract;
import unnamed.ViewClickDispatcher;
import unnamed.RouteLink;
import unnamed.Analytics;
import android.view.KeyEvent;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;
import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.ComparisonStrings;
import unnamed.ActiveBanner;
import unnamed.RouteResultFragment;
import unnamed.TicketTask;
import unnamed.LocationPermissionUtil;
import unnamed.KeywordRedirect;
import unnamed.DialogActionListener3;
import unnamed.StringUtils2;
import android.graphics.Point;
import android.hardware.Sensor;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import unnamed.RouteSearchHost;
import unnamed.VoiceParams;
import unnamed.StoragePaths;
import unnamed.ReferrerHelper;
import unnamed.HandlerTask;
import unnamed.ClickActionListener2;
import unnamed.EmptyClickListener;
import android.Manifest;
import android.content.pm.PackageManager;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import unnamed.AppUtils3;
import unnamed.TaggedDispatcher2;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import jp.co.draralor.nrkj.NrkjSoftKeyLayout;
import jp.co.draralor.nrkj.common.AgreementInfoDialogActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;
import unnamed.RouteInfoTask;
import unnamed.RouteMenuClickListener;
import unnamed.StorageUtil;
import unnamed.ThemeDialogHelper;
import unnamed.ImageLoader;
import unnamed.TicketFileManager;
import unnamed.ThrowHelper2;
import unnamed.DialogDismissHandler;
import unnamed.PostedActionRunnable;
import unnamed.BackPressCallback;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import unnamed.BleReceiver;
import unnamed.BleScanner;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorEvent;
import android.speech.SpeechRecognizer;
import android.webkit.WebView;
import androidx.fragment.app.FragmentManager;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.VoiceInputActivity;
import jp.co.draralor.nrkj.myData.RegisteredRouteActivity;
import unnamed.RouteSearchTouchListener;
import unnamed.ViaClearClickListener;
import unnamed.DeviceUtil;
import unnamed.RouteFragment;
import unnamed.RouteStateConsumer;
import unnamed.ApiUrls;
import unnamed.TrainPollingState;
import unnamed.TimerNotifyTask;
import android.view.Gravity;
import android.app.Activity;
import android.util.Xml;
import androidx.activity.result.ActivityResult;
import java.io.BufferedReader;
import java.io.StringReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import unnamed.MapCacheManager;
import unnamed.StringBuilderUtils;

public class RouteSearchActivity extends BaseTabActivity implements FilterController2, RouteSearchHost, SensorEventListener {
    /**
     * Holds the restart sound player. onCreate creates it when the RESTART extra is true, the
     * ringer is not silent and the theme enables the sound. It is static so that loadData and
     * onDestroy can release it; both check it for null first and leave the reference in place
     * afterwards.
     */
    public static MultiRoleHolder restartPlayer;
    public String routePass4; // 経由4
    public int searchYear;
    public int searchMonth;
    public int searchDay;
    public int searchHour;
    public int searchMinute;
    public String fromMyPoint;
    public TextView eventThemeLabel;
    public String toMyPoint;
    public FrameLayout fromContainer;
    /**
     * Sent as STATE_TRAINONLY whenever handleResult opens the result screen or the station
     * chooser. The voice auto-search and the RouteSearchSubmit path in onNewIntent set it to false
     * just before calling startSearch, so those searches always send false.
     */
    public boolean dateChanged;
    public FrameLayout adFrame;
    public TextView freePassTextView;
    public ImageView adImage;
    public TextView couponText;
    public TextView apiNoticeText;
    public LinearLayout bottomPanel;
    public LinearLayout bottomPanel2;
    public ImageView bannerImage;
    public LinearLayout leftPanel;
    public TextView adSubtitle;
    public Button searchButton;
    public TextView adTitleText;
    public TextView adCaption;
    /**
     * Created on the main looper near the end of onCreate; it stays null before that point, and
     * onCreate's early return for WEBVIEW_TARGETURL leaves it null.
     */
    public Handler mainHandler;
    public Button searchButton2;
    public ImageButton clearFromIcon;
    public ImageButton clearToIcon;
    public FragmentManager fragmentManager;
    public Button routeButton;
    // route search form: input rows and clear buttons
    public NrkjEditText departureInput;
    public NrkjEditText arrivalInput;
    public NrkjEditText pass1Edit; // 第1経由
    public NrkjEditText pass2Edit; // 第2経由
    public NrkjEditText pass3Edit; // 第3経由
    public NrkjEditText pass4Edit; // 第4経由
    public Button clearFromButton;
    public Button clearToButton;
    public ImageButton clearPass3Icon;
    public ImageButton swapButton;
    public ImageView mapIcon;
    public String departure; // 出発
    public TabLayout tabLayout;
    public String arrival; // 到着
    public String routePass1; // 経由名
    public String routePass2; // 経由2
    /**
     * ViewModel fetched in onResume from a provider keyed to the application, so the same instance
     * outlives recreation of this activity. onPause stops it, and onDestroy releases it and tears
     * down its BLE receiver.
     */
    public TrainPollingState adHelper;
    public String routePass3; // 経由3
    /**
     * The same object as this. startSearch passes it where a context is needed, and onResume uses
     * it both for permission checks and as the lifecycle owner of the state observer.
     */
    public final RouteSearchActivity activity = this;
    /**
     * Mode flags. seishun18Enabled adds _SEISHUN18 and zipanguEnabled adds _ZIPANGU to every
     * AppSettings form key, and both also change hints, menus, the map state and alert wording.
     * freepassMode does not change the keys, but startSearch refuses to run without a saved free
     * pass. isNormalMode is true only when all three are false.
     */
    public boolean seishun18Enabled = false;
    public boolean zipanguEnabled = false;
    public boolean trainSearchMode = false;
    public boolean freepassMode = false;
    /**
     * -1 means no time type was given; applySearchParams sets 0 to 3.
     * -1 is the unset state; updateDateTimeLabel understands 0 to 3.
     */
    public int departureTimeType = -1;
    public boolean dateChangedFlag = false;
    /**
     * Set when onNewIntent reopens the date-time screen for the STATE_BACK extra; onStop clears
     * it.
     */
    public boolean backFromDateTime = false;
    /**
     * Shared location helper. showLoadingDialog and startLocationTracking create it on demand, and
     * initLocationSettings creates a passive one. cancelPendingTask, run from onPause and from
     * most onResume calls, stops it and drops it to null. openCongestionMapOrPoint reads its
     * latitude and longitude, so it must still exist when that runs.
     */
    public LocationTracker locationTracker = null;
    /**
     * Set after applyIncomingParams has written incoming points into the form and saved them.
     */
    public boolean conditionsApplied = false;
    /**
     * Remembers which promotional panel updateNoticeBanner chose: 0 none, 3 the carrier panel, 6
     * the seasonal pass message. A 6 left from the previous call hides the logo mark and
     * bottomPanel2 before the checks run again, so the message never appears over the logo.
     */
    public byte pendingState = 0;
    /**
     * Train-search date as an eight-digit yyyyMMdd string from the TRAINSEARCHDATE extra. Together
     * with trainName and pass1Station it switches startSearch to a fixed date query and adds the
     * reservation parameters. hasCompleteRoute additionally needs dateText and departureTime
     * before setUpViews shows the route card.
     */
    public String dateQuery = "";
    public String trainName = "";
    public String pass1Station = "";
    public String dateText = "";
    public String departureTime = "";
    /**
     * Seat-reservation endpoints and route from the TRAINSEARCH_TOHSI_* extras, each defaulting to
     * an empty string. startSearch adds them as tohsi_ parameters only when all three are
     * non-empty and a train search is loaded.
     */
    public String tohsiFrom = "";
    public String tohsiTo = "";
    public String tohsiRoute = "";
    // 上位レベルの駅が見つかったか
    public boolean flag = false;
    /**
     * True while the activity is in front. onWindowFocusChanged draws the themed background only
     * while it is true and then sets it false, so the image is set once per resume or new intent
     * rather than on every focus change.
     */
    public boolean isForeground = true;
    public boolean areaMode = false;
    /**
     * Area-mode values read from the intent in onCreate and onNewIntent. handleResult forwards
     * AreaMode, AreaUrl and AreaFinishedUrl to the next screen only when areaMode is true, while
     * applySearchParams can also set areaUrl from an area= argument.
     */
    public String areaUrl = "";
    // Value of the RailMode= search argument.
    public String railMode = "";
    public String areaFinishedUrl = "";
    /**
     * Index of the arrow banner on screen. -1 means the list has not been built yet; setupTopView
     * moves it to 0, and onResume creates the rotation timer only once it is 0 or more and
     * bannerCount is positive.
     */
    public int adPosition = -1;
    /**
     * Filtered and sorted banners built by setupTopView; updateBanner reads the entry at the given
     * index and ignores an index at or past its length.
     */
    public JSONArray adList = null;
    /**
     * Id and type of the banner on screen. updateBanner clears both before each update and fills
     * them only for banners that carry a type.
     */
    public String adLinkUrl = "";
    public String adMode = "";
    public int adRetryCount = 0;
    /**
     * Extra query text forwarded as EtcData to the station chooser. applySearchParams fills it
     * with '&' followed by the whole argument for SRRailMode= and micware= arguments; onCreate and
     * onNewIntent overwrite it from the EtcData extra.
     */
    public String etcData = "";
    public String areaModeOption = "";
    public int lastRequestCode = -1;
    public String tabTravelUrl = "";
    /**
     * Parsed from a remote config string in onCreate. An object with no keys, or a parse failure,
     * leaves it null, and an empty config string leaves its earlier value.
     */
    public JSONObject adOpen = null;
    /**
     * Non-null only between registerSensors and releaseSensor, which lets registerSensors skip a
     * second registration while one is active.
     */
    public SensorManager sensorManager = null;
    /**
     * One worker thread; checkInstallReferrer queues its HandlerTask here so the referrer lookup
     * runs off the main thread and lookups never run in parallel.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    public boolean worked = false;
    /**
     * Which notice layout updateNoticeBanner left on screen: 1 the bottomPanel2 panel, 2 the ad
     * bottomPanel, 3 the remote API notice. onResume resets it to 0 before recomputing, and
     * updateTouchVisibility uses it to pick the view that is hidden while a touch is in progress.
     */
    public byte noticeState = 0;
    public int selectedPosition = -1;
    /**
     * These three field initializers run before the constructor body, so their launchers register
     * first. Registration order decides the keys that results are matched by when the activity is
     * recreated.
     * The result of activities launched here, such as the location consent dialog, goes to
     * RouteSearchResultHandler.
     */
    public final ActivityResultLauncher congestionConsentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 9));
    public final ActivityResultLauncher localTrainDialogLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 0));
    public final ActivityResultLauncher geoAreaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 1));
    public final ActivityResultLauncher voiceInputLauncher;
    public final ActivityResultLauncher speechLauncher;
    public final ActivityResultLauncher dateTimeLauncher;
    public final ActivityResultLauncher mapActivityLauncher;
    public final ActivityResultLauncher announceLauncher;
    public final ActivityResultLauncher myRouteLauncher;
    public final ActivityResultLauncher routeSettingsLauncher;
    public final ActivityResultLauncher fromInputLauncher;
    public final ActivityResultLauncher toInputLauncher;
    public final ActivityResultLauncher pass1InputLauncher;
    public final ActivityResultLauncher pass2InputLauncher;
    public final ActivityResultLauncher pass3InputLauncher;
    public final ActivityResultLauncher pass4InputLauncher;
    /**
     * Banner rotation timer. onResume creates it only when none exists, adPosition is 0 or more
     * and bannerCount is positive, and schedules TimerNotifyTask every 30000 ms after a first
     * delay of 30000 ms. onPause cancels it and sets it back to null.
     */
    public Timer autoUpdateTimer;
    /**
     * Link text taken from a notification message's link element in handleResult; openExternalUrl
     * opens it and does nothing while it is still the empty string set by the constructor.
     */
    public String externalUrl;
    public MenuItem menuItemFirst;
    public MenuItem loginMenuItem;
    /**
     * マップからの遷移モード
     */
    public int mapMode = -1;
    /**
     * Not set in the constructor. onCreate looks them up after initToolbar, and setupTopView
     * dereferences both, so setupTopView must not run before onCreate has reached that point.
     */
    public TextView seasonButton;
    public TextView messageBadge;
    public ImageButton menuButton;
    public String searchKey;
    /**
     * Header label choice in setupTopView: collaboMode wins over restMode, which wins over
     * travelMode. For one theme they also select which top banner is shown or hidden.
     */
    public boolean collaboMode = false;
    public boolean restMode = false;
    public boolean travelMode = false;
    public boolean searchRequested = false;
    public String lastInput = "";
    public int bannerIndex = -1;
    public JSONArray bannerList = null;
    /**
     * Number of arrow banners that passed the filters, and equal to adList's length after a
     * build.
     */
    public int bannerCount = 0;
    public JSONObject selectedBanner = null;
    public boolean stateFlag = false;
    public int modeIndex = 0;
    /**
     * Result of AppSettings.isRegisteredRoute for the endpoints startSearch resolved last. The key
     * handler for code 184 clears it before searching.
     */
    public boolean registeredRoute;
    public ImageButton removeViaButton;
    public boolean limitedSearch = false;
    public boolean useCommuterPass = false;
    public boolean useRegisteredCard = false;
    /**
     * When true, startSearch appends '&return_trip=1' to the URL after extraQuery.
     */
    public boolean returnTrip = false;
    public String reserveDate = "";
    public String reserveTrain = "";
    public String reserveId = "";
    public String seatFrom = "";
    public String seatTo = "";
    public String seatRoute = "";
    /**
     * Set by startSearch and updateSearchKind as soon as any point is a spot, and passed to
     * SettingActivity.buildSearchParams. Nothing in this class sets it back to false.
     */
    public boolean hasSpotPoint = false;
    public String lastQuery = "";
    /**
     * Options for the next search only: startSearch passes them to buildSearchParams and then
     * empties the field.
     */
    public String oneTimeOption = "";
    /**
     * Appended after the built query and before the return-trip flag in startSearch.
     */
    public String extraQuery = "";
    /**
     * Theme-specific parameters set by startSearch from the stored PF_NOMAL_THEME2 id. When no id
     * matches, the value from an earlier search is kept.
     */
    public String themeQuery = "";
    /**
     * -1 unless a caller asks for a particular search. startSearch skips the typed
     * current-location shortcut while it is not -1, and sets it back to -1 when it finishes or
     * stops at the reservation alert.
     */
    public int requestedSearchMode = -1;
    /**
     * Via words handled by shiftKeywordHistory, which removes one and moves the later ones up.
     * resetSearchForm clears them together with the location values below.
     */
    public String pre4Word;
    public String mLocation1;
    public String mLocation2;
    public String myLocation0;
    public String myLocation1;
    public String pre1Word;
    public String pre2Word;
    public String pre3Word;
    /**
     * History selection values; clearSavedValues empties all eight whenever an intent carries no
     * complete train search.
     */
    public String tmpSelectHistoryRouteCond = "";
    public String tmpSelectHistoryTrainname = "";
    public String tmpSelectHistoryTrainname2 = "";
    public String tmpSelectHistoryRouteDays = "";
    public String tksAnc = "";
    public String tmpJikoku = "";
    public String tksDep = "";
    public String tksLine = "";
    public String bannerUrl = "";
    public String bannerType = "";
    /**
     * Tab index from the SELECT_TAB extra. selectTab consumes it and sets it back to -1 whether or
     * not the index was valid.
     */
    public int selectedTab = -1;
    public ImageButton clearImageButton;
    public boolean specialMode = false;
    public String areaName = "";
    public String areaCode = "";
    /**
     * Set when a train-connect intent also asks for an immediate search. While it is true onResume
     * won't start the polling helper; handleResult clears it after opening the result screen.
     */
    public boolean permissionRequested = false;
    public boolean passOptionEnabled = false;
    public String pendingUrl = "";
    public boolean trainInfoMode = false;
    /**
     * When true, onResume runs updateFieldHints once and then clears it.
     */
    public boolean fromShortcut = false;
    /**
     * Config handed to adHelper. onResume starts the helper only when this is non-null, together
     * with the other conditions checked there.
     */
    public JSONObject remoteConfigJson = null;
    /**
     * When true, the next onResume skips cancelPendingTask once and clears the flag, so a location
     * tracker started just before survives that resume.
     */
    public boolean sensorActive = false;

    /**
     * The field initializers register tags 9, 0 and 1 first; this body continues with 2, 3, 17, 4,
     * 5, 6, 7, 8 and 10 to 16. Tags 2 and 8 are registered without keeping the launcher, so
     * nothing here can launch them, yet they still occupy places in the order. Registration has to
     * stay here or in field initializers, because the activity result API only accepts it before
     * the activity is started.
     */
    public RouteSearchActivity() {
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 2));
        voiceInputLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 3));
        speechLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 17));
        dateTimeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 4));
        mapActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 5));
        announceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 6));
        myRouteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 7));
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 8));
        routeSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 10));
        fromInputLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 11));
        toInputLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 12));
        pass1InputLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 13));
        pass2InputLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 14));
        pass3InputLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 15));
        pass4InputLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new RouteSearchResultHandler(this, (byte) 16));
        autoUpdateTimer = null;
        externalUrl = "";
        menuItemFirst = null;
        loginMenuItem = null;
    }

    /**
     * Counts only a remote agreement_info object with non-empty title, message and path.
     * AppSettings.getInt takes the default as its first argument, so an unstored agreement_info_v
     * reads as 0. A stored -1 with a positive remote version saves that version and returns false
     * without prompting. Otherwise the result is true when the remote version is larger than the
     * stored one: stored 2 and remote 3 give true, 3 and 3 give false. Nothing is saved on the
     * true path, so it keeps returning true while the stored version stays lower.
     */
    public static boolean isAgreementRequired() {
        JSONObject remoteJsonObject = MetadataHelper.getRemoteJsonObject("agreement_info");
        if (remoteJsonObject != null) {
            if (!TextUtils.isEmpty(remoteJsonObject.optString("title")) && !TextUtils.isEmpty(remoteJsonObject.optString("message"))
                    && !TextUtils.isEmpty(remoteJsonObject.optString("path")) && remoteJsonObject.optInt("version", -1) > 0
                    && AppSettings.getInt(0, "agreement_info_v") == -1) {
                AppSettings.saveInt(remoteJsonObject.optInt("version", -1), "agreement_info_v");
                return false;
            }
            if (!TextUtils.isEmpty(remoteJsonObject.optString("title")) && !TextUtils.isEmpty(remoteJsonObject.optString("message"))
                    && !TextUtils.isEmpty(remoteJsonObject.optString("path"))
                    && remoteJsonObject.optInt("version", -1) > AppSettings.getInt(0, "agreement_info_v")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a non-null bundle whose STATE_NOTACTION is present and true. onNewIntent uses
     * it to keep the current modes, train-search values and date instead of resetting them.
     */
    public static boolean hasNoActionState(Bundle bundle) {
        if (bundle == null || !bundle.containsKey("STATE_NOTACTION") || !bundle.getBoolean("STATE_NOTACTION")) {
            return false;
        }
        return true;
    }

    // Picks one entry of the list at random, weighted by its "ratio", and copies its fields into target.
    public static JSONObject selectWeightedItem(JSONArray list, JSONObject target) {
        // Two passes: the first sums every entry's ratio, the second walks a running sum and takes
        // the first entry whose sum reaches a threshold drawn from 1 to the total. With ratios 3
        // and 1 the total is 4; thresholds 1 to 3 pick the first entry and 4 the second. Only the
        // listed keys are copied, 'list' is removed, and the same target object is returned. A
        // total of 0 makes Random.nextInt throw and a null entry in the second pass throws; both
        // are caught and give null, as does an empty or null list.
        if (list != null && list.length() != 0) {
            int index = 0;
            int ratioIndex = 0;
            int totalRatio = 0;
            try {
                for (; ratioIndex < list.length(); ratioIndex++) {
                    JSONObject item = list.optJSONObject(ratioIndex);
                    if (item != null && item.has("ratio")) {
                        totalRatio += item.optInt("ratio");
                    }
                }
                int threshold = new Random().nextInt(totalRatio) + 1;
                int cumulativeRatio = 0;
                for (; index < list.length(); index++) {
                    JSONObject item = list.optJSONObject(index);
                    cumulativeRatio += item.optInt("ratio");
                    if (item.optInt("ratio") >= 0 && threshold <= cumulativeRatio) {
                        if (item.has("image_url")) {
                            target.put("image_url", item.optString("image_url"));
                        }
                        if (item.has("open")) {
                            target.put("open", item.optJSONObject("open"));
                        }
                        if (item.has("category")) {
                            target.put("category", item.optString("category"));
                        }
                        if (item.has("ns5g_id")) {
                            target.put("ns5g_id", item.optInt("ns5g_id"));
                        }
                        if (item.has("link_url")) {
                            target.put("link_url", item.optString("link_url"));
                        }
                        if (item.has("mode")) {
                            target.put("mode", item.optString("mode"));
                        }
                        if (item.has("event")) {
                            target.put("event", item.optString("event"));
                        }
                        if (item.has("firebase_key")) {
                            target.put("firebase_key", item.optString("firebase_key"));
                        }
                        if (item.has("event_id")) {
                            target.put("event_id", item.optString("event_id"));
                        }
                        target.remove("list");
                        return target;
                    }
                }
                return null;
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
        return null;
    }

    /**
     * Reads the form with the same suffix rule saveRouteState writes with: seishun18 mode reads
     * ROUTE_FROM_SEISHUN18, zipangu mode ROUTE_FROM_ZIPANGU, both together
     * ROUTE_FROM_SEISHUN18_ZIPANGU. The mode flags are read from keys with the suffix of the
     * current flags, defaulting to their current values. Inputs get MetadataHelper.formatStation's
     * display form while the fields keep the raw value; saveRouteState and startSearch compare the
     * two to notice typed edits. Needs bindViews to have run first.
     */
    public final void loadRouteFields() {
        getApplicationContext();
        String seishunSuffix = !this.seishun18Enabled ? "" : "_SEISHUN18";
        String zipanguSuffix = !this.zipanguEnabled ? "" : "_ZIPANGU";
        this.departure = AppSettings.getStringOrDefault("ROUTE_FROM" + seishunSuffix + zipanguSuffix, "");
        this.arrival = AppSettings.getStringOrDefault("ROUTE_TO" + seishunSuffix + zipanguSuffix, "");
        this.routePass1 = AppSettings.getStringOrDefault("ROUTE_PASS" + seishunSuffix + zipanguSuffix, "");
        this.routePass2 = AppSettings.getStringOrDefault("ROUTE_PASS2" + seishunSuffix + zipanguSuffix, "");
        this.routePass3 = AppSettings.getStringOrDefault("ROUTE_PASS3" + seishunSuffix + zipanguSuffix, "");
        this.routePass4 = AppSettings.getStringOrDefault("ROUTE_PASS4" + seishunSuffix + zipanguSuffix, "");
        this.fromMyPoint = AppSettings.getStringOrDefault("ROUTE_FROM_MYPOINT" + seishunSuffix + zipanguSuffix, "");
        this.toMyPoint = AppSettings.getStringOrDefault("ROUTE_TO_MYPOINT" + seishunSuffix + zipanguSuffix, "");
        this.seishun18Enabled = AppSettings.getBoolean2(CommonUtils.concat3("SEISHUN18_ENABLED", seishunSuffix, zipanguSuffix), this.seishun18Enabled);
        this.zipanguEnabled = AppSettings.getBoolean2(CommonUtils.concat3("ZIPANGU_ENABLED", seishunSuffix, zipanguSuffix), this.zipanguEnabled);
        this.departureInput.setText(MetadataHelper.formatStation(this.departure, true));
        this.arrivalInput.setText(MetadataHelper.formatStation(this.arrival, true));
        this.pass1Edit.setText(MetadataHelper.formatStation(this.routePass1, true));
        this.pass2Edit.setText(MetadataHelper.formatStation(this.routePass2, true));
        this.pass3Edit.setText(MetadataHelper.formatStation(this.routePass3, true));
        this.pass4Edit.setText(MetadataHelper.formatStation(this.routePass4, true));
    }

    /**
     * Makes sure locationTracker is bound to this activity before asking for a fix: a missing
     * tracker is created, and one whose routeSearchActivity is null is stopped and reset first.
     * The accuracy dialog's cancel goes to RouteSearchCancelListener tag 1. The start methods call
     * this after setting mapMode, and the permission result for request code 0 calls it again
     * after a grant.
     */
    public final void showLoadingDialog() {
        LocationTracker locationTracker = this.locationTracker;
        if (locationTracker == null) {
            LocationTracker locationTracker2 = new LocationTracker();
            this.locationTracker = locationTracker2;
            locationTracker2.reset(this.self);
            locationTracker2.routeSearchActivity = this;
        } else if (locationTracker.routeSearchActivity == null) {
            locationTracker.stopLocating();
            this.locationTracker.reset(this.self);
            this.locationTracker.routeSearchActivity = this;
        }
        LocationTracker locationTracker3 = this.locationTracker;
        if (locationTracker3 != null) {
            locationTracker3.showLocationDialog();
            ByteBase accuracyDialog = this.locationTracker.accuracyDialog;
            RouteSearchCancelListener cancelListener = new RouteSearchCancelListener(this, (byte) 1);
            ((AlertDialog) accuracyDialog.dialog).setOnCancelListener(cancelListener);
            this.locationTracker.requestLocation();
        }
    }

    /**
     * Overrides the BaseTabActivity hook by choosing only the route_search layout and dialog style
     * 0; the views themselves are looked up later in bindViews and setUpViews.
     */
    @Override
    public final void initViews() {
        this.contentLayoutId = R.layout.route_search;
        this.dialogStyle = 0;
    }

    /**
     * The map area id comes from the 'map' SharedPreferences, and a missing or negative MAP_ID
     * falls back to area 3. Station names are sent only for non-empty inputs. BUTTON_TYPE_3
     * replaces BUTTON_TYPE_1 when a train search is loaded, and MAP_STATE is 10 for seishun18 or
     * 20 for zipangu, seishun18 winning when both are on. The result returns through
     * mapActivityLauncher, tag 5.
     */
    public final void openMapActivity() {
        Intent intent = new Intent(this, MapActivity.class);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("map", 0);
        int i = sharedPreferences.getInt("MAP_ID", -1);
        if (i < 0) {
            i = 3;
        }
        intent.putExtra("AREA_ID", i);
        if (!this.departureInput.getText().toString().isEmpty()) {
            intent.putExtra("FROM_STATION_NAME", this.departureInput.getText().toString());
        }
        if (!this.arrivalInput.getText().toString().isEmpty()) {
            intent.putExtra("TO_STATION_NAME", this.arrivalInput.getText().toString());
        }
        intent.putExtra("START_CLASS_NAME", getClass().getName());
        intent.putExtra("BUTTON_TYPE", !hasCompleteRoute() ? "BUTTON_TYPE_1" : "BUTTON_TYPE_3");
        if (this.seishun18Enabled) {
            intent.putExtra("MAP_STATE", 10);
        } else if (this.zipanguEnabled) {
            intent.putExtra("MAP_STATE", 20);
        }
        this.mapActivityLauncher.launch(intent);
    }

    /**
     * fieldCode uses the numbering of setRoutePointAndSave: 1 departure, 2 arrival, and 3, 8, 9,
     * 10 for vias 1 to 4. When an input no longer shows the display form of its stored value, the
     * typed text replaces the stationName argument, so the input screen opens on what the user
     * sees. An unknown code leaves no launcher, and nothing is opened although the intent is still
     * built.
     */
    public final void openInputActivity(int fieldCode, int titleResId, String stationName) {
        ActivityResultLauncher activityResultLauncher;
        if (fieldCode == 1) {
            String formatStation = MetadataHelper.formatStation(this.departure, true);
            if (!ListUtils.isTextEqual(this.departureInput, formatStation)) {
                stationName = this.departureInput.getText().toString();
            }
            activityResultLauncher = this.fromInputLauncher;
        } else if (fieldCode == 2) {
            String formatStation2 = MetadataHelper.formatStation(this.arrival, true);
            if (!ListUtils.isTextEqual(this.arrivalInput, formatStation2)) {
                stationName = this.arrivalInput.getText().toString();
            }
            activityResultLauncher = this.toInputLauncher;
        } else if (fieldCode == 3) {
            String formatStation3 = MetadataHelper.formatStation(this.routePass1, true);
            if (!ListUtils.isTextEqual(this.pass1Edit, formatStation3)) {
                stationName = this.pass1Edit.getText().toString();
            }
            activityResultLauncher = this.pass1InputLauncher;
        } else if (fieldCode == 8) {
            String formatStation4 = MetadataHelper.formatStation(this.routePass2, true);
            if (!ListUtils.isTextEqual(this.pass2Edit, formatStation4)) {
                stationName = this.pass2Edit.getText().toString();
            }
            activityResultLauncher = this.pass2InputLauncher;
        } else if (fieldCode == 9) {
            String formatStation5 = MetadataHelper.formatStation(this.routePass3, true);
            if (!ListUtils.isTextEqual(this.pass3Edit, formatStation5)) {
                stationName = this.pass3Edit.getText().toString();
            }
            activityResultLauncher = this.pass3InputLauncher;
        } else if (fieldCode == 10) {
            String formatStation6 = MetadataHelper.formatStation(this.routePass4, true);
            if (!ListUtils.isTextEqual(this.pass4Edit, formatStation6)) {
                stationName = this.pass4Edit.getText().toString();
            }
            activityResultLauncher = this.pass4InputLauncher;
        } else {
            activityResultLauncher = null;
        }
        Intent intent;
        // With TransitUtils.isBlockedFlag set, the plain history screen is used instead; it
        // receives the title under a different key and none of the my-point or train-search
        // extras.
        if (!TransitUtils.isBlockedFlag()) {
            intent = new Intent(this.self, ExtendInputActivity.class);
            intent.putExtra("STATE_SEISHUN18MODE", this.seishun18Enabled);
            intent.putExtra("STATE_ZIPANGUMODE", this.zipanguEnabled);
            intent.putExtra("HISTORY_TITLE_ID", titleResId);
            intent.putExtra("EDIT_MYPOINT", false);
            intent.putExtra("STATION_NAME", stationName);
            if (this.trainSearchMode) {
                intent.putExtra("INTENT_PARAM_TRAIN_SEARCH", true);
            }
        } else {
            intent = new Intent(this.self, EditHistoryActivity.class);
            intent.putExtra("STATE_SEISHUN18MODE", this.seishun18Enabled);
            intent.putExtra("STATE_ZIPANGUMODE", this.zipanguEnabled);
            intent.putExtra("TITLE_STRING_RESOURCE_ID", titleResId);
            intent.putExtra("STATION_NAME", stationName);
        }
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(intent);
        }
    }

    public final void applyIncomingParams(Bundle bundle) {
        int shortcutTime;
        // SHORTCUT_TIME selects the time path further down: 0 or a missing key uses the d, tm and
        // dateType values, and any other value is treated as a shortcut offset.
        if (bundle.containsKey("SHORTCUT_TIME")) {
            shortcutTime = bundle.getInt("SHORTCUT_TIME");
        } else {
            shortcutTime = 0;
        }
        // A partner call carrying id and retkey saves the return key. onCreate removes that key at
        // every start before applying the extras, so only the current call's key survives.
        if (bundle.containsKey("id") && !TextUtils.isEmpty(bundle.getString("id")) && bundle.getString("id").toLowerCase().equals("jorte") && bundle.containsKey("retkey")) {
            AppSettings.saveString("JORTE_KEY", bundle.getString("retkey"));
        }
        if (bundle.containsKey("&RailMode=") && !TextUtils.isEmpty(bundle.getString("&RailMode="))) {
            this.railMode = bundle.getString("&RailMode=");
        }
        // Each point first uses its '&x=' key and falls back to the plain key when that value is
        // empty. For departure and arrival the literal values compared below are replaced by the
        // saved PF_MYHOME or PF_OFFICE1 to PF_OFFICE3 point, which is an empty string when nothing
        // was saved.
        String[] points = new String[6];
        String dateType = "";
        if (!TextUtils.isEmpty(bundle.getString("&f=")) && "自宅".equals(bundle.getString("&f="))) {
            points[0] = AppSettings.getStringOrDefault("PF_MYHOME", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&f=")) && "\u8077\u5834".equals(bundle.getString("&f="))) {
            points[0] = AppSettings.getStringOrDefault("PF_OFFICE1", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&f=")) && "\u8077\u58342".equals(bundle.getString("&f="))) {
            points[0] = AppSettings.getStringOrDefault("PF_OFFICE2", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&f=")) && "\u8077\u58343".equals(bundle.getString("&f="))) {
            points[0] = AppSettings.getStringOrDefault("PF_OFFICE3", "");
        } else {
            points[0] = bundle.getString(TextUtils.isEmpty(bundle.getString("&f=")) ? "f" : "&f=");
        }
        if (!TextUtils.isEmpty(bundle.getString("&t=")) && "自宅".equals(bundle.getString("&t="))) {
            points[1] = AppSettings.getStringOrDefault("PF_MYHOME", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&t=")) && "\u8077\u5834".equals(bundle.getString("&t="))) {
            points[1] = AppSettings.getStringOrDefault("PF_OFFICE1", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&t=")) && "\u8077\u58342".equals(bundle.getString("&t="))) {
            points[1] = AppSettings.getStringOrDefault("PF_OFFICE2", "");
        } else if (!TextUtils.isEmpty(bundle.getString("&t=")) && "\u8077\u58343".equals(bundle.getString("&t="))) {
            points[1] = AppSettings.getStringOrDefault("PF_OFFICE3", "");
        } else {
            points[1] = TextUtils.isEmpty(bundle.getString("&t=")) ? bundle.getString("t") : bundle.getString("&t=");
        }
        points[2] = bundle.getString(TextUtils.isEmpty(bundle.getString("&k1=")) ? "k1" : "&k1=");
        points[3] = bundle.getString(TextUtils.isEmpty(bundle.getString("&k2=")) ? "k2" : "&k2=");
        points[4] = bundle.getString(TextUtils.isEmpty(bundle.getString("&k3=")) ? "k3" : "&k3=");
        points[5] = bundle.getString(TextUtils.isEmpty(bundle.getString("&k4=")) ? "k4" : "&k4=");
        // Point types match setRoutePointAndSave: departure, arrival, then vias 1 to 4. save is
        // true, so every non-empty incoming point is also written to the station history.
        int[] pointTypes = {1, 2, 3, 8, 9, 10};
        for (int index = 0; index < 6; index++) {
            setRoutePoint(pointTypes[index], points[index], true);
        }
        this.conditionsApplied = true;
        // saveRouteState runs before the result_station block, so the ROUTE_TO and
        // ROUTE_TO_MYPOINT values written there replace the arrival that was just saved under the
        // unsuffixed keys.
        saveRouteState();
        getApplicationContext();
        if (bundle.containsKey("result_station") && bundle.getBoolean("result_station")) {
            String destination;
            if (!TextUtils.isEmpty(bundle.getString("&t="))) {
                destination = bundle.getString("&t=");
            } else {
                destination = bundle.getString("t");
            }
            AppSettings.saveString("ROUTE_TO", AnimationUtils2.extractPointName(destination));
            AppSettings.saveString("ROUTE_TO_MYPOINT", destination);
        }
        // Shortcut offsets: -1 gives time type 0 and -2 type 3; any other value gives type 1. The
        // value is also added to the current minute, and Calendar is lenient, so a 30-minute
        // shortcut at 23:45 becomes minute 75 and normalises to 00:15 of the next day. For -1 and
        // -2 the minute change matters only when it crosses midnight.
        if (shortcutTime != 0) {
            if (shortcutTime == -1) {
                this.departureTimeType = 0;
            } else if (shortcutTime == -2) {
                this.departureTimeType = 3;
            } else {
                this.departureTimeType = 1;
            }
            loadCurrentDate();
            this.searchMinute += shortcutTime;
            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(this.searchYear, this.searchMonth, this.searchDay, this.searchHour, this.searchMinute);
            this.searchYear = calendar2.get(1);
            this.searchMonth = calendar2.get(2);
            this.searchDay = calendar2.get(5);
            this.searchHour = calendar2.get(11);
            this.searchMinute = calendar2.get(12);
            updateDateTimeLabel();
            updateTabButtons();
        } else {
            // The '&'-prefixed keys are copied to the plain keys so the checks below treat both
            // spellings alike; the caller's bundle itself is changed.
            if (bundle.containsKey("&d=")) {
                bundle.putString("d", bundle.getString("&d="));
            }
            if (bundle.containsKey("&tm=")) {
                bundle.putString("tm", bundle.getString("&tm="));
            }
            if (bundle.containsKey("&dateType=")) {
                bundle.putString("dateType", bundle.getString("&dateType="));
            }
            if (bundle.containsKey("d") || bundle.containsKey("tm") || bundle.containsKey("dateType")) {
                try {
                    // Starts from the form's own date and time as numbers; 9:05 becomes 905. d
                    // replaces the date only with exactly 8 characters and tm the time only with
                    // exactly 4. A non-numeric value throws, is logged and leaves the date fields
                    // unchanged, and the labels are still refreshed afterwards.
                    int date = Integer.parseInt(String.format(Locale.getDefault(), "%04d%02d%02d", Integer.valueOf(this.searchYear), Integer.valueOf(this.searchMonth + 1), Integer.valueOf(this.searchDay)));
                    int time = Integer.parseInt(String.format(Locale.getDefault(), "%02d%02d", Integer.valueOf(this.searchHour), Integer.valueOf(this.searchMinute)));
                    if (bundle.containsKey("dateType")) {
                        dateType = bundle.getString("dateType");
                    }
                    if (bundle.containsKey("d")) {
                        String dateString = bundle.getString("d");
                        if (!TextUtils.isEmpty(dateString) && dateString.length() == 8) {
                            date = Integer.parseInt(bundle.getString("d"));
                        }
                    }
                    if (bundle.containsKey("tm")) {
                        String timeString = bundle.getString("tm");
                        if (!TextUtils.isEmpty(timeString) && timeString.length() == 4) {
                            time = Integer.parseInt(timeString);
                        }
                    }
                    loadCurrentDate();
                    Calendar calendar = AppHelper.toCalendar(date, time, true);
                    this.searchYear = calendar.get(1);
                    this.searchMonth = calendar.get(2);
                    this.searchDay = calendar.get(5);
                    this.searchHour = calendar.get(11);
                    this.searchMinute = calendar.get(12);
                    // dateType mapping: depart or 0 gives 1, arrive or 1 gives 2, origin or 2
                    // gives 0, terminate or 3 gives 3, any other text gives -1, and an absent or
                    // empty dateType gives 1. applySearchParams maps the same words but gives -1
                    // for an empty value.
                    if (!TextUtils.isEmpty(dateType)) {
                        if (!dateType.equals("depart") && !dateType.equals("0")) {
                            if (!dateType.equals("arrive") && !dateType.equals("1")) {
                                if (!dateType.equals("origin") && !dateType.equals("2")) {
                                    if (dateType.equals("terminate") || dateType.equals("3")) {
                                        this.departureTimeType = 3;
                                    } else {
                                        this.departureTimeType = -1;
                                    }
                                } else {
                                    this.departureTimeType = 0;
                                }
                            } else {
                                this.departureTimeType = 2;
                            }
                        } else {
                            this.departureTimeType = 1;
                        }
                    } else {
                        this.departureTimeType = 1;
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                updateDateTimeLabel();
                updateTabButtons();
            }
        }
        // Every path ends on the route tab; selectTab ignores the call when the tab layout is not
        // shown.
        selectTab(0);
    }

    /**
     * resetSearchForm runs first, so vias, time type and date are reset before the map's endpoints
     * are set. The endpoints skip the history (save false), are written to the unsuffixed ROUTE_
     * keys directly, and saveRouteState then writes the whole form under the current mode's keys.
     */
    public final void applyNavimapExtras(Bundle bundle) {
        resetSearchForm();
        if (bundle.containsKey("WNAVIMAPFROM")) {
            setRoutePoint(1, bundle.getString("WNAVIMAPFROM"), false);
            AppSettings.saveString("ROUTE_FROM", this.departure);
            AppSettings.saveString("ROUTE_FROM_MYPOINT", this.fromMyPoint);
        }
        if (bundle.containsKey("WNAVIMAPTO")) {
            setRoutePoint(2, bundle.getString("WNAVIMAPTO"), false);
            AppSettings.saveString("ROUTE_TO", this.arrival);
            AppSettings.saveString("ROUTE_TO_MYPOINT", this.toMyPoint);
        }
        saveRouteState();
    }

    /**
     * PARAM_KEYS positions: 0 departure, 1 to 4 via points, 5 arrival; empty values are left out.
     * An empty departure string is first replaced by the stationInput text, and that text stays in
     * the departure field afterwards. The result returns through routeSettingsLauncher, tag 10.
     */
    public final void openRouteSettings(String mode) {
        Intent intent = new Intent(this, UnitedSettingRouteActivity.class);
        intent.putExtra("MODE", mode);
        String current = this.departure;
        if (current != null && current.isEmpty()) {
            this.departure = getString(R.string.stationInput);
        }
        String from = this.departure;
        String[] extraKeys = DateTimeActivity3.PARAM_KEYS;
        if (from != null && !from.isEmpty()) {
            intent.putExtra(extraKeys[0], MetadataHelper.formatStation(this.departure, true));
        }
        String pass1 = this.routePass1;
        if (pass1 != null && !pass1.isEmpty()) {
            intent.putExtra(extraKeys[1], MetadataHelper.formatStation(this.routePass1, true));
        }
        String pass2 = this.routePass2;
        if (pass2 != null && !pass2.isEmpty()) {
            intent.putExtra(extraKeys[2], MetadataHelper.formatStation(this.routePass2, true));
        }
        String pass3 = this.routePass3;
        if (pass3 != null && !pass3.isEmpty()) {
            intent.putExtra(extraKeys[3], MetadataHelper.formatStation(this.routePass3, true));
        }
        String pass4 = this.routePass4;
        if (pass4 != null && !pass4.isEmpty()) {
            intent.putExtra(extraKeys[4], MetadataHelper.formatStation(this.routePass4, true));
        }
        String to = this.arrival;
        if (to != null && !to.isEmpty()) {
            intent.putExtra(extraKeys[5], MetadataHelper.formatStation(this.arrival, true));
        }
        this.routeSettingsLauncher.launch(intent);
    }

    public final void swapRoutePoints() {
        // Both ends are first synced from what the inputs show, as in saveRouteState, so a typed
        // but unsaved name is swapped rather than the stored one. The my-point codes are swapped
        // together with them.
        String from = this.departure;
        String formattedFrom = MetadataHelper.formatStation(from, true);
        if (!ListUtils.isTextEqual(this.departureInput, formattedFrom)) {
            from = this.departureInput.getText().toString();
            this.departure = from;
        }
        String to = this.arrival;
        String formattedTo = MetadataHelper.formatStation(to, true);
        if (!ListUtils.isTextEqual(this.arrivalInput, formattedTo)) {
            to = this.arrivalInput.getText().toString();
            this.arrival = to;
        }
        this.departureInput.setText(MetadataHelper.formatStation(to, true));
        this.arrivalInput.setText(MetadataHelper.formatStation(from, true));
        this.departure = to;
        this.arrival = from;
        String myPoint = this.fromMyPoint;
        this.fromMyPoint = this.toMyPoint;
        this.toMyPoint = myPoint;
        // With pass mode on, each via field takes its input's text, which is the display form,
        // instead of the stored value; an empty input empties the field.
        if (DeviceUtils.isPassModeEnabled()) {
            if (!this.pass1Edit.getText().toString().isEmpty()) {
                this.routePass1 = this.pass1Edit.getText().toString();
            } else {
                this.routePass1 = "";
            }
            if (!this.pass2Edit.getText().toString().isEmpty()) {
                this.routePass2 = this.pass2Edit.getText().toString();
            } else {
                this.routePass2 = "";
            }
            if (!this.pass3Edit.getText().toString().isEmpty()) {
                this.routePass3 = this.pass3Edit.getText().toString();
            } else {
                this.routePass3 = "";
            }
            if (!this.pass4Edit.getText().toString().isEmpty()) {
                this.routePass4 = this.pass4Edit.getText().toString();
            } else {
                this.routePass4 = "";
            }
        }
        // Reverse the via stations, packing them into the first free slots.
        String first = "";
        String second = "";
        String third = "";
        String fourth = "";
        // Example: A in via slot 1 and C in slot 3 give first C and second A, so after the swap
        // slot 1 holds C, slot 2 holds A and slots 3 and 4 are empty. Four vias A, B, C, D become
        // D, C, B, A.
        if (!TextUtils.isEmpty(this.routePass4)) {
            first = this.routePass4;
        }
        if (!TextUtils.isEmpty(this.routePass3)) {
            if (first.isEmpty()) {
                first = this.routePass3;
            } else {
                second = this.routePass3;
            }
        }
        if (!TextUtils.isEmpty(this.routePass2)) {
            if (first.isEmpty()) {
                first = this.routePass2;
            } else if (second.isEmpty()) {
                second = this.routePass2;
            } else {
                third = this.routePass2;
            }
        }
        if (!TextUtils.isEmpty(this.routePass1)) {
            if (first.isEmpty()) {
                first = this.routePass1;
            } else if (second.isEmpty()) {
                second = this.routePass1;
            } else if (third.isEmpty()) {
                third = this.routePass1;
            } else {
                fourth = this.routePass1;
            }
        }
        this.routePass4 = "";
        this.routePass3 = "";
        this.routePass2 = "";
        this.routePass1 = "";
        this.pass1Edit.setText("");
        this.pass2Edit.setText("");
        this.pass3Edit.setText("");
        this.pass4Edit.setText("");
        if (!first.isEmpty()) {
            this.routePass1 = first;
            this.pass1Edit.setText(MetadataHelper.formatStation(first, true));
        }
        if (!second.isEmpty()) {
            this.routePass2 = second;
            this.pass2Edit.setText(MetadataHelper.formatStation(second, true));
        }
        if (!third.isEmpty()) {
            this.routePass3 = third;
            this.pass3Edit.setText(MetadataHelper.formatStation(third, true));
        }
        if (!fourth.isEmpty()) {
            this.routePass4 = fourth;
            this.pass4Edit.setText(MetadataHelper.formatStation(fourth, true));
        }
        LinearLayout pass1Layout = (LinearLayout) findViewById(R.id.layoutPass1);
        LinearLayout pass2Layout = (LinearLayout) findViewById(R.id.layoutPass2);
        LinearLayout pass3Layout = (LinearLayout) findViewById(R.id.layoutPass3);
        LinearLayout pass4Layout = (LinearLayout) findViewById(R.id.layoutPass4);
        HashMap<LinearLayout, String> passMap = new HashMap<>();
        passMap.put(pass1Layout, this.routePass1);
        passMap.put(pass2Layout, this.routePass2);
        passMap.put(pass3Layout, this.routePass3);
        passMap.put(pass4Layout, this.routePass4);
        // Each row is handled on its own, so the HashMap's order does not matter: a visible row
        // with an empty value is hidden, a hidden row with a value is shown, and any other state
        // is kept.
        for (LinearLayout passLayout : passMap.keySet()) {
            String pass = passMap.get(passLayout);
            passLayout.setVisibility((passLayout.getVisibility() != 0 || !TextUtils.isEmpty(pass)) ? (passLayout.getVisibility() != 8 || TextUtils.isEmpty(pass)) ? passLayout.getVisibility() : 0 : 8);
        }
        // With every via row hidden the add icon returns to the arrow; while any row is hidden and
        // no train search is loaded, the add button stays visible.
        if (pass1Layout.getVisibility() == 8 && pass2Layout.getVisibility() == 8 && pass3Layout.getVisibility() == 8 && pass4Layout.getVisibility() == 8) {
            this.clearFromIcon.setImageDrawable(getResources().getDrawable(LanguageUtils.isJapanese() ? R.drawable.ic_baseline_keyboard_arrow_down_24 : R.drawable.ic_baseline_keyboard_arrow_down_24_en, (Resources.Theme) null));
        }
        if ((pass1Layout.getVisibility() == 8 || pass2Layout.getVisibility() == 8 || pass3Layout.getVisibility() == 8 || pass4Layout.getVisibility() == 8) && !hasCompleteRoute()) {
            this.clearFromIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Before writing, each field is replaced by its input's text when the input no longer shows
     * that field's display form, so typed edits win over stored codes. All ten values go into one
     * editor batch finished with a single apply call. Keys carry the suffix of the current flags,
     * e.g. ROUTE_PASS3_ZIPANGU in zipangu mode, which keeps each mode's form separate.
     */
    public final void saveRouteState() {
        String seishunSuffix;
        String zipanguSuffix;
        if (this.seishun18Enabled) {
            seishunSuffix = "_SEISHUN18";
        } else {
            seishunSuffix = "";
        }
        if (this.zipanguEnabled) {
            zipanguSuffix = "_ZIPANGU";
        } else {
            zipanguSuffix = "";
        }
        String formattedFrom = MetadataHelper.formatStation(this.departure, true);
        if (!ListUtils.isTextEqual(this.departureInput, formattedFrom)) {
            this.departure = this.departureInput.getText().toString();
        }
        String formattedTo = MetadataHelper.formatStation(this.arrival, true);
        if (!ListUtils.isTextEqual(this.arrivalInput, formattedTo)) {
            this.arrival = this.arrivalInput.getText().toString();
        }
        String formattedPass1 = MetadataHelper.formatStation(this.routePass1, true);
        if (!ListUtils.isTextEqual(this.pass1Edit, formattedPass1)) {
            this.routePass1 = this.pass1Edit.getText().toString();
        }
        String formattedPass2 = MetadataHelper.formatStation(this.routePass2, true);
        if (!ListUtils.isTextEqual(this.pass2Edit, formattedPass2)) {
            this.routePass2 = this.pass2Edit.getText().toString();
        }
        String formattedPass3 = MetadataHelper.formatStation(this.routePass3, true);
        if (!ListUtils.isTextEqual(this.pass3Edit, formattedPass3)) {
            this.routePass3 = this.pass3Edit.getText().toString();
        }
        String formattedPass4 = MetadataHelper.formatStation(this.routePass4, true);
        if (!ListUtils.isTextEqual(this.pass4Edit, formattedPass4)) {
            this.routePass4 = this.pass4Edit.getText().toString();
        }
        AppSettings.getEditor().putString(CommonUtils.concat3("ROUTE_FROM", seishunSuffix, zipanguSuffix), this.departure).putString(CommonUtils.concat3("ROUTE_TO", seishunSuffix, zipanguSuffix), this.arrival).putString(CommonUtils.concat3("ROUTE_PASS", seishunSuffix, zipanguSuffix), this.routePass1).putString(CommonUtils.concat3("ROUTE_PASS2", seishunSuffix, zipanguSuffix), this.routePass2).putString(CommonUtils.concat3("ROUTE_PASS3", seishunSuffix, zipanguSuffix), this.routePass3).putString(CommonUtils.concat3("ROUTE_PASS4", seishunSuffix, zipanguSuffix), this.routePass4).putString(CommonUtils.concat3("ROUTE_FROM_MYPOINT", seishunSuffix, zipanguSuffix), this.fromMyPoint).putString(CommonUtils.concat3("ROUTE_TO_MYPOINT", seishunSuffix, zipanguSuffix), this.toMyPoint).putBoolean(CommonUtils.concat3("SEISHUN18_ENABLED", seishunSuffix, zipanguSuffix), this.seishun18Enabled).putBoolean(CommonUtils.concat3("ZIPANGU_ENABLED", seishunSuffix, zipanguSuffix), this.zipanguEnabled).apply();
    }

    /**
     * Needs location turned on and airplane mode off; either failure shows an alert and changes
     * nothing. On success mapMode 2 makes the fix only the departure, keeping the current arrival.
     */
    public final void startSeishunSearch() {
        if (!LocationTracker.isLocationEnabled()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.nearAlertTitle2));
        } else if (LocationTracker.isAirplaneModeOn()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.airPlaneMode));
        } else {
            this.mapMode = 2;
            showLoadingDialog();
        }
    }

    /**
     * Without a saved PF_MYHOME it offers to register one (dialog tag 14) instead of searching.
     * Otherwise it makes the same location and airplane checks as startSeishunSearch and sets
     * mapMode 0, so the fix becomes the departure and the home point the arrival.
     */
    public final void startHomeSearch() {
        if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MYHOME", ""))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.self);
            builder.setIcon(AppSettings.getPfIconResId());
            builder.setTitle(R.string.favPfAlertTitle4);
            builder.setMessage(R.string.favPfAlertText4);
            builder.setPositiveButton(R.string.favPfAlertPositive, new RouteSearchDialogListener(this, (byte) 14));
            builder.setNegativeButton(R.string.commonRefuse, new AppDialogClickListener((byte) 18));
            if (!isFinishing()) {
                builder.show();
            }
        } else if (!LocationTracker.isLocationEnabled()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.nearAlertTitle2));
        } else if (LocationTracker.isAirplaneModeOn()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.airPlaneMode));
        } else {
            this.mapMode = 0;
            showLoadingDialog();
        }
    }

    /**
     * Checked in order: TransitUtils.checkValidStatus must pass, or startLpActivity opens with
     * code 8; a PF_MYPOINT must be saved, or a registration dialog with tag 18 appears; then
     * location and airplane mode. mapMode 1 makes the saved my point the arrival.
     */
    public final void startMyPointSearch() {
        if (!TransitUtils.checkValidStatus()) {
            TransitUtils.startLpActivity(8, this.self);
        } else if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MYPOINT", ""))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.self);
            builder.setIcon(AppSettings.getPfIconResId());
            builder.setTitle(R.string.favPfAlertTitle10);
            builder.setMessage(R.string.favPfAlertText10);
            builder.setPositiveButton(R.string.favPfAlertPositive, new RouteSearchDialogListener(this, (byte) 18));
            builder.setNegativeButton(R.string.commonRefuse, new AppDialogClickListener((byte) 18));
            if (!isFinishing()) {
                builder.show();
            }
        } else if (!LocationTracker.isLocationEnabled()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.nearAlertTitle2));
        } else if (LocationTracker.isAirplaneModeOn()) {
            TaggedAdapter.showAlert(this.self, getString(R.string.airPlaneMode));
        } else {
            this.mapMode = 1;
            showLoadingDialog();
        }
    }

    /**
     * Must run after the layout is set; onCreate, onNewIntent and onConfigurationChanged call it
     * before setUpViews, which attaches listeners to several views found here. It ends with
     * updateNoticeBanner, which needs bottomPanel2, leftPanel, mapIcon and apiNoticeText from this
     * method. The two note views are looked up but not kept.
     */
    public final void bindViews() {
        this.routeButton = (Button) findViewById(R.id.route1);
        this.clearFromButton = (Button) findViewById(R.id.clearStationFrom);
        this.clearToButton = (Button) findViewById(R.id.clearStationTo);
        this.searchButton2 = (Button) findViewById(R.id.route3);
        this.freePassTextView = (TextView) findViewById(R.id.route_freepass);
        this.leftPanel = (LinearLayout) findViewById(R.id.topLeftPanel);
        this.mapIcon = (ImageView) findViewById(R.id.mapIcon);
        this.bottomPanel2 = (LinearLayout) findViewById(R.id.bottomPanel2);
        this.apiNoticeText = (TextView) findViewById(R.id.apiNoticeText);
        this.departureInput = (NrkjEditText) findViewById(R.id.editTextStationFrom);
        this.arrivalInput = (NrkjEditText) findViewById(R.id.editTextStationTo);
        this.pass1Edit = (NrkjEditText) findViewById(R.id.pass1Edit);
        this.pass2Edit = (NrkjEditText) findViewById(R.id.pass2Edit);
        this.pass3Edit = (NrkjEditText) findViewById(R.id.pass3Edit);
        this.pass4Edit = (NrkjEditText) findViewById(R.id.pass4Edit);
        this.fromContainer = (FrameLayout) findViewById(R.id.route2);
        this.eventThemeLabel = (TextView) findViewById(R.id.eventThemeLabel);
        this.couponText = (TextView) findViewById(R.id.eventTitle);
        this.adFrame = (FrameLayout) findViewById(R.id.adBoxLabels);
        this.adTitleText = (TextView) findViewById(R.id.adTitleText);
        TextView adNoteView = (TextView) findViewById(R.id.adNote);
        this.adImage = (ImageView) findViewById(R.id.adscape_banner);
        this.adSubtitle = (TextView) findViewById(R.id.adSubtitleText);
        this.adCaption = (TextView) findViewById(R.id.adTapTag);
        TextView adSubNoteView = (TextView) findViewById(R.id.adsubNote);
        this.bottomPanel = (LinearLayout) findViewById(R.id.bottomPanel);
        updateNoticeBanner();
    }

    public final void setRoutePointAndSave(int field, String station, String detail, boolean save) {
        String historyStation;
        // History entries carry an 'R-' prefix for plain names: a value that is neither an encoded
        // my point nor of a nonzero station kind gets 'R-' prepended, and so does a non-empty
        // detail.
        boolean isMyPointName = AnimationUtils2.isEncodedStation(station);
        String formatted = MetadataHelper.formatStation(station, true);
        int stationKind = MetadataHelper.getStationKind(station);
        if (isMyPointName || stationKind != 0) {
            historyStation = station;
        } else {
            historyStation = ListUtils.prependString("R-", station);
            if (!TextUtils.isEmpty(detail)) {
                detail = ListUtils.prependString("R-", detail);
            }
        }
        // For departure and arrival an encoded my point is kept whole in fromMyPoint or toMyPoint
        // while the field gets only its extracted name, and a plain name clears the my-point code
        // to null. The inputs always show the display form of the original value; via fields keep
        // the raw value.
        if (field == 1) {
            if (isMyPointName) {
                this.fromMyPoint = station;
                station = AnimationUtils2.extractPointName(station);
            } else {
                this.fromMyPoint = null;
            }
            this.departureInput.setText(formatted);
            this.departure = station;
        } else if (field == 2) {
            if (isMyPointName) {
                this.toMyPoint = station;
                station = AnimationUtils2.extractPointName(station);
            } else {
                this.toMyPoint = null;
            }
            this.arrivalInput.setText(formatted);
            this.arrival = station;
        } else if (field == 3) {
            this.pass1Edit.setText(formatted);
            this.routePass1 = station;
        } else if (field == 8) {
            this.pass2Edit.setText(formatted);
            this.routePass2 = station;
        } else if (field == 9) {
            this.pass3Edit.setText(formatted);
            this.routePass3 = station;
        } else if (field == 10) {
            this.pass4Edit.setText(formatted);
            this.routePass4 = station;
        }
        // Runs only when save is requested and the possibly shortened value is non-empty. A value
        // starting with 'R-' first deletes the StationsContract row whose name is the value with
        // its first stationKind characters cut off, logging any failure. The history entry is then
        // saved with the prefixed historyStation and detail.
        if (save && station != null && station.length() > 0) {
            if (station.startsWith("R-")) {
                String name = station.substring(stationKind);
                Uri uri = StationsContract.CONTENT_URI;
                ContentValues values = new ContentValues();
                values.put("name", name);
                String[] selectionArgs = new String[1];
                ContentValues deleteValues = new ContentValues();
                deleteValues.put("name", values.getAsString("name"));
                try {
                    ContentResolver contentResolver = getContentResolver();
                    selectionArgs[0] = deleteValues.getAsString("name");
                    contentResolver.delete(uri, "name = ? ", selectionArgs);
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
            }
            EditHistoryManage.saveStation(getContentResolver(), historyStation, detail, true);
        }
    }

    /**
     * Folds the kind of one more point into the search kind, as the departure sets it: a spot
     * makes it a spot search (2), a bus stop turns a station search (0) into a bus search (1).
     */
    public final int updateSearchKind(int searchKind, String query) {
        // Example: a departure bus stop gives 1, and a later spot via turns that into 2; a bus
        // stop after a spot leaves 2, since only a 0 is promoted to 1. hasSpotPoint is set as a
        // side effect and never cleared here.
        if (MetadataHelper.isSpot(query)) {
            this.hasSpotPoint = true;
            return 2;
        }
        if (MetadataHelper.isBusStop(query) && searchKind == 0) {
            return 1;
        }
        return searchKind;
    }

    /**
     * Adds an empty detail; callers passing save false change only the form and the my-point
     * codes, not the history.
     */
    public final void setRoutePoint(int field, String station, boolean save) {
        setRoutePointAndSave(field, station, "", save);
    }

    public final void updateNoticeBanner() {
        Configuration configuration = getResources().getConfiguration();
        // bottomPanel2 starts hidden on each call; later branches show it again when they fill it.
        this.bottomPanel2.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.logomark)).setImageResource(AppSettings.getPfIconResId());
        // With EID_EXPIRED the card notice shows whenever the remote api_status (with the language
        // suffix) is true, and on a one-in-two draw when it is false. If that draw fails with
        // api_status false, the next branch shows the remote API notice instead. This branch
        // leaves noticeState as it was.
        if (AppSettings.getBoolean2("EID_EXPIRED", false) && (MetadataHelper.getRemoteBoolean("api_status".concat(MetadataHelper.getMultiSuffix())) || new Random().nextInt(2) == 0)) {
            this.apiNoticeText.setVisibility(View.VISIBLE);
            this.leftPanel.setVisibility(View.GONE);
            this.mapIcon.setVisibility(View.GONE);
            findViewById(R.id.top_left_panel_row1).setVisibility(View.GONE);
            findViewById(R.id.coi_info_panel).setVisibility(View.GONE);
            findViewById(R.id.banner_pannel).setVisibility(View.GONE);
            this.bottomPanel2.setVisibility(View.VISIBLE);
            this.bottomPanel.setVisibility(View.GONE);
            this.apiNoticeText.setText(Html.fromHtml("<b><font color=\"#e53957\">" + getString(R.string.noticeEidCardTitle) + "</font></b><br>" + getString(R.string.noticeEidCardDetail), 63));
            this.apiNoticeText.setOnClickListener(new RouteSearchActionListener(this, (byte) 4));
        } else if (!MetadataHelper.getRemoteBoolean("api_status".concat(MetadataHelper.getMultiSuffix()))) {
            this.apiNoticeText.setVisibility(View.VISIBLE);
            this.leftPanel.setVisibility(View.GONE);
            this.mapIcon.setVisibility(View.GONE);
            findViewById(R.id.top_left_panel_row1).setVisibility(View.GONE);
            findViewById(R.id.coi_info_panel).setVisibility(View.GONE);
            findViewById(R.id.banner_pannel).setVisibility(View.GONE);
            this.bottomPanel2.setVisibility(View.VISIBLE);
            this.bottomPanel.setVisibility(View.GONE);
            // api_icon picks the notice's left drawable: 1 the app icon, 2 and 3 two fixed
            // drawables, any other value none. Title and subtitle come from remote strings and are
            // shown as HTML.
            if (MetadataHelper.getRemoteLong("api_icon".concat(MetadataHelper.getMultiSuffix())) == 1) {
                this.apiNoticeText.setCompoundDrawablesWithIntrinsicBounds(AppSettings.getPfIconResId(), 0, 0, 0);
            } else if (MetadataHelper.getRemoteLong("api_icon".concat(MetadataHelper.getMultiSuffix())) == 2) {
                this.apiNoticeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.triangle_yellow_48, 0, 0, 0);
            } else if (MetadataHelper.getRemoteLong("api_icon".concat(MetadataHelper.getMultiSuffix())) == 3) {
                this.apiNoticeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.redx_48, 0, 0, 0);
            }
            this.apiNoticeText.setText(Html.fromHtml("<b><font color=\"#e53957\">" + AppSettings.convertPipesToNewlines(MetadataHelper.getRemoteString("api_title".concat(MetadataHelper.getMultiSuffix()))) + "</font></b><br>" + AppSettings.convertPipesToNewlines(MetadataHelper.getRemoteString("api_subtitle".concat(MetadataHelper.getMultiSuffix()))), 63));
            this.apiNoticeText.setOnClickListener(new RouteSearchActionListener(this, (byte) 5));
            this.noticeState = 3;
        } else {
            this.apiNoticeText.setVisibility(View.GONE);
            // With the API available, the top-left panel text follows the mode in portrait
            // (orientation 1): zipangu first, then seishun18, then freepassMode; otherwise the
            // panel is hidden.
            if (this.zipanguEnabled && configuration.orientation == 1) {
                ((TextView) findViewById(R.id.toplefttext_title)).setText(R.string.activityRouteSearch6);
                ((TextView) findViewById(R.id.toplefttext_content)).setText(R.string.activityRouteSearch13);
                this.leftPanel.setVisibility(View.VISIBLE);
            } else if (this.seishun18Enabled && configuration.orientation == 1) {
                ((TextView) findViewById(R.id.toplefttext_title)).setText(R.string.activityRouteSearch);
                ((TextView) findViewById(R.id.toplefttext_content)).setText(R.string.activityRouteSearch10);
                this.leftPanel.setVisibility(View.VISIBLE);
            } else if (this.freepassMode && configuration.orientation == 1) {
                ((TextView) findViewById(R.id.toplefttext_title)).setText(R.string.activityRouteSearch11);
                ((TextView) findViewById(R.id.toplefttext_content)).setText(R.string.activityRouteSearch12);
                this.leftPanel.setVisibility(View.VISIBLE);
            } else {
                this.leftPanel.setVisibility(View.GONE);
            }
            ImageView imageView = this.mapIcon;
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            // Landscape (orientation 2) hides both bottom panels and returns early, leaving
            // noticeState and pendingState as they were.
            if (configuration.orientation == 2) {
                this.bottomPanel2.setVisibility(View.GONE);
                this.bottomPanel.setVisibility(View.GONE);
                return;
            }
            Random random = new Random();
            // A one-in-three draw, for users without valid status while not blocked, resets
            // pendingState and may show a promotional panel. The carrier panel inside also needs
            // the carrier check and a second one-in-three draw, so it appears on about one call in
            // nine.
            if (random.nextInt(3) == 0 && !TransitUtils.checkValidStatus() && TransitUtils.isNotBlocked()) {
                this.pendingState = 0;
                if (NetworkCarrierUtils.isDocomoOemService(getApplicationContext()) && random.nextInt(3) == 0) {
                    this.pendingState = 3;
                    findViewById(R.id.top_left_panel_row1).setVisibility(View.GONE);
                    findViewById(R.id.banner_pannel).setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.coi_logo_front)).setImageDrawable(AppSettings.getDrawable(random.nextInt(2) == 1 ? R.drawable.coi_logo_front : R.drawable.coi_logo_front2));
                    findViewById(R.id.coi_info_panel).setVisibility(View.VISIBLE);
                    findViewById(R.id.coi_logo_front).setVisibility(View.VISIBLE);
                    findViewById(R.id.coi_call_text_zh).setVisibility(View.GONE);
                    findViewById(R.id.coi_call_text).setVisibility(View.GONE);
                    this.bottomPanel2.setVisibility(View.VISIBLE);
                } else {
                    this.bottomPanel2.setVisibility(View.GONE);
                }
            }
            if (this.pendingState == 6) {
                findViewById(R.id.logomark).setVisibility(View.GONE);
                this.bottomPanel2.setVisibility(View.GONE);
            }
            // The seasonal-pass message overrides the panels above and records pendingState 6,
            // which the next call uses to hide the logo first.
            if (TransitUtils.isTempFlagZero() && TransitUtils.checkValidStatus() && LanguageUtils.isJapanese()) {
                this.pendingState = 6;
                ((TextView) findViewById(R.id.sp_title)).setText(R.string.seasonalPassPreMessage);
                ((TextView) findViewById(R.id.sp_sub_title)).setText(R.string.seasonalPassPreMessage2);
                findViewById(R.id.pendingSpLabel).setVisibility(View.GONE);
                findViewById(R.id.sp_info_panel).setVisibility(View.GONE);
                findViewById(R.id.logomark).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_panel).setVisibility(View.GONE);
                findViewById(R.id.top_left_panel_row0).setVisibility(View.GONE);
                findViewById(R.id.semi_top_panel).setVisibility(View.GONE);
                findViewById(R.id.address_advice).setVisibility(View.GONE);
                findViewById(R.id.sp_info_panel2).setVisibility(View.VISIBLE);
                this.bottomPanel2.setVisibility(View.VISIBLE);
            }
            // bottomPanel2 and the ad bottomPanel exclude each other. When the former is visible,
            // noticeState becomes 1 and the ad panel is hidden; otherwise the ad panel follows
            // TransitUtils.canShowAds, showBannerAd runs, and noticeState becomes 2.
            LinearLayout linearLayout = this.bottomPanel2;
            if (linearLayout != null && linearLayout.getVisibility() == 0) {
                this.noticeState = 1;
                this.bottomPanel.setVisibility(View.GONE);
                return;
            }
            this.bottomPanel.setVisibility(TransitUtils.canShowAds() ? View.VISIBLE : View.GONE);
            showBannerAd(AppSettings.searchInputPlacement);
            this.noticeState = 2;
        }
    }


    /*
     * トップ画面のメニュー、テーマ、バナーの表示を設定する
     */
    public final void setupTopView() {

        // Menu layout JSON from remote config. The same key feeds setUpViews, which draws the
        // items, while this method only sets the badge icon on each slot.
        String string = MetadataHelper.getRemoteString("route_top_menu2");

        // メニュー非表示
        final int[] positions = {R.id.id_0900ba, R.id.id_0900c0, R.id.id_0900c6, R.id.id_0900cc, R.id.id_0900d2};
        // All five badge icons start hidden; only slots named by items in the JSON can show
        // theirs.
        for (int index = 0; index < 5; index++) {
            View menuView = findViewById(positions[index]);
            menuView.setVisibility(View.GONE);
        }

        try {
            JSONArray menuArray = new JSONObject(string).optJSONArray("menu");
            // At most five items are read. Each item's menu_num indexes positions, so it must be 0
            // to 4; any other value throws, and the catch below skips the remaining items.
            for (int index = 0; menuArray != null && index < menuArray.length() && index < 5; index++) {
                JSONObject menuItem = menuArray.optJSONObject(index);
                if (menuItem != null) {
                    int optInt = menuItem.optInt("menu_num");
                    // Commuter and Train items show one of two badges: the first when a storage id
                    // exists but status is not valid, the second for menu_plus items without valid
                    // status. FreePass and Ticket show their badges only when the matching
                    // TicketFileManager check passes, and any other menu_plus item shows its slot
                    // without valid status.
                    if (menuItem.optString("menu_id").equals("Commuter") || // 定期券
                        menuItem.optString("menu_id").equals("Train")) { // 列車
                        ImageView lockIcon = (ImageView) findViewById(positions[optInt]);
                        if (AppSettings.hasStorageId() && !TransitUtils.checkValidStatus()) {
                            lockIcon.setImageDrawable(AppSettings.getDrawable(R.drawable.image_080415));
                            lockIcon.setVisibility(View.VISIBLE);
                        } else if (menuItem.optBoolean("menu_plus") && !TransitUtils.checkValidStatus()) {
                            lockIcon.setImageDrawable(AppSettings.getDrawable(R.drawable.image_08041e));
                            lockIcon.setVisibility(View.VISIBLE);
                        } else {
                            lockIcon.setVisibility(View.GONE);
                        }
                    } else if (menuItem.optString("menu_id").equals("FreePass") && // フリーパス
                            !TransitUtils.checkValidStatus() && TicketFileManager.isFreepassValid()) {
                        ImageView freePassIcon = (ImageView) findViewById(positions[optInt]);
                        freePassIcon.setImageDrawable(AppSettings.getDrawable(R.drawable.image_080415));
                        freePassIcon.setVisibility(View.VISIBLE);
                    } else if (menuItem.optString("menu_id").equals("Ticket") && // チケット
                            TicketFileManager.isActivatedTicketValid()) {
                        ((ImageView) findViewById(positions[optInt])).setImageResource(TicketFileManager.getLanguageIconRes());
                        findViewById(positions[optInt]).setVisibility(View.VISIBLE);
                    } else if (menuItem.optBoolean("menu_plus") && !TransitUtils.checkValidStatus()) {
                        findViewById(positions[optInt]).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(positions[optInt]).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }




        int colorId = AppConfig.getThemeIndex();
        // Each index pair uses the same handling. When view R.id.id_090bc6 exists, the two header
        // views become transparent and the colour moves to that view, with the logo shown.
        if (colorId == 18 || colorId == 19) {

            if (findViewById(R.id.id_090bc6) != null) {
                findViewById(R.id.id_0900db).setBackgroundColor(Color.alpha(0));
                findViewById(R.id.id_090466).setBackgroundColor(Color.alpha(0));
                findViewById(R.id.id_090bc6)
                        .setBackgroundColor(AppSettings.getColor2(R.color.color_06042f));
                ImageView logoImage = (ImageView) findViewById(R.id.logoImage);
                logoImage.setImageResource(R.drawable.image_0800ca);
                logoImage.setScaleType(ImageView.ScaleType.FIT_END);
                logoImage.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.id_0900db).setBackgroundColor(AppSettings.getColor2(R.color.color_06042f));
                findViewById(R.id.id_090466).setBackgroundColor(AppSettings.getColor2(R.color.color_06042f));
            }

        } else if (colorId == 20 || colorId == 21) {
            if (findViewById(R.id.id_090bc6) != null) {

                findViewById(R.id.id_0900db).setBackgroundColor(Color.alpha(0));
                findViewById(R.id.id_090466).setBackgroundColor(Color.alpha(0));
                findViewById(R.id.id_090bc6)
                        .setBackgroundColor(AppSettings.getColor2(R.color.color_060428));
                ImageView logoImage = (ImageView) findViewById(R.id.logoImage);
                logoImage.setImageResource(R.drawable.image_0800c9);
                logoImage.setScaleType(ImageView.ScaleType.FIT_END);
                logoImage.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.id_0900db).setBackgroundColor(AppSettings.getColor2(R.color.color_060428));
                findViewById(R.id.id_090466).setBackgroundColor(AppSettings.getColor2(R.color.color_060428));
            }
        } else if (!AppConfig.isEnabled()) {
            findViewById(R.id.id_0900db).setBackgroundColor(ThemeColors.getHeaderColor());
            findViewById(R.id.id_090466).setBackgroundColor(ThemeColors.getHeaderColor());
            if (findViewById(R.id.id_090bc6) != null) {
                findViewById(R.id.id_090bc6).setBackground(null);
            }
        }






        Resources resources = getResources();
        Drawable system = resources.getDrawable(R.drawable.image_0802da, null);
        Button searchButton = (Button) findViewById(R.id.searchButton);
        setupTabButtons(system, 1, false);
        // Departure and arrival use themed point icons 0 and 1 in Japanese and one generic icon
        // otherwise. Via inputs get the generic icon plus a trailing drawable, except in simple
        // mode where they get themed icon 3 and no trailing drawable.
        Drawable pointIcon = LanguageUtils.isJapanese() ? ThemeColors.getPointIcon(0) : AppSettings.getDrawable(R.drawable.image_080435);
        this.departureInput.setCompoundDrawables(pointIcon, null);
        pointIcon = LanguageUtils.isJapanese() ? ThemeColors.getPointIcon(1) : AppSettings.getDrawable(R.drawable.image_080435);
        this.arrivalInput.setCompoundDrawables(pointIcon, null);
        if (!DeviceUtils.isSimpleMode()) {
            pointIcon = AppSettings.getDrawable(R.drawable.image_080435);
        } else {
            pointIcon = ThemeColors.getPointIcon(3);
        }
        Drawable drawable = null;
        if (!DeviceUtils.isSimpleMode()) {
            drawable = AppSettings.getDrawable(R.drawable.image_08016f);
        }
        this.pass1Edit.setCompoundDrawables(pointIcon, drawable);
        this.pass2Edit.setCompoundDrawables(pointIcon, drawable);
        this.pass3Edit.setCompoundDrawables(pointIcon, drawable);
        this.pass4Edit.setCompoundDrawables(pointIcon, drawable);

        // The four separate via marker images appear only outside simple mode in Japanese; in
        // every other case they are hidden.
        if (!DeviceUtils.isSimpleMode() && LanguageUtils.isJapanese()) {
            Drawable viaIcon = ThemeColors.getPointIcon(3);
            ((ImageView) findViewById(R.id.id_09098e)).setImageDrawable(viaIcon);
            ((ImageView) findViewById(R.id.id_09098f)).setImageDrawable(viaIcon);
            ((ImageView) findViewById(R.id.id_090990)).setImageDrawable(viaIcon);
            ((ImageView) findViewById(R.id.id_090991)).setImageDrawable(viaIcon);
        } else {
            findViewById(R.id.id_09098e).setVisibility(View.GONE);
            findViewById(R.id.id_09098f).setVisibility(View.GONE);
            findViewById(R.id.id_090990).setVisibility(View.GONE);
            findViewById(R.id.id_090991).setVisibility(View.GONE);
        }

        findViewById(R.id.id_0900ef)
                .setBackground(AppConfig.getFreeRouteBackground(isNormalMode()));

        // Label priority: collaboMode, then restMode, then travelMode, then the default text.
        int text;
        if (collaboMode) {
            text = R.string.text_1305ce;
        } else if (restMode) {
            text = R.string.text_1305cf;
        } else if (travelMode) {
            text = R.string.text_1304c7;
        } else {
            text = R.string.text_1305cb;
        }
        ((TextView)findViewById(R.id.id_0900ef)).setText(text);
        ((TextView)findViewById(R.id.id_0900ef)).setTextColor(ThemeColors.getTextColor());
        ((ImageView)findViewById(R.id.id_0900f0)).setImageDrawable(ThemeColors.getFreeRouteIcon(isNormalMode()));

        Drawable season;
        View seasonView = this.seasonButton;
        // The season button gets a selector built from the theme's season colours only when
        // PF_SEASON is on (default true) and the season colour is non-zero. With the preference
        // off it uses a fixed drawable, and with no season colour it has no background at all.
        boolean season_check = AppSettings.getBoolean2("PF_SEASON", true);
        if (ThemeColors.getSeasonColor() != 0) {
            if (season_check) {
                season = AppConfig.createSelector(ThemeColors.getSeasonColor(), ThemeColors.getSeasonColor(), ThemeColors.getSeasonPressedColor());
            } else {
                season = (StateListDrawable) AppSettings.getDrawable(R.drawable.image_08012d);
            }
        } else {
            season = null;
        }
        seasonView.setBackground(season);
        this.seasonButton.setText(AppSettings.getBoolean2("PF_SEASON", true) ? R.string.text_13086e : R.string.text_13086f);
        this.seasonButton.setTextColor(AppSettings.getColor2(AppSettings.getBoolean2("PF_SEASON", true) ? R.color.color_0604b3 : R.color.color_060420));
        // INVISIBLE rather than GONE, so the badge's space is kept when there is no message.
        this.messageBadge.setVisibility(MessageStore.getMessage() != null ? View.VISIBLE : View.INVISIBLE);
        if (AppConfig.isEnabled()) {
            findViewById(R.id.id_09022f).setBackgroundColor(AppSettings.getColor2(R.color.color_0604b4));
        }


        updateTabButtons();


        // 背景の色
        try {
            findViewById(R.id.id_090e6e).setBackgroundColor(ThemeColors.getBackgroundColor());
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // A gradient needs both colours set. Color.parseColor throws IllegalArgumentException on a
        // malformed value, and nothing in this method catches it at this point.
        if (!TextUtils.isEmpty(AppConfig.getInstance().gradientStart) && !TextUtils.isEmpty(AppConfig.getInstance().gradientEnd)) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.parseColor(AppConfig.getInstance().gradientStart), Color.parseColor(AppConfig.getInstance().gradientEnd)});
            findViewById(R.id.id_090bc7).setBackground(gradientDrawable);

        } else {
            findViewById(R.id.id_090bc7).setBackgroundColor(ThemeColors.getLogoColor());
        }
        findViewById(R.id.id_090d61).setVisibility(View.GONE);
        findViewById(R.id.id_090d62).setVisibility(View.GONE);
        final View it_banner_LL = (LinearLayout) findViewById(R.id.it_banner_LL);
        final ImageView it_banner_image = (ImageView) findViewById(R.id.it_banner_image);
        final View fiveBanner_LL = (LinearLayout) findViewById(R.id.fiveBanner_LL);
        // One named theme uses the single top banner: hidden in restMode, a collection image only
        // when AppState 2 is on in collaboMode, otherwise the theme's top banner with click tag 8.
        // Other themes use the multi-banner layout only in normal mode with banners configured;
        // otherwise every banner view is hidden.
        if (AppConfig.getInstance().themeName.equals("monst")) {
            it_banner_LL.setVisibility(View.VISIBLE);
            fiveBanner_LL.setVisibility(View.GONE);
            if (restMode) {
                it_banner_image.setVisibility(View.GONE);
            } else if (collaboMode) {
                boolean collabo_monst = AppState.isEnabled(2);
                if (collabo_monst) {
                    it_banner_image.setBackground(AppHelper.getThemeDrawable("collection_coin"));
                    it_banner_image.setVisibility(View.VISIBLE);
                    it_banner_image.setOnClickListener(new ViewClickDispatcher(this, it_banner_image, (byte) 26));
                } else {
                    it_banner_image.setVisibility(View.GONE);
                }
            } else {
                it_banner_image.setBackground(AppHelper.getThemeDrawable("top_banner"));
                it_banner_image.setVisibility(View.VISIBLE);
                it_banner_image.setOnClickListener(new RouteSearchActionListener(this, (byte) 8));
            }
        } else {
            if (isNormalMode() && AppConfig.getInstance().fiveBannerEnabled && AppConfig.getInstance().fiveBanners != null && AppConfig.getInstance().fiveBanners.size() > 0) {
                ArrayList arrayList = AppConfig.getInstance().fiveBanners;
                int size = arrayList.size();

                final ImageView fivebanner1 = (ImageView) findViewById(R.id.fivebanner1);
                final ImageView fivebanner2 = (ImageView) findViewById(R.id.fivebanner2);
                final ImageView fivebanner3 = (ImageView) findViewById(R.id.fivebanner3);
                // Banner 0 goes to the large image and banners 1 to 3 to the small ones;
                // bindBannerImage hides any slot without a usable image, and a longer list still
                // fills only these four slots.
                if (size > 0) {
                    RouteLink bannerItem = (RouteLink) arrayList.get(0);
                    bindBannerImage(it_banner_image, bannerItem);
                }
                if (size > 1) {
                    RouteLink bannerItem = (RouteLink) arrayList.get(1);
                    bindBannerImage(fivebanner1, bannerItem);
                }
                if (size > 2) {
                    RouteLink bannerItem = (RouteLink) arrayList.get(2);
                    bindBannerImage(fivebanner2, bannerItem);
                }
                if (size > 3) {
                    RouteLink bannerItem = (RouteLink) arrayList.get(3);
                    bindBannerImage(fivebanner3, bannerItem);
                }

                // If only the large image is visible the small row is hidden; with exactly two
                // small images shown, the first is stretched with weight 2.
                if (it_banner_image.getVisibility() == View.VISIBLE && fivebanner1.getVisibility() == View.GONE) {
                    fiveBanner_LL.setVisibility(View.GONE);
                } else if (fivebanner1.getVisibility() == View.VISIBLE && fivebanner2.getVisibility() == View.VISIBLE && fivebanner3.getVisibility() == View.GONE) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, // 幅を0に
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 2.0f; // ウェイトを2に
                    fivebanner1.setLayoutParams(layoutParams);
                }
                // The whole banner area hides when both the large image and the third small image
                // are hidden.
                if (it_banner_image.getVisibility() == View.GONE && fivebanner3.getVisibility() == View.GONE) {
                    it_banner_LL.setVisibility(View.GONE);
                } else {
                    it_banner_LL.setVisibility(View.VISIBLE);
                }
            } else {
                fiveBanner_LL.setVisibility(View.GONE);
                it_banner_image.setVisibility(View.GONE);
                it_banner_LL.setVisibility(View.GONE);
            }
        }


        findViewById(R.id.id_090533).setVisibility(View.GONE);
        // The 'off' banner shows only with valid status for a normal user in normal mode, when the
        // theme has that image and no 'bg' image.
        if (TransitUtils.checkValidStatus() && UserStatus.isNormalUser() && AppHelper.getThemeDrawable("top_banner_off") != null && isNormalMode() && AppHelper.getThemeDrawable("bg") == null) {
            ((ImageView) findViewById(R.id.id_090d62)).setImageDrawable(AppHelper.getThemeDrawable("top_banner_off"));
            findViewById(R.id.id_090d62).setVisibility(View.VISIBLE);
        }

        boolean normalMode = isNormalMode();
        if (normalMode && !TextUtils.isEmpty(MetadataHelper.getRemoteString(LanguageUtils.isJapanese() ? "arrow_banner_json" : "arrow_banner_json_multi"))) {
            // -1 means the banner list has not been built. Once it is built, adPosition is 0 or
            // more, so later calls keep adList and the current position instead of rebuilding.
            if (this.adPosition == -1) {
                try {
                    if (DeviceUtils.isSimpleMode()) {
                        findViewById(R.id.id_090264).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.id_090264).setVisibility(View.VISIBLE);
                        JSONObject bannerJson = MetadataHelper.getRemoteJsonObject(LanguageUtils.isJapanese() ? "arrow_banner_json" : "arrow_banner_json_multi");
                        if (bannerJson != null && bannerJson.has("banner")) {
                            JSONArray bannerArray = bannerJson.optJSONArray("banner");
                            if (bannerArray != null && bannerArray.length() > 0) {
                                this.adList = new JSONArray();
                                JSONArray filteredArray = new JSONArray();
                                this.bannerCount = 0;
                                final String eventArea = AppSettings.getStringOrDefault("event_mode", "");
                                boolean eventMode2 = EventUtil.isAinoriEventActive();
                                bannerLoop:
                                for (int index = 0; index < bannerArray.length(); index++) {
                                    JSONObject banner = bannerArray.optJSONObject(index);
                                    // Filter rules for each banner: it needs an id and show true.
                                    // With valid status it also needs plusShow and the TRY_VIEW
                                    // preference (default true). mailNeed requires
                                    // UserStatus.hasMail and normalOnly a normal user. While an
                                    // event is active, event_area must equal the stored
                                    // event_mode; outside one, event_area must be empty.
                                    if (banner != null && banner.has("id") &&
                                            banner.optBoolean("show")
                                            && (!(TransitUtils.checkValidStatus()) || banner.optBoolean("plusShow"))
                                            && (!(TransitUtils.checkValidStatus()) || !banner.optBoolean("plusShow") || AppSettings.getBoolean2("TRY_VIEW", true))
                                            && (UserStatus.hasMail() || !banner.optBoolean("mailNeed"))
                                            && (UserStatus.isNormalUser() || !banner.optBoolean("normalOnly"))
                                            && ((!eventMode2 || (!TextUtils.isEmpty(banner.optString("event_area")) && eventArea.equals(banner.optString("event_area"))))
                                            && ((eventMode2) || TextUtils.isEmpty(banner.optString("event_area"))))) {
                                        String bannerId = banner.optString("id");
                                        // The 'theme' banner, like several ids checked further
                                        // down, is kept only when a storage id exists and status
                                        // is not valid. Outside Japanese the comma-separated lang
                                        // field must contain the supported language, or the
                                        // labelled continue skips the banner.
                                        if (!bannerId.equals("theme") || (AppSettings.hasStorageId() && !TransitUtils.checkValidStatus())) {
                                            if (!LanguageUtils.isJapanese()) {
                                                String[] split = banner.optString("lang").split(",");
                                                int length = split.length;
                                                int langIndex = 0;
                                                while (true) {
                                                    if (langIndex >= length) {
                                                        continue bannerLoop;
                                                    } else if (split[langIndex].equals(LanguageUtils.getSupportedLanguage())) {
                                                        break;
                                                    } else {
                                                        langIndex++;
                                                    }
                                                }
                                            }
                                            // ns5g banners get a weighted pick from their list
                                            // here. When no entry is picked the result is null,
                                            // the checks below then throw, and the outer catch
                                            // ends the build.
                                            if (bannerId.equals("ns5g")) {
                                                banner = selectWeightedItem(banner.optJSONArray("list"), banner);
                                            }
                                            if ((!bannerId.equals("ns5g_matching") || (AppSettings.hasStorageId() && !TransitUtils.checkValidStatus()))
                                                    && ((!bannerId.equals("ns5g_tokyo")) || (AppSettings.hasStorageId() && !TransitUtils.checkValidStatus()))) {
                                                // Any remaining banner with a non-empty list is
                                                // replaced by a weighted pick from it, which copies
                                                // the chosen entry's image, link and tracking fields
                                                // over the banner object.
                                                if (banner.has("list") && banner.optJSONArray("list").length() > 0) {
                                                    banner = selectWeightedItem(banner.optJSONArray("list"), banner);
                                                }
                                                if (!bannerId.equals("goku_books") || (AppSettings.hasStorageId() && !TransitUtils.checkValidStatus())) {
                                                    if (bannerId.equals("collabo")) {
                                                        banner.optJSONArray("list");
                                                    }
                                                    // area_banner is dropped once its event_key
                                                    // preference is true, while area_mode is kept only
                                                    // while that preference is true.
                                                    if ((!bannerId.equals("area_banner") || !AppSettings.getBoolean2(banner.optString("event_key"), false))
                                                            && (!bannerId.equals("area_mode") || AppSettings.getBoolean2(banner.optString("event_key"), false))) {
                                                        String themeCategory = banner.optString("applied_theme_category");
                                                        // Theme rule: all_user always passes. With a theme
                                                        // applied (PF_NOMAL_THEME2 above -1) the category
                                                        // must be all_theme, free_theme for a free or
                                                        // non-plus theme, plus_theme for a plus theme, or
                                                        // equal the theme name; with no theme it must be
                                                        // empty. An update banner also needs updates enabled
                                                        // and a remote version_code above the installed one.
                                                        if ((themeCategory.equals("all_user") || (AppSettings.getInt(-1, "PF_NOMAL_THEME2") > -1 ? !TextUtils.isEmpty(themeCategory) && (themeCategory.equals("all_theme") || (themeCategory.equals("free_theme") ? AppConfig.getInstance().freeTheme || !AppConfig.getInstance().plusTheme : themeCategory.equals("plus_theme") ? AppConfig.getInstance().plusTheme : AppConfig.getInstance().themeName.equals(themeCategory))) : TextUtils.isEmpty(themeCategory)))
                                                                && (!bannerId.equals("update") || (!UserStatus.isUpdateDisabled() && MetadataHelper.getRemoteLong("version_code") > SessionState.getVersionCode()))) {
                                                            this.bannerCount++;
                                                            filteredArray.put(banner);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (filteredArray.length() > 0) {
                                    // ratioの重みで1件を選び、先頭に表示する
                                    int ratioTotal = 0;
                                    for (int index = 0; index < filteredArray.length(); index++) {
                                        JSONObject ratioBanner = filteredArray.optJSONObject(index);
                                        if (ratioBanner != null && ratioBanner.has("ratio")) {
                                            ratioTotal += ratioBanner.optInt("ratio");
                                        }
                                    }
                                    // A ratioTotal of 0 makes nextInt throw, which ends the build
                                    // through the catch below. Only the picked banner gets an
                                    // order key, and ComparatorByKind then sorts the array that is
                                    // copied into adList.
                                    int nextInt = new Random().nextInt(ratioTotal) + 1;
                                    int ratioSum = 0;
                                    for (int index = 0; index < filteredArray.length(); index++) {
                                        JSONObject ratioBanner = filteredArray.optJSONObject(index);
                                        ratioSum += ratioBanner.optInt("ratio");
                                        if (ratioBanner.optInt("ratio") >= 0 && nextInt <= ratioSum) {
                                            ratioBanner.put("order", 0);
                                            break;
                                        }
                                    }
                                    int length2 = filteredArray.length();
                                    JSONObject[] sortedBanners = new JSONObject[length2];
                                    for (int index = 0; index < filteredArray.length(); index++) {
                                        sortedBanners[index] = filteredArray.optJSONObject(index);
                                    }
                                    Arrays.sort(sortedBanners, new ComparatorByKind((byte) 16));
                                    for (int index = 0; index < length2; index++) {
                                        JSONObject jSONObject = sortedBanners[index];
                                        this.adList.put(jSONObject);
                                    }
                                }
                                final ImageView leftArrow = (ImageView) findViewById(R.id.leftArrow);
                                final ImageView rightArrow = (ImageView) findViewById(R.id.rightArrow);
                                leftArrow.setVisibility(View.VISIBLE);
                                rightArrow.setVisibility(View.VISIBLE);
                                // adPosition is still -1 here, so this moves it to 0 and shows
                                // the first sorted banner.
                                if (this.adPosition == -1) {
                                    int nextIndex = this.adPosition + 1;
                                    this.adPosition = nextIndex;
                                    updateBanner(nextIndex);
                                }
                                // bannerCount counts the banners that passed the filters: 0 hides
                                // the strip, 1 keeps the arrows' space but makes them invisible,
                                // and more wires them to listener tags 6 and 7.
                                if (this.bannerCount == 0) {
                                    findViewById(R.id.id_090264).setVisibility(View.GONE);
                                } else if (this.bannerCount == 1) {
                                    rightArrow.setVisibility(View.INVISIBLE);
                                    leftArrow.setVisibility(View.INVISIBLE);
                                } else {
                                    rightArrow.setOnClickListener(new RouteSearchActionListener(this, (byte) 6));
                                    leftArrow.setOnClickListener(new RouteSearchActionListener(this, (byte) 7));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure above hides the strip. If it happens before adPosition is set,
                    // the index stays -1 and the next call tries again.
                    AppHelper.logException(e);
                    findViewById(R.id.id_090264).setVisibility(View.GONE);
                }
            }
        } else {
            findViewById(R.id.id_090407).setVisibility(View.GONE);
            findViewById(R.id.id_090408).setVisibility(View.GONE);
            findViewById(R.id.id_090409).setVisibility(View.GONE);
            findViewById(R.id.adBannerImage).setVisibility(View.GONE);
            findViewById(R.id.adBannerText).setVisibility(View.GONE);
            findViewById(R.id.id_090264).setVisibility(View.GONE);
        }



        //下のハイライト

        int bottom_tool = ThemeColors.getBottomColor();
        findViewById(R.id.id_090cf2).setBackgroundColor(bottom_tool);
        findViewById(R.id.id_090cf3).setBackgroundColor(bottom_tool);
        findViewById(R.id.id_090cf4).setBackgroundColor(bottom_tool);
        // The event banner follows canShowEventBanner, the same rule updateTouchVisibility
        // reapplies after each touch.
        findViewById(R.id.id_090f9f).setVisibility(canShowEventBanner() ? View.VISIBLE : View.GONE);


    }

    /**
     * Builds two custom tab views, route and travel, tinted from ThemeColors, then adds
     * RouteSearchTabListener and selects the route tab. tabLayout is assigned only here, so
     * selectTab, initToolbar and onCreateOptionsMenu see tab 0 until this has run, and it stays
     * null when the guard below returns.
     */
    public final void initTabs(Bundle savedInstanceState) {
        // With the simple layout, or when tabs are unavailable, the tab views and menu are hidden,
        // the view R.id.id_090e7a is shown instead, and tabLayout stays null.
        if (DeviceUtils.isSimpleLayout() || !TransitUtils.isTabEnabled() || !LanguageUtils.isTabSupported()) {
            findViewById(R.id.rootuiLayoutTabs).setVisibility(View.GONE);
            findViewById(R.id.layoutTabBg).setVisibility(View.GONE);
            findViewById(R.id.id_090e7a).setVisibility(View.VISIBLE);
            findViewById(R.id.menu_layout).setVisibility(View.GONE);
            return;
        }

        int tabActiveBgColor = ThemeColors.getTabBackgroundColor();
        int routeTextColor = ThemeColors.getRouteTabTextColor();
        int indicatorColor = ThemeColors.getTabAccentColor();
        int travelTextColor = ThemeColors.getTravelTabTextColor();

        tabLayout = findViewById(R.id.rootuiLayoutTabs);
        if (tabLayout.getTabGravity() != TabLayout.GRAVITY_FILL) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        findViewById(R.id.layoutTabBg).setBackgroundColor(tabActiveBgColor);
        findViewById(R.id.layoutTabBorder).setBackgroundColor(ThemeColors.getTabBorderColor());

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setTag("TAB_TAG_ROUTE");
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setTag("TAB_TAG_TRAVEL");

        StateListDrawable tab1Drawable = (StateListDrawable) AppSettings.getDrawable(R.drawable.round_rectangle_container);
        StateListDrawable tab2Drawable = (StateListDrawable) AppSettings.getDrawable(R.drawable.round_rectangle_container);

        if (tab1Drawable != null) {
            tab1Drawable.mutate();
            StateListDrawable inactiveSelector = tab1Drawable;

            DrawableContainer.DrawableContainerState container
                    = (DrawableContainer.DrawableContainerState) inactiveSelector.getConstantState();
            if (container != null) {
                // The selector's first child is tinted as the border and the second as the fill,
                // so round_rectangle_container must hold two GradientDrawable children; anything
                // else throws ClassCastException or ArrayIndexOutOfBoundsException, which is not
                // caught.
                Drawable[] layers = container.getChildren();
                GradientDrawable border = (GradientDrawable) layers[0];
                GradientDrawable main = (GradientDrawable) layers[1];
                border.setColor(tabActiveBgColor);
                main.setColor(indicatorColor);

                // The route tab inflates tab_active and the travel tab tab_inactive; both share
                // the background colours and differ only in label and icon tint.
                View tabContent = View.inflate(self, R.layout.tab_active, null);
                tabContent.setBackground(inactiveSelector.mutate());

                TextView label = tabContent.findViewById(R.id.textViewTabActive);
                label.setTextColor(routeTextColor);

                Drawable icon = AppSettings.getDrawable(R.drawable.ic_tab_route);
                if (icon != null) {
                    icon.setColorFilter(new PorterDuffColorFilter(routeTextColor, PorterDuff.Mode.SRC_IN));
                    label.setCompoundDrawablesWithIntrinsicBounds(icon.mutate(), null, null, null);
                }

                tab1.setCustomView(tabContent);
            }
        }

        if (tab2Drawable != null) {
            tab2Drawable.mutate();
            DrawableContainer.DrawableContainerState container
                    = (DrawableContainer.DrawableContainerState) tab2Drawable.getConstantState();
            if (container != null) {
                Drawable[] layers = container.getChildren();
                GradientDrawable border = (GradientDrawable) layers[0];
                GradientDrawable main = (GradientDrawable) layers[1];
                border.setColor(tabActiveBgColor);
                main.setColor(indicatorColor);

                View tabContent = View.inflate(self, R.layout.tab_inactive, null);
                tabContent.setBackground(tab2Drawable.mutate());

                TextView label = tabContent.findViewById(R.id.textViewTabActive);
                label.setTextColor(travelTextColor);

                Drawable icon = AppSettings.getDrawable(R.drawable.ic_tab_travel);
                if (icon != null) {
                    icon.setColorFilter(new PorterDuffColorFilter(travelTextColor, PorterDuff.Mode.SRC_IN));
                    label.setCompoundDrawablesWithIntrinsicBounds(icon.mutate(), null, null, null);
                }

                tab2.setCustomView(tabContent);
            }
        }

        // The setSelected argument is true only for the first tab added to an empty layout.
        tabLayout.addTab(tab1, tabLayout.getTabCount() == 0);
        tabLayout.addTab(tab2, tabLayout.getTabCount() == 0);

        TabLayout tabLayout = this.tabLayout;
        RouteSearchTabListener fNr = new RouteSearchTabListener(this, routeTextColor, savedInstanceState, this, travelTextColor);
        tabLayout.addOnTabSelectedListener(fNr);

        // The first tab is selected by clearing the current selection, marking its custom view
        // selected and calling select, the same sequence selectTab uses.
        TabLayout.Tab initialTab = tabLayout.getTabAt(0);
        if (initialTab != null) {
            View viewTabsInside = initialTab.getCustomView();
            if (viewTabsInside != null) {
                tabLayout.selectTab(null, true);
                viewTabsInside.setSelected(true);
                initialTab.select();
            }
        }
    }

    /**
     * The banner is hidden when the link, its image key or the image drawable is missing. A click
     * handler is attached only when its url is non-empty.
     */
    public final void bindBannerImage(ImageView imageView, RouteLink link) {
        if (imageView == null) return;
        if (link == null || TextUtils.isEmpty(link.imageKey) || AppHelper.getThemeDrawable(link.imageKey) == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setImageDrawable(AppHelper.getThemeDrawable(link.imageKey));
        imageView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(link.url)) {
            imageView.setOnClickListener(new ViewClickDispatcher(this, link, (byte) 25));
        }
    }

    public final void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setupToolbar failures are logged so the title is still set below.
        try {
            setupToolbar(toolbar);
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // Before initTabs has run tabLayout is null and the route tab (0) is assumed. The title is
        // the app title when TransitUtils.useAppTitle, else the timetable title on tab 1 and empty
        // on tab 0; the same value goes to the toolbar and to the activity.
        int activeTab = tabLayout != null ? tabLayout.getSelectedTabPosition() : 0;
        String toolbarTitle = "";
        if (toolbar != null) {
            String toolbarTitle2;
            if (TransitUtils.useAppTitle()) {
                toolbarTitle2 = AboutActivity.buildTitle(true, false, false);
            } else {
                toolbarTitle2 = activeTab == 1 ? getString(R.string.title_activity_timetable) : "";
            }
            toolbar.setTitle(toolbarTitle2);
        }

        if (TransitUtils.useAppTitle()) {
            toolbarTitle = AboutActivity.buildTitle(true, false, false);
        } else if (activeTab == 1) {
            toolbarTitle = getString(R.string.title_activity_timetable);
        }
        setTitle(toolbarTitle);

        // The simple layout hides the toolbar after it has been set as the action bar.
        if (DeviceUtils.isSimpleLayout() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Saves PF_ADGUARD even when the activity is finishing and nothing is shown, so onCreate
     * offers this dialog at most once.
     */
    public final void showAdGuardDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.ad_guard_message);
        dialogBuilder.setPositiveButton(R.string.ok_btn, new AppDialogClickListener((byte) 18));
        dialogBuilder.create();
        if (!isFinishing()) {
            dialogBuilder.show();
        }
        AppSettings.saveBoolean("PF_ADGUARD", true);
    }

    /**
     * Opens the rating screen and finishes this activity through the superclass finish.
     */
    public final void goToAppRate() {
        startActivity(new Intent(this, AppRateActivity.class));
        super.finish();
    }

    /**
     * Not cancelable, so one of the three buttons must be used. INBOUND_USER_SURVEY_CHECK is saved
     * only when the dialog is actually shown; onCreate offers it again while that flag is false or
     * INBOUND_USER_SURVEY is negative.
     */
    public final void showSurveyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.inbound_user_survey);
        builder.setMessage(R.string.inbound_user_survey_message);
        builder.setPositiveButton(R.string.inbound_user_survey_link, new AppDialogClickListener((byte) 20));
        builder.setNeutralButton(R.string.inbound_user_survey_later, new AppDialogClickListener((byte) 21));
        builder.setNegativeButton(R.string.inbound_user_survey_nomore, new AppDialogClickListener((byte) 22));
        builder.setCancelable(false);
        builder.create();
        if (!isFinishing()) {
            AppSettings.saveBoolean("INBOUND_USER_SURVEY_CHECK", true);
            builder.show();
        }
    }

    // Applies search arguments such as f=, t=, k1= to k4=, d=, tm= and dateType=.
    @Override
    public final void applySearchParams(String[] args) {
        // Starts from the form's date and time as numbers, so arguments without d= or tm= keep
        // them: Calendar months are zero-based, so one is added before formatting, and 9:05
        // becomes 905.
        int dateNum = Integer.parseInt(String.format(Locale.getDefault(), "%04d%02d%02d", searchYear, searchMonth + 1, searchDay));
        int timeNum = Integer.parseInt(String.format(Locale.getDefault(), "%02d%02d", searchHour, searchMinute));
        String layer = "";
        int pointType;
        // Each argument is 'name=value'. Points are URL-decoded and set without history. d= and
        // tm= values that fail to parse become -1 and are passed on as such. dateType= and ft=
        // both set the time type text, the later one winning; area=, RailMode=, SRRailMode= and
        // micware= feed areaUrl, railMode and etcData. Anything else is ignored.
        for (int timeType = 0; timeType < args.length; ++timeType) {
            String from = args[timeType];
            if (from.startsWith("f=")) {
                from = from.substring(2);
                pointType = 1;
            } else if (from.startsWith("t=")) {
                from = from.substring(2);
                pointType = 2;
            } else if (from.startsWith("k1=")) {
                from = from.substring(3);
                pointType = 3;
            } else if (from.startsWith("k2=")) {
                from = from.substring(3);
                pointType = 8;
            } else if (from.startsWith("k3=")) {
                from = from.substring(3);
                pointType = 9;
            } else if (from.startsWith("k4=")) {
                from = from.substring(3);
                pointType = 10;
            } else if (from.startsWith("d=")) {
                from = from.substring(2);
                dateNum = -1;
                try {
                    dateNum = Integer.parseInt(from);
                } catch (Exception ignored) {}
                from = "";
                pointType = -1;
            } else if (from.startsWith("tm=")) {
                from = from.substring(3);
                timeNum = -1;
                try {
                    timeNum = Integer.parseInt(from);
                } catch (Exception ignored) {}
                from = "";
                pointType = -1;
            } else {
                if (from.startsWith("dateType=")) {
                    layer = from.substring(9);
                } else if (from.startsWith("ft=")) {
                    layer = from.substring(3);
                } else if (from.startsWith("area=")) {
                    areaUrl = from.substring(5);
                } else if (from.startsWith("RailMode=")) {
                    railMode = from.substring(9);
                } else if (!TextUtils.isEmpty(from) && (from.startsWith("SRRailMode=") || from.startsWith("micware="))) {
                    etcData = "&".concat(from);
                }
                from = "";
                pointType = -1;
            }
            if (pointType != -1) {
                setRoutePoint(pointType, MediaUtils.urlDecode(from), false);
            }
        }
        // Unlike applyIncomingParams, an empty type gives -1 and an unknown word leaves
        // departureTimeType as it was. The date and time are applied only when the type is set.
        if (TextUtils.isEmpty(layer)) {
            departureTimeType = -1;
        } else if (layer.equals("depart") || layer.equals("0")) {
            departureTimeType = 1;
        } else if (layer.equals("arrive") || layer.equals("1")) {
            departureTimeType = 2;
        } else if (layer.equals("origin") || layer.equals("2")) {
            departureTimeType = 0;
        } else if (layer.equals("terminate") || layer.equals("3")) {
            departureTimeType = 3;
        }

        if (departureTimeType != -1) {
            loadCurrentDate();
            Calendar dateTime = AppHelper.toCalendar(dateNum, timeNum, true);
            searchYear = dateTime.get(Calendar.YEAR);
            searchMonth = dateTime.get(Calendar.MONTH);
            searchDay = dateTime.get(Calendar.DAY_OF_MONTH);
            searchHour = dateTime.get(Calendar.HOUR_OF_DAY);
            searchMinute = dateTime.get(Calendar.MINUTE);
        }
        // Every call ends by saving the form, refreshing both labels and running startSearch(-1).
        saveRouteState();
        updateDateTimeLabel();
        updateTabButtons();
        startSearch(-1);
    }

    /**
     * Rating prompt: the positive button goes to RouteSearchDialogListener tag 20, the neutral one
     * to dismissal tag 18 and the negative one to tag 24.
     */
    public final void showConfirmDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.rate_dialog_msg);
        dialogBuilder.setPositiveButton(R.string.rate_write_btn, new RouteSearchDialogListener(this, (byte) 20));
        dialogBuilder.setNeutralButton(R.string.next_time_btn, new AppDialogClickListener((byte) 18));
        dialogBuilder.setNegativeButton(R.string.no_thanks_btn, new AppDialogClickListener((byte) 24));
        dialogBuilder.create();
        if (!isFinishing()) {
            dialogBuilder.show();
        }
    }

    public final void restoreRouteHistory() {
        // Newest row first by _id. An empty or missing result shows an error toast and closes
        // whatever was returned.
        Cursor curLastResult = getContentResolver().query(RouteHistoryContract.CONTENT_URI, null, null, null, "_id desc");
        if (curLastResult == null || curLastResult.getCount() == 0) {
            Toast.makeText(getApplicationContext(), getApplicationContext().getText(R.string.route_history_error_small_msg), Toast.LENGTH_LONG).show();
            if (curLastResult != null) curLastResult.close();
            return;
        }
        // From here the activity manages the cursor through startManagingCursor, so the early
        // return below leaves it open for the activity to handle.
        this.startManagingCursor(curLastResult);
        if (!curLastResult.moveToNext()) return;

        try {
            String mRouteHistory = "";
            // Each column is optional; a missing one leaves an empty string or false. The zipangu
            // value goes through Analytics.convertZipanguMode, and free-pass mode is detected from
            // '&bFreePassName=' in the saved preferences.
            if (curLastResult.getColumnIndex("route_history") != -1) {
                mRouteHistory = curLastResult.getString(curLastResult.getColumnIndexOrThrow("route_history"));
            }
            String mRoutePreferences = "";
            if (curLastResult.getColumnIndex("preferences") != -1) {
                mRoutePreferences = curLastResult.getString(curLastResult.getColumnIndexOrThrow("preferences"));
            }
            boolean mSeishun18Mode = false;
            if (curLastResult.getColumnIndex("seishun18_mode") != -1) {
                String s = curLastResult.getString(curLastResult.getColumnIndexOrThrow("seishun18_mode"));
                mSeishun18Mode = Boolean.parseBoolean(s);
            }
            String mZipanguMode = "";
            if (curLastResult.getColumnIndex("zipangu_mode") != -1) {
                mZipanguMode = curLastResult.getString(curLastResult.getColumnIndexOrThrow("zipangu_mode"));
                mZipanguMode = Analytics.convertZipanguMode(mZipanguMode);
            }
            String mRouteHistoryAppVer = "";
            if (curLastResult.getColumnIndex("appversion") != -1) {
                mRouteHistoryAppVer = curLastResult.getString(curLastResult.getColumnIndexOrThrow("appversion"));
            }
            String mRouteHistoryCgiVer = "";
            if (curLastResult.getColumnIndex("cgiversion") != -1) {
                mRouteHistoryCgiVer = curLastResult.getString(curLastResult.getColumnIndexOrThrow("cgiversion"));
            }
            boolean mFreePassMode = !TextUtils.isEmpty(mRoutePreferences) && mRoutePreferences.contains("&bFreePassName=");
            // JSON entries use the default charset, older entries are Shift_JIS
            ByteArrayInputStream is;
            if (mRouteHistory.startsWith("{") && mRouteHistory.contains("response_info")) {
                is = new ByteArrayInputStream(mRouteHistory.getBytes());
            } else {
                is = new ByteArrayInputStream(mRouteHistory.getBytes("SJIS"));
            }
            // Any exception from here to startActivity is logged, shows an error message and
            // opens no result screen.
            SessionState.saveRouteSearch(new BufferedInputStream(is));
            SessionState.routeSearchResponse = null;
            // Start the result activity
            Intent intent = new Intent(self, RouteSearchResultActivity.class);
            intent.putExtra("RouteHistoryPref", mRoutePreferences);
            intent.putExtra("RouteHistoryMode", true);
            intent.putExtra("SEISHUN18_ENABLED", mSeishun18Mode);
            intent.putExtra("ZIPANGU_ENABLED", mZipanguMode);
            // Pass the version information used in the last search
            intent.putExtra("RouteHistoryAppVer", mRouteHistoryAppVer);
            intent.putExtra("RouteHistoryCgiVer", mRouteHistoryCgiVer);
            intent.putExtra("STATE_FREEPASS_MODE", mFreePassMode);
            startActivity(intent);
            MetadataHelper.logRouteSearch("LastResult");
        } catch (Exception e) {
            AppHelper.logException(e);
            Toast.makeText(getApplicationContext(), getApplicationContext().getText(R.string.route_history_error_small_msg), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void releaseSensor() {
        // Unregisters this listener from every sensor and sets sensorManager back to null, so
        // registerSensors can register again later.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public final void startSearch(int searchType) {
        // A free-pass search needs a saved free pass preference. Without it, show a message and
        // change nothing.
        if (freepassMode && TextUtils.isEmpty(AppSettings.getStringPrefOrDefault(R.string.text_130c2a, R.string.text_130c29))) {
            TaggedAdapter.showMessage(this.activity, getString(R.string.text_1304c6));
            return;
        }
        // adType: with both remote flags at 1 it is 0 or 1 at random, with only the first flag at
        // 1 it is 1, otherwise it stays 0.
        TransitUtils.adType = 0;
        if (MetadataHelper.getRemoteLong("keikyu_ad2") == 1L && MetadataHelper.getRemoteLong("nearme") == 1L) {
            TransitUtils.adType = new Random().nextInt(2);
        } else if (MetadataHelper.getRemoteLong("keikyu_ad2") == 1L) {
            TransitUtils.adType = 1;
        }
        boolean showBanner;
        // The route banner appears with the remote percentage: a value of 30 passes for draws 0 to
        // 29, about 30% of searches, and only when its file and url are set. The type then picks
        // the audience: 1 users who are not paid members, 2 signed-in users who are not paid, 3
        // paid members, 4 paid and signed in, 5 everyone; any other type shows nothing.
        if (new Random().nextInt(100) < MetadataHelper.getRemoteLong("aioi_route_banner")
                && !TextUtils.isEmpty(MetadataHelper.getRemoteString("aioi_route_banner_file"))
                && !TextUtils.isEmpty(MetadataHelper.getRemoteString("aioi_route_banner_url"))) {
            int bannerType = (int) MetadataHelper.getRemoteLong("aioi_route_banner_type");
            boolean matches;
            if (bannerType != 1) {
                if (bannerType != 2) {
                    if (bannerType == 3) {
                        matches = TransitUtils.isPaidMember();
                    } else if (bannerType != 4 ? bannerType != 5 : !TransitUtils.isPaidMember() || !TransitUtils.isSignedIn()) {
                        matches = false;
                    } else {
                        matches = true;
                    }
                } else if (TransitUtils.isPaidMember() || !TransitUtils.isSignedIn()) {
                    matches = false;
                } else {
                    matches = true;
                }
            } else if (TransitUtils.isPaidMember()) {
                matches = false;
            } else {
                matches = true;
            }
            if (matches) {
                showBanner = true;
            } else {
                showBanner = false;
            }
        } else {
            showBanner = false;
        }
        TransitUtils.showRouteBanner = showBanner;
        ComparisonStrings.clear();
        // Departure text: with no stored value the input's text is used; otherwise the input wins
        // only when it no longer shows the stored value's display form. fromDisplay ends as that
        // display form, or the empty stored value, and keyword redirects compare against it.
        String fromDisplay = this.departure;
        String fromText;
        if (TextUtils.isEmpty(fromDisplay)) {
            fromText = departureInput.getText().toString();
            this.departure = fromText;
        } else {
            String converted = MetadataHelper.formatStation(fromDisplay, true);
            if (!ListUtils.matchesText(departureInput, converted)) {
                fromDisplay = departureInput.getText().toString();
                this.departure = fromDisplay;
            }
            fromText = fromDisplay;
            fromDisplay = converted;
        }
        // An empty departure means the current location, but only with location enabled and no
        // Seishun 18 or Zipangu search.
        if (TextUtils.isEmpty(fromText)) {
            if (LocationTracker.isLocationEnabled() && !seishun18Enabled && !zipanguEnabled) {
                startLocationTracking();
                return;
            }
            TaggedAdapter.showMessage(this, getString(R.string.text_130447));
            return;
        }
        // Typing the current-location label (text_13000b) also starts tracking instead of
        // searching, under the same location and mode conditions, unless a particular search mode
        // was requested.
        if (fromText.equals(getString(R.string.text_13000b)) && LocationTracker.isLocationEnabled() && !seishun18Enabled && !zipanguEnabled
                && requestedSearchMode == -1) {
            startLocationTracking();
            return;
        }
        String savedFromCode = fromMyPoint;
        int searchKind;
        String fromQuery;
        // The saved code is reused only while its name equals the text. Otherwise the text is
        // resolved: anything containing "S-" goes through shortenSuffix, and the rest is converted
        // from romaji. searchKind is 2 for a spot, 1 for a bus stop, else 0.
        if (savedFromCode != null ? !AnimationUtils2.extractPointName(savedFromCode).equals(fromText) : true) {
            if (fromText.contains("S-")) {
                fromQuery = MetadataHelper.shortenSuffix(fromText);
            } else {
                fromQuery = Roma2Kana.convert(fromText);
            }
            if (MetadataHelper.isSpot(fromQuery)) {
                this.hasSpotPoint = true;
                searchKind = 2;
            } else if (MetadataHelper.isBusStop(fromQuery)) {
                searchKind = 1;
            } else {
                searchKind = 0;
            }
        } else {
            fromQuery = MetadataHelper.shortenSuffix(fromMyPoint);
            searchKind = 0;
        }
        // The arrival is resolved the same way, and its kind is folded into searchKind with
        // updateSearchKind; an empty arrival stops with a message.
        String toDisplay = this.arrival;
        String toText;
        if (TextUtils.isEmpty(toDisplay)) {
            toText = arrivalInput.getText().toString();
            this.arrival = toText;
        } else {
            String converted = MetadataHelper.formatStation(toDisplay, true);
            if (!ListUtils.matchesText(arrivalInput, converted)) {
                toDisplay = arrivalInput.getText().toString();
                this.arrival = toDisplay;
            }
            toText = toDisplay;
            toDisplay = converted;
        }
        if (TextUtils.isEmpty(toText)) {
            TaggedAdapter.showMessage(this, getString(R.string.text_130448));
            return;
        }
        String savedToCode = toMyPoint;
        String toQuery;
        if (savedToCode != null && toText != null ? !AnimationUtils2.extractPointName(savedToCode).equals(toText) : true) {
            if (toText.contains("S-")) {
                toQuery = MetadataHelper.shortenSuffix(toText);
            } else {
                toQuery = Roma2Kana.convert(toText);
            }
            searchKind = updateSearchKind(searchKind, toQuery);
        } else {
            toQuery = MetadataHelper.shortenSuffix(toMyPoint);
        }
        // A matching keyword pair opens its page instead of searching
        if (!TransitUtils.isAdFree() && AppConfig.getInstance() != null && AppConfig.getInstance().keywordRedirects != null) {
            // Entries are checked in order, and the loop stops at the first entry with no url or
            // no names, so later entries are not reached. A from-only entry matches the
            // departure's display form, a to-only entry the arrival's, and a full entry needs
            // both.
            for (int index = 0; index < AppConfig.getInstance().keywordRedirects.size(); index++) {
                KeywordRedirect redirect = (KeywordRedirect) AppConfig.getInstance().keywordRedirects.get(index);
                if (TextUtils.isEmpty(redirect.url) || TextUtils.isEmpty(redirect.fromName) && TextUtils.isEmpty(redirect.toName)) {
                    break;
                }
                if (TextUtils.isEmpty(redirect.fromName) && redirect.toName.equals(toDisplay)
                        || TextUtils.isEmpty(redirect.toName) && redirect.fromName.equals(fromDisplay)
                        || redirect.fromName.equals(fromDisplay) && redirect.toName.equals(toDisplay)) {
                    BaseTabActivity context = this.activity;
                    String url = redirect.url;
                    Intent intent = new Intent(context, ThemeWebViewActivity.class);
                    intent.putExtra("WEBVIEW_TARGETURL", url);
                    intent.putExtra("LAYER_TYPE_SOFTWARE", false);
                    MetadataHelper.logEventWithLabel("keyword_search", url);
                    startActivity(intent);
                    return;
                }
            }
        }
        // When its remote url is set and the arrival matches one of four targets after
        // normalisation, a dialog with tag 12 replaces the search; the method returns whether or
        // not the dialog could be shown. The next block does the same for eight other targets with
        // tag 13. The target arrays must hold at least four and eight entries.
        if (!TextUtils.isEmpty(MetadataHelper.getRemoteString("gannibal_url"))) {
            String[] targets = LocationPermissionUtil.gannibalTargets;
            for (int index = 0; index < 4; index++) {
                String target = targets[index];
                if (MetadataHelper.normalize(toDisplay).equals(MetadataHelper.normalize(target))) {
                    MetadataHelper.logEventWithLabel("GannibalPromotion", "SearchTarget=" + target);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.text_130ee3);
                    builder.setPositiveButton(R.string.text_13126b, new RouteSearchDialogListener(this, (byte) 12));
                    builder.setNegativeButton(R.string.text_13094d, new AppDialogClickListener((byte) 18));
                    builder.create();
                    if (!isFinishing()) {
                        builder.show();
                        return;
                    }
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(MetadataHelper.getRemoteString("roki_url"))) {
            String[] targets = LocationPermissionUtil.rokiTargets;
            for (int index = 0; index < 8; index++) {
                String target = targets[index];
                if (MetadataHelper.normalize(toDisplay).equals(MetadataHelper.normalize(target))) {
                    MetadataHelper.logEventWithLabel("Roki2Promotion", "SearchTarget=" + target);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.text_130ee4);
                    builder.setPositiveButton(R.string.text_13126b, new RouteSearchDialogListener(this, (byte) 13));
                    builder.setNegativeButton(R.string.text_13094d, new AppDialogClickListener((byte) 18));
                    builder.create();
                    if (!isFinishing()) {
                        builder.show();
                    }
                    return;
                }
            }
        }
        // Via points use the same resolution, and an empty stored value takes the input's text.
        // Only plain names, neither encoded nor of a nonzero station kind, are converted from
        // romaji and counted in searchKind; encoded points go into the query unchanged.
        String via1 = this.routePass1;
        if (via1 != null && !via1.isEmpty()) {
            String converted = MetadataHelper.formatStation(via1, true);
            if (!ListUtils.matchesText(pass1Edit, converted)) {
                via1 = pass1Edit.getText().toString();
                this.routePass1 = via1;
            }
        } else {
            via1 = pass1Edit.getText().toString();
            this.routePass1 = via1;
        }
        if (!TextUtils.isEmpty(via1) && !(AnimationUtils2.isEncodedStation(via1) || MetadataHelper.getStationKind(via1) != 0)) {
            via1 = Roma2Kana.convert(via1);
            searchKind = updateSearchKind(searchKind, via1);
        }
        String via2 = this.routePass2;
        if (via2 != null && !via2.isEmpty()) {
            String converted = MetadataHelper.formatStation(via2, true);
            if (!ListUtils.matchesText(pass2Edit, converted)) {
                via2 = pass2Edit.getText().toString();
                this.routePass2 = via2;
            }
        } else {
            via2 = pass2Edit.getText().toString();
            this.routePass2 = via2;
        }
        if (!TextUtils.isEmpty(via2) && !(AnimationUtils2.isEncodedStation(via2) || MetadataHelper.getStationKind(via2) != 0)) {
            via2 = Roma2Kana.convert(via2);
            searchKind = updateSearchKind(searchKind, via2);
        }
        String via3 = this.routePass3;
        if (via3 != null && !via3.isEmpty()) {
            String converted = MetadataHelper.formatStation(via3, true);
            if (!ListUtils.matchesText(pass3Edit, converted)) {
                via3 = pass3Edit.getText().toString();
                this.routePass3 = via3;
            }
        } else {
            via3 = pass3Edit.getText().toString();
            this.routePass3 = via3;
        }
        if (!TextUtils.isEmpty(via3) && !(AnimationUtils2.isEncodedStation(via3) || MetadataHelper.getStationKind(via3) != 0)) {
            via3 = Roma2Kana.convert(via3);
            searchKind = updateSearchKind(searchKind, via3);
        }
        String via4 = routePass4;
        if (via4 != null && !via4.isEmpty()) {
            String converted = MetadataHelper.formatStation(via4, true);
            if (!ListUtils.matchesText(pass4Edit, converted)) {
                via4 = pass4Edit.getText().toString();
                routePass4 = via4;
            }
        } else {
            via4 = pass4Edit.getText().toString();
            routePass4 = via4;
        }
        if (!TextUtils.isEmpty(via4) && !(AnimationUtils2.isEncodedStation(via4) || MetadataHelper.getStationKind(via4) != 0)) {
            via4 = Roma2Kana.convert(via4);
            searchKind = updateSearchKind(searchKind, via4);
        }
        registeredRoute = AppSettings.isRegisteredRoute(fromQuery, toQuery);
        View via1Layout = (LinearLayout) findViewById(R.id.via1Layout);
        View via2Layout = (LinearLayout) findViewById(R.id.via2Layout);
        View via3Layout = (LinearLayout) findViewById(R.id.via3Layout);
        View via4Layout = (LinearLayout) findViewById(R.id.via4Layout);
        Locale locale = Locale.ROOT;
        // Vias are added only when their row is visible, so leftover text in a hidden row is not
        // searched. Example: departure A, arrival B and a visible via C give '&f=A&t=B&k1=C', each
        // value URL-encoded.
        String pointQuery = ListUtils.join("&f=", MediaUtils.urlEncode(fromQuery), "&t=", MediaUtils.urlEncode(toQuery));
        if (!TextUtils.isEmpty(via1) && via1Layout.getVisibility() == 0) {
            pointQuery = CommonUtils.appendTo(MediaUtils.urlEncode(via1), StringUtils2.builderOf(pointQuery, "&k1="));
        }
        if (!TextUtils.isEmpty(via2) && via2Layout.getVisibility() == 0) {
            pointQuery = CommonUtils.appendTo(MediaUtils.urlEncode(via2), StringUtils2.builderOf(pointQuery, "&k2="));
        }
        if (!TextUtils.isEmpty(via3) && via3Layout.getVisibility() == 0) {
            pointQuery = CommonUtils.appendTo(MediaUtils.urlEncode(via3), StringUtils2.builderOf(pointQuery, "&k3="));
        }
        if (!TextUtils.isEmpty(via4) && via4Layout.getVisibility() == 0) {
            pointQuery = CommonUtils.appendTo(MediaUtils.urlEncode(via4), StringUtils2.builderOf(pointQuery, "&k4="));
        }
        String dateQuery;
        if (!TextUtils.isEmpty(this.dateQuery) && !TextUtils.isEmpty(trainName) && !TextUtils.isEmpty(pass1Station)) {
            dateQuery = CommonUtils.concat3("&d=", this.dateQuery, "&tm=0400&ft=0");
        } else {
            int hour = searchHour;
            int minute = searchMinute;
            Calendar calendar = Calendar.getInstance();
            calendar.set(searchYear, searchMonth, searchDay);
            int currentHour = searchHour;
            // Hours 0-3 belong to the previous service day
            if (currentHour >= 0 && currentHour <= 3 && departureTimeType != 0) {
                // Example: 01:30 with type 1 moves the date back one day and sends hour 25, so the
                // query has tm=2530. Type 0 skips the shift and sends 04:00 of the chosen day;
                // type 3 shifts and then sends 27:59 of the earlier day.
                calendar.add(5, -1);
                hour = searchHour + 24;
            }
            // departureTimeType -1 sends no date, only bg=1. Mode 0 is 04:00 with ft=0, 1 keeps the chosen
            // time with ft=0, 2 keeps it with ft=1, and 3 is 27:59 of the day with ft=1. Any other
            // value keeps the time with ft=0.
            int mode = departureTimeType;
            if (mode != -1) {
                int timeFlag;
                if (mode != 0) {
                    if (mode != 1) {
                        if (mode != 2) {
                            if (mode != 3) {
                                timeFlag = 0;
                            } else {
                                hour = 27;
                                minute = 59;
                                timeFlag = 1;
                            }
                        } else {
                            timeFlag = 1;
                        }
                    } else {
                        timeFlag = 0;
                    }
                } else {
                    timeFlag = 0;
                    minute = 0;
                    hour = 4;
                }
                // Locale.ROOT keeps ASCII digits whatever the device locale. Example: type 2 at
                // 18:40 gives tm=1840&ft=1.
                dateQuery = String.format(locale, "&d=%d%02d%02d&tm=%02d%02d&ft=%d", Integer.valueOf(calendar.get(1)),
                        CommonUtils.getCalendarFieldOffset(calendar, 2, 1), Integer.valueOf(calendar.get(5)), Integer.valueOf(hour),
                        Integer.valueOf(minute), Integer.valueOf(timeFlag));
            } else {
                dateQuery = "&bg=1";
            }
        }
        // Stored in AppSettings.pendingUrl so handleResult can pass the same date part on as
        // SEARCH_DATE.
        AppSettings.pendingUrl = dateQuery;
        boolean empty = TextUtils.isEmpty(this.dateQuery);
        String noReturnTrip = "";
        String reserveQuery;
        // Reservation parameters exist only for a loaded train search: '&splid=' with
        // pass1Station, plus the four tohsi_ parameters when from, route and to are all present.
        if (!empty && !TextUtils.isEmpty(trainName) && !TextUtils.isEmpty(pass1Station)) {
            reserveQuery = ListUtils.concat("&splid=", pass1Station);
            if (!TextUtils.isEmpty(tohsiFrom) && !TextUtils.isEmpty(tohsiRoute) && !TextUtils.isEmpty(tohsiTo)) {
                String encodedFrom = MediaUtils.urlEncode(tohsiFrom);
                String encodedRoute = MediaUtils.urlEncode(tohsiRoute);
                String encodedTo = MediaUtils.urlEncode(tohsiTo);
                reserveQuery = StringUtils2.appendAll(ListUtils.builderOf(reserveQuery, "&tohsi_f=", encodedFrom, "&tohsi_r=", encodedRoute),
                        "&tohsi_t=", encodedTo, "&tohsi_seat=0");
            }
        } else {
            reserveQuery = "";
        }
        // Certain stored theme ids add fixed options; any other id leaves themeQuery as it was.
        if (AppSettings.getInt(0, "PF_NOMAL_THEME2") == 276) {
            themeQuery = "&bikeshare=0&hellocycling=0&car=0&wm=1&WrtOpt=BarrierFree%3Don%26app_opts%3Dcond%3Don";
        } else {
            int theme = AppSettings.getInt(0, "PF_NOMAL_THEME2");
            if (LanguageUtils.isJapanese() && theme == 494 || !LanguageUtils.isJapanese() && theme == 20) {
                themeQuery = "&wmg=1";
            }
        }
        // The Zipangu preference must parse to an index within the resource array, or this
        // throws before any search starts.
        String optionQuery = SettingActivity.buildSearchParams(seishun18Enabled, false, this.hasSpotPoint,
                !zipanguEnabled ? "" : getResources().getStringArray(R.array.list_03006c)[Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.text_130d49, R.string.text_130d47))],
                !TextUtils.isEmpty(reserveQuery), freepassMode, oneTimeOption, themeQuery);
        // oneTimeOption is consumed by this search, so the next one starts without it.
        oneTimeOption = "";
        // The parsed constant 61 is at least 38, so '&srme=3' is always added.
        int versionValue = -1;
        try {
            versionValue = Integer.parseInt("61");
        } catch (Exception e) {}
        String srmeQuery = 38 <= versionValue ? "&srme=3" : "";
        // A non-negative searchType overrides the kind found above; every caller in this class
        // passes -1.
        int xpd = searchType >= 0 ? searchType : searchKind;
        // The sort preference must parse to a valid index into sortOrder.
        int sortIndex = Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.text_130ce4, R.string.text_130ce2));
        String sortQuery = "&sort=" + RouteResultFragment.sortOrder[sortIndex];
        Locale rootLocale = Locale.ROOT;
        // Full URL: the base search URL, then '&c=10&p=0&spf=1&srme=3&xpd=' with the kind, the
        // points, the date part, the options, the reservation part and the sort, then extraQuery
        // and '&return_trip=1' when returnTrip is set.
        String query = ListUtils.builderOf("&c=10&p=0&spf=1" + srmeQuery + "&xpd=" + xpd, pointQuery, dateQuery, optionQuery, reserveQuery)
                .append(sortQuery).toString();
        String url = new StringBuilder(AppSettings.buildSearchUrl(true, true)).append(query).append(extraQuery)
                .append(returnTrip ? "&return_trip=1" : noReturnTrip).toString();
        // Search directly when neither endpoint is special. Otherwise the option must be enabled
        // and the mode must be "3". The voice query's speed (ut) counts only when both voice
        // points are set and it parses to 0-4; if not, the stored preference is used. Failing that, a dialog
        // carries the URL to its negative button.
        if (MetadataHelper.isNotSpecialPrefix(fromQuery) && MetadataHelper.isNotSpecialPrefix(toQuery)
                || (!TextUtils.isEmpty(VoiceParams.from) && !TextUtils.isEmpty(VoiceParams.to)
                && !MetadataHelper.isEmptyOrNull(VoiceParams.ut)
                && MetadataHelper.isInteger(VoiceParams.ut)
                && Integer.parseInt(VoiceParams.ut) >= 0 && Integer.parseInt(VoiceParams.ut) < 5
                ? !SettingActivity.isOptionOff() && VoiceParams.ut.equals("3")
                : !SettingActivity.isOptionOff() && !AppSettings.getStringPrefOrDefault(R.string.text_130c15, R.string.text_130c13).equals("3"))) {
            checkReserve: {
                // A reservation search needs both endpoints to be 'R-' names or of point type 0;
                // otherwise an alert replaces the search and requestedSearchMode is reset.
                if (!TextUtils.isEmpty(reserveQuery)) {
                    String from = this.departure;
                    if (!TextUtils.isEmpty(from) && from.contains("-") && from.startsWith("R-") || MetadataHelper.getPointType(this.departure) == 0) {
                        String to = this.arrival;
                        if (!TextUtils.isEmpty(to) && to.contains("-") && to.startsWith("R-") || MetadataHelper.getPointType(this.arrival) == 0) {
                            break checkReserve;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.text_131130);
                    builder.setPositiveButton(R.string.text_130a02, new AppDialogClickListener((byte) 18));
                    if (!isFinishing()) {
                        builder.show();
                    }
                    requestedSearchMode = -1;
                    return;
                }
            }
            (httpTask = new TicketTask(this)).execute(this, url, Integer.valueOf(0));
            // While the preference checked here is false, a search also marks searching as done
            // and opens the search settings screen; the search task has already been started at
            // that point.
            if (!AppSettings.getBoolPrefByRes(R.string.text_130cca, R.string.text_130cc9)) {
                AppSettings.markSearched();
                showSearchSettings();
            }
        } else {
            // When the direct-search condition fails, the dialog's negative button,
            // DialogActionListener3 with tag 10, receives the built URL, and the positive one goes
            // to tag 15.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.text_130270);
            builder.setPositiveButton(R.string.text_13126b, new RouteSearchDialogListener(this, (byte) 15));
            builder.setNegativeButton(R.string.text_13094d, new DialogActionListener3(this, url, (byte) 10));
            if (!isFinishing()) {
                builder.show();
            }
        }
        requestedSearchMode = -1;
    }

    /**
     * Reveals only the first hidden via row per call. Once any row is visible the add icon
     * changes, and when all four are visible the button is hidden.
     */
    public final void showNextViaField() {
        View via1Layout = (LinearLayout) findViewById(R.id.via1Layout);
        View via2Layout = (LinearLayout) findViewById(R.id.via2Layout);
        View via3Layout = (LinearLayout) findViewById(R.id.via3Layout);
        View via4Layout = (LinearLayout) findViewById(R.id.via4Layout);
        if (via1Layout.getVisibility() == 8) {
            via1Layout.setVisibility(View.VISIBLE);
        } else if (via2Layout.getVisibility() == 8) {
            via2Layout.setVisibility(View.VISIBLE);
        } else if (via3Layout.getVisibility() == 8) {
            via3Layout.setVisibility(View.VISIBLE);
        } else if (via4Layout.getVisibility() == 8) {
            via4Layout.setVisibility(View.VISIBLE);
        }
        if (via1Layout.getVisibility() == 0 || via2Layout.getVisibility() == 0 || via3Layout.getVisibility() == 0
                || via4Layout.getVisibility() == 0) {
            ImageView addButton = this.clearFromIcon;
            Resources resources = getResources();
            addButton.setImageDrawable(resources.getDrawable(R.drawable.image_080895, null));
        }
        // All via fields shown: nothing more to add
        if (via1Layout.getVisibility() == 0 && via2Layout.getVisibility() == 0 && via3Layout.getVisibility() == 0
                && via4Layout.getVisibility() == 0) {
            this.clearFromIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Same as startSearch(-1); onCreate uses it for a RouteSearchSubmit extra.
     */
    public final void startDefaultSearch() {
        startSearch(-1);
    }

    /**
     * True on Android 10 and later while location sending and an area push are on: those need the
     * background location permission (as LocationInfoDialogActivity asks for it).
     */
    public final boolean requiresBackgroundPermission() {
        return Build.VERSION.SDK_INT >= 29 && AppSettings.getBoolean2("PF_LOCATION_SEND", false)
                && (AppSettings.getBoolPref("GEOAREA_PUSH") || AppSettings.getBoolPref("GEOAREA_PUSHALL"));
    }

    /** Opens the app's search settings screen. */
    public final void showSearchSettings() {
        startActivity(new Intent(this, RouteSearchSettingActivity.class));
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Handles key-down only and always passes the event on to super. DPAD_CENTER (23) opens
        // the input screen of the focused field; of the programmable keys, 183 (red) opens search
        // settings, 184 (green) searches with registeredRoute cleared, and 186 (blue) swaps the
        // endpoints.
        if (event.getAction() == 0) {
            int keyCode = event.getKeyCode();
            if (keyCode != 23) {
                if (keyCode != 186) {
                    if (keyCode != 183) {
                        if (keyCode == 184) {
                            registeredRoute = false;
                            startSearch(-1);
                        }
                    } else {
                        showSearchSettings();
                    }
                } else {
                    swapRoutePoints();
                }
            } else if (departureInput.isFocused()) {
                openInputActivity(1, R.string.text_1305bb, departure);
            } else if (arrivalInput.isFocused()) {
                openInputActivity(2, R.string.text_1305e0, arrival);
            } else if (pass1Edit.isFocused()) {
                openInputActivity(3, R.string.text_1305c8, routePass1);
            } else if (pass2Edit.isFocused()) {
                openInputActivity(8, R.string.text_1305c8, routePass2);
            } else if (pass3Edit.isFocused()) {
                openInputActivity(9, R.string.text_1305c8, routePass3);
            } else if (pass4Edit.isFocused()) {
                openInputActivity(10, R.string.text_1305c8, routePass4);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public final void updateBanner(int current) {
        // Negative indexes, such as adPosition's -1, are ignored before any view is touched.
        if (current < 0) {
            return;
        }
        ImageView lArrow = (ImageView) findViewById(R.id.leftArrow);
        ImageView rArrow = (ImageView) findViewById(R.id.rightArrow);
        Drawable lArrowDrawable = AppSettings.getDrawable(R.drawable.image_0801fe);
        Drawable rArrowDrawable = AppSettings.getDrawable(R.drawable.image_0801fd);

        if (lArrowDrawable != null && rArrowDrawable != null) {
            lArrowDrawable.mutate();
            rArrowDrawable.mutate();
            // The arrow that cannot be tapped is tinted color_06041f and the tappable one
            // color_060419: at index 0 only the right arrow works, at bannerCount - 1 only the
            // left, and in between both. With a single banner index 0 takes the first case.
            if (current == 0) {
                lArrowDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.color_06041f), PorterDuff.Mode.SRC_IN));
                rArrowDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.color_060419), PorterDuff.Mode.SRC_IN));
                lArrow.setImageDrawable(lArrowDrawable);
                rArrow.setImageDrawable(rArrowDrawable);
                lArrow.setClickable(false);
                rArrow.setClickable(true);
            } else if (current == bannerCount - 1) {
                lArrowDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.color_060419), PorterDuff.Mode.SRC_IN));
                rArrowDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.color_06041f), PorterDuff.Mode.SRC_IN));
                lArrow.setImageDrawable(lArrowDrawable);
                rArrow.setImageDrawable(rArrowDrawable);
                lArrow.setClickable(true);
                rArrow.setClickable(false);
            } else {
                lArrowDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.color_060419), PorterDuff.Mode.SRC_IN));
                rArrowDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.color_060419), PorterDuff.Mode.SRC_IN));
                lArrow.setImageDrawable(lArrowDrawable);
                rArrow.setImageDrawable(rArrowDrawable);
                lArrow.setClickable(true);
                rArrow.setClickable(true);
            }
        }

        try {
            this.adLinkUrl = "";
            this.adMode = "";

            // An index at or past adList's length shows nothing new, but the click listeners below
            // are still attached.
            if (adList != null && adList.length() > current) {
                JSONObject bannerJsonObject = adList.optJSONObject(current);
                // The banner shown is the one its click reads.
                ComparisonStrings.activeBanner = new ActiveBanner(bannerJsonObject);
                // Text banners show their text; other typed banners need image_url and load it
                // over a placeholder. adLinkUrl and adMode are set only for banners that have a
                // type.
                if (bannerJsonObject.has("type")) {
                    if (bannerJsonObject.optString("type").equals("text")) {
                        findViewById(R.id.adBannerImage).setVisibility(View.GONE);
                        findViewById(R.id.id_090408).setVisibility(View.GONE);
                        findViewById(R.id.id_090409).setVisibility(View.GONE);
                        findViewById(R.id.adBannerText).setVisibility(View.VISIBLE);
                        findViewById(R.id.id_090407).setVisibility(View.VISIBLE);
                        TextView adBannerText = (TextView) findViewById(R.id.adBannerText);
                        adBannerText.setText(bannerJsonObject.optString("text"));
                    } else if (!TextUtils.isEmpty(bannerJsonObject.optString("image_url"))) {
                        ImageView adBannerImage = (ImageView) findViewById(R.id.adBannerImage);
                        adBannerImage.setVisibility(View.VISIBLE);
                        findViewById(R.id.id_090408).setVisibility(View.GONE);
                        findViewById(R.id.id_090409).setVisibility(View.GONE);
                        findViewById(R.id.adBannerText).setVisibility(View.GONE);
                        findViewById(R.id.id_090407).setVisibility(View.VISIBLE);
                        ImageLoader.loadInto(ImageLoader.getImageBaseUrl(false) + bannerJsonObject.optString("image_url"), R.drawable.image_080802, adBannerImage, null, false);
                    }
                    adLinkUrl = bannerJsonObject.optString("id");
                    adMode = bannerJsonObject.optString("type");
                }
                // Some show events are logged only for the first banner, others every time their
                // banner is shown, and every shown banner logs ArrowBanner with its firebase_key.
                if (current == 0) {
                    if (bannerJsonObject.optString("id").equals("aioi")) {
                        MetadataHelper.logEventWithLabel("AioiBanner", "ShowTop_" + bannerJsonObject.optString("firebase_key"));
                    }
                }
                if (current == 0) {
                    if (bannerJsonObject.optString("id").equals("area_banner")) {
                        MetadataHelper.logEventWithLabel(bannerJsonObject.optString("mode"), "ShowTop" + bannerJsonObject.optString("event"));
                    }
                }

                if (bannerJsonObject.optString("id").equals("multi_banner_jdmt")) {
                    MetadataHelper.logEventWithLabel("MobileTicket", "ShowTop");
                }
                if (bannerJsonObject.optString("id").equals("multi_banner_myelement")) {
                    MetadataHelper.logEventWithLabel("MyElementPromotion", "ShowTop");
                }
                if (bannerJsonObject.optString("id").equals("multi_banner_roki")) {
                    MetadataHelper.logEventWithLabel("Roki2Promotion", "ShowTop");
                }
                if (bannerJsonObject.optString("id").equals("area_nagahama")) {
                    MetadataHelper.logEventWithLabel("NagahamaMode", "ShowTop" + bannerJsonObject.optString("firebase_key"));
                }
                if (bannerJsonObject.optString("id").equals("area_gero")) {
                    MetadataHelper.logEventWithLabel("GeroMode", "ShowTop" + bannerJsonObject.optString("firebase_key"));
                }
                if (bannerJsonObject.optString("id").equals("area_kawachinagano")) {
                    MetadataHelper.logEventWithLabel("KawachiNaganoMode", "ShowTop" + bannerJsonObject.optString("firebase_key"));
                }
                MetadataHelper.logEventWithLabel("ArrowBanner", "ShowTop_" + bannerJsonObject.optString("firebase_key"));
            }

            // Taps on the inner image and text go to EmptyClickListener, while the container's
            // ClickActionListener2 receives the current index.
            findViewById(R.id.adBannerImage).setOnClickListener(new EmptyClickListener((byte) 4));
            findViewById(R.id.adBannerText).setOnClickListener(new EmptyClickListener((byte) 5));

            findViewById(R.id.id_090407).setOnClickListener(new ClickActionListener2(this, current, (byte) 6));
        } catch (Exception e) {
            AppHelper.logException(e);
        }

    }

    public final void handleVoiceResult(int requestCode, ArrayList voiceResults) {
        // A null result list changes nothing, not even VoiceParams.
        if (voiceResults != null) {
            // VoiceParams' points, flags, type and text are reset before parsing, so they start
            // clean for this utterance. Only the first non-empty candidate is used.
            String spoke = "";
            VoiceParams.from = "";
            VoiceParams.to = "";
            VoiceParams.autoSearch = false;
            VoiceParams.firstTrain = false;
            VoiceParams.lastTrain = false;
            VoiceParams.resultType = -1;
            VoiceParams.spokenText = "";
            for (Object elem : voiceResults) {
                spoke = (String) elem;
                if (!TextUtils.isEmpty(spoke)) {
                    break;
                }
            }

            if (!TextUtils.isEmpty(spoke)) {
                VoiceParams.spokenText = spoke;

                // When the text contains the separator phrase, it is cut before each marker found
                // in turn, each of which turns on autoSearch, two of them also setting firstTrain
                // or lastTrain. The rest is split on the separator: part 0 is the departure, part
                // 1 the arrival. Both parts give resultType 1, only a departure gives 0.
                if (spoke.contains("\u304b\u3089")) {
                    if (spoke.contains("\u59cb\u767a")) {
                        //始発
                        VoiceParams.autoSearch = true;
                        VoiceParams.firstTrain = true;
                        spoke = spoke.substring(0, spoke.indexOf("\u59cb\u767a"));
                    }
                    if (spoke.contains("\u7d42\u96fb")) {
                        //終電
                        VoiceParams.autoSearch = true;
                        VoiceParams.lastTrain = true;
                        spoke = spoke.substring(0, spoke.indexOf("\u7d42\u96fb"));
                    }
                    if (spoke.contains("\u691c\u7d22")) {
                        //検索
                        VoiceParams.autoSearch = true;
                        spoke = spoke.substring(0, spoke.indexOf("\u691c\u7d22"));
                    }
                    if (spoke.contains("\u307e\u3067")) {
                        //まで
                        VoiceParams.autoSearch = true;
                        spoke = spoke.substring(0, spoke.indexOf("\u307e\u3067"));
                    }
                    String[] gotlines = spoke.split("\u304b\u3089");
                    if (gotlines.length > 0) {
                        VoiceParams.from = gotlines[0];
                    }
                    if (gotlines.length > 1) {
                        VoiceParams.to = gotlines[1];
                    }

                    if (!TextUtils.isEmpty(VoiceParams.from)) {
                        if (!TextUtils.isEmpty(VoiceParams.to)) {
                            VoiceParams.resultType = 1;
                        } else {
                            VoiceParams.resultType = 0;
                        }
                    }
                } else if (spoke.contains("\u306e\u6642\u523b\u8868")) {
                    //の時刻表
                    VoiceParams.from = spoke.substring(0, spoke.indexOf("\u306e\u6642\u523b\u8868"));
                    // The text before the marker becomes the station for the diagram screen (type
                    // 2); an empty prefix leaves resultType at -1, and nothing happens.
                    if (!TextUtils.isEmpty(VoiceParams.from)) {
                        VoiceParams.resultType = 2;
                    }
                } else if (spoke.contains("\u6642\u523b\u8868")) {
                    //時刻表
                    VoiceParams.from = spoke.substring(0, spoke.indexOf("\u6642\u523b\u8868"));
                    if (!TextUtils.isEmpty(VoiceParams.from)) {
                        VoiceParams.resultType = 2;
                    }
                } else {
                    // Text with no marker is a single name (type 3): requestCode 2 makes it the
                    // arrival, 1 the departure, and any other code leaves both empty.
                    VoiceParams.resultType = 3;
                    if (requestCode == 2) {
                        VoiceParams.to = spoke;
                    } else if (requestCode == 1) {
                        VoiceParams.from = spoke;
                    }
                }
            }
            int result = VoiceParams.resultType;
            MetadataHelper.logEventWithLabel("RouteSearchVoice", MetadataHelper.nullToEmpty(VoiceParams.spokenText));

            // Types 0 and 1 set the departure, and the arrival for 1, then save. With autoSearch a
            // first or last train request sets time type 0 or 3 before searching; dateChanged is
            // cleared first.
            if (result == 0 || result == 1) {
                setRoutePoint(1, VoiceParams.from, false);
                if (VoiceParams.resultType == 1) {
                    setRoutePoint(2, VoiceParams.to, false);
                }
                saveRouteState();
                if (VoiceParams.autoSearch) {
                    if (VoiceParams.firstTrain || VoiceParams.lastTrain) {
                        departureTimeType = VoiceParams.firstTrain ? 0 : 3;
                        updateDateTimeLabel();
                        updateTabButtons();
                    }
                    dateChanged = false;
                    startSearch(-1);
                }
            } else if (result == 3) {
                if (!TextUtils.isEmpty(VoiceParams.from)) {
                    setRoutePoint(1, VoiceParams.from, false);
                    saveRouteState();
                } else if (!TextUtils.isEmpty(VoiceParams.to)) {
                    setRoutePoint(2, VoiceParams.to, false);
                    saveRouteState();
                }
            } else if (result == 2) {
                Intent i = new Intent(this, TrainDiagramActivity.class);
                i.putExtra("&f=", VoiceParams.from);
                i.putExtra("draralor.NorikaeSDK", true);
                i.putExtra("TrainDiagramSubmit", true);
                startActivity(i);
            }
        }
    }

    public final void checkInstallReferrer() {
        // Skipped once CHECKEDINSTALLREFERRER is true; otherwise the lookup runs as a HandlerTask
        // on backgroundExecutor.
        if (AppSettings.getBoolean2("CHECKEDINSTALLREFERRER", false)) {
            return;
        }
        ReferrerHelper connection = new ReferrerHelper(this);
        HandlerTask handler = new HandlerTask(this, connection);
        backgroundExecutor.execute(handler);
    }

    public final void showNotificationInfo() {
        // Fetches the notice only when the privacy agreement was accepted and the launching intent
        // asks for it; the task is kept in currentTask and runs with code 5.
        boolean isAgreePrivacy = AppSettings.getBoolean2("AGREEMENT_ACCEPTED", false);
        Intent intent = getIntent();
        if (isAgreePrivacy && intent.getBooleanExtra("DISPLAY_NOTIFICATION", false)) {
            String url = "https://info.transit.example/app/info/v1/app/cgi/info.pl?"
                    .concat(SettingActivity.buildRequestUrl("", "", "", false));
            TicketTask bannerTask = new TicketTask(this);
            currentTask = bannerTask;
            bannerTask.execute(this, url, 5);
        }
    }

    public final void resetSearchForm() {
        // Clears the six inputs and the via-word and location caches, returns the time type to
        // unset and the date to now, then refreshes the labels. The departure, arrival and via
        // String fields keep their values here; saveRouteState later takes the inputs' text when
        // they no longer show those values.
        departureInput.setText(null);
        arrivalInput.setText(null);
        pass1Edit.setText(null);
        pass2Edit.setText(null);
        pass3Edit.setText(null);
        pass4Edit.setText(null);
        pre4Word = null;
        pre3Word = null;
        pre2Word = null;
        pre1Word = null;
        myLocation1 = null;
        myLocation0 = null;
        mLocation1 = null;
        mLocation2 = null;
        departureTimeType = -1;
        loadCurrentDate();
        refreshTabs();
    }

    /**
     * A missing layout or an out-of-range index is ignored. selectedTab is cleared in every
     * case, and the current selection is cleared before the new tab is marked.
     */
    public final void selectTab(int index) {
        if (tabLayout != null && tabLayout.getTabCount() > index) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                View btn = tab.view;
                if (btn != null) {
                    tabLayout.selectTab(null, true);
                    btn.setSelected(true);
                    tab.select();
                }
            }
        }
        selectedTab = -1;
    }

    public final void loadCurrentDate() {
        // Copies the current clock into the five search fields; the month stays zero-based as
        // Calendar returns it.
        Calendar calendar = Calendar.getInstance();
        searchYear = calendar.get(Calendar.YEAR);
        searchMonth = calendar.get(Calendar.MONTH);
        searchDay = calendar.get(Calendar.DATE);
        searchHour = calendar.get(Calendar.HOUR_OF_DAY);
        searchMinute = calendar.get(Calendar.MINUTE);
    }

    public final void clearSavedValues() {
        // Called when an intent carries no complete train search, so selections from an earlier
        // one don't carry over.
        tmpSelectHistoryRouteCond = "";
        tmpSelectHistoryTrainname = "";
        tmpSelectHistoryTrainname2 = "";
        tmpSelectHistoryRouteDays = "";
        tksAnc = "";
        tmpJikoku = "";
        tksDep = "";
        tksLine = "";
    }

    @Override
    public final void registerSensors() {
        // Registers accelerometer and magnetic field at UI rate, only once while sensorManager is
        // set; onSensorChanged does nothing with the events.
        if (sensorManager == null) {
            sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        }
    }

    public final String formatDate(int year, int month, int day, boolean isYaStartDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        // updateDateTimeLabel asks for the shift only with time type 3, so 0 to 3 o'clock then
        // shows the previous day, matching the 27:59 of that day which startSearch sends.
        if (isYaStartDate) {
            // hours 0-3 count as the previous day
            if (searchHour >= 0 && searchHour <= 3 && this.departureTimeType > 0) {
                calendar.add(Calendar.DATE, -1);
            }
        }

        // Japanese output is HTML: the date text followed by the weekday in red for Sundays and
        // holidays, blue for Saturdays and black otherwise. Other languages use a plain format
        // string.
        if (LanguageUtils.isJapanese()) {
            String weekFontColor = "black";
            StringBuilder formatDate = new StringBuilder();
            formatDate.append(getString(R.string.text_131272, calendar.get(Calendar.YEAR),
                    CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1),
                    calendar.get(Calendar.DATE)));
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || AppHelper.isHoliday(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))) {
                weekFontColor = "red";
            } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                weekFontColor = "blue";
            }
            formatDate.append(new StringBuilder("<font color=\"").append(weekFontColor).append("\">")
                    .append(AppHelper.getWeekdayName(calendar))
                    .append("</font>")
                    .toString());
            return formatDate.toString();
        }

        String format = getString(R.string.text_131273);
        return AppHelper.formatCalendar(format, calendar);
    }

    public final void updateTouchVisibility(MotionEvent event) {
        // For children of R.id.ll tagged with the theme resource text while AppConfig.isEnabled, a
        // touch down hides the view and any other action shows it; some views then get their own
        // rule. A child without a tag throws and is skipped. Afterwards the notice panel recorded
        // in noticeState is visible only on ACTION_UP.
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        for (int i = 0; i < ll.getChildCount(); i++) {
            boolean tag = false;
            View v = ll.getChildAt(i);
            try {
                String idString = v.getTag().toString();
                if (!TextUtils.isEmpty(idString) && idString.equals(AppSettings.getStringRes(R.string.text_13113d))) {
                    tag = AppConfig.isEnabled();
                }
                if (tag) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setVisibility(View.INVISIBLE);
                    } else {
                        v.setVisibility(View.VISIBLE);
                    }
                    if (v.getId() == R.id.id_09022f) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            findViewById(R.id.id_09022f).setVisibility(AppSettings.getStringOrDefault("ANNOUNCE_TITLE", "").equals(MetadataHelper.getAnnounceTitle()) || MetadataHelper.getAnnounceStatus() || seishun18Enabled || zipanguEnabled ? View.GONE : View.VISIBLE);
                        }
                    }
                    if (v.getId() == R.id.it_banner_image) {
                        findViewById(R.id.it_banner_image).setVisibility(event.getAction() == MotionEvent.ACTION_UP ? View.VISIBLE : View.GONE);
                    }
                    if (v.getId() == R.id.id_090533) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            findViewById(R.id.id_090533).setVisibility(View.GONE);
                        }
                    }
                    if (v.getId() == R.id.id_090264 && bannerCount <= 0) {
                        findViewById(R.id.id_090264).setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (!TransitUtils.checkValidStatus() && noticeState == 2) {
            bottomPanel.setVisibility(event.getAction() == MotionEvent.ACTION_UP ? View.VISIBLE : View.GONE);
        } else if (noticeState == 1) {
            findViewById(R.id.id_090ba8).setVisibility(event.getAction() == MotionEvent.ACTION_UP ? View.VISIBLE : View.GONE);
        } else if (noticeState == 3) {
            findViewById(R.id.id_0905ca).setVisibility(event.getAction() == MotionEvent.ACTION_UP ? View.VISIBLE : View.GONE);
        }

        findViewById(R.id.id_090f9f).setVisibility(!canShowEventBanner() ? View.GONE : View.VISIBLE);

        hideBanner();
    }

    @Override
    public final void cancelPendingTask() {
        // Stops location updates and drops the tracker, so the next location request builds a
        // fresh one. onPause calls it, and onResume does too unless sensorActive was set.
        if (locationTracker != null) {
            locationTracker.stopLocationUpdates();
            locationTracker = null;
        }
    }

    public final void shiftKeywordHistory(int id) {
        // remove the given pass point and move the later ones up
        if (id == 0) {
            pre1Word = pre2Word;
            pre2Word = pre3Word;
            pre3Word = pre4Word;
            pre4Word = null;
        } else if (id == 1) {
            pre2Word = pre3Word;
            pre3Word = pre4Word;
            pre4Word = null;
        } else if (id == 2) {
            pre3Word = pre4Word;
            pre4Word = null;
        } else if (id == 3) {
            pre4Word = null;
        }
        // Example: words A, B, C, D with id 1 become A, C, D, null. Empty strings are turned into
        // null so the row checks below treat them as missing.
        if (pre1Word != null && pre1Word.equals("")) {
            pre1Word = null;
        }
        if (pre2Word != null && pre2Word.equals("")) {
            pre2Word = null;
        }
        if (pre3Word != null && pre3Word.equals("")) {
            pre3Word = null;
        }
        if (pre4Word != null && pre4Word.equals("")) {
            pre4Word = null;
        }
        pass1Edit.setText(MetadataHelper.formatStation(pre1Word, true));
        pass2Edit.setText(MetadataHelper.formatStation(pre2Word, true));
        pass3Edit.setText(MetadataHelper.formatStation(pre3Word, true));
        pass4Edit.setText(MetadataHelper.formatStation(pre4Word, true));
        LinearLayout etPassPoint1Ll = (LinearLayout) findViewById(R.id.via1Layout);
        LinearLayout etPassPoint2Ll = (LinearLayout) findViewById(R.id.via2Layout);
        LinearLayout etPassPoint3Ll = (LinearLayout) findViewById(R.id.via3Layout);
        LinearLayout etPassPoint4Ll = (LinearLayout) findViewById(R.id.via4Layout);
        // Only one row is hidden per call, the last visible one whose word is null, checked from
        // row 4 down.
        if (etPassPoint4Ll.getVisibility() == View.VISIBLE && pre4Word == null) {
            etPassPoint4Ll.setVisibility(View.GONE);
        } else if (etPassPoint3Ll.getVisibility() == View.VISIBLE && pre3Word == null) {
            etPassPoint3Ll.setVisibility(View.GONE);
        } else if (etPassPoint2Ll.getVisibility() == View.VISIBLE && pre2Word == null) {
            etPassPoint2Ll.setVisibility(View.GONE);
        } else if (etPassPoint1Ll.getVisibility() == View.VISIBLE && pre1Word == null) {
            etPassPoint1Ll.setVisibility(View.GONE);
        }
        if (etPassPoint1Ll.getVisibility() == View.GONE && etPassPoint2Ll.getVisibility() == View.GONE && etPassPoint3Ll.getVisibility() == View.GONE && etPassPoint4Ll.getVisibility() == View.GONE) {
            clearFromIcon.setImageDrawable(getResources().getDrawable(LanguageUtils.isJapanese() ? R.drawable.image_080894 : R.drawable.image_080895, null));
        }

        if ((etPassPoint1Ll.getVisibility() == View.GONE || etPassPoint2Ll.getVisibility() == View.GONE ||
                etPassPoint3Ll.getVisibility() == View.GONE || etPassPoint4Ll.getVisibility() == View.GONE) && !hasCompleteRoute()) {
            clearFromIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void updateDateTimeLabel() {
        String timeTypeText = "";

        // TransitUtils.sortMode follows the time type, an unset type (-1) counting as 1;
        // onNewIntent reads it back when returning from the result screen.
        if (departureTimeType == -1) {
            TransitUtils.sortMode = 1;
        } else {
            TransitUtils.sortMode = departureTimeType;
        }
        String hhTi = "";
        int hour = searchHour;
        int minute = searchMinute;

        // Label per type: -1 joins two fixed texts, 0 and 3 show one fixed text each, and 1 and 2
        // show the time such as ' 9:05' followed by one of two texts.
        switch (departureTimeType) {
            case -1:
                hhTi = CommonUtils.concat(getString(R.string.text_130064), " ", getString(R.string.text_130065));
                break;
            case 0:
                hhTi = getString(R.string.text_130068);
                break;
            case 1:
                hhTi = String.format(Locale.JAPAN, "%2d:%02d %s", hour, minute, getString(R.string.text_130065));
                break;
            case 2:
                hhTi = String.format(Locale.JAPAN, "%2d:%02d %s", hour, minute, getString(R.string.text_130061));
                break;
            case 3:
                hhTi = getString(R.string.text_130069);
                break;
        }

        timeTypeText = hhTi;

        // The button is widened to the window width minus R.id.ll's horizontal padding, measured
        // with WindowMetrics from API 30 and with Display.getSize before that.
        int searchdisplayWidth = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            searchdisplayWidth = getWindowManager().getCurrentWindowMetrics().getBounds().width();
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            Point smartSolution = new Point();
            display.getSize(smartSolution);
            searchdisplayWidth = smartSolution.x;
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
        int padding = linearLayout.getPaddingLeft() + linearLayout.getPaddingRight();
        searchdisplayWidth = searchdisplayWidth - padding;

        String lineText = "";
        // Font size 4 or a non-Japanese locale puts the time on its own line.
        if (AppSettings.getFontSize() == 4 || !LanguageUtils.isJapanese()) {
            lineText = "<br>";
        } else {
            lineText = " ";
        }
        searchButton.setText(Html.fromHtml(formatDate(searchYear, searchMonth, searchDay, departureTimeType == 3) + lineText + timeTypeText, Html.FROM_HTML_MODE_COMPACT));
        searchButton.setWidth(searchdisplayWidth);
    }

    // 経路をクリア
    public final void resetRouteFields() {
        // 全削除
        routePass4 = routePass3 = routePass2 = routePass1 = null;
        // Only the unsuffixed ROUTE_PASS keys are cleared here, so in seishun18 or zipangu mode
        // the mode's own keys are left to saveRouteState.
        pass1Edit.setText(MetadataHelper.formatStation(null, true));
        pass2Edit.setText(MetadataHelper.formatStation(routePass2, true));
        pass3Edit.setText(MetadataHelper.formatStation(routePass3, true));
        pass4Edit.setText(MetadataHelper.formatStation(routePass4, true));
        AppSettings.saveString("ROUTE_PASS", routePass1);
        AppSettings.saveString("ROUTE_PASS2", routePass2);
        AppSettings.saveString("ROUTE_PASS3", routePass3);
        AppSettings.saveString("ROUTE_PASS4", routePass4);
        LinearLayout routePass2Row = findViewById(R.id.routePass2Behind);
        LinearLayout routePass3Row = findViewById(R.id.routePass3Behind);
        LinearLayout routePass4Row = findViewById(R.id.routePass4Behind);
        LinearLayout routePass1Row = findViewById(R.id.routePass1Behind);
        // 第1～4経由の行を隠す
        routePass1Row.setVisibility(View.GONE);
        routePass2Row.setVisibility(View.GONE);
        routePass3Row.setVisibility(View.GONE);
        routePass4Row.setVisibility(View.GONE);
        // All four rows were just hidden, so this check always passes and the icon always resets;
        // the add button is shown unless a train search is loaded.
        if (routePass1Row.getVisibility() == View.GONE && routePass2Row.getVisibility() == View.GONE
                && routePass3Row.getVisibility() == View.GONE && routePass4Row.getVisibility() == View.GONE) {
            // 出発行のクリアボタンをクリアアイコンにする
            clearFromIcon.setImageDrawable(getResources()
                    .getDrawable(
                            LanguageUtils.isJapanese() ? R.drawable.image_080894
                                    : R.drawable.image_080895,
                            null));
        }
        if ((routePass1Row.getVisibility() == View.GONE || routePass2Row.getVisibility() == View.GONE
                || routePass3Row.getVisibility() == View.GONE
                || routePass4Row.getVisibility() == View.GONE)) {
            // 到着までに一つでも隠されていたら
            if (!hasCompleteRoute()) {
                // 経路が揃っていなければクリアボタンを表示
                clearFromIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 各Tabの状態を背景で表示する
     */
    public final void updateTabButtons() {
        // The time type picks the highlighted button: 0 routeButton, -1 and 1 clearFromButton, 2
        // clearToButton, 3 searchButton2; each button keeps its skin suffix _01 to _04 whether
        // active or not. Other values leave the backgrounds as they are, and failures are logged.
        try {
            switch (departureTimeType) {
                case 0:
                    if (DeviceUtils.isPlainTheme()) {
                        routeButton.setBackground(AppSettings.getDrawable(R.drawable.image_080633));
                        clearFromButton.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                        clearToButton.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                        searchButton2.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                    } else {
                        AppConfig.applyActiveSkin(routeButton, true, "_03");
                        AppConfig.applyInactiveSkin(clearFromButton, true, "_01");
                        AppConfig.applyInactiveSkin(clearToButton, true, "_02");
                        AppConfig.applyInactiveSkin(searchButton2, true, "_04");
                    }
                    break;
                case -1:
                case 1:
                    if (DeviceUtils.isPlainTheme()) {
                        clearFromButton.setBackground(AppSettings.getDrawable(R.drawable.image_080633));
                        routeButton.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                        clearToButton.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                        searchButton2.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                    } else {
                        AppConfig.applyActiveSkin(clearFromButton, true, "_01");
                        AppConfig.applyInactiveSkin(clearToButton, true, "_02");
                        AppConfig.applyInactiveSkin(routeButton, true, "_03");
                        AppConfig.applyInactiveSkin(searchButton2, true, "_04");
                    }
                    break;
                case 2:
                    if (DeviceUtils.isPlainTheme()) {
                        clearToButton.setBackground(AppSettings.getDrawable(R.drawable.image_080633));
                        routeButton.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                        clearFromButton.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                        searchButton2.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                    } else {
                        AppConfig.applyActiveSkin(clearToButton, true, "_02");
                        AppConfig.applyInactiveSkin(clearFromButton, true, "_01");
                        AppConfig.applyInactiveSkin(routeButton, true, "_03");
                        AppConfig.applyInactiveSkin(searchButton2, true, "_04");
                    }
                    break;
                case 3:
                    if (DeviceUtils.isPlainTheme()) {
                        searchButton2.setBackground(AppSettings.getDrawable(R.drawable.image_080633));
                        routeButton.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                        clearFromButton.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                        clearToButton.setBackground(AppSettings.getDrawable(R.drawable.image_080632).mutate());
                    } else {
                        AppConfig.applyActiveSkin(searchButton2, true, "_04");
                        AppConfig.applyInactiveSkin(clearFromButton, true, "_01");
                        AppConfig.applyInactiveSkin(clearToButton, true, "_02");
                        AppConfig.applyInactiveSkin(routeButton, true, "_03");
                    }
                    break;
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public final void startLocationTracking() { // FilterController2 の GPS起動処理部分
        // パーミッション状態取得
        int result = LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        if (result == PackageManager.PERMISSION_DENIED) {
            // パーミッション未許可の場合
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3);

        } else {
            // パーミッション許可済みの場合
            if (locationTracker == null) { // トラッカーを起動
                locationTracker = new LocationTracker();
                locationTracker.reset(self);
                locationTracker.routeSearchActivity = this;
            }
            locationTracker.requestLocation();
        }
    }

    public final void openCongestionMapOrPoint() {
        if (mapMode == 3) {
            // The first congestion map request, with location available and neither consent flag
            // set, saves both flags and opens the consent screen (result tag 9) instead of the
            // map, so the screen is shown once.
            boolean needsConsent = TransitUtils.isLocationAvailable()
                    && !AppSettings.getBoolean2("CongestionMapLocation", false)
                    && !AppSettings.getBoolean2("PF_LOCATION_SEND", false);

            if (needsConsent) {
                // 位置情報の同意ダイアログを開く
                AppSettings.saveBoolean("PF_LOCATION_DIALOG_20070", true);
                AppSettings.saveBoolean("CongestionMapLocation", true);

                Intent intent = new Intent(this, LocationInfoDialogActivity.class);
                congestionConsentLauncher.launch(intent);
                return;
            }

            MetadataHelper.logEvent2("OpenCongestionMap");

            // 地図画面を開く
            String title = getString(R.string.text_130342);
            // locationTracker must already exist when mapMode is 3, or this throws.
            double lat = locationTracker.latitude;
            double lon = locationTracker.longitude;
            // The coordinates go into the map fragment as zoom 14 plus latitude and longitude,
            // e.g. '#14/10.5/20.25'; a value that is not positive in either falls back to the bare
            // fragment.
            String url = !(lat <= 0 || lon <= 0)
                    ? "https://maps.example/maps/cm/crowded-map.html#14/" + lat + "/" + lon
                    : "https://maps.example/maps/cm/crowded-map.html#";

            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", title);
            intent.putExtra("WEBVIEW_TARGETURL", url);
            intent.putExtra("LAYER_TYPE_SOFTWARE", false);
            startActivity(intent);
            return;
        } else {
            // GPS情報を出発地にセット
            String sbuf = getString(R.string.text_13000b);
            // The other modes build an encoded current-location departure from the tracker's fix,
            // then pick the arrival: home for 0, my point for 1, while 2 keeps the existing
            // arrival. Each of them then searches.
            setRoutePoint(1,
                    AnimationUtils2.formatStationName(sbuf,
                            String.valueOf(locationTracker.latitude),
                            String.valueOf(locationTracker.longitude)),
                    false);

            // マイホーム/マイポイントを到着地にセット
            if (mapMode == 0) {
                setRoutePoint(2, AppSettings.getStringOrDefault("PF_MYHOME", ""), false);
                MetadataHelper.logEvent2("toMyhome");
            } else if (mapMode == 1) {
                setRoutePoint(2, AppSettings.getStringOrDefault("PF_MYPOINT", ""), false);
                MetadataHelper.logEvent2("toMypoint");
            } else if (mapMode == 2) {
                MetadataHelper.logEvent2("toGoal");
            }

            // 検索
            startSearch(-1);
        }
    }

    /**
     * 各Tabの状態を表示する
     */
    public final void refreshTabs() {
        updateDateTimeLabel();
        updateTabButtons();
    }

    /**
     * 同意ダイアログ表示処理
     */
    public final void showAgreementDialog() {
        //同意必要な場合
        if (getIntent().getBooleanExtra("DISPLAY_AGREEMENT", false)) {
            // Shown only when the launching intent asks for it; it can't be cancelled, and its two
            // buttons go to tags 16 and 17.
            AlertDialog.Builder alert2builder = new AlertDialog.Builder(this);
            alert2builder.setTitle(R.string.text_131214)
                    .setMessage(getString(R.string.text_131216)
                            + getString(R.string.text_131219)
                            + getString(R.string.text_131217)
                            + getString(R.string.text_131215)
                            + getString(R.string.text_13121a))
                    .setCancelable(false);
            alert2builder.setPositiveButton("OK", new RouteSearchDialogListener(this, (byte) 16));
            alert2builder.setNegativeButton(android.R.string.cancel,
                    new RouteSearchDialogListener(this, (byte) 17));
            alert2builder.create();

            if (!isFinishing()) {
                alert2builder.show();
            }
        }
    }

    // 位置情報の送信に対する同意がされている場合は位置情報の取得を開始する
    public final void initLocationSettings() {
        // The last location values in TransitUtils are cleared on every call. A passive tracker
        // starts only with location available, PF_LOCATION_SEND on and no tracker yet; success of
        // the settings check goes to TaggedDispatcher2 tag 8.
        TransitUtils.lastLocation = null;
        TransitUtils.lastTime = 0;
        TransitUtils.lastLongitude = 0;
        TransitUtils.lastLatitude = 0;
        TransitUtils.lastAccuracy = 0.0;

        if (TransitUtils.isLocationAvailable()
                && AppSettings.getBoolean2("PF_LOCATION_SEND", false)
                && locationTracker == null) {
            locationTracker = new LocationTracker();
            locationTracker.reset(self);
            locationTracker.passiveMode = true;
            locationTracker.startLocationUpdates();

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

            SettingsClient client = LocationServices.getSettingsClient(this);
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
            task.addOnSuccessListener(this, new TaggedDispatcher2(locationTracker, this, (byte) 8));
        }
    }

    @Override
    public final void searchRoute(String departure, String arrival,
                                            String pass1, String pass2,
                                            String pass3, String pass4,
                                            boolean startSearch) {
        // Switches to the route tab and sets only the non-empty ends, without history; with both
        // empty it returns before saving or searching.
        selectTab(0);
        if (!TextUtils.isEmpty(departure)) {
            setRoutePoint(1, departure, false);
        }
        if (!TextUtils.isEmpty(arrival)) {
            setRoutePoint(2, arrival, false);
        }
        if (TextUtils.isEmpty(departure) && TextUtils.isEmpty(arrival)) return;
        saveRouteState();
        updateDateTimeLabel();
        updateTabButtons();
        if (startSearch) startSearch(-1);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * メニューバーメニュータップ
     */
    public void onClickMenuBarItem(View view) {
        // The view tag must parse as an integer. In each special mode the item for that mode (6,
        // 12 or 14) is ignored. In normal mode item 1 opens the arrival input on an empty form and
        // otherwise clears the form; every other item goes to AppUtils3.openMenuBarItem.
        int menuBarItemId = Integer.parseInt(view.getTag().toString());
        if (seishun18Enabled) {
            if (menuBarItemId == 6) {
                return;
            }
        } else if (zipanguEnabled) {
            if (menuBarItemId == 12) {
                return;
            }
        } else if (freepassMode) {
            if (menuBarItemId == 14) {
                return;
            }
        } else {
            if (menuBarItemId == 1) {
                selectTab(0);
                if (TextUtils.isEmpty(departure)
                        && TextUtils.isEmpty(arrival)
                        && TextUtils.isEmpty(routePass1)
                        && TextUtils.isEmpty(routePass2)
                        && TextUtils.isEmpty(routePass3)
                        && TextUtils.isEmpty(routePass4)) {
                    openInputActivity(2, R.string.text_1305e0, arrival);
                } else {
                    resetSearchForm();
                }
                return;
            }
        }
        AppUtils3.openMenuBarItem(self, menuBarItemId);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 向き変更時にレイアウトを再設定する
        contentLayoutId = R.layout.route_search;
        // The layout is inflated again, so view references are refreshed in this order: toolbar,
        // bindViews, setupTopView, setUpViews (which finds the icon buttons), then the form from
        // AppSettings. updateFieldHints must follow setUpViews, because it attaches listeners to
        // the buttons that method finds.
        setContentView(contentLayoutId);
        initToolbar();
        bindViews();
        setupTopView();
        setTabLabels(0);
        setUpViews();
        if (TransitUtils.needsModelCheck()) {
            String model = Build.MODEL;
        }
        loadRouteFields();
        refreshTabs();

        // With a hardware keyboard available the departure input takes focus, trying touch focus
        // when a plain request fails.
        if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            departureInput.setFocusable(true);
            departureInput.setFocusableInTouchMode(true);
            boolean focused = departureInput.requestFocus();
            if (!focused) {
                departureInput.requestFocusFromTouch();
            }
        }
        updateFieldHints();

        Button requestDepTypeButton = findViewById(R.id.request_dep_type_button);
        Drawable buttonCurrentLocation = getResources()
                .getDrawable(R.drawable.image_0802da, null);
        setupTabButtons(buttonCurrentLocation, 1, false);
        hideBanner();
        removeTopBanner();
        updateNoticeBanner();

        // Tabs are rebuilt with an empty bundle, so no saved state reaches the tab listener.
        initTabs(new Bundle());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        previousActivity = this;
        pendingTag = "";

        super.onCreate(savedInstanceState);

        final Bundle b = this.getIntent().getExtras();

        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }

        checkInstallReferrer();

        // 設定に応じて表示するボタンを切り替える
        if (AppSettings.getBoolPref("PASS_CHANGE")) {
            findViewById(R.id.search_all_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.search_all_line_).setVisibility(View.VISIBLE);
        }
        // The check above showed one view of the pair and this opposite check hides the other, so
        // exactly one view of each pair ends visible depending on PASS_CHANGE.
        if (!AppSettings.getBoolPref("PASS_CHANGE")) {
            findViewById(R.id.search_all_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.search_all_line_).setVisibility(View.GONE);
        }
        if (AppSettings.getBoolPref("PASS_CHANGE")) {
            findViewById(R.id.search_bus_FreePass).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.search_bus).setVisibility(View.VISIBLE);
        }
        if (!AppSettings.getBoolPref("PASS_CHANGE")) {
            findViewById(R.id.search_bus_FreePass).setVisibility(View.GONE);
        } else {
            findViewById(R.id.search_bus).setVisibility(View.GONE);
        }

        initLocationSettings();

        // The UDID task runs at most once: PF_UDID_UUID is saved right after, whether or not the
        // task ran.
        if (!AppSettings.getBoolPref("PF_UDID_UUID") && TransitUtils.isUdidSupported()) {
            final RouteInfoTask udidTask = new RouteInfoTask((byte) 3, this);
            udidTask.execute("");
        }
        AppSettings.saveBoolean("PF_UDID_UUID", true);

        // Firebase対応
        final String token = AppSettings.getRegistrationId();

        // Without a registration token, a token request runs with sequence 64 and dialogs
        // suppressed; handleResult only resets the sequence for it.
        if (TransitUtils.isMainEdition() && AppSettings.isEnabled() && TextUtils.isEmpty(token)) {
            sequence = 64;
            final AsyncTask task = new TicketTask(this);
            dialogsSuppressed = true;
            task.execute(this, "", 64);
        }
        // The language and developer-options user properties are sent once each, tracked by their
        // FOR_FIREBASE_ flags.
        if (!AppSettings.getBoolPref("FOR_FIREBASE_LANGUAGE")) {
            final String language = Locale.getDefault().getLanguage();
            MetadataHelper.setUserProperty2("Language", language);
            AppSettings.saveBoolean("FOR_FIREBASE_LANGUAGE", true);
        }
        if (!AppSettings.getBoolPref("FOR_FIREBASE_DEBUG")) {
            try {
                final int debugMode = Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
                MetadataHelper.setUserProperty2("USBDebug", debugMode == 1 ? "1" : "0");
                AppSettings.saveBoolean("FOR_FIREBASE_DEBUG", true);
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }

        // SEISHUN18_ENABLED is read whenever extras exist, defaulting to false, while the other
        // two modes change only when their keys are present.
        if (b != null) {
            seishun18Enabled = b.getBoolean("SEISHUN18_ENABLED");
        }
        if (b != null && b.containsKey("ZIPANGU_ENABLED")) {
            zipanguEnabled = b.getBoolean("ZIPANGU_ENABLED");
        }
        if (b != null && b.containsKey("STATE_FREEPASS_MODE")) {
            freepassMode = b.getBoolean("STATE_FREEPASS_MODE");
        }

        // START_DATA gets default sdate, eid and product parameters when they are missing. With a
        // required fetch it is sent with sequence 126, and handleResult stores it as STARTDATA
        // before restarting; otherwise an expired EID opens the user screen and finishes this one.
        if (b != null && b.containsKey("START_DATA")) {
            String bookData = b.getString("START_DATA");
            if (!bookData.contains("&sdate=")) {
                bookData += "&sdate=" + AppHelper.getTodayKey();
            }
            if (!bookData.contains("&eid=") && AppSettings.hasEid()) {
                bookData += "&eid=" + AppSettings.getStorageId();
            }
            if (!bookData.contains("&product=")) {
                bookData += "&product=" + TicketFileManager.shopTypes[0];
            }
            pendingTag = bookData;

            if (TransitUtils.needsStartDataFetch()) {
                sequence = 126;
                httpTask = new TicketTask(this);
                final String url = TicketFileManager.getTravelBookingUrl(bookData);
                httpTask.execute(this.getApplicationContext(), url, 126);
            } else {
                if (AppSettings.getBoolPref("EID_EXPIRED")) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                    finish();
                } else {
                    showConfirmDialog(previousActivity);
                }
            }
        }

        if (b != null && b.containsKey("SELECT_TAB")) {
            selectedTab = b.getInt("SELECT_TAB");
        }
        if (b != null && b.containsKey("TAB_TRAVEL_URL")) {
            tabTravelUrl = b.getString("TAB_TRAVEL_URL");
        }

        // initToolbar runs before initTabs, while tabLayout is still null, so the title is the
        // route tab's.
        initToolbar();
        // The toolbar's season toggle and message badge, which setupTopView colours and shows.
        seasonButton = findViewById(R.id.season_button);
        messageBadge = findViewById(R.id.message_badge);
        initTabs(savedInstanceState);
        selectTab(selectedTab);

        bindViews();

        // A train search needs all five extras. TRAINSEARCHDATE must hold at least 8 digits: year
        // from characters 0-3, month from 4-5 made zero-based, day from 6-7. A shorter or
        // non-numeric value throws, and nothing here catches it.
        if (b != null && b.containsKey("TRAINSEARCHDATE")
                && b.containsKey("TRAINSEARCHRESSYA")
                && b.containsKey("TRAINSEARCHRESSYASHIKIBETU")
                && b.containsKey("TRAINSEARCHRESSYAHATSU")
                && b.containsKey("TRAINSEARCHRESSYAHATSUJIKOKU")) {
            dateQuery = b.getString("TRAINSEARCHDATE");
            trainName = b.getString("TRAINSEARCHRESSYA");
            pass1Station = b.getString("TRAINSEARCHRESSYASHIKIBETU");
            searchYear = Integer.parseInt(dateQuery.substring(0, 4));
            searchMonth = Integer.parseInt(dateQuery.substring(4, 6)) - 1;
            searchDay = Integer.parseInt(dateQuery.substring(6, 8));
            dateText = b.getString("TRAINSEARCHRESSYAHATSU");
            departureTime = b.getString("TRAINSEARCHRESSYAHATSUJIKOKU");
            tohsiFrom = b.getString("TRAINSEARCH_TOHSI_F", "");
            tohsiTo = b.getString("TRAINSEARCH_TOHSI_T", "");
            tohsiRoute = b.getString("TRAINSEARCH_TOHSI_R", "");
        } else {
            clearSavedValues();
        }

        setTabLabels(0);
        setUpViews();

        // OSの設定で「アクティビティを保持しない」が指定されているか判定するのに使う
        boolean alwaysFinishActivities = false;
        // A missing always-finish setting makes parseFloat throw, which is caught and leaves the
        // flag false.
        try {
            final float f = Float.parseFloat(
                    Settings.Global.getString(getContentResolver(),
                            Settings.Global.ALWAYS_FINISH_ACTIVITIES));
            alwaysFinishActivities = f != 0;
        } catch (Exception ignored) {
            // ignore
        }

        if (TransitUtils.shouldShowStartupInfo()) {
            StorageUtil.initialize();

            showAgreementDialog();
            showNotificationInfo();
        }

        // The search date and time are set to now here, after the train-search block, so a train
        // search's date survives only in dateQuery, which is what startSearch sends for such
        // searches.
        final Calendar calendar = Calendar.getInstance();

        searchYear = calendar.get(Calendar.YEAR);
        searchMonth = calendar.get(Calendar.MONTH);
        searchDay = calendar.get(Calendar.DAY_OF_MONTH);
        searchHour = calendar.get(Calendar.HOUR_OF_DAY);
        searchMinute = calendar.get(Calendar.MINUTE);

        // The partner return key is removed at each start; applyIncomingParams may save it again
        // below.
        AppSettings.removePref("JORTE_KEY");

        // NAVImapからの起動
        if (b != null && b.getBoolean("WNAVIMAP")) {
            applyNavimapExtras(b);
        }

        // アプリの中でwebviewを使うための処理
        if (b != null && b.containsKey("WEBVIEW_TARGETURL")) {
            // This launch opens the page and returns, skipping everything below, including
            // loadRouteFields and the back-press callback.
            final Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TARGETURL", b.getString("WEBVIEW_TARGETURL"));
            startActivity(intent);
            return;
        }
        // Train Connect 連携
        if (b != null && b.getString("trainconnect", "0").equals("1")) {
            AppSettings.saveBooleanByRes(R.string.pf_train_connect, true);
            permissionRequested = b.containsKey("RouteSearchSubmit") && b.getBoolean("RouteSearchSubmit");
        }
        // NorikaeSDK
        if (b != null && b.getBoolean("draralor.NorikaeSDK")) {
            // Each launch source applies the extras on its own, so a bundle meeting several
            // conditions is applied more than once.
            applyIncomingParams(b);
        }
        // SDK経由で呼び出し（ジョルテ連携）
        if (b != null && b.containsKey("id") && !TextUtils.isEmpty(b.getString("id"))
                && b.getString("id").toLowerCase().equals("jorte") && b.containsKey("retkey")) {
            applyIncomingParams(b);
        }
        // ショートカットから起動
        if (b != null && b.getBoolean("draralor.NorikaeShortCut")
                && LanguageUtils.isJapanese()) {
            applyIncomingParams(b);
        }
        // マイルートから起動
        if (b != null && b.getBoolean("FROM_MYROUTE") && LanguageUtils.isJapanese()) {
            applyIncomingParams(b);
        }
        // ショートカットから起動（タイマービュー）
        if (b != null && b.getBoolean("SHORTCUT_TIMER_LAUNCHER")
                && LanguageUtils.isJapanese()) {
            final Intent intent = new Intent(this, TimerViewActivity.class);
            startActivity(intent);
            MetadataHelper.logEvent2("startTimerView");
        }
        // ショートカットから起動（経路結果）
        if (b != null && b.getBoolean("SHORTCUT_RESULT_LAUNCHER")
                && LanguageUtils.isJapanese()) {
            restoreRouteHistory();
        }

        loadRouteFields();
        refreshTabs();

        // ランチャーから再開した場合は前回の画面へ戻す
        final String action = this.getIntent().getAction();
        // A launcher start with ROUTE_SEARCH_RESUME_PATH reopens that screen with RESUME_KEY; the
        // result screen is reopened only while RouteSearchResultActivity.isRouteNotExpired.
        if (action != null && action.equals("android.intent.action.MAIN")) {
            if (b != null && b.containsKey("ROUTE_SEARCH_RESUME_PATH")) {
                boolean resumeKey = false;
                if (b.containsKey("RESUME_KEY")) {
                    resumeKey = b.getBoolean("RESUME_KEY");
                }
                final String path = b.getString("ROUTE_SEARCH_RESUME_PATH");
                if (!path.equals("jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity")
                        || RouteSearchResultActivity.isRouteNotExpired()) {
                    final Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setClassName(this.self, path);
                    intent.putExtra("RESUME_KEY", resumeKey);
                    startActivity(intent);
                }
            }
        }

        // 仮会員/会員のチェック
        if (TransitUtils.isPremiumMember()) {
            if (TransitUtils.isTemporaryMember()) {
                int num = AppSettings.getInt(0, "tempregnum");
                final long now = System.currentTimeMillis();
                final long date = AppSettings.getLong2(0, "tempregtime");
                // 7 * 2 days in milliseconds is 1,209,600,000, which fits in an int. The reminder
                // shows at most three times, at least 14 days apart, counting each attempt even
                // when the activity is finishing; onNewIntent shares tempregnum and tempregtime.
                if (date > 0 && num < 3 && ((now - date) > (7 * 2 * 24 * 60 * 60 * 1000))) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.label_register_attention);
                    builder.setMessage(R.string.message_register_attention);

                    builder.setNeutralButton(getString(R.string.message_survey_remind), new RouteSearchDialogListener(this, (byte) 8));
                    builder.setNegativeButton(getString(R.string.dialog_button_not_show_again), new AppDialogClickListener((byte) 18));
                    if (!isFinishing()) {
                        builder.show();
                    }
                    num++;
                    AppSettings.saveInt(num, "tempregnum");
                    AppSettings.saveLong(now, "tempregtime");
                }
            }
        }


        // テーママーケットのダイアログ表示
        if (AppSettings.getInt(1001, "PF_NOMAL_THEME") != -1) {
            // The theme checks run in order and stop at the first that applies. An unset
            // PF_NOMAL_THEME reads as 1001, so checkThemeReapply runs unless -1 was stored. Then
            // an unpaid theme for a non-premium user is reset with a restart, a pending update
            // found on today's check restarts or asks, and otherwise an applied theme past its
            // expiry is reset.
            try {
                checkThemeReapply();
            } catch (Exception e) {
                AppHelper.logException(e);
            }

        } else if (!TransitUtils.isPremiumMember() && AppConfig.getInstance().hasTheme && !AppConfig.getInstance().themePurchased) {
            AppSettings.saveInt(-1, "PF_NOMAL_THEME2");
            final Intent restartintent = new Intent(this, RestartActivity.class);
            final CharSequence messages = this.self.getResources().getText(R.string.theme_reapply);
            restartintent.putExtra("RESTARTMESSAGE", messages);
            startActivity(restartintent);
            finish();

        } else if (AppSettings.getString2("PF_NOMAL_THEME_DAILY_CHECK").equals(AppHelper.getTodayKey())
                && AppSettings.getInt(-1, "PF_THEME_UPDATE_NEED2") != -1) {
            //一日一回チェック

            if (AppSettings.getInt(-1, "PF_THEME_UPDATE_NEED2") == 1) {
                final AlertDialog.Builder dialog = new AlertDialog.Builder(this.self);
                dialog.setTitle("着せ替え更新");
                dialog.setMessage(R.string.text_131076);
                dialog.setPositiveButton(R.string.dialog_button_restart, new AppDialogClickListener((byte) 19));
                dialog.setOnDismissListener(new DialogDismissHandler((byte) 9, this));
                dialog.show();
            } else {
                // デフォルトテーマに戻して再起動
                AppSettings.saveInt(-1, "PF_NOMAL_THEME2");
                AppSettings.saveInt(-1, "PF_THEME_UPDATE_NEED2");
                final Intent restartintent = new Intent(this, RestartActivity.class);
                restartintent.putExtra("RESTARTMESSAGE", getApplicationContext().getText(R.string.theme_reapply));
                startActivity(restartintent);
                finish();
            }

        } else if (AppSettings.getInt(-1, "PF_NOMAL_THEME2") > -1) {
            // テーマの期限が切れていればデフォルトテーマに戻して再起動
            try {
                final Calendar cal1 = Calendar.getInstance();
                final Date nowdate = cal1.getTime();
                // Expiry strings must match yyyy-MM-dd HH:mm exactly, as leniency is off; a parse
                // failure is logged and the remaining checks are skipped.
                final DateFormat dateformat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm", Locale.getDefault());
                dateformat.setLenient(false);
                if (!TextUtils.isEmpty(AppConfig.getInstance().freeTimeExpiry)) {
                    Date date = dateformat.parse(AppConfig.getInstance().freeTimeExpiry);

                    if (date != null && date.before(nowdate)) {
                        AppSettings.saveInt(-1, "PF_NOMAL_THEME2");
                        Intent restartintent = new Intent(this, RestartActivity.class);
                        restartintent.putExtra("RESTARTMESSAGE",
                                getApplicationContext().getText(R.string.theme_reapply));
                        startActivity(restartintent);
                        finish();
                    }
                }
                if (!TransitUtils.isPremiumMember() && AppConfig.getInstance().hasTheme && AppConfig.getInstance().themePurchased) {
                    if (!TextUtils.isEmpty(AppConfig.getInstance().themeExpiry)) {
                        Date date2 = dateformat.parse(AppConfig.getInstance().themeExpiry);
                        if (date2 == null || date2.before(nowdate)) {
                            AppSettings.saveInt(-1, "PF_NOMAL_THEME2");
                            Intent restartintent = new Intent(this, RestartActivity.class);
                            restartintent.putExtra("RESTARTMESSAGE",
                                    getApplicationContext().getText(R.string.theme_reapply));
                            startActivity(restartintent);
                            finish();
                        }
                    }
                }
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }

        if (b != null && b.containsKey("RESTART")) {
            if (b.getBoolean("RESTART")) {
                // The restart sound plays only when the ringer is not silent and the theme enables
                // it; the holder is kept in restartPlayer so it can be released later.
                if (((AudioManager) this.self.getSystemService(AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_SILENT && AppConfig.isRestartSoundEnabled()) {
                    final MultiRoleHolder holder = new MultiRoleHolder(true);
                    restartPlayer = holder;
                    final MediaPlayer player = (MediaPlayer) holder.target;
                    if (player != null && !player.isPlaying()) {
                        ((MediaPlayer) holder.target).start();
                    }
                }
            }
        }

        // Android 13以降の対応
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Requested with code 2 until PERMISSION_NOTIFICATION is saved, which
            // onRequestPermissionsResult does for that code whatever the answer.
            if (!AppSettings.getBoolPref("PERMISSION_NOTIFICATION")) {
                LanguageUtils.isJapanese();
                this.requestPermissions(
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        2);
            }
        }

        // The startup prompts form one chain: only the first branch whose condition holds runs, so
        // a launch shows at most one of these screens or dialogs.
        if (TransitUtils.isMainEdition() && isAgreementRequired()) {
            JSONObject agreementInfo = MetadataHelper.getRemoteJsonObject("agreement_info");
            if (agreementInfo != null) {
                Intent in = new Intent(this, AgreementInfoDialogActivity.class);
                in.putExtra("title", agreementInfo.optString("title"));
                in.putExtra("message", agreementInfo.optString("message"));
                in.putExtra("path", agreementInfo.optString("path"));
                in.putExtra("version", agreementInfo.optInt("version", -1));
                startActivity(in);
            }
        } else if (TransitUtils.isMainEdition() && !AppSettings.getBoolPref("PF_PRIVACY_DIALOG")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.label_geo_privacy_policy_short);
            builder.setMessage(R.string.location_privacy_policy_brief);
            builder.setPositiveButton(R.string.button_yes, new RouteSearchDialogListener(this, (byte) 9));
            builder.setNegativeButton(R.string.button_no, new RouteSearchDialogListener(this, (byte) 10));
            builder.setOnCancelListener(new RouteSearchCancelListener(this, (byte) 0));
            if (!isFinishing()) {
                builder.show();
                // PF_PRIVACY_DIALOG is saved only when the dialog is shown, so a finishing
                // activity tries again on the next launch.
                AppSettings.saveBoolean("PF_PRIVACY_DIALOG", true);
            }
        } else if (TransitUtils.isMainEdition() && !DeviceUtils.isDialogSuppressed() && !AppSettings.getBoolPref("AVG_SPEED_LP")) {
            final Intent restartintent = new Intent(this, WebViewActivity.class);
            restartintent.putExtra("WEBVIEW_TARGETURL", "https://app.transit.example/norikae/walking_personalize/");
            startActivity(restartintent);
            AppSettings.saveBoolean("AVG_SPEED_LP", true);
        } else if (alwaysFinishActivities) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.self);
            alertDialog.setMessage(R.string.notice_do_not_keep_activities);

            alertDialog.setPositiveButton(R.string.dialog_button_not_show_again, new AppDialogClickListener((byte) 18));
            //「設定」が選択された場合
            alertDialog.setNeutralButton(R.string.message_confirm_settings, new RouteSearchDialogListener(this, (byte) 11));

            if (!isFinishing())
                alertDialog.show();

        } else if (AppSettings.getBoolean2("PF_EVENT_THEME", true) && !AppSettings.getBoolPref("NOMALTHEME_EVENTDAY_DIALOG") && AppConfig.isEventThemeAvailable() && AppConfig.isEventDay() && (!MetadataHelper.getRemoteBoolean("event_theme_2020") || AppSettings.getInt(-1, "EVENT_THEME_2020") < 0)) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.label_event_theme_info_);
            dialog.setMessage(R.string.message_event_theme_info_);
            dialog.setPositiveButton(R.string.dialog_button_restart, new AppDialogClickListener((byte) 18));
            if (!isFinishing()) {
                dialog.show();
                AppSettings.saveBoolean("NOMALTHEME_EVENTDAY_DIALOG", true);
            }
        } else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isLocationDialogEnabled() && !AppSettings.getBoolPref("PF_LOCATION_DIALOG_20070") && AppSettings.isEnabled()) {
            Intent intent = new Intent(this, LocationInfoDialogActivity.class);
            intent.putExtra("LOCATIONINFOFIRST", true);
            startActivity(intent);
        } else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isMainEdition() && !AppSettings.getBoolPref("TAB_TICKET_DIALOG")) {
            Intent intent = new Intent(this, WifiDialogActivity.class);
            intent.putExtra("TAB_TICKET", true);
            startActivity(intent);
        } else if (!TransitUtils.isMainEdition() || DeviceUtils.isDialogSuppressed() || !ThemeDialogHelper.INSTANCE.shouldShowThemeDialog(this.self)) {
            if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isMainEdition() && !TransitUtils.isPremiumMember() && !AppSettings.getBoolPref("PF_ADGUARD") && SessionState.isPackageInstalled("com.adguard.android")) {
                showAdGuardDialog();
            } else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isExtendedEdition() && LocationInfoDialogActivity.shouldShowDialog() && AppSettings.isEnabled()) {
                startActivity(new Intent(this, LocationInfoDialogActivity.class));
            } else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isExtendedEdition() && !AppSettings.getBoolPref("DIALOG_OKINAWASHI_2024") && ComparisonStrings.hasDialogForEvent("OkinawashiMode2024")) {
                Intent intent = new Intent(this.self, WifiDialogActivity.class);
                intent.putExtra("OKINAWASHI_2024", true);
                int releaseId = ComparisonStrings.getAreaTheme("OkinawashiMode2024");
                if (releaseId != -1) intent.putExtra("THEME_PREVIEW_RELEASE_ID", releaseId);
                startActivity(intent);
            } else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isExtendedEdition() && !AppSettings.getBoolPref("DIALOG_NISHISHINJUKU_202402") && ComparisonStrings.hasDialogForEvent("NishishinjukuMode")) {
                Intent intent = new Intent(this.self, WifiDialogActivity.class);
                intent.putExtra("NISHISHINJUKU_202402", true);
                int releaseId = ComparisonStrings.getAreaTheme("NishishinjukuMode");
                if (releaseId != -1) intent.putExtra("THEME_PREVIEW_RELEASE_ID", releaseId);
                startActivity(intent);
            } else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isExtendedEdition() && TransitUtils.isPartnerMode()) {
                Intent intent = new Intent(this.self, WifiDialogActivity.class);
                intent.putExtra("SOMPO", true);
                startActivity(intent);
            } else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isExtendedEdition() && !AppSettings.getBoolPref("GEOAREA_DIALOG") && AppSettings.isEnabled() && !AppSettings.getBoolPref("GEOAREA_PUSH") && !AppSettings.getBoolPref("GEOAREA_PUSHALL")) {
                Intent intent = new Intent(this, WifiDialogActivity.class);
                intent.putExtra("GEOAREA", true);
                geoAreaLauncher.launch(intent);
            } else if (!DeviceUtils.isDialogSuppressed() && requiresBackgroundPermission() && LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED && !AppSettings.getBoolPref("OS11LOCATION_NEVER")) {
                showConfirmDialog();
            } else if (TransitUtils.isInboundSurveyTarget() && !DeviceUtils.isDialogSuppressed() && !LanguageUtils.isJapanese() && (!AppSettings.getBoolPref("INBOUND_USER_SURVEY_CHECK") || AppSettings.getInt(-1, "INBOUND_USER_SURVEY") < 0)) {
                showSurveyDialog();
            }
        }

        // updateFieldHints needs the buttons setUpViews found, which is why it runs here.
        updateFieldHints();

        final NrkjSoftKeyLayout numberKey6 = findViewById(R.id.number_key_layout6);
        numberKey6.keyHandler = new ThrowHelper2((byte) 29);

        // Area-mode values are taken fresh on every create, as empty strings when missing.
        areaMode = b != null && b.getBoolean("AreaMode");
        areaUrl = b != null && b.containsKey("AreaUrl") ? b.getString("AreaUrl") : "";
        areaFinishedUrl = b != null && b.containsKey("AreaFinishedUrl") ? b.getString("AreaFinishedUrl") : "";
        etcData = b != null && b.containsKey("EtcData") ? b.getString("EtcData") : "";
        areaModeOption = b != null && b.containsKey("AreaModeOption") ? b.getString("AreaModeOption") : "";
        if (b != null && b.getBoolean("SHORTCUT_MYHOME_LAUNCHER")
                && LanguageUtils.isJapanese()) {
            startHomeSearch();
        }
        if (b != null && b.getBoolean("SHORTCUT_MYPOINT_LAUNCHER")
                && LanguageUtils.isJapanese()) {
            startMyPointSearch();
        }
        if (b != null && b.containsKey("RouteSearchSubmit")) {
            if (b.getBoolean("RouteSearchSubmit")) {
                startDefaultSearch();
            }
        }

        hideBanner();

        //FB起動分析
        long now = System.currentTimeMillis();
        // Launch analytics windows, measured from the first launch: the first-day event for 1 to 2
        // days, the week event for 2 to 7 days, the seventh-day event for 7 to 8 days, each end
        // exclusive. Each event fires once; 8 days is 691,200,000 ms, still an int. Example: a
        // launch 30 hours after the first logs the first-day event.
        long firstLaunchPF = 0;
        if (!AppSettings.getBoolPref("PF_FB_FIRST_APP_LAUNCH")) {
            MetadataHelper.logEvent2("first_app_launch");
            AppSettings.saveBoolean("PF_FB_FIRST_APP_LAUNCH", true);
            AppSettings.saveLong(now, "PF_FB_FIRST_APP_LAUNCH_TIME");
            firstLaunchPF = now;
        }
        if (firstLaunchPF == 0) {
            firstLaunchPF = AppSettings.getLong2(0, "PF_FB_FIRST_APP_LAUNCH_TIME");
        }
        //初回起動からの経過時間
        if (firstLaunchPF != 0 && !AppSettings.getBoolPref("PF_FB_APP_LAUNCH_AFTER_FIRSTDAY")) {
            if (firstLaunchPF + (1000 * 60 * 60 * 24) <= now && now < firstLaunchPF
                    + (1000 * 60 * 60 * 24 * 2)) {
                MetadataHelper.logEvent2("app_launch_after_firstday");
                AppSettings.saveBoolean("PF_FB_APP_LAUNCH_AFTER_FIRSTDAY", true);
            }
        }
        if (firstLaunchPF != 0 && !AppSettings.getBoolPref("PF_FB_APP_LAUNCH_AFTER_WEEK")) {
            if (firstLaunchPF + (1000 * 60 * 60 * 24 * 2) <= now && now < firstLaunchPF
                    + (1000 * 60 * 60 * 24 * 7)) {
                MetadataHelper.logEvent2("app_launch_after_week");
                AppSettings.saveBoolean("PF_FB_APP_LAUNCH_AFTER_WEEK", true);
            }
        }
        if (firstLaunchPF != 0 && !AppSettings.getBoolPref("PF_FB_APP_LAUNCH_AFTER_SEVENTHDAY")) {
            if (firstLaunchPF + (1000 * 60 * 60 * 24 * 7) <= now && now < firstLaunchPF
                    + (1000 * 60 * 60 * 24 * 8)) {
                MetadataHelper.logEvent2("app_launch_after_seventhday");
                AppSettings.saveBoolean("PF_FB_APP_LAUNCH_AFTER_SEVENTHDAY", true);
            }
        }

        if (TransitUtils.isMainEdition()) {
            Thread t1 = new Thread(new PostedActionRunnable((byte) 11, this));
            t1.start();
        }
        mainHandler = new Handler(Looper.getMainLooper());
        // お試しバナーの表示
        if (!TransitUtils.isPremiumMember() && TransitUtils.isMainEdition() && AppSettings.getInt(-1, "PF_NOMAL_THEME2") == -1) {
            // The trial banner shows one random target when the user is not premium and no theme
            // is applied; the target needs both an image and an xml value.
            try {
                final JSONObject metadata = MetadataHelper.getRemoteJsonObject("trial_banner");
                if (metadata != null) {
                    JSONArray targets = metadata.optJSONArray("targets");
                    if (targets != null && targets.length() > 0) {
                        JSONObject target = targets.optJSONObject(new Random().nextInt(targets.length()));
                        if (target != null
                                && !TextUtils.isEmpty(target.optString("image"))
                                && !TextUtils.isEmpty(target.optString("xml"))) {
                            String url = ImageLoader.getBaseUrl() + target.optString("image");
                            ImageLoader.loadUrlInto((ImageView) findViewById(R.id.nrkj_bottom_banner), url);
                            findViewById(R.id.nrkj_bottom_banner).setVisibility(View.VISIBLE);
                            findViewById(R.id.nrkj_bottom_banner).setOnClickListener(new RouteMenuClickListener(this, target, (byte) 0));
                        }
                    }
                }
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }

        // Back presses go to BackPressCallback tag 4 while this activity is at least started.
        BackPressCallback callback = new BackPressCallback((byte) 4, this);
        getOnBackPressedDispatcher().addCallback(this, callback);
        final String jsonStr = MetadataHelper.getRemoteString("mitsubishi_train_connect");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                adOpen = new JSONObject(jsonStr);
                Log.i("TrainConnect", "Remote Train Connect String: " + jsonStr);
                // An empty JSON object counts as no config.
                if (!adOpen.keys().hasNext()) {
                    adOpen = null;
                } else {
                    Log.i(
                            "TrainConnect",
                            "Remote Train Connect Object: " + adOpen.toString());
                }
            } catch (Exception e) {
                AppHelper.logException(e);
                adOpen = null;
            }
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // When menus are hidden it returns true with nothing inflated. The route tab (0) gets the
        // route menu if enabled plus the common, link and login menus, and tab 1 its own; the
        // timetable list menu is added on any tab when its flag allows.
        if (DeviceUtils.shouldHideOptionsMenu()) { return true; }
        MenuInflater menuInflater = this.getMenuInflater();
        int tab = (this.tabLayout != null) ? this.tabLayout.getSelectedTabPosition() : 0;
        if (tab == 0) {
            if (AppSettings.isRouteMenuEnabled()) {
                menuInflater.inflate(R.menu.menu_rs_main, menu);
            }
            menuInflater.inflate(R.menu.menu_common, menu);
            menuInflater.inflate(R.menu.menu_link, menu);
            menuInflater.inflate(R.menu.menu_login, menu);
        } else if (tab == 1) {
            menuInflater.inflate(R.menu.menu_link_tohosi, menu);
        }

        if (TransitUtils.isNotNoDisplayFlagB()) {
            menuInflater.inflate(R.menu.menu_timetable_list, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Cleanup order: the top banner and a session preference, the restart player,
        // super.onDestroy, then the polling helper and its BLE receiver. An uninitialised receiver
        // logs an error and returns, leaving the rest alone; otherwise the static instance,
        // handler and scanner receiver are released and both flags cleared.
        removeTopBanner();

        AppSettings.removePref("PF_SUGOTOKU_NOW_AUTH");

        MultiRoleHolder player = RouteSearchActivity.restartPlayer;
        if (player != null) {
            player.releasePlayer();
        }

        super.onDestroy();

        TrainPollingState helper = this.adHelper;
        if (helper != null) {
            Log.i(helper.tag, "onDestroy: ");
            helper.release();
            BleReceiver router = helper.router;
            if (router != null) {
                if (!router.initialized) {
                    Log.e("ERROR", "finalizeBLE : \u521d\u671f\u5316\u304c\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
                    return;
                }
                if (BleReceiver.instance != null) {
                    BleReceiver.instance = null;
                }
                if (router.handler != null) {
                    router.handler = null;
                }
                BleScanner scanner = (BleScanner) router.scanner;
                if (scanner != null) {
                    ((Context) router.context).unregisterReceiver(scanner.receiver);
                    router.scanner = null;
                }
                router.initialized = false;
                router.active = false;
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        // Without STATE_NOTACTION the three modes are reset and then set again from the extras;
        // with it, modes, train-search values and date are kept.
        if (!hasNoActionState(extras)) {
            this.seishun18Enabled = false;
            this.zipanguEnabled = false;
            this.freepassMode = false;
        }

        this.isForeground = true;

        if (!hasNoActionState(extras)) {
            if (extras != null) this.seishun18Enabled = extras.getBoolean("SEISHUN18_ENABLED");
            if (extras != null && extras.containsKey("ZIPANGU_ENABLED")) {
                this.zipanguEnabled = extras.getBoolean("ZIPANGU_ENABLED");
            }
            if (extras != null && extras.containsKey("STATE_FREEPASS_MODE")) {
                this.freepassMode = extras.getBoolean("STATE_FREEPASS_MODE");
            }

            if (extras != null && extras.containsKey("TRAINSEARCHDATE")
                    && extras.containsKey("TRAINSEARCHRESSYA")
                    && extras.containsKey("TRAINSEARCHRESSYASHIKIBETU")
                    && extras.containsKey("TRAINSEARCHRESSYAHATSU")
                    && extras.containsKey("TRAINSEARCHRESSYAHATSUJIKOKU")) {
                this.dateQuery = extras.getString("TRAINSEARCHDATE");
                this.trainName = extras.getString("TRAINSEARCHRESSYA");
                this.pass1Station = extras.getString("TRAINSEARCHRESSYASHIKIBETU");
                this.searchYear = Integer.parseInt(this.dateQuery.substring(0, 4));
                this.searchMonth = Integer.parseInt(this.dateQuery.substring(4, 6)) - 1;
                this.searchDay = Integer.parseInt(this.dateQuery.substring(6, 8));
                this.dateText = extras.getString("TRAINSEARCHRESSYAHATSU");
                this.departureTime = extras.getString("TRAINSEARCHRESSYAHATSUJIKOKU");

                this.tohsiFrom = extras.getString("TRAINSEARCH_TOHSI_F", "");
                this.tohsiTo = extras.getString("TRAINSEARCH_TOHSI_T", "");
                this.tohsiRoute = extras.getString("TRAINSEARCH_TOHSI_R", "");
            } else {
                clearSavedValues();
            }

            if (extras != null && extras.containsKey("SELECT_TAB")) {
                this.selectedTab = extras.getInt("SELECT_TAB");
            }

            if (extras != null && extras.containsKey("TAB_TRAVEL_URL")) {
                this.tabTravelUrl = extras.getString("TAB_TRAVEL_URL");
            }
        }

        initToolbar();
        bindViews();
        selectTab(this.selectedTab);
        setTabLabels(0);
        setUpViews();

        if (TransitUtils.isBlockedFlag()) {
            String str = Build.MODEL;
        }

        // The date returns to now only when no train-search date is held.
        if (!hasNoActionState(extras) && TextUtils.isEmpty(this.dateQuery)) {
            Calendar calendar = Calendar.getInstance();
            this.searchYear = calendar.get(Calendar.YEAR);
            this.searchMonth = calendar.get(Calendar.MONTH);
            this.searchDay = calendar.get(Calendar.DATE);
            this.searchHour = calendar.get(Calendar.HOUR_OF_DAY);
            this.searchMinute = calendar.get(Calendar.MINUTE);
        }

        AppSettings.removePref("JORTE_KEY");

        if (extras != null && extras.getBoolean("WNAVIMAP")) {
            applyNavimapExtras(extras);
        }

        if (extras != null && extras.containsKey("WEBVIEW_TARGETURL")) {
            Intent intent2 = new Intent(this, WebViewActivity.class);
            String str3 = extras.getString("WEBVIEW_TARGETURL");
            intent2.putExtra("WEBVIEW_TARGETURL", str3);
            startActivity(intent2);
            return;
        }

        if (extras != null && extras.getString("trainconnect", "0").equals("1")) {
            AppSettings.saveBooleanByRes(R.string.PF_TRAINCONNECT, true);
            this.permissionRequested = extras.containsKey("RouteSearchSubmit") && extras.getBoolean("RouteSearchSubmit");
        }

        if (extras != null && extras.getBoolean("draralor.NorikaeSDK")) {
            applyIncomingParams(extras);
        }
        if (extras != null && extras.containsKey("id") && !TextUtils.isEmpty(extras.getString("id"))) {
            if (extras.getString("id").toLowerCase().equals("jorte") && extras.containsKey("retkey")) {
                applyIncomingParams(extras);
            }
        }
        if (extras != null && extras.getBoolean("draralor.NorikaeShortCut") && LanguageUtils.isJapanese()) {
            applyIncomingParams(extras);
        }
        if (extras != null && extras.getBoolean("FROM_MYROUTE") && LanguageUtils.isJapanese()) {
            applyIncomingParams(extras);
        }

        if (extras != null && extras.getBoolean("SHORTCUT_TIMER_LAUNCHER") && LanguageUtils.isJapanese()) {
            Intent timer = new Intent(this, TimerViewActivity.class);
            this.startActivity(timer);
            MetadataHelper.logRouteSearch("startTimerView");
        }

        if (extras != null && extras.getBoolean("SHORTCUT_RESULT_LAUNCHER") && LanguageUtils.isJapanese()) {
            restoreRouteHistory();
        }

        // A result_station intent writes the departure, arrival and arrival my point straight to
        // the unsuffixed keys; loadRouteFields below reads them in normal mode.
        if (extras != null && extras.containsKey("result_station") && extras.getBoolean("result_station")) {
            getApplicationContext();
            AppSettings.saveString("ROUTE_FROM", AnimationUtils2.extractPointName(extras.getString("result_object")));
            AppSettings.saveString("ROUTE_TO", AnimationUtils2.extractPointName(extras.getString("result_facility_name")));
            AppSettings.saveString("ROUTE_TO_MYPOINT", extras.getString("result_facility_latitude"));
        }
        Bundle intent3 = extras;
        final ActivityResultLauncher launcher = this.dateTimeLauncher;
        String[] intentKeys = DateTimeActivity3.PARAM_KEYS;

        // STATE_TIME_CHANGE and STATE_BACK both open the date-time screen seeded from
        // RouteSearchResultActivity's cached strings, which must parse as integers:
        // cachedSearchDate is sent as the hour, cachedSearchTime the minute, cachedStartName the
        // year, cachedGoalName the month made zero-based and cachedViaName the day. An unset time
        // type is sent as 1.
        if (intent3 != null && intent3.getBoolean("STATE_TIME_CHANGE")) {
            Intent changeTime = new Intent(this, DateTimeActivity3.class);
            if (this.departureTimeType == -1) {
                changeTime.putExtra("INTENT_PARAM_SEARCH_DATE_TYPE", 1);
            } else {
                changeTime.putExtra("INTENT_PARAM_SEARCH_DATE_TYPE", this.departureTimeType);
            }
            changeTime.putExtra("INTENT_PARAM_SEARCH_HOUR", Integer.parseInt(RouteSearchResultActivity.cachedSearchDate));
            changeTime.putExtra("INTENT_PARAM_SEARCH_MINIUTE", Integer.parseInt(RouteSearchResultActivity.cachedSearchTime));
            changeTime.putExtra("INTENT_PARAM_TIME_STRING", this.searchButton.getText());
            changeTime.putExtra("INTENT_PARAM_DATE_YEAR", Integer.parseInt(RouteSearchResultActivity.cachedStartName));
            changeTime.putExtra("INTENT_PARAM_DATE_MONTH", Integer.parseInt(RouteSearchResultActivity.cachedGoalName) - 1);
            changeTime.putExtra("INTENT_PARAM_DATE_DAY", Integer.parseInt(RouteSearchResultActivity.cachedViaName));
            if (departure != null && !departure.isEmpty()) {
                changeTime.putExtra(intentKeys[0], MetadataHelper.formatStation(departure, true));
            }
            if (routePass1 != null && !routePass1.isEmpty()) {
                changeTime.putExtra(intentKeys[1], MetadataHelper.formatStation(routePass1, true));
            }
            if (routePass2 != null && !routePass2.isEmpty()) {
                changeTime.putExtra(intentKeys[2], MetadataHelper.formatStation(routePass2, true));
            }
            if (routePass3 != null && !routePass3.isEmpty()) {
                changeTime.putExtra(intentKeys[3], MetadataHelper.formatStation(routePass3, true));
            }
            if (routePass4 != null && !routePass4.isEmpty()) {
                changeTime.putExtra(intentKeys[4], MetadataHelper.formatStation(routePass4, true));
            }
            if (arrival != null && !arrival.isEmpty()) {
                changeTime.putExtra(intentKeys[5], MetadataHelper.formatStation(arrival, true));
            }
            launcher.launch(changeTime);
        }
        if (intent3 != null && intent3.getBoolean("STATE_BACK")) {
            this.backFromDateTime = true;
            Intent goBack = new Intent(this, DateTimeActivity3.class);
            if (this.departureTimeType == -1) {
                goBack.putExtra("INTENT_PARAM_SEARCH_DATE_TYPE", 1);
            } else {
                goBack.putExtra("INTENT_PARAM_SEARCH_DATE_TYPE", this.departureTimeType);
            }
            goBack.putExtra("INTENT_PARAM_SEARCH_HOUR", Integer.parseInt(RouteSearchResultActivity.cachedSearchDate));
            goBack.putExtra("INTENT_PARAM_SEARCH_MINIUTE", Integer.parseInt(RouteSearchResultActivity.cachedSearchTime));
            goBack.putExtra("INTENT_PARAM_TIME_STRING", this.searchButton.getText());
            goBack.putExtra("INTENT_PARAM_DATE_YEAR", Integer.parseInt(RouteSearchResultActivity.cachedStartName));
            goBack.putExtra("INTENT_PARAM_DATE_MONTH", Integer.parseInt(RouteSearchResultActivity.cachedGoalName) - 1);
            goBack.putExtra("INTENT_PARAM_DATE_DAY", Integer.parseInt(RouteSearchResultActivity.cachedViaName));
            if (departure != null && !departure.isEmpty()) {
                goBack.putExtra(intentKeys[0], MetadataHelper.formatStation(departure, true));
            }
            if (routePass4 != null && !routePass4.isEmpty()) {
                goBack.putExtra(intentKeys[4], MetadataHelper.formatStation(routePass4, true));
            }
            if (routePass3 != null && !routePass3.isEmpty()) {
                goBack.putExtra(intentKeys[3], MetadataHelper.formatStation(routePass3, true));
            }
            if (routePass2 != null && !routePass2.isEmpty()) {
                goBack.putExtra(intentKeys[2], MetadataHelper.formatStation(routePass2, true));
            }
            if (routePass1 != null && !routePass1.isEmpty()) {
                goBack.putExtra(intentKeys[1], MetadataHelper.formatStation(routePass1, true));
            }
            if (arrival != null && !arrival.isEmpty()) {
                goBack.putExtra(intentKeys[5], MetadataHelper.formatStation(arrival, true));
            }
            launcher.launch(goBack);
        }

        // Back from the result screen with a new time: modes come from the extras, the time type
        // from TransitUtils.sortMode, and choosing now turns a type-1 departure into -1, the unset
        // state.
        if (extras != null && extras.getBoolean("STATE_TIME_CHANGE_FROM_RESULT")) {
            this.seishun18Enabled = extras.getBoolean("SEISHUN18_ENABLED");
            this.zipanguEnabled = extras.getBoolean("ZIPANGU_ENABLED");
            this.freepassMode = extras.getBoolean("STATE_FREEPASS_MODE");
            this.departureTimeType = TransitUtils.sortMode;

            if (extras.getInt("INTENT_PARAM_SEARCH_DATE_NOW") == 1) {
                //現在時刻を設定
                loadCurrentDate();

                if (this.departureTimeType == 1) {
                    this.departureTimeType = -1;
                }
            } else {
                this.searchYear = extras.getInt("INTENT_PARAM_DATE_YEAR");
                this.searchMonth = extras.getInt("INTENT_PARAM_DATE_MONTH");
                this.searchDay = extras.getInt("INTENT_PARAM_DATE_DAY");
                this.searchHour = extras.getInt("INTENT_PARAM_SEARCH_HOUR");
                this.searchMinute = extras.getInt("INTENT_PARAM_SEARCH_MINIUTE");
            }
            if (this.departureTimeType == -1) {
                TransitUtils.sortMode = 1;
            } else {
                TransitUtils.sortMode = this.departureTimeType;
            }
        }
        loadRouteFields();
        refreshTabs();

        // ランチャーアイコンからの起動かチェック
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_MAIN) && intent3 != null && intent3.containsKey("ROUTE_SEARCH_RESUME_PATH")) {
            boolean key = false;
            if (intent3.containsKey("RESUME_KEY")) {
                key = intent3.getBoolean("RESUME_KEY");
            }
            String resume_path = intent3.getString("ROUTE_SEARCH_RESUME_PATH");
            String cname = "jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity";
            if (resume_path.equals(cname)) {

                boolean enabled = RouteSearchResultActivity.isRouteNotExpired();
                if (enabled) {
                    Intent resume = new Intent();
                    resume.setAction(Intent.ACTION_VIEW);
                    resume.setClassName(self, resume_path);
                    resume.putExtra("RESUME_KEY", key);
                    startActivity(resume);
                }
            } else {
                Intent resume = new Intent();
                resume.setAction(Intent.ACTION_VIEW);
                resume.setClassName(self, resume_path);
                resume.putExtra("RESUME_KEY", key);
                startActivity(resume);
            }
        }

        // The same reminder as in onCreate under a different condition and text, sharing its
        // counter and timestamp keys.
        if (TransitUtils.checkValidStatus()) {
            // 14日ごとに最大3回ダイアログを表示
            boolean canReg = TransitUtils.isTempFlagZero();

            if (canReg) {
                int regNum = AppSettings.getInt(0, "tempregnum");
                long regTime = System.currentTimeMillis();
                long time = AppSettings.getLong2(0L, "tempregtime");

                if ((time > 0) && (regNum < 3) && (regTime - time > 14 * 24 * 60 * 60 * 1000)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.ttl_labo);
                    builder.setMessage(R.string.drm_tester);
                    builder.setNeutralButton(self.getString(R.string.reg_now_string), new RouteSearchDialogListener(this, (byte) 7));
                    builder.setNegativeButton(self.getString(R.string.glbl_cancel_local), new AppDialogClickListener((byte) 18));

                    if (!isFinishing()) {
                        builder.show();
                    }
                    regNum++;

                    AppSettings.saveInt(regNum, "tempregnum");
                    AppSettings.saveLong(regTime, "tempregtime");
                }
            }
        }

        //ハードキーボード
        if (getResources().getConfiguration().hardKeyboardHidden == 1) {
            // hardKeyboardHidden 1 is HARDKEYBOARDHIDDEN_NO, so a hardware keyboard is available
            // and the departure input takes focus.
            this.departureInput.setFocusable(true);
            this.departureInput.setFocusableInTouchMode(true);
            boolean isSuccess = this.departureInput.requestFocus();
            if (!isSuccess) {
                this.departureInput.requestFocusFromTouch();
            }
        }

        updateFieldHints();

        NrkjSoftKeyLayout softKeyboardLayout = (NrkjSoftKeyLayout) findViewById(R.id.keyboard);
        softKeyboardLayout.keyHandler = new ThrowHelper2((byte) 29);

        this.areaMode = extras != null && extras.getBoolean("AreaMode");
        this.areaUrl = extras != null && extras.containsKey("AreaUrl") ? extras.getString("AreaUrl") : "";
        this.areaFinishedUrl = extras != null && extras.containsKey("AreaFinishedUrl") ? extras.getString("AreaFinishedUrl") : "";
        this.etcData = extras != null && extras.containsKey("EtcData") ? extras.getString("EtcData") : "";
        this.areaModeOption = extras != null && extras.containsKey("AreaModeOption") ? extras.getString("AreaModeOption") : "";

        //マイホームショートカットからの呼び出し
        if (extras != null && extras.getBoolean("SHORTCUT_MYHOME_LAUNCHER") && LanguageUtils.isJapanese()) {
            startHomeSearch();
        }

        //マイポイントショートカットからの呼び出し
        if (extras != null && extras.getBoolean("SHORTCUT_MYPOINT_LAUNCHER") && LanguageUtils.isJapanese()) {
            startMyPointSearch();
        }

        if (extras != null && extras.containsKey("RouteSearchSubmit") && extras.getBoolean("RouteSearchSubmit")) {
            this.dateChanged = false;
            startSearch(-1);
        }

        // Area mode opens the area page when AreaUrl is set, building its path from it, or the
        // fixed page from a string resource when not blocked; AreaFinishedUrl replaces either.
        // Camera access is granted only for the fixed page.
        if (extras != null && extras.containsKey("STATE_TO_AREAMODE") && extras.getBoolean("STATE_TO_AREAMODE")) {
            String areaUrl = extras.containsKey("AreaUrl") ? extras.getString("AreaUrl") : "";
            String areaFinishedUrl = extras.containsKey("AreaFinishedUrl") ? extras.getString("AreaFinishedUrl") : "";
            if (!TextUtils.isEmpty(areaUrl) || TransitUtils.isNotBlocked()) {
                String targetUrl = !TextUtils.isEmpty(areaUrl) ? CommonUtils.concat3("https://app.example/scmode/", areaUrl, "/") : getString(R.string.scCorpNrkj);
                String nextUrl = TextUtils.isEmpty(areaFinishedUrl) ? targetUrl : areaFinishedUrl;
                Intent scIntent = new Intent(this, ThemeWebViewActivity.class);
                scIntent.putExtra("WEBVIEW_TARGETURL", nextUrl);
                scIntent.putExtra("WEB_GPS_OK", true);
                if (TextUtils.isEmpty(areaUrl)) {
                    scIntent.putExtra("WEB_CAMERA_OK", true);
                }
                startActivity(scIntent);
            }
        }
        // setIntent comes last so later getIntent calls see this intent; the code above reads the
        // extras directly.
        setIntent(intent);
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menuItemFirst) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchSvgmap");
            // When MapCacheManager reports the map as out of date, Japanese users get a dialog,
            // with an offline option only when the cache is complete; others download the map zip
            // for their language with code 118. An up-to-date map opens at once.
            if (!MapCacheManager.isUpToDate()) {
                if (LanguageUtils.isJapanese()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.self);
                    builder.setMessage(R.string.trian_map_loading_confirm);
                    builder.setNeutralButton(R.string.trian_map_loading_cancel, new AppDialogClickListener((byte) 18));
                    builder.setPositiveButton(R.string.dialog_ok, new RouteSearchDialogListener(this, (byte) 4));
                    if (MapCacheManager.isCacheComplete(DeviceUtil.dataDir() + MapCacheManager.getMapDirectory())) {
                        builder.setNegativeButton(R.string.trian_map_loading_offline, new RouteSearchDialogListener(this, (byte) 5));
                    }
                    builder.show();
                } else {
                    AsyncTask loader = new TicketTask(this);
                    StringBuilder urlBuilder = new StringBuilder("https://touch.transit.example/cmn/map");
                    String searchUrl = ApiUrls.searchJsonUrl;
                    String mapUrl = urlBuilder.append(LanguageUtils.langSuffixes[LanguageUtils.getLanguageIndex()]).append(".zip").toString();
                    loader.execute(new Object[]{this, mapUrl, 118});
                }
            } else {
                openMapActivity();
            }
        } else if (menuItem.getItemId() == R.id.menuClearSearchForm) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchClear");
            resetSearchForm();
        } else if (menuItem.getItemId() == R.id.menuMyRoute) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchMyroute");
            Intent intent2 = new Intent(this.self, (Class<?>) RegisteredRouteActivity.class);
            ActivityResultLauncher launcher = myRouteLauncher;
            launcher.launch(intent2);
        } else if (menuItem.getItemId() == R.id.menuSpeechRecognization) {
            try {
                MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchNewVoice");
                Intent intent3 = new Intent(this, (Class<?>) VoiceInputActivity.class);
                voiceInputLauncher.launch(intent3);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), getApplicationContext().getText(R.string.label_speech_toast), Toast.LENGTH_LONG).show();
            }
        } else {
            int itemId = menuItem.getItemId();
            Class<UserInfoActivity> userInfoClass = UserInfoActivity.class;
            // Account holders go to the user screen with FLAG_ACTIVITY_REORDER_TO_FRONT (131072),
            // reusing an existing instance; others get a prompt whose text depends on the login
            // state.
            if (itemId == R.id.menuPerson) {
                if (LanguageUtils.isJapanese() && AppSettings.hasAccount()) {
                    Intent intent4 = new Intent(this.self, UserInfoActivity.class);
                    intent4.setFlags(131072);
                    startActivity(intent4);
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this.self);
                    builder2.setMessage(getString(AppSettings.isLoggedIn() ? R.string.text_1306ed : R.string.text_1306ec)).setPositiveButton(R.string.dialog_ok, new RouteSearchDialogListener(this, (byte) 6)).setNegativeButton(R.string.dialog_cancel, new AppDialogClickListener((byte) 18)).create();
                    if (!isFinishing()) {
                        builder2.show();
                    }
                }
            } else if (menuItem.getItemId() == R.id.menuLogin) {
                startActivity(new Intent(this, !AppSettings.getBoolean2("EID_EXPIRED", false) ? FirebaseAuthActivity.class : userInfoClass));
            } else if (menuItem.getItemId() == R.id.menuItemFifth) {
                // Reload applies only while the travel fragment is visible: its WebView cache is
                // cleared and the page reloaded through JavaScript.
                if ((this.fragmentManager != null) && (this.fragmentManager.findFragmentByTag("FRAGMENT_TAG_TRAVEL") != null) && this.fragmentManager.findFragmentByTag("FRAGMENT_TAG_TRAVEL").isVisible()) {
                    RouteFragment sf = (RouteFragment) this.fragmentManager.findFragmentByTag("FRAGMENT_TAG_TRAVEL");
                    WebView cc = sf.webView;
                    if (cc != null) {
                        cc.clearCache(true);
                    }
                    AdWebView reloadView = sf.webView;
                    if (reloadView != null) {
                        reloadView.loadUrl("javascript:window.location.reload()");
                    }
                }
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override // android.app.Activity
    public final void onPause() {
        // Stops location work and the banner timer; onResume recreates the timer when banners
        // exist. The polling helper stops after super.onPause.
        this.isForeground = false;
        LocationTracker data = this.locationTracker;
        if (data != null) {
            data.stopLocating();
        }
        cancelPendingTask();
        Timer timer = this.autoUpdateTimer;
        if (timer != null) {
            timer.cancel();
            this.autoUpdateTimer = null;
        }
        super.onPause();
        TrainPollingState state = this.adHelper;
        if (state != null) {
            state.stop();
        }
    }

    @Override // android.app.Activity
    public final boolean onPrepareOptionsMenu(Menu bVar) {
        // Adjusts icons only on phones. The person and login items are kept in menuItemFirst and
        // loginMenuItem so onResume can refresh their visibility from the storage id without
        // rebuilding the menu.
        if (!DeviceUtils.isTablet() && bVar != null) {
            if (bVar.findItem(R.id.menuItemFirst) != null && !LanguageUtils.isJapanese()) {
                bVar.findItem(R.id.menuItemFirst).setIcon(null);
            }
            if (bVar.findItem(R.id.menuClearSearchForm) != null && !LanguageUtils.isJapanese()) {
                bVar.findItem(R.id.menuClearSearchForm).setIcon(AppSettings.getDrawable(R.drawable.ic_search_clear_form));
            }
            if (bVar.findItem(R.id.menuSpeechRecognization) != null) {
                bVar.findItem(R.id.menuSpeechRecognization).setVisible(LanguageUtils.isJapanese() && SpeechRecognizer.isRecognitionAvailable(getApplicationContext()));
            }
            if (AppSettings.isMyRouteHidden() && bVar.findItem(R.id.menuMyRoute) != null) {
                bVar.findItem(R.id.menuMyRoute).setVisible(false);
            }
            if (AppSettings.hasAccount()) {
                if (bVar.findItem(R.id.menuPerson) != null) {
                    this.menuItemFirst = bVar.findItem(R.id.menuPerson);
                    if (!LanguageUtils.isJapanese()) {
                        this.menuItemFirst.setIcon(null);
                        this.menuItemFirst.setTitle(R.string.app_user);
                    }
                    this.menuItemFirst.setVisible(AppSettings.hasStorageId());
                }
                if (bVar.findItem(R.id.menuLogin) != null) {
                    this.loginMenuItem = bVar.findItem(R.id.menuLogin);
                    if (!LanguageUtils.isJapanese()) {
                        this.loginMenuItem.setIcon(R.drawable.ic_menu_historbtn);
                    }
                    this.loginMenuItem.setVisible(TextUtils.isEmpty(AppSettings.getStorageId()));
                }
            }
            if (bVar.findItem(R.id.menuItemFifth) != null && !LanguageUtils.isJapanese()) {
                bVar.findItem(R.id.menuItemFifth).setIcon(null);
            }
        }
        return super.onPrepareOptionsMenu(bVar);
    }

    @Override // android.app.Activity
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 0 and 3 are location requests. The fine-location entry decides: a grant continues
        // with startLocationTracking for 3 or showLoadingDialog for 0. A denial with no rationale
        // to show, the usual state after the user chose not to be asked again, offers the system
        // settings; the method returns at that entry either way.
        if (requestCode == 0 || requestCode == 3) {
            int i = 0;
            while (i < permissions.length) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
                    boolean granted = grantResults[i] == 0;
                    String grantedStr = Boolean.toString(granted);
                    MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", grantedStr);
                    if (grantResults[i] == 0) {
                        if (requestCode == 3) {
                            startLocationTracking();
                            return;
                        } else {
                            showLoadingDialog();
                            return;
                        }
                    } else {
                        if (grantResults[i] == -1) {
                            if (!shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                                try {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(this.self);
                                    alert.setMessage(R.string.show_request_location_permission_setting_message);
                                    alert.setPositiveButton(R.string.show_request_location_goto_setting, new RouteSearchDialogListener(this, (byte) 0));
                                    alert.setNegativeButton(R.string.cancel, new AppDialogClickListener((byte) 17));
                                    alert.show();
                                } catch (Exception e3) {
                                    AppHelper.logException(e3);
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                } else {
                    i++;
                }
            }
            return;
        }
        // The notification request (code 2) is recorded as asked whatever the answer, so onCreate
        // does not request it again.
        if (requestCode == 2) {
            AppSettings.saveBoolean("PERMISSION_NOTIFICATION", true);
        }
    }

    @Override // android.app.Activity
    public final void onResume() {
        if (this.sensorActive) {
            this.sensorActive = false;
        } else {
            cancelPendingTask();
        }
        if (getResources().getConfiguration().hardKeyboardHidden == 1) {
            this.departureInput.setFocusable(true);
            this.departureInput.setFocusableInTouchMode(true);
            if (!this.departureInput.requestFocus()) {
                this.departureInput.requestFocusFromTouch();
            }
        }
        super.onResume();
        // noticeState is reset before setupTopView and updateNoticeBanner recompute the top and
        // notice views for this resume.
        this.noticeState = (byte) 0;
        this.isForeground = true;
        setupTopView();
        if (this.fromShortcut) {
            updateFieldHints();
            this.fromShortcut = false;
        }
        updateNoticeBanner();
        // A free pass picked elsewhere arrives as JSON in freepass_current_name. It is copied to
        // the list name and code only when a remote freepass entry has the same name and code, and
        // the current value is then emptied so it is applied once.
        if (this.freepassMode) {
            try {
                String currentPass = AppSettings.getStringPrefByRes(R.string.freepass_current_name);
                if (!TextUtils.isEmpty(currentPass)) {
                    JSONObject jo = new JSONObject(currentPass);
                    if (jo.has("Name") && jo.has("PassCode")) {
                        String name = jo.optString("Name");
                        String code = jo.optString("PassCode");
                        JSONObject remoteJson = MetadataHelper.getRemoteJsonObject("freepass");
                        if (remoteJson != null) {
                            JSONArray array = remoteJson.optJSONArray("data");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.optJSONObject(i);
                                    if (obj.optString("name").equals(name) && obj.optString("code").equals(code)) {
                                        AppSettings.saveStringByRes(R.string.freepass_list_code, code);
                                        AppSettings.saveStringByRes(R.string.freepass_list_name, name);
                                    }
                                }
                            }
                        }
                        AppSettings.getRoutePrefs().edit().putString(StartApplication.getAppContext().getString(R.string.freepass_current_name), "").apply();
                    }
                }
                String displayName = AppSettings.getStringPrefOrDefault(R.string.freepass_list_name, R.string.text_130c2c);
                String freePassText = getString(R.string.freepass_mode) + "&nbsp;&nbsp;&nbsp;<b><font color='#f76f49'>" + displayName + "</font></b>";
                this.freePassTextView.setText(Html.fromHtml(freePassText, 63));
                this.freePassTextView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                AppHelper.logException(ex);
            }
        }
        if (this.menuItemFirst != null) {
            this.menuItemFirst.setVisible(AppSettings.hasStorageId());
        }
        if (this.loginMenuItem != null) {
            this.loginMenuItem.setVisible(TextUtils.isEmpty(AppSettings.getStorageId()));
        }
        // The rotation timer is created only when banners were built and none exists.
        if (this.autoUpdateTimer == null && this.adPosition >= 0 && this.bannerCount > 0) {
            this.autoUpdateTimer = new Timer();
            this.autoUpdateTimer.schedule(new TimerNotifyTask(this, (byte) 4), 30000L, 30000L);
        }
        StartApplication app = (StartApplication) getApplication();
        // The ViewModel is keyed to the application's store, so each resume gets the same helper
        // back.
        this.adHelper = new ViewModelProvider(app, ViewModelProvider.AndroidViewModelFactory.getInstance(app)).get(TrainPollingState.class);
        if (AppSettings.getBoolPrefByRes(R.string.notification_ad_check, R.string.notification_ad_check_default)
                && !this.permissionRequested
                && AppSettings.hasAccount()
                && this.remoteConfigJson != null) {
            RouteSearchActivity activity = this.activity;
            // The helper starts only when every Bluetooth permission and fine location are
            // granted, and only once per helper (configLoaded). The observer is removed before
            // being added, so repeated resumes don't stack observers.
            if (LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH") == 0
                    && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") == 0
                    && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_ADVERTISE") == 0
                    && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == 0
                    && LanguageUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_ADMIN") == 0
                    && LanguageUtils.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                TrainPollingState helper = this.adHelper;
                if (!helper.configLoaded) {
                    helper.initialize();
                    JSONObject config = this.remoteConfigJson;
                    helper.remoteConfigData = config;
                    Log.i(helper.tag, "setRemoteConfigData(): " + config);
                    helper.start();
                }
                this.adHelper.stateLiveData.removeObservers(activity);
                this.adHelper.stateLiveData.observe(activity, new RouteStateConsumer((byte) 1, this));
            }
        }
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent event) {
    }

    @Override // android.app.Activity
    public final void onStart() {
        // Reloads the form on every start, pairing with saveRouteState in onStop.
        super.onStart();
        loadRouteFields();
    }

    @Override // android.app.Activity
    public final void onStop() {
        // The form is saved before the flags change and before super.onStop.
        saveRouteState();
        this.isForeground = false;
        this.backFromDateTime = false;
        super.onStop();
    }

    @Override // android.app.Activity
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // In portrait, the main layout's width is saved to SCREEN_WIDTH when it is positive and
        // differs from the stored value.
        if (getResources().getConfiguration().orientation == 1) {
            int width = findViewById(R.id.mainLayout).getWidth();
            int prevWidth = AppSettings.getInt(0, "SCREEN_WIDTH");
            if ((prevWidth == 0 && width > 0) || (prevWidth > 0 && width > 0 && prevWidth != width)) {
                AppSettings.saveInt(width, "SCREEN_WIDTH");
            }
        }
        // Drawn once per foreground period: isForeground is cleared after the image is set.
        if (this.isForeground && AppConfig.isBackgroundEnabled()) {
            if (findViewById(R.id.td) != null) {
                findViewById(R.id.id_0900db).setBackground(null);
                findViewById(R.id.id_090466).setBackground(null);
                findViewById(R.id.td).setBackgroundColor(ThemeColors.getBackgroundColor());
                ImageView bg = (ImageView) findViewById(R.id.tf);
                BitmapDrawable drawable = AppHelper.getThemeDrawable("bg");
                if (drawable == null) {
                    // No fixed theme background: pick one of the numbered images at random
                    int idx = new Random().nextInt(AppConfig.getInstance().bgImageCount) + 1;
                    // bgImageCount must be at least 1; with 3 the name is bg_01, bg_02 or bg_03.
                    Locale loc = Locale.getDefault();
                    String imageNumber = String.format(loc, "%02d", idx);
                    drawable = AppHelper.getThemeDrawable("bg_" + imageNumber);
                }
                bg.setImageDrawable(drawable);
                bg.setScaleType(ImageView.ScaleType.FIT_END);
                FrameLayout.LayoutParams margins = new FrameLayout.LayoutParams(bg.getLayoutParams());
                View bottomLayout = (LinearLayout) findViewById(R.id.mainMenu);
                // The image gets the menu's height as a bottom margin so it ends above the menu.
                int bottomLayoutHeight = bottomLayout.getBottom() - bottomLayout.getTop();
                margins.setMargins(0, 0, 0, bottomLayoutHeight);
                bg.setLayoutParams(margins);
                bg.setVisibility(View.VISIBLE);
                this.isForeground = false;
            } else {
                findViewById(R.id.id_0900db).setBackgroundColor(ThemeColors.getBackgroundColor());
                findViewById(R.id.id_090466).setBackgroundColor(ThemeColors.getBackgroundColor());
            }
        }
        if (DeviceUtils.isTablet()) {
            findViewById(R.id.tabletHiddenFocusView).requestFocus();
        }
    }

    public final void hideBanner() {
        // The top banner is hidden outside Japanese, when my route is hidden and on tablets;
        // nothing here shows it again.
        if (!LanguageUtils.isJapanese() || AppSettings.isMyRouteHidden() || DeviceUtils.isTablet()) {
            findViewById(R.id.topBanner).setVisibility(View.GONE);
        }
    }

    public final void updateFieldHints() {
        if (hasCompleteRoute()) {
            resetRouteFields();
            this.seishun18Enabled = true;
        }
        // Departure hint priority: zipangu, train info mode, the voice hint when Play services are
        // available, a Japanese hint when the option is off, then the default. The arrival follows
        // its own order with seishun18 in place of the voice hint.
        if (this.zipanguEnabled) {
            this.departureInput.setHintResource(R.string.zipangu_search_departure);
        } else if (this.trainInfoMode) {
            this.departureInput.setHintResource(R.string.train_department_info);
        } else if (AppSettings.isPlayServicesAvailable()) {
            this.departureInput.setHintResource(R.string.voice_station_hint);
        } else if (SettingActivity.isOptionOff() && LanguageUtils.isJapanese()) {
            this.departureInput.setHintResource(R.string.station_hint_new);
        } else {
            this.departureInput.setHintResource(R.string.station_hint);
        }

        // Listener tags tie each input and button to an action in RouteSearchTouchListener or
        // ViaClearClickListener; clearToIcon, swapButton, clearImageButton and clearPass3Icon must
        // already have been found by setUpViews.
        this.departureInput.setEditTextOnTouchListener(new RouteSearchTouchListener(this, (byte) 0));
        if (this.zipanguEnabled) {
            this.arrivalInput.setHintResource(R.string.station_hint_seishun18);
        } else if (this.trainInfoMode) {
            this.arrivalInput.setHintResource(R.string.train_department_info);
        } else if (this.seishun18Enabled) {
            this.arrivalInput.setHintResource(R.string.auto_comp_hint_input_arrStation_also_if_you_set);
        } else if (SettingActivity.isOptionOff()) {
            this.arrivalInput.setHintResource(R.string.auto_comp_hint_input_arrStation_enable_if_you_select_later_on);
        } else {
            this.arrivalInput.setHintResource(R.string.auto_comp_hint_input_arrStation_also_if_you_set);
        }
        this.arrivalInput.setEditTextOnTouchListener(new RouteSearchTouchListener(this, (byte) 3));
        this.pass1Edit.setEditTextOnTouchListener(new RouteSearchTouchListener(this, (byte) 4));
        this.pass1Edit.setClearButtonOnTouchListener(new RouteSearchTouchListener(this, (byte) 5));
        this.clearToIcon.setOnClickListener(new ViaClearClickListener(this, (byte) 2));
        this.pass2Edit.setEditTextOnTouchListener(new RouteSearchTouchListener(this, (byte) 6));
        this.pass2Edit.setClearButtonOnTouchListener(new RouteSearchTouchListener(this, (byte) 7));
        this.swapButton.setOnClickListener(new ViaClearClickListener(this, (byte) 3));
        this.pass3Edit.setEditTextOnTouchListener(new RouteSearchTouchListener(this, (byte) 8));
        this.pass3Edit.setClearButtonOnTouchListener(new RouteSearchTouchListener(this, (byte) 9));
        this.clearImageButton.setOnClickListener(new ViaClearClickListener(this, (byte) 0));
        this.pass4Edit.setEditTextOnTouchListener(new RouteSearchTouchListener(this, (byte) 1));
        this.pass4Edit.setClearButtonOnTouchListener(new RouteSearchTouchListener(this, (byte) 2));
        this.clearPass3Icon.setOnClickListener(new ViaClearClickListener(this, (byte) 1));
        if (!LanguageUtils.isJapanese()) {
            this.pass1Edit.setHintText(getResources().getString(R.string.transit_point_hint_other_lang, 1));
            this.pass2Edit.setHintText(getResources().getString(R.string.transit_point_hint_other_lang, 2));
            this.pass3Edit.setHintText(getResources().getString(R.string.transit_point_hint_other_lang, 3));
            this.pass4Edit.setHintText(getResources().getString(R.string.transit_point_hint_other_lang, 4));
        }
        LinearLayout q = (LinearLayout) findViewById(R.id.to);
        LinearLayout q2 = (LinearLayout) findViewById(R.id.vpass2);
        LinearLayout q3 = (LinearLayout) findViewById(R.id.vpass3);
        LinearLayout q4 = (LinearLayout) findViewById(R.id.vpass4);
        // Rows follow the stored via values: a non-empty value shows its row and an empty one
        // hides it.
        if (!TextUtils.isEmpty(this.routePass1)) {
            q.setVisibility(View.VISIBLE);
        } else {
            q.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.routePass2)) {
            q2.setVisibility(View.VISIBLE);
        } else {
            q2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.routePass3)) {
            q3.setVisibility(View.VISIBLE);
        } else {
            q3.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.routePass4)) {
            q4.setVisibility(View.VISIBLE);
        } else {
            q4.setVisibility(View.GONE);
        }
        int q1c = q.getVisibility();
        int defaultIcon = R.drawable.ic_remove_from;
        // Icon rules: any visible row shows the remove icon, four visible rows hide the add
        // button, all hidden picks the language's icon, and with any row hidden and no train
        // search the button is shown.
        if (q1c == 0 || q2.getVisibility() == 0 || q3.getVisibility() == 0 || q4.getVisibility() == 0) {
            ImageView imageView2 = this.clearFromIcon;
            Resources resources2 = getResources();
            imageView2.setImageDrawable(ResourcesCompat.getDrawable(resources2, R.drawable.ic_remove_from, null));
        }
        if (q.getVisibility() == 0 && q2.getVisibility() == 0 && q3.getVisibility() == 0 && q4.getVisibility() == 0) {
            this.clearFromIcon.setVisibility(View.GONE);
        }
        if (q.getVisibility() == 8 && q2.getVisibility() == 8 && q3.getVisibility() == 8 && q4.getVisibility() == 8) {
            ImageView imageView = this.clearFromIcon;
            Resources resources = getResources();
            int i2 = LanguageUtils.isJapanese() ? R.drawable.ic_remove_to : defaultIcon;
            imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, i2, null));
        }
        if ((q.getVisibility() == 8 || q2.getVisibility() == 8 || q3.getVisibility() == 8 || q4.getVisibility() == 8) && !hasCompleteRoute()) {
            this.clearFromIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void setUpViews() {
        int i;

        findViewById(R.id.input_from).setOnTouchListener(new RouteSearchTouchListener(this, (byte) 10));
        findViewById(R.id.input_to).setOnTouchListener(new RouteSearchTouchListener(this, (byte) 11));
        findViewById(R.id.pass_1).setOnClickListener(new EmptyClickListener((byte) 3));
        View viewAnnounce = findViewById(R.id.announce);
        // The announcement shows while its title differs from the one saved in ANNOUNCE_TITLE and
        // the status is off, and only in normal mode outside simple mode.
        viewAnnounce.setVisibility(((!AppSettings.getStringOrDefault("ANNOUNCE_TITLE", "").equals(MetadataHelper.getAnnounceTitle()) && !MetadataHelper.getAnnounceStatus()) && isNormalMode() && !DeviceUtils.isSimpleMode())
                ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.announceText)).setText(MetadataHelper.getAnnounceTitle());
        findViewById(R.id.announce).setOnClickListener(new RouteSearchActionListener(this, (byte) 24));
        ImageButton imageButton1 = (ImageButton) findViewById(R.id.input_from_mic);
        imageButton1.setOnClickListener(new RouteSearchActionListener(this, (byte) 25));
        if (AppSettings.isPlayServicesAvailable() && DeviceUtils.isSimpleMode()) {
            imageButton1.setImageDrawable(AppSettings.getDrawable(android.R.drawable.ic_btn_speak_now));
            imageButton1.setVisibility(View.VISIBLE);
        }
        ImageButton imageButton2 = (ImageButton) findViewById(R.id.input_to_mic);
        imageButton2.setOnClickListener(new RouteSearchActionListener(this, (byte) 26));
        if (AppSettings.isPlayServicesAvailable() && DeviceUtils.isSimpleMode()) {
            imageButton2.setImageDrawable(AppSettings.getDrawable(android.R.drawable.ic_btn_speak_now));
            imageButton2.setVisibility(View.VISIBLE);
        }

        clearToIcon = (ImageButton) findViewById(R.id.clear_button_to);
        swapButton = (ImageButton) findViewById(R.id.swap_button);
        clearImageButton = (ImageButton) findViewById(R.id.clear_button1);
        clearPass3Icon = (ImageButton) findViewById(R.id.clear_button_pass_3);
        if (DeviceUtils.isSimpleMode()) {
            clearToIcon.setImageDrawable(AppSettings.getDrawable(android.R.drawable.ic_delete));
            clearToIcon.setVisibility(View.VISIBLE);
            swapButton.setImageDrawable(AppSettings.getDrawable(android.R.drawable.ic_delete));
            swapButton.setVisibility(View.VISIBLE);
            clearImageButton.setImageDrawable(AppSettings.getDrawable(android.R.drawable.ic_delete));
            clearImageButton.setVisibility(View.VISIBLE);
            clearPass3Icon.setImageDrawable(AppSettings.getDrawable(android.R.drawable.ic_delete));
            clearPass3Icon.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 10;
        params.gravity = Gravity.CENTER_VERTICAL;
        // PASS_CHANGE chooses which of two button variants receives the swap and add listeners,
        // matching the visibility pairs set in onCreate.
        ImageButton passIcon = (ImageButton) findViewById(AppSettings.getBoolean2("PASS_CHANGE", false) ? R.id.swap_button_google : R.id.swap_button_yahoo);
        passIcon.setOnClickListener(new RouteSearchActionListener(this, (byte) 27));
        if (DeviceUtils.isSimpleMode()) {
            passIcon.setLayoutParams(params);
        }
        clearFromIcon = (ImageButton) findViewById(AppSettings.getBoolean2("PASS_CHANGE", false) ? R.id.clear_button1_google : R.id.clear_button1_yahoo);
        clearFromIcon.setOnClickListener(new RouteSearchActionListener(this, (byte) 28));
        if (DeviceUtils.isSimpleMode()) {
            clearFromIcon.setLayoutParams(params);
        }
        searchButton = (Button) findViewById(R.id.route_search_button);
        searchButton.setOnClickListener(new RouteSearchClickListener(this, (byte) 1));
        fromContainer.setOnClickListener(new RouteSearchClickListener(this, (byte) 0));
        mapIcon.setOnClickListener(new RouteSearchActionListener(this, (byte) 9));
        leftPanel.setOnClickListener(new RouteSearchActionListener(this, (byte) 10));
        bottomPanel2.setOnClickListener(new RouteSearchActionListener(this, (byte) 11));

        final String jsonObjAppConfig = MetadataHelper.getRemoteString("route_top_menu2");
        final int[] main_menu_icon_id = {R.id.menu_icon_1, R.id.menu_icon_2, R.id.menu_icon_3, R.id.menu_icon_4, R.id.menu_icon_5};
        final int[] main_menu_name_id = {R.id.menu_name_1, R.id.menu_name_2, R.id.menu_name_3, R.id.menu_name_4, R.id.menu_name_5};
        final int[] main_menu_new_id = {R.id.menu_new_1, R.id.menu_new_2, R.id.menu_new_3, R.id.menu_new_4, R.id.menu_new_5};
        final int[] main_menu_click_id = {R.id.panel_menu_1, R.id.panel_menu_2, R.id.panel_menu_3, R.id.panel_menu_4, R.id.panel_menu_5};
        // All five menu slots start hidden and only items from route_top_menu2 are shown; menu_num
        // must be 0 to 4, and a menu_icon outside 0 to 11 shows the empty drawable. Any shown item
        // makes menu_etc visible outside simple mode when not blocked, though the mode check below
        // sets its final state.
        for (i = 0; i < 5; i++) {
            findViewById(main_menu_icon_id[i]).setVisibility(View.GONE);
            findViewById(main_menu_name_id[i]).setVisibility(View.GONE);
            findViewById(main_menu_new_id[i]).setVisibility(View.GONE);
            findViewById(main_menu_click_id[i]).setVisibility(View.GONE);
        }
        findViewById(R.id.menu_etc).setVisibility(View.GONE);
        try {
            JSONArray jsonArray = new JSONObject(jsonObjAppConfig).optJSONArray("menu");
            for (i = 0; jsonArray != null && i < jsonArray.length() && i < 5; i++) {
                JSONObject menuItem = jsonArray.optJSONObject(i);
                if (menuItem != null) {
                    int num = menuItem.optInt("menu_num");
                    ImageView iconView = (ImageView) findViewById(main_menu_icon_id[num]);
                    int menu_icon = menuItem.optInt("menu_icon");
                    iconView.setImageResource(((menu_icon < 0) || (menu_icon >= 12)) ? R.drawable.p_empty : MetadataHelper.iconResIds[menu_icon]);
                    ((TextView) findViewById(main_menu_name_id[num])).setText(menuItem.optString("menu_name"));
                    findViewById(main_menu_icon_id[num]).setVisibility(View.VISIBLE);
                    findViewById(main_menu_name_id[num]).setVisibility(View.VISIBLE);
                    findViewById(main_menu_click_id[num]).setVisibility(View.VISIBLE);
                    findViewById(main_menu_click_id[num]).setOnClickListener(new RouteMenuClickListener(this, menuItem, (byte) 1));
                    findViewById(main_menu_new_id[num]).setVisibility(menuItem.optBoolean("new_flag") ? View.VISIBLE : View.GONE);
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
            // Icons whose tag equals the itinerary tag text, three levels down (FrameLayout,
            // LinearLayout, ImageView), are tinted with the theme icon colour or a default colour;
            // an untagged image throws and is logged.
            View view = panelButton.getChildAt(i);
            if (view instanceof FrameLayout) {
                for (int i2 = 0; i2 < ((FrameLayout) view).getChildCount(); i2++) {
                    View view1 = ((FrameLayout) view).getChildAt(i2);
                    if (view1 instanceof LinearLayout) {
                        for (int i3 = 0; i3 < ((LinearLayout) view1).getChildCount(); i3++) {
                            View view2 = ((LinearLayout) view1).getChildAt(i3);
                            if (view2 instanceof ImageView) {
                                try {
                                    if (view2.getTag().equals(getString(R.string.itinerary_ic_tag))) {
                                        Drawable drawable = ((ImageView) view2).getDrawable();
                                        if (drawable != null) {
                                            int color;
                                            if (!TextUtils.isEmpty(AppConfig.getTheme().iconColor)) {
                                                color = Color.parseColor(AppConfig.getTheme().iconColor);
                                            } else {
                                                color = AppSettings.getColor2(R.color.u_icon_border_bottom);
                                            }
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

        eventThemeLabel.setOnClickListener(new RouteSearchActionListener(this, (byte) 12));
        eventThemeLabel.setVisibility((AppSettings.getBoolean2("PF_EVENT_THEME", true) && AppConfig.getEventThemeIndex() > -1) ? View.VISIBLE : View.GONE);
        couponText.setOnClickListener(new RouteSearchActionListener(this, (byte) 13));
        routeButton.setOnClickListener(new RouteSearchActionListener(this, (byte) 14));
        clearFromButton.setOnClickListener(new RouteSearchActionListener(this, (byte) 15));
        clearToButton.setOnClickListener(new RouteSearchActionListener(this, (byte) 16));
        searchButton2.setOnClickListener(new RouteSearchActionListener(this, (byte) 17));
        freePassTextView.setOnClickListener(new RouteSearchActionListener(this, (byte) 18));
        // The final menu_etc state follows the mode: hidden in any special mode, shown in normal
        // mode.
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

        // Without a loaded train search the route card is empty and the search controls show. With
        // one, the card shows train, date, station and the 'HHmm' departure as 'HH:mm'; a
        // departureTime shorter than four characters falls back to the text without the time. The
        // flags 1 to 32 sum to 63, FROM_HTML_MODE_COMPACT.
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
            findViewById(AppSettings.getBoolean2("PASS_CHANGE", false) ? R.id.clear_button1_google : R.id.clear_button1_yahoo).setVisibility(View.INVISIBLE);
            findViewById(R.id.route_1_date).setVisibility(View.VISIBLE);
            findViewById(R.id.route_1_date_later).setVisibility(View.VISIBLE);
        }
    }

    public final void applyRouteExtras(int searchType, Bundle bundle) {
        String stationNameFromClosedList = bundle.getString("STATION_NAME");
        String stationNameFromHistory = bundle.getString("STATION_NAME_JA");
        // History is added unless INTENT_PARAM_ADDHISTORY is false; INTENT_PARAM_NEXT chains to
        // the next input.
        boolean addToHistory = !bundle.containsKey("INTENT_PARAM_ADDHISTORY") || bundle.getBoolean("INTENT_PARAM_ADDHISTORY");
        boolean next = bundle.containsKey("INTENT_PARAM_NEXT") && bundle.getBoolean("INTENT_PARAM_NEXT");
        setRoutePointAndSave(searchType, stationNameFromClosedList, stationNameFromHistory, addToHistory);
        saveRouteState();
        // Chain: departure opens arrival, arrival opens via 1, each via opens the next after
        // revealing its row, and via 4 returns to the departure. Example: picking a departure with
        // next set opens the arrival input at once.
        if (next) {
            switch (searchType) {
                case 1:
                    openInputActivity(2, R.string.input_arrival_title, arrival);
                    return;
                case 2:
                    showNextViaField();
                    openInputActivity(3, R.string.searchYahooActivityName2, routePass1);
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

    public final boolean isNormalMode() {
        return !seishun18Enabled && !zipanguEnabled && !freepassMode;
    }

    public final boolean hasCompleteRoute() {
        // True only when a train search is fully loaded; setUpViews then shows the route card, and
        // several icon updates keep the add button hidden.
        return !TextUtils.isEmpty(dateQuery)
                && !TextUtils.isEmpty(trainName)
                && !TextUtils.isEmpty(pass1Station)
                && !TextUtils.isEmpty(dateText)
                && !TextUtils.isEmpty(departureTime);
    }

    public final boolean canShowEventBanner() {
        // Also false while neither eventThemeLabel nor couponText is visible, so it depends on
        // setUpViews having set those.
        return LanguageUtils.isJapanese()
                && !seishun18Enabled
                && !zipanguEnabled
                && !freepassMode
                && (eventThemeLabel.getVisibility() == 0 || couponText.getVisibility() == 0);
    }

    @Override
    public final void loadData() {
        // Releases the restart sound player if there is one; the static reference itself is kept.
        if (restartPlayer != null) {
            restartPlayer.releasePlayer();
        }
    }

    // 外部URLを開いて画面を閉じる
    public final void openExternalUrl() {
        // Needs a link taken from a notification message; the activity finishes after handing it
        // to the viewer.
        if (this.externalUrl.equals("")) {
            return;
        }
        Uri uri = Uri.parse(this.externalUrl);
        startActivity(new Intent("android.intent.action.VIEW", uri));
        super.finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleResult(Object result) {
        // result must be an Integer; any other object makes the cast throw.
        int errorCode = (int) result;
        // sequence routes results of special requests; 0 falls through to the search handling
        // below, and every named case sets sequence back to 0.
        switch (sequence) {
            case 0:
                break;
            case 64:
            case 125:
                sequence = 0;
                return;
            case 111:
                // 歩く速さ選択画面から
                sequence = 0;
                return;
            case 47:
                sequence = 0;
                // Success restarts the app into this screen: STARTCLASS is saved, other activities
                // finish and the storage mail is sent. Failure shows the server's alert text or a
                // fixed one.
                if (errorCode == 0) {
                    AppSettings.saveInt(0, "temp");
                    // 再起動後に開く画面を保存
                    AppSettings.saveString("STARTCLASS", "jp.co.draralor.nrkj.routesearch.RouteSearchActivity");
                    RestartActivity.finishActivitiesExcept(null);
                    AppSettings.sendStorageMail(this);
                    return;
                }
                String message = SessionState.getAlertTextOrNull();
                if (message != null)
                    TaggedAdapter.showAlert(this, message);
                else
                    TaggedAdapter.showAlert(this, getString(R.string.text_13040a));
                return;
            case 126:
                sequence = 0;
                if (errorCode == 0) {
                    AppSettings.saveInt(0, "temp");
                    // 再起動後に開く画面を保存
                    AppSettings.saveString("STARTCLASS", "jp.co.draralor.nrkj.routesearch.RouteSearchActivity");
                    // Like 47, but pendingTag from START_DATA is stored as STARTDATA for the
                    // screen after the restart. Codes 191 and 192 open the url in
                    // SessionState.extraText in a web view, with the title chosen by the code.
                    if (!TextUtils.isEmpty(pendingTag)) {
                        AppSettings.saveString("STARTDATA", pendingTag);
                        // 再起動させたい後の画面に渡すタグを保存する
                        pendingTag = "";
                    }
                    RestartActivity.finishActivitiesExcept(null);
                    AppSettings.sendStorageMail(this);
                    return;
                } else if (errorCode == 191 || errorCode == 192) {
                    pendingTag = "";
                    // エラー 191/192 は WebView で表示する
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", getString((errorCode == 191
                            ? R.string.webview_express_pay
                            : R.string.webview_cancel_expresspay)));
                    intent.putExtra("WEBVIEW_TARGETURL", SessionState.extraText);
                    intent.putExtra("LAYER_TYPE_SOFTWARE", false);
                    intent.putExtra("DISPLAYHOMEBUTTON", true);
                    startActivity(intent);
                    return;
                }
                message = SessionState.getAlertTextOrNull();
                if (message != null)
                    TaggedAdapter.showAlert(this, message);
                else
                    TaggedAdapter.showAlert(this, getString(R.string.text_13040a));
                return;
        }
        if (errorCode == -11000) {
            showAlertDialog(this);
            return;
        }
        // Code 99 is a notification XML: a message element whose first attribute is type update
        // (1) or error (2) is accepted, and any other type stops parsing. subject sets the title,
        // each body adds a paragraph, and a link's name becomes the button label and its text
        // externalUrl. The dialog shows only for an accepted type with a body.
        if (errorCode == 99) {
            String behavior = "OK";
            String title = getString(R.string.my_application_information);
            StringBuilder body = new StringBuilder();
            int type = 0;
            try {
                @SuppressWarnings("RedundantSuppression") XmlPullParser xpp = Xml.newPullParser();
                try (BufferedReader br = SessionState.openNotificationReader()) {
                    // A null reader ends the handling silently, as do parser setup errors.
                    if (br == null) return;  // Fail safe
                    // ファイルを全部取り込む
                    StringBuilder responseText = new StringBuilder();
                    String strLine;
                    while ((strLine = br.readLine()) != null)
                        responseText.append(strLine);
                    @SuppressWarnings("RedundantSuppression") StringReader sr = new StringReader(
                            responseText.toString());
                    xpp.setInput(sr);
                } catch (Resources.NotFoundException | XmlPullParserException e) {
                    return;
                }

                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("message") && xpp.getAttributeName(0).equals("type")) {
                        if (xpp.getAttributeValue(0).equals("update")) {
                            type = 1;
                        } else if (xpp.getAttributeValue(0).equals("error")) {
                            type = 2;
                        } else {
                            type = 0;
                            break;
                        }
                    }
                    if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("subject")) {
                        eventType = xpp.next();
                        if (eventType == XmlPullParser.TEXT) {
                            title = xpp.getText();
                        }
                    }
                    if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("body")) {
                        eventType = xpp.next();
                        if (eventType == XmlPullParser.TEXT)
                            body.append(xpp.getText() + "\n\n");
                    }
                    if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("link")) {
                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                            if (xpp.getAttributeName(i).equals("name")) {
                                behavior = xpp.getAttributeValue(i);
                                if (xpp.next() == XmlPullParser.TEXT) {
                                    externalUrl = xpp.getText();
                                }
                            }
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                AppHelper.logException(e);
                return;
            }
            if (type == 0 || body.toString().isEmpty())
                return;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(body.toString())
                    .setCancelable(false)
                    .setPositiveButton(behavior,
                            new RouteSearchDialogListener(this, (byte) 19));
            // Update messages add a quit button (tag 23); error messages offer only the positive
            // button.
            if (type == 1) {
                builder.setNegativeButton(R.string.quit,
                        new AppDialogClickListener((byte) 23));
            }
            builder.create();
            if (!this.isFinishing()) {
                builder.show();
            }
            return;
        }
        if (errorCode == 179) {
            return;
        }
        if (errorCode == 180) {
            // Stores the remote map date as ROSEN_MAP_UPDATE_DATE before opening the map.
            AppSettings.saveInt(
                    (int) MetadataHelper.getRemoteLong(MapCacheManager.getDateKey()),
                    "ROSEN_MAP_UPDATE_DATE"
            );
            openMapActivity();
            return;
        }
        if (errorCode == -30) {
            // -30 opens station selection, carrying the mode, train-search and area values.
            Intent intent = new Intent(self, SelectStation2Activity.class);
            intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
            intent.putExtra("ZIPANGU_ENABLED", zipanguEnabled);
            intent.putExtra("STATE_FREEPASS_MODE", freepassMode);
            intent.putExtra("BUSONLY_ENABLED", false);
            intent.putExtra("STATE_TRAINONLY", dateChanged);
            intent.putExtra("SEARCH_DATE", AppSettings.pendingUrl);
            intent.putExtra("TRAINSEARCHDATE", dateQuery);
            intent.putExtra("TRAINSEARCHRESSYA", trainName);
            intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", pass1Station);
            intent.putExtra("TRAINSEARCHRESSYAHATSU", dateText);
            intent.putExtra("TRAINSEARCHRESSYAHATSUJIKOKU", departureTime);
            if (areaMode) {
                intent.putExtra("AreaMode", true);
                intent.putExtra("AreaUrl", areaUrl);
                intent.putExtra("AreaFinishedUrl", areaFinishedUrl);
            }
            if (!TextUtils.isEmpty(etcData)) {
                intent.putExtra("EtcData", etcData);
            }
            intent.putExtra("AreaModeOption", areaModeOption);
            startActivity(intent);
            return;
        }
        // A positive code opens the result screen. In zipangu mode the budget preference indexes
        // the budget array and that entry is sent, so the stored index must be in range.
        if (errorCode > 0) {
            Intent intent = new Intent(this, RouteSearchResultActivity.class);
            intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
            if (zipanguEnabled) {
                String[] options = getResources().getStringArray(R.array.pref_zipangu_budget_list);
                int which = Integer.parseInt(
                        AppSettings.getStringPrefOrDefault(R.string.PFK_ZIPANGU_BUDGET, R.string.PFK_ZIPANGU_BUDGET_DEFAULT)
                );
                intent.putExtra("ZIPANGU_ENABLED", options[which]);
            }
            intent.putExtra("STATE_FREEPASS_MODE", freepassMode);
            intent.putExtra("BUSONLY_ENABLED", false);
            intent.putExtra("STATE_TRAINONLY", dateChanged);
            intent.putExtra("SEARCH_DATE", AppSettings.pendingUrl);
            intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", pass1Station);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            if (areaMode) {
                intent.putExtra("AreaMode", true);
                intent.putExtra("AreaUrl", areaUrl);
                intent.putExtra("AreaFinishedUrl", areaFinishedUrl);
            }
            intent.putExtra("AreaModeOption", areaModeOption);
            startActivity(intent);
            if (permissionRequested) {
                permissionRequested = false;
            }
        } else {
            String alertStr = SessionState.getAlertTextOrNull();
            if (!TextUtils.isEmpty(alertStr) && (seishun18Enabled || zipanguEnabled)) {
                String[] keyword = {
                        getString(R.string.route_search_station_search),
                        getString(R.string.route_search_near_by_station_search),
                        getString(R.string.route_search_destination_search),
                        getString(R.string.route_search_history),
                        getString(R.string.route_search_station_favorites),
                        getString(R.string.route_search_via)};
                for (int i = 0; i < keyword.length; i++) {
                    if (i == 0) {
                        alertStr = alertStr.replace(
                                keyword[i],
                                getString(
                                        seishun18Enabled ?
                                                R.string.message_18_no_train :
                                                R.string.message_zipangu_no_train
                                )
                        );
                    } else if (i == keyword.length - 1) {
                        alertStr = alertStr.replace(
                                keyword[i],
                                getString(
                                        seishun18Enabled ?
                                                R.string.message_18_no_via :
                                                R.string.message_zipangu_no_via
                                )
                        );
                    } else {
                        alertStr = alertStr.replace(
                                keyword[i],
                                getString(
                                        seishun18Enabled ?
                                                R.string.message_18_no_station :
                                                R.string.message_zipangu_no_station
                                )
                        );
                    }
                }
            } else if (!TextUtils.isEmpty(alertStr) && freepassMode  // フリーパスモードの付加
            ) {
                alertStr = StringBuilderUtils.newBuilder(alertStr).append(getString(R.string.freepass_string)).toString();
            }
            if (alertStr != null) {
                TaggedAdapter.showAlert(this, alertStr
                        .replace(
                                getString(R.string.route_search_station_favorites_out_of_number),
                                getString(R.string.route_search_end_station_mode)
                        )
                );
            } else {
                String baseUrl = AppSettings.searchJsonUrl;
                TaggedAdapter.showAlert(this, getString(
                        SessionState.isPackageInstalled("com.opera.max.global") ?
                                R.string.Toast_nonresponse3 :
                                R.string.Toast_nonresponse4
                ));
            }
        }
    }

    public final void restartWithThemeChange() {
        AppSettings.saveBoolean("PF_EVENT_THEME", false);
        Intent intent = new Intent(this, RestartActivity.class);
        intent.putExtra("RESTARTMESSAGE", this.getApplicationContext().getText(R.string.restartmessage));
        startActivity(intent);
        // 経路検索画面終了
        super.finish();
    }

    /**
     * 利用規約画面の結果を処理する
     */
    public final void onTermsResult(ActivityResult result) {
        if ((result.getResultCode() == Activity.RESULT_OK)
                && AppSettings.getBoolean2("HUAWEI_TERMSOFUSE", false)) {
            return;
        }
        super.finish();
    }

    /**
     * テーマ設定を初期化して再起動する
     */
    public final void resetThemeAndRestart() {
        AppSettings.saveInt(-1, "PF_NOMAL_THEME2");
        AppSettings.saveInt(-1, "PF_THEME_UPDATE_NEED2");
        startActivity(new Intent(this, RestartActivity.class));
        super.finish();
    }

}
