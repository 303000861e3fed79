package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.justride.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.justride.sdk.state.FinalisedOrdersCache;

/**
 * Told by the app that it made the payment of an external payment request itself: the finalised
 * order (the request's reference) is marked paid and the wallet's tickets are synced, so the new
 * tickets arrive.
 */
public class CompleteExternalPaymentRequestUseCase implements UseCase<Void> {

    private final Factory factory;
    private final ExternalPaymentRequest externalPaymentRequest;

    private CompleteExternalPaymentRequestUseCase(
            final Factory factory, final ExternalPaymentRequest externalPaymentRequest) {
        this.factory = factory;
        this.externalPaymentRequest = externalPaymentRequest;
    }

    @Override
    public JobResult<Void> execute() {
        if (!factory.purchaseModes.isExternalMPGPurchaseModeAvailable()) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND,
                    "The brand has no external payment gateway purchase mode"));
        }
        final String finalisedOrderId = externalPaymentRequest.getBody().getRequestReference();
        if (factory.finalisedOrdersCache.getFinalisedOrderById(finalisedOrderId) == null) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_NO_FINALISED_ORDER_FOUND,
                    "No finalised order found with given ID"));
        }
        factory.orderProgressStore.succeedPayment(finalisedOrderId);
        final JobResult<?> synced = factory.syncTicketsJobExecutor.execute();
        if (synced.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error",
                    synced.getFailure()));
        }
        return new JobResult<>(null, null);
    }

    /**
     * Holds the shared dependencies; each request gets its own use case.
     */
    public static class Factory {

        private final FinalisedOrdersCache finalisedOrdersCache;
        private final OrderProgressStore orderProgressStore;
        private final PurchaseModes purchaseModes;
        private final SyncTicketsJobExecutor syncTicketsJobExecutor;

        public Factory(
                final FinalisedOrdersCache finalisedOrdersCache,
                final OrderProgressStore orderProgressStore,
                final PurchaseModes purchaseModes,
                final SyncTicketsJobExecutor syncTicketsJobExecutor) {
            this.finalisedOrdersCache = finalisedOrdersCache;
            this.orderProgressStore = orderProgressStore;
            this.purchaseModes = purchaseModes;
            this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        }

        public CompleteExternalPaymentRequestUseCase create(
                final ExternalPaymentRequest externalPaymentRequest) {
            return new CompleteExternalPaymentRequestUseCase(this, externalPaymentRequest);
        }
    }
}
