/*
 * Starts the survey chain by asking whether the app is easy to use. "Easy" opens ReviewDialog and
 * "difficult" opens FeedbackDialog, both on the same FragmentManager. A show event is logged when
 * the dialog is built, and every outcome logs a select event whose value is the chosen label. Only
 * cancelling calls UserSupportManager.resetSearchCount; neither button path does.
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
 * ユーザーの使いやすさアンケートダイアログ
 */
class UserExperienceDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        UserSupportManager.logFAEvent(context.applicationContext, FA_EVENT_SHOW_USER_EXPERIENCE_DIALOG)
        val view = View.inflate(context, R.layout.user_experience_dialog, null)
        return AlertDialog.Builder(context, R.style.ThemeAppCompatUserDialog)
                .setView(view)
                .setPositiveButton(R.string.review_easy_to_use) { _, _ ->
                    ReviewDialog.show(requireFragmentManager())
                    UserSupportManager.logFAEvent(
                        requireActivity().applicationContext,
                        FA_EVENT_SELECT_USER_EXPERIENCE_OPTION,
                        getString(R.string.review_easy_to_use)
                    )
                }
                .setNegativeButton(R.string.review_difficult_to_use) { _, _ ->
                    FeedbackDialog.show(requireFragmentManager())
                    UserSupportManager.logFAEvent(
                        requireActivity().applicationContext,
                        FA_EVENT_SELECT_USER_EXPERIENCE_OPTION,
                        getString(R.string.review_difficult_to_use)
                    )
                }
                .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // This runs only on back press or a tap outside, because button clicks dismiss rather than
        // cancel.
        UserSupportManager.resetSearchCount(requireActivity().applicationContext)

        UserSupportManager.logFAEvent(
            requireActivity().applicationContext,
            FA_EVENT_SELECT_USER_EXPERIENCE_OPTION,
            getString(R.string.cmn_cancel)
        )
    }

    companion object {
        val TAG = UserExperienceDialog::class.java.simpleName

        const val FA_EVENT_SHOW_USER_EXPERIENCE_DIALOG = "show_user_experience_dialog"
        const val FA_EVENT_SELECT_USER_EXPERIENCE_OPTION = "select_user_experience_option"


        @JvmStatic
        fun show(fm: FragmentManager) {
            fm.beginTransaction().run {
                // The instance is created inline with no arguments, since nothing in this dialog
                // reads any.
                add(UserExperienceDialog(), TAG)
                commit()
            }
        }
    }
}
