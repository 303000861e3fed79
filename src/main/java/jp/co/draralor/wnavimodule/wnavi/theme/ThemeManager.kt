/*
 * Maps a theme ID to a Theme that holds resource IDs, and repaints an activity's map buttons, menu
 * layers and bottom tab bar from it. Both themes are built once, in the init block at the bottom,
 * from two parallel resource arrays. They are kept in themes, whose list order also gives each
 * theme's position for callers that pick by index. applyAppTheme is the entry point: it validates
 * the ID, passes the Theme to AppSetting, walks the map layer, themes the top menu through
 * themeMenuLayer and recolours the footer. The painting methods read resource IDs only through
 * theme["KEY"] lookups and never touch the arrays directly.
 */
package jp.co.draralor.wnavimodule.wnavi.theme

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import jp.co.draralor.wnavimodule.R
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile
import jp.co.draralor.wnavimodule.wnavi.settings.AppSetting

/**
 * Kotlin runs this object's property initializers and init blocks in source order on first access,
 * so the init block at the bottom must stay below the two resource arrays it reads.
 */
object ThemeManager {

    /**
     * Assigned once, in the init block, to the theme with ID THEME_BLACK; themeLight is the
     * matching THEME_WHITE theme.
     */
    private val themeDark: Theme
    private val themeLight: Theme
    /**
     * Holds the themes in list order, dark first and then light. An index into this list is the
     * "position" used by getThemeNames, getThemePosition and getThemeId.
     */
    @JvmStatic
    val themes: ArrayList<Theme>

    /**
     * Builds an array of theme names in the same order as themes, so index i of the result names
     * the theme that getThemeId(i) returns. With the current list that is THEME_BLACK_NAME at 0
     * and THEME_WHITE_NAME at 1. The array is sized from themes and every slot is filled, so no
     * null remains despite the nullable type.
     */
    @JvmStatic
    fun getThemeNames(): Array<String?> {
        val names = arrayOfNulls<String>(themes.size)
        for(i in names.indices) {
            names[i] = themes[i].name
        }
        return names
    }

    /**
     * Linear scan that returns the list index of the first theme with a matching ID; it is the
     * inverse of getThemeId. With dark at index 0 holding ID 0 and light at index 1 holding ID 1,
     * getThemePosition(1) returns 1.
     */
    @JvmStatic
    fun getThemePosition(themeId: Int): Int {
        for(i in themes.indices) {
            if(themes[i].id == themeId) {
                return i
            }
        }
        // An unknown ID throws rather than returning -1, with the same message Kotlin's first{}
        // uses. Callers that cannot guarantee the ID should check isValidTheme first.
        throw NoSuchElementException(
            "Collection contains no element matching the predicate."
        )
    }

    /**
     * Indexes into themes rather than looking up an ID. A position outside 0 until themes.size
     * throws IndexOutOfBoundsException from the ArrayList.
     */
    @JvmStatic
    fun getThemeId(position: Int): Int {
        return themes[position].id
    }

    /**
     * Returns the first theme whose ID matches and throws NoSuchElementException for an unknown
     * ID. Each caller in this object guards it with isValidTheme, and loadTheme is the
     * non-throwing form.
     */
    @JvmStatic
    fun getTheme(themeId: Int): Theme {
        for(theme in themes) {
            if(theme.id == themeId) {
                return theme
            }
        }
        throw NoSuchElementException(
            "Collection contains no element matching the predicate."
        )
    }

    /**
     * Null-returning wrapper: an unknown ID yields null instead of the exception getTheme would
     * throw. The list is scanned twice, once by isValidTheme and once by getTheme.
     */
    @JvmStatic
    fun loadTheme(themeId: Int): Theme? {
        return if(isValidTheme(themeId)) {
            getTheme(themeId)
        } else null
    }

    /**
     * True when any theme carries this ID. The public methods here run this check before calling
     * getTheme.
     */
    @JvmStatic
    fun isValidTheme(themeId: Int): Boolean {
        return themes.any { it.id == themeId }
    }

