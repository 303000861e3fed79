/*
 * Wraps a native POI search library and an HTTP address API behind a shared instance. Most public
 * queries first check that init succeeded. They then install the optional crash handler and
 * reinitialize the native library if an earlier native error callback set the error flag. Next
 * they run the native or HTTP lookup and restore the previous handler. Native results come back as
 * parallel newline-separated byte buffers and int arrays, which are split and zipped by index into
 * PointInfo or ExitInfo objects. searchErrorCode records the status of the latest search, and two
 * sets of bounds filter results: setValidArea for native hits and setMapRange for address API
 * rows.
 */
package jp.co.draralor.wnavimodule.libs.poisearch;

import android.content.Context;
import android.widget.Toast;

import java.net.URLEncoder;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.TextUtils;
import jp.co.draralor.wnavimodule.libs.log.CrashHandler;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;

/**
 * POI検索ライブラリ用クラス<br />
 * PoiSearchAPILib 含む
 */
public class PoiSearchLib
{
	/** 検索結果 : 検索中 */
	final public static int SEARCH_STATUS_SEARCHING = 0;
	/** 検索結果 : 対象なし */
	final public static int SEARCH_STATUS_NOT_FOUND = -1;
	/** 検索結果 : 範囲外 */
	final public static int SEARCH_STATUS_OUTSIDE_VALID_AREA = -2;
	/** 検索結果 : タイムアウト */
	final public static int SEARCH_STATUS_NETWORK_TIMEOUT = -3;

	/**
	 * These static bounds are shared by every instance. With the defaults, withinValidArea rejects
	 * only negative coordinates until setValidArea narrows the range.
	 */
	static public int MAP_LAT_MIN = 0;
	static public int MAP_LAT_MAX = Integer.MAX_VALUE;
	static public int MAP_LON_MIN = 0;
	static public int MAP_LON_MAX = Integer.MAX_VALUE;

	/**
	 * 指定可能なノードの種類（駅・バス停は別フィルターを指定<br />
	 * {@link #searchByName searchByName()},{@link #searchByLL searchByLL()}のdkindに指定
	 */
	final static public int DKIND_NODEF = -1, DKIND_STATION = 1 /* station */, DKIND_BUSSTOP = 2 /* bus stop */,
			DKIND_SPOT = 3 /* spot */, DKIND_ADDRESS = 9 /* address */;

	/**
	 * 駅・バス停・スポット・住所を全てフィルターなしを指定<br />
	 * {@link #searchByName searchByName()},{@link #searchByLL searchByLL()}のdfilterに指定
	 */
	final static public int DFILTER_ADDRESS = 0xff, DFILTER_STATION = 0xff, DFILTER_BUSSTOP = 0xff, DFILTER_SPOT = 0xff;

	/** {@link #getUpdateStatus getUpdateStatus()} で返る更新状態 : 未実行 */
	final public static int UPDSTATUS_None = 0;
	/** {@link #getUpdateStatus getUpdateStatus()} で返る更新状態 : 受信中 */
	final public static int UPDSTATUS_Recving = 1;
	/** {@link #getUpdateStatus getUpdateStatus()} で返る更新状態 : 受信完了 */
	final public static int UPDSTATUS_RecvDone = 2;
	/** {@link #getUpdateStatus getUpdateStatus()} で返る更新状態 : 更新完了 */
	final public static int UPDSTATUS_Done = 100;
	/** {@link #getUpdateStatus getUpdateStatus()} で返る更新状態 : エラー中断 */
	final public static int UPDSTATUS_Error = -1;

	/** JSONフォーマット指定 */
	final public static String FORMAT_JSON = "json";

	/** テキストフォーマット指定 */
	final public static String FORMAT_TSV = "tsv";

	/**
	 * Set by init and replaced by setDebugMode; passed as the base URL to PoiSearchAPILib for
	 * suggest searches.
	 */
	private String URL_SUGGEST_API;
	/**
	 * When this equals 10, the spot row returned by the API is sorted again locally in
	 * searchByNames.
	 */
	private int APV_SUGGEST;

	private String poiDataDir;
	/**
	 * Null disables the range check in searchAddr; setMapRange fills it as {latMin, lonMin,
	 * latMax, lonMax}.
	 */
	private int[] mapRange = null;
	/**
	 * searchAddr and searchPoi reset this to SEARCHING, then overwrite it on timeout, not-found or
	 * an out-of-area hit. OUTSIDE_VALID_AREA can be set even when other hits are still returned.
	 */
	private int searchErrorCode;
	private String libFormat = FORMAT_TSV;

	/**
	 * Maximum number of exits requested from the native exit lookups.
	 */
	private final int MAX_STAEXIT_CNT = 128;

	private static CrashHandler crashHandler = null;
	/**
	 * Non-null only while the crash handler is installed. This keeps setErrorHandler from saving
	 * the crash handler as the default, and keeps restoreErrorHandler from restoring twice.
	 */
	private static Thread.UncaughtExceptionHandler defaultErrorHandler;

