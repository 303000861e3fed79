package jp.co.draralor.nrkj.routesearch;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.LineSearchActivity;
import unnamed.AirlineUtils;
import unnamed.AppUtils;
import unnamed.CommonUtils;
import unnamed.IntentLauncher;
import unnamed.NaviPoints;
import unnamed.NumberUtils;
import unnamed.ResultListener;
import unnamed.RouteInfo;
import unnamed.RouteLeg;
import unnamed.RouteSearchResult;
import unnamed.RouteUtils;
import unnamed.SearchCondition;
import unnamed.StationPoint;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.UiUtils;
import unnamed.WebUrls;

/**
 * Activity that shows route search results and acts as both the text-to-speech init listener and a
 * result listener. currentRouteIndex selects the route in searchResult.routes that taps refer to.
 */
public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultListener {
    public LinearLayout resultLayout;
    public RouteSearchResult searchResult;
    public SearchCondition searchCondition;
    public String resultText;
    public String resultSubText;
    public String searchUrl;
    public int plusSearchDateTime;
    public int plusSearchTime;
    public int resultCount;
    public int currentRouteIndex = 0;
    public boolean reloadPending;
    public final IntentLauncher lineSearchLauncher;
    public final IntentLauncher resultLauncher;

    /**
     * Handles a tap on the leg at position in the current route. Depending on the leg, it opens a
     * bike-share, cycle or luup page, launches the line search, or starts route navigation.
     */
    public final void onItemClickLine(int position) {
        CommonUtils.log("onItemClickLine");
        RouteLeg leg;
        int legCount;
        RouteInfo route;
        try {
            // Any failure reading the selected route or leg, such as a position out of range, ends
            // the tap silently.
            route = (RouteInfo) this.searchResult.routes.get(this.currentRouteIndex);
            leg = (RouteLeg) ((RouteInfo) this.searchResult.routes.get(this.currentRouteIndex)).legs.get(position);
            legCount = ((RouteInfo) this.searchResult.routes.get(this.currentRouteIndex)).legCount;
        } catch (Exception e) {
            return;
        }
        // The bike-share page opens when bikeShareType is 1 or bikeShareParams is set. Every other
        // leg goes on to the checks below.
        if (leg.bikeShareType != 1 && TextUtils.isEmpty(leg.bikeShareParams)) {
            // Legs whose line name contains this string resource open the cycle page with the
            // leg's cycleParams appended as given.
            if (leg.lineName.contains(getString(2131952996))) {
                String params = leg.cycleParams;
                AppUtils.openWebPage(this, new StringBuilder(WebUrls.baseUrl()).append("&cmd=hcycle_and&").append(params).toString());
                return;
            }
            if (!TextUtils.isEmpty(leg.luupParams)) {
                String params = leg.luupParams;
                AppUtils.openWebPage(this, new StringBuilder(WebUrls.baseUrl()).append("&cmd=luup&svc=and&").append(params).toString());
                return;
            }
            // Legs with neither flag equal to 2 go to the line search, and only when path is 0 or
            // more. A flag of 2 on either end leads to the navigation branch instead.
            if (leg.fromFlag != 2 && leg.toFlag != 2) {
                if (leg.path >= 0) {
                    int nextIndex = position + 1;
                    int lastIndex = nextIndex;
                    int joinedCount = 1;
                    // Following legs without their own path are joined to this one
                    for (; lastIndex < legCount && ((RouteLeg) ((RouteInfo) this.searchResult.routes.get(this.currentRouteIndex)).legs.get(lastIndex)).path <= 0; lastIndex++) {
                        joinedCount++;
                    }
                    // lastIndex now sits one past the joined run, so stepping back gives the last
                    // joined leg. Example: position 2, legs 3 and 4 with path 0 and leg 5 with
                    // path 7 give joinedCount 3, and lastIndex goes from 5 to 4. Position is at
                    // least 0 here, so lastIndex is at least 1 and the step back always happens.
                    if (lastIndex > 0) {
                        lastIndex--;
                    }
                    String title = leg.trainName;
                    int originalFirstPath = this.searchResult.originalPath(this.currentRouteIndex, 0, position);
                    int originalLastPath = this.searchResult.originalPath(this.currentRouteIndex, 1, position);
                    if (AirlineUtils.isAnaFlight(leg.trainName)) {
                        CommonUtils.trackEvent("Line_Plus_Search_ANA_Airline");
                    }
                    boolean dpSupport;
                    // Only ANA flights or legs with a jalDpUrl are checked; every other leg gets
                    // dpSupport false.
                    if (AirlineUtils.isAnaFlight(leg.trainName) || !TextUtils.isEmpty(leg.jalDpUrl)) {
                        int index = nextIndex;
                        int noGroundLeg;
                        while (true) {
                            // noGroundLeg stays 1 when no leg after this one has rosen type "G".
                            // It becomes 0 at the first one that does.
                            if (index >= route.legs.size()) {
                                noGroundLeg = 1;
                                break;
                            }
                            if (((RouteLeg) route.legs.get(index)).rosenType.equals("G")) {
                                noGroundLeg = 0;
                                break;
                            }
                            index++;
                        }
                        int searchDate = Integer.parseInt(this.searchResult.searchDate);
                        Calendar searchDay = Calendar.getInstance();
                        // searchDate is a yyyymmdd number: the year is the value divided by 10000
                        // and the day is its last two digits. The time-of-day fields keep the
                        // current time.
                        searchDay.set(searchDate / 10000, NumberUtils.extractField(searchDate, 10000, 100, 1), searchDate % 100);
                        // Package tours can be booked from the next day, or from the day after when it is late
                        if (Calendar.getInstance().get(11) <= 16) {
                            Calendar now = Calendar.getInstance();
                            int year = now.get(1);
                            int month = now.get(2);
                            int day = now.get(5);
                            Calendar limit = Calendar.getInstance();
                            limit.set(year, month, day);
                            limit.add(5, 1);
                            // dpSupport is true only when the search day is not before the limit.
                            // If a later leg has rosen type "G", the leg must also carry a
                            // jalDpUrl.
                            if (searchDay.compareTo(limit) < 0 || noGroundLeg == 0 && TextUtils.isEmpty(leg.jalDpUrl)) {
                                dpSupport = false;
                            } else {
                                dpSupport = true;
                            }
                        } else {
                            Calendar now = Calendar.getInstance();
                            int year = now.get(1);
                            int month = now.get(2);
                            int day = now.get(5);
                            Calendar limit = Calendar.getInstance();
                            limit.set(year, month, day);
                            limit.add(5, 2);
                            if (searchDay.compareTo(limit) < 0 || noGroundLeg == 0 && TextUtils.isEmpty(leg.jalDpUrl)) {
                                dpSupport = false;
                            } else {
                                dpSupport = true;
                            }
                        }
                    } else {
                        dpSupport = false;
                    }
                    // The leg's date and time are kept in fields before the line search is
                    // launched.
                    this.plusSearchDateTime = TimeUtils.combineDateTime(leg.date, leg.time);
                    plusSearchTime = leg.time;
                    Intent intent = new Intent(context, LineSearchActivity.class);
                    intent.putExtra("url", this.searchResult.buildUrl(searchUrl, true));
                    intent.putExtra("Keiro", ((RouteInfo) this.searchResult.routes.get(this.currentRouteIndex)).routeKey);
                    intent.putExtra("Path", leg.path);
                    intent.putExtra("title", title);
                    intent.putExtra("RosenType", leg.rosenType);
                    intent.putExtra("line", leg.lineName);
                    intent.putExtra("train", leg.trainName);
                    intent.putExtra("from", leg.fromStation);
                    intent.putExtra("to", leg.toStation);
                    intent.putExtra("plussearch_date", leg.date);
                    intent.putExtra("plussearch_time", leg.time);
                    RouteSearchResult result = this.searchResult;
                    int routeIndex = this.currentRouteIndex;
                    ArrayList legs = ((RouteInfo) result.routes.get(routeIndex)).legs;
                    // Bounds are checked again here; an out-of-range position sends an empty seat.
                    intent.putExtra("seat", position < legs.size() && position >= 0 ? ((RouteLeg) legs.get(position)).seat : "");
                    intent.putExtra("allLineNumber", leg.allLineNumber);
                    intent.putExtra("SearchDate24", this.searchResult.searchDate24);
                    intent.putExtra("SearchTime24", this.searchResult.searchTime24);
                    intent.putExtra("hint", leg.hint);
                    // && binds tighter than ||. Before/after search is turned off when this leg is
                    // continuous with a from-flag of -2. It is also turned off when the to-flag is
                    // -2 and a next leg exists and is continuous.
                    if (leg.fromFlag == -2 && leg.continuous || leg.toFlag == -2 && ((RouteInfo) this.searchResult.routes.get(this.currentRouteIndex)).legs.size() > nextIndex
                            && ((RouteLeg) ((RouteInfo) this.searchResult.routes.get(this.currentRouteIndex)).legs.get(nextIndex)).continuous) {
                        intent.putExtra("BEFORE_AFTER_ENABLED", false);
                    }
                    // IC fares go into the exception info only for an IC-fare route with
                    // PF_IC_FARE_DISPLAY on; the preference defaults to off.
                    if (RouteUtils.isIcFareRoute(route) && AppUtils.getBooleanPref("PF_IC_FARE_DISPLAY", false)) {
                        intent.putExtra("exception", this.searchResult.exceptionInfo(this.currentRouteIndex, position, true));
                    } else {
                        intent.putExtra("exception", this.searchResult.exceptionInfo(this.currentRouteIndex, position, false));
                    }
                    intent.putExtra("ArriveDate", leg.arriveDate);
                    // When legs were joined, the destination, arrival time and to-flag come from
                    // the last joined leg and replace the "to" extra set earlier.
                    if (1 < joinedCount) {
                        intent.putExtra("to", ((RouteLeg) ((RouteInfo) this.searchResult.routes.get(this.currentRouteIndex)).legs.get(lastIndex)).toStation);
                        intent.putExtra("ArriveTime", ((RouteLeg) ((RouteInfo) this.searchResult.routes.get(this.currentRouteIndex)).legs.get(lastIndex)).arriveTime);
                        intent.putExtra("PlusSearchToFlag", ((RouteLeg) ((RouteInfo) this.searchResult.routes.get(this.currentRouteIndex)).legs.get(lastIndex)).toFlag);
                        int count = 0;
                        int rideMinutes = 0;
                        // The ride time of a joined run is each leg's ride minutes plus the
                        // transfer minutes between legs. Negative values count as 0, and the last
                        // leg's transfer is left out. Example: rides 10, 5 and 8 with transfers 2
                        // and 3 give 28.
                        while (count < joinedCount) {
                            RouteLeg joinedLeg = (RouteLeg) ((RouteInfo) this.searchResult.routes.get(this.currentRouteIndex)).legs.get(position + count);
                            rideMinutes = Math.max(joinedLeg.rideMinutes, 0) + rideMinutes;
                            if (++count < joinedCount) {
                                rideMinutes = Math.max(joinedLeg.transferMinutes, 0) + rideMinutes;
                            }
                        }
                        intent.putExtra("PlusSearchjosyatime", rideMinutes);
                    } else {
                        intent.putExtra("to", leg.toStation);
                        intent.putExtra("ArriveTime", leg.arriveTime);
                        intent.putExtra("PlusSearchToFlag", leg.toFlag);
                        intent.putExtra("PlusSearchjosyatime", leg.rideMinutes);
                    }
                    intent.putExtra("PlusSearchFromFlag", leg.fromFlag);
                    intent.putExtra("Vector", leg.hint);
                    intent.putExtra("OriginalPath", leg.originalPath);
                    intent.putExtra("OriginalFirstPath", originalFirstPath);
                    intent.putExtra("OriginalLastPath", originalLastPath);
                    intent.putExtra("SearchHistory", this.searchResult.searchHistory);
                    intent.putExtra("STATE_TRAINONLY", searchCondition.trainOnly);
                    intent.putExtra("PlusSearchDpSupport", dpSupport);
                    intent.putExtra("SearchDate", this.searchResult.formatDate(false, true));
                    intent.putExtra("SearchDateOrg", this.searchResult.searchDate);
                    intent.putExtra("SearchTimeType", this.searchResult.timeType(false));
                    intent.putExtra("SearchTime", this.searchResult.searchTime);
                    intent.putExtra("KyushuUrl", leg.kyushuUrl);
                    intent.putExtra("JaldpUrl", leg.jalDpUrl);
                    intent.putExtra("AnadpUrl", leg.anaDpUrl);
                    intent.putExtra("JalUrl", leg.jalUrl);
                    intent.putExtra("AnaUrl", leg.anaUrl);
                    intent.putExtra("skylinerLink2", leg.skylinerLink2);
                    // This and the next two booking extras are added only when
                    // RouteUtils.isBookingAvailable accepts the leg's date and time.
                    if (!TextUtils.isEmpty(leg.kintetsuUrl) && RouteUtils.isBookingAvailable(leg.date, leg.time)) {
                        intent.putExtra("KintetsuUrl", leg.kintetsuUrl);
                    }
                    if (!TextUtils.isEmpty(leg.lccUrl) && RouteUtils.isBookingAvailable(leg.date, leg.time)) {
                        intent.putExtra("LccUrl", leg.lccUrl);
                    }
                    if (leg.busBookInfo != null && RouteUtils.isBookingAvailable(leg.date, leg.time)) {
                        // busBookInfo needs at least five entries: index 2 is the URL and index 4
                        // an integer mark. A shorter array or a non-numeric mark throws here,
                        // outside the try at the top.
                        intent.putExtra("BusBookUrl", leg.busBookInfo[2]);
                        intent.putExtra("BusBookMark", Integer.parseInt(leg.busBookInfo[4]));
                    }
                    lineSearchLauncher.launch(intent);
                    return;
                }
            } else if (leg.rosenType.charAt(0) - "A".charAt(0) == 4 && AppUtils.isFeatureEnabled("routemap") && !UiUtils.isNaviBlocked()
                    && this.currentRouteIndex < this.searchResult.routes.size()) {
                RouteInfo selectedRoute = (RouteInfo) this.searchResult.routes.get(this.currentRouteIndex);
                ArrayList legs = selectedRoute.legs;
                if (position < legs.size()) {
                    RouteLeg currentLeg = selectedRoute.getLeg(position);
                    int nextIndex = position + 1;
                    RouteLeg nextLeg = selectedRoute.getLeg(nextIndex);
                    int prevIndex = position - 1;
                    RouteLeg prevLeg = selectedRoute.getLeg(prevIndex);
                    String toType;
                    String fromType;
                    // For the first leg the start type follows the search origin: "S,x,y" for type
                    // S, "R" for R and "X" otherwise. The end type is "X" only when a next leg
                    // exists with a connection type other than "R".
                    if (position == 0) {
                        RouteSearchResult result = this.searchResult;
                        String fromName = result.fromName;
                        boolean equals = result.fromType.equals("S");
                        RouteSearchResult result2 = this.searchResult;
                        fromType = equals ? "S," + result2.fromX + "," + this.searchResult.fromY : !result2.fromType.equals("R") ? "X" : "R";
                        if (nextLeg != null && !nextLeg.connectionType.equals("R")) {
                            toType = "X";
                        } else {
                            toType = "R";
                        }
                    } else {
                        fromType = "R";
                        toType = "R";
                    }
                    // The last leg takes its end type from the search destination and keeps the
                    // earlier value when that type is "R". A one-leg route runs both this block
                    // and the one above.
                    if (position == legs.size() - 1) {
                        RouteSearchResult result = this.searchResult;
                        String toName = result.toName;
                        boolean equals = result.toType.equals("S");
                        RouteSearchResult result2 = this.searchResult;
                        if (equals) {
                            toType = "S," + result2.toX + "," + this.searchResult.toY;
                        } else if (!result2.toType.equals("R")) {
                            toType = "X";
                        }
                        if (prevLeg != null && !prevLeg.connectionType.equals("R")) {
                            fromType = "X";
                        }
                    }
                    // nearWalk is set when this leg or either neighbour has rosen type "F". It
                    // decides whether arrival or departure notes are added to point names.
                    boolean nearWalk;
                    if (currentLeg != null && currentLeg.rosenType.equals("F")) {
                        nearWalk = true;
                    } else {
                        nearWalk = false;
                    }
                    if (nextLeg != null && nextLeg.rosenType.equals("F")) {
                        nearWalk = true;
                    }
                    if (prevLeg != null && prevLeg.rosenType.equals("F")) {
                        nearWalk = true;
                    }
                    int fromPointIndex;
                    StationPoint fromPoint;
                    // The start point is dropped when its index is negative or either coordinate
                    // is 0.
                    if (currentLeg == null || (fromPointIndex = currentLeg.fromPointIndex) < 0 || (fromPoint = (StationPoint) this.searchResult.points.get(fromPointIndex)).x == 0 || fromPoint.y == 0) {
                        fromPoint = null;
                    }
                    String startName;
                    // startName is set in several steps and the last one that applies wins. The
                    // order is: point or origin name, previous leg's exit, this leg's start
                    // coordinates, previous leg's end point, this leg's exit coordinates, then
                    // start coordinates after a type F leg.
                    if (fromPoint != null) {
                        startName = fromPoint.toPositionString();
                    } else {
                        startName = this.searchResult.fromName;
                    }
                    if (prevLeg != null) {
                        String[] exitInfo = prevLeg.exitInfo;
                        if (exitInfo != null && exitInfo.length > 4) {
                            String info0 = exitInfo[0];
                            String info1 = exitInfo[1];
                            String info2 = exitInfo[2];
                            String info3 = exitInfo[3];
                            String info4 = exitInfo[4];
                            startName = prevLeg.pointName(false);
                        }
                    }
                    if (currentLeg != null && currentLeg.startX > 0 && currentLeg.startY > 0) {
                        startName = currentLeg.positionName(true);
                    }
                    int prevToIndex;
                    StationPoint prevToPoint;
                    if (prevLeg != null && currentLeg != null && currentLeg.rosenType.equals("E") && !prevLeg.rosenType.equals("F") && (prevToIndex = prevLeg.toPointIndex) >= 0
                            && (prevToPoint = (StationPoint) this.searchResult.points.get(prevToIndex)) != null && prevToPoint.x != 0 && prevToPoint.y != 0) {
                        startName = prevToPoint.toPositionString();
                    } else {
                        prevToPoint = null;
                    }
                    if (nextLeg != null && currentLeg != null && currentLeg.rosenType.equals("E") && nextLeg.rosenType.equals("F")) {
                        int exitX = currentLeg.exitX;
                        if (exitX != 0 && currentLeg.exitY != 0) {
                            // Each coordinate is zero-padded to nine digits. Example: station "A"
                            // with exit 123 and 45 gives "x-A@POS000000123000000045".
                            startName = String.format(Locale.JAPANESE, "x-%s@POS%09d%09d", currentLeg.fromStation, Integer.valueOf(exitX),
                                    Integer.valueOf(currentLeg.exitY));
                        }
                    }
                    if (prevLeg != null && currentLeg != null && currentLeg.rosenType.equals("E") && prevLeg.rosenType.equals("F") && currentLeg.startX > 0 && currentLeg.startY > 0) {
                        startName = currentLeg.positionName(true);
                    }
                    StationPoint toPoint;
                    if (currentLeg != null) {
                        int toPointIndex = currentLeg.toPointIndex;
                        if (toPointIndex >= 0) {
                            toPoint = (StationPoint) this.searchResult.points.get(toPointIndex);
                            // Unlike the start point, the end point is dropped only when both
                            // coordinates are 0.
                            if (toPoint.x == 0 && toPoint.y == 0) {
                                toPoint = null;
                            }
                        } else {
                            toPoint = null;
                        }
                    } else {
                        toPoint = null;
                    }
                    String endName;
                    // endName follows the same last-wins order as startName. Its steps are: end
                    // point, this leg's entrance, its end coordinates, the next leg's start point,
                    // and after a type F leg, this leg's exit.
                    if (toPoint != null) {
                        endName = toPoint.toPositionString();
                    } else {
                        endName = this.searchResult.toName;
                    }
                    if (currentLeg != null) {
                        String[] entranceInfo = currentLeg.entranceInfo;
                        if (entranceInfo != null && entranceInfo.length > 4) {
                            String info0 = entranceInfo[0];
                            String info1 = entranceInfo[1];
                            String info2 = entranceInfo[2];
                            String info3 = entranceInfo[3];
                            String info4 = entranceInfo[4];
                            endName = currentLeg.pointName(true);
                        }
                    }
                    if (currentLeg != null && currentLeg.endX > 0 && currentLeg.endY > 0) {
                        endName = currentLeg.positionName(false);
                    }
                    int nextFromIndex;
                    StationPoint nextFromPoint;
                    if (nextLeg != null && currentLeg != null && currentLeg.rosenType.equals("E") && !nextLeg.rosenType.equals("F") && (nextFromIndex = nextLeg.fromPointIndex) >= 0
                            && (nextFromPoint = (StationPoint) this.searchResult.points.get(nextFromIndex)) != null && nextFromPoint.x != 0 && nextFromPoint.y != 0) {
                        endName = nextFromPoint.toPositionString();
                    } else {
                        nextFromPoint = null;
                    }
                    if (prevLeg != null && currentLeg != null && currentLeg.rosenType.equals("E") && prevLeg.rosenType.equals("F")) {
                        String[] exitInfo = currentLeg.exitInfo;
                        if (exitInfo != null && exitInfo.length > 4) {
                            endName = currentLeg.pointName(false);
                        }
                    }
                    if (1 < legs.size()) {
                        if (position == 0) {
                            String nextLine = selectedRoute.getLeg(nextIndex).lineName;
                        } else if (position == selectedRoute.legCount - 1) {
                            String prevLine = selectedRoute.getLeg(prevIndex).lineName;
                        } else {
                            String prevLine = selectedRoute.getLeg(prevIndex).lineName;
                            String nextLine = selectedRoute.getLeg(nextIndex).lineName;
                        }
                    }
                    CommonUtils.log("pushRouteNavi");
                    // names, xs and ys grow in step, with at most one start entry and one end
                    // entry. So each list holds 0, 1 or 2 items.
                    ArrayList names = new ArrayList<>();
                    ArrayList xs = new ArrayList<>();
                    ArrayList ys = new ArrayList<>();
                    // Start point of the navigation
                    startPoint: {
                        // Start choices are tried in this order. First come exit coordinates when
                        // this E leg leads into an F leg, then entrance info with positive
                        // coordinates. Next are the previous leg's end point, this leg's start
                        // coordinates and the point's own coordinates. Last is startName with exit
                        // or start coordinates. If none applies, no start entry is added.
                        if (fromPoint != null && currentLeg != null && nextLeg != null && currentLeg.rosenType.equals("E") && nextLeg.rosenType.equals("F")
                                && currentLeg.exitX != 0 && currentLeg.exitY != 0) {
                            names.add(fromPoint.name);
                            xs.add(Integer.valueOf(currentLeg.exitX));
                            ys.add(Integer.valueOf(currentLeg.exitY));
                        } else {
                            if (currentLeg != null) {
                                String[] entranceInfo = currentLeg.entranceInfo;
                                if (entranceInfo != null && entranceInfo.length > 4) {
                                    String xText = entranceInfo[3];
                                    // A value that does not parse stays -1 and is rejected by the
                                    // positive check below.
                                    int x = -1;
                                    try {
                                        x = Integer.parseInt(xText);
                                    } catch (Exception e) {}
                                    if (x > 0) {
                                        String yText = currentLeg.entranceInfo[4];
                                        int y = -1;
                                        try {
                                            y = Integer.parseInt(yText);
                                        } catch (Exception e) {}
                                        if (y > 0) {
                                            // The entrance entry's name is fields 1 and 2 joined
                                            // by ",,"; fields 3 and 4 hold the coordinates.
                                            names.add(currentLeg.entranceInfo[1] + ",," + currentLeg.entranceInfo[2]);
                                            String xValue = currentLeg.entranceInfo[3];
                                            int parsedX = -1;
                                            try {
                                                parsedX = Integer.parseInt(xValue);
                                            } catch (Exception e) {}
                                            xs.add(Integer.valueOf(parsedX));
                                            String yValue = currentLeg.entranceInfo[4];
                                            int parsedY = -1;
                                            try {
                                                parsedY = Integer.parseInt(yValue);
                                            } catch (Exception e) {}
                                            ys.add(Integer.valueOf(parsedY));
                                            break startPoint;
                                        }
                                    }
                                }
                            }
                            if (fromPoint != null && prevToPoint != null) {
                                names.add(fromPoint.name);
                                xs.add(Integer.valueOf(prevToPoint.x));
                                ys.add(Integer.valueOf(prevToPoint.y));
                            } else if (fromPoint != null && currentLeg != null && currentLeg.startX > 0 && currentLeg.startY > 0) {
                                // The previous leg's arrival note is appended after a comma only
                                // when nearWalk is set.
                                String suffix = nearWalk && prevLeg != null && !TextUtils.isEmpty(prevLeg.arrivalNote) ? "," + prevLeg.arrivalNote : "";
                                names.add(fromPoint.name + suffix);
                                xs.add(Integer.valueOf(currentLeg.startX));
                                ys.add(Integer.valueOf(currentLeg.startY));
                            } else if (fromPoint != null && fromPoint.x > 0 && fromPoint.y > 0) {
                                names.add(fromPoint.name);
                                xs.add(Integer.valueOf(fromPoint.x));
                                ys.add(Integer.valueOf(fromPoint.y));
                            } else if (!TextUtils.isEmpty(startName) && currentLeg != null && nextLeg != null && currentLeg.rosenType.equals("E")
                                    && nextLeg.rosenType.equals("F") && currentLeg.exitX != 0 && currentLeg.exitY != 0) {
                                names.add(CommonUtils.toPointName(startName, true));
                                xs.add(Integer.valueOf(currentLeg.exitX));
                                ys.add(Integer.valueOf(currentLeg.exitY));
                            } else if (!TextUtils.isEmpty(startName) && currentLeg != null && currentLeg.startX > 0 && currentLeg.startY > 0) {
                                names.add(CommonUtils.toPointName(startName, true));
                                xs.add(Integer.valueOf(currentLeg.startX));
                                ys.add(Integer.valueOf(currentLeg.startY));
                            }
                        }
                    }
                    // End point of the navigation
                    endPoint: {
                        String[] exitInfo;
                        // End choices mirror the start. First come exit info when an F leg
                        // precedes this E leg, then exit info with positive coordinates. Next are
                        // the next leg's start point, this leg's end coordinates and the point's
                        // own coordinates. Last is endName with exit or end coordinates.
                        if (toPoint != null && currentLeg != null && prevLeg != null && currentLeg.rosenType.equals("E") && prevLeg.rosenType.equals("F")
                                && (exitInfo = currentLeg.exitInfo) != null && exitInfo.length > 4) {
                            String info0 = exitInfo[0];
                            String info1 = exitInfo[1];
                            String info2 = exitInfo[2];
                            String info3 = exitInfo[3];
                            String info4 = exitInfo[4];
                            names.add(toPoint.name);
                            // These parses are not caught, so exitInfo fields 3 and 4 must be
                            // numeric whenever this branch is taken.
                            xs.add(Integer.valueOf(Integer.parseInt(currentLeg.exitInfo[3])));
                            ys.add(Integer.valueOf(Integer.parseInt(currentLeg.exitInfo[4])));
                        } else {
                            if (currentLeg != null) {
                                String[] legExitInfo = currentLeg.exitInfo;
                                if (legExitInfo != null && legExitInfo.length > 4) {
                                    String xText = legExitInfo[3];
                                    int x = -1;
                                    try {
                                        x = Integer.parseInt(xText);
                                    } catch (Exception e) {}
                                    if (x > 0) {
                                        String yText = currentLeg.exitInfo[4];
                                        int y = -1;
                                        try {
                                            y = Integer.parseInt(yText);
                                        } catch (Exception e) {}
                                        if (y > 0) {
                                            names.add(currentLeg.exitInfo[1] + ",," + currentLeg.exitInfo[2]);
                                            String xValue = currentLeg.exitInfo[3];
                                            int parsedX = -1;
                                            try {
                                                parsedX = Integer.parseInt(xValue);
                                            } catch (Exception e) {}
                                            xs.add(Integer.valueOf(parsedX));
                                            String yValue = currentLeg.exitInfo[4];
                                            int parsedY = -1;
                                            try {
                                                parsedY = Integer.parseInt(yValue);
                                            } catch (Exception e) {}
                                            ys.add(Integer.valueOf(parsedY));
                                            break endPoint;
                                        }
                                    }
                                }
                            }
                            if (toPoint != null && nextFromPoint != null) {
                                names.add(toPoint.name);
                                xs.add(Integer.valueOf(nextFromPoint.x));
                                ys.add(Integer.valueOf(nextFromPoint.y));
                            } else if (toPoint != null && currentLeg != null && currentLeg.endX > 0 && currentLeg.endY > 0) {
                                // The next leg's departure note is appended after a comma only
                                // when nearWalk is set.
                                String suffix = nearWalk && nextLeg != null && !TextUtils.isEmpty(nextLeg.departureNote) ? "," + nextLeg.departureNote : "";
                                names.add(toPoint.name + suffix);
                                xs.add(Integer.valueOf(currentLeg.endX));
                                ys.add(Integer.valueOf(currentLeg.endY));
                            } else if (toPoint != null && toPoint.x > 0 && toPoint.y > 0) {
                                names.add(toPoint.name);
                                xs.add(Integer.valueOf(toPoint.x));
                                ys.add(Integer.valueOf(toPoint.y));
                            } else {
                                String[] legExitInfo;
                                if (!TextUtils.isEmpty(endName) && currentLeg != null && prevLeg != null && currentLeg.rosenType.equals("E")
                                        && prevLeg.rosenType.equals("F") && (legExitInfo = currentLeg.exitInfo) != null && legExitInfo.length > 4) {
                                    String info0 = legExitInfo[0];
                                    String info1 = legExitInfo[1];
                                    String info2 = legExitInfo[2];
                                    String info3 = legExitInfo[3];
                                    String info4 = legExitInfo[4];
                                    names.add(CommonUtils.toPointName(endName, true));
                                    // As above, exitInfo fields 3 and 4 must be numeric here,
                                    // since the parse is not caught.
                                    xs.add(Integer.valueOf(Integer.parseInt(currentLeg.exitInfo[3])));
                                    ys.add(Integer.valueOf(Integer.parseInt(currentLeg.exitInfo[4])));
                                } else if (!TextUtils.isEmpty(endName) && currentLeg != null && currentLeg.endX > 0 && currentLeg.endY > 0) {
                                    names.add(CommonUtils.toPointName(endName, true));
                                    xs.add(Integer.valueOf(currentLeg.endX));
                                    ys.add(Integer.valueOf(currentLeg.endY));
                                }
                            }
                        }
                    }
                    // The navigation points are replaced only when at least one coordinate was
                    // collected.
                    if (!xs.isEmpty() && !ys.isEmpty()) {
                        xs.size();
                        ys.size();
                        NaviPoints.set(xs, ys);
                    }
                    // Navigation opens only when the shared state holds points; otherwise an error
                    // dialog is shown. The line code is -1 when there is no current leg.
                    if (NaviPoints.state.count > 0) {
                        names.size();
                        pushRouteNavi(true, names, nearWalk, "", fromType, toType, currentLeg != null ? currentLeg.lineCode : -1, currentLeg, nextLeg, prevLeg);
                    } else {
                        UiUtils.showErrorDialog(0, context);
                    }
                }
            }
        } else {
            // The "&" separator is added only when params is non-empty, so an empty value gives
            // the bare command URL.
            String params = leg.bikeShareParams;
            AppUtils.openWebPage(this,
                    new StringBuilder(WebUrls.baseUrl()).append("&cmd=dbike_and")
                    .append(!TextUtils.isEmpty(params) ? StringUtils.concat("&", params) : "").toString());
        }
    }
}
