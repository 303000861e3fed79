/*
 * Holds one trip search in static fields shared by every caller: completed route blocks, candidate
 * routes, and the block and route being filled in. Callers fill the current step of the route
 * through the set methods, move it into the entries with commitStep, and move the current block
 * into the list with commitBlock. reset must run first, because currentBlock and currentRoute are
 * null until it does, and it runs again to start a new search.
 */
package unnamed;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public abstract class TripState {
    public static final ArrayList completedBlocks = new ArrayList();
    public static final ArrayList routes = new ArrayList();
    public static RouteBlock currentBlock;
    public static BusRecord currentRoute;
    public static int changes;
    public static int transfers;
    public static String originName;
    public static String destinationName;
    public static Timestamp startTime;

    public static void reset() {
        if (completedBlocks != null) {
            completedBlocks.clear();
        }
        if (routes != null) {
            routes.clear();
        }
        startTime = null;
        originName = "";
        destinationName = "";
        transfers = 0;
        changes = 0;
        // Fresh objects replace the current ones, so objects already committed are not touched by
        // later setters.
        currentBlock = new RouteBlock();
        currentRoute = new BusRecord();
    }
    /**
     * Appends the step being built and starts a new one, so values set afterwards belong to the
     * next step.
     */
    public static void commitStep() {
        currentRoute.routeData.entries.add(currentRoute.routeData.current);
        currentRoute.routeData.current = new BusStatusItem();
    }
    public static void commitBlock() {
        completedBlocks.add(currentBlock);
        currentBlock = new RouteBlock();
    }
    // Converts both millisecond values to degrees (ms / 3,600,000) and applies a fixed linear
    // correction; the results are the route's latitude and longitude.
    public static void computeDurations() {
        // Skipped when either value is 0. Example: 3600000 ms is 1.0 hour before correction.
        // longitude uses the corrected latitude, so this order must stay.
        if (currentRoute.startMillis != 0L && currentRoute.endMillis != 0L) {
            double startDurationBase = currentRoute.startMillis / 60.0 / 60.0 / 1000.0;
            currentRoute.latitude = startDurationBase;
            double endDurationBase = currentRoute.endMillis / 60.0 / 60.0 / 1000.0;
            currentRoute.longitude = endDurationBase;
            // With a start of 1.0 and an end of 2.0 hours, latitude becomes about 1.0045297 and
            // longitude about 2.0098277.
            currentRoute.latitude = 1.7464e-05 * endDurationBase
                    + (startDurationBase - 0.00010695 * startDurationBase) + 0.0046017;
            currentRoute.longitude = endDurationBase - currentRoute.latitude * 4.6038e-05
                    - endDurationBase * 8.3043e-05 + 0.01004;
        }
    }
    /**
     * True only if s equals the name of the route with the fewest timing.seconds. Ties keep the
     * first route. Empty s or no routes gives false.
     */
    public static boolean matchesEarliestRoute(String s) {
        if (!s.isEmpty()) {
            int shortestTime = -1;
            String routeName = "";
            for (int i = 0; i < routes.size(); i++) {
                if (shortestTime == -1 || shortestTime > ((BusRecord) TripState.routes.get(i)).timing.seconds) {
                    shortestTime = ((BusRecord) TripState.routes.get(i)).timing.seconds;
                    routeName = TripState.getRouteName(i);
                }
            }
            // An empty name on the fastest route also yields false.
            if (!routeName.isEmpty()) {
                return s.equals(routeName);
            }
        }
        return false;
    }

    /**
     * Unlike the title and transfer getters, this checks no bounds, so an n at or past
     * routes.size() throws.
     */
    public static String getRouteName(int n) {
        return ((BusRecord) routes.get(n))
                .routeName;
    }

    public static String getRouteTitle(int n) {
        // An n at or past the list size gives an empty string instead of throwing.
        if (TripState.routes != null && TripState.routes.size() > n) {
            return ((BusRecord) TripState.routes.get(n)).info.title;
        }
        return "";
    }

    public static int getRouteTransfers(int n) {
        // An n at or past the list size gives 0.
        if (TripState.routes.size() > n) {
            return ((BusRecord) TripState.routes.get(n)).info.transfers;
        }
        return 0;
    }

    /**
     * The value is stored on routeData itself rather than on the current step, so commitStep does
     * not clear it.
     */
    public static void setStepType(int n) {
        currentRoute.routeData.stepType = n;
    }

    public static void setStepKind(int n) {
        currentRoute.routeData.current.retries = n;
    }

    public static void setStepMinutes(int n) {
        // Uses integer division and raises 0 to 1, so an n of 59 gives 1 and an n of 150 gives 2.
        currentRoute.routeData.current.priority = n / 60;
        if (currentRoute.routeData.current.priority == 0) {
            currentRoute.routeData.current.priority = 1;
        }
    }

    public static void setStepLabel(String tag) {
        currentRoute.routeData.current.label = tag;
    }

    public static void setStepDetail(String tag) {
        currentRoute.routeData.current.tag = tag;
    }

    public static void setStartTime(String date, String time) {
        // Date and time are joined with one space and parsed as "yyyy-MM-dd HH:mm:ss" in the
        // default locale. On a parse failure the exception is logged and startTime keeps its old
        // value.
        String dateTimeStr = CommonUtils.concat3(date, " ", time);
        try {
            TripState.startTime = new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTimeStr).getTime());
        } catch (ParseException e) {
            AppHelper.logException(e);
        }
    }
}
