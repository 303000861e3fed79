/*
 * Click handler whose kind byte picks one of three actions on target. Kind 0 shares plain text
 * built from a task name and a formatted time. Kind 1 submits a score request when
 * TransitUtils.checkValidStatus passes, and otherwise calls startLpActivity with 26. Any other
 * kind opens a link built from a ScheduleAdapter's timetable code and a time. What first and
 * second mean depends on kind.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.game.noutrain.TaskSelectActivity;

public final class DayClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick, and so the type target is cast to: TaskSelectActivity for 0
     * and 1, ScheduleAdapter for anything else.
     */
    public final byte kind;
    public final Object target;
    public final int first;
    public final int second;

    public DayClickListener(Object target, int first, int second, byte kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int second = this.second;
        int first = this.first;

        switch (this.kind) {
            case 0:
                TaskSelectActivity taskSelectActivity = (TaskSelectActivity) this.target;

                // first indexes TaskSelectActivity.taskNameIds, and second goes through
                // formatMinutesSeconds to build the shared text.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, taskSelectActivity.getString(TaskSelectActivity.taskNameIds[first]) + TransitUtils.formatMinutesSeconds(second) + "で到着しました。\n#脳トレイン #エグザンプル");
                taskSelectActivity.startActivity(intent);
                return;
            case 1:
                TaskSelectActivity activity = (TaskSelectActivity) this.target;
                // The server's task type is one-based.
                int type = first + 1;
                if (TransitUtils.checkValidStatus()) {
                    String userName;
                    // The new task is stored on the activity before execute, and rankingMode is
                    // cleared once the request starts. The URI-encoded user name parameter is
                    // added only when a player name is saved.
                    activity.httpTask = new TicketTask(activity);
                    TicketTask ticketTask = activity.httpTask;
                    BaseTabActivity baseTabActivity = activity.self;
                    StringBuilder urlBuilder = new StringBuilder("https://touch.example/appli/noutrain.cgi?apv=1&type=").append(type);
                    if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_NOUTRAIN_PLAYER_NAME", ""))) {
                        userName = "&uname=" + Uri.encode(AppSettings.getStringOrDefault("PF_NOUTRAIN_PLAYER_NAME", ""));
                    } else {
                        userName = "";
                    }
                    ticketTask.execute(baseTabActivity, urlBuilder.append(userName).append("&userscore=").append(second).toString(), Integer.valueOf(87));
                    activity.rankingMode = false;
                    return;
                }
                TransitUtils.startLpActivity(26, activity.self);
                return;
            default:
                ScheduleAdapter scheduleAdapter = (ScheduleAdapter) this.target;
                TimetableData timetableData = scheduleAdapter.schedule;
                Context context = scheduleAdapter.context;
                timetableData.getClass();
                // Locale.US keeps the digits ASCII, and %02d%02d pads both numbers, so first 7 and
                // second 5 give time=0705.
                String url = String.format(Locale.US, "%s&%s&time=%02d%02d", new Object[]{ApiUrls.getLinkUrl().concat("&cmd=kintetsuapl"), timetableData.linkedCode, Integer.valueOf(first), Integer.valueOf(second)});
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                    // Activity. If no app can handle the link, an alert is shown instead.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(context, context.getString(R.string.text_13042d));
                    return;
                }
        }
    }
}
