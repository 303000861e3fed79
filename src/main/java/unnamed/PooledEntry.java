/*
 * Holder for a head and tail GridPoint plus an index, obtained from a shared static ObjectPool2.
 */
package unnamed;

public final class PooledEntry {
    public static final ObjectPool2 POOL = new ObjectPool2(20);

    public GridPoint head;
    public GridPoint tail;
    public int index;

    public static PooledEntry obtain() {
        PooledEntry instance = (PooledEntry) POOL.createInstance();
        // When the pool returns null, a new entry is constructed instead.
        return instance == null ? new PooledEntry() : instance;
    }
}
