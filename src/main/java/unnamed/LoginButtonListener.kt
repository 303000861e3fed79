package unnamed

import android.view.View
import jp.co.draralor.jid.ui.CreateAccountActivity
import jp.co.draralor.jid.ui.LoginFragment

/**
 * Buttons of the login screen: kind 0 (login) asks to confirm the address before logging in,
 * kind 1 (register) opens account creation.
 */
class LoginButtonListener(@JvmField val fragment: LoginFragment, @JvmField val kind: Byte) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind.toInt()) {
            0 -> fragment.showConfirmEmailDialog()
            else -> CreateAccountActivity.launch(fragment.requireActivity())
        }
    }
}
