package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView

@Suppress("ConstantConditionIf")
class ItemClickHandler(val mf: SearchFragment, val type: Byte) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (type.toInt()) {
            // Type 0 returns the chosen station only in these three spot modes.
            0 -> if (mf.callback == SpotMode.PHONE || mf.callback == SpotMode.MULTI_SPOT || mf.callback == SpotMode.ONE_SPOT) {
                val name = AnimationUtils2.formatStationName(mf.names[position], mf.latitudes[position], mf.longitudes[position])
                val intent = Intent()
                intent.putExtra("STATION_NAME", name)
                // If the conversion throws, -1 is sent instead.
                var lat = -1
                try {
                    lat = mf.latitudes[position]!!.toInt()
                } catch (e: Exception) {
                }
                intent.putExtra("INTENT_PARAM_LAT", lat)
                var lon = -1
                try {
                    lon = mf.longitudes[position]!!.toInt()
                } catch (e: Exception) {
                }
                intent.putExtra("INTENT_PARAM_LON", lon)
                // An embedded activity reports its result through its parent activity.
                val parentActivity = mf.requireActivity().parent
                if (parentActivity != null) {
                    parentActivity.setResult(Activity.RESULT_OK, intent)
                } else {
                    mf.requireActivity().setResult(Activity.RESULT_OK, intent)
                }
                mf.requireActivity().finish()
            }
            else -> if (mf.callback == SpotMode.GENRE) {
                var n2 = -1
                try {
                    n2 = mf.addresses[position]!!.toInt()
                } catch (e: Exception) {
                }
                // Skips codes divisible by 100, so 1300 is skipped and 1301 is queried. An
                // unparseable code leaves -1, which still passes.
                if (n2 % 100 != 0) {
                    mf.query = mf.addresses[position]
                    mf.startRequest(String.format("%s&p=1&list=blocks&incs=utf8", AppSettings.buildApvUrl()))
                }
            }
        }
    }
}
