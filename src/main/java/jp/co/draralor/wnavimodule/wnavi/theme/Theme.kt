/*
 * Holds one theme's set of resource values, identified by an id and a name, and exposes them by
 * string key. Construction copies the positional values array into a map keyed by the companion
 * constants. Lookups then go through the indexing operator, which turns missing or null entries
 * into 0, so every constant is readable as soon as the object exists.
 */
package jp.co.draralor.wnavimodule.wnavi.theme

/**
 * The values array is positional: each of its first 42 slots has a fixed meaning, set by the order
 * of assignments in init.
 */
class Theme(val id: Int, val name: String, val values: Array<Int?>) {

    /**
     * Keyed by the companion constants. It is filled once in init, and a value may be null when
     * the matching slot in values was null. The map is publicly readable and mutable, so callers
     * can add or overwrite entries after construction.
     */
    val resources: HashMap<String, Int?> = hashMapOf()
    var version: Int = 0
        private set

    /**
     * Requires values.size >= 42, otherwise construction throws ArrayIndexOutOfBoundsException.
     * Slots past index 41 are ignored. Each key is bound to one index, so values[7] always becomes
     * ICON_BACK and values[41] becomes BACKGROUND_BUTTON_ACTION. Inserting or reordering a slot
     * here shifts the meaning of every array built for the old layout.
     */
    init {
        resources[COLOR_PRIMARY] = values[0]
        resources[COLOR_PRIMARY_TRANSPARENT] = values[1]
        resources[COLOR_SECONDARY] = values[2]
        resources[COLOR_ACCENT] = values[3]
        resources[COLOR_SECONDARY_ACCENT] = values[4]
        resources[COLOR_SUGGEST_SEPARATOR] = values[5]
        resources[COLOR_TAB_MENU] = values[6]
        resources[ICON_BACK] = values[7]
        resources[BACKGROUND_MAP_BUTTON] = values[8]
        resources[ICON_MAP_ZOOM_IN] = values[9]
        resources[ICON_MAP_ZOOM_OUT] = values[10]
        resources[ICON_MAP_ROTATE_OFF] = values[11]
        resources[ICON_MAP_ROTATE_ICON] = values[12]
        resources[ICON_MAP_ROTATE_MAP] = values[13]
        resources[ICON_MAP_LOCATION_ON] = values[14]
        resources[ICON_MAP_LOCATION_OFF] = values[15]
        resources[ICON_MAP_LOCATION_FLOOR] = values[16]
        resources[ICON_MAP_MAGNIFY_IN] = values[17]
        resources[ICON_MAP_MAGNIFY_OUT] = values[18]
        resources[ICON_MAP_NEARBY_SPOT] = values[19]
        resources[ICON_TOP_DOWN] = values[20]
        resources[ICON_TOP_UP] = values[21]
        resources[ICON_TOP_SWITCH] = values[22]
        resources[ICON_TOP_ROUTE_SETTINGS] = values[23]
        resources[ICON_TOP_SEARCH] = values[24]
        resources[ICON_CLEAR_EDIT_TEXT] = values[25]
        resources[BACKGROUND_EDIT_TEXT] = values[26]
        resources[BACKGROUND_TIME_SETTINGS] = values[27]
        resources[ICON_SETTINGS] = values[28]
        resources[ICON_CHANGE_DATETIME] = values[29]
        // LAYOUT_TAB sits in slot 30, between the icon slots and the tab text colors. Arrays must
        // keep that exact position for the later slots to line up.
        resources[LAYOUT_TAB] = values[30]
        resources[COLOR_TAB_TEXT_SELECTED] = values[31]
        resources[COLOR_TAB_TEXT_UNSELECTED] = values[32]
        resources[BACKGROUND_TAB_FRAME] = values[33]
        resources[BACKGROUND_TAB] = values[34]
        resources[BACKGROUND_LEFT_RADIO] = values[35]
        resources[BACKGROUND_MIDDLE_RADIO] = values[36]
        resources[BACKGROUND_RIGHT_RADIO] = values[37]
        resources[COLOR_RADIO_BUTTON_TEXT] = values[38]
        resources[BACKGROUND_POI_RESULT] = values[39]
        resources[BACKGROUND_BUTTON_OUTLINE] = values[40]
        resources[BACKGROUND_BUTTON_ACTION] = values[41]

    }

