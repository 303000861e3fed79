/*
 * Completes a card purchase for a finalised order and returns the server's payment outcome,
 * including any challenge data, as a PaymentResponse. If the payment data is one of the two secure
 * kinds, it is first converted by the factory into plain card data for the order. Next come
 * preparing the payment variables, building a V2 request from the order's products plus an auth
 * part, and the network call, which sits between an initiate and a succeed or fail call on the
 * shared order progress store. When secure data was used and the call did not fail, the card
 * number and security code held in encrypted memory are removed.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.PaymentData;
import com.belsavik.justride.sdk.models.purchase.PaymentResponse;
import com.belsavik.justride.sdk.models.purchase.PurchaseOptions;
import com.belsavik.justride.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.justride.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;

public class Complete3DSPurchaseUseCase {

    private final MakePurchaseJob makePurchaseJob;
    private final OrderProgressStore orderProgressStore;
    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final PrepareForPaymentJob prepareForPaymentJob;
    private final PaymentDataFactory paymentDataFactory;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final PlatformEncryptedMemoryStorage encryptedMemoryStorage;
    private final PurchaseResponseV2Transformer purchaseResponseV2Transformer;

    public Complete3DSPurchaseUseCase(
        MakePurchaseJob makePurchaseJob,
        OrderProgressStore orderProgressStore,
        PlatformUUIDGenerator platformUUIDGenerator,
        PrepareForPaymentJob prepareForPaymentJob,
        PaymentDataFactory paymentDataFactory,
        ExceptionToErrorConverter exceptionToErrorConverter,
        PlatformEncryptedMemoryStorage encryptedMemoryStorage,
        PurchaseResponseV2Transformer purchaseResponseV2Transformer
    ) {
        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.prepareForPaymentJob = prepareForPaymentJob;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.encryptedMemoryStorage = encryptedMemoryStorage;
        this.purchaseResponseV2Transformer = purchaseResponseV2Transformer;
    }

    /**
     * Order of steps matters: initiatePayment must succeed before the network call, so a failed
     * initiate returns without purchasing and without calling failPayment. The sub-brand comes
     * from the first line item only, so the order needs at least one line item or get(0) throws.
     */
    private JobResult<PaymentResponse> executePayment(
        final FinalisedOrderInternal finalisedOrderInternal,
        final PurchaseRequestV2 purchaseRequest
    ) {

        String finalisedOrderId = finalisedOrderInternal.getFinalisedOrderId();
        String subBrandId = finalisedOrderInternal.getLineItems().get(0).getProduct().getSubBrandId();

        JobResult<Void> initiatePaymentResult = orderProgressStore.initiatePayment(finalisedOrderId);
        if (initiatePaymentResult.hasFailed()) {
            return notifyError(initiatePaymentResult.getFailure());
        }

        JobResult<PurchaseResponseV2> purchaseResponseResult =
            makePurchaseJob.purchaseWithCardV2(subBrandId, purchaseRequest);

        // A transport failure marks the order failed before the error is mapped, so the store
        // never stays in the initiated state after a failed call.
        if (purchaseResponseResult.hasFailed()) {
            orderProgressStore.failPayment(finalisedOrderId);
            return notifyHttpError(purchaseResponseResult.getFailure());
        }

        PurchaseResponseV2 purchaseResponse = purchaseResponseResult.getSuccess();

        // Both challenge transformations run on every response, whatever its outcome.
        PaymentResponse paymentResponse = new PaymentResponse(
            purchaseResponse.getOutcome(),
            purchaseResponse.getPurchaseId(),
            PurchaseUtils.getMerchantReference(purchaseResponse),
            purchaseResponseV2Transformer.transformToThreeDS1Challenge(purchaseResponse),
            purchaseResponseV2Transformer.transformToThreeDSBrowserChallenge(purchaseResponse)
        );

        // An empty error string means success for the store, but both branches return a successful
        // JobResult carrying the response, so the caller must inspect the outcome itself.
        if (StringUtils.isEmpty(purchaseResponse.getError())) {
            orderProgressStore.succeedPayment(finalisedOrderId);
        } else {
            orderProgressStore.failPayment(finalisedOrderId);
        }

        return new JobResult<>(paymentResponse, null);

    }

    /**
     * Builds only the products part of the request; the auth part is added by the caller. Station
     * ids are set only when both origin and destination exist, so an order with just an origin
     * sends null for both.
     */
    private PurchaseRequestV2Builder generateRequestV2Builder(
        final PaymentVariables paymentVariables,
        final String emailAddress,
        final PurchaseOptions purchaseOptions
    ) {

        FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();
        LoginStatus loginStatus = paymentVariables.getLoginStatus();

        Integer originStationId = null;
        Integer destinationStationId = null;
        if (
            finalisedOrderInternal.getOriginStation() != null &&
                finalisedOrderInternal.getDestinationStation() != null
        ) {
            originStationId = finalisedOrderInternal.getOriginStation().getStationId();
            destinationStationId = finalisedOrderInternal.getDestinationStation().getStationId();
        }

        // The given email address is only sent for users who are not logged in
        String accountEmailAddress = null;
        if (!loginStatus.isLoggedIn()) {
            accountEmailAddress = emailAddress;
        }

        return new PurchaseRequestV2Builder()
            .setProducts(
                originStationId,
                destinationStationId,
                finalisedOrderInternal.getLineItems(),
                accountEmailAddress,
                PurchaseUtils.getEffectivePurchaseDateUTC(purchaseOptions),
                finalisedOrderInternal.getMultiLegJourneyId(),
                finalisedOrderInternal.getPreviousTransferAgencyId(),
                finalisedOrderInternal.getNextTransferAgencyId()
            );

    }

    /**
     * Only these two classes count as secure; any other payment data skips the conversion and the
     * memory cleanup.
     */
    private boolean isPaymentDataSecure(final PaymentData paymentData) {

        return paymentData instanceof SecureNewCardPaymentData
            || paymentData instanceof SecureSavedCardPaymentData;

    }

    /**
     * Purchase-domain errors pass through unchanged; any other domain is wrapped in a
     * PurchaseError with code 900 that keeps the original as its cause.
     */
    private JobResult<PaymentResponse> notifyError(Error error) {

        if (!(error.getDomain().equals("purchase"))) {
            error = new PurchaseError(900, "Unexpected error", error);
        }

        return new JobResult<>(null, error);

    }

    /**
     * Same wrapping as notifyError but with code 200, used only for failures of the purchase call
     * itself.
     */
    private JobResult<PaymentResponse> notifyHttpError(final Error error) {

        Error mappedError = error;

        if (!error.getDomain().equals("purchase")) {
            mappedError = new PurchaseError(
                200,
                "Underlying network error.",
                error
            );
        }

        return new JobResult<>(null, mappedError);

    }

    /**
     * The paymentData parameter is reassigned, so the email address and the card payment model
     * taken later both come from the converted data when the input was secure.
     */
    public JobResult<PaymentResponse> complete3DSPurchase(
        final String finalisedOrderId,
        PaymentData paymentData,
        final PurchaseOptions purchaseOptions
    ) {

        // Computed before the reassignment so that the original kind of data decides the cleanup
        // at the end.
        final boolean isPaymentDataSecure = isPaymentDataSecure(paymentData);

        if (isPaymentDataSecure) {
            try {
                paymentData = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(
                    paymentData,
                    finalisedOrderId
                );
            } catch (PaymentDataException e) {
                return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
            }
        }

        // Runs after conversion, so preparation sees plain card data.
        JobResult<PaymentVariables> prepareForPaymentResult =
            prepareForPaymentJob.prepareForPayment(finalisedOrderId, paymentData, purchaseOptions);

        if (prepareForPaymentResult.hasFailed()) {
            return notifyError(prepareForPaymentResult.getFailure());
        }

        final PaymentVariables paymentVariables = prepareForPaymentResult.getSuccess();
        final FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();
        final LoginStatus loginStatus = paymentVariables.getLoginStatus();

        final String appId = paymentVariables.getAppId();

        final PurchaseRequestV2Builder requestV2Builder =
            generateRequestV2Builder(
                paymentVariables,
                paymentData.getEmailAddress(),
                purchaseOptions
            );

        // Converting the card data to the payment model can throw; that is mapped like a
        // conversion failure and returns before any order progress is recorded.
        PurchaseRequestV2 purchaseRequestV2;
        try {
            // A new UUID is generated on every call, so a retried call carries a different
            // identifier.
            purchaseRequestV2 = requestV2Builder.setAuthRequest(
                finalisedOrderInternal.getPaymentDue(),
                "",
                paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData),
                platformUUIDGenerator.generateUUID(),
                appId,
                PurchaseUtils.getAccountIdNullSafe(loginStatus),
                PurchaseUtils.getSupported3DSVersions(purchaseOptions)
            ).build();
        } catch (PaymentDataException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        JobResult<PaymentResponse> result =
            executePayment(finalisedOrderInternal, purchaseRequestV2);

        // Cleanup needs secure input and a non-failed result; a response whose error field is set
        // still counts as not failed, while any early return or failure leaves the stored values
        // in memory.
        if (isPaymentDataSecure && !result.hasFailed()) {
            encryptedMemoryStorage.removePaymentCardNumberForCard1();
            encryptedMemoryStorage.removeSecurityCodeForCard1();
        }

        return result;

    }

}
