package jp.co.draralor.jid.ui

import android.content.DialogInterface

/**
 * Close button of the "what is JID" dialog: closes the dialog.
 */
internal object WhatIsJidCloseListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
