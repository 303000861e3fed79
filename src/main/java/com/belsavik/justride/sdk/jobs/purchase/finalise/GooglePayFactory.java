package com.belsavik.justride.sdk.jobs.purchase.finalise;

import com.belsavik.justride.sdk.internal.models.purchase.GooglePayPaymentOptionInternal;
import com.belsavik.justride.sdk.models.purchase.GooglePayPaymentOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Makes the Google Pay API's two request JSONs for a payment the payment service offers through
 * Google Pay: version 2 card payments through the service's gateway, the amount (in minor units,
 * or "not currently known" without one) in the given currency, the brand's country and, as
 * merchant, the brand's name.
 */
public class GooglePayFactory {

    private final String countryCode;
    private final String brandName;

    public GooglePayFactory(final String countryCode, final String brandName) {
        this.countryCode = countryCode;
        this.brandName = brandName;
    }

    private static JSONObject cardPaymentMethod(final GooglePayPaymentOptionInternal googlePay)
            throws JSONException {
        return new JSONObject().put("type", "CARD").put("parameters", new JSONObject()
                .put("allowedAuthMethods", new JSONArray(googlePay.getMethods()))
                .put("allowedCardNetworks", new JSONArray(googlePay.getNetworks())));
    }

    /**
     * Null when the payment service offers no Google Pay.
     */
    public GooglePayPaymentOption getGooglePayPaymentOption(
            final GooglePayPaymentOptionInternal googlePay,
            final Long amount,
            final String currencyCode) {
        if (googlePay == null) {
            return null;
        }
        try {
            final JSONObject isReadyToPay = new JSONObject().put("apiVersion", 2)
                    .put("apiVersionMinor", 0)
                    .put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod(googlePay)));
            final JSONObject cardWithGateway = cardPaymentMethod(googlePay).put(
                    "tokenizationSpecification", new JSONObject().put("type", "PAYMENT_GATEWAY")
                            .put("parameters", new JSONObject()
                                    .put("gateway", googlePay.getGateway())
                                    .put("gatewayMerchantId", googlePay.getGatewayMerchantId())));
            final JSONObject transactionInfo = new JSONObject()
                    .put("currencyCode", currencyCode).put("countryCode", countryCode);
            if (amount == null) {
                transactionInfo.put("totalPriceStatus", "NOT_CURRENTLY_KNOWN");
            } else {
                transactionInfo.put("totalPriceStatus", "FINAL")
                        .put("totalPrice", BigDecimal.valueOf(amount, 2).toPlainString());
            }
            final JSONObject paymentData = new JSONObject().put("apiVersion", 2)
                    .put("apiVersionMinor", 0)
                    .put("allowedPaymentMethods", new JSONArray().put(cardWithGateway))
                    .put("transactionInfo", transactionInfo)
                    .put("merchantInfo", new JSONObject().put("merchantName", brandName));
            return new GooglePayPaymentOption(isReadyToPay.toString(), paymentData.toString());
        } catch (final JSONException exception) {
            throw new IllegalStateException("Failed building the Google Pay request", exception);
        }
    }
}
