/*
 * A LinearLayout that, on every measure pass, reads the window's visible display frame and the
 * usable screen height, then measures its children exactly as LinearLayout does. Its context must
 * be an Activity, since the window and window manager are reached through that cast.
 */
package jp.co.draralor.nrkj;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.LinearLayout;

import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import unnamed.MultiRoleHolder;
import unnamed.ThrowHelper2;

public class NrkjSoftKeyLayout extends LinearLayout {
    public Rect visibleFrame = null;
    public final Point displaySize = new Point();
    public ThrowHelper2 keyHandler;

    public NrkjSoftKeyLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.visibleFrame = new Rect();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Window window = ((Activity) getContext()).getWindow();
        // visibleFrame is public and may have been set to null, so it is recreated before
        // getWindowVisibleDisplayFrame fills it.
        if (this.visibleFrame == null) {
            this.visibleFrame = new Rect();
        }
        window.getDecorView().getWindowVisibleDisplayFrame(this.visibleFrame);
        int i3 = this.visibleFrame.top;
        int i4 = Build.VERSION.SDK_INT;
        // From API 30 the height is the window bounds minus the top system-bar inset, counted even
        // while the bars are hidden. For example, bounds 2400 pixels high with an 80-pixel top
        // inset give 2320.
        if (i4 >= 30) {
            WindowMetrics currentWindowMetrics = ((Activity) getContext()).getWindowManager().getCurrentWindowMetrics();
            Insets insetsIgnoringVisibility = currentWindowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            Rect bounds = currentWindowMetrics.getBounds();
            i3 = bounds.height() - insetsIgnoringVisibility.top;
        } else {
            Display defaultDisplay = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
            Point point = this.displaySize;
            // Older releases fill the reused displaySize point rather than allocating a new one on
            // each pass.
            defaultDisplay.getSize(point);
            i3 = point.y;
        }
        ThrowHelper2 keyHandler2 = this.keyHandler;
        if (keyHandler2 != null) {
            MultiRoleHolder multiRoleHolder = RouteSearchActivity.restartPlayer;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
