package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One route of a search result: its totals and its sections (RouteData, one per ride or walk, in
 * travel order). Pieces read the section list as sections, segments, steps, legs, paths or
 * routeDataList and its size as sectionCount, nodeCount, legCount or pathCount: all are these two.
 */
public final class RouteItem implements Serializable {
    /** Sections in travel order; sectionCount is how many the reply announced. */
    public ArrayList<RouteData> sections = new ArrayList<>();
    public int sectionCount;
    public int routeNo;
    /** Total time in minutes. */
    public int totalTime;
    /** Fare in yen (ticket) and fare when paid by IC card. */
    public int fare;
    public int icFare;
    /** 1 when the route has a separate IC fare. */
    public int fareType;
    public int transferCount;
    /** Distance in units of 100 m. */
    public int mileage;
    public int co2Grams = -1;
    public int ecoGrams = -1;
    public int ecoCount;
    public int passCount;
    /** Route flags, one digit a flag ('0'/'1'), as text and split into digits. */
    public String flagString = "";
    public int[] flags = new int[0];
    public String routeCode = "";
    public int busAlertFlag;
    /** The route is picked for the train-connect (Bluetooth) service (its trains match the remote config). */
    public boolean trainConnect;
    /** A transfer in the route crosses the end of the service day. */
    public boolean hasWarning;
    public int costType;
    /** The route's own query (appended to the search for later trains). */
    public String url = "";
    public String fareSummary = "";
    /** Badge texts and the attribute values and flags (one digit a flag) shown beside the route. */
    public ArrayList badges = new ArrayList();
    public int[] attributeValues = new int[0];
    public String attributeFlags = "";
    /** Service information of the route's lines: trains, lines (rosen) and works (koji). */
    public int trainCount;
    public int rosenCount;
    public int kojiCount;
    public ArrayList<Boolean> ukaiFlags = new ArrayList<>();
    public ArrayList<String> railwayNames = new ArrayList<>();
    public ArrayList<String> railwayTypes = new ArrayList<>();
    public ArrayList<String> rosenNames = new ArrayList<>();
    public ArrayList<String> rosenCodes = new ArrayList<>();
    public ArrayList<String> kojiNames = new ArrayList<>();
    public ArrayList<String> kojiCodes = new ArrayList<>();
    public ArrayList<String> kojiSubCodes = new ArrayList<>();
    /** Bus lines of the route with real-time (GTFS-RT) alerts: line code and name. */
    public ArrayList<RouteItem2> busAlerts = new ArrayList<>();
    /** Discounts of the IC and ticket fares and the fares before them. */
    public int icDiscount;
    public int icBeforeDiscount;
    public int normalDiscount;
    public int normalBeforeDiscount;
    /** A surcharge applies; otherwise fareCodes holds the fare kind letters ("N" ...). */
    public boolean hasSurcharge;
    public String fareCodes = "";
    /** Notes of the fare with their counts, and the distance the fare is based on. */
    public String noteFirst = "";
    public String noteSecond = "";
    public int firstCount;
    public int secondCount;
    public int baseDistance;
    /** Commuter pass: fares, route counts, pass days and peak-time uses by period (1, 3, 6, 12 months). */
    public int oneMonthPrice;
    public int threeMonthPrice;
    public int sixMonthPrice;
    public int oneYearPrice;
    public int oneMonthPassCount;
    public int threeMonthPassCount;
    public int sixMonthPassCount;
    public int oneYearPassCount;
    public int oneMonthPassDays;
    public int threeMonthPassDays;
    public int sixMonthPassDays;
    public int oneYearPassDays;
    public int oneMonthOnpeakCount;
    public int threeMonthOnpeakCount;
    public int sixMonthOnpeakCount;
    public int oneYearOnpeakCount;
    public Boolean hasOneMonthPrice = Boolean.FALSE;
    public Boolean hasThreeMonthPrice = Boolean.FALSE;
    public Boolean hasSixMonthPrice = Boolean.FALSE;
    public Boolean hasOneYearPrice = Boolean.FALSE;
    /** Stations along the route (the first origin, then each destination). */
    public ArrayList stations = new ArrayList();
    /**
     * Extended routes (ExRoute) of a commuter-pass search: the same pass from stations before the
     * start or past the end; one is listed for a period when its fare equals this route's fare.
     */
    public ArrayList exRoutes = new ArrayList();
    public int exRouteCount;
    /** 0: ticket counts of the pass sections are shown as numbers; other values show a fixed text. */
    public int displayMode;
    /**
     * Comparison screen tab, time and line of the route (the "TAB", "TIME" and "LINE_NAME" extras of
     * ComparisonListActivity). The time is an int as that screen reads it (HHmm, as its routes'
     * departureTime), -1 for none as its default. No parser in the build fills these three.
     */
    public int tabIndex;
    public int timeLabel = -1;
    public String lineLabel = "";

    /** The reply carried the route's full details; without them the result is loaded again. */
    public boolean detailed;
    /** A section of the route is closed (the express notice of the result is shown then). */
    public boolean blocked;
    /** The route's stops in time order (RouteResultClickListener2 kind 22). */
    public ArrayList<TimeEntry> timeEntries = new ArrayList<>();
    /** Airport codes of the route's flight for the airline request (kind 28); empty: none. */
    public String departureCode = "";
    public String arrivalCode = "";

    /** Section at index, or null when the index is outside the list. */
    public final RouteData getSection(int index) {
        return index >= 0 && index < sections.size() ? sections.get(index) : null;
    }

    public final boolean isBlocked() {
        return blocked;
    }

    /** The IC fare covers only part of the route: a section has fare kind 84 ('T'). */
    public final boolean isPartialDiscount() {
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).sectionType == 84) {
                return true;
            }
        }
        return false;
    }

    /** Either fare is shown with a discount. */
    public final boolean isDiscounted() {
        return icDiscount > 0 || normalDiscount > 0;
    }

    /**
     * The route rides on the user's commuter pass (flag 2, which the result list reads as the
     * "yours" mark); the fare is then shown under the commuter-pass header (list, share text) and
     * a memo notes the pass. Pieces call it hasPass, hasFareNote and isSpecialFare too.
     */
    public final boolean isCommuter() {
        return flags.length > 2 && flags[2] == 1;
    }

    /** Sets flagString and the digit array flags from the reply's flag text. */
    public final void setFlags(String text) {
        flagString = text == null ? "" : text;
        flags = new int[flagString.length()];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = Character.isDigit(flagString.charAt(i)) ? flagString.charAt(i) - '0' : 0;
        }
    }
}
