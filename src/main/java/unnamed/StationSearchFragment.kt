/*
 * Lets the user pick a station, either from a station list read through a content-provider cursor
 * or from suggestion rows parsed out of JSON, and returns the choice to the calling activity.
 * onCreateView builds the ListAdapterHolder2 and reads the arguments. onViewCreated then derives
 * the mode flags from titleResId, and onResume runs initViews, which wires the listeners and
 * builds the cursor adapter once per view. Suggestion rows go into the companion-wide
 * suggestionList, through addSection and parseItems, and HistoryAdapter2 shows them in the toMain
 * list, while setListMode switches between the two lists. A pick ends in finishWithStation, which
 * sets the result intent and finishes the host activity.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import jp.co.draralor.nrkj.NrkjSoftKeyLayout
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.EditHistoryActivity
import jp.co.draralor.nrkj.common.EditHistoryManage
import jp.co.draralor.nrkj.common.ExtendInputActivity
import jp.co.draralor.nrkj.common.NrkjEditText
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class StationSearchFragment : androidx.fragment.app.Fragment() {
    /**
     * Filled in onCreateView and set to null in onDestroyView. Most methods dereference it with
     * !!, so they must only run while the view exists.
     */
    @JvmField
    var views: ListAdapterHolder2? = null
    /**
     * Holds the STATION_NAME argument after formatStation(..., true), or "" when it was blank.
     * onViewCreated puts it in the input, and selectStation compares the input text against it.
     */
    var stationName: String = ""
    /**
     * Built by initViews only while null. onCreateView resets it so that each new view gets an
     * adapter over a fresh cursor.
     */
    var adapter: CheckableHtmlCursorAdapter? = null
    /**
     * True while the suggestion list (toMain) is shown instead of the station list. setListMode is
     * the only method that sets it, and only after all visibility changes have gone through.
     */
    var isDetailShown: Boolean = false
    @JvmField
    var titleResId: Int = R.string.text_130c33
    /**
     * Read from arguments in onCreateView. When this or zipanguEnabled is true, onViewCreated
     * turns off both showPoiSuggest and showNearbyButton.
     */
    var seishun18Enabled: Boolean = false
    var zipanguEnabled: Boolean = false
    /**
     * Set in onViewCreated from titleResId == R.string.text_1305e2. When true, spotList replaces
     * taskList, the header is hidden and the empty message never appears.
     */
    var isSpotSearch: Boolean = false
    @JvmField
    var showAllPrefectures: Boolean = true
    /**
     * Controls poiButton visibility. It is true only for R.string.text_1305bb with both pass flags
     * off and POI enabled in AppSettings.
     */
    var showPoiSuggest: Boolean = true
    /**
     * Controls the home and office rows. It needs title R.string.text_1305bb or
     * R.string.text_1305e0, both pass flags off and the Japanese locale.
     */
    var showNearbyButton: Boolean = true
    /**
     * The dispatcher currently in flight. startSearch cancels it before creating the next one, so
     * queries from this fragment do not overlap.
     */
    var searchTask: EditHistoryDispatcher? = null
    /**
     * Current search mode; setSearchType returns early when it is unchanged. Value 2 shows panels
     * (Japanese only), 3 shows filterRow, and 0 lets addSection append its "more" marker rows.
     */
    var searchMode: Byte = 0
    /**
     * Set by updateCount when the empty message is visible. setListMode reads it so that leaving
     * the suggestion list brings the message back only if it was showing.
     */
    var isEmptyShown: Boolean = false
    /**
     * Created lazily by startLocationUpdates once location permission is granted, stopped in
     * onPause, and passed to each search. It stays null without permission.
     */
    var locationHelper: LocationTracker? = null
    /**
     * Owned by this fragment and closed in onDestroyView. The adapter reads from this same cursor.
     */
    private var stationCursor: Cursor? = null
    /**
     * Kept so that the next initViews call can detach it before attaching a new one. Without this,
     * each onResume would stack another watcher on the input.
     */
    private var textWatcher: InputTextWatcher? = null
    @JvmField
    var prefNames: ArrayList<String> = ArrayList()
    @Suppress("UNCHECKED_CAST")
    val isPremiumLazy: Lazy<Boolean> = lazy(TypedFactory(6.toByte())) as Lazy<Boolean>
    @Suppress("UNCHECKED_CAST")
    val modeLazy: Lazy<Int> = lazy(SettingsInitTask(this, 0.toByte())) as Lazy<Int>

    /**
     * Static state, shared by every instance of this fragment and kept when a fragment is
     * recreated.
     */
    companion object {
        @JvmField
        var refreshPending: Boolean = false
        @JvmField
        var lastQuery: String = ""
        // Rows for the suggestion list. startSearch and the onResume filter path replace it with a
        // new list. parseItems appends only when it is non-null, and addSection creates it when it
        // is null.
        @JvmField
        var suggestionList: ArrayList<ItemInfo>? = null
    }

    /**
     * Builds one ItemInfo per element of stations, tags it with type, and appends it to
     * suggestionList. For type 2 with a non-empty filterPref, elements whose prefName is not a
     * substring of filterPref are skipped. For example, filterPref "Tokyo,Chiba" keeps "Tokyo" and
     * drops "Osaka". Elements without prefName always pass the filter.
     */
    fun parseItems(type: Int, stations: JSONArray, filterPref: String) {
        try {
            val length: Int = stations.length()
            val arr2: Array<JSONObject?> = kotlin.arrayOfNulls(length)
            // Reset here, so after several parses in a row it reflects only the last call.
            this.prefNames = ArrayList<String>()
            for (i: Int in 0 until length) {
                // the plain list shows at most ten entries
                if (type == 0 && 10 <= i) break
                val item: JSONObject = stations.optJSONObject(i)
                arr2[i] = item
                if (type == 2 && filterPref.length > 0 && item.has("prefName")) {
                    val prefName: String = LanguageUtils.getFirstValidString("prefName", item)
                    if (!filterPref.contains(prefName)) continue
                }
                val info: ItemInfo = ItemInfo()
                info.type = type
                // Rows without nodeKind default to "S", which also becomes markKind unless the
                // provider rule below applies.
                if (item.has("nodeKind")) info.nodeKind = item.optString("nodeKind")
                else info.nodeKind = "S"
                // Both names come from the same poiName key: the first valid string becomes name
                // and the second becomes subName.
                info.name = LanguageUtils.getFirstValidString("poiName", item)
                info.subName = LanguageUtils.getSecondString("poiName", item)
                info.yomi = LanguageUtils.getFirstValidString("poiYomi", item)
                info.spotCode = item.optString("spotCode")
                if (item.has("prefName")) {
                    val prefName = LanguageUtils.getFirstValidString("prefName", item)
                    info.prefName = prefName
                    // Names are added only when no filter is active, so this list can offer the
                    // choices for a later filtered parse.
                    if (type == 2 && filterPref.length == 0 && !this.prefNames.contains(prefName)) {
                        this.prefNames.add(prefName)
                    }
                }
                info.cityName = LanguageUtils.getFirstValidString("cityName", item)
                item.optInt("cityCode")
                // United entries copy keys with plain optString, not LanguageUtils, so a missing
                // key becomes "". Each entry inherits the parent's type.
                if (item.has("united")) {
                    val uniteds: JSONArray? = item.optJSONArray("united")
                    val warpList: ArrayList<ItemInfo> = ArrayList<ItemInfo>()
                    if (uniteds != null) {
                        val uLength: Int = uniteds.length()
                        for (j: Int in 0 until uLength) {
                            val unitedItem: JSONObject = uniteds.optJSONObject(j)
                            val link: ItemInfo = ItemInfo()
                            link.type = type
                            link.nodeKind = unitedItem.optString("nodeKind")
                            link.name = unitedItem.optString("poiName")
                            link.yomi = unitedItem.optString("poiYomi")
                            link.spotCode = unitedItem.optString("spotCode")
                            link.prefName = unitedItem.optString("prefName")
                            link.cityName = unitedItem.optString("cityName")
                            unitedItem.optInt("cityCode")
                            warpList.add(link)
                        }
                        // unitedItems is set only when there is at least one united entry.
                        // Otherwise it keeps its previous value.
                        if (!warpList.isEmpty()) info.unitedItems = warpList
                    }
                }
                // Of the provider object, only identity is stored on the row.
                if (item.has("provider")) {
                    val provider: JSONObject? = item.optJSONObject("provider")
                    if (provider != null) {
                        provider.optString("label")
                        info.providerIdentity = provider.optString("identity")
                        provider.optString("logo")
                    }
                }
                if (item.has("location")) {
                    val location: JSONObject? = item.optJSONObject("location")
                    if (location != null) {
                        // Degrees to the app's milliseconds of arc.
                        info.lat = AnimationUtils2.toCoordinate(location.optDouble("lat")).toInt()
                        info.lon = AnimationUtils2.toCoordinate(location.optDouble("lon")).toInt()
                    }
                }
                info.address = item.optString("address")
                // markKind becomes "x" only when the identity is non-empty, does not contain the
                // fixed marker string, and both lat and lon are positive. For example, identity
                // "abc" with lat 126000000 and lon 503000000 gives "x", while lat 0 falls back to
                // nodeKind.
                val identity: String? = info.providerIdentity
                val num3: Int = info.lat
                val num4: Int = info.lon
                val empty: Boolean = TextUtils.isEmpty(identity)
                // The !! is reached only when identity is non-empty, so it cannot throw here.
                val show: Boolean = if (empty) false else (!identity!!.contains("transit-maker.example") && num3 > 0) && num4 > 0
                info.markKind = if (show) "x" else info.nodeKind
                val list: ArrayList<ItemInfo>? = StationSearchFragment.suggestionList
                list?.add(info)
            }
        } catch (e: Exception) {
            // Any exception stops the loop. Rows appended before it stay in suggestionList.
            AppHelper.logException(e)
        }
    }

    /**
     * Hides the soft keyboard, stores the formatted name in ExtendInputActivity.lastTag, and
     * returns STATION_NAME, STATION_NAME_JA and the history flag as an OK result before finishing.
     * Coordinates are added only when positive, so 0 means none is sent. The host must be an
     * EditHistoryActivity, or the cast below throws.
     */
    fun finishWithStation(stationName: String, stationNameJa: String, x: Int, y: Int, addHistory: Boolean) {
        val fragment: StationSearchFragment = this
        // The cast to the non-null InputMethodManager throws if the fragment is detached, so this
        // must run while an activity is present.
        val inputMethodManager: InputMethodManager =
            fragment.activity?.getSystemService("input_method") as InputMethodManager
        if (fragment.activity?.currentFocus != null) {
            val currentFocus: View? = fragment.activity?.currentFocus
            val binder: IBinder? = currentFocus?.windowToken
            inputMethodManager.hideSoftInputFromWindow(binder, 0)
        }
        ExtendInputActivity.lastTag = MetadataHelper.formatStation(stationName, false)
        val intent: Intent = Intent()
        intent.putExtra("STATION_NAME", stationName)
        intent.putExtra("STATION_NAME_JA", stationNameJa)
        intent.putExtra("INTENT_PARAM_ADDHISTORY", addHistory)
        intent.putExtra("INTENT_PARAM_NEXT", false)
        if (x > 0) intent.putExtra("INTENT_PARAM_LAT", x)
        if (y > 0) intent.putExtra("INTENT_PARAM_LON", y)
        // When the host runs inside an ExtendInputActivity, the result is set on that parent so
        // that the parent's caller receives it. Otherwise the host's own result is used.
        if ((fragment.activity as EditHistoryActivity).parent is ExtendInputActivity) {
            ((fragment.activity as EditHistoryActivity).parent as ExtendInputActivity)
                .setResult(Activity.RESULT_OK, intent)
        } else {
            fragment.activity?.setResult(Activity.RESULT_OK, intent)
        }
        fragment.activity?.finish()
    }

    /**
     * Returns the preset stationName when the input still shows its formatted form, and the given
     * name otherwise. For example, if the arguments gave a name and the user typed nothing, the
     * preset is returned. History is not added and no coordinates are sent.
     */
    fun selectStation(stationName: String) {
        ExtendInputActivity.lastTag = stationName
        val formatted: String = MetadataHelper.formatStation(this.stationName, true)
        val text: String = this.views!!.toTouch.getText().toString()
        this.finishWithStation(
            if (text == formatted) this.stationName else stationName,
            "",
            0,
            0,
            false
        )
    }

    /**
     * Does nothing when the requested mode is already shown. true shows toMain and sortCount and
     * hides the station list, its header and fileTag. false restores those according to
     * isSpotSearch and isEmptyShown. If an exception is thrown, it is logged and isDetailShown
     * keeps its old value, so the next call tries again.
     */
    fun setListMode(listMode: Boolean) {
        val useList: Boolean = this.isDetailShown == listMode
        if (useList) {
            return
        }
        val fixed: ListAdapterHolder2? = this.views
        try {
            if (listMode) {
                (fixed!!.header.container as LinearLayout).setVisibility(View.GONE)
                (fixed.header.state as TextView).setVisibility(View.GONE)
                (fixed.header.context as LinearLayout).setVisibility(View.GONE)
                fixed.taskList.setVisibility(View.GONE)
                fixed.fileTag.setVisibility(View.GONE)
                fixed.toMain.setVisibility(View.VISIBLE)
                fixed.sortCount.setVisibility(View.VISIBLE)
                // Uses the same rule as setSearchType: panels show only in search mode 2 under the
                // Japanese locale.
                fixed.panels.setVisibility(if (this.searchMode.toInt() == 2 && LanguageUtils.isJapanese()) View.VISIBLE else View.GONE)
            } else {
                (fixed!!.header.container as LinearLayout).setVisibility(if (!this.isSpotSearch) View.VISIBLE else View.GONE)
                (fixed.header.state as TextView).setVisibility(if (!this.isSpotSearch) View.VISIBLE else View.GONE)
                (fixed.header.context as LinearLayout).setVisibility(if (!this.isSpotSearch) View.VISIBLE else View.GONE)
                fixed.taskList.setVisibility(if (!this.isSpotSearch) View.VISIBLE else View.GONE)
                // The empty message returns only if updateCount last flagged an empty list and
                // this is not a spot search.
                fixed.fileTag.setVisibility(
                    if (!this.isEmptyShown || this.isSpotSearch) View.GONE
                    else View.VISIBLE
                )
                fixed.toMain.setVisibility(View.GONE)
                fixed.sortCount.setVisibility(View.GONE)
                fixed.panels.setVisibility(View.GONE)
            }
            this.isDetailShown = listMode
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }

    /**
     * Runs on every onResume. It builds the station cursor and adapter only while adapter is null,
     * and reattaches the input watcher and all list and button listeners each time. The set*
     * listener calls replace earlier listeners, so repeated calls do not stack them.
     */
    fun initViews() {
        // Replaced with an empty map on each call. It is filled below only when the adapter is
        // being built.
        EditHistoryManage.selectionMap = hashMapOf()
        val showAll: Boolean = showAllPrefectures
        var cursor: Cursor? = null
        // A null selection returns every row. Otherwise rows whose name starts with "x-" are left
        // out.
        val query: String? = if (showAll) null else "name NOT LIKE 'x-%'"
        if (this.adapter == null) {
            val map: Context? = this.activity
            if (map != null) {
                val context: ContentResolver? = map.getContentResolver()
                if (context != null) {
                    cursor = context.query(
                        StationsContract.CONTENT_URI,
                        arrayOf("_id", "name", "name_ja"),
                        query,
                        null,
                        null
                    )
                }
            }
            if (cursor != null) {
                this.stationCursor = cursor
                // Walks every row once, entering each name as unchecked. Duplicate names collapse
                // into one key.
                while (cursor.moveToNext()) {
                    if (cursor.getColumnIndex("name") != -1) {
                        EditHistoryManage.selectionMap.put(
                            cursor.getString(cursor.getColumnIndexOrThrow("name")), false
                        )
                    }
                }
                // The boolean passed here is true only for title R.string.text_130c33.
                this.adapter = CheckableHtmlCursorAdapter(
                    this.requireContext(),
                    cursor,
                    arrayOf("name", "name_ja"),
                    intArrayOf(R.id.id_090c66),
                    intArrayOf(R.id.id_090c65),
                    (titleResId == R.string.text_130c33),
                    false
                )
                this.views!!.taskList.setAdapter(adapter)
            }
        }
        val fixed: ListAdapterHolder2 = this.views!!
        fixed.taskList.setOnScrollListener(ScrollStateListener(2.toByte(), this))
        // The handler runs on the main looper. The Ref starts empty and is handed to the watcher
        // together with the handler.
        val touchbox: Handler = Handler(Looper.getMainLooper())
        val barrier: Ref.ObjectRef<Runnable?> = Ref.ObjectRef<Runnable?>()
        val toTouch: NrkjEditText = fixed.toTouch
        val watcher: InputTextWatcher = InputTextWatcher(this, barrier, touchbox)
        val editText: TextView? = toTouch.editText
        if (editText != null) {
            // Removing the previous watcher first leaves exactly one watcher from this fragment on
            // the input.
            this.textWatcher?.let { editText.removeTextChangedListener(it) }
            editText.addTextChangedListener(watcher)
            this.textWatcher = watcher
        }
        fixed.toTouch.editText
            .setOnEditorActionListener(EditorActionDispatcher(0.toByte(), this))
        fixed.toTouch.setOnKeyListener(ActionKeyListener(0.toByte(), this))
        fixed.taskList.setOnItemLongClickListener(
            ItemLongClickHandler(
                1.toByte(),
                this
            )
        )
        fixed.taskList.setOnItemClickListener(ItemClickListener2(this, 0.toByte()))
        fixed.toMain.setOnItemClickListener(ItemClickListener2(this, 1.toByte()))
        fixed.toMain.setOnScrollListener(ScrollStateListener(2.toByte(), this))
        // Each button gets its own SuggestClickListener code. initViews uses codes 0–7 and
        // onViewCreated uses 8–15, each code exactly once.
        fixed.radio1.setOnClickListener(SuggestClickListener(this, 3.toByte()))
        fixed.radio4.setOnClickListener(SuggestClickListener(this, 4.toByte()))
        fixed.radio2.setOnClickListener(SuggestClickListener(this, 5.toByte()))
        fixed.radio3.setOnClickListener(SuggestClickListener(this, 6.toByte()))
        fixed.addSpot.setOnClickListener(SuggestClickListener(this, 7.toByte()))
        fixed.clearAll.setOnClickListener(SuggestClickListener(this, 0.toByte()))
        fixed.editStart.setOnClickListener(SuggestClickListener(this, 1.toByte()))
        fixed.enterDate.setOnClickListener(SuggestClickListener(this, 2.toByte()))
    }

    /**
     * Does nothing unless fine location is granted (0 is PERMISSION_GRANTED). The helper is
     * created and set up once and then reused, and every call asks it for a location.
     */
    fun startLocationUpdates() {
        val requireContext: Context = requireContext()
        val hasPermission: Boolean = 0 == LanguageUtils.checkSelfPermission(
            requireContext,
            "android.permission.ACCESS_FINE_LOCATION"
        )
        if (hasPermission) {
            if (this.locationHelper == null) {
                val helper: LocationTracker = LocationTracker()
                this.locationHelper = helper
                helper.reset(this.requireContext())
                helper.overlayHelper = this
                helper.fixed = true
            }
            this.locationHelper?.requestLocation()
        }
    }

    fun startSearch() {
        val activeId: EditHistoryDispatcher? = this.searchTask
        if (activeId != null) activeId.cancel()
        // The list is replaced before the new search starts, so rows from an earlier query are not
        // mixed in.
        StationSearchFragment.suggestionList = ArrayList<ItemInfo>()
        val newTask: EditHistoryDispatcher = EditHistoryDispatcher(0.toByte(), this)
        this.searchTask = newTask
        val context: Activity = requireActivity()
        // Sends the current input text, mode and title. locationHelper can be null when permission
        // was never granted.
        newTask.start(
            context,
            this.views!!.toTouch.getText().toString(),
            this.searchMode.toInt(),
            this.titleResId,
            this.locationHelper
        )
    }

    /**
     * Throws through ThrowHelper with the resource entry name of the absent view. onCreateView
     * returns this result, which keeps each lookup to a single expression.
     */
    private fun missingView(view: View, id: Int): View? {
        ThrowHelper.throwNullPointer("Missing required view with ID: ".plus(view.getResources().getResourceName(id)))
        return null
    }

    /**
     * Inflates the layout, looks up every required child and stops with missingView at the first
     * one that is absent. The root must be an NrkjSoftKeyLayout, or the cast throws. It then
     * resets per-view state and reads the arguments.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null parent, the root's XML layout params are not resolved against a container.
        val inflate: View = inflater.inflate(R.layout.layout_0c00de, null, false)
        var ref1: Int = R.id.id_09002e
        val searchBar: LinearLayout = LanguageUtils.findChildViewById(ref1, inflate) as LinearLayout?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090082
        val taskList: ListView = LanguageUtils.findChildViewById(ref1, inflate) as ListView?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090083
        val spotList: ListView = LanguageUtils.findChildViewById(ref1, inflate) as ListView?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_0900aa
        val toMain: ListView = LanguageUtils.findChildViewById(ref1, inflate) as ListView?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_0900fd
        val findViewById: View = LanguageUtils.findChildViewById(ref1, inflate)
            ?: return missingView(inflate, ref1)
        val bind: AdRouteController = AdRouteController.bind(findViewById)!!
        ref1 = R.id.id_0901a0
        val addSpot: Button = LanguageUtils.findChildViewById(ref1, inflate) as Button?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_0901b8
        val panels: LinearLayout = LanguageUtils.findChildViewById(ref1, inflate) as LinearLayout?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_0901b9
        val sortCount: LinearLayout = LanguageUtils.findChildViewById(ref1, inflate) as LinearLayout?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_0902e1
        val findViewById2: View = LanguageUtils.findChildViewById(ref1, inflate)
            ?: return missingView(inflate, ref1)
        // Its five buttons are looked up inside this row rather than the whole tree, and then
        // stored in the DrawableTintManager fields. onViewCreated casts them back to LinearLayout
        // and Button.
        val layout: LinearLayout = findViewById2 as LinearLayout
        val btnNr: Button = LanguageUtils.findChildViewById(R.id.id_090334, findViewById2) as Button?
            ?: return missingView(findViewById2, R.id.id_090334)
        val btnNa: Button = LanguageUtils.findChildViewById(R.id.id_090335, findViewById2) as Button?
            ?: return missingView(findViewById2, R.id.id_090335)
        val btnNs: Button = LanguageUtils.findChildViewById(R.id.id_090336, findViewById2) as Button?
            ?: return missingView(findViewById2, R.id.id_090336)
        val btnAt: Button = LanguageUtils.findChildViewById(R.id.id_090337, findViewById2) as Button?
            ?: return missingView(findViewById2, R.id.id_090337)
        val btnHd: Button = LanguageUtils.findChildViewById(R.id.id_090338, findViewById2) as Button?
            ?: return missingView(findViewById2, R.id.id_090338)
        val bind2: DrawableTintManager = DrawableTintManager()
        bind2.alphaDrawableIds = layout
        bind2.colorControlNormalIds = btnNr
        bind2.colorControlActivatedIds = btnNa
        bind2.colorBackgroundIds = btnNs
        bind2.tabDrawableIds = btnAt
        bind2.checkableDrawableIds = btnHd
        ref1 = R.id.id_090401
        val enterDate: Button = LanguageUtils.findChildViewById(ref1, inflate) as Button?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090402
        val clearAll: Button = LanguageUtils.findChildViewById(ref1, inflate) as Button?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090403
        val editStart: Button = LanguageUtils.findChildViewById(ref1, inflate) as Button?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090420
        val spotTransferButton: Button = LanguageUtils.findChildViewById(ref1, inflate) as Button?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090524
        val fileTag: TextView = LanguageUtils.findChildViewById(ref1, inflate) as TextView?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090617
        val poiButton: Button = LanguageUtils.findChildViewById(ref1, inflate) as Button?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090618
        // Checked for presence only; the view is not kept.
        if ((LanguageUtils.findChildViewById(ref1, inflate) as LinearLayout?) == null) {
            return missingView(inflate, ref1)
        }
        ref1 = R.id.id_090641
        val goHome: ImageView = LanguageUtils.findChildViewById(ref1, inflate) as ImageView?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090642
        val goOffice: ImageView = LanguageUtils.findChildViewById(ref1, inflate) as ImageView?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_0907dd
        val homeRow: LinearLayout = LanguageUtils.findChildViewById(ref1, inflate) as LinearLayout?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_0908f4
        val toTouch: NrkjEditText = LanguageUtils.findChildViewById(ref1, inflate) as NrkjEditText?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_09090c
        val officeRow: LinearLayout = LanguageUtils.findChildViewById(ref1, inflate) as LinearLayout?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090a91
        val radio1: RadioButton = LanguageUtils.findChildViewById(ref1, inflate) as RadioButton?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090a92
        val radio2: RadioButton = LanguageUtils.findChildViewById(ref1, inflate) as RadioButton?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090a93
        val radio3: RadioButton = LanguageUtils.findChildViewById(ref1, inflate) as RadioButton?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090a94
        val radio4: RadioButton = LanguageUtils.findChildViewById(ref1, inflate) as RadioButton?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090cd0
        val compPanel: LinearLayout = LanguageUtils.findChildViewById(ref1, inflate) as LinearLayout?
            ?: return missingView(inflate, ref1)
        val softKeyLayout: NrkjSoftKeyLayout = inflate as NrkjSoftKeyLayout
        ref1 = R.id.id_090cd1
        val filterRow: LinearLayout = LanguageUtils.findChildViewById(ref1, inflate) as LinearLayout?
            ?: return missingView(inflate, ref1)
        ref1 = R.id.id_090cd2
        val orderPanel: LinearLayout = LanguageUtils.findChildViewById(ref1, inflate) as LinearLayout?
            ?: return missingView(inflate, ref1)
        this.views = ListAdapterHolder2(
            softKeyLayout,
            searchBar,
            taskList,
            spotList,
            toMain,
            bind,
            addSpot,
            panels,
            sortCount,
            bind2,
            enterDate,
            clearAll,
            editStart,
            spotTransferButton,
            fileTag,
            poiButton,
            goHome,
            goOffice,
            homeRow,
            toTouch,
            officeRow,
            radio1,
            radio2,
            radio3,
            radio4,
            compPanel,
            filterRow,
            orderPanel
        )
        // The fragment can outlive its view, so these are reset for the new view. A null adapter
        // makes the next initViews rebuild it against the new taskList.
        this.stationName = ""
        StationSearchFragment.refreshPending = false
        this.adapter = null
        this.isDetailShown = false
        val arg: Bundle? = this.arguments
        if (arg != null) {
            // A blank or absent name leaves stationName as "".
            val e: String? = arg.getString("STATION_NAME", "")
            if (e != null && !e.isBlank()) this.stationName =
                MetadataHelper.formatStation(e, true)
            // Bundle.getInt returns 0 when the key is absent, so arguments without
            // TITLE_STRING_RESOURCE_ID replace the initial R.string.text_130c33 with 0, and every
            // title-based check after this sees 0.
            this.titleResId = arg.getInt("TITLE_STRING_RESOURCE_ID")
            this.seishun18Enabled = arg.getBoolean("SEISHUN18_ENABLED")
            this.zipanguEnabled = arg.getBoolean("ZIPANGU_ENABLED")
            arg.getBoolean("INTENT_PARAM_TRAIN_SEARCH")
        }
        return this.views!!.rootView
    }

    /**
     * Closes the cursor the adapter was reading and drops view references. Any method that uses
     * views!! after this throws until onCreateView runs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.stationCursor?.close()
        this.stationCursor = null
        this.textWatcher = null
        this.views = null
    }

    override fun onPause() {
        // Location is stopped before super.onPause. onResume starts it again.
        this.locationHelper?.stopLocating()
        super.onPause()
    }

    /**
     * When refreshPending is set, only location is restarted. Otherwise, if the suggestion list is
     * shown and FilterOn is set, the rows are rebuilt from the cached suggestResponse in the
     * configured section order. Then the station list is set up, its count is shown, the input may
     * take focus, and location starts.
     */
    override fun onResume() {
        super.onResume()
        if (StationSearchFragment.refreshPending) {
            this.startLocationUpdates()
            return
        }
        if (this.isDetailShown && AppSettings.getBoolean2("FilterOn", false)) {
            try {
                StationSearchFragment.suggestionList =
                    ArrayList<ItemInfo>()
                val bodyObj: JSONObject = JSONObject(BaseJsonTask.suggestResponse)
                var rArray: JSONArray? = null
                var bArray: JSONArray? = null
                var sArray: JSONArray? = null
                if (bodyObj.has("R")) rArray = bodyObj.optJSONArray("R")
                if (bodyObj.has("B")) bArray = bodyObj.optJSONArray("B")
                if (bodyObj.has("S")) sArray = bodyObj.optJSONArray("S")
                // A null or non-numeric value ends at -1 (the !! throw is caught), which selects
                // the default order.
                val sortOrder: String? = AppSettings.getStringPrefOrDefault(R.string.text_130cac, R.string.text_130caa)
                var orderInt: Int = -1
                try {
                    orderInt = sortOrder!!.toInt()
                } catch (e: Exception) {
                }
                // Orders: 1 gives R,B,S; 2 gives B,R,S; 3 gives B,S,R; 4 gives S,R,B; 5 gives
                // S,B,R; any other value gives R,S,B. Each addSection call gets one array, so the
                // sections appear in call order.
                if (orderInt == 1) {
                    this.addSection(rArray, null, null)
                    this.addSection(null, null, bArray)
                    this.addSection(null, sArray, null)
                } else if (orderInt == 2) {
                    this.addSection(null, null, bArray)
                    this.addSection(rArray, null, null)
                    this.addSection(null, sArray, null)
                } else if (orderInt == 3) {
                    this.addSection(null, null, bArray)
                    this.addSection(null, sArray, null)
                    this.addSection(rArray, null, null)
                } else if (orderInt == 4) {
                    this.addSection(null, sArray, null)
                    this.addSection(rArray, null, null)
                    this.addSection(null, null, bArray)
                } else if (orderInt == 5) {
                    this.addSection(null, sArray, null)
                    this.addSection(null, null, bArray)
                    this.addSection(rArray, null, null)
                } else {
                    this.addSection(rArray, null, null)
                    this.addSection(null, sArray, null)
                    this.addSection(null, null, bArray)
                }
                this.refreshAdapter()
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
        }
        this.initViews()
        val cursorAdapter: CheckableHtmlCursorAdapter? = this.adapter
        if (cursorAdapter != null) {
            this.updateCount(cursorAdapter.count)
        }
        // A value of 1 is HARDKEYBOARDHIDDEN_NO, meaning a hardware keyboard is exposed. The input
        // is focused then, except for title R.string.text_130c33, where it is hidden.
        // requestFocusFromTouch is tried if requestFocus fails.
        val hidden: Int = requireContext().getResources().getConfiguration().hardKeyboardHidden
        if (hidden == 1 && this.titleResId != R.string.text_130c33) {
            val holder: ListAdapterHolder2 = this.views!!
            holder.toTouch.setFocusable(true)
            holder.toTouch.setFocusableInTouchMode(true)
            val requestFocus: Boolean = holder.toTouch.requestFocus()
            if (!requestFocus) holder.toTouch.requestFocusFromTouch()
        }
        this.startLocationUpdates()
    }

    /**
     * Applies theme colours and radio drawables, sets the panel visibility, and derives the mode
     * flags from titleResId. It then picks the icons, hides views per title and clears the filter
     * prefs. It runs before onResume, so initViews sees the flags set here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bgColor: Int = ThemeColors.getBackgroundColor()
        val holder: ListAdapterHolder2 = this.views!!
        holder.sortCount.setBackgroundColor(bgColor)
        (holder.tintManager.alphaDrawableIds as LinearLayout).setBackgroundColor(bgColor)
        holder.panels.setBackgroundColor(bgColor)
        holder.filterRow.setBackgroundColor(bgColor)
        holder.orderPanel.setBackgroundColor(bgColor)
        holder.compPanel.setBackgroundColor(bgColor)
        val textColors2: ColorStateList = AppConfig.getRadioTextColors()
        holder.radio1.setTextColor(textColors2)
        holder.radio1.setBackground(AppConfig.getRadioButtonDrawable())
        holder.radio4.setTextColor(textColors2)
        holder.radio4.setBackground(AppConfig.getReverseRadioButtonDrawable())
        holder.radio3.setTextColor(textColors2)
        holder.radio3.setBackground(AppConfig.getReverseRadioButtonDrawable())
        holder.radio2.setTextColor(textColors2)
        holder.radio2.setBackground(AppConfig.getTabButtonDrawable())
        // In Japanese, orderPanel shows unless its pref hides it or the title is
        // R.string.text_1305b9. compPanel shows only when orderPanel does not (0 is VISIBLE) and
        // neither its pref nor that title excludes it, so at most one of the two appears.
        if (LanguageUtils.isJapanese()) {
            holder.orderPanel
                .setVisibility(
                    if (!AppSettings.getBoolean2("Hide_Suggest_Order", false)
                        && this.titleResId != R.string.text_1305b9
                    ) View.VISIBLE
                    else View.GONE
                )
            holder.compPanel
                .setVisibility(
                    if (holder.orderPanel.getVisibility() == 0
                        || AppSettings.getBoolean2("Hide_Suggest_Comp", false)
                        || this.titleResId == R.string.text_1305b9
                    ) View.GONE
                    else View.VISIBLE
                )
        } else {
            holder.orderPanel.setVisibility(View.GONE)
            holder.compPanel.setVisibility(View.GONE)
        }
        this.showAllPrefectures = (this.titleResId == R.string.text_1305bb || this.titleResId == R.string.text_1305e0 || this.titleResId == R.string.text_130c33)
        this.showPoiSuggest = (this.titleResId == R.string.text_1305bb && !this.seishun18Enabled && !this.zipanguEnabled && AppSettings.isPoiEnabled())
        this.showNearbyButton = ((this.titleResId == R.string.text_1305bb || this.titleResId == R.string.text_1305e0) && !this.seishun18Enabled && !this.zipanguEnabled && LanguageUtils.isJapanese())
        this.isSpotSearch = this.titleResId == R.string.text_1305e2
        // Outside the Japanese locale, the input takes focus right away.
        if (!LanguageUtils.isJapanese()) {
            val toTouch2: NrkjEditText = holder.toTouch
            toTouch2.requestFocus()
        }
        holder.poiButton
            .setVisibility(if (this.showPoiSuggest) View.VISIBLE else View.GONE)
        holder.poiButton.setOnClickListener(SuggestClickListener(this, 8.toByte()))
        holder.homeRow
            .setVisibility(if (this.showNearbyButton) View.VISIBLE else View.GONE)
        holder.homeRow.setOnClickListener(SuggestClickListener(this, 9.toByte()))
        // The second home icon is used when PF_MYHOME holds a non-blank value.
        var homeDrawableRes: Int = R.drawable.image_080242
        val home: String? = AppSettings.getStringOrDefault("PF_MYHOME", "")
        if (home != null && !home.isBlank()) homeDrawableRes = R.drawable.image_080243
        holder.goHome.setImageDrawable(AppSettings.getDrawable(homeDrawableRes))
        holder.officeRow
            .setVisibility(if (this.showNearbyButton) View.VISIBLE else View.GONE)
        holder.officeRow.setOnClickListener(SuggestClickListener(this, 10.toByte()))
        // The second office icon is used when any of PF_OFFICE1, PF_OFFICE2 or PF_OFFICE3 is
        // non-blank, checked in that order.
        var officeDrawableRes: Int = R.drawable.image_080401
        val office1: String? = AppSettings.getStringOrDefault("PF_OFFICE1", "")
        if (office1 != null && !office1.isBlank()) {
            officeDrawableRes = R.drawable.image_080402
        } else {
            val office2: String? = AppSettings.getStringOrDefault("PF_OFFICE2", "")
            if (office2 != null && !office2.isBlank()) {
                officeDrawableRes = R.drawable.image_080402
            } else {
                val office3: String? = AppSettings.getStringOrDefault("PF_OFFICE3", "")
                if (office3 != null && !office3.isBlank()) {
                    officeDrawableRes = R.drawable.image_080402
                }
            }
        }
        holder.goOffice.setImageDrawable(AppSettings.getDrawable(officeDrawableRes))
        // Short-circuit evaluation: isPremiumLazy is first read only when modeLazy is not 2.
        val spotTransfer: Boolean = (this.modeLazy.value == 2 || this.isPremiumLazy.value)
        holder.spotTransferButton.setVisibility(if (spotTransfer) View.VISIBLE else View.GONE)
        holder.spotTransferButton.setOnClickListener(SuggestClickListener(this, 11.toByte()))
        // The three visible buttons get the same drawable object and separate texts and click
        // codes 12–14. The other two buttons in the row are hidden.
        val reverseBg: StateListDrawable = AppConfig.getTabSelectorDrawable()
        (holder.tintManager.colorControlNormalIds as Button)
            .setText(this.getString(R.string.text_130863))
        (holder.tintManager.colorControlNormalIds as Button).setBackground(reverseBg)
        (holder.tintManager.colorControlActivatedIds as Button)
            .setText(this.getString(R.string.text_13084e))
        (holder.tintManager.colorControlActivatedIds as Button).setBackground(reverseBg)
        (holder.tintManager.colorBackgroundIds as Button)
            .setText(this.getString(R.string.text_130390))
        (holder.tintManager.colorBackgroundIds as Button).setBackground(reverseBg)
        (holder.tintManager.tabDrawableIds as Button).setVisibility(View.GONE)
        (holder.tintManager.checkableDrawableIds as Button).setVisibility(View.GONE)
        (holder.tintManager.colorControlNormalIds as Button).setOnClickListener(SuggestClickListener(this, 12.toByte()))
        (holder.tintManager.colorControlActivatedIds as Button).setOnClickListener(SuggestClickListener(this, 13.toByte()))
        (holder.tintManager.colorBackgroundIds as Button).setOnClickListener(SuggestClickListener(this, 14.toByte()))
        // Outside Japanese, the search icon is always R.drawable.image_080435. In Japanese, title
        // groups map to point icons 0, 2 and 1, and any other title uses R.drawable.image_080171.
        // The clear icon is fixed.
        val searchDrawable: Drawable? = if (!LanguageUtils.isJapanese()) {
            this.getResources()
                .getDrawable(R.drawable.image_080435, null as Resources.Theme?)
        } else {
            when (this.titleResId) {
                R.string.text_1305bb, R.string.text_1305da, R.string.text_1305b9 -> ThemeColors.getPointIcon(0)
                R.string.text_1305db, R.string.text_1305c8 -> ThemeColors.getPointIcon(2)
                R.string.text_1305e0, R.string.text_1305dc -> ThemeColors.getPointIcon(1)
                else -> this.getResources()
                    .getDrawable(R.drawable.image_080171, null as Resources.Theme?)
            }
        }
        val clearDrawable: Drawable? = this.getResources()
            .getDrawable(R.drawable.image_08016f, null as Resources.Theme?)
        holder.toTouch.setCompoundDrawables(searchDrawable, clearDrawable)
        // Title R.string.text_130c33 is the list-only mode with no input. Every other title shows
        // the input and hides the row held in alphaDrawableIds.
        if (this.titleResId == R.string.text_130c33) {
            holder.toTouch.setVisibility(View.GONE)
            holder.searchBar.setVisibility(View.GONE)
        } else {
            holder.toTouch.setVisibility(View.VISIBLE)
            holder.searchBar.setVisibility(View.VISIBLE)
            (holder.tintManager.alphaDrawableIds as LinearLayout).setVisibility(View.GONE)
        }
        holder.toTouch.setText(this.stationName)
        ExtendInputActivity.lastTag = this.stationName
        val adBg: Int = ThemeColors.surfaceColor()
        (holder.header.container as LinearLayout).setBackgroundColor(adBg)
        (holder.header.store as View)
            .setVisibility(if (LanguageUtils.isJapanese() && this.titleResId != R.string.text_130c33 && AppSettings.hasStorageId()) View.VISIBLE else View.GONE)
        (holder.header.basePath as ImageView)
            .setVisibility(if (!(LanguageUtils.isJapanese()) || this.titleResId == R.string.text_130c33 || !AppSettings.hasStorageId()) View.GONE else View.VISIBLE)
        (holder.header.basePath as ImageView)
            .setOnClickListener(SuggestClickListener(this, 15.toByte()))
        // Spot search shows spotList instead of taskList. Every other title hides spotList.
        if (this.isSpotSearch) {
            holder.taskList.setVisibility(View.GONE)
            (holder.header.container as LinearLayout).setVisibility(View.GONE)
            holder.fileTag.setVisibility(View.GONE)
        } else {
            holder.spotList.setVisibility(View.GONE)
        }
        AppSettings.removePref("IS_SEARCH_FROM_POI_SUGGEST")
        val titleId: Int = this.titleResId
        // Titles R.string.text_1305b9, R.string.text_1305da and R.string.text_1305dc hide only radio3. Titles R.string.text_1305c8,
        // R.string.text_1305db and R.string.text_130879 hide radio2 and radio3.
        if (titleId != R.string.text_1305b9 && titleId != R.string.text_1305da && titleId != R.string.text_1305dc) {
            if (titleId == R.string.text_1305c8 || titleId == R.string.text_1305db || titleId == R.string.text_130879) {
                holder.radio2.setVisibility(View.GONE)
                holder.radio3.setVisibility(View.GONE)
            }
        } else {
            holder.radio3.setVisibility(View.GONE)
        }
        // Cleared on every view creation, so the onResume filter rebuild runs only after FilterOn
        // is set again, and addSection then sees an empty prefecture filter.
        AppSettings.removePref("FilterOn")
        AppSettings.removePref("FilterPrefecture")
        StationsContract.deleteOldStations(requireContext())
    }

    /**
     * Does nothing when the mode is unchanged. Mode 2 shows a dialog when the R.string.text_130ca9
     * pref is "1". Mode 3 asks once about spot location, guarded by View_Spot_Location, and then
     * runs the same "1" check with a different positive code. After that, panels and filterRow are
     * updated and a new search starts.
     */
    fun setSearchType(mode: Int) {
        if (this.searchMode.toInt() == mode) return
        this.searchMode = mode.toByte()
        if (mode == 2) {
            val apiMode: String? = AppSettings.getStringPrefOrDefault(R.string.text_130ca9, R.string.text_130ca7)
            if (apiMode == "1") {
                val dialog: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                dialog.setTitle(requireContext().getResources().getString(R.string.text_1305d8))
                    .setMessage(requireContext().getResources().getString(R.string.text_1305d9))
                    .setPositiveButton(
                        requireContext().getResources().getString(R.string.text_1305d0),
                        DialogClickListener6(21.toByte())
                    )
                    .setNegativeButton(
                        requireContext().getResources().getString(R.string.text_1302d7),
                        DialogClickListener6(20.toByte())
                    )
                // show() returns at once, so the search below starts while the dialog is still
                // open.
                dialog.show()
            }
        } else if (mode == 3) {
            if (!AppSettings.getBoolean2("View_Spot_Location", false)) {
                AppSettings.saveBoolean("View_Spot_Location", true)
                // Outside Japanese, the permission request goes through the parent activity with
                // request code 1. In Japanese, a confirmation dialog is shown instead.
                if (!LanguageUtils.isJapanese()) {
                    val hasLocation: Boolean = 0 == LanguageUtils.checkSelfPermission(
                        requireContext(),
                        "android.permission.ACCESS_FINE_LOCATION"
                    )
                    if (!hasLocation) {
                        AppSettings.saveBoolean("View_Spot_Location", true)
                        this.activity?.getParent()?.requestPermissions(
                            arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                            1
                        )
                    }
                } else {
                    val dialog: AlertDialog.Builder =
                        AlertDialog.Builder(requireContext())
                    dialog.setMessage(R.string.text_130b0a).setPositiveButton(
                        R.string.text_13126b,
                        PositiveClickListener2(this, 2.toByte())
                    )
                        .setNegativeButton(
                            R.string.text_13094d,
                            DialogClickListener6(20.toByte())
                        )
                    // Shown only while the activity exists and is not finishing.
                    if (this.activity != null && !this.activity!!.isFinishing) {
                        dialog.show()
                    }
                }
            }
            val transferApi: String? = AppSettings.getStringPrefOrDefault(R.string.text_130ca9, R.string.text_130ca7)
            if (transferApi == "1") {
                val dialog: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                dialog.setTitle(requireContext().getResources().getString(R.string.text_1305d8))
                    .setMessage(requireContext().getResources().getString(R.string.text_1305d9))
                    .setPositiveButton(
                        requireContext().getResources().getString(R.string.text_1305d0),
                        DialogClickListener6(22.toByte())
                    )
                    .setNegativeButton(
                        requireContext().getResources().getString(R.string.text_1302d7),
                        DialogClickListener6(20.toByte())
                    )
                if (this.activity != null && !this.activity!!.isFinishing) {
                    dialog.show()
                }
            }
        }
        // Visibility uses the mode set above: panels only for 2 in Japanese, and filterRow only
        // for 3 unless Hide_Suggest_MultiKeyword is set.
        val holderRef: ListAdapterHolder2? = this.views
        holderRef!!.panels
            .setVisibility(if (this.searchMode.toInt() == 2 && LanguageUtils.isJapanese()) View.VISIBLE else View.GONE)
        this.views!!.filterRow
            .setVisibility(if (this.searchMode.toInt() == 3 && !AppSettings.getBoolean2("Hide_Suggest_MultiKeyword", false)) View.VISIBLE else View.GONE)
        this.startSearch()
    }

    /**
     * For each non-empty array, appends a header row (carrying only a name), then the parsed rows,
     * then, in search mode 0 with more than ten entries, a marker row typed -10, -30 or -20. For
     * example, r with 12 entries in mode 0 gives the R.string.text_130b11 header, its rows, then a
     * -10 marker.
     */
    fun addSection(r: JSONArray?, s: JSONArray?, b: JSONArray?) {
        // The list is created here if missing, so parseItems does not drop its rows.
        if (StationSearchFragment.suggestionList == null) StationSearchFragment.suggestionList =
            ArrayList<ItemInfo>()
        if (r != null && r.length() > 0) {
            val header: ItemInfo = ItemInfo()
            header.name = this.getString(R.string.text_130b11)
            StationSearchFragment.suggestionList?.add(header)
            this.parseItems(1, r, "")
            if (this.searchMode.toInt() == 0 && 10 < r.length()) {
                val more: ItemInfo = ItemInfo()
                more.type = -10
                StationSearchFragment.suggestionList?.add(more)
            }
        }
        if (s != null && s.length() > 0) {
            val header: ItemInfo = ItemInfo()
            header.name = this.getString(R.string.text_130b10)
            StationSearchFragment.suggestionList?.add(header)
            this.parseItems(3, s, "")
            if (this.searchMode.toInt() == 0 && 10 < s.length()) {
                val more: ItemInfo = ItemInfo()
                more.type = -30
                StationSearchFragment.suggestionList?.add(more)
            }
        }
        if (b != null && b.length() > 0) {
            val header: ItemInfo = ItemInfo()
            header.name = this.getString(R.string.text_130b0f)
            StationSearchFragment.suggestionList?.add(header)
            // Only the third array is filtered, by the saved FilterPrefecture string. "" means no
            // filter.
            val filterPref: String = AppSettings.getStringOrDefault("FilterPrefecture", "")
            this.parseItems(2, b, filterPref)
            if (this.searchMode.toInt() == 0 && 10 < b.length()) {
                val more: ItemInfo = ItemInfo()
                more.type = -20
                StationSearchFragment.suggestionList?.add(more)
            }
        }
    }

    /**
     * A count of 0 in the station list mode (neither spot search nor suggestion list) shows the
     * empty message and sets isEmptyShown. Any other case hides it. The header then shows
     * buildStationDescription for the count. With no context, the message text is "".
     */
    fun updateCount(count: Int) {
        val holder: ListAdapterHolder2? = this.views
        if (count == 0 && !this.isSpotSearch && !this.isDetailShown) {
            val ctx: Context? = this.getContext()
            val resources: Resources? = ctx?.getResources()
            val emptyVal: String = resources?.getString(R.string.text_13095c) ?: ""
            holder!!.fileTag.setText(emptyVal)
            holder.fileTag
                .setVisibility(View.VISIBLE)
            this.isEmptyShown = true
        } else {
            holder!!.fileTag
                .setVisibility(View.GONE)
            this.isEmptyShown = false
        }
        val txt: String = MetadataHelper.buildStationDescription(
            count,
            this.getString(R.string.text_130491),
            false
        )
        (this.views!!.header.state as TextView).setText(txt)
    }

    /**
     * Detaches the current adapter and then attaches a new HistoryAdapter2 over the shared
     * suggestionList. Failures are logged, which can leave toMain with no adapter.
     */
    fun refreshAdapter() {
        try {
            val listView: ListView = this.views!!.toMain
            listView.setAdapter(null)
            this.views!!.toMain.setAdapter(
                HistoryAdapter2(
                    this.requireContext(),
                    StationSearchFragment.suggestionList,
                    this
                )
            )
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }
}
