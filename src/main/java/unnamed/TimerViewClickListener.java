package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import jp.co.draralor.nrkj.timer.TimerSettingRegistrationRouteActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;

/**
 * Clicks of the departure timer screen: kind 0 the button in the station list's header opens the
 * registered route list (TimerSettingRegistrationRouteActivity), where picking a route reopens
 * this screen with its id; kind 1 the notes line under the timetable shows its whole text in a
 * dialog.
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
            activity.startActivity(new Intent(activity, TimerSettingRegistrationRouteActivity.class));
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
