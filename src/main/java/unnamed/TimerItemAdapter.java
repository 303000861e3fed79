package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.timer.TimerSettingRegistrationRouteActivity;

/**
 * Rows of the timer setting lists (TimerItem labels). In edit mode (registered routes) each row
 * also shows the drag handle (the view with handleId, which the drag-sort list watches) and a
 * delete button tagged with the row's index, which asks the registration screen to delete it.
 * itemStates holds one flag per row, sized by initItemStates.
 */
public final class TimerItemAdapter extends BaseAdapter {
    public Activity activity;
    public int layoutId;
    public ArrayList items;
    public int handleId;
    public boolean editMode;
    public boolean[] itemStates;

    public TimerItemAdapter(Activity activity, int layoutId, ArrayList items) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.items = items;
    }

    public final void initItemStates(int count) {
        itemStates = new boolean[count];
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TimerItem item = (TimerItem) items.get(position);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (AppSettings.getDensity() * 12.0 + 0.5);
        row.setPadding(padding, padding, padding, padding);
        if (editMode && handleId != 0) {
            ImageView handle = new ImageView(activity);
            handle.setId(handleId);
            handle.setImageResource(android.R.drawable.ic_menu_sort_by_size);
            row.addView(handle);
        }
        TextView label = new TextView(activity);
        label.setText(item.label);
        label.setTextColor(ThemeColors.getTextColor());
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (editMode && activity instanceof TimerSettingRegistrationRouteActivity) {
            Button delete = new Button(activity);
            delete.setText(jp.co.draralor.nrkj.R.string.delete);
            delete.setTag(position);
            delete.setOnClickListener(((TimerSettingRegistrationRouteActivity) activity)::deleteItem);
            row.addView(delete);
        }
        return row;
    }
}
