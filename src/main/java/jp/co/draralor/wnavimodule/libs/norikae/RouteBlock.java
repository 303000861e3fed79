/*
 * Turns a route's Path segments into an alternating list of display blocks: for n segments it
 * makes 2n+1 blocks, where stop blocks sit at even positions and segment blocks at odd positions.
 * create walks that list once, copying names, times, colors, fares, platforms and reservation data
 * from the paths. For each stop it places, it builds a PointInfo and appends it to route.points in
 * travel order. A second pass links each block to its neighbours in both directions. The remaining
 * members read and write that state, and getType reports STOPS_BETWEEN instead of the stored kind
 * while the stops-between view is switched on.
 */
package jp.co.draralor.wnavimodule.libs.norikae;

import android.graphics.Color;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.TextUtils;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;

/**
 * One entry of the rendered route, whose kind is held in type. Which fields are filled depends on
 * that kind: previousLineType, previousLineName and previousName are written by create only for
 * INTERCHANGE blocks, and fares, platform and stops only for PATH blocks.
 */
public class RouteBlock {
    /**
     * POINT is the first or last stop, PASS_POINT a stop reached by a segment whose isDirect() is
     * true, INTERCHANGE any other stop between segments, and PATH a travelled segment. create
     * never stores STOPS_BETWEEN; getType returns it only while showingStopsBetween is on.
     */
    public static final int POINT = 1;
    public static final int PASS_POINT = 2;
    public static final int INTERCHANGE = 3;
    public static final int PATH = 4;
    public static final int STOPS_BETWEEN = 5;

    /**
     * Minimum size of every color list built by create. Shorter lists are padded with 0 up to this
     * size, but longer ones are never trimmed.
     */
    private static final int COLOR_LIMIT = 4;

    private int routeIndex;
    private int pathIndex;
    private int blockIndex;
    private int type;
    private String lineType;
    private String lineName;
    private String previousLineType;
    private String previousLineName;
    /**
     * Set when the path's time flag is 1 and the time was copied.
     */
    private boolean arriveTimeEstimated = false;
    private boolean departTimeEstimated = false;
    /**
     * Stays null when the path's time flag is 2, unless the relevant line type is "E" or "N",
     * which copy the time regardless of the flag.
     */
    private String arriveTime;
    private String departTime;
    private String time;
    private String name;
    private String previousName;
    private PointInfo pointInfo;
    private PointInfo previousPointInfo;
    private ArrayList<Integer> lineColors;
    private ArrayList<Integer> previousLineColors;
    private String busCompanyName;
    private String previousBusCompanyName;
    /**
     * True when entry 0 of the path's color array is "1"; only PATH blocks set it.
     */
    private boolean lineDashed = false;
    /**
     * Raw train name of a "G" segment; hasANAParams and hasJALParams search it as a substring.
     */
    private String airlineRoute = null;
    private String pathPlatform;
    private String pathBoardingPosition;
    private String pathFare;
    private String pathCharge;
    private String pathIcFare;
    private String pathIcCharge;
    private boolean usingCommuterTicket;
    /**
     * Copied from the path's required time, and 0 on stop blocks.
     */
    private int pathTime;
    /**
     * Holds 100 times the path's total distance; for example, 15 becomes 1500.
     */
    private int pathDistance;
    /**
     * Only INTERCHANGE blocks change this. It is false when the arrival and departure names
     * differ, and in that case both previousPointInfo and pointInfo are filled.
     */
    private boolean sameInterchangeName = true;
    private String arriveStationNumber = "";
    private String departStationNumber = "";
    private String busStopName;
    private String previousBusStopName;
    private int pointType;
    private int previousPointType;
    /**
     * Both links are null until the linking pass at the end of create; they stay null at the two
     * ends of the list.
     */
    private RouteBlock previousBlock = null;
    private RouteBlock nextBlock = null;
    /**
     * 0 means unset, because create copies the path's loop direction only when it is nonzero.
     */
    private int loopDirection = 0;
    private ArrayList<Stop> stops;
    private boolean showingStopsBetween = false;
    private boolean busLocation = false;
    /**
     * Set on the stop and the PATH block that follow a segment whose arrive time flag is -2.
     */
    private boolean nonStopDirect = false;
    /**
     * Door flag of the segment that arrives at this stop; set on the end POINT and on INTERCHANGE
     * blocks.
     */
    private int alightingDirectionFlag = 0;
    private PointInfo exitPoint;
    /**
     * Stays -1 only until create copies the split index of the block's path.
     */
    private int splitIndex = -1;

    // 予約サービス向けパラメータ
    private String kyushuShinkansenParams = null;
    private String kintetsuExpressParams = null;
    private String draralorTravelParams = null;
    private String draralorLCCParams = null;
    private String draralorBusParams = null;
    /**
     * Filled only from a "busbook" reservation whose charge and seat count both parse as integers;
     * otherwise they stay 0.
     */
    private int draralorBusCharge = 0;
    private int draralorBusRemainingSeats = 0;

