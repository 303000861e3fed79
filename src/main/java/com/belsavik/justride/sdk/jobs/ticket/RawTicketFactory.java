/*
 * Turns tickets into raw tickets: each raw ticket keeps the ticket's id and activation details and
 * adds a JSON object parsed from the string that the shared JsonConverter produces for the whole
 * ticket.
 */
package com.belsavik.justride.sdk.jobs.ticket;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.RawTicket;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal - Factory for creating {@link RawTicket}s from {@link Ticket} objects.
 */
public class RawTicketFactory {

    private final JsonConverter jsonConverter;

    public RawTicketFactory(JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    public RawTicket convertTicketToRawTicket(Ticket ticket) {
        try {
            return new RawTicket(
                ticket.getId(),
                ticket.getActivationDetails(),
                new JSONObject(jsonConverter.convert(ticket))
            );
        } catch (JSONException e) {
            // A JSONException from parsing the converter output is rethrown unchecked, so callers
            // declare nothing but a bad ticket aborts the call.
            throw new RuntimeException(e);
        }
    }

    public List<RawTicket> convertTicketsToRawTickets(List<Ticket> tickets) {
        // Raw tickets keep the input order; an empty input yields an empty list, and one failing
        // ticket aborts the whole list with no partial result.
        LinkedList<RawTicket> rawTickets = new LinkedList<>();
        for (Ticket ticket : tickets) {
            rawTickets.add(convertTicketToRawTicket(ticket));
        }
        return rawTickets;
    }

}
