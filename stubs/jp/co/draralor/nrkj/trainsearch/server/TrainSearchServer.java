package jp.co.draralor.nrkj.trainsearch.server;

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
 * Loopback stand-in for the train search of the app's JSON search (command c=180), reached through
 * LoopbackRoutes for mbapi.transitapp.example. It answers from the trains a test adds: those whose
 * name contains the keyword r, "count" of them from offset "ofs", with "total_count" of all that
 * match; each row names the train ("ressya"), its kind ("shikibetu"), its first stop and time
 * ("hatsu", "hatsu_jikoku") and its last stop ("chaku"). An empty keyword or another command gets
 * status -1 with a message.
 */
public class TrainSearchServer {
    private final HttpServer server;
    private final List<String[]> trains = new ArrayList<>();   // name, kind, first stop, time, last stop

    public TrainSearchServer() throws IOException {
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

    /** A train: its name, kind, and its stops as "station HHmm" in order. */
    public TrainSearchServer addTrain(String name, String kind, String... stops) {
        String[] first = stops[0].split(" ");
        String[] last = stops[stops.length - 1].split(" ");
        trains.add(new String[]{name, kind, first[0], first[1], last[0]});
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
        String keyword = p.getOrDefault("r", "");
        if (!"180".equals(p.get("c")) || keyword.isEmpty()) {
            return status(new JSONObject(), -1, "no train name");
        }
        int offset = Integer.parseInt(p.getOrDefault("ofs", "0"));
        int count = Integer.parseInt(p.getOrDefault("count", "20"));
        List<String[]> found = new ArrayList<>();
        for (String[] t : trains) {
            if (t[0].contains(keyword)) {
                found.add(t);
            }
        }
        JSONArray rows = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + count; i++) {
            String[] t = found.get(i);
            rows.put(new JSONObject().put("ressya", t[0]).put("shikibetu", t[1]).put("hatsu", t[2])
                    .put("hatsu_jikoku", t[3]).put("chaku", t[4]));
        }
        JSONObject answer = new JSONObject().put("total_count", found.size()).put("ressya_list", rows);
        return status(answer, 0, null);
    }

    private static JSONObject status(JSONObject answer, int status, String message) throws Exception {
        JSONArray messages = new JSONArray();
        if (message != null) {
            messages.put(message);
        }
        return answer.put("response_info", new JSONObject().put("status", status).put("messages", messages));
    }
}
