/*
 * Preview stream configuration that adds nothing to CameraConfig2 and passes every constructor
 * argument through unchanged and in the same order.
 */
package unnamed;

import android.util.Size;

import java.util.List;

public final class PreviewConfig extends CameraConfig2 {
    public PreviewConfig(Size size, int i, String name, MirrorMode mirrorMode, DynamicRangeProfile dynamicRangeProfile, StreamUseCase streamUseCase, StreamUseHint streamUseHint, List list) {
        super(size, i, name, mirrorMode, dynamicRangeProfile, streamUseCase, streamUseHint, list);
    }
}
