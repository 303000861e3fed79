/*
 * Shows one screen that switches between live posts (nowMode 1) and traffic information (nowMode
 * 2), both displayed through a ViewPager2 whose selected page follows the mode. The mode is a
 * static field saved under "PrefNowMode". onCreate and onNewIntent choose it from that setting and
 * from intent extras, and the radio buttons, menus, hardware keys and resume logic all branch on
 * it. Live posts are requested through ApiResponseHandler; traffic and push-registration requests
 * go through a TicketTask, and handleResult uses requestType to tell which request finished. The
 * three static filter strings carry a from-station, a to-station and a route between onResume, the
 * route picker result and startLiveCompose, which builds the web view query from them.
 */
package jp.co.draralor.nrkj.unifiedinformation;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.live.LiveComposeActivity;
import jp.co.draralor.nrkj.live.LiveFilterActivity;
import jp.co.draralor.nrkj.live.LiveSelectRoute;
import jp.co.draralor.nrkj.live.LiveWebViewActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ActivityClickListener2;
import unnamed.TaggedAdapter;
import unnamed.ApiResponseHandler;
import unnamed.AppConfig;
import unnamed.AppFlags;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ButtonClickListener2;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.AppHelper;
import unnamed.PositiveClickListener;
import unnamed.StorageUtil;
import unnamed.TabViewPageAdapter;
import unnamed.ThemeColors;
import unnamed.AppUtils3;
import unnamed.TicketTask;
import unnamed.MediaUtils;
import unnamed.MetadataHelper;

/**
 * ライブ・運行情報一覧画面
 */
public class UnifiedInformationListActivity extends BaseTabActivity {
    /**
     * 1 means live and 2 means traffic; other values make most branches here do nothing. It is
     * static, so it outlives this instance, and onCreate reloads it from "PrefNowMode".
     */
    public static int nowMode = 1;

    /**
     * Route filter. onResume clears it and then reloads it from the intent extras.
     * startLiveCompose opens the web view directly only when this field and both name fields are
     * non-empty.
     */
    public static String resultFilter = "";
    public static String resultFilterFromName = "";
    public static String resultFilterToName = "";

    // ライブか、運行情報か
    public static RadioGroup modeRadioGroup;
    /**
     * Static and rebound in both onCreate and onConfigurationChanged, because setContentView in
     * the latter replaces the views these fields pointed to.
     */
    public static RadioButton liveRadioButton;
    public static RadioButton trafficRadioButton;

