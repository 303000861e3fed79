/*
 * Builds one location record for a caller-supplied listener and hands it over once. The location
 * comes either from the caller or, when none is given, from the last known GPS and network fixes
 * that the granted permissions allow. A GPS fix is held back until the first satellite status
 * event adds the satellite count and an SNR string. Any other provider is delivered at once. After
 * delivery, cleanUp clears the context, manager, entity and listener and marks the process ended,
 * so startProcess on the same instance then returns false.
 */
package jp.evvetro.android.logger.cooperation;

import android.Manifest;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.evvetro.android.logger.config.PPLoggerAppConfig;
import jp.evvetro.android.logger.error.exception.PPLoggerExceptionFactory;
import jp.evvetro.android.logger.task.PPLoggerErrorLogTask;
import jp.evvetro.android.logger.util.PPLoggerLocationUtil;

/**
 * 端末連携のロケーション取得提供クラス.
 */
public class PPLoggerCooperationLocationOperator {

	// ==============================
	// 定数定義
	// ==============================
	/** GPS衛星観測データの上限値 */
	private static final int SATELLITE_SNR_UPPER_LIMIT = 100;
	/** GPS衛星観測データの下限値 */
	private static final int SATELLITE_SNR_LOWER_LIMIT = 0;
	/** GPS衛星観測データの文字列に書き出す個数 */
	private static final int SATELLITE_SNR_MAX_LIST = 20;

	/** 端末連携で取得したロケーション時間文字列の整形フォーマット: yyyyMMddHHmmssSSS */
	private static final String COOPERATION_DATE_FORMAT = "yyyyMMddHHmmssSSS";

	// ==============================
	// フィールド変数
	// ==============================
	/** コンテキスト. */
	protected Context mContext;

	/** ロケーションマネージャ. */
	protected LocationManager mLocationManager;

	/** 端末連携ロケーションデータクラス. */
	protected PPLoggerCooperationLocationEntity mCooperationLocationEntity;

	/** 連携のロケーション取得リスナー. */
	protected PPLoggerCooperationListener mCooperationListener;

	/** ロケーション取得のためにGpsStatusが必要か　true: 必要, false: 不要. */
	protected boolean isGpsStatusProcess = true;

	/** プロセスが終了しているか */
	private boolean isProcessEnd = false;

	/**
	 * 機能：GPSの状態リスナ.
	 */
	protected final GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {

		// Work happens only on satellite status events. The finally block removes both listeners
		// and calls cleanUp whether delivery succeeded, threw or returned early, so the instance
		// finishes after one such event.
		@Override
		public void onGpsStatusChanged(int event) {

			// 衛星状態の通知時のみ処理する
			if (GpsStatus.GPS_EVENT_SATELLITE_STATUS != event) {
				return;
			}

			// When a subclass sets this flag false, events are ignored and both listeners stay
			// registered.
			if(!isGpsStatusProcess){
				return;
			}
			 
			try {
				// Returning here still runs the finally block, so a status event arriving with
				// cleared fields also ends the process.
				if (mLocationManager == null
						|| mCooperationLocationEntity == null) {
					return;
				}
				Iterable<GpsSatellite> iterable = mLocationManager.getGpsStatus(
						null).getSatellites();

				// SNR値のリスト
				ArrayList<Float> snrArrayList = new ArrayList<Float>();
				// 衛星数
				int satelliteCount = 0;

				for (GpsSatellite gpsSatellite : iterable) {
					// Both bounds are exclusive, and every satellite is counted whether or not its
					// SNR is kept. SNRs 0, 35.5 and 100 give a count of 3 and a kept list of
					// [35.5].
					if (SATELLITE_SNR_LOWER_LIMIT < gpsSatellite.getSnr()
							&& SATELLITE_SNR_UPPER_LIMIT > gpsSatellite
							.getSnr()) {
						snrArrayList.add(gpsSatellite.getSnr());
					}
					++satelliteCount;
				}
				mCooperationLocationEntity.setGCnt(String.valueOf(satelliteCount));
				mCooperationLocationEntity.setGSnrs(getDescendingOrderSatelliteList(snrArrayList));
				
				// 端末連携のロケーション取得終了
				if (null != mCooperationListener) {
					mCooperationListener
							.onCreateLocationData(mCooperationLocationEntity);
				}
			} catch (SecurityException e) {
				// PermissionError
			} catch(final Exception e) {
				// Other exceptions are logged, while a SecurityException is dropped without
				// logging.
				PPLoggerErrorLogTask.generateErrorLog(mContext, PPLoggerExceptionFactory.generateException(e));
			} finally {
				try{
					if (null != mLocationManager) {
						mLocationManager.removeGpsStatusListener(mGpsStatusListener);
					}
					removeLocationListener();
				} catch (SecurityException e) {
					// PermissionError
				} catch(final Exception e) {
					PPLoggerErrorLogTask.generateErrorLog(mContext, PPLoggerExceptionFactory.generateException(e));
				} finally {
					// The nested finally makes cleanUp run even if removing a listener throws.
					cleanUp();
				}
			}

		}
	};

