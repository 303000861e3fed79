/*
 * Reads one ticket file from the encrypted tickets folder and parses its JSON into a Ticket. Each
 * way of failing gets its own TicketAccessError code. A missing file gives not-found, while a
 * storage failure or unparsable JSON gives unable-to-read with the cause attached. These are the
 * two codes that GetTicketsJob can skip.
 */
package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

public class ReadTicketJob {

    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final JsonConverter jsonConverter;

    public ReadTicketJob(final PlatformEncryptedFileStorage platformEncryptedFileStorage,
                         final JsonConverter jsonConverter) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Builds an error with no cause; it is used for the not-found case, where there is no
     * underlying error to attach.
     */
    private JobResult<Ticket> notifyError(final Integer errorCode, final String errorMessage) {
        final TicketAccessError ticketAccessError = new TicketAccessError(errorCode, errorMessage);
        return new JobResult<>(null, ticketAccessError);
    }

    public JobResult<Ticket> readTicket(final String ticketFilename) {
        final Result getTicketResult = platformEncryptedFileStorage.getFileContents(Folder.getTicketsFolderName(), ticketFilename);

        if (getTicketResult.hasFailed()) {
            // This call resolves to the Error overload at the bottom of the class, which wraps the
            // storage failure as unable-to-read.
            return notifyError(getTicketResult.getFailure());
        }

        // Null contents are treated as a missing file and reported with the filename in the
        // message, for example "abc.json not found".
        if (getTicketResult.getSuccess() == null) {
            return notifyError(TicketAccessError.CODE_NOT_FOUND,
                    String.format("%s not found", ticketFilename));
        }

        final String ticketJson = new String((byte[]) getTicketResult.getSuccess(), StandardCharsets.UTF_8);
        try {
            final Ticket ticket = jsonConverter.convert(ticketJson, Ticket.class);
            return new JobResult<>(ticket, null);
        } catch (final JSONException exception) {
            // A parse failure shares the unable-to-read code with a storage failure; the two
            // differ only in the cause that is attached.
            return notifyError(new JsonError(exception.getMessage()));
        }
    }

    private JobResult<Ticket> notifyError(final Error error) {
        final TicketAccessError ticketAccessError = new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_READ,
                "Read failed", error);
        return new JobResult<>(null, ticketAccessError);
    }

}
