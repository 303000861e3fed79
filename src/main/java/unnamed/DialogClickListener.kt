package unnamed

import jp.co.draralor.nrkj.R
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment

class DialogClickListener(val host: Fragment, val code: Byte) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (code.toInt()) {
            // Code 0 opens the app's system settings from the host; any other code requires a
            // TransitSettingsFragment, or the cast throws.
            0 -> {
                host.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", "com.example.routeapp", null)))
            }
            else -> {
                val frag = host as TransitSettingsFragment
                try {
                    val keys = AppSettings.getCustomNames(true)
                    val bools = AppSettings.getCustomToggleStates()
                    // Every custom toggle becomes on, except "line_number", which is turned off.
                    // indexOf finds the first match, so duplicate "line_number" keys only clear
                    // that first slot.
                    bools.fill(true)
                    keys.forEach { currentVal ->
                        if (currentVal == "line_number") {
                            bools[keys.indexOf(currentVal)] = false
                        }
                    }
                    AppSettings.saveCustomToggles(keys, bools)
                    
                    val defaultValues = frag.resources.getStringArray(R.array.toolbar_default_visibility_values)
                    val toolbarStates = AppSettings.loadToolbarToggles()
                    // defaultValues must have at least as many entries as toolbarStates; a "0"
                    // entry means off, and any other entry means on.
                    for (i in toolbarStates.indices) {
                        toolbarStates[i] = defaultValues[i] != "0"
                    }
                    AppSettings.saveToolbarToggles(toolbarStates)
                    AppSettings.removePref("PERSONAL_ON")
                    
                    // Removing these keys puts them back to their defaults. Nothing is removed
                    // until apply(), so an earlier exception leaves all of them in place, though
                    // the toggles saved above stay saved.
                    AppSettings.getRoutePrefs().edit()
                        .remove(frag.getString(2131954753))
                        .remove(frag.getString(2131954754))
                        .remove(frag.getString(2131955006))
                        .remove(frag.getString(2131955017))
                        .remove(frag.getString(2131954730))
                        .remove(frag.getString(2131954825))
                        .remove(frag.getString(2131954831))
                        .remove(frag.getString(2131954934))
                        .remove(frag.getString(2131954763))
                        .remove(frag.getString(2131954964))
                        .remove(frag.getString(2131954966))
                        .remove(frag.getString(2131954843))
                        .remove(frag.getString(2131954503))
                        .remove(frag.getString(2131954511))
                        .remove(frag.getString(2131954699))
                        .remove(frag.getString(2131954774))
                        .remove(frag.getString(2131954687))
                        .remove(frag.getString(2131954722))
                        .remove(frag.getString(2131954718))
                        .remove(frag.getString(2131954916))
                        .remove(frag.getString(2131954951))
                        .remove(frag.getString(2131954908))
                        .remove(frag.getString(2131954903))
                        .remove(frag.getString(2131954712))
                        .remove(frag.getString(2131954709))
                        .remove(frag.getString(2131954878))
                        .remove(frag.getString(2131954875))
                        .remove(frag.getString(2131954852))
                        .remove(frag.getString(2131954939))
                        .remove(frag.getString(2131954930))
                        .remove(frag.getString(2131954932))
                        .remove(frag.getString(2131954928))
                        .remove(frag.getString(2131954980))
                        .remove(frag.getString(2131954472))
                        .remove(frag.getString(2131954857))
                        .remove(frag.getString(2131954860))
                        .remove(frag.getString(2131954868))
                        .remove(frag.getString(2131954479))
                        .remove(frag.getString(2131954745))
                        .remove(frag.getString(2131954791))
                        .remove(frag.getString(2131954796))
                        .remove(frag.getString(2131954801))
                        .remove(frag.getString(2131954807))
                        .apply()
                    frag.updateSummaries("", true)
                } catch (e: Exception) {
                    AppHelper.logException(e)
                }
                // This reload, refresh and toast run even if the reset threw, so a partial reset
                // is still shown.
                frag.setPreferencesFromResource(2132148255, null)
                frag.setupPreferences()
                Toast.makeText(frag.getContext(), R.string.defaults_desc, Toast.LENGTH_LONG).show()
            }
        }
    }
}
