package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.timetable.TrainDiagramSelectActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;

/**
 * The terminal-mode tab buttons of TrainDiagramSelectActivity: kind 0 goes back to the timetable search
 * (TrainDiagramActivity, clearing the screens above it, as TrainDiagramClickListener kind 0 does),
 * any other kind closes this screen.
 */
public final class DiagramSelectClickListener implements View.OnClickListener {
    public final TrainDiagramSelectActivity activity;
    public final byte kind;

    public DiagramSelectClickListener(TrainDiagramSelectActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            Intent intent = new Intent(this.activity, TrainDiagramActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
            return;
        }
        this.activity.finish();
    }
}
