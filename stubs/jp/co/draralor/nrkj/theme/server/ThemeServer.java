package jp.co.draralor.nrkj.theme.server;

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
 * Loopback stand-in for the skin-theme (kisekae) API and the server clock, reached through
 * LoopbackRoutes for www.railguide.example (the web API, ".../kisekae/...") and
 * touch.transit.example (".../datetime.cgi"). It answers from what a test gives it: the clock
 * time ("Ymdhms"), the categories ("result": "ok", each with its code, name and shown flag) and
 * the themes ("item": id, name, display window, paid flag, categories), numbered in the order
 * added as their recommend_id. A category_code in the list request keeps only that category's
 * themes. Which themes are shown (their windows, paid themes) is left to the app.
 */
public class ThemeServer {
    private final HttpServer server;
    private final String now;
    private final List<Object[]> categories = new ArrayList<>();   // code, name, shown
    private final List<Object[]> themes = new ArrayList<>();   // id, name, start, end, paid, category

    /** now: the server clock, yyyyMMddHHmmss. */
    public ThemeServer(String now) throws IOException {
        this.now = now;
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

    /** name: "title" or "title:subtitle". */
    public ThemeServer addCategory(String code, String name, boolean shown) {
        categories.add(new Object[]{code, name, shown});
        return this;
    }

    /** start, end: "yyyy-MM-dd HH:mm" ("" for none). */
    public ThemeServer addTheme(int id, String name, String start, String end, boolean paid, String categoryCode) {
        themes.add(new Object[]{id, name, start, end, paid, categoryCode});
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String kv : (query == null ? "" : query).split("&")) {
                String[] a = kv.split("=", 2);
                p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
            JSONObject answer;
            if (path.endsWith("/datetime.cgi")) {
                answer = new JSONObject().put("Ymdhms", now);
            } else if (path.endsWith("/kisekae/category")) {
                answer = categories();
            } else if (path.endsWith("/kisekae/v2/list")) {
                answer = themes(p.getOrDefault("category_code", ""));
            } else {
                answer = null;
            }
            if (answer == null) {
                code = 404;
                body = new byte[0];
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject categories() throws Exception {
        JSONArray items = new JSONArray();
        for (Object[] c : categories) {
            items.put(new JSONObject().put("category_code", c[0]).put("name", c[1]).put("disp_flag", (Boolean) c[2] ? 1 : 0));
        }
        return new JSONObject().put("result", "ok").put("item", items);
    }

    private JSONObject themes(String categoryCode) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < themes.size(); i++) {
            Object[] t = themes.get(i);
            if (!categoryCode.isEmpty() && !categoryCode.equals(t[5])) {
                continue;
            }
            String categoryName = "";
            for (Object[] c : categories) {
                if (c[0].equals(t[5])) {
                    categoryName = (String) c[1];
                }
            }
            items.put(new JSONObject().put("id", t[0]).put("recommend_id", i + 1).put("name", t[1])
                    .put("start_date", t[2]).put("end_date", t[3]).put("paid_flag", (Boolean) t[4] ? 1 : 0)
                    .put("category", new JSONArray().put(new JSONObject().put("code", t[5]).put("name", categoryName))));
        }
        return new JSONObject().put("item", items);
    }
}
