package com.belsavik.justride.sdk.jobs.purchase.create;

import com.belsavik.justride.sdk.models.brand_data.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection keys of a product lookup, "name:value" for each criterion given: origin and
 * destination station ids, organisation types, pass code, concession and fare class. No criteria
 * give no keys: the brand's flat-fare products.
 */
public class SelectionKeysQueryProvider {

    public List<String> getSelectionKeys(
            final Station originStation,
            final Station destinationStation,
            final List<String> orgTypes,
            final String passCode,
            final String concession,
            final String fareClass) {
        final List<String> keys = new ArrayList<>();
        if (originStation != null) {
            keys.add("origin:" + originStation.getStationId());
        }
        if (destinationStation != null) {
            keys.add("destination:" + destinationStation.getStationId());
        }
        if (orgTypes != null) {
            for (final String orgType : orgTypes) {
                keys.add("orgType:" + orgType);
            }
        }
        if (passCode != null) {
            keys.add("passCode:" + passCode);
        }
        if (concession != null) {
            keys.add("concession:" + concession);
        }
        if (fareClass != null) {
            keys.add("fareClass:" + fareClass);
        }
        return keys;
    }
}
