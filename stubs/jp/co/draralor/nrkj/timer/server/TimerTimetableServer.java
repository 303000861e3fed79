package jp.co.draralor.nrkj.timer.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the departure timer's timetable of one leg (the search CGI
 * "norijson.cgi", "&c=31&p=0&ti=1&f=&r=&t=" as TimerViewActivity asks it), reached through
 * LoopbackRoutes for mbapi.transitapp.example. It answers the trains a test adds that leave the
 * station f on the line r for t (each a name or its station node "R-name"), by departure hour from 4 to 27, in the JSON that
 * TimetableData.parseJson reads (status 2222; each train's kind, last stop, arrival and the days
 * it runs as the flag digits weekday, Saturday, holiday; the line's notices a test adds as "rail_infos"; the
 * multilingual path "mlapi" gives each name as [name, reading]). No such train gives -1 with a
 * message.
 */
public class TimerTimetableServer {
    private final HttpServer server;
    /** station, line, destination, kind, last stop, departure HHmm, arrival HHmm, days "110". */
    private final List<String[]> trains = new ArrayList<>();
    private final Map<String, JSONObject> railInfos = new HashMap<>();  // line -> rail_infos

    public TimerTimetableServer() throws IOException {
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

    /**
     * A train from station to destination on the line: its kind, its last stop, departure and
     * arrival (HHmm, hours may pass 24) and the days it runs ("1" or "0" for weekdays, Saturdays,
     * holidays).
     */
    public TimerTimetableServer addTrain(String station, String line, String destination, String kind,
            String lastStop, String departure, String arrival, String days) {
        trains.add(new String[]{station, line, destination, kind, lastStop, departure, arrival, days});
        return this;
    }

    /** A rail-information notice of the line: group "unkou", "rosen" or "koji", the notice's line name. */
    public TimerTimetableServer addRailInfo(String line, String group, String name) throws Exception {
        railInfos.computeIfAbsent(line, l -> new JSONObject()).append(group, new JSONArray().put(name));
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            Map<String, String> p = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String kv : (query == null ? "" : query).split("&")) {
                String[] a = kv.split("=", 2);
                p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
            body = answer(p, exchange.getRequestURI().getPath().contains("mlapi")).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(Map<String, String> p, boolean multi) throws Exception {
        String station = p.getOrDefault("f", "").replaceFirst("^R-", "");
        String line = p.getOrDefault("r", "");
        String dest = p.getOrDefault("t", "").replaceFirst("^R-", "");
        List<String[]> picked = new ArrayList<>();
        for (String[] train : trains) {
            if ("31".equals(p.get("c")) && train[0].equals(station) && train[1].equals(line) && train[2].equals(dest)) {
                picked.add(train);
            }
        }
        if (picked.isEmpty()) {
            return new JSONObject().put("response_info", new JSONObject().put("status", -1)
                    .put("messages", new JSONArray().put("no trains from " + station + " to " + dest + " on " + line)));
        }
        picked.sort((a, b) -> a[5].compareTo(b[5]));
        List<String> kinds = new ArrayList<>();
        List<String> lastStops = new ArrayList<>();
        JSONArray times = new JSONArray();
        for (int h = 0; h < 24; h++) {
            times.put(new JSONArray());
        }
        for (String[] t : picked) {
            if (!kinds.contains(t[3])) {
                kinds.add(t[3]);
            }
            if (!lastStops.contains(t[4])) {
                lastStops.add(t[4]);
            }
            JSONObject row = new JSONObject();
            row.put("sttime", new JSONObject().put("time", t[5]).put("type", 0));
            row.put("artime", new JSONObject().put("time", t[6]).put("type", 0));
            row.put("kind", kinds.indexOf(t[3]) + 1);
            row.put("arriv", lastStops.indexOf(t[4]) + 1);
            row.put("lname", 1);
            row.put("flag", t[7] + "0");
            times.getJSONArray(Integer.parseInt(t[5].substring(0, 2)) - 4).put(row);
        }
        JSONArray kindArray = new JSONArray();
        JSONArray kindColors = new JSONArray();
        for (String k : kinds) {
            kindArray.put(multi ? name(k, true) : new JSONObject().put("kind", k).put("abbr", k.substring(0, 1)).put("color", "336699"));
            kindColors.put("336699");
        }
        JSONArray stopArray = new JSONArray();
        for (String s : lastStops) {
            stopArray.put(multi ? name(s, true) : new JSONObject().put("arrival", s).put("abbr", s.substring(0, 1)));
        }
        JSONObject results = new JSONObject().put("times", times).put("kinds", kindArray)
                .put("kind_colors", kindColors).put("arrivals", stopArray)
                .put("line_names", new JSONArray().put(name(line, multi)))
                .put("rail_infos", railInfos.getOrDefault(line, new JSONObject()));
        JSONObject param = new JSONObject().put("search_date", 0).put("search_dates", new JSONArray().put(0).put(0).put(0))
                .put("f", node(station, multi)).put("r", name(line, multi)).put("t", node(dest, multi))
                .put("tr", name("", multi)).put("dir_text", name(dest, multi))
                .put("status", new JSONArray().put(2).put(2).put(2).put(2));
        return new JSONObject().put("response_info", new JSONObject().put("status", 2222).put("messages", new JSONArray()))
                .put("search_param", param).put("results", results);
    }

    private static Object name(String name, boolean multi) {
        return multi ? new JSONArray().put(name).put(name) : name;
    }

    private static JSONObject node(String station, boolean multi) throws Exception {
        return new JSONObject().put("kubun", "R").put("name", name(station, multi));
    }
}
