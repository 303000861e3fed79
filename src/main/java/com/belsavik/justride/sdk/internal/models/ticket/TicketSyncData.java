/*
 * Carries one ticket's activation start values, activation entries, e-ticket number, state string
 * and use count. These are set once in the constructor and read through getters, and equals and
 * hashCode cover all five fields.
 */
package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.helpers.ImmutableLists;

import java.util.List;
import java.util.Objects;

public class TicketSyncData {

    private final List<Long> activationStarts;
    private final List<TicketActivationSyncData> activations;
    private final String eTicketNumber;
    private final String state;
    private final Integer uses;

    public TicketSyncData(List<Long> activationStarts, List<TicketActivationSyncData> activations,
            String eTicketNumber, String state, Integer uses) {
        // Both lists pass through ImmutableLists.copyOf before they are stored. equals later calls
        // equals on these stored lists directly, unlike the three fields it compares with
        // Objects.equals.
        this.activationStarts = ImmutableLists.copyOf(activationStarts);
        this.activations = ImmutableLists.copyOf(activations);
        this.eTicketNumber = eTicketNumber;
        this.state = state;
        this.uses = uses;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TicketSyncData that = (TicketSyncData) o;
        // Compares eTicketNumber, state and uses through Objects.equals, so they may be
        // null. hashCode goes through Objects.hash, which accepts nulls.
        return activationStarts.equals(that.activationStarts)
                && activations.equals(that.activations)
                && Objects.equals(eTicketNumber, that.eTicketNumber)
                && Objects.equals(state, that.state)
                && Objects.equals(uses, that.uses);
    }

    public List<Long> getActivationStarts() {
        return activationStarts;
    }

    public List<TicketActivationSyncData> getActivations() {
        return activations;
    }

    public String getState() {
        return state;
    }

    public Integer getUses() {
        return uses;
    }

    public String geteTicketNumber() {
        return eTicketNumber;
    }

    /**
     * Uses the same five fields as equals, so equal instances give equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                activationStarts,
                activations,
                eTicketNumber,
                state,
                uses);
    }

}
