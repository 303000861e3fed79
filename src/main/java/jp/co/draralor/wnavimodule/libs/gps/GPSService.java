/*
 * Android service that owns a GPS object and starts or stops it according to the "ServiceStatus"
 * extra of start intents. A watchdog thread started in onCreate checks every 5000 ms whether the
 * newest LocationDataMgr record is older than 5000 ms. If it is, the thread broadcasts
 * GPSLib.INTENT_LOCATION_TIMEOUT. onDestroy sets abortFlag and stops the GPS; binding is not
 * offered, because onBind returns null.
 */
package jp.co.draralor.wnavimodule.libs.gps;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.draralor.wnavimodule.libs.comm.LogEx;

public class GPSService extends Service {
	public static int logId;

	private GPS gps = null;
	private volatile boolean abortFlag = false;

	/**
	 * Set again each time GPS starts, so the first pass that finds a record only clears the flag.
	 * For example, a record seen at 0 s is checked for age no earlier than the pass about 5 s
	 * later.
	 */
	private boolean firstFlag = true;

	@Override
	public boolean bindService(Intent intent, ServiceConnection conn, int flags) {
		return super.bindService(intent, conn, flags);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogEx.putLogF(logId, "GPSService:onCreate");
		if (gps == null) {
			gps = new GPS(this);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// abortFlag is checked only between sleeps, so the thread may run for up to 5 s
				// after onDestroy.
				while (!abortFlag) {
					if (gps != null) {
						LocationInfo info;
						info = LocationDataMgr.getLastLocationInfo();
						if (info != null) {
							if (firstFlag) {
								firstFlag = false;
							} else {
								long recordTime = info.getRecordTime();
								if ((System.currentTimeMillis() - recordTime) > 5000) {
									Intent intent = new Intent();
									intent.setAction(GPSLib.INTENT_LOCATION_TIMEOUT);
									sendBroadcast(intent);
								}
							}
						}
					}
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						LogEx.putErrorLogF(logId, "err: %s", e.toString());
					}
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogEx.putLogF(logId, "GPSService:onDestroy");
		abortFlag = true;

		if (gps != null) {
			gps.stopGps();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogEx.putLogF(logId, "GPSService:onStartCommand");
		// A null intent, as on a system restart of the service, changes nothing.
		if (intent != null) {
			String status = intent.getStringExtra("ServiceStatus");
			if ("stop".equals(status)) {
				if (gps != null) {
					if (gps.isRun()) {
						gps.stopGps();
					}
				}
			} else if ("start".equals(status)) {
				if (gps != null) {
					if (!gps.isRun()) {
						gps.startGps();
						firstFlag = true;
					}
				}
			}
		}
		// The return value of the base Service implementation decides how the system restarts the
		// service.
		return super.onStartCommand(intent, flags, startId);
	}
}
