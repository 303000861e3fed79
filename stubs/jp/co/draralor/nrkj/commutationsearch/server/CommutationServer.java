package jp.co.draralor.nrkj.commutationsearch.server;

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
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loopback stand-in for the commuter-pass commands of the app's search server
 * (mbapi.transitapp.example "iph/norijson.cgi"; the tests route the host here with LoopbackRoutes).
 * It holds the stations and lines a test adds and answers:
 * "c=25&f=..&t=..[&k1..k4=..]&d=yyyyMMdd" (pass search) with one route on each line serving both
 * points and one per change station between a line from the start and a line to the goal (via
 * points: each leg on the first line that serves it), in the JSON that RouteSearchResult2.parseJson
 * reads (route_no is the route's index: CommutationExtendKeiroActivity reads the route at the
 * number its openers pass); "c=110&p=140&f=..&t=..&kn=n" registers route n (the first when kn is
 * empty) of that search as the commuter route,
 * "c=110&p=150" answers the registered route (RouteSearchResult2.parseSingleRoute; none registered:
 * status -33, on which CommutationGetActivity drops its "commutation" setting) and
 * "c=110&p=160" deletes it. A ride's fare is 140 yen plus 20 yen a whole kilometre; its one-month
 * pass costs 30 single fares, three months 2.85 and six months 5.4 one-month passes, a year 10
 * (each down to 10 yen); a route's pass costs the sum of its rides'. Each route carries its
 * extensions ("ex_route", cheapest first): the first ride started up to from_ex_num stations before
 * the start and the last run on up to to_ex_num stations past the goal, on their lines up to the
 * lines' ends, each with its paths ("ex_paths") and price; "pass_count" per period is the number of
 * them at the route's own price. An unknown point, a pair no
 * line joins or no registered route gets status 1 with a message; a point that names no station but
 * is part of station names gets status -30 with each point's candidates under "nodes" (f, k1..k4,
 * t: {"candidates": [{kubun R, name, company: its first line, lat, lon}]}).
 */
public class CommutationServer {
    private final HttpServer server;
    private final Map<String, int[]> stations = new LinkedHashMap<>();   // name -> lat, lon (ms of arc)
    private final List<String[]> lines = new ArrayList<>();               // name, stations...
    private JsonObject registered;

    public CommutationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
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
    public CommutationServer addStation(String name, int lat, int lon) {
        stations.put(name, new int[]{lat, lon});
        return this;
    }

    /** A line through the given stations in order, running both ways. */
    public CommutationServer addLine(String name, String... stationNames) {
        String[] line = new String[1 + stationNames.length];
        line[0] = name;
        System.arraycopy(stationNames, 0, line, 1, stationNames.length);
        lines.add(line);
        return this;
    }

    /** Registers the first route from one station to another as the commuter route. */
    public synchronized CommutationServer register(String from, String to) {
        registered = route(0, ways(from, to).get(0));
        return this;
    }

    /** The registered commuter route's stations (from, to), or null when none is registered. */
    public String[] registered() {
        if (registered == null) {
            return null;
        }
        JsonArray paths = registered.getAsJsonArray("paths");
        return new String[]{paths.get(0).getAsJsonObject().get("from").getAsString(),
                paths.get(paths.size() - 1).getAsJsonObject().get("to").getAsString()};
    }