    /**
     * An unknown ID returns before AppSetting or any view is touched, so nothing is partly
     * applied. For a known ID, AppSetting.applyTheme runs first. Then the map controls, the top
     * menu and the footer are repainted, and the suggest window comes last.
     */
    @JvmStatic
    fun applyAppTheme(activity: Activity, themeId: Int) {
        if(!isValidTheme(themeId)) {
            return
        }

        val theme = getTheme(themeId)
        AppSetting.applyTheme(theme)

        // Apply theme for map controls
        val mapMainLayer = activity.findViewById<View>(R.id.baseMapMainLayer)
        // baseMapMainLayer, menuLayer and base_menu must each exist in the activity's current
        // content. Otherwise findViewById returns null and !! throws NullPointerException, after
        // AppSetting.applyTheme has already received the theme.
        themeMapControls(mapMainLayer!!, theme)

        // Apply theme for the top menu layer
        val contentView = activity.findViewById<View>(R.id.menuLayer)
        // Passes R.layout.top so themeMenuLayer takes its top-menu branch. themeMenuLayer checks
        // the ID again, and here that check always passes.
        themeMenuLayer(R.layout.top, contentView!!, themeId)

        // Apply theme for footer menu
        val baseMenu = activity.findViewById<BottomNavigationView>(R.id.base_menu)
        themeTabMenu(baseMenu!!, theme)

        // Apply theme for suggest window
        AppCmm.changeSuggestTheme()
    }

    /**
     * Depth-first walk of the view tree under mapMainLayer: a ViewGroup is recursed into child by
     * child, and any ImageButton met on the way is repainted. The parameter is named mapMainLayer
     * but holds whichever view the recursion has reached.
     */
    private fun themeMapControls(
        mapMainLayer: View,
        theme: Theme
    ) {
        val buttonList = ArrayList<View>()
        if(mapMainLayer is ViewGroup) {
            val viewContainer = mapMainLayer
            for(i in 0 until viewContainer.childCount) {
                buttonList.add(viewContainer.getChildAt(i))
            }
            for(view in buttonList) {
                themeMapControls(view, theme)
            }
        }
        // Every ImageButton under the layer gets the map-button background, including buttons
        // whose ID matches no branch below. Only the listed IDs also get a themed icon.
        if(mapMainLayer is ImageButton) {
            mapMainLayer.setBackgroundResource(theme["BACKGROUND_MAP_BUTTON"])
            when (mapMainLayer.id) {
                R.id.zoomUpButton -> {
                    mapMainLayer.setImageResource(theme["ICON_MAP_ZOOM_IN"])
                }
                R.id.zoomDownButton -> {
                    mapMainLayer.setImageResource(theme["ICON_MAP_ZOOM_OUT"])
                }
                // The icon follows the stored auto-compass mode, and any value other than 0, 1 or
                // 2 leaves the current icon unchanged. For example, mode 2 in the light theme asks
                // for ICON_MAP_ROTATE_MAP, which whiteResourceValues labels as
                // mapitem_style01_btn_autocompass_map_white.
                R.id.map_autocompass -> {
                    // Auto compass mode: 0 = off, 1 = rotated icon, 2 = rotated map
                    when(AppPrefFile.getAutoCompassMode()) {
                        0 -> {
                            mapMainLayer.setImageResource(theme["ICON_MAP_ROTATE_OFF"])
                        }
                        1 -> {
                            mapMainLayer.setImageResource(theme["ICON_MAP_ROTATE_ICON"])
                        }
                        2 -> {
                            mapMainLayer.setImageResource(theme["ICON_MAP_ROTATE_MAP"])
                        }
                    }
                }
                // The location button gets the ICON_MAP_LOCATION_ON image here whatever the
                // current location state is.
                R.id.map_gps -> {
                    mapMainLayer.setImageResource(theme["ICON_MAP_LOCATION_ON"])
                }
                R.id.magnifyGlassBtn -> {
                    mapMainLayer.setImageResource(theme["ICON_MAP_MAGNIFY_IN"])
                }
                R.id.nearby_map_poi_search -> {
                    mapMainLayer.setImageResource(theme["ICON_MAP_NEARBY_SPOT"])
                }
            }
        }
    }

