package jp.co.draralor.nrkj.routesearch.plussearch.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loopback stand-in for the route server's plus-search pages of a route's ride
 * (mbapi.transitapp.example; the tests route the host here with LoopbackRoutes once the route search
 * is done). It holds the doors and the trains a test adds for a route's ride (route kn, path pn as the
 * app numbers them) and answers:
 * - "&c=10&p=110&kn=..&pn=..&m=1" (LineSearchActivity's door guide), in the JSON that
 *   RouteResultResponseHandler (state SEAT) reads: "response_info" with the request's own query as
 *   "request_url", and "results" with route_no, path_no and "door_infos" (name, open_dir, door_cut,
 *   semi_auto, get_off_car) for each ride of route kn that has doors;
 * - "&c=10&p=120&kn=..&pn=..&zn=5&m=1" (the ride's line between its stations, ServerRequest
 *   .fetchAndApplyJson): the ride's trains by departure, "current" the first leaving at or after the
 *   request's d/tm (the last one when none does), "before" the ones leaving earlier and "after" the
 *   later ones, each as RouteSearchResult3.parseResults reads it (fr_date/to_date date, time,
 *   actual_time, the time plus the train's delay; type 0; trans_line [line]; "odpt_delay" of a
 *   train a test gave a delay); "org_path_no" the asked path.
 * Any other request, or a ride with nothing to answer, gets status 1 with a message.
 */
public class PlusSearchServer {
    private final HttpServer server;
    /** route, path, door name, opening side, the car to get off. */
    private final List<Object[]> doors = new ArrayList<>();
    /** route, path, line, departure HHmm, arrival HHmm, delay in seconds. */
    private final List<Object[]> trains = new ArrayList<>();

    public PlusSearchServer() throws IOException {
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

    /** A door of the ride path (1-based) of route kn: its name, the side it opens on, the car to get off. */
    public PlusSearchServer addDoor(int route, int path, String name, int openDir, String getOffCar) {
        doors.add(new Object[]{route, path, name, openDir, getOffCar});
        return this;
    }

    /** A train on the line of the ride path of route kn, leaving and arriving at HHmm on the search day. */
    public PlusSearchServer addTrain(int route, int path, String line, String departure, String arrival) {
        return addTrain(route, path, line, departure, arrival, 0);
    }

    /** The same, the train running the given seconds late. */
    public PlusSearchServer addTrain(int route, int path, String line, String departure, String arrival, int delay) {
        trains.add(new Object[]{route, path, line, departure, arrival, delay});
        return this;
    }

    private JsonObject lineTrains(String q, String kn, String pn) {
        List<Object[]> ride = new ArrayList<>();
        for (Object[] train : trains) {
            if (kn.equals(String.valueOf(train[0])) && pn.equals(String.valueOf(train[1]))) {
                ride.add(train);
            }
        }
        ride.sort((a, b) -> ((String) a[3]).compareTo((String) b[3]));
        if (ride.isEmpty()) {
            return null;
        }
        String tm = param(q, "tm") == null ? "0000" : param(q, "tm");
        int shown = ride.size() - 1;
        for (int i = ride.size() - 1; i >= 0; i--) {
            if (((String) ride.get(i)[3]).compareTo(tm) >= 0) {
                shown = i;
            }
        }
        String day = param(q, "d");
        JsonObject res = new JsonObject();
        JsonArray before = new JsonArray();
        JsonArray after = new JsonArray();
        for (int i = 0; i < ride.size(); i++) {
            JsonObject train = new JsonObject();
            int delay = (Integer) ride.get(i)[5];
            train.add("fr_date", when(day, (String) ride.get(i)[3], delay));
            train.add("to_date", when(day, (String) ride.get(i)[4], delay));
            train.addProperty("type", 0);
            if (delay > 0) {
                train.addProperty("odpt_delay", delay);
            }
            JsonArray line = new JsonArray();
            line.add((String) ride.get(i)[2]);
            train.add("trans_line", line);
            if (i < shown) {
                before.add(train);
            } else if (i > shown) {
                after.add(train);
            } else {
                res.add("current", train);
            }
        }
        res.add("before", before);
        res.add("after", after);
        res.addProperty("org_path_no", Integer.parseInt(pn));
        return res;
    }

    private static JsonObject when(String day, String time, int delay) {
        JsonObject when = new JsonObject();
        when.addProperty("date", day);
        when.addProperty("time", time);
        int m = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(2)) + delay / 60;
        when.addProperty("actual_time", String.format("%02d%02d", m / 60, m % 60));
        return when;
    }

    private String answer(String query) {
        String q = query == null ? "" : query;
        JsonObject res = new JsonObject();
        JsonObject info = new JsonObject();
        res.add("response_info", info);
        info.addProperty("request_url", q);
        String kn = param(q, "kn");
        String pn = param(q, "pn");
        JsonObject line = "120".equals(param(q, "p")) && kn != null && pn != null ? lineTrains(q, kn, pn) : null;
        if (line != null) {
            line.add("response_info", info);
            info.addProperty("status", 0);
            return line.toString();
        }
        JsonArray results = new JsonArray();
        if ("110".equals(param(q, "p")) && kn != null) {
            for (Object[] door : doors) {
                if (!kn.equals(String.valueOf(door[0]))) {
                    continue;
                }
                JsonObject ride = null;
                for (int i = 0; i < results.size(); i++) {
                    if (results.get(i).getAsJsonObject().get("path_no").getAsInt() == (Integer) door[1]) {
                        ride = results.get(i).getAsJsonObject();
                    }
                }
                if (ride == null) {
                    ride = new JsonObject();
                    ride.addProperty("route_no", (Integer) door[0]);
                    ride.addProperty("path_no", (Integer) door[1]);
                    ride.add("door_infos", new JsonArray());
                    results.add(ride);
                }
                JsonObject d = new JsonObject();
                d.addProperty("name", (String) door[2]);
                d.addProperty("open_dir", (Integer) door[3]);
                d.addProperty("door_cut", "0");
                d.addProperty("semi_auto", "0");
                d.addProperty("get_off_car", (String) door[4]);
                ride.getAsJsonArray("door_infos").add(d);
            }
        }
        if (results.size() == 0) {
            info.addProperty("status", 1);
            JsonArray messages = new JsonArray();
            messages.add("情報がありません");
            info.add("messages", messages);
            return res.toString();
        }
        info.addProperty("status", 0);
        res.add("results", results);
        return res.toString();
    }

    private static String param(String query, String key) {
        for (String kv : query.split("&")) {
            if (kv.startsWith(key + "=")) {
                return kv.substring(key.length() + 1);
            }
        }
        return null;
    }
}
