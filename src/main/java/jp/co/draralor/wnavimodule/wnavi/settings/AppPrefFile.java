/*
 * Keeps the app's settings in static fields. init loads them from the named preference file
 * through PrefUtils, and saveSettings writes them back. Each int setter used by init only changes
 * its field when chkValue accepts the value. A missing key or an out-of-range number therefore
 * leaves the field at its declared default. init must run before any other method that touches
 * PrefUtils, because it sets the context and file name those calls use. A few values go straight
 * to the file and skip the cache: map start, destination address, cloud sync and the debug section
 * name. Debug flags are kept in their own map.
 */
package jp.co.draralor.wnavimodule.wnavi.settings;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PrefUtils;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;

public class AppPrefFile {
	// デバッグ用キー
	public static final String DBG_OPTMENU 			= "DBG_OPTMENU";		// オプションメニュー
	public static final String DBG_SPEECH_INP 		= "DBG_SPEECH_INP";		// 音声入力
	/**
	 * Unlike the other DBG_ keys, this key holds a comma-separated string, read by
	 * getDbgConfigSectName and extended by setDbgAddConfigSectName.
	 */
	public static final String DBG_SECT_TEST_API 	= "DBG_SECT_TEST_API";

	public static final String DBG_MLANG_DEMO 		= "DBG_MLANG_DEMO";		// 多言語化対応デモ
	public static final String DBG_BROWSER 			= "DBG_BROWSER";
	
	
	
	// 設定項目
	// (A) Misc.
	private static final String PREF_KEY_FONT_SIZE 						= "PREF_KEY_FONT_SIZE";
	/**
	 * The stored key text differs from the constant name (it ends in _CHECK). These strings are
	 * what the file holds, so changing one drops the saved value for existing installs.
	 */
	private static final String PREF_KEY_VIBRATION 						= "PREF_KEY_VIBRATION_CHECK";
	private static final String PREF_KEY_VOICE_SOUND 					= "PREF_KEY_VOICE_SOUND";
	private static final String PREF_KEY_COMPASS 						= "PREF_KEY_COMPASS_CHECK";
	private static final String PREF_KEY_WALK_TRAIL 					= "PREF_KEY_WALK_TRAIL";
	private static final String PREF_KEY_ZOOM_DISP 						= "PREF_KEY_ZOOM_DISP";
	private static final String PREF_KEY_CENTER_CROSS					= "PREF_KEY_CENTER_CROSS";
	private static final String PREF_KEY_MENU_COLOR 					= "PREF_KEY_MENU_COLOR";
	private static final String PREF_KEY_POINT_ICON 					= "PREF_KEY_POINT_ICON";
    private static final String PREF_KEY_NAVI_DIST						= "PREF_KEY_NAVI_DIST";
    private static final String PREF_KEY_NAVI_ROUTE						= "PREF_KEY_NAVI_ROUTE";
    private static final String PREF_KEY_NAVI_EXIT						= "PREF_KEY_NAVI_EXIT";
    private static final String PREF_KEY_NAVI_EXSPEAK					= "PREF_KEY_NAVI_EXSPEAK";
    private static final String PREF_KEY_NAVI_LIST_SIZE					= "PREF_KEY_NAVI_LIST_SIZE";

	// (B) Ext. Settings
	private static final String PREF_KEY_TOADDR 						= "PREF_KEY_TOADDR"; 
	private static final String PREF_KEY_CATEGORIES 					= "PREF_KEY_CATEGORIES"; 
	private static final String PREF_KEY_CATEGORY_ORDER 				= "PREF_KEY_CATEGORY_ORDER"; 
	private static final String PREF_KEY_FAVORITES 						= "PREF_KEY_FAVORITES"; 
	private static final String PREF_KEY_HISTORY 						= "PREF_KEY_HISTORY";
	private static final String PREF_KEY_REGISTERED_COMMUTER_PASS		= "PREF_KEY_REGISTERED_COMMUTER_PASS";

	// (C) Tutorial
	private static final String PREF_KEY_APP_THEME 						= "PREF_KEY_APP_THEME";
	private static final String PREF_KEY_SHOW_TUTORIAL 					= "PREF_KEY_SHOW_TUTORIAL";
	private static final String PREF_KEY_SHOW_DOOR_DETAILS_TUTORIAL 	= "PREF_KEY_SHOW_DOOR_DETAILS_TUTORIAL";
	private static final String PREF_KEY_SHOW_TAXI_TUTORIAL 			= "PREF_KEY_SHOW_TAXI_TUTORIAL";
    
