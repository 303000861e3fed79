package unnamed

import android.database.Cursor
import android.view.View
import android.widget.AdapterView
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.EditHistoryManage

/**
 * Row taps of [StationSearchFragment]'s two lists: kind 0 the history list (cursor rows, column 1
 * is the stored name), any other kind the suggestion list over [StationSearchFragment.suggestionList].
 * The fragment form of EditHistoryItemClickListener.
 */
class ItemClickListener2(
    @JvmField val fragment: StationSearchFragment,
    @JvmField val kind: Byte,
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        when (kind.toInt()) {
            0 -> onHistoryClick(parent, position)
            else -> onSuggestionClick(position)
        }
    }

    private fun onHistoryClick(parent: AdapterView<*>, position: Int) {
        // A negative position leaves the name empty.
        val name = if (position >= 0) (parent.getItemAtPosition(position) as Cursor).getString(1) else ""
        val titleResId = fragment.titleResId
        // Under the edit title a tap only toggles the row's check and returns no station.
        if (titleResId == R.string.text_130c33) {
            val checked = EditHistoryManage.selectionMap[name]
            if (checked != null) {
                EditHistoryManage.selectionMap[name] = !checked
                fragment.views!!.taskList.invalidateViews()
            }
            return
        }
        // Each title has its own rule for which entries may be picked; a refused entry shows an
        // alert and returns nothing.
        val context = fragment.requireContext()
        if (titleResId == R.string.text_1305c8 || titleResId == R.string.text_1305db) {
            if (!MetadataHelper.isNotSpecialPrefix(name)) {
                TaggedAdapter.showAlert(context, context.getString(R.string.text_130441))
                return
            }
        } else if (titleResId == R.string.text_1305b9) {
            if (name.startsWith("S-")) {
                TaggedAdapter.showAlert(context, context.getString(R.string.text_13043f))
                return
            }
        } else if (fragment.seishun18Enabled) {
            if (!MetadataHelper.isNotSpecialPrefixNonEmpty(name)) {
                TaggedAdapter.showAlert(context, context.getString(R.string.text_130442))
                return
            }
        } else if (fragment.zipanguEnabled && !MetadataHelper.isNotSpecialPrefixNonEmpty(name)) {
            TaggedAdapter.showAlert(context, context.getString(R.string.text_130443))
            return
        }
        // A bare name (no kind prefix, not a name-and-position point) is a rail station: "abc"
        // becomes "R-abc".
        val station = if (!AnimationUtils2.isEncodedStation(name) && MetadataHelper.getStationKind(name) == 0) "R-$name" else name
        fragment.finishWithStation(station, "", 0, 0, true)
    }

    private fun onSuggestionClick(position: Int) {
        val items = StationSearchFragment.suggestionList ?: return
        // Positions beyond the suggestion list are ignored.
        if (position >= items.size) return
        val item = items[position]
        val views = fragment.views!!
        when (item.type) {
            // The "more" markers switch the list to the group's own mode: rail, bus, spot.
            -10 -> {
                views.radio4.isChecked = true
                fragment.setSearchType(1)
            }
            -20 -> {
                views.radio2.isChecked = true
                fragment.setSearchType(2)
            }
            -30 -> {
                views.radio3.isChecked = true
                fragment.setSearchType(3)
            }
            // Section headers carry only a name and pick nothing.
            0 -> {}
            else -> {
                // Spots (type 3) add their spot code: "S-AB12-Name"; others are "R-Name".
                val spot = if (item.type == 3) "-" + item.spotCode else ""
                var station = item.nodeKind + spot + "-" + item.name
                var stationJa = if (!item.subName.isNullOrEmpty()) item.nodeKind + spot + "-" + item.subName else ""
                // An outside provider's place is given by name and position.
                if (item.markKind == "x") {
                    station = "x-" + item.name + "@POS" + item.lat + item.lon
                    stationJa = if (!item.subName.isNullOrEmpty()) "x-" + item.subName + "@POS" + item.lat + item.lon else ""
                }
                fragment.finishWithStation(station, stationJa, item.lat, item.lon, true)
            }
        }
    }
}
