/*
 * Shows the signed-in account's jid on a delete-confirmation screen and hands the confirm button's
 * click to an ActionClickListener2 built with this fragment. The AccountService in model is
 * created lazily, so its first read happens in onViewCreated. showErrorDialog offers a one-button
 * dialog whose button is handled by DialogClickHandler3.
 */
package jp.co.draralor.jid.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import jp.co.draralor.nrkj.R

import unnamed.Account
import unnamed.AccountService
import unnamed.ActionClickListener2
import unnamed.AlertDialogBuilder
import unnamed.DeleteConfirmAction
import unnamed.DialogClickHandler3

/**
 * 削除確認画面.
 */
class DeleteConfirmDeleteFragment : Fragment() {

    /**
     * Built only on first access and then reused. The result of DeleteConfirmAction is cast, so a
     * value of another type throws ClassCastException.
     */
    val model: AccountService by lazy { DeleteConfirmAction(this, 0).invoke() as AccountService }

    /** エラーダイアログ表示.  */
    fun showErrorDialog(strResId: Int) {
        val builder = AlertDialogBuilder(requireActivity())
        builder.setTitle(R.string.ok_dialog_title)
        builder.setMessage(strResId)
        builder.setPositiveButton(R.string.ok_button, DialogClickHandler3(4, this))
        builder.show()
    }

    /**
     * Life Cycle.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_confirm_delete, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emailEditText = view.requireViewById<TextView>(R.id.email_text)
        // A stored account is a precondition here: the !! throws NullPointerException when it is
        // null, before any view is filled.
        val account =
            (model.accountStore.account as Account?)!!
        emailEditText.text = account.jid
        view.requireViewById<Button>(R.id.delete_confirmed_button)
            .setOnClickListener(ActionClickListener2(18, this))
    }
}
