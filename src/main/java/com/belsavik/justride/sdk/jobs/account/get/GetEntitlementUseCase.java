package com.belsavik.justride.sdk.jobs.account.get;

import com.belsavik.justride.sdk.error.account.AccountError;
import com.belsavik.justride.sdk.internal.models.account.EntitlementsResponse;
import com.belsavik.justride.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.models.account.EntitlementSummary;

import java.util.List;

/**
 * The logged-in user's entitlements (POST account/entitlements).
 */
public class GetEntitlementUseCase implements UseCase<List<EntitlementSummary>> {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
    private final EntitlementSummaryFactory entitlementSummaryFactory;

    public GetEntitlementUseCase(
            final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final EntitlementSummaryFactory entitlementSummaryFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        this.entitlementSummaryFactory = entitlementSummaryFactory;
    }

    @Override
    public JobResult<List<EntitlementSummary>> execute() {
        final JobResult<EntitlementsResponse> result = typedBrokerHttpJobFactory.create(
                HttpMethod.POST, "account/entitlements", new EmptyBrokerRequest(),
                EntitlementsResponse.class).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, new AccountError(200, "Underlying network error.",
                    result.getFailure()));
        }
        return new JobResult<>(
                entitlementSummaryFactory.create(result.getSuccess().getEntitlements()), null);
    }
}
