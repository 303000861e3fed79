/*
 * Password step of account creation. It shows the email being verified when the store holds
 * verification data, and it wires two password fields and two buttons to helper listeners that
 * receive this fragment. passwordsMatch reads both fields live, so it works only while the view
 * exists.
 */
package jp.co.draralor.jid.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import jp.co.draralor.nrkj.R
import unnamed.AccountService
import unnamed.CreatePasswordClickListener
import unnamed.PasswordTextWatcher
import unnamed.ProviderLambda
import unnamed.Verification

class CreateConfirmPasswordFragment : Fragment() {

    @JvmField
    val viewModelLazy = lazy(ProviderLambda(2, this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_confirm_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no verification stored, the email text keeps its layout value.
        val verification = (viewModelLazy.value as AccountService).accountStore.verification as Verification?
        if (verification != null) {
            requireView().requireViewById<TextView>(R.id.text_confirmed_email).text = verification.email
        }

        // Index 0 marks the requirements icon and index 1 the confirm button; both share one
        // listener class.
        requireView().requireViewById<ImageView>(R.id.btn_password_requirements).setOnClickListener(CreatePasswordClickListener(this, 0))

        requireView().requireViewById<TextInputEditText>(R.id.input_password).apply {
            // Each field gets its own watcher index: 0 for the password and 1 for the
            // confirmation.
            addTextChangedListener(PasswordTextWatcher(this@CreateConfirmPasswordFragment, 0))
        }

        requireView().requireViewById<TextInputEditText>(R.id.confirm_password).apply {
            addTextChangedListener(PasswordTextWatcher(this@CreateConfirmPasswordFragment, 1))
        }

        requireView().requireViewById<Button>(R.id.btn_confirm).setOnClickListener(CreatePasswordClickListener(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun passwordsMatch(): Boolean {
        // Exact string comparison, so case and trailing spaces count and two empty fields match;
        // requireView throws if the view is gone.
        return requireView().requireViewById<TextInputEditText>(R.id.input_password).text.toString() == requireView().requireViewById<TextInputEditText>(R.id.confirm_password).text.toString()
    }
}
