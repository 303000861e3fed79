/*
 * Records the payment state of each order ID so that an order is paid at most once at a time and
 * never again after it succeeds. initiatePayment claims an order or returns a PurchaseError
 * result, and failPayment and succeedPayment record the outcome. The map's atomic putIfAbsent and
 * conditional replace settle races between callers.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.jobs.JobResult;

import java.util.concurrent.ConcurrentHashMap;

public class OrderProgressStore {

    private final ConcurrentHashMap<String, OrderProgress> orderProgressMap = new ConcurrentHashMap<>();

    private JobResult<Void> notifyError(Integer errorCode, String errorMessage) {
        PurchaseError error = new PurchaseError(errorCode, errorMessage, null);
        return new JobResult<>(null, error);
    }

    public void failPayment(String orderId) {
        // Only an IN_PROGRESS order becomes FAILED; any other state is left unchanged.
        orderProgressMap.replace(orderId, OrderProgress.IN_PROGRESS, OrderProgress.FAILED);
    }

    public JobResult<Void> initiatePayment(String orderId) {
        // A null result means the order was new and is now claimed.
        final OrderProgress previousStatus = orderProgressMap.putIfAbsent(orderId, OrderProgress.IN_PROGRESS);
        if (previousStatus == OrderProgress.SUCCEEDED) {
            return notifyError(PurchaseError.CODE_PURCHASE_ALREADY_SUCCEEDED, "The purchase for this order has already succeeded");
        }
        if (previousStatus == OrderProgress.IN_PROGRESS) {
            return notifyError(PurchaseError.CODE_PURCHASE_ALREADY_IN_PROGRESS, "The purchase for this order is already in progress");
        }
        // When several callers retry a failed order, only the one whose replace succeeds goes on;
        // the others get the conflict error.
        if (previousStatus == OrderProgress.FAILED && !orderProgressMap.replace(orderId, OrderProgress.FAILED, OrderProgress.IN_PROGRESS)) {
            return notifyError(PurchaseError.CODE_CONCURRENT_PURCHASE_ERROR, "Multiple concurrent purchases for the same order have conflicted");
        }
        return new JobResult<>(null, null);
    }

    protected boolean isFailed(String orderId) {
        // The order must already have an entry, because equals is called on whatever get returns.
        return orderProgressMap.get(orderId).equals(OrderProgress.FAILED);
    }

    protected boolean isInProgress(String orderId) {
        return orderProgressMap.get(orderId).equals(OrderProgress.IN_PROGRESS);
    }

    protected boolean isSucceeded(String orderId) {
        return orderProgressMap.get(orderId).equals(OrderProgress.SUCCEEDED);
    }

    public void succeedPayment(String orderId) {
        orderProgressMap.put(orderId, OrderProgress.SUCCEEDED);
    }

    private enum OrderProgress {
        IN_PROGRESS,
        SUCCEEDED,
        FAILED
    }

}
