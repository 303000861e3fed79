package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.purchase.finalise.GetFinalisedOrderByIdUseCase;
import com.belsavik.justride.sdk.jobs.token.GetTokenJob;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.ExternalPaymentRequest;
import com.belsavik.justride.sdk.models.purchase.ExternalPaymentRequestBody;
import com.belsavik.justride.sdk.models.purchase.FinalisedOrder;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.purchase.OrderItem;
import com.belsavik.justride.sdk.models.purchase.PaymentProducts;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The payment request an app sends itself to the payment gateway (MPG) when the brand takes
 * payments outside the SDK: the finalised order's amount and products for the wallet's app id and
 * the user's account, the full brand id (with the order's sub-brand), a gateway token from the
 * broker and the headers to send. The request's reference is the finalised order's id, which
 * completing the request reports back.
 */
public class GetExternalPaymentRequestUseCase implements UseCase<ExternalPaymentRequest> {

    private final Factory factory;
    private final String finalisedOrderId;
    private final String headerReference;

    private GetExternalPaymentRequestUseCase(
            final Factory factory, final String finalisedOrderId, final String headerReference) {
        this.factory = factory;
        this.finalisedOrderId = finalisedOrderId;
        this.headerReference = headerReference;
    }

    private static JobResult<ExternalPaymentRequest> notifyError(final Error error) {
        if ("purchase".equals(error.getDomain())) {
            return new JobResult<>(null, error);
        }
        return new JobResult<>(null, new PurchaseError(900, "Unexpected error", error));
    }

    @Override
    public JobResult<ExternalPaymentRequest> execute() {
        if (!factory.purchaseModes.isExternalMPGPurchaseModeAvailable()) {
            return notifyError(new PurchaseError(
                    PurchaseError.CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND,
                    "The brand has no external payment gateway purchase mode"));
        }
        final JobResult<FinalisedOrder> order =
                factory.getFinalisedOrderByIdUseCase.getFinalisedOrderById(finalisedOrderId);
        if (order.hasFailed()) {
            return notifyError(order.getFailure());
        }
        final JobResult<String> walletId = factory.getWalletIdUseCase.execute();
        if (walletId.hasFailed()) {
            return notifyError(walletId.getFailure());
        }
        final JobResult<LoginStatus> loginStatus = factory.getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return notifyError(loginStatus.getFailure());
        }
        final JobResult<String> token = factory.getTokenJob.getMPGToken();
        if (token.hasFailed()) {
            return notifyError(token.getFailure());
        }
        final JobResult<Map<String, String>> headers =
                factory.getExternalFOrcHeadersJob.getExternalFOrcHeaders(headerReference);
        if (headers.hasFailed()) {
            return notifyError(headers.getFailure());
        }
        final FinalisedOrder finalisedOrder = order.getSuccess();
        final LoginStatus status = loginStatus.getSuccess();
        final Integer originId = finalisedOrder.getOriginStation() == null
                ? null : finalisedOrder.getOriginStation().getStationId();
        final Integer destinationId = finalisedOrder.getDestinationStation() == null
                ? null : finalisedOrder.getDestinationStation().getStationId();
        final List<OrderItem> orderItems = new ArrayList<>();
        for (final LineItem lineItem : finalisedOrder.getLineItems()) {
            orderItems.add(new OrderItem(lineItem.getProduct().getExternalProductReference(),
                    lineItem.getProduct().getJourneyId(), lineItem.getQuantity(), originId,
                    destinationId));
        }
        final String subBrandId = finalisedOrder.getLineItems().isEmpty()
                ? null : finalisedOrder.getLineItems().get(0).getProduct().getSubBrandId();
        final String fullBrandId = StringUtils.isEmpty(subBrandId)
                ? factory.brandId : factory.brandId + "-" + subBrandId;
        return new JobResult<>(new ExternalPaymentRequest(
                new ExternalPaymentRequestBody(
                        new UserIdentity(walletId.getSuccess(),
                                status.isLoggedIn() ? status.getUserAccount().getAccountId() : null),
                        finalisedOrderId,
                        finalisedOrder.getPaymentDue(),
                        new PaymentProducts(originId, destinationId, orderItems,
                                status.isLoggedIn() ? status.getUserAccount().getEmailAddress() : null,
                                null, finalisedOrder.getMultiLegJourneyId(),
                                finalisedOrder.getPreviousTransferAgencyId(),
                                finalisedOrder.getNextTransferAgencyId())),
                fullBrandId, token.getSuccess(), headers.getSuccess()), null);
    }

    /**
     * Holds the shared dependencies; each finalised order gets its own use case.
     */
    public static class Factory {

        private final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase;
        private final GetTokenJob getTokenJob;
        private final PurchaseModes purchaseModes;
        private final String brandId;
        private final GetLoginStatusUseCase getLoginStatusUseCase;
        private final GetWalletIdUseCase getWalletIdUseCase;
        private final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob;

        public Factory(
                final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase,
                final GetTokenJob getTokenJob,
                final PurchaseModes purchaseModes,
                final String brandId,
                final GetLoginStatusUseCase getLoginStatusUseCase,
                final GetWalletIdUseCase getWalletIdUseCase,
                final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob) {
            this.getFinalisedOrderByIdUseCase = getFinalisedOrderByIdUseCase;
            this.getTokenJob = getTokenJob;
            this.purchaseModes = purchaseModes;
            this.brandId = brandId;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.getWalletIdUseCase = getWalletIdUseCase;
            this.getExternalFOrcHeadersJob = getExternalFOrcHeadersJob;
        }

        public GetExternalPaymentRequestUseCase create(
                final String finalisedOrderId, final String headerReference) {
            return new GetExternalPaymentRequestUseCase(this, finalisedOrderId, headerReference);
        }
    }
}
