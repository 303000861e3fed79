/*
 * Shows content items as clickable rows with a description and a banner image loaded off the main
 * thread from ExtContentsRepository. Each bind stores the item in the row's tag, so a late bitmap
 * is applied only if the row still shows that item. Assigning data replaces the list and redraws
 * every row.
 */
package jp.co.draralor.wnavimodule.wnavi.contents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.wnavimodule.R
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ContentsDialogAdapter(contents: ArrayList<ContentsIndex.ContentItem>?,
                            val listener: OnContentClickListener)
    : RecyclerView.Adapter<ContentsViewHolder>() {

    /**
     * A null list becomes an empty one.
     */
    var data: ArrayList<ContentsIndex.ContentItem> = contents ?: ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ContentsViewHolder, position: Int) {
        val item = data[position]

        // bind the row, then load the banner in the background and show it on the UI thread
        holder.itemView.tag = item
        holder.itemView.setOnClickListener { listener.onItemClicked(item) }
        // Clearing the image first keeps a recycled row from showing the previous item's banner
        // while the load runs.
        holder.bannerImageView.setImageBitmap(null)
        holder.bannerTextView.visibility = View.VISIBLE
        holder.bannerTextView.text = item.description
        doAsync {
            val bitmap = ExtContentsRepository.loadImage(item.id)
            uiThread {
                // When no bitmap is returned, the image view stays empty.
                if (bitmap != null && holder.itemView.tag === item) {
                    holder.bannerImageView.setImageBitmap(bitmap)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentsViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ext_contents_dialog_item, parent, false)
        return ContentsViewHolder(view)
    }

}
