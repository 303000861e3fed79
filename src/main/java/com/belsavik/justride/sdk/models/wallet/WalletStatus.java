/*
 * Holds counts of wallet tickets by category (active, inactive, not yet valid, final state and
 * unsupported) plus the last synchronisation date, as a value object fixed at construction. equals
 * and hashCode are based on all six fields.
 */
package com.belsavik.justride.sdk.models.wallet;

import java.util.Date;
import java.util.Objects;

public class WalletStatus {
    
    private final int active;
    private final int inactive;
    private final int notYetValid;
    private final int finalState;
    private final int unsupported;
    /**
     * equals calls this date's equals directly, so it is expected non-null on the instance being
     * compared. The constructor stores whatever it is given.
     */
    private final Date lastSynchronisationDate;

    /**
     * No total is derived or stored; the five counts are kept separately and compared one by one
     * in equals.
     */
    public WalletStatus(
            int active, int inactive, int notYetValid, int finalState, int unsupported,
            Date lastSynchronisationDate
    ) {
        this.active = active;
        this.inactive = inactive;
        this.notYetValid = notYetValid;
        this.finalState = finalState;
        this.unsupported = unsupported;
        this.lastSynchronisationDate = lastSynchronisationDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WalletStatus that = (WalletStatus) o;
        // The counts are compared with ==, which is exact for ints; the date is compared last and
        // only once every count matches.
        return (active == that.active
                && inactive == that.inactive
                && notYetValid == that.notYetValid
                && finalState == that.finalState
                && unsupported == that.unsupported
                && lastSynchronisationDate.equals(that.lastSynchronisationDate));
    }

    public int getActive() {
        return active;
    }

    public int getFinalState() {
        return finalState;
    }

    public int getInactive() {
        return inactive;
    }

    public Date getLastSynchronisationDate() {
        return lastSynchronisationDate;
    }

    public int getNotYetValid() {
        return notYetValid;
    }

    public int getUnsupported() {
        return unsupported;
    }

    @Override
    public int hashCode() {
        // Boxes the five counts and includes the date, matching the fields equals compares, so
        // equal statuses always hash alike.
        return Objects.hash(active,
                            inactive,
                            notYetValid,
                            finalState,
                            unsupported,
                            lastSynchronisationDate);
    }
}
