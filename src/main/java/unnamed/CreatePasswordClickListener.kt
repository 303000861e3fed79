package unnamed

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import jp.co.draralor.jid.ui.CreateConfirmPasswordFragment
import jp.co.draralor.nrkj.R

/**
 * Buttons of the password step of account creation: kind 0 closes the step, kind 1 creates the
 * account for the verified address with the password typed twice (TypedDelegate kind 22 shows
 * the outcome).
 */
class CreatePasswordClickListener(
    @JvmField val fragment: CreateConfirmPasswordFragment,
    @JvmField val kind: Byte
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind.toInt()) {
            0 -> fragment.requireActivity().finish()
            else -> {
                val service = fragment.viewModelLazy.value as AccountService
                val verification = service.accountStore.verification ?: return
                val password = fragment.requireView().requireViewById<TextInputEditText>(R.id.input_password).text.toString()
                service.createUser(verification.email, password, TypedDelegate(22, fragment))
            }
        }
    }
}
