package com.belsavik.justride.sdk.jobs.purchase.update;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.Order;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.models.purchase.ProductSummary;
import com.belsavik.justride.sdk.state.OrdersCache;

/**
 * Adds units of a product to a cached order, caches the changed order under the same id and
 * answers its summary.
 */
public class AddProductToOrderUseCase implements UseCase<OrderSummary> {

    private final Factory factory;
    private final ProductSummary productSummary;
    private final String orderId;
    private final Integer quantity;

    private AddProductToOrderUseCase(final Factory factory, final ProductSummary productSummary,
            final String orderId, final Integer quantity) {
        this.factory = factory;
        this.productSummary = productSummary;
        this.orderId = orderId;
        this.quantity = quantity;
    }

    @Override
    public JobResult<OrderSummary> execute() {
        final Order order = factory.ordersCache.getOrderById(orderId);
        if (order == null) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID, "No order found with given ID"));
        }
        final JobResult<Order> updated = factory.updateOrderJobFactory
                .create(order, productSummary.getProductId(), quantity).execute();
        if (updated.hasFailed()) {
            return new JobResult<>(null, updated.getFailure());
        }
        factory.ordersCache.addOrder(updated.getSuccess());
        return new JobResult<>(factory.orderSummaryFactory.create(updated.getSuccess()), null);
    }

    /**
     * Holds the shared dependencies; each change gets its own use case.
     */
    public static class Factory {

        private final OrdersCache ordersCache;
        private final UpdateOrderJob.Factory updateOrderJobFactory;
        private final OrderSummary.Factory orderSummaryFactory;

        public Factory(
                final OrderSummary.Factory orderSummaryFactory,
                final UpdateOrderJob.Factory updateOrderJobFactory,
                final OrdersCache ordersCache) {
            this.ordersCache = ordersCache;
            this.updateOrderJobFactory = updateOrderJobFactory;
            this.orderSummaryFactory = orderSummaryFactory;
        }

        public AddProductToOrderUseCase create(final ProductSummary productSummary, final String orderId,
                final Integer quantity) {
            return new AddProductToOrderUseCase(this, productSummary, orderId, quantity);
        }
    }
}
