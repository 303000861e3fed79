/*
 * Builds a list row that shows one commuter pass route as a nested vertical list of its blocks, or
 * collapses the row. The inner list and its adapter are set up once per holder, and bind swaps the
 * adapter's data for each route or hides the row.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRoute

class CommuterRouteViewHolder private constructor(mContext: Context, itemView: View, callback: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {

    companion object {

        fun create(context: Context, parent: ViewGroup?, callback: (Int) -> Unit): CommuterRouteViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.commuter_block_route, parent, false)
            return CommuterRouteViewHolder(context, itemView, callback)
        }
    }

    private val routeRecyclerView: RecyclerView
    private val layoutManager: LinearLayoutManager
    private val routeAdapter: CommuterPassRouteBlockAdapter

    init {
        layoutManager = LinearLayoutManager(mContext)
        // The callback goes straight to the inner adapter, so this row never calls it itself.
        routeAdapter = CommuterPassRouteBlockAdapter(mContext, true, callback)
        routeRecyclerView = itemView.findViewById<RecyclerView>(R.id.commuter_route_recycler_view)!!
        routeRecyclerView.adapter = routeAdapter
        routeRecyclerView.layoutManager = layoutManager
    }

    fun bind(route: CommuterPassRoute, months: Int, show: Boolean) {
        var params = itemView.layoutParams as RecyclerView.LayoutParams
        if (show) {
            routeAdapter.blocks = route.blocks
            routeAdapter.months = months
            routeAdapter.index = route.index
            // costs is indexed by the months choice; a zero cost for that choice switches cost
            // display off in the adapter.
            routeAdapter.showCosts = (route.costs[months] != 0)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.visibility = View.VISIBLE
        } else {
            // Zeroing the size as well as hiding makes the row take no space; the show branch
            // restores full width and wrapped height, so a recycled row does not keep the
            // collapsed size.
            params.width = 0;
            params.height = 0
            itemView.visibility = View.GONE
        }
        itemView.layoutParams = params
    }
}
