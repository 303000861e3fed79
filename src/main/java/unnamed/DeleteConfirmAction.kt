package unnamed

import android.app.Application

import jp.co.draralor.jid.ui.DeleteConfirmDeleteFragment

/**
 * Kind 0 supplies the shared [AccountModel]; any other kind closes the current and the settings screen.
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
                // The shared AccountModel is built on the first call only and stored in
                // AccountModel.instance, so later kind 0 calls return that same object.
                var instance = AccountModel.instance
                if (instance == null) {
                    val detailStore = DetailStore(AccountModel.accountVersion, AccountModel.appVersion)
                    instance = AccountModel(application, detailStore)
                    AccountModel.instance = instance
                }
                return instance
            }
            else -> {
                val model = deleteConfirmDeleteFragment.model
                val sessionHelper = (model.value as AccountModel).sessionHelper
                // The fragment's own activity is always finished; the settings screen is finished
                // too, but only when settingsStore is non-null.
                deleteConfirmDeleteFragment.requireActivity().finish()
                val settingsStore = (model.value as AccountModel).settingsStore
                if (settingsStore != null) {
                    settingsStore.activity.finish()
                }
                return Unit
            }
        }
    }
}
