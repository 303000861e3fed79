/*
 * Maps one server token model to the public AccountToken. The primary tap-and-ride flag comes from
 * the caller, and the token's entitlements are turned into a summary by the injected factory.
 */
package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.justride.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.justride.sdk.models.abt.AccountToken;

public class AccountTokenFactory {

    private final EntitlementSummaryFactory entitlementSummaryFactory;

    public AccountTokenFactory(final EntitlementSummaryFactory entitlementSummaryFactory) {
        this.entitlementSummaryFactory = entitlementSummaryFactory;
    }

    /**
     * The flag is never read from the input. Callers decide it, either by matching token ids or,
     * for the primary token itself, by passing true.
     */
    AccountToken create(final AccountTokenInternal accountTokenInternal,
                        final boolean isPrimaryTapAndRide) {
        // A null input yields null instead of throwing. This lets the info factory pass a response
        // with no primary token straight through.
        if (accountTokenInternal == null) {
            return null;
        }
        return new AccountToken(
                accountTokenInternal.getTokenId(),
                accountTokenInternal.getTravelEligibility(),
                accountTokenInternal.getMediaType(),
                accountTokenInternal.getInventoryControlNumber(),
                accountTokenInternal.isLinkedToStoredValue(),
                isPrimaryTapAndRide,
                accountTokenInternal.getHierarchy(),
                accountTokenInternal.getLabel(),
                entitlementSummaryFactory.create(accountTokenInternal.getEntitlements()));
    }

}
