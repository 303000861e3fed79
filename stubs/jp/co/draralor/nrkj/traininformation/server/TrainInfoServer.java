package jp.co.draralor.nrkj.traininformation.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the service-status part of the app's JSON search (command c=70), reached
 * through LoopbackRoutes for mbapi.transitapp.example. It answers from the notices a test adds,
 * numbered in order from 1: the train list (no p) as "unkou_jyoho" (with "area", the index of the
 * chosen area, only that area's notices), flights (p=30) as "airport_infos", ferries (p=60) as
 * "ferry_infos", and one train, flight or ferry notice (p=10, 50, 80; rsc = its number) as
 * "unkou_jyoho_detail" with its text and its detour flag ("ukai_flg", 1 for a notice a test marks
 * with detour()). A line's notices (c=70 with r = the line, the title's first word) come in that
 * detail form too; two or more as "unkou_jyoho" (number, title, rosen: the line) with their "total". Line and works notices (kind "rosen", "koji"; c=75)
 * are asked by number or line name (p=rosen/koji, r) or by the lines' names (ji, comma-separated) and answered
 * as "results" (number, name, kind = the rest of the title, unko_text, ex_info); the bus alert
 * of a bus line (c=270&amp;p=10&amp;id) as "alerts". An unknown number or command gets status -1.
 */
public class TrainInfoServer {
    private final HttpServer server;
    private final List<String[]> notices = new ArrayList<>();   // kind, title, date, time, text, area, detour
    private final Map<String, JSONObject> busAlerts = new LinkedHashMap<>();

    public TrainInfoServer() throws IOException {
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
     * A notice; kind "train", "air", "ferry", "rosen" or "koji"; title as the server writes it ("line status",
     * "airline route status", "route status direction"); date yyyyMMdd and time HHmm it arose.
     */
    public TrainInfoServer addNotice(String kind, String title, String date, String time, String text) {
        return addNotice(kind, title, date, time, text, 0);
    }

    /** A notice of an area: its index in the app's area choice (from 1; 0 none). */
    public TrainInfoServer addNotice(String kind, String title, String date, String time, String text, int area) {
        notices.add(new String[]{kind, title, date, time, text, String.valueOf(area), "0"});
        return this;
    }

    /** Marks the notice added last as one with a detour ("ukai_flg" 1). */
    public TrainInfoServer detour() {
        notices.get(notices.size() - 1)[6] = "1";
        return this;
    }

    /** The real-time alert of bus line id: its GTFS-RT effect (1-9), update time (yyyy-MM-dd HH:mm:ss), headline and text. */
    public TrainInfoServer addBusAlert(String id, String routeName, int effect, String updated, String headline, String description) throws Exception {
        busAlerts.put(id, new JSONObject().put("route_name", routeName).put("effect", effect).put("updated", updated)
                .put("header_text", headline).put("description_text", description));
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String kv : (query == null ? "" : query).split("&")) {
                String[] a = kv.split("=", 2);
                p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
            body = answer(p).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = new byte[0];
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(Map<String, String> p) throws Exception {
        JSONObject answer = new JSONObject();
        String page = p.getOrDefault("p", "");
        if ("270".equals(p.get("c")) && busAlerts.containsKey(p.get("id"))) {
            return status(answer.put("alerts", new JSONArray().put(busAlerts.get(p.get("id")))), 0, null);
        }
        if ("75".equals(p.get("c"))) {
            JSONArray results = new JSONArray();
            List<String> lines = java.util.Arrays.asList(p.getOrDefault("ji", "").split(","));
            for (int i = 0; i < notices.size(); i++) {
                String[] n = notices.get(i);
                String[] title = n[1].split(" ", 2);
                if (n[0].equals(page) && (String.valueOf(i + 1).equals(p.get("r")) || title[0].equals(p.get("r"))) || !n[0].matches("train|air|ferry") && lines.contains(title[0])) {
                    results.put(new JSONObject().put("number", i + 1).put("name", title[0]).put("kind", title.length > 1 ? title[1] : "")
                            .put("title", n[1]).put("unko_text", n[4]).put("ukai_flg", Integer.parseInt(n[6])).put("ex_info", new JSONObject()));
                }
            }
            return results.length() == 0 ? status(answer, -1, "no notice for " + p.getOrDefault("r", p.get("ji"))) : status(answer.put("results", results), 0, null);
        }
        if (!"70".equals(p.get("c"))) {
            return status(answer, -1, "unknown command");
        }
        if (page.matches("10|50|80")) {
            int number = -1;
            try {
                number = Integer.parseInt(p.getOrDefault("rsc", ""));
            } catch (NumberFormatException ignored) {
            }
            if (number < 1 || number > notices.size() || !notices.get(number - 1)[0].equals(page.equals("10") ? "train" : page.equals("50") ? "air" : "ferry")) {
                return status(answer, -1, "no notice " + p.get("rsc"));
            }
            String[] n = notices.get(number - 1);
            answer.put("unkou_jyoho_detail", new JSONArray().put(notice(number, n).put("unko_text", n[4]).put("ukai_flg", Integer.parseInt(n[6]))));
            return status(answer, 0, null);
        }
        String kind = page.isEmpty() ? "train" : page.equals("30") ? "air" : page.equals("60") ? "ferry" : null;
        if (kind == null) {
            return status(answer, -1, "unknown list " + page);
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < notices.size(); i++) {
            if (!p.getOrDefault("area", notices.get(i)[5]).equals(notices.get(i)[5])) {
                continue;
            }
            if (p.containsKey("r") && notices.get(i)[0].equals(kind) && notices.get(i)[1].split(" ")[0].equals(p.get("r"))) {
                list.put(notice(i + 1, notices.get(i)).put("unko_text", notices.get(i)[4]).put("ukai_flg", Integer.parseInt(notices.get(i)[6]))
                        .put("rosen", p.get("r")));
            } else if (!p.containsKey("r") && notices.get(i)[0].equals(kind)) {
                list.put(kind.equals("ferry") ? notice(i + 1, notices.get(i)).put("detail", notices.get(i)[4]) : notice(i + 1, notices.get(i)));
            }
        }
        if (p.containsKey("r") && list.length() > 1) {
            answer.put("total", list.length()).put("unkou_jyoho", list);
        } else if (p.containsKey("r")) {
            answer.put("unkou_jyoho_detail", list);
        } else if (kind.equals("train")) {
            answer.put("unkou_jyoho", list);
        } else if (kind.equals("air")) {
            answer.put("airport_infos", new JSONArray().put(new JSONObject().put("infos", list)));
        } else {
            answer.put("ferry_infos", list);
        }
        return status(answer, 0, null);
    }

    private static JSONObject notice(int number, String[] n) throws Exception {
        return new JSONObject().put("number", number).put("title", n[1])
                .put("occurred_date", new JSONObject().put("date", n[2]).put("time", n[3]));
    }

    private static JSONObject status(JSONObject answer, int status, String message) throws Exception {
        JSONArray messages = new JSONArray();
        if (message != null) {
            messages.put(message);
        }
        return answer.put("response_info", new JSONObject().put("status", status).put("messages", messages));
    }
}
