package com.belsavik.justride.sdk.jobs.brand_data.get;

import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.justride.sdk.models.brand_data.Station;

/**
 * Looks a station up by its internal id; an unknown id gives a success holding null.
 */
public class GetStationJob {

    private final StationsRepository stationsRepository;

    public GetStationJob(final StationsRepository stationsRepository) {
        this.stationsRepository = stationsRepository;
    }

    public final JobResult<Station> getStation(final int stationId) {
        final JobResult<StationInternal> station = stationsRepository.getStation(stationId);
        if (station.hasFailed()) {
            return new JobResult<>(null, new BrandDataError(
                    BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                    "The stations data has not been loaded.", station.getFailure()));
        }
        return new JobResult<>(station.getSuccess() == null
                ? null : station.getSuccess().getStation(), null);
    }
}
