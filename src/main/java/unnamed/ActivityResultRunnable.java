/*
 * Registers an activity-result callback when run as a Command. execute gets a result key from the
 * fragment, gets a ResultRegistry from registry.transform(null), registers the key with the
 * fragment, contract and callback, and puts the returned handle into resultHolder.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ActivityResultRunnable extends Command {
    public final androidx.fragment.app.Fragment activity;
    public final Transform registry;
    public final AtomicReference resultHolder;
    public final ResultContract contract;
    public final ResultCallback2 callback;

    public ActivityResultRunnable(androidx.fragment.app.Fragment activity, Transform registry, AtomicReference resultHolder, ResultContract contract, ResultCallback2 callback) {
        this.activity = activity;
        this.registry = registry;
        this.resultHolder = resultHolder;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        androidx.fragment.app.Fragment activity = this.activity;
        String key = activity.generateActivityResultKey();
        ResultRegistry resultRegistry = (ResultRegistry) this.registry.transform(null);
        // resultHolder is the only output; callers read the registration from it after execute has
        // run, and it stays empty until then.
        this.resultHolder.set(resultRegistry.register(key, activity, this.contract, this.callback));
    }
}
