package unnamed;

/**
 * One online seat offer of a route section (RouteSearchResult, "online_travel" of a type-1
 * search): its ticket type and seat class, the label made of both, the adult price, the seats
 * left (-1: not given) and the id of the booking site's link (ComparisonListDialog returns it).
 */
public final class DateItem {
    public String label = "";
    public String siteLinkId = "";
    public String seatClassName = "";
    public String ticketTypeName = "";
    public int price;
    public int seatNum;
}