    /**
     * Maps a one-letter line type to a PointInfo type number; any letter not listed, "E" included,
     * gives 1. For example, "F" gives 4, which makes the point builders attach a bus-stop code,
     * and "C" gives 2, which attaches the line name. A null lineType throws NullPointerException
     * from the string switch.
     */
    private int convertLineTypeToPointType(String lineType) {
        switch (lineType) {
            case "A":
            case "B":
            case "C":
            case "D":
            case "I":
            case "J":
            case "K":
            case "L":
                return 2;
            case "F":
            case "M":
                return 4;
            case "G":
                return 101;
            case "H":
                return 102;
            default:
                return 1;
        }
    }

    /**
     * Builds 2n+1 blocks for n paths; odd index i holds the PATH block for paths.get(i / 2). With
     * three paths, blocks 0..6 are: start POINT, path 0, stop, path 1, stop, path 2, end POINT
     * drawn from path 2's arrival. An empty list throws at paths.get(0). A malformed color string
     * makes Color.parseColor throw and aborts the whole build.
     */
    public static ArrayList<RouteBlock> create(Route route, ArrayList<Path> paths) {
        int pathCount = paths.size();
        int blockCount = 2 * pathCount + 1;
        ArrayList<RouteBlock> blocks = new ArrayList<>(blockCount);
        // path and previousPath carry across iterations. Each odd block sets path, so at the next
        // even block it still holds the incoming segment and is moved into previousPath. At odd
        // blocks, previousPath is therefore the segment before the current one, or null for the
        // first.
        Path path = null;
        Path previousPath = null;
        // Carries an arrive flag of -2 from one PATH block to the stop and PATH blocks that follow
        // it.
        boolean pathDirect = false;
        for (int i = 0; i < blockCount; ++i) {
            RouteBlock block = new RouteBlock();
            if ((i & 1) == 0) {
                if (i == 0) {
                    path = paths.get(i);
                    block.setType(POINT);
                    block.setLineType(path.getLineType());
                    // An "E" path leaves lineName null on its start block.
                    if (!block.getLineType().equals("E")) {
                        block.setLineName(path.getLineName());
                        if (block.lineType.equals("F")) {
                            block.busCompanyName = path.getBusCompanyName();
                        }
                    }
                    // Times are copied unless the flag is 2; "E" and "N" segments copy them
                    // regardless, and a flag of 1 also marks the time as estimated.
                    if ((path.getDepartTimeFlag() != 2) || block.lineType.equals("E") || block.lineType.equals("N")) {
                        block.setDepartTime(path.getDepartTime());
                        if (path.getDepartTimeFlag() == 1) {
                            block.departTimeEstimated = true;
                        }
                    }
                    // The start has no incoming line, so previousLineColors becomes four zeros.
                    // lineColors takes entries from index 2 onward, each parsed as "#" plus the
                    // entry; for example, {"0", x, "FF0000"} yields [0xFFFF0000, 0, 0, 0].
                    String[] colors = path.getLineColor();
                    ArrayList<Integer> previousLineColors = new ArrayList<>();
                    ArrayList<Integer> lineColors = new ArrayList<>();
                    for (int j = previousLineColors.size(); j < COLOR_LIMIT; ++j) {
                        previousLineColors.add(0);
                    }
                    for (int j = 2; j < colors.length; ++j) {
                        lineColors.add(Color.parseColor("#" + colors[j]));
                    }
                    for (int j = lineColors.size(); j < COLOR_LIMIT; ++j) {
                        lineColors.add(0);
                    }
                    block.setPreviousLineColors(previousLineColors);
                    block.setLineColors(lineColors);
                    block.setName(path.getDepartName());
                    if (path.getLoopDirection() != 0) {
                        block.loopDirection = path.getLoopDirection();
                    }
                    block.departStationNumber = path.getDepartStationNumber();
                    // previousPath is still null here, so the point's type comes from the first
                    // path's own line type.
                    block.pointInfo = block.createDepartPointFrom(path, previousPath);
                    route.points.add(block.pointInfo);
                } else if (i == blockCount - 1) {
                    // index is n, so index - 1 selects the last path, whose arrival data fills the
                    // end block.
                    int index = i / 2;
                    path = paths.get(index - 1);
                    block.setType(POINT);
                    block.setLineType(path.getLineType());
                    if (!block.getLineType().equals("E")) {
                        block.setLineName(path.getLineName());
                        if (block.lineType.equals("F")) {
                            block.busCompanyName = path.getBusCompanyName();
                        }
                    }
                    if ((path.getArriveTimeFlag() != 2) || block.lineType.equals("E") || block.lineType.equals("N")) {
                        block.setArriveTime(path.getArriveTime());
                        if (path.getArriveTimeFlag() == 1) {
                            block.arriveTimeEstimated = true;
                        }
                    }
                    // Mirrors the start block: the incoming line's colors go into
                    // previousLineColors, and lineColors is four zeros.
                    String[] colors = path.getLineColor();
                    ArrayList<Integer> previousLineColors = new ArrayList<>();
                    ArrayList<Integer> lineColors = new ArrayList<>();
                    for (int j = 2; j < colors.length; ++j) {
                        previousLineColors.add(Color.parseColor("#" + colors[j]));
                    }
                    for (int j = previousLineColors.size(); j < COLOR_LIMIT; ++j) {
                        previousLineColors.add(0);
                    }
                    for (int j = lineColors.size(); j < COLOR_LIMIT; ++j) {
                        lineColors.add(0);
                    }
                    block.setPreviousLineColors(previousLineColors);
                    block.setLineColors(lineColors);
                    block.setName(path.getArriveName());
                    if (path.getLoopDirection() != 0) {
                        block.loopDirection = path.getLoopDirection();
                    }
                    block.arriveStationNumber = path.getArriveStationNumber();
                    block.alightingDirectionFlag = path.getDoorFlag();
                    block.pointInfo = block.createArrivePointFrom(path);
                    route.points.add(block.pointInfo);
                } else {
                    // previousPath is the segment of the PATH block just before, and path is the
                    // segment leaving this stop.
                    int index = i / 2;
                    previousPath = path;
                    path = paths.get(index);
                    // A direct incoming segment gives a PASS_POINT with one name and one point
                    // taken from the departing path, with only the station number taken from the
                    // incoming one.
                    if ((previousPath != null) && previousPath.isDirect()) {
                        block.setType(PASS_POINT);
                        block.setLineType(path.getLineType());
                        if (!block.getLineType().equals("E")) {
                            block.setLineName(path.getLineName());
                        }
                        // pathDirect is not cleared here, so the following PATH block is also
                        // marked and clears it.
                        if (pathDirect) {
                            block.nonStopDirect = true;
                        }
                        if ((path.getDepartTimeFlag() != 2) || block.lineType.equals("E") || block.lineType.equals("N")) {
                            block.setDepartTime(path.getDepartTime());
                            if (path.getDepartTimeFlag() == 1) {
                                block.departTimeEstimated = true;
                            }
                        }
                        String[] previousColors = previousPath.getLineColor();
                        String[] colors = path.getLineColor();
                        ArrayList<Integer> previousLineColors = new ArrayList<>();
                        ArrayList<Integer> lineColors = new ArrayList<>();
                        for (int j = 2; j < previousColors.length; ++j) {
                            previousLineColors.add(Color.parseColor("#" + previousColors[j]));
                        }
                        for (int j = previousLineColors.size(); j < COLOR_LIMIT; ++j) {
                            previousLineColors.add(0);
                        }
                        for (int j = 2; j < colors.length; ++j) {
                            lineColors.add(Color.parseColor("#" + colors[j]));
                        }
                        for (int j = lineColors.size(); j < COLOR_LIMIT; ++j) {
                            lineColors.add(0);
                        }
                        block.setPreviousLineColors(previousLineColors);
                        block.setLineColors(lineColors);
                        block.setName(path.getDepartName());
                        if (path.getLoopDirection() != 0) {
                            block.loopDirection = path.getLoopDirection();
                        }
                        block.arriveStationNumber = previousPath.getArriveStationNumber();
                        block.departStationNumber = path.getDepartStationNumber();
                        block.pointInfo = block.createDepartPointFrom(path, previousPath);
                        route.points.add(block.pointInfo);
                    } else {
                        // Arrival data comes from the incoming segment and departure data from the
                        // outgoing one.
                        block.setType(INTERCHANGE);
                        block.setPreviousLineType(previousPath.getLineType());
                        block.setLineType(path.getLineType());
                        block.setPreviousLineName(previousPath.getLineName());
                        block.setLineName(path.getLineName());
                        // The arrival time follows the incoming segment's flag and its line type,
                        // not the outgoing one.
                        if ((previousPath.getArriveTimeFlag() != 2) || block.previousLineType.equals("E") || block.previousLineType.equals("N")) {
                            block.setArriveTime(previousPath.getArriveTime());
                            if (previousPath.getArriveTimeFlag() == 1) {
                                block.arriveTimeEstimated = true;
                            }
                        }
                        if ((path.getDepartTimeFlag() != 2) || block.lineType.equals("E") || block.lineType.equals("N")) {
                            block.setDepartTime(path.getDepartTime());
                            if (path.getDepartTimeFlag() == 1) {
                                block.departTimeEstimated = true;
                            }
                        }
                        String[] previousColors = previousPath.getLineColor();
                        String[] colors = path.getLineColor();
                        ArrayList<Integer> previousLineColors = new ArrayList<>();
                        ArrayList<Integer> lineColors = new ArrayList<>();
                        for (int j = 2; j < previousColors.length; ++j) {
                            previousLineColors.add(Color.parseColor("#" + previousColors[j]));
                        }
                        for (int j = previousLineColors.size(); j < COLOR_LIMIT; ++j) {
                            previousLineColors.add(0);
                        }
                        for (int j = 2; j < colors.length; ++j) {
                            lineColors.add(Color.parseColor("#" + colors[j]));
                        }
                        for (int j = lineColors.size(); j < COLOR_LIMIT; ++j) {
                            lineColors.add(0);
                        }
                        block.setPreviousLineColors(previousLineColors);
                        block.setLineColors(lineColors);
                        // The stop counts as one place when the incoming arrival name is empty or
                        // equals the outgoing departure name. For example, "X" then "X" gives one
                        // point, while "X" then "Y" gives two points with separate names and
                        // station numbers.
                        block.setSameInterchangeName(previousPath.getArriveName().equals("") || previousPath.getArriveName().equals(path.getDepartName()));
                        if (block.isSameInterchangeName()) {
                            block.setName(path.getDepartName());
                            // 次の経路が"E"の場合は前の経路の設定を使う
                            if (path.getLineType().equals("E")) {
                                block.busCompanyName = previousPath.getBusCompanyName();
                                block.departStationNumber = previousPath.getArriveStationNumber();
                            } else {
                                block.busCompanyName = path.getBusCompanyName();
                                block.departStationNumber = path.getDepartStationNumber();
                            }
                            // createDepartPointFrom takes previousPath's line type and line name
                            // when the outgoing path is "E".
                            block.pointInfo = block.createDepartPointFrom(path, previousPath);
                            route.points.add(block.pointInfo);
                        } else {
                            String previousName = previousPath.getArriveName();
                            String name = path.getDepartName();
                            block.setPreviousName(previousName);
                            block.previousBusCompanyName = previousPath.getBusCompanyName();
                            block.arriveStationNumber = previousPath.getArriveStationNumber();
                            block.setName(name);
                            block.busCompanyName = path.getBusCompanyName();
                            block.departStationNumber = path.getDepartStationNumber();
                            block.previousPointInfo = block.createArrivePointFrom(previousPath);
                            block.pointInfo = block.createDepartPointFrom(path, previousPath);
                            // Both points are appended in travel order, arrival first, so
                            // route.points gains one extra entry for each split interchange.
                            route.points.add(block.previousPointInfo);
                            route.points.add(block.pointInfo);
                        }
                        if (path.getLoopDirection() != 0) {
                            block.loopDirection = path.getLoopDirection();
                        }
                        block.alightingDirectionFlag = previousPath.getDoorFlag();
                    }
                }
            } else {
                // PATH block for segment i / 2.
                int index = i / 2;
                path = paths.get(index);
                block.setType(PATH);
                block.setLineType(path.getLineType());
                if (!block.getLineType().equals("E")) {
                    block.setLineName(path.getLineName());
                    // The company name is copied only when it is non-empty, so busCompanyName
                    // otherwise stays null.
                    if (!path.getBusCompanyName().equals("")) {
                        block.busCompanyName = path.getBusCompanyName();
                    }
                }
                String[] colors = path.getLineColor();
                ArrayList<Integer> lineColors = new ArrayList<>();
                // The color array needs at least one entry, because entry 0 decides dashing and
                // entries from index 2 onward are colors.
                if (colors[0].equals("1")) {
                    block.lineDashed = true;
                }
                for (int j = 2; j < colors.length; ++j) {
                    lineColors.add(Color.parseColor("#" + colors[j]));
                }
                for (int j = lineColors.size(); j < COLOR_LIMIT; ++j) {
                    lineColors.add(0);
                }
                block.setLineColors(lineColors);
                block.pathTime = path.getRequiredTime();
                block.pathDistance = 100 * path.getTotalDistance();
                // Exit points attach only to an "E" segment at the first or last segment position.
                // With a single path, i == 1 equals blockCount - 2, so the depart exit point wins
                // when it is set, and the arrive exit point is used otherwise.
                if (block.lineType.equals("E")) {
                    if ((i == 1) && (route.departExitPoint != null)) {
                        block.exitPoint = route.departExitPoint;
                    } else if ((i == blockCount - 2) && (route.arriveExitPoint != null)) {
                        block.exitPoint = route.arriveExitPoint;
                    }
                }
                if (block.lineType.equals("G") && !path.getTrainName().equals("")) {
                    block.airlineRoute = path.getTrainName();
                }
                // A non-empty train name is reformatted by the line type's TextUtils split; a
                // split returning null leaves the raw name. An empty train name falls back to the
                // line name.
                String name = path.getTrainName();
                if (!name.equals("")) {
                    switch (block.getLineType()) {
                        case "G":
                            String[] routeParts = TextUtils.splitRoute(name);
                            if (routeParts != null) {
                                name = String.format("%s／%s", routeParts[0], routeParts[1]);
                            }
                            break;
                        case "J":
                            // For "J", the three-part split is tried first, giving "a（b）" and c on
                            // a new line; the two-part split is the fallback.
                            String[] route1 = TextUtils.splitShinkansenRoute(name);
                            if (route1 != null) {
                                name = String.format("%s（%s）\n%s", route1[0], route1[1], route1[2]);
                            } else {
                                String[] route2 = TextUtils.splitRoute(name);
                                if (route2 != null) {
                                    name = String.format("%s\n%s", route2[0], route2[1]);
                                }
                            }
                            break;
                        case "F":
                            String[] busPath = TextUtils.splitBusRoute(name);
                            if (busPath != null) {
                                // Bus names put part 1 first, part 0 in brackets, and part 2 on
                                // the next line.
                                name = String.format("%s〔%s〕\n%s", busPath[1], busPath[0], busPath[2]);
                            }
                            break;
                        default:
                            String[] r = TextUtils.splitRoute(name);
                            if (r != null) {
                                name = String.format("%s\n%s", r[0], r[1]);
                            }
                            break;
                    }
                } else {
                    name = path.getLineName();
                }
                block.setName(name);
                // Platform and boarding position are skipped when the preceding segment is direct,
                // the same condition that makes the previous stop a PASS_POINT. At i == 1
                // previousPath is null, so they are shown.
                if (!path.getDepartPlatform().equals("") && (previousPath == null || !previousPath.isDirect())) {
                    block.setPathPlatform(path.getDepartPlatform() + "発");
                }
                if (!path.getDepartBoardingPosition().equals("") && (previousPath == null || !previousPath.isDirect())) {
                    block.pathBoardingPosition = path.getDepartBoardingPosition();
                }
                // Amounts use grouping; for example, 1234 becomes "1,234円". Zero or negative
                // amounts leave the field null, and the charge strings are prefixed with the seat
                // type and a space.
                if (path.getFare() > 0) {
                    block.setPathFare(String.format("%,d円", path.getFare()));
                }
                if (path.getCharge() > 0) {
                    block.setPathCharge(String.format("%s %,d円",  path.getSeatType(), path.getCharge()));
                }
                if (path.getIcFare() > 0) {
                    block.setPathIcFare(String.format("%,d円", path.getIcFare()));
                }
                if (path.getIcCharge() > 0) {
                    block.setPathIcCharge(String.format("%s %,d円",  path.getSeatType(), path.getIcCharge()));
                }
                block.usingCommuterTicket = path.isUsingCommuter();
                block.busLocation = path.hasBusLocationFlag();

                if (path.getStops() != null) {
                    block.setStops(path.getStops());
                }
                // Each reservation is a comma-separated string keyed by field 0. kyushu and
                // kintetsu read field 1, jtravel and lcc read field 2, and busbook reads fields 2
                // to 4. A later entry with the same key overwrites an earlier one, and unknown
                // keys are ignored.
                if (path.reservations.size() > 0) {
                    for (String r : path.reservations) {
                        String[] params = r.split(",");
                        switch (params[0]) {
                            case "kyushu":
                                block.kyushuShinkansenParams = params[1];
                                break;
                            case "kintetsu":
                                block.kintetsuExpressParams = params[1];
                                break;
                            case "jtravel":
                                block.draralorTravelParams = params[2];
                                break;
                            case "lcc":
                                block.draralorLCCParams = params[2];
                                break;
                            case "busbook":
                                // The three bus fields are assigned only after both integers
                                // parse, so a bad entry leaves them all unchanged.
                                try {
                                    String url = params[2];
                                    int charge = Integer.parseInt(params[3]);
                                    int busRemainingSeats = Integer.parseInt(params[4]);
                                    block.draralorBusParams = url;
                                    block.draralorBusCharge = charge;
                                    block.draralorBusRemainingSeats = busRemainingSeats;
                                } catch (Exception e) {
                                    // 不正なパラメータ
                                }
                                break;
                        }
                    }
                }

                // Consumes the flag armed by the previous PATH block, then re-arms it if this
                // segment's arrive flag is -2, so the next stop and segment get marked.
                if (pathDirect) {
                    block.nonStopDirect = true;
                    pathDirect = false;
                }
                if (path.getArriveTimeFlag() == -2) {
                    pathDirect = true;
                }
            }
            // For a stop block, path is the departing segment; for the end block it is the last
            // segment. blockIndex equals the list position.
            block.routeIndex = route.getIndex();
            block.pathIndex = path.getIndex();
            block.splitIndex = path.getSplitIndex();
            block.blockIndex = i;
            blocks.add(i, block);    
        }

        // Each adjacent pair is linked once, because the null checks skip pairs already joined
        // from the other side. The result is a doubly linked chain with no previous link on the
        // first block and no next link on the last.
        for (int i = 0; i < blockCount; ++i) {
            RouteBlock previousBlock = null;
            if (i > 0) {
                previousBlock = blocks.get(i - 1);
            }
            RouteBlock block = blocks.get(i);
            RouteBlock nextBlock = null;
            if (i < blockCount - 1) {
                nextBlock = blocks.get(i + 1);
            }
            if ((previousBlock != null) && (previousBlock.getNextBlock() == null)) {
                previousBlock.setNextBlock(block);
                block.setPreviousBlock(previousBlock);
            }
            if ((nextBlock != null) && (nextBlock.getPreviousBlock() == null)) {
                nextBlock.setPreviousBlock(block);
                block.setNextBlock(nextBlock);
            }
        }
        return blocks;
    }

