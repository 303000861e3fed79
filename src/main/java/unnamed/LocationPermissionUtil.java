package unnamed;

/**
 * Route-search values waiting to be applied to the route search screen when the screen it
 * started returns OK: the points, the date type, date (yyyyMMdd), time (HHmm) and route type.
 */
public final class LocationPermissionUtil {
    public static String fromName;
    public static String toName;
    public static String pass1Name;
    public static String pass2Name;
    public static String pass3Name;
    public static String pass4Name;
    public static String dateTypeCode;
    public static String dateValue;
    public static String timeValue;
    public static String routeTypeCode;
    /**
     * Arrival names that show the "gannibal_url" and "roki_url" promotions instead of searching
     * (four and eight of them). The code does not give the names: empty slots match no arrival.
     */
    public static final String[] gannibalTargets = new String[4];
    public static final String[] rokiTargets = new String[8];

    public static void reset() {
        fromName = null;
        toName = null;
        pass1Name = null;
        pass2Name = null;
        pass3Name = null;
        pass4Name = null;
        dateTypeCode = null;
        dateValue = null;
        timeValue = null;
        routeTypeCode = null;
    }
}
