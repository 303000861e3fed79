/*
 * Lists the stations reachable from one origin station, sorted by name, for use as the choice of
 * destinations. execute asks the StationsRepository for the ids connected to the origin, then
 * looks up each id in turn. It keeps the public Station of every entry that is found and not
 * hidden. If any repository call fails, the whole run ends with a BrandDataError that carries the
 * stations-not-loaded code and the original cause. The Factory holds a shared repository, so each
 * use case is built from just an origin id.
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
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Job for getting a list of destination stations.
 */
public class GetDestinationStationsUseCase implements UseCase<List<Station>> {
    private final StationsRepository stationsRepository;
    private final Integer originStationId;

    /**
     * Package-private, so code outside this package builds instances through Factory.create.
     */
    GetDestinationStationsUseCase(
            final StationsRepository stationsRepository,
            final Integer originStationId) {
        this.stationsRepository = stationsRepository;
        this.originStationId = originStationId;
    }

    private JobResult<List<Station>> notifyError(
            final Integer errorCode,
            final String message) {
        final Error error = new BrandDataError(errorCode, message);

        return new JobResult<>(null, error);
    }

    /**
     * Puts the repository's failure in as the cause of a new BrandDataError, so callers see the
     * stations code but can still reach the original error.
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
        final JobResult<Set<Integer>> connectedStationIdsResponse =
                stationsRepository.getConnectedStationIds(originStationId);

        if (connectedStationIdsResponse.hasFailed()) {
            return notifyError(
                    BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                    "The stations data has not been loaded.",
                    connectedStationIdsResponse.getFailure());
        }

        final Set<Integer> connectedStationIds = connectedStationIdsResponse.getSuccess();

        final List<Station> destinationStations = new ArrayList<>();

        // Fails fast: one failed lookup throws away the stations already collected, so a partial
        // list is never returned.
        for (final Integer connectedStationId : connectedStationIds) {
            final JobResult<StationInternal> stationResponse = stationsRepository.
                    getStation(connectedStationId);

            if (stationResponse.hasFailed()) {
                return notifyError(
                        BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                        "The stations data has not been loaded.",
                        stationResponse.getFailure());
            }

            final StationInternal station = stationResponse.getSuccess();

            // A successful lookup that yields null is skipped like a hidden station, and the run
            // does not fail.
            if (station != null && !station.isHidden()) {
                destinationStations.add(station.getStation());
            }
        }

        // String.compareTo orders case-sensitively by UTF-16 code unit, so "Zeta" sorts before
        // "alpha"; ties keep their set iteration order, because Collections.sort is stable.
        Collections.sort(destinationStations, (a, b) -> a.getName().compareTo(b.getName()));

        return new JobResult<>(destinationStations, null);
    }

    /**
     * Holds the repository, so callers can create one use case per origin id without passing the
     * repository each time.
     */
    public static class Factory {
        private final StationsRepository stationsRepository;

        public Factory(final StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        public GetDestinationStationsUseCase create(final Integer originStationId) {
            return new GetDestinationStationsUseCase(stationsRepository, originStationId);
        }
    }
}
