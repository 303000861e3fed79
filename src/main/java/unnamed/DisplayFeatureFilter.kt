/*
 * Serves as a predicate over sidecar display features that returns true for anything that is not a
 * fold, or for a fold whose rectangle has zero width or height.
 */
package unnamed

import androidx.window.sidecar.SidecarDisplayFeature
import kotlin.jvm.internal.Lambda

object DisplayFeatureFilter : Lambda<Boolean>(1), Function1<SidecarDisplayFeature, Boolean> {

    fun isHiddenFeature(feature: SidecarDisplayFeature): Boolean {
        return feature.type != SidecarDisplayFeature.TYPE_FOLD ||
                feature.rect.width() == 0 ||
                feature.rect.height() == 0
    }

    override fun invoke(feature: SidecarDisplayFeature): Boolean {
        return isHiddenFeature(feature)
    }
}
