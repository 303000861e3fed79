/*
 * Converts a MultiLegJourneySummary to and from a JSONObject holding three strings: a multi-leg
 * journey ID, a previous transfer agency ID and a next transfer agency ID.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.ticket.MultiLegJourneySummary;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiLegJourneySummaryConverter extends BaseConverter<MultiLegJourneySummary> {

    private static final String KEY_MULTI_LEG_JOURNEY_ID = "multiLegJourneyId";
    private static final String KEY_PREVIOUS_TRANSFER_AGENCY_ID = "previousTransferAgencyId";
    private static final String KEY_NEXT_TRANSFER_AGENCY_ID = "nextTransferAgencyId";

    MultiLegJourneySummaryConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            MultiLegJourneySummary.class
        );
    }

    @Override
    protected MultiLegJourneySummary convertJSONObjectToModel(final JSONObject jsonObject)
        throws JSONException {

        // All three constructor arguments are strings, in the order journey ID, previous agency,
        // next agency. Swapping the two agency arguments would compile and silently exchange their
        // values.
        return new MultiLegJourneySummary(
            getString(jsonObject, KEY_MULTI_LEG_JOURNEY_ID),
            getString(jsonObject, KEY_PREVIOUS_TRANSFER_AGENCY_ID),
            getString(jsonObject, KEY_NEXT_TRANSFER_AGENCY_ID)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final MultiLegJourneySummary multiLegJourneySummary)
        throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        // Writing uses the same three keys as reading. A model written here and read back
        // therefore carries the same strings, as long as the getters return what the constructor
        // received.
        putString(
            jsonObject,
            KEY_MULTI_LEG_JOURNEY_ID,
            multiLegJourneySummary.getMultiLegJourneyId()
        );
        putString(
            jsonObject,
            KEY_PREVIOUS_TRANSFER_AGENCY_ID,
            multiLegJourneySummary.getPreviousTransferAgencyId()
        );
        putString(
            jsonObject,
            KEY_NEXT_TRANSFER_AGENCY_ID,
            multiLegJourneySummary.getNextTransferAgencyId()
        );
        return jsonObject;
    }

}
