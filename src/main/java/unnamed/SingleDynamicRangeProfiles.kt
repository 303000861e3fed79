/*
 * Describes a device that supports SDR alone: the supported ranges and the constraints for SDR are
 * the same one-element set, profiles() is null, and any other key fails the argument check.
 */
package unnamed

import android.hardware.camera2.params.DynamicRangeProfiles

class SingleDynamicRangeProfiles : DynamicRangeCapabilities {
    override fun supportedRanges(): Set<DynamicRange> = SUPPORTED_RANGES

    override fun profiles(): DynamicRangeProfiles? = null

    override fun constraintsFor(key: DynamicRange): Set<DynamicRange> {
        LanguageUtils.checkArgument(
            DynamicRange.SDR == key,
            "DynamicRange is not supported: $key"
        )
        return SUPPORTED_RANGES
    }

    companion object {
        val SUPPORTED_RANGES = setOf(DynamicRange.SDR)
        val PROVIDER: MultiCallback2 = MultiCallback2(0, SingleDynamicRangeProfiles())
    }
}
