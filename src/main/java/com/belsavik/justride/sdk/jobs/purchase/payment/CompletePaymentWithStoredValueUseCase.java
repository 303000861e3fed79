/*
 * Pays for a finalised order from the logged-in user's stored value account. After payment
 * variables are prepared, a stored value request is built with the account id as both the stored
 * value id and the user identity, and it carries the order's ledger position, price and products.
 * The request is built before initiatePayment, so a failure while building leaves the order
 * progress store untouched. Once initiated, the purchase call moves the order to succeeded or
 * failed in the store.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.justride.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.justride.sdk.internal.models.purchase.StoredValuePurchaseResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.HttpErrorMapper;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.PurchaseOptions;
import com.belsavik.justride.sdk.models.purchase.StoredValuePaymentResponse;

public class CompletePaymentWithStoredValueUseCase {

    private final PrepareForPaymentJob prepareForPaymentJob;
    private final MakePurchaseJob makePurchaseJob;
    private final OrderProgressStore orderProgressStore;

    public CompletePaymentWithStoredValueUseCase(
        final PrepareForPaymentJob prepareForPaymentJob,
        final MakePurchaseJob makePurchaseJob,
        final OrderProgressStore orderProgressStore
    ) {

        this.prepareForPaymentJob = prepareForPaymentJob;
        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;

    }

    /**
     * Two server codes map to specific PurchaseError codes in the purchase domain; any other error
     * is left to the mapper's own handling. The mapper is rebuilt on each call.
     */
    private JobResult<StoredValuePaymentResponse> notifyHttpError(final Error error) {

        HttpErrorMapper errorMapper = new HttpErrorMapper.Builder("purchase")
            .addErrorMapping(
                "SVA_INSUFFICIENT_FUNDS",
                PurchaseError.CODE_INSUFFICIENT_FUNDS_IN_STORED_VALUE
            )
            .addErrorMapping(
                "SVA_ALTERED",
                PurchaseError.CODE_STORED_VALUE_ALTERED
            )
            .build();

        return new JobResult<>(null, errorMapper.mapError(error));

    }

    public JobResult<StoredValuePaymentResponse> completePaymentWithStoredValue(
        final String finalisedOrderId,
        final PurchaseOptions purchaseOptions
    ) {

        // Unlike the card flow, a preparation failure is returned as is, without wrapping into the
        // purchase domain.
        JobResult<PaymentVariables> prepareForPaymentResult =
            prepareForPaymentJob.prepareForStoredValuePayment(finalisedOrderId);

        if (prepareForPaymentResult.hasFailed()) {
            return new JobResult<>(null, prepareForPaymentResult.getFailure());
        }

        final PaymentVariables paymentVariables = prepareForPaymentResult.getSuccess();
        final FinalisedOrderInternal finalisedOrderInternal = paymentVariables.getFinalisedOrderInternal();
        final LoginStatus loginStatus = paymentVariables.getLoginStatus();

        // Origin and destination are resolved independently here, so an order with only an origin
        // still sends that origin's id.
        Integer originStationId = null;
        if (finalisedOrderInternal.getOriginStation() != null) {
            originStationId = finalisedOrderInternal.getOriginStation().getStationId();
        }
        Integer destinationStationId = null;
        if (finalisedOrderInternal.getDestinationStation() != null) {
            destinationStationId = finalisedOrderInternal.getDestinationStation().getStationId();
        }

        // loginStatus.getUserAccount() is dereferenced three times, so preparation must yield a
        // logged-in status with an account or this throws. The products use the account's own
        // email address, not one supplied by the caller.
        StoredValuePurchaseRequest storedValuePurchaseRequest =
            new StoredValuePurchaseRequestBuilder()
                .setLedgerPosition(finalisedOrderInternal.getStoredValueLedgerPosition())
                .setReason("TICKET_PURCHASE")
                .setSvaId(
                    loginStatus
                        .getUserAccount()
                        .getAccountId()
                )
                .setUserIdentity(
                    paymentVariables.getAppId(),
                    loginStatus
                        .getUserAccount()
                        .getAccountId()
                )
                .setPrice(
                    finalisedOrderInternal.getPaymentDue()
                )
                .setProducts(
                    originStationId,
                    destinationStationId,
                    finalisedOrderInternal.getLineItems(),
                    loginStatus
                        .getUserAccount()
                        .getEmailAddress(),
                    PurchaseUtils.getEffectivePurchaseDateUTC(purchaseOptions),
                    finalisedOrderInternal.getMultiLegJourneyId(),
                    finalisedOrderInternal.getPreviousTransferAgencyId(),
                    finalisedOrderInternal.getNextTransferAgencyId()
                )
                .build();

        JobResult<Void> initiatePaymentResult =
            orderProgressStore.initiatePayment(finalisedOrderId);

        if (initiatePaymentResult.hasFailed()) {
            return new JobResult<>(null, initiatePaymentResult.getFailure());
        }

        // The sub-brand comes from the first line item, so the order needs at least one.
        JobResult<StoredValuePurchaseResponse> purchaseResult =
            makePurchaseJob.purchaseWithStoredValue(
                finalisedOrderInternal.getLineItems().get(0).getProduct().getSubBrandId(),
                storedValuePurchaseRequest
            );

        // The order is marked failed before the error is mapped, so the store never stays in the
        // initiated state.
        if (purchaseResult.hasFailed()) {
            orderProgressStore.failPayment(finalisedOrderId);

            return notifyHttpError(purchaseResult.getFailure());
        }

        final StoredValuePaymentResponse storedValuePaymentResponse =
            new StoredValuePaymentResponse(
                purchaseResult
                    .getSuccess()
                    .getSvaPurchaseId()
            );

        // Success is recorded only after the response is read, and the result carries just the
        // stored value purchase id.
        orderProgressStore.succeedPayment(finalisedOrderId);
        return new JobResult<>(storedValuePaymentResponse, null);

    }

}
