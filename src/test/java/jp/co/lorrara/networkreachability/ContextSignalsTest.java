package jp.co.lorrara.networkreachability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import jp.co.lorrara.networkreachability.receiver.ForwardLocalBroadcastReceiver;
import jp.co.lorrara.networkreachability.task.ActivityRecognitionTask;

/**
 * An activity-recognition result delivered to the manifest receiver reaches the running task's
 * values through the local broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContextSignalsTest {

    @Test
    public void forwardedActivityResultIsRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> values = new HashMap<>();
        ActivityRecognitionTask task = new ActivityRecognitionTask(app, values);
        // what run() registers once Play services grant activity updates
        LocalBroadcastManager.getInstance(app).registerReceiver(task.receiver, new IntentFilter(ActivityRecognitionTask.DETECT_ACTIVITY_ACTION));

        Intent intent = new Intent(app, ForwardLocalBroadcastReceiver.class).setAction(ActivityRecognitionTask.DETECT_ACTIVITY_ACTION);
        intent.putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.ON_BICYCLE, 80), 1000L, 10L));
        new ForwardLocalBroadcastReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, values.get(ActivityRecognitionTask.ACTIVITY_TYPE_KEY));
        assertEquals(80, values.get(ActivityRecognitionTask.ACTIVITY_CONFIDENCE_KEY));
    }
}
