/*
 * Records the device's power state into a shared map and then listens for changes. run, which does
 * nothing once stopped, stores whether the app is exempt from battery optimizations, then the
 * screen state, doze mode and power-save mode. It then registers a PowerScreenReceiver for idle,
 * power-save, light-idle and screen on/off broadcasts on the calling thread's looper.
 * releaseResource unregisters that receiver, so it only has effect after a run that registered
 * one.
 */
package jp.co.lorrara.networkreachability.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.util.HashSet;
import java.util.Map;

import jp.co.lorrara.networkreachability.listener.StateListener;
import jp.co.lorrara.networkreachability.process.NetworkTestingProcess;
import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.Reflect;

public final class PowerStateTask extends StoppableTask {
    public static final int DEFAULT_STATE = 0;
    /**
     * Shared, caller-owned map. This task writes the keys screenState, whiteListMode, dozeMode and
     * powerSaveMode as Integer 0 or 1, and dozeMode can also be 2.
     */
    public final Map mState;
    /**
     * May be null if the service lookup returns null; every use below checks for null first.
     */
    public final PowerManager mPowerManager;
    public final Context mContext;
    public final StateListener mListener;
    /**
     * Assigned only when run registered the receiver. releaseResource resets it to null, which
     * makes a second release a no-op.
     */
    public PowerScreenReceiver mReceiver;

    public PowerStateTask(final Context context,
                          final Map state,
                          final StateListener listener) {
        mContext = context;
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mState = state;
        mListener = listener;
    }

    /**
     * デバイスの現状のディスプレイ点灯状態を保持する
     */
    public final void updateScreenState() {
        mState.put("screenState", mPowerManager != null && mPowerManager.isScreenOn() ? 1 : 0);
    }

    /**
     * デバイスの現状のユーザ行動状態を保持する
     */
    @SuppressLint("PrivateApi")
    public final void updateDozeState() {
        final String tag = "r";

        // 1: Doze, 2: Light Doze, 0: それ以外
        Integer dozeMode = null;
        // Without a PowerManager, dozeMode stays null, so neither the dozeMode key nor its stop
        // check is touched.
        if (mPowerManager != null) {
            if (mPowerManager.isDeviceIdleMode()) {
                dozeMode = 1;
            } else {
                boolean isInLightIdle = false;
                try {
                    // API 33 and later expose the light-idle check publicly. Older versions read
                    // the manager's mService field by reflection and call its
                    // isLightDeviceIdleMode, counting a null result as false.
                    if (Build.VERSION.SDK_INT >= 33) {
                        isInLightIdle = mPowerManager.isDeviceLightIdleMode();
                    } else {
                        final Class<?> powerClass = mPowerManager.getClass();
                        final Object mService = mPowerManager == null ? null : Reflect.getFieldValue(Object.class, powerClass, "mService", mPowerManager);
                        if (mService != null) {
                            final Boolean isMode = Reflect.invokeMethod(Boolean.class, mService.getClass(), "isLightDeviceIdleMode", mService);
                            isInLightIdle = isMode == null ? false : isMode;
                        }
                    }

                } catch (Exception e) {
                    // A failure in either path is logged, and the device is then treated as not in
                    // light idle.
                    Logger2.logDebug(tag, "Exception:" + e.getMessage());
                }
                dozeMode = isInLightIdle ? 2 : DEFAULT_STATE;
            }
        }

        if (dozeMode != null) {
            if (AppSettings.isCleansingLogExcluded(mContext)) {
                // With this setting on, doze or light doze stops the process and returns before
                // dozeMode is stored and before power save is checked.
                if (dozeMode == 1 || dozeMode == 2) {
                    ((NetworkTestingProcess) mListener).stopTasks();
                    return;
                }
            }

            mState.put("dozeMode", dozeMode);
        }
        // -1 marks a missing PowerManager, in which case powerSaveMode is not written.
        int powerSaveMode = -1;
        if (mPowerManager != null) {
            powerSaveMode = mPowerManager.isPowerSaveMode() ? 1 : 0;
        }

        if (powerSaveMode != -1) {
            // Applies the same early stop for power save; by this point dozeMode has already been
            // stored.
            if (AppSettings.isCleansingLogExcluded(mContext)) {
                if (powerSaveMode == 1) {
                    ((NetworkTestingProcess) mListener).stopTasks();
                    return;
                }
            }

            mState.put("powerSaveMode", powerSaveMode);
        }
    }

    @Override
    public final void run() {
        if (isStopped())
            return;

        final String TAG = "r";
        Logger2.logDebug(TAG, "run");

        // ホワイトリストの状態かどうか
        boolean isWhiteListed = false;

        if (mPowerManager != null) {
            final String packageName = mContext.getPackageName();
            try {
                isWhiteListed = mPowerManager.isIgnoringBatteryOptimizations(packageName);
            } catch (Exception unused) {
                Logger2.logDebug(TAG, "Exception:" + unused.getMessage());
            }
        }

        // If the exemption check throws, isWhiteListed stays false and 0 is stored.
        mState.put("whiteListMode", isWhiteListed ? 1 : 0);
        updateScreenState();
        // run goes on to register the receiver even when updateDozeState has stopped the process.
        updateDozeState();

        final HashSet<String> powerModeActionSet = new HashSet<>();
        powerModeActionSet.add(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        powerModeActionSet.add(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);

        // Reads the light-idle action constant reflectively from PowerManager. A null result
        // leaves that action out of both the filter and powerModeActionSet.
        final String ACTION_LIDM_CHANGED = Reflect.getFieldValue(String.class, PowerManager.class, "ACTION_LIGHT_DEVICE_IDLE_MODE_CHANGED", PowerManager.class);
        if (ACTION_LIDM_CHANGED != null) {
            powerModeActionSet.add(ACTION_LIDM_CHANGED);
        }
        final HashSet<String> screenActionSet = new HashSet<>();
        screenActionSet.add(Intent.ACTION_SCREEN_ON);
        screenActionSet.add(Intent.ACTION_SCREEN_OFF);

        final IntentFilter intentFilter = new IntentFilter();
        for (final String action : powerModeActionSet) {
            intentFilter.addAction(action);
        }
        for (final String action : screenActionSet) {
            intentFilter.addAction(action);
        }
        final PowerScreenReceiver receiver = new PowerScreenReceiver(this, powerModeActionSet, screenActionSet);

        // Callbacks run on the calling thread's looper. On a thread without a looper, no receiver
        // is registered, and mReceiver is not assigned.
        final Looper looper = Looper.myLooper();
        if (looper != null) {
            final Handler handler = new Handler(looper);
            mContext.registerReceiver(receiver, intentFilter, null, handler);
            mReceiver = receiver;
        }
    }

    @Override
    public final void releaseResource() {
        final String TAG = "r";
        Logger2.logDebug(TAG, "releaseResource");

        if (mReceiver != null) {
            if (mContext != null) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }
    }
}
