package com.belsavik.justride.sdk.jobs.purchase.finalise;

import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.justride.sdk.internal.models.purchase.GooglePayPaymentOptionInternal;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.purchase.FinalisedOrder;
import com.belsavik.justride.sdk.models.purchase.GooglePayPaymentOption;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.models.purchase.PaymentOptions;
import com.belsavik.justride.sdk.models.ticket.Price;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Finalises an order for the app. Where the payment service offers Google Pay, the order carries
 * the Google Pay API's two request JSONs (version 2 card payment through the service's gateway,
 * the payment due as final total, the brand's country and, as merchant, the brand's name).
 */
public class FinaliseOrderUseCase {

    private final FinaliseOrderJob finaliseOrderJob;
    private final String countryCode;
    private final String brandName;

    public FinaliseOrderUseCase(
            final FinaliseOrderJob finaliseOrderJob,
            final String countryCode,
            final String brandName) {
        this.finaliseOrderJob = finaliseOrderJob;
        this.countryCode = countryCode;
        this.brandName = brandName;
    }

    public JobResult<FinalisedOrder> getFinalisedOrder(final OrderSummary orderSummary) {
        final JobResult<FinalisedOrderInternal> result =
                finaliseOrderJob.finaliseOrder(orderSummary.getOrderId());
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        final FinalisedOrderInternal finalisedOrder = result.getSuccess();
        final GooglePayPaymentOptionInternal googlePay =
                finalisedOrder.getPaymentOptions().getGooglePayPaymentOptionInternal();
        try {
            return new JobResult<>(toFinalisedOrder(finalisedOrder, googlePay == null ? null
                    : createGooglePayPaymentOption(googlePay, finalisedOrder.getPaymentDue())),
                    null);
        } catch (final JSONException exception) {
            return new JobResult<>(null, new com.belsavik.justride.sdk.error.json.JsonError(
                    exception.getMessage()));
        }
    }

    private JSONObject cardPaymentMethod(final GooglePayPaymentOptionInternal googlePay)
            throws JSONException {
        return new JSONObject().put("type", "CARD").put("parameters", new JSONObject()
                .put("allowedAuthMethods", new JSONArray(googlePay.getMethods()))
                .put("allowedCardNetworks", new JSONArray(googlePay.getNetworks())));
    }

    private GooglePayPaymentOption createGooglePayPaymentOption(
            final GooglePayPaymentOptionInternal googlePay, final Price paymentDue)
            throws JSONException {
        final JSONObject isReadyToPay = new JSONObject().put("apiVersion", 2)
                .put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod(googlePay)));
        final JSONObject cardWithGateway = cardPaymentMethod(googlePay).put(
                "tokenizationSpecification", new JSONObject().put("type", "PAYMENT_GATEWAY")
                        .put("parameters", new JSONObject().put("gateway", googlePay.getGateway())
                                .put("gatewayMerchantId", googlePay.getGatewayMerchantId())));
        final JSONObject paymentData = new JSONObject().put("apiVersion", 2)
                .put("apiVersionMinor", 0)
                .put("allowedPaymentMethods", new JSONArray().put(cardWithGateway))
                .put("transactionInfo", new JSONObject().put("totalPriceStatus", "FINAL")
                        .put("totalPrice", BigDecimal.valueOf(paymentDue.getAmount(), 2)
                                .toPlainString())
                        .put("currencyCode", paymentDue.getCurrencyCode())
                        .put("countryCode", countryCode))
                .put("merchantInfo", new JSONObject().put("merchantName", brandName));
        return new GooglePayPaymentOption(isReadyToPay.toString(), paymentData.toString());
    }

    /**
     * The app's view of a finalised order, with the Google Pay option given (or none).
     */
    static FinalisedOrder toFinalisedOrder(
            final FinalisedOrderInternal finalisedOrder,
            final GooglePayPaymentOption googlePayPaymentOption) {
        final PaymentOptionsInternal options = finalisedOrder.getPaymentOptions();
        return new FinalisedOrder(finalisedOrder.getFinalisedOrderId(),
                finalisedOrder.getLineItems(), finalisedOrder.getPaymentDue(),
                new PaymentOptions(options.supportsNewCards(), options.canSave(),
                        options.supports3ds(), options.supportsStoredValue(),
                        options.getSavedCards(), googlePayPaymentOption),
                finalisedOrder.getTotalPrice(), finalisedOrder.getTransactionFee(),
                finalisedOrder.getOriginStation(), finalisedOrder.getDestinationStation(),
                finalisedOrder.getMultiLegJourneyId(), finalisedOrder.getPreviousTransferAgencyId(),
                finalisedOrder.getNextTransferAgencyId());
    }
}