    /**
     * Can be called for any view inflated from one of the listed layouts; layoutId selects which
     * set of view IDs to look for inside view. A layout ID that matches no branch does nothing.
     * Each view is looked up as nullable and used through ?., so a view absent from view is
     * skipped instead of failing.
     */
    @JvmStatic
    fun themeMenuLayer(layoutId: Int, view: View, themeId: Int) {
        if(!isValidTheme(themeId)) {
            return
        }

        val theme = getTheme(themeId)
        if(layoutId == R.layout.top) {
            // Top menu
            val layFrTo: View? = view.findViewById(R.id.topMenuByName)
            // All three panels get the same COLOR_PRIMARY_TRANSPARENT background, so which ID each
            // variable is bound to does not change the result.
            val layNearStation: View? = view.findViewById(R.id.topMenuFrTo)
            val layRouteSettings: View? = view.findViewById(R.id.topMenuRouteSettings)
            val layTimeSettings: View? = view.findViewById(R.id.routeTimeSettings)
            val topFrStation: TextView? = view.findViewById(R.id.fromTextView)
            val topToStation: TextView? = view.findViewById(R.id.toTextView)
            val topByName: TextView? = view.findViewById(R.id.toTextView2)
            val btnDown: ImageView? = view.findViewById(R.id.btnShowFrTo)
            val btnUp: ImageView? = view.findViewById(R.id.btnHideFrTo)
            // Looked up as an ImageButton but held as an ImageView. Both calls only need
            // setImageResource, which ImageButton inherits from ImageView.
            val hiddenSwitch: ImageView? = view.findViewById<ImageButton>(R.id.switchButton)
            val hiddenSwitchTitle: ImageView? = view.findViewById(R.id.routeOtherSettings)
            layFrTo?.setBackgroundResource(theme["COLOR_PRIMARY_TRANSPARENT"])
            layNearStation?.setBackgroundResource(theme["COLOR_PRIMARY_TRANSPARENT"])
            layRouteSettings?.setBackgroundResource(theme["COLOR_PRIMARY_TRANSPARENT"])
            layTimeSettings?.setBackgroundResource(theme["BACKGROUND_TIME_SETTINGS"])
            topFrStation?.setBackgroundResource(theme["BACKGROUND_EDIT_TEXT"])
            // setTextColor takes a colour value, not a resource ID, so the theme entry is first
            // passed through AppCmm.getColor. The same pattern holds for every setTextColor and
            // setTabTextColors call in this method.
            topFrStation?.setTextColor(AppCmm.getColor(theme["COLOR_ACCENT"]))
            topToStation?.setBackgroundResource(theme["BACKGROUND_EDIT_TEXT"])
            topToStation?.setTextColor(AppCmm.getColor(theme["COLOR_ACCENT"]))
            topByName?.setBackgroundResource(theme["BACKGROUND_EDIT_TEXT"])
            topByName?.setTextColor(AppCmm.getColor(theme["COLOR_ACCENT"]))
            // The search icon goes in the left slot only, and the other three slots are cleared
            // with null. setCompoundDrawables uses the bounds already set on the drawable rather
            // than its intrinsic size.
            topByName?.setCompoundDrawables(AppCmm.getDrawable(theme["ICON_TOP_SEARCH"], 30, 30), null, null, null)
            btnDown?.setImageResource(theme["ICON_TOP_DOWN"])
            btnUp?.setImageResource(theme["ICON_TOP_UP"])
            hiddenSwitch?.setImageResource(theme["ICON_TOP_SWITCH"])
            hiddenSwitchTitle?.setImageResource(theme["ICON_TOP_ROUTE_SETTINGS"])
        } else if(layoutId == R.layout.navi_dialog) {
            // Navigation top
            val btnBack: ImageButton? = view.findViewById(R.id.navi_back_button)
            // The back button on the navigation dialog takes the same round background as the map
            // buttons, paired with the theme's back icon.
            btnBack?.setBackgroundResource(theme["BACKGROUND_MAP_BUTTON"])
            btnBack?.setImageResource(theme["ICON_BACK"])
        } else if(layoutId == R.layout.menu_route_search) {
            val header: View? = view.findViewById(R.id.route_search_header)
            val headerSeparator: View? = view.findViewById(R.id.route_search_header_separator)
            val headerTitle: TextView? = view.findViewById(R.id.route_search_header_title)
            val datetimeButton: ImageView? = view.findViewById<ImageButton>(R.id.route_search_datetime_button)
            val backButton: ImageView? = view.findViewById<ImageButton>(R.id.route_search_back)
            val frame: View? = view.findViewById(R.id.route_search_tabs_frame)
            val tabs: TabLayout? = view.findViewById(R.id.route_search_tabs)
            header?.setBackgroundResource(theme["COLOR_PRIMARY"])
            headerSeparator?.setBackgroundResource(theme["COLOR_SECONDARY_ACCENT"])
            headerTitle?.setTextColor(AppCmm.getColor(theme["COLOR_ACCENT"]))
            datetimeButton?.setImageResource(theme["ICON_CHANGE_DATETIME"])
            backButton?.setImageResource(theme["ICON_BACK"])
            frame?.setBackgroundResource(theme["BACKGROUND_TAB_FRAME"])
            tabs?.setBackgroundResource(theme["BACKGROUND_TAB"])
            // setTabTextColors takes the normal colour first and the selected colour second. Per
            // the labels in blackResourceValues, the dark theme gives cmn_menu_bg_solid for
            // unselected tabs and white for the selected one.
            tabs?.setTabTextColors(
                AppCmm.getColor(theme["COLOR_TAB_TEXT_UNSELECTED"]),
                AppCmm.getColor(theme["COLOR_TAB_TEXT_SELECTED"]))
        } else if(layoutId == R.layout.navi_walk_route_map) {
            // The walk-route header, title and subtitle use the same primary background and accent
            // text colour as the route-search header above.
            val header: View? = view.findViewById(R.id.walk_route_title)
            val headerTitle: TextView? = view.findViewById(R.id.walk_route_title_text)
            val headerSubtitle: TextView? = view.findViewById(R.id.walk_route_subtitle_text)
            val backButton: ImageView? = view.findViewById<ImageButton>(R.id.walk_route_back)
            header?.setBackgroundResource(theme["COLOR_PRIMARY"])
            headerTitle?.setTextColor(AppCmm.getColor(theme["COLOR_ACCENT"]))
            headerSubtitle?.setTextColor(AppCmm.getColor(theme["COLOR_ACCENT"]))
            backButton?.setImageResource(theme["ICON_BACK"])
        } else if(layoutId == R.layout.menu_nearby_map) {
            val header: View? = view.findViewById(R.id.nearby_map_header)
            val separator: View? = view.findViewById(R.id.nearby_map_header_separator)
            val headerTitle: TextView? = view.findViewById(R.id.nearby_map_header_title)
            val backButton: ImageView? = view.findViewById<ImageButton>(R.id.nearby_map_back)
            header?.setBackgroundResource(theme["COLOR_PRIMARY"])
            // This separator uses COLOR_SUGGEST_SEPARATOR rather than the COLOR_SECONDARY_ACCENT
            // used by the route-search separator. Per the array labels, that is transparent in the
            // dark theme and light_gray in the light one.
            separator?.setBackgroundResource(theme["COLOR_SUGGEST_SEPARATOR"])
            headerTitle?.setTextColor(AppCmm.getColor(theme["COLOR_ACCENT"]))
            backButton?.setImageResource(theme["ICON_BACK"])
        }
    }

