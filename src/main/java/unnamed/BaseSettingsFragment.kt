package unnamed

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat

/**
 * Base of the settings screens: a preference fragment whose subclasses build their screen from
 * the root key alone, either in onCreatePreferences or in onCreateSettings.
 */
abstract class BaseSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        onCreatePreferences(rootKey)
    }

    open fun onCreatePreferences(rootKey: String?) {
        onCreateSettings(rootKey)
    }

    open fun onCreateSettings(rootKey: String?) {
    }
}
