package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.EditHistoryManage

/**
 * The station suggest list over [ItemInfo] rows: section headers (type 0, name only), "more"
 * markers (type -10, -20, -30) and suggested places. [callback] takes a picked place the way the
 * screen returns a station (EditHistoryManage.returnStation, StationSearchFragment.finishWithStation).
 */
class HistoryAdapter2(
    @JvmField val context: Context,
    @JvmField val items: ArrayList<*>?,
    @JvmField val callback: Callback,
) : BaseAdapter() {

    /** Returns a picked station: its name, its second-language name, position and whether to keep it in the history. */
    fun interface Callback {
        fun onItemSelected(name: String, nameJa: String, lat: Int, lon: Int, addHistory: Boolean)
    }

    constructor(manage: EditHistoryManage, items: ArrayList<*>?) :
        this(manage, items, Callback { name, nameJa, lat, lon, addHistory -> manage.returnStation(name, nameJa, lat, lon, addHistory) })

    constructor(context: Context, items: ArrayList<*>?, fragment: StationSearchFragment) :
        this(context, items, Callback { name, nameJa, lat, lon, addHistory -> fragment.finishWithStation(name, nameJa, lat, lon, addHistory) })

    override fun getCount(): Int = items?.size ?: 0

    override fun getItem(position: Int): Any? = items?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    /** Section headers can't be picked. */
    override fun isEnabled(position: Int): Boolean = (getItem(position) as ItemInfo).type != 0

    override fun areAllItemsEnabled(): Boolean = false

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
        val title = view.findViewById<View>(android.R.id.text1) as TextView
        val detail = view.findViewById<View>(android.R.id.text2) as TextView
        val item = getItem(position) as ItemInfo
        when (item.type) {
            0 -> {
                title.text = item.name
                title.setTypeface(null, Typeface.BOLD)
                detail.visibility = View.GONE
            }
            -10, -20, -30 -> {
                title.text = context.getString(R.string.load_more)
                title.setTypeface(null, Typeface.NORMAL)
                detail.visibility = View.GONE
            }
            else -> {
                title.text = item.name
                title.setTypeface(null, Typeface.NORMAL)
                // The address, else the prefecture and city, under the name.
                val place = if (!item.address.isNullOrEmpty()) item.address
                    else listOfNotNull(item.prefName, item.cityName).joinToString(" ")
                detail.text = place
                detail.visibility = if (place.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        return view
    }
}
