/*
 * Feeds an expandable list of three fixed groups, each holding switch rows. Group titles come from
 * three string resources, while each group's row labels and on/off states come from the
 * ComparisonStrings lists at the same index. groupTitles, childTitles and childChecked must
 * therefore stay aligned by group and, inside a group, by child. Group rows show a title; child
 * rows show a Switch whose label, listener and state are set each time the row is bound.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.ComparisonListDialog;

public final class ComparisonListAdapter extends BaseExpandableListAdapter {
    public final LayoutInflater inflater;
    public final ArrayList groupTitles;
    public final ArrayList childTitles;
    public final ArrayList childChecked;

    @SuppressWarnings({
        "unchecked", "rawtypes"
    })
    public ComparisonListAdapter(ComparisonListDialog dialog) {
        inflater = (LayoutInflater) dialog.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        groupTitles = new ArrayList();
        groupTitles.add(dialog.getString(R.string.text_130336));
        groupTitles.add(dialog.getString(R.string.text_13032a));
        groupTitles.add(dialog.getString(R.string.text_13032e));

        // The ComparisonStrings lists are added as references, not copied, so later changes to
        // them show up the next time rows are bound.
        childTitles = new ArrayList();
        childTitles.add(ComparisonStrings.fromStations);
        childTitles.add(ComparisonStrings.toStations);
        childTitles.add(ComparisonStrings.lineNames);

        // Each entry must be a list of Boolean as long as the same group's title list; a missing
        // index or a null entry fails when getChildView reads it.
        childChecked = new ArrayList();
        childChecked.add(ComparisonStrings.fromSelected);
        childChecked.add(ComparisonStrings.toSelected);
        childChecked.add(ComparisonStrings.lineSelected);
    }

    /**
     * Every id below is 0, so ids are declared unstable and carry no row identity.
     */
    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /**
     * Rows never take selection; the user acts through each child's switch.
     */
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return ((ArrayList)childTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled view still carries the previous row's switch, so each property is reset below
        // rather than only after inflation.
        View result = convertView;
        if (result == null) {
            result = inflater.inflate(R.layout.layout_0c0241, null);
        }

        ((Switch)result.findViewById(R.id.complist_switch1)).setText(MetadataHelper.trimAtSeparator((String)((ArrayList)childTitles.get(groupPosition)).get(childPosition), false));
        ((Switch)result.findViewById(R.id.complist_switch1)).setOnCheckedChangeListener(new ComparisonCheckedListener(this, groupPosition, childPosition));
        ((Switch)result.findViewById(R.id.complist_switch1)).setChecked((Boolean)((ArrayList)childChecked.get(groupPosition)).get(childPosition));

        return result;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return ((ArrayList)childTitles.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            result = inflater.inflate(R.layout.layout_0c0242, null);
        }

        ((TextView)result.findViewById(R.id.complist_text1)).setText((CharSequence)groupTitles.get(groupPosition));
        return result;
    }
}
