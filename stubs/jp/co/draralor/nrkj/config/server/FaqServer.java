package jp.co.draralor.nrkj.config.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Loopback stand-in for the app's help server (touch.transitapp.example/android/xml/...): it
 * serves the FAQ indexes, FAQ documents and support page that the test gives, each under its
 * path, as the XML the FAQ screens parse; a path it was not given answers 404.
 */
public class FaqServer {
    private final HttpServer server;
    private final Map<String, String> pages = new HashMap<>();

    public FaqServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String page;
            synchronized (pages) {
                page = pages.get(exchange.getRequestURI().getPath());
            }
            byte[] body = (page == null ? "" : page).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Serves the XML text under the path (as the request names it, from "/"). */
    public FaqServer page(String path, String xml) {
        synchronized (pages) {
            pages.put(path, xml);
        }
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
