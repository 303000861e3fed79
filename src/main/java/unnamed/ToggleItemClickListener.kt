package unnamed

import android.view.View
import android.widget.AdapterView
import android.widget.ListView

/**
 * Item clicks of a multi-choice settings dialog whose list click listener was replaced after
 * show(): keeps toggles (one flag per row) equal to the rows' checked state. kind names the
 * dialog (2 train list, 3 quick filter menu); every kind does the same write.
 */
class ToggleItemClickListener(val toggles: BooleanArray, val listView: ListView, val kind: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        toggles[position] = listView.isItemChecked(position)
    }
}
