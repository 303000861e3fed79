package unnamed;

/**
 * One row of the timer setting lists: its kind (what a tap on it does; 5 is a registered timer
 * route), the label shown and, for a registered route, the route's id.
 */
public final class TimerItem {
    public int kind;
    public String label;
    public int routeId;
}
