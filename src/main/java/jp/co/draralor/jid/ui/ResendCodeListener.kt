package jp.co.draralor.jid.ui

import android.content.DialogInterface
import androidx.navigation.fragment.NavHostFragment

/**
 * Resend button of the passcode step's error dialog: goes back to the e-mail step, where the code
 * is sent again (as the current passcode step does).
 */
internal class ResendCodeListener(private val fragment: InputPasscodeFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
