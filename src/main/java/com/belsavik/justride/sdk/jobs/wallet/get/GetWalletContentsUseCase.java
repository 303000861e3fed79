package com.belsavik.justride.sdk.jobs.wallet.get;

import com.belsavik.justride.sdk.error.ConvertedErrorException;
import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.exception.JustRideSdkException;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.justride.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketCategories;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.justride.sdk.models.wallet.WalletContents;

/**
 * Lists the wallet's ticket summaries by category, with the time of the last synchronisation.
 */
public class GetWalletContentsUseCase implements UseCase<WalletContents> {

    private final GetWalletJob getWalletJob;
    private final TicketSummaryFactory ticketSummaryFactory;
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;

    public GetWalletContentsUseCase(final GetWalletJob getWalletJob,
                                    final TicketSummaryFactory ticketSummaryFactory,
                                    final LocalTicketsMetadataRepository localTicketsMetadataRepository) {
        this.getWalletJob = getWalletJob;
        this.ticketSummaryFactory = ticketSummaryFactory;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
    }

    @Override
    public final JobResult<WalletContents> execute() {
        final JobResult<TicketCategories> categories =
                TicketCategories.load(getWalletJob, ticketSummaryFactory);
        if (categories.hasFailed()) {
            return new JobResult<>(null, categories.getFailure());
        }
        final TicketCategories tickets = categories.getSuccess();
        try {
            return new JobResult<>(new WalletContents.Builder()
                    .setActive(tickets.active)
                    .setInactive(tickets.inactive)
                    .setNotYetValid(tickets.notYetValid)
                    .setFinalState(tickets.finalState)
                    .setLastSynchronisationDate(
                            localTicketsMetadataRepository.getLastSynchronisationDate())
                    .build(), null);
        } catch (final ConvertedErrorException exception) {
            return new JobResult<>(null, exception.getError());
        } catch (final JustRideSdkException exception) {
            return new JobResult<>(null, new TicketAccessError(900, exception.getMessage()));
        }
    }
}
