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
 * The same host's line map archive ("/cmn/map.zip", the Japanese one) is a zip built from the
 * stations a test places on the map's areas (addMapStation): "map.json" (for each area its file,
 * size, code, name, first station and that station's position) and each area's SVG
 * ("area&lt;code&gt;.svg", a labelled rectangle per station, its id "S_" and the name, as the
 * map indexes station shapes).
 */
public class ThemeServer {
    private final HttpServer server;
    private final String now;
    private final List<Object[]> categories = new ArrayList<>();   // code, name, shown
    private final List<Object[]> themes = new ArrayList<>();   // id, name, start, end, paid, category
    private final Map<Integer, List<Object[]>> mapAreas = new LinkedHashMap<>();   // code -> area, station, x, y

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

    /** A station at x, y (pixels) on the line map's area code. */
    public synchronized ThemeServer addMapStation(int code, String area, String station, int x, int y) {
        mapAreas.computeIfAbsent(code, k -> new ArrayList<>()).add(new Object[]{area, station, x, y});
        return this;
    }

    private synchronized byte[] mapArchive() throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        JSONArray maps = new JSONArray();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (Map.Entry<Integer, List<Object[]>> area : mapAreas.entrySet()) {
                int width = 0;
                int height = 0;
                StringBuilder shapes = new StringBuilder();
                for (Object[] s : area.getValue()) {
                    width = Math.max(width, (Integer) s[2] + 100);
                    height = Math.max(height, (Integer) s[3] + 50);
                    shapes.append("<rect id=\"S_").append(s[1]).append("\" x=\"").append(s[2]).append("\" y=\"").append(s[3])
                            .append("\" width=\"60\" height=\"20\" style=\"fill:#ffffff;stroke:#000000\"/><text x=\"").append(s[2])
                            .append("\" y=\"").append((Integer) s[3] + 15).append("\" font-size=\"12\">").append(s[1]).append("</text>");
                }
                Object[] first = area.getValue().get(0);
                String file = "area" + area.getKey() + ".svg";
                maps.put(new JSONObject().put("file", file).put("width", width).put("height", height).put("code", area.getKey())
                        .put("area", first[0]).put("station", first[1]).put("x", first[2]).put("y", first[3]));
                zip.putNextEntry(new java.util.zip.ZipEntry(file));
                zip.write(("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + width + "\" height=\"" + height + "\">" + shapes + "</svg>")
                        .getBytes(StandardCharsets.UTF_8));
            }
            zip.putNextEntry(new java.util.zip.ZipEntry("map.json"));
            zip.write(new JSONObject().put("map", maps).toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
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
            if (path.equals("/cmn/map.zip") && !mapAreas.isEmpty()) {
                body = mapArchive();
                exchange.sendResponseHeaders(code, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
                return;
            }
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
