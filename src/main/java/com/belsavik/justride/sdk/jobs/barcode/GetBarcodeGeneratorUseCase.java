/*
 * Gates barcode generation on the ticket-validation entitlement, then gets an internal generator
 * for the use case's ticket ID and wraps it with BarcodeGeneratorFactory into the public
 * BarcodeGenerator. The entitlement check runs before any ticket is loaded. Any failure from the
 * job, including 103 for no barcode, is wrapped again as a new 900 "Unexpected error" with the
 * original error as its cause. The nested Factory holds the shared dependencies and binds one
 * ticket ID to each use case.
 */
package com.belsavik.justride.sdk.jobs.barcode;

import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;

public class GetBarcodeGeneratorUseCase implements UseCase<BarcodeGenerator> {

    private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
    private final BarcodeGeneratorFactory barcodeGeneratorFactory;
    private final ApiEntitlements apiEntitlements;
    private final String ticketId;

    /* package */ GetBarcodeGeneratorUseCase(
        GetBarcodeGeneratorJob getBarcodeGeneratorJob,
        BarcodeGeneratorFactory barcodeGeneratorFactory,
        ApiEntitlements apiEntitlements,
        String ticketId
    ) {
        this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
        this.barcodeGeneratorFactory = barcodeGeneratorFactory;
        this.apiEntitlements = apiEntitlements;
        this.ticketId = ticketId;
    }

    private JobResult<BarcodeGenerator> notifyUnexpectedError(com.belsavik.justride.sdk.error.Error cause) {
        return new JobResult(
            null,
            new TicketValidationError(Integer.valueOf(900), "Unexpected error", cause)
        );
    }

    @Override
    public JobResult<BarcodeGenerator> execute() {
        // Without the entitlement, CODE_NO_ENTITLEMENT is returned with no cause and
        // GetBarcodeGeneratorJob never runs.
        if (!apiEntitlements.hasTicketValidation()) {
            return new JobResult<>(
                null,
                new TicketValidationError(
                    TicketValidationError.CODE_NO_ENTITLEMENT,
                    "This API requires the ticket-validation entitlement"
                )
            );
        }
        JobResult<BarcodeInternalGenerator> getTicketResult =
            getBarcodeGeneratorJob.getBarcodeGenerator(ticketId);
        if (getTicketResult.hasFailed()) {
            // The job's own code is kept only inside the cause, so callers that need to tell 103
            // from a load failure must inspect the cause.
            return notifyUnexpectedError(getTicketResult.getFailure());
        }
        BarcodeInternalGenerator internalGenerator = getTicketResult.getSuccess();
        // Wrapping in BarcodeGenerator limits callers to the lookups that pass requestFresh as
        // false.
        BarcodeGenerator barcodeGenerator = barcodeGeneratorFactory.create(internalGenerator);
        return new JobResult<>(barcodeGenerator, null);
    }

    public static class Factory {

        private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
        private final BarcodeGeneratorFactory barcodeGeneratorFactory;
        private final ApiEntitlements apiEntitlements;

        public Factory(
            GetBarcodeGeneratorJob getBarcodeGeneratorJob,
            BarcodeGeneratorFactory barcodeGeneratorFactory,
            ApiEntitlements apiEntitlements
        ) {
            this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
            this.apiEntitlements = apiEntitlements;
            this.barcodeGeneratorFactory = barcodeGeneratorFactory;
        }

        /**
         * Each call creates a new use case. The ticket ID is not checked here and is passed on to
         * GetTicketJob when execute runs.
         */
        public GetBarcodeGeneratorUseCase create(String ticketId) {
            return new GetBarcodeGeneratorUseCase(
                getBarcodeGeneratorJob,
                barcodeGeneratorFactory,
                apiEntitlements,
                ticketId
            );
        }

    }

}
