/*
 * Runs activity recognition for a test. run registers the receiver on LocalBroadcastManager and
 * asks Play Services for activity updates every 10 seconds, delivered as broadcasts to
 * ForwardLocalBroadcastReceiver with DETECT_ACTIVITY_ACTION; the results end up in the map given
 * to the constructor. releaseResource undoes both steps and is meant to follow run.
 */
package jp.co.lorrara.networkreachability.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;

import java.util.Map;

import jp.co.lorrara.networkreachability.receiver.ForwardLocalBroadcastReceiver;
import jp.co.lorrara.networkreachability.utils.Logger2;

import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ActivityRecognitionTask extends StoppableTask {
    public ActivityRecognitionTask(Context context, Map<String, Object> values) {
        this.context = context;
        activityData = values;
    }

    @Override
    public final void releaseResource() {
        Logger2.logDebug("b", "releaseResource");

        // client is set only when run got past its checks, so a task that skipped or never ran
        // releases nothing.
        if (client != null && context != null) {
            ActivityRecognitionClient client = this.client;
            // The PendingIntent is rebuilt with the same component, action, request code and flags
            // as in run, so it matches the registration that removeActivityUpdates cancels.
            Intent intent = new Intent(context, ForwardLocalBroadcastReceiver.class);
            intent.setAction(DETECT_ACTIVITY_ACTION);
            int iFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, iFlags);
            client.removeActivityUpdates(pendingIntent);

            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    @Override
    public final void run() {
        // A task stopped before it starts registers nothing.
        if (isStopped()) {
            return;
        }
        Logger2.logDebug("b", "run");

        // Google Play Services Availablitiy Check
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            Logger2.logWarning("b", "Google Play Services UnAvailable, skip activityRecognition.");
            return;
        }

        if (PermissionChecker.checkSelfPermission(context, android.Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            Logger2.logWarning("b", "Missing android.permission.ACTIVITY_RECOGNITION , skip activityRecognition.");
            return;
        }

        // The receiver is registered before updates are requested, so an early result is not
        // missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(DETECT_ACTIVITY_ACTION));
        Intent intent = new Intent(context, ForwardLocalBroadcastReceiver.class);
        intent.setAction(DETECT_ACTIVITY_ACTION);
        int iFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, iFlags);
        client = ActivityRecognition.getClient(context);

        client.requestActivityUpdates(ActivityRecognitionTask.REQUEST_INTERVAL, pendingIntent);
    }

    public final Context context;
    public final Map<String, Object> activityData;
    public ActivityRecognitionClient client;
    /**
     * The package name plus ".DETECT_ACTIVITY", shared by run, releaseResource and the receiver's
     * check.
     */
    public static final String DETECT_ACTIVITY_ACTION = ActivityRecognitionTask.class.getPackage().getName() + ".DETECT_ACTIVITY";
    public final ActivityRecognitionReceiver receiver = new ActivityRecognitionReceiver(this);
    /**
     * Requested update interval in milliseconds, 10 seconds.
     */
    private static final long REQUEST_INTERVAL = 10000L;
    public static final String ACTIVITY_TYPE_KEY = "activityType";
    public static final String ACTIVITY_CONFIDENCE_KEY = "activityConfidence";
    public static final String ACTIVITY_DATE_KEY = "activityDate";
}
