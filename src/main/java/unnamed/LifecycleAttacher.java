/*
 * Attaches to a lifecycle at most once at a time. It registers the parent's bundle provider under
 * key, then detaches itself on ON_DESTROY.
 */
package unnamed;

public final class LifecycleAttacher implements LifecycleEventCallback {
    public boolean attached = false;
    public final String key;
    public final SavedStateStore parent;
    public LifecycleAttacher(String key, SavedStateStore parent) {
        this.key = key;
        this.parent = parent;
    }
    public final void attach(ActivityStatus activityStatus, ObservableLifecycle lifecycle) {
        activityStatus.getClass();
        lifecycle.getClass();
        // A second attach before ON_DESTROY throws an IllegalStateException rather than adding a
        // second observer.
        if (!this.attached) {
            this.attached = true;
            lifecycle.addObserver(this);

            BundleProvider provider = this.parent.bundleProvider;
            activityStatus.register(this.key, provider);
        } else ErrorUtils.throwIllegalState("Already attached to lifecycleOwner");
    }

    @Override
    public final void onStateChanged(LifecycleHost lifecycleOwner, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            // Clearing the flag here lets the same instance be attached again after destroy.
            this.attached = false;
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }
}
