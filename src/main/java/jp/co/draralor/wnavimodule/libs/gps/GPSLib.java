package jp.co.draralor.wnavimodule.libs.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;

/**
 * 位置情報の窓口。Fixes arrive in ITRF from the device and are kept in the Tokyo datum the module
 * works in; until the first fix, getLastLoc returns the position given to clearLastLoc.
 */
public class GPSLib {
    /** GPSService が測位の途絶を知らせる action */
    public static final String INTENT_LOCATION_TIMEOUT = "jp.co.draralor.wnavimodule.libs.gps.LOCATION_TIMEOUT";

    public static String LOG_DIR = "";
    public static int LOG_AVAIL_DAYS = 7;

    /** Told of each fix (status 1, the position) and of a lost fix (status 2, no position). */
    public interface Receiver {
        void onGpsReceive(int status, LatLon ll);
    }

    private static Receiver gpsReceiver = null;
    private static BroadcastReceiver timeoutReceiver = null;

    private static LatLon defaultLoc = null;
    private static boolean fakeMode = false;
    private static int logId;

    public static void setLogId(int id) {
        logId = id;
        GPSService.logId = id;
    }

    /** @param save whether GPS logs are kept (the save helper decides by being started) */
    public static void setGPSLogEnv(boolean save, String logDir, int availDays) {
        LOG_DIR = logDir;
        LOG_AVAIL_DAYS = availDays;
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, GPSService.class).putExtra("ServiceStatus", "start"));
    }

    public static void stopService(Context context) {
        context.startService(new Intent(context, GPSService.class).putExtra("ServiceStatus", "stop"));
    }

    public static boolean isGPSEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** 測位履歴を消し、最初の測位までの位置を与えます */
    public static void clearLastLoc(LatLon loc) {
        LocationDataMgr.init();
        defaultLoc = loc;
    }

    public static LatLon getLastLoc() {
        LatLon last = LocationDataMgr.getLastLatLng();
        return (last != null) ? last : defaultLoc;
    }

    public static LocationInfo getLastLocationInfo() {
        return LocationDataMgr.getLastLocationInfo();
    }

    /**
     * A simulated position (guidance demo) recorded as a fix; while one is set, the device's fixes
     * are not recorded. null ends the simulation.
     */
    public static void setFakeLoc(LatLon loc) {
        fakeMode = (loc != null);
        if (fakeMode) {
            LocationDataMgr.addLocationHistory(new LocationInfo(loc, LocationInfo.INFO_LOCATION, LocationInfo.LEVEL_FAKE));
        }
    }

    /** Starts keeping the fixes in a log file (GpsSaveHelper) in LOG_DIR. */
    public static void startSaveLog(Context context) {
        GpsSaveHelper.getInstance(context).start();
    }

    public static void stopSaveLog(Context context) {
        if (GpsSaveHelper.isInstanceCreated()) {
            GpsSaveHelper.getInstance(context).stop();
        }
    }

    /** The GPS log file being written, null when none or nothing written yet. */
    public static String getSaveLogFileName(Context context) {
        return GpsSaveHelper.isInstanceCreated() ? GpsSaveHelper.getInstance(context).getFiltName() : null;
    }

    /** Speed (m/s) between the last two fixes; 0 with fewer than two. */
    public static float getSpeedLastTwo() {
        LocationInfo last = LocationDataMgr.getLastLocationInfo();
        LocationInfo prev = LocationDataMgr.getSecondLastLocationInfo();
        if (last == null || prev == null || last.getRecordTime() <= prev.getRecordTime()) {
            return 0f;
        }
        double metres = MapUtil.getDistance(prev.getLatLng(), last.getLatLng());
        return (float) (metres * 1000 / (last.getRecordTime() - prev.getRecordTime()));
    }

    /** 端末の測位 (ITRF) を日本測地系で記録します */
    public static void onLocationChanged(Location location) {
        if (fakeMode) {
            return;
        }
        int provider;
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            provider = LocationInfo.PROVIDER_GPS;
        } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            provider = LocationInfo.PROVIDER_NW;
        } else {
            provider = LocationInfo.PROVIDER_GOOGLE;
        }
        LocationInfo info = new LocationInfo(MapUtil.itrf2tokyo(location), LocationInfo.INFO_LOCATION, provider << 24);
        LocationDataMgr.addLocationHistory(info);
        if (provider == LocationInfo.PROVIDER_GPS) {
            LocationDataMgr.setLastGpsLocationInfo(info);
        }
        if (gpsReceiver != null) {
            gpsReceiver.onGpsReceive(1, info.getLatLng());
        }
        LogEx.putLogF(logId, "location %s provider=%d", info.getLatLng(), provider);
    }

    /**
     * Tells the receiver of each fix, and of each GPSService timeout (INTENT_LOCATION_TIMEOUT) as
     * status 2.
     */
    public static void openReceiver(Context context, final Receiver receiver) {
        closeReceiver(context);
        gpsReceiver = receiver;
        timeoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (gpsReceiver != null) {
                    gpsReceiver.onGpsReceive(2, null);
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getApplicationContext().registerReceiver(timeoutReceiver,
                    new IntentFilter(INTENT_LOCATION_TIMEOUT), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(timeoutReceiver, new IntentFilter(INTENT_LOCATION_TIMEOUT));
        }
    }

    public static void closeReceiver(Context context) {
        gpsReceiver = null;
        if (timeoutReceiver != null) {
            context.getApplicationContext().unregisterReceiver(timeoutReceiver);
            timeoutReceiver = null;
        }
    }

    /** The last fix from the GPS receiver (outdoors), null before one. */
    public static LocationInfo getLastOutdoorLocationInfo() {
        return LocationDataMgr.getLastGpsLocationInfo();
    }

    /** The walked trail: positions kept at intervals (see LocationDataMgr). */
    public static LatLon[] getPosHist(boolean checkTime) {
        return LocationDataMgr.getPosHist(checkTime);
    }
}
