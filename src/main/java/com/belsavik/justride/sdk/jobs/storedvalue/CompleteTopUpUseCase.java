/*
 * Runs a stored-value top-up paid by card and returns a JobResult holding either a TopUpResponse
 * or an error. Secure card data is first converted to plain payment data for card 1, then top-up
 * variables are prepared, the amount is checked against the account's minimum and maximum, and a
 * Payment is built. The private completeTopUp overload builds the request, records progress in the
 * OrderProgressStore, sends the request, and maps transport failures and server error strings to
 * PurchaseErrors. On success it schedules a barcode-token refresh, and the public method then
 * clears the stored card number and security code if the input was secure.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.purchase.Auth3DSOptions;
import com.belsavik.justride.sdk.internal.models.purchase.Payment;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentReference;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpStoredValueRequest;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpStoredValueResponse;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentDataException;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.justride.sdk.models.common.Money;
import com.belsavik.justride.sdk.models.purchase.PaymentData;
import com.belsavik.justride.sdk.models.purchase.PurchaseOptions;
import com.belsavik.justride.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.justride.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.storedvalue.TopUpResponse;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import java.util.Collections;
import java.util.List;

/**
 * All fields are final collaborators set once in the constructor, and every value tied to a call
 * lives in locals, so nothing carries over from one top-up to the next.
 */
public class CompleteTopUpUseCase {

    private final PrepareForTopUpJob prepareForTopUpJob;
    private final PerformTopUpJob performTopUpJob;
    private final OrderProgressStore orderProgressStore;
    private final PlatformEncryptedMemoryStorage encryptedMemoryStorage;
    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase;
    private final PlatformJobExecutor platformJobExecutor;
    private final ValidateTopUpAmountJob validateTopUpAmountJob;
    private final PaymentDataFactory paymentDataFactory;
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public CompleteTopUpUseCase(PrepareForTopUpJob prepareForTopUpJob,
                                PerformTopUpJob performTopUpJob,
                                OrderProgressStore orderProgressStore,
                                PlatformEncryptedMemoryStorage encryptedMemoryStorage,
                                PlatformUUIDGenerator platformUUIDGenerator,
                                UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase,
                                PlatformJobExecutor platformJobExecutor,
                                ValidateTopUpAmountJob validateTopUpAmountJob,
                                PaymentDataFactory paymentDataFactory,
                                ExceptionToErrorConverter exceptionToErrorConverter) {

        this.prepareForTopUpJob = prepareForTopUpJob;
        this.performTopUpJob = performTopUpJob;
        this.orderProgressStore = orderProgressStore;
        this.encryptedMemoryStorage = encryptedMemoryStorage;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.updateBarcodeTokenUseCase = updateBarcodeTokenUseCase;
        this.platformJobExecutor = platformJobExecutor;
        this.validateTopUpAmountJob = validateTopUpAmountJob;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    /**
     * Only the first payment reference is read. An empty list gives null, and TopUpResponse
     * carries that null as the merchant reference.
     */
    private String getMerchantReference(TopUpStoredValueResponse topUpStoredValueResponse) {
        List<PaymentReference> paymentReferences = topUpStoredValueResponse.getPaymentReferences();
        if (paymentReferences.isEmpty()) {
            return null;
        } else {
            return paymentReferences.get(0).getMerchantReference();
        }
    }

    /**
     * True only for the two secure card types. Any other PaymentData, and null (instanceof is
     * false for null), counts as not secure and is used unchanged.
     */
    private boolean isPaymentDataSecure(PaymentData paymentData) {
        return (paymentData instanceof SecureNewCardPaymentData)
                || (paymentData instanceof SecureSavedCardPaymentData);
    }

    /**
     * An error already in the "purchase" domain passes through as is. Any other domain becomes the
     * cause of a PurchaseError with code 900 and "Unexpected error", so this path always hands
     * back a purchase-domain error.
     */
    private JobResult<TopUpResponse> notifyError(com.belsavik.justride.sdk.error.Error error) {
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        } else {
            PurchaseError purchaseError = new PurchaseError(900, "Unexpected error", error);
            return new JobResult<>(null, purchaseError);
        }

    }

