package jp.co.draralor.nrkj.common.voice.server;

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
 * Loopback stand-in for the web API's voice query (www.railguide.example "jt/cgi/tbc/webApi.cgi",
 * routed here by the tests with LoopbackRoutes): "function=VoiceSearch&q=TEXT". From the station
 * names a test gives, those found in the spoken text, in the order spoken, are the route: the
 * first is the start ("f"), the last the goal ("t"), those between the via points "k1".."k4";
 * answered as {"info":{"status_code":0},"data":{"params":{...}}}. Fewer than two stations, or
 * another function: status_code 1 with a status_message.
 */
public class VoiceSearchServer {
    private final HttpServer server;
    private final List<String> stations = new ArrayList<>();
    /** The queries received, in order. */
    public final List<String> queries = new ArrayList<>();

    public VoiceSearchServer(String... stationNames) throws IOException {
        for (String name : stationNames) stations.add(name);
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

    private synchronized String answer(String query) throws IOException {
        queries.add(query);
        String function = null, text = "";
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (pair.startsWith("function=")) function = value;
            if (pair.startsWith("q=")) text = value;
        }
        // the stations named, by where they are spoken
        List<int[]> found = new ArrayList<>();
        for (int i = 0; i < stations.size(); i++) {
            int at = text.indexOf(stations.get(i));
            if (at >= 0) found.add(new int[]{at, i});
        }
        found.sort((a, b) -> a[0] - b[0]);
        JsonObject info = new JsonObject();
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        if (!"VoiceSearch".equals(function) || found.size() < 2 || found.size() > 6) {
            info.addProperty("status_code", 1);
            info.addProperty("status_message", "経路が分かりません: " + text);
            return answer.toString();
        }
        info.addProperty("status_code", 0);
        JsonObject params = new JsonObject();
        params.addProperty("f", stations.get(found.get(0)[1]));
        params.addProperty("t", stations.get(found.get(found.size() - 1)[1]));
        for (int k = 1; k < found.size() - 1; k++) {
            params.addProperty("k" + k, stations.get(found.get(k)[1]));
        }
        JsonObject data = new JsonObject();
        data.add("params", params);
        answer.add("data", data);
        return answer.toString();
    }
}
