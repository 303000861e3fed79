package com.belsavik.justride.sdk.jobs.purchase.finalise;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.justride.sdk.internal.models.purchase.Order;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetFeeJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetPaymentOptionsJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentOptionsInternalFactory;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.ticket.Price;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.justride.sdk.state.FinalisedOrdersCache;
import com.belsavik.justride.sdk.state.OrdersCache;

import java.util.Collections;
import java.util.List;

/**
 * Turns an open order into a finalised one: its line items, the broker's transaction fee, the
 * payment due (total plus fee) and, where the brand buys in the SDK, the payment options the
 * payment service offers the payer for that amount (with the stored-value ledger position the
 * stored-value option carries). The finalised order is cached under a new id;
 * a fresh location fix is asked for so the payment can carry it.
 */
public class FinaliseOrderJob {

    private final GetFeeJob.Factory getFeeJobFactory;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;
    private final GetPaymentOptionsJob getPaymentOptionsJob;
    private final FinalisedOrdersCache finalisedOrdersCache;
    private final LineItemListFactory lineItemListFactory;
    private final OrdersCache ordersCache;
    private final PurchaseModes purchaseModes;
    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;
    private final PlatformGeolocationService platformGeolocationService;

    public FinaliseOrderJob(
            final GetFeeJob.Factory getFeeJobFactory,
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
            final GetPaymentOptionsJob getPaymentOptionsJob,
            final FinalisedOrdersCache finalisedOrdersCache,
            final LineItemListFactory lineItemListFactory,
            final OrdersCache ordersCache,
            final PurchaseModes purchaseModes,
            final PlatformUUIDGenerator platformUUIDGenerator,
            final PaymentOptionsInternalFactory paymentOptionsInternalFactory,
            final PlatformGeolocationService platformGeolocationService) {
        this.getFeeJobFactory = getFeeJobFactory;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
        this.getPaymentOptionsJob = getPaymentOptionsJob;
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.lineItemListFactory = lineItemListFactory;
        this.ordersCache = ordersCache;
        this.purchaseModes = purchaseModes;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
        this.platformGeolocationService = platformGeolocationService;
    }

    private static JobResult<FinalisedOrderInternal> notifyError(final Error error) {
        if ("purchase".equals(error.getDomain())) {
            return new JobResult<>(null, error);
        }
        return new JobResult<>(null, new PurchaseError(900, "Unexpected error", error));
    }

    public JobResult<FinalisedOrderInternal> finaliseOrder(final String orderId) {
        final Order order = ordersCache.getOrderById(orderId);
        if (order == null) {
            return notifyError(new PurchaseError(PurchaseError.CODE_NO_ORDER_FOUND_WITH_GIVEN_ID,
                    "No order found with given ID"));
        }
        final List<LineItem> lineItems = lineItemListFactory.create(order);
        if (lineItems.isEmpty()) {
            return notifyError(new PurchaseError(900, "The order holds no products"));
        }
        final JobResult<Price> fee = getFeeJobFactory.create(lineItems).execute();
        if (fee.hasFailed()) {
            return notifyError(new PurchaseError(200, "Underlying network error.",
                    fee.getFailure()));
        }
        final Price totalPrice = order.getTotalPrice();
        final Price transactionFee = fee.getSuccess();
        final int feeAmount = transactionFee == null || transactionFee.getAmount() == null
                ? 0 : transactionFee.getAmount();
        final Price paymentDue =
                new Price(totalPrice.getCurrencyCode(), totalPrice.getAmount() + feeAmount);

        final JobResult<LoginStatus> loginStatus = getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return notifyError(loginStatus.getFailure());
        }
        List<PaymentOption> paymentOptions = Collections.emptyList();
        if (purchaseModes.isSDKPurchaseModeAvailable()) {
            final JobResult<String> accountId = getAccountIdForPaymentsJob.getAccountIdForPayments();
            if (accountId.hasFailed()) {
                return notifyError(accountId.getFailure());
            }
            final JobResult<List<PaymentOption>> options = getPaymentOptionsJob.execute(
                    lineItems.get(0).getProduct().getSubBrandId(), accountId.getSuccess(),
                    paymentDue.getAmount());
            if (options.hasFailed()) {
                return notifyError(options.getFailure());
            }
            paymentOptions = options.getSuccess();
        }
        final PaymentOptionsInternal paymentOptionsInternal = paymentOptionsInternalFactory.create(
                paymentOptions, loginStatus.getSuccess().isLoggedIn(),
                paymentDue.getCurrencyCode());
        String storedValueLedgerPosition = null;
        for (final PaymentOption paymentOption : paymentOptions) {
            if ("SVA".equals(paymentOption.getType())) {
                storedValueLedgerPosition = paymentOption.getLedgerPosition();
            }
        }
        platformGeolocationService.requestLocationUpdate();

        final FinalisedOrderInternal finalisedOrder = new FinalisedOrderInternal(
                platformUUIDGenerator.generateUUID(), lineItems, paymentDue, paymentOptionsInternal,
                totalPrice, transactionFee, order.getOriginStation(),
                order.getDestinationStation(), storedValueLedgerPosition, order.getMultiLegJourneyId(),
                order.getPreviousTransferAgencyId(), order.getNextTransferAgencyId());
        finalisedOrdersCache.addFinalisedOrder(finalisedOrder);
        return new JobResult<>(finalisedOrder, null);
    }
}
