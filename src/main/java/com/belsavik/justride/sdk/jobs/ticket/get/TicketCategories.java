package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.internal.models.wallet.Wallet;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's tickets as summaries, by the categories that WalletStatus counts and
 * WalletContents lists: active (ACTIVE), inactive (LIVE), not yet valid (BEFORE_VP, LIVE_UNUSABLE)
 * and final (USED, EXPIRED, CANCELLED, REFUNDED). Tickets whose summary can't be built count as
 * unsupported.
 */
public final class TicketCategories {

    public final List<TicketSummary> active = new ArrayList<>();
    public final List<TicketSummary> inactive = new ArrayList<>();
    public final List<TicketSummary> notYetValid = new ArrayList<>();
    public final List<TicketSummary> finalState = new ArrayList<>();
    public final int unsupported;

    private TicketCategories(final Wallet wallet, final TicketSummaryFactory factory) {
        int unbuildable = 0;
        for (final Ticket ticket : wallet.getTickets()) {
            final TicketSummary summary;
            try {
                summary = factory.convert(ticket);
            } catch (final TicketSummaryBuilderException exception) {
                unbuildable++;
                continue;
            }
            final TicketState state = ticket.getState();
            if (state == TicketState.ACTIVE) {
                active.add(summary);
            } else if (state == TicketState.LIVE) {
                inactive.add(summary);
            } else if (state == TicketState.BEFORE_VP || state == TicketState.LIVE_UNUSABLE) {
                notYetValid.add(summary);
            } else {
                finalState.add(summary);
            }
        }
        unsupported = wallet.getUnsupportedTicketsCount() + unbuildable;
    }

    /** Reads the wallet and sorts its tickets into the categories. */
    public static JobResult<TicketCategories> load(final GetWalletJob getWalletJob,
                                                   final TicketSummaryFactory factory) {
        final JobResult<Wallet> wallet = getWalletJob.execute();
        if (wallet.hasFailed()) {
            return new JobResult<>(null, wallet.getFailure());
        }
        return new JobResult<>(new TicketCategories(wallet.getSuccess(), factory), null);
    }
}
