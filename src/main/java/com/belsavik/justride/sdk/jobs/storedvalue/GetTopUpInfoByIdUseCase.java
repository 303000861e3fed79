package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.storedvalue.TopUpInfo;

import org.json.JSONException;

/**
 * The top-up info fetched earlier under the given id, without fetching again.
 */
public class GetTopUpInfoByIdUseCase {

    private final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob;
    private final TopUpInfoFactory topUpInfoFactory;

    public GetTopUpInfoByIdUseCase(final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob,
                                   final TopUpInfoFactory topUpInfoFactory) {
        this.getTopUpInfoInternalByIdJob = getTopUpInfoInternalByIdJob;
        this.topUpInfoFactory = topUpInfoFactory;
    }

    public final JobResult<TopUpInfo> getTopUpInfoById(final String topUpRequestId) {
        final JobResult<TopUpInfoInternal> cached =
                getTopUpInfoInternalByIdJob.getTopUpInfoInternalById(topUpRequestId);
        if (cached.hasFailed()) {
            return new JobResult<>(null, cached.getFailure());
        }
        try {
            return new JobResult<>(topUpInfoFactory.convert(cached.getSuccess()), null);
        } catch (final JSONException exception) {
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error",
                    new JsonError(exception.getMessage())));
        }
    }
}
