package unnamed

import android.content.DialogInterface
import android.content.Intent
import jp.co.draralor.nrkj.common.EditHistoryManage
import jp.co.draralor.nrkj.common.InputAddressActivity

/**
 * Positive buttons of [StationSearchFragment]'s confirmation dialogs. Kind 0: delete the checked
 * history entries; 1: register an office (none is set); 2: ask for the location permission the
 * spot search uses; 3: register the home (none is set).
 */
class PositiveClickListener2(
    @JvmField val fragment: StationSearchFragment,
    @JvmField val kind: Byte,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind.toInt()) {
            0 -> {
                val resolver = fragment.requireContext().contentResolver
                for ((name, checked) in EditHistoryManage.selectionMap) {
                    if (checked) {
                        resolver.delete(StationsContract.CONTENT_URI, "name=?", arrayOf(name))
                    }
                }
                // The list is built again over the remaining entries.
                fragment.adapter = null
                fragment.initViews()
                fragment.updateCount(fragment.adapter?.count ?: 0)
            }
            1 -> {
                val intent = Intent(fragment.requireContext(), InputAddressActivity::class.java)
                intent.putExtra("MODE_MY_OFFICE", true)
                fragment.startActivity(intent)
            }
            2 -> {
                // Requested through the parent activity with request code 1, as setSearchType
                // does outside Japanese.
                fragment.activity?.parent?.requestPermissions(
                    arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                    1
                )
            }
            else -> {
                val intent = Intent(fragment.requireContext(), InputAddressActivity::class.java)
                intent.putExtra("MODE_MY_HOME", true)
                fragment.startActivity(intent)
            }
        }
    }
}
