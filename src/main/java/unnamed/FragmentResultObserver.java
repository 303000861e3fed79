/*
 * Delivers a stored fragment result to a listener when the observed lifecycle starts, and
 * unregisters on destroy. On each ON_START it looks up the request key in the manager's result
 * map, passes any bundle found to the listener, then deletes it. On ON_DESTROY it removes itself
 * from the lifecycle and drops the key's entry from fragmentManager.l.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import java.util.Map;

public final class FragmentResultObserver implements LifecycleEventObserver
{
    public final FragmentManager fragmentManager;
    public final String requestKey;
    public final ConsentListener listener;
    public final Lifecycle lifecycleOwner;

    public FragmentResultObserver(FragmentManager fragmentManager,
                                  String requestKey,
                                  ConsentListener listener,
                                  Lifecycle lifecycleOwner)
    {
        this.fragmentManager = fragmentManager;
        this.requestKey = requestKey;
        this.listener = listener;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * The two event checks are independent, and any other event does nothing.
     */
    @Override
    public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
        FragmentManager fragmentManager = this.fragmentManager;
        Map<String, Bundle> results = fragmentManager.k;
        LifecycleEvent onStartEvent = LifecycleEvent.ON_START;
        String key = this.requestKey;

        if (event == onStartEvent) {
            Bundle storedResult = (Bundle) results.get(key);
            if (storedResult != null) {
                listener.onFragmentResult(storedResult, key);
                // The result is removed only after the listener returns, so each stored bundle
                // reaches the listener at most once; a later ON_START finds nothing unless a new
                // result was stored.
                results.remove(key);
                // Level 2 is Android's Log.VERBOSE.
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Clearing fragment result with key ".concat(key));
                }
            }
        }

        if (event == LifecycleEvent.ON_DESTROY) {
            // Removing the observer here means no further lifecycle events reach this object after
            // destruction.
            lifecycleOwner.removeObserver(this);
            fragmentManager.l.remove(key);
        }
    }
}
