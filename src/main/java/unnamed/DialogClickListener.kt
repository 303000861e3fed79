/*
 * Handles a dialog button by the code fixed at construction, ignoring which button was pressed.
 * The reset path turns all custom toggles on except line_number and restores toolbar toggles from
 * resource defaults. It then drops a personal flag and a long list of route preferences, and
 * finally rebuilds the preference screen and shows a toast. The reset steps share one try block,
 * so a failure is logged instead of crashing, and the screen is rebuilt either way.
 */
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
                // The package name is written into the Uri here rather than read from the host's
                // context.
                host.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", "com.example.routeapp", null)))
            }
            else -> {
                val frag = host as TransitSettingsFragment
                try {
                    // Positions in bools are looked up through keys, so both lists must be the
                    // same length and in the same order.
                    val keys = AppSettings.getCustomNames(true)
                    val bools = AppSettings.getCustomToggleStates()
                    // Everything is switched on first so that only line_number ends up off.
                    bools.fill(true)
                    keys.forEach { currentVal ->
                        if (currentVal == "line_number") {
                            // indexOf returns the first match, so if line_number appeared twice,
                            // both passes would clear the same first slot.
                            bools[keys.indexOf(currentVal)] = false
                        }
                    }
                    AppSettings.saveCustomToggles(keys, bools)
                    
                    // defaultValues needs at least as many entries as toolbarStates, or indexing
                    // throws and the catch below only logs it.
                    val defaultValues = frag.resources.getStringArray(R.array.toolbar_default_visibility_values)
                    val toolbarStates = AppSettings.loadToolbarToggles()
                    for (i in toolbarStates.indices) {
                        // A default of "0" means off; any other string turns the toggle on.
                        toolbarStates[i] = defaultValues[i] != "0"
                    }
                    AppSettings.saveToolbarToggles(toolbarStates)
                    AppSettings.removePref("PERSONAL_ON")
                    
                    // Each key is removed rather than overwritten, and all removals are written
                    // together by the single apply call.
                    AppSettings.getRoutePrefs().edit()
                        .remove(frag.getString(R.string.text_130c41))
                        .remove(frag.getString(R.string.text_130c42))
                        .remove(frag.getString(R.string.text_130d3e))
                        .remove(frag.getString(R.string.text_130d49))
                        .remove(frag.getString(R.string.text_130c2a))
                        .remove(frag.getString(R.string.text_130c89))
                        .remove(frag.getString(R.string.text_130c8f))
                        .remove(frag.getString(R.string.text_130cf6))
                        .remove(frag.getString(R.string.text_130c4b))
                        .remove(frag.getString(R.string.text_130d14))
                        .remove(frag.getString(R.string.text_130d16))
                        .remove(frag.getString(R.string.text_130c9b))
                        .remove(frag.getString(R.string.text_130b47))
                        .remove(frag.getString(R.string.text_130b4f))
                        .remove(frag.getString(R.string.text_130c0b))
                        .remove(frag.getString(R.string.text_130c56))
                        .remove(frag.getString(R.string.text_130bff))
                        .remove(frag.getString(R.string.text_130c22))
                        .remove(frag.getString(R.string.text_130c1e))
                        .remove(frag.getString(R.string.text_130ce4))
                        .remove(frag.getString(R.string.text_130d07))
                        .remove(frag.getString(R.string.text_130cdc))
                        .remove(frag.getString(R.string.text_130cd7))
                        .remove(frag.getString(R.string.text_130c18))
                        .remove(frag.getString(R.string.text_130c15))
                        .remove(frag.getString(R.string.text_130cbe))
                        .remove(frag.getString(R.string.text_130cbb))
                        .remove(frag.getString(R.string.text_130ca4))
                        .remove(frag.getString(R.string.text_130cfb))
                        .remove(frag.getString(R.string.text_130cf2))
                        .remove(frag.getString(R.string.text_130cf4))
                        .remove(frag.getString(R.string.text_130cf0))
                        .remove(frag.getString(R.string.text_130d24))
                        .remove(frag.getString(R.string.text_130b28))
                        .remove(frag.getString(R.string.text_130ca9))
                        .remove(frag.getString(R.string.text_130cac))
                        .remove(frag.getString(R.string.text_130cb4))
                        .remove(frag.getString(R.string.text_130b2f))
                        .remove(frag.getString(R.string.text_130c39))
                        .remove(frag.getString(R.string.text_130c67))
                        .remove(frag.getString(R.string.text_130c6c))
                        .remove(frag.getString(R.string.text_130c71))
                        .remove(frag.getString(R.string.text_130c77))
                        .apply()
                    frag.updateSummaries("", true)
                } catch (e: Exception) {
                    AppHelper.logException(e)
                }
                // This runs even after a logged failure, so the screen is reloaded from XML with
                // whatever the reset reached; a null root key loads the whole hierarchy.
                frag.setPreferencesFromResource(R.xml.transit_reservation_preferences, null)
                frag.setupPreferences()
                // The confirmation appears whether or not the reset finished.
                Toast.makeText(frag.getContext(), R.string.defaults_desc, Toast.LENGTH_LONG).show()
            }
        }
    }
}
