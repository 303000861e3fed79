/*
 * Obtains a GPS position in two stages for a cooperation location request. startProcess registers
 * the inner listener for GPS updates and arms a 10-second timer. The first fix only re-arms a
 * 20-second timer. A later fix whose timestamp lies within 15 seconds of the device clock is
 * stored through the inherited setCooperationLocationEntity, tagged as GPS, and handed over to the
 * GPS status listener. If a timer fires first, the listener reports onNoLocation, removes its
 * registrations and calls cleanUp; the inherited isGpsStatusProcess flag, shared by operator and
 * listener, stops fix handling once the status stage has begun.
 */
package jp.evvetro.android.logger.cooperation;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.evvetro.android.logger.config.PPLoggerAppConfig;
import jp.evvetro.android.logger.error.exception.PPLoggerExceptionFactory;
import jp.evvetro.android.logger.task.PPLoggerErrorLogTask;
import jp.evvetro.android.logger.util.PPLoggerLocationUtil;

public class PPLoggerCooperationGPSOperator extends PPLoggerCooperationLocationOperator {

    /** GPS情報取得開始時からの有効期限(10 秒) */
    private static final long GPS_GET_PENDING_TIME_FIRST =  10 * 1000;

    /** GPS情報取得開始時からの有効期限(20 秒) */
    private static final long GPS_GET_PENDING_TIME_SECOND = 20 * 1000;

    /**
     * One listener instance serves both the initial request in startProcess and the re-request in
     * startGpsStatusListener, so removeUpdates with it cancels either registration.
     */
    GpsLocationListener mGpsLocationListener = new GpsLocationListener(this);
    /**
     * Passed unchanged to setCooperationLocationEntity and to onNoLocation so a result or failure
     * can be matched to its request type.
     */
    int mLocationType;

    public PPLoggerCooperationGPSOperator(Context context, PPLoggerCooperationListener coopListener, int locationType) {
        super(context, coopListener);
        mLocationType = locationType;
    }

    class GpsLocationListener implements LocationListener {

        /**
         * Null until the first fix of a run arrives; startProcess resets it, and
         * stopLocationUpdateAndTimer uses it to label a timeout as the first or second stage.
         */
        private Location firstLocation  = null;
        private Location secondLocation = null;
        private Timer timer = null;
        private Date startDate = null;
        /**
         * Guards the timer field, which is touched both from location callbacks and from the
         * Timer's own thread when it fires.
         */
        private final Object syncObj = new Object();

        final PPLoggerCooperationGPSOperator operator;

        public GpsLocationListener(PPLoggerCooperationGPSOperator operator) {
            this.operator = operator;
        }

        public void onLocationChanged(Location location) {

            // 取得タイムアウトタイマーの解除
             long currentTimeInMillis = System.currentTimeMillis();
            // The pending timer is cancelled on the first callback of a run, and after that only
            // for a fix stamped within 15 seconds either side of now, bounds included; an
            // out-of-window later fix leaves the 20-second timer running.
            if (null == firstLocation
                    || (location != null
                    && currentTimeInMillis - 15000L <=  location.getTime()
                    && location.getTime() <= currentTimeInMillis + 15000L)) {
                stopTimer();
            }

            // Once the status stage has started, fixes are no longer processed here, although the
            // timer check above still runs.
            if (isGpsStatusProcess) {
                return;
            }

            if (location == null) {
                return;
            }

            final long trueTime = location.getTime();
            if (firstLocation == null) {
                firstLocation = location;
                // The first fix is only kept, not reported; stopTimer above has already cancelled
                // the 10-second timer, which matters because startTimer replaces the timer field
                // without cancelling an existing one.
                startTimer(PPLoggerCooperationGPSOperator.GPS_GET_PENDING_TIME_SECOND);
            } else {

                secondLocation = location;

                // Strict window: with now = 1,000,000 ms, a fix stamped 990,000 (10 s old) is
                // accepted, while one stamped 980,000 (20 s old) is skipped and the listener waits
                // for another fix or the timeout.
                if (currentTimeInMillis - 15000L < trueTime
                        && trueTime < currentTimeInMillis + 15000L) {
                    setCooperationLocationEntity(location, mLocationType);
                    if (mCooperationLocationEntity == null) {
                        return;
                    }
                    mCooperationLocationEntity.setPrv(PPLoggerCooperationLocationEntity.PositioningMode.Gps.getMode());
                    // The flag is set before stopLocationUpdateAndTimer runs, so when the status
                    // listener started, that call only cancels the timer; when it did not, the
                    // call reports a second-stage no-location result and cleans up.
                    isGpsStatusProcess = startGpsStatusListener();
                    stopLocationUpdateAndTimer();
                }
            }
        }

