package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Kinds/members of ListenerRegistry that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class, recyclerview's AsyncListDiffer listener list: no file makes one; only PostedActionRunnable's
// (RouteSearchActivity, ListenerRegistry) constructor and kind 12 name it, and no file makes those. CaptureCallback and
// ListenerEntry are in no file.)
/**
 * A copy-on-write list lets listeners be added or removed while notifyListeners is iterating.
 */
final class ListenerRegistryUnreached {
    public static final CaptureCallback DEFAULT_FACTORY = new CaptureCallback();
    public final CaptureCallback factory;
    public final TaggedWrapper host;
    public final CopyOnWriteArrayList listeners;
    public List emptyItems;
    public final TypedDelegate owner;
    public int modCount;
    public List snapshot;

    public ListenerRegistryUnreached(TaggedWrapper taggedWrapper, TypedDelegate typedDelegate) {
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
