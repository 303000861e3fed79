package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A copy-on-write list lets listeners be added or removed while notifyListeners is iterating.
 */
public final class ListenerRegistry {
    public static final CaptureCallback DEFAULT_FACTORY = new CaptureCallback();
    public final CaptureCallback factory;
    public final TaggedWrapper host;
    public final CopyOnWriteArrayList listeners;
    public List emptyItems;
    public final TypedDelegate owner;
    public int modCount;
    public List snapshot;

    public ListenerRegistry(TaggedWrapper taggedWrapper, TypedDelegate typedDelegate) {
        this.listeners = new CopyOnWriteArrayList();
        // Starts on the shared immutable empty list; snapshot stays null until one is built.
        this.emptyItems = Collections.EMPTY_LIST;
        this.snapshot = null;
        this.host = taggedWrapper;
        this.owner = typedDelegate;
        this.factory = DEFAULT_FACTORY;
    }

    public final void notifyListeners() {
        for (ListenerEntry entry : (CopyOnWriteArrayList<ListenerEntry>) this.listeners) {
            ItemListAdapter adapter = entry.adapter;
        }
    }
}
