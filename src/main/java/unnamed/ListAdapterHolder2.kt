package unnamed

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import jp.co.draralor.nrkj.NrkjSoftKeyLayout
import jp.co.draralor.nrkj.common.NrkjEditText

/**
 * Views of the station search screen (layout R.layout.layout_0c00de), looked up once in
 * StationSearchFragment.onCreateView and kept until onDestroyView.
 */
class ListAdapterHolder2(
    @JvmField val rootView: NrkjSoftKeyLayout,
    @JvmField val searchBar: LinearLayout,
    @JvmField val taskList: ListView,
    @JvmField val spotList: ListView,
    @JvmField val toMain: ListView,
    @JvmField val header: AdRouteController,
    @JvmField val addSpot: Button,
    @JvmField val panels: LinearLayout,
    @JvmField val sortCount: LinearLayout,
    @JvmField val tintManager: DrawableTintManager,
    @JvmField val enterDate: Button,
    @JvmField val clearAll: Button,
    @JvmField val editStart: Button,
    @JvmField val spotTransferButton: Button,
    @JvmField val fileTag: TextView,
    @JvmField val poiButton: Button,
    @JvmField val goHome: ImageView,
    @JvmField val goOffice: ImageView,
    @JvmField val homeRow: LinearLayout,
    @JvmField val toTouch: NrkjEditText,
    @JvmField val officeRow: LinearLayout,
    @JvmField val radio1: RadioButton,
    @JvmField val radio2: RadioButton,
    @JvmField val radio3: RadioButton,
    @JvmField val radio4: RadioButton,
    @JvmField val compPanel: LinearLayout,
    @JvmField val filterRow: LinearLayout,
    @JvmField val orderPanel: LinearLayout
)
