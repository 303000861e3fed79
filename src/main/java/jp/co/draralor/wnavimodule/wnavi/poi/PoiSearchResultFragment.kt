/*
 * Shows the search result list in a bottom sheet over the map and keeps the map, the POI popup and
 * the list selection in step. onCreateView builds the list and hooks a MapSheetBehavior to the
 * container's BottomSheetBehavior. That behavior's callbacks (first expansion, expanded,
 * collapsed, dragging, hidden) move the map viewport and center. Taps on list rows or map pins
 * open the POI popup or detail view with this fragment as popup listener, and choosing a point
 * hides the sheet. When hidden, the fragment removes itself and picks what comes next from whether
 * a point was chosen, invocation and route-search mode.
 */
package jp.co.draralor.wnavimodule.wnavi.poi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.comm.LatLon
import jp.co.draralor.wnavimodule.libs.comm.PointInfo
import jp.co.draralor.wnavimodule.libs.comm.StatusMsg
import jp.co.draralor.wnavimodule.modules.map.MapView
import jp.co.draralor.wnavimodule.wnavi.Invoke
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm
import jp.co.draralor.wnavimodule.wnavi.comm.AppStat
import jp.co.draralor.wnavimodule.wnavi.comm.BaseLayout
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager
import jp.co.draralor.wnavimodule.wnavi.ui.MapSheetBehavior
import jp.co.draralor.wnavimodule.wnavi.ui.MenuAnimator

