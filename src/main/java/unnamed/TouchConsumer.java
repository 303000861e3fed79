/*
 * Touch listener whose kind decides consumption: kinds 0 and 1 return true, marking every touch as
 * handled so the view's own touch handling is skipped, and other kinds return false.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumer implements View.OnTouchListener {
    public final byte kind;

    public TouchConsumer(byte b) {
        this.kind = b;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return false;
        }
    }
}
