/*
 * Plain mutable holder of search display options, a schedule controller and a filter.
 */
package unnamed;

public final class SearchOptions {
    public String label;
    public boolean expanded, offlineMode, sortByArrival, showTime, showCost, compact;
    public String title;
    public AdRouteController schedule;
    public SearchFilter filter;
}
