package unnamed

import android.app.AlertDialog
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.memo.MemoRegActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Sends one memo of the memo registration screen (launchRequestWithFlag with the c=140&p=60
 * query). A registered memo opens the screen's close dialog (ActionCoroutine kind 0: close, or
 * stay for another memo); a refused one shows the server's messages.
 */
class MemoRegTask(
    @JvmField val activity: MemoRegActivity,
    @JvmField val binding: MemoRegBinding
) : TrafficInfoRepository() {

    override suspend fun parseResult(result: StreamResponse): Any? {
        val stream = result.stream ?: return Unit
        val json = JSONObject(SessionState.readAllLines(stream))
        val status = MetadataHelper.getResponseStatus(json)
        withContext(Dispatchers.Main) {
            if (status >= 0) {
                ActionCoroutine(0.toByte(), activity, binding, this@MemoRegTask).run()
            } else if (!activity.isFinishing) {
                AlertDialog.Builder(activity)
                    .setMessage(MetadataHelper.getResponseMessages(json))
                    .setPositiveButton(R.string.ok, DialogClickListener3(27.toByte()))
                    .show()
            }
        }
        return Unit
    }
}
