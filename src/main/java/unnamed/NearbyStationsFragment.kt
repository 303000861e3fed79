/*
 * Shows a list of stations or spots near the device's current position. onCreateView binds the
 * views, sets up the tabs from the title passed in the arguments, and starts a location search
 * through a LocationTracker. That tracker is kept in locationDialog and linked back to the
 * fragment through genreSearch. loadNearbyStations and loadSpotGenres read the stored
 * "InputNearestStation" JSON into parallel lists, turn them into SuggestState rows, and install a
 * NearbyListAdapter with an ItemClickHandler3 using code 0 or 1. Both loaders dereference views
 * with !!, so they only work between onCreateView and onDestroy. The static isLocationRequested
 * flag makes onResume restart the search once.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.util.Locale
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.ExtendInputActivity
import jp.co.draralor.nrkj.common.InputNearbyStationsActivity
import jp.co.draralor.nrkj.common.InputSelectSpotActivity
import jp.co.draralor.nrkj.config.SettingActivity
import jp.co.draralor.nrkj.databinding.RosenListLocationBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class NearbyStationsFragment : Fragment() {

    /**
     * Bound widgets, set in onCreateView and cleared in onDestroy; every loader step goes through
     * views!! and throws outside that window.
     */
    var views: NearbyViews? = null
    /**
     * Created on the first startLocationSearch and reused afterwards; both list adapters also
     * receive it.
     */
    var locationDialog: LocationTracker? = null
    @JvmField
    var mode: Byte = 0x00
    /**
     * True only for the TitleSpotsInArea title; passed on to the spot-genre adapter.
     */
    var isSpecialSpot = false
    var adBanner: LoadingDialog2? = null
    val resourceIdArgKey = "paramResourceId"
    val nearViewArgKey = "paramViewNear"
    /**
     * Default title, replaced by the resourceIdArgKey argument; it decides showOptions, which tabs
     * are visible and the "R-" name prefix.
     */
    var titleResId = R.string.TitleNearStations

    @JvmField
    var showOptions = true
    /**
     * names, lats and lons are parallel lists (numbers and spotNames form another pair): the same
     * index describes one entry, and each load replaces them.
     */
    var names: ArrayList<String?> = arrayListOf()
    var lats: ArrayList<String?> = arrayListOf()
    var lons: ArrayList<String?> = arrayListOf()
    var numbers: ArrayList<String?> = arrayListOf()
    var spotNames: ArrayList<String?> = arrayListOf()
    /**
     * Built with requireContext on first access, so it must only be read while the fragment is
     * attached.
     */
    val lazyPrefs by lazy { StationSearchClient(requireContext()) }

    /**
     * Reverse-geocodes the tracker's coordinates on the IO dispatcher and keeps the first address.
     * The result is the Start label followed by the admin area and locality in parentheses, e.g.
     * adminArea "A", locality "B" gives "Start(AB)". A blank locality adds nothing, and a missing
     * tracker, a null result or an empty result gives "".
     */
    suspend fun buildAddressLabel(): String {
        val geocoder = Geocoder(requireContext(), Locale.getDefault())
        val tracker = locationDialog ?: return ""
        return withContext(Dispatchers.IO) {
            geocoder.getFromLocation(tracker.latitude!!, tracker.longitude!!, 1)
        }?.firstOrNull()?.let { address ->
            String.format(
                Locale.getDefault(),
                "${getString(R.string.Start)}(${address.adminArea}%s)",
                if (address.locality.isNullOrBlank()) "" else address.locality
            )
        } ?: ""
    }

    fun startLocationSearch() {
        // Both checks return before any tracker exists, so a disabled GPS or airplane mode leaves
        // only an alert.
        if (!LocationTracker.isLocationEnabled()) {
            TaggedAdapter.showAlert(requireContext(), getString(R.string.Disabled_GPS))
            return
        }
        if (LocationTracker.isAirplaneModeOn()) {
            TaggedAdapter.showAlert(
                requireContext(),
                getString(R.string.Sub_InvalidInAirplaneMode)
            )
            return
        }
        // One tracker is kept per fragment and reused on later searches; only a new one gets reset,
        // and every search links it back to this fragment.
        if (locationDialog == null) {
            locationDialog = LocationTracker().also {
                it.reset(requireContext())
                it.genreSearch = this
                it.initialized = false
            }
        }
        locationDialog?.let { tracker ->
            tracker.genreSearch = this
            tracker.showLocationDialog()
            (tracker.accuracyDialog!!.dialog as AlertDialog).setOnCancelListener {
                // On cancel the tracker stops its location updates and drops its fragment
                // reference, so a late fix does not reach it.
                tracker.stopLocationUpdates()
                tracker.genreSearch = null
            }
            // The cancel listener is attached before the request starts, so a cancel at any point
            // stops the updates.
            tracker.requestLocation()
        }
    }

    suspend fun loadSpotGenres() {
        // A missing storage file returns silently; a file with zero spots shows a toast and leaves
        // the current list as it is.
        val rawData = SessionState.openStorageFile("InputNearestStation") ?: return
        val jsonObject = JSONObject(SessionState.readAllLines(rawData))
        if (StationSearchClient.countSpots(jsonObject) == 0) {
            Toast.makeText(requireContext(), R.string.Sub_LocationError, Toast.LENGTH_SHORT).show()
            return
        }
        val spotGenres = jsonObject.optJSONArray("spotgenres")
        val aroundSearch = jsonObject.optJSONArray("aroundsearch")

        // Reset so a repeated load does not append to the previous genres.
        numbers = arrayListOf()
        spotNames = arrayListOf()

        if (spotGenres != null && spotGenres.length() > 0) {
            val genreCount = spotGenres.length()
            for (i in 0 until genreCount) {
                val obj = spotGenres.optJSONObject(i)
                spotNames.add(obj.optString("name"))
                numbers.add(obj.optInt("number").toString())
            }

            views!!.bottomLayout.visibility = View.GONE
            views!!.headerText.visibility = View.GONE
            val selectItems = ArrayList<SuggestState>()
            if (showOptions) {
                selectItems.add(SuggestState().apply {
                    label = getString(R.string.Start)
                })
                selectItems.add(SuggestState().apply {
                    enabled = true
                    selected = true
                    note = buildAddressLabel()
                })
            }

            val numberCount = numbers.size
            for (i in 0 until numberCount) {
                // Numbers that are multiples of 100 act as group headers. A header row is added
                // only if the next number has the same hundreds. For example, 300, 301, 302 give a
                // header and two selectable rows, while 400 followed by 500, or a multiple of 100
                // in last place, adds no row. Every other number becomes a selectable row.
                val spotNumber = numbers[i]!!.toInt()
                if (spotNumber % 100 == 0) {
                    if (i != numbers.size - 1) {
                        val nextNumber = numbers[i + 1]!!.toInt()
                        if (spotNumber / 100 == nextNumber / 100) {
                            selectItems.add(SuggestState().apply {
                                label = spotNames[i]
                            })
                        }
                    }
                } else {
                    selectItems.add(SuggestState().apply {
                        note = spotNames[i]
                        selected = true
                    })
                }
            }

            views!!.listView.adapter = NearbyListAdapter(
                requireContext(),
                R.layout.rosen_text_item,
                selectItems, locationDialog, isSpecialSpot
            )
            views!!.listView.visibility = View.VISIBLE
            views!!.listView.onItemClickListener = ItemClickHandler3(this@NearbyStationsFragment, 1)
        } else if (aroundSearch != null) {
            if (aroundSearch.length() > 0) {
                // A non-empty aroundsearch opens the spot selector with request code 2 through the
                // parent activity. An empty array, or a parent that is not ExtendInputActivity,
                // ends in the no-point toast instead.
                val hostActivity = (activity as InputNearbyStationsActivity).parent
                if (hostActivity is ExtendInputActivity) {
                    val intent = Intent(requireContext(), InputSelectSpotActivity::class.java)
                    hostActivity.startActivityForResult(intent, 2)
                    return
                }
            }
            Toast.makeText(
                requireContext(),
                getString(R.string.ErrTitle_PointNoExist),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    suspend fun loadNearbyStations() {
        val rawData = SessionState.openStorageFile("InputNearestStation")
        val jsonObject = JSONObject(SessionState.readAllLines(rawData))
        val results = jsonObject.optJSONArray("results")

        names = arrayListOf()
        lats = arrayListOf()
        lons = arrayListOf()

        val labels = ArrayList<String?>()
        val distances = ArrayList<String?>()

        if (results != null && results.length() > 0) {
            val resultCount = results.length()
            for (i in 0 until resultCount) {
                val resObj = results.optJSONObject(i)
                val nodeObj = resObj.optJSONObject("node")
                // Results without a node are skipped, so all five lists grow together and stay
                // index-aligned; the distance comes from the result itself, not the node.
                if (nodeObj != null) {
                    var name = MetadataHelper.getNodeName(nodeObj, false)
                    // For the health/sight title, "Foo" becomes "R-Foo" before it is stored and
                    // turned into a display label.
                    if (titleResId == R.string.TitleNearHealthOrSight) name = String.format("%s%s",
                        "R-",
                        name)
                    names.add(name)
                    labels.add(MetadataHelper.displayName(name))
                    // Coordinates are stored as integer strings (optInt gives 0 when missing) and
                    // are parsed back to ints when the rows are built.
                    lats.add(nodeObj.optInt("lat").toString())
                    lons.add(nodeObj.optInt("lon").toString())
                    distances.add(resObj.optInt("distance").toString())
                }
            }

            // If every result lacked a node, the method returns without a toast and leaves the
            // views untouched.
            if (names.size <= 0) return

            views!!.bottomLayout.visibility = View.GONE
            views!!.headerText.visibility = View.GONE
            val selectItems = ArrayList<SuggestState>()
            if (showOptions) {
                selectItems.add(SuggestState().apply {
                    label = getString(R.string.Start)
                })
                selectItems.add(SuggestState().apply {
                    enabled = true
                    selected = true
                    note = buildAddressLabel()
                })
            }
            // Section header between the optional start rows and the station rows; its text
            // follows mode.
            selectItems.add(SuggestState().apply {
                label =
                    getString(if (mode.toInt() == 0) R.string.TitleNearStations else R.string.TitleNearBus)
            })

            val nameCount = names.size
            for (i in 0 until nameCount) {
                selectItems.add(SuggestState().apply {
                    selected = true
                    note = labels[i]
                    text = distances[i]
                    // The row's count and index fields carry the station's latitude and longitude
                    // to the adapter.
                    count = lats[i]!!.toInt()
                    index = lons[i]!!.toInt()
                })
            }

            views!!.listView.adapter = NearbyListAdapter(
                requireContext(),
                selectItems, locationDialog
            )
            views!!.listView.visibility = View.VISIBLE
            views!!.listView.onItemClickListener = ItemClickHandler3(this@NearbyStationsFragment, 0)
        } else {
            // Shown when results is missing or empty.
            Toast.makeText(requireContext(), R.string.Sub_LocationError, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RosenListLocationBinding.inflate(inflater, container, false)
        val rootView = binding.root
        views = NearbyViews(
            rootLayout = binding.root,
            listView = binding.listView,
            radioGroup = binding.radioGroup,
            featureGroup = binding.featureGroup,
            divider = binding.featureDivider,
            headerText = binding.textHeader,
            bottomLayout = binding.bottomLayout,
            radio1 = binding.radioB1,
            radio2 = binding.radioB2,
            radio3 = binding.radioB3,
            topLayout = binding.topLayout,
            imageView = binding.imageView,
        )

        // The banner is created once, while ads are allowed; when they are not, any existing
        // banner is destroyed.
        if (TransitUtils.canShowAds()) {
            if (adBanner == null) {
                adBanner = LoadingDialog2(activity, views!!.featureGroup.container as LinearLayout, AppSettings.bannerName).apply { start() }
            }
        } else {
            adBanner?.destroy()
            adBanner = null
        }

        views!!.divider.setBackgroundColor(ThemeColors.dividerColor())
        views!!.bottomLayout.setBackgroundColor(ThemeColors.bottomBarColor())
        views!!.topLayout.setBackgroundColor(ThemeColors.topBarColor())
        views!!.listView.visibility = View.VISIBLE

        arguments?.let { bundle ->
            if (bundle.containsKey(resourceIdArgKey)) titleResId = bundle.getInt(resourceIdArgKey)
            // nearViewArgKey = 2 switches to mode 1 and checks radio1 instead of radio3.
            if (bundle.containsKey(nearViewArgKey) && bundle.getInt(nearViewArgKey, 0) == 2) {
                mode = 0x01
                views!!.radio3.isChecked = false
                views!!.radio1.isChecked = true
            }
        }

        // Computed after the arguments are read, so both flags follow the passed title.
        isSpecialSpot = titleResId == R.string.TitleSpotsInArea

        showOptions = when (titleResId) {
            R.string.TitleDepartArriveStations, R.string.TitleNearPointSearch, R.string.TitleNearReleasePoint, R.string.TitleNearBusRentalPointSearch,
            R.string.TitleNearTaxiRentalPointSearch, R.string.TitleSpotsInArea, R.string.TitleNearHealthOrSight,
            -> false
            else -> true
        }
        if (!showOptions) views!!.radio2.visibility = View.GONE
        // All three of these titles are also in the showOptions=false list above, so for them the
        // whole radio group is hidden.
        if (titleResId == R.string.TitleNearPointSearch || titleResId == R.string.TitleNearTaxiRentalPointSearch || titleResId == R.string.TitleNearHealthOrSight) {
            views!!.radio1.visibility = View.GONE
            if (!showOptions) views!!.radioGroup.visibility = View.GONE
        }

        // Each newly created view clears the pending flag and starts a fresh search directly.
        isLocationRequested = false
        startLocationSearch()
        // The image and the three tabs share one listener class, told apart by the codes 0 to 3.
        views!!.imageView.setOnClickListener(ModeClickListener(this, 0))

        val textColors = AppConfig.tabTextColors()
        views!!.radio3.setTextColor(textColors)
        views!!.radio3.background = AppConfig.stationTabBackground()
        views!!.radio3.setOnClickListener(ModeClickListener(this, 1))

        views!!.radio1.setTextColor(textColors)
        views!!.radio1.background = AppConfig.busTabBackground()
        // radio1 stays usable only when SettingActivity.isOptionOff() returns true; otherwise it
        // is disabled and greyed out.
        if (!SettingActivity.isOptionOff()) {
            views!!.radio1.isEnabled = false
            views!!.radio1.setTextColor(AppSettings.getColor2(R.color.disable_button_text))
        } else views!!.radio1.isEnabled = true
        views!!.radio1.setOnClickListener(ModeClickListener(this, 2))

        views!!.radio2.setTextColor(textColors)
        views!!.radio2.background = AppConfig.optionTabBackground()
        views!!.radio2.setOnClickListener(ModeClickListener(this, 3))

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        adBanner?.destroy()
        adBanner = null
        // Dropping the binding holder makes any later loader call fail on views!!.
        views = null
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before searching, so each request set elsewhere causes one restart
        // only.
        if (isLocationRequested) {
            isLocationRequested = false
            startLocationSearch()
        }
    }

    companion object {
        @JvmField var isLocationRequested = false
    }
}
