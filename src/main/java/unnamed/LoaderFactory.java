/*
 * Builds one kind of DataFetcher, chosen by the type byte given at construction. Types 0 to 3 need
 * nothing from the callback, and type 0 returns a shared instance. Every other type asks callback2
 * for a loader for a model and data class pair and wraps it.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public final class LoaderFactory implements DataLoaderFactory {
    public static final LoaderFactory DEFAULT = new LoaderFactory((byte) 0);
    public final byte type;

    public LoaderFactory(byte type) {
        this.type = type;
    }

    @Override
    public final DataFetcher build(Callback2 callback2) {
        // Type 0 is the one DEFAULT uses; any value above 7 reaches the UrlLoader branch.
        switch (this.type) {
            case 0:
                return GenericModelLoaderFactory.INSTANCE;
            case 1:
                return new DataModelLoader((byte) 0, new MultiTypeHandler2((byte) 10));
            case 2:
                return new DataModelLoader((byte) 0, new ZipFunction((byte) 10, false));
            case 3:
                return new GenericModelLoaderFactory((byte) 1);
            case 4:
                // Types 4, 5 and 6 all take Uri models and differ only in the data class
                // requested: asset file descriptor, parcel file descriptor or input stream.
                return new DelegatingLoader(callback2.build(Uri.class, AssetFileDescriptor.class), (byte) 0);
            case 5:
                return new DelegatingLoader(callback2.build(Uri.class, ParcelFileDescriptor.class), (byte) 0);
            case 6:
                return new DelegatingLoader(callback2.build(Uri.class, InputStream.class), (byte) 0);
            case 7:
                return new DelegatingLoader(callback2.build(UrlModel.class, InputStream.class), (byte) 1);
            default:
                return new UrlLoader(callback2.build(UrlModel.class, InputStream.class));
        }
    }
}
