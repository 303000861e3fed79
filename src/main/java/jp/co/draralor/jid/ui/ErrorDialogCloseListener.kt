package jp.co.draralor.jid.ui

import android.content.DialogInterface

/**
 * Close button of the e-mail step's error dialog: closes the dialog.
 */
internal object ErrorDialogCloseListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
