/*
 * Holds recycled PooledEntry objects in an ArrayDeque. recycle clears each entry's key and value
 * before queuing it, under the object's lock. Kind only chooses the deque's initial capacity.
 */
package unnamed;

import java.util.ArrayDeque;

public final class Pool {

    public final ArrayDeque pool;

    public Pool(byte kind) {
        this.pool = switch (kind) {
            case 1 -> {
                yield new ArrayDeque();
            }
            default -> {
                yield new ArrayDeque(0);
            }
        };
    }

    public synchronized void recycle(PooledEntry asset) {
        asset.key = null;
        asset.value = null;
        pool.offer(asset);
    }
}
