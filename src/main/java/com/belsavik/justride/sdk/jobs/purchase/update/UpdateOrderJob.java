package com.belsavik.justride.sdk.jobs.purchase.update;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.Order;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the order that results from changing one product's quantity by a number of units. A
 * product the order does not offer, or a quantity that would drop below nothing, is refused; a
 * quantity that reaches nothing removes the product from the selection.
 */
public class UpdateOrderJob implements Job<Order> {

    private final Order order;
    private final Integer productId;
    private final int quantityChange;

    private UpdateOrderJob(final Order order, final Integer productId, final int quantityChange) {
        this.order = order;
        this.productId = productId;
        this.quantityChange = quantityChange;
    }

    @Override
    public JobResult<Order> execute() {
        if (!order.getAvailableProducts().containsKey(productId)) {
            return new JobResult<>(null, new PurchaseError(900,
                    "The product is not available in this order"));
        }
        final Map<Integer, Integer> selected = new LinkedHashMap<>(order.getSelectedProducts());
        final Integer current = selected.get(productId);
        final int quantity = (current == null ? 0 : current) + quantityChange;
        if (quantity < 0) {
            return new JobResult<>(null, new PurchaseError(900,
                    "The order holds fewer of this product than asked to remove"));
        }
        if (quantity == 0) {
            selected.remove(productId);
        } else {
            selected.put(productId, quantity);
        }
        return new JobResult<>(new Order(order.getOrderId(), order.getMultiLegJourneyId(),
                order.getPreviousTransferAgencyId(), order.getNextTransferAgencyId(),
                order.getStartTimestamp(), order.getAvailableProducts(), order.getSelectionKeys(),
                selected, order.getUnsupportedProductsCount(), order.getOriginStation(),
                order.getDestinationStation()), null);
    }

    /**
     * Creates the job for one change.
     */
    public static class Factory {

        public UpdateOrderJob create(final Order order, final Integer productId,
                                     final int quantityChange) {
            return new UpdateOrderJob(order, productId, quantityChange);
        }
    }
}
