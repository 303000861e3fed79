/*
 * Reshapes a data-store account-history response into one list of events, newest first. transform
 * reads the "hits" array and copies each hit's type into its "doc" object. It keeps only
 * single-tap trips (relabelled and timestamped from tripStart) and four listed types (timestamped
 * from serverTimestamp), and drops hits of any other type. It sorts the kept docs by timestamp and
 * returns them under "events", with "nextPageId" carried over when present. The doc objects inside
 * the input are changed in place and reused in the output.
 */
package com.belsavik.justride.sdk.jobs.account.get;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountHistoryTransformer {

    private static final String HITS = "hits";
    private static final String NEXT_PAGE_ID = "nextPageId";
    private static final String DOC = "doc";
    private static final String TIMESTAMP = "timestamp";
    private static final String EVENTS = "events";
    private static final String TYPE = "type";
    private static final String TRIP_START = "tripStart";
    private static final String SERVER_TIMESTAMP = "serverTimestamp";

    /**
     * Orders newer events first: o1 at 200 and o2 at 100 gives Long.compare(100, 200) = -1, so o1
     * sorts ahead. A missing timestamp reads as 0 through optLong.
     */
    public static int compareByTimestampDescending(final JSONObject o1, final JSONObject o2) {
        return compareTimestamps(o1, o2);
    }

    private static int compareTimestamps(final JSONObject o1, final JSONObject o2) {
        final long time1 = o1.optLong(TIMESTAMP);
        final long time2 = o2.optLong(TIMESTAMP);
        return Long.compare(time2, time1);
    }

    JSONObject transform(final JSONObject accountHistoryWithTransportMetadata) throws JSONException {

        final List<String> validTypes = Arrays.asList(
                "abt.token_events", "retail.account_actions", "sva.ledger", "sva.top_ups");

        JSONArray accountHistoryResponses;

        // A response with no "hits" key yields an empty "events" array instead of an exception.
        if (accountHistoryWithTransportMetadata.has(HITS)) {
            accountHistoryResponses = accountHistoryWithTransportMetadata.getJSONArray(HITS);
        }
        else {
            accountHistoryResponses = new JSONArray();
        }

        final ArrayList<JSONObject> accountHistoryEvents = new ArrayList<JSONObject>();

        for (int i = 0; i < accountHistoryResponses.length(); i++) {

            final JSONObject accountHistoryResponse = accountHistoryResponses.getJSONObject(i);
            // getString and getJSONObject throw JSONException when a hit lacks "type" or "doc",
            // which aborts the whole transform.
            final String type = accountHistoryResponse.getString(TYPE);
            final JSONObject responseDocument = accountHistoryResponse.getJSONObject(DOC);

            // Only the doc is kept, so the hit's type is copied into it; the trip branch below
            // overwrites this value.
            responseDocument.put(TYPE, type);

            if (type.equals("view.account_history_single_tap_trip")) {

                // getLong throws if tripStart is absent; both source time fields are removed so
                // that only "timestamp" remains.
                responseDocument.put(TIMESTAMP, responseDocument.getLong(TRIP_START));
                responseDocument.remove(TRIP_START);
                responseDocument.remove(SERVER_TIMESTAMP);
                responseDocument.put(TYPE, "abt.trip_events");

                accountHistoryEvents.add(responseDocument);
            }

            else if (validTypes.contains(type)) {

                // serverTimestamp is required here and becomes the event's "timestamp".
                responseDocument.put(TIMESTAMP, responseDocument.getLong(SERVER_TIMESTAMP));
                responseDocument.remove(SERVER_TIMESTAMP);

                accountHistoryEvents.add(responseDocument);
            }
        }

        // Collections.sort is stable, so events with equal timestamps keep their order from the
        // hits array.
        Collections.sort(accountHistoryEvents, new Comparator<JSONObject>() {
            public int compare(final JSONObject o1, final JSONObject o2) {
                return compareByTimestampDescending(o1, o2);
            }
        });

        final JSONObject accountHistory = new JSONObject();

        final JSONArray jsonArray = new JSONArray(accountHistoryEvents);
        accountHistory.put(EVENTS, jsonArray);

        if (accountHistoryWithTransportMetadata.has(NEXT_PAGE_ID)) {
            final String nextPageId = accountHistoryWithTransportMetadata.getString(NEXT_PAGE_ID);
            accountHistory.put(NEXT_PAGE_ID, nextPageId);
        }

        return accountHistory;
    }
}
