/*
 * Converts LocalTicketsMetadata to and from a JSONObject that holds a list of ticket ID strings,
 * an integer storage version, a session token string and a long timestamp. The ID list goes
 * through the base class's array helpers with String as the element type. The other three values
 * are single fields.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.LocalTicketsMetadata;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalTicketsMetadataConverter extends BaseConverter<LocalTicketsMetadata> {

    private static final String LAST_SYNCHRONISATION_SESSION_TOKEN =
        "lastSynchronisationSessionToken";
    private static final String LAST_SYNCHRONISATION_TIMESTAMP = "lastSynchronisationTimestamp";
    private static final String TICKET_IDS = "ticketIds";
    private static final String TICKET_STORAGE_VERSION = "ticketStorageVersion";

    LocalTicketsMetadataConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            LocalTicketsMetadata.class
        );
    }

    @Override
    protected LocalTicketsMetadata convertJSONObjectToModel(final JSONObject jsonObject)
        throws JSONException {

        // Only the version and timestamp reads pass an extra argument to the getters, 0 and 0L;
        // the ID list and token reads pass none. The constructor takes IDs, version, token, then
        // timestamp, which is not the order in which the keys are declared.
        return new LocalTicketsMetadata(
            getJSONArray(jsonObject, TICKET_IDS, String.class),
            getInteger(jsonObject, TICKET_STORAGE_VERSION, 0),
            getString(jsonObject, LAST_SYNCHRONISATION_SESSION_TOKEN),
            getLong(jsonObject, LAST_SYNCHRONISATION_TIMESTAMP, 0L)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final LocalTicketsMetadata localTicketsMetadata)
        throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        // Writing the ID list with putJSONArray pairs with the getJSONArray read, which uses
        // String.class as the element type.
        putJSONArray(
            jsonObject,
            TICKET_IDS,
            localTicketsMetadata.getTicketIds()
        );
        putInteger(
            jsonObject,
            TICKET_STORAGE_VERSION,
            localTicketsMetadata.getTicketStorageVersion()
        );
        putString(
            jsonObject,
            LAST_SYNCHRONISATION_SESSION_TOKEN,
            localTicketsMetadata.getLastSynchronisationSessionToken()
        );
        putLong(
            jsonObject,
            LAST_SYNCHRONISATION_TIMESTAMP,
            localTicketsMetadata.getLastSynchronisationTimestamp()
        );
        return jsonObject;
    }

}
