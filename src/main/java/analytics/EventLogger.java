package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Screen events sent to Firebase Analytics: the event name and one "label" parameter. */
public final class EventLogger {

    private EventLogger() {
    }

    public static void logEvent(Context context, String event, String label) {
        Bundle params = new Bundle();
        params.putString("label", label);
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
