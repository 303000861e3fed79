package unnamed

import android.view.View
import android.widget.ProgressBar
import jp.co.draralor.jid.ui.AccountActivity
import jp.co.draralor.nrkj.R

/**
 * Ends a request a screen waited for, chosen by kind. Kind 4 (account screen): redraws it from
 * the stored account and hides its spinner; an expired ID not yet told of shows the notice; a
 * failure shows the error's text.
 */
class LoadCallback(@JvmField val kind: Byte, @JvmField val target: Any) : RequestCallback {

    override fun onResponse(result: Any?) {
        when (kind.toInt()) {
            4 -> {
                val activity = target as AccountActivity
                activity.refreshUi()
                activity.requireViewById<ProgressBar>(R.id.id_090166).visibility = View.INVISIBLE
                val account = activity.getViewModel().accountStore.account
                if (account != null && account.isEidExpired && activity.getViewModel().isEidTimestampZero()) {
                    activity.showConfirmDialog()
                }
            }
        }
    }

    override fun onFailure(error: JidError) {
        when (kind.toInt()) {
            4 -> {
                val activity = target as AccountActivity
                activity.requireViewById<ProgressBar>(R.id.id_090166).visibility = View.INVISIBLE
                activity.refreshUi()
                activity.showMessageDialog(error.description)
            }
        }
    }
}
