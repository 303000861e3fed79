package unnamed;

import java.util.ArrayList;

/**
 * One highway-bus plan offered for a route section (RouteSearchResult, "online_travel" of a
 * type-2 search): its plan code and course name, price, seats left and its stops (BusStop, the
 * first the boarding and the second the alighting stop, as ComparisonListDialog reads them).
 */
public final class BusPlan {
    public String courseName = "";
    public String planCode = "";
    public int seatNum;
    public int price;
    public ArrayList stops = new ArrayList();
}