	/**
	 * 機能：位置情報の変更通知リスナー.
	 */
	private LocationListener mLocationListener = new LocationListener() {

		// The received location is never read; this callback only stops further updates. The
		// delivered coordinates come from the location given to startProcess.
		@Override
		public void onLocationChanged(Location location) {

			// 一度ロケーションが取得できたら停止
			try {
				removeLocationListener();
			} catch (SecurityException e) {
				// PermissionError
			} catch(final Exception e) {
				PPLoggerErrorLogTask.generateErrorLog(mContext, PPLoggerExceptionFactory.generateException(e));
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	};

	/**
	 * コンストラクタ.
	 * @param context コンテキスト
	 * @param listener 端末連携ロケーション取得・リソース開放リスナー
	 */
	public PPLoggerCooperationLocationOperator(Context context,
			PPLoggerCooperationListener listener) {
		// The listener supplied here is the only receiver of the finished record, and cleanUp
		// releases it.
		mContext = context;
		mLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		mCooperationListener = listener;
	}

	/**
	 * 衛星の降順リスト化をする.
	 * @param snrArrayList SNR値のリスト
	 * @return 文字列へ変換した値のリスト
	 */
	final String getDescendingOrderSatelliteList(ArrayList<Float> snrArrayList) {
		// With no SNR values, this returns an empty string, so the trailing-character removal
		// below never meets an empty builder.
		if (null == snrArrayList || 0 == snrArrayList.size()) {
			return "";
		}
		// ソート
		Collections.sort(snrArrayList, new Comparator<Float>() {
			public int compare(Float f1, Float f2) {
				// Swapping the arguments of Float.compare sorts the values in descending order.
				return Float.compare(f2, f1);
			}
		});

		final StringBuilder snrSb = new StringBuilder();
		int count = 0;
		for (float snrValue : snrArrayList) {
			// At most 20 values are written; any further ones are dropped after sorting, so the
			// weakest ones go.
			if (SATELLITE_SNR_MAX_LIST <= count) {
				break;
			}
			snrSb.append(snrValue).append("/");
			++count;
		}
		// This drops the trailing slash. [42.0, 30.5] builds "42.0/30.5/" and returns "42.0/30.5".
		snrSb.deleteCharAt(snrSb.length() - 1);
		return snrSb.toString();
	}

	/**
	 * 端末連携のロケーション取得準備<br>
	 * (ロケーションマネージャーへのリスナー登録)<br>
	 * 登録に失敗した場合やGPS以外の場合は即時取得処理実行<br>
	 * @param location ロケーション
	 * @param locationType ロケーションの取得タイミング
	 * @return true: 準備成功, false: 準備失敗
	 */
	private boolean prepareCooperationLocation(
			Location location, int locationType) {

		// The entity is filled before the provider check, so every branch below delivers the same
		// record.
		setCooperationLocationEntity(location, locationType);

		if (mLocationManager == null) {
			mLocationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
		}

		// GPS_PROVIDERの場合は、GPS情報を付与して登録
		if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
			mCooperationLocationEntity.setPrv(PPLoggerCooperationLocationEntity.PositioningMode.Gps
					.getMode());

			try {
				// If addGpsStatusListener returns false, the record is delivered at once without
				// satellite count or SNR data, and the process ends.
				if (mLocationManager.addGpsStatusListener(mGpsStatusListener)) {

					// 端末位置情報の変更を監視開始.
					mLocationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0L, 0.0F,
							mLocationListener);

					return true;
				}
				// 監視を開始できなかった場合はそのまま通知
				if (null != mCooperationListener) {
					mCooperationListener
							.onCreateLocationData(mCooperationLocationEntity);
				}
				// 監視リスナーをクリア
				cleanUp();
				// True means either that delivery is pending on the status listener or that it is
				// already done.
				return true;
			} catch (SecurityException e) {
				// PermissionError
			} catch(final Exception e) {
				PPLoggerErrorLogTask.generateErrorLog(mContext, PPLoggerExceptionFactory.generateException(e));
			}
			// False is reached only when registration threw; cleanUp has not run then.
			return false;
		}

		// GPS以外はprov値だけ判定して通知
		mCooperationLocationEntity.setPrv(PPLoggerLocationUtil.judgeNetworkProvider(location
				.getExtras()));
		// Non-GPS fixes take their provider value from the location's extras and skip satellite
		// data entirely.
		if (null != mCooperationListener) {
			mCooperationListener
					.onCreateLocationData(mCooperationLocationEntity);
		}
		// 監視リスナーをクリア
		cleanUp();
		return true;
	}

