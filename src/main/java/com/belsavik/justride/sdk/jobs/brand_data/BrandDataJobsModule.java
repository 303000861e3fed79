package com.belsavik.justride.sdk.jobs.brand_data;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetOriginStationsUseCase;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetStationByExternalIdUseCase;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetStationJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetUniversalTicketBrandConfigurationJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.TicketFaceMetadataStore;
import com.belsavik.justride.sdk.jobs.brand_data.get.UnzipTicketFacesJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.UpdateTicketFacesJob;
import com.belsavik.justride.sdk.jobs.brand_data.update.SetInitialStationsDataJob;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.platform.PlatformModule1;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

/**
 * Registers the brand data jobs: stored and downloaded brand data files, the stations and their
 * use cases, and the ticket faces bundle (download, unzip, its universal ticket configuration).
 */
public class BrandDataJobsModule implements Module {

    private final String hostname;
    private final String brandId;

    public BrandDataJobsModule(final String hostname, final String brandId) {
        this.hostname = hostname;
        this.brandId = brandId;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final PlatformEncryptedFileStorage storage =
                serviceLocator.get(PlatformEncryptedFileStorage.class);
        final JsonConverter jsonConverter = serviceLocator.get(JsonConverter.class);
        final CurrentTimeProvider currentTimeProvider =
                serviceLocator.get(CurrentTimeProvider.class);
        final PlainHttpJob.Factory plainHttpJobFactory = serviceLocator.get(PlainHttpJob.Factory.class);
        final CommonHeadersProvider commonHeadersProvider =
                serviceLocator.get(CommonHeadersProvider.class);
        final ApiEntitlements apiEntitlements = serviceLocator.get(ApiEntitlements.class);
        final String pathToJustrideDirectory = serviceLocator.get(String.class,
                PlatformModule1.PATH_TO_JUSTRIDE_DIRECTORY);

        final GetBrandDataFromStorageJob getBrandDataFromStorageJob =
                new GetBrandDataFromStorageJob(storage);
        serviceLocator.addService(getBrandDataFromStorageJob);
        final GetBrandDataFromNetworkJob.Factory getBrandDataFromNetworkJobFactory =
                new GetBrandDataFromNetworkJob.Factory(plainHttpJobFactory, commonHeadersProvider,
                        storage, currentTimeProvider, hostname, brandId);
        serviceLocator.addService(getBrandDataFromNetworkJobFactory);

        final StationsRepository stationsRepository = new StationsRepository(
                getBrandDataFromStorageJob, getBrandDataFromNetworkJobFactory, jsonConverter);
        serviceLocator.addService(stationsRepository);
        serviceLocator.addService(new GetStationJob(stationsRepository));
        serviceLocator.addService(new GetStationByExternalIdUseCase.Factory(stationsRepository));
        serviceLocator.addService(new GetOriginStationsUseCase(stationsRepository));
        serviceLocator.addService(new GetDestinationStationsUseCase.Factory(stationsRepository));
        serviceLocator.addService(new SetInitialStationsDataJob(stationsRepository, storage));

        serviceLocator.addService(new UpdateTicketFacesJob(plainHttpJobFactory, hostname, brandId,
                new TicketFaceMetadataStore(storage, jsonConverter), storage, apiEntitlements,
                currentTimeProvider, commonHeadersProvider));
        serviceLocator.addService(new UnzipTicketFacesJob(brandId, pathToJustrideDirectory,
                serviceLocator.get(PlatformZipUtils.class), storage,
                serviceLocator.get(PlatformEventsNotifier.class), apiEntitlements));
        serviceLocator.addService(new GetUniversalTicketBrandConfigurationJob(
                serviceLocator.get(PlatformPlainFileStorage.class), jsonConverter,
                pathToJustrideDirectory, brandId));
    }
}
