package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * The route result screen's "an alarm is already set for this route" dialogs (kind 0 for the
 * same stations and times, kind 1 for the same route history): the button opens that alarm in the
 * alarm setting screen (type 1, the alarm's id), as the alarm list does.
 */
public final class AlarmEditClickListener implements DialogInterface.OnClickListener {
    public final RouteSearchResultActivity activity;
    public final int alarmId;
    public final byte kind;

    public AlarmEditClickListener(RouteSearchResultActivity activity, int alarmId, byte kind) {
        this.activity = activity;
        this.alarmId = alarmId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, AlarmSettingActivity.class);
        intent.putExtra("AlarmSettingType", 1);
        intent.putExtra("AlarmSettingId", this.alarmId);
        this.activity.startActivity(intent);
    }
}
