/*
 * Password-entry step of account deletion. With a stored account it shows the account's jid,
 * watches the password field through an AccountInputWatcher and routes the confirm button to an
 * ActionClickListener2, both built with this fragment. Without an account it navigates to
 * loginStart and returns, so none of those listeners are attached. showErrorDialog offers a single
 * OK button handled by DialogClickListener6.
 */
package jp.co.draralor.jid.ui

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.textfield.TextInputEditText

import jp.co.draralor.nrkj.R

import unnamed.Account
import unnamed.AccountService
import unnamed.ActionClickListener2
import unnamed.AccountInputWatcher
import unnamed.DialogClickListener6
import unnamed.ProviderLambda

/** 入力確認画面.  */
class DeleteInputPasswordFragment : Fragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val model: AccountService by lazy { ProviderLambda(12, this).invoke() as AccountService }

    // エラーダイアログ
    fun showErrorDialog(strResId: Int) {
        // Only one button is offered, so this dialog has no redo choice.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.ok_dialog_title)
            .setMessage(strResId)
            .setPositiveButton(
                R.string.ok_button,
                DialogClickListener6(18)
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
        return inflater.inflate(R.layout.fragment_delete_input_password, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // サインアイン済みEmailを表示する.
        val emailTextView = view.requireViewById<TextView>(R.id.email_text)
        // ログインしていない場合はログイン画面へ遷移させる.
        val account =
            model.accountStore.account as Account?
        if (account == null) {
            NavHostFragment.findNavController(this).navigate(R.id.loginStart)
            // Returning here keeps the jid line and the listener setup below from running when
            // there is no account.
            return
        }
        emailTextView.text = account.jid
        val passcodeEditText =
            view.requireViewById<TextInputEditText>(R.id.password_input_text)
        passcodeEditText.addTextChangedListener(AccountInputWatcher(4, this))
        // The same listener class as on the confirm-delete screen, told apart by the number 19
        // instead of 18.
        view.requireViewById<Button>(R.id.delete_confirmed_button)
            .setOnClickListener(ActionClickListener2(19, this))
    }
}
