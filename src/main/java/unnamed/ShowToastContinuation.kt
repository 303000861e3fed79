/*
 * Shows short toasts using the worker's context; any type other than 0 replaces an empty message
 * with the alert_internal string.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.content.Context
import android.text.TextUtils
import android.widget.Toast

internal inline fun showToast(t: Byte, s: NodeSearchWorker, r: String) {
    when (t.toInt()) {
        0 -> showToastShort(s.context, r)
        else -> showToastShort(s.context, if (TextUtils.isEmpty(r)) s.context.resources.getString(R.string.alert_internal) else r)
    }
}

/** Shows [text] as a short toast. */
internal fun showToastShort(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
