package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

/**
 * A clear layer over the map of MapFragmentWithScroll: while a finger is on the map, the scroll
 * view around it (the fragment's scrollView) does not take the gesture, so the map can be dragged
 * inside a scrolling screen. It never consumes the touch itself.
 */
public final class ScrollOverlayView extends FrameLayout {
    public final MapFragmentWithScroll fragment;

    public ScrollOverlayView(MapFragmentWithScroll fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        NestedScrollView scrollView = this.fragment.scrollView;
        if (scrollView != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
