package jp.co.draralor.nrkj.routesearch;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.AppConfig;
import unnamed.RouteSearchResultHandler;
import unnamed.LanguageUtils;
import unnamed.ResultContracts;
import unnamed.FilterController2;
import unnamed.ActivityResultLauncher;
import unnamed.AppUtils3;
import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.TaggedDispatcher2;
import unnamed.LocationTracker;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.MetadataHelper;
import unnamed.RouteSearchDialogListener;
import unnamed.AnimationUtils2;

/**
 * Route search screen that gets search conditions through FilterController2 and implements
 * SensorEventListener, with accuracy changes ignored.
 */
public class RouteSearchActivity extends BaseTabActivity implements FilterController2, SensorEventListener {

	public Button routeButton;
	public Button searchButton2;
	public Button clearFromButton;
	public Button clearToButton;

	// route search form: input rows and clear buttons
	public NrkjEditText departureInput;
	public NrkjEditText pass1Edit; // 第1経由
	public NrkjEditText pass2Edit; // 第2経由
	public NrkjEditText pass3Edit; // 第3経由
	public NrkjEditText pass4Edit; // 第4経由
	public NrkjEditText arrivalInput;
	public ImageButton clearFromIcon;
	public ImageButton clearImageButton;

	public boolean seishun18Enabled = false;
	public boolean zipanguEnabled = false;
	public boolean specialMode = false;
	public boolean freepassMode = false;

	public int departureTimeType = -1;

	public LocationTracker loadingDialogHelper = null;

	public String departure;
	public String arrival;
	public String routePass4;
	public String routePass3;
	public String routePass2;
	public String destinationName;

	public String areaUrl = "";
	public String areaName = "";
	public String areaCode = "";
	/**
	 * The result of activities launched here, such as the location consent dialog, goes to
	 * RouteSearchResultHandler.
	 */
	public final ActivityResultLauncher fromLauncher = registerForActivityResult(new ResultContracts((byte) 2),
			new RouteSearchResultHandler(this, (byte) 9));

