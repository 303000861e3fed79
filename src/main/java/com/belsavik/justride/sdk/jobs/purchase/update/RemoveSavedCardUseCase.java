package com.belsavik.justride.sdk.jobs.purchase.update;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;

/**
 * Deletes one of the payer's saved cards at the payment service, by its saved token.
 */
public class RemoveSavedCardUseCase {

    private final PurchaseModes purchaseModes;
    private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;
    private final FOrcHttpJob forcHttpJob;
    private final String brandId;

    public RemoveSavedCardUseCase(
            final PurchaseModes purchaseModes,
            final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
            final FOrcHttpJob forcHttpJob,
            final String brandId) {
        this.purchaseModes = purchaseModes;
        this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
        this.forcHttpJob = forcHttpJob;
        this.brandId = brandId;
    }

    public JobResult<Void> removeSavedCard(final String savedToken) {
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                    "The brand has no SDK purchase mode"));
        }
        if (savedToken == null || savedToken.isEmpty()) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_SAVED_CARD_TOKEN_REQUIRED, "A saved card token is required"));
        }
        final JobResult<String> accountId = getAccountIdForPaymentsJob.getAccountIdForPayments();
        if (accountId.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error",
                    accountId.getFailure()));
        }
        final FOrcEndpoint endpoint = FOrcEndpoint.REMOVE_SAVED_CARD;
        final JobResult<String> result = forcHttpJob.makeRequest(endpoint.getHttpMethod(),
                endpoint.getPath() + "/" + brandId + "/" + accountId.getSuccess() + "/" + savedToken);
        if (result.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(200, "Underlying network error.",
                    result.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
