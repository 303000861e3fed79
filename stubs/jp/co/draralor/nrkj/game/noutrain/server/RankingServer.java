package jp.co.draralor.nrkj.game.noutrain.server;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the brain-train ranking ("appli/noutrain.cgi" of touch.example), reached
 * through LoopbackRoutes. One ranking per "type": 0 the game's score (higher is better), 1 to 4
 * the tasks' times in tenths of a second (lower is better). A request with "uname" and
 * "userscore" keeps that player's best score in the type's ranking first. The answer, in the JSON
 * that ServerRequest.loadRanking reads: status 0, "ranking" (name and score, best first), and for
 * a named player his "rank" and best "score" there. A type outside 0 to 4 or a score that is no
 * number gives status -1 with a message.
 */
public class RankingServer {
    private final HttpServer server;
    private final Map<Integer, Map<String, Integer>> rankings = new HashMap<>();

    public RankingServer() throws IOException {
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

    /** A player's score already in the ranking of the type. */
    public synchronized RankingServer addScore(int type, String name, int score) {
        rankings.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(name, score);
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
            body = answer(p).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(Map<String, String> p) throws Exception {
        String typeText = p.getOrDefault("type", "");
        if (!typeText.matches("[0-4]")) {
            return status(-1, "unknown ranking " + typeText);
        }
        int type = Integer.parseInt(typeText);
        boolean higherWins = type == 0;
        Map<String, Integer> ranking = rankings.computeIfAbsent(type, t -> new LinkedHashMap<>());
        String name = p.getOrDefault("uname", "");
        if (!name.isEmpty() && p.containsKey("userscore")) {
            if (!p.get("userscore").matches("[0-9]+")) {
                return status(-1, "no score for " + name);
            }
            int score = Integer.parseInt(p.get("userscore"));
            Integer kept = ranking.get(name);
            if (kept == null || (higherWins ? score > kept : score < kept)) {
                ranking.put(name, score);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(ranking.entrySet());
        sorted.sort((a, b) -> higherWins ? b.getValue() - a.getValue() : a.getValue() - b.getValue());
        JSONObject answer = status(0, null);
        JSONArray list = new JSONArray();
        for (int i = 0; i < sorted.size(); i++) {
            list.put(new JSONObject().put("name", sorted.get(i).getKey()).put("score", sorted.get(i).getValue()));
            if (sorted.get(i).getKey().equals(name)) {
                answer.put("rank", i + 1).put("score", sorted.get(i).getValue());
            }
        }
        return answer.put("ranking", list);
    }

    private static JSONObject status(int status, String message) throws Exception {
        JSONArray messages = new JSONArray();
        if (message != null) {
            messages.put(message);
        }
        return new JSONObject().put("response_info", new JSONObject().put("status", status).put("messages", messages));
    }
}