	// (D) Transit
	private static final String PREF_KEY_TRANSIT_SHOW_IC_FARE			= "PREF_KEY_TRANSIT_SHOW_IC_FARE";
	private static final String PREF_KEY_TRANSIT_SHOW_DOOR_DETAILS		= "PREF_KEY_TRANSIT_SHOW_DOOR_DETAILS";
	private static final String PREF_KEY_TRANSIT_BUS_ONLY_ROUTE			= "PREF_KEY_TRANSIT_BUS_ONLY_ROUTE";
	private static final String PREF_KEY_TRANSIT_USE_EXTRA_CHARGE		= "PREF_KEY_TRANSIT_USE_EXTRA_CHARGE";
	private static final String PREF_KEY_TRANSIT_USE_PLANE				= "PREF_KEY_TRANSIT_USE_PLANE";
	private static final String PREF_KEY_TRANSIT_SHINKANSEN_PRIORITY	= "PREF_KEY_TRANSIT_SHINKANSEN_PRIORITY";
	private static final String PREF_KEY_TRANSIT_USE_COMMUTER_PASS		= "PREF_KEY_TRANSIT_USE_COMMUTER_PASS";

    // (E) Cloud Sync
	private static final String PREF_KEY_CLOUD_SYNC						= "PREF_KEY_CLOUD_SYNC";
	
	/**
	 * Numeric codes checked by chkValue ranges; several share a number, for example VAL_OFF,
	 * VAL_SIZE_S, VAL_LEVEL_0 and VAL_TYPE_1 are all 0.
	 */
	public static final int VAL_OFF = 0;
	public static final int VAL_ON = 1;
	public static final int VAL_SIZE_S = 0;
	public static final int VAL_SIZE_M = 1;
	public static final int VAL_SIZE_L = 2;
	
	public static final int VAL_ACOMPASS_OFF = 0;
	public static final int VAL_ACOMPASS_ICON = 1;
	public static final int VAL_ACOMPASS_MAP = 2;

    public static final int VAL_LEVEL_0 = 0;
    public static final int VAL_LEVEL_1 = 1;
    public static final int VAL_LEVEL_2 = 2;
    public static final int VAL_LEVEL_3 = 3;

	public static final int VAL_TYPE_1 = 0;
	public static final int VAL_TYPE_2 = 1;
	public static final int VAL_TYPE_3 = 2;
	
    /**
     * Passed by init as the getInt fallback. -1 lies below every chkValue lower bound, so a key
     * that was never saved leaves its field at the declared default.
     */
    private static final int VAL_INVALID = -1;
	
	/**
	 * Both this and PREF_FILE_NAME are assigned only in init; until then every PrefUtils call here
	 * receives null for them.
	 */
	private static Context mContext;
	/**
	 * Passed to every LogEx call; stays 0 unless setLogId is called, which init does not do.
	 */
	private static int logId;
	private static String PREF_FILE_NAME;
	
	// ログ出力用 ID
	public static void setLogId(int lid) { logId = lid; }

	////////////////////////////////
	// (A) Misc.
	private static int fontSize = VAL_SIZE_M;
	private static int vibration = VAL_ON;
	private static int voiceSound = VAL_ON;
	/**
	 * No initializer, so the default is 0 (VAL_ACOMPASS_OFF).
	 */
	private static int acompassMode;
	/**
	 * Default is 2, borrowed from the compass constants, which setWalkTrailMode also uses as its
	 * range.
	 */
	private static int walkTrail = VAL_ACOMPASS_MAP;
	private static int zoomDisp = VAL_ON;
	private static int centerCross;
	/**
	 * Default is 1; setMenuColor accepts 0..1.
	 */
	private static int menuColor = VAL_SIZE_M;
	private static int pointIcon = VAL_SIZE_M;
	private static int naviDist;
	private static int naviRoute;
	private static int naviExit = VAL_LEVEL_2;
	/**
	 * Default is 1; setNaviExSpeak accepts 0..3.
	 */
	private static int naviExSpeak = VAL_SIZE_M;
	private static int naviListSize;

	// (B) Ext.Settings
	private static boolean[] categoryDisp;
	private static String categoryOrder;
	private static String[] favoriteInfos;
	private static String[] historyInfos;
	private static int registeredCommuterPass;

