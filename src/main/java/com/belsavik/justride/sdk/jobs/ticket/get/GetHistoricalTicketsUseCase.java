package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The wallet's tickets in a final state (used, expired, refunded), the most recently finished
 * first.
 */
public class GetHistoricalTicketsUseCase implements UseCase<List<TicketSummary>> {

    private final GetWalletJob getWalletJob;
    private final TicketSummaryFactory ticketSummaryFactory;

    public GetHistoricalTicketsUseCase(final GetWalletJob getWalletJob,
                                       final TicketSummaryFactory ticketSummaryFactory) {
        this.getWalletJob = getWalletJob;
        this.ticketSummaryFactory = ticketSummaryFactory;
    }

    @Override
    public final JobResult<List<TicketSummary>> execute() {
        final JobResult<TicketCategories> categories =
                TicketCategories.load(getWalletJob, ticketSummaryFactory);
        if (categories.hasFailed()) {
            return new JobResult<>(null, categories.getFailure());
        }
        final List<TicketSummary> historical = new ArrayList<>(categories.getSuccess().finalState);
        historical.sort(Comparator.comparing(TicketSummary::getExpectedFinalisationDate,
                Comparator.nullsLast(Comparator.<Date>reverseOrder())));
        return new JobResult<>(historical, null);
    }
}
