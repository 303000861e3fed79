package jp.co.lorrara.networkreachability.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the network reachability SDK's servers, for tests, on 127.0.0.1 and an ephemeral
 * port: the authentication and geo-IP checks (answered for the senders registered here), the
 * measurement files (GET of any other path: "size" bytes, 32 KiB by default), the log upload
 * (POST /v1/logs: the bodies are kept and can be read back) and the throughput measurement: a POST
 * with an X-Api-Ver header and a body (the SDK's key) gets "127.0.0.1:udpPort;timeoutMs/conKey", a
 * new key each time, while a test has started the UDP echo (else an empty answer), and the echo
 * returns the packets that begin with an issued key and a space, dropping every dropEvery-th of
 * each key.
 */
public final class ReachabilityTestServer {
    public static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "DE", "ES", "FI", "FR", "IE", "IT", "NL", "PL", "PT", "SE");

    public final HttpServer server;
    public final Map<String, String> senderCountries = new HashMap<>();
    public final List<String> uploads = new ArrayList<>();
    public final List<String> requestedPaths = new ArrayList<>();
    public final Map<String, Integer> keyPackets = new HashMap<>();
    public DatagramSocket echo;

    public ReachabilityTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Lets the SDK's servers answer this sender, from the given country (ISO code). */
    public synchronized void register(String sender, String isoCountry) {
        senderCountries.put(sender, isoCountry);
    }

    public synchronized List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    public void stop() {
        server.stop(0);
        if (echo != null) {
            echo.close();
        }
    }

    /** Starts the UDP echo of the throughput measurement; dropEvery 0 drops nothing. */
    public void startEcho(int dropEvery) throws IOException {
        final DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        echo = socket;
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[65536];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                    String text = new String(buffer, 0, packet.getLength(), "UTF-8");
                    String key = text.substring(0, Math.max(text.indexOf(' '), 0));
                    Integer count;
                    synchronized (this) {
                        count = keyPackets.get(key);
                        if (count != null) {
                            keyPackets.put(key, ++count);
                        }
                    }
                    if (count != null && (dropEvery == 0 || count % dropEvery != 0)) {
                        socket.send(packet);
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }, "reachability-echo");
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String sender = exchange.getRequestHeaders().getFirst("X-Authentication-Sender");
        byte[] body = readAll(exchange.getRequestBody());
        int code = 200;
        byte[] answer;
        synchronized (this) {
            requestedPaths.add(path);
            String country = sender == null ? null : senderCountries.get(sender);
            if (path.equals("/v1/authentication")) {
                JSONObject json = new JSONObject();
                put(json, "isAvailable", country != null);
                if (country != null) {
                    put(json, "isNetworkTest", true);
                    put(json, "isThroughputTest", true);
                    put(json, "currentIsoCc", country);
                }
                answer = json.toString().getBytes("UTF-8");
            } else if (path.equals("/v1/geoip/is-eu")) {
                if (country == null) {
                    code = 401;
                    answer = new byte[0];
                } else {
                    JSONObject json = new JSONObject();
                    put(json, "isEU", EU_COUNTRIES.contains(country));
                    put(json, "countryIsoCode", country);
                    answer = json.toString().getBytes("UTF-8");
                }
            } else if (path.equals("/v1/logs") && "POST".equals(exchange.getRequestMethod())) {
                if (country == null) {
                    code = 401;
                } else {
                    uploads.add(new String(body, "UTF-8"));
                }
                answer = new byte[0];
            } else if (exchange.getRequestHeaders().getFirst("X-Api-Ver") != null && body.length > 0) {
                String key = echo == null ? null : UUID.randomUUID().toString();
                if (key != null) {
                    keyPackets.put(key, 0);
                }
                answer = (key == null ? "" : "127.0.0.1:" + echo.getLocalPort() + ";1000/" + key).getBytes("UTF-8");
            } else {
                String query = exchange.getRequestURI().getQuery();
                int size = query != null && query.startsWith("size=") ? Integer.parseInt(query.substring(5)) : 32 * 1024;
                answer = new byte[size];
                for (int i = 0; i < size; i++) {
                    answer[i] = (byte) i;
                }
            }
        }
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(answer);
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = input.read(buffer)) >= 0) {
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }
}
