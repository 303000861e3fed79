/*
 * Asks the user to rate the app, using the same pattern as FeedbackDialog. It has a custom layout,
 * logs a show event when built, and logs a select event for the rate, later and cancel paths with
 * the button label as the value. Choosing rate opens the app's store page through showPlayStore
 * and then calls UserSupportManager.setReviewDate. The other paths only log. UserExperienceDialog
 * opens it from its positive button, and the companion show adds it under TAG.
 */
package jp.co.draralor.wnavimodule.wnavi.user

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.draralor.wnavimodule.R
import kotlin.jvm.JvmStatic

/**
 * ユーザーへのレビュー依頼ダイアログ
 */
class ReviewDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        UserSupportManager.logFAEvent(context.applicationContext, FA_EVENT_SHOW_REVIEW_DIALOG)
        val view = View.inflate(context, R.layout.review_dialog, null)
        return AlertDialog.Builder(context, R.style.ThemeAppCompatUserDialog)
                .setView(view)
                .setPositiveButton(R.string.review_support_rate_app) { _, _ ->
                    showPlayStore()
                    // This runs even when no app could open the store link, because showPlayStore
                    // swallows that failure.
                    UserSupportManager.setReviewDate(requireActivity().applicationContext)
                    UserSupportManager.logFAEvent(
                        requireActivity().applicationContext,
                        FA_EVENT_SELECT_REVIEW_OPTION,
                        getString(R.string.review_support_rate_app)
                    )
                }
                .setNegativeButton(R.string.cmn_later) { _, _ ->
                    UserSupportManager.logFAEvent(
                        requireActivity().applicationContext,
                        FA_EVENT_SELECT_REVIEW_OPTION,
                        getString(R.string.cmn_later)
                    )
                }
                .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Unlike the other handlers, this passes the activity itself, not its application context.
        UserSupportManager.logFAEvent(
            requireActivity(),
            FA_EVENT_SELECT_REVIEW_OPTION,
            getString(R.string.cmn_cancel)
        )
    }

    /**
     * Google Playを開く
     */
    private fun showPlayStore() {
        val context = requireActivity()
        val uri = Uri.parse("market://details?id=" + context.packageName)
        try {
            // The fragment's startActivity launches from its host activity.
            // ActivityNotFoundException arises when nothing handles the market scheme.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No app can open the market scheme on this device.
        }
    }

    companion object {
        val TAG = ReviewDialog::class.java.simpleName

        const val FA_EVENT_SHOW_REVIEW_DIALOG = "show_review_dialog"
        const val FA_EVENT_SELECT_REVIEW_OPTION = "select_review_option"


        @JvmStatic
        fun show(fm: FragmentManager) {
            // commit is asynchronous and throws if the FragmentManager has already saved its
            // state, so call show only while the host is active.
            fm.beginTransaction().run {
                add(newInstance(), TAG)
                commit()
            }
        }


        private fun newInstance(): ReviewDialog {
            return ReviewDialog()
        }
    }
}
