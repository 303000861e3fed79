package unnamed;

import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.Calendar;

import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

/**
 * Rebuilds the timetable result screen's departure list (kind 14, the only kind): when the screen
 * asked for a refresh (needsRefresh), a new ScheduleAdapter is built for the chosen day type
 * (directionIndex) with the screen's search and match settings, set on the list with its tap handler
 * (ItemClickHandler2 kind 1: a train's stops) and shown, and the
 * list is moved to the searched train, or else to the current hour. The station display
 * (stationListMode) shows the adapter's rows in the station recycler instead.
 */
public final class DiagramLoader {
    public final byte kind;
    public final TrainDiagramResultActivity activity;

    public DiagramLoader(byte kind, TrainDiagramResultActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void refresh() {
        TrainDiagramResultActivity activity = this.activity;
        if (!activity.needsRefresh || activity.timetableData == null) {
            return;
        }
        activity.needsRefresh = false;
        TimetableData data = activity.timetableData;
        ScheduleAdapter adapter = new ScheduleAdapter(activity, data, data.originCode, activity.stationListMode ? 1 : 0,
                activity.directionIndex, activity.searchTime, activity.baseSearchTime, activity.historyMode,
                activity.todayDayType, activity.diagramDate, activity.matchBefore, activity.matchAfter, activity.arriveTime);
        activity.resultAdapter = adapter;
        if (activity.stationListMode) {
            // The station layout: the same rows as minute cells under their hours, in place of the
            // list; a cell's tap searches the next trains through this loader (TimetableAdapter type 1).
            activity.listAdapter = new TimetableAdapter(new EventTask((byte) 14, this), activity, adapter.items, adapter.selectedPosition, (byte) 1);
            activity.stationRecyclerView.setLayoutManager(new FlexboxLayoutManager(activity));
            activity.stationRecyclerView.setAdapter(activity.listAdapter);
            activity.stationRecyclerView.setVisibility(View.VISIBLE);
            activity.directionList.setVisibility(View.GONE);
            return;
        }
        activity.stationRecyclerView.setVisibility(View.GONE);
        activity.directionList.setAdapter(adapter);
        activity.directionList.setOnItemClickListener(new ItemClickHandler2(activity, adapter, (byte) 1));
        activity.directionList.setVisibility(View.VISIBLE);
        if (adapter.selectedPosition >= 0) {
            activity.directionList.setSelection(adapter.selectedPosition);
        } else {
            activity.scrollToTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), adapter);
        }
    }
}
