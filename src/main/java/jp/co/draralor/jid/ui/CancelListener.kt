package jp.co.draralor.jid.ui

import android.content.DialogInterface

/**
 * Cancel button of the sign-up choice dialog: closes the dialog.
 */
internal object CancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
