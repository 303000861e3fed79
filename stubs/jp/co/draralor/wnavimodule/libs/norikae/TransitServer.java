package jp.co.draralor.wnavimodule.libs.norikae;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loopback stand-in for the transit route server that NextAPILib asks (GET "apv=..&c=10&p=0&f=..&t=..
 * &d=yyyyMMdd&tm=HHmm&ft=0|1" or "&bg=1", answers in Shift_JIS). It holds the stations and lines a
 * test adds and computes the routes between the asked stations ("R-name" or a plain name): one
 * route on each line that serves both, and one with a change at every station shared by a line
 * from the start and a line to the goal. Ride time is the great-circle distance at 36 km/h (at
 * least two minutes a stop), trains leave every five minutes, a change takes three minutes, the
 * fare is 140 yen plus 20 yen a kilometre; a line given a charge carries it (seat type, yen) on its
 * rides. Two points within walking distance (1,000 m, the module's default walking-search distance)
 * also get, last, a route of one walk (line type E, fare 0, minutes at WrtConf.WALK_SPEED) between
 * them: stations, spots the test gave or positions (x-name@POS). Unknown points get the server's
 * error -2. A line's
 * timetable at a station toward another ("c=31&f=..&t=..&r=line") lists those trains, 05:00 to
 * 23:55, each with its arrival at the asked station (a loop line's, asked without a direction (dir),
 * the choice of its two directions instead); a route takes only those trains. On a route kn
 * of a search it answers the next route (p=90) and the previous one (p=100), the trains before and
 * after the route (p=80) or its ride pn (p=120), the search moved to one of them (p=0&kd or
 * p=0&pn&pd) and the doors at the ride's alighting station (p=198; a station with doors carries the
 * door flag). A line with a notice puts it on its routes' notice lines and answers its notice
 * (c=70) and details (c=75). Commuter passes: their prices on each way (c=25&p=0; of the type ttp:
 * a way on a line that sells one type only is left out of the others), and one
 * registration per storage id (strg): register way kn (c=110&p=140), read it (p=150; none: -33
 * "none registered"), delete it (p=160). Cloud favourites per storage id: points (c=90&withcoord=1)
 * and routes (c=80&sort=2) listed (a spot the test gave as "S-code-name"), added (c=110&p=100, p=40)
 * and removed (p=120, p=60). Other
 * requests (c=210, c=30, the lists without coordinates or by use) get error -1.
 */
public class TransitServer {
    private static final Charset SJIS = Charset.forName("Shift_JIS");
    private static final int FIRST = 5 * 60;
    private static final int LAST = 23 * 60 + 55;
    private static final String NO_ROUTE = "-3\n\n経路が見つかりません\n";
    private static final String NO_PASS = "-33\n\n定期券経路が登録されていません\n";

    private final HttpServer server;
    private final Map<String, int[]> stations = new LinkedHashMap<>();   // name -> lat, lon, facility flag
    private final List<String[]> lines = new ArrayList<>();               // type, name, colour, stations...
    private final Map<String, String[]> notices = new LinkedHashMap<>();  // line -> type, text
    private final Map<String, String> doors = new LinkedHashMap<>();      // station -> side,position,doors,car
    private final Map<String, String[]> passes = new LinkedHashMap<>();   // storage id -> f, t, k1, route number
    private final Map<String, List<String[]>> cloud = new LinkedHashMap<>(); // storage id -> P id node lat lon, R id from to
    private final Map<String, String> spots = new LinkedHashMap<>();       // spot code -> name
    private final Map<String, int[]> spotPoints = new LinkedHashMap<>();   // spot code -> lat, lon
    private final Map<String, String[]> charges = new LinkedHashMap<>();   // line -> seat type, yen
    private final List<String> loops = new ArrayList<>();                  // loop lines' names
    private final Map<String, String> passTypes = new LinkedHashMap<>();   // line -> the one pass type (ttp) it sells
    private int cloudIds;

    public TransitServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/nextapi", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(SJIS);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** URL that NextAPILib.setURL takes: the request text is appended to it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/nextapi?";
    }

    public void stop() {
        server.stop(0);
    }

    /** A station (lat, lon in milliseconds of arc); facilities: it has station service details. */
    public TransitServer addStation(String name, int lat, int lon, boolean facilities) {
        stations.put(name, new int[]{lat, lon, facilities ? 4 : 0});
        return this;
    }

    /**
     * A line through the given stations in order (type: A JR, B private, C subway, F bus...; a bus
     * line is named "route〔company〕" and has bus locations).
     */
    public TransitServer addLine(String type, String name, String colour, String... stationNames) {
        String[] line = new String[3 + stationNames.length];
        line[0] = type;
        line[1] = name;
        line[2] = colour;
        System.arraycopy(stationNames, 0, line, 3, stationNames.length);
        lines.add(line);
        return this;
    }

    /** A notice on a line (type: 遅延, 運休...): the routes riding it carry it; c=70 and c=75 answer it. */
    public TransitServer addNotice(String line, String type, String text) {
        notices.put(line, new String[]{type, text});
        return this;
    }

    /**
     * The doors to alight by at a station: side (1 right, 2 left, 3 both), position (C some cars,
     * D some doors, - all), doors (- automatic, Y manual, P some manual) and the car.
     */
    public TransitServer addDoors(String station, int side, String position, String doorType, String car) {
        doors.put(station, side + "," + position + "," + doorType + "," + car);
        return this;
    }

    /** A favourite point kept in the cloud for a storage id (node key: a station's name, S-code-name...). */
    public TransitServer addCloudPoint(String storage, String node, int lat, int lon) {
        cloud.computeIfAbsent(storage, k -> new ArrayList<>()).add(new String[]{"P", String.valueOf(++cloudIds), node, "" + lat, "" + lon});
        return this;
    }

    /**
     * A spot the service knows by its code (a suggestion's poiid) at lat, lon (ms of arc): its
     * cloud key "S-code" is answered with its name; a search from or to it gets its walk.
     */
    public TransitServer addSpot(String code, String name, int lat, int lon) {
        spots.put(code, name);
        spotPoints.put(code, new int[]{lat, lon});
        return this;
    }

    /** A limited-express charge on a line's rides: seat type (指定席...) and yen. */
    public TransitServer addCharge(String line, String seatType, int yen) {
        charges.put(line, new String[]{seatType, String.valueOf(yen)});
        return this;
    }

    /** A line that runs in a loop: its timetable needs one of its two directions. */
    public TransitServer addLoop(String line) {
        loops.add(line);
        return this;
    }

    /** A line whose commuter passes are of one type (ttp) only. */
    public TransitServer addPassType(String line, int type) {
        passTypes.put(line, String.valueOf(type));
        return this;
    }

    /** A favourite route kept in the cloud for a storage id, between two node keys. */
    public TransitServer addCloudRoute(String storage, String from, String to) {
        cloud.computeIfAbsent(storage, k -> new ArrayList<>()).add(new String[]{"R", String.valueOf(++cloudIds), from, to});
        return this;
    }

    /** The parameters; a repeated one (e=) keeps each value, a line apart. */
    private Map<String, String> params(String query) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String kv : (query == null ? "" : query).split("&")) {
            String[] a = kv.split("=", 2);
            p.merge(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "", (x, y) -> x + "\n" + y);
        }
        return p;
    }

    private synchronized String answer(String query) throws IOException {
        Map<String, String> p = params(query);
        if ("10".equals(p.get("c"))) {
            return search(p);
        }
        if ("31".equals(p.get("c"))) {
            return timetable(p);
        }
        if ("70".equals(p.get("c")) || "75".equals(p.get("c"))) {
            return notice(p);
        }
        String storage = p.getOrDefault("strg", "");
        switch (p.get("c") + "/" + p.get("p")) {
            case "25/0":
                return pass(p.get("f"), p.get("t"), p.getOrDefault("k1", ""), -1, p.get("ttp"));
            case "110/140":
                passes.put(storage, new String[]{p.get("f"), p.get("t"), p.getOrDefault("k1", ""), p.get("kn")});
                return pass(p.get("f"), p.get("t"), p.getOrDefault("k1", ""), Integer.parseInt(p.get("kn")), null);
            case "110/150":
                String[] pass = passes.get(storage);
                return pass == null ? NO_PASS : pass(pass[0], pass[1], pass[2], Integer.parseInt(pass[3]), null);
            case "110/160":
                return passes.remove(storage) == null ? NO_PASS : "1\n";
            case "90/null":
            case "80/null":
                if (!"1".equals(p.get("withcoord")) && !"2".equals(p.get("sort"))) {
                    break;
                }
                // fall through: the cloud's lists (the ones without coordinates or by use stay unknown)
            case "110/100":
            case "110/120":
            case "110/40":
            case "110/60":
                return cloud(p, cloud.computeIfAbsent(storage, k -> new ArrayList<>()));
            default:
                break;
        }
        return "-1\n\nunknown request\n";
    }

    private String timetable(Map<String, String> p) {
        String from = station(p.get("f"));
        String to = station(p.get("t"));
        for (String[] line : lines) {
            int a = indexOf(line, from);
            int b = indexOf(line, to);
            if (line[1].equals(p.get("r")) && a >= 0 && b >= 0 && a != b) {
                if (loops.contains(line[1]) && !p.containsKey("dir")) {
                    return Timetable.MULTIPLE_DIRECTION + "\n\n\n外回り,内回り\n";
                }
                // rows: result, 3 unused, types (only the stopping trains), destinations, line names,
                // 6 unused, then per hour "HHnn" and nn records of 23 characters (values offset by 32)
                String terminal = line[a < b ? line.length - 1 : 3];
                int minutes = ride(line, a, b).minutes;
                StringBuilder data = new StringBuilder();
                for (int hour = 5; hour < 24; hour++) {
                    data.append(String.format(Locale.ROOT, "%02d12", hour));
                    for (int m = 0; m < 60; m += 5) {
                        int arrive = hour * 60 + m + minutes;
                        data.append((char) (32 + m)).append((char) 32).append((char) 33).append((char) 33).append('E')
                                .append((char) (32 + arrive / 60)).append((char) (32 + arrive % 60)).append(' ')
                                .append(String.format(Locale.ROOT, "%05d%-10s", hour * 100 + m, ""));
                    }
                }
                return String.valueOf(Timetable.SUCCESS) + "\n\n\n\n0\n1," + terminal + "," + terminal + "\n1," + line[1]
                        + "\n\n\n\n\n\n\n" + data + "\n";
            }
        }
        return "-2\n\n時刻表がありません\n";
    }

    /**
     * The notices of the lines whose id (a line's number: c=70&p=10&rsc=, c=75&ji=) or name (c=70&r=,
     * c=75&r=: lines whose name holds it) is asked: c=70 the notice (several lines: the choice of
     * them), c=75 the line's details; none: error -2.
     */
    private String notice(Map<String, String> p) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            String id = String.valueOf(i + 1);
            String name = lines.get(i)[1];
            if (notices.containsKey(name) && (id.equals(p.get("rsc")) || id.equals(p.get("ji")) || name.contains(p.getOrDefault("r", "\0")))) {
                found.add(id);
            }
        }
        if (found.isEmpty()) {
            return "-2\n\n運行情報がありません\n";
        }
        StringBuilder out = new StringBuilder("1\n\n");
        if (found.size() > 1 && "70".equals(p.get("c"))) {
            out.append(found.size()).append(",0,0\n\n");
            for (String id : found) {
                String name = lines.get(Integer.parseInt(id) - 1)[1];
                out.append(id).append(',').append(name).append(' ').append(notices.get(name)[0]).append('\n');
            }
            return out.toString();
        }
        String name = lines.get(Integer.parseInt(found.get(0)) - 1)[1];
        String[] notice = notices.get(name);
        return "70".equals(p.get("c"))
                ? out.append(String.format(Locale.ROOT, "%1$tY%1$tm%1$td,%1$tH%1$tM", java.util.Calendar.getInstance()))
                        .append(",0,").append(name).append(',').append(notice[1]).append(',').append(notice[0]).append(',')
                        .append(name).append('\n').toString()
                : out.append(found.get(0)).append(',').append(name).append(',').append(notice[0]).append(",0,").append(name)
                        .append('\n').append(notice[1]).append('\n').toString();
    }

    /**
     * Commuter passes between two stations: each way (kn < 0, c=25, as CommuterPassResult.parseSearch
     * reads them) or way kn (the registered one, c=110, as parseCommuter reads it). A ride's
     * one-month pass costs 30 of its fares, three months 2.85, six 5.4 and a year 10 one-month
     * passes (each down to 10 yen); a way's, the sum of its rides'. A search's type (ttp) leaves out
     * the ways on a line that sells another type only.
     */
    private String pass(String f, String t, String k1, int kn, String type) {
        if (!stations.containsKey(station(f)) || !stations.containsKey(station(t))) {
            return "-2\n\n駅が見つかりません\n";
        }
        List<List<Ride>> ways = ways(station(f), station(t));
        ways.removeIf(w -> w.stream().anyMatch(r -> type != null && !passTypes.getOrDefault(r.line[1], type).equals(type)));
        if (kn >= ways.size() || ways.isEmpty()) {
            return NO_ROUTE;
        }
        boolean search = kn < 0;
        List<String> colours = new ArrayList<>();
        StringBuilder out = new StringBuilder();
        for (int i = search ? 0 : kn; i < (search ? ways.size() : kn + 1); i++) {
            int[] total = new int[4];
            StringBuilder rides = new StringBuilder();
            for (Ride r : ways.get(i)) {
                int month = r.fare * 30 / 10 * 10;
                int[] costs = {month, month * 285 / 1000 * 10, month * 54 / 100 * 10, month * 10};
                rides.append(i).append(',').append(r.line[3 + r.a]).append(search ? ",," + r.line[0] + ",," : ",,")
                        .append(r.line[1]).append(',').append(r.line[3 + r.b]);
                for (int k = 0; k < 4; k++) {
                    total[k] += costs[k];
                    rides.append(',').append(costs[k]);
                }
                rides.append('\n');
                if (!colours.contains(r.line[1] + ",0,1," + r.line[2])) {
                    colours.add(r.line[1] + ",0,1," + r.line[2]);
                }
            }
            out.append(i).append(',').append(ways.get(i).size()).append(search ? ",0" : "");
            for (int cost : total) {
                out.append(',').append(cost);
            }
            out.append('\n').append(rides).append('\n');
        }
        // the points (start, four via points, goal), the lines' colours, then the ways
        return (search ? ways.size() : 1) + "\n\n" + f + "," + k1 + ",,,," + t + (search ? "\n\n\n" : "\n\n") + colours.size()
                + "\n" + String.join("\n", colours) + (search ? "\n\n\n\n" : "\n\n") + out;
    }

    /**
     * The cloud favourites of a storage id: its points (c=90&withcoord=1) or routes (c=80&sort=2)
     * listed, points added (c=110&p=100, one e= each: a new id for each, coordinates from "@POS" or
     * the station), a route added (p=40&f=&t=), a point (p=120&upid=) or route (p=60&urid=) removed.
     */
    private String cloud(Map<String, String> p, List<String[]> kept) {
        String id = p.getOrDefault("upid", p.get("urid"));
        if (id != null) {
            kept.removeIf(k -> k[1].equals(id));
            return "1\n";
        }
        if ("40".equals(p.get("p"))) {
            kept.add(new String[]{"R", String.valueOf(++cloudIds), p.get("f"), p.get("t")});
            return cloudIds + "\n\n" + p.get("f") + "," + p.get("t") + "\n";
        }
        StringBuilder out = new StringBuilder();
        if ("100".equals(p.get("p"))) {
            for (String node : p.get("e").split("\n")) {
                int[] at = stations.getOrDefault(station(node), new int[2]);
                String pos = node.contains("@POS") ? node.substring(node.indexOf("@POS") + 4) : "";
                kept.add(new String[]{"P", String.valueOf(++cloudIds), node, pos.length() >= 18 ? pos.substring(0, 9) : "" + at[0],
                        pos.length() >= 18 ? pos.substring(9, 18) : "" + at[1]});
                out.append(cloudIds).append(',').append(kept.size()).append(',').append(node).append('\n');
            }
            return "1\n\n" + out;
        }
        String kind = "90".equals(p.get("c")) ? "P" : "R";
        int count = 0;
        for (String[] k : kept) {
            if (k[0].equals(kind)) {
                // a point: id, order, uses, last use, node, lat, lon; a route: id, order, title, uses, last use, -, 2 nodes
                out.append(k[1]).append(',').append(++count).append(kind.equals("P") ? ",0,," + named(k[2]) + "," + k[3] + "," + k[4]
                        : ",,0,,,2," + named(k[2]) + "," + named(k[3])).append('\n');
            }
        }
        return count + "\n\n" + out;
    }

    /** A node key as the module reads it back: a known spot's "S-code" as "S-code-name", any other as kept. */
    private String named(String node) {
        String name = node.startsWith("S-") ? spots.get(node.substring(2)) : null;
        return name == null ? node : node + "-" + name;
    }

    /**
     * A point of a search: its key as the module reads it back, name, lat and lon; a station, a spot
     * the test gave ("S-code") or a position ("x-name@POS" lat, lon); null for any other.
     */
    private String[] point(String node) {
        String n = node == null ? "" : node;
        String spot = n.startsWith("S-") ? n.substring(2) : null;
        int[] at = spot != null ? spotPoints.get(spot) : stations.get(station(n));
        java.util.regex.Matcher pos = java.util.regex.Pattern.compile("x-(.+)@POS(\\d{9})(\\d{9})").matcher(n);
        if (at != null) {
            return new String[]{spot != null ? named(n) : station(n), spot != null ? spots.get(spot) : station(n), "" + at[0], "" + at[1]};
        }
        return pos.matches() ? new String[]{n, pos.group(1), "" + Integer.parseInt(pos.group(2)), "" + Integer.parseInt(pos.group(3))} : null;
    }

    /** A station name from a node string: "R-name", "name:line" or the name. */
    private static String station(String node) {
        String name = node == null ? "" : node;
        if (name.startsWith("R-")) {
            name = name.substring(2);
        }
        return name.contains(":") ? name.substring(0, name.indexOf(':')) : name;
    }

    /** One ride: line, stations from index a to index b (either direction). */
    private static final class Ride {
        String[] line;
        int a;
        int b;
        int depart;     // minutes from the day's start
        int minutes;
        int metres;
        int fare;

        /** The same ride on the train leaving at the minute. */
        Ride at(int minute) {
            Ride r = new Ride();
            r.line = line;
            r.a = a;
            r.b = b;
            r.depart = minute;
            r.minutes = minutes;
            r.metres = metres;
            r.fare = fare;
            return r;
        }
    }

    private Ride ride(String[] line, int a, int b) {
        Ride r = new Ride();
        r.line = line;
        r.a = a;
        r.b = b;
        int step = a < b ? 1 : -1;
        for (int i = a; i != b; i += step) {
            int[] s = stations.get(line[3 + i]);
            int[] t = stations.get(line[3 + i + step]);
            double d = distance(s[0], s[1], t[0], t[1]);
            r.metres += (int) Math.round(d);
            r.minutes += Math.max(2, (int) Math.ceil(d / 600));
        }
        r.fare = 140 + 20 * (r.metres / 1000);
        return r;
    }

    private static int indexOf(String[] line, String station) {
        for (int i = 3; i < line.length; i++) {
            if (line[i].equals(station)) {
                return i - 3;
            }
        }
        return -1;
    }

    /** The ways between two stations, untimed: a ride on each line serving both, then each change. */
    private List<List<Ride>> ways(String from, String to) {
        List<List<Ride>> found = new ArrayList<>();
        for (String[] line : lines) {
            int a = indexOf(line, from);
            int b = indexOf(line, to);
            if (a >= 0 && b >= 0 && a != b) {
                List<Ride> route = new ArrayList<>();
                route.add(ride(line, a, b));
                found.add(route);
            }
        }
        for (String[] first : lines) {
            for (String[] second : lines) {
                int a = indexOf(first, from);
                int b = indexOf(second, to);
                if (first == second || a < 0 || b < 0 || indexOf(first, to) >= 0 || indexOf(second, from) >= 0) {
                    continue;
                }
                for (int i = 3; i < first.length; i++) {
                    int c = indexOf(second, first[i]);
                    if (c >= 0 && i - 3 != a && c != b) {
                        List<Ride> route = new ArrayList<>();
                        route.add(ride(first, a, i - 3));
                        route.add(ride(second, c, b));
                        found.add(route);
                    }
                }
            }
        }
        return found;
    }

    /**
     * The way timed with ride i on the first train at or after depart: the later rides take the
     * first train three minutes after the arrival, the earlier ones the last train that leaves three
     * minutes for the change; null when a train would run outside 05:00-23:55.
     */
    private static List<Ride> timed(List<Ride> way, int i, int depart) {
        Ride[] t = new Ride[way.size()];
        t[i] = way.get(i).at(Math.floorDiv(depart + 4, 5) * 5);
        for (int k = i + 1; k < t.length; k++) {
            t[k] = way.get(k).at(Math.floorDiv(t[k - 1].depart + t[k - 1].minutes + 3 + 4, 5) * 5);
        }
        for (int k = i - 1; k >= 0; k--) {
            t[k] = way.get(k).at(Math.floorDiv(t[k + 1].depart - 3 - way.get(k).minutes, 5) * 5);
        }
        for (Ride r : t) {
            if (r.depart < FIRST || r.depart > LAST) {
                return null;
            }
        }
        return java.util.Arrays.asList(t);
    }

    /** The timed routes leaving at or after the minute (from the first train), or arriving by it. */
    private static List<List<Ride>> search(List<List<Ride>> ways, int minute, boolean arriveBy) {
        List<List<Ride>> found = new ArrayList<>();
        for (List<Ride> way : ways) {
            Ride last = way.get(way.size() - 1);
            List<Ride> route = arriveBy ? timed(way, way.size() - 1, Math.floorDiv(minute - last.minutes, 5) * 5)
                    : timed(way, 0, Math.max(minute, FIRST));
            if (route != null) {
                found.add(route);
            }
        }
        found.sort((x, y) -> arrival(x) - arrival(y));
        return found;
    }

    /**
     * Requests on one search (c=10): its routes (p=0); with a route kn of it, the next route
     * (p=90, leaving after its departure), the previous one (p=100, arriving before its arrival),
     * the trains before and after it (p=80) or its ride pn (p=120), the doors at the ride's
     * alighting station (p=198), or the routes with its train moved by kd minutes (p=0&kd: the
     * departure later, the arrival earlier) or its ride's train by pd minutes (p=0&pn&pd).
     */
    private String search(Map<String, String> p) {
        String from = station(p.get("f"));
        String to = station(p.get("t"));
        String[] a = point(p.get("f"));
        String[] b = point(p.get("t"));
        if (a == null || b == null) {
            return "-2\n\n駅が見つかりません: " + (a != null ? to : from) + "\n";
        }
        // the asked time: departure (ft=0), arrival (ft=1) or now (bg=1)
        String date = p.containsKey("d") ? p.get("d") : String.format(Locale.ROOT, "%1$tY%1$tm%1$td", java.util.Calendar.getInstance());
        int tm = p.containsKey("tm") ? Integer.parseInt(p.get("tm"))
                : Integer.parseInt(String.format(Locale.ROOT, "%1$tH%1$tM", java.util.Calendar.getInstance()));
        int asked = tm / 100 * 60 + tm % 100;
        boolean arriveBy = "1".equals(p.get("ft"));
        List<List<Ride>> ways = ways(from, to);
        List<List<Ride>> found = search(ways, asked, arriveBy);
        int kn = Integer.parseInt(p.getOrDefault("kn", "-1"));
        if (kn < 0 || kn >= found.size()) {
            boolean near = distance(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(b[2]), Integer.parseInt(b[3])) <= 1000;
            return kn >= 0 ? NO_ROUTE : near ? routes(a[0], b[0], date, asked, arriveBy, found, a, b)
                    : routes(a[0], b[0], date, asked, arriveBy, found);
        }
        List<Ride> route = found.get(kn);
        int pn = Integer.parseInt(p.getOrDefault("pn", "-1"));
        int depart = route.get(0).depart;
        switch (p.get("p")) {
            case "90":
                return routes(from, to, date, depart + 1, false, search(ways, depart + 1, false));
            case "100":
                return routes(from, to, date, arrival(route) - 1, true, search(ways, arrival(route) - 1, true));
            case "80":
            case "120":
                return overview(route, pn, Integer.parseInt(p.getOrDefault("zn", "5")), date);
            case "198":
                String door = doors.get(route.get(pn).line[3 + route.get(pn).b]);
                return door == null ? "-2\n\n降車位置の情報がありません\n" : "1\n\n\n先頭," + door + "\n";
            default:
                break;
        }
        if (p.containsKey("pd")) {
            // the module's minutes are cut toward zero (a train five minutes earlier can come as -4)
            int pd = Integer.parseInt(p.get("pd"));
            List<Ride> moved = timed(route, pn, pd < 0 ? Math.floorDiv(route.get(pn).depart + pd, 5) * 5 : route.get(pn).depart + pd);
            return moved == null ? NO_ROUTE : routes(from, to, date, moved.get(0).depart, false, search(ways, moved.get(0).depart, false));
        }
        int kd = Integer.parseInt(p.get("kd"));
        int minute = kd > 0 ? depart + kd : arrival(route) + kd;
        return routes(from, to, date, minute, kd < 0, search(ways, minute, kd < 0));
    }

    /**
     * The trains before and after the route (its departure and arrival) or its ride pn (the ride's,
     * with its line as the train's name), as many each side as both sides have, up to n: the
     * route's trains, a train (five minutes) apart.
     */
    private static String overview(List<Ride> route, int pn, int n, String date) {
        int count = 0;
        while (count < n && timed(route, 0, route.get(0).depart - 5 * (count + 1)) != null
                && timed(route, 0, route.get(0).depart + 5 * (count + 1)) != null) {
            count++;
        }
        String train = pn < 0 ? "" : route.get(pn).line[1];
        StringBuilder out = new StringBuilder().append(count).append(',').append(count).append("\n\n")
                .append(pn < 0 ? "" : "\n").append(Math.max(pn, 0)).append(",0,").append(times(route, pn, 0, date))
                .append(pn < 0 ? ",0" : ",," + train).append("\n\n");
        for (int k = -count; k <= count; k++) {
            out.append(k == 0 ? "" : times(route, pn, 5 * k, date) + (pn < 0 ? "" : ",,0," + train)).append('\n');
        }
        return out.toString();
    }

    /** "date,departure,date,arrival" of the route (pn < 0) or its ride pn, its trains shifted by minutes. */
    private static String times(List<Ride> route, int pn, int shift, String date) {
        Ride first = route.get(Math.max(pn, 0));
        Ride last = route.get(pn < 0 ? route.size() - 1 : pn);
        return date + "," + hhmm(first.depart + shift) + "," + date + "," + hhmm(last.depart + last.minutes + shift);
    }

    /** The routes found, then (walk: its two points, as point() gives them) the walk between the points. */
    private String routes(String from, String to, String date, int asked, boolean arriveBy, List<List<Ride>> found, String[]... walk) {
        if (found.isEmpty() && walk.length == 0) {
            return NO_ROUTE;
        }
        int tm = hhmm(asked);

        int fastest = Integer.MAX_VALUE;
        int cheapest = Integer.MAX_VALUE;
        int fewest = Integer.MAX_VALUE;
        for (List<Ride> route : found) {
            fastest = Math.min(fastest, arrival(route) - route.get(0).depart);
            cheapest = Math.min(cheapest, fare(route));
            fewest = Math.min(fewest, route.size());
        }

        StringBuilder out = new StringBuilder();
        out.append(found.size() + walk.length / 2).append('\n').append('\n');
        out.append(from).append(",,,,,").append(to).append(',').append(date).append(',')
                .append(String.format(Locale.ROOT, "%04d", tm)).append(',').append(arriveBy ? 1 : 0).append('\n');
        out.append('\n').append('\n').append('\n').append('\n');
        List<String> points = new ArrayList<>();
        for (List<Ride> route : found) {
            for (Ride r : route) {
                // a point is a station on one line ("name:line")
                for (String s : new String[]{r.line[3 + r.a], r.line[3 + r.b]}) {
                    if (!points.contains(s + ":" + r.line[1])) {
                        points.add(s + ":" + r.line[1]);
                    }
                }
            }
        }
        out.append(points.size() + walk.length).append('\n');
        for (String s : points) {
            int[] st = stations.get(station(s));
            out.append(s).append(',').append(st[0]).append(',').append(st[1]).append(',').append(st[2]).append('\n');
        }
        for (String[] w : walk) {
            out.append(w[0]).append(',').append(w[2]).append(',').append(w[3]).append(",0\n");
        }
        out.append('\n');
        for (int k = 0; k < found.size(); k++) {
            List<Ride> route = found.get(k);
            int minutes = arrival(route) - route.get(0).depart;
            String flags = (minutes == fastest ? "1" : "0") + (fare(route) == cheapest ? "1" : "0")
                    + (route.size() == fewest ? "1" : "0");
            out.append(k).append(',').append(route.size()).append(',').append(flags).append(',').append(minutes)
                    .append(',').append(fare(route)).append(',').append(fare(route)).append(',')
                    .append(date).append(',').append(date).append('\n');
            // the notices of its lines: operation details ("line::id") and line details ("line::detour::id::title")
            List<String[]> noticed = new ArrayList<>();
            for (Ride r : route) {
                if (notices.containsKey(r.line[1]) && !noticed.contains(r.line)) {
                    noticed.add(r.line);
                }
            }
            StringBuilder operation = new StringBuilder().append(noticed.size());
            StringBuilder details = new StringBuilder().append(noticed.size());
            for (String[] line : noticed) {
                int id = 1 + lines.indexOf(line);
                operation.append(',').append(line[1]).append("::").append(id);
                details.append(',').append(line[1]).append("::0::").append(id).append("::").append(line[1]);
            }
            out.append(operation).append('\n').append(details).append("\n0\n0\n0\n0\n");
            for (int i = 0; i < route.size(); i++) {
                path(out, route.get(i), i, date, i > 0 ? route.get(i).depart - arrival(route.subList(0, i)) : 0);
            }
            out.append('\n');
        }
        if (walk.length > 0) {
            // one path of line type E: its minutes from the distance at the module's walking speed, fare 0
            int metres = (int) Math.round(distance(Integer.parseInt(walk[0][2]), Integer.parseInt(walk[0][3]),
                    Integer.parseInt(walk[1][2]), Integer.parseInt(walk[1][3])));
            int minutes = Math.max(1, (int) Math.ceil(metres * 60.0 / jp.co.draralor.wnavimodule.libs.wrt.WrtConf.WALK_SPEED));
            int depart = arriveBy ? asked - minutes : asked;
            String[] f = new String[60];
            java.util.Arrays.fill(f, "");
            f[2] = walk[0][1];
            f[3] = date;
            f[4] = String.valueOf(hhmm(depart));
            f[7] = "E";
            f[12] = String.valueOf(minutes);
            f[23] = walk[1][1];
            f[24] = date;
            f[25] = String.valueOf(hhmm(depart + minutes));
            f[33] = String.valueOf(metres / 100);
            f[56] = walk[0][2];
            f[57] = walk[0][3];
            f[58] = walk[1][2];
            f[59] = walk[1][3];
            out.append(found.size()).append(",1,000,").append(minutes).append(",0,0,").append(date).append(',').append(date)
                    .append("\n0\n0\n0\n0\n0\n0\n").append(String.join(",", f)).append("\n0\n\n");
        }
        return out.toString();
    }


    private static int arrival(List<Ride> route) {
        Ride last = route.get(route.size() - 1);
        return last.depart + last.minutes;
    }

    private static int fare(List<Ride> route) {
        int fare = 0;
        for (Ride r : route) {
            fare += r.fare;
        }
        return fare;
    }

    private static int hhmm(int minutes) {
        return minutes / 60 * 100 + minutes % 60;
    }

    /** The two lines of one path: its fields (older layout, 60 fields) and its stops between. */
    private void path(StringBuilder out, Ride r, int pathIndex, String date, int interchange) {
        String[] f = new String[60];
        java.util.Arrays.fill(f, "");
        String dep = r.line[3 + r.a];
        String arr = r.line[3 + r.b];
        int[] ds = stations.get(dep);
        int[] as = stations.get(arr);
        int stops = Math.abs(r.b - r.a);
        f[0] = String.valueOf(pathIndex);
        f[1] = "0";
        f[2] = dep;
        f[3] = date;
        f[4] = String.valueOf(hhmm(r.depart));
        f[5] = "0";
        f[6] = "0";
        f[7] = r.line[0];
        f[8] = r.line[1];
        f[9] = r.line[1];
        f[10] = (r.a < r.b ? 1 : 2) + "番線";
        f[11] = "前";
        f[12] = String.valueOf(r.minutes);
        f[13] = String.valueOf(r.fare);
        f[14] = "0";
        String[] charge = charges.getOrDefault(r.line[1], new String[]{"", "0"});
        f[17] = charge[0];
        f[18] = charge[1];
        f[42] = charge[1];
        f[21] = String.valueOf(interchange);
        f[22] = "0";
        f[23] = arr;
        f[24] = date;
        f[25] = String.valueOf(hhmm(r.depart + r.minutes));
        f[26] = "0";
        f[27] = "0";
        f[31] = "0";
        f[32] = (r.a < r.b ? 1 : 2) + "番線";
        f[33] = String.valueOf(r.metres / 100);
        f[38] = "F".equals(r.line[0]) ? "1" : "0";
        f[39] = "1";
        f[40] = String.valueOf(r.fare);
        f[47] = "0:0:" + r.line[2];
        // a bus line is named "route〔company〕"
        f[51] = r.line[1].matches(".+〔.+〕") ? r.line[1].replaceAll(".+〔(.+)〕", "$1") : "";
        f[52] = String.valueOf(stops);
        f[53] = doors.containsKey(arr) ? String.valueOf(10 + Integer.parseInt(doors.get(arr).split(",")[0])) : "0";
        f[56] = String.valueOf(ds[0]);
        f[57] = String.valueOf(ds[1]);
        f[58] = String.valueOf(as[0]);
        f[59] = String.valueOf(as[1]);
        out.append(String.join(",", f)).append('\n');
        // the stations passed between, with their times
        StringBuilder between = new StringBuilder().append(Math.max(0, stops - 1));
        int step = r.a < r.b ? 1 : -1;
        int t = r.depart;
        for (int i = r.a + step; i != r.b; i += step) {
            t += ride(r.line, i - step, i).minutes;
            between.append(',').append(r.line[3 + i]).append(":0:").append(hhmm(t)).append(":0:").append(hhmm(t));
        }
        out.append(between).append('\n');
    }

    /** Great-circle distance in metres between two points in milliseconds of arc. */
    static double distance(int lat1, int lon1, int lat2, int lon2) {
        double f1 = Math.toRadians(lat1 / 3600000.d), f2 = Math.toRadians(lat2 / 3600000.d);
        double dl = Math.toRadians((lon2 - lon1) / 3600000.d);
        double h = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
