/*
 * Draws one path segment between stations: two line strips colored from entries 2 and 3 of
 * block.arriveLineColors, the line name, and, when allowed, the cost for the chosen number of
 * months. The second strip is drawn either solid or dashed, depending on block.dashedLine.
 * Instances come only from create, which inflates commuter_block_path without attaching it to the
 * parent.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRouteBlock
import jp.co.draralor.wnavimodule.wnavi.ui.DashedLineView

class CommuterPathViewHolder private constructor(
    private val mContext: Context,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val pathLinePrimary: View = itemView.findViewById(R.id.path_line_primary)!!
    private val pathLineSecondary: View = itemView.findViewById(R.id.path_line_secondary)!!
    private val pathLineSecondaryDashed: DashedLineView =
        itemView.findViewById(R.id.path_line_secondary_dashed)!!
    private val pathMainText: TextView = itemView.findViewById(R.id.path_main_text)!!
    private val pathSubText: TextView = itemView.findViewById(R.id.path_sub_text)!!

    fun bind(block: CommuterPassRouteBlock, months: Int, showCosts: Boolean = true) {
        val colors = block.arriveLineColors
        // arriveLineColors must hold at least four entries.
        pathLinePrimary.setBackgroundColor(colors[2])
        pathLineSecondary.setBackgroundColor(colors[3])
        if (block.dashedLine) {
            // Both branches set the visibility of both strips, because a recycled holder may still
            // show the other style from its previous block.
            pathLineSecondary.visibility = View.GONE
            pathLineSecondaryDashed.visibility = View.VISIBLE
            pathLineSecondaryDashed.setLineColor(colors[3])
            pathLineSecondaryDashed.setDashLength(20)
        } else {
            pathLineSecondary.visibility = View.VISIBLE
            pathLineSecondaryDashed.visibility = View.GONE
        }
        pathMainText.text = block.lineName
        // months is used directly as an index into costs, so it must lie within costs' range; for
        // example, months 3 picks costs[3]. The cost is read even when showCosts is false.
        val cost = block.costs[months]
        if (showCosts) {
            // A zero or negative cost hides the sub text instead of showing an amount.
            if (cost > 0) {
                pathSubText.text = mContext.getString(R.string.commuter_cost, cost)
                pathSubText.visibility = View.VISIBLE
            } else {
                pathSubText.visibility = View.GONE
            }
        } else {
            // When costs are turned off, the sub text is hidden whatever the cost.
            pathSubText.visibility = View.GONE
        }
    }

    companion object {
        fun create(context: Context, parent: ViewGroup) : CommuterPathViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.commuter_block_path, parent, false)
            return CommuterPathViewHolder(context, view)
        }
    }
}
