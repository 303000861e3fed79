/*
 * Frame layout that reports every touch and generic motion event reaching its own handlers as
 * consumed, so events its children leave unhandled stop here and do not reach the parent.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class TouchBlockingFrameLayout extends FrameLayout {
    public TouchBlockingFrameLayout(Context context) {
        super(context);
    }

    @Override // android.view.View
    public final boolean onGenericMotionEvent(MotionEvent motionEvent) {
        return true;
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }
}
