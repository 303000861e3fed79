package com.belsavik.justride.sdk.jobs.account.get;

import com.belsavik.justride.sdk.internal.models.account.Entitlement;
import com.belsavik.justride.sdk.models.account.EntitlementSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a token's entitlements to the public summaries, one for one and in order.
 */
public class EntitlementSummaryFactory {

    public List<EntitlementSummary> create(final List<Entitlement> entitlements) {
        final List<EntitlementSummary> summaries = new ArrayList<>();
        for (final Entitlement entitlement : entitlements) {
            summaries.add(new EntitlementSummary(entitlement.getTokenId()));
        }
        return summaries;
    }
}
