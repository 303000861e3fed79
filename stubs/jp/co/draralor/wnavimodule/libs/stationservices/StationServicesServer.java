package jp.co.draralor.wnavimodule.libs.stationservices;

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
 * Loopback stand-in for the station facility server that StationServicesAPILib asks
 * ("r=line&e=station", JSON answer). It answers the services a test adds for that station,
 * grouped by kind ({"status": "ok", "result": [{assortid, assort, equips: [...]}]}), or status
 * "ng" when it has none.
 */
public class StationServicesServer {
    private final HttpServer server;
    private final List<String[]> services = new ArrayList<>(); // station, kind id, kind name, name, spot, location

    public StationServicesServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/services", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** URL that StationServicesAPILib.init takes: the request text is appended to it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/services?";
    }

    public void stop() {
        server.stop(0);
    }

    /** A service of the station: its kind (id, name), its own name, where it is, inside or outside the gates. */
    public StationServicesServer add(String station, String kindId, String kindName, String name, String spot,
                                     boolean insideGates) {
        services.add(new String[]{station, kindId, kindName, name, spot, insideGates ? "改札内" : "改札外"});
        return this;
    }

    private String answer(String query) throws IOException {
        String station = "";
        for (String kv : (query == null ? "" : query).split("&")) {
            String[] p = kv.split("=", 2);
            if (p[0].equals("e") && p.length > 1) {
                station = URLDecoder.decode(p[1], "UTF-8");
            }
        }
        JsonArray result = new JsonArray();
        for (String[] s : services) {
            if (!s[0].equals(station)) {
                continue;
            }
            JsonObject kind = null;
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getAsJsonObject().get("assortid").getAsString().equals(s[1])) {
                    kind = result.get(i).getAsJsonObject();
                }
            }
            if (kind == null) {
                kind = new JsonObject();
                kind.addProperty("assortid", s[1]);
                kind.addProperty("assort", s[2]);
                kind.add("equips", new JsonArray());
                result.add(kind);
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", s[3]);
            item.addProperty("spot", s[4]);
            item.addProperty("location", s[5]);
            kind.getAsJsonArray("equips").add(item);
        }
        // the module looks for the status text as written here
        return "{\"status\": \"" + (result.size() > 0 ? "ok" : "ng") + "\", \"result\": " + result + "}";
    }
}
