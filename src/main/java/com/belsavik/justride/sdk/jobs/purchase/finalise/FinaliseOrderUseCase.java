package com.belsavik.justride.sdk.jobs.purchase.finalise;

import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.purchase.FinalisedOrder;
import com.belsavik.justride.sdk.models.purchase.GooglePayPaymentOption;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.models.purchase.PaymentOptions;
import com.belsavik.justride.sdk.models.ticket.Price;

/**
 * Finalises an order for the app. Where the payment service offers Google Pay, the order carries
 * the Google Pay requests for the payment due.
 */
public class FinaliseOrderUseCase {

    private final FinaliseOrderJob finaliseOrderJob;
    private final GooglePayFactory googlePayFactory;

    public FinaliseOrderUseCase(
            final FinaliseOrderJob finaliseOrderJob, final GooglePayFactory googlePayFactory) {
        this.finaliseOrderJob = finaliseOrderJob;
        this.googlePayFactory = googlePayFactory;
    }

    public JobResult<FinalisedOrder> getFinalisedOrder(final OrderSummary orderSummary) {
        final JobResult<FinalisedOrderInternal> result =
                finaliseOrderJob.finaliseOrder(orderSummary.getOrderId());
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        final FinalisedOrderInternal finalisedOrder = result.getSuccess();
        final Price paymentDue = finalisedOrder.getPaymentDue();
        return new JobResult<>(toFinalisedOrder(finalisedOrder,
                googlePayFactory.getGooglePayPaymentOption(
                        finalisedOrder.getPaymentOptions().getGooglePayPaymentOptionInternal(),
                        paymentDue.getAmount().longValue(), paymentDue.getCurrencyCode())), null);
    }

    /**
     * The app's view of a finalised order, with the Google Pay option given (or none).
     */
    static FinalisedOrder toFinalisedOrder(
            final FinalisedOrderInternal finalisedOrder,
            final GooglePayPaymentOption googlePayPaymentOption) {
        final PaymentOptionsInternal options = finalisedOrder.getPaymentOptions();
        return new FinalisedOrder(finalisedOrder.getFinalisedOrderId(),
                finalisedOrder.getLineItems(), finalisedOrder.getPaymentDue(),
                new PaymentOptions(options.supportsNewCards(), options.canSave(),
                        options.supports3ds(), options.supportsStoredValue(),
                        options.getSavedCards(), googlePayPaymentOption),
                finalisedOrder.getTotalPrice(), finalisedOrder.getTransactionFee(),
                finalisedOrder.getOriginStation(), finalisedOrder.getDestinationStation(),
                finalisedOrder.getMultiLegJourneyId(), finalisedOrder.getPreviousTransferAgencyId(),
                finalisedOrder.getNextTransferAgencyId());
    }
}
