package jp.co.draralor.wnavimodule.libs.taxi;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loopback stand-in for the taxi fare server that TaxiManager asks ("tn/search_taxi.cgi?c=10
 * &f=x-name@POS&lt;lat 9 digits&gt;&lt;lon 9 digits&gt;&t=..", JSON answer). The fare is computed from the
 * great-circle distance between the two points with the fare definition it gives (500 yen for the
 * first 1,052 m, 100 yen for each further 255 m begun), the time at 20 km/h; the companies listed
 * are the ones a test adds. Points it cannot read get status 1 with a message.
 */
public class TaxiServer {
    private static final Pattern POINT = Pattern.compile("x-(.*)@POS(\\d{9})(\\d{9})");
    private static final int FIRST_DISTANCE = 1052;
    private static final int FIRST_FARE = 500;
    private static final int ADDITIONAL_DISTANCE = 255;
    private static final int ADDITIONAL_FARE = 100;

    private final HttpServer server;
    private final List<String[]> companies = new ArrayList<>();

    public TaxiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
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

    /** A taxi company listed with every fare. */
    public TaxiServer addCompany(String name, String branch, String telephone) {
        companies.add(new String[]{name, branch, telephone});
        return this;
    }

    private String answer(String query) throws IOException {
        Matcher from = null;
        Matcher to = null;
        for (String kv : (query == null ? "" : query).split("&")) {
            String[] p = kv.split("=", 2);
            String v = p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "";
            if (p[0].equals("f")) {
                from = POINT.matcher(v);
            } else if (p[0].equals("t")) {
                to = POINT.matcher(v);
            }
        }
        JsonObject res = new JsonObject();
        JsonObject info = new JsonObject();
        res.add("response_info", info);
        if (from == null || to == null || !from.matches() || !to.matches()) {
            info.addProperty("status", 1);
            JsonArray messages = new JsonArray();
            messages.add("出発地・到着地を指定してください。");
            info.add("messages", messages);
            return res.toString();
        }
        int lat1 = Integer.parseInt(from.group(2));
        int lon1 = Integer.parseInt(from.group(3));
        int lat2 = Integer.parseInt(to.group(2));
        int lon2 = Integer.parseInt(to.group(3));
        int metres = (int) Math.round(distance(lat1, lon1, lat2, lon2));
        int fare = FIRST_FARE;
        if (metres > FIRST_DISTANCE) {
            fare += ADDITIONAL_FARE * ((metres - FIRST_DISTANCE + ADDITIONAL_DISTANCE - 1) / ADDITIONAL_DISTANCE);
        }
        info.addProperty("status", 0);
        JsonObject results = new JsonObject();
        results.addProperty("f", from.group(1));
        results.addProperty("t", to.group(1));
        results.addProperty("cost", fare);
        results.addProperty("time", Math.max(1, (int) Math.ceil(metres / 333.0)));
        results.addProperty("distance", (metres + 50) / 100);
        JsonArray coordinates = new JsonArray();
        for (int[] pt : new int[][]{{lat1, lon1}, {lat2, lon2}}) {
            JsonObject c = new JsonObject();
            c.addProperty("lat", pt[0]);
            c.addProperty("lon", pt[1]);
            coordinates.add(c);
        }
        results.add("coordinate", coordinates);
        JsonArray taxi = new JsonArray();
        for (String[] c : companies) {
            JsonObject company = new JsonObject();
            company.addProperty("name", c[0]);
            company.addProperty("brch_name", c[1]);
            company.addProperty("tel", c[2]);
            taxi.add(company);
        }
        results.add("taxi_info", taxi);
        JsonObject def = new JsonObject();
        def.addProperty("first_distance", FIRST_DISTANCE);
        def.addProperty("first_fare", FIRST_FARE);
        def.addProperty("additional_distance", ADDITIONAL_DISTANCE);
        def.addProperty("additional_fare", ADDITIONAL_FARE);
        results.add("fare_def", def);
        res.add("results", results);
        return res.toString();
    }

    /** Great-circle distance in metres between two points in milliseconds of arc. */
    static double distance(int lat1, int lon1, int lat2, int lon2) {
        double f1 = Math.toRadians(lat1 / 3600000.d), f2 = Math.toRadians(lat2 / 3600000.d);
        double dl = Math.toRadians((lon2 - lon1) / 3600000.d);
        double h = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
