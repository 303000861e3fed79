/*
 * Starts listening to the device's pressure sensor, with SensorDataListener writing each reading
 * into the shared sensorValues map until releaseResource unregisters it.
 */
package jp.co.lorrara.networkreachability.task;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.Map;

import jp.co.lorrara.networkreachability.utils.Logger2;

public final class PressureTask extends StoppableTask {
    private static final String CLASS_NAME = "d0";
    public final SensorManager sensorManager;
    public final Map sensorValues;
    public final SensorDataListener sensorListener;


    public PressureTask(Context context, Map sensorValues) {
        this.sensorListener = new SensorDataListener(this);;
        // getSystemService may return null; run and releaseResource both check for that, and the
        // task then does nothing.
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorValues = sensorValues;
    }

    @Override
    public void releaseResource() {
        Logger2.logDebug(CLASS_NAME, "releaseResource");
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }
    }

    @Override
    public void run() {
        if (!isStopped()) {
            Logger2.logDebug(CLASS_NAME, "run");
            if (sensorManager != null) {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

                if (sensor != null) {
                    // 5,000,000 µs asks for about one reading every 5 s. new Handler() binds
                    // delivery to the calling thread's Looper, so run must be called on a thread
                    // that has one. With no pressure sensor on the device, nothing is registered.
                    sensorManager.registerListener(sensorListener, sensor, 5000000, new Handler());
                }
            }
        }
    }
}
