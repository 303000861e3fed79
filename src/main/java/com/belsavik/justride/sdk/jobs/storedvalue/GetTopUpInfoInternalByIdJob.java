package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.state.TopUpInfoCache;

/**
 * Reads top-up info that is already in the cache. It never fetches.
 */
public class GetTopUpInfoInternalByIdJob {

    private final TopUpInfoCache topUpInfoCache;

    public GetTopUpInfoInternalByIdJob(final TopUpInfoCache topUpInfoCache) {
        this.topUpInfoCache = topUpInfoCache;
    }

    /**
     * Retrieves the TopUpInfoInternal stored in the cache by its id.
     *
     * @param topUpInfoId The id used for fetching the info.
     * @return The job result or an error.
     */
    public JobResult<TopUpInfoInternal> getTopUpInfoInternalById(final String topUpInfoId) {
        final TopUpInfoInternal topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpInfoId);
        // An unknown id gives CODE_NO_TOP_UP_INFO_FOUND instead of a null success.
        if (topUpInfoInternal == null) {
            return new JobResult<>(
                    null,
                    new PurchaseError(
                            PurchaseError.CODE_NO_TOP_UP_INFO_FOUND,
                            "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error."
                    )
            );
        }
        return new JobResult<>(topUpInfoInternal, null);
    }
}
