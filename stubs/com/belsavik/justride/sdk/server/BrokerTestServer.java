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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
 * 3 wrong username or password, 4 unknown device or wrong device password, 5 unknown product, 6 unknown product restriction, 7 proof id missing). The error log (POST /edge/v2/PREFIX/logging/error,
 * encrypted the same way) is kept in errorLogs and answered with an empty 200. More broker routes: account/password/change|reset,
 * account/entitlements, account/entitlement/create|update (entitlements kept per account), account/productrestrictions (those
 * added with addProductRestriction),
 * tokens (a service token for the session's user), product/lookup (the products added with addProduct whose selection keys are
 * the request's), fee/calculate (each product's fee times its quantity). The payment service answers plain JSON under
 * /edge/forc/ for a service token (see forc; top-ups, saved cards, 3-D Secure challenges answered at /edge/acs/, cash
 * top-up barcodes at /edge/incomm/), the
 * account ticketing service under /edge/eta/ (see eta; smart cards issued with issueSmartCard) and the data store's account
 * history under /edge/data/ (see dataStore); a paid purchase issues its tickets to the buyer's wallet
 * on the ticket routes (see issueTickets); login with an outside identity provider's token (linkExternalToken) at
 * /edge/v2/BRAND/account/login/external. Other parts add routes with addRoutes, addPlainRoutes and addForcRoutes.
 */
public final class BrokerTestServer {
    private static final String PREFIX = "/edge/broker/enc/rest/V3.5/";
    private static final long SESSION_MILLIS = 3_600_000L;
    private static final String FORC_PREFIX = "/edge/forc/";

    private final KeyPair networkKeyPair;
    private final File trustStore;
    private final HttpsServer server;
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** Session token to username ("" while only the device is logged in). */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Error logs received, decrypted. */
    public final List<JSONObject> errorLogs = new CopyOnWriteArrayList<>();
    /** The brand's products, as the product lookup answers them, each with its selection keys. */
    private final List<JSONObject> products = new CopyOnWriteArrayList<>();
    /** Service tokens given out (POST tokens) to the user of their session ("" for a device). */
    private final Map<String, String> serviceTokens = new ConcurrentHashMap<>();
    /** Card numbers the payment stand-in lets pay; every other card is declined. */
    private final Set<String> acceptedCards = ConcurrentHashMap.newKeySet();
    /** Card purchases the payment stand-in accepted: purchase id, user and the request. */
    public final List<JSONObject> purchases = new CopyOnWriteArrayList<>();
    /** Answers for routes of other parts of the SDK, asked in turn for a route not known here. */
    private final List<Routes> routes = new CopyOnWriteArrayList<>();

    /**
     * More broker routes: answer the route with the request body, for the session's user ("" for
     * a device session, null without a session), or return null when the route is not theirs.
     */
    public interface Routes {

        JSONObject answer(String route, JSONObject body, String username) throws JSONException;
    }

    /**
     * Adds a product to the brand's catalogue: the product lookup answers it for exactly these
     * selection keys (none for a flat fare); its fee is added once per unit bought.
     */
    public void addProduct(final int productId, final String name, final String currencyCode,
            final int amount, final int fee, final List<String> selectionKeys) throws JSONException {
        products.add(new JSONObject().put("productId", productId).put("name", name)
                .put("price", new JSONObject().put("currencyCode", currencyCode).put("amount", amount))
                .put("externalProductReference", "P" + productId).put("journeyId", "J" + productId)
                .put("requiredFeatures", new JSONArray()).put("fee", fee)
                .put("selectionKeys", new JSONArray(selectionKeys)));
    }

    /**
     * Lets the payment stand-in accept card payments with this card number. Cards are declined
     * otherwise, as a payment service would for a card it cannot charge.
     */
    public void acceptCard(final String cardNumber) {
        acceptedCards.add(cardNumber);
    }

    /** Stored-value balances by stored-value account id: amount and currency. */
    private final Map<String, JSONObject> balances = new ConcurrentHashMap<>();

    /**
     * Holds a stored-value balance that the account ticketing service answers for the account
     * (top-ups between 1 and 1000 units of the currency, in minor units).
     */
    public void holdBalance(final String accountId, final long amount, final String currencyCode)
            throws JSONException {
        balances.put(accountId, new JSONObject().put("amount", amount)
                .put("currencyCode", currencyCode).put("ledgerPosition", "1")
                .put("topupRestrictions", new JSONObject().put("min", 100).put("max", 100000)));
    }

    /** Registers a device the broker installed earlier (as for an app that moves to the SDK). */
    public void addDevice(final String appId, final String password) {
        devices.put(appId, password);
    }

    /** The PKCS12 trust store (password "broker") holding this server's certificate. */
    public File trustStore() {
        return trustStore;
    }

    /**
     * Plain (unencrypted) endpoints of other parts of the SDK on this host, under /edge/: answer
     * the method, path and query, or return null when the path is not theirs.
     */
    public interface PlainRoutes {

        PlainAnswer answer(String method, String path, String query) throws Exception;
    }

    /** An answer of a plain endpoint: status, body and headers. */
    public static final class PlainAnswer {
        public final int status;
        public final byte[] body;
        public final Map<String, String> headers;

        public PlainAnswer(final int status, final byte[] body, final Map<String, String> headers) {
            this.status = status;
            this.body = body;
            this.headers = headers;
        }
    }

    private final List<PlainRoutes> plainRoutes = new CopyOnWriteArrayList<>();

    /** Adds plain endpoints; a request under /edge/ that none of them answers gets a 404. */
    public void addPlainRoutes(final PlainRoutes moreRoutes) {
        plainRoutes.add(moreRoutes);
    }

