/*
 * Shows the text of a raw resource as a dialog message, with a button that passes that same
 * resource id to UserSupportManager.sendSupportMail. The id goes from show into the fragment
 * arguments, then onCreate copies it into privacyResource before onCreateDialog reads it. Only
 * R.raw.privacy gets the inquiry title and button, and any other id gets the report ones. When
 * UserSupportManager.showSupportAlert is set, its title and body come before the text. If
 * sendSupportMail returns false, a second dialog reports that no mail client was found.
 */
package jp.co.draralor.wnavimodule.wnavi.user

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.draralor.wnavimodule.R
import kotlin.jvm.JvmStatic

/**
 * プライバシーポリシーダイアログ
 */
class PrivacyDialog : DialogFragment() {

    /**
     * Raw resource whose text is shown and whose id goes to sendSupportMail. It defaults to
     * R.raw.privacy when no arguments were set.
     */
    private var privacyResource = R.raw.privacy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        // Fragment arguments survive recreation, so the chosen id comes back after a configuration
        // change.
        privacyResource = if (args != null) args.getInt(PRIVACY_RESOURCE) else R.raw.privacy
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()

        // use closes the stream even if reading throws. The whole resource is read into memory in
        // one call.
        val rawData = resources.openRawResource(privacyResource).use { it.readBytes() }
        // String(ByteArray) decodes with the platform default charset, which is UTF-8 on Android.
        var message = String(rawData)

        // Example: with the alert on, the message is the support title, a line break, the body, a
        // blank line, then the resource text.
        if (UserSupportManager.showSupportAlert) {
            message = UserSupportManager.supportTitle + "\n" +
                    UserSupportManager.supportBody + "\n" + "\n" + message
        }
        val fatitle: Int
        val fabutton: Int
        // The choice compares resource ids, so any resource other than R.raw.privacy gets the
        // report labels.
        if (privacyResource == R.raw.privacy) {
            fatitle = R.string.set_inquiry
            fabutton = R.string.set_btn_inquiry
        } else {
            fatitle = R.string.set_report
            fabutton = R.string.set_btn_report
        }
        return AlertDialog.Builder(context, R.style.suggest_ThemeAppCompatAlertDialog)
                .setTitle(fatitle)
                .setMessage(message)
                .setPositiveButton(fabutton) { _, _ ->
                    if (!UserSupportManager.sendSupportMail(requireActivity().applicationContext, privacyResource)) {
                        // sendSupportMail returning false is the only case that reaches this
                        // dialog. The "no mail client" message is what the code shows for it.
                        showMailAppNotAvailableDialog()
                    }
                }
                .setNegativeButton(R.string.cmn_cancel, null)
                .create()
    }

    /**
     * Built and shown directly, not as a DialogFragment, so it is not restored after a
     * configuration change.
     */
    private fun showMailAppNotAvailableDialog() {
        AlertDialog.Builder(requireActivity(), R.style.suggest_ThemeAppCompatAlertDialog)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.cmn_confirm)
                .setMessage(R.string.msg_mail_client_not_found)
                .setPositiveButton(R.string.cmn_ok, null)
                .show()
    }

    companion object {
        val TAG = PrivacyDialog::class.java.simpleName
        private const val PRIVACY_RESOURCE = "PRIVACY_RESOURCE"


        @JvmStatic
        fun show(fm: FragmentManager, privacyResource: Int) {
            val args = Bundle()
            args.putInt(PRIVACY_RESOURCE, privacyResource)

            val fragment = PrivacyDialog()
            fragment.arguments = args

            // commit is asynchronous and throws if the FragmentManager has already saved its
            // state.
            fm.beginTransaction().run {
                add(fragment, TAG)
                commit()
            }
        }
    }
}
