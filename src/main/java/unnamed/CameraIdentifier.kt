/*
 * Names one camera or a group of cameras by a non-empty ID list plus an optional compat ID, with
 * value equality over both; the single internal ID can only be read when the list holds exactly
 * one entry.
 */
package unnamed

import kotlin.collections.joinToString

class CameraIdentifier(@JvmField val cameraIds: List<String>, @JvmField val compatId: CompatCameraId?) {
    init {
        Checks.checkArgument(cameraIds.isNotEmpty(), "Camera ID set cannot be empty.")
    }

    val internalId: String
        get() {
            // Throws unless exactly one ID is held, so a two-ID group has no internal ID.
            Checks.checkState(
                cameraIds.size == 1,
                "getInternalId() is only available for single-camera identifiers."
            )
            return cameraIds.first()
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CameraIdentifier) return false

        return cameraIds == other.cameraIds && compatId == other.compatId
    }

    override fun hashCode(): Int {
        return (cameraIds.hashCode() * 31) + (compatId?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "CameraIdentifier{" +
                "cameraIds=${cameraIds.joinToString(",")}" +
                (compatId?.let { ", compatId=$it" } ?: "") +
                '}'
    }
}
