package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.timer.TimerViewActivity;

/**
 * A station cell of the departure timer: opens or closes the timetable panel of segment index,
 * mode 1 for the reversed direction.
 */
public final class TimerStationClickListener implements View.OnClickListener {
    public final TimerViewActivity activity;
    public final int index;
    public final byte mode;

    public TimerStationClickListener(TimerViewActivity activity, int index, byte mode) {
        this.activity = activity;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        activity.toggleDetail(index, mode == 1);
    }
}
