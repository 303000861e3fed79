/*
 * Assembles the body of a 3-D Secure purchase request from two independent parts held in fields:
 * an authorisation request built by one of the three setAuthRequest variants, and a product list
 * built by setProducts. Each setter replaces its field and returns the builder so calls can chain.
 * build wraps whatever the two fields hold at that moment, so a part that was never set reaches
 * PurchaseRequestV2 as null. The three authorisation setters differ only in the declared type of
 * the payment model they accept, and the requests they produce have the same shape.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.internal.models.purchase.Auth3DSOptions;
import com.belsavik.justride.sdk.internal.models.purchase.Auth3DSRequest;
import com.belsavik.justride.sdk.internal.models.purchase.NewCard;
import com.belsavik.justride.sdk.internal.models.purchase.Payment;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.justride.sdk.internal.models.purchase.SavedCard;
import com.belsavik.justride.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.justride.sdk.models.purchase.LineItem;
import com.belsavik.justride.sdk.models.purchase.PaymentProducts;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.Collections;
import java.util.List;

public class PurchaseRequestV2Builder {
    /**
     * Replaced by each setAuthRequest* call, so only the last call's value reaches build.
     */
    private Auth3DSRequest auth3DSRequest;
    private PaymentProducts paymentProducts;

    /**
     * May be called repeatedly; each call wraps the current field values in a new request.
     */
    PurchaseRequestV2 build() {
        return new PurchaseRequestV2(
                auth3DSRequest,
                paymentProducts
        );
    }

    PurchaseRequestV2Builder setAuthRequest(
            Price price,
            String merchantReference,
            PaymentModel paymentModel,
            String returnURL,
            String deviceType,
            String devicePlatform,
            List<String> supported3DSVersions
    ) throws PaymentDataException {
        // The payment amount comes from price.getAmount(), so the single payment charges the full
        // order price; the same Price is also passed whole to the request below.
        Payment payment = new Payment(
                price.getAmount(),
                paymentModel,
                new Auth3DSOptions(supported3DSVersions)
        );
        UserIdentity userIdentity = new UserIdentity(
                deviceType,
                devicePlatform
        );

        // Collections.singletonList gives an immutable one-element list, so the request carries
        // exactly one payment.
        auth3DSRequest = new Auth3DSRequest(
                price,
                merchantReference,
                Collections.singletonList(payment),
                returnURL,
                userIdentity
        );

        return this;
    }

    /**
     * Same construction as setAuthRequest, but typed to a new-card model and declaring no checked
     * exception.
     */
    PurchaseRequestV2Builder setAuthRequestForNewCard(
            Price price,
            String merchantReference,
            NewCard newCardPaymentModel,
            String returnURL,
            String deviceType,
            String devicePlatform,
            List<String> supported3DSVersions
    ) {
        Payment payment = new Payment(
                price.getAmount(),
                newCardPaymentModel,
                new Auth3DSOptions(supported3DSVersions)
        );
        UserIdentity userIdentity = new UserIdentity(
                deviceType,
                devicePlatform
        );

        auth3DSRequest = new Auth3DSRequest(
                price,
                merchantReference,
                Collections.singletonList(payment),
                returnURL,
                userIdentity
        );

        return this;
    }

    /**
     * Same construction again, typed to a saved-card model.
     */
    PurchaseRequestV2Builder setAuthRequestForSavedCard(
            Price price,
            String merchantReference,
            SavedCard savedCardPaymentModel,
            String returnURL,
            String deviceType,
            String devicePlatform,
            List<String> supported3DSVersions
    ) {
        Payment payment = new Payment(
                price.getAmount(),
                savedCardPaymentModel,
                new Auth3DSOptions(supported3DSVersions)
        );
        UserIdentity userIdentity = new UserIdentity(
                deviceType,
                devicePlatform
        );

        auth3DSRequest = new Auth3DSRequest(
                price,
                merchantReference,
                Collections.singletonList(payment),
                returnURL,
                userIdentity
        );

        return this;
    }

    PurchaseRequestV2Builder setProducts(
            Integer orderNo,
            Integer orderSource,
            List<LineItem> lineItems,
            String currencyCode,
            Long orderTimestamp,
            String orderCorrelationID,
            String deviceType,
            String devicePlatform) {
        // Line items are converted to the order item form by a fresh factory on each call; the
        // device type and platform given here are recorded separately from the ones given to the
        // auth setters.
        OrderItemListFactory orderItemListFactory = new OrderItemListFactory();

        paymentProducts = new PaymentProducts(
                orderNo,
                orderSource,
                orderItemListFactory.create(lineItems),
                currencyCode,
                orderTimestamp,
                orderCorrelationID,
                deviceType,
                devicePlatform
        );

        return this;
    }
}
