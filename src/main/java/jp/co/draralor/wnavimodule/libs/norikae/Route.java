/*
 * Parses one route of a transit search result from its block of text lines into totals, notices,
 * exit points, per-leg Path objects and derived flags and dates. The constructor does all parsing
 * in one pass: header fields first, then the exit lines, then groups of path lines, each group
 * handing its first two lines to Path and scanning the rest for reservation entries. The first and
 * last Path then supply the departure and arrival times, and RouteBlock.create builds the blocks
 * that getPoints and getShortSummary read by even and odd index. The public methods after the
 * constructor only read state fixed during construction.
 */
package jp.co.draralor.wnavimodule.libs.norikae;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.draralor.wnavimodule.libs.comm.Argv;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;

public class Route {

    private int index;
    private int pathCount;
    private String evaluationFlags;
    private int totalTime;
    private int totalFare;
    private int totalIcFare;
    private ArrayList<String> operationDetails;
    private ArrayList<LineInfoItem> lineInfoItems;
    private ArrayList<LineInfoItem> constructInfoItems;
    private int draralorLiveCount = 0;
    private ArrayList<String> draralorLive = new ArrayList<>();
    private int departExitFlag = 0;
    private int arriveExitFlag = 0;
    PointInfo departExitPoint;
    PointInfo arriveExitPoint;
    private int departTimeFlag;
    private int arriveTimeFlag;
    private Calendar departDate;
    private Calendar arriveDate;
    private boolean pastDepartTime;
    private ArrayList<Path> paths = new ArrayList<>();
    private boolean fastRoute;
    private boolean cheapRoute;
    private boolean easyRoute;
    /**
     * Counts ride legs after the first one; walking and direct legs are not counted, see the path
     * loop in the constructor.
     */
    private int interchangeCount = 0;
    private boolean walkOnlyRoute;
    private String busbookpParams = null;
    private String busbookp2Params = null;
    private ArrayList<RouteBlock> routeBlocks;
    ArrayList<PointInfo> points = new ArrayList<>();

