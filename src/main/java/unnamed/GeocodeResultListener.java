/*
 * Bridges Geocoder's callback to a continuation: onGeocode resumes it with the address list as a
 * successful result, and a null list throws before resuming.
 */
package unnamed;

import android.location.Geocoder;

import java.util.List;

import kotlin.Result;

public final class GeocodeResultListener implements Geocoder.GeocodeListener {
    public final ResultContinuation continuation;

    public GeocodeResultListener(ResultContinuation continuation) {
        this.continuation = continuation;
    }

    public final void onGeocode(List list) {
        list.getClass();
        this.continuation.resumeWith(Result.constructor_impl(list));
    }
}
