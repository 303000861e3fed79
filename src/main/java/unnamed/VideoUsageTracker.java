/*
 * Keeps a videoUsage Signal made by AppUtils2.wrapInt(0), ignores every event, and sets the value
 * back to 0 on reset.
 */
package unnamed;

import android.util.Log;

public final class VideoUsageTracker implements UsageTracker {
    public final Signal videoUsage = AppUtils2.wrapInt(0);

    @Override
    public final void onEvent(UsageEvent event) {
    }

    @Override
    public final void reset() {
        this.videoUsage.value = 0;
        // The debug line is written only when CameraLog.isLoggable(3, "CXCP") is true.
        if (CameraLog.isLoggable(3, "CXCP")) {
            Log.d("CXCP", "reset: videoUsage = 0");
        }
    }
}
