package unnamed

import android.widget.Toast
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.config.SettingActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The launch block of the settings' company-type dialog (DialogChoiceListener kind 11): empties
 * the list of companies the searches consider (SettingActivity.corpList) and saves it, off the
 * main thread since it writes the "corplist_dictionary" file; back on the main thread the company
 * entry's summary is refreshed. The completion handed to the constructor is not used; launch
 * supplies the continuation.
 */
class SettingsRefreshTask(
    @JvmField val fragment: SettingsFragment,
    completion: Continuation<Any?>?
) : Function2<Any?, Continuation<Unit>, Any?> {
    override fun invoke(scope: Any?, continuation: Continuation<Unit>): Any? =
        suspend { resetCompanies() }.startCoroutineUninterceptedOrReturn(continuation)

    private suspend fun resetCompanies() {
        SettingActivity.loadCorpList()
        SettingActivity.corpList.items.clear()
        SettingActivity.saveCorpList()
        withContext(Dispatchers.Main) {
            if (fragment.isAdded) {
                fragment.updateSummary(fragment.getString(R.string.key_setting_company))
                Toast.makeText(fragment.requireContext(), R.string.title_setting_company_type, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
