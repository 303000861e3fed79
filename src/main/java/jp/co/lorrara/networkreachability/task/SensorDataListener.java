/*
 * Receives pressure sensor events for a PressureTask and stores the latest reading, its accuracy
 * and the time it arrived in that task's sensorValues map; each event overwrites the previous
 * three entries.
 */
package jp.co.lorrara.networkreachability.task;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Date;
import java.util.Map;

public final class SensorDataListener implements SensorEventListener {
    public final PressureTask task;

    public SensorDataListener(PressureTask task) {
        this.task = task;
    }

    /**
     * Left empty because accuracy is read from every event in onSensorChanged instead.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        Sensor sensor = sensorEvent.sensor;
        if (sensor != null && (sensor.getType() == Sensor.TYPE_PRESSURE)) {
            // For TYPE_PRESSURE sensors, values[0] holds the pressure in hPa.
            float pressureValue = sensorEvent.values[0];
            int pressureAccuracy = sensorEvent.accuracy;
            Map sensorValues = task.sensorValues;
            if (sensorValues != null) {
                sensorValues.put("pressureValue", pressureValue);
                task.sensorValues.put("pressureAccuracy", pressureAccuracy);
                task.sensorValues.put("pressureDateAt", new Date());
            }
        }
    }
}