    public Route(String[] lines, boolean isWalkInclude) {
        /* lines
         *  0: result line
         *  1: operation details line
         *  2: line info line
         *  3: construct info line
         *  5: depart exit line
         *  6: arrive exit line
         *  7~ (8~ when isWalkInclude): path lines
         */
        String line = lines[0];

        // Header fields by position: 0 index, 1 path count, 2 evaluation flags, 3 total time, 4
        // fare, 5 IC fare, 6 and 7 the departure and arrival dates as yyyymmdd integers.
        Argv argv = new Argv(line, ",", "");

        index = argv.getInt(0);
        pathCount = argv.getInt(1);
        evaluationFlags = argv.get(2);
        totalTime = argv.getInt(3);
        totalFare = argv.getInt(4);
        totalIcFare = argv.getInt(5);

        operationDetails = parseOperationDetails(lines[1]);
        lineInfoItems = parseLineInfoItems(lines[2]);
        constructInfoItems = parseLineInfoItems(lines[3]);

        String departExitStr = lines[5];
        String arriveExitStr = lines[6];

        Argv departArgv = new Argv(departExitStr, ",", "");

        // A zero flag leaves departExitPoint null; otherwise field 1 is the name, field 2 goes to
        // setExitInfo and fields 3 and 4 are the integer coordinates.
        if ((departExitFlag = departArgv.getInt(0)) != 0) {
            LatLon departExitLatLon = new LatLon(departArgv.getInt(3), departArgv.getInt(4));
            String name = departArgv.get(1);
            departExitPoint = new PointInfo(name, 3, departExitLatLon, 1);
            departExitPoint.setExitInfo(departExitLatLon, departArgv.get(2), "");
        }

        Argv arriveArgv = new Argv(arriveExitStr, ",", "");

        // Same layout as the departure exit line; a zero flag leaves arriveExitPoint null.
        if ((arriveExitFlag = arriveArgv.getInt(0)) != 0) {
            LatLon arriveExitLatLon = new LatLon(arriveArgv.getInt(3), arriveArgv.getInt(4));
            String name = arriveArgv.get(1);
            arriveExitPoint = new PointInfo(name, 3, arriveExitLatLon, 1);
            arriveExitPoint.setExitInfo(arriveExitLatLon, arriveArgv.get(2), "");
        }

        int constantHeaderLines;
        int pathLines;

        if (isWalkInclude) {
            // one extra header line before the path lines
            constantHeaderLines = 8;
        } else {
            // path lines start at line 7
            constantHeaderLines = 7;
        }

        // Every path must own the same number of lines, so the lines after the header must divide
        // evenly by pathCount, and a remainder rejects the whole route; for example 13 lines with
        // 7 header lines and 2 paths give 3 lines per path.
        if ((lines.length - constantHeaderLines) % pathCount != 0) {
            throw new IllegalArgumentException();
        }
        pathLines = (lines.length - constantHeaderLines) / pathCount;
        boolean previousDirect = false;

        // lineOffset is counted from the first path line and advances one whole group per pass, so
        // exactly pathCount groups are read.
        for (int pathIndex = 0, lineOffset = 0; lineOffset < pathLines * pathCount; lineOffset += pathLines, pathIndex++) {
            String[] pathLinesArray = new String[2];
            pathLinesArray[0] = lines[lineOffset + constantHeaderLines];
            pathLinesArray[1] = lines[lineOffset + constantHeaderLines + 1];

            // The first two lines of each group describe the leg itself; any further lines in the
            // group are optional extras handled below.
            Path path = new Path(pathLinesArray, isWalkInclude);
            paths.add(path);

            // Only legs that are neither direct nor walking count; previousDirect is set on the
            // first such leg and never cleared, so three ride legs give an interchange count of 2
            // whatever walks sit between them.
            if (!path.isDirect() && !path.isWalkPath()) {
                if (previousDirect) {
                    interchangeCount++;
                }
                previousDirect = true;
            }

            // Extra lines start two after the group start and run to the group end, so a group of
            // exactly two lines has none.
            for (int pathLineOffset = lineOffset + 2; pathLineOffset < lineOffset + pathLines; ++pathLineOffset) {
                String pathLine = lines[pathLineOffset + constantHeaderLines];
                String[] pathLineContents = pathLine.split(",");
                switch (pathLineContents[0]) {
                    case "busbook":
                    case "lcc":
                    case "jtravel":
                    case "busbookp":
                    case "busbookp2":
                        // 99 is the fallback when field 1 is missing or not a number, so such
                        // lines reach the type check below, whose continue applies to the
                        // enclosing for loop and skips the line entirely.
                        int reserveType = 99;
                        try {
                            reserveType = Integer.parseInt(pathLineContents[1]);
                        } catch (Exception ex) {
                        }
                        if (reserveType != 1) // Don't parse busbook reservation type other than 1
                            continue;

                        // The two busbookp kinds keep only field 2 as route-level parameters, a
                        // later line of the same kind overwriting an earlier one; the other kinds
                        // keep the whole line on the current path.
                        if (pathLineContents[0].equals("busbookp2")) {
                            busbookp2Params = pathLineContents[2];
                            break;
                        } else if (pathLineContents[0].equals("busbookp")) {
                            busbookpParams = pathLineContents[2];
                            break;
                        } else {
                            path.reservations.add(pathLine);
                        }
                        break;
                    case "kintetsu":
                    case "kyushu":
                        // These kinds need a second field but get no reservation-type check.
                        if (pathLineContents.length >= 2) {
                            path.reservations.add(pathLine);
                        }
                        break;
                }
            }
        }

        Path firstPath = paths.get(0);
        Path lastPath = paths.get(pathCount - 1);

        // Time flags come from the outer legs, departure from the first path and arrival from the
        // last; a flag of 2 is cleared to 0 when that leg's line type is E or N.
        departTimeFlag = firstPath.getDepartTimeFlag();

        if (departTimeFlag == 2 && (firstPath.getLineType().equals("E") || firstPath.getLineType().equals("N"))) {
            departTimeFlag = 0;
        }

        arriveTimeFlag = lastPath.getArriveTimeFlag();

        if (arriveTimeFlag == 2 && (lastPath.getLineType().equals("E") || lastPath.getLineType().equals("N"))) {
            arriveTimeFlag = 0;
        }

        String departTimeStr = firstPath.getDepartTime();
        String arriveTimeStr = lastPath.getArriveTime();

        departDate = Calendar.getInstance();
        // dateInt is yyyymmdd: /10000 gives the year, the middle two digits minus one give
        // Calendar's zero-based month and %100 the day; the HH:mm time loses its colon, so 09:30
        // becomes 930, hour 9 and minute 30.
        int dateInt = argv.getInt(6);

        departDate.set(dateInt / 10000, (dateInt % 10000) / 100 - 1, dateInt % 100,
                Integer.valueOf(departTimeStr.replace(":", "")) / 100,
                Integer.valueOf(departTimeStr.replace(":", "")) % 100);

        arriveDate = Calendar.getInstance();
        dateInt = argv.getInt(7);
        arriveDate.set(dateInt / 10000, (dateInt % 10000) / 100 - 1, dateInt % 100,
                Integer.valueOf(arriveTimeStr.replace(":", "")) / 100,
                Integer.valueOf(arriveTimeStr.replace(":", "")) % 100);

        // Compared against the clock once, so pastDepartTime stays as computed here however much
        // time passes later.
        Calendar now = Calendar.getInstance();
        pastDepartTime = now.after(departDate);

        // evaluationFlags needs at least three characters; a 1 in position 0, 1 or 2 marks the
        // route fast, cheap or easy.
        fastRoute = evaluationFlags.charAt(0) == '1';
        cheapRoute = evaluationFlags.charAt(1) == '1';
        easyRoute = evaluationFlags.charAt(2) == '1';
        // Called last, so the route passed in already has every other field set.
        routeBlocks = RouteBlock.create(this, paths);
    }

