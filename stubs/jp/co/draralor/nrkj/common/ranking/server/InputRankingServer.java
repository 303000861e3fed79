package jp.co.draralor.nrkj.common.ranking.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loopback stand-in for the station input ranking (api.example/iph/NAME) that InputRankingActivity
 * fetches, reached through LoopbackRoutes. It counts the station inputs a test gives per area and
 * answers, as Shift_JIS text: "best_index.txt", one line per area in the order added, its name and
 * its ranking file "areaN.txt" (N from 1) separated by a tab; "areaN.txt", that area's stations,
 * one a line, most inputs first. Another name answers 404.
 */
public class InputRankingServer {
    private final HttpServer server;
    private final Map<String, Map<String, Integer>> areas = new LinkedHashMap<>();

    public InputRankingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/iph/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String text = answer(path.substring(path.lastIndexOf('/') + 1));
            byte[] body = text == null ? new byte[0] : text.getBytes(Charset.forName("Shift_JIS"));
            exchange.sendResponseHeaders(text == null ? 404 : 200, text == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Counts inputs of a station in an area. */
    public synchronized InputRankingServer input(String area, String station, int times) {
        areas.computeIfAbsent(area, k -> new LinkedHashMap<>()).merge(station, times, Integer::sum);
        return this;
    }

    private synchronized String answer(String name) {
        List<String> names = new ArrayList<>(areas.keySet());
        StringBuilder text = new StringBuilder();
        if (name.equals("best_index.txt")) {
            for (int i = 0; i < names.size(); i++) {
                text.append(names.get(i)).append('\t').append("area").append(i + 1).append(".txt\n");
            }
            return text.toString();
        }
        int n = name.matches("area[0-9]+\\.txt") ? Integer.parseInt(name.replaceAll("[^0-9]", "")) : 0;
        if (n < 1 || n > names.size()) {
            return null;
        }
        List<Map.Entry<String, Integer>> stations = new ArrayList<>(areas.get(names.get(n - 1)).entrySet());
        stations.sort((a, b) -> b.getValue() - a.getValue());
        for (Map.Entry<String, Integer> station : stations) {
            text.append(station.getKey()).append('\n');
        }
        return text.toString();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
