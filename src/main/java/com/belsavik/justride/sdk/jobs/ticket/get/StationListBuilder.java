/*
 * Pulls the Station out of each StationInternal into a new list; the source list is set fluently
 * before build is called.
 */
package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.justride.sdk.models.brand_data.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StationListBuilder {

    private List<StationInternal> stationInternalList;

    /**
     * If withStationInternalList was never called, or was given null, this returns an immutable
     * empty list; otherwise it returns a new mutable list in input order.
     */
    List<Station> build() {
        if (stationInternalList == null) {
            return Collections.emptyList();
        }
        final List<Station> stationList = new ArrayList<>();
        for (final StationInternal stationInternal : stationInternalList) {
            stationList.add(stationInternal.getStation());
        }
        return stationList;
    }

    /**
     * Stores the caller's list reference rather than a copy, so changes made to that list later
     * show up in build.
     */
    StationListBuilder withStationInternalList(final List<StationInternal> stationInternalList) {
        this.stationInternalList = stationInternalList;
        return this;
    }

}
