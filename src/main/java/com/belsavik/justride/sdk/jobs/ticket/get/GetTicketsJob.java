/*
 * Loads each ticket named in an index by passing its id to a per-ticket job, and collects the
 * successes in index order. When the caller asks for skipping, a failure flagged as not-found or
 * unable-to-read under "ticket.access" is dropped and the loop moves on. Any other failure aborts
 * the whole load with a wrapping error, as does any failure when skipping is off, and the tickets
 * gathered so far are discarded.
 */
package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class GetTicketsJob {

    private final GetTicketJob getTicketJob;
    private final ErrorLogger errorLogger;

    public GetTicketsJob(final GetTicketJob getTicketJob, final ErrorLogger errorLogger) {
        this.getTicketJob = getTicketJob;
        this.errorLogger = errorLogger;
    }

    /**
     * True when the error reports either the not-found code or the unable-to-read code in the
     * "ticket.access" domain; only these two cases can be skipped.
     */
    private boolean failedReadingTicket(final Error error) {
        return error.containsError("ticket.access",
                TicketAccessError.CODE_NOT_FOUND) ||
               error.containsError("ticket.access",
                       TicketAccessError.CODE_UNABLE_TO_READ);
    }

    private JobResult<List<Ticket>> notifyUnexpectedError(final Error error) {
        final TicketAccessError ticketAccessError = new TicketAccessError(Integer.valueOf(900), "Unexpected error", error);
        return new JobResult<>(null, ticketAccessError);
    }

    public JobResult<List<Ticket>> getTickets(final List<String> ticketsMetadataIndex, final boolean skipUnreadableTickets, final boolean errorLogSilentSkip) {
        final List<Ticket> ticketList = new ArrayList<>();
        for (final String ticketId : ticketsMetadataIndex) {
            final JobResult<Ticket> ticketJobResult = getTicketJob.execute(ticketId);
            final Ticket ticket;
            if (ticketJobResult.hasFailed()) {
                final Error getTicketsError = ticketJobResult.getFailure();
                if (skipUnreadableTickets && failedReadingTicket(getTicketsError)) {
                    // Logging happens only when this flag is true; when it is false the ticket is
                    // dropped and nothing is recorded.
                    if (errorLogSilentSkip) {
                        errorLogger.logSDKError(getTicketsError);
                    }
                    continue;
                } else {
                    // Returning here ends the loop early, so a single bad ticket means no list is
                    // returned at all.
                    return notifyUnexpectedError(getTicketsError);
                }
            } else {
                ticket = ticketJobResult.getSuccess();
            }
            ticketList.add(ticket);
        }

        return new JobResult<>(ticketList, null);
    }

}
