package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.jid.ui.DebugActivity

/**
 * The debug screen's list of the accounts stored on this device: one row per account (its
 * environment, id and uuid; the [selected] one marked), a tap makes it the current account
 * (ViewClickDispatcher kind 6); the last row clears the stored accounts (ActionClickListener2
 * kind 14).
 */
class DebugItemAdapter(
    @JvmField var selected: Account?,
    @JvmField var items: List<Account>?,
    @JvmField val activity: DebugActivity
) : RecyclerView.Adapter<DebugItemAdapter.Holder>() {

    class Holder(@JvmField val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount(): Int = (items?.size ?: 0) + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        text.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.gravity = Gravity.CENTER_VERTICAL
        text.setPadding(32, 24, 32, 24)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val list = items ?: emptyList()
        if (position == list.size) {
            holder.text.text = "Clear"
            holder.text.setOnClickListener(ActionClickListener2(14, this))
            return
        }
        val account = list[position]
        val mark = if (account == selected) "* " else ""
        holder.text.text = mark + account.environment + " " + account.jid + "\n" + account.uuid
        holder.text.setOnClickListener(ViewClickDispatcher(this, account, 6))
    }
}
