/*
 * Collects one location fix and writes it, with a derived Japanese 100 m grid-square mesh ID, into
 * the result map. updateLocation accepts or rejects each fix against the last accepted one. run
 * arms two delayed runnables and starts a LocationUpdater, which exists only when Google Play
 * services is available. notifyResult finishes the task once. With a fix it starts the testing
 * process and broadcasts the fix to a receiver class named in preferences; without one it stops
 * the process's tasks. It then records the GPS average SNR and stops, and releaseResource tears
 * down the handler, subclass resources and location updates.
 */
package jp.co.lorrara.networkreachability.task;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import jp.co.lorrara.networkreachability.process.NetworkTestingProcess;
import jp.co.lorrara.networkreachability.throughput.utils.StringTools;
import jp.co.lorrara.networkreachability.utils.LorraraPreferences;
import jp.co.lorrara.networkreachability.utils.Logger2;
import androidx.core.content.PermissionChecker;

public abstract class SingleLocationTask extends StoppableTask {
    public static final int DEFAULT_STATE = 0;
    public final Context context;
    public Location lastLocation = null;
    public LocationUpdater locationUpdater = null;
    public final Map resultMap;
    /**
     * notifyResult writes this as gpsAverageSnr, or DEFAULT_STATE (0) when it is null.
     */
    public Float averageSnr = null;
    /**
     * When true, the first accepted fix with accuracy under 30 m ends the task early through
     * notifyResult.
     */
    public boolean stopAtAccuracy;
    public LocationTaskCallback callback;
    /**
     * Guards notifyResult, so the process is started or stopped at most once.
     */
    public boolean finished;
    /**
     * Created by run; releaseResource clears its pending runnables.
     */
    public Handler handler;


    public SingleLocationTask(Context context, Map resultMap, LocationTaskCallback callback) {
        this.context = context;
        this.resultMap = resultMap;
        this.callback = callback;
        // Without Google Play services locationUpdater stays null. run then requests no updates,
        // and the outcome depends on isLocationAvailable and the delayed runnables.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int play = apiAvailability.isGooglePlayServicesAvailable(context);
        if (play == ConnectionResult.SUCCESS) {
            locationUpdater = new LocationUpdater(context, this);
        }
    }

    public abstract boolean isLocationAvailable(Context context);

    public abstract void releaseTaskResource();

