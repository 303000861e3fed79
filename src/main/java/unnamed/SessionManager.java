/*
 * Contract for a playback-side provider. initialize ties an implementation to a playback Looper,
 * createRenderer and supportsFormat act per format, prepare and release default to no-ops, and
 * DUMMY holds one shared DrmProviderImpl.
 */
package unnamed;

import android.os.Looper;

public interface SessionManager {
    public static final DrmProviderImpl DUMMY = new DrmProviderImpl();

    public default void prepare() {
    }

    public default void release() {
    }

    public void initialize(Looper playbackLooper, InitCallback callback);

    MultiCallback2 createRenderer(EventDispatcher eventDispatcher, androidx.media3.common.b format);

    int supportsFormat(androidx.media3.common.b format);
}
