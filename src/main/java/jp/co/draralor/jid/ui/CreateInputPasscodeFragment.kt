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
import unnamed.AccountService
import unnamed.AccountInputWatcher
import unnamed.DialogClickHandler3
import unnamed.DialogClickListener6
import unnamed.ProviderLambda
import unnamed.Verification

class CreateInputPasscodeFragment : Fragment() {

    val viewModelLazy = lazy(ProviderLambda(4, this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131493100, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Title
        val verification = (viewModelLazy.value as AccountService).accountStore.verification as Verification?
        val email = verification?.email ?: "入力したメールアドレス"
        // If no verification is pending, a fixed Japanese phrase fills the address slot, so the
        // title always has text there.
        val equalString = getString(2131953233, email)
        requireView().requireViewById<TextView>(2131298707).text = equalString

        requireView().requireViewById<TextInputEditText>(2131297921).apply {
            // This watcher uses tag 2; the email step uses tag 1 of the same type.
            addTextChangedListener(AccountInputWatcher(2, this@CreateInputPasscodeFragment))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun showErrorDialog(@StringRes messageRes: Int) {
        // Unlike the email step, this error dialog offers a second button that routes back to this
        // fragment.
        AlertDialog.Builder(requireActivity())
            .setTitle(2131953193)
            .setMessage(messageRes)
            .setPositiveButton(2131953251, DialogClickHandler3(3, this))
            .setNegativeButton(2131953191, DialogClickListener6(16))
            .show()
    }
}
