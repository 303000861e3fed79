/*
 * Reacts to edits in the station search text by showing or hiding shortcut rows on the owning
 * StationSearchFragment and debouncing its search. Only afterTextChanged does work. The
 * pendingTask holder and handler come from the caller, so each edit can cancel the delayed task
 * queued by the one before.
 */
package unnamed

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import jp.co.draralor.nrkj.common.ExtendInputActivity
import kotlin.jvm.internal.Ref

class InputTextWatcher(val owner: StationSearchFragment, val pendingTask: Ref.ObjectRef<Runnable?>, val handler: Handler) : TextWatcher {


    override fun afterTextChanged(s: Editable?) {
        val modeLazy = owner.modeLazy
        val isPremiumLazy = owner.isPremiumLazy

        val sStr = s.toString()
        // Text equal to the static ExtendInputActivity.lastTag is skipped, so the same text is not
        // handled twice in a row.
        if (sStr == ExtendInputActivity.lastTag) {
            return
        }
        ExtendInputActivity.lastTag = sStr

        // Empty text brings the shortcuts back, and the spot-transfer button returns only for
        // premium users.
        if (sStr.isEmpty()) {
            StationSearchFragment.refreshPending
            if (isPremiumLazy.value) {
                owner.views!!.spotTransferButton.visibility = View.VISIBLE
            }

            if (owner.showPoiSuggest) {
                owner.views!!.poiButton.visibility = View.VISIBLE
            }
            if (owner.showNearbyButton) {
                owner.views!!.homeRow.visibility = View.VISIBLE
            }
            if (owner.showNearbyButton) {
                owner.views!!.officeRow.visibility = View.VISIBLE
            }
        } else {
            StationSearchFragment.refreshPending

            // In mode 2 the shortcuts are left as they are. Otherwise typed text hides them, but
            // spot transfer stays for premium users.
            if (!((modeLazy.value) == 2)) {
                if (!isPremiumLazy.value) {
                    owner.views!!.spotTransferButton.visibility = View.GONE
                }
                owner.views!!.poiButton.visibility = View.GONE
                owner.views!!.homeRow.visibility = View.GONE
                owner.views!!.officeRow.visibility = View.GONE
            }

        }

        // Removes any search task still queued, so only the task for the newest text can run.
        pendingTask.element?.let { handler.removeCallbacks(it) }

        // Debounce the search while text is being typed
        if (sStr.isNotEmpty() && (!((modeLazy.value) == 2))) {
            val taskObj = RunnableTask(3, owner)
            pendingTask.element = taskObj
            handler.postDelayed(taskObj, 300)
        } else {
            // Empty text or mode 2 queues nothing: the current search task is cancelled and list
            // mode is switched off.
            owner.searchTask?.cancel()
            owner.setListMode(false)
        }


    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
