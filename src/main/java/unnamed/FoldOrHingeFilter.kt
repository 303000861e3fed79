/*
 * Tells whether a sidecar display feature is a fold or a hinge, rejecting every other type.
 */
package unnamed

import androidx.window.sidecar.SidecarDisplayFeature

object FoldOrHingeFilter {
    fun isFoldOrHinge(feature: SidecarDisplayFeature): Boolean {
        return (feature.type == SidecarDisplayFeature.TYPE_FOLD || feature.type == SidecarDisplayFeature.TYPE_HINGE)
    }
}
