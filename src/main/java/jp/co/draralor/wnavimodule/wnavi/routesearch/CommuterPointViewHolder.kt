/*
 * Draws a route endpoint: a station marker, its name, and the line strips on one side of it. A
 * block whose departName is empty is drawn as an arrival, using arriveLineColors and arriveName,
 * with the depart strips made transparent. Any other block is drawn as a departure, using
 * departLineColors and departName, with the arrive strips made transparent. Each bind sets every
 * strip and both marker fills, so a recycled holder keeps nothing from its previous block.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRouteBlock

class CommuterPointViewHolder private constructor(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val arriveLinePrimary: View = itemView.findViewById(R.id.arrive_line_primary)!!
    private val arriveLineSecondary: View = itemView.findViewById(R.id.arrive_line_secondary)!!
    private val departLinePrimary: View = itemView.findViewById(R.id.depart_line_primary)!!
    private val departLineSecondary: View = itemView.findViewById(R.id.depart_line_secondary)!!
    private val pointMark: View = itemView.findViewById(R.id.point_mark)!!
    private val pointMarkWrapper: View = itemView.findViewById(R.id.point_mark_wrapper)!!
    private val pointNameText: TextView = itemView.findViewById(R.id.point_name_text)!!

    /**
     * The marker's inner fill is always white, and its outer wrapper takes color entry 2 of the
     * chosen side; the wrapper's background is mutated first so that tinting changes only this
     * view's own drawable state.
     */
    fun bind(block: CommuterPassRouteBlock) {
        // An empty departName alone chooses the arrival side.
        if (block.departName.isEmpty()) {
            val colors = block.arriveLineColors
            // The chosen color list must hold at least four entries.
            arriveLinePrimary.setBackgroundColor(colors[2])
            arriveLineSecondary.setBackgroundColor(colors[3])
            // The unused side is made transparent so that its strips show nothing.
            departLinePrimary.setBackgroundColor(Color.TRANSPARENT)
            departLineSecondary.setBackgroundColor(Color.TRANSPARENT)
            (pointMark.background as GradientDrawable).setColor(Color.WHITE)
            (pointMarkWrapper.background.mutate() as GradientDrawable).setColor(colors[2])
            pointNameText.text = block.arriveName
        } else {
            val colors = block.departLineColors
            // These are the same entry positions as the arrival branch, taken from the departure
            // colors.
            departLinePrimary.setBackgroundColor(colors[2])
            departLineSecondary.setBackgroundColor(colors[3])
            arriveLinePrimary.setBackgroundColor(Color.TRANSPARENT)
            arriveLineSecondary.setBackgroundColor(Color.TRANSPARENT)
            (pointMark.background as GradientDrawable).setColor(Color.WHITE)
            (pointMarkWrapper.background.mutate() as GradientDrawable).setColor(colors[2])
            pointNameText.text = block.departName
        }
    }

    companion object {
        fun create(context: Context, parent: ViewGroup) : CommuterPointViewHolder {
            // The layout is inflated with attachToRoot false, so RecyclerView attaches the row
            // itself.
            return CommuterPointViewHolder(
                LayoutInflater.from(context).inflate(R.layout.commuter_block_point, parent, false)
            )
        }
    }
}
