/*
 * Main is the app's startup activity. It runs one-time preference migrations, draws the splash
 * image and then works out which screen to open next as a fully qualified class name held in the
 * local "schedule". That choice starts from the saved resume screen, and later sources override it
 * in order: version checks, saved settings, deep-link scheme parameters, shortcut extras and
 * push-notification extras. The result goes into the shared intent field, which
 * showAgreementIfNeeded and putNotificationFlag extend after initAppState has built it. Scheme
 * parameters pass through the static AppSettings.schemeParams table, which is cleared before the
 * intent is handed to a task posted 500 ms later.
 */
package jp.co.draralor.nrkj;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Objects;

import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.bimi.BimiWebViewActivity;
import jp.co.draralor.nrkj.common.NS5GDialogActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.CouponStationWebViewActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

import org.json.JSONObject;

import unnamed.DeviceUtils;
import unnamed.AppConfig;
import unnamed.LanguageUtils;
import unnamed.TaggedCallbackDispatcher;
import unnamed.ThemeColors;
import unnamed.AppHelper;
import unnamed.SessionState;
import unnamed.AppSettings;
import unnamed.EventUtil;
import unnamed.TaskRunnable5;
import unnamed.MetadataHelper;

/**
 * Holds the startup intent between initAppState and the two helper methods that add display flags
 * to it.
 */
public class Main extends AppCompatActivity {
    /**
     * Id for the "initializing" progress dialog in onCreateDialog; id 1 gives the "shutdown"
     * dialog and any other id gives no dialog.
     */
    public static final int DIALOG_ID_DEFAULT = 0;
    /**
     * Built in initAppState and read by showAgreementIfNeeded and putNotificationFlag, so both
     * helpers need initAppState to have assigned it first. It is replaced outright when a push
     * notification asks for a store page or an external URL.
     */
    public Intent intent;

    public Main() {
        new Handler(Looper.getMainLooper());
        // Activity-result launchers must be registered before the activity is created, so this is
        // done in the constructor. Results go to a TaggedCallbackDispatcher tagged 7 that holds
        // this activity.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new TaggedCallbackDispatcher((byte) 7, this));
    }

