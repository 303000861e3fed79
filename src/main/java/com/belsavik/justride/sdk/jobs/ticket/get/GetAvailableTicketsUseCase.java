package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's tickets that can still be used (active, inactive and not yet valid), in the sort
 * order bound when the use case is created.
 */
public class GetAvailableTicketsUseCase implements UseCase<List<TicketSummary>> {

    private final GetWalletJob getWalletJob;
    private final TicketSummaryFactory ticketSummaryFactory;
    private final AvailableTicketsSortOrder sortOrder;

    private GetAvailableTicketsUseCase(final GetWalletJob getWalletJob,
                                       final TicketSummaryFactory ticketSummaryFactory,
                                       final AvailableTicketsSortOrder sortOrder) {
        this.getWalletJob = getWalletJob;
        this.ticketSummaryFactory = ticketSummaryFactory;
        this.sortOrder = sortOrder;
    }

    @Override
    public final JobResult<List<TicketSummary>> execute() {
        final JobResult<TicketCategories> categories =
                TicketCategories.load(getWalletJob, ticketSummaryFactory);
        if (categories.hasFailed()) {
            return new JobResult<>(null, categories.getFailure());
        }
        final List<TicketSummary> available = new ArrayList<>(categories.getSuccess().active);
        available.addAll(categories.getSuccess().inactive);
        available.addAll(categories.getSuccess().notYetValid);
        available.sort(sortOrder.getComparator());
        return new JobResult<>(available, null);
    }

    /**
     * Binds a sort order into a new use case.
     */
    public static class Factory {

        private final GetWalletJob getWalletJob;
        private final TicketSummaryFactory ticketSummaryFactory;

        public Factory(final GetWalletJob getWalletJob,
                       final TicketSummaryFactory ticketSummaryFactory) {
            this.getWalletJob = getWalletJob;
            this.ticketSummaryFactory = ticketSummaryFactory;
        }

        public final GetAvailableTicketsUseCase create(final AvailableTicketsSortOrder sortOrder) {
            return new GetAvailableTicketsUseCase(getWalletJob, ticketSummaryFactory, sortOrder);
        }
    }
}
