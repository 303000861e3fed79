/*
 * Converts a list of activation records to and from a bare JSON array string. The BaseConverter
 * contract works on JSON objects, so the overridden public convert methods wrap the array in an
 * object under a root key before parsing it, and unwrap it again after serializing. Between those
 * steps, the protected methods convert each element with the TicketActivationRecord type.
 */
package com.belsavik.justride.sdk.converters.ticket_activation;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket_activation.TicketActivationRecordList;
import com.belsavik.justride.sdk.models.ticket_activation.TicketActivationRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class TicketActivationRecordListConverter
        extends BaseConverter<TicketActivationRecordList> {

    /**
     * A temporary key used only for the wrapping. It never appears in the string returned by
     * convert(model).
     */
    private static final String ROOT_KEY = "root";

    TicketActivationRecordListConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TicketActivationRecordList.class);
    }

    @Override
    protected TicketActivationRecordList convertJSONObjectToModel(
            final JSONObject jsonObject
    ) throws JSONException {

        // Each array element is turned into a TicketActivationRecord using that class.
        final List<TicketActivationRecord> recordList = getJSONArray(
                jsonObject,
                ROOT_KEY,
                TicketActivationRecord.class
        );
        return new TicketActivationRecordList(recordList);
    }

    @Override
    protected JSONObject convertModelToJSONObject(
            final TicketActivationRecordList model
    ) throws JSONException {
        final JSONObject rootObject = new JSONObject();

        // The list model itself is passed as the source of the array elements.
        putJSONArray(rootObject, ROOT_KEY, model);

        return rootObject;
    }

    @Override
    public TicketActivationRecordList convert(final String jsonString) throws JSONException {
        // For example, "[{...}]" becomes "{ root : [{...}] }". org.json accepts the unquoted key.
        // Input that is not a valid JSON value makes the constructor throw JSONException.
        return convertJSONObjectToModel(new JSONObject(
                "{ " + ROOT_KEY + " : " + jsonString + " }"
        ));
    }

    /**
     * @return a JSON Array as a String
     */
    @Override
    public String convert(final TicketActivationRecordList model) throws JSONException {
        // Only the inner array is returned, for example "[{"c":1,"id":"T1","ts":5}]". This is the
        // same form that convert(String) accepts.
        final JSONObject jsonObject = convertModelToJSONObject(model);
        return jsonObject.getJSONArray(ROOT_KEY).toString();
    }
}
