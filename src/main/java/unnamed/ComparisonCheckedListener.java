package unnamed;

import android.widget.CompoundButton;

import java.util.ArrayList;

/**
 * A filter switch of the comparison dialog (ComparisonListAdapter's child row): keeps the switch's
 * state in the adapter's checked list at its group and child, which the OK button then stores in
 * ComparisonStrings.
 */
public final class ComparisonCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ComparisonListAdapter adapter;
    public final int groupPosition;
    public final int childPosition;

    public ComparisonCheckedListener(ComparisonListAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((ArrayList) adapter.childChecked.get(groupPosition)).set(childPosition, isChecked);
    }
}
