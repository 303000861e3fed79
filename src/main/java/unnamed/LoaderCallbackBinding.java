/*
 * Passes data received for a DataLoader on to its LoadCallbacks and records that a load finished.
 */
package unnamed;

public final class LoaderCallbackBinding implements Consumer2 {
    public final LoadCallbacks callbacks;
    public boolean loaded = false;
    public final DataLoader loader;

    public LoaderCallbackBinding(DataLoader dataLoader, LoadCallbacks loadCallbacks) {
        this.loader = dataLoader;
        this.callbacks = loadCallbacks;
    }

    @Override
    public final void onDataReceived(Object obj) {
        // Set before onLoadFinished runs, and never reset here.
        this.loaded = true;
        this.callbacks.onLoadFinished(this.loader, obj);
    }

    @Override
    public final String toString() {
        // Delegates, so the binding prints as its callbacks.
        return this.callbacks.toString();
    }
}