class PoiSearchResultFragment : Fragment(), MapSheetBehavior.Callback,
    PoiSearchResultAdapter.ItemClickListener, AppCmm.PinSelectedListener, PoiTip.Listener {
    /**
     * Behavior of the container this fragment sits in, not of its own view. It is obtained in
     * onCreateView and outlives the view.
     */
    lateinit var sheetBehavior: BottomSheetBehavior<View>
    /**
     * Kept so that onDestroyView removes exactly the callback it added.
     */
    private var mapSheetCallback: MapSheetBehavior? = null
    /**
     * Set only by onPointSelected. onHidden uses it to choose between the after-selection path and
     * the plain close path.
     */
    var pointSelected = false
    /**
     * Measured height of the title frame, used as the sheet's peek height and as the viewport
     * offset when collapsed. Stays -1 until onCreateView.
     */
    var titleHeight = -1
    /**
     * Container height taken at view creation and used as the viewport offset when expanded. It is
     * -1 if there was no container.
     */
    var sheetHeight = -1
    lateinit var searchedKey: String
    var initialZoom = -1f
    /**
     * Rebuilt from the two ints written by newInstance.
     */
    lateinit var initialPosition: LatLon
    /**
     * Captured in onPointSelected and read in onHidden only when pointSelected is true, the only
     * path on which it has been initialized.
     */
    lateinit var homePosition: LatLon

    private fun selectItem(id: Int) {
        // Must only run while the view exists, since requireView throws otherwise.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.poi_search_result_recycler_view)!!
        val adapter = recyclerView.adapter as PoiSearchResultAdapter
        // Setting the index redraws every row with the new highlight. Scrolling afterwards brings
        // that row on screen.
        adapter.selectedItem = id
        recyclerView.scrollToPosition(id)
    }

    override fun onCollapsed() {
        MapView.setViewport(0, titleHeight)
        MapView.setHomePositionToCenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, searchedKey stays uninitialized and onCreateView throws. The fragment
        // must therefore be created with newInstance.
        if (arguments != null) {
            searchedKey = requireArguments().getString(SEARCHED_KEY) as String
            initialZoom = requireArguments().getFloat(INITIAL_ZOOM)
            val lat = requireArguments().getInt(INITIAL_LAT)
            val lon = requireArguments().getInt(INITIAL_LON)
            initialPosition = LatLon(lat, lon)
        }
        // Registered here so that pin taps on the map reach onPinSelected.
        AppCmm.setPinSelectedListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_poi_search_result, container, false)
        // Read before the new view is laid out. The container!! below requires a container in any
        // case.
        sheetHeight = container?.height ?: -1
        val title: TextView = view.findViewById(R.id.poi_search_title_text)!!
        title.text = searchedKey
        val titleFrame: View = view.findViewById(R.id.poi_search_title_frame)!!
        // Measured with UNSPECIFIED specs because the frame has not been laid out yet, so the
        // result is its natural height.
        titleFrame.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        titleHeight = titleFrame.measuredHeight
        val parentView: View = requireActivity().findViewById(R.id.baseMapMainLayer)!!
        val mapSheetBehavior = MapSheetBehavior(parentView, titleHeight, callback = this)
        // from() throws if the container's layout params carry no BottomSheetBehavior.
        sheetBehavior = BottomSheetBehavior.from(container!!)
        sheetBehavior.addBottomSheetCallback(mapSheetBehavior)
        mapSheetCallback = mapSheetBehavior
        val close: View = view.findViewById(R.id.poi_search_result_close)!!
        close.setOnClickListener { BaseLayout.doBackButtonAction(R.id.searchResultBackButton) }
        val appTheme = AppPrefFile.getAppTheme()
        val theme = ThemeManager.getTheme(appTheme)
        // Only themes with a positive id supply a title background. Others keep the layout's
        // default.
        if (theme.id > 0) {
            view.findViewById<View>(R.id.poi_search_title_frame)?.setBackgroundResource(
                theme["BACKGROUND_POI_RESULT"],
            )
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.poi_search_result_recycler_view)!!
        val itemDecor = DividerItemDecoration(activity, LinearLayoutManager.VERTICAL)
        val adapter = PoiSearchResultAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(itemDecor)
        return view
    }

    override fun onDestroyView() {
        // Each onCreateView adds a callback to the container's behavior, which survives the view.
        // Without this removal, a recreated view would stack a second callback that points at
        // stale views.
        mapSheetCallback?.let { sheetBehavior.removeBottomSheetCallback(it) }
        mapSheetCallback = null
        super.onDestroyView()
    }

    override fun onDragging() {
        AppCmm.dismissPoiPopup(false)
    }

    override fun onExpanded() {
        MapView.setViewport(0, sheetHeight)
        MapView.setHomePositionToCenter()
    }

    override fun onFirstExpanded() {
        // Switches the sheet to a collapsible state that stops at the title bar and cannot be
        // hidden by dragging. It then frames the map on the search's initial position and zoom.
        sheetBehavior.setPeekHeight(titleHeight)
        sheetBehavior.setHideable(false)
        sheetBehavior.setSkipCollapsed(false)
        MapView.setViewport(0, sheetHeight)
        MapView.setHomePositionToCenter()
        AppCmm.getMapView().setPosZoom(initialPosition, initialZoom)
    }

    override fun onHidden() {
        val fm = requireActivity().supportFragmentManager
        val ft = fm.beginTransaction()
        // The removal is committed first, and the map and layout updates below still run in this
        // call.
        ft.remove(this).commit()
        // If invoked, a chosen point clears the map pins and animates back to the home position
        // saved in onPointSelected, and no choice shows view 4. If not invoked, a chosen point
        // either clears the map for route search or shows view 1, and no choice shows view 4.
        if (Invoke.isInvoked()) {
            if (pointSelected) {
                AppCmm.getMapView().clearPointInfo()
                val fragment = requireActivity().supportFragmentManager.findFragmentByTag("PoiSearchFragment")
                val poiSearchFragment = fragment as? PoiSearchFragment
                poiSearchFragment?.showingResults = false
                BaseLayout.alignMapItems(true, 0, 0)
                MapView.setHomePositionToCenter()
                AppCmm.getMapView().animateMoveTo(homePosition, null)
            } else {
                BaseLayout.showView(4)
            }
        } else {
            if (pointSelected) {
                if (AppStat.isRouteSearchMode()) {
                    AppCmm.getMapView().clearPointInfo()
                    BaseLayout.alignMapItems(true, 0, 0)
                    StatusMsg.putFlushMessage(R.string.msg_searching)
                } else {
                    BaseLayout.showView(1)
                }
            } else {
                // The menu controls are animated back only outside route search mode.
                if (!AppStat.isRouteSearchMode() && !Invoke.isInvoked()) {
                    val controls: View = AppCmm.findViewById(R.id.baseMapMainLayer)
                    val tabs: View = AppCmm.findViewById(R.id.base_menu)
                    MenuAnimator.show(controls, tabs, AppCmm.getScreenHeight().toFloat())
                }
                BaseLayout.showView(4)
            }
        }
    }

    override fun onItemClicked(point: PointInfo) {
        var spotSelectType = AppStat.getSpotSelectType()
        // A negative spot select type is passed through unchanged. A value of zero or more is
        // mapped to a popup style by PoiTip.
        if (0 <= spotSelectType) {
            spotSelectType = PoiTip.getStyleFromSelectType(spotSelectType)
        }
        // Any open popup is dismissed before the new one is shown. This fragment becomes the popup
        // listener, so onPointSelected and onShowDetails come back here.
        AppCmm.dismissPoiPopup(false)
        AppCmm.setPoiTipListener(this)
        AppCmm.showPoiPopup(point, false, spotSelectType)
    }

    override fun onItemDetailClicked(point: PointInfo) {
        AppCmm.dismissPoiPopup(false)
        AppCmm.setPoiTipListener(this)
        AppCmm.showPointDetailInfo(point, 1)
    }

    override fun onPinSelected(position: Int, point: PointInfo) {
        var spotSelectType = AppStat.getSpotSelectType()
        if (0 <= spotSelectType) {
            spotSelectType = PoiTip.getStyleFromSelectType(spotSelectType)
        }
        // Unlike a list tap, a pin tap first highlights and scrolls to the matching row, and it
        // does not dismiss an open popup first.
        selectItem(position)
        AppCmm.setPoiTipListener(this)
        AppCmm.showPoiPopup(point, false, spotSelectType)
    }

    override fun onPointSelected(point: PointInfo) {
        pointSelected = true
        homePosition = AppCmm.getLatLngAtHomePosition()
        // Hiding needs setHideable(true), because onFirstExpanded turned it off. homePosition is
        // saved before hiding because onHidden reads it.
        sheetBehavior.setHideable(true)
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    override fun onShowDetails(point: PointInfo) {
        AppCmm.dismissPoiPopup(false)
        AppCmm.setPoiTipListener(this)
        AppCmm.showPointDetailInfo(point, 1)
    }

    companion object {
        /**
         * Bundle keys shared by newInstance and onCreate.
         */
        val SEARCHED_KEY = "SEARCHED_KEY"
        val INITIAL_ZOOM = "INITIAL_ZOOM"
        val INITIAL_LAT = "INITIAL_LAT"
        val INITIAL_LON = "INITIAL_LON"
        @JvmStatic
        fun newInstance(searchedKey: String, initialZoom: Float, initialPosition: LatLon) =
            PoiSearchResultFragment().apply {
                arguments = Bundle().apply {
                    putString(SEARCHED_KEY, searchedKey)
                    putFloat(INITIAL_ZOOM, initialZoom)
                    // The position is stored as the mslat and mslon ints and rebuilt in onCreate
                    // with LatLon(lat, lon).
                    putInt(INITIAL_LAT, initialPosition.mslat())
                    putInt(INITIAL_LON, initialPosition.mslon())
                }
            }
    }
}
