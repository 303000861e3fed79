package unnamed

import android.content.Context
import java.util.UUID

/**
 * This device's user id for the account service: empty until [generate] makes one (a random
 * UUID), which is then kept in the app's preferences.
 */
class DeviceIdStore(@JvmField val context: Context) {
    @JvmField
    var value: String = context.getSharedPreferences("jid_device", 0).getString("device_id", "") ?: ""

    fun generate(): String {
        val id = UUID.randomUUID().toString()
        context.getSharedPreferences("jid_device", 0).edit().putString("device_id", id).apply()
        value = id
        return id
    }
}
