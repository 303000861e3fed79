/*
 * Immutable pairing of a ticket list with a count of unsupported tickets, compared and hashed by
 * both values together.
 */
package com.belsavik.justride.sdk.internal.models.wallet;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;

import java.util.List;
import java.util.Objects;

/**
 * An object to hold information that is relevant to wallet functionality
 */
public class Wallet {
    /**
     * Stored as passed in with no copy, and getTickets returns this same reference.
     */
    private final List<Ticket> tickets;
    private final int unsupportedTicketsCount;

    public Wallet(final List<Ticket> tickets, final int unsupportedTicketsCount) {
        this.tickets = tickets;
        this.unsupportedTicketsCount = unsupportedTicketsCount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final Wallet wallet = (Wallet) o;
        // The count is compared first as the cheap check, and list equality then compares the
        // tickets element by element in order.
        return (unsupportedTicketsCount == wallet.unsupportedTicketsCount)
                && tickets.equals(wallet.tickets);
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public int getUnsupportedTicketsCount() {
        return unsupportedTicketsCount;
    }

    @Override
    public int hashCode() {
        // The hash combines the same two fields that equals uses, so equal wallets get equal
        // hashes.
        return Objects.hash(tickets, unsupportedTicketsCount);
    }
}
