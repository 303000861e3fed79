/*
 * Handles a location fetch result for a LocationTracker, choosing by kind between restarting
 * updates and handling the location.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationCallback2 implements OnSuccessListener {
    public final byte kind;
    public final LocationTracker tracker;

    public LocationCallback2(LocationTracker tracker, byte kind) {
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public final void onSuccess(Object result) {
        byte k = this.kind;
        LocationTracker t = this.tracker;
        Location loc = (Location) result;

        switch (k) {
            case 0:
                // Kind 0 always passes the location on, even null, and restarts updates first when
                // needsRefresh returns false.
                if (!t.needsRefresh(loc)) {
                    t.restartLocationUpdates();
                }
                t.handleLocation(loc);
                break;
            default:
                // Other kinds restart updates only on a null location.
                if (loc != null) {
                    t.handleLocation(loc);
                } else {
                    t.restartLocationUpdates();
                }
                break;
        }
    }
}
