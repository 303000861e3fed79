/*
 * Looks up an order in the orders cache by the given id and turns it into an order summary,
 * returning either the summary or a purchase error inside a JobResult. The cache is read only when
 * execute runs, so the cache's contents at that moment decide the outcome, not its contents when
 * the use case was built. The nested Factory holds the cache and summary factory, so callers
 * supply only the id for each new use case.
 */
package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.Order;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.state.OrdersCache;

/**
 * Each instance is bound to one order summary id and can be executed more than once, repeating the
 * cache lookup each time.
 */
public class GetOrderSummaryByIdUseCase implements UseCase<OrderSummary> {

    // Dependencies
    private final OrdersCache ordersCache;
    private final OrderSummary.Factory orderSummaryFactory;

    // Inputs
    private final String orderSummaryId;

    // Constructor
    GetOrderSummaryByIdUseCase(
            OrdersCache ordersCache,
            OrderSummary.Factory orderSummaryFactory,
            String orderSummaryId) {
        this.ordersCache = ordersCache;
        this.orderSummaryFactory = orderSummaryFactory;
        this.orderSummaryId = orderSummaryId;
    }

    // API
    @Override
    public JobResult<OrderSummary> execute() {
        // Find order matching orderSummaryId
        Order order = ordersCache.getOrderById(orderSummaryId);

        // A null order means the cache holds nothing for this id. The result then carries a
        // failure and no success value, so callers must check for failure before reading the
        // summary.
        if (order == null) {
            // Couldn't find order by given order summary ID
            String unknownErrorMessage = new StringBuilder()
                    .append("See the 'Handling Errors from the SDK' page ")
                    .append("(https://docs.example/wiki/x/JrNsAw) ")
                    .append("for information about this error.")
                    .toString();

            // The error has no cause because no lower-level error occurred. The message only
            // points the caller to the SDK's error-handling guidance.
            return new JobResult<>(
                    null,
                    new PurchaseError(
                            PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID,
                            unknownErrorMessage,
                            null
                    )
            );
        }

        // Reached only with a non-null order, so the summary factory never receives null from this
        // path.
        OrderSummary summary = orderSummaryFactory.create(order);

        return new JobResult<>(
                summary,
                null
        );
    }

    /**
     * The use case constructor is package-private, so code outside this package creates instances
     * through this factory, which reuses the same cache and summary factory for every id.
     */
    public static class Factory {

        private final OrdersCache ordersCache;
        private final OrderSummary.Factory orderSummaryFactory;

        public Factory(OrdersCache ordersCache,
                       OrderSummary.Factory orderSummaryFactory) {
            this.ordersCache = ordersCache;
            this.orderSummaryFactory = orderSummaryFactory;
        }

        public GetOrderSummaryByIdUseCase create(String orderSummaryId) {
            return new GetOrderSummaryByIdUseCase(
                    ordersCache,
                    orderSummaryFactory,
                    orderSummaryId
            );
        }
    }
}
