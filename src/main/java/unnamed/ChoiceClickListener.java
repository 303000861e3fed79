package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.timer.TimerViewActivity;

/**
 * Choices of the departure timer's dialogs, by kind: 2 picks a train type in the type filter (the
 * timetable's selectedIndex becomes that kind), 0 applies it by reloading the shown timetable, and
 * 1 picks a line for the open segment from the route options, then reopens its timetable with it.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final TimerViewActivity activity;
    public final boolean swap;
    public final byte kind;

    public ChoiceClickListener(TimerViewActivity activity, boolean swap, byte kind) {
        this.activity = activity;
        this.swap = swap;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                activity.loadTimetable(0, false, swap);
                return;
            case 1:
                activity.favorite.lineNames.set(activity.selectedIndex, AppState.routeOptions.labels[which]);
                dialog.dismiss();
                // The first call closes the open panel, the second opens it again with the line.
                activity.toggleDetail(activity.selectedIndex, swap);
                activity.toggleDetail(activity.selectedIndex, swap);
                return;
            case 2: {
                TimetableData data = activity.timetableData;
                String name = data.filteredKindNames[which];
                for (int i = 0; i < data.kindNames.length; i++) {
                    if (data.kindNames[i].equals(name)) {
                        data.selectedIndex = i;
                        break;
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
