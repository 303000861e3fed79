package jp.co.draralor.nrkj.routesearch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loopback stand-in for the app's route search server (mbapi.transitapp.example, "iph/norijson.cgi" and
 * the other languages' "mlapi/norimlapi.cgi"; the tests route the host here with LoopbackRoutes). It
 * holds the stations and lines a test adds and answers the search "c=10&p=0&f=..&t=..[&k1..k4=..]
 * &d=yyyyMMdd&tm=HHmm&ft=0|1" (or "&bg=1": now) in the JSON that RouteSearchResponse reads: one route
 * on each line that serves both points, one with a change at each station shared by a line from the
 * start and a line to the goal (via points: each leg by its fastest ride). Ride time is the
 * great-circle distance at 36 km/h (at least two minutes a stop), trains leave every five minutes, a
 * change takes three minutes; ft=0 departs at the asked time, ft=1 arrives by it; the plus search's
 * "p=90&kn=n" (later) departs a minute after route n's departure (0-based: each route's "route_code",
 * which the app sends back as kn), "p=100&kn=n" (earlier) arrives a minute before its arrival. The fare of a ride
 * is 140 yen plus 20 yen a whole kilometre. Flags: 1 and 11 mark the cheapest route, 13 the fastest; no route is marked eco (attribute 9).
 * Each path carries its two stations' points (from_lat, from_lon, to_lat, to_lon) and its train's
 * name (train_name: line, 普通, the line's last station its way, "仙山線 普通 愛子行"); a bus line's
 * (setBus) its company, a bus line's guide (setBusGuide) door, means, method and timing, a bike-share
 * line's (setBikeShare) bike_share 1.
 * Each path's line colour (color.rgb) is a 6-digit hex made from the line's name.
 * A point that names no station but is part of station names gets status -30 with each point's
 * candidates under "nodes" (f, k1..k4, t: {"candidates": [{kubun R, name, company: its first line, lat, lon}]};
 * a via point the search did not have: an empty group).
 * An unknown point or one no line joins gets status 1 with a message.
 * The route comparison "c=240" (same points, date and time) answers its routes under "result", each
 * in the group that its lines give (setKind: "airplane", "highwaybus"; any other line: "train"), with
 * each group's fastest time and lowest fare; a line's booking offers that the test gave (addTicket: flight
 * tickets, addBusPlan: highway-bus plans, whose stops are the ride's two stations) are written on its
 * paths as "online_travel".
 */
public class RouteSearchServer {
    private final HttpServer server;
    private final Map<String, int[]> stations = new LinkedHashMap<>();   // name -> lat, lon (ms of arc)
    private final List<String[]> lines = new ArrayList<>();               // name, stations...
    /** The query of the last request (as sent, encoded). */
    public volatile String lastQuery;

    public RouteSearchServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            byte[] body = answer(lastQuery).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A station at lat, lon (milliseconds of arc). */
    public RouteSearchServer addStation(String name, int lat, int lon) {
        stations.put(name, new int[]{lat, lon});
        return this;
    }

    /** A line through the given stations in order, running both ways. */
    public RouteSearchServer addLine(String name, String... stationNames) {
        String[] line = new String[1 + stationNames.length];
        line[0] = name;
        System.arraycopy(stationNames, 0, line, 1, stationNames.length);
        lines.add(line);
        return this;
    }

    private final Map<String, String> busCompanies = new LinkedHashMap<>();   // bus line name -> company
    private final Map<String, int[]> busGuides = new LinkedHashMap<>();      // bus line name -> door, means, method, timing
    private final List<String> bikeShares = new ArrayList<>();

    /** A bus line of the company: its rides are answered as buses (rosen_kubun 5, kind "F") with the company. */
    public RouteSearchServer setBus(String lineName, String company) {
        busCompanies.put(lineName, company);
        return this;
    }

    /** The boarding guide of a bus line (door, means and timing bits, method), answered with its rides. */
    public RouteSearchServer setBusGuide(String lineName, int door, int means, int method, int timing) {
        busGuides.put(lineName, new int[]{door, means, method, timing});
        return this;
    }

    /** A bike-share line: its rides are answered as rides without a timetable (rosen_kubun 13, kind "N") with bike_share 1. */
    public RouteSearchServer setBikeShare(String lineName) {
        bikeShares.add(lineName);
        return this;
    }

    /** One ride on a line from stop a to stop b (indexes into the line's stations). */
    private static final class Ride {
        String[] line;
        int a;
        int b;
        int minutes;
        int metres;
        int depart;     // minutes from the search day's 00:00
    }

    private String answer(String query) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String kv : (query == null ? "" : query).split("&")) {
            String[] a = kv.split("=", 2);
            p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
        JsonObject res = new JsonObject();
        JsonObject info = new JsonObject();
        res.add("response_info", info);
        List<String> points = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (String key : new String[]{"f", "k1", "k2", "k3", "k4", "t"}) {
            String name = station(p.get(key));
            if (!name.isEmpty() || key.equals("f") || key.equals("t")) {
                points.add(name);
                keys.add(key);
            }
        }
        // a point that names no station but is part of some station names: status -30 with the candidates
        JsonObject candidates = new JsonObject();
        boolean ambiguous = false;
        for (int i = 0; i < points.size(); i++) {
            String name = points.get(i);
            JsonArray list = new JsonArray();
            for (String known : stations.keySet()) {
                if (known.equals(name) || !stations.containsKey(name) && !name.isEmpty() && known.contains(name)) {
                    list.add(candidate(known));
                }
            }
            if (list.size() == 0) {
                return error(res, info, "駅が見つかりません: " + name);
            }
            ambiguous |= !stations.containsKey(name);
            JsonObject group = new JsonObject();
            group.add("candidates", list);
            candidates.add(keys.get(i), group);
        }
        if (ambiguous) {
            // every group the reader reads: an empty one for a via point the search did not have
            for (String key : new String[]{"k1", "k2", "k3", "k4"}) {
                if (!candidates.has(key)) {
                    JsonObject none = new JsonObject();
                    none.add("candidates", new JsonArray());
                    candidates.add(key, none);
                }
            }
            info.addProperty("status", -30);
            res.add("nodes", candidates);
            return res.toString();
        }
        Calendar day = Calendar.getInstance();
        int time;
        boolean arrive = "1".equals(p.get("ft"));
        String d = p.get("d");
        String tm = p.get("tm");
        if (d != null && d.length() == 8 && tm != null && tm.length() == 4) {
            day.set(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)) - 1, Integer.parseInt(d.substring(6)));
            time = Integer.parseInt(tm.substring(0, 2)) * 60 + Integer.parseInt(tm.substring(2));
        } else {
            time = day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE);
            arrive = false;
        }
        // candidate routes: for each leg, every way it can be ridden (direct or one change)
        List<List<Ride>> routes = new ArrayList<>();
        if (points.size() == 2) {
            routes.addAll(ways(points.get(0), points.get(1)));
        } else {
            List<Ride> route = new ArrayList<>();
            for (int i = 0; i + 1 < points.size(); i++) {
                List<List<Ride>> leg = ways(points.get(i), points.get(i + 1));
                if (leg.isEmpty()) {
                    route = null;
                    break;
                }
                List<Ride> fastest = leg.get(0);
                for (List<Ride> way : leg) {
                    if (minutes(way) < minutes(fastest)) {
                        fastest = way;
                    }
                }
                route.addAll(fastest);
            }
            if (route != null) {
                routes.add(route);
            }
        }
        if (routes.isEmpty()) {
            return error(res, info, "経路が見つかりません: " + points.get(0) + " - " + points.get(points.size() - 1));
        }
        for (List<Ride> route : routes) {
            schedule(route, time, arrive);
        }
        if ("240".equals(p.get("c"))) {
            return comparison(res, info, routes, day);
        }
        // p=90 (later) / p=100 (earlier) with kn: again from a minute after route kn's departure /
        // arriving a minute before its arrival
        String page = p.get("p");
        if ("90".equals(page) || "100".equals(page)) {
            List<Ride> shown = routes.get(Math.min(Math.max(0, parseInt(p.get("kn"))), routes.size() - 1));
            arrive = "100".equals(page);
            Ride last = shown.get(shown.size() - 1);
            time = arrive ? last.depart + last.minutes - 1 : shown.get(0).depart + 1;
            for (List<Ride> route : routes) {
                schedule(route, time, arrive);
            }
        }
        int cheapest = 0;
        int fastest = 0;
        for (int i = 0; i < routes.size(); i++) {
            if (fare(routes.get(i)) < fare(routes.get(cheapest))) {
                cheapest = i;
            }
            if (total(routes.get(i)) < total(routes.get(fastest))) {
                fastest = i;
            }
        }
        info.addProperty("status", 0);
        JsonObject nodes = new JsonObject();
        nodes.add("f", node(points.get(0)));
        nodes.add("t", node(points.get(points.size() - 1)));
        for (int i = 1; i + 1 < points.size(); i++) {
            nodes.add("k" + i, node(points.get(i)));
        }
        res.add("nodes", nodes);
        res.addProperty("search_date", String.format(Locale.ROOT, "%1$tY%1$tm%1$td", day));
        res.addProperty("search_time", String.format(Locale.ROOT, "%02d%02d", time / 60, time % 60));
        res.addProperty("ftsw", arrive ? 1 : 0);
        JsonArray results = new JsonArray();
        for (int i = 0; i < routes.size(); i++) {
            List<Ride> route = routes.get(i);
            char[] flags = "00000000000000".toCharArray();
            if (i == cheapest) {
                flags[1] = flags[11] = '1';
            }
            if (i == fastest) {
                flags[13] = '1';
            }
            JsonObject r = new JsonObject();
            r.addProperty("route_no", i + 1);
            r.addProperty("route_code", String.valueOf(i));
            r.addProperty("time", total(route));
            r.addProperty("fare", fare(route));
            r.addProperty("transfer", route.size() - 1);
            r.addProperty("flags", new String(flags));
            r.addProperty("attributes", "0000000000");
            JsonArray paths = new JsonArray();
            for (int j = 0; j < route.size(); j++) {
                Ride ride = route.get(j);
                JsonObject path = new JsonObject();
                path.addProperty("path_no", j + 1);
                path.addProperty("from", ride.line[1 + ride.a]);
                path.addProperty("to", ride.line[1 + ride.b]);
                path.addProperty("rosen_kubun", busCompanies.containsKey(ride.line[0]) ? 5 : bikeShares.contains(ride.line[0]) ? 13 : 0);
                path.addProperty("rosen", ride.line[0]);
                // its train: the line, the kind (every ride stops at each station) and the line's last station its way
                path.addProperty("train_name", ride.line[0] + " 普通 " + ride.line[ride.a < ride.b ? ride.line.length - 1 : 1] + "行");
                JsonObject color = new JsonObject();
                JsonArray rgb = new JsonArray();
                rgb.add(String.format("%06X", ride.line[0].hashCode() & 0xFFFFFF));
                color.add("rgb", rgb);
                path.add("color", color);
                int[] from = stations.get(ride.line[1 + ride.a]);
                int[] to = stations.get(ride.line[1 + ride.b]);
                path.addProperty("from_lat", from[0]);
                path.addProperty("from_lon", from[1]);
                path.addProperty("to_lat", to[0]);
                path.addProperty("to_lon", to[1]);
                if (busCompanies.containsKey(ride.line[0])) {
                    path.addProperty("company", busCompanies.get(ride.line[0]));
                }
                if (bikeShares.contains(ride.line[0])) {
                    path.addProperty("bike_share", 1);
                }
                int[] guide = busGuides.get(ride.line[0]);
                if (guide != null) {
                    path.addProperty("door", guide[0]);
                    path.addProperty("means", guide[1]);
                    path.addProperty("method", guide[2]);
                    path.addProperty("timing", guide[3]);
                }
                path.addProperty("dep_time", clock(ride.depart));
                path.addProperty("arr_time", clock(ride.depart + ride.minutes));
                path.addProperty("dep_date", date(day, ride.depart));
                path.addProperty("arr_date", date(day, ride.depart + ride.minutes));
                path.addProperty("time", ride.minutes);
                path.addProperty("fare", fare(ride));
                paths.add(path);
            }
            r.add("paths", paths);
            results.add(r);
        }
        res.add("results", results);
        return res.toString();
    }

    private static String error(JsonObject res, JsonObject info, String message) {
        info.addProperty("status", 1);
        JsonArray messages = new JsonArray();
        messages.add(message);
        info.add("messages", messages);
        return res.toString();
    }

    private JsonObject node(String name) {
        JsonObject node = new JsonObject();
        node.addProperty("code", name);
        node.addProperty("name", name);
        node.addProperty("type", "R");
        node.addProperty("kubun", "R");
        node.addProperty("x", stations.get(name)[1]);
        node.addProperty("y", stations.get(name)[0]);
        return node;
    }

    /** A candidate station: its name, the first line that serves it as its company, its position. */
    private JsonObject candidate(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("kubun", "R");
        c.addProperty("name", name);
        for (String[] line : lines) {
            if (indexOf(line, name) >= 0) {
                c.addProperty("company", line[0]);
                break;
            }
        }
        c.addProperty("lat", stations.get(name)[0]);
        c.addProperty("lon", stations.get(name)[1]);
        return c;
    }

    /** A station name from a point: "R-name", "name:line" or the name. */
    private static String station(String point) {
        String name = point == null ? "" : point.trim();
        if (name.startsWith("R-")) {
            name = name.substring(2);
        }
        return name.contains(":") ? name.substring(0, name.indexOf(':')) : name;
    }

    /** Every way from one station to another: each line serving both, each change between two lines. */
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
                for (int i = 1; i < first.length; i++) {
                    int c = indexOf(second, first[i]);
                    if (c >= 0 && i - 1 != a && c != b) {
                        List<Ride> route = new ArrayList<>();
                        route.add(ride(first, a, i - 1));
                        route.add(ride(second, c, b));
                        found.add(route);
                    }
                }
            }
        }
        return found;
    }

    private Ride ride(String[] line, int a, int b) {
        Ride r = new Ride();
        r.line = line;
        r.a = a;
        r.b = b;
        int step = a < b ? 1 : -1;
        for (int i = a; i != b; i += step) {
            int[] s = stations.get(line[1 + i]);
            int[] t = stations.get(line[1 + i + step]);
            double d = distance(s[0], s[1], t[0], t[1]);
            r.metres += (int) Math.round(d);
            r.minutes += Math.max(2, (int) Math.ceil(d / 600));
        }
        return r;
    }

    /** Sets each ride's departure: trains every five minutes, three minutes to change. */
    private static void schedule(List<Ride> route, int time, boolean arrive) {
        if (!arrive) {
            int ready = time;
            for (Ride ride : route) {
                ride.depart = (ready + 4) / 5 * 5;
                ready = ride.depart + ride.minutes + 3;
            }
        } else {
            int by = time;
            for (int i = route.size() - 1; i >= 0; i--) {
                Ride ride = route.get(i);
                ride.depart = Math.floorDiv(by - ride.minutes, 5) * 5;
                by = ride.depart - 3;
            }
        }
    }

    private static int minutes(List<Ride> route) {
        int sum = 0;
        for (Ride ride : route) {
            sum += ride.minutes + 3;
        }
        return sum;
    }

    private static int total(List<Ride> route) {
        Ride last = route.get(route.size() - 1);
        return last.depart + last.minutes - route.get(0).depart;
    }

    private static int fare(Ride ride) {
        return 140 + 20 * (ride.metres / 1000);
    }

    private static int fare(List<Ride> route) {
        int sum = 0;
        for (Ride ride : route) {
            sum += fare(ride);
        }
        return sum;
    }

    private static String clock(int minutes) {
        int m = Math.floorMod(minutes, 1440);
        return String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
    }

    private static String date(Calendar day, int minutes) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DATE, Math.floorDiv(minutes, 1440));
        return String.format(Locale.ROOT, "%1$tY%1$tm%1$td", c);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int indexOf(String[] line, String station) {
        for (int i = 1; i < line.length; i++) {
            if (line[i].equals(station)) {
                return i - 1;
            }
        }
        return -1;
    }

    /** Great-circle distance in metres between two points given in milliseconds of arc. */
    private static double distance(int lat1, int lon1, int lat2, int lon2) {
        double p1 = Math.toRadians(lat1 / 3600000.0);
        double p2 = Math.toRadians(lat2 / 3600000.0);
        double dp = p2 - p1;
        double dl = Math.toRadians((lon2 - lon1) / 3600000.0);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---- the route comparison (c=240) ----

    private final Map<String, String> kinds = new LinkedHashMap<>();   // line name -> comparison group

    /** Puts a line's routes in the comparison's "airplane" or "highwaybus" group (others: "train"). */
    public RouteSearchServer setKind(String lineName, String kind) {
        kinds.put(lineName, kind);
        return this;
    }

    private final Map<String, JsonArray> offers = new LinkedHashMap<>();   // line name -> its booking offers

    /** A flight ticket offered on a line: ticket type, seat class, seats left, the adult price and the booking site's id. */
    public RouteSearchServer addTicket(String lineName, String type, String seatClass, int seats, int price, String siteLinkId) {
        JsonObject ticket = new JsonObject();
        ticket.addProperty("TicketTypeName", type);
        ticket.addProperty("SeatClassName", seatClass);
        ticket.addProperty("SeatNum", seats);
        ticket.addProperty("AdultSellingPrice", price);
        ticket.addProperty("SiteLinkId", siteLinkId);
        offers.computeIfAbsent(lineName, k -> new JsonArray()).add(ticket);
        return this;
    }

    /** A highway-bus plan offered on a line: its code, course name, seats left and price. */
    public RouteSearchServer addBusPlan(String lineName, String planCode, String course, int seats, int price) {
        JsonObject plan = new JsonObject();
        plan.addProperty("PlanCode", planCode);
        plan.addProperty("CourseName", course);
        plan.addProperty("SeatNum", seats);
        plan.addProperty("Price", price);
        offers.computeIfAbsent(lineName, k -> new JsonArray()).add(plan);
        return this;
    }

    /** The c=240 answer: {"result": {group: {fastest_time, lowest_fare, route: [{path: [...]}]}}}. */
    private String comparison(JsonObject res, JsonObject info, List<List<Ride>> routes, Calendar day) {
        JsonObject result = new JsonObject();
        for (List<Ride> route : routes) {
            String kind = "train";
            for (Ride ride : route) {
                kind = kinds.containsKey(ride.line[0]) ? kinds.get(ride.line[0]) : kind;
            }
            if (!result.has(kind)) {
                JsonObject group = new JsonObject();
                group.addProperty("fastest_time", total(route));
                group.addProperty("lowest_fare", fare(route));
                group.add("route", new JsonArray());
                result.add(kind, group);
            }
            JsonObject group = result.getAsJsonObject(kind);
            group.addProperty("fastest_time", Math.min(group.get("fastest_time").getAsInt(), total(route)));
            group.addProperty("lowest_fare", Math.min(group.get("lowest_fare").getAsInt(), fare(route)));
            JsonArray paths = new JsonArray();
            for (int j = 0; j < route.size(); j++) {
                Ride ride = route.get(j);
                JsonObject path = new JsonObject();
                path.addProperty("index", j + 1);
                path.addProperty("rosen", ride.line[0]);
                path.addProperty("line_name", ride.line[0]);
                path.addProperty("air_line", ride.line[0]);
                path.addProperty("from", ride.line[1 + ride.a]);
                path.addProperty("to", ride.line[1 + ride.b]);
                JsonArray times = new JsonArray();
                for (int at : new int[]{ride.depart, ride.depart + ride.minutes}) {
                    JsonObject stop = new JsonObject();
                    stop.addProperty("date", date(day, at));
                    stop.addProperty("time", clock(at).replace(":", ""));
                    times.add(stop);
                }
                path.add("jikoku", times);
                path.addProperty("jikan", ride.minutes);
                path.addProperty("ryokin", fare(ride));
                JsonArray online = new JsonArray();
                for (com.google.gson.JsonElement offer : offers.getOrDefault(ride.line[0], new JsonArray())) {
                    JsonObject o = offer.getAsJsonObject().deepCopy();
                    if (o.has("PlanCode")) {
                        // a plan's stops: the ride's stations, in degrees
                        JsonArray stops = new JsonArray();
                        for (String name : new String[]{ride.line[1 + ride.a], ride.line[1 + ride.b]}) {
                            JsonObject stop = new JsonObject();
                            stop.addProperty("Name", name);
                            stop.addProperty("Lat", String.valueOf(stations.get(name)[0] / 3600000.0));
                            stop.addProperty("Lng", String.valueOf(stations.get(name)[1] / 3600000.0));
                            stops.add(stop);
                        }
                        o.add("StationItem", stops);
                    }
                    online.add(o);
                }
                if (online.size() > 0) {
                    path.add("online_travel", online);
                }
                paths.add(path);
            }
            JsonObject r = new JsonObject();
            r.add("path", paths);
            group.getAsJsonArray("route").add(r);
        }
        info.addProperty("status", 0);
        res.add("result", result);
        return res.toString();
    }
}
