package jp.co.draralor.wnavimodule.wnavi.poi

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.gridlayout.widget.GridLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.libs.comm.AppUtils
import jp.co.draralor.wnavimodule.libs.comm.LatLon
import jp.co.draralor.wnavimodule.libs.comm.StatusMsg
import jp.co.draralor.wnavimodule.libs.poi.PoiLib
import jp.co.draralor.wnavimodule.modules.map.MapView
import jp.co.draralor.wnavimodule.wnavi.Invoke
import jp.co.draralor.wnavimodule.wnavi.WNaviLib
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm
import jp.co.draralor.wnavimodule.wnavi.comm.AppStat
import jp.co.draralor.wnavimodule.wnavi.comm.BaseLayout
import jp.co.draralor.wnavimodule.wnavi.ui.MapSheetBehavior
import kotlin.jvm.JvmStatic

/**
 * POI search fragment
 *
 * Bottom sheet that allows search of POIs near a location: nearby stations,
 * bus stops, spots by category, or spots by custom search string.
 */
class PoiSearchFragment : Fragment(),
    MapSheetBehavior.Callback,
    PoiSearch.PoiSearchListener,
    PoiCategoryList.PoiCategoryListener {

    /**
     * searchEditText and categoryGrid are set in onCreateView. fillCategoryGrid must not run
     * before that.
     */
    lateinit var searchEditText: EditText
    lateinit var categoryGrid: GridLayout
    lateinit var sheetBehavior: BottomSheetBehavior<View>
    var sheetCallback: WNaviLib.PoiSheetCallback? = null
    var showingResults = false

    /**
     * Check whether the search string is a debug mode switch
     *
     * Check for exact match with text to switch between debug mode
     * on and off. Return true if this is the case.
     *
     * @param text Search string to check
     * @return True if it is a debug mode string, false otherwise
     */
    private fun checkDebugKey(text: String): Boolean {
        // Only an exact match counts. Mode 1 turns debug mode on, mode 2 turns it off, and 0 means
        // ordinary text.
        val mode = when (text) {
            "debug optmenu on" -> 1
            "debug optmenu off" -> 2
            else -> 0
        }
        if (mode > 0) {
            val end = mode == 1
            AppCmm.setDebugMode(end)
        }
        // True means the text was a switch, so callers skip the name search for it.
        return mode != 0
    }

    /**
     * Hide the "parent" bottom sheet
     *
     * Hide the base menu and the parent of this sheet so that they will be
     * out of the way.
     *
     * @param sheet BottomSheet to hide
     */
    private fun hideParent(sheet: View) {
        AppCmm.postTaskAction { // hide base menu
            AppCmm.findViewById(R.id.base_menu).visibility = View.GONE
        }
        // The flag is set before the sheet is hidden, so onHidden sees it and skips the closed
        // notification and map reset while results take over.
        showingResults = true
        BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_HIDDEN)
    }

    /**
     * Set up a category button
     *
     * Set up a category button by populating its icon and text.
     *
     * @param button Button view to set up
     * @param icon   Resource ID of drawable to use as category icon
     * @param name   Category name as string to use
     */
    private fun setupSearchButton(button: View, icon: Int, name: String) {
        val iconView = button.findViewById<ImageView>(R.id.button_icon)!!
        val textView = button.findViewById<TextView>(R.id.button_text)!!
        iconView.setImageResource(icon)
        iconView.contentDescription = name
        textView.text = name
    }

    /**
     * Open result display sheet so that search results can be viewed
     *
     * @param sheet BottomSheet to open
     */
    private fun showResult(sheet: View) {
        // A result fragment already registered under this tag is reused, and its zoom and centre
        // are left as they were.
        var fragment: Fragment? = requireActivity().getSupportFragmentManager()
            .findFragmentByTag("PoiSearchResultFragment")
        if (fragment == null) {
            // The width to fit is twice the farthest distance plus 20% margin, so a farthest
            // distance of 500 gives 1200.
            val distance = PoiLib.getDistanceOfFarthestPoi(3) * 2.0f * 1.2f
            var mapZoom = AppCmm.getMapView().getZoomOfWidthDistance(distance)
            // The zoom is capped at 17, so a single close result does not zoom the map in further
            // than that.
            if (mapZoom > 17.0f) mapZoom = 17.0f
            val centerPos = PoiLib.getLocDistFrom() as LatLon
            val searchName = PoiLib.getSearchedKey()
            fragment = PoiSearchResultFragment.newInstance(searchName, mapZoom, centerPos)
        }
        // This check stops a repeat completion from adding the same fragment to the container
        // twice.
        if (!fragment.isAdded()) {
            val trans = requireActivity().getSupportFragmentManager().beginTransaction()
            trans.add(R.id.poi_search_result_sheet, fragment, "PoiSearchResultFragment")
            trans.commit()
        }
        BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Fill category grid from category list
     *
     * Clear all existing buttons from UI, and re-populate it from the category
     * list. The category list can change while the map view is active.
     */
    fun fillCategoryGrid() {
        // The grid is cleared first, so repeated calls on category changes do not duplicate
        // buttons.
        categoryGrid.removeAllViews()
        val inflater: LayoutInflater = requireActivity().getLayoutInflater()
        val resId = R.layout.poi_search_button
        val v1 = inflater.inflate(resId, categoryGrid, false)
        val v2 = inflater.inflate(resId, categoryGrid, false)
        // add station and bus stop first
        setupSearchButton(
            v1,
            R.drawable.sgr_style01_sgr_station_1,
            "駅"
        )
        setupSearchButton(
            v2,
            R.drawable.sgr_style01_sgr_bus_1,
            "バス停"
        )
        v1.setOnClickListener { PoiSearch.searchNearStation(this@PoiSearchFragment) }
        v2.setOnClickListener { PoiSearch.searchNearBusStop(this@PoiSearchFragment) }
        categoryGrid.addView(v1)
        categoryGrid.addView(v2)
        // Station and bus stop always come first. They are followed by the visible categories in
        // list order, and hidden ones get no button.
        for (category in CategoryMgr.getCategoryList()) {
            if (!category.visible) continue
            val poiButton = inflater.inflate(R.layout.poi_search_button, categoryGrid, false)
            val poiIcon = poiButton.findViewById<ImageView>(R.id.button_icon)!!
            val poiName = poiButton.findViewById<TextView>(R.id.button_text)!!
            poiIcon.setImageResource(category.categoryResId)
            poiIcon.contentDescription = category.categoryName
            poiName.text = category.categoryName
            // Each listener captures its own category, so each button searches its own code.
            poiButton.setOnClickListener {
                PoiSearch.searchNearSpot(
                    category.categoryCode,
                    "",
                    this@PoiSearchFragment
                )
            }
            categoryGrid.addView(poiButton)
        }
    }

    /**
     * This keeps the soft keyboard from opening by itself for the search field when the window
     * appears.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().getWindow()
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onCategoriesChanged() {
        fillCategoryGrid()
    }

    override fun onCollapsed() {
    }

    override fun onComplete() {
        val sheet = AppCmm.findViewById(R.id.poi_search_sheet)
        hideParent(sheet)
        val resultSheet = AppCmm.findViewById(R.id.poi_search_result_sheet)
        showResult(resultSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_poi_search, container, false)
        searchEditText = view.findViewById<EditText>(R.id.poi_search_text)!!
        categoryGrid = view.findViewById<GridLayout>(R.id.grid_poi_categories)!!

        // When invoked, the peek height is 0, so a collapsed sheet is fully out of view. Otherwise
        // it peeks 56dp.
        var peekHeight = if (Invoke.isInvoked()) 0 else AppCmm.getPixelsFromDp(56)
        val parent = requireActivity().findViewById<View>(R.id.baseMapMainLayer)!!
        val callback = MapSheetBehavior(parent, 0, peekHeight, this)
        sheetBehavior = BottomSheetBehavior.from(container!!)
        sheetBehavior.addBottomSheetCallback(callback)

        val buttonSearch = view.findViewById<Button>(R.id.poi_name_search_button)!!
        buttonSearch.setOnClickListener {
            val text = searchEditText.getText().toString()
            if (!checkDebugKey(text)) {
                PoiSearch.searchNearSpot(0, text, this@PoiSearchFragment)
            }
        }
        searchEditText.setCompoundDrawables(
            AppCmm.getDrawable(
                R.drawable.label_top_search,
                ICON_SIZE,
                ICON_SIZE
            ), null,
            AppCmm.getDrawable(
                R.drawable.mapitem_style01_balloon_trush,
                ICON_SIZE,
                ICON_SIZE
            ), null
        )
        // touching the trailing icon clears the search text
        searchEditText.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.x > searchEditText.getWidth() - AppCmm.getPixelsFromDp(ICON_SIZE)) {
                searchEditText.setText("")
            }
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            false
        }
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val text = searchEditText.getText().toString()
                if (!checkDebugKey(text)) {
                    PoiSearch.searchNearSpot(0, text, this@PoiSearchFragment)
                    val imm = requireActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
                // The action is consumed even for a debug switch, so the IME runs no default
                // action. The keyboard is hidden only after a real search.
                handled = true
            }
            handled
        }

        fillCategoryGrid()

        val categoryButton = view.findViewById<View>(R.id.edit_poi_categories_button)!!
        categoryButton.setOnClickListener { PoiSearch.showCategoryList(this@PoiSearchFragment) }
        val env = PoiSearch.env
        // With no env, the button keeps its layout visibility.
        if (env != null) {
            categoryButton.setVisibility(if (env.SHOW_POI_CATEGORY_LIST) View.VISIBLE else View.GONE)
        }
        return view
    }

    override fun onDragging() {
    }

    override fun onError(messageId: Int) {
        StatusMsg.putFlushMessage(messageId)
    }

    override fun onExpanded() {
        // The first expansion after results were shown only clears the flag, so the host is not
        // told twice that the sheet is open.
        if (showingResults) {
            showingResults = false
        } else { // notify host that the sheet is open
            if (sheetCallback != null) sheetCallback!!.onSheetChanged(true)
        }
        // The home position is read before the viewport and home position are reset, so the map
        // animates to that point.
        val pos = AppCmm.getLatLngAtHomePosition()
        val height = AppCmm.findViewById(R.id.poi_search_sheet).height
        // Map items and the viewport are fitted between a 48dp top inset and the sheet's current
        // height.
        BaseLayout.alignMapItems(true, AppCmm.getPixelsFromDp(48), height)
        MapView.setViewport(AppCmm.getPixelsFromDp(48), height)
        MapView.setHomePositionToCenter()
        AppCmm.getMapView().animateMoveTo(pos, null)
    }

    override fun onFirstExpanded() { // notify host that the sheet is open
        if (sheetCallback != null) sheetCallback!!.onSheetChanged(true)
        val pos = AppCmm.getLatLngAtHomePosition()
        val height = AppCmm.findViewById(R.id.poi_search_sheet).height
        BaseLayout.alignMapItems(true, AppCmm.getPixelsFromDp(48), height)
        MapView.setViewport(AppCmm.getPixelsFromDp(48), height)
        MapView.setHomePositionToCenter()
        AppCmm.getMapView().animateMoveTo(pos, null)
    }

    override fun onHidden() {
        if (AppStat.isRouteSearchMode()) {
            // In route search mode the base view is hidden, except in view mode 5.
            if (AppStat.getViewMode() != 5) BaseLayout.showView(View.GONE)
        } else if (Invoke.isInvoked()) {
            // When this sheet hid itself to show results, the host is not told it closed and the
            // viewport is kept.
            if (!showingResults) { // notify host that the sheet is closed
                if (sheetCallback != null) sheetCallback!!.onSheetChanged(false)
                val pos = AppCmm.getLatLngAtHomePosition()
                MapView.setViewport(0, 0)
                MapView.setHomePositionToCenter()
                AppCmm.getMapView().animateMoveTo(pos, null)
            }
        } else {
            if (AppStat.getViewMode() != 5) {
                // In the standalone case, hiding acts as the back button. The keyboard closes only
                // if the search field still has focus.
                BaseLayout.doBackButtonAction(R.id.searchBackButton)
                val view = requireActivity().getCurrentFocus()
                if (view != null && view.getId() == R.id.poi_search_text) {
                    AppUtils.hideSoftInput(getActivity(), view)
                }
            }
        }
    }

    companion object {
        val ICON_SIZE = 24

        /**
         * Create a new instance of this fragment
         *
         * @return new PoiSearchFragment
         */
        @JvmStatic
        fun newInstance(): PoiSearchFragment {
            val fragment = PoiSearchFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }
}
