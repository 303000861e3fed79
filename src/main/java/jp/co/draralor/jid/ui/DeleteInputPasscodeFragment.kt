/*
 * Passcode-entry step of account deletion. It sends the user to loginStart when there is no
 * account, when the account is not verified or when no verification is stored. It then builds its
 * prompt from the stored verification's email, falling back to a fixed phrase when none exists.
 * The passcode field is watched through an AccountInputWatcher tied to this fragment.
 * showErrorDialog offers a redo button handled by DialogClickHandler3 and an OK button handled by
 * DialogClickListener6.
 */
package jp.co.draralor.jid.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.textfield.TextInputEditText

import jp.co.draralor.nrkj.R

import unnamed.AccountService
import unnamed.Account
import unnamed.AccountInputWatcher
import unnamed.DialogClickHandler3
import unnamed.DialogClickListener6
import unnamed.ProviderLambda
import unnamed.Verification

/** 入力確認画面.  */
class DeleteInputPasscodeFragment : Fragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Created lazily on its first use in onViewCreated and cast to AccountService.
     */
    val model: AccountService by lazy { ProviderLambda(11, this).invoke() as AccountService }

    /** エラーダイアログ表示.  */
    fun showErrorDialog(strResId: Int) {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.ok_dialog_title)
            .setMessage(strResId)
            .setPositiveButton(
                R.string.redo_button,
                DialogClickHandler3(5, this)
            )
            .setNegativeButton(
                R.string.ok_button,
                DialogClickListener6(17)
            ).show()
    }

    /**
     * Life Cycle.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_delete_input_passcode, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ログインしていない場合は初期画面へ遷移させる.
        val account = model.accountStore.account as Account?
        if (account == null ||
            !account.isVerified || model.accountStore.verification == null
        ) {
            // Any one of the three conditions is enough to leave the screen; for example, a
            // verified account with a null verification still navigates.
            val parent = NavHostFragment.findNavController(this)
            parent.navigate(R.id.loginStart)
        }
        val emailValue = model.accountStore.verification as Verification?
        val email = emailValue?.email ?: "入力したメールアドレス"
        // The email fills the format argument of confirm_delete_input_passcode, so the text names
        // either the stored address or the fallback phrase.
        val message = getString(R.string.confirm_delete_input_passcode, email)
        val messageTextView =
            requireView().requireViewById<TextView>(R.id.confirm_delete_input_passcode_text)
        messageTextView.text = message
        val passcodeEditText =
            requireView().requireViewById<TextInputEditText>(R.id.delete_input_passcode_text)
        passcodeEditText.addTextChangedListener(AccountInputWatcher(3, this))
    }
}
