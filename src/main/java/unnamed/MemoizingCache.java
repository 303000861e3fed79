/*
 * Computes each key's value once through create and returns the stored value on later get calls.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class MemoizingCache<K, V> {
    private final Map<K, V> cache = new HashMap<>();

    public abstract V create(K k);

    public V get(K k) {
        V v;
        synchronized (this.cache) {
            // The test uses containsKey rather than a null check, so a null from create is stored
            // and reused. create runs while the map lock is held, so concurrent get calls wait for
            // it.
            if (!this.cache.containsKey(k)) {
                V create = create(k);
                this.cache.put(k, create);
                return create;
            }
            v = this.cache.get(k);
        }
        return v;
    }
}
