package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.wallet.Wallet;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.models.ticket.TicketDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of every supported ticket in the wallet, in the wallet's order. A ticket whose summary
 * can't be built is left out.
 */
public class GetAllTicketDetailsUseCase implements UseCase<List<TicketDetails>> {

    private final GetWalletJob getWalletJob;
    private final TicketDetailsFactory ticketDetailsFactory;

    public GetAllTicketDetailsUseCase(final GetWalletJob getWalletJob,
                                      final TicketDetailsFactory ticketDetailsFactory) {
        this.getWalletJob = getWalletJob;
        this.ticketDetailsFactory = ticketDetailsFactory;
    }

    @Override
    public final JobResult<List<TicketDetails>> execute() {
        final JobResult<Wallet> wallet = getWalletJob.execute();
        if (wallet.hasFailed()) {
            return new JobResult<>(null, wallet.getFailure());
        }
        final List<TicketDetails> details = new ArrayList<>();
        for (final Ticket ticket : wallet.getSuccess().getTickets()) {
            try {
                details.add(ticketDetailsFactory.convert(ticket));
            } catch (final TicketSummaryBuilderException ignored) {
                // Counted as unsupported by the wallet status; nothing to show here.
            }
        }
        return new JobResult<>(details, null);
    }
}
