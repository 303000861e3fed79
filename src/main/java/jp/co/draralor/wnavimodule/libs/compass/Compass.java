/*
 * Turns accelerometer and magnetic-field readings into azimuth, pitch and roll in whole degrees,
 * and delivers them from a background thread. The sensor listener keeps a copy of the latest
 * reading from each sensor and sets one bit per sensor in recvFlags. startCompass registers that
 * listener and starts a poll thread. Every interval milliseconds, once both bits are set, the
 * thread computes the orientation, stores the azimuth in angle and calls the callback. stop clears
 * isRun and unregisters the listener; the thread ends at its next check.
 */
package jp.co.draralor.wnavimodule.libs.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Compass {

	private static int logId;

	private Callback _callback = null;

	private SensorManager mSensorManager=null;

	private Sensor mAccelerometer=null;

	private Sensor mMagneticField=null;

	private MySensorEventListener sensorEventListener=null;

	private volatile boolean isRun = false;

	private volatile Thread pollThread = null;

	private boolean isEnabled = true;

	/**
	 * Holds -1 until the first orientation is computed, and again after stop.
	 */
	private int angle = -1;

	/**
	 * Bit 0x1 is set by accelerometer events and 0x2 by magnetic-field events; the poll thread
	 * computes only at 0x3. No shown code clears the bits, so once both sensors have reported,
	 * every later pass computes.
	 */
	private int recvFlags = 0;

	private float accVals[] = new float[3];

	private float magVals[] = new float[3];

	private class MySensorEventListener implements SensorEventListener {
		@Override public void onAccuracyChanged(Sensor sensor, int accuracy) { }
		@Override public void onSensorChanged(SensorEvent event) {
			switch (event.sensor.getType()) {
				case Sensor.TYPE_ACCELEROMETER:
					// The array is cloned because Android may reuse event.values for later events.
					accVals = event.values.clone();
					recvFlags |= 0x1;
					break;
				case Sensor.TYPE_MAGNETIC_FIELD:
					magVals = event.values.clone();
					recvFlags |= 0x2;
					break;
				default:
					break;
			}
		}
	}

	public interface Callback {
		void onChanged(int angle,int pitch,int roll);
	}

	/**
	 * Returns true when at least one of the two sensors exists; any exception during the lookup
	 * yields false.
	 */
	public static boolean isCompassEnabled(Context context) {
		boolean ret = false;
		try {
			SensorManager sm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null &&
					sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null) {
			} else {
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public static void setLogId(int _logId){
		logId = _logId;
	}

	public int getAngle() {
		return angle;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public boolean isRun() {
		return isRun;
	}

	public Compass(Context context) {
		mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mMagneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// The compass counts as disabled only when both sensors are missing.
		if (mAccelerometer == null && mMagneticField == null) {
			isEnabled = false;
		}
		sensorEventListener = new MySensorEventListener();
	}

	public void startCompass(Callback callback, final int interval) {
		// The callback is replaced even when the method returns early, so a second call while
		// running swaps the callback but keeps the first interval.
		this._callback = callback;

		if (mSensorManager != null && isEnabled()) {
			if (isRun) {
				return;
			}
			isRun = true;

			if (sensorEventListener == null) {
				sensorEventListener = new MySensorEventListener();
			}
			mSensorManager.registerListener(sensorEventListener, mAccelerometer,
					SensorManager.SENSOR_DELAY_NORMAL);
			mSensorManager.registerListener(sensorEventListener, mMagneticField,
					SensorManager.SENSOR_DELAY_NORMAL);

			pollThread = new Thread(new Runnable() {
				@Override public void run() {
					// The loop also ends when a later startCompass has made a different thread the
					// pollThread, so a restart retires the old loop.
					while (isRun && pollThread == Thread.currentThread()) {
						try {
							// It sleeps before each check; an interrupt only cuts the sleep short,
							// and the loop then checks its condition again.
							Thread.sleep(interval);
						} catch (InterruptedException ignore) {}
						if (recvFlags == 0x3) {
							float inR[] = new float[16];
							float outR[] = new float[16];
							float I[] = new float[16];
							float orientValues[] = new float[3];
							int a, b;

							SensorManager.getRotationMatrix(inR, I, accVals, magVals);

							// Remapping AXIS_X to X and AXIS_Y to Y keeps the device axes, so outR
							// holds the same rotation as inR.
							SensorManager.remapCoordinateSystem(
									inR,
									SensorManager.AXIS_X, SensorManager.AXIS_Y,
									outR);

							SensorManager.getOrientation(outR, orientValues);

							// convert to degrees in the range 0..359
							int[] rpy = new int[3];
							for (a = 0; a < 3; a++) {
								// This adds 360 until the value is non-negative; for example, -0.5
								// rad gives -28 degrees, which becomes 332.
								for (b = (int) Math.toDegrees(orientValues[a]); b < 0; b += 360) ;
								rpy[a] = b % 360;
							}
							// The callback runs on the poll thread, not on the thread that called
							// startCompass.
							angle = rpy[0];
							_callback.onChanged(rpy[0], rpy[1], rpy[2]);
						}
					}
				}
			});
			pollThread.start();
		}
	}

	public void stop() {
		isRun = false;
		angle = -1;

		if (mSensorManager != null && isEnabled()) {
			if (sensorEventListener != null) {
				mSensorManager.unregisterListener(sensorEventListener);
			}
		}
	}
}
