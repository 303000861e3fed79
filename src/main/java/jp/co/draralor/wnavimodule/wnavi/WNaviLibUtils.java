/*
 * Sets up and runs the shared libraries behind a walking-navigation activity. initLibObjs goes
 * through log ids, preferences, accounts, servers, POI search, the map view, the bottom tabs and
 * the GPS receiver, and each later step relies on AppCmm and AppPrefFile being ready. The activity
 * hands its lifecycle, key, permission, result and invoke callbacks to the public methods here,
 * and finishLibObjs saves state and shuts the libraries down. A background StartupCheckTask syncs
 * the account and loads promotion data, then picks at most one dialog on the main thread. The
 * flags checkingPermissions, firstLoc and showContentPopup carry state between these callbacks.
 */
package jp.co.draralor.wnavimodule.wnavi;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.account.AccountManager;
import jp.co.draralor.wnavimodule.libs.comm.AppUtils;
import jp.co.draralor.wnavimodule.libs.comm.FileUtils;
import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.PowerUtils;
import jp.co.draralor.wnavimodule.libs.comm.SpeechInput;
import jp.co.draralor.wnavimodule.libs.comm.StatusMsg;
import jp.co.draralor.wnavimodule.libs.comm.UrlShortener;
import jp.co.draralor.wnavimodule.libs.comm.ZipUtils;
import jp.co.draralor.wnavimodule.libs.gps.GPSLib;
import jp.co.draralor.wnavimodule.libs.gps.LocationInfo;
import jp.co.draralor.wnavimodule.libs.log.CrashHandler;
import jp.co.draralor.wnavimodule.libs.log.LogcatHelper;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.libs.poisearch.PoiSearchLib;
import jp.co.draralor.wnavimodule.libs.stationservices.StationServicesAPILib;
import jp.co.draralor.wnavimodule.libs.vmap.VMapJNILib;
import jp.co.draralor.wnavimodule.libs.vmap.VMapLib;
import jp.co.draralor.wnavimodule.libs.vmap.cache.DiskCacheMgr;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;
import jp.co.draralor.wnavimodule.modules.navi.WrtAdapter;
import jp.co.draralor.wnavimodule.modules.navi.WrtNavi;
import jp.co.draralor.wnavimodule.modules.suggest.SuggestList;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.ai.AiMgr;
import jp.co.draralor.wnavimodule.wnavi.browser.Browser;
import jp.co.draralor.wnavimodule.wnavi.cloudFavorites.CloudFavoritesMgr;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.AppStat;
import jp.co.draralor.wnavimodule.wnavi.comm.BaseLayout;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.comm.DirEnv;
import jp.co.draralor.wnavimodule.wnavi.comm.StateMgr;
import jp.co.draralor.wnavimodule.wnavi.contents.ExtContentsDialog;
import jp.co.draralor.wnavimodule.wnavi.contents.ExtContentsPopup;
import jp.co.draralor.wnavimodule.wnavi.contents.ExtContentsRepository;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.FavoritesMgr;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.PoiHistoryMgr;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.RouteDataMgr;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiSearch;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiTip;
import jp.co.draralor.wnavimodule.wnavi.promotion.AppPr;
import jp.co.draralor.wnavimodule.wnavi.routesearch.Search;
import jp.co.draralor.wnavimodule.wnavi.routesearch.WalkRoute;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.settings.HotFix;
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager;
import jp.co.draralor.wnavimodule.wnavi.topmenu.TopLayout;
import jp.co.draralor.wnavimodule.wnavi.user.PrivacyDialog;
import jp.co.draralor.wnavimodule.wnavi.user.UserExperienceDialog;
import jp.co.draralor.wnavimodule.wnavi.user.UserSupportManager;

public class WNaviLibUtils {

	/**
	 * Holds the startup task while it runs; onPostExecute sets it back to null, so a non-null
	 * value means a check is still in progress.
	 */
	protected StartupCheckTask mStartupCheckTask;
	/**
	 * Static log id used by every LogEx call in this class; it is 0 until setLogConfigs sets it to
	 * 11, which is why initLibObjs calls that first.
	 */
	protected static int logIdAppInfo;

	protected PoiSearchLib poiSearchLib = null;

