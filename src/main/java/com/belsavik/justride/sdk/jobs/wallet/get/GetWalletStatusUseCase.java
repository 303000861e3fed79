package com.belsavik.justride.sdk.jobs.wallet.get;

import com.belsavik.justride.sdk.error.ConvertedErrorException;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.justride.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketCategories;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.justride.sdk.models.wallet.WalletStatus;

/**
 * Counts the wallet's tickets by category, with the time of the last synchronisation.
 */
public class GetWalletStatusUseCase implements UseCase<WalletStatus> {

    private final GetWalletJob getWalletJob;
    private final TicketSummaryFactory ticketSummaryFactory;
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;

    public GetWalletStatusUseCase(final GetWalletJob getWalletJob,
                                  final TicketSummaryFactory ticketSummaryFactory,
                                  final LocalTicketsMetadataRepository localTicketsMetadataRepository) {
        this.getWalletJob = getWalletJob;
        this.ticketSummaryFactory = ticketSummaryFactory;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
    }

    @Override
    public final JobResult<WalletStatus> execute() {
        final JobResult<TicketCategories> categories =
                TicketCategories.load(getWalletJob, ticketSummaryFactory);
        if (categories.hasFailed()) {
            return new JobResult<>(null, categories.getFailure());
        }
        final TicketCategories tickets = categories.getSuccess();
        try {
            return new JobResult<>(new WalletStatus(tickets.active.size(), tickets.inactive.size(),
                    tickets.notYetValid.size(), tickets.finalState.size(), tickets.unsupported,
                    localTicketsMetadataRepository.getLastSynchronisationDate()), null);
        } catch (final ConvertedErrorException exception) {
            return new JobResult<>(null, exception.getError());
        }
    }
}
