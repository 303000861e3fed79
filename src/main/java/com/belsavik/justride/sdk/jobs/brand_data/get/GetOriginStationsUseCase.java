/*
 * Lists every station that is not hidden, sorted by name, as the choice of origin stations.
 * execute loads all stations from the StationsRepository in one call and maps each visible
 * StationInternal to its public Station. It then returns the sorted list. If the load fails, it
 * returns a BrandDataError with the stations-not-loaded code, wrapping the repository's failure as
 * the cause.
 */
package com.belsavik.justride.sdk.jobs.brand_data.get;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.justride.sdk.models.brand_data.Station;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Job for getting a list of origin stations.
 */
public class GetOriginStationsUseCase implements UseCase<List<Station>> {
    private final StationsRepository stationsRepository;

    public GetOriginStationsUseCase(final StationsRepository stationsRepository) {
        this.stationsRepository = stationsRepository;
    }

    private JobResult<List<Station>> notifyError(
            final Integer errorCode,
            final String message) {
        final Error error = new BrandDataError(errorCode, message);

        return new JobResult<>(null, error);
    }

    /**
     * Keeps the repository error as the cause under the stations-not-loaded code, so callers check
     * one code but can still inspect the detail.
     */
    private JobResult<List<Station>> notifyError(
            final Integer errorCode,
            final String message,
            final Error error) {
        final Error outgoingError = new BrandDataError(errorCode, message, error);

        return new JobResult<>(null, outgoingError);
    }

    @Override
    public JobResult<List<Station>> execute() {
        final JobResult<Collection<StationInternal>> stationsResponse =
                stationsRepository.getStations();

        if (stationsResponse.hasFailed()) {
            return notifyError(
                    BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                    "The stations data has not been loaded.",
                    stationsResponse.getFailure());
        }

        final Collection<StationInternal> stations = stationsResponse.getSuccess();

        final List<Station> originStations = new ArrayList<>();

        // Every element is dereferenced without a null check, so the repository's collection must
        // not contain null entries.
        for (final StationInternal station : stations) {
            if (!station.isHidden()) {
                originStations.add(station.getStation());
            }
        }

        // Case-sensitive ordering by name; when no station is visible, the result is an empty list
        // with success, not an error.
        Collections.sort(originStations, (a, b) -> a.getName().compareTo(b.getName()));

        return new JobResult<>(originStations, null);
    }
}
