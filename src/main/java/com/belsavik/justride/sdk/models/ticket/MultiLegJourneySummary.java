package com.belsavik.justride.sdk.models.ticket;

/**
 * Model read and written by MultiLegJourneySummaryConverter; fields in the order of its JSON reading.
 */
public class MultiLegJourneySummary {

    private final String multiLegJourneyId;
    private final String previousTransferAgencyId;
    private final String nextTransferAgencyId;

    public MultiLegJourneySummary(
            final String multiLegJourneyId,
            final String previousTransferAgencyId,
            final String nextTransferAgencyId) {
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }
}
