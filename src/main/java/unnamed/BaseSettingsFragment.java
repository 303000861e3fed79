package unnamed;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Base of the settings screens: a preference fragment whose subclasses build their screen from
 * the root key alone, either in onCreatePreferences or in onCreateSettings.
 * (Java, not Kotlin: Kotlin 2.1's backend fails on a Java subclass here whose public
 * bindPreferences() shares its name with PreferenceFragmentCompat's package-private one.)
 */
public abstract class BaseSettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferences(rootKey);
    }

    public void onCreatePreferences(String rootKey) {
        onCreateSettings(rootKey);
    }

    public void onCreateSettings(String rootKey) {
    }
}
