package com.belsavik.justride.sdk.jobs.account.get;

import com.belsavik.justride.sdk.error.account.AccountError;
import com.belsavik.justride.sdk.internal.models.account.ProductRestrictionsResponse;
import com.belsavik.justride.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.models.account.ProductRestriction;

import java.util.List;

/**
 * The product restrictions (concessions) the brand grants entitlements to (POST
 * account/productrestrictions).
 */
public class GetAvailableProductRestrictionsUseCase implements UseCase<List<ProductRestriction>> {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
    private final ProductRestrictionFactory productRestrictionFactory;

    public GetAvailableProductRestrictionsUseCase(
            final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
            final ProductRestrictionFactory productRestrictionFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        this.productRestrictionFactory = productRestrictionFactory;
    }

    @Override
    public JobResult<List<ProductRestriction>> execute() {
        final JobResult<ProductRestrictionsResponse> result = typedBrokerHttpJobFactory.create(
                HttpMethod.POST, "account/productrestrictions", new EmptyBrokerRequest(),
                ProductRestrictionsResponse.class).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, new AccountError(200, "Underlying network error.",
                    result.getFailure()));
        }
        return new JobResult<>(
                productRestrictionFactory.create(result.getSuccess().getProductRestrictions()),
                null);
    }
}
