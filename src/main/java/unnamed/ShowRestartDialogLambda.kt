/*
 * Closes the owner's dialog, then reacts to the value in resultRef. A match with expectedResult
 * starts RestartActivity with a restart message. Otherwise an alert shows SessionState.alertText,
 * or a fallback string when that text is null or blank.
 */
package unnamed

import android.content.Intent
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.RestartActivity
import kotlin.jvm.internal.Ref

internal class ShowRestartDialogLambda(
    private val owner: Repository,
    private val resultRef: Ref.IntRef,
    private val expectedResult: Int,
) {
    operator fun invoke() {
        val ctx = owner.context
        owner.dialog?.dismiss()
        if (resultRef.element == expectedResult) {
            val intent = Intent(ctx, RestartActivity::class.java)
            intent.putExtra("RESTARTMESSAGE", ctx.getText(R.string.common_start_fare_correspondence))
            ctx.startActivity(intent)
        } else {
            val errorInfo = SessionState.alertText.let { message ->
                if (message != null && message.isNotBlank()) {
                    message
                } else {
                    ctx.resources.getString(R.string.err_old_database)
                }
            }
            TaggedAdapter.showAlert(ctx, errorInfo)
        }
        // Cleared in both cases, so a later call cannot show this stale message.
        SessionState.alertText = ""
    }
}
