package jp.co.draralor.wnavimodule.libs.poisearch;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loopback stand-in for the suggestion (POI name search) server that PoiSearchAPILib asks
 * ("q=...&Rsize=..&Bsize=..&Ssize=..&fmt=json"). It holds the points added to it and answers the
 * ones whose name contains q, grouped as station (R), bus (B/H/P) and spot (S), at most the asked
 * size of each.
 */
public class SuggestServer {
    private final HttpServer server;
    private final List<String[]> points = new ArrayList<>();

    public SuggestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        com.sun.net.httpserver.HttpHandler handler = exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
        server.createContext("/suggest", handler);
        // the path of the module's own suggestion address (PoiSearchLib.setDebugMode), reached through
        // LoopbackRoutes
        server.createContext("/api/suggest/agg", handler);
        server.start();
    }

    /** @param nodeType R, B/H/P or S; lat, lon in milliseconds of arc */
    public SuggestServer add(String nodeType, String name, int lat, int lon) {
        points.add(new String[]{nodeType, name, String.valueOf(lat), String.valueOf(lon)});
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/suggest?";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(String query) throws IOException {
        String q = "";
        int[] sizes = {0, 0, 0};
        for (String kv : (query == null ? "" : query).split("&")) {
            String[] p = kv.split("=", 2);
            String v = (p.length > 1) ? URLDecoder.decode(p[1], "UTF-8") : "";
            switch (p[0]) {
                case "q": q = v; break;
                case "Rsize": sizes[0] = Integer.parseInt(v); break;
                case "Bsize": sizes[1] = Integer.parseInt(v); break;
                case "Ssize": sizes[2] = Integer.parseInt(v); break;
                default: break;
            }
        }
        String[] keys = {"station", "bus", "spot"};
        JsonArray groups = new JsonArray();
        for (int g = 0; g < 3; g++) {
            JsonArray hits = new JsonArray();
            for (String[] pt : points) {
                int group = "R".equals(pt[0]) ? 0 : "S".equals(pt[0]) ? 2 : 1;
                if (group == g && pt[1].contains(q) && hits.size() < sizes[g]) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("name", pt[1]);
                    hit.addProperty("nodetype", pt[0]);
                    hit.addProperty("poiid", pt[0] + pt[1].hashCode());
                    JsonObject loc = new JsonObject();
                    loc.addProperty("lat", Integer.parseInt(pt[2]));
                    loc.addProperty("lon", Integer.parseInt(pt[3]));
                    hit.add("location", loc);
                    hits.add(hit);
                }
            }
            if (hits.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("key", keys[g]);
                group.add("hits", hits);
                groups.add(group);
            }
        }
        JsonObject res = new JsonObject();
        res.add("hits", groups);
        res.addProperty("api_version", "1");
        return res.toString();
    }
}
