/*
 * Reacts to a choice among three stored offices, with actions 0, 1 and 2 reading PF_OFFICE1,
 * PF_OFFICE2 and PF_OFFICE3 from AppSettings. When the chosen entry is non-blank, it logs an
 * OFFICE/SET event, shows the formatted station in the fragment's toTouch view and selects that
 * station on the fragment. Otherwise it opens InputAddressActivity so the user can enter an
 * address. Any other action value does nothing.
 */
package unnamed

import android.content.Intent
import jp.co.draralor.nrkj.common.InputAddressActivity

class TaskCallbackAdapter : ChoiceListener {

    @JvmField
    val kind: Byte

    @JvmField
    val target: Any?

    constructor(kind: Byte, target: Any?) {
        this.kind = kind
        this.target = target
    }

    override fun handleAction(action: Int) {
        // target is cast on every action, so a target of any other type throws a
        // ClassCastException before the action is checked.
        val fragment = target as StationSearchFragment
        when (action) {
            0 -> {
                val string = AppSettings.getStringOrDefault("PF_OFFICE1", "")
                // A null or whitespace-only setting counts as unset, so the user is sent to enter
                // an address instead of selecting an empty station.
                if (string != null && !string.isBlank()) {
                    MetadataHelper.logEventWithLabel(
                        "OFFICE",
                        "SET"
                    )
                    // The formatted name goes only to the toTouch text, while selectStation below
                    // receives the raw stored value.
                    val officeName =
                        MetadataHelper.formatStation(
                            AppSettings.getStringOrDefault("PF_OFFICE1", ""),
                            true
                        )
                    // views!! throws a NullPointerException when the fragment's views are null.
                    fragment.views!!.toTouch.setText(officeName)
                    val name = AppSettings.getStringOrDefault("PF_OFFICE1", "")
                    fragment.selectStation(name)
                } else {
                    val context = fragment.requireContext()
                    val intent = Intent(context, InputAddressActivity::class.java)
                    // All three branches put the same MODE_MY_OFFICE extra, so the opened activity
                    // is not told which of the three entries was chosen.
                    intent.putExtra("MODE_MY_OFFICE", true)
                    fragment.startActivity(intent)
                }
            }

            1 -> {
                val string = AppSettings.getStringOrDefault("PF_OFFICE2", "")
                // Same flow as action 0, using PF_OFFICE2.
                if (string != null && !string.isBlank()) {
                    MetadataHelper.logEventWithLabel(
                        "OFFICE",
                        "SET"
                    )
                    val officeName =
                        MetadataHelper.formatStation(
                            AppSettings.getStringOrDefault("PF_OFFICE2", ""),
                            true
                        )
                    fragment.views!!.toTouch.setText(officeName)
                    val name = AppSettings.getStringOrDefault("PF_OFFICE2", "")
                    fragment.selectStation(name)
                } else {
                    val context = fragment.requireContext()
                    val intent = Intent(context, InputAddressActivity::class.java)
                    intent.putExtra("MODE_MY_OFFICE", true)
                    fragment.startActivity(intent)
                }
            }

            2 -> {
                val string = AppSettings.getStringOrDefault("PF_OFFICE3", "")
                // Same flow as action 0, using PF_OFFICE3.
                if (string != null && !string.isBlank()) {
                    MetadataHelper.logEventWithLabel(
                        "OFFICE",
                        "SET"
                    )
                    val officeName =
                        MetadataHelper.formatStation(
                            AppSettings.getStringOrDefault("PF_OFFICE3", ""),
                            true
                        )
                    fragment.views!!.toTouch.setText(officeName)
                    val name = AppSettings.getStringOrDefault("PF_OFFICE3", "")
                    fragment.selectStation(name)
                } else {
                    val context = fragment.requireContext()
                    val intent = Intent(context, InputAddressActivity::class.java)
                    intent.putExtra("MODE_MY_OFFICE", true)
                    fragment.startActivity(intent)
                }
            }
        }
    }

}
