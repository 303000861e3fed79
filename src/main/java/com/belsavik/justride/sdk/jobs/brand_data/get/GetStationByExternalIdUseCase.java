package com.belsavik.justride.sdk.jobs.brand_data.get;

import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.justride.sdk.models.brand_data.Station;

import java.util.Collection;

/**
 * Looks a station up by the id another source (the external source) gives it; no such station
 * gives a success holding null.
 */
public class GetStationByExternalIdUseCase implements UseCase<Station> {

    private final StationsRepository stationsRepository;
    private final String externalId;
    private final String externalSource;

    private GetStationByExternalIdUseCase(final StationsRepository stationsRepository,
                                          final String externalId, final String externalSource) {
        this.stationsRepository = stationsRepository;
        this.externalId = externalId;
        this.externalSource = externalSource;
    }

    @Override
    public final JobResult<Station> execute() {
        final JobResult<Collection<StationInternal>> stations = stationsRepository.getStations();
        if (stations.hasFailed()) {
            return new JobResult<>(null, new BrandDataError(
                    BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                    "The stations data has not been loaded.", stations.getFailure()));
        }
        for (final StationInternal station : stations.getSuccess()) {
            if (station.getExternalIds() != null
                    && externalId.equals(station.getExternalIds().get(externalSource))) {
                return new JobResult<>(station.getStation(), null);
            }
        }
        return new JobResult<>(null, null);
    }

    /**
     * Binds an external id and its source into a new use case.
     */
    public static class Factory {

        private final StationsRepository stationsRepository;

        public Factory(final StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        public final GetStationByExternalIdUseCase create(final String externalId,
                                                          final String externalSource) {
            return new GetStationByExternalIdUseCase(stationsRepository, externalId,
                    externalSource);
        }
    }
}
