/*
 * Chooses a data source by kind. Kind 0 accepts every model, and kind 1 accepts File models. Both
 * wrap the model in a ByteBufferFetcher paired with a ModelFetcher. Other kinds handle nothing and
 * return null load data. INSTANCE is the shared kind-0 object.
 */
package unnamed;

import java.io.File;

public final class GenericModelLoaderFactory implements DataFetcher {
    public final byte kind;
    public static final GenericModelLoaderFactory INSTANCE = new GenericModelLoaderFactory((byte) 0);

    @Override
    public final LoadData buildLoadData(Object obj, int i, int i2, Options options) {
        int i3 = this.kind;
        if (i3 == 0) {
            // The ModelFetcher tag is 1 for general models here and 0 for the file case below.
            return new LoadData(new ByteBufferFetcher(obj), new ModelFetcher((byte) 1, obj));
        }
        if (i3 != 1) {
            return null;
        }
        // The File cast means a non-File model passed to a kind-1 instance throws
        // ClassCastException.
        File file = (File) obj;
        return new LoadData(new ByteBufferFetcher(file), new ModelFetcher((byte) 0, file));
    }

    @Override
    public final boolean handles(Object obj) {
        int i = this.kind;
        if (i == 0) {
            return true;
        }
        if (i != 1) {
            return false;
        }
        File file = (File) obj;
        return true;
    }

    public GenericModelLoaderFactory(byte b) {
        this.kind = b;
    }
}
