package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.storedvalue.CompleteTopUpUseCase;
import com.belsavik.justride.sdk.jobs.storedvalue.GetExternalTopUpRequestUseCase;
import com.belsavik.justride.sdk.jobs.storedvalue.GetGooglePayPaymentOptionWithTopUpRequestIdUseCase;
import com.belsavik.justride.sdk.jobs.storedvalue.GetInCommBarcodePayloadUseCase;
import com.belsavik.justride.sdk.jobs.storedvalue.GetStoredValueInfoUseCase;
import com.belsavik.justride.sdk.jobs.storedvalue.GetTopUpInfoByIdUseCase;
import com.belsavik.justride.sdk.jobs.storedvalue.GetTopUpInfoUseCase;
import com.belsavik.justride.sdk.models.purchase.GooglePayPaymentOption;
import com.belsavik.justride.sdk.models.purchase.PaymentData;
import com.belsavik.justride.sdk.models.purchase.PurchaseOptions;
import com.belsavik.justride.sdk.models.storedvalue.ExternalTopUpRequest;
import com.belsavik.justride.sdk.models.storedvalue.InCommBarcode;
import com.belsavik.justride.sdk.models.storedvalue.StoredValueInfo;
import com.belsavik.justride.sdk.models.storedvalue.TopUpInfo;
import com.belsavik.justride.sdk.models.storedvalue.TopUpResponse;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Use cases for Stored Value.
 * <p>
 * This class provides a collection of use cases for retrieving information and completing
 * actions related to Stored Value.
 */
public class StoredValueUseCases {

    /**
     * Supplies the stored value services. They are fetched directly rather than built by a
     * factory, so arguments go to the method call.
     */
    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    StoredValueUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Completes a top up.
     *
     * @param paymentData the payment data
     * @param amount the amount of the top up
     * @param topUpRequestId the id of the top up request
     * @param purchaseOptions the purchase options of this top up
     * @return the top up response
     * @see CompleteTopUpUseCase
     */
    public UseCaseResult<TopUpResponse> completeTopUp(
            final PaymentData paymentData,
            final long amount,
            final String topUpRequestId,
            final PurchaseOptions purchaseOptions) {
        // Runs on the calling thread and blocks until the top up completes or fails.
        CompleteTopUpUseCase completeTopUpUseCase = serviceLocator.get(CompleteTopUpUseCase.class);
        JobResult<TopUpResponse> jobResult = completeTopUpUseCase.completeTopUp(
                paymentData,
                amount,
                topUpRequestId,
                purchaseOptions);
        // hasFailed on the result is true only when the job reported a failure.
        return new UseCaseResult<>(jobResult);
    }

    /**
     * Gets an external top up request.
     *
     * @param topUpRequestId the id of the top up request
     * @param topUpAmount the amount of the top up
     * @see GetExternalTopUpRequestUseCase
     */
    public UseCaseResult<ExternalTopUpRequest> getExternalTopUpRequest(
            final String topUpRequestId,
            final long topUpAmount) {
        // Synchronous. The callback overload below wraps this same call in a lambda.
        GetExternalTopUpRequestUseCase getExternalTopUpRequestUseCase =
                serviceLocator.get(GetExternalTopUpRequestUseCase.class);
        JobResult<ExternalTopUpRequest> jobResult =
                getExternalTopUpRequestUseCase.getExternalTopUpRequest(topUpRequestId, topUpAmount);
        return new UseCaseResult<>(jobResult);
    }

    /**
     * Gets the Google Pay payment option for the given top up request.
     *
     * @param topUpRequestId the id of the top up request
     * @param topUpAmount the amount of the top up
     * @see GetGooglePayPaymentOptionWithTopUpRequestIdUseCase
     */
    public UseCaseResult<GooglePayPaymentOption> getGooglePayPaymentOptionForTopUp(
            final String topUpRequestId,
            final long topUpAmount) {
        // This class offers this call only in synchronous form, so it always blocks the caller.
        GetGooglePayPaymentOptionWithTopUpRequestIdUseCase getGooglePayPaymentOptionForTopUpUseCase =
                serviceLocator.get(GetGooglePayPaymentOptionWithTopUpRequestIdUseCase.class);
        JobResult<GooglePayPaymentOption> jobResult =
                getGooglePayPaymentOptionForTopUpUseCase.getGooglePayPaymentOptionForTopUpRequestId(topUpRequestId, topUpAmount);
        return new UseCaseResult<>(jobResult);
    }

    /**
     * Get an in comm barcode payload for the given id
     *
     * @param topUpRequestId the id of the top up request
     * @see GetInCommBarcodePayloadUseCase
     */
    public UseCaseResult<InCommBarcode> getInCommBarcode(final String topUpRequestId) {
        // Synchronous. The barcode payload comes only from the top up request ID.
        GetInCommBarcodePayloadUseCase getInCommBarcodePayloadUseCase =
                serviceLocator.get(GetInCommBarcodePayloadUseCase.class);
        JobResult<InCommBarcode> jobResult = getInCommBarcodePayloadUseCase
                .getInCommBarcodePayload(topUpRequestId);

        return new UseCaseResult<>(jobResult);
    }

