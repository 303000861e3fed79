package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.draralor.nrkj.common.DragDropSortListView;
import jp.co.draralor.nrkj.config.BusListActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

/**
 * The rows of the bus company list (SettingActivity.corpList): the company name, and in edit mode
 * a delete button (its tag is the row index, handed to BusListActivity.deleteItem) and the drag
 * handle, whose view id is itemLayoutId. positions is the display order that dragging changes;
 * the company list itself is reordered by BusListDropListener.
 */
public final class BusListAdapter extends BaseAdapter implements SelectableListAdapter {
    public BusListActivity activity;
    public int itemLayoutId;
    public boolean editMode;
    public int[] positions;

    /** View id of the rows' drag handle. */
    public final int getHandleId() {
        return this.itemLayoutId;
    }

    @Override
    public final int getCount() {
        return SettingActivity.corpList == null ? 0 : SettingActivity.corpList.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return SettingActivity.corpList.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView deleteView = new ImageView(parent.getContext());
            deleteView.setImageResource(android.R.drawable.ic_delete);
            deleteView.setOnClickListener(new DeleteClickListener(this.activity));
            row.addView(deleteView);
            TextView nameView = new TextView(parent.getContext());
            nameView.setPadding(24, 32, 24, 32);
            row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            ImageView handleView = new ImageView(parent.getContext());
            handleView.setId(this.itemLayoutId);
            handleView.setImageResource(android.R.drawable.ic_menu_sort_by_size);
            row.addView(handleView);
        }
        RouteItem2 item = (RouteItem2) getItem(position);
        ((TextView) row.getChildAt(1)).setText(item.name);
        row.getChildAt(0).setTag(Integer.toString(position));
        row.getChildAt(0).setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        row.getChildAt(2).setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        return row;
    }

    @Override
    public final void moveItem(DragDropSortListView list, int source, int dest) {
        // Moving 0 to 2 in [0, 1, 2, 3] gives [1, 2, 0, 3].
        int tmp = this.positions[source];
        if (source < dest) {
            System.arraycopy(this.positions, source + 1, this.positions, source, dest - source);
        } else if (dest < source) {
            System.arraycopy(this.positions, dest, this.positions, dest + 1, source - dest);
        }
        this.positions[dest] = tmp;
        notifyDataSetChanged();
    }

    /** The delete button of a row: asks BusListActivity to confirm the delete. */
    static final class DeleteClickListener implements View.OnClickListener {
        private final BusListActivity activity;

        DeleteClickListener(BusListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            this.activity.deleteItem(view);
        }
    }
}