	/**
	 * Static, so shared by all instances. callbackError sets it to 1, and recoverError clears it
	 * and reinitializes the native library before the next guarded query.
	 */
	private static int errorCode;
	private static int logId;
	private Context mContext;

	/**
	 * True only after init returns 0. Until then most queries return null or 0 without touching
	 * the native library.
	 */
	private boolean initDone = false;

	/**
	 * Holds the instance returned by createPoiSearchLib. The public constructor can still create
	 * more instances, and those share the static fields.
	 */
	private static PoiSearchLib poiObj = null;

	/**
	 * Later calls return the first instance and ignore the context passed in.
	 */
	public static PoiSearchLib createPoiSearchLib(Context context)
	{
		if (poiObj == null)
			poiObj = new PoiSearchLib(context);
		return poiObj;
	}

	public PoiSearchLib(Context context)
	{
		// Keeps the application context, which is used for toasts and for PoiDataUtils.init.
		mContext = context.getApplicationContext();
	}

	/**
	 * このライブラリの バージョン文字列を返す（３桁の10進数）
	 * 
	 * @return バージョン文字列
	 */
	public String getVersion()
	{
		int ver = PoiSearchJNILib.getVersion();
		// The version int is unpacked as top 8 bits major, next 8 bits minor and low 16 bits
		// patch. For example, 0x0102000A formats as "1.2.10".
		return String.format("%d.%d.%d", ver >> 24, 0xff & (ver >> 16), 0xffff & ver);
	}

	static public void enableErrorHandler(Context context, String fileDir, int maxFileCnt)
	{
		// Only creates the handler. setErrorHandler and restoreErrorHandler install it around each
		// guarded call.
		crashHandler = new CrashHandler(context, fileDir, "errpoi_", maxFileCnt);
	}

