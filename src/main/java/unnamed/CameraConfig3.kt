/*
 * Holds one camera configuration made of three values from the caller and three default objects
 * built for each instance, with equality, hashing and text form written out by hand. equals and
 * hashCode go over the same six fields. Two instances are equal when every field pair is equal by
 * that field's own equals. toString also prints two entries as null, and no property backs either
 * of them.
 */
package unnamed

import android.content.Context

internal class CameraConfig3(
    val appContext: Context,
    val threadConfig: ThreadConfig,
    val cameraInteropConfig: CameraInteropConfig
) {
    /**
     * This is built fresh for each instance, so whether two separately built configs compare equal
     * depends on how CameraMetadataConfig defines equals.
     */
    val cameraMetadataConfig: CameraMetadataConfig = CameraMetadataConfig()
    val cameraBackendConfig: CameraBackendConfig = CameraBackendConfig()
    val flags: ConfigFlags = ConfigFlags()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraConfig3) return false

        if (appContext != other.appContext) return false
        if (threadConfig != other.threadConfig) return false
        if (cameraMetadataConfig != other.cameraMetadataConfig) return false
        if (cameraBackendConfig != other.cameraBackendConfig) return false
        if (cameraInteropConfig != other.cameraInteropConfig) return false
        if (flags != other.flags) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in order with multiplier 31, so for fields a and b the result is 31*a +
        // b and reordering the steps changes the hash. The two multiplications with no added term
        // act as slots that add zero.
        var result = appContext.hashCode()
        result = 31 * result + threadConfig.hashCode()
        result = 31 * result + cameraMetadataConfig.hashCode()
        result = 31 * result + cameraBackendConfig.hashCode()
        result = 31 * result + cameraInteropConfig.hashCode()
        // imageSources is always null
        result = 31 * result
        result = 31 * result + flags.hashCode()
        // platformApiCompat is always null
        result = 31 * result
        return result
    }

    override fun toString(): String {
        return "Config(appContext=$appContext, threadConfig=$threadConfig, cameraMetadataConfig=$cameraMetadataConfig, cameraBackendConfig=$cameraBackendConfig, cameraInteropConfig=$cameraInteropConfig, imageSources=null, flags=$flags, platformApiCompat=null)"
    }


}
