/*
 * Shows a request for feedback from a custom layout and logs through
 * UserSupportManager.logFAEvent: one show event when the dialog is built, then one select event
 * naming the user's choice. The positive choice opens PrivacyDialog with R.raw.privacy_noreply and
 * then calls UserSupportManager.setReviewDate. The "later" and cancel paths only log. Callers open
 * it through the companion show, which adds a new instance under TAG.
 */
package jp.co.draralor.wnavimodule.wnavi.user

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.draralor.wnavimodule.R
import kotlin.jvm.JvmStatic

/**
 * ユーザーへのフィードバック依頼ダイアログ
 */
class FeedbackDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        // The show event is logged every time the dialog is built, so it fires again when the
        // fragment rebuilds its dialog, for example after a configuration change.
        UserSupportManager.logFAEvent(context.applicationContext, FA_EVENT_SHOW_FEEDBACK_DIALOG)
        val view = View.inflate(context, R.layout.feedback_dialog, null)
        return AlertDialog.Builder(context, R.style.ThemeAppCompatUserDialog)
                .setView(view)
                .setPositiveButton(R.string.review_provide_feedback) { _, _ ->
                    PrivacyDialog.show(requireFragmentManager(), R.raw.privacy_noreply)
                    UserSupportManager.setReviewDate(requireActivity().applicationContext)
                    // The value logged is the button's localized label, so it changes with the
                    // device language.
                    UserSupportManager.logFAEvent(
                        requireActivity().applicationContext,
                        FA_EVENT_SELECT_FEEDBACK_OPTION,
                        getString(R.string.review_provide_feedback)
                    )
                }
                .setNegativeButton(R.string.cmn_later) { _, _ ->
                    UserSupportManager.logFAEvent(
                        requireActivity().applicationContext,
                        FA_EVENT_SELECT_FEEDBACK_OPTION,
                        getString(R.string.cmn_later)
                    )
                }
                .create()
    }

    /**
     * Called on back press or a tap outside, not on button clicks, which dismiss instead of
     * cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        UserSupportManager.logFAEvent(
            requireActivity().applicationContext,
            FA_EVENT_SELECT_FEEDBACK_OPTION,
            getString(R.string.cmn_cancel)
        )
    }

    companion object {
        const val FA_EVENT_SHOW_FEEDBACK_DIALOG = "show_feedback_dialog"
        const val FA_EVENT_SELECT_FEEDBACK_OPTION = "select_feedback_option"

        val TAG = FeedbackDialog::class.java.simpleName


        @JvmStatic
        fun show(fm: FragmentManager) {
            // commit is asynchronous and throws if the FragmentManager has already saved its
            // state, so call show only while the host is active.
            fm.beginTransaction().run {
                add(newInstance(), TAG)
                commit()
            }
        }


        private fun newInstance(): FeedbackDialog {
            return FeedbackDialog()
        }
    }
}
