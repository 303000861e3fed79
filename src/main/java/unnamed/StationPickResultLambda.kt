/*
 * Runs the action for a tapped row of the nearby-stations list in a NearbyStationsFragment as a
 * suspend block. The variant byte picks one of two handlers. Each handler first checks whether the
 * list has a header (showOptions) and the tap is on row 1, the current-location row. For that row,
 * both handlers resolve an address label, format it with the location's coordinates and hand it
 * back through attachResult. Other rows map the position to an index into the fragment's parallel
 * arrays.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import jp.co.draralor.nrkj.common.ExtendInputActivity
import jp.co.draralor.nrkj.common.InputNearbyStationsActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The launch block of a nearby-list pick (ItemClickHandler3). The completion handed to the
 * constructor is not used; launch supplies the continuation.
 */
class StationPickResultLambda(
    val fragment: NearbyStationsFragment,
    val position: Int,
    completion: Continuation<Any?>?,
    val variant: Byte
) : Function2<Any?, Continuation<Unit>, Any?> {
    var owner: NearbyStationsFragment? = null
    var locationSnapshot: LocationTracker? = null
    var intentA: Intent? = null
    var stationName: String? = null
    var intentB: Intent? = null
    var resumed: Boolean = false

    // Variant 0 requests nearby spots for the picked row, variant 1 returns the picked station;
    // the current-location row returns its address as the station name.
    override fun invoke(scope: Any?, continuation: Continuation<Unit>): Any? =
        suspend {
            // If the block finishes without suspending, startCoroutineUninterceptedOrReturn
            // returns its result directly; otherwise it returns COROUTINE_SUSPENDED and the
            // continuation is resumed later.
            if (variant.toInt() == 0) invokeFirst() else invokeSecond()
            Unit
        }.startCoroutineUninterceptedOrReturn(continuation)

    private suspend fun invokeFirst(): Any? {
        val fragment = this.fragment
        val hasHeader = fragment.showOptions
        // With a header, two leading rows come before the data: position 5 reads numbers[3] with a
        // header and numbers[5] without one.
        if (!hasHeader || position != 1) {
            val parseInt = Integer.parseInt(fragment.numbers[if (hasHeader) position - 2 else position] as String)
            val location = fragment.locationDialog
            // A code that is a multiple of 100, such as 300, skips the search, and so does a
            // missing location; a code such as 310 goes on to the search.
            if (parseInt % 100 != 0 && location != null) {
                val baseUrl = AppSettings.buildApvUrl()
                val latitude = location.latitude
                val longitude = location.longitude
                var obj: Any? = null
                val loc = fragment.locationDialog
                if (loc != null) {
                    obj = loc.getAccuracyParam()
                }
                // For code 310 the query carries gnr=310, with the accuracy parameter appended
                // after the fixed incs=utf8 part.
                val url = String.format(
                    "%s&p=90&lat=%s&lon=%s&sbd=200&gnr=%s&incs=utf8%s",
                    baseUrl, latitude, longitude, parseInt, obj
                )
                // The search starts with request code 55 and a FragmentLambda with selector 3.
                // This branch never calls attachResult, so the activity stays open.
                fragment.lazyPrefs.startSearch(url, 55, FragmentLambda(fragment, 3.toByte()) as () -> Unit)
            }
            return Unit
        }
        // If the header row is tapped while the location is unknown, nothing happens.
        val location = fragment.locationDialog ?: return Unit
        try {
            val intent = Intent()
            val name = suspendStationName(fragment)
            intent.putExtra("STATION_NAME", AnimationUtils2.formatStationName(name, location.latitude.toString(), location.longitude.toString()))
            attachResult(fragment, intent)
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
        return Unit
    }

    private suspend fun invokeSecond(): Any? {
        val fragment = this.fragment
        if (!fragment.showOptions || position != 1) {
            val intent = Intent()
            // This variant skips one more leading row than the first: position 4 maps to index 1
            // with a header and to index 3 without one.
            val i = if (fragment.showOptions) position - 3 else position - 1
            val prefixed = AnimationUtils2.isEncodedStation(fragment.names[i] as String)
            val typeCode = MetadataHelper.getStationKind(fragment.names[i] as String)
            // Names that pass neither check get an "R-" prefix
            if (!prefixed && typeCode == 0) {
                val osArr = arrayOfNulls<Any>(2)
                osArr[0] = "R-"
                val elements = fragment.names
                osArr[1] = elements[i]
                // The prefixed name is written back into fragment.names, so the extras below and
                // any later read of that row see "R-" followed by the original name.
                elements[i] = String.format("%s%s", *osArr)
            }
            intent.putExtra("STATION_NAME", fragment.names[i] as String)
            intent.putExtra("STATION_NAME_JA", fragment.names[i] as String)
            // The coordinates are stored as integer strings and sent as Int extras; text that is
            // not an integer makes parseInt throw NumberFormatException.
            intent.putExtra("INTENT_PARAM_LAT", Integer.parseInt(fragment.lats[i] as String))
            intent.putExtra("INTENT_PARAM_LON", Integer.parseInt(fragment.lons[i] as String))
            attachResult(fragment, intent)
            return Unit
        }
        val location = fragment.locationDialog ?: return Unit
        try {
            val intent = Intent()
            val name = suspendStationName(fragment)
            intent.putExtra("STATION_NAME", AnimationUtils2.formatStationName(name, location.latitude.toString(), location.longitude.toString()))
            attachResult(fragment, intent)
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
        return Unit
    }

    // Resolves the address label of the current location
    private suspend fun suspendStationName(fragment: NearbyStationsFragment): String =
        fragment.buildAddressLabel() as String

    // Sets the result on the hosting activity (or its ExtendInputActivity parent) and finishes it
    private fun attachResult(fragment: NearbyStationsFragment, intent: Intent) {
        // The hosting activity is cast to InputNearbyStationsActivity, so the fragment must be
        // attached to one. If that activity's parent is an ExtendInputActivity, the result is set
        // on the parent instead.
        val property = (fragment.activity as InputNearbyStationsActivity).parent
        if (property is ExtendInputActivity) {
            val es = (fragment.activity as InputNearbyStationsActivity).parent
            (es as ExtendInputActivity).setResult(Activity.RESULT_OK, intent)
        } else {
            fragment.activity?.setResult(Activity.RESULT_OK, intent)
        }
        // finish() is called in both branches, after the result is set.
        fragment.activity?.finish()
    }
}
