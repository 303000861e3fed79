/*
 * Runs a place search screen. onCreateView inflates the layout, checks every required child view
 * and bundles them into a ListHolder binding, or throws naming the missing view. search turns the
 * input text into a phone query or a name query, and startRequest sends the URL through a new
 * StationSearchClient; parseResults turns a JSON result array into name and address pairs and
 * appends names and coordinates to parallel lists. onResume may load spot genres, replay a pending
 * suggestion search or restore the last tag, while onViewCreated colors the views and wires the
 * listeners. Each method that uses binding needs it set, which holds from onCreateView until
 * onDestroy.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import java.util.regex.Pattern
import jp.co.draralor.nrkj.common.ExtendInputActivity
import jp.co.draralor.nrkj.common.NrkjEditText
import org.json.JSONArray
import org.json.JSONObject

class SearchFragment : androidx.fragment.app.Fragment(), View.OnTouchListener {
    /**
     * names, latitudes and longitudes each gain one entry per parsed result, at matching indexes.
     */
    var names = ArrayList<String?>()
    var latitudes = ArrayList<String?>()
    var longitudes = ArrayList<String?>()
    var addresses = ArrayList<String?>()

    @JvmField
    var query: String? = ""
    /**
     * Walks the array in order; for each element it stores name and the coordinates in the lists
     * and builds a pair with name as key and address as value. optInt drops any fraction, so a lat
     * of 35.68 is stored as "35" and a missing one as "0". An element that is not an object makes
     * optJSONObject return null, and the !! then throws. Results are appended to the lists, never
     * put in place of what is there.
     */
    fun parseResults(jr: JSONArray): ArrayList<KeyValuePair> {
        val items = ArrayList<KeyValuePair>()
        var jobj: JSONObject
        var kv: KeyValuePair
        val len = jr.length()
        for (i in 0 until len) {
            jobj = jr.optJSONObject(i)!!
            names.add(jobj.optString("name"))
            latitudes.add(jobj.optInt("lat").toString())
            longitudes.add(jobj.optInt("lon").toString())

            kv = KeyValuePair()
            kv.key = ""
            kv.value = ""
            kv.key = jobj.optString("name")
            kv.value = jobj.optString("address")
            items.add(kv)
        }
        return items
    }

    /**
     * Replaced on each startRequest, so only the latest client is kept.
     */
    var request: StationSearchClient? = null
    /**
     * Chooses the input's left icon in onViewCreated; onCreateView sets it from the
     * TITLE_STRING_RESOURCE_ID argument when one is given.
     */
    var titleResId = R.string.input_search_poi

    var mode =
        SearchMode.DIRECT

    /**
     * The pattern must match the whole text, so exactly 10 or 11 digits such as 0312345678 give a
     * phone query; 12 digits, hyphens or letters give a name query. Both URLs URL-encode the text
     * and add the same offset, limit and encoding parameters.
     */
    fun search() {
        // The text is used as typed, with no trimming, so a digit string with a trailing space
        // goes the name route.
        val s = (binding!!.searchInput as NrkjEditText).editText.text.toString()
        var url: String
        if (Pattern.compile("^\\d{10,11}$", Pattern.CASE_INSENSITIVE or Pattern.MULTILINE).matcher(s).matches()) {
            // 🔹 電話番号 → p=50
            url = String.format(
                "%s&p=50&phn=%s&ofs=0&lmt=1000&elmt=200&glmt=300&incs=utf8",
                AppSettings.buildApvUrl(), MediaUtils.urlEncode(s)
            )
        } else {
            // 🔹 地名・駅名 → p=40
            url = String.format(
                "%s&p=40&psn=%s&ofs=0&lmt=1000&elmt=200&glmt=300&incs=utf8",
                AppSettings.buildApvUrl(), MediaUtils.urlEncode(s)
            )
        }
        startRequest(url)
    }


    /**
     * Each call creates a new client and passes it the URL, code 58 and a TaskFunction built with
     * 13 and this fragment.
     */
    fun startRequest(url: String) {
        val ctx = requireContext()
        this.request = StationSearchClient(ctx)
        this.request!!.startSearch(url, 58, TaskFunction(13, this))
    }

    var callback: SpotMode? = null

    /**
     * Set once all views are found in onCreateView and cleared in onDestroy; the !! uses elsewhere
     * throw outside that span.
     */
    @JvmField
    var binding: ListHolder? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the layout root is the view returned, and it must be a
        // LinearLayout for the cast when the binding is built.
        val view = inflater.inflate(R.layout.fragment_search, null, false)
        // ID of the child view being looked up, reported when it is missing
        var missingId = R.id.id_09002e
        // All thirteen lookups must succeed to reach the binding; missingId is set before each
        // one, so a failure reports the first ID that is absent. The radio group is only checked
        // and is not kept.
        val headerLayout = LanguageUtils.findChildViewById(R.id.id_09002e, view) as LinearLayout?
        if (headerLayout != null) {
            missingId = R.id.id_09004b
            val innerLayout = LanguageUtils.findChildViewById(R.id.id_09004b, view) as LinearLayout?
            if (innerLayout != null) {
                missingId = R.id.id_09004c
                val genreLayout = LanguageUtils.findChildViewById(R.id.id_09004c, view) as LinearLayout?
                if (genreLayout != null) {
                    missingId = R.id.id_090082
                    val poiList = LanguageUtils.findChildViewById(R.id.id_090082, view) as ListView?
                    if (poiList != null) {
                        missingId = R.id.id_090083
                        val stationList = LanguageUtils.findChildViewById(R.id.id_090083, view) as ListView?
                        if (stationList != null) {
                            missingId = R.id.id_0900fd
                            val adRouteView = LanguageUtils.findChildViewById(R.id.id_0900fd, view)
                            if (adRouteView != null) {
                                val adRoute = AdRouteController.bind(adRouteView)
                                missingId = R.id.id_090193
                                if (LanguageUtils.findChildViewById(R.id.id_090193, view) as RadioGroup? != null) {
                                    missingId = R.id.id_0901eb
                                    val separator = LanguageUtils.findChildViewById(R.id.id_0901eb, view)
                                    if (separator != null) {
                                        missingId = R.id.id_090683
                                        val firstRadio = LanguageUtils.findChildViewById(R.id.id_090683, view) as RadioButton?
                                        if (firstRadio != null) {
                                            missingId = R.id.id_090684
                                            val optionLayout = LanguageUtils.findChildViewById(R.id.id_090684, view) as LinearLayout?
                                            if (optionLayout != null) {
                                                missingId = R.id.id_090685
                                                val secondRadio = LanguageUtils.findChildViewById(R.id.id_090685, view) as RadioButton?
                                                if (secondRadio != null) {
                                                    missingId = R.id.id_0908f4
                                                    val searchInput = LanguageUtils.findChildViewById(R.id.id_0908f4, view) as NrkjEditText?
                                                    if (searchInput != null) {
                                                        missingId = R.id.id_090be2
                                                        val searchButton = LanguageUtils.findChildViewById(R.id.id_090be2, view) as Button?
                                                        if (searchButton != null) {
                                                            binding = ListHolder(
                                                                view as LinearLayout, headerLayout, innerLayout,
                                                                genreLayout, poiList, stationList, adRoute, separator,
                                                                firstRadio, optionLayout, secondRadio, searchInput,
                                                                searchButton
                                                            )
                                                            val arguments = getArguments()
                                                            // The argument overrides the default title before
                                                            // onViewCreated reads it.
                                                            if (arguments != null && arguments.containsKey("TITLE_STRING_RESOURCE_ID")) {
                                                                titleResId = arguments.getInt("TITLE_STRING_RESOURCE_ID")
                                                            }
                                                            (binding!!.rootLayout as LinearLayout)
                                                                .setOnKeyListener(ActionKeyListener(3, this))
                                                            // Returning here skips the throw below, which is
                                                            // reached only when some lookup failed.
                                                            return binding!!.rootLayout as LinearLayout
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form of missingId for the message.
        ThrowHelper.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view references; any binding!! access after this throws.
        this.binding = null
    }

    override fun onResume() {
        super.onResume()

        // Spot genres are fetched on each resume while the genre layout is visible, through the
        // same startRequest path that searches use.
        if ((binding!!.genreLayout as LinearLayout).getVisibility() == View.VISIBLE) {
            startRequest(String.format("%s&p=1&list=spotgenres&incs=utf8", AppSettings.buildApvUrl()))
        }

        // The suggestion flag is used once: it is removed before searching, so a later resume does
        // not search again. An empty stored text skips the search and falls through to the
        // last-tag check.
        val search = AppSettings.getBoolean2("IS_SEARCH_FROM_POI_SUGGEST", false)
        if (search) {
            AppSettings.removePref("IS_SEARCH_FROM_POI_SUGGEST")
            (binding!!.searchInput as NrkjEditText).editText
                .setText(AppSettings.getStringOrDefault("NODE_FROM_POI_SUGGEST", ""))
            val text = (binding!!.searchInput as NrkjEditText).editText.text
            if (text.length > 0) {
                // Returning here means the last tag is not applied after a suggestion search.
                search()
                return
            }
        }
        // When lastTag is not null it overwrites the input text on every resume.
        if (ExtendInputActivity.lastTag != null) {
            (binding!!.searchInput as NrkjEditText).editText.setText(ExtendInputActivity.lastTag)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView has set binding, so the !! accesses here hold.
        super.onViewCreated(view, savedInstanceState)
        (binding!!.headerLayout as LinearLayout).setBackgroundColor(ThemeColors.getHeaderColor())

        ((binding!!.adRoute as AdRouteController).container as LinearLayout).setBackgroundColor(ThemeColors.subHeaderColor())

        (binding!!.optionLayout as LinearLayout).setBackgroundColor(ThemeColors.optionColor())

        // The close icon is the second drawable in every branch; only the first icon depends on
        // titleResId.
        val magn = AppSettings.getDrawable(R.drawable.reweblet_close_icon)

        // Example: help_station gives point icon 0, help_stopover gives 2, text_1305dc gives 1,
        // and the default input_search_poi is in no list, so it falls to the search icon.
        when (titleResId) {
            R.string.help_route_full, R.string.help_station, R.string.help_poi -> (binding!!.searchInput as NrkjEditText).setCompoundDrawables(
                ThemeColors.getPointIcon(0), magn
            )

            R.string.help_stopover, R.string.help_other -> (binding!!.searchInput as NrkjEditText).setCompoundDrawables(
                ThemeColors.getPointIcon(2), magn
            )

            R.string.text_1305dc, R.string.text_1305e0 -> (binding!!.searchInput as NrkjEditText).setCompoundDrawables(
                ThemeColors.getPointIcon(1), magn
            )

            else -> (binding!!.searchInput as NrkjEditText).setCompoundDrawables(
                AppSettings.getDrawable(R.drawable.reweblet_search_icon), magn
            )
        }

        // Both tabs share one text color list, with separate left and right backgrounds.
        val textColor = AppConfig.tabTextColors()
        (binding!!.firstRadio as RadioButton).setTextColor(textColor)
        (binding!!.firstRadio as RadioButton).setBackground(AppConfig.leftTabBackground())

        (binding!!.secondRadio as RadioButton).setTextColor(textColor)
        (binding!!.secondRadio as RadioButton).setBackground(AppConfig.rightTabBackground())

        (binding!!.firstRadio as RadioButton).setOnClickListener(TabClickListener2(this, 0))
        (binding!!.secondRadio as RadioButton).setOnClickListener(TabClickListener2(this, 1))
        (binding!!.searchButton as Button).setOnClickListener(TabClickListener2(this, 2))
        (binding!!.poiList as ListView).setOnItemClickListener(ItemClickHandler(this, 0))
        (binding!!.poiList as ListView).setOnScrollListener(HideKeyboardScrollListener(this, 0))
        (binding!!.stationList as ListView).setOnItemClickListener(ItemClickHandler(this, 1))
        (binding!!.stationList as ListView).setOnScrollListener(HideKeyboardScrollListener(this, 1))

        (binding!!.searchInput as NrkjEditText).editText.addTextChangedListener(TextWatcher2(1))
    }

    /**
     * ACTION_UP forwards to performClick, and ACTION_MOVE hides the soft keyboard using the
     * focused view's token, which is null when nothing has focus. Returning false lets the view's
     * own touch handling run as well.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v != null && event != null && event.action == MotionEvent.ACTION_UP) {
            v.performClick()
        }
        if (event != null && event.action == MotionEvent.ACTION_MOVE) {
            val imm = requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = requireActivity()
                .getCurrentFocus()
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }
        return false
    }
}
