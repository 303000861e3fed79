/*
 * Builds the wallet from every stored ticket: it loads all tickets, keeps the ones the filter
 * accepts as supported, and records how many were left out. If loading fails, the failure is
 * wrapped as an unexpected error and no wallet is returned.
 */
package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.wallet.Wallet;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.filter.FilterSupportedTicketsFunction;

import java.util.List;

public class GetWalletJob {

    private final GetAllTicketsJob getAllTicketsJob;
    private final FilterSupportedTicketsFunction filterSupportedTicketsFunction;

    public GetWalletJob(final GetAllTicketsJob getAllTicketsJob, final FilterSupportedTicketsFunction
            filterSupportedTicketsFunction) {
        this.getAllTicketsJob = getAllTicketsJob;
        this.filterSupportedTicketsFunction = filterSupportedTicketsFunction;
    }

    /**
     * Uses the same numeric code and message that GetTicketsJob uses for its unexpected errors,
     * with the load failure attached as the cause.
     */
    private JobResult<Wallet> notifyError(final Error error) {
        final TicketAccessError ticketAccessError = new TicketAccessError(Integer.valueOf(900), "Unexpected error", error);
        return new JobResult<>(null, ticketAccessError);
    }

    public JobResult<Wallet> execute() {
        final JobResult<List<Ticket>> getAllTicketsJobResult = getAllTicketsJob.execute();

        if (getAllTicketsJobResult.hasFailed()) {
            return notifyError(getAllTicketsJobResult.getFailure());
        }

        final List<Ticket> tickets = getAllTicketsJobResult.getSuccess();
        final List<Ticket> supportedTickets = filterSupportedTicketsFunction.apply(tickets);

        // The unsupported count is the difference in size; for example, 5 loaded tickets with 3
        // kept by the filter gives 2.
        final int numUnsupportedTickets = tickets.size() - supportedTickets.size();

        final Wallet wallet = new Wallet(supportedTickets, numUnsupportedTickets);

        return new JobResult<>(wallet, null);
    }

}
