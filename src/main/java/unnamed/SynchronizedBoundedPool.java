/*
 * ObjectPool2 subclass that passes n through to the superclass. It runs accepts and createInstance
 * under one private lock, so concurrent callers of either method take turns.
 */
package unnamed;

public final class SynchronizedBoundedPool extends ObjectPool2 {
    public final Object lock;

    public SynchronizedBoundedPool(final int n) {
        super(n);
        this.lock = new Object();
    }

    @Override
    public final boolean accepts(final Object o) {
        synchronized (this.lock) {
            return super.accepts(o);
        }
    }

    @Override
    public final Object createInstance() {
        synchronized (this.lock) {
            return super.createInstance();
        }
    }
}
