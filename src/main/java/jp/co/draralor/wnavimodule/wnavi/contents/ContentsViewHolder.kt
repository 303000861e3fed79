/*
 * Holds the banner image and description views used by both content adapters.
 */
package jp.co.draralor.wnavimodule.wnavi.contents

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.draralor.wnavimodule.R

class ContentsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The !! makes a layout that lacks either id fail when the holder is constructed.
     */
    val bannerImageView: ImageView = itemView.findViewById<ImageView>(R.id.contents_banner_image)!!
    val bannerTextView: TextView = itemView.findViewById<TextView>(R.id.contents_banner_description)!!
}
