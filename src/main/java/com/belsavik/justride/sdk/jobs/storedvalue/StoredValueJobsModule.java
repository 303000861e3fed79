/*
 * Builds the stored-value (top-up) jobs and use cases and registers them with the service locator.
 * populateDependencies requests shared collaborators with serviceLocator.get before any addService
 * call, so those types are expected to be registered already when it runs. Some objects are built
 * here and passed into others instead of being looked up: one PrepareForTopUpJob and one
 * ValidateTopUpAmountJob are each shared by two use cases, and PerformTopUpJob and
 * GetInCommBarcodePayloadJob are both injected and registered as the same instances. Registration
 * happens only at the end, after every object has been constructed.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentOptionsInternalFactory;
import com.belsavik.justride.sdk.jobs.purchase.payment.VerifyPaymentCardJob;
import com.belsavik.justride.sdk.jobs.token.GetTokenJob;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.state.TopUpInfoCache;

public class StoredValueJobsModule implements com.belsavik.justride.sdk.service_locator.Module {

    /**
     * Read only for its brand id, which is handed to four of the objects built below.
     */
    private final SdkConfiguration sdkConfiguration;

    public StoredValueJobsModule(SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        final GetStoredValueInfoUseCase getStoredValueInfoUseCase =
            new GetStoredValueInfoUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(ApiEntitlements.class));
        // Not registered with the locator; the same instance is injected into CompleteTopUpUseCase
        // and GetInCommBarcodePayloadUseCase, so both run identical readiness checks against the
        // one TopUpInfoCache.
        final PrepareForTopUpJob prepareForTopUpJob  =
            new PrepareForTopUpJob(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(VerifyPaymentCardJob.class),
                serviceLocator.get(TopUpInfoCache.class),
                serviceLocator.get(ApiEntitlements.class));
        final PerformTopUpJob performTopUpJob =
            new PerformTopUpJob(
                serviceLocator.get(PlatformGeolocationService.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(FOrcHttpJob.class),
                sdkConfiguration.getBrandId());
        // Has no constructor arguments or fields, so a single instance is shared by
        // CompleteTopUpUseCase and GetExternalTopUpRequestUseCase, and it is not registered
        // itself.
        final ValidateTopUpAmountJob validateTopUpAmountJob = new ValidateTopUpAmountJob();
        // Depends on the locally built prepare, perform and amount-validation jobs, so it has to
        // be constructed after them.
        final CompleteTopUpUseCase completeTopUpUseCase =
            new CompleteTopUpUseCase(
                prepareForTopUpJob,
                performTopUpJob,
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(PlatformEncryptedMemoryStorage.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                serviceLocator.get(UpdateBarcodeTokenUseCase.class),
                serviceLocator.get(PlatformJobExecutor.class),
                validateTopUpAmountJob,
                serviceLocator.get(PaymentDataFactory.class),
                serviceLocator.get(ExceptionToErrorConverter.class));
        // Takes the same TopUpInfoCache that PrepareForTopUpJob reads from, so cache entries can
        // be shared between the two through that common instance.
        final GetTopUpInfoInternalJob getTopUpInfoInternalJob =
            new GetTopUpInfoInternalJob(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                serviceLocator.get(TopUpInfoCache.class),
                serviceLocator.get(FOrcHttpJob.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(PaymentOptionsInternalFactory.class),
                serviceLocator.get(PlatformGeolocationService.class),
                sdkConfiguration.getBrandId());

        // Built from a PlainHttpJob factory rather than the FOrcHttpJob used by the other top-up
        // jobs.
        final GetInCommBarcodePayloadJob getInCommBarcodePayloadJob =
            new GetInCommBarcodePayloadJob(
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(CommonHeadersProvider.class));

        // Receives the shared PrepareForTopUpJob along with the barcode payload job created just
        // above.
        final GetInCommBarcodePayloadUseCase getInCommBarcodePayloadUseCase =
            new GetInCommBarcodePayloadUseCase(
                getInCommBarcodePayloadJob,
                prepareForTopUpJob,
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                sdkConfiguration.getBrandId());

        // Does not use PrepareForTopUpJob; instead it gets the same entitlement, purchase-mode,
        // login, wallet and cache collaborators directly, plus token and external-header jobs.
        final GetExternalTopUpRequestUseCase getExternalTopUpRequestUseCase =
            new GetExternalTopUpRequestUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetTokenJob.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(TopUpInfoCache.class),
                sdkConfiguration.getBrandId(),
                validateTopUpAmountJob,
                serviceLocator.get(GetExternalFOrcHeadersJob.class));

        // Needs only the shared TopUpInfoCache.
        final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob =
            new GetTopUpInfoInternalByIdJob(
                serviceLocator.get(TopUpInfoCache.class));

        // Eight services are added. PerformTopUpJob and GetInCommBarcodePayloadJob are the same
        // instances already injected above, while PrepareForTopUpJob and ValidateTopUpAmountJob
        // are not added.
        serviceLocator.addService(getStoredValueInfoUseCase);
        serviceLocator.addService(completeTopUpUseCase);
        serviceLocator.addService(getTopUpInfoInternalJob);
        serviceLocator.addService(performTopUpJob);
        serviceLocator.addService(getExternalTopUpRequestUseCase);
        serviceLocator.addService(getInCommBarcodePayloadJob);
        serviceLocator.addService(getInCommBarcodePayloadUseCase);
        serviceLocator.addService(getTopUpInfoInternalByIdJob);
    }
}
