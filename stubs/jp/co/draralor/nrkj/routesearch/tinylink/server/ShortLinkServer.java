package jp.co.draralor.nrkj.routesearch.tinylink.server;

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
 * Loopback stand-in for the short-link server that the route result's send menus ask
 * (tiny.transit.example, "tiny.cgi?url=<the route's link>&target=mail..." built by
 * RouteSearchResultActivity.buildRouteUrl; the tests route the host here with LoopbackRoutes). It
 * keeps each link it is given and answers, as the first line of a plain-text body that
 * RouteResultResponseHandler.readResponse reads, "https://tiny.transit.example/r/<n>", n the link's
 * number in the order first asked (the same link keeps its number). A request without a link gets
 * "err" (the app then falls back on its default address). links() gives the links kept so far.
 */
public class ShortLinkServer {
    private final HttpServer server;
    private final List<String> links = new ArrayList<>();

    public ShortLinkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (answer(exchange.getRequestURI().getRawQuery()) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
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

    /** The links shortened so far, the first one numbered 1. */
    public synchronized List<String> links() {
        return new ArrayList<>(links);
    }

    private synchronized String answer(String query) throws IOException {
        String link = null;
        for (String kv : (query == null ? "" : query).split("&")) {
            if (kv.startsWith("url=")) {
                link = URLDecoder.decode(kv.substring(4), "UTF-8");
            }
        }
        if (link == null || link.isEmpty()) {
            return "err";
        }
        if (!links.contains(link)) {
            links.add(link);
        }
        return "https://tiny.transit.example/r/" + (links.indexOf(link) + 1);
    }
}
