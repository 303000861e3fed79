/*
 * Produces an InComm cash barcode for a top-up offer identified by topUpInfoId. It gets the top-up
 * variables from PrepareForTopUpJob, checks the top-up limits and finds the INCOMM cash option.
 * Only then does it mark the payment as started in OrderProgressStore and call the barcode job. A
 * barcode request that fails moves the order to failed; one that succeeds moves it to succeeded
 * once the InCommBarcode is built. Every earlier validation error returns without touching the
 * store.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.error.storedvalue.StoredValueError;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.justride.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.justride.sdk.internal.models.storedvalue.InCommBarcodeRequest;
import com.belsavik.justride.sdk.internal.models.storedvalue.InCommBarcodeResponse;
import com.belsavik.justride.sdk.internal.models.storedvalue.Restrictions;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.storedvalue.InCommBarcode;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;

import java.util.Date;

public class GetInCommBarcodePayloadUseCase {
    /**
     * Matched with a case-sensitive equals against each cash option's type, so a type that differs
     * only in letter case does not match.
     */
    private static final String CASH_TYPE_INCOMM = "INCOMM";
    private final PrepareForTopUpJob prepareForTopUpJob;
    private final GetInCommBarcodePayloadJob getInCommBarcodePayloadJob;
    private final OrderProgressStore orderProgressStore;
    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final String brandId;

    public GetInCommBarcodePayloadUseCase(GetInCommBarcodePayloadJob getInCommBarcodePayloadJob,
                                          PrepareForTopUpJob prepareForTopUpJob,
                                          OrderProgressStore orderProgressStore,
                                          PlatformUUIDGenerator platformUUIDGenerator,
                                          String brandId) {
        this.getInCommBarcodePayloadJob = getInCommBarcodePayloadJob;
        this.prepareForTopUpJob = prepareForTopUpJob;
        this.orderProgressStore = orderProgressStore;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.brandId = brandId;
    }

    /**
     * Extracts the InComm cash payment option from the list of payment options.
     *
     * @param paymentOptions The list of payment options
     * @return The InComm cash payment option, or null if there is none
     */
    private CashPaymentOptionInternal extractInCommCashPaymentOption(PaymentOptionsInternal paymentOptions) {
        // Options are scanned in list order and the first match is returned, so any later INCOMM
        // entries are ignored; null means no option matched.
        for (CashPaymentOptionInternal cashPaymentOption : paymentOptions.getCashPaymentOptions()) {
            if (cashPaymentOption.getType().equals(CASH_TYPE_INCOMM)) {
                return cashPaymentOption;
            }
        }
        return null;
    }

    /**
     * Wraps the given error in a purchase error, as a network error if it came from HTTP.
     *
     * @param error The error object
     * @return The JobResult
     */
    private JobResult<InCommBarcode> notifyError(Error error) {
        PurchaseError purchaseError;
        // Only the exact domain "network.http" maps to code 200 with the network message; any
        // other domain becomes code 900. In both cases the original error is kept as the cause.
        if (error.getDomain().equals("network.http")) {
            purchaseError = new PurchaseError(
                    200,
                    "Underlying network error.",
                    error
            );
        } else {
            purchaseError = new PurchaseError(
                    900,
                    "Unexpected error",
                    error
            );
        }

        return new JobResult<>(
                null,
                purchaseError
        );
    }


    /**
     * The get incomm barcode payload method will attempt to load the incomm payload which is needed
     * to purchase using incomm voucher details.
     *
     * @param topUpInfoId The top up info id
     * @return JobResult The job result
     */
    public JobResult<InCommBarcode> getInCommBarcodePayload(String topUpInfoId) {
        // Every later step reads from these TopUpVariables, so a failure here is wrapped as code
        // 900 and nothing else runs.
        JobResult<TopUpVariables> topUpVariablesResult = prepareForTopUpJob.prepareTopUpVariables(topUpInfoId);

        if (topUpVariablesResult.hasFailed()) {
            PurchaseError purchaseError = new PurchaseError(
                    900,
                    "Unexpected error",
                    topUpVariablesResult.getFailure()
            );
            return new JobResult<>(
                    null,
                    purchaseError
            );
        }

        TopUpVariables topUpVariables = topUpVariablesResult.getSuccess();
        TopUpInfoInternal topUpInfoInternal = topUpVariables.getTopUpInfoInternal();

        long maximumTopUpAmount = topUpInfoInternal.getMaximumTopUp().getAmount();
        long minimumTopUpAmount = topUpInfoInternal.getMinimumTopUp().getAmount();

        // The maximum top up amount must be non-zero and not below the minimum top up amount.
        if (maximumTopUpAmount == 0 || maximumTopUpAmount < minimumTopUpAmount) {
            // Worked cases: a maximum of 0 fails whatever the minimum; a maximum of 500 with a
            // minimum of 1000 fails; a maximum of 1000 with a minimum of 1000 passes, because only
            // a strictly lower maximum is rejected.
            StoredValueError storedValueError = new StoredValueError(
                    StoredValueError.CODE_MAX_TOP_UP_VALUE_IS_TOO_LOW,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error."
            );
            return new JobResult<>(null, storedValueError);
        }

        // The chosen option supplies the UPC, biller id, lower and upper limits and the request
        // URL used below.
        CashPaymentOptionInternal inComm = extractInCommCashPaymentOption(
                topUpInfoInternal.getPaymentOptionsInternal()
        );

        if (inComm == null) {
            StoredValueError storedValueError = new StoredValueError(
                    StoredValueError.CODE_INCOMM_TYPE_DOES_NOT_EXIST,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error."
            );
            return new JobResult<>(null, storedValueError);
        }

        // Called only after all local checks pass, so a validation error never leaves a payment
        // marked as started. Its failure is passed through as is rather than wrapped in a
        // PurchaseError.
        JobResult initiatePaymentResult = orderProgressStore.initiatePayment(topUpInfoId);
        if (initiatePaymentResult.hasFailed()) {
            return new JobResult<>(
                    null,
                    initiatePaymentResult.getFailure()
            );
        }

        // A new UUID is generated on every call, so two calls for the same topUpInfoId send
        // different identifiers. The restrictions use the current balance's currency with the
        // InComm option's own lower and upper limits, not the top-up minimum and maximum checked
        // above.
        InCommBarcodeRequest inCommBarcodeRequest = new InCommBarcodeRequest(
                brandId,
                platformUUIDGenerator.generateUUID(),
                new UserIdentity(topUpVariables.getAppId(), topUpVariables.getAccountId()),
                inComm.getUpc(),
                inComm.getBillerId(),
                new Restrictions(
                        topUpInfoInternal.getCurrentBalance().getCurrencyCode(),
                        inComm.getLowerLimit().getAmount(),
                        inComm.getUpperLimit().getAmount()
                ),
                topUpVariables.getEmailAddress()
        );

        // The request goes to the URL carried on the matched InComm option rather than to a fixed
        // endpoint.
        JobResult<InCommBarcodeResponse> inCommBarcodePayloadResult = getInCommBarcodePayloadJob.getIncommBarcodePayload(inCommBarcodeRequest, inComm.getUrl());

        if (inCommBarcodePayloadResult.hasFailed()) {
            // Closes the payment opened by initiatePayment before returning, so the order does not
            // stay in progress; notifyError then maps the cause by domain.
            orderProgressStore.failPayment(topUpInfoId);

            return notifyError(inCommBarcodePayloadResult.getFailure());
        }

        InCommBarcodeResponse barcodeResponse = inCommBarcodePayloadResult.getSuccess();

        // java.util.Date(long) reads the expiration value as milliseconds since the epoch.
        InCommBarcode barcode = new InCommBarcode(
                barcodeResponse.getBarcode(),
                new Date(barcodeResponse.getExpirationDate())
        );

        // Marked succeeded only after the barcode object has been built from the response.
        orderProgressStore.succeedPayment(topUpInfoId);

        return new JobResult<>(barcode, null);
    }
}
