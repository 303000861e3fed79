package jp.co.lorrara.networkreachability.server;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stand-in routing for tests: the SDKs' https addresses (hosts under ".example", which no real
 * network serves) are opened as plain http on the loopback server registered for that host. The
 * routes live in system properties ("loopback.route.HOST" = port) so that every class loader of a
 * test run sees the same table. Other https hosts are refused: tests reach no outside network.
 */
public final class LoopbackRoutes extends URLStreamHandler {

    public static synchronized void route(String host, int port) {
        if (System.getProperty("loopback.routes.installed") == null) {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new LoopbackRoutes() : null);
            System.setProperty("loopback.routes.installed", "true");
        }
        System.setProperty("loopback.route." + host, String.valueOf(port));
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        String port = System.getProperty("loopback.route." + url.getHost());
        if (port == null) {
            throw new IOException("no loopback route for " + url.getHost());
        }
        return new LoopbackHttpsConnection(url,
                (java.net.HttpURLConnection) new URL("http", "127.0.0.1", Integer.parseInt(port), requestTarget(url.getFile())).openConnection());
    }

    /**
     * The path and query as Android's HTTP client sends them: characters that a URI may not hold
     * (quotes, braces, spaces ... of a JSON text appended to a query) percent-encoded.
     */
    private static String requestTarget(String file) {
        StringBuilder target = new StringBuilder();
        for (char c : file.toCharArray()) {
            if (c <= ' ' || c == 0x7f || "\"{}<>|\\^`".indexOf(c) >= 0) {
                target.append('%').append(String.format("%02X", (int) c));
            } else {
                target.append(c);
            }
        }
        return target.toString();
    }
}
