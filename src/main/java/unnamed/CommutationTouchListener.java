/*
 * Touch handler for the commute search screen; the mode byte picks the field. Modes 0, 1, 2, 4, 6
 * and 8 open the station picker for the origin, the arrival and via slots 1 to 4 when pressed.
 * Modes 3, 5, 7 and any other value clear via entries 0 to 3 when released. Every mode returns
 * false, so the view still handles the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.commutationsearch.CommutationSearchActivity;

public final class CommutationTouchListener implements View.OnTouchListener {
    public final CommutationSearchActivity activity;

    /**
     * Even modes up to 8 open pickers; odd modes and any value above 8 remove a via entry.
     */
    public final byte mode;

    public CommutationTouchListener(CommutationSearchActivity commutationSearchActivity, byte b2) {
        this.mode = b2;
        this.activity = commutationSearchActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                int i = CommutationSearchActivity.DEFAULT_MODE_INDEX;
                // performClick runs on every event of the gesture, not only on the press.
                view.performClick();
                // Action 0 is ACTION_DOWN, so the picker opens as soon as the finger touches.
                if (motionEvent.getAction() == 0) {
                    // The first argument tells the pickers apart: 1 for the origin, 2 for the
                    // arrival, 3 to 6 for the via slots. The station already chosen is passed
                    // along.
                    this.activity.launchStationPicker(1, R.string.from, this.activity.fromStation);
                }
                // Returning false leaves the event unconsumed, so other handlers still receive it.
                return false;
            case 1:
                int i2 = CommutationSearchActivity.DEFAULT_MODE_INDEX;
                view.performClick();
                if (motionEvent.getAction() == 0) {
                    this.activity.launchStationPicker(2, R.string.arrive, this.activity.toStation);
                }
                return false;
            case 2:
                int i3 = CommutationSearchActivity.DEFAULT_MODE_INDEX;
                view.performClick();
                if (motionEvent.getAction() == 0) {
                    this.activity.launchStationPicker(3, R.string.via, this.activity.via1);
                }
                return false;
            case 3:
                int i4 = CommutationSearchActivity.DEFAULT_MODE_INDEX;
                view.performClick();
                // Action 1 is ACTION_UP, so removal waits for the release, unlike the pickers.
                if (motionEvent.getAction() == 1) {
                    this.activity.removeVia(0);
                }
                return false;
            case 4:
                int i5 = CommutationSearchActivity.DEFAULT_MODE_INDEX;
                view.performClick();
                if (motionEvent.getAction() == 0) {
                    this.activity.launchStationPicker(4, R.string.via, this.activity.via2);
                }
                return false;
            case 5:
                int i6 = CommutationSearchActivity.DEFAULT_MODE_INDEX;
                view.performClick();
                if (motionEvent.getAction() == 1) {
                    this.activity.removeVia(1);
                }
                return false;
            case 6:
                int i7 = CommutationSearchActivity.DEFAULT_MODE_INDEX;
                view.performClick();
                if (motionEvent.getAction() == 0) {
                    this.activity.launchStationPicker(5, R.string.via, this.activity.via3);
                }
                return false;
            case 7:
                int i8 = CommutationSearchActivity.DEFAULT_MODE_INDEX;
                view.performClick();
                if (motionEvent.getAction() == 1) {
                    this.activity.removeVia(2);
                }
                return false;
            case 8:
                int i9 = CommutationSearchActivity.DEFAULT_MODE_INDEX;
                view.performClick();
                if (motionEvent.getAction() == 0) {
                    this.activity.launchStationPicker(6, R.string.via, this.activity.via4);
                }
                return false;
            // Mode 9 and any other value land here and remove the fourth via entry, at index 3.
            default:
                int i10 = CommutationSearchActivity.DEFAULT_MODE_INDEX;
                view.performClick();
                if (motionEvent.getAction() == 1) {
                    this.activity.removeVia(3);
                }
                return false;
        }
    }
}
