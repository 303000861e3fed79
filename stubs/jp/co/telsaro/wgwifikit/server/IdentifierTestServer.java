package jp.co.telsaro.wgwifikit.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Wi-Fi kit's identifier server, for tests, on 127.0.0.1 and an ephemeral port.
 * POST /v1/wigid issues an id and password (201); GET /v1/wigid/ID returns the id it issued; PUT
 * /v1/wigid/ID marks it deleted. Only the API keys registered here are served; any other key, and
 * an unknown id, get status "access_denied". While {@code busy} is above 0, each identifier request
 * is answered "wait" (and counts it down).
 * It is also the captive portal of a hotspot (WISPr 1.0), reached through the JVM's http proxy
 * setting (http.proxyHost/http.proxyPort = this server): until a login succeeds, the connectivity
 * check (any http GET) gets a page carrying a WISPr Redirect to /wispr/login; a POST there is
 * accepted only with an id and password this server issued (AuthenticationReply 50, else 100).
 */
public final class IdentifierTestServer {
    public final HttpServer server;
    public final Set<String> apiKeys = new HashSet<>();
    public final Map<String, Map<String, String>> ids = new HashMap<>();
    public final java.util.List<String> portalLogins = new java.util.concurrent.CopyOnWriteArrayList<>();
    public int busy;
    private boolean portalOpen;

    public IdentifierTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/wigid", this::handle);
        server.createContext("/", this::portal);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized void registerApiKey(String apiKey) {
        apiKeys.add(apiKey);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String wigId = path.length() > "/v1/wigid/".length() ? path.substring("/v1/wigid/".length()) : null;
        Map<String, String> form = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
        JSONObject reply = new JSONObject();
        int code = 200;
        try {
            if (!apiKeys.contains(exchange.getRequestHeaders().getFirst("apikey"))) {
                reply.put("status", "access_denied");
            } else if (busy > 0) {
                busy--;
                reply.put("status", "wait");
            } else if ("POST".equals(method) && wigId == null) {
                Map<String, String> id = new HashMap<>();
                id.put("wig_id", String.format("wig%05d", ids.size() + 1));
                id.put("password", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
                id.put("id_status", "valid");
                String end = form.get("end_datetime");
                id.put("end_datetime", (end == null ? "2099-12-31" : end) + " 23:59:59 +0000");
                if (form.get("other_system_id") != null) {
                    id.put("other_system_id", form.get("other_system_id"));
                }
                ids.put(id.get("wig_id"), id);
                code = 201;
                reply = new JSONObject(id).put("status", "ok");
            } else if (wigId != null && ids.containsKey(wigId)) {
                Map<String, String> id = ids.get(wigId);
                if ("PUT".equals(method)) {
                    id.put("id_status", "deleted");
                }
                reply = new JSONObject(id).put("status", "ok");
            } else {
                reply.put("status", "access_denied");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, code, "application/json", reply.toString());
    }

    private synchronized void portal(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getPath().equals("/wispr/login") && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                String[] field = pair.split("=", 2);
                form.put(java.net.URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? java.net.URLDecoder.decode(field[1], "UTF-8") : "");
            }
            Map<String, String> id = ids.get(form.get("UserName"));
            boolean accepted = id != null && "valid".equals(id.get("id_status")) && id.get("password").equals(form.get("Password"));
            if (accepted) {
                portalOpen = true;
                portalLogins.add(form.get("UserName"));
            }
            send(exchange, 200, "text/xml", wispr("<AuthenticationReply><MessageType>120</MessageType><ResponseCode>"
                    + (accepted ? 50 : 100) + "</ResponseCode></AuthenticationReply>"));
        } else if (portalOpen) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else {
            send(exchange, 200, "text/html", "<html><!--" + wispr("<Redirect><MessageType>100</MessageType><ResponseCode>0</ResponseCode>"
                    + "<LoginURL>http://127.0.0.1:" + port() + "/wispr/login</LoginURL></Redirect>") + "--></html>");
        }
    }

    private static String wispr(String reply) {
        return "<WISPAccessGatewayParam xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" + reply + "</WISPAccessGatewayParam>";
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    /** Fields of a multipart/form-data body: name to value. */
    private static Map<String, String> parseMultipart(String contentType, byte[] body) {
        Map<String, String> form = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return form;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(boundary))) {
            int nameAt = part.indexOf("name=\"");
            int valueAt = part.indexOf("\n\n") >= 0 ? part.indexOf("\n\n") + 2 : part.indexOf("\r\n\r\n") + 4;
            if (nameAt < 0 || valueAt < 4) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            form.put(name, part.substring(valueAt).replaceAll("[\r\n]+$", ""));
        }
        return form;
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
