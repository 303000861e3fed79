/*
 * Contract for adding and removing MultiWindowModeListener callbacks under trim-memory method
 * names.
 */
package unnamed;

public interface TrimMemoryListenerRegistry {
    void addOnTrimMemoryListener(MultiWindowModeListener listener);

    void removeOnTrimMemoryListener(MultiWindowModeListener listener);
}
