/*
 * Immutable set of conditions for background work, with the same fields as WorkManager's
 * constraints: network type and request, charging, idle, battery, storage, and content URI
 * triggers with their delays. Every field defaults to no requirement, and DEFAULT_INSTANCE holds
 * exactly those defaults. equals and hashCode read the same fields, so equal instances hash alike
 * and can serve as map keys.
 */
package unnamed

import android.net.NetworkRequest
import android.net.Uri
import androidx.work.NetworkType

public class Constraints(
    val networkRequestHolder: NetworkRequestHolder = NetworkRequestHolder(request = null),
    val requiredNetworkType: NetworkType = NetworkType.NOT_REQUIRED,
    val requiresCharging: Boolean = false,
    val requiresDeviceIdle: Boolean = false,
    val requiresBatteryNotLow: Boolean = false,
    val requiresStorageNotLow: Boolean = false,
    val contentTriggerUpdateDelayMillis: Long = -1,
    val contentTriggerMaxDelayMillis: Long = -1,
    val contentUriTriggers: Set<Uri?> = emptySet(),
) {
    /**
     * Copies field by field; the holder and the URI set are shared with the source rather than
     * duplicated.
     */
    public constructor(other: Constraints) : this(
        other.networkRequestHolder,
        other.requiredNetworkType,
        other.requiresCharging,
        other.requiresDeviceIdle,
        other.requiresBatteryNotLow,
        other.requiresStorageNotLow,
        other.contentTriggerUpdateDelayMillis,
        other.contentTriggerMaxDelayMillis,
        other.contentUriTriggers,
    )

    /**
     * Read from the holder on each access, and null when the holder carries no request.
     */
    public val networkRequest: NetworkRequest?
        get() = networkRequestHolder.request as NetworkRequest?

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so an instance of a subclass never equals a base instance.
        if (other == null || Constraints::class.java != other.javaClass) return false
        other as Constraints
        if (requiresCharging != other.requiresCharging) return false
        if (requiresDeviceIdle != other.requiresDeviceIdle) return false
        if (requiresBatteryNotLow != other.requiresBatteryNotLow) return false
        if (requiresStorageNotLow != other.requiresStorageNotLow) return false
        if (contentTriggerUpdateDelayMillis != other.contentTriggerUpdateDelayMillis) return false
        if (contentTriggerMaxDelayMillis != other.contentTriggerMaxDelayMillis) return false
        if (networkRequest != other.networkRequest) return false
        if (requiredNetworkType != other.requiredNetworkType) return false
        return contentUriTriggers == other.contentUriTriggers
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiply-by-31 scheme, in a fixed order.
        var result = requiredNetworkType.hashCode()
        result = 31 * result + if (requiresCharging) 1 else 0
        result = 31 * result + if (requiresDeviceIdle) 1 else 0
        result = 31 * result + if (requiresBatteryNotLow) 1 else 0
        result = 31 * result + if (requiresStorageNotLow) 1 else 0
        // Folds the Long into an Int by XOR-ing its high half into its low half; the default -1
        // (all 64 bits set) gives 0xFFFFFFFF00000000, whose low 32 bits are 0.
        result = 31 * result +
            (contentTriggerUpdateDelayMillis xor (contentTriggerUpdateDelayMillis ushr 32)).toInt()
        result = 31 * result +
            (contentTriggerMaxDelayMillis xor (contentTriggerMaxDelayMillis ushr 32)).toInt()
        result = 31 * result + contentUriTriggers.hashCode()
        result = 31 * result + (networkRequest?.hashCode() ?: 0)
        return result
    }

    /**
     * networkRequest is left out of the text.
     */
    override fun toString(): String {
        return "Constraints{requiredNetworkType=$requiredNetworkType, requiresCharging=$requiresCharging, " +
            "requiresDeviceIdle=$requiresDeviceIdle, requiresBatteryNotLow=$requiresBatteryNotLow, " +
            "requiresStorageNotLow=$requiresStorageNotLow, " +
            "contentTriggerUpdateDelayMillis=$contentTriggerUpdateDelayMillis, " +
            "contentTriggerMaxDelayMillis=$contentTriggerMaxDelayMillis, " +
            "contentUriTriggers=$contentUriTriggers, }"
    }

    public companion object {
        @JvmField
        public val DEFAULT_INSTANCE: Constraints =
            Constraints()
    }
}
