package com.belsavik.justride.sdk.jobs.brand_data;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.internal.models.brand_data.BrandData;
import com.belsavik.justride.sdk.internal.models.brand_data.Line;
import com.belsavik.justride.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.justride.sdk.internal.models.brand_data.StationsResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.brand_data.get.BrandDataFileNames;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.justride.sdk.jobs.network.brand_data.BrandDataEndpoint;
import com.belsavik.justride.sdk.platform.storage.Folder;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * The brand's stations and the lines between them, kept in memory once loaded: from the stored
 * stations data, else downloaded. Newer data (by its download date) replaces what is held.
 * Stations are connected when a line serves both; data without lines connects every station.
 */
public class StationsRepository {

    private final GetBrandDataFromStorageJob getBrandDataFromStorageJob;
    private final GetBrandDataFromNetworkJob getStationsFromNetworkJob;
    private final JsonConverter jsonConverter;
    private Map<Integer, StationInternal> stations;
    private StationsResponse stationsResponse;
    private Date downloadDate = new Date(0);

    public StationsRepository(final GetBrandDataFromStorageJob getBrandDataFromStorageJob,
                              final GetBrandDataFromNetworkJob.Factory getBrandDataFromNetworkJobFactory,
                              final JsonConverter jsonConverter) {
        this.getBrandDataFromStorageJob = getBrandDataFromStorageJob;
        this.getStationsFromNetworkJob = getBrandDataFromNetworkJobFactory.create(
                BrandDataEndpoint.STATIONS, Folder.getBrandDataFolderName(),
                BrandDataFileNames.getStationsFileName());
        this.jsonConverter = jsonConverter;
    }

    /**
     * Holds the given stations data if it is newer than what is held.
     */
    public final synchronized JobResult<Void> setStationsData(final BrandData brandData) {
        if (stations != null && !brandData.getDownloadDate().after(downloadDate)) {
            return new JobResult<>(null, null);
        }
        final StationsResponse response;
        try {
            response = jsonConverter.convert(brandData.getData(), StationsResponse.class);
        } catch (final JSONException exception) {
            return new JobResult<>(null, new BrandDataError(900, "Unexpected error",
                    new JsonError(exception.getMessage())));
        }
        final Map<Integer, StationInternal> byId = new LinkedHashMap<>();
        if (response != null && response.getStations() != null) {
            for (final StationInternal station : response.getStations()) {
                byId.put(station.getStationId(), station);
            }
        }
        stations = byId;
        stationsResponse = response;
        downloadDate = brandData.getDownloadDate();
        return new JobResult<>(null, null);
    }

    private synchronized JobResult<Void> load() {
        if (stations != null) {
            return new JobResult<>(null, null);
        }
        JobResult<BrandData> data =
                getBrandDataFromStorageJob.getBrandData(BrandDataFileNames.getStationsFileName());
        if (data.hasFailed()) {
            data = getStationsFromNetworkJob.execute();
            if (data.hasFailed()) {
                return new JobResult<>(null, new BrandDataError(
                        BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                        "The stations data has not been loaded.", data.getFailure()));
            }
        }
        return setStationsData(data.getSuccess());
    }

    public final JobResult<Collection<StationInternal>> getStations() {
        final JobResult<Void> loaded = load();
        if (loaded.hasFailed()) {
            return new JobResult<>(null, loaded.getFailure());
        }
        return new JobResult<>(Collections.unmodifiableCollection(stations.values()), null);
    }

    /** The station with the id, or a success holding null when there is none. */
    public final JobResult<StationInternal> getStation(final Integer stationId) {
        final JobResult<Void> loaded = load();
        if (loaded.hasFailed()) {
            return new JobResult<>(null, loaded.getFailure());
        }
        return new JobResult<>(stations.get(stationId), null);
    }

    public final JobResult<Set<Integer>> getConnectedStationIds(final Integer originStationId) {
        final JobResult<Void> loaded = load();
        if (loaded.hasFailed()) {
            return new JobResult<>(null, loaded.getFailure());
        }
        final Set<Integer> connected = new HashSet<>();
        if (stationsResponse == null || stationsResponse.getLines() == null
                || stationsResponse.getLines().isEmpty()) {
            connected.addAll(stations.keySet());
        } else {
            for (final Line line : stationsResponse.getLines()) {
                if (line.getStationIds() != null && line.getStationIds().contains(originStationId)) {
                    connected.addAll(line.getStationIds());
                }
            }
        }
        connected.remove(originStationId);
        return new JobResult<>(connected, null);
    }
}
