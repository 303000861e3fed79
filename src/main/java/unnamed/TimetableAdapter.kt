/*
 * Binds a timetable list to a RecyclerView, where each row is an hour header, an info row showing
 * its label, or a departure row showing the minute with optional marks. The type from
 * getItemViewType picks both the layout inflated in onCreateViewHolder and the branch in
 * onBindViewHolder, which fills the holder's container and textView.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import jp.co.draralor.nrkj.common.BaseTabActivity

@Suppress("ConstantConditionIf")
class TimetableAdapter(
        val cmdListener: Runnable,
        parentActivity: BaseTabActivity,
        val items: ArrayList<DisplayRow>,
        val selectPos: Int,
        val type: Byte
) : RecyclerView.Adapter<RowViewHolder>() {
    val context: Context

    init {
        context = parentActivity
    }

    /**
     * The header check comes first, so a header with a label is still a header; otherwise a
     * non-empty label makes an info row, and a null or empty one falls through to TYPE_ALL.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position].isHeader -> TYPE_HEADER
            !TextUtils.isEmpty(items[position].label) -> TYPE_INFO
            else -> TYPE_ALL
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = items[position]
        when (getItemViewType(position)) {
            TYPE_HEADER -> {
                holder.container.setBackgroundColor(ThemeColors.getThemeColor())
                // Hour 7 shows as 7:00, with no zero padding.
                holder.textView.text = String.format(Locale.getDefault(), "%d:00", item.hour)
                return
            }
            TYPE_INFO -> {
                holder.textView.text = item.label
                return
            }
            else -> {
                // Only the row at selectPos gets the select colour; every other row is reset to
                // white, which matters because holders are reused.
                holder.container.setBackgroundColor(AppSettings.getColor2(if (position == selectPos) R.color.ot_select else R.color.white_FFFFFF))
                holder.textView.apply {
                    // Minute 5 with both flags equal to 1 becomes 05 followed by the two marker
                    // strings; any other flag value adds nothing.
                    text = String.format(Locale.getDefault(), "%02d%s%s",
                            Integer.valueOf(item.minute),
                            if (item.markFlag == 1) AppSettings.getStringRes(R.string.osusumejikan) else "",
                            if (item.noteFlag == 1) AppSettings.getStringRes(R.string.tenjikara) else ""
                    )
                    setTextColor(item.textColor)
                }
                holder.container.setOnClickListener(ClickActionListener(this@TimetableAdapter, item, 4))
                return
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val v = when (viewType) {
            TYPE_HEADER -> layoutInflater.inflate(R.layout.listrow_displaypageheader, parent, false)
            else -> layoutInflater.inflate(R.layout.listrow_displaypage, parent, false)
        }
        val holder = RowViewHolder(v)
        // Header rows and other rows use different view ids, so each type looks up its own
        // container and text view.
        when (viewType) {
            TYPE_ALL, TYPE_INFO -> {
                holder.container = v.findViewById(R.id.display_linear)
                holder.textView = v.findViewById(R.id.display_text)
            }
            TYPE_HEADER -> {
                holder.container = v.findViewById(R.id.headerLayout)
                holder.textView = v.findViewById(R.id.header_text)
            }
        }
        return holder
    }

    companion object {
        private const val TYPE_INFO: Int = 2
        private const val TYPE_HEADER: Int = 0
        private const val TYPE_ALL: Int = 1
    }
}
