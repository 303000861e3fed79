/*
 * Code-entry step of account creation. It builds its instructions from the stored verification
 * email and attaches a passcode watcher. Its error dialog's positive button goes to
 * DialogClickHandler3, which is set up for a resend.
 */
package jp.co.draralor.jid.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import jp.co.draralor.nrkj.R
import unnamed.AccountService
import unnamed.AccountInputWatcher
import unnamed.DialogClickHandler3
import unnamed.DialogClickListener6
import unnamed.ProviderLambda
import unnamed.Verification

class CreateInputPasscodeFragment : Fragment() {

    val viewModelLazy = lazy(ProviderLambda(4, this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_input_passcode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Title
        val verification = (viewModelLazy.value as AccountService).accountStore.verification as Verification?
        val email = verification?.email ?: "入力したメールアドレス"
        // With no verification stored, the instructions use the fixed Japanese phrase above in
        // place of an address.
        val equalString = getString(R.string.jid_input_code_instructions, email)
        requireView().requireViewById<TextView>(R.id.passcode_instructions).text = equalString

        requireView().requireViewById<TextInputEditText>(R.id.input_passcode).apply {
            // Index 2 tells this field apart from the email field's index 1 within the same
            // watcher class.
            addTextChangedListener(AccountInputWatcher(2, this@CreateInputPasscodeFragment))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun showErrorDialog(@StringRes messageRes: Int) {
        // Uses the platform AlertDialog builder directly; requireActivity throws if the fragment
        // is detached.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.text_130629)
            .setMessage(messageRes)
            .setPositiveButton(R.string.jid_resend_code, DialogClickHandler3(3, this))
            .setNegativeButton(R.string.text_130627, DialogClickListener6(16))
            .show()
    }
}
