/*
 * Holds a monitor object, new for each instance, that callers can synchronize on.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class LockHolder {
    public final Object monitor;

    public LockHolder(BubbleRepository bubbleRepository, AvatarLoader avatarLoader, ScopeContextProvider coroutineDispatcher) {
        this.monitor = new Object();
        new LinkedHashMap<>();
    }
}