    /**
     * A null fix is ignored. A GPS fix after a non-GPS one is always accepted. Otherwise a fix
     * more than two minutes newer is accepted, one more than two minutes older is rejected, and
     * the rest are judged on accuracy and provider.
     */
    public final void updateLocation(Location location) {
        Location prveLocation = lastLocation;

        if (location != null) {
            if (prveLocation != null) {
                String nowProvider = location.getProvider();
                String prevProvider = prveLocation.getProvider();

                // The empty branch means acceptance: it skips every check below.
                if (nowProvider != null && nowProvider.equals("gps") && !"gps".equals(prevProvider)) {
                    // 現在GPS、前回がGPSじゃない
                } else {
                    long nowTime = location.getTime();
                    long preTime = prveLocation.getTime();
                    long timeDiff = nowTime - preTime;

                    boolean checkTime1 = timeDiff > 1000 * 60 * 2;
                    boolean checkTime2 = timeDiff < -1000 * 60 * 2;
                    boolean checkTime3 = timeDiff > 0;

                    if (!checkTime1) {
                        if (checkTime2) {
                            return;
                        }

                        float nowAccuracy = location.getAccuracy();
                        float prveAccuracy = prveLocation.getAccuracy();
                        // Truncated to int, so accuracy 10.9 m against 10 m gives margin 0 and
                        // counts as equal, not worse.
                        int margin = (int) (nowAccuracy - prveAccuracy);

                        boolean isWorse = margin > 0;
                        boolean isBetter = margin < 0;

                        boolean isEqualMuchWorse = margin > 30;

                        boolean isSameProvider;
                        // 同じプロバイダーが返却されたものは最新値にする
                        if (nowProvider == null) {
                            isSameProvider = prevProvider == null;
                        } else {
                            isSameProvider = nowProvider.equals(prevProvider);
                        }

                        // A more accurate fix is kept even if it is up to two minutes older. A fix
                        // that is not more accurate and not newer is rejected. A newer but less
                        // accurate fix is kept only if it is at most 30 m worse and from the same
                        // provider. Example: previous 10 m, new 25 m, same provider, 5 s newer
                        // gives margin 15 and is kept; from another provider it is rejected.
                        if (!isBetter && (!checkTime3 || isWorse)) {
                            if (!checkTime3 || isEqualMuchWorse || !isSameProvider) {
                                return;
                            }
                        }
                    }
                }
            }

            Map resultMap = this.resultMap;
            String permission = "LP";
            // HP with fine location permission, LP otherwise; the check is made anew for each fix.
            if (0 == PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permission = "HP";
            }
            if (this instanceof LocationTask) {
                permission = permission + "L";
            }
            // Example: "HP" plus "L" for LocationTask plus provider gives "HPLgps". Without fine
            // permission, a network fix gives "LPnetwork".
            String gpsType = permission + location.getProvider();
            // Optional values stay null when the fix lacks them, and their keys are still written
            // below, as null.
            Double altitude = null;
            if (location.hasAltitude()) {
                altitude = location.getAltitude();
            }
            Float accuracy = null;
            if (location.hasAccuracy()) {
                accuracy = location.getAccuracy();
            }
            Float course = null;
            if (location.hasBearing()) {
                course = location.getBearing();
            }
            Float speed = null;
            if (location.hasSpeed()) {
                speed = location.getSpeed();
            }
            resultMap.put("currentLatitude", location.getLatitude());
            resultMap.put("currentLongitude", location.getLongitude());
            resultMap.put("updateAt", new java.util.Date(location.getTime()));
            // isMock exists from API 31; older releases use the deprecated isFromMockProvider.
            // Either way the flag is 1 for a mock fix and 0 otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                int isMockLocationFlag = 0;
                if (location.isMock()) {
                    isMockLocationFlag = 1;
                }
                resultMap.put("mockLocationFlag", isMockLocationFlag);
            } else {
                int isMockLocationFlag = 0;
                // deprecated APIのため後方互換
                if (location.isFromMockProvider()) {
                    isMockLocationFlag = 1;
                }
                resultMap.put("mockLocationFlag", isMockLocationFlag);
            }
            resultMap.put("gpsType", gpsType);
            resultMap.put("altitude", altitude);
            resultMap.put("accuracy", accuracy);
            resultMap.put("course", course);
            resultMap.put("speed", speed);

            Float bearingAccuracy = null;
            if (location.hasBearingAccuracy()) {
                bearingAccuracy = location.getBearingAccuracyDegrees();
            }
            Float speedAccuracy = null;
            if (location.hasSpeedAccuracy()) {
                speedAccuracy = location.getSpeedAccuracyMetersPerSecond();
            }
            Float verticalAccuracy = null;
            if (location.hasVerticalAccuracy()) {
                verticalAccuracy = location.getVerticalAccuracyMeters();
            }

            resultMap.put("bearingAccuracy", bearingAccuracy);
            resultMap.put("speedAccuracy", speedAccuracy);
            resultMap.put("verticalAccuracy", verticalAccuracy);

            // ---------------------------------------------------------------------
            // generate mesh ID
            // 緯度経度の範囲判定
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String jpMeshID100m = null;
            // The mesh ID is computed only inside latitude 20–46 and longitude 122–154. Outside
            // that box no jpMeshID100m is written, and any value from an earlier fix stays in the
            // map.
            if ((20 <= latitude && latitude <= 46)
                    && (122 <= longitude && longitude <= 154)) {
                // 緯度・経度の基準地座標
                // 1次メッシュ
                int meshLevel1Lat = (int) Math.floor(latitude * 1.5);
                // Each later level takes the fraction left by the previous one and floors it into
                // 8 parts (level 2), 10 parts (level 3), 2 parts (section) and 5 parts (100 m).
                int meshLevel1Lng = (int) Math.floor(longitude - 100);

                // 2次メッシュ
                int meshLevel2Lat = (int) Math.floor((latitude * 1.5 - meshLevel1Lat) / (1.0 / 8.0));
                int meshLevel2Lng = (int) Math.floor((longitude - 100 - meshLevel1Lng) / (1.0 / 8.0));

                // 3次メッシュ
                int meshLevel3Lat = (int) Math.floor(((latitude * 1.5 - meshLevel1Lat) / (1.0 / 8.0) - meshLevel2Lat) / (1.0 / 10.0));
                int meshLevel3Lng = (int) Math.floor(((longitude - 100 - meshLevel1Lng) / (1.0 / 8.0) - meshLevel2Lng) / (1.0 / 10.0));

                // 区画
                int lat7 = (int) Math.floor((((latitude * 1.5 - meshLevel1Lat) / (1.0 / 8.0) - meshLevel2Lat) / (1.0 / 10.0) - meshLevel3Lat) / (1.0 / 2.0));
                int lng7 = (int) Math.floor((((longitude - 100 - meshLevel1Lng) / (1.0 / 8.0) - meshLevel2Lng) / (1.0 / 10.0) - meshLevel3Lng) / (1.0 / 2.0));

                // 区画番号
                Integer meshLevel4 = 4;
                // Section number from the two halves, latitude first: (0,0) gives 1, (0,1) gives
                // 2, (1,0) gives 3, and (1,1) keeps the default 4.
                if (lat7 == 0 && lng7 == 0) {
                    meshLevel4 = 1;
                } else if (lat7 == 0 && lng7 == 1) {
                    meshLevel4 = 2;
                } else if (lat7 == 1 && lng7 == 0) {
                    meshLevel4 = 3;
                }

                // 100m subdivision within the section
                int lat8 = (int) Math.floor(((((latitude * 1.5 - meshLevel1Lat) / (1.0 / 8.0) - meshLevel2Lat) / (1.0 / 10.0) - meshLevel3Lat) / (1.0 / 2.0) - lat7) / (1.0 / 5.0));
                int lng8 = (int) Math.floor(((((longitude - 100 - meshLevel1Lng) / (1.0 / 8.0) - meshLevel2Lng) / (1.0 / 10.0) - meshLevel3Lng) / (1.0 / 2.0) - lng7) / (1.0 / 5.0));

                // Example: 35.671, 139.733 gives level 1 parts 53 and 39, level 2 parts 4 and 5,
                // level 3 parts 0 and 8, halves 1 and 1 (section 4) and 100 m parts 0 and 1. The
                // ID is 53394508401, and each part after level 1 is a single digit.
                jpMeshID100m = String.format(Locale.getDefault(), "%1$02d", meshLevel1Lat)
                        + String.format(Locale.getDefault(), "%1$02d", meshLevel1Lng)
                        + String.valueOf(meshLevel2Lat) + String.valueOf(meshLevel2Lng)
                        + String.valueOf(meshLevel3Lat) + String.valueOf(meshLevel3Lng)
                        + String.valueOf(meshLevel4)
                        + String.valueOf(lat8) + String.valueOf(lng8);
            }

            if (!StringTools.isBlank(jpMeshID100m)) {
                resultMap.put("jpMeshID100m", jpMeshID100m);
            }
            // ---------------------------------------------------------------------

            lastLocation = location;
            // lastLocation was just set, so notifyResult reports this fix. A fix without accuracy
            // reports 0 here, which also passes the under-30 test.
            if (stopAtAccuracy && location.getAccuracy() < 30) {
                // when accuracy is below 30 meters, finish this task
                notifyResult();
            }
        }
    }

    /**
     * Only the first call made while a callback is set does the start or stop step: it either
     * starts the test task and broadcasts the last fix or, with no fix, stops the process's tasks.
     * Later calls, and calls after releaseResource has cleared the callback, skip that step. Every
     * call still records gpsAverageSnr and calls stop.
     */
    public final void notifyResult() {
        if (callback != null && !finished) {
            finished = true;
            if (lastLocation != null) {
                // The callback must be a NetworkTestingProcess; any other LocationTaskCallback
                // throws ClassCastException here.
                final NetworkTestingProcess process = (NetworkTestingProcess) callback;
                Logger2.logInfo("h", "SingleLocationTask finished");
                process.startTestTask();
                // 取得したLocationをBroadcast送信する
                Location location = lastLocation;
                Logger2.logWarning("l0", "notifyToApp called.");
                Context context = this.context;
                SharedPreferences prefs = new LorraraPreferences(context).preferences;
                // The stored value is used as a fully qualified class name for an explicit
                // broadcast. A name that does not load is logged and the broadcast is skipped.
                String briReceiver = prefs.getString("pref_on_network_connectivity_listener_key", null);

                if (briReceiver == null) {
                    Logger2.logWarning("l0", "The callback receiver didn't set to sample SDK.");
                } else {
                    try {
                        Intent intent = new Intent(this.context, Class.forName(briReceiver));
                        intent.setAction("location_collection_successful");
                        // Location is Parcelable, so the whole fix travels in the intent extra.
                        intent.putExtra("key_on_network_connectivity_listener_data", location);
                        this.context.sendBroadcast(intent);
                        Logger2.logInfo("l0", "Broadcast sending succeeded: " + Class.forName(briReceiver));
                    } catch (ClassNotFoundException e) {
                        Logger2.logError("l0", "Broadcast sending failed: " + e.getMessage());
                    }
                }
            } else {
                final NetworkTestingProcess process = (NetworkTestingProcess) callback;
                Logger2.logInfo("h", "Location timeout, STOP tasks");
                process.stopTasksOnCleanse(false);
            }
        }

        Float averageSnr = this.averageSnr;
        Map resultMap = this.resultMap;
        if (averageSnr != null) {
            resultMap.put("gpsAverageSnr", averageSnr);
        } else {
            resultMap.put("gpsAverageSnr", DEFAULT_STATE);
        }
        // Only the first stop runs releaseResource.
        stop();
    }
    @Override
    public final void releaseResource() {
        Logger2.logDebug("l0", "SingleLocationTask release resource");
        callback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releaseTaskResource();
        if (locationUpdater != null) {
            Logger2.logDebug("l0", "release locationManager task resource");
            locationUpdater.stopUpdates();
            locationUpdater = null;
        }
    }

    @Override
    public final void run() {
        if (isStopped()) {
            return;
        }
        Logger2.logDebug("l0", "run");
        // Handler() binds to the calling thread's Looper, so run must execute on a Looper thread
        // or this throws.
        handler = new Handler();
        // Both runnables are timed from now, at 5 s and 10 s, and releaseResource drops them if
        // the task stops first.
        handler.postDelayed(new MinTimeElapsedRunnable(this), 5000);
        handler.postDelayed(new LocationTimeoutRunnable(this), 10000);
        if (locationUpdater != null) {
            Logger2.logDebug("l0", "start locationManager task");
            locationUpdater.startUpdates();
        }
        // With lastLocation normally still null here, this takes the stop branch of notifyResult.
        if (!isLocationAvailable(context)) {
            // no location available
            notifyResult();
        }
    }

}