	/**
	 * True while the location request sent by checkAppPermissions is unanswered; startAppOnInvoked
	 * skips Invoke.startInvoked meanwhile, and onRequestPermissionsResult clears it and starts the
	 * invoke itself.
	 */
	protected boolean checkingPermissions = false;

	protected class StartupCheckTask extends AsyncTask<Void, Void, Integer> {

		private FragmentActivity mActivity;
		//コンストラクタ
		StartupCheckTask(FragmentActivity activity) {
			this.mActivity = activity;
		}

		/**
		 * Runs off the main thread. The order matters: stored account values go into the manager,
		 * then the UUID, then authorization, then the result is copied back. The returned Integer
		 * is always null and onPostExecute ignores it.
		 */
		@Override
		protected Integer doInBackground(Void... unused) {

			// 有効なアカウントがある場合は同期
			if (AccountPreferences.hasAccount()) {
				AccountManager accountLib = new AccountManager(mActivity);
				AccountPreferences.syncTo(accountLib, mActivity);
				accountLib.setUUID(AccountPreferences.getUUID());
				accountLib.requestAuthorization();
				AccountPreferences.syncFrom(accountLib, mActivity);
			}

			// サーバから受信データを読み込み
			AppPr.init(false);

			return null;
		}

		@Override
		protected void onPostExecute(Integer status) {
			// Paid users get at most one of the content popup or the experience dialog and then
			// return, so promotion handling below is only for guests.
			mStartupCheckTask = null;

			// 有料会員のエクスペリエンス表示
			if (AccountPreferences.isValidPaidUser()) {

				// for コンテンツポップアップ
				if(WNaviLibUtils.this.shouldShowContentPopup()) {
					ExtContentsPopup.show(mActivity.getSupportFragmentManager());
				} else if (UserSupportManager.isShowExperienceDialog(WNaviLibUtils.this.mContext)) { // for ユーザーエクスペリエンス
					UserExperienceDialog.show(mActivity.getSupportFragmentManager());
				}
				return;
			}

			// ゲストユーザーに各種キャンペーンを再表示
			if(WNaviLibUtils.this.shouldShowContentPopup()) { // for コンテンツポップアップ
				// Guests get the first match in order content popup, promotion, experience dialog;
				// a shown popup suppresses the rest until a later start.
				ExtContentsPopup.show(mActivity.getSupportFragmentManager());

			} else if (WNaviLibUtils.this.shouldShowPromotion()) { // for さきどりキャンペーン(中じらし画面)

				// プロモーション実施中
				if (AppPr.hasActivePromotion()) {
					// 最低対応アプリバージョン <= 自アプリバージョン(10701)
					if (AppPr.getPromotion().getMinAppVersion() <= 10701) {
						AppPr.showPromotionCover(mActivity.getSupportFragmentManager());
					} else {
						// A promotion whose minimum app version is above the built-in value cannot
						// show its cover, so only a dialog naming it appears.
						AppCmm.showNewPromotionDialog(AppPr.getPromotion().getPrName());
					}
				} else {
					// プロモーション終了
					AppPr.showPromotionEnd(mActivity.getSupportFragmentManager());

					// プロモーション機能をリセット
					AccountPreferences.resetPromotionFeatures(WNaviLibUtils.this.mContext);
				}
			} else if (UserSupportManager.isShowExperienceDialog(WNaviLibUtils.this.mContext)) { // for ユーザーエクスペリエンス
				UserExperienceDialog.show(mActivity.getSupportFragmentManager());
			}
		}
	}

	/**
	 * Both fields point to the same activity. mContext is what the library calls take, and
	 * startServices and stopServices cast it back to Activity.
	 */
	private Context mContext = null;
	private FragmentActivity mActivity = null;

	protected WNaviLibUtils(final FragmentActivity activity) {
		mActivity = activity;
		mContext = activity;
	}


