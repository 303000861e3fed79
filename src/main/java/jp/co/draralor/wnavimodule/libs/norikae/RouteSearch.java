/*
 * Holds one transit search, from its two endpoints to the parsed list of candidate routes. After
 * construction, addResults takes the raw multi-line result text, reads the depart and arrive
 * points, searched date and time, plus parameters and point list, then cuts the remaining text at
 * empty lines into one Route per block. It then moves a walk-only route to the front, copies point
 * details onto the route nodes and sets isCompleted. Fields such as depart, routePoints and
 * searchedDatetime stay null until addResults parses that far, so their getters and toLogString
 * rely on that call.
 */
package jp.co.draralor.wnavimodule.libs.norikae;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.Argv;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;

public class RouteSearch {

    /**
     * Used for the log text; Locale.ROOT keeps the digits and separators the same whatever the
     * device locale.
     */
    private static SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
    final public static int WITH_WALK = 1;
    final public static int WITHOUT_WALK = 2;

    private int routeCount;
    private int pointCount;
    private int searchType;

    /**
     * Serves as the initial capacity of passPoints.
     */
    final private int PASS_POINT_LIMIT = 4;
    private Calendar searchedDatetime;
    private int searchedDatetimeType;
    private String plusParams;
    private boolean walkOnlyRoute = false;
    private boolean isCompleted = false;

    private PointInfo fromPoint;
    private PointInfo toPoint;
    private PointInfo depart;
    private PointInfo arrive;

    private ArrayList<PointInfo> passPoints = new ArrayList<>(PASS_POINT_LIMIT);
    private ArrayList<PointInfo> routePoints;
    private ArrayList<Route> routes;
    private ArrayList<PointInfo> nodes = new ArrayList<>();

    public RouteSearch(PointInfo fromPoint, PointInfo toPoint) {
        routes = new ArrayList<>();
        searchType = WITH_WALK;
        this.fromPoint = fromPoint;
        this.toPoint = toPoint;
        isCompleted = false;
    }

    /**
     * Keeps at most one walk-only route and puts it first: the first one found moves to index 0
     * and later ones are removed, with index decremented so the element that slides into the
     * removed slot is still checked. walkOnlyRoute ends true only when such a route exists.
     */
    private void findWalkOnlyRoute() {
        boolean isWalkRouteFound = true;
        walkOnlyRoute = false;
        for (int index = 0; index < routes.size(); index++) {
            Route route = routes.get(index);
            if (route.isWalkOnlyRoute()) {
                if (isWalkRouteFound) {
                    if (index != 0) {
                        routes.remove(route);
                        routes.add(0, route);
                    }
                    isWalkRouteFound = false;
                    walkOnlyRoute = true;
                } else {
                    routes.remove(route);
                    index--;
                }
            }
        }
    }

    /**
     * Needs at least one route. With no route points the point section is left empty.
     */
    private String toLogString() {
        StringBuilder pointString = new StringBuilder();
        for (int i = 0; i < routePoints.size(); i++) {
            PointInfo point = routePoints.get(i);
            pointString.append("\tPoint ").append(i).append(": ").append(point.toPreferenceString()).append("\n");
        }
        if (pointString.length() > 0)
            pointString.deleteCharAt(pointString.lastIndexOf("\n"));

        StringBuilder routeString = new StringBuilder();
        for (int i = 0; i < routes.size(); i++) {
            Route route = routes.get(i);
            routeString.append("\tRoute ").append(i).append(":");
            for (Path path : route.getPaths()) {
                routeString.append(" ").append(path.getDepartName()).append(" -> ").append(path.getArriveName());
            }
            routeString.append("\n");
        }
        routeString.deleteCharAt(routeString.lastIndexOf("\n"));

        // depart, arrive, searchedDatetime and plusParams must all have been set by addResults
        // before this string is built.
        return "{\n" +
                "\tResult Code: " + routeCount +
                "\n\tDepart: " + depart.toPreferenceString() +
                "\n\tArrive: " + arrive.toPreferenceString() +
                "\n\tSearched Datetime: " + DATE_FORMAT.format(searchedDatetime.getTime()) +
                "\n\tSearched Datetime Type: " + searchedDatetimeType +
                "\n\tIs Plus Route: " + !plusParams.isEmpty() +
                "\n\tPlus Params: " + plusParams +
                "\n\tPoints: " + routePoints.size() +
                "\n" + pointString.toString() +
                "\n\tRoutes: " + routes.size() + "\n" + routeString.toString() +
                "\n}";
    }

