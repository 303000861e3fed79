package unnamed

import android.app.Application

import jp.co.draralor.jid.ui.DeleteConfirmDeleteFragment

/**
 * Kind 0 supplies the shared [AccountService]; any other kind closes the current and the settings screen.
 */
class DeleteConfirmAction(
    @JvmField val fragment: DeleteConfirmDeleteFragment,
    @JvmField val kind: Byte
) : Function0<Any?> {
    override fun invoke(): Any? {
        val action = kind
        val deleteConfirmDeleteFragment = fragment
        when (action.toInt()) {
            0 -> {
                val application: Application = deleteConfirmDeleteFragment.requireActivity().application
                // The shared AccountService is built on the first call only and stored in
                // AccountService.instance, so later kind 0 calls return that same object.
                var instance = AccountService.instance
                if (instance == null) {
                    val serviceConfig = AreaRange(AccountService.accountVersion, AccountService.appVersion)
                    instance = AccountService(application, serviceConfig)
                    AccountService.instance = instance
                }
                return instance
            }
            else -> {
                val model = deleteConfirmDeleteFragment.model
                val sessionHelper = model.sessionHelper
                // The fragment's own activity is always finished; the settings screen is finished
                // too, but only when stateListener is non-null.
                deleteConfirmDeleteFragment.requireActivity().finish()
                val stateListener = model.stateListener
                if (stateListener != null) {
                    stateListener.activity.finish()
                }
                return Unit
            }
        }
    }
}
