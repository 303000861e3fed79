package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

/**
 * Views of NearbyStationsFragment's screen (rosen_list_location), taken from its binding in
 * onCreateView and dropped in onDestroy: the result list, the station/bus/option tabs (radio3,
 * radio1, radio2) in their group, the ad header (featureGroup, whose layout holds the banner)
 * with its divider, the header text, the top and bottom bars and the mode icon.
 */
class NearbyViews(
    @JvmField val rootLayout: View,
    @JvmField val listView: ListView,
    @JvmField val radioGroup: RadioGroup,
    @JvmField val featureGroup: AdRouteController,
    @JvmField val divider: View,
    @JvmField val headerText: TextView,
    @JvmField val bottomLayout: LinearLayout,
    @JvmField val radio1: RadioButton,
    @JvmField val radio2: RadioButton,
    @JvmField val radio3: RadioButton,
    @JvmField val topLayout: LinearLayout,
    @JvmField val imageView: ImageView
)
