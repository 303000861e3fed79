package com.belsavik.justride.sdk.jobs.account.update;

import com.belsavik.justride.sdk.error.account.AccountError;
import com.belsavik.justride.sdk.internal.models.account.EntitlementRequest;
import com.belsavik.justride.sdk.internal.models.account.EntitlementResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.models.abt.AccountToken;
import com.belsavik.justride.sdk.models.account.EntitlementSummary;

import java.util.Collections;

/**
 * Changes the proof of an entitlement or cancels it (POST account/entitlement/update), named by
 * its token.
 */
public class UpdateEntitlementUseCase {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
    private final EntitlementSummaryFactory entitlementSummaryFactory;

    public UpdateEntitlementUseCase(
            final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final EntitlementSummaryFactory entitlementSummaryFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        this.entitlementSummaryFactory = entitlementSummaryFactory;
    }

    private JobResult<EntitlementSummary> update(
            final String tokenId, final String proofId, final boolean cancel) {
        final JobResult<EntitlementResponse> result = typedBrokerHttpJobFactory.create(
                HttpMethod.POST, "account/entitlement/update",
                new EntitlementRequest(tokenId, null, proofId, cancel),
                EntitlementResponse.class).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, new AccountError(200, "Underlying network error.",
                    result.getFailure()));
        }
        return new JobResult<>(entitlementSummaryFactory.create(
                Collections.singletonList(result.getSuccess().getEntitlement())).get(0), null);
    }

    public JobResult<EntitlementSummary> cancelEntitlement(
            final EntitlementSummary entitlementSummary) {
        return update(entitlementSummary.getTokenId(), null, true);
    }

    public JobResult<EntitlementSummary> cancelEntitlement(final AccountToken accountToken) {
        return update(accountToken.getTokenId(), null, true);
    }

    public JobResult<EntitlementSummary> updateProofId(
            final EntitlementSummary entitlementSummary, final String proofId) {
        return update(entitlementSummary.getTokenId(), proofId, false);
    }

    public JobResult<EntitlementSummary> updateProofId(
            final AccountToken accountToken, final String proofId) {
        return update(accountToken.getTokenId(), proofId, false);
    }
}