    /**
     * Falls back to 0 both for a key that was never put in the map and for a slot stored as null.
     * For example, values[7] = null makes theme[ICON_BACK] return 0. As a result, a caller cannot
     * tell an absent entry from a stored value of 0.
     */
    operator fun get(field: String): Int {
        return resources[field] ?: 0
    }

    /**
     * Each constant's string equals its own name. They serve as the keys written in init and read
     * through get, so a typo in a raw string passed to get silently yields 0.
     */
    companion object {
        const val COLOR_PRIMARY = "COLOR_PRIMARY"
        const val COLOR_PRIMARY_TRANSPARENT = "COLOR_PRIMARY_TRANSPARENT"
        const val COLOR_SECONDARY = "COLOR_SECONDARY"
        const val COLOR_ACCENT = "COLOR_ACCENT"
        const val COLOR_SECONDARY_ACCENT = "COLOR_SECONDARY_ACCENT"
        const val COLOR_SUGGEST_SEPARATOR = "COLOR_SUGGEST_SEPARATOR"
        const val COLOR_TAB_MENU = "COLOR_TAB_MENU"
        const val ICON_BACK = "ICON_BACK"
        const val BACKGROUND_MAP_BUTTON = "BACKGROUND_MAP_BUTTON"
        const val ICON_MAP_ZOOM_IN = "ICON_MAP_ZOOM_IN"
        const val ICON_MAP_ZOOM_OUT = "ICON_MAP_ZOOM_OUT"
        const val ICON_MAP_ROTATE_OFF = "ICON_MAP_ROTATE_OFF"
        const val ICON_MAP_ROTATE_ICON = "ICON_MAP_ROTATE_ICON"
        const val ICON_MAP_ROTATE_MAP = "ICON_MAP_ROTATE_MAP"
        const val ICON_MAP_LOCATION_ON = "ICON_MAP_LOCATION_ON"
        const val ICON_MAP_LOCATION_OFF = "ICON_MAP_LOCATION_OFF"
        const val ICON_MAP_LOCATION_FLOOR = "ICON_MAP_LOCATION_FLOOR"
        const val ICON_MAP_MAGNIFY_IN = "ICON_MAP_MAGNIFY_IN"
        const val ICON_MAP_MAGNIFY_OUT = "ICON_MAP_MAGNIFY_OUT"
        const val ICON_MAP_NEARBY_SPOT = "ICON_MAP_NEARBY_SPOT"
        const val ICON_TOP_DOWN = "ICON_TOP_DOWN"
        const val ICON_TOP_UP = "ICON_TOP_UP"
        const val ICON_TOP_SWITCH = "ICON_TOP_SWITCH"
        const val ICON_TOP_ROUTE_SETTINGS = "ICON_TOP_ROUTE_SETTINGS"
        const val ICON_TOP_SEARCH = "ICON_TOP_SEARCH"
        const val ICON_CLEAR_EDIT_TEXT = "ICON_CLEAR_EDIT_TEXT"
        const val BACKGROUND_EDIT_TEXT = "BACKGROUND_EDIT_TEXT"
        const val BACKGROUND_TIME_SETTINGS = "BACKGROUND_TIME_SETTINGS"
        const val ICON_SETTINGS = "ICON_SETTINGS"
        const val ICON_CHANGE_DATETIME = "ICON_CHANGE_DATETIME"
        const val LAYOUT_TAB = "LAYOUT_TAB"
        const val COLOR_TAB_TEXT_SELECTED = "COLOR_TAB_TEXT_SELECTED"
        const val COLOR_TAB_TEXT_UNSELECTED = "COLOR_TAB_TEXT_UNSELECTED"
        const val BACKGROUND_TAB_FRAME = "BACKGROUND_TAB_FRAME"
        const val BACKGROUND_TAB = "BACKGROUND_TAB"
        const val BACKGROUND_LEFT_RADIO = "BACKGROUND_LEFT_RADIO"
        const val BACKGROUND_MIDDLE_RADIO = "BACKGROUND_MIDDLE_RADIO"
        const val BACKGROUND_RIGHT_RADIO = "BACKGROUND_RIGHT_RADIO"
        const val COLOR_RADIO_BUTTON_TEXT = "COLOR_RADIO_BUTTON_TEXT"
        const val BACKGROUND_POI_RESULT = "BACKGROUND_POI_RESULT"
        const val BACKGROUND_BUTTON_OUTLINE = "BACKGROUND_BUTTON_OUTLINE"
        const val BACKGROUND_BUTTON_ACTION = "BACKGROUND_BUTTON_ACTION"
    }
}
