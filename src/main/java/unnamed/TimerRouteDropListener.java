package unnamed;

import java.util.ArrayList;

import jp.co.draralor.nrkj.common.DragDropSortListView;
import jp.co.draralor.nrkj.timer.TimerSettingRegistrationRouteActivity;

/**
 * A dropped row of the registered timer routes: the route moves from its place to the drop place
 * in the screen's list, which its adapter shows.
 */
public final class TimerRouteDropListener implements DragDropSortListView.DropListener {
    public final TimerSettingRegistrationRouteActivity activity;

    public TimerRouteDropListener(TimerSettingRegistrationRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrop(DragDropSortListView listView, int from, int to) {
        ArrayList items = activity.items;
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        items.add(to, items.remove(from));
        activity.adapter.notifyDataSetChanged();
    }
}
