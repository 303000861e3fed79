/*
 * Asks the owning RequestHost to dispatch code 2 when it is loading or marked dirty, and otherwise
 * does nothing.
 */
package unnamed;

public final class DelayedRefresher {
    public final RequestHost owner;

    public DelayedRefresher(RequestHost requestHost) {
        this.owner = requestHost;
    }

    public final void refreshIfNeeded() {
        RequestHost requestHost = this.owner;
        if (requestHost.loading) {
            // While loading, pendingRequest is dereferenced, so a null one throws
            // NullPointerException before the dispatch.
            requestHost.pendingRequest.getClass();
        } else if (!requestHost.dirty) {
            return;
        }
        requestHost.dispatcher.dispatch(2);
    }
}
