package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import jp.co.draralor.jid.ui.LoginFragment
import jp.co.draralor.nrkj.R

/**
 * Watches the login screen's email (kind 0) and password (kind 1) fields: the login button is
 * enabled while both hold enough text.
 */
class LoginTextWatcher(@JvmField val fragment: LoginFragment, @JvmField val kind: Byte) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.requireView().requireViewById<Button>(R.id.login_button).isEnabled = fragment.isInputValid()
    }
}
