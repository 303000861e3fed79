/*
 * Builds the rows of a history list once, in the constructor, by reading every cursor row's
 * route_history and parsing it either as JSON or as Shift_JIS text. Rows whose history is blank or
 * whose parsed response has no routes are skipped, and the remaining rows become HistoryItem
 * entries with a label, date, time and id. The entries live in the companion's static items list,
 * which every constructed adapter replaces, and item count and binding read that list.
 * onCreateViewHolder inflates a row and wraps its five child views in a DeleteDialogItem, and
 * onBindViewHolder fills those views and attaches click and touch listeners.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import jp.co.draralor.nrkj.history.PerformClickView
import org.json.JSONObject

class HistoryAdapter(
    val cursor: Cursor,
    context: Context,
    @JvmField val showExtras: Boolean,
    val callback: ItemTouchHelper,
    @JvmField
    val listener: CursorListFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Replacing the shared list means any other adapter still reading items sees this cursor's
        // rows from now on.
        items = ArrayList()
        val count: Int = cursor.count
        var i = 0
        while (i < count) {
            cursor.moveToPosition(i)
            // position keeps the cursor row index, not the index in items, so skipped rows make
            // the two differ: if row 0 is blank and row 1 is valid, items[0] has position 1.
            val del = HistoryItem().apply {
                label = ""
                date = ""
                time = ""
                position = i
            }
            val routeHistory = cursor.getString(cursor.getColumnIndexOrThrow("route_history"))
            // Null or blank history adds no item; only the row index advances.
            if (routeHistory == null || routeHistory.isBlank()) {
                i++
            } else {
                val res = RouteSearchResponse()
                // Text that starts with a brace and mentions response_info is parsed as JSON;
                // anything else goes to the text reader below.
                if (routeHistory.startsWith("{") && routeHistory.contains("response_info")) {
                    res.parseResponse(JSONObject(routeHistory), -1, true)
                } else {
                    // The cgiversion column is optional; when it is absent numStr is empty, toInt
                    // throws, and parsed falls back to -1.
                    val numStr = if (cursor.getColumnIndex("cgiversion") != -1)
                        cursor.getString(cursor.getColumnIndexOrThrow("cgiversion")) else ""
                    // older entries are stored as Shift_JIS text
                    val inputStream = ByteArrayInputStream(routeHistory.toByteArray(Charset.forName("SJIS")))
                    val bufferedInputStream = BufferedInputStream(inputStream)
                    val inputStreamReader = InputStreamReader(bufferedInputStream, "SJIS")
                    val bufferedReader = BufferedReader(inputStreamReader)
                    val parsed = try { numStr.toInt() } catch (e: Exception) { -1 }
                    res.loadFromReader(bufferedReader, true, parsed, "")
                }
                // Only responses with at least one route become list items.
                if (res.routeCount > 0) {
                    // seishun18 is true only when the column exists and its text is "true" in any
                    // letter case; a null value parses as false.
                    val seishun18 = (cursor.getColumnIndex("seishun18_mode") != -1) && java.lang.Boolean.parseBoolean(cursor.getString(cursor.getColumnIndexOrThrow("seishun18_mode")))
                    val zipanguDisp = if (cursor.getColumnIndex("zipangu_mode") != -1) MetadataHelper.nullToEmpty(cursor.getString(cursor.getColumnIndexOrThrow("zipangu_mode"))) else ""
                    // Endpoints that isEncodedStation accepts are shown through extractPointName,
                    // and all others through formatStationName.
                    val isFromStation = AnimationUtils2.isEncodedStation(res.fromCodeEncoded)
                    val isToStation = AnimationUtils2.isEncodedStation(res.toCodeEncoded)
                    val subItems = java.lang.StringBuilder()
                    val from = if (isFromStation) AnimationUtils2.extractPointName(res.fromCodeEncoded) else MetadataHelper.formatStationName(res.fromCodeEncoded, true)
                    val to = if (isToStation) AnimationUtils2.extractPointName(res.toCodeEncoded) else MetadataHelper.formatStationName(res.toCodeEncoded, true)
                    // Each non-blank via code is followed by the text_130ea0 string, so with one
                    // via the label reads from, separator, via, separator, to, then the pass
                    // suffix.
                    if (!res.via1CodeEncoded.isNullOrBlank()) {
                        subItems.append(String.format("%s%s", MetadataHelper.formatStationName(res.via1CodeEncoded, true), AppSettings.getStringRes(R.string.text_130ea0)))
                    }
                    if (!res.via2CodeEncoded.isNullOrBlank()) {
                        subItems.append(String.format("%s%s", MetadataHelper.formatStationName(res.via2CodeEncoded, true), AppSettings.getStringRes(R.string.text_130ea0)))
                    }
                    if (!res.via3CodeEncoded.isNullOrBlank()) {
                        subItems.append(String.format("%s%s", MetadataHelper.formatStationName(res.via3CodeEncoded, true), AppSettings.getStringRes(R.string.text_130ea0)))
                    }
                    if (!res.via4CodeEncoded.isNullOrBlank()) {
                        subItems.append(String.format("%s%s", MetadataHelper.formatStationName(res.via4CodeEncoded, true), AppSettings.getStringRes(R.string.text_130ea0)))
                    }
                    val freePassName = res.freePassName
                    val passSuffix = RouteFormatter.formatPassSuffix(zipanguDisp, freePassName, seishun18)
                    del.label = String.format("%s%s%s%s%s", from, AppSettings.getStringRes(R.string.text_130ea0), subItems, to, passSuffix)
                    del.date = res.formatSearchDate(true,true)
                    del.time = res.formatTimeText(false)
                    // _id is read as text and converted with toLong, so a non-numeric value throws
                    // and ends construction.
                    val id = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
                    del.id = id.toLong()
                    HistoryAdapter.items.add(del)
                    i++
                } else {
                    i++
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return HistoryAdapter.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder always comes from onCreateViewHolder: alphaDrawableIds is the date view,
        // colorControlActivatedIds the time view, colorControlNormalIds the tag view holding the
        // label, checkableDrawableIds the sticker, colorBackgroundIds the parent_layout image and
        // tabDrawableIds the root. Sticker and image appear only when showExtras is set, and the
        // listeners capture this position or holder at bind time.
        val binding = (holder as DeleteDialogItem).binding
        (binding.alphaDrawableIds as TextView).text = HistoryAdapter.items[position].date
        (binding.colorControlActivatedIds as TextView).text = HistoryAdapter.items[position].time
        (binding.colorControlNormalIds as TextView).text = HistoryAdapter.items[position].label
        (binding.checkableDrawableIds as View).visibility = if (showExtras) View.VISIBLE else View.GONE
        (binding.colorBackgroundIds as View).visibility = if (showExtras) View.VISIBLE else View.GONE
        (binding.colorBackgroundIds as View).tag = HistoryAdapter.items[position].id
        (binding.tabDrawableIds as View).setOnClickListener(ClickActionListener2(this, position, 5))
        (binding.colorBackgroundIds as View).setOnClickListener(
            ViewClickDispatcher(
                this,
                holder,
                24
            )
        )
        (binding.checkableDrawableIds as View).setOnTouchListener(
            TouchDownListener(
                this,
                holder
            )
        )
    }

    /**
     * The child views are looked up in the order date, parent_layout, sticker, tag, time, and the
     * first one missing throws a NullPointerException that names its resource ID.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_0c020f, parent, false)
        // i starts at the date ID because the outermost else branch reports that view without
        // reassigning it.
        var i = R.id.date
        val dateView: TextView? = ViewBindings.findChildViewById(view, R.id.date)
        return if (dateView != null) {
            val parentLayoutId = R.id.parent_layout
            val parentView: ImageView? = ViewBindings.findChildViewById(view, R.id.parent_layout)
            if (parentView != null) {
                val stickerId = R.id.sticker
                val stickerView: PerformClickView? = ViewBindings.findChildViewById(view, R.id.sticker)
                if (stickerView != null) {
                    val tagId = R.id.tag
                    val tagView: TextView? = ViewBindings.findChildViewById(view, R.id.tag)
                    if (tagView != null) {
                        val timeId = R.id.time
                        val timeView: TextView? = ViewBindings.findChildViewById(view, R.id.time)
                        if (timeView != null) {
                            DeleteDialogItem(DrawableTintManager().apply {
                                tabDrawableIds = view as LinearLayout
                                alphaDrawableIds = dateView
                                colorBackgroundIds = parentView
                                checkableDrawableIds = stickerView
                                colorControlNormalIds = tagView
                                colorControlActivatedIds = timeView
                            })
                        } else {
                            i = timeId
                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
                        }
                    } else {
                        i = tagId
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
                    }
                } else {
                    i = stickerId
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
                }
            } else {
                i = parentLayoutId
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
            }
        } else {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
        }
    }

    /**
     * items is static, so it is shared by every instance and outlives any one adapter.
     */
    companion object {
        @JvmField
        var items: ArrayList<HistoryItem> = ArrayList()
    }
}
