package com.belsavik.justride.sdk.jobs.network.forc;

import com.belsavik.justride.sdk.internal.models.network.HttpMethod;

/**
 * The endpoints of the brand's payment service (FOrc), each with its method. Callers add the
 * brand (and sub-brand), account and order parts after the path.
 */
public enum FOrcEndpoint {
    PAYMENT_INSTRUMENTS("v1/payment/instruments", HttpMethod.GET),
    PURCHASE_WITH_CARD_V1("v1/purchase/card", HttpMethod.POST),
    PURCHASE_WITH_CARD_V2("v2/purchase/card", HttpMethod.POST),
    PURCHASE_WITH_STORED_VALUE("v1/purchase/storedvalue", HttpMethod.POST),
    SAVED_CARDS("v1/payment/cards", HttpMethod.GET),
    REMOVE_SAVED_CARD("v1/payment/cards", HttpMethod.DELETE),
    TOP_UP("v1/topup", HttpMethod.POST),
    TOP_UP_INSTRUMENTS("v1/topup/instruments", HttpMethod.GET),
    TICKET_REFUND("v1/refund", HttpMethod.POST),
    TICKET_REFUND_DETAILS("v1/refund/details", HttpMethod.GET);

    private final String path;
    private final HttpMethod httpMethod;

    FOrcEndpoint(final String path, final HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    public String getPath() {
        return path;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }
}