    /**
     * Uses the arrival name and coordinates with the path's own line type, and has no "E"
     * fallback. Type 2 gets the line name, type 4 gets a bus-stop code, and other types carry only
     * the type.
     */
    private PointInfo createArrivePointFrom(Path path) {
        String name = path.getArriveName();
        int latitude = path.getArriveLat();
        int longitude = path.getArriveLon();
        LatLon latLon = new LatLon(latitude, longitude);
        PointInfo point = new PointInfo(name, 1, latLon, 0);
        int pointType = convertLineTypeToPointType(path.getLineType());
        point.setType(pointType);
        switch (pointType) {
            case 2:
                point.setLineName(path.getLineName());
                break;
            case 4:
                String poiCode = createBusStopPoiCode(name, path.getRouteType(), path.getBusCompanyName());
                point.setPoiCode(poiCode);
                break;
        }
        return point;
    }


    /**
     * 経路タイプ、広域バス会社名がわかればバス停のポイントコードを作成します。
     * @param name バス停名
     * @param routeType 経路タイプ
     * @param busCompanyName 広域バス会社名
     * @return バス停のポイントコード
     */
    private String createBusStopPoiCode(String name, String routeType, String busCompanyName) {
        // For example, routeType "H" and name "Foo" give "H-Foo〔高速バス〕", while other route types
        // put busCompanyName in the brackets. A null routeType throws NullPointerException.
        String poiCode = "";
        switch (routeType) {
            case "H":
                poiCode = String.format("%s-%s〔高速バス〕", routeType, name);
                break;
            case "P":
                poiCode = String.format("%s-%s〔空港連絡バス〕", routeType, name);
                break;
            default:
                poiCode = String.format("%s-%s〔%s〕", routeType, name, busCompanyName);
                break;
        }
        return poiCode;
    }

