package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

/**
 * A touch on a place field of WMapWebviewActivity opens the place input screen for it:
 * kind 0 the departure field, 1 the arrival field, 2 the start field of the swapped row.
 */
public final class TextChangeListener implements View.OnTouchListener {
    public final WMapWebviewActivity activity;
    public final byte kind;

    public TextChangeListener(WMapWebviewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        switch (this.kind) {
            case 0:
                this.activity.launchPlaceInput(false, false, this.activity.departureInputLauncher);
                break;
            case 1:
                this.activity.launchPlaceInput(false, true, this.activity.arrivalInputLauncher);
                break;
            default:
                this.activity.launchPlaceInput(true, false, this.activity.toggleStartInputLauncher);
                break;
        }
        return true;
    }
}
