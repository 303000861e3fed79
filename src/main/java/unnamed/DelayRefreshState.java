package unnamed;

/**
 * State of the route result screen's delay refresh (RouteDelayRefreshTask), kept on the activity
 * so later runs see it: pendingState 2 makes the next run reload the whole result, task is the
 * running delay fetch (a Job, cancelled when the screen stops its timers), target the text being
 * loaded ("" at start).
 */
public final class DelayRefreshState {
    public int pendingState;
    public Object target;
    public Object task;
}
