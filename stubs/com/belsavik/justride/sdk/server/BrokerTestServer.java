package com.belsavik.justride.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ticketing SDK's broker in tests: HTTPS on 127.0.0.1 at an ephemeral port (a
 * self-signed certificate made with the JDK's keytool; trustStore() names the file a client must
 * trust), under /edge/broker/enc/rest/V3.5/BRAND/. It holds its own RSA network key
 * (networkKey(): the X.509 public key in Base64, which the SDK's configuration takes). Each request
 * is the session key under that key (RSA-OAEP SHA-256), the 16-byte nonce and the JSON body
 * (AES-CBC, nonce as IV); the answer goes back under the same session key and nonce. Routes keep
 * devices, accounts and sessions in memory: POST device/install {password} gives an app id,
 * POST device/login {appId, password} opens a session (token and expiry in the answer's header),
 * POST account/create {username, password, emailAddress}, POST account/login {username,
 * password} (puts the user on the request's session, or opens one), POST account/logout (ends the
 * request header's session). A wrong password or an unknown or expired session gives the
 * broker's error list (module "UserServiceError"; code 1 session expired, 2 username taken,
 * 3 wrong username or password, 4 unknown device or wrong device password). The error log (POST /edge/v2/PREFIX/logging/error, encrypted the same way) is
 * kept in errorLogs and answered with an empty 200.
 */
public final class BrokerTestServer {
    private static final String PREFIX = "/edge/broker/enc/rest/V3.5/";
    private static final long SESSION_MILLIS = 3_600_000L;

    private final KeyPair networkKeyPair;
    private final File trustStore;
    private final HttpsServer server;
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** Session token to username ("" while only the device is logged in). */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Error logs received, decrypted. */
    public final List<JSONObject> errorLogs = new CopyOnWriteArrayList<>();
    /** Answers for routes of other parts of the SDK, asked in turn for a route not known here. */
    private final List<Routes> routes = new CopyOnWriteArrayList<>();

    /**
     * More broker routes: answer the route with the request body, for the session's user ("" for
     * a device session, null without a session), or return null when the route is not theirs.
     */
    public interface Routes {

        JSONObject answer(String route, JSONObject body, String username) throws JSONException;
    }

    /** Adds routes that answer requests this server does not know itself. */
    public void addRoutes(final Routes moreRoutes) {
        routes.add(moreRoutes);
    }

    public BrokerTestServer() throws Exception {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        networkKeyPair = generator.generateKeyPair();

        final File keyStore = File.createTempFile("broker", ".p12");
        trustStore = File.createTempFile("broker-trust", ".p12");
        keyStore.delete();
        trustStore.delete();
        keyStore.deleteOnExit();
        trustStore.deleteOnExit();
        final String keytool = System.getProperty("java.home") + "/bin/keytool";
        run(keytool, "-genkeypair", "-alias", "broker", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", "broker");
        final File certificate = File.createTempFile("broker", ".cer");
        certificate.deleteOnExit();
        run(keytool, "-exportcert", "-alias", "broker", "-keystore", keyStore.getPath(),
                "-storepass", "broker", "-file", certificate.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "broker", "-file", certificate.getPath(),
                "-storetype", "PKCS12", "-keystore", trustStore.getPath(), "-storepass", "broker");

        final KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, "broker".toCharArray());
        }
        final KeyManagerFactory keyManagers =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "broker".toCharArray());
        final SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(PREFIX, this::handle);
        server.createContext("/edge/v2/", this::errorLog);
        server.start();
    }

    private static void run(final String... command) throws IOException, InterruptedException {
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + String.join(" ", command));
        }
    }

    /** Host and port, as the SDK's configuration takes its hostname. */
    public String hostname() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String networkKey() {
        return Base64.getEncoder().encodeToString(networkKeyPair.getPublic().getEncoded());
    }

    /** A trust manager holding only this server's certificate. */
    public X509TrustManager trustManager() throws Exception {
        final KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore)) {
            store.load(in, "broker".toCharArray());
        }
        final TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    /** Ends the given session, as the broker does when a session runs out. */
    public void expireSession(final String sessionToken) {
        sessions.remove(sessionToken);
    }

    public void stop() {
        server.stop(0);
    }

    /** The session key and nonce of a request, and its decrypted JSON body. */
    private final class Request {
        final SecretKeySpec sessionKey;
        final IvParameterSpec nonce;
        final JSONObject body;

        Request(final byte[] request) throws Exception {
            final int keyLength = 256;
            final Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsa.init(Cipher.DECRYPT_MODE, networkKeyPair.getPrivate());
            sessionKey = new SecretKeySpec(rsa.doFinal(Arrays.copyOf(request, keyLength)), "AES");
            nonce = new IvParameterSpec(Arrays.copyOfRange(request, keyLength, keyLength + 16));
            final Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, sessionKey, nonce);
            body = new JSONObject(new String(
                    aes.doFinal(Arrays.copyOfRange(request, keyLength + 16, request.length)),
                    StandardCharsets.UTF_8));
        }
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            final Request request = new Request(exchange.getRequestBody().readAllBytes());
            final String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            final JSONObject answer = answer(path.substring(path.indexOf('/') + 1), request.body);
            final Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, request.sessionKey, request.nonce);
            final byte[] response = aes.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, response.length);
            exchange.getResponseBody().write(response);
        } catch (final Exception e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private void errorLog(final HttpExchange exchange) throws IOException {
        try {
            final boolean known = exchange.getRequestURI().getPath().endsWith("/logging/error");
            if (known) {
                errorLogs.add(new Request(exchange.getRequestBody().readAllBytes()).body);
            }
            exchange.sendResponseHeaders(known ? 200 : 404, -1);
        } catch (final Exception e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private static JSONObject error(final int code, final String description) throws JSONException {
        return new JSONObject().put("status", "ERROR").put("errorList", new JSONArray().put(
                new JSONObject().put("module", "UserServiceError").put("code", String.valueOf(code))
                        .put("description", description)));
    }

    private static JSONObject userAccount(final JSONObject account) throws JSONException {
        return new JSONObject().put("username", account.getString("username"))
                .put("accountId", account.getString("accountId"))
                .put("emailAddress", account.optString("emailAddress", null));
    }

    /** Opens or renews a session for the user and puts its token and expiry in the answer. */
    private JSONObject session(final String token, final String username, final JSONObject answer)
            throws JSONException {
        sessions.put(token, username);
        return answer.put("status", "OK").put("header", new JSONObject().put("sessionToken", token)
                .put("sessionTokenExpiry", System.currentTimeMillis() + SESSION_MILLIS));
    }

    private JSONObject answer(final String route, final JSONObject body) throws JSONException {
        final JSONObject header = body.optJSONObject("header");
        final String sessionToken = header == null ? null : header.optString("sessionToken", null);
        switch (route) {
            case "device/install": {
                final String appId = UUID.randomUUID().toString();
                devices.put(appId, body.getString("password"));
                return new JSONObject().put("status", "OK").put("appId", appId);
            }
            case "device/login": {
                if (!body.getString("password").equals(devices.get(body.optString("appId")))) {
                    return error(4, "Unknown device or wrong password");
                }
                return session(UUID.randomUUID().toString(), "", new JSONObject());
            }
            case "account/create": {
                final String username = body.getString("username");
                if (accounts.containsKey(username)) {
                    return error(2, "The username is already in use");
                }
                final JSONObject account = new JSONObject().put("username", username)
                        .put("password", body.getString("password"))
                        .put("emailAddress", body.optString("emailAddress", null))
                        .put("accountId", UUID.randomUUID().toString());
                accounts.put(username, account);
                return new JSONObject().put("status", "OK").put("userAccount", userAccount(account));
            }
            case "account/login": {
                final JSONObject account = accounts.get(body.getString("username"));
                if (account == null || !account.getString("password").equals(body.getString("password"))) {
                    return error(3, "Wrong username or password");
                }
                final String token = sessionToken != null && sessions.containsKey(sessionToken)
                        ? sessionToken : UUID.randomUUID().toString();
                return session(token, account.getString("username"),
                        new JSONObject().put("userAccount", userAccount(account)));
            }
            case "account/logout":
                if (sessionToken == null || sessions.remove(sessionToken) == null) {
                    return error(1, "The session has expired");
                }
                return new JSONObject().put("status", "OK");
            default:
                for (final Routes more : routes) {
                    final JSONObject answer = more.answer(route, body,
                            sessionToken == null ? null : sessions.get(sessionToken));
                    if (answer != null) {
                        return answer;
                    }
                }
                return new JSONObject().put("status", "ERROR").put("errorList", new JSONArray()
                        .put(new JSONObject().put("module", "Broker").put("code", "404")
                                .put("description", "Unknown route " + route)));
        }
    }
}
