package jp.co.draralor.nrkj.myData.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the user's points ("my points") of the app's search CGI (norijson.cgi),
 * reached through LoopbackRoutes for mbapi.transitapp.example. "&c=90&sort=" lists them in
 * registration order (0), by use count (1) or by last use (2); "&c=110&p=100&e=" registers a
 * point (added_stat 1 when new, 0 when already there); "&c=110&p=120&upid=" removes one;
 * "&c=110&p=123" with upid/order pairs reorders them (removal and reorder answer the new list).
 * Lists are the "results" ({"upid", "node"}) that AlertInfo reads (the multilingual path
 * "mlapi" gives each name as [name, reading]); an unknown upid or command gives status -1 with a
 * message. The saved routes ("my routes") a test adds: "&c=80&sort=" lists them in the same three
 * orders, "&c=110&p=71" with urid/order pairs puts them in that order and lists them; the list is
 * the "results" (id, from, to, via, name) that CycleResult reads, its status the number of routes
 * and its messages one line a route ("from - to", the rows' text). "&c=110&p=40&f=&t=" (the route
 * result's "my route") registers a route by its start and goal (status 0); a route already there
 * gets status -1 with a message.
 * The account's history (actions 101 and 102): "&c=90&p=260" the points, "&c=80&p=250" the
 * routes a test added (addHistoryRoute), sorted as "&c=90" sorts, at most "count", each row with its
 * "use_count" and "last_use" and its point ("node") or points ("nodes").
 */
public class MyPointServer {
    private final HttpServer server;
    /** upid, name, use count, last use (yyyyMMddHHmm), registration order. */
    private final List<Object[]> points = new ArrayList<>();
    /** upid, points' names, use count, last use: the routes of the account's history. */
    private final List<Object[]> historyRoutes = new ArrayList<>();
    private int nextUpid = 1;
    /** id, from, to, use count, last use, as points. */
    private final List<Object[]> routes = new ArrayList<>();
    private boolean multi;

    public MyPointServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A point already registered, with its use count and last use (yyyyMMddHHmm). */
    public synchronized MyPointServer addPoint(String name, int count, long lastUse) {
        points.add(new Object[]{nextUpid++, name, count, lastUse});
        return this;
    }

    /** A saved route with its use count and last use (yyyyMMddHHmm). */
    public synchronized MyPointServer addRoute(String from, String to, int count, long lastUse) {
        routes.add(new Object[]{nextUpid++, from, to, count, lastUse});
        return this;
    }

    /** The saved routes ("from - to") in their order. */
    public synchronized List<String> routes() {
        List<String> names = new ArrayList<>();
        for (Object[] r : routes) {
            names.add(r[1] + " - " + r[2]);
        }
        return names;
    }

    /** A route of the account's history through the named points, with its use count and last use. */
    public synchronized MyPointServer addHistoryRoute(int count, long lastUse, String... names) {
        historyRoutes.add(new Object[]{nextUpid++, names, count, lastUse});
        return this;
    }

    /** The registered points' names in their order. */
    public synchronized List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object[] p : points) {
            names.add((String) p[1]);
        }
        return names;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            List<String[]> params = new ArrayList<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String kv : (query == null ? "" : query).split("&")) {
                String[] a = kv.split("=", 2);
                params.add(new String[]{a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : ""});
            }
            multi = exchange.getRequestURI().getPath().contains("mlapi");
            body = answer(params).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String param(List<String[]> params, String name) {
        for (String[] p : params) {
            if (p[0].equals(name)) {
                return p[1];
            }
        }
        return "";
    }

    private synchronized JSONObject answer(List<String[]> params) throws Exception {
        String command = param(params, "c") + "/" + param(params, "p");
        if (command.equals("90/") || command.equals("90/260") || command.equals("80/250")) {
            List<Object[]> sorted = new ArrayList<>(command.startsWith("80") ? historyRoutes : points);
            String sort = param(params, "sort");
            if (sort.equals("1")) {
                sorted.sort(Comparator.comparingInt((Object[] p) -> (Integer) p[2]).reversed());
            } else if (sort.equals("2")) {
                sorted.sort(Comparator.comparingLong((Object[] p) -> (Long) p[3]).reversed());
            }
            if (command.equals("90/")) {
                return list(sorted);
            }
            JSONArray results = new JSONArray();
            for (Object[] p : sorted.subList(0, Math.min(sorted.size(), Integer.parseInt(param(params, "count"))))) {
                JSONObject row = new JSONObject().put("upid", p[0]).put("use_count", p[2]).put("last_use", p[3]);
                if (p[1] instanceof String) {
                    row.put("node", node((String) p[1]));
                } else {
                    JSONArray nodes = new JSONArray();
                    for (String name : (String[]) p[1]) {
                        nodes.put(node(name));
                    }
                    row.put("nodes", nodes);
                }
                results.put(row);
            }
            return status(0, null).put("results", results);
        }
        if (command.equals("80/")) {
            List<Object[]> sorted = new ArrayList<>(routes);
            String sort = param(params, "sort");
            if (sort.equals("1")) {
                sorted.sort(Comparator.comparingInt((Object[] r) -> (Integer) r[3]).reversed());
            } else if (sort.equals("2")) {
                sorted.sort(Comparator.comparingLong((Object[] r) -> (Long) r[4]).reversed());
            }
            return routeList(sorted);
        }
        if (command.equals("110/71")) {
            Object[][] ordered = routes.toArray(new Object[0][]);
            for (int i = 0; i + 1 < params.size(); i++) {
                if (params.get(i)[0].equals("urid")) {
                    Object[] route = null;
                    for (Object[] r : routes) {
                        route = String.valueOf(r[0]).equals(params.get(i)[1]) ? r : route;
                    }
                    if (route == null) {
                        return status(-1, "no route " + params.get(i)[1]);
                    }
                    ordered[Integer.parseInt(params.get(i + 1)[1])] = route;
                }
            }
            routes.clear();
            routes.addAll(java.util.Arrays.asList(ordered));
            return routeList(routes);
        }
        if (command.equals("110/40")) {
            String route = param(params, "f") + " - " + param(params, "t");
            if (routes().contains(route)) {
                return status(-1, "route already registered: " + route);
            }
            addRoute(param(params, "f"), param(params, "t"), 0, 0L);
            return status(0, null);
        }
        if (command.equals("110/100")) {
            String name = param(params, "e");
            boolean added = !names().contains(name);
            if (added) {
                addPoint(name, 0, 0L);
            }
            JSONObject result = new JSONObject().put("node", node(name)).put("added_stat", added ? 1 : 0);
            return status(0, null).put("results", new JSONArray().put(result));
        }
        if (command.equals("110/120")) {
            Object[] point = find(param(params, "upid"));
            if (point == null) {
                return status(-1, "no point " + param(params, "upid"));
            }
            points.remove(point);
            return list(points);
        }
        if (command.equals("110/123")) {
            List<Object[]> ordered = new ArrayList<>();
            for (String[] p : params) {
                if (p[0].equals("upid")) {
                    Object[] point = find(p[1]);
                    if (point == null) {
                        return status(-1, "no point " + p[1]);
                    }
                    ordered.add(point);
                }
            }
            points.removeAll(ordered);
            ordered.addAll(points);
            points.clear();
            points.addAll(ordered);
            return list(points);
        }
        return status(-1, "unknown command " + command);
    }

    private Object[] find(String upid) {
        for (Object[] p : points) {
            if (String.valueOf(p[0]).equals(upid)) {
                return p;
            }
        }
        return null;
    }

    private JSONObject node(String name) throws Exception {
        return new JSONObject().put("kubun", "R").put("name", multi ? new JSONArray().put(name).put(name) : name);
    }

    private JSONObject list(List<Object[]> points) throws Exception {
        JSONArray results = new JSONArray();
        for (Object[] p : points) {
            results.put(new JSONObject().put("upid", p[0]).put("node", node((String) p[1])));
        }
        return status(0, null).put("results", results);
    }

    private static JSONObject routeList(List<Object[]> routes) throws Exception {
        JSONArray results = new JSONArray();
        JSONArray lines = new JSONArray();
        for (Object[] r : routes) {
            results.put(new JSONObject().put("id", r[0]).put("from", r[1]).put("to", r[2]).put("via", new JSONArray()).put("name", r[1] + " - " + r[2]));
            lines.put(r[1] + " - " + r[2]);
        }
        return new JSONObject().put("response_info", new JSONObject().put("status", routes.size()).put("messages", lines)).put("results", results);
    }

    private static JSONObject status(int status, String message) throws Exception {
        JSONArray messages = new JSONArray();
        if (message != null) {
            messages.put(message);
        }
        return new JSONObject().put("response_info", new JSONObject().put("status", status).put("messages", messages));
    }
}
