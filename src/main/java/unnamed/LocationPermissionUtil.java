package unnamed;

/**
 * Arrival names that show promotions instead of a route search (RouteSearchActivity).
 */
public final class LocationPermissionUtil {
    /**
     * Arrival names that show the "gannibal_url" and "roki_url" promotions instead of searching
     * (four and eight of them). The code does not give the names: empty slots match no arrival.
     */
    public static final String[] gannibalTargets = new String[4];
    public static final String[] rokiTargets = new String[8];
}