	static private void setErrorHandler()
	{
		// Does nothing if enableErrorHandler was never called or if the handler is already
		// installed.
		if (crashHandler != null && defaultErrorHandler == null)
		{
			defaultErrorHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}

	static private void restoreErrorHandler()
	{
		if (crashHandler != null && defaultErrorHandler != null)
		{
			Thread.setDefaultUncaughtExceptionHandler(defaultErrorHandler);
			defaultErrorHandler = null;
		}

	}

	/**
	 * ライブラリを初期化する
	 * 
	 * @param dataDir
	 *            直接データを置くフォルダ
	 * @param apiUrl
	 *            サジェストAPIのベースURL
	 * @param apiVersion
	 *            サジェストAPIのバージョン
	 * 
	 * @return エラーコード( 0:正常終了 それ以外はエラー ＞ エラーログ参照 )
	 */
	public int init(String dataDir, String apiUrl, int apiVersion)
	{
		setErrorHandler();

		poiDataDir = dataDir;
		URL_SUGGEST_API = apiUrl;
		APV_SUGGEST = apiVersion;

		long lstart = System.currentTimeMillis();
		PoiDataUtils.init(mContext, poiDataDir);
		// The native library receives this object so it can call callbackError on a native fault.
		// The data directory is passed as platform-default bytes.
		int resultCode = PoiSearchJNILib.initLib(this, poiDataDir.getBytes());
		// If loading earlier updates returns 0, init reports success even when the native init
		// returned an error code.
		if (PoiDataUtils.loadPriviousUpdates() == 0)
			resultCode = 0;
		if (resultCode == 0)
		{
			long lend = System.currentTimeMillis();
			// The elapsed time is logged in seconds; for example, 1234 ms prints as 1.234.
			LogEx.putLogF(logId, "PoiSearchLib.init time=%.3f", (float) (lend - lstart) / 1000);

			initDone = true;
		}

		restoreErrorHandler();
		return resultCode;
	}

	/**
	 * POIデータ定義時刻を取得する<br />
	 * 
	 * @return UTC(GMT)換算時刻
	 */
	public Date getDataDate()
	{
		if (!initDone)
			return null;
		int[] aDefTime = PoiDataUtils.getPoiDataDefTime();
		// Element 1 of the definition-time array is read as seconds since the epoch. A missing
		// array yields the epoch itself, not null.
		int dataTime = (aDefTime == null) ? 0 : aDefTime[1];
		return new Date((long) dataTime * 1000);
	}

	/**
	 * リソースPOIデータ定義時刻を取得する<br />
	 * 
	 * @return UTC(GMT)換算時刻
	 */
	public Date getResourceDataDate()
	{
		if (!initDone)
			return null;
		int[] aDefTime = PoiDataUtils.getResourcePoiDataDefTime(mContext);
		int dataTime = (aDefTime == null) ? 0 : aDefTime[1];
		return new Date((long) dataTime * 1000);
	}

	/**
	 * 指定された緯度経度の駅出口情報を得る<br />
	 * 
	 * @param latLon
	 *            基準とする緯度経度
	 * 
	 * @return 駅出口情報
	 */
	public ExitInfo findStaExitByLL(LatLon latLon)
	{
		if (!initDone)
			return null;
		setErrorHandler();
		// Runs after the handler is installed, so any failure during native reinitialization is
		// also caught.
		recoverError();

		// Searches by coordinate ('L'), so the station code argument is ignored.
		ExitInfo rsts[] = findStaExit(MAX_STAEXIT_CNT, 'L', 0, latLon);

		restoreErrorHandler();
		// Only the first exit is returned, or null when the lookup found none.
		return (rsts != null) ? rsts[0] : null;
	}

	/**
	 * 駅ファイルの駅コードに基づく駅出口情報を得る<br />
	 * 
	 * @param staCode
	 *            駅コード
	 * 
	 * @return 駅出口情報
	 */
	public ExitInfo[] findStaExitByStaCode(int staCode)
	{
		if (!initDone)
			return null;
		setErrorHandler();
		recoverError();

		ExitInfo rsts[] = findStaExit(MAX_STAEXIT_CNT, 'C', staCode, null);

		restoreErrorHandler();
		return rsts;
	}

	/**
	 * 都道府県コードに対応するAPI用の地域コード
	 * 
	 * @param prefCode
	 *            都道府県コード
	 * @return 地域コード
	 */
	public int prefCodeToAreaCode(int prefCode)
	{
		if (!initDone)
			return 0;
		setErrorHandler();
		recoverError();

		int areaCode = PoiSearchJNILib.prefCodeToAreaCode(prefCode);

		restoreErrorHandler();
		return areaCode;
	}

	/**
	 * 都道府県コードに対応する都道府県名を得る
	 * 
	 * @param prefCode
	 * @return 成功時:都道府県名文字列 ／ 失敗時:null
	 */
	public String prefCodeToName(int prefCode)
	{
		if (!initDone)
			return null;
		setErrorHandler();
		recoverError();

		byte[] byteName = PoiSearchJNILib.prefCodeToName(prefCode);
		// The native side returns the name in its own charset, and it is decoded with that same
		// charset.
		String prefName = TextUtils.bytesToString(byteName, PoiSearchJNILib.charSetName);

		restoreErrorHandler();
		return prefName;
	}

	/**
	 * 都道府県名から都道府県コードを得る
	 * 
	 * @param prefName
	 * @return 都道府県コード
	 */
	public int prefNameToCode(String prefName)
	{
		if (!initDone)
			return 0;
		setErrorHandler();
		recoverError();

		byte[] byteName = TextUtils.stringToBytes(prefName, PoiSearchJNILib.charSetName);
		int prefCode = PoiSearchJNILib.prefNameToCode(byteName);

		restoreErrorHandler();
		return prefCode;
	}

	/**
	 * 住所コードから地名を検索する<br />
	 * 
	 * @param apiUrl_addr
	 *            API住所検索用の検索URLのベース
	 * @param adcd
	 *            住所コード
	 * @param maxCnt
	 *            検索数（0以下の場合は検索しない）
	 * 
	 * @return 成功時:PointInfo配列 ／ 失敗時:null
	 */
	public PointInfo[] searchAddrByCode(String apiUrl_addr, String adcd, int maxCnt)
	{
		if (!initDone)
			return null;
		// Missing inputs or a non-positive count return null before any request, and
		// searchErrorCode is left unchanged.
		if (apiUrl_addr == null || apiUrl_addr.equals("") || adcd == null || adcd.equals("") || maxCnt <= 0)
			return null;
		setErrorHandler();
		recoverError();

		// Builds the parameter string "fmt=tsv&adcd=<code>", with adcd appended as given.
		String reqUrl = REQ_TXT_ADDR_API + "&adcd=" + adcd;
		PointInfo ptis[] = searchAddr(apiUrl_addr, reqUrl, maxCnt);
		restoreErrorHandler();

		return ptis;
	}

	/**
	 * 地名から緯度経度及びその住所コードを検索する<br />
	 * 
	 * @param apiUrl_addr
	 *            API住所検索用の検索URLのベース
	 * @param adr
	 *            地名
	 * @param maxCnt
	 *            検索数（0以下の場合は検索しない）
	 * @param llMid
	 *            緯度経度ソート時の中心緯度経度
	 * 
	 * @return 成功時:PointInfo配列 ／ 失敗時:null
	 */
	public PointInfo[] searchAddrByName(String apiUrl_addr, String adr, int maxCnt, LatLon llMid)
	{
		if (!initDone)
			return null;
		if (apiUrl_addr == null || apiUrl_addr.equals(""))
			return null;
		// If encoding throws, for example on a null name, this placeholder is kept, so the request
		// is still sent with "-" as the name.
		String effAdrName = "-";
		try
		{
			effAdrName = URLEncoder.encode(adr, "UTF-8");
		}
		catch (Exception e)
		{
		}
		if (effAdrName == null || effAdrName.equals("") || maxCnt <= 0)
			return null;

		setErrorHandler();
		recoverError();

		// For example, the name "A B" produces "mclv=5&fmt=tsv&adr=A+B".
		String reqUrl = "mclv=5&" + REQ_TXT_ADDR_API + "&adr=" + effAdrName;
		PointInfo ptis[] = searchAddr(apiUrl_addr, reqUrl, maxCnt);
		restoreErrorHandler();

		if (llMid != null && ptis != null)
		{
			for (PointInfo pti : ptis)
				pti.setSortKey((int) (MapUtil.getDistance(pti.getLatLon(), llMid)));
			sortPoiArray(ptis);
		}

		return ptis;
	}

	// 住所検索APIを呼び出し、TSV形式の結果を解析する
	private PointInfo[] searchAddr(String apiUrl_addr, String reqParam, int maxCnt)
	{
		searchErrorCode = SEARCH_STATUS_SEARCHING;

		HttpReceiver.ResultText result = HttpReceiver.getText(apiUrl_addr, reqParam, "UTF-8");
		// An HTTP status of -2 is treated as a timeout. Any other nonzero status returns null and
		// leaves the status at SEARCHING.
		if (result.statusCode == -2)
		{
			searchErrorCode = SEARCH_STATUS_NETWORK_TIMEOUT;
			return null;
		}
		if (result.statusCode != 0)
			return null;

		// 先頭行はヘッダーとして読み飛ばす
		String[] lines = result.stringResult.split("\n");
		// The header row is excluded from the count. A response holding only a header gives a
		// zero-length buffer and a null result.
		int lineCnt = lines.length - 1;
		PointInfo[] tpis = new PointInfo[lineCnt];
		int vcnt = 0;
		for (int n = 1; n <= lineCnt; n++)
		{
			String[] cols = lines[n].split("\t");
			// Columns used are 0 code, 1 name, 2 latitude, 3 longitude and 4 address tag; rows
			// with fewer columns are skipped.
			if (cols.length < 5)
				continue;
			int lat, lon;
			try
			{
				lat = Integer.parseInt(cols[2]);
				lon = Integer.parseInt(cols[3]);
			}
			catch (Exception e)
			{
				continue;
			}
			// The bounds are inclusive. A rejected row sets OUTSIDE_VALID_AREA, but the loop goes
			// on, so other rows may still be returned.
			if (mapRange != null
					&& (lat < mapRange[0] || lon < mapRange[1] || lat > mapRange[2] || lon > mapRange[3]))
			{
				searchErrorCode = SEARCH_STATUS_OUTSIDE_VALID_AREA;
				continue;
			}

			tpis[vcnt] = new PointInfo();
			// Removes every fullwidth vertical bar (U+FF5C) from the name column.
			tpis[vcnt].setTypeAndName(6, cols[1].replace("\uff5c", ""));
			tpis[vcnt].setYomi("");
			tpis[vcnt].setPrefName("");
			tpis[vcnt].setCityName("");
			tpis[vcnt].setCityCode(0);
			tpis[vcnt].setLatLon(new LatLon(lat, lon));
			tpis[vcnt].setPoiCode(cols[0]);
			tpis[vcnt].setAddressTag(Integer.parseInt(cols[4]));
			vcnt++;
		}
		if (vcnt <= 0)
			return null;

		// Copies only the filled slots, dropping the unused tail left by skipped rows.
		PointInfo[] ptis = new PointInfo[vcnt];
		System.arraycopy(tpis, 0, ptis, 0, vcnt);
		return ptis;
	}

	/**
	 * 地名の検索を行う<br />
	 * 
	 * @param typeFlag
	 *            サジェストAPIで検索: true ／ ローカルデータで検索: false
	 * @param key
	 *            検索文字列
	 * @param keyType
	 *            検索キー種別
	 * @param llMid
	 *            緯度経度ソート時の中心緯度経度
	 * @param maxCnts
	 *            駅・バス停・スポットの最大検索数
	 * 
	 * @return 駅、バス停、スポットの順の PointInfo[ ][ ]
	 * 
	 */
	public PointInfo[][] searchByNames(boolean typeFlag, String key, int keyType, LatLon llMid, int[] maxCnts)
	{
		PointInfo[][] dspArray = null;
		if (typeFlag)
		{
			// Created on the first API search and reused afterwards.
			if (apiObj == null)
				apiObj = new PoiSearchAPILib();
			dspArray = apiObj.searchByNames(URL_SUGGEST_API, APV_SUGGEST, key, keyType, llMid, maxCnts, libFormat);
			// Only the spot row (index 2) is re-sorted, by sort key and then sub key.
			if (APV_SUGGEST == 10)
				sortPoiArray(dspArray[2]);
		}
		else
		{
			// Native rows are indexed by dkind - 1, so station is 0, bus stop 1 and spot 2. A row
			// whose count is 0 stays null.
			dspArray = new PointInfo[3][];

			int[] dkinds = { DKIND_STATION, DKIND_BUSSTOP, DKIND_SPOT };
			for (int j = 0; j < 3; j++)
				if (maxCnts[j] > 0)
					dspArray[dkinds[j] - 1] = searchPoi(dkinds[j], 0xff, null, maxCnts[j], 'N', keyType, key, 0, 0, 0);
		}

		// Station addresses are the prefecture name alone.
		if (dspArray[0] != null)
			for (PointInfo pti : dspArray[0])
				pti.setAddress(pti.getPrefName());

		for (int j = 1; j < 3; j++)
			if (dspArray[j] != null)
				for (PointInfo pti : dspArray[j])
					pti.setAddress((pti.getPrefName() + " " + pti.getCityName()).trim());

		return dspArray;
	}

	/**
	 * 種別を指定して名称検索を行う<br />
	 * 
	 * @param dkind
	 *            (public final static int DKIND_STATION, DKIND_BUSSTOP, DKIND_SPOT,
	 *            DKIND_ADDRESS) に含まれる値
	 * @param dfilter
	 *            検索キー種別として渡す値
	 * @param ll_mid
	 *            緯度経度ソート時の中心緯度経度
	 * @param nm
	 *            検索文字列
	 * @param max_cnt
	 *            最大検索数
	 * 
	 * @return 成功時:PointInfo配列 ／ 失敗時:null
	 */
	public PointInfo[] searchByName(int dkind, int dfilter, LatLon ll_mid, String nm, int max_cnt)
	{
		PointInfo rstInfo[] = null;
		boolean useApi = false;
		int sphOfs = 0;
		// Spot maps to API row 2 and bus stop to API row 1. Any other dkind, including
		// DKIND_ADDRESS, uses the local search row 0.
		switch (dkind)
		{
		case DKIND_SPOT:
			useApi = true;
			sphOfs = 2;
			break;
		case DKIND_BUSSTOP:
			useApi = true;
			sphOfs = 1;
			break;
		}
		// Only the requested row gets a nonzero count, so only that category is searched.
		int maxArray[] = new int[] { 0, 0, 0 };
		maxArray[sphOfs] = max_cnt;
		PointInfo dspArray[][] = searchByNames(useApi, nm, dfilter, ll_mid, maxArray);
		rstInfo = dspArray[sphOfs];
		return rstInfo;
	}

	/**
	 * 指定した点からの周辺駅、バス、スポットを緯度経度で検索する<br />
	 * 
	 * @param dkind
	 *            検索対象の区分
	 * @param lat
	 *            中心緯度
	 * @param lon
	 *            中心経度
	 * @param range
	 *            検索範囲
	 * @param maxcnt
	 *            最大検索数
	 * 
	 * @return 成功時:PointInfo配列 ／ 失敗時:null
	 */
	public PointInfo[] searchByLL(int dkind, int lat, int lon, int range, int maxcnt)
	{
		// The coordinate query travels as a name string; for example, lat 1, lon 2, range 3 gives
		// "/@1,2,3". Station kind goes to the native search, while spot and bus stop go to the
		// API.
		String nmStr = String.format("/@%d,%d,%d", lat, lon, range);
		return searchByName(dkind, 0, null, nmStr, maxcnt);
	}

	/**
	 * 指定した緯度経度を含むエリアコードを判定
	 * 
	 * @param llBase
	 *            判定対象の緯度経度
	 * @return エリアコード or 0(エリア判定不可)
	 */
	public int estimateAreaCode(LatLon llBase)
	{
		// Asks for the nearest station within range 100000. The prefecture is taken as the city
		// code divided by 1000; for example, 13101 gives 13.
		PointInfo[] pois = searchByLL(DKIND_STATION, llBase.mslat(), llBase.mslon(), 100000, 1);
		if (pois == null || pois.length == 0)
			return 0;
		return prefCodeToAreaCode(pois[0].getCityCode() / 1000);
	}

	/**
	 * ノードキーに基づくPointInfoを取得する<br />
	 * 
	 * @param nodeKey
	 *            ノードキー
	 * 
	 * @return PointInfo
	 */
	public PointInfo getPointInfoByNodeKey(String nodeKey)
	{
		if (!initDone)
			return null;
		if (nodeKey == null || nodeKey.length() < 3)
			return null;

		// The first char is the node type, the second char is skipped, and the rest is the code.
		// For example, "R:123" gives type R and code "123".
		char nodeType = nodeKey.charAt(0);
		String nodeCdStr = nodeKey.substring(2);

		PointInfo rstInfo = null;
		if (nodeType == 'S')
			rstInfo = PoiLib.getSpotDetails(nodeCdStr);
		else if ("BHPF".indexOf(nodeType) >= 0)
		{
			// Types B, H, P and F are looked up by code through the API bus-stop row.
			PointInfo[][] dspArray = searchByNames(true, nodeCdStr, 0, null, new int[] { 0, 1, 0 });
			rstInfo = (dspArray[1] != null) ? dspArray[1][0] : null;
		}
		else if (nodeType == 'R')
		{
			// Type R is looked up through the local station search, taking the first hit.
			PointInfo[][] dspArray = searchByNames(false, nodeCdStr, 0, null, new int[] { 1, 0, 0 });
			rstInfo = (dspArray[0] != null && dspArray[0].length > 0) ? dspArray[0][0] : null;
		}
		else if (nodeType == 'x')
		{
			try
			{
				// An 'x' key holds "name@POS" followed by 9-digit latitude and longitude. For
				// example, "x:Home@POS123456789987654321" gives name "Home", lat 123456789 and lon
				// 987654321. Any parse error leaves the result null.
				String strs[] = nodeCdStr.split("@POS");
				int lat = Integer.parseInt(strs[1].substring(0, 9));
				int lon = Integer.parseInt(strs[1].substring(9, 18));
				rstInfo = new PointInfo(strs[0], 1, new LatLon(lat, lon), 1);
			}
			catch (Exception ex)
			{
			}
		}
		return rstInfo;
	}

	// ネイティブライブラリによる名称・緯度経度検索
	private PointInfo[] searchPoi(int dkind, int dfilter, int[] conF, int max_cnt, char area, int region, String addr,
			int lat, int lon, int range)
	{
		// Applies any pending data updates before the native search reads the data.
		PoiDataUtils.loadUpdates();

		long lstart = System.currentTimeMillis();

		byte[] addrBytes = TextUtils.stringToBytes(addr, PoiSearchJNILib.charSetName);
		// The native call fills five string buffers (name, reading, prefecture, city, code) and
		// four int arrays (city code, lat, lon, POI id), all indexed alike.
		byte[][] rstStrs = new byte[5][];
		int[][] rstVals = new int[4][];
		int rescnt = 0;
		searchErrorCode = SEARCH_STATUS_SEARCHING;

		if (area == 'N')
			rescnt = PoiSearchJNILib.searchByName(dkind, dfilter, conF, region, addrBytes, max_cnt, rstStrs, rstVals);
		else if (area == 'L')
			rescnt = PoiSearchJNILib.searchByLL(dkind, dfilter, conF, lat, lon, range, max_cnt, rstStrs, rstVals);

		// The -1 limit keeps trailing empty fields, so empty strings stay aligned by index with
		// the int arrays.
		String[] rname_buf = TextUtils.bytesToString(rstStrs[0], PoiSearchJNILib.charSetName).split("\n", -1);
		String[] rosana_buf = TextUtils.bytesToString(rstStrs[1], PoiSearchJNILib.charSetName).split("\n", -1);
		String[] rprefName_buf = TextUtils.bytesToString(rstStrs[2], PoiSearchJNILib.charSetName).split("\n", -1);
		String[] rcityName_buf = TextUtils
				.bytesToString(rstStrs[3], PoiSearchJNILib.charSetName).split("\n", -1);
		String[] rpoiCd_buf = TextUtils.bytesToString(rstStrs[4], PoiSearchJNILib.charSetName).split("\n", -1);

		int[] rares_buf = rstVals[0];
		int[] rlat_buf = rstVals[1];
		int[] rlon_buf = rstVals[2];
		int[] rpid_buf = rstVals[3];

		PointInfo[] rsts = null;
		long lparse = System.currentTimeMillis();

		if (rescnt > 0)
		{
			// Spot maps to type 5, bus stop to 4 and station to 2. Any other kind returns null
			// early, which also skips the debug log.
			int collTType = 0;
			switch (dkind)
			{
			case DKIND_SPOT:
				collTType = 5;
				break;

			case DKIND_BUSSTOP:
				collTType = 4;
				break;
			case DKIND_STATION:
				collTType = 2;
				break;
			default:
				return null;
			}

			int vnodecnt = 0;
			PointInfo[] tpis = new PointInfo[rescnt];
			for (int n = 0; n < rescnt; n++)
			{
				// 有効範囲外の地点は除外する
				if (!withinValidArea(rlat_buf[n], rlon_buf[n]))
				{
					// Skipped hits leave null slots in tpis, and shrinkArray removes them.
					searchErrorCode = SEARCH_STATUS_OUTSIDE_VALID_AREA;
					continue;
				}
				
				tpis[n] = new PointInfo();
				tpis[n].setTypeAndName(collTType, rname_buf[n]);
				tpis[n].setYomi(rosana_buf[n]);
				tpis[n].setPrefName(rprefName_buf[n]);
				tpis[n].setCityName(rcityName_buf[n]);
				tpis[n].setCityCode(rares_buf[n]);
				tpis[n].setLatLon(new LatLon(rlat_buf[n], rlon_buf[n]));

				// 駅はPOI IDをコードとして使う
				if (collTType == 2)
				{
					// Stations take their code from the numeric POI id rather than from the string
					// code buffer.
					tpis[n].setPoiCode(String.valueOf(rpid_buf[n]));
					tpis[n].setPoiCategoryCode(2);
				}
				else
					tpis[n].setPoiCode(rpoiCd_buf[n]);
				vnodecnt++;
			}

			PointInfo[] tpisC = new PointInfo[vnodecnt];
			// When every hit was out of area, the result is an empty array rather than null.
			tpis = shrinkArray(tpis);

			rsts = tpis;
		}
		else
		{
			searchErrorCode = SEARCH_STATUS_NOT_FOUND;
		}

		long lend = System.currentTimeMillis();
		if (LogEx.getDebugFlag(logId))
		{
			// The key is shown as [name] for name searches or [@lat,lon:range] for coordinate
			// searches.
			String keyStr = (area == 'N') ? String.format("[%s]", addr) : "[@" + lat + "," + lon + ":" + range + "]";
			LogEx.putLogF(logId, "search dkind=%d dfilter=%d key=%s rescnt=%d time=%.3f (%.3f, %.3f)", dkind, dfilter,
					keyStr, rescnt, (float) (lend - lstart) / 1000, (float) (lparse - lstart) / 1000,
					(float) (lend - lparse) / 1000);
		}

		return rsts;
	}

	private void sortPoiArray(PointInfo[] tpis)
	{
		if (tpis == null || tpis.length < 2)
			return;

		Comparator<PointInfo> sortComparator = new Comparator<PointInfo>() {
		
			public int compare(PointInfo pti1, PointInfo pti2)
			{
				int cmpv = pti1.getSortKey() - pti2.getSortKey();
				return (cmpv != 0) ? cmpv : pti1.getSortSubKey() - pti2.getSortSubKey();
			}
		};
		// Sorts in place, ascending by sort key and then by sub key.
		Arrays.sort(tpis, sortComparator);
	}

	private PointInfo[] shrinkArray(PointInfo[] tpis)
	{
		// Keeps the original order while dropping null slots.
		ArrayList<PointInfo> ptiList = new ArrayList<PointInfo>();
		for (PointInfo pti : tpis)
			if (pti != null)
				ptiList.add(pti);
		return ptiList.toArray(new PointInfo[ptiList.size()]);
	}

	// ネイティブライブラリで駅出口情報を検索する
	private ExitInfo[] findStaExit(int maxCnt, char searchType, int staCode, LatLon llOrg)
	{
		PoiDataUtils.loadUpdates();

		long lstart = System.currentTimeMillis();

		byte[][] rstStrs = new byte[1][];
		int[][] rstVals = new int[4][];
		int rescnt = 0;
		// 'C' searches by station code. Any other type searches by coordinate and needs a non-null
		// llOrg.
		if (searchType == 'C')
			rescnt = PoiSearchJNILib.findStaExitByStaCode(staCode, maxCnt, rstStrs, rstVals);
		else
			rescnt = PoiSearchJNILib.findStaExitByLL(llOrg.mslat(), llOrg.mslon(), maxCnt, rstStrs, rstVals);

		String[] rnameBuf = TextUtils.bytesToString(rstStrs[0], PoiSearchJNILib.charSetName)
				.split("\n", -1);

		// The int arrays are direction, distance, latitude and longitude, aligned by index with
		// the exit names.
		int[] rdirBuf = rstVals[0];
		int[] rdstBuf = rstVals[1];
		int[] rmsecLatBuf = rstVals[2];
		int[] rlonBuf = rstVals[3];

		ExitInfo[] rsts = null;
		long lparse = System.currentTimeMillis();

		if (rescnt > 0)
		{
			// Every native hit is kept; unlike searchPoi, no area filter is applied here.
			rsts = new ExitInfo[rescnt];
			for (int n = 0; n < rescnt; n++)
			{
				ExitInfo exitInfo = new ExitInfo();
				exitInfo.exitName = rnameBuf[n];
				exitInfo.exitDir = rdirBuf[n];
				exitInfo.exitDistance = rdstBuf[n];
				exitInfo.msecLat = rmsecLatBuf[n];
				exitInfo.msecLon = rlonBuf[n];
				rsts[n] = exitInfo;
			}
		}

		long lend = System.currentTimeMillis();
		if (LogEx.getDebugFlag(logId))
		{
			String keyStr = (searchType == 'C') ? "" + staCode : "@" + llOrg.toString();
			LogEx.putLogF(logId, "findStaExit key=%s cnt=%d time=%.3f (%.3f, %.3f)", keyStr, rescnt,
					(float) (lend - lstart) / 1000, (float) (lparse - lstart) / 1000,
					(float) (lend - lparse) / 1000);
		}

		return rsts;
	}

	// ネイティブライブラリからのエラーコールバック
	public void callbackError(int signum)
	{
		// Called from native code with a signal number. It logs, shows a toast and sets errorCode
		// so that the next guarded query reinitializes the library.
		LogEx.putErrorLogF(logId, "Error callback sig=%d", signum);
		Toast.makeText(mContext, "Unexpected native error.\n", Toast.LENGTH_LONG).show();
		errorCode = 1;
	}

	public void doError()
	{
		PoiSearchJNILib.doError();
	}

	public static void setLogId(int logid)
	{
		logId = logid;
		// Passes the same log id to the API and data-utility helpers.
		PoiSearchAPILib.setLogId(logid);
		PoiDataUtils.setLogId(logid);
	}

	// エラーがあったら復旧を始める
	private void recoverError()
	{
		if (PoiSearchLib.errorCode != 0)
		{
			PoiSearchLib.errorCode = 0;
			// Releases and then reinitializes the library with the data directory from init, so
			// init must have run first.
			PoiSearchJNILib.releaseLib();
			PoiSearchJNILib.initLib(this, poiDataDir.getBytes());
			LogEx.putErrorLogF(logId, "poiSearchLib re-init()");
		}
	}

	public int getUpdateStatus()
	{
		return PoiDataUtils.getUpdateStatus();
	}

	/**
	 * 更新データをインストールする<br />
	 * 
	 * @param srcDataDir
	 *            ダウンロード済み更新データフォルダ
	 * 
	 * @return エラーコード( 0:正常終了 それ以外はエラー ＞ エラーログ参照 )
	 */
	public int updateData(String srcDataDir)
	{
		setErrorHandler();

		// Runs without the initDone check, with the crash handler installed around the update.
		int resultCode = PoiDataUtils.updateData(srcDataDir);

		restoreErrorHandler();
		return resultCode;
	}

	/**
	 * サジェストAPIの接続先を切り替える
	 * 
	 * @param isDebug
	 *            開発用の接続先を使う場合 true
	 */
	public void setDebugMode(boolean isDebug)
	{
		// Replaces the URL set by init with one of two fixed endpoints.
		URL_SUGGEST_API = (isDebug) ? "https://rel.suggest.example/api/suggest/agg?"
				: "https://suggest.example/api/suggest/agg?";
	}

	/**
	 * API検索結果の書式指定
	 * 
	 * @param useJson
	 *            JSON指定の場合 true
	 */
	public void setJsonMode(boolean useJson)
	{
		// The chosen format is passed to every API search made through searchByNames.
		libFormat = (useJson) ? FORMAT_JSON : FORMAT_TSV;
	}

	/**
	 * 検索結果の範囲制限
	 * 
	 * @param mapLatMin
	 *            緯度最小値
	 * @param mapLonMin
	 *            経度最小値
	 * @param mapLatMax
	 *            緯度最大値
	 * @param mapLonMax
	 *            経度最大値
	 */
	public void setMapRange(int mapLatMin, int mapLonMin, int mapLatMax, int mapLonMax)
	{
		// The bounds are inclusive and apply only to address API rows; native hits use
		// setValidArea instead.
		mapRange = new int[4];
		mapRange[0] = mapLatMin;
		mapRange[1] = mapLonMin;
		mapRange[2] = mapLatMax;
		mapRange[3] = mapLonMax;
	}

	/**
	 * 直前の検索のエラーコードを返す
	 * 
	 * @return SEARCH_STATUS_* の値
	 */
	public int getSearchErrorCode()
	{
		return searchErrorCode;
	}
	
	/**
	 * 検索対象の緯度経度範囲設定
	 * 
	 * @param latMin
	 *            緯度最小値
	 * @param latMax
	 *            緯度最大値
	 * @param lonMin
	 *            経度最小値
	 * @param lonMax
	 *            経度最大値
	 */
	public void setValidArea(int latMin, int latMax, int lonMin, int lonMax)
	{
		// These fields are static, so the bounds apply to every instance.
		MAP_LAT_MIN = latMin;
		MAP_LAT_MAX = latMax;
		MAP_LON_MIN = lonMin;
		MAP_LON_MAX = lonMax;
	}
	
	public boolean withinValidArea(int lat, int lon)
	{
		// Inclusive on all four bounds; for example, lat equal to MAP_LAT_MAX passes.
		if (lat >= MAP_LAT_MIN && lat <= MAP_LAT_MAX && lon >= MAP_LON_MIN && lon <= MAP_LON_MAX)
			return true;
		else
			return false;
	}

	/**
	 * Prefix of every address API request, asking for tab-separated output.
	 */
	private final static String REQ_TXT_ADDR_API = "fmt=tsv";

	/**
	 * Left null until the first API search in searchByNames creates it.
	 */
	PoiSearchAPILib apiObj;

}