    private synchronized String answer(String query) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String kv : (query == null ? "" : query).split("&")) {
            String[] a = kv.split("=", 2);
            p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
        JsonObject res = new JsonObject();
        JsonObject info = new JsonObject();
        res.add("response_info", info);
        String command = p.get("c") + "/" + p.get("p");
        if (command.equals("110/150")) {
            if (registered == null) {
                error(res, info, "定期券経路が登録されていません");
                info.addProperty("status", -33);
                return res.toString();
            }
            info.addProperty("status", 0);
            res.add("results", registered);
            return res.toString();
        }
        if (command.equals("110/160")) {
            if (registered == null) {
                return error(res, info, "定期券経路が登録されていません");
            }
            registered = null;
            info.addProperty("status", 0);
            return res.toString();
        }
        List<String> points = new ArrayList<>();
        JsonObject candidates = new JsonObject();
        for (String key : new String[]{"f", "k1", "k2", "k3", "k4", "t"}) {
            String name = station(p.get(key));
            if (!name.isEmpty() || key.equals("f") || key.equals("t")) {
                // a point that names no station but is part of some station names: its candidates
                JsonArray list = new JsonArray();
                for (String known : stations.keySet()) {
                    if (known.equals(name) || !stations.containsKey(name) && !name.isEmpty() && known.contains(name)) {
                        list.add(candidate(known));
                    }
                }
                if (list.size() == 0) {
                    return error(res, info, "駅が見つかりません: " + name);
                }
                JsonObject group = new JsonObject();
                group.add("candidates", list);
                candidates.add(key, group);
                points.add(name);
            }
        }
        for (String name : points) {
            if (!stations.containsKey(name)) {
                info.addProperty("status", -30);
                res.add("nodes", candidates);
                return res.toString();
            }
        }
        List<List<int[]>> routes = new ArrayList<>();   // rides: line index, from stop, to stop
        if (points.size() == 2) {
            routes.addAll(ways(points.get(0), points.get(1)));
        } else {
            List<int[]> route = new ArrayList<>();
            for (int i = 0; i + 1 < points.size() && route != null; i++) {
                List<List<int[]>> leg = ways(points.get(i), points.get(i + 1));
                if (leg.isEmpty()) {
                    route = null;
                } else {
                    route.addAll(leg.get(0));
                }
            }
            if (route != null) {
                routes.add(route);
            }
        }
        if (routes.isEmpty()) {
            return error(res, info, "経路が見つかりません: " + points.get(0) + " - " + points.get(points.size() - 1));
        }
        JsonArray results = new JsonArray();
        for (int i = 0; i < routes.size(); i++) {
            results.add(route(i, routes.get(i)));
        }
        if (command.equals("110/140")) {
            int kn = p.get("kn") == null || p.get("kn").isEmpty() ? 0 : Integer.parseInt(p.get("kn"));
            registered = results.get(Math.min(kn, results.size() - 1)).getAsJsonObject();
            info.addProperty("status", 0);
            return res.toString();
        }
        info.addProperty("status", 0);
        JsonObject nodes = new JsonObject();
        nodes.add("f", node(points.get(0)));
        nodes.add("t", node(points.get(points.size() - 1)));
        for (int i = 1; i + 1 < points.size(); i++) {
            nodes.add("k" + i, node(points.get(i)));
        }
        res.add("nodes", nodes);
        res.addProperty("search_date", p.getOrDefault("d", ""));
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

    /** A station candidate (the kind, name, first line serving it as its company, position). */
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

    private JsonObject node(String name) {
        JsonObject node = new JsonObject();
        node.addProperty("code", name);
        node.addProperty("name", name);
        node.addProperty("kubun", "R");
        return node;
    }

    /**
     * One route of the answer: its rides as paths with their pass prices, the route's sums, its
     * extensions (ex_route) and per period the number of them at the route's price (pass_count).
     */
    private JsonObject route(int number, List<int[]> rides) {
        JsonObject r = new JsonObject();
        r.addProperty("route_no", number);
        int[] sum = new int[4];
        r.add("paths", paths(rides, sum));
        r.add("price", periods(sum));
        // the first ride started earlier on its line (before the start), the last run on past the goal
        int[] first = rides.get(0);
        int[] last = rides.get(rides.size() - 1);
        int back = first[2] > first[1] ? -1 : 1;
        int on = last[2] > last[1] ? 1 : -1;
        int before = back < 0 ? first[1] : lines.get(first[0]).length - 2 - first[1];
        int after = on > 0 ? lines.get(last[0]).length - 2 - last[2] : last[2];
        List<JsonObject> extensions = new ArrayList<>();
        int[] count = new int[4];
        for (int i = 0; i <= before; i++) {
            for (int j = 0; j <= after; j++) {
                if (i + j == 0) {
                    continue;
                }
                List<int[]> ex = new ArrayList<>(rides);
                ex.set(0, new int[]{first[0], first[1] + back * i, first[2]});
                int[] end = ex.get(ex.size() - 1);
                ex.set(ex.size() - 1, new int[]{end[0], end[1], end[2] + on * j});
                int[] exSum = new int[4];
                JsonObject e = new JsonObject();
                e.add("ex_paths", paths(ex, exSum));
                e.addProperty("from_ex_num", i);
                e.addProperty("to_ex_num", j);
                e.add("price", periods(exSum));
                extensions.add(e);
                for (int k = 0; k < 4; k++) {
                    count[k] += exSum[k] == sum[k] ? 1 : 0;
                }
            }
        }
        // the cheapest first, so those at the route's price lead the list
        extensions.sort(Comparator.comparingInt(e -> e.getAsJsonObject("price").get("one_month").getAsInt()));
        JsonArray exRoute = new JsonArray();
        extensions.forEach(exRoute::add);
        r.add("ex_route", exRoute);
        r.add("pass_count", periods(count));
        return r;
    }

    /** The rides as paths with their pass prices, each added to sum. */
    private JsonArray paths(List<int[]> rides, int[] sum) {
        JsonArray paths = new JsonArray();
        for (int j = 0; j < rides.size(); j++) {
            int[] ride = rides.get(j);
            String[] line = lines.get(ride[0]);
            int[] prices = prices(line, ride[1], ride[2]);
            for (int k = 0; k < 4; k++) {
                sum[k] += prices[k];
            }
            JsonObject path = new JsonObject();
            path.addProperty("path_no", j + 1);
            path.addProperty("from", line[1 + ride[1]]);
            path.addProperty("to", line[1 + ride[2]]);
            path.addProperty("rosen_kubun", 0);
            path.addProperty("rosen", line[0]);
            JsonObject color = new JsonObject();
            color.addProperty("pattern", 0);
            JsonArray rgb = new JsonArray();
            rgb.add(String.format("%06X", line[0].hashCode() & 0xFFFFFF));
            color.add("rgb", rgb);
            path.add("color", color);
            path.add("price", periods(prices));
            paths.add(path);
        }
        return paths;
    }

    private static JsonObject periods(int[] prices) {
        JsonObject o = new JsonObject();
        o.addProperty("one_month", prices[0]);
        o.addProperty("three_month", prices[1]);
        o.addProperty("six_month", prices[2]);
        o.addProperty("one_year", prices[3]);
        return o;
    }

    /** The pass prices (1, 3, 6, 12 months) of a ride from stop a to stop b of a line. */
    private int[] prices(String[] line, int a, int b) {
        double metres = 0;
        for (int i = Math.min(a, b); i < Math.max(a, b); i++) {
            int[] s = stations.get(line[1 + i]);
            int[] t = stations.get(line[2 + i]);
            metres += distance(s[0], s[1], t[0], t[1]);
        }
        int month = (140 + 20 * (int) (metres / 1000)) * 30 / 10 * 10;
        return new int[]{month, month * 285 / 1000 * 10, month * 54 / 100 * 10, month * 10};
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
    private List<List<int[]>> ways(String from, String to) {
        List<List<int[]>> found = new ArrayList<>();
        for (int l = 0; l < lines.size(); l++) {
            int a = indexOf(lines.get(l), from);
            int b = indexOf(lines.get(l), to);
            if (a >= 0 && b >= 0 && a != b) {
                List<int[]> route = new ArrayList<>();
                route.add(new int[]{l, a, b});
                found.add(route);
            }
        }
        for (int l1 = 0; l1 < lines.size(); l1++) {
            for (int l2 = 0; l2 < lines.size(); l2++) {
                String[] first = lines.get(l1);
                String[] second = lines.get(l2);
                int a = indexOf(first, from);
                int b = indexOf(second, to);
                if (l1 == l2 || a < 0 || b < 0 || indexOf(first, to) >= 0 || indexOf(second, from) >= 0) {
                    continue;
                }
                for (int i = 1; i < first.length; i++) {
                    int c = indexOf(second, first[i]);
                    if (c >= 0 && i - 1 != a && c != b) {
                        List<int[]> route = new ArrayList<>();
                        route.add(new int[]{l1, a, i - 1});
                        route.add(new int[]{l2, c, b});
                        found.add(route);
                    }
                }
            }
        }
        return found;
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
        double dl = Math.toRadians((lon2 - lon1) / 3600000.0);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
