/*
 * Builds the list row holding the commuter pass register button: create inflates it unattached to
 * the parent, the button is looked up once, and bind wires its clicks to a listener.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.wnavimodule.R

class CommuterRegisterViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {

        fun create(context: Context, parent: ViewGroup?): CommuterRegisterViewHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.commuter_block_register, parent, false)
            return CommuterRegisterViewHolder(itemView)
        }
    }

    private val registerButton: View

    init {
        registerButton = itemView.findViewById<View>(R.id.commuter_pass_register)!!
    }

    fun bind(listener: () -> Unit) {
        // This replaces any earlier listener, so a recycled row calls only the latest one.
        registerButton.setOnClickListener { listener() }
    }
}
