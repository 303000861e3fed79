/*
 * Timeline that forwards every query to a wrapped timeline. The window and period navigation
 * methods and the counts are final, so they always answer as the delegate does. Subclasses can
 * override only getIndexOfPeriod, getPeriod, getUidOfPeriod and getWindow to change how individual
 * periods and windows are described.
 */
package unnamed;

public abstract class ForwardingMediaTimeline extends MediaTimeline {
    /**
     * Every forwarded call goes to this timeline, which is fixed at construction.
     */
    public final MediaTimeline delegate;

    public ForwardingMediaTimeline(MediaTimeline timeline) {
        delegate = timeline;
    }

    @Override
    public final int getFirstWindowIndex(boolean shuffle) {
        return delegate.getFirstWindowIndex(shuffle);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return delegate.getIndexOfPeriod(uid);
    }

    @Override
    public final int getLastWindowIndex(boolean shuffle) {
        return delegate.getLastWindowIndex(shuffle);
    }

    @Override
    public final int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffle) {
        return delegate.getNextWindowIndex(windowIndex, repeatMode, shuffle);
    }

    @Override
    public final int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffle) {
        return delegate.getPreviousWindowIndex(windowIndex, repeatMode, shuffle);
    }

    /**
     * Overridable, so a subclass can adjust the period that the delegate fills in.
     */
    @Override
    public TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
        return delegate.getPeriod(periodIndex, period, setIds);
    }

    @Override
    public final int getPeriodCount() {
        return delegate.getPeriodCount();
    }

    @Override
    public final int getNextPeriodIndex(int periodIndex, int repeatMode) {
        return delegate.getNextPeriodIndex(periodIndex, repeatMode);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return delegate.getUidOfPeriod(periodIndex);
    }

    /**
     * Overridable, so a subclass can adjust the window that the delegate fills in.
     */
    @Override
    public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        return delegate.getWindow(windowIndex, window, defaultPositionProjectionUs);
    }

    @Override
    public final int getWindowCount() {
        return delegate.getWindowCount();
    }
}
