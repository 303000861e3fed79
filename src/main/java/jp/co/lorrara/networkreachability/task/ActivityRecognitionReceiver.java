/*
 * Handles the local broadcast that carries Play Services activity-recognition results. For the
 * matching action it takes the most probable activity, converts its type to the app's own code,
 * and stores that code, the confidence and the result time in the owning task's map. Each result
 * overwrites the previous three entries, so the map holds only the latest detection.
 */
package jp.co.lorrara.networkreachability.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.Date;
import java.util.Map;

import jp.co.lorrara.networkreachability.utils.Logger2;

public final class ActivityRecognitionReceiver extends BroadcastReceiver {
    /**
     * Task whose activityData map, the one passed to the task's constructor, receives the results.
     */
    public final ActivityRecognitionTask activityTask;

    public ActivityRecognitionReceiver(ActivityRecognitionTask activityTask) {
        this.activityTask = activityTask;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions, and intents without an action, are ignored.
        if (action != null && action.equals(ActivityRecognitionTask.DETECT_ACTIVITY_ACTION)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            // extractResult gives null when the intent holds no recognition result, and nothing is
            // stored then.
            if (result != null) {
                DetectedActivity activity = result.getMostProbableActivity();
                if (activity != null) {
                    Logger2.logDebug("ActivityRecognitionBroadastReceiver", "DetectedActivity");

                    long timeInMillis = result.getTime();
                    int activityType = activity.getType();
                    int confidence = activity.getConfidence();
                    Map<String, Object> mActivityValues = activityTask.activityData;

                    // When the task has no map, the detection is dropped.
                    if (mActivityValues != null) {
                        int val;
                        Date date = new Date(timeInMillis);
                        // Play Services types become app codes, e.g. STILL becomes 1, ON_FOOT 2
                        // and WALKING 6; every unlisted type falls to 99.
                        switch (activityType) {
                            case DetectedActivity.IN_VEHICLE:
                                // 0
                                val = 4;
                                break;
                            case DetectedActivity.ON_BICYCLE:
                                // 1
                                val = 5;
                                break;
                            case DetectedActivity.ON_FOOT:
                                // 2
                                val = 2;
                                break;
                            case DetectedActivity.TILTING:
                                // 5
                                val = 7;
                                break;
                            case DetectedActivity.STILL:
                                // 3
                                val = 1;
                                break;
                            case DetectedActivity.WALKING:
                                // 7
                                val = 6;
                                break;
                            case DetectedActivity.RUNNING:
                                // 8
                                val = 3;
                                break;
                            default:
                                val = 99;
                        }

                        mActivityValues.put(ActivityRecognitionTask.ACTIVITY_TYPE_KEY, val);
                        mActivityValues.put(ActivityRecognitionTask.ACTIVITY_CONFIDENCE_KEY, confidence);
                        // The date comes from the result's own time, not from when the broadcast
                        // arrived.
                        mActivityValues.put(ActivityRecognitionTask.ACTIVITY_DATE_KEY, date);

                        Logger2.logDebug("b", ActivityRecognitionTask.ACTIVITY_TYPE_KEY + ":" +
                                mActivityValues.get(ActivityRecognitionTask.ACTIVITY_TYPE_KEY));
                    }
                }
            }
        }
    }
}
