package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentInstrumentsResponse;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.models.purchase.Card;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards the payer saved with the payment service (GET its saved cards for the brand and the
 * payments account; the answer lists payment instruments with their cards).
 */
public class GetSavedCardsUseCase implements UseCase<List<Card>> {

    private final PurchaseModes purchaseModes;
    private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;
    private final JsonConverter jsonConverter;
    private final FOrcHttpJob forcHttpJob;
    private final String brandId;

    public GetSavedCardsUseCase(
            final PurchaseModes purchaseModes,
            final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
            final JsonConverter jsonConverter,
            final FOrcHttpJob forcHttpJob,
            final String brandId) {
        this.purchaseModes = purchaseModes;
        this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
        this.jsonConverter = jsonConverter;
        this.forcHttpJob = forcHttpJob;
        this.brandId = brandId;
    }

    @Override
    public JobResult<List<Card>> execute() {
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                    "The brand has no SDK purchase mode"));
        }
        final JobResult<String> accountId = getAccountIdForPaymentsJob.getAccountIdForPayments();
        if (accountId.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error",
                    accountId.getFailure()));
        }
        final FOrcEndpoint endpoint = FOrcEndpoint.SAVED_CARDS;
        final JobResult<String> result = forcHttpJob.makeRequest(endpoint.getHttpMethod(),
                endpoint.getPath() + "/" + brandId + "/" + accountId.getSuccess());
        if (result.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(200, "Underlying network error.",
                    result.getFailure()));
        }
        try {
            final List<Card> cards = new ArrayList<>();
            for (final PaymentOption option : jsonConverter.convert(result.getSuccess(),
                    PaymentInstrumentsResponse.class).getItems()) {
                cards.addAll(option.getCards());
            }
            return new JobResult<>(cards, null);
        } catch (final JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
