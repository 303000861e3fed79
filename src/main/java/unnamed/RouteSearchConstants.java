package unnamed;

/**
 * Search-time types by their numeric code, the values RouteSearchActivity reads as "&dateType=":
 * 0 depart, 1 arrive, 2 origin (first train), 3 terminate (last train).
 */
public final class RouteSearchConstants {
    public static final String[] dateTypes = {"depart", "arrive", "origin", "terminate"};
}
