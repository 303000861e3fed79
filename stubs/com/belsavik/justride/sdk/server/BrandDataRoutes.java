package com.belsavik.justride.sdk.server;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the brand data files the brand publishes, a plain endpoint of BrokerTestServer
 * added by the tests that use it: GET /edge/brand-data/BRAND/FILE (stations, fareBlocks) answers
 * the file as the brand published it last (200, JSON); a file not published is 404.
 */
public final class BrandDataRoutes implements BrokerTestServer.PlainRoutes {

    private static final String PREFIX = "/edge/brand-data/";

    /** Published files by "BRAND/FILE". */
    private final Map<String, String> files = new ConcurrentHashMap<>();

    /** Publishes a brand data file, replacing the brand's earlier one of that name. */
    public void publish(final String brandId, final String file, final String json) {
        files.put(brandId + "/" + file, json);
    }

    @Override
    public BrokerTestServer.PlainAnswer answer(final String method, final String path,
                                               final String query) {
        if (!"GET".equals(method) || !path.startsWith(PREFIX)) {
            return null;
        }
        final String file = files.get(path.substring(PREFIX.length()));
        if (file == null) {
            return new BrokerTestServer.PlainAnswer(404, new byte[0], null);
        }
        return new BrokerTestServer.PlainAnswer(200, file.getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json"));
    }
}
