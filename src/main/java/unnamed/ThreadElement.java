/*
 * Wraps one Thread fixed at construction and returns it from getThread for ThreadElementBase
 * callers.
 */
package unnamed;

public final class ThreadElement extends ThreadElementBase {
    public final Thread thread;

    public ThreadElement(Thread threadElement) {
        this.thread = threadElement;
    }

    @Override
    public final Thread getThread() {
        return thread;
    }
}
