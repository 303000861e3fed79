package unnamed;

import java.util.ArrayList;

/**
 * One bus of the bus-location answer, kept in TripState.routes. TripState's setters fill
 * TripState.currentRoute; BuslocSearchActivity, MultiViewAdapter and ItemClickDispatcher read the
 * stored records. Fields start at zero and "", lists empty, never null.
 */
public final class BusRecord {
    public String routeName = "";
    public String label = "";
    public String blockKey = "";
    public int busState;
    public int crowdLevel;
    public long startMillis;
    public long endMillis;
    public double latitude;
    public double longitude;
    public final Steps routeData = new Steps();
    public final RouteInfo routeInfo = new RouteInfo();
    public final Info info = new Info();
    public final Timing timing = new Timing();

    /**
     * The route's steps: entries holds the committed BusStatusItem objects, current the one being
     * filled.
     */
    public static final class Steps {
        public int count;
        public int stepType;
        public final ArrayList entries = new ArrayList();
        public BusStatusItem current = new BusStatusItem();
    }

    /**
     * The route's display name.
     */
    public static final class RouteInfo {
        public String label = "";
    }

    /**
     * The title shown for the route and its time value in seconds.
     */
    public static final class Info {
        public String title = "";
        public int transfers;
    }

    /**
     * The stop text and the seconds until the bus arrives.
     */
    public static final class Timing {
        public String label = "";
        public int seconds;
    }
}
