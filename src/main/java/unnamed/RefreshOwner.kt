package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import jp.co.draralor.nrkj.R
import org.json.JSONObject

/**
 * The list of the spot selection screen (InputSpotSelectionActivity), opened from the spot search
 * when a genre answers with its area blocks; the genre code comes in the "spotgenre" argument.
 * It lists what the last spot answer ("InputSpotList") holds: the blocks first (mode GENRE), then,
 * after a block is picked, that block's spots of the genre (mode ONE_SPOT), whose pick goes back
 * to the input screen (ExtendInputActivity, request 4) in its "station" extra, as
 * ItemClickDispatcher kind 9 returns an AROUND pick.
 * The code does not show the block-to-spot request: it is the spot list request (p=40) with the
 * genre and block codes, answered as "spotsearch". Each row is a plain text row.
 */
class RefreshOwner : androidx.fragment.app.Fragment() {
    @JvmField
    var mode: SpotMode = SpotMode.GENRE
    @JvmField
    var names = ArrayList<String?>()
    @JvmField
    var latitudes = ArrayList<String?>()
    @JvmField
    var longitudes = ArrayList<String?>()
    /** Codes of the listed blocks (mode GENRE). */
    @JvmField
    var codes = ArrayList<String?>()
    @JvmField
    var listView: ListView? = null
    @JvmField
    var request: StationSearchClient? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        list.onItemClickListener = ItemClickDispatcher(9, this)
        listView = list
        return list
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    /** Lists the blocks or spots of the last spot answer; nothing changes when there is none. */
    fun refresh() {
        val stream = SessionState.openStorageFile("InputSpotList") ?: return
        val root = try {
            JSONObject(SessionState.readAllLines(stream))
        } catch (e: Exception) {
            AppHelper.logException(e)
            return
        }
        names = ArrayList()
        latitudes = ArrayList()
        longitudes = ArrayList()
        codes = ArrayList()
        val spots = root.optJSONArray("spotsearch")
        val blocks = root.optJSONArray("blocks")
        if (spots != null) {
            mode = SpotMode.ONE_SPOT
            for (i in 0 until spots.length()) {
                val spot = spots.optJSONObject(i) ?: continue
                names.add(spot.optString("name"))
                latitudes.add(spot.optInt("lat").toString())
                longitudes.add(spot.optInt("lon").toString())
            }
        } else if (blocks != null) {
            mode = SpotMode.GENRE
            for (i in 0 until blocks.length()) {
                val block = blocks.optJSONObject(i) ?: continue
                names.add(block.optString("name"))
                codes.add(block.optInt("number").toString())
            }
        }
        val list = listView ?: return
        list.adapter = ArrayAdapter(requireContext(), R.layout.list_item_simple, names.map { it ?: "" })
    }

    companion object {
        /**
         * A pick of row [position] outside AROUND mode ([kind] 2: a list tap): a block asks for its
         * spots of the genre, a spot is returned to the input screen in its "station" extra.
         */
        @JvmStatic
        fun selectItem(owner: RefreshOwner, position: Int, kind: Int) {
            if (owner.mode == SpotMode.GENRE) {
                val genre = owner.arguments?.getString("spotgenre") ?: ""
                val url = String.format(
                    "%s&p=40&gnr=%s&blk=%s&ofs=0&lmt=1000&incs=utf8",
                    AppSettings.buildApvUrl(), MediaUtils.urlEncode(genre), owner.codes[position]
                )
                val client = StationSearchClient(owner.requireContext())
                owner.request = client
                client.startSearch(url, 58) {
                    owner.activity?.runOnUiThread { owner.refresh() }
                }
                return
            }
            val intent = Intent()
            intent.putExtra("station", AnimationUtils2.formatStationName(owner.names[position], owner.latitudes[position], owner.longitudes[position]))
            intent.putExtra("INTENT_PARAM_LAT", owner.latitudes[position]?.toIntOrNull() ?: -1)
            intent.putExtra("INTENT_PARAM_LON", owner.longitudes[position]?.toIntOrNull() ?: -1)
            val activity = owner.activity ?: return
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }
}
