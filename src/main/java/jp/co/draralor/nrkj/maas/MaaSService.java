/*
 * Receives activity recognition intents from Google Play services and passes the most probable
 * detected activity on inside the app. Intents without a result are ignored; otherwise a
 * "MaaSReceiver" broadcast, restricted to this package, carries the activity type, its confidence
 * and the result time as extras.
 */
package jp.co.draralor.nrkj.maas;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class MaaSService extends IntentService {

    public MaaSService() {
        super("MaaSService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        // イベントを拾わなかった場合
        if (!ActivityRecognitionResult.hasResult(intent)) {
            return;
        }
        final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        if (result != null) {
            final DetectedActivity activity = result.getMostProbableActivity();
            final int type = activity.getType();
            final int confidence = activity.getConfidence();
            final long time = result.getTime();
            Intent _intent = new Intent("MaaSReceiver");
            _intent.setPackage(getPackageName());
            _intent.putExtra("ACTIVITY_TYPE", type);
            _intent.putExtra("CONFIDENCE", confidence);
            _intent.putExtra("TIME", time);
            sendBroadcast(_intent);
        }
    }
}
