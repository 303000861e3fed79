/*
 * Shows the passcode screen that follows email verification. The instructions name the pending
 * email, and each time the field holds exactly six characters the code is checked at once through
 * the shared account service. The integer result picks the outcome: 0 navigates to the password
 * confirmation screen, -2 shows a close-only dialog so the user can retype, and -3 or any other
 * value shows a dialog offering resend or close.
 */
package jp.co.draralor.jid.ui

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import jp.co.draralor.nrkj.R
import kotlinx.android.synthetic.main.fragment_input_passcode.*
import unnamed.AccountService

internal class InputPasscodeFragment : Fragment() {
    /**
     * Lazy, so the activity is only required once the fragment is attached and first touches the
     * service; StartFragment obtains its service through the same getOrCreate call.
     */
    private val jidManager: AccountService by lazy { AccountService.getOrCreate(requireActivity().application) }

    /**
     * Shared by the expired-code and uncategorized outcomes. Both get a resend button wired to
     * this fragment plus a close button, unlike the incorrect-code dialog, which offers only
     * close.
     */
    private fun showErrorDialog(messageId: Int) {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.jp_co_draralor_jid_common_error)
            .setMessage(messageId)
            .setPositiveButton(
                R.string.jp_co_draralor_jid_resend_verification_code_label,
                ResendCodeListener(this),
            )
            .setNegativeButton(R.string.jp_co_draralor_jid_common_close, CloseListener)
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_input_passcode, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val account = jidManager.accountStore.verification
        // With no pending verification, the instructions fall back to a fixed placeholder text
        // instead of an address.
        val email = account?.email ?: "入力したメールアドレス"
        val instructions = getString(R.string.jp_co_draralor_jid_input_verification_code_instructions, email)
        passcode_instructions.text = instructions
        input_passcode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires whenever the text becomes six characters long, including edits that
                // replace a character while staying at six, so each such edit validates again;
                // five or seven characters do nothing.
                if (s != null && s.length == 6) { //check if 6 characters are entered
                    val passcode = s.toString()
                    // The call runs directly inside the text watcher, and its result is acted on
                    // before the watcher returns.
                    val result = jidManager.validateSession(passcode)
                    when (result) {
                        -3 -> {
                            showErrorDialog(R.string.jp_co_draralor_jid_error_expired_verification_code)
                        }

                        -2 -> {
                            AlertDialog.Builder(requireActivity())
                                .setTitle(R.string.jp_co_draralor_jid_common_error)
                                .setMessage(R.string.jp_co_draralor_jid_error_incorrect_verification_code)
                                .setPositiveButton(
                                    R.string.jp_co_draralor_jid_common_close,
                                    IncorrectCodeDismissListener,
                                )
                                .show()
                        }

                        0 -> {
                            NavHostFragment.findNavController(this@InputPasscodeFragment)
                                .navigate(R.id.action_inputPasscodeFragment_to_confirmPasswordFragment)
                        }

                        else -> {
                            // Show default error message if the error cannot be categorized
                            showErrorDialog(R.string.jp_co_draralor_jid_error_default_verification_code)
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
