/*
 * Email step of account creation: one text field with a watcher, and three buttons whose clicks go
 * to EmailInputClickListener with indices 0 to 2. The input-code button shows only while the
 * account store holds verification data; this is checked when the view is built and again on each
 * resume. showErrorDialog shows a message resource with a single button.
 */
package jp.co.draralor.jid.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import jp.co.draralor.nrkj.R
import unnamed.AccountService
import unnamed.AccountInputWatcher
import unnamed.AlertDialogBuilder
import unnamed.DialogClickListener6
import unnamed.EmailInputClickListener
import unnamed.ProviderLambda
import unnamed.TaggedWrapper
import unnamed.Verification

class CreateInputEmailFragment : Fragment() {

    val viewModelLazy = lazy(ProviderLambda(3, this))

    val emailWatcher = TaggedWrapper(26, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_input_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().requireViewById<TextInputEditText>(R.id.input_account_email).apply {
            // Index 1 marks this field for the shared AccountInputWatcher class; the passcode step
            // uses 2.
            addTextChangedListener(AccountInputWatcher(1, this@CreateInputEmailFragment))
        }

        requireView().requireViewById<Button>(R.id.btn_what_is_jid).apply {
            setOnClickListener(EmailInputClickListener(this@CreateInputEmailFragment, 0))
        }

        requireView().requireViewById<Button>(R.id.btn_send_code).apply {
            setOnClickListener(EmailInputClickListener(this@CreateInputEmailFragment, 1))
        }

        // Shown only while verification data exists
        requireView().requireViewById<Button>(R.id.btn_input_code).apply {
            // Null verification hides the button; any stored value shows it.
            visibility = if ((viewModelLazy.value as AccountService).accountStore.verification as Verification? == null) View.GONE else View.VISIBLE
            setOnClickListener(EmailInputClickListener(this@CreateInputEmailFragment, 2))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        // Visibility is worked out again on resume, so coming back to this step after verification
        // data appears shows the button without rebuilding the view.
        super.onResume()
        // Refresh visibility based on whether verification exists
        requireView().requireViewById<Button>(R.id.btn_input_code).visibility =
            if ((viewModelLazy.value as AccountService).accountStore.verification as Verification? != null) View.VISIBLE else View.GONE
    }

    fun showErrorDialog(@StringRes messageRes: Int) {
        // Needs an attached activity; requireActivity throws once the fragment is detached.
        val builder = AlertDialogBuilder(requireActivity())
        builder.setTitle(R.string.text_130629)
        builder.setMessage(messageRes)
        // The only button is handled by DialogClickListener6(14).
        builder.setPositiveButton(R.string.text_130627, DialogClickListener6(14))
        builder.show()
    }
}
