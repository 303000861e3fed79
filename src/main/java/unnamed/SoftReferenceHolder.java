/*
 * Holds a volatile soft reference that the collector may clear.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftReferenceHolder {
    public volatile SoftReference cache;
}
