package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.jobs.account.get.AccountHistoryTransformer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns one data store page of a token's history into {"events": [...], "nextPageId"?}: the
 * token's events ("abt.token_events") and its single-tap trips ("abt.trip_events", timed by their
 * start), each with one "timestamp", newest first, as the account history does.
 */
public class TokenHistoryTransformer {

    JSONObject transform(final JSONObject page) throws JSONException {
        final JSONArray hits = page.has("hits") ? page.getJSONArray("hits") : new JSONArray();
        final List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < hits.length(); i++) {
            final String type = hits.getJSONObject(i).getString("type");
            final JSONObject document = hits.getJSONObject(i).getJSONObject("doc");
            if (type.equals("view.account_history_single_tap_trip")) {
                document.put("timestamp", document.getLong("tripStart"));
                document.remove("tripStart");
                document.remove("serverTimestamp");
                document.put("type", "abt.trip_events");
                events.add(document);
            } else if (type.equals("abt.token_events")) {
                document.put("timestamp", document.getLong("serverTimestamp"));
                document.remove("serverTimestamp");
                document.put("type", type);
                events.add(document);
            }
        }
        Collections.sort(events, AccountHistoryTransformer::compareByTimestampDescending);
        final JSONObject history = new JSONObject().put("events", new JSONArray(events));
        if (page.has("nextPageId")) {
            history.put("nextPageId", page.getString("nextPageId"));
        }
        return history;
    }
}
