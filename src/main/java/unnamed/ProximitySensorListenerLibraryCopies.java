package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/*
 * Library copy moved unchanged out of the build: zxing-android-embedded's AmbientLightManager (the
 * light sensor switching the torch on at 45 lux or less and off at 450 or more). zxing-android-embedded
 * is on the class path whole and no file makes one.
 */
final class ProximitySensorListenerLibraryCopies implements SensorEventListener {
    public SensorStateCallback callback;
    public Handler handler;

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        Handler handler = this.handler;
        float value = sensorEvent.values[0];
        // Readings of 45 or less post true and readings of 450 or more post false. Values in
        // between post nothing, which gives hysteresis. handler must be set before events arrive.
        if (value <= 45.0f) {
            handler.post(new ActionRunnable(this, true, (byte) 0));
        } else if (value >= 450.0f) {
            handler.post(new ActionRunnable(this, false, (byte) 0));
        }
    }
}
