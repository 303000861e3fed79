package jp.co.draralor.jid.ui

import android.content.DialogInterface

/**
 * Close button of the passcode step's error dialog: closes the dialog.
 */
internal object CloseListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