	// (C) Tutorial
    private static int appTheme;
	private static int showTutorial = VAL_ON;
	private static int showDoorDetailsTutorial = VAL_ON;
	private static int showTaxiTutorial = VAL_ON;

	// (D) Transit
	private static int transitShowIcFare = VAL_ON;
	private static int transitShowDoorDetails = VAL_ON;
	private static int transitUseBusOnlyRoute = VAL_ON;
	private static int transitUseExtraCharge = VAL_ON;
	private static int transitUsePlane = VAL_ON;
	/**
	 * 0 equals VAL_TYPE_1, the low end of setTransitShinkansenPriority's 0..1 range.
	 */
	private static int transitShinkansenPriority = 0;
	private static int transitUseCommuterPass = VAL_ON;

	////////////////////////////////
	// 設定フォーマットのバージョン
	private static final int CONFIG_FMT_VER	= 7;
	private static final String PREF_KEY_CFG_VER = "PREF_KEY_CFG_VER";

	////////////////////////////////
	// デバッグ用フラグ
	private static Map<String, Boolean> debugMap = new HashMap<String, Boolean>();
	


	// MapInfoオブジェクト
	public static class MapInfo {
		public int lat;
		public int lng;
		public float zoom;
	};
	
	
	
	// 開始位置メモ
	private static final String PREF_KEY_LAT 			= "PREF_KEY_LAT"; 
	private static final String PREF_KEY_LON 			= "PREF_KEY_LON"; 
	private static final String PREF_KEY_ZOOM 			= "PREF_KEY_ZOOM"; 

