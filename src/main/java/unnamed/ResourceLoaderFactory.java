/*
 * Builds a data fetcher chosen by a kind code fixed at construction, and gives every fetcher the
 * stored context.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.InputStream;

public final class ResourceLoaderFactory implements DataLoaderFactory
{
    public final Context context;
    public final byte                                            kind;
    
    public ResourceLoaderFactory(final Context context, final byte kind) {
        this.kind = kind;
        this.context = context;
    }
    
    /**
     * Kinds 0 to 2 give ModelFetcher this factory itself. Kinds 3 to 5 build a LocalFetcher with
     * mode kind minus 3. Kind 6 asks the registry for an Integer to AssetFileDescriptor loader,
     * and any other kind, such as 7 or -1, asks it for an Integer to InputStream loader.
     */
    @Override
    public final DataFetcher createDataFetcher(final Callback2 registry) {
        final byte kind = this.kind;
        final Context context = this.context;
        switch (kind) {
            default: {
                return new ModelFetcher(context, registry.build(Integer.class, InputStream.class));
            }
            case 0: {
                return new ModelFetcher(context, this);
            }
            case 1: {
                return new ModelFetcher(context, this);
            }
            case 2: {
                return new ModelFetcher(context, this);
            }
            case 3: {
                return new LocalFetcher(context, (byte)0);
            }
            case 4: {
                return new LocalFetcher(context, (byte)1);
            }
            case 5: {
                return new LocalFetcher(context, (byte)2);
            }
            case 6: {
                return new ModelFetcher(context, registry.build(Integer.class, AssetFileDescriptor.class));
            }
        }
    }
}