    /**
     * Returns 0 on success, the result code itself when it is zero or negative, and -1 when the
     * text is malformed or any step throws.
     */
    public int addResults(String result) {
        String[] lines;
        ArrayList<String> lineList;
        try {
            // The -1 limit keeps trailing empty strings, which the route loop below needs because
            // every route block, the last included, ends at an empty line.
            lines = result.split("\\n", -1);
            lineList = new ArrayList<>(Arrays.asList(lines));
            String[] firstLine = lines[0].split(",");
            try {
                int resultCode = Integer.parseInt(firstLine[0]);
                if (resultCode <= 0)
                    return resultCode;
                // routeCount is the number of route blocks expected; it is also logged as the
                // result code.
                routeCount = resultCode;
            } catch (NumberFormatException e) {
                return -1;
            }

            // Cleared before the later checks can fail, so a -1 from here on leaves no routes from
            // an earlier call.
            routes.clear();

            Argv argv = new Argv(lines[2], ",", "");

            String departString = argv.get(0);
            String arriveString = argv.get(5);

            PointInfo departPoint = PointUtilsKt.fromNodeString(departString);
            PointInfo arrivePoint = PointUtilsKt.fromNodeString(arriveString);

            if (departPoint == null || arrivePoint == null)
                return -1;

            depart = departPoint;
            arrive = arrivePoint;

            int dateInt = argv.getInt(6);
            int timeInt = argv.getInt(7);
            int year = dateInt / 10000;
            // Calendar months are zero-based, hence the minus one.
            int month = dateInt % 10000 / 100 - 1;
            int day = dateInt % 100;
            int hour = timeInt / 100;
            int minute = timeInt % 100;

            searchedDatetime = Calendar.getInstance();
            searchedDatetime.set(year, month, day, hour, minute);
            searchedDatetimeType = argv.getInt(8);
            plusParams = lines[5];
            boolean isPlusRoute = !plusParams.equals("");

            // Point
            pointCount = Integer.valueOf(lines[7].replace(",", ""));

            routePoints = new ArrayList<>();
            int firstPoint = 8;
            for (int i = firstPoint; i < firstPoint + pointCount; i++) {
                String pointLine = lines[i];
                PointInfo point = PointUtilsKt.fromPointString(pointLine);
                if (point != null)
                    routePoints.add(point);
            }

            //Routes
            int firstRouteIndex = firstPoint + pointCount + 1;
            int prevEmptyLineIndex = firstRouteIndex;

            // Fill routes
            for (int i = 0; i < routeCount; i++) {
                String lineContent = lines[prevEmptyLineIndex];
                int lastEmptyLineIndex = prevEmptyLineIndex;
                // Scans forward to the next empty line, which ends this route's block; running
                // past the end throws and becomes -1 below.
                while (!lineContent.equals("")) {
                    lastEmptyLineIndex++;
                    lineContent = lines[lastEmptyLineIndex];
                }

                // The subList end is exclusive, so the empty separator is left out and the next
                // block starts one line after it.
                ArrayList<String> routeLines = new ArrayList<>(lineList.subList(prevEmptyLineIndex, lastEmptyLineIndex));
                String[] routeLinesArray = routeLines.toArray(new String[routeLines.size()]);

                Route route = new Route(routeLinesArray, isPlusRoute);
                routes.add(route);

                prevEmptyLineIndex = lastEmptyLineIndex + 1;
            }

            if (routeCount != routes.size())
                return -1;

            // Rearrange routes
            findWalkOnlyRoute();

            // Nodes
            String routeDepartName = depart.getName();
            String routeArriveName = arrive.getName();

            // Every node of every route goes into nodes in route order. Type 1 nodes named like
            // the search's depart or arrive point take that point's type and poi code; type 2
            // nodes take the facility-detail flag of the first route point with type 2, equal
            // coordinates and equal line name.
            for (Route route: routes) {
                for (PointInfo routePoint: route.points) {
                    if (routePoint.getType() == 1) {
                        if (routePoint.getName().equals(routeDepartName)) {
                            routePoint.setType(depart.getType());
                            routePoint.setPoiCode(depart.getPoiCode());
                        } else if (routePoint.getName().equals(routeArriveName)) {
                            routePoint.setType(arrive.getType());
                            routePoint.setPoiCode(arrive.getPoiCode());
                        }
                    } else if (routePoint.getType() == 2) {
                        FOR_l: for (PointInfo pointInfo : routePoints) {
                            if (
                                    pointInfo.getType() == 2 &&
                                    pointInfo.getLatLon().equals(routePoint.getLatLon()) &&
                                    pointInfo.getLineName().equals(routePoint.getLineName())
                            ) {
                                routePoint.setFacilityDetails(pointInfo.hasFacilityDetails());
                                break FOR_l;
                            }
                        }
                    }
                    nodes.add(routePoint);
                }
            }

            // routeCount is positive here, so routes is non-empty as toLogString requires.
            Log.i("RouteSearch", "----Received Result----");
            Log.i("RouteSearch", "Row count: " + lines.length);
            Log.i("RouteSearch", "Result: \n" + toLogString());
            isCompleted = true;

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public PointInfo getFromPoint() {
        return fromPoint;
    }

    public ArrayList<PointInfo> getNodes() {
        return nodes;
    }

    public ArrayList<PointInfo> getPassPoints() {
        return passPoints;
    }

    public String getPlusParams() {
        return plusParams;
    }

    /**
     * Counts parsed routes, which can be fewer than routeCount once findWalkOnlyRoute drops extra
     * walk-only routes.
     */
    public int getRouteCount() {
        return routes.size();
    }

    public ArrayList<PointInfo> getRoutePoints() {
        return routePoints;
    }

    public ArrayList<Route> getRoutes() {
        return routes;
    }

    public int getSearchType() {
        return searchType;
    }

    public Calendar getSearchedDatetime() {
        return searchedDatetime;
    }

    public int getSearchedDatetimeType() {
        return searchedDatetimeType;
    }

    public PointInfo getToPoint() {
        return toPoint;
    }

    public boolean hasWalkOnlyRoute() {
        return walkOnlyRoute;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setPlusParams(String plusParams) {
        this.plusParams = plusParams;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setWalkOnlyRoute(boolean walkOnlyRoute) {
        this.walkOnlyRoute = walkOnlyRoute;
    }

}
