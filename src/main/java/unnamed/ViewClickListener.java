package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.timer.TimerSettingActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;

/**
 * Clicks of the timer screen (TimerViewActivity). kind 0: the button at the left of the station
 * list's header opens the timer settings, as the menu item does. kind 1: the notes under the
 * timetable (train kinds and the filter in use) open the train type filter.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final TimerViewActivity activity;
    public final byte kind;

    public ViewClickListener(TimerViewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                activity.startActivity(new Intent(activity, TimerSettingActivity.class));
                return;
            default:
                activity.showTrainTypeFilter(false);
                return;
        }
    }
}
