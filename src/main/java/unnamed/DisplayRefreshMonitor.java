/*
 * Base for display refresh monitors built on a Choreographer and a DisplayManager. Subclasses
 * supply start and stop, and display add and remove events are ignored.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

public abstract class DisplayRefreshMonitor implements DisplayManager.DisplayListener {

    public final Choreographer choreographer;
    public final DisplayManager displayManager;

    /**
     * Marked volatile so timestamps written on one thread are visible to readers on another. Both
     * start at Long.MIN_VALUE + 1.
     */
    public volatile long lastFrameNanos;
    public volatile long lastVsyncNanos;

    public DisplayRefreshMonitor(Choreographer choreographer, DisplayManager displayManager) {
        this.choreographer = choreographer;
        this.displayManager = displayManager;
        this.lastFrameNanos = -9223372036854775807L;
        this.lastVsyncNanos = -9223372036854775807L;
    }

    public abstract void start();

    public abstract void stop();

    @Override
    public final void onDisplayAdded(int id) {
    }

    @Override
    public final void onDisplayRemoved(int id) {
    }
}
