package unnamed;

import android.widget.ExpandableListView;

import jp.co.draralor.nrkj.commutationsearch.CommutationSelectStation2Activity;
import jp.co.draralor.nrkj.routesearch.RouteResultLists;
import jp.co.draralor.nrkj.routesearch.SelectStation2Activity;
import jp.co.draralor.nrkj.timetable.TrainDiagramFromSelectActivity;

/**
 * Keeps the expanded flag of a station group in step with the list, so a rebuilt list opens the
 * same groups. Kind 1 writes SelectStation2Activity.currentGroups, kind 0
 * CommutationSelectStation2Activity.routeList, any other kind
 * TrainDiagramFromSelectActivity.timetableData. Here the group is collapsed.
 */
public final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    public final byte kind;

    public GroupCollapseListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        RouteList groups = this.kind == 1 ? SelectStation2Activity.currentGroups
                : this.kind == 0 ? CommutationSelectStation2Activity.routeList : TrainDiagramFromSelectActivity.timetableData;
        ((RouteResultLists) groups.entries.get(groupPosition)).expanded = false;
    }
}
