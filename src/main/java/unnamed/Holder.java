package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;

/**
 * The service information groups of TrainInformationListActivity, or of
 * UnifiedInformationFragment when made for the fragment: one header per group and one text row per
 * item (line, air, ferry or registered-line information).
 */
public final class Holder extends BaseExpandableListAdapter {
    public final Object activity;
    public final Context context;

    public Holder(Object activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public final TrainInformationGroup[] getGroups() {
        return activity instanceof TrainInformationListActivity ? TrainInformationListActivity.groups : UnifiedInformationFragment.groups;
    }

    @Override
    public final int getGroupCount() {
        TrainInformationGroup[] groups = getGroups();
        int count = 0;
        while (count < groups.length && groups[count] != null) {
            count++;
        }
        return count;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return getGroups()[groupPosition].items.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getGroups()[groupPosition];
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return getGroups()[groupPosition].items.get(childPosition);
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
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return !((TrainInfoData) getChild(groupPosition, childPosition)).noDetail;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = newRow(parent);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setBackgroundColor(ThemeColors.getSectionBackgroundColor());
        view.setText(getGroups()[groupPosition].title);
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = newRow(parent);
        view.setText(rowText(getChild(groupPosition, childPosition)));
        return view;
    }

    public final TextView newRow(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (AppSettings.getDensity() * 12.0 + 0.5);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(ThemeColors.getTextColor());
        return view;
    }

    /** The row text of one item, its parts joined by spaces, empty parts left out. */
    public static String rowText(Object item) {
        String[] parts;
        if (item instanceof TrafficInfo) {
            TrafficInfo info = (TrafficInfo) item;
            parts = new String[]{info.titlePrefix, info.titleSuffix, info.occurredTime};
        } else if (item instanceof AirportTrafficInfo) {
            AirportTrafficInfo info = (AirportTrafficInfo) item;
            parts = new String[]{info.lineName, info.direction, info.status, info.occurredTime};
        } else if (item instanceof FerryInfoItem) {
            FerryInfoItem info = (FerryInfoItem) item;
            parts = new String[]{info.title, info.direction, info.status, info.detail};
        } else {
            // A registered line's title already holds its status and direction.
            MyTrainInfoItem info = (MyTrainInfoItem) item;
            parts = new String[]{info.title, info.detail};
        }
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
