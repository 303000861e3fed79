package com.belsavik.justride.sdk.jobs.purchase.finalise;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.purchase.FinalisedOrder;
import com.belsavik.justride.sdk.state.FinalisedOrdersCache;

/**
 * Looks up an order finalised earlier in this SDK session. The Google Pay request is made only
 * when an order is finalised, so an order looked up here offers none.
 */
public class GetFinalisedOrderByIdUseCase {

    private final FinalisedOrdersCache finalisedOrdersCache;

    public GetFinalisedOrderByIdUseCase(final FinalisedOrdersCache finalisedOrdersCache) {
        this.finalisedOrdersCache = finalisedOrdersCache;
    }

    public JobResult<FinalisedOrder> getFinalisedOrderById(final String finalisedOrderId) {
        final FinalisedOrderInternal finalisedOrder =
                finalisedOrdersCache.getFinalisedOrderById(finalisedOrderId);
        if (finalisedOrder == null) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_NO_FINALISED_ORDER_FOUND,
                    "No finalised order found with given ID"));
        }
        return new JobResult<>(FinaliseOrderUseCase.toFinalisedOrder(finalisedOrder, null), null);
    }
}
