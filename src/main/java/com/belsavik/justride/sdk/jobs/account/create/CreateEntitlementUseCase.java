package com.belsavik.justride.sdk.jobs.account.create;

import com.belsavik.justride.sdk.error.account.AccountError;
import com.belsavik.justride.sdk.internal.models.account.EntitlementRequest;
import com.belsavik.justride.sdk.internal.models.account.EntitlementResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.models.account.EntitlementSummary;
import com.belsavik.justride.sdk.models.account.ProductRestriction;

import java.util.Collections;

/**
 * Asks for an entitlement to a product restriction (POST account/entitlement/create), with the
 * proof of eligibility where the restriction needs one: for the user's account, or for one of
 * its tokens.
 */
public class CreateEntitlementUseCase {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
    private final EntitlementSummaryFactory entitlementSummaryFactory;

    public CreateEntitlementUseCase(
            final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final EntitlementSummaryFactory entitlementSummaryFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        this.entitlementSummaryFactory = entitlementSummaryFactory;
    }

    public JobResult<EntitlementSummary> execute(
            final ProductRestriction productRestriction, final String proofId) {
        return execute(null, productRestriction, proofId);
    }

    public JobResult<EntitlementSummary> execute(
            final String tokenId,
            final ProductRestriction productRestriction,
            final String proofId) {
        final JobResult<EntitlementResponse> result = typedBrokerHttpJobFactory.create(
                HttpMethod.POST, "account/entitlement/create",
                new EntitlementRequest(tokenId, productRestriction.getId(), proofId, false),
                EntitlementResponse.class).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, new AccountError(200, "Underlying network error.",
                    result.getFailure()));
        }
        return new JobResult<>(entitlementSummaryFactory.create(
                Collections.singletonList(result.getSuccess().getEntitlement())).get(0), null);
    }
}
