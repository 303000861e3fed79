/*
 * Wires the account-based ticketing use cases into the service locator. It reads shared services
 * that must already be registered, builds the token factories and a few helpers, and passes them
 * into each use case's constructor. Only the nine use cases are then registered, so the factories,
 * the payload job and the transformer can be reached only through the objects built here. The
 * configuration given at construction goes to a single use case.
 */
package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.helpers.Base32;
import com.belsavik.justride.sdk.helpers.LuhnAlgorithm;
import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.justride.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.justride.sdk.jobs.purchase.get.GeneratePayzonePayloadJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GeneratePayzonePayloadUseCase;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

public class AccountBasedTicketingJobsModule implements Module {

    /**
     * Kept only so it can be handed to the payzone payload use case. No other object built here
     * reads it.
     */
    private final SdkConfiguration sdkConfiguration;

    public AccountBasedTicketingJobsModule(final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // A single token factory feeds both the list factory and the info factory. The use cases
        // that take these factories therefore map server tokens into public tokens the same way.
        final AccountTokenFactory accountTokenFactory =
                new AccountTokenFactory(serviceLocator.get(EntitlementSummaryFactory.class));

        final AccountTokenListFactory accountTokenListFactory =
                new AccountTokenListFactory(accountTokenFactory);

        final AccountTokensInfoFactory accountTokensInfoFactory =
                new AccountTokensInfoFactory(accountTokenFactory, accountTokenListFactory);

        // Barcode storage and the barcode token factory are read from the locator, not created in
        // this method. They must be registered by an earlier module before this one populates its
        // dependencies.
        final EnrolBarcodeTokenUseCase enrolBarcodeTokenUseCase =
                new EnrolBarcodeTokenUseCase(
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        serviceLocator.get(ETAHttpJobs.class),
                        serviceLocator.get(BarcodeTokenStorage.class),
                        serviceLocator.get(JsonConverter.class),
                        serviceLocator.get(BarcodeTokenFactory.class),
                        serviceLocator.get(ApiEntitlements.class));

        final GetAllAccountTokensUseCase getAllAccountTokensUseCase =
                new GetAllAccountTokensUseCase(serviceLocator.get(GetLoginStatusUseCase.class),
                                               serviceLocator.get(ETAHttpJobs.class),
                                               serviceLocator.get(JsonConverter.class),
                                               serviceLocator.get(ApiEntitlements.class),
                                               accountTokenListFactory,
                                               accountTokensInfoFactory);

        final UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase =
                new UpdateBarcodeTokenUseCase(serviceLocator.get(GetLoginStatusUseCase.class),
                                              serviceLocator.get(ETAHttpJobs.class),
                                              serviceLocator.get(BarcodeTokenStorage.class),
                                              serviceLocator.get(ApiEntitlements.class));

        final AssociateSmartCardUseCase associateSmartCardUseCase =
                new AssociateSmartCardUseCase(serviceLocator.get(GetLoginStatusUseCase.class),
                                              serviceLocator.get(ETAHttpJobs.class),
                                              serviceLocator.get(JsonConverter.class),
                                              serviceLocator.get(BarcodeTokenStorage.class),
                                              serviceLocator.get(ApiEntitlements.class),
                                              accountTokenListFactory);

        final GetBarcodeTokenUseCase getBarcodeTokenUseCase =
                new GetBarcodeTokenUseCase(serviceLocator.get(BarcodeTokenStorage.class),
                                           serviceLocator.get(BarcodeTokenFactory.class),
                                           serviceLocator.get(ApiEntitlements.class),
                                           serviceLocator.get(GetLoginStatusUseCase.class));

        // The payload job is built here and given only to the payzone use case. It is never
        // registered, so nothing else can look it up.
        final GeneratePayzonePayloadJob generatePayzonePayloadJob =
                new GeneratePayzonePayloadJob(serviceLocator.get(Base32.class),
                                              serviceLocator.get(LuhnAlgorithm.class));

        final GeneratePayzonePayloadUseCase generatePayzonePayloadUseCase =
                new GeneratePayzonePayloadUseCase(serviceLocator.get(GetLoginStatusUseCase.class),
                                                  generatePayzonePayloadJob,
                                                  sdkConfiguration);

        // Wraps the same all-tokens use case instance that is registered below. The primary token
        // lookup therefore uses the same fetch and mapping path.
        final GetPrimaryTapAndRideTokenUseCase getPrimaryTapAndRideTokenUseCase =
                new GetPrimaryTapAndRideTokenUseCase(getAllAccountTokensUseCase);

        final UpdateTokenLabelUseCase updateTokenLabelUseCase =
                new UpdateTokenLabelUseCase(serviceLocator.get(ApiEntitlements.class),
                                            serviceLocator.get(GetLoginStatusUseCase.class),
                                            serviceLocator.get(ETAHttpJobs.class),
                                            serviceLocator.get(JsonConverter.class));

        // Has no dependencies, so a fresh one is made each time this module populates the locator.
        final TokenHistoryTransformer tokenHistoryTransformer = new TokenHistoryTransformer();

        final GetTokenHistoryUseCase getTokenHistoryUseCase = new GetTokenHistoryUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(DataStoreHttpJob.class),
                tokenHistoryTransformer);

        // Every object is fully built before the first registration. No use case here needs
        // another of these use cases to be in the locator when it is constructed.
        serviceLocator.addService(updateBarcodeTokenUseCase);
        serviceLocator.addService(enrolBarcodeTokenUseCase);
        serviceLocator.addService(getAllAccountTokensUseCase);
        serviceLocator.addService(associateSmartCardUseCase);
        serviceLocator.addService(getBarcodeTokenUseCase);
        serviceLocator.addService(generatePayzonePayloadUseCase);
        serviceLocator.addService(getPrimaryTapAndRideTokenUseCase);
        serviceLocator.addService(updateTokenLabelUseCase);
        serviceLocator.addService(getTokenHistoryUseCase);
    }
}
