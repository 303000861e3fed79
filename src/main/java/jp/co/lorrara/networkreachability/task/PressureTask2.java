/*
 * Takes one pressure measurement per run. With no pressure sensor, it reports completion at once
 * through onPressureMeasured. Otherwise it registers a PressureSensorListener and posts a
 * PressureTimeoutTask 5000 ms later; whichever of the two finishes first unregisters the listener
 * and reports completion. releaseResource cancels any pending timeout and unregisters the listener
 * if run registered one.
 */
package jp.co.lorrara.networkreachability.task;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.Map;

import jp.co.lorrara.networkreachability.process.NetworkTestingProcess;
import jp.co.lorrara.networkreachability.utils.Logger2;

public final class PressureTask2 extends StoppableTask {

    public static final int DEFAULT_VALUE = 0;

    public final Context context;
    /**
     * The sensor listener fills this map with the pressure statistics and the model keys.
     */
    public final Map state;

    /**
     * Cast to NetworkTestingProcess wherever completion is reported, so it must be that class at
     * runtime.
     */
    public final PressureCallback listener;

    /**
     * Holds the pending timeout; run sets it, and the sensor listener clears it to null once stats
     * are produced.
     */
    public Handler timeoutHandler;

    /**
     * Kept only so releaseResource can unregister; both stay null when no sensor was found.
     */
    private SensorManager registeredSensorManager;
    private PressureSensorListener registeredPressureListener;

    public PressureTask2(final Context context,
                         final Map state,
                         final PressureCallback listener) {
        this.context = context;

        this.state = state;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (isStopped())
            return;

        final String TAG = "v";
        Logger2.logDebug(TAG, "run");

        // Wall-clock start passed to the listener, whose 3000 ms threshold falls before the 5000
        // ms timeout.
        final long startTime = System.currentTimeMillis();

        final SensorStatsCollector sensorStatsCollector = new SensorStatsCollector();

        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        final Sensor sensorPressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        if (sensorPressure == null) {
            Logger2.logDebug(TAG, "Failure! No pressure sensor. skip PressureTask");
            final NetworkTestingProcess process = (NetworkTestingProcess) listener;
            Logger2.logInfo("h", "measure pressure finished");
            process.onPressureMeasured();
        } else {
            Logger2.logDebug(TAG, "Success! There's a pressure sensor.");

            final PressureSensorListener pressureSensorListener = new PressureSensorListener(this, startTime, sensorStatsCollector, sensorManager);

            Logger2.logDebug(TAG, "startTime" + startTime);

            sensorManager.registerListener(pressureSensorListener,
                                           sensorPressure,
                                           3,
                                           3);

            registeredSensorManager = sensorManager;
            registeredPressureListener = pressureSensorListener;

            // The no-argument Handler binds to the calling thread's looper, so run needs a thread
            // that has one.
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(new PressureTimeoutTask(this, sensorManager, pressureSensorListener), 5000);
        }
    }

    @Override
    public final void releaseResource() {
        final String TAG = "v";

        Logger2.logDebug(TAG, "PressureTask release resource");
        // Removes the pending timeout so it cannot report completion after release.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (registeredSensorManager != null && registeredPressureListener != null) {
            registeredSensorManager.unregisterListener(registeredPressureListener);
        }
    }
}
