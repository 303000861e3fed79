package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Views of MyPointEditFragment's list screen (item_list_content), set once every required child
 * is found: the two sort-order radio buttons, the header, the list, the top and footer bars and
 * the sort icon.
 */
class MyPointListViews {
    @JvmField
    var firstRadio: RadioButton? = null

    @JvmField
    var labelText: TextView? = null

    @JvmField
    var headerView: View? = null

    @JvmField
    var recyclerView: RecyclerView? = null

    @JvmField
    var headerText: TextView? = null

    @JvmField
    var topLayout: LinearLayout? = null

    @JvmField
    var footerLayout: LinearLayout? = null

    @JvmField
    var imageView: ImageView? = null

    @JvmField
    var secondRadio: RadioButton? = null
}
