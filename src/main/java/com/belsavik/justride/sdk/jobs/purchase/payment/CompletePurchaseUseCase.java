/*
 * Sends a card purchase for a finalised order, paid in full by one card or split across two. Each
 * completePurchase overload converts any secure card data into plain payment data. It then gets
 * the order and login details from PrepareForPaymentJob, builds a PurchaseRequestV1 through
 * generateRequestV1Builder, and hands the request to executePayment. executePayment records
 * progress in OrderProgressStore around the network call made by MakePurchaseJob. Most errors from
 * outside the purchase domain are wrapped in a PurchaseError. Card numbers and security codes held
 * in encrypted memory storage are removed only after the payment succeeds.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.purchase.PaymentData;
import com.belsavik.justride.sdk.models.purchase.PurchaseOptions;
import com.belsavik.justride.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.justride.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.justride.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.justride.sdk.models.ticket.Price;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;

/**
 * Returns every outcome as a JobResult with a null payload and throws no checked exceptions:
 * conversion failures from paymentDataFactory are caught and turned into errors.
 */
public class CompletePurchaseUseCase {

    private final MakePurchaseJob makePurchaseJob;
    /**
     * Tracks payment state by finalised order id. Each payment is initiated first, then marked as
     * either succeeded or failed.
     */
    private final OrderProgressStore orderProgressStore;
    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final PrepareForPaymentJob prepareForPaymentJob;
    private final PaymentDataFactory paymentDataFactory;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    /**
     * Holds the card number and security code in two slots, Card1 for the first or only card and
     * Card2 for the second card of a split. Each slot is cleared only after a successful purchase
     * that used secure data in that slot.
     */
    private final PlatformEncryptedMemoryStorage encryptedMemoryStorage;

    public CompletePurchaseUseCase(
            MakePurchaseJob makePurchaseJob,
            OrderProgressStore orderProgressStore,
            PlatformUUIDGenerator platformUUIDGenerator,
            PrepareForPaymentJob prepareForPaymentJob,
            PaymentDataFactory paymentDataFactory,
            ExceptionToErrorConverter exceptionToErrorConverter,
            PlatformEncryptedMemoryStorage encryptedMemoryStorage
    ) {
        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.prepareForPaymentJob = prepareForPaymentJob;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.encryptedMemoryStorage = encryptedMemoryStorage;
    }

    /**
     * Shared final step of both overloads; the request must already contain its payments.
     */
    private JobResult<Void> executePayment(
            final FinalisedOrderInternal finalisedOrder,
            final PurchaseRequestV1 purchaseRequest
    ) {

        final String finalisedOrderId = finalisedOrder.getFinalisedOrderId();
        // Only the first line item is read, so the order needs at least one line item. An empty
        // list throws IndexOutOfBoundsException before any progress is recorded.
        final LineItem lineItem = finalisedOrder.getLineItems().get(0);
        final String subBrandId = lineItem.getProduct().getSubBrandId();

        // A failure here is returned unchanged, without purchase-domain wrapping, and no network
        // call is made.
        JobResult<Void> paymentInitiateResult = orderProgressStore.initiatePayment(finalisedOrderId);

        if (paymentInitiateResult.hasFailed()) {
            return paymentInitiateResult;
        }

        JobResult<PurchaseResponseV1> paymentResult = makePurchaseJob.purchaseWithCardV1(subBrandId, purchaseRequest);

        if (paymentResult.hasFailed()) {
            // Records the failure before returning so the order does not remain in the initiated
            // state.
            orderProgressStore.failPayment(finalisedOrderId);
            // PurchaseErrors from MakePurchaseJob, such as an incorrect security code, pass
            // through. Other domains, such as a JsonError from parsing the response, are wrapped
            // with code 200.
            return notifyHttpError(paymentResult.getFailure());
        }

        orderProgressStore.succeedPayment(finalisedOrderId);
        // Success carries no payload; the parsed PurchaseResponseV1 is discarded here.
        return new JobResult<>(null, null);
    }

    /**
     * Returns a builder with no payments yet; callers must call addPayment and then build. A new
     * UUID is generated as the request reference on every call, so each attempt is sent with a
     * different reference.
     */
    private PurchaseRequestV1Builder generateRequestV1Builder(
            PaymentVariables paymentVariables,
            String guestEmailAddress,
            PurchaseOptions purchaseOptions
    ) {

        final FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();
        final LoginStatus loginStatus = paymentVariables.getLoginStatus();
        final String appId = paymentVariables.getAppId();

        Integer originStationId = null;
        Integer destinationStationId = null;

        // Station ids are sent only as a pair: if only the origin station is set, both ids stay
        // null.
        if (finalisedOrderInternal.getOriginStation() != null
            && finalisedOrderInternal.getDestinationStation() != null) {

            originStationId = finalisedOrderInternal.getOriginStation().getStationId();
            destinationStationId = finalisedOrderInternal.getDestinationStation().getStationId();
        }

        // The guest email address is only sent when not logged in.
        String requiredGuestEmailAddress = null;
        if (!loginStatus.isLoggedIn()) {
            requiredGuestEmailAddress = guestEmailAddress;
        }

        // The amount is always the order's full payment due, even for a split payment, where
        // addPayment then carries the two parts.
        return new PurchaseRequestV1Builder()
                .setRequestReference(platformUUIDGenerator.generateUUID())
                .setUserIdentity(appId, PurchaseUtils.getAccountIdNullSafe(loginStatus))
                .setAmount(finalisedOrderInternal.getPaymentDue())
                .setProducts(
                        originStationId,
                        destinationStationId,
                        finalisedOrderInternal.getLineItems(),
                        requiredGuestEmailAddress,
                        PurchaseUtils.getEffectivePurchaseDateUTC(purchaseOptions),
                        finalisedOrderInternal.getMultiLegJourneyId(),
                        finalisedOrderInternal.getPreviousTransferAgencyId(),
                        finalisedOrderInternal.getNextTransferAgencyId()
                );
    }

