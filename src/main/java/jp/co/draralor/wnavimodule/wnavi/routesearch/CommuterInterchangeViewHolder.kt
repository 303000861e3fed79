/*
 * Shows one interchange point of a commuter route as a RecyclerView row, with the arriving line,
 * the departing line, a round point mark and the two station names. Instances come only from
 * create, which inflates the row, and bind then fills it from a CommuterPassRouteBlock each time
 * the row is reused.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRouteBlock

/**
 * 通勤経路の乗換地点用 ViewHolder
 */
class CommuterInterchangeViewHolder private constructor(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each lookup ends in !!, so a layout lacking any of these ids throws when the holder is built
     * rather than later in bind.
     */
    private val arriveLinePrimary: View = itemView.findViewById(R.id.arrive_line_primary)!!
    private val arriveLineSecondary: View = itemView.findViewById(R.id.arrive_line_secondary)!!
    private val departLinePrimary: View = itemView.findViewById(R.id.depart_line_primary)!!
    private val departLineSecondary: View = itemView.findViewById(R.id.depart_line_secondary)!!
    private val pointMark: View = itemView.findViewById(R.id.point_mark)!!
    private val pointMarkWrapper: View = itemView.findViewById(R.id.point_mark_wrapper)!!
    private val arrivePointNameText: TextView = itemView.findViewById(R.id.arrive_point_name_text)!!
    private val departPointNameText: TextView = itemView.findViewById(R.id.depart_point_name_text)!!
    private val arrivePointButton: FrameLayout = itemView.findViewById(R.id.arrive_point_button)!!
    private val pointButtonSpace: View = itemView.findViewById(R.id.point_button_space)!!

    fun bind(block: CommuterPassRouteBlock) {
        // Colors are read by position. Only sizes 3 and 4 are handled, with index 2 as the main
        // color and index 3, when present, as a second stripe. Any other size leaves the colors
        // from the row's previous bind.
        val arriveLineColors = block.arriveLineColors
        val departLineColors = block.departLineColors

        // 到着線の色を設定
        if (arriveLineColors.size == 3) {
            // 単色の場合
            arriveLinePrimary.setBackgroundColor(arriveLineColors[2])
            // The second stripe is cleared because a recycled row may still show one from a
            // two-color line.
            arriveLineSecondary.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        } else if (arriveLineColors.size == 4) {
            // 2色の場合
            arriveLinePrimary.setBackgroundColor(arriveLineColors[2])
            arriveLineSecondary.setBackgroundColor(arriveLineColors[3])
        }

        // 出発線の色を設定
        if (departLineColors.size == 3) {
            // 単色の場合
            departLinePrimary.setBackgroundColor(departLineColors[2])
            departLineSecondary.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        } else if (departLineColors.size == 4) {
            // 2色の場合
            departLinePrimary.setBackgroundColor(departLineColors[2])
            departLineSecondary.setBackgroundColor(departLineColors[3])
        }

        // 地点マークの色を設定
        (pointMark.background as android.graphics.drawable.GradientDrawable).setColor(0xFFFFFFFF.toInt())
        (pointMarkWrapper.background as android.graphics.drawable.GradientDrawable).setColor(departLineColors[2])

        // 駅名を設定
        val arriveName = block.arriveName
        val departName = block.departName

        arrivePointNameText.text = arriveName
        departPointNameText.text = departName

        // 到着駅と出発駅が異なる場合のみボタンを表示
        if (arriveName != departName) {
            arrivePointButton.visibility = View.VISIBLE
            pointButtonSpace.visibility = View.VISIBLE
        } else {
            arrivePointButton.visibility = View.GONE
            pointButtonSpace.visibility = View.GONE
        }
    }

    companion object {
        fun create(context: Context, parent: ViewGroup?): CommuterInterchangeViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.commuter_block_interchange, parent, false)
            return CommuterInterchangeViewHolder(view)
        }
    }
}
