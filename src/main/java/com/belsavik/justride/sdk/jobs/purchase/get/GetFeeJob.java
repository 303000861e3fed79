package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.justride.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.justride.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.List;

/**
 * Asks the broker for the transaction fee of an order's line items.
 */
public class GetFeeJob implements Job<Price> {

    private final Factory factory;
    private final List<LineItem> lineItems;

    private GetFeeJob(final Factory factory, final List<LineItem> lineItems) {
        this.factory = factory;
        this.lineItems = lineItems;
    }

    @Override
    public JobResult<Price> execute() {
        final JobResult<CalculateFeeResponse> result = factory.calculateFeeClient.getHttpJob(
                factory.calculateFeeRequestFactory.create(
                        factory.lineItemSummaryListFactory.create(lineItems))).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        return new JobResult<>(result.getSuccess().getTransactionFee(), null);
    }

    /**
     * Creates the fee job for an order's line items.
     */
    public static class Factory {

        private final CalculateFeeClient calculateFeeClient;
        private final CalculateFeeRequest.Factory calculateFeeRequestFactory;
        private final LineItemSummaryListFactory lineItemSummaryListFactory;

        public Factory(
                final CalculateFeeClient calculateFeeClient,
                final CalculateFeeRequest.Factory calculateFeeRequestFactory,
                final LineItemSummaryListFactory lineItemSummaryListFactory) {
            this.calculateFeeClient = calculateFeeClient;
            this.calculateFeeRequestFactory = calculateFeeRequestFactory;
            this.lineItemSummaryListFactory = lineItemSummaryListFactory;
        }

        public GetFeeJob create(final List<LineItem> lineItems) {
            return new GetFeeJob(this, lineItems);
        }
    }
}
