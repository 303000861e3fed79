/*
 * Loader factory for Uri models that ComparisonStrings.isSupportedUri accepts. Each load pairs a
 * ByteBufferFetcher built from the uri with a DelegatingUriFetcher. That fetcher receives the file
 * and url loaders, the target size, the options and the data class.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public final class UriLoaderFactory implements DataFetcherFactory {
    public final Context context;
    public final Class dataClass;
    public final DataFetcherFactory fileLoader;
    public final DataFetcherFactory urlLoader;

    public UriLoaderFactory(Context context, DataFetcherFactory fileLoader, DataFetcherFactory urlLoader, Class dataClass) {
        // Keeps only the application context, so the factory never holds a shorter-lived context
        // such as an Activity.
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.urlLoader = urlLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean handles(Object model) {
        return ComparisonStrings.isSupportedUri((Uri) model);
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = (Uri) model;
        return new LoadData(new ByteBufferFetcher(uri), new DelegatingUriFetcher(this.context, this.fileLoader, this.urlLoader, uri, width, height, options, this.dataClass));
    }
}
