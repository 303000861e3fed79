package jp.co.draralor.nrkj.common.spotarea.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the station/spot JSON CGI's area list request (mbapi.railguide.example
 * "iph/snjson.cgi", routed here by the tests with LoopbackRoutes) that the spot selection's
 * drill-down sends: "p=1&list=prefectures&pa=BLOCK" or "p=1&list=cities&pa=PREFECTURE" (and the
 * address palette's top list "p=1&list=blocks", whose parent is 0). It answers
 * the areas that a test put under the asked parent, as {"prefectures"|"cities": [{"name", "number"}]};
 * any other request gets {"response_info": {"status": -1}}.
 */
public class SpotAreaServer {
    private final HttpServer server;
    private final Map<String, List<Object[]>> children = new HashMap<>();

    public SpotAreaServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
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

    /** An area of the given list ("blocks", "prefectures" or "cities") under the parent's number. */
    public SpotAreaServer addArea(String list, int parent, String name, int number) {
        children.computeIfAbsent(list + ":" + parent, k -> new ArrayList<>()).add(new Object[]{name, number});
        return this;
    }

    private String answer(String query) {
        Map<String, String> p = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        try {
            String list = p.get("list");
            if (!"1".equals(p.get("p")) || list == null) {
                return new JSONObject().put("response_info", new JSONObject().put("status", -1)).toString();
            }
            JSONArray areas = new JSONArray();
            for (Object[] area : children.getOrDefault(list + ":" + p.getOrDefault("pa", "0"), new ArrayList<>())) {
                areas.put(new JSONObject().put("name", area[0]).put("number", area[1]));
            }
            return new JSONObject().put("response_info", new JSONObject().put("status", 0))
                    .put(list, areas).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
