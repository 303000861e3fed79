/*
 * Hosts a web page inside the app's tab screen. onCreate reads the title, target address and
 * display flags from the launching intent and builds the toolbar and the back/forward/home bar. It
 * then either loads an allowed address into the AdWebView, with RoutingWebViewClient and
 * TabWebChromeClient, or hands a disallowed one to an outside browser and closes. Page-driven
 * checks store pendingAction and start a server request; handleResult then branches on
 * pendingAction into handleRegistration, handleCreateUser or handlePurchase, which open login,
 * mail, billing or trial screens. openRouteSearch turns key=value pieces into RouteSearchActivity
 * extras, and the permission answers resume location tracking or load the static pendingUrl.
 */
package jp.co.draralor.nrkj.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;
import jp.co.draralor.nrkj.user.UserTempRegActivity;

import unnamed.ActionClickListener;
import unnamed.ResponseParser;
import unnamed.ActivityResultHandler;
import unnamed.MetadataHelper;
import unnamed.AppConfig;
import unnamed.ConfirmClickListener;
import unnamed.TicketTask;
import unnamed.TaggedAdapter;
import unnamed.StringUtils;
import unnamed.DeviceUtils;
import unnamed.DialogActionListener3;
import unnamed.DialogCancelListener;
import unnamed.DismissClickListener;
import unnamed.AppHelper;
import unnamed.ImageLoader;
import unnamed.LanguageUtils;
import unnamed.LocationTracker;
import unnamed.PrefsHelper;
import unnamed.AppSettings;
import unnamed.RoutingWebViewClient;
import unnamed.SessionState;
import unnamed.CommonUtils;
import unnamed.TabWebChromeClient;
import unnamed.TaskRunner;
import unnamed.StringBuilderUtils;
import unnamed.ThemeColors;
import unnamed.MediaUtils;
import unnamed.WebViewNavigationClickListener;