	// 経路をクリア
	public final void resetRouteFields() {
		// 全削除
		routePass4 = routePass3 = routePass2 = destinationName = null;
		pass1Edit.setDisplayText(MetadataHelper.toDisplayText(null, true));
		pass2Edit.setDisplayText(MetadataHelper.toDisplayText(routePass2, true));
		pass3Edit.setDisplayText(MetadataHelper.toDisplayText(routePass3, true));
		pass4Edit.setDisplayText(MetadataHelper.toDisplayText(routePass4, true));
		AppSettings.putString("ROUTE_PASS", destinationName);
		AppSettings.putString("ROUTE_PASS2", routePass2);
		AppSettings.putString("ROUTE_PASS3", routePass3);
		AppSettings.putString("ROUTE_PASS4", routePass4);
		LinearLayout routePass2Row = findViewById(R.id.routePass2Behind);
		LinearLayout routePass3Row = findViewById(R.id.routePass3Behind);
		LinearLayout routePass4Row = findViewById(R.id.routePass4Behind);
		LinearLayout routePass1Row = findViewById(R.id.routePass1Behind);
		// 第1～4経由の行を隠す
		routePass1Row.setVisibility(View.GONE);
		routePass2Row.setVisibility(View.GONE);
		routePass3Row.setVisibility(View.GONE);
		routePass4Row.setVisibility(View.GONE);
		// All four rows were just hidden, so the icon is always swapped here.
		if (routePass1Row.getVisibility() == View.GONE && routePass2Row.getVisibility() == View.GONE
				&& routePass3Row.getVisibility() == View.GONE && routePass4Row.getVisibility() == View.GONE) {
			// 出発行のクリアボタンをクリアアイコンにする
			clearFromIcon.setImageDrawable(getResources()
					.getDrawable(
							LanguageUtils.isJapanese() ? 2131232916
									: 2131232917,
							null));
		}
		// The clear icon is shown only when hasCompleteRoute() is false; otherwise its visibility
		// is left as it was.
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
		try {
			switch (departureTimeType) {
				case 0:
					if (DeviceUtils.isPlainTheme()) {
						routeButton.setBackground(AppSettings.loadDrawable(2131232307));
						// Inactive backgrounds are mutated so changing one does not alter the
						// shared state of drawables loaded from the same resource.
						clearFromButton.setBackground(AppSettings.loadDrawable(2131232306).mutate());
						clearToButton.setBackground(AppSettings.loadDrawable(2131232306).mutate());
						searchButton2.setBackground(AppSettings.loadDrawable(2131232306).mutate());
					} else {
						AppConfig.applyActiveSkin(routeButton, true, "_03");
						AppConfig.applyInactiveSkin(clearFromButton, true, "_01");
						AppConfig.applyInactiveSkin(clearToButton, true, "_02");
						AppConfig.applyInactiveSkin(searchButton2, true, "_04");
					}
					break;
				// The default value -1 selects the same tab as 1.
				case -1:
				case 1:
					if (DeviceUtils.isPlainTheme()) {
						clearFromButton.setBackground(AppSettings.loadDrawable(2131232307));
						routeButton.setBackground(AppSettings.loadDrawable(2131232306).mutate());
						clearToButton.setBackground(AppSettings.loadDrawable(2131232306).mutate());
						searchButton2.setBackground(AppSettings.loadDrawable(2131232306).mutate());
					} else {
						AppConfig.applyActiveSkin(clearFromButton, true, "_01");
						AppConfig.applyInactiveSkin(clearToButton, true, "_02");
						AppConfig.applyInactiveSkin(routeButton, true, "_03");
						AppConfig.applyInactiveSkin(searchButton2, true, "_04");
					}
					break;
				case 2:
					if (DeviceUtils.isPlainTheme()) {
						clearToButton.setBackground(AppSettings.loadDrawable(2131232307));
						routeButton.setBackground(AppSettings.loadDrawable(2131232306).mutate());
						clearFromButton.setBackground(AppSettings.loadDrawable(2131232306).mutate());
						searchButton2.setBackground(AppSettings.loadDrawable(2131232306).mutate());
					} else {
						AppConfig.applyActiveSkin(clearToButton, true, "_02");
						AppConfig.applyInactiveSkin(clearFromButton, true, "_01");
						AppConfig.applyInactiveSkin(routeButton, true, "_03");
						AppConfig.applyInactiveSkin(searchButton2, true, "_04");
					}
					break;
				case 3:
					if (DeviceUtils.isPlainTheme()) {
						searchButton2.setBackground(AppSettings.loadDrawable(2131232307));
						routeButton.setBackground(AppSettings.loadDrawable(2131232306).mutate());
						clearFromButton.setBackground(AppSettings.loadDrawable(2131232306).mutate());
						clearToButton.setBackground(AppSettings.loadDrawable(2131232306).mutate());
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
		int result = LanguageUtils.checkPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

		if (result == PackageManager.PERMISSION_DENIED) {
			// パーミッション未許可の場合
			requestPermissions(
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					3);

		} else {
			// パーミッション許可済みの場合
			if (loadingDialogHelper == null) { // トラッカーを起動
				loadingDialogHelper = new LocationTracker();
				loadingDialogHelper.attach(self);
				loadingDialogHelper.listener = this;
			}
			loadingDialogHelper.start();
		}
	}

	public final void openCongestionMapOrPoint() {
		if (mapMode == 3) {
			boolean needsConsent = TransitUtils.isLocationAvailable()
					&& !AppSettings.getBoolean("CongestionMapLocation", false)
					&& !AppSettings.getBoolean("PF_LOCATION_SEND", false);

			if (needsConsent) {
				// 位置情報の同意ダイアログを開く
				AppSettings.putBoolean("PF_LOCATION_DIALOG_20070", true);
				// Setting this flag makes needsConsent false on later calls, so the consent dialog
				// opens at most once and the map opens from then on.
				AppSettings.putBoolean("CongestionMapLocation", true);

				Intent intent = new Intent(this, LocationInfoDialogActivity.class);
				fromLauncher.launch(intent);
				return;
			}

			MetadataHelper.trackEvent("OpenCongestionMap");

			// 地図画面を開く
			String title = getString(2131952450);
			// loadingDialogHelper must already exist when mapMode is 3, or this throws.
			double lat = loadingDialogHelper.latitude;
			double lon = loadingDialogHelper.longitude;
			// Coordinates go into the URL only when both are positive, so a zero, unset or
			// negative value opens the map without a position; lat 35.68 and lon 139.76 give
			// "crowded-map.html#14/35.68/139.76".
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
			String sbuf = getString(2131951627);
			// The GPS coordinates become the departure point in every mode except 3.
			setRoutePoint(1,
					AnimationUtils2.formatText(sbuf,
							String.valueOf(loadingDialogHelper.gpsLatitude),
							String.valueOf(loadingDialogHelper.gpsLongitude)),
					false);

			// マイホーム/マイポイントを到着地にセット
			if (mapMode == 0) {
				setRoutePoint(2, AppSettings.getString("PF_MYHOME", ""), false);
				MetadataHelper.trackEvent("toMyhome");
			} else if (mapMode == 1) {
				setRoutePoint(2, AppSettings.getString("PF_MYPOINT", ""), false);
				MetadataHelper.trackEvent("toMypoint");
			} else if (mapMode == 2) {
				MetadataHelper.trackEvent("toGoal");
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
			AlertDialog.Builder alert2builder = new AlertDialog.Builder(this);
			alert2builder.setTitle(2131956244)
					.setMessage(getString(2131956246)
							+ getString(2131956249)
							+ getString(2131956247)
							+ getString(2131956245)
							+ getString(2131956250))
					.setCancelable(false);
			alert2builder.setPositiveButton("OK", new RouteSearchDialogListener(this, (byte) 16));
			alert2builder.setNegativeButton(android.R.string.cancel,
					new RouteSearchDialogListener(this, (byte) 17));
			alert2builder.create();

			// The dialog is not shown while the activity is finishing.
			if (!isFinishing()) {
				alert2builder.show();
			}
		}
	}

	// 位置情報の送信に対する同意がされている場合は位置情報の取得を開始する
	public final void initLocationSettings() {
		// The cached last location is cleared on every call, even when tracking does not start.
		TransitUtils.lastLocation = null;
		TransitUtils.lastTime = 0;
		TransitUtils.lastLongitude = 0;
		TransitUtils.lastLatitude = 0;
		TransitUtils.lastAccuracy = 0.0;

		// Tracking starts only with location consent and when no tracker exists yet.
		if (TransitUtils.isLocationAvailable()
				&& AppSettings.getBoolean("PF_LOCATION_SEND", false)
				&& loadingDialogHelper == null) {
			loadingDialogHelper = new LocationTracker();
			loadingDialogHelper.attach(self);
			loadingDialogHelper.passiveMode = true;
			loadingDialogHelper.requestLocationUpdates();

			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

			SettingsClient client = LocationServices.getSettingsClient(this);
			Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
			task.addOnSuccessListener(this, new TaggedDispatcher2(loadingDialogHelper, this, (byte) 8));
		}
	}

	@Override
	public final void onSearchConditionsSet(String departure, String arrival,
	                                        String pass1, String pass2,
	                                        String pass3, String pass4,
	                                        boolean startSearch) {
		selectTab(0);
		// An empty departure or arrival keeps the value already on the form.
		if (!TextUtils.isEmpty(departure)) {
			setRoutePoint(1, departure, false);
		}
		if (!TextUtils.isEmpty(arrival)) {
			setRoutePoint(2, arrival, false);
		}
		// With both points empty nothing is saved, redrawn or searched, even if startSearch is
		// true.
		if (TextUtils.isEmpty(departure) && TextUtils.isEmpty(arrival)) return;
		saveRouteState();
		updateDateTimeLabel();
		updateTabButtons();
		if (startSearch) startSearch(-1);
	}

	/**
	 * 駅のレベルを判定する
	 * 2: isHighLevelStation に該当 1: isLowLevelStation に該当 0: どちらでもない
	 * currentLevel が 0 の場合はそのまま返す
	 */
	public final int updateSearchLevel(int currentLevel, String name) {
		int searchLevel;
		// A level of 0 is returned unchanged, but a high-level station still sets flag; this
		// method only ever sets flag to true.
		if (currentLevel == 0) {
			if (!flag && MetadataHelper.isHighLevelStation(name)) {
				flag = true;
			}
			searchLevel = currentLevel;
		} else {
			if (MetadataHelper.isHighLevelStation(name)) {
				searchLevel = Math.max(currentLevel, 2);
				flag = true;
			} else if (MetadataHelper.isLowLevelStation(name)) {
				searchLevel = Math.max(currentLevel, 1);
			} else {
				searchLevel = 0;
			}
		}

		return searchLevel;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * メニューバーメニュータップ
	 */
	public void onClickMenuBarItem(View view) {
		// The view tag must hold an integer, or parseInt throws.
		int menuBarItemId = Integer.parseInt(view.getTag().toString());
		// Only the first enabled mode flag applies; in a special mode, tapping that mode's own
		// item does nothing.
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
				// On item 1, an empty form opens arrival input and a filled one is reset instead.
				if (TextUtils.isEmpty(departure)
						&& TextUtils.isEmpty(arrival)
						&& TextUtils.isEmpty(destinationName)
						&& TextUtils.isEmpty(routePass2)
						&& TextUtils.isEmpty(routePass3)
						&& TextUtils.isEmpty(routePass4)) {
					openInputActivity(2, 2131953120, arrival);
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
		contentLayoutId = 2131493393;
		// The new layout must be set before bindViews so the view fields point at the new views.
		setContentView(contentLayoutId);
		setupToolbar();
		bindViews();
		setupTopMenu();
		setupTabTexts(0);
		setUpViews();
		if (TransitUtils.needsModelCheck()) {
			String model = Build.MODEL;
		}
		// Route fields are reloaded after the views are rebuilt, then the tabs are redrawn from
		// them.
		loadRouteFields();
		refreshTabs();

		// With a hardware keyboard attached, focus goes to the departure input, falling back to
		// touch focus if the plain request fails.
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
				.getDrawable(2131231450, null);
		setupTabButtons(buttonCurrentLocation, 1, false);
		hideBanner();
		hideTopAd();
		updateNoticeBanner();

		initTabs(new Bundle());
	}

	/**
	 * マップからの遷移モード
	 */
	public int mapMode = -1;
	// 上位レベルの駅が見つかったか
	public boolean flag = false;
}