        // ---------------------------------------------------------------
        // Timer Logic
        // ---------------------------------------------------------------

        public void startTimer(long pendingTime) {

            synchronized (this.syncObj) {
                timer = new Timer();
                startDate = new Date();

                try {
                    // The task runs on the Timer's background thread, so onNoLocation and cleanUp
                    // can be called off the thread that delivers location updates.
                    timer.schedule(new TimerTask() {
                        public void run() {
                            stopLocationUpdateAndTimer();
                        }
                    }, pendingTime);
                } catch (Exception exception) {
                }
            }
        }

        // Stop Location Manger Update and Timer.
        final void stopLocationUpdateAndTimer() {

            synchronized (this.syncObj) {
                if (timer != null) {

                    try {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    } catch (Exception exception) {

                    }
                }
            }

            try {
                // Report and teardown are skipped while the status stage is active, leaving the
                // status listener and its location updates in place.
                if (operator.mLocationManager != null && (!operator.isGpsStatusProcess)) {

                    String timeout = "GPS requestLocationUpdates TimeOut. ";

                    if (firstLocation == null) {
                      timeout += "(1回目)";
                    } else {
                      timeout += "(2回目)";
                    }

                    operator.mCooperationListener.onNoLocation(mLocationType, LocationManager.GPS_PROVIDER, timeout);

                    // Both this listener and the operator's GPS status listener are removed before
                    // cleanUp; any failure is written to the error log instead of propagating to
                    // the timer thread or caller.
                    operator.mLocationManager.removeUpdates(GpsLocationListener.this);
                    operator.mLocationManager.removeGpsStatusListener(operator.mGpsStatusListener);
                    operator.cleanUp();
                }
            } catch (Exception e) {
                PPLoggerErrorLogTask.generateErrorLog(operator.mContext, PPLoggerExceptionFactory.generateException(e));
            }
        }

        private void stopTimer() {
            synchronized (this.syncObj) {
                if (timer != null) {
                    try {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    } catch (Exception exception) {
                    }
                }
            }
        }

        public void onProviderDisabled(String provider) {
            // do nothing
        }

        public void onProviderEnabled(String provider) {
            // do nothing
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            // do nothing
        }

        /**
         * Swaps the plain location registration for a GPS status listener plus a fresh GPS update
         * request; returns true only when addGpsStatusListener accepted the listener and the
         * re-request did not throw, otherwise false with location updates already removed.
         */
        protected boolean startGpsStatusListener() {

            boolean enable = false;
            try {
                if (operator.mLocationManager != null) {
                    operator.mLocationManager.removeUpdates(GpsLocationListener.this);

                    if (operator.mLocationManager.addGpsStatusListener(operator.mGpsStatusListener)) {
                        operator.mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, operator.mGpsLocationListener);

                        enable = true;
                    }
                }
            } catch (Exception e) {

            }
            return enable;
        }
    }

    /**
     * Returns false without requesting anything when there is no context, and calls cleanUp before
     * returning false when GPS is off or fine-location permission is missing; returns true when
     * mLocationManager is null, though no request or timer is then started.
     */
    public boolean startProcess() {

        if (mContext == null) {
            return false;
        }

        // GPS測位無効の場合はリターン
        if (!PPLoggerLocationUtil.isGpsEnabled(mContext)
                || !PPLoggerAppConfig.getPermissionList(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            cleanUp();
            return false;
        }

        try {
            // Resetting the flag and the first fix makes a new run start again from stage one.
            isGpsStatusProcess = false;
            mGpsLocationListener.firstLocation = null;
            if (mLocationManager != null) {
                // Zero minimum time and distance ask for every fix the GPS provider produces.
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mGpsLocationListener);
                mGpsLocationListener.startTimer(GPS_GET_PENDING_TIME_FIRST);
            }
        } catch (Exception e) {
           // A failed request, such as a SecurityException, returns false without calling cleanUp.
           return false;
        }

        return true;
    }

    /**
     * Unregisters both listeners whatever the stage; when removal throws one of the two caught
     * exceptions it is logged, and cleanUp still runs.
     */
    public void stopProcess() {
        isGpsStatusProcess = false;

        try {
            if (mLocationManager != null) {
                mLocationManager.removeGpsStatusListener(mGpsStatusListener);
                mLocationManager.removeUpdates(mGpsLocationListener);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            PPLoggerErrorLogTask.generateErrorLog(mContext, PPLoggerExceptionFactory.generateException(e));
        }
        cleanUp();
    }

    @Override
    protected void removeLocationListener() {
        // GPS
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mGpsLocationListener);
        }
    }
}
