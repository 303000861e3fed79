/*
 * Converts a TicketActivationRecord to and from a compact JSON object with three short keys:
 * ticket id, timestamp and activation count. The reader and the writer use the same constants, so
 * a record survives a round trip through JSON.
 */
package com.belsavik.justride.sdk.converters.ticket_activation;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.ticket_activation.TicketActivationRecord;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketActivationRecordConverter
        extends BaseConverter<TicketActivationRecord> {

    /**
     * Short keys keep each record small. For example, id "T1" with timestamp 1000 and count 2 is
     * written as {"c":2,"id":"T1","ts":1000}.
     */
    private static final String ACTIVATION_COUNT_STORAGE_KEY = "c";
    private static final String TICKET_ID_STORAGE_KEY = "id";
    private static final String TIMESTAMP_STORAGE_KEY = "ts";

    TicketActivationRecordConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TicketActivationRecord.class);
    }

    @Override
    protected TicketActivationRecord convertJSONObjectToModel(
            final JSONObject jsonObject
    ) throws JSONException {
        // Argument order must match the model constructor: id, then timestamp, then count. What
        // happens when a key is missing depends on the BaseConverter getters.
        return new TicketActivationRecord(
                getString(jsonObject, TICKET_ID_STORAGE_KEY),
                getLong(jsonObject, TIMESTAMP_STORAGE_KEY),
                getInteger(jsonObject, ACTIVATION_COUNT_STORAGE_KEY)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(
            final TicketActivationRecord model
    ) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // The order of the put calls has no effect on the result, because JSONObject keys carry no
        // order.
        putInteger(
                jsonObject,
                ACTIVATION_COUNT_STORAGE_KEY,
                model.getActivationCount()
        );
        putString(jsonObject, TICKET_ID_STORAGE_KEY, model.getTicketId());
        putLong(jsonObject, TIMESTAMP_STORAGE_KEY, model.getTimestamp());

        return jsonObject;
    }
}
