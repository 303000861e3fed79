package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

/**
 * The views of RouteFragment2's saved-route list, bound by hand in its onCreateView: the status
 * hint, the separator, the "saved routes (count)" summary, the list, its header, the upgrade row
 * and the three-way radio group.
 */
class MyRouteBinding(
    @JvmField val root: LinearLayout,
    @JvmField val statusView: TextView,
    @JvmField val separatorView: View,
    @JvmField val summaryView: TextView,
    @JvmField val listView: ListView,
    @JvmField val headerLayout: LinearLayout,
    @JvmField val rowViews: RouteRowBinding,
    @JvmField val radioViews: FourValueHolder,
)
