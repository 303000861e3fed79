/*
 * Holds a shared lock, an insertion-ordered map, a volatile version starting at -1, and an
 * OrientationHandler that receives this registry.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;

public final class ConnectionRegistry {

    public final OrientationHandler dispatcher;
    public final Object lock;
    public final LinkedHashMap cache;
    public volatile int version;

    public ConnectionRegistry(Context context) {
        super();
        // null check
        context.getClass();
        this.lock = new Object();
        this.cache = new LinkedHashMap<>();
        this.version = -1;
        // Runs last, so lock, cache and version are already set when the handler gets this.
        this.dispatcher = new OrientationHandler(context, this);
    }
}
