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
 * an unknown id, get status "access_denied".
 */
public final class IdentifierTestServer {
    public final HttpServer server;
    public final Set<String> apiKeys = new HashSet<>();
    public final Map<String, Map<String, String>> ids = new HashMap<>();

    public IdentifierTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/wigid", this::handle);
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
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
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
