package com.belsavik.justride.sdk.internal.models.ticket_activation;

import com.belsavik.justride.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored list of ticket activation records.
 */
public class TicketActivationRecordList extends ArrayList<TicketActivationRecord> {

    public TicketActivationRecordList(final List<TicketActivationRecord> records) {
        super(records);
    }
}
