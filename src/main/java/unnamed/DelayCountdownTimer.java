package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

/**
 * Counts down the delay notice's remaining time on the timetable result screens (started with the
 * notice's seconds, as milliseconds). Each second it writes the whole hours and the leftover minutes
 * into the notice's hour and minute numbers (the screen has already shown or hidden those rows);
 * when it ends, the screen's countdown flag is cleared.
 */
public final class DelayCountdownTimer extends CountDownTimer {
    public final Activity activity;

    public DelayCountdownTimer(Activity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000L;
        String hours = String.valueOf(seconds / 3600L);
        String minutes = String.valueOf(seconds % 3600L / 60L);
        if (this.activity instanceof TrainDiagramResultActivity) {
            ((TextView) this.activity.findViewById(R.id.tl_message01)).setText(hours);
            ((TextView) this.activity.findViewById(R.id.wl_message01)).setText(minutes);
        } else if (this.activity instanceof TrainDiagram2ResultActivity2) {
            ((TextView) this.activity.findViewById(R.id.location_change1)).setText(hours);
            ((TextView) this.activity.findViewById(R.id.time_change1)).setText(minutes);
        }
    }

    @Override
    public final void onFinish() {
        if (this.activity instanceof TrainDiagramResultActivity) {
            ((TrainDiagramResultActivity) this.activity).countdownRunning = false;
        } else if (this.activity instanceof TrainDiagram2ResultActivity2) {
            ((TrainDiagram2ResultActivity2) this.activity).countdownActive = false;
        }
    }
}
