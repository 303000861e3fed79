package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import jp.co.draralor.nrkj.timer.TimerSettingActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;

/**
 * Clicks of the departure timer screen: kind 0 the button in the station list's header opens the
 * timer settings, as the screen's menu item does; kind 1 the notes under the timetable (the
 * route's service, line and construction notices, rail_infos) show their whole text in a dialog.
 */
public final class TimerViewClickListener implements View.OnClickListener {
    public final TimerViewActivity activity;
    public final byte kind;

    public TimerViewClickListener(TimerViewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TimerViewActivity activity = this.activity;
        if (this.kind == 0) {
            activity.startActivity(new Intent(activity, TimerSettingActivity.class));
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(((TextView) view).getText())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
