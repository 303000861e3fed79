/*
 * Exposes camera2 dynamic range profiles, supported ranges, and the ranges compatible with a given
 * range.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

public interface DynamicRangeCapabilities {
    DynamicRangeProfiles getDynamicRangeProfiles();

    Set getSupportedRanges();

    Set getCompatibleRanges(DynamicRangeSpec dynamicRange);
}
