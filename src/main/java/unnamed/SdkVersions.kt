/*
 * Records SDK extension levels when the object is first loaded, and compares the device's preview
 * codename against a wanted one.
 */
package unnamed

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import java.util.Locale

object SdkVersions {
    /**
     * All four blocks test the same condition, so on R or newer every one of the four levels is
     * passed to setLevel in this order, and on older releases none are.
     */
    init {
        if (SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionLevels.setLevel(Build.VERSION_CODES.R)
        }

        if (SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionLevels.setLevel(Build.VERSION_CODES.S)
        }

        if (SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionLevels.setLevel(Build.VERSION_CODES.TIRAMISU)
        }

        if (SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionLevels.setLevel(1000000)
        }
    }

    const val FIRST_EXTENSION_LEVEL = 0

    @JvmStatic
    public fun isCodenameAtLeast(level: String): Boolean {
        // Release builds, whose codename is REL, give false. Otherwise a mapped codename beats an
        // unmapped one, two mapped ones compare by number, and two unmapped ones compare as
        // upper-case strings, so "B" meets "A" but not "C".
        val codename = if (Build.VERSION.CODENAME != "REL") Build.VERSION.CODENAME else return false

        val deviceApiLevel = if (codename.uppercase(Locale.ROOT) == "BAKLAVA") 0 else null
        val desiredApiLevel = if (level.uppercase(Locale.ROOT) == "BAKLAVA") 0 else null
        return if (deviceApiLevel != null && desiredApiLevel != null) {
            deviceApiLevel >= desiredApiLevel
        } else if (deviceApiLevel == null && desiredApiLevel == null) {
            codename.uppercase(Locale.ROOT) >= level.uppercase(Locale.ROOT)
        } else {
            deviceApiLevel != null
        }
    }
}
