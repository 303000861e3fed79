/*
 * Completes an external order request by checking that the external provisioning purchase mode is
 * available and then syncing tickets, returning an empty success or a purchase-domain error. The
 * nested Factory holds the shared dependencies and builds one use case per request.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.justride.sdk.models.wallet.WalletStatus;

public class CompleteExternalOrderRequestUseCase implements UseCase<Void> {

    private final PurchaseModes purchaseModes;
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;

    private final ExternalOrderRequest externalOrderRequest;

    CompleteExternalOrderRequestUseCase(
        final PurchaseModes purchaseModes,
        final SyncTicketsJobExecutor syncTicketsJobExecutor,
        final ExternalOrderRequest externalOrderRequest
    ) {
    
        this.purchaseModes = purchaseModes;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.externalOrderRequest = externalOrderRequest;
    
    }

    /**
     * Builds a PurchaseError directly from a code and message, with no cause.
     */
    private JobResult<Void> notifyError(
        final Integer errorCode,
        final String errorMessage
    ) {

        PurchaseError error = new PurchaseError(errorCode, errorMessage);
        return new JobResult<>(null, error);

    }

    /**
     * Keeps purchase-domain errors; wraps any other domain in a PurchaseError with code 900 and
     * the original as cause.
     */
    private JobResult<Void> notifyError(final Error error) {

        Error mappedError = error;

        if (!(error.getDomain().equals("purchase"))) {
            mappedError = new PurchaseError(
                900,
                "Unexpected error",
                error
            );
        }

        return new JobResult<>(null, mappedError);

    }

    /**
     * Mode check comes first, so no ticket sync runs when the mode is unavailable.
     */
    @Override
    public JobResult<Void> execute() {
    
        JobResult<Void> result = null;

        // The external provisioning purchase mode must be available
        if (!purchaseModes.isExternalProvisioningPurchaseModeAvailable()) {
            result = notifyError(
                PurchaseError.CODE_EXTERNAL_PROVISIONING_PURCHASE_MODE_NOT_FOUND,
                "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/handling-errors) " +
                    "for information about this error."
            );
        } else {

            // Sync tickets
            JobResult<WalletStatus> ticketSyncJobResult = syncTicketsJobExecutor.execute();

            // A sync failure is mapped through notifyError, so a non-purchase error reaches the
            // caller as code 900.
            if (ticketSyncJobResult.hasFailed()) {
                result = notifyError(ticketSyncJobResult.getFailure());
                return result;
            }

            // Success carries no value: both success and failure are null.
            result = new JobResult<>(null, null);
        }

        return result;
    
    }

    /**
     * Each create call returns a new use case that shares this factory's purchase modes and sync
     * executor.
     */
    public static class Factory {

        private final PurchaseModes purchaseModes;
        private final SyncTicketsJobExecutor syncTicketsJobExecutor;

        public Factory(
            final PurchaseModes purchaseModes,
            final SyncTicketsJobExecutor syncTicketsJobExecutor
        ) {

            this.purchaseModes = purchaseModes;
            this.syncTicketsJobExecutor = syncTicketsJobExecutor;

        }

        public CompleteExternalOrderRequestUseCase create(
            final ExternalOrderRequest externalOrderRequest
        ) {

            return new CompleteExternalOrderRequestUseCase(
                purchaseModes,
                syncTicketsJobExecutor,
                externalOrderRequest
            );

        }

    }

}