	/**
	 * 最新のレポート位置情報を端末連携に提供する準備<br>
	 * @param locationType ロケーションの種類
	 * @return trueの場合は正常終了<br>
	 *         falseの場合はロケーションがnullまたは例外発生
	 */
	private boolean prepareLastKnownLocation(int locationType) {

		// After cleanUp the context is null, so a fallback attempt on a finished instance fails
		// here.
		if (null == mContext) {
			return false;
		}
		Location location = null;
		try {
			
			Location gpsLocation = null;
			Location netLocation = null;
			
			// FINEがONの場合のみGPS_PROVIDERのlast_locationを取得
			if ( PPLoggerAppConfig.getPermissionList(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ) {
				gpsLocation = PPLoggerLocationUtil.getLastKnownLocation(mContext, LocationManager.GPS_PROVIDER);
			}
			
			// FINEかCOARSEがONの場合のみnetworkのlast_locationを取得
			if ( PPLoggerAppConfig.getPermissionList(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
					|| PPLoggerAppConfig.getPermissionList(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) ) {
				netLocation = PPLoggerLocationUtil.getLastKnownLocation(mContext, LocationManager.NETWORK_PROVIDER);
			}
			// The choice between the two fixes is made by getBestLocation; a null result means
			// neither provider gave a usable fix.
			location = PPLoggerLocationUtil.getBestLocation(gpsLocation, netLocation);
			
			if (null == location) {
				// The no-location callback gets a fixed provider label, because no fix is
				// available to name one.
				mCooperationListener.onNoLocation(locationType, "\u4e0d\u660e", "prepareLastKnownLocation: location is null.");
				return false;
			}
			
			return prepareCooperationLocation(location, locationType);
		} catch (Exception e) {
			PPLoggerErrorLogTask.generateErrorLog(mContext, PPLoggerExceptionFactory.generateException(e));
			// The provider label comes from the chosen fix when one was found, otherwise it is the
			// same fixed label as above.
			mCooperationListener.onNoLocation(locationType, location != null ? location.getProvider() : "\u4e0d\u660e", e.getMessage());
			return false;
		}
	}

	/**
	 * 破棄用メソッド.
	 */
	protected void cleanUp() {
		// Clearing these fields makes the instance single-use: startProcess checks mContext, and
		// the listeners check the manager and entity.
		mContext = null;
		mLocationManager = null;
		mCooperationLocationEntity = null;
		mCooperationListener = null;
		isProcessEnd = true;
	}
	
	/**
	 * 端末連携の処理が終わっているか.
	 * @return true:処理終了, false:処理中
	 */
	public boolean isProcessEnd() {
		return isProcessEnd;
	}
	
	/**
	 * mLocationListenerを削除する.
	 */
	protected void removeLocationListener() {
		// Removal is skipped once cleanUp has cleared the manager.
		if (null != mLocationManager) {
			mLocationManager.removeUpdates(mLocationListener);
		}
	}

	/**
	 * プロパティのロケーションデータクラスを代入.
	 * @param location 位置情報
	 * @param locationType ロケーションの取得タイミング
	 */
	protected void setCooperationLocationEntity(Location location, int locationType) {
		
		try {
			
			// A fresh entity is made on each call. If a later setter throws, the partly filled
			// entity stays in place and is still delivered.
			mCooperationLocationEntity = new PPLoggerCooperationLocationEntity();
	
			mCooperationLocationEntity.setLon(String.valueOf(location.getLongitude()));
			mCooperationLocationEntity.setLat(String.valueOf(location.getLatitude()));
			mCooperationLocationEntity.setSpd(String.valueOf(location.getSpeed()));
			mCooperationLocationEntity.setHigh(String.valueOf(location.getAltitude()));
			mCooperationLocationEntity.setDirect(String.valueOf(location.getBearing()));
			mCooperationLocationEntity.setAccH(String.valueOf(location.getAccuracy()));
			mCooperationLocationEntity.setLocationType(locationType);
			// GSet records 1 or 0 for whether GPS is currently enabled on the device, separate
			// from the fix's own provider.
			mCooperationLocationEntity.setGSet(PPLoggerLocationUtil.isGpsEnabled(mContext) ? 1 : 0);
			
			// The fix time in epoch milliseconds is formatted in the default time zone. A fix at
			// 14:05:09.007 ends in the digits 140509007.
			final SimpleDateFormat sdf = new SimpleDateFormat(COOPERATION_DATE_FORMAT);
			String gTime = sdf.format(location.getTime());
			mCooperationLocationEntity.setGTime(gTime);
		} catch (Exception e) {
			PPLoggerErrorLogTask.generateErrorLog(mContext, PPLoggerExceptionFactory.generateException(e));
		}
	}

	/**
	 * 位置情報の取得を行う.<br>
	 * @param location ロケーション
	 * @param locationType ロケーションの取得タイミング
	 * @return 処理結果<br>
	 * true → 正常終了または処理続行中　false → 処理失敗
	 */
	public boolean startProcess(Location location, int locationType) {

		// This rejects calls after cleanUp, since cleanUp sets the context to null.
		if (null == mContext) {
			return false;
		}

		// A null location falls back to the best last known fix. Otherwise the given fix is used
		// as is.
		if (null == location) {
			return prepareLastKnownLocation(locationType);
		}
		return prepareCooperationLocation(location, locationType);
	}
}
