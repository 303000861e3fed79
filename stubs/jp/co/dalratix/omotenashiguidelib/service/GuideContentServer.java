package jp.co.dalratix.omotenashiguidelib.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.dalratix.omotenashiguidelib.TriggerCode;
import jp.co.dalratix.omotenashiguidelib.utils.AESCryptor;

/**
 * Loopback stand-in for the guide's API and cache servers. It serves the resources (JSON objects
 * with resource_type and uuid) and assets it was given: "sync" answers a snapshot archive of all
 * of them; "on_demand" answers, for an encrypted trigger code, an archive of the routing that holds
 * the code's identifier with its channel and content, and for a uuid, an archive of that resource.
 * Archives hold data/resources/UUID.json (deflated), data/assets/NAME and info.json. Every answer
 * is the common {"result_at", "success", "result"} form; "time" answers the current time.
 */
public class GuideContentServer {

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private final Map<String, JsonNode> resources = new LinkedHashMap<>();
    private final Map<String, byte[]> assets = new LinkedHashMap<>();

    public GuideContentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::api);
        server.createContext("/cache/", this::cache);
        server.start();
    }

    /** What the system property omotenashi.api_server_url takes */
    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** What the system property omotenashi.cache_server_url takes */
    public String cacheUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cache/";
    }

    public synchronized void putResource(String json) throws IOException {
        final JsonNode node = mapper.readTree(json);
        resources.put(node.get("uuid").asText(), node);
    }

    public synchronized void putAsset(String name, byte[] bytes) {
        assets.put(name, bytes);
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().substring("/api/".length());
        final JsonNode request = exchange.getRequestMethod().equals("POST")
                ? mapper.readTree(exchange.getRequestBody().readAllBytes()) : null;
        final ObjectNode result = mapper.createObjectNode();
        switch (path) {
            case "time":
                result.put("time", System.currentTimeMillis());
                break;
            case "sync": {
                final ObjectNode snapshot = result.putObject("snapshot");
                snapshot.put("url", cacheUrl() + "snapshot.zip");
                snapshot.put("size", archive(null).length);
                result.putArray("files");
                break;
            }
            case "on_demand": {
                final ArrayNode files = result.putArray("files");
                for (JsonNode wanted : request.get("resources")) {
                    final String uuid = wanted.hasNonNull("trigger_code")
                            ? routingUuid(wanted.get("trigger_code").asText()) : wanted.path("uuid").asText(null);
                    if (uuid == null || !resources.containsKey(uuid)) {
                        continue;
                    }
                    files.addObject().put("uuid", uuid).put("url", cacheUrl() + "on_demand/" + uuid + ".zip")
                            .put("size", archive(uuid).length).put("timestamp", "1");
                }
                break;
            }
            default:
                send(exchange, 404, new byte[0]);
                return;
        }
        final ObjectNode answer = mapper.createObjectNode();
        answer.put("result_at", String.valueOf(System.currentTimeMillis()));
        answer.put("success", true);
        answer.set("result", result);
        send(exchange, 200, mapper.writeValueAsBytes(answer));
    }

    private void cache(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().substring("/cache/".length());
        if (path.equals("snapshot.zip")) {
            send(exchange, 200, archive(null));
        } else if (path.startsWith("on_demand/") && resources.containsKey(path.substring(10, path.length() - 4))) {
            send(exchange, 200, archive(path.substring(10, path.length() - 4)));
        } else if (path.startsWith("assets/") && assets.containsKey(path.substring(7))) {
            send(exchange, 200, assets.get(path.substring(7)));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /** The uuid of the routing whose trigger code is the identifier of the encrypted code, or null. */
    private synchronized String routingUuid(String encrypted) {
        final byte[] plain = AESCryptor.decrypt(Base64.getUrlDecoder().decode(encrypted));
        final String[] fields = new String(plain, StandardCharsets.UTF_8).split(":");
        if (fields.length != 3) {
            return null;
        }
        final String key = new TriggerCode(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), fields[2])
                .parseIdentifier().toString();
        for (JsonNode resource : resources.values()) {
            if (key.equals(resource.path("trigger_code").asText())) {
                return resource.get("uuid").asText();
            }
        }
        return null;
    }

    /** All resources and assets (uuid null), or one resource with the resources its routing names. */
    private synchronized byte[] archive(String uuid) throws IOException {
        final Map<String, JsonNode> chosen = new LinkedHashMap<>();
        if (uuid == null) {
            chosen.putAll(resources);
        } else {
            final JsonNode resource = resources.get(uuid);
            chosen.put(uuid, resource);
            for (String link : List.of("channel_uuid", "content_uuid")) {
                if (resource.hasNonNull(link) && resources.containsKey(resource.get(link).asText())) {
                    chosen.put(resource.get(link).asText(), resources.get(resource.get(link).asText()));
                }
            }
        }
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final ArrayNode info = mapper.createArrayNode();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonNode> entry : chosen.entrySet()) {
                final byte[] deflated = deflate(mapper.writeValueAsBytes(entry.getValue()));
                zip.putNextEntry(new ZipEntry("data/resources/" + entry.getKey() + ".json"));
                zip.write(deflated);
                info.addObject().put("type", "resource").put("filename", entry.getKey() + ".json")
                        .put("size", deflated.length).put("timestamp", "1").put("hash", Integer.toHexString(entry.getValue().hashCode()));
            }
            if (uuid == null) {
                for (Map.Entry<String, byte[]> entry : assets.entrySet()) {
                    zip.putNextEntry(new ZipEntry("data/assets/" + entry.getKey()));
                    zip.write(entry.getValue());
                    info.addObject().put("type", "asset").put("filename", entry.getKey())
                            .put("size", entry.getValue().length).put("timestamp", "1").put("hash", "");
                }
            }
            zip.putNextEntry(new ZipEntry("info.json"));
            zip.write(mapper.writeValueAsBytes(mapper.createObjectNode().set("resources", info)));
        }
        return bytes.toByteArray();
    }

    private static byte[] deflate(byte[] data) {
        final Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
