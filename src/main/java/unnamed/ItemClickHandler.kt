/*
 * Handles a click on a search result row, with the type byte choosing the branch. Type 0 returns
 * the chosen station to the calling activity, and any other type starts a block-list request for
 * the chosen genre code.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView

@Suppress("ConstantConditionIf")
class ItemClickHandler(val fragment: SearchFragment, val type: Byte) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (type.toInt()) {
            // Type 0 acts only in the PHONE, MULTI_SPOT and ONE_SPOT modes; in other modes the
            // click is ignored.
            0 -> if (fragment.callback == SpotMode.PHONE || fragment.callback == SpotMode.MULTI_SPOT || fragment.callback == SpotMode.ONE_SPOT) {
                val name = AnimationUtils2.formatStationName(fragment.names[position], fragment.latitudes[position], fragment.longitudes[position])
                val intent = Intent()
                intent.putExtra("STATION_NAME", name)
                var lat = -1
                // If reading or converting fails, the exception is swallowed and -1 is sent;
                // longitude below works the same way.
                try {
                    lat = fragment.latitudes[position]!!.toInt()
                } catch (e: Exception) {
                }
                intent.putExtra("INTENT_PARAM_LAT", lat)
                var lon = -1
                try {
                    lon = fragment.longitudes[position]!!.toInt()
                } catch (e: Exception) {
                }
                intent.putExtra("INTENT_PARAM_LON", lon)
                val parentActivity = fragment.requireActivity().parent
                // When the activity sits inside a parent, the result is set on that parent
                // instead, and the activity finishes either way.
                if (parentActivity != null) {
                    parentActivity.setResult(Activity.RESULT_OK, intent)
                } else {
                    fragment.requireActivity().setResult(Activity.RESULT_OK, intent)
                }
                fragment.requireActivity().finish()
            }
            else -> if (fragment.callback == SpotMode.GENRE) {
                var n2 = -1
                try {
                    n2 = fragment.addresses[position]!!.toInt()
                } catch (e: Exception) {
                }
                // A code that is a multiple of 100, such as 1200, sends no request; 1205 does, and
                // so does an unreadable code, since -1 % 100 is -1.
                if (n2 % 100 != 0) {
                    fragment.query = fragment.addresses[position]
                    fragment.startRequest(String.format("%s&p=1&list=blocks&incs=utf8", AppSettings.buildApvUrl()))
                }
            }
        }
    }
}
