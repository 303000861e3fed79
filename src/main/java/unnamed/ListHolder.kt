package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import jp.co.draralor.nrkj.common.NrkjEditText

/**
 * Views of the spot search screen, looked up in SearchFragment.onCreateView once every required view
 * was found, and cleared in onDestroy.
 */
class ListHolder(
    @JvmField val rootLayout: LinearLayout,
    @JvmField val headerLayout: LinearLayout,
    @JvmField val innerLayout: LinearLayout,
    @JvmField val genreLayout: LinearLayout,
    @JvmField val poiList: ListView,
    @JvmField val stationList: ListView,
    @JvmField val adRoute: AdRouteController?,
    @JvmField val separator: View,
    @JvmField val firstRadio: RadioButton,
    @JvmField val optionLayout: LinearLayout,
    @JvmField val secondRadio: RadioButton,
    @JvmField val searchInput: NrkjEditText,
    @JvmField val searchButton: Button
)
