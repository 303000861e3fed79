package com.belsavik.justride.sdk.jobs.brand_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belsavik.justride.sdk.MemoryFileStorage;
import com.belsavik.justride.sdk.converters.ConvertersModule;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetOriginStationsUseCase;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetStationByExternalIdUseCase;
import com.belsavik.justride.sdk.jobs.brand_data.update.SetInitialStationsDataJob;
import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Stations from the data the app ships with: origins are the shown stations by name, a
 * destination is a station on a line through the origin, external ids find their station.
 */
public class StationsTest {

    private static final String STATIONS = "{\"stations\":["
            + "{\"id\":1,\"name\":\"Kita\",\"externalIds\":{\"naptan\":\"K1\"}},"
            + "{\"id\":2,\"name\":\"Higashi\"},"
            + "{\"id\":3,\"name\":\"Minami\"},"
            + "{\"id\":4,\"name\":\"Depot\",\"hidden\":true}],"
            + "\"lines\":[{\"stationIds\":[1,2,4]},{\"stationIds\":[3]}]}";

    private static List<String> names(final List<Station> stations) {
        final List<String> names = new ArrayList<>();
        for (final Station station : stations) {
            names.add(station.getName());
        }
        return names;
    }

    @Test
    public void shippedStationsGiveOriginsDestinationsAndExternalIds() {
        final ServiceLocator locator = new ServiceLocator() { };
        new ConvertersModule().populateDependencies(locator);
        final MemoryFileStorage storage = new MemoryFileStorage();
        final StationsRepository stations = new StationsRepository(
                new GetBrandDataFromStorageJob(storage),
                new GetBrandDataFromNetworkJob.Factory(null, null, storage, () -> 0L, "", "brand"),
                locator.get(JsonConverter.class));
        assertNull(new SetInitialStationsDataJob(stations, storage).setInitialStationsData(STATIONS)
                .getFailure());

        assertEquals(List.of("Higashi", "Kita", "Minami"),
                names(new GetOriginStationsUseCase(stations).execute().getSuccess()));
        assertEquals(List.of("Higashi"), names(new GetDestinationStationsUseCase.Factory(stations)
                .create(1).execute().getSuccess()));
        assertEquals("Kita", new GetStationByExternalIdUseCase.Factory(stations)
                .create("K1", "naptan").execute().getSuccess().getName());
    }
}
