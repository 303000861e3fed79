/*
 * Hosts a web page and feeds it live device data: GPS fixes and accelerometer, magnetic, gyroscope
 * and pressure readings are written into the page through functions on window.embeddedFrameIfs.
 * onResume keeps the screen on, starts a location tracker and creates a loading dialog. The first
 * location fix after that registers the four sensor listeners. onPause undoes all of this and
 * nulls both the tracker and the sensor manager, so the next resume and the next fix set them up
 * again. Denying fine location closes the activity.
 */
package jp.co.draralor.nrkj.other;

import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.AppSettings;
import unnamed.ContentRepository;
import unnamed.LoadingDialog;
import unnamed.LocationTracker;
import unnamed.UrlRouterWebViewClient;

public class WCarnaviWebViewActivity extends WebViewActivity implements SensorEventListener, LocationListener {
    public static final int defaultValue = 0;
    /**
     * Null while no tracker runs; onResume creates it when null, and onPause stops it and sets it
     * back to null.
     */
    public LocationTracker locationTracker = null;
    /**
     * Null until the first location fix after a resume registers the sensors; the null check in
     * onLocationChanged keeps registration to once per resume.
     */
    public SensorManager sensorManager = null;

    /**
     * Required by SensorEventListener; accuracy changes are not passed on to the page.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.webView.setWebViewClient(new UrlRouterWebViewClient(this, (byte) 10));
    }

    @Override
    public final void onPause() {
        super.onPause();
        Dialog dialog = this.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
            this.sensorManager = null;
        }
        if (this.locationTracker != null) {
            this.locationTracker.stopLocationUpdates();
            this.locationTracker = null;
        }
        // 128 is the keep-screen-on window flag that onResume adds, so the screen may turn off
        // again once this activity is paused.
        getWindow().clearFlags(128);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is looked at, and the loop returns at the first ACCESS_FINE_LOCATION
        // entry; a grant result of 0 means granted.
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                int grantResult = grantResults[i];
                if (permissions[i].equals("android.permission.ACCESS_FINE_LOCATION")) {
                    // Without fine location this screen cannot work
                    if (grantResults[i] != 0) {
                        finish();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        getWindow().addFlags(128);
        if (this.locationTracker == null) {
            LocationTracker locationTracker = new LocationTracker();
            this.locationTracker = locationTracker;
            locationTracker.reset(this.context);
            locationTracker.wCarnaviWebViewActivity = this;
            // AppSettings.shortTimeoutMs is narrowed to short, so it must stay within 32767 to
            // keep its value.
            locationTracker.updateInterval = (short) AppSettings.shortTimeoutMs;
        }
        this.locationTracker.startLocationUpdates();
        // A fresh dialog is made on every resume; onPause only dismisses the one in place when it
        // is showing.
        this.progressDialog = new LoadingDialog(this, self);
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        int type = sensorEvent.sensor.getType();
        // Forward each sensor reading to the page's script interface
        if (type == 1) {
            // Each branch copies the values array and sends x, y and z; the pressure branch sends
            // only its single value.
            float[] values = sensorEvent.values.clone();
            this.webView.evaluateJavascript("window.embeddedFrameIfs.setAccelerometerSensorInfo(" + values[0] + "," + values[1] + "," + values[2] + ")", null);
        } else if (type == 2) {
            float[] values = sensorEvent.values.clone();
            this.webView.evaluateJavascript("window.embeddedFrameIfs.setMagneticSensorInfo(" + values[0] + "," + values[1] + "," + values[2] + ")", null);
        } else if (type == 4) {
            float[] values = sensorEvent.values.clone();
            this.webView.evaluateJavascript("window.embeddedFrameIfs.setGyroscopeSensorInfo(" + values[0] + "," + values[1] + "," + values[2] + ")", null);
        } else if (type == 6) {
            float[] values = sensorEvent.values.clone();
            this.webView.evaluateJavascript("window.embeddedFrameIfs.setPressureSensorInfo(" + values[0] + ")", null);
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Argument order is time, then longitude before latitude, then bearing, speed, accuracy
        // and altitude.
        this.webView.evaluateJavascript("window.embeddedFrameIfs.setGpsSensorInfo(" + location.getTime() + "," + longitude + "," + latitude + "," + location.getBearing() + "," + location.getSpeed() + "," + location.getAccuracy() + "," + location.getAltitude() + ")", null);
        // Sensor listeners are registered once, after the first location fix
        if (this.sensorManager == null) {
            SensorManager sensorManager = (SensorManager) getSystemService("sensor");
            this.sensorManager = sensorManager;
            // Types 1, 2, 4 and 6 are the accelerometer, magnetic field, gyroscope and pressure
            // sensors, matching the branches in onSensorChanged. Rate 2 is the UI delay.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(1), 2);
            SensorManager sensorManager2 = this.sensorManager;
            sensorManager2.registerListener(this, sensorManager2.getDefaultSensor(2), 2);
            SensorManager sensorManager3 = this.sensorManager;
            sensorManager3.registerListener(this, sensorManager3.getDefaultSensor(4), 2);
            SensorManager sensorManager4 = this.sensorManager;
            sensorManager4.registerListener(this, sensorManager4.getDefaultSensor(6), 2);
        }
    }
}
