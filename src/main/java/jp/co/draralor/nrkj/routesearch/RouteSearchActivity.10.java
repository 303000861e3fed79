package jp.co.draralor.nrkj.routesearch;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.AsyncTask;
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.common.VoiceInputActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.myData.RegisteredRouteActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.RouteSearchTouchListener;
import unnamed.LocaleUtils;
import unnamed.BannerClickListener;
import unnamed.StorageDirs;
import unnamed.RouteFragment;
import unnamed.RouteSearchHost;
import unnamed.TrafficDataLoader;
import unnamed.ThemeColors;
import unnamed.j5;
import unnamed.SettingsActivity;
import unnamed.RouteStateConsumer;
import unnamed.RxExceptions;
import unnamed.DateMath;
import unnamed.AppDialogClickListener;
import unnamed.ErrorLogger;
import unnamed.DeviceInfo;
import unnamed.ApiUrls;
import unnamed.rs4;
import unnamed.StationRegistry;
import unnamed.TrainPollingState;
import unnamed.LocationData;
import unnamed.ResourceHolder;
import unnamed.AppSettings;
import unnamed.ContextHolder;
import unnamed.PrefsHelper;
import unnamed.Analytics;
import unnamed.RouteSearchDialogListener;
import unnamed.ApplicationViewModelFactory;

public class RouteSearchActivity extends BaseTabActivity implements RouteSearchHost, SensorEventListener {
    public String routePass4;
    public TextView freePassTextView;
    public FragmentManager fragmentManager;
    public NrkjEditText departureInput;
    public NrkjEditText arrivalInput;
    public NrkjEditText pass1Edit;
    public NrkjEditText pass2Edit;
    public NrkjEditText pass3Edit;
    public NrkjEditText pass4Edit;
    public ImageButton clearFromIcon;
    public ImageButton clearToIcon;
    public ImageButton swapButton;
    public ImageButton clearImageButton;
    public ImageButton clearPass3Icon;
    public String destinationName;
    public String routePass2;
    public TrainPollingState adHelper;
    public String routePass3;
    public final RouteSearchActivity selfActivity = this;
    public boolean zipanguEnabled = false;
    public boolean trainInfoMode = false;
    public boolean seishun18Enabled = false;
    public boolean freepassMode = false;
    public boolean backFromDateTime = false;
    public boolean permissionRequested = false;
    public LocationData loadingDialogHelper = null;
    public boolean fromShortcut = false;
    public boolean isForeground = true;
    public int adPosition = -1;
    public int adRetryCount = 0;
    public JSONObject remoteConfigJson = null;
    public boolean sensorActive = false;
    public byte noticeState = 0;
    public final j5 pass2Launcher;
    public final j5 myRouteLauncher;
    public Timer autoUpdateTimer;
    public MenuItem menuItemFirst;
    public MenuItem loginMenuItem;

