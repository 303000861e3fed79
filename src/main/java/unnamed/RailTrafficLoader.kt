/*
 * Closes the loading dialog, then turns a finished request's cached JSON reply into UI according
 * to the mode. In mode 70 it rebuilds the fragment's item list from the RTraffics entries and
 * attaches the RRails entries to them by traffic id. It then shows a multi-choice dialog of joined
 * rail names, whose buttons share one selection array with their handlers. In mode 71 it only
 * inspects the reply's Error object, showing a short toast on ER00 and an alert otherwise.
 * Failures end in an alert that shows either a string resource or the server's own text.
 */
package unnamed

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.Toast
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

// Runs once a request has finished; [result] holds its status (0 on success).
// Mode 70 shows the traffic list read from "rtraffic_get", mode 71 reports the reply read from "rtraffic_rel".
class RailTrafficLoader(
    private val dialog: LoadingDialog,
    private val target: BaseSettingsFragment,
    mode: Int,
    private val result: Ref.IntRef
) : suspend (Any?) -> Unit {
    /**
     * Narrowed to a byte, so only the low eight bits are compared below. 70 and 71 pass through
     * unchanged, but 326 (256 + 70) would also become 70.
     */
    private val mode: Byte = mode.toByte()

    override suspend fun invoke(scope: Any?) {
        // Dismissed first, so the loading dialog is gone before any alert, toast or choice dialog
        // below, and also on the silent return for an unknown mode.
        dialog.dismiss()
        val status = result.element
        // This cast throws ClassCastException for any target that is not a
        // NotificationSettingsFragment, after the dialog has already been dismissed.
        val fragment = target as NotificationSettingsFragment
        if (mode.toInt() == 70) {
            // Reset before the status check, so a failed or empty load leaves the fragment with an
            // empty list rather than the previous entries.
            fragment.items = ArrayList<RTraffic>()

            if (status == 0) {
                // Opens the reply saved under this name. A null stream falls to the generic alert
                // at the end of this branch.
                val openCachedStream = SessionState.openStorageFile("rtraffic_get")

                if (openCachedStream != null) {
                    try {
                        val bufferedReader = BufferedReader(
                            InputStreamReader(
                                openCachedStream,
                                StandardCharsets.UTF_8
                            )
                        )
                        // Lines are concatenated without separators before the whole reply is
                        // parsed as one JSON object.
                        var str = ""
                        while (true) {
                            val readLine = bufferedReader.readLine() ?: break
                            str += readLine
                        }
                        bufferedReader.close()

                        // Malformed JSON, a missing key or a wrong value type throws here or below
                        // and lands in the catch, which logs it and shows the generic alert.
                        val json = JSONObject(str)
                        if (json.has("Error")) {
                            val error = json.getJSONObject("Error")

                            if (error != null) {
                                val code = error.getString("Code")
                                val text = error.getString("Text")

                                // ER02 shows its own resource message. An empty code or text, or
                                // any non-empty code other than ER00, shows the server text or the
                                // generic message. Only ER00 with non-empty text, or no Error
                                // object at all, goes on to parse the lists. For example, Code
                                // ER05 with Text "busy" shows "busy" and stops.
                                if (code != null && !code.isBlank() && code == "ER02") {
                                    TaggedAdapter.showAlert(
                                        fragment.context,
                                        fragment.getString(0x7f130e03))
                                    return
                                }
                                else if (TextUtils.isEmpty(code) || TextUtils.isEmpty(
                                        text
                                    ) || (
                                        !TextUtils.isEmpty(
                                            code
                                        ) && code != "ER00")
                                ) {
                                    TaggedAdapter.showAlert(
                                        fragment.context,
                                        if (TextUtils.isEmpty(text)) fragment.getString(0x7f130dff) else text
                                    )
                                    return
                                }
                            }
                        }

                        // The count key is required, so a reply without it fails even if an
                        // RTraffics array is present.
                        if (!json.has("RTrafficsCount")) {
                            TaggedAdapter.showAlert(
                                fragment.context,
                                fragment.getString(0x7f130dff)
                            )
                            return
                        }

                        val jsonarrayCounts = json.getInt("RTrafficsCount")
                        // A zero or negative count shows a separate message and skips RTraffics
                        // entirely. A positive count is never compared with the array, whose own
                        // length drives the loop, so a count of 3 with two entries yields two
                        // items.
                        if (jsonarrayCounts <= 0) {
                            TaggedAdapter.showAlert(
                                fragment.context,
                                fragment.getString(0x7f130e01)
                            )
                            return
                        }
                        else {
                            val jsonarray =
                                json.getJSONArray("RTraffics")
                            var ri = 0

                            while (ri < jsonarray.length()) {
                                val obj1 = jsonarray.getJSONObject(ri)

                                if (obj1 != null) {
                                    val rTraffic = RTraffic()
                                    // Only TrafficId is stored. PeriodId and ContentId are still
                                    // read with getInt, so an entry lacking either one, or holding
                                    // a non-integer, throws and aborts the whole load into the
                                    // catch.
                                    val trafficid = obj1.getInt("TrafficId")
                                    obj1.getInt("PeriodId")
                                    obj1.getInt("ContentId")

                                    rTraffic.trafficId = trafficid

                                    fragment.items.add(rTraffic)
                                }

                                ri++
                            }

                            // Rails are required as well. A missing or non-positive RRailsCount
                            // shows the generic alert and no dialog, although fragment.items keeps
                            // the entries already added.
                            if (!json.has("RRailsCount") || json.getInt(
                                    "RRailsCount"
                                ) <= 0
                            ) {
                                TaggedAdapter.showAlert(
                                    fragment.context,
                                    fragment.getString(0x7f130dff)
                                )
                                return
                            } else {
                                val railList = ArrayList<RailInfo>()

                                // Unlike RRailsCount, the RRails array itself is optional. Without
                                // it railList stays empty, and every label built below is an empty
                                // string.
                                val railArray = json.optJSONArray("RRails")

                                if (railArray != null) {
                                    var i2 = 0
                                    while (i2 < railArray.length()) {
                                        val railObject = railArray.getJSONObject(i2)

                                        if (railObject != null) {
                                            val railInfo = RailInfo()

                                            // Every rail field is mandatory, because getInt and
                                            // getString throw on a missing key and send the whole
                                            // reply to the catch.
                                            val railid = railObject.getInt("RailId")
                                            val trafficid2 = railObject.getInt("TrafficId")
                                            val userid2 = railObject.getInt("UserId")
                                            val str3 = railObject.getString("Rail")
                                            val str4 = railObject.getString("FromEki")
                                            val str5 = railObject.getString("ToEki")
                                            val str6 = railObject.getString("FromTime")
                                            val str7 = railObject.getString("ToTime")

                                            railInfo.set(
                                                railid,
                                                trafficid2,
                                                userid2,
                                                str3,
                                                str4,
                                                str5,
                                                str6,
                                                str7
                                            )

                                            railList.add(railInfo)
                                        }

                                        i2++
                                    }
                                }

                                // Attach each rail to the first traffic entry with the same traffic id
                                for (railinfo in railList) {
                                    // A rail whose traffic id matches no item is dropped. For
                                    // example, rails with TrafficId 5 and 7 against items 5 and 9
                                    // leave the rail with id 7 unattached.
                                    for (rti in fragment.items) {
                                        if (rti.trafficId == railinfo.trafficId) {
                                            rti.rails.add(railinfo)
                                            break
                                        }
                                    }
                                }

                                // One label per item, in item order, so index i in the dialog
                                // refers to fragment.items[i].
                                val names =
                                    arrayOfNulls<CharSequence>(fragment.items.size)

                                var i3 = 0

                                while (i3 < names.size) {
                                    var arrName = ""
                                    var j2 = 0
                                    val railCount = fragment.items[i3].rails.size
                                    while (j2 < railCount) {
                                        // The separator goes only between names, so rails "A" and
                                        // "B" give "A", then the separator, then "B". An item with
                                        // no rails gets an empty label.
                                        if (j2 > 0) arrName += "\uff5e"
                                        val railInfo = fragment.items[i3].getRail(j2)
                                        arrName += railInfo.rail
                                        j2++
                                    }

                                    names[i3] = arrName

                                    i3++
                                }

                                // All entries start unchecked. This same array is handed to the
                                // list and to all three button handlers, which read the selection
                                // from it.
                                val listtrainselectflag2 = BooleanArray(names.size)

                                val builder = AlertDialog.Builder(
                                    fragment.context
                                )

                                // The buttons are given null listeners here only so that they
                                // exist; their real handlers are attached after show().
                                builder.setTitle(0x7f130e06)
                                    .setMultiChoiceItems(
                                        names,
                                        listtrainselectflag2,
                                        OtherMenuChoiceListener(1.toByte())
                                    )
                                    .setPositiveButton(0x7f130fb7, null as DialogInterface.OnClickListener?)
                                    .setNeutralButton(
                                        0x7f130863,
                                        null as DialogInterface.OnClickListener?
                                    )
                                    .setNegativeButton(0x7f13084e, null as DialogInterface.OnClickListener?)

                                // getButton returns the buttons only once the dialog has been
                                // shown, so the listeners have to be set after this call.
                                val alertdialog3 = builder.show()
                                val listview3 = alertdialog3.listView
                                // -1, -3 and -2 are DialogInterface.BUTTON_POSITIVE,
                                // BUTTON_NEUTRAL and BUTTON_NEGATIVE. Setting the button view's
                                // own OnClickListener replaces the dialog's default handling, so a
                                // press no longer dismisses the dialog by itself.
                                var button = alertdialog3.getButton(-1)

                                // The positive handler receives the dialog and the fragment along
                                // with the flags, while the neutral and negative handlers receive
                                // the list view, each with its own byte tag.
                                button.setOnClickListener(
                                    ClickActionHandler(
                                        listtrainselectflag2,
                                        alertdialog3,
                                        fragment,
                                        13.toByte()
                                    )
                                )

                                button = alertdialog3.getButton(-3)

                                button.setOnClickListener(
                                    TrainSelectionClickListener(
                                        listtrainselectflag2,
                                        listview3,
                                        8.toByte()
                                    )
                                )

                                button = alertdialog3.getButton(-2)

                                button.setOnClickListener(
                                    TrainSelectionClickListener(
                                        listtrainselectflag2,
                                        listview3,
                                        9.toByte()
                                    )
                                )

                                return
                            }
                        }
                    } catch (exception: Exception) {
                        // Catches any exception, including I/O errors from reading the stream, not
                        // only JSON failures.
                        AppHelper.logException(exception)

                        TaggedAdapter.showAlert(fragment.context, fragment.getString(0x7f130dff))
                        return
                    }
                } else {
                    TaggedAdapter.showAlert(fragment.context, fragment.getString(0x7f130dff))
                    return
                }
            } else {
                TaggedAdapter.showAlert(fragment.context, fragment.getString(0x7f130dff))
                return
            }
        } else if (mode.toInt() != 71) {
            return
        } else if (status == 0) {
            // Reached only when the status is 0; a non-zero status goes to the final else without
            // touching storage.
            val inputStream = SessionState.openStorageFile("rtraffic_rel")
            if (inputStream != null) {
                val reader = BufferedReader(InputStreamReader(inputStream))
                var str2 = ""
                while (true) {
                    val readLine2 = reader.readLine()
                    if (readLine2 == null) {
                        break
                    }
                    // Lines are joined without separators, as in mode 70.
                    str2 = "$str2$readLine2"
                }
                reader.close()

                // A blank reply, including an empty file, counts as a failure and is never parsed.
                if (!str2.isBlank()) {
                    // Malformed JSON or a missing Code or Text ends in the catch, which shows
                    // the failure message.
                    try {
                    val json = JSONObject(str2)
                    // Here the reply must carry an Error object. Without one it counts as a
                    // failure, unlike mode 70, where the object is optional.
                    if (json.has("Error")) {
                        val error =
                            json.getJSONObject("Error")
                        val code = error.getString("Code")
                        val text = error.getString("Text")
                        // ER00 is the success code and only raises a toast; duration 0 is
                        // Toast.LENGTH_SHORT. Any other code shows the server text, or the failure
                        // message when the text is empty, so Code ER03 with Text "denied" shows
                        // "denied".
                        if (!TextUtils.isEmpty(code) && code == "ER00") {
                            Toast.makeText(fragment.requireContext(), 0x7f130e14, 0)
                                .show()
                        } else if ((TextUtils.isEmpty(code) || TextUtils.isEmpty(
                                text
                            ) || !TextUtils.isEmpty(
                                code
                            )) && code != "ER00"
                        ) {
                            TaggedAdapter.showAlert(
                                fragment.requireContext(),
                                if (TextUtils.isEmpty(text)) fragment.getString(0x7f130e13) else text
                            )
                        } else {
                            TaggedAdapter.showAlert(
                                fragment.requireContext(),
                                fragment.getString(0x7f130e13)
                            )
                        }
                    } else {
                        TaggedAdapter.showAlert(
                            fragment.requireContext(),
                            fragment.getString(0x7f130e13)
                        )
                    }
                    } catch (exception: JSONException) {
                        // Logged before the alert, so the parse failure is recorded as well as
                        // reported.
                        AppHelper.logException(exception)
                        TaggedAdapter.showAlert(fragment.requireContext(), fragment.getString(0x7f130e13))
                    }
                } else {
                    TaggedAdapter.showAlert(
                        fragment.requireContext(),
                        fragment.getString(0x7f130e13)
                    )
                }
            } else {
                TaggedAdapter.showAlert(
                    fragment.requireContext(),
                    fragment.getString(0x7f130e13)
                )
            }
        } else {
            // The request returned a non-zero status, so only the failure message is shown.
            TaggedAdapter.showAlert(fragment.requireContext(), fragment.getString(0x7f130e13))
        }
    }
}
