/*
 * Handles barometer events for one PressureTask2 run. Each event's values are logged and fed to a
 * SensorStatsCollector, together with whether 3000 ms have passed since startTime. When the
 * collector returns a PressureStats, the listener unregisters itself and copies the stats into the
 * owner's state map. It then reports completion through the owner's listener, cast to
 * NetworkTestingProcess, and cancels the owner's pending timeout.
 */
package jp.co.lorrara.networkreachability.task;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Locale;

import jp.co.lorrara.networkreachability.process.NetworkTestingProcess;
import jp.co.lorrara.networkreachability.utils.Logger2;

public final class PressureSensorListener implements SensorEventListener {

    /**
     * Reads and writes the owner's state, listener and timeoutHandler, which it shares with
     * PressureTask2 and PressureTimeoutTask.
     */
    public final PressureTask2 owner;


    public final long startTime;
    public final SensorStatsCollector accumulator;
    public final SensorManager sensorManager;

    public PressureSensorListener(final PressureTask2 pressureTask, final long startTime, final SensorStatsCollector accumulator, final SensorManager sensorManager) {
        owner= pressureTask;

        this.startTime = startTime;
        this.accumulator = accumulator;
        this.sensorManager = sensorManager;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        final String TAG = "v";

        // 計測値をカンマ区切りで連結する
        final float[] values = event.values;
        final String valuesStr;
        // Example: values {1013.25} give "1013.25", and {1.0, 2.0} give "1.0,2.0".
        if (values.length == 0) {
            valuesStr = "";
        } else {
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                if (i != 0) {
                    builder.append(",");
                }
                builder.append(values[i]);
            }
            valuesStr = builder.toString();
        }

        Logger2.logDebug(
                TAG,
                String.format(Locale.getDefault(),
                        "SensorEvent pressure:%s accuracy=%d",
                        valuesStr, event.accuracy));

        // Example: a startTime of 10000 and a current time of 13000 give 3000, so isTimeout is
        // true. A null return from addSample means measuring continues.
        final boolean isTimeout = System.currentTimeMillis() - this.startTime >= 3000;
        final PressureStats stats = accumulator.addSample(event, isTimeout);

        if (stats != null) {
            sensorManager.unregisterListener(this);

            owner.state.put("pressureAverage", stats.average);
            owner.state.put("pressureVariance", stats.variance);
            owner.state.put("pressureCount", stats.count);
            owner.state.put("pressureMin", stats.min);
            owner.state.put("pressureMax", stats.max);
            owner.state.put("pressureTimestamp", stats.timestamp);
            owner.state.put("baroModel", stats.baroModel);
            owner.state.put("phoneModel", stats.phoneModel);

            final NetworkTestingProcess process = (NetworkTestingProcess) owner.listener;
            Logger2.logInfo("h", "measure pressure finished");
            process.onPressureMeasured();

            // Removing the posted PressureTimeoutTask stops completion from being reported a
            // second time. Nulling the handler also makes releaseResource skip the removal.
            if (owner.timeoutHandler != null) {
                owner.timeoutHandler.removeCallbacksAndMessages(null);
                owner.timeoutHandler = null;
            }

            Logger2.logDebug(TAG, "endTime" + System.currentTimeMillis());
        }
    }

    /**
     * Ignores accuracy changes; each event's own accuracy is only logged.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
