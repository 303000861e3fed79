/*
 * Lets a user finish creating an account by choosing a password for an email that was verified
 * earlier. The lazily created account service supplies the verified email, which is shown on
 * screen and read again when the confirm button is pressed. Both password fields feed text
 * watchers that keep that button disabled until the fields agree, and a click sends the email and
 * password to createUser. Its callback reports the outcome in dialogs: success finishes the host
 * activity, while failures leave the form open for another try.
 */
package jp.co.draralor.jid.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import jp.co.draralor.nrkj.R
import unnamed.AccountService
import unnamed.AreaRange
import unnamed.JidError
import unnamed.RequestCallback

class ConfirmPasswordFragment : Fragment() {

    /**
     * Needs an attached activity on first access, which happens in onViewCreated. If the shared
     * AccountService.instance is still null, one is built from the application and an AreaRange of
     * the account and app versions and stored there, so later screens reuse the same object. The
     * final line returns that stored instance.
     */
    private val jidManager: AccountService by lazy {
        val app = requireActivity().application
        // Simple singleton
        val manager = AccountService.instance
        if (manager == null) {
            val api = AreaRange(AccountService.accountVersion, AccountService.appVersion)
            AccountService.instance = AccountService(app, api)
        }
        AccountService.instance ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; all listeners are attached in onViewCreated once the view
        // exists.
        return inflater.inflate(R.layout.fragment_confirm_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When there is no verification record, the email view keeps whatever text the layout
        // gives it.
        val account = jidManager.accountStore.verification
        if (account != null) {
            view.requireViewById<TextView>(R.id.text_confirmed_email).text = account.email
        }

        // The three requirement strings are joined with newlines into one message, and the
        // dialog's close button only dismisses it.
        view.requireViewById<ImageView>(R.id.btn_password_requirements).setOnClickListener {
            val requirements = getString(R.string.jp_co_draralor_jid_password_requirement_length) + "\n" +
                    getString(R.string.jp_co_draralor_jid_password_requirement_unique_characters) + "\n" +
                    getString(R.string.jp_co_draralor_jid_password_requirement_not_same_as_jid)
            
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(R.string.jp_co_draralor_jid_about_password_requirements)
            builder.setMessage(requirements)
            builder.setPositiveButton(R.string.jp_co_draralor_jid_common_close) { _, _ -> }
            builder.show()
        }

        view.requireViewById<com.google.android.material.textfield.TextInputEditText>(R.id.input_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button is enabled only while this field holds at least 4 characters and both
                // fields match.
                view.requireViewById<Button>(R.id.btn_lib_confirm).isEnabled =
                    s != null && s.length >= 4 && passwordsMatch()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        view.requireViewById<TextInputEditText>(R.id.confirm_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Mirrors the watcher above. A match means both fields have equal length, so
                // checking the length of whichever field changed is enough. With input_password
                // "abcd" and this field "abc", typing "d" gives length 4 and a match, so the
                // button turns on.
                view.requireViewById<Button>(R.id.btn_lib_confirm).isEnabled =
                    s != null && s.length >= 4 && passwordsMatch()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        view.requireViewById<Button>(R.id.btn_lib_confirm).setOnClickListener {
            // The email is read again at click time rather than taken from the label. If the
            // verification record is gone, the user sees an error, and the activity finishes
            // whether the dialog is closed by its button or dismissed.
            val email = jidManager.accountStore.verification?.email
            if (email == null) {
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(R.string.jp_co_draralor_jid_common_error)
                builder.setMessage(R.string.jp_co_draralor_jid_error_email_address_not_found)
                builder.setPositiveButton(R.string.jp_co_draralor_jid_common_close) { _, _ -> requireActivity().finish() }
                builder.setOnDismissListener { requireActivity().finish() }
                builder.show()
                return@setOnClickListener
            }
            // Taken from the confirm field; the watchers only enable the button while it equals
            // input_password.
            val password = view.requireViewById<TextInputEditText>(R.id.confirm_password).text.toString()

            jidManager.createUser(email, password, object : RequestCallback {
                override fun onResponse(response: Any?) {
                    // The request completes asynchronously, so the fragment may have left its
                    // activity by then, in which case nothing is shown. The captured host is the
                    // activity that is finished when the success dialog closes.
                    val host = activity ?: return
                    if (!isAdded) return
                    val builder = AlertDialog.Builder(host)
                    builder.setTitle(R.string.jp_co_draralor_jid_account_label)
                    builder.setMessage(R.string.account_created_label)
                    builder.setPositiveButton(R.string.jp_co_draralor_jid_common_close) { _, _ -> host.finish() }
                    builder.setOnDismissListener { host.finish() }
                    builder.show()
                }

                override fun onFailure(error: JidError) {
                    if (!isAdded) return
                    // Only this code gets the detailed message, which repeats the requirement
                    // strings from the info button after a blank line. The dialog just closes,
                    // leaving the entered passwords in place to edit.
                    if (error.code == 10213) { // invalid password
                        var msg = getString(R.string.jp_co_draralor_jid_error_invalid_password)
                        msg += "\n\n" + getString(R.string.jp_co_draralor_jid_password_requirement_length) + "\n"
                        msg += getString(R.string.jp_co_draralor_jid_password_requirement_unique_characters) + "\n"
                        msg += getString(R.string.jp_co_draralor_jid_password_requirement_not_same_as_jid)
                        
                        val builder = AlertDialog.Builder(requireActivity())
                        builder.setTitle(R.string.jp_co_draralor_jid_common_error)
                        builder.setMessage(msg)
                        builder.setPositiveButton(R.string.jp_co_draralor_jid_common_close) { _, _ -> }
                        builder.show()
                    } else {
                        // Any other error code gets a generic creation-failed message and also
                        // keeps the user on this screen.
                        val builder = AlertDialog.Builder(requireActivity())
                        builder.setTitle(R.string.jp_co_draralor_jid_common_error)
                        builder.setMessage(R.string.jp_co_draralor_jid_error_default_create_account)
                        builder.setPositiveButton(R.string.jp_co_draralor_jid_common_close) { _, _ -> }
                        builder.show()
                    }
                }
            })
        }
    }

    /**
     * Compares the current text of both fields exactly, so case and spaces count. Two empty fields
     * match, but the watchers' length check of 4 still keeps the button off. requireView throws if
     * this is called after the view is gone.
     */
    private fun passwordsMatch(): Boolean {
        val pwd = requireView().requireViewById<TextInputEditText>(R.id.input_password).text.toString()
        val confirm = requireView().requireViewById<TextInputEditText>(R.id.confirm_password).text.toString()
        return pwd == confirm
    }
}
