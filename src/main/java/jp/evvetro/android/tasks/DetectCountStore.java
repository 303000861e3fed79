package jp.evvetro.android.tasks;

import android.content.Context;

import jp.evvetro.android.j.LocationRecorder;

/**
 * The older SDK's detection count (written from its callers, PPJobService's batch and
 * PPScheduleReceiver): the detections' locations that wait in the location store of the SDK the
 * app runs to be sent (LocationRecorder). refresh counts them again; at 500 waiting locations the
 * limit is reached, the count at which PPScheduleReceiver also turns beacon detection off.
 */
public final class DetectCountStore {
    /** The waiting locations at which detection stops until they are sent. */
    public static final int LIMIT = 500;

    private final Context context;

    private DetectCountStore(Context context) {
        this.context = context;
    }

    public static DetectCountStore get(Context context) {
        return new DetectCountStore(context.getApplicationContext());
    }

    public final void refresh() {
        LocationRecorder.refresh(context);
    }

    public final int count() {
        return LocationRecorder.savedCount();
    }

    public final boolean hasEntries() {
        return count() > 0;
    }

    public final boolean isGeoAreaLimitReached() {
        return count() >= LIMIT;
    }

    public final boolean isBeaconLimitReached() {
        return count() >= LIMIT;
    }
}