	/// マップ緯度経度取得
	public static MapInfo getStartMapInfo() {
		// Read from the file on every call, not cached. If nothing was saved, the fixed lat/lng
		// numbers and zoom 17.0 are returned.
		MapInfo mapInfo = new MapInfo();
		mapInfo.lat = PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_LAT, 128470988);
		mapInfo.lng = PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_LON, 502956792);
		mapInfo.zoom = PrefUtils.getFloat(mContext, PREF_FILE_NAME, PREF_KEY_ZOOM, (float)17.0);
		return mapInfo;
	}

	/// マップ緯度経度設定
	public static void saveMapInfo(LatLon latlon, float zoom) {
		// Written to the file at once, independent of saveSettings.
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_LAT, latlon.mslat());
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_LON, latlon.mslon());
		PrefUtils.setFloat(mContext, PREF_FILE_NAME, PREF_KEY_ZOOM, zoom);
	}
	
	/// 目的地の住所情報保存
	public  static void saveToAddr(String val) {
		// Written at once; getToAddr returns "" until this has been called.
		PrefUtils.setString(mContext, PREF_FILE_NAME, PREF_KEY_TOADDR, val);
	}

	// チェック処理(範囲内かつ現在値と異なる場合のみ true)
	private static boolean chkValue(int val, int str_m, int end_m, int old_m) {
		// Both bounds are inclusive, and a value equal to the current one is rejected. With
		// fontSize 1, val 2 gives true, val 1 gives false and val 3 gives false. So a false result
		// from a setter can mean out of range or simply unchanged.
		if (val >= str_m && val <= end_m && val != old_m) {
			return true;
		}
		return false;
	}
			
	/// フォントサイズ設定
	public static boolean setFontSize(int val) {
		// Accepts 0..2 (small, medium, large).
		if(chkValue(val,  VAL_OFF, VAL_SIZE_L, fontSize)) {
			fontSize = val;
			return true;
		}
		return false;
	}
	/// バイブレーション設定
	public static boolean setVibration(int val) {
		if(chkValue(val,  VAL_OFF, VAL_ON, vibration)) {
			vibration = val;
			return true;
		}
		return false;
	}
	/// ボイスサウンド設定
	public static boolean setVoiceSound(int val) {
		if(chkValue(val,  VAL_OFF, VAL_ON, voiceSound)) {
			voiceSound = val;
			return true;
		}
		return false;
	}
	/// 自動コンパスモード設定
	public static boolean setAutoCompassMode(int val) {
		// Accepts 0..2: off, icon or map.
		if(chkValue(val,  VAL_ACOMPASS_OFF, VAL_ACOMPASS_MAP, acompassMode)) {
			acompassMode = val;
			return true;
		}
		return false;
	}
	/// 歩き始め足跡設定
	public static boolean setWalkTrailMode(int val) {
		if(chkValue(val,  VAL_ACOMPASS_OFF, VAL_ACOMPASS_MAP, walkTrail)) {
			walkTrail = val;
			return true;
		}
		return false;
	}
	/// ズーム表示設定
	public static boolean setZoomDisp(int val) {
		if(chkValue(val,  VAL_OFF, VAL_ON, zoomDisp)) {
			zoomDisp = val;
			return true;
		}
		return false;
	}
	/// 十字中央表示設定
	public static boolean setCenterCross(int val) {
		if(chkValue(val,  VAL_OFF, VAL_ON, centerCross)) {
			centerCross = val;
			return true;
		}
		return false;
	}
	/// メニューカラー表示設定
	public static boolean setMenuColor(int val) {
		// Range is 0..1 even though the size constants go up to 2.
		if(chkValue(val,  VAL_OFF, VAL_ON, menuColor)) {
			menuColor = val;
			return true;
		}
		return false;
	}
	/// ピン表示アイコン設定
	public static boolean setPointIcon(int val) {
		if(chkValue(val,  VAL_OFF, VAL_ON, pointIcon)) {
			pointIcon = val;
			return true;
		}
		return false;
	}
	/// ＳＡ用経路距離設定
	public static boolean setNaviDist(int val) {
		if(chkValue(val,  VAL_OFF, VAL_ON, naviDist)) {
			naviDist = val;
			return true;
		}
		return false;
	}
	/// ＳＡ用経路ルート設定
	public static boolean setNaviRoute(int val) {
		if(chkValue(val,  VAL_OFF, VAL_ON, naviRoute)) {
			naviRoute = val;
			return true;
		}
		return false;
	}
	/// ＳＡ用交差点設定
	public static boolean setNaviExit(int val) {
		// Accepts 0..2; VAL_LEVEL_3 is rejected here, unlike setNaviExSpeak.
		if(chkValue(val,  VAL_LEVEL_0, VAL_LEVEL_2, naviExit)) {
			naviExit = val;
			return true;
		}
		return false;
	}
	/// ＳＡ用詳細説明設定
	public static boolean setNaviExSpeak(int val) {
		// Accepts 0..3.
		if(chkValue(val,  VAL_LEVEL_0, VAL_LEVEL_3, naviExSpeak)) {
			naviExSpeak = val;
			return true;
		}
		return false;
	}

	/**
	 * Applies the four setters independently and ignores their results, so some can be rejected
	 * while others change. Nothing reaches the file until saveSettings.
	 */
	public static void setNaviOptions(int route, int exSpeak, int vibration, int voiceSound)
	{
		setNaviRoute(route);
		setNaviExSpeak(exSpeak);
		setVibration(vibration);
		setVoiceSound(voiceSound);
	}

	/// ＳＡ用リストサイズ設定
	public static boolean setNaviListSize(int val) {
		// Accepts 0..2.
		if(chkValue(val,  VAL_TYPE_1, VAL_TYPE_3, naviListSize)) {
			naviListSize = val;
			return true;
		}
		return false;
	}


	/// カテゴリ種別設定
	public static void setCategoryDisp(boolean[] val) {
		// Stores the array reference as given with no checks; null is accepted and later passed to
		// setBooleanArray by saveSettings.
		categoryDisp = val;
	}

	/// カテゴリ表示順序
	public static void setCategoryOrder(String val) {
		categoryOrder = val;
	}

	/// 定番登録リスト設定
	public static void setFavoriteInfos(String[] itms) {
		favoriteInfos = itms;
	}

	/// 履歴設定
	public static void setHistoryInfos(String[] itms) {
		historyInfos = itms;
	}

	/// 定期入力フラグ設定
	public static boolean setRegisteredCommuterPass(int val) {
		if(chkValue(val,  VAL_OFF, VAL_ON, registeredCommuterPass)) {
			registeredCommuterPass = val;
			return true;
		}
		return false;
	}

	/// Apptheme設定
	public static boolean setAppTheme(int val) {
		// Unlike chkValue there is no upper bound and no unchanged check. For example, 5 is
		// accepted, and setting the current value again still returns true.
		if(val >= 0) {
			appTheme = val;
			return true;
		}
		return false;
	}

	/// 操作チュートリアル表示フラグ設定
	public static boolean setShowTutorial(int val) {
		if(chkValue(val,  VAL_OFF, VAL_ON, showTutorial)) {
			showTutorial = val;
			return true;
		}
		return false;
	}

	/// 降車ポイント案内チュートリアル表示フラグ設定
	public static boolean setShowDoorDetailsTutorial(int val) {
		if(chkValue(val,  VAL_OFF, VAL_ON, showDoorDetailsTutorial)) {
			showDoorDetailsTutorial = val;
			return true;
		}
		return false;
	}

	/// タクシー配車チュートリアル表示フラグ設定
	public static boolean setShowTaxiTutorial(int val) {
		if(chkValue(val,  VAL_OFF, VAL_ON, showTaxiTutorial)) {
			showTaxiTutorial = val;
			return true;
		}
		return false;
	}
	
	// IC運賃表示設定
	public static boolean setTransitShowIcFare(int val) {
		if (chkValue(val, VAL_OFF, VAL_ON, transitShowIcFare)) {
			transitShowIcFare = val;
			return true;
		}
		return false;
	}
	
	// 降車ポイント案内設定
	public static boolean setTransitShowDoorDetails(int val) {
		if (chkValue(val, VAL_OFF, VAL_ON, transitShowDoorDetails)) {
			transitShowDoorDetails = val;
			return true;
		}
		return false;
	}

	// バスのみ経路設定
	public static boolean setTransitUseBusOnlyRoute(int val) {
		if (chkValue(val, VAL_OFF, VAL_ON, transitUseBusOnlyRoute)) {
			transitUseBusOnlyRoute = val;
			return true;
		}
		return false;
	}

	// 有料交通手段利用設定
	public static boolean setTransitUseExtraCharge(int val) {
		if (chkValue(val, VAL_OFF, VAL_ON, transitUseExtraCharge)) {
			transitUseExtraCharge = val;
			return true;
		}
		return false;
	}

	// 飛行機利用設定
	public static boolean setTransitUsePlane(int val) {
		if (chkValue(val, VAL_OFF, VAL_ON, transitUsePlane)) {
			transitUsePlane = val;
			return true;
		}
		return false;
	}

	// 新幹線優先設定
	public static boolean setTransitShinkansenPriority(int val) {
		// Accepts only 0..1 (VAL_TYPE_1 or VAL_TYPE_2).
		if (chkValue(val, VAL_TYPE_1, VAL_TYPE_2, transitShinkansenPriority)) {
			transitShinkansenPriority = val;
			return true;
		}
		return false;
	}

	// 定期券利用設定
	public static boolean setTransitUseCommuterPass(int val) {
		if (chkValue(val, VAL_OFF, VAL_ON, transitUseCommuterPass)) {
			transitUseCommuterPass = val;
			return true;
		}
		return false;
	}

	/// クラウド同期設定
	public static boolean setCloudSync(boolean val) {
		// No cached field: goes straight to the file and returns PrefUtils' result. saveSettings
		// does not touch this key.
		return (PrefUtils.setBoolean(mContext, PREF_FILE_NAME, PREF_KEY_CLOUD_SYNC, val));
	}

	/// 設定保存
	public static void saveSettings() {
		// Writes every cached field plus the current format version. Changes made through the
		// setters exist only in memory until this runs. Map info, destination address, cloud sync
		// and debug flags are saved by their own methods, not here.
		LogEx.putLogF(logId, "AppPrefFile.saveSettings");
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_CFG_VER, CONFIG_FMT_VER);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_FONT_SIZE, fontSize);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_VIBRATION, vibration);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_VOICE_SOUND, voiceSound);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_COMPASS, acompassMode);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_WALK_TRAIL, walkTrail);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_ZOOM_DISP, zoomDisp);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_CENTER_CROSS, centerCross);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_MENU_COLOR, menuColor);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_POINT_ICON, pointIcon);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_NAVI_DIST, naviDist);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_NAVI_ROUTE, naviRoute);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_NAVI_EXIT, naviExit);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_NAVI_EXSPEAK, naviExSpeak);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_NAVI_LIST_SIZE, naviListSize);

		// Uses the same PoiLib.CATEGORY_LIST that init passes to getBooleanArray, so reading and
		// writing agree on the category set.
		PrefUtils.setBooleanArray(mContext, PREF_FILE_NAME, PREF_KEY_CATEGORIES, PoiLib.CATEGORY_LIST, categoryDisp);
		PrefUtils.setString(mContext, PREF_FILE_NAME, PREF_KEY_CATEGORY_ORDER, categoryOrder);
		PrefUtils.setStringArray(mContext, PREF_FILE_NAME, PREF_KEY_FAVORITES, favoriteInfos);
		PrefUtils.setStringArray(mContext, PREF_FILE_NAME, PREF_KEY_HISTORY, historyInfos);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_REGISTERED_COMMUTER_PASS, registeredCommuterPass);

		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_APP_THEME, appTheme);

		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_SHOW_TUTORIAL, showTutorial);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_SHOW_DOOR_DETAILS_TUTORIAL, showDoorDetailsTutorial);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_SHOW_TAXI_TUTORIAL, showTaxiTutorial);

		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_SHOW_IC_FARE, transitShowIcFare);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_SHOW_DOOR_DETAILS, transitShowDoorDetails);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_BUS_ONLY_ROUTE, transitUseBusOnlyRoute);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_USE_EXTRA_CHARGE, transitUseExtraCharge);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_USE_PLANE, transitUsePlane);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_SHINKANSEN_PRIORITY, transitShinkansenPriority);
		PrefUtils.setInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_USE_COMMUTER_PASS, transitUseCommuterPass);
	}

	/// フォントサイズ取得
	public static int getFontSize() {
		return fontSize;
	}
	/// バイブレーション判定
	public static boolean isVibrationOn() {
		// True only for exactly VAL_ON; any other stored number reads as off.
		return ((vibration == VAL_ON) ?  true : false);
	}
	/// ボイスサウンド判定
	public static boolean isVoiceSoundOn() {
		return ((voiceSound == VAL_ON) ?  true : false);
	}
	/// 自動コンパスモード取得
	public static int getAutoCompassMode() {
		return acompassMode;
	}
	/// 歩き始め足跡取得
	public static int getWalkTrailMode() {
		return walkTrail;
	}
	/// ズーム表示判定
	public static boolean isZoomDispOn() {
		return ((zoomDisp == VAL_ON) ?  true : false);
	}
	/// 十字中央表示判定
	public static boolean isCenterCrossOn() {
		return ((centerCross == VAL_ON) ?  true : false);
	}
	/// メニューカラー取得
	public static int getMenuColor() {
		return menuColor;
	}
	/// ピン表示アイコン取得
	public static int getPointIcon() {
		return pointIcon;
	}
	/// ＳＡ用経路距離表示判定
	public static int getNaviDist() {
		return naviDist;
	}
	/// ＳＡ用経路ルート表示判定
	public static int getNaviRoute() {
		return naviRoute;
	}
	/// ＳＡ用交差点指定
	public static int getNaviExit() {
		return naviExit;
	}
	/// ＳＡ用詳細説明指定
	public static int getNaviExSpeak() {
		return naviExSpeak;
	}
	/// ＳＡ用リストサイズ指定
	public static int getNaviListSize() {
		return naviListSize;
	}

	// (B) Ext. Settings --------------------------------
	/// 目的地の住所情報取得
	public static String getToAddr() {
		// Read directly from the file each time, with "" when unset.
		return PrefUtils.getString(mContext, PREF_FILE_NAME, PREF_KEY_TOADDR, "");
	}

	// カテゴリ種別取得
	public static boolean[] getCategoryDisp() {
		// Returns the field's own array reference, so changes made by a caller alter the cached
		// state that saveSettings later writes.
		return categoryDisp;
	}

	/// カテゴリ表示順序
	public static String getCategoryOrder() { return categoryOrder; }

	/// お気に入り取得：お気に入りリスト取得
	public static String[] getFavoriteInfos() {
		return favoriteInfos;
	}
	// お気に入り：解除
	public static void clearFavoriteInfos(int val) {
		// Acts on the file only; favoriteInfos keeps its old contents until setFavoriteInfos or
		// the next init, and saveSettings writes that in-memory array back under the same key.
		PrefUtils.removeStringArray(mContext, PREF_FILE_NAME, PREF_KEY_FAVORITES, val);
	}

	/// 履歴取得
	public static String[] getHistoryInfos() {
		return historyInfos;
	}
	/// 履歴保存
	public static void saveHistoryInfos(String[] infos) {
		// Unlike setHistoryInfos, updates the cache and the file together, so the new history
		// survives without a saveSettings call.
		historyInfos = infos;
		PrefUtils.setStringArray(mContext, PREF_FILE_NAME, PREF_KEY_HISTORY, infos);
	}

	/// 定期情報登録有無
	public static boolean hasRegisteredCommuterPass() {
		return ((registeredCommuterPass == VAL_ON) ?  true : false);
	}

	/// Apptheme取得
	public static int getAppTheme() { return appTheme; }

	/// 操作チュートリアル表示判定
	public static boolean isShowTutorial() {
		return ((showTutorial == VAL_ON) ?  true : false);
	}
	/// 降車ポイント案内チュートリアル表示判定
	public static boolean isShowDoorDetailsTutorial() {
		return ((showDoorDetailsTutorial == VAL_ON) ?  true : false);
	}
	/// タクシー配車チュートリアル表示判定
	public static boolean isShowTaxiTutorial() {
		return ((showTaxiTutorial == VAL_ON) ?  true : false);
	}

	/// IC運賃表示設定取得
	public static boolean isTransitShowIcFare() {
		return (transitShowIcFare == VAL_ON);
	}

	/// 降車ポイント案内設定取得
	public static boolean isTransitShowDoorDetails() {
		return (transitShowDoorDetails == VAL_ON);
	}

	/// バスのみ経路設定取得
	public static boolean isTransitUseBusOnlyRoute() {
		return (transitUseBusOnlyRoute == VAL_ON);
	}

	/// 有料交通手段利用設定
	public static boolean isTransitUseExtraCharge() {
		return (transitUseExtraCharge == VAL_ON);
	}

	/// 飛行機利用設定
	public static boolean isTransitUsePlane() {
		return (transitUsePlane == VAL_ON);
	}

	/// 新幹線優先設定
	public static int getTransitShinkansenPriority() {
		return transitShinkansenPriority;
	}

	/// 定期券利用設定
	public static boolean isTransitUseCommuterPass() {
		return transitUseCommuterPass == VAL_ON;
	}

    /// クラウド同期設定取得
	public static boolean getCloudSync() {
		// false when the key has never been written.
		return (PrefUtils.getBoolean(mContext, PREF_FILE_NAME, PREF_KEY_CLOUD_SYNC, false));
	}



	//--------------------------------------------------------------------------
	// getDebugValues(): init()からコール

	// デバッグアクセサ
	public static boolean getDbg(String key) {

		// Checked first so an unknown key returns false instead of unboxing a missing map value.
		if (!debugMap.containsKey(key)) {
			return false;
		}
		
		return debugMap.get(key).booleanValue();
	}
	
	public static boolean setDbg(String key, boolean value) {
		
		// Updates the in-memory map and the file, so the flag is still set after the next init.
		debugMap.put(key, value);
		
		// 設定ファイルへ保存
		PrefUtils.setBoolean(mContext, PREF_FILE_NAME, key, value);
		return value;
	}
	
	/// デバッグON/OFF切替
	public static boolean toggleDbg(String key) {
		// An unknown key counts as false, so the first toggle sets it to true and stores it.
		return setDbg(key, getDbg(key) ? false : true);
	}
	
	/// 単体テスト用コンフィグネーム
	public static String getDbgConfigSectName() {
		// Returns the comma-separated list, or "" when none has been stored.
		return PrefUtils.getString(mContext, PREF_FILE_NAME, DBG_SECT_TEST_API, "");
	}

	public static void setDbgAddConfigSectName(String val) {
		
		// val must not be null, since equals is called on it. An empty val skips the merge and
		// stores "", which clears the list.
		if (!val.equals("")) {
			String curr = PrefUtils.getString(mContext, PREF_FILE_NAME, DBG_SECT_TEST_API, "");
			// カンマ区切りのリストに未登録なら追加
			if (!curr.equals("") && ("," + curr + ",").indexOf("," + val + ",") < 0) {
				val = curr + "," + val;
			} else if (!curr.equals("")) {
				val = curr;
			}
		}
		PrefUtils.setString(mContext, PREF_FILE_NAME, DBG_SECT_TEST_API, val);
	}

	
	// getDebugValues(): DBG_ で始まるキーを読み込む
	private static void getDebugValues() {

		// Walks every key in the file but loads only DBG_ ones. The map is not cleared first, so
		// flags from an earlier load stay unless overwritten.
		for (String key : PrefUtils.getAllKeys(mContext, PREF_FILE_NAME)) {
			// The try sits inside the loop, so a key whose value cannot be read is logged and
			// skipped while the remaining keys still load.
			try {
				if (key.startsWith("DBG_")) {
					debugMap.put(key, PrefUtils.getBoolean(mContext, PREF_FILE_NAME, key, false));
				}
			} catch (Exception e) {
				LogEx.putErrorLogF(logId, "EXCEPTION: %s", e.toString());
			}
		}
	}

    public static void init(Context context, final String prefFileName) {

        // Must come before any PrefUtils call below, since they all read these two statics.
        PREF_FILE_NAME = prefFileName;
        mContext = context;
    	LogEx.putLogF(logId, "AppPrefFile.init");
    	LogEx.putLogF(logId, "preffile: %s", PrefUtils.getAllValues(mContext, PREF_FILE_NAME));

    	// Read before loading so the old version is known; 0 means the version was never saved.
    	int cfgver = PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_CFG_VER, 0);

		// 未保存の項目は VAL_INVALID となり、既定値のまま
    	setFontSize(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_FONT_SIZE, VAL_INVALID));
		setVibration(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_VIBRATION, VAL_INVALID));
		setVoiceSound(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_VOICE_SOUND, VAL_INVALID));
		setAutoCompassMode(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_COMPASS, VAL_INVALID));
		setWalkTrailMode(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_WALK_TRAIL, VAL_INVALID));
		setZoomDisp(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_ZOOM_DISP, VAL_INVALID));
		setCenterCross(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_CENTER_CROSS, VAL_INVALID));
		setMenuColor(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_MENU_COLOR, VAL_INVALID));
		setPointIcon(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_POINT_ICON, VAL_INVALID));
		setNaviDist(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_NAVI_DIST, VAL_INVALID));
		setNaviRoute(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_NAVI_ROUTE, VAL_INVALID));
		setNaviExit(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_NAVI_EXIT, VAL_INVALID));
		setNaviExSpeak(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_NAVI_EXSPEAK, VAL_INVALID));
		setNaviListSize(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_NAVI_LIST_SIZE, VAL_INVALID));

		// Sized by PoiLib.CATEGORY_LIST, with true passed as the last argument for the read.
		setCategoryDisp(PrefUtils.getBooleanArray(mContext, PREF_FILE_NAME, PREF_KEY_CATEGORIES, PoiLib.CATEGORY_LIST, true));
		setCategoryOrder(PrefUtils.getString(mContext, PREF_FILE_NAME, PREF_KEY_CATEGORY_ORDER, ""));

		// Passes "" to PrefUtils for the favorites and history reads.
		setFavoriteInfos(PrefUtils.getStringArray(mContext, PREF_FILE_NAME, PREF_KEY_FAVORITES, ""));
		setHistoryInfos(PrefUtils.getStringArray(mContext, PREF_FILE_NAME, PREF_KEY_HISTORY, ""));

		setRegisteredCommuterPass(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_REGISTERED_COMMUTER_PASS, VAL_INVALID));

		// Uses VAL_OFF (0) instead of VAL_INVALID because setAppTheme accepts any non-negative
		// value; a missing key sets theme 0.
		setAppTheme(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_APP_THEME, VAL_OFF));

		setShowTutorial(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_SHOW_TUTORIAL, VAL_INVALID));
		setShowDoorDetailsTutorial(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_SHOW_DOOR_DETAILS_TUTORIAL, VAL_INVALID));
		setShowTaxiTutorial(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_SHOW_TAXI_TUTORIAL, VAL_INVALID));

		setTransitShowIcFare(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_SHOW_IC_FARE, VAL_INVALID));

		setTransitShowDoorDetails(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_SHOW_DOOR_DETAILS, VAL_INVALID));

		setTransitUseBusOnlyRoute(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_BUS_ONLY_ROUTE, VAL_INVALID));

		setTransitUseExtraCharge(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_USE_EXTRA_CHARGE, VAL_INVALID));

		setTransitUsePlane(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_USE_PLANE, VAL_INVALID));

		setTransitShinkansenPriority(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_SHINKANSEN_PRIORITY, VAL_INVALID));

		setTransitUseCommuterPass(PrefUtils.getInt(mContext, PREF_FILE_NAME, PREF_KEY_TRANSIT_USE_COMMUTER_PASS, VAL_INVALID));
		
		// デバッグ
		getDebugValues();

		// 古い設定フォーマットの補正
		if(cfgver < CONFIG_FMT_VER) {
			LogEx.putLogF(logId, "Config Format: %d -> %d", cfgver, CONFIG_FMT_VER);
			HotFix.Update(mContext, cfgver);
		}
	}
}