    /**
     * Used when the perform-top-up job itself fails. Its error becomes the cause of a code 200
     * PurchaseError.
     */
    private JobResult<TopUpResponse> notifyHttpError(com.belsavik.justride.sdk.error.Error error) {
        final PurchaseError purchaseError = new PurchaseError(
                200,
                "Underlying network error.",
                error);

        return new JobResult<>(null, purchaseError);
    }

    /**
     * Also uses code 200 but has no cause. The message is the error string from the server's
     * response, so the caller sees that text verbatim.
     */
    private JobResult<TopUpResponse> notifyUnderlyingNetworkError(final String message) {
        final PurchaseError purchaseError = new PurchaseError(
                200,
                message);

        return new JobResult<>(null, purchaseError);
    }

    /**
     * The amount is treated as minor units and is passed unchanged both to validation and to the
     * Payment. accountId drives secure-data conversion, variable preparation and the progress
     * store. purchaseOptions must be non-null, because its 3DS versions are read with no null
     * check.
     */
    public JobResult<TopUpResponse> completeTopUp(PaymentData userPaymentData, long amount, String accountId, PurchaseOptions purchaseOptions) {
        // Convert any secure payment data into card 1 payment data
        PaymentData paymentData;
        final boolean isSecurePaymentData = isPaymentDataSecure(userPaymentData);
        if (isSecurePaymentData) {
            try {
                // Conversion uses accountId. A PaymentDataException goes through the converter and
                // then notifyError, so the flow stops before any preparation or network call.
                paymentData = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(userPaymentData, accountId);
            } catch (PaymentDataException e) {
                return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
            }
        } else {
            paymentData = userPaymentData;
        }
        // STEP 1: Prepare the top up variables
        JobResult<TopUpVariables> barcodeJobResult = prepareForTopUpJob.prepareTopUpVariables(paymentData, accountId);
        // The preparation error is returned as it stands, without the purchase-domain wrapping
        // that notifyError applies.
        if (barcodeJobResult.hasFailed()) {
            return new JobResult<>(null, barcodeJobResult.getFailure());
        }
        final TopUpVariables topUpVariables = barcodeJobResult.getSuccess();
        final TopUpInfoInternal topUpInfoInternal = topUpVariables.getTopUpInfoInternal();

        // STEP 2: Validate the amount
        final com.belsavik.justride.sdk.error.Error validateAmountError = validateTopUpAmountJob.validateAmount(
                amount,
                topUpInfoInternal.getMinimumTopUp().getAmount(),
                topUpInfoInternal.getMaximumTopUp().getAmount()
        );

        // A non-null result from validateAmount ends the flow with that error, unwrapped. For
        // example, if validateAmount rejects 50 against a minimum of 100, nothing is charged.
        if (validateAmountError != null) {
            return new JobResult<>(null, validateAmountError);
        }

        // STEP 3: Setup the parameters in the payment object
        final int amountInMinorUnits = (int) amount;
        // The currency always comes from the account's current balance, and the amount is not
        // converted. An amount of 500 with a balance in currency C gives Money(500, C).
        final Money totalPrice = new Money(amount, topUpInfoInternal.getCurrentBalance().getCurrencyCode());
        final Auth3DSOptions auth3DSOptions = new Auth3DSOptions(purchaseOptions.getSupported3DSVersions());

        final Payment payment;
        try {
            // The model is built from the possibly converted paymentData, not the caller's
            // original object, so secure input is only ever charged in its card 1 form.
            final PaymentModel paymentModel = paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData);
            payment = new Payment(amountInMinorUnits, paymentModel, auth3DSOptions);
        } catch (PaymentDataException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        // STEP 4: Perform the Add Funds Request
        final JobResult<TopUpResponse> topUpJobResult = completeTopUp(
                totalPrice,
                accountId,
                topUpVariables,
                payment
        );

        // STEP 5: Clear security details from memory storage (only if secure topup requested)
        if (isSecurePaymentData && !topUpJobResult.hasFailed()) {
            // Clearing happens only when the input was secure and the top-up succeeded. After a
            // failure, the stored card number and security code stay in memory storage.
            encryptedMemoryStorage.removePaymentCardNumberForCard1();
            encryptedMemoryStorage.removeSecurityCodeForCard1();
        }

        // STEP 6: Return result of the flow
        return topUpJobResult;
    }