    /**
     * Repaints the bottom navigation bar. The background comes from COLOR_PRIMARY, and one colour
     * state list from COLOR_TAB_MENU serves as both icon tint and item text colour, so icons and
     * labels follow the same states.
     */
    private fun themeTabMenu(
        tabMenu: BottomNavigationView,
        theme: Theme
    ) {
        val resources: Resources = tabMenu.context.resources
        tabMenu.setBackgroundResource(theme["COLOR_PRIMARY"])
        // Resources.getColorStateList(int) resolves the entry against the bar's own context. The
        // entry must name a colour or colour state list resource, or the lookup throws
        // Resources.NotFoundException.
        tabMenu.itemIconTintList = resources.getColorStateList(theme["COLOR_TAB_MENU"])
        tabMenu.itemTextColor = resources.getColorStateList(theme["COLOR_TAB_MENU"])
    }

    /**
     * IDs checked by isValidTheme, getTheme and getThemePosition. THEME_WHITE is derived as 0 + 1
     * = 1, so the two IDs stay distinct and match their list positions.
     */
    private const val THEME_BLACK = 0
    private const val THEME_WHITE = THEME_BLACK + 1
    /**
     * Display names returned by getThemeNames, in list order.
     */
    private const val THEME_BLACK_NAME = "ブラック"
    private const val THEME_WHITE_NAME = "ホワイト"

