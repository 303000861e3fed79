/*
 * Builds a Callback2 from a new SynchronizedBoundedPool of the given size, the given factory and
 * the shared DEFAULT_SPEC.
 */
package unnamed;

public abstract class RequestFactory2 {
    /**
     * One instance is shared by every Callback2 that create builds.
     */
    public static final AppState2 DEFAULT_SPEC = new AppState2((byte) 18);

    public static Callback2 create(int size, PoolItemFactory factory) {
        SynchronizedBoundedPool synchronizedBoundedPool = new SynchronizedBoundedPool(size);
        return new Callback2(false, synchronizedBoundedPool, factory, DEFAULT_SPEC);
    }
}
