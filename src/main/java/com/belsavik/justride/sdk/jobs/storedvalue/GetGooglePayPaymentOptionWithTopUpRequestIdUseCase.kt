/*
 * Looks up cached top-up info by request id and turns its Google Pay option into a public
 * GooglePayPaymentOption for the given amount. Failures come back as a JobResult holding a
 * PurchaseError rather than as exceptions. Two checks run in order, first for missing cached info
 * and then for a missing Google Pay option. Only when both pass does the factory build the option,
 * using the currency of the cached balance.
 */
package com.belsavik.justride.sdk.jobs.storedvalue

import com.belsavik.justride.sdk.error.purchase.PurchaseError
import com.belsavik.justride.sdk.jobs.JobResult
import com.belsavik.justride.sdk.jobs.purchase.finalise.GooglePayFactory
import com.belsavik.justride.sdk.models.purchase.GooglePayPaymentOption
import com.belsavik.justride.sdk.state.TopUpInfoCache

class GetGooglePayPaymentOptionWithTopUpRequestIdUseCase(
    private val topUpInfoCache: TopUpInfoCache,
    private val googlePayFactory: GooglePayFactory
) {
    fun getGooglePayPaymentOptionForTopUpRequestId(
        topUpInfoRequestId: String,
        amount: Long
    ): JobResult<GooglePayPaymentOption> {
        // Returns early with CODE_NO_TOP_UP_INFO_FOUND when the cache holds nothing for this id,
        // so no other field is read.
        val topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpInfoRequestId)
            ?: return JobResult<GooglePayPaymentOption>(
                null,
                PurchaseError(
                    PurchaseError.CODE_NO_TOP_UP_INFO_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error."
                )
            )

        // The value of this expression is discarded; it serves only as a null check, so that an
        // absent Google Pay option yields CODE_NO_GOOGLE_PAY_AVAILABLE before the factory is
        // reached.
        topUpInfoInternal.paymentOptionsInternal.googlePayPaymentOptionInternal
            ?: return JobResult<GooglePayPaymentOption>(
                null,
                PurchaseError(
                    PurchaseError.CODE_NO_GOOGLE_PAY_AVAILABLE,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error."
                )
            )

        // The currency code comes from the cached current balance, not from the caller, so the
        // amount is taken in that currency.
        val googlePayPaymentOption = googlePayFactory.getGooglePayPaymentOption(
            topUpInfoInternal.paymentOptionsInternal.googlePayPaymentOptionInternal,
            amount,
            topUpInfoInternal.currentBalance.currencyCode
        )

        return JobResult<GooglePayPaymentOption>(googlePayPaymentOption, null)
    }
}