    /**
     * Secure variants must be converted by paymentDataFactory before use. After success they also
     * cause the stored card number and security code to be cleared.
     */
    private boolean isPaymentDataSecure(PaymentData paymentData) {
        return paymentData instanceof SecureNewCardPaymentData
                || paymentData instanceof SecureSavedCardPaymentData;
    }

    /**
     * Errors whose domain is "purchase" pass through. Any other domain becomes a PurchaseError
     * with code 900, keeping the original error as its cause.
     */
    private JobResult<Void> notifyError(Error error) {
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        } else {
            PurchaseError unknownError = new PurchaseError(
                    Integer.valueOf(900),
                    "Unexpected error",
                    error
            );
            return new JobResult<>(null, unknownError);
        }
    }

    /**
     * Same pass-through rule as notifyError, but foreign errors get code 200 instead of 900, which
     * separates failures of the payment call from failures in preparation.
     */
    private JobResult<Void> notifyHttpError(Error error) {
        if (!error.getDomain().equals("purchase")) {
            error = new PurchaseError(Integer.valueOf(200), "Underlying network error.", error);
        }

        return new JobResult<>(null, error);
    }

    /**
     * Returns the error from the first failing check, or null if the amounts are valid. The range
     * check runs first because the caller later casts each amount to int. Only upper bounds are
     * checked here. Example: with a minimum of 100 and 1000 due, 50 and 950 fail the minimum
     * check, 400 and 500 fail the sum check, and 400 and 600 pass.
     */
    private Error verifySplitPaymentAmounts(
            long firstPaymentAmount,
            long secondPaymentAmount,
            long minimumSplitPaymentAmount,
            long paymentDue) {
        // Check that the amounts are within the int range
        if (firstPaymentAmount > Integer.MAX_VALUE || secondPaymentAmount > Integer.MAX_VALUE) {
            return new PurchaseError(PurchaseError.CODE_AMOUNT_ABOVE_INTEGER_MAX,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
        }

        // Check that the amounts satisfy the minimum payment amount for split payments
        if (minimumSplitPaymentAmount > firstPaymentAmount || minimumSplitPaymentAmount > secondPaymentAmount) {
            return new PurchaseError(PurchaseError.CODE_SPLIT_PAYMENT_AMOUNT_LESS_THAN_MIN_SPLIT_PAYMENT_AMOUNT,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
        }

        // Check that the sum of the amounts is equal to the payment due
        if (paymentDue != firstPaymentAmount + secondPaymentAmount) {
            return new PurchaseError(PurchaseError.CODE_SUM_OF_SPLIT_PAYMENT_AMOUNTS_NOT_EQUAL_TO_THE_PAYMENT_DUE,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
        }

        return null;
    }

    public JobResult<Void> completePurchase(
            final String finalisedOrderId,
            final PaymentData paymentData,
            final PurchaseOptions purchaseOptions
    ) {
        // Computed once and reused after the payment to decide whether the Card1 storage slot
        // should be cleared.
        boolean isPaymentSecure = isPaymentDataSecure(paymentData);

        final PaymentData paymentDataV1;
        try {
            if (isPaymentSecure) {
                // Conversion happens before preparation so that prepareForPayment and the request
                // builder only ever see the converted data.
                paymentDataV1 = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(
                        paymentData,
                        finalisedOrderId
                );
            } else {
                paymentDataV1 = paymentData;
            }
        } catch (final PaymentDataException e) {
            Error paymentDataError = exceptionToErrorConverter.convertExceptionToError(e);
            return notifyError(paymentDataError);
        }

        JobResult<PaymentVariables> paymentVariablesResult = prepareForPaymentJob.prepareForPayment(finalisedOrderId,
                paymentDataV1, purchaseOptions);

        if (paymentVariablesResult.hasFailed()) {
            return notifyError(paymentVariablesResult.getFailure());
        }

        final PaymentVariables paymentVariables = paymentVariablesResult.getSuccess();
        final FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();

        PurchaseRequestV1Builder requestBuilder = generateRequestV1Builder(
                paymentVariables,
                paymentDataV1.getEmailAddress(),
                purchaseOptions);

        PurchaseRequestV1 purchaseRequest;
        try {
            purchaseRequest = requestBuilder
                    .addPayment(
                            finalisedOrderInternal.getPaymentDue(),
                            paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentDataV1)
                    )
                    .build();
        } catch (final PaymentDataException e) {
            Error paymentDataError = exceptionToErrorConverter.convertExceptionToError(e);
            return notifyError(paymentDataError);
        }

        final JobResult<Void> purchaseResult = executePayment(finalisedOrderInternal, purchaseRequest);

        // If the payment fails, the stored card number and security code are left in place.
        if (isPaymentSecure && !purchaseResult.hasFailed()) {
            this.encryptedMemoryStorage.removePaymentCardNumberForCard1();
            this.encryptedMemoryStorage.removeSecurityCodeForCard1();
        }

        return purchaseResult;
    }

    /**
     * Each amount is in the same units as the payment due and must pass verifySplitPaymentAmounts.
     * The first card uses the Card1 storage slot and the second card uses Card2.
     */
    public JobResult<Void> completePurchase(
            final String finalisedOrderId,
            final PaymentData paymentData1,
            final long paymentAmount1,
            final PaymentData paymentData2,
            final long paymentAmount2,
            final PurchaseOptions purchaseOptions
    ) {

        boolean isPayment1Secure = isPaymentDataSecure(paymentData1);
        boolean isPayment2Secure = isPaymentDataSecure(paymentData2);

        // Each card is converted only if it is secure, so one secure card can be combined with one
        // plain card.
        PaymentData paymentDataV1 = paymentData1;
        PaymentData paymentDataV2 = paymentData2;

        try {
            if (isPayment1Secure) {
                paymentDataV1 = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(
                        paymentData1,
                        finalisedOrderId
                );
            }

            if (isPayment2Secure) {
                paymentDataV2 = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard2(
                        paymentData2,
                        finalisedOrderId
                );
            }
        } catch (final PaymentDataException e) {
            Error paymentDataError = exceptionToErrorConverter.convertExceptionToError(e);
            return notifyError(paymentDataError);
        }

        // The first card's email is preferred; the second card's email is used only when the first
        // is null.
        String guestEmailAddress = paymentDataV1.getEmailAddress();
        if (guestEmailAddress == null) {
            guestEmailAddress = paymentDataV2.getEmailAddress();
        }

        JobResult<PaymentVariables> paymentVariablesResult = prepareForPaymentJob.prepareForSplitPayment(
                finalisedOrderId,
                paymentDataV1,
                paymentDataV2,
                guestEmailAddress,
                purchaseOptions
        );

        if (paymentVariablesResult.hasFailed()) {
            return notifyError(paymentVariablesResult.getFailure());
        }

        final PaymentVariables paymentVariables = paymentVariablesResult.getSuccess();
        final FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();

        // Validate amounts
        Price paymentDue = finalisedOrderInternal.getPaymentDue();
        // A null result means the order does not allow split payments. That check runs only after
        // preparation has succeeded.
        SplitPaymentOptions splitPaymentOptions = finalisedOrderInternal.getPaymentOptions().getSplitPaymentOptions();
        if (splitPaymentOptions == null) {
            return notifyError(new PurchaseError(PurchaseError.CODE_SPLIT_PAYMENT_NOT_SUPPORTED,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error."));
        }

        Error splitPaymentVerificationError = verifySplitPaymentAmounts(
                paymentAmount1,
                paymentAmount2,
                splitPaymentOptions.getMinimumSplitPaymentAmount(),
                paymentDue.getAmount().intValue());
        if (splitPaymentVerificationError != null) {
            return notifyError(splitPaymentVerificationError);
        }

        // Build payment amounts
        Price price1 = new Price(paymentDue.getCurrencyCode(), (int) paymentAmount1);
        Price price2 = new Price(paymentDue.getCurrencyCode(), (int) paymentAmount2);

        PurchaseRequestV1Builder requestBuilder = generateRequestV1Builder(
                paymentVariables,
                guestEmailAddress,
                purchaseOptions
        );

        PurchaseRequestV1 purchaseRequest;
        try {
            // Payments are added in argument order, first card then second.
            purchaseRequest = requestBuilder
                    .addPayment(price1, paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentDataV1))
                    .addPayment(price2, paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentDataV2))
                    .build();
        } catch (final PaymentDataException e) {
            Error paymentDataError = exceptionToErrorConverter.convertExceptionToError(e);
            return notifyError(paymentDataError);
        }

        final JobResult<Void> purchaseResult = executePayment(finalisedOrderInternal, purchaseRequest);

        // On failure, both storage slots are kept and the error is returned.
        if (purchaseResult.hasFailed()) {
            return purchaseResult;
        }

        if (isPayment1Secure) {
            this.encryptedMemoryStorage.removePaymentCardNumberForCard1();
            this.encryptedMemoryStorage.removeSecurityCodeForCard1();
        }

        if (isPayment2Secure) {
            this.encryptedMemoryStorage.removePaymentCardNumberForCard2();
            this.encryptedMemoryStorage.removeSecurityCodeForCard2();
        }

        return purchaseResult;
    }

}
