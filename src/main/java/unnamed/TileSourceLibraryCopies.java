package unnamed;

import android.graphics.Rect;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/*
 * Library copy moved unchanged out of the build: androidx camera-core's CameraInfoInternal
 * (implementation, supported resolutions, capture-callback registration). camera-core is on the class
 * path whole; only the camera-core copies (feature resolver, groupable feature, CallCloseHandler) used it.
 */
interface TileSourceLibraryCopies extends JsonElement {
    /**
     * get.getClass() throws NullPointerException on null before the value is stored in the shared
     * static MediaUtils.cameraProvider.
     */
    default void attach(ActivityBinding get) {
        get.getClass();
        MediaUtils.cameraProvider = get;
    }

    /**
     * By default a source is its own implementation.
     */
    default TileSource getImplementation() {
        return this;
    }

    Set getKeys();

    boolean isClosed();

    Set getNames();

    String getLabel();

    Rect getBounds();

    Object getPayload();

    void start(Executor executor, CallCloseHandler callCloseHandler);

    Config2 getConfig();

    List getItemsAt(int i);

    Set getEntries();

    void setListener(Listener3 listener);

    boolean isReady();
}
