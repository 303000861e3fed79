package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import jp.co.draralor.nrkj.taxi.TaxiMapFragment;

/**
 * A clear layer over the map of MapFragmentWithScroll or TaxiMapFragment: while a finger is on the map, the scroll
 * view around it (the fragment's scrollView) does not take the gesture, so the map can be dragged
 * inside a scrolling screen. It never consumes the touch itself.
 */
public final class ScrollOverlayView extends FrameLayout {
    public final MapFragmentWithScroll fragment;
    public final TaxiMapFragment taxiFragment;

    public ScrollOverlayView(MapFragmentWithScroll fragment, Context context) {
        super(context);
        this.fragment = fragment;
        this.taxiFragment = null;
    }

    public ScrollOverlayView(TaxiMapFragment fragment, Context context) {
        super(context);
        this.fragment = null;
        this.taxiFragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        NestedScrollView scrollView = this.fragment != null ? this.fragment.scrollView : this.taxiFragment.scrollView;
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
