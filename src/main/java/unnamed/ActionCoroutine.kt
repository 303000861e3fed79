/*
 * Runs one of three UI actions chosen by kind, casting the three constructor values to the types
 * that action needs. Kind 0 builds a close-confirmation dialog for a MemoRegActivity. Kind 1 shows
 * a list dialog whose item clicks go to a handler given a JSONArray. Any other kind acts on a
 * FetchStatus.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import jp.co.draralor.nrkj.memo.MemoRegActivity
import org.json.JSONArray
import org.json.JSONObject
import java.text.ParseException

class ActionCoroutine(
    private val kind: Byte,
    private val first: Any,
    private val second: Any,
    private val third: Any,
) {
    fun run(): Any {
        when (kind.toInt()) {
            0 -> {
                val memoActivity = first as MemoRegActivity
                val builder: AlertDialog.Builder = AlertDialog.Builder(memoActivity.activity)
                builder.setMessage(R.string.memo_reg_close_dialog)
                builder.setPositiveButton(R.string.memo_reg_close_dialog_ok, DialogClickHandler3(17, memoActivity))
                builder.setNeutralButton(
                    R.string.dialog_close,
                    DialogClickListener4(second as MemoRegBinding, memoActivity, third as MemoRegTask, 3)
                )
                builder.setOnCancelListener(CancelListener(7, memoActivity))
                builder.create()
                // A finishing activity can no longer host a dialog, so showing is skipped then and
                // the branch just returns Unit.
                if (!memoActivity.isFinishing) {
                    builder.show()
                }
            }
            1 -> {
                val worker = first as NodeSearchWorker
                val context = worker.context
                // This branch returns the dialog that show produced; the other kinds fall through
                // to Unit.
                return AlertDialog.Builder(context).setTitle(context.resources.getString(R.string.error2)).setItems(
                    (second as ArrayList<String>).toTypedArray<CharSequence>(),
                    DialogActionListener3(third as JSONArray, worker, 8)
                ).setNegativeButton(context.resources.getString(R.string.departure_time_select_dialog_cancel), DismissClickListener(27)).show()
            }
            else -> {
                try {
                    val fetchStatus = first as FetchStatus
                    // State 2 takes precedence and passes target to TaggedAdapter.showAlert; only
                    // otherwise does a scheduled status refresh the adapter, which is skipped when
                    // null.
                    if (fetchStatus.pendingState == 2) {
                        TaggedAdapter.showAlert(second as Context, fetchStatus.target as String)
                    } else if (fetchStatus.scheduled) {
                        val baseAdapter = (third as RouteFareFragment).adapter
                        baseAdapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    AppHelper.logException(e)
                }
            }
        }
        return Unit
    }
}