    /**
     * Uses the departure name and coordinates. When the path is "E" and previousPath exists, the
     * type and line name come from previousPath instead, so the stop keeps the incoming line's
     * identity.
     */
    private PointInfo createDepartPointFrom(Path path, Path previousPath) {
        String name = path.getDepartName();
        int latitude = path.getDepartLat();
        int longitude = path.getDepartLon();
        LatLon latLon = new LatLon(latitude, longitude);
        PointInfo point = new PointInfo(name, 1, latLon, 0);
        String type = path.getLineType();
        if (type.equals("E") && (previousPath != null)) {
            type = previousPath.getLineType();
        }
        int pointType = convertLineTypeToPointType(type);
        point.setType(pointType);
        switch (pointType) {
            case 2:
                String lineName = path.getLineName();
                if (path.getLineType().equals("E") && (previousPath != null)) {
                    lineName = previousPath.getLineName();
                }
                point.setLineName(lineName);
                break;
            case 4:
                String poiCode = createBusStopPoiCode(name, path.getRouteType(), path.getBusCompanyName());
                point.setPoiCode(poiCode);
                break;
        }
        return point;
    }

    /**
     * 使われていないメソッドです。
     * @param pointInfos ポイント情報
     * @param previousPath 前経路
     * @param path リストのキーとして対象の経路
     */
    private void setMatchingPoint(ArrayList<PointInfo> pointInfos, Path previousPath, Path path) {
        // Looks up pointInfos by this block's name, and also by line name when the entry has one;
        // the last match wins and is copied into pointInfo. When path is "E" with a previous path,
        // the line name and route type come from previousPath.
        String name = this.name;
        String lineName, routeType;
        if (this.lineType.equals("E") && (previousPath != null)) {
            lineName = previousPath.getLineName();
            routeType = previousPath.getRouteType();
        } else {
            lineName = path.getLineName();
            routeType = path.getRouteType();
        }
        for (PointInfo pointInfo : pointInfos) {
            String lineName_ = pointInfo.getLineName();
            String name_ = pointInfo.getName();
            if (!lineName_.equals("")) {
                if (lineName_.equals(lineName) && name_.equals(name)) {
                    this.pointInfo = PointInfo.copy(pointInfo);
                }
            } else {
                if (name_.equals(name)) {
                    this.pointInfo = PointInfo.copy(pointInfo);
                }
            }
        }
        // A held point has its type reset from the chosen line type, and gets a bus-stop code when
        // that type is 4.
        if (this.pointInfo != null) {
            String type;
            String busCompanyName;
            if (this.lineType.equals("E") && (previousPath != null)) {
                type = previousPath.getLineType();
                busCompanyName = previousPath.getBusCompanyName();
            } else {
                type = path.getLineType();
                busCompanyName = path.getBusCompanyName();
            }
            int pointType = convertLineTypeToPointType(type);
            this.pointInfo.setType(pointType);
            // Passing the same Path for both arguments selects arrival coordinates instead of
            // departure ones.
            if (path == previousPath) {
                this.pointInfo.setLatLon(path.getArriveLat(), path.getArriveLon());
            } else {
                this.pointInfo.setLatLon(path.getDepartLat(), path.getDepartLon());
            }
            switch (pointType) {
                case 4:
                    String poiCode = createBusStopPoiCode(this.name, routeType, busCompanyName);
                    this.pointInfo.setPoiCode(poiCode);
                    break;
            }
        }

        if (previousPath == null) {
            return;
        }

        // When the stop has a single name, previousName falls back to name, so both halves search
        // for the same stop.
        String previousName = this.previousName;
                if (previousName == null) {
                    previousName = this.name;
                }
                lineName = previousPath.getLineName();
        routeType = previousPath.getRouteType();
        for (PointInfo pointInfo: pointInfos) {
            String lineName_ = pointInfo.getLineName();
            String name_ = pointInfo.getName();
            if (!lineName_.equals("")) {
                if (lineName_.equals(lineName) && name_.equals(previousName)) {
                    this.previousPointInfo = PointInfo.copy(pointInfo);
                }
            } else {
                if (name_.equals(previousName)) {
                    this.previousPointInfo = PointInfo.copy(pointInfo);
                }
            }
        }
        // previousPointInfo always takes the incoming path's line type and arrival coordinates.
        if (this.previousPointInfo != null) {
            String type = previousPath.getLineType();
            String busCompanyName = previousPath.getBusCompanyName();
            int pointType = convertLineTypeToPointType(type);
            this.previousPointInfo.setType(pointType);
            this.previousPointInfo.setLatLon(previousPath.getArriveLat(), previousPath.getArriveLon());
            switch (pointType) {
                case 4:
                    String poiCode = createBusStopPoiCode(previousName, routeType, busCompanyName);
                    this.previousPointInfo.setPoiCode(poiCode);
                    break;
            }
        }
    }

