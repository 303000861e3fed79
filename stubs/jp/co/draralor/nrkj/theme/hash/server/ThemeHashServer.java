package jp.co.draralor.nrkj.theme.hash.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loopback stand-in for the hash check that the theme settings' hash dialog asks
 * (tiny-link.example, "hash.cgi?hash=", request 113; the tests route the host here with
 * LoopbackRoutes). A hash a test added (addHash) is answered with status 0 and its notice as
 * "text"; while the test has set maintenance, every hash gets status 1; an unknown hash gets
 * status -1 with the message "unknown hash X".
 */
public class ThemeHashServer {
    private final HttpServer server;
    private final Map<String, String> notices = new LinkedHashMap<>();
    /** Whether the service answers "under maintenance". */
    public volatile boolean maintenance;

    public ThemeHashServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            try {
                body = answer(exchange.getRequestURI().getRawQuery()).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                body = new byte[0];
            }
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

    /** A hash the service knows, with the notice it answers for it. */
    public synchronized ThemeHashServer addHash(String hash, String notice) {
        notices.put(hash, notice);
        return this;
    }

    private synchronized JSONObject answer(String query) throws Exception {
        String hash = "";
        for (String kv : (query == null ? "" : query).split("&")) {
            if (kv.startsWith("hash=")) {
                hash = URLDecoder.decode(kv.substring(5), StandardCharsets.UTF_8);
            }
        }
        JSONArray messages = new JSONArray();
        int status = maintenance ? 1 : notices.containsKey(hash) ? 0 : -1;
        if (status == -1) {
            messages.put("unknown hash " + hash);
        }
        JSONObject answer = new JSONObject().put("response_info", new JSONObject().put("status", status).put("messages", messages));
        return status == 0 ? answer.put("text", notices.get(hash)) : answer;
    }
}
