/*
 * Turns a search reply already saved to local storage into address candidates for the hosting
 * AddressSearchFragment, with requestId choosing which file is read. For the address file, no hits
 * shows a message, one hit starts a follow-up search, and several fill the fragment's list. For
 * the list file, candidates come from whichever of three keys is present, or control passes to a
 * selection activity. Results leave through host fields (searchType, candidates),
 * host.requestSearch and the adapter of the host's ListView, so the host's view binding must exist
 * when invoke runs.
 */
package unnamed

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.ExtendInputActivity
import jp.co.draralor.nrkj.common.InputAddressActivity
import jp.co.draralor.nrkj.common.InputAddressSelectionActivity
import org.json.JSONObject

class AddressLoadTask(
    requestId: Int,
    @JvmField val host: AddressSearchFragment,
) : () -> Unit {
    /**
     * Stored as a byte, so ids outside -128..127 wrap: 313 becomes 57 and takes the first branch.
     */
    @JvmField
    val requestId: Byte = requestId.toByte()

    override fun invoke() {
        // Shared loop counter; each path below runs at most one loop with it, so it is still 0
        // when that loop starts.
        var i = 0
        var j: Int
        when (requestId.toInt()) {
            57 -> {
                val stream = SessionState.openStorageFile("InputAddressAddress")
                if (stream != null) {
                    try {
                        // Any read or parse failure from here on reaches the catch below, which
                        // only logs it, so the user sees no message.
                        val root = JSONObject(SessionState.readAllLines(stream))
                        val data = root.optJSONArray("data")
                        // A status other than ok, or a missing data array, is shown as a
                        // communication error.
                        if (root.optString("status") == "ok" && data != null) {
                            val dataSize = data.length()
                            if (dataSize == 0) {
                                Toast.makeText(host.requireContext(), R.string.msg_no_applicable, Toast.LENGTH_LONG).show()
                            } else if (dataSize == 1) {
                                // The name parts are joined with no separator, e.g. ["A","B"]
                                // gives "AB".
                                val result0 = data.optJSONObject(0).optJSONArray("name")
                                if (result0 != null) {
                                    val joined = StringBuilder()
                                    val n = result0.length()
                                    while (i < n) {
                                        joined.append(result0.optString(i))
                                        i++
                                    }
                                    // A blank joined name sends no request and leaves the list as
                                    // it was.
                                    if (joined.isBlank().not()) {
                                        // The follow-up search sends the joined name URL-encoded
                                        // as adr, with p=60, offset 0 and limit 100, under request
                                        // id 56.
                                        val urlj = AppSettings.buildApvUrl() + "&p=60&adr=" + MediaUtils.urlEncode(joined.toString()) + "&ofs=0&lmt=100&incs=utf8"
                                        host.requestSearch(56, urlj)
                                    }
                                }
                            } else {
                                // Several candidates: list them for the user to pick.
                                host.searchType = host.addressSearchType
                                // The list is replaced, not added to. An item with no name array
                                // still gets an entry with an empty name, so list positions stay
                                // aligned with data indices.
                                host.candidates = ArrayList()
                                val n = data.length()
                                while (i < n) {
                                    val rAddress1 = data.optJSONObject(i).optJSONArray("name")
                                    val b = StringBuilder()
                                    if (rAddress1 != null) {
                                        j = 0
                                        val nameSize = rAddress1.length()
                                        while (j < nameSize) {
                                            b.append(rAddress1.optString(j))
                                            j++
                                        }
                                    }
                                    val cond = SearchCondition()
                                    cond.name = b.toString()
                                    host.candidates!!.add(cond)
                                    i++
                                }
                                (host.binding!!.listView as ListView).adapter = ArrayAdapter(
                                    host.requireContext(),
                                    R.layout.list_item_simple,
                                    host.candidates!!.map { it.name }
                                )
                            }
                        } else {
                            Toast.makeText(host.requireContext(), R.string.msg_communication_error, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        AppHelper.logException(e)
                    }
                }
            }
            else -> {
                // Only one of the three keys below is used, checked in the order addrsearch,
                // blocks, prefectures.
                val root = JSONObject(SessionState.readAllLines(SessionState.openStorageFile("InputAddressList")))
                @Suppress("UNUSED_VARIABLE")
                val spotKind = SpotMode.MULTI_SPOT
                val addresses = root.optJSONArray("addrsearch")
                val children = root.optJSONArray("blocks")
                val prefectures = root.optJSONArray("prefectures")
                host.candidates = ArrayList()
                if (addresses != null) {
                    host.searchType = 0
                    val size = addresses.length()
                    while (i < size) {
                        val addr = addresses.optJSONObject(i)
                        val cond = SearchCondition()
                        cond.name = addr.optString("address")
                        cond.code = addr.optString("code")
                        // Latitude and longitude are read as ints and kept as strings in label and
                        // hint; a missing value becomes "0".
                        cond.label = addr.optInt("lat").toString()
                        cond.hint = addr.optInt("lon").toString()
                        // Here selected marks an address that has child addresses.
                        cond.selected = addr.optBoolean("child_addr")
                        host.candidates!!.add(cond)
                        i++
                    }
                    // A single address with children drills straight down with a p=61 search by
                    // its code, then returns before the list is filled.
                    if (addresses.length() == 1 && host.candidates!![0].selected) {
                        val url = AppSettings.buildApvUrl() + "&p=61&adcd=" + host.candidates!![0].code + "&ofs=0&lmt=100&incs=utf8"
                        host.requestSearch(56, url)
                        return
                    }
                } else if (children != null) {
                    // Block lists use searchType 1 only when the host allows search.
                    host.searchType = if (host.isSearchEnabled) {
                        1
                    } else 0
                    val size = children.length()
                    while (i < size) {
                        val addr = children.optJSONObject(i)
                        val cond = SearchCondition()
                        cond.name = addr.optString("name")
                        // number is read as an int, so a missing one becomes code "0".
                        cond.code = addr.optInt("number").toString()
                        host.candidates!!.add(cond)
                        i++
                    }
                } else if (prefectures != null) {
                    host.searchType = host.zipSearchType
                    val intent: Intent
                    // Outside home or office mode, the selection screen is started from the parent
                    // activity with request code 3, so the result goes to that parent. This needs
                    // host.activity to be an InputAddressActivity hosted in an
                    // ExtendInputActivity, or the casts throw.
                    if (!host.isHome && !host.isMyOffice) {
                        intent = Intent(host.requireContext(), InputAddressSelectionActivity::class.java)
                        val host3 = host.activity as InputAddressActivity
                        (host3.parent as ExtendInputActivity).startActivityForResult(intent, 3)
                    } else {
                        intent = Intent(host.requireContext(), InputAddressSelectionActivity::class.java)
                        if (host.isHome) {
                            intent.putExtra("MODE_MY_HOME", true)
                        }
                        if (host.isMyOffice) {
                            intent.putExtra("MODE_MY_OFFICE", true)
                        }
                        // In home or office mode, the mode flags go as extras and the current
                        // activity is finished instead of waiting for a result.
                        host.startActivity(intent)
                        host.activity?.finish()
                    }
                }
                (host.binding!!.listView as ListView).adapter = ArrayAdapter(
                    host.requireContext(),
                    R.layout.list_item_simple,
                    host.candidates!!.map { it.name }
                )
            }
        }
    }
}
