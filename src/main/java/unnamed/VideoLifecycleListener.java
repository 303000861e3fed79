/*
 * VideoController.VideoLifecycleCallbacks subclass that overrides nothing, so every callback keeps
 * its base behaviour.
 */
package unnamed;

import com.google.android.gms.ads.VideoController;

public final class VideoLifecycleListener extends VideoController.VideoLifecycleCallbacks {
}