    /**
     * Reads a count-prefixed list: field 0 is the item count and must equal the number of
     * remaining fields, else the result is empty. For example "2,a,b" yields two items and "2,a"
     * none; since split drops trailing empty strings, "2,a," also yields none. Items for which
     * LineInfoItem.create returns null are dropped.
     */
    private ArrayList<LineInfoItem> parseLineInfoItems(String str) {
        ArrayList<LineInfoItem> items = new ArrayList<>();
        String[] itemStr = str.split(",");
        int count = 0;
        try {
            count = Integer.parseInt(itemStr[0]);
        } catch (Exception ex) {
        }
        if (count <= 0)
            return items;
        if (count != itemStr.length - 1)
            return items;
        for (int ix = 1; ix < count + 1; ++ix) {
            LineInfoItem item = LineInfoItem.create(itemStr[ix]);
            if (item != null)
                items.add(item);
        }
        return items;
    }

    /**
     * Same count-prefixed format as parseLineInfoItems; each value is cut at its first "::", so
     * "x::y" becomes "x".
     */
    private ArrayList<String> parseOperationDetails(String str) {
        ArrayList<String> out;
        out = new ArrayList<String>();
        String[] value = str.split(",");
        int count = 0;
        try {
            count = Integer.parseInt(value[0]);
        } catch (Exception ex) {
        }
        if (count <= 0)
            return out;
        if (count != value.length - 1)
            return out;
        for (int ix = 1; ix < count + 1; ++ix) {
            out.add(value[ix].replaceAll("::.*", ""));
        }
        return out;
    }

    public Calendar getArriveDate() {
        return arriveDate;
    }

    public String getArriveName() {
        // pathCount equals the size of paths here, because the constructor built exactly one Path
        // per group.
        return paths.get(pathCount - 1).getArriveName();
    }

    public int getArriveTimeFlag() {
        return arriveTimeFlag;
    }

    /**
     * busbookp2 parameters take precedence over busbookp; the empty string means neither was
     * present.
     */
    public String getBusPrefectureParams() {
        if (busbookp2Params != null) {
            return busbookp2Params;
        } else if (busbookpParams != null) {
            return busbookpParams;
        }
        return "";
    }

    public ArrayList<LineInfoItem> getConstructInfoItems() {
        return constructInfoItems;
    }

