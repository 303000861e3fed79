package unnamed;

import android.widget.ListAdapter;

/**
 * Joins ListAdapter with ItemSelector and adds no members of its own.
 */
public interface SelectableListAdapter extends ListAdapter, ItemSelector {
}
