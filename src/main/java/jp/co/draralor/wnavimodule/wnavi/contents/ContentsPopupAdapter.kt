/*
 * Shows a fixed list of content items as banner rows. Each bind starts a background load of the
 * item's image. Back on the UI thread, it attaches the click listener and bitmap only if the
 * holder still sits at the bound position.
 */
package jp.co.draralor.wnavimodule.wnavi.contents

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.wnavimodule.R
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ContentsPopupAdapter(contents: ArrayList<ContentsIndex.ContentItem>?,
                            val listener: OnContentClickListener)
    : RecyclerView.Adapter<ContentsViewHolder>() {

    /**
     * A null list becomes an empty one; unlike the dialog adapter, no setter notifies on
     * replacement.
     */
    val data: ArrayList<ContentsIndex.ContentItem> = contents ?: ArrayList()

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ContentsViewHolder, position: Int) {
        val item = data[position]

        // load the banner in the background, then bind the row on the UI thread
        doAsync {
            val bitmap = ExtContentsRepository.loadImage(item.id)
            uiThread {
                // Skip the result if the holder now shows another row.
                if (holder.adapterPosition != position) return@uiThread
                // The click listener is set only here, so it is attached once the load returns,
                // whether or not a bitmap was found.
                holder.itemView.setOnClickListener { listener.onItemClicked(item) }
                if (bitmap != null) {
                    holder.bannerImageView.setImageBitmap(bitmap)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentsViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ext_contents_popup_item, parent, false)
        return ContentsViewHolder(view)
    }

}
