package com.belsavik.justride.sdk.state;

import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInfoInternal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The top-up infos fetched in this run, by their ids, so that a top-up is made on the info it was
 * offered with.
 */
public class TopUpInfoCache {

    private final Map<String, TopUpInfoInternal> topUpInfos = new ConcurrentHashMap<>();

    public final void addTopUpInfoInternal(final TopUpInfoInternal topUpInfoInternal) {
        topUpInfos.put(topUpInfoInternal.getId(), topUpInfoInternal);
    }

    /** The info with the id, or null when none was fetched under it. */
    public final TopUpInfoInternal getTopUpInfoInternal(final String id) {
        return id == null ? null : topUpInfos.get(id);
    }
}
