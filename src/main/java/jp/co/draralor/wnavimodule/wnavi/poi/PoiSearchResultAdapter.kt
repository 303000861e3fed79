/*
 * Binds the search results held by PoiLib to list rows, one row per result, and forwards row and
 * detail-button taps to an ItemClickListener. Each row shows an icon chosen by result type or
 * category, the name, a rounded distance and, when PoiLib reports result images as available, a
 * photo. Photos already stored on a PointInfo are shown at once. Others are fetched by
 * DownloadImageTask, which stores the decoded bitmap back on the point so later binds reuse it.
 * The photo view's tag links it to the point it currently shows, so a late download never paints a
 * recycled row.
 */
package jp.co.draralor.wnavimodule.wnavi.poi

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference

import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver
import jp.co.draralor.wnavimodule.libs.comm.PointInfo
import jp.co.draralor.wnavimodule.libs.poi.PoiLib

class PoiSearchResultAdapter(val itemClickListener: ItemClickListener) :
    RecyclerView.Adapter<PoiSearchResultAdapter.PoiSearchResultViewHolder>() {
    /**
     * Read once when the adapter is built, so a later change in PoiLib's setting is not seen until
     * a new adapter is made.
     */
    val showImage = PoiLib.isResultImageAvailable()
    /**
     * Index of the highlighted row, or -1 for none. Setting it redraws every row, so the old
     * highlight is cleared and onBindViewHolder draws the new one.
     */
    var selectedItem = -1
        set(selectedItem) {
            field = selectedItem
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = PoiLib.getSearchResCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiSearchResultViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.asearch_res_list_item, parent, false)
        return PoiSearchResultViewHolder(view)
    }

    interface ItemClickListener {
        fun onItemClicked(point: PointInfo)

        fun onItemDetailClicked(point: PointInfo)
    }

    /**
     * Looks up all row views once per holder. The !! makes a layout that lacks any of these ids
     * fail here rather than at bind time.
     */
    class PoiSearchResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val favoriteImageView: ImageView = itemView.findViewById(R.id.poiFavoriteStar)!!
        val nameTextView: TextView = itemView.findViewById(R.id.poiNameTextView)!!
        val distanceTextView: TextView = itemView.findViewById(R.id.distanceTextView)!!
        val photoImageView: ImageView = itemView.findViewById(R.id.asearch_res_item_photo)!!
        val detailImageView: ImageView = itemView.findViewById(R.id.asearch_res_item_detail)!!
    }

    /**
     * Fetches and decodes one point's image off the main thread, then applies the result on the
     * main thread in onPostExecute.
     */
    class DownloadImageTask(
        val point: PointInfo,
        imageView: ImageView
    ) : AsyncTask<Void, Void, Bitmap>() {
        /**
         * Held weakly, so a pending download does not keep a discarded row view alive. If the view
         * has been collected, the result is dropped and not cached.
         */
        val imageViewRef: WeakReference<ImageView> = WeakReference(imageView)
        override fun doInBackground(vararg params: Void): Bitmap? {
            val imageUrl = point.imageUrl
            // A null or empty URL yields no bitmap, which onPostExecute turns into the no_image
            // placeholder.
            if (imageUrl == null || imageUrl.isEmpty()) {
                return null
            }
            val response = HttpReceiver.getBytes(imageUrl, "", 3000)
            // Any nonzero statusCode counts as failure. A decode exception also yields null, and
            // decodeByteArray itself returns null for bytes it cannot decode.
            return if (response.statusCode != 0) {
                null
            } else try {
                val imageData = response.bytesResult
                BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
            } catch (e: Exception) {
                null
            }
        }

        override fun onPostExecute(result: Bitmap?) {
            val imageView = imageViewRef.get()
            if (imageView == null) {
                return
            }
            // The view may now show another result, so only the bitmap is kept for this point.
            if (imageView.tag !== point) {
                if (result != null) {
                    point.image = result
                }
                return
            }
            // Failures are not cached on the point, so a later bind of the same point starts a new
            // download.
            if (result == null) {
                imageView.setImageResource(R.drawable.no_image)
            } else {
                point.image = result
                imageView.setImageBitmap(result)
            }
        }
    }

    override fun onBindViewHolder(holder: PoiSearchResultViewHolder, position: Int) {
        val point = PoiLib.getSearchResult(position)
        val poiType = point.type
        // Types 2 and 4 get fixed drawables. Every other type falls back to the icon for the
        // point's category code.
        val icon: Int = if (poiType == 2) {
            R.drawable.sgr_style01_sgr_station_1
        } else if (poiType == 4) {
            R.drawable.sgr_style01_sgr_bus_1
        } else {
            CategoryMgr.getCategoryIcon(point.poiCategoryCode)
        }
        holder.favoriteImageView.setImageResource(icon)
        val photoImageView = holder.photoImageView
        photoImageView.visibility = if (showImage) View.VISIBLE else View.GONE
        if (showImage) {
            val image = point.image
            val url = point.imageUrl
            // The tag is set before any download starts, so DownloadImageTask can check whether
            // this view still belongs to this point when it finishes.
            photoImageView.tag = point
            if (image != null) {
                holder.photoImageView.setImageBitmap(image)
            } else if (url == null || url.isEmpty()) {
                holder.photoImageView.setImageResource(R.drawable.no_image)
            } else {
                // Clears the bitmap this recycled view kept from its previous point while the new
                // image loads.
                holder.photoImageView.setImageDrawable(null)
                DownloadImageTask(point, photoImageView).execute()
            }
        }
        holder.nameTextView.text = point.name
        // For example, a roundDistance of 350 reads 約350m.
        val distance = "約" + point.roundDistance + "m"
        holder.distanceTextView.text = distance
        holder.detailImageView
            .setImageResource(if (point.isReservable) R.drawable.gurunavi_reservable else R.drawable.btn_info_b)
        // Both listeners capture the position at bind time. A tap sets selectedItem, which redraws
        // the list, before the listener is called.
        holder.detailImageView.setOnClickListener {
            selectedItem = position
            itemClickListener.onItemDetailClicked(point)
        }
        holder.itemView.isSelected = position == selectedItem
        holder.itemView.setOnClickListener {
            selectedItem = position
            itemClickListener.onItemClicked(point)
        }
    }
}
