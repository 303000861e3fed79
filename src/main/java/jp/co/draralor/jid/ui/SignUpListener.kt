package jp.co.draralor.jid.ui

import android.content.DialogInterface
import android.widget.EditText
import jp.co.draralor.nrkj.R

/**
 * Sign-up button of the registered-device dialog: sends the verification code again to the
 * entered address, answered through the fragment's own callback (as the current e-mail step does).
 */
internal class SignUpListener(private val fragment: StartFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val email = fragment.requireView().requireViewById<EditText>(R.id.input_verify_email).text.toString()
        fragment.jidManager.addUser(email, fragment.callback)
    }
}
