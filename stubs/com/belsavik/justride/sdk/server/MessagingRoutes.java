package com.belsavik.justride.sdk.server;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the brand's in-app messaging service, a plain endpoint of BrokerTestServer added by
 * the tests that use it: GET /edge/messaging/api/v1/BRAND/home?appId=APP[&accountId=ACCOUNT]
 * answers the main message held for the account, else the one held for every user of the brand,
 * as JSON (200); with none held, 404.
 */
public final class MessagingRoutes implements BrokerTestServer.PlainRoutes {

    private static final String PREFIX = "/edge/messaging/api/v1/";
    private static final String EVERYONE = "";

    /** Main messages by brand, then by account id ("" for every user). */
    private final Map<String, Map<String, JSONObject>> messages = new ConcurrentHashMap<>();

    /** Holds the main message of a brand for an account, or for everyone when accountId is null. */
    public void holdMainMessage(final String brandId, final String accountId,
                                final JSONObject message) {
        messages.computeIfAbsent(brandId, brand -> new ConcurrentHashMap<>())
                .put(accountId == null ? EVERYONE : accountId, message);
    }

    @Override
    public BrokerTestServer.PlainAnswer answer(final String method, final String path,
                                               final String query) {
        if (!"GET".equals(method) || !path.startsWith(PREFIX) || !path.endsWith("/home")) {
            return null;
        }
        final String brandId = path.substring(PREFIX.length(), path.length() - "/home".length());
        String accountId = EVERYONE;
        for (final String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("accountId=")) {
                accountId = parameter.substring("accountId=".length());
            }
        }
        final Map<String, JSONObject> brand = messages.getOrDefault(brandId, Collections.emptyMap());
        final JSONObject message = brand.containsKey(accountId)
                ? brand.get(accountId) : brand.get(EVERYONE);
        if (message == null) {
            return new BrokerTestServer.PlainAnswer(404, new byte[0], null);
        }
        return new BrokerTestServer.PlainAnswer(200,
                message.toString().getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json"));
    }
}
