package unnamed;

import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.context.LoadCallback;

/**
 * Tells a load's callback that its ad is loaded, once every preload resource is stored.
 */
public final class LoadSuccessDispatcher {
    public final LoadCallback callback;
    public final AdContext context;

    public LoadSuccessDispatcher(LoadCallback callback, AdContext context) {
        this.callback = callback;
        this.context = context;
    }

    public final void dispatch() {
        callback.onLoad(context);
    }
}
