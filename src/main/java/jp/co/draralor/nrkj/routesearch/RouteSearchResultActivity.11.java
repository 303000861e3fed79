package jp.co.draralor.nrkj.routesearch;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

import jp.co.draralor.adlib.DraralorAdView;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import org.json.JSONObject;
import unnamed.ActivityResultContract;
import unnamed.ActivityResultLauncher;
import unnamed.AppDialogClickListener;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CancelListener;
import unnamed.ClearTextListener;
import unnamed.DialogActionListener3;
import unnamed.DialogClickListener3;
import unnamed.DialogClickListener4;
import unnamed.LanguageUtils;
import unnamed.MetadataHelper;
import unnamed.RequestType;
import unnamed.ResultCallback5;
import unnamed.RouteDelayRefreshTask;
import unnamed.RouteItem;
import unnamed.RouteMenuClickListener3;
import unnamed.RouteResultResponseHandler;
import unnamed.RouteSearchResponse;
import unnamed.RouteSearchResultHandler2;
import unnamed.SerializableRecord;
import unnamed.TaggedAdapter;
import unnamed.TransitUtils;
import unnamed.ViewBinder;

public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback5 {
    public int searchType;
    public boolean hasBluetoothLe = false;
    public JSONObject pendingJson = null;
    public int pendingIndex;
    public final ActivityResultLauncher commuteLauncher = registerForActivityResult(new ActivityResultContract((byte) 2), new RouteSearchResultHandler2(this, (byte) 0));
    public boolean hasAlarmRoute = false;
    public int currentRouteIndex = 0;
    public ViewPager2 viewPager;
    public ViewGroup contentContainer;
    public SerializableRecord pagerAdapter2;
    public ViewBinder helper;
    public Timer refreshTimer;
    public boolean hasSidePane;
    public int sidePaneWidth;
    public LinearLayout detailRow;
    public FloatingActionButton fab;
    public LinearLayout container;
    public LinearLayout fabMenuLayout;
    public LinearLayout headerLayout;
    public LinearLayout fabHistoryLayout;
    public LinearLayout fabMapLayout;
    public LinearLayout fabAlarmLayout;
    public LinearLayout fabTicketLayout;
    public RouteSearchResponse searchResult;
    public String arrivalLabel;
    public int pageWidth;
    public int leadingPageWidth;
    public int pagerContentWidth;
    public int pageCount;
    public boolean areaMode;
    public String dateLabel;
    public int flags;
    public String cachedUrl;
    public Handler mainHandler;
    public String pendingAction;
    public Timer autoScrollTimer = null;
    public long lastClickTime = 0L;
    public DraralorAdView adView = null;
    public int adDisplayCount;
    public int adSwitchState;
    public boolean dialogShown;
    public int pagesPerScreen;
    public final AlphaAnimation fadeInAnimation;
    public final AlphaAnimation fadeOutAnimation;


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // In area mode, Up leaves that mode and stays on this screen.
            if (areaMode) {
                exitAreaMode();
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
            captureRoute();
        } else if (item.getItemId() == R.id.routeResultSpeechMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultSpeech");
            startSpeechOutput();
        } else if (item.getItemId() == R.id.routeResultReSearchMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultResearch");
            reSearchRoute("", "", true, 0, false);
        } else if (item.getItemId() == R.id.routeResultMailMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultMail");
            sendRouteMail();
        } else if (item.getItemId() == R.id.routeResultLineMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultLine");
            MetadataHelper.logRouteSearchResult("SendLine");
            new RouteResultResponseHandler(self, this).setStateAndRequest(RequestType.TINY_LINE, getShareText());
        } else if (item.getItemId() == R.id.routeResultCalendarMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultCalendar");
            MetadataHelper.logRouteSearchResult("SendCalender");
            new RouteResultResponseHandler(self, this).setStateAndRequest(RequestType.TINY_CALENDAR, getShareText());
        } else if (item.getItemId() == R.id.routeResultMyRouteMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultMyroute");
            saveMyRoute();
        } else if (item.getItemId() == R.id.routeResultSmartWatchMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultSmartWatch");
            sendToSmartWatch();
        } else if (item.getItemId() == R.id.routeResultAlarmMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultAlarm");
            showAlarmSetting();
        } else if (item.getItemId() == R.id.routeResultTimerMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultTimer");
            showTimerSetting();
        } else if (item.getItemId() == R.id.routeResultShortcutMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultShortcut");
            createShortcut();
        } else if (item.getItemId() == R.id.routeResultRyohiMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultRyohi");
            sendTravelExpense();
        } else if (item.getItemId() == R.id.routeResultOtherAppMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultOther");
            MetadataHelper.logRouteSearchResult("SendOther");
            new RouteResultResponseHandler(self, this).setStateAndRequest(RequestType.TINY_OTHER, getShareText());
        } else if (item.getItemId() == R.id.routeResultPushMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultPush");
            showPushNotificationDialog();
        } else if (item.getItemId() == R.id.routeResultNFCMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultNFC");
            startNfc();
        } else if (item.getItemId() == R.id.routeResultTeikiMenu) {
            MetadataHelper.logEventWithLabel("onOptionsItemSelected", "RouteSearchResultTeiki");
            // A commute setting needs a result whose from and to codes both pass the prefix check.
            // Otherwise only the no-route alert is shown.
            if (searchResult != null
                    && MetadataHelper.isNotSpecialPrefixNonEmpty(searchResult.fromCode) && MetadataHelper.isNotSpecialPrefixNonEmpty(searchResult.toCode)) {
                if (TransitUtils.checkValidStatus()) {
                    openCommuteSetting();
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
        releaseResources();
        if (hasAlarmRoute) MetadataHelper.logRouteSearchResult("LastTab_" + AppSettings.getStringPrefOrDefault(R.string.config_key_auto_reload_pref, R.string.config_default_auto_reload_pref) + "_" + viewPager.d);
        super.onPause();
        if (helper != null) helper.f();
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
        startTrainConnect();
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
        refreshResultView();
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
        if (pendingJson != null && onOff) {
            // 選択ルート
            for (Object r : searchResult.routes) {
                if (((RouteItem) r).selected) {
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
            fab.setImageResource(R.drawable.ic_close_black_24dp);
            headerLayout.setBackgroundResource(0);
            headerLayout.setClickable(false);
        } else {
            fab.setImageResource(R.drawable.ic_view_headline_white_24dp);
            headerLayout.setBackgroundResource(R.color.listHoverBackground);
            headerLayout.setClickable(true);
        }
        AlphaAnimation fadeIn = fadeInAnimation, fadeOut = fadeOutAnimation;
        // GONE counts as hidden, and hiding uses INVISIBLE so the layout keeps its space. Each
        // layout flips on its own state, so layouts changed elsewhere can end up out of step.
        if (fabMenuLayout.getVisibility() == View.INVISIBLE || fabMenuLayout.getVisibility() == View.GONE) {
            fabMenuLayout.startAnimation(fadeIn);
            fabMenuLayout.setVisibility(View.VISIBLE);
        } else {
            fabMenuLayout.startAnimation(fadeOut);
            fabMenuLayout.setVisibility(View.INVISIBLE);
        }
        if (detailRow.getVisibility() == View.INVISIBLE || detailRow.getVisibility() == View.GONE) {
            detailRow.startAnimation(fadeIn);
            detailRow.setVisibility(View.VISIBLE);
        } else {
            detailRow.startAnimation(fadeOut);
            detailRow.setVisibility(View.INVISIBLE);
        }
        if (fabHistoryLayout.getVisibility() == View.INVISIBLE || fabHistoryLayout.getVisibility() == View.GONE) {
            fabHistoryLayout.startAnimation(fadeIn);
            fabHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            fabHistoryLayout.startAnimation(fadeOut);
            fabHistoryLayout.setVisibility(View.INVISIBLE);
        }
        if (fabMapLayout.getVisibility() == View.INVISIBLE || fabMapLayout.getVisibility() == View.GONE) {
            fabMapLayout.startAnimation(fadeIn);
            fabMapLayout.setVisibility(View.VISIBLE);
        } else {
            fabMapLayout.startAnimation(fadeOut);
            fabMapLayout.setVisibility(View.INVISIBLE);
        }
        if (fabAlarmLayout.getVisibility() == View.INVISIBLE || fabAlarmLayout.getVisibility() == View.GONE) {
            fabAlarmLayout.startAnimation(fadeIn);
            fabAlarmLayout.setVisibility(View.VISIBLE);
        } else {
            fabAlarmLayout.startAnimation(fadeOut);
            fabAlarmLayout.setVisibility(View.INVISIBLE);
        }
        if (fabTicketLayout.getVisibility() == View.INVISIBLE || fabTicketLayout.getVisibility() == View.GONE) {
            fabTicketLayout.startAnimation(fadeIn);
            fabTicketLayout.setVisibility(View.VISIBLE);
        } else {
            fabTicketLayout.startAnimation(fadeOut);
            fabTicketLayout.setVisibility(View.INVISIBLE);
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


    public final void startSpeechOutput() {
        // Nothing is spoken when hasAlarmRoute is set and the pager's d is 0.
        if (hasAlarmRoute && viewPager.d == 0) return;
        String packageName = "com.google.android.tts";
        String baseUrl = AppSettings.baseUrl;
        // Once PF_TTS is saved, speakRoute runs even without the Google engine, so the install
        // prompt appears at most once.
        if (AppState.isPackageInstalled(packageName) || AppSettings.getBoolean2("PF_TTS", false)) {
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
        RouteItem route = (RouteItem) this.searchResult.routes.get(currentRouteIndex);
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
            return (RouteItem) searchResult.routes.get(currentRouteIndex);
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
            clearButton.setOnClickListener(new ClearTextListener(routeName, (byte) 3));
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
}