    /**
     * A plain substring test, so order and position do not matter: "a?product=x&sdate=y" passes,
     * while "sdate=1" alone or a null string fails. It decides whether saved STARTDATA is
     * forwarded as START_DATA.
     */
    public static boolean isSearchDataUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }

        if(url.contains("sdate=") && url.contains("product=")) {
            return true;
        }

        return false;
    }

    /**
     * Whether a link or page may open this screen by its class name: only the screens that the link
     * types of initAppState open, so a named class reaches nothing that a link cannot reach already.
     */
    public static boolean isLinkScreen(String className) {
        // Each name is compared exactly and case-sensitively with Class.getName(), so a scheme
        // value must spell out the full package path. Adding a class here makes it reachable
        // through the "activity", "class" and "fclass" parameters.
        Class<?>[] screens = {RouteSearchActivity.class, TimerViewActivity.class, TrainDiagramActivity.class,
                NS5GDialogActivity.class, CouponStationWebViewActivity.class, BimiWebViewActivity.class,
                WMapWebviewActivity.class, PlayBillingWebviewActivity.class, MaaSTicketActivity.class,
                ThemeApiActivity.class};
        for (Class<?> screen : screens) {
            if (screen.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the host, not the whole string, so a matching suffix in a path or query does not
     * count. A URL with no host gives null and fails. The suffix starts with a dot, so the bare
     * domain fails and only its subdomains pass, in any letter case.
     */
    private static boolean isRouteAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.toLowerCase().endsWith(".routeapp.example");
    }

    /**
     * requestWindowFeature must come before setContentView, or Android throws once content has
     * been added. The routing logic runs only after the layout exists, because the splash step
     * looks up its views.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        initAppState();
    }

    /**
     * Used through the legacy showDialog mechanism. Returning null for an unknown id tells the
     * framework that no dialog could be created.
     */
    @Override
    public final Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        switch (id)
        {
            case DIALOG_ID_DEFAULT:
            {
                ProgressDialog progress = new ProgressDialog(this);
                progress.setTitle(R.string.Initializing_title);
                progress.setMessage(getString(R.string.Initializing_msg));
                dialog = progress;

                break;
            }
            case 1:
            {
                ProgressDialog progress = new ProgressDialog(this);
                progress.setTitle(R.string.Shutdown_title);
                progress.setMessage(getString(R.string.Shutdown_msg));
                dialog = progress;

                break;
            }
            default:
            {
                dialog = null;
                break;
            }
        }

        return dialog;
    }

    /**
     * Returning true for the menu key consumes it, so no options menu opens on this screen. Every
     * other key goes to the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_MENU:{
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every creation. Each step below may overwrite the target class, so the last matching
     * source wins. That is why push extras and scheme "type" values, processed near the end, take
     * priority over the resume screen and the version checks.
     */
    public final void initAppState() {
        SharedPreferences settings = getSharedPreferences("default", MODE_PRIVATE);
        // The starting target is the screen saved as resumable, or "" when none was saved.
        String schedule = settings.getString("resume_activity", "");
        SessionState.resetSession();

        // One-time font migration, guarded by the FONT_CHANGE flag it sets. Stored values map 1→3,
        // 2→4, 3→1, 4→0 and anything else to 2, so a stored "2" becomes setFontSize(4). The stored
        // string must be numeric, or parseInt throws out of onCreate.
        if (!AppSettings.getBoolPref("FONT_CHANGE")) {
            int fontSize = Integer.parseInt(
                    AppSettings.getStringPrefOrDefault(
                            R.string.pf_FONTSIZE_key,
                            R.string.pf_FONTSIZE_default));
            switch (fontSize) {
                case 1:
                    fontSize = 3;
                    break;
                case 2:
                    fontSize = 4;
                    break;
                case 3:
                    fontSize = 1;
                    break;
                case 4:
                    fontSize = 0;
                    break;
                default:
                    fontSize = 2;
            }
            AppSettings.setFontSize(fontSize);
            AppSettings.saveBoolean("FONT_CHANGE", true);
        }

        // マース機種変対応（1回だけ）
        if (AppSettings.getBoolPref("PF_MAAS_DEVICE_CHANGE") && AppSettings.getBoolPref("maas_device_change_ok") == false) {
            AppSettings.clearMaasData();
            AppSettings.saveBoolean("maas_device_change_ok", true);
        }

        // ジオエリア期限切れ
        if (!TextUtils.isEmpty(AppSettings.getString2("event_end_time"))) {
            // Once the current time reaches the saved end time, all five event keys are removed
            // together, so no partial event state is left.
            Calendar endTime = AppSettings.parseCalendar(AppSettings.getString2("event_end_time"));
            if (System.currentTimeMillis() >= endTime.getTimeInMillis()) {
                AppSettings.removePref("event_mode");
                AppSettings.removePref("event_area");
                AppSettings.removePref("event_start_time");
                AppSettings.removePref("event_end_time");
                AppSettings.removePref("event_url");
            }
        }

        // カスタム検索結果名称
        // バージョンアップ時対応
        if (!AppSettings.getBoolPref("CUSTOM_RESULT_ADD_JSONPOST") || !AppSettings.getBoolPref("CUSTOM_RESULT_ADD_DELAYTIME")) {
            AppSettings.saveBoolean("CUSTOM_RESULT_ADD_JSONPOST", true);
            AppSettings.saveBoolean("CUSTOM_RESULT_ADD_DELAYTIME", true);
            String[] customArray = getResources().getStringArray(R.array.pf_CUSTOM_RESULT_value);
            StringBuilder valuesBuilder = new StringBuilder();
            for (int i = 0, n = customArray.length; i < n; i++) {
                if (i == 0) {
                    valuesBuilder.append("1");
                    continue;
                }
                valuesBuilder.append(",1");
            }
            AppSettings.saveString("PF_CUSTOM_RESULT", valuesBuilder.toString());
        }
        if (!AppSettings.getBoolPref("CUSTOM_RESULT_CONVERT")) {
            AppSettings.saveCustomResult();
            AppSettings.saveBoolean("CUSTOM_RESULT_CONVERT", true);
        }

        AppSettings.resetLastRefreshTime();

        // インストール日時を記録
        if (AppSettings.getLong2(0, "INSTALL_DATETIME") == 0) {
            AppSettings.saveLong(System.currentTimeMillis(), "INSTALL_DATETIME");
        }

        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (am != null) {
                // The cache gets a tenth of the memory class, in bytes. A memory class of 256 MB
                // gives 256*1024*1024/10 = 26843545 bytes. The product is int arithmetic and fits
                // only for memory classes below 2048.
                int memoryClass = am.getMemoryClass();
                AppHelper.cacheSize = (memoryClass * 1024 * 1024 / 10);
            }
        } catch (Exception ex) {
            AppHelper.logException(ex);
        }

        //スプラッシュ画像表示
        Drawable drawable = null;
        boolean partial = false;
        if (AppConfig.getInstance().splashEnabled) {
            // When the configured splash is in full-screen mode, the image fills the layout, is
            // scaled with FIT_CENTER and gets a background. Otherwise the drawable is set as it
            // is.
            partial = AppConfig.getInstance().splashFullScreen;
            drawable = AppHelper.getThemeDrawable("splash");
        }
        if (drawable != null) {
            if (partial) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ImageView imageView = findViewById(R.id.main_splash_image);
                imageView.setLayoutParams(lp);
                imageView.setImageDrawable(drawable);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A gradient needs both colors and takes priority over the plain background color.
                // Color.parseColor throws on a color string it cannot parse.
                if (!TextUtils.isEmpty(AppConfig.getInstance().gradientStart) && !TextUtils.isEmpty(AppConfig.getInstance().gradientEnd)) {
                    int[] color = {Color.parseColor(AppConfig.getInstance().gradientStart), Color.parseColor(AppConfig.getInstance().gradientEnd)};
                    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);
                    findViewById(R.id.main_splash).setBackground(gradient);
                } else if (!TextUtils.isEmpty(AppConfig.getInstance().backgroundColor)) {
                    findViewById(R.id.main_splash).setBackgroundColor(Color.parseColor(AppConfig.getInstance().backgroundColor));
                }
            } else {
                ImageView imageView = findViewById(R.id.main_splash_image);
                imageView.setImageDrawable(drawable);
            }
        } else {
            // With no themed splash, the default splash is tinted with the theme color picked by
            // the PF_ICON index, default 0. SRC_IN keeps the drawable's shape and alpha but
            // replaces its color. The index must lie within themeColorResIds.
            int splashColor = R.drawable.splash_dark;
            drawable = AppSettings.getDrawable(splashColor);
            if (drawable != null) {
                int iconColor = AppSettings.getInt(0, "PF_ICON");
                int color = AppSettings.getColor2(AppSettings.themeColorResIds[iconColor]);
                PorterDuffColorFilter filter = new PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
                drawable.setColorFilter(filter);
                ImageView imageView = findViewById(R.id.main_splash_image);
                imageView.setImageDrawable(drawable);
                ImageView textLogo = findViewById(R.id.main_splash_image_text);
                textLogo.setImageResource(R.drawable.splash_text);
            }
        }

        //プッシュ通知対応
        String url = "";
        String cmtitle = "";
        String cmtext = "";
        String cmurl = "";
        String class1 = "";
        String cmeurl = "";
        try {
            cmtitle = getIntent().getStringExtra("cmtitle");
        } catch (Exception e) {
        }
        try {
            cmtext = getIntent().getStringExtra("cmtext");
        } catch (Exception e) {
        }
        try {
            url = getIntent().getStringExtra("url");
        } catch (Exception e) {
        }
        try {
            cmeurl = getIntent().getStringExtra("cmeurl");
        } catch (Exception e) {
        }
        try {
            cmurl = getIntent().getStringExtra("appli");
        } catch (Exception e) {
        }
        try {
            class1 = getIntent().getStringExtra("class");
        } catch (Exception e) {
        }

        if (!(TextUtils.isEmpty(cmtitle) && TextUtils.isEmpty(cmtext) && TextUtils.isEmpty(url) && TextUtils.isEmpty(cmeurl) && TextUtils.isEmpty(cmurl) && TextUtils.isEmpty(class1))) {
        }

        if (!TextUtils.isEmpty(AppSettings.getString2("jid")) || !TextUtils.isEmpty(AppSettings.getString2("passwd")) || AppSettings.hasStorageId()) {
            AppSettings.getString2("jid");
            AppSettings.getString2("passwd");
            AppSettings.getStorageId();
        }
        AppSettings.removePref("FromDetailFlg");

        // Records today's key as the last startup date on every launch.
        AppSettings.saveInt(ThemeColors.getTodayKey(), "PF_STARTUP_DATE");

        // 有効性更新
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            AppSettings.parseSchemeParams(getIntent().getData());
            Hashtable<String, String> params = AppSettings.schemeParams;
            // An enddate marks the stored data as valid and saves the end date, with the cycle if
            // one is given and "no" in its place otherwise.
            if (params.containsKey("enddate")) {
                AppSettings.saveBoolean("valid", true);
                if (params.containsKey("cycle")) {
                    SessionState.saveEndDate(params.get("enddate"), params.get("cycle"), "no");
                } else {
                    SessionState.saveEndDate(params.get("enddate"), "no", "no");
                }
            }
            // A new eid wipes the current user data before the id is stored, so no data from an
            // earlier id is kept.
            if (params.containsKey("eid")) {
                AppSettings.clearUserData();
                AppSettings.saveStorageId(params.get("eid"));
            }
            // A non-numeric jupdate is ignored and "temp" stays unchanged.
            if (params.containsKey("jupdate")) {
                try {
                    AppSettings.saveInt(Integer.parseInt(params.get("jupdate")), "temp");
                } catch (NumberFormatException e) {
                }
            }
        }

        String resumeRS = "";
        String resumeDS = "";
        // Route-search result screens are not reopened directly. Emptying the target sends it down
        // the else branch below, which picks RouteSearchActivity, and the result screen is
        // remembered in resumeRS. A timetable result screen instead reopens its parent screen,
        // with resumeDS set.
        if (schedule.equals("jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity") ||
                schedule.equals("jp.co.draralor.nrkj.routesearch.plussearch.StationMapActivity")) {
            resumeRS = schedule;
            schedule = "";
        } else if(schedule.equals("jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity")) {
            schedule = "jp.co.draralor.nrkj.timetable.TrainDiagramActivity";
            resumeDS = "jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity";
        }

        String lastAppVersion = "";
        // A value stored under another type throws ClassCastException here, and the version is
        // then treated as unknown (""), the same as a first install.
        try {
            lastAppVersion = settings.getString("last_appversion", "");
        } catch (java.lang.ClassCastException e) {
        }

        if (TextUtils.isEmpty(lastAppVersion)) {
            AppSettings.saveInt(-1, "agreement_info_v");
        }

        if (!AppSettings.getBoolPref("TAB_TICKET_DIALOG")) {

            SharedPreferences s = getSharedPreferences("default", MODE_PRIVATE);
            // This reads the version code saved by the previous launch, because the current code
            // is written only later. Once that code reaches 521000, the flag is set for good.
            int productVersion = s.getInt("last_appversion_code", 0);

            if (productVersion >= 521000) {
                AppSettings.saveBoolean("TAB_TICKET_DIALOG", true);
            }
        }

        //多言語対応
        if (!AppSettings.getBoolPref("FOR_MULTI_LANG") && (!TextUtils.isEmpty(lastAppVersion) || !AppSettings.isFirstRun())) {
            LanguageUtils.languageIndex = -1;
            AppSettings.saveStringByRes(R.string.uilang_key, LanguageUtils.languageCodes[1]);
        }
        if (!AppSettings.getBoolPref("FOR_MULTI_LANG_TV") && DeviceUtils.isTvDevice()) {
            LanguageUtils.languageIndex = -1;
            AppSettings.saveStringByRes(R.string.uilang_key, LanguageUtils.languageCodes[1]);
        }
        AppSettings.getBoolPref("FOR_MULTI_LANG_C");
        LanguageUtils.getLanguageIndex();
        AppSettings.saveBoolean("FOR_MULTI_LANG", true);
        AppSettings.saveBoolean("FOR_MULTI_LANG_TV", true);
        AppSettings.saveBoolean("FOR_MULTI_LANG_C", true);

        //theme情報
        String themeLabel = "off";
        // Logs "on" unless the event theme was switched off; a missing setting counts as on.
        if(AppSettings.getBoolean2("PF_EVENT_THEME", true)){
            themeLabel = "on";
        }
        MetadataHelper.logEventWithLabel("EventTheme", themeLabel);

        boolean isVersionUp = true;
        // The resume target is kept only when the app version is unchanged. In that case a scheme
        // "activity" value may replace it, but only if isLinkScreen accepts it. After an upgrade,
        // or with no target, the route search screen is used instead. An upgrade also restarts the
        // app-rating counters and asks for the update suggestion.
        if (!(schedule.isEmpty()) && SessionState.getVersionName().equals(lastAppVersion)) {
            isVersionUp = false;
            Hashtable<String, String> shortcutParams = AppSettings.schemeParams;
            if (shortcutParams.containsKey("activity") && isLinkScreen(shortcutParams.get("activity"))) {
                schedule = shortcutParams.get("activity");
            }
        } else {
            isVersionUp = !SessionState.getVersionName().equals(lastAppVersion);
            if (SessionState.isUpgradeFrom(lastAppVersion)) {
                if (!SessionState.getVersionName().equals(lastAppVersion)){
                    AppSettings.saveString("PF_APPRATE_DATE", ThemeColors.formatCurrentDate());
                    AppSettings.removePref("PF_APPRATE_COUNT");
                    AppSettings.removePref("PF_APPRATE_DISPLAY_COUNT");
                    AppSettings.saveBoolean("PF_REVIEW_BANNER", true);
                }
            }
            if (!SessionState.getVersionName().equals(lastAppVersion)) {
                AppSettings.saveBoolean("PF_SUGGEST_UPDATE", true);
            }
            schedule = "jp.co.draralor.nrkj.routesearch.RouteSearchActivity";
        }

        // A saved MaaS registration email overrides every earlier choice with the MaaS ticket
        // screen.
        if (!TextUtils.isEmpty(AppSettings.getString2("PF_MAAS_REGMAIL"))) {
            schedule = MaaSTicketActivity.class.getName();
        }

        if (!TextUtils.isEmpty(AppSettings.getString2("STARTCLASS"))) {
            AppSettings.getString2("STARTCLASS");
            schedule = AppSettings.getString2("STARTCLASS");
            // Names missing the app package are made absolute. "timer.TimerViewActivity" and
            // ".timer.TimerViewActivity" both become the package followed by
            // ".timer.TimerViewActivity". The test is contains rather than startsWith, so a name
            // holding the package anywhere is left as it is.
            if (!schedule.contains("jp.co.draralor.nrkj")) {
                StringBuilder sb = new StringBuilder("jp.co.draralor.nrkj");
                if (!schedule.startsWith(".")) {
                    sb.append(".");
                }
                sb.append(schedule);
                schedule = sb.toString();
            }
        }

        //他アプリ連携対応
        String fromClass = "";
        Hashtable<String, String> params = AppSettings.schemeParams;
        // Scheme class names are relative to the app package and are used only when the full name
        // passes isLinkScreen. An unknown value leaves the current choice unchanged.
        if (params.containsKey("class") && isLinkScreen("jp.co.draralor.nrkj." + params.get("class"))) {
            schedule = "jp.co.draralor.nrkj." + params.get("class");
        }
        if (params.containsKey("fclass") && isLinkScreen("jp.co.draralor.nrkj." + params.get("fclass"))) {
            fromClass = "jp.co.draralor.nrkj." + params.get("fclass");
        }

        if (params.containsKey("id")) {
            String id = params.get("id");
            // Hashtable cannot hold null values, so when containsKey is true, id is non-null. The
            // match is case-insensitive, and it also needs a retkey parameter.
            if (id.toLowerCase().equals("jorte") && params.containsKey("retkey")) {
                schedule = "jp.co.draralor.nrkj.routesearch.RouteSearchActivity";
            }
        }

        Bundle bundle = getIntent().getExtras();
        // A launcher shortcut's target applies only when the UI language is Japanese. It is logged
        // with the package prefix removed.
        if (bundle != null && bundle.containsKey("shortcuttype") && LanguageUtils.isJapanese()) {
            schedule = bundle.getString("shortcuttype");
            if (!TextUtils.isEmpty(schedule)) {
                MetadataHelper.logEventWithLabel("ShortCutType", schedule.replace("jp.co.draralor.nrkj", ""));
            }
        }

        JSONObject eventDialog = null;
        // Malformed JSON is dropped silently and leaves eventDialog null for the posted task.
        if (bundle != null && bundle.containsKey("event_dialog") && !TextUtils.isEmpty(bundle.getString("event_dialog", ""))) {
            try {
                eventDialog = new JSONObject(bundle.getString("event_dialog", ""));
            } catch (Exception e) {
            }
        }

        if (bundle != null && bundle.containsKey("event_id") && bundle.getInt("event_id", -1) > 0) {
            MetadataHelper.logEventWithLabel("GeoareaShow", Integer.toString(bundle.getInt("event_id", -1)));
        }

        // Every comparison with last_appversion above has to run before this point. Once these
        // writes are done, the stored version equals the current one.
        settings.edit().putString("last_appversion", SessionState.getVersionName()).apply();
        settings.edit().putInt("last_appversion_code", SessionState.getVersionCode()).apply();

        intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        if (!TextUtils.isEmpty(schedule)) {
            // The two retired list screens are redirected to the unified information list.
            if (schedule.equals("jp.co.draralor.nrkj.live.LiveListActivity") || schedule.equals("jp.co.draralor.nrkj.traininformation.TrainInformationListActivity")) {
                schedule = "jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity";
            }
        }

        // Copies the shortcut and station extras of the launching intent into the new one. A store
        // or external-URL push replaces the intent below, and these extras are then lost.
        if (bundle != null && bundle.containsKey("intentShortcutLive")) {
            intent.putExtra("intentShortcutLive", bundle.getBoolean("intentShortcutLive"));
        }

        if (bundle != null && bundle.containsKey("intentShortcutMyTimeTable") && bundle.getString("intentShortcutMyTimeTable") != null) {
            intent.putExtra("intentShortcutMyTimeTable", bundle.getString("intentShortcutMyTimeTable"));
        }

        if (bundle != null) {
            if (bundle.containsKey("FROM_STATION")) {
                intent.putExtra("FROM_STATION", bundle.getString("FROM_STATION"));
            }
            if (bundle.containsKey("TO_STATION")) {
                intent.putExtra("TO_STATION", bundle.getString("TO_STATION"));
            }
            if (bundle.containsKey("ROSEN_NAME")) {
                intent.putExtra("ROSEN_NAME", bundle.getString("ROSEN_NAME"));
            }
            if (bundle.containsKey("RESHA_NAME")) {
                intent.putExtra("RESHA_NAME", bundle.getString("RESHA_NAME"));
            }
            if (bundle.containsKey("BUS_COMPANY")) {
                intent.putExtra("BUS_COMPANY", bundle.getString("BUS_COMPANY"));
            }
            if (bundle.containsKey("SET_ROUTE")) {
                intent.putExtra("SET_ROUTE", bundle.getString("SET_ROUTE"));
            }
        }

        // ストア・外部URLを開く場合はクラス名を設定しない
        boolean usePushActivity = true;
        // With no class extra, the push fields are tried in order: "appli" opens its store page,
        // "cmeurl" opens that URL and "url" opens the push web view, whose title falls back to
        // R.string.push. With a class extra, that class becomes the target, and its url is passed
        // on only if it is a route-app or allowed URL.
        if (TextUtils.isEmpty(class1)) {
            if (!TextUtils.isEmpty(cmurl)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + cmurl));
                usePushActivity = false;
            } else if (!TextUtils.isEmpty(cmeurl)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cmeurl));
                usePushActivity = false;
            } else if (!TextUtils.isEmpty(url)) {
                schedule = "jp.co.draralor.nrkj.gcm.GcmWebViewActivity";
                if (TextUtils.isEmpty(cmtitle)) {
                    cmtitle = getString(R.string.push);
                }
                intent.putExtra("WEBVIEW_TITLE", cmtitle);
                intent.putExtra("WEBVIEW_TARGETURL", url);
            }
        } else {
            if (!TextUtils.isEmpty(url) && (isRouteAppUrl(url) || AppSettings.isAllowedUrl(url))) {
                intent.putExtra("WEBVIEW_TARGETURL", url);
            }
            usePushActivity = true;
            schedule = class1;
        }
        // Done only when an in-app class will be set on the intent, never for a store or
        // external-URL intent.
        if (!TextUtils.isEmpty(schedule) && usePushActivity) {
            RestartActivity.finishActivitiesExcept(null);
        }

        if (!TextUtils.isEmpty(fromClass)) {

        }

        try {
            paramLoop:
            for (String key : new ArrayList<>(AppSettings.schemeParams.keySet())) {
                Hashtable<String, String> hs = AppSettings.schemeParams;
                if (!hs.containsKey(key)) {
                    continue;
                }
                if (key.equals("type")) {
                    // Any "type" value sets the SDK flag to true first; the "sightseeing" case
                    // turns it back to false.
                    intent.putExtra("draralor.NorikaeSDK", true);
                    String type = hs.get(key);
                    switch (type) {
                        case "AreaMode":
                            schedule = NS5GDialogActivity.class.getName();
                            intent.putExtra("ID", hs.get("areamode"));
                            break;
                        case "r":
                            schedule = RouteSearchActivity.class.getName();
                            break;
                        case "t":
                            // A timer link opens the timer only when the events table has rows;
                            // with zero rows it falls back to route search.
                            if (EventUtil.countRows(getContentResolver()) == 0) {
                                schedule = RouteSearchActivity.class.getName();
                            } else {
                                schedule = TimerViewActivity.class.getName();
                            }
                            break;
                        case "d":
                            schedule = TrainDiagramActivity.class.getName();
                            break;
                        case "web":
                            if (hs.containsKey("url")) {
                                String tmpUrl = hs.get("url");
                                boolean allowedUrl = AppSettings.isAllowedUrl(tmpUrl);
                                // Web links are honored only for route-app or allowed hosts. When
                                // the dressup value is a substring of the configured key, for
                                // example base "abc" with suffix "x" giving "abc_x" and dressup
                                // "abc", then "p?a=1" becomes "p?a=1&dressup=1", and a URL without
                                // "?" gets "?dressup=1".
                                if (tmpUrl != null && (isRouteAppUrl(tmpUrl) || allowedUrl)) {
                                    if (hs.containsKey("dressup") && !TextUtils.isEmpty(AppConfig.getInstance().dressupBase)) {
                                        String dressupKey = AppConfig.getInstance().dressupBase + (!TextUtils.isEmpty(AppConfig.getInstance().dressupSuffix) ? "_" + AppConfig.getInstance().dressupSuffix : "");
                                        String dressupValue = hs.get("dressup");
                                        if (!TextUtils.isEmpty(dressupValue) && dressupKey.contains(dressupValue)) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(tmpUrl);
                                            sb.append(tmpUrl.contains("?") ? "&dressup=1" : "?dressup=1");
                                            tmpUrl = sb.toString();
                                        }
                                    }
                                    schedule = RouteSearchActivity.class.getName();
                                    intent.putExtra("WEBVIEW_TARGETURL", tmpUrl);
                                }
                            }
                            // Removing these keys stops them being copied as plain extras later in
                            // the loop. It also stops the generic "url" check after the loop from
                            // overriding the target URL.
                            hs.remove("url");
                            hs.remove("dressup");
                            break;
                        case "researchdia":
                            schedule = TrainDiagramActivity.class.getName();
                            intent.putExtra("TrainDiagramSubmit", true);
                            break;
                        case "login":
                            if (hs.containsKey("eid")) {
                                AppSettings.clearUserData();
                                AppSettings.saveBoolean("valid", true);
                                AppSettings.saveStorageId(hs.get("eid"));
                            }
                            break;
                        case "research":
                            schedule = RouteSearchActivity.class.getName();
                            intent.putExtra("RouteSearchSubmit", true);
                            break;
                        case "coupon":
                            if (hs.containsKey("f")) {
                                schedule = CouponStationWebViewActivity.class.getName();
                                intent.putExtra("result_station", hs.get("f"));
                            }
                            // The labelled break ends the whole loop, so keys not yet visited are
                            // never copied into the extras.
                            break paramLoop;
                        case "gourmet":
                            if (hs.containsKey("f")) {
                                schedule = BimiWebViewActivity.class.getName();
                                intent.putExtra("STATION", hs.get("f"));
                            }
                            break paramLoop;
                        case "map":
                            schedule = WMapWebviewActivity.class.getName();
                            if (hs.containsKey("f")) {
                                intent.putExtra("STARTNAME", hs.get("f"));
                            }
                            if (hs.containsKey("lat")) {
                                // Coordinates pass through parseIntOrDefault, so the map screen
                                // receives int extras, not the raw strings.
                                intent.putExtra("STARTLAT", MetadataHelper.parseIntOrDefault(hs.get("lat")));
                            }
                            if (hs.containsKey("lon")) {
                                intent.putExtra("STARTLON", MetadataHelper.parseIntOrDefault(hs.get("lon")));
                            }
                            break paramLoop;
                        case "plus":
                            schedule = PlayBillingWebviewActivity.class.getName();
                            intent.putExtra("LpText", "plus_Android_exapp");
                            break;
                        case "sightseeing":
                            if (hs.containsKey("url") && isRouteAppUrl(hs.get("url"))) {
                                schedule = RouteSearchActivity.class.getName();
                                intent.putExtra("SELECT_TAB",1);
                                intent.putExtra("TAB_TRAVEL_URL", hs.get("url"));
                            }
                            // Sightseeing links clear the SDK flag set at the start of the "type"
                            // case and open the route screen on tab 1.
                            intent.putExtra("draralor.NorikaeSDK", false);
                            hs.remove("url");
                            break;
                        case "ticket":
                            if (hs.containsKey("url") && isRouteAppUrl(hs.get("url"))) {
                                schedule = MaaSTicketActivity.class.getName();
                                intent.putExtra("WEBVIEW_TARGETURL", hs.get("url"));
                            }
                            hs.remove("url");
                            break;
                        case "ticket_show":
                            schedule = MaaSTicketActivity.class.getName();
                            // A product takes priority over data. Whichever is given, the URL is
                            // forwarded only for a route-app host, and it is then removed from the
                            // table either way.
                            if (hs.containsKey("product")) {
                                intent.putExtra("PRODUCT", hs.get("product"));
                                if (hs.containsKey("shop_product")) {
                                    intent.putExtra("SHOP_PRODUCT", hs.get("shop_product"));
                                }
                                if (hs.containsKey("url") && isRouteAppUrl(hs.get("url"))) {
                                    intent.putExtra("WEBVIEW_TARGETURL", hs.get("url"));
                                }
                            } else if (hs.containsKey("data")) {
                                intent.putExtra("DATA", hs.get("data"));
                                if (hs.containsKey("url") && isRouteAppUrl(hs.get("url"))) {
                                    intent.putExtra("WEBVIEW_TARGETURL", hs.get("url"));
                                }
                            }
                            hs.remove("url");
                            break;
                        case "ticket_show_by_code":
                            if (hs.containsKey("code")) {
                                schedule = MaaSTicketActivity.class.getName();
                                intent.putExtra("CODE", hs.get("code"));
                            }
                            break;
                        case "event_mode":
                            // The area value is saved under event_mode and the name under
                            // event_area, and only when both are non-empty. A missing start time,
                            // end time or route-app URL removes the old stored value, so no field
                            // is kept from an earlier event.
                            if (hs.containsKey("area") && hs.containsKey("name")) {
                                String eventArea = hs.get("area");
                                String eventName = hs.get("name");
                                if (!TextUtils.isEmpty(eventArea) && !TextUtils.isEmpty(eventName)) {
                                    AppSettings.saveString("event_mode", eventArea);
                                    AppSettings.saveString("event_area", eventName);
                                }
                                if (hs.containsKey("start_time") && !TextUtils.isEmpty(hs.get("start_time"))) {
                                    AppSettings.saveString("event_start_time", hs.get("start_time"));
                                } else {
                                    AppSettings.removePref("event_start_time");
                                }
                                String eventEndTime = "";
                                if (hs.containsKey("end_time") && !TextUtils.isEmpty(hs.get("end_time"))) {
                                    AppSettings.saveString("event_end_time", hs.get("end_time"));
                                    eventEndTime = hs.get("end_time");
                                } else {
                                    AppSettings.removePref("event_end_time");
                                }
                                if (hs.containsKey("url") && !TextUtils.isEmpty(hs.get("url")) && isRouteAppUrl(hs.get("url"))) {
                                    AppSettings.saveString("event_url", hs.get("url"));
                                } else {
                                    AppSettings.removePref("event_url");
                                }

                                // An end time already in the past removes all five event keys at
                                // once, the same expiry rule that runs at startup.
                                if (!TextUtils.isEmpty(eventEndTime)) {
                                    Calendar endTime = AppSettings.parseCalendar(eventEndTime);
                                    if (System.currentTimeMillis() >= endTime.getTimeInMillis()) {
                                        AppSettings.removePref("event_mode");
                                        AppSettings.removePref("event_area");
                                        AppSettings.removePref("event_start_time");
                                        AppSettings.removePref("event_end_time");
                                        AppSettings.removePref("event_url");
                                    }
                                }
                            }

                            hs.remove("url");
                            break;
                        case "dressup":
                            schedule = ThemeApiActivity.class.getName();
                            if (hs.containsKey("and_id")) {
                                intent.putExtra("DRESSUPID", hs.get("and_id"));
                            }
                            if (hs.containsKey("jrd") && Objects.equals(hs.get("jrd"), "1")) {
                                intent.putExtra("FROM_CUSTOM", true);
                            }
                            if (hs.containsKey("category")) {
                                intent.putExtra("CATEGORY", hs.get("category"));
                            }
                    }

                } else if (hs.get(key).equals("true") || hs.get(key).equals("false")) {
                    if(key.equals("draralor.NorikaeSDK".toLowerCase())) {
                        intent.putExtra("draralor.NorikaeSDK", hs.get(key).equals("true"));
                    } else if(key.equals("TrainDiagramSubmit".toLowerCase())) {
                        intent.putExtra("TrainDiagramSubmit", hs.get(key).equals("true"));
                    } else {
                        intent.putExtra(key, hs.get(key).equals("true"));
                    }
                } else {
                    if (key.equals("dateType".toLowerCase())) {
                        intent.putExtra("dateType", hs.get(key));
                    } else {
                        intent.putExtra(key, hs.get(key));
                    }
                }
            }
        } catch (Exception ex) {
            AppHelper.logException(ex);
        }

        String paramUrl = AppSettings.schemeParams.get("url");
        // A url still left in the table is forwarded only for a route-app or allowed host.
        if (!TextUtils.isEmpty(paramUrl) && (isRouteAppUrl(paramUrl) || AppSettings.isAllowedUrl(paramUrl))) {
            intent.putExtra("WEBVIEW_TARGETURL", paramUrl);
        }
        if (!TextUtils.isEmpty(AppSettings.schemeParams.get("reset"))) {
            // Only "1" gives true; any other non-empty value gives false.
            intent.putExtra("reset", AppSettings.schemeParams.get("reset").equals("1"));
        }
        // Cleared so that a later launch without a VIEW intent does not reuse this launch's
        // parameters.
        AppSettings.schemeParams.clear();

        // Store and external-URL push intents keep no class name, so the system picks a handler
        // for the URI.
        if (usePushActivity) {
            intent.setClassName("jp.co.draralor.nrkj", schedule);
        }
        if (!TextUtils.isEmpty(fromClass)) {
            intent.putExtra("FCLASS", fromClass);
        }
        // Resume extras are added only when the version is unchanged. Route-search resume wins
        // when both resume paths are set.
        if (!isVersionUp) {
            if (!resumeRS.isEmpty()) {
                intent.putExtra("ROUTE_SEARCH_RESUME_PATH", resumeRS);
                intent.putExtra("RESUME_KEY", true);
            } else if (!resumeDS.isEmpty()) {
                intent.putExtra("DIAGRAM_SEARCH_RESUME_PATH", resumeDS);
                intent.putExtra("TimetableHistoryMode", true);
                intent.putExtra("TimetableResumeTop", true);
                intent.putExtra("PlusSearchDiagramResume", true);
                intent.putExtra("RESUME_KEY", true);
            }
        }
        // Both helpers read the final target, so they must run after every override above.
        showAgreementIfNeeded(schedule);
        putNotificationFlag(schedule);

        // The launch counter restarts from zero after the counter is removed on a version upgrade.
        AppSettings.saveInt(AppSettings.getInt(0, "PF_APPRATE_COUNT") + 1, "PF_APPRATE_COUNT");

        String startData = AppSettings.getString2("STARTDATA");
        // STARTDATA is removed before use, so each saved value is delivered at most once. It is
        // forwarded only to the map or route search screens, and only if isSearchDataUrl accepts
        // it.
        if (!TextUtils.isEmpty(startData)) {
            //重複してデータが渡ることを回避
            AppSettings.removePref("STARTDATA");

            if(schedule.contains(".wnavi.WMapWebviewActivity") || schedule.contains(".routesearch.RouteSearchActivity")) {
                if(isSearchDataUrl(startData)) {
                    intent.putExtra("START_DATA", startData);
                }
            }
        }
        // The finished intent, the parsed event dialog and the original extras are handed over 500
        // ms later, to a TaskRunnable5 tagged 18 that holds this activity.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable5(this, eventDialog, bundle, (byte) 18), 500L);
    }

    /**
     * Applies only to route search while the agreement is not yet accepted. If any of the first
     * four transport codes is "", the agreement is requested and nothing is saved. If all four are
     * filled, acceptance is saved and the check never runs again. transportTypeCodes needs at
     * least four entries.
     */
    public final void showAgreementIfNeeded(String schedule) {
        if (!AppSettings.getBoolean2("AGREEMENT_ACCEPTED", false) && schedule.equals("jp.co.draralor.nrkj.routesearch.RouteSearchActivity")) {
            String[] AGREEMENT_M_TYPE_SETTINGS = AppSettings.transportTypeCodes;
            for (int i = 0; i < 4; i++) {
                if ("".equals(AGREEMENT_M_TYPE_SETTINGS[i])) {
                    intent.putExtra("DISPLAY_AGREEMENT", true);
                    return;
                }
            }
            AppSettings.saveBoolean("AGREEMENT_ACCEPTED", true);
        }
    }

    /**
     * Always sets DISPLAY_NOTIFICATION. It is true only for route search with an empty entry among
     * the first three ticket codes, and false otherwise. ticketTypeCodes needs at least three
     * entries whenever route search is the target.
     */
    public final void putNotificationFlag(String schedule) {
        if (schedule.equals("jp.co.draralor.nrkj.routesearch.RouteSearchActivity")) {
            String[] NOTIFICATION_M_TYPE_SETTINGS = AppSettings.ticketTypeCodes;
            for (int i = 0; i < 3; i++) {
                if ("".equals(NOTIFICATION_M_TYPE_SETTINGS[i])) {
                    intent.putExtra("DISPLAY_NOTIFICATION", true);
                    return;
                }
            }
            intent.putExtra("DISPLAY_NOTIFICATION", false);
        } else {
            //経路検索画面でない場合は、通知バーを表示させない
            intent.putExtra("DISPLAY_NOTIFICATION", false);
        }
    }

}
