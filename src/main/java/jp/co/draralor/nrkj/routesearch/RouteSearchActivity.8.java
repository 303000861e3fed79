package jp.co.draralor.nrkj.routesearch;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import jp.co.draralor.nrkj.NrkjSoftKeyLayout;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AgreementInfoDialogActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.RouteSearchResultHandler;
import unnamed.RouteInfoTask;
import unnamed.RouteMenuClickListener;
import unnamed.RouteSearchCancelListener;
import unnamed.LanguageUtils;
import unnamed.StorageUtil;
import unnamed.MultiRoleHolder;
import unnamed.ComparisonStrings;
import unnamed.ResultContract;
import unnamed.FilterController2;
import unnamed.TicketTask;
import unnamed.ActivityResultLauncher;
import unnamed.ThemeDialogHelper;
import unnamed.LocationPermissionUtil;
import unnamed.ImageLoader;
import unnamed.AppDialogClickListener;
import unnamed.TicketFileManager;
import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.ThrowHelper2;
import unnamed.AppState;
import unnamed.DialogDismissHandler;
import unnamed.DispatchRunnable;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.BackPressCallback;
import unnamed.MetadataHelper;
import unnamed.RouteSearchDialogListener;

public class RouteSearchActivity extends BaseTabActivity implements FilterController2, SensorEventListener {

	public final ActivityResultLauncher geoAreaLauncher = registerForActivityResult(new ResultContract((byte) 2), new RouteSearchResultHandler(this, (byte) 1));
	public static MultiRoleHolder restartPlayer;
	public boolean seishun18Enabled = false;
	public boolean zipanguEnabled = false;
	public boolean flagV = false;
	public boolean freepassMode = false;
	public boolean permissionRequested = false;
	public String dateQuery = "";
	public String trainName = "";
	public String pass1Station = "";
	public String dateText = "";
	public String departureTime = "";
	public String tohsiFrom = "";
	public String tohsiTo = "";
	public String tohsiRoute = "";
	public int searchYear;
	public int searchMonth;
	public int searchDay;
	public int searchHour;
	public int searchMinute;
	public boolean areaMode = false;
	public String areaUrl = "";
	public String areaFinishedUrl = "";
	public String etcData = "";
	public String areaModeOption = "";

