/*
 * Runs when the 5000 ms deadline posted by PressureTask2 expires. It unregisters the sensor
 * listener and reports completion through the owner's listener, cast to NetworkTestingProcess, so
 * measuring ends even when the stats collector never returned a result. The sensor listener
 * cancels this task when it finishes first.
 */
package jp.co.lorrara.networkreachability.task;

import android.hardware.SensorManager;

import jp.co.lorrara.networkreachability.process.NetworkTestingProcess;
import jp.co.lorrara.networkreachability.utils.Logger2;

public final class PressureTimeoutTask implements Runnable {

    public final PressureTask2 owner;

    public final SensorManager sensorManager;
    public final PressureSensorListener listener;

    public PressureTimeoutTask(final PressureTask2 owner, final SensorManager sensorManager, final PressureSensorListener listener) {
        this.owner = owner;

        this.sensorManager = sensorManager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final String TAG = "v";

        Logger2.logDebug(TAG, "pressure process timeout");

        sensorManager.unregisterListener(listener);
        final NetworkTestingProcess process = (NetworkTestingProcess) owner.listener;
        Logger2.logInfo("h", "measure pressure finished");
        process.onPressureMeasured();
    }
}
