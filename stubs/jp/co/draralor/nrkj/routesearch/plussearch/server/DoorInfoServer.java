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
 * Loopback stand-in for the route server's door guide of a route's ride (mbapi.transitapp.example,
 * the line plus search's "&c=10&p=110&kn=route&pn=path&m=1" that LineSearchActivity sends as it
 * opens; the tests route the host here with LoopbackRoutes once the route search is done). It holds
 * the doors a test adds for a route's ride and answers the asked route's rides in the JSON that
 * RouteResultResponseHandler (state SEAT) reads: "response_info" with status 0 and the request's own
 * query as "request_url", and "results" with route_no, path_no and "door_infos" (name, open_dir,
 * door_cut, semi_auto, get_off_car) for each ride of route kn that has doors. Any other request or a
 * route with no doors gets status 1 with a message.
 */
public class DoorInfoServer {
    private final HttpServer server;
    /** route, path, door name, opening side, the car to get off. */
    private final List<Object[]> doors = new ArrayList<>();

    public DoorInfoServer() throws IOException {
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
    public DoorInfoServer addDoor(int route, int path, String name, int openDir, String getOffCar) {
        doors.add(new Object[]{route, path, name, openDir, getOffCar});
        return this;
    }

    private String answer(String query) {
        String q = query == null ? "" : query;
        JsonObject res = new JsonObject();
        JsonObject info = new JsonObject();
        res.add("response_info", info);
        info.addProperty("request_url", q);
        String kn = param(q, "kn");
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
            messages.add("ドア情報がありません");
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
