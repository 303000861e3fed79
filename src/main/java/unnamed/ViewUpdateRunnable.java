/*
 * Runnable posted for a DelayedShowView: kind 0 makes the view visible, and any other kind calls
 * its onDelayElapsed.
 */
package unnamed;

import android.os.SystemClock;

public final class ViewUpdateRunnable implements Runnable {
    public final byte kind;
    public final DelayedShowView view;

    public ViewUpdateRunnable(DelayedShowView delayedShowView, byte b) {
        this.kind = b;
        this.view = delayedShowView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        DelayedShowView target = this.view;
        switch (b) {
            case 0:
                // A positive showDelay does not change the outcome; the view is shown either way.
                if (target.showDelay > 0) {
                    SystemClock.uptimeMillis();
                }
                target.setVisibility(0);
                return;
            default:
                target.onDelayElapsed();
                return;
        }
    }
}
