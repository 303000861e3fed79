/*
 * Holds a value object that pairs a ticket identifier with an ActivationSummary and a
 * UsagePeriodSummary. All three are set once in the constructor and read back through getters.
 * Equality and hashing cover all three fields and accept null in any of them, so two previews
 * built from equal parts compare equal and hash alike.
 */
package com.belsavik.justride.sdk.models.ticket_activation;

import com.belsavik.justride.sdk.models.ticket.ActivationSummary;

import java.util.Objects;

public class TicketActivationPreview {

    private final String ticketId;
    private final ActivationSummary activationSummary;
    private final UsagePeriodSummary usagePeriodSummary;

    public TicketActivationPreview(String ticketId, ActivationSummary activationSummary,
            UsagePeriodSummary usagePeriodSummary) {
        this.ticketId = ticketId;
        this.activationSummary = activationSummary;
        this.usagePeriodSummary = usagePeriodSummary;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a plain TicketActivationPreview, even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TicketActivationPreview that = (TicketActivationPreview) o;
        return Objects.equals(ticketId, that.ticketId)
                && Objects.equals(activationSummary, that.activationSummary)
                && Objects.equals(usagePeriodSummary, that.usagePeriodSummary);
    }

    public ActivationSummary getActivationSummary() {
        return activationSummary;
    }

    public String getTicketId() {
        return ticketId;
    }

    public UsagePeriodSummary getUsagePeriodSummary() {
        return usagePeriodSummary;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal previews always produce the
        // same hash code.
        return Objects.hash(ticketId,
                            activationSummary,
                            usagePeriodSummary);
    }
}
