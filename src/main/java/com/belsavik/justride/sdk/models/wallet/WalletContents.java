/*
 * Groups a wallet's ticket summaries into four lists (active, inactive, not yet valid and final
 * state) together with the last synchronisation date. Instances come only from the nested Builder.
 * Its build() rejects a missing synchronisation date; otherwise it hands the lists to the private
 * constructor, which passes each one through ImmutableLists.copyOf. equals and hashCode cover the
 * four lists and the date.
 */
package com.belsavik.justride.sdk.models.wallet;

import com.belsavik.justride.sdk.exception.JustRideSdkException;
import com.belsavik.justride.sdk.helpers.ImmutableLists;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class WalletContents {

    private final List<TicketSummary> active;
    private final List<TicketSummary> inactive;
    private final List<TicketSummary> notYetValid;
    private final List<TicketSummary> finalState;
    /**
     * Non-null on any instance made by Builder.build, which checks it before construction; equals
     * relies on this by calling its equals directly.
     */
    private final Date lastSynchronisationDate;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WalletContents that = (WalletContents) o;
        // List equality is order-sensitive, so the same tickets in a different order make two
        // wallet contents unequal.
        return (active.equals(that.active)
                && inactive.equals(that.inactive)
                && notYetValid.equals(that.notYetValid)
                && finalState.equals(that.finalState)
                && lastSynchronisationDate.equals(that.lastSynchronisationDate));
    }

    public List<TicketSummary> getActive() {
        return active;
    }

    public List<TicketSummary> getFinalState() {
        return finalState;
    }

    public List<TicketSummary> getInactive() {
        return inactive;
    }

    public Date getLastSynchronisationDate() {
        return lastSynchronisationDate;
    }

    public List<TicketSummary> getNotYetValid() {
        return notYetValid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(active,
                inactive,
                notYetValid,
                finalState,
                lastSynchronisationDate);
    }

    /**
     * Private, so instances are created only inside this class, in practice through Builder.build
     * and its null check.
     */
    private WalletContents(List<TicketSummary> active, List<TicketSummary> inactive, List<TicketSummary> notYetValid,
            List<TicketSummary> finalState, Date lastSynchronisationDate) {
        this.active = ImmutableLists.copyOf(active);
        this.inactive = ImmutableLists.copyOf(inactive);
        this.notYetValid = ImmutableLists.copyOf(notYetValid);
        this.finalState = ImmutableLists.copyOf(finalState);
        this.lastSynchronisationDate = lastSynchronisationDate;
    }

    public static class Builder {
        /**
         * Each list defaults to Collections.emptyList(), so a category whose setter is never
         * called builds as an empty list rather than null.
         */
        private List<TicketSummary> active = Collections.emptyList();
        private List<TicketSummary> inactive = Collections.emptyList();
        private List<TicketSummary> notYetValid = Collections.emptyList();
        private List<TicketSummary> finalState = Collections.emptyList();
        /**
         * Stays null until setLastSynchronisationDate is called with a date; calling build()
         * before then throws JustRideSdkException.
         */
        private Date lastSynchronisationDate = null;

        /**
         * Setters may be called in any order and more than once, and the last value wins. Only the
         * date is validated here; a list set to null is passed to ImmutableLists.copyOf as it is.
         */
        public WalletContents build() throws JustRideSdkException {
            if (lastSynchronisationDate == null) {
                throw new JustRideSdkException("Cannot create wallet contents with null last synchronisation date.");
            }

            return new WalletContents(active, inactive, notYetValid, finalState, lastSynchronisationDate);
        }

        public Builder setActive(List<TicketSummary> active) {
            // Stores the caller's list reference; lists are copied only when build() runs, so
            // changes made to this list before build() appear in the result.
            this.active = active;
            return this;
        }

        public Builder setFinalState(List<TicketSummary> finalState) {
            this.finalState = finalState;
            return this;
        }

        public Builder setInactive(List<TicketSummary> inactive) {
            this.inactive = inactive;
            return this;
        }

        public Builder setLastSynchronisationDate(Date lastSynchronisationDate) {
            this.lastSynchronisationDate = lastSynchronisationDate;
            return this;
        }

        public Builder setNotYetValid(List<TicketSummary> notYetValid) {
            this.notYetValid = notYetValid;
            return this;
        }

    }

}
