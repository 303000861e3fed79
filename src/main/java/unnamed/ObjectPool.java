/*
 * Process-wide single instance holding a deque of items and an integer count.
 */
package unnamed;

import kotlin.collections.ArrayDeque;

public final class ObjectPool {
    public static final ObjectPool INSTANCE = new ObjectPool();

    public final ArrayDeque items = new ArrayDeque();
    public int count;
}
