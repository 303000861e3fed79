package jp.co.draralor.jid.ui

import android.content.DialogInterface

/**
 * Close button of the incorrect-code dialog: closes the dialog so the code can be typed again.
 */
internal object IncorrectCodeDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
