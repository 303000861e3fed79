package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.ExternalOrderRequest;
import com.belsavik.justride.sdk.internal.models.purchase.ExternalOrderUserIdentity;
import com.belsavik.justride.sdk.internal.models.purchase.Order;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.state.OrdersCache;

/**
 * The order request an app hands to its own provisioning system when the brand provisions
 * tickets outside the SDK: the order's items and who they are for (the wallet's app id and the
 * logged-in user's account, with the user's email address as the rider's).
 */
public class GetExternalOrderRequestUseCase implements UseCase<ExternalOrderRequest> {

    private final Factory factory;
    private final OrderSummary orderSummary;

    private GetExternalOrderRequestUseCase(final Factory factory, final OrderSummary orderSummary) {
        this.factory = factory;
        this.orderSummary = orderSummary;
    }

    @Override
    public JobResult<ExternalOrderRequest> execute() {
        if (!factory.purchaseModes.isExternalProvisioningPurchaseModeAvailable()) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_EXTERNAL_PROVISIONING_PURCHASE_MODE_NOT_FOUND,
                    "The brand has no external provisioning purchase mode"));
        }
        final Order order = factory.ordersCache.getOrderById(orderSummary.getOrderId());
        if (order == null) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID, "No order found with given ID"));
        }
        final JobResult<String> walletId = factory.getWalletIdUseCase.execute();
        if (walletId.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error",
                    walletId.getFailure()));
        }
        final JobResult<LoginStatus> loginStatus = factory.getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return new JobResult<>(null, new PurchaseError(900, "Unexpected error",
                    loginStatus.getFailure()));
        }
        final LoginStatus status = loginStatus.getSuccess();
        return new JobResult<>(new ExternalOrderRequest(
                factory.orderItemListFactory.create(order),
                new ExternalOrderUserIdentity(walletId.getSuccess(),
                        status.isLoggedIn() ? status.getUserAccount().getAccountId() : null),
                status.isLoggedIn() ? status.getUserAccount().getEmailAddress() : null), null);
    }

    /**
     * Holds the shared dependencies; each order gets its own use case. The header reference is
     * for payment requests and has no place in an order request.
     */
    public static class Factory {

        private final OrdersCache ordersCache;
        private final GetLoginStatusUseCase getLoginStatusUseCase;
        private final OrderItemListFactory orderItemListFactory;
        private final PurchaseModes purchaseModes;
        private final GetWalletIdUseCase getWalletIdUseCase;

        public Factory(
                final OrdersCache ordersCache,
                final GetLoginStatusUseCase getLoginStatusUseCase,
                final OrderItemListFactory orderItemListFactory,
                final PurchaseModes purchaseModes,
                final GetWalletIdUseCase getWalletIdUseCase) {
            this.ordersCache = ordersCache;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.orderItemListFactory = orderItemListFactory;
            this.purchaseModes = purchaseModes;
            this.getWalletIdUseCase = getWalletIdUseCase;
        }

        public GetExternalOrderRequestUseCase create(
                final OrderSummary orderSummary, final String headerReference) {
            return new GetExternalOrderRequestUseCase(this, orderSummary);
        }
    }
}
