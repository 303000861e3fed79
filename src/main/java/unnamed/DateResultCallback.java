package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.trainsearch.TrainSearchActivity;

/**
 * Callback whose role is chosen by a byte kind (its callers once named it ToolbarBinding, a holder of
 * unrelated roles). Kinds 16 and 17: the result of the CalendarActivity date picker for
 * TrainDiagramActivity (16) and TrainSearchActivity (17); the picked year, month and day go into
 * the screen's date.
 */
public final class DateResultCallback implements ActivityResultCallback<ActivityResult> {
    public final byte kind;
    public final Object root;

    public DateResultCallback(byte kind, Object root) {
        this.kind = kind;
        this.root = root;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (this.kind) {
            case 16: {
                TrainDiagramActivity activity = (TrainDiagramActivity) this.root;
                activity.year = data.getIntExtra("year", activity.year);
                activity.month = data.getIntExtra("month", activity.month);
                activity.day = data.getIntExtra("day", activity.day);
                activity.updateDateLabel(false);
                return;
            }
            case 17: {
                TrainSearchActivity activity = (TrainSearchActivity) this.root;
                activity.year = data.getIntExtra("year", activity.year);
                activity.month = data.getIntExtra("month", activity.month);
                activity.day = data.getIntExtra("day", activity.day);
                activity.updateDateLabel();
                return;
            }
            default:
        }
    }
}