	public Button clearFromButton;
	public Button clearToButton;
	public NrkjEditText arrivalInput;
	public ImageButton swapButton;
	public int selectedTab = -1;
	public String tabTravelUrl = "";
	public Handler mainHandler;
	public JSONObject adOpen = null;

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
		if (AppSettings.getBoolean("PASS_CHANGE")) {
			findViewById(R.id.search_all_line).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.search_all_line_).setVisibility(View.VISIBLE);
		}
		if (!AppSettings.getBoolean("PASS_CHANGE")) {
			findViewById(R.id.search_all_line).setVisibility(View.GONE);
		} else {
			findViewById(R.id.search_all_line_).setVisibility(View.GONE);
		}
		if (AppSettings.getBoolean("PASS_CHANGE")) {
			findViewById(R.id.search_bus_FreePass).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.search_bus).setVisibility(View.VISIBLE);
		}
		if (!AppSettings.getBoolean("PASS_CHANGE")) {
			findViewById(R.id.search_bus_FreePass).setVisibility(View.GONE);
		} else {
			findViewById(R.id.search_bus).setVisibility(View.GONE);
		}

		initLocationSettings();

		if (!AppSettings.getBoolean("PF_UDID_UUID") && TransitUtils.isUdidSupported()) {
			final RouteInfoTask udidTask = new RouteInfoTask((byte) 3, this);
			udidTask.execute("");
		}
		AppSettings.putBoolean("PF_UDID_UUID", true);

		// Firebase対応
		final String token = AppSettings.getToken();

		if (TransitUtils.isMainEdition() && AppSettings.isEnabled() && TextUtils.isEmpty(token)) {
			sequence = 64;
			final AsyncTask task = new TicketTask(this);
			dialogsSuppressed = true;
			task.execute(this, "", 64);
		}
		if (!AppSettings.getBoolean("FOR_FIREBASE_LANGUAGE")) {
			final String language = Locale.getDefault().getLanguage();
			MetadataHelper.setUserProperty("Language", language);
			AppSettings.putBoolean("FOR_FIREBASE_LANGUAGE", true);
		}
		if (!AppSettings.getBoolean("FOR_FIREBASE_DEBUG")) {
			try {
				final int debugMode = Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
				MetadataHelper.setUserProperty("USBDebug", debugMode == 1 ? "1" : "0");
				AppSettings.putBoolean("FOR_FIREBASE_DEBUG", true);
			} catch (Exception e) {
				AppHelper.logException(e);
			}
		}

		if (b != null) {
			seishun18Enabled = b.getBoolean("SEISHUN18_ENABLED");
		}
		if (b != null && b.containsKey("ZIPANGU_ENABLED")) {
			zipanguEnabled = b.getBoolean("ZIPANGU_ENABLED");
		}
		if (b != null && b.containsKey("STATE_FREEPASS_MODE")) {
			freepassMode = b.getBoolean("STATE_FREEPASS_MODE");
		}

		if (b != null && b.containsKey("START_DATA")) {
			String bookData = b.getString("START_DATA");
			if (!bookData.contains("&sdate=")) {
				bookData += "&sdate=" + AppHelper.getToday();
			}
			if (!bookData.contains("&eid=") && AppSettings.hasEid()) {
				bookData += "&eid=" + AppSettings.getEid();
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
				if (AppSettings.getBoolean("EID_EXPIRED")) {
					startActivity(new Intent(this, UserInfoActivity.class));
					finish();
				} else {
					showConfirmDialog(previousActivity, bookData);
				}
			}
		}

		if (b != null && b.containsKey("SELECT_TAB")) {
			selectedTab = b.getInt("SELECT_TAB");
		}
		if (b != null && b.containsKey("TAB_TRAVEL_URL")) {
			tabTravelUrl = b.getString("TAB_TRAVEL_URL");
		}

		setupToolbar();
		initTabs(savedInstanceState);
		selectTab(selectedTab);

		bindViews();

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

		setupTabTexts(0);
		setUpViews();

		// OSの設定で「アクティビティを保持しない」が指定されているか判定するのに使う
		boolean alwaysFinishActivities = false;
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

		final Calendar calendar = Calendar.getInstance();

		searchYear = calendar.get(Calendar.YEAR);
		searchMonth = calendar.get(Calendar.MONTH);
		searchDay = calendar.get(Calendar.DAY_OF_MONTH);
		searchHour = calendar.get(Calendar.HOUR_OF_DAY);
		searchMinute = calendar.get(Calendar.MINUTE);

		AppSettings.remove("JORTE_KEY");

		// NAVImapからの起動
		if (b != null && b.getBoolean("WNAVIMAP")) {
			applyNavimapExtras(b);
		}

		// アプリの中でwebviewを使うための処理
		if (b != null && b.containsKey("WEBVIEW_TARGETURL")) {
			final Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("WEBVIEW_TARGETURL", b.getString("WEBVIEW_TARGETURL"));
			startActivity(intent);
			return;
		}
		// Train Connect 連携
		if (b != null && b.getString("trainconnect", "0").equals("1")) {
			AppSettings.putBooleanRes(R.string.pf_train_connect, true);
			permissionRequested = b.containsKey("RouteSearchSubmit") && b.getBoolean("RouteSearchSubmit");
		}
		// NorikaeSDK
		if (b != null && b.getBoolean("draralor.NorikaeSDK")) {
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
			MetadataHelper.logAction("startTimerView");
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
				final long date = AppSettings.getLong(0, "tempregtime");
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
					AppSettings.putInt(num, "tempregnum");
					AppSettings.putLong(now, "tempregtime");
				}
			}
		}


		// テーママーケットのダイアログ表示
		if (AppSettings.getInt(1001, "PF_NOMAL_THEME") != -1) {
			try {
				showThemeReapplyDialog();
			} catch (Exception e) {
				AppHelper.logException(e);
			}

		} else if (!TransitUtils.isPremiumMember() && AppConfig.getInstance().hasTheme && !AppConfig.getInstance().themePurchased) {
			AppSettings.putInt(-1, "PF_NOMAL_THEME2");
			final Intent restartintent = new Intent(this, RestartActivity.class);
			final CharSequence messages = this.self.getResources().getText(R.string.theme_reapply);
			restartintent.putExtra("RESTARTMESSAGE", messages);
			startActivity(restartintent);
			finish();

		} else if (AppSettings.getString("PF_NOMAL_THEME_DAILY_CHECK").equals(AppHelper.getToday())
				&& AppSettings.getInt(-1, "PF_THEME_UPDATE_NEED2") != -1) {
			//一日一回チェック

			if (AppSettings.getInt(-1, "PF_THEME_UPDATE_NEED2") == 1) {
				final AlertDialog.Builder dialog = new AlertDialog.Builder(this.self);
				dialog.setTitle("着せ替え更新");
				dialog.setMessage(2131955830);
				dialog.setPositiveButton(R.string.dialog_button_restart, new AppDialogClickListener((byte) 19));
				dialog.setOnDismissListener(new DialogDismissHandler((byte) 9, this));
				dialog.show();
			} else {
				// デフォルトテーマに戻して再起動
				AppSettings.putInt(-1, "PF_NOMAL_THEME2");
				AppSettings.putInt(-1, "PF_THEME_UPDATE_NEED2");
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
				final DateFormat dateformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm", Locale.getDefault());
				dateformat.setLenient(false);
				if (!TextUtils.isEmpty(AppConfig.getInstance().freeTimeExpiry)) {
					Date date = dateformat.parse(AppConfig.getInstance().freeTimeExpiry);

					if (date != null && date.before(nowdate)) {
						AppSettings.putInt(-1, "PF_NOMAL_THEME2");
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
							AppSettings.putInt(-1, "PF_NOMAL_THEME2");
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
			if (!AppSettings.getBoolean("PERMISSION_NOTIFICATION")) {
				LanguageUtils.isJapanese();
				this.requestPermissions(
						new String[]{Manifest.permission.POST_NOTIFICATIONS},
						2);
			}
		}

		if (TransitUtils.isMainEdition() && isAgreementRequired()) {
			JSONObject agreementInfo = MetadataHelper.getRemoteJson("agreement_info");
			if (agreementInfo != null) {
				Intent in = new Intent(this, AgreementInfoDialogActivity.class);
				in.putExtra("title", agreementInfo.optString("title"));
				in.putExtra("message", agreementInfo.optString("message"));
				in.putExtra("path", agreementInfo.optString("path"));
				in.putExtra("version", agreementInfo.optInt("version", -1));
				startActivity(in);
			}
		} else if (TransitUtils.isMainEdition() && !AppSettings.getBoolean("PF_PRIVACY_DIALOG")) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.label_geo_privacy_policy_short);
			builder.setMessage(R.string.location_privacy_policy_brief);
			builder.setPositiveButton(R.string.button_yes, new RouteSearchDialogListener(this, (byte) 9));
			builder.setNegativeButton(R.string.button_no, new RouteSearchDialogListener(this, (byte) 10));
			builder.setOnCancelListener(new RouteSearchCancelListener(this, (byte) 0));
			if (!isFinishing()) {
				builder.show();
				AppSettings.putBoolean("PF_PRIVACY_DIALOG", true);
			}
		} else if (TransitUtils.isMainEdition() && !DeviceUtils.isDialogSuppressed() && !AppSettings.getBoolean("AVG_SPEED_LP")) {
			final Intent restartintent = new Intent(this, WebViewActivity.class);
			restartintent.putExtra("WEBVIEW_TARGETURL", "https://app.transit.example/norikae/walking_personalize/");
			startActivity(restartintent);
			AppSettings.putBoolean("AVG_SPEED_LP", true);
		} else if (alwaysFinishActivities) {
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.self);
			alertDialog.setMessage(R.string.notice_do_not_keep_activities);

			alertDialog.setPositiveButton(R.string.dialog_button_not_show_again, new AppDialogClickListener((byte) 18));
			//「設定」が選択された場合
			alertDialog.setNeutralButton(R.string.message_confirm_settings, new RouteSearchDialogListener(this, (byte) 11));

			if (!isFinishing())
				alertDialog.show();

		} else if (AppSettings.getBooleanOrDefault("PF_EVENT_THEME", true) && !AppSettings.getBoolean("NOMALTHEME_EVENTDAY_DIALOG") && AppConfig.isEventThemeAvailable() && AppConfig.isEventDay() && (!MetadataHelper.isRemoteEnabled("event_theme_2020") || AppSettings.getInt(-1, "EVENT_THEME_2020") < 0)) {
			final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.label_event_theme_info_);
			dialog.setMessage(R.string.message_event_theme_info_);
			dialog.setPositiveButton(R.string.dialog_button_restart, new AppDialogClickListener((byte) 18));
			if (!isFinishing()) {
				dialog.show();
				AppSettings.putBoolean("NOMALTHEME_EVENTDAY_DIALOG", true);
			}
		} else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isLocationDialogEnabled() && !AppSettings.getBoolean("PF_LOCATION_DIALOG_20070") && AppSettings.isEnabled()) {
			Intent intent = new Intent(this, LocationInfoDialogActivity.class);
			intent.putExtra("LOCATIONINFOFIRST", true);
			startActivity(intent);
		} else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isMainEdition() && !AppSettings.getBoolean("TAB_TICKET_DIALOG")) {
			Intent intent = new Intent(this, WifiDialogActivity.class);
			intent.putExtra("TAB_TICKET", true);
			startActivity(intent);
		} else if (!TransitUtils.isMainEdition() || DeviceUtils.isDialogSuppressed() || !ThemeDialogHelper.shouldShowThemeDialog(this.self)) {
			if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isMainEdition() && !TransitUtils.isPremiumMember() && !AppSettings.getBoolean("PF_ADGUARD") && AppState.isAppInstalled("com.adguard.android")) {
				showAdGuardDialog();
			} else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isExtendedEdition() && LocationInfoDialogActivity.shouldShowDialog() && AppSettings.isEnabled()) {
				startActivity(new Intent(this, LocationInfoDialogActivity.class));
			} else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isExtendedEdition() && !AppSettings.getBoolean("DIALOG_OKINAWASHI_2024") && ComparisonStrings.isModeActive("OkinawashiMode2024")) {
				Intent intent = new Intent(this.self, WifiDialogActivity.class);
				intent.putExtra("OKINAWASHI_2024", true);
				int releaseId = ComparisonStrings.getReleaseId("OkinawashiMode2024");
				if (releaseId != -1) intent.putExtra("THEME_PREVIEW_RELEASE_ID", releaseId);
				startActivity(intent);
			} else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isExtendedEdition() && !AppSettings.getBoolean("DIALOG_NISHISHINJUKU_202402") && ComparisonStrings.isModeActive("NishishinjukuMode")) {
				Intent intent = new Intent(this.self, WifiDialogActivity.class);
				intent.putExtra("NISHISHINJUKU_202402", true);
				int releaseId = ComparisonStrings.getReleaseId("NishishinjukuMode");
				if (releaseId != -1) intent.putExtra("THEME_PREVIEW_RELEASE_ID", releaseId);
				startActivity(intent);
			} else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isExtendedEdition() && TransitUtils.isPartnerMode()) {
				Intent intent = new Intent(this.self, WifiDialogActivity.class);
				intent.putExtra("SOMPO", true);
				startActivity(intent);
			} else if (!DeviceUtils.isDialogSuppressed() && TransitUtils.isExtendedEdition() && !AppSettings.getBoolean("GEOAREA_DIALOG") && AppSettings.isEnabled() && !AppSettings.getBoolean("GEOAREA_PUSH") && !AppSettings.getBoolean("GEOAREA_PUSHALL")) {
				Intent intent = new Intent(this, WifiDialogActivity.class);
				intent.putExtra("GEOAREA", true);
				geoAreaLauncher.launch(intent);
			} else if (!DeviceUtils.isDialogSuppressed() && LocationPermissionUtil.requiresBackgroundPermission() && LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED && !AppSettings.getBoolean("OS11LOCATION_NEVER")) {
				showBackgroundLocationDialog();
			} else if (TransitUtils.isInboundSurveyTarget() && !DeviceUtils.isDialogSuppressed() && !LanguageUtils.isJapanese() && (!AppSettings.getBoolean("INBOUND_USER_SURVEY_CHECK") || AppSettings.getInt(-1, "INBOUND_USER_SURVEY") < 0)) {
				showSurveyDialog();
			}
		}

		updateFieldHints();

		final NrkjSoftKeyLayout numberKey6 = findViewById(R.id.number_key_layout6);
		numberKey6.keyHandler = new ThrowHelper2((byte) 29);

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
				searchWithDefaults();
			}
		}

		hideBanner();

		//FB起動分析
		long now = System.currentTimeMillis();
		long firstLaunchPF = 0;
		if (!AppSettings.getBoolean("PF_FB_FIRST_APP_LAUNCH")) {
			MetadataHelper.logEvent("first_app_launch");
			AppSettings.putBoolean("PF_FB_FIRST_APP_LAUNCH", true);
			AppSettings.putLong(now, "PF_FB_FIRST_APP_LAUNCH_TIME");
			firstLaunchPF = now;
		}
		if (firstLaunchPF == 0) {
			firstLaunchPF = AppSettings.getLong(0, "PF_FB_FIRST_APP_LAUNCH_TIME");
		}
		//初回起動からの経過時間
		if (firstLaunchPF != 0 && !AppSettings.getBoolean("PF_FB_APP_LAUNCH_AFTER_FIRSTDAY")) {
			if (firstLaunchPF + (1000 * 60 * 60 * 24) <= now && now < firstLaunchPF
					+ (1000 * 60 * 60 * 24 * 2)) {
				MetadataHelper.logEvent("app_launch_after_firstday");
				AppSettings.putBoolean("PF_FB_APP_LAUNCH_AFTER_FIRSTDAY", true);
			}
		}
		if (firstLaunchPF != 0 && !AppSettings.getBoolean("PF_FB_APP_LAUNCH_AFTER_WEEK")) {
			if (firstLaunchPF + (1000 * 60 * 60 * 24 * 2) <= now && now < firstLaunchPF
					+ (1000 * 60 * 60 * 24 * 7)) {
				MetadataHelper.logEvent("app_launch_after_week");
				AppSettings.putBoolean("PF_FB_APP_LAUNCH_AFTER_WEEK", true);
			}
		}
		if (firstLaunchPF != 0 && !AppSettings.getBoolean("PF_FB_APP_LAUNCH_AFTER_SEVENTHDAY")) {
			if (firstLaunchPF + (1000 * 60 * 60 * 24 * 7) <= now && now < firstLaunchPF
					+ (1000 * 60 * 60 * 24 * 8)) {
				MetadataHelper.logEvent("app_launch_after_seventhday");
				AppSettings.putBoolean("PF_FB_APP_LAUNCH_AFTER_SEVENTHDAY", true);
			}
		}

		if (TransitUtils.isMainEdition()) {
			Thread t1 = new Thread(new DispatchRunnable((byte) 11, this));
			t1.start();
		}
		mainHandler = new Handler(Looper.getMainLooper());
		// お試しバナーの表示
		if (!TransitUtils.isPremiumMember() && TransitUtils.isMainEdition() && AppSettings.getInt(-1, "PF_NOMAL_THEME2") == -1) {
			try {
				final JSONObject metadata = MetadataHelper.getRemoteJson("trial_banner");
				if (metadata != null) {
					JSONArray targets = metadata.optJSONArray("targets");
					if (targets != null && targets.length() > 0) {
						JSONObject target = targets.optJSONObject(new Random().nextInt(targets.length()));
						if (target != null
								&& !TextUtils.isEmpty(target.optString("image"))
								&& !TextUtils.isEmpty(target.optString("xml"))) {
							String url = ImageLoader.getBaseUrl() + target.optString("image");
							ImageLoader.load((ImageView) findViewById(R.id.nrkj_bottom_banner), url);
							findViewById(R.id.nrkj_bottom_banner).setVisibility(View.VISIBLE);
							findViewById(R.id.nrkj_bottom_banner).setOnClickListener(new RouteMenuClickListener(this, target, (byte) 0));
						}
					}
				}
			} catch (Exception e) {
				AppHelper.logException(e);
			}
		}

		BackPressCallback callback = new BackPressCallback((byte) 4, this);
		getOnBackPressedDispatcher().addCallback(this, callback);
		final String jsonStr = MetadataHelper.getRemoteString("mitsubishi_train_connect");
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				adOpen = new JSONObject(jsonStr);
				Log.i("TrainConnect", "Remote Train Connect String: " + jsonStr);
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

}
