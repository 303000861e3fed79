/*
 * Loader that accepts every model and builds a request that fetches the remote URL through the
 * given call factory.
 */
package unnamed;

import okhttp3.Call;

public final class OkHttpLoaderFactory implements SourceLoader {
    public final Call.Factory callFactory;

    public OkHttpLoaderFactory(Call.Factory factory) {
        this.callFactory = factory;
    }

    @Override
    public final boolean accepts(Object model) {
        // There is no check, so any model type is accepted.
        return true;
    }

    @Override
    public final LoadRequest buildLoadRequest(Object model, int i, int i2, LoadOptions options) {
        // A model that is not a RemoteUrl fails here with ClassCastException.
        RemoteUrl url = (RemoteUrl) model;
        return new LoadRequest(url, new CallFetcher(this.callFactory, url));
    }
}