	protected void initLibObjs(final WNaviLib.Env env) {

		// The && short-circuits, so the permission check and request run only when
		// env.requestPermissions is set. The result is true only when a request was actually sent.
		checkingPermissions = env.requestPermissions && checkAppPermissions();

		setLogConfigs();
		LogEx.putLogF(logIdAppInfo, "WNaviLib:initLibObjs:setLogConfigs DONE");

		// 拡張コンテンツに関する設定の取得
		ExtContentsRepository.CACHE_ROOT = DirEnv.getExtContentsDir(mContext);
		ExtContentsRepository.URL_ROOT = Cfg.URL_EXT_CONTENTS;
		// The load runs asynchronously. Its callback stores the flag read by
		// shouldShowContentPopup when the startup task finishes.
		ExtContentsRepository.loadContents(new ExtContentsRepository.Callback() {
			@Override
			public void onComplete(boolean error) {
				showContentPopup = error;
			}
		});

		// Setup AppPref
		AppPrefFile.init(mContext, "walknavi");
		WNaviLib.NaviOptions naviOpt = env.naviOptions;
		// Navi options from the env are written into preferences right after AppPrefFile.init,
		// which must come first.
		AppPrefFile.setNaviOptions(naviOpt.routeType, naviOpt.speechFrequency, naviOpt.isVibrate, naviOpt.isVoice);

		// サーバ接続先の設定(デバッグ)
		String sectName = AppPrefFile.getDbgConfigSectName();
		// A non-empty debug section name loads test server URLs for that section and shows the
		// keys and URLs in a dialog.
		if (!sectName.equals("")) {
			String text = "KEYS:" + sectName + "\n\n" + Cfg.loadTestUrls(mContext, sectName);
			AppCmm.showDialog(text, "テスト環境");
		}

		// アカウント設定を読み込み
		AccountPreferences.init(mContext, "accounts");

		// Setup AppCmm
		AppCmm.init(env, mActivity);
		// Runs after AppCmm.init because setLibEnvs reads a string resource through
		// AppCmm.getString.
		setLibEnvs();

		LogEx.putLogF(logIdAppInfo, "WNaviLib:initLibObjs:DeviceInfo %s", AppUtils.getDeviceInfo(mContext));

		// テーマ設定
		BaseLayout.setAppTheme();

		AppCmm.initCommInterface();

		// ナビライブラリ初期化
		WrtLib.init(mContext, env.appName, null);
		WrtLib.setConfigSymbol(false);
		AppCmm.initNavi(env);

		// マップ中心位置の復元
		AppPrefFile.MapInfo mi = AppPrefFile.getStartMapInfo();
		// Seeds GPS with the saved map centre, so the last location has a value before the first
		// real fix arrives.
		GPSLib.clearLastLoc(new LatLon(mi.lat, mi.lng));

		//タイルキャッシュの初期化
		DiskCacheMgr.init(mContext);

		//POI検索ライブラリ
		poiSearchLib = PoiSearchLib.createPoiSearchLib(mContext);
		poiSearchLib.init(DirEnv.getPoiDataDir(mContext), Cfg.URL_SUGGEST, Cfg.APV_SUGGEST);
		// setValidArea and setMapRange get the same four numbers, but the second and third are
		// swapped between the two calls, so their parameter order differs.
		poiSearchLib.setValidArea(72127042, 165589061, 439250976, 557903320); // jp
		poiSearchLib.updateData(Cfg.URL_POIDATA);
		poiSearchLib.setMapRange(72127042, 439250976, 165589061, 557903320);
		poiSearchLib.setDebugMode(env.POI_SEARCH_DEBUG_MODE);
		poiSearchLib.setJsonMode(env.POI_SEARCH_JSON_MODE);
		AppCmm.setPoiSearchLib(poiSearchLib);

		//サジェスト（検索補助）
		SuggestList.init(poiSearchLib, Cfg.URL_SEARCH_ADDR_NAME, Cfg.URL_SEARCH_ADDR_CODE, 500);

		PoiLib.init(poiSearchLib);
		PoiLib.setValidArea(72127042, 165589061, 439250976, 557903320);//jp
		// Result limits for POI queries; PoiLib shares the poiSearchLib instance created above.
		PoiLib.setMaxResult(50, 50, 20);
		PoiLib.setDebugMode(env.POI_SEARCH_DEBUG_MODE);
		PoiLib.setJsonMode(env.POI_SEARCH_JSON_MODE);
		PoiSearch.init(env);
		Search.init(Cfg.URL_NORI_NEXT_API, Cfg.URL_NORI_NEXT_API_DEBUG);

		StationServicesAPILib.init(Cfg.URL_PINCH_MAP_API);

		// お気に入りPOIの初期化
		FavoritesMgr.init(Cfg.MAX_FAV_POI);

		// ルートデータ(履歴、お気に入り)の初期化
		RouteDataMgr.init(DirEnv.getRouteDataDir(AppCmm.getContext()), Cfg.MAX_HIST_ROUTE, Cfg.MAX_FAV_ROUTE);

		//Cloudお気に入りが使えるように
		AppCmm.initCloudFavoritesMgr();

		// Creates the map view; AppCmm.getMapView is used further down and in locationUpdated, so
		// this must run before them.
		AppCmm.initMapView();

		// サジェストシートの表示範囲
		if( env.poiSearchSheetHeight > 0 ) {
			View v = mActivity.findViewById(R.id.poi_search_sheet);
			if( v != null ) {
				// Converts the env height with scaledDensity; for example 300 at a scaledDensity
				// of 2.0 gives 600 px, and the int cast truncates any fraction.
				float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
				ViewGroup.LayoutParams lp = v.getLayoutParams();
				lp.height = (int)(env.poiSearchSheetHeight * scale);
				v.setLayoutParams(lp);
			}
		}

		// VMAPの中心を現在地に表示するか
		BaseLayout.setShowCurrentLocation(env.SHOW_CURRENT_LOCATION);
		BaseLayout.initMainView(mActivity);

		PoiTip.env = env;
		WalkRoute.wnaviEnv = env;

		BottomNavigationView bnv = (BottomNavigationView)mActivity.findViewById(R.id.base_menu);
		// The browser tab is removed unless the DBG_BROWSER debug flag is set, so the listener
		// only sees base_menu_browser in debug setups.
		if (!AppPrefFile.getDbg("DBG_BROWSER")) {
			bnv.getMenu().removeItem(R.id.base_menu_browser);
		}
		bnv.setOnItemSelectedListener(tabSelectedListener);
		Log.d("NrkjSeriesShared", "mapView.startRender");
		AppCmm.getMapView().setInfoPinResIds(PoiSearch.getInfoPinResourceIds());
		// Info pin resources are set before rendering starts.
		AppCmm.getMapView().startRender();

		if (env.USE_LOCATION_SERVICE) {
			if (GPSLib.isGPSEnabled(mContext)) {
				// The positioning message shown here is hidden by locationUpdated on the first
				// fix.
				StatusMsg.putMessage(R.string.gps_msg_positioning);
			} else {
				WrtNavi.showGpsOnDialog();
			}
			//GPSセンサーを受信開始
			GPSLib.openReceiver(mActivity, new GPSLib.Receiver() {

				@Override
				public void onGpsReceive(final int status, final LatLon ll) {
					// Status 1 passes the position on as an outdoor fix (floor 0). Status 2
					// switches the location button icon and sets map location status 1. Any other
					// status is ignored.
					switch (status) {
						case 1:
							locationUpdated(ll, 0);
							break;
						case 2:
							BaseLayout.changeLocationButton(R.drawable.mapitem_style01_btn_gps_r);
							AppCmm.getMapView().setLocStatus(1);
							break;
					}
				}
			});
		}

		final DisplayMetrics dm = AppCmm.getDispMetrics();
		LogEx.putLogF(logIdAppInfo,
				"WNaviLib:initLibObjs:DisplayMetrics w=%d h=%d density=%f densityDpi=%d scaledDensity=%f xdpi=%f ydpi=%f",
				dm.widthPixels, dm.heightPixels, dm.density, dm.densityDpi, dm.scaledDensity, dm.xdpi, dm.ydpi);
	}

