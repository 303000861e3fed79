package jp.co.draralor.nrkj.lp.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loopback stand-in for the landing page server (appli.example/plus/xml/NAME.xml) that LpActivity
 * asks for its page list: for each list name the test gives, the items (a ratio range "from,to"
 * of the 0-99 draw, the start page and the page paths), written as the XML that LpActivity
 * parses (item ratio/page attributes holding page elements); an unknown name answers 404.
 */
public class LpServer {
    private final HttpServer server;
    private final Map<String, List<String>> lists = new LinkedHashMap<>();

    public LpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/plus/xml/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            List<String> items;
            synchronized (lists) {
                items = lists.get(path.substring(path.lastIndexOf('/') + 1));
            }
            byte[] body = items == null ? new byte[0]
                    : ("<lp>" + String.join("", items) + "</lp>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(items == null ? 404 : 200, items == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Adds an item to the list (file name as requested, e.g. "lp2.xml"). */
    public LpServer item(String list, int from, int to, int startPage, String... pages) {
        StringBuilder item = new StringBuilder("<item ratio=\"" + from + "," + to + "\" page=\"" + startPage + "\">");
        for (String page : pages) {
            item.append("<page>").append(page).append("</page>");
        }
        synchronized (lists) {
            lists.computeIfAbsent(list, k -> new ArrayList<>()).add(item.append("</item>").toString());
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
