/*
 * Adapts a ScopeOwner to Closeable2 by forwarding start and stop unchanged; the getClass call
 * makes a null owner fail at construction.
 */
package unnamed;

public final class DelegatingLifecycle implements Closeable2 {
    public final ScopeOwner delegate;

    public DelegatingLifecycle(ScopeOwner scopeOwner) {
        scopeOwner.getClass();
        this.delegate = scopeOwner;
    }

    @Override // unnamed.Closeable2
    public final void stop() {
        this.delegate.stop();
    }

    @Override // unnamed.Closeable2
    public final void start() {
        this.delegate.start();
    }
}