    /**
     * Resource IDs for the dark theme, one per position; each trailing comment names the key that
     * position stands for. The entries mix colour, drawable and layout IDs, so each key must be
     * read with the API for its kind. Drawables and colours used as backgrounds go through
     * setBackgroundResource, icons through setImageResource, text colours through AppCmm.getColor,
     * and COLOR_TAB_MENU through getColorStateList.
     */
    private val blackResourceValues = arrayOf<Int?>(
        R.color.cmn_menu_bg_solid,      // COLOR_PRIMARY
        R.color.cmn_menu_bg_transparent, // COLOR_PRIMARY_TRANSPARENT
        0,                              // COLOR_SECONDARY_ACCENT
        R.color.white,                  // COLOR_ACCENT
        R.color.gray,                   // COLOR_HINT
        R.color.transparent,            // COLOR_SUGGEST_SEPARATOR
        R.color.base_menu,              // COLOR_TAB_MENU
        R.drawable.cmn_btn_back,        // ICON_BACK
        R.drawable.xml_cmn_round_btn,   // BACKGROUND_MAP_BUTTON
        R.drawable.btn_cmm_zm_in,       // ICON_MAP_ZOOM_IN
        R.drawable.btn_cmm_zm_out,      // ICON_MAP_ZOOM_OUT
        R.drawable.mapitem_style01_btn_autocompass_off, // ICON_MAP_ROTATE_OFF
        R.drawable.mapitem_style01_btn_autocompass_icon, // ICON_MAP_ROTATE_ICON
        R.drawable.mapitem_style01_btn_autocompass_map, // ICON_MAP_ROTATE_MAP
        R.drawable.mapitem_style01_btn_gps,  // ICON_MAP_LOCATION_OFF
        R.drawable.mapitem_style01_btn_gps_r, // ICON_MAP_LOCATION_ON
        R.drawable.mapitem_style01_btn_gps_b, // ICON_MAP_LOCATION_GPS
        R.drawable.mapitem_style01_zoom_in,  // ICON_MAP_MAGNIFY_IN
        R.drawable.mapitem_style01_zoom_out, // ICON_MAP_MAGNIFY_OUT
        R.drawable.hmenu_style01_hmenu_points, // ICON_MAP_NEARBY_SPOT
        R.drawable.btn_top_down,        // ICON_TOP_DOWN
        R.drawable.btn_top_up,          // ICON_TOP_UP
        R.drawable.btn_top_switch,      // ICON_TOP_SWITCH
        R.drawable.btn_route_search_other_settings, // ICON_TOP_ROUTE_SETTINGS
        R.drawable.label_top_search,    // ICON_TOP_SEARCH
        R.drawable.cmn_btn_text_clear,  // ICON_CLEAR_TEXT
        R.drawable.xml_cmn_edittextview, // BACKGROUND_EDIT_TEXT
        R.drawable.xml_station_frame,   // BACKGROUND_WIDE_BUTTON
        R.drawable.cmn_btn_config,      // ICON_ROUTESEARCH_CONFIG
        R.drawable.btn_change_time,     // ICON_CHANGE_DATETIME
        R.layout.route_search_tab_block,// LAYOUT_TAB_DESIGN
        R.color.black,                  // COLOR_TAB_BACKGROUND
        R.color.white,                  // COLOR_TAB_TEXT_SELECTED
        R.color.cmn_menu_bg_solid,      // COLOR_TAB_TEXT_UNSELECTED
        R.drawable.tab_background,      // BACKGROUND_TAB_FRAME
        R.drawable.xml_radio_left_button, // BACKGROUND_TAB_DEFAULT
        R.drawable.xml_radio_middle_button, // BACKGROUND_TAB_FORWARD
        R.drawable.xml_radio_right_button, // BACKGROUND_TAB_REVERSE
        R.color.radio_button,           // COLOR_TAB
        R.color.cmn_menu_bg_solid,      // COLOR_TIME_DETAIL_ONLY
        R.drawable.xml_outlined_menu_button, // BACKGROUND_MENU_BUTTON
        R.drawable.xml_long_action_button_clear, // BACKGROUND_TOP_BUTTON
    )

