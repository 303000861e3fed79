package unnamed;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import jp.co.draralor.nrkj.timetable.TrainDiagramChoiceActivity;

/**
 * The "all" check box above a list of the narrowing screen: kind 0 sets every train type, 1 every
 * last station to the box's state, and the list is redrawn.
 */
public final class CheckChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final TrainDiagramChoiceActivity activity;
    public final RecyclerView listView;
    public final TextView label;
    public final byte kind;

    public CheckChangeHandler(TrainDiagramChoiceActivity activity, RecyclerView listView, TextView label, byte kind) {
        this.activity = activity;
        this.listView = listView;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean[] flags = this.kind == 0 ? TrainDiagramChoiceActivity.trainTypeFlags : TrainDiagramChoiceActivity.lastStationFlags;
        Arrays.fill(flags, isChecked);
        RecyclerView.Adapter adapter = this.listView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