    /**
     * Returns the Stored Value related information
     *
     * @see GetStoredValueInfoUseCase
     */
    public UseCaseResult<StoredValueInfo> getStoredValueInfo() {
        // Synchronous read. It takes no arguments, so the result depends only on the service's own
        // state.
        GetStoredValueInfoUseCase getStoredValueInfoUseCase =
                serviceLocator.get(GetStoredValueInfoUseCase.class);
        JobResult<StoredValueInfo> jobResult = getStoredValueInfoUseCase.getStoredValueInfo();

        return new UseCaseResult<>(jobResult);
    }

    /**
     * Returns a TopUpInfo object
     *
     * @see GetTopUpInfoUseCase
     */
    public UseCaseResult<TopUpInfo> getTopUpInfo() {
        GetTopUpInfoUseCase getTopUpInfoUseCase =
                serviceLocator.get(GetTopUpInfoUseCase.class);
        JobResult<TopUpInfo> jobResult = getTopUpInfoUseCase.getTopUpInfo();

        return new UseCaseResult<>(jobResult);
    }

    /**
     * Returns a TopUpInfo object using the topUpRequestId
     *
     * @see GetTopUpInfoByIdUseCase
     */
    public UseCaseResult<TopUpInfo> getTopUpInfoById(String topUpRequestId) {
        // Synchronous. The ID is passed unchanged to the service.
        GetTopUpInfoByIdUseCase getTopUpInfoByIdUseCase =
                serviceLocator.get(GetTopUpInfoByIdUseCase.class);
        JobResult<TopUpInfo> jobResult = getTopUpInfoByIdUseCase.getTopUpInfoById(topUpRequestId);

        return new UseCaseResult<>(jobResult);
    }

    /**
     * Gets an external top up request.
     *
     * @param topUpRequestId the id of the top up request
     * @param topUpAmount the amount of the top up
     * @param callback the callback for when the external top up request is retrieved
     * @see GetExternalTopUpRequestUseCase
     */
    public void getExternalTopUpRequest(
            final String topUpRequestId,
            final long topUpAmount,
            final UseCaseCallback<ExternalTopUpRequest> callback) {
        // The service is looked up now, on the caller's thread. Only the call inside the lambda
        // runs on the job executor.
        GetExternalTopUpRequestUseCase getExternalTopUpRequestUseCase =
                serviceLocator.get(GetExternalTopUpRequestUseCase.class);
        // The lambda captures the ID and amount, so the job uses the values passed here even
        // though it runs later.
        UseCase<ExternalTopUpRequest> useCase = () -> getExternalTopUpRequestUseCase
                .getExternalTopUpRequest(topUpRequestId, topUpAmount);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Get an in comm barcode payload for the given id
     *
     * @param topUpRequestId the id of the top up request
     * @param callback the callback for when the in comm barcode is retrieved
     * @see GetInCommBarcodePayloadUseCase
     */
    public void getInCommBarcode(
            final String topUpRequestId,
            final UseCaseCallback<InCommBarcode> callback) {
        GetInCommBarcodePayloadUseCase getInCommBarcodePayloadUseCase =
                serviceLocator.get(GetInCommBarcodePayloadUseCase.class);
        // The lambda defers the payload request to the job executor. With a null callback the
        // result is discarded.
        UseCase<InCommBarcode> useCase = () -> getInCommBarcodePayloadUseCase
                .getInCommBarcodePayload(topUpRequestId);
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Returns the Stored Value related information
     *
     * @param callback the callback for when the stored value info is retrieved
     * @see GetStoredValueInfoUseCase
     */
    public void getStoredValueInfo(final UseCaseCallback<StoredValueInfo> callback) {
        final GetStoredValueInfoUseCase getStoredValueInfoUseCase =
                serviceLocator.get(GetStoredValueInfoUseCase.class);
        // The method reference turns the no-argument getter into the UseCase the executor expects.
        useCaseExecutor.execute(getStoredValueInfoUseCase::getStoredValueInfo, callback);
    }

    /**
     * Returns a TopUpInfo object
     *
     * @param callback the callback for when the top up info is retrieved
     * @see GetTopUpInfoUseCase
     */
    public void getTopUpInfo(final UseCaseCallback<TopUpInfo> callback) {
        final GetTopUpInfoUseCase getTopUpInfoUseCase =
                serviceLocator.get(GetTopUpInfoUseCase.class);

        // The method reference turns the getter into a UseCase without an extra lambda.
        final UseCase<TopUpInfo> useCase = getTopUpInfoUseCase::getTopUpInfo;
        useCaseExecutor.execute(useCase, callback);
    }

    /**
     * Completes a top up.
     *
     * @param paymentData the payment data
     * @param amount the amount of the top up
     * @param topUpRequestId the id of the top up request
     * @param purchaseOptions the purchase options of this top up
     * @param callback the callback for when the top up is completed
     * @see CompleteTopUpUseCase
     */
    public void completeTopUp(
           final PaymentData paymentData,
           final long amount,
           final String topUpRequestId,
           final PurchaseOptions purchaseOptions,
           final UseCaseCallback<TopUpResponse> callback) {
        // The arguments are captured unchanged and passed to the service when the job runs.
        CompleteTopUpUseCase completeTopUpUseCase = serviceLocator.get(CompleteTopUpUseCase.class);
        UseCase<TopUpResponse> useCase = () -> completeTopUpUseCase.completeTopUp(
                paymentData, amount, topUpRequestId, purchaseOptions);
        // With a null callback the top up still runs, but its response is never delivered.
        useCaseExecutor.execute(useCase, callback);
    }
}
