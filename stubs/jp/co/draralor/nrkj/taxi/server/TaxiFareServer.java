package jp.co.draralor.nrkj.taxi.server;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loopback stand-in for the taxi fare search (mbapi.railguide.example "iph/search_taxi.cgi"; the
 * tests route the host here with LoopbackRoutes). It answers "c=10&f=lat,lon,name&t=lat,lon,name
 * [&lnc=1]" (points as DeviceUtils.formatLocation writes them, in degrees) in the JSON that
 * RouteResponseParser reads, from the tariff and the taxi companies a test gives: the distance is
 * the great-circle distance between the points, the time that distance at 20 km/h (at least one
 * minute), the fare the first fare for the first distance plus the additional fare for each
 * additional distance begun after it, raised by the late-night extra (percent) when lnc=1; the
 * route's coordinates are the two points (ms of arc). A point that is no "lat,lon,name" gets
 * status -1. The bicycle map's request (BicycleMapActivity, "&searchType=3") gets the same answer,
 * of which it reads f, t, distance and coordinate.
 */
public class TaxiFareServer {
    private final HttpServer server;
    private final int[] tariff;     // first distance (m), first fare, additional distance (m), additional fare, night start, night end, night extra (%)
    private final List<String[]> companies = new ArrayList<>();

    public TaxiFareServer(int firstDistance, int firstFare, int additionalDistance, int additionalFare,
                          int nightStart, int nightEnd, int nightExtra) throws IOException {
        tariff = new int[]{firstDistance, firstFare, additionalDistance, additionalFare, nightStart, nightEnd, nightExtra};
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

    /** A taxi company listed with every answer. */
    public TaxiFareServer addCompany(String name, String branch, String tel) {
        companies.add(new String[]{name, branch, tel});
        return this;
    }

    private String answer(String query) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String kv : (query == null ? "" : query).split("&")) {
            String[] a = kv.split("=", 2);
            p.put(a[0], a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
        }
        JsonObject res = new JsonObject();
        JsonObject info = new JsonObject();
        res.add("response_info", info);
        double[] from = point(p.get("f"));
        double[] to = point(p.get("t"));
        if (from == null || to == null) {
            info.addProperty("status", -1);
            JsonArray messages = new JsonArray();
            messages.add("地点が正しくありません");
            info.add("messages", messages);
            return res.toString();
        }
        info.addProperty("status", 0);
        int metres = (int) Math.round(distance(from, to));
        int fare = tariff[1];
        if (metres > tariff[0]) {
            fare += (metres - tariff[0] + tariff[2] - 1) / tariff[2] * tariff[3];
        }
        if ("1".equals(p.get("lnc"))) {
            fare = fare * (100 + tariff[6]) / 100;
        }
        JsonObject results = new JsonObject();
        results.addProperty("f", p.get("f"));
        results.addProperty("t", p.get("t"));
        results.addProperty("cost", fare);
        results.addProperty("time", Math.max(1, (int) Math.round(metres / (20000 / 60.0))));
        results.addProperty("distance", metres / 100);
        JsonArray coordinate = new JsonArray();
        for (double[] point : new double[][]{from, to}) {
            JsonObject c = new JsonObject();
            c.addProperty("lat", Math.round(point[0] * 3600000));
            c.addProperty("lon", Math.round(point[1] * 3600000));
            coordinate.add(c);
        }
        results.add("coordinate", coordinate);
        JsonArray taxis = new JsonArray();
        for (String[] company : companies) {
            JsonObject t = new JsonObject();
            t.addProperty("name", company[0]);
            t.addProperty("brch_name", company[1]);
            t.addProperty("tel", company[2]);
            taxis.add(t);
        }
        results.add("taxi_info", taxis);
        JsonObject def = new JsonObject();
        def.addProperty("first_distance", tariff[0]);
        def.addProperty("first_fare", tariff[1]);
        def.addProperty("additional_distance", tariff[2]);
        def.addProperty("additional_fare", tariff[3]);
        def.addProperty("late_night_begin", tariff[4]);
        def.addProperty("late_night_end", tariff[5]);
        def.addProperty("late_night_extra", tariff[6]);
        results.add("fare_def", def);
        res.add("results", results);
        return res.toString();
    }

    /** lat, lon (degrees) of a "lat,lon,name" point, or null. */
    private static double[] point(String node) {
        String[] parts = node == null ? new String[0] : node.split(",", 3);
        try {
            return parts.length < 2 ? null : new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres between two points in degrees. */
    private static double distance(double[] a, double[] b) {
        double p1 = Math.toRadians(a[0]);
        double p2 = Math.toRadians(b[0]);
        double dl = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