    /**
     * Builds a PurchaseError from a bare code and a fixed pointer to the SDK error-handling page,
     * with no cause. Here it is used for the security-code case.
     */
    private JobResult<TopUpResponse> notifyError(Integer errorCode) {
        final PurchaseError purchaseError = new PurchaseError(
                errorCode,
                "See the 'Handling Errors from the SDK' page" +
                        " (https://sdk-docs.example/wiki/errors) for information about this error."
        );
        return new JobResult<>(null, purchaseError);
    }

    /**
     * Order matters: the request is built first, then initiatePayment must succeed before anything
     * is sent. Every outcome after that calls either failPayment or succeedPayment. The progress
     * store is keyed by the accountId parameter, while the request's account and identity come
     * from topUpVariables.
     */
    private JobResult<TopUpResponse> completeTopUp(Money totalPrice, String accountId, TopUpVariables topUpVariables, Payment payment) {

        // generate a purchaseId to include in the request
        final String purchaseId = platformUUIDGenerator.generateUUID();

        // A fresh UUID is generated for each call, so a retry is sent under a new purchaseId
        // rather than the previous one.
        final TopUpStoredValueRequest request = new TopUpStoredValueRequest(
                // totalPrice - the total price for this top up request
                totalPrice,
                // paymentList - the payment details entered by the user
                Collections.singletonList(payment),
                // reason - how the client is indicating this request to be processed
                "TOPUP",
                // purchaseId - a client generated unique id for this top up request
                purchaseId,
                // stateProof - the ledger position from the top up info
                topUpVariables.getTopUpInfoInternal().getLedgerPosition(),
                // accountId - the account being topped up
                topUpVariables.getAccountId(),
                // userIdentity - identity of the user topping up this account
                new UserIdentity(
                        topUpVariables.getAppId(),
                        topUpVariables.getAccountId()
                )
        );

        // STEP 8: Update Task Status
        JobResult<Void> updateTaskStatusResult = orderProgressStore.initiatePayment(accountId);
        // If the progress update fails, no request is sent and failPayment is not called, because
        // the payment was never marked as initiated.
        if (updateTaskStatusResult.hasFailed()) {
            return new JobResult<>(null, updateTaskStatusResult.getFailure());
        }

        // STEP 9: Perform the Top Up
        JobResult<TopUpStoredValueResponse> performTopUpJobResult = performTopUpJob.topUpStoredValueAccount(
                topUpVariables.getTopUpInfoInternal().getId(),
                request
        );

        // On a transport-level failure the payment is marked failed first, then the job's error is
        // wrapped as code 200.
        if (performTopUpJobResult.hasFailed()) {
            orderProgressStore.failPayment(accountId);
            return notifyHttpError(performTopUpJobResult.getFailure());
        }

        final TopUpStoredValueResponse topUpStoredValueResponse = performTopUpJobResult.getSuccess();
        final String error = topUpStoredValueResponse.getError();

        // A response that arrives but carries a non-empty error string still counts as a failure.
        // "CVV_FAIL" maps to the security-code-incorrect code, and any other text becomes the
        // message of a code 200 error.
        if (!StringUtils.isEmpty(error)) {
            orderProgressStore.failPayment(accountId);
            if (error.equals("CVV_FAIL")) {
                return notifyError(PurchaseError.CODE_SECURITY_CODE_INCORRECT);
            } else {
                return notifyUnderlyingNetworkError(error);
            }
        }

        Money balance = null;
        // The balance is reported only when both the amount and the currency code are present.
        // Otherwise the response's balance is null while the top-up is still a success.
        if (topUpStoredValueResponse.getBalance() != null && topUpStoredValueResponse.getCurrencyCode() != null) {
            balance = new Money(topUpStoredValueResponse.getBalance().longValue(), topUpStoredValueResponse.getCurrencyCode());
        }
        final TopUpResponse topUpResponse = new TopUpResponse(
                topUpStoredValueResponse.getOutcome(),
                topUpStoredValueResponse.getPurchaseId(),
                getMerchantReference(topUpStoredValueResponse),
                balance
        );
        // The payment is marked succeeded before the barcode-token refresh is handed to the
        // executor. The result returned below does not depend on that refresh.
        orderProgressStore.succeedPayment(accountId);

        // The payment was successful and the user's wallet balance has changed.
        // We should update the users barcode token.
        platformJobExecutor.execute(updateBarcodeTokenUseCase::execute);

        return new JobResult<>(topUpResponse, null);
    }
}
