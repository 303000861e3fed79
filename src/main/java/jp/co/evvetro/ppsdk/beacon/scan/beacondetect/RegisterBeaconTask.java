/*
 * Periodic task that restarts beacon scanning at most once per configured interval. doTask stops
 * if the manager's beacon state is disabled, then checks isIntervalElapsed against the last run
 * time in shared preferences. It calls startScanning with no location and only then records the
 * current time. Every path returns 1, and exceptions are caught and dropped.
 */
package jp.co.evvetro.ppsdk.beacon.scan.beacondetect;

import android.content.Context;
import android.location.Location;

import java.util.Date;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CRemoteConfigAccessorIF;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;


public final class RegisterBeaconTask extends PP3CBaseTask {

    public final PP3CSDKContextIF sdkContext;
    public final BeaconDetectManager beaconManager;

    public RegisterBeaconTask(PP3CSDKContextIF sdkContext, BeaconDetectManager beaconDetectManager) {
        super("PP3BBeaconDetectManager_RegisterBeaconTask");
        this.sdkContext = sdkContext;
        this.beaconManager = beaconDetectManager;
    }

    /**
     * Returns true when no run was recorded (lastTime 0) or the clock did not move forward
     * (currentTime at or before lastTime). Otherwise it returns true only once the configured
     * number of seconds has passed.
     */
    public final boolean isIntervalElapsed(long currentTime, long lastTime) {
        if (0L == lastTime) {
            return true;
        }
        PP3CRemoteConfigAccessorIF configAccessor = this.sdkContext.getRemoteConfigAccessor();
        Integer defaultValue = 86400;
        Integer configValue = configAccessor.getValue("debug.beacon_register_interval", Integer.TYPE, defaultValue);
        int intValue = configValue != null ? configValue.intValue() : 86400;
        long elapsed = currentTime - lastTime;

        if (currentTime > lastTime) {
            // Multiplying by 1000L keeps the milliseconds in long arithmetic. Example: the default
            // 86400 gives 86,400,000; with lastTime 1,000 and currentTime 50,000, the elapsed
            // 49,000 is below that, so the task logs and stops.
            long secondsToMillis = intValue * 1000L;
            if (elapsed >= secondsToMillis) {
                return true;
            }
            sdkContext.getDebugLogGenerator().generateDebugLog("debug", "ビーコン定期再登録タスク 中断(インターバル内[" + elapsed + " < " + secondsToMillis + "])", null);
            return false;
        }
        return true;
    }

    @Override
    public final int doTask(Context context) {
        try {
            sdkContext.getDebugLogGenerator().generateDebugLog("debug", "ビーコン定期再登録タスク 開始", null);
            if (!this.beaconManager.beaconStateEnabled) {
                sdkContext.getDebugLogGenerator().generateDebugLog("debug", "ビーコン定期再登録タスク 中断(ステータス)", null);
                return 1;
            }
            long lastTime = sdkContext.getSharePreferenceAccessor().getLong("restart_scan_task_last_time", 0L);
            long currentTime = new Date().getTime();
            if (!isIntervalElapsed(currentTime, lastTime)) {
                return 1;
            }
            this.beaconManager.startScanning((Location) null);
            // This is written only after startScanning, so an exception there leaves the old time
            // and the next run tries again.
            this.sdkContext.getSharePreferenceAccessor().putLong("restart_scan_task_last_time", currentTime);
            sdkContext.getDebugLogGenerator().generateDebugLog("debug", "ビーコン定期再登録タスク 終了", null);
            return 1;
        } catch (Exception e) {
            e.getMessage();
            return 1;
        }
    }
}
