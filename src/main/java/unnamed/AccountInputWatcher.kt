package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import jp.co.draralor.jid.ui.CreateInputEmailFragment
import jp.co.draralor.jid.ui.CreateInputPasscodeFragment
import jp.co.draralor.jid.ui.DeleteInputPasscodeFragment
import jp.co.draralor.jid.ui.DeleteInputPasswordFragment
import jp.co.draralor.nrkj.R

/**
 * Input fields of the account creation and deletion steps, chosen by kind. Kind 1 (email step)
 * enables its send button for a well-formed address; kinds 2 and 3 (passcode steps) check a
 * six-character code against the pending verification (AccountService.validateSession) and go
 * on to the password step, or tell why not; kind 4 (deletion password) enables the delete
 * button from four characters on.
 */
class AccountInputWatcher(@JvmField val kind: Byte, @JvmField val fragment: Any) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        when (kind.toInt()) {
            1 -> {
                val f = fragment as CreateInputEmailFragment
                f.requireView().requireViewById<Button>(R.id.btn_send_code).isEnabled = Patterns.EMAIL_ADDRESS.matcher(text).matches()
            }
            2 -> {
                val f = fragment as CreateInputPasscodeFragment
                if (text.length != 6) return
                when ((f.viewModelLazy.value as AccountService).validateSession(text)) {
                    0 -> NavHostFragment.findNavController(f).navigate(R.id.dst_create_password)
                    -3 -> f.showErrorDialog(R.string.jid_error_expired_code)
                    else -> f.showErrorDialog(R.string.jid_error_wrong_code)
                }
            }
            3 -> {
                val f = fragment as DeleteInputPasscodeFragment
                if (text.length != 6) return
                when (f.model.validateSession(text)) {
                    0 -> NavHostFragment.findNavController(f).navigate(R.id.dst_delete_password)
                    -3 -> f.showErrorDialog(R.string.jid_error_expired_code)
                    else -> f.showErrorDialog(R.string.jid_error_wrong_code)
                }
            }
            4 -> {
                val f = fragment as DeleteInputPasswordFragment
                f.requireView().requireViewById<Button>(R.id.delete_confirmed_button).isEnabled = text.length >= 4
            }
        }
    }
}
