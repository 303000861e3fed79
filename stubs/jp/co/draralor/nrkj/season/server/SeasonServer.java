package jp.co.draralor.nrkj.season.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Loopback stand-in for the season information file (info.example/cmn/information/season.xml) that
 * the "More" hub fetches, reached through LoopbackRoutes: the seasons a test gives (name, open and
 * close date yyyyMMdd, page path), each written as an "item" of the XML that
 * SessionState.loadSeasonInfo parses (name, open-date, close-date, path).
 */
public class SeasonServer {
    private final HttpServer server;
    private final StringBuilder items = new StringBuilder();

    public SeasonServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cmn/information/season.xml", exchange -> {
            byte[] body;
            synchronized (items) {
                body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<season>" + items + "</season>")
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** A season shown from openDate to closeDate (yyyyMMdd). */
    public SeasonServer addSeason(String name, String openDate, String closeDate, String path) {
        synchronized (items) {
            items.append("<item><name>").append(name).append("</name><open-date>").append(openDate)
                    .append("</open-date><close-date>").append(closeDate).append("</close-date><path>")
                    .append(path).append("</path></item>");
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
