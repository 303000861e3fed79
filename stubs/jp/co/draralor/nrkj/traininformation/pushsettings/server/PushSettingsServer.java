package jp.co.draralor.nrkj.traininformation.pushsettings.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the push server's rail settings (ssl.transitapp.example/pushsrv), reached
 * through LoopbackRoutes. It holds each registered user's (Uid) rails, TimezoneBit, DaysBit,
 * HolidayId and ContentId as a test gives them. "get-srail.cgi?Uid=.." answers them as "SSetting"
 * and "SRails" ([{"Rail": name}]); "reg-srail.cgi?Uid=..&Rails=a,b&TimezoneBit=..&DaysBit=..
 * &HolidayId=..&ContentId=.." replaces them and answers the "Error" code ER00. A Uid the server
 * does not know gets ER01 with its text. "reg-traffic.cgi" registers a route (registerRoute);
 * "get-traffic.cgi" answers a user's registered routes and "rel-traffic.cgi" releases them
 * (traffics, release).
 */
public class PushSettingsServer {
    private final HttpServer server;
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** Registered routes: Uid, Rails, PeriodId, ContentId; TrafficId is the index + 1, a released one is null. */
    private final List<String[]> traffics = new ArrayList<>();

    public PushSettingsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pushsrv/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = answer(path.substring(path.lastIndexOf('/') + 1), params(exchange.getRequestURI().getRawQuery()))
                    .getBytes(StandardCharsets.UTF_8);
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

    /** A registered user's settings; rails joined by commas, as the app sends them. */
    public synchronized void addUser(String uid, String rails, String timezoneBit, String daysBit, String holidayId, String contentId) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("Rails", rails);
        user.put("TimezoneBit", timezoneBit);
        user.put("DaysBit", daysBit);
        user.put("HolidayId", holidayId);
        user.put("ContentId", contentId);
        users.put(uid, user);
    }

    /** The rails the server holds for the user. */
    public synchronized List<String> rails(String uid) {
        String rails = users.get(uid).get("Rails");
        return rails.isEmpty() ? new ArrayList<>() : Arrays.asList(rails.split(","));
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String kv : (query == null ? "" : query).split("&")) {
            String[] a = kv.split("=", 2);
            p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
        return p;
    }

    private synchronized String answer(String cgi, Map<String, String> p) {
        try {
            if (cgi.equals("rel-traffic.cgi")) {
                return release(p.getOrDefault("TrafficId", ""));
            }
            Map<String, String> user = users.get(p.get("Uid"));
            if (user == null) {
                return error("ER01", "unknown user " + p.get("Uid"));
            }
            if (cgi.equals("reg-traffic.cgi")) {
                return registerRoute(p);
            }
            if (cgi.equals("get-traffic.cgi")) {
                return traffics(p.get("Uid"));
            }
            if (cgi.equals("reg-srail.cgi")) {
                for (String key : user.keySet()) {
                    user.put(key, p.containsKey(key) ? p.get(key) : user.get(key));
                }
                return error("ER00", "registered");
            }
            if (!cgi.equals("get-srail.cgi")) {
                return error("ER01", "unknown request " + cgi);
            }
            JSONObject setting = new JSONObject();
            for (String key : new String[]{"TimezoneBit", "DaysBit", "HolidayId", "ContentId"}) {
                setting.put(key, user.get(key));
            }
            JSONArray rails = new JSONArray();
            for (String rail : rails(p.get("Uid"))) {
                rails.put(new JSONObject().put("Rail", rail));
            }
            return new JSONObject().put("SSetting", setting).put("SRails", rails).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "reg-traffic.cgi?Uid=..&OsId=5&Rails=..&PeriodId=..&ContentId=..": a route registered from
     * the route result (its sections "line,from,to,..." joined by "|"), kept for the user; ER00.
     * A route without sections gets ER02 with its text.
     */
    private String registerRoute(Map<String, String> p) throws Exception {
        if (p.getOrDefault("Rails", "").isEmpty()) {
            return error("ER02", "no route to register");
        }
        addRoute(p.get("Uid"), p.get("Rails"), p.get("PeriodId"), p.get("ContentId"));
        return error("ER00", "registered");
    }

    /** A route registered for the user: its sections "line,from,to,from time,to time" joined by "|". */
    public synchronized PushSettingsServer addRoute(String uid, String rails, String periodId, String contentId) {
        traffics.add(new String[]{uid, rails, periodId, contentId});
        return this;
    }

    /** The routes registered for the user and not released, each as its Rails parameter. */
    public synchronized List<String> routes(String uid) {
        List<String> list = new ArrayList<>();
        for (String[] t : traffics) {
            if (t != null && t[0].equals(uid)) {
                list.add(t[1]);
            }
        }
        return list;
    }

    /**
     * "get-traffic.cgi": the user's routes as "RTraffics" (TrafficId, PeriodId, ContentId) and their
     * sections as "RRails" (RailId counted from 1, TrafficId, UserId: the user's number in the order
     * added, Rail, FromEki, ToEki, FromTime, ToTime), with their counts and ER00.
     */
    private String traffics(String uid) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray rails = new JSONArray();
        int userId = new ArrayList<>(users.keySet()).indexOf(uid) + 1;
        for (int i = 0; i < traffics.size(); i++) {
            String[] t = traffics.get(i);
            if (t == null || !t[0].equals(uid)) {
                continue;
            }
            list.put(new JSONObject().put("TrafficId", i + 1).put("PeriodId", Integer.parseInt(t[2])).put("ContentId", Integer.parseInt(t[3])));
            for (String section : t[1].split("\\|")) {
                String[] f = section.split(",");
                rails.put(new JSONObject().put("RailId", rails.length() + 1).put("TrafficId", i + 1).put("UserId", userId)
                        .put("Rail", f[0]).put("FromEki", f[1]).put("ToEki", f[2]).put("FromTime", f[3]).put("ToTime", f[4]));
            }
        }
        return new JSONObject(error("ER00", "ok")).put("RTrafficsCount", list.length()).put("RTraffics", list)
                .put("RRailsCount", rails.length()).put("RRails", rails).toString();
    }

    /** "rel-traffic.cgi?TrafficId=a,b": releases those routes (ER00); an id not registered gets ER01 with its text. */
    private String release(String ids) throws Exception {
        for (String id : ids.split(",")) {
            int n = id.matches("[0-9]+") ? Integer.parseInt(id) : 0;
            if (n < 1 || n > traffics.size() || traffics.get(n - 1) == null) {
                return error("ER01", "unknown route " + id);
            }
        }
        for (String id : ids.split(",")) {
            traffics.set(Integer.parseInt(id) - 1, null);
        }
        return error("ER00", "released");
    }

    private static String error(String code, String text) throws Exception {
        return new JSONObject().put("Error", new JSONObject().put("Code", code).put("Text", text)).toString();
    }
}