    /**
     * Joins the line names of the construct notices with the ideographic comma and removes the
     * trailing one; an empty list makes lastIndexOf return -1 and deleteCharAt throw.
     */
    public String getConstructInfoSummary() {
        String comma = "、";
        StringBuilder infoSummary = new StringBuilder();
        for (LineInfoItem item : constructInfoItems) {
            infoSummary.append(item.getLine());
            infoSummary.append(comma);
        }
        infoSummary.deleteCharAt(infoSummary.lastIndexOf(comma));
        return infoSummary.toString();
    }

    public Calendar getDepartDate() {
        return departDate;
    }

    public String getDepartName() {
        return paths.get(0).getDepartName();
    }

    public int getDepartTimeFlag() {
        return departTimeFlag;
    }

    public String getEvaluationFlags() {
        return evaluationFlags;
    }

    public int getIndex() {
        return index;
    }

    public int getInterchangeCount() {
        return interchangeCount;
    }

    public ArrayList<LineInfoItem> getLineInfoItems() {
        return lineInfoItems;
    }

    /**
     * Same joining as getConstructInfoSummary over the line notice items, with the same need for
     * at least one item.
     */
    public String getLineInfoSummary() {
        String comma = "、";
        StringBuilder infoSummary = new StringBuilder();
        for (LineInfoItem item : lineInfoItems) {
            infoSummary.append(item.getLine());
            infoSummary.append(comma);
        }
        infoSummary.deleteCharAt(infoSummary.lastIndexOf(comma));
        return infoSummary.toString();
    }

    public ArrayList<String> getOperationDetails() {
        return operationDetails;
    }

    public int getPathCount() {
        return pathCount;
    }

    public ArrayList<Path> getPaths() {
        return paths;
    }

    /**
     * Takes blocks 0, 2, 4 and so on, the even positions, as the points of the route.
     */
    public ArrayList<PointInfo> getPoints() {
        ArrayList<PointInfo> out = new ArrayList<>();
        for (int ix = 0; ix < routeBlocks.size(); ix += 2) {
            out.add(routeBlocks.get(ix).getPointInfo());
        }
        return out;
    }

    public ArrayList<RouteBlock> getRouteBlocks() {
        return routeBlocks;
    }

    /**
     * Pairs each even block with the odd block after it: the odd block's line type and name are
     * added as "type,name" unless the even block before it has type 2. For blocks P0, L0, P1 of
     * type 2, L1, P2 the result holds only L0's entry.
     */
    public ArrayList<String> getShortSummary() {
        ArrayList<String> out = new ArrayList<>();
        boolean skip = false;
        int size = routeBlocks.size();
        for (int ix = 0; ix < size; ++ix) {
            RouteBlock rb = routeBlocks.get(ix);
            if ((ix & 1) == 0) {
                if (rb.getType() == 2)
                    skip = true;
            } else if (!skip)
                out.add(rb.getLineType() + "," + rb.getLineName());
            else
                skip = false;
        }
        return out;
    }

    public int getTotalFare() {
        return totalFare;
    }

    public int getTotalIcFare() {
        return totalIcFare;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public boolean hasBusPrefectureParams() {
        return busbookpParams != null ||
                busbookp2Params != null;
    }

    public boolean isCheapRoute() {
        return cheapRoute;
    }

    public boolean isEasyRoute() {
        return easyRoute;
    }

    public boolean isFastRoute() {
        return fastRoute;
    }

    public boolean isPastDepartTime() {
        return pastDepartTime;
    }

    /**
     * Compares calendar fields only, so departing at 23:50 and arriving at 00:10 the next day
     * returns false.
     */
    public boolean isSameDepartArriveDate() {
        return departDate.get(Calendar.YEAR) == arriveDate.get(Calendar.YEAR) &&
                departDate.get(Calendar.MONTH) == arriveDate.get(Calendar.MONTH) &&
                departDate.get(Calendar.DATE) == arriveDate.get(Calendar.DATE);
    }

    /**
     * True as soon as any one path uses a commuter ticket.
     */
    public boolean isUsingCommuterTicket() {
        for (Path path: paths)
            if (path.isUsingCommuter())
                return true;

        return false;
    }

    /**
     * A single path with line type E counts as walk-only; RouteSearch uses this test to move such
     * a route to the front.
     */
    public boolean isWalkOnlyRoute() {
        return paths.size() == 1 && paths.get(0).getLineType().equals("E");
    }

}
