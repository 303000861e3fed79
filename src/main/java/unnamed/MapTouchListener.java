package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class MapTouchListener implements View.OnTouchListener {
    public final byte kind;

    public MapTouchListener(byte kind) {
        this.kind = kind;
    }

    /**
     * Kind 0 only highlights and returns false, so the view's own handling clicks once on a tap.
     * Other kinds consume every event.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0: {
                int action = event.getAction();
                if (action != 0) {
                    // 1 is ACTION_UP and 3 is ACTION_CANCEL; either clears the highlight.
                    if (action == 1 || action == 3) {
                        v.setBackgroundColor(0);
                    }
                } else {
                    // Translucent blue highlight while pressed.
                    v.setBackgroundColor(1073742079);
                }
                return false;
            }
            default:
                return true;
        }
    }
}