    public int getAlightingDirectionFlag() {
        return alightingDirectionFlag;
    }

    public String getArriveStationNumber() {
        return arriveStationNumber;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public String getBoardingPosition() {
        return pathBoardingPosition;
    }

    public String getBusCompanyName() {
        return busCompanyName;
    }

    public String getBusStopName() {
        return busStopName;
    }

    public String getDepartStationNumber() {
        return departStationNumber;
    }

    public String getDepartTime() {
        return departTime;
    }

    public PointInfo getExitPoint() {
        return exitPoint;
    }

    public int getDraralorBusCharge() {
        return draralorBusCharge;
    }
    public String getDraralorBusParams() {
        return draralorBusParams;
    }

    public int getDraralorBusRemainingSeats() {
        return draralorBusRemainingSeats;
    }

    public String getDraralorLCCParams() {
        return draralorLCCParams;
    }

    public String getDraralorTravelParams() {
        return draralorTravelParams;
    }

    public String getKintetsuExpressParams() {
        return kintetsuExpressParams;
    }

    public String getKyushuShinkansenParams() {
        return kyushuShinkansenParams;
    }

    /**
     * Lists from create hold at least COLOR_LIMIT entries, where 0 means no color.
     */
    public ArrayList<Integer> getLineColors() {
        return lineColors;
    }

    public String getLineName() {
        return lineName;
    }

    public String getLineType() {
        return lineType;
    }

    public int getLoopDirection() {
        return loopDirection;
    }

    public String getName() {
        return name;
    }

    public RouteBlock getNextBlock() {
        return nextBlock;
    }

    public String getPathCharge() {
        return pathCharge;
    }

    /**
     * 0 on stop blocks; on PATH blocks, 100 times the path's total distance.
     */
    public int getPathDistance() {
        return pathDistance;
    }

    public String getPathFare() {
        return pathFare;
    }

    public String getPathIcCharge() {
        return pathIcCharge;
    }

    public String getPathIcFare() {
        return pathIcFare;
    }

    public int getPathIndex() {
        return pathIndex;
    }

    public String getPathPlatform() {
        return pathPlatform;
    }

    public int getPathTime() {
        return pathTime;
    }

    public PointInfo getPointInfo() {
        return pointInfo;
    }

    /**
     * create never sets this, so it stays 0 unless setPointType was called.
     */
    public int getPointType() {
        return pointType;
    }

    public RouteBlock getPreviousBlock() {
        return previousBlock;
    }

    public String getPreviousBusStopName() {
        return previousBusStopName;
    }

    public ArrayList<Integer> getPreviousLineColors() {
        return previousLineColors;
    }

    public String getPreviousLineName() {
        return previousLineName;
    }

    public String getPreviousLineType() {
        return previousLineType;
    }

    public String getPreviousName() {
        return previousName;
    }

    public PointInfo getPreviousPointInfo() {
        return previousPointInfo;
    }

    public int getPreviousPointType() {
        return previousPointType;
    }

    public int getRouteIndex() {
        return routeIndex;
    }

    public int getSplitIndex() {
        return splitIndex;
    }

    public ArrayList<Stop> getStops() {
        return stops;
    }

    /**
     * stops is set by create only on PATH blocks whose path returns a non-null list, so on other
     * blocks this throws NullPointerException unless setStops was called first.
     */
    public int getStopsCount() {
        return stops.size();
    }

    public String getTime() {
        return time;
    }

    /**
     * While showingStopsBetween is true, STOPS_BETWEEN overrides the stored kind.
     */
    public int getType() {
        if (showingStopsBetween) {
            return STOPS_BETWEEN;
        }
        return type;
    }

    /**
     * Substring test on the raw train name, which is set only for "G" segments with a non-empty
     * train name.
     */
    public boolean hasANAParams() {
        return (airlineRoute != null) && airlineRoute.contains("ANA");
    }

    public boolean hasBusLocation() {
        return busLocation;
    }

    public boolean hasJALParams() {
        return (airlineRoute != null) && airlineRoute.contains("JAL");
    }

    /**
     * Non-null only after a busbook entry whose numbers parsed.
     */
    public boolean hasDraralorBusParams() {
        return draralorBusParams != null;
    }

    public boolean hasDraralorLCCParams() {
        return draralorLCCParams != null;
    }

    public boolean hasDraralorTravelParams() {
        return draralorTravelParams != null;
    }

    public boolean hasKintetsuExpressParams() {
        return kintetsuExpressParams != null;
    }

    public boolean hasKyushuShinkansenParams() {
        return kyushuShinkansenParams != null;
    }

    public boolean isArriveTimeEstimated() {
        return arriveTimeEstimated;
    }

    public boolean isDepartTimeEstimated() {
        return departTimeEstimated;
    }

    public boolean isLineDashed() {
        return lineDashed;
    }

    /**
     * True for a stop or segment that follows a segment with an arrive flag of -2.
     */
    public boolean isNonStopDirect() {
        return nonStopDirect;
    }

    public boolean isSameInterchangeName() {
        return sameInterchangeName;
    }

    public boolean isShowingStopsBetween() {
        return showingStopsBetween;
    }

    public boolean isUsingCommuterTicket() {
        return usingCommuterTicket;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    public void setBusStopName(String busStopName) { this.busStopName = busStopName; }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public void setLineColors(ArrayList<Integer> lineColors) {
        this.lineColors = lineColors;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets only this side of the link; setPreviousBlock must also be called on the other block to
     * keep the chain consistent in both directions.
     */
    public void setNextBlock(RouteBlock nextBlock) { this.nextBlock = nextBlock; }

    public void setPathCharge(String pathCharge) {
        this.pathCharge = pathCharge;
    }

    public void setPathFare(String pathFare) {
        this.pathFare = pathFare;
    }

    public void setPathIcCharge(String pathIcCharge) {
        this.pathIcCharge = pathIcCharge;
    }

    public void setPathIcFare(String pathIcFare) {
        this.pathIcFare = pathIcFare;
    }

    public void setPathPlatform(String pathPlatform) { this.pathPlatform = pathPlatform; }

    public void setPointInfo(PointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }

    public void setPointType(int pointType) { this.pointType = pointType; }

    public void setPreviousBlock(RouteBlock previousBlock) {
        this.previousBlock = previousBlock;
    }

    public void setPreviousBusStopName(String previousBusStopName) { this.previousBusStopName = previousBusStopName; }

    public void setPreviousLineColors(ArrayList<Integer> previousLineColors) {
        this.previousLineColors = previousLineColors;
    }

    public void setPreviousLineName(String previousLineName) {
        this.previousLineName = previousLineName;
    }

    public void setPreviousLineType(String previousLineType) {
        this.previousLineType = previousLineType;
    }

    public void setPreviousName(String previousName) {
        this.previousName = previousName;
    }

    public void setPreviousPointInfo(PointInfo previousPointInfo) {
        this.previousPointInfo = previousPointInfo;
    }

    public void setPreviousPointType(int previousPointType) { this.previousPointType = previousPointType; }

    public void setRouteIndex(int routeIndex) { this.routeIndex = routeIndex; }

    public void setSameInterchangeName(boolean sameInterchangeName) {
        this.sameInterchangeName = sameInterchangeName;
    }

    /**
     * While on, getType reports STOPS_BETWEEN in place of the stored kind.
     */
    public void setShowingStopsBetween(boolean showingStopsBetween) {
        this.showingStopsBetween = showingStopsBetween;
    }

    public void setStops(ArrayList<Stop> stops) {
        this.stops = stops;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Stores the kind; getType may report STOPS_BETWEEN instead.
     */
    public void setType(int type) {
        this.type = type;
    }
}
