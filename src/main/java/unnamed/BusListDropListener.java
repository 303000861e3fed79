package unnamed;

import java.util.ArrayList;

import jp.co.draralor.nrkj.common.DragDropSortListView;
import jp.co.draralor.nrkj.config.BusListActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

/**
 * A dropped row of the bus company list: the company moves from its place to the drop place in
 * SettingActivity.corpList, which BusListActivity saves when editing ends or the screen pauses.
 */
public final class BusListDropListener implements DragDropSortListView.DropListener {
    public final BusListActivity activity;

    public BusListDropListener(BusListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrop(DragDropSortListView listView, int from, int to) {
        ArrayList items = SettingActivity.corpList.items;
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        items.add(to, items.remove(from));
    }
}
