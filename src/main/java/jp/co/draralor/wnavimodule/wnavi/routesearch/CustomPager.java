/*
 * A ViewPager whose swiping can be switched off or limited to part of its height. setPagingType
 * picks the mode and derives pagingEnabled from it. While that flag is false, both interception
 * and touch handling return false, so gestures pass to children. In MAP_PAGING mode,
 * pagerTouchEvent refuses a touch that starts between the boundaries given to setBoundaries.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomPager extends ViewPager {
    public static final int NORMAL_PAGING = 0;
    public static final int MAP_PAGING = 1;
    public static final int DISABLE_PAGING = -1;

    private int topBoundary;
    private int bottomBoundary;
    private int pagingType = NORMAL_PAGING;
    private boolean pagingEnabled = true;

    public CustomPager(@NonNull Context context) {
        super(context);
    }

    public CustomPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean pagerTouchEvent(MotionEvent ev) {
        if (pagingType == MAP_PAGING) {
            final int y = (int) ev.getY();
            final boolean inBoundary = y > topBoundary && y < bottomBoundary;
            // Only ACTION_DOWN is checked. Returning false for it keeps the pager out of that
            // gesture.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && inBoundary) {
                return false; // マップでスクロールさせる
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setBoundaries(int top, int bottom) {
        topBoundary = top;
        // bottom is a distance from the lower edge, turned into a y coordinate with the current
        // height, so call this after layout. With a height of 1000, setBoundaries(100, 200) gives
        // the band 100 < y < 800.
        bottomBoundary = getHeight() - bottom;
    }

    public void setPagingType(int pagingType) {
        this.pagingType = pagingType;
        // DISABLE_PAGING (-1) is the only constant below NORMAL_PAGING, so it alone turns paging
        // off; MAP_PAGING keeps paging on.
        this.pagingEnabled = pagingType >= NORMAL_PAGING;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && pagerTouchEvent(ev);
    }
}
