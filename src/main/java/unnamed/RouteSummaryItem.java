package unnamed;

/**
 * One row of the bus route summary (MultiViewAdapter type 1): the step's text and its minutes.
 */
public final class RouteSummaryItem {
    public String title = "";
    public int count;
}