    /**
     * Light-theme counterpart of blackResourceValues, listing the same keys in the same order. A
     * key changed or added in one array must be matched in the other at the same position, so each
     * label keeps one meaning across both themes.
     */
    private val whiteResourceValues = arrayOf<Int?>(
        R.color.white,                  // COLOR_PRIMARY
        R.color.cmn_menu_bg_transparent_white, // COLOR_PRIMARY_TRANSPARENT
        0,                              // COLOR_SECONDARY_ACCENT
        R.color.gray,                   // COLOR_ACCENT
        R.color.gray,                   // COLOR_HINT
        R.color.light_gray,             // COLOR_SUGGEST_SEPARATOR
        R.color.base_menu_white,        // COLOR_TAB_MENU
        R.drawable.cmn_btn_back_white,  // ICON_BACK
        R.drawable.xml_cmn_round_btn_white, // BACKGROUND_MAP_BUTTON
        R.drawable.btn_cmm_zm_in_white, // ICON_MAP_ZOOM_IN
        R.drawable.btn_cmm_zm_out_white, // ICON_MAP_ZOOM_OUT
        R.drawable.mapitem_style01_btn_autocompass_off_white, // ICON_MAP_ROTATE_OFF
        R.drawable.mapitem_style01_btn_autocompass_icon_white, // ICON_MAP_ROTATE_ICON
        R.drawable.mapitem_style01_btn_autocompass_map_white, // ICON_MAP_ROTATE_MAP
        R.drawable.mapitem_style01_btn_gps_white,  // ICON_MAP_LOCATION_OFF
        R.drawable.mapitem_style01_btn_gps_r_white, // ICON_MAP_LOCATION_ON
        R.drawable.mapitem_style01_btn_gps_b_white, // ICON_MAP_LOCATION_GPS
        R.drawable.mapitem_style01_zoom_in_white,  // ICON_MAP_MAGNIFY_IN
        R.drawable.mapitem_style01_zoom_out_white, // ICON_MAP_MAGNIFY_OUT
        R.drawable.hmenu_style01_hmenu_points_white, // ICON_MAP_NEARBY_SPOT
        R.drawable.btn_top_down_white,  // ICON_TOP_DOWN
        R.drawable.btn_top_up_white,    // ICON_TOP_UP
        R.drawable.btn_top_switch_white, // ICON_TOP_SWITCH
        R.drawable.btn_route_search_other_settings_white, // ICON_TOP_ROUTE_SETTINGS
        R.drawable.label_top_search_white, // ICON_TOP_SEARCH
        R.drawable.cmn_btn_text_clear_white, // ICON_CLEAR_TEXT
        R.drawable.xml_cmn_edittextview_white, // BACKGROUND_EDIT_TEXT
        R.drawable.xml_wide_button_white, // BACKGROUND_WIDE_BUTTON
        R.drawable.hmenu_style01_hmenu_config_w, // ICON_ROUTESEARCH_CONFIG
        R.drawable.btn_change_time_white, // ICON_CHANGE_DATETIME
        R.layout.route_search_tab_block_white, // LAYOUT_TAB_DESIGN
        R.color.black,                  // COLOR_TAB_BACKGROUND
        R.color.gray,                   // COLOR_TAB_TEXT_SELECTED
        R.color.light_gray,             // COLOR_TAB_TEXT_UNSELECTED
        R.drawable.tab_background_white, // BACKGROUND_TAB_FRAME
        R.drawable.xml_radio_left_button_white, // BACKGROUND_TAB_DEFAULT
        R.drawable.xml_radio_middle_button_white, // BACKGROUND_TAB_FORWARD
        R.drawable.xml_radio_right_button_white, // BACKGROUND_TAB_REVERSE
        R.color.radio_button_white,     // COLOR_TAB
        R.color.gray,                   // COLOR_TIME_DETAIL_ONLY
        R.drawable.xml_outlined_menu_button_white, // BACKGROUND_MENU_BUTTON
        R.drawable.xml_long_action_button_clear_white, // BACKGROUND_TOP_BUTTON
    )

    /**
     * Builds both Theme objects from their arrays and lists dark first. This fixes position 0 as
     * the dark theme and position 1 as the light one for getThemeNames, getThemePosition and
     * getThemeId.
     */
    init {
        themeDark = Theme(THEME_BLACK, THEME_BLACK_NAME, blackResourceValues)
        themeLight = Theme(THEME_WHITE, THEME_WHITE_NAME, whiteResourceValues)
        themes = arrayListOf(
            themeDark,
            themeLight
        )
    }
}
