package unnamed;

import android.widget.ListAdapter;

/**
 * Joins ListAdapter with ItemSelector; getHandleId names the rows' drag handle view for
 * DragDropSortListView.setSortAdapter (0: no handle).
 */
public interface SelectableListAdapter extends ListAdapter, ItemSelector {
    default int getHandleId() {
        return 0;
    }
}
