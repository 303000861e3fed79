/*
 * Orders bundle entries so pinned ones sort after unpinned ones, and entries with the same pin
 * state by the number of keys in their Bundle.
 */
package unnamed;

import android.os.Bundle;

public final class SortableBundleEntry implements Comparable {
    public final Bundle extras;
    public final boolean pinned;
    public final BundleSource source;

    public SortableBundleEntry(
            BundleSource bundleSource,
            Bundle bundle,
            boolean pinned
    ) {
        this.source = bundleSource;
        this.extras = bundle;
        this.pinned = pinned;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        SortableBundleEntry sortableBundleEntry = (SortableBundleEntry) obj;

        return compareByPriority(sortableBundleEntry);
    }

    public final int compareByPriority(SortableBundleEntry other) {
        if (pinned && !other.pinned) {
            return 1;
        }

        if (!pinned && other.pinned) {
            return -1;
        }

        // Equal pin state compares key counts, so 3 keys against 5 gives -2 and the smaller bundle
        // sorts first.
        return extras.size() - other.extras.size();
    }
}
