/*
 * Fetches internal top-up info through GetTopUpInfoInternalJob and converts it to the public
 * TopUpInfo with TopUpInfoFactory. A failed job result passes its failure through unchanged. A
 * JSONException raised during conversion becomes a PurchaseError with code 900 that wraps a
 * JsonError carrying the exception message.
 */
package com.belsavik.justride.sdk.jobs.storedvalue

import com.belsavik.justride.sdk.error.json.JsonError
import com.belsavik.justride.sdk.error.purchase.PurchaseError
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInfoInternal
import com.belsavik.justride.sdk.jobs.JobResult
import com.belsavik.justride.sdk.models.storedvalue.TopUpInfo
import org.json.JSONException

class GetTopUpInfoUseCase(
    private val getTopUpInfoInternalJob: GetTopUpInfoInternalJob,
    private val topUpInfoFactory: TopUpInfoFactory
) {
    fun getTopUpInfo(): JobResult<TopUpInfo> {
        val topUpInfoInternalJobResult = getTopUpInfoInternalJob.topUpInfoInternal
        if (topUpInfoInternalJobResult.hasFailed()) {
            return JobResult<TopUpInfo>(null, topUpInfoInternalJobResult.failure)
        }

        // Only JSONException is caught here, so any other exception from the cast or the
        // conversion propagates to the caller.
        return try {
            val topUpInfoInternal: TopUpInfoInternal = topUpInfoInternalJobResult.success as TopUpInfoInternal
            JobResult<TopUpInfo>(topUpInfoFactory.convert(topUpInfoInternal), null)
        } catch (e: JSONException) {
            return JobResult<TopUpInfo>(
                null,
                PurchaseError(
                    900,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error.",
                    JsonError(e.message)
                )
            )
        }
    }
}
