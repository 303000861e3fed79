package jp.co.evvetro.ppsdk.core.user_information_disclosure.view

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import jp.co.evvetro.ppsdk.core.user_information_disclosure.UserInformationDisclosureLauncher
import jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.DisclosureEntry

/**
 * 利用者情報開示 (dialog): shows the disclosure entry (title and text) until the user confirms it.
 */
class PP3CUserInformationDisclosureDialogActivity : Activity() {
    companion object {
        /**
         * 確認ボタン: closes the dialog and this screen, then reports to the app's listener.
         */
        @JvmStatic
        fun onConfirmClick(activity: PP3CUserInformationDisclosureDialogActivity, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.finish()
            UserInformationDisclosureLauncher.listener?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val entry = intent.getSerializableExtra("INTENT_KEY_DATA_ENTITY", DisclosureEntry::class.java)
        AlertDialog.Builder(this)
            .setTitle(entry?.key)
            .setMessage(entry?.value)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, which -> onConfirmClick(this, dialog, which) }
            .show()
    }
}
