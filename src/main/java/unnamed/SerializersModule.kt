/*
 * Wraps a view hierarchy in a holder whose five untyped fields keep view references. bind checks
 * the root and then looks up three required children in a fixed order. When all three are found,
 * it passes the root and the children to the five-view constructor; otherwise it reports the first
 * missing ID.
 */
package unnamed

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.TreeMap
import java.util.TreeSet
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity
import jp.elvilio.adlib.cAdLayout
import kotlin.collections.ArrayDeque
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject

class AdRouteController {

    var context: Any? = null
    @JvmField
    var container: Any? = null
    @JvmField
    var state: Any? = null
    @JvmField
    var store: Any? = null
    var basePath: Any? = null

    /**
     * Arguments map by position: group to context, view to container, view1 to state, view2 to
     * store, view3 to basePath.
     */
    constructor(group: ViewGroup, view: View, view1: View, view2: View, view3: View) {
        context = group
        container = view
        state = view1
        store = view2
        basePath = view3
    }

    /**
     * Leaves all five fields null.
     */
    constructor()

    companion object {
        @JvmStatic
        fun bind(view: View): AdRouteController? {
            // The cast throws ClassCastException when the root is not a LinearLayout, before any
            // child lookup.
            val linearLayout = view as LinearLayout
            // id is set to each ID just before its lookup, so at the error call it names the first
            // missing child; if the text child exists but the second is absent, it holds
            // R.id.id_09060e.
            var id = R.id.id_09010e
            val textView = ViewBindings.findChildViewById<View>(view, R.id.id_09010e) as TextView?
            if (textView != null) {
                id = R.id.id_09060e
                val view2 = ViewBindings.findChildViewById<View>(view, R.id.id_09060e)
                if (view2 != null) {
                    id = R.id.id_090610
                    val imageView = ViewBindings.findChildViewById<View>(view, R.id.id_090610) as ImageView?
                    if (imageView != null) {
                        // The root is passed twice, filling both context and container.
                        return AdRouteController(linearLayout, linearLayout, textView, view2, imageView)
                    }
                }
            }
            ThrowHelper.throwNullPointer("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            // Reached only if throwNullPointer returns normally, in which case the caller gets
            // null.
            return null
        }

    }
}
