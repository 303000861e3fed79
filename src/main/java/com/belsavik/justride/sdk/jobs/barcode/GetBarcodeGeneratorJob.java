/*
 * Builds a BarcodeInternalGenerator for a ticket, either loaded by local ID through GetTicketJob
 * or passed in directly. Tickets with a null or empty payload list are rejected with 103, which
 * guarantees that the generator's primary-barcode fallback always has a first payload to use. A
 * failed ticket load becomes 900 "Unexpected error" wrapping the cause. Each success creates a new
 * generator that shares the injected GenerateDynamicPayloadJob.
 */
package com.belsavik.justride.sdk.jobs.barcode;

import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.helpers.CollectionUtils;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;

public class GetBarcodeGeneratorJob {

    private final GenerateDynamicPayloadJob generateDynamicPayloadJob;
    private final GetTicketJob getTicketJob;

    public GetBarcodeGeneratorJob(
        GenerateDynamicPayloadJob generateDynamicPayloadJob,
        GetTicketJob getTicketJob
    ) {
        this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        this.getTicketJob = getTicketJob;
    }

    private JobResult<BarcodeInternalGenerator> notifyError(Integer errorCode, String message) {
        return notifyError(errorCode, message, null);
    }

    /**
     * The by-ID path checks only for a load failure and then applies the same payload check as the
     * direct overload.
     */
    public JobResult<BarcodeInternalGenerator> getBarcodeGenerator(String ticketLocalId) {
        JobResult<Ticket> result = getTicketJob.execute(ticketLocalId);
        if (result.hasFailed()) {
            return notifyError(Integer.valueOf(900),
                "Unexpected error",
                result.getFailure());
        }
        Ticket ticket = result.getSuccess();
        return getBarcodeGenerator(ticket);
    }

    private JobResult<BarcodeInternalGenerator> notifyError(
        Integer errorCode,
        String message,
        com.belsavik.justride.sdk.error.Error cause
    ) {
        // Every error from this job is a TicketValidationError, and the cause is null for the
        // payload check.
        TicketValidationError validationError = new TicketValidationError(errorCode, message, cause);
        return new JobResult<>(null, validationError);
    }

    public JobResult<BarcodeInternalGenerator> getBarcodeGenerator(Ticket ticket) {
        if (CollectionUtils.isNullOrEmpty(ticket.getPayloads())) {
            return notifyError(
                Integer.valueOf(103),
                "There is no barcode in the ticket"
            );
        }
        // Each generator is bound to this one ticket instance.
        BarcodeInternalGenerator barcodeGenerator =
            new BarcodeInternalGenerator(generateDynamicPayloadJob, ticket);
        return new JobResult<>(barcodeGenerator, null);
    }

}
