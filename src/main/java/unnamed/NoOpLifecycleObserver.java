/*
 * Implements each lifecycle event as an empty method, for callers that need an observer that
 * ignores events.
 */
package unnamed;

public final class NoOpLifecycleObserver implements LifecycleEvents {
    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
