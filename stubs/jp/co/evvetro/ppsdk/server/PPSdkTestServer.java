package jp.co.evvetro.ppsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push SDK's servers in tests, on 127.0.0.1 at an ephemeral port: app
 * authentication (POST /api/appauth), the resource update times (GET /ppsdk3-s3/HASH/app_resource_update_time.json, HASH being SHA-256 of "android/APP"),
 * the remote-config list and file (GET /ppsdk3-s3/HASH/remoteconfig/list/index1.json.gz and .../object/remoteconfig.json.gz, gzip JSON; the
 * list names the file only when the test gave the app a remote config) and log upload (POST /api/log). It answers only the apps the test registers, checking each request's
 * HMAC-SHA256 signature against the app's key. The SDK's https hosts reach it through
 * LoopbackRoutes (system properties "loopback.route.HOST").
 */
public final class PPSdkTestServer {
    private static final String[] HOSTS = {"sdk-api.example", "sdkdata.example", "sdkdata-ut.example", "sdklog.example", "campaign-info.example"};

    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> firebase = new ConcurrentHashMap<>();
    private final Map<String, Long> updated = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> remoteConfigs = new ConcurrentHashMap<>();
    /** Log uploads accepted, as sent. */
    public final List<JSONObject> logs = new ArrayList<>();
    private final HttpServer server;

    public PPSdkTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/appauth", this::appAuth);
        server.createContext("/ppsdk3-s3/", this::resourceInfo);
        server.createContext("/api/log", this::log);
        server.start();
        for (String host : HOSTS) {
            LoopbackRoutes.route(host, server.getAddress().getPort());
        }
    }

    /** An app the server knows: its name (package), its auth key and the Firebase settings it hands out. */
    public void addApp(String app, String key, JSONObject firebaseSettings) {
        keys.put(app, key);
        firebase.put(app, firebaseSettings);
        updated.put(app, System.currentTimeMillis());
    }

    /** The remote config the server hands the app out (its keys as the SDK reads them, e.g. "stop"). */
    public void setRemoteConfig(String app, JSONObject config) {
        remoteConfigs.put(app, config);
    }

    public void stop() {
        server.stop(0);
    }

    private void appAuth(HttpExchange ex) throws IOException {
        try {
            JSONObject body = new JSONObject(read(ex));
            String app = body.optString("app");
            String date = utc("yyyyMMdd");
            if (!signedBy(app, "PP3API-APPAUTH_android_" + app + "_" + date, body.optString("app_auth"))) {
                send(ex, 401, "{\"status_code\":4010}");
                return;
            }
            send(ex, 200, new JSONObject().put("status_code", 2000).put("firebase", new JSONObject(firebase.get(app).toString())
                    .put("update_time", updated.get(app))).toString());
        } catch (Exception e) {
            send(ex, 400, "{\"status_code\":4000}");
        }
    }

    private void resourceInfo(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        String file = String.join("/", Arrays.copyOfRange(path, Math.min(3, path.length), path.length));
        for (String app : keys.keySet()) {
            if (path.length > 3 && sha256("android/" + app).equals(path[2]) && file.startsWith("remoteconfig/")) {
                remoteConfig(ex, app, path[2], file);
                return;
            }
            if (path.length == 4 && sha256("android/" + app).equals(path[2]) && "app_resource_update_time.json".equals(file)) {
                JSONObject times = new JSONObject();
                try {
                    for (String kind : new String[] {"remoteconfig", "geo", "beacon", "wifi", "notice", "firebase"}) {
                        times.put(kind, updated.get(app));
                    }
                    send(ex, 200, new JSONObject().put("status_code", 2000).put("app_resource_update_time", times).toString());
                } catch (Exception e) {
                    send(ex, 500, "");
                }
                return;
            }
        }
        send(ex, 404, "");
    }

    /** The list (one page) names object/remoteconfig.json.gz, dated as the app's resources, when the app has a remote config. */
    private void remoteConfig(HttpExchange ex, String app, String hash, String file) throws IOException {
        JSONObject config = remoteConfigs.get(app);
        try {
            if ("remoteconfig/list/index1.json.gz".equals(file)) {
                JSONArray files = new JSONArray();
                if (config != null) {
                    files.put(new JSONObject().put("rpath", "object/remoteconfig.json.gz").put("last_modified", String.valueOf(updated.get(app))));
                }
                sendGzip(ex, new JSONObject().put("status_code", 2000).put("is_truncated", false)
                        .put("prefix", "ppsdk3-s3/" + hash + "/remoteconfig/").put("files", files).toString());
            } else if (config != null && "remoteconfig/object/remoteconfig.json.gz".equals(file)) {
                sendGzip(ex, config.toString());
            } else {
                send(ex, 404, "");
            }
        } catch (JSONException e) {
            send(ex, 500, "");
        }
    }

    private static void sendGzip(HttpExchange ex, String body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", "application/gzip");
        ex.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = ex.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private void log(HttpExchange ex) throws IOException {
        try {
            JSONObject body = new JSONObject(read(ex));
            String app = body.optString("app");
            String source = "PP3API-LOG1.0.0_android_" + app + "_" + body.optLong("timestamp") + "_" + body.optString("uuid");
            if (!signedBy(app, source, ex.getRequestHeaders().getFirst("PPAUTH"))) {
                send(ex, 401, "{\"status_code\":4010}");
                return;
            }
            synchronized (logs) {
                logs.add(body);
            }
            send(ex, 200, "{\"status_code\":2000}");
        } catch (Exception e) {
            send(ex, 400, "{\"status_code\":4000}");
        }
    }

    private boolean signedBy(String app, String source, String signature) throws Exception {
        String key = keys.get(app);
        if (key == null || signature == null) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(source.getBytes(StandardCharsets.UTF_8))).equals(signature);
    }

    private static String utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String read(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
