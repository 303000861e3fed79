package com.belsavik.justride.sdk.jobs.ticket_activation.activate;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.justride.sdk.models.wallet.WalletStatus;

/**
 * Activates one ticket, then syncs the wallet so that the broker learns of the activation. The
 * activation stands on the device even when the sync fails (no network): the failure is only
 * logged and the next sync sends it.
 */
public class ActivateTicketUseCase implements UseCase<Void> {

    private final ActivateTicketJob activateTicketJob;
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    private final ErrorLogger errorLogger;
    private final String ticketId;

    private ActivateTicketUseCase(final ActivateTicketJob activateTicketJob,
                                  final SyncTicketsJobExecutor syncTicketsJobExecutor,
                                  final ErrorLogger errorLogger, final String ticketId) {
        this.activateTicketJob = activateTicketJob;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.errorLogger = errorLogger;
        this.ticketId = ticketId;
    }

    @Override
    public final JobResult<Void> execute() {
        final JobResult<Void> activated = activateTicketJob.execute(ticketId);
        if (activated.hasFailed()) {
            return activated;
        }
        final JobResult<WalletStatus> synced = syncTicketsJobExecutor.execute();
        if (synced.hasFailed()) {
            errorLogger.logSDKError(synced.getFailure());
        }
        return activated;
    }

    /**
     * Binds the ticket id into a new use case.
     */
    public static class Factory {

        private final ActivateTicketJob activateTicketJob;
        private final SyncTicketsJobExecutor syncTicketsJobExecutor;
        private final ErrorLogger errorLogger;

        public Factory(final ActivateTicketJob activateTicketJob,
                       final SyncTicketsJobExecutor syncTicketsJobExecutor,
                       final ErrorLogger errorLogger) {
            this.activateTicketJob = activateTicketJob;
            this.syncTicketsJobExecutor = syncTicketsJobExecutor;
            this.errorLogger = errorLogger;
        }

        public final ActivateTicketUseCase create(final String ticketId) {
            return new ActivateTicketUseCase(activateTicketJob, syncTicketsJobExecutor,
                    errorLogger, ticketId);
        }
    }
}
