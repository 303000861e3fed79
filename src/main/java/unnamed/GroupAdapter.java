package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToTimeActivity;

/**
 * The time screen's list: three fixed groups, 0 the earlier departures (AppState.fareCache.first),
 * 1 the searched route (FromToTimeActivity.searchDateTime, one row), 2 the later ones
 * (fareCache.second). Group and child positions are the ones ExpandableChildClickHandler kind 2
 * and the screen's search read. Rows show "departure - arrival" as HH:mm.
 */
public final class GroupAdapter extends BaseExpandableListAdapter {
    public FromToTimeActivity activity;
    public LayoutInflater inflater;

    public final DateTimeSet[] getTimes(int groupPosition) {
        PlusSearchTimes times = AppState.fareCache;
        if (groupPosition == 1) {
            return FromToTimeActivity.searchDateTime == null ? new DateTimeSet[0] : new DateTimeSet[]{FromToTimeActivity.searchDateTime};
        }
        if (times == null) {
            return new DateTimeSet[0];
        }
        DateTimeSet[] list = groupPosition == 0 ? times.first : times.second;
        return list == null ? new DateTimeSet[0] : list;
    }

    @Override
    public final int getGroupCount() {
        return 3;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return getTimes(groupPosition).length;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getTimes(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getTimes(groupPosition)[childPosition];
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : this.inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        int title = groupPosition == 0 ? R.string.fromtotime_group_before
                : groupPosition == 1 ? R.string.fromtotime_group_current : R.string.fromtotime_group_after;
        ((TextView) view.findViewById(android.R.id.text1)).setText(this.activity.getString(title));
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : this.inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        DateTimeSet times = getTimes(groupPosition)[childPosition];
        ((TextView) view.findViewById(android.R.id.text1)).setText(formatTime(times.getDateTime(false)) + " - " + formatTime(times.getDateTime(true)));
        return view;
    }

    public static String formatTime(Calendar calendar) {
        return String.format(Locale.JAPAN, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