    /**
     * Every branch falls through to the base class, so the returned value is always the one super
     * gives.
     */
    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menuItemFirst) {
            Analytics.logEventWithLabel("onOptionsItemSelected", "RouteSearchSvgmap");
            // When station data is not current, Japanese users are asked first. Other locales
            // start the map archive download at once without a dialog.
            if (!StationRegistry.isUpToDate()) {
                if (LocaleUtils.isJapanese()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.self);
                    builder.setMessage(R.string.trian_map_loading_confirm);
                    builder.setNeutralButton(R.string.trian_map_loading_cancel, new AppDialogClickListener((byte) 18));
                    builder.setPositiveButton(R.string.dialog_ok, new RouteSearchDialogListener(this, (byte) 4));
                    // The offline choice is offered only when the cached map directory is
                    // complete.
                    if (StationRegistry.isCacheComplete(StorageDirs.getBaseDir() + StationRegistry.getMapDirectory())) {
                        builder.setNegativeButton(R.string.trian_map_loading_offline, new RouteSearchDialogListener(this, (byte) 5));
                    }
                    builder.show();
                } else {
                    AsyncTask loader = new TrafficDataLoader(this);
                    StringBuilder urlBuilder = new StringBuilder("https://touch.transit.example/cmn/map");
                    String searchUrl = ApiUrls.searchJsonUrl;
                    // The archive address is the base URL plus the current language's suffix plus
                    // ".zip".
                    String mapUrl = DateMath.concat(LocaleUtils.langSuffixes[LocaleUtils.getLanguageIndex()], ".zip", urlBuilder);
                    loader.execute(new Object[]{this, mapUrl, 118});
                }
            } else {
                openMapActivity();
            }
        } else if (menuItem.getItemId() == R.id.menuClearSearchForm) {
            Analytics.logEventWithLabel("onOptionsItemSelected", "RouteSearchClear");
            resetSearchForm();
        } else if (menuItem.getItemId() == R.id.menuMyRoute) {
            Analytics.logEventWithLabel("onOptionsItemSelected", "RouteSearchMyroute");
            Intent intent2 = new Intent(this.self, (Class<?>) RegisteredRouteActivity.class);
            j5 launcher = myRouteLauncher;
            launcher.b(intent2);
        } else if (menuItem.getItemId() == R.id.menuSpeechRecognization) {
            try {
                Analytics.logEventWithLabel("onOptionsItemSelected", "RouteSearchNewVoice");
                Intent intent3 = new Intent(this, (Class<?>) VoiceInputActivity.class);
                pass2Launcher.b(intent3);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), getApplicationContext().getText(R.string.label_speech_toast), 1).show();
            }
        } else {
            int itemId = menuItem.getItemId();
            Class<UserInfoActivity> userInfoClass = UserInfoActivity.class;
            if (itemId == R.id.menuPerson) {
                if (LocaleUtils.isJapanese() && AppSettings.hasAccount()) {
                    Intent intent4 = new Intent(this.self, UserInfoActivity.class);
                    // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing user info
                    // screen forward instead of stacking another.
                    intent4.setFlags(131072);
                    startActivity(intent4);
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this.self);
                    builder2.setMessage(getString(AppSettings.isLoggedIn() ? 2131953389 : 2131953388)).setPositiveButton(R.string.dialog_ok, new RouteSearchDialogListener(this, (byte) 6)).setNegativeButton(R.string.dialog_cancel, new AppDialogClickListener((byte) 18)).create();
                    // Showing a dialog while the activity is finishing can fail for lack of a
                    // valid window, so it is skipped then.
                    if (!isFinishing()) {
                        builder2.show();
                    }
                }
            } else if (menuItem.getItemId() == R.id.menuLogin) {
                // While the "EID_EXPIRED" flag is set, the login item opens user info instead of
                // the sign-in screen.
                startActivity(new Intent(this, !PrefsHelper.getBoolean("EID_EXPIRED", false) ? FirebaseAuthActivity.class : userInfoClass));
            } else if (menuItem.getItemId() == R.id.menuItemFifth) {
                // Acts only when the travel fragment exists and is visible. The cache is cleared
                // before the reload so the page is fetched anew.
                if ((this.fragmentManager != null) && (this.fragmentManager.findFragmentByTag("FRAGMENT_TAG_TRAVEL") != null) && this.fragmentManager.findFragmentByTag("FRAGMENT_TAG_TRAVEL").isVisible()) {
                    RouteFragment sf = (SettingsActivity) this.fragmentManager.findFragmentByTag("FRAGMENT_TAG_TRAVEL");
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
        this.isForeground = false;
        LocationData data = this.loadingDialogHelper;
        if (data != null) {
            data.stopLocating();
        }
        cancelPendingTask();
        Timer timer = this.autoUpdateTimer;
        if (timer != null) {
            timer.cancel();
            // Nulling the field is required: onResume only schedules a new timer while the field
            // is null, and a cancelled java.util.Timer cannot be scheduled again.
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
        if (!DeviceInfo.isTablet() && bVar != null) {
            if (bVar.findItem(R.id.menuItemFirst) != null && !LocaleUtils.isJapanese()) {
                bVar.findItem(R.id.menuItemFirst).setIcon(null);
            }
            if (bVar.findItem(R.id.menuClearSearchForm) != null && !LocaleUtils.isJapanese()) {
                bVar.findItem(R.id.menuClearSearchForm).setIcon(PrefsHelper.loadDrawable(R.drawable.ic_search_clear_form));
            }
            if (bVar.findItem(R.id.menuSpeechRecognization) != null) {
                bVar.findItem(R.id.menuSpeechRecognization).setVisible(LocaleUtils.isJapanese() && SpeechRecognizer.isRecognitionAvailable(getApplicationContext()));
            }
            if (AppSettings.isMyRouteHidden() && bVar.findItem(R.id.menuMyRoute) != null) {
                bVar.findItem(R.id.menuMyRoute).setVisible(false);
            }
            if (AppSettings.hasAccount()) {
                if (bVar.findItem(R.id.menuPerson) != null) {
                    // The person and login items are kept in fields so onResume can refresh their
                    // visibility without rebuilding the menu.
                    this.menuItemFirst = bVar.findItem(R.id.menuPerson);
                    if (!LocaleUtils.isJapanese()) {
                        this.menuItemFirst.setIcon(null);
                        this.menuItemFirst.setTitle(R.string.app_user);
                    }
                    this.menuItemFirst.setVisible(PrefsHelper.hasStorageId());
                }
                if (bVar.findItem(R.id.menuLogin) != null) {
                    this.loginMenuItem = bVar.findItem(R.id.menuLogin);
                    if (!LocaleUtils.isJapanese()) {
                        this.loginMenuItem.setIcon(R.drawable.ic_menu_historbtn);
                    }
                    // The login item is shown only while no storage ID is saved.
                    this.loginMenuItem.setVisible(TextUtils.isEmpty(PrefsHelper.getStorageId()));
                }
            }
            if (bVar.findItem(R.id.menuItemFifth) != null && !LocaleUtils.isJapanese()) {
                bVar.findItem(R.id.menuItemFifth).setIcon(null);
            }
        }
        return super.onPrepareOptionsMenu(bVar);
    }

    @Override // android.app.Activity
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes 0 and 3 are location requests. Only the ACCESS_FINE_LOCATION entry
        // matters; the method returns as soon as it is found, so entries after it are never
        // examined.
        if (requestCode == 0 || requestCode == 3) {
            int i = 0;
            while (i < permissions.length) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
                    boolean granted = grantResults[i] == 0;
                    String grantedStr = Boolean.toString(granted);
                    Analytics.logEventWithLabel("ACCESS_FINE_LOCATION", grantedStr);
                    // A grant (0) under code 3 starts location tracking, while under code 0 it
                    // shows the loading dialog instead.
                    if (grantResults[i] == 0) {
                        if (requestCode == 3) {
                            startLocationTracking();
                            return;
                        } else {
                            showLoadingDialog();
                            return;
                        }
                    } else {
                        // -1 is PERMISSION_DENIED. If the system will no longer show a rationale,
                        // asking again shows nothing, so the dialog points the user to the
                        // settings screen instead.
                        if (grantResults[i] == -1) {
                            if (!shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                                try {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(this.self);
                                    alert.setMessage(R.string.show_request_location_permission_setting_message);
                                    alert.setPositiveButton(R.string.show_request_location_goto_setting, new RouteSearchDialogListener(this, (byte) 0));
                                    alert.setNegativeButton(R.string.cancel, new AppDialogClickListener((byte) 17));
                                    alert.show();
                                } catch (Exception e3) {
                                    ErrorLogger.logException(e3);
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
        // Code 2 only records that the notification permission was asked, whatever the user
        // answered.
        if (requestCode == 2) {
            PrefsHelper.saveBoolean("PERMISSION_NOTIFICATION", true);
        }
    }

    @Override // android.app.Activity
    public final void onResume() {
        // sensorActive is consumed once: when set, the location-update cancel is skipped for this
        // single resume only.
        if (this.sensorActive) {
            this.sensorActive = false;
        } else {
            RxExceptions.cancelLocationUpdate();
        }
        // 1 is HARDKEYBOARDHIDDEN_NO, meaning a hardware keyboard is exposed, so the departure
        // field takes focus for typing. requestFocusFromTouch is the fallback when the plain
        // request is refused, as happens in touch mode.
        if (getResources().getConfiguration().hardKeyboardHidden == 1) {
            this.departureInput.setFocusable(true);
            this.departureInput.setFocusableInTouchMode(true);
            if (!this.departureInput.requestFocus()) {
                this.departureInput.requestFocusFromTouch();
            }
        }
        super.onResume();
        this.noticeState = (byte) 0;
        this.isForeground = true;
        setupTopMenu();
        if (this.fromShortcut) {
            updateFieldHints();
            this.fromShortcut = false;
        }
        updateNoticeBanner();
        if (this.freepassMode) {
            try {
                String currentPass = PrefsHelper.getStringPrefByRes(R.string.freepass_current_name);
                // A pending pass selection needs both "Name" and "PassCode". It becomes the listed
                // pass only if the remote "freepass" data holds an entry with the same name and
                // code.
                if (!TextUtils.isEmpty(currentPass)) {
                    JSONObject jo = new JSONObject(currentPass);
                    if (jo.has("Name") && jo.has("PassCode")) {
                        String name = jo.optString("Name");
                        String code = jo.optString("PassCode");
                        JSONObject remoteJson = Analytics.getRemoteJsonObject("freepass");
                        if (remoteJson != null) {
                            JSONArray array = remoteJson.optJSONArray("data");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.optJSONObject(i);
                                    if (obj.optString("name").equals(name) && obj.optString("code").equals(code)) {
                                        PrefsHelper.saveStringByRes(R.string.freepass_list_code, code);
                                        PrefsHelper.saveStringByRes(R.string.freepass_list_name, name);
                                    }
                                }
                            }
                        }
                        // The pending selection is emptied whether or not it matched, so it is
                        // processed on one resume only.
                        PrefsHelper.getEditorRoute().putString(StartApplication.getAppContext().getString(R.string.freepass_current_name), "").apply();
                    }
                }
                String displayName = PrefsHelper.getStringPrefOrDefault(R.string.freepass_list_name, 2131954732);
                // Gives, for example, the mode label, three non-breaking spaces, then the pass
                // name in bold orange. 63 is FROM_HTML_MODE_COMPACT.
                String freePassText = getString(R.string.freepass_mode) + "&nbsp;&nbsp;&nbsp;<b><font color='#f76f49'>" + displayName + "</font></b>";
                this.freePassTextView.setText(Html.fromHtml(freePassText, 63));
                this.freePassTextView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
        }
        if (this.menuItemFirst != null) {
            this.menuItemFirst.setVisible(PrefsHelper.hasStorageId());
        }
        if (this.loginMenuItem != null) {
            this.loginMenuItem.setVisible(TextUtils.isEmpty(PrefsHelper.getStorageId()));
        }
        // The timer is created only when none is running, an ad position is known (at least 0) and
        // retries remain. It first fires 30 000 ms after resume and then every 30 000 ms until
        // onPause cancels it.
        if (this.autoUpdateTimer == null && this.adPosition >= 0 && this.adRetryCount > 0) {
            this.autoUpdateTimer = new Timer();
            this.autoUpdateTimer.schedule(new ContextHolder(this, (byte) 4), 30000L, 30000L);
        }
        StartApplication app = (StartApplication) getApplication();
        this.adHelper = (TrainPollingState) new rs4(app, new ApplicationViewModelFactory(app)).e(TrainPollingState.class);
        // Polling starts only when the notification-ad setting is on, permission has not been
        // requested, an account exists and remote config has been loaded. It also needs all six
        // Bluetooth and location permissions granted (0 is PERMISSION_GRANTED).
        if (PrefsHelper.getBoolPrefByRes(R.string.notification_ad_check, R.string.notification_ad_check_default)
                && !this.permissionRequested
                && AppSettings.hasAccount()
                && this.remoteConfigJson != null) {
            RouteSearchActivity activity = this.selfActivity;
            if (LocaleUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH") == 0
                    && LocaleUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_SCAN") == 0
                    && LocaleUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_ADVERTISE") == 0
                    && LocaleUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == 0
                    && LocaleUtils.checkSelfPermission(activity, "android.permission.BLUETOOTH_ADMIN") == 0
                    && LocaleUtils.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                TrainPollingState helper = this.adHelper;
                // configLoaded keeps repeated resumes from initializing again and replacing the
                // config. The observer below is still registered on every qualifying resume, with
                // this activity as lifecycle owner.
                if (!helper.configLoaded) {
                    helper.initialize();
                    JSONObject config = this.remoteConfigJson;
                    helper.remoteConfigData = config;
                    Log.i(helper.tag, "setRemoteConfigData(): " + config);
                    helper.start();
                }
                this.adHelper.stateLiveData.observe(activity, new RouteStateConsumer((byte) 1, this));
            }
        }
    }

    /**
     * Sensor readings are not used; the method is empty on purpose to satisfy the interface.
     */
    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent event) {
    }

    @Override // android.app.Activity
    public final void onStart() {
        super.onStart();
        loadRouteFields();
    }

    @Override // android.app.Activity
    public final void onStop() {
        // Route fields are saved before super.onStop; onStart loads them again.
        saveRouteState();
        this.isForeground = false;
        this.backFromDateTime = false;
        super.onStop();
    }

    @Override // android.app.Activity
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 1 is ORIENTATION_PORTRAIT; landscape widths are not recorded.
        if (getResources().getConfiguration().orientation == 1) {
            int width = findViewById(R.id.mainLayout).getWidth();
            int prevWidth = PrefsHelper.getIntPref(0, "SCREEN_WIDTH");
            // Only nonzero portrait widths are saved, and only when new or changed. Saved 0 and
            // measured 1080 stores 1080, saved 1080 and measured 1080 writes nothing, and a
            // measured 0 is never stored.
            if ((prevWidth == 0 && width > 0) || (prevWidth > 0 && width > 0 && prevWidth != width)) {
                PrefsHelper.saveInt(width, "SCREEN_WIDTH");
            }
        }
        // isForeground doubles as a one-shot flag here. After the background image is placed it is
        // set false, so later focus changes keep the same random image until onResume sets it true
        // again.
        if (this.isForeground && AppConfig.isBackgroundEnabled()) {
            if (findViewById(R.id.td) != null) {
                findViewById(2131296475).setBackground(null);
                findViewById(2131297382).setBackground(null);
                findViewById(R.id.td).setBackgroundColor(ThemeColors.getBackgroundColor());
                ImageView bg = (ImageView) findViewById(R.id.tf);
                BitmapDrawable drawable = ErrorLogger.loadThemeDrawable("bg");
                if (drawable == null) {
                    // No fixed theme background: pick one of the numbered images at random
                    int idx = new Random().nextInt(AppConfig.getInstance().bgImageCount) + 1;
                    Locale loc = Locale.getDefault();
                    String format = String.format(loc, "%02d", idx);
                    drawable = ErrorLogger.loadThemeDrawable("bg_" + format);
                }
                bg.setImageDrawable(drawable);
                bg.setScaleType(ImageView.ScaleType.FIT_END);
                FrameLayout.LayoutParams margins = new FrameLayout.LayoutParams(bg.getLayoutParams());
                View bottomLayout = (LinearLayout) findViewById(R.id.mainMenu);
                int bottomLayoutHeight = bottomLayout.getBottom() - bottomLayout.getTop();
                // The bottom margin equals the mainMenu height, so the image, anchored by FIT_END,
                // ends just above the menu instead of behind it.
                margins.setMargins(0, 0, 0, bottomLayoutHeight);
                bg.setLayoutParams(margins);
                bg.setVisibility(0);
                this.isForeground = false;
            } else {
                findViewById(2131296475).setBackgroundColor(ThemeColors.getBackgroundColor());
                findViewById(2131297382).setBackgroundColor(ThemeColors.getBackgroundColor());
            }
        }
        if (DeviceInfo.isTablet()) {
            findViewById(R.id.tabletHiddenFocusView).requestFocus();
        }
    }

    public final void hideBanner() {
        // The top banner is hidden (8 is GONE) outside Japanese, when My Route is hidden, or on
        // tablets. This method never shows it again.
        if (!LocaleUtils.isJapanese() || AppSettings.isMyRouteHidden() || DeviceInfo.isTablet()) {
            findViewById(R.id.topBanner).setVisibility(8);
        }
    }

    /**
     * A complete route is reset first and turns on seishun18Enabled, which changes the arrival
     * hint below. Departure hints follow a fixed priority: zipangu, train info, voice, new-style,
     * default.
     */
    public final void updateFieldHints() {
        if (hasCompleteRoute()) {
            resetRouteFields();
            this.seishun18Enabled = true;
        }
        if (this.zipanguEnabled) {
            this.departureInput.setHintResource(R.string.zipangu_search_departure);
        } else if (this.trainInfoMode) {
            this.departureInput.setHintResource(R.string.train_department_info);
        } else if (PrefsHelper.isPlayServicesAvailable()) {
            this.departureInput.setHintResource(R.string.voice_station_hint);
        } else if (SettingActivity.isOptionOff() && LocaleUtils.isJapanese()) {
            this.departureInput.setHintResource(R.string.station_hint_new);
        } else {
            this.departureInput.setHintResource(R.string.station_hint);
        }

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
        this.clearToIcon.setOnClickListener(new BannerClickListener(this, (byte) 2));
        this.pass2Edit.setEditTextOnTouchListener(new RouteSearchTouchListener(this, (byte) 6));
        this.pass2Edit.setClearButtonOnTouchListener(new RouteSearchTouchListener(this, (byte) 7));
        this.swapButton.setOnClickListener(new BannerClickListener(this, (byte) 3));
        this.pass3Edit.setEditTextOnTouchListener(new RouteSearchTouchListener(this, (byte) 8));
        this.pass3Edit.setClearButtonOnTouchListener(new RouteSearchTouchListener(this, (byte) 9));
        this.clearImageButton.setOnClickListener(new BannerClickListener(this, (byte) 0));
        this.pass4Edit.setEditTextOnTouchListener(new RouteSearchTouchListener(this, (byte) 1));
        this.pass4Edit.setClearButtonOnTouchListener(new RouteSearchTouchListener(this, (byte) 2));
        this.clearPass3Icon.setOnClickListener(new BannerClickListener(this, (byte) 1));
        // Outside Japanese the four via fields get numbered hints 1 to 4 from one format string.
        if (!LocaleUtils.isJapanese()) {
            this.pass1Edit.setHintText(getResources().getString(R.string.transit_point_hint_other_lang, 1));
            this.pass2Edit.setHintText(getResources().getString(R.string.transit_point_hint_other_lang, 2));
            this.pass3Edit.setHintText(getResources().getString(R.string.transit_point_hint_other_lang, 3));
            this.pass4Edit.setHintText(getResources().getString(R.string.transit_point_hint_other_lang, 4));
        }
        LinearLayout q = (LinearLayout) findViewById(R.id.to);
        LinearLayout q2 = (LinearLayout) findViewById(R.id.vpass2);
        LinearLayout q3 = (LinearLayout) findViewById(R.id.vpass3);
        LinearLayout q4 = (LinearLayout) findViewById(R.id.vpass4);
        // Each optional row (arrival and vias 2 to 4) is visible exactly when its saved text is
        // non-empty.
        if (!TextUtils.isEmpty(this.destinationName)) {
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
        // Clear icon rules: any row visible shows ic_remove_from, and all four visible hides the
        // icon. All hidden shows ic_remove_to in Japanese, otherwise ic_remove_from.
        if (q1c == 0 || q2.getVisibility() == 0 || q3.getVisibility() == 0 || q4.getVisibility() == 0) {
            ImageView imageView2 = this.clearFromIcon;
            Resources resources2 = getResources();
            ThreadLocal cache2 = ResourceHolder.typedValueCache;
            imageView2.setImageDrawable(resources2.getDrawable(R.drawable.ic_remove_from, null));
        }
        if (q.getVisibility() == 0 && q2.getVisibility() == 0 && q3.getVisibility() == 0 && q4.getVisibility() == 0) {
            this.clearFromIcon.setVisibility(View.GONE);
        }
        if (q.getVisibility() == 8 && q2.getVisibility() == 8 && q3.getVisibility() == 8 && q4.getVisibility() == 8) {
            ImageView imageView = this.clearFromIcon;
            Resources resources = getResources();
            int i2 = LocaleUtils.isJapanese() ? R.drawable.ic_remove_to : defaultIcon;
            ThreadLocal cache = ResourceHolder.typedValueCache;
            imageView.setImageDrawable(resources.getDrawable(i2, null));
        }
        // If any row is hidden and the route is incomplete, the icon is shown. With all four rows
        // visible this test fails, so the hide above stands.
        if ((q.getVisibility() == 8 || q2.getVisibility() == 8 || q3.getVisibility() == 8 || q4.getVisibility() == 8) && !hasCompleteRoute()) {
            this.clearFromIcon.setVisibility(View.VISIBLE);
        }
    }
}