public class WebViewActivity extends BaseTabActivity implements SensorEventListener {
    public static final String TAG = "WebViewActivity";
    /**
     * Written by startDidCheck and read later by handlePurchase and handleCreateUser; being
     * static, the value survives into whichever instance handles the reply and is shared by every
     * WebViewActivity.
     */
    public static String currentPageValue = "";
    public static String currentLpText = "";
    public static String currentParam = "";
    /**
     * Appended as the last field of the registration mail body in handleRegistration, after the
     * "&u&" separator.
     */
    public static String userId;
    public Toolbar toolbar;
    public AdWebView webView;
    /**
     * Chooses the home button's icon and listener kind in updateNavigationButtons; onCreate resets
     * it to false, so only code that runs after onCreate can turn home mode on.
     */
    public boolean homeMode;
    public String area_url_ = "";
    public ImageButton buttonBack;
    public ImageButton buttonForward;
    public ImageButton buttonHome;
    public Button button1;
    public Button button2;
    public Button button3;
    public Button button4;
    public Button button5;
    /**
     * The trial-creation task started by handleCreateUser; onPause cancels it while it is running
     * and drops the reference.
     */
    public TicketTask createUserTask;
    /**
     * Tells handleResult which reply it is waiting for: startDidCheck stores 1, 2 or 3
     * (registration, trial creation, purchase), handleCreateUser stores 4 before its task starts,
     * and 5 selects the free-trial-completed dialog. The action int is narrowed to a byte, so only
     * small codes keep their value.
     */
    public byte pendingAction;
    public boolean mAutoRetry = false;
    /**
     * Also sent to the auth screens as the registerLater extra, and in handleRegistration it picks
     * the register.cgi screen instead of the mail flow.
     */
    public boolean registerLater = false; //新規登録時にメールアドレス不要
    public boolean displayHomeButton = false;
    /**
     * Must be set before onCreate runs; false makes back and forward INVISIBLE, so they still keep
     * their space in the bar.
     */
    public boolean navButtonsVisible = true;
    /**
     * Taken from the BROWSER_CONTROLLER_LAYOUT extra; false removes the whole controller bar
     * (GONE), not just the arrows.
     */
    public boolean mNavControls = true;
    /**
     * Set by subclasses before super.onCreate: customSetup leaves the web view to the subclass,
     * loadOnCreate false shows the page later, hideToolbar and showTopBar false hide the toolbar,
     * zoomEnabled turns on pinch zoom, couponMode marks the coupon pages.
     */
    public boolean customSetup;
    public boolean loadOnCreate = true;
    public boolean hideToolbar;
    public boolean showTopBar = true;
    public boolean zoomEnabled;
    public boolean couponMode;
    /**
     * @brief targetUrl_ : webview targetUrl_
     */
    public String targetUrl_ = "";
    /**
     * @brief title_ : title
     */
    public String title_ = "";
    /**
     * Created lazily by startLocationTracking or by a code-14 permission grant, and stopped and
     * set to null in onPause, so each resume starts a fresh tracker.
     */
    public LocationTracker locationTracker = null;
    public WebViewActivity mThisActivity;
    /**
     * Copied from the WEBVIEW_EXTERNAL extra; onCreate clears it first, so it is false when that
     * extra is absent.
     */
    public boolean openExternal = false;
    /**
     * Address loaded once the location and motion permission chain (request codes 11 and 12) is
     * granted; it is cleared after loading or on a denial. It is static, so onCreate empties it to
     * keep a leftover from another instance from loading.
     */
    public static String pendingUrl = "";
    /** Name and shared text of the page shown last, for the share button. */
    public static String pageName = "";
    public static String sharedText = "";
    /** Page to open with the current position (WGS84 lat/lon appended) once it is known. */
    public String wgs84Url = "";
    /** Page to open after the motion-sensor permission answer. */
    public String motionUrl = "";
    /** Where the SMS (phone) authentication returns, and its kind. */
    public String smsAuthReturnUrl = "";
    public String smsAuthType = "";
    /** A page is loading (between onPageStarted and onPageFinished). */
    public boolean isLoading;
    public String callbackUrl = "";
    public String returnUrl = "";
    public String area_url = "";
    /**
     * openRouteSearch sends this as AreaFinishedUrl when it is non-empty and falls back to
     * area_url otherwise.
     */
    public String area_finished_url = "";
    public SensorManager sensorManager = null;
    public float[] sensorValues = null;
    public float[] previousSensorValues = null;
    public long lastSensorTime = 0L;
    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed, before it starts, which the AndroidX result API requires.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler((byte) 20, this));

    @Override
    public void initViews() {
        // webView is nulled here and only assigned in onCreate for an allowed target; until then
        // updateNavigationButtons returns early.
        this.resumeSaved = true;
        this.webView = null;
    }

    @Override
    public final void loadData() {
    }

    /**
     * 【非同期処理結果コールバック】データ取得結果を受け取り、UIの処理を実行する
     *
     * @param result 取得したデータ
     */
    @Override
    public void handleResult(Object result) {
        // The result must be an Integer; any other type fails this cast, and null fails on
        // unboxing.
        int resultVal = (int) result;

        // For the three check kinds, any code other than 115 leaves canAccess true. With 115, an
        // ok authorization sets canAccess false, so registration goes to the login screen. A
        // missing or failed authorization plus the stored EID_EXPIRED flag wipes the user data,
        // opens UserInfoActivity and closes this screen without calling any handler.
        if (pendingAction == 1 || pendingAction == 2 || pendingAction == 3) {
            boolean canAccess = true;
            if (resultVal == 115) {
                // Reservation data is dropped before the authorization is read, so nothing from
                // the earlier session is shown with the new state.
                SessionState.reserveInfo = null;
                ResponseParser alertInfo = SessionState.getAuthorize();
                if (alertInfo == null || !alertInfo.resultOk) {
                    // EID期限切れチェック
                    if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                        AppSettings.clearUserData();
                        startActivity(new Intent(this, UserInfoActivity.class));
                        finish();
                        return;
                    }
                } else {
                    canAccess = false;
                }
            }
            // Codes 1 and 2 have their own handler, so the else branch here is reached only by
            // code 3, the purchase.
            if (pendingAction == 1) {
                handleRegistration(canAccess);
            } else if (pendingAction == 2) {
                handleCreateUser(canAccess);
            } else {
                handlePurchase(canAccess);
            }
        } else if (pendingAction == 4) {
            // Reply of the createuser task: 0 opens temporary registration; any other value shows
            // the server's alert text, if there is one.
            if (resultVal == 0) {
                startActivity(new Intent(this, UserTempRegActivity.class));
            } else {
                TaggedAdapter.showAlert(self, SessionState.getAlertTextOrNull());
            }
        } else if (pendingAction == 5) {
            if (resultVal == 0) {
                final AlertDialog.Builder _alert = new AlertDialog.Builder(this);
                _alert.setTitle(ImageLoader.getAppLabel());
                _alert.setMessage(R.string.msg_free_trial_completed);
                _alert.setNeutralButton(this.getString(R.string.text_ok), new ConfirmClickListener(this, (byte) 2));
                // The dialog is skipped when the activity is finishing, because showing a window
                // for a closing activity can fail with a bad window token.
                if (!this.isFinishing()) {
                    _alert.show();
                }
            } else {
                TaggedAdapter.showAlert(self, SessionState.getAlertTextOrNull());
            }
        }
    }

    /**
     * Subclasses override this to supply their own client; onCreate installs whatever it returns,
     * and each call builds a new RoutingWebViewClient of kind 2.
     */
    public WebViewClient createWebViewClient() {
        RoutingWebViewClient client = new RoutingWebViewClient((byte) 2, this);

        return client;
    }

    public final void startDidCheck(int action, String pageValue, String lpText) {
        // The page value and lp text are kept in static fields so the later handler can read them
        // once the reply arrives.
        currentPageValue = pageValue;
        currentLpText = lpText;
        pendingAction = (byte) action;
        TaskRunner checker = new TaskRunner((byte) 5, this);
        String baseUrl = PrefsHelper.baseUrl;
        // The request address is the fixed checkdid.cgi endpoint followed by the query that
        // SettingActivity.buildUrl builds, starting with "?".
        String url = "https://ssl.vendor.example/nplusreg-android/checkdid.cgi".concat(SettingActivity.buildUrl("?", false, false, true));
        checker.launchRequestForActivity(this, url, true);
    }

    public final void startLoginActivity(String pageValue) {
        Intent intent = new Intent(this, SharedAuthWebActivity.class);
        intent.putExtra("title", getString(R.string.text_rasin));
        intent.putExtra("cginame", "login.cgi");
        intent.putExtra("nexturl", "nrkj://");
        intent.putExtra("registerLater", this.registerLater);

        if (!pageValue.isEmpty()) {
            intent.putExtra("pagevalue", pageValue);
        }
        startActivity(intent);
    }

    public void sendCurrentPosition(Location location) {
        // A null location is ignored, so the page gets no call until a fix exists.
        if (location != null) {
            int[] coords = new int[2];
            // SessionState.convertCoordinates fills the two ints from longitude and latitude given
            // in that order; the JavaScript call below passes coords[1] first, then coords[0],
            // then the accuracy in meters from Location.getAccuracy.
            SessionState.convertCoordinates(new double[]{location.getLongitude(), location.getLatitude()}, coords);

            webView.loadUrl("javascript:setCurrentPosition(" + coords[1] + "," + coords[0] + "," + location.getAccuracy() + ")");
        }
    }

    public final void handleRegistration(boolean canAccess) {
        // The session is reset before any branch, including the login fallback.
        SessionState.resetSession();

        if (canAccess) {
            // With registerLater, the register.cgi screen opens with skipAuth set and the mail
            // flow is skipped; this screen stays open.
            if (this.registerLater) {
                Intent intent = new Intent(this, SharedAuthWebActivity.class);
                intent.putExtra("title", getString(R.string.text_toroku));
                intent.putExtra("cginame", "register.cgi");
                intent.putExtra("nexturl", "nrkj://");
                intent.putExtra("registerLater", this.registerLater);
                if (this.registerLater) {
                    intent.putExtra("skipAuth", true);
                }
                startActivity(intent);
                return;
            }

            // メール起動
            if (!DeviceUtils.isRestrictedDevice()) {
                final String deviceId = AppConfig.getDeviceId(false);
                // Without a device id there is nothing to mail, so the method returns silently
                // with no dialog.
                if (TextUtils.isEmpty(deviceId)) {
                    return;
                }
                // The device id and the app id "nrkj" are each run through AppConfig.encrypt and
                // URL-encoded, so they can travel in the mail body.
                String escapedDeviceId = MediaUtils.urlEncode(new String(AppConfig.encrypt(deviceId.getBytes())));
                String escapedAppId = MediaUtils.urlEncode(new String(AppConfig.encrypt("nrkj".getBytes())));
                try {
                    final String baseUrl = PrefsHelper.baseUrl;
                    final StringBuilder ret = new StringBuilder(this.getString(R.string.str_sandbox_server_desc));
                    ret.append("jmail://");
                    ret.append(escapedDeviceId);
                    ret.append("&");
                    ret.append(escapedAppId);
                    ret.append("&u&");
                    ret.append(userId);
                    String body = ret.toString();

                    String to = "a-reg@mail.vendor.example";
                    String subject = this.getString(R.string.text_AndroidNplusMailAppSubject);
                    ret.setLength(0);
                    ret.append("mailto:");
                    ret.append(to);
                    ret.append("?subject=");
                    ret.append(MetadataHelper.encodeUrlSpaces(subject));
                    ret.append("&body=");
                    ret.append(MetadataHelper.encodeUrlSpaces(body));
                    String uri = ret.toString();
                    // ACTION_SENDTO with a mailto URI reaches only mail apps; when none is
                    // installed, startActivity throws ActivityNotFoundException, and the catch
                    // shows the no-mail-app dialog instead of finishing.
                    Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                    startActivity(it);
                    finish();
                } catch (ActivityNotFoundException e) {
                    if (!this.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.text_app_name);
                        builder.setMessage(R.string.msg_noMailApp);
                        builder.setNeutralButton(getString(R.string.text_ok), new DialogCancelListener((byte) 17));
                        builder.show();
                    }
                }
            } else {
                // Restricted devices get the out-of-date dialog instead of the mail flow.
                if (!isFinishing()) {
                    // アプリ利用期限切れ
                    new AlertDialog.Builder(self)
                            .setIcon(R.drawable.image_080238)
                            .setTitle(ImageLoader.getAppLabel())
                            .setMessage(self.getString(R.string.msg_outofdate))
                            .setPositiveButton(android.R.string.ok, new ActionClickListener(this, (byte) 0))
                            .create()
                            .show();
                }
            }
        } else {
            startLoginActivity("");
        }
    }

    public final void handlePurchase(boolean canAccess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Billing opens when the check passed, when a storage id exists, or when a non-empty jid
        // is stored; any one of them is enough.
        if (canAccess || AppSettings.hasStorageId() || !TextUtils.isEmpty(AppSettings.getStringOrDefault("jid", ""))) {
            Intent intent = new Intent(this, PlayBillingWebviewActivity.class);

            // Page value and lp text are forwarded only when non-empty, so the billing screen sees
            // no extra rather than an empty one.
            if (!currentPageValue.isEmpty()) {
                intent.putExtra("pagevalue", currentPageValue);
            }

            if (!currentLpText.isEmpty()) {
                intent.putExtra("LpText", currentLpText);
            }

            startActivity(intent);
            finish();
        } else {
            // Otherwise the user is told to register first, unless the activity is already
            // closing.
            if (!this.isFinishing()) {
                builder.setTitle(ImageLoader.getAppLabel());
                builder.setMessage(R.string.error_msg_do_registration_first);
                builder.setPositiveButton(R.string.text_ok, new ConfirmClickListener(this, (byte) 1)).show();
            }
        }
    }

    public final void handleCreateUser(boolean canAccess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (canAccess) {
            final StringBuilder build = new StringBuilder();
            // The query starts with random=1&edataflg=1 and a trial length; the app parameters
            // with "&allpayflg=1" go after the length, then the page value after "&" and the lp
            // text after "&lp=" with the suffix "_Trial", each of the last two only when
            // non-empty.
            build.append("https://ssl.vendor.example/nplusreg-android/createuser.cgi?random=1&edataflg=1&days=");

            String baseUrl = PrefsHelper.baseUrl;
            // Trial length in days is 30 while SessionState.isValidForDate holds for the fixed
            // cutoff, otherwise 15. The URL then ends in "days=15" or "days=30".
            int days = 15;
            if (SessionState.isValidForDate("", "2014/09/30")) {
                days = 30;
            }
            build.append(days);
            String param = StringUtils.appendAndBuild(PrefsHelper.appParams, "&allpayflg=1", build);

            if (currentPageValue.length() > 0) {
                param = StringBuilderUtils.startBuilder(param, "&").append(currentPageValue).toString();
            }

            if (currentLpText.length() > 0) {
                StringBuilder builder2 = StringBuilderUtils.startBuilder(param, "&lp=");
                param = StringUtils.appendAndBuild(currentLpText, "_Trial", builder2);
            }

            // A new task is built for every request, because an AsyncTask instance can be executed
            // only once. pendingAction is set to 4 before execute, so the reply reaches the
            // trial-registration branch of handleResult.
            createUserTask = new TicketTask(this);
            pendingAction = 4;
            createUserTask.execute(this, param, Integer.valueOf(47));
        } else {
            // When the check failed and the activity is closing, nothing is shown.
            if (this.isFinishing()) {
                return;
            }
            builder.setTitle(ImageLoader.getAppLabel());
            builder.setMessage(R.string.error_msg_do_registration_first);
            builder.setPositiveButton(R.string.text_ok, new ConfirmClickListener(this, (byte) 0)).show();
        }
    }

    public final void startLocationTracking() {
        // One tracker is reused while it exists; reset binds it to this activity before it is
        // used.
        if (this.locationTracker == null) {
            this.locationTracker = new LocationTracker();
            this.locationTracker.reset(self);
            this.locationTracker.webViewActivity = this;
        }
        if (this.locationTracker != null) {
            // Both coordinates are set to -1 before each request, so values from an earlier fix
            // are not kept.
            this.locationTracker.longitude = -1.0;
            this.locationTracker.latitude = -1.0;
            this.locationTracker.requestLocation();
        }
    }

    public final void openRouteSearch(String[] params, boolean fromExternal) {
        StringBuilder optionBuilder = new StringBuilder();
        String rsf = "";
        String rsk2 = "";
        String rsk3 = "";
        String rsk4 = "";
        String rsd = "";
        String rstm = "";
        String areaUrl = "";
        String param = "";
        String extraParams = "";
        String rsdatetype = "0";
        String rst = "";
        String rsk1 = "";
        // Each piece is matched by prefix in this order, and the first match wins; "t=" does not
        // catch "tm=", and "f=" does not catch "ft=". Values of f, t and k1 to k4 are URL-decoded,
        // while d, tm, dateType, ft and RailMode are kept as given. dateType and ft both write
        // rsdatetype, so the later piece in the array wins.
        for (String arg : params) {
            if (arg.startsWith("f=")) {
                rsf = MediaUtils.urlDecode(arg.substring(2));
            } else if (arg.startsWith("t=")) {
                rst = MediaUtils.urlDecode(arg.substring(2));
            } else if (arg.startsWith("k1=")) {
                rsk1 = MediaUtils.urlDecode(arg.substring(3));
            } else if (arg.startsWith("k2=")) {
                rsk2 = MediaUtils.urlDecode(arg.substring(3));
            } else if (arg.startsWith("k3=")) {
                rsk3 = MediaUtils.urlDecode(arg.substring(3));
            } else if (arg.startsWith("k4=")) {
                rsk4 = MediaUtils.urlDecode(arg.substring(3));
            } else if (arg.startsWith("d=")) {
                rsd = arg.substring(2);
            } else if (arg.startsWith("tm=")) {
                rstm = arg.substring(3);
            } else if (arg.startsWith("dateType=")) {
                rsdatetype = arg.substring(9);
            } else if (arg.startsWith("ft=")) {
                rsdatetype = arg.substring(3);
            } else if (arg.startsWith("area=")) {
                // Two area names log an analytics event and add fixed option strings for the route
                // screen; every area piece, known or not, sets areaUrl to the text after "area=".
                if (arg.startsWith("area=nishishinjyuku2024")) {
                    MetadataHelper.logEventWithLabel("Nishishinjuku2024", "Route");
                    optionBuilder.append("&bikeshare=0&hellocycling=0&car=0&wm=1&WrtOpt=BarrierFree%3Don%26app_opts%3Dcond%3Don");
                } else if (arg.startsWith("area=wmg2027")) {
                    MetadataHelper.logEventWithLabel("Wmg2027", "Route");
                    optionBuilder.append("&wmg=1");
                }
                areaUrl = arg.substring(5);
            } else if (arg.startsWith("RailMode=")) {
                param = arg.substring(9);
            } else if (!TextUtils.isEmpty(arg) && (arg.startsWith("SRRailMode=") || arg.startsWith("micware="))) {
                extraParams = CommonUtils.concat3(extraParams, "&", arg);
            }
        }

        Intent intent = new Intent(this, RouteSearchActivity.class);
        // The extra keys are the query fragments themselves, such as "&f=", so the route screen
        // reads each one by its fragment.
        intent.putExtra("draralor.NorikaeSDK", true);
        intent.putExtra("&f=", rsf);
        intent.putExtra("&t=", rst);
        intent.putExtra("&k1=", rsk1);
        intent.putExtra("&k2=", rsk2);
        intent.putExtra("&k3=", rsk3);
        intent.putExtra("&k4=", rsk4);
        // Date extras go out only when d, tm and the date type are all non-empty; rsdatetype
        // starts at "0", so for example pieces "d=x" and "tm=y" with no dateType still send all
        // three, with dateType "0".
        if (!TextUtils.isEmpty(rsd) && !TextUtils.isEmpty(rstm) && !TextUtils.isEmpty(rsdatetype)) {
            intent.putExtra("&d=", rsd);
            intent.putExtra("&tm=", rstm);
            intent.putExtra("&dateType=", rsdatetype);
        }
        // When called from outside, the route screen searches at once in area mode, and this
        // screen finishes after starting it.
        if (fromExternal) {
            intent.putExtra("RouteSearchSubmit", true);
            intent.putExtra("AreaMode", true);
            intent.putExtra("AreaUrl", areaUrl);
            if (!TextUtils.isEmpty(area_finished_url)) {
                intent.putExtra("AreaFinishedUrl", area_finished_url);
            } else {
                intent.putExtra("AreaFinishedUrl", area_url);
            }
        }
        intent.putExtra("&RailMode=", param);
        if (!TextUtils.isEmpty(extraParams)) {
            intent.putExtra("EtcData", extraParams);
        }
        if (!TextUtils.isEmpty(optionBuilder)) {
            intent.putExtra("AreaModeOption", optionBuilder.toString());
        }
        startActivity(intent);

        if (fromExternal) {
            finish();
        }
    }

    public final void showCloseButton() {
        // GONE frees the arrows' space in the bar for the close button.
        this.buttonBack.setVisibility(View.GONE);
        this.buttonForward.setVisibility(View.GONE);
        this.button5.setVisibility(View.VISIBLE);
    }

    // 戻る・進むボタンとホームボタンの状態を更新する
    public final void updateNavigationButtons() {
        // webView is checked for null before it is read, because it stays null until onCreate or a
        // subclass assigns it. The button null checks let layouts without those buttons work.
        final int inactiveColor = AppSettings.getColor2(R.color.colorgray2);
        WebView w = this.webView;
        if (w == null) {
            return;
        }
        boolean canGoBack = w.canGoBack();
        boolean canGoForward = webView.canGoForward();
        if (this.buttonBack != null) {
            this.buttonBack.setEnabled(canGoBack);
            // A disabled arrow also gets the gray filter, and an enabled one has the filter
            // removed, so the look follows canGoBack and canGoForward after each call.
            if (canGoBack) {
                this.buttonBack.clearColorFilter();
            } else {
                this.buttonBack.setColorFilter(inactiveColor);
            }
        }
        if (this.buttonForward != null) {
            this.buttonForward.setEnabled(canGoForward);
            if (canGoForward) {
                this.buttonForward.clearColorFilter();
            } else {
                this.buttonForward.setColorFilter(inactiveColor);
            }
        }

        // Home mode swaps both the icon and the listener kind (2 in home mode, 3 otherwise), so
        // the home button's action changes together with its picture.
        if (this.homeMode) {
            if (this.buttonHome != null) {
                this.buttonHome.setImageResource(R.drawable.ic_home_single);
                this.buttonHome.setOnClickListener(new WebViewNavigationClickListener(this, (byte) 2));
            }
        } else {
            if (this.buttonHome != null) {
                this.buttonHome.setImageResource(R.drawable.nfactbar_myroot);
                this.buttonHome.setOnClickListener(new WebViewNavigationClickListener(this, (byte) 3));
            }
        }
    }

    /**
     * 【初期データ処理】アクティビティ起動時の画面構築と初期データの取得
     *
     * @param savedInstanceState 再生成時の状態データ
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // インテントデータ取得
        Bundle extras = getIntent().getExtras();
        boolean lsh1 = false;
        boolean lsh2 = false;
        // self is set before super.onCreate, so it already refers to this activity while the base
        // class's onCreate runs.
        self = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        /* リソースを取得する */
        buttonBack = (ImageButton) findViewById(R.id.webview_button_back);
        buttonForward = (ImageButton) findViewById(R.id.webview_button_forward);
        buttonHome = (ImageButton) findViewById(R.id.webview_button_home);
        button1 = (Button) findViewById(R.id.webview_button_menu1);
        button2 = (Button) findViewById(R.id.webview_button_menu2);
        button3 = (Button) findViewById(R.id.webview_button_menu3);
        button4 = (Button) findViewById(R.id.webview_button_reserve);
        button5 = (Button) findViewById(R.id.webview_button_close);
        // These fields are reset on every create, including the static pendingUrl shared with
        // other instances.
        homeMode = false;
        createUserTask = null;
        mThisActivity = this;
        openExternal = false;
        pendingUrl = "";
        callbackUrl = "";
        returnUrl = "";
        // Subclasses set navButtonsVisible before calling this onCreate, so their choice is seen
        // here.
        if (!navButtonsVisible) {
            buttonBack.setVisibility(View.INVISIBLE);
            buttonForward.setVisibility(View.INVISIBLE);
        }
        // The reserve button is shown only while the same date check used for the trial length
        // holds.
        if (SessionState.isValidForDate("", "2014/09/30")) {
            button4.setVisibility(View.VISIBLE);
        }
        if (buttonBack != null) {
            buttonBack.setOnClickListener(new WebViewNavigationClickListener(this, (byte) 0));
        }
        if (buttonForward != null) {
            buttonForward.setOnClickListener(new WebViewNavigationClickListener(this, (byte) 1));
        }

        if (extras != null) {
            // Toolbarのタイトル
            if (extras.containsKey("WEBVIEW_TITLE")) {
                title_ = extras.getString("WEBVIEW_TITLE");
            }
            // WebViewに表示するURL
            if (extras.containsKey("WEBVIEW_TARGETURL")) {
                targetUrl_ = extras.getString("WEBVIEW_TARGETURL");
                MetadataHelper.logEventWithLabel("Webview", targetUrl_);
            }
            // WebViewの描画モード
            if (extras.containsKey("LAYER_TYPE_SOFTWARE")) {
                // lsh1 comes from the LAYER_TYPE_SOFTWARE extra and turns on software rendering
                // below; lsh2 comes from VIEWPORT and turns on the wide viewport with overview
                // mode.
                lsh1 = extras.getBoolean("LAYER_TYPE_SOFTWARE");
            }
            // WebViewのViewport
            if (extras.containsKey("VIEWPORT")) {
                lsh2 = extras.getBoolean("VIEWPORT");
            }
            // ヘッダのホームボタン表示
            if (extras.containsKey("DISPLAYHOMEBUTTON")) {
                displayHomeButton = extras.getBoolean("DISPLAYHOMEBUTTON");
            }
            if (extras.containsKey("WEBVIEW_EXTERNAL")) {
                openExternal = extras.getBoolean("WEBVIEW_EXTERNAL");
            }
            if (extras.containsKey("BROWSER_CONTROLLER_LAYOUT")) {
                mNavControls = extras.getBoolean("BROWSER_CONTROLLER_LAYOUT");
            }
        }
        // Cookieを許可
        CookieManager.getInstance().setAcceptCookie(true);
        /* Toolbarを取得する */
        toolbar = (Toolbar) findViewById(R.id.toolbars);
        // Toolbar > ActionBar にセットする
        setSupportActionBar(toolbar);
        /* メニューバーを設定する */
        try {
            // Failures while setting up the action bar and title are swallowed, so the page still
            // loads without them.
            if (displayHomeButton && getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
            toolbar.setTitle(title_);
            setTitle(title_);
        } catch (Exception ignore) {
        }
        try {
            findViewById(R.id.toolbars).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignore) {
        }

        // Restricted devices always lose the toolbar, whatever the subclass flags say.
        if (DeviceUtils.isRestrictedDevice() || hideToolbar || !showTopBar) {

            if (toolbar != null) {
                try {
                    toolbar.setVisibility(View.GONE);
                } catch (Exception ignore) {
                }
            }
        }

        findViewById(R.id.webviewcontrollerlayout).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.webviewcontrollerlayout).setVisibility(mNavControls ? View.VISIBLE : View.GONE);

        /* WebViewに画面を設定する */
        if (!customSetup && !TextUtils.isEmpty(targetUrl_)) {
            // targetUrl_が指定されていなければ表示しない
            if (!AppSettings.isAllowedUrl(targetUrl_)) {
                try {
                    // An address that AppSettings does not allow goes to an outside browser as a
                    // BROWSABLE view intent; whether that succeeds or no app can open it (toast),
                    // this screen closes.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl_));
                    intent.addCategory("android.intent.category.BROWSABLE");
                    startActivity(intent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    AppHelper.logException(e);
                    Toast.makeText(this, R.string.text_open_url_alert, Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                webView = (AdWebView) findViewById(R.id.webview_web);

                if (lsh1) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                webView.setWebViewClient(createWebViewClient());
                // Allows the web view to load file: addresses.
                webView.getSettings().setAllowFileAccess(true);
                registerForContextMenu(webView);

                if (lsh2) {
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setUseWideViewPort(true);
                }
                // 開く、をサポートする
                TabWebChromeClient wc = new TabWebChromeClient(this, (byte) 3);
                // With multiple windows on, target=_blank links and window.open go to the chrome
                // client's onCreateWindow instead of replacing the current page.
                webView.getSettings().setSupportMultipleWindows(true);
                webView.setWebChromeClient(wc);

                if (zoomEnabled) {
                    // Pinch zoom works, but the on-screen zoom buttons stay hidden.
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setDisplayZoomControls(false);
                }
                // With loadOnCreate false the view is fully configured but empty until a subclass
                // loads a page.
                if (loadOnCreate) {
                    webView.loadUrl(targetUrl_);
                }
                updateNavigationButtons();
            }
        }
    }

    /**
     * The user agent of the app's web views: the given one followed by the app id and the app's
     * suffix (as AdWebView builds it), unchanged when it already carries the app id.
     */
    public static String buildUserAgent(Context context, String userAgent) {
        // The app id is appended directly after the given agent, with no separator, and then the
        // suffix. Because the contains check returns an agent that already holds the id unchanged,
        // calling this twice adds nothing the second time.
        String appAgent = context.getString(R.string.app_id);
        if (userAgent.contains(appAgent)) {
            return userAgent;
        }
        return userAgent + appAgent + AppSettings.userAgentSuffix();
    }

    /**
     * For subclasses that load their own page into webView: the long-press menu, pinch zoom when
     * zoomEnabled, and the back and forward buttons' state.
     */
    public final void setupWebView() {
        // webView must already be assigned, or this call and the zoom settings fail on null.
        registerForContextMenu(webView);
        if (zoomEnabled) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }
        updateNavigationButtons();
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(false) lets the running background work finish, but AsyncTask then calls
        // onCancelled instead of onPostExecute; dropping the reference lets the next request start
        // a new task.
        if (this.createUserTask != null && this.createUserTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            this.createUserTask.cancel(false);
            this.createUserTask = null;
        }
        // Location updates stop whenever the screen leaves the foreground; the tracker is rebuilt
        // on the next request.
        if (this.locationTracker != null) {
            this.locationTracker.stopLocationUpdates();
            this.locationTracker = null;
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Only images and image links with a valid address get the save dialog; for any other
        // content no menu items are added.
        WebView.HitTestResult result = webView.getHitTestResult();
        int contentType = result.getType();
        // 画像長押しメニュー
        if (contentType == WebView.HitTestResult.IMAGE_TYPE ||
                contentType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            String imageUrl = result.getExtra();
            // 画像を保存
            try {
                if (!TextUtils.isEmpty(imageUrl) && URLUtil.isValidUrl(imageUrl)) {
                    final AlertDialog.Builder buider = new AlertDialog.Builder(self);
                    // 画像保存確認ダイアログ表示
                    buider.setMessage(R.string.savephotoquestion);
                    buider.setPositiveButton(R.string.savephoto, new DialogActionListener3(this, imageUrl, (byte) 19));
                    buider.setNegativeButton(R.string.menu_cancel, new DismissClickListener(26));
                    buider.show();
                }
            } catch (Exception ex) {
                AppHelper.logException(ex);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The case has no break, so super.onOptionsItemSelected runs for every item, including
            // home. Home closes the screen only when the launching intent asked for a home button.
            case android.R.id.home:// Toolbar Homeボタン
                // WebView側でホームボタン表示フラグがある場合のみ有効とする
                if (displayHomeButton) {
                    finish();
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Four request codes are handled: 1 and 14 for location tracking, and 11 and 12 for the
        // location and motion chain that ends by loading pendingUrl. When a request is
        // interrupted, Android delivers empty arrays, so the loops do nothing.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                final String permission = permissions[i];

                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", Boolean.toString(grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // Code 1 resets and requests a single location through
                        // startLocationTracking, while code 14 starts continuous updates on a
                        // tracker it builds if needed.
                        this.startLocationTracking();
                    } else if (!shouldShowRequestPermissionRationale(permission)) {
                        TaggedAdapter.showAlert(self, "位置情報の取得が許可されていません。アプリ情報の「権限」から設定してください。");
                    }
                }
            }
        } else if (requestCode == 14) {
            for (int i = 0; i < permissions.length; i++) {
                final String permission = permissions[i];

                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", Boolean.toString(grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (locationTracker == null) {
                            locationTracker = new LocationTracker();
                            locationTracker.reset(self);
                            locationTracker.webViewActivity = this;
                        }
                        locationTracker.startLocationUpdates();
                    } else if (!shouldShowRequestPermissionRationale(permission)) {
                        TaggedAdapter.showAlert(self, "位置情報の取得が許可されていません。アプリ情報の「権限」から設定してください。");
                    }
                }
            }
        } else if (requestCode == 11) {
            for (int i = 0; i < permissions.length; i++) {
                final String permission = permissions[i];

                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // The motion permission is asked only when Play services is available;
                        // without it, or once motion is already granted, the pending page loads
                        // right away.
                        if (AppSettings.isPlayServicesAvailable()) {
                            // 位置情報許可後に運動情報をリクエストする場合
                            if (LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_DENIED) {
                                // Code 12 comes back to the branch below, which loads pendingUrl
                                // once both permissions are granted.
                                requestPermissions(new String[]{android.Manifest.permission.ACTIVITY_RECOGNITION}, 12);
                                return;
                            }
                        }
                        // The return ends the loop after the first location entry, so only one
                        // page load happens per answer.
                        webView.loadUrl(pendingUrl);
                        pendingUrl = "";
                        return;
                    } else { // Permissionが拒否された場合
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            // ユーザーが"今後表示しない"を選択した場合の派生処理
                            final AlertDialog.Builder alertDefault = new AlertDialog.Builder(self);
                            alertDefault.setTitle(R.string.runtimepermissiontitle);
                            alertDefault.setMessage(R.string.runtimepermissionmsg);
                            alertDefault.setPositiveButton(R.string.text_open_setting, new ActionClickListener(this, (byte) 1));
                            alertDefault.setNegativeButton(R.string.text_cancel_label, new ActionClickListener(this, (byte) 2));
                            if (!isFinishing()) {
                                alertDefault.show();
                            }
                            return;
                        } else {
                            // After a denial that can still be asked again, the pending page is
                            // dropped before the dialog, so a later grant will not load it.
                            pendingUrl = "";
                            final AlertDialog.Builder alertDefault = new AlertDialog.Builder(self);
                            alertDefault.setTitle(R.string.runtimepermissiontitle);
                            alertDefault.setMessage(R.string.runtimepermissionmsg);
                            alertDefault.setPositiveButton(this.getString(R.string.text_ok), new ActionClickListener(this, (byte) 3));
                            if (!isFinishing()) {
                                alertDefault.show();
                            }
                            return;
                        }
                    }
                }
            }
        } else
        // 運動情報Permission
        if (requestCode == 12) {
            for (int i = 0; i < permissions.length; i++) {
                final String permission = permissions[i];

                if (permission.equals(Manifest.permission.ACTIVITY_RECOGNITION)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 運動情報許可後に位置情報をリクエストする場合
                        if (LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);
                            return;
                        }
                        webView.loadUrl(pendingUrl);
                        pendingUrl = "";
                        return;
                    } else { // Permissionが拒否された場合
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            // ユーザーが"今後表示しない"を選択した場合の派生処理
                            final AlertDialog.Builder alertDefault = new AlertDialog.Builder(self);
                            alertDefault.setTitle(R.string.runtimepermissiontitle);
                            alertDefault.setMessage(R.string.runtimepermissionmsg);
                            alertDefault.setPositiveButton(R.string.text_open_setting, new ActionClickListener(this, (byte) 4));
                            alertDefault.setNegativeButton(R.string.text_cancel_label, new ActionClickListener(this, (byte) 5));
                            if (!isFinishing()) {
                                alertDefault.show();
                            }
                            return;
                        } else {
                            // Same handling as for location: the page is dropped, and a single OK
                            // dialog is shown with listener kind 6.
                            pendingUrl = "";
                            final AlertDialog.Builder alertDefault = new AlertDialog.Builder(self);
                            alertDefault.setTitle(R.string.runtimepermissiontitle);
                            alertDefault.setMessage(R.string.runtimepermissionmsg);
                            alertDefault.setPositiveButton(this.getString(R.string.text_ok), new ActionClickListener(this, (byte) 6));
                            if (!isFinishing()) {
                                alertDefault.show();
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /** This screen's page client (RoutingWebViewClient of kind 2), which subclasses' clients extend. */
    public class BaseWebViewClient extends RoutingWebViewClient {
        public BaseWebViewClient() {
            // As an inner class it needs the enclosing activity, which it passes to
            // RoutingWebViewClient together with kind 2, the same kind createWebViewClient uses.
            super((byte) 2, WebViewActivity.this);
        }
    }
}