    // 鉄道会社ID
    public String rail = "";
    // 通信種別
    public byte requestType = 0;
    // エリアメニュー項目
    public MenuItem areaMenuItem;

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED. A result without the "jp.co.draralor.inputSelectRoute"
     * extra is ignored. Otherwise only the fields whose extras are present are overwritten, and
     * the others keep their earlier values. The web view then opens on page 1 and this screen
     * finishes.
     */
    public final ActivityResultLauncher<Intent> routeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                if (data == null || data.getStringExtra("jp.co.draralor.inputSelectRoute") == null) {
                } else {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            String route = data.getStringExtra("jp.co.draralor.inputSelectRoute");
                            if (route != null) {
                                resultFilterFromName = route;
                            }
                            route = data.getStringExtra("jp.co.draralor.inputSelectVia");
                            if (route != null) {
                                resultFilter = route;
                            }
                            route = data.getStringExtra("jp.co.draralor.inputSelectRouteArrival");
                            if (route != null) {
                                resultFilterToName = route;
                            }
                        }
                    }
                    Intent intent = new Intent(this, LiveWebViewActivity.class);
                    intent.putExtra("JLRequestPage", 1);
                    String url = "";
                    // The result has the form "?sc1=<from>&sc2=<to>&r=<route>" followed by the
                    // settings query parameters. Each value is formatted by
                    // MetadataHelper.formatStation, as LiveComposeActivity does, and then
                    // URL-encoded.
                    url += "?sc1=" + MediaUtils.urlEncode(MetadataHelper.formatStation(resultFilterFromName, false));
                    url += "&sc2=" + MediaUtils.urlEncode(MetadataHelper.formatStation(resultFilterToName, false));
                    url += "&r=" + MediaUtils.urlEncode(MetadataHelper.formatStation(resultFilter, false));
                    url += SettingActivity.getQueryParams();
                    intent.putExtra("LiveComposeUrl", url);
                    startActivity(intent);
                    this.finish();
                }

            });

    /**
     * レイアウトIDの設定
     */
    @Override
    public final void initViews() {
        // Only records the layout id. onConfigurationChanged sets the same id again before it
        // calls setContentView itself.
        contentLayoutId = R.layout.acttab5_main;
    }

    /**
     * Runs the loader for the current mode. With nowMode outside 1 and 2 nothing is requested. The
     * 5 and red keys both use this.
     */
    public final void reloadCurrentMode() {
        if (nowMode == 1) {
            // ライブ
            loadLivePosts();
        } else if (nowMode == 2) {
            // 運行情報
            loadTrafficInfo();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN events are consumed. The matching key-up events still reach
        // super.dispatchKeyEvent.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_NUMPAD_5:
                reloadCurrentMode();
                return true;
            case KeyEvent.KEYCODE_PROG_BLUE:
                // 青ボタンでルート検索に戻る
                StorageUtil.launchActivity(this, RouteSearchActivity.class, true);
                return true;
            case KeyEvent.KEYCODE_PROG_RED:
                reloadCurrentMode();
                return true;
            // Green opens the filter screen only in live mode, but the key is consumed in both
            // modes, so in traffic mode it does nothing.
            case KeyEvent.KEYCODE_PROG_GREEN:
                if (nowMode == 1) {
                    Intent intent = new Intent(this.self, LiveFilterActivity.class);
                    startActivity(intent);
                }
                return true;
            default:
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Exceptions inside the try are discarded, so a failure there leaves the rest of the toolbar
     * setup undone instead of crashing the screen. On tablets the toolbar is hidden after its
     * title is set.
     */
    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        try {
            if (nowMode == 1) {
                toolbar.setTitle(R.string.lf_title_live);
                setTitle(R.string.lf_title_live);
            } else if (nowMode == 2) {
                toolbar.setTitle(R.string.lf_title_traffic_toukyou);
                setTitle(R.string.lf_title_traffic_toukyou);
            }
            if (DeviceUtils.isTablet()) {
                toolbar.setVisibility(View.GONE);
            } else {
                toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
                setupToolbar(toolbar);
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Takes one of two paths. With a complete filter it opens the prebuilt query in the web view
     * and finishes this screen; otherwise it opens a compose screen and this screen stays open.
     */
    public final void startLiveCompose() {
        String url;

        // Example: from "A", to "B" and route "R" give "?sc1=" plus encoded "A", "&sc2=" plus
        // encoded "B", "&r=" plus encoded "R", followed by the settings parameters, sent on page
        // 1. If any of the three is null or empty, the code falls through.
        if (resultFilter != null && !resultFilter.isEmpty()
                && resultFilterFromName != null && !resultFilterFromName.isEmpty()
                && resultFilterToName != null && !resultFilterToName.isEmpty()) {
            url = "";
            url += "?sc1=" + MediaUtils.urlEncode(MetadataHelper.formatStation(resultFilterFromName, false));
            url += "&sc2=" + MediaUtils.urlEncode(MetadataHelper.formatStation(resultFilterToName, false));
            url += "&r=" + MediaUtils.urlEncode(MetadataHelper.formatStation(resultFilter, false));
            url += SettingActivity.getQueryParams();
            Intent intent = new Intent(this, LiveWebViewActivity.class);
            intent.putExtra("JLRequestPage", 1);
            intent.putExtra("LiveComposeUrl", url);
            startActivity(intent);
            this.finish();
            return;
        }
        Intent intent;
        // The native compose screen is used unless web compose is forced or Play services are
        // unavailable; the web fallback opens on page 0 instead of 1.
        if (!AppFlags.isWebComposeForced() && AppSettings.isPlayServicesAvailable()) {
            intent = new Intent(self, LiveComposeActivity.class);
        } else {
            intent = new Intent(this, LiveWebViewActivity.class);
            intent.putExtra("JLRequestPage", 0);
        }
        startActivity(intent);
    }

    /**
     * ボタン画像の設定
     */
    public final void setupFloatingButton() {
        int resId = R.drawable.ic_reload;

        // リフレッシュ画像セット
        Drawable drawable = AppSettings.getDrawable(resId);

        LinearLayout stloLayout = findViewById(R.id.twoCoilLayout);
        Button stloButton = null;
        if (stloLayout != null) {
            stloButton = stloLayout.findViewById(R.id.twoCoilButton);
        }

        // ボタンセット
        setupTabButtons(drawable, 4, false);
    }

    /**
     * Does nothing unless checkPlayServices passes. Without a registration id it sends request 64
     * with an empty URL, and handleResult calls back here on success. With an id it builds the
     * push URL and sends request 66.
     */
    public final void loadUserRailInfo() {
        if (AppSettings.checkPlayServices(this)) {
            String uniqueID = AppSettings.getRegistrationId();
            String par = "";
            if (uniqueID.equals("")) {
                requestType = 64;
                String url = "";
                httpTask = new TicketTask(this);
                httpTask.execute(this, url, Integer.valueOf(requestType));
            } else {
                // Example result: the push base URL, then "?Uid=" plus the encoded id,
                // "&TermId=1", "&Rail=" plus rail, the settings parameters, and "&Sid=" plus the
                // stored push user id when that id is not empty.
                String url = AppSettings.buildPushUrl(1) + "?";
                par = "Uid=" + MediaUtils.urlEncode(uniqueID);
                url += par;

                String term_id = "&TermId=" + String.valueOf(1);
                url += term_id;

                String rail_id = "&Rail=";
                rail_id += rail;
                url += rail_id;
                url += SettingActivity.getQueryParams();
                String sid = AppSettings.getStringOrDefault("push_user_id", "");
                if (!TextUtils.isEmpty(sid)) {
                    url += "&Sid=" + sid;
                }
                requestType = 66;
                httpTask = new TicketTask(this);
                httpTask.execute(this, url, Integer.valueOf(requestType));
            }
        }
    }

    /**
     * Assigned by setupViewPager, which handleResult calls after each live result and each generic
     * traffic result.
     */
    public ViewPager2 viewPager = null;

    /**
     * The tablet tab views UnifiedInformationFragment binds when present. This layout has none, so
     * they stay null and the fragment skips them.
     */
    public View firstTab;
    public View secondTab;
    public View thirdTab;

    /**
     * ウィジェット配置処理
     */
    public final void setupViewPager() {
        // Each call creates a new adapter, so every completed load rebuilds the pages. The page is
        // then moved to index 0 for live or 1 for traffic.
        viewPager = findViewById(R.id.viewPager);
        TabViewPageAdapter adapter = new TabViewPageAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
            }
        });
        if (nowMode == 1) {
            viewPager.setCurrentItem(0, true);
        }
        if (nowMode == 2) {
            viewPager.setCurrentItem(1, true);
        }
    }

    /**
     * ライブ情報 取得通信
     */
    public final void loadLivePosts() {
        // onResume skips its automatic load while this flag is set. onStart clears it, so each
        // start of the screen loads at most once from onResume.
        AppSettings.saveBoolean("DraralorLiveFlg", true);
        new ApiResponseHandler(this, self, (byte) 2).load("https://live.railinfo.example/aggregate/posts.json?h=12", false);
    }

    /**
     * 運行情報 取得通信
     */
    public final void loadTrafficInfo() {
        // Request type 3 matches none of the special cases in handleResult, so its result goes to
        // the generic traffic branch there. No URL is passed for this request.
        requestType = 3;
        AppSettings.saveBoolean("DraralorTrafficsFlg", true);
        httpTask = new TicketTask(this);
        httpTask.execute(this, null, Integer.valueOf(requestType));
    }

    /**
     * メニューバーのクリックイベント
     */
    public void onClickMenuBarItem(View view) {
        // The tag must parse as an integer, otherwise NumberFormatException is thrown. Tag 4 is
        // this screen, so tapping it is ignored.
        int itemNo = Integer.parseInt(view.getTag().toString());

        if (itemNo == 4) {
            return; // 現画面なので何もしない
        }
        AppUtils3.openMenuBarItem(self, itemNo);
    }

    /**
     * Activity構成変更時のイベントハンドラ
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Re-inflates the layout, so every view lookup, listener and color below must be applied
        // again. Without this the static radio buttons would point at detached views.
        super.onConfigurationChanged(newConfig);
        this.contentLayoutId = R.layout.acttab5_main;
        setContentView(this.contentLayoutId);

        setupToolbar();

        View layout = findViewById(R.id.pickup_navi);
        layout.setBackgroundColor(ThemeColors.getHeaderColor());

        modeRadioGroup = (RadioGroup) findViewById(R.id.live_navi_change);
        liveRadioButton = (RadioButton) findViewById(R.id.live_navi_button3);
        trafficRadioButton = (RadioButton) findViewById(R.id.live_navi_button4);

        liveRadioButton.setOnClickListener(new ActivityClickListener2(this, (byte) 6));
        trafficRadioButton.setOnClickListener(new ActivityClickListener2(this, (byte) 7));

        if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            Toast.makeText(self, R.string.key_toast, Toast.LENGTH_LONG).show();
        }

        // In live mode the filter is cleared. When no "DraralorLiveFilter" value is stored, all
        // seven condition flags are turned on and the app's version name is stored as that value,
        // so the defaults are applied only while the value is empty.
        if (nowMode == 1) {
            // Live Program
            resultFilter = "";
            resultFilterFromName = "";
            resultFilterToName = "";
            liveRadioButton.setChecked(true);

            if (AppSettings.getStringOrDefault("DraralorLiveFilter", "").isEmpty()) {
                AppSettings.saveBoolean("DraralorLiveFilterConditionStopped", true);
                AppSettings.saveBoolean("DraralorLiveFilterConditionVeryLate", true);
                AppSettings.saveBoolean("DraralorLiveFilterConditionLate", true);
                AppSettings.saveBoolean("DraralorLiveFilterConditionSlightlyLate", true);
                AppSettings.saveBoolean("DraralorLiveFilterConditionResumed", true);
                AppSettings.saveBoolean("DraralorLiveFilterConditionOther", true);
                AppSettings.saveBoolean("DraralorLiveFilterConditionOnTime", true);
                PackageManager manager = this.self.getPackageManager();
                String versionName = "";
                try {
                    PackageInfo pi = manager.getPackageInfo(this.self.getPackageName(), 0);
                    versionName = pi.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    AppHelper.logException(e);
                }
                AppSettings.saveString("DraralorLiveFilter", versionName);
            }

            if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                Toast.makeText(this.self, R.string.ku_toast, Toast.LENGTH_LONG).show();

            }
            setupTabTexts(2);
            if (nowMode == 1) {
                loadLivePosts();
            } else if (nowMode == 2) {
                loadTrafficInfo();
            }
        } else if (nowMode == 2) {
            // Traffic Info
            trafficRadioButton.setChecked(true);
            // Traffic mode sets different tab texts and always reloads traffic information.
            setupTabTexts(3);
            loadTrafficInfo();
        }
        removeTopBanner();
        hideSplashImage();
        updateBottomBanner();
        setupFloatingButton();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The findViewById calls below need the content view to be in place once super.onCreate
        // returns.
        super.onCreate(savedInstanceState);

        modeRadioGroup = (RadioGroup) findViewById(R.id.live_navi_change);
        liveRadioButton = (RadioButton) findViewById(R.id.live_navi_button3);
        trafficRadioButton = (RadioButton) findViewById(R.id.live_navi_button4);

        modeRadioGroup.setBackgroundColor(ThemeColors.getHeaderColor());

        liveRadioButton.setTextColor(AppConfig.getTextColor());
        liveRadioButton.setBackground(AppConfig.getActiveBackground());
        trafficRadioButton.setTextColor(AppConfig.getTextColor());
        trafficRadioButton.setBackground(AppConfig.getInactiveBackground());

        // Starts from the saved mode, which defaults to live. A shortcut or edge-screen key that
        // is present but false selects traffic. A "DraralorLiveResultFilter" extra is checked
        // afterwards, so it always forces live.
        nowMode = AppSettings.getInt(1, "PrefNowMode");

        liveRadioButton.setOnClickListener(new ActivityClickListener2(this, (byte) 4));
        trafficRadioButton.setOnClickListener(new ActivityClickListener2(this, (byte) 5));

        BaseBundle bundle = getIntent().getExtras();
        // Runs only when one of the two keys is present. getBoolean returns false for a missing
        // key, so intentShortcutLive=false alone gives mode 2, and either key set to true gives
        // mode 1.
        if (bundle != null && (bundle.containsKey("intentShortcutLive") || bundle.containsKey("INTENT_EDGE_SCREEN_LIVE"))) {
            if (bundle.getBoolean("intentShortcutLive") || bundle.getBoolean("INTENT_EDGE_SCREEN_LIVE")) {
                nowMode = 1;
                AppSettings.saveInt(nowMode, "PrefNowMode");
            } else {
                nowMode = 2;
                AppSettings.saveInt(nowMode, "PrefNowMode");
            }
        }

        if (bundle != null) {

            if (bundle.containsKey("DraralorLiveResultFilter")) {
                nowMode = 1;
                AppSettings.saveInt(nowMode, "PrefNowMode");
            }
        }

        if (nowMode == 2) {
            trafficRadioButton.setChecked(true);
        } else {
            liveRadioButton.setChecked(true);
        }

        // Called with the same argument in both modes, unlike onConfigurationChanged.
        setupTabTexts(3);

        if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            Toast.makeText(this.self, R.string.key_toast, Toast.LENGTH_LONG).show();
        }
        setupToolbar();
        hideSplashImage();
        updateBottomBanner();

        // Shown once. The flag is saved right after show, so it counts as seen even if the dialog
        // is never dismissed.
        if (!AppSettings.getBoolean2("PrefFlipNotice", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.self);
            builder.setIcon(AppSettings.getIcon());
            builder.setTitle(R.string.btn_to_subway);
            builder.setMessage(R.string.pdf_warning);
            builder.setPositiveButton(android.R.string.ok, new ButtonClickListener2((byte) 15));
            builder.create();
            builder.show();
            AppSettings.saveBoolean("PrefFlipNotice", true);
        }
    }

    @Override
    public final void onDestroy() {
        // The top banner is removed before super.onDestroy tears down the activity.
        removeTopBanner();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent is not called here, so getIntent in onResume still returns the original intent
        // and its filter extras. Only the shortcut and edge-screen keys are handled;
        // "DraralorLiveResultFilter" is not checked.
        Bundle bundle = intent.getExtras();

        if (bundle != null && (bundle.containsKey("intentShortcutLive") || bundle.containsKey("INTENT_EDGE_SCREEN_LIVE"))) {
            if (bundle.getBoolean("intentShortcutLive") || bundle.getBoolean("INTENT_EDGE_SCREEN_LIVE")) {
                nowMode = 1;
                AppSettings.saveInt(nowMode, "PrefNowMode");
                liveRadioButton.setChecked(true);
            } else {
                nowMode = 2;
                AppSettings.saveInt(nowMode, "PrefNowMode");
                trafficRadioButton.setChecked(true);
            }
            setupToolbar();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Tablets get no menu items but still return true. Phones get the compose menu in live
        // mode, the area menu in traffic mode, and the default menu in both.
        if (!DeviceUtils.isTablet()) {
            MenuInflater inflater = getMenuInflater();
            if (nowMode == 1) {
                inflater.inflate(R.menu.menu_live_compose, menu);
            }
            if (nowMode == 2) {
                inflater.inflate(R.menu.menu_area, menu);
            }
            inflater.inflate(R.menu.menu_default, menu);

            return super.onCreateOptionsMenu(menu);
        } else {
            return true;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_reload) {
            if (nowMode == 1) {
                loadLivePosts();
            } else if (nowMode == 2) {
                loadTrafficInfo();
            }
        } else if (item.getItemId() == R.id.menu_live_compose) {
            startLiveCompose();
        } else if (item.getItemId() == R.id.menu_area) {
            // イベントログ送信
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "TrainInfomationListArea");

            // The checked entry comes from "traininfo_area", which is 0 when unset. That index
            // must be valid for traininfo_area_options.
            areaMenuItem = item;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.lf_menu_input_area));
            int traininfo_area = AppSettings.getInt(0, "traininfo_area");
            String[] list = getResources().getStringArray(R.array.traininfo_area_options);
            builder.setSingleChoiceItems(list, traininfo_area, new PositiveClickListener((byte) 10, this));
            builder.setNegativeButton(this.getString(R.string.lf_menu_input_cancel), null);
            builder.show();
        } else if (item.getItemId() == R.id.menu_live_compose) {
            startLiveCompose();
        } else if (item.getItemId() == R.id.menu_live_filter) {
            // イベントログ送信
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "LiveListFilter");
            Intent intent = new Intent(this, LiveFilterActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == android.R.id.home) {
            // actionBar の戻るボタンクリック
            finish();
        }
        // Every branch, including home after finish, still returns the result of
        // super.onOptionsItemSelected.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Traffic mode titles the area item with the stored area. For example, traininfo_area 2
        // shows the third entry of traininfo_area_options, and an index past the array throws
        // ArrayIndexOutOfBoundsException.
        if (nowMode == 2) {
            // エリア名をセットしたメニュー項目を作成
            int traininfo_area = AppSettings.getInt(0, "traininfo_area");
            String[] list = getResources().getStringArray(R.array.traininfo_area_options);
            MenuItem item = menu.findItem(R.id.menu_area);
            if (item != null) {
                item.setTitle(list[traininfo_area]);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();

        View layout = findViewById(R.id.pickup_navi);
        layout.setBackgroundColor(ThemeColors.getHeaderColor());

        // Coming back from a detail screen skips the automatic reload once, and the flag is
        // removed so the next resume loads again.
        if (!AppSettings.getBoolean2("FromDetailFlg", false)) {
            if (nowMode == 1 && !AppSettings.getBoolean2("DraralorLiveFlg", false)) {
                loadLivePosts();
            } else if (nowMode == 2 && !AppSettings.getBoolean2("DraralorTrafficsFlg", false)) {
                loadTrafficInfo();
            }
        } else {
            AppSettings.removePref("FromDetailFlg");
        }

        hideSplashImage();
        updateBottomBanner();
        setupFloatingButton();

        // The filters are reset on every resume and reloaded only from the launching intent's
        // extras. A missing key leaves its field empty; a key that is present but null sets the
        // field to null.
        resultFilter = "";
        resultFilterFromName = "";
        resultFilterToName = "";

        BaseBundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.containsKey("DraralorLiveResultFilter")) {
                resultFilter = bundle.getString("DraralorLiveResultFilter");
            }
            if (bundle.containsKey("DraralorLiveResultFilterFromName")) {
                resultFilterFromName = bundle.getString("DraralorLiveResultFilterFromName");
            }
            if (bundle.containsKey("DraralorLiveResultFilterToName")) {
                resultFilterToName = bundle.getString("DraralorLiveResultFilterToName");
            }
        }

        if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            Toast.makeText(this.self, R.string.ku_toast, Toast.LENGTH_LONG).show();

        }
        setupTabTexts(2);

        hideSplashImage();
        updateBottomBanner();

        // "RELOAD_LIVE_URL" defaults to true, so while it is unset each resume also starts the web
        // view with no page or URL extras.
        if (AppSettings.getBoolean2("RELOAD_LIVE_URL", true)) {
            Intent intent = new Intent(this, LiveWebViewActivity.class);
            startActivity(intent);
        }

        Calendar cal = Calendar.getInstance();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Clears both load flags so the onResume that follows performs its mode's automatic load.
        AppSettings.removePref("DraralorLiveFlg");
        AppSettings.removePref("DraralorTrafficsFlg");
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On tablets the list view gets focus whenever the window's focus changes, whether focus
        // was gained or lost.
        if (DeviceUtils.isTablet()) {
            View listviewFocus = findViewById(R.id.TrainInfoListView);
            listviewFocus.requestFocus();
        }
    }

    @Override
    public final void loadData() {
    }

    /**
     * Accepts null and logs close failures instead of throwing, so it can run inside finally
     * blocks without hiding the original outcome.
     */
    private static void closeStream(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
    }

    @Override
    public final void handleResult(Object arg) {
        // arg must be an Integer; any other type throws ClassCastException on the cast. In live
        // mode requestType is not checked, and a negative code shows an error but the pager is
        // still rebuilt.
        int ret = (int) arg;
        String err;
        if (nowMode == 1) {
            // ライブ
            if (ret < 0) {
                err = AppState.unusedInfo();
                if (err != null) {
                    TaggedAdapter.showAlert(this, err);
                } else {
                    TaggedAdapter.showAlert(this, this.getString(R.string.unexpectederror));
                }
            }

            setupViewPager();
        }

        if (nowMode == 2) {
            // 運行情報
            if (ret == -11000) {
                showAlertDialog(this);
                return;
            }

            // Request 65 reads the saved "LiveFilterRoute" response as EUC_JP text, takes its err
            // and msg, and opens the route picker only when err is zero or greater.
            if (requestType == 65) {
                //路線検索
                BufferedInputStream istream = AppState.openFileStream("LiveFilterRoute");
                if (ret > 0 && istream != null) {
                    try {
                        BufferedReader br = new BufferedReader(new InputStreamReader(istream, "EUC_JP"));
                        String line = "";
                        String all = "";
                        // 1行ずつ読み込む
                        while ((line = br.readLine()) != null) {
                            // Lines are joined without separators, so the XML is parsed as one
                            // string and any line breaks inside element text are lost.
                            all += line;
                        }

                        // Closing the reader also closes istream. The second close in the finally
                        // block is allowed by Closeable and has no further effect.
                        br.close();

                        // errCode starts at -1, so a response without an err element counts as a
                        // failure. msg stays null without a msg element, and the server error is
                        // shown then.
                        int errCode = -1;
                        String msg = null;
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(new StringReader(all));
                        int param = parser.getEventType();
                        for (; param != XmlPullParser.END_DOCUMENT; param = parser.next()) {
                            if (param == XmlPullParser.START_TAG && parser.getName().equals("err")) {
                                param = parser.next();
                                if (param == XmlPullParser.TEXT) {
                                    // A non-numeric err text throws here. The generic catch below
                                    // logs it and shows the server error.
                                    errCode = Integer.parseInt(parser.getText().trim());
                                }
                            }

                            // Example: "<r><err>0</err><msg>ok</msg></r>" sets errCode to 0 and
                            // msg to "ok" and opens the picker. With "<err>-2</err><msg>bad</msg>"
                            // the alert shows "bad". The err branch has already moved the parser
                            // to the text event, so this check does not fire on that event.
                            if (param == XmlPullParser.START_TAG && parser.getName().equals("msg")
                                    && parser.next() == XmlPullParser.TEXT) {
                                msg = parser.getText();
                            }
                        }
                        if (errCode < 0) {
                            if (msg != null) {
                                TaggedAdapter.showAlert(this, msg);
                            } else {
                                TaggedAdapter.showAlert(this, this.getString(R.string.xml_error_server));
                            }
                            return;
                        }

                        Intent intent = new Intent(this.self, LiveSelectRoute.class);
                        // The picker's result is handled by routeLauncher, which may open the web
                        // view and finish this screen.
                        routeLauncher.launch(intent);

                    } catch (UnsupportedEncodingException e) {
                        return;
                    } catch (Exception e) {
                        AppHelper.logException(e);
                        TaggedAdapter.showAlert(this, this.getString(R.string.xml_error_server));
                    } finally {
                        closeStream(istream);
                    }
                } else {
                    // Reached when ret is 0 or less, or when the saved response could not be
                    // opened. The stream is closed here because the try block was skipped.
                    closeStream(istream);
                    err = AppState.unusedInfo();
                    if (err != null) {
                        TaggedAdapter.showAlert(this, err);
                    } else {
                        TaggedAdapter.showAlert(this, this.getString(R.string.xml_error_server));
                    }
                }
                return;
            }

            if (requestType == 64) {
                // 登録ID取得後に路線を登録する
                if (ret == 130) {
                    loadUserRailInfo();
                } else {
                    err = AppState.unusedInfo();
                    if (err != null) {
                        TaggedAdapter.showAlert(this, err);
                    } else {
                        TaggedAdapter.showAlert(this, this.getString(R.string.pref_push_set_error));
                    }
                }
                return;
            }

            if (requestType == 66) {
                // 路線登録の結果
                if (ret == 132) {
                    err = AppSettings.registerPushUser(this.self);
                    TaggedAdapter.showAlert(this.self, err);
                } else {
                    err = AppState.unusedInfo();
                    if (err != null) {
                        TaggedAdapter.showAlert(this, err);
                    } else {
                        TaggedAdapter.showAlert(this, this.getString(R.string.pref_push_set_error));
                    }
                }
                return;
            }

            // Generic traffic results, including request 3. A negative code shows the stored or
            // the generic error, and the pager is rebuilt afterwards either way.
            if (ret < 0) {
                err = AppState.unusedInfo();
                if (err != null) {
                    TaggedAdapter.showAlert(this, err);
                } else {
                    TaggedAdapter.showAlert(this, this.getString(R.string.unexpectederror));
                }
            }

            setupViewPager();
        }
    }
}