    private void plain(final HttpExchange exchange) throws IOException {
        try {
            for (final PlainRoutes more : plainRoutes) {
                final PlainAnswer answer = more.answer(exchange.getRequestMethod(),
                        exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery());
                if (answer != null) {
                    if (answer.headers != null) {
                        for (final Map.Entry<String, String> header : answer.headers.entrySet()) {
                            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
                        }
                    }
                    final byte[] body = answer.body == null ? new byte[0] : answer.body;
                    exchange.sendResponseHeaders(answer.status, body.length == 0 ? -1 : body.length);
                    if (body.length > 0) {
                        exchange.getResponseBody().write(body);
                    }
                    return;
                }
            }
            exchange.sendResponseHeaders(404, -1);
        } catch (final Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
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
        server.createContext(FORC_PREFIX, this::forc);
        server.createContext("/edge/eta/", this::eta);
        server.createContext("/edge/acs/", this::acs);
        server.createContext("/edge/data/", this::dataStore);
        server.createContext("/edge/incomm/", this::cashBarcode);
        server.createContext("/edge/", this::plain);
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
        if (exchange.getRequestURI().getPath().endsWith("/account/login/external")) {
            externalLogin(exchange);
            return;
        }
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

    /** The account logged in on a session, or null (no session, or only the device's). */
    private JSONObject account(final String sessionToken) {
        final String username = sessionToken == null ? null : sessions.get(sessionToken);
        return username == null ? null : accounts.get(username);
    }

    private static Set<String> keySet(final JSONArray array) throws JSONException {
        final Set<String> keys = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            keys.add(array.getString(i));
        }
        return keys;
    }

    private JSONObject product(final int productId) throws JSONException {
        for (final JSONObject product : products) {
            if (product.getInt("productId") == productId) {
                return product;
            }
        }
        return null;
    }

    /**
     * The payment service (plain JSON under /edge/forc/, a FOrc token from POST tokens as bearer):
     * the payment instruments offered (new cards, which a logged-in user may save, and the user's
     * saved cards), card purchases (version 1 {payments}, version 2 {auth3dsRequest: {transactions}},
     * each with a new card or a saved card's token: accepted only for the cards a test accepted,
     * otherwise {"error": "DECLINED"}; a version 2 purchase with a card enrolled in 3-D Secure
     * answers outcome CHALLENGE and is made only when the challenge is answered, see acs), the
     * saved cards (listed, removed), stored-value top-ups (see topUpAnswer) and the routes added
     * with addForcRoutes.
     */
    private void forc(final HttpExchange exchange) throws IOException {
        int status;
        String answer;
        try {
            final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            final String username = authorization == null
                    ? null : serviceTokens.get(authorization.replaceFirst("^Bearer ", ""));
            final String path = exchange.getRequestURI().getPath().substring(FORC_PREFIX.length());
            final String text =
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            final JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            final PlainAnswer more = username == null
                    ? null : moreForc(exchange.getRequestMethod(), path, body, username);
            final JSONObject result = username == null || more != null ? null : forcAnswer(
                    exchange.getRequestMethod(), path, body, username,
                    exchange.getRequestHeaders().getFirst("X-Top-Up-Info-Id"));
            status = more != null ? more.status : username == null ? 401 : result == null ? 404 : 200;
            answer = more != null ? new String(more.body, StandardCharsets.UTF_8) : result == null
                    ? "{\"error\":\"" + (status == 401 ? "UNAUTHORISED" : "NOT_FOUND") + "\"}"
                    : result.toString();
        } catch (final Exception e) {
            status = 400;
            answer = "{\"error\":\"BAD_REQUEST\"}";
        }
        final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * The account ticketing service (plain JSON under /edge/eta/VERSION/rider/BRAND/, an ETA
     * token from POST tokens as bearer, for the token's own account): GET account/ID/tokens lists
     * the account's tokens with its status; POST account/ID/barcode enrols a barcode token (one per
     * account, with the label given) and GET account/ID/barcode answers it; GET sva/ID/balance
     * answers a balance held with holdBalance (its ledger position moves on with each top-up);
     * smart card association and token labels, see tokenAnswer.
     */
    private void eta(final HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            final String username = authorization == null
                    ? null : serviceTokens.get(authorization.replaceFirst("^Bearer ", ""));
            final JSONObject account = username == null ? null : accounts.get(username);
            final String[] parts = exchange.getRequestURI().getPath().split("/");
            final String text =
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // parts: "", edge, eta, VERSION, rider, BRAND, account|sva, ID, tokens|barcode|balance
            if (account != null && parts.length == 9 && parts[6].equals("sva")
                    && parts[8].equals("balance") && exchange.getRequestMethod().equals("GET")) {
                final JSONObject balance = balances.get(parts[7]);
                status = balance == null ? 404 : 200;
                answer = balance == null ? "{\"errorCode\":\"NO_STORED_VALUE_ACCOUNT\"}"
                        : new JSONObject().put("pots", new JSONObject().put("primary", balance))
                                .put("ledgerPosition", balance.getString("ledgerPosition"))
                                .put("healthStatus", "OK").put("status", "OK").toString();
            } else if (account == null || parts.length < 9 || !parts[6].equals("account")
                    || !parts[7].equals(account.getString("accountId"))) {
                status = 401;
                answer = "{\"errorCode\":\"UNAUTHORISED\"}";
            } else {
                if (!account.has("tokens")) {
                    account.put("tokens", new JSONArray());
                }
                final JSONArray tokens = account.getJSONArray("tokens");
                final JSONObject barcodeToken = account.optJSONObject("barcodeToken");
                final String method = exchange.getRequestMethod();
                if (method.equals("GET") && parts[8].equals("tokens")) {
                    answer = tokensAnswer(account).toString();
                } else if (method.equals("POST") && parts[8].equals("barcode")) {
                    if (barcodeToken != null) {
                        status = 409;
                        answer = "{\"errorCode\":\"BARCODE_ALREADY_ENROLLED\"}";
                    } else {
                        final JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                        final JSONObject token = new JSONObject()
                                .put("tokenId", UUID.randomUUID().toString())
                                .put("travelEligibility", "ELIGIBLE")
                                .put("label", request.optString("label", null))
                                .put("hierarchy", "PRIMARY").put("mediaType", "BARCODE")
                                .put("entitlements", new JSONArray());
                        tokens.put(token);
                        account.put("barcodeToken", token);
                        answer = token.toString();
                    }
                } else if (method.equals("GET") && parts[8].equals("barcode") && barcodeToken != null) {
                    answer = barcodeToken.toString();
                } else {
                    final PlainAnswer more = tokenAnswer(method, parts, text, account);
                    status = more == null ? 404 : more.status;
                    answer = more == null ? "{\"errorCode\":\"NOT_FOUND\"}"
                            : new String(more.body, StandardCharsets.UTF_8);
                }
            }
        } catch (final Exception e) {
            status = 400;
            answer = "{\"errorCode\":\"BAD_REQUEST\"}";
        }
        final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JSONObject forcAnswer(final String method, final String path, final JSONObject body,
            final String username, final String topUpInfoId) throws JSONException {
        if (method.equals("GET") && path.startsWith("v1/payment/instruments/")) {
            final JSONArray items = new JSONArray().put(newCards(username))
                    .put(new JSONObject().put("type", "SAVED_CARDS").put("supports3ds", true)
                            .put("cards", new JSONArray(cards(username))));
            final JSONObject account = accounts.get(username);
            final JSONObject balance = account == null ? null : balances.get(account.getString("accountId"));
            if (balance != null) {
                items.put(new JSONObject().put("type", "SVA")
                        .put("storedValuePots", new JSONObject().put("primary", balance))
                        .put("storedValueHealthStatus", "OK")
                        .put("ledgerPosition", balance.getString("ledgerPosition")));
            }
            return new JSONObject().put("items", items);
        }
        if (path.startsWith("v1/payment/cards/")) {
            if (method.equals("DELETE")) {
                final String token = path.substring(path.lastIndexOf('/') + 1);
                cards(username).removeIf(card -> token.equals(card.optString("savedToken")));
                return new JSONObject();
            }
            return new JSONObject().put("items", new JSONArray().put(new JSONObject()
                    .put("type", "SAVED_CARDS").put("cards", new JSONArray(cards(username)))));
        }
        final boolean v1 = path.startsWith("v1/purchase/card/");
        if (method.equals("POST") && (v1 || path.startsWith("v2/purchase/card/"))) {
            final JSONObject request = v1 ? body : body.getJSONObject("auth3dsRequest");
            final JSONArray payments = request.getJSONArray(v1 ? "payments" : "transactions");
            boolean accepted = payments.length() > 0;
            String secureCard = null;
            for (int i = 0; i < payments.length(); i++) {
                final String number = cardNumber(payments.getJSONObject(i), username);
                accepted &= number != null && acceptedCards.contains(number);
                secureCard = number != null && secureCards.containsKey(number) ? number : secureCard;
            }
            final JSONObject result = new JSONObject()
                    .put("requestReference", request.optString("requestReference", null));
            if (!v1) {
                result.put("transactions", new JSONArray());
            }
            if (!accepted) {
                return result.put("error", "DECLINED").put("outcome", v1 ? null : "DECLINED");
            }
            final String purchaseId = UUID.randomUUID().toString();
            if (!v1 && secureCard != null) {
                return challenge(result, purchaseId, username, body);
            }
            pay(purchaseId, username, body, payments);
            return result.put("purchaseId", purchaseId).put("outcome", v1 ? null : "SUCCESS");
        }
        return topUpAnswer(method, path, body, username, topUpInfoId);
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
            case "account/password/change": {
                final JSONObject account = account(sessionToken);
                if (account == null) {
                    return error(1, "The session has expired");
                }
                if (!account.getString("password").equals(body.getString("currentPassword"))) {
                    return error(3, "Wrong username or password");
                }
                account.put("password", body.getString("newPassword"));
                return new JSONObject().put("status", "OK");
            }
            case "account/password/reset":
                return accounts.containsKey(body.getString("username"))
                        ? new JSONObject().put("status", "OK") : error(3, "Unknown username");
            case "account/entitlements":
            case "account/entitlement/create":
            case "account/entitlement/update": {
                final JSONObject account = account(sessionToken);
                if (account == null) {
                    return error(1, "The session has expired");
                }
                if (!account.has("entitlements")) {
                    account.put("entitlements", new JSONArray());
                }
                final JSONArray entitlements = account.getJSONArray("entitlements");
                if (route.equals("account/entitlements")) {
                    return new JSONObject().put("status", "OK").put("entitlements", entitlements);
                }
                final String tokenId = body.optString("tokenId", account.getString("accountId"));
                final JSONObject entitlement = new JSONObject().put("tokenId", tokenId);
                final JSONObject restriction = restriction(body.optInt("productRestrictionId", -1));
                if (route.endsWith("create") && restriction == null) {
                    return error(6, "Unknown product restriction");
                }
                if (route.endsWith("create") && restriction.getBoolean("proofRequired")
                        && body.optString("proofId", "").isEmpty()) {
                    return error(7, "The product restriction needs a proof id");
                }
                if (route.endsWith("create")) {
                    entitlements.put(entitlement);
                } else if (body.optBoolean("cancelled")) {
                    for (int i = entitlements.length() - 1; i >= 0; i--) {
                        if (entitlements.getJSONObject(i).getString("tokenId").equals(tokenId)) {
                            entitlements.remove(i);
                        }
                    }
                }
                return new JSONObject().put("status", "OK").put("entitlement", entitlement);
            }
            case "account/productrestrictions":
                return new JSONObject().put("status", "OK")
                        .put("productRestrictions", new JSONArray(restrictions));
            case "tokens": {
                if (sessionToken == null || !sessions.containsKey(sessionToken)) {
                    return error(1, "The session has expired");
                }
                final String token = UUID.randomUUID().toString();
                serviceTokens.put(token, sessions.get(sessionToken));
                return new JSONObject().put("status", "OK")
                        .put("body", new JSONObject().put("jwtToken", token));
            }
            case "product/lookup": {
                final Set<String> keys = keySet(body.getJSONArray("selectionKeys"));
                final JSONArray found = new JSONArray();
                for (final JSONObject product : products) {
                    if (keySet(product.getJSONArray("selectionKeys")).equals(keys)) {
                        found.put(product);
                    }
                }
                return new JSONObject().put("status", "OK").put("lookupData", found);
            }
            case "fee/calculate": {
                String currencyCode = null;
                int fee = 0;
                final JSONArray items = body.getJSONArray("products");
                for (int i = 0; i < items.length(); i++) {
                    final JSONObject product = product(items.getJSONObject(i).getInt("productId"));
                    if (product == null) {
                        return error(5, "Unknown product");
                    }
                    currencyCode = product.getJSONObject("price").getString("currencyCode");
                    fee += product.getInt("fee") * items.getJSONObject(i).getInt("quantity");
                }
                return new JSONObject().put("status", "OK").put("transactionFee",
                        new JSONObject().put("currencyCode", currencyCode).put("amount", fee));
            }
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

    // Saved cards, 3-D Secure, stored-value top-ups and more payment service routes.

    /** Each user's saved cards, as the payment service lists them. */
    private final Map<String, List<JSONObject>> savedCards = new ConcurrentHashMap<>();
    /** The card number behind each user's saved card token ("username/token"). */
    private final Map<String, String> savedCardNumbers = new ConcurrentHashMap<>();
    /** Cards enrolled in 3-D Secure, with the answer their cardholder gives the issuer. */
    private final Map<String, String> secureCards = new ConcurrentHashMap<>();
    /** Card purchases waiting for their 3-D Secure challenge, by the challenge's MD. */
    private final Map<String, JSONObject> challenges = new ConcurrentHashMap<>();
    /** Top-ups the payment stand-in made: purchase id, account id, amount, top-up info id. */
    public final List<JSONObject> topUps = new CopyOnWriteArrayList<>();
    /** Payment service routes of other parts of the SDK, asked before the routes known here. */
    private final List<ForcRoutes> forcRoutes = new CopyOnWriteArrayList<>();

    /**
     * More payment service routes: answer the method, path (after /edge/forc/) and JSON body for
     * the token's user and account id ("" and null for a device), or return null when the path is
     * not theirs.
     */
    public interface ForcRoutes {

        PlainAnswer answer(String method, String path, JSONObject body, String username,
                String accountId) throws Exception;
    }

    /** Adds payment service routes, asked before the ones this server knows. */
    public void addForcRoutes(final ForcRoutes moreRoutes) {
        forcRoutes.add(moreRoutes);
    }

    /**
     * Enrols a card in 3-D Secure: a card purchase with it that can ask for a challenge (version 2)
     * waits for the cardholder to answer the issuer with this answer.
     */
    public void enrolIn3DSecure(final String cardNumber, final String answer) {
        secureCards.put(cardNumber, answer);
    }

    private PlainAnswer moreForc(final String method, final String path, final JSONObject body,
            final String username) throws Exception {
        final JSONObject account = accounts.get(username);
        if (method.equals("POST") && path.startsWith("v1/purchase/storedvalue/")) {
            return storedValuePurchase(body, username, account);
        }
        for (final ForcRoutes more : forcRoutes) {
            final PlainAnswer answer = more.answer(method, path, body, username,
                    account == null ? null : account.getString("accountId"));
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    /** The new-card option: a logged-in user may save the card. */
    private static JSONObject newCards(final String username) throws JSONException {
        return new JSONObject().put("type", "NEW_CARDS").put("ableToSave", !username.isEmpty())
                .put("supports3ds", true)
                .put("requiredFields", new JSONArray().put("cardNumber").put("expiryDate")
                        .put("securityCode"))
                .put("countriesRequiringState", new JSONObject());
    }

    private List<JSONObject> cards(final String username) {
        return savedCards.computeIfAbsent(username, name -> new CopyOnWriteArrayList<>());
    }

    /** The card number a payment pays with: a new card's, or the user's saved card's. */
    private String cardNumber(final JSONObject payment, final String username) {
        final JSONObject card = payment.optJSONObject("card");
        if (card != null) {
            return card.optString("cardNumber", null);
        }
        final JSONObject saved = payment.optJSONObject("savedCard");
        return saved == null ? null : savedCardNumbers.get(username + "/" + saved.optString("token"));
    }

    /**
     * Records a paid purchase, saves the new cards a logged-in user asked to save and issues the
     * purchase's tickets.
     */
    private void pay(final String purchaseId, final String username, final JSONObject body,
            final JSONArray payments) throws JSONException {
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject card = payments.getJSONObject(i).optJSONObject("card");
            if (card != null && card.optBoolean("shouldSave") && !username.isEmpty()) {
                final String number = card.getString("cardNumber");
                final String token = UUID.randomUUID().toString();
                savedCardNumbers.put(username + "/" + token, number);
                cards(username).add(new JSONObject().put("savedToken", token)
                        .put("lastFour", number.substring(number.length() - 4))
                        .put("cardType", number.startsWith("4") ? "VISA" : "CARD")
                        .put("expiryDate", card.optString("expiryDate", null))
                        .put("label", "Card ending " + number.substring(number.length() - 4)));
            }
        }
        purchases.add(new JSONObject().put("purchaseId", purchaseId).put("username", username)
                .put("request", body));
        issueTickets(purchaseId, username, body.getJSONObject("products"));
    }

    /**
     * Issues a paid purchase's tickets to the buyer's wallet on the ticket routes added with
     * addRoutes: one per unit of each order item {productRef, quantity}, with its product's name
     * and price, valid from now, and the ticket's id as its QR barcode, so the next sync lists them.
     */
    private void issueTickets(final String purchaseId, final String username,
            final JSONObject paymentProducts) throws JSONException {
        final JSONArray items = paymentProducts.getJSONArray("orderItems");
        final long now = System.currentTimeMillis();
        for (int i = 0; i < items.length(); i++) {
            final JSONObject item = items.getJSONObject(i);
            for (final JSONObject product : products) {
                final String reference = product.getString("externalProductReference");
                for (int unit = 0; reference.equals(item.getString("productRef"))
                        && unit < item.getInt("quantity"); unit++) {
                    final String id = UUID.randomUUID().toString();
                    final JSONObject ticket = new JSONObject().put("id", id)
                            .put("productName", product.getString("name"))
                            .put("price", product.getJSONObject("price"))
                            .put("purchasedTimestamp", now).put("purchaseId", purchaseId)
                            .put("validityPeriod", new JSONObject().put("validFromTimestamp", now))
                            .put("defaultValidationMethod", "BARCODE")
                            .put("payloads", new JSONArray().put(new JSONObject().put("name", "main")
                                    .put("payload", id).put("symbology", "QR")
                                    .put("primary", true).put("dynamic", false)));
                    for (final Routes more : routes) {
                        if (more instanceof BrokerTicketRoutes) {
                            ((BrokerTicketRoutes) more).holdTicket(username, ticket);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds a version 2 card purchase until its 3-D Secure challenge is answered and answers the
     * challenge (version 1: the issuer's page on this server, PaReq, MD and TermUrl).
     */
    private JSONObject challenge(final JSONObject result, final String purchaseId,
            final String username, final JSONObject body) throws JSONException {
        final String md = UUID.randomUUID().toString();
        challenges.put(md, new JSONObject().put("purchaseId", purchaseId)
                .put("username", username).put("request", body));
        return result.put("purchaseId", purchaseId).put("outcome", "CHALLENGE")
                .put("transactions", new JSONArray().put(new JSONObject()
                        .put("merchantReference", md)
                        .put("pay3dsChallengeResponse", new JSONObject().put("challengeType", "V1")
                                .put("challengeV1", new JSONObject().put("version", "1.0.2")
                                        .put("url", "https://" + hostname() + "/edge/acs/challenge")
                                        .put("paReq", Base64.getEncoder().encodeToString(
                                                purchaseId.getBytes(StandardCharsets.UTF_8)))
                                        .put("md", md)
                                        .put("termUrl", "https://" + hostname() + FORC_PREFIX
                                                + "v1/3ds/term")))));
    }

    /**
     * The card issuer's 3-D Secure page (POST /edge/acs/challenge, a form with PaReq, MD, TermUrl
     * and the cardholder's answer): the right answer for the purchase's card makes the purchase,
     * any other declines it; either way the challenge is spent. Answers "Y" or "N" (authenticated
     * or not), 404 for a challenge it doesn't hold.
     */
    private void acs(final HttpExchange exchange) throws IOException {
        int status = 404;
        String answer = "";
        try {
            final Map<String, String> form = new java.util.HashMap<>();
            for (final String field : new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8).split("&")) {
                final int equals = field.indexOf('=');
                if (equals > 0) {
                    form.put(java.net.URLDecoder.decode(field.substring(0, equals), "UTF-8"),
                            java.net.URLDecoder.decode(field.substring(equals + 1), "UTF-8"));
                }
            }
            final JSONObject pending = form.get("MD") == null ? null : challenges.remove(form.get("MD"));
            if (pending != null) {
                final String username = pending.getString("username");
                final JSONArray payments = pending.getJSONObject("request")
                        .getJSONObject("auth3dsRequest").getJSONArray("transactions");
                boolean authenticated = true;
                for (int i = 0; i < payments.length(); i++) {
                    final String expected =
                            secureCards.get(cardNumber(payments.getJSONObject(i), username));
                    authenticated &= expected == null || expected.equals(form.get("answer"));
                }
                if (authenticated) {
                    pay(pending.getString("purchaseId"), username, pending.getJSONObject("request"),
                            payments);
                }
                status = 200;
                answer = authenticated ? "Y" : "N";
            }
        } catch (final Exception e) {
            status = 400;
        }
        final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    /**
     * Stored-value top-ups on the payment service: GET v1/topup/instruments/BRAND/ACCOUNT answers
     * the new-card option and the account's balance held with holdBalance (topupInfo: pots,
     * ledgerPosition); POST v1/topup/BRAND {totalPrice, paymentList, purchaseId, stateProof,
     * accountId} adds the amount to the user's own balance when the state proof is the balance's
     * ledger position (else "STALE_LEDGER_POSITION") and the card is one the test accepted (else
     * "DECLINED"), moves the ledger position on and records the top-up with its
     * X-Top-Up-Info-Id header.
     */
    private JSONObject topUpAnswer(final String method, final String path, final JSONObject body,
            final String username, final String topUpInfoId) throws JSONException {
        final JSONObject account = accounts.get(username);
        if (account == null || !path.startsWith("v1/topup/")) {
            return null;
        }
        if (method.equals("GET") && path.startsWith("v1/topup/instruments/")) {
            final JSONObject balance =
                    balances.get(path.substring(path.lastIndexOf('/') + 1));
            if (balance == null || !path.endsWith("/" + account.getString("accountId"))) {
                return null;
            }
            final JSONObject limits = balance.getJSONObject("topupRestrictions");
            return new JSONObject().put("items", new JSONArray().put(newCards(username))
                    .put(new JSONObject().put("type", "CASH").put("items", new JSONArray()
                            .put(new JSONObject().put("type", "INCOMM").put("label", "Pay cash")
                                    .put("billerId", CASH_BILLER).put("upc", CASH_UPC)
                                    .put("url", "https://" + hostname() + "/edge/incomm/barcode")
                                    .put("lowerLimit", limits.getLong("min"))
                                    .put("upperLimit", limits.getLong("max")))))
                    .put(new JSONObject().put("type", "GOOGLE_PAY").put("gateway", "loopback")
                            .put("gatewayMerchantId", "merchant-" + account.getString("accountId"))
                            .put("networks", new JSONArray().put("VISA").put("MASTERCARD"))
                            .put("methods", new JSONArray().put("CRYPTOGRAM_3DS"))))
                    .put("topupInfo", new JSONObject()
                            .put("pots", new JSONObject().put("primary", balance))
                            .put("ledgerPosition", balance.getString("ledgerPosition"))
                            .put("healthStatus", "OK").put("status", "OK"));
        }
        if (!method.equals("POST")) {
            return null;
        }
        final String accountId = body.getString("accountId");
        final JSONObject balance = balances.get(accountId);
        final JSONObject result = new JSONObject().put("purchaseId", body.optString("purchaseId"));
        if (balance == null || !accountId.equals(account.getString("accountId"))) {
            return result.put("error", "NO_STORED_VALUE_ACCOUNT");
        }
        if (!balance.getString("ledgerPosition").equals(body.optString("stateProof"))) {
            return result.put("error", "STALE_LEDGER_POSITION");
        }
        final JSONArray payments = body.getJSONArray("paymentList");
        boolean accepted = payments.length() > 0;
        for (int i = 0; i < payments.length(); i++) {
            accepted &= acceptedCards.contains(cardNumber(payments.getJSONObject(i), username));
        }
        if (!accepted) {
            return result.put("error", "DECLINED");
        }
        final long amount = body.getJSONObject("totalPrice").getLong("amount");
        balance.put("amount", balance.getLong("amount") + amount).put("ledgerPosition",
                String.valueOf(Long.parseLong(balance.getString("ledgerPosition")) + 1));
        topUps.add(new JSONObject().put("purchaseId", body.optString("purchaseId"))
                .put("accountId", accountId).put("amount", amount).put("topUpInfoId", topUpInfoId));
        record(accountId, "sva.top_ups", new JSONObject().put("purchaseId", body.optString("purchaseId"))
                .put("amount", amount).put("currencyCode", balance.getString("currencyCode")));
        return result.put("outcome", "SUCCESS")
                .put("paymentReferences", new JSONArray().put(new JSONObject()
                        .put("merchantReference", "TOPUP-" + topUps.size())))
                .put("balance", balance.getLong("amount"))
                .put("currencyCode", balance.getString("currencyCode"));
    }

    // Smart cards and token labels on the account ticketing service.

    /** Smart cards the transit system issued: inventory control number to verification code. */
    private final Map<String, String> smartCards = new ConcurrentHashMap<>();
    /** The account each associated smart card belongs to, by inventory control number. */
    private final Map<String, String> associatedCards = new ConcurrentHashMap<>();

    /**
     * Issues a smart card: a rider may associate it with an account by its inventory control
     * number and this verification code (empty for a card that has none).
     */
    public void issueSmartCard(final String inventoryControlNumber, final String verificationCode) {
        smartCards.put(inventoryControlNumber, verificationCode);
    }

    /** The account's tokens with its status (the labels its tokens use). */
    private static JSONObject tokensAnswer(final JSONObject account) throws JSONException {
        final JSONArray tokens = account.getJSONArray("tokens");
        final JSONArray usedLabels = new JSONArray();
        for (int i = 0; i < tokens.length(); i++) {
            if (!tokens.getJSONObject(i).isNull("label")) {
                usedLabels.put(tokens.getJSONObject(i).getString("label"));
            }
        }
        return new JSONObject().put("accountStatus", new JSONObject()
                .put("availableHierarchyTypes", new JSONArray().put("PRIMARY"))
                .put("usedLabels", usedLabels)
                .put("canEnrolBarcode", account.optJSONObject("barcodeToken") == null)
                .put("isLabelRequired", false).put("remainingSecondaryTokens", 0)
                .put("maximumSecondaryTokens", 0))
                .put("tokens", tokens);
    }

    private static PlainAnswer etaAnswer(final int status, final Object body) {
        return new PlainAnswer(status, body.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static boolean labelUsed(final JSONArray tokens, final String label,
            final String exceptTokenId) throws JSONException {
        for (int i = 0; label != null && i < tokens.length(); i++) {
            final JSONObject token = tokens.getJSONObject(i);
            if (label.equals(token.optString("label", null))
                    && !token.getString("tokenId").equals(exceptTokenId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * PUT account/ID/associatesmartcard {inventoryControlNumber, verificationCode, hierarchy,
     * label} associates an issued smart card and answers the account's tokens (409 with the error
     * code NO_TOKEN_FOR_ICN, SMARTCARD_ALREADY_ASSOCIATED, VERIFICATION_CODE_NEEDED,
     * VERIFICATION_CODE_DOESNT_MATCH or DUPLICATE_TOKEN_LABEL otherwise); PUT
     * account/ID/token/TOKEN/label {label} relabels one of the account's tokens (404 for a token
     * of another account, 409 DUPLICATE_TOKEN_LABEL for a label another token uses).
     */
    private PlainAnswer tokenAnswer(final String method, final String[] parts, final String text,
            final JSONObject account) throws JSONException {
        if (!method.equals("PUT")) {
            return null;
        }
        final JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        final JSONArray tokens = account.getJSONArray("tokens");
        final String label = request.optString("label", null);
        if (parts.length == 9 && parts[8].equals("associatesmartcard")) {
            final String number = request.optString("inventoryControlNumber");
            final String code = smartCards.get(number);
            final String given = request.optString("verificationCode", "");
            final String error = code == null ? "NO_TOKEN_FOR_ICN"
                    : associatedCards.containsKey(number) ? "SMARTCARD_ALREADY_ASSOCIATED"
                    : !code.isEmpty() && given.isEmpty() ? "VERIFICATION_CODE_NEEDED"
                    : !code.equals(given) ? "VERIFICATION_CODE_DOESNT_MATCH"
                    : labelUsed(tokens, label, null) ? "DUPLICATE_TOKEN_LABEL" : null;
            if (error != null) {
                return etaAnswer(409, new JSONObject().put("errorCode", error));
            }
            associatedCards.put(number, account.getString("accountId"));
            final String tokenId = UUID.randomUUID().toString();
            record(account.getString("accountId"), "abt.token_events", new JSONObject()
                    .put("event", "SMARTCARD_ASSOCIATED").put("inventoryControlNumber", number)
                    .put("tokenId", tokenId));
            tokens.put(new JSONObject().put("tokenId", tokenId)
                    .put("travelEligibility", "ELIGIBLE").put("label", label)
                    .put("hierarchy", request.optString("hierarchy", "PRIMARY"))
                    .put("mediaType", "SMARTCARD").put("inventoryControlNumber", number)
                    .put("entitlements", new JSONArray()));
            return etaAnswer(200, tokensAnswer(account));
        }
        if (parts.length == 11 && parts[8].equals("token") && parts[10].equals("label")) {
            for (int i = 0; i < tokens.length(); i++) {
                final JSONObject token = tokens.getJSONObject(i);
                if (token.getString("tokenId").equals(parts[9])) {
                    if (labelUsed(tokens, label, parts[9])) {
                        return etaAnswer(409,
                                new JSONObject().put("errorCode", "DUPLICATE_TOKEN_LABEL"));
                    }
                    token.put("label", label);
                    record(account.getString("accountId"), "abt.token_events", new JSONObject()
                            .put("event", "LABEL_CHANGED").put("tokenId", parts[9])
                            .put("label", label));
                    return etaAnswer(200, new JSONObject());
                }
            }
        }
        return null;
    }

    // The data store: each account's history.

    /** Each account's history as the data store keeps it: {type, doc: {serverTimestamp, ...}}. */
    private final Map<String, List<JSONObject>> histories = new ConcurrentHashMap<>();

    private static boolean ownsToken(final JSONObject account, final String tokenId)
            throws JSONException {
        final JSONArray tokens = account.optJSONArray("tokens");
        for (int i = 0; tokens != null && i < tokens.length(); i++) {
            if (tokens.getJSONObject(i).getString("tokenId").equals(tokenId)) {
                return true;
            }
        }
        return false;
    }

    /** Adds an event of the type to the account's history, stamped now. */
    private void record(final String accountId, final String type, final JSONObject doc)
            throws JSONException {
        histories.computeIfAbsent(accountId, id -> new CopyOnWriteArrayList<>()).add(new JSONObject()
                .put("type", type).put("doc", doc.put("serverTimestamp", System.currentTimeMillis())));
    }

    /**
     * The data store (plain JSON under /edge/data/vVERSION/BRAND/, a data token from POST tokens
     * as bearer): GET account/ID/history?size=N[&nextPageId=P][&startTime=T][&endTime=T] answers
     * the token's own account's events (top-ups, stored-value payments, smart card associations,
     * token label changes) from startTime to endTime, oldest first, N at a time {hits, nextPageId
     * while more follow}; GET token/TOKEN/history answers the events of one of the account's
     * tokens the same way; 401 for another account or token.
     */
    private void dataStore(final HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            final String username = authorization == null
                    ? null : serviceTokens.get(authorization.replaceFirst("^Bearer ", ""));
            final JSONObject account = username == null ? null : accounts.get(username);
            final String[] parts = exchange.getRequestURI().getPath().split("/");
            // parts: "", edge, data, vVERSION, BRAND, account|token, ID, history
            final boolean tokenHistory = account != null && parts.length == 8
                    && parts[5].equals("token") && ownsToken(account, parts[6]);
            if (account == null || parts.length != 8 || !parts[7].equals("history")
                    || !tokenHistory && !(parts[5].equals("account")
                            && parts[6].equals(account.getString("accountId")))) {
                status = 401;
                answer = "{\"errorCode\":\"UNAUTHORISED\"}";
            } else {
                final Map<String, String> query = new java.util.HashMap<>();
                final String raw = exchange.getRequestURI().getQuery();
                for (final String pair : raw == null ? new String[0] : raw.split("&")) {
                    final int equals = pair.indexOf('=');
                    if (equals > 0) {
                        query.put(pair.substring(0, equals), java.net.URLDecoder.decode(
                                pair.substring(equals + 1), "UTF-8"));
                    }
                }
                final long start = Long.parseLong(query.getOrDefault("startTime", "0"));
                final long end = Long.parseLong(query.getOrDefault("endTime",
                        String.valueOf(Long.MAX_VALUE)));
                final JSONArray hits = new JSONArray();
                int from = Integer.parseInt(query.getOrDefault("nextPageId", "0"));
                final int size = Integer.parseInt(query.getOrDefault("size", "10"));
                int skipped = 0;
                int index = 0;
                for (final JSONObject event : histories.getOrDefault(
                        account.getString("accountId"), new java.util.ArrayList<>())) {
                    final long time = event.getJSONObject("doc").getLong("serverTimestamp");
                    if (time < start || time > end || tokenHistory && !parts[6].equals(
                            event.getJSONObject("doc").optString("tokenId")) || skipped++ < from) {
                        continue;
                    }
                    if (index++ < size) {
                        hits.put(new JSONObject(event.toString()));
                    }
                }
                final JSONObject page = new JSONObject().put("hits", hits);
                if (index > size) {
                    page.put("nextPageId", String.valueOf(from + size));
                }
                answer = page.toString();
            }
        } catch (final Exception e) {
            status = 400;
            answer = "{\"errorCode\":\"BAD_REQUEST\"}";
        }
        final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // Product restrictions (concessions) an account may hold an entitlement to.

    private final List<JSONObject> restrictions = new CopyOnWriteArrayList<>();

    /**
     * Adds a product restriction the brand offers: an entitlement to it is created only for a
     * restriction listed here (error 6 otherwise), with a proof id when it needs one (error 7).
     */
    public void addProductRestriction(final int id, final String name,
            final boolean proofRequired) throws JSONException {
        restrictions.add(new JSONObject().put("id", id).put("name", name).put("displayName", name)
                .put("description", name).put("entitlementDurationDays", 365)
                .put("proofRequired", proofRequired).put("selfServiceSignUpPermitted", true));
    }

    private JSONObject restriction(final int id) throws JSONException {
        for (final JSONObject restriction : restrictions) {
            if (restriction.getInt("id") == id) {
                return restriction;
            }
        }
        return null;
    }

    /**
     * POST v1/purchase/storedvalue/BRAND {ledgerPosition, price, productItems, svaId}: pays from
     * the user's own balance held with holdBalance when the ledger position is the balance's
     * (409 {"error": "SVA_ALTERED"} otherwise) and the balance covers the price (409
     * SVA_INSUFFICIENT_FUNDS), moves the ledger position on and answers {svaPurchaseId}; 404 for
     * an account without a balance.
     */
    private PlainAnswer storedValuePurchase(final JSONObject body, final String username,
            final JSONObject account) throws JSONException {
        final String svaId = body.optString("svaId");
        final JSONObject balance = balances.get(svaId);
        if (account == null || balance == null || !svaId.equals(account.getString("accountId"))) {
            return etaAnswer(404, new JSONObject().put("error", "NO_STORED_VALUE_ACCOUNT"));
        }
        if (!balance.getString("ledgerPosition").equals(body.optString("ledgerPosition"))) {
            return etaAnswer(409, new JSONObject().put("error", "SVA_ALTERED"));
        }
        final long price = body.getJSONObject("price").getLong("amount");
        if (balance.getLong("amount") < price) {
            return etaAnswer(409, new JSONObject().put("error", "SVA_INSUFFICIENT_FUNDS"));
        }
        balance.put("amount", balance.getLong("amount") - price).put("ledgerPosition",
                String.valueOf(Long.parseLong(balance.getString("ledgerPosition")) + 1));
        final String purchaseId = UUID.randomUUID().toString();
        purchases.add(new JSONObject().put("purchaseId", purchaseId).put("username", username)
                .put("request", body));
        issueTickets(purchaseId, username, body.getJSONObject("productItems"));
        record(svaId, "sva.ledger", new JSONObject().put("purchaseId", purchaseId)
                .put("amount", -price).put("currencyCode", balance.getString("currencyCode")));
        return etaAnswer(200, new JSONObject().put("svaPurchaseId", purchaseId));
    }

    // Login with a token an outside identity provider gave the rider.

    /** External tokens and the username of the account each signs in. */
    private final Map<String, String> externalTokens = new ConcurrentHashMap<>();

    /** Lets an outside identity provider's token sign in the account with this username. */
    public void linkExternalToken(final String externalToken, final String username) {
        externalTokens.put(externalToken, username);
    }

    /**
     * POST /edge/v2/BRAND/account/login/external {appId, authToken, sessionToken} (plain JSON):
     * for an installed device and a token linked to an account, opens a session for the account
     * (or puts the user on the request's session) and answers {sessionToken, sessionTokenExpiry,
     * accountId, username, emailAddress}; 401 otherwise.
     */
    private void externalLogin(final HttpExchange exchange) throws IOException {
        int status = 401;
        String answer = "{\"error\":\"UNAUTHORISED\"}";
        try {
            final JSONObject body = new JSONObject(new String(
                    exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            final String username = externalTokens.get(body.optString("authToken"));
            final JSONObject account = username == null ? null : accounts.get(username);
            if (account != null && devices.containsKey(body.optString("appId"))) {
                final String sessionToken = body.optString("sessionToken", "");
                final String token = sessions.containsKey(sessionToken)
                        ? sessionToken : UUID.randomUUID().toString();
                sessions.put(token, username);
                status = 200;
                answer = new JSONObject().put("sessionToken", token)
                        .put("sessionTokenExpiry", System.currentTimeMillis() + SESSION_MILLIS)
                        .put("accountId", account.getString("accountId")).put("username", username)
                        .put("emailAddress", account.optString("emailAddress", null)).toString();
            }
        } catch (final Exception e) {
            status = 400;
            answer = "{\"error\":\"BAD_REQUEST\"}";
        }
        final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // Cash top-ups at a retailer's till (the InComm service).

    private static final String CASH_BILLER = "BILLER-1";
    private static final String CASH_UPC = "799366";
    /** Cash top-up barcodes given out: barcode, account id, currency, lower and upper limits. */
    public final List<JSONObject> cashBarcodes = new CopyOnWriteArrayList<>();

    /**
     * The cash top-up service the top-up instruments offer (type INCOMM): POST
     * /edge/incomm/barcode {brand, requestReference, userIdentity, upc, billerId, restrictions}
     * for the offered biller and UPC answers a barcode a till scans to take cash for the account
     * (the UPC, then 12 digits made from the request reference), valid for 7 days
     * {barcode, expirationDate}; another biller or UPC gets 400 {"error": "UNKNOWN_BILLER"}.
     */
    private void cashBarcode(final HttpExchange exchange) throws IOException {
        int status = 400;
        String answer = "{\"error\":\"UNKNOWN_BILLER\"}";
        try {
            final JSONObject body = new JSONObject(new String(
                    exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (exchange.getRequestURI().getPath().equals("/edge/incomm/barcode")
                    && CASH_BILLER.equals(body.optString("billerId"))
                    && CASH_UPC.equals(body.optString("upc"))) {
                final String digits = String.format("%012d",
                        Math.floorMod((long) body.getString("requestReference").hashCode(),
                                1_000_000_000_000L));
                final JSONObject restrictions = body.getJSONObject("restrictions");
                cashBarcodes.add(new JSONObject().put("barcode", CASH_UPC + digits)
                        .put("accountId", body.getJSONObject("userIdentity").optString("accountId"))
                        .put("currencyCode", restrictions.optString("currencyCode"))
                        .put("lowerLimit", restrictions.optLong("lowerLimit"))
                        .put("upperLimit", restrictions.optLong("upperLimit")));
                status = 200;
                answer = new JSONObject().put("barcode", CASH_UPC + digits)
                        .put("expirationDate", System.currentTimeMillis() + 7 * 24 * 3_600_000L)
                        .toString();
            }
        } catch (final Exception e) {
            answer = "{\"error\":\"BAD_REQUEST\"}";
        }
        final byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
