package jp.co.draralor.nrkj.routesearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Button;
import android.widget.ImageButton;
import com.google.android.material.tabs.TabLayout;
import java.util.Calendar;

import jp.co.draralor.nrkj.NrkjSoftKeyLayout;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import unnamed.AnimationUtils2;
import unnamed.AppDialogClickListener;
import unnamed.AppSettings;
import unnamed.BillingRouter;
import unnamed.BleScanner;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.FilterController2;
import unnamed.LanguageUtils;
import unnamed.MetadataHelper;
import unnamed.MultiRoleHolder;
import unnamed.RouteSearchDialogListener;
import unnamed.ThrowHelper2;
import unnamed.TransitUtils;
import unnamed.ViewBinder;
import unnamed.j5;

public class RouteSearchActivity extends BaseTabActivity
		implements FilterController2, SensorEventListener {

	public static MultiRoleHolder restartPlayer;

	public String routePass4;
	public int searchYear;
	public int searchMonth;
	public int searchDay;
	public int searchHour;
	public int searchMinute;
	public boolean dateChanged;

	public Button searchButton;
	public NrkjEditText departureInput;
	public NrkjEditText arrivalInput;
	public ImageButton swapButton;

	public String departure;
	public TabLayout tabLayout;
	public String arrival;
	public String destinationName;
	public String routePass2;
	public ViewBinder adHelper;
	public String routePass3;

	public boolean seishun18Enabled = false;
	public boolean zipanguEnabled = false;
	public boolean passOptionEnabled = false;
	public boolean freepassMode = false;
	public int departureTimeType = -1;
	public boolean backFromDateTime = false;
	public boolean permissionRequested = false;

	public String dateQuery = "";
	public String trainName = "";
	public String pass1Station = "";
	public String dateText = "";
	public String departureTime = "";
	public String tohsiFrom = "";
	public String tohsiTo = "";
	public String tohsiRoute = "";

	public boolean isForeground = true;

	public boolean areaMode = false;
	public String areaUrl = "";
	public String areaFinishedUrl = "";
	public String etcData = "";
	public String areaModeOption = "";

	public int selectedTab = -1;
	public String pendingUrl = "";

	public final j5 intentLauncher;

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		if (DeviceUtils.shouldHideOptionsMenu()) { return true; }
		MenuInflater menuInflater = this.getMenuInflater();
		int tab = (this.tabLayout != null) ? this.tabLayout.g() : 0;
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
		hideTopAd();

		AppSettings.removePref("PF_SUGOTOKU_NOW_AUTH");

		MultiRoleHolder player = RouteSearchActivity.restartPlayer;
		if (player != null) {
			player.releasePlayer();
		}

		super.onDestroy();

		ViewBinder helper = this.adHelper;
		if (helper != null) {
			Log.i(helper.tag, "onDestroy: ");
			helper.release();
			BillingRouter router = helper.router;
			if (router != null) {
				if (!router.initialized) {
					Log.e("ERROR", "finalizeBLE : \u521d\u671f\u5316\u304c\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
					return;
				}
				if (BillingRouter.instance != null) {
					BillingRouter.instance = null;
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
				this.pendingUrl = extras.getString("TAB_TRAVEL_URL");
			}
		}

		setupToolbar();
		bindViews();
		selectTab(this.selectedTab);
		setupTabTexts(0);
		setUpViews();

		if (TransitUtils.isBlockedFlag()) {
			String str = Build.MODEL;
		}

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

		if (extras != null && extras.containsKey("result_station") && extras.getBoolean("result_station")) {
			getApplicationContext();
			AppSettings.saveString("ROUTE_FROM", AnimationUtils2.encodeValue(extras.getString("result_object")));
			AppSettings.saveString("ROUTE_TO", AnimationUtils2.encodeValue(extras.getString("result_facility_name")));
			AppSettings.saveString("ROUTE_TO_MYPOINT", extras.getString("result_facility_latitude"));
		}
		Bundle intent3 = extras;
		final j5 launcher = this.intentLauncher;
		String[] intentKeys = DateTimeActivity3.STATION_KEYS;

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
			if (destinationName != null && !destinationName.isEmpty()) {
				changeTime.putExtra(intentKeys[1], MetadataHelper.formatStation(destinationName, true));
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
			launcher.b(changeTime);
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
				goBack.putExtra(intentKeys[1], MetadataHelper.formatStation(routePass4, true));
			}
			if (routePass3 != null && !routePass3.isEmpty()) {
				goBack.putExtra(intentKeys[2], MetadataHelper.formatStation(routePass3, true));
			}
			if (routePass2 != null && !routePass2.isEmpty()) {
				goBack.putExtra(intentKeys[3], MetadataHelper.formatStation(routePass2, true));
			}
			if (destinationName != null && !destinationName.isEmpty()) {
				goBack.putExtra(intentKeys[4], MetadataHelper.formatStation(destinationName, true));
			}
			if (arrival != null && !arrival.isEmpty()) {
				goBack.putExtra(intentKeys[5], MetadataHelper.formatStation(arrival, true));
			}
			launcher.b(goBack);
		}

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
		String action = getIntent().getAction();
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

		if (TransitUtils.checkValidStatus()) {
			// 14日ごとに最大3回ダイアログを表示
			boolean canReg = TransitUtils.isTempFlagZero();

			if (canReg) {
				int regNum = AppSettings.getIntValue(0, "tempregnum");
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
		completeIntentHandling();
	}

}