	/**
	 * 現在地が更新された場合
	 *
	 * @param ll 現在地の座標
	 * @param floor フロア（0以外は屋内）
	 */
	public void locationUpdated(final LatLon ll, final int floor) {

		// The last outdoor GPS fix is logged next to the given position; with none, the GPS part
		// is an empty string.
		final LocationInfo locInfo = GPSLib.getLastOutdoorLocationInfo();
		String gpsInfoStr = locInfo != null? String.format("%d %d", locInfo.getLatLng().mslat(), locInfo.getLatLng().mslon()):"";
		LogEx.putLogF(logIdAppInfo, "locUpdated: %d %d floor=%d GPS: %s", ll.mslat(), ll.mslon(), floor, gpsInfoStr);

		// The location button follows the fix outside navi mode, or in navi mode while
		// auto-moving. A non-zero floor picks the floor icon from the current theme.
		if (!(AppStat.isNaviMode()) || WrtNavi.isAutoMovingMode()) {
			final int resid = floor != 0 ? ThemeManager.getTheme(AppPrefFile.getAppTheme()).get("ICON_MAP_LOCATION_FLOOR") :
					ThemeManager.getTheme(AppPrefFile.getAppTheme()).get("ICON_MAP_LOCATION_ON");
			BaseLayout.changeLocationButton(resid);
		}

		// Only the first fix hides the status message, and it re-centres the map only when the
		// view mode is 1 (the map view).
		if (firstLoc) {
			firstLoc = false;
			LogEx.putLogF(logIdAppInfo, "gpsReceiver: 1st loc has received.");
			StatusMsg.hideMessage(true);
			if (AppStat.getViewMode() == 1) {
				AppCmm.getMapView().moveTo(ll);
			}
		}

		// Trail mode 1 always draws the position history; mode 2 draws it only during navigation;
		// any other value skips it.
		if(AppPrefFile.getWalkTrailMode() == 1 ||
				(AppPrefFile.getWalkTrailMode() == 2 && AppStat.isNaviMode())){
			LatLon[] hist = GPSLib.getPosHist(true);
			if(hist != null) AppCmm.getMapView().setLocationHistory(hist);
		}

		// Resets the status that GPS status 2 set to 1.
		AppCmm.getMapView().setLocStatus(0);

		if (!AppStat.isNaviMode()) {
			// During navigation the current point is not drawn here.
			AppCmm.getMapView().drawCurPoint(ll, false);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 returns an address search, request 2 speech input passed as text to AiMgr.
		if (requestCode == 1) {
			// 住所検索の結果
			if (resultCode == Activity.RESULT_OK) {
				String addrName = data.getStringExtra("addrName");
				String addrCode = data.getStringExtra("addrCode");
				int addrFlag = data.getIntExtra("addrFlag", 0);
				int addrLat = data.getIntExtra("addrLat", 0);
				int addrLon = data.getIntExtra("addrLon", 0);
				// A non-zero addrFlag reopens the suggest list with the address name. Otherwise a
				// type-6 point is built with U+FF5C removed from the name; its address tag is
				// always 0 in this branch.
				if (addrFlag != 0) {
					AppCmm.showSuggestListWithAddress(84, addrName);
				} else {
					final PointInfo poi = new PointInfo();
					poi.setTypeAndName(6, addrName.replace("\uff5c", ""));
					poi.setLatLon(new LatLon(addrLat, addrLon));
					poi.setPoiCode(addrCode);
					poi.setAddressTag(addrFlag);
					AppCmm.getMapView().setZoom(17.0f);
					// After zooming to 17 the popup is queued through postTaskAction instead of
					// shown directly.
					AppCmm.postTaskAction(new Runnable() {
						@Override
						public void run() {
							AppCmm.showPoiPopup(poi, true, 3);
						}
					});
				}
			}
		} else if (requestCode == 2) {
			// 音声入力の結果
			AiMgr.execute(SpeechInput.getText(data));
		}
	}

	/**
	 * The wake lock is taken only in navi mode, GPS starts only with location permission, and the
	 * compass starts only when the auto-compass mode is non-zero.
	 */
	public void startServices() {
		LogEx.putLogF(logIdAppInfo, "WNaviLib:startServices");

		if (AppStat.isNaviMode()) {
			PowerUtils.setWakeLock((Activity) mContext, true);
		}

		if( AppCmm.hasAccessGpsPermission() )
			GPSLib.startService(mContext);
		if(AppPrefFile.getAutoCompassMode() != 0)
			BaseLayout.startAutoCompass();

	}

	/**
	 * In navi mode GPS keeps running while paused; the compass stops and the wake lock is released
	 * in every case.
	 */
	public void stopServices() {
		LogEx.putLogF(logIdAppInfo, "WNaviLib:stopServices");
		if(!AppStat.isNaviMode())
			GPSLib.stopService(mContext);
		BaseLayout.stopAutoCompass();
		PowerUtils.setWakeLock((Activity) mContext, false);
	}

	/**
	 *	ライブラリオブジェクトの終了処理
	 */
	public void finishLibObjs() {

		LogEx.putLogF(logIdAppInfo, "WNaviLib:finishLib");

		PoiHistoryMgr.setToAppPrefFile();
		// マップ中心位置の保存
		AppPrefFile.saveMapInfo(AppCmm.getLatLngAtHomePosition(), VMapJNILib.getMapValue(1));
		AppPrefFile.saveSettings();
		AccountPreferences.save(mContext);
		AppCmm.clearObjects();
		BaseLayout.stopAutoCompass();
		WrtLib.close();
		AppCmm.getVmapJavalib().destroy();

		PoiLib.clearAll();
		GPSLib.stopService(mContext);
		GPSLib.closeReceiver(mContext);

		//現在のAppWlkを終了時に起動元へ戻る
		if(Invoke.isInvoked()){
			Invoke.returnInvoke(mActivity);
		}
	}


	//アプリ起動後、マップ描画開始後の各種処理用変数
	private boolean firstLoc = true;			//現在地測位
	/**
	 * Set by the extended-contents load callback and read by shouldShowContentPopup.
	 */
	private boolean showContentPopup = false;

	private ProgressDialog mProgress = null;

	/**
	 * Opens the account screen when an invoke told of a completed registration (jupdate=1); the
	 * account screen clears that flag, so a later resume does not open it again.
	 */
	public void startAccountActivity() {
		if (Invoke.isRegistrationComplete()) {
			AppCmm.startAccountActivity();
		}
	}

	/**
	 * Only one dialog at a time: while mProgress is non-null, further calls do nothing.
	 */
	public void showProgressDialog() {
		if (mProgress == null) {
			mProgress = new ProgressDialog(mContext);
			mProgress.setMessage("Loading...");
			mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgress.setIndeterminate(false);
			mProgress.show();
		}
	}

	/**
	 * With no dialog open this only leaves mProgress null, so repeated calls are harmless.
	 */
	public void dismissProgress() {
		if (mProgress != null) {
			mProgress.dismiss();
		}
		mProgress = null;
	}

	private boolean shouldShowContentPopup() {
		// Needs loaded contents, and then either the account setting or the flag from the contents
		// load.
		return ExtContentsRepository.hasData() &&
				(AccountPreferences.showContentPopup() || showContentPopup );
	}

	private boolean shouldShowPromotion() {
		// Needs both the account setting for the cover and loaded promotion data.
		return AccountPreferences.showPromotionCover() && AppPr.hasLoadedPromotion();
	}

	protected void executeStartupCheckTask() {
		// Each call makes a new task and replaces the reference; an AsyncTask can run only once.
		mStartupCheckTask = new StartupCheckTask(mActivity);
		mStartupCheckTask.execute();
	}

	private void showNoPermissionsDialog() {
		AppCmm.showConfirmDialog(AppCmm.getString(R.string.msg_permission_not_granted),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	private BottomSheetBehavior currentSheet = null;

	/**
	 * null hides the open sheet. Passing the open sheet again does nothing. Any other sheet hides
	 * the old one and expands the new one, so at most one sheet is tracked as open.
	 */
	private void setCurrentSheet(View sheet) {
		if (sheet == null) {
			if (currentSheet == null) return;
			currentSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
			currentSheet = null;
		} else {
			BottomSheetBehavior nextSheet = BottomSheetBehavior.from(sheet);
			if (currentSheet == nextSheet) return;
			if (currentSheet != null) {
				currentSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
			}
			currentSheet = nextSheet;
			currentSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}

	/**
	 * Returning true marks the tab selected. Contents, browser and my page return false, so the
	 * highlight stays on the previous tab while their screen opens. An unknown id returns true.
	 */
	private BottomNavigationView.OnNavigationItemSelectedListener tabSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
		@Override
		public boolean onNavigationItemSelected(MenuItem item) {
			int id = item.getItemId();
			if (id == R.id.base_menu_map) {
				// 地図以外の表示の場合
				if (AppStat.getViewMode() != 1) {
					BaseLayout.showView(1);
				}
				setCurrentSheet(null);
			} else if (id == R.id.base_menu_nearby) {
				BaseLayout.showView(4);
				setCurrentSheet(mActivity.findViewById(R.id.poi_search_sheet));
			} else if (id == R.id.base_menu_contents) {
				ExtContentsDialog.show(mActivity.getSupportFragmentManager());
				setCurrentSheet(null);
				return false;
			} else if (id == R.id.base_menu_browser) {
				new Browser(AppCmm.getActivity(), 1);
				return false;
			} else if (id == R.id.base_menu_my_page) {
				AppCmm.showMyPageDialog(77);
				setCurrentSheet(null);
				return false;
			}
			return true;
		}
	};

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on key-down and handed to the layout's back action for the current
		// button. Key-up and other keys return false and pass on.
		if(event.getAction() == KeyEvent.ACTION_DOWN &&
				event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			int resourceId = BaseLayout.getButtonResourceId();
			BaseLayout.doBackButtonAction(resourceId);
			return true;
		}
		return false;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		//とくになにもしない
	}

	public void onRequestPermissionsResult(FragmentActivity activity, int requestCode, String[] perms, int[] grantResults) {
		// Code 0 answers checkAppPermissions. The outcome is decided at the last index, so an
		// empty array only clears checkingPermissions. A denied storage permission does not set
		// hasPermissions false; for example a denied fine-location entry shows the no-permission
		// dialog, and the invoke is not started.
		if (requestCode == 0) {
			checkingPermissions = false;
			boolean hasPermissions = true;
			int len = perms.length;
			for (int i = 0; i < len; i++) {
				switch (perms[i]) {
					case Manifest.permission.ACCESS_FINE_LOCATION:
						if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							// パーミッション開始
							GPSLib.startService(mContext);
						} else {
							hasPermissions = false;
						}
						break;
					case Manifest.permission.WRITE_EXTERNAL_STORAGE:
						if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							// パーミッション開始
							AppCmm.setWriteStoragePermission(true);
							startLog();
						}
						break;
				}
				if (i == len-1) {
					if (!hasPermissions) {
						showNoPermissionsDialog();
					} else {
						if (Invoke.isInvoked()) {
							Invoke.startInvoked(poiSearchLib, false);
						}
					}
				}
			}
		} else if (requestCode == 1) {
			// Code 1 shows the privacy dialog only when the first result is granted.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				PrivacyDialog.show(activity.getSupportFragmentManager(), R.raw.privacy);
			}
		}
	}

	public void saveInstanceState(Bundle outState){
		StateMgr.saveTo(outState);
	}

	/**
	 * 外部APIを介して起動された場合の処理
	 * @param intent 外部API起動用Intent
	 */
	public void startAppOnInvoked(final Intent intent){
		LogEx.putLogF(logIdAppInfo, "WNaviLib:startAppOnInvoked");
		//Intent上書き。以前のIntentは破棄
		mActivity.setIntent(intent);
		// The intent is replaced before the invoke check. While a permission request is open, the
		// start is left to onRequestPermissionsResult, which passes false instead of true.
		if(!Invoke.isInvoked()) return;
		if(!checkingPermissions) {
			Invoke.startInvoked(poiSearchLib, true);
		}
	}

	/**
	 * Only fine location is checked. The request uses code 0, matching the first branch of
	 * onRequestPermissionsResult, and true is returned only when a request was sent.
	 */
	private boolean checkAppPermissions() {
		ArrayList<String> permissionsNeeded = new ArrayList<String>();

		// GPS使用の許可
		boolean gpsPermissionGranted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
		if (gpsPermissionGranted) {
			// アラート表示のない成功パターン
			AppCmm.setAccessGpsPermission(true);
		} else {
			AppCmm.setAccessGpsPermission(false);
			permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}

		if (permissionsNeeded.size() > 0) {
			String[] perms = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
			ActivityCompat.requestPermissions(mActivity, perms, 0);
			return true;
		}
		return false;
	}

	/** ライブラリ設定 */
	private void setLibEnvs() {
		// Log files go to the app log directory with the value 7 also passed to the crash handler
		// in startLog. HTTP, route and map servers share a 20000 timeout value.
		String logDir = DirEnv.getLogDir(mContext);
		//------------------------------- Logging env ------------------------------------------
		LogcatHelper.setEnv("WNAVI_", logDir, 7);
		GPSLib.setGPSLogEnv(Cfg.bSaveGPSLogFile, logDir, 7);
		//------------------------------- Http env ---------------------------------------------
		HttpReceiver.setConnectionTimeout(20000);

		//------------------------------- URL Shorten Service ----------------------------------
		UrlShortener.setEnv(Cfg.URL_SHORTEN_URL);
		//------------------------------- WRT server env ---------------------------------------
		WrtLib.setConfigWrtServer(Cfg.URL_WRT, 20000, AppCmm.getString(R.string.cmn_exit_fmt));
		//------------------------------- VMAP env ---------------------------------------------
		VMapLib.setEnv(Cfg.URL_MAPDATA, 20000);
	}

	private void startLog() {
		// Called only after the storage permission is granted. File logging and the crash handler
		// depend on Cfg.bSaveLogFile, GPS logging on Cfg.bSaveGPSLogFile.
		String logDir = DirEnv.getLogDir(mContext);

		// Start logging
		if (Cfg.bSaveLogFile) {
			LogcatHelper.getInstance(mContext).start();

			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(mContext, logDir, "error_", 7));
		}

		if (Cfg.bSaveGPSLogFile) {
			GPSLib.startSaveLog(mContext);
		}
	}

	/**
	 * ログエントリを設定
	 */
	private void setLogConfigs() {
		// Only ids 11, 21, 31, 32, 33, 34 and 41 do anything, so the loop amounts to running those
		// cases once in ascending order. VMap takes three ids, 21 to 23, and ids 31 to 33 share
		// the WNAVI_SEARCH tag.
		for (int logId = 1; logId <= 99; logId++) {
			switch (logId) {
				case 11: // AppCmm
					logIdAppInfo = logId;
					FileUtils.setLogId(logId);
					Invoke.setLogId(logId);
					BaseLayout.setLogId(logId);
					TopLayout.setLogId(logId);
					AppPrefFile.setLogId(logId);
					HotFix.setLogId(logId);
					AppPr.setLogId(logId);
					CloudFavoritesMgr.setLogId(logId);
					LogEx.setLogEnv(logId, "WNAVI_APP", Cfg.bLogAppInfo);
					break;
				case 21: // VMap
					VMapLib.setLogIds(logId, logId + 1, logId + 2);
					LogEx.setLogEnv(logId, "WNAVI_MAP", Cfg.bLogMapRender);
					LogEx.setLogEnv(logId + 1, "WNAVI_MAP", Cfg.bLogMapRecv);
					LogEx.setLogEnv(logId + 2, "WNAVI_MAP", Cfg.bLogMapCache);
					break;
				case 31: // Route search
					WrtLib.setLogId(logId);
					WrtNavi.setLogId(logId);
					WrtAdapter.setLogId(logId);
					LogEx.setLogEnv(logId, "WNAVI_SEARCH", Cfg.bLogNavi);
					break;
				case 32: // Search
					Search.setLogId(logId);
					AiMgr.setLogId(logId);
					LogEx.setLogEnv(logId, "WNAVI_SEARCH", Cfg.bLogTrt);
					break;
				case 33: //poi search query
					PoiLib.setLogId(logId);
					HttpReceiver.setLogId(logId);
					LogEx.setLogEnv(logId, "WNAVI_SEARCH", Cfg.bLogSearch);
					break;
				case 34: // poiSearch(suggest)
					PoiSearch.setLogId(logId);
					PoiSearchLib.setLogId(logId);
					SuggestList.setLogId(logId);
					ZipUtils.setLogId(logId);
					LogEx.setLogEnv(logId, "WNAVI_POISEARCH", Cfg.bLogSuggest);
					break;
				case 41: // GPS
					GPSLib.setLogId(logId);
					LogEx.setLogEnv(logId, "WNAVI_GPS", Cfg.bLogGPS);
					break;
				default:
					break;
			}
		}

		// Id 0xFF (255) lies outside the loop range and is set here with the app tag and three
		// true flags.
		LogEx.setLogEnv(0xFF, "WNAVI_APP", true, true, true);
	}

}
