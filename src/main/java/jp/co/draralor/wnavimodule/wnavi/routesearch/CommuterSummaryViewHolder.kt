/*
 * Builds the header row for one commuter pass route: the fare for the chosen pass length, the
 * route's lines as text and as colored chips, a registered mark and an expand arrow. bind fills
 * these for each route and installs a click handler that flips the arrow and passes the route's
 * index to the listener.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRoute
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRouteBlock

class CommuterSummaryViewHolder private constructor(private val mContext: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {

        fun create(context: Context, parent: ViewGroup?): CommuterSummaryViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.commuter_block_summary, parent, false)
            return CommuterSummaryViewHolder(context, itemView)
        }
    }

    private val totalCost: TextView
    private val commuterLines: TextView
    private val commuterLinesFrame: FlexboxLayout
    private val registeredIcon: View
    private val arrowIcon: ImageView
    /**
     * Mirrors whether the route's detail row is open; bind sets it, and each click flips it.
     */
    private var expanded: Boolean = false

    init {
        totalCost = itemView.findViewById<TextView>(R.id.commuter_route_total_cost)!!
        commuterLines = itemView.findViewById<TextView>(R.id.commuter_route_lines)!!
        commuterLinesFrame = itemView.findViewById<FlexboxLayout>(R.id.commuter_route_lines_v2)!!
        registeredIcon = itemView.findViewById<View>(R.id.commuter_registered)!!
        arrowIcon = itemView.findViewById<ImageView>(R.id.commuter_summary_button)!!
    }

    /**
     * Inflates one line chip; only the first chip in a row passes false, so it has no leading
     * arrow.
     */
    private fun createLine(block: CommuterPassRouteBlock, showArrow: Boolean = true): View {
        val lineView = View.inflate(mContext, R.layout.commuter_block_summary_line, null)
        if (!showArrow) {
            lineView.findViewById<View>(R.id.commuter_line_arrow)!!.visibility = View.GONE
        }
        // Entries 2 and 3 of the color list paint the two swatches; mutate keeps the color change
        // from reaching other views sharing the same drawable.
        val colors = block.arriveLineColors
        (lineView.findViewById<View>(R.id.commuter_line_primary_color)!!.background.mutate() as GradientDrawable).setColor(colors[2])
        (lineView.findViewById<View>(R.id.commuter_line_secondary_color)!!.background.mutate() as GradientDrawable).setColor(
            colors[3]
        )
        lineView.findViewById<TextView>(R.id.commuter_line)!!.text = block.lineName
        return lineView
    }

    /**
     * months is the pass-length index: 0 to 3 map to 1, 3, 6 and 12 months, anything else gives
     * the generic label.
     */
    private fun createNonAvailableCost(months: Int): String {
        return when(months) {
            0 -> "1ヶ月定期未対応"
            1 -> "3ヶ月定期未対応"
            2 -> "6ヶ月定期未対応"
            3 -> "12ヶ月定期未対応"
            else -> "未対応"
        }
    }

    fun bind(route: CommuterPassRoute, months: Int, registered: Boolean = false, show: Boolean, listener: (Int) -> Unit) {

        // A cost of zero or less means no pass of that length, so a gray label replaces the price.
        if (route.costs[months] > 0) {
            totalCost.text = mContext.getString(R.string.commuter_cost, route.costs[months])
            totalCost.setTextColor(ContextCompat.getColor(mContext, R.color.cmn_menu_bg_solid))
        } else {
            totalCost.text = createNonAvailableCost(months)
            totalCost.setTextColor(ContextCompat.getColor(mContext, R.color.gray))
        }

        // Lines sit at odd block indices: with six blocks the text joins the names at 1, 3 and 5
        // with arrows.
        commuterLines.text = StringBuilder().apply { 
            append(route.blocks[1].lineName)
            if (route.blocks.size > 3) {
                for (index in 3 until route.blocks.size step 2) {
                    val block = route.blocks[index]
                    append(" → ")
                    append(block.lineName)
                }
            }
        }.toString()

        // Cleared first because a recycled row still holds the chips of its previous route.
        commuterLinesFrame.removeAllViews()
        commuterLinesFrame.addView(createLine(route.blocks[1], false))
        if (route.blocks.size > 3) {
            for (index in 3 until route.blocks.size step 2) {
                val block = route.blocks[index]
                commuterLinesFrame.addView(createLine(block))
            }
        }

        registeredIcon.visibility = if (registered) View.VISIBLE else View.GONE

        expanded = show
        arrowIcon.setImageResource(if (expanded) R.drawable.btn_spot_arrow_up else R.drawable.btn_spot_arrow)

        // The arrow is drawn from the state before the flip, so it ends up matching the new state.
        itemView.setOnClickListener {
            arrowIcon.setImageResource(if (expanded) R.drawable.btn_spot_arrow else R.drawable.btn_spot_arrow_up)
            expanded = !expanded
            listener(route.index)
        }
    }
}
