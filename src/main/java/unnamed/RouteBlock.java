package unnamed;

/**
 * One block of the bus-location answer, kept in TripState.completedBlocks: its key, name and
 * the start and end texts. Fields start as "".
 */
public final class RouteBlock {
    public String key = "";
    public String name = "";
    public String start = "";
    public String end = "";
}
