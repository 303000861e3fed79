/*
 * Login screen that reads an email and a password and lets text and click listeners built with
 * this fragment drive it. Validation needs at least four characters in each field. The discard and
 * retry dialogs send their main button to a LoginDialogClickListener and the confirm-email dialog
 * sends its main button to DialogClickListener4. The cancel buttons of those three dialogs and the
 * error dialog's only button all use CancelClickListener(5). viewModel is created lazily, while
 * callback is built as soon as the fragment is constructed.
 */
package jp.co.draralor.jid.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText

import jp.co.draralor.nrkj.R

import unnamed.AccountService
import unnamed.AlertDialogBuilder
import unnamed.AlertDialogParams
import unnamed.LoginButtonListener
import unnamed.CancelClickListener
import unnamed.DialogClickListener4
import unnamed.LoginTextWatcher
import unnamed.LoginDialogClickListener
import unnamed.MultiCallback2
import unnamed.ProviderLambda

/** ログイン画面.  */
class LoginFragment : Fragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val viewModel: AccountService by lazy { ProviderLambda(15, this).invoke() as AccountService }

    /**
     * Built eagerly when the fragment is instantiated, unlike viewModel.
     */
    val callback = MultiCallback2(13, this)

    fun isInputValid(): Boolean {
        val emailValue =
            requireView().requireViewById<TextInputEditText>(R.id.email_input_text).text.toString()
        val passwordValue =
            requireView().requireViewById<TextInputEditText>(R.id.password_input_text).text.toString()
        // Lengths are raw, untrimmed character counts: "abc" with "abcd" fails, while "abcd" with
        // four spaces passes.
        return emailValue.length >= 4 && passwordValue.length >= 4
    }

    /** 廃棄ダイアログ表示.  */
    fun showDiscardDialog() {
        val builder = AlertDialogBuilder(requireActivity())
        builder.setTitle(R.string.ok_dialog_title)
        builder.setMessage(R.string.discard_dialog)
        // Selector 1 tells the discard action apart from the retry dialog's 0 on the same listener
        // class.
        builder.setPositiveButton(R.string.confirm_button, LoginDialogClickListener(this, 1))
        builder.setNegativeButton(R.string.cancel_button, CancelClickListener(5))
        builder.show()
    }

    /** リトライダイアログ表示.  */
    fun showRetryDialog() {
        val builder = AlertDialogBuilder(requireActivity())
        builder.setTitle(R.string.ok_dialog_title)
        builder.setMessage(R.string.retry_dialog)
        builder.setPositiveButton(R.string.login_button, LoginDialogClickListener(this, 0))
        builder.setNegativeButton(R.string.cancel_button, CancelClickListener(5))
        builder.show()
    }

    /** 確認ダイアログ表示.  */
    fun showConfirmEmailDialog() {
        // Both values are read once here and handed to DialogClickListener4, so editing the fields
        // while the dialog is open does not change what the confirm button uses.
        val emailValue =
            requireView().requireViewById<TextInputEditText>(R.id.email_input_text).text.toString()
        val passwordValue =
            requireView().requireViewById<TextInputEditText>(R.id.password_input_text).text.toString()
        val message = getString(
            R.string.confirm_email_dialog,
            emailValue
        )
        val builder = AlertDialogBuilder(requireActivity())
        builder.setTitle(R.string.ok_dialog_title)
        (builder.params as AlertDialogParams).message = message
        builder.setPositiveButton(
            R.string.confirm_button,
            DialogClickListener4(this, emailValue, passwordValue, 2)
        )
        builder.setNegativeButton(R.string.cancel_button, CancelClickListener(5))
        builder.show()
    }

    /**
     * Life Cycles.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 入力テキストにリスナーを追加する.
        val emailEditText = view.requireViewById<TextInputEditText>(R.id.email_input_text)
        // Each field gets its own watcher on this fragment, 0 for email and 1 for password.
        emailEditText.addTextChangedListener(LoginTextWatcher(this, 0))
        val passwordEditText = view.requireViewById<TextInputEditText>(R.id.password_input_text)
        passwordEditText.addTextChangedListener(LoginTextWatcher(this, 1))

        // ログインボタンにリスナーを追加する.
        view.requireViewById<Button>(R.id.login_button).setOnClickListener(LoginButtonListener(this, 0))

        // 登録ボタンにリスナーを追加する.
        view.requireViewById<Button>(R.id.register_button).setOnClickListener(LoginButtonListener(this, 1))
    }

    /** エラーダイアログ表示.  */
    fun showErrorDialog(strResId: Int) {
        val builder = AlertDialogBuilder(requireActivity())
        builder.setTitle(R.string.ok_dialog_title)
        builder.setMessage(strResId)
        // The only button reuses CancelClickListener(5), the same handler as the cancel buttons of
        // the other dialogs.
        builder.setPositiveButton(R.string.ok_button, CancelClickListener(5))
        builder.show()
    }
}
