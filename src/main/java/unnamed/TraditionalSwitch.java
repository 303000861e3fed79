package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;

/**
 * Main-thread step whose behaviour is picked by kind. Kind 1: after EventTask kind 28 has built
 * the timetable rows and adapters of TrainDiagram2ResultActivity2 (the holder's target) in the
 * background, the list of the chosen display mode gets its adapter and is scrolled to the current
 * hour, the other list is hidden, and the progress dialog closes.
 */
public final class TraditionalSwitch implements Runnable {
    public final byte kind;
    public final Object target;

    public TraditionalSwitch(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                TrainDiagram2ResultActivity2 activity = (TrainDiagram2ResultActivity2) ((MultiRoleHolder) this.target).target;
                if (!activity.displayStationMode) {
                    activity.timetableListView.setAdapter(activity.dataHolder);
                    activity.timetableListView.setSelection(activity.selectedDiagram.firstDelayIndex);
                    activity.timetableListView.setVisibility(View.VISIBLE);
                    activity.recyclerView.setVisibility(View.GONE);
                } else {
                    if (activity.recyclerView.getLayoutManager() == null) {
                        activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    }
                    activity.recyclerView.setAdapter(activity.resultHolder);
                    activity.recyclerView.scrollToPosition(activity.selectedDiagram.delayRowStart);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.timetableListView.setVisibility(View.GONE);
                }
                activity.dismissProgressDialog();
                return;
            }
            default:
        }
    }
}
