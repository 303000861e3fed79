package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Group header taps of the service information lists (kind 0 TrainInformationListActivity, 1
 * UnifiedInformationFragment): consumed, so the groups, all expanded when loaded, stay open.
 */
public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final byte kind;

    public GroupClickListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }
}
