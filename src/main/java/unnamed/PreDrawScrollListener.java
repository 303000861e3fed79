/*
 * Waits for one of ComparisonListActivity's three list views to be about to draw, then schedules a
 * ScrollRunnable with the stored offsets. mode picks the list and is passed on to the runnable.
 * Each instance acts only once, because it unregisters itself on its first pre-draw.
 */
package unnamed;

import android.view.ViewTreeObserver;

import jp.co.draralor.nrkj.routesearch.ComparisonListActivity;

public final class PreDrawScrollListener implements ViewTreeObserver.OnPreDrawListener {

    public final byte mode;
    public final int offsetX;
    public final int offsetY;
    public final ComparisonListActivity activity;

    public PreDrawScrollListener(ComparisonListActivity activity, int offsetX, int offsetY, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final boolean onPreDraw() {
        byte mode = this.mode;
        int offsetY = this.offsetY;
        int offsetX = this.offsetX;
        ComparisonListActivity activity = this.activity;

        switch (mode) {
            case 0:
                // Removing the listener before posting keeps a later pre-draw from posting another
                // scroll.
                activity.listView0
                        .getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                activity.listView0.post(new ScrollRunnable(this, offsetX, offsetY, (byte) 0));
                break;
            case 1:
                activity.listView1
                        .getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                activity.listView1.post(new ScrollRunnable(this, offsetX, offsetY, (byte) 1));
                break;
            default:
                activity.listView2
                        .getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                activity.listView2.post(new ScrollRunnable(this, offsetX, offsetY, (byte) 2));
                break;
        }
        // Returning false cancels this draw pass; the posted runnable runs afterwards.
        return false;
    }
}
