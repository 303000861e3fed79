/*
 * Runs one of three background jobs chosen by the numeric kind, each casting the held object to
 * the screen type it needs. Kind 12 builds a StationSearchClient from an address search fragment's
 * context. Kind 13 reads the stored spot search response, takes the first non-empty result list in
 * a fixed priority, fills the fragment's lists or builds KeyValuePair rows, and posts the
 * follow-up UI step through UiRunner. Kind 16 reads the stored nearest-station response, picks the
 * closest station, finds its map point and signals the activity's handler. Every other kind
 * returns null.
 */
package unnamed

import cn.com.jallevel.demo.svgmap.map.MapActivity


import org.json.JSONException
import org.json.JSONObject

/**
 * Deferred computation whose behaviour is selected by [kind] and which works on [CXCP].
 */
class TaskFunction(
    val kind: Byte,
    val CXCP: Any?
) : () -> Any? {
    /**
     * Each branch casts CXCP to its own type, so a mismatched object throws ClassCastException.
     * Only kind 12 returns a usable value; the others return Unit or null.
     */
    override fun invoke(): Any? {
        when (kind.toInt()) {
            12 -> {
                val frag = CXCP as AddressSearchFragment
                return StationSearchClient(frag.requireContext())
            }

            13 -> {
                val frag = CXCP as SearchFragment
                // When the "InputSpotList" file is absent nothing is posted and Unit is returned;
                // malformed JSON makes the JSONObject constructor throw out of this method.
                val rawSpots = SessionState.openStorageFile("InputSpotList")
                if (rawSpots != null) {
                    val jsonString = SessionState.readAllLines(rawSpots)
                    val spotRoot = JSONObject(jsonString)
                    // The four lists are replaced before parsing so earlier results cannot linger;
                    // of the branches below, only the genre branch fills names and addresses
                    // directly.
                    frag.names = ArrayList()
                    frag.latitudes = ArrayList()
                    frag.longitudes = ArrayList()
                    frag.addresses = ArrayList()
                    val multiSpotList = spotRoot.optJSONArray("spotsearch-nkubun")
                    val spotList = spotRoot.optJSONArray("spotsearch")
                    val phoneList = spotRoot.optJSONArray("phonesearch")
                    val genreSpots = spotRoot.optJSONArray("spotgenres")
                    val lineSpots = spotRoot.optJSONArray("blocks")
                    // Only the first non-empty list is handled, in this order: multi-spot, single
                    // spot, phone, genre, blocks, then the fallback.
                    when {
                        multiSpotList != null && multiSpotList.length() > 0 -> {
                            frag.callback = SpotMode.MULTI_SPOT
                            val aggregated = ArrayList<KeyValuePair>()
                            var total = 0
                            // The total accumulates across groups: with totals 600 and 500 it
                            // reaches 1100 at the second group, so SpotInputAction mode 1 is
                            // posted and the method returns before any spot is aggregated.
                            for (i in 0 until multiSpotList.length()) {
                                total += multiSpotList.optJSONObject(i).optInt("total")
                                if (total > 1000) {
                                    val cxt = frag.requireContext()
                                    UiRunner.post(cxt) { SpotInputAction(frag, 1).invoke(cxt) }
                                    return Unit
                                }
                            }
                            // Groups that are not objects or lack a "spot" array are skipped
                            // rather than failing the whole list.
                            for (i in 0 until multiSpotList.length()) {
                                val group = multiSpotList.optJSONObject(i) ?: continue
                                val spotArray = group.optJSONArray("spot") ?: continue
                                aggregated.addAll(frag.parseResults(spotArray))
                            }
                            val cxt = frag.requireContext()
                            UiRunner.post(cxt) { AdapterInstaller(frag, aggregated, 1).invoke(cxt) }
                        }
                        spotList != null && spotList.length() > 0 -> {
                            frag.callback = SpotMode.ONE_SPOT
                            // Unlike the multi-spot case, the limit here is checked against the
                            // root-level "total", not a per-item sum.
                            if (spotRoot.optInt("total") > 1000) {
                                val cxt = frag.requireContext()
                                UiRunner.post(cxt) { SpotInputAction(frag, 2).invoke(cxt) }
                            } else {
                                val cxt = frag.requireContext()
                                UiRunner.post(cxt) { AdapterSetter(frag, spotList, 0).invoke(cxt) }
                            }
                        }
                        phoneList != null && phoneList.length() > 0 -> {
                            frag.callback = SpotMode.PHONE
                            val cxt = frag.requireContext()
                            UiRunner.post(cxt) { AdapterSetter(frag, phoneList, 1).invoke(cxt) }
                        }
                        genreSpots != null && genreSpots.length() > 0 -> {
                            frag.callback = SpotMode.GENRE
                            // Names and addresses stay index-aligned; each address entry holds the
                            // genre number as a string.
                            for (i in 0 until genreSpots.length()) {
                                val item = genreSpots.optJSONObject(i)
                                frag.names.add(item.optString("name"))
                                frag.addresses.add(item.optInt("number").toString())
                            }
                            val aggregated = ArrayList<KeyValuePair>()
                            for (i in frag.addresses.indices) {
                                val gc = frag.addresses[i]
                                val tmp = try {
                                    gc!!.toInt()
                                } catch (e: Exception) {
                                    -1
                                }
                                // A code that fails to parse becomes -1, and -1 % 100 is -1, so it
                                // is treated as a sub-genre. With codes 100, 101, 200, 300, 301:
                                // 100 becomes a header (next is 101), 101 a sub-genre, 200 is
                                // skipped (next is 300), 300 a header and 301 a sub-genre. A
                                // multiple of 100 in the last position is always skipped.
                                if (tmp % 100 == 0) {
                                    // A top level genre is listed only when the next code belongs to it
                                    if (i != frag.addresses.size - 1 &&
                                        (tmp / 100) == (frag.addresses[i + 1]?.toIntOrNull() ?: -1) / 100
                                    ) {
                                        val spot = KeyValuePair()
                                        spot.headerName = frag.names[i]
                                        aggregated.add(spot)
                                    } else {
                                        continue
                                    }
                                } else {
                                    val spot = KeyValuePair()
                                    spot.isSubGenre = true
                                    spot.subGenreName = frag.names[i]
                                    aggregated.add(spot)
                                }
                            }
                            val cxt = frag.requireContext()
                            UiRunner.post(cxt) { AdapterInstaller(frag, aggregated, 0).invoke(cxt) }
                        }
                        // This branch leaves frag.callback at whatever value it already had.
                        lineSpots != null && lineSpots.length() > 0 -> {
                            val cxt = frag.requireContext()
                            UiRunner.post(cxt) { SpotInputAction(frag, 0).invoke(cxt) }
                        }
                        else -> {
                            // Reached when none of the five arrays has entries.
                            val cxtp = frag.requireContext()
                            UiRunner.post(cxtp) { SpotInputAction(frag, 3).invoke(cxtp) }
                        }
                    }
                }
                return Unit
            }

            16 -> {
                val activity = CXCP as MapActivity
                val handler = activity.handler
                val root = SessionState.openStorageFile("InputNearestStation")
                if (root != null) {
                    try {
                        val jsonString = SessionState.readAllLines(root)
                        val responseObj = JSONObject(jsonString)
                        val results = responseObj.getJSONArray("results")
                        // A linear scan keeps the index of the smallest "distance"; ties keep the
                        // earlier entry, and a missing distance reads as 0. Distances 300, 120,
                        // 120 give index 1.
                        var nearestIndex = 0
                        for (i in 0 until results.length()) {
                            val candidate = results.optJSONObject(i)
                            if (i != 0) {
                                if (results.optJSONObject(nearestIndex)
                                        .optInt("distance") > candidate.optInt("distance")
                                ) {
                                    nearestIndex = i
                                }
                            }
                        }

                        // For an empty results array, optJSONObject(0) is null, so
                        // centerStationName keeps its previous value.
                        val nodeObj = results.optJSONObject(nearestIndex)?.optJSONObject("node")
                        if (nodeObj != null) {
                            activity.centerStationName = nodeObj.optString("name")
                        }

                        // The station name is looked up among the cached map's label shapes, and
                        // the match must be a PointHotspot for the cast to succeed.
                        val name = activity.centerStationName
                        var p: PointF2? = null
                        val source = MapCacheManager.cache
                        val names = source?.labelShapes
                        if (source != null && name != null && names?.containsKey(name) == true) {
                            p = (names[name] as PointHotspot).getPoint()
                        }

                        // centerPoint is overwritten even with null, so a failed lookup clears any
                        // previous point.
                        activity.centerPoint = p

                        if (p != null) {
                            // Messages 4 and then 1 are queued in that order; a missing point
                            // sends 12 instead.
                            handler.sendEmptyMessage(4)
                            handler.sendEmptyMessage(1)
                        } else {
                            handler.sendEmptyMessage(12)
                        }

                    } catch (e: JSONException) {
                        // A missing "results" array or bad JSON is only logged, no handler message
                        // is sent and centerPoint is left as it was.
                        AppHelper.logException(e)
                    }
                }
                return null
            }


            // The library-copy kinds stand in TaskFunctionLibraryCopies.kt; the app builds none of them.
            else -> return null
        }
    }
}
