/*
 * Lays out one route as a vertical list of blocks, with one row per block. The first and last
 * blocks are drawn as points, inner blocks at even positions as interchanges, and inner blocks at
 * odd positions as path segments. When registerCallback is given, an extra register row follows
 * the last block and passes index to the callback. months and showCosts reach only the path rows.
 * Setting months or blocks rebinds everything, but changing index or showCosts does not.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassRouteBlock

class CommuterPassRouteBlockAdapter(
    val mContext: Context,
    var showCosts: Boolean = true,
    private val registerCallback: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var months = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Read only when the register row is tapped, so it must be set before the user can tap.
     */
    var index = -1

    var blocks = ArrayList<CommuterPassRouteBlock>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // For example, 5 blocks with a callback give 6 rows.
        return blocks.size + (if (registerCallback != null) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // This check comes first so that the extra row at position blocks.size is never used to
        // index blocks; with 5 blocks, positions 0 and 4 are points, 1 and 3 are paths, 2 is an
        // interchange and 5 is the register row.
        return if (position == blocks.size) {
            TYPE_REGISTER
        } else if (position == 0 || position == blocks.size - 1) {
            TYPE_POINT
        } else if (position % 2 == 0) {
            TYPE_INTERCHANGE
        } else {
            TYPE_PATH
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommuterPointViewHolder) {
            val block = blocks[position]
            holder.bind(block)
        } else if (holder is CommuterInterchangeViewHolder) {
            val block = blocks[position]
            holder.bind(block)
        } else if (holder is CommuterPathViewHolder) {
            val block = blocks[position]
            holder.bind(block, months, showCosts)
        } else if (holder is CommuterRegisterViewHolder) {
            holder.bind {
                // index is read at click time, not at bind time.
                registerCallback?.invoke(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
                // Rows are inflated with mContext rather than parent.context.
                TYPE_POINT -> CommuterPointViewHolder.create(mContext, parent)
                TYPE_INTERCHANGE -> CommuterInterchangeViewHolder.create(mContext, parent)
                TYPE_PATH -> CommuterPathViewHolder.create(mContext, parent)
                TYPE_REGISTER -> CommuterRegisterViewHolder.create(mContext, parent)
                else -> CommuterPointViewHolder.create(mContext, parent)
            }
    }

    companion object {
        private const val TYPE_POINT = 0
        private const val TYPE_INTERCHANGE = 1
        private const val TYPE_PATH = 2
        private const val TYPE_REGISTER = 3
    }
}
