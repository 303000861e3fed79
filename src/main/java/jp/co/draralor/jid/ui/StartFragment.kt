/*
 * Runs the first step of sign-up. The user types an email, and the verify button is enabled only
 * while the text passes a loose shape check; pressing it hands the address and a shared callback
 * to the account service. A true response moves to the passcode screen, while a false one or any
 * failure shows an error dialog chosen by error code. When the account store already holds a
 * pending verification, a skip button leads straight to the passcode screen; its visibility is set
 * on view creation and refreshed on every resume.
 */
package jp.co.draralor.jid.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import unnamed.JidError
import jp.co.draralor.nrkj.R
import kotlinx.android.synthetic.main.fragment_start.*
import unnamed.AccountService
import unnamed.RequestCallback

internal class StartFragment : Fragment() {
    internal val jidManager: AccountService by lazy { AccountService.getOrCreate(requireActivity().application) }

    /**
     * One instance serves every press of the verify button; the response is cast to a Boolean that
     * decides between the send error and navigation.
     */
    internal val callback: RequestCallback = object : RequestCallback {
        override fun onResponse(response: Any?) {
            val tf = response as Boolean
            if (tf == false) {
                showErrorDialog(R.string.jp_co_draralor_jid_error_sending_verification_code)
            } else {
                NavHostFragment.findNavController(this@StartFragment).navigate(R.id.action_startFragment_to_inputPasscodeFragment)
            }
        }

        override fun onFailure(error: JidError) {
            // Code 10103 gets its own dialog offering sign-up or cancel; 10104 and 10101 share the
            // registered-email message, and every other code gets the default email-verification
            // error.
            if (error.code == 10103) {
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(R.string.jp_co_draralor_jid_common_error)
                builder.setMessage(R.string.jp_co_draralor_jid_error_sign_up_registered_device)
                builder.setPositiveButton(R.string.jp_co_draralor_jid_sign_up_label, SignUpListener(this@StartFragment))
                builder.setNegativeButton(R.string.jp_co_draralor_jid_common_cancel, CancelListener)
                builder.show()
            } else if (error.code == 10104) {
                showErrorDialog(R.string.jp_co_draralor_jid_error_registered_email)
            } else if (error.code == 10101) {
                showErrorDialog(R.string.jp_co_draralor_jid_error_registered_email)

            } else {
                showErrorDialog(R.string.jp_co_draralor_jid_error_default_email_verification)
            }

        }
    }

    private fun showErrorDialog(messageId: Int) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.jp_co_draralor_jid_common_error)
        builder.setMessage(messageId)
        builder.setPositiveButton(R.string.jp_co_draralor_jid_common_close, ErrorDialogCloseListener)
        builder.show()
    }

    // Loose email shape check: "@", a dot in the domain, and a domain suffix of at least two characters
    private fun isValidEmailAddress(email: String): Boolean {
        if (!email.contains("@") || !email.contains(".") || email.length <= 5) return false
        val parts = email.split("@")
        if (parts.size <= 1 || !parts[1].contains(".")) return false
        val domainParts = parts[1].split(".")
        // Only the first two labels after the first @ are examined: the first must be non-empty
        // and the second at least two characters long.
        return domainParts.size > 1 && domainParts[0].isNotEmpty() && domainParts[1].length > 1
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_start, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed here so that coming back from the passcode screen reflects whether a
        // verification is still pending in the store.
        btn_skip_email.setVisibility(if (jidManager.accountStore.verification != null) View.VISIBLE else View.GONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        input_verify_email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //only enable it when the input looks like an email address
                btn_lib_verify.setEnabled(s != null && isValidEmailAddress(s.toString()))
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        btn_what_is_jid.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(R.string.jp_co_draralor_jid_what_is_jid)
                builder.setMessage(R.string.jp_co_draralor_jid_jid_description)
                builder.setPositiveButton(R.string.jp_co_draralor_jid_common_close, WhatIsJidCloseListener)
                builder.show()
            }
        })


        btn_lib_verify.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The raw field text is sent untrimmed; the button can only be pressed while
                // isValidEmailAddress accepts that text, and the address is not checked again
                // here.
                jidManager.addUser(
                    input_verify_email.getText().toString(),
                    callback,
                )
            }
        })

        btn_skip_email.setVisibility(if (jidManager.accountStore.verification != null) View.VISIBLE else View.GONE)

        btn_skip_email.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NavHostFragment.findNavController(this@StartFragment).navigate(R.id.action_startFragment_to_inputPasscodeFragment)
            }
        })
    }

}
