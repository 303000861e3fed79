/*
 * Holds a log tag built by WorkLogger.tagWithPrefix from the name StorageNotLowTracker.
 */
package unnamed;

public abstract class StorageNotLowTags {
    public static final String TAG = WorkLogger.tagWithPrefix("StorageNotLowTracker");
}
