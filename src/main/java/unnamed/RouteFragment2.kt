/*
 * Shows a route screen in a fragment: onCreate logs the screen and sets route from a RouteArgs2
 * stored under "data", onCreateView inflates the layout and binds it by hand, and onDestroy
 * releases state. Binding looks up each required child in a fixed order and stops at the first
 * missing one, reporting it through ThrowHelper; MyRouteBinding is built and styled only when
 * every view is found. The styling reads views through binding with !!, so it relies on binding
 * having just been assigned. cachedResult is a static shared by all instances and is cleared
 * whenever any instance is destroyed.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import jp.co.draralor.nrkj.R

class RouteFragment2 : Fragment() {

    companion object {
        /**
         * Static, so it outlives any one fragment; onDestroy sets it back to null.
         */
        @JvmField
        var cachedResult: CycleResult? = null
    }

    /**
     * Filled in onCreate from the RouteArgs2 argument; it stays null when the arguments or the
     * "data" entry are missing.
     */
    @JvmField
    var route: RouteSearchHost? = null
    /**
     * Assigned in onCreateView only after every required view is found, and cleared in onDestroy;
     * reads use !!, so they must happen between those two points.
     */
    @JvmField
    var binding: MyRouteBinding? = null
    @JvmField
    var selectedIndex: Int = -1
    @JvmField
    val enabled: Boolean = true
    @JvmField
    val mode: Byte = 2
    @JvmField
    val visible: Boolean = true
    @JvmField
    val flag: Byte = 2
    @JvmField
    var state: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logging runs on every creation, including recreation from saved state, before the
        // arguments are read.
        MetadataHelper.logScreen("MyRouteFragment")
        arguments?.let {
            // From API 33 the read is the typed getSerializable, older versions read the "data"
            // key directly; absent arguments or key leave route null.
            val args = (if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("data", RouteArgs2::class.java)
            } else {
                it.getSerializable("data")
            }) as RouteArgs2?
            route = args?.route
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.layout_0c01ab, container, false)
        // id always holds the id of the view being looked up next, so the final error names the
        // first missing view; for example, if id_09068e is absent, id is still id_09068e when the
        // chain falls through.
        var id = R.id.id_090524
        val statusView = LanguageUtils.findChildViewById(R.id.id_090524, view) as TextView?
        if (statusView != null) {
            id = R.id.id_09068e
            val separatorView = LanguageUtils.findChildViewById(R.id.id_09068e, view)
            if (separatorView != null) {
                id = R.id.id_09068f
                val summaryView = LanguageUtils.findChildViewById(R.id.id_09068f, view) as TextView?
                if (summaryView != null) {
                    id = R.id.id_0907e1
                    val listView = LanguageUtils.findChildViewById(R.id.id_0907e1, view) as ListView?
                    if (listView != null) {
                        id = R.id.id_0907e2
                        val headerLayout = LanguageUtils.findChildViewById(R.id.id_0907e2, view) as LinearLayout?
                        if (headerLayout != null) {
                            id = R.id.id_0909ef
                            val rowView = LanguageUtils.findChildViewById(R.id.id_0909ef, view)
                            if (rowView != null) {
                                // These two views are searched inside rowView rather than the
                                // root, and each one reports its own missing-view message.
                                val titleView = LanguageUtils.findChildViewById(R.id.guideTextView, rowView) as TextView?
                                if (titleView == null) {
                                    ThrowHelper.throwNullPointer(
                                        "Missing required view with ID: " + rowView.resources.getResourceName(R.id.guideTextView)
                                    )
                                    return null
                                }
                                // rowView must be a LinearLayout; any other type fails this cast
                                // instead of being reported as a missing view.
                                val rowRoot = rowView as LinearLayout
                                val detailView = LanguageUtils.findChildViewById(R.id.id_090cdd, rowView) as TextView?
                                if (detailView == null) {
                                    ThrowHelper.throwNullPointer(
                                        "Missing required view with ID: " + rowView.resources.getResourceName(R.id.id_090cdd)
                                    )
                                    return null
                                }
                                val rowViews = RouteRowBinding(titleView, rowRoot, detailView)
                                id = R.id.id_090b2a
                                val radioView = LanguageUtils.findChildViewById(R.id.id_090b2a, view)
                                if (radioView != null) {
                                    val group = radioView as RadioGroup
                                    // The radio buttons are tracked in radioId rather than id
                                    // because they are searched inside radioView, and their error
                                    // is reported through radioView's resources.
                                    var radioId = R.id.id_090c0e
                                    val button = LanguageUtils.findChildViewById(R.id.id_090c0e, radioView) as RadioButton?
                                    if (button != null) {
                                        radioId = R.id.id_090c0f
                                        val button1 = LanguageUtils.findChildViewById(R.id.id_090c0f, radioView) as RadioButton?
                                        if (button1 != null) {
                                            radioId = R.id.id_090c10
                                            val button2 = LanguageUtils.findChildViewById(R.id.id_090c10, radioView) as RadioButton?
                                            if (button2 != null) {
                                                // The holder keeps the group first, then the buttons
                                                // in lookup order, and the styling below reads them
                                                // back as first to fourth.
                                                val radioViews = FourValueHolder(group, button, button1, button2, 22)
                                                binding = MyRouteBinding(
                                                    view as LinearLayout, statusView, separatorView, summaryView,
                                                    listView, headerLayout, rowViews, radioViews
                                                )
                                                headerLayout.setBackgroundColor(ThemeColors.listBackgroundColor())

                                                // If either TransitUtils check is true the row is
                                                // hidden; otherwise it is shown with its two texts
                                                // and a click listener bound to this fragment.
                                                if (TransitUtils.checkValidStatus() || TransitUtils.isBlockedFlag()) {
                                                    (binding!!.rowViews as RouteRowBinding).root.visibility = View.GONE
                                                } else {
                                                    (binding!!.rowViews as RouteRowBinding).root.visibility = View.VISIBLE
                                                    (binding!!.rowViews as RouteRowBinding).titleView.text =
                                                        requireContext().getResources().getString(R.string.appwidget_text)
                                                    (binding!!.rowViews as RouteRowBinding).detailView.text =
                                                        requireContext().getResources().getString(R.string.batch_sync_status_expired)
                                                    (binding!!.rowViews as RouteRowBinding).root
                                                        .setOnClickListener(ActionClickListener4(9, this))
                                                }

                                                // One color list is shared by the three buttons, but
                                                // each gets its own segment background: the
                                                // id_090c0e button (second) gets the first-segment
                                                // background, id_090c0f (third) the middle one and
                                                // id_090c10 (fourth) the last one.
                                                val buttonColor = AppConfig.segmentTextColors()

                                                ((binding!!.radioViews as FourValueHolder).third as RadioButton).apply {
                                                    text = resources.getString(R.string.no_news)
                                                    setTextColor(buttonColor)
                                                    background = AppConfig.middleSegmentBackground()
                                                }

                                                ((binding!!.radioViews as FourValueHolder).second as RadioButton).apply {
                                                    text = resources.getString(R.string.update_str)
                                                    setTextColor(buttonColor)
                                                    background = AppConfig.firstSegmentBackground()
                                                }

                                                ((binding!!.radioViews as FourValueHolder).fourth as RadioButton).apply {
                                                    text = resources.getString(R.string.past_str)
                                                    setTextColor(buttonColor)
                                                    background = AppConfig.lastSegmentBackground()
                                                }

                                                ((binding!!.radioViews as FourValueHolder).first as RadioGroup)
                                                    .setOnCheckedChangeListener(RadioSelectionListener(1, this))

                                                (binding!!.listView as ListView).onItemClickListener =
                                                    ItemClickDispatcher(18, this)
                                                (binding!!.listView as ListView).onItemLongClickListener =
                                                    ItemLongClickHandler(5, this)

                                                // The returned view is the root LinearLayout stored
                                                // in the binding, which is the same view inflated
                                                // above.
                                                return binding!!.root as LinearLayout
                                            }
                                        }
                                    }
                                    // Reached when a radio button is missing; radioId names the
                                    // first absent button.
                                    ThrowHelper.throwNullPointer(
                                        "Missing required view with ID: " + radioView.resources.getResourceName(radioId)
                                    )
                                    return null
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any view before the radio buttons is missing, including the radio group
        // itself; null is returned after the report.
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(id))
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the static here affects every instance, and dropping binding means no views are
        // held after destruction.
        cachedResult = null
        binding = null
    }
}
