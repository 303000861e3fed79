/*
 * Shows commuter pass search results as two rows per route: each even position is a summary row
 * and the odd position after it is that route's detail row. The per-route flags in show control
 * whether a detail row is expanded, and both rows of a pair read the same flag. Setting months or
 * registered rebinds every row, and setting routes also collapses every route. Tapping a summary
 * flips its route's flag, redraws the paired detail row and then reports the tap to
 * toggleListener. The detail row's register action goes straight to registerListener.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRoute

class CommuterPassResultAdapter(
    val mContext: Context,
    private val toggleListener: (Int) -> Unit,
    private val registerListener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to both row kinds on bind.
     */
    var months = 0
        set(months) {
            field = months
            notifyDataSetChanged()
        }

    /**
     * Each summary is marked registered when its route's index equals this value.
     */
    var registered = -1
        set(registered) {
            field = registered
            notifyDataSetChanged()
        }

    var routes = ArrayList<CommuterPassRoute>()
        set(routes) {
            field = routes
            // show must hold exactly one flag per route, because bind reads show[position / 2], so
            // it is rebuilt here and a new list starts fully collapsed.
            show.clear()
            for (r in routes) show.add(false)
            notifyDataSetChanged()
        }

    private val show = ArrayList<Boolean>()

    // Each route takes two rows: a summary row followed by its route row.
    private fun getRoute(position: Int): CommuterPassRoute {
        // For example, positions 4 and 5 both map to routes[2].
        return routes[position / 2]
    }

    override fun getItemCount(): Int {
        // For example, 3 routes give 6 rows.
        return routes.size * 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (position % 2 == 0) SUMMARY_ITEM else ROUTE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val route = getRoute(position)
        if (holder is CommuterSummaryViewHolder) {
            holder.bind(route, months, route.index == registered, show[position / 2]) {
                // position is captured when the row is bound, so the flag flipped is that of the
                // route this summary was bound to.
                toggle(position / 2)
                toggleListener.invoke(position)
            }
        } else if (holder is CommuterRouteViewHolder) {
            holder.bind(route, months, show[position / 2])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SUMMARY_ITEM -> {
                CommuterSummaryViewHolder.create(parent.context, parent)
            }
            ROUTE_ITEM -> {
                CommuterRouteViewHolder.create(parent.context, parent) {
                    registerListener.invoke(it)
                }
            }
            else -> {
                CommuterPointViewHolder.create(parent.context, parent)
            }
        }
    }

    fun toggle(route: Int) {
        show[route] = !show[route]
        // Only the detail row of the route is redrawn; for example, route 2 redraws position 5.
        notifyItemChanged(route * 2 + 1)
    }

    companion object {
        private const val SUMMARY_ITEM = 0
        private const val ROUTE_ITEM = 1
    }
}
