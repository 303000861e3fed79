/*
 * Reports whether a format is supported from whether format.r is set, and builds a DRM failure for
 * such formats. initialize does nothing.
 */
package unnamed;

import android.os.Looper;

public final class DrmProviderImpl implements SessionManager {
    @Override
    public final int supportsFormat(androidx.media3.common.b format) {
        if (format.r != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public final MultiCallback2 createRenderer(EventDispatcher eventDispatcher, androidx.media3.common.b format) {
        if (format.r == null) {
            return null;
        }
        // A format with r set gets a failure carrying UnsupportedDrmError and code 6001.
        return new MultiCallback2((byte) 2, new DrmSessionFailure(new UnsupportedDrmError(), 6001));
    }

    @Override
    public final void initialize(Looper looper, PlayerIdentity playerIdentity) {
    }
}
