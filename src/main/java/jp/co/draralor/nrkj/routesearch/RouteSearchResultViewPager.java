/*
 * A ViewPager for search results that stops handling swipes while DeviceUtils reports a swipe
 * lock. It also turns any exception thrown by the default touch handling into an unconsumed event.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import unnamed.DeviceUtils;

public class RouteSearchResultViewPager extends ViewPager {

    public RouteSearchResultViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets touch events reach the child views instead of the pager.
        if (DeviceUtils.isSwipeLocked()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (DeviceUtils.isSwipeLocked()) {
            return false;
        }
        // If the base handler throws, the event is reported as not consumed rather than crashing.
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }
}
