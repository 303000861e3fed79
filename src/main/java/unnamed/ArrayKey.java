/*
 * Key for pooled arrays that matches on array length and array class; release hands the key back
 * to the FactoryHolder given at construction so it can be reused.
 */
package unnamed;

public final class ArrayKey implements PoolEntry {

    public final FactoryHolder pool;
    public int size;
    public Class<?> arrayClass;

    public ArrayKey(FactoryHolder pool) {
        this.pool = pool;
    }

    @Override
    public final void release() {
        pool.put(this);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ArrayKey) {
            ArrayKey other = (ArrayKey) o;
            return size == other.size && arrayClass == other.arrayClass;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = size;
        // A null class adds 0, which agrees with equals treating two null classes as equal.
        result = 31 * result + (arrayClass != null ? arrayClass.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() { return "Key{" + "size=" + size + "array=" + arrayClass + "}"; }
}
